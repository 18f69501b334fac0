/*
 * Runs device data collection as a pooled automation task: for each target device it decides
 * whether to collect, hands the work to a DcCoordinator worker thread, and records the outcome
 * when that worker finishes. determineOutputState is the per-target entry point: it reads the
 * device's row in DC_DeviceDCState, applies cancellation, validity and minimum-interval checks,
 * then configures and starts a worker. threadCompletedRun turns the worker's error code and
 * protocol attempts into a new state and flag word, writes it back, updates snapshot rows and
 * publishes a completion message on a JMS topic. Instance fields such as collectStatus,
 * targetCount and the running-thread counter carry state across all targets of one run;
 * constructionCompleted closes the run by stamping the historical snapshot, activating the last
 * task alert and clearing per-run fields. Static helpers own every read and write of the
 * per-device collection state table and share a lazily built JMS connection with stop().
 */
package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.InvalidAlertException;
import com.hp.mx.core.alertmanager.UndefinedAlertException;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.NodeSnapshot;
import com.hp.mx.core.persistence.databean.Snapshot;
import com.hp.mx.core.taskmanager.ErrorObject;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.taskmanager.components.DefaultDeviceAutomationPoolingTask;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.startup.InsightXE;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * The base pooling task drives the calls: setDataModel loads the options before targets are
 * processed, determineOutputState runs once per target, threadCompletedRun runs once per started
 * worker, and constructionStarting and constructionCompleted bracket the run.
 */
public class DataCollectorComponent extends DefaultDeviceAutomationPoolingTask
{

    // these are the default thread pool values used if the properties in gold are missing
    private static final int DEFAULT_THREAD_COUNT = 3;

    /**
     * Negative codes local to this class, passed to generateEvents alongside the DcGlobals codes:
     * too soon means collected within the minimum interval, and no access means the device cannot
     * be polled.
     */
    private static final int ERROR_TOO_SOON = -3;
    private static final int ERROR_NO_ACCESS = -4;

    /**
     * Connection failure codes chosen in threadCompletedRun from the bits of the worker's protocol
     * connect status.
     */
    private static final int ERROR_WBEMCONNECT = -5;
    private static final int ERROR_DMICONNECT = -6;
    private static final int ERROR_SNMPCONNECT = -7;

    // private data
    private boolean myDmiData = true;
    /**
     * Protocol selections copied from the task model in setDataModel; they feed the worker and
     * also build the expected protocol bits in the minimum-interval check.
     */
    private boolean mySnmpData = true;
    private boolean myWbemData = true;
    /**
     * When true, each run writes a new Snapshot row and every device is collected regardless of
     * how recently it was last collected.
     */
    private boolean myHistoricalState = false;
    /**
     * Category list from the task model, passed unchanged to each worker.
     */
    private List myDcCategoryList = null;

    /**
     * Set from outside through setOriginatingEvent, only logged here, and cleared in
     * constructionCompleted.
     */
    private AutomationEvent myOriginatingEvent = null;
    private final static String SNAPSHOT_NAME = "snapshotID";
    /**
     * Id of this run's Snapshot row when historical, or -1 otherwise; -1 also names the shared
     * current snapshot that node rows are mirrored into.
     */
    Long snapShotId = null;
    /**
     * Worst per-device state seen in this run, using the numeric order of the state constants and
     * capped at DEVICE_DC_STATE_PENDING (3) before it is written to a snapshot.
     */
    int collectStatus = 0;

    /**
     * Millisecond timestamp taken in setDataModel and reused for every node snapshot row of the
     * run; constructionCompleted replaces it for historical runs.
     */
    private Long snapTime = null;
    /**
     * Set in start() from a global property with a default of 120 and a floor of 5, so a
     * configured value of 2 becomes 5.
     */
    private int minIntervalMinutes;

    /**
     * Values stored in DC_DeviceDCState.collectionState; setDeviceCollectedState writes one case
     * for each of 0 to 4, and other values write nothing.
     */
    public static final int DEVICE_DC_STATE_NONE = 0;
    public static final int DEVICE_DC_STATE_STARTED = 1;
    public static final int DEVICE_DC_STATE_COMPLETED = 2;
    public static final int DEVICE_DC_STATE_PENDING = 3;
    public static final int DEVICE_DC_NOT_SUPPORTED = 4;

    //state flags.  these get set when DC is completed or started. 
    public static final int DEVICE_DC_FLAG_MASKPROT = 0x0ff0000; //protocols 
    /**
     * The DCFlags column packs the task operation id into the low 16 bits and the tried protocols
     * into bits 16 to 23. For example, op id 42 with SNMP and WBEM tried gives 42 | 0x020000 |
     * 0x040000 = 0x06002A, and masking with MASKPROT leaves 0x060000.
     */
    public static final int DEVICE_DC_FLAG_MASKOPID = 0x00000ffff; //task operation id.

    //protocols that are tried.    
    public static final int DEVICE_DC_FLAG_WBEMTRIED = 0x040000;
    public static final int DEVICE_DC_FLAG_DMITRIED = 0x010000;
    public static final int DEVICE_DC_FLAG_SNMPTRIED = 0x020000;

    /**
     * Ping status source looked up by name on first use in determineOutputState and then reused
     * for later targets.
     */
    DeviceStatusSource StatusSourcePing = null;

    /**
     * Debug totals: devices whose worker reported a non-zero run time, and the sum of those times
     * in whole seconds.
     */
    private int totalDevs = 0;
    private int totalTime = 0;
    /**
     * Workers started but not yet completed in this run; threadedReturn waits for it to reach zero
     * after the last target.
     */
    private int runningThreadCount = 0;
    /**
     * Targets seen by determineOutputState since the last reset; threadedReturn resets it to 0
     * once it reaches the task's target count.
     */
    private int targetCount = 0;

    // fields for notices
    private int taskNoticeId;
    private AlertObject theTaskNotice;

    /**
     * JNDI name looked up for the topic that receives each device's GUID when its collection ends
     * in a state other than pending.
     */
    public final static String COLLECTION_DONE_TOPIC = "topic/hpsim/nodeDatacollectionComplete";

    // fields for JMS
    private static TopicConnection jmsConnection = null;
    private static TopicSession jmsSession = null;
    private static Topic jmsTopic = null;

    public static DebugSubsystem deviceCollectionDebug = DebugOutput.getDebugSubsystem("DeviceDataCollection");

    // static init
    static
    {
        resetAllDeviceCollectedStates();
    }

    public void start()
    {
        // The base class starts first; the property is read afterwards so it is current each time
        // the component starts.
        super.start();

        // parse gold properties like min interval
        minIntervalMinutes = GlobalSettings.getPropertyAsInt("DataCollectionMinIntervalMinutes", 120);
        minIntervalMinutes = Math.max(minIntervalMinutes, 5);

    }

    public void constructionStarting(ConstructionStateEvent cse)
    {
        // The running worker count is reset at the start of each construction so threadedReturn
        // does not wait on workers counted in an earlier run.
        super.constructionStarting(cse);
        setRunningThreadCount(0);
    }

    public void constructionCompleted(ConstructionStateEvent cse)
    {
        deviceCollectionDebug.fine("CONSTRUCTION COMPLETING *************" + myHistoricalState);

        // For a historical run, the snapshot gets the finish time and the worst state accumulated
        // in collectStatus.
        if (myHistoricalState)
        {

            snapTime = new Long(System.currentTimeMillis());
            updateSnapShot(snapShotId, snapTime, this.collectStatus);

        }
        // The notice is whichever alert generateEvents created last in this run; it is set to
        // active and saved in the task's transaction, and any failure is ignored so the run still
        // completes.
        if (theTaskNotice != null)
        {

            theTaskNotice.setState(AlertState.ACTIVE.getEventStateId());
            try
            {
                AlertController.getDefaultController().updateAlert(getRunnableTask().getTransaction(), theTaskNotice);
            }
            catch (MxObjectPersistenceException ex)
            {
            }
            catch (InvalidAlertException ex)
            {
            }
            catch (MxInvalidTransactionException ex)
            {
            }
            catch (UndefinedAlertTypeException ex)
            {
            }
            catch (UndefinedAlertException ex)
            {
            }
            catch (Exception ex)
            {
            }

        }

        // Per-run alert and event fields are cleared before the parent's completion handling, so
        // the next run starts without them.
        theTaskNotice = null;
        myOriginatingEvent = null;
        taskNoticeId = 0;

        // now call the parent to complete standard handling
        super.constructionCompleted(cse);

    }

    /**
     * Thread pool size from a global property with a default of 3 and a floor of 1, so a
     * configured 0 gives one thread.
     */
    public int getPrefferedThreadCount()
    {

        int threadCount = GlobalSettings.getPropertyAsInt("DataCollectionThreadCount", DEFAULT_THREAD_COUNT);
        threadCount = Math.max(threadCount, 1);

        deviceCollectionDebug.fine("Data collection initted with " + threadCount + " threads");

        return threadCount;
    }

    /**
     * Supplies the worker type for the pool; determineOutputState pops these objects and casts
     * them back to DcCoordinator.
     */
    public Runnable getWorkerClassObject()
    {
        return new DcCoordinator();
    }

    public void stop()
    {
        // The base class stops first; then the shared static JMS connection is closed and cleared,
        // so the next completion message builds a new one.
        super.stop();

        try
        {
            if (jmsConnection != null)
            {
                jmsConnection.close();
                jmsConnection = null;
            }
        }
        catch (JMSException je)
        {
            deviceCollectionDebug.error("DataCollectorComponent.stop JMS exeption: " + je);
        }
        catch (Exception e)
        {
            deviceCollectionDebug.error("DataCollectorComponent.stop exeption: " + e);
        }

    }

    public DebugSubsystem getDebugLogger()
    {
        return deviceCollectionDebug;
    }

    /**
     * Must run before targets are processed: it fixes the protocol choices, the historical flag
     * and the snapshot id used by every later worker.
     */
    public void setDataModel(TaskUserParameters theDataModel)
    {
        super.setDataModel(theDataModel);

        deviceCollectionDebug.fine("SETDATAMODEL****");

        // cast the base class into the one we know
        DCTaskModel mySnmpDataModel = (DCTaskModel) theDataModel;

        mySnmpData = mySnmpDataModel.getCollectSNMPDataState();
        myWbemData = mySnmpDataModel.getCollectWbemDataState();
        myDmiData = mySnmpDataModel.getCollectDMIDataState();
        myHistoricalState = mySnmpDataModel.getCollectHistoricalDataState();
        myDcCategoryList = mySnmpDataModel.getCategoryList();

        // Create a snapshot record in the DB if this is historical collection
        snapTime = new Long(System.currentTimeMillis());
        if (myHistoricalState)
        {
            snapShotId = insertSnapShot(snapTime);
        }
        else
            snapShotId = new Long(-1);

    }

    public void setOriginatingEvent(AutomationEvent oe)
    {
        myOriginatingEvent = oe;
    }

    public AutomationEvent getOriginatingEvent()
    {
        return myOriginatingEvent;
    }

    public String ComponentName()
    {
        return new String("DataCollectorComponent");
    }

    /**
     * Integer average seconds per timed device, e.g. 95 seconds over 10 devices reports Avg 9; an
     * empty string is returned when no device was timed, which also avoids dividing by zero.
     */
    public String GetDebugInfo()
    {
        if (totalDevs > 0)
        {
            return ("Ran on " + totalDevs + " devs for " + totalTime + " Secs, Avg " + totalTime / totalDevs);
        }
        else
            return ("");
    }

    // we need to decide if we want to do this device object
    public boolean determineOutputState(boolean comingFromPath)
    {
        // Counted before any early return, so cancelled, skipped and failed targets also move
        // threadedReturn toward its final wait.
        targetCount++;

        // Do some housekeeping
        // checking if we got a valid device
        NodeStatus nodeStatus = null;
        // The base class runs first so getDevice and the current target status refer to this
        // target.
        super.determineOutputState(comingFromPath);
        if (!comingFromPath || getIsTaskCancelled())
        {
            deviceCollectionDebug.log(5, "Data Collection was cancelled..");
            updateCurrentTargetStatus(MxTargetState_t.CANCELLED);
            return false;
        }
        // A missing, deleted or no-longer-stored device finishes as complete with a device-deleted
        // message rather than as a failure.
        if (getDevice() == null || getDevice().isDeviceDeleted() || !isNodeStillValid(getDevice()))
        {
            if (getCurrentTargetStatus() != null)
            {
                updateCurrentTargetStatus(MxTargetState_t.COMPLETE);
                generateEvents(DcGlobals.DEVICE_DELETED, getDevice(), getCurrentTargetStatus());
            }
            else
            {
                deviceCollectionDebug.error("DataCollectorComponent: null device passed in");
            }

            // Each exit goes through threadedReturn so the last target waits for running workers
            // even when it is not collected itself.
            return threadedReturn(false);
        }
        else if (getDevice().canDeviceBePolled() == false)
        {
            updateCurrentTargetStatus(MxTargetState_t.FAILED);
            generateEvents(ERROR_NO_ACCESS, getDevice(), getCurrentTargetStatus());
            return threadedReturn(false);
        }

        // Every 127th call, including call 0, fires a database maintenance event.
        if (getCallCount() % 127 == 0)
        {
            // kick the daemon to do it's maintenance once in a while
            GenericEvent nae = new GenericEvent(this, "compaq.runDatabaseMaintenance", null);

            InterconnectEngine.getDefaultEngine().fireEvent(nae);

        }

        updateCurrentTargetStatus(MxTargetState_t.RUNNING);

        deviceCollectionDebug.log(10, "Data Collection Task start for "
                + this.getDevice().getDeviceName());

        try
        {
            // see if the ping status exists

            if (StatusSourcePing == null)
            {
                StatusSourcePing = NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource(
                        "compaq.hmma.PingStatus");
            }

            // A failed status lookup is only logged; collection still proceeds.
            nodeStatus = NodeStatusManager.getDefaultManager().getNodeStatus(getDevice().getDeviceKey(),
                    StatusSourcePing);
        }
        catch (NodeStatusPersistenceException npe)
        {
            deviceCollectionDebug.warning("Data Collection: Working could not get node status " + npe);
        }

        // The detailed option dump is only built when debug level 15 is enabled.
        if (deviceCollectionDebug.check(15))
        {
            deviceCollectionDebug.fine("Data Collection: Working " + getDevice().getDeviceName());
            deviceCollectionDebug.finer("Data Collection: SNMP= " + mySnmpData + " DMI= " + myDmiData + " WBEM= "
                    + myWbemData + " HIST= " + myHistoricalState);

            if (myDcCategoryList != null)
            {
                deviceCollectionDebug.finer(" Vector size is= " + myDcCategoryList.size() + " source event= "
                        + myOriginatingEvent);
            }
        }

        // check if node is already processed 
        int curDcState = getDeviceCollectedState(getDevice());
        DeviceStatusType sType = null;
        String x = Integer.toString(curDcState);
        Long devKey = new Long(getDevice().getDeviceKey());
        deviceCollectionDebug.finer("DetermineOutput put in Node State infor " + x);

        // If that state is STARTED from before the last startup, getDeviceCollectedState has
        // already rewritten it to PENDING.
        updateNodeSnapShot(snapShotId, devKey, x, new Short((short) 0), snapTime);

        // The run-wide state only moves toward worse values, e.g. 2 followed by 4 leaves 4, which
        // the cap below turns into 3.
        if (curDcState > collectStatus)
        {
            collectStatus = curDcState;

        }
        //make sure we return something valid. otherwise the== or >= above may be invalid. 
        if (collectStatus > DEVICE_DC_STATE_PENDING)
            collectStatus = DEVICE_DC_STATE_PENDING;

        if (myHistoricalState == false) //if historical, then always collect
        //check if we have a protocol problem.  if not, devices can get collected within min time
        {
            // if the device has collected within the interval, then don't
            // collect.
            Date lastDcDate = getDeviceLastCollectedTime(getDevice());
            Date curTime = new Date();

            if (lastDcDate != null)
            {

                if (curDcState == DEVICE_DC_STATE_COMPLETED)
                {
                    // Whole minutes since that start, e.g. 119 minutes 59 seconds counts as 119
                    // and is still under a 120-minute interval.
                    long timeSinceDcMinutes = (curTime.getTime() - lastDcDate.getTime()) / (60 * 1000);

                    if (timeSinceDcMinutes < minIntervalMinutes)
                    {
                        //see if device protocols have changed since collection.
                        int dcFlags = getDeviceCollectionFlags(getDevice());
                        // A device is skipped only if the protocols tried last time equal the
                        // protocols that would be tried now. For example, stored bits 0x020000
                        // (SNMP) against a device that now also supports WBEM with WBEM enabled
                        // give 0x060000, so it is collected again.
                        dcFlags = dcFlags & DEVICE_DC_FLAG_MASKPROT; //keep only the protocol bits

                        int compFlag = 0;
                        if (getDevice().getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO)
                                && (mySnmpData == true))
                            compFlag = compFlag | DEVICE_DC_FLAG_SNMPTRIED;

                        if (getDevice().getIsProtocolSupported(MgmtProtoType_t.DMI_PROTO)
                                && (myDmiData == true))
                            compFlag = compFlag | DEVICE_DC_FLAG_DMITRIED;

                        if (getDevice().getIsProtocolSupported(MgmtProtoType_t.WBEM_PROTO)
                                && (myWbemData == true))
                            compFlag = compFlag | DEVICE_DC_FLAG_WBEMTRIED;
                        // Flags of -1, written by setAllDeviceCollectedStatesToRetry, mask to
                        // 0xff0000, which no mix of the three protocol bits (at most 0x070000) can
                        // equal.
                        if (dcFlags == compFlag)
                        { //skip the device

                            deviceCollectionDebug.log(5,
                                    "Data Collection: skipping " + getDevice().getDeviceName()
                                    + " was collected less than " + minIntervalMinutes
                                    + " minutes ago");

                            updateCurrentTargetStatus(MxTargetState_t.SKIPPED);
                            generateEvents(ERROR_TOO_SOON, getDevice(), getCurrentTargetStatus());
                            return threadedReturn(false);

                        }
                        else
                            deviceCollectionDebug
                                    .log(10,
                                            "Data Collection: min interval, but protocol change occured ");
                    }
                }
            }
        }

        // The source task's key becomes the op id stored in the low bits of DCFlags.
        int taskId = getRunnableTask().getSourceTask().getKey();
        // A device already in the started state is left alone, so a device is not collected twice
        // at once.
        if (curDcState != DEVICE_DC_STATE_STARTED)
        {
            DcCoordinator theDc = null;
            try
            {

                // If no worker can be obtained, the target fails and no state is written.
                theDc = (DcCoordinator) popWorkerObject();
            }
            catch (Exception ex)
            {
                deviceCollectionDebug.log(1,
                        "Data Collection exception in get worker " + ex);

                updateCurrentTargetStatus(MxTargetState_t.FAILED);
                return threadedReturn(false);
            }

            // Check again it we're still valid.
            if (isNodeStillValid(getDevice()) == false)
            {
                deviceCollectionDebug.warning("DataCollectorComponent:  device deleted while waiting");
                if (getCurrentTargetStatus() != null)
                {
                    updateCurrentTargetStatus(MxTargetState_t.COMPLETE);
                    generateEvents(DcGlobals.DEVICE_DELETED, getDevice(), getCurrentTargetStatus());

                }
                // The base handler is called directly so the unused worker goes back without this
                // class's bookkeeping, which would write states and counters for a run that never
                // started.
                super.threadCompletedRun(theDc);
                return threadedReturn(false);

            }

            // clear the coordinator before reusing it
            theDc.clear();
            // Set up fields of runnable object
            theDc.setOpId(taskId);
            theDc.setDevice(this.getDevice());
            theDc.setCollectSNMPDataState(mySnmpData);
            theDc.setCollectDMIDataState(myDmiData);
            theDc.setCollectWBEMDataState(myWbemData);
            theDc.setCollectHistoricalDataState(myHistoricalState);
            theDc.setSnapShotId(snapShotId);
            theDc.setCategoryList(myDcCategoryList);
            theDc.setTheTask(this.getRunnableTask());
            theDc.setTargetStatus(this.getCurrentTargetStatus());
            theDc.setDoSwHouseKeeping(true);
            // isInventoryCollection returns true, so this reduces to a non-historical run, which
            // removes the device's row in the -1 snapshot before collecting.
            if ((snapShotId.longValue() == -1) && isInventoryCollection())
            {
                Long nodeID = new Long(getDevice().getDeviceKey());
                DataOperations dop = new DataOperations();

                try
                {
                    dop.deleteNodeSnapshot(nodeID, snapShotId);
                }
                catch (Exception e)
                {
                    deviceCollectionDebug.warning("Error deleting node snapshot: " + e);
                }

            }
            // Historical runs leave DC_DeviceDCState untouched both here and when the worker
            // completes.
            if (myHistoricalState == false)
                setDeviceCollectedState(getDevice(), taskId, DEVICE_DC_STATE_STARTED);

            // The counter is raised after the thread is started; threadCompletedRun lowers it.
            startThread(theDc);
            incrementRunningThreadCount();

            return threadedReturn(true);

        }

        else
        { // in this case don't start another DC operation 
            deviceCollectionDebug.log(5, "Data Collection: Skipped (down or in progress) "
                    + getDevice().getDeviceName() + " Status " + sType
                    + " dc State " + curDcState);
            if ((myHistoricalState == false) && (curDcState != DEVICE_DC_STATE_STARTED))
                setDeviceCollectedState(getDevice(), taskId, DEVICE_DC_STATE_PENDING);
            updateCurrentTargetStatus(MxTargetState_t.COMPLETE);
            return threadedReturn(false);
        }
    }

    /**
     * Each started worker reports here. Timeout becomes PENDING, no protocol becomes
     * NOT_SUPPORTED, and anything else becomes COMPLETED, including other errors, with the
     * tried-protocol bits added to the flags.
     */
    public void threadCompletedRun(Runnable myDc)
    {

        DcCoordinator theDc = (DcCoordinator) myDc;
        Short connectStatus = new Short((short) theDc.getProtocolConnectStatus());
        long exeTime = theDc.getTotalExeTime();

        // Run time is counted in whole seconds only when non-zero, e.g. 2500 adds 2 to totalTime.
        if (exeTime != 0)
        {
            totalDevs++;
            totalTime += exeTime / 1000;
        }

        int myOpId = theDc.getOpId();
        int stateToSet = DEVICE_DC_STATE_NONE;
        // Flags start as the plain op id; protocol bits are added only on the COMPLETED path, so
        // pending and not-supported rows keep no protocol bits.
        int flagsToSet = myOpId;

        int errorCode = theDc.getErrorCode();

        if (errorCode == DcGlobals.TIME_OUT_OR_STOPPED)
        {
            // timeout
            stateToSet = DEVICE_DC_STATE_PENDING;

            generateEvents(errorCode, theDc.getDevice(), theDc.getargetStatus());
            theDc.getargetStatus().setState(MxTargetState_t.FAILED);

            // dtf thing
            updateCurrentTargetStatus(theDc.getargetStatus());
        }
        else if (errorCode == DcGlobals.NO_PROTO_SUPPORTED)
        {
            // no management protocol
            stateToSet = DEVICE_DC_NOT_SUPPORTED;
            //Setting dtf target status with proper error code.

            generateEvents(errorCode, theDc.getDevice(), theDc.getargetStatus());
            theDc.getargetStatus().setState(MxTargetState_t.FAILED);

            // dtf thing
            updateCurrentTargetStatus(theDc.getargetStatus());
        }
        else
        {

            if (errorCode != DcGlobals.NO_ERROR)
            {
                // there is an error but not  we already know about
                theDc.getargetStatus().setState(MxTargetState_t.FAILED);

                int cStatus = connectStatus.intValue();

                // A zero connect status means no connection attempt was recorded, so the worker's
                // own error code is reported instead of a protocol-specific one.
                if (cStatus == 0)
                { //hmmm if this is 0, then they may have initted an wrong protocol
                    // or thread init won't work

                    generateEvents(errorCode, theDc.getDevice(), theDc.getargetStatus());

                }
                else if ((cStatus & 2) != 0) // WBEM connect attempt
                {
                    generateEvents(ERROR_WBEMCONNECT, theDc.getDevice(), theDc.getargetStatus());
                }
                else if ((cStatus & 4) != 0) // DMI connect attempt
                {
                    generateEvents(ERROR_DMICONNECT, theDc.getDevice(), theDc.getargetStatus());

                }

                else if ((cStatus & 1) != 0) // SNMP connect attempt
                {
                    generateEvents(ERROR_SNMPCONNECT, theDc.getDevice(), theDc.getargetStatus());
                }

            }
            else
            {
                theDc.getargetStatus().setState(MxTargetState_t.COMPLETE);

            }
            updateCurrentTargetStatus(theDc.getargetStatus());

            //dtf thing

            stateToSet = DEVICE_DC_STATE_COMPLETED;

            if (theDc.getDmiDataAttempted()) //record that the protocol was tried
            {
                flagsToSet = flagsToSet | DEVICE_DC_FLAG_DMITRIED;
            }
            if (theDc.getSnmpDataAttempted()) //record that the protocol was tried
            {
                flagsToSet = flagsToSet | DEVICE_DC_FLAG_SNMPTRIED;
            }
            if (theDc.getWbemDataAttempted()) //record that the protocol was tried
            {
                flagsToSet = flagsToSet | DEVICE_DC_FLAG_WBEMTRIED;
            }

        }

        // Non-historical runs persist the new state and flags for the device and fold the state
        // into collectStatus with the same cap used in determineOutputState.
        if (theDc.getCollectHistoricalDataState() == false)
        {
            setDeviceCollectedState(theDc.getDevice(), flagsToSet, stateToSet);
            // compare this state to the accumulated snapshot state. 
            // (note: states go from good to bad so numbers are bigger or equal as they go)
            if (stateToSet > this.collectStatus)
                this.collectStatus = stateToSet;
            if (collectStatus > DEVICE_DC_STATE_PENDING)
                collectStatus = DEVICE_DC_STATE_PENDING;

            deviceCollectionDebug.fine("DC: ThreadComplete update NodeSnapshot " + this.collectStatus
                    + " " + stateToSet);

        }
        else //is historical, so update the snapshot
        {

            // Historical runs rewrite the Snapshot row only when the state gets worse, passing the
            // uncapped state for that write.
            if (stateToSet > this.collectStatus)
            {
                this.collectStatus = stateToSet;
                //make sure the state is no bigger than pending
                if (collectStatus > DEVICE_DC_STATE_PENDING)
                    collectStatus = DEVICE_DC_STATE_PENDING;
                updateSnapShot(snapShotId, snapTime, stateToSet);
            }
            deviceCollectionDebug.fine("DC: HistoricalThreadComplete update NodeSnapshot "
                    + this.collectStatus + " " + stateToSet);
        }

        // The node row of this run's snapshot always gets the final state and connect status;
        // historical runs also mirror it into the -1 snapshot.
        updateNodeSnapShot(snapShotId, new Long(theDc.getDevice().getDeviceKey()),
                Integer.toString(stateToSet), connectStatus, snapTime);
        // also update the -1 snapshot id
        if (snapShotId > 0)
            updateNodeSnapShot(new Long(-1), new Long(theDc.getDevice().getDeviceKey()),
                    Integer.toString(stateToSet), connectStatus, snapTime);

        // Pending devices are expected to be collected again, so only the other outcomes publish
        // the device GUID.
        if (stateToSet != DEVICE_DC_STATE_PENDING)
            sendCollectionCompleteMessage(theDc.getDevice().getGUID());

        // The base handler runs before the counter drops, so threadedReturn does not see zero
        // while this completion is still being handled.
        super.threadCompletedRun(myDc);
        // lower the count
        decrementRunningThreadCount();

    }

    /**
     * Writes one device's collection state and flags with an insert or an update depending on
     * whether a row exists. A deleted device is ignored, and SQL failures are only logged, so
     * callers cannot tell whether the write took place.
     */
    public static void setDeviceCollectedState(MxNode curDevice, int myOpId, int nextState)
    {
        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;
        boolean isInsert = false;

        if (curDevice.isDeviceDeleted())
            return;

        try
        {

            // The timestamp is embedded as SQL text: current_timestamp on PostgreSQL, a
            // TO_TIMESTAMP_TZ literal of the local time with its zone offset on Oracle, and
            // getDate() otherwise.
            String dateStr = "getDate()";

            if (MxCMS.isPostgreSQL())
            {
                dateStr = "current_timestamp";
            }
            else if (MxCMS.isOracle())
            {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS a Z", Locale.ENGLISH);
                String tsStr = sdf.format(new Date());
                dateStr = new StringBuffer().append("TO_TIMESTAMP_TZ('").append(tsStr).
                        append("','YYYY-MM-DD HH:MI:SS.FF3 AM TZHTZM')").toString();
            }

            myConnection = DatabaseManager.getDefaultDatabase().getConnection("dataCollection.DCWriteHandler");
            stmt = myConnection.createStatement();

            // check to see if the device exists.
            rSet = stmt.executeQuery("select DeviceKey from DC_DeviceDCState where DeviceKey="
                    + curDevice.getDeviceKey());

            if (rSet.next() == false)
                isInsert = true;

            rSet.close();
            rSet = null;
            stmt.close();
            stmt = null;
            stmt = myConnection.createStatement();

            switch (nextState)
            {

            // State NONE writes flags 0 and no timestamps.
            case 0:
            {
                if (isInsert)
                {
                    stmt
                            .execute("insert into DC_DeviceDCState  (DeviceKey, collectionState, DCFlags) values  ("
                                    + curDevice.getDeviceKey() + ", "
                                    + nextState + ", " + 0 + ")");
                }
                else
                {
                    stmt
                            .executeUpdate("update DC_DeviceDCState set collectionState = "
                                    + nextState
                                    + ", DCFlags =  "
                                    + 0
                                    + " where DeviceKey="
                                    + curDevice.getDeviceKey());
                }
                break;
            }

            // STARTED stamps LastDCTimeStarted, the time getDeviceLastCollectedTime later returns
            // for the minimum-interval check.
            case 1:
            {
                if (isInsert)
                {
                    stmt
                            .execute("insert into DC_DeviceDCState  (DeviceKey, LastDCTimeStarted, collectionState, DCFlags) values  ("
                                    + curDevice.getDeviceKey() + ", "
                                    + dateStr + ", " + nextState
                                    + ", " + myOpId + ")");
                }
                else
                {
                    stmt
                            .executeUpdate("update DC_DeviceDCState set LastDCTimeStarted = "
                                    + dateStr
                                    + ", collectionState = "
                                    + nextState
                                    + ", DCFlags =  "
                                    + myOpId
                                    + " where DeviceKey="
                                    + curDevice.getDeviceKey());
                }
                break;
            }

            // COMPLETED stamps LastDCTimeCompleted and keeps LastDCTimeStarted from the start of
            // the collection.
            case 2:
            {
                if (isInsert)
                {
                    stmt
                            .execute("insert into DC_DeviceDCState  (DeviceKey, LastDCTimeCompleted, collectionState, DCFlags) values  ("
                                    + curDevice.getDeviceKey() + ", "
                                    + dateStr + ", " + nextState
                                    + ", " + myOpId + ")");
                }
                else
                {
                    stmt
                            .executeUpdate("update DC_DeviceDCState set LastDCTimeCompleted = "
                                    + dateStr
                                    + ", collectionState = "
                                    + nextState
                                    + ", DCFlags =  "
                                    + myOpId
                                    + " where DeviceKey="
                                    + curDevice.getDeviceKey());
                }
                break;
            }

            // PENDING and NOT_SUPPORTED change only the state and flags, leaving both timestamps
            // as they were.
            case 3:
            {
                if (isInsert)
                {
                    stmt
                            .execute("insert into DC_DeviceDCState  (DeviceKey,  collectionState, DCFlags) values  ("
                                    + curDevice.getDeviceKey() + ", "
                                    + nextState + ", " + myOpId + ")");
                }
                else
                {
                    stmt
                            .executeUpdate("update DC_DeviceDCState set collectionState ="
                                    + nextState
                                    + ", DCFlags =  "
                                    + myOpId
                                    + " where DeviceKey="
                                    + curDevice.getDeviceKey());
                }
                break;
            }

            case 4:
            {
                if (isInsert)
                {
                    stmt
                            .execute("insert into DC_DeviceDCState  (DeviceKey,  collectionState, DCFlags) values  ("
                                    + curDevice.getDeviceKey() + ", "
                                    + DEVICE_DC_NOT_SUPPORTED
                                    + ", " + myOpId + ")");
                }
                else
                {
                    stmt
                            .executeUpdate("update DC_DeviceDCState  set collectionState = 4, DCFlags =  "
                                    + myOpId
                                    + " where DeviceKey="
                                    + curDevice.getDeviceKey());
                }
                break;

            }

            // Any other state value writes nothing.
            default:
                break;
            }

        }
        catch (SQLException sqle)
        {

            deviceCollectionDebug.log(4, "DC:ST: SQL Exception "
                    + sqle);
        }
        catch (Exception sqle)
        {
            deviceCollectionDebug.log(4, "DC:ST: Exception "
                    + sqle);
        }

        finally
        {
            try
            {
                // close any existing resources
                if (rSet != null)
                {
                    rSet.close();
                    rSet = null;
                }
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (SQLException sqle)
            {
                deviceCollectionDebug.log(
                        1,
                        "DatabaseError:Data Collection set state   " + sqle);
            }

            // release connection
            try
            {
                // The connection goes back to the database manager even when the queries failed.
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }
            catch (SQLException sqle)
            {
            } // just swallow it
        }
    }

    /**
     * Returns NONE when the device has no row or the query fails. A row left STARTED from before
     * the last startup is rewritten to PENDING, keeping its flags, and reported as PENDING.
     */
    public static int getDeviceCollectedState(MxNode curDevice)
    {
        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;
        int curState = DEVICE_DC_STATE_NONE;

        try
        {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection(
                    "dataCollection.getDeviceCollectedState");
            stmt = myConnection.createStatement();
            rSet = stmt.executeQuery("select collectionState, LastDCTimeStarted, DCFlags from DC_DeviceDCState where DeviceKey = "
                    + curDevice.getDeviceKey());

            if (rSet.next())
            {

                curState = rSet.getInt(1);

                if (curState == DEVICE_DC_STATE_STARTED)
                {
                    // A null start timestamp makes getTime throw; the generic catch logs it and
                    // the method returns the STARTED value already read.
                    Date stDate = new Date(rSet.getTimestamp(2).getTime());
                    int flags = rSet.getInt(3);

                    // a collection started before the last startup was interrupted
                    if (stDate.before(InsightXE.GetMapleStartTimeDate()))
                    {
                        setDeviceCollectedState(curDevice, flags, DEVICE_DC_STATE_PENDING);
                        curState = DEVICE_DC_STATE_PENDING;
                        deviceCollectionDebug.warning("Data collection was interupted on "
                                + curDevice.getDeviceName());

                    }
                }

            }

            rSet.close();
            rSet = null;

        }
        catch (SQLException sqle)
        {
            deviceCollectionDebug.log(4, "DC:ST2.1: SQL Exception "
                    + sqle);
        }
        catch (Exception sqle)
        {
            deviceCollectionDebug.log(4, "DC:ST2.1: Exception "
                    + sqle);
        }

        finally
        {
            try
            {
                // close any existing resources
                if (rSet != null)
                {
                    rSet.close();
                    rSet = null;
                }
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (SQLException sqle)
            {
                deviceCollectionDebug.log(
                        1,
                        "DatabaseError:Data Collection get state   " + sqle);
            }

            // release connection
            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }
            catch (SQLException sqle)
            {
            } // just swallow it
        }

        return curState;
    }

    /**
     * Returns the raw DCFlags word, or 0 when there is no row or the query fails; callers mask it
     * to separate the protocol bits from the op id.
     */
    public static int getDeviceCollectionFlags(MxNode curDevice)
    {

        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;
        int dcFlags = 0;

        try
        {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection(
                    "dataCollection.getDeviceCollectedFlags");
            stmt = myConnection.createStatement();
            rSet = stmt
                    .executeQuery("select  DCFlags from DC_DeviceDCState where DeviceKey = "
                            + curDevice.getDeviceKey());

            if (rSet.next())
            {
                dcFlags = rSet.getInt(1);
            }
            rSet.close();
            rSet = null;

        }
        catch (SQLException sqle)
        {
            deviceCollectionDebug.log(4, "DC:ST2.2: SQL Exception "
                    + sqle);
        }
        catch (Exception sqle)
        {
            deviceCollectionDebug.log(4, "DC:ST2.2: Exception "
                    + sqle);
        }
        finally
        {
            try
            {
                // close any existing resources
                if (rSet != null)
                {
                    rSet.close();
                    rSet = null;
                }
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (SQLException sqle)
            {
                deviceCollectionDebug.log(
                        1,
                        "DatabaseError:Data Collection get state   " + sqle);
            }

            // release connection
            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }
            catch (SQLException sqle)
            {
            } // just swallow it
        }

        return dcFlags;
    }

    /**
     * Returns LastDCTimeStarted, and only when the stored state is COMPLETED; otherwise, and on
     * any failure, it returns null.
     */
    public static Date getDeviceLastCollectedTime(MxNode curDevice)
    {
        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;
        Date stDate = null;

        try
        {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection(
                    "dataCollection.getDeviceLastCollectedTime");
            stmt = myConnection.createStatement();
            rSet = stmt
                    .executeQuery("select collectionState, LastDCTimeStarted from DC_DeviceDCState where DeviceKey = "
                            + curDevice.getDeviceKey());
            if (rSet.next())
            {

                int curState = rSet.getInt(1);

                if (curState == DEVICE_DC_STATE_COMPLETED)
                {
                    stDate = new Date(rSet.getTimestamp(2).getTime());

                }

            }

            rSet.close();
            rSet = null;

        }
        catch (SQLException sqle)
        {
            deviceCollectionDebug.log(4, "DC:ST2.3: SQL Exception "
                    + sqle);
        }
        catch (Exception sqle)
        {
            deviceCollectionDebug.log(4, "DC:ST2.3: Exception "
                    + sqle);
        }

        finally
        {
            try
            {
                // close any existing resources
                if (rSet != null)
                {
                    rSet.close();
                    rSet = null;
                }
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (SQLException sqle)
            {
                deviceCollectionDebug.log(
                        1,
                        "DatabaseError:Data Collection get state   " + sqle);
            }

            // release connection
            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }
            catch (SQLException sqle)
            {
            } // just swallow it
        }

        return stDate;
    }

    /**
     * Same as getDeviceLastCollectedTime but returns LastDCTimeCompleted.
     */
    public static Date getDeviceLastCollectedTimeCompleted(MxNode curDevice)
    {
        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;
        Date stDate = null;

        try
        {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection(
                    "dataCollection.getDeviceLastCollectedTime");
            stmt = myConnection.createStatement();

            rSet = stmt
                    .executeQuery("select collectionState, LastDCTimeCompleted from DC_DeviceDCState where DeviceKey = "
                            + curDevice.getDeviceKey());
            if (rSet.next())
            {

                int curState = rSet.getInt(1);

                if (curState == DEVICE_DC_STATE_COMPLETED)
                {
                    stDate = new Date(rSet.getTimestamp(2).getTime());

                }

            }

            rSet.close();
            rSet = null;
        }
        catch (SQLException sqle)
        {
            deviceCollectionDebug.log(4, "DC:ST2.4: SQL Exception "
                    + sqle);
        }
        catch (Exception sqle)
        {
            deviceCollectionDebug.log(4, "DC:ST2.4: Exception "
                    + sqle);
        }

        finally
        {
            try
            {
                // close any existing resources
                if (rSet != null)
                {
                    rSet.close();
                    rSet = null;
                }
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (SQLException sqle)
            {
                deviceCollectionDebug.log(
                        1,
                        "DatabaseError:Data Collection get state   " + sqle);
            }

            // release connection
            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }
            catch (SQLException sqle)
            {
            } // just swallow it
        }

        return stDate;
    }

    /**
     * Moves every row from state 1 (started) to state 3 (pending), leaving flags and timestamps
     * unchanged; called from the static initializer.
     */
    public static void resetAllDeviceCollectedStates()
    {
        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;

        try
        {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection(
                    "dataCollection.DCresetHandlerState");
            stmt = myConnection.createStatement();
            // collections that were started are set back to pending
            stmt
                    .executeUpdate("update DC_DeviceDCState set collectionState = 3 where collectionState = 1");
        }
        catch (SQLException sqle)
        {
            deviceCollectionDebug.log(4, "DC:RES: SQL Exception "
                    + sqle);
        }
        catch (Exception sqle)
        {
            deviceCollectionDebug.log(4, "DC:RES: Exception "
                    + sqle);
        }

        finally
        {
            try
            {
                // close any existing resources
                if (rSet != null)
                {
                    rSet.close();
                    rSet = null;
                }
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (SQLException sqle)
            {
                deviceCollectionDebug.log(
                        1,
                        "DatabaseError:Data Collection get state   " + sqle);
            }

            // release connection
            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }
            catch (SQLException sqle)
            {
            } // just swallow it
        }

    }

    /**
     * Puts every row into state 3 with flags -1. The state alone keeps devices out of the
     * minimum-interval skip, because the last-collected time is read only for COMPLETED rows.
     */
    public static void setAllDeviceCollectedStatesToRetry()
    {
        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;

        try
        {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection(
                    "dataCollection.setAllDeviceCollectedStatesToRetry");
            stmt = myConnection.createStatement();
            stmt
                    .executeUpdate("update DC_DeviceDCState set DCFlags = -1, collectionState = 3");

        }
        catch (SQLException sqle)
        {
            deviceCollectionDebug.log(4, "DC:RES: SQL Exception "
                    + sqle);
        }
        catch (Exception sqle)
        {
            deviceCollectionDebug.log(4, "DC:RES: Exception "
                    + sqle);
        }

        finally
        {
            try
            {
                // close any existing resources
                if (rSet != null)
                {

                    rSet.close();
                    rSet = null;
                }
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (SQLException sqle)
            {
                deviceCollectionDebug.log(
                        1,
                        "DatabaseError:Data Collection get state   " + sqle);

                deviceCollectionDebug.exception(sqle);
            }

            // release connection
            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }
            catch (SQLException sqle)
            {
            } // just swallow it
        }

    }

    /**
     * Overwrites the Snapshot row's overall status with the number as text and sets its collection
     * time; the update result is not used and failures are only logged.
     */
    public static void updateSnapShot(Long snapShotId, Long snapTime, int intStatus)
    {

        DataOperations dop = new DataOperations();

        deviceCollectionDebug.fine("UpdateSnapShot time, status*******" + snapTime + " "
                + intStatus);

        Snapshot myBean = new Snapshot();

        // convert status to a string.
        String status = Integer.toString(intStatus);

        myBean.setSnapshotID(snapShotId);
        myBean.setOverallStatus(status);
        myBean.setCollectionDateTime(snapTime); //based on System.currentTimeMillis()

        Long luid = null;
        try
        {
            luid = dop.update(myBean);

        }
        catch (Exception ex)
        {
            deviceCollectionDebug.log(1,
                    "DC: Exception on update snapshot**" + ex);

        }

    }

    /**
     * Creates a Snapshot row with status "0" and returns the key generated under the snapshotID
     * name, or null if the insert fails.
     */
    public static Long insertSnapShot(Long snapTime)
    {
        DataOperations dop = new DataOperations();

        deviceCollectionDebug.fine("InsertSnapShot with time *******" + snapTime);

        Snapshot myBean = new Snapshot();

        int intStatus = 0;
        String status = Integer.toString(intStatus);
        myBean.setOverallStatus(status);
        myBean.setCollectionDateTime(snapTime); //based on System.currentTimeMillis()

        Long luid = null;
        try
        {

            luid = dop.insert(myBean, SNAPSHOT_NAME);

        }
        catch (Exception ex)
        {
            deviceCollectionDebug.log(1,
                    "DC: Exception on insert snapshot**" + ex);

        }

        deviceCollectionDebug.fine("Return snapshot id******************* " + luid);
        return luid;

    }

    /**
     * Upserts the node row keyed by node and snapshot id: the bean is used as a query template,
     * the first match is updated, and a new row is inserted when none exists.
     */
    public static void updateNodeSnapShot(Long snapShotId, Long devKey, String status,
            Short connectStatus, Long time)
    {
        deviceCollectionDebug.finer("Update NodeSnapShot id " + snapShotId);

        DataOperations dop = new DataOperations();
        NodeSnapshot myNodeBean = new NodeSnapshot();

        myNodeBean.setNodeID(devKey);
        myNodeBean.setSnapshotID(snapShotId);

        try
        {
            Object[] beanArray = dop.readArray(myNodeBean);
            boolean updateFlag = false; //if record exists, update else insert
            if (beanArray.length > 0)
            {
                updateFlag = true;
                // The stored bean replaces the template, so fields not set below keep their stored
                // values.
                myNodeBean = (NodeSnapshot) beanArray[0];
            }
            else
            {
                updateFlag = false;

            }

            myNodeBean.setCollectionDateTime(time);
            myNodeBean.setStatus(status);
            myNodeBean.setReturnCode(connectStatus);

            if (updateFlag)
            {

                dop.update(myNodeBean);
            }
            else
            {

                dop.insert(myNodeBean, null);

            }

        }
        catch (Exception e)
        {
            deviceCollectionDebug.log(1, "Exception in updateNodeSnapShot: " + e);
        }

        deviceCollectionDebug.finer("End updateNodeSnapShot id " + snapShotId);

    }

    /**
     * Removes the device's state row, after which getDeviceCollectedState reports NONE and
     * getDeviceLastCollectedTime returns null for it.
     */
    public static void deleteDeviceCollectedState(int deviceKey)
    {

        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;

        try
        {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection(
                    "dataCollection.DCresetHandlerState");
            stmt = myConnection.createStatement();
            stmt
                    .executeUpdate("delete from DC_DeviceDCState where DeviceKey = "
                            + deviceKey);

        }
        catch (SQLException sqle)
        {
            deviceCollectionDebug.log(4, "DC:DEL: SQL Exception "
                    + sqle);
        }
        catch (Exception sqle)
        {
            deviceCollectionDebug.log(4, "DC:DEL: Exception "
                    + sqle);
        }

        finally
        {
            try
            {
                // close any existing resources
                if (rSet != null)
                {
                    rSet.close();
                    rSet = null;
                }
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (SQLException sqle)
            {
                deviceCollectionDebug.log(
                        1,
                        "DatabaseError:Data Collection del states   " + sqle);
            }

            // release connection
            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }
            catch (SQLException sqle)
            {
                deviceCollectionDebug.log(
                        1,
                        "DatabaseError: DC Exception " + sqle);
            }
        }
    }

    /**
     * Maps an error code to a task-details resource id and, for no-protocol and timeout only, an
     * alert type. The alert is created as MINOR, linked to the task's job, and kept in
     * theTaskNotice. The resource message is then written to the target's output; unknown codes
     * are logged and produce nothing.
     */
    public void generateEvents(int errorKey, MxNode thisDevice, MxTargetStatus mxts)
    {
        // generate all the events 
        // note: errors with negative constants are from
        //this class 
        String errorString = null;
        String eventString = null;

        if (errorKey == ERROR_TOO_SOON)
        {

            errorString = "taskStatus.SetDCTooSoon";
            eventString = null;

        }
        else if (errorKey == ERROR_NO_ACCESS)
        {
            errorString = "taskStatus.SetDCNoAccess";
            eventString = null;

        }
        else if (errorKey == DcGlobals.DEVICE_DELETED)
        {
            // node deleted
            errorString = "taskStatus.SetDCNodeDeleted";
            eventString = null;

        }
        else if (errorKey == DcGlobals.DEVICE_INACCESSIBLE)
        {
            // node inaccessible
            errorString = "taskStatus.SetDCNodeInaccessible";
            eventString = null;

        }
        else if (errorKey == DcGlobals.ERROR_GENERAL)
        {
            // general error
            errorString = "taskStatus.SetDCErrorGeneral";
            eventString = null;

        }
        else if (errorKey == DcGlobals.NO_ERROR)
        {
            //not really an error: it says the collection is supposed to be complete
            errorString = null;
            eventString = null;
        }
        else if (errorKey == DcGlobals.NO_PROTO_SUPPORTED || errorKey == DcGlobals.NO_FEASIBLE_PROTO)
        {
            // no management protocol
            errorString = "taskStatus.SetDCNoProtocol";
            eventString = "hp.task.dataCollection.absentProtocol";
        }
        else if (errorKey == DcGlobals.TIME_OUT_OR_STOPPED)
        {
            // timeout
            errorString = "taskStatus.SetDCTimeout";
            eventString = "hp.task.dataCollection.timeout";
        }
        else if (errorKey == DcGlobals.STORAGE_DC_SUSPENDED)
        {
            // storage data collection suspended
            errorString = "taskStatus.SetDCErrorStorageDcSuspended";
            eventString = null;
        }
        else if (errorKey == ERROR_WBEMCONNECT)
        {
            errorString = "taskStatus.SetDCErrorWBEMConnect";
            eventString = null;
        }
        else if (errorKey == ERROR_DMICONNECT)
        {

            errorString = "taskStatus.SetDCErrorDMIConnect";
            eventString = null;
        }
        else if (errorKey == ERROR_SNMPCONNECT)
        {
            errorString = "taskStatus.SetDCErrorSNMPConnect";
            eventString = null;
        }
        else
        {
            deviceCollectionDebug
                    .warning("Unable to complete data collection .Invalid Error ID was passed to event generation ");
            return;

        }

        try
        {
            if (eventString != null)
            {
                // A failure creating or loading the alert is only logged; the target output below
                // is still written.
                taskNoticeId = AlertController.getDefaultController().addNewAlert(eventString,
                        AlertState.ACTIVE, AlertSeverity.MINOR, thisDevice);

                // get the alert object
                theTaskNotice = AlertController.getDefaultController().getAlert(taskNoticeId);

                deviceCollectionDebug.finer("Creating a new data collection task event for an error");

                // put the alert in this job
                theTaskNotice.setRelatedJobId(this.getJobForTheTask().getJobID());

            }
        }
        catch (Exception ex)
        {
            deviceCollectionDebug.log(1, "Create notice error " + ex);
        }

        if (errorString != null)
        {

            // The error object wraps whichever alert theTaskNotice holds, which may come from an
            // earlier call in this run or be null.
            ErrorObject errobj = new ErrorObject(theTaskNotice);
            errobj.setErrResourceId(errorString);
            errobj.setErrorStatus(AlertSeverity.MINOR);

            if (mxts != null)
                createMxTargetStatusLogData(errobj, mxts);
            else
                deviceCollectionDebug.error("DataCollectorComponent: MxTargetStatus is null!");
        }

    }

    private void createMxTargetStatusLogData(ErrorObject errobj, MxTargetStatus mxts)
    {

        // Exit code 0 is set even for errors. The message of the resource id and its details go
        // into the two standard output lines.
        mxts.setExitCode(0);
        // The output gets two stdout lines: the localized resource text, with the resource id
        // passed both as key and as second argument, and the error details.
        MxTargetOutput output = mxts.getOutput();
        String[] errorList = new String[2];
        errorList[0] = new MxResourceBean(Locale.getDefault(), "www.ui.jsp.resources.TaskDetails")
                .getString(errobj.getErrResourceId(), errobj.getErrResourceId());
        errorList[1] = errobj.getErrorDetails();
        output.setStdOut(errorList);
        output.setExitCode(0);
        updateCurrentTargetStatus(mxts);
    }

    /**
     * All four counter methods synchronize on this instance, so updates and reads from different
     * threads are atomic and visible to each other.
     */
    private synchronized int getRunningThreadCount()
    {
        return runningThreadCount;
    }

    private synchronized void setRunningThreadCount(int count)
    {
        runningThreadCount = count;
    }

    private synchronized void incrementRunningThreadCount()
    {
        runningThreadCount++;
    }

    private synchronized void decrementRunningThreadCount()
    {
        runningThreadCount--;
    }

    /**
     * Returns state unchanged. When this is the last target (targetCount has reached the task's
     * target count), it first polls once a second until no workers remain, then resets targetCount
     * for the next run. Interrupts during the sleep are ignored and the loop keeps waiting.
     */
    private boolean threadedReturn(boolean state)
    {

        if (targetCount >= getRunnableTask().getTargets().size())
        {
            // pause while there are things running
            while (getRunningThreadCount() > 0)
            {
                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                }
            }
            targetCount = 0;
            return state;
        }
        else
        {
            return state;
        }

    }

    // see if a node is still in the database.
    public static boolean isNodeStillValid(MxNode dev)
    {
        if (dev == null)
            return false;

        MxNode newDev = null;

        try
        {
            newDev = MxNodeController.getDefaultControllerNoEx().getNodeByKey(dev.getDeviceKey());
        }
        catch (MxUndefinedNodeException e)
        {
            newDev = null;
        }
        if ((newDev == null) || (newDev.isDeviceDeleted()))
        {
            return false;
        }

        return true;

    }

    private boolean isInventoryCollection()
    {
        return true;
    }

    /**
     * Builds the topic connection from the JNDI factory at java:/ConnectionFactory with a
     * non-transacted, auto-acknowledge session, and starts it.
     */
    private static void setupJMSConnection() throws JMSException, NamingException
    {
        InitialContext iniCtx = new InitialContext();
        TopicConnectionFactory connectionFactory = (TopicConnectionFactory) iniCtx.lookup("java:/ConnectionFactory");
        TopicConnection connection = connectionFactory.createTopicConnection();
        boolean done = false;
        try
        {
            connection.setExceptionListener(new JMSExceptionListener());

            jmsSession = connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);

            jmsTopic = (Topic) iniCtx.lookup(COLLECTION_DONE_TOPIC);

            connection.start();
            done = true;
        }
        finally
        {
            // If any step after the connection was created fails, the connection is closed here
            // and the exception goes to the caller.
            if (!done)
            {
                try
                {
                    connection.close();
                }
                catch (JMSException ce)
                {
                }
            }
        }
        // Assigned only after setup succeeds, so a non-null connection means the session and topic
        // fields were set by that setup.
        jmsConnection = connection;
        deviceCollectionDebug.fine("DataCollectorComponent.setupJMSConnection: completed");

    }

    /**
     * Publishes the device GUID as an ObjectMessage and returns false, after logging, on any
     * failure.
     */
    public static boolean sendCollectionCompleteMessage(MxGUID guid)
    {
        boolean status = true;
        try
        {
            // The JMS connection is opened lazily on first send. The exception listener sets it
            // back to null so the next send rebuilds it. A new publisher is created and closed for
            // every message.
            if (jmsConnection == null)
            {
                setupJMSConnection();
            }

            TopicPublisher publisher = jmsSession.createPublisher(jmsTopic);
            try
            {
                ObjectMessage msg = jmsSession.createObjectMessage(guid);
                publisher.publish(msg);
            }
            finally
            {
                publisher.close();
            }
            deviceCollectionDebug.fine("DataCollectorComponent.sendCollectionCompleteMessage: sent ");
            
        }
        catch (JMSException je)
        {
            deviceCollectionDebug.error("DataCollectorComponent.sendCollectionCompleteMessage: JMS exception: " + je);
            status = false;
        }
        catch (NamingException ne)
        {
            deviceCollectionDebug.error("DataCollectorComponent.sendCollectionCompleteMessage: Naming exception: " + ne);
            status = false;
        }
        catch (Exception e)
        {
            deviceCollectionDebug.error("DataCollectorComponent.sendCollectionCompleteMessage: exception: " + e);
            status = false;
        }

        return status;

    }

    /**
     * Clearing the shared connection field makes the next sendCollectionCompleteMessage call run
     * setupJMSConnection again; the old connection is not closed here.
     */
    private static class JMSExceptionListener implements ExceptionListener
    {
        public void onException(JMSException e)
        {
            deviceCollectionDebug.error("DataCollectorComponent.JMSExceptionListener.onException: JMS exception: " + e);
            jmsConnection = null;
        }
    }
}
