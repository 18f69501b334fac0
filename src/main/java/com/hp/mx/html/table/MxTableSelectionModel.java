package com.hp.mx.html.table;

import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * The selected rows of an HTML table.
 * <p>
 * Selections are kept as rows of the base table model, so that they follow
 * the rows when the table is sorted. The plain methods take base model rows;
 * the "Shim" methods take rows as the view shows them (mapped through the
 * sorting model, if the table model is one). Row 91787367 of a request stands
 * for all rows. The selection modes are those of
 * <code>javax.swing.ListSelectionModel</code>; 101010 means no selection.
 *
 * @see MxDefaultTableSelectionModel
 */
public interface MxTableSelectionModel
{
    /** Set the table model whose rows are selected; clears the selections. */
    public void setTableModel(TableModel model);

    /** @return the selection mode */
    public int getSelectionMode();

    /** Set the selection mode. */
    public void setSelectionMode(int nMode);

    /** @return true if view row i is selected */
    public boolean isSelectedIndexShim(int i);

    /** @return the selected rows as view rows */
    public int[] getSelectedIndicesShim();

    /** Select or deselect view row i. */
    public void setSelectedIndexShim(int i, boolean bSelected);

    /** @return true if base model row i is selected */
    public boolean isSelectedIndex(int i);

    /** @return the selected base model rows */
    public int[] getSelectedIndices();

    /** Select or deselect base model row i. */
    public void setSelectedIndex(int i, boolean bSelected);

    /** Select or deselect all rows. */
    public void setAllIndicesSelected(boolean bSelected);

    /** Select or deselect the view rows from iBegin to iEnd, both included. */
    public void setSelectedRange(int iBegin, int iEnd, boolean bSelected);

    /** Add a listener told of selection changes. */
    public void addSelectionModelListener(ListSelectionListener l);

    /** Remove a listener of selection changes. */
    public void removeSelectionModelListener(ListSelectionListener l);
}
