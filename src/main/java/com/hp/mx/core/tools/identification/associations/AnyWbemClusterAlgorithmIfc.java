package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.nodemanager.MxNode;

/**
  Interface for basic common functionality that will be used to determine Cluster and Cluster Membership

  Implementing algorithms apply discovery logic to the node's wbem model and CIM associations between classes to 
  derive cluster or cluster member data.
*/
public interface AnyWbemClusterAlgorithmIfc extends AnyWbemAlgorithmIfc{

  /**
   * Returns one of the node codes from AnyWbemAlgorithmIfc, NO_MATCH when the node is not part of
   * this cluster type.
   */
  public int isNodeThisClusterType( MxNode node, QueryRemoteWBEMNode resultObject);

  /**
   * Meaningful after isNodeThisClusterType has matched a node.
   */
  public String getClusterName();

  public String getClusterType();

  public String getClusterStatus();

}
