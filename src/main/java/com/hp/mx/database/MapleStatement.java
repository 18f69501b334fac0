/*
 * Wraps a JDBC Statement so that SQL passed to the execute methods is adjusted for the active
 * database before it reaches the driver. Under Oracle a single trailing semicolon is removed, and
 * under MS SQL quoted literals get an N prefix from prefixQuotedEntries. Each execute path logs
 * failures through the connection's debug channel and passes them to checkExceptionForDisconnect,
 * which reports connection-class failures to DatabaseManager before the exception is rethrown.
 * executeQuery can retry a failing query and wraps driver result sets in MapleResultSet. It keeps
 * the latest wrapper in resultSet and, depending on debug level, in outstandingRs, so that close
 * can close any wrapper still open.
 */
package com.hp.mx.database;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.MxCMS;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MapleStatement implements Statement 
{
    /**
     * Driver statement that every call is finally sent to; close closes it only after any listed
     * result set wrappers.
     */
    Statement statement;
    /**
     * Owning wrapper connection, used for its connectionDebug channel and for removeStatement on
     * close, and returned by getConnection in place of the driver's connection.
     */
    MapleConnection connection;
    /**
     * Set by the first close before any cleanup runs, so a second close only logs a warning;
     * isClosed() reports this flag rather than asking the driver.
     */
    boolean isClosed = false;
    /**
     * Raw SQL as given to executeQuery, executeUpdate(String) or execute(String), before any
     * database rewrite; the overloads taking keys, indexes or names leave it unchanged.
     */
    String lastSql;
    /**
     * Wrapper for the latest result from executeQuery or getResultSet; cleared at the start of
     * executeQuery and the execute methods, and by removeFromRsList when that same wrapper is
     * removed.
     */
    MapleResultSet resultSet = null;
    /**
     * Created on the first addToRsList; holds the wrappers that close must still close.
     * executeQuery adds to it only at debug level 5, while getResultSet always does.
     */
    List outstandingRs = null;
      
    /**
     * No SQL runs here; both arguments are stored as given, and nearly every method dereferences
     * them, so neither may be null.
     */
    public MapleStatement(Statement stmt, MapleConnection conn) 
    {
        statement = stmt;
        connection = conn;
    }

    /**
     * Duplicates are not checked, so adding the same wrapper twice keeps two entries and close
     * would close it twice.
     */
    public void addToRsList(MapleResultSet rs) 
    {
        if(outstandingRs == null) {
            outstandingRs = new ArrayList(1);
		}
        outstandingRs.add(rs);
    }

    /**
     * List removal matches by equals, and any exception it throws is ignored. Clearing resultSet
     * when it is the same object stops getResultSet from handing that wrapper back afterwards.
     */
    public void removeFromRsList(MapleResultSet rs) 
	{
        if(outstandingRs != null) 
		{
            try
			{
                outstandingRs.remove(rs);
            }
            catch(Exception ex){}
        }
        if(resultSet == rs) 
		{
            resultSet = null;
        }
    }

    public ResultSet executeQuery(String sql) throws SQLException 
    {
        // Single attempt with failures logged normally.
        return executeQuery(sql, false);
    }

    /**
     * With expectException true a failing query is not logged, but the disconnect check and the
     * rethrow still happen.
     */
    public ResultSet executeQuery(String sql, boolean expectException) throws SQLException 
    {
        return executeQuery(sql, expectException, 0);
    }

    /**
     * retry counts extra attempts after the first, so retry 2 allows up to three executions.
     */
    public ResultSet executeQuery(String sql, int retry) throws SQLException 
    {
        return executeQuery(sql, false, retry);
    }

    /**
     * Rewrites the SQL once, then runs it up to retry + 1 times, stopping at the first success;
     * the returned value is the resultSet field, not the raw driver result. retry must be zero or
     * more for the query to run at all.
     */
    public ResultSet executeQuery(String sql, boolean expectException, int retry) throws SQLException 
    {
        lastSql = sql;
        ResultSet rs = null;

        String usableSql = sql;
        if(MxCMS.isOracle())
        {
            // Only a semicolon that is the very last character is cut: for "SELECT 1 FROM dual;"
            // the length is 19 and lastIndexOf gives 18, so the text sent is "SELECT 1 FROM dual".
            // A semicolon followed by a space or newline is kept.
            int index = sql.lastIndexOf(';');
            if((sql.length() - 1) == index)
            {
                usableSql = sql.substring(0, index);
            }
        }
        else if(MxCMS.isMsSQL())
        {
            usableSql = prefixQuotedEntries(sql);
        }

        if(connection.connectionDebug.check(15))
        {
            DebugOutput.log(connection.connectionDebug, 15,
                "Statement:" + this + " (" + connection + ") executing query:\n Query= " + usableSql);
        }

        // For retry 2, attempts starts at 3 and drops to 2, 1 and 0 on the three passes; a failure
        // on the pass that leaves 0 is rethrown.
        int attempts = retry + 1;
        while(attempts > 0) 
        {
            attempts--;
            // Reset on every pass, so if the driver returns null the method returns null rather
            // than a wrapper from an earlier query.
            resultSet = null;
            try 
            {
                rs = null;
                // The first pass leaves attempts equal to retry and is not logged. Later passes
                // are logged with the number of attempts still remaining after this one.
                if(retry > 0 && attempts < retry) 
                {
                    DebugOutput.log(connection.connectionDebug, 5, "RETRYING (" + attempts + ") query " + usableSql);
                }
 
                rs = statement.executeQuery(usableSql);
                if(rs != null) 
                {
                    resultSet = new MapleResultSet(rs, this, connection);
                    if(connection.connectionDebug.check(5))
                    {
                        // Wrappers are listed only at debug level 5, so at lower levels close does
                        // not close a wrapper the caller left open.
                        addToRsList(resultSet);
                    }
                }
                // Forces the loop to end after a success.
                attempts = 0;
            }
            catch(SQLException e) 
            {
                // Suppressed only for the log; expectException does not change retrying or
                // rethrowing.
                if(!expectException && connection.connectionDebug.check(5))
				{
                    DebugOutput.log(connection.connectionDebug, 5,
                        (new StringBuffer()).append("Statement:").append(this)
                        .append(" (").append(connection).append(") executeQuery exception (code=").append(e.getErrorCode())
                        .append(") ").append(e).append("\n   ").append(usableSql).append(" ID: ").append(connection).toString());
                    connection.connectionDebug.exception(e);
                }
                // Runs on every failure, including ones that will be retried, so a disconnect is
                // reported even if a later attempt succeeds.
                checkExceptionForDisconnect(e);
                // Retries follow immediately with no delay; only the last failure reaches the
                // caller.
                if(attempts <= 0)
                {
                    throw e;
                }
            }
        }
        return resultSet;
    }

    /**
     * Same rewrites as executeQuery but with a single attempt, and resultSet is left as is;
     * returns the driver's update count.
     */
    public int executeUpdate(String sql) throws SQLException 
	{
        lastSql = sql;
        if(DebugOutput.debugEnabled && connection.connectionDebug.check(15))
        {
            DebugOutput.log(connection.connectionDebug, 15,
                "Statement:" + this + " (" + connection + ") executing update:\n Query= " + sql);
        }
        int retVal = 0;
        try 
		{
            if(MxCMS.isOracle())
            {
                int index = sql.lastIndexOf(';');
                if((sql.length() - 1) == index)
                {
                    retVal = statement.executeUpdate(sql.substring(0, index));
                }
                else
                {
                    retVal = statement.executeUpdate(sql);
                }
            }
            else if(MxCMS.isMsSQL())
            {
                // sql is reassigned so that the failure log below shows the rewritten text.
                sql = prefixQuotedEntries(sql);
                retVal = statement.executeUpdate(sql);
            }
            else
            {
                retVal = statement.executeUpdate(sql);
            }
        }
        catch(SQLException e) 
		{
            // Logging here needs debugEnabled, but the disconnect check and the rethrow always
            // happen.
            if(DebugOutput.debugEnabled) 
			{
                if(connection.connectionDebug.check(5)) 
				{
                    DebugOutput.log(connection.connectionDebug, 5,
                        (new StringBuffer("Statement:")).append(this).append(" (").append(connection).append(") executeUpdate exception= ")
                        .append(e).append("\n  ").append(sql).append(" ID: ").append(connection).toString());
                }
                connection.connectionDebug.exception(e);
            }
            checkExceptionForDisconnect(e);
            throw e;
        }
        return retVal;
    }

    // Prefixes quoted string literals with N so MS SQL treats them as unicode literals
    private String prefixQuotedEntries(String newSQL)
    {
        // The keyword test is a plain substring match on the lowercased text, so it also fires
        // when an identifier or literal contains one of the words; text with none of them comes
        // back unchanged.
        String lowerStmt = newSQL.toLowerCase();
        if(lowerStmt.indexOf("insert") > -1 || lowerStmt.indexOf("update") > -1 || lowerStmt.indexOf("select") > -1 || lowerStmt.indexOf("delete") > -1)
        {
            // first is true while the next quote found should open a literal, and false while
            // scanning inside one.
            boolean first = true;
            StringBuffer sb = new StringBuffer(newSQL);

            int pos = sb.indexOf("'");
            while(pos > -1)
            {
                if(first)
                {
                    // For "UPDATE t SET a='x' WHERE b='y'" each opening quote gains an N, giving
                    // "UPDATE t SET a=N'x' WHERE b=N'y'". A quote at index 0, or right after an
                    // uppercase N, including an N that ends a word, gets no prefix.
                    if(pos > 0 && sb.charAt(pos-1) != 'N')
                    {
                        sb.insert(pos, 'N');
                    }
                    else
                    {
                        // No N was inserted, so the quote has not moved.
                        pos--;
                    }
                }
                else
                {
                    // A doubled quote inside a literal is an escaped quote. Setting first here is
                    // undone by the toggle below, so scanning stays inside the literal, and pos +
                    // 2 skips both quote characters. For 'it''s' the pair before s is skipped and
                    // the last quote closes the literal.
                    if(pos+1 < sb.length() && "'".equals(sb.substring(pos+1,pos+2)))
                    {
                        first = true;
                    }
                }
                // After an opening quote with an inserted N, pos + 2 lands just past that quote;
                // after a closing quote it skips the quote and the character after it.
                pos += 2;
                pos = sb.indexOf("'", pos);
                first = !first;
            }
            return sb.toString();
        }
        else
        {
            return newSQL;
        }
    }

    /**
     * Closes the listed wrappers, then the driver statement; a repeated call returns after a
     * warning and does nothing else.
     */
    public void close() throws SQLException 
	{
        if(isClosed)
		{
            if(connection.connectionDebug.check(5))
            {
                DebugOutput.log(connection.connectionDebug, 5, "warning: STMT ALREADY CLOSED for ID: " + connection);
            }
            return;
        }
        isClosed = true;

        // Runs before any result set or driver close, so it happens even if those throw.
        connection.removeStatement(this);
        try
		{
            if(outstandingRs != null)
			{
                // The list is detached first, so any removeFromRsList call made while a wrapper
                // closes sees null and leaves the list being iterated untouched.
                List rsList = outstandingRs;
                outstandingRs = null;
                Iterator it = rsList.iterator();
                while(it.hasNext())
                {
                    MapleResultSet tmpRs = (MapleResultSet)it.next();
                    try 
					{
                        // Any wrapper still listed here was not closed by its user. Its close
                        // errors are ignored so that the remaining wrappers and the driver
                        // statement still close.
                        if(connection.connectionDebug.check(5)) 
						{
                            DebugOutput.log(connection.connectionDebug, 5,
								"WARNING: Result set not closed? for ID: " + connection + " Developers Please fix this");
                        }
                        tmpRs.close();
                    }
                    catch(SQLException sqe)
                    {
                    }
                }
            }
            statement.close();
        }
        catch(SQLException e)
		{
            if(connection.connectionDebug.check(5)) 
			{
                DebugOutput.log(connection.connectionDebug, 5,
                    (new StringBuffer("Statement:")).append(this).append(" (").append(connection).append(") close exception= ")
                    .append(e).toString());
                connection.connectionDebug.exception(e);
            }
            // isClosed is already true, so a later close call will not try the driver again.
            throw e;
        }
    }

    public int getMaxFieldSize() throws SQLException {
        return statement.getMaxFieldSize();
    }

    public void setMaxFieldSize(int max) throws SQLException {
        statement.setMaxFieldSize(max);
    }

    public int getMaxRows() throws SQLException {
        return statement.getMaxRows();
    }

    public void setMaxRows(int max) throws SQLException {
        statement.setMaxRows(max);
    }

    public void setEscapeProcessing(boolean enable) throws SQLException {
        statement.setEscapeProcessing(enable);
    }

    public int getQueryTimeout() throws SQLException {
        return statement.getQueryTimeout();
    }

    public void setQueryTimeout(int seconds) throws SQLException {
        statement.setQueryTimeout(seconds);
    }

    public void cancel() throws SQLException {
        statement.cancel();
    }

    public SQLWarning getWarnings() throws SQLException {
        return statement.getWarnings();
    }

    public void clearWarnings() throws SQLException {
        statement.clearWarnings();
    }

    public void setCursorName(String name) throws SQLException {
        statement.setCursorName(name);
    }

    /**
     * Returns the driver's flag for whether the first result is a result set; clearing resultSet
     * makes a later getResultSet ask the driver for this statement's result.
     */
    public boolean execute(String sql) throws SQLException 
	{
        lastSql = sql;
        resultSet = null;
        // This level-5 log is written without the debugEnabled test used for the detailed log
        // below.
        DebugOutput.log(connection.connectionDebug, 5, (new StringBuffer()).append("EXECUTE(string)").append(sql).toString());
        if(DebugOutput.debugEnabled && connection.connectionDebug.check(15)) 
		{
            DebugOutput.log(connection.connectionDebug, 15,
                (new StringBuffer("Statement:")).append(this).append(" (").append(connection).append(") execute:\n Query= ")
                .append(sql).toString());
        }
        boolean retVal = false;
        try 
		{
            if(MxCMS.isOracle())
            {
                int index = sql.lastIndexOf(';');
                if((sql.length() - 1) == index)
                {
                    retVal = statement.execute(sql.substring(0, index));
                }
                else
                {
                    retVal = statement.execute(sql);
                }
            }
            else if(MxCMS.isMsSQL())
            {
                sql = prefixQuotedEntries(sql);
                retVal = statement.execute(sql);
            }
            else
            {
                retVal = statement.execute(sql);
            }
        }
        catch(SQLException e) 
		{
            if(DebugOutput.debugEnabled && connection.connectionDebug.check(5)) 
			{
                DebugOutput.log(connection.connectionDebug, 5,
                    (new StringBuffer("Statement:")).append(this).append(" (").append(connection).append(") execute exception= ")
                    .append(e).append("\n   ").append(sql).toString());
                connection.connectionDebug.exception(e);
            }
            checkExceptionForDisconnect(e);
			throw e;
        }
        return retVal;
    }

    /**
     * SQLSTATE class 08 is the standard connection-exception class, and only the exception and its
     * first chained next exception are examined. The PostgreSQL test matches driver message text
     * instead, and the two tests run independently of each other.
     */
    private void checkExceptionForDisconnect(SQLException sqle)
    {
        SQLException nested = sqle.getNextException();
        if((sqle.getSQLState() != null && sqle.getSQLState().startsWith("08")) ||
            (nested != null && nested.getSQLState() != null && nested.getSQLState().startsWith("08")))
        {
            connection.connectionDebug.log(2, "Looks like we got a disconnect " + sqle.getSQLState());
            DatabaseManager.dbConnectionError(sqle);
        }

        if(MxCMS.isPostgreSQL())
        {
            String msg = sqle.getMessage();
            if(msg != null && msg.indexOf("backend has broken the connection") != -1)
            {
                connection.connectionDebug.log(2, "Looks like we got a disconnect " + msg);
                DatabaseManager.dbConnectionError(sqle);
            }
        }
    }

    /**
     * Returns null until one of executeQuery, executeUpdate(String) or execute(String) has run.
     */
    public String getLastSql()
    {
        return lastSql;
    }

    /**
     * Returns the wrapper cached by executeQuery or an earlier call if there is one; otherwise it
     * wraps the driver's current result and always lists it for close. When debugEnabled is set,
     * each call prints a warning to standard output, and at debug level 2 also dumps the stack.
     */
    public ResultSet getResultSet() throws SQLException 
	{
        if(DebugOutput.debugEnabled) 
		{
            System.out.println("DO NOT USE THE getResultSet() METHOD IT IS BUGGY (JDBC-ODBC) turn on db con debugs to level 2 for more info");
            if(connection.connectionDebug.check(2)) 
			{
                DebugOutput.log(connection.connectionDebug, 2, "Statement:getResultSet called!! from ");
                Thread.dumpStack();
            }
        }
        if(resultSet != null) 
		{
            return resultSet;
        }
        try
		{
            ResultSet rs = null;
            rs = statement.getResultSet();
            if(rs != null) 
			{
                resultSet = new MapleResultSet(rs, this, connection);
                addToRsList(resultSet);
            }
        }
        catch(SQLException sqle)
		{
            throw sqle;
        }
        return resultSet;
    }

    public int getUpdateCount() throws SQLException {
        return statement.getUpdateCount();
    }

    public boolean getMoreResults() throws SQLException {
        return statement.getMoreResults();
    }

    public void setFetchDirection(int direction) throws SQLException {
        statement.setFetchDirection(direction);
    }

    public int getFetchDirection() throws SQLException {
        return statement.getFetchDirection();
    }

    public void setFetchSize(int rows) throws SQLException {
        statement.setFetchSize(rows);
    }

    public int getFetchSize() throws SQLException {
        return statement.getFetchSize();
    }

    public int getResultSetConcurrency() throws SQLException {
        return statement.getResultSetConcurrency();
    }

    public int getResultSetType() throws SQLException {
        return statement.getResultSetType();
    }

    /**
     * Only the MS SQL literal rewrite is applied to batched text; the Oracle semicolon trim done
     * by the execute methods is not.
     */
    public void addBatch(String sql) throws SQLException {
        if(MxCMS.isMsSQL())
        {
            sql = prefixQuotedEntries(sql);
        }
        statement.addBatch(sql);
    }

    public void clearBatch() throws SQLException {
        statement.clearBatch();
    }

    /**
     * Returns the driver's per-statement counts unchanged; failures are logged at debug level 5,
     * checked for a disconnect and rethrown.
     */
    public int[] executeBatch() throws SQLException { 
        DebugOutput.log(connection.connectionDebug, 5, "EXECUTEBATCH");
        try {
            return statement.executeBatch();
        } catch(SQLException e) {
            if(DebugOutput.debugEnabled && connection.connectionDebug.check(5)) {
                DebugOutput.log(connection.connectionDebug, 5,
                    (new StringBuffer("Statement:")).append(this).append(" (").append(connection).append(") execute exception= ")
                    .append(e).toString());
                connection.connectionDebug.exception(e);
            }
            checkExceptionForDisconnect(e);
	    throw e;
        }
    }

    /**
     * Returns the MapleConnection given to the constructor rather than the driver statement's
     * connection.
     */
    public Connection getConnection() throws SQLException {
        return connection;
    }

    public boolean getMoreResults(int current) throws SQLException {
        return statement.getMoreResults(current);
    }

    public ResultSet getGeneratedKeys() throws SQLException {
        return statement.getGeneratedKeys();
    }

    /**
     * Unlike executeUpdate(String), this overload and the other key, index and name overloads do
     * not set lastSql; the same rewrites apply and the driver's result is returned directly.
     */
    public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
        DebugOutput.log(connection.connectionDebug, 5, (new StringBuffer()).append("EXECUTEUPdate(string,int)").append(sql).toString());
        try {
            if(MxCMS.isOracle())
            {
                int index = sql.lastIndexOf(';');
                if((sql.length() - 1) == index)
                {
                    return statement.executeUpdate(sql.substring(0, index), autoGeneratedKeys);
                }
                else
                {
                    return statement.executeUpdate(sql, autoGeneratedKeys);
                }
            }
            else if(MxCMS.isMsSQL())
            {
                sql = prefixQuotedEntries(sql);
                return statement.executeUpdate(sql, autoGeneratedKeys);
            }
            else
            {
                return statement.executeUpdate(sql, autoGeneratedKeys);
            }
        }
        catch(SQLException e) {
            if(DebugOutput.debugEnabled && connection.connectionDebug.check(5)) {
                DebugOutput.log(connection.connectionDebug, 5,
                    (new StringBuffer("Statement:")).append(this).append(" (").append(connection).append(") execute exception= ").append(e)
                    .append("\n   ").append(sql).toString());
                connection.connectionDebug.exception(e);
            }
            checkExceptionForDisconnect(e);
	    throw e;
        }
    }

    /**
     * columnIndexes go to the driver as given; only sql is rewritten.
     */
    public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
        DebugOutput.log(connection.connectionDebug, 5,
		(new StringBuffer()).append("EXECUTE(string, int[]").append(sql).toString());
        try {
            if(MxCMS.isOracle())
            {
                int index = sql.lastIndexOf(';');
                if((sql.length() - 1) == index)
                {
                return statement.executeUpdate(sql.substring(0, index), columnIndexes);
                }
                else
                {
                    return statement.executeUpdate(sql, columnIndexes);
                }
            }
            else if(MxCMS.isMsSQL())
            {
                sql = prefixQuotedEntries(sql);
                return statement.executeUpdate(sql, columnIndexes);
            }
            else
            {
                return statement.executeUpdate(sql, columnIndexes);
            }
        } catch(SQLException e) {
            if(DebugOutput.debugEnabled && connection.connectionDebug.check(5)) {
                DebugOutput.log(connection.connectionDebug, 5,
                    (new StringBuffer("Statement:")).append(this).append(" (").append(connection).append(") execute exception= ").append(e)
                    .append("\n   ").append(sql).toString());
                connection.connectionDebug.exception(e);
            }
            checkExceptionForDisconnect(e);
	    throw e;
        }
    }

    /**
     * columnNames go to the driver as given; the rewrite and error handling match the int[]
     * overload.
     */
    public int executeUpdate(String sql, String[] columnNames) throws SQLException {
        DebugOutput.log(connection.connectionDebug, 5, (new StringBuffer()).append("EXECUTEUPdate(String").append(sql).toString());
        try {
            if(MxCMS.isOracle())
            {
                int index = sql.lastIndexOf(';');
                if((sql.length() - 1) == index)
                {
                    return statement.executeUpdate(sql.substring(0, index), columnNames);
                }
                else
                {
                    return statement.executeUpdate(sql, columnNames);
                }
            }
            else if(MxCMS.isMsSQL())
            {
                sql = prefixQuotedEntries(sql);
                return statement.executeUpdate(sql, columnNames);
            }
            else
            {
                return statement.executeUpdate(sql, columnNames);
            }
        } catch(SQLException e) {
            if(DebugOutput.debugEnabled && connection.connectionDebug.check(5)) {
                DebugOutput.log(connection.connectionDebug, 5,
                    (new StringBuffer("Statement:")).append(this).append(" (").append(connection).append(") execute exception= ").append(e)
                    .append("\n   ").append(sql).toString());
                connection.connectionDebug.exception(e);
            }
            checkExceptionForDisconnect(e);
	    throw e;
        }
    }

    /**
     * Clears resultSet like execute(String), so getResultSet asks the driver next, but lastSql is
     * not updated.
     */
    public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
        resultSet = null;
        DebugOutput.log(connection.connectionDebug, 5,
		(new StringBuffer()).append("EXECUTE(string, int").append(sql).toString());
        try {
            if(MxCMS.isOracle())
            {
                int index = sql.lastIndexOf(';');
                if((sql.length() - 1) == index)
                {
                    return statement.execute(sql.substring(0, index), autoGeneratedKeys);
                }
                else
                {
                    return statement.execute(sql, autoGeneratedKeys);
                }
            }
            else if(MxCMS.isMsSQL())
            {
                sql = prefixQuotedEntries(sql);
                return statement.execute(sql, autoGeneratedKeys);

            }
            else
            {
                return statement.execute(sql, autoGeneratedKeys);
            }
        } catch(SQLException e) {
            if(DebugOutput.debugEnabled && connection.connectionDebug.check(5)) {
                DebugOutput.log(connection.connectionDebug, 5,
                    (new StringBuffer("Statement:")).append(this).append(" (").append(connection).append(") execute exception= ").append(e)
                    .append("\n   ").append(sql).toString());
                connection.connectionDebug.exception(e);
            }
            checkExceptionForDisconnect(e);
	    throw e;
        }
    }

    public boolean execute(String sql, int[] columnIndexes) throws SQLException {
        resultSet = null;
        DebugOutput.log(connection.connectionDebug, 5,
		(new StringBuffer()).append("EXECUTE(string, int[])").append(sql).toString());
        try {
            if(MxCMS.isOracle())
            {
                int index = sql.lastIndexOf(';');
                if((sql.length() - 1) == index)
                {
                    return statement.execute(sql.substring(0, index), columnIndexes);
                }
                else
                {
                    return statement.execute(sql, columnIndexes);
                }
            }
            else if(MxCMS.isMsSQL())
            {
                sql = prefixQuotedEntries(sql);
                return statement.execute(sql, columnIndexes);

            }
            else
            {
                return statement.execute(sql, columnIndexes);
            }
        } catch(SQLException e) {
            if(DebugOutput.debugEnabled && connection.connectionDebug.check(5)) {
                DebugOutput.log(connection.connectionDebug, 5,
                    (new StringBuffer("Statement:")).append(this).append(" (").append(connection).append(") execute exception= ")
                    .append(e).append("\n   ").append(sql).toString());
                connection.connectionDebug.exception(e);
            }
            checkExceptionForDisconnect(e);
	    throw e;
        }
    }

    /**
     * Same flow as the other execute overloads, with columnNames passed through as given.
     */
    public boolean execute(String sql, String[] columnNames) throws SQLException {
        resultSet = null;
        DebugOutput.log(connection.connectionDebug, 5,
		(new StringBuffer()).append("EXECUTE(string, string[])").append(sql).toString());
        try {
            if(MxCMS.isOracle())
            {
                int index = sql.lastIndexOf(';');
                if((sql.length() - 1) == index)
                {
                    return statement.execute(sql.substring(0, index), columnNames);
                }
                else
                {
                    return statement.execute(sql, columnNames);
                }
            }
            else if(MxCMS.isMsSQL())
            {
                sql = prefixQuotedEntries(sql);
                return statement.execute(sql, columnNames);

            }
            else
            {
                return statement.execute(sql, columnNames);
            }
        } catch(SQLException e) {
            if(DebugOutput.debugEnabled && connection.connectionDebug.check(5)) {
                DebugOutput.log(connection.connectionDebug, 5,
                    (new StringBuffer("Statement:")).append(this).append(" (").append(connection).append(") execute exception= ").append(e).append(
					"\n   ").append(sql).toString());
                connection.connectionDebug.exception(e);
            }
            checkExceptionForDisconnect(e);
	    throw e;
        }
    }

    public int getResultSetHoldability() throws SQLException {
        return statement.getResultSetHoldability();
    }

    /**
     * Reports the wrapper's own flag, set at the start of close, without asking the driver.
     */
    public boolean isClosed() throws SQLException {
        return isClosed;
    }

    public void setPoolable(boolean poolable) throws SQLException {
        statement.setPoolable(poolable);
    }

    public boolean isPoolable() throws SQLException {
        return statement.isPoolable();
    }

    public void closeOnCompletion() throws SQLException {
        statement.closeOnCompletion();
    }

    public boolean isCloseOnCompletion() throws SQLException {
        return statement.isCloseOnCompletion();
    }

    /**
     * A request for a type this wrapper implements, such as Statement, returns the wrapper itself;
     * any other type is resolved by the driver statement.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        return iface.isInstance(this) ? iface.cast(this) : statement.unwrap(iface);
    }

    /**
     * Mirrors unwrap: true for types this wrapper implements, otherwise the driver statement
     * decides.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this) || statement.isWrapperFor(iface);
    }
}
