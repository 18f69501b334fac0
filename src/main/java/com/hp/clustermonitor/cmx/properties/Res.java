/*
 * equals is true only for a ThresholdData with the same resource name, never for another Res.
 */
package com.hp.clustermonitor.cmx.properties;

import com.hp.clustermonitor.portal.ThresholdData;

class Res {

	private String resName;

	public Res(String resName) {
		this.resName = resName;
	}

	public boolean equals(Object obj) {
		if (obj instanceof ThresholdData) {
			ThresholdData data = (ThresholdData) obj;
			return resName.equals(data.getResName());
		}
		return false;
	}
}
