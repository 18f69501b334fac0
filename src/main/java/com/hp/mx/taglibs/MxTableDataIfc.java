package com.hp.mx.taglibs;

/**
 * The data behind a table of the MxTableTag, sorted when the user clicks a column header.
 *
 * @see MxTableTag#MxTableHandleSort(javax.servlet.ServletRequest, MxTableDataIfc)
 */
public interface MxTableDataIfc {

    /**
     * Sort the data.
     *
     * @param szId    the id of the column to sort by, or MxTableTag.ID_SELECTION_ROW to sort
     *                the selected rows first
     * @param bSortUp true for ascending order
     */
    public void MxTableSort(String szId, boolean bSortUp);
}
