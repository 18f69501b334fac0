package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.browsersidedatabase.BrowserResultSet;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Selects systems by their server role (devContainerAndRole.ServerRole). The values are the
 * role names as Strings; the list offered is the set of roles the systems have.
 */
public class ServerRoleCriteria extends CriteriaDataObject implements ListCriteriaDataObject
{
	/** Debug sub system */
	static DebugSubsystem viewDebug = new DebugSubsystem(ServerRoleCriteria.class,
			"for details on the queries that are created ");

	static final long serialVersionUID = 4193325380931622408L;

	/**
	 * Joins the container and role table and shows the role column.
	 */
	public void setServerSideQueryData()
	{
		// The outer join keeps systems that have no row in devContainerAndRole; their ServerRole
		// is NULL.
		addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "devContainerAndRole",
				"devContainerAndRole.devicekey = devices.DeviceKey"));
		addColumnDataObject(new ColumnDataObject("devContainerAndRole.ServerRole",
				"com.hp.mx.portal.applet.view.tableview.StringRenderer",
				ColumnDataObject.COL_POSITION_LAST, 110, true, null, "ServerRole"));
	}

	/**
	 * @return the selected role names separated by ", "
	 */
	public String toString()
	{
		StringBuffer toStringText = new StringBuffer(250);
		for (int i = 0; i < myCriteriaDataValueList.size(); i++)
		{
			if (i > 0)
			{
				toStringText.append(", ");
			}
			toStringText.append(myCriteriaDataValueList.elementAt(i).toString());
		}
		return toStringText.toString();
	}

	/**
	 * The selected roles OR'd together.
	 */
	public String getIncludeWhereString(Locale localeToUse)
	{
		// With no role selected the text is "( ) ", so at least one value is expected.
		StringBuffer sb = new StringBuffer(256);
		sb.append("( ");
		for (int i = 0; i < myCriteriaDataValueList.size(); i++)
		{
			if (i > 0)
			{
				sb.append(" OR ");
			}
			sb.append(" devContainerAndRole.ServerRole = '");
			// Each role becomes a quoted SQL string literal after passing through
			// InvalidCharCheck.sqlSafeThis.
			sb.append(InvalidCharCheck.sqlSafeThis(myCriteriaDataValueList.elementAt(i).toString()));
			sb.append("'");
		}
		sb.append(") ");
		return sb.toString();
	}

	/**
	 * The selected roles negated and AND'd together; systems without a role are kept.
	 */
	public String getExcludeWhereString(Locale localeToUse)
	{
		StringBuffer sb = new StringBuffer(256);
		sb.append("( ");
		for (int i = 0; i < myCriteriaDataValueList.size(); i++)
		{
			if (i > 0)
			{
				sb.append(" AND ");
			}
			// The IS NULL test is needed because != against NULL is unknown in SQL, which would
			// drop the systems without a role.
			sb.append("(devContainerAndRole.ServerRole != '");
			sb.append(InvalidCharCheck.sqlSafeThis(myCriteriaDataValueList.elementAt(i).toString()));
			sb.append("' OR devContainerAndRole.ServerRole IS NULL)");
		}
		sb.append(") ");
		return sb.toString();
	}

	/**
	 * Sets the selection tree to the distinct server roles found in the database.
	 */
	public void setCriteriaValueSelectionTree(Locale locale)
	{
		super.setCriteriaValueSelectionTree(locale);

		BrowserResultSet rs = null;
		try
		{
			// NULL roles are left out here, so the cast and trim below never meet a null.
			rs = DatabaseQueryExecutor.execute(
					"SELECT DISTINCT ServerRole FROM devContainerAndRole WHERE ServerRole IS NOT NULL");
		}
		catch (SQLException ex)
		{
			// When the query fails or gives nothing, the tree is not replaced.
			DebugOutput.log(viewDebug, 5, "setCriteriaValueSelectionTree exception: " + ex.getMessage());
			return;
		}
		if (rs == null)
		{
			DebugOutput.log(viewDebug, 5, "ServerRoleCriteria.setCriteriaValueSelectionTree: result set = null.");
			return;
		}

		myCriteriaValueSelectionTree = new DefaultMutableTreeNode("roles");
		while (rs.next())
		{
			// Roles that are blank after trimming are not offered.
			String role = ((String)rs.getObject(1)).trim();
			if (role.length() > 0)
			{
				myCriteriaValueSelectionTree.add(new DefaultMutableTreeNode(role));
			}
		}
	}

	/**
	 * Finds a role in the selection tree by name; with force an unknown name is returned as
	 * given.
	 */
	protected Object findObjectInTree(String name, boolean force) throws InvalidQueryException
	{
		for (Enumeration enumr = myCriteriaValueSelectionTree.postorderEnumeration(); enumr.hasMoreElements(); )
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumr.nextElement();
			// Only leaves with a parent are role nodes. The root is itself a leaf when no role was
			// found, and it is skipped.
			if (node.isLeaf() && node.getParent() != null)
			{
				Object obj = node.getUserObject();
				if (name.equals(obj.toString()))
					return obj;
			}
		}
		if (force)
		{
			// The forced value is the bare name, the same String type as the listed roles.
			return name;
		}
		InvalidQueryException e = new InvalidQueryException(InvalidQueryException.INVALID_CRITERIA_VALUE, name);
		throw e;
	}
}
