/*
 * Runs a per-device automation task that hands each target device to a pooled GroupConfigurator on
 * a thread cache and records per-device results as rows in the GC_TaskResults table.
 * determineOutputState is called for each device: on the first device of a construction it creates
 * one "compaq.task.groupOperation" notice; it rejects deleted devices, cancellations and the local
 * CMS host, and otherwise calls doTheConfiguration. Results come back through threadCompletedRun,
 * where a device that did not respond may be sent to a second thread cache that wakes it, and
 * woken devices are queued and configured again by checkTheWokenDevices. constructionCompleted
 * polls until configurator threads, pending wakes and woken devices are all gone, then marks the
 * notice ACTIVE. Configurator objects come from a static queue shared by every instance and filled
 * in start().
 */
package com.hp.mx.core.tools.groupconfiguration;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.InvalidAlertTypeNameException;
import com.hp.mx.core.alertmanager.UndefinedAlertException;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.taskmanager.components.DefaultDeviceAutomationTask;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.core.tools.wakeonlan.WakeDeviceThread;
import com.hp.mx.core.utilities.ThreadCache;
import com.hp.mx.core.utilities.ThreadCacheCallback;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;
import com.objectspace.jgl.Queue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * Registers itself as the callback for both of its thread caches, so threadCompletedRun receives
 * finished GroupConfigurator jobs and finished WakeDeviceThread jobs alike and must tell them
 * apart by type.
 */
public class GroupConfigComponent extends DefaultDeviceAutomationTask implements ThreadCacheCallback {



    /**
     * Only the starting value of ThreadCount; start() replaces it with the GroupConfigThreadCount
     * setting, whose own default is also 1.
     */
    public static final int DEFAULT_THREAD_COUNT = 1;
    /**
     * Counts started instances: start() increments it and stop() decrements it. The shared queue
     * is created only when it is 0 and nulled only when it returns to 0.
     */
    private static int GroupConfigQueueUseCount;
    /**
     * Runs GroupConfigurator jobs with a fixed size of ThreadCount; its threads-in-use count is
     * one of the conditions constructionCompleted waits on.
     */
    private ThreadCache GroupConfigThreadCache;
    /**
     * Runs the WakeDeviceThread jobs that threadCompletedRun submits for devices that did not
     * respond.
     */
    private ThreadCache WakeDeviceThreadCache;
    private int ThreadCount = DEFAULT_THREAD_COUNT;
    /**
     * Static and shared by every instance; the first start() creates it, and the last stop()
     * nulls it.
     */
    public static transient Queue GroupConfigJobQueue; // makeshift object pool
    /**
     * Starting value only; start() replaces it with the GroupConfigWakeDeviceThreadCount setting,
     * which defaults to 15.
     */
    private int WakeDevThreadCount = 5;

    private transient int noticeId;
    /**
     * The single group-operation notice for the current construction. It is passed to every
     * configurator and every logDeviceStatus call, set ACTIVE and cleared in
     * constructionCompleted.
     */
    private transient AlertObject theTaskNotice;

    /**
     * Set true by constructionStarting and false after the first determineOutputState call, so
     * each construction creates at most one notice.
     */
    private boolean logNewEvents = false;

    private int totalDevs = 0;
    private int totalTime =0;

    public static DebugSubsystem groupConfigurationDebug = new DebugSubsystem(GroupConfigComponent.class);

    /**
     * The data model cast to GCTaskModel in setDataModel; each configurator gets it, and its
     * getWakeDevice() decides whether non-responding devices are woken.
     */
    private transient GCTaskModel theGcTaskModel; // DataModel as directly as GCTaskModel class.

    /**
     * Reset at construction start and set when any device arrives cancelled; once set,
     * doTheConfiguration marks every later device CANCELLED, including devices retried after
     * waking.
     */
    private transient boolean taskWasCancelled = false;


 	/**
 	 * Result codes read from GroupConfigurator.getErrorCode() and mapped by logDeviceStatus(int)
 	 * to a status key and severity; only DEVICE_NOT_RESPONDING changes the flow in
 	 * threadCompletedRun by starting the wake path.
 	 */
 	public static final int NO_ERROR= 0;
 	public static final int DEVICE_REMOVED= 1;
 	public static final int NO_DEVICE_ADDRESS=  2;
 	public static final int DEVICE_NOT_RESPONDING=  3;
 	public static final int HTTP_DISABLED= 4;
 	public static final int HTTP_NOT_ON_AGENT= 5;
 	public static final int NO_HMMOS_ON_DEVICE= 6;
 	public static final int TASK_CANCELLED= 7;
 	public static final int DEVICE_COULD_NOT_WAKE= 8;
    public static final int AGENT_NOT_ON_DEVICE = 9;
 	public static final int REPLY_PROCESS_ERROR= 10;
 	public static final int CONFIG_REQUEST_PROCESS_ERROR= 11;
 	public static final int CONFIG_REQUEST_SEND_ERROR= 12;
 	public static final int NO_CONFIGURATION_CHANGE= 13;
 	public static final int USER_NOT_AUTHORIZED= 14;
 	public static final int USER_ACCESS_NOT_SET= 15;
 	public static final int DEVICE_WILL_NOT_WAKE= 16;
 	public static final int ERR_AGENT_ELM_ERROR = 17;
    public static final int ERR_CERT_EXPIRED_ERROR = 18;
    public static final int ERR_CERT_UNTRUSTED_ERROR = 19;
    public static final int TASK_RUNONCIM7 = 20;

    public static final int AGENTS_NOT_RESPONDING = 21;

    public static final int ERR_CERT_UNKNOWN = 22;
    public static final int ERR_PEER_NOT_AUTH = 23;
    public static final int ERR_SSL_MISCONFIG = 24;
    public static final int ERR_SSL_PROTOCOL = 25;

    /**
     * Devices with a wake thread still outstanding; a device is added before its wake thread is
     * submitted and removed in the wake callback. While it is non-empty, constructionCompleted
     * keeps waiting.
     */
    Vector wakeupPendingList = null;
    /**
     * Devices that were woken and wait to be configured again; the wake callback pushes into it,
     * and checkTheWokenDevices drains it from determineOutputState and from the wait loop in
     * constructionCompleted.
     */
    Queue wokenupDevicesToBeConfigured = null; // should be synchronized


    /**
     * Pairs a woken device with its original target status so that the retry updates the same
     * status object rather than a new one.
     */
    public class targetDeviceAndStatus {

        MxNode myDevice;
        MxTargetStatus myTargetStatus;

        public targetDeviceAndStatus(MxNode dvc, MxTargetStatus status) {
            myDevice = dvc;
            myTargetStatus = status;
        }

        public void setDevice(MxNode dvc) {
            myDevice = dvc;
        }

        public MxNode getDevice() {
            return myDevice;
        }

        public void setTargetStatus(MxTargetStatus status) {
            myTargetStatus = status;
        }

        public MxTargetStatus getTargetStatus() {
            return myTargetStatus;
        }

    }




    public void setDataModel(TaskUserParameters theDataModel) {
        super.setDataModel(theDataModel);
        // The cast needs a GCTaskModel; any other TaskUserParameters type throws
        // ClassCastException here.
        theGcTaskModel = (GCTaskModel) theDataModel;
    }

    public void start() {
        super.start();
        // Each start() builds fresh caches for this instance; only the job queue is shared between
        // instances.
        GroupConfigThreadCache = new ThreadCache("Group Config");
        WakeDeviceThreadCache = new ThreadCache("Group Config Wakeup");
        // Only the first started instance creates the queue; later instances add their
        // configurators to the same queue.
        if (GroupConfigQueueUseCount == 0) {
            GroupConfigJobQueue = new Queue();
        }

        // get these counts out of the global settings
        ThreadCount = Integer.valueOf(GlobalSettings.getProperty("GroupConfigThreadCount", new Integer(1).toString())).intValue();
        WakeDevThreadCount = Integer.valueOf(GlobalSettings.getProperty("GroupConfigWakeDeviceThreadCount", "15")).intValue();

        // note that there is an extra slot on the queue beyond the thread counts
        for (int x = 0; x < (ThreadCount + WakeDevThreadCount + 1); x++) {
            GroupConfigJobQueue.add(new GroupConfigurator());
        }
        // The use count counts started instances; stop() clears the shared static queue when it
        // drops back to zero.
        GroupConfigQueueUseCount++;

        // Fixed size with no growth, so at most ThreadCount devices are configured at once; a
        // minimum of 0 lets idle threads end after the 300000 ms timeout.
        GroupConfigThreadCache.setCachesize(ThreadCount);
        GroupConfigThreadCache.setMinCacheSize(0);
        GroupConfigThreadCache.setGrowAsNeeded(false);
        GroupConfigThreadCache.setIdleTimeout(300000); // 5 minutes
        GroupConfigThreadCache.initialize();

        // Fixed at WakeDevThreadCount with no growth, so at most that many wakes run at once.
        WakeDeviceThreadCache.setCachesize(WakeDevThreadCount);
        WakeDeviceThreadCache.setGrowAsNeeded(false);
        WakeDeviceThreadCache.setIdleTimeout(300000); // 5 minutes
        WakeDeviceThreadCache.initialize();

        DebugOutput.log(groupConfigurationDebug, 6,
            "GCC: Group Config initted with " + ThreadCount + " threads");

    } // start

    public void stop() {
        // The cache is shut down before the use count drops, and the shared queue is nulled only
        // when the last started instance stops.
        GroupConfigThreadCache.shutDown();
        GroupConfigThreadCache = null;
        GroupConfigQueueUseCount--;
        if (GroupConfigQueueUseCount == 0) {
            GroupConfigJobQueue = null;
        }
        // remove from the construction listeners
        getConstruction().removeConstructionStart(this);
        getConstruction().removeConstructionEnd(this);
        super.stop();

    }
    
    public void constructionStarting(ConstructionStateEvent cse) {

        // reset the task cancelled flag
        super.constructionStarting(cse);
        // Reset before any device is handled so a cancellation from an earlier run does not cancel
        // this one.
        taskWasCancelled=false;

        logNewEvents = true;
        // Fresh collections for each run; determineOutputState and threadCompletedRun depend on
        // them, so this must run before the first device arrives.
        wakeupPendingList = new Vector(10); // init to size 10
        wokenupDevicesToBeConfigured = new Queue();
    }

    public void constructionCompleted(ConstructionStateEvent cse) {
        // Wake callbacks can arrive after the last determineOutputState call, so the loop drains
        // the woken queue itself every 5 seconds. A drained device goes back to the configurator
        // cache, which keeps threads in use above zero until it finishes, so the loop ends only
        // when all three counts are zero together.
        while (GroupConfigThreadCache.getThreadsInUse() > 0 || wakeupPendingList.size() > 0 || wokenupDevicesToBeConfigured.size() > 0) {
            // wait for all threads to complete!
            // the other threads in the pool get reused anyway. No big deal.
            DebugOutput.log(groupConfigurationDebug, 6,
              "GCC: Waiting for GC task threads to complete... Cfg " + GroupConfigThreadCache.getThreadsInUse() +
                    " Waking " + wakeupPendingList.size() + " Woken " + wokenupDevicesToBeConfigured.size());
            try {
                // An interrupt is ignored and the loop keeps polling.
                Thread.sleep(5000);
            } catch (Exception ex) {
            }
            // if there are alotta devices to wake, we need to do processing again & again.
            checkTheWokenDevices();
        }
        // The notice leaves INPROGRESS only after every device has finished; failures to update it
        // are ignored.
        if (theTaskNotice != null) {

            theTaskNotice.setState(AlertState.ACTIVE.getEventStateId());
            try {
                AlertController.getDefaultController().updateAlert(theTaskNotice);
            } catch (UndefinedAlertException ex1) {
            } catch (MxObjectPersistenceException ex1) {
            }
        }
        // Cleared so the next construction makes its own notice.
        theTaskNotice = null;
        noticeId = 0;
        super.constructionCompleted(cse);
    }


    public String ComponentName() {
        return "Group Configuration!"; // Tbd: grab from resources file
    }

    /**
     * Uses integer division; for example 4 devices over 10 seconds gives "Average=2". With no
     * devices it returns an empty string, which avoids dividing by zero.
     */
    public String GetDebugInfo() {
        if (totalDevs > 0) {
            return "Ran on " + totalDevs + " devices for " + totalTime +
                " Secs, Average=" + totalTime / totalDevs;
        } else {
            return "";
        }
    }

    /**
     * Called once per device. comingFromPath false is handled as a cancellation. It returns true
     * when the device was handed to a configurator or when the current notice is itself a
     * group-operation notice, and false for deleted, cancelled or local-host devices.
     */
    public boolean determineOutputState(boolean comingFromPath) {
        super.determineOutputState(comingFromPath);

        // RUNNING is set first, and each branch below overwrites it with FAILED or CANCELLED where
        // the device is not configured.
        updateCurrentTargetStatus(MxTargetState_t.RUNNING);
        // attempt to add a NOTE to the active notices state...
        DebugOutput.log(groupConfigurationDebug, 20,
            "GCC: determineOutputState() - logNewEvents = " + logNewEvents);

        AlertObject curAlert = getCurrentNotice();
        // When the notice that triggered this run is itself a group-operation notice, the device
        // is marked FAILED without being configured, but true is still returned.
        if (curAlert != null && curAlert.getAlertTypeObj() != null && curAlert.getAlertTypeObj().getNameString().equals("compaq.task.groupOperation")) {
            updateCurrentTargetStatus(MxTargetState_t.FAILED);
            return true;
        }

        // Only the first device of a construction gets here with the flag set, so one notice is
        // shared by all devices.
        if (logNewEvents) {
            try {
                theTaskNotice = new AlertObject();
                try {
                    AlertTypeObject theAlertType;

                    theAlertType = AlertController.getDefaultController().getAlertType("compaq.task.groupOperation");
                    theTaskNotice.setType(theAlertType.getKey());
                    theTaskNotice.setAlertTypeObj(theAlertType);
                    theTaskNotice.setState(AlertState.INPROGRESS.getEventStateId());
                    theTaskNotice.setSeverity(AlertSeverity.INFORMATIONAL);
                    // The notice is attached to the local CMS device, and its related job id later
                    // fills the JobID column of each result row.
                    theTaskNotice.setDeviceKey(DiscoverTheCMSLocalHost.getTheXeDevice().getDeviceKey());
                    theTaskNotice.setRelatedJobId(this.getJobForTheTask().getJobID());


                    // Alert-type errors are logged below, and any other exception is swallowed by
                    // the outer catch; in either case the notice may not have been added.
                    AlertController.getDefaultController().addAlert(theTaskNotice);
                } catch (UndefinedAlertTypeException udal) {
                    myTaskDebug.log(5, "Attempted to add an alert without valid alert type ");
                    myTaskDebug.exception(udal);
                } catch (InvalidAlertTypeNameException udal) {
                    myTaskDebug.log(5, "Attempted to add an alert without valid alert type ");
                    myTaskDebug.exception(udal);
                }

                DebugOutput.log(groupConfigurationDebug, 20,
                    "GCC: Creating a new group config task event");
            } catch (Exception ex) {
            }
            // Cleared even when creating the notice failed, so later devices do not try again.
            logNewEvents = false; // once is enough
        }

        if (getDevice() == null || getDevice().isDeviceDeleted()) {
            updateCurrentTargetStatus(MxTargetState_t.FAILED);
            return false;
        }

        // Setting taskWasCancelled makes doTheConfiguration cancel every device still to come,
        // including woken retries that are already queued.
        if (!comingFromPath || getIsTaskCancelled()) {
            DebugOutput.log(groupConfigurationDebug, 15,
                "GCC: Group Config was cancelled..");
            logDeviceStatus(getDevice(), null, theTaskNotice, TASK_CANCELLED);
            taskWasCancelled = true;
            updateCurrentTargetStatus(MxTargetState_t.CANCELLED);
            return false;
        } else {
            // A target that is the local CMS host itself is logged as TASK_RUNONCIM7 and fails
            // instead of being configured.
            if (DiscoverTheCMSLocalHost.getTheXeDevice().getDeviceKey() == getDevice().getDeviceKey()) {
                DebugOutput.log(groupConfigurationDebug, 15,
                    "GCC: Group Config was run on the CIM7 server");
                logDeviceStatus(getDevice(), null, theTaskNotice, TASK_RUNONCIM7);
                updateCurrentTargetStatus(MxTargetState_t.FAILED);
                return false;
            }
            // The work is asynchronous: true is returned before the device is configured, and
            // threadCompletedRun sets its final state.
            doTheConfiguration(getDevice(), getCurrentTargetStatus(), false);
            // check for wokenUp devices at the end of adding a device..
            checkTheWokenDevices();
            return true;
        }
    }

    private void checkTheWokenDevices() {
        // need to be synchronized
        while (wokenupDevicesToBeConfigured.size() > 0) {
            // Each popped pair is configured again with wasFromWakeup true, so a second
            // non-response fails with DEVICE_COULD_NOT_WAKE instead of starting another wake.
            targetDeviceAndStatus devcAndStatus = (targetDeviceAndStatus) wokenupDevicesToBeConfigured.pop();

            MxNode pendingDev = devcAndStatus.getDevice();
            MxTargetStatus pendingStatus = devcAndStatus.getTargetStatus();
            DebugOutput.log(groupConfigurationDebug, 10,
                "GCC: Retrying Group Config after wakeup " + pendingDev.getDeviceName());
            doTheConfiguration(pendingDev, pendingStatus, true);


        }
    }

    private void doTheConfiguration(MxNode theDevice, MxTargetStatus targetStatus, boolean wasFromWakeup) {

        // The deleted-device path writes to targetStatus, so callers must pass a non-null status.
        if (theDevice == null || theDevice.isDeviceDeleted()) {
            targetStatus.setState(MxTargetState_t.FAILED);
            updateCurrentTargetStatus(targetStatus);

            return;
        }



        // Checked again here because a device retried after waking may arrive after the
        // cancellation.
        if (taskWasCancelled){
            logDeviceStatus(theDevice, null, theTaskNotice, TASK_CANCELLED);
            targetStatus.setState(MxTargetState_t.CANCELLED);
            updateCurrentTargetStatus(targetStatus);
            return;
        }
        DebugOutput.log(groupConfigurationDebug, 10,
            "GCC: Working " + theDevice.getDeviceName());

        // Borrows a pooled configurator; clear() drops the state of its previous job, and
        // threadCompletedRun returns it to the queue once its results have been read.
        GroupConfigurator theGc = popGroupConfigObj();
        theGc.clear();
        theGc.setDevice(theDevice);
        theGc.setRunnableTask(getRunnableTask());
        theGc.setTaskUser(getTaskExecutingUser());
        theGc.setAssociatedNotice(theTaskNotice);
        theGc.setGCModel(theGcTaskModel);
        // This flag is how threadCompletedRun later knows whether a non-response has already had
        // its one wake attempt.
        theGc.setHadAttemptedToWakeOnce(wasFromWakeup);
        theGc.setTargetStatus(targetStatus);

        // Submitted with this object as the callback, so completion and errors are handled in
        // threadCompletedRun rather than here.
        GroupConfigThreadCache.getThread(theGc, true, this, 600l);

        // note we rely on the callback to handle errors
    }

    /**
     * Synchronized so that concurrent callers on this instance pop and add to the shared queue one
     * at a time.
     */
    public synchronized GroupConfigurator popGroupConfigObj() {
        return (GroupConfigurator) GroupConfigJobQueue.pop();
    }

    public synchronized void pushGroupConfigObj(GroupConfigurator p) {
        GroupConfigJobQueue.add(p);
    }


    // callback from the thread caches when a configurator or a wake thread has run;
    // a device that did not respond gets one wake attempt and is then configured again
    public void threadCompletedRun(Runnable myGc) {

        // Configurator finished: its target status is published first, then the error code decides
        // between failing the device, waking it, or marking it COMPLETE.
        if (myGc instanceof GroupConfigurator) {


            GroupConfigurator theGc = (GroupConfigurator) myGc;
            updateCurrentTargetStatus(theGc.getTargetStatus());

            DebugOutput.log(groupConfigurationDebug, 10,
                "GCC: Got thread callback done ");
            if (theGc.getErrorCode() == DEVICE_NOT_RESPONDING) {
                // want to wake & retry. 
                if (!theGc.getGCModel().getWakeDevice()) { //NEVER WOKE
                    logDeviceStatus(theGc.getDevice(), null, theTaskNotice, DEVICE_WILL_NOT_WAKE);
                    MxTargetStatus tStatus = theGc.getTargetStatus();
                    tStatus.setState(MxTargetState_t.FAILED); // die here
                    updateCurrentTargetStatus(tStatus);// die here
                } else {
                    // don't try to wake the same device TWICE to no avail.
                    if (theGc.getHadAttemptedToWakeOnce()) {
                        // This configurator was already a retry after a wake, so the device fails
                        // rather than being woken a second time.
                        logDeviceStatus(theGc.getDevice(), null, theTaskNotice, DEVICE_COULD_NOT_WAKE);
                        MxTargetStatus tStatus = theGc.getTargetStatus();
                        tStatus.setState(MxTargetState_t.FAILED); // die here
                        updateCurrentTargetStatus(tStatus);// die here

                    } else { // did NOT have an attempt to wake once... try to wake.

                        // Added before the wake thread is submitted, so constructionCompleted
                        // cannot see every collection empty while this wake is still outstanding.
                        wakeupPendingList.addElement(theGc.getDevice());

                        WakeDeviceThread theWaker = new WakeDeviceThread();
                        theWaker.setDevice(theGc.getDevice());
                        theWaker.setTargetStatus(theGc.getTargetStatus());

                        // The wake thread carries the device's original target status, which the
                        // retry will keep updating.
                        WakeDeviceThreadCache.getThread(theWaker, true, this, 600l);
                    } //WILL TRY TO WAKE ONCE
                } // will wake device
            } else {
                // Every error code other than DEVICE_NOT_RESPONDING ends the device as COMPLETE at
                // this point.
                MxTargetStatus tStatus = theGc.getTargetStatus();
                tStatus.setState(MxTargetState_t.COMPLETE);
                updateCurrentTargetStatus(tStatus);
            }
            // Returned to the pool on every branch, and only after its device and status have been
            // read, because the next doTheConfiguration may clear and reuse it.
            pushGroupConfigObj(theGc);
        } else if (myGc instanceof WakeDeviceThread) {
            WakeDeviceThread theWaker = (WakeDeviceThread) myGc;
            targetDeviceAndStatus devcAndStatus;

            DebugOutput.log(groupConfigurationDebug, 10,
                "GCC: Got thread wake callback done ");
            // Success only queues the device; it is configured again on the thread that next calls
            // checkTheWokenDevices, not inside this callback.
            if (theWaker.getStatus()) { // device could be woken
                DebugOutput.log(groupConfigurationDebug, 15,
                "GCC: Got thread wake sucess, queue device ");
                // need to queue up this object~~!
                devcAndStatus = new targetDeviceAndStatus(theWaker.getDevice(), theWaker.getTargetStatus());
                wokenupDevicesToBeConfigured.push(devcAndStatus);
            } else { // wake failed, so fail the device
                logDeviceStatus(theWaker.getDevice(), null, theTaskNotice, DEVICE_COULD_NOT_WAKE);
                MxTargetStatus tStatus = theWaker.getTargetStatus();
                tStatus.setState(MxTargetState_t.FAILED); // die here
                updateCurrentTargetStatus(tStatus);// die here
                DebugOutput.log(groupConfigurationDebug, 15,
                    "GCC: got thread wake error, done with device ");

            }
            // Removed only after the device has been queued or failed, so there is no moment when
            // the device is in neither collection while work for it is still pending.
            wakeupPendingList.removeElement(theWaker.getDevice());

        }


    } // callback


    public void destroy() {
    }

    /**
     * Writes one row to GC_TaskResults for the device, job and notice. A null status stores
     * xmlDetails in OtherText; otherwise the status key goes in statusStringId. A deleted device
     * writes nothing.
     * dev, theAlert and sev must not be null. SQL errors are logged and swallowed.
     */
    public static void logDeviceStatus(MxNode dev, String curHmmo, AlertObject theAlert, String status, String xmlDetails, AlertSeverity sev) {
        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;

        boolean isInsert = false;

        // nothing is logged for a deleted device
        if (dev.isDeviceDeleted()) {
            return;
        }


        // update the severity for the notice
        if (sev.isGreaterThan(theAlert.getSeverity())) {
            theAlert.setSeverity(sev);
        }

        try {


            myConnection = DatabaseManager.getDefaultDatabase().getConnection("groupConfig.logDeviceStatus");

            String hmmoValue = "";
            if (curHmmo != null) {
                hmmoValue = curHmmo;
            }

            DebugOutput.log(groupConfigurationDebug, 20,
                "GCC: Adding status (" + status + ") to DB.GC_TaskResults table");
            // getDate() is the default timestamp expression; PostgreSQL uses current_timestamp,
            // and Oracle gets a literal built from this JVM's clock.
            String dateStr = "getDate()";
            if( MxCMS.isPostgreSQL() ){
                dateStr = "current_timestamp";
            }
            else if( MxCMS.isOracle() ){
                // millisecond format for Oracle
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS a Z", Locale.ENGLISH);
                String tsStr = sdf.format(new Date());
                dateStr = "TO_TIMESTAMP_TZ('" + tsStr + "','YYYY-MM-DD HH:MI:SS.FF3 AM TZHTZM')";
								
            }
            String sqlQuery = "";
            String textValue;
            // With no status key, the details go into OtherText; String.valueOf turns a null
            // xmlDetails into the text "null".
            if (status == null) {
                sqlQuery = "insert into GC_TaskResults " +
                    " (DeviceKey,  JobID, HmmoId, TimeStamp, Severity,  OtherText, NoticeId) values " +
                    " (" + dev.getDeviceKey() + ", '" + theAlert.getRelatedJobId() + "', ?, " + dateStr + "," + sev.getNoticeSeverity() + ", ?, ?)";
                textValue = String.valueOf(xmlDetails);

            } else {
                // With a status key, the key is stored in statusStringId and OtherText is left out
                // of the insert.
                sqlQuery = "insert into GC_TaskResults " +
                    " (DeviceKey,  JobID, HmmoId, TimeStamp, Severity, statusStringId, NoticeId) values " +
                    " (" + dev.getDeviceKey() + ", '" + theAlert.getRelatedJobId() + "', ?, " + dateStr + "," + sev.getNoticeSeverity() + ", ?, ?)";
                textValue = status;

            }
            DebugOutput.log(groupConfigurationDebug, 20,
                "GCC: SQL Query is: " + sqlQuery);

            // The three placeholders are, in order, the HmmoId (empty when curHmmo is null), the
            // status key or details text, and the notice id.
            PreparedStatement pstmt = myConnection.prepareStatement(sqlQuery);
            // Kept in stmt so the finally block closes the statement whether or not execute
            // succeeded.
            stmt = pstmt;
            pstmt.setString(1, hmmoValue);
            pstmt.setString(2, textValue);
            pstmt.setInt(3, theAlert.getId());
            pstmt.execute();


        } catch (SQLException sqle) {
            DebugOutput.log(groupConfigurationDebug, 4, "GCC:log: SQL Exception " + sqle);
        } catch (Exception sqle) {
            DebugOutput.log(groupConfigurationDebug, 4, "GCC:log: Exception " + sqle);
        } finally {
            // close the recordset
            // close the statement
            try {
                if (rSet != null) {
                    rSet.close();
                    rSet = null;
                }
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (SQLException sqle) {
                DebugOutput.log(groupConfigurationDebug, 1,
                    "GCC: DatabaseError:group config log device   " + sqle);
            }

            // return the connection to the connection pool
            try {
                // The connection is released on every path, including failed inserts; errors while
                // releasing it are ignored.
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            } catch (SQLException sqle) {
            }

        }


    } // log device status

    /**
     * Maps an error code to a status key and a severity, then writes one row through the other
     * overload. DEVICE_REMOVED writes nothing, and an unlisted code is stored as
     * "GCStatus.unknown" with INFORMATIONAL severity.
     */
    public static void logDeviceStatus(MxNode dev, String curHmmo, AlertObject alert, int errorCode) {

        String statusStr = "";
        AlertSeverity sev = AlertSeverity.INFORMATIONAL;
        switch (errorCode) {
            case NO_ERROR:
                statusStr = "GCStatus.OK";
                sev = AlertSeverity.OK;
                break;
            case DEVICE_REMOVED: // we can't log the device if it was removed..
                return;
            case NO_DEVICE_ADDRESS:
                statusStr = "GCStatus.NoAddress";
                sev = AlertSeverity.MAJOR;
                break;
            case DEVICE_NOT_RESPONDING:
                // A non-response is recorded as informational because threadCompletedRun may still
                // wake the device and try again.
                statusStr = "GCStatus.AttemptWake";
                sev = AlertSeverity.INFORMATIONAL;
                break;
            case HTTP_DISABLED:
                statusStr = "GCStatus.HttpDisabled";
                sev = AlertSeverity.MINOR;
                break;
            case HTTP_NOT_ON_AGENT:
                statusStr = "GCStatus.NoAgents";
                sev = AlertSeverity.MINOR;
                break;

            case NO_HMMOS_ON_DEVICE:
                statusStr = "GCStatus.NoHmmos";
                sev = AlertSeverity.MINOR;
                break;
            case TASK_CANCELLED:
                statusStr = "GCStatus.TaskCancelled";
                sev = AlertSeverity.INFORMATIONAL;
                break;
            case DEVICE_COULD_NOT_WAKE:
                statusStr = "GCStatus.CanNotWake";
                sev = AlertSeverity.MAJOR;
                break;
            case AGENT_NOT_ON_DEVICE:
                statusStr = "GCStatus.HmmoNotOnDevice";
                sev = AlertSeverity.MINOR;
                break;
            case REPLY_PROCESS_ERROR:
                statusStr = "GCStatus.ProcessingReply";
                sev = AlertSeverity.MINOR;
                break;
            case CONFIG_REQUEST_PROCESS_ERROR:
                statusStr = "GCStatus.ErrorProcessingRequest";
                sev = AlertSeverity.MINOR;
                break;
            case CONFIG_REQUEST_SEND_ERROR:
                statusStr = "GCStatus.CouldNotSend";
                sev = AlertSeverity.MINOR;
                break;
            case NO_CONFIGURATION_CHANGE:
                statusStr = "GCStatus.NoChangeMade";
                sev = AlertSeverity.INFORMATIONAL;
                break;

            case USER_NOT_AUTHORIZED:
                statusStr = "GCStatus.Unauthorized";
                sev = AlertSeverity.MAJOR;
                break;
            case USER_ACCESS_NOT_SET:
                statusStr = "GCStatus.XeUserAccessNotSet";
                sev = AlertSeverity.MAJOR;
                break;

            case DEVICE_WILL_NOT_WAKE:
                statusStr = "GCStatus.WillNotWake";
                sev = AlertSeverity.MAJOR;
                break;
            case ERR_AGENT_ELM_ERROR:
                statusStr = "GCStatus.sslError";
                sev = AlertSeverity.MAJOR;
                break;
            case ERR_CERT_EXPIRED_ERROR:
                statusStr = "GCStatus.certExpired";
                sev = AlertSeverity.MAJOR;
                break;
            case ERR_CERT_UNTRUSTED_ERROR:
                statusStr = "GCStatus.certNotTrusted";
                sev = AlertSeverity.MAJOR;
                break;
            case TASK_RUNONCIM7:
                statusStr = "GCStatus.runOnCim7";
                sev = AlertSeverity.MAJOR;
                break;
            case AGENTS_NOT_RESPONDING:
                statusStr = "GCStatus.agentNotResp";
                sev = AlertSeverity.MAJOR;
                break;

            case ERR_CERT_UNKNOWN:
                statusStr = "GCStatus.certUnknown";
                sev = AlertSeverity.MAJOR;
                break;
            case ERR_PEER_NOT_AUTH:
                statusStr = "GCStatus.peerNotAuth";
                sev = AlertSeverity.MAJOR;
                break;
            case ERR_SSL_MISCONFIG:
                statusStr = "GCStatus.sslMisconfig";
                sev = AlertSeverity.MAJOR;
                break;
            case ERR_SSL_PROTOCOL:
                statusStr = "GCStatus.sslProtocol";
                sev = AlertSeverity.MAJOR;
                break;

            default:
                statusStr = "GCStatus.unknown";
                break;
        }
        // statusStr is non-null on every path that reaches this call, so the row always fills
        // statusStringId and the null details are never stored.
        logDeviceStatus(dev, curHmmo, alert, statusStr, null
            /*xmlDetails*/, sev);

    }




}
