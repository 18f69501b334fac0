/*
 * Builds the rows for a user and user-group table and serves them through the AbstractTableModel
 * accessors. loadAllUsers fetches users and groups from the login bean's MxUserClient, sorts each
 * list by name ignoring case, and passes it to loadTable; a failure clears the table and keeps a
 * localized message for getErrorMessage. resetTable sets the column headings and the positions of
 * two hidden trailing cells in each row, which hold the object ID and a type flag. getObjectID,
 * getIsUserGroup and getIsGroupBased read those hidden cells. setShowPagerInfo must be called
 * before loading, because it decides whether the pager column and its cell exist.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.client.MxUserClient;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.MxSubject;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserGroup;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * This class is a table model for representing users and user groups; it
 * keeps a private list of rows and exposes it through the AbstractTableModel.
 */
public
	class MxUserTableModel
	extends AbstractTableModel
{
	public static DebugSubsystem myDebug = new DebugSubsystem(MxUserUI.class);
				
	private int m_idIndex;  // Column index of the user/usergroup object ID within a row
	private int m_usertypeIndex; // Column index of the user type flag within a row

	protected List m_cols = new Vector(); //Column heading names
	protected List m_data = new Vector(); //Actual column values
	
	//Host page determines how the table will be rendered
	protected boolean m_showPagerInfo = false;
	protected String m_errorMessage = null;

	public boolean getShowPagerInfo () {
		return m_showPagerInfo;
	}

	//Host page determines how the table will be rendered
	public void setShowPagerInfo (boolean showPagerInfo) {
		m_showPagerInfo = showPagerInfo;
	}
	
	public String getErrorMessage () {
		return m_errorMessage;
	}

	/**
	 * The type flag is stored as the last cell of each row, after the object ID, and
	 * getIsUserGroup and getIsGroupBased compare against these strings.
	 */
	public static final String USERTYPE_STR_USER = "0";  // Indicates this user is a user
	public static final String USERTYPE_STR_GROUPBASED = "1";  // User group-based
	public static final String USERTYPE_STR_USERGROUP = "2"; // Indicates this is a usergroup

	/**
	 * Returns true only if both lists loaded; on any Throwable the table is cleared, the message
	 * is stored, and false is returned.
	 */
	public boolean loadAllUsers (MxLoginBean loginBean,
								 MxResourceBean rb) {
		m_errorMessage = null;
		try {
			MxUserClient userCtrlr = loginBean.getUserClient();
			List usersList = userCtrlr.getUsers(false);
			List groupsList = userCtrlr.getUserGroups();

			Collections.sort(usersList, new MxUserComparator());
			Collections.sort(groupsList, new MxUserComparator());

			// Users are loaded with a reset and groups are appended without one, so all group rows
			// follow all user rows.
			loadTable(usersList, rb, true);
			loadTable(groupsList, rb, false);
			return true;

		} catch (MxException e) {
			clearTable(rb);
			e.setLocale(loginBean.getLocale());
			m_errorMessage = e.getLocalizedMessage();
		} catch (Throwable e) {
			clearTable(rb);
			m_errorMessage = e.getLocalizedMessage();
		}

		return false;
	}
	
	/**
	 * Loads only the caller's list and no groups; Collections.sort reorders that list in place, so
	 * the caller sees it sorted.
	 */
	public boolean loadAllUsers (MxLoginBean loginBean,
			 MxResourceBean rb,
			 List usersList) {
		m_errorMessage = null;
		try {
			Collections.sort(usersList, new MxUserComparator());

			loadTable(usersList, rb, true);
			return true;

			} catch (MxException e) {
				clearTable(rb);
				e.setLocale(loginBean.getLocale());
				m_errorMessage = e.getLocalizedMessage();
			} catch (Throwable e) {
				clearTable(rb);
				m_errorMessage = e.getLocalizedMessage();
			}
	
			return false;
	}
	
	public void clearTable (MxResourceBean rb) {
		m_errorMessage = null;
		resetTable(rb);
		fireTableDataChanged();
	}	

	/**
	 * Fires no table event itself; clearTable and loadTable fire one after it.
	 */
	protected void resetTable (MxResourceBean rb) {
		m_cols.clear();
		// Add the column titles
		m_cols.add(rb.getString("user.col.user", "User"));
		m_cols.add(rb.getString("user.col.privilege", "<html>Configuration<br>Rights</html>"));
        if ( getShowPagerInfo() ) {
                // If we're supposed to show the "Pager Configured" column,
                // set the column name
                m_cols.add(rb.getString("user.col.pager", "<html>Pager<br>Configured</html>"));
    
                // With the pager column there are five visible columns (User, Rights, Pager, IP,
                // Full Name), so the ID sits at 5 and the type flag at 6. Without it there are
                // four, giving 4 and 5.
                m_idIndex = 5;
                m_usertypeIndex = 6;
        }
        else {
                m_idIndex = 4;
                m_usertypeIndex = 5;
        }
        m_cols.add(rb.getString("user.col.iprestrict", "<html>IP Login<br>Restrictions</html>"));
        m_cols.add(rb.getString("user.col.fullname", "Full Name"));

    m_data.clear(); // Clear all data in table
	}

	/**
	 * Helper method used to load user and user group data from a list
	 * into the model.
	 */
	protected void loadTable (List usersList, MxResourceBean rb, boolean resetTable)
					throws MxException
	{
	 	final String METHOD_NAME = "MxUserTableModel::loadTable()";
		myDebug.enter(METHOD_NAME);

		// Passing false appends rows to the current data, keeping the existing columns and hidden
		// indexes.
		if (resetTable) {
		    myDebug.finer("\tResetting table...");
			resetTable(rb);
		}

		// A null or empty list adds no rows, but listeners are still notified below.
		if (null != usersList && usersList.size() > 0) {
			String yes = rb.getString("yes");
			String no = rb.getString("no");
			String full = rb.getString("user.priv.full");
			String limited = rb.getString("user.priv.limited");
			String none = rb.getString("user.priv.none");
			String debug = rb.getString("user.priv.debug");
			String empty = "";

			Iterator usersIter = usersList.iterator();

			while (usersIter.hasNext()) {
				MxSubject currentUser = (MxSubject) usersIter.next();
                boolean isMxUserGroup = currentUser instanceof MxUserGroup;
                // A group is never treated as group-based; any other subject is cast to MxUser.
                boolean isGroupBased = isMxUserGroup ? false : ((MxUser)currentUser).isGroupBased();

				List row = new Vector();

				StringBuffer sbName = new StringBuffer("");
				String currentUserName = currentUser.getNameString();
				// A null name leaves an empty string in the name cell. Group and group-based names
				// are entity-encoded and wrapped in html tags.
				if (currentUserName != null) {
					// Name column gets HTML
					// If this is a usergroup, bold the name; if it is a
					// group-based user, italicize it. Otherwise just
					// output the user name.
					if (isMxUserGroup){
					    myDebug.finer("\tAdding user group: {0}", currentUserName);
                        sbName.append("<html><strong>");
                        sbName.append(MxHtmlUtil.encodeHtmlEntities(currentUserName));
                        sbName.append("</strong></html>");
				    }
					else if (isGroupBased){
						myDebug.finer("\tAdding group based user: {0}", currentUserName);
                        sbName.append("<html><i>");
                        sbName.append(MxHtmlUtil.encodeHtmlEntities(currentUserName));
                        sbName.append("</i></html>");
                	}
                    else {
                        myDebug.finer("\tAdding user: {0}", currentUserName);
                        sbName.append(currentUserName);
                    }
				}
				row.add(sbName.toString());

				// The first check that matches wins, and a subject matching none of the checks is
				// shown with the "none" label.
				if (currentUser.hasFullRights()) {
					row.add(full);
				} else if (currentUser.hasLimitedRights()) {
					row.add(limited);
				} else if (currentUser.hasNoRights()) {
					row.add(none);
				} else if (currentUser.hasDebugRights()) {
					row.add(debug);
				} else {
					row.add(none);
				}
	
				// This cell exists only when pager info is shown, which keeps the row aligned with
				// the headings. Groups get an empty cell because paging is read from MxUser.
				if (getShowPagerInfo()) {
					if (isMxUserGroup) {
						row.add(empty);
					} else if (((MxUser)currentUser).isPagingUser()) {
						row.add(yes);
					} else {
						row.add(no);
					}
				}
	
				String inclusion = currentUser.getIPLoginInclusionRanges();
				String exclusion = currentUser.getIPLoginExclusionRanges();
				// The label is "yes" if either the inclusion or the exclusion range string is
				// non-empty.
				if ((null != inclusion && inclusion.length() > 0) ||
					(null != exclusion && exclusion.length() > 0)) {
					row.add(yes);
				} else {
					row.add(no);
				}
				
				row.add((currentUser.getFullName() !=null) ? currentUser.getFullName(): "");
				// The ID and the type flag lie past getColumnCount, so a table view does not show
				// them, while getValueAt can still reach them by index.
				row.add(currentUser.getObjectID());

				// Add data to the table indicating the type of this entry
                if (isMxUserGroup){
                    row.add(USERTYPE_STR_USERGROUP);
                }
                else {
					if (isGroupBased) row.add(USERTYPE_STR_GROUPBASED);
					else row.add(USERTYPE_STR_USER);
				}
				m_data.add(row);
            }
		}

		fireTableDataChanged();
        myDebug.exit(METHOD_NAME);
	}

	/**
	 * Integer.parseInt throws NumberFormatException on a non-numeric string, and a row index out
	 * of range fails in the list lookup.
	 */
	public MxObjectID getObjectID (String rowIndexStr) {

		int row = Integer.parseInt(rowIndexStr);

		return getObjectID(row);
	}

	public MxObjectID getObjectID (int rowIndex) {
		List row = (List) m_data.get(rowIndex);
		return (MxObjectID) row.get(m_idIndex);
	}
	
	/**
	 * Relies on m_usertypeIndex set by the latest resetTable, so it must match the layout the rows
	 * were built with.
	 */
	public boolean getIsUserGroup (int rowIndex) {
		List row = (List) m_data.get(rowIndex);
        String userGroupFlag = (String) row.get(m_usertypeIndex);
        return userGroupFlag.equals(USERTYPE_STR_USERGROUP);
	}

	public boolean getIsGroupBased (int rowIndex) {
		List row = (List) m_data.get(rowIndex);
        String userGroupFlag = (String) row.get(m_usertypeIndex);
        return userGroupFlag.equals(USERTYPE_STR_GROUPBASED);
	}

	public int getColumnCount () {
        return m_cols.size();
	}

	public String getColumnName (int columnIndex) {
		return (String) m_cols.get(columnIndex);
	}

	public int getRowCount () {
		return m_data.size();
	}

	public Object getValueAt (int rowIndex, int columnIndex) {
		List row = (List) m_data.get(rowIndex);
		return row.get(columnIndex);
	}
}
