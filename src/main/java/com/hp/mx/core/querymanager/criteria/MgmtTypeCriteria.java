/*
 * Builds a device-query criterion over management protocol types. setCriteriaValueSelectionTree
 * fills a tree of checkable entries from MgmtProtoType_t, and findObjectInTree maps a name back to
 * one of those entries. The entries chosen into myCriteriaDataValueList then drive both the SQL
 * filters and the result columns. setServerSideQueryData adds the left outer join to
 * deviceProtocolInfo that the include and exclude where strings refer to, so that join has to be
 * part of any query using them. setCriteriaDataValueList rebuilds the column list each time the
 * selection is replaced.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class MgmtTypeCriteria extends CriteriaDataObject implements ListCriteriaDataObject {

    static final long serialVersionUID = 1279473307662580560L;

    static DebugSubsystem viewDebug = new DebugSubsystem(MgmtTypeCriteria.class, "for details on the queries that are created ");

    /**
     * Joins the device protocol table used by the where strings.
     */
    public void setServerSideQueryData() {
        addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "deviceProtocolInfo", "devices.deviceKey = deviceProtocolInfo.deviceKey"));
    }

    /**
     * set the selectionCriteriaTree
     * This will be used to populate the Left side tree menu
     * of the Selection Criteria.
     */
    public void setCriteriaValueSelectionTree(Locale locale) {
        super.setCriteriaValueSelectionTree(locale);

        // The tree is built after the superclass call, and only while myDoOnce is null or not
        // true.
        if (myDoOnce == null || !(myDoOnce.booleanValue() == true)) {

            // A fresh root replaces any earlier tree, so calling this again does not duplicate
            // entries; the root holds a plain string and is skipped by findObjectInTree because it
            // has no parent.
            myCriteriaValueSelectionTree =
                new DefaultMutableTreeNode("root");

            //Add in the Management Type singly
            Iterator iter = (MgmtProtoType_t.getAllEntries()).iterator();
            while (iter.hasNext()) {
                MgmtProtoType_t curEntry = (MgmtProtoType_t) iter.next();

                // Each leaf holds an IndexedCheckDataObject whose index string later becomes the
                // deviceProtocolInfo column name in the where strings and columns.
                myCriteriaValueSelectionTree.add(
                    new DefaultMutableTreeNode(
                        new IndexedCheckDataObject(
                            curEntry.getEventStateId(),
                            curEntry.getEventStateIdStr(),
                            curEntry.getMgmtProtoTypeStr(locale))));
            }
        }
    }

    public String toString() {
        String selText = "";
        // Joins the selected entries with ", "; an empty selection yields an empty string.
        for (int i = 0; i < myCriteriaDataValueList.size(); i++) {
            IndexedCheckDataObject tempObject =
                (IndexedCheckDataObject) myCriteriaDataValueList.elementAt(i);

            if (i > 0) {
                selText = selText + ", ";
            }
            selText = selText + tempObject.toString();
        }

        return selText;
    }

    /**
    * Get the where string for criteria objects that have is included types
    * 
    * @param localeToUse the locale
    * @return  String The constructed WhereString.
    **/
    public String getIncludeWhereString(Locale localeToUse) {
        StringBuffer sb = new StringBuffer(256);

        // Entries are ORed, each requiring its column to be positive; for index strings SMH and X
        // this gives "deviceProtocolInfo.SMH > 0 OR deviceProtocolInfo.X > 0". No parentheses are
        // added, and an empty list returns an empty string.
        for (int i = 0; i < myCriteriaDataValueList.size(); i++) {
            if (i > 0) {
                sb.append(" OR ");
            }

            IndexedCheckDataObject tempObject =
                (IndexedCheckDataObject) myCriteriaDataValueList.elementAt(i);

            sb.append("deviceProtocolInfo.");
            sb.append(tempObject.getIndexStr());
            sb.append(" > 0");

        }

        return sb.toString();
    }

    /**
    * Get the where string for criteria objects that have is excluded types
    * 
    * @param localeToUse the locale
    * @return  String The constructed WhereString.
    **/
    public String getExcludeWhereString(Locale localeToUse) {
        StringBuffer sb = new StringBuffer(256);

        // Entries are ANDed, each requiring its column to be zero or less, so a device matches
        // only if it has none of the chosen types.
        for (int i = 0; i < myCriteriaDataValueList.size(); i++) {
            if (i > 0) {
                sb.append(" AND ");
            }

            IndexedCheckDataObject tempObject =
                (IndexedCheckDataObject) myCriteriaDataValueList.elementAt(i);

            sb.append("deviceProtocolInfo.");
            sb.append(tempObject.getIndexStr());
            sb.append(" <= 0");
        }

        return sb.toString();

    }

    public void setCriteriaDataValueList(Vector criteriaDataValueList) {
        super.setCriteriaDataValueList(criteriaDataValueList);

        // Existing columns are cleared first so that replacing the selection does not pile up
        // columns from earlier selections.
        removeAllColumnDataObjects();

        for (int i = 0; i < myCriteriaDataValueList.size(); i++) {
            IndexedCheckDataObject tempObject =
                (IndexedCheckDataObject) myCriteriaDataValueList.elementAt(i);

            String iText;
            // SMH, matched case-insensitively, shows a version-string column with the string
            // renderer, while every other type shows its flag column with the enabled renderer.
            // The original casing is kept, so "SMH" gives "deviceProtocolInfo.SMHverStr".
            if (tempObject.getIndexStr().equalsIgnoreCase("SMH")) {
                iText = "deviceProtocolInfo." + tempObject.getIndexStr() + "verStr";              
                addColumnDataObject(
                    new ColumnDataObject(
                            iText,
                            (stringRendererClass == null ? stringRendererClass = MgmtTypeCriteria.classForName("com.hp.mx.portal.applet.view.tableview.StringRenderer") : stringRendererClass)
                            .getName(),
                        ColumnDataObject.COL_POSITION_LAST,
                        90,
                        true,
                        null,
                        tempObject.toString()));
            }
            else {   
                iText = "deviceProtocolInfo." + tempObject.getIndexStr();            
                addColumnDataObject(
                    new ColumnDataObject(
                            iText,
                            (enabledRendererClass == null ? enabledRendererClass = MgmtTypeCriteria.classForName("com.hp.mx.portal.applet.view.tableview.EnabledRenderer") : enabledRendererClass)
                                                          .getName(),
                        ColumnDataObject.COL_POSITION_LAST,
                        90,
                        true,
                        null,
                        tempObject.toString()));
            }
        }

    }

    protected Object findObjectInTree(String name, boolean force)
        throws InvalidQueryException {
        // A postorder walk visits every leaf. Each leaf is matched first by exact index string,
        // then by its toString text ignoring case, and the first match wins.
        for (Enumeration enumr = myCriteriaValueSelectionTree.postorderEnumeration();
            enumr.hasMoreElements();
            ) {
            DefaultMutableTreeNode node =
                (DefaultMutableTreeNode) enumr.nextElement();

            // The parent check excludes the root when the tree has no entries and the root itself
            // is a leaf.
            if (node.isLeaf() == true && node.getParent() != null) {

                IndexedCheckDataObject obj =
                    (IndexedCheckDataObject) node.getUserObject();
                if (name.equals(obj.getIndexStr())) {
                    return obj;
                }
                else if (name.equalsIgnoreCase(obj.toString())) {
                    return obj;
                }
            }
        }

        // With force set, an unknown name yields a placeholder entry with id -1 and the name as
        // both index string and label; otherwise the name is rejected as an invalid criteria
        // value.
        if (force) {
            return new IndexedCheckDataObject(-1, name, name);
        }
        else {
            InvalidQueryException e =
                new InvalidQueryException(
                    InvalidQueryException.INVALID_CRITERIA_VALUE,
                    name);
            throw e;
        }

    }
    /**
     * Static caches are shared by all instances and filled lazily by setCriteriaDataValueList.
     */
    static Class stringRendererClass;
    static Class enabledRendererClass;

    // Loads a class by name, reporting a missing class as NoClassDefFoundError
    static Class classForName(String className) {
        Class cls=null;
        try {
            cls = Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return cls;
     } 
}
