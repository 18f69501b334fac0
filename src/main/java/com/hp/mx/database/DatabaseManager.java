/*
 * Manages pooled JDBC connections for one database, described by a properties file and held in a
 * DatabaseManagerInfo, with each manager registered in a static table under that file name.
 * getConnection takes a permit from the info's counting semaphore, reuses the oldest cached
 * MapleConnection or opens a new one while holding the sequencer semaphore, and records it in the
 * in-use list. releaseConnection reverses this: it resets auto-commit, removes the connection from
 * the in-use list, caches or closes it, and gives the permit back. As a TimerListener,
 * timerTriggered periodically trims the cache to its minimum size, and it shares that cache lock
 * with both connection paths.
 */
package com.hp.mx.database;

import com.hp.mx.core.repository.MxConfigRepository;
import com.hp.mx.core.utilities.RWLock;
import com.hp.mx.core.utilities.Semaphore;
import com.hp.mx.core.utilities.TimerEvent;
import com.hp.mx.core.utilities.TimerListener;
import com.hp.mx.startup.InsightXE;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class DatabaseManager implements TimerListener {
    static public DebugSubsystem database = new DebugSubsystem(DatabaseManager.class, "Database");
    public static DebugSubsystem jdbcOdbc = DebugOutput.getDebugSubsystem("DatabaseJDBC");
    /**
     * Hashtable, so a null property-file name throws NullPointerException on put, and a second
     * manager built from the same file name replaces the first entry.
     */
    private static Hashtable allDbManagerInfo = new Hashtable();
    private static DatabaseManager defaultDatabase;

    /**
     * Static, so JDBC driver logging is switched on and off for the whole process, not per
     * manager; orgStream keeps the writer to restore.
     */
    private static boolean driverDbgsOn = false;
    private static PrintWriter orgStream = null;
    private DatabaseManagerInfo myDbInfo = null;
    private boolean shutdownOnError = true;
    private boolean initDbSuccess = false;
    private String initExceptionMsg = null;


    /**
     * Lazily builds the single default manager from "database.props"; synchronized so concurrent
     * first callers get the same instance.
     */
    synchronized public static DatabaseManager getDefaultDatabase () {
        if (defaultDatabase == null)
            defaultDatabase = new DatabaseManager();
        return defaultDatabase;
    }

    /**
     * Both flags are true, so a failure causes a shutdown request inside initDbInfo as well as
     * this one with the connection-failure code.
     */
    private DatabaseManager () {
        if (!initDbInfo ("database.props", true, true))
            InsightXE.shutdown("Can't get initial connection to database. ", InsightXE.SHUTDOWN_CANT_GET_DB_CONNECTION);
    }

    /**
     * Has an empty body; calling it only forces class initialization, which creates the static
     * debug subsystems and the registry.
     */
    static public void init()
    {
    }

    /**
     * Unlike the default constructor, the result is ignored; callers must check didInitOk.
     */
    public DatabaseManager(String propFileName) {
        initDbInfo(propFileName, true, true);
    }

    public DatabaseManager(String propFileName, boolean issql, boolean shutdown) {
        initDbInfo(propFileName, issql, shutdown);
    }

    /**
     * Success starts true and only the exception path clears it, so the returned flag and
     * didInitOk reflect whether DatabaseManagerInfo could be built.
     */
    private boolean initDbInfo (String propFileName, boolean issql, boolean shutdown) {
        initDbSuccess = true;
        shutdownOnError = shutdown;
        try {
            myDbInfo = new DatabaseManagerInfo (propFileName, true, shutdown);
        } catch (Exception e) {
            initDbSuccess = false;
            if (shutdownOnError)
                InsightXE.shutdown(e.toString(),InsightXE.SHUTDOWN_CANT_LOAD_DB_DRIVER);
        }
        // Registration happens even after a failed load, so getDbManagerForPropfile can hand back
        // a manager whose myDbInfo is null.
        allDbManagerInfo.put(propFileName, this);
        return initDbSuccess;
    }

    /**
     * Returns null when no manager has been built for that file name; lookup is exact, with no
     * case folding.
     */
    public static DatabaseManager getDbManagerForPropfile(String propFile) {
        return (DatabaseManager)allDbManagerInfo.get(propFile);
    }

    public String getProperty(String key, String defaultValue) {
        return myDbInfo.getProps().getString(key, defaultValue);
    }

    public void setProperty(String key, String value) {
        myDbInfo.getProps().putValue(key, value);
    }

    public void setUserName(String username) {
        myDbInfo.setUserName(username);
    }

    public void setPassword(String password) {
        myDbInfo.setPassword(password);
    }

    public String getUserName() {
        return myDbInfo.getDbUser();
    }

    public String getPassword() {
        return myDbInfo.getDbPwd();
    }

    public DatabaseManagerInfo getDbManagerInfo() {
        return myDbInfo;
    }

    /**
     * The name is lower-cased on both read and insert, so "Users" and "USERS" share one RWLock;
     * the lock is created on first request and kept in the table that getAllLockers exposes.
     */
    public synchronized RWLock getTableLocker(String tableName) {
        RWLock lock = (RWLock) myDbInfo.getTableLockers().get(tableName.toLowerCase());
        if (lock == null) {
            lock = new RWLock();
            myDbInfo.getTableLockers().put(tableName.toLowerCase(), lock);
        }
        return lock;
    }

    public Hashtable getAllLockers () {
        return myDbInfo.getTableLockers();
    }

    /**
     * getConnection waits on this semaphore before opening a physical connection and releases it
     * in a finally block, so new connections are opened one at a time.
     */
    public Semaphore getDbSequencer() {
        return myDbInfo.getDbSequencer();
    }

    /**
     * getConnection attempts to fetch an existing db connection, if max conn, then it waits for a connection
     * then gets it.
     * @throws SQLException
     */
    public Connection getConnection(String requestor) throws SQLException {
        // Both stay 0 unless a new physical connection is opened, and the slow-connection notice
        // near the end needs both to be non-zero.
        long startTime=0, endTime=0;
        // Turns driver logging to standard output on once jdbcOdbc.check(50) passes, and restores
        // the saved writer only after check(1) fails, so levels in between leave the current state
        // alone.
        if (!driverDbgsOn && jdbcOdbc.check(50))
        {
            orgStream = DriverManager.getLogWriter();
            DriverManager.setLogWriter (new PrintWriter(System.out));
            driverDbgsOn = true;
        }
        else if (driverDbgsOn && !jdbcOdbc.check(1))
        {
            DriverManager.setLogWriter (orgStream);
            driverDbgsOn = false;
        }

        // getDbConnectionCount serves as a high-water mark of permits held: with 7 current locks
        // and a recorded 5, it becomes 7.
        if (myDbInfo.getDbCounter().getCurrentLocks() > myDbInfo.getDbConnectionCount())
            myDbInfo.setDbConnectionCount(myDbInfo.getDbCounter().getCurrentLocks());

        if (MapleConnection.connectionDebug.check(15))
        {
            MapleConnection.connectionDebug.log(15,
                    "DatabaseManager:getting connection "
                    + myDbInfo.getDbCounter().getCurrentLocks()
                    + " max:"
                    + myDbInfo.getDbConnectionCount()
                    + " for " + requestor);
            if (MapleConnection.connectionDebug.check(50))
                Thread.dumpStack();
        }

        // Reaching the maximum only triggers logging here; the actual blocking happens in the
        // semaphore wait that follows.
        if (myDbInfo.getDbCounter().getCurrentLocks() >= myDbInfo.getMaxDbConnections())
        {
            if (MapleConnection.connectionDebug.check(6))
            {
                MapleConnection.connectionDebug.log(6, "DatabaseManager:MAXED connections allocated hit: ");
                if (MapleConnection.connectionDebug.check(10))
                {
                    Enumeration ace = myDbInfo.getConnectionsInUse().elements();
                    // Any exception while walking the in-use list is swallowed, so the diagnostic
                    // dump never fails the request.
                    try {
                        while (ace.hasMoreElements())
                        {
                            MapleConnection mc = (MapleConnection) ace.nextElement();
                            if (MapleConnection.connectionDebug.check(10))
                                MapleConnection.connectionDebug.log(10, " connections allocated are: " + mc.getOwnerInfo());
                        }
                    } catch (Exception ex) {};
                }
            }

        }

        // Waits up to 150000 ms (150 s) for a pool permit; the returned code says whether a normal
        // or an extended permit was taken.
        int isPoolReady = myDbInfo.getDbCounter().waitForSingleObject(150000L, true);

        // On timeout or error no permit is held and nothing is added to the in-use list, so
        // callers must handle a null return.
        if (isPoolReady != Semaphore.LOCKED && isPoolReady != Semaphore.EXTENDED)
        {
            // If 0 - we have a connection, if -3 - we can use a temp connection
            // all other values mean we had an error, time out etc.
            return null;
        }

        MapleConnection connection = null;

        {
            try {
                // Reuses the oldest cached connection. An empty cache makes remove(0) throw and a
                // null entry is turned into an exception, so both fall through to opening a new
                // connection.
                // lock this to prevent problems
                synchronized (myDbInfo.getTheConnectionCache()) {
                    connection = (MapleConnection)myDbInfo.getTheConnectionCache().remove(0);
                }
                if (connection == null)
                    throw new NullPointerException();
                // Marks the reused connection as taken; releaseConnection calls freed() as the
                // counterpart before caching it again.
                connection.allocated();
            } catch (Exception e) {
                // connection cache error, just return a new connection

                if (isPoolReady == Semaphore.EXTENDED) // temporary increased connection
                {
                    // This should not happen, but used as a safeguard
                    MapleConnection.connectionDebug.log(1, "NOTICE! DB Pool ran out, adding temp extension ");
                    MapleConnection.connectionDebug.warning("Connections allocated " + myDbInfo.getDbConnectionCount() + " list size " + myDbInfo.getConnectionsInUse().size());
                }

                if (MapleConnection.connectionDebug.check(10))
                    MapleConnection.connectionDebug.log(10, "DatabaseManager:Attempting NEW connection for " + requestor + myDbInfo);
                try {
                    // If the sequencer wait does not return LOCKED, no connection is opened and
                    // connection stays null; the finally below releases the sequencer on every
                    // path.
                    if (getDbSequencer().waitForSingleObject() == Semaphore.LOCKED) {
                        startTime = System.currentTimeMillis();
                        if (MxCMS.isOracle()) {
                            // maxRetries counts retries after the first attempt: with the defaults
                            // of 3 and 30 there are up to 4 attempts and 90 s of sleeping before
                            // the last SQLException is rethrown to the outer catch.
                            int maxRetries = GlobalSettings.getPropertyAsInt("OracleMaxConnectionRetries", 3);
                            int retryWaitInSeconds = GlobalSettings.getPropertyAsInt("OracleConnectionRetryWaitInSeconds", 30);
                            int retryCount = 0;
                            while (true) {
                                try {
                                    connection = new MapleConnection(DriverManager.getConnection(myDbInfo.getDbUrl(),
                                            myDbInfo.getDbUser(), myDbInfo.getDbPwd()), this);
                                    break;  // if we get thru, then we don't need to retry
                                } catch (SQLException ex) {
                                    // retry on error
                                    database.exception(ex);
                                    if (retryCount < maxRetries) {
                                        retryCount++;
                                        // An InterruptedException from this sleep is also caught
                                        // by the outer catch and handled like a failed connect.
                                        Thread.sleep(retryWaitInSeconds * 1000);
                                        database.log(1,"Cannot connect to oracle - retrying...");
                                    } else {
                                        database.log(1, "Cannot connect to oracle. aborting.");
                                        throw (ex);
                                    }
                                }
                            }
                        } else {
                            // Only the non-Oracle path passes a character set, and only when one
                            // is configured and non-empty.
                            String charSet = myDbInfo.getCharSet();
                            // use the Properties form of getConnection
                            // to allow setting a specific charset encoding.
                            Properties prop = new Properties();
                            prop.put("user", myDbInfo.getDbUser());
                            prop.put("password", myDbInfo.getDbPwd());
                            if (charSet != null && charSet.length() > 0)
                                prop.put("charSet", charSet);
                            connection = new MapleConnection(DriverManager.getConnection(myDbInfo.getDbUrl(),
                                                                                             prop), this);
                        }
                        endTime = System.currentTimeMillis();
                    }
                    else
                        MapleConnection.connectionDebug.log(1, "ERROR GETTING DB CONN ******************************");
                }
                catch (Exception sqex) {
                    // Logs the failure and the owner of each in-use connection; with
                    // shutdownOnError set, a shutdown is requested, and otherwise the method goes
                    // on with a null connection.
                    MapleConnection.connectionDebug.exception(sqex);
                    Enumeration ace = myDbInfo.getConnectionsInUse().elements();
                    try {
                        while (ace.hasMoreElements())
                        {
                            MapleConnection mc = (MapleConnection) ace.nextElement();
                            if (MapleConnection.connectionDebug.check(1))
                                MapleConnection.connectionDebug.log(1, "DatabaseManager: shutdown, connections allocated: cur cnt: " + myDbInfo.getDbCounter().getCurrentLocks() + " max:" + myDbInfo.getDbConnectionCount() + " for " + mc.getOwnerInfo() + " connection ID:" + mc + " wait time " + (System.currentTimeMillis() - startTime));
                        }
                    } catch (Exception ex) {};

                    if (shutdownOnError)
                        DatabaseManager.dbConnectionError(sqex);
                } finally {
                    // Unlock semaphore
                    getDbSequencer().releaseSemaphore(1);
                }
            }
        }
        // When no connection was obtained, the permit taken by the pool wait is given back here,
        // so a failed open does not use up a pool slot.
        if (connection != null)
            connection.setOwnerInfo(requestor);
        else
            myDbInfo.getDbCounter().releaseSemaphore(1);

        // Reports slow opens only: start 1000 and end 3500 give 2500 ms, which exceeds 2000 and is
        // logged at level 5.
        if (MapleConnection.connectionDebug.check(5) && startTime != 0 && endTime != 0)
        {
            if ((endTime - startTime) > 2000)
            {
                MapleConnection.connectionDebug.log(5, "**Notice: it took " + (endTime - startTime) + "ms to get a connection!");
            }
        }
        if (MapleConnection.connectionDebug.check(15))
            MapleConnection.connectionDebug.log(15, "DatabaseManager:got connection "
                    + myDbInfo.getDbCounter().getCurrentLocks()
                    + " max:"
                    + myDbInfo.getDbConnectionCount()
                    + " for " + requestor + " connection ID:" + connection);
        // The in-use list is what releaseConnection removes from and what the diagnostic dumps
        // enumerate.
        myDbInfo.getConnectionsInUse().addElement (connection);
        return connection;
    }

    /**
     * Always opens a fresh physical connection, skipping the cache, the wait for a pool permit and
     * the Oracle retries; it still takes a permit at once (beyond the maximum if none is free),
     * which releaseConnection gives back, and is added to the in-use list. forceNewConn is not read.
     */
    public Connection getConnection(String requestor, boolean forceNewConn) throws SQLException {
        MapleConnection connection = null;
        if (MxCMS.isOracle()) {
            connection = new MapleConnection(DriverManager.getConnection(myDbInfo.getDbUrl(),
                myDbInfo.getDbUser(), myDbInfo.getDbPwd()), this);
        } else {
            String charSet = myDbInfo.getCharSet();
            // use the Properties form of getConnection
            // to allow setting a specific charset encoding.
            Properties prop = new Properties();
            prop.put("user", myDbInfo.getDbUser());
            prop.put("password", myDbInfo.getDbPwd());
            if (charSet != null && charSet.length() > 0)
                prop.put("charSet", charSet);
            connection = new MapleConnection(DriverManager.getConnection(myDbInfo.getDbUrl(),
                                                                             prop), this);
        };
        // A zero timeout takes a permit without waiting and the result is ignored, so the permit
        // count stays balanced with the release in releaseConnection.
        myDbInfo.getDbCounter().waitForSingleObject(0L, true);
        if (connection != null)
            connection.setOwnerInfo(requestor);
        myDbInfo.getConnectionsInUse().addElement (connection);
        return connection;
    }

    /**
     * Period handed to the timer for timerTriggered; the flush runs once per interval.
     */
    public int getInterval ()
    {
        return 60;
    }

    /**
     * Closes the oldest cached connections until the cache is down to the minimum desired size,
     * e.g. 8 cached with a minimum of 3 closes 5. The cache lock is held throughout, so
     * getConnection and releaseConnection wait on it.
     */
    public void timerTriggered (TimerEvent e)
    {
        if (DebugOutput.debugEnabled) {
            DebugOutput.log(database, 5, "Flushing unused connections");
        }
        synchronized(myDbInfo.getTheConnectionCache())
        {
            while (myDbInfo.getTheConnectionCache().size() > myDbInfo.getMinDesiredCache())
            {
                MapleConnection c = (MapleConnection)myDbInfo.getTheConnectionCache().remove(0);
                try {
                    // The connection is already out of the cache, so a close failure is only
                    // logged and the loop still makes progress.
                    c.realClose();
                } catch (SQLException sqle) {
                    if (DebugOutput.debugEnabled) {
                        DebugOutput.log(database, 5, "Flushing unused close exception" + sqle);
                    }
                }
            }
        }
        if (DebugOutput.debugEnabled) {
            DebugOutput.log(database, 5, "done Flushing unused connections");
        }
    }

    /**
     * release the connection back to the cache.  When it is given back to the cache, we
     * check to see if it's within the desired cache size, and we check the connection's dirty flag.  If
     * either of these conditions is violated, then the connection is actually closed, instead
     * of reused.
     * @throws SQLException
     */
    public void releaseConnection (Connection c) throws SQLException {
        // Returns before the try, so a null argument does not release a permit.
        if (c == null)
            return;

        try {
            if (c instanceof MapleConnection) {
                MapleConnection mc = (MapleConnection)c;

                DatabaseManagerInfo theReleaseInfoClass = myDbInfo;

                // A connection may belong to another manager; its in-use list and cache are then
                // used, while the permit released in the finally block still comes from this
                // manager's counter.
                if (mc.getAssociateDbm() != this) {
                    theReleaseInfoClass = mc.getAssociateDbm().getDbManagerInfo();
                }
                try
                {
                    // Restores auto-commit so the next user of a cached connection starts from the
                    // default; a failure here is logged and the release continues.
                    if (!mc.getAutoCommit())
                        mc.setAutoCommit (true);
                } catch (SQLException ex)
                {
                    MapleConnection.connectionDebug.exception(ex);
                }
                theReleaseInfoClass.getConnectionsInUse().removeElement (c);
                if (MapleConnection.connectionDebug.check(15))
                    MapleConnection.connectionDebug.log(15, "DatabaseManager:release connection for " + mc.getOwnerInfo() + " ID: " + c + " cache size" + theReleaseInfoClass.getTheConnectionCache().size());

                // if we are below desired cache size, we can maintain anothe connection
                if (theReleaseInfoClass.getTheConnectionCache().size() > theReleaseInfoClass.getMaxDesiredCache() || mc.getConnectionDirty())
                    try {
                        mc.realClose();
                } catch (Exception sqle) {
                        if (DebugOutput.debugEnabled) {
                                DebugOutput.log(database, 5, "release connection close exception" + sqle);
                        }
                }
                else
                {
                    // The dirty flag is read again after freed(); if it is now set, the connection
                    // is closed and the return still runs the finally block that releases the
                    // permit.
                    mc.freed();
                    if (mc.getConnectionDirty()) {
                        mc.realClose();
                        return;
                    }

                    // The contains check keeps one connection from being cached twice; a repeated
                    // release only logs.
                    if (theReleaseInfoClass.getTheConnectionCache().contains(mc)) {
                        if (MapleConnection.connectionDebug.check(1))
                            MapleConnection.connectionDebug.log(1, ">>>>>> DatabaseManager:release connection twice!!! " + mc.getOwnerInfo() + " ID: " + c);
                    } else {
                        synchronized(theReleaseInfoClass.getTheConnectionCache())
                        {
                            theReleaseInfoClass.getTheConnectionCache().add(mc);
                       }
                    }
                }

            } else {
                // A connection that is not a MapleConnection is closed directly and never cached.
                System.out.println("Hey how did a normal DB connection get created??");
                c.close();
            }
        }
        catch (SQLException e)
        {
            // The exception propagates after the finally block has released the permit, so every
            // path past the null check gives a permit back.
            throw e;
        } finally {
            myDbInfo.getDbCounter().releaseSemaphore(1);
        }
        if (MapleConnection.connectionDebug.check(15))
        MapleConnection.connectionDebug.log(15, "DatabaseManager: connection released "
            + myDbInfo.getDbCounter().getCurrentLocks()
            + " max used:"
            + myDbInfo.getDbConnectionCount());
    }

    /**
     * False when building DatabaseManagerInfo threw during construction.
     */
    public boolean didInitOk () {
        return initDbSuccess;
    }

    public String getInitExceptionMsg () {
        return initExceptionMsg;
    }

    /**
     * Static so code without a manager instance can report a lost connection; the message comes
     * from dbError and is passed to the shutdown with the lost-connection code.
     */
    public static void dbConnectionError(Exception sqex) {
        StringBuffer errMsg = dbError("Lost connection to database, exception: "+sqex);
        InsightXE.shutdown(errMsg.toString(), InsightXE.SHUTDOWN_LOST_DB_CONNECTION);
    }

    /**
     * For PostgreSQL, appends a hint naming the log to read: the Linux path, or on HP-UX one of
     * two paths chosen by isHPUX_ixPostgreSQL. Any other OS gets the heading with no path, and
     * other databases get the message unchanged.
     */
    public static StringBuffer dbError(String msg) {

        StringBuffer defLinLog = new StringBuffer("/var/log/pgsql or /var/log/messages");
        StringBuffer defLinConf = new StringBuffer("/var/lib/pgsql/data/postgresql.conf");
        StringBuffer defiexpressLog = new StringBuffer("/var/opt/iexpress/postgresql/postgresql.log");
        StringBuffer defiexpressConf = new StringBuffer("/var/opt/iexpress/postgresql/postgresql.conf");
        StringBuffer defhpsmdbLog = new StringBuffer("/var/opt/hpsmdb/pgsql/pgsql.log");
        StringBuffer defhpsmdbConf = new StringBuffer("/var/opt/hpsmdb/pgsql/postgresql.conf");

        StringBuffer errMsg = new StringBuffer();
        errMsg.append(msg);

        if (MxCMS.isPostgreSQL()) {
            errMsg.append("\nTo diagnose PostgreSQL problems, please read PostgreSQL log file: \n");
            if (MxCMS.isLinux()) {
                errMsg.append(defLinLog);
            } else if (MxCMS.isHPUX()) {
                if (MxConfigRepository.isHPUX_ixPostgreSQL()) {
                    errMsg.append(defiexpressLog);
                } else {
                    errMsg.append(defhpsmdbLog);
                }
            }
            errMsg.append("\nIf the log file is empty or nonexisting, please see your PostgreSQL administrator.");
        }

        return errMsg;
    }

}
