/*
 * Holds one queued change for a sender: a row range, a change type and the row data collected for
 * it. combine extends an entry in place only when the type matches and the existing range reports
 * the new rows as contiguous, then appends any new row data to this entry.
 */
package com.hp.mx.core.querymanager.datamodel;

import java.util.Enumeration;
import java.util.Vector;

public class RangeChange
{
	IntRange rangeOfChange;
	Vector changes = new Vector();
	int type;

	public RangeChange(int firstRow, int lastRow, int type, Vector changes)
	{
		this.type = type;
		this.changes = changes;
		rangeOfChange = new IntRange(firstRow, lastRow);
	}

	public boolean combine(int firstRow, int lastRow, int type, Vector moreChanges)
	{
		if (this.type != type) {
			return false;
		}
		boolean merged = rangeOfChange.contiguous(firstRow, lastRow);
		if (merged && moreChanges != null) {
			Enumeration e = moreChanges.elements();
			while (e.hasMoreElements()) {
				Object o = e.nextElement();
				changes.addElement(o);
			}
		}
		return merged;
	}

	public int getType()
	{
		return type;
	}

	public IntRange getRange()
	{
		return rangeOfChange;
	}

	public Vector getChanges()
	{
		return changes;
	}
}
