package com.hp.mx.html.table;

import com.hp.mx.html.core.MxHtmlUtil;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.swing.table.TableModel;

/**
 * API entry point to interactive tables: coordinates a core
 * <code>MxTableViewModel</code> (the view), a <code>TableModel</code>
 * (the model), a selection model and a paging model. This controller ensures
 * that all of them get the same locale and models.
 *
 * It updates the corresponding parts of the models in response to
 * interactivity requests and writes the answers for them.
 */
public class MxTableController
    implements Serializable
{
//
//  URLParams
//
    /** Networking parameter name (internal) for the table id */
    public static final String URL_PARAM_TABLE = "table";

//
//  URLParams
//
    /** Networking parameter name (internal) to sort a table */
    public static final String URL_PARAM_SORT = "MxTableSort";
    /** Networking parameter name (internal) for column */
    public static final String URL_PARAM_SORT_COL = "sortCol";
    /** Networking parameter name (internal) for ascend/descend */
    public static final String URL_PARAM_SORT_UP = "sortUp";

//
//  URLParams
//
    /** Networking parameter name (internal) for inline selection */
    public static final String URL_PARAM_SELECT = "MxTableSelect";
    /** Networking parameter name (internal) to disable inline selection */
    public static final String URL_PARAM_DISABLE_SELECTIONS =
        "MxTableDisableSelections";
    /** Networking parameter name (internal) to select */
    public static final String URL_PARAM_SELECT_ROW_BEGIN = "rowBegin";
    /** Networking parameter name (internal) to select */
    public static final String URL_PARAM_SELECT_ROW_END = "rowEnd";
    /** Networking parameter name (internal) to select */
    public static final String URL_PARAM_SELECT_STATE = "selected";
    /** Networking parameter name (internal) to call upon selection */
    public static final String URL_PARAM_SELECT_FN = "MxFn";
    /** Networking parameter name (internal) to clear selections */
    public static final String URL_PARAM_CLEAR_SELECTIONS = "clearSelections";

//
//  URLParams
//
    /** Networking parameter name (internal) for cell-scope update */
    public static final String URL_PARAM_UPDATE = "MxTableUpdate";
    /** Networking parameter name (internal) for full table refresh */
    public static final String URL_PARAM_REFRESH = "MxTableRefresh";

//
//  URLParams
//
    /** Networking parameter name (internal) for selecting a page */
    public static final String URL_PARAM_PAGE = "MxTablePage";
    /** Networking action value for above == first page */
    public static final String URL_PARAM_PAGE_FIRST = "first";
    /** Networking action value for above == prev page */
    public static final String URL_PARAM_PAGE_PREV = "prev";
    /** Networking action value for above == next page */
    public static final String URL_PARAM_PAGE_NEXT = "next";
    /** Networking action value for above == last page */
    public static final String URL_PARAM_PAGE_LAST = "last";
    /** Networking parameter name (internal) for an explicit page number */
    public static final String URL_PARAM_PAGE_NUM = "page";

//
//  URLParams
//
    /** Networking parameter name (internal) for toggling grid view */
    public static final String URL_PARAM_GRID = "MxTableGrid";

    /** Networking parameter name (internal) for setting grid width */
    public static final String URL_PARAM_GRID_WIDTH = "gridWidth";


////////////////////////////////////////////////////////////////////////////
//
//  ivars
//
////////////////////////////////////////////////////////////////////////////

    //
    //  BEGIN preference ivars
    /** true until isFirstTime() has been called once */
    protected boolean m_bFirstTime = true;

    /** locale, default at startup */
    protected Locale m_locale = Locale.getDefault();
    //
    //  END preference ivars
    //

    //
    //  BEGIN models and view
    /** table model to be dumped to HTML */
    protected TableModel m_tableModel = null;

    /** table selection model controls selectable rows */
    protected MxTableSelectionModel m_selectionModel = null;

    /** table paging model controls pages of rows */
    protected MxTablePagingModel m_pagingModel = null;

    /** HTML interface: table view */
    protected MxTableViewModel m_tableView = null;
    //
    //  END models and view
    //

    /** Tracks the parts of the table that need to be updated */
    protected MxTableUpdates m_updates = new MxTableUpdates(this);


////////////////////////////////////////////////////////////////////////////
//
//  Methods
//
////////////////////////////////////////////////////////////////////////////

    /**
     * Return true on the first call only; later calls return false.
     */
    public boolean isFirstTime()
    {
        // Reads the flag before clearing it, so exactly one call sees true; two concurrent callers
        // are not guarded against each other because the method is not synchronized.
        boolean bFirstTime = m_bFirstTime;
        m_bFirstTime = false;
        return bFirstTime;
    }

    /**
     * Return whether table is auto-updating
     */
    public boolean isAutoUpdating()
    {
        // Every view-dependent getter falls back to a neutral value while no view is set, so
        // callers may query before setTableView.
        if (m_tableView != null)
            return m_tableView.isAutoUpdating();
        else
            return false;
    }

    /**
     * Start or stop auto-updating
     *
     * @param bOn true means start auto-updating
     */
    public void setAutoUpdating(boolean bOn)
    {
        if (m_tableView != null)
            m_tableView.setAutoUpdating(bOn);
    }

    /**
     * Return auto-update period in ms, 0 if there is no view
     */
    public int getAutoUpdatePeriodMs()
    {
        if (m_tableView != null)
            return m_tableView.getAutoUpdatePeriodMs();
        else
            return 0;
    }

    /**
     * Set auto-update period in ms
     *
     * @param  ms  time-out for refreshing if auto-updating
     */
    public void setAutoUpdatePeriodMs(int ms)
    {
        if (m_tableView != null)
            m_tableView.setAutoUpdatePeriodMs(ms);
    }


    /**
     * Pass locale and models on to the view, the sorting model and the
     * selection model; called after any individual model setting.
     */
    protected void propagateModels()
    {
        // Only non-null parts are pushed, so a null locale or model never overwrites what the view
        // already holds; setting a part to null leaves the old one in the view.
        if (this.m_tableView != null)
        {
            if (this.m_locale != null)
                this.m_tableView.setLocale(this.m_locale);

            if (this.m_tableModel != null)
                this.m_tableView.setTableModel(this.m_tableModel);

            if (this.m_selectionModel != null)
                this.m_tableView.setSelectionModel(this.m_selectionModel);

            if (this.m_pagingModel != null)
                this.m_tableView.setPagingModel(this.m_pagingModel);
        }

        // The sorting model is the table model itself when one was wrapped, so it must receive the
        // selection model to keep row selections in step with sorting.
        MxTableSortingModel sortingModel = getSortingModelOrNull();
        if (sortingModel != null)
        {
            if (this.m_locale != null)
                sortingModel.setLocale(this.m_locale);

            if (this.m_selectionModel != null)
                sortingModel.setTableSelectionModel(this.m_selectionModel);
        }

        // The selection model needs the table model to know the row count; without both nothing is
        // passed.
        if (this.m_selectionModel != null &&
            this.m_tableModel != null)
        {
            m_selectionModel.setTableModel(m_tableModel);
        }
    }

    /**
     * Set the content of the table; the controller listens to the model
     * for changes.
     */
    public synchronized void setTableModel(TableModel model)
    {
        // Re-setting the same model skips listener changes, so the update tracker is never
        // registered twice on one model.
        if (this.m_tableModel != model)
        {
            if (this.m_tableModel != null)
                this.m_tableModel.removeTableModelListener(this.m_updates);

            this.m_tableModel = model;
            // Pending row updates refer to the previous model's rows and would be misapplied to
            // the new one.
            this.m_updates.clear(); // stuff from previous model
            // A null model reaches this call when it differs from the current one and throws a
            // NullPointerException.
            this.m_tableModel.addTableModelListener(this.m_updates);
        }

        // Runs even when the model did not change, so the view always gets the current locale and
        // models.
        propagateModels();
    }

    /**
     * Set the content of the table wrapped in a sorting model; an existing
     * sorting model is reused, otherwise a default one is created.
     *
     * @param model  the table model to be wrapped
     */
    public synchronized void setTableModelWithSorting(
        TableModel model)
    {
        MxTableSortingModel sortingModel = getSortingModelOrNull();

        // Avoids rewrapping, which would reset listeners and clear pending updates for no change.
        if (sortingModel != null && sortingModel.getTableModel() == model)
            return; // sorting model already containing same table model

        if (sortingModel == null)
            sortingModel = new MxDefaultTableSortingModel();

        // The table model is wrapped first and the wrapper is then installed, so
        // getSortingModelOrNull finds it next time.
        sortingModel.setTableModel(model); // wrapped model
        setTableModel(sortingModel);
    }

    /**
     * Set a new selection model
     */
    public synchronized void setSelectionModel(MxTableSelectionModel model)
    {
        this.m_selectionModel = model;
        propagateModels();
    }

    /**
     * Set a new paging model
     */
    public synchronized void setPagingModel(MxTablePagingModel model)
    {
        this.m_pagingModel = model;
        propagateModels();
    }


    //
    //  table view
    //
    /**
     * Get table view for interactive changes.
     */
    public MxTableViewModel getTableView()
    {
        return m_tableView;
    }

    /**
     * Set table view for interactive changes.
     */
    public synchronized void setTableView(MxTableViewModel view)
    {
        m_tableView = view;
        propagateModels();
    }

    /**
     * Set table view for interactive changes.
     */
    public synchronized void setTableView(MxTableView view)
    {
        // The cast is needed to pick the other overload; without it this call would recurse into
        // itself.
        setTableView((MxTableViewModel) view);
    }

    /**
     * Set a new locale
     */
    public synchronized void setLocale(Locale locale)
    {
        this.m_locale = locale;
        propagateModels();
    }


    //
    //  Serving HTML to web browsers:
    //
    /**
     * Dump the hidden HTML part of the table (inline selection and other
     * back end iframe processes).
     */
    public synchronized void dumpTableHiddenPart(Writer out)
        throws IOException
    {
        // Needs a view; with none set this throws a NullPointerException.
        m_tableView.dumpTableHiddenPart(out);
    }


    //
    //  Serving HTML to web browsers: the visible, primary part
    //

    /**
     * Dump HTML that is displayed to a client's user to a JSP's writer.
     */
    public synchronized void dumpTableVisiblePart(Writer out)
        throws IOException
    {
        m_tableView.dumpTableVisiblePart(out);
        // Marked up to date only after the write finishes, so a failed write leaves updates
        // pending.
        m_updates.declareViewUpToDate();
    }

    /**
     * Dump the whole table to a JSP's writer.
     */
    public synchronized void dumpWholeTable(Writer out)
        throws IOException
    {
        m_tableView.dumpWholeTable(out);
        m_updates.declareViewUpToDate();
    }




    ////////////////////////////////////////////////////////////////////////
    //
    //  Networking:
    //
    ////////////////////////////////////////////////////////////////////////

    /**
     * Get the id of the table
     *
     * @return table id, or null if there is no view
     */
    public String getId()
    {
        if (m_tableView != null)
            return m_tableView.getId();
        else
            return null;
    }

    //
    // Utility
    //
    /**
     * Return a sorting model subcomponent for this table's model (if any, else
     * <code>null</code>)
     */
    public MxTableSortingModel getSortingModelOrNull()
    {
        // The instanceof test alone already rejects null; the extra check only makes that
        // explicit.
        if ((m_tableModel != null) &&
            (m_tableModel instanceof MxTableSortingModel))
        {
            return (MxTableSortingModel) m_tableModel;
        }
        else
        {
            return null;
        }
    }




    //
    // Prototypes for events in networking cycle
    //
    /**
     * Clear the client-side selection anchor of this table.
     */
    protected void resetSelectionAnchor(Writer out)
        throws IOException
    {
        // Sort, refresh, paging, selection-disable and grid answers renumber rows, so the client's
        // shift-click anchor is cleared to avoid ranges across stale rows.
        out.write("<script " +
            "type='text/javascript' language='JavaScript'>");

        // With no view, getId is null and the script names anchor_null.
        out.write(new StringBuffer()
            .append("parent.anchor_")
            .append(getId())
            .append(" = null;")
            .toString());

        out.write("</script>\n");
    }


    /**
     * Dump a script include that resets the session; update requests get
     * the auto-refreshing variant.
     */
    public void dumpSessionResetLink(
        ServletRequest request, JspWriter out)
        throws IOException
    {
        String szInclude = "/SessionReset.js";

        // Any value of the update parameter, even empty, selects the auto-refreshing script.
        if (request.getParameter(URL_PARAM_UPDATE) != null)
            szInclude = "/AutoRefreshingSessionReset.js";

        out.write("<script src='" + szInclude +
            "' language='JavaScript' type='text/javascript'></script>\n");
    }


    /**
     * Handle the requests for this table found in the parameters and dump
     * the answers to the output page.
     *
     * Returns <code>false</code> if the request is not for this table or
     * nothing was handled.
     */
    public boolean checkUrlForControllerMessages(
        ServletRequest request,
        JspWriter out)
        throws IOException
    {
        String  szIdTable = request.getParameter(URL_PARAM_TABLE);

        // Requests without a table id, or before a view gives this table an id, are never handled
        // here.
        if (szIdTable != null && getId() != null)
        {
            if (szIdTable.equals(getId()))
            {
                // The model is the lock object below, so a missing model cannot be handled.
                if (m_tableModel == null)
                    return false;

                // during checking, no changes of the model must occur
                synchronized (m_tableModel)
                {
                    // Locks on the model itself so code that changes the model under the same lock
                    // cannot run while the answer is built.
                    return checkAllMessages(request, out);
                }
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }


    /**
     * Try the request handlers in order; the first one that handles the
     * request ends the processing.
     */
    protected boolean checkAllMessages(
        ServletRequest request,
        JspWriter out)
        throws IOException
    {
        // Order matters: a request carrying several parameters is handled only by the first
        // matching handler. Selection and update answers keep the client anchor; every later
        // branch resets it.
        if (mxTableHandleSelection(request, out))
        {
            m_tableView.dumpHeadContent(out);

            // don't further request or do anything
            MxHtmlUtil.dumpIframeDispose(out);

            return true;
        }
        else if (mxTableHandleUpdates(request, out))
        {
            m_tableView.dumpHeadContent(out);

            // don't further request or do anything
            MxHtmlUtil.dumpIframeDispose(out);

            return true;
        }
        else if (mxTableHandleSort(request, out))
        {
            m_tableView.dumpHeadContent(out);
            resetSelectionAnchor(out);

            // don't further request or do anything
            MxHtmlUtil.dumpIframeDispose(out);

            return true;
        }
        else if (mxTableHandleRefresh(request, out))
        {
            m_tableView.dumpHeadContent(out);
            resetSelectionAnchor(out);

            // don't further request or do anything
            MxHtmlUtil.dumpIframeDispose(out);

            return true;
        }
        else if (mxTableHandlePaging(request, out))
        {
            m_tableView.dumpHeadContent(out);
            resetSelectionAnchor(out);

            // don't further request or do anything
            MxHtmlUtil.dumpIframeDispose(out);

            return true;
        }
        else if (mxTableHandleDisableSelections(request, out))
        {
            m_tableView.dumpHeadContent(out);
            resetSelectionAnchor(out);

            // don't further request or do anything
            MxHtmlUtil.dumpIframeDispose(out);

            return true;
        }
        else if (mxTableHandleGrid(request, out))
        {
            m_tableView.dumpHeadContent(out);
            resetSelectionAnchor(out);

            // don't further request or do anything
            MxHtmlUtil.dumpIframeDispose(out);

            return true;
        }

        return false;
    }


    /**
     * Adapt the selection state of a row, a range of rows or all rows
     */
    protected boolean mxTableHandleSelection(
        ServletRequest request,
        JspWriter out)
        throws IOException
    {
        // selection needs a selection model
        if (m_selectionModel == null)
            return false;

        // Any value of the select parameter, even empty, claims the request, and true is returned
        // even when row or state is missing.
        String szParam = request.getParameter(URL_PARAM_SELECT);
        if (szParam != null)
        {
            String  szId       = request.getParameter(URL_PARAM_TABLE);
            String  szRowBegin = request.getParameter(URL_PARAM_SELECT_ROW_BEGIN);
            String  szRowEnd   = request.getParameter(URL_PARAM_SELECT_ROW_END);
            String  szState    = request.getParameter(URL_PARAM_SELECT_STATE);

            // optional client function to call after the selection change;
            // only plain (dotted) script names are accepted
            String  szFn       = request.getParameter(URL_PARAM_SELECT_FN);
            // The name is pasted into script output, so only identifier characters and dots are
            // let through; anything else drops the callback.
            if (szFn != null &&
                (szFn.length() == 0 ||
                 !szFn.matches("[A-Za-z_$][A-Za-z0-9_$.]*")))
                szFn = null;

            if (szRowBegin != null && szState != null)
            {
                // Any value other than exactly "true" means deselect.
                boolean bState  = szState.equals("true");

                // 91787367 marks "all rows"
                int     rBegin  = Integer.parseInt(szRowBegin);
                // Client rows are page-relative; adding page times page size turns them into model
                // rows. Example: page 2, 25 per page, row 3 gives model row 53. The all-rows
                // marker is left unshifted.
                if (m_tableView.isPaging() && rBegin != 91787367)
                    rBegin += m_pagingModel
                        .getCurrentPage() * m_pagingModel.getItemsPerPage();

                // -1 means no end row, so a single row is changed.
                int     rEnd   = -1;

                if (szRowEnd != null)
                {
                    rEnd = Integer.parseInt(szRowEnd);
                    // The end row is shifted without a marker check, so a marker sent as the end
                    // row would be moved off its value.
                    if (m_tableView.isPaging())
                        rEnd += m_pagingModel
                            .getCurrentPage() * m_pagingModel.getItemsPerPage();
                }

                // rows that are out of date must not be changed; the
                // selections get refreshed instead

                if (m_updates.isRowOutOfDate(rBegin) ||
                    m_updates.isRowOutOfDate(rEnd))
                {
                    // The click was made against an older display; instead of applying it, the
                    // selections are flagged to be refreshed so the client sees the current state.
                    this.m_updates.setRefreshSelections(true);
                }
                else
                {
                    // A marker in the begin row beats any end row and changes every row.
                    if (rBegin == 91787367)
                        this.m_selectionModel.setAllIndicesSelected(bState);
                    else
                        if (rEnd < 0)
                            this.m_selectionModel.setSelectedIndexShim(rBegin,bState);
                        else
                            this.m_selectionModel.setSelectedRange(rBegin,rEnd,bState);

                    //
                    //  Call possible function after selection
                    //
                    if (szFn == null && m_tableView.hasOnSelectionChange())
                        szFn = m_tableView.getOnSelectionChange();
                    // The callback gets the table id, the row (or the range marker) and the new
                    // state.
                    if (szFn != null)
                    {
                        // 91787369 marks a range of rows
                        int rToSend = rBegin;
                        // For a range only the marker is sent, not the bounds.
                        if (rEnd >= 0)
                            rToSend = 91787369;

                        out.println("<script>");
                        out.println("parent."+szFn+"("+
                            "'"+szId+"',"+rToSend+","+bState+")");
                        out.println("</script>");
                    }
                }
            }

            return true;
        }

        return false;
    }


    /**
     * Report the contents of table updates
     */
    protected boolean mxTableHandleUpdates(
        ServletRequest request,
        JspWriter out)
        throws IOException
    {
        String szParam = request.getParameter(URL_PARAM_UPDATE);
        if (szParam != null)
        {
            m_updates.dumpTableUpdates(out);

            return true;
        }
        else
        {
            return false;
        }
    }


    /**
     * Adapt the model's active sorting state (if there is one)
     */
    protected boolean mxTableHandleSort(
        ServletRequest request,
        JspWriter out)
        throws IOException
    {
        MxTableSortingModel sortingModel = getSortingModelOrNull();
        if (sortingModel == null)
            return false;

        String szParam = request.getParameter(URL_PARAM_SORT);
        if (szParam != null)
        {
            String  szId     = request.getParameter(URL_PARAM_SORT_COL);
            String  szSortUp = request.getParameter(URL_PARAM_SORT_UP);

            if (szId != null && szSortUp != null)
            {
                // A non-numeric column throws NumberFormatException out of the handler.
                int     iSortCol = Integer.parseInt(szId);
                boolean bSortUp = szSortUp.equals("true");

                // sorting goes back to the first page, ascending if it
                // was on a later page

                if (m_pagingModel != null)
                {
                    // Sorting from a later page forces ascending order whatever the client asked
                    // for; on the first page the requested direction is kept.
                    if (m_pagingModel.getCurrentPage() > 0)
                        bSortUp = true;
                    // Page reset comes before the sort so the refresh shows the new first rows.
                    m_pagingModel.setCurrentPage(0);
                }

                sortingModel.sortTable(iSortCol, bSortUp);
                m_updates.doRefreshInPlace(out);
                return true;
            }
        }

        return false;
    }


    /**
     * Refresh the whole table display
     */
    protected boolean mxTableHandleRefresh(
        ServletRequest request,
        JspWriter out)
        throws IOException
    {
        String szParam = request.getParameter(URL_PARAM_REFRESH);
        if (szParam != null)
        {
            m_updates.doRefreshInPlace(out);
            return true;
        }
        else
            return false;
    }


    /**
     * Switch to another page of rows, either by page number or by
     * first/prev/next/last command
     */
    protected boolean mxTableHandlePaging(
        ServletRequest request,
        JspWriter out)
        throws IOException
    {
        if (m_pagingModel == null)
            return false;

        String szParam = request.getParameter(URL_PARAM_PAGE);
        if (szParam != null)
        {
            if (request.getParameter(URL_PARAM_PAGE_NUM) != null)
            {
                // first method: user sets number itself:

                String szPage = request.getParameter(URL_PARAM_PAGE_NUM);

                try
                {
                    // The number is 1-based from the user and clamped to 1..page count. With zero
                    // pages it becomes 0, and max(0, -1) then keeps the model at page 0.
                    int iPage = Integer.parseInt(szPage);
                    // user selects one of the page numbers, 1-based
                    if (iPage < 1)
                        iPage = 1;
                    else if (iPage > m_tableView.getPageCount())
                        iPage = m_tableView.getPageCount();

                    m_pagingModel.setCurrentPage(Math.max(0,iPage-1));
                }
                catch (Throwable t)
                {
                    // A bad number leaves the page unchanged, but the table is still refreshed
                    // below.
                    ; // forget about it and go without doing anything
                }
            }
            else
            {
                // second method: navigation commands

                int iPage = m_pagingModel.getCurrentPage();
                int iPageCount = m_tableView.getPageCount();
                // With no pages the last index is 0, not -1.
                int iPageLast = Math.max(0, iPageCount - 1);

                String szCmd = request.getParameter(URL_PARAM_PAGE);

                // An unknown command changes no page but is still answered with a refresh.
                if (szCmd.equals(URL_PARAM_PAGE_FIRST))
                    m_pagingModel.setCurrentPage(0);
                else if (szCmd.equals(URL_PARAM_PAGE_PREV))
                    m_pagingModel.setCurrentPage(Math.max(0,iPage-1));
                else if (szCmd.equals(URL_PARAM_PAGE_NEXT))
                    m_pagingModel.setCurrentPage(Math.min(iPage + 1,iPageLast));
                else if (szCmd.equals(URL_PARAM_PAGE_LAST))
                    m_pagingModel.setCurrentPage(iPageLast);
            }

            m_updates.doRefreshInPlace(out);

            return true;
        }

        return false;
    }


    /**
     * Enable or disable inline selection in the table, optionally clearing
     * all current selections
     */
    protected boolean mxTableHandleDisableSelections(
        ServletRequest request,
        JspWriter out)
        throws IOException
    {
        // needs a selection model

        if (m_selectionModel == null)
            return false;

        String szParam = request.getParameter(URL_PARAM_DISABLE_SELECTIONS);
        if (szParam != null)
        {
            String szClear = request.getParameter(URL_PARAM_CLEAR_SELECTIONS);
            // Clearing happens before and independent of the state check, so clearing alone works
            // without a state value.
            if (szClear != null && szClear.equals("true"))
                m_selectionModel.setAllIndicesSelected(false);

            String szState = request.getParameter(URL_PARAM_SELECT_STATE);

            // A new disabled state is applied whenever a state value is present.
            if (szState != null)
            {
                boolean bNewState = szState.equals("true");

                // Refreshes only on an actual change, so repeating the current state sends no
                // redraw.
                if (m_tableView.isSelectionDisabled() != bNewState)
                {
                    m_tableView.setSelectionDisabled(bNewState);
                    m_updates.doRefreshInPlace(out);
                }
            }

            return true;
        }

        return false;
    }


    /**
     * Set the grid width of the table view; an unparsable width is
     * passed on as -1
     */
    protected boolean mxTableHandleGrid(
        ServletRequest request,
        JspWriter out)
        throws IOException
    {
        String szParam = request.getParameter(URL_PARAM_GRID);
        if (szParam != null)
        {
            String szGridWidth = request.getParameter(URL_PARAM_GRID_WIDTH);

            if (szGridWidth != null)
            {
                // Stays -1 when the width cannot be parsed; the view receives -1 in that case.
                int nGridWidth = -1;

                try
                { nGridWidth = Integer.parseInt(szGridWidth); }
                catch (Throwable t) {}
                this.m_tableView.setGridWidth(nGridWidth);

                m_updates.doRefreshInPlace(out);
            }

            return true;
        }
        else
            return false;
    }
}
