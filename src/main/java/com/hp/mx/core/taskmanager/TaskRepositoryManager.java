/*
 * Stores tasks, their schedules and time filters in the default database through JDBC, mostly with
 * SQL text built by concatenation. loadAllTasks reads every tasks row and, for each one, resolves
 * the tool, deserializes the XML configuration, reads the schedule with readSchedule and merges in
 * secure XML from getTaskSecureXmlData. insertTask and updateTask write the tasks row, plus the
 * schedule on the same connection, and then call writeToolData. writeToolData serializes the tool
 * parameters into the Configuration and SecureDataKeys columns, using a CLOB path on Oracle and a
 * prepared UPDATE on other databases. Apart from the two schedule writers, which use the caller's
 * connection, each method takes its own connection from DatabaseManager.getDefaultDatabase() and
 * releases it in a finally block.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.core.controllers.MxToolController;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.repository.MxDBOperationFailedException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseManagerInfo;
import com.hp.mx.database.MapleConnection;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;
import com.hp.mx.utilities.MxCMS;

import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import oracle.sql.CLOB;

/**
 * This is the database manager of the TaskRepository Provides a service for task APIs to store/remove/retrieve the tasks from db.
 * 
 */

public class TaskRepositoryManager {

	/**
	 * Logging channel shared by all instances; the per-row GUID trace in loadAllTasks is only
	 * built when check(15) passes.
	 */
	private static final DebugSubsystem myDebug = new DebugSubsystem(
			TaskRepositoryManager.class);

	/**
	 * Tool lookup service, fetched lazily for the first task row that reaches the tool lookup in
	 * loadAllTasks and reused for later rows; it stays null until then.
	 */
	private MxToolController myToolController = null;

	// /////////////////////////////////////////////////////////////////
	// TaskRepositoryManager class construction
	// /////////////////////////////////////////////////////////////////

	/**
	 * constructs a TaskRepositoryManager object
	 */

	protected TaskRepositoryManager() {
		// Do nothing
	}

	// /////////////////////////////////////////////////////////////////
	// Task API used by TaskController
	// /////////////////////////////////////////////////////////////////

	/**
	 * used by TaskController to load all tasks from database to initialize the
	 * taskcontroller
	 * 
	 * @return an ArrayList holding the tasks
	 * @throws MxDBOperationFailedException
	 *             on database error
	 */

	protected List loadAllTasks() throws MxDBOperationFailedException {
		// JDBC handles start as null so the finally block closes only what was actually opened.
		Statement stmt = null;
		ResultSet rs = null;
		Connection dbConn = null;

		List theLoadedTaskList = null;
		// The capacity of 15 is only a sizing hint; the list grows with the number of rows that
		// survive the tool lookup.
		theLoadedTaskList = new ArrayList(15);

		DatabaseManagerInfo dBInfo = null;
		String charSet = null;
		try {
			// The configured charset decides whether SQL Server text is re-decoded below. Any
			// failure while reading database.props falls back to "UTF-8", and that value turns the
			// re-decode on when the database is SQL Server.
			dBInfo = new DatabaseManagerInfo("database.props", false, false);
			charSet = dBInfo.getCharSet();
		} catch (Exception e) {
			charSet = "UTF-8";

		}

		try {
			// The label string is passed to the pool with the request; the connection stays open
			// for the whole row loop and is released in finally.
			dbConn = DatabaseManager.getDefaultDatabase().getConnection(
					"TaskRepositoryManager.loadAll()");
			stmt = dbConn.createStatement();
			// RTRIM strips trailing padding from the GUID so the 32-character check below sees the
			// real length; because that column is an expression, it is read by index 2 rather than
			// by name.
			rs = stmt
					.executeQuery("select taskKey, RTRIM(GUID), toolKey, configuration, "
							+ "Name, createdByUser, modifiedByUser, ownedByUser, createTime, lastEditTime, "
							+ "queryId, groupLUID, lastExecutedTime, runCount, sysDefined, languageStr "
							+ "from tasks  ");

			// Each row becomes one TaskObject. A row whose tool cannot be resolved is dropped by
			// continue and never added to the list.
			while (rs.next()) {
				// retrieve the basic task and fill in the data
				TaskObject theLoadedTask = new TaskObject();

				// The raw taskKey is used for the secure-data lookup below, while the schedule
				// lookup and the log messages use the key taken from the GUID.
				int taskId = rs.getInt("taskKey");

				// fill in the GUID info
				MxGUID theGuid;
				String mxGuidString = rs.getString(2);
				// Only a trimmed GUID of exactly 32 characters is accepted. A null or, for
				// example, a 31-character value gets a new GUID built from taskKey, which is
				// written straight back to the row through a second connection while this result
				// set is still open.
				if (mxGuidString == null
						|| mxGuidString.trim().length() != 32) {
					theGuid = MxGUID.getNewInstance(theLoadedTask, taskId);
					// A failure here throws MxDBOperationFailedException out of loadAllTasks and
					// abandons the whole load, not just this row.
					updateTheGuidOnly(taskId, theGuid);
					DebugOutput
							.log(myDebug,
									5,
									" created new GUID for task from existing taskId "
											+ theGuid);
				} else {
					// Parsed from the stored text; theGuid.getKey() is what the schedule lookup
					// and the fallback name use from here on.
					theGuid = new MxGUID(mxGuidString);
					if (myDebug.check(15))
						DebugOutput.log(myDebug, 15,
								"got GUIDString " + mxGuidString
										+ " taskID from GUID string is "
										+ theGuid.getKey());
				}

				// set the toolkey for the task
				int toolKey = rs.getInt("toolKey");
				try {
					// Any exception while building the id, fetching the controller, looking up the
					// tool or setting it counts as a missing tool. The GUID write-back above may
					// already have happened for a row that is then skipped.
					MxObjectID toolId = new MxObjectID(new MxTool(), toolKey);
					if (myToolController == null)
						myToolController = MxToolController.getDefaultController();
					MxTool foundTool = myToolController.getTool(toolId);
					theLoadedTask.setMxTool(foundTool);

				} catch (Exception ex) {
					DebugOutput
							.log(myDebug,
									5,
									"ERROR!! Tool not found when loading a task, task is not cached. toolID= "
											+ toolKey);
					// Skips the rest of this row, so no schedule or secure data is read for it.
					continue;
				}

				// configuration data
				try {
					String xmlStr;
					TaskUserParameters userParams = null;
					xmlStr = rs.getString("configuration");
					// SQL NULL, an empty string and a string of only whitespace all leave the task
					// with null tool parameters.
					if (rs.wasNull()) {
						theLoadedTask.setToolParameters(null);
					} else if (xmlStr == null || xmlStr.trim().length() == 0) {
						theLoadedTask.setToolParameters(null);
					} else {

						// re-decode the string as UTF-8 on SQL Server
						if ((MxCMS.isMsSQL() && charSet.equals("UTF-8"))) {
							// getBytes() encodes with the platform default charset, and the bytes
							// are then decoded again as UTF-8. The catch cannot fire, because
							// every Java platform supports UTF-8.
							try {
								xmlStr = new String(xmlStr.getBytes(), "UTF-8");
							} catch (UnsupportedEncodingException ex2) {

							}
						}

						try {
							// The XML must deserialize to a TaskUserParameters subtype; any other
							// type is logged at panic level with the XML at fine level, and the
							// task gets null parameters.
							Object rawUserConfigData = XeXmlHelper
									.XmlTojavaObject(xmlStr);

							// check this object is a properly
							// extended userConfigData object
							if (rawUserConfigData instanceof TaskUserParameters) {
								// Keeps the deserialized object as it is; the secure fields are
								// merged into it later in this loop.
								userParams = (TaskUserParameters) rawUserConfigData;
							} else {
								// not a throwable exception, just a reporter
								myDebug.panic("Task load: Id "
										+ theGuid.getKey()
										+ ", Problem converting configuration data "
										+ rawUserConfigData.getClass()
												.getName());
								myDebug.fine(xmlStr);
								userParams = null;
							}
							theLoadedTask.setToolParameters(userParams);

						} catch (XeXmlException e) {
							// some type of problem in configuration data
							myDebug.panic("Task load: Id "
									+ theGuid.getKey()
									+ ", Problem reading task configuration data, verify tool parameter XML version "
									+ e);
							myDebug.fine(xmlStr);
							// A parse failure is reported with the task key and the XML and leaves
							// this task without parameters, while the load continues with the
							// remaining fields.
							theLoadedTask.setToolParameters(null);
						}

					}
				} catch (NegativeArraySizeException naes) {
					myDebug.panic("Task load: Id " + theGuid.getKey()
							+ ", Problem reading configuration data " + naes);
					theLoadedTask.setToolParameters(null);

				}

				// build the MxObjectID for the task
				String taskName = rs.getString("Name").trim();
				// The object ID combines the GUID with a validated TaskName; the stored Name is
				// trimmed before validation.
				MxObjectID theObjectId = new MxObjectID();
				theObjectId.setGUID(theGuid);

				try {
					// A rejected name falls back to "task_" plus the GUID key, for example
					// "task_42" for key 42. If that is rejected too, the ID keeps no name.
					theObjectId.setObjectName(new TaskName(taskName));
				} catch (InvalidTaskNameException tne) {
					DebugOutput.log(myDebug, 5,
							"Task load: Id " + theGuid.getKey()
									+ " task name is bad " + tne);
					try {
						theObjectId.setObjectName(new TaskName("task_"
								+ theGuid.getKey()));
					} catch (InvalidTaskNameException ex1) {
						// ignored, fallback name is left unset
					}
				}
				theLoadedTask.setObjectID(theObjectId);

				// modifiedByUser is read back as stored; insertTask writes the creator into it.
				theLoadedTask.setCreatedBy(rs.getString("createdByUser").trim());
				theLoadedTask
						.setModifiedBy(rs.getString("modifiedByUser").trim());
				theLoadedTask.setTaskOwner(rs.getString("ownedByUser").trim());
				// Both times are stored as epoch milliseconds in numeric columns.
				theLoadedTask.setCreatedTime(rs.getLong("createTime"));
				theLoadedTask.setModifiedTime(rs.getLong("lastEditTime"));

				// set the queryId
				theLoadedTask.setQueryId(rs.getInt("queryId"));

				// set the groupLUID
				theLoadedTask.setGroupLUID(rs.getLong("groupLUID"));

				// set the last run time store date is in GMT
				long lastRunTimeMilli = rs.getLong("lastExecutedTime");
				// lastExecutedTime is epoch milliseconds interpreted in GMT. A stored 0, which
				// insertTask writes and updateTask writes for a null run time, becomes a calendar
				// at 1970-01-01 00:00 GMT rather than null.
				Calendar lastRunTime = Calendar.getInstance(TimeZone
						.getTimeZone("GMT"));
				lastRunTime.setTimeInMillis(lastRunTimeMilli);
				theLoadedTask.setLastRunTime(lastRunTime);

				// set the runcount
				theLoadedTask.setRunCount(rs.getInt("runCount"));

				// set the system defined flag
				int sysDefFlag = rs.getInt("sysDefined");
				// Any positive value means system defined, while zero or a negative value means
				// not; insertTask only ever writes 1 or 0.
				if (sysDefFlag > 0) {
					theLoadedTask.setIsSystemDefined(true);
				} else {
					theLoadedTask.setIsSystemDefined(false);
				}

				// load locale information
				String taskLangStr = rs.getString("languageStr");
				// The string has the Locale.toString() form that insertTask and updateTask write.
				// "en_US" gives Locale("en","US"), "fr" gives Locale("fr") and "de_DE_EURO" gives
				// all three parts. StringTokenizer skips empty tokens, so "_US" yields language
				// "US", and any tokens after the third are ignored.
				if (taskLangStr != null && taskLangStr.length() > 0) {

					// this string is in <language>_<country>_<Variant>
					// format
					// use string tokenizer to separate the language country
					// and variant and create a locale from each other

					StringTokenizer strtok = new StringTokenizer(taskLangStr,
							"_");

					String taskLang = "";
					String langCountry = "";
					String langVarient = "";
					// Starts from the JVM default, although a non-empty string always supplies at
					// least a language token.
					Locale taskLocale = Locale.getDefault();

					if (strtok.hasMoreElements()) {
						taskLang = strtok.nextToken();
						// Language
						taskLocale = new Locale(taskLang);
					}

					if (strtok.hasMoreElements()) {
						langCountry = strtok.nextToken();
						// Language and Country
						taskLocale = new Locale(taskLang, langCountry);
					}

					if (strtok.hasMoreElements()) {
						langVarient = strtok.nextToken();
						// Language and Country with Varient
						taskLocale = new Locale(taskLang, langCountry,
								langVarient);
					}

					// A locale the task refuses is only logged, and the task keeps whatever locale
					// it already had.
					try {
						theLoadedTask.setTaskLocale(taskLocale);
					} catch (Exception ex) {
						myDebug.exception(ex);
					}
				} else {
					// set the default local
					theLoadedTask.setTaskLocale(Locale.getDefault());
				}
				// read in the schedule
				ScheduleObject theSchedule = readSchedule(theGuid.getKey());
				// readSchedule opens its own connection for each task and returns a default
				// ScheduleObject, without setIsLoaded, when there is no schedule row or the SQL
				// fails, so the task never gets a null schedule from it.
				theLoadedTask.setSchedule(theSchedule);
				// The task is added before the secure merge; the merge replaces the parameters on
				// this same object, so the list entry reflects it.
				theLoadedTaskList.add(theLoadedTask);

				// read in secure data info
				String xmlStr = getTaskSecureXmlData(taskId);
				try {
					// Secure data is merged only into existing configuration parameters; a task
					// whose configuration was missing or unreadable gets no secure data even if
					// the column holds some.
					if (xmlStr != null && !xmlStr.equals("")
							&& theLoadedTask.getToolParameters() != null) {

						// add the data to the TaskUserParameters info
						TaskUserParameters obj = theLoadedTask
								.getToolParameters();
						// XmlTojavaSecureObjectAdd returns the combined object, which is cast
						// back. An XML failure is logged, and the task keeps its parameters
						// without the secure values.
						obj = (TaskUserParameters) XeXmlHelper
								.XmlTojavaSecureObjectAdd(obj, xmlStr);
						theLoadedTask.setToolParameters(obj);
					}
				} catch (XeXmlException e) {
					myDebug.panic("XML exception on secure data read: ");
					myDebug.exception(e);
				}

			}// END WHILE NEXT

			// Returning from inside try still runs the finally block, which closes the cursor and
			// releases the connection.
			return theLoadedTaskList;
		} catch (SQLException sqle) {
			myDebug.error("read/load task  exception is: ");
			myDebug.exception(sqle);
			// Only SQLExceptions are wrapped, here with code 5, which loadTimeFilters uses too;
			// runtime exceptions from a row propagate unwrapped.
			MxDBOperationFailedException perEx = new MxDBOperationFailedException(
					5, sqle);
			throw perEx;
		} finally {
			// Close failures are swallowed. If rs.close throws, stmt.close is skipped, but the
			// connection is still released because that step has its own try.
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
			} catch (SQLException s) {
				// do nothing
			} // end finally
			// Runs even when getConnection failed, so releaseConnection can receive null here.
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection(dbConn);
			} catch (SQLException s) {
				// do nothing
			}
		}
	}

	// ///////////////////////////////////////////////////////////////
	// private methods for GUID migration of old tasks
	// ///////////////////////////////////////////////////////////////
	private void updateTheGuidOnly(int taskId, MxGUID theGuid)
			throws MxDBOperationFailedException {
		// Writes a replacement GUID into the GUID column of the row with this taskKey, using a
		// separate pooled connection; no other column is touched, and a failure is wrapped with
		// code 2.
		Connection con = null;
		Statement updateStmt = null;
		try {
			con = DatabaseManager.getDefaultDatabase().getConnection(
					"taskRepostitory:updateTheGuidOnly");
			updateStmt = con.createStatement();

			// build the SQL command
			StringBuffer sb = new StringBuffer(512);
			// The GUID's toString() text is placed between single quotes; this is the 32-character
			// form that loadAllTasks later accepts on re-read.
			sb.append("UPDATE tasks set GUID = '");
			sb.append(theGuid.toString());
			sb.append("' WHERE taskKey = ");
			sb.append(taskId);

			updateStmt.executeUpdate(sb.toString());
			// On the success path the statement is closed here, while the finally block only
			// releases the connection.
			updateStmt.close();
		} catch (SQLException sqle) {
			myDebug.error("set task guid exception is: ");
			myDebug.exception(sqle);
			MxDBOperationFailedException perEx = new MxDBOperationFailedException(
					2, sqle);
			throw perEx;
		} finally {
			if (con != null)
				try {
					DatabaseManager.getDefaultDatabase().releaseConnection(con);
				} catch (SQLException sqle) {
					// do nothing
				}
		}
	} // END updateTheGuidOnly()

	/**
	 * used by TaskController to insert a task when adding it to the controller
	 * 
	 * @param taskToInsert
	 *            the task to insert
	 * @throws MxPersistentDataException
	 *             database error
	 */

	protected void insertTask(TaskObject taskToInsert)
			throws MxPersistentDataException {

		// Inserts the tasks row and its schedule on one connection, releases it, and then stores
		// the configuration and secure XML through writeToolData.
		Connection dbConn = null;
		Statement dbStmt = null;

		try {

			// create the insert string
			StringBuffer sb = new StringBuffer(250);

			// The column list and the appended values must stay in the same order. Configuration
			// and SecureDataKeys start empty here and are filled by writeToolData once this
			// connection has been released.
			sb
					.append("insert into tasks  "
							+ " (taskKey, GUID, toolKey, Name, Configuration, SecureDataKeys, createdByUser, modifiedByUser,"
							+ " ownedByUser, createTime, lastEditTime,"
							+ " lastExecutedTime, queryId, groupLUID, runCount, sysDefined, languageStr )"
							+ " values (");

			// taskKey is set to the GUID's key. updateTask, removeTask and both tool-data writers
			// rely on this and select rows by getGUID().getKey().
			sb.append(taskToInsert.getGUID().getKey());
			sb.append(", '");
			sb.append(taskToInsert.getGUID());
			sb.append("', ");
			// A task without a tool is stored with toolKey 0.
			if (taskToInsert.getMxTool() != null) {
				sb.append(taskToInsert.getMxTool().getKey());
			} else {
				sb.append(0);
			}
			sb.append(", '");
			// Text values go through InvalidCharCheck.sqlSafeThis before being placed inside
			// single quotes; numeric values are appended as they are.
			sb.append(InvalidCharCheck.sqlSafeThis(taskToInsert.getNameString()));
			sb.append("', ");
			// Oracle receives EMPTY_CLOB() values, so the later SELECT ... FOR UPDATE in
			// writeToolDataOracle finds LOB locators to write into; other databases receive empty
			// strings.
			if (MxCMS.isOracle()) {
				sb.append("EMPTY_CLOB(), EMPTY_CLOB() ");
			} else {
				sb.append("'', ''");
			}
			sb.append(",'");
			sb.append(InvalidCharCheck.sqlSafeThis(taskToInsert.getCreatedBy()));
			sb.append("', '");
			// modifiedByUser is filled with the creator as well; getModifiedBy is not consulted on
			// insert.
			sb.append(InvalidCharCheck.sqlSafeThis(taskToInsert.getCreatedBy()));
			sb.append("', '");
			sb.append(InvalidCharCheck.sqlSafeThis(taskToInsert.getTaskOwner()));
			sb.append("', ");
			sb.append(taskToInsert.getCreatedTime());
			sb.append(", ");
			sb.append(taskToInsert.getModifiedTime());
			// lastExecutedTime starts at 0, and the runCount value appended two steps later also
			// starts at 0, whatever the object holds.
			sb.append(", 0, ");
			sb.append(taskToInsert.getQueryId());
			sb.append(", ");
			sb.append(taskToInsert.getGroupLUID());
			sb.append(", 0, ");
			// The system-defined flag becomes 1 or 0, which loadAllTasks reads back as greater
			// than zero or not.
			if (taskToInsert.getIsSystemDefined())
				sb.append(" 1 ,'");
			else
				sb.append(" 0 ,'");

			// Locale.toString() yields the language_country_variant form that loadAllTasks splits
			// on underscores.
			sb.append(taskToInsert.getTaskLocale().toString());
			sb.append("')");

			// execute the insert and close the statement
			dbConn = DatabaseManager.getDefaultDatabase().getConnection(
					"TaskRepositoryManager.insert()");
			// The statement is closed and nulled right away so the finally block does not close it
			// a second time.
			dbStmt = dbConn.createStatement();
			dbStmt.executeUpdate(sb.toString());
			dbStmt.close();
			dbStmt = null;

			// The schedule row is written on the same connection, after the task row. If
			// insertSchedule throws, its exception leaves insertTask and writeToolData is not
			// reached.
			insertSchedule(taskToInsert.getSchedule(), taskToInsert.getGUID()
					.getKey(), dbConn);

		} catch (SQLException sqle) {

			// An SQLException from the task insert is logged and wrapped with code 2, the same
			// code insertSchedule uses.
			myDebug.error("insert task exception is: " + sqle);
			MxDBOperationFailedException perEx = new MxDBOperationFailedException(
					2, sqle);
			throw perEx;

		} finally {
			// Runs on every path; close and release errors are swallowed so they cannot hide the
			// exception being thrown.
			try {
				if (dbStmt != null)
					dbStmt.close();
			} catch (SQLException sql) {
			}
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection(dbConn);
			} catch (SQLException sql) {
			}
		}

		// get config data and write it
		writeToolData(taskToInsert);

	} // END insertTask()

	/**
	 * used to update a task
	 * 
	 * @param taskToUpdate
	 *            the task to update
	 * @throws MxDBOperationFailedException
	 *             database error
	 */

	protected void updateTask(TaskObject taskToUpdate)
			throws MxDBOperationFailedException {

		// Updates the editable columns of the task's row, rewrites the schedule if it is flagged
		// as changed, and then rewrites the configuration and secure XML through writeToolData.
		Connection c = null;
		Statement s = null;
		try {

			// Stamps the caller's object before the SQL is built, so the row and the object agree;
			// the object keeps the new time even if the update then fails.
			taskToUpdate.setModifiedTime(System.currentTimeMillis());

			StringBuffer sb = new StringBuffer(250);
			// Name, owner, modifier, edit time, run count, query id, group, last run time and
			// locale are rewritten. toolKey, createdByUser, createTime and sysDefined keep their
			// values from the insert.
			sb.append("UPDATE tasks SET Name='");
			sb.append(InvalidCharCheck.sqlSafeThis(taskToUpdate.getNameString()));
			sb.append("' , ownedByUser = '");
			sb.append(InvalidCharCheck.sqlSafeThis(taskToUpdate.getTaskOwner()));
			sb.append("' , modifiedByUser = '");
			sb.append(InvalidCharCheck.sqlSafeThis(taskToUpdate.getModifiedBy()));
			sb.append("' , lastEditTime =");
			sb.append(taskToUpdate.getModifiedTime());

			sb.append(", runCount = ");
			sb.append(taskToUpdate.getRunCount());
			sb.append(", queryId = ");
			sb.append(taskToUpdate.getQueryId());
			sb.append(", groupLUID = ");
			sb.append(taskToUpdate.getGroupLUID());
			sb.append(", lastExecutedTime = ");

			// task last run time
			if (taskToUpdate.getLastRunTime() == null) {
				sb.append(0);
			} else {
				sb.append(taskToUpdate.getLastRunTime().getTimeInMillis());
			}

			sb.append(", languageStr ='");
			sb.append(taskToUpdate.getTaskLocale().toString());
			sb.append("' ");

			sb.append(" WHERE taskKey = ");
			// Selects the row by the GUID key, which equals taskKey because insertTask stored it
			// that way.
			sb.append(taskToUpdate.getGUID().getKey());

			c = DatabaseManager.getDefaultDatabase().getConnection(
					"TaskRepositoryManager.updateTask()");
			s = c.createStatement();
			s.executeUpdate(sb.toString());
			s.close();
			// Nulled after closing so the finally block skips a second close; the connection stays
			// open for the schedule update that follows.
			s = null;

			// do we have a changed schedule to update?
			if (taskToUpdate.getSchedule().getScheduleHasChanged() == true) {
				// write the new schedule
				updateSchedule(taskToUpdate.getSchedule(), taskToUpdate
						.getGUID().getKey(), c);
				// updateSchedule logs and absorbs its own SQL errors, so the flag is reset
				// whenever it returns.
				taskToUpdate.getSchedule().setScheduleHasChanged(false);
			}

		} catch (SQLException sqle) {
			// An SQLException is wrapped with code 3; writeToolData is then not reached.
			myDebug.error("update task exception is: " + sqle);
			MxDBOperationFailedException perEx = new MxDBOperationFailedException(
					3, sqle);
			throw perEx;
		} finally {
			try {
				if (s != null)
					s.close();
			} catch (SQLException sql) {
			}
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection(c);
			} catch (SQLException sql) {
			}
		}
		// write the configuration and secure data
		writeToolData(taskToUpdate);

	} // END updateTask()

	// write the configuration and secure data of a task
	private void writeToolData(TaskObject taskToUpdate) {
		// update the tool parameters TaskKey
		if (taskToUpdate.getToolParameters() != null)
			taskToUpdate.getToolParameters().setTaskKey(taskToUpdate.getKey());

		// get config data and write it
		if (MxCMS.isOracle())
			writeToolDataOracle(taskToUpdate);
		else
			writeToolDataSqlPost(taskToUpdate);
	}

	/**
	 * Non-Oracle path: both XML strings are written in one prepared UPDATE on the task's row.
	 * Every exception is logged and absorbed, so callers get no failure signal from here.
	 */
	private void writeToolDataSqlPost(TaskObject taskToUpdate) {
		Connection c = null;
		PreparedStatement prepStmt = null;

		// Both strings start empty so the error log in the catch can always print their lengths.
		String xmlStr = "";
		String secureXmlStr = "";
		try {
			c = DatabaseManager.getDefaultDatabase().getConnection(
					"TaskRepositoryManager.writeToolDataSqlPost()");
			// taskKey is concatenated into the SQL, while the two XML values are bound as
			// parameters.
			prepStmt = c.prepareStatement("UPDATE tasks  "
					+ "SET Configuration=?,SecureDataKeys=? " + "WHERE taskKey = "
					+ taskToUpdate.getGUID().getKey());

			// generate the configuration data xml
			if (taskToUpdate.getToolParameters() != null) {
				// If serialization fails, xmlStr stays empty, so the Configuration column is
				// overwritten with an empty string rather than left unchanged.
				try {
					xmlStr = XeXmlHelper.javaObjectToXml(taskToUpdate
							.getToolParameters());
				} catch (Exception e) {
					myDebug.error("Tasks:Problem generating configuration data "
							+ e);
					myDebug.exception(e);

				}
			}

			// Called even when the parameters are null; a null result is stored as an empty
			// string.
			secureXmlStr = XeXmlHelper.javaSecureObjectToXml(taskToUpdate
					.getToolParameters());

			if (secureXmlStr == null) {
				secureXmlStr = "";
			}
			prepStmt.setString(1, xmlStr);
			prepStmt.setString(2, secureXmlStr);

			prepStmt.executeUpdate();

			// big cleanup
			prepStmt.clearParameters();
			// Closed and nulled on success so the finally block does not close it again.
			prepStmt.close();
			prepStmt = null;

		} catch (Exception e) {
			myDebug
					.error("Operation:Problem saving task & secure configuration data "
							+ e);
			myDebug.exception(e);
			myDebug.error("config data length " + xmlStr.length()
					+ " secure data " + secureXmlStr.length());
		} finally {
			try {
				if (prepStmt != null)
					prepStmt.close();
			} catch (Exception ex) {
			}
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection(c);
			} catch (SQLException sql) {
			}
		}

	}


	/**
	 * Oracle path: resets both CLOB columns, locks the row, streams both XML strings into its LOB
	 * locators and commits, all in one transaction on a single connection. Errors are logged and
	 * absorbed as in the other path.
	 */
	private void writeToolDataOracle(TaskObject taskToUpdate) {
		Connection c = null;
		Statement stmt = null;
		PreparedStatement prepStmt = null;

		String xmlStr = "";
		String secureXmlStr = "";
		try {
			// With autocommit off, the EMPTY_CLOB reset, the SELECT ... FOR UPDATE and the stream
			// writes belong to one transaction that is committed only when autocommit is switched
			// back on.
			c = DatabaseManager.getDefaultDatabase().getConnection(
					"TaskRepositoryManager.writeToolDataOracle()", true);
			// for oracle
			// 1. disable auto commit
			// 2. reset the config and security string objects
			// 3. get the CLOB objects
			// 4. write the CLOB objects
			// 5. commit work

			c.setAutoCommit(false);

			// 2. reset the configuration and secure data to empty CLOBs
			prepStmt = c
					.prepareStatement("UPDATE tasks  "
							+ "SET Configuration=EMPTY_CLOB(),SecureDataKeys=EMPTY_CLOB() "
							+ "WHERE taskKey = ?");
			// Matches on the GUID key, the same value insertTask stored as taskKey.
			prepStmt.setInt(1, taskToUpdate.getGUID().getKey());
			prepStmt.execute();

			// generate the configuration data xml
			if (taskToUpdate.getToolParameters() != null) {
				try {
					xmlStr = XeXmlHelper.javaObjectToXml(taskToUpdate
							.getToolParameters());
				} catch (Exception e) {
					myDebug.error("Tasks:Problem generating configuration data "
							+ e);
					myDebug.exception(e);

				}
			}

			secureXmlStr = XeXmlHelper.javaSecureObjectToXml(taskToUpdate
					.getToolParameters());

			if (secureXmlStr == null) {
				secureXmlStr = "";
			}

			// if empty, just put a blank space in
			if (xmlStr.length() == 0)
				xmlStr = " ";
			// Empty strings become a single space in both columns; on reload " " trims to length
			// 0, so loadAllTasks sets null parameters, just as it does for an empty column.
			if (secureXmlStr.length() == 0)
				secureXmlStr = " ";

			// get the CLOBs and write them out
			stmt = c.createStatement();
			// FOR UPDATE locks the row and returns locators for the CLOBs that were just reset,
			// which must exist before the writers are obtained.
			ResultSet taskDetails = stmt
					.executeQuery("select Configuration, SecureDataKeys from tasks WHERE taskKey = "
							+ taskToUpdate.getGUID().getKey() + " FOR UPDATE");

			// When no row matches, nothing is written and autocommit is left off; the finally
			// block still marks the connection dirty and releases it.
			if (taskDetails.next()) {
				Clob configClob = taskDetails.getClob(1);
				Clob secClob = taskDetails.getClob(2);
				// The cast to oracle.sql.CLOB requires the Oracle driver's LOB class; any other
				// Clob implementation raises ClassCastException, which the generic catch logs.
				Writer configOutputStream = ((CLOB) configClob)
						.getCharacterOutputStream();
				Writer secOutputStream = ((CLOB) secClob)
						.getCharacterOutputStream();

				configOutputStream.write(xmlStr);
				secOutputStream.write(secureXmlStr);

				// cleanup streams
				secOutputStream.close();
				configOutputStream.close();

				taskDetails.close();
				taskDetails = null;
				stmt.close();
				stmt = null;
				prepStmt.close();
				prepStmt = null;

				// Under JDBC, switching autocommit back on while a transaction is open commits it;
				// this line is the commit.
				c.setAutoCommit(true);
			}

		} catch (Exception e) {
			myDebug
					.error("Operation:Problem saving task & secure configuration data "
							+ e);
			myDebug.exception(e);
			myDebug.error("config data length " + xmlStr.length()
					+ " secure data " + secureXmlStr.length());
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (prepStmt != null)
					prepStmt.close();
			} catch (Exception ex) {
			}
			// mark the connection dirty before releasing it
			if (c != null) {
				try {
					((MapleConnection) c).setConnectionDirty();
					DatabaseManager.getDefaultDatabase().releaseConnection(c);
				} catch (SQLException sql) {
				}
			}
		}

	}


	/**
	 * used by the TaskController to remove a task
	 * 
	 * @param taskToRemove
	 *            the task to be removed
	 * @throws MxPersistentDataException
	 *             database error
	 */
	public void removeTask(TaskObject taskToRemove)
			throws MxPersistentDataException {

		// Runs the parameters' cleanup hook, removes the secure objects named in the stored secure
		// XML, and then deletes the task row and its schedule rows.
		Connection c = null;
		Statement f = null;

		// call the clean up for the user tool parameters
		TaskUserParameters taskParams = taskToRemove.getToolParameters();
		// Runs before anything is deleted; an exception it throws leaves the database untouched.
		if (taskParams != null)
			taskParams.cleanupForDeleteTask(taskToRemove);

		try {

			int taskId = taskToRemove.getKey();
			// The secure XML is read before the DELETE because it can no longer be read once the
			// row is gone; a removal failure is only logged and the deletion goes ahead.
			String xmlStr = getTaskSecureXmlData(taskId);

			if (xmlStr != null && xmlStr.length() > 0)
				try {
					XeXmlHelper.javaRemoveSecureObject(xmlStr);
				} catch (XeXmlException ex) {
					myDebug.error("delete task secure data error: ");
					myDebug.exception(ex);
				}

			c = DatabaseManager.getDefaultDatabase().getConnection(
					"TaskRepositoryManager.removeTask()");
			f = c.createStatement();
			// The task row is deleted first and the schedule rows second, both by the GUID key,
			// through the same statement; if the first delete throws, the second does not run.
			f.executeUpdate("delete from tasks where taskKey ="
					+ taskToRemove.getGUID().getKey());
			f.executeUpdate("delete from taskSchedule where TaskId="
					+ taskToRemove.getGUID().getKey());
		} catch (SQLException sqle) {
			myDebug.error("delete task exception is: ");
			myDebug.exception(sqle);
			// Wrapped with code 4, the code removeTimeFilter also uses for deletes.
			MxDBOperationFailedException perEx = new MxDBOperationFailedException(
					4, sqle);
			throw perEx;
		} finally {
			try {
				if (f != null)
					f.close();
			} catch (SQLException s) {
				// do nothing
			}
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection(c);
			} catch (SQLException s) {
				// do nothing
			}
		}
	}

	// ///////////////////////////////////////////////////////////////
	// Schedule APIs used by TaskRepositoryManager
	// ///////////////////////////////////////////////////////////////

	private void insertSchedule(ScheduleObject theSchedule, int taskId,
			Connection c) throws MxPersistentDataException {
		// Appends one taskSchedule row on the caller's connection and leaves releasing it to the
		// caller. Boolean fields are stored as 1/0 and calendars as epoch milliseconds.
		Statement insertStatement = null;
		try {
			insertStatement = c.createStatement();

			int IsTimeFilterEnabled = 0;// default is false
			if (theSchedule.getIsTimeFilterEnabled())
				IsTimeFilterEnabled = 1;

			// TimeFilterChecked is written as 0 regardless of the schedule; updateSchedule does
			// the same.
			int IsTimeFilterChecked = 0;// default is false

			int runOnCMSStart = 0;
			if (theSchedule.getShouldRunOnStartup())
				runOnCMSStart = 1;

			int hasRunFlag = 0;
			if (theSchedule.getHasRunDeltasFlag())
				hasRunFlag = 1;

			// build the insertString
			StringBuffer insertScheduleStr = new StringBuffer(250);

			insertScheduleStr
					.append("insert into taskSchedule (taskId, IntervalType, IntervalPeriod, "
							+ "ExecutionDay, ExecutionTime, BaseExecutionTime, ScheduleType, "
							+ "TimeFilterName,TimeFilterEnabled,TimeFilterChecked, RunOnStartup, "
							+ "HasRunFlag, MaxRunCount, RunUntilTime, DisabledFlag) values( ");

			insertScheduleStr.append(taskId);
			insertScheduleStr.append(",");
			insertScheduleStr.append(theSchedule.getIntervalType());
			insertScheduleStr.append(",");
			insertScheduleStr.append(theSchedule.getInterval());
			insertScheduleStr.append(",");
			insertScheduleStr.append(theSchedule.getExecutionDay());
			insertScheduleStr.append(", ");

			// A null calendar is stored as 0, and readSchedule turns it back into an epoch
			// calendar, not null.
			if (theSchedule.getTimeShouldRunAt() == null) {
				insertScheduleStr.append(0);
			} else {
				insertScheduleStr.append(theSchedule.getTimeShouldRunAt()
						.getTimeInMillis());
			}

			insertScheduleStr.append(", ");

			if (theSchedule.getBaseScheduleTime() == null) {
				insertScheduleStr.append(0);
			} else {
				insertScheduleStr.append(theSchedule.getBaseScheduleTime()
						.getTimeInMillis());
			}

			insertScheduleStr.append(", ");
			insertScheduleStr.append(theSchedule.getScheduleType());

			insertScheduleStr.append(",'");
			// A null filter name is stored as an empty string; readSchedule reads it back trimmed,
			// so it returns "".
			if (theSchedule.getTimeFilterName() == null) {
				insertScheduleStr.append("");
			} else {
				insertScheduleStr.append(InvalidCharCheck.sqlSafeThis(theSchedule.getTimeFilterName()));
			}
			insertScheduleStr.append("',");
			insertScheduleStr.append(IsTimeFilterEnabled);

			insertScheduleStr.append(",");
			insertScheduleStr.append(IsTimeFilterChecked);

			insertScheduleStr.append(",");
			insertScheduleStr.append(runOnCMSStart);
			insertScheduleStr.append(",");
			insertScheduleStr.append(hasRunFlag);

			insertScheduleStr.append(",");
			insertScheduleStr.append(theSchedule.getMaxRunCount());

			insertScheduleStr.append(",");
			if (theSchedule.getWhenToStop() == null) {
				insertScheduleStr.append(0);
			} else {
				insertScheduleStr.append(theSchedule.getWhenToStop()
						.getTimeInMillis());
			}

			insertScheduleStr.append(",");
			if (theSchedule.getScheduleIsDisabled()) {
				insertScheduleStr.append(1);
			} else {
				insertScheduleStr.append(0);
			}

			insertScheduleStr.append(")");

			// The value order matches the column list above, with taskId first and DisabledFlag
			// last.
			insertStatement.executeUpdate(insertScheduleStr.toString());

		} catch (SQLException sqle) {
			myDebug.error("insert Schedule exception is: ");
			myDebug.exception(sqle);
			MxDBOperationFailedException perEx = new MxDBOperationFailedException(
					2, sqle);
			throw perEx;
		} catch (Exception ex) {
			myDebug.error("insert Schedule exception is: ");
			myDebug.exception(ex);
			MxDBOperationFailedException perEx = new MxDBOperationFailedException(
					2, ex);
			throw perEx;
		} finally {
			// Only the statement is closed here; the connection belongs to the caller.
			try {
				if (insertStatement != null)
					insertStatement.close();
			} catch (SQLException s) {
				// do nothing
			}
		}
	} // END insertSchedule()

	/**
	 * Rewrites every column of the schedule row for taskId except taskId itself. Updating no rows
	 * is not treated as an error, and SQLExceptions are logged and absorbed rather than thrown.
	 */
	private void updateSchedule(ScheduleObject theSchedule, int taskId,
			Connection c) {

		Statement updateStatement = null;
		try {
			updateStatement = c.createStatement();

			int IsTimeFilterEnabled = 0; // default is false
			if (theSchedule.getIsTimeFilterEnabled())
				IsTimeFilterEnabled = 1;

			int IsTimeFilterChecked = 0; // default is false

			int runOnXeStart = 0;
			if (theSchedule.getShouldRunOnStartup())
				runOnXeStart = 1;

			int hasRunFlag = 0;
			if (theSchedule.getHasRunDeltasFlag())
				hasRunFlag = 1;

			// construct the update String
			StringBuffer updateScheduleStr = new StringBuffer(250);
			// The SET order differs from the column order in insertSchedule, but the column names
			// are the same, so either order fills the same columns.
			updateScheduleStr.append("update taskSchedule set IntervalType = ");
			updateScheduleStr.append(theSchedule.getIntervalType());
			updateScheduleStr.append(", IntervalPeriod = ");
			updateScheduleStr.append(theSchedule.getInterval());
			updateScheduleStr.append(", ExecutionDay = ");
			updateScheduleStr.append(theSchedule.getExecutionDay());
			updateScheduleStr.append(", BaseExecutionTime =");

			// A null calendar is written as 0, the same value insertSchedule uses.
			if (theSchedule.getBaseScheduleTime() == null) {
				updateScheduleStr.append(0);
			} else {
				updateScheduleStr.append(theSchedule.getBaseScheduleTime()
						.getTimeInMillis());
			}

			updateScheduleStr.append(",  ExecutionTime =");

			if (theSchedule.getTimeShouldRunAt() == null) {
				updateScheduleStr.append("0");
			} else {
				updateScheduleStr.append(theSchedule.getTimeShouldRunAt()
						.getTimeInMillis());
			}

			updateScheduleStr.append(", RunUntilTime = ");

			if (theSchedule.getWhenToStop() == null) {
				updateScheduleStr.append(0);
			} else {
				updateScheduleStr.append(theSchedule.getWhenToStop()
						.getTimeInMillis());
			}

			updateScheduleStr.append(", MaxRunCount = ");
			updateScheduleStr.append(theSchedule.getMaxRunCount());

			updateScheduleStr.append(", ScheduleType = ");
			updateScheduleStr.append(theSchedule.getScheduleType());

			updateScheduleStr.append(", timeFilterName = '");
			// A null filter name is stored as an empty string, matching insertSchedule.
			if (theSchedule.getTimeFilterName() == null) {
				updateScheduleStr.append("");
			} else {
				updateScheduleStr.append(InvalidCharCheck.sqlSafeThis(theSchedule.getTimeFilterName()));
			}
			updateScheduleStr.append("', TimeFilterEnabled = ");
			updateScheduleStr.append(IsTimeFilterEnabled);

			updateScheduleStr.append(", TimeFilterChecked = ");
			updateScheduleStr.append(IsTimeFilterChecked);

			updateScheduleStr.append(", runOnStartup = ");
			updateScheduleStr.append(runOnXeStart);

			updateScheduleStr.append(", hasRunFlag = ");
			updateScheduleStr.append(hasRunFlag);

			// disabled flag
			updateScheduleStr.append(", DisabledFlag = ");
			if (theSchedule.getScheduleIsDisabled()) {
				updateScheduleStr.append(1);
			} else {
				updateScheduleStr.append(0);
			}
			// Without this WHERE clause the update would rewrite every task's schedule.
			updateScheduleStr.append(" where taskId = ");
			updateScheduleStr.append(taskId);

			// execute the update
			updateStatement.executeUpdate(updateScheduleStr.toString());

		} catch (SQLException sqle) {
			myDebug.error("Schedule.WriteSchedule " + sqle);
			myDebug.exception(sqle);
		} finally {
			try {
				if (updateStatement != null)
					updateStatement.close();
			} catch (SQLException s) {

			}
		}

	}// END updateSchedule()

	/**
	 * Loads the first taskSchedule row for taskId into a new ScheduleObject. When there is no row
	 * or a SQLException occurs, the object is returned without setIsLoaded; after an error
	 * part-way through, some fields may already be set.
	 */
	private ScheduleObject readSchedule(int taskId) {

		Connection c = null;

		ScheduleObject thisScheduleModel = new ScheduleObject();
		Statement s = null;
		ResultSet rSet = null;

		try {
			c = DatabaseManager.getDefaultDatabase().getConnection(
					"ScheduleRepositoryManager.readSchedule()");
			s = c.createStatement();

			rSet = s
					.executeQuery("select IntervalPeriod,IntervalType,ExecutionDay,"
							+ "ExecutionTime,BaseExecutionTime,ScheduleType,"
							+ "TimeFilterName,TimeFilterEnabled,TimeFilterChecked, RunOnStartup, "
							+ "HasRunFlag, MaxRunCount, RunUntilTime, DisabledFlag "
							+ " from taskSchedule where TaskId = " + taskId);

			// Only the first matching row is used; any further rows for the same task are ignored.
			if (rSet.next()) {

				thisScheduleModel.setInterval(rSet.getInt("IntervalPeriod"));
				thisScheduleModel
						.setIntervalType(rSet.getInt("IntervalType"));
				thisScheduleModel.setExecutionDay(rSet.getInt("ExecutionDay"));

				Calendar exeTime = Calendar.getInstance(TimeZone
						.getTimeZone("GMT"));
				long exeTimeMilli = rSet.getLong("ExecutionTime");
				exeTime.setTimeInMillis(exeTimeMilli);
				// Both branches call the same setter, so the interval type does not change how
				// ExecutionTime is applied.
				if ((thisScheduleModel.getIntervalType() != ScheduleIntervals.INTERVAL_ONCE)
						&& (thisScheduleModel.getIntervalType() != ScheduleIntervals.INTERVAL_ONCE_DONE)) {
					thisScheduleModel.setTimeAndDateShouldRunAt(exeTime);
				} else {
					thisScheduleModel.setTimeAndDateShouldRunAt(exeTime);
				}

				// set the base schedule time
				Calendar baseTime = Calendar.getInstance(TimeZone
						.getTimeZone("GMT"));
				long baseTimeMilli = rSet.getLong("BaseExecutionTime");
				baseTime.setTimeInMillis(baseTimeMilli);
				// Like the other times, 0 loads as the epoch in GMT.
				thisScheduleModel.setBaseScheduleTime(baseTime);

				// set the scheduling type
				thisScheduleModel.setScheduleType(rSet.getInt("ScheduleType"));

				String filterName = rSet.getString("timeFilterName").trim();
				thisScheduleModel.setTimeFilterName(filterName);

				// The 0/1 flags written by insertSchedule and updateSchedule are read back through
				// getBoolean.
				thisScheduleModel.setIsTimeFilterEnabled(rSet
						.getBoolean("TimeFilterEnabled"));

				thisScheduleModel.setShouldRunOnStartup(rSet
						.getBoolean("RunOnStartup"));

				thisScheduleModel.setHasRunDeltasFlag(rSet
						.getBoolean("HasRunFlag"));

				thisScheduleModel.setMaxRunCount(rSet.getInt("MaxRunCount"));

				Calendar runUntilTime = Calendar.getInstance(TimeZone
						.getTimeZone("GMT"));
				long runUntilTimeMilli = rSet.getLong("RunUntilTime");
				runUntilTime.setTimeInMillis(runUntilTimeMilli);

				thisScheduleModel.setWhenToStop(runUntilTime);

				// Any nonzero value means disabled, while the writers store only 1 or 0.
				int disabled = rSet.getInt("DisabledFlag");
				if (disabled != 0)
					thisScheduleModel.setScheduleIsDisabled(true);
				else
					thisScheduleModel.setScheduleIsDisabled(false);

				// Marks the schedule as loaded, which happens only when a row was found and every
				// field was read.
				thisScheduleModel.setIsLoaded();
			}
			// return this data
			return thisScheduleModel;
		} catch (SQLException e) {
			myDebug.log(4,
					"Schedule.readSchedule exception " + e);
			myDebug.exception(e);

		} finally {
			try {
				if (rSet != null)
					rSet.close();
				if (s != null)
					s.close();
			} catch (SQLException sql) {
			}
			try {
				if (c != null)
					DatabaseManager.getDefaultDatabase().releaseConnection(c);
			} catch (SQLException sql) {
			}
		} // END FINALLY
		// Reached only after a SQLException, since the success path returns from inside the try.
		return thisScheduleModel;
	}

	// ///////////////////////////////////////////////////////////////
	// Time filter APIs used by TaskRepositoryManager
	// ///////////////////////////////////////////////////////////////

	/**
	 * loads all the timefilters from the data base
	 * 
	 * @return new populated HashMap
	 */

	protected HashMap loadTimeFilters() throws MxDBOperationFailedException {
		// Builds a map from trimmed filter name to TimeFilter; if two rows have the same trimmed
		// name, the later row replaces the earlier one.
		HashMap theTimeFilterNameHashMap = new HashMap(10);
		Connection c = null;

		try {
			c = DatabaseManager.getDefaultDatabase().getConnection(
					"TaskRepositoryManger.loadTimeFilters");
			Statement f = c.createStatement();

			myDebug.fine("Load time filters");
			ResultSet rs = f
					.executeQuery("select name, Mon, Tue, Wed, Thu, Fri, Sat, Sun, IsDeletable  from timefilter");

			while (rs.next()) {
				TimeFilter template = new TimeFilter();
				template.setName(rs.getString(1).trim());
				int i = 0;
				// Result columns 2 to 8 (Mon to Sun) map to day indices 0 to 6. After the loop i
				// is 7, so i + 2 reads column 9, IsDeletable.
				for (i = 0; i < 7; i++) {
					template.setTimeMaskForDayOfWeek(i, rs.getInt(i + 2));
				}
				myDebug.fine("Load time filters : select " + template.getName());

				template.setDeletable(rs.getBoolean(i + 2));

				theTimeFilterNameHashMap.put(template.getName(), template);
			}

			// cleanup and return the list of time filters
			rs.close();
			f.close();
			return theTimeFilterNameHashMap;

		} catch (SQLException sqle) {
			// Wrapped with code 5, the same code loadAllTasks uses.
			myDebug.log(1, "Load time filters error : "
					+ sqle);
			MxDBOperationFailedException perEx = new MxDBOperationFailedException(
					5, sqle);
			throw perEx;
		} finally {
			try {
				if (c != null)
					DatabaseManager.getDefaultDatabase().releaseConnection(c);
			} catch (SQLException s) {
				// do nothing
			}
		}

	} // END loadTimeFilters()

	/**
	 * updates the day masks and the deletable flag of a time filter,
	 * selected by its name
	 * 
	 * @param updateFilter
	 *            the Time filter to update
	 */

	public void updateTimeFilter(TimeFilter updateFilter)
			throws MxDBOperationFailedException {
		// Matches by trimmed name through a WHERE clause; when no filter has that name, no rows
		// change and no error is raised.
		Connection c = null;
		try {
			c = DatabaseManager.getDefaultDatabase().getConnection(
					"TaskRepositoryManger.updateTimeFilter");

			int bDeletable = 0;
			if (updateFilter.isDeletable())
				bDeletable = 1;

			StringBuffer sb = new StringBuffer(250);
			sb.append("update timefilter set Mon=");
			// Day index 0 is Monday through 6 for Sunday, the same mapping loadTimeFilters uses.
			sb.append(updateFilter.getTimeMaskForDayOfWeek(0));
			sb.append(",Tue=");
			sb.append(updateFilter.getTimeMaskForDayOfWeek(1));
			sb.append(",Wed=");
			sb.append(updateFilter.getTimeMaskForDayOfWeek(2));
			sb.append(",Thu=");
			sb.append(updateFilter.getTimeMaskForDayOfWeek(3));
			sb.append(",Fri=");
			sb.append(updateFilter.getTimeMaskForDayOfWeek(4));
			sb.append(",Sat=");
			sb.append(updateFilter.getTimeMaskForDayOfWeek(5));
			sb.append(",Sun=");
			sb.append(updateFilter.getTimeMaskForDayOfWeek(6));
			sb.append(",IsDeletable=");
			sb.append(bDeletable);
			sb.append(" where Name='");
			sb.append(InvalidCharCheck.sqlSafeThis(updateFilter.getName().trim()));
			sb.append("'");

			Statement f = c.createStatement();
			f.executeUpdate(sb.toString());
			f.close();
		} catch (SQLException sqle) {
			myDebug.log(1, "update time filters error : "
					+ sqle);
			MxDBOperationFailedException perEx = new MxDBOperationFailedException(
					3, sqle);
			throw perEx;
		} finally {
			try {
				if (c != null)
					DatabaseManager.getDefaultDatabase().releaseConnection(c);
			} catch (SQLException s) {
				// do nothing
			}
		}
	}

	/**
	 * used to add a Time filter to the database, must ensure that the time
	 * filter has not previously been added, ie ensure filter name is unique
	 * 
	 * @param insertFilter
	 *            time filter to insert
	 * @throws MxDBOperationFailedException
	 *             on database error
	 */

	public void addTimeFilter(TimeFilter insertFilter)
			throws MxDBOperationFailedException {
		// Inserts one filter row with its seven day masks and its 0/1 deletable flag; this method
		// does not check that the name is unique.
		Connection c = null;
		try {

			int bDeletable = 0;
			if (insertFilter.isDeletable())
				bDeletable = 1;

			c = DatabaseManager.getDefaultDatabase().getConnection(
					"TaskRepositoryManager.addTimeFilter");
			Statement f = c.createStatement();
			f
					.executeUpdate("insert into timefilter (name, Mon, Tue, Wed, Thu, Fri, Sat, Sun, IsDeletable) "
							+ "values ('"
							+ InvalidCharCheck.sqlSafeThis(insertFilter.getName().trim())
							+ "',"
							+ insertFilter.getTimeMaskForDayOfWeek(0)
							+ ","
							+ insertFilter.getTimeMaskForDayOfWeek(1)
							+ ","
							+ insertFilter.getTimeMaskForDayOfWeek(2)
							+ ","
							+ insertFilter.getTimeMaskForDayOfWeek(3)
							+ ","
							+ insertFilter.getTimeMaskForDayOfWeek(4)
							+ ","
							+ insertFilter.getTimeMaskForDayOfWeek(5)
							+ ","
							+ insertFilter.getTimeMaskForDayOfWeek(6)
							+ ","
							+ bDeletable + ")");
			f.close();
		} catch (SQLException sqle) {
			myDebug.log(1, "add time filters error : "
					+ sqle);
			// Wrapped with code 2, the code also used for task and schedule inserts.
			MxDBOperationFailedException perEx = new MxDBOperationFailedException(
					2, sqle);
			throw perEx;
		} finally {
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection(c);
			} catch (SQLException s) {
				// do nothing
			}
		}

	} // END addTimeFilter()

	/**
	 * remove a Time filter from the database. This method directs the
	 * database to remove it.
	 * 
	 * @param delFilter
	 *            time filter to remove
	 * @throws MxDBOperationFailedException
	 *             on database error
	 */

	public void removeTimeFilter(TimeFilter delFilter)
			throws MxDBOperationFailedException {
		// Deletes by exact name bound as a parameter; unlike addTimeFilter and updateTimeFilter,
		// the name is not trimmed first.
		Connection c = null;
		try {
			c = DatabaseManager.getDefaultDatabase().getConnection(
					"TaskRepositoryManager.removedTimeFilter");
			PreparedStatement f = c
					.prepareStatement("delete from timefilter where Name=?");
			f.setString(1, delFilter.getName());
			f.executeUpdate();
			f.close();
		} catch (SQLException sqle) {
			myDebug.log(1, "del time filters error : "
					+ sqle);
			MxDBOperationFailedException perEx = new MxDBOperationFailedException(
					4, sqle);
			throw perEx;
		} finally {
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection(c);
			} catch (SQLException s) {
				// do nothing
			}
		}
	}

	// ///////////////////////////////////////////////////////////////
	// Task secure Data methods.
	// ///////////////////////////////////////////////////////////////
	private String getTaskSecureXmlData(int taskId) {

		// Returns the SecureDataKeys text for taskKey, or null when there is no row, the column is
		// NULL or the read fails; errors are logged and never thrown.
		Connection dbConn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String xmlStr = null;
		DatabaseManagerInfo dBInfo = null;
		String charSet = null;
		try {
			// Same charset rule as loadAllTasks: a failure to read the properties falls back to
			// "UTF-8".
			dBInfo = new DatabaseManagerInfo("database.props", false, false);
			charSet = dBInfo.getCharSet();
		} catch (Exception e) {
			charSet = "UTF-8";

		}

		try {
			dbConn = DatabaseManager.getDefaultDatabase().getConnection(
					"TaskRepositoryManager.getTaskSecureXmlData");
			stmt = dbConn.createStatement();
			rs = stmt.executeQuery("select secureDataKeys from tasks "
					+ "where taskKey=" + taskId);

			if (rs != null) {
				// Every matching row is visited, and the value from the last one is returned.
				while (rs.next()) {
					xmlStr = rs.getString("secureDataKeys");
					// re-decode the string as UTF-8 on SQL Server
					if (!rs.wasNull()) {
						if (xmlStr != null
								&& (MxCMS.isMsSQL() && charSet
										.equals("UTF-8"))) {
							try {
								// The same round trip as for the configuration column: platform
								// default bytes are decoded again as UTF-8, and only on SQL Server
								// with the charset exactly "UTF-8".
								xmlStr = new String(xmlStr.getBytes(), "UTF-8");
							} catch (UnsupportedEncodingException ex2) {

							}
						}
					}
				}
			}
		} catch (SQLException sqle) {
			// Logged at level 5 with the task id; the caller receives null or whatever value was
			// read before the failure.
			DebugOutput.log(myDebug, 5,
					"Error reading secure task data for task - " + taskId
							+ "exception: " + sqle);
		} catch (Exception e) {
			DebugOutput.log(myDebug, 5,
					"Error reading secure task data for task - " + taskId);
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
				DatabaseManager.getDefaultDatabase().releaseConnection(dbConn);
			} catch (SQLException s) {

			}
		}
		// removeTask and loadAllTasks both treat null and "" as no secure data.
		return xmlStr;

	}
}
