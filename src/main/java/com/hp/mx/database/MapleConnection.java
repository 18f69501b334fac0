/*
 * Pools a driver connection and tracks every statement made from it, so that statements left open
 * can be closed when the connection is given back. Plain statements come back wrapped in
 * MapleStatement and sit in myStatements until they report their own close through
 * removeStatement. Prepared and callable statements are returned unwrapped and kept in
 * myPreparedStatements, which sheds closed entries each time a new one is prepared. allocated()
 * and freed() bracket each loan from the pool, and close() hands the wrapper to its
 * DatabaseManager. The lists and the in-use flag are guarded by this object's monitor; all other
 * Connection calls go straight to the driver.
 */
package com.hp.mx.database;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * Wraps a driver Connection for the pool of a DatabaseManager.  Statements made from it are
 * tracked (plain ones as MapleStatements), so that those a user forgot to close are closed when the
 * connection goes back to the pool.  close() gives the connection back to the pool of its
 * DatabaseManager; realClose() closes the driver connection.  A connection marked dirty is
 * closed instead of being pooled again.
 */
public final class MapleConnection implements Connection
{
    /**
     * Shared by every connection; freed() logs each unclosed statement at level 5 through it, and
     * failed closes are reported to it as exceptions.
     */
    public static DebugSubsystem connectionDebug = new DebugSubsystem(MapleConnection.class, "DatabaseConnections");

    private Connection myConnection;
    private DatabaseManager myAssociateDbm;
    /**
     * Only used as text in the unclosed-statement warning, so it stays "" unless setOwnerInfo is
     * called.
     */
    private String myOwnerInfo = "";
    /**
     * Once set, nothing in this class clears it; even a failed statement close in freed() sets it.
     */
    private boolean myConnectionDirty = false;
    /**
     * Starts true, so close() on a newly made connection releases it; freed() and realClose() set
     * it false, after which close() does nothing.
     */
    private boolean myInUse = true;
    /**
     * Start of the current loan; freed() subtracts it from the current time to report how long a
     * statement was held.
     */
    private long myAllocatedTime;
    /** open MapleStatements made from this connection */
    private List myStatements = new ArrayList();
    /** prepared and callable statements made from this connection since it was allocated */
    private List myPreparedStatements = new ArrayList();

    /**
     * @param connection the driver connection
     * @param dbm the manager whose pool the connection belongs to
     */
    public MapleConnection(Connection connection, DatabaseManager dbm)
    {
        myConnection = connection;
        myAssociateDbm = dbm;
        // Set here too, so the held time is measured even if allocated() is never called for the
        // first loan.
        myAllocatedTime = System.currentTimeMillis();
    }

    /** The driver connection. */
    public Connection getConnection()
    {
        return myConnection;
    }

    /** The manager whose pool the connection belongs to. */
    public DatabaseManager getAssociateDbm()
    {
        return myAssociateDbm;
    }

    /** Who holds the connection, as given to DatabaseManager.getConnection. */
    public String getOwnerInfo()
    {
        return myOwnerInfo;
    }

    public void setOwnerInfo(String ownerInfo)
    {
        myOwnerInfo = ownerInfo;
    }

    /** Marks the connection to be closed, not pooled, when it is released. */
    public void setConnectionDirty()
    {
        myConnectionDirty = true;
    }

    public boolean getConnectionDirty()
    {
        return myConnectionDirty;
    }

    /** Called when the connection is taken from the pool. */
    public synchronized void allocated()
    {
        // Resets the loan start so the held time in freed() counts from this loan, not from when
        // the connection was made.
        myInUse = true;
        myAllocatedTime = System.currentTimeMillis();
    }

    /**
     * Called when the connection goes back to the pool: the statements still open are closed.
     * A statement that cannot be closed marks the connection dirty.
     */
    public void freed()
    {
        // Both lists are copied under the lock and closed outside it: closing a MapleStatement
        // calls back into removeStatement, which changes myStatements, so iterating the live list
        // would fail, and driver calls do not hold the monitor.
        List open;
        List prepared;
        synchronized (this) {
            myInUse = false;
            open = new ArrayList(myStatements);
            prepared = new ArrayList(myPreparedStatements);
            // Only the prepared list is cleared here; driver statements never report their close,
            // while each MapleStatement removes itself from myStatements as it closes.
            myPreparedStatements.clear();
        }
        for (Iterator it = open.iterator(); it.hasNext();) {
            MapleStatement stmt = (MapleStatement) it.next();
            // Checking the level first skips building the warning text when level 5 is off.
            if (connectionDebug.check(5))
                DebugOutput.log(connectionDebug, 5, "WARNING: statement not closed by " + myOwnerInfo
                    + " (held " + (System.currentTimeMillis() - myAllocatedTime) + " ms): " + stmt.getLastSql());
            try {
                stmt.close();
            } catch (SQLException e) {
                connectionDebug.exception(e);
                // The loop goes on after a failure, so one bad statement still lets the rest be
                // closed.
                setConnectionDirty();
            }
        }
        for (Iterator it = prepared.iterator(); it.hasNext();) {
            Statement pstmt = (Statement) it.next();
            try {
                pstmt.close();
            } catch (SQLException e) {
                connectionDebug.exception(e);
                setConnectionDirty();
            }
        }
    }

    /** Closes the driver connection. */
    public void realClose() throws SQLException
    {
        // Drops the tracked statements without closing them, then closes the driver connection
        // outside the lock.
        synchronized (this) {
            myStatements.clear();
            myPreparedStatements.clear();
            myInUse = false;
        }
        myConnection.close();
    }

    /** Called by a MapleStatement made from this connection when it is closed. */
    public synchronized void removeStatement(MapleStatement stmt)
    {
        myStatements.remove(stmt);
    }

    /**
     * The caller gets the wrapper, not the driver statement, so its close() reaches
     * removeStatement.
     */
    private synchronized Statement track(Statement stmt)
    {
        MapleStatement mstmt = new MapleStatement(stmt, this);
        myStatements.add(mstmt);
        return mstmt;
    }

    /**
     * Generic so prepareCall and prepareStatement each get back their own type without a cast. For
     * example, with three prepared statements of which two were closed, preparing a fourth leaves
     * two in the list: the open one and the new one.
     */
    private synchronized <T extends Statement> T trackPrepared(T stmt) throws SQLException
    {
        // statements the user closed are dropped, so a long held connection does not gather them
        for (Iterator it = myPreparedStatements.iterator(); it.hasNext();) {
            // An SQLException from isClosed propagates out of the prepare call.
            if (((Statement) it.next()).isClosed())
                it.remove();
        }
        myPreparedStatements.add(stmt);
        return stmt;
    }

    public Statement createStatement() throws SQLException {
        return track(myConnection.createStatement());
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        return track(myConnection.createStatement(resultSetType, resultSetConcurrency));
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        return track(myConnection.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability));
    }

    /**
     * Gives the connection back to the pool of its DatabaseManager; a connection that is
     * already back in the pool is left alone.
     */
    public void close() throws SQLException {
        // Only the flag check is under the lock; releaseConnection runs outside it.
        synchronized (this) {
            if (!myInUse)
                return;
        }
        myAssociateDbm.releaseConnection(this);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        // True when this wrapper already has the type, e.g. MapleConnection, otherwise whatever
        // the driver reports.
        return iface.isInstance(this) || myConnection.isWrapperFor(iface);
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        // unwrap(Connection.class) returns this wrapper, since it is itself a Connection; only
        // types the wrapper does not implement reach the driver.
        if (iface.isInstance(this))
            return iface.cast(this);
        return myConnection.unwrap(iface);
    }

    public String toString() {
        // Identity based, so two wrappers around one driver connection print differently.
        return "MapleConnection@" + Integer.toHexString(System.identityHashCode(this));
    }

    public void abort(Executor executor) throws SQLException {
        // Goes straight to the driver; the statement lists and the in-use flag are left as they
        // are.
        myConnection.abort(executor);
    }

    /**
     * From here on, every method other than prepareCall and prepareStatement forwards to the
     * driver unchanged.
     */
    public void clearWarnings() throws SQLException {
        myConnection.clearWarnings();
    }

    public void commit() throws SQLException {
        myConnection.commit();
    }

    public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        return myConnection.createArrayOf(typeName, elements);
    }

    public Blob createBlob() throws SQLException {
        return myConnection.createBlob();
    }

    public Clob createClob() throws SQLException {
        return myConnection.createClob();
    }

    public NClob createNClob() throws SQLException {
        return myConnection.createNClob();
    }

    public SQLXML createSQLXML() throws SQLException {
        return myConnection.createSQLXML();
    }

    public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        return myConnection.createStruct(typeName, attributes);
    }

    public boolean getAutoCommit() throws SQLException {
        return myConnection.getAutoCommit();
    }

    public String getCatalog() throws SQLException {
        return myConnection.getCatalog();
    }

    public Properties getClientInfo() throws SQLException {
        return myConnection.getClientInfo();
    }

    public String getClientInfo(String name) throws SQLException {
        return myConnection.getClientInfo(name);
    }

    public int getHoldability() throws SQLException {
        return myConnection.getHoldability();
    }

    public DatabaseMetaData getMetaData() throws SQLException {
        return myConnection.getMetaData();
    }

    public int getNetworkTimeout() throws SQLException {
        return myConnection.getNetworkTimeout();
    }

    public String getSchema() throws SQLException {
        return myConnection.getSchema();
    }

    public int getTransactionIsolation() throws SQLException {
        return myConnection.getTransactionIsolation();
    }

    public Map<String, Class<?>> getTypeMap() throws SQLException {
        return myConnection.getTypeMap();
    }

    public SQLWarning getWarnings() throws SQLException {
        return myConnection.getWarnings();
    }

    public boolean isClosed() throws SQLException {
        // Reports the driver connection, not whether this wrapper has been given back to the pool
        // with close().
        return myConnection.isClosed();
    }

    public boolean isReadOnly() throws SQLException {
        return myConnection.isReadOnly();
    }

    public boolean isValid(int timeout) throws SQLException {
        return myConnection.isValid(timeout);
    }

    public String nativeSQL(String sql) throws SQLException {
        return myConnection.nativeSQL(sql);
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        // Callable statements are tracked but not wrapped, so their close() is not seen here; they
        // are closed in freed() if still in the list.
        return trackPrepared(myConnection.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability));
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        return trackPrepared(myConnection.prepareCall(sql, resultSetType, resultSetConcurrency));
    }

    public CallableStatement prepareCall(String sql) throws SQLException {
        return trackPrepared(myConnection.prepareCall(sql));
    }

    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
        return trackPrepared(myConnection.prepareStatement(sql, columnIndexes));
    }

    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
        return trackPrepared(myConnection.prepareStatement(sql, columnNames));
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        return trackPrepared(myConnection.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability));
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        return trackPrepared(myConnection.prepareStatement(sql, resultSetType, resultSetConcurrency));
    }

    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        return trackPrepared(myConnection.prepareStatement(sql, autoGeneratedKeys));
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        return trackPrepared(myConnection.prepareStatement(sql));
    }

    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        myConnection.releaseSavepoint(savepoint);
    }

    public void rollback() throws SQLException {
        myConnection.rollback();
    }

    public void rollback(Savepoint savepoint) throws SQLException {
        myConnection.rollback(savepoint);
    }

    public void setAutoCommit(boolean autoCommit) throws SQLException {
        // Nothing in this class restores auto-commit, so a value set here stays on the driver
        // connection after it goes back to the pool.
        myConnection.setAutoCommit(autoCommit);
    }

    public void setCatalog(String catalog) throws SQLException {
        myConnection.setCatalog(catalog);
    }

    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        myConnection.setClientInfo(name, value);
    }

    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        myConnection.setClientInfo(properties);
    }

    public void setHoldability(int holdability) throws SQLException {
        myConnection.setHoldability(holdability);
    }

    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        myConnection.setNetworkTimeout(executor, milliseconds);
    }

    public void setReadOnly(boolean readOnly) throws SQLException {
        myConnection.setReadOnly(readOnly);
    }

    public Savepoint setSavepoint() throws SQLException {
        return myConnection.setSavepoint();
    }

    public Savepoint setSavepoint(String name) throws SQLException {
        return myConnection.setSavepoint(name);
    }

    public void setSchema(String schema) throws SQLException {
        myConnection.setSchema(schema);
    }

    public void setTransactionIsolation(int level) throws SQLException {
        // As with auto-commit, the isolation level set here stays on the driver connection after
        // release.
        myConnection.setTransactionIsolation(level);
    }

    public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
        myConnection.setTypeMap(map);
    }

}
