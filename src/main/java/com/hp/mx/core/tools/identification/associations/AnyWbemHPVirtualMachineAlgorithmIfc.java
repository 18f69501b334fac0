package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.utilities.wbem.MxWBEMConnect;

import java.util.concurrent.atomic.AtomicBoolean;

/**
  Interface for basic common functionality that will be used to determine HP Virtual Machine Host and HP Virtual Machine Host Membership

  Implementing algorithms apply discovery logic to the node's wbem model and CIM associations between classes to 
  derive Host or Host Number information.
*/
public interface AnyWbemHPVirtualMachineAlgorithmIfc extends AnyWbemAlgorithmIfc{

  /**
   * Returns a node code such as VIRTUAL_HOST_NODE or VIRTUAL_GUEST_NODE, or NO_MATCH; revCheck is set
   * when the node's old associations of this type are to be cleaned up.
   */
  public int isNodeThisHPVirtualMachineType( MxNode node, MxWBEMConnect connectObj, AtomicBoolean revCheck);

// only acts on Hosts node and adds guests information.
  public NodeAssociations associateHostToGuests( MxNode node, NodeAssociations nodeAssociations, MxWBEMConnect connectObj);

  /**
   * Builds associations from the guest side pointing to its host, starting a new NodeAssociations
   * instead of extending one.
   */
  public NodeAssociations associateGuestToHost( MxNode node, MxWBEMConnect connectObj);

}
