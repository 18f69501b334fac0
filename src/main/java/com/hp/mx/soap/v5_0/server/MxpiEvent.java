package com.hp.mx.soap.v5_0.server;

/**
 *  This class represents data for an event in an event list
 */
public class MxpiEvent {

	private int noticeID;
	private int eventState;
	private String eventStateString;
	private int eventSeverity;
	private String eventSeverityString;
	private int eventType;
	private String eventTypeString;
	private int deviceKey;
	private String deviceName;
	/**
	 * Stored as a long; the class puts no unit or epoch on it.
	 */
	private long eventTime;
	private String assignedTo;
	private String comments;
	private String fullDNSName;
	private String shortDescription;
	
	/**
	 * @return Returns the noticeID.
	 */
	public int getNoticeID() {
		return noticeID;
	}
	/**
	 * @param noticeID The noticeID to set.
	 */
	public void setNoticeID(int noticeID) {
		this.noticeID = noticeID;
	}
	/**
	 * @return Returns the state.
	 */
	public int getEventState() {
		return eventState;
	}
	/**
	 * @param eventState The state to set.
	 */
	public void setEventState(int eventState) {
		this.eventState = eventState;
	}
	/**
	 * @return Returns the stateString.
	 */
	public String getEventStateString() {
		return this.eventStateString;
	}
	/**
	 * @param eventStateString The stateString to set.
	 */
	public void setEventStateString(String eventStateString) {
		this.eventStateString = eventStateString;
	}

	/**
	 * @return Returns the severity.
	 */
	public int getEventSeverity() {
		return eventSeverity;
	}
	/**
	 * @param eventSeverity The severity to set.
	 */
	public void setEventSeverity(int eventSeverity) {
		this.eventSeverity = eventSeverity;
	}
	/**
	 * @return Returns the severityString.
	 */
	public String getEventSeverityString() {
		return eventSeverityString;
	}
	/**
	 * @param eventSeverityString The severityString to set.
	 */
	public void setEventSeverityString(String eventSeverityString) {
		this.eventSeverityString = eventSeverityString;
	}
	/**
	 * @return Returns the type.
	 */
	public int getEventType() {
		return eventType;
	}
	/**
	 * @param eventType The type to set.
	 */
	public void setEventType(int eventType) {
		this.eventType = eventType;
	}
	/**
	 * @return Returns the typeString.
	 */
	public String getEventTypeString() {
		return eventTypeString;
	}
	/**
	 * @param eventTypeString The typeString to set.
	 */
	public void setEventTypeString(String eventTypeString) {
		this.eventTypeString = eventTypeString;
	}
	/**
	 * @return Returns the deviceName.
	 */
	public String getDeviceName() {
		return deviceName;
	}
	/**
	 * @param deviceName The deviceName to set.
	 */
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	/**
	 * @return Returns the eventTime.
	 */
	public long getEventTime() {
		return eventTime;
	}
	/**
	 * @param eventTime The eventTime to set.
	 */
	public void setEventTime(long eventTime) {
		this.eventTime = eventTime;
	}

	/**
	 * @return Returns the assignedTo.
	 */
	public String getAssignedTo() {
		return assignedTo;
	}
	/**
	 * @param assignedTo The assignedTo to set.
	 */
	public void setAssignedTo(String assignedTo) {
		this.assignedTo = assignedTo;
	}
	/**
	 * @return Returns the comments.
	 */
	public String getComments() {
		return comments;
	}
	/**
	 * @param comments The comments to set.
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}
	/**
	 * @return Returns the fullDNSName.
	 */
	public String getFullDNSName() {
		return this.fullDNSName;
	}
	/**
	 * @param fullDNSName The fullDNSName to set.
	 */
    public void setFullDNSName(String fullDNSName) {
    	this.fullDNSName = fullDNSName;
    }
    
    /**
     * @return Returns the device's key
     */
    public int getDeviceKey() {
    	return this.deviceKey;
    }
    /**
     * @param deviceKey keyId of the device related to the event
     */
    public void setDeviceKey(int deviceKey) {
    	this.deviceKey = deviceKey;
    }
    
    /**
     * @return Returns the short description.
     */
    public String getShortDescription() {
    	return this.shortDescription;
    }
    /**
     * @param shortDescription The event's short description to set.
     */
    public void setShortDescription(String shortDescription) {
    	this.shortDescription = shortDescription;
    }
}
