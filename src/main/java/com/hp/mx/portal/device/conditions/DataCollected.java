/*
 * Reports a node as data-collected when the data collector has a last-collection time for it; a
 * null time gives false.
 */
package com.hp.mx.portal.device.conditions;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.tools.datacollection.DataCollectorComponent;

import java.util.Date;

public class DataCollected implements SystemPageConditionIF {

	/**
	 * Returns true if the device has already been DataCollected
	 */
	public boolean meetsCondition(MxNode node) {
		Date lastDcDate = DataCollectorComponent.getDeviceLastCollectedTime(node);
		if (lastDcDate==null) {
			return false;
		}
		return true;
	}

}
