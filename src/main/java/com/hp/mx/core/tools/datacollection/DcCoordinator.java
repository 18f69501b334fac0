/*
 * Runs one data-collection pass for a single device as a Runnable. run validates the device and
 * settings, then takes a per-device lock from a shared sync manager so that only one coordinator
 * collects from a device at a time, and calls runit under that lock. runit splits the requested
 * category ids into those collected in-process by TopLevelDataCollector and those sent to detached
 * collection. It runs the in-process collector when SNMP or Win-DMI is allowed, then starts up to
 * two detached passes, WBEM and then HPUX-DMI, for whatever remains. Each detached pass blocks in
 * detachedDc, polling on this object's monitor until setDetachedDcResults is called from another
 * thread, the timeout passes or the node is found deleted. The finally block of runit folds the
 * per-pass codes into the error codes, protocol-connect bit mask and timings that callers read
 * through the getters, then runs the optional software merge and reporting refresh.
 */
package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.controllers.MpoController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodePinger;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.detached.DcParameters;
import com.hp.mx.core.tools.datacollection.detached.DcResults;
import com.hp.mx.core.tools.datacollection.plugin.DcPluginSupport;
import com.hp.mx.core.tools.datacollection.syncMgr.DcDevSynchronizer;
import com.hp.mx.core.tools.datacollection.syncMgr.DcSyncMgr;
import com.hp.mx.core.tools.reporting.MxRDataConversion;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * DcCoordinator The DcCoordinator thread coordinates data collection efforts for a single device
 * and returns a completion status. The coordinator for a specific device will:
 * - split the category list into categories for the TopLevelDataCollector (SNMP, Win-DMI) and
 * categories for detached DC (WBEM, HPUX-DMI)
 * - run the TopLevelDataCollector, then the detached DC processes for the remaining items
 * 
 * The steps required to create a DC-thread are: 1. Call setDevice to set the device. 2. Call
 * setCategoryList to set the category-list. 3. Calling setUserStorage is optional. 4. Call
 * setSnapShotId and setCollectHistoricalDataState to set the snapshot id and the historical data
 * state for this DC-Thread, at the same time. 5. Call setTargetStatus (only for Status-DC). 6. Call
 * setCollectSNMPDataState, setCollectDMIDataState & setCollectWBEMDataState to set SNMP, DMI &
 * WBEM data select respectively.
 */
public class DcCoordinator implements Runnable {
    /**
     * Debug channel. Each method reads check(level) once into local flags, using 40, 20, 15, 10
     * and 5 for finest, finer, fine, warning and error output.
     */
    public static DebugSubsystem dbg = DcGlobals.dcDebug;

    /**
     * Performance channel. runit logs phase durations here at level 15, computed by subtracting
     * the phase timestamps from startTime and from each other.
     */
    public static DebugSubsystem perf = DcGlobals.dcPerf;

    // Snapshot Id Information
    // SNAPSHOT_ID_CURRENT - the current (non-historical) snapshot
    // SNAPSHOT_ID_NEW - the most recent DC
    public final static long SNAPSHOT_ID_CURRENT = -1;

    /**
     * checkAbnormalExits only tests whether the id equals SNAPSHOT_ID_CURRENT. This value is
     * therefore accepted only when historical collection is on, and with historical off any id
     * other than -1 is rejected.
     */
    public final static long SNAPSHOT_ID_NEW = -2;

    // The SyncMgr allows us to make use of the Synchronized keyword to
    // protect various accessors such that only one DC thread can set/get the
    // accessors at any given time for a given device. The Synchronized
    // keyword can only be used on Object variables, not primitives.
    private static DcSyncMgr ourSyncMgr = new DcSyncMgr();

    /**
     * Per-device lock object from ourSyncMgr, keyed by device name and key. run holds its monitor
     * for the whole of runit and hands it back with releaseSyncObj while still inside that
     * monitor; its getNodeDeleted flag is checked once the lock is obtained.
     */
    private DcDevSynchronizer myDevSync; // sync-mgr assigned object-inspector
    // (device specific) for our device.

    private long mySnapShotId = -1;

    /**
     * A null device is handled like a deleted node: run, checkAbnormalExits, the detachedDc wait
     * loop and nodeDeleted all set myNodeIsDeleted and stop when they see it.
     */
    private MxNode device;

    /**
     * Holds the SNMP, DMI and WBEM selections. run calls checkSet(device) on it before locking,
     * and runit then reads getWinDmiState, getWbem and getHpuxDmiState to pick which collectors to
     * start.
     */
    private DcProtocols myDcProto = new DcProtocols();

    /**
     * Must agree with mySnapShotId: checkAbnormalExits rejects historical collection into
     * SNAPSHOT_ID_CURRENT and non-historical collection into any other id.
     */
    private boolean historicalState = false;

    /**
     * Elements are cast to Integer category ids in runit. The list's size also shortens the
     * detached timeout, and clear leaves the list in place.
     */
    private List dcCategoryList = null;

    /**
     * When null, the MPO lookup in runit uses a new MxCoreTransaction instead of the task's
     * transaction. The task is also handed to TopLevelDataCollector and to the software merge.
     */
    private MxRunnableTask myTask = null;

    /**
     * Forwarded unchanged to TopLevelDataCollector and to each detached pass through DcParameters.
     */
    private boolean updateCimTables = true;

    /**
     * A non-null vector asks both stages for data values. TopLevelDataCollector receives this
     * vector directly, while detached values come back in DcResults and detachedDc appends them
     * here through DcAid.appendUserStg.
     */
    private Vector userStorage = null;

    /**
     * Overall code read by callers. Codes set in this class are 1 for timeouts and storage
     * suspension, 3 for inconclusive passes and 5 for connection failure, and checkSet can supply
     * its own nonzero value. Any nonzero value suppresses the reporting refresh.
     */
    private int errorOcurred = 0;

    /**
     * GUI-facing code. Besides the overall codes it takes 4 when the node was deleted and 10 when
     * storage collection is suspended.
     */
    private int errorOcurredGui = 0;

    /**
     * Passed to TopLevelDataCollector and shown in the debug log; it is not otherwise interpreted
     * here.
     */
    private int operationId = 0;

    /**
     * Integer ids below the supplement category's id, collected in-process. clear replaces the
     * list rather than emptying it.
     */
    private ArrayList im7CatList = new ArrayList();

    /**
     * Category names at or above the supplement category's id, handed to the detached passes as
     * their top-category list.
     */
    private ArrayList detTopCatList = new ArrayList();

    /**
     * Fetched the first time a WBEM pass runs. Since clear does not reset it, it is kept for later
     * runs of this instance.
     */
    private MpoController mpoCtlr = null;

    /**
     * Poll ids derived from the residual item list. It is built at most once per runit, shared by
     * the WBEM and HPUX-DMI passes, and left null when all detached attributes are wanted.
     */
    private ArrayList pendingPollIdList = null;

    /**
     * Management paths managing the device, looked up for the WBEM pass. A null or empty list
     * skips that pass and sets errorDetDc1 to 5.
     */
    private List mroList = null;

    /**
     * Created by whichever detached pass runs first. The HPUX-DMI pass reuses the WBEM pass's
     * object and overrides only the protocol flags, MRO list, update list and user storage.
     */
    private DcParameters dcParams = null;

    /**
     * True when any requested category belongs to detached collection. It forces the detached
     * stage even if TopLevelDataCollector left nothing over.
     */
    private boolean moreCats = false;

    /**
     * Set when there is residual work or moreCats; false skips both detached passes.
     */
    private boolean moreItems = false;

    /**
     * Copied from TopLevelDataCollector after it runs; it stays false when that collector is
     * skipped.
     */
    private boolean snmpDataAttempted = false;

    /**
     * True only when SNMP was attempted and the collector's SNMP profile contains "Proliant". The
     * flag is forwarded to detached DC.
     */
    private boolean snmpProliantDataAttempted = false;

    /**
     * Follows the same rule as the Proliant flag, but matches "interfaces" in the SNMP profile.
     */
    private boolean snmpInterfacesDataAttempted = false;

    /**
     * Win-DMI attempt reported by TopLevelDataCollector. Together with the HPUX-DMI flag it makes
     * up getDmiDataAttempted.
     */
    private boolean winDmiDataAttempted = false;

    /**
     * Set by detachedDc from the delivered results, or set to true on any failed type-2 pass.
     */
    private boolean hpuxDmiDataAttempted = false;

    /**
     * Set by detachedDc from the delivered results, or set to true on any failed type-1 pass.
     * While false, the final classification ignores errorDetDc1.
     */
    private boolean wbemDataAttempted = false;

    // set in run()- reflects total DC request time, includes wait time
    private long startTime;

    /**
     * Milliseconds since startTime. Every exit path of run, runit and nodeDeleted updates it.
     */
    private long totalTime = 0;

    /**
     * An absolute timestamp, not a duration: runit logs im7DcTime - startTime as the SNMP/Win-DMI
     * phase.
     */
    private long im7DcTime = 0;

    /**
     * Timestamp at the end of the WBEM phase. It is stamped even when that phase is skipped, so
     * the logged differences stay meaningful.
     */
    private long detDc1Time = 0;

    /**
     * Timestamp at the end of the HPUX-DMI phase; detDc2Time - detDc1Time is logged as that
     * phase's duration.
     */
    private long detDc2Time = 0;

    /**
     * Error code returned by TopLevelDataCollector. In the final classification, 1 counts as a
     * timeout and 5 as a connection failure.
     */
    private int errorIm7Dc = 0;

    /**
     * GUI error code from TopLevelDataCollector. It is read only when that collector reports an
     * error, and is then only logged.
     */
    private int errorGuiIm7Dc = 0;

    /**
     * WBEM pass result: 0 from a clean pass, 1 for a timeout, 3 for a failure to start or to wait,
     * 4 when the node was deleted, 5 when there are no management paths, or the code delivered in
     * DcResults.
     */
    private int errorDetDc1 = 0;

    /**
     * HPUX-DMI pass result, using the same codes as errorDetDc1 except that 5 can only come from
     * DcResults.
     */
    private int errorDetDc2 = 0;

    // capture info regarding status of protocol connections during DC
    private int myProtocolConnectStatus = 0;

    /**
     * When true and no error is left after classification, runit refreshes reporting data through
     * MxRDataConversion.
     */
    private boolean tellReportingToRefresh = true;

    /**
     * When set, runit runs DcSwConcierge.mergeSwUpdates after collection even if errors were
     * recorded. It is skipped only when the node is found deleted.
     */
    private boolean doSwHouseKeeping = false; // merge software updates after DC

    /**
     * Read fresh from the suspend_storage_dataCollection setting on each run; only "true",
     * ignoring case, suspends collection.
     */
    private boolean suspendStgDc = false;

    /**
     * Set by setNodeIsDeleted or by any check that finds a null device. Once true, the remaining
     * steps stop at their next check.
     */
    private boolean myNodeIsDeleted = false;

    /**
     * devName, devKey and devIpAddr are read from the device at the start of run. devName also
     * keys the sync manager and the detached session.
     */
    private String devName = null;

    private int devKey = -1;

    private String devIpAddr = null;

    /**
     * devType and devSubTypes are filled in by checkAbnormalExits and forwarded in DcParameters.
     */
    private String devType = null;

    private java.util.List devSubTypes = null;

    /**
     * Set in checkAbnormalExits. It selects Storage_DC_Timeout instead of Detached_DC_Timeout and
     * is forwarded to detached DC.
     */
    private boolean myNodeIsStorageDev = false;

    /**
     * Instrumentation locale, resolved at the start of runit from the
     * instrumentation_locale_language setting when it is non-empty, and from the CMS locale
     * otherwise.
     */
    private String instrLocaleLang = null;

    private Locale instrLocale = null;

    /**
     * Results of the current detached pass. detachedDc clears it before each start, and
     * setDetachedDcResults replaces it.
     */
    private DcResults myDetDcRes = new DcResults();

    /**
     * Only stored and returned by this class.
     */
    private MxTargetStatus myTargetStatus = null;

    /**
     * Written by setDetachedDcResults, nodeDeleted and detachedDc, and read by the detachedDc wait
     * loop. It is volatile so that the loop sees a change made from another thread at its next
     * wake-up.
     */
    private volatile boolean myWaitingOnDetachedDc = true;

    /**
     * Set by extendStorageDcTimeout and consumed by the wait loop, which adds one full reference
     * timeout and clears the flag.
     */
    private volatile boolean myExtendWaitOnStorageDc = false;

    static {
        // Add a listener to the Node Controller to handle when nodes are removed
        MxNodeController.getDefaultControllerNoEx().addListener(
                new DataCollectHandleDeleteNode());
    }

    /**
     * Must be called before run; a null device makes run report the node as deleted.
     */
    public void setDevice(MxNode d) {
        device = d;
    }

    public MxNode getDevice() {
        return device;
    }

    public void setTargetStatus(MxTargetStatus targetStatus) {
        myTargetStatus = targetStatus;
    }

    public MxTargetStatus getargetStatus() {
        return myTargetStatus;
    }

    /**
     * Must pair with setCollectHistoricalDataState: use -1 for non-historical collection and any
     * other id for historical collection.
     */
    public void setSnapShotId(long ssid) {
        mySnapShotId = ssid;
    }

    public long getSnapShotId() {
        return mySnapShotId;
    }

    /**
     * Resets per-run state so the instance can be reused; device, snapshot id and protocol flags
     * must then be set again. The category list, mpoCtlr, myDevSync, suspendStgDc and startTime
     * are not reset. The two category lists and the DcResults are replaced with new objects rather
     * than emptied.
     */
    public void clear() {
        device = null;
        mySnapShotId = -1;
        myDcProto.clear();
        historicalState = false;
        myTask = null;
        userStorage = null;
        errorOcurred = 0;
        errorOcurredGui = 0;
        operationId = 0;
        im7CatList = new ArrayList();
        detTopCatList = new ArrayList();
        pendingPollIdList = null;
        mroList = null;
        dcParams = null;
        moreCats = false;
        moreItems = false;
        snmpProliantDataAttempted = false;
        snmpInterfacesDataAttempted = false;
        snmpDataAttempted = false;
        winDmiDataAttempted = false;
        hpuxDmiDataAttempted = false;
        wbemDataAttempted = false;
        totalTime = 0;
        im7DcTime = 0;
        detDc1Time = 0;
        detDc2Time = 0;
        errorIm7Dc = 0;
        errorDetDc1 = 0;
        errorDetDc2 = 0;
        errorGuiIm7Dc = 0;
        myProtocolConnectStatus = 0;
        updateCimTables = true;
        tellReportingToRefresh = true;
        doSwHouseKeeping = false;
        myNodeIsDeleted = false;
        // Restored to true, the same value detachedDc sets before it starts waiting.
        myWaitingOnDetachedDc = true;
        myExtendWaitOnStorageDc = false;
        myNodeIsStorageDev = false;
        devType = null;
        devSubTypes = null;
        devName = null;
        devKey = -1;
        devIpAddr = null;
        instrLocaleLang = null;
        instrLocale = null;
        myDetDcRes = new DcResults();
        myTargetStatus = null;
    }

    public void setOpId(int opId) {
        operationId = opId;
    }

    public int getOpId() {
        return operationId;
    }

    public boolean getSnmpProliantDataAttempted() {
        return snmpProliantDataAttempted;
    }

    public boolean getSnmpInterfacesDataAttempted() {
        return snmpInterfacesDataAttempted;
    }

    public boolean getSnmpDataAttempted() {
        return snmpDataAttempted;
    }

    /**
     * True if either the in-process Win-DMI path or the detached HPUX-DMI path was attempted.
     */
    public boolean getDmiDataAttempted() {
        if (winDmiDataAttempted || hpuxDmiDataAttempted)
            return true;
        else
            return false;
    }

    public boolean getWbemDataAttempted() {
        return wbemDataAttempted;
    }

    /**
     * Milliseconds since run started, including any time spent waiting for the device lock; it
     * stays 0 until run sets it.
     */
    public long getTotalExeTime() {
        return totalTime;
    }

    /**
     * Optional. A non-null vector makes both collection stages return data values into it.
     */
    public void setUserStorage(Vector userStorage) {
        this.userStorage = userStorage;
    }

    public Vector getUserStorage() {
        return userStorage;
    }

    // Status update error messages conditions
    public boolean getDidErrorOccur() {
        // True when either code is nonzero. checkAbnormalExits can return with only the GUI code
        // set, for example 3 for an empty category list.
        if ((0 != errorOcurred) || (0 != errorOcurredGui))
            return true;
        else
            return false;
    }

    public int getErrorCodeGui() {
        return errorOcurredGui;
    }

    public int getErrorCode() {
        return errorOcurred;
    }

    /**
     * Bit mask filled in runit's finally block and by detachedDc: 1 for the in-process collector,
     * 2 for WBEM and 4 for HPUX-DMI. For example, connection failures on both SNMP and WBEM give
     * 3.
     */
    public int getProtocolConnectStatus() {
        return myProtocolConnectStatus;
    }

    public void setTellReportingToRefresh(boolean flag) {
        tellReportingToRefresh = flag;
    }

    public void setDoSwHouseKeeping(boolean flag) {
        doSwHouseKeeping = flag;
    }

    public void setUpdateCimTables(boolean flag) {
        updateCimTables = flag;
    }

    /**
     * run, checkAbnormalExits, the detachedDc wait loop and nodeDeleted all read this flag.
     * Setting it while a detached pass is waiting ends that wait at its next wake-up with code 4.
     */
    public void setNodeIsDeleted(boolean flag) {
        myNodeIsDeleted = flag;
    }

    public boolean getNodeIsDeleted() {
        return myNodeIsDeleted;
    }

    /**
     * Supplies the transaction for the MPO lookup and is passed to TopLevelDataCollector and to
     * the software merge; it may be null.
     */
    public void setTheTask(MxRunnableTask aTask) {
        myTask = aTask;
    }

    public MxRunnableTask getTheTask() {
        return myTask;
    }

    /**
     * Protocol selections are kept in myDcProto, which run later checks against the device through
     * checkSet.
     */
    public void setCollectSNMPDataState(boolean flag) {
        myDcProto.setCollectSNMPDataState(flag);
    }

    public boolean getCollectSNMPDataState() {
        return myDcProto.getCollectSNMPDataState();
    }

    public void setCollectDMIDataState(boolean flag) {
        myDcProto.setCollectDMIDataState(flag);
    }

    public boolean getCollectDMIDataState() {
        return myDcProto.getCollectDMIDataState();
    }

    public void setCollectWBEMDataState(boolean flag) {
        myDcProto.setCollectWBEMDataState(flag);
    }

    public boolean getCollectWBEMDataState() {
        return myDcProto.getCollectWBEMDataState();
    }

    /**
     * Call together with setSnapShotId; a mismatch makes run stop with GUI error 3.
     */
    public void setCollectHistoricalDataState(boolean flag) {
        historicalState = flag;
    }

    public boolean getCollectHistoricalDataState() {
        return historicalState;
    }

    /**
     * Expects a list of Integer category ids. A null or empty list makes run stop with GUI error
     * 3.
     */
    public void setCategoryList(List cList) {
        dcCategoryList = cList;
    }

    public List getCategoryList() {
        return dcCategoryList;
    }

    /**
     * Called from another thread to end the wait in detachedDc. It synchronizes on this object, so
     * while detachedDc runs it can enter only during one of that method's timed waits. It does not
     * call notify, so the loop sees the cleared flag when its current wait times out. A null
     * argument keeps the DcResults that detachedDc cleared before starting.
     */
    public synchronized void setDetachedDcResults(DcResults dcRes) {
        boolean trFiner = dbg.check(20);

        if (null == dcRes) {
            if (trFiner)
                dbg
                        .finer(" DcCoordinator.setDetachedDcResults(null)-- setting myWaitingOnDetachedDc to false");
        } else {
            // Replaces the cleared object. detachedDc then reads the attempt flags, error code,
            // user storage and update list from it.
            myDetDcRes = dcRes;
            if (trFiner)
                dbg
                        .finer(" DcCoordinator.setDetachedDcResults(DcResults)-- setting myWaitingOnDetachedDc to false");
        }

        // Cleared in both branches, so even a null delivery ends the wait.
        myWaitingOnDetachedDc = false;
    }

    /**
     * Lets the detached side ask for more time. Each time the wait loop sees the flag it adds one
     * unreduced reference timeout; with the 900 s default, a 225 s limit becomes 1125 s.
     */
    public synchronized void extendStorageDcTimeout() {
        boolean trFiner = dbg.check(20);

        if (trFiner)
            dbg
                    .finer(" DcCoordinator.extendStorageDcTimeout()-- setting myExtendWaitOnStorageDc to true");
        // tell detachedDc to extend myWaitingOnDetachedDc by one full failsafe
        // DC interval
        myExtendWaitOnStorageDc = true;
    }

    /**
     * Entry point for a thread or a direct call. It stops early, leaving error codes for the
     * caller, when the device is missing or deleted, when checkAbnormalExits or checkSet reports a
     * problem, or when the node is found deleted after the lock is obtained. Otherwise it runs
     * runit under the device lock.
     */
    public void run() {
        boolean trFiner = dbg.check(20);
        boolean trFine = dbg.check(15);
        boolean trWarn = dbg.check(10);

        startTime = System.currentTimeMillis();
        totalTime = 0;
        errorOcurred = 0;

        if (trFiner)
            dbg.finer("ENTER DcCoordinator.run()");

        try {
            // Checked before the device is read, so devIpAddr in this message is whatever the
            // previous run or clear left behind, which is null after clear.
            if (myNodeIsDeleted || null == device) {
                myNodeIsDeleted = true;
                errorOcurredGui = 4;
                if (trWarn)
                    dbg
                            .warning(
                                    " DcCoordinator.run():{0}-- dev was deleted while in long sync-wait",
                                    new Object[] { devIpAddr });
                // Every early exit records the elapsed time so that getTotalExeTime stays
                // meaningful.
                totalTime = (System.currentTimeMillis() - startTime);
                return;
            }

            devKey = device.getDeviceKey();
            devIpAddr = device.getWorkingAddress();
            devName = device.getDeviceNameStandard();

            if (trFine)
                dbg
                        .fine(
                                " DcCoordinator.run():{0}-- ip={1}, devKey={2}, snapShotId={3}, hist={4}, taskId={5}",
                                new Object[] {devName, devIpAddr,
                                        new Integer(devKey),
                                        new Long(mySnapShotId),
                                        new Boolean(historicalState),
                                        new Integer(operationId) });

            // Checks for deletion, storage suspension, an empty category list and snapshot
            // settings. As a side effect it fills devType, devSubTypes and myNodeIsStorageDev,
            // which are used later in DcParameters.
            if (checkAbnormalExits(devIpAddr)) {
                if (trWarn)
                    dbg
                            .warning("EXIT  DcCoordinator.run():{0} due to AbnormalExits",
                                    new Object[] { devName });
                totalTime = (System.currentTimeMillis() - startTime);
                return;
            }

            // A nonzero code from checkSet becomes the overall error and ends the run before the
            // device lock is taken.
            errorOcurred = myDcProto.checkSet(device);
            if (0 != errorOcurred) {
                if (trWarn)
                    dbg
                            .warning(
                                    "EXIT  DcCoordinator.run():{0} due to errorOcurred in myDcProto.checkSet()",
                                    new Object[] { devName });
                totalTime = (System.currentTimeMillis() - startTime);
                return; // may still not have protocol access to the device for
                        // THIS snapshot-instance
            }

            // Synchronize the dev at the time that we go to collect data from
            // it, so that all collectors working on this device are serialized.
            myDevSync = ourSyncMgr.getSyncObj(devName,
                    devKey, this);

            // Blocks while another coordinator holds the same device. The time spent here counts
            // in totalTime because startTime was taken earlier.
            synchronized (myDevSync) {
                // Deletion is tested again after the lock is obtained, because the wait for the
                // lock can be long and the sync object can record a deletion in the meantime.
                if (myNodeIsDeleted || null == device
                        || myDevSync.getNodeDeleted()) {
                    myNodeIsDeleted = true;
                    errorOcurredGui = 4;
                    if (trWarn)
                        dbg
                                .warning(
                                        " DcCoordinator.run():{0}-- dev was deleted while in long sync-wait",
                                        new Object[] { devIpAddr });
                    totalTime = (System.currentTimeMillis() - startTime);
                } else {
                    if (trFine)
                        dbg
                                .fine(
                                        " DcCoordinator.run():{0}-- ip={1}, devKey={2}, cat-count={3}",
                                        new Object[] {devName, devIpAddr,
                                                new Integer(devKey),
                                                new Integer(
                                                        dcCategoryList.size()) });
                    // runit catches its own exceptions, so control normally comes back here to
                    // release the sync object.
                    runit();
                }

                // Released after both branches while the monitor is still held, so the next
                // coordinator for this device can proceed once this block exits.
                ourSyncMgr.releaseSyncObj(devName, myDevSync, this);
            }
        } catch (Exception e) {
            // Any exception from the device accessors, checkSet or the sync manager ends the run
            // with only the elapsed time updated; the error codes keep whatever was set before.
            dbg.exception(e);
            totalTime = (System.currentTimeMillis() - startTime);
        }

        if (trFiner)
            dbg.finer("EXIT   DcCoordinator.run():{0}", new Object[] { devName });
    }

    /**
     * Performs collection for a device that run has already locked. It splits the categories, runs
     * TopLevelDataCollector when allowed, runs the WBEM and HPUX-DMI detached passes for what is
     * left, and finally classifies errors and does follow-up work. Early returns inside the try
     * still pass through the finally block, so classification, logging and DcPluginSupport.exitDC
     * happen on every path.
     */
    public void runit() {
        boolean trFinest = dbg.check(40);
        boolean trFiner = dbg.check(20);
        boolean trFine = dbg.check(15);
        boolean trWarn = dbg.check(10);
        boolean trError = dbg.check(5);
        // Stays false unless computed from detTopCatList; true means the detached passes receive
        // no poll-id list.
        boolean getAlldetachedAttrs = false;

        if (trFiner)
            dbg.finer("ENTER DcCoordinator.runit()");

        try {
            // Paired with DcPluginSupport.exitDC, which the finally block calls on each of its
            // exit paths.
            DcPluginSupport.enterDC();

            // get Locale, for language-specific Instrumentation overlaps
            instrLocaleLang = GlobalSettings.getProperty(
                    "instrumentation_locale_language", "");
            // An empty setting, which is the default, falls back to the CMS locale; any other
            // value is used as a language code.
            if (instrLocaleLang.equals("")) {
                instrLocale = MxCMS.getCMSLocale();
            } else {
                instrLocale = new Locale(instrLocaleLang);
            }

            // Detached DC categories are kept out of im7CatList so that
            // TopLevelDataCollector doesn't attempt to collect them.

            moreCats = false;
            // The supplement category's class id is the threshold: ids at or above it go to
            // detached DC, and ids below it go to TopLevelDataCollector.
            DCCategories detTopCat = DCCategories
                    .findCategoryByName("Detached DC Supplement");
            Integer detTopCatId = new Integer(detTopCat.getClassId());
            int detTopCatid = detTopCatId.intValue();

            // Each entry must be an Integer, or the cast throws; the catch below logs that before
            // the finally block classifies the run.
            int topCatCount = dcCategoryList.size();
            for (int i = 0; i < topCatCount; i++) {
                Integer topCatInt = (Integer) dcCategoryList.get(i);

                // An id equal to the threshold also goes to the detached side, because the test is
                // >=. Detached entries are stored by name and in-process entries by id.
                if (topCatInt.intValue() >= detTopCatid) {
                    String topCatName = DCCategories
                            .getCategoryNameById(topCatInt);
                    detTopCatList.add(topCatName);
                    moreCats = true;
                    if (trFinest)
                        dbg
                                .finest(
                                        " DcCoordinator.runit():{0}-- topcat {1} separated out into detTopCatList, moreCats={2}",
                                        new Object[] { devName, topCatName,
                                                new Boolean(moreCats) });
                } else {
                    im7CatList.add(topCatInt);
                    if (trFinest)
                        dbg
                                .finest(
                                        " DcCoordinator.runit():{0}-- cat {1} separated out into im7CatList",
                                        new Object[] { devName, topCatInt });
                }
            }

            // When DcAid.needAllDetachedTopCats returns true, no poll-id list is built below, so
            // the detached passes receive a null poll-id list alongside detTopCatList.
            getAlldetachedAttrs = DcAid.needAllDetachedTopCats(detTopCatList);

            if (trFiner)
                dbg
                        .finer(
                                " DcCoordinator.runit():{0}-- separated out im7CatList{1} & detachedCatList{2} from detTopCatList{3}, moreCats={4}",
                                new Object[] { devName, im7CatList,
                                        detTopCatList, dcCategoryList,
                                        new Boolean(moreCats) });

            // Holds the items the in-process stage did not collect. This list drives moreItems,
            // the poll-id list and the post-processing of detached results.
            List im7ResidualItemList = null;
            // These two states decide whether TopLevelDataCollector runs at all; when both are
            // false its categories are turned straight into residual items.
            boolean snmp = myDcProto.getCollectSNMPDataState(); // see if SNMP
            // is OK to
            // try
            boolean winDmi = myDcProto.getWinDmiState(); // see if Win-DMI is
            // OK to try

            if (!snmp && !winDmi) { // if only WBEM or HPUX-DMI is OK to try,
                // skip the TLDC
                im7DcTime = System.currentTimeMillis(); // for perf measurement
                // only! really used to
                // mark overall start
                // gen list for all tried im7CatList
                im7ResidualItemList = DCCategories
                        .getListOfDCItems(im7CatList);
                if (trFiner)
                    dbg
                            .finer(
                                    " DcCoordinator.runit():{0}-- generated im7ResidualItemList (size={1}) independent of TopLevelDataCollector",
                                    new Object[] { devName,
                                            new Integer(
                                                    im7ResidualItemList.size()) });
            } else { // SNMP or Win-DMI is OK to try
                // A fresh collector, cleared and then configured with only im7CatList, so detached
                // categories are never passed to it.
                TopLevelDataCollector im7Dc = new TopLevelDataCollector();
                im7Dc.clear();
                im7Dc.setOpId(operationId);
                im7Dc.setSnapShotId(mySnapShotId);
                im7Dc.setDevice(device);
                im7Dc.setCollectSNMPDataState(snmp);
                im7Dc.setCollectDMIDataState(winDmi);
                im7Dc.setCollectWbemDataState(myDcProto.getCollectWBEMDataState());
                im7Dc.setCollectHistoricalDataState(historicalState);
                im7Dc.setCategoryList(im7CatList);
                // the following is a cached variable, just passed along,
                // since this level won't change it
                im7Dc.setUserStorage(userStorage);
                // passing in updateCimTables flag, so the collector can decide
                // whether or not to update the CIM db tables
                im7Dc.setUpdateCimTables(updateCimTables);
                im7Dc.setTheTask(myTask);

                if (trFine)
                    dbg
                            .fine(
                                    " DcCoordinator.runit():{0}-- calling TopLevelDataCollector() with snmp={1}, win-dmi={2}, wbem={3}, hist={4}",
                                    new Object[] { devName,
                                            new Boolean(snmp),
                                            new Boolean(winDmi),
                                            new Boolean(
                                                    myDcProto.getCollectWBEMDataState()),
                                            new Boolean(historicalState) });

                im7Dc.run(); // called directly, so this won't return until
                // the collector completes processing

                snmpDataAttempted = im7Dc.getSnmpDataAttempted(); // get
                // whether
                // snmp-data
                // has been
                // gathered
                // for this
                // DC
                winDmiDataAttempted = im7Dc.getDmiDataAttempted(); // get
                // whether
                // winDMI-data
                // has been
                // gathered
                // for this
                // DC

                if (snmpDataAttempted) {
                    // The profile checks are case-sensitive substring matches; a profile
                    // containing both "Proliant" and "interfaces" sets both flags. They are
                    // recomputed only when SNMP was attempted, and otherwise keep their false
                    // defaults.
                    String s = im7Dc.getSnmpProfile();
                    if (null != s && -1 < s.indexOf("Proliant"))
                        snmpProliantDataAttempted = true;
                    else
                        snmpProliantDataAttempted = false;
                    if (null != s && -1 < s.indexOf("interfaces"))
                        snmpInterfacesDataAttempted = true;
                    else
                        snmpInterfacesDataAttempted = false;
                }

                if (trFine)
                    dbg
                            .fine(
                                    " DcCoordinator.runit():{0}-- TopLevelDataCollector() rtn with snmpInterfacesDataAttempted={4}, snmpProliantAttempted={1}, snmpAttempted={2}, winDmiAttempted={3}",
                                    new Object[] {
                                            devName,
                                            new Boolean(
                                                    snmpProliantDataAttempted),
                                            new Boolean(snmpDataAttempted),
                                            new Boolean(winDmiDataAttempted),
                                            new Boolean(
                                                    snmpInterfacesDataAttempted) });

                // get overall time taken to run TopLevelDataCollector
                im7DcTime = System.currentTimeMillis();

                // The collector's code is copied only when it reports an error, and only a timeout
                // (1) leads to a ping of the device.
                if (im7Dc.getDidErrorOccur()) {
                    errorIm7Dc = im7Dc.getErrorCode();
                    if (errorIm7Dc == 1) { // timeout during IM7 DC
                        // A failed ping skips the detached passes, but the finally block still
                        // reclassifies the result. With SNMP or Win-DMI attempted and no detached
                        // pass, errorIm7Dc 1 ends as errorOcurred 1 and errorOcurredGui 5.
                        if (!NodePinger.Ping(device)) {
                            errorOcurred = 1;
                            errorOcurredGui = 5;

                            if (trWarn)
                                dbg
                                        .warning(
                                                "EXIT  DcCoordinator.runit():{0}-- timed out on ping, as reported by TopLevelDataCollector.run()",
                                                new Object[] { devName });
                            return; // don't particpate in the Detached DC steps
                        }
                    }
                    errorGuiIm7Dc = im7Dc.getErrorCodeGui();
                }

                if (trFiner)
                    dbg
                            .finer(
                                    " DcCoordinator.runit():{0}-- TopLevelDataCollector.run() returned with ErrorOccurred={1}, ErrorOccurredGui={2} after {3} ms",
                                    new Object[] { devName,
                                            new Integer(errorIm7Dc),
                                            new Integer(errorGuiIm7Dc),
                                            new Long((im7DcTime - startTime)) });

                // Deletion can be flagged while the collector runs. Returning here skips the
                // detached stage, and the finally block then returns through its own nodeDeleted
                // check.
                if (nodeDeleted(null)) {
                    if (trWarn)
                        dbg
                                .warning("EXIT  DcCoordinator.runit():{0}-- node deleted!",
                                        new Object[] { devName });
                    return;
                }

                // at this point, the im7Dc should be returning its list of
                // DcPolledEntries it couldn't handle
                im7ResidualItemList = im7Dc.getUncollectedItemList();
            }

            // Residual items from the collector, or the full item list when the collector was
            // skipped, mean detached work is needed.
            if ((null != im7ResidualItemList)
                    && !im7ResidualItemList.isEmpty()) {
                moreItems = true;
            } else {
                if (trFiner)
                    dbg
                            .finer(" DcCoordinator.runit():{0}-- TopLevelDataCollector.run() returned with NULL or empty im7ResidualItemList",
                                    new Object[] { devName });
            }

            if (moreCats) // this means the config-sheet had a top-level category
                // which we elect to NOT throw to TopLevelDataCollector
                moreItems = true; // this is to force next part to run for given
            // node

            if (moreItems) {
                if (trFinest)
                    dbg.finest(" DcCoordinator.runit():{0}-- preparing for detDC", new Object[] { devName });

                // never filled in here; only logged after each detached DC
                Collection detResidualItemList = null;

                // now try to get all the WBEM details
                if (myDcProto.getWbem()) {
                    if (trFinest)
                        dbg.finest(" DcCoordinator.runit():{0}-- preparing for WBEM detDC",
                                new Object[] { devName });

                    // Looked up once and reused on later runs of this instance.
                    if (null == mpoCtlr)
                        mpoCtlr = MpoController.getDefaultController();

                    // Get the MPO's on the device and build a list
                    MxGUID devGuid = device.getGUID();
                    MxTransaction myTransaction;
                    // Without a task, a fresh MxCoreTransaction is used for the lookup.
                    if (null == myTask) {
                        myTransaction = new MxCoreTransaction();
                    } else {
                        myTransaction = myTask.getTransaction();
                    }
                    mroList = mpoCtlr.getListofManagementPathsManaging(
                            myTransaction, devGuid);
                    // No management paths means no WBEM pass: errorDetDc1 becomes 5 while
                    // wbemDataAttempted stays false.
                    if ((null != mroList) && !mroList.isEmpty()) {
                        // if we're only running on the detached category list,
                        // get the pendingPollIdList
                        if (!getAlldetachedAttrs) {
                            // Converted only when specific items are wanted; when
                            // getAlldetachedAttrs is true the poll-id list stays null.
                            pendingPollIdList = DcAid
                                    .DCPolledEntryInfoListToPollIdList(im7ResidualItemList);
                        }
                        // Parameters for the WBEM pass. The SNMP and Win-DMI attempt flags tell
                        // the detached side what the in-process stage already tried.
                        dcParams = new DcParameters();
                        dcParams
                                .setSnmpInterfacesAttempted(snmpInterfacesDataAttempted);
                        dcParams.setSnmpProliantAttempted(snmpProliantDataAttempted);
                        dcParams.setSnmpAttempted(snmpDataAttempted);
                        dcParams.setWinDmiAttempted(winDmiDataAttempted);
                        dcParams.setCollectWbem(true);
                        dcParams.setCollectHpuxDmi(myDcProto
                                .getHpuxDmiState());
                        dcParams.setSnapShotId(mySnapShotId);
                        dcParams.setHistoricalFlag(historicalState);
                        dcParams.setDevName(devName);
                        dcParams.setDevIpAddr(devIpAddr);
                        dcParams.setDevKey(devKey);
                        dcParams.setPollIdList(pendingPollIdList);
                        dcParams.setTopCatList(detTopCatList);
                        dcParams.setMroList(mroList);
                        dcParams.setAttrNameList(null);
                        dcParams.setNodeIsStorageDev(myNodeIsStorageDev);
                        dcParams.setDevType(devType);
                        dcParams.setDevSubTypeList(devSubTypes);
                        dcParams.setPluginUpdateTime(DcPluginSupport
                                .getLastUpdateTime());

                        // Data values are requested back only if the caller supplied storage. The
                        // vector itself is not sent, because user storage is set to null below;
                        // detachedDc merges the returned values into it.
                        if (null != userStorage) {
                            dcParams.setReturnDataValues(true);
                        } else {
                            dcParams.setReturnDataValues(false);
                        }
                        dcParams.setUpdateCimTables(updateCimTables);
                        // new list to hold the objects updated during detached DC
                        dcParams.setUpdateObjList(new ArrayList());
                        dcParams.setUserStorage(null);

                        dcParams.setInstrLocale(instrLocale);

                        // Blocks until the WBEM pass delivers results, times out or finds the node
                        // deleted; the pass records its own error code and attempt flag.
                        detachedDc(1, dcParams, im7ResidualItemList);

                        // Stamped here and in each other branch so that detDc1Time - im7DcTime can
                        // be logged.
                        detDc1Time = System.currentTimeMillis();

                        if (trFiner)
                            dbg
                                    .finer(" DcCoordinator.runit():{0}-- after WBEM DC, detResidualItemList={1}",
                                            new Object[] { devName, detResidualItemList });
                    } else {
                        // For example, if SNMP succeeded and no paths exist, errorDetDc1 is 5, so
                        // the finally block sets protocol bit 2 and errorOcurred 3. The all-failed
                        // case does not apply because errorIm7Dc is 0.
                        errorDetDc1 = 5;
                        detDc1Time = System.currentTimeMillis();

                        if (trError)
                            dbg
                                    .error(" DcCoordinator.runit():{0}-- no WBEM DC due to mroList={1}",
                                            new Object[] { devName, mroList });
                    }

                } else {
                    // WBEM is not selected or not supported for this device, but the phase still
                    // gets a timestamp.
                    detDc1Time = System.currentTimeMillis();
                    if (trFiner)
                        dbg
                                .finer(" DcCoordinator.runit():{0}-- WBEM is not supported or selected",
                                        new Object[] { devName });
                }

                // The HPUX-DMI pass runs after the WBEM pass whether or not that pass succeeded.
                if (myDcProto.getHpuxDmiState()) {
                    // make sure we have a pending poll id list, if necessary,
                    // from above
                    // i.e. if we didn't previs use it to pass to detached WBEM
                    if (!getAlldetachedAttrs && null == pendingPollIdList) {
                        // Built here only if the WBEM branch did not already build it, so the
                        // conversion happens at most once.
                        pendingPollIdList = DcAid
                                .DCPolledEntryInfoListToPollIdList(im7ResidualItemList);
                    }
                    // Fills the same fields as the WBEM branch except the MRO list, update list
                    // and user storage, which are set below for both cases.
                    if (null == dcParams) { // WBEM didn't create it
                        dcParams = new DcParameters();
                        dcParams
                                .setSnmpInterfacesAttempted(snmpInterfacesDataAttempted);
                        dcParams.setSnmpProliantAttempted(snmpProliantDataAttempted);
                        dcParams.setSnmpAttempted(snmpDataAttempted);
                        dcParams.setWinDmiAttempted(winDmiDataAttempted);
                        dcParams.setSnapShotId(mySnapShotId);
                        dcParams.setHistoricalFlag(historicalState);
                        dcParams.setDevName(devName);
                        dcParams.setDevIpAddr(devIpAddr);
                        dcParams.setDevKey(devKey);
                        dcParams.setNodeIsStorageDev(myNodeIsStorageDev);
                        dcParams.setDevType(devType);
                        dcParams.setDevSubTypeList(devSubTypes);
                        dcParams.setPollIdList(pendingPollIdList);
                        dcParams.setTopCatList(detTopCatList);
                        dcParams.setPluginUpdateTime(DcPluginSupport
                                .getLastUpdateTime());

                        if (null != userStorage) {
                            dcParams.setReturnDataValues(true);
                        } else {
                            dcParams.setReturnDataValues(false);
                        }
                        dcParams.setUpdateCimTables(updateCimTables);

                        dcParams.setInstrLocale(instrLocale);
                        dcParams.setAttrNameList(null);
                        dcParams.setCollectHpuxDmi(myDcProto
                                .getHpuxDmiState());
                    }
                    // These overrides turn a WBEM parameter set into an HPUX-DMI one; pollIdList
                    // and topCatList carry over unchanged.
                    dcParams.setMroList(null); // not needed for HPUX-DMI DC

                    dcParams.setCollectWbem(false);
                    dcParams.setCollectHpuxDmi(true);
                    // new list to hold the objects updated during detached DC
                    dcParams.setUpdateObjList(new ArrayList());
                    dcParams.setUserStorage(null);

                    // Checked before starting a second detached process, because the first pass
                    // can take up to its full timeout.
                    if (nodeDeleted(null)) {
                        if (trWarn)
                            dbg
                                    .warning(
                                            "EXIT  DcCoordinator.runit():{0}-- due to node deleted!",
                                            new Object[] { devName });
                        return;
                    }

                    // but now get the HPUXDMI stuff
                    detachedDc(2, dcParams, im7ResidualItemList);

                    detDc2Time = System.currentTimeMillis();

                    if (trFiner)
                        dbg
                                .finer(" DcCoordinator.runit():{0}-- after HPUX-DMI DC, detResidualItemList={1}",
                                        new Object[] { devName, detResidualItemList });
                } else {
                    detDc2Time = System.currentTimeMillis();
                    if (trFiner)
                        dbg
                                .finer(" DcCoordinator.runit():{0}-- HPUXDMI is not supported or selected",
                                        new Object[] { devName });
                }
            } else {
                // No detached work was needed. Both phase timestamps are stamped together, so both
                // logged phases show about zero.
                detDc1Time = System.currentTimeMillis();
                detDc2Time = System.currentTimeMillis();
            }
        } catch (Exception e) {
            // Exceptions are only logged here; the finally block still classifies whatever
            // per-phase codes were set before the failure.
            if (dbg.check(5))
                dbg.exception(e);
        } finally {
            // ProtocolConnectionStatus is set in the finally block, to ensure
            // it is set even after an exception

            // 5= proto connect failure, 3= inconclusive DC signaled on a
            // protocol connect by its DC thread
            if (5 == errorIm7Dc)
                myProtocolConnectStatus |= 1;
            // These bits accumulate with the ones detachedDc sets when a pass fails to start, so a
            // bit may already be on.
            if (5 == errorDetDc1)
                myProtocolConnectStatus |= 2;
            if (5 == errorDetDc2)
                myProtocolConnectStatus |= 4;

            // Any nonzero phase code first marks the run inconclusive (3). The tests below can
            // replace this with 5, with 4 (GUI code only) or with 1.
            if (0 != errorIm7Dc || 0 != errorDetDc1 || 0 != errorDetDc2) {
                errorOcurred = 3; // at least one inconclusive DC, means "try
                // again"
                errorOcurredGui = 3; // at least one inconclusive DC, means
                // "try again"
            }

            // A phase counts only if it was attempted. For example, SNMP failing with 5, WBEM
            // failing with 5 and HPUX-DMI never attempted gives errorOcurred 5. If nothing was
            // attempted at all, all three parts hold and the result is also 5.
            boolean im7NotAttempted = (!snmpDataAttempted && !winDmiDataAttempted);

            // every attempted tier 1/2 DC failed to connect
            if ((im7NotAttempted || 5 == errorIm7Dc)
                    && (!wbemDataAttempted || 5 == errorDetDc1)
                    && (!hpuxDmiDataAttempted || 5 == errorDetDc2)) {
                errorOcurred = 5; // means "verify Node info, try again if
                // persists"
                errorOcurredGui = 5;
            } else if (4 == errorIm7Dc || 4 == errorDetDc1
                    || 4 == errorDetDc2) {
                // Only the GUI code reflects deletion here; errorOcurred keeps the 3 set above.
                errorOcurredGui = 4; // node was deleted in non-exception manner
            } else if ((im7NotAttempted || 1 == errorIm7Dc)
                    && (!wbemDataAttempted || 1 == errorDetDc1)
                    && (!hpuxDmiDataAttempted || 1 == errorDetDc2)) { // every
                // attempted DC timed out
                errorOcurred = 1; // possible use: comm lost partially thru DC
                // For example, SNMP timing out (1), WBEM not attempted and HPUX-DMI timing out (1)
                // ends with errorOcurred 1 and GUI code 5.
                errorOcurredGui = 5;
            }

            // Total time is measured before the software merge and the reporting refresh, so it
            // excludes both.
            long endTime = System.currentTimeMillis();
            totalTime = endTime - startTime;

            // Phase durations are differences between the stamped timestamps. For example, a start
            // at T, TopLevelDataCollector done at T+2000 and WBEM done at T+5000 logs 2000 and
            // 3000 ms.
            if (perf.check(15))
                perf
                        .fine(
                                " DcCoordinator.runit():{0}-- DC ended in {1} (SNMP-WinDMI-DC: {2}, WBEM-DC: {3}, HPUXDMI-DC: {4}) ms",
                                new Object[] { devName,
                                        new Long(totalTime),
                                        new Long(im7DcTime - startTime),
                                        new Long(detDc1Time - im7DcTime),
                                        new Long(detDc2Time - detDc1Time) });

            if (trFine)
                dbg
                        .fine(
                                " **DcCoordinator.runit():{0}-- DC ended in {1} ms, errOcurred={2}, errOccurredGui={3}, errIm7Dc={4}, errDetDc1={5}, errDetDc2={6}, myProtocolConnectStatus={7}, im7NotAttempted={8}, wbemDataAttempted={9}, hpuxDmiDataAttempted={10}",
                                new Object[] { devName, new Long(totalTime),
                                        new Integer(errorOcurred),
                                        new Integer(errorOcurredGui),
                                        new Integer(errorIm7Dc),
                                        new Integer(errorDetDc1),
                                        new Integer(errorDetDc2),
                                        new Integer(myProtocolConnectStatus),
                                        new Boolean(im7NotAttempted),
                                        new Boolean(wbemDataAttempted),
                                        new Boolean(hpuxDmiDataAttempted) });

            // DcPluginSupport.exitDC, which pairs with enterDC above, is called before returning
            // here; the same holds for the return below.
            if (nodeDeleted(null)) {
                if (trWarn)
                    dbg
                            .warning("EXIT  DcCoordinator.runit():{0}-- due to node deleted!",
                                    new Object[] { devName });
                DcPluginSupport.exitDC();
                return;
            }

            // Runs even when errors were recorded, using the device, task and snapshot id
            // configured for this run.
            if (doSwHouseKeeping) {
                DcSwConcierge.mergeSwUpdates(device, myTask, mySnapShotId);

                if (perf.check(15)) {
                    perf
                            .fine(
                                    " DcCoordinator.runit():{0}-- SwHouseKeeping ended in {1} ms after DC end",
                                    new Object[] {
                                            devName,
                                            new Long(
                                                    (System
                                                            .currentTimeMillis() - endTime)) });
                    endTime = System.currentTimeMillis();
                }
            }

            if (tellReportingToRefresh && 0 == errorOcurred) {
                // Using MxRDataConversion for reporting data
                MxRDataConversion rpDataConvertor = new MxRDataConversion(
                        device, mySnapShotId);
                // Runs only when classification left errorOcurred at 0. The converter runs for the
                // collected snapshot, then again for SNAPSHOT_ID_CURRENT when the two differ, and
                // rc keeps the result of the last Start call.
                int rc = rpDataConvertor.Start();
                if (SNAPSHOT_ID_CURRENT != mySnapShotId) {
                    rpDataConvertor = new MxRDataConversion(device,
                            SNAPSHOT_ID_CURRENT);
                    rc = rpDataConvertor.Start();
                }
                if (trFiner)
                    dbg
                            .finer(
                                    " DcCoordinator.runit():{0}-- rpDataConvertor.Start() rtn rc={1}",
                                    new Object[] { devName, new Integer(rc) });
                // A return value of -2 from Start prompts a deletion check. Otherwise the refresh
                // timing is logged and the method continues.
                if (-2 == rc) {
                    if (nodeDeleted(null)) {
                        if (trWarn)
                            dbg
                                    .warning(
                                            "EXIT  DcCoordinator.runit():{0}-- due to node deleted!",
                                            new Object[] { devName });
                        DcPluginSupport.exitDC();
                        return;
                    }
                }

                if (perf.check(15))
                    perf
                            .fine(
                                    " DcCoordinator.runit():{0}-- ReportingRefresh ended in another {1} ms",
                                    new Object[] {
                                            devName,
                                            new Long(
                                                    (System
                                                            .currentTimeMillis() - endTime)) });
            }
            // Normal exit of the finally block; the two early returns above make their own exitDC
            // call first.
            DcPluginSupport.exitDC();
        } // finally

        if (trFinest)
            dbg.finest("EXIT  DcCoordinator.runit():{0}", new Object[] { devName });
    }

    /**
     * Returns true, with error codes set, when collection must not start. That happens when the
     * node is deleted or the device is null (GUI 4), when a storage device is under global
     * suspension (1 and GUI 10), when there are no categories (GUI 3), or when the snapshot id
     * does not match the historical flag (GUI 3). It also copies the device type, subtypes and
     * storage flag into fields.
     */
    private boolean checkAbnormalExits(String devIpAddr) {
        boolean trFinest = dbg.check(40);
        boolean trWarn = dbg.check(10);

        if (trFinest)
            dbg.finest(" ENTER DcCoordinator.checkAbnormalExits({0})",
                    new Object[] { devIpAddr });

        // This is an abnormal exit
        if (myNodeIsDeleted || null == device) {
            myNodeIsDeleted = true;
            errorOcurredGui = 4;
            if (trWarn)
                dbg
                        .warning(
                                " EXIT  DcCoordinator.checkAbnormalExits({0})-- rtn True due to dev was deleted",
                                new Object[] { devIpAddr });
            return true;
        }

        // Read here so that later DcParameters can carry them, even when a check below ends the
        // run.
        devType = device.getDeviceType();
        devSubTypes = device.getDeviceSubTypes();

        // check to see if storage DC is globally suspended
        suspendStgDc = GlobalSettings
                .getProperty("suspend_storage_dataCollection", "false")
                .equalsIgnoreCase("true");
        myNodeIsStorageDev = device.isStorageDevice();
        // Suspension applies only to storage devices; other devices continue.
        if (suspendStgDc && myNodeIsStorageDev) {
            // we've set global suspension and this dev is a storage device, so
            // we Will NOT perform DC on it
            errorOcurred = 1;
            errorOcurredGui = 10;
            if (trWarn)
                dbg
                        .warning(
                                " EXIT  DcCoordinator.checkAbnormalExits({0})-- rtn True due to dev=storage & under global suspension",
                                new Object[] { devIpAddr });
            return true;
        }

        // this device has no data to get
        if ((dcCategoryList == null) || (dcCategoryList.size() == 0)) {
            errorOcurredGui = 3;
            if (trWarn)
                dbg
                        .warning(
                                " EXIT  DcCoordinator.checkAbnormalExits({0})-- rtn True due to dev has NO data to get (check db and category list)",
                                new Object[] { devIpAddr });
            return true;
        }

        // Examples: historical true with SNAPSHOT_ID_NEW (-2) passes; historical true with -1
        // fails; historical false with -1 passes; historical false with -2 fails.
        if ((historicalState && SNAPSHOT_ID_CURRENT == mySnapShotId)
                || (!historicalState && SNAPSHOT_ID_CURRENT != mySnapShotId)) {
            errorOcurredGui = 3;
            // it wasn't set up correctly
            if (trWarn)
                dbg
                        .warning(
                                " EXIT  DcCoordinator.checkAbnormalExits({0})-- rtn True due to improper snapShotId={1} for hist={2}",
                                new Object[] { devIpAddr,
                                        new Long(mySnapShotId),
                                        new Boolean(historicalState) });
            return true;
        }

        if (trFinest)
            dbg.finest(" EXIT  DcCoordinator.checkAbnormalExits({0})-- rtn FALSE",
                    new Object[] { devIpAddr });
        return false;
    }

    // Starts a detached DC process (type 1 = WBEM, 2 = HPUX-DMI) through
    // RoManager and waits for it to deliver its results via
    // setDetachedDcResults.
    private synchronized void detachedDc(int type, DcParameters dcParams,
            List im7ResPolledEntries) {
        boolean trFinest = dbg.check(40);
        boolean trFiner = dbg.check(20);
        boolean trFine = dbg.check(15);
        boolean trWarn = dbg.check(10);
        boolean trError = dbg.check(5);

        if (trFiner)
            dbg.finer(" ENTER  DcCoordinator.detachedDc({0}, ,):{1}",
                    new Object[] { new Integer(type), devName });

        // Cleared before the start, so a null delivery leaves empty results rather than those of
        // an earlier pass.
        if (null == myDetDcRes) {
            myDetDcRes = new DcResults();
        } else {
            myDetDcRes.clear(); // clear it out for the new this pass
        }

        // Any value other than 0 from startDetachedDc is treated as a failed start; the exception
        // path returns before rc is tested.
        int rc = 100;
        RoManager roman = new RoManager();

        try {
            if (trFinest)
                dbg
                        .finest(
                                "  DcCoordinator.detachedDc():-- calling RoManager.startDetachedDc({0}, this, {1}, DcParams)",
                                new Object[] { new Integer(type), devName });
            // Only rc 0 leads to the wait loop; any other value is handled as a start failure at
            // the end of this method.
            rc = roman.startDetachedDc(type, this, devName, dcParams);
            if (trFiner)
                dbg
                        .finer(
                                "  DcCoordinator.detachedDc():-- RoManager.startDetachedDc({0}, this, {1}, DcParams) rtn rc={2}",
                                new Object[] { new Integer(type), devName,
                                        new Integer(rc) });
        } catch (Exception e) {
            if (trError)
                dbg
                        .error(
                                "  DcCoordinator.detachedDc({0}, ,):{1}-- exception while trying to start Detached DC Process!",
                                new Object[] { new Integer(type), devName });
            dbg.exception(e);

            // An exception on start counts as an attempted, inconclusive pass and sets that
            // protocol's connect bit.
            if (1 == type) { // WBEM
                errorDetDc1 = 3;
                wbemDataAttempted = true;
                myProtocolConnectStatus |= 2;
            } else { // HPUX-DMI
                errorDetDc2 = 3;
                hpuxDmiDataAttempted = true;
                myProtocolConnectStatus |= 4;
            }
            return;
        }

        if (0 == rc) {
            // started, now wait for it on this queue thread
            // we will wait for up to the timeout in seconds for the
            // process to return, with a wake-up and check every 4/6 seconds

            int sec = 0;

            int i;
            // The timeout is in seconds: Storage_DC_Timeout (default 10800) for storage devices,
            // Detached_DC_Timeout (default 900) otherwise.
            if (myNodeIsStorageDev) {
                i = GlobalSettings.getPropertyAsInt("Storage_DC_Timeout",
                        10800); // default 3 hours
            } else {
                i = GlobalSettings.getPropertyAsInt("Detached_DC_Timeout", 900); // default
                // 15
                // minutes
            }
            // For example, a configured 120 becomes 300, while 900 stays 900.
            int refDetDcTimeout = Math.max(i, 300); // allow no less than 5
            // minutes

            if (trFiner)
                dbg.finer("  DcCoordinator.detachedDc({0}, ,):{1}-- Detached_DC_Timeout (sec) set to {2}",
                        new Object[] { new Integer(type), devName,
                                new Integer(refDetDcTimeout) });

            // Uses the full requested category list, not just the detached part, to judge the size
            // of the run.
            int catCount = dcCategoryList.size();
            int detDcTimeout;
            // few categories means a non-task DC
            if (3 > catCount) {
                // For example, 900 s with two categories gives 225 s, and the storage default
                // gives 2700 s; integer division drops any remainder.
                detDcTimeout = refDetDcTimeout / 4; // reduce timeout by fourth
                if (trFine)
                    dbg.fine("  DcCoordinator.detachedDc({0}, ,):{1}-- Detached_DC_Timeout (sec) reduced to {2} for non-task DC (cat-count={3})",
                            new Object[] { new Integer(type), devName,
                                    new Integer(detDcTimeout),
                                    new Integer(catCount) });
            } else {
                detDcTimeout = refDetDcTimeout;
            }

            // Armed for this pass; any extension request left over from an earlier pass is
            // discarded.
            myWaitingOnDetachedDc = true;
            myExtendWaitOnStorageDc = false;

            // This method holds the object's monitor except inside wait, which releases it and
            // lets setDetachedDcResults or extendStorageDcTimeout run. Since neither of them
            // notifies, a change is seen only when the current timed wait ends.
            while (myWaitingOnDetachedDc) {
                try {
                    if (trFiner)
                        dbg.finer("  DcCoordinator.detachedDc({0}, ,):{1}-- waiting for Detached DC Process to end, after {2}s",
                                new Object[] { new Integer(type), devName,
                                        new Integer(sec) });

                    // Each request adds the unreduced reference timeout, so with the 900 s default
                    // a reduced 225 s limit becomes 1125 s.
                    if (myExtendWaitOnStorageDc) {
                        detDcTimeout = detDcTimeout + refDetDcTimeout;
                        if (trFiner)
                            dbg.finer("  DcCoordinator.detachedDc({0}, ,):{1}-- extended the Detached_DC_Timeout to {2}s per request",
                                    new Object[] { new Integer(type), devName,
                                            new Integer(detDcTimeout) });
                        myExtendWaitOnStorageDc = false; // clear this request
                    }

                    // sec counts nominal seconds, adding 4 (WBEM) or 6 (HPUX-DMI) per wait. With a
                    // 225 s limit, a WBEM pass reaches 228 after 57 waits and gives up, and an
                    // HPUX-DMI pass reaches 228 after 38 waits.
                    if (sec >= detDcTimeout) {
                        if (trWarn)
                            dbg.warning("  DcCoordinator.detachedDc({0}, ,):{1}-- Detached DC Timeout limit reached -- abandon wait!",
                                    new Object[] { new Integer(type), devName });

                        // On timeout the collectors are told first. The pass is then marked
                        // attempted with code 1, the cleanup pause runs, and only after that is
                        // the session abandoned.
                        roman.notifyCollectorsAbandonned(devName);

                        if (1 == type) { // WBEM
                            errorDetDc1 = 1;
                            wbemDataAttempted = true;
                        } else { // HPUX-DMI
                            errorDetDc2 = 1;
                            hpuxDmiDataAttempted = true;
                        }

                        waitForDetachedDcCleanup();

                        roman.abandonSession(devName);
                        return;
                    }

                    // Deletion ends the wait with code 4; the detached side is told through
                    // setNodeDeleted before the cleanup pause.
                    if (myNodeIsDeleted || null == device) {
                        myNodeIsDeleted = true;
                        if (trWarn)
                            dbg.warning("  DcCoordinator.detachedDc({0}, ,):{1}-- dev has been deleted -- abandon wait!",
                                    new Object[] { new Integer(type), devName });

                        roman.setNodeDeleted(devName);

                        myWaitingOnDetachedDc = false;

                        if (1 == type) { // WBEM
                            errorDetDc1 = 4;
                            wbemDataAttempted = true;
                        } else { // HPUX-DMI
                            errorDetDc2 = 4;
                            hpuxDmiDataAttempted = true;
                        }

                        waitForDetachedDcCleanup();

                        roman.abandonSession(devName);
                        return;
                    } else {
                        // A timed wait, so timeout, deletion and extension are rechecked every 4
                        // or 6 seconds. A wait that returns early still adds the full step to sec.
                        if (1 == type)
                            wait(4 * 1000);
                        else
                            wait(6 * 1000);
                        if (1 == type) // WBEM
                            sec += 4;
                        else
                            // HPUX-DMI
                            sec += 6;
                    }
                } catch (InterruptedException ie) {
                    // An interrupt or any other exception while waiting ends the pass as attempted
                    // and inconclusive (3), after the cleanup pause.
                    if (trError)
                        dbg.error("  DcCoordinator.detachedDc({0}, ,):{1}-- InterruptedException while waiting for Detached DC Process to end!",
                                new Object[] { new Integer(type), devName });
                    dbg.exception(ie);

                    if (1 == type) { // WBEM
                        errorDetDc1 = 3;
                        wbemDataAttempted = true;
                    } else { // HPUX-DMI
                        errorDetDc2 = 3;
                        hpuxDmiDataAttempted = true;
                    }

                    waitForDetachedDcCleanup();
                    return;
                } catch (Exception e) {
                    if (trError)
                        dbg.error("  DcCoordinator.detachedDc({0}, ,):{1}-- Exception while waiting for Detached DC Process to end!",
                                new Object[] { new Integer(type), devName });
                    dbg.exception(e);

                    if (1 == type) { // WBEM
                        errorDetDc1 = 3;
                        wbemDataAttempted = true;
                    } else { // HPUX-DMI
                        errorDetDc2 = 3;
                        hpuxDmiDataAttempted = true;
                    }

                    waitForDetachedDcCleanup();
                    return;
                }
            }
            // the detached DC process has delivered its results
            if (trFiner)
                dbg
                        .finer(
                                "  DcCoordinator.detachedDc({0}, ,):{1}-- Detached DC Process ended, DetDcRes.DevName={2}",
                                new Object[] { new Integer(type), devName,
                                        myDetDcRes.getDevName() });
            // Reached only after setDetachedDcResults has cleared the waiting flag.
            roman.cleanUp();

            // If the results object is null, the pass counts as attempted and inconclusive.
            if (null == myDetDcRes) {
                if (trWarn)
                    dbg
                            .warning(
                                    "  DcCoordinator.detachedDc({0}, ,):{1}-- RoManager.startDetachedDc() had set DcResults to null!",
                                    new Object[] { new Integer(type), devName });
                if (1 == type) {
                    errorDetDc1 = 3;
                    wbemDataAttempted = true;
                } else {
                    errorDetDc2 = 3;
                    hpuxDmiDataAttempted = true;
                }
                return;
            }

            // If deletion is noticed after delivery, the results are discarded and the pass gets
            // code 4.
            if (nodeDeleted(roman)) {
                if (trWarn)
                    dbg
                            .warning(
                                    " EXIT   DcCoordinator.detachedDc({0}, ,):{1}-- rtn False due to dev had been deleted!",
                                    new Object[] { new Integer(type), devName });
                if (1 == type) {
                    errorDetDc1 = 4;
                    wbemDataAttempted = true;
                } else {
                    errorDetDc2 = 4;
                    hpuxDmiDataAttempted = true;
                }
                return;
            }

            // Both attempt flags are taken from this pass's results, so an HPUX-DMI pass also
            // overwrites the wbemDataAttempted value set by the WBEM pass.
            hpuxDmiDataAttempted = myDetDcRes.getAttemptedHpuxDmiDc();
            wbemDataAttempted = myDetDcRes.getAttemptedWbemDc();

            if (trFiner)
                dbg
                        .finer(
                                "  DcCoordinator.detachedDc({0}, ,):{1}-- DC tried: Wbem={2}, hpuxDmi={3}",
                                new Object[] { new Integer(type), devName,
                                        new Boolean(wbemDataAttempted),
                                        new Boolean(hpuxDmiDataAttempted) });

            // The pass's own error code; a 0 from a clean pass replaces any earlier value for that
            // type.
            if (1 == type)
                errorDetDc1 = myDetDcRes.getError();
            else
                errorDetDc2 = myDetDcRes.getError();

            // only bother updating objects and copying to user structs, if
            // we've got lists to work with
            if ((null != im7ResPolledEntries)
                    && !im7ResPolledEntries.isEmpty()) {
                // Post-processing needs the residual entries, because DcAid.appendUserStg maps the
                // returned values onto them. Without residual entries both merges are skipped,
                // even if results were returned.
                if (null != userStorage) {
                    Collection tmpUsrStg = myDetDcRes.getUserStorage();
                    if ((null != tmpUsrStg) && !tmpUsrStg.isEmpty()) {
                        if (trFiner)
                            dbg
                                    .finer(
                                            "  DcCoordinator.detachedDc({0}, ,):{1}-- Det DC Process rtn non-null tmpUsrStg[{2}] of size {3}, for pendingPollIdList={4}",
                                            new Object[] {
                                                    new Integer(type),
                                                    devName,
                                                    tmpUsrStg,
                                                    new Integer(
                                                            tmpUsrStg.size()),
                                                    pendingPollIdList });

                        DcAid.appendUserStg(device, userStorage, tmpUsrStg,
                                im7ResPolledEntries);
                    } else {
                        if (trWarn)
                            dbg.warning("  DcCoordinator.detachedDc({0}, ,):{1}-- Det DC Process rtn null or empty UserStg",
                                    new Object[] { new Integer(type), devName });
                    }
                }

                // Entries in the results' update list are passed, together with the device, to
                // DcAid.updateObjs.
                Collection updateObjList = myDetDcRes.getUpdateObjList();
                if ((null != updateObjList) && !updateObjList.isEmpty()) {
                    if (trFiner)
                        dbg
                                .finer(
                                        "  DcCoordinator.detachedDc({0}, ,):{1}-- Det DC Process rtn non-null updateObjList; pendingPollIdList={2}",
                                        new Object[] { new Integer(type),
                                                devName, pendingPollIdList });
                    DcAid.updateObjs(device, updateObjList);
                } else {
                    if (trWarn)
                        dbg
                                .warning(
                                        "  DcCoordinator.detachedDc({0}, ,):{1}-- Det DC Process rtn null or empty updateObjList",
                                        new Object[] { new Integer(type),
                                                devName });
                }
            } else {
                if (trFiner)
                    dbg
                            .finer(
                                    "  DcCoordinator.detachedDc({0}, ,):{1}-- skipping tmpUsrStg & updateObjList processing for reg DC, since im7ResPolledEntries is null or empty",
                                    new Object[] { new Integer(type), devName });
            }
        } else {
            // A start failure counts as attempted and inconclusive (3), and the protocol's connect
            // bit is set.
            if (trWarn)
                dbg
                        .warning(
                                "  DcCoordinator.detachedDc({0}, ,):{1}-- RoManager.startDetachedDc() encountered problem, rc={2}!",
                                new Object[] { new Integer(type), devName,
                                        new Integer(rc) });

            if (1 == type) { // WBEM
                errorDetDc1 = 3;
                wbemDataAttempted = true;
                myProtocolConnectStatus |= 2;
            } else { // HPUX-DMI
                errorDetDc2 = 3;
                hpuxDmiDataAttempted = true;
                myProtocolConnectStatus |= 4;
            }
        }
    }

    /**
     * Returns true when the deleted flag is set or the device is null, and marks the run as
     * deleted (GUI code 4, elapsed time updated). A non-null roman is told of the deletion only
     * while a wait is still in progress, and that wait is then ended.
     */
    private boolean nodeDeleted(RoManager roman) {
        boolean trFinest = dbg.check(40);
        boolean trWarn = dbg.check(10);

        if (trFinest)
            dbg.finest(" ENTER  DcCoordinator.nodeDeleted():{0}", new Object[] { devName });

        if (myNodeIsDeleted || null == device) {
            myNodeIsDeleted = true;

            if (myWaitingOnDetachedDc && null != roman) {
                roman.setNodeDeleted(devName);
                myWaitingOnDetachedDc = false;
            }

            errorOcurredGui = 4;

            if (trWarn)
                dbg
                        .warning(
                                " EXIT   DcCoordinator.nodeDeleted():{0}-- rtn True since dev {1} was deleted",
                                new Object[] { devName, new Integer(devKey) });

            totalTime = (System.currentTimeMillis() - startTime);
            return true;
        }

        if (trFinest)
            dbg.finest(" EXIT   DcCoordinator.nodeDeleted():{0}-- rtn False", new Object[] { devName });
        return false;
    }

    // We end up here either by
    // 1) timing out waiting on the DC process
    // 2) detecting that the node has been deleted from the DB
    // 3) some other exception
    private void waitForDetachedDcCleanup() {
        // Called after a timeout, a deletion or a wait error. The pause holds this coordinator,
        // and through run the device lock, for the whole latency unless the wait ends early. With
        // the default of 600 the pause is 600 s, and a setting of 30 is raised to 120.
        int i = GlobalSettings.getPropertyAsInt("DC_Abandon_Latency", 600);
        int abandonLatency = Math.max(i, 120); // allow no less than 120
        try {
            // The setting is in seconds and Object.wait takes milliseconds, so this pauses
            // abandonLatency s (at least 120).
            // Called from within detachedDc, which holds this monitor; wait requires that.
            wait(abandonLatency * 1000L);
        } catch (Exception e) {
            dbg.exception(e);
        }

        boolean trFinest = dbg.check(40);
        if (trFinest)
            dbg
                    .finest(
                            "  Exit  DcCoordinator.waitForDetachedDcCleanup():{0} after {1}",
                            new Object[] { devName, new Integer(abandonLatency) });
    }

}
