/*
 * Holds the settings for one data-collection run as a serializable object. A few values live in
 * its own fields: the attempt flags, the return-data and storage-suspension flags, and several
 * name and id lists. Most device and run settings are forwarded to one CollectorControls instance
 * that this object creates and owns. clear() resets both groups so the object can be reused.
 * getDcControls hands out that same controls object, so a change made through it or through the
 * forwarding accessors shows up through the other.
 */
package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.collectors.CollectorControls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class DcParameters
implements Serializable {
    /**
     * These flags start false, clear() sets them back to false, and only their setters change
     * them.
     */
    private boolean snmpInterfacesAttempted = false;
    private boolean snmpProliantAttempted = false;
    private boolean snmpAttempted = false;
    private boolean winDmiAttempted = false;
    private boolean storeDataVals = false;
    private boolean suspendStgDc = false;
    /**
     * The list fields start null, and clear() sets them back to null rather than emptying them, so
     * callers of the getters must handle null.
     */
    private ArrayList pollIdList = null;
    private ArrayList topCatList = null;
    private List mroList = null;
    private ArrayList attrNameList = null;
    private Collection hpuxDmiAddAttrNameList = null;
    private ArrayList hpuxDmiSkipAttrNameList = null;
    /**
     * Created once per instance and never reassigned, so every delegating accessor and every
     * caller of getDcControls works on the same object.
     */
    private CollectorControls dcCtls = new CollectorControls();

    public void clear() {
        this.snmpInterfacesAttempted = false;
        this.snmpProliantAttempted = false;
        this.snmpAttempted = false;
        this.winDmiAttempted = false;
        this.storeDataVals = false;
        this.suspendStgDc = false;
        this.pollIdList = null;
        this.topCatList = null;
        this.mroList = null;
        this.attrNameList = null;
        this.hpuxDmiAddAttrNameList = null;
        this.hpuxDmiSkipAttrNameList = null;
        // Clears the existing controls in place instead of replacing them, so a reference already
        // taken from getDcControls stays attached to this object.
        this.dcCtls.clear();
    }

    public boolean getSuspendStgDc() {
        return this.suspendStgDc;
    }

    public void setSuspendStgDc(boolean suspend) {
        this.suspendStgDc = suspend;
    }

    public boolean getSnmpInterfacesAttempted() {
        return this.snmpInterfacesAttempted;
    }

    public void setSnmpInterfacesAttempted(boolean attempted) {
        this.snmpInterfacesAttempted = attempted;
    }

    public boolean getSnmpProliantAttempted() {
        return this.snmpProliantAttempted;
    }

    public void setSnmpProliantAttempted(boolean attempted) {
        this.snmpProliantAttempted = attempted;
    }

    public boolean getSnmpAttempted() {
        return this.snmpAttempted;
    }

    public void setSnmpAttempted(boolean attempted) {
        this.snmpAttempted = attempted;
    }

    public boolean getWinDmiAttempted() {
        return this.winDmiAttempted;
    }

    public void setWinDmiAttempted(boolean attempted) {
        this.winDmiAttempted = attempted;
    }

    /**
     * From here on, the delegating accessors keep their values in dcCtls rather than in this
     * class, and the dcCtls.clear() call in clear() resets them.
     */
    public boolean getCollectWbem() {
        return this.dcCtls.getCollectWbem();
    }

    public void setCollectWbem(boolean collectWbem) {
        this.dcCtls.setCollectWbem(collectWbem);
    }

    public boolean getCollectHpuxDmi() {
        return this.dcCtls.getCollectHpuxDmi();
    }

    public void setCollectHpuxDmi(boolean dcHpuxDmi) {
        this.dcCtls.setCollectHpuxDmi(dcHpuxDmi);
    }

    public long getSnapShotId() {
        return this.dcCtls.getSnapShotId();
    }

    public void setSnapShotId(long snapshotId) {
        this.dcCtls.setSnapShotId(snapshotId);
    }

    public boolean getHistoricalFlag() {
        return this.dcCtls.getHistoricalFlag();
    }

    public void setHistoricalFlag(boolean histDc) {
        this.dcCtls.setHistoricalFlag(histDc);
    }

    public boolean getUpdateCimTables() {
        return this.dcCtls.getUpdateCimTables();
    }

    public void setUpdateCimTables(boolean editCimTables) {
        this.dcCtls.setUpdateCimTables(editCimTables);
    }

    public Collection getUserStorage() {
        return this.dcCtls.getUserStorage();
    }

    /**
     * The setter accepts a List but the getter returns a Collection, whatever CollectorControls
     * hands back.
     */
    public void setUserStorage(List userStg) {
        this.dcCtls.setUserStorage(userStg);
    }

    public Collection getUpdateObjList() {
        return this.dcCtls.getUpdateObjList();
    }

    public void setUpdateObjList(List updateObjList) {
        this.dcCtls.setUpdateObjList(updateObjList);
    }

    public ArrayList getAttrNameList() {
        return this.attrNameList;
    }

    public String getDevType() {
        return this.dcCtls.getDevType();
    }

    public Collection getDevSubTypeList() {
        return this.dcCtls.getDevSubTypeList();
    }

    public long getPluginUpdateTime() {
        return this.dcCtls.getPluginUpdateTime();
    }

    public Locale getInstrLocale() {
        return this.dcCtls.getInstrLocale();
    }

    public void setInstrLocale(Locale instrLocale) {
        this.dcCtls.setInstrLocale(instrLocale);
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it are seen here. An
     * ArrayList argument resolves to this overload because it is the more specific one.
     */
    public void setAttrNameList(ArrayList detItemList) {
        this.attrNameList = detItemList;
    }

    /**
     * Only a collection that is not statically an ArrayList reaches this overload. It copies the
     * elements into a new ArrayList, so later changes to the source are not seen. A null argument
     * throws NullPointerException from the ArrayList constructor.
     */
    public void setAttrNameList(Collection detItemList) {
        this.attrNameList = new ArrayList<Object>(detItemList);
    }

    /**
     * Keeps the given collection by reference, without copying, unlike the Collection overload of
     * setAttrNameList.
     */
    public void setHpuxDmiAddAttrNameList(Collection attrNameList) {
        this.hpuxDmiAddAttrNameList = attrNameList;
    }

    public Collection getHpuxDmiAddAttrNameList() {
        return this.hpuxDmiAddAttrNameList;
    }

    public void setHpuxDmiSkipAttrNameList(ArrayList attrNameList) {
        this.hpuxDmiSkipAttrNameList = attrNameList;
    }

    public ArrayList getHpuxDmiSkipAttrNameList() {
        return this.hpuxDmiSkipAttrNameList;
    }

    public void setDevType(String devType) {
        this.dcCtls.setDevType(devType);
    }

    public void setDevSubTypeList(List devSubTypeList) {
        this.dcCtls.setDevSubTypeList(devSubTypeList);
    }

    /**
     * There is no matching getter here, so this value can only be read back through getDcControls.
     */
    public void setNodeIsStorageDev(boolean stgDev) {
        this.dcCtls.setNodeIsStorageDev(stgDev);
    }

    public void setPluginUpdateTime(long pluginUpdateTime) {
        this.dcCtls.setPluginUpdateTime(pluginUpdateTime);
    }

    public String getDevName() {
        return this.dcCtls.getDevName();
    }

    public void setDevName(String devName) {
        this.dcCtls.setDevName(devName);
    }

    public String getDevIpAddr() {
        return this.dcCtls.getDevIpAddr();
    }

    public void setDevIpAddr(String devIpAddr) {
        this.dcCtls.setDevIpAddr(devIpAddr);
    }

    public int getDevKey() {
        return this.dcCtls.getDevKey();
    }

    public void setDevKey(int devKey) {
        this.dcCtls.setDevKey(devKey);
    }

    /**
     * Backed by the storeDataVals field, even though the accessor names differ. Like the attempt
     * flags, it is reset to false by clear().
     */
    public boolean getReturnDataValues() {
        return this.storeDataVals;
    }

    public void setReturnDataValues(boolean returnDataValues) {
        this.storeDataVals = returnDataValues;
    }

    /**
     * Returns the live controls object, not a copy, so any change a caller makes to it changes
     * this object's settings.
     */
    public CollectorControls getDcControls() {
        return this.dcCtls;
    }

    public void setPollIdList(ArrayList pollIdList) {
        this.pollIdList = pollIdList;
    }

    public ArrayList getPollIdList() {
        return this.pollIdList;
    }

    public void setTopCatList(ArrayList topCatList) {
        this.topCatList = topCatList;
    }

    public ArrayList getTopCatList() {
        return this.topCatList;
    }

    /**
     * Stores the given list by reference, and getMroList returns that same list.
     */
    public void setMroList(List mroList) {
        this.mroList = mroList;
    }

    public List getMroList() {
        return this.mroList;
    }
}
