package com.hp.mx.partner.services;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
*	The settings and constants of the service notification: traps of the notice types
*	enabled for the service are sent, as XML events, to the URL of the service provider
*	(SATransmitter, HttpSender); the provider's answers update the ServiceNotices table
*	(ServiceEventHandler, SADbUpdater).
*	The settings are read from the Global Settings when they are asked for.
 */
public class Service
{
	public static DebugSubsystem Services = new DebugSubsystem(Service.class, "Services");

	//
	//	Delivery status of a service event, as the provider reports it.
	//
	/** The event was posted to the provider. */
	public static final int		nINTRANSIT = 0;
	/** The event could not be delivered (yet). */
	public static final int		nSERVICEINIT = 2;
	/** The provider rejected the event (not under contract). */
	public static final int		nREJECTED = 5;

	//
	//	Operation of SADbUpdater on the ServiceNotices table.
	//
	public static final int		SERVICENOTICEINIT = 0;
	public static final int		SERVICENOTICEUPDATE = 1;
	public static final int		SERVICENOTICEDELETE = 2;

	//
	//	Parts of the XML document posted to the provider.
	//
	public static final String	XMLHEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
	public static final String	EVENTHEADER = "<ServiceEvent>\n";
	public static final String	EVENTTAIL = "</ServiceEvent>\n";

	/** Number of times HttpSender tries to post an event. */
	public static int		nServiceMsgRetries = getIntProperty("ServiceMsgRetries", 3);
	/** Time in milliseconds HttpSender waits between two tries. */
	public static int		nServiceTimeout = getIntProperty("ServiceTimeout", 30000);
	/** If true, the service is turned off when an event cannot be posted. */
	public static boolean	bServiceAutoTurnOff =
		GlobalSettings.getProperty("ServiceAutoTurnOff", "no").equalsIgnoreCase("yes");

	private Service()
	{
	}

	/**
	 * @return "yes" when the service notification is enabled
	 */
	public static String getServiceEnable()
	{
		// Compared with "yes" case-sensitively in IsOkToSend, so "Yes" does not enable sending.
		return GlobalSettings.getProperty("ServiceEnable", "no");
	}

	public static String getProviderName()
	{
		return GlobalSettings.getProperty("ServiceProviderName", "");
	}

	public static String getProviderURL()
	{
		return GlobalSettings.getProperty("ServiceProviderURL", "");
	}

	/**
	 * @return the URL shown for an event that was delivered, until the provider gives one
	 */
	public static String getDefaultEventURL()
	{
		// Read on each call. Without its own setting it follows the current provider URL.
		return GlobalSettings.getProperty("ServiceDefaultEventURL", getProviderURL());
	}

	/**
	 * @return the URL shown for an event that could not be delivered
	 */
	public static String getUndeliveredEventURL()
	{
		return GlobalSettings.getProperty("ServiceUndeliveredEventURL",
			"XeHdr.jsp?PageName=pageServiceUndeliveredUrl");
	}

	/**
	 * @return true when the service is enabled and has a provider URL to send to
	 */
	public static boolean IsOkToSend()
	{
		// The URL is only checked to be non-empty; it is not parsed here.
		return getServiceEnable().equals("yes") && getProviderURL().length() > 0;
	}

	/**
	 * @param noticeType the key of a notice type
	 * @return the ServiceEnable value of the notice type (1 when its traps are sent to the
	 *         provider), 0 when the type is not found
	 */
	public static int getTrapServiceEnable(int noticeType)
	{
		// Stays 0 when the notice type is not found or the query fails, so those traps are not
		// sent.
		int serviceEnable = 0;
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			con = DatabaseManager.getDefaultDatabase().getConnection("partner.services.Service.getTrapServiceEnable");
			stmt = con.prepareStatement("SELECT serviceEnable FROM noticeType WHERE noticeType = ?");
			stmt.setInt(1, noticeType);
			rs = stmt.executeQuery();
			if (rs.next()) {
				serviceEnable = rs.getInt(1);
			}
		} catch (SQLException e) {
			DebugOutput.log(Services, 5, "Service: error reading notice type " + noticeType + " " + e);
		} finally {
			release(con, stmt, rs);
		}
		return serviceEnable;
	}

	/**
	 * Fills the service information of a notice from the ServiceNotices table; it is left
	 * as it is when the notice has no service record.
	 */
	public static void getServiceNoticeInfo(ServiceNoticeInfo info)
	{
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			con = DatabaseManager.getDefaultDatabase().getConnection("partner.services.Service.getServiceNoticeInfo");
			stmt = con.prepareStatement("SELECT ServiceID, EventStatus, EventURL FROM ServiceNotices WHERE NoticeID = ?");
			stmt.setInt(1, info.NoticeID);
			rs = stmt.executeQuery();
			// A null column leaves that field of info at its default.
			if (rs.next()) {
				String str = rs.getString(1);
				if (str != null) {
					info.ServiceID = str.trim();
				}
				str = rs.getString(2);
				// The status is stored as text. A blank value keeps the status at -1 (no record).
				if (str != null && str.trim().length() > 0) {
					info.ServiceStatus = Integer.parseInt(str.trim());
				}
				str = rs.getString(3);
				if (str != null) {
					info.EventURL = str.trim();
				}
			}
		} catch (SQLException e) {
			DebugOutput.log(Services, 5, "Service: error reading service notice " + info.NoticeID + " " + e);
		} catch (NumberFormatException e) {
			DebugOutput.log(Services, 5, "Service: bad status of service notice " + info.NoticeID + " " + e);
		} finally {
			release(con, stmt, rs);
		}
	}

	/**
	 * Used by the static retry and timeout fields, which are therefore read only once, when the
	 * class loads. Blanks around the value are trimmed. A value that is not a whole number, such
	 * as "3x", gives the default.
	 */
	private static int getIntProperty(String key, int defaultValue)
	{
		try {
			return Integer.parseInt(GlobalSettings.getProperty(key, String.valueOf(defaultValue)).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * Closes the result set, then the statement, then releases the connection. The release has its
	 * own try, so a failing close does not keep the connection from being released. All errors are
	 * ignored.
	 */
	private static void release(Connection con, PreparedStatement stmt, ResultSet rs)
	{
		try {
			if (rs != null)
				rs.close();
			if (stmt != null)
				stmt.close();
		} catch (Exception e) {}
		try {
			if (con != null)
				DatabaseManager.getDefaultDatabase().releaseConnection(con);
		} catch (Exception e) {}
	}
}
