package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * <p>
 * This class represents the host node/machine at which collection is performed. It contains system-specific
 * information about the host server used to determine its status.
 * </p>
 */
public class DC_ProliantHost extends DataBean implements MxIdentifiable {

    /**
     * These fields are public, so callers can bypass the setters.
     */
    public java.lang.Long proliantHost_LUID;
    public java.lang.Long nodeID;
    public java.lang.Long snapshotID;

    public java.lang.String overallCondition;
    public java.lang.String MIBStatusArray;
    public java.lang.String GUID;
    public java.lang.Integer webManagementPort;
    public java.lang.String ASRStatus;
    public java.lang.Integer systemID;
    public java.lang.String serverRole;
    public java.lang.String serverRoleDetail;
    public java.lang.Long configChangeDate;
    public java.lang.Long systemUptime;
    public java.lang.String dc_SystemCreationClassName;
    public java.lang.String dc_SystemName;


    public DC_ProliantHost() {
        super();
    }


    public int getClassID() {
        return DC_PROLIANTHOST_CLASS_ID;
    }

    public String getClassIndexId() {
        return "DC_ProliantHost";
    }

    /**
     * Implementation of the primary key method, defines the primary key for this databean
     */
    public ArrayList getPrimaryKeys() {
        // A new list is built on every call, so callers can change it without affecting other
        // instances.
        ArrayList pk = new ArrayList(3);

        pk.add("nodeID");
        pk.add("snapshotID");
        pk.add("proliantHost_LUID");

        return pk;
    }

    // getter for alternate keys
    /**
     * Implementation of the alternate key method, defines the alternate key for this databean
     */
    public ArrayList getAlternateKeys() {
        // Together, the creation class name and the system name form the alternate key.
        ArrayList ak = new ArrayList(2);

        ak.add("dc_SystemCreationClassName");
        ak.add("dc_SystemName");

        return ak;
    }

    /**
     * Implementation of the not null fields method, defines the not null fields for this databean (uses primary key
     * fields and alternate key field)
     */
    public java.util.ArrayList getNotNullFields() {
        // The result lists five fields: nodeID, snapshotID, proliantHost_LUID,
        // dc_SystemCreationClassName, dc_SystemName.
        java.util.ArrayList ret = new java.util.ArrayList();
        ret.addAll(getPrimaryKeys());
        ret.addAll(getAlternateKeys());
        return ret;
    }

    /**
     * Implementation of the "generated key field" method, defines the field that is generated when additional instances
     * of this class are created
     * 
     * @return Name of the generated key field
     */
    public String generatedKeyField() {
        return "proliantHost_LUID";
    }

    /**
     * @return proliantHost_LUID
     */
    public java.lang.Long getProliantHost_LUID() {
        return proliantHost_LUID;
    }


    /**
     * @param proliantHost_LUID
     */
    public void setProliantHost_LUID(java.lang.Long proliantHost_LUID) {
        this.proliantHost_LUID = proliantHost_LUID;
    }


    /**
     * @return nodeID
     */
    public java.lang.Long getNodeID() {
        return nodeID;
    }


    /**
     * @param nodeID
     */
    public void setNodeID(java.lang.Long nodeID) {
        this.nodeID = nodeID;
    }


    /**
     * @return snapshotID
     */
    public java.lang.Long getSnapshotID() {
        return snapshotID;
    }


    /**
     * @param snapshotID
     */
    public void setSnapshotID(java.lang.Long snapshotID) {
        this.snapshotID = snapshotID;
    }


    /**
     * @return overallCondition
     */
    public java.lang.String getOverallCondition() {
        return overallCondition;
    }


    /**
     * @param overallCondition
     */
    public void setOverallCondition(java.lang.String overallCondition) {
        this.overallCondition = overallCondition;
    }


    /**
     * @return MIBStatusArray
     */
    public java.lang.String getMIBStatusArray() {
        return MIBStatusArray;
    }


    /**
     * @param mIBStatusArray
     */
    public void setMIBStatusArray(java.lang.String mIBStatusArray) {
        // The parameter is lowercased, so the assignment goes to the field MIBStatusArray with no
        // this prefix needed.
        MIBStatusArray = mIBStatusArray;
    }


    /**
     * @return GUID
     */
    public java.lang.String getGUID() {
        return GUID;
    }


    /**
     * @param gUID
     */
    public void setGUID(java.lang.String gUID) {
        // The assignment goes to the field GUID. The parameter gUID does not shadow it.
        GUID = gUID;
    }


    /**
     * @return webManagementPort
     */
    public java.lang.Integer getWebManagementPort() {
        return webManagementPort;
    }


    /**
     * @param webManagementPort
     */
    public void setWebManagementPort(java.lang.Integer webManagementPort) {
        this.webManagementPort = webManagementPort;
    }


    /**
     * @return ASRStatus
     */
    public java.lang.String getASRStatus() {
        return ASRStatus;
    }


    /**
     * @param aSRStatus
     */
    public void setASRStatus(java.lang.String aSRStatus) {
        // The assignment goes to the field ASRStatus. The parameter has a different case.
        ASRStatus = aSRStatus;
    }


    /**
     * @return systemID
     */
    public java.lang.Integer getSystemID() {
        return systemID;
    }


    /**
     * @param systemID
     */
    public void setSystemID(java.lang.Integer systemID) {
        this.systemID = systemID;
    }


    /**
     * @return serverRole
     */
    public java.lang.String getServerRole() {
        return serverRole;
    }


    /**
     * @param serverRole
     */
    public void setServerRole(java.lang.String serverRole) {
        this.serverRole = serverRole;
    }


    /**
     * @return serverRoleDetail
     */
    public java.lang.String getServerRoleDetail() {
        return serverRoleDetail;
    }


    /**
     * @param serverRoleDetail
     */
    public void setServerRoleDetail(java.lang.String serverRoleDetail) {
        this.serverRoleDetail = serverRoleDetail;
    }


    /**
     * @return configChangeDate
     */
    public java.lang.Long getConfigChangeDate() {
        return configChangeDate;
    }


    /**
     * @param configChangeDate
     */
    public void setConfigChangeDate(java.lang.Long configChangeDate) {
        this.configChangeDate = configChangeDate;
    }


    /**
     * @return systemUptime
     */
    public java.lang.Long getSystemUptime() {
        return systemUptime;
    }


    /**
     * @param systemUptime
     */
    public void setSystemUptime(java.lang.Long systemUptime) {
        this.systemUptime = systemUptime;
    }


    /**
     * @return dc_SystemCreationClassName
     */
    public java.lang.String getDc_SystemCreationClassName() {
        return dc_SystemCreationClassName;
    }


    /**
     * @param dc_SystemCreationClassName
     */
    public void setDc_SystemCreationClassName(java.lang.String dc_SystemCreationClassName) {
        this.dc_SystemCreationClassName = dc_SystemCreationClassName;
    }


    /**
     * @return dc_SystemName
     */
    public java.lang.String getDc_SystemName() {
        return dc_SystemName;
    }


    /**
     * @param dc_SystemName
     */
    public void setDc_SystemName(java.lang.String dc_SystemName) {
        this.dc_SystemName = dc_SystemName;
    }


}
