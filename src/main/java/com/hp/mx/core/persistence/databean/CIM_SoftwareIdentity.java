/*
 * Persistent data bean for one software identity record on a node in a snapshot. It is keyed by
 * node, snapshot and a generated softwareIdentity_LUID, with instanceID as its alternate key. The
 * key-metadata methods return static lists that every instance shares, and getNotNullFields merges
 * them into a fresh list. Five sets hold related computer systems, media access devices, changer
 * devices, port controllers and SCSI protocol controllers, each changed through add/remove helpers
 * that act on whichever set is current. The other fields are plain attributes with unchecked
 * accessors, plus a lookup that turns a classification code into its label.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Represents the CIM_SoftwareIdentity class
 *
 */

public class CIM_SoftwareIdentity extends DataBean implements MxIdentifiable{

    /**
     * Key-name lists are static, so all CIM_SoftwareIdentity instances share the same three list
     * objects; a caller that edits a returned list changes it for every instance.
     */
    private static ArrayList pk = new ArrayList(5);
    private static ArrayList ak = new ArrayList(5);
    private static ArrayList fk = new ArrayList(5);

    public int getClassID() {
        return CIM_SOFTWAREIDENTITY_CLASS_ID ;
    } 

    public String getClassIndexId() {
        return "CIM_SoftwareIdentity";
    }

    /**
      * The primary key fields of this class.
      */
    public ArrayList getPrimaryKeys() {
        // pk is filled only on the first call, while it is still empty, in the order nodeID,
        // snapshotID, softwareIdentity_LUID; later calls return the same filled list.
        if (pk.isEmpty()) {
            pk.add("nodeID");
            pk.add("snapshotID");
            pk.add("softwareIdentity_LUID");
        }
        return pk;
    } 

    /**
      * Identify all the alternate keys
      */
    public ArrayList getAlternateKeys() {
        return ak;
    } 

    /**
     * If the primary key has a foreign key
     * then it should be included here
     */
    public ArrayList getForeignKeys() {
        return fk;
    }

    /**
     * Which key field is auto generated if any
     */
    public String generatedKeyField() {
        return "softwareIdentity_LUID";
    }

    /**
     * Fields that cannot be null
     */
    public ArrayList getNotNullFields() {
        // Builds a new list on each call, so callers can change it without touching the shared key
        // lists; alternate keys come first, giving instanceID, nodeID, snapshotID,
        // softwareIdentity_LUID.
        ArrayList ret = new ArrayList();
        ret.addAll(getAlternateKeys());
        ret.addAll(getPrimaryKeys());
        return ret;
    }

    /* class specific fields */

    /*primary key field*/
    private Long softwareIdentity_LUID;
    
    private Long nodeID;

    private Long snapshotID;
    
    public Long getSoftwareIdentity_LUID() {
        return softwareIdentity_LUID;
    }

    public void setSoftwareIdentity_LUID(Long value) {
        softwareIdentity_LUID = value;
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
	
	/**
	 * Each relation set starts as an empty HashSet; the setter replaces the reference outright,
	 * and add/remove act on whatever set the getter then returns, so they need a non-null set.
	 */
	private Set installedSystem = new HashSet();
	/* Referenced properties */
	
	public Set getInstalledSystem (){
		return installedSystem;
	}
	public void setInstalledSystem(Set systems){
		installedSystem = systems;
	}
	
	public void addInstalledSystem(CIM_ComputerSystem system){
		getInstalledSystem().add(system);		
	}
	public void removeInstalledSystem(CIM_ComputerSystem system){
		getInstalledSystem().remove(system);
	}
	
	/*MediaAccessDevice*/
	private Set mediaAccessDevices = new HashSet();
	
	public Set getMediaAccessDevices (){
		return mediaAccessDevices;
	}
	public void setMediaAccessDevices(Set systems){
		mediaAccessDevices = systems;
	}
	
	public void addMediaAccessDevice(CIM_MediaAccessDevice system){
		getMediaAccessDevices().add(system);		
	}
	public void removeMediaAccessDevice(CIM_MediaAccessDevice system){
		getMediaAccessDevices().remove(system);		
	}
	// CIM_ChangerDevices
	private Set changerDevices = new HashSet();
	
	public Set getChangerDevices (){
		return changerDevices;
	}
	public void setChangerDevices(Set changers){
		changerDevices = changers;
	}
	
	public void addChangerDevice(CIM_ChangerDevice changer){
		getChangerDevices().add(changer);
	}
	
	public void removeChangerDevice(CIM_ChangerDevice changer){
		getChangerDevices().remove(changer);		
	}
	
	
	//CIM_PortControllers
	
	private Set portControllers = new HashSet();
	
	public Set getPortControllers (){
		return portControllers;
	}
	public void setPortControllers(Set pControllers){
		portControllers = pControllers;
	}
	
	/**
	 * This overload shares its name with the CIM_ChangerDevice version, but a CIM_PortController
	 * argument selects it and the object goes into portControllers, not changerDevices.
	 */
	public void addChangerDevice(CIM_PortController portCont){
		getPortControllers().add(portCont);
	}
	
	public void removeChangerDevice(CIM_PortController portCont){
		getPortControllers().remove(portCont);		
	}
	
	//	CIM_SCSIProtoControllers
	
	private Set SCSIProtoControllers = new HashSet();
	
	public Set getSCSIProtoControllers (){
		return SCSIProtoControllers;
	}
	public void setSCSIProtoControllers(Set pControllers){
		SCSIProtoControllers = pControllers;
	}
	
	public void addSCSIProtoControllers(CIM_SCSIProtocolController protoCont){
		getSCSIProtoControllers().add(protoCont);
	}
	
	public void removeSCSIProtoControllers(CIM_SCSIProtocolController protoCont){
		getSCSIProtoControllers().remove(protoCont);		
	}
	
	
	/* CIM_SoftwareIdentity Attributes */
	
	private String description;
	private String instanceID;
	private  Short majorVersion;
	private  Short minorVersion;
	private  Short revisionNumber;
	private  Short buildNumber;
	private String versionString;
	private String manufacturer;
    /**
     * The array is stored and returned by reference with no copy, so a caller's edits to it show
     * in the bean.
     */
    private Short[] classifications;
    /**
     * The two static arrays run in parallel: the code string at a given position is parsed into an
     * index into classificationsValues.
     */
    private static String[] classificationsValueMap = {"0","1","2","3","4","5","6","7","8","9"};
    private static String[] classificationsValues = {"Unknown","Other","Driver","Configuration Software","Application Software","Instrumentation","Firmware/BIOS","Diagnostic Software","Operating System","Middleware"};
    
	private Short deviceSW_Purpose;
	private String targetType;
	private Short targetOperatingSystem;
	private String installDate;
	private Integer swd_VersionWeight;
	private String dc_OtherVersionInfo;
	private  Short softwareElementState;
	private  String device_SW_PurposeDescription;
	
	private String r_Type;
	private String r_Date;
	private String r_Status;

	static {
		// Runs once when the class loads, so instanceID is already in ak before any instance
		// exists.
		ak.add("instanceID");
	}
	
	/**
	 * Attribute accessors store and return values unchanged with no validation, so null is
	 * accepted for each of them.
	 */
	public void setDescription(String description) {
		this.description = description;
		}
	public String getDescription() {
		return description;
		}
	public void setInstanceID(String instanceID) {
		this.instanceID  = instanceID;
		}

	public String getInstanceID() {
		return instanceID;
		}
	public void setMajorVersion(Short majorVersion) {
		this.majorVersion = majorVersion;
		}
	public  Short getMajorVersion() {
		return majorVersion;
		}
	public void setMinorVersion(Short minorVersion) {
		this.minorVersion = minorVersion;
		}
	public  Short getMinorVersion() {
		return minorVersion;
		}
	public void setRevisionNumber(Short revisionNumber) {
		this.revisionNumber = revisionNumber;
		}
	public  Short getRevisionNumber() {
		return revisionNumber;
		}
	public void setBuildNumber(Short buildNumber) { 
		this.buildNumber = buildNumber;
		}
	public  Short getBuildNumber() {
		return buildNumber;
		}
	public void setVersionString(String versionString) {
		this.versionString = versionString;
		}

	public String getVersionString() {
		return versionString;
		}
	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
		}
	public String getManufacturer() {
		return manufacturer;
		}
	public void setClassifications(Short[] classifications) {
		this.classifications  = classifications;
		}
	public Short[] getClassifications() {
		return classifications;
		}
	public String getClassificationsStringValue(Short position){
		// position picks a map entry, which is parsed to pick the label; for example position 2
		// gives "2", then index 2, then "Driver". A null position or one outside 0..9 throws
		// before any label is read.
		String pos = classificationsValueMap[position.intValue()];
		int index = 0;
		try{
			// If the map entry does not parse, index keeps its starting value 0 and the result is
			// "Unknown".
			index = Integer.parseInt(pos);
		}
		catch (Exception e){
			
		}
		return classificationsValues[index];
	}
	public Short getDeviceSW_Purpose() {
		return deviceSW_Purpose;
		}
	public void setDeviceSW_Purpose(Short deviceSW_Purpose) {
		this.deviceSW_Purpose = deviceSW_Purpose;
		}
	public void setTargetType(String targetType) {
		this.targetType  = targetType;
		}
	public String getTargetType() {
		return targetType;
		}
	public void setTargetOperatingSystem(Short targetOperatingSystem) {
		this.targetOperatingSystem = targetOperatingSystem;
		}
	public  Short getTargetOperatingSystem() {
		return targetOperatingSystem;
		}
	public void setInstallDate(String installDate) {
		this.installDate = installDate;
		}
	public String getInstallDate() {
		return installDate;
		}
	public Integer getSwd_VersionWeight() {
		return swd_VersionWeight;
		}
	public void setSwd_VersionWeight(Integer versionWeight) {
		swd_VersionWeight = versionWeight;
		}
	public String getDc_OtherVersionInfo() {
		return dc_OtherVersionInfo;
		}
	public void setDc_OtherVersionInfo(String otherVersionInfo) {
		dc_OtherVersionInfo = otherVersionInfo;
		}
	public  Short getSoftwareElementState() {
		return softwareElementState;
		}
	public void setSoftwareElementState(Short softwareElementState) {
		this.softwareElementState = softwareElementState;
		}
	public String getDevice_SW_PurposeDescription() {
		return device_SW_PurposeDescription;
		}
	public void setDevice_SW_PurposeDescription(String device_SW_PurposeDescription) {
		this.device_SW_PurposeDescription = device_SW_PurposeDescription;
		}
	public String getR_Type() {
		return r_Type;
	}
	public void setR_Type(String r_Type) {
		this.r_Type = r_Type;
	}
	public String getR_Date() {
		return r_Date;
	}
	public void setR_Date(String r_Date) {
		this.r_Date = r_Date;
	}
	public String getR_Status() {
		return r_Status;
	}
	public void setR_Status(String r_Status) {
		this.r_Status = r_Status;
	}
}
