package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;
import com.hp.mx.core.persistence.dataaccess.DataAccessException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.sf.hibernate.LazyInitializationException;

/**
 * Persistent network endpoint with two associations: ActiveConnection peers, held in a set that is
 * always created, and DeviceSAPImplementation links to network ports, held in a set that may stay
 * null until first used.
 */
public class CIM_ProtocolEndpoint extends DataBean implements MxIdentifiable {

  private static ArrayList primaryKeys= new ArrayList(5);
  private static ArrayList alternateKeys= new ArrayList(5);
  private static ArrayList foreignKeys= new ArrayList(5);

  private Long protocolEndpoint_LUID;

  private Long nodeID;
  private Long snapshotID;

 /**
   * The set of CIM_ProtocolEndpoints that are related to this object
   * over ActiveConnection associations.
   */
  private Set activeConnections = new HashSet();

  /**
   * The set of CIM_DeviceSAPImplementation(s) that are associated
   * with this CIM_ProtocolEndpoint.
   */
   private Set networkPorts;

 /**
   * Name of the endpoint; part of the alternate key together with
   * SystemCreationClassName, SystemName and CreationClassName.
   */
  private String name;

  /**
   * The scoping ComputerSystem's CreationClassName property.
   */
  private String systemCreationClassName;

  /**
  * The scoping ComputerSystem's Name property.
  */
  private String systemName;
  
  /**
  * Creation class name.
  */
  private String creationClassName;
  
  /**
  * Integer enumeration indicating the protocol that is used on the
  * associated network port.
  */
  private Short protocolIFType;

  static {
    alternateKeys.add("systemCreationClassName");
    alternateKeys.add("systemName");
    alternateKeys.add("creationClassName");
    alternateKeys.add("name");
 }

  public int getClassID() {
    return CIM_PROTOCOLENDPOINT_CLASS_ID;
  }

  public String getClassIndexId() {
    return "CIM_ProtocolEndpoint";
  }

  public ArrayList getPrimaryKeys() {
     // Filled lazily on the first call, with no locking; concurrent first calls can add duplicate
     // names.
     if (primaryKeys.isEmpty()) {
        primaryKeys.add("nodeID");
        primaryKeys.add("snapshotID");
        primaryKeys.add("protocolEndpoint_LUID");

     }
        return primaryKeys;
  }

  public ArrayList getAlternateKeys() {
     return alternateKeys;
  }

  public ArrayList getForeignKeys() {
     return foreignKeys;
  }

  public String generatedKeyField() {
     return "protocolEndpoint_LUID";
  }

  /**
   * Method: getNotNullFields
   * @return always <code>null</code> for this class.
   */
  public ArrayList getNotNullFields() {
    return null;
  }

  /**
   * @return the internal unique id for the table.
   */
  public Long getProtocolEndpoint_LUID() {
    return protocolEndpoint_LUID;
  }

  /**
   * Method setProtocolEndpoint_LUID.
   * @param value the value to set this field.
   */
  public void setProtocolEndpoint_LUID(Long value) {
    protocolEndpoint_LUID = value;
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
  * Gets all of the CIM_ProtocolEndpoints that are related to this CIM_ProtocolEndpoint via
  * an ActiveConnection association.
  */

  public Set getActiveConnections() {
       return this.activeConnections;
  }
  
  /**
  * Sets all of the CIM_ProtocolEndpoints that are related to this CIM_ProtocolEndpoint via
  * an ActiveConnection association.
  */

  public void setActiveConnections(Set activeConns) {
       this.activeConnections = activeConns;
  }
  
  /**
  * Adds one of the CIM_ProtocolEndpoints that this CIM_ProtocolEndpoint is related to.
  * @param activeConn The CIM_ProtocolEndpoint that this CIM_ProtocolEndpoint is related to.
  */
  public void addActiveConnection(CIM_ProtocolEndpoint activeConn) {
       getActiveConnections().add(activeConn);
  }
  
  /**
  * Removes one of the CIM_ProtocolEndpoints that this CIM_ProtocolEndpoint is related to.
  * @param activeConn The CIM_ProtocolEndpoint that this CIM_ProtocolEndpoint is related to.
  */
  public void removeActiveConnection(CIM_ProtocolEndpoint activeConn) {
       getActiveConnections().remove(activeConn);
  }

 /**
   * Gets all of the CIM_DeviceSAPImplementation associations that link this
   * CIM_ProtocolEndpoint to network ports.
   */

  public Set getNetworkPorts() {
     return networkPorts;
  }
  /**
   * Sets all of the CIM_DeviceSAPImplementation associations that link this
   * CIM_ProtocolEndpoint to network ports.
   * @param ports the set of CIM_DeviceSAPImplementation
   */
  public void setNetworkPorts( Set ports) {
      this.networkPorts=ports;
    }
  /**
   * Creates the set on the first add, so adding works even when no set was loaded or set.
   */
  public void addNetworkPort(CIM_DeviceSAPImplementation device) {
    if(this.getNetworkPorts() == null) {
       this.networkPorts = new HashSet();
    }
      getNetworkPorts().add(device);
  }

  public void removeNetworkPort(CIM_DeviceSAPImplementation device) {
      // Removing when there is no set does nothing.
      if (this.getNetworkPorts() != null) {
          getNetworkPorts().remove(device);
      }
  }

  /**
   * Leaves an empty, non-null set either way. Removing each element one by one and then calling
   * clear reaches the same result as clear alone; the list copy keeps the loop from changing the
   * set it is walking.
   */
  public void clearNetworkPorts() {
      Iterator connIterator;
      CIM_DeviceSAPImplementation removeDeviceSAPImpl;
      if (this.getNetworkPorts() != null) {
          // iterate over a copy, since removeNetworkPort modifies the set
          connIterator = new ArrayList(this.getNetworkPorts()).iterator();
          while (connIterator.hasNext()) {
              removeDeviceSAPImpl = (CIM_DeviceSAPImplementation)
                      connIterator.next();
              if(removeDeviceSAPImpl != null) {
                  removeNetworkPort(removeDeviceSAPImpl);
              }
          }
          this.getNetworkPorts().clear();
      } else {
          this.networkPorts = new HashSet();
       }
  }

 /**
  * Both names are matched as substrings and role is not used. The network port branch can find a
  * null set, and the null check at the end turns that into an empty set.
  */
 public Set getAssociations(String associationName, String cName, String role) throws DataAccessException {
    Set objs = null;
    try {
          if (cName != null && associationName != null) {
              if (associationName.indexOf("ActiveConnection") != -1) {
                  if (cName.indexOf("ProtocolEndpoint") != -1) {
                         objs =  this.getActiveConnections();
                      }
              }
              else if (associationName.indexOf("DeviceSAPImplementation") != -1) {
                  if (cName.indexOf("NetworkPort") != -1) {
                      objs = this.getNetworkPorts();
                  }
              }
            }
       } catch (LazyInitializationException lie) {
           throw new DataAccessException("Cannot open association: " + associationName +
       " to " + cName, lie);
       }
     if (objs == null) {
         objs = new HashSet();
     }
     return objs;
}

    /**
     * Returns a new, unfilled DeviceSAPImplementation for any name containing that text, and null
     * for any other name.
     */
    public DataBean createAssociation(String associationName, String child,
                      String role) {
        DataBean assoc = null;
        if (associationName != null && associationName.indexOf("DeviceSAPImplementation") > -1) {
               assoc = new CIM_DeviceSAPImplementation();
        }
        return assoc;
    }
    
    /**
     * Links the association bean to both of its ends, so each side's collection contains it.
     * Either end may be null and is then skipped. Any association type other than
     * DeviceSAPImplementation is ignored.
     */
    public void addAssociation(DataBean association)
                                          throws DataAccessException {
        String associationName = getClassName(association);
        try {
            if (associationName != null && associationName.indexOf("DeviceSAPImplementation") > -1) {
                 CIM_DeviceSAPImplementation dsi = (CIM_DeviceSAPImplementation) association;
            	 CIM_ProtocolEndpoint pe = dsi.getDependent();
                 if(pe != null) pe.addNetworkPort(dsi);
                  CIM_NetworkPort np = dsi.getAntecedent();
                  if(np != null) np.addProtocolEndpoint(dsi);
             }
        } catch (LazyInitializationException lie) {
            throw new DataAccessException("Cannot add association: " + associationName, lie);
        }
    }

  /**
   * Method: setName
   * @param name
   */
  public void setName(String name) {
    this.name= name;
  }

  /**
   * Method: getName
   * @return the name
   */
  public String getName() {
    return this.name;
  }


  /**
   * Sets the systemCreationClassName.
   * @param systemCreationClassName The systemCreationClassName to set
   */
  public void setSystemCreationClassName(String systemCreationClassName)
  {
    this.systemCreationClassName = systemCreationClassName;
  }

  /**
   * Returns the systemCreationClassName.
   * @return String
   */
  public String getSystemCreationClassName()
  {
    return systemCreationClassName;
  }

  /**
   * Sets the systemName.
   * @param systemName The systemName to set
   */
  public void setSystemName(String systemName)
  {
      this.systemName = systemName;
  }

  /**
   * Returns the systemName.
   * @return String
   */
  public String getSystemName()
  {
        return systemName;
  }

  /**
   * Sets the creationClassName.
   * @param creationClassName The creationClassName to set
   */
  public void setCreationClassName(String creationClassName)
  {
        this.creationClassName = creationClassName;
  }

  /**
   * Returns the creationClassName.
   * @return String
   */
  public String getCreationClassName()
  {
        return creationClassName;
  }

  /**
   * Sets the protocolIFType.
   * @param protocolIFType The protocolIFType to set
   */
  public void setProtocolIFType(Short protocolIFType)
  {
      this.protocolIFType = protocolIFType;
  }

  /**
   * Returns the protocolIFType.
   * @return Short
   */
  public Short getProtocolIFType()
  {
    return protocolIFType;
  }


}
