package com.hp.mx.portal.applet.browsersidedatabase;

import java.io.Serializable;
import java.util.Vector;

/**
 * BrowserResultSet
 *
 * The rows of a database query held in memory, so that they can be read after
 * the connection is released (and sent to the browser side). Each row is a
 * Vector of the column values. Like a JDBC result set the cursor starts before
 * the first row, next() moves it on, and columns are numbered from 1.
 */

public class BrowserResultSet implements Serializable {

	/** the rows; each one a Vector of column values */
	private Vector rows;

	/** the index of the current row; -1 before the first row */
	private int current = -1;

	/**
	 * @param rows the rows of the result, each a Vector of column values
	 */
	public BrowserResultSet(Vector rows) {
		// With null rows, next() returns false at once. The given Vector is kept, not copied, so
		// later changes to it show here.
		this.rows = (rows != null) ? rows : new Vector();
	}

	/**
	 * Moves the cursor to the next row.
	 *
	 * @return true when the cursor is on a row, false when the rows are used up
	 */
	public boolean next() {
		// The cursor stops at rows.size(). With 2 rows, next() returns true, true, false, false,
		// and further calls go on returning false.
		if (current < rows.size()) {
			current++;
		}
		return current < rows.size();
	}

	/**
	 * Gets a value of the current row.
	 *
	 * @param column the column number, from 1
	 * @return the value of the column
	 * @throws IllegalStateException when the cursor is not on a row
	 * @throws ArrayIndexOutOfBoundsException when the row has no such column
	 */
	public Object getObject(int column) {
		if (current < 0 || current >= rows.size()) {
			throw new IllegalStateException("BrowserResultSet: no current row");
		}
		Vector row = (Vector) rows.elementAt(current);
		// Column 0 gives elementAt(-1) and throws ArrayIndexOutOfBoundsException.
		return row.elementAt(column - 1);
	}
}
