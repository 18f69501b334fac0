package com.hp.mx.core.nodemanager;

import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *	Node URL type manager - keeps the registered device url types (DeviceUrlType), by
 *	name, and mirrors them into the repository (table deviceUrlTypes: UrlName,
 *	UrlAppType, UrlPrivilege, UrlInfo, UrlBuilder, StatusSource).
 *
 *	Url type names are compared ignoring case, as DeviceUrlType.equals does.
 */
public class NodeUrlTypeManager
{
	private static NodeUrlTypeManager ourNodeUrlTypeManager = null;

	private final static DebugSubsystem myDebugLevel = new DebugSubsystem(NodeUrlTypeManager.class);

	/** The registered url types; key is the lower-cased name, value the DeviceUrlType. */
	private HashMap myUrlTypesByName = new HashMap(100);

	////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Static method which returns the default NodeUrlTypeManager instance; the url types
	 * are loaded from the repository when it is created.
	 */
	public static synchronized NodeUrlTypeManager getDefaultManager()
	{
		if (null == ourNodeUrlTypeManager)
		{
			ourNodeUrlTypeManager = new NodeUrlTypeManager();
			ourNodeUrlTypeManager.initializeCache();
		}
		return ourNodeUrlTypeManager;
	}

	private NodeUrlTypeManager()
	{
	}

	////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Loads every url type from the repository. A failure is logged and leaves the types
	 * read so far; types registered later are still stored. A type whose url builder
	 * class cannot be loaded is logged and left out.
	 */
	private void initializeCache()
	{
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			con = DatabaseManager.getDefaultDatabase().getConnection("NodeUrlTypeManager.initializeCache()");
			ps = con.prepareStatement(
				"select RTRIM(UrlName), UrlAppType, UrlPrivilege, UrlInfo, RTRIM(UrlBuilder), RTRIM(StatusSource) from deviceUrlTypes");
			rs = ps.executeQuery();
			while (rs.next())
			{
				String name = rs.getString(1);
				int appType = rs.getInt(2);
				int privCode = rs.getInt(3);
				MxSubjectPrivilege priv = rs.wasNull() ? null : new MxSubjectPrivilege(privCode);
				String statusSrc = rs.getString(6);
				if (statusSrc != null && statusSrc.length() == 0)
				{
					statusSrc = null;
				}
				DeviceUrlType urlType;
				try
				{
					urlType = new DeviceUrlType(name, appType, priv, rs.getString(4), rs.getString(5), statusSrc);
				}
				catch (IllegalArgumentException ex)
				{
					// a type whose url builder cannot be loaded is left out
					DebugOutput.log(myDebugLevel, 5, "Error loading the url type " + name + " " + ex);
					continue;
				}
				synchronized (myUrlTypesByName)
				{
					myUrlTypesByName.put(name.toLowerCase(), urlType);
				}
			}
		}
		catch (SQLException ex)
		{
			DebugOutput.log(myDebugLevel, 5, "Error loading the url types " + ex);
		}
		finally
		{
			release(con, ps, rs);
		}
	}

	////////////////////////////////////////////////////////////////////////////////////

	/**
	 * @param urlName name of the url type, in any case
	 * @return the registered url type of that name, or null
	 */
	public DeviceUrlType getUrlTypeByName(String urlName)
	{
		if (urlName == null)
		{
			return null;
		}
		synchronized (myUrlTypesByName)
		{
			return (DeviceUrlType) myUrlTypesByName.get(urlName.toLowerCase());
		}
	}

	/**
	 * @return a new list of every registered url type
	 */
	public List getDeviceUrlTypes()
	{
		synchronized (myUrlTypesByName)
		{
			return new ArrayList(myUrlTypesByName.values());
		}
	}

	/**
	 * @return a new list of the registered url types that at least one device has a url of
	 */
	public List getDeviceUrlTypesInUse()
	{
		List inUse = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			con = DatabaseManager.getDefaultDatabase().getConnection("NodeUrlTypeManager.getDeviceUrlTypesInUse()");
			ps = con.prepareStatement("select distinct RTRIM(UrlName) from deviceUrls");
			rs = ps.executeQuery();
			while (rs.next())
			{
				DeviceUrlType urlType = getUrlTypeByName(rs.getString(1));
				if (urlType != null && !inUse.contains(urlType))
				{
					inUse.add(urlType);
				}
			}
		}
		catch (SQLException ex)
		{
			DebugOutput.log(myDebugLevel, 5, "Error reading the url types in use " + ex);
		}
		finally
		{
			release(con, ps, rs);
		}
		return inUse;
	}

	////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Registers a url type, or changes the registered type of the same name.
	 *
	 * @param urlName unique name of the url type
	 * @param appType application type of the url (DeviceUrlType.DEVICE_URL_VIEW, ...)
	 * @param privilegeCode privilege code a user needs for the url, as a decimal string, or null for none
	 * @param urlInfo the url path info, or null
	 * @param urlBuilder class name of the DeviceUrlBuilder that builds the url
	 * @param statusSrc name of the device status source shown with the url, or null
	 * @return the registered url type
	 */
	public DeviceUrlType registerUrlType(String urlName, int appType, String privilegeCode,
	                                     String urlInfo, String urlBuilder, String statusSrc)
	{
		MxSubjectPrivilege priv = null;
		if (privilegeCode != null)
		{
			priv = new MxSubjectPrivilege(Integer.parseInt(privilegeCode.trim()));
		}

		DeviceUrlType urlType;
		boolean isNew = false;
		synchronized (myUrlTypesByName)
		{
			urlType = (DeviceUrlType) myUrlTypesByName.get(urlName.toLowerCase());
			if (urlType == null)
			{
				urlType = new DeviceUrlType(urlName, appType, priv, urlInfo, urlBuilder, statusSrc);
				myUrlTypesByName.put(urlName.toLowerCase(), urlType);
				isNew = true;
			}
			else
			{
				urlType.setType(appType);
				urlType.setUserClass(priv);
				urlType.setUrlInfo(urlInfo == null ? "" : urlInfo);
				urlType.setUrlBuilder(urlBuilder);
				urlType.setStatusSource(statusSrc);
			}
		}

		if (isNew || urlType.dataChanged)
		{
			storeUrlType(urlType, isNew);
			urlType.dataChanged = false;
		}
		return urlType;
	}

	/**
	 * Writes a url type to the repository; an update that finds no row inserts it.
	 */
	private void storeUrlType(DeviceUrlType urlType, boolean isNew)
	{
		Connection con = null;
		PreparedStatement ps = null;
		try
		{
			con = DatabaseManager.getDefaultDatabase().getConnection("NodeUrlTypeManager.storeUrlType()");
			int count = 0;
			if (!isNew)
			{
				ps = con.prepareStatement(
					"update deviceUrlTypes set UrlAppType = ?, UrlPrivilege = ?, UrlInfo = ?, UrlBuilder = ?, StatusSource = ? where UrlName = ?");
				setTypeValues(ps, urlType, 1);
				ps.setString(6, urlType.getUrlName());
				count = ps.executeUpdate();
				ps.close();
				ps = null;
			}
			if (count == 0)
			{
				ps = con.prepareStatement(
					"insert into deviceUrlTypes (UrlAppType, UrlPrivilege, UrlInfo, UrlBuilder, StatusSource, UrlName) values (?, ?, ?, ?, ?, ?)");
				setTypeValues(ps, urlType, 1);
				ps.setString(6, urlType.getUrlName());
				ps.executeUpdate();
			}
		}
		catch (SQLException ex)
		{
			DebugOutput.log(myDebugLevel, 5, "Error storing the url type " + urlType.getUrlName() + " " + ex);
		}
		finally
		{
			release(con, ps, null);
		}
	}

	/**
	 * Sets app type, privilege, info, builder and status source from the given parameter on.
	 */
	private static void setTypeValues(PreparedStatement ps, DeviceUrlType urlType, int first)
		throws SQLException
	{
		ps.setInt(first, urlType.getType());
		if (urlType.getPriv() == null)
		{
			ps.setNull(first + 1, Types.INTEGER);
		}
		else
		{
			ps.setInt(first + 1, urlType.getPriv().getPrivilegeCode());
		}
		ps.setString(first + 2, urlType.getUrlInfo());
		ps.setString(first + 3, urlType.getUrlBuilder());
		ps.setString(first + 4, urlType.getStatusSourceName());
	}

	/**
	 * Closes the result set and statement and releases the connection, ignoring errors.
	 */
	private static void release(Connection con, PreparedStatement ps, ResultSet rs)
	{
		try
		{
			if (rs != null)
			{
				rs.close();
			}
			if (ps != null)
			{
				ps.close();
			}
		}
		catch (Exception e)
		{
		}
		try
		{
			if (con != null)
			{
				DatabaseManager.getDefaultDatabase().releaseConnection(con);
			}
		}
		catch (Exception e)
		{
		}
	}
}
