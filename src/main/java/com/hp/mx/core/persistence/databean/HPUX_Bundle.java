package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/*
 * Represents an HP-UX software bundle.
 */
public class HPUX_Bundle extends DataBean implements MxIdentifiable {
    
    public Long    bundle_LUID;
    public Long    nodeID;
    public Long    snapshotID;
    public String  identifyingNumber;
    public String  name;
    public String  architecture;
    public String  location;
    public String  qualifierID;
    public String  version;
    public String  vendor;
    public String  description;
    public Long    createTime;
    public Long    modificationTime;
    /**
     * The trailing underscore is part of the property name, and it carries through to getSize_ and
     * setSize_.
     */
    public String  size_;
    public String  caption;
    public String  copyright;
    public String  directory;
    public String  instanceIdentifier;
    public String  layoutVersion;
    public String  machineType;
    /**
     * Capitalised field name; its accessors are getSKUNumber and setSKUNumber, so any lookup that
     * derives accessors from the field name must keep this exact case.
     */
    public String  SKUNumber;
    public String  operatingSystemName;
    public String  operatingSystemRelease;
    public String  operatingSystemVersion;
    public String  installSource;
    public String  dataModelRevision;
    /**
     * A Boolean object rather than a primitive, so null means unset and is distinct from false;
     * unboxing it while null throws NullPointerException.
     */
    public Boolean isPatch;
    public Long    installDate;
    public String  contents;
    /**
     * Boolean object as well; callers must handle null before unboxing.
     */
    public Boolean isLocatable;
    
    /**
     * Fixed class id, one above HPUX_BaseKernelParameter's 527.
     */
    public int getClassID()
    {
        return HPUX_BUNDLE_CLASS_ID;
    }
    
    public String getClassIndexId()
    {
        return "HPUX_Bundle";
    }
    
    /**
     * Builds a new list on each call. The composite key is nodeID, snapshotID, then the generated
     * bundle_LUID, in that order.
     */
    public ArrayList getPrimaryKeys()
    {
        final ArrayList primaryKeys = new ArrayList(3);
        primaryKeys.add("nodeID");
        primaryKeys.add("snapshotID");
        primaryKeys.add("bundle_LUID");
        return primaryKeys;
    }
    
    /**
     * A bundle is identified by all three strings together: identifyingNumber, version and vendor.
     * Changing this list changes both lookups and the not-null set.
     */
    public ArrayList getAlternateKeys()
    {
        final ArrayList alternateKeys = new ArrayList(3);
        alternateKeys.add("identifyingNumber");
        alternateKeys.add("version");
        alternateKeys.add("vendor");
        return alternateKeys;
    }
    
    /**
     * Primary keys first, then alternate keys, giving six names in all: nodeID, snapshotID,
     * bundle_LUID, identifyingNumber, version and vendor.
     */
    public ArrayList getNotNullFields()
    {
        final ArrayList ret = new ArrayList();
        ret.addAll(this.getPrimaryKeys());
        ret.addAll(this.getAlternateKeys());
        return ret;
    }

    /**
     * Must name one of the entries returned by getPrimaryKeys.
     */
    public String generatedKeyField() {
        return "bundle_LUID";
    }

    /**
     * Getter for property bundle_LUID
     */
    public Long getBundle_LUID()
    {
        return this.bundle_LUID;
    }
    
    /**
     * Setter for property bundle_LUID
     */
    public void setBundle_LUID(final Long bundle_LUID)
    {
        this.bundle_LUID = bundle_LUID;
    }

    /**
     * Getter for property nodeID
     */
    public Long getNodeID()
    {
        return this.nodeID;
    }
    
    /**
     * Setter for property nodeID
     */
    public void setNodeID(final Long nodeID)
    {
        this.nodeID = nodeID;
    }

    /**
     * Getter for property snapshotID
     */
    public Long getSnapshotID()
    {
        return this.snapshotID;
    }
    
    /**
     * Setter for property snapshotID
     */
    public void setSnapshotID(final Long snapshotID)
    {
        this.snapshotID = snapshotID;
    }

    /**
     * Getter for property identifyingNumber
     */
    public String getIdentifyingNumber()
    {
        return this.identifyingNumber;
    }
    
    /**
     * Setter for property identifyingNumber
     */
    public void setIdentifyingNumber(final String identifyingNumber)
    {
        this.identifyingNumber = identifyingNumber;
    }

    /**
     * Getter for property name
     */
    public String getName()
    {
        return this.name;
    }
    
    /**
     * Setter for property name
     */
    public void setName(final String name)
    {
        this.name = name;
    }

    /**
     * Getter for property architecture
     */
    public String getArchitecture()
    {
        return this.architecture;
    }
    
    /**
     * Setter for property architecture
     */
    public void setArchitecture(final String architecture)
    {
        this.architecture = architecture;
    }

    /**
     * Getter for property location
     */
    public String getLocation()
    {
        return this.location;
    }
    
    /**
     * Setter for property location
     */
    public void setLocation(final String location)
    {
        this.location = location;
    }

    /**
     * Getter for property qualifierID
     */
    public String getQualifierID()
    {
        return this.qualifierID;
    }
    
    /**
     * Setter for property qualifierID
     */
    public void setQualifierID(final String qualifierID)
    {
        this.qualifierID = qualifierID;
    }

    /**
     * Getter for property version
     */
    public String getVersion()
    {
        return this.version;
    }
    
    /**
     * Setter for property version
     */
    public void setVersion(final String version)
    {
        this.version = version;
    }

    /**
     * Getter for property vendor
     */
    public String getVendor()
    {
        return this.vendor;
    }
    
    /**
     * Setter for property vendor
     */
    public void setVendor(final String vendor)
    {
        this.vendor = vendor;
    }

    /**
     * Getter for property description
     */
    public String getDescription()
    {
        return this.description;
    }
    
    /**
     * Setter for property description
     */
    public void setDescription(final String description)
    {
        this.description = description;
    }

    /**
     * Getter for property createTime
     */
    public Long getCreateTime()
    {
        return this.createTime;
    }
    
    /**
     * Setter for property createTime
     */
    public void setCreateTime(final Long createTime)
    {
        this.createTime = createTime;
    }

    /**
     * Getter for property modificationTime
     */
    public Long getModificationTime()
    {
        return this.modificationTime;
    }
    
    /**
     * Setter for property modificationTime
     */
    public void setModificationTime(final Long modificationTime)
    {
        this.modificationTime = modificationTime;
    }

    /**
     * Getter for property size_
     */
    public String getSize_()
    {
        return this.size_;
    }
    
    /**
     * Setter for property size_
     */
    public void setSize_(final String size_)
    {
        this.size_ = size_;
    }

    /**
     * Getter for property caption
     */
    public String getCaption()
    {
        return this.caption;
    }
    
    /**
     * Setter for property caption
     */
    public void setCaption(final String caption)
    {
        this.caption = caption;
    }

    /**
     * Getter for property copyright
     */
    public String getCopyright()
    {
        return this.copyright;
    }
    
    /**
     * Setter for property copyright
     */
    public void setCopyright(final String copyright)
    {
        this.copyright = copyright;
    }

    /**
     * Getter for property directory
     */
    public String getDirectory()
    {
        return this.directory;
    }
    
    /**
     * Setter for property directory
     */
    public void setDirectory(final String directory)
    {
        this.directory = directory;
    }

    /**
     * Getter for property instanceIdentifier
     */
    public String getInstanceIdentifier()
    {
        return this.instanceIdentifier;
    }
    
    /**
     * Setter for property instanceIdentifier
     */
    public void setInstanceIdentifier(final String instanceIdentifier)
    {
        this.instanceIdentifier = instanceIdentifier;
    }

    /**
     * Getter for property isLocatable
     */
    public Boolean getIsLocatable()
    {
        return this.isLocatable;
    }
    
    /**
     * Setter for property isLocatable
     */
    public void setIsLocatable(final Boolean isLocatable)
    {
        this.isLocatable = isLocatable;
    }

    /**
     * Getter for property layoutVersion
     */
    public String getLayoutVersion()
    {
        return this.layoutVersion;
    }
    
    /**
     * Setter for property layoutVersion
     */
    public void setLayoutVersion(final String layoutVersion)
    {
        this.layoutVersion = layoutVersion;
    }

    /**
     * Getter for property machineType
     */
    public String getMachineType()
    {
        return this.machineType;
    }
    
    /**
     * Setter for property machineType
     */
    public void setMachineType(final String machineType)
    {
        this.machineType = machineType;
    }

    /**
     * Getter for property SKUNumber
     */
    public String getSKUNumber()
    {
        return this.SKUNumber;
    }
    
    /**
     * Setter for property SKUNumber
     */
    public void setSKUNumber(final String SKUNumber)
    {
        this.SKUNumber = SKUNumber;
    }

    /**
     * Getter for property operatingSystemName
     */
    public String getOperatingSystemName()
    {
        return this.operatingSystemName;
    }
    
    /**
     * Setter for property operatingSystemName
     */
    public void setOperatingSystemName(final String operatingSystemName)
    {
        this.operatingSystemName = operatingSystemName;
    }

    /**
     * Getter for property operatingSystemRelease
     */
    public String getOperatingSystemRelease()
    {
        return this.operatingSystemRelease;
    }
    
    /**
     * Setter for property operatingSystemRelease
     */
    public void setOperatingSystemRelease(final String operatingSystemRelease)
    {
        this.operatingSystemRelease = operatingSystemRelease;
    }

    /**
     * Getter for property operatingSystemVersion
     */
    public String getOperatingSystemVersion()
    {
        return this.operatingSystemVersion;
    }
    
    /**
     * Setter for property operatingSystemVersion
     */
    public void setOperatingSystemVersion(final String operatingSystemVersion)
    {
        this.operatingSystemVersion = operatingSystemVersion;
    }

    /**
     * Getter for property installSource
     */
    public String getInstallSource()
    {
        return this.installSource;
    }
    
    /**
     * Setter for property installSource
     */
    public void setInstallSource(final String installSource)
    {
        this.installSource = installSource;
    }

    /**
     * Getter for property dataModelRevision
     */
    public String getDataModelRevision()
    {
        return this.dataModelRevision;
    }
    
    /**
     * Setter for property dataModelRevision
     */
    public void setDataModelRevision(final String dataModelRevision)
    {
        this.dataModelRevision = dataModelRevision;
    }

    /**
     * Getter for property isPatch
     */
    public Boolean getIsPatch()
    {
        return this.isPatch;
    }
    
    /**
     * Setter for property isPatch
     */
    public void setIsPatch(final Boolean isPatch)
    {
        this.isPatch = isPatch;
    }

    /**
     * Getter for property installDate
     */
    public Long getInstallDate()
    {
        return this.installDate;
    }
    
    /**
     * Setter for property installDate
     */
    public void setInstallDate(final Long installDate)
    {
        this.installDate = installDate;
    }

    /**
     * Getter for property contents
     */
    public String getContents()
    {
        return this.contents;
    }
    
    /**
     * Setter for property contents
     */
    public void setContents(final String contents)
    {
        this.contents = contents;
    }

}
