package com.hp.mx.html.table;

/**
 * Splits the rows of an HTML table into pages.
 * <p>
 * Paging is on when the table has at least <i>threshold</i> rows. In grid
 * view one view row holds several model rows; the view then sets that number
 * as the multiplier, and a page always holds whole view rows.
 *
 * @see MxDefaultTablePagingModel
 */
public interface MxTablePagingModel
{
    /** @return the current page, from 0 */
    public int getCurrentPage();

    /** Set the current page, from 0. */
    public void setCurrentPage(int iPage);

    /** @return the number of model rows on a page (a multiple of the multiplier) */
    public int getItemsPerPage();

    /** Set the number of model rows on a page. */
    public void setItemsPerPage(int nItems);

    /** @return the row count from which on the table is paged */
    public int getThreshold();

    /** Set the row count from which on the table is paged. */
    public void setThreshold(int nThreshold);

    /** Set the number of model rows in one view row (1 outside grid view). */
    public void setMultiplier(int nMultiplier);
}
