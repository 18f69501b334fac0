/*
 * Holds one device row as a mutable bean. It has twenty-three private fields, each with a getter
 * and setter, filled either through setters after the no-argument constructor or through one of
 * two positional constructors. It also reports table metadata to the DataBean layer: deviceKey is
 * both the only primary key and the generated key, and the not-null list is built from the key
 * lists. The key lists are static, so every instance shares the same list objects.
 */
package com.hp.mx.core.persistence.databean;

import java.util.ArrayList;

public class Devices extends DataBean {
	/**
	 * Shared by all Devices instances and filled lazily by getPrimaryKeys, which adds "deviceKey"
	 * only while the list is empty; after the first call it holds that single entry.
	 */
	private static ArrayList primaryKeys = new ArrayList(5);
	/**
	 * Nothing in this class adds to this list or to foreignKeys, so both stay empty and are handed
	 * out as the same shared objects by their getters.
	 */
	private static ArrayList alternateKeys = new ArrayList(5);
	private static ArrayList foreignKeys = new ArrayList(5);

	/**
	 * Integer rather than int, so a bean can exist before its key is assigned; its name matches
	 * the value returned by generatedKeyField and the entry in getPrimaryKeys.
	 */
	private Integer deviceKey;
	private String  name;
	private String  guid;
	/**
	 * discovered and timestamp are primitive longs, so a bean built with the no-argument
	 * constructor reports 0 for them rather than null; overallStatus, productType and lockFlags
	 * likewise default to 0.
	 */
	private long    discovered;
	private String  productSubType;
	private int     overallStatus;
	private int     productType;
	private String  productTypeStr;
	private String  productName;
	private long    timestamp;
	private int     lockFlags;
	private String  fullDnsname;
	private String  mxGuid;
	private String  discoveredName;
	private String  durableName;
	private String  wwName;
	private String  subType2;
	private String  subType3;
	private String  subType4;
	private String  subType5;
	private String  subType6;
	private String  subType7;
	private String  subType8;


	/**
	 * Sets every field in declaration order. Long runs of String parameters, such as
	 * discoveredName through subType8, mean swapped arguments still compile, so call sites must
	 * keep this exact order.
	 */
	public Devices(final Integer deviceKey, final String name, final String guid,
                              final long discovered, final String productSubType,
                              final int overallStatus, final int productType,
                              final String productTypeStr, final String productName,
                              final long timestamp, final int lockFlags,
                              final String fullDnsname, final String mxGuid,
                              final String discoveredName, final String durableName,
                              final String wwName, final String subType2,
                              final String subType3, final String subType4,
                              final String subType5, final String subType6,
                              final String subType7, final String subType8) {
        this.deviceKey = deviceKey;
		this.name = name;
		this.guid = guid;
		this.discovered = discovered;
		this.productSubType = productSubType;
		this.overallStatus = overallStatus;
		this.productType = productType;
		this.productTypeStr = productTypeStr;
		this.productName = productName;
		this.timestamp = timestamp;
		this.lockFlags = lockFlags;
		this.fullDnsname = fullDnsname;
		this.mxGuid = mxGuid;
		this.discoveredName = discoveredName;
		this.durableName = durableName;
		this.wwName = wwName;
		this.subType2 = subType2;
		this.subType3 = subType3;
		this.subType4 = subType4;
		this.subType5 = subType5;
		this.subType6 = subType6;
		this.subType7 = subType7;
		this.subType8 = subType8;
	}

	/**
	 * Leaves all object fields null and all numeric fields 0; values are then supplied through the
	 * setters.
	 */
	public Devices() {}

	/**
	 * Same order as the full constructor but without name, fullDnsname and mxGuid, which stay null
	 * until set; with twenty arguments against twenty-three, the two overloads cannot be confused
	 * at compile time.
	 */
	public Devices(final Integer deviceKey, final String guid, final long discovered,
                              final String productSubType, final int overallStatus,
                              final int productType, final String productTypeStr,
                              final String productName, final long timestamp,
                              final int lockFlags, final String discoveredName,
                              final String durableName, final String wwName,
                              final String subType2, final String subType3,
                              final String subType4, final String subType5,
                              final String subType6, final String subType7,
                              final String subType8) {
		this.deviceKey = deviceKey;
		this.guid = guid;
		this.discovered = discovered;
		this.productSubType = productSubType;
		this.overallStatus = overallStatus;
		this.productType = productType;
		this.productTypeStr = productTypeStr;
		this.productName = productName;
		this.timestamp = timestamp;
		this.lockFlags = lockFlags;
		this.discoveredName = discoveredName;
		this.durableName = durableName;
		this.wwName = wwName;
		this.subType2 = subType2;
		this.subType3 = subType3;
		this.subType4 = subType4;
		this.subType5 = subType5;
		this.subType6 = subType6;
		this.subType7 = subType7;
		this.subType8 = subType8;
	}


    public Integer getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(final Integer deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(final String guid) {
        this.guid = guid;
    }

    public long getDiscovered() {
        return discovered;
    }

    public void setDiscovered(final long discovered) {
        this.discovered = discovered;
    }

    public String getProductSubType() {
        return productSubType;
    }

    public void setProductSubType(final String productSubType) {
        this.productSubType = productSubType;
    }

    public int getOverallStatus() {
        return overallStatus;
    }

    public void setOverallStatus(final int overallStatus) {
        this.overallStatus = overallStatus;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(final int productType) {
        this.productType = productType;
    }

    public String getProductTypeStr() {
        return productTypeStr;
    }

    public void setProductTypeStr(final String productTypeStr) {
        this.productTypeStr = productTypeStr;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(final String productName) {
        this.productName = productName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    public int getLockFlags() {
        return lockFlags;
    }

    public void setLockFlags(final int lockFlags) {
        this.lockFlags = lockFlags;
    }

    public String getFullDnsname() {
        return fullDnsname;
    }

    public void setFullDnsname(final String fullDnsname) {
        this.fullDnsname = fullDnsname;
    }

    public String getMxGuid() {
        return mxGuid;
    }

    public void setMxGuid(final String mxGuid) {
        this.mxGuid = mxGuid;
    }

    public String getDiscoveredName() {
        return discoveredName;
    }

    public void setDiscoveredName(final String discoveredName) {
        this.discoveredName = discoveredName;
    }

    public String getDurableName() {
        return durableName;
    }

    public void setDurableName(final String durableName) {
        this.durableName = durableName;
    }

    public String getWwName() {
        return wwName;
    }

    public void setWwName(final String wwName) {
        this.wwName = wwName;
    }

    public String getSubType2() {
        return subType2;
    }

    public void setSubType2(final String subType2) {
        this.subType2 = subType2;
    }

    public String getSubType3() {
        return subType3;
    }

    public void setSubType3(final String subType3) {
        this.subType3 = subType3;
    }

    public String getSubType4() {
        return subType4;
    }

    public void setSubType4(final String subType4) {
        this.subType4 = subType4;
    }

    public String getSubType5() {
        return subType5;
    }

    public void setSubType5(final String subType5) {
        this.subType5 = subType5;
    }

    public String getSubType6() {
        return subType6;
    }

    public void setSubType6(final String subType6) {
        this.subType6 = subType6;
    }

    public String getSubType7() {
        return subType7;
    }

    public void setSubType7(final String subType7) {
        this.subType7 = subType7;
    }

    public String getSubType8() {
        return subType8;
    }

    public void setSubType8(final String subType8) {
        this.subType8 = subType8;
    }


    /**
     * Returns the shared static list itself, not a copy, so a caller that adds to it or clears it
     * changes the primary keys seen by every instance. If the list is cleared, the next call adds
     * "deviceKey" again.
     */
    public ArrayList getPrimaryKeys() {
        if (Devices.primaryKeys.isEmpty()) {
            Devices.primaryKeys.add("deviceKey");
        }
        return Devices.primaryKeys;
    }

    /**
     * Returns the shared list, which is empty unless a caller adds to it, so Devices declares no
     * alternate key.
     */
    public ArrayList getAlternateKeys() {
        return Devices.alternateKeys;
    }

    /**
     * Builds a fresh list on each call, with alternate keys first and then primary keys; with no
     * alternate keys the result is ["deviceKey"]. Because it goes through getPrimaryKeys, it also
     * triggers the lazy fill of the shared list.
     */
    public ArrayList getNotNullFields() {
        final ArrayList ret = new ArrayList();
        ret.addAll(getAlternateKeys());
        ret.addAll(getPrimaryKeys());
        return ret;
    }

    /**
     * Names the same field as the sole primary key, so the one primary key is also the field
     * reported as generated.
     */
    public String generatedKeyField() {
        return "deviceKey";
    }

    /**
     * Returns the shared foreignKeys list, which nothing here fills, so Devices reports no foreign
     * keys.
     */
    public ArrayList getForeignKeys() {
        return Devices.foreignKeys;
    }

    /**
     * Returns false for every instance, whatever its field values.
     */
    public boolean purgeWithNode() {
        return false;
    }

}
