package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * Persisted row for one installed product in one snapshot of one node, keyed like the other beans
 * in this package.
 */
public class HPUX_Product extends DataBean implements MxIdentifiable{

   /**
    * Class id 537 is fixed for this bean and is distinct from the ids of its sibling beans.
    */
   public int getClassID()	{	return HPUX_PRODUCT_CLASS_ID;	}
   /* this should be same as the class name */
   public String getClassIndexId()	{	return "HPUX_Product";	}


	/**
	 * Key order is nodeID, snapshotID, then product_LUID. A new list is built on each call.
	 */
	public ArrayList getPrimaryKeys()
	{
		ArrayList pk = new ArrayList(3);
		pk.add("nodeID");
		pk.add("snapshotID");
		// This must equal the name returned by generatedKeyField and the public field below.
		pk.add("product_LUID");
		return pk;
	}

	/**
	 * Four alternate keys are kept in this order: identifyingNumber, name, version, vendor. All
	 * four are also reported as not-null fields.
	 */
	public ArrayList getAlternateKeys(){
		ArrayList ak = new ArrayList(4);
		ak.add("identifyingNumber");
		ak.add("name");
		ak.add("version");
		ak.add("vendor");
		return ak;
	}

	/**
	 * This returns seven names: the three primary keys first, then the four alternate keys.
	 */
	public ArrayList getNotNullFields(){
      ArrayList ret = new ArrayList();
      ret.addAll(getPrimaryKeys());
      ret.addAll(getAlternateKeys());
      return ret;
	}
	/**
	 * Only the LUID is generated. The other two primary keys must be supplied by the caller.
	 */
	public String generatedKeyField(){return "product_LUID";}

   /**
    * Field names double as the key strings above. Keep them in step if a field is renamed or
    * removed.
    */
   public Long product_LUID;
	public Long nodeID;
	public Long snapshotID;
	public String identifyingNumber;
	public String name;
	public String architecture;
	public String location;
	public String qualifierID;
	public String version;
	public String vendor;
	public String description;
	/**
	 * The time and date fields are held as Long values, not as date objects.
	 */
	public Long createTime;
	public Long modificationTime;
	/**
	 * The trailing underscore is part of the field name. The getter and setter names carry it too,
	 * so any lookup by name must use the exact spelling.
	 */
	public String size_;
	public String caption;
	public String allFilesets;
	public String controlDirectory;
	public String copyright;
	public String directory;
	public String instanceIdentifier;
	/**
	 * The two flags are Boolean objects, so they can be null as well as true or false.
	 */
	public Boolean isLocatable;
	public String postKernelPath;
	public String layoutVersion;
	public String machineType;
	/**
	 * This field name starts with a capital letter and is kept as written. Its getter and setter
	 * are getSKUNumber and setSKUNumber.
	 */
	public String SKUNumber;
	public String operatingSystemName;
	public String operatingSystemRelease;
	public String operatingSystemVersion;
	public Boolean isPatch;
	public String installSource;
	public String dataModelRevision;
	public Long installDate;


  public HPUX_Product() {}
  

	/**
	 * Method getProduct_LUID
	 */
	public Long getProduct_LUID() {

		return product_LUID;
	}

	/**
	 * Method setProduct_LUID
	 * @param Long
	 */
	public void setProduct_LUID(Long product_LUID) {

		this.product_LUID =  product_LUID;
	}


	/**
	 * Method getNodeID
	 */
	public Long getNodeID() {

		return nodeID;
	}

	/**
	 * Method setNodeID
	 * @param Long
	 */
	public void setNodeID(Long nodeID) {

		this.nodeID =  nodeID;
	}


	/**
	 * Method getSnapshotID
	 */
	public Long getSnapshotID() {

		return snapshotID;
	}

	/**
	 * Method setSnapshotID
	 * @param Long
	 */
	public void setSnapshotID(Long snapshotID) {

		this.snapshotID =  snapshotID;
	}


	/**
	 * Method getIdentifyingNumber
	 */
	public String getIdentifyingNumber() {

		return identifyingNumber;
	}

	/**
	 * Method setIdentifyingNumber
	 * @param String
	 */
	public void setIdentifyingNumber(String identifyingNumber) {

		this.identifyingNumber =  identifyingNumber;
	}


	/**
	 * Method getName
	 */
	public String getName() {

		return name;
	}

	/**
	 * Method setName
	 * @param String
	 */
	public void setName(String name) {

		this.name =  name;
	}



	/**
	 * Method getArchitecture
	 */
	public String getArchitecture() {

		return architecture;
	}

	/**
	 * Method setArchitecture
	 * @param String
	 */
	public void setArchitecture(String architecture) {

		this.architecture =  architecture;
	}


	/**
	 * Method getLocation
	 */
	public String getLocation() {

		return location;
	}

	/**
	 * Method setLocation
	 * @param String
	 */
	public void setLocation(String location) {

		this.location =  location;
	}


	/**
	 * Method getQualifierID
	 */
	public String getQualifierID() {

		return qualifierID;
	}

	/**
	 * Method setQualifierID
	 * @param String
	 */
	public void setQualifierID(String qualifierID) {

		this.qualifierID =  qualifierID;
	}


	/**
	 * Method getVersion
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Method setVersion
	 * @param String
	 */
	public void setVersion(String version) {
		this.version =  version;
	}


	/**
	 * Method getVendor
	 */
	public String getVendor() {

		return vendor;
	}

	/**
	 * Method setVendor
	 * @param String
	 */
	public void setVendor(String vendor) {

		this.vendor =  vendor;
	}


	/**
	 * Method getDescription
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Method setDescription
	 * @param String
	 */
	public void setDescription(String description) {
		this.description =  description;
	}


	/**
	 * Method getCreateTime
	 */
	public Long getCreateTime() {

		return createTime;
	}

	/**
	 * Method setCreateTime
	 * @param Long
	 */
	public void setCreateTime(Long createTime) 
	{
		this.createTime =  createTime;
	}


	/**
	 * Method getModificationTime
	 */
	public Long getModificationTime() {
		return modificationTime;
	}

	/**
	 * Method setModificationTime
	 * @param Long
	 */
	public void setModificationTime(Long modificationTime) 
	{
		this.modificationTime =  modificationTime;
	}


	/**
	 * Method getSize_
	 */
	public String getSize_() {
		return size_;
	}

	/**
	 * Method setSize_
	 * @param String
	 */
	public void setSize_(String size_) 
	{
		this.size_ =  size_;
	}


	/**
	 * Method getCaption
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * Method setCaption
	 * @param String
	 */
	public void setCaption(String caption) {
		this.caption =  caption;
	}


	/**
	 * Method getAllFilesets
	 */
	public String getAllFilesets() {
		return allFilesets;
	}

	/**
	 * Method setAllFilesets
	 * @param String
	 */
	public void setAllFilesets(String allFilesets) {
		this.allFilesets =  allFilesets;
	}


	/**
	 * Method getControlDirectory
	 */
	public String getControlDirectory() {
		return controlDirectory;
	}

	/**
	 * Method setControlDirectory
	 * @param String
	 */
	public void setControlDirectory(String controlDirectory) {
		this.controlDirectory =  controlDirectory;
	}


	/**
	 * Method getCopyright
	 */
	public String getCopyright() {
		return copyright;
	}

	/**
	 * Method setCopyright
	 * @param String
	 */
	public void setCopyright(String copyright) {
		this.copyright =  copyright;
	}


	/**
	 * Method getDirectory
	 */
	public String getDirectory() {
		return directory;
	}

	/**
	 * Method setDirectory
	 * @param String
	 */
	public void setDirectory(String directory) {
		this.directory =  directory;
	}


	/**
	 * Method getInstanceIdentifier
	 */
	public String getInstanceIdentifier() {
		return instanceIdentifier;
	}

	/**
	 * Method setInstanceIdentifier
	 * @param String
	 */
	public void setInstanceIdentifier(String instanceIdentifier) {
		this.instanceIdentifier =  instanceIdentifier;
	}


	/**
	 * Method getIsLocatable
	 */
	public Boolean getIsLocatable() {

		return isLocatable;
	}

	/**
	 * Method setIsLocatable
	 * @param Boolean
	 */
	public void setIsLocatable(Boolean isLocatable) 
	{
		this.isLocatable =  isLocatable;
	}


	/**
	 * Method getPostKernelPath
	 */
	public String getPostKernelPath() {

		return postKernelPath;
	}

	/**
	 * Method setPostKernelPath
	 * @param String
	 */
	public void setPostKernelPath(String postKernelPath) {

		this.postKernelPath =  postKernelPath;
	}


	/**
	 * Method getLayoutVersion
	 */
	public String getLayoutVersion() {

		return layoutVersion;
	}

	/**
	 * Method setLayoutVersion
	 * @param String
	 */
	public void setLayoutVersion(String layoutVersion) {

		this.layoutVersion =  layoutVersion;
	}


	/**
	 * Method getMachineType
	 */
	public String getMachineType() {

		return machineType;
	}

	/**
	 * Method setMachineType
	 * @param String
	 */
	public void setMachineType(String machineType) {

		this.machineType =  machineType;
	}


	/**
	 * Method getSKUNumber
	 */
	public String getSKUNumber() {

		return SKUNumber;
	}

	/**
	 * Method setSKUNumber
	 * @param String
	 */
	public void setSKUNumber(String SKUNumber) {

		this.SKUNumber =  SKUNumber;
	}


	/**
	 * Method getOperatingSystemName
	 */
	public String getOperatingSystemName() {

		return operatingSystemName;
	}

	/**
	 * Method setOperatingSystemName
	 * @param String
	 */
	public void setOperatingSystemName(String operatingSystemName) {

		this.operatingSystemName =  operatingSystemName;
	}


	/**
	 * Method getOperatingSystemRelease
	 */
	public String getOperatingSystemRelease() {

		return operatingSystemRelease;
	}

	/**
	 * Method setOperatingSystemRelease
	 * @param String
	 */
	public void setOperatingSystemRelease(String operatingSystemRelease) {

		this.operatingSystemRelease =  operatingSystemRelease;
	}


	/**
	 * Method getOperatingSystemVersion
	 */
	public String getOperatingSystemVersion() {

		return operatingSystemVersion;
	}

	/**
	 * Method setOperatingSystemVersion
	 * @param String
	 */
	public void setOperatingSystemVersion(String operatingSystemVersion) {

		this.operatingSystemVersion =  operatingSystemVersion;
	}


	/**
	 * Method getIsPatch
	 */
	public Boolean getIsPatch() {

		return isPatch;
	}

	/**
	 * Method setIsPatch
	 * @param Boolean
	 */
	public void setIsPatch(Boolean isPatch) 
	{
		this.isPatch =  isPatch;
	}


	/**
	 * Method getInstallSource
	 */
	public String getInstallSource() {

		return installSource;
	}

	/**
	 * Method setInstallSource
	 * @param String
	 */
	public void setInstallSource(String installSource) {

		this.installSource =  installSource;
	}


	/**
	 * Method getDataModelRevision
	 */
	public String getDataModelRevision() {

		return dataModelRevision;
	}

	/**
	 * Method setDataModelRevision
	 * @param String
	 */
	public void setDataModelRevision(String dataModelRevision) {

		this.dataModelRevision =  dataModelRevision;
	}


	/**
	 * Method getInstallDate
	 */
	public Long getInstallDate() {

		return installDate;
	}

	/**
	 * Method setInstallDate
	 * @param Long
	 */
	public void setInstallDate(Long installDate) {

		this.installDate =  installDate;
	}




  }
