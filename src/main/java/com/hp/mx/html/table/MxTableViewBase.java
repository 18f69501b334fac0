/*
 * Abstract base for table renderers that keeps the table, selection and paging models plus display
 * settings, so subclasses ask it for rows, values and flags instead of touching the models. The
 * sorting model is not stored on its own: it is the table model whenever that model implements
 * MxTableSortingModel. A grid width other than -1 switches on grid view, where model rows fill
 * cells across a fixed number of columns, and the xlat methods convert between model row indices
 * (vantage 1) and grid row indices (vantage 2). Paging ranges and page counts are worked out from
 * the model row count, and the dump methods only check that the required models and URL handler
 * are set. URLs for sorting, auto-update and paging all carry the table id and are appended to the
 * URL handler.
 */
package com.hp.mx.html.table;

import com.hp.mx.html.core.MxHtmlUtil;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * Intermediate table renderer that encapsulates common table models' operations.
 * Its goal is that subclasses use methods from here and don't know about models.
 *
 */
public abstract class MxTableViewBase
    implements MxTableViewModel, Serializable
{
    // accessors for the model
    protected Locale m_locale = Locale.getDefault();
    public Locale getLocale() {return m_locale;}
    public synchronized void setLocale(Locale locale)
    {
        m_locale = locale;
    }

    protected TableModel m_tableModel = null;
    public TableModel getTableModel()
    {
        return m_tableModel;
    }
    public void setTableModel(TableModel model)
    {
        m_tableModel = model;
    }
    /**
     * Returns null when there is no table model or it does not implement MxTableSortingModel; that
     * null is what makes isSortable false.
     */
    public MxTableSortingModel getSortingModel()
    {
        MxTableSortingModel sortingModel = null;
        if (getTableModel() != null
            && getTableModel() instanceof MxTableSortingModel)
        {
            sortingModel = (MxTableSortingModel) getTableModel();
        }
        return sortingModel;
    }

    protected MxTableSelectionModel m_selectionModel = null;
    public MxTableSelectionModel getSelectionModel()
    {
        return m_selectionModel;
    }
    public void setSelectionModel(MxTableSelectionModel model)
    {
        m_selectionModel = model;
    }
    protected boolean m_bSelectionDisabled = false;
    public boolean isSelectionDisabled()
    {
        return m_bSelectionDisabled;
    }
    public void setSelectionDisabled(boolean bSelectionDisabled)
    {
        m_bSelectionDisabled = bSelectionDisabled;
    }

    protected MxTablePagingModel m_pagingModel = null;
    public MxTablePagingModel getPagingModel()
    {
        return m_pagingModel;
    }
    public void setPagingModel(MxTablePagingModel model)
    {
        // Passing the current width again leaves bChanged false, so the new model gets the right
        // multiplier without being sent back to page 0.
        m_pagingModel = model;
        // apply the grid width to the new paging model
        setGridWidth(getGridWidth());
    }

    protected int m_gridWidth = -1;
    public int getGridWidth() {return m_gridWidth;}
    /**
     * The width is always stored, but the multiplier and the page reset reach only a paging model
     * that is already set: the multiplier is the width in grid view and 1 otherwise, and any real
     * change of width returns to page 0.
     */
    public void setGridWidth(int nWidth)
    {
        boolean bChanged = m_gridWidth != nWidth;
        m_gridWidth = nWidth;
        if (isPagingPossible())
        {
            if (isGridView())
            {
                m_pagingModel.setMultiplier(nWidth);
            }
            else
            {
                m_pagingModel.setMultiplier(1);
            }
            if (bChanged)
            {
                // go back to first page
                m_pagingModel.setCurrentPage(0);
            }
        }
    }
    public boolean isGridView()
    {
        // -1 is the value that means list view.
        return getGridWidth() != -1;
    }

    /**
     * Convert from model to view or view to model.
     *
     * @param   nVantage        1=paging,2=view.
     * @param   r               Row coordinate.
     * @return                  rr Row coordinate.
     */
    public int xlatRow(int nVantage, int r)
    {
        // nVantage names the system r is given in: 1 turns a model row into its grid row by
        // integer division, 2 turns a grid row into its first model row. With width 4, model row 9
        // gives 9/4 = 2, and grid row 2 gives 8. Other vantages, and list view, return r
        // unchanged.
        if (isGridView())
        {
            if (nVantage == 1)
            {
                r /= getGridWidth();
            }
            else if (nVantage == 2)
            {
                r *= getGridWidth();
            }
        }
        return r;
    }

    /**
     * Convert from model to view or view to model.
     *
     * @param   rows       Row coordinate array.
     * @return                  rows Row coordinate array.
     */
    public int[] xlatRows(int[] rows)
    {
        // In list view the caller's array comes back unchanged.
        if (!isGridView())
            return rows;

        // Each model row becomes its grid row, with duplicates dropped and first-seen order kept.
        // With width 3, rows {0,2,4,5} become 0,0,1,1 and so {0,1}.
        List list = new Vector();
        for (int i = 0; i < rows.length; i++)
        {
            Integer R = new Integer(xlatRow(1, rows[i]));
            if (!list.contains(R))
                list.add(R);
        }

        int[] xrows = new int[list.size()];
        for (int i = 0; i < list.size(); i++)
            xrows[i] = ((Integer) list.get(i)).intValue();
        return xrows;
    }

    /**
     * Counts the grid rows needed for n items as the grid row of the last item plus one. With
     * width 4 and n = 9 this is 8/4 + 1 = 3. The n > 0 guard keeps an empty count at 0, since
     * xlatRow(1, -1) would give 0 and so a count of 1.
     */
    public int xlatRowCount(int n)
    {
        if (isGridView() && n > 0)
            n = xlatRow(1, n - 1) + 1;
        return n;
    }

    public int getRowCount(int nVantage)
    {
        // Reads the table model directly, so a table model must be set before this is called.
        int n = getTableModel().getRowCount();
        if (nVantage == 2)
            n = xlatRowCount(n);
        return n;
    }

    public int getColumnCount(int nVantage)
    {
        int n = getTableModel().getColumnCount();
        // A grid always shows gridWidth columns, whatever the model's column count.
        if (nVantage == 2 && isGridView())
            n = getGridWidth();
        return n;
    }

    public Object getValueAt(int nVantage, int r, int c)
    {
        if (nVantage == 2 && isGridView())
        {
            // A view row of -1 has no cell value in grid view.
            if (r == -1)
                return null;

            // map grid cell to model row
            r = r * getGridWidth() + c;
            if (r >= getRowCount(1))
                return null;

            // The column passed on defaults to -1. Only when a sorting model has no grid renderer
            // is the current sort column used, and the two values compared below also fall back to
            // -1.
            c = -1;
            MxTableSortingModel sortingModel = getSortingModel();
            if (sortingModel != null && sortingModel.getGridRenderer() == null)
            {
                c = sortingModel.getTableSortCol();
                if (c == 91787368 || c == 91787367)
                    c = -1;
            }
        }
        // The inactive-content flag goes along to the value lookup. The copy constructor of
        // MxTableView2 sets it for inactive copies.
        return MxTableUtil.getValueAt(getTableModel(), r, c, isInactiveContent());
    }

    public String getColumnName(int nVantage, int c)
    {
        // A grid has one column name for every column.
        if (nVantage == 2 && isGridView())
            return "-grid-";
        return getTableModel().getColumnName(c);
    }

    protected String m_szUrlBase = MxHtmlUtil.URL_BASE;
    public String getUrlBase()
    {
        return m_szUrlBase;
    }
    public void setUrlBase(String szUrlBase)
    {
        m_szUrlBase = szUrlBase;
    }

    /**
     * Defaults to a random id with a fixed prefix. The id is put into every sort, update and
     * paging URL, so copies that use setId address the same table.
     */
    protected String m_szIdTable =
        new StringBuffer().append("ID_MXTABLE_").append(MxHtmlUtil.getRandom()).toString();
    public String getId()
    {
        return m_szIdTable;
    }
    public void setId(String szId)
    {
        m_szIdTable = szId;
    }

    protected String m_szWidth = null;
    public String getWidth()
    {
        return m_szWidth;
    }
    public void setWidth(String szWidth)
    {
        m_szWidth = szWidth;
    }

    protected String m_szHeight = null;
    public String getHeight()
    {
        return m_szHeight;
    }
    public void setHeight(String szHeight)
    {
        m_szHeight = szHeight;
    }

    protected String m_szOnSelectionChange = "";
    public String getOnSelectionChange()
    {
        return m_szOnSelectionChange;
    }
    public void setOnSelectionChange(String sz)
    {
        m_szOnSelectionChange = sz;
    }
    public boolean hasOnSelectionChange()
    {
        // Null and empty both count as no handler.
        return getOnSelectionChange() != null
            && getOnSelectionChange().length() > 0;
    }

    protected String m_szUrlHandler = null;
    public String getUrlHandler()
    {
        return m_szUrlHandler;
    }
    public void setUrlHandler(String sz)
    {
        m_szUrlHandler = sz;
    }

    protected boolean m_bAutoUpdating = false;
    public boolean isAutoUpdating()
    {
        return m_bAutoUpdating;
    }
    public void setAutoUpdating(boolean b)
    {
        m_bAutoUpdating = b;
    }

    /**
     * Auto-update period in milliseconds, five seconds by default.
     */
    protected int m_autoUpdatePeriodMs = 5000;
    public int getAutoUpdatePeriodMs()
    {
        return m_autoUpdatePeriodMs;
    }
    public void setAutoUpdatePeriodMs(int ms)
    {
        m_autoUpdatePeriodMs = ms;
    }

    protected String m_szOnAutoUpdate = "";
    public String getOnAutoUpdate()
    {
        return m_szOnAutoUpdate;
    }
    public void setOnAutoUpdate(String sz)
    {
        m_szOnAutoUpdate = sz;
    }
    public boolean hasOnAutoUpdate()
    {
        return getOnAutoUpdate() != null
            && getOnAutoUpdate().length() > 0;
    }

    protected boolean m_bInactiveContent = false;
    public boolean isInactiveContent()
    {
        return m_bInactiveContent;
    }
    public void setInactiveContent(boolean b)
    {
        m_bInactiveContent = b;
    }

    protected boolean m_bInactiveSorting = false;
    public boolean isInactiveSorting()
    {
        return m_bInactiveSorting;
    }
    public void setInactiveSorting(boolean b)
    {
        m_bInactiveSorting = b;
    }

    public boolean isSortable()
    {
        return getSortingModel() != null;
    }
    public boolean isSelectable()
    {
        boolean bResult = false;
        // Needs a selection model whose mode differs from the constant compared here.
        if (getSelectionModel() != null)
            bResult = getSelectionModel().getSelectionMode() != 101010;
        return bResult;
    }
    public boolean isMultiSelectable()
    {
        boolean bResult = false;
        // Only Swing's multiple-interval mode counts; single-interval mode does not.
        if (getSelectionModel() != null)
            bResult = getSelectionModel().getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
        return bResult;
    }
    public boolean isEmpty()
    {
        // A missing table model counts as empty.
        if (getTableModel() == null)
            return true;
        return getTableModel().getRowCount() == 0;
    }

    public boolean isPagingPossible()
    {
        return getPagingModel() != null;
    }
    public boolean isPaging()
    {
        boolean bResult = false;
        if (isPagingPossible())
        {
            // Paging starts only once the row count reaches the threshold. With a threshold of 50,
            // a table of 49 rows is shown whole even when a paging model is set.
            bResult = getRowCount(1)
                >= getPagingModel().getThreshold();
        }
        return bResult;
    }
    /**
     * Returns {first row, end row (exclusive), last row}. With 10 per page, page 2 and 25 rows
     * this gives 20, 30 cut back to 25, and 24. A page past the end gives {0,0,0}, and without
     * paging the range covers every row.
     */
    public int[] getRowRange(int nVantage)
    {
        int rFrom = 0;
        int rTo = getRowCount(1);
        if (isPaging())
        {
            rFrom = getPagingModel().getCurrentPage()  * getPagingModel().getItemsPerPage();
            if (rFrom < getRowCount(1))
            {
                rTo = rFrom + getPagingModel().getItemsPerPage();
                if (rTo > getRowCount(1))
                    rTo = getRowCount(1);
            }
            else
            {
                rFrom = 0;
                rTo = 0;
            }
        }

        if (nVantage == 1)
            return new int[]{rFrom, rTo, Math.max(0, rTo - 1)};
        // For the view, each value becomes a grid row count. With width 4, {20,25,24} becomes
        // {19/4+1, 24/4+1, 23/4+1} = {5,7,6}.
        return new int[]
        {
            xlatRowCount(rFrom),
            xlatRowCount(rTo),
            xlatRowCount(Math.max(0, rTo - 1))
        };
    }
    public int getPageCount()
    {
        // Rounds up. 25 rows at 10 per page gives 25/10 = 2, and 2*10 < 25 makes it 3. Zero rows
        // gives 0, and a missing paging model or 0 items per page gives 1.
        int n = 1;
        if (isPagingPossible()
            && getPagingModel().getItemsPerPage() != 0)
        {
            n = getRowCount(1)
                / getPagingModel().getItemsPerPage();
            if (n * getPagingModel().getItemsPerPage()
                < getRowCount(1))
            {
                ++n;
            }
        }
        return n;
    }

    final protected String m_szIntId = MxHtmlUtil.getRandom();

    /**
     * Convenience method to write a string followed by a line feed.
     *
     * @param   out                         The writer to write to.
     * @param   sz                          The string to write.
     */
    protected static void println(Writer out, String sz)
        throws IOException
    {
        out.write(sz);
        // Always a single newline, whatever the platform separator.
        out.write("\n");
    }

    /**
     * Output table-dependent part of onLoad() content; nothing by default.
     *
     * @param   out                         Char stream.
     */
    public void dumpOnLoadContent(Writer out)
        throws IOException
    {
    }

    /**
     * Dump any necessary hidden content for scripting.
     *
     * @param   out                         Char stream.
     */
    public void dumpTableHiddenPart(Writer out)
        throws IOException
    {
        // The visible part makes the same checks, so either part can be dumped alone. MxTableView2
        // calls these before writing anything, so a missing model throws before any output.
        if (getTableModel() == null)
            throw new IOException("MxTableView tableModel not set");

        // A selection model needs a URL handler, which the selection, sorting, update and paging
        // URLs are built on.
        if (getSelectionModel() != null
            && getUrlHandler() == null)
        {
            throw new IOException("MxTableView urlHandler not set");
        }
    }

    /**
     * Dump the visible part of the table.
     *
     * @param   out                         Char stream.
     */
    public void dumpTableVisiblePart(Writer out)
        throws IOException
    {
        if (getTableModel() == null)
            throw new IOException("MxTableView tableModel not set");

        if (getSelectionModel() != null
            && getUrlHandler() == null)
        {
            throw new IOException("MxTableView urlHandler not set");
        }
    }

    /**
     * Output whole table.
     *
     * @param   out                         Char stream.
     */
    public void dumpWholeTable(Writer out)
        throws IOException
    {
        // Hidden content goes first, and its checks run before any visible markup is written.
        dumpTableHiddenPart(out);
        dumpTableVisiblePart(out);
    }

    /**
     * Output partial table for updating.
     *
     * @param   rows                        Array of rows.
     * @param   out                         Char stream.
     */
    public void dumpPartialTable(int[] rows, Writer out)
        throws IOException
    {
        // Partial updates and paging info check only the table model, not the URL handler.
        if (getTableModel() == null)
            throw new IOException("MxTableView tableModel not set");
    }

    /**
     * Output table-dependent part of paging info.
     *
     * @param   out                         Char stream.
     */
    public void dumpPagingInfo(Writer out)
        throws IOException
    {
        if (getTableModel() == null)
            throw new IOException("MxTableView tableModel not set");
    }

    /**
     * Check if row is already selected - shim for selection model.
     *
     * @param   r                           The row to check.
     */
    protected boolean isRowSelected(int r)
    {
        // -1 is never selected and is not passed to the model. Without a selection model every row
        // is unselected.
        if (r == -1)
            return false;
        
        boolean bResult = false;
        if (getSelectionModel() != null)
            bResult = getSelectionModel().isSelectedIndexShim(r);
        return bResult;
    }

    /**
     * Check if all rows are selected already.
     */
    protected boolean areAllRowsPreselected()
    {
        int r, n = getRowCount(1);
        // An empty table counts as not preselected. The loop stops at the first unselected row.
        boolean bResult = n > 0;
        for (r=0; r<n; r++)
        {
            if (!isRowSelected(r))
                return false;
        }
        return bResult;
    }

    /**
     * Check if all rows are selected already, outside the current page.
     */
    protected boolean areAllRowsPreselectedOutsideCurrentPage()
    {
        // Without paging no rows lie outside the current page, so the answer is true.
        if (!isPaging())
            return true;

        int[] range = getRowRange(1);
        int r, n = getRowCount(1);
        boolean bResult = n > 0;
        for (r=0; r<n; r++)
        {
            // With 10 per page on page 0 of 25 rows, only rows 10 to 24 are checked.
            if (r < range[0]
                || r >= range[1])
            {
                // outside current page
                if (!isRowSelected(r))
                    return false;
            }
        }
        return bResult;
    }

    /**
     * Check if preselection should be default.
     * In paging mode, preselection is default if there is only one page.
     * Otherwise preselection is not default.
     * In non-paging mode, preselection is always default.
     */
    protected boolean getPreselectionDefault()
    {
        if (!isPaging())
        {
            return true;
        }
        // In paging mode a table of zero rows has a page count of 0, so this also returns false.
        return getPageCount() == 1;
    }

    /**
     * Check if table is sorted.
     *
     * @param   c                           Column index.
     */
    protected boolean isSortedBy(int c)
    {
        boolean bSortedBy = false;
        if (isSortable())
        {
            // Compares with the sorting model's current sort column; without a sorting model no
            // column is sorted.
            bSortedBy = c == getSortingModel().getTableSortCol();
        }
        return bSortedBy;
    }

    /**
     * Check if table's currently sorted up.
     *
     * @param   c                           Column index.
     */
    protected boolean getCurrentSortUp(int c)
    {
        // Expects a sorting model. For the sorted column it gives the live direction, otherwise
        // the column's stored direction.
        if (isSortedBy(c))
        {
            return getSortingModel().getTableSortUp();
        }
        return getSortingModel().getColumnSortUp(c);
    }

    /**
     * Check if table should be sorted up.
     *
     * @param   c                           Column index.
     */
    protected boolean getShouldSortUp(int c)
    {
        // A link on the sorted column reverses its direction. If it is sorted up, the link asks
        // for down. Other columns use their stored direction.
        if (isSortedBy(c))
            return !getSortingModel().getTableSortUp();
        return getSortingModel().getColumnSortUp(c);
    }

    /**
     * Get HREF for sort.
     *
     * @param   c                           Column index.
     */
    public String getSortUrl(int c)
    {
        // Builds MxTableSort=true&table=<id>&sortCol=<c>&sortUp=<direction> and hands it to
        // addUrlParam with the URL handler.
        String szParams =
            new StringBuffer().append("MxTableSort").append("=true&")
            .append("table").append("=").append(getId()).append("&")
            .append("sortCol").append("=").append(c).append("&")
            .append("sortUp").append("=").append(getShouldSortUp(c))
            .toString();
        return MxHtmlUtil.addUrlParam(getUrlHandler(), szParams);
    }
    protected String getUpdateUrl()
    {
        // MxTableView2's auto-update script loads this URL into an iframe on each timer tick.
        String szParams =
            new StringBuffer().append("MxTableUpdate").append("=true&")
            .append("table").append("=").append(getId()).toString();
        return MxHtmlUtil.addUrlParam(getUrlHandler(), szParams);
    }
    protected String getPagingUrl(String szCmd)
    {
        String szParams =
            new StringBuffer()
            .append("MxTablePage").append("=").append(szCmd).append("&")
            .append("table").append("=").append(getId()).toString();
        return MxHtmlUtil.addUrlParam(getUrlHandler(), szParams);
    }
    protected String getPagingUrlForPage(int iPage)
    {
        String szUrl = getPagingUrl("true");
        // Pages are zero-based here but one-based in the URL: iPage 0 is sent as page=1.
        szUrl = MxHtmlUtil.addUrlParam(szUrl,
            "page"
            + "="
            + (iPage + 1));
        // The result is a javascript: link that loads the URL through MxIframeLoad. MxTableView2
        // includes that function's script in its head content.
        return "javascript:MxIframeLoad(\""
            + szUrl
            + "\")";
    }
}
