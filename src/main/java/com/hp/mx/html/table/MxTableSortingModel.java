package com.hp.mx.html.table;

import java.util.Locale;

import javax.swing.table.TableModel;

/**
 * A table model that presents a sorted (and optionally column-reordered or
 * column-hiding) view of an underlying base <b>TableModel</b>, and holds the
 * cell renderers of its columns.
 * <p>
 * Column index 91787367 stands for the selection column, which sorts selected
 * rows first; 91787368 means that the table is not sorted on any column.
 *
 * @see MxDefaultTableSortingModel
 */
public interface MxTableSortingModel extends TableModel
{
    /** Get the base table model that is sorted. */
    public TableModel getTableModel();

    /** Set the base table model that is sorted; resets sort order and column order. */
    public void setTableModel(TableModel model);

    /** Set the selection model used for sorting on the selection column. */
    public void setTableSelectionModel(MxTableSelectionModel model);

    /**
     * Sort on a column.
     *
     * @param   iSortCol    Column (of this model) to sort on.
     * @param   bSortUp     true for ascending order.
     */
    public void sortTable(int iSortCol, boolean bSortUp);

    /** Sort again on the current sort column, if any. */
    public void sortTableAgain();

    /** @return the current sort column; 91787368 if none */
    public int getTableSortCol();

    /** @return true when the current sort is ascending */
    public boolean getTableSortUp();

    /** Make a column sort descending by default. */
    public void flipSortOrder(int c);

    /** @return the direction a column sorts in (the current one for the sort column) */
    public boolean getColumnSortUp(int c);

    /** @return the base model row shown at row r of this model; -1 if out of range */
    public int mapToBaseRow(int r);

    /** @return the row of this model that shows base model row r */
    public int mapFromBaseRow(int r);

    /** @return the base model column shown at column c of this model */
    public int mapToBaseColumn(int c);

    /** @return the column of this model that shows base model column c */
    public int mapFromBaseColumn(int c);

    /** @return the locale used to compare values */
    public Locale getLocale();

    /** Set the locale used to compare values. */
    public void setLocale(Locale locale);

    /** @return the base columns shown, in order; null when all are shown */
    public int[] getColumnOrder();

    /** Set the base columns to show, in order; null shows all. */
    public void setColumnOrder(int[] cols);

    /** Hide a base column (the last visible column is never hidden). */
    public void setHiddenColumn(int c);

    /** @return the header renderer of column c of this model, or null */
    public MxTableCellRenderer getColumnHeaderRenderer(int c);

    /** Set the header renderer of base column c. */
    public void setColumnHeaderRenderer(int c, MxTableCellRenderer renderer);

    /**
     * @param   bTransform  true to map c from this model to the base model first.
     * @return              the renderer of the column, or null
     */
    public MxTableCellRenderer getColumnRenderer(boolean bTransform, int c);

    /** Set the renderer of base column c. */
    public void setColumnRenderer(int c, MxTableCellRenderer renderer);

    /** @return the renderer of a whole row in grid view, or null */
    public MxTableCellRenderer getGridRenderer();

    /** Set the renderer of a whole row in grid view. */
    public void setGridRenderer(MxTableCellRenderer renderer);

    /** Remove all column, header and grid renderers. */
    public void resetColumnRenderers();
}
