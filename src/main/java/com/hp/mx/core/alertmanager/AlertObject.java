package com.hp.mx.core.alertmanager;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;

import java.io.Serializable;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * One alert (a row of the notices table): its id, alert type, state, severity, the
 * device it is about, the related job, who it is assigned to, comments and its times.
 * The AlertManager caches the alerts by their id.
 */
public class AlertObject implements Serializable
{
	static final long serialVersionUID = 3300745216093742135L;

	private int myId = 0;
	private int myType = 0;
	/**
	 * New alerts start active, so loading a row through setState never stamps a completion time.
	 */
	private int myState = AlertState.ACTIVE.getEventStateId();
	private AlertSeverity mySeverity = null;
	private int myDeviceKey = 0;
	private String myRelatedJobId = null;
	private String myAssignedTo = "";
	private String myComments = "";
	private Calendar myGenerated = null;
	private Calendar myLastModified = null;
	private Calendar myClearedTime = null;
	private Calendar myCompleted = null;
	private AlertTypeObject myAlertTypeObj = null;
	private String[] myExtendedData = null;

	/** the device of the alert, read on first use */
	private transient MxNode myDevice = null;

	/**
	 * @return the id of the alert (the noticeId), 0 until the alert is added
	 */
	public int getId()
	{
		return myId;
	}

	public void setId(int id)
	{
		myId = id;
	}

	/**
	 * @return the id of the alert as the key of the alert cache
	 */
	public Integer getAlertId()
	{
		// A new Integer each time; it works as a cache key because Integer compares by value.
		return new Integer(myId);
	}

	/**
	 * @return the key of the alert type
	 */
	public int getType()
	{
		return myType;
	}

	public void setType(int type)
	{
		myType = type;
	}

	public AlertTypeObject getAlertTypeObj()
	{
		return myAlertTypeObj;
	}

	public void setAlertTypeObj(AlertTypeObject alertType)
	{
		myAlertTypeObj = alertType;
	}

	/**
	 * @return the id of the state (see AlertState)
	 */
	public int getState()
	{
		return myState;
	}

	/**
	 * Sets the state. When the alert leaves the in progress state, the time is kept as
	 * the time its handling completed.
	 * @param state the id of the new state (see AlertState)
	 */
	public void setState(int state)
	{
		// Only a change away from in progress stamps the time; setting the same state again, or a
		// change between other states, leaves it.
		if (myState == AlertState.INPROGRESS.getEventStateId() && state != myState)
			myCompleted = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		myState = state;
	}

	public AlertSeverity getSeverity()
	{
		return mySeverity;
	}

	public void setSeverity(AlertSeverity severity)
	{
		mySeverity = severity;
	}

	/**
	 * @return the key of the device the alert is about
	 */
	public int getDeviceKey()
	{
		return myDeviceKey;
	}

	public void setDeviceKey(int deviceKey)
	{
		// A new key drops the cached device so that getDevice reads the right one.
		if (deviceKey != myDeviceKey)
			myDevice = null;
		myDeviceKey = deviceKey;
	}

	/**
	 * @return the device the alert is about, or null if it is not known
	 */
	public MxNode getDevice()
	{
		// Key 0 means no device, and nothing is looked up; e.g. a new alert returns null here.
		if (myDevice == null && myDeviceKey != 0)
			myDevice = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(myDeviceKey));
		return myDevice;
	}

	/**
	 * @return the id of the job the alert is related to, or null
	 */
	public String getRelatedJobId()
	{
		return myRelatedJobId;
	}

	public void setRelatedJobId(String jobId)
	{
		myRelatedJobId = jobId;
	}

	public String getAssignedTo()
	{
		return myAssignedTo;
	}

	public void setAssignedTo(String assignedTo)
	{
		myAssignedTo = assignedTo;
	}

	public String getComments()
	{
		return myComments;
	}

	public void setComments(String comments)
	{
		myComments = comments;
	}

	/**
	 * @return when the alert was generated (GMT)
	 */
	public Calendar getGenerated()
	{
		return myGenerated;
	}

	public void setGenerated(Calendar generated)
	{
		myGenerated = generated;
	}

	public Calendar getLastModified()
	{
		return myLastModified;
	}

	public void setLastModified(Calendar lastModified)
	{
		myLastModified = lastModified;
	}

	/**
	 * @return when the alert was first cleared, or null
	 */
	public Calendar getClearedTime()
	{
		return myClearedTime;
	}

	public void setClearedTime(Calendar clearedTime)
	{
		myClearedTime = clearedTime;
	}

	/**
	 * @return when the handling of the alert (its in progress state) completed, or null
	 */
	public Calendar getCompleted()
	{
		return myCompleted;
	}

	/**
	 * @param extendedData data of the alert beyond its fields, given by the source of the alert
	 */
	public void setExtendedData(String[] extendedData)
	{
		myExtendedData = extendedData;
	}

	public String toString()
	{
		return "Alert " + myId + " type " + myType + " state " + myState
			+ " severity " + mySeverity + " device " + myDeviceKey;
	}
}
