/*
 * Persistable bean for one computer system record, keyed by node, snapshot and a local ID, with
 * creationClassName and name as its alternate key. Besides the scalar CIM properties it holds many
 * Sets of related objects, such as ports, controllers, volumes, pools, software and access points.
 * For each Set, the setter swaps the whole Set, and the add/remove helpers edit whatever Set the
 * getter currently returns. getAssociations maps an association name and a target class name onto
 * one of these Sets, so generic callers can walk links without knowing the fields. Operational
 * status and dedicated codes are turned into labels through static lookup tables, and the
 * dedicated labels decide isStorageArray.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;
import com.hp.mx.core.persistence.dataaccess.DataAccessException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import net.sf.hibernate.LazyInitializationException;

/**
 * Every instance reports the same class ID and index name, and the static key lists below belong
 * to the class, not to a single record.
 */
public class CIM_ComputerSystem extends DataBean implements MxIdentifiable {

    /**
     * This list stays empty until the first getPrimaryKeys call fills it, while ak is filled when
     * the class loads. The same list object is handed to every caller.
     */
    static private ArrayList pk = new ArrayList(5); // primary keys
    static private ArrayList ak = new ArrayList(5); // alternate keys
    /**
     * Nothing in this class adds to fk, so getForeignKeys always returns this empty list.
     */
    static private ArrayList fk = new ArrayList(5); // foreign keys

    private Long computerSystem_LUID;   // computer system local DB ID
    private Long nodeID;                // identifies the owning node.
    private Long snapshotID;            // identifies computer system snapshot

    static {
        // These two names are both the alternate key and the first entries of getNotNullFields.
        ak.add("creationClassName");
        ak.add("name");
    }

    public int getClassID() {
        return CIM_COMPUTERSYSTEM_CLASS_ID;
    }

    public String getClassIndexId() {
        return "CIM_ComputerSystem";
    }

    public ArrayList getPrimaryKeys() {
        // The emptiness check stops the three names being added twice: after the first call the
        // list is non-empty and is returned as it is. The returned list is the shared static one,
        // so a caller that modifies it changes the keys for every instance.
        if( pk.isEmpty() ) {
            pk.add("nodeID");
            pk.add("snapshotID");
            pk.add("computerSystem_LUID");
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
        return "computerSystem_LUID";
    }
    
    public ArrayList getNotNullFields() {
        // Builds a fresh list on each call: the alternate-key names followed by whatever pk holds.
        // pk is read directly, so if getPrimaryKeys has not run yet the result is only
        // creationClassName and name. Once it has run, the result is creationClassName, name,
        // nodeID, snapshotID, computerSystem_LUID.
        ArrayList ret = new ArrayList();
        ret.addAll(ak);
        ret.addAll(pk);
        return ret;
    }    

    public Long getComputerSystem_LUID() {
        return computerSystem_LUID;
    }

    public void setComputerSystem_LUID(Long value) {
        this.computerSystem_LUID = value;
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
     * controllers
     *  <SYS my dedicated system is a controller>
     */
    private Set controllers = new HashSet();
    
    /** 
     * setter for settting the Set in Hibernate
     * @param controllers
     */
    public void setControllers(Set controllers) {
        // The passed Set replaces the current one outright rather than being merged. Because add
        // and remove go through getControllers, later calls edit the passed Set itself.
        this.controllers = controllers;
    }
    /** 
     * getter for hibernate
     * @return java.util.Set
     */
    public Set getControllers() {
        return this.controllers;
    }
    /** 
     * Additional helper method for setting the 1:N
     * @param controller
     */
    public void addController(CIM_ComputerSystem controller) {
        // Membership follows the element's equals and hashCode, so adding a controller that is
        // already present leaves the set unchanged, and removing an absent one does nothing.
        getControllers().add(controller);
    }    
    /** 
     * Additional helper method for setting the 1:N
     * @param controller
     */
    public void removeController(CIM_ComputerSystem controller) {
        getControllers().remove(controller);
    }
    
    /**
     * SCSIProtocolControllers
     *  <SCSIProtocolController can be hosted by a computer system>
     */
    private Set SCSIProtocolControllers = new HashSet();
    /**
     * getAssociations returns this set for SystemDevice links whose class name contains
     * CIM_SCSIProtocolController.
     */
    public Set getSCSIProtocolControllers() {
        return this.SCSIProtocolControllers;
    }
    public void setSCSIProtocolControllers( Set spcs ) {
        this.SCSIProtocolControllers = spcs;
    }
    public void addSCSIProtocolController( CIM_SCSIProtocolController spc ) {
        getSCSIProtocolControllers().add( spc );
    }
    public void removeSCSIProtocolController( CIM_SCSIProtocolController spc ) {
        getSCSIProtocolControllers().remove( spc );
    }

    
	/**
	 * installedSoftware
	 */
	private Set installedSoftware = new java.util.HashSet();
	public Set getInstalledSoftware() {
    	return this.installedSoftware;
    } 
    public void setInstalledSoftware(Set software) {
    	this.installedSoftware = software;
    }
    public void addInstalledSoftware( CIM_SoftwareIdentity software ) {
        getInstalledSoftware().add(software);
    }
    public void removeInstalledSoftware( CIM_SoftwareIdentity software ) {
        getInstalledSoftware().remove(software);
    }
    
    
    
    //storage pools
    private Set storagePools = new HashSet();
    /**
     * getAssociations returns this set for any HostedStoragePool association, whatever the class
     * name.
     */
    public Set getStoragePools() {
        return this.storagePools;
    }    
    public void setStoragePools(Set storagePools) {
        this.storagePools = storagePools;
    }
    public void addStoragePool( CIM_StoragePool sp ) {
        getStoragePools().add(sp);
    }
    public void removeStoragePool( CIM_StoragePool sp ) {
        getStoragePools().remove(sp);
    }
    
    
    //storage volumes
    private Set storageVolumes = new HashSet();
    public Set getStorageVolumes() {
        return this.storageVolumes;
    } 
    public void setStorageVolumes( Set storageVolumes ) {
        this.storageVolumes = storageVolumes;
    }
    public void addStorageVolume( CIM_StorageVolume sv ) {
        getStorageVolumes().add(sv);
    }
    public void removeStorageVolume( CIM_StorageVolume sv ) {
        getStorageVolumes().remove(sv);
    }
    
    
    
	/**
	 * remoteServiceAccessPoints -- endpoints for remote services
	 */
	private Set remoteServiceAccessPoints = new HashSet();
	/**
	 * This set holds the same element type as hostedAccessPoint but is kept separately.
	 * getAssociations returns this one for SAPAvailableForElement links and the other for
	 * HostedAccessPoint links.
	 */
	public Set getRemoteServiceAccessPoints() {
    	return this.remoteServiceAccessPoints;
    } 
    public void setRemoteServiceAccessPoints(Set rsap) {
    	this.remoteServiceAccessPoints = rsap;
    }
    public void addRemoteServiceAccessPoint( CIM_RemoteServiceAccessPoint rsap ) {
        getRemoteServiceAccessPoints().add( rsap );
    }
    public void removeRemoteServiceAccessPoint( CIM_RemoteServiceAccessPoint rsap ) {
        getRemoteServiceAccessPoints().remove( rsap );
    }
    
    
	/**
	 * hostedAccessPoint -- endpoints for remote services
	 */
	private Set hostedAccessPoint = new HashSet();
	/**
	 * getAssociations returns this set for HostedAccessPoint associations whose class name
	 * contains CIM_RemoteServiceAccessPoint.
	 */
	public Set getHostedAccessPoint() {
    	return this.hostedAccessPoint;
    } 
    public void setHostedAccessPoint(Set rsap) {
    	this.hostedAccessPoint = rsap;
    }
    public void addHostedAccessPoint( CIM_RemoteServiceAccessPoint rsap ) {
        getHostedAccessPoint().add( rsap );
    }
    public void removeHostedAccessPoint( CIM_RemoteServiceAccessPoint rsap ) {
        getHostedAccessPoint().remove( rsap );
    }
    
    
	/**
	 * physicalPackages
	 */
	private Set physicalPackages = new HashSet();
	/**
	 * getAssociations returns this set for any ComputerSystemPackage association, whatever the
	 * class name.
	 */
	public Set getPhysicalPackages() {
    	return this.physicalPackages;
    } 
    public void setPhysicalPackages(Set physicalPackages) {
    	this.physicalPackages = physicalPackages;
    }
    public void addPhysicalPackage( CIM_PhysicalPackage physicalPackage ) {
        getPhysicalPackages().add( physicalPackage );
    }
    public void removePhysicalPackage( CIM_PhysicalPackage physicalPackage ) {
        getPhysicalPackages().remove( physicalPackage );
    }
    
    

    private Set ports = new HashSet();
    
    /**
     * Getter for Hibernate
     * @return Set
     */
    public Set getPorts() {
        return this.ports;
    }

    public SortedSet getSortedPorts() {
        // Copies the current ports into a new TreeSet ordered by the ports' natural ordering, so
        // the elements must be mutually comparable or the constructor throws ClassCastException.
        // Edits to the returned set do not reach this bean.
        return new TreeSet(getPorts());
    }
          
    /**
     * Clear all ports
     */
    public void clearPorts() {
      // Empties the existing Set in place rather than replacing it, so anyone still holding the
      // Set from getPorts sees it emptied too.
      ports.clear();
    }
    
    /**
     * Setter for Hibernate
     * @param ports
     */
    public void setPorts( Set ports ) {
        this.ports = ports;
    }

    /** 
     * Additional helper method for setting the 1:N
     * @param np given NetworkPort referencing to object
     */
	public void addPort( CIM_NetworkPort np ) {
        getPorts().add( np );
	}	
    /** 
     * Additional helper method for setting the 1:N
     * @param np given NetworkPort referencing to object
     */
	public void removePort( CIM_NetworkPort np ) {
        getPorts().remove( np );
	}


    /**
     * CIM_LogicalPortGroup
     *  Represents a logical view of a computer's physical ports
     */
    private Set logicalPortGroups = new HashSet();
    
    /**
     * Getter for Hibernate
     * @return Set
     */
    public Set getLogicalPortGroups() {
    	return logicalPortGroups;
    }
    
    /**
     * Clear all logicalPortGroups
     */
    public void clearLogicalPortGroups() {
    	logicalPortGroups.clear();
    }
    
    /** 
     * Setter for Hibernate
     * @param logicalPortGroups set of LogicalPortGroups
     */
    public void setLogicalPortGroups( Set logicalPortGroups ) {
    	this.logicalPortGroups = logicalPortGroups;
    }
    
    /** 
     * Additional helper method for setting the 1:N
     * @param logicalPortGroups given LogicalPortGroup referencing to object
     */
	public void addLogicalPortGroup( CIM_LogicalPortGroup logicalPortGroups ) {
    	getLogicalPortGroups().add( logicalPortGroups );
	}
    
    /** 
     * Additional helper method for setting the 1:N
     * @param logicalPortGroups given LogicalPortGroup referencing to the object
     */
	public void removeLogicalPortGroup( CIM_LogicalPortGroup logicalPortGroups ) {
    	getLogicalPortGroups().remove( logicalPortGroups );
	}

    /**
     * changerDevices
     */
    private Set changerDevices = new HashSet();
    
    /**
     * Getter for Hibernate
     * @return Set
     */
    public Set getChangerDevices() {
    	return changerDevices;
    }
    
    /**
     * Clear all changerDevices
     */
    public void clearChangerDevices() {
    	changerDevices.clear();
    }
    
    /** 
     * Setter for Hibernate
     * @param changerDevices set of ChangerDevices
     */
    public void setChangerDevices( Set changerDevices ) {
    	this.changerDevices = changerDevices;
    }
    
    /** 
     * Additional helper method for setting the 1:N
     * @param changerDevices given ChangerDevice referencing to object
     */
	public void addChangerDevice( CIM_ChangerDevice changerDevices ) {
    	getChangerDevices().add( changerDevices );
	}
    
    /** 
     * Additional helper method for setting the 1:N
     * @param changerDevices given ChangerDevice referencing to the object
     */
	public void removeChangerDevice( CIM_ChangerDevice changerDevices ) {
    	getChangerDevices().remove( changerDevices );
	}

    /**
     * mediaAccessDevices
     *  <SYS Tape, CD, DVD, more cases>
     */
    private Set mediaAccessDevices = new HashSet();
    
    /**
     * Getter for Hibernate
     * @return Set
     */
    public Set getMediaAccessDevices() {
    	return mediaAccessDevices;
    }
    
    /**
     * Clear all mediaAccessDevices
     */
    public void clearMediaAccessDevices() {
    	mediaAccessDevices.clear();
    }
    
    /** 
     * Setter for Hibernate
     * @param mediaAccessDevices set of MediaAccessDevices
     */
    public void setMediaAccessDevices( Set mediaAccessDevices ) {
    	this.mediaAccessDevices = mediaAccessDevices;
    }
    
    /** 
     * Additional helper method for setting the 1:N
     * @param mediaAccessDevices given MediaAccessDevice referencing to object
     */
	public void addMediaAccessDevice( CIM_MediaAccessDevice mediaAccessDevices) {
    	getMediaAccessDevices().add( mediaAccessDevices );
	}
    
    /** 
     * Additional helper method for setting the 1:N
     * @param mediaAccessDevices given MediaAccessDevice referencing to the object
     */
	public void removeMediaAccessDevices( CIM_MediaAccessDevice mediaAccessDevices ) {
    	getMediaAccessDevices().remove( mediaAccessDevices );
	}

    
	/**
	 * portControllers
	 */
	private Set portControllers = new HashSet();
	public Set getPortControllers() {
    	return portControllers;
    } 
    public void clearPortControllers() {
    	portControllers.clear();
    }
    public void setPortControllers( Set portControllers ) {
    	this.portControllers = portControllers;
    }
    public void addPortController( CIM_PortController pc ) {
        getPortControllers().add( pc );
    }
    public void removePortController( CIM_PortController pc ) {
       getPortControllers().remove( pc );
    }

    
	/**
	 * SCSIProtocolEndpoints
	 */
	private Set SCSIProtocolEndpoints = new HashSet();
	public Set getSCSIProtocolEndpoints() {
    	return SCSIProtocolEndpoints;
    } 
    public void clearSCSIProtocolEndpoints() {
    	SCSIProtocolEndpoints.clear();
    }
    public void setSCSIProtocolEndpoints( Set SCSIProtocolEndpoints ) {
    	this.SCSIProtocolEndpoints = SCSIProtocolEndpoints;
    }
    public void addSCSIProtocolEndpoint( CIM_SCSIProtocolEndpoint pe ) {
        getSCSIProtocolEndpoints().add( pe );
    }
    public void removeSCSIProtocolEndpoint( CIM_SCSIProtocolEndpoint pe ) {
       getSCSIProtocolEndpoints().remove( pe );
    }

    
    
    /**
     * Set of iSCSICapabilities
     */
    private Set elementCapabilities = new HashSet();
    
    /**
     * Getter for Hibernate
     * @return Set
     */
    public Set getElementCapabilities() {
    	return elementCapabilities;
    }
    
    /**
     * Clear all iSCSICapabilities's
     */
    public void clearElementCapabilities() {
    	// Clears through the getter, so it empties whichever Set setElementCapabilities last
    	// installed.
    	getElementCapabilities().clear();
    }
    
    /** 
     * Setter
     * @param ec set of iSCSICapabilities
     */
    public void setElementCapabilities( Set ec ) {
    	this.elementCapabilities = ec;
    }
    
    /** 
     * @param sc given iSCSICapabilities referencing to object
     */
	public void addElementCapability( CIM_iSCSICapabilities sc ) {
    	// Only CIM_iSCSICapabilities objects enter through this helper, but the field is an
    	// untyped Set that the setter can replace with any contents.
    	getElementCapabilities().add( sc );
	}
    
    /** 
     * @param sc iSCSICapabilities referencing to the object
     */
	public void removeElementCapability( CIM_iSCSICapabilities sc ) {
    	getElementCapabilities().remove( sc );
	}

/**
 * 
 * @param associationName association name
 * @param cName class name of the associated objects
 * @param role role
 * @return set with the results
 */
     public Set getAssociations(String associationName, String cName, String role)
                         throws com.hp.mx.core.persistence.dataaccess.DataAccessException {
        // objs stays null when no branch matches and is swapped for an empty set at the end.
        Set objs = null;
       
        try {
            // A null association name or class name skips every branch and yields an empty set.
            if ( cName != null && associationName != null) {
                // The tests are substring matches checked in this order, so an association name
                // containing several keywords takes the first branch that matches. For example,
                // associationName CIM_SystemDevice with cName CIM_NetworkPort returns the ports
                // set itself.
                if ( associationName.indexOf("SystemDevice") != -1 ){
                  if ( cName.indexOf("CIM_NetworkPort") != -1){                  	
                	objs = getPorts();
                  } else if ( cName.indexOf("CIM_PortController") != -1 ) {
                	objs = getPortControllers();
                  } else if ( cName.indexOf("CIM_StorageVolume") != -1 ) {
                    objs = getStorageVolumes();
                  } else if ( cName.indexOf("CIM_SCSIProtocolController") != -1 ) {
                    objs = getSCSIProtocolControllers();
                  } else if (cName.indexOf("CIM_MediaAccessDevice") != -1) {
                    objs = getMediaAccessDevices();
                  } else if ( cName.indexOf("CIM_ChangerDevice") != -1 ) {
                    objs = getChangerDevices();
                  }
                } else if ( associationName.indexOf("ComponentCS") != -1 ) {
                      // In this branch and the later ones other than HostedAccessPoint, cName only
                      // has to be non-null; its value does not affect which set is chosen.
                      objs = getControllers();                	
                } else if ( associationName.indexOf("ComputerSystemPackage") != -1 ) {
                	objs = getPhysicalPackages();                	
                } else if ( associationName.indexOf("HostedAccessPoint") != -1 ) {
                  // Inside HostedAccessPoint, the class name picks between the two endpoint sets,
                  // and any other class yields an empty set.
                  if ( cName.indexOf("CIM_RemoteServiceAccessPoint") != -1) {
                    objs = getHostedAccessPoint();
                  } else if (cName.indexOf("CIM_SCSIProtocolEndpoint") != -1 ) {
                  	objs = getSCSIProtocolEndpoints();
                  }
                } else if ( associationName.indexOf("SAPAvailableForElement") != -1 ) {
                    objs = getRemoteServiceAccessPoints();
                } else if ( associationName.indexOf("InstalledSoftwareIdentity") != -1) {
                  objs = getInstalledSoftware();
                } else if (associationName.indexOf("HostedStoragePool") != -1) {
                    objs = getStoragePools();
                } else if (associationName.indexOf("HostedCollection") != -1) {
                	objs = getLogicalPortGroups();
                }  else if (associationName.indexOf("ElementCapabilities") != -1) {
                	objs = getElementCapabilities();
                }
            }
        } catch (LazyInitializationException lie) {
            // Keeps the Hibernate exception as the cause and names both the association and the
            // class in the message.
            throw new DataAccessException(
                    "Cannot open association: "+associationName+" to "+cName,
                    lie );
        }
        
       // An unmatched request gets a new empty HashSet that belongs to no field, so adding to it
       // does not change the bean, unlike the live sets returned above.
       if ( objs == null )
          objs = new HashSet();
       
       return objs;
     }
     
     
	private String caption;
	public void setCaption( String caption ) {
		this.caption = caption;
	}
	public String getCaption() {
		return caption;
	}

	private String description;
	public void setDescription( String description ) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}

	private String elementName;
	public void setElementName( String elementName ) {
		this.elementName = elementName;
	}
	public String getElementName() {
		return elementName;
	}

	/**
	 * name pairs with creationClassName as the alternate key, so both appear in getNotNullFields.
	 */
	private String name;
	public void setName( String name ) {
		this.name = name;
	}
	public String getName() {
		return name;
	}

	private Short operationalStatus[];
	public void setOperationalStatus( Short operationalStatus[] ) {
		this.operationalStatus = operationalStatus;
	}
	public Short[] getOperationalStatus() {
		return operationalStatus;
	}
    /**
     * Lookup is two-step: the code indexes this table of numeral strings, and the parsed numeral
     * then indexes the label table.
     */
    static private String operationalStatusValueMap[] = new String[]{"0","1","2","3","4","5","6","7","8","9","10","11",
                                                          "12","13","14","15","16","17"};
	static private String operationalStatusValues[] = new String[]{"Unknown", "Other", "OK", "Degraded", "Stressed",
            "Predictive Failure", "Error", "Non-Recoverable Error", "Starting",
            "Stopping", "Stopped", "In Service", "No Contact", "Lost Communication", "Aborted", "Dormant",
            "Supporting Entity in Error", "Completed"};

    public String getOperationalStatusStringValue( Short position ) {
		// Example: position 2 reads "2", which parses to 2 and returns "OK". A null position
		// throws NullPointerException, and a value outside 0 to 17 throws
		// ArrayIndexOutOfBoundsException at this first lookup.
		String pos = operationalStatusValueMap[position.intValue()];
        // If parsing fails, index stays 0 and the label returned is Unknown.
        int index = 0;
        try {
            index = Integer.parseInt(pos);
        } catch( Exception e ) {}
        return operationalStatusValues[index];
    }


	private String status;
	public void setStatus( String status ) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}

	private String creationClassName;
	public void setCreationClassName( String creationClassName ) {
		this.creationClassName = creationClassName;
	}
	public String getCreationClassName() {
		return creationClassName;
	}

	private String nameFormat;
	public void setNameFormat( String nameFormat ) {
		this.nameFormat = nameFormat;
	}
	public String getNameFormat() {
		return nameFormat;
	}

	private String primaryOwnerName;
	public void setPrimaryOwnerName( String primaryOwnerName ) {
		this.primaryOwnerName = primaryOwnerName;
	}
	public String getPrimaryOwnerName() {
		return primaryOwnerName;
	}

	private String primaryOwnerContact;
	public void setPrimaryOwnerContact( String primaryOwnerContact ) {
		this.primaryOwnerContact = primaryOwnerContact;
	}
	public String getPrimaryOwnerContact() {
		return primaryOwnerContact;
	}

	private Short dedicated[];
	public void setDedicated( Short dedicated[] ) {
		this.dedicated = dedicated;
	}
	public Short[] getDedicated() {
		return dedicated;
	}
	static private String dedicatedValueMap[] = new String[]{"0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17"};
	static private String dedicatedValues[] = new String[]{"Not Dedicated", "Unknown", "Other", "Storage", "Router", 
			"Switch", "Layer 3 Switch", "Central Office Switch", "Hub", "Access Server", 
			"Firewall", "Print", "I/O", "Web Caching", "Management", "Block Server", "File Server", "Mobile User Device"};
    /**
     * These are the labels that mark a storage array; with the tables above they match codes 3, 15
     * and 16.
     */
    static private HashSet arrayKeywords = new HashSet();
	  static {
		arrayKeywords.add("Storage");
	    arrayKeywords.add("File Server");
	    arrayKeywords.add("Block Server");
	  }

    public boolean isStorageArray() {
        // dedicated must be set, because a null array throws NullPointerException at ded.length,
        // while an empty array returns false. The loop returns true at the first code whose label
        // is a keyword: for {2, 16} it reads Other, then File Server, and returns true.
        Short[] ded = this.getDedicated();
        for( int i = 0; i < ded.length; i++ ) {
            Short aShort = ded[i];
            String sDed = getDedicatedStringValue(aShort);
            if (arrayKeywords.contains(sDed))
              return true;
        }
        return false;
    }
    public String getDedicatedStringValue( Short position ) {
		    String pos = dedicatedValueMap[position.intValue()];
            // Unlike the operational status lookup, a failed parse here defaults to 1, which this
            // table also labels Unknown. Out-of-range or null positions fail in the same way as
            // before.
            int index = 1;
            try {
            index = Integer.parseInt(pos);
            } catch( Exception e ) {}
            return dedicatedValues[index];
    }
    
	/**
	 * dc_PrimaryOwnerPager
	 */
	private String dc_PrimaryOwnerPager;
	public String getDc_PrimaryOwnerPager() {
    	return this.dc_PrimaryOwnerPager;
    } 
    public void setDc_PrimaryOwnerPager( String dc_PrimaryOwnerPager ) {
    	this.dc_PrimaryOwnerPager = dc_PrimaryOwnerPager;
    }

	/**
	 * dc_SystemLocation
	 */
	private String dc_SystemLocation;
	public String getDc_SystemLocation() {
    	return this.dc_SystemLocation;
    } 
    public void setDc_SystemLocation( String dc_SystemLocation ) {
    	this.dc_SystemLocation = dc_SystemLocation;
    }

	/**
	 * dc_HardwareCapability
	 */
	private String dc_HardwareCapability;
	public String getDc_HardwareCapability() {
    	return this.dc_HardwareCapability;
    } 
    public void setDc_HardwareCapability( String dc_HardwareCapability ) {
    	this.dc_HardwareCapability = dc_HardwareCapability;
    }

	/**
	 * r_ProductType
	 */
	private String r_ProductType;
	public String getR_ProductType() {
    	return this.r_ProductType;
    } 
    public void setR_ProductType( String r_ProductType ) {
    	this.r_ProductType = r_ProductType;
    }

	/**
	 * r_OverallStatus
	 */
	private String r_OverallStatus;
	public String getR_OverallStatus() {
    	return this.r_OverallStatus;
    } 
    public void setR_OverallStatus( String r_OverallStatus ) {
    	this.r_OverallStatus = r_OverallStatus;
    }

	/**
	 * r_OperationalStatus
	 */
	private String r_OperationalStatus;
	public String getR_OperationalStatus() {
    	return this.r_OperationalStatus;
    } 
    public void setR_OperationalStatus( String r_OperationalStatus ) {
    	this.r_OperationalStatus = r_OperationalStatus;
    }

	/**
	 * r_PortCount
	 */
	private Integer r_PortCount;
	/**
	 * r_PortCount and r_PortUtilized are stored as given; nothing here derives them from the ports
	 * set.
	 */
	public Integer getR_PortCount() {
    	return this.r_PortCount;
    } 
    public void setR_PortCount( Integer r_PortCount ) {
    	this.r_PortCount = r_PortCount;
    }

	/**
	 * r_PortUtilized
	 */
	private Integer r_PortUtilized;
	public Integer getR_PortUtilized() {
    	return this.r_PortUtilized;
    } 
    public void setR_PortUtilized( Integer r_PortUtilized ) {
    	this.r_PortUtilized = r_PortUtilized;
    }

    /**
     * domain is a plain value with no part in the key lists or in getAssociations.
     */
    private String domain;
    public String getDomain() {
      return domain;
    }
    public void setDomain(String domain) {
      this.domain = domain;
    }
}
