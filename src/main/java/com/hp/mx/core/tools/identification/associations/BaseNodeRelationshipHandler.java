/*
 * Abstract base for association handlers that share the device, an SNMP data handler, the default
 * association manager and the associations loaded for the device. The device constructor calls the
 * subclass's loadAssociationDataFromDb while the object is still being built. That call runs
 * before the subclass's own field initializers, so the subclass must not rely on those fields
 * there.
 */
package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.tools.identification.DeviceIdentificationData;
import com.hp.mx.utilities.DebugSubsystem;

public abstract class BaseNodeRelationshipHandler implements AssociationDataHandlerIfc {
   // this will be used to get data related to the Associations.
   public NodeAssociationsManager myNodeRelationshipManager =null;
  public  NodeAssociations myNodeRelationships =null;
  public SnmpProtocolDataHandler   snmpPdh = null;  //snmp model will give out information to work on
  public MxNode  device=null;
  /**
   * Static, so every handler shares this one debug channel.
   */
  public static DebugSubsystem  containerDeviceDebug = new DebugSubsystem(BaseNodeRelationshipHandler.class,"Turn this on to 20 to see simple container information - level 40 or more to see more detailed container information");
  public  BaseNodeRelationshipHandler(MxNode  device){
    snmpPdh =  new SnmpProtocolDataHandler(device);
    this.device=device;
    try {
      myNodeRelationshipManager = NodeAssociationsManager.getDefaultManager();
      // If the persistence exception is thrown, the manager may already be set while
      // myNodeRelationships stays null, and getNodeAssociations then returns null.
      myNodeRelationships= this.loadAssociationDataFromDb(device);
    } catch( NodeAssociationsPersistenceException ex) {
    }
  }
  /**
   * Leaves every instance field null, including device and snmpPdh.
   */
  public  BaseNodeRelationshipHandler(){

  }
  public NodeAssociations getNodeAssociations(){
   return this.myNodeRelationships;
 }               
  public abstract void getAssociationData(MxNode  device,DeviceIdentificationData deviceData);
  public abstract void cleanUpAssociationData(MxNode device);
  public abstract void setAssociationType(String type);
  public abstract String getUIStringToDisplayInList(String  asscoationType, String entry) ;
  public abstract NodeAssociations loadAssociationDataFromDb(MxNode   Node) ;
  public abstract boolean shouldBeInList(String associationType) ;
  public abstract NodeAssociations buildContainerTree(NodeAssociations Tree, MxNode  rootNode,MxNode   Node);
}
