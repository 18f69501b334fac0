package com.hp.mx.core.tools.swmaintenance;

import com.hp.mx.core.querymanager.criteria.SWComponentObject;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The version weight table: for each software component (key name, package OS key, division key)
 * the versions the repository has put in order, each with its weight. A newer version has a
 * higher weight; the oldest version of a component has weight 1. The table is filled from the
 * sorted version lists that the repository returns.
 */
public class SWVerWeightTable
{
	static DebugSubsystem swDeploymentDebug = new DebugSubsystem(SWVerWeightTable.class);

	/** version hash key (VersionWeightListObject.makeHashKey) to its Integer weight */
	private static Hashtable weightHash = new Hashtable();

	/** component weight table key (SWComponentObject.makeWeightTableHashKey) to the component */
	private static Hashtable swObjHash = new Hashtable();

	/**
	 * @return the weight of the version, or -1 when the table holds none for it
	 */
	public static int getWeightFromHash(String hashKey)
	{
		Integer weight = (Integer) weightHash.get(hashKey);
		if (weight == null)
			return -1;
		return weight.intValue();
	}

	/**
	 * @return the component with all its weighted versions, or null when it is not in the table
	 */
	public static SWComponentObject getSWObjFromHash(String weightTableHashKey)
	{
		return (SWComponentObject) swObjHash.get(weightTableHashKey);
	}

	/**
	 * Takes the complete version list of one component, in the order the repository sorted it,
	 * oldest first, and stores the weight of each version by its place in the list. The
	 * component's entry is replaced, so versions no longer listed lose their weight.
	 *
	 * @param versionList VersionWeightListObject items that all belong to the same component
	 */
	public static synchronized void addWeightsFromVersionList(Vector versionList)
	{
		if ((versionList == null) || (versionList.size() == 0))
			return;

		// The first item decides which component the list belongs to; the other items are expected
		// to carry the same key name, OS key and division key.
		VersionWeightListObject first = (VersionWeightListObject) versionList.get(0);
		String keyName = (first.getKeyName() == null) ? "" : first.getKeyName();
		String tableKey = SWComponentObject.makeWeightTableHashKey(keyName, first.getOsKey(), first.getDivisionKey());

		// drop the weights of the versions stored for this component before
		SWComponentObject oldObj = (SWComponentObject) swObjHash.get(tableKey);
		if (oldObj != null)
		{
			Vector oldVersions = oldObj.getVersions();
			for (int i = 0; i < oldVersions.size(); i++)
			{
				SWComponentObject.WeightedVersion wVer = (SWComponentObject.WeightedVersion) oldVersions.get(i);
				// The old keys are built from the same parts the loop below uses, so every weight
				// stored for this component before is found and removed.
				weightHash.remove(VersionWeightListObject.makeHashKey(keyName, first.getOsKey(), first.getDivisionKey(), wVer.getVersion()));
			}
		}

		SWComponentObject swObj = null;
		int weight = 0;
		for (int i = 0; i < versionList.size(); i++)
		{
			VersionWeightListObject verObj = (VersionWeightListObject) versionList.get(i);
			String version = verObj.getVersion();
			String hashKey = VersionWeightListObject.makeHashKey(keyName, verObj.getOsKey(), verObj.getDivisionKey(), version);
			// a version listed twice keeps its first place
			if (weightHash.containsKey(hashKey))
				continue;
			weight++;
			verObj.setWeight(weight);
			weightHash.put(hashKey, new Integer(weight));
			if (swObj == null)
			{
				// The first version stored creates the component entry with weight 1; each later
				// version is added to that entry.
				swObj = new SWComponentObject(keyName, verObj.getOsKey(), verObj.getDivisionKey(), version, weight);
			}
			else
			{
				swObj.addVersion(version, "", false);
				swObj.getVersion(version).setWeight(weight);
			}
		}
		swObjHash.put(tableKey, swObj);
		DebugOutput.log(swDeploymentDebug, 30, "SWVerWeightTable - " + weight + " weighted versions for " + tableKey);
	}

	/**
	 * Helper method to close the result set and statement and release the DB connection back
	 * into the pool. Any of the three may be null.
	 */
	public static void closeConnection(Connection myConnection, Statement stmt, ResultSet rSet)
	{
		try
		{
			if (rSet != null)
				rSet.close();
			if (stmt != null)
				stmt.close();
		}
		catch (SQLException sqle)
		{
			DebugOutput.log(swDeploymentDebug, 5, "SWVerWeightTable.Close connection error " + sqle);
		}
		finally
		{
			// The connection is released in finally, so it goes back to the pool even when closing
			// the result set or the statement fails.
			if (myConnection != null)
			{
				try
				{
					DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
				}
				catch (SQLException sqle)
				{
					DebugOutput.log(swDeploymentDebug, 5, "SWVerWeightTable.Release connection error " + sqle);
				}
			}
		}
	}
}
