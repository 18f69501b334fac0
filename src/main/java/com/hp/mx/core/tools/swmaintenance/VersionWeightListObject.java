package com.hp.mx.core.tools.swmaintenance;

import com.hp.mx.core.querymanager.criteria.SWComponentObject;

/**
 * One version of a software component (key name, package OS key and division key) with its
 * weight in the version weight table; -1 means the version has no weight yet.
 */
public class VersionWeightListObject
{
	private String keyName;
	private String osKey;
	private String divisionKey;
	private String version;
	private int weight;

	public VersionWeightListObject(String keyName, String osKey, String divisionKey, String version, int weight)
	{
		this.keyName = keyName;
		this.osKey = osKey;
		this.divisionKey = divisionKey;
		this.version = version;
		this.weight = weight;
	}

	/**
	 * The key of one version in the weight table: the component's weight table key, a '^' and the
	 * version, all in lower case. Example: key "Foo", os "W", no division, version "1.2" gives
	 * "foo^w^^1.2".
	 */
	public static String makeHashKey(String keyName, String osKey, String divisionKey, String version)
	{
		// A null version counts as "", so it gives "foo^w^^" in the example above.
		if (version == null)
			version = "";
		// Only the version is lower-cased here. Versions that differ only in case share one key
		// and therefore one weight in SWVerWeightTable.
		return SWComponentObject.makeWeightTableHashKey(keyName, osKey, divisionKey) + "^" + version.toLowerCase();
	}

	public String getHashKey()
	{
		return makeHashKey(keyName, osKey, divisionKey, version);
	}

	public String getKeyName()
	{
		return keyName;
	}

	public String getOsKey()
	{
		return osKey;
	}

	public String getDivisionKey()
	{
		return divisionKey;
	}

	public String getVersion()
	{
		return version;
	}

	public int getWeight()
	{
		return weight;
	}

	public void setWeight(int weight)
	{
		this.weight = weight;
	}
}
