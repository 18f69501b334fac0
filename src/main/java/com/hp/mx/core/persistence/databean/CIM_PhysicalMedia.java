/*
 * Holds one physical media item's record as a persistence bean, with the same key layout as the
 * other CIM beans here. The static pk, ak and fk lists are shared by all instances: ak is filled
 * at class load and pk on the first getPrimaryKeys call. The remaining fields, such as capacity,
 * mediaType and the removable and hotSwappable flags, are plain properties with boxed types, so
 * each can be null when unknown.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class CIM_PhysicalMedia extends DataBean implements MxIdentifiable {

    /**
     * Shared primary-key names; the list is empty until getPrimaryKeys first runs.
     */
    private static ArrayList pk = new ArrayList(5);
    private static ArrayList ak = new ArrayList(5);
    private static ArrayList fk = new ArrayList(5);
    static {
        ak.add("tag");
        ak.add("creationClassName");
    }

    public int getClassID() {
    	return CIM_PHYSICALMEDIA_CLASS_ID;
    }

    public String getClassIndexId() {
        return "CIM_PhysicalMedia";
    }

    /**
     * Appends nodeID, snapshotID and physicalMedia_LUID only when the list is empty, so repeat
     * calls return the same three-entry list instead of growing it.
     */
    public ArrayList getPrimaryKeys() {
        if (pk.isEmpty()) {
            pk.add("nodeID");
            pk.add("snapshotID");
            pk.add("physicalMedia_LUID");
        }
        return pk;
    }

    public ArrayList getAlternateKeys() {
        return ak;
    }

    /**
     * Returns the shared fk list, which this class never fills, so it is empty unless a caller
     * adds to it.
     */
    public ArrayList getForeignKeys() {
        return fk;
    }

    public String generatedKeyField() {
        return "physicalMedia_LUID";
    }
    /**
     * Returns a new list each time, so callers may change it freely; for this class it holds tag,
     * creationClassName, nodeID, snapshotID and physicalMedia_LUID in that order.
     */
    public ArrayList getNotNullFields() {
		ArrayList ret = new ArrayList();
		ret.addAll(getAlternateKeys());
		ret.addAll(getPrimaryKeys());
		return ret;
	}

	private Long physicalMedia_LUID;

	public Long getPhysicalMedia_LUID() { return physicalMedia_LUID; }

	public void setPhysicalMedia_LUID(Long value) { physicalMedia_LUID = value; }

	private Long nodeID;
	private Long snapshotID;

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



    private String description;
    private String name;
    private String tag;
    private String creationClassName;
    private String manufacturer;
    private String model;
    private String serialNumber;
    private String version;
    private String otherIdentifyingInfo;
    /**
     * Boxed Booleans, so null stands for an unreported flag, separate from false.
     */
    private Boolean removable;
    private Boolean hotSwappable;
    /**
     * Long capacity with no unit enforced by this class; mediaType below is a Short code whose
     * meaning is not defined here.
     */
    private Long capacity;
    private Short mediaType;

    public void setDescription(String description) { this.description = description; }
    public String getDescription() { return description; }

    public void setName(String name) { this.name = name; }
    public String getName() { return name; }

    public void setTag(String tag) { this.tag = tag; }
    public String getTag() { return tag; }

    public void setCreationClassName(String creationClassName) { this.creationClassName = creationClassName; }
    public String getCreationClassName() { return creationClassName; }

    public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }
    public String getManufacturer() { return manufacturer; }

    public void setModel(String model) { this.model = model; }
    public String getModel() { return model; }

    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public String getSerialNumber() { return serialNumber; }

    public void setVersion(String version) { this.version = version; }
    public String getVersion() { return version; }

    public void setOtherIdentifyingInfo(String otherIdentifyingInfo) { this.otherIdentifyingInfo = otherIdentifyingInfo; }
    public String getOtherIdentifyingInfo() { return otherIdentifyingInfo; }

    public void setRemovable(Boolean removable) { this.removable = removable; }
    public Boolean getRemovable() { return removable; }

    public void setHotSwappable(Boolean hotSwappable) { this.hotSwappable = hotSwappable; }
    public Boolean getHotSwappable() { return hotSwappable; }

    public void setCapacity(Long capacity) { this.capacity = capacity; }
    public Long getCapacity() { return capacity; }

    public void setMediaType(Short mediaType) { this.mediaType = mediaType; }
    public Short getMediaType() { return mediaType; }
}
