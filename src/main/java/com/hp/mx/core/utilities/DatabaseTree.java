/*
 * Loads a parent/child link table into a Swing tree model and writes single links back to it.
 * readTreeFromDb must be called first: it builds the root from rootId, and readNodes then
 * recursively queries the rows whose parent column equals a given id. Each row's columns 2 and 3
 * are read as the parent and child ids, and column 4 as extra data when the TreeInitializer asks
 * for it. Every other method works on the model field this leaves behind. The TreeInitializer
 * supplies node objects, id comparison, id fixups and the default extra value. Nodes hold
 * TreeElement user objects, whose ids become SQL values when links are inserted or deleted.
 */
package com.hp.mx.core.utilities;

import com.hp.mx.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

public class DatabaseTree {
    /**
     * Built by readTreeFromDb; it is null until then, and the other methods read it without
     * checking.
     */
    DefaultTreeModel	model;
    String			tableName;
    String			parentFieldName;
    String			childFieldName;
    String			rootId;
    int				count;
    
    /**
     * The table and column names are concatenated into the SQL text, so they must be valid
     * identifiers; only id values go through bound parameters.
     */
    public DatabaseTree(String tableName, String parentFieldName, String childFieldName, String rootId) {
        this.tableName = tableName;
        this.parentFieldName = parentFieldName;
        this.childFieldName = childFieldName;
        this.rootId = rootId;
    }
    
    public TreeModel getModel() {
        return(model);
    }

    public final DefaultMutableTreeNode findNode(String id, TreeInitializer initializer) {
        // Scans the whole tree breadth first from the root and returns the first node whose
        // TreeElement id matches under the initializer's equals, or null; each call costs time in
        // proportion to the tree size.
        DefaultMutableTreeNode	start = (DefaultMutableTreeNode) model.getRoot();
        Enumeration			all = start.breadthFirstEnumeration();
        DefaultMutableTreeNode	node;
        TreeElement			test;

        while(all.hasMoreElements()) {
            node = (DefaultMutableTreeNode) all.nextElement();
            test = (TreeElement)node.getUserObject();
            if(initializer.equals(id, (String)test.getId()))
                return(node);
        }

        return(null);
    }

    public TreeModel readTreeFromDb(TreeInitializer initializer)
    throws IllegalArgumentException {
        // The model is replaced, not merged: a new root is made from rootId, and then all of its
        // descendants are loaded.
        model = null;
        Object							root = initializer.createNode(rootId, null);
        model = new DefaultTreeModel(new DefaultMutableTreeNode(root));

        return(readNodes(initializer, rootId));
    }

    /**
     * Depth-first load: for each child row of parentStr, it inserts the child and recurses with
     * the child id, so each recursion level holds its own connection until its rows are done.
     */
    private TreeModel readNodes(TreeInitializer initializer, String parentStr) throws IllegalArgumentException {
        Connection	c = null;
        PreparedStatement		stmt = null;
        ResultSet		rs = null;

        try {
            c = DatabaseManager.getDefaultDatabase().getConnection("database.DatabaseTree:113");
            stmt = c.prepareStatement("select * from " +tableName +" where " +parentFieldName +" = ?");
            stmt.setString(1, parentStr);
            rs = stmt.executeQuery();

            DefaultMutableTreeNode		parent = null;
            String				parentId;
            String				childId;
            TreeElement			newNode;
            boolean				hasExtraData = false;
            Object				extraData;

            if(initializer.hasExtraData())
                hasExtraData = true;

            while(rs.next()) {
                // Columns are read by position (2 for the parent, 3 for the child, 4 for the
                // optional extra), whatever the field names are.
                parentId = rs.getString(2);
                childId = rs.getString(3);

                extraData = null;

                if(hasExtraData)
                    extraData = rs.getObject(4);

                parentId = initializer.fixup(parentId, true, extraData);
                childId = initializer.fixup(childId, false, extraData);
                newNode = initializer.createNode(childId, extraData);

                // Reuses the last parent node: consecutive rows with the same parent skip the
                // breadth-first search, and a mismatch forces a new findNode.
                if(parent != null) {
                    TreeElement		test = (TreeElement)parent.getUserObject();

                    if(initializer.equals(parentId, (String)test.getId()) == false)
                        parent = null;
                }

                if(parent == null)
                    parent = findNode(parentId, initializer);

                // A row is skipped when the initializer returns no node or the parent is not in
                // the tree, and the skipped child's subtree is never read. For example, row (Root,
                // A) inserts A under the root, and the next query reads the rows whose parent is
                // A.
                if(newNode != null && parent != null) {
                    model.insertNodeInto(new DefaultMutableTreeNode(newNode), parent, parent.getChildCount());
                    readNodes(initializer, childId);
                }
            }
        }
        catch(SQLException sqle) {
            // SQL errors are rethrown unchecked with the table name; the finally block still
            // closes the result set and statement and returns the connection.
            throw new IllegalStateException("DatabaseTree: problem reading table " +tableName, sqle);
        }

        finally {
            try {
                if (rs != null) rs.close();
                if (stmt != null) stmt.close();
            } catch (SQLException sqle1) {}
            try {
                if (c != null) DatabaseManager.getDefaultDatabase().releaseConnection(c);
            } catch (SQLException sqle1) {}
        }

        return(model);
    }

    /**
     * Rewrites the table from the model: it deletes every row, then inserts one link per non-root
     * node in breadth-first order, so parents are written before their children.
     */
    private void writeTreeToDb(TreeInitializer initializer) {
        Connection c = null;
        Statement stmt = null;
        boolean hasExtraData;
        Object defaultValue;

        try {
            c = DatabaseManager.getDefaultDatabase().getConnection("database.DatabaseTree:200");
            stmt = c.createStatement();
            stmt.executeUpdate("delete from " +tableName);

            hasExtraData = initializer.hasExtraData();
            defaultValue = null;
            if(hasExtraData)
                defaultValue = initializer.getDefaultValue();

            DefaultMutableTreeNode			parent = (DefaultMutableTreeNode) model.getRoot();
            Enumeration					all = parent.breadthFirstEnumeration();
            DefaultMutableTreeNode			node;

            while(all.hasMoreElements()) {
                node = (DefaultMutableTreeNode) all.nextElement();

                // The root has no parent, so it has no row of its own.
                if(node == parent)
                    continue;

                writeNodeToDb(initializer, node);
            }

        }
        catch(SQLException sqle) {
            System.out.println("Databasetree:problem updating table " +tableName +" " +sqle);
        }

        finally {
            try {
                if (stmt != null) stmt.close();
            } catch (SQLException sqle1) {}
            try {
                if (c != null) DatabaseManager.getDefaultDatabase().releaseConnection(c);
            } catch (SQLException sqle1) {}
        }
    }

    /**
     * Builds an insert of (0, parent id, child id, and the extra value when present) for one node;
     * the table's columns are taken to be in that order.
     */
    public void writeNodeToDb(TreeInitializer initializer, DefaultMutableTreeNode node) {
        Connection c = null;
        PreparedStatement stmt = null;
        StringBuffer s;
        // string values are bound as parameters instead of being quoted into the SQL
        List<String> params = new ArrayList<String>();

        boolean hasExtraData;
        Object defaultValue;

        try {
            hasExtraData = initializer.hasExtraData();
            defaultValue = null;
            if(hasExtraData)
                defaultValue = initializer.getDefaultValue();

            DefaultMutableTreeNode			parent = (DefaultMutableTreeNode) model.getRoot();

            // The root is never written.
            if(node == parent)
                return;

            s = new StringBuffer();

            s.append("insert into ");
            s.append(tableName);
            s.append(" values (");

            // first column is written as 0
            s.append("0");

            s.append(",");

            DefaultMutableTreeNode			parentOfNode = (DefaultMutableTreeNode)node.getParent();
            TreeElement					parentT = (TreeElement)parentOfNode.getUserObject();
            Object						po = parentT.getId();

            // String ids become ? placeholders that are bound in order, while other ids are
            // written as their toString text. For example, parent "Root" and child 7 give values
            // (0,?,7), with "Root" bound as parameter 1.
            if(po instanceof String) {
                s.append("?");
                params.add((String)po);
            }
            else
                s.append(po);

            s.append(",");

            TreeElement					nodeT = (TreeElement)node.getUserObject();
            Object						co = nodeT.getId();

            if(co instanceof String) {
                s.append("?");
                params.add((String)co);
            }
            else
                s.append(co);

            if(hasExtraData) {
                s.append(",");

                Object		e = nodeT.getExtraData();

                // A node without extra data gets the initializer's default value.
                if(e == null)
                    e = defaultValue;

                if(e instanceof String) {
                    s.append("?");
                    params.add((String)e);
                }
                else
                    s.append(e);
            }

            s.append(")");

            // The connection is taken only after the statement text is complete; if building the
            // text fails, c is still null and the finally block skips the release.
            c = DatabaseManager.getDefaultDatabase().getConnection("database.DatabaseTree:200");
            stmt = c.prepareStatement(s.toString());
            // Parameters are bound in the order their placeholders were appended.
            for(int i = 0; i < params.size(); i++)
                stmt.setString(i + 1, params.get(i));
            stmt.executeUpdate();

        }
        catch(SQLException sqle) {
            // Errors are printed and not rethrown, so the caller gets no sign that the insert
            // failed.
            System.out.println("DatabaseTree: problem updating table " +tableName +" " +sqle);
        }

        finally {
            try {
                if (stmt != null) stmt.close();
            } catch (SQLException sqle1) {}
            try {
                if (c != null) DatabaseManager.getDefaultDatabase().releaseConnection(c);
            } catch (SQLException sqle1) {}
        }
    }

    /**
     * Deletes the row linking the node to its current parent through the named parent and child
     * columns; rows for the node's own children stay, and the model is not changed.
     */
    public void removeNodeFromDb(TreeInitializer initializer, DefaultMutableTreeNode node) {
        StringBuffer s;
        PreparedStatement stmt = null;
        Connection c = null;
        // string values are bound as parameters instead of being quoted into the SQL
        List<String> params = new ArrayList<String>();
        try {
            DefaultMutableTreeNode			parent = (DefaultMutableTreeNode) model.getRoot();
            // The root has no row to remove.
            if(node == parent)
                return;
            DefaultMutableTreeNode			parentOfNode = (DefaultMutableTreeNode)node.getParent();
            TreeElement					parentT = (TreeElement)parentOfNode.getUserObject();
            Object						po = parentT.getId();
            TreeElement					nodeT = (TreeElement)node.getUserObject();
            Object						co = nodeT.getId();

            s = new StringBuffer();
            s.append("delete from ");
            s.append(tableName);
            s.append(" where ");
            s.append(parentFieldName);
            s.append(" = ");
            // Same placeholder rule as in writeNodeToDb: string ids are bound as parameters, and
            // other ids are written as text.
            if(po instanceof String) {
                s.append("?");
                params.add((String)po);
            }
            else
                s.append(po);

            s.append(" and ");
            s.append(childFieldName);
            s.append(" = ");

            if(co instanceof String) {
                s.append("?");
                params.add((String)co);
            }
            else
                s.append(co);

            c = DatabaseManager.getDefaultDatabase().getConnection("database.DatabaseTree:200");
            stmt = c.prepareStatement(s.toString());
            for(int i = 0; i < params.size(); i++)
                stmt.setString(i + 1, params.get(i));
            stmt.executeUpdate();
        }
        catch(SQLException sqle) {
            System.out.println("DatabaseTree: problem removing node " +tableName +" " +sqle);
        }

        finally {
            try {
                if (stmt != null) stmt.close();
            } catch (SQLException sqle1) {}
            try {
                if (c != null) DatabaseManager.getDefaultDatabase().releaseConnection(c);
            } catch (SQLException sqle1) {}
        }
    }

    /**
     * Loads the table viewCategoriesTree, with parent column ParentId, child column ChildId and
     * root id Root, using StringTreeInitializer.
     */
    public static void main(String[] args) {
        DatabaseTree					menu;

        menu = new DatabaseTree("viewCategoriesTree", "ParentId", "ChildId", "Root");

        menu.readTreeFromDb(new StringTreeInitializer());
    }
}
