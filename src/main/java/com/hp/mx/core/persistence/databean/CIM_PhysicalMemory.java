/*
 * Holds one physical memory module's record as a persistence bean, sharing the key scheme of its
 * sibling beans. The alternate keys tag and creationClassName are set when the class loads, the
 * primary keys nodeID, snapshotID and physicalMemory_LUID are added on the first getPrimaryKeys
 * call, and there are no foreign keys. Besides the keys it carries module details such as serial
 * and part numbers, form factor, type codes, capacity, bank label and slot. These are independent
 * properties with no checks between them, so setting memoryType does not touch r_MemoryType, or
 * the reverse.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class CIM_PhysicalMemory extends DataBean implements MxIdentifiable {

    /**
     * Static, so every instance reads and fills the same list.
     */
    private static ArrayList pk = new ArrayList(5);
    private static ArrayList ak = new ArrayList(5);
    private static ArrayList fk = new ArrayList(5);
    static {
        ak.add("tag");
        ak.add("creationClassName");
    }

    public int getClassID() {
    	return CIM_PHYSICALMEMORY_CLASS_ID;
    }

    public String getClassIndexId() {
        return "CIM_PhysicalMemory";
    }

    /**
     * The emptiness check makes the fill happen once; without it, each call would append three
     * more names.
     */
    public ArrayList getPrimaryKeys() {
        if (pk.isEmpty()) {
            pk.add("nodeID");
            pk.add("snapshotID");
            pk.add("physicalMemory_LUID");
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
     * Matches the last primary-key entry, the field whose value is reported as generated.
     */
    public String generatedKeyField() {
        return "physicalMemory_LUID";
    }
    /**
     * Because it calls getPrimaryKeys, the primary-key list is filled even when nothing asked for
     * it earlier; the result is five names, alternate keys first.
     */
    public ArrayList getNotNullFields() {
		ArrayList ret = new ArrayList();
		ret.addAll(getAlternateKeys());
		ret.addAll(getPrimaryKeys());
		return ret;
	}

	private Long physicalMemory_LUID;

	public Long getPhysicalMemory_LUID() { return physicalMemory_LUID; }

	public void setPhysicalMemory_LUID(Long value) { physicalMemory_LUID = value; }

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



    private String tag;
    private String creationClassName;
    private String serialNumber;
    private String partNumber;
    /**
     * formFactor and memoryType are numeric codes, while r_MemoryType and r_MemoryTech below hold
     * text; the class keeps both forms and does not convert between them.
     */
    private Short formFactor;
    private Short memoryType;
    private Long capacity;


    private String r_MemoryType;
    private String r_MemoryTech;
    private String dc_ErrorMethodology;
    private String dc_HWLocation;
    /**
     * Slot number as a boxed Short, null when not reported.
     */
    private Short r_Slot;
    private String description;
    private String bankLabel;
	private String memoryLocation_LocationIdentifiers;

    public void setTag(String tag) { this.tag = tag; }
    public String getTag() { return tag; }

    public void setCreationClassName(String creationClassName) { this.creationClassName = creationClassName; }
    public String getCreationClassName() { return creationClassName; }

    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public String getSerialNumber() { return serialNumber; }

    public void setPartNumber(String partNumber) { this.partNumber = partNumber; }
    public String getPartNumber() { return partNumber; }

    public void setFormFactor(Short formFactor) { this.formFactor = formFactor; }
    public Short getFormFactor() { return formFactor; }

    public void setMemoryType(Short memoryType) { this.memoryType = memoryType; }
    public Short getMemoryType() { return memoryType; }

    public void setCapacity(Long capacity) { this.capacity = capacity; }
    public Long getCapacity() { return capacity; }

	public Short getR_Slot() {
		return r_Slot;
	}
	public void setR_Slot(Short r_Slot) {
		this.r_Slot = r_Slot;
	}
	public String getR_MemoryTech() {
		return r_MemoryTech;
	}
	public void setR_MemoryTech(String r_MemoryTech) {
		this.r_MemoryTech = r_MemoryTech;
	}
	public String getR_MemoryType() {
		return r_MemoryType;
	}
	public void setR_MemoryType(String r_MemoryType) {
		this.r_MemoryType = r_MemoryType;
	}
	public String getDc_HWLocation() {
		return dc_HWLocation;
	}
	public void setDc_HWLocation(String dc_HWLocation) {
		this.dc_HWLocation = dc_HWLocation;
	}
	public String getDc_ErrorMethodology() {
		return dc_ErrorMethodology;
	}
	public void setDc_ErrorMethodology(String dc_ErrorMethodology) {
		this.dc_ErrorMethodology = dc_ErrorMethodology;
	}

	public void setDescription(String description) { this.description = description; }
    public String getDescription() { return description; }

    public void setBankLabel(String bankLabel) { this.bankLabel = bankLabel; }
    public String getBankLabel() { return bankLabel; }

	public String getMemoryLocation_LocationIdentifiers() {
		return memoryLocation_LocationIdentifiers;
	}

	/**
	 * The parameter name drops the memoryLocation_ prefix but sets the full field
	 * memoryLocation_LocationIdentifiers, which is a single String.
	 */
	public void setMemoryLocation_LocationIdentifiers(
			String locationIdentifiers) {
		memoryLocation_LocationIdentifiers = locationIdentifiers;
	}
}
