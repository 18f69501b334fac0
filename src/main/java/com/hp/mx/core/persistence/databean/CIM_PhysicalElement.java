/*
 * Holds one physical element's inventory record as a persistence bean, with key fields,
 * descriptive strings and a few numeric and flag values, each behind a plain getter and setter.
 * The static pk, ak and fk lists describe the key layout for the whole class and are shared by
 * every instance. ak is filled when the class loads, pk the first time getPrimaryKeys runs, and fk
 * stays empty. getNotNullFields merges the alternate and primary keys, so code that checks
 * required fields gets the full set from it without calling getPrimaryKeys first.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class CIM_PhysicalElement extends DataBean implements MxIdentifiable {

    /**
     * Primary-key field names, shared by all instances; it stays empty until the first
     * getPrimaryKeys call fills it.
     */
    private static ArrayList pk = new ArrayList(5);
    /**
     * Alternate-key field names, filled once by the static block below; callers get this same list
     * back, so adding to it changes the keys for every instance.
     */
    private static ArrayList ak = new ArrayList(5);
    /**
     * Foreign-key field names; nothing in this class adds to it, so getForeignKeys returns an
     * empty list.
     */
    private static ArrayList fk = new ArrayList(5);
    static {
        ak.add("tag");
        ak.add("creationClassName");
    }

    public int getClassID() {
    	return CIM_PHYSICALELEMENT_CLASS_ID;
    }

    /**
     * The index id is a string literal, so renaming the class does not change it.
     */
    public String getClassIndexId() {
        return "CIM_PhysicalElement";
    }

    /**
     * Fills the shared list on the first call, in the order nodeID, snapshotID,
     * physicalElement_LUID, and returns that same list on every later call; the isEmpty check
     * keeps the three names from being appended again.
     */
    public ArrayList getPrimaryKeys() {
        if (pk.isEmpty()) {
            pk.add("nodeID");
            pk.add("snapshotID");
            pk.add("physicalElement_LUID");
        }
        return pk;
    }

    public ArrayList getAlternateKeys() {
        return ak;
    }

    public ArrayList getForeignKeys() {
        return fk;
    }

    /**
     * Names the key field reported as generated; it matches the third primary-key entry and the
     * physicalElement_LUID field below.
     */
    public String generatedKeyField() {
        return "physicalElement_LUID";
    }
    /**
     * Builds a fresh list on each call, alternate keys first and then primary keys: tag,
     * creationClassName, nodeID, snapshotID, physicalElement_LUID, five names in all. Calling
     * getPrimaryKeys here also triggers its one-time fill, so the result is complete even if
     * nothing asked for the primary keys earlier.
     */
    public ArrayList getNotNullFields() {
		ArrayList ret = new ArrayList();
		ret.addAll(getAlternateKeys());
		ret.addAll(getPrimaryKeys());
		return ret;
	}

	/**
	 * Holds the value of the generated key field; it is null until set.
	 */
	private Long physicalElement_LUID;

	public Long getPhysicalElement_LUID() { return physicalElement_LUID; }

	public void setPhysicalElement_LUID(Long value) { physicalElement_LUID = value; }

	/**
	 * Together with snapshotID and physicalElement_LUID this forms the primary key, so
	 * getNotNullFields lists all three as required.
	 */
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



    private String caption;
    private String description;
    /**
     * Dates such as this one and manufactureDate are held as Long rather than Date, and this class
     * fixes no unit for them.
     */
    private Long installDateTime;
    private String name;
    private String status;
    private String tag;
    private String creationClassName;
    private String manufacturer;
    private String model;
    private String SKU;
    private String serialNumber;
    private String version;
    private String partNumber;
    /**
     * Boxed Boolean, so null means unknown and is distinct from false.
     */
    private Boolean poweredOn;
    private String otherIdentifyingInfo;
    private Long manufactureDate;

    private Short slot_Number;

	private String dc_HWLocation;
	private String dc_FirmwareRevision;
	private String dc_Condition;
	private String dc_Location;
	private String dc_ProductId;

    public void setCaption(String caption) { this.caption = caption; }
    public String getCaption() { return caption; }

    public void setDescription(String description) { this.description = description; }
    public String getDescription() { return description; }

    /**
     * The parameter is named installDate, but it sets installDateTime, and the getter follows the
     * field name.
     */
    public void setInstallDateTime(Long installDate) { this.installDateTime = installDate; }
    public Long getInstallDateTime() { return installDateTime; }

    public void setName(String name) { this.name = name; }
    public String getName() { return name; }

    public void setStatus(String status) { this.status = status; }
    public String getStatus() { return status; }

    /**
     * tag and creationClassName are the alternate keys listed in ak, so getNotNullFields reports
     * them as required.
     */
    public void setTag(String tag) { this.tag = tag; }
    public String getTag() { return tag; }

    public void setCreationClassName(String creationClassName) { this.creationClassName = creationClassName; }
    public String getCreationClassName() { return creationClassName; }

    public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }
    public String getManufacturer() { return manufacturer; }

    public void setModel(String model) { this.model = model; }
    public String getModel() { return model; }

    public void setSKU(String SKU) { this.SKU = SKU; }
    public String getSKU() { return SKU; }

    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public String getSerialNumber() { return serialNumber; }

    public void setVersion(String version) { this.version = version; }
    public String getVersion() { return version; }

    public void setPartNumber(String partNumber) { this.partNumber = partNumber; }
    public String getPartNumber() { return partNumber; }

    public void setPoweredOn(Boolean poweredOn) { this.poweredOn = poweredOn; }
    public Boolean getPoweredOn() { return poweredOn; }

    public void setOtherIdentifyingInfo(String otherIdentifyingInfo) { this.otherIdentifyingInfo = otherIdentifyingInfo; }
    public String getOtherIdentifyingInfo() { return otherIdentifyingInfo; }

    public void setManufactureDate(Long manufactureDate) { this.manufactureDate = manufactureDate; }
    public Long getManufactureDate() { return manufactureDate; }

    public Short getSlot_Number() {
		return slot_Number;
	}
	public void setSlot_Number(Short slot_Number) {
		this.slot_Number = slot_Number;
	}
	public String getDc_Location() {
		return dc_Location;
	}
	public void setDc_Location(String dc_Location) {
		this.dc_Location = dc_Location;
	}
	public String getDc_HWLocation() {
		return dc_HWLocation;
	}
	public void setDc_HWLocation(String dc_HWLocation) {
		this.dc_HWLocation = dc_HWLocation;
	}
	public String getDc_FirmwareRevision() {
		return dc_FirmwareRevision;
	}
	public void setDc_FirmwareRevision(String dc_FirmwareRevision) {
		this.dc_FirmwareRevision = dc_FirmwareRevision;
	}
	public String getDc_Condition() {
		return dc_Condition;
	}
	public void setDc_Condition(String dc_Condition) {
		this.dc_Condition = dc_Condition;
	}
	public String getDc_ProductId() {
		return dc_ProductId;
	}
	public void setDc_ProductId(String dc_ProductId) {
		this.dc_ProductId = dc_ProductId;
	}
}
