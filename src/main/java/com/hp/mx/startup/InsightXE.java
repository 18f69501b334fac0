package com.hp.mx.startup;

import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogCategory_t;
import com.hp.mx.core.logmanager.MxLogLevel_t;
import com.hp.mx.core.logmanager.MxLogResult_t;
import com.hp.mx.core.logmanager.MxLogSessionClient;
import com.hp.mx.core.logmanager.MxLogSessionClientImpl;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.utilities.IntervalTimer;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxSyslog_t;

import java.util.Date;
import java.util.ResourceBundle;

/**
 * Class to determine the startup time and has useful vars
 */
public class InsightXE {

    private static int LOG_STARTUP = 1;
    private static int LOG_SHUTDOWN = 2;
    private static boolean shuttingDown = false;

    /**
     * Exit codes passed to shutdown.
     */
    public static int SHUTDOWN_NORMAL = 0;
    public static int SHUTDOWN_GENERAL_ERROR = 1;
    public static int SHUTDOWN_SHUTDOWNHOOK_CALLED = 2;

    /**
     * Critical errors will fall into the 1000 range
     */
    public static int SHUTDOWN_CANT_GET_DB_INFO = 1000;
    public static int SHUTDOWN_CANT_LOAD_DB_DRIVER = 1001;

    /**
     * Major problems with database connection will fall into the 2000 range
     */
    public static int SHUTDOWN_CANT_GET_DB_CONNECTION = 2000;
    public static int SHUTDOWN_LOST_DB_CONNECTION = 2001;

    static Date MapleStartTime;
    static String MapleStartTimeString;
    static ThreadGroup theTopThreadGroup;
    static garbageCollector collector;

    /**
     * This method is called to start the mxInsight environment.
     */
    public static void startUp(String[] args) {
        shuttingDown = false;
        ThreadGroup tg;
        ThreadGroup curTg;

        tg = new ThreadGroup("CMS Top Thread Group");

        // Walks up from a new group to the root group, so every thread in the JVM can be
        // enumerated later, not only those in this group.
        for (curTg = tg; (curTg.getParent() != null); curTg = curTg.getParent());

        theTopThreadGroup = curTg;

        MapleStartTime = new Date();
        MapleStartTimeString = Long.toString(MapleStartTime.getTime());

        // Get a timer started, we'll need it later
        IntervalTimer test = IntervalTimer.oneSecondTimer;
        // The constructor registers itself with the interval timer, so memory logging starts as
        // soon as it is created.
        collector = new garbageCollector();

        // Ok, add the shutdown hook in a try/catch block
        try {
            Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run() {
                    System.out.println("JVM SHUTDOWNHOOK: Shutting down HP Systems Insight Manager...");
                    com.hp.mx.core.tools.datacollection.rmi.DcUtility.shutdown();
                    // Skipped when shutdown() already ran, so one exit is logged only once; the
                    // flag is not synchronized, so a race can still log twice.
                    if (!shuttingDown) {
                        shuttingDown = true;
                        logIt(LOG_SHUTDOWN, SHUTDOWN_SHUTDOWNHOOK_CALLED, null);
                    }
                }
            });
        } catch (Exception ex) {
            System.out.println("Could not register shutdown hooks, check security settings on the JVM");
        }

        MxOS.syslog(MxSyslog_t.LOG_INFO, "HP Systems Insight Manager started.");
        System.out.println("HP Systems Insight Manager started, be sure mxdtf is running or this will pause.");

        // Log we're started
        logIt(LOG_STARTUP, 0, null);
    }

    /**
     * Does the JVM believe that it is shutting down?
     */
    public static boolean getIsShuttingDown() {
        return shuttingDown;
    }

    public static Thread[] getAllThreads() {
        return getTheThreads();
    }

    private static Thread[] getTheThreads() {
        Thread[] allThreads = null;

        try {
            int threadCount = theTopThreadGroup.activeCount();
            // Headroom of 30 slots for threads started between the count and the enumeration; any
            // beyond that are silently dropped.
            threadCount += 30;
            allThreads = new Thread[threadCount];

            theTopThreadGroup.enumerate(allThreads, true);
        } catch (Exception ex) {
            System.out.println("THREAD CODE EX");
        }

        // Null if enumeration threw, and a startUp that never ran gives the same; trailing slots
        // are null when fewer threads exist than slots.
        return allThreads;
    }

    /**
     * Only works if the bean has been started
     */
    public static long GetMapleStartTime() {
        // Throws NullPointerException if called before startUp or resetMapleStartTime.
        return MapleStartTime.getTime();
    }

    /**
     * Reset the MAPLE start time
     */
    public static void resetMapleStartTime() {
        MapleStartTime = new Date();
        MapleStartTimeString = Long.toString(MapleStartTime.getTime());
    }

    /**
     * For date-typed usage...
     */
    public static Date GetMapleStartTimeDate() {
        return MapleStartTime;
    }

    /**
     * Return the startTime as a string
     */
    public static String GetMapleStartTimeString() {
        return MapleStartTimeString;
    }

    /**
     * Shutdown the CMS with a particular exit code. The other shutdown calls will
     * defer to this call
     */
    public static void shutdown(String reason) {
        shutdown(reason, SHUTDOWN_GENERAL_ERROR);
    }

    /**
     * Only the first call takes effect, and later reasons and exit codes are dropped; the flag is
     * not synchronized.
     */
    public static void shutdown(String reason, int exitCode) {
        // We only want to shut down once
        if (!shuttingDown) {
            shuttingDown = true;

            // Log to syslog
            MxOS.syslog(MxSyslog_t.LOG_CRIT, reason);

            // First, log it
            logIt(LOG_SHUTDOWN, exitCode, reason);

            // Set up the shutdown thread runner
            SimShutdownThread shutRunner = new SimShutdownThread(reason, exitCode);
            // System.exit runs on a new thread so the caller returns; calling exit from inside a
            // shutdown hook would block forever.
            Thread shutThread = new Thread(shutRunner);
            shutThread.start();
        }
    }

    /**
     * Populate the log entry table with something helpful
     */
    private static void logIt(int logWhat, int exitCode, String reason) {
        // Throws MissingResourceException if the bundle or a key is absent, which would also abort
        // startUp or shutdown at this point.
        ResourceBundle rb = ResourceBundle.getBundle("com.hp.mx.startup.InsightXE");

        // Normal assumption is that everything is ok - if not, adjusted below
        MxLogAction_t logAction = MxLogAction_t.MX_RUN;
        MxLogResult_t logResult = MxLogResult_t.MX_SUCCESS;
        MxLogLevel_t logLevel = MxLogLevel_t.MX_NOTE;

        // Assumes starting by default
        String typename = rb.getString("SIM_started");

        // If we're stopping, adjust log entry
        if (logWhat == LOG_SHUTDOWN) {
            logAction = MxLogAction_t.MX_DONE;
            typename = rb.getString("SIM_shutdown");

            if (exitCode != 0) {
                logResult = MxLogResult_t.MX_FAILURE;
                logLevel = MxLogLevel_t.MX_ERROR;

                // A nonzero code is appended, e.g. exit code 2001 gives the shutdown text followed
                // by "[2001]".
                typename = typename + "[" + exitCode + "]";
            }
        }

        // See if we can add a user name
        String userName = "mxadmin";

        try {
            userName = new MxUserName("mxadmin").toString();
        } catch (MxInvalidObjectNameException ex) {
            userName = "mxadmin";
        }

        // Create a very basic logging entry, then fill in some attributes
        MxLog log = new MxLog(userName, logAction, MxLogType_t.MX_CMS, typename);
        log.setLogResult(logResult);
        log.setLogLevel(logLevel);
        log.setLogCategory(MxLogCategory_t.MX_APPLICATION);

        // If the log request was for a shutdown and they provided a reason, add it
        if (logWhat == LOG_SHUTDOWN && reason != null && reason.length() > 0) {
            log.setMessage(reason);
        }

        // A new session client is created for each entry; startup prints a warning that this step
        // may pause when mxdtf is not running.
        MxLogSessionClient myLogSession = new MxLogSessionClientImpl(false, MxLogSessionClientImpl.DEFAULT_RETRY_NUM);
        myLogSession.addLogEntry(log);
    }


}
