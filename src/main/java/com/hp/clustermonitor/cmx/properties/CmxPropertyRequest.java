/*
 * Carries one request to get or set properties of a cluster or node. It holds flags for whether
 * polling and thresholding are involved, a PropertyData payload added by setPropertyData, and a
 * save status and two one-way markers set while the request is handled. The save time is kept as a
 * Date taken from the given calendar. getDate builds a new calendar on each call, so changing that
 * calendar does not change the request.
 */
package com.hp.clustermonitor.cmx.properties;

import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.portal.PollingData;
import com.hp.clustermonitor.portal.PropertyData;

import java.io.Serializable;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class CmxPropertyRequest implements Serializable {
	/**
	 * Values for requestType. The constructor stores any int without checking it.
	 */
	public static final int GET = 2;
	public static final int SET = 1;

	/**
	 * Values for saveStatus; setSaveStatus also accepts any int. DEVICE_DELETED is separate from
	 * the deviceDeleted flag, and nothing here keeps the two in step.
	 */
	public static final int SAVE_SUCCEED = 1;
	public static final int SAVE_FAILED = 2;
	public static final int DEVICE_DELETED = 3;

	private int requestType;
	private String clusterName;
	private String clusterIp;
	private String nodeName;
	private String nodeIp;
	private Date saveDate;
	private boolean polling;
	private boolean thresholding;
	private boolean deviceDeleted = false;
	private boolean applyResponse = false;
	/**
	 * Stays SAVE_SUCCEED until setSaveStatus is called.
	 */
	private int saveStatus = SAVE_SUCCEED;

	private PropertyData data;

	public CmxPropertyRequest(int requestType, boolean polling, boolean thresholding, String clusterName,
			String clusterIp, String nodeName, String nodeIp, GregorianCalendar saveDate) {
		this.requestType = requestType;

		this.polling = polling;
		this.thresholding = thresholding;

		this.clusterName = clusterName;
		this.clusterIp = clusterIp;

		this.nodeName = nodeName;
		this.nodeIp = nodeIp;

		// saveDate must not be null. Only the instant is kept, so the calendar's time zone is
		// lost.
		this.saveDate = saveDate.getTime();

		deviceDeleted = false;
		applyResponse = false;
	}

	public void setSaveStatus(int status) {
		saveStatus = status;
	}

	public int getSaveStatus() {
		return saveStatus;
	}

	/**
	 * This flag and deviceDeleted can only be set to true; no method clears them.
	 */
	public void setApplyResponse() {
		applyResponse = true;
	}

	public boolean isApplyResponse() {
		return applyResponse;
	}

	public int getRequestType() {
		return requestType;
	}

	public void setDeviceDeleted() {
		deviceDeleted = true;
	}

	public boolean isDeviceDeleted() {
		return deviceDeleted;
	}

	public boolean isPollingSet() {
		return polling;
	}

	public boolean isThresholdingSet() {
		return thresholding;
	}

	/**
	 * Both payload accessors read data, so calling them before setPropertyData throws a
	 * NullPointerException.
	 */
	public PollingData getPollingData() {
		return data.getPollingData();
	}

	public Vector getThresholds() {
		return data.getThresholds();
	}

	public void setPropertyData(PropertyData d) {
		data = d;
	}

	public String getClusterName() {
		return clusterName;
	}

	public String getClusterIp() {
		return clusterIp;
	}

	public String getNodeName() {
		return nodeName;
	}

	public String getNodeIp() {
		return nodeIp;
	}

	public Date getRawDate() {
		return saveDate;
	}

	public String getXeDate() {
		return ClusterCmx.getNimbusDateAndTimeFormat(saveDate);
	}

	/**
	 * The new calendar uses the default time zone and locale, not those of the calendar first
	 * passed in.
	 */
	public GregorianCalendar getDate() {
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(saveDate);
		return gc;
	}

	public void setDate(GregorianCalendar date) {
		this.saveDate = date.getTime();
	}

	public PropertyData getPropertyData() {
		return data;
	}

	/**
	 * Leaves out thresholding, deviceDeleted, applyResponse and saveStatus.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("requestType = ");
		sb.append(requestType);

		sb.append("\nClusterName = ");
		if (clusterName != null)
			sb.append(clusterName);
		else
			sb.append("null");

		sb.append("\nClusterIp = ");
		if (clusterIp != null)
			sb.append(clusterIp);
		else
			sb.append("null");

		sb.append("\nnodeName = ");
		if (nodeName != null)
			sb.append(nodeName);
		else
			sb.append("null");

		sb.append("\nnodeIp = ");
		if (nodeIp != null)
			sb.append(nodeIp);
		else
			sb.append("null");

		sb.append("\nsaveDate = ");
		if (saveDate != null)
			sb.append(saveDate);
		else
			sb.append("null");

		sb.append("\npolling = ");
		sb.append(polling);

		sb.append("\nPropertyData = ");
		if (data != null)
			sb.append(data);
		else
			sb.append("null");

		return new String(sb);
	}
}
