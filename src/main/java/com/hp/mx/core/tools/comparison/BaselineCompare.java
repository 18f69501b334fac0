package com.hp.mx.core.tools.comparison;

import com.hp.mx.core.repository.MxResultSet;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;

/**
 * purpose - given a list of matching tables for different snapshots, query the data from the tables and compare each
 * snapshot to a base one
 * 
 */

class BaselineCompare
{

	/**
	 * debug output
	 */
	public static DebugSubsystem SnapReports = DebugOutput.getDebugSubsystem("SnapshotReport");

	/**
	 * Constructor
	 * 
	 * 
	 */
	public BaselineCompare()
	{
	}

	/**
	 * compare data in passed object contents and push results into it
	 * 	Remember, the data contained in compareData is all for the same table with different snapshots.
	 *
	 */
	public void compare(DataForCompare compareData)
	{

		DebugOutput.log(SnapReports, 15, "BaselineCompare/compare starts \n");

		// validate passed data
		if (compareData == null)
		{
			RuntimeException re = new RuntimeException("Null value for compare data");
			re.printStackTrace(System.err);
			throw re;
		}

		// from now unitl end of function, pull the results out of compareData's snapshot list. The first one is the
		// base to which all others compare

		int numOfSnapshots = compareData.getNumberOfSnapshots();
		DebugOutput.log(SnapReports, 15, "BaselineCompare/compare # of snapshot=" + numOfSnapshots + "\n");

		// The first entry is the base every other snapshot is compared to; an empty list fails
		// here on get(0).
		List snapshots = compareData.getSnapshots();
		MxResultSet baseSnapShot = (MxResultSet) snapshots.get(0);

		// there is one column of data that the records in this table are sorted on. Find the column number of that
		// column

		String sortedColumnName = compareData.getSortedColumnName();

		// A blank or unknown column name makes findColumn fail, which getColumnIndex turns into
		// -1, meaning the table has no sort key.
		int sortedColumnIndex = getColumnIndex(baseSnapShot, sortedColumnName);

		// This is true only when every snapshot has exactly as many rows as the base, for example
		// 3, 3, 3; a single mismatch clears it.
		boolean sameRecordSize = true;
		for (int index = 1; index < numOfSnapshots; index++)
		{
			MxResultSet current = (MxResultSet) snapshots.get(index);
			if (baseSnapShot.numberOfRows() != current.numberOfRows())
			{
				sameRecordSize = false;
			}
		}

		DebugOutput.log(SnapReports, 15, "BaselineCompare/compare sameRecordsize=" + sameRecordSize + "\n");

		// now check for special cases that can be done faster once we know the
		// conditions are correct

		if ((sameRecordSize == true) && (baseSnapShot.numberOfRows() == 0))
		{
			DebugOutput.log(SnapReports, 15, "BaselineCompare/compare all snapshots have no data for this table \n");
			// With no rows in any snapshot there is one difference slot, since DataForCompare
			// sizes the array to at least 1, and it is marked as having no data at all.
			compareData.differences[0] = new MxDiffRecObj(compareData.getTableName(),
					compareData.getNumberOfSnapshots());
			compareData.differences[0].setNoDataAtAll();
			return;
		}
		else if ((sameRecordSize == true) && (baseSnapShot.numberOfRows() == 1))
		{
			DebugOutput.log(SnapReports, 15, "BaselineCompare/compare Single row of data in each snapshot to compare \n");
			CompareDataRow rowCompare = new CompareDataRow(compareData);
			rowCompare.singleRowCompare();
		}

		else if ((sameRecordSize == true) && (sortedColumnIndex == -1))
		{
			DebugOutput.log(SnapReports, 15, "each snapshot has " + baseSnapShot.numberOfRows() + " rows");
			CompareDataRow rowCompare = new CompareDataRow(compareData);
			rowCompare.rowToRowCompare();
		}

		else if ((baseSnapShot.numberOfRows() == 0))
		{
			DebugOutput.log(SnapReports, 15, "base has 0 rows, some snapshot has 1 or more rows. use extrarecordscompare ");
			CompareDataRow rowCompare = new CompareDataRow(compareData);
			rowCompare.extraRecordsCompare();

		}

		else if (sortedColumnIndex != -1)
		{

			DebugOutput.log(SnapReports, 15, "Snapshots have different row count for table and the data is sorted");
			CompareDataRow rowCompare = new CompareDataRow(compareData);
			rowCompare.sortedRowCompare();
		}
		else
		{

			// Reached only with differing row counts and no key column, so each snapshot is
			// handled by positional pairing.
			new CompareDataRow(compareData).variableRowCompare();
		}

	}// end of function

	/**
	 * 
	 * @param mrs result set to search
	 * @param s column name
	 * @return index of the column, or -1 if it cannot be found
	 */
	private int getColumnIndex(MxResultSet mrs, String s)
	{

		try
		{
			return mrs.findColumn(s);
		}
		catch (Exception e)
		{
			// Any lookup failure, including a blank name, means the table has no sorted column.
			return -1;
		}
	}

}// end of class
