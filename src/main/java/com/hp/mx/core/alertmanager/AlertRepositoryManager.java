/*
 * Moves alert types and alerts between their Java objects and two database tables: noticeType for
 * types and notices for alerts. Every method borrows a connection from the default database, runs
 * its statement and then closes the statement and releases the connection in a finally block. Any
 * SQLException is logged and rethrown as MxDBOperationFailedException. Alert types are keyed by
 * getKey() and alerts by an id from TableIndexer. Alert severities are stored as AlertSeverity
 * numbers and turned back into objects through AlertSeverity.getSeverity(int).
 */
package com.hp.mx.core.alertmanager;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.repository.MxDBOperationFailedException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.utilities.ErrorLogger;
import com.hp.mx.core.utilities.TableIndexer;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseUtils;
import com.hp.mx.portal.alerts.handlers.NoticeHandlerInterface;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 
 *
 * This class is used to interface the Alert objects with the data
 * store for alerts.  It inserts and deletes Alert Types and Alerts from the 
 * database.
 *
 */
public class AlertRepositoryManager {

	/**
	 *Default constructor for the AlertRepositoryManager.
	 */
	protected AlertRepositoryManager() {
		// The constructor is protected, so only classes in this package or subclasses can create
		// an instance.
		super();
	}
	
	/**
	 * Shared debug channel for the load and type methods; messages go out at level 5.
	 */
	private static final DebugSubsystem myDebug =
			new DebugSubsystem(AlertRepositoryManager.class);
	
	/**
	 * load all known alert types into a list
	 * @return A list of all the alert types
	 * @throws MxDBOperationFailedException
	 */
	protected List loadAllEventTypes()throws  MxDBOperationFailedException {
		Statement stmt = null;
		ResultSet rs = null;
		Connection c = null;
		List theLoadedAlertTypeList = null;

		// The capacity of 1000 only presizes the list. It grows past that if the table holds more
		// rows.
		theLoadedAlertTypeList = new ArrayList(1000);
		try {
			// Each connection request carries a caller label. The finally block must release this
			// connection on every path.
			c = DatabaseManager.getDefaultDatabase().getConnection("AlertRepostioryManager.loadAllEventTypes()");
			stmt = c.createStatement();
			rs = stmt.executeQuery(
					"select GUID, RTRIM(typeIdStr), RTRIM(category), RTRIM(dispHandler), RTRIM(rxHandler), " +
					"defaultSeverity, privilige, serviceEnable, providerId from noticeType");
			// Each row becomes one AlertTypeObject. Columns are read by position, so their order
			// must match the select list above.
			while (rs.next()) {
				AlertTypeObject newAlertType;
				newAlertType = new AlertTypeObject();
				// A failure while building one row is logged and that row is skipped. The rest of
				// the table still loads, so the returned list can be shorter than the table.
				try {
					newAlertType.setGUID(new MxGUID(rs.getString(1)));
					newAlertType.setTypeIdStr(rs.getString(2));
					
					newAlertType.setAlertCategory(rs.getString(3));
					newAlertType.setHandlerClassName(rs.getString(4));
					newAlertType.setRxRuleHandlerClassName(rs.getString(5));
					// Only registered severities are found. A stored 3 gives MINOR, but a stored 0
					// (UNKNOWN) or 9 (DISABLED) gives null, because those two are never put in the
					// lookup map.
					AlertSeverity ns = AlertSeverity.getSeverity(rs.getInt(6));
					newAlertType.setDefaultSeverity(ns);
					int tmpPrivLev = rs.getInt(7);
					// A privilege code of 0 means no privilege and is loaded as null. This mirrors
					// insertAlertType and modifyAlertType, which write 0 when the privilege is
					// null.
					if(tmpPrivLev != 0){
						MxSubjectPrivilege mxPriv = new MxSubjectPrivilege(tmpPrivLev);
						newAlertType.setPrivilegeLevel(mxPriv);
					} else{
						newAlertType.setPrivilegeLevel(null);
					}
					
					newAlertType.setServiceEnable(rs.getInt(8));
					newAlertType.setProviderId(rs.getInt(9));
					
					theLoadedAlertTypeList.add(newAlertType);
				} catch (Exception ex) {
					myDebug.log(5,"Error loading alert type " + ex);
					myDebug.exception(ex);
				}
			} // end while rs.next()
		} catch (SQLException sqle) {
			myDebug.log(5,"read/load alert type  exception is: ");
			myDebug.exception(sqle);
			MxDBOperationFailedException perEx;
			perEx = new MxDBOperationFailedException(5, sqle);
			throw perEx;
		} finally {
			// The result set is closed before its statement. Close errors are swallowed so that
			// the connection release below still runs.
			try { if (rs != null) rs.close(); if (stmt != null) stmt .close(); } catch (SQLException s) {}
			// Released in a separate try so that a failure in the closes above cannot keep the
			// connection from going back.
			try { DatabaseManager.getDefaultDatabase().releaseConnection(c); } catch (SQLException s) {}
		}
		// When the query succeeds, the result is never null. It is empty if the table has no rows.
		return theLoadedAlertTypeList;
	}
	/**
	 * Resets all of the Pending events to Active.
	 */
	protected void resetPendingEvents() {
		// Every alert left in the INPROGRESS state is set back to ACTIVE in one update. This
		// method has no exception handling and no return value of its own.
		DatabaseUtils.executeUpdate("update notices set state = "+ AlertState.ACTIVE.getEventStateId() +
				" where state = " + AlertState.INPROGRESS.getEventStateId());
	}

	/**
	 * insert a new alert type. The caller is expected to fill the alertTypeToInsert object
	 * with all the correct values.
	 * @param alertTypeToInsert The raw AlertTypeObject that we should add to the table.
	 * @throws MxPersistentDataException On a SQL exception
	 */
	protected void insertAlertType(AlertTypeObject alertTypeToInsert) throws MxPersistentDataException {
		Connection c = null;
		Statement stmt = null;

		try {
			// The statement mixes bound parameters for the text columns with numbers written
			// straight into the SQL.
			c = DatabaseManager.getDefaultDatabase().getConnection("AlertRepositoryManager.insertAlertType()");

			StringBuffer sb = new StringBuffer();
			sb.append("insert into noticeType ");
			sb.append("(GUID, noticeType, typeIdStr, category, dispHandler, rxHandler, defaultSeverity, serviceEnable, providerId, privilige)");
			sb.append(" values (?, ");
			// The noticeType column takes the object's key inline. The ? markers fill GUID and
			// then typeIdStr, category, dispHandler and rxHandler, in that order.
			sb.append(alertTypeToInsert.getKey());
			sb.append(", ?, ?, ?, ?, ");
			// With no default severity, the type is stored as INFORMATIONAL, so the SQL gets 100
			// here.
			if(alertTypeToInsert.getDefaultSeverity() != null)
				sb.append(alertTypeToInsert.getDefaultSeverity().getNoticeSeverity());
			else
				sb.append(AlertSeverity.INFORMATIONAL.getNoticeSeverity());
			sb.append(", ");
			sb.append(alertTypeToInsert.getServiceEnable());
			sb.append(", ");
			sb.append(alertTypeToInsert.getProviderId());
			sb.append(", ");
			
			// A null privilege is stored as 0, which loadAllEventTypes reads back as null.
			int priv = 0;
			if(alertTypeToInsert.getPrivilegeLevel() != null){
				priv = alertTypeToInsert.getPrivilegeLevel().getPrivilegeCode();
			}
			sb.append(priv);
			sb.append(")");

			// The GUID must be non-null, because toString() is called on it before any parameter
			// is bound.
			PreparedStatement ps = c.prepareStatement(sb.toString());
			stmt = ps;
			// String.valueOf writes a null type id, category or handler as the text "null", not as
			// an SQL NULL.
			ps.setString(1, alertTypeToInsert.getGUID().toString());
			ps.setString(2, String.valueOf(alertTypeToInsert.getTypeIdStr()));
			ps.setString(3, String.valueOf(alertTypeToInsert.getAlertCategory()));
			ps.setString(4, String.valueOf(alertTypeToInsert.getHandlerClassName()));
			// The rx handler alone is stored as an empty string when it is null.
			if(alertTypeToInsert.getRxRuleHandlerClassName() == null)
				ps.setString(5, "");
			else
				ps.setString(5, String.valueOf(alertTypeToInsert.getRxRuleHandlerClassName()));
			ps.executeUpdate();
		} catch (SQLException sqle) {
			ErrorLogger.logError("ALERTMANAGER", "ADDINGALERTTYPE",
					alertTypeToInsert.getTypeIdStr()  + " Error:" + sqle.toString());
			myDebug.exception(sqle);
			MxDBOperationFailedException perEx = new MxDBOperationFailedException(5, sqle);
			throw perEx;
		} finally {
			// The statement is closed before the connection is released. Each step has its own
			// try, so one failure does not skip the other.
			try { if (stmt != null) stmt .close(); } catch (SQLException s) {}
			try { if (c != null) DatabaseManager.getDefaultDatabase().releaseConnection(c); } catch (SQLException s) {}
		}
	}

	/**
	 * modify an existing alert type. the caller is expected to fill the alertTypeToModify object
	 * with all the correct values
	 * @param alertTypeToModify the modified AlertTypeObject
	 * @throws MxPersistentDataException On an SQL Exception
	 */
	protected void modifyAlertType(AlertTypeObject alertTypeToModify) throws MxPersistentDataException {
		Connection c = null;
		Statement stmt = null;

		try {
			// The row to change is picked by getKey(). The GUID and typeIdStr columns are not in
			// the SET list, so they keep their stored values.
			c = DatabaseManager.getDefaultDatabase().getConnection("AlertRepositoryManager.modifyAlertType()");

			StringBuffer sb = new StringBuffer();
			sb.append("update noticeType SET ");
			sb.append("  category = ?");
			sb.append(", dispHandler = ?");
			sb.append(", rxHandler = ?");
			sb.append(", defaultSeverity= ");
			// The null severity and null privilege cases are stored exactly as in insertAlertType,
			// as 100 and 0.
			if(alertTypeToModify.getDefaultSeverity() == null)
				sb.append(AlertSeverity.INFORMATIONAL.getNoticeSeverity());
			else
				sb.append(alertTypeToModify.getDefaultSeverity().getNoticeSeverity());
			sb.append(", serviceEnable = ");
			sb.append(alertTypeToModify.getServiceEnable());
			sb.append(", providerId = ");
			sb.append(alertTypeToModify.getProviderId());	
			sb.append(", privilige = ");
			int priv = 0;
			if(alertTypeToModify.getPrivilegeLevel() != null){
				priv = alertTypeToModify.getPrivilegeLevel().getPrivilegeCode();
			}
			sb.append(priv);	
			// If no row has this key, the update changes nothing and no error is raised.
			sb.append(" where noticeType = ");
			sb.append(alertTypeToModify.getKey());

			PreparedStatement ps = c.prepareStatement(sb.toString());
			stmt = ps;
			// Parameters 1 to 3 are category, dispHandler and rxHandler, matching the order of the
			// ? markers above.
			ps.setString(1, String.valueOf(alertTypeToModify.getAlertCategory()));
			ps.setString(2, String.valueOf(alertTypeToModify.getHandlerClassName()));
			if(alertTypeToModify.getRxRuleHandlerClassName() == null)
				ps.setString(3, "");
			else
				ps.setString(3, String.valueOf(alertTypeToModify.getRxRuleHandlerClassName()));
			ps.executeUpdate();
		} catch (SQLException sqle) {
			ErrorLogger.logError("ALERTMANAGER", "MODALERTTYPE",
					alertTypeToModify.getTypeIdStr()  + " Error:" + sqle.toString());
			myDebug.exception(sqle);
			MxDBOperationFailedException perEx = new MxDBOperationFailedException(5, sqle);
			throw perEx;
		} finally {
			try { if (stmt != null) stmt .close(); } catch (SQLException s) {}
			try { if (c != null) DatabaseManager.getDefaultDatabase().releaseConnection(c); } catch (SQLException s) {}
		}
	}

	/**
	 * Deletes only the noticeType row with this key. Rows in notices are not touched;
	 * removeAlertsAllOfType removes those.
	 */
	protected void removeAlertType(AlertTypeObject alertTypeToRemove) throws MxPersistentDataException {
		Connection c = null;
		Statement stmt = null;
		ResultSet rs = null;

		try {
			c = DatabaseManager.getDefaultDatabase().getConnection("AlertTypeManager.removeAlertType()");

			// A plain Statement is used here, because the key goes straight into the SQL text.
			stmt = c.createStatement();
			int noticeType = -1;

			// delete the alert type row
			stmt.executeUpdate("delete from noticeType where noticeType  = " + alertTypeToRemove.getKey());
			// The statement is closed here and set to null, so the finally block does not close it
			// a second time.
			stmt.close();
			stmt = null;
		} catch (SQLException sqle) {
			ErrorLogger.logError("NOTICEAPI", "REMOVINGNOTICETYPE",
					alertTypeToRemove.getKey()  + " Error:" + sqle.toString());
			myDebug.exception(sqle);
			MxDBOperationFailedException perEx = new MxDBOperationFailedException(5, sqle);
			throw perEx;
		} finally {
			try { if (rs != null) rs.close(); if (stmt != null) stmt .close(); } catch (SQLException s) {}
			try { if (c != null) DatabaseManager.getDefaultDatabase().releaseConnection(c); } catch (SQLException s) {}
		}
	}

	/**
	 * add a new alert in the alert table. The caller is expected to fill the 
	 * alertToInsert object with all the correct values.
	 * @param alertToInsert the alert to insert
	 * @throws MxPersistentDataException On an SQL Exception
	 */
	protected void insertAlert(AlertObject alertToInsert)
	throws MxPersistentDataException {
		Connection c = null;
		Statement stmt = null;

		try {
			// The new id is taken before a connection is opened. If the insert then fails, that id
			// is not handed back.
			int newNoticeId = TableIndexer.getNextIndex("alertId");

			c = DatabaseManager.getDefaultDatabase().getConnection("AlertRepostitoryManager.insertAlert()");
			// The id and the timestamps are written onto the passed object before the insert runs,
			// so the object keeps them even if the insert fails.
			alertToInsert.setId(newNoticeId);
			StringBuffer sb = new StringBuffer(250);
			// getTimeInMillis does not depend on the time zone. One instant is written to
			// Generated, LastModified and timestamp alike.
			Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			alertToInsert.setLastModified(now);
			alertToInsert.setGenerated(now);
			sb.append("insert into notices  ");
			sb.append("(NoticeId, State, NoticeType, NoticeSeverity, DeviceKey, Generated, LastModified, timestamp, JobId, AssignedTo, Comments) ");
			sb.append("values (");
			// The values go in column order: id, state, type, severity, device key, then the same
			// milliseconds three times, then JobId.
			sb.append(newNoticeId);
			sb.append(",");
			sb.append(alertToInsert.getState());
			sb.append(",");
			sb.append(alertToInsert.getType());
			sb.append(",");
			// The severity must be set. A null here throws NullPointerException, which is not a
			// SQLException and so is not caught below.
			sb.append(alertToInsert.getSeverity().getNoticeSeverity());
			sb.append(",");
			sb.append(alertToInsert.getDeviceKey());
			sb.append(",");
			sb.append(now.getTimeInMillis());
			sb.append(",");
			sb.append(now.getTimeInMillis());
			sb.append(",");
			sb.append(now.getTimeInMillis());
			// JobId is the only bound parameter. AssignedTo and Comments start as a single space.
			sb.append(", ?,' ',' ')");

			PreparedStatement ps = c.prepareStatement(sb.toString());
			stmt = ps;
			// The related job id goes in through String.valueOf, so a null becomes the text
			// "null".
			ps.setString(1, String.valueOf(alertToInsert.getRelatedJobId()));
			ps.executeUpdate();
		} catch (SQLException sqle) {
			ErrorLogger.logError("ALERTDB", "ADDINGALERT", alertToInsert.getType() + " Error:" + sqle.toString());
			MxDBOperationFailedException perEx = new MxDBOperationFailedException(5, sqle);
			throw perEx;
		} finally {
			try { if (stmt != null) stmt .close(); } catch (SQLException s) {}
			try { if (c != null) DatabaseManager.getDefaultDatabase().releaseConnection(c); } catch (SQLException s) {}
		}
	}

	/**
	 * Takes a passed in AlertObject and writes the changed fields into the database
	 * @param alertToModify The alert object that we are writing out
	 * @throws MxDBOperationFailedException On a SQL Exception
	 */
	protected void updateAlert(AlertObject alertToModify) throws MxDBOperationFailedException {
		Connection c = null;
		Statement stmt = null;

		try {
			// The row to update is chosen by getId(), so the alert must already have the id given
			// by insertAlert.
			c = DatabaseManager.getDefaultDatabase().getConnection("AlertRepositoryManager.updateEvent()");

			StringBuffer sb = new StringBuffer(250);
			Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

			// build up a 'sets' string instead of a 'fields' and 'values' list
			sb.append("update notices  ");
			sb.append("Set State = ");
			sb.append(alertToModify.getState());
			sb.append(", NoticeSeverity =");
			sb.append(alertToModify.getSeverity().getNoticeSeverity());
			sb.append(", JobId = ?");
			sb.append(", LastModified = ");
			sb.append(now.getTimeInMillis());
			sb.append(", timestamp = ");
			sb.append(now.getTimeInMillis());

			// The object's LastModified changes before the update runs, so it already holds the
			// new time if the statement fails.
			alertToModify.setLastModified(now);
			// Cleared is stamped only the first time the alert is seen CLEARED with no cleared
			// time. Later updates leave the original clearing time alone.
			if ((alertToModify.getState() == (AlertState.CLEARED).getEventStateId()) && (alertToModify.getClearedTime() == null)) {
				sb.append(", Cleared = ");
				sb.append(now.getTimeInMillis());
				alertToModify.setClearedTime(now);
			}

			// AssignedTo and Comments are passed through InvalidCharCheck.sqlSafeThis and then
			// written between single quotes inside the SQL.
			String myAssigned = InvalidCharCheck.sqlSafeThis(alertToModify.getAssignedTo());
			sb.append(", AssignedTo = '");
			sb.append(myAssigned);
			String myComments = InvalidCharCheck.sqlSafeThis(alertToModify.getComments());
			sb.append("', Comments = '");
			sb.append(myComments);
			sb.append("' where noticeId = ");
			sb.append(alertToModify.getId());

			// Only the JobId marker is bound. Every other value is already in the SQL text.
			PreparedStatement ps = c.prepareStatement(sb.toString());
			stmt = ps;
			ps.setString(1, String.valueOf(alertToModify.getRelatedJobId()));
			ps.executeUpdate();
		} catch (SQLException sqle) {
			ErrorLogger.logError("ALERTDB", "UPDATEALERT", alertToModify.getType() + " Error:" + sqle.toString());
			MxDBOperationFailedException perEx = new MxDBOperationFailedException(5, sqle);
			throw perEx;
		} finally {
			try { if (stmt != null) stmt .close(); } catch (SQLException s) {}
			try { if (c != null) DatabaseManager.getDefaultDatabase().releaseConnection(c); } catch (SQLException s) {}
		}
	}

	/**
	 * Removes all alerts of a single type; when a handler is given, it is told about each alert first.
	 * @param alertType AlertType to remove
	 * @param handler Handler associated with the alert type
	 * @throws MxPersistentDataException On a SQL Exception
	 */
	protected void removeAlertsAllOfType(int alertType, NoticeHandlerInterface handler) throws MxPersistentDataException {
		Connection c = null;
		Statement stmt = null;

		try {
			c = DatabaseManager.getDefaultDatabase().getConnection("AlertRepositoryManager.removeAlert()");

			stmt = c.createStatement();
			StringBuffer sb = new StringBuffer(100);

			// With a handler, each alert is reported before the delete, because afterwards no ids
			// would be left to read.
			if (handler != null) {
				// get the list of all Alerts of this type before running the 'delete' statement below,
				// and notify the handler for each one, since all these alerts are going to go away

				sb.append("select noticeId from notices where noticeType = ");
				sb.append(alertType);
				// The same Statement later runs the delete, so this result set is closed first.
				ResultSet rs = stmt.executeQuery(sb.toString());

				while (rs.next()) {
					int alertId = rs.getInt(1);
					// If the handler throws a runtime exception, the loop stops and the delete
					// below does not run.
					handler.deleteNotices(alertId);
				}
				rs.close();
			}

			// Clears the select text from the buffer, so the delete statement is built from an
			// empty buffer.
			sb.setLength(0);
			sb.append("delete from notices where noticeType = ");
			sb.append(alertType);
			// Every alert of the given type is removed, whether a handler was given or not.
			stmt.executeUpdate(sb.toString());
		} catch (SQLException sqle) {
			ErrorLogger.logError("ALERTDB", "REMOVEALERT", alertType + " Error:" + sqle.toString());
			MxDBOperationFailedException perEx = new MxDBOperationFailedException(5, sqle);
			throw perEx;
		} finally {
			try { if (stmt != null) stmt .close(); } catch (SQLException s) {}
			try { if (c != null) DatabaseManager.getDefaultDatabase().releaseConnection(c); } catch (SQLException s) {}
		}

	}

	/**
	 * Removes a single Alert out of the database
	 * @param alertToRemove The alert to remove.
	 * @throws MxPersistentDataException On a SQL Exception
	 */
	protected void removeAlert(AlertObject alertToRemove) throws MxPersistentDataException {
		Connection c = null;
		Statement stmt = null;

		try {
			c = DatabaseManager.getDefaultDatabase().getConnection("AlertRepositoryManager.removeAlert()");

			stmt = c.createStatement();
			StringBuffer sb = new StringBuffer(100);

			// The row is matched by the alert's id. If no row has that id, nothing is deleted and
			// no error is raised.
			sb.append("delete from notices where noticeId = ");
			sb.append(alertToRemove.getId());

			stmt.executeUpdate(sb.toString());
		} catch (SQLException sqle) {
			ErrorLogger.logError("ALERTDB", "REMOVEALERT", alertToRemove.getType() + " Error:" + sqle.toString());
			MxDBOperationFailedException perEx = new MxDBOperationFailedException(5, sqle);
			throw perEx;
		} finally {
			try { if (stmt != null) stmt .close(); } catch (SQLException s) {}
			try { if (c != null) DatabaseManager.getDefaultDatabase().releaseConnection(c); } catch (SQLException s) {}
		}

	}

	/**
	 * Loads a class by its name and returns it.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			// A missing class becomes NoClassDefFoundError, an unchecked Error, so callers do not
			// have to declare ClassNotFoundException.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	
	static Class alertRepositoryManagerClass;
	
}
