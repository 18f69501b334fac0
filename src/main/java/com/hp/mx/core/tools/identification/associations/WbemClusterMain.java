package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.wmiproxymanager.CIMOMMRO;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxStatusMapping;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Identifies the cluster type of a node by running the cluster algorithms listed
 * in the database, in the order of their sequence, and associates the node to its
 * cluster node.
 */
public class WbemClusterMain 
{
    /**
     * debug output instance
     */
    private static DebugSubsystem debugOut = new DebugSubsystem(WbemClusterMain.class);



    /**
     * maintain a list of algorithms specified by the sequence in the database
     */
    private static Vector  m_algorithmRunBySequenceList = null;

    /**
     * algorithms are instantisted through reflection
     */
    private       Vector  m_algorithmTypesInstanceList = null;


    /**
     * Constructor
     */
    public WbemClusterMain()
    {
        initializeMemberVariables();
    }


    /**
     * Clears the static sequence list as well. Constructing any instance forces the next load to
     * read the database again for all instances.
     */
    private void initializeMemberVariables()
    {
        synchronized (WbemClusterMain.class)
        {
            m_algorithmRunBySequenceList = null;
        }
        m_algorithmTypesInstanceList = null;
    }



    /**
     * This gets the list of algorithms set by the sequence in the db. That is the
     * first element on the list, will be executed first. It does not check for uniqueness,
     * do it by the db specs. Although it will not crash.
     */
    private void getWbemClusterAlgorithmsRunBySequenceList()
    {
        WbemAlgorithmsFromDB    aWbemClusterAlgorithms = null;
        Vector                  algorithmsListFromDB  = WbemAlgorithmsFromDB.getAllWBEMAlgoritmsFromDB("WbemClusterAlgorithms");
        Enumeration             wbemClusterAlgorithmsEnum = null;


        // Builds a new list before filling it. Callers hold the class lock, so another instance
        // does not see the partly filled list.
        m_algorithmRunBySequenceList = new Vector();
        wbemClusterAlgorithmsEnum = algorithmsListFromDB.elements();
        while (  wbemClusterAlgorithmsEnum.hasMoreElements())
        {
            aWbemClusterAlgorithms = (WbemAlgorithmsFromDB) wbemClusterAlgorithmsEnum.nextElement();

            boolean hasInserted                 = false;
            // The size is taken before the scan, and the scan stops as soon as an insert happens,
            // so the list cannot grow while it is being walked.
            int     algorithmRunSequenceListSize = m_algorithmRunBySequenceList.size();
            int     index                        = 0;

            try
            {
                // This is an insertion sort on sequence. Only a strictly higher sequence goes
                // after the new entry, so equal sequences keep their database order. For example,
                // sequences 2, 1, 2 in that order end up as 1, 2, 2, with the two 2s in their
                // original order.
                while ( (!hasInserted) && (index < algorithmRunSequenceListSize))
                {
                    WbemAlgorithmsFromDB oneAlgorithm = null;

                    oneAlgorithm = (WbemAlgorithmsFromDB)m_algorithmRunBySequenceList.elementAt(index);
                    int sequenceFromDB   = aWbemClusterAlgorithms.getSequence();
                    int sequenceFromRunList = oneAlgorithm.getSequence();

                    // insert before the first algorithm with a higher sequence
                    if (  sequenceFromRunList > sequenceFromDB)
                    {
                        m_algorithmRunBySequenceList.insertElementAt( aWbemClusterAlgorithms , index);
                        hasInserted = true;
                    }
                    index++;
                }
                // No higher sequence was found, so the entry is appended at the end.
                if (  !hasInserted)
                    m_algorithmRunBySequenceList.insertElementAt( aWbemClusterAlgorithms , algorithmRunSequenceListSize);
            }
            catch (Exception e)
            {
                // A failure drops only this entry; the rest are still sorted.
                DebugOutput.log(debugOut, 20,"WbemClusterMain::getWbemClusterAlgorithmsRunBySequenceList(): exception "+e);
            }
        }
    }


    /**
     * Now using the sorted list that got from getWbemClusterAlgorithmsRunBySequenceList()
     * create an instantiation of it and stores the whole list of instantiations of the
     * algorithms.
     */
    private void instantiateAllWbemClusterAlgorithms()
    {
        WbemAlgorithmsFromDB    aWbemClusterAlgorithms = null;
        Enumeration             wbemClusterAlgorithmsEnum = null;
        AnyWbemClusterAlgorithmIfc algorithmInstance = null;
        String                  algorithmClassName = null;
        Class                   algorithmClassObject = null;

        m_algorithmTypesInstanceList = new Vector();
        wbemClusterAlgorithmsEnum = m_algorithmRunBySequenceList.elements();
        // The try is inside the loop, so a class that fails to load or cast is skipped and the
        // later algorithms are still instantiated.
        while (  wbemClusterAlgorithmsEnum.hasMoreElements())
        {
            try
            {
                DebugOutput.log(debugOut, 20,"WbemClusterMain::instaniateAllWbemClusterAlgorithms(): Getting algorithm class objects from names");
                aWbemClusterAlgorithms= (WbemAlgorithmsFromDB) wbemClusterAlgorithmsEnum.nextElement();
                if ( aWbemClusterAlgorithms != null)
                {
                    // Surrounding whitespace from the database value is removed before the class
                    // lookup. The class must have a public no-argument constructor and must
                    // implement AnyWbemClusterAlgorithmIfc.
                    algorithmClassName = aWbemClusterAlgorithms.getAlgorithmClassName().trim();
                    algorithmClassObject= Class.forName(algorithmClassName);
                    algorithmInstance = (AnyWbemClusterAlgorithmIfc) algorithmClassObject.newInstance();
                    m_algorithmTypesInstanceList.addElement(  algorithmInstance);
                }
            }
            catch (Exception e)
            {
                DebugOutput.log(debugOut, 20,"WbemClusterMain::instaniateAllWbemClusterAlgorithms(): exception "+e);
            }
        }
    }




    /**
     * Loads and instantiates all the cluster algorithms
     */
    private synchronized void loadAllWbemClusterAlgorithms()
    {
        synchronized (WbemClusterMain.class)
        {
            // A list that is present but empty triggers another database read, so an empty table is
            // read again on each call.
            if (((  m_algorithmRunBySequenceList == null) || ( m_algorithmRunBySequenceList.isEmpty() ) ) )
            {
                // The algorithms are sorted in sequence to be run specified in this list
                getWbemClusterAlgorithmsRunBySequenceList();
            }
            // Always runs, even when the list was not re-read. The instance list is replaced each
            // time, so every call gets fresh algorithm objects.
            instantiateAllWbemClusterAlgorithms();
        }
    }



    /**
     *
     * This method will change the node type to Cluster and, for Serviceguard clusters,
     * set the OS name depending on the OS of the member nodes
     *
     * @param clusterNode
     * @param strClusterType
     * @param memberOSType
     */
    private void changeNodeTypeToCluster ( 
            MxNode clusterNode,
            String strClusterType,
            String memberOSType )
    {
        // if it is already a cluster of this type nothing needs to be set to the node
        if ((!clusterNode.getDeviceType().equals ("Cluster"))
            ||  (!clusterNode.getDeviceSubType().equals(strClusterType) ))
        {
            clusterNode.setDeviceType("Cluster");
            clusterNode.addDeviceSubType(strClusterType);
            // Only Serviceguard clusters get an OS name. If a member's OS is known but is neither
            // HP-UX nor Linux, the OS name is left unchanged.
            if ( strClusterType.compareToIgnoreCase ( "HP Serviceguard" ) == 0 )
            {
                ResourceBundle resourceBundle = ResourceBundle.getBundle("com.hp.clustermonitor.identification.ServiceguardIdentification", Locale.getDefault());

                if ( memberOSType != null )
                {
                    if ( memberOSType.equalsIgnoreCase ( "HPUX" ) ||
                         memberOSType.equalsIgnoreCase ( "HP-UX" ) )
                    {
                        clusterNode.setOSNameStr ( resourceBundle.getString ( "HPServiceGuard" ) );
                    }
                    else if ( memberOSType.equalsIgnoreCase ( "LINUX" ) )
                    {
                        // the cluster has members of LINUX
                        clusterNode.setOSNameStr ( resourceBundle.getString ( "HPServiceGuard4Linux" ) );
                    }
                }
                else
                {
                    // user friendly name added just in case we do not know the type of OS
                    clusterNode.setOSNameStr ( resourceBundle.getString ( "HPServiceGuardUnknown" ) );
                }
            }

            // we know this node is a cluster for sure
            clusterNode.setClientAttribute ("isThisACluster", "yes");

            try
            {
                // Uses a new transaction for each change. A failure is only logged, and the
                // changed node object is still used by the caller.
                MxNodeController.getDefaultControllerNoEx().modifyNode( new MxCoreTransaction(), clusterNode, false);
            }
            catch (MxException aMxException)
            {
                DebugOutput.log(debugOut, 20,
                    "WbemClusterMain::changeNodeTypeToCluster(): exception "+aMxException);
            }
       }
    }



    /**
     * This will attempt to get the cluster node from the database again if a duplicate
     * exception was thrown in createClusterNode ( this could happen due to timing )
     *
     * @param strClusterName
     * @param memberNode
     */
    private MxNode attemptToGetClusterNodeAgain ( String strClusterName, MxNode memberNode )
    {
        MxNode clusterNode = null;

        try
        {
            // Covers the case where a concurrent add created the same cluster name first.
            // memberNode is not used here.
            clusterNode = MxNodeController.getDefaultController().getNodeByNodeOrHostName(strClusterName);
            return clusterNode;
        }
        catch ( MxUndefinedNodeException e )
        {
            DebugOutput.log(debugOut, 20,
                "WbemClusterMain::attemptToGetClusterNodeAgain(): - cannot find cluster node from DB.");
            return null;
        }
        catch (MxObjectPersistenceException ex)
        {
            debugOut.error("WbemClusterMain::attemptToGetClusterNodeAgain - exception " + ex );
            return null;
        }
        catch (MxInvalidNodeNameException ex)
        {
            debugOut.error("WbemClusterMain::attemptToGetClusterNodeAgain - exception " + ex );
            return null;
        }
    }


    /**
     *
     *  Creates the cluster node in the database. There may be a possible risk of getting
     *  MxDuplicateNodeException when the node is being added twice at the same time, then
     *  the node is read from the database again.
     *
     *  Returns null if the node could not be created.
     * */
    private MxNode createClusterNode ( String strClusterName, MxNode memberNode )
    {
        MxNode clusterNode = new MxNode();

        /**
         *    set the name and add protocol to this node, it is set to be a 
         *    WbemClient and later on the calling class should change it to
         *    a cluster instead of WBEM Client
         */
        try
        {
            clusterNode.setName ( new MxNodeName ( strClusterName ) );
            // The node is created as a WBEM client. The caller turns it into a cluster afterwards.
            clusterNode.addProtocolSupport ( MgmtProtoType_t.WBEM_PROTO, 
            "1.0" );
        }
        catch ( MxInvalidObjectNameException ex )
        {
            DebugOutput.log(debugOut, 20,
                "WbemClusterMain::associateNodeToCluster(): - bad syntax on cluster node name.");
            return null;
        }

        // go ahead and add the node to the database
        try
        {
            MxNodeController.getDefaultController().addNode( new MxCoreTransaction(), clusterNode);
            // The node is read back after it is added, so the caller gets the stored node with its
            // device key rather than the local object.
            clusterNode = MxNodeController.getDefaultController().getNodeByNodeOrHostName(strClusterName);
        }
        catch (MxUndefinedNodeException ex)
        {
            debugOut.error("WbemClusterNode::createClusterNode - cannot find cluster node from DB " + strClusterName);
            debugOut.exception (ex);
        }
        catch (MxInvalidIPAddressException ex)
        {
            debugOut.error("WbemClusterNode::createClusterNode - bad name for cluster node " + strClusterName);
            debugOut.exception (ex);
            return null;
        }
        catch (MxInvalidNodeNameException ex)
        {
            debugOut.error("WbemClusterNode::createClusterNode - bad name for cluster node " + strClusterName);
            debugOut.exception (ex);
            return null;
        }
        catch (MxDuplicateNodeException ex)
        {
            debugOut.error("WbemClusterNode::createClusterNode - bad name for cluster node " + strClusterName);
            debugOut.exception (ex);

            clusterNode = attemptToGetClusterNodeAgain(strClusterName, memberNode);
            return clusterNode;
        }
        catch (MxObjectPersistenceException ex)
        {
            debugOut.error("WbemClusterNode::createClusterNode - bad name for cluster node " + strClusterName);
            debugOut.exception (ex);
            return null;
        }
        catch (MxInvalidTransactionException ex)
        {
            debugOut.error("WbemClusterNode::createClusterNode - bad name for cluster node " + strClusterName);
            debugOut.exception (ex);
            return null;
        }

        return clusterNode;
    }



    /**
     * This will return the cluster node based on the name from the member node. If the
     * node does not exist, then it will call method createClusterNode () to create
     * a new one.
     *
     * @param strClusterName
     * @param strClusterType
     * @param memberOSType
     * @param memberNode
     */
    private MxNode getClusterNode ( String strClusterName, String strClusterType, String memberOSType, MxNode memberNode)
    {
        MxNode clusterNode = null;

        try
        {
            // A cluster node that already exists is returned as it is, without being retyped. Only
            // a newly created node is changed to type Cluster.
            clusterNode = MxNodeController.getDefaultController().getNodeByNodeOrHostName(strClusterName);
        }
        catch ( MxUndefinedNodeException e)
        {
            DebugOutput.log(debugOut, 20,
                "WbemClusterMain::associateNodeToCluster(): - cannot find cluster node from DB.");

            // node was not found, create a new one
            clusterNode = createClusterNode ( strClusterName, memberNode );
            if ( clusterNode != null )
                changeNodeTypeToCluster ( clusterNode, strClusterType, memberOSType);
        }
        catch (MxObjectPersistenceException ex)
        {
            debugOut.error("WbemClusterMain::getClusterNode - exception " + ex );
        }
        catch (MxInvalidNodeNameException ex)
        {
            debugOut.error("WbemClusterMain::getClusterNode - exception " + ex );
        }
        return clusterNode;
    }




    /**
     *
     * update the cluster monitor status based on the status of the cluster
     *
     * @param strClusterStatus
     * @param clusterNode
     */
    private void updateClusterMonitorStatus(String strClusterStatus, MxNode clusterNode)
    {
        // add cluster monitor with status
        NodeStatus nodeStatus = null;

        try
        {
            nodeStatus = new NodeStatus ( clusterNode.getDeviceKey() );
            DeviceStatusSource clusterMonitorStatusSrc = null;
            
            // Resets the node's status values so that the cluster monitor source is the only entry
            // before the update.
            clusterMonitorStatusSrc = NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource (
                "compaq.hmma.CLUSTER_MONITOR" );
            nodeStatus.getStatusValues().clear();
            nodeStatus.getStatusValues().put(
                clusterMonitorStatusSrc,
                DeviceStatusType.fetchDeviceStatusType(strClusterStatus));

            // finally update the cluster monitor
            NodeStatusManager.getDefaultManager().update(nodeStatus);
        }
        catch (Exception ex)
        {
            debugOut.error("WbemClusterMain::updateClusterMonitorStatus - exception " + ex );
        }
    }


    /**
     * 
     * remove the old association setup
     * 
     * @param node
     */
    private void deleteOldAssociationData(MxNode node)
    {
        // A node that is already a cluster keeps its NodeToCluster associations, so the links from
        // its members are not removed.
        if ( node.getDeviceType().compareToIgnoreCase("Cluster" ) == 0 )
            return;

        try
        {
            NodeAssociationsManager oNodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
            oNodeAssociationsManager.deleteBothEntriesForThisDeviceAndAssocType(node.getDeviceKey(), 
                "NodeToCluster");
        }
        catch ( NodeAssociationsPersistenceException ex )
        {
            debugOut.error ( "WbemClusterHandler::cleanUpAssociation() - NodeAssociationsPersistenceException occured" );
        }
    }



    /**
     *
     * Description:
     * Associates the member node to its cluster node, creating the cluster node if
     * needed, and updates the status of the cluster from its MRO.
     *
     */
    private NodeAssociations associateNodeToCluster( 
        MxNode node,
        String strClusterName,
        String strClusterType,
        QueryRemoteWBEMNode aQueryRemoteWBEMNode )
    {
        NodeAssociations clusterNodeAssoc = null;

        // This will clean up the old association if there are any. good safeguard.
        deleteOldAssociationData(node);

        // Let's get the cluster node that already exists from the database or create it
        MxNode clusterNode = getClusterNode ( strClusterName, strClusterType, node.getOSType(), node );
        if ( clusterNode == null )
            return null;

        // a Serviceguard cluster gets WBEM protocol support and no snooze time
        if ( strClusterType.compareToIgnoreCase ( "HP Serviceguard" ) == 0 )
        {
            // This repeats a change that may already have been applied to a newly created node. It
            // is needed because an existing Serviceguard node found by name has not passed through
            // changeNodeTypeToCluster.
            clusterNode.addProtocolSupport(MgmtProtoType_t.WBEM_PROTO, "1.0");
            clusterNode.setSnoozeTime( 0 );
            try
            {
                MxNodeController.getDefaultControllerNoEx().modifyNode( new MxCoreTransaction(), clusterNode, false);
            }
            catch ( MxException oops)
            {
            }
        }


        // Setup cluster relationship for any proxy client
        int nClusterDeviceKey = clusterNode.getDeviceKey();
        int nNodeDeviceKey = node.getDeviceKey();
        NodeAssociationsManager nodeAssocMgr = null;
        try
        {
            nodeAssocMgr    = NodeAssociationsManager.getDefaultManager();
        }
        catch ( NodeAssociationsPersistenceException e)
        {
            debugOut.error ("WbemClusterMain::associateNodeToCluster - exception = " + e );
            return null;
        }

        try
        {
            // The association is written only when it points somewhere else, so a correct existing
            // link is left alone and the method returns null for it.
            if (  nodeAssocMgr.getAssociatedDeviceKey(nNodeDeviceKey, "NodeToCluster") !=   nClusterDeviceKey )
            {
                // Extends the cluster's existing association set, or starts a new one if none
                // exists.
                clusterNodeAssoc = nodeAssocMgr.getNodeAssociations (nClusterDeviceKey);
                if ( clusterNodeAssoc == null )
                    clusterNodeAssoc = new NodeAssociations(nClusterDeviceKey);
                clusterNodeAssoc.initializeTopologyTree();
                clusterNodeAssoc.setTheAssociation(
                    nNodeDeviceKey,
                    nClusterDeviceKey,
                    "NodeToCluster", false);
                nodeAssocMgr.update( clusterNodeAssoc);
            }
        }
        catch (Exception oops)
        {
        }


        // now see if you can get the MRO status from this guy
        // get the CIM handle
        WbemMroForContainers mroForCluster = new WbemMroForContainers ( clusterNode, node, strClusterType);
        CIMOMMRO aClusterMRO = mroForCluster.updateContainerNodeMROs ( aQueryRemoteWBEMNode );

        // Without a cluster MRO the status is not changed, but the association result is still
        // returned.
        if ( aClusterMRO == null )
            return clusterNodeAssoc;

        MxStatusMapping aStatusMapping = new MxStatusMapping();
        // One normalized status string drives both the database status and the cluster monitor
        // entry, so the two stay consistent.
        String strClusterStatus = aStatusMapping.getNormalizedStatus (aClusterMRO, aQueryRemoteWBEMNode.getCIMClientHandle());

        MxStatusMapping.updateDatabaseStatus( strClusterStatus, clusterNode );

        // update the cluster monitor status
        updateClusterMonitorStatus ( strClusterStatus, clusterNode );

        DebugOutput.log(debugOut, 20,
            "\n" +   "WbemClusterMain::associateNodeToCluster() - cluster status" +
            "\n\t" + "status         = " + strClusterStatus +
            "\n\t" + "cluster name   = " + clusterNode.getDeviceNameStandard() +
            "\n\t" + "cluster IP     = " + clusterNode.getWorkingAddress() +
            "\n\t" + "member name    = " + node.getDeviceNameStandard() +
            "\n\t" + "member IP      = " + node.getWorkingAddress() + "\n \n" );

        return clusterNodeAssoc;
    }



    /**
     *
     * Runs the cluster algorithms on the node until one of them finds its cluster type,
     * then either changes the node to a cluster or associates it to its cluster node.
     *
     * @param node
     * @param aQueryRemoteWBEMNode
     */
    public NodeAssociations associateNodeToClusterType( MxNode node, QueryRemoteWBEMNode aQueryRemoteWBEMNode)
    {
        boolean bFound = false;
        NodeAssociations clusterNodeAssoc = null;

        // Reloads the instances on every call. The sorted list is kept in a static field and read
        // from the database only while it is null or empty, so all instances share it once it is
        // filled.
        loadAllWbemClusterAlgorithms();

        // check the registered algorithms in the database if any exist
        if ( m_algorithmTypesInstanceList.isEmpty() )
        {
            DebugOutput.log(debugOut, 20,
                "WbemClusterMain::isAssociateClusterTypeFound(): - no algorithms found in DB.");
            return null;
        }

        // iterate through each algorithm until the cluster type is found
        Enumeration algorithmTypesInstanceListEnum = m_algorithmTypesInstanceList.elements();
        // Stops at the first algorithm that returns 1 or 2, so an earlier algorithm in sequence
        // order takes precedence. Any result other than 1, 2 or 100 means no match, and the next
        // algorithm is tried. If nothing matches, null is returned.
        while ((!bFound) &&
               (algorithmTypesInstanceListEnum.hasMoreElements()))
        {
            AnyWbemClusterAlgorithmIfc anyAlgorithm = (AnyWbemClusterAlgorithmIfc) algorithmTypesInstanceListEnum.nextElement();
            int nResult = anyAlgorithm.isNodeThisClusterType( node, aQueryRemoteWBEMNode);

            // if the node happens to be a cluster node itself, then just exit, no association is necessary
            if ( nResult == 100 )
                return null;
            else if ( nResult == 1 )
            {
                // found the cluster type, go ahead and change this node to a cluster
                bFound = true;
                // A result of 1 means this node is itself the cluster. It is retyped in place, and
                // no association object is returned, so the result is null.
                changeNodeTypeToCluster ( node, anyAlgorithm.getClusterType(), node.getOSType() );
            }
            else if ( nResult == 2 )
            {
                // found the cluster type that is associated to this node
                bFound = true;
                // A result of 2 means the node is a member. The association may still be null if
                // the cluster node could not be obtained, or if the association already pointed to
                // this cluster.
                clusterNodeAssoc = associateNodeToCluster( node, anyAlgorithm.getClusterName(), anyAlgorithm.getClusterType(), aQueryRemoteWBEMNode );
            }
        }
        return clusterNodeAssoc;
    }
}
