package com.hp.mx.core.querymanager;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * A view: a named query on a group (GroupObject) whose filter selects its members, shown in a
 * category (ViewCategory) of views. Views and categories are kept in memory and stored in the
 * views and viewCategories tables; dynamic views (made on the fly for links) live only in
 * memory.
 *
 * The static methods manage all views and categories: loading them, adding, finding and
 * removing them, and building the tree of categories and views shown to users.
 */
public class View implements Serializable
{
    static DebugSubsystem viewDebug = new DebugSubsystem(View.class, "for details on views and view categories");

    /** the name of the category that holds the hidden views */
    public static final String HIDDEN_CATEGORY_NAME = "Hidden Queries";

    /** the first id of a dynamic view; stored views are numbered from 1 */
    static final int FIRST_DYNAMIC_VIEW_ID = 50000;

    /** all views by id (Integer) */
    private static Map ourViews = new HashMap();
    /** all categories by full name */
    private static Map ourCategories = new HashMap();
    /**
     * This is set only after a successful read. A failed load leaves it false, so the next call
     * tries again.
     */
    private static boolean ourLoaded = false;
    /**
     * This counts stored views only. A new stored view takes the next number.
     */
    private static int ourMaxViewId = 0;
    private static int ourMaxCategoryId = 0;
    /**
     * This counter is never reset by initializeCache, so dynamic ids are not reused while the
     * process runs.
     */
    private static int ourNextDynamicViewId = FIRST_DYNAMIC_VIEW_ID;

    private int myViewId;
    private String myViewName;
    private int myGroupId;
    private String myViewType;
    private boolean myIsPublic;
    private boolean myIsDynamic;
    private String myCreatorName;
    /**
     * A null category means the view is in no category. Such views are left out of both trees.
     */
    private ViewCategory myCategory;

    private View(int viewId, String viewName, int groupId, String viewType, boolean isPublic,
                 boolean isDynamic, String creatorName)
    {
        myViewId = viewId;
        myViewName = viewName;
        myGroupId = groupId;
        myViewType = viewType;
        myIsPublic = isPublic;
        myIsDynamic = isDynamic;
        myCreatorName = creatorName;
    }

    // ---------------------------------------------------------------- the view

    public int getViewId()
    {
        return myViewId;
    }

    public String getViewName()
    {
        return myViewName;
    }

    /**
     * @return the name of the view shown to users of the locale
     */
    public String getDisplayName(Locale locale)
    {
        return QueryManager.getDisplayName(myViewName, locale);
    }

    /**
     * Renames the view; update() stores the new name.
     */
    public void updateViewName(String viewName)
    {
        myViewName = viewName;
    }

    public int getGroupId()
    {
        return myGroupId;
    }

    /**
     * @return the group whose filter selects the members of the view
     */
    public GroupObject getGroup()
    {
        return GroupObject.getGroup(myGroupId);
    }

    /**
     * @return the name of the query type of the view: DeviceViews, EventViews, ClusterViews or
     *         ToolsViews
     */
    public String getViewType()
    {
        return myViewType;
    }

    public void setViewType(String viewType)
    {
        myViewType = viewType;
    }

    /**
     * @return the number of the query type of the view (see getViewTypeInt(String))
     */
    public int getViewTypeInt()
    {
        return getViewTypeInt(myViewType);
    }

    public boolean getIsPublic()
    {
        return myIsPublic;
    }

    public boolean getIsDynamic()
    {
        return myIsDynamic;
    }

    /**
     * @return true for a dynamic view, made on the fly for a link to a list of systems or
     *         events
     */
    public boolean isHotLinkView()
    {
        return myIsDynamic;
    }

    /**
     * @return true when the view is in the category of hidden views
     */
    public boolean isHidden()
    {
        return myCategory != null && HIDDEN_CATEGORY_NAME.equals(myCategory.getCategoryName());
    }

    /**
     * @return the id of the user who made the view, or null if unknown
     */
    public MxObjectID getCreatorID()
    {
        if (myCreatorName == null)
        {
            return null;
        }
        try
        {
            return new MxObjectID(new MxUserName(myCreatorName));
        }
        catch (com.hp.mx.core.objectmodel.MxInvalidObjectNameException e)
        {
            // a stored name that is not a valid user name names no user
            return null;
        }
    }

    public ViewCategory getViewsCategory()
    {
        return myCategory;
    }

    public void setViewsCategory(ViewCategory category)
    {
        myCategory = category;
    }

    /**
     * Stores the name, group, type, access, creator and category of a stored view.
     */
    public void update()
    {
        // Dynamic views have no row in the views table.
        if (myIsDynamic)
        {
            return;
        }
        // CategoryName holds the category's full name, which is the key of ourCategories, or NULL
        // for none.
        executeUpdate("update views set ViewName = ?, GroupId = ?, ViewType = ?, IsPublic = ?, "
                      + "CreatorName = ?, CategoryName = ? where ViewId = ?",
                      new Object[] { myViewName, new Integer(myGroupId), myViewType,
                                     new Integer(myIsPublic ? 1 : 0), myCreatorName,
                                     categoryName(myCategory), new Integer(myViewId) });
    }

    public String toString()
    {
        return myViewName;
    }

    // ---------------------------------------------------------------- loading

    /**
     * (Re)loads every category and stored view from the database. Dynamic views are kept.
     */
    public static synchronized void initializeCache()
    {
        // New maps are filled and swapped in only at the end, so a failed read keeps the previous
        // cache.
        Map categories = new HashMap();
        Map views = new HashMap();
        int maxCategoryId = 0;
        int maxViewId = 0;
        Connection c = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            c = DatabaseManager.getDefaultDatabase().getConnection("querymanager.View.initializeCache");

            // Categories: parents have shorter full names than their children, so reading them
            // by length makes each parent known before its children.
            stmt = c.prepareStatement("select CategoryId, CategoryName, Name, ParentName, CategoryType, UserName from viewCategories");
            rs = stmt.executeQuery();
            List rows = new ArrayList();
            while (rs.next())
            {
                // Names are trimmed so they match the full names used as map keys.
                rows.add(new Object[] { new Integer(rs.getInt(1)), trim(rs.getString(2)), trim(rs.getString(3)),
                                        trim(rs.getString(4)), new Integer(rs.getInt(5)), trim(rs.getString(6)) });
            }
            rs.close();
            rs = null;
            stmt.close();
            stmt = null;
            Collections.sort(rows, new Comparator() {
                public int compare(Object o1, Object o2)
                {
                    return ((String)((Object[])o1)[1]).length() - ((String)((Object[])o2)[1]).length();
                }
            });
            for (Iterator iter = rows.iterator(); iter.hasNext();)
            {
                Object[] row = (Object[])iter.next();
                int id = ((Integer)row[0]).intValue();
                String fullName = (String)row[1];
                String parentName = (String)row[3];
                // A category whose parent was not read is dropped. Its children then find no
                // parent and are dropped as well.
                ViewCategory parent = (parentName == null) ? null : (ViewCategory)categories.get(parentName);
                if (parentName != null && parent == null)
                {
                    viewDebug.log(5, "View.initializeCache: category " + fullName + " has no parent " + parentName);
                    continue;
                }
                categories.put(fullName, new ViewCategory(id, (String)row[2], parent,
                    ((Integer)row[4]).intValue(), (String)row[5], fullName));
                maxCategoryId = Math.max(maxCategoryId, id);
            }

            stmt = c.prepareStatement("select ViewId, ViewName, GroupId, ViewType, IsPublic, CreatorName, CategoryName from views");
            rs = stmt.executeQuery();
            while (rs.next())
            {
                View view = new View(rs.getInt(1), trim(rs.getString(2)), rs.getInt(3), trim(rs.getString(4)),
                                     rs.getInt(5) != 0, false, trim(rs.getString(6)));
                String categoryName = trim(rs.getString(7));
                if (categoryName != null)
                {
                    // An unknown category name leaves the view in no category.
                    view.myCategory = (ViewCategory)categories.get(categoryName);
                }
                views.put(new Integer(view.myViewId), view);
                // Only stored views set the max. Dynamic ids come from their own counter.
                maxViewId = Math.max(maxViewId, view.myViewId);
            }
        }
        catch (SQLException sqle)
        {
            viewDebug.error("View.initializeCache: could not read the views: " + sqle);
            // This returns before the dynamic views are merged and before ourLoaded is set, so the
            // old maps stay.
            return;
        }
        finally
        {
            // The connection is released on the failure return as well.
            close(c, stmt, rs);
        }

        // dynamic views stay in memory across reloads
        for (Iterator iter = ourViews.values().iterator(); iter.hasNext();)
        {
            View view = (View)iter.next();
            if (view.myIsDynamic)
            {
                if (view.myCategory != null)
                {
                    // The category is found again by full name, so the view points to the reloaded
                    // object. It is null if that category is gone.
                    view.myCategory = (ViewCategory)categories.get(view.myCategory.getViewName());
                }
                views.put(new Integer(view.myViewId), view);
            }
        }
        // The maps are swapped whole. Every reader holds the class lock, so none sees a half-built
        // cache.
        ourCategories = categories;
        ourViews = views;
        ourMaxCategoryId = maxCategoryId;
        ourMaxViewId = maxViewId;
        ourLoaded = true;
        if (DebugOutput.debugEnabled)
        {
            DebugOutput.log(viewDebug, 10, "View.initializeCache: " + categories.size() + " categories, "
                            + views.size() + " views");
        }
    }

    private static void ensureLoaded()
    {
        // Every caller shown is static synchronized, so only one thread loads.
        if (!ourLoaded)
        {
            initializeCache();
        }
    }

    // ---------------------------------------------------------------- finding views

    /**
     * @return the highest id of a stored view, 0 when there is none
     */
    public static synchronized int getMaxViewID()
    {
        ensureLoaded();
        return ourMaxViewId;
    }

    /**
     * @return the view of the given id, or null
     */
    public static synchronized View getView(int viewId)
    {
        ensureLoaded();
        return (View)ourViews.get(new Integer(viewId));
    }

    /**
     * @return the stored view of the given name, else a dynamic one of that name, or null
     */
    public static synchronized View getView(String viewName)
    {
        ensureLoaded();
        // A stored view wins. Among dynamic views of the same name, which one is returned depends
        // on map order.
        View found = null;
        for (Iterator iter = ourViews.values().iterator(); iter.hasNext();)
        {
            View view = (View)iter.next();
            if (view.myViewName != null && view.myViewName.equals(viewName))
            {
                if (!view.myIsDynamic)
                {
                    return view;
                }
                found = view;
            }
        }
        return found;
    }

    /**
     * @return the view whose group has the given id, or null
     */
    public static synchronized View getViewFromGroupId(int groupId)
    {
        ensureLoaded();
        // If several views share the group, the first in map order is returned.
        for (Iterator iter = ourViews.values().iterator(); iter.hasNext();)
        {
            View view = (View)iter.next();
            if (view.myGroupId == groupId)
            {
                return view;
            }
        }
        return null;
    }

    /**
     * @return every view, stored and dynamic
     */
    public static synchronized Enumeration allViews()
    {
        ensureLoaded();
        // The enumeration runs over a copy, so later adds and removes do not affect it.
        return new Vector(ourViews.values()).elements();
    }

    /**
     * Finds a view that a view of the given name would clash with: a public name must be
     * unused by every stored view; a private name must be unused by the public views and by
     * the user's own views. Names are compared ignoring case, both as stored and as shown in
     * the locale.
     * @return the clashing view, or null
     */
    public static synchronized View checkDuplicateView(String viewName, boolean isPublic, MxUser user, Locale locale)
    {
        ensureLoaded();
        String userName = (user == null) ? null : user.getNameString();
        for (Iterator iter = ourViews.values().iterator(); iter.hasNext();)
        {
            View view = (View)iter.next();
            // Dynamic views never clash.
            if (view.myIsDynamic || view.myViewName == null)
            {
                continue;
            }
            // Example: "my view" clashes with a stored "My View", and also with a view whose shown
            // name is "MY VIEW".
            boolean sameName = view.myViewName.equalsIgnoreCase(viewName)
                || (locale != null && view.getDisplayName(locale).equalsIgnoreCase(viewName));
            if (!sameName)
            {
                continue;
            }
            // Two private views of one name by different users do not clash.
            if (isPublic || view.myIsPublic
                || (userName != null && userName.equals(view.myCreatorName)))
            {
                return view;
            }
        }
        return null;
    }

    /**
     * @return the number of the query type of the given name (1 DeviceViews, 2 EventViews,
     *         3 ClusterViews, 4 ToolsViews), or 0 for an unknown name
     */
    public static int getViewTypeInt(String viewType)
    {
        // A null or unknown label gives 0.
        QueryType type = (viewType == null) ? null : QueryType.getByLabel(viewType);
        return (type == null) ? 0 : type.getOrdinal();
    }

    // ---------------------------------------------------------------- adding and removing views

    /**
     * Adds a stored view.
     * @see #addNewView(String, GroupObject, boolean, int, MxUser, boolean)
     */
    public static View addNewView(String viewName, GroupObject group, boolean isPublic, int viewType, MxUser user)
    {
        return addNewView(viewName, group, isPublic, viewType, user, false);
    }

    /**
     * Adds a view on the given group. A stored view gets the next free id and a row in the
     * views table; a dynamic view gets an id from 50000 on and is kept in memory only. The view
     * is in no category until addViewToCategory puts it in one.
     * @param viewType the number of the query type (see getViewTypeInt(String))
     * @param user the user who makes the view
     */
    public static synchronized View addNewView(String viewName, GroupObject group, boolean isPublic,
                                               int viewType, MxUser user, boolean isDynamic)
    {
        ensureLoaded();
        int viewId;
        if (isDynamic)
        {
            // The first dynamic view gets 50000.
            viewId = ourNextDynamicViewId++;
        }
        else
        {
            // Example: with a max of 12 the view gets 13. The counter moves on even if the insert
            // fails, because executeUpdate only logs the failure.
            viewId = ++ourMaxViewId;
        }
        // An unknown ordinal stores a null type.
        QueryType type = QueryType.getByOrdinal(viewType);
        View view = new View(viewId, viewName, group.getId(), (type == null) ? null : type.toString(),
                             isPublic, isDynamic, (user == null) ? null : user.getNameString());
        if (!isDynamic)
        {
            executeUpdate("insert into views (ViewId, ViewName, GroupId, ViewType, IsPublic, CreatorName, CategoryName) "
                          + "values (?, ?, ?, ?, ?, ?, ?)",
                          new Object[] { new Integer(viewId), viewName, new Integer(group.getId()), view.myViewType,
                                         new Integer(isPublic ? 1 : 0), view.myCreatorName, null });
        }
        // The view is in the map even when its row could not be written.
        ourViews.put(new Integer(viewId), view);
        return view;
    }

    /**
     * Puts the view in the category of the given full name; a name that is no category leaves
     * the view in none.
     */
    public static synchronized void addViewToCategory(String categoryName, View view)
    {
        ensureLoaded();
        // update() returns at once for a dynamic view, so that change stays in memory only.
        view.myCategory = (categoryName == null) ? null : (ViewCategory)ourCategories.get(categoryName);
        view.update();
    }

    /**
     * Takes the view out of the given category, if it is in it.
     */
    public static synchronized void removeViewFromCategory(ViewCategory category, View view)
    {
        // Categories are matched by full name, not by identity, so an object from before a reload
        // still matches.
        if (view.myCategory != null && category != null
            && view.myCategory.getViewName().equals(category.getViewName()))
        {
            view.myCategory = null;
            view.update();
        }
    }

    /**
     * Removes the views and categories of a user who was deleted: the user's personal views and
     * categories go; the user's public views are kept and given to the deleting user, when
     * known.
     */
    public static synchronized void userRemoved(MxUser user, MxUser deletingUser)
    {
        ensureLoaded();
        String userName = user.getNameString();
        // The loop runs over a copy because removeView changes ourViews.
        for (Iterator iter = new ArrayList(ourViews.values()).iterator(); iter.hasNext();)
        {
            View view = (View)iter.next();
            if (!userName.equals(view.myCreatorName))
            {
                continue;
            }
            // A public view in a personal category is removed too, not handed over.
            boolean inPersonalCategory = view.myCategory != null && !view.myCategory.getIsPublic();
            if (!view.myIsPublic || inPersonalCategory)
            {
                removeView(view);
            }
            else if (deletingUser != null)
            {
                view.myCreatorName = deletingUser.getNameString();
                view.update();
            }
        }
        // children before parents, so no category is left under a removed one
        List owned = new ArrayList();
        for (Iterator iter = ourCategories.values().iterator(); iter.hasNext();)
        {
            ViewCategory category = (ViewCategory)iter.next();
            if (!category.getIsPublic() && userName.equals(category.getUserName()))
            {
                owned.add(category);
            }
        }
        Collections.sort(owned, new Comparator() {
            public int compare(Object o1, Object o2)
            {
                return o2.toString().length() - o1.toString().length();
            }
        });
        for (Iterator iter = owned.iterator(); iter.hasNext();)
        {
            // removeCategory also removes every view in the category, whoever made it.
            removeCategory((ViewCategory)iter.next());
        }
    }

    private static void removeView(View view)
    {
        // The view leaves memory first. A failed delete of its row is only logged.
        ourViews.remove(new Integer(view.myViewId));
        if (!view.myIsDynamic)
        {
            executeUpdate("delete from views where ViewId = ?", new Object[] { new Integer(view.myViewId) });
        }
    }

    private static void removeCategory(ViewCategory category)
    {
        // getViewName of a category is the key of ourCategories and the value stored in
        // CategoryName.
        String fullName = category.getViewName();
        // The loop runs over a copy because removeView changes ourViews.
        for (Iterator iter = new ArrayList(ourViews.values()).iterator(); iter.hasNext();)
        {
            View view = (View)iter.next();
            if (view.myCategory != null && fullName.equals(view.myCategory.getViewName()))
            {
                removeView(view);
            }
        }
        ourCategories.remove(fullName);
        // Only this category's row and views go. Its sub-categories are not touched here.
        executeUpdate("delete from viewCategories where CategoryName = ?", new Object[] { fullName });
    }

    // ---------------------------------------------------------------- categories

    /**
     * Adds a category under the parent of the given full name, or a top category when the
     * parent name is null. An existing category of the same full name is returned as it is.
     * @param type ViewCategory.PUBLIC_TYPE or ViewCategory.PRIVATE_TYPE
     * @param user the owner, whose key is part of the full name
     * @return the category, or null when the parent does not exist
     */
    public static synchronized ViewCategory addNewCategory(String parentName, String name, int type, MxUser user)
    {
        ensureLoaded();
        ViewCategory parent = null;
        if (parentName != null)
        {
            parent = (ViewCategory)ourCategories.get(parentName);
            if (parent == null)
            {
                viewDebug.log(5, "View.addNewCategory: no parent category " + parentName + " for " + name);
                return null;
            }
        }
        // The owner's key is part of the full name, so two users' categories of the same name
        // under one parent are different.
        String fullName = ViewCategory.buildFullName(parentName, name, user.getKey());
        ViewCategory category = (ViewCategory)ourCategories.get(fullName);
        // An existing category is returned even if its type differs from type.
        if (category != null)
        {
            return category;
        }
        // The id is taken before the insert and is used even if the insert fails.
        int id = ++ourMaxCategoryId;
        category = new ViewCategory(id, name, parent, type, user);
        executeUpdate("insert into viewCategories (CategoryId, CategoryName, Name, ParentName, CategoryType, UserName) "
                      + "values (?, ?, ?, ?, ?, ?)",
                      new Object[] { new Integer(id), fullName, name, parentName, new Integer(type),
                                     user.getNameString() });
        ourCategories.put(fullName, category);
        return category;
    }

    /**
     * @return the category of the given full name, or null
     */
    static synchronized ViewCategory findCategory(String fullName)
    {
        ensureLoaded();
        return (fullName == null) ? null : (ViewCategory)ourCategories.get(fullName);
    }

    /**
     * @return every category
     */
    static synchronized Enumeration categories()
    {
        ensureLoaded();
        return new Vector(ourCategories.values()).elements();
    }

    // ---------------------------------------------------------------- trees

    /**
     * @return the tree of every category and view: the root, the top categories under it, each
     *         category's sub-categories and then its views under it; the nodes hold the
     *         ViewCategory and View objects
     */
    public static DefaultTreeModel allViewsTree()
    {
        return buildTree(null);
    }

    /**
     * @return the tree of the categories and views the user may see: all public ones and the
     *         user's own personal ones
     */
    public static DefaultTreeModel allViewsForUser(MxUser user)
    {
        return buildTree(user);
    }

    private static synchronized DefaultTreeModel buildTree(MxUser user)
    {
        ensureLoaded();
        String userName = (user == null) ? null : user.getNameString();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Views");

        List categories = new ArrayList(ourCategories.values());
        Collections.sort(categories, new Comparator() {
            public int compare(Object o1, Object o2)
            {
                ViewCategory c1 = (ViewCategory)o1;
                ViewCategory c2 = (ViewCategory)o2;
                return c1.getId().intValue() - c2.getId().intValue();
            }
        });
        Map nodes = new HashMap();
        // parents are numbered before their children, so each parent node exists in time
        for (Iterator iter = categories.iterator(); iter.hasNext();)
        {
            ViewCategory category = (ViewCategory)iter.next();
            // Only a user tree leaves out other users' personal categories.
            if (user != null && !category.getIsPublic() && !userName.equals(category.getUserName()))
            {
                continue;
            }
            DefaultMutableTreeNode parentNode = root;
            if (category.getParent() != null)
            {
                parentNode = (DefaultMutableTreeNode)nodes.get(category.getParent().getViewName());
                if (parentNode == null)
                {
                    // A category whose parent was left out is left out too, and so is its whole
                    // subtree.
                    continue;
                }
            }
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(category);
            parentNode.add(node);
            nodes.put(category.getViewName(), node);
        }

        List views = new ArrayList(ourViews.values());
        Collections.sort(views, new Comparator() {
            public int compare(Object o1, Object o2)
            {
                return ((View)o1).myViewId - ((View)o2).myViewId;
            }
        });
        for (Iterator iter = views.iterator(); iter.hasNext();)
        {
            View view = (View)iter.next();
            // Views in no category, including uncategorized dynamic views, are not shown.
            if (view.myCategory == null)
            {
                continue;
            }
            if (user != null && !view.myIsPublic && !userName.equals(view.myCreatorName))
            {
                continue;
            }
            // A view whose category node was left out is not shown.
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)nodes.get(view.myCategory.getViewName());
            if (parentNode != null)
            {
                // false makes the view node a leaf that cannot take children.
                parentNode.add(new DefaultMutableTreeNode(view, false));
            }
        }
        return new DefaultTreeModel(root);
    }

    // ---------------------------------------------------------------- database

    private static String categoryName(ViewCategory category)
    {
        return (category == null) ? null : category.getViewName();
    }

    private static String trim(String s)
    {
        return (s == null) ? null : s.trim();
    }

    /**
     * Runs one statement with the given parameters (String, Integer or null for a NULL
     * VARCHAR); a failure is logged.
     */
    private static void executeUpdate(String sql, Object[] params)
    {
        Connection c = null;
        PreparedStatement stmt = null;
        try
        {
            c = DatabaseManager.getDefaultDatabase().getConnection("querymanager.View");
            stmt = c.prepareStatement(sql);
            for (int i = 0; i < params.length; i++)
            {
                // An Integer is bound as an int and any other object as its toString. A null is
                // always bound as a VARCHAR NULL, even for a numeric column.
                if (params[i] instanceof Integer)
                {
                    stmt.setInt(i + 1, ((Integer)params[i]).intValue());
                }
                else if (params[i] == null)
                {
                    stmt.setNull(i + 1, java.sql.Types.VARCHAR);
                }
                else
                {
                    stmt.setString(i + 1, params[i].toString());
                }
            }
            stmt.executeUpdate();
        }
        catch (SQLException sqle)
        {
            // The failure is only logged. The caller has already changed, or will still change,
            // the in-memory state.
            viewDebug.error("View: could not store the change (" + sql + "): " + sqle);
        }
        finally
        {
            close(c, stmt, null);
        }
    }

    private static void close(Connection c, PreparedStatement stmt, ResultSet rs)
    {
        try
        {
            // Close failures are ignored so that the connection is still released.
            if (rs != null) rs.close();
            if (stmt != null) stmt.close();
        }
        catch (SQLException s) {}
        try
        {
            if (c != null) DatabaseManager.getDefaultDatabase().releaseConnection(c);
        }
        catch (SQLException s) {}
    }

    /**
     * A fixed value keeps serialized views readable while the fields stay compatible.
     */
    static final long serialVersionUID = -7219907645238331467L;
}
