/*
 * Adapts a driver ResultSet so it can be handed out as a ResultSet while staying tied to the
 * MapleStatement and MapleConnection that made it. Every ResultSet method except close,
 * getStatement, isWrapperFor and unwrap passes straight to the driver result set with the same
 * arguments and returns its result unchanged. Cursor position, column values, warnings and pending
 * row updates therefore all live in the driver object. close() marks the wrapper closed, drops it
 * from its statement's list, then closes the driver result set, logging and rethrowing any
 * failure.
 */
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
    /**
     * The driver result set that nearly every method hands its call to; the cursor, current-row
     * values, warnings and pending row updates are all kept there, not in this wrapper.
     */
    private ResultSet myResultSet;
    /**
     * The statement returned by getStatement() and told by close() to drop this wrapper from its
     * list; close() dereferences it without a null check, so it must not be null.
     */
    private MapleStatement myStatement;
    /**
     * Used only as text in the debug message that close() writes when the driver close fails;
     * nothing here calls its methods beyond its string form.
     */
    private MapleConnection myConnection;
    /**
     * Set by close() on its first call so that later calls return at once; the isClosed() method
     * does not read it and asks the driver result set instead.
     */
    private boolean isClosed = false;

    /**
     * @param rs the driver result set
     * @param stmt the statement that made it
     * @param conn the connection of the statement
     */
    public MapleResultSet(ResultSet rs, MapleStatement stmt, MapleConnection conn)
    {
        // The three references are stored as given, with no checks or copies, and are never
        // replaced, so one instance stays bound to one driver result set for its whole life.
        myResultSet = rs;
        myStatement = stmt;
        myConnection = conn;
    }

    /**
     * Closing goes wrapper flag first, then the statement's list, then the driver result set, and
     * leaves the connection untouched.
     */
    public void close() throws SQLException {
        // A second close does nothing, as the statement closes the result sets it still lists.
        if (isClosed)
            return;
        // The flag is set before anything that can throw, so if the list removal or the driver
        // close fails, a later close() returns without retrying; from here on the wrapper counts
        // as closed.
        isClosed = true;
        // Done before the driver close, so even when the driver close throws, the statement no
        // longer lists this wrapper.
        myStatement.removeFromRsList(this);
        try {
            myResultSet.close();
        } catch (SQLException e) {
            // The failure is written at debug level 5 only when that level is enabled, with the
            // connection's string form so the log shows which connection it came from; checking
            // first avoids building the message otherwise.
            if (MapleConnection.connectionDebug.check(5))
                DebugOutput.log(MapleConnection.connectionDebug, 5, "ResultSet close exception (" + myConnection + "): " + e);
            // The original exception is rethrown unchanged, so callers see the driver's
            // SQLException while the wrapper stays marked closed and off the list.
            throw e;
        }
    }

    /**
     * Returns the stored field directly without consulting the closed flag or the driver, so it
     * still answers after close() and never reaches the driver result set.
     */
    public Statement getStatement() throws SQLException {
        return myStatement;
    }

    /**
     * The wrapper is tested first: asking about ResultSet or MapleResultSet gives true without
     * calling the driver; any other interface, such as a driver-specific result set class, is
     * answered by the driver result set.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this) || myResultSet.isWrapperFor(iface);
    }

    /**
     * Mirrors isWrapperFor: unwrap(ResultSet.class) returns this wrapper, not the driver object,
     * because the wrapper itself implements ResultSet; only a type the wrapper is not an instance
     * of reaches the driver's unwrap, which throws SQLException if it cannot supply it.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (iface.isInstance(this))
            return iface.cast(this);
        return myResultSet.unwrap(iface);
    }

    /**
     * No method from here on checks the closed flag; after close() each call reaches the closed
     * driver result set, which under JDBC throws SQLException. Row numbers follow JDBC:
     * absolute(1) is the first row, absolute(-1) the last, and absolute(0) puts the cursor before
     * the first row.
     */
    public boolean absolute(int row) throws SQLException {
        return myResultSet.absolute(row);
    }

    /**
     * Like the other scrolling calls, this needs a scrollable driver result set; with a
     * forward-only type the driver throws SQLException.
     */
    public void afterLast() throws SQLException {
        myResultSet.afterLast();
    }

    public void beforeFirst() throws SQLException {
        myResultSet.beforeFirst();
    }

    /**
     * Discards update values given for the current row since the last updateRow(); once
     * updateRow() has run there is nothing left for it to undo.
     */
    public void cancelRowUpdates() throws SQLException {
        myResultSet.cancelRowUpdates();
    }

    public void clearWarnings() throws SQLException {
        myResultSet.clearWarnings();
    }

    /**
     * Deletes the current row from both the driver result set and the database; the insert row
     * cannot be deleted this way.
     */
    public void deleteRow() throws SQLException {
        myResultSet.deleteRow();
    }

    /**
     * Maps a label to the 1-based index the int-taking getters and updaters use; if the label
     * matches the second column it returns 2, so getInt(findColumn(label)) reads the same value as
     * getInt(label).
     */
    public int findColumn(String columnLabel) throws SQLException {
        return myResultSet.findColumn(columnLabel);
    }

    public boolean first() throws SQLException {
        return myResultSet.first();
    }

    public Array getArray(String columnLabel) throws SQLException {
        return myResultSet.getArray(columnLabel);
    }

    public Array getArray(int columnIndex) throws SQLException {
        return myResultSet.getArray(columnIndex);
    }

    public InputStream getAsciiStream(String columnLabel) throws SQLException {
        return myResultSet.getAsciiStream(columnLabel);
    }

    /**
     * Streams returned by the getters belong to the driver result set; they should be read fully
     * before another column of the row is read, since reading on may close them.
     */
    public InputStream getAsciiStream(int columnIndex) throws SQLException {
        return myResultSet.getAsciiStream(columnIndex);
    }

    /**
     * The scale overloads are deprecated in JDBC and are passed through unchanged; the wrapper
     * does no rounding of its own, so any scaling is the driver's.
     */
    public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
        return myResultSet.getBigDecimal(columnLabel, scale);
    }

    public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
        return myResultSet.getBigDecimal(columnLabel);
    }

    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
        return myResultSet.getBigDecimal(columnIndex, scale);
    }

    public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        return myResultSet.getBigDecimal(columnIndex);
    }

    public InputStream getBinaryStream(String columnLabel) throws SQLException {
        return myResultSet.getBinaryStream(columnLabel);
    }

    public InputStream getBinaryStream(int columnIndex) throws SQLException {
        return myResultSet.getBinaryStream(columnIndex);
    }

    public Blob getBlob(String columnLabel) throws SQLException {
        return myResultSet.getBlob(columnLabel);
    }

    public Blob getBlob(int columnIndex) throws SQLException {
        return myResultSet.getBlob(columnIndex);
    }

    /**
     * Primitive getters give false or zero for SQL NULL, so a caller must call wasNull() right
     * after to tell NULL from a stored false or 0.
     */
    public boolean getBoolean(String columnLabel) throws SQLException {
        return myResultSet.getBoolean(columnLabel);
    }

    public boolean getBoolean(int columnIndex) throws SQLException {
        return myResultSet.getBoolean(columnIndex);
    }

    public byte getByte(String columnLabel) throws SQLException {
        return myResultSet.getByte(columnLabel);
    }

    public byte getByte(int columnIndex) throws SQLException {
        return myResultSet.getByte(columnIndex);
    }

    public byte[] getBytes(String columnLabel) throws SQLException {
        return myResultSet.getBytes(columnLabel);
    }

    public byte[] getBytes(int columnIndex) throws SQLException {
        return myResultSet.getBytes(columnIndex);
    }

    public Reader getCharacterStream(String columnLabel) throws SQLException {
        return myResultSet.getCharacterStream(columnLabel);
    }

    public Reader getCharacterStream(int columnIndex) throws SQLException {
        return myResultSet.getCharacterStream(columnIndex);
    }

    public Clob getClob(String columnLabel) throws SQLException {
        return myResultSet.getClob(columnLabel);
    }

    public Clob getClob(int columnIndex) throws SQLException {
        return myResultSet.getClob(columnIndex);
    }

    /**
     * Reports the driver's concurrency mode, which decides whether the update methods below can
     * succeed; a read-only result set makes them throw SQLException.
     */
    public int getConcurrency() throws SQLException {
        return myResultSet.getConcurrency();
    }

    public String getCursorName() throws SQLException {
        return myResultSet.getCursorName();
    }

    /**
     * The Calendar is handed to the driver to build the date when the database stores no time
     * zone; the wrapper adds no time-zone handling of its own.
     */
    public Date getDate(String columnLabel, Calendar cal) throws SQLException {
        return myResultSet.getDate(columnLabel, cal);
    }

    public Date getDate(String columnLabel) throws SQLException {
        return myResultSet.getDate(columnLabel);
    }

    public Date getDate(int columnIndex, Calendar cal) throws SQLException {
        return myResultSet.getDate(columnIndex, cal);
    }

    public Date getDate(int columnIndex) throws SQLException {
        return myResultSet.getDate(columnIndex);
    }

    public double getDouble(String columnLabel) throws SQLException {
        return myResultSet.getDouble(columnLabel);
    }

    public double getDouble(int columnIndex) throws SQLException {
        return myResultSet.getDouble(columnIndex);
    }

    public int getFetchDirection() throws SQLException {
        return myResultSet.getFetchDirection();
    }

    /**
     * Fetch size and direction are hints to the driver; the values read back are the driver's, not
     * held by the wrapper.
     */
    public int getFetchSize() throws SQLException {
        return myResultSet.getFetchSize();
    }

    public float getFloat(String columnLabel) throws SQLException {
        return myResultSet.getFloat(columnLabel);
    }

    public float getFloat(int columnIndex) throws SQLException {
        return myResultSet.getFloat(columnIndex);
    }

    public int getHoldability() throws SQLException {
        return myResultSet.getHoldability();
    }

    /**
     * Label lookups are done by the driver; when two columns share a label the first one is used,
     * so the index overload is needed to reach the second.
     */
    public int getInt(String columnLabel) throws SQLException {
        return myResultSet.getInt(columnLabel);
    }

    /**
     * Column indexes start at 1 as in JDBC and are passed on without any offset, so getInt(1)
     * reads the first column.
     */
    public int getInt(int columnIndex) throws SQLException {
        return myResultSet.getInt(columnIndex);
    }

    public long getLong(String columnLabel) throws SQLException {
        return myResultSet.getLong(columnLabel);
    }

    public long getLong(int columnIndex) throws SQLException {
        return myResultSet.getLong(columnIndex);
    }

    /**
     * The metadata object comes straight from the driver and is not wrapped, so its methods act on
     * the driver's column description.
     */
    public ResultSetMetaData getMetaData() throws SQLException {
        return myResultSet.getMetaData();
    }

    public Reader getNCharacterStream(String columnLabel) throws SQLException {
        return myResultSet.getNCharacterStream(columnLabel);
    }

    public Reader getNCharacterStream(int columnIndex) throws SQLException {
        return myResultSet.getNCharacterStream(columnIndex);
    }

    public NClob getNClob(String columnLabel) throws SQLException {
        return myResultSet.getNClob(columnLabel);
    }

    public NClob getNClob(int columnIndex) throws SQLException {
        return myResultSet.getNClob(columnIndex);
    }

    public String getNString(String columnLabel) throws SQLException {
        return myResultSet.getNString(columnLabel);
    }

    public String getNString(int columnIndex) throws SQLException {
        return myResultSet.getNString(columnIndex);
    }

    /**
     * Conversion to the requested class is done entirely by the driver, which throws SQLException
     * if it cannot convert to that class.
     */
    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
        return myResultSet.getObject(columnLabel, type);
    }

    /**
     * The map names SQL user-defined types and the Java classes to build for them; it goes to the
     * driver as given.
     */
    public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
        return myResultSet.getObject(columnLabel, map);
    }

    public Object getObject(String columnLabel) throws SQLException {
        return myResultSet.getObject(columnLabel);
    }

    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
        return myResultSet.getObject(columnIndex, type);
    }

    public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
        return myResultSet.getObject(columnIndex, map);
    }

    public Object getObject(int columnIndex) throws SQLException {
        return myResultSet.getObject(columnIndex);
    }

    public Ref getRef(String columnLabel) throws SQLException {
        return myResultSet.getRef(columnLabel);
    }

    public Ref getRef(int columnIndex) throws SQLException {
        return myResultSet.getRef(columnIndex);
    }

    /**
     * Returns the driver's 1-based row number, or 0 when there is no current row, for example
     * before the first row or after the last.
     */
    public int getRow() throws SQLException {
        return myResultSet.getRow();
    }

    public RowId getRowId(String columnLabel) throws SQLException {
        return myResultSet.getRowId(columnLabel);
    }

    public RowId getRowId(int columnIndex) throws SQLException {
        return myResultSet.getRowId(columnIndex);
    }

    public SQLXML getSQLXML(String columnLabel) throws SQLException {
        return myResultSet.getSQLXML(columnLabel);
    }

    public SQLXML getSQLXML(int columnIndex) throws SQLException {
        return myResultSet.getSQLXML(columnIndex);
    }

    public short getShort(String columnLabel) throws SQLException {
        return myResultSet.getShort(columnLabel);
    }

    public short getShort(int columnIndex) throws SQLException {
        return myResultSet.getShort(columnIndex);
    }

    public String getString(String columnLabel) throws SQLException {
        return myResultSet.getString(columnLabel);
    }

    public String getString(int columnIndex) throws SQLException {
        return myResultSet.getString(columnIndex);
    }

    public Time getTime(String columnLabel, Calendar cal) throws SQLException {
        return myResultSet.getTime(columnLabel, cal);
    }

    public Time getTime(String columnLabel) throws SQLException {
        return myResultSet.getTime(columnLabel);
    }

    public Time getTime(int columnIndex, Calendar cal) throws SQLException {
        return myResultSet.getTime(columnIndex, cal);
    }

    public Time getTime(int columnIndex) throws SQLException {
        return myResultSet.getTime(columnIndex);
    }

    public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
        return myResultSet.getTimestamp(columnLabel, cal);
    }

    public Timestamp getTimestamp(String columnLabel) throws SQLException {
        return myResultSet.getTimestamp(columnLabel);
    }

    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
        return myResultSet.getTimestamp(columnIndex, cal);
    }

    public Timestamp getTimestamp(int columnIndex) throws SQLException {
        return myResultSet.getTimestamp(columnIndex);
    }

    /**
     * The type, forward-only or scrollable, is fixed by the driver when the statement ran;
     * scrolling calls such as absolute, previous and last depend on it.
     */
    public int getType() throws SQLException {
        return myResultSet.getType();
    }

    public URL getURL(String columnLabel) throws SQLException {
        return myResultSet.getURL(columnLabel);
    }

    public URL getURL(int columnIndex) throws SQLException {
        return myResultSet.getURL(columnIndex);
    }

    /**
     * Deprecated in JDBC; passed through so the wrapper still implements the whole interface.
     */
    public InputStream getUnicodeStream(String columnLabel) throws SQLException {
        return myResultSet.getUnicodeStream(columnLabel);
    }

    public InputStream getUnicodeStream(int columnIndex) throws SQLException {
        return myResultSet.getUnicodeStream(columnIndex);
    }

    /**
     * Warnings are chained in the driver result set; clearWarnings empties that same chain, and
     * new warnings may be added as rows are read.
     */
    public SQLWarning getWarnings() throws SQLException {
        return myResultSet.getWarnings();
    }

    /**
     * Valid only while the cursor is on the insert row reached by moveToInsertRow(); it sends the
     * values set there by the update methods to the database.
     */
    public void insertRow() throws SQLException {
        myResultSet.insertRow();
    }

    public boolean isAfterLast() throws SQLException {
        return myResultSet.isAfterLast();
    }

    public boolean isBeforeFirst() throws SQLException {
        return myResultSet.isBeforeFirst();
    }

    /**
     * Reports the driver result set's state rather than the isClosed field, so a driver result set
     * closed by other means also reads as closed here.
     */
    public boolean isClosed() throws SQLException {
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

    /**
     * Leaves the insert row and returns to the row the cursor was on before moveToInsertRow(); it
     * has no effect when the cursor is not on the insert row.
     */
    public void moveToCurrentRow() throws SQLException {
        myResultSet.moveToCurrentRow();
    }

    public void moveToInsertRow() throws SQLException {
        myResultSet.moveToInsertRow();
    }

    /**
     * Moves the driver cursor one row forward and returns false once past the last row; for an
     * empty result the first call already returns false, so a while (rs.next()) loop runs zero
     * times.
     */
    public boolean next() throws SQLException {
        return myResultSet.next();
    }

    public boolean previous() throws SQLException {
        return myResultSet.previous();
    }

    public void refreshRow() throws SQLException {
        myResultSet.refreshRow();
    }

    /**
     * Moves by a signed count from the current row: relative(0) stays put, and relative(-2) from
     * row 5 lands on row 3. Moving past either end leaves the cursor before the first or after the
     * last row and returns false.
     */
    public boolean relative(int rows) throws SQLException {
        return myResultSet.relative(rows);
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

    public void setFetchDirection(int direction) throws SQLException {
        myResultSet.setFetchDirection(direction);
    }

    public void setFetchSize(int rows) throws SQLException {
        myResultSet.setFetchSize(rows);
    }

    /**
     * The update methods from here on change only the driver's copy of the current or insert row;
     * the database sees the changes after updateRow() or insertRow().
     */
    public void updateArray(String columnLabel, Array x) throws SQLException {
        myResultSet.updateArray(columnLabel, x);
    }

    public void updateArray(int columnIndex, Array x) throws SQLException {
        myResultSet.updateArray(columnIndex, x);
    }

    /**
     * The int, long and no-length overloads differ only in how the length is given to the driver;
     * each keeps its own signature, so the driver decides how much of the stream to read.
     */
    public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
        myResultSet.updateAsciiStream(columnLabel, x, length);
    }

    public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
        myResultSet.updateAsciiStream(columnLabel, x, length);
    }

    public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
        myResultSet.updateAsciiStream(columnLabel, x);
    }

    public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
        myResultSet.updateAsciiStream(columnIndex, x, length);
    }

    public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
        myResultSet.updateAsciiStream(columnIndex, x, length);
    }

    public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
        myResultSet.updateAsciiStream(columnIndex, x);
    }

    public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
        myResultSet.updateBigDecimal(columnLabel, x);
    }

    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
        myResultSet.updateBigDecimal(columnIndex, x);
    }

    public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
        myResultSet.updateBinaryStream(columnLabel, x, length);
    }

    public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
        myResultSet.updateBinaryStream(columnLabel, x, length);
    }

    public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
        myResultSet.updateBinaryStream(columnLabel, x);
    }

    public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
        myResultSet.updateBinaryStream(columnIndex, x, length);
    }

    public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
        myResultSet.updateBinaryStream(columnIndex, x, length);
    }

    public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
        myResultSet.updateBinaryStream(columnIndex, x);
    }

    public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
        myResultSet.updateBlob(columnLabel, inputStream, length);
    }

    public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
        myResultSet.updateBlob(columnLabel, inputStream);
    }

    public void updateBlob(String columnLabel, Blob x) throws SQLException {
        myResultSet.updateBlob(columnLabel, x);
    }

    public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
        myResultSet.updateBlob(columnIndex, inputStream, length);
    }

    public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
        myResultSet.updateBlob(columnIndex, inputStream);
    }

    public void updateBlob(int columnIndex, Blob x) throws SQLException {
        myResultSet.updateBlob(columnIndex, x);
    }

    public void updateBoolean(String columnLabel, boolean x) throws SQLException {
        myResultSet.updateBoolean(columnLabel, x);
    }

    public void updateBoolean(int columnIndex, boolean x) throws SQLException {
        myResultSet.updateBoolean(columnIndex, x);
    }

    public void updateByte(String columnLabel, byte x) throws SQLException {
        myResultSet.updateByte(columnLabel, x);
    }

    public void updateByte(int columnIndex, byte x) throws SQLException {
        myResultSet.updateByte(columnIndex, x);
    }

    public void updateBytes(String columnLabel, byte[] x) throws SQLException {
        myResultSet.updateBytes(columnLabel, x);
    }

    public void updateBytes(int columnIndex, byte[] x) throws SQLException {
        myResultSet.updateBytes(columnIndex, x);
    }

    public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException {
        myResultSet.updateCharacterStream(columnLabel, reader, length);
    }

    public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
        myResultSet.updateCharacterStream(columnLabel, reader, length);
    }

    public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
        myResultSet.updateCharacterStream(columnLabel, reader);
    }

    public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
        myResultSet.updateCharacterStream(columnIndex, x, length);
    }

    public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
        myResultSet.updateCharacterStream(columnIndex, x, length);
    }

    public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
        myResultSet.updateCharacterStream(columnIndex, x);
    }

    public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
        myResultSet.updateClob(columnLabel, reader, length);
    }

    public void updateClob(String columnLabel, Reader reader) throws SQLException {
        myResultSet.updateClob(columnLabel, reader);
    }

    public void updateClob(String columnLabel, Clob x) throws SQLException {
        myResultSet.updateClob(columnLabel, x);
    }

    public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
        myResultSet.updateClob(columnIndex, reader, length);
    }

    public void updateClob(int columnIndex, Reader reader) throws SQLException {
        myResultSet.updateClob(columnIndex, reader);
    }

    public void updateClob(int columnIndex, Clob x) throws SQLException {
        myResultSet.updateClob(columnIndex, x);
    }

    public void updateDate(String columnLabel, Date x) throws SQLException {
        myResultSet.updateDate(columnLabel, x);
    }

    public void updateDate(int columnIndex, Date x) throws SQLException {
        myResultSet.updateDate(columnIndex, x);
    }

    public void updateDouble(String columnLabel, double x) throws SQLException {
        myResultSet.updateDouble(columnLabel, x);
    }

    public void updateDouble(int columnIndex, double x) throws SQLException {
        myResultSet.updateDouble(columnIndex, x);
    }

    public void updateFloat(String columnLabel, float x) throws SQLException {
        myResultSet.updateFloat(columnLabel, x);
    }

    public void updateFloat(int columnIndex, float x) throws SQLException {
        myResultSet.updateFloat(columnIndex, x);
    }

    public void updateInt(String columnLabel, int x) throws SQLException {
        myResultSet.updateInt(columnLabel, x);
    }

    public void updateInt(int columnIndex, int x) throws SQLException {
        myResultSet.updateInt(columnIndex, x);
    }

    public void updateLong(String columnLabel, long x) throws SQLException {
        myResultSet.updateLong(columnLabel, x);
    }

    public void updateLong(int columnIndex, long x) throws SQLException {
        myResultSet.updateLong(columnIndex, x);
    }

    public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
        myResultSet.updateNCharacterStream(columnLabel, reader, length);
    }

    public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
        myResultSet.updateNCharacterStream(columnLabel, reader);
    }

    public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
        myResultSet.updateNCharacterStream(columnIndex, x, length);
    }

    public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
        myResultSet.updateNCharacterStream(columnIndex, x);
    }

    public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
        myResultSet.updateNClob(columnLabel, reader, length);
    }

    public void updateNClob(String columnLabel, Reader reader) throws SQLException {
        myResultSet.updateNClob(columnLabel, reader);
    }

    public void updateNClob(String columnLabel, NClob nClob) throws SQLException {
        myResultSet.updateNClob(columnLabel, nClob);
    }

    public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
        myResultSet.updateNClob(columnIndex, reader, length);
    }

    public void updateNClob(int columnIndex, Reader reader) throws SQLException {
        myResultSet.updateNClob(columnIndex, reader);
    }

    public void updateNClob(int columnIndex, NClob nClob) throws SQLException {
        myResultSet.updateNClob(columnIndex, nClob);
    }

    public void updateNString(String columnLabel, String nString) throws SQLException {
        myResultSet.updateNString(columnLabel, nString);
    }

    public void updateNString(int columnIndex, String nString) throws SQLException {
        myResultSet.updateNString(columnIndex, nString);
    }

    /**
     * Sets the column to SQL NULL in the pending row; the update methods taking objects pass a
     * null argument through as given and leave its handling to the driver.
     */
    public void updateNull(String columnLabel) throws SQLException {
        myResultSet.updateNull(columnLabel);
    }

    public void updateNull(int columnIndex) throws SQLException {
        myResultSet.updateNull(columnIndex);
    }

    /**
     * The third argument is the scale for decimal values or the length for streams and readers, as
     * JDBC defines it; the wrapper passes it on without reading it.
     */
    public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
        myResultSet.updateObject(columnLabel, x, scaleOrLength);
    }

    public void updateObject(String columnLabel, Object x) throws SQLException {
        myResultSet.updateObject(columnLabel, x);
    }

    public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
        myResultSet.updateObject(columnIndex, x, scaleOrLength);
    }

    public void updateObject(int columnIndex, Object x) throws SQLException {
        myResultSet.updateObject(columnIndex, x);
    }

    public void updateRef(String columnLabel, Ref x) throws SQLException {
        myResultSet.updateRef(columnLabel, x);
    }

    public void updateRef(int columnIndex, Ref x) throws SQLException {
        myResultSet.updateRef(columnIndex, x);
    }

    /**
     * Writes the pending values of the current row to the database; it cannot be used while the
     * cursor is on the insert row, where insertRow() is used instead.
     */
    public void updateRow() throws SQLException {
        myResultSet.updateRow();
    }

    public void updateRowId(String columnLabel, RowId x) throws SQLException {
        myResultSet.updateRowId(columnLabel, x);
    }

    public void updateRowId(int columnIndex, RowId x) throws SQLException {
        myResultSet.updateRowId(columnIndex, x);
    }

    public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException {
        myResultSet.updateSQLXML(columnLabel, x);
    }

    public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException {
        myResultSet.updateSQLXML(columnIndex, x);
    }

    public void updateShort(String columnLabel, short x) throws SQLException {
        myResultSet.updateShort(columnLabel, x);
    }

    public void updateShort(int columnIndex, short x) throws SQLException {
        myResultSet.updateShort(columnIndex, x);
    }

    public void updateString(String columnLabel, String x) throws SQLException {
        myResultSet.updateString(columnLabel, x);
    }

    public void updateString(int columnIndex, String x) throws SQLException {
        myResultSet.updateString(columnIndex, x);
    }

    public void updateTime(String columnLabel, Time x) throws SQLException {
        myResultSet.updateTime(columnLabel, x);
    }

    public void updateTime(int columnIndex, Time x) throws SQLException {
        myResultSet.updateTime(columnIndex, x);
    }

    public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
        myResultSet.updateTimestamp(columnLabel, x);
    }

    public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
        myResultSet.updateTimestamp(columnIndex, x);
    }

    /**
     * Reflects the last getter call made through any method of this wrapper, since all of them
     * read from the same driver result set; call it right after the getter, before reading another
     * column.
     */
    public boolean wasNull() throws SQLException {
        return myResultSet.wasNull();
    }

}
