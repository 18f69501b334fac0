package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.utilities.wbem.MxWBEMConnect;

import java.util.concurrent.atomic.AtomicBoolean;

/**
  Interface for basic common functionality that will be used to determine Complex and Complex/Partition Membership

  Implementing algorithms apply discovery logic to the node's wbem model and CIM associations between classes to
  derive complex or partition data.
*/
public interface AnyWbemComplexAlgorithmIfc extends AnyWbemAlgorithmIfc{


 /**
  * revCheck is set when the node's old complex association is to be cleaned up.
  */
 public boolean isNodeBelongToComplex( MxNode node, MxWBEMConnect connectObj, AtomicBoolean revCheck );

 public String getComplexName();

 /**
  * Along with the complex name and UUID, filled in by a successful isNodeBelongToComplex check.
  */
 public String getPartitionName();

 public String getComplexUUID();

 public String getOriginalVirtualMonitorName();
}
