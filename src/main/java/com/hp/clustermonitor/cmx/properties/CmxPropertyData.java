/*
 * Stores threshold settings and polling data as a global default CmxThresholds with its date, plus
 * a table from cluster name to CmxClusterData that holds per-node settings. A write through
 * setResThresholds with the cluster name "All" replaces the global default and empties the table;
 * any other name goes to a cluster entry made on first use. Threshold reads fall back to the
 * global default when the cluster, node or resource has no entry of its own. Polling data and its
 * date are set separately, and threshold writes never touch them.
 */
package com.hp.clustermonitor.cmx.properties;

import com.hp.clustermonitor.portal.PollingData;
import com.hp.clustermonitor.portal.ThresholdData;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

public class CmxPropertyData implements Serializable {

static final long serialVersionUID = -8883645061195974779L;
	/**
	 * Maps a cluster name to its CmxClusterData. Only setResThresholds adds entries, and never
	 * under "All".
	 */
	private Hashtable clusterlist;
	private CmxThresholds cmxDefault;

	private GregorianCalendar defaultDate;
	private GregorianCalendar pollDate;
	private PollingData pollData;

	public static final String ALL = "All";

	public CmxPropertyData(CmxThresholds cmxDefault, PollingData pollData, GregorianCalendar defaultDate) {
		this.cmxDefault = cmxDefault;
		this.defaultDate = defaultDate;

		this.pollData = pollData;
		// Until setPollData is called, the poll date is the same calendar object as the default
		// date.
		this.pollDate = defaultDate;

		clusterlist = new Hashtable();
	}

	public void setCmxDefault(CmxThresholds d, GregorianCalendar date) {
		cmxDefault = d;
		defaultDate = date;
	}

	public void setPollData(PollingData data, GregorianCalendar date) {
		pollData = data;
		pollDate = date;
	}

	public PollingData getPollData() {
		return pollData;
	}

	public GregorianCalendar getPollDate() {
		return pollDate;
	}

	public void setResThresholds(String clusterName, String nodeName, Vector thresholds, GregorianCalendar date) {

		if (thresholds == null)
			throw new InvalidParameterException("thresholds is null");

		if (date == null)
			throw new InvalidParameterException("date is null");

		if (clusterName == null)
			throw new InvalidParameterException("clusterName is null");

		// The match is exact and case-sensitive. Only the first ThresholdData in the vector is
		// used, and an empty vector makes firstElement throw. Clearing the table drops every
		// per-cluster override, so the new default applies to all clusters.
		if (clusterName.equals(ALL)) {
			cmxDefault = ((ThresholdData) thresholds.firstElement()).getCmxThresholds();
			defaultDate = date;
			clusterlist.clear();

		} else {

			// nodeName is not checked here; it is handed to the cluster entry as is.
			CmxClusterData cluster = (CmxClusterData) clusterlist.get(clusterName);
			if (cluster == null) {
				cluster = new CmxClusterData();
				try {
					clusterlist.put(clusterName, cluster);
				} catch (java.lang.NullPointerException e) {
					e.printStackTrace();
				}
			}
			cluster.setResThresholds(nodeName, thresholds, date);
		}

	}

	/**
	 * "All" returns the default tagged with the name "All", not resName. An unknown cluster, or a
	 * resource with no entry, returns a new ThresholdData that pairs resName with the global
	 * default.
	 */
	public ThresholdData getThresholdsFor(String clusterName, String nodeName, String resName) {

		if (clusterName == null)
			throw new InvalidParameterException("clusterName is null");

		if (clusterName.equals(ALL))
			return new ThresholdData(ALL, cmxDefault);

		CmxClusterData cluster = (CmxClusterData) clusterlist.get(clusterName);
		if (cluster == null)
			return new ThresholdData(resName, cmxDefault);

		ThresholdData temp = cluster.getThresholdsFor(nodeName, resName);
		if (temp == null)
			return new ThresholdData(resName, cmxDefault);

		return temp;

	}

	/**
	 * Unlike the three-argument overload, this returns null for a cluster with no entry, and "All"
	 * is not special-cased, so "All" always gives null.
	 */
	public CmxNodeData getThresholdsFor(String clusterName, String nodeName) {

		if (clusterName == null)
			throw new InvalidParameterException("clusterName is null");

		CmxClusterData cluster = (CmxClusterData) clusterlist.get(clusterName);
		if (cluster == null)
			return null;

		return cluster.getThresholdsFor(nodeName);

	}

	/**
	 * Returns the global default when the cluster has no entry or its entry's defaults are null.
	 */
	public CmxThresholds getDefaultsFor(String clusterName) {

		if (clusterName == null)
			throw new InvalidParameterException("clusterName is null");

		CmxClusterData cluster = (CmxClusterData) clusterlist.get(clusterName);

		if (cluster == null)
			return cmxDefault;

		CmxThresholds defaults = cluster.getDefaults();

		if (defaults == null)
			return cmxDefault;

		return defaults;
	}

	/**
	 * "All" and unknown clusters give the date of the global default; otherwise the cluster entry
	 * decides the date for nodeName.
	 */
	public GregorianCalendar getDate(String clusterName, String nodeName) {
		if (clusterName == null)
			throw new InvalidParameterException("clusterName is null");

		if (clusterName.equals(ALL))
			return defaultDate;

		CmxClusterData cluster = (CmxClusterData) clusterlist.get(clusterName);

		if (cluster == null)
			return defaultDate;

		return cluster.getDate(nodeName);
	}

}
