/*
 * Records one run of a task against its target nodes: the constructor copies the tool name and
 * type, the user, the command line, the file-copy pairs and the web URLs from the runnable task,
 * then picks how long the job is kept. Per-target statuses are stored twice, once keyed by
 * hostname and once by node ID. Each status that is new or has changed goes through
 * updateJobTargetState, which raises the completed and failed counts, derives the job state and
 * the percent complete, and wakes threads blocked in waitForFinish once the state is terminal. The
 * persistence layer reads and writes the job through the attribute names in PERSISTENT_ATTRIBUTES.
 * Each target's output files live in a subdirectory chosen by getDirName.
 */
package com.hp.mx.core.jobmanager;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxIdentifiable;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.repository.MxPersistentObjectIfc;
import com.hp.mx.core.taskmanager.MxRunnableCommandTask;
import com.hp.mx.core.taskmanager.MxRunnableSSACommandTask;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.ScheduleTypesIfc;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.toolmanager.MxCommandTool;
import com.hp.mx.core.toolmanager.MxFileCopyPair;
import com.hp.mx.dtf.MxInvalidTargetException;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFileIOException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class MxJob
    implements	Serializable,
                MxPersistentObjectIfc,
		MxIdentifiable,
		MxJobState_t.Values,
		Cloneable
{
    /**
     * The tracer is keyed by this class object, which classForName looks up and which is cached in
     * jobClassCache; that field has no initializer, so it is still null when this runs and is
     * assigned here.
     */
    private static final MxTracer DEBUG = new MxTracer(
                MxJob.jobClassCache == null ? (MxJob.jobClassCache = classForName("com.hp.mx.core.jobmanager.MxJob")) : MxJob.jobClassCache);
    private static final String CATEGORY_NAME	= "hpmxJob";
    private static final String KEY_NAME	= "JobID";
    public static final String  DEFAULT_OUTDIR_NAME	= "runnow";
    /**
     * Sentinel meaning no explicit percentage has been set, so updateJobTargetState works the
     * value out from the target counts instead.
     */
    private static final int    INVALID_PERCENT_COMPLETE = -1;

    /**
     * Each name matches a get/set or is/set accessor pair in this class, for example StateValue
     * with getStateValue and setStateValue, and RunNow with isRunNow and setRunNow.
     */
    private static final String[] PERSISTENT_ATTRIBUTES = {
	"TaskID",
	"ExecuteAsUser",
	"TaskRunBy",
	"ToolName",
	"ToolType",
	"StateValue",
	"RunNow",
	"StartTime",
	"EndTime",
	"ExceptionText",
        "ExceptionClass",
	"TargetCount",
	"TargetStatusArray",
	"CommandLine",
	"FileCopySources",
	"FileCopyDestinations",
    };

    static final long			serialVersionUID = 4293061272330303679L;
    private MxRunnableTask		myRunnableTask;
    private TaskObject			mySourceTask;
    private MxObjectID			myTaskID;
    private String			myJobID;
    private MxJobState_t		myState;
    private long			    myStartTime;
    private long			    myEndTime;
    /**
     * Explicit percentage from setPercentComplete; while it stays at the sentinel, the value
     * reported by getPercentComplete is derived from the counts.
     */
    private int			        myPercentComplete = INVALID_PERCENT_COMPLETE;
    /**
     * Value returned by getPercentComplete, written either by setPercentComplete or by the
     * count-based calculation.
     */
    private int                 myCalculatedPercentComplete;
    /**
     * Only updateJobTargetState raises these two counts, and recover resets them; their sum is
     * compared with the total target count to decide whether the job is finished.
     */
    private int			myCompletedTargetCount;
    private int			myFailedTargetCount;
    private int			myTargetCount;
    private int			myFilteredTargetCount;
    private String		myExecuteAsUser;
    private String		myTaskRunBy;
    private String			myToolName;
    private MxJobLifetime_t		myLifetime;		// how long job should be retained
    private boolean			mySaved = false;	// has target output been saved
    private boolean                     myLogEnabled = true;    // is the job log enabled for the tool
    private boolean			myRunNow = false;	// was this a "run now" job

    private String			myToolType;
    private String			myStatusURL;	// WEB only
    private String			myMainURL;	// WEB only
    private String			myCommandLine;	// SSA, MSA and APPLAUNCH only
    /**
     * Parallel arrays where index i of each holds one file-copy pair; they start empty rather than
     * null, and only SSA jobs fill them.
     */
    private String[]			myFileCopySources = new String[0];
    private String[]			myFileCopyDestinations = new String[0];
    private String[]			myTargetNames;

    private Exception			myException;
    private String			myExceptionMessage;
    private String			myExceptionClass;
    /**
     * Two indexes over the same status objects; addTargetStatus, setTargetStatus and
     * setTargetStatusArray each write to both maps so that lookups by hostname and by node ID
     * agree.
     */
    private Hashtable			myTargetStatusesByHostname;
    private Hashtable			myTargetStatusesByID;
    /**
     * Opaque attachment for callers; it is not among the persistent attributes.
     */
    private Object			userObject = null;
    
    static Class jobClassCache;

    // Default constructor used for persistence
    public MxJob()
    {
	// Leaves the task, the tool fields and the job ID null; the persistence layer is expected to
	// fill them through the setters before methods such as getDirName are used.
	myState = MxJobState_t.Values.INVALID;
	myLifetime = MxJobLifetime_t.AGED_OUT_OR_NTH_JOB_COMPLETION;
	myTargetStatusesByHostname = new Hashtable();
	myTargetStatusesByID = new Hashtable();
    }

    public MxJob(MxRunnableTask runnableTask)
    {
	final String METHOD_NAME = "MxJob(MxRunnableTask)";
	DEBUG.enter(METHOD_NAME);

	// Only checked when assertions are enabled; otherwise a null task fails with a
	// NullPointerException on the next line.
	assert(null != runnableTask);

	mySourceTask = runnableTask.getSourceTask();
	// Propagate Run Now information from TaskObject
	ScheduleObject sched = mySourceTask.getSchedule();
	// Run-now jobs write their output under the shared "runnow" directory instead of a per-task
	// one (see getDirName).
	if (sched.getScheduleType() == ScheduleTypesIfc.SCHEDULE_RUN_NOW) {
	    myRunNow = true;
	}

	myTaskID = mySourceTask.getObjectID();
	myRunnableTask = runnableTask;
	myJobID = runnableTask.getJobID();
	myExecuteAsUser = runnableTask.getExecuteAsUser();
	myTaskRunBy = runnableTask.getTaskOwner();
	myLogEnabled = runnableTask.getMxTool().isJobLogEnabled();
	myToolName = runnableTask.getToolName().toString();
	myToolType = runnableTask.getMxTool().getToolType();
	// MSA and APPLAUNCH jobs count as exactly one target, whatever the size of the target set; all
	// other tools count one per target object.
	if ( myToolType.equals("MSA") ||
	     myToolType.equals("APPLAUNCH") ) {
	    myTargetCount = 1;
	} else {
	    myTargetCount = myRunnableTask.getTargetObjects().size();
	}
	if (myToolType.equals("SSA") || myToolType.equals("MSA")
	    || myToolType.equals("APPLAUNCH")) {
	    try {
		// The cast assumes every SSA, MSA and APPLAUNCH runnable task is a command task.
		MxRunnableCommandTask cmdTask = (MxRunnableCommandTask)myRunnableTask;
		myCommandLine = cmdTask.getLogCommandLine();

		if (myToolType.equals("SSA")) {
		    MxRunnableSSACommandTask ssaTask = (MxRunnableSSACommandTask)myRunnableTask;
		    MxFileCopyPair[] files = ssaTask.getExpandedFiles();

		    // A null list leaves both arrays empty; otherwise source i and destination i come from
		    // the same pair.
		    if (files != null) {
			myFileCopyDestinations = new String[files.length];
			myFileCopySources = new String[files.length];
			for (int i = 0; i < files.length; i++) {
			    myFileCopySources[i] = files[i].getSourcePath();
			    myFileCopyDestinations[i] = files[i].getDestinationPath();
			}
		    }
		}
        } catch (MxException e) {
		// The failure is only logged, so the command line and the file lists keep whatever values
		// were already set and construction goes on.
		DEBUG.exception(e);	
	    }
	}
	if (myToolType.equals("WEB")) {
	    try {
		MxRunnableWebLaunchTask webTask = (MxRunnableWebLaunchTask)myRunnableTask;
		myStatusURL = webTask.getStatusURL();
		myMainURL = webTask.getMainURL(MxRunnableWebLaunchTask.URL_SSO_CONVERT_EXECUTE);
	    } catch (MxException e) {
	    	DEBUG.exception(e);
	    }

	    // For WEB the target count is the size of the target set, so this array has exactly one
	    // slot per node returned by the iterator.
	    myTargetNames = new String[myTargetCount];
	    int target = 0;
	    Iterator iter = myRunnableTask.getTargetObjects().iterator();

	    while (iter.hasNext()) {
		MxNode node = (MxNode)iter.next();
		myTargetNames[target] = node.getNameString();
		++target;
	    }
	}

	// Set directly rather than through setState, because PENDING is not terminal and must not
	// trigger end().
	myState = MxJobState_t.Values.PENDING;
	myStartTime = 0;
	myEndTime = 0;
	myException = null;

	myTargetStatusesByHostname = new Hashtable();
	myTargetStatusesByID = new Hashtable();

	// Must run last, because determineLifetime reads the tool type, the status URL, the runnable
	// task and the log flag set above.
	myLifetime = determineLifetime();
	
	DEBUG.exit(METHOD_NAME);
    }
    
    
    public void setFilteredTargetCount(int filteredTargets) {
    	myFilteredTargetCount = filteredTargets;
    }

    public MxRunnableTask getRunnableTask()
    {
	return myRunnableTask;
    }

    public void setRunnableTask(MxRunnableTask runnableTask)
    {
	myRunnableTask = runnableTask;
    }

    public String getJobID()
    {
	return myJobID;
    }

    public void setJobID(String jobID)
    {
	myJobID = jobID;
    }

    public MxObjectID getTaskID()
    {
	return myTaskID;
    }

    public void setTaskID(MxObjectID taskID)
    {
	myTaskID = taskID;
    }

    public MxJobState_t	getState()
    {
	return myState;
    }

    public String getStateStr()
    {
	return myState.toString();
    }

    public int getStateValue()
    {
	return myState.getValue();
    }

    public void setStateValue(int value)
    {
	MxJobState_t state = MxJobState_t.fromValue(value);
    	// Terminal states go through end(), which also stamps the end time, wakes waiters and
    	// drops the runnable task; other states are simply stored.
    	if (state.isTerminal()) {
            end(state);
    	} else {
            myState = state;
    	}
    }

    public void setState(MxJobState_t state)
    {
    	if (state.isTerminal()) {
            end(state);
    	} else {
            myState = state;
    	}
    }

    public long getStartTime()
    {
	return myStartTime;
    }

    public void setStartTimeNow()
    {
	myStartTime = System.currentTimeMillis();
    }

    public void setStartTime(long time)
    {
	myStartTime = time;
    }

    public long getEndTime()
    {
	return myEndTime;
    }

    public void setEndTimeNow()
    {
	myEndTime = System.currentTimeMillis();
    }

    public void setEndTime(long time)
    {
	myEndTime = time;
    }

    public int getPercentComplete()
    {
        // Returns the calculated field, which mirrors the explicit value once setPercentComplete
        // has been called.
        return myCalculatedPercentComplete;
    }

    public void setPercentComplete(int percentComplete)
    {
        // Once this is anything other than -1, updateJobTargetState stops recalculating; passing
        // -1 turns the calculation back on.
        myPercentComplete = percentComplete;
        myCalculatedPercentComplete = percentComplete;
    }

    public String getExecuteAsUser()
    {
	return myExecuteAsUser;
    }

    public void	setExecuteAsUser(String userName)
    {
	myExecuteAsUser = userName;
    }

    public String getTaskRunBy()
    {
	return myTaskRunBy;
    }

    public void setTaskRunBy(String userName)
    {
	myTaskRunBy = userName;
    }

    public void setToolName(String toolName)
    {
	myToolName = toolName;
    }

    public String getToolName()
    {
	return myToolName;
    }

    public void setSaved(boolean saved)
    {
	mySaved = saved;
    }

    public boolean isSaved()
    {
	return mySaved;
    }

    public void setRunNow(boolean runNow)
    {
	myRunNow = runNow;
    }

    public boolean isRunNow()
    {
	return myRunNow;
    }

    public boolean isPersisted()
    {
	return myLifetime.isPersisted();
    }

    public boolean isLogEnabled()
    {
    	return myLogEnabled;
    }

    public MxJobLifetime_t getLifetime()
    {
	return myLifetime;
    }

    public String getToolType()
    {
	return myToolType;
    }

    public void setToolType(String toolType)
    {
	myToolType = toolType;
    }

    public String getStatusURL()
    {
	return myStatusURL;
    }

    public void setStatusURL(String statusURL)
    {
	myStatusURL = statusURL;
    }

    public String getMainURL()
    {
	return myMainURL;
    }

    public void setMainURL(String mainURL)
    {
	myMainURL = mainURL;
    }

    public String[] getTargetNames()
    {
	return myTargetNames;
    }

    public void setTargetNames(String[] targets)
    {
	myTargetNames = targets;
    }

    public void setCommandLine(String cmdLine)
    {
	myCommandLine = cmdLine;
    }

    public String getCommandLine()
    {
	return myCommandLine;
    }

    public void setFileCopySources(String[] sources)
    {
	myFileCopySources = sources;
    }

    public String[] getFileCopySources()
    {
	return myFileCopySources;
    }

    public void setFileCopyDestinations(String[] dests)
    {
	myFileCopyDestinations = dests;
    }

    public String[] getFileCopyDestinations()
    {
	return myFileCopyDestinations;
    }

    public void setException(Exception e)
    {
	myException = e;
    }

    public String getExceptionText()
    {
	final String METHOD_NAME = "getExceptionText()";
	DEBUG.enter(METHOD_NAME);
	
	String result = null;
	// A live exception object wins; otherwise the text restored through setExceptionText is
	// returned, which may be null.
	if (myException != null) {
	    result = myException.getLocalizedMessage();
	} else {
	    result = myExceptionMessage;
	}
	
	DEBUG.exit(METHOD_NAME);
	return result;
    }

    public void setExceptionText(String text)
    {
	myExceptionMessage = text;
    }

    public void setExceptionClass(String className)
    {
	myExceptionClass = className;
    }

    public String getExceptionClass()
    {
	final String METHOD_NAME = "getExceptionClass()";
	DEBUG.enter(METHOD_NAME);
	
	String result = null;
	// Same order as getExceptionText: the class of the held exception first, then the stored class
	// name.
	if (myException != null) {
	    result = myException.getClass().getName();
	} else {
	    result = myExceptionClass;
	}
	
	DEBUG.exit(METHOD_NAME);
	return result;
    }

    public int getTargetCount() {
    	return myTargetCount;
    }
    
    /*
     * Return the total number of targets
     */
    public int getTotalTargetCount() {
    	// Same value as getTargetCount; every completion check and the remaining-target count
    	// compare against this total.
    	return myTargetCount;
    }

    public void setTargetCount(int targetCount) {
    	myTargetCount = targetCount;
    }

    // Recomputes the target counts and the job state from the stored target
    // statuses, e.g. after the job has been loaded back from persistence.
    // A job that does not end up in a terminal state is set to SOME_FAILURES.
    //
    // Returns true if any target status or the job state changed.
    public boolean recover()
    {
	final String METHOD_NAME = "recover()";
	DEBUG.enter(METHOD_NAME);
	
	// Statuses are walked through the hostname map, so two statuses that share a hostname count
	// once here.
	Collection statuses = myTargetStatusesByHostname.values();
	Iterator iter = statuses.iterator();		// get target statuses
	boolean changed = false;
	
	MxJobState_t initial = myState;
	// Counts are reset before the loop so that they are rebuilt from the statuses alone and never
	// added on top of earlier values.
	myCompletedTargetCount = 0;
	myFailedTargetCount = 0;
	while(iter.hasNext()) {
	    MxTargetStatus status = (MxTargetStatus) iter.next();
	    changed |= status.recover();
	    updateJobTargetState(status);	// accumulate external counts
	}
	if (!myState.isTerminal()) {
	    myState = MxJobState_t.Values.SOME_FAILURES;
	}
	changed |= !myState.equals(initial);
	
	DEBUG.log("job state recovered to " + myState.toString() + " changed: " + changed);
	
	DEBUG.exit(METHOD_NAME);
	return changed;
    }

    public synchronized Object	clone()
    {
	final String METHOD_NAME = "clone()";
	DEBUG.enter(METHOD_NAME);

	MxJob	copy = null;
	try {
	    copy = (MxJob) super.clone();
	    // The maps are copied so that adding statuses to the copy leaves the original's maps
	    // unchanged; the status objects inside are still shared.
	    copy.myTargetStatusesByHostname = new Hashtable(myTargetStatusesByHostname);
	    copy.myTargetStatusesByID = new Hashtable(myTargetStatusesByID);
	    copy.myCalculatedPercentComplete = myCalculatedPercentComplete;
        copy.myPercentComplete = myPercentComplete;
	} catch (CloneNotSupportedException e) {
	    copy = this;
	}

	DEBUG.exit(METHOD_NAME);
	return copy;
    }


    public synchronized void updateStatus(MxJob	jobStatus)
    {
	final String METHOD_NAME = "updateStatus(MxJob)";
	DEBUG.enter(METHOD_NAME);

	// Copies the state, the times, the exception and the explicit percentage from another job; the
	// tool fields and the target statuses are not copied.
	myState = jobStatus.myState;
	myStartTime = jobStatus.myStartTime;
	myEndTime = jobStatus.myEndTime;
	myException = jobStatus.myException;
	myPercentComplete = jobStatus.myPercentComplete;

	// Wakes threads blocked in waitForFinish on this object.
	if (myState.isTerminal()) {
	    notifyAll();
	}

	DEBUG.exit(METHOD_NAME);
    }

    public synchronized void start()
    {
	final String METHOD_NAME = "start()";
	DEBUG.enter(METHOD_NAME);
	
	// The start time is stamped before the state moves to RUNNING.
	setStartTimeNow();
	setState(MxJobState_t.Values.RUNNING);
	
	DEBUG.exit(METHOD_NAME);
    }

    public synchronized void end(MxJobState_t state)
    {
	final String METHOD_NAME = "end(MxJobState_t)";
	DEBUG.enter(METHOD_NAME);

	assert (state.isTerminal());
	// A job ended while still PENDING never started, so its end time is left as it was, normally
	// 0.
	if (!myState.equals(MxJobState_t.Values.PENDING)) {
	    setEndTimeNow();
	}
	myState = state;
        notifyAll();

	// The reference to the task is dropped once the job is terminal, so getRunnableTask returns
	// null afterwards.
	myRunnableTask = null;

	DEBUG.exit(METHOD_NAME);
    }

    private MxJobLifetime_t determineLifetime()
    {
	final String METHOD_NAME = "determineLifetime()";
	DEBUG.enter(METHOD_NAME);

	MxJobLifetime_t lifetime = null;

	// Example: a WEB job with an empty status URL gets UNCACHE_UNLISTED, and one with a status URL
	// gets UNCACHE_OR_NTH_JOB_COMPLETION.
	if ( myToolType.equals("WEB") ) {
	    // Web launches without a status URL are not listed.
	    if ( null != myStatusURL && 0 != myStatusURL.length()) {
		lifetime = MxJobLifetime_t.UNCACHE_OR_NTH_JOB_COMPLETION;
	    } else {
		lifetime = MxJobLifetime_t.UNCACHE_UNLISTED;
	    }
	} else if (myRunnableTask instanceof MxRunnableCommandTask) {
	    MxRunnableCommandTask runnableCmd = (MxRunnableCommandTask) myRunnableTask;
	    if (runnableCmd.getCaptureOutput()) {
		lifetime = MxJobLifetime_t.UNCACHE_OR_NTH_JOB_COMPLETION;
	    } else {
		MxCommandTool cmdTool = (MxCommandTool) myRunnableTask.getMxTool();
		String cmdType = cmdTool.getCommandType();
		// A command task that does not capture output and whose tool's command type is "stdout" is
		// left unset here and falls through to the default below.
		if (!("stdout".equals(cmdType))) {
		    lifetime = MxJobLifetime_t.UNCACHE_OR_NTH_JOB_COMPLETION;
		}
	    }
	}

	// Reached by tools that are neither WEB nor command tasks, and by the "stdout" case above; the
	// job-log flag then decides the lifetime.
	if (null == lifetime) {
	    if (myLogEnabled) {
	        lifetime = MxJobLifetime_t.AGED_OUT_OR_NTH_JOB_COMPLETION;
	    } else {
	    	lifetime = MxJobLifetime_t.UNCACHE_OR_NTH_JOB_COMPLETION;
	    }
	}

	DEBUG.log("lifetime " + lifetime.toString());
	DEBUG.exit(METHOD_NAME);

	return lifetime;
    }

    public void addTargetStatus(MxTargetStatus targetStatus)
    {
	final String METHOD_NAME ="addTargetStatus(String)";
	DEBUG.enter(METHOD_NAME);

	assert (targetStatus != null);

	MxTargetStatus previous = (MxTargetStatus) myTargetStatusesByID.get(targetStatus.getNodeID());
	
	// Counts only move when a status is new for its node ID or its state differs from the stored
	// one, so repeating the same update is not counted twice.
	if (!myState.isTerminal() && (null == previous || !previous.getState().equals(targetStatus.getState()))) {
            updateJobTargetState(targetStatus);
	} else if (null == previous || !previous.getState().equals(targetStatus.getState())) {
            DEBUG.fine("warning, update target status when job is terminal ");
            // After the job is terminal, a changed status is still counted only while the counted
            // targets fall short of the total.
            if (getTotalTargetCount() > (myFailedTargetCount + myCompletedTargetCount)){
                updateJobTargetState(targetStatus);
            }
	}
    
	// Both maps are updated in every case, even when the counts were left alone.
	myTargetStatusesByHostname.put(targetStatus.getHostname(), targetStatus);
	myTargetStatusesByID.put(targetStatus.getNodeID(), targetStatus);

	// While the job is terminal, every later status update moves the end time forward.
	if (myState.isTerminal()) {
	    setEndTimeNow();
	}
	
	DEBUG.exit(METHOD_NAME);
    }

    public MxTargetStatus getTargetStatus(String hostname)
	throws MxInvalidTargetException
    {
	final String METHOD_NAME = "getTargetStatus(String)";
	DEBUG.enter(METHOD_NAME);

	MxTargetStatus targetStatus = (MxTargetStatus) myTargetStatusesByHostname.get(hostname);
	if (null == targetStatus) {
	    throw new MxInvalidTargetException(getJobID(), hostname);
	}

	DEBUG.exit(METHOD_NAME);
	// Returns a copy, so callers cannot change the stored status through it.
	return (MxTargetStatus)targetStatus.clone();
    }

    public MxTargetStatus getTargetStatus(MxObjectID nodeID)
        throws MxInvalidTargetException
    {
	final String METHOD_NAME = "getTargetStatus(MxObjectID)";
	DEBUG.enter(METHOD_NAME);

	MxTargetStatus targetStatus = (MxTargetStatus) myTargetStatusesByID.get(nodeID);
	if (null == targetStatus) {
	    // An unknown node raises an exception carrying the job ID and the node ID's log string.
	    throw new MxInvalidTargetException(getJobID(), nodeID.logString());
	}

	DEBUG.exit(METHOD_NAME);
	return (MxTargetStatus)targetStatus.clone();
    }

    /**
     * Replaces the entries in both maps without touching the counts, the state or the percentage.
     */
    public void setTargetStatus(MxObjectID nodeID, MxTargetStatus status) {
    	myTargetStatusesByID.put(nodeID, status);
    	myTargetStatusesByHostname.put(status.getHostname(), status);
    }
    
    // Returns copies of the target statuses.
    public MxTargetStatus[] getTargetStatusArray()
    {
	final String METHOD_NAME = "getTargetStatusArray()";
	DEBUG.enter(METHOD_NAME);

	// Hashtable order is unspecified, so callers must not rely on the order of the array.
	Enumeration statusEnum = myTargetStatusesByHostname.elements();
	MxTargetStatus[] targetStatuses = new MxTargetStatus[myTargetStatusesByHostname.size()];
	int i=0;

	while(statusEnum.hasMoreElements()) {
	    MxTargetStatus tempStatus = (MxTargetStatus)statusEnum.nextElement();
	    targetStatuses[i] = (MxTargetStatus)tempStatus.clone();
	    i++;
	}

	DEBUG.exit(METHOD_NAME);
	return targetStatuses;
    }

// Returns the stored target statuses themselves, not copies.
    public MxTargetStatus[] getTargetStatusArrayReadOnly()
    {
    final String METHOD_NAME = "getTargetStatusArray()";
    DEBUG.enter(METHOD_NAME);

    // Elements are the live stored objects, so changing them changes this job's target statuses.
    Enumeration statusEnum = myTargetStatusesByHostname.elements();
    MxTargetStatus[] targetStatuses = new MxTargetStatus[myTargetStatusesByHostname.size()];
    int i=0;

    while(statusEnum.hasMoreElements()) {
        MxTargetStatus tempStatus = (MxTargetStatus)statusEnum.nextElement();
        targetStatuses[i] = tempStatus;
        i++;
    }

    DEBUG.exit(METHOD_NAME);
    return targetStatuses;
    }

    public void setTargetStatusArray(MxTargetStatus[] status)
    {
	final String METHOD_NAME = "setTargetStatusArray()";
	DEBUG.enter(METHOD_NAME);

	// Meant only for first loading, when both maps are empty; the checks run only with assertions
	// enabled.
	assert (myTargetStatusesByHostname.size() == 0);
    	assert (myTargetStatusesByID.size() == 0);
	MxTargetStatus targetStatus;
	for (int i = 0; i < status.length; i++) {
	    targetStatus = status[i];
	    // Each status is tagged with this job's ID, so myJobID should already be set before this
	    // is called.
	    targetStatus.setJobID(myJobID);
	    myTargetStatusesByHostname.put(targetStatus.getHostname(), targetStatus);
	    myTargetStatusesByID.put(targetStatus.getNodeID(), targetStatus);
	}

	DEBUG.exit(METHOD_NAME);
    }

    public void removeFiles(File parentDir)
    {
	final String METHOD_NAME = "removeFiles(File)";
	DEBUG.enter(METHOD_NAME);

	// A missing subdirectory means there are no files, so the method returns quietly.
	File outDir = new File(parentDir, getDirName());	// subdir for files
	if (!outDir.exists()) {
	    DEBUG.exit(METHOD_NAME);
	    return;
	}

	MxTargetStatus status;
	int i = 0;
	Enumeration statusEnum = myTargetStatusesByHostname.elements();
	while(statusEnum.hasMoreElements()) {
	    status = (MxTargetStatus)statusEnum.nextElement();
	    // Each target status removes its own files from the shared subdirectory.
	    status.removeFiles(outDir);
	    i++;
	}

	// If the output directory is totally empty, remove it.
	String[] contents = outDir.list();
	// The directory is deleted only when nothing is left in it, so files that do not belong to
	// these targets keep it in place.
	if (contents.length == 0) {
	    outDir.delete();
	}

	DEBUG.exit(METHOD_NAME);
    }

    /**
     * Save the latest Job output to the Job directory.
     * The output is the stdout or stderr for this executing node.
     *
     * @exception MxFileIOException
     * @exception FileNotFoundException
     */
    public void saveOutput(File parentDir, MxObjectID nodeID) throws MxFileIOException, FileNotFoundException
    {
	final String METHOD_NAME = "saveOutput(File,MxObjectID)";
	DEBUG.enter(METHOD_NAME);

	File outDir = new File(parentDir, getDirName());	// subdir for files
	if (!outDir.exists()) {
 	    // If cannot create directory, logs error and exit
 	    if (!outDir.mkdir()) {
		DEBUG.log("Error creating directory " + outDir.getAbsolutePath());
		DEBUG.exit(METHOD_NAME);
		return;
	    }
	}

	// The output of an unknown node is only logged and not saved.
	MxTargetStatus targetStatus = (MxTargetStatus) myTargetStatusesByID.get(nodeID);
	if (targetStatus != null) {
	    targetStatus.saveOutput(outDir);
	} else {
	    DEBUG.log("Unknown Node ID " + nodeID);
	}

	DEBUG.exit(METHOD_NAME);
    }

    public void restoreAllOutput(File parentDir)
    {
	final String METHOD_NAME = "restoreAllOutput(File)";
	DEBUG.enter(METHOD_NAME);

	Enumeration statusEnum = myTargetStatusesByHostname.elements();
	// The directory's existence is not checked here; each target status's restoreOutput deals with
	// it.
	File outDir = new File(parentDir, getDirName());
	
	MxTargetStatus targetStatus;
	int i = 0;
	while(statusEnum.hasMoreElements()) {
	    targetStatus = (MxTargetStatus)statusEnum.nextElement();
	    targetStatus.restoreOutput(outDir);
	    i++;
	}

	DEBUG.exit(METHOD_NAME);
    }

    public void restoreOutput(File parentDir, MxObjectID nodeID)
    {
	final String METHOD_NAME = "restoreOutput(File, MxObjectID)";
	DEBUG.enter(METHOD_NAME);

	// Looked up by node ID; an unknown node is logged and nothing is restored.
	MxTargetStatus targetStatus = (MxTargetStatus) myTargetStatusesByID.get(nodeID);
	if (targetStatus != null) {
	    File outDir = new File(parentDir, getDirName());
	    targetStatus.restoreOutput(outDir);
	} else {
	    DEBUG.log("Unknown Node ID " + nodeID);
	}

	DEBUG.exit(METHOD_NAME);
    }

    private synchronized void updateJobTargetState(MxTargetStatus targetStatus)
    {
	final String METHOD_NAME = "updateJobTargetState(MxTargetStatus)";
	DEBUG.enter(METHOD_NAME);

	DEBUG.fine("Target status set to {0} for {1} ",
		targetStatus.getState().toString(),targetStatus.getHostname());

	MxTargetState_t state = targetStatus.getState();
	// A target in any other state, for example one still running, changes neither count.
	if (state.isAbnormalEnd()) {
	    ++myFailedTargetCount;
	} else if (state.equals(MxTargetState_t.COMPLETE)) {
	    ++myCompletedTargetCount;
	}


	// Example: with 3 targets reported as failed, complete and complete, the counts are 1 and 2,
	// their sum equals 3, and the job becomes SOME_FAILURES.
	if (getTotalTargetCount() == (myFailedTargetCount + myCompletedTargetCount)) {
	    // A cancelled job stays cancelled even if the remaining targets completed.
	    if (myState != null && myState.equals(MxJobState_t.Values.CANCELLED)) {
		DEBUG.finer("Job status left as cancelled");
	    } else if (state.equals(MxTargetState_t.CANCELLED) || state.equals(MxTargetState_t.KILLED)) {
		myState = MxJobState_t.Values.CANCELLED;
            } else if (myFailedTargetCount == getTotalTargetCount()) {
	        myState = MxJobState_t.Values.FAILED;
            } else {
                if (myFailedTargetCount > 0) {
		    myState = MxJobState_t.Values.SOME_FAILURES;
                } else {
		    myState = MxJobState_t.Values.COMPLETE;
                }
            }
	}
	if (myPercentComplete == INVALID_PERCENT_COMPLETE) {
	    if (getTotalTargetCount() > 0) {
	        // Integer division rounds down; 1 failed and 1 completed out of 3 gives 200 / 3 = 66.
	        myCalculatedPercentComplete = 100 * (myFailedTargetCount + myCompletedTargetCount) / getTotalTargetCount();
	    } else {
	        // A job with no targets is reported as 100 percent done, which avoids dividing by
	        // zero.
	        myCalculatedPercentComplete = 100;
	    }
	}
	
	// This method is synchronized, so the notifyAll can wake threads blocked in waitForFinish.
	if (myState.isTerminal()) {
	    notifyAll();
	}
    
	// The summary line is built only when this tracer check passes, which avoids the string work
	// otherwise.
	if (DEBUG.check(15)) {
	    DEBUG.log(myJobID + " completed: " + myCompletedTargetCount +
		" failed: " + myFailedTargetCount + " %complete: " + myCalculatedPercentComplete + " state: " + myState);
	}
	DEBUG.exit(METHOD_NAME);
    }

    // Return the number of target nodes that have not completed the job.  This includes
    // targets that are still in progress and those that have not yet started.
    public int getRemainingTargets()
    {
	int result = getTotalTargetCount() - myFailedTargetCount - myCompletedTargetCount;
	// The counts can exceed the total, so a negative difference is reported as 0.
	if (result < 0) {
	    result = 0;
	}
	return result;
    }

    public String getDirName()
    {
	String dirName = DEFAULT_OUTDIR_NAME;
	// Jobs that are not run-now use the task's GUID as their directory name, so every job of one
	// task shares that directory, and myTaskID must be non-null.
	if (!myRunNow) {
	    dirName = myTaskID.getGUID().toString();
	}
	return dirName;
    }

/*
 *  MxPersistentObjectIfc methods
 */

    public String[] getPersistentAttrs()
    {
	return PERSISTENT_ATTRIBUTES;
    }

    public String getCategoryName()
    {
	return CATEGORY_NAME;
    }

    public String getKeyName()
    {
	return KEY_NAME;
    }

    /**
     * Get the numeric class ID used in the MxObjectID
     */

    public int getClassID() 
    {
	// The constant is inherited through one of the implemented interfaces.
	return JOB_CLASS_ID;
    }
    
    public String getClassIndexId() 
    {
	return "MxJob";
    }

    public synchronized void waitForFinish(long timeout) 
    	throws InterruptedException {
    	
    	// Waits once, for at most timeout milliseconds, with 0 meaning no limit; the wait can end
    	// on a notify, a timeout or a spurious wakeup, so callers should check getState again.
    	if (!myState.isTerminal()) {
    		wait(timeout);
    	}
    }

    public Object getUserObject() {
		return userObject;
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}
    
    static Class classForName(String className) {
    	try {
    		// A missing class is rethrown as NoClassDefFoundError, an unchecked error, so the
    		// static tracer initializer needs no try block.
    		return Class.forName(className);
    	} catch (ClassNotFoundException e) {
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }
}
