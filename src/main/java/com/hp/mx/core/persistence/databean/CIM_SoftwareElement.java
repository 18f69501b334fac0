/*
 * Describes one installed software element as a row: identity fields, descriptive fields such as
 * description and installDate, and static key-name lists shared by every instance. Five alternate
 * key names are added when the class loads and three primary key names on the first getPrimaryKeys
 * call; getNotNullFields returns a new list holding both. The alternate key mixes strings with the
 * Short fields softwareElementState and targetOperatingSystem, and name is a key field rather than
 * a free label.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * Persistent bean for one software element (a driver, agent or firmware) of a node. It is keyed
 * by node, snapshot and generated LUID, and identified otherwise by name, version,
 * softwareElementState, softwareElementID, targetOperatingSystem.
 */
public class CIM_SoftwareElement extends DataBean implements MxIdentifiable {

    /**
     * Returned by getPrimaryKeys without copying, so every software element bean shares this list
     * and any edit to it.
     */
    private static ArrayList pk = new ArrayList(5);
    private static ArrayList ak = new ArrayList(5);
    /**
     * No foreign key names are added, so getForeignKeys returns an empty list.
     */
    private static ArrayList fk = new ArrayList(5);

    static {
        // Five names, two of them Short-typed fields; two elements that differ only in version
        // have different alternate keys.
        ak.add("name");
        ak.add("version");
        ak.add("softwareElementState");
        ak.add("softwareElementID");
        ak.add("targetOperatingSystem");
    }

    private Long softwareElement_LUID;
    private Long nodeID;
    private Long snapshotID;
    private String name;
    private String version;
    /**
     * A Short wrapper, so the bean itself accepts null even though getNotNullFields names this
     * field.
     */
    private Short softwareElementState;
    private String softwareElementID;
    private Short targetOperatingSystem;
    /**
     * This field and the five after it sit in no key list, so getNotNullFields leaves all six out.
     */
    private String description;
    private Long installDate;
    private Short deviceSW_Purpose;
    private String deviceSW_PurposeDescription;
    private Integer swd_VersionWeight;
    private String dc_OtherVersionInfo;

    public int getClassID() {
        return CIM_SOFTWAREELEMENT_CLASS_ID;
    }

    public String getClassIndexId() {
        return "CIM_SoftwareElement";
    }

    public ArrayList getPrimaryKeys() {
        // The names are added only while the list is empty, so repeated calls return three names.
        if (pk.isEmpty()) {
            pk.add("nodeID");
            pk.add("snapshotID");
            pk.add("softwareElement_LUID");
        }
        return pk;
    }

    public ArrayList getAlternateKeys() {
        return ak;
    }

    public ArrayList getForeignKeys() {
        return fk;
    }

    public String generatedKeyField() {
        return "softwareElement_LUID";
    }

    /**
     * Returns a new list, alternate keys first and then primary keys.
     */
    public ArrayList getNotNullFields() {
        // Five alternate names then three primary names give eight entries, ending with
        // softwareElement_LUID.
        ArrayList ret = new ArrayList();
        ret.addAll(getAlternateKeys());
        ret.addAll(getPrimaryKeys());
        return ret;
    }

    public Long getSoftwareElement_LUID() {
        return softwareElement_LUID;
    }

    public void setSoftwareElement_LUID(Long value) {
        // Writes the field that generatedKeyField names and getPrimaryKeys lists last.
        softwareElement_LUID = value;
    }

    public Long getNodeID() {
        return nodeID;
    }

    public void setNodeID(Long nodeID) {
        this.nodeID = nodeID;
    }

    public Long getSnapshotID() {
        return snapshotID;
    }

    public void setSnapshotID(Long snapshotID) {
        this.snapshotID = snapshotID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Short getSoftwareElementState() {
        return softwareElementState;
    }

    /**
     * No range check is made; any Short, including null, is stored.
     */
    public void setSoftwareElementState(Short softwareElementState) {
        this.softwareElementState = softwareElementState;
    }

    public String getSoftwareElementID() {
        return softwareElementID;
    }

    public void setSoftwareElementID(String softwareElementID) {
        this.softwareElementID = softwareElementID;
    }

    public Short getTargetOperatingSystem() {
        return targetOperatingSystem;
    }

    /**
     * Like softwareElementState, this Short is part of the alternate key.
     */
    public void setTargetOperatingSystem(Short targetOperatingSystem) {
        this.targetOperatingSystem = targetOperatingSystem;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getInstallDate() {
        return installDate;
    }

    public void setInstallDate(Long installDate) {
        // Passed through unchanged; the bean does no conversion or check on the number.
        this.installDate = installDate;
    }

    public Short getDeviceSW_Purpose() {
        return deviceSW_Purpose;
    }

    public void setDeviceSW_Purpose(Short deviceSW_Purpose) {
        this.deviceSW_Purpose = deviceSW_Purpose;
    }

    public String getDeviceSW_PurposeDescription() {
        return deviceSW_PurposeDescription;
    }

    public void setDeviceSW_PurposeDescription(String deviceSW_PurposeDescription) {
        this.deviceSW_PurposeDescription = deviceSW_PurposeDescription;
    }

    public Integer getSwd_VersionWeight() {
        return swd_VersionWeight;
    }

    public void setSwd_VersionWeight(Integer swd_VersionWeight) {
        this.swd_VersionWeight = swd_VersionWeight;
    }

    public String getDc_OtherVersionInfo() {
        return dc_OtherVersionInfo;
    }

    public void setDc_OtherVersionInfo(String dc_OtherVersionInfo) {
        this.dc_OtherVersionInfo = dc_OtherVersionInfo;
    }
}
