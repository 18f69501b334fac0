package com.hp.mx.portal.reporting;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
  * ReportsManageTableModel is a simple table model backed by a list of
  * column names and a list of rows, each row being a List of cell values.
  */
public class ReportsManageTableModel extends AbstractTableModel{

	protected List myCols;
	protected List myData;
	
	
	/**
	 * Both lists start empty, so a model built this way reports zero columns and zero rows until
	 * data is added.
	 */
	public ReportsManageTableModel(){
		this.myCols = new Vector();
		this.myData = new Vector();
		this.myCols.clear();
		this.myData.clear();
	}
	
	/**
	 * Copies the column names one by one, so later changes to the caller's list do not change the
	 * columns; a null list throws NullPointerException.
	 */
	public ReportsManageTableModel(List columnNames) {    
		this.myCols = new Vector();
		this.myData = new Vector();
		this.myCols.clear();
		for(int i = 0; i < columnNames.size(); i++){
			myCols.add(columnNames.get(i));
		}
		this.clearData();
	}
	
	
	/**
	 * Rows are stored by reference and are not checked against the column count; short rows simply
	 * yield null cells from getValueAt.
	 */
	public void addRow(List row){
		myData.add(row);
	}
	
	public void clearData(){
		myData.clear();
	}
	
	/**
	 * Throws IndexOutOfBoundsException for an index outside 0..getRowCount()-1; no table event is
	 * fired, so views must be refreshed by the caller.
	 */
	public void deleteRow(int index){
		myData.remove(index);
	}
	
	
	public void updateRow(int index, List data){
		myData.set(index, data);
	}
	

	public int getColumnCount() {
		return myCols.size();
	}

	/**
	 * Assumes every column name is a String; any other element type makes this cast throw
	 * ClassCastException.
	 */
	public String getColumnName(int columnIndex) {

		return (String)myCols.get(columnIndex);
	}

	public int getRowCount() {
		return myData.size();
	}

	/**
	 * Returns the cell value, or null for an empty or missing row or column.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		List row = null;
		Object ret = null;

		// Catching IndexOutOfBoundsException covers both a row index past the end and a column
		// index past the end of a short row, e.g. column 3 of a 2-cell row returns null.
		try {
			row = (List)myData.get(rowIndex);

			if ((row == null) || (row.size() == 0)) {
				ret = null;
			} else {
				ret = row.get(columnIndex);
			}
		} catch (IndexOutOfBoundsException e) {
			ret = null;
		}

		return ret;
	}
	
}
