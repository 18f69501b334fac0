/*
 * Runs a SQL string on the default database and copies every row into a Vector of Java values,
 * choosing each conversion by the column's JDBC type. The Vector of rows is wrapped in a
 * BrowserResultSet. The connection is released in the finally block whether the query succeeds or
 * throws, and SQL errors reach the caller unchanged.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.applet.browsersidedatabase.BrowserResultSet;
import com.hp.mx.utilities.MxCMS;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;

/**
 * Executes queries against the default database and returns the rows
 * as a BrowserResultSet.
 */

public class DatabaseQueryExecutor
{
  public DatabaseQueryExecutor(){}
 
  /**
   * The query text is executed exactly as given. The result holds one Vector per row, whose i-th
   * element is column i's value, and a query with no rows still returns a BrowserResultSet over an
   * empty Vector.
   */
  public static BrowserResultSet execute(String queryString)
    throws SQLException
  {
    BrowserResultSet resultSet = null;
    Connection connection = null;
    try {

      connection = DatabaseManager.getDefaultDatabase().getConnection("com.hp.mx.core.querymanager.criteria.DatabaseQueryExecutor:107");

      Statement stmt = connection.createStatement();
      ResultSet rs = stmt.executeQuery(queryString);
      Vector resultSetVector = new Vector(10);

      ResultSetMetaData metaData = rs.getMetaData();
      Object value;
      int trSz = 0;
      int orSz = 0;
      // Read once because metadata column indexes start at 1, which is why the column loop runs
      // from 1 to columnNum inclusive.
      int columnNum = metaData.getColumnCount();

      // Cycle thru the rows
      while(rs.next()) {
        // set up a row
        Vector rowData = new Vector(10);
        // cycle thru the columns in the row and build the row List of objects
        for (int i = 1; i <= columnNum; i++) {
          int curColType = metaData.getColumnType(i);
          
          String tmpS;
          Clob cl;

          switch (curColType){
            case Types.TINYINT:
            case Types.NUMERIC:
            case Types.INTEGER:
            case Types.SMALLINT:
              // On Oracle, integer-typed columns can hold values too large for getInt. When getInt
              // throws, the same column is read again with getLong, so such a cell becomes a Long
              // rather than an Integer.
              if (MxCMS.isOracle())
              {
	              try {
	                value = new Integer(rs.getInt(i));
	              }
	              catch(java.sql.SQLException sqle) { 
	                value = new Long(rs.getLong(i)); // Hacky code to handle the big values from Oracle
	              }
              }
              else
              {
                value = new Integer(rs.getInt(i));
              }
              break;
            // BIGINT always becomes a Long, on any database.
            case Types.BIGINT:
              value = new Long(rs.getLong(i));
              break;

            case Types.CHAR:
            case Types.VARCHAR:
            case -9: //nvarchar
              tmpS = rs.getString(i);
              // Example: "web01  " has length 7 and trims to "web01" of length 5. Since 5 < 7, the
              // trimmed text is rebuilt as its own String. A value with no surrounding blanks is
              // kept as returned.
              if (tmpS != null)
              {
                orSz = tmpS.length();
                value = tmpS.trim();
                trSz = ((String)value).length();
                if (trSz < orSz) value = new String((String)value);
              }
              else
                value = "";
              break;
              
            case Types.CLOB:
              cl = rs.getClob(i);
              if (cl != null)
              {
                  value = (cl.getSubString(1, (int)cl.length())).trim();
                  if (value == null)
                    value = new String();
                  
                value = rs.getString(i);
                
              } else {
                
                value = "";
              }
                
              value = rs.getString(i);
              break;
              
            // Returns the raw byte array, or null for SQL NULL.
            case Types.BINARY:
              value = rs.getBytes(i);
              break;

            case Types.TIMESTAMP:
            case Types.TIME:             
              // Time columns are read through the driver as a Timestamp; SQL NULL gives null.
              value = rs.getTimestamp(i);
              break;

            default:
              // Default to getting the object as a string.
              value = rs.getString(i);
          }
          rowData.addElement(value);
        }
        resultSetVector.addElement(rowData);
    }
      // Built only after all rows are read. If an exception is thrown earlier, no result set is
      // created and the exception propagates.
      resultSet = new BrowserResultSet(resultSetVector);
      rs.close();
      stmt.close();
    }
    catch (SQLException e) {
      throw e;
    }
    finally {
      // An error while releasing the connection is discarded, so it cannot replace the result or
      // the exception already thrown.
      try {
        if (connection != null)
          DatabaseManager.getDefaultDatabase().releaseConnection(connection);
      }
      catch (SQLException s) {
      }
    }

    // success, return the resultset.
    return (resultSet);
  }
}
