/*
 * Resolves one node's thresholds from CmxPropertyData when it is built, keeping the cluster's
 * defaults and the node's data. Each getter looks up resName in the node data and uses the cluster
 * defaults when there is no node data or no entry for that resource. Later changes to the
 * CmxPropertyData that replace these objects are not seen.
 */
package com.hp.clustermonitor.cmx.properties;

import com.hp.clustermonitor.portal.ThresholdData;

import java.io.Serializable;

public class NodeThresholds implements Serializable {

	CmxThresholds defaults;
	CmxNodeData nodeData;

	/**
	 * clusterName must not be null, or getDefaultsFor throws InvalidParameterException.
	 */
	public NodeThresholds(CmxPropertyData data, String clusterName, String nodeName) {
		defaults = data.getDefaultsFor(clusterName);
		nodeData = data.getThresholdsFor(clusterName, nodeName);
	}

	/**
	 * All four getters follow the same fallback order and differ only in which level they read.
	 */
	public int getCriticalReset(String resName) {
		if (nodeData == null)
			return defaults.getIntCriticalReset();

		ThresholdData temp = nodeData.getThresholdsFor(resName);
		if (temp == null)
			return defaults.getIntCriticalReset();

		return temp.getIntCriticalReset();
	}

	public int getCritical(String resName) {
		if (nodeData == null)
			return defaults.getIntCritical();

		ThresholdData temp = nodeData.getThresholdsFor(resName);
		if (temp == null)
			return defaults.getIntCritical();

		return temp.getIntCritical();
	}

	public int getWarningReset(String resName) {
		if (nodeData == null)
			return defaults.getIntWarningReset();

		ThresholdData temp = nodeData.getThresholdsFor(resName);
		if (temp == null)
			return defaults.getIntWarningReset();

		return temp.getIntWarningReset();
	}

	public int getWarning(String resName) {
		if (nodeData == null)
			return defaults.getIntWarning();

		ThresholdData temp = nodeData.getThresholdsFor(resName);
		if (temp == null)
			return defaults.getIntWarning();

		return temp.getIntWarning();
	}
}
