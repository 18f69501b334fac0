/*
 * Wraps two criteria objects, a primary and a secondary, and forwards most calls to whichever one
 * is flagged active. setCriteria stores a clone of each incoming criteria in a slot, chosen by
 * exact class match. Once both slots are filled, the slot that holds data values is made active.
 * setOperationModeMap merges both objects' mode maps and records, per mode key, which class owns
 * it; setActiveObject(String) later reads that record to switch sides. Most delegating methods
 * dereference both slots, so both must be set before they are called.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.subjects.usermanager.MxUser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/** 
 * This is the base class representing a wrapper that combines a primary and a secondary criteria object.
 * Calls are delegated to whichever of the two criteria objects is currently active.
 */

public abstract class BaseCriteriaWrapper extends CriteriaDataObject implements CriteriaWrapper {

    /**
     * Compared with == against the incoming criteria's runtime class, so a subclass of the primary
     * class does not count as primary.
     */
    final Class myPrimaryClass;
    final Class mySecondaryClass;
    CriteriaDataObject myPrimaryCriteria;
    CriteriaDataObject mySecondaryCriteria;
    /**
     * Maps each operation mode key to the class of the inner criteria that supplied it; it is
     * filled by setOperationModeMap and its entries are never removed.
     */
    Map myOpModeObjectMap = new HashMap();
    static Class baseCriteriaWrapperClass;

    public BaseCriteriaWrapper(Class primaryClass, Class secondaryClass, 
                               CriteriaDataObject criteria) {
        myPrimaryClass = primaryClass;
        mySecondaryClass = secondaryClass;
        // Only one slot is filled here; the other stays null until setCriteria is called again
        // with a criteria of the other kind.
        setCriteria(criteria);
    }
    
    public void setCriteria(CriteriaDataObject criteria) {
        assert criteria != null;
        // The caller's own object is flagged active before it is cloned.
        criteria.setActive(true);

        // Any class other than exactly myPrimaryClass, including a subclass of it, is stored in
        // the secondary slot.
        if (criteria.getClass() == myPrimaryClass) {
            myPrimaryCriteria = (CriteriaDataObject)criteria.clone();
            // Only a primary criteria sets the wrapper's own query type and name; a secondary
            // leaves them untouched.
            setQueryType(myPrimaryCriteria.getQueryType());
            setName(criteria.getName());
            if (null != mySecondaryCriteria) {
                // setActiveObject() reads both slots, so it runs only when the other slot is
                // already filled.
                setActiveObject();
            }
        } else {
            mySecondaryCriteria = (CriteriaDataObject)criteria.clone();
            if (null != myPrimaryCriteria) {
                setActiveObject();
            }
        }
    }
    
    /**
     * Get the name of the primary criteria.
     * @return the name of the criteria, or null if there is no primary criteria
     */
    public String getPrimaryName() {
        if (myPrimaryCriteria != null) {
            return myPrimaryCriteria.getName();
        } else {
            return null;
        }
    }
    
    public void addCriteriaValue(String value) {
        if (value != null) {
            myPrimaryCriteria.addCriteriaValue(value);
            myPrimaryCriteria.setActive(true);
            mySecondaryCriteria.setActive(false);
            // This overload always writes to the primary and activates it, and it needs both slots
            // to be set; clearing myResolved marks the wrapper as needing resolution again.
            myResolved = false;
        }
    }

    /**
     * Adds the value to the criteria object whose operation modes contain the given mode
     * and makes that criteria object active.
     */
    public void addCriteriaValue(String value, OperationMode dataMode) {
        Map primaryOpMode = myPrimaryCriteria.getOperationModeMap();
        // The mode is matched against the values of the primary's mode map. Any mode not found
        // there, null included, goes to the secondary, which then becomes active.
        if (primaryOpMode.containsValue(dataMode)) {
            myPrimaryCriteria.addCriteriaValue(value, dataMode);
            myPrimaryCriteria.setActive(true);            
            mySecondaryCriteria.setActive(false);
        } else {
            mySecondaryCriteria.addCriteriaValue(value, dataMode);
            mySecondaryCriteria.setActive(true);
            myPrimaryCriteria.setActive(false);
        }
    }
    
  
    /** 
     * Sets the flag indicating this is an IS condition as opposed to an IS NOT condition.
     */
    public void setIncludeCriteriaFlag() {
        // Only the primary's flag is tested, so whenever the primary is inactive the secondary
        // receives the call, even if it is not flagged active itself.
        if (myPrimaryCriteria.isActive()) {
            myPrimaryCriteria.setIncludeCriteriaFlag();
        } else {
            mySecondaryCriteria.setIncludeCriteriaFlag();
        }
    }
         
    /** 
     * Sets the flag indicating this is an IS NOT condition.
     */ 
    public void setExcludeCriteriaFlag() {
        if(myPrimaryCriteria.isActive()) {
            myPrimaryCriteria.setExcludeCriteriaFlag();
        } else {
            mySecondaryCriteria.setExcludeCriteriaFlag();
        }
    }
    
    //Checks whether this is an IS or IS NOT condition
    public boolean getIsIncludeCriteria() {
        if(myPrimaryCriteria.isActive()) {
            return myPrimaryCriteria.getIsIncludeCriteria();
        }
        return mySecondaryCriteria.getIsIncludeCriteria();
    }
    
    /** 
     * Sets the selection trees of both criteria objects and rebuilds the operation mode map.
     */
    public void setCriteriaValueSelectionTree(Locale locale) {
        myPrimaryCriteria.setCriteriaValueSelectionTree(locale);
        mySecondaryCriteria.setCriteriaValueSelectionTree(locale);
        
        // Runs after both inner objects are updated, so the merged map reflects both of them for
        // this locale.
        this.setOperationModeMap(locale);
    }

    /**
     * Returns the tree from the primary criteria object.
     * @return tree
     */
    public DefaultMutableTreeNode getCriteriaValueSelectionTree() {
        // Should always be part of the primary class
        return myPrimaryCriteria.getCriteriaValueSelectionTree();
    }

    public void setOperationModeMap(Locale locale) {
        myPrimaryCriteria.setOperationModeMap(locale);
        Map operationMap = myPrimaryCriteria.getOperationModeMap();
        Iterator iter = operationMap.keySet().iterator();
        while (iter.hasNext()) {
            // Primary keys are written first and secondary keys after them. A key that appears in
            // both maps, for example the same label, therefore ends up mapped to the secondary's
            // class.
            myOpModeObjectMap.put(iter.next(), 
                                  myPrimaryCriteria.getClass());
        }
        mySecondaryCriteria.setOperationModeMap(locale);
        operationMap = mySecondaryCriteria.getOperationModeMap();
        iter = operationMap.keySet().iterator();
        while (iter.hasNext()) {
            myOpModeObjectMap.put(iter.next(), 
                                  mySecondaryCriteria.getClass());
        }
        // A fresh map replaces the old one. Because the secondary's entries are added last, the
        // secondary's OperationMode wins for any shared key.
        myOperationModeMap = new HashMap();
        myOperationModeMap.putAll(myPrimaryCriteria.getOperationModeMap());
        myOperationModeMap.putAll(mySecondaryCriteria.getOperationModeMap());
        
    }

    /**
     * Returns the active inner object itself, so changes made through the result also change the
     * wrapper's state.
     */
    public CriteriaDataObject getPrimitiveObject() {
        if (myPrimaryCriteria.isActive()) {
            return myPrimaryCriteria;
        }
        return mySecondaryCriteria;
    }

    public String getIncludeWhereString(Locale localeToUse) {
        if(myPrimaryCriteria.isActive()) {
            return myPrimaryCriteria.getIncludeWhereString(localeToUse);
        }
        return mySecondaryCriteria.getIncludeWhereString(localeToUse);
    }

    public String getExcludeWhereString(Locale localeToUse) {
       if(myPrimaryCriteria.isActive()) {
            return myPrimaryCriteria.getExcludeWhereString(localeToUse);
        }
        return mySecondaryCriteria.getExcludeWhereString(localeToUse);
    }

    //Overridden CriteriaDataObject functionality for this  data type
    public String toString() {
        if(myPrimaryCriteria.isActive()) {
            return myPrimaryCriteria.toString();
        }
        return mySecondaryCriteria.toString();
    }

    public CriteriaInputType getInputType(String opMode) {
        CriteriaInputType inputType = null;
        // An unknown label yields a null input type. For a known label, the owner is decided by
        // whether the primary's map holds that exact mode as a value.
        OperationMode mode = (OperationMode)myOperationModeMap.get(opMode);
        if (mode != null) {
            Map operationModeMap = myPrimaryCriteria.getOperationModeMap();
            if (operationModeMap.containsValue(mode)) {
                inputType = myPrimaryCriteria.getInputType(opMode);
            } else {
                inputType = mySecondaryCriteria.getInputType(opMode);
            }
            
        }
        return inputType;
    }

    public boolean isResolved() {
        if (myPrimaryCriteria.isActive()) {
            return myPrimaryCriteria.isResolved();
        }
        return mySecondaryCriteria.isResolved();
    }
    
    //Returns unresoved criteria value
    public List getUnresolvedCriteriaValueList() {
        List unresolvedList;
        if (myPrimaryCriteria.isActive()) {
            unresolvedList = myPrimaryCriteria.getUnresolvedCriteriaValueList();
        } else {
            unresolvedList = mySecondaryCriteria.getUnresolvedCriteriaValueList();
        }
        return unresolvedList;
    }
    

    
    public void resolveCriteriaValueList(MxUser user, 
                                         Locale locale) throws InvalidQueryException {
        if (myPrimaryCriteria.isActive()) {
            // The wrapper's force flag is copied into the active object first, so a flag set on
            // the wrapper takes effect during resolution.
            myPrimaryCriteria.setForceCriteriaValue(myForceCriteriaValue);
            myPrimaryCriteria.resolveCriteriaValueList(user, locale);
        } else {
            mySecondaryCriteria.setForceCriteriaValue(myForceCriteriaValue);
            mySecondaryCriteria.resolveCriteriaValueList(user, locale);
        }
    }

    //Returns list of data stored in object
    public Vector getCriteriaDataValueList() {
        if (myPrimaryCriteria.isActive()) {
            return myPrimaryCriteria.getCriteriaDataValueList();
        }
        return mySecondaryCriteria.getCriteriaDataValueList();
    }

    //Sets list of data stored in object
    public void setCriteriaDataValueList(Vector criteriaDataValueList) {
        if (myPrimaryCriteria.isActive()) {
            myPrimaryCriteria.setCriteriaDataValueList(criteriaDataValueList);
        } else {
            mySecondaryCriteria.setCriteriaDataValueList(criteriaDataValueList);
        }
    }
    
    public boolean isHierarchical() {
        if (myPrimaryCriteria.isActive()) {
            return myPrimaryCriteria.isHierarchical();
        }
        return mySecondaryCriteria.isHierarchical();
    }
    
    private void setActiveObject() {
        // The primary wins when both sides hold values. If neither side holds any, the active
        // flags are left as they were.
        List valueList = myPrimaryCriteria.getCriteriaDataValueList();
        if (valueList != null && valueList.size() > 0) {
            myPrimaryCriteria.setActive(true);
            mySecondaryCriteria.setActive(false);
        } else {
            valueList = mySecondaryCriteria.getCriteriaDataValueList();
            if (valueList != null && valueList.size() > 0) {
                mySecondaryCriteria.setActive(true);
                myPrimaryCriteria.setActive(false);
            }
        }
        
    }
    
    /**
     * Activates the criteria object that owns the given operation mode label.
     * @param modeLabel
     */
    public void setActiveObject(String modeLabel) {
        // A label missing from myOpModeObjectMap gives null, which never equals the primary's
        // class, so the secondary becomes active.
        Class activeObject = (Class)myOpModeObjectMap.get(modeLabel);
        if (activeObject == myPrimaryCriteria.getClass()) {
            myPrimaryCriteria.setActive(true);
            mySecondaryCriteria.setActive(false);
        } else {
            myPrimaryCriteria.setActive(false);
            mySecondaryCriteria.setActive(true);            
        }
        
    }
    
    public void setActiveObject(Class criteriaClass) {
        // Unlike the String overload, a class that matches neither slot leaves both flags
        // unchanged.
        if (criteriaClass == myPrimaryCriteria.getClass()) {
            myPrimaryCriteria.setActive(true);
            mySecondaryCriteria.setActive(false);
        } else if (criteriaClass == mySecondaryCriteria.getClass()) {
            myPrimaryCriteria.setActive(false);
            mySecondaryCriteria.setActive(true);            
        }
        
    }
    
    
    public Map getSelectionMap() {
        if (myPrimaryCriteria.isActive()) {
            return myPrimaryCriteria.getSelectionMap();
        }
        return mySecondaryCriteria.getSelectionMap();
    }

    public Map getSelectionMap(Object tagID) {
        if (myPrimaryCriteria.isActive()) {
            return myPrimaryCriteria.getSelectionMap(tagID);
        }
        return mySecondaryCriteria.getSelectionMap(tagID);
        
    }

    public Object clone() {
        // Both slot references are replaced with fresh clones, so the copy and this wrapper do not
        // share the same inner criteria objects.
        BaseCriteriaWrapper object = (BaseCriteriaWrapper)super.clone();
        if (myPrimaryCriteria != null) {
            object.myPrimaryCriteria = (CriteriaDataObject)myPrimaryCriteria.clone();
        }
        if (mySecondaryCriteria != null) {
            object.mySecondaryCriteria = (CriteriaDataObject)mySecondaryCriteria.clone();
        }
        return object;
    }
    
    public void setAnyValue(boolean anyValue) {
        if(myPrimaryCriteria.isActive()) {
            myPrimaryCriteria.setAnyValue(anyValue);
        } else {
            mySecondaryCriteria.setAnyValue(anyValue);
        }
    }
    
    public boolean isAnyValue() {
        if (myPrimaryCriteria.isActive()) {
            return myPrimaryCriteria.isAnyValue();
        }
        return mySecondaryCriteria.isAnyValue();
    }
   
    public List getTagIDListForValue(Object value) {
        if (myPrimaryCriteria.isActive()) {
            return myPrimaryCriteria.getTagIDListForValue(value);
        }
        return mySecondaryCriteria.getTagIDListForValue(value);
    }
    
    /**
     * To get the Class of the object
     * @param className
     * @return the loaded class
     */
    static Class classForName(String className){
        try {
            // The checked ClassNotFoundException is rethrown as an Error carrying only its
            // message, so callers need no try/catch.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
   
}
