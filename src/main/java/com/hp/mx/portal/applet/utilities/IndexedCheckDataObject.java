package com.hp.mx.portal.applet.utilities;

import java.io.Serializable;

/**
 * IndexedCheckDataObject
 *
 * One value that can be checked in a criteria selection tree: a numeric index
 * (the value stored in the database), its string id (the name that is saved
 * with a query) and the label that is shown to the user.
 */

public class IndexedCheckDataObject implements Serializable {

	/** the numeric value */
	private int index;

	/** the string id of the value */
	private String indexStr;

	/** the text shown for the value */
	private String label;

	/**
	 * @param index the numeric value
	 * @param indexStr the string id of the value
	 * @param label the text shown for the value
	 */
	public IndexedCheckDataObject(int index, String indexStr, String label) {
		this.index = index;
		this.indexStr = indexStr;
		this.label = label;
	}

	/**
	 * Makes a value that is shown by its string id.
	 */
	public IndexedCheckDataObject(int index, String indexStr) {
		// The string id doubles as the label, so toString shows the id.
		this(index, indexStr, indexStr);
	}

	public int getIndex() {
		return index;
	}

	public String getIndexStr() {
		return indexStr;
	}

	/**
	 * @return the text shown for the value
	 */
	public String toString() {
		// Lists and trees show this label, not the index or the id. It is null if null was given.
		return label;
	}
}
