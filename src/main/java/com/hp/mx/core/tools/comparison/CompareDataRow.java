package com.hp.mx.core.tools.comparison;

import com.hp.mx.core.repository.MxResultSet;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;

/**
 * purpose - compare rows of data contained in fields of data contained in result set recep records and reduce the field
 * differences
 * 
 */

public class CompareDataRow
{

	/**
	 * a compare lists of rows of data contained in result sets
	 */
	private DataForCompare compareData;

	/**
	 * debug output
	 */
	public static DebugSubsystem SnapReports = DebugOutput.getDebugSubsystem("SnapshotReport");

	/**
	 * constructor
	 * 
	 * @param dfc a list of list of records
	 */
	public CompareDataRow(DataForCompare dfc)
	{

		DebugOutput.log(SnapReports, 15, "CompareDataRow/CompareDataRow starts \n");

		if (dfc == null)
		{
			RuntimeException re = new RuntimeException("null parameter for constructor");
			re.printStackTrace(System.err);
			throw re;
		}
		else
		// this value cannot be unknown
		{
			compareData = dfc;
		}
	}// end of constructor

	/**
	 * compares each snapshot to the base, choosing the algorithm by the row counts
	 */
	public void variableRowCompare()
	{
		DebugOutput.log(SnapReports, 15, "CompareDataRow/variableRowCompare starts \n");
		// The difference slots must exist before any compare writes into differences[...].
		createDifferenceNames();

		List snapshots = compareData.getSnapshots();
		MxResultSet base = (MxResultSet) snapshots.get(0);
		for (int i = 1; i < snapshots.size(); i++)
		{
			MxResultSet snapshot = (MxResultSet) snapshots.get(i);

			// will need to know which snapshot # we are on

			if (base.numberOfRows() == snapshot.numberOfRows())
			{
				rowsEqualCompare(base, snapshot, i);
			}

			if (base.numberOfRows() > snapshot.numberOfRows())
			{
				baseHasMoreRowsCompare(base, snapshot, i);
			}

			if (base.numberOfRows() < snapshot.numberOfRows())
			{
				baseHasFewerRowsCompare(base, snapshot, i);
			}
		}
	}

	/**
	 * for the case where the base set has no records. The entire table is a new snapshot. There are 1 or more result
	 * sets with records.
	 *
	 */
	public void extraRecordsCompare()
	{
		List snapshots = compareData.getSnapshots();

		DebugOutput.log(SnapReports, 15, "CompareDataRow/extraRecordsCompare starts \n");

		// This only prints a trace and does not throw, so execution carries on regardless.
		if (((MxResultSet) snapshots.get(0)).getColumnNumber() == 0)
		{
			RuntimeException re = new RuntimeException("only call this method when the base snapshot has 0 data");
			re.printStackTrace(System.out);
		}

		// now process all snapshots that have data

		for (int snapshotNumber = 1; snapshotNumber < snapshots.size(); snapshotNumber++)
		{
			MxResultSet data = (MxResultSet) snapshots.get(snapshotNumber);
			// The cursor is moved to the first row so the extra-record loop starts there; an empty
			// set is skipped inside recordExtraSnapshotRecords.
			data.first();

			recordExtraSnapshotRecords(data, snapshotNumber);
		}
	}

	/**
	 * different hardware cannot be tracked by key, just a list of what's in this snapshot. by definition, only one row
	 * of data present for each snapshot.
	 *  Remember that there is only a single snapshot in each result set
	 */
	public void singleRowCompare()
	{
		DebugOutput.log(SnapReports, 15, "CompareDataRow/singleRowCompare starts \n");
		createDifferenceNames();

		List snapshots = compareData.getSnapshots();
		MxResultSet baseData = (MxResultSet) snapshots.get(0);
		baseData.first();

		// iterate through the list and compare each item to the first one

		for (int currentSnapshot = 1; currentSnapshot < snapshots.size(); currentSnapshot++)
		{
			MxResultSet compareToData = (MxResultSet) snapshots.get(currentSnapshot);
			compareToData.first();

			// assume there is only one row of each

			compareFields(baseData, compareToData, compareData.differences[0], currentSnapshot);

		} // end of loop to next snapshot
	}// end of singleRowCompare()

	/**
	 * basic algorithm for tables that do no have any key fields.general row by row compare
	 */
	public void rowToRowCompare()
	{
		DebugOutput.log(SnapReports, 15, "CompareDataRow/rowToRowCompare starts \n");
		createDifferenceNames();

		List snapshots = compareData.getSnapshots();
		MxResultSet base = (MxResultSet) snapshots.get(0);
		for (int i = 1; i < snapshots.size(); i++)
		{
			rowsEqualCompare(base, (MxResultSet) snapshots.get(i), i);
		}
	}

	/**
	 * both snapshots have the same number of rows compare each row to base row
	 * 
	 * @param base
	 * @param snapshot
	 * @param snapshotNumber
	 */
	private void rowsEqualCompare(MxResultSet base, MxResultSet snapshot, int snapshotNumber)
	{

		DebugOutput.log(SnapReports, 15, "CompareDataRow/rowsEqualCompare starts \n");

		// base set is identical of # of rows to snapshot. But, do they have
		// same data? Best to assume they do not.

		base.first();
		snapshot.first();
		for (int i = 0; i < base.numberOfRows(); i++)
		{
			// The slot is chosen by the base cursor row, so the base cursor and the differences
			// array have to stay aligned.
			compareFields(base, snapshot, compareData.differences[base.currentRow()], snapshotNumber);
			base.next();
			snapshot.next();
		}
	}

	/**
	 * base set has more rows than this snapshot set. The problem is that if we match them up in order, we may incorrect
	 * missing records. If the rows are of a table with a key field, much better to match by key field.
	 */
	private void baseHasMoreRowsCompare(MxResultSet base, MxResultSet snapshot, int snapshotNumber)
	{
		DebugOutput.log(SnapReports, 15, "CompareDataRow/baseHasMoreRowsCompare starts \n");

		base.first();
		snapshot.first();

		// Rows are paired by position up to the shorter snapshot; the base rows left over are
		// marked missing.
		for (int i = 0; i < snapshot.numberOfRows(); i++)
		{
			compareFields(base, snapshot, compareData.differences[base.currentRow()], snapshotNumber);
			base.next();
			snapshot.next();
		}
		// The base cursor now sits on the first row that has no partner.
		recordMissingSnapshotRecords(base, snapshotNumber);
	}

	/**
	 * base set has fewer rows than this snapshot set. If we compare row by row, then some matching rows may erroneously
	 * end up in extra rows collection. If this table has a unique data field, then we would like to compare row field
	 * values for rows with the same value in that field.
	 */
	private void baseHasFewerRowsCompare(MxResultSet base, MxResultSet snapshot, int snapshotNumber)
	{
		DebugOutput.log(SnapReports, 15, "CompareDataRow/baseHasFewerRowsCompare starts \n");

		// phase one, compare the shorter list to the beginning of the longer
		// list
		base.first();
		snapshot.first();

		for (int i = 0; i < base.numberOfRows(); i++)
		{
			compareFields(base, snapshot, compareData.differences[base.currentRow()], snapshotNumber);
			base.next();
			snapshot.next();
		}

		// phase two, deal with the rest of the longer list
		recordExtraSnapshotRecords(snapshot, snapshotNumber);
	}

	/**
	 * the rows take the same sort order, and the snapshots have different set sizes -- some rows in snapshots do not
	 * match any row in the base set
	 * 
	 * 
	 */
	public void sortedRowCompare()
	{

		List snapshots = compareData.getSnapshots();
		MxResultSet base = (MxResultSet) snapshots.get(0);
		createDifferenceNames();

		for (int i = 1; i < snapshots.size(); i++)
		{
			compareBaseAndSnapshot(base, (MxResultSet) snapshots.get(i), i);
		}
	}

	private void compareBaseAndSnapshot(MxResultSet base, MxResultSet snapshot, int snapShotNumber)
	{

		DebugOutput.log(SnapReports, 15, "CompareDataRow/compareBaseAndSnapshot starts \n");

		base.first();
		// If first() returns false the snapshot is empty, so every base row is missing from it.
		if (snapshot.first() == false)
		{
			// no records in snapshot!

			recordMissingSnapshotRecords(base, snapShotNumber);
			return;
		}

		boolean moreBaseRecords = true;
		boolean moreSnapRecords = true;

		// must find the column named in sortedCompare column and use it to get
		// the value.
		// Should be done just one time before this function.

		String sortedColumn = FieldParser.getUniqueFields(compareData.getTableName());
		int snapSortedColumn = snapshot.findColumn(sortedColumn);
		int baseSortedColumn = base.findColumn(sortedColumn);

		// This is a merge walk that relies on both sets being sorted ascending on the key,
		// compared with case and surrounding spaces ignored.
		while (moreBaseRecords && moreSnapRecords)
		{

			String matchData = base.getString(baseSortedColumn).trim();
			String snapData = snapshot.getString(snapSortedColumn).trim();

			// When the keys are equal, the rows are compared and both cursors move forward.
			if (matchData.compareToIgnoreCase(snapData) == 0)
			{
				compareFields(base, snapshot, compareData.differences[base.currentRow()], snapShotNumber);
				moreBaseRecords = base.next();
				moreSnapRecords = snapshot.next();
			}
			// When the base key is smaller, that base row has no match in the snapshot.
			if (matchData.compareToIgnoreCase(snapData) < 0)
			{
				// base doesn't match, next base record

				compareData.differences[base.currentRow()].setMissing(snapShotNumber);

				moreBaseRecords = base.next();
			}
			// When the snapshot key is larger in the other direction, the snapshot row is extra;
			// it is stored as its full record string.
			if (matchData.compareToIgnoreCase(snapData) > 0)
			{
				// snapshot doesn't match, next snap record
				compareData.extraRecords.setExtraMsg(snapShotNumber, snapshot.recordAsString());
				moreSnapRecords = snapshot.next();
			}
		}
		// if one set has records and the other set doesn't, handle that case

		if (moreBaseRecords == true && moreSnapRecords != true)
		{
			// more base records
			recordMissingSnapshotRecords(base, snapShotNumber);
		}

		if (moreBaseRecords != true && moreSnapRecords == true)
		{
			// more snapshot records
			recordExtraSnapshotRecords(snapshot, snapShotNumber);
		}
	}// end of compareBaseAndSnapshot

	private void compareFields(MxResultSet baseData, MxResultSet compareToData, MxDiffRecObj differences,
			int snapshotNumber)
	{

		// assume # of fields to compare is the same in the base as the compared
		// to list

		int numberOfFields = baseData.getColumnNumber();
		List ignoreFields = compareData.getNoCompareFields();

		DebugOutput.log(SnapReports, 15, "CompareDataRow/compareFields starts, #fields=" + numberOfFields + " \n");

		for (int field = 0; field < numberOfFields; field++)
		{

			String columnName = baseData.getColumnName(field);

			// Ignored names are matched in lowercase; the defaults are "devicekey" and
			// "snapshotid".
			if (ignoreFields.contains(columnName.toLowerCase()) == false)
			{

				String baseString = baseData.getString(field);

				// A real SQL null becomes "no_data", so it differs from an empty string.
				if (baseString == null)
				{
					baseString = "no_data";
				}

				String compareString = compareToData.getString(field);

				if (compareString == null)
				{
					compareString = "no_data";
				}

				DebugOutput.log(SnapReports, 15, "CompareDataRow/compareFields colname=" + columnName + " base = " + baseString
						+ " cString=" + compareString + "\n");

				// treat null ("" | "null" | "NULL") data as equal

				if (baseString.toUpperCase().compareTo("NULL") == 0)
				{
					baseString = "";
				}
				if (compareString.toUpperCase().compareTo("NULL") == 0)
				{
					compareString = "";
				}

				if (baseString.compareTo(compareString) != 0)
				{
					// A field is recorded only when the values differ, with the base value and
					// this snapshot's value.
					MxDiffFieldObj fieldDiff = differences.addField(columnName, baseString);
					fieldDiff.setFieldVal(snapshotNumber, compareString);
				}
			} // end of if this field is compared field

		}
	}

	/**
	 * Marks the current base row and every row after it as missing; the caller must leave the
	 * cursor on a valid row.
	 */
	private void recordMissingSnapshotRecords(MxResultSet base, int snapShotNumber)
	{
		boolean moreRows = true;

		while (moreRows)
		{
			compareData.differences[base.currentRow()].setMissing(snapShotNumber);
			moreRows = base.next();
		} // end of while for another base record
	} // end of recordMissingSnapshotRecords

	private void recordExtraSnapshotRecords(MxResultSet snapshot, int snapShotNumber)
	{
		boolean moreRows = true;

		// Without this check the loop would record one bogus extra row for an empty snapshot.
		if (snapshot.numberOfRows() == 0)
		{
			moreRows = false; // there is no data in this template
		}

		while (moreRows)
		{
			compareData.extraRecords.setExtraMsg(snapShotNumber, snapshot.recordAsString());
			moreRows = snapshot.next();
		} // end of while for another snapshot record
	}// end of recordExtraSnapshotRecords

	/**
	 * 
	 * @param r result set to search
	 * @return column number of the table's sorted column
	 */
	private int getSortedColumnNumber(MxResultSet r)
	{

		String sortedColumn = FieldParser.getUniqueFields(compareData.getTableName());
		return r.findColumn(sortedColumn);
	}

	private void createDifferenceNames()
	{

		List snapshots = compareData.getSnapshots();

		DebugOutput.log(SnapReports, 15, "CompareDataRow/createDifferenceNames starts size=" + snapshots.size() + " \n");

		if (snapshots == null || snapshots.size() <= 0)
		{
			return;
		}

		MxResultSet base = (MxResultSet) snapshots.get(0);

		// A blank key name makes findColumn fail, and callers need the -1 result that
		// DataForCompare reaches by a different path.
		int sortedColumn = getSortedColumnNumber(base);

		String extension = "";
		// after this point, sortedColumn should have -1 if
		// there is no column of keys and >= 0 if there is.

		if (sortedColumn >= 0)
		{
			extension = base.getString(sortedColumn).trim();
		}

		base.first();

		DebugOutput.log(SnapReports, 15, " base row=" + base.numberOfRows() + " sortedColumn=" + sortedColumn + "\n");
		for (int i = 0; i < base.numberOfRows(); i++)
		{
			// create a unique name based on row data

			if (sortedColumn >= 0)
			{
				extension = base.getString(sortedColumn).trim();
			}

			// substring(2) drops the first two characters of the table name, so "R_CPU" plus key
			// "Intel" becomes "CPU - Intel". Without a key the suffix is empty.
			compareData.differences[i] = new MxDiffRecObj(compareData.getTableName().substring(2) + " - " + extension,
					snapshots.size());
			base.next();

			DebugOutput.log(SnapReports, 15, "CompareDataRow/createDifferenceNames name=" + extension + "  i=" + i + " sortedColumn="
					+ sortedColumn + " \n");
		}

		// Other methods expect the cursor to start on the first row, so it is reset after walking
		// the base.
		base.first(); // remember; other methods assume cursor starts and ends

		// with first element.

	} // end of createDifferenceNames

}// end of class
