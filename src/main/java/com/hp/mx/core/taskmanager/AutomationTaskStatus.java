/*
 * Stores, reads, counts, updates and deletes automation task result rows, one row per job, notice
 * and sub-type, using pooled JDBC connections from the default database. The instance fields hold
 * one row. writeTaskResults and updateTaskResults send the current fields, the three-argument
 * readTaskResults loads a row into this same object, and the list readers build a new object for
 * each row. The SQL differs by database kind in three places: the time function, Oracle's null
 * handling and the age test used when purging. Every database method catches and logs its own
 * exceptions, closes its statement and then gives the connection back to the pool.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.core.repository.MxPersistentObjectIfc;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxServerProperty;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * The persistence interface gets its category, key and attribute names from the constants below,
 * but the SQL statements name their table directly.
 */
public class AutomationTaskStatus implements MxPersistentObjectIfc
{
	/**
	 * One logger shared by all instances and by the static purge methods. The levels passed are 20
	 * for the per-write trace, 4 for statement failures and 1 for cleanup failures.
	 */
	protected static final DebugSubsystem myTaskDebug = new DebugSubsystem(AutomationTaskStatus.class);

	public static final String AUTOMATION_TASK_RESULTS_TABLE = "AutomationTaskResults"; // Returned by getCategoryName()
	public static final String AUTOMATION_TASK_RESULTS_KEY = "jobID and subTypeID and noticeID"; // Returned by getKeyName()
	/**
	 * Besides naming the persistent attributes, this array is the list of column names that
	 * isValidSortOrder accepts in an ORDER BY clause.
	 */
	public static final String [] AUTOMATION_TASK_RESULTS_ATTRIBS = {"jobID", "subTypeID", "systemName", "noticeID", "timeStamp", "exitCode", "status", "resourceID", "details"};
	
	protected String jobID;
	protected int subTypeID;
	protected int noticeID;
	protected String systemName;
	protected Date timeStamp;
	protected int exitCode;
	protected int status;
	protected String resourceID;
	protected String details;

	/**
	 * Values stored in subTypeID, numbered 1 to 10. Per the key string above, jobID, subTypeID and
	 * noticeID together identify a row.
	 */
	public static final int SUB_TYPE_ACTION_ON_EVENTS_PAGE	= 1;
	public static final int SUB_TYPE_ACTION_ON_EVENTS_MAIL		= 2;
	public static final int SUB_TYPE_ACTION_ON_EVENTS_APPLAUNCH= 3;
	public static final int SUB_TYPE_ACTION_ON_EVENTS_FORWARD	= 4;
	public static final int SUB_TYPE_ACTION_ON_EVENTS_ASSIGN	= 5;
	public static final int SUB_TYPE_ACTION_ON_EVENTS_CLEAR	= 6;
	public static final int SUB_TYPE_ACTION_ON_EVENTS_LOG		= 7;
	public static final int SUB_TYPE_ACTION_ON_EVENTS_NODEDISABLED	= 8;
	public static final int SUB_TYPE_ACTION_ON_EVENTS_OLD_EVENT		= 9;
	public static final int SUB_TYPE_ACTION_ON_EVENTS_WBEM			= 10;
	
	/**
	 * Used when a caller gives no sort order or one that fails isValidSortOrder.
	 */
	private static final String DEFAULT_SORT_ORDER = "jobID, systemName, noticeID, subTypeID";

	/**
	 * Copies each field through its getter. Date is mutable and only the reference is copied, so
	 * both objects share the same timeStamp instance.
	 */
	private AutomationTaskStatus(AutomationTaskStatus tStat) {
		this.jobID = tStat.getJobID();
		this.subTypeID = tStat.getSubTypeID();
		this.noticeID = tStat.getNoticeID();
		this.systemName = tStat.getSystemName();
		this.timeStamp = tStat.getTimeStamp();
		this.exitCode = tStat.getExitCode();
		this.status = tStat.getStatus();
		this.resourceID = tStat.getResourceID();
		this.details = tStat.getDetails();
	}

	public AutomationTaskStatus()
	{
		resetFields();
	}
	
	/**
	 * Strings start empty rather than null, so the trim() calls in writeTaskResults work on a
	 * freshly built object. timeStamp holds the construction time until a read replaces it.
	 */
	private void resetFields() {
		this.jobID        = "";
		this.subTypeID    = 0;
		this.noticeID     = 0;
		this.systemName   = "";
		this.timeStamp    = new Date();
		this.exitCode     = 0;
		this.status       = 0;
		this.resourceID   = "";
		this.details      = "";
	}
	
	public String getCategoryName()
	{
		return AUTOMATION_TASK_RESULTS_TABLE;
	}

	public String getKeyName()
	{
		return AUTOMATION_TASK_RESULTS_KEY;
	}

	public String[] getPersistentAttrs()
	{
		return AUTOMATION_TASK_RESULTS_ATTRIBS;
	}
	
	public String getDetails()
	{
		return this.details;
	}

	public int getExitCode()
	{
		return this.exitCode;
	}

	public String getJobID()
	{
		return this.jobID;
	}

	public int getNoticeID()
	{
		return this.noticeID;
	}

	public String getSystemName()
	{
		return this.systemName;
	}

	public String getResourceID()
	{
		return this.resourceID;
	}

	public int getStatus()
	{
		return this.status;
	}

	public int getSubTypeID()
	{
		return this.subTypeID;
	}	

	public Date getTimeStamp()
	{
		return this.timeStamp;
	}

	public void setSubTypeID(int subTypeID)
	{
		this.subTypeID = subTypeID;
	}
	
	public void setStatus(int status)
	{
		this.status = status;
	}
	
	public void setResourceID(String resourceID)
	{
		this.resourceID = resourceID;
	}
	
	public void setNoticeID(int noticeID)
	{
		this.noticeID = noticeID;
	}
	
	public void setSystemName(String systemName)
	{
		this.systemName = systemName;
	}

	public void setJobID(String jobID)
	{
		this.jobID = jobID;
	}

	public void setExitCode(int exitCode)
	{
		this.exitCode = exitCode;
	}

	public void setDetails(String details)
	{
		this.details = details;
	}

	public boolean writeTaskResults()
	{
		boolean dbstatus = true;
		Connection myConnection = null;
		ResultSet rSet = null;
		PreparedStatement stmt = null;
		boolean isInsert = false;
		// getDate() is the default time function, and PostgreSQL and Oracle use current_timestamp
		// instead. In both cases the database server, not the JVM, fills in the timestamp column.
		String dateStr = "getDate()";

		if(MxCMS.isPostgreSQL() || MxCMS.isOracle() ) {
			dateStr = "current_timestamp";
		} 

		try
		{
			// get a database connection from the connection pool
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("logAutomationTaskStatus");

			Timestamp currentTime = new Timestamp((new Date()).getTime());
			// The int fields are written into the SQL text as digits, while the four string fields
			// are bound as parameters 1 to 4 in the order jobID, systemName, resourceID, details.
			stmt = myConnection.prepareStatement("insert into hpmxAutomationTaskResults (jobID, " +
				"subTypeID,noticeID, systemName, timeStamp,exitCode, status,resourceID, details) " +
				"VALUES (?," + subTypeID + "," + noticeID +",?, " +
				dateStr + "," + exitCode + "," + status + ",?,?)");

			myTaskDebug.log(20, "logging error status of task "+details);

			// Strings are trimmed before they are stored. If any of these four fields is null,
			// trim() throws a NullPointerException, which the generic catch below turns into a
			// false result.
			stmt.setString(1, jobID.trim());
			stmt.setString(2, systemName.trim());
			stmt.setString(3, resourceID.trim());
			stmt.setString(4, details.trim());
			stmt.execute();
		}
		catch(SQLException sqle)
		{
			dbstatus = false;
			myTaskDebug.exception(sqle);
			myTaskDebug.log(4, "DatabaseError:" + getClass().getName()+ ".writeTaskResults() failed   " + sqle);
		}
		catch(Exception sqle)
		{
			dbstatus = false;
			myTaskDebug.exception(sqle);
			myTaskDebug.log(4, "DatabaseError:" + getClass().getName()+ ".writeTaskResults() failed   " + sqle);
		}
		finally
		{
			// The statement is closed before the connection goes back to the pool. The result set
			// is never opened here, so that check always finds null.
			try
			{
				if (rSet != null){
					rSet.close();
					rSet = null;
				}
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			}
			catch(Exception sqle)
			{
				// Failing to close also returns false, even when the insert itself went through.
				dbstatus = false;
				myTaskDebug.exception(sqle);
				myTaskDebug.log(1, "DatabaseError:" + getClass().getName()+ ".writeTaskResults() failed   " + sqle);
			}

			try
			{
				// release the connection
				DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			}
			catch(SQLException sqle)
			{
				dbstatus = false;
				myTaskDebug.exception(sqle);
				myTaskDebug.log(1, "DatabaseError:" + getClass().getName()+ ".writeTaskResults() releaseConnection failed   " + sqle);
			}
		}

		return dbstatus;
	}

	/**
	 * The SET values come from this object's fields, while the row to change is chosen by the
	 * three arguments. If no row matches, execute still succeeds and the method returns true.
	 */
	public boolean updateTaskResults(String pJobID, int pNoticeID, int pSubTypeID)
	{
		boolean dbstatus = true;
		Connection myConnection = null;
		ResultSet rSet = null;
		PreparedStatement stmt = null;
		boolean isInsert = false;
		String dateStr = "getDate()";

		if(MxCMS.isPostgreSQL() || MxCMS.isOracle() ) {
			dateStr = "current_timestamp";
		} 

		try
		{
			// get a database connection from the connection pool
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("logAutomationTaskStatus");

			Timestamp currentTime = new Timestamp((new Date()).getTime());
			stmt = myConnection.prepareStatement("UPDATE hpmxAutomationTaskResults " +
				" SET systemName=?,"+
				" timeStamp="+dateStr+","+
				" exitCode="+exitCode+","+
				" status="+status+","+
				" resourceID=?,"+
				" details=?"+
				" WHERE jobID=? AND"+
				" noticeID="+pNoticeID+" AND"+
				" subTypeID="+pSubTypeID);

			myTaskDebug.log(20, "logging error status of task "+details);

			// Unlike writeTaskResults, these values and pJobID are bound without trimming.
			stmt.setString(1, systemName);
			stmt.setString(2, resourceID);
			stmt.setString(3, details);
			stmt.setString(4, pJobID);
			stmt.execute();
		}
		catch(SQLException sqle)
		{
			dbstatus = false;
			myTaskDebug.exception(sqle);
			myTaskDebug.log(4, "DatabaseError:" + getClass().getName()+ ".updateTaskResults() failed   " + sqle);
		}
		catch(Exception sqle)
		{
			dbstatus = false;
			myTaskDebug.exception(sqle);
			myTaskDebug.log(4, "DatabaseError:" + getClass().getName()+ ".updateTaskResults() failed   " + sqle);
		}
		finally
		{
			try
			{
				if (rSet != null){
					rSet.close();
					rSet = null;
				}
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			}
			catch(Exception sqle)
			{
				dbstatus = false;
				myTaskDebug.exception(sqle);
				myTaskDebug.log(1, "DatabaseError:" + getClass().getName()+ ".updateTaskResults() failed   " + sqle);
			}

			try
			{
				// release the connection
				DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			}
			catch(SQLException sqle)
			{
				dbstatus = false;
				myTaskDebug.exception(sqle);
				myTaskDebug.log(1, "DatabaseError:" + getClass().getName()+ ".updateTaskResults() releaseConnection failed   " + sqle);
			}
		}

		return dbstatus;
	}

	/**
	 * Returns 0 both when no row matches and when any step fails, so a zero does not prove the row
	 * is absent. pJobID must be non-null, because trim() is called on it.
	 */
	public int getRecordCount(String pJobID, int pNoticeID, int pSubTypeID)
	{
		int count = 0;
		Connection myConnection = null;
		ResultSet rSet = null;
		PreparedStatement stmt = null;

		try
		{
			// get a database connection from the connection pool
			myConnection = DatabaseManager.getDefaultDatabase().getConnection(getClass().getName());

			stmt = myConnection.prepareStatement("SELECT COUNT(*) AS recCount "+
															" FROM hpmxAutomationTaskResults "+
															" WHERE jobID=? AND"+
															" noticeID="+pNoticeID+" AND"+
															" subTypeID="+pSubTypeID);
			stmt.setString(1, pJobID.trim());
			rSet = stmt.executeQuery();
			// COUNT(*) always returns exactly one row. The if only protects the getInt call.
			if(rSet.next())
				count = rSet.getInt("recCount");

			rSet.close();
			rSet = null;
		}
		catch(SQLException sqle)
		{
			myTaskDebug.exception(sqle);
			myTaskDebug.log(4, "DatabaseError:" + getClass().getName()+ ".readTaskResults() failed   " + sqle);
		}
		catch(Exception sqle)
		{
			myTaskDebug.exception(sqle);
			myTaskDebug.log(4, "DatabaseError:" + getClass().getName()+ ".readTaskResults() failed   " + sqle);
		}
		finally
		{
			try
			{
				if (rSet != null){
					rSet.close();
					rSet = null;
				}
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			}
			catch(Exception sqle)
			{
				myTaskDebug.exception(sqle);
				myTaskDebug.log(1, "DatabaseError:" + getClass().getName()+ ".readTaskResults() failed   " + sqle);
			}

			try
			{
				// release the connection
				DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			}
			catch(SQLException sqle)
			{
				myTaskDebug.exception(sqle);
				myTaskDebug.log(1, "DatabaseError:" + getClass().getName()+ ".readTaskResults() releaseConnection failed   " + sqle);
			}
		}

		return count;
	}

	/**
	 * Loads the matching row into this object's fields and returns this, or returns null when
	 * nothing matched. If several rows match, the loop keeps overwriting the fields, so the last
	 * row wins. With no match the fields keep their old values.
	 */
	public AutomationTaskStatus readTaskResults(String pJobID, int pNoticeID, int pSubTypeID)
	{
		Connection myConnection = null;
		ResultSet rSet = null;
		PreparedStatement stmt = null;
		boolean found = false;

			try
			{
				// get a database connection from the connection pool
				myConnection = DatabaseManager.getDefaultDatabase().getConnection(getClass().getName());

				// Oracle stores '' as NULL, so NVL(x, '') still gives null; the reads below take
				// null as "".
				if (MxCMS.isOracle()) {
					stmt = myConnection.prepareStatement("SELECT NVL(jobID, '') AS jobID, subTypeID,noticeID, NVL(systemName, '') AS systemName, timeStamp,exitCode, status,NVL(resourceID, '') AS resourceID, NVL(details, '') AS details"+
																	" FROM hpmxAutomationTaskResults "+
																	" WHERE jobID=? AND"+
																	" noticeID="+pNoticeID+" AND"+
																	" subTypeID="+pSubTypeID);
				} else {
					stmt = myConnection.prepareStatement("SELECT jobID, subTypeID,noticeID, systemName, timeStamp,exitCode, status,resourceID, details"+
																	" FROM hpmxAutomationTaskResults "+
																	" WHERE jobID=? AND"+
																	" noticeID="+pNoticeID+" AND"+
																	" subTypeID="+pSubTypeID);
				}
				// The job id is trimmed to match how writeTaskResults stores it.
				stmt.setString(1, pJobID.trim());
				rSet = stmt.executeQuery();

				while(rSet.next())
				{
					found = true;
					// Null string columns become "" here, which covers Oracle returning null for
					// empty text.
					this.jobID = trimOrEmpty(rSet.getString("jobID"));
					this.subTypeID = rSet.getInt("subTypeID");
					this.noticeID = rSet.getInt("noticeID");
					this.systemName = trimOrEmpty(rSet.getString("systemName"));
					this.timeStamp = rSet.getTimestamp("timeStamp");
					this.exitCode = rSet.getInt("exitCode");
					this.status = rSet.getInt("status");
					this.resourceID = trimOrEmpty(rSet.getString("resourceID"));
					this.details = trimOrEmpty(rSet.getString("details"));
				}

				rSet.close();
				rSet = null;
			}
			catch(SQLException sqle)
			{
				myTaskDebug.exception(sqle);
				myTaskDebug.log(4, "DatabaseError:" + getClass().getName()+ ".readTaskResults() failed   " + sqle);
			}
			catch(Exception sqle)
			{
				myTaskDebug.exception(sqle);
				myTaskDebug.log(4, "DatabaseError:" + getClass().getName()+ ".readTaskResults() failed   " + sqle);
			}
			finally
			{
				try
				{
					if (rSet != null){
						rSet.close();
						rSet = null;
					}
					if (stmt != null) {
						stmt.close();
						stmt = null;
					}
				}
				catch(Exception sqle)
				{
					myTaskDebug.exception(sqle);
					myTaskDebug.log(1, "DatabaseError:" + getClass().getName()+ ".readTaskResults() failed   " + sqle);
				}
		
				try
				{
					// release the connection
					DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
				}
				catch(SQLException sqle)
				{
					myTaskDebug.exception(sqle);
					myTaskDebug.log(1, "DatabaseError:" + getClass().getName()+ ".readTaskResults() releaseConnection failed   " + sqle);
				}
			}
		
		// found is set only inside the loop, so a query that throws before any row returns null,
		// even though some fields may already have been overwritten.
		if (found)
			return this;
		else
			return null;
	}

	/*
	 * read the list of all task results, for particular job
	 */
	public List readTaskResults(String pJobID) {
		// Uses the sort order jobID, systemName, noticeID, subTypeID.
		return readTaskResults(pJobID, DEFAULT_SORT_ORDER);
	}

	/*
	 * read the list of all task results, for particular job and in sorting order
	 */
	public List readTaskResults(String pJobID, String pSortOrder)
	{
		Vector taskResults = new Vector();
		Connection myConnection = null;
		ResultSet rSet = null;
		PreparedStatement stmt = null;
		boolean isInsert = false;

		// A sort order cannot be bound as a parameter, so it is joined into the SQL only after it
		// passes the column whitelist. For example, "exitCode DESC, noticeID" is kept, while "" or
		// "details;x" fall back to the default order.
		if(0 == pSortOrder.compareToIgnoreCase("") || !isValidSortOrder(pSortOrder)) {
			pSortOrder = DEFAULT_SORT_ORDER;
		}

		try
		{
			// get a database connection from the connection pool
			myConnection = DatabaseManager.getDefaultDatabase().getConnection(getClass().getName());

			if (MxCMS.isOracle()) {
				stmt = myConnection.prepareStatement("SELECT NVL(jobID, '') AS jobID, subTypeID, noticeID, NVL(systemName, '') AS systemName, timeStamp,exitCode, status, NVL(resourceID, '') AS resourceID, NVL(details, '') AS details"+
												" FROM hpmxAutomationTaskResults "+
												" WHERE jobID=?"+
												" ORDER BY "+pSortOrder);
			} else {
				stmt = myConnection.prepareStatement("SELECT jobID, subTypeID, noticeID, systemName, timeStamp,exitCode, status, resourceID, details"+
												" FROM hpmxAutomationTaskResults "+
												" WHERE jobID=?"+
												" ORDER BY "+pSortOrder);
			}
			// Unlike the single-row read, pJobID is bound without trimming here.
			stmt.setString(1, pJobID);
			rSet = stmt.executeQuery();

			while(rSet.next())
			{
				AutomationTaskStatus ts = new AutomationTaskStatus();
				// Strings are copied without trimOrEmpty, so on Oracle an empty column can come
				// back as null instead of "".
				ts.jobID = rSet.getString("jobID");
				ts.subTypeID = rSet.getInt("subTypeID");
				ts.noticeID = rSet.getInt("noticeID");
				ts.systemName = rSet.getString("systemName");
				ts.timeStamp = rSet.getTimestamp("timeStamp");
				ts.exitCode = rSet.getInt("exitCode");
				ts.status = rSet.getInt("status");
				ts.resourceID = rSet.getString("resourceID");
				ts.details = rSet.getString("details");
				
				taskResults.add(ts);
			}
			rSet.close();
			rSet = null;
		}
		catch(SQLException sqle)
		{
			myTaskDebug.exception(sqle);
			myTaskDebug.log(4, "DatabaseError:" + getClass().getName()+ ".readTaskResults() failed   " + sqle);
		}
		catch(Exception sqle)
		{
			myTaskDebug.exception(sqle);
			myTaskDebug.log(4, "DatabaseError:" + getClass().getName()+ ".readTaskResults() failed   " + sqle);
		}
		finally
		{
			try
			{
				if (rSet != null){
					rSet.close();
					rSet = null;
				}
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			}
			catch(Exception sqle)
			{
				myTaskDebug.exception(sqle);
				myTaskDebug.log(1, "DatabaseError:" + getClass().getName()+ ".readTaskResults() failed   " + sqle);
			}

			try
			{
				// release the connection
				DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			}
			catch(SQLException sqle)
			{
				myTaskDebug.exception(sqle);
				myTaskDebug.log(1, "DatabaseError:" + getClass().getName()+ ".readTaskResults() releaseConnection failed   " + sqle);
			}
		}

		// If a failure happens partway through, the rows read before it are still returned. A
		// failure before the query runs gives an empty list.
		return (taskResults);
	}

	private static String trimOrEmpty(String s)
	{
		// For example, null gives "" and "  srv1 " gives "srv1".
		return (s == null) ? "" : s.trim();
	}

	/**
	 * Splits the text on commas. Each term must be a column name from
	 * AUTOMATION_TASK_RESULTS_ATTRIBS, matched case-insensitively, optionally followed by ASC or
	 * DESC. For example, "timeStamp desc, jobID" passes, "timeStamp up" fails on the direction,
	 * and "jobID, " fails because the trailing empty term is not a known column.
	 */
	private static boolean isValidSortOrder(String sortOrder)
	{
		String[] terms = sortOrder.split(",");
		for (int i = 0; i < terms.length; i++) {
			String[] parts = terms[i].trim().split("\\s+");
			// With three or more words, for example "jobID DESC NULLS", the term is rejected.
			if (parts.length < 1 || parts.length > 2)
				return false;
			boolean known = false;
			for (int j = 0; j < AUTOMATION_TASK_RESULTS_ATTRIBS.length; j++) {
				if (AUTOMATION_TASK_RESULTS_ATTRIBS[j].equalsIgnoreCase(parts[0])) {
					known = true;
					break;
				}
			}
			if (!known)
				return false;
			if (parts.length == 2 && !parts[1].equalsIgnoreCase("ASC") && !parts[1].equalsIgnoreCase("DESC"))
				return false;
		}
		return true;
	}

	/**
	 *	Removes older then the retention period Job Status Information
	 *
	 *	@return true after attempting to remove the described object.
	 **/
	public static boolean removeOldResults ()
	{
		myTaskDebug.log(4,"Deleting old job results from hpmxAutomationTaskResults");
		//get the system configuration parameter: MX_JOB_MAX_COMPLETED_JOB_AGE
		MxServerProperty props = new MxServerProperty();
		// Retention period in days, taken from the server property MX_JOB_MAX_COMPLETED_JOB_AGE.
		int JOB_RETAIN_DAYS = props.getIntProperty("MX_JOB_MAX_COMPLETED_JOB_AGE");
		// Converts days to seconds for the PostgreSQL test, for example 30 × 86400 = 2,592,000.
		// int multiplication wraps for values above 24,855 days.
		final int JOB_RETAIN_SECONDS = JOB_RETAIN_DAYS*60*60*24;

		Connection myConnection = null;
		Statement stmt = null;
		String sqlcmd = "";

		try
		{
			// get a database connection from the connection pool
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("hpmxAutomationTaskStatus.removeOldStatus");

			stmt = myConnection.createStatement();
			// Each database compares age differently. PostgreSQL subtracts epoch seconds and
			// compares against the seconds value. SQL Server counts day boundaries with DATEDIFF.
			// Oracle takes the day count from the text form of the interval, up to its first
			// space. Other database kinds match none of these branches.
			if (MxCMS.isPostgreSQL())
				sqlcmd = "DELETE FROM hpmxAutomationTaskResults "+
					" WHERE date_part('epoch', CURRENT_TIMESTAMP)  - date_part('epoch', timestamp) > "+JOB_RETAIN_SECONDS;
			else if (MxCMS.isMsSQL())
				sqlcmd = "DELETE FROM hpmxAutomationTaskResults "+
					" WHERE DATEDIFF(day, timestamp, getdate())  > "+JOB_RETAIN_DAYS;
			else if (MxCMS.isOracle())
				sqlcmd = "DELETE FROM hpmxAutomationTaskResults "+
					" WHERE trunc(to_number(substr((CURRENT_TIMESTAMP - timestamp),1,instr((CURRENT_TIMESTAMP - timestamp),' '))))  > "+JOB_RETAIN_DAYS;

			// A single DELETE removes every expired row of every job. The number of deleted rows
			// is ignored.
			stmt.executeUpdate(sqlcmd);
			stmt.close();
			stmt = null;
		}
		catch(SQLException sqle)
		{
			myTaskDebug.exception(sqle);
			myTaskDebug.log(4, "DatabaseError:hpmxAutomationTaskStatus.removeOldStatus failed   " + sqle);
		}
		catch(Exception sqle)
		{
			myTaskDebug.exception(sqle);
			myTaskDebug.log(4, "DatabaseError:hpmxAutomationTaskStatus.removeOldStatus failed   " + sqle);
		}
		finally
		{
			try
			{
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			}
			catch(Exception sqle)
			{
				myTaskDebug.exception(sqle);
				myTaskDebug.log(1, "DatabaseError:hpmxAutomationTaskStatus.removeOldStatus failed   " + sqle);
			}

			try
			{
				// release the connection
				DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			}
			catch(SQLException sqle)
			{
				myTaskDebug.exception(sqle);
				myTaskDebug.log(1, "DatabaseError:hpmxAutomationTaskStatus.removeOldStatus releaseConnection failed   " + sqle);
			}
		}

		// Always true, whether the delete worked, failed or had no command to run.
		return (true);
	}


	/**
	 *	Removes all Job Status Information for specific jobID
	 * @param jobId - job ID to delete Status Information for.
	 *
	 *	@return true after attempting to remove the described object.
	 **/
	public static boolean removeOldResults (String jobId)
	{
		// Deletes every row of the given job regardless of age, with the job id bound as a
		// parameter rather than joined into the SQL.
		myTaskDebug.log(4,"Deleting old job results from hpmxAutomationTaskResults");

		Connection myConnection = null;
		PreparedStatement stmt = null;
		String sqlcmd = "";
		
		try
		{
			// get a database connection from the connection pool
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("hpmxAutomationTaskStatus.removeOldStatus");

			sqlcmd = "DELETE FROM hpmxAutomationTaskResults "+
				" WHERE jobId = ?";
			stmt = myConnection.prepareStatement(sqlcmd);
			stmt.setString(1, jobId);
			stmt.executeUpdate();
			stmt.close();
			stmt = null;
		}
		catch(SQLException sqle)
		{
			myTaskDebug.exception(sqle);
			myTaskDebug.log(4, "DatabaseError:hpmxAutomationTaskStatus.removeOldStatus failed   " + sqle);
		}
		catch(Exception sqle)
		{
			myTaskDebug.exception(sqle);
			myTaskDebug.log(4, "DatabaseError:hpmxAutomationTaskStatus.removeOldStatus failed   " + sqle);
		}
		finally
		{
			try
			{
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			}
			catch(Exception sqle)
			{
				myTaskDebug.exception(sqle);
				myTaskDebug.log(1, "DatabaseError:hpmxAutomationTaskStatus.removeOldStatus failed   " + sqle);
			}

			try
			{
				// release the connection
				DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			}
			catch(SQLException sqle)
			{
				myTaskDebug.exception(sqle);
				myTaskDebug.log(1, "DatabaseError:hpmxAutomationTaskStatus.removeOldStatus releaseConnection failed   " + sqle);
			}
		}

		// As with the age-based purge, failures are only logged, so callers cannot tell success
		// from failure by the return value.
		return (true);
	}
}
