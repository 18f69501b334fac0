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
    public static DebugSubsystem connectionDebug = new DebugSubsystem(MapleConnection.class, "DatabaseConnections");

    private Connection myConnection;
    private DatabaseManager myAssociateDbm;
    private String myOwnerInfo = "";
    private boolean myConnectionDirty = false;
    private boolean myInUse = true;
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
        myInUse = true;
        myAllocatedTime = System.currentTimeMillis();
    }

    /**
     * Called when the connection goes back to the pool: the statements still open are closed.
     * A statement that cannot be closed marks the connection dirty.
     */
    public void freed()
    {
        List open;
        List prepared;
        synchronized (this) {
            myInUse = false;
            open = new ArrayList(myStatements);
            prepared = new ArrayList(myPreparedStatements);
            myPreparedStatements.clear();
        }
        for (Iterator it = open.iterator(); it.hasNext();) {
            MapleStatement stmt = (MapleStatement) it.next();
            if (connectionDebug.check(5))
                DebugOutput.log(connectionDebug, 5, "WARNING: statement not closed by " + myOwnerInfo
                    + " (held " + (System.currentTimeMillis() - myAllocatedTime) + " ms): " + stmt.getLastSql());
            try {
                stmt.close();
            } catch (SQLException e) {
                connectionDebug.exception(e);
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

    private synchronized Statement track(Statement stmt)
    {
        MapleStatement mstmt = new MapleStatement(stmt, this);
        myStatements.add(mstmt);
        return mstmt;
    }

    private synchronized <T extends Statement> T trackPrepared(T stmt) throws SQLException
    {
        // statements the user closed are dropped, so a long held connection does not gather them
        for (Iterator it = myPreparedStatements.iterator(); it.hasNext();) {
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
        synchronized (this) {
            if (!myInUse)
                return;
        }
        myAssociateDbm.releaseConnection(this);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this) || myConnection.isWrapperFor(iface);
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (iface.isInstance(this))
            return iface.cast(this);
        return myConnection.unwrap(iface);
    }

    public String toString() {
        return "MapleConnection@" + Integer.toHexString(System.identityHashCode(this));
    }

    public void abort(Executor p0) throws SQLException {
        myConnection.abort(p0);
    }

    public void clearWarnings() throws SQLException {
        myConnection.clearWarnings();
    }

    public void commit() throws SQLException {
        myConnection.commit();
    }

    public Array createArrayOf(String p0, Object[] p1) throws SQLException {
        return myConnection.createArrayOf(p0, p1);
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

    public Struct createStruct(String p0, Object[] p1) throws SQLException {
        return myConnection.createStruct(p0, p1);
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

    public String getClientInfo(String p0) throws SQLException {
        return myConnection.getClientInfo(p0);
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
        return myConnection.isClosed();
    }

    public boolean isReadOnly() throws SQLException {
        return myConnection.isReadOnly();
    }

    public boolean isValid(int p0) throws SQLException {
        return myConnection.isValid(p0);
    }

    public String nativeSQL(String p0) throws SQLException {
        return myConnection.nativeSQL(p0);
    }

    public CallableStatement prepareCall(String p0, int p1, int p2, int p3) throws SQLException {
        return trackPrepared(myConnection.prepareCall(p0, p1, p2, p3));
    }

    public CallableStatement prepareCall(String p0, int p1, int p2) throws SQLException {
        return trackPrepared(myConnection.prepareCall(p0, p1, p2));
    }

    public CallableStatement prepareCall(String p0) throws SQLException {
        return trackPrepared(myConnection.prepareCall(p0));
    }

    public PreparedStatement prepareStatement(String p0, int[] p1) throws SQLException {
        return trackPrepared(myConnection.prepareStatement(p0, p1));
    }

    public PreparedStatement prepareStatement(String p0, String[] p1) throws SQLException {
        return trackPrepared(myConnection.prepareStatement(p0, p1));
    }

    public PreparedStatement prepareStatement(String p0, int p1, int p2, int p3) throws SQLException {
        return trackPrepared(myConnection.prepareStatement(p0, p1, p2, p3));
    }

    public PreparedStatement prepareStatement(String p0, int p1, int p2) throws SQLException {
        return trackPrepared(myConnection.prepareStatement(p0, p1, p2));
    }

    public PreparedStatement prepareStatement(String p0, int p1) throws SQLException {
        return trackPrepared(myConnection.prepareStatement(p0, p1));
    }

    public PreparedStatement prepareStatement(String p0) throws SQLException {
        return trackPrepared(myConnection.prepareStatement(p0));
    }

    public void releaseSavepoint(Savepoint p0) throws SQLException {
        myConnection.releaseSavepoint(p0);
    }

    public void rollback() throws SQLException {
        myConnection.rollback();
    }

    public void rollback(Savepoint p0) throws SQLException {
        myConnection.rollback(p0);
    }

    public void setAutoCommit(boolean p0) throws SQLException {
        myConnection.setAutoCommit(p0);
    }

    public void setCatalog(String p0) throws SQLException {
        myConnection.setCatalog(p0);
    }

    public void setClientInfo(String p0, String p1) throws SQLClientInfoException {
        myConnection.setClientInfo(p0, p1);
    }

    public void setClientInfo(Properties p0) throws SQLClientInfoException {
        myConnection.setClientInfo(p0);
    }

    public void setHoldability(int p0) throws SQLException {
        myConnection.setHoldability(p0);
    }

    public void setNetworkTimeout(Executor p0, int p1) throws SQLException {
        myConnection.setNetworkTimeout(p0, p1);
    }

    public void setReadOnly(boolean p0) throws SQLException {
        myConnection.setReadOnly(p0);
    }

    public Savepoint setSavepoint() throws SQLException {
        return myConnection.setSavepoint();
    }

    public Savepoint setSavepoint(String p0) throws SQLException {
        return myConnection.setSavepoint(p0);
    }

    public void setSchema(String p0) throws SQLException {
        myConnection.setSchema(p0);
    }

    public void setTransactionIsolation(int p0) throws SQLException {
        myConnection.setTransactionIsolation(p0);
    }

    public void setTypeMap(Map<String, Class<?>> p0) throws SQLException {
        myConnection.setTypeMap(p0);
    }

}
