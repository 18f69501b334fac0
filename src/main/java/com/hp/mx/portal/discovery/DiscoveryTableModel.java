/*
 * Holds a table in memory: column names in myCols and each row as a List of cell values in myData.
 * Rows are added, replaced or removed by their index.
 */
package com.hp.mx.portal.discovery;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class DiscoveryTableModel extends AbstractTableModel {

	protected List myCols      = new Vector();
	protected List myData      = new Vector();

	public DiscoveryTableModel() {
		myCols.clear();
		myData.clear();
	}

	public DiscoveryTableModel(List columns) {
		myCols.clear();
		// Copies each column name into this model's own list, so later changes to the caller's
		// list do not alter the columns.
		for(int i=0; i<columns.size(); ++i) myCols.add(columns.get(i));
		clearData();
	}

	public void addRow(List rowInfo) {
		myData.add(rowInfo);
	}

	public void addCol(String strVal){
		myCols.add(strVal); 
	}

	public List getCols() {
		return myCols;
	}

	public void clearData() {
		myData.clear();
	}

	public void deleteRow(int rowNum) {
		myData.remove(rowNum);
	}
	
	public void updateRow(int rowNum, List rowInfo) {
		myData.set(rowNum, rowInfo); 
	}
 
 	public int getRowCount() {
		return myData.size();	
	}

	public int getColumnCount() {
		return myCols.size();	
	}

	public String getColumnName(int columnIndex) {
		return (String)myCols.get(columnIndex);
	}

	public Object getValueAt(int rowIndex, int columnIndex) {

		List row = null;
		Object ret = null;
		try{
 			row = (List)myData.get(rowIndex);
	 		// An empty or null row, or a bad index, gives null instead of an error. For example,
	 		// asking for column 5 of a two-cell row throws IndexOutOfBoundsException, which is
	 		// caught, so null is returned.
	 		ret = ((row == null || row.size()==0) ? null : row.get(columnIndex));
		}catch(IndexOutOfBoundsException e){

			
		}
 		return ret;
	}

}
