package com.hp.mx.database;

import com.hp.mx.utilities.DebugOutput;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Wraps a driver ResultSet made by a MapleStatement.  getStatement() gives the MapleStatement,
 * and close() also takes the result set off the list of open result sets of its statement.
 */
public final class MapleResultSet implements ResultSet
{
    private ResultSet myResultSet;
    /**
     * Needed by close(), which takes this result set off the statement's list; it must not be
     * null.
     */
    private MapleStatement myStatement;
    /**
     * Used only to name the connection in log messages.
     */
    private MapleConnection myConnection;
    private boolean isClosed = false;

    /**
     * @param rs the driver result set
     * @param stmt the statement that made it
     * @param conn the connection of the statement
     */
    public MapleResultSet(ResultSet rs, MapleStatement stmt, MapleConnection conn)
    {
        myResultSet = rs;
        myStatement = stmt;
        myConnection = conn;
    }

    /**
     * Not synchronized: the flag and the statement's list are expected to be used from one thread
     * at a time.
     */
    public void close() throws SQLException {
        // A second close does nothing, as the statement closes the result sets it still lists.
        if (isClosed)
            return;
        // The flag is set before the statement's list is touched and before the driver close. When
        // the statement closes the result sets it still lists, a call that comes back here
        // therefore returns at once. The flag also stays set when the driver close fails, so a
        // retry does not close the driver result set again.
        isClosed = true;
        // The result set leaves the statement's list even when the driver close below throws, so
        // the statement does not try it again.
        myStatement.removeFromRsList(this);
        try {
            myResultSet.close();
        } catch (SQLException e) {
            // The check comes first so the message is built only when level 5 is on.
            if (MapleConnection.connectionDebug.check(5))
                DebugOutput.log(MapleConnection.connectionDebug, 5, "ResultSet close exception (" + myConnection + "): " + e);
            // The error is logged and then passed on unchanged; the caller still sees it.
            throw e;
        }
    }

    public Statement getStatement() throws SQLException {
        // Returns the MapleStatement, not the driver statement. A caller that closes it therefore
        // goes through the tracking of the connection.
        return myStatement;
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        // This wrapper is checked before the driver result set. unwrap(ResultSet.class) thus
        // returns this wrapper, not the driver's result set.
        return iface.isInstance(this) || myResultSet.isWrapperFor(iface);
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (iface.isInstance(this))
            return iface.cast(this);
        return myResultSet.unwrap(iface);
    }

    /**
     * From here on, each method is passed straight to the driver result set. Column indexes start
     * at 1, and cursor moves depend on the type the statement was made with.
     */
    public boolean absolute(int p0) throws SQLException {
        return myResultSet.absolute(p0);
    }

    public void afterLast() throws SQLException {
        myResultSet.afterLast();
    }

    public void beforeFirst() throws SQLException {
        myResultSet.beforeFirst();
    }

    public void cancelRowUpdates() throws SQLException {
        myResultSet.cancelRowUpdates();
    }

    public void clearWarnings() throws SQLException {
        myResultSet.clearWarnings();
    }

    public void deleteRow() throws SQLException {
        myResultSet.deleteRow();
    }

    public int findColumn(String p0) throws SQLException {
        return myResultSet.findColumn(p0);
    }

    public boolean first() throws SQLException {
        return myResultSet.first();
    }

    public Array getArray(String p0) throws SQLException {
        return myResultSet.getArray(p0);
    }

    public Array getArray(int p0) throws SQLException {
        return myResultSet.getArray(p0);
    }

    public InputStream getAsciiStream(String p0) throws SQLException {
        return myResultSet.getAsciiStream(p0);
    }

    public InputStream getAsciiStream(int p0) throws SQLException {
        return myResultSet.getAsciiStream(p0);
    }

    public BigDecimal getBigDecimal(String p0, int p1) throws SQLException {
        return myResultSet.getBigDecimal(p0, p1);
    }

    public BigDecimal getBigDecimal(String p0) throws SQLException {
        return myResultSet.getBigDecimal(p0);
    }

    public BigDecimal getBigDecimal(int p0, int p1) throws SQLException {
        return myResultSet.getBigDecimal(p0, p1);
    }

    public BigDecimal getBigDecimal(int p0) throws SQLException {
        return myResultSet.getBigDecimal(p0);
    }

    public InputStream getBinaryStream(String p0) throws SQLException {
        return myResultSet.getBinaryStream(p0);
    }

    public InputStream getBinaryStream(int p0) throws SQLException {
        return myResultSet.getBinaryStream(p0);
    }

    public Blob getBlob(String p0) throws SQLException {
        return myResultSet.getBlob(p0);
    }

    public Blob getBlob(int p0) throws SQLException {
        return myResultSet.getBlob(p0);
    }

    public boolean getBoolean(String p0) throws SQLException {
        return myResultSet.getBoolean(p0);
    }

    public boolean getBoolean(int p0) throws SQLException {
        return myResultSet.getBoolean(p0);
    }

    public byte getByte(String p0) throws SQLException {
        return myResultSet.getByte(p0);
    }

    public byte getByte(int p0) throws SQLException {
        return myResultSet.getByte(p0);
    }

    public byte[] getBytes(String p0) throws SQLException {
        return myResultSet.getBytes(p0);
    }

    public byte[] getBytes(int p0) throws SQLException {
        return myResultSet.getBytes(p0);
    }

    public Reader getCharacterStream(String p0) throws SQLException {
        return myResultSet.getCharacterStream(p0);
    }

    public Reader getCharacterStream(int p0) throws SQLException {
        return myResultSet.getCharacterStream(p0);
    }

    public Clob getClob(String p0) throws SQLException {
        return myResultSet.getClob(p0);
    }

    public Clob getClob(int p0) throws SQLException {
        return myResultSet.getClob(p0);
    }

    public int getConcurrency() throws SQLException {
        return myResultSet.getConcurrency();
    }

    public String getCursorName() throws SQLException {
        return myResultSet.getCursorName();
    }

    public Date getDate(String p0, Calendar p1) throws SQLException {
        return myResultSet.getDate(p0, p1);
    }

    public Date getDate(String p0) throws SQLException {
        return myResultSet.getDate(p0);
    }

    public Date getDate(int p0, Calendar p1) throws SQLException {
        return myResultSet.getDate(p0, p1);
    }

    public Date getDate(int p0) throws SQLException {
        return myResultSet.getDate(p0);
    }

    public double getDouble(String p0) throws SQLException {
        return myResultSet.getDouble(p0);
    }

    public double getDouble(int p0) throws SQLException {
        return myResultSet.getDouble(p0);
    }

    public int getFetchDirection() throws SQLException {
        return myResultSet.getFetchDirection();
    }

    public int getFetchSize() throws SQLException {
        return myResultSet.getFetchSize();
    }

    public float getFloat(String p0) throws SQLException {
        return myResultSet.getFloat(p0);
    }

    public float getFloat(int p0) throws SQLException {
        return myResultSet.getFloat(p0);
    }

    public int getHoldability() throws SQLException {
        return myResultSet.getHoldability();
    }

    public int getInt(String p0) throws SQLException {
        return myResultSet.getInt(p0);
    }

    /**
     * A SQL NULL gives 0 here, as with the other number getters. wasNull() tells a NULL from a
     * stored 0.
     */
    public int getInt(int p0) throws SQLException {
        return myResultSet.getInt(p0);
    }

    public long getLong(String p0) throws SQLException {
        return myResultSet.getLong(p0);
    }

    public long getLong(int p0) throws SQLException {
        return myResultSet.getLong(p0);
    }

    public ResultSetMetaData getMetaData() throws SQLException {
        return myResultSet.getMetaData();
    }

    public Reader getNCharacterStream(String p0) throws SQLException {
        return myResultSet.getNCharacterStream(p0);
    }

    public Reader getNCharacterStream(int p0) throws SQLException {
        return myResultSet.getNCharacterStream(p0);
    }

    public NClob getNClob(String p0) throws SQLException {
        return myResultSet.getNClob(p0);
    }

    public NClob getNClob(int p0) throws SQLException {
        return myResultSet.getNClob(p0);
    }

    public String getNString(String p0) throws SQLException {
        return myResultSet.getNString(p0);
    }

    public String getNString(int p0) throws SQLException {
        return myResultSet.getNString(p0);
    }

    public <T> T getObject(String p0, Class<T> p1) throws SQLException {
        return myResultSet.getObject(p0, p1);
    }

    public Object getObject(String p0, Map<String, Class<?>> p1) throws SQLException {
        return myResultSet.getObject(p0, p1);
    }

    public Object getObject(String p0) throws SQLException {
        return myResultSet.getObject(p0);
    }

    public <T> T getObject(int p0, Class<T> p1) throws SQLException {
        return myResultSet.getObject(p0, p1);
    }

    public Object getObject(int p0, Map<String, Class<?>> p1) throws SQLException {
        return myResultSet.getObject(p0, p1);
    }

    public Object getObject(int p0) throws SQLException {
        return myResultSet.getObject(p0);
    }

    public Ref getRef(String p0) throws SQLException {
        return myResultSet.getRef(p0);
    }

    public Ref getRef(int p0) throws SQLException {
        return myResultSet.getRef(p0);
    }

    public int getRow() throws SQLException {
        return myResultSet.getRow();
    }

    public RowId getRowId(String p0) throws SQLException {
        return myResultSet.getRowId(p0);
    }

    public RowId getRowId(int p0) throws SQLException {
        return myResultSet.getRowId(p0);
    }

    public SQLXML getSQLXML(String p0) throws SQLException {
        return myResultSet.getSQLXML(p0);
    }

    public SQLXML getSQLXML(int p0) throws SQLException {
        return myResultSet.getSQLXML(p0);
    }

    public short getShort(String p0) throws SQLException {
        return myResultSet.getShort(p0);
    }

    public short getShort(int p0) throws SQLException {
        return myResultSet.getShort(p0);
    }

    public String getString(String p0) throws SQLException {
        return myResultSet.getString(p0);
    }

    public String getString(int p0) throws SQLException {
        return myResultSet.getString(p0);
    }

    public Time getTime(String p0, Calendar p1) throws SQLException {
        return myResultSet.getTime(p0, p1);
    }

    public Time getTime(String p0) throws SQLException {
        return myResultSet.getTime(p0);
    }

    public Time getTime(int p0, Calendar p1) throws SQLException {
        return myResultSet.getTime(p0, p1);
    }

    public Time getTime(int p0) throws SQLException {
        return myResultSet.getTime(p0);
    }

    public Timestamp getTimestamp(String p0, Calendar p1) throws SQLException {
        return myResultSet.getTimestamp(p0, p1);
    }

    public Timestamp getTimestamp(String p0) throws SQLException {
        return myResultSet.getTimestamp(p0);
    }

    public Timestamp getTimestamp(int p0, Calendar p1) throws SQLException {
        return myResultSet.getTimestamp(p0, p1);
    }

    public Timestamp getTimestamp(int p0) throws SQLException {
        return myResultSet.getTimestamp(p0);
    }

    public int getType() throws SQLException {
        return myResultSet.getType();
    }

    public URL getURL(String p0) throws SQLException {
        return myResultSet.getURL(p0);
    }

    public URL getURL(int p0) throws SQLException {
        return myResultSet.getURL(p0);
    }

    public InputStream getUnicodeStream(String p0) throws SQLException {
        return myResultSet.getUnicodeStream(p0);
    }

    public InputStream getUnicodeStream(int p0) throws SQLException {
        return myResultSet.getUnicodeStream(p0);
    }

    public SQLWarning getWarnings() throws SQLException {
        return myResultSet.getWarnings();
    }

    public void insertRow() throws SQLException {
        myResultSet.insertRow();
    }

    public boolean isAfterLast() throws SQLException {
        return myResultSet.isAfterLast();
    }

    public boolean isBeforeFirst() throws SQLException {
        return myResultSet.isBeforeFirst();
    }

    public boolean isClosed() throws SQLException {
        // Asks the driver result set, not the isClosed flag used by close(). The two can differ
        // when the driver closed it on its own, for example when its statement was closed.
        return myResultSet.isClosed();
    }

    public boolean isFirst() throws SQLException {
        return myResultSet.isFirst();
    }

    public boolean isLast() throws SQLException {
        return myResultSet.isLast();
    }

    public boolean last() throws SQLException {
        return myResultSet.last();
    }

    public void moveToCurrentRow() throws SQLException {
        myResultSet.moveToCurrentRow();
    }

    public void moveToInsertRow() throws SQLException {
        myResultSet.moveToInsertRow();
    }

    public boolean next() throws SQLException {
        // This is the only way to move forward on a forward-only result set; it returns false
        // after the last row.
        return myResultSet.next();
    }

    public boolean previous() throws SQLException {
        return myResultSet.previous();
    }

    public void refreshRow() throws SQLException {
        myResultSet.refreshRow();
    }

    public boolean relative(int p0) throws SQLException {
        return myResultSet.relative(p0);
    }

    public boolean rowDeleted() throws SQLException {
        return myResultSet.rowDeleted();
    }

    public boolean rowInserted() throws SQLException {
        return myResultSet.rowInserted();
    }

    public boolean rowUpdated() throws SQLException {
        return myResultSet.rowUpdated();
    }

    public void setFetchDirection(int p0) throws SQLException {
        myResultSet.setFetchDirection(p0);
    }

    public void setFetchSize(int p0) throws SQLException {
        myResultSet.setFetchSize(p0);
    }

    public void updateArray(String p0, Array p1) throws SQLException {
        myResultSet.updateArray(p0, p1);
    }

    public void updateArray(int p0, Array p1) throws SQLException {
        myResultSet.updateArray(p0, p1);
    }

    public void updateAsciiStream(String p0, InputStream p1, int p2) throws SQLException {
        myResultSet.updateAsciiStream(p0, p1, p2);
    }

    public void updateAsciiStream(String p0, InputStream p1, long p2) throws SQLException {
        myResultSet.updateAsciiStream(p0, p1, p2);
    }

    public void updateAsciiStream(String p0, InputStream p1) throws SQLException {
        myResultSet.updateAsciiStream(p0, p1);
    }

    public void updateAsciiStream(int p0, InputStream p1, int p2) throws SQLException {
        myResultSet.updateAsciiStream(p0, p1, p2);
    }

    public void updateAsciiStream(int p0, InputStream p1, long p2) throws SQLException {
        myResultSet.updateAsciiStream(p0, p1, p2);
    }

    public void updateAsciiStream(int p0, InputStream p1) throws SQLException {
        myResultSet.updateAsciiStream(p0, p1);
    }

    public void updateBigDecimal(String p0, BigDecimal p1) throws SQLException {
        myResultSet.updateBigDecimal(p0, p1);
    }

    public void updateBigDecimal(int p0, BigDecimal p1) throws SQLException {
        myResultSet.updateBigDecimal(p0, p1);
    }

    public void updateBinaryStream(String p0, InputStream p1, int p2) throws SQLException {
        myResultSet.updateBinaryStream(p0, p1, p2);
    }

    public void updateBinaryStream(String p0, InputStream p1, long p2) throws SQLException {
        myResultSet.updateBinaryStream(p0, p1, p2);
    }

    public void updateBinaryStream(String p0, InputStream p1) throws SQLException {
        myResultSet.updateBinaryStream(p0, p1);
    }

    public void updateBinaryStream(int p0, InputStream p1, int p2) throws SQLException {
        myResultSet.updateBinaryStream(p0, p1, p2);
    }

    public void updateBinaryStream(int p0, InputStream p1, long p2) throws SQLException {
        myResultSet.updateBinaryStream(p0, p1, p2);
    }

    public void updateBinaryStream(int p0, InputStream p1) throws SQLException {
        myResultSet.updateBinaryStream(p0, p1);
    }

    public void updateBlob(String p0, InputStream p1, long p2) throws SQLException {
        myResultSet.updateBlob(p0, p1, p2);
    }

    public void updateBlob(String p0, InputStream p1) throws SQLException {
        myResultSet.updateBlob(p0, p1);
    }

    public void updateBlob(String p0, Blob p1) throws SQLException {
        myResultSet.updateBlob(p0, p1);
    }

    public void updateBlob(int p0, InputStream p1, long p2) throws SQLException {
        myResultSet.updateBlob(p0, p1, p2);
    }

    public void updateBlob(int p0, InputStream p1) throws SQLException {
        myResultSet.updateBlob(p0, p1);
    }

    public void updateBlob(int p0, Blob p1) throws SQLException {
        myResultSet.updateBlob(p0, p1);
    }

    public void updateBoolean(String p0, boolean p1) throws SQLException {
        myResultSet.updateBoolean(p0, p1);
    }

    public void updateBoolean(int p0, boolean p1) throws SQLException {
        myResultSet.updateBoolean(p0, p1);
    }

    public void updateByte(String p0, byte p1) throws SQLException {
        myResultSet.updateByte(p0, p1);
    }

    public void updateByte(int p0, byte p1) throws SQLException {
        myResultSet.updateByte(p0, p1);
    }

    public void updateBytes(String p0, byte[] p1) throws SQLException {
        myResultSet.updateBytes(p0, p1);
    }

    public void updateBytes(int p0, byte[] p1) throws SQLException {
        myResultSet.updateBytes(p0, p1);
    }

    public void updateCharacterStream(String p0, Reader p1, int p2) throws SQLException {
        myResultSet.updateCharacterStream(p0, p1, p2);
    }

    public void updateCharacterStream(String p0, Reader p1, long p2) throws SQLException {
        myResultSet.updateCharacterStream(p0, p1, p2);
    }

    public void updateCharacterStream(String p0, Reader p1) throws SQLException {
        myResultSet.updateCharacterStream(p0, p1);
    }

    public void updateCharacterStream(int p0, Reader p1, int p2) throws SQLException {
        myResultSet.updateCharacterStream(p0, p1, p2);
    }

    public void updateCharacterStream(int p0, Reader p1, long p2) throws SQLException {
        myResultSet.updateCharacterStream(p0, p1, p2);
    }

    public void updateCharacterStream(int p0, Reader p1) throws SQLException {
        myResultSet.updateCharacterStream(p0, p1);
    }

    public void updateClob(String p0, Reader p1, long p2) throws SQLException {
        myResultSet.updateClob(p0, p1, p2);
    }

    public void updateClob(String p0, Reader p1) throws SQLException {
        myResultSet.updateClob(p0, p1);
    }

    public void updateClob(String p0, Clob p1) throws SQLException {
        myResultSet.updateClob(p0, p1);
    }

    public void updateClob(int p0, Reader p1, long p2) throws SQLException {
        myResultSet.updateClob(p0, p1, p2);
    }

    public void updateClob(int p0, Reader p1) throws SQLException {
        myResultSet.updateClob(p0, p1);
    }

    public void updateClob(int p0, Clob p1) throws SQLException {
        myResultSet.updateClob(p0, p1);
    }

    public void updateDate(String p0, Date p1) throws SQLException {
        myResultSet.updateDate(p0, p1);
    }

    public void updateDate(int p0, Date p1) throws SQLException {
        myResultSet.updateDate(p0, p1);
    }

    public void updateDouble(String p0, double p1) throws SQLException {
        myResultSet.updateDouble(p0, p1);
    }

    public void updateDouble(int p0, double p1) throws SQLException {
        myResultSet.updateDouble(p0, p1);
    }

    public void updateFloat(String p0, float p1) throws SQLException {
        myResultSet.updateFloat(p0, p1);
    }

    public void updateFloat(int p0, float p1) throws SQLException {
        myResultSet.updateFloat(p0, p1);
    }

    public void updateInt(String p0, int p1) throws SQLException {
        myResultSet.updateInt(p0, p1);
    }

    public void updateInt(int p0, int p1) throws SQLException {
        myResultSet.updateInt(p0, p1);
    }

    public void updateLong(String p0, long p1) throws SQLException {
        myResultSet.updateLong(p0, p1);
    }

    public void updateLong(int p0, long p1) throws SQLException {
        myResultSet.updateLong(p0, p1);
    }

    public void updateNCharacterStream(String p0, Reader p1, long p2) throws SQLException {
        myResultSet.updateNCharacterStream(p0, p1, p2);
    }

    public void updateNCharacterStream(String p0, Reader p1) throws SQLException {
        myResultSet.updateNCharacterStream(p0, p1);
    }

    public void updateNCharacterStream(int p0, Reader p1, long p2) throws SQLException {
        myResultSet.updateNCharacterStream(p0, p1, p2);
    }

    public void updateNCharacterStream(int p0, Reader p1) throws SQLException {
        myResultSet.updateNCharacterStream(p0, p1);
    }

    public void updateNClob(String p0, Reader p1, long p2) throws SQLException {
        myResultSet.updateNClob(p0, p1, p2);
    }

    public void updateNClob(String p0, Reader p1) throws SQLException {
        myResultSet.updateNClob(p0, p1);
    }

    public void updateNClob(String p0, NClob p1) throws SQLException {
        myResultSet.updateNClob(p0, p1);
    }

    public void updateNClob(int p0, Reader p1, long p2) throws SQLException {
        myResultSet.updateNClob(p0, p1, p2);
    }

    public void updateNClob(int p0, Reader p1) throws SQLException {
        myResultSet.updateNClob(p0, p1);
    }

    public void updateNClob(int p0, NClob p1) throws SQLException {
        myResultSet.updateNClob(p0, p1);
    }

    public void updateNString(String p0, String p1) throws SQLException {
        myResultSet.updateNString(p0, p1);
    }

    public void updateNString(int p0, String p1) throws SQLException {
        myResultSet.updateNString(p0, p1);
    }

    public void updateNull(String p0) throws SQLException {
        myResultSet.updateNull(p0);
    }

    public void updateNull(int p0) throws SQLException {
        myResultSet.updateNull(p0);
    }

    public void updateObject(String p0, Object p1, int p2) throws SQLException {
        myResultSet.updateObject(p0, p1, p2);
    }

    public void updateObject(String p0, Object p1) throws SQLException {
        myResultSet.updateObject(p0, p1);
    }

    public void updateObject(int p0, Object p1, int p2) throws SQLException {
        myResultSet.updateObject(p0, p1, p2);
    }

    public void updateObject(int p0, Object p1) throws SQLException {
        myResultSet.updateObject(p0, p1);
    }

    public void updateRef(String p0, Ref p1) throws SQLException {
        myResultSet.updateRef(p0, p1);
    }

    public void updateRef(int p0, Ref p1) throws SQLException {
        myResultSet.updateRef(p0, p1);
    }

    public void updateRow() throws SQLException {
        // Changes made with the update methods reach the database only through updateRow or
        // insertRow, and only when the result set was made updatable.
        myResultSet.updateRow();
    }

    public void updateRowId(String p0, RowId p1) throws SQLException {
        myResultSet.updateRowId(p0, p1);
    }

    public void updateRowId(int p0, RowId p1) throws SQLException {
        myResultSet.updateRowId(p0, p1);
    }

    public void updateSQLXML(String p0, SQLXML p1) throws SQLException {
        myResultSet.updateSQLXML(p0, p1);
    }

    public void updateSQLXML(int p0, SQLXML p1) throws SQLException {
        myResultSet.updateSQLXML(p0, p1);
    }

    public void updateShort(String p0, short p1) throws SQLException {
        myResultSet.updateShort(p0, p1);
    }

    public void updateShort(int p0, short p1) throws SQLException {
        myResultSet.updateShort(p0, p1);
    }

    public void updateString(String p0, String p1) throws SQLException {
        myResultSet.updateString(p0, p1);
    }

    public void updateString(int p0, String p1) throws SQLException {
        myResultSet.updateString(p0, p1);
    }

    public void updateTime(String p0, Time p1) throws SQLException {
        myResultSet.updateTime(p0, p1);
    }

    public void updateTime(int p0, Time p1) throws SQLException {
        myResultSet.updateTime(p0, p1);
    }

    public void updateTimestamp(String p0, Timestamp p1) throws SQLException {
        myResultSet.updateTimestamp(p0, p1);
    }

    public void updateTimestamp(int p0, Timestamp p1) throws SQLException {
        myResultSet.updateTimestamp(p0, p1);
    }

    public boolean wasNull() throws SQLException {
        // Refers to the last column read through any getter on this result set, since all reads go
        // to the same driver result set.
        return myResultSet.wasNull();
    }

}
