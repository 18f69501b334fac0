/*
 * Builds a table model of authorizations, each pairing a user or user group with a toolbox and a
 * system or system group, for a settings page. Each public load method fetches authorizations
 * through the login bean's clients, optionally narrows them by filter, type or visible user IDs,
 * and then calls loadTable, which rebuilds the column headers and one row per authorization and
 * fires a data-changed event. Every row holds three displayed columns followed by the
 * authorization's object ID and a user-type code, which the row accessors read back by index. A
 * load failure empties the table and leaves a localized message for getErrorMessage.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.authorizationmanager.MxAuthFilter;
import com.hp.mx.core.authorizationmanager.MxAuthNodeFilter;
import com.hp.mx.core.authorizationmanager.MxAuthNodeGroupFilter;
import com.hp.mx.core.authorizationmanager.MxAuthToolBoxFilter;
import com.hp.mx.core.authorizationmanager.MxAuthUserFilter;
import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeGroupAuthorization;
import com.hp.mx.core.client.MxAuthClient;
import com.hp.mx.core.client.MxUserClient;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserGroupException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserGroup;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Provides table model for all auths.
 */
public class MxAuthTableModel extends AbstractTableModel
{
	/**
	 * Shared by every instance, so enter, exit and finest trace lines from all tables go to one
	 * debug subsystem.
	 */
	public static DebugSubsystem myDebug = new DebugSubsystem(MxGroupUI.class);

	/**
	 * Positions past the three displayed columns: getColumnCount reports only the three headers,
	 * but these hidden cells are still reachable through getValueAt and the row accessors.
	 */
	private static final int ID_INDEX = 3;
	private static final int USERTYPE_INDEX = 4;


	/**
	 * Header strings, rebuilt by resetTable on every load or clear.
	 */
	protected List m_cols = new Vector();
	/**
	 * One List per authorization in the order loadTable received them; each row holds 5 cells,
	 * laid out as described at loadTable.
	 */
	protected List m_data = new Vector();

	/**
	 * When true, system-group cells get a script link and a tooltip; when false, they show only
	 * the bold name.
	 */
	protected boolean m_addUrlHref = true;
	/**
	 * Reset to null at the start of each load and by clearTable; set from the caught exception
	 * when a load fails.
	 */
	protected String m_errorMessage;


	public boolean getAddUrlHref()
	{
		return m_addUrlHref;
	}

	public void setAddUrlHref(boolean addUrlHref)
	{
		this.m_addUrlHref = addUrlHref;
	}


	public String getErrorMessage()
	{
		return m_errorMessage;
	}



	/**
	 * Group-based users are left out unless showGroupBasedUsers is true; user groups are always
	 * added. Users and groups share one set, so a later contains check cannot tell them apart.
	 */
	protected Set getAllVisibleUserIDs(MxLoginBean loginBean, boolean showGroupBasedUsers)
	throws MxException
	{
		// IDs of the visible users (group based ones only if requested)
		// and of the visible user groups.
		Set visibleUserIDs = null;

		MxUserClient userCtrlr = loginBean.getUserClient();
		List visibleUserList = userCtrlr.getUsers(false);
		List visibleUserGroupList = userCtrlr.getUserGroups();
		visibleUserIDs = new HashSet(visibleUserList.size() + 3 + visibleUserGroupList.size());
		for (Iterator iter = visibleUserList.iterator(); iter.hasNext();)
		{
			MxUser user = (MxUser)iter.next();
			MxObjectID id = user.getObjectID();
			if (!user.isGroupBased() || showGroupBasedUsers) {
				visibleUserIDs.add(id);
			}
		}

		for (Iterator iter = visibleUserGroupList.iterator(); iter.hasNext();)
		{
			MxObjectID id = ((MxUserGroup)iter.next()).getObjectID();
			visibleUserIDs.add(id);
		}

		return visibleUserIDs;
	}


	/**
	 * Keeps only authorizations whose user ID is in the visible set built with group-based users
	 * excluded, so authorizations held by group-based users never reach the table from here. A
	 * null filter asks the auth client for every authorization.
	 */
	protected List getAllVisibleAuths(MxLoginBean loginBean, MxAuthFilter filter)
	throws MxException
	{
		final String METHOD_NAME = "MxAuthTableModel::getAllVisibleAuths()";
		myDebug.enter(METHOD_NAME);

		MxAuthClient authCtrlr = loginBean.getAuthClient();

		List visibleAuths = null;
		// Passing false here is what drops authorizations of group-based users.
		Set visibleUserIDs = getAllVisibleUserIDs(loginBean, false);
		if ( null != visibleUserIDs )
		{
			List authList = null;

			if ( null == filter )
			{
				myDebug.finest("Filter is null (OK)");
				authList = authCtrlr.getAuthorizations();
			}
			else
			{
				myDebug.finest("Filter is not null (OK)");
				authList = authCtrlr.getAuthorizations(filter);
			}

			// Sized to the unfiltered list, the upper bound on how many can pass the visibility
			// check.
			visibleAuths = new ArrayList(authList.size());
			for (Iterator iter = authList.iterator(); iter.hasNext();)
			{
				MxAuthorization auth = (MxAuthorization)iter.next();
				if (visibleUserIDs.contains(auth.getUserID()))
				{
                    myDebug.finest( "    Getting Authorization \"{0}\"", auth.toString() );
					visibleAuths.add(auth);
				}
			}
		}

		myDebug.exit(METHOD_NAME);

		return visibleAuths;
	}


	/**
	 * Returns true after loading every visible authorization; on any exception the table is
	 * emptied, the message is stored and false is returned.
	 */
	public boolean loadAllAuths(MxLoginBean loginBean, MxResourceBean rb)
	{
		final String METHOD_NAME = "MxAuthTableModel::loadAllAuths()";
		myDebug.enter(METHOD_NAME);

		boolean bRet = false;

		m_errorMessage = null;
		try
		{
			List authsList = getAllVisibleAuths(loginBean, null);

			loadTable(loginBean, authsList, rb, null);

			bRet = true;
		}
		catch (MxException e)
		{
			// clearTable nulls m_errorMessage, so it has to run before the message is stored or
			// the message would be lost.
			clearTable(rb);
			e.setLocale(loginBean.getLocale());
			m_errorMessage = e.getLocalizedMessage();
			return false;
		}
		catch (Throwable e)
		{
			clearTable(rb);
			m_errorMessage = e.getLocalizedMessage();
			return false;
		}

		myDebug.exit(METHOD_NAME);

		return bRet;
	}


	/**
	 * Same flow as loadAllAuths, but keeps only system-group authorizations; a failure returns
	 * false because bRet is still false.
	 */
	public boolean loadAllNodeGroupAuths(MxLoginBean loginBean, MxResourceBean rb)
	{
		boolean bRet = false;

		m_errorMessage = null;
		try
		{
			List authsList = getAllVisibleAuths(loginBean, null);

			List nodeGroupAuths = new ArrayList(authsList.size());
			for (Iterator iter = authsList.iterator(); iter.hasNext();)
			{
				MxAuthorization auth = (MxAuthorization)iter.next();
				if (auth instanceof MxNodeGroupAuthorization)
					nodeGroupAuths.add(auth);
			}

			loadTable(loginBean, nodeGroupAuths, rb, null);

			bRet = true;
		}
		catch (MxException e)
		{
			clearTable(rb);
			e.setLocale(loginBean.getLocale());
			m_errorMessage = e.getLocalizedMessage();
		}
		catch (Throwable e)
		{
			clearTable(rb);
			m_errorMessage = e.getLocalizedMessage();
		}

		return bRet;
	}


	/**
	 * Same flow, but keeps only single-system authorizations.
	 */
	public boolean loadAllNodeAuths(MxLoginBean loginBean, MxResourceBean rb)
	{
		boolean bRet = false;

		m_errorMessage = null;
		try
		{
			List authsList = getAllVisibleAuths(loginBean, null);

			List nodeAuths = new ArrayList(authsList.size());
			for (Iterator iter = authsList.iterator(); iter.hasNext();)
			{
				MxAuthorization auth = (MxAuthorization)iter.next();
				if (auth instanceof MxNodeAuthorization)
					nodeAuths.add(auth);
			}

			loadTable(loginBean, nodeAuths, rb, null);

			bRet = true;
		}
		catch (MxException e)
		{
			clearTable(rb);
			e.setLocale(loginBean.getLocale());
			m_errorMessage = e.getLocalizedMessage();
		}
		catch (Throwable e)
		{
			clearTable(rb);
			m_errorMessage = e.getLocalizedMessage();
		}

		return bRet;
	}


	/**
	 * Unlike the other load methods, this queries the auth client directly with a user filter, so
	 * no visibility check is applied and authorizations of group-based users are shown.
	 */
	public boolean loadUserAuths(String guid, MxLoginBean loginBean, MxResourceBean rb)
	{
		boolean bRet = false;

		m_errorMessage = null;
		// A null or empty GUID, or the literal text "null" or "none", means no selection: the
		// table is cleared and true is returned, so an empty table counts as success.
		if ( null != guid && 0  != guid.length() && !guid.equals("null") && !guid.equals("none"))
		{
			try
			{
				MxAuthClient authCtrlr = loginBean.getAuthClient();
				MxObjectID objectid = new MxObjectID( new MxGUID(guid));
				MxAuthUserFilter filter = new MxAuthUserFilter( objectid );
				List authsList = authCtrlr.getAuthorizations(filter);


				String altUserName = null;
				// On Windows, if the ID equals the administrator, operator or user template ID,
				// every row shows that template's local name in brackets instead of the
				// authorization's user name; for example a local name "ops" is shown as "[ops]".
				if (MxCMS.isWindows())	//	Windows
				{
					//	check if the specified ID is one of the user templates
					MxUserClient userCtrlr = loginBean.getUserClient();
					MxUser user;
					if ( userCtrlr.getAdministratorTemplateID().equals( objectid ) || userCtrlr.getOperatorTemplateID().equals( objectid ) || userCtrlr.getUserTemplateID().equals( objectid ) )
					{
						user = userCtrlr.getUser( objectid );
						altUserName = new StringBuffer("[").append(user.getLocalUserNameOnly()).append("]").toString();
					}
				}

				loadTable(loginBean, authsList, rb, altUserName);

				bRet = true;
			}
			catch (MxException e)
			{
				clearTable(rb);
				e.setLocale(loginBean.getLocale());
				m_errorMessage = e.getLocalizedMessage();
			}
			catch (Throwable e)
			{
				clearTable(rb);
				m_errorMessage = e.getLocalizedMessage();
			}
		}
		else
		{
			clearTable(rb);
			bRet = true;
		}

		return bRet;
	}


	/**
	 * Applies a system filter and then the visible-user check; uses the same GUID guard and
	 * failure handling as loadUserAuths.
	 */
	public boolean loadNodeAuths(String guid, MxLoginBean loginBean, MxResourceBean rb)
	{
		boolean bRet = false;

		m_errorMessage = null;
		if ( null != guid && 0  != guid.length() && !guid.equals("null") && !guid.equals("none"))
		{
			try
			{
				MxObjectID objectid = new MxObjectID( new MxGUID(guid));
				MxAuthNodeFilter filter = new MxAuthNodeFilter( objectid );

				List authsList = getAllVisibleAuths(loginBean, filter);

				loadTable(loginBean, authsList, rb, null);

				bRet = true;
			}
			catch (MxException e)
			{
				clearTable(rb);
				e.setLocale(loginBean.getLocale());
				m_errorMessage = e.getLocalizedMessage();
			}
			catch (Throwable e)
			{
				clearTable(rb);
				m_errorMessage = e.getLocalizedMessage();
			}
		}
		else
		{
			clearTable(rb);
			bRet = true;
		}

		return bRet;
	}


	/**
	 * Same as loadNodeAuths, but with a system-group filter.
	 */
	public boolean loadNodeGroupAuths(String guid, MxLoginBean loginBean, MxResourceBean rb)
	{
		boolean bRet = false;

		m_errorMessage = null;
		if ( null != guid && 0  != guid.length() && !guid.equals("null") && !guid.equals("none"))
		{
			try
			{
				MxObjectID objectid = new MxObjectID( new MxGUID(guid));
				MxAuthNodeGroupFilter filter = new MxAuthNodeGroupFilter( objectid );

				List authsList = getAllVisibleAuths(loginBean, filter);

				loadTable(loginBean, authsList, rb, null);

				bRet = true;
			}
			catch (MxException e)
			{
				clearTable(rb);
				e.setLocale(loginBean.getLocale());
				m_errorMessage = e.getLocalizedMessage();
			}
			catch (Throwable e)
			{
				clearTable(rb);
				m_errorMessage = e.getLocalizedMessage();
			}
		}
		else
		{
			clearTable(rb);
			bRet = true;
		}

		return bRet;
	}


	/**
	 * Same as loadNodeAuths, but with a toolbox filter.
	 */
	public boolean loadToolBoxAuths(String guid, MxLoginBean loginBean, MxResourceBean rb)
	{
		boolean bRet = false;

		m_errorMessage = null;
		if ( null != guid && 0  != guid.length() && !guid.equals("null") && !guid.equals("none"))
		{
			try
			{
				MxObjectID objectid = new MxObjectID( new MxGUID(guid));
				MxAuthToolBoxFilter filter = new MxAuthToolBoxFilter( objectid );

				List authsList = getAllVisibleAuths(loginBean, filter);

				loadTable(loginBean, authsList, rb, null);

				bRet = true;
			}
			catch (MxException e)
			{
				clearTable(rb);
				e.setLocale(loginBean.getLocale());
				m_errorMessage = e.getLocalizedMessage();
			}
			catch (Throwable e)
			{
				clearTable(rb);
				m_errorMessage = e.getLocalizedMessage();
			}
		}
		else
		{
			clearTable(rb);
			bRet = true;
		}

		return bRet;
	}


	/**
	 * Leaves the table with headers and no rows, and notifies listeners so any attached view
	 * redraws.
	 */
	public void clearTable(MxResourceBean rb)
	{
		m_errorMessage = null;
		resetTable(rb);

		fireTableDataChanged();
	}


	/**
	 * Header text comes from the resource bean under the auth.col keys, falling back to the
	 * English defaults when a key is missing.
	 */
	protected void resetTable(MxResourceBean rb)
	{
		m_cols.clear();
		m_cols.add(rb.getString("auth.col.user","User"));
		m_cols.add(rb.getString("auth.col.toolbox","Toolbox"));
		m_cols.add(rb.getString("auth.col.nodeornodegroup","System/System Group"));
		m_data.clear();
	}


	/**
	 * Each row is built as: user name HTML (italic for a group-based user, bold for a user group,
	 * plain otherwise), toolbox name, system name or system-group tag, authorization object ID,
	 * then the user-type code. User and group names are HTML-encoded before they are wrapped in
	 * markup.
	 */
	protected void loadTable(MxLoginBean loginBean, List authsList, MxResourceBean rb, String altUserName)
	throws MxException
	{
		final String METHOD_NAME = "MxAuthTableModel::loadTable()";
		myDebug.enter(METHOD_NAME);

		// clear the table first
		myDebug.finest("    Resetting (clearing) table");
		// The previous rows are discarded even if authsList is null or empty, so the result is
		// then an empty table rather than stale data.
		resetTable(rb);

		if ( null != authsList && authsList.size() > 0 )
		{
			for (Iterator authsIter = authsList.iterator(); authsIter.hasNext();)
			{
				MxAuthorization currentAuth = (MxAuthorization)authsIter.next();
                myDebug.finest( "    Loading Authorization \"{0}\"", currentAuth.toString() );

				List row = new Vector();
				String userType;
				// One or two user-client lookups per row; a lookup failure aborts the whole load
				// and the calling load method empties the table.
				userType = determineUserType(loginBean, currentAuth.getUserID());

				StringBuffer sbName = new StringBuffer("");
				String userName = null;
				if (altUserName != null)
					userName = altUserName;
				else
					userName = currentAuth.getUserName().toString();

				if ( userType.equals("1") )
				{
					// this is a group based user
					sbName.append("<html><i>");
					sbName.append(MxHtmlUtil.encodeHtmlEntities(userName));
					sbName.append("</i></html>");
				}
				else if (userType.equals("2") )
				{
					// this is a user group
					sbName.append("<html><strong>");
					sbName.append(MxHtmlUtil.encodeHtmlEntities(userName));
					sbName.append("</strong></html>");
				}
				else
				{
				 	sbName.append("<html>");
				 	sbName.append(MxHtmlUtil.encodeHtmlEntities(userName));
				 	sbName.append("</html>");
				 }

				row.add(sbName.toString());
				row.add(currentAuth.getToolBoxName().toString());
				if (currentAuth instanceof MxNodeAuthorization)
				{
					row.add(((MxNodeAuthorization)currentAuth).getNodeName().toString());
				}
				else  // assume MxNodeGroupAuthorization
				{
					String nodeGroupName = ((MxNodeGroupAuthorization)currentAuth).getNodeGroupName().toString();
					String nodeGroupGUID = ((MxNodeGroupAuthorization)currentAuth).getNodeGroupID().getGUID().toString();
					// The cell is a tag rather than a string so that the html, url and title
					// attributes can travel with the bold, encoded group name.
					MxTag tag = new MxDefaultTag(new StringBuffer().append("<b>").append(MxHtmlUtil.encodeHtmlEntities(nodeGroupName)).append("</b>").toString());
					tag.setAttr("html", "true");
					if (m_addUrlHref == true) {
						// The raw GUID string is put inside the script call without encoding.
						tag.setAttr("url", (new StringBuffer().append("javascript:showGroupMembers('").append(nodeGroupGUID).append("')")).toString());
						tag.setAttr("title", rb.getString("auth.group.showmembers.tooltip"));
					}
					row.add(tag);
				}

				row.add(currentAuth.getObjectID());
				row.add(userType);

				m_data.add(row);
			}
		}

		fireTableDataChanged();

		myDebug.exit(METHOD_NAME);
	}


	/**
	 * Returns "0" for an ordinary user, "1" for a group-based user and "2" for a user group. It
	 * first looks the ID up as a user; only when that throws MxUndefinedUserException does it look
	 * the ID up as a user group. If that lookup also fails, its exception propagates to the
	 * caller.
	 */
	public String determineUserType(MxLoginBean loginBean, MxObjectID userID)
	throws MxInvalidTransactionException, MxFailedAuthenticationException, MxUndefinedUserException, MxUndefinedUserGroupException
	{
		String userType = "0";
		boolean validUserType = false;
		MxUserClient userCtrlr = loginBean.getUserClient();

		try
		{
			MxUser user = userCtrlr.getUser(userID);
			if (user.isGroupBased()) {
				userType = "1";  // group based user
			} else {
				userType = "0";
			}
			validUserType = true;
		}
		catch (MxUndefinedUserException ex)
		{
			validUserType = false;
		}

		if (validUserType != true)
		{
			// The result is unused; the call only confirms that the group exists, by throwing if
			// it does not.
			userCtrlr.getUserGroup(userID);
			userType = "2"; // this is a user group
		}

		return userType;
	}


	/**
	 * Reads the hidden type code at USERTYPE_INDEX, so rowIndex must be within getRowCount or the
	 * list throws.
	 */
	public boolean getIsUserGroup(int rowIndex)
	{
		List row = (List)m_data.get(rowIndex);
		String userGroupFlag = (String)row.get(USERTYPE_INDEX);
		return userGroupFlag.equals("2");
	}


	public boolean getIsGroupBased(int rowIndex)
	{
		List row = (List)m_data.get(rowIndex);
		String userGroupFlag = (String)row.get(USERTYPE_INDEX);
		return userGroupFlag.equals("1");
	}


	/**
	 * Integer.parseInt throws NumberFormatException for a non-numeric string, for example one
	 * taken from a request parameter.
	 */
	public MxObjectID getObjectID(String rowIndexStr)
	{
		int row = Integer.parseInt(rowIndexStr);
		return getObjectID(row);
	}


	/**
	 * Returns the authorization's object ID, not the user's ID.
	 */
	public MxObjectID getObjectID(int rowIndex)
	{
		List row = (List)m_data.get(rowIndex);
		return (MxObjectID)row.get(ID_INDEX);
	}


	public int getColumnCount()
	{
		return m_cols.size();
	}


	public String getColumnName(int columnIndex)
	{
		return (String)m_cols.get(columnIndex);
	}


	public int getRowCount()
	{
		return m_data.size();
	}


	/**
	 * columnIndex can also be 3 or 4 to read the hidden ID and type cells, even though
	 * getColumnCount reports 3.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		List row = (List)m_data.get(rowIndex);
		return row.get(columnIndex);
	}
}
