package com.hp.mx.html.table;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

import javax.swing.table.TableModel;

/**
 * The HTML view of an interactive table, as seen by the
 * <b>MxTableController</b>, <b>MxTableUpdates</b> and the table features.
 * <p>
 * Row and column coordinates are given with a vantage: 1 for the model (and
 * paging) rows, 2 for the rows of the view, which differ in grid view, where
 * one view row holds <i>grid width</i> model rows.
 *
 * @see MxTableViewBase
 */
public interface MxTableViewModel
{
    //
    //  models
    //
    public void setLocale(Locale locale);
    /**
     * When this is an MxTableSortingModel, rows shown are mapped through it to base rows.
     */
    public TableModel getTableModel();
    public void setTableModel(TableModel model);
    /**
     * The selection keeps base model rows, so selected rows follow the rows through sorting.
     */
    public MxTableSelectionModel getSelectionModel();
    public void setSelectionModel(MxTableSelectionModel model);
    /**
     * The paging model counts model rows (vantage 1); in grid view the grid width is its
     * multiplier, so a page holds whole view rows.
     */
    public MxTablePagingModel getPagingModel();
    public void setPagingModel(MxTablePagingModel model);

    //
    //  properties
    //
    public String getId();
    /**
     * For an auto-updating table each change is kept as an HtmlTableModelEvent with the HTML and
     * script of the changed rows.
     */
    public boolean isAutoUpdating();
    public void setAutoUpdating(boolean b);
    public int getAutoUpdatePeriodMs();
    public void setAutoUpdatePeriodMs(int ms);
    public boolean hasOnSelectionChange();
    public String getOnSelectionChange();
    public boolean hasOnAutoUpdate();
    public String getOnAutoUpdate();
    public boolean isSelectionDisabled();
    public void setSelectionDisabled(boolean bSelectionDisabled);

    //
    //  grid view
    //
    public int getGridWidth();
    /** Set the grid width; -1 for list view. */
    public void setGridWidth(int nWidth);
    public boolean isGridView();
    /** Convert a row: vantage 1 from model to view row, vantage 2 from view to model row. */
    public int xlatRow(int nVantage, int r);

    //
    //  content and paging
    //
    public int getRowCount(int nVantage);
    /** @return the value of a cell; row -1 is the header */
    public Object getValueAt(int nVantage, int r, int c);
    public boolean isPagingPossible();
    public boolean isPaging();
    /** @return {first row, end row (exclusive), last row} of the current page */
    public int[] getRowRange(int nVantage);
    public int getPageCount();

    //
    //  HTML output
    //
    public void dumpHeadContent(Writer out) throws IOException;
    public void dumpTableHiddenPart(Writer out) throws IOException;
    public void dumpTableVisiblePart(Writer out) throws IOException;
    public void dumpWholeTable(Writer out) throws IOException;
    public void dumpTableForCopying(Writer out) throws IOException;
    public void dumpPartialTable(int[] rows, Writer out) throws IOException;
    public void dumpPagingInfo(Writer out) throws IOException;
}
