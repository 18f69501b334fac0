/*
 * Carries the status of one service event as an EventObject whose fields are filled through
 * setters. A caller that sets nothing asks for an update of an undelivered record, because the
 * status defaults to nSERVICEINIT and the DB operation to SERVICENOTICEUPDATE. getnProviderID is
 * separate from the carried fields: it looks up a provider's id by name in the database.
 */
package com.hp.mx.partner.services;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.EventObject;

/**
*	The status of a service event, as HttpSender and ServiceEventHandler report it in a
*	"compaq.ServiceStatusUpdate" event for SADbUpdater to store in the ServiceNotices
*	table. The DB status tells SADbUpdater whether to insert, update or delete the record
*	(Service.SERVICENOTICEINIT, ...).
 */
public class ServStatusObject extends EventObject
{
	static final long serialVersionUID = 1650870327914519843L;

	private String	EventDateTime = "";
	private String	SystemName = "";
	/**
	 * Stays 0 unless set.
	 */
	private int		NoticeID;
	private String	ServiceID = "";
	/**
	 * Defaults to nSERVICEINIT (2), the undelivered status, until a delivery result is set.
	 */
	private int		ServiceStatus = Service.nSERVICEINIT;
	private String	EventURL = "";
	private String	ServiceEnable = "";
	private String	ProviderName = "";
	private String	ProviderURL = "";
	private long	SeqNumber;
	/**
	 * Defaults to an update, so an insert or a delete must be set explicitly.
	 */
	private int		ServiceDBStatus = Service.SERVICENOTICEUPDATE;

	public ServStatusObject(Object source)
	{
		// EventObject rejects a null source with IllegalArgumentException, so a source is
		// required.
		super(source);
	}

	public void setEventDateTime(String eventDateTime)		{ EventDateTime = eventDateTime; }
	public void setSystemName(String systemName)			{ SystemName = systemName; }
	public void setNoticeID(int noticeID)					{ NoticeID = noticeID; }
	public int getNoticeID()								{ return NoticeID; }
	public void setServiceID(String serviceID)				{ ServiceID = serviceID; }
	public String getServiceID()							{ return ServiceID; }
	public void setServiceStatus(int serviceStatus)		{ ServiceStatus = serviceStatus; }
	public int getServiceStatus()							{ return ServiceStatus; }
	public void setEventURL(String eventURL)				{ EventURL = eventURL; }
	public String getEventURL()							{ return EventURL; }
	public void setServiceEnable(String serviceEnable)		{ ServiceEnable = serviceEnable; }
	public void setProviderName(String providerName)		{ ProviderName = providerName; }
	public String getProviderName()						{ return ProviderName; }
	public void setProviderURL(String providerURL)			{ ProviderURL = providerURL; }
	public void setSeqNumber(long seqNumber)				{ SeqNumber = seqNumber; }
	public long getSeqNumber()								{ return SeqNumber; }
	public void setServiceDBStatus(int dbStatus)			{ ServiceDBStatus = dbStatus; }
	public int getServiceDBStatus()						{ return ServiceDBStatus; }

	/**
	*	@param providerName the name of a service provider
	*	@return the ProviderID of the provider in the ServiceProvider table, 0 when it is
	*	not found
	*/
	public int getnProviderID(String providerName)
	{
		// A result of 0 means either that no row matched or that the query failed; the caller
		// cannot tell these apart.
		int providerID = 0;
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			con = DatabaseManager.getDefaultDatabase().getConnection("partner.services.ServStatusObject.getnProviderID");
			// The name is a bound parameter, so quotes or other special characters in it are
			// matched literally.
			stmt = con.prepareStatement("SELECT ProviderID FROM ServiceProvider WHERE ProviderName = ?");
			stmt.setString(1, providerName);
			rs = stmt.executeQuery();
			// Only the first row is read; if several rows share the name, the database's order
			// decides which id comes back.
			if (rs.next()) {
				providerID = rs.getInt(1);
			}
		} catch (SQLException e) {
			// The error is only logged, and the method goes on to return 0.
			DebugOutput.log(Service.Services, 5, "ServStatusObject: error reading provider " + providerName + " " + e);
		} finally {
			// The result set is closed before its statement. The connection is released in its own
			// try, so a failed close still returns the connection to DatabaseManager.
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
		return providerID;
	}
}
