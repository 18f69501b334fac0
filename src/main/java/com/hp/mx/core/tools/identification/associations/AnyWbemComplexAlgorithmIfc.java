package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.utilities.wbem.MxWBEMConnect;

/**
  Interface for basic common functionality that will be used to determine Complex and Complex/Partition Membership

  Implementing algorithms apply discovery logic to the node's wbem model and CIM associations between classes to
  derive complex or partition data.
*/
public interface AnyWbemComplexAlgorithmIfc extends AnyWbemAlgorithmIfc{


 /**
  * revCheck is a boxed Boolean, so callers may pass null.
  */
 public boolean isNodeBelongToComplex( MxNode node, MxWBEMConnect connectObj, Boolean revCheck );

 public String getComplexName();

 /**
  * Along with the complex name and UUID, filled in by a successful isNodeBelongToComplex check.
  */
 public String getPartitionName();

 public String getComplexUUID();

 public String getOriginalVirtualMonitorName();
}
