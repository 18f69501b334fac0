package com.hp.clustermonitor.identification;

import com.hp.clustermonitor.database.ClusterNodeInfo;
import com.hp.clustermonitor.mam.cmxmanager.automation.ClusterQueryList;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.DeviceAssociationObject;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.tools.identification.DeviceIdentificationData;
import com.hp.mx.core.tools.identification.associations.BaseNodeRelationshipHandler;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * ClusterIdentificationAssociationHandler  Association handler that relates cluster member nodes to
 *	their cluster node and builds the cluster container tree from these node-to-cluster associations.
 *
 */
public class ClusterIdentificationAssociationHandler extends BaseNodeRelationshipHandler
{

 	/** Debug traces for this class */
    private static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("CmIdentification");

 	/**
	 *	Code of the node-to-cluster association type.
	 */
	public final static int NODETOCLUSTER = 6;

   /**
    * This is the type string stored in device_associations. Loads compare it ignoring case.
    */
   public static final String ClusterAssociationType = "NodeToCluster";

	private String associationType = "";

 	/**
	 *	The public constructor so an instance of this association handler can be created.
	 */
	public ClusterIdentificationAssociationHandler()
	{
		super();
		DebugOutput.log(myDebug, 10,"ClusterIdentificationAssociationHandler.ClusterIdentificationAssociationHandler()");
	}

	public ClusterIdentificationAssociationHandler(MxNode d) {
		super(d);
	}

   /**
    * Returns false if either tree node is null. Only direct children of the cluster node are
    * searched.
    */
   private boolean doesMemberTreeNodeExist(DefaultMutableTreeNode memberTreeNode, DefaultMutableTreeNode clusterTreeNode)  {
      if ((memberTreeNode==null) || (clusterTreeNode==null))   {
         return false;
      }
      int nMemberTreeCount = clusterTreeNode.getChildCount();
      for (int i = 0; i < nMemberTreeCount; i++) {
         DefaultMutableTreeNode aMemberTreeNode = (DefaultMutableTreeNode) clusterTreeNode.getChildAt(i);
         // Members are compared by their toString text rather than by identity. Two distinct tree
         // nodes with the same label count as a duplicate.
         if ((aMemberTreeNode!=null) && (aMemberTreeNode.toString().equals(memberTreeNode.toString())))   {
            return true;
         }
      }
      return false;
   }

    /**
     * derive a cluster container tree component
     * @param node
     * @param clusterNodeAssoc
     * @param memberNodeAssoc
     */
    private void buildClusterTreeComponent(MxNode node, NodeAssociations clusterNodeAssoc, NodeAssociations memberNodeAssoc)    {
        clusterNodeAssoc.initializeTopologyTree();
        DefaultMutableTreeNode clusterTreeNode = clusterNodeAssoc.getContainerDeviceTree();
        DefaultMutableTreeNode memberTreeNode = memberNodeAssoc.getContainerDeviceTree();
        if (memberTreeNode!=null)   {
            if (clusterTreeNode!=null)   {
                        // A member is attached at most once per cluster tree. Re-running
                        // identification does not grow the tree.
                        if (!doesMemberTreeNodeExist(memberTreeNode, clusterTreeNode)) {
                            // DefaultMutableTreeNode.add removes the member node from any previous
                            // parent before attaching it. A member can therefore sit under only
                            // one cluster tree.
                            clusterTreeNode.add(memberTreeNode);
                            clusterNodeAssoc.setContainerDeviceTree(clusterTreeNode);
                            DebugOutput.log(myDebug, 0, "ClusterIdentificationAssociationHandler::buildClusterTreeComponent(): add member to cluster tree\n" +
                                    "Device           = " + node.getDeviceNameStandard() + "\n" +
                                    "Device IP        = " + node.getWorkingAddress() + "\n"  +
                    "Cluster DevKey   = " + clusterNodeAssoc.getDeviceKey() + "\n" +
                    "Member Devkey    = " + memberNodeAssoc.getDeviceKey());
                        }
                        else    {
                            DebugOutput.log(myDebug, 0, "ClusterIdentificationAssociationHandler::buildClusterTreeComponent(): member ALREADY EXISTS in cluster tree\n" +
                                    "Device           = " + node.getDeviceNameStandard() + "\n" +
                                    "Device IP        = " + node.getWorkingAddress() + "\n"  +
                                    "Cluster DevKey   = " + clusterNodeAssoc.getDeviceKey() + "\n" +
                                    "Member Devkey    = " + memberNodeAssoc.getDeviceKey());
                        }
            }
            else    {
                DebugOutput.log(myDebug, 0, "ClusterIdentificationAssociationHandler::buildClusterTreeComponent(): ClusterTreeNode == null\n" +
                                    "Device           = " + node.getDeviceNameStandard() + "\n" +
                                    "Device IP        = " + node.getWorkingAddress() + "\n"  +
                                    "Cluster DevKey   = " + clusterNodeAssoc.getDeviceKey() + "\n" +
                                    "Member Devkey    = " + memberNodeAssoc.getDeviceKey());
            }
        }
        else    {
            DebugOutput.log(myDebug, 0, "ClusterIdentificationAssociationHandler::buildClusterTreeComponent(): memberTreenode == null\n" +
                                    "Device           = " + node.getDeviceNameStandard() + "\n" +
                                    "Device IP        = " + node.getWorkingAddress() + "\n"  +
                                    "Cluster DevKey   = " + clusterNodeAssoc.getDeviceKey() + "\n" +
                                    "Member Devkey    = " + memberNodeAssoc.getDeviceKey());
        }
    }
	/**
	 * Determines the relations between cluster nodes and their cluster, marks the cluster device
	 * and associates its member nodes with it.
	 *
	 * @param dev The device being identified.
	 * @param idInfo The identification data of the device.
	 */
public void getAssociationData(MxNode dev, DeviceIdentificationData idInfo)	{
    boolean result= true, clusterormember=true;
    int clusterResult=1;
    MxNode myWorkerDevice=dev;
    ClusterIdentification clusterIdent=null;

    ClusterNodeInfo clusterNode=null;
    Vector clusterNodeList=null;
    Enumeration theEnum=null;
    int deviceKey;
    Vector clusterVector;
    ClusterQueryList cList;
    GenericEvent e;
    NodeAssociations NodeAssoc=null;

 	try	{
         clusterIdent = new ClusterIdentification();
         clusterResult = clusterIdent.isaCluster(myWorkerDevice);
         // A non-zero result from isaCluster means the device is not itself the cluster. It may
         // still be a member, and in that case the rest of the work is done on the cluster device
         // that isaClusterMember resolved.
         if (clusterResult != ClusterIdentification.CLUSTER_YES) {
             if (clusterIdent.isaClusterMember(myWorkerDevice)==ClusterIdentification.MEMBER_YES)   {
                 myWorkerDevice = clusterIdent.getClusterDev();
             }
             else   {
                 clusterormember = false;
             }
         }
         // When the device is neither a cluster nor a member, nothing is changed and no event is
         // fired.
         if (clusterormember) {
             // The device type is only rewritten when it differs, which avoids a redundant
             // modifyNode call. It is set first: identifyCluster attaches the monitors of a Cluster.
             if (myWorkerDevice.getDeviceType().equals("Cluster") == false)   {
                 myWorkerDevice.setDeviceType("Cluster");
                 try    {
                     MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), myWorkerDevice, false);
                 } catch (MxException mxExc)   {
                     myDebug.exception(mxExc);
                 }
             }
             result = clusterIdent.identifyCluster();   // does it have a node list.

             if (result)   {
                 // This re-checks the type rather than relying on the branch above. If the earlier
                 // modifyNode failed, the in-memory type was still set, so this block runs anyway.
                 if (myWorkerDevice.getDeviceType().equals("Cluster")) {
                     setSubType(myWorkerDevice, clusterIdent.getClusterTypeString());
                     try    {
                         MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), myWorkerDevice, false);
                     } catch (MxException mxExc)   {
                         myDebug.exception(mxExc);
                     }
                 // for this node (Cluster root), clean up existing
                 // associations before they are rebuilt
                 cleanUpAssociationData(myWorkerDevice);
                 NodeAssociationsManager NodeAssManager = NodeAssociationsManager.getDefaultManager();
                 NodeAssoc = NodeAssManager.getNodeAssociations(myWorkerDevice.getDeviceKey());
                 if (NodeAssoc==null)   {
                     NodeAssoc = new NodeAssociations(myWorkerDevice.getDeviceKey());
                 }

                 //       put the relationship with Cluster here
                 clusterNodeList = clusterIdent.getNodeList();
                 if (clusterNodeList != null) {
                     theEnum = clusterNodeList.elements();
                     while (theEnum.hasMoreElements()) {
                         NodeAssociations madNodeAssoc = null;
                         clusterNode = (ClusterNodeInfo) theEnum.nextElement();
                         deviceKey = clusterNode.getNodeDeviceKey();
                         // The cluster's own node list can contain the cluster device. Associating
                         // it with itself would make it its own parent.
                         if (deviceKey != myWorkerDevice.getDeviceKey()) // skip the cluster node itself
                         {
                             // if the node relationship is already there then don't re-add it
                             try {
                                 // A member already pointing at this cluster is skipped. Otherwise
                                 // its tree node would be added and persisted a second time.
                                 if (NodeAssManager.getAssociatedDeviceKey(deviceKey, ClusterAssociationType) != myWorkerDevice.getDeviceKey()) {
                                     NodeAssoc.setTheAssociation(deviceKey, myWorkerDevice.getDeviceKey(), ClusterAssociationType, false);
                                     // The member's associations come from the inherited
                                     // relationship manager, while the cluster's come from the
                                     // default manager. Both objects are updated so each side is
                                     // persisted.
                                     madNodeAssoc = myNodeRelationshipManager.getNodeAssociations(deviceKey);
                                     madNodeAssoc.setTheAssociation(deviceKey,myWorkerDevice.getDeviceKey(), ClusterAssociationType, false);
                                     madNodeAssoc.setInContainer(true);
                                     madNodeAssoc.setParent(NodeAssoc.getDeviceKey());
                                     // The member's topology tree is initialised before
                                     // buildClusterTreeComponent, which needs a non-null member
                                     // tree node to attach under the cluster.
                                     madNodeAssoc.initializeTopologyTree();
                                     // This logs the device being identified, not the cluster
                                     // device, when the two differ.
                                     buildClusterTreeComponent(dev,NodeAssoc,madNodeAssoc);
                                     NodeAssManager.update(NodeAssoc);
                                     NodeAssManager.update(madNodeAssoc);
                                 }
                             } catch (Exception e2)   // failures for a single member are ignored
                             {
                             }
                         }
                     }
                 }
                 // update the cluster tree (cluster view)
                 clusterVector = new Vector();
                 clusterVector.addElement(myWorkerDevice.getDeviceName());
                 // The event is fired even when the node list was null, so the cluster view is
                 // always refreshed for a recognised cluster.
                 cList = new ClusterQueryList(clusterVector, -1, 0, false, true);
                 e = new GenericEvent(cList, "compaq.clustermonitor.QueryUpdate");
                 e.setData(cList);
                 InterconnectEngine.maEngine.fireEvent(e);
                     DebugOutput.log(myDebug, 20, "Cluster Identification - sent Cluster List Update event for device = " + myWorkerDevice.getDeviceName());
                 }
             }
       }  // end isaCluster
 	}
    catch (Exception ex) {
        // Any failure after the cluster is recognised is only logged here. Associations already
        // removed by cleanUpAssociationData are then not rebuilt until the next identification
        // pass.
        DebugOutput.log(myDebug, 0,"ClusterIdentifyComp.determineOutputState: Device " + myWorkerDevice.getDeviceName() +
            " Exception " + ex);

        ex.printStackTrace();
    }
}


	private void setSubType(MxNode dev, String subtype)	{
        try {
            dev.addDeviceSubType(subtype);
        } catch (Exception e)	{
            DebugOutput.log(myDebug,2,"ClusterIdentificationAssociation - setProductSubType failed for " + dev.getDeviceName()+ " error: " + e );
            // When the first attempt fails, the subtype is persisted in the mapper and then
            // retried. A second failure is only logged, and the device keeps its existing
            // subtypes.
            try {
                NodeSubTypeMapper.getDefaultMapper().addPersistedMap(subtype);
                dev.addDeviceSubType(subtype);
            }
            catch (Exception e2) 	{
                DebugOutput.log(myDebug,2,"ClusterIdentificationAssociation - define and setProductSubType failed for "
                + dev.getDeviceName()+ " error: " + e2);
            }
        }
	}

	/**
	 *	Loads the node-to-cluster associations of the node from the database and rebuilds
	 *	the cluster container tree for them.
	 *
	 * @param node The object to get the association information
	 *
	 * @return The associations of the node.
	 */
	public NodeAssociations loadAssociationDataFromDb(MxNode node)	{
		boolean bAssociationFound = false;
		Statement sqlStatement = null;
		Connection sqlConnection = null;
		ResultSet sqlResultSet = null;
		int nodeDBKey = 0;

        nodeDBKey = node.getDeviceKey();
		// The second argument is passed as true. The returned associations object is given back
		// even when the query fails or finds nothing.
		NodeAssociations aNodeAssociations =  myNodeRelationshipManager.getNodeAssociations(nodeDBKey,true);


		try
		{
			myDebug.fine("WbemClusterHandler::loadAssociationDataFrom Db(): for node =" + nodeDBKey );
			sqlConnection = DatabaseManager.getDefaultDatabase().getConnection("ClusterIdentificationAssociationHandler.loadAssociationDataFromDb");
			sqlStatement = sqlConnection.createStatement();
			// Rows are matched on either key, so this node may be the member (key 1) or the
			// cluster (key 2) of an association.
			sqlResultSet = sqlStatement.executeQuery("select * from device_associations where devicekey1=" + nodeDBKey + " or devicekey2=" + nodeDBKey);
			int deviceKey1 = -1;
			int deviceKey2 = -1;
			String strAssociationType = null;

			while (sqlResultSet.next())
			{
				deviceKey1 = sqlResultSet.getInt(1);
				deviceKey2 = sqlResultSet.getInt(2);
				// Column 3 is trimmed before comparing, because the stored type may be padded.
				strAssociationType = sqlResultSet.getString(3).trim();

			if (strAssociationType.equalsIgnoreCase(ClusterAssociationType))
			{
					// the member side of the association must be a server
                    MxNode nodeFromDeviceKey1 = null;

                    // Key 1 is the member side. It is only loaded from the controller when it is
                    // not the node given.
                    if (deviceKey1 == nodeDBKey)
                    {
                        nodeFromDeviceKey1 = node;
                    }
                    else
                    {
                        try
                        {
                            nodeFromDeviceKey1 = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(deviceKey1);
                        } catch (MxUndefinedNodeException ex)
                        {
                             // An unknown member device causes the row to be ignored rather than
                             // failing the whole load.
                             nodeFromDeviceKey1 = null;
                        }
                    }

                    // Only server members are linked. Rows whose member has any other type are
                    // skipped entirely.
                    if (nodeFromDeviceKey1 != null &&
                        nodeFromDeviceKey1.getDeviceType().equals("Server"))
                    {
                        bAssociationFound = true;

						// This node is the member: it is placed in the cluster's container and
						// attached to the cluster's tree.
						if (nodeDBKey == deviceKey1)
						{
							aNodeAssociations.setInContainer(true);
							aNodeAssociations.setParent(deviceKey2);
							aNodeAssociations.initializeTopologyTree();
							aNodeAssociations.setTheAssociation(deviceKey1, deviceKey2, ClusterAssociationType, false);
							NodeAssociations clusterNodeAssoc = myNodeRelationshipManager.getNodeAssociations(deviceKey2);
							buildClusterTreeComponent(node,clusterNodeAssoc,aNodeAssociations);
							myNodeRelationshipManager.update(aNodeAssociations);
							myNodeRelationshipManager.update(clusterNodeAssoc);
						}
						else
						{
							// This node is the cluster: only its own association is recorded.
							// Member tree nodes are added when each member is loaded.
							aNodeAssociations.initializeTopologyTree();
							aNodeAssociations.setTheAssociation(deviceKey1, deviceKey2, ClusterAssociationType, false);
							myNodeRelationshipManager.update(aNodeAssociations);
						}
                    }
			}
			}
			// References are cleared after closing so the finally block does not release them
			// twice.
			sqlResultSet.close();
			sqlStatement.close();
			sqlResultSet = null;
			sqlStatement = null;
		}
		catch (SQLException sqlException)
		{
			myDebug.fine("WbemHPComplexHandler::loadAssociationDataFrom Db(): SQL Exception for node = " + nodeDBKey + ":\n\t" + sqlException);
		}
	finally {
		// The connection is always released here, including after an SQL error, when the statement
		// and result set are still open.
		myNodeRelationshipManager.releaseConnections(sqlConnection, sqlStatement, sqlResultSet);
	}

		return aNodeAssociations;
	}

    /**
     * Removes all node-to-cluster associations of the device.
     * @param d
     */
    public void cleanUpAssociationData(MxNode d)   {
        try {
            NodeAssociationsManager myNodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
            myNodeAssociationsManager.deleteBothEntriesForThisDeviceAndAssocType(d.getDeviceKey(),ClusterAssociationType);
        } catch (NodeAssociationsPersistenceException nape)  {
            // ignored
        }

    }


	 /**
		 * Sets the association type that this handler identifies.
		 *
		 * @param associationType	Sets the association type that this handler identifies.
		 */
		 public void setAssociationType(String associationType)
		 {
		 	this.associationType = associationType;
		 }

	 /**
		  * Returns the text to display in a list for the association type; this handler provides none.
		  *
		  * @param associationType type code string to look at
		  * @param language display language
		  *
		  * @return An empty string.
		  */
		  public String getUIStringToDisplayInList(String associationType, String language)
		  {
			  return "";
		  }

		 /**
		   * Tells whether the association type should be shown in a list; every type is accepted.
		   *
		   * @param associationType	type code string to look at
		   *
		   * @return true
		   */
		   public boolean shouldBeInList(String associationType)
		   {
			   return true;
		   }



	/**
		 * Build a basic container tree placing the server node1 under the cluster node2.
		 *
		 * @param myAssoc The associations of the member node
		 * @param node1 The member node
		 * @param node2 The cluster node
		 *
		 * @return The given associations.
		 */
		 public NodeAssociations buildContainerTree(NodeAssociations myAssoc, MxNode node1,MxNode node2)
		 {
         DeviceAssociationObject dao;
         Iterator iter = myAssoc.getAssociations().iterator();

         while (iter.hasNext()) {
            dao = (DeviceAssociationObject)iter.next();
            // This uses startsWith, so any type prefixed with NodeToCluster also matches.
            if  (dao.getAssociationType().startsWith(ClusterAssociationType))    {
                if (node1!=null)    {
                    if (node1.getDeviceType().equals("Server"))    {
                        myAssoc.setInContainer(true);
                        // node2 must not be null once node1 is a server; otherwise a
                        // NullPointerException is thrown.
                        myAssoc.setParent(node2.getDeviceKey());
                        myAssoc.initializeTopologyTree();
                        // get the tree structure to add this node as a leaf node
                        NodeAssociations clusterNodeAssoc = myNodeRelationshipManager.getNodeAssociations(node2.getDeviceKey());
                        buildClusterTreeComponent(node1,clusterNodeAssoc,myAssoc);
                        // Only the cluster side is persisted here. The member associations are
                        // returned to the caller unsaved.
                        myNodeRelationshipManager.update(clusterNodeAssoc);
                    }
                }
            }
         }
      return myAssoc;
		 }

}
