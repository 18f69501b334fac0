/*
 * Selects devices by the enclosure they sit in. setCriteriaValueSelectionTree runs two database
 * queries: one for the enclosures and one for their rack associations. It then rebuilds the tree
 * with buildRoot and re-checks the saved values against it. Values arrive as plain names in an
 * unresolved list. findObjectInTree later turns each name into its container object, through the
 * node controller and containerHash. toString lists only the values that have already become
 * RackEnclosureObject entries.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.portal.applet.browsersidedatabase.BrowserResultSet;
import com.hp.mx.utilities.DebugOutput;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Criteria object that selects devices by the enclosure they are in.
 */
public class DeviceByEnclosureDataObject extends AssociationCriteriaBaseDataObject
{
    public final static String NAME = "Device By Enclosure Data";

    /** product type of an enclosure */
    static final int ENCLOSURE_PRODUCT_TYPE = 14;

    static final long serialVersionUID = -1185324476908012357L;

    /**
     * Required to configure a criteria object for retrieving server-side data
     */
    public void setServerSideQueryData() {
        super.setServerSideQueryData();
        this.addColumnDataObject(new ColumnDataObject("devContainerAndRole.EnclosureName",
            "com.hp.mx.portal.applet.view.tableview.StringRenderer",
            ColumnDataObject.COL_POSITION_LAST, 110, true, null, "EnclosureName"));
    }

    /**
     * Gets a friendly string representation of the criteria: the selected enclosures,
     * separated by "; ".
     */
    public String toString() {
        // The resource bundle is loaded lazily; if it is still null afterwards, the English phrase
        // below is used instead.
        if (null == rbTranslatedText) {
            setRBTranslatedText();
        }
        String devsInEnclosure = "devices in enclosure";
        if (rbTranslatedText != null) {
            devsInEnclosure = rbTranslatedText.getString("DevsInEnclosure");
        }
        StringBuffer toStringText = new StringBuffer();
        for (int i = 0; i < this.myCriteriaDataValueList.size(); i++) {
            Object obj = this.myCriteriaDataValueList.get(i);
            // Entries that are not container objects are left out, so two enclosures A and B give
            // "devices in enclosure A; devices in enclosure B".
            if (obj instanceof RackEnclosureObject) {
                if (toStringText.length() > 0) {
                    toStringText.append("; ");
                }
                toStringText.append(devsInEnclosure);
                toStringText.append(" ");
                toStringText.append(obj.toString());
            }
        }
        return toStringText.toString();
    }

    /**
     * Sets the criteria value selection tree to the enclosures known in the database, with their
     * racks noted as their parents.
     */
    public void setCriteriaValueSelectionTree(Locale locale) {
        // Any tree set here is replaced when buildRoot assigns a new root further down.
        super.setCriteriaValueSelectionTree(locale);

        BrowserResultSet rs = null;
        try {
            String queryString = "SELECT DISTINCT deviceKey, Name,  GUID, productType FROM devices WHERE productType = "
                                 + ENCLOSURE_PRODUCT_TYPE;
            rs = DatabaseQueryExecutor.execute(queryString);
            // The enclosure rows are handed over first, so the association rows of the next query
            // can refer to them.
            stickContainersIntoHash(rs);

            // The FULL OUTER JOIN keeps enclosures that have no association row, with a null
            // rack_devkey; the subquery limits the rows to product type 14 devices.
            queryString = "select distinct device_associations.devicekey2 as \"rack_devkey\", devices.devicekey as \"encl_devkey\" from device_associations " +
                          "FULL OUTER JOIN devices ON devices.devicekey = device_associations.devicekey1 " +
                          "where devices.devicekey in (select devicekey from devices where producttype = " + ENCLOSURE_PRODUCT_TYPE + ")";
            rs = DatabaseQueryExecutor.execute(queryString);
            stickREAssociationsIntoHash(rs);
            buildRoot();
            // The saved values are checked only after buildRoot, so they are compared with the
            // freshly built tree.
            checkSavedObjects(getCriteriaDataValueList());
        }
        catch (SQLException ex) {
            // A database failure is only logged, so the tree can be left stale or missing.
            DebugOutput.log(AssociationCriteriaBaseDataObject.viewDebug, 5, "DeviceByEnclosureDataObject." +
                "setCriteriaValueSelectionTree exception: " + ex.getMessage());
        }
        catch (Exception ex) {
            DebugOutput.log(AssociationCriteriaBaseDataObject.viewDebug, 5, "DeviceByEnclosureDataObject." +
                "setCriteriaValueSelectionTree exception: " + ex.getMessage());
            AssociationCriteriaBaseDataObject.viewDebug.exception(ex);
        }
    }

    /**
     * Puts every enclosure at the top level of the tree, by name.
     */
    public void buildRoot() {
        myCriteriaValueSelectionTree = new DefaultMutableTreeNode("Root");
        Enumeration nodeEnum = containerHash.elements();
        while (nodeEnum.hasMoreElements()) {
            DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode)nodeEnum.nextElement();
            RackEnclosureObject tmpREObj = (RackEnclosureObject)tmpNode.getUserObject();
            // Only containers of the enclosure type become top-level nodes, and each node holds
            // just the name string, not the container object.
            if (tmpREObj.getContainerType().intValue() == ENCLOSURE_PRODUCT_TYPE) {
                myCriteriaValueSelectionTree.add(new DefaultMutableTreeNode(tmpREObj.getContainerName()));
            }
        }
    }

    /**
     * Values are stored unresolved and resolved later against the tree. Null is ignored.
     */
    public void addCriteriaValue(String value, OperationMode dataMode) {
        if (value != null) {
            if (null == myUnresolvedCriteriaValueList) {
                myUnresolvedCriteriaValueList = new ArrayList();
            }
            myUnresolvedCriteriaValueList.add(value);
            // Clearing the flag makes the newly added name get resolved on the next use.
            myResolved = false;
        }
    }

    /**
     * Resolves an enclosure name to its container object. When forced, an unknown name gets a
     * placeholder enclosure with key 0.
     */
    protected Object findObjectInTree(String name, boolean force)
        throws InvalidQueryException {
        // The name is first turned into a device key, because containerHash is looked up by
        // Integer device key.
        MxNode enclosure = MxNodeController.getDefaultControllerNoEx().getDeviceByName(name);
        if (enclosure != null && containerHash != null) {
            DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode)containerHash.get(new Integer(enclosure.getDeviceKey()));
            if (tmpNode != null) {
                return tmpNode.getUserObject();
            }
        }
        if (force) {
            // The placeholder has key 0 and uses the name as both of its name fields, so a name
            // missing from the database is still kept as a value.
            return new RackEnclosureObject(new Integer(0), name, name,
                                           new Integer(ENCLOSURE_PRODUCT_TYPE), null, null);
        }
        // When not forced, an unknown name fails with INVALID_CRITERIA_VALUE and carries that
        // name.
        InvalidQueryException e = new InvalidQueryException(InvalidQueryException.INVALID_CRITERIA_VALUE, name);
        throw e;
    }
}
