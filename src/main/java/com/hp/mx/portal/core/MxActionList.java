/*
 * Holds an ordered, optionally sorted list of MxAction entries that forms a nested menu: cascade
 * actions own child MxActionList instances, so lookups, dumping and tree building recurse through
 * getCascade(). populate clears the list, has the action manager add its visible configured
 * actions, then wraps each tool the session user may use in an MxAction and files it under its
 * menu path through addRecursive. addRecursive relies on blazeTrail to find or create the
 * intermediate cascades. Tools are filtered by visibility and by toolbox checks that need an
 * enabled toolbox with at least one authorization for the user. getTreeModel turns the finished
 * hierarchy into a Swing tree of MxTag nodes.
 */
package com.hp.mx.portal.core;

import com.hp.mx.core.authorizationmanager.MxAuthUserAndToolBoxFilter;
import com.hp.mx.core.client.MxAuthClient;
import com.hp.mx.core.client.MxToolBoxClient;
import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * A list of MxAction objects.
 */
public class MxActionList {

	/**
	 * Display order of the entries; add keeps it ascending by MxAction.compareTo only for items
	 * inserted while m_bSorted is true.
	 */
	protected List						m_list					= new Vector();
	/**
	 * Also handed by blazeTrail to every cascade it creates, so new sub-menus sort the same way as
	 * this list.
	 */
	protected boolean					m_bSorted				= true;
	/**
	 * Passed on to each cascade created by blazeTrail.
	 */
	protected boolean					m_bExpanded				= false;	// if true, all cascading menu items are expanded by default
	/**
	 * Cached Class used only as the category argument to printExceptionInfo in the static
	 * getByIdEx; it is filled in lazily through classForName.
	 */
	static Class						mxActionListClass;

	// Shallow copy: the new list shares the same MxAction objects
	public synchronized MxActionList myClone()
	{
	    // The copy starts with the default flags (sorted true, expanded false), not with this
	    // list's flags.
	    MxActionList newList = new MxActionList();
	    for (int i = 0; i < size(); i++)
	    {
	    	// Appends to m_list directly rather than through add, so the copy keeps this list's
	    	// order even if that order is not sorted.
	    	newList.m_list.add(get(i));
	    }
	    return newList;
	}

	/**
	 * Causes all inserts to happen such that list is sorted.
	 */
	public synchronized boolean isSorted()
	{
		return m_bSorted;
	}

	public synchronized void setSorted(boolean bSorted)
	{
		m_bSorted = bSorted;
	}

	public synchronized boolean isExpanded()
	{
		return m_bExpanded;
	}

	public synchronized void setExpanded(boolean bExpanded)
	{
		m_bExpanded = bExpanded;
	}

	public synchronized void clear()
	{
		m_list.clear();
	}

	public synchronized int size()
	{
		return m_list.size();
	}

	public synchronized void add(MxAction obj)
	{
		// Insertion sort: obj goes before the first element that compares greater, so equal keys
		// stay in arrival order. Example: with [A, C], adding B fails B<A, passes B<C and is
		// inserted at index 1, giving [A, B, C].
		if (isSorted() == true)
		{
			for (int i = 0; i < size(); i++)
			{
				if (obj.compareTo(get(i)) < 0)
				{
					m_list.add(i, obj);
					return;
				}
			}
		}
		// Reached when sorting is off or when obj is not less than any element, so it lands at the
		// end.
		m_list.add(obj);
	}

	/**
	 * Performs sort after items added with isSorted() returning false
	 */
	public synchronized void sort()
	{
		// Does nothing while sorting is off; callers have to call setSorted(true) before sort for
		// it to reorder anything.
		if (isSorted() == true)
		{
			List tmp = new Vector();
			for (int i = 0; i < size(); i++)
			{
				tmp.add(get(i));
			}
			// The copy in tmp is needed because add reads m_list while it inserts.
			clear();
			for (int i = 0; i < tmp.size(); i++)
			{
				// Re-adding one by one performs an insertion sort that keeps equal keys in their
				// previous relative order.
				add((MxAction) tmp.get(i));
			}
		}
	}

	/**
	 * Create intermediate menus if necessary.
	 */
	public synchronized void addRecursive(MxAction obj)
	{
		// Only an exact, case-sensitive "Root Tools" places the action at the top level; every
		// other path goes through blazeTrail.
		if (obj.getMenuPath().equals("Root Tools") == true)
		{
			add(obj);
		}
		else
		{
			// If intermediate menus do not exist, create them
			MxAction cascade = blazeTrail(obj.getMenuPath(), obj);

			// Add obj to proper intermediate menu
			if (obj.isTrailBlazer() == false)
			{
				// Trail blazers only define or re-key a folder, so they are never added as items;
				// the others go into the deepest cascade that blazeTrail returns.
				cascade.getCascade().add(obj);
			}
		}
	}

	public synchronized MxAction get(int i) throws ArrayIndexOutOfBoundsException
	{
		return (MxAction) m_list.get(i);
	}

	/**
	 * Asks the portal's action manager first, then rebuilds MxAction wrappers for all of the
	 * user's tools, including invisible ones, and matches on id or GUID. A tool-level match is a
	 * new object that belongs to no list. A failure while fetching tools is logged and gives null;
	 * a failure on a single tool is logged and that tool is skipped.
	 */
	public static synchronized MxAction getByIdEx(MxLoginBean loginBean, String szActionId)
	{
		MxAction action = loginBean.getPortalBean().getActionMgr().getById(szActionId);
		if (action != null)
		{
			return action;
		}

		List toolsAll = null;
		try
		{
			toolsAll = myGetToolsForSessionUser(loginBean, false);
		}
		catch (Throwable e)
		{
			MxBean.printExceptionInfo(e, mxActionListClass == null ? (mxActionListClass = MxActionList
					.classForName("com.hp.mx.portal.core.MxActionList")) : mxActionListClass );
		}
		if (toolsAll == null)
			return null;

		Iterator iter = toolsAll.iterator();
		while (iter.hasNext())
		{
			try
			{
				MxTool tool = (MxTool) iter.next();

				action = new MxAction(tool, loginBean.getLocale());
				if (action.getId().equals(szActionId) == true)
					return action;
				if (action.getGuid().equals(szActionId) == true)
					return action;
			}
			catch (Throwable e)
			{
				MxBean.printExceptionInfo(e, mxActionListClass == null ? (mxActionListClass = MxActionList
						.classForName("com.hp.mx.portal.core.MxActionList")) : mxActionListClass);
			}
		}
		return null;
	}

	/**
	 * Pre-order depth-first search: each entry's id and GUID are tested before its cascade is
	 * searched, and only then does the search move to the next entry, so the first match in that
	 * order wins.
	 */
	protected static synchronized MxAction getById(MxActionList list, String szActionId)
	{
		for (int i = 0; i < list.size(); i++)
		{
			MxAction action = list.get(i);
			if (action.getId().equals(szActionId) == true)
			{
				return action;
			}
			if (action.getGuid().equals(szActionId) == true)
			{
				return action;
			}
			if (action.isCascade() == true)
			{
				MxAction action2 = getById(action.getCascade(), szActionId);
				if (action2 != null)
				{
					return action2;
				}
			}
		}
		return null;
	}

	public synchronized MxAction getById(String szActionId)
	{
		return getById(this, szActionId);
	}

	/**
	 * Same traversal as getById, but it matches the display name exactly.
	 */
	protected static synchronized MxAction getByName(MxActionList list, String szName)
	{
		for (int i = 0; i < list.size(); i++)
		{
			MxAction action = list.get(i);
			if (action.getName().equals(szName) == true)
			{
				return action;
			}
			if (action.isCascade() == true)
			{
				MxAction action2 = getByName(action.getCascade(), szName);
				if (action2 != null)
				{
					return action2;
				}
			}
		}
		return null;
	}

	public synchronized MxAction getByName(String szName)
	{
		return getByName(this, szName);
	}

	// Case-insensitive compare of menu paths; returns { cascade, owning list } or null
	public Object[] findCascade(String szMenuPath)
	{
		for (int i = 0; i < size(); i++)
		{
			MxAction action = get(i);
			if (action.isCascade() == true)
			{
				if (action.getMenuPath().equalsIgnoreCase(szMenuPath) == true)
				{
					return new Object[]
					{ action, this };
				}
			}
		}
		for (int i = 0; i < size(); i++)
		{
			MxAction action = get(i);
			if (action.isCascade() == true)
			{
				Object[] result = action.getCascade().findCascade(szMenuPath);
				if (result != null)
				{
					return result;
				}
			}
		}
		return null;
	}

	/**
	 * Debug output to stdout: two spaces of indent per depth, "=>" marks cascades, and dashed
	 * rules frame only the top-level call where n is 0.
	 */
	protected static void dumpMenu(MxActionList root, int n)
	{
		if (n == 0)
			System.out.println("-----------------------------------------------------------------------------");
		for (int i = 0; i < root.size(); i++)
		{
			MxAction action = root.get(i);
			for (int j = 0; j < n; j++)
			{
				System.out.print("  ");
			}
			if (action.isCascade())
			{
				System.out.print("=>");
			}
			System.out.println(action.getName() + " : " + action.getMenuPath() + " : " + action.getMenuSortKey());
			if (action.isCascade())
			{
				dumpMenu(action.getCascade(), n + 1);
			}
		}
		if (n == 0)
			System.out.println("-----------------------------------------------------------------------------");
	}

	/**
	 * Calling this method ensures a cascade exists for the deepest part of the menu path.
	 * If deepest part of given menu path does not exist, it is created.
	 * All parts of the menu path must exist at this point, after this function completes.
	 */
	protected MxAction blazeTrail(String szMenuPath, MxAction obj)
	{
		MxAction addPoint = null;
		MxActionList addParent = null;
		// Start at the root and test for existence of menu path portions
		int n = MxAction.parseMenuPath(szMenuPath).length;
		int i;
		for (i = 0; i < n; i++)
		{
			String szMenuCurrent = MxAction.getMenuSubset(i, szMenuPath);
			Object[] action = findCascade(szMenuCurrent);
			if (action == null)
			{
				// Leaves i at the first missing level and addPoint at the deepest folder found so
				// far.
				break;
			}
			addPoint = (MxAction) action[0];
			addParent = (MxActionList) action[1];
		}

		// A trail blazer may be used to change the sort key of an existing folder
		if ((addPoint != null) && (i == n))
		{
			if (obj.isTrailBlazer() == true)
			{
				addPoint.setMenuSortKey(obj.getMenuSortKey());
				// Re-sorting the owning list moves the folder to the position given by its new
				// key.
				addParent.sort();
			}
		}

		// Start at the first missing portion and create the rest
		for (; i < n; i++)
		{
			String szMenuCurrent = MxAction.getMenuSubset(i, szMenuPath);
			// New cascades take the flags of the list blazeTrail runs on, which is the root when
			// it is called from addRecursive.
			MxAction cascade = new MxAction(szMenuCurrent, isSorted(), isExpanded());
			// If this is the last part of the path, apply the overriding trail blazer's sort key
			if (i == n - 1)
			{
				if (obj.isTrailBlazer() == true)
				{
					cascade.setMenuSortKey(obj.getMenuSortKey());
				}
			}
			if (addPoint == null)
			{
				// A first missing level with no existing parent goes at the top of this list; each
				// later one nests inside the cascade created just before it.
				add(cascade);
			}
			else
			{
				addPoint.getCascade().add(cascade);
			}
			addPoint = cascade;
		}
		// The deepest cascade of the path, whether found or newly created.
		return addPoint;
	}

	/** Loads list of tools available to session user */
	public synchronized void populate(MxLoginBean loginBean)
	{
		// Cleared first so the list holds only the current login's items; a user who is not logged
		// in gets an empty list.
		clear();

		// If not logged in, we won't try to populate tools
		if (loginBean.isLoggedIn() == false)
			return;

		List toolsAll = null;
		try
		{
			// init must run before addVisibleActions, because it loads the actions that
			// addVisibleActions walks.
			loginBean.getPortalBean().getActionMgr().init(loginBean);
			loginBean.getPortalBean().getActionMgr().addVisibleActions(this);

			toolsAll = myGetToolsForSessionUser(loginBean, true);
		}
		catch (Throwable e)
		{
			MxBean.printExceptionInfo(e, getClass());
		}
		if (toolsAll == null)
			return;

		Iterator iter = toolsAll.iterator();
		while (iter.hasNext())
		{
			try
			{
				MxTool tool = (MxTool) iter.next();

				MxAction action = new MxAction(tool, loginBean.getLocale());
				action.setActionMgr(loginBean.getPortalBean().getActionMgr());
				// A failure on one tool is logged and the loop goes on with the next.
				addRecursive(action);
			}
			catch (Throwable e)
			{
				MxBean.printExceptionInfo(e, getClass());
			}
		}
	}

	/**
	 * Similar to MxToolClient.getToolsForSessionUser method, but we add
	 * our own filtering to consider MxToolBox exclusions.
	 */
	protected static List myGetToolsForSessionUser(MxLoginBean loginBean, boolean bVisibleOnly) throws Throwable
	{
		MxToolClient tc = loginBean.getToolClient();
		List toolsAll = tc.getToolsForSessionUser();
		List toolboxesAll = myGetToolBoxIDsForSessionUser(loginBean);

		// Access to the master toolbox grants every tool that passes the visibility filter, with
		// no per-toolbox check.
		boolean bHasAllTools = checkToolBox(loginBean, loginBean.getToolBoxClient().getMasterToolBoxID());

		List tools = new Vector();
		Iterator iter = toolsAll.iterator();
		while (iter.hasNext())
		{
			MxTool tool = (MxTool) iter.next();
			if (bVisibleOnly == true)
			{
				if (!tool.getVisible())
					continue;
			}

			if (bHasAllTools == true)
			{
				tools.add(tool);
				continue;
			}

			// Otherwise a tool must have toolboxes enabled and belong to at least one toolbox that
			// passed checkToolBox; contains relies on MxObjectID equality.
			if (!tool.getToolBoxEnabled())
				continue;
			MxObjectID[] ids = tool.getToolBoxes();
			for (int i = 0; i < ids.length; i++)
			{
				if (toolboxesAll.contains(ids[i]))
				{
					tools.add(tool);
					break;
				}
			}
		}
		return tools;
	}

	/** Keeps only the toolboxes that are enabled and authorized for the session user */
	protected static List myGetToolBoxIDsForSessionUser(MxLoginBean loginBean) throws Throwable
	{
		MxToolBoxClient tbc = loginBean.getToolBoxClient();
		List toolboxesAll = tbc.getToolBoxIDsForSessionUser();

		List toolboxes = new Vector();
		Iterator iter = toolboxesAll.iterator();
		while (iter.hasNext())
		{
			MxObjectID toolbox = (MxObjectID) iter.next();

			if (checkToolBox(loginBean, toolbox))
			{
				toolboxes.add(toolbox);
			}
		}
		return toolboxes;
	}

	/**
	 * True only when the toolbox exists, is enabled, and the authorization query for this user and
	 * toolbox returns at least one entry.
	 */
	protected static boolean checkToolBox(MxLoginBean loginBean, MxObjectID id) throws Throwable
	{
		MxToolBoxClient tbc = loginBean.getToolBoxClient();
		MxToolBox toolbox = tbc.getToolBox(id);
		if (toolbox == null)
			return false;
		if (!toolbox.getIsEnabled())
			return false;
		MxObjectID oidUser = loginBean.getMxUser().getObjectID();
		MxAuthClient ac = loginBean.getAuthClient();
		List auths = ac.getAuthorizations(new MxAuthUserAndToolBoxFilter(oidUser, id));
		return auths.size() > 0;
	}

	/**
	 * Returns the main URL of the action found by id or GUID anywhere in actionList's hierarchy,
	 * or "" when none matches.
	 */
	public static synchronized String createWorkspacePopup(MxLoginBean loginBean, String szActionId,
			MxActionList actionList)
	{
		String szUrl = "";
		MxAction action = actionList.getById(szActionId);
		if (action != null)
		{
			szUrl = action.getUrlMain();
		}
		return szUrl;
	}

	// Builds the tree model for this tree
	public synchronized TreeModel getTreeModel()
	{
		// The root carries no tag; each top-level action becomes one of its children.
		MutableTreeNode root = new DefaultMutableTreeNode();
		TreeModel tree = new DefaultTreeModel(root);
		for (int i = 0; i < size(); i++)
		{
			// The first and last flags suppress a separator before the first item and after the
			// last item of each level.
			buildTree(root, get(i), (i == 0), (i == size() - 1));
		}
		return tree;
	}

	protected static DefaultMutableTreeNode addChild(MxTag tag, MutableTreeNode node)
	{
		DefaultMutableTreeNode child = new DefaultMutableTreeNode(tag);
		node.insert(child, node.getChildCount());
		return child;
	}

	// Recursively fills a MutableTreeNode with MxTag items which represent the tree view.
	protected void buildTree(MutableTreeNode node, MxAction action, boolean bFirst, boolean bLast)
	{
		// Empty cascades are skipped completely, together with their separators.
		if (action.isEmptyCascade())
			return;
		if (bFirst == false)
		{
			if (action.getSeparated() == true)
			{
				MxTag tag = new MxDefaultTag();
				tag.setAttr("separator", "true");
				addChild(tag, node);
			}
		}

		MxTag tag = new MxDefaultTag();
		DefaultMutableTreeNode child = addChild(tag, node);

		tag.setAttr("label", action.getNameForToolsMenu());
		tag.setAttr("id", action.getId());
		if (action.getTargetFrame() != null)
		{
			tag.setAttr("target", action.getTargetFrame());
		}

		if (action.isCascade() == true)
		{
			MxActionList list = action.getCascade();
			for (int i = 0; i < list.size(); i++)
			{
				buildTree(child, list.get(i), (i == 0), (i == list.size() - 1));
			}
		}
		else
		{
			// By default the node launches the tool by id; only non-tool actions whose main URL
			// starts with javascript: (any case), or which hide their title, use that URL
			// directly.
			String szUrl = "javascript:MxToolLaunch('" + action.getId() + "')";
			if ((action.isTrueTool() == false) && (action.getUrlMain() != null))
			{
				if ((action.getUrlMain().toLowerCase().startsWith("javascript:") == true)
						|| (action.getShowTitle() == false))
				{
					szUrl = action.getUrlMain();
				}
			}
			tag.setAttr("url", szUrl);
		}
		if (bLast == false)
		{
			if (action.getSeparatedAfter() == true)
			{
				tag = new MxDefaultTag();
				tag.setAttr("separator", "true");
				addChild(tag, node);
			}
		}
	}
	
    /**
     * Turns the checked ClassNotFoundException into an error, so the lookup can sit inside the
     * conditional expressions in getByIdEx.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
