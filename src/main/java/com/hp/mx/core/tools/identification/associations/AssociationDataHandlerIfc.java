package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.tools.identification.DeviceIdentificationData;

/**
 * Contract for collecting, storing and displaying association data for one device.
 */
public interface AssociationDataHandlerIfc {
  // This method is used to get the association data.
 public void getAssociationData(MxNode  device,DeviceIdentificationData deviceData);
 /**
  * Removes the association data gathered for the device.
  */
 public void cleanUpAssociationData(MxNode device);
 //when we load data from device to model, this can be used.
 public NodeAssociations loadAssociationDataFromDb(MxNode device);
 /**
  * Returns the associations held by the handler, which may be null when loading failed.
  */
 public NodeAssociations getNodeAssociations();
  // where the caller can set the type.
  public void setAssociationType(String type);
 
 // To know how to display data
 public String getUIStringToDisplayInList(String associationType,String name);
 // to be used to know if this kind of data should be considered for resources and appender lists.
 public boolean shouldBeInList(String associationType);

 /**
  * Extends the given associations with a container link between a node and its container and
  * returns the result.
  */
 public NodeAssociations buildContainerTree(NodeAssociations nodeAsscations,MxNode   Node,MxNode Container);



} // end interface
