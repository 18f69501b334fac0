/*
 * Selects devices by the rack that holds them. setCriteriaValueSelectionTree queries rack devices
 * and rack–enclosure associations, passes them to inherited hash builders, then builds a one-level
 * tree of rack names from containerHash. Values added by name are queued unresolved, and
 * findObjectInTree maps a name to the RackEnclosureObject stored in containerHash. toString
 * renders the resolved values with a translated prefix.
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
 * Criteria object that selects devices by the rack they are in.
 */
public class DeviceByRackDataObject extends AssociationCriteriaBaseDataObject
{

    public final static String NAME = "Device By Rack Data";
    
    /**
     * Caches the renderer Class, so class$ runs only while this field is still null.
     */
    static Class stringRendererClass;
    
    /** 
     * Required to configure a criteria object for retrieving server-side data
     */
    public void setServerSideQueryData() {
        
        // Runs the inherited configuration first, so the rack name column below is added after
        // whatever the superclass registers.
        super.setServerSideQueryData();
        
        this.addColumnDataObject(new ColumnDataObject("devContainerAndRole.RackName", (stringRendererClass== null?(stringRendererClass=class$("com.hp.mx.portal.applet.view.tableview.StringRenderer")):stringRendererClass).getName(), ColumnDataObject.COL_POSITION_LAST, 110, true, null, "RackName"));
    
    }
    
    
    /** 
     * Gets a friendly string representation of the criteria, for debugging.
     *
     * @return     friendly string representation of criteria and their values
     */
    public String toString() {
        Object obj;
        RackEnclosureObject reObj = null;
        String devsInRack = "DevsInRack";
        String toStringText = "";
        boolean includeString;
        if( null ==rbTranslatedText ) {
            setRBTranslatedText();
        }
        
        if (this.myCriteriaDataValueList != null) {
            for (int i=0; i< this.myCriteriaDataValueList.size(); i++) {
                includeString = true;
                obj = this.myCriteriaDataValueList.get(i);
                if (obj instanceof RackEnclosureObject) {
                    reObj = (RackEnclosureObject) this.myCriteriaDataValueList.get(i);
                    // A container key of -1 leaves the value out of the text; forced placeholders
                    // from findObjectInTree use key 0 and so are still shown.
                    if (reObj.getContainerKey().intValue() != -1) {
                        toStringText += rbTranslatedText.getString(devsInRack);
                        toStringText += " " + reObj.toString();
                    } else {
                        includeString = false;
                    }
        
                    // The separator follows an included value only when it is not the last list
                    // entry, e.g. two included racks give prefix, name, "; ", prefix, name.
                    if (i < this.myCriteriaDataValueList.size()-1 && includeString) {
                        toStringText += "; ";
                    }
                } else {
                    // Entries that are not RackEnclosureObject instances are removed from the
                    // value list itself, so calling toString changes the criteria state.
                    this.myCriteriaDataValueList.remove(i);
                }
            }
            return toStringText;
        }
        else {
            return toStringText;
        }
    }
    

   /** 
     * Sets the criteria value selection tree of the specific Device By Rack criteria dataObject.
     *
     * @param      locale
     */
    public void setCriteriaValueSelectionTree(Locale locale) {
        //criteria meta data
        super.setCriteriaValueSelectionTree(locale);
        
        BrowserResultSet rs = null;
        try {
            // Devices of productType 13 are passed to the inherited stickContainersIntoHash;
            // buildRoot later keeps containerHash entries of container type 13 as racks.
            String queryString = "SELECT DISTINCT deviceKey, Name,  GUID, productType FROM devices WHERE productType = 13";
            
            rs = DatabaseQueryExecutor.execute(queryString);
            stickContainersIntoHash(rs);
           
            
            // Pairs each productType 14 device (encl_devkey) with devicekey2 of its associations
            // (rack_devkey); the FULL OUTER JOIN keeps a row with a null rack key for a device
            // that has no association.
            queryString = "select distinct device_associations.devicekey2 as \"rack_devkey\", devices.devicekey as \"encl_devkey\" from device_associations " +
                          "FULL OUTER JOIN devices ON devices.devicekey = device_associations.devicekey1 " +
                          "where devices.devicekey in (select devicekey from devices where producttype = " + (new Integer(14)).toString() + ")";
            
            rs = DatabaseQueryExecutor.execute(queryString);
            stickREAssociationsIntoHash(rs);
            // buildRoot reads the hash filled above, and checkSavedObjects runs only once the tree
            // has been rebuilt.
            buildRoot(); //build container hierarchy
            checkSavedObjects(getCriteriaDataValueList());
        } 
        catch (SQLException ex) {
            DebugOutput.log(AssociationCriteriaBaseDataObject.viewDebug, 5,"DeviceByRackDataObject." +
                "setCriteriaValueSelectionTree exception: " + ex.getMessage());
        } catch (Exception ex) {   
            // Any other failure is logged and passed to viewDebug.exception rather than thrown,
            // leaving the tree as far as it got.
            DebugOutput.log(AssociationCriteriaBaseDataObject.viewDebug, 5,"DeviceByRackDataObject." +
                "setCriteriaValueSelectionTree exception: " + ex.getMessage());
            AssociationCriteriaBaseDataObject.viewDebug.exception(ex);
        } 
            
    }
    
    
    
    public void buildRoot() { 
       DefaultMutableTreeNode tmpNode;
       DefaultMutableTreeNode unknownRackNode = null;
       RackEnclosureObject tmpREObj;
        
       // The tree is replaced on each call; its children are plain rack-name Strings, so Root has
       // a single level beneath it.
       myCriteriaValueSelectionTree = new DefaultMutableTreeNode("Root");
        
       // Each containerHash value must be a DefaultMutableTreeNode holding a RackEnclosureObject,
       // or the casts below fail.
       Enumeration keyEnum = containerHash.elements();
       
       while( keyEnum.hasMoreElements() ) {
            tmpNode = (DefaultMutableTreeNode)keyEnum.nextElement();
            tmpREObj = (RackEnclosureObject)tmpNode.getUserObject();
            // only racks are added at the top level
            if( tmpREObj.getContainerType().intValue() == 13 ) {
                   myCriteriaValueSelectionTree.add(new DefaultMutableTreeNode(tmpREObj.getContainerName()));
            }
        }
    }
    
    public Class getSibling () 
    {
      return DeviceByRackComparisonCriteria.class;
    }
    
    public CriteriaWrapper getWrapper() {
        return new DeviceByRackCriteriaWrapper(this);
    }

    
     /** In a hierarchical criteria, we must differentiate between criteria values (user added) and criteria data (user selected).
     */
    public void addCriteriaValue(String value, OperationMode dataMode) {
        // A null name is ignored; other names wait unresolved, and myResolved is cleared to flag
        // that.
        if( value != null ) {
            if( null == myUnresolvedCriteriaValueList ) {
                myUnresolvedCriteriaValueList = new ArrayList();
            }
            myUnresolvedCriteriaValueList.add(value);
            myResolved = false;
        }
    }
    
    protected Object findObjectInTree(String name, boolean force) 
        throws InvalidQueryException {
        // Resolves the name through the node controller. A device not present in containerHash
        // is handled like an unknown name.
        MxNode rack = 
        MxNodeController.getDefaultControllerNoEx().getDeviceByName(name);
        // Only a device found by name whose key is also in containerHash yields its stored
        // RackEnclosureObject.
        if (rack != null && containerHash.get(new Integer(rack.getDeviceKey())) != null) {
           DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode)containerHash.get(new Integer(rack.getDeviceKey()));
           RackEnclosureObject tmpREObj = (RackEnclosureObject)tmpNode.getUserObject();
            
           return tmpREObj;
        }
        else if (force) {
            // With force set, an unknown name still yields a placeholder with key 0, the name in
            // both name fields and container type 13.
            return new RackEnclosureObject(new Integer(0),
                                           name, name,
                                           new Integer(13), null, null);
        }
        else {
            // Without force, the unresolvable name is reported as an INVALID_CRITERIA_VALUE.
            InvalidQueryException e = new InvalidQueryException(InvalidQueryException.INVALID_CRITERIA_VALUE, name);
            throw e;
        }
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so callers need no checked handling.
     */
    static Class class$(String x0) {
        try {
            return Class.forName(x0);
        } catch (ClassNotFoundException x1) {
            throw new NoClassDefFoundError(x1.getMessage());
        }
    }
}
