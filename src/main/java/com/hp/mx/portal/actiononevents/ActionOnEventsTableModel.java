package com.hp.mx.portal.actiononevents;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the automatic event handling pages (tasks, jobs, job results). The bean fills
 * the column names into myCols directly; each row is a List of column values.
 */
public class ActionOnEventsTableModel extends AbstractTableModel {

	/**
	 * Protected and filled by the bean directly. Neither addRow nor clearData sends table model
	 * events.
	 */
	protected List myCols = new Vector();
	protected List myData = new Vector();

	public ActionOnEventsTableModel() {
	}

	public void addRow(List rowInfo) {
		myData.add(rowInfo);
	}

	public void clearData() {
		myData.clear();
	}

	public int getRowCount() {
		return myData.size();
	}

	public int getColumnCount() {
		return myCols.size();
	}

	public String getColumnName(int columnIndex) {
		// Every column entry must be a String, or this throws ClassCastException.
		return (String)myCols.get(columnIndex);
	}

	/**
	 * A row that is shorter than the column count reads as null in the missing columns.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		List row = (List)myData.get(rowIndex);
		// A null row reads as null in every column.
		if (row == null || columnIndex >= row.size()) {
			return null;
		}
		return row.get(columnIndex);
	}
}
