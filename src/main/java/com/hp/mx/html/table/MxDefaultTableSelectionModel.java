/*
 * Tracks which table rows are selected, storing them as row indices of the base table model behind
 * any MxTableSortingModel. The public methods that take view-order rows, the Shim methods and
 * setSelectedRange, map through the sorting model on the way in and out; the others use base
 * indices as given. Insert and delete events from the base model shift or drop stored rows so they
 * stay attached to the same data. Each selection change is reported to ListSelectionListeners with
 * the base-row range affected.
 */
package com.hp.mx.html.table;

import com.hp.mx.html.core.MxHtmlUtil;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * This class is the default implementation of <b>MxTableSelectionModel</b>.
 */
public class MxDefaultTableSelectionModel implements
		MxTableSelectionModel, TableModelListener, Serializable {
	/**
	 * Readable flag values for the internal methods; passing !MAP means the index is already a
	 * base row.
	 */
	protected static final boolean SELECTED = true;
	protected static final boolean MAP = true;
	protected static final boolean NOTIFY = true;

	protected TableModel m_tableModel = null;
	protected MxTableSortingModel m_sortingModel = null;
	/**
	 * Holds Integer base-row indices; a HashSet, so the order getSelectedIndices returns is
	 * unspecified.
	 */
	protected Set m_selections = new HashSet();
	protected int m_nSelectionMode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
	protected EventListenerList m_listenerList = new EventListenerList();
	
	/**
	 * With a sorting model, listeners attach to its base model, so row events arrive in base-row
	 * terms like the stored selections.
	 */
	protected TableModel getUnderlyingModel() {
		if (m_sortingModel != null && m_sortingModel.getTableModel() != null) {
			return m_sortingModel.getTableModel();
		}
		
		return m_tableModel;
	}

	protected Integer mapToBaseRow(int r) {
		if (m_sortingModel != null)
			r = m_sortingModel.mapToBaseRow(r);
		return new Integer(r);
	}

	protected Integer mapFromBaseRow(int r) {
		if (m_sortingModel != null)
			r = m_sortingModel.mapFromBaseRow(r);
		return new Integer(r);
	}

	/**
	 * Drops selections inside the deleted range and shifts later ones down; e.g. {1,4,7} with rows
	 * 3..5 deleted removes 4 and moves 7 to 4, giving {1,4}.
	 */
	protected synchronized void deleteIndices(TableModelEvent e) {
		int nLessRows = e.getLastRow() - e.getFirstRow() + 1;

		Set newSelections = new HashSet();

		for (Iterator i = m_selections.iterator(); i.hasNext();) {
			int r = ((Integer) i.next()).intValue();

			if (r >= e.getFirstRow()) {
				if (r <= e.getLastRow()) {
					continue; // throw it out
				} else {
					r -= nLessRows;
				}
			}

			newSelections.add(new Integer(r));
		}

		m_selections = newSelections;
	}

	/**
	 * Shifts selections at or after the first inserted row up by the inserted count; e.g. {1,4}
	 * with rows 2..3 inserted becomes {1,6}.
	 */
	protected synchronized void insertIndices(TableModelEvent e) {
		int nNewRows = e.getLastRow() - e.getFirstRow() + 1;

		Set newSelections = new HashSet();

		for (Iterator i = m_selections.iterator(); i.hasNext();) {
			int r = ((Integer) i.next()).intValue();

			if (r >= e.getFirstRow()) {
				r += nNewRows;
			}

			newSelections.add(new Integer(r));
		}

		m_selections = newSelections;
	}

	protected synchronized boolean isSelectedIndexInternal(int i, boolean bMap) {
		Integer iRow = new Integer(i);

		if (bMap) {
			iRow = mapToBaseRow(i);
		}

		return m_selections.contains(iRow);
	}

	/**
	 * With bMap each base row is turned back into its position in the sorted view.
	 */
	protected synchronized int[] getSelectedIndicesInternal(boolean bMap) {
		int n = m_selections.size();

		int[] aSel = new int[n];
		int j = 0;
		for (Iterator i = m_selections.iterator(); i.hasNext();) {
			Integer iRow = (Integer) i.next();

			if (bMap) {
				iRow = mapFromBaseRow(iRow.intValue());
			}

			aSel[j] = iRow.intValue();
			j++;
		}

		return aSel;
	}

	protected synchronized void setSelectedIndexInternal(int i,
			boolean bSelected, boolean bMap, boolean bNotify) {
		// Single-selection mode empties the set before adding, notifying the old row only when
		// exactly one was selected.
		if (bSelected && getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
			int[] iOld = getSelectedIndices();
			m_selections.clear();
			if (bNotify && iOld.length == 1) {
				selectionsChanged(iOld[0], iOld[0]);
			}
		}

		Integer iRow = new Integer(i);

		if (bMap) {
			iRow = mapToBaseRow(i);
		}

		if (bSelected) {
			m_selections.add(iRow);
		} else {
			m_selections.remove(iRow);
		}

		if (bNotify) {
			selectionsChanged(iRow.intValue(), iRow.intValue());
		}
	}
	
	/**
	 * @see com.hp.mx.html.table.MxTableSelectionModel#setTableModel(javax.swing.table.TableModel)
	 */
	public synchronized void setTableModel(TableModel model) {
		// The listener is removed from the old base model before fields change; getUnderlyingModel
		// depends on m_sortingModel, which is replaced below.
		if (m_tableModel != model) {
			TableModel underlyingModel = getUnderlyingModel();
			
			if (underlyingModel != null) {
				underlyingModel.removeTableModelListener(this);
			}
			
			m_tableModel = model;
			// Old selections refer to the previous model's rows, so they are discarded.
			m_selections.clear();
			m_sortingModel = null;
			
			if (m_tableModel != null && m_tableModel instanceof MxTableSortingModel) {
				m_sortingModel = (MxTableSortingModel) m_tableModel;
			}
			
			underlyingModel = getUnderlyingModel();
			
			if (underlyingModel != null) {
				underlyingModel.addTableModelListener(this);
			}
		}
	}

	/**
	 * @see javax.swing.ListSelectionModel
	 */
	public synchronized int getSelectionMode() {
		return m_nSelectionMode;
	}

	/**
	 * @see javax.swing.ListSelectionModel
	 */
	public synchronized void setSelectionMode(int nMode) {
		m_nSelectionMode = nMode;
	}

	/**
	 * @see javax.swing.ListSelectionModel
	 */
	public synchronized boolean isSelectedIndexShim(int i) {
		return isSelectedIndexInternal(i, MAP);
	}

	/**
	 * @see javax.swing.ListSelectionModel
	 */
	public synchronized int[] getSelectedIndicesShim() {
		return getSelectedIndicesInternal(MAP);
	}

	/**
	 * @see javax.swing.ListSelectionModel
	 */
	public synchronized void setSelectedIndexShim(int i, boolean bSelected) {
		setSelectedIndexInternal(i, bSelected, MAP, NOTIFY);
	}

	/**
	 * @see com.hp.mx.html.table.MxTableSelectionModel
	 */
	public synchronized boolean isSelectedIndex(int i) {
		return isSelectedIndexInternal(i, !MAP);
	}

	/**
	 * @see com.hp.mx.html.table.MxTableSelectionModel
	 */
	public synchronized int[] getSelectedIndices() {
		return getSelectedIndicesInternal(!MAP);
	}

	/**
	 * @see com.hp.mx.html.table.MxTableSelectionModel
	 */
	public synchronized void setSelectedIndex(int i, boolean bSelected) {
		setSelectedIndexInternal(i, bSelected, !MAP, NOTIFY);
	}

	/**
	 * @see com.hp.mx.html.table.MxTableSelectionModel
	 */
	public synchronized void setAllIndicesSelected(boolean bSelected) {
		// Rows are added one by one without per-row events; in single-selection mode each add
		// clears the set, leaving only the last row selected.
		if (bSelected) {
			if (m_tableModel != null) {
				int n = m_tableModel.getRowCount();
				for (int i = 0; i < n; i++) {
					setSelectedIndexInternal(i, SELECTED, !MAP, !NOTIFY);
				}
			}
		} else {
			m_selections.clear();
		}
		// One event covering every row replaces the per-row notifications suppressed above.
		if (m_tableModel != null) {
			int n = m_tableModel.getRowCount();
			if (n > 0) {
				selectionsChanged(0, n - 1);
			}
		}
	}

	/**
	 * @see com.hp.mx.html.table.MxTableSelectionModel
	 */
	public synchronized void setSelectedRange(int iBegin, int iEnd,
			boolean bSelected) {
		// Bounds are swapped so 5..2 covers rows 2 to 5; each row is mapped from view order and
		// fires its own event.
		int iLess = iBegin;
		int iMore = iEnd;
		if (iBegin > iEnd) {
			iLess = iEnd;
			iMore = iBegin;
		}
		for (int i = iLess; i <= iMore; i++) {
			setSelectedIndexInternal(i, bSelected, MAP, NOTIFY);
		}
	}

	/**
	 * @see javax.swing.event.TableModelListener
	 */
	public synchronized void tableChanged(TableModelEvent e) {
		// Only insertions and deletions shift stored rows; other change types leave the selection
		// as it is.
		if (MxHtmlUtil.isWholeTableInvalid(e)) {
			m_selections.clear();
		} else {
			switch (e.getType()) {
			case TableModelEvent.INSERT:
				insertIndices(e);
				break;

			case TableModelEvent.DELETE:
				deleteIndices(e);
				break;
			}
		}
	}

	/**
	 * @see com.hp.mx.html.table.MxTableSelectionModel
	 */
	public synchronized void addSelectionModelListener(ListSelectionListener l) {
		// The listener class is resolved once and cached in listSelectionListenerClass.
		m_listenerList.add(
				(listSelectionListenerClass == null ? (listSelectionListenerClass = classForName("javax.swing.event.ListSelectionListener"))
						: listSelectionListenerClass), l);
	}

	/**
	 * @see com.hp.mx.html.table.MxTableSelectionModel
	 */
	public synchronized void removeSelectionModelListener(
			ListSelectionListener l) {
		m_listenerList.remove(
				(listSelectionListenerClass == null ? (listSelectionListenerClass = classForName("javax.swing.event.ListSelectionListener"))
						: listSelectionListenerClass), l);
	}

	/**
	 * Notify listeners of selection change.
	 */
	protected void selectionsChanged(int first, int last) {
		// The event carries base-row indices and is never marked as adjusting.
		ListSelectionEvent e = new ListSelectionEvent(this, first, last, false);
		Object[] listeners = m_listenerList.getListenerList();
		// EventListenerList stores class/listener pairs, so the loop steps by two from the last
		// pair and notifies the newest listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == (listSelectionListenerClass == null ? (listSelectionListenerClass = classForName("javax.swing.event.ListSelectionListener"))
					: listSelectionListenerClass)) {
				// A listener that throws is ignored so the remaining listeners are still notified.
				try {
					((ListSelectionListener) listeners[i + 1]).valueChanged(e);
				} catch (Throwable t) {
				}
			}
		}
	}

	static Class listSelectionListenerClass;

	/**
	 * A missing class is rethrown as NoClassDefFoundError, an unchecked error, so callers need no
	 * checked-exception handling.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
