package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * The DmiTable provides simple access to a MIF table.  It can contain
 * more than one row of data, but is not inherently generic, so
 * the caller has to know what a given table means and act on it accordingly.
 */




public class DmiTable
{
	public String[][] tableData=null;
	private int numColumns=0;
	private int numRows=0;
    private String componentName;
    private String groupName;
    public static DebugSubsystem dbg = DcGlobals.detDbug;


    /**
	 * Constructor.
	 *
	 */
	public DmiTable()
	{
        componentName=null;
        groupName=null;
	}

	/**
	 * Constructor.
	 *
     * @param componentName DMI component name
     * @param groupName DMI group name
	 */
	public DmiTable(String componentName,String groupName)
	{
        this.componentName = componentName;
        this.groupName = groupName;
	}

	/**
     * Sets componentName
     * @param componentName the DMI component name
	 */
	public void setComponentName(String componentName)
	{
        this.componentName = componentName;
    }

 	/**
     * Sets the groupName
     * @param groupName the DMI group name
	 */
	public void setGroupName(String groupName)
	{
        this.groupName = groupName;
    }

	/**
	 * Builds a table of String objects to a given size.
	 *
	 * @param numRows maximum instance index
	 * @param numColumns maximum attribute index
	 */
	public void setTableSize(int numRows, int numColumns)
	{
		this.numRows=numRows;
		this.numColumns=numColumns;
		// All cells start as null; negative sizes throw NegativeArraySizeException.
		tableData=new String[numRows][numColumns];
	}
    public String getGroupName()
    {
        return groupName;
    }

    public String getComponentName()
    {
        return componentName;
    }

	/**
	 * Returns the size of the table.  The maximum column index is [columns-1].
	 * @return column width
	 */
	public int getNumColumns()
	{
		return this.numColumns;
	}

	/**
	 * Returns the size of the table.  The maximum row index is [rows-1].
	 * @return number of DMI instances
	 */
	public int getNumRows()
	{
		return this.numRows;
	}

	/**
	 * Fetches a row from the DMITable (or null if it's not available)
	 * @param row index of the row to fetch
	 * @return array representing a fetched row (of type String)
	 */
	public String[] getRowData(int row)
	{
		// Only the upper bound is checked; a negative index throws instead of returning null.
		if (row>=numRows) return null;
		return tableData[row];
	}

	/**
	 * Fetches a column from the DMITable (or null if it's not available)
	 * @param column index of the column to fetch
	 * @return array representing a fetched column (of type String)
	 */
	public String[] getColumnData(int column)
	{
		if (column>=numColumns) return null;
		// A fresh array is built on every call, so callers may change it without affecting the
		// table.
		String[] columnData = new String[numRows];
		for (int i=0;i<numRows;i++) columnData[i]=tableData[i][column];
		return columnData;
	}

	/**
	 * Inserts an individual element into the DMITable.  If the coordinates are out of bounds,
	 * the method fails and returns false.
	 * @param row row for the inserted data piece
	 * @param column column for the inserted data piece
	 * @param data data to insert into the table
	 * @return true if successful, else false
	 */
	public boolean insertElement(int row, int column, String data)
	{
		// insertElement and insertRow return false only when tableData is null or an index is too
		// large; negative indexes are not checked and throw.
		if (tableData==null || row>=numRows || column>=numColumns) {
            dbg.warning("DmiTable.insertElement() -- Invalid data=(0) to insert to row {1}, column {2}",
							 new Object[] { data, new Integer(row), new Integer(column) });
            return false;
        }
		else {
			if (tableData[row][column]!=null) {
            dbg.finer("DmiTable.insertElement() -- Overwriting existing data=(0) with data={1} in row {2}, column {3}"
							 ,new Object[] { tableData[row][column], data, new Integer(row), new Integer(column) });
			}
			tableData[row][column]=data;
			return true;
		}
	}

	/**
	 * Inserts Row into the DMITable.  If the coordinates are out of bounds,
	 * the method fails and returns false.
	 * @param row row of the table to insert
	 * @param data array of Strings to insert
	 * @return true if successful, else false
	 */
	public boolean insertRow(int row, String[] data)
	{
		//Guard statement for input integrity
		if (tableData==null || row>=numRows || data==null || data.length!=numColumns) {
			StringBuffer buffer = new StringBuffer();
			if (data != null) {
				for (int i = 0; i < data.length; i++) {
					buffer.append(data[i]);
					if (i < data.length - 1) buffer.append(", ");
				}
			}
            dbg.warning("DmiTable.insertRow() -- Invalid data to insert to row {0}: {1}",
							 new Object[] { new Integer(row), buffer.length() > 0 ? buffer.toString() : "empty data" });
            return false;
        }
		else {
			// Only column 0 is checked, so a row with a null first cell is overwritten without a
			// log message.
			if (tableData[row][0]!=null) {
            dbg.finer("DmiTable.insertRow() -- Overwritting existing data in row {0}"
							 ,new Object[] { new Integer(row) });
			}
			// The caller's array is stored as it is, so later changes to it also change the table.
			tableData[row] = data;
			return true;
		}
	}

	/**
	 * Displays the MIFTable to the finest DebugSubsystem level
	 */
	public void showTable()
	{
		if (numRows<1 || numColumns<1) {
            dbg.finest("DmiTable.showTable() -- The table is empty");
            return;
        }
		StringBuffer sb=new StringBuffer();
		for (int i=0;i<numRows;i++) {
			String[] rowData=getRowData(i);
			for (int j=0;j<rowData.length;j++) {
				if (rowData[j]==null) {
					sb.append("<null>");
				}
				else if (rowData[j].length()>20) {
					sb.append(rowData[j].substring(0,20));
					sb.append("...");
				}
				else {
					sb.append(rowData[j]);
				}
				// j is always less than rowData.length here, so every cell is followed by a
				// newline.
				if (j<rowData.length) sb.append('\n');
			}
		}
        dbg.finest("DmiTable.showTable() -- \n{0}", new Object[] { sb });
	}

	/**
	 * Clears all stored MIF table data
	 */
	public void clear(){
		// numRows and numColumns are kept, so getRowData and getColumnData throw
		// NullPointerException after clear until setTableSize is called.
		tableData=null;
	}


}//end class
