package com.hp.mx.core.alertmanager;

import com.hp.mx.core.utilities.cache.CachedItemLoader;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Loads an alert that is not in the alert cache from the notices table; the cache
 * key is the alert id (an Integer). The alert is handed to the AlertManager, which
 * attaches its alert type and the extra data of its handler and caches it.
 */
class AlertCacheLoader implements CachedItemLoader
{
	private static final DebugSubsystem myDebug = new DebugSubsystem(AlertCacheLoader.class);

	/**
	 * @param key the id of the alert (Integer)
	 * @return the alert, or null if there is none with this id
	 */
	public Object get(Object key)
	{
		// Any other kind of key finds nothing rather than failing on the cast.
		if (!(key instanceof Integer))
			return null;
		AlertObject alert = read(((Integer) key).intValue());
		if (alert != null) {
			try {
				// If caching fails, the alert is still returned; the failure is only logged.
				AlertManager.getDefaultManager().addItemToCache(alert);
			} catch (Exception ex) {
				myDebug.exception(ex);
			}
		}
		return alert;
	}

	private AlertObject read(int alertId)
	{
		Connection c = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			c = DatabaseManager.getDefaultDatabase().getConnection("AlertCacheLoader.get()");
			ps = c.prepareStatement(
				"select NoticeId, State, NoticeType, NoticeSeverity, DeviceKey, Generated, LastModified, " +
				"Cleared, JobId, AssignedTo, Comments from notices where NoticeId = ?");
			ps.setInt(1, alertId);
			rs = ps.executeQuery();
			if (!rs.next())
				return null;
			AlertObject alert = new AlertObject();
			alert.setId(rs.getInt(1));
			alert.setState(rs.getInt(2));
			alert.setType(rs.getInt(3));
			AlertSeverity severity = AlertSeverity.getSeverity(rs.getInt(4));
			// A severity id that AlertSeverity does not know is read as UNKNOWN, never as null.
			alert.setSeverity(severity != null ? severity : AlertSeverity.UNKNOWN);
			alert.setDeviceKey(rs.getInt(5));
			// Java evaluates arguments left to right, so wasNull reports on the column just read
			// by getLong; the order of the two calls must stay.
			alert.setGenerated(toCalendar(rs.getLong(6), rs.wasNull()));
			alert.setLastModified(toCalendar(rs.getLong(7), rs.wasNull()));
			alert.setClearedTime(toCalendar(rs.getLong(8), rs.wasNull()));
			// a missing job id was stored as the text "null"
			String jobId = rs.getString(9);
			// Both a null column and the text "null" give no related job.
			alert.setRelatedJobId(jobId == null || jobId.trim().equals("null") ? null : jobId.trim());
			// new alerts start with a single space in both columns
			String assignedTo = rs.getString(10);
			alert.setAssignedTo(assignedTo == null ? "" : assignedTo.trim());
			String comments = rs.getString(11);
			alert.setComments(comments == null ? "" : comments.trim());
			return alert;
		} catch (SQLException sqle) {
			myDebug.log(5, "Error reading alert " + alertId);
			myDebug.exception(sqle);
			return null;
		} finally {
			try { if (rs != null) rs.close(); if (ps != null) ps.close(); } catch (SQLException s) {}
			try { if (c != null) DatabaseManager.getDefaultDatabase().releaseConnection(c); } catch (SQLException s) {}
		}
	}

	/** the times are stored as milliseconds since the epoch, in GMT */
	private static Calendar toCalendar(long millis, boolean isNull)
	{
		// A stored 0 is read as no time, like a NULL column.
		if (isNull || millis == 0)
			return null;
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		cal.setTimeInMillis(millis);
		return cal;
	}
}
