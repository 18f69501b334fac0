package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * <p>
 * This class represents an enclosure of Blade servers. It contains server-specific information pertinent
 * to the enclosure including the fuses and the chassis (enclosure) address. The maximum number in the X
 * (width) and Y (height) directions is obtained. This could be used to determine the capacity of
 * servers in the enclosure.
 * </p>
 */
public class DC_Enclosure extends DataBean implements MxIdentifiable {

    /**
     * The fields are public, so they can be changed without going through the setters.
     */
    public java.lang.Long enclosure_LUID;
    public java.lang.Long nodeID;
    public java.lang.Long snapshotID;

    public java.lang.String tag;
    public java.lang.Integer dc_EnclosureMaxNumBladesX;
    public java.lang.Integer dc_EnclosureMaxNumBladesY;
    public java.lang.Integer dc_Address;
    public java.lang.String dc_FuseCondition;
    public java.lang.String dc_FusePresent;

    public DC_Enclosure() {
        super();
    }

    public int getClassID() {
        return DC_ENCLOSURE_CLASS_ID;
    }

    public String getClassIndexId() {
        return "DC_Enclosure";
    }

    /**
     * Implementation of the primary key method, defines the primary key for this databean
     */
    public ArrayList getPrimaryKeys() {
        // A new list is built on every call. Changes a caller makes to it do not affect later
        // calls.
        ArrayList pk = new ArrayList(3);

        // The composite primary key is node, snapshot and the generated enclosure_LUID, in that
        // order.
        pk.add("nodeID");
        pk.add("snapshotID");
        pk.add("enclosure_LUID");

        return pk;
    }

    // getter for alternate keys
    /**
     * Implementation of the alternate key method, defines the alternate key for this databean
     */
    public ArrayList getAlternateKeys() {
        // The tag alone serves as the alternate key.
        ArrayList ak = new ArrayList(3);

        ak.add("tag");

        return ak;
    }

    /**
     * Implementation of the not null fields method, defines the not null fields for this databean (uses primary key
     * fields and alternate key field)
     */
    public java.util.ArrayList getNotNullFields() {
        // The result lists four fields: the three primary key names followed by tag.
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
        return "enclosure_LUID";
    }

    /**
     * @return enclosure_LUID
     */
    public java.lang.Long getEnclosure_LUID() {
        return enclosure_LUID;
    }


    /**
     * @param enclosure_LUID
     */
    public void setEnclosure_LUID(java.lang.Long enclosure_LUID) {
        this.enclosure_LUID = enclosure_LUID;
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
     * @return tag
     */
    public java.lang.String getTag() {
        return tag;
    }


    /**
     * @param tag
     */
    public void setTag(java.lang.String tag) {
        this.tag = tag;
    }


    /**
     * @return dc_EnclosureMaxNumBladesX
     */
    public java.lang.Integer getDc_EnclosureMaxNumBladesX() {
        return dc_EnclosureMaxNumBladesX;
    }


    /**
     * @param dc_EnclosureMxNumBladesX
     */
    public void setDc_EnclosureMaxNumBladesX(java.lang.Integer dc_EnclosureMxNumBladesX) {
        // The parameter name is spelled differently from the field, but the value is stored in
        // dc_EnclosureMaxNumBladesX.
        this.dc_EnclosureMaxNumBladesX = dc_EnclosureMxNumBladesX;
    }


    /**
     * @return dc_EnclosureMaxNumBladesY
     */
    public java.lang.Integer getDc_EnclosureMaxNumBladesY() {
        return dc_EnclosureMaxNumBladesY;
    }


    /**
     * @param dc_EnclosureMaxNumBladesY
     */
    public void setDc_EnclosureMaxNumBladesY(java.lang.Integer dc_EnclosureMaxNumBladesY) {
        this.dc_EnclosureMaxNumBladesY = dc_EnclosureMaxNumBladesY;
    }


    /**
     * @return dc_Address
     */
    public java.lang.Integer getDc_Address() {
        return dc_Address;
    }


    /**
     * @param dc_Address
     */
    public void setDc_Address(java.lang.Integer dc_Address) {
        this.dc_Address = dc_Address;
    }


    /**
     * @return dc_FuseCondition
     */
    public java.lang.String getDc_FuseCondition() {
        return dc_FuseCondition;
    }


    /**
     * @param dc_FuseCondition
     */
    public void setDc_FuseCondition(java.lang.String dc_FuseCondition) {
        this.dc_FuseCondition = dc_FuseCondition;
    }


    /**
     * @return dc_FusePresent
     */
    public java.lang.String getDc_FusePresent() {
        return dc_FusePresent;
    }


    /**
     * @param dc_FusePresent
     */
    public void setDc_FusePresent(java.lang.String dc_FusePresent) {
        this.dc_FusePresent = dc_FusePresent;
    }


}
