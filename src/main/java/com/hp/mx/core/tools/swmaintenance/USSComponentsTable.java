package com.hp.mx.core.tools.swmaintenance;

import com.hp.mx.core.querymanager.criteria.SWComponentObject;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The table of the components selected on the software update page: one row per component, in
 * install order, with its name, the selected version, the operating system and the division. It
 * also keeps the row the user selected.
 */
public class USSComponentsTable
{
	private static final String[] COLUMN_NAMES = { "Name", "Version", "Operating System", "Division" };

	/**
	 * Each row is an Object[] holding the values in COLUMN_NAMES order.
	 */
	private Vector rows = new Vector(1);
	private int currentRow = 0;

	private AbstractTableModel tableModel = new AbstractTableModel()
	{
		public int getRowCount()
		{
			return rows.size();
		}

		public int getColumnCount()
		{
			return COLUMN_NAMES.length;
		}

		public String getColumnName(int column)
		{
			return COLUMN_NAMES[column];
		}

		public Object getValueAt(int row, int column)
		{
			return ((Object[]) rows.get(row))[column];
		}
	};

	public USSComponentsTable()
	{
	}

	public AbstractTableModel getUSSComponentsTableModel()
	{
		return tableModel;
	}

	/**
	 * Refills the table from the SWComponentObject list.
	 */
	public void populateUSSComponentTable(Vector components)
	{
		rows = new Vector(components.size());
		for (int i = 0; i < components.size(); i++)
		{
			SWComponentObject swObj = (SWComponentObject) components.get(i);
			String version = "";
			int selected = swObj.getSelectedVersion();
			// A selected index outside the version list, such as -1 when nothing is selected,
			// shows an empty version.
			if ((selected >= 0) && (selected < swObj.getVersions().size()))
				version = swObj.getVersion(selected).getVersion();
			rows.add(new Object[] { swObj.getSWName(), version, swObj.getOSName(), swObj.getDivision() });
		}
		// This keeps the current row inside the table. With 3 rows and current row 5, it becomes
		// 2; an empty table gives 0.
		if (currentRow >= rows.size())
			currentRow = Math.max(rows.size() - 1, 0);
		// Listeners must be told after rows is replaced, so the view reads the new rows.
		tableModel.fireTableDataChanged();
	}

	public int getCurrentRowIndex()
	{
		return currentRow;
	}

	public void setCurrentRow(int row)
	{
		// The row is not checked against the table size.
		currentRow = row;
	}
}
