/*
 * Builds a device-query criterion over network protocol types in the same way as the
 * management-type criterion, but with entries taken from NetworkProtocolType_t. A selection tree
 * lists the types, findObjectInTree resolves names to entries, and the selected entries produce
 * where strings and result columns. IP and IPX index strings are mapped to the IPAddressable and
 * IPXAddressable columns. Those where strings rely on the deviceProtocolInfo join added by
 * setServerSideQueryData.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.nodemanager.NetworkProtocolType_t;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class NetworkProtocolCriteria
    extends CriteriaDataObject
    implements ListCriteriaDataObject {
        
   static final long serialVersionUID = -2789092657127514219L;  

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

            // A fresh root replaces any earlier tree, so repeated calls do not duplicate entries.
            myCriteriaValueSelectionTree =
                new DefaultMutableTreeNode("root");
            //Add in the Network Protocol singly
            Iterator iter =
                (NetworkProtocolType_t.getAllEntries()).iterator();
            while (iter.hasNext()) {

                NetworkProtocolType_t curEntry =
                    (NetworkProtocolType_t) iter.next();

                // Each leaf's index string is the value that the where strings and columns map to
                // a deviceProtocolInfo column.
                myCriteriaValueSelectionTree.add(
                    new DefaultMutableTreeNode(
                        new IndexedCheckDataObject(
                            curEntry.getEventStateId(),
                            curEntry.getEventStateIdStr(),
                            curEntry.getNetworkProtoTypeStr(locale))));
            }
        }
    }

    public String toString() {
        StringBuffer selText = new StringBuffer(100);
        // Joins the selected entries with ", "; an empty selection yields an empty string.
        for (int i = 0; i < myCriteriaDataValueList.size(); i++) {
            IndexedCheckDataObject tempObject =
                (IndexedCheckDataObject) myCriteriaDataValueList.elementAt(i);

            if (i > 0) {
                selText.append(", ");
            }
            selText.append(tempObject.toString());
        }

        return selText.toString();
    }

    /**
    * Get the where string for criteria objects
    * 
    * @param localeToUse the locale
    * @return  String The constructed WhereString.
    **/
    public String getIncludeWhereString(Locale localeToUse) {

        StringBuffer sb = new StringBuffer(256);

        // Entries are ORed, each requiring a nonzero column. Selecting IP and IPX gives
        // "deviceProtocolInfo.IPAddressable != 0 OR deviceProtocolInfo.IPXAddressable != 0".
        for (int i = 0; i < myCriteriaDataValueList.size(); i++) {
            if (i > 0) {
                sb.append(" OR ");
            }

            IndexedCheckDataObject tempObject =
                (IndexedCheckDataObject) myCriteriaDataValueList.elementAt(i);
                
            String strColName = tempObject.getIndexStr();
            // IP and IPX are matched ignoring case and renamed to their addressable columns; any
            // other index string is used as given.
            if (strColName.equalsIgnoreCase("IP")) {
                strColName = "IPAddressable";
            }
            else if (strColName.equalsIgnoreCase("IPX")) {
                strColName = "IPXAddressable";
            }
            
            sb.append("deviceProtocolInfo.");
            sb.append(strColName);
            sb.append(" != 0");
        }

        return sb.toString();
    }

    /**
    * Get the where string for criteria objects
    * 
    * @param localeToUse the locale
    * @return  String The constructed WhereString.
    **/
    public String getExcludeWhereString(Locale localeToUse) {
        StringBuffer sb = new StringBuffer(256);

        // Entries are ANDed, each requiring a zero column, so a device matches only if none of the
        // chosen protocols is set.
        for (int i = 0; i < myCriteriaDataValueList.size(); i++) {
            if (i > 0) {
                sb.append(" AND ");
            }

            IndexedCheckDataObject tempObject =
                (IndexedCheckDataObject) myCriteriaDataValueList.elementAt(i);
            
            String strColName = tempObject.getIndexStr();
            if (strColName.equalsIgnoreCase("IP")) {
                strColName = "IPAddressable";
            }
            else if (strColName.equalsIgnoreCase("IPX")) {
                strColName = "IPXAddressable";
            }

            sb.append("deviceProtocolInfo.");
            sb.append(strColName);
            sb.append(" = 0");
        }

        return sb.toString();
    }

    public void setCriteriaDataValueList(Vector criteriaDataValueList) {
        super.setCriteriaDataValueList(criteriaDataValueList);

        // Existing columns are cleared first so replacing the selection does not keep columns from
        // the previous one.
        removeAllColumnDataObjects();

        for (int i = 0; i < myCriteriaDataValueList.size(); i++) {

            IndexedCheckDataObject tempObject =
                (IndexedCheckDataObject) myCriteriaDataValueList.elementAt(i);

            String strColName = tempObject.getIndexStr();

            // Only IP and IPX are turned into table-qualified column names here; any other index
            // string is passed through unchanged. The resulting name is used both as the column
            // expression and as its label.
            if (strColName.equalsIgnoreCase("IP")) {
                strColName = "deviceProtocolInfo.IPAddressable";
            }
            else if (strColName.equalsIgnoreCase("IPX")) {
                strColName = "deviceProtocolInfo.IPXAddressable";
            }
            // The enabled renderer class is loaded on first use and cached in the static field.
            addColumnDataObject(
                new ColumnDataObject(strColName,     
                                     (enabledRendererClass == null ? enabledRendererClass = NetworkProtocolCriteria.classForName("com.hp.mx.portal.applet.view.tableview.EnabledRenderer") : enabledRendererClass)
                                      .getName(),
                    ColumnDataObject.COL_POSITION_LAST,
                    90,
                    true,
                    null,
                    strColName));
        }
    }

    protected Object findObjectInTree(String name, boolean force)
        throws InvalidQueryException {
        // A postorder walk checks every non-root leaf, matching first by exact index string and
        // then by exact toString text. Both comparisons are case-sensitive, and the first match
        // wins.
        for (Enumeration enumr = myCriteriaValueSelectionTree.postorderEnumeration();
            enumr.hasMoreElements();
            ) {
            DefaultMutableTreeNode node =
                (DefaultMutableTreeNode) enumr.nextElement();

            if (node.isLeaf() == true && node.getParent() != null) {

                IndexedCheckDataObject obj =
                    (IndexedCheckDataObject) node.getUserObject();
                if (name.equals(obj.getIndexStr())) {
                    return obj;
                }
                else if (name.equals(obj.toString())) {
                    return obj;
                }
            }
        }

        // With force set, an unknown name yields a placeholder with id -1; otherwise an
        // invalid-criteria-value exception carrying the name is thrown.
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
     * A static cache shared by all instances, filled on first use in setCriteriaDataValueList.
     */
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
