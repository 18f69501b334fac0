package com.hp.mx.core.taskmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.toolmanager.MxTool;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

/**
 * A scheduled task: name, schedule, tool, parameters and run history held together, copyable
 * through clone.
 */
public class TaskObject extends MxObject implements Serializable, Cloneable {

	/*
	 * Name of the Task/Job is inherited from Mx Object
	 */

	private ScheduleObject schedule;  // Job schedule ref

	private TaskUserParameters toolParameters; // Job parameters ref

	private MxObjectID creatorUserId ;

	private String taskOwner;

	private MxTool mxTool;  // Mx Tool associated with this job

	private int myQueryId;

	private long groupLUID;

	private int runCount;

	private Calendar lastRunTime ;

	/**
	 * Mirrors lastRunTime in milliseconds; 0 stands for never run, and only setLastRunTime keeps
	 * the two in step.
	 */
	private long myLastRunTimeEpoch;

	private Locale taskLocale;

	private boolean systemDefinedFlag;

	private String displayableName;

	public TaskObject() {
		super();

		lastRunTime = null ;

		myLastRunTimeEpoch =0 ;

		runCount = 0;

		systemDefinedFlag = false;

		// Default locale
		taskLocale = Locale.getDefault();

		// Empty means no custom display name, so getDisplayName falls back to the task name.
		displayableName = "";

	}

	public void setTaskLocale(Locale curLocale) {
		this.taskLocale = curLocale;
	}

	public Locale getTaskLocale() {
		return this.taskLocale;
	}

	public MxTool getMxTool() {
		return mxTool;
	}

	public void setMxTool(MxTool mxTool) {
		this.mxTool = mxTool;
	}

	/**
	 * Returns the Schedule of this Task. For more information see the ScheduleObject class.
	 * 
	 * @return a Schedule
	 */
	public ScheduleObject getSchedule() {
		return schedule;
	}

	/**
	 * Allows to change the Schedule used by this Task.
	 * 
	 * @param theSchedule
	 */
	public void setSchedule(ScheduleObject theSchedule) {
		this.schedule = theSchedule;
	}

	/**
	 * Return the int Constant for this MxObject's Class
	 *
	 * @return the class constant of Task objects
	 */
	public int getClassID() {
		// Class constant identifying task objects; changing it changes how they are classified
		// wherever this ID is compared.
		return TASK_CLASS_ID;
	}

	public String getClassIndexId() {
		return "TaskObject";
	}

	public Calendar getLastRunTime() {
		return lastRunTime;
	}
	
	protected void setLastRunTime(Calendar lastRunTime) {
		this.lastRunTime = lastRunTime;
		// A null time resets the epoch to 0, so both fields always agree after this setter.
		if (this.lastRunTime != null) {
			this.myLastRunTimeEpoch = this.lastRunTime.getTimeInMillis();
		}
		else {
			this.myLastRunTimeEpoch = 0;
		}
	}

	public TaskUserParameters getToolParameters() {
		return toolParameters;
	}

	public void setToolParameters(TaskUserParameters toolParameters) {
		this.toolParameters = toolParameters;
	}

	public String getTaskOwner() {
		return taskOwner;
	}

	public void setTaskOwner(String taskOwner) {
		this.taskOwner = taskOwner;
	}

	public int getRunCount() {
		return runCount;
	}

	public void setRunCount(int runCount) {
		this.runCount = runCount;
	}

	/**
	 * Synchronized so concurrent increments are not lost; setRunCount and getRunCount are not
	 * synchronized.
	 */
	protected synchronized void incrRunCount() {
		runCount++;
	}

	public int getQueryId() {
		return myQueryId;
	}

	public void setQueryId(int myQueryId) {
		this.myQueryId = myQueryId;
	}

	public long getGroupLUID() {
		return groupLUID;
	}

	public void setGroupLUID(long collectionLUID) {
		this.groupLUID = collectionLUID;
	}

	public void setIsSystemDefined(boolean isSysDefined) {
		this.systemDefinedFlag = isSysDefined;
	}

	public boolean getIsSystemDefined() {
		return this.systemDefinedFlag;
	}

	public TaskName getName() {
		return (TaskName) super.getObjectName();
	}
	/**
	 * this method returns the name to show in the widget to the user
	 * @return the display name if set, otherwise the Task name
	 */
	public String getDisplayName() {		
		// Null or empty display names both fall back to the task name, which requires a name to
		// have been set.
		return (this.displayableName == null || (this.displayableName.length() <= 0) ? getName().toString() : this.displayableName);
	}
	
	protected void setDisplayName(String customName) {		
		this.displayableName = customName;
		
	}

	/**
	 * Sets the Name of this MxObject.
	 *
	 * @param newName value of the new Task name
	 */
	public void setName(TaskName newName) {
		super.setObjectName(newName);
	}

	/**
	 * Sets the name of this Task.
	 * The name has to be a valid Task Name according to TaskName
	 *
	 * @param newName The value of the new MX Object Name
	 * @throws InvalidTaskNameException if new name is invalid
	 *
	 * @see TaskName
	 */
	public void setName(String newName) throws InvalidTaskNameException {
		TaskName taskName = new TaskName(newName);
		setName(taskName);
	}


	public Calendar getNextValidExecutionDate() {
		// The run count is passed so the schedule can work out the next date from how many runs
		// have already happened.
		return schedule.getNextValidExecutionDate(this.runCount);
	}

	/**
	 * Clone this object, with copies of its schedule and tool parameters.
	 *
	 */
	public Object clone() {
		TaskObject nSchedule = null;

		// Fields not reassigned below, such as taskOwner, groupLUID, taskLocale and
		// myLastRunTimeEpoch, keep the values copied by super.clone.
		nSchedule = (TaskObject)super.clone();

		// Clone Task specific members
		nSchedule.schedule = (ScheduleObject)this.schedule.clone();
		if(this.toolParameters != null){
			nSchedule.toolParameters = (TaskUserParameters)this.toolParameters.clone();
		}
		// Only schedule and tool parameters get their own copies; the tool, creator id and
		// last-run Calendar stay shared with the original.
		nSchedule.creatorUserId = this.creatorUserId;
		nSchedule.mxTool = this.mxTool;
		nSchedule.lastRunTime = this.lastRunTime;
		nSchedule.myQueryId = this.myQueryId;
		nSchedule.lastRunTime = this.lastRunTime;
        nSchedule.runCount = this.runCount;
		nSchedule.systemDefinedFlag = this.systemDefinedFlag;
		// Throws NullPointerException if setDisplayName was given null, even though getDisplayName
		// accepts null.
		nSchedule.displayableName = new String(this.displayableName);
        
		return nSchedule;
	}


}
