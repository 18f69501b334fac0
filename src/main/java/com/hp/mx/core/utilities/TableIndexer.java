package com.hp.mx.core.utilities;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Hands out unique keys, one sequence per index name.  The last key given of each index is
 * kept in the tableIndexes table (indexName, lastIndex), so keys stay unique across restarts
 * and across the processes that share the database.  Each change runs in its own transaction
 * that locks the row of the index.
 */
public class TableIndexer {
  static DebugSubsystem indexDebug = DebugOutput.getDebugSubsystem("TableIndexer");

  private static final String SELECT_SQL =
      "select lastIndex from tableIndexes where indexName = ?";
  /**
   * The floor is applied and 1 is added in one statement, under the row lock of the update. With
   * lastIndex 5 and floor 10 the new value is 11; with lastIndex 12 it is 13.
   */
  private static final String NEXT_SQL =
      "update tableIndexes set lastIndex = (case when lastIndex < ? then ? else lastIndex end) + 1 where indexName = ?";
  /**
   * This only ever raises the value. A row already at or above the value counts as 0 rows updated,
   * the same as a missing row.
   */
  private static final String RAISE_SQL =
      "update tableIndexes set lastIndex = ? where indexName = ? and lastIndex < ?";
  private static final String INSERT_SQL =
      "insert into tableIndexes (indexName, lastIndex) values (?, ?)";

  // All methods are static.
  private TableIndexer() {
  }

  /**
   * Gives the next key of an index, starting with 1 for a new index.
   *
   * @param indexName the name of the index
   * @return the key
   */
  public static int getNextIndex(String indexName) {
    // A floor of 0 makes a new index start at 1, because the first row is inserted with floor + 1.
    return getNextIndex(indexName, 0);
  }

  /**
   * Gives the next key of an index that is also greater than a floor, for an index whose keys
   * are already used up to the floor.
   *
   * @param indexName the name of the index
   * @param floor the highest key that is already used
   * @return the key
   */
  public static synchronized int getNextIndex(String indexName, int floor) {
    // synchronized only orders callers within this process. Other processes are kept apart by the
    // row lock that the update takes.
    Connection c = null;
    boolean autoCommit = true;
    try {
      c = DatabaseManager.getDefaultDatabase().getConnection("TableIndexer.getNextIndex");
      if (c == null)
        throw new SQLException("no database connection");
      // The former autocommit mode is kept so that release() can give the connection back as it
      // came.
      autoCommit = c.getAutoCommit();
      c.setAutoCommit(false);
      // The update runs first so that this transaction holds the row lock until commit. No other
      // process can then take the same key between this step and the read.
      int updated = update(c, NEXT_SQL, new Object[] { new Integer(floor), new Integer(floor), indexName });
      if (updated == 0)
        insertOrRetry(c, indexName, floor + 1, NEXT_SQL, new Object[] { new Integer(floor), new Integer(floor), indexName });
      // The read runs in the same transaction, under the lock, so it returns the value this call
      // has just set.
      int key = read(c, indexName);
      c.commit();
      if (indexDebug.check(20))
        DebugOutput.log(indexDebug, 20, "TableIndexer: " + indexName + " -> " + key);
      return key;
    } catch (SQLException e) {
      // Everything is rolled back, and the caller gets an unchecked IllegalStateException instead
      // of a key.
      rollback(c);
      DebugOutput.log(indexDebug, 1, "TableIndexer: cannot get the next key of " + indexName + ": " + e);
      throw new IllegalStateException("Cannot get the next key of index " + indexName + ": " + e);
    } finally {
      // This runs on success and on failure alike, so the connection always goes back to the
      // database manager.
      release(c, autoCommit);
    }
  }

  /**
   * Makes sure an index exists and that the keys it gives are greater than a value, for an
   * index whose keys are already used up to that value.  An index that is already past the
   * value is left as it is.
   *
   * @param indexName the name of the index
   * @param lastUsed the highest key that is already used
   */
  public static synchronized void createNewIndex(String indexName, int lastUsed) {
    Connection c = null;
    boolean autoCommit = true;
    try {
      c = DatabaseManager.getDefaultDatabase().getConnection("TableIndexer.createNewIndex");
      if (c == null)
        throw new SQLException("no database connection");
      autoCommit = c.getAutoCommit();
      c.setAutoCommit(false);
      Object[] raise = new Object[] { new Integer(lastUsed), indexName, new Integer(lastUsed) };
      // 0 rows can mean either that the row is missing or that it is already at or above lastUsed.
      // The read tells these two apart.
      if (update(c, RAISE_SQL, raise) == 0) {
        try {
          // The read serves only as a test: it throws when the row is missing, and a row that is
          // found is left unchanged.
          read(c, indexName);
        } catch (SQLException missing) {
          // A new row starts at lastUsed, so the next getNextIndex gives lastUsed + 1.
          insertOrRetry(c, indexName, lastUsed, RAISE_SQL, raise);
        }
      }
      c.commit();
    } catch (SQLException e) {
      rollback(c);
      DebugOutput.log(indexDebug, 1, "TableIndexer: cannot set up index " + indexName + ": " + e);
      throw new IllegalStateException("Cannot set up index " + indexName + ": " + e);
    } finally {
      release(c, autoCommit);
    }
  }

  /**
   * Adds the row of a new index.  When another process added it first, the insert fails and
   * the update is run again on that row.
   */
  private static void insertOrRetry(Connection c, String indexName, int value, String updateSql, Object[] updateParams)
      throws SQLException {
    try {
      update(c, INSERT_SQL, new Object[] { indexName, new Integer(value) });
    } catch (SQLException e) {
      // the failed insert ends the transaction on some databases: start again
      c.rollback();
      // With RAISE_SQL, 0 rows can also mean the row is already past the value. The read then only
      // checks that the row exists, and it throws to the caller if the row does not.
      if (update(c, updateSql, updateParams) == 0)
        read(c, indexName);   // fails if the row is still missing
    }
  }

  private static int update(Connection c, String sql, Object[] params) throws SQLException {
    PreparedStatement stmt = c.prepareStatement(sql);
    try {
      // JDBC parameter indexes start at 1.
      for (int i = 0; i < params.length; i++)
        stmt.setObject(i + 1, params[i]);
      return stmt.executeUpdate();
    } finally {
      stmt.close();
    }
  }

  private static int read(Connection c, String indexName) throws SQLException {
    PreparedStatement stmt = c.prepareStatement(SELECT_SQL);
    try {
      stmt.setString(1, indexName);
      ResultSet rs = stmt.executeQuery();
      try {
        // A missing row is reported as an SQLException, which createNewIndex relies on to spot a
        // new index.
        if (!rs.next())
          throw new SQLException("index " + indexName + " not found");
        return rs.getInt(1);
      } finally {
        rs.close();
      }
    } finally {
      stmt.close();
    }
  }

  private static void rollback(Connection c) {
    if (c != null) {
      try {
        c.rollback();
      } catch (SQLException e) {
        DebugOutput.log(indexDebug, 5, "TableIndexer: rollback failed: " + e);
      }
    }
  }

  private static void release(Connection c, boolean autoCommit) {
    if (c != null) {
      try {
        // Autocommit is set back before the connection is released, so its next user gets the mode
        // it had before.
        c.setAutoCommit(autoCommit);
      } catch (SQLException e) {
        DebugOutput.log(indexDebug, 5, "TableIndexer: cannot restore autocommit: " + e);
      }
      try {
        DatabaseManager.getDefaultDatabase().releaseConnection(c);
      } catch (SQLException e) {
        DebugOutput.log(indexDebug, 5, "TableIndexer: cannot release the connection: " + e);
      }
    }
  }
}
