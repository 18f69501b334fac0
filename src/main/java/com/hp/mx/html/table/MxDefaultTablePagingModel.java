package com.hp.mx.html.table;

import java.io.Serializable;

/**
 * This class is the default implementation of <b>MxTablePagingModel</b>.
 * <p>
 * Without settings a table is paged from 500 rows on, with 500 rows a page.
 * The items per page are rounded up to a multiple of the multiplier, so that
 * in grid view a page holds whole grid rows.
 */
public class MxDefaultTablePagingModel
    implements MxTablePagingModel, Serializable
{
    /** default row count from which on paging is done */
    public static final int DEFAULT_THRESHOLD = 500;

    /** default number of rows on a page */
    public static final int DEFAULT_ITEMS_PER_PAGE = 500;

    /**
     * Every accessor locks on this model, so each single call is atomic; a get followed by a set
     * is not.
     */
    protected int m_iCurrentPage = 0;
    protected int m_nItemsPerPage = DEFAULT_ITEMS_PER_PAGE;
    protected int m_nThreshold = DEFAULT_THRESHOLD;
    protected int m_nMultiplier = 1;

    /**
     * @see com.hp.mx.html.table.MxTablePagingModel
     */
    public synchronized int getCurrentPage()
    {
        return m_iCurrentPage;
    }

    /**
     * A negative page is taken as the first page.
     *
     * @see com.hp.mx.html.table.MxTablePagingModel
     */
    public synchronized void setCurrentPage(int iPage)
    {
        // Only the lower bound is applied; a page past the last is kept as set.
        m_iCurrentPage = Math.max(0, iPage);
    }

    /**
     * @see com.hp.mx.html.table.MxTablePagingModel
     */
    public synchronized int getItemsPerPage()
    {
        int nItems = m_nItemsPerPage;
        // The stored count stays unrounded, so a later change of multiplier rounds from the value
        // that was set, not from an earlier rounded one.
        if (m_nMultiplier > 1 && nItems % m_nMultiplier != 0)
        {
            // round up to whole view rows, e.g. 500 items at width 6 give 504
            nItems = (nItems / m_nMultiplier + 1) * m_nMultiplier;
        }
        return nItems;
    }

    /**
     * A value below 1 is taken as 1.
     *
     * @see com.hp.mx.html.table.MxTablePagingModel
     */
    public synchronized void setItemsPerPage(int nItems)
    {
        m_nItemsPerPage = Math.max(1, nItems);
    }

    /**
     * @see com.hp.mx.html.table.MxTablePagingModel
     */
    public synchronized int getThreshold()
    {
        return m_nThreshold;
    }

    /**
     * @see com.hp.mx.html.table.MxTablePagingModel
     */
    public synchronized void setThreshold(int nThreshold)
    {
        // Not clamped: since paging starts at threshold rows, a threshold of 0 or below pages
        // every table.
        m_nThreshold = nThreshold;
    }

    /**
     * A value below 1 (such as the -1 width of list view) is taken as 1.
     *
     * @see com.hp.mx.html.table.MxTablePagingModel
     */
    public synchronized void setMultiplier(int nMultiplier)
    {
        m_nMultiplier = Math.max(1, nMultiplier);
    }
}
