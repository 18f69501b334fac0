package com.hp.mx.portal.menu;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The tree of the portal menus, as kept in the menuElements table: one row per menu item with
 * its menu id, the menu id of its parent (empty for a top menu), its position among the items
 * of its parent, its type, the view (query) it opens (-1 for a folder), the user who owns it and
 * its show status flag. Menu ids are paths such as
 * "ManageDevices/MyFavorites.bob/Folder1/Query1".
 * <p>
 * The tree is read from the table on first use and kept in memory; every change is written to
 * the table first and made in the tree only when that succeeded. Each node of the tree holds a
 * WbemMenuItem; the root node holds none.
 */
public class MenuApi {

    private static final DebugSubsystem DEBUG = new DebugSubsystem(MenuApi.class, "portal menu tree");

    /** status: done */
    public static final int MENU_OK = 0;

    /** status: no menu item with that menu id */
    public static final int MENU_NOT_FOUND = 10;

    /** status: the menuElements table could not be read or changed */
    public static final int MENU_DB_ERROR = 11;

    /** the tree; null until read */
    private static DefaultMutableTreeNode ourRoot = null;

    /**
     * Only static members; no instances.
     */
    private MenuApi() {
    }

    /**
     * Find a menu item.
     *
     * @param menuId the menu id
     * @return the tree node of the menu item, or null if there is none (or the tree cannot be read)
     */
    public static synchronized DefaultMutableTreeNode findMenu(String menuId) {
        if (menuId == null || getRoot() == null) {
            return null;
        }
        for (Enumeration e = ourRoot.breadthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            WbemMenuItem item = (WbemMenuItem) node.getUserObject();
            if (item != null && menuId.equals(item.getMenuId())) {
                return node;
            }
        }
        return null;
    }

    /**
     * Add a folder as the last item of a menu.
     *
     * @param parentMenuId the menu id of the menu
     * @param menuId the menu id of the new folder
     * @param userId the id of the user who owns it
     * @return true if added; false if the menu does not exist, the menu id is taken or the table
     *         cannot be changed
     */
    public static boolean addBottomMenu(String parentMenuId, String menuId, int userId) {
        // DEFAULT_ID as the view makes the item a folder.
        return addBottomMenu(parentMenuId, menuId, userId, WbemMenuItem.DEFAULT_ID, 1);
    }

    /**
     * Add a query as the last item of a menu.
     *
     * @param parentMenuId the menu id of the menu
     * @param menuId the menu id of the new item
     * @param userId the id of the user who owns it
     * @param viewId the id of the view (query) it opens; -1 for a folder
     * @param showStatusFlag 1 to show the status of the query beside it
     * @return true if added; false if the menu does not exist, the menu id is taken or the table
     *         cannot be changed
     */
    public static synchronized boolean addBottomMenu(String parentMenuId, String menuId, int userId,
            int viewId, int showStatusFlag) {
        DefaultMutableTreeNode parent = findMenu(parentMenuId);
        // The root holds no item, so findMenu never returns it. parentMenuId must name an existing
        // item.
        if (parent == null || findMenu(menuId) != null) {
            DEBUG.log(10, "addBottomMenu: no menu " + parentMenuId + " or " + menuId + " exists");
            return false;
        }

        WbemMenuItem item = new WbemMenuItem(menuId);
        item.setType((viewId == WbemMenuItem.DEFAULT_ID) ? WbemMenuItem.subMenu : WbemMenuItem.item);
        item.setViewId(viewId);
        item.setUserId(userId);
        item.setShowStatusFlag(showStatusFlag);

        Connection c = null;
        PreparedStatement ps = null;
        try {
            c = DatabaseManager.getDefaultDatabase().getConnection("MenuApi.addBottomMenu");
            ps = c.prepareStatement("SELECT MAX(position) FROM menuElements WHERE parentMenuId = ?");
            ps.setString(1, parentMenuId);
            ResultSet rs = ps.executeQuery();
            // MAX over no rows gives one NULL row, so the first item of a menu gets position 0.
            // Positions 0, 1 and 4 give 5.
            int position = 0;
            if (rs.next()) {
                int last = rs.getInt(1);
                if (!rs.wasNull()) {
                    position = last + 1;
                }
            }
            rs.close();
            ps.close();
            ps = c.prepareStatement("INSERT INTO menuElements (menuId, parentMenuId, position, menuType, viewId, userId, showStatusFlag) VALUES (?, ?, ?, ?, ?, ?, ?)");
            ps.setString(1, menuId);
            ps.setString(2, parentMenuId);
            ps.setInt(3, position);
            ps.setInt(4, item.getType());
            ps.setInt(5, viewId);
            ps.setInt(6, userId);
            ps.setInt(7, showStatusFlag);
            ps.executeUpdate();
        } catch (SQLException e) {
            DEBUG.log(5, "addBottomMenu " + menuId + " failed: " + e);
            return false;
        } finally {
            close(c, ps);
        }

        // The node is appended last, which matches the position max + 1 just stored.
        parent.add(new DefaultMutableTreeNode(item));
        return true;
    }

    /**
     * Remove a menu item with all the items below it.
     *
     * @param menuId the menu id
     * @param locale not used; the labels of the items are not stored with them
     * @return MENU_OK, MENU_NOT_FOUND or MENU_DB_ERROR
     */
    public static synchronized int deleteSubMenu(String menuId, Locale locale) {
        DefaultMutableTreeNode node = findMenu(menuId);
        if (node == null) {
            return MENU_NOT_FOUND;
        }
        return deleteNode(node);
    }

    /**
     * Give a menu item a new menu id; the menu ids of the items below it get the new id as
     * their start.
     *
     * @param node the tree node of the item
     * @param parent the tree node of its menu; the item keeps its place there
     * @param oldMenuId the menu id of the item
     * @param newMenuId its new menu id
     * @param newName the new last part of the menu id
     * @param locale not used; the labels of the items are not stored with them
     * @return true if renamed
     */
    public static synchronized boolean renameTreeName(DefaultMutableTreeNode node, DefaultMutableTreeNode parent,
            String oldMenuId, String newMenuId, String newName, Locale locale) {
        if (node == null || parent == null || node.getParent() != parent || oldMenuId == null
                || newMenuId == null || findMenu(newMenuId) != null) {
            return false;
        }

        // the items to rename: the node and all below it
        List nodes = new ArrayList();
        // This is collected before anything changes. The UPDATE below finds each row by the menu
        // id it still has, because the tree is renamed only after the commit.
        for (Enumeration e = node.preorderEnumeration(); e.hasMoreElements();) {
            nodes.add(e.nextElement());
        }

        Connection c = null;
        PreparedStatement ps = null;
        try {
            c = DatabaseManager.getDefaultDatabase().getConnection("MenuApi.renameTreeName");
            // All rows are renamed in one transaction, or none are. close() turns auto-commit back
            // on before the connection is released.
            c.setAutoCommit(false);
            ps = c.prepareStatement("UPDATE menuElements SET menuId = ?, parentMenuId = ? WHERE menuId = ?");
            for (int i = 0; i < nodes.size(); i++) {
                DefaultMutableTreeNode n = (DefaultMutableTreeNode) nodes.get(i);
                WbemMenuItem item = (WbemMenuItem) n.getUserObject();
                WbemMenuItem parentItem = (WbemMenuItem) ((DefaultMutableTreeNode) n.getParent()).getUserObject();
                ps.setString(1, renamed(item.getMenuId(), oldMenuId, newMenuId));
                // A top menu stores "" as its parent, as readTree expects. For the renamed node
                // itself the parent lies outside oldMenuId, so its id is kept.
                ps.setString(2, (parentItem == null) ? "" : renamed(parentItem.getMenuId(), oldMenuId, newMenuId));
                ps.setString(3, item.getMenuId());
                ps.executeUpdate();
            }
            c.commit();
        } catch (SQLException e) {
            DEBUG.log(5, "renameTreeName " + oldMenuId + " failed: " + e);
            rollback(c);
            return false;
        } finally {
            close(c, ps);
        }

        for (int i = 0; i < nodes.size(); i++) {
            WbemMenuItem item = (WbemMenuItem) ((DefaultMutableTreeNode) nodes.get(i)).getUserObject();
            item.setMenuId(renamed(item.getMenuId(), oldMenuId, newMenuId));
        }
        return true;
    }

    /**
     * @return the ids (Integer) of the views in the menus of a user, once each
     */
    public static synchronized Vector getViewIdsForUser(int userId) {
        Vector viewIds = new Vector();
        for (Enumeration e = items(); e.hasMoreElements();) {
            WbemMenuItem item = (WbemMenuItem) e.nextElement();
            Integer viewId = new Integer(item.getViewId());
            if (item.getUserId() == userId && item.getViewId() != WbemMenuItem.DEFAULT_ID && !viewIds.contains(viewId)) {
                viewIds.add(viewId);
            }
        }
        return viewIds;
    }

    /**
     * @return the ids (Integer) of the users whose menus hold a view, once each
     */
    public static synchronized Vector getUsersWithView(int viewId) {
        Vector userIds = new Vector();
        for (Enumeration e = items(); e.hasMoreElements();) {
            WbemMenuItem item = (WbemMenuItem) e.nextElement();
            Integer userId = new Integer(item.getUserId());
            // Folders are not excluded here, so a viewId of DEFAULT_ID gives the owners of
            // folders.
            if (item.getViewId() == viewId && !userIds.contains(userId)) {
                userIds.add(userId);
            }
        }
        return userIds;
    }

    /**
     * @return the ids (Integer) of the views that others (administrators) put into the folders
     *         of a user, once each
     */
    public static synchronized Vector getAdminQueriesForUser(int userId) {
        Vector viewIds = new Vector();
        if (getRoot() == null) {
            return viewIds;
        }
        for (Enumeration e = ourRoot.breadthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            WbemMenuItem item = (WbemMenuItem) node.getUserObject();
            if (item == null || item.getViewId() == WbemMenuItem.DEFAULT_ID || item.getUserId() == userId) {
                continue;
            }
            // Every node with an item has a parent. For a top menu that parent is the root, whose
            // null item skips it.
            WbemMenuItem folder = (WbemMenuItem) ((DefaultMutableTreeNode) node.getParent()).getUserObject();
            Integer viewId = new Integer(item.getViewId());
            if (folder != null && folder.getUserId() == userId && !viewIds.contains(viewId)) {
                viewIds.add(viewId);
            }
        }
        return viewIds;
    }

    /**
     * Remove a view from all menus.
     *
     * @param viewId the id of the view
     * @param locale not used; the labels of the items are not stored with them
     * @return MENU_OK (also when no menu held the view) or MENU_DB_ERROR
     */
    public static synchronized int deleteQueryInAllTrees(int viewId, Locale locale) {
        if (getRoot() == null) {
            return MENU_DB_ERROR;
        }
        // Nodes are collected first because changing the tree invalidates an enumeration of it. A
        // collected node below an earlier one is already gone from the table, and deleting it
        // again changes no rows.
        List nodes = new ArrayList();
        for (Enumeration e = ourRoot.breadthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            WbemMenuItem item = (WbemMenuItem) node.getUserObject();
            if (item != null && item.getViewId() == viewId) {
                nodes.add(node);
            }
        }
        int status = MENU_OK;
        // A failure does not stop the remaining deletions. The status of the last failure is
        // returned.
        for (int i = 0; i < nodes.size(); i++) {
            int nodeStatus = deleteNode((DefaultMutableTreeNode) nodes.get(i));
            if (nodeStatus != MENU_OK) {
                status = nodeStatus;
            }
        }
        return status;
    }

    /**
     * Set whether the status of a menu item is shown.
     *
     * @param menuId the menu id
     * @param newShowStatus 1 to show it
     * @return MENU_OK, MENU_NOT_FOUND or MENU_DB_ERROR
     */
    public static synchronized int updateShowStatus(String menuId, int newShowStatus) {
        DefaultMutableTreeNode node = findMenu(menuId);
        if (node == null) {
            return MENU_NOT_FOUND;
        }
        Connection c = null;
        PreparedStatement ps = null;
        try {
            c = DatabaseManager.getDefaultDatabase().getConnection("MenuApi.updateShowStatus");
            ps = c.prepareStatement("UPDATE menuElements SET showStatusFlag = ? WHERE menuId = ?");
            ps.setInt(1, newShowStatus);
            ps.setString(2, menuId);
            ps.executeUpdate();
        } catch (SQLException e) {
            DEBUG.log(5, "updateShowStatus " + menuId + " failed: " + e);
            return MENU_DB_ERROR;
        } finally {
            close(c, ps);
        }
        ((WbemMenuItem) node.getUserObject()).setShowStatusFlag(newShowStatus);
        return MENU_OK;
    }

    //
    // the tree
    //

    /**
     * @return the root of the tree, read from the table on first use; null if it cannot be read
     */
    private static DefaultMutableTreeNode getRoot() {
        // When the read fails, ourRoot stays null and the next call tries again. Only synchronized
        // methods call this.
        if (ourRoot == null) {
            ourRoot = readTree();
        }
        return ourRoot;
    }

    /**
     * @return the menu items of the tree, root excluded
     */
    private static Enumeration items() {
        Vector items = new Vector();
        if (getRoot() != null) {
            for (Enumeration e = ourRoot.breadthFirstEnumeration(); e.hasMoreElements();) {
                Object item = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return items.elements();
    }

    private static DefaultMutableTreeNode readTree() {
        Connection c = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // the items by parent, kept in position order
        List rows = new ArrayList();
        try {
            c = DatabaseManager.getDefaultDatabase().getConnection("MenuApi.readTree");
            // Items are hung in this order and appended, so the children of each parent keep
            // position order.
            ps = c.prepareStatement("SELECT menuId, parentMenuId, menuType, viewId, userId, showStatusFlag FROM menuElements ORDER BY position");
            rs = ps.executeQuery();
            while (rs.next()) {
                WbemMenuItem item = new WbemMenuItem(rs.getString(1).trim());
                item.setType(rs.getInt(3));
                item.setViewId(rs.getInt(4));
                item.setUserId(rs.getInt(5));
                item.setShowStatusFlag(rs.getInt(6));
                String parentMenuId = rs.getString(2);
                // A null or blank parent id stands for a top menu.
                rows.add(new Object[] { (parentMenuId == null) ? "" : parentMenuId.trim(), new DefaultMutableTreeNode(item) });
            }
        } catch (SQLException e) {
            DEBUG.log(5, "cannot read menuElements: " + e);
            return null;
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
            }
            close(c, ps);
        }

        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        // a parent may come after its children in position order, so the items are hung in
        // passes until no more find their parent; items whose parent is missing are dropped
        boolean bAdded = true;
        // Each pass hangs at least one more level, so the number of passes is at most the depth of
        // the tree. Rows whose parent never appears, or whose parents form a loop, are still in
        // rows when a pass adds nothing.
        while (bAdded && !rows.isEmpty()) {
            bAdded = false;
            // parents with an earlier item still waiting; their later items wait too
            Set blocked = new HashSet();
            for (int i = 0; i < rows.size(); i++) {
                Object[] row = (Object[]) rows.get(i);
                DefaultMutableTreeNode parent = blocked.contains(row[0]) ? null
                        : ((String) row[0]).length() == 0 ? root : findIn(root, (String) row[0]);
                if (parent != null) {
                    parent.add((DefaultMutableTreeNode) row[1]);
                    // Removing the row shifts the next one to index i, so i is stepped back to
                    // read it.
                    rows.remove(i--);
                    bAdded = true;
                } else {
                    blocked.add(row[0]);
                }
            }
        }
        if (!rows.isEmpty()) {
            DEBUG.log(5, rows.size() + " menu items without a parent menu are left out");
        }
        return root;
    }

    /**
     * This is the same search as findMenu, but on a given root. readTree needs it because ourRoot
     * is not yet set while it runs, and findMenu would call getRoot and read the tree again.
     */
    private static DefaultMutableTreeNode findIn(DefaultMutableTreeNode root, String menuId) {
        for (Enumeration e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            WbemMenuItem item = (WbemMenuItem) node.getUserObject();
            if (item != null && menuId.equals(item.getMenuId())) {
                return node;
            }
        }
        return null;
    }

    /**
     * Remove a node and all below it from the table and the tree.
     */
    private static int deleteNode(DefaultMutableTreeNode node) {
        List menuIds = new ArrayList();
        // This includes the node itself, which comes first. Its item is never null because
        // findMenu never returns the root.
        for (Enumeration e = node.preorderEnumeration(); e.hasMoreElements();) {
            menuIds.add(((WbemMenuItem) ((DefaultMutableTreeNode) e.nextElement()).getUserObject()).getMenuId());
        }
        Connection c = null;
        PreparedStatement ps = null;
        try {
            c = DatabaseManager.getDefaultDatabase().getConnection("MenuApi.deleteNode");
            c.setAutoCommit(false);
            ps = c.prepareStatement("DELETE FROM menuElements WHERE menuId = ?");
            for (int i = 0; i < menuIds.size(); i++) {
                ps.setString(1, (String) menuIds.get(i));
                ps.executeUpdate();
            }
            c.commit();
        } catch (SQLException e) {
            DEBUG.log(5, "deleting menu " + menuIds.get(0) + " failed: " + e);
            rollback(c);
            return MENU_DB_ERROR;
        } finally {
            close(c, ps);
        }
        // The tree changes only after the commit, so a failed delete leaves table and tree alike.
        node.removeFromParent();
        return MENU_OK;
    }

    /**
     * @return menuId with its start oldMenuId replaced by newMenuId
     */
    private static String renamed(String menuId, String oldMenuId, String newMenuId) {
        if (menuId.equals(oldMenuId)) {
            return newMenuId;
        }
        // Only whole path steps match. For old "A/B" and new "A/C", "A/B/Q1" becomes "A/C/Q1",
        // while "A/BX" stays unchanged.
        if (menuId.startsWith(oldMenuId + "/")) {
            return newMenuId + menuId.substring(oldMenuId.length());
        }
        return menuId;
    }

    private static void rollback(Connection c) {
        try {
            if (c != null) {
                c.rollback();
            }
        } catch (SQLException e) {
        }
    }

    private static void close(Connection c, PreparedStatement ps) {
        try {
            if (ps != null) {
                ps.close();
            }
        } catch (SQLException e) {
        }
        try {
            if (c != null) {
                // Restores the default, since the rename and delete steps turn auto-commit off,
                // before the connection goes back.
                c.setAutoCommit(true);
                DatabaseManager.getDefaultDatabase().releaseConnection(c);
            }
        } catch (SQLException e) {
        }
    }
}
