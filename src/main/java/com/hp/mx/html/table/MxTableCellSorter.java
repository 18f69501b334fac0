package com.hp.mx.html.table;

import javax.swing.table.TableModel;

/**
 * A cell renderer that also supplies the value a column is sorted by, when
 * that value differs from the rendered one (for example a date shown as text
 * but sorted by time).
 *
 * @see MxDefaultTableSortingModel
 */
public interface MxTableCellSorter
{
    /**
     * Get the value to sort a cell by.
     *
     * @param   tableModel  The base table model.
     * @param   r           Row of the base model.
     * @param   c           Column of the base model.
     * @return              The sort value; compared as described in
     *                      MxTableUtil.compareAnyObjects.
     */
    public Object getSortValue(TableModel tableModel, int r, int c);
}
