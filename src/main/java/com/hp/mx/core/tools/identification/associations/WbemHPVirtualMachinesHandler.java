package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.tools.identification.DeviceIdentificationData;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class WbemHPVirtualMachinesHandler extends BaseNodeRelationshipHandler 
{
    private static DebugSubsystem debugOut = new DebugSubsystem( WbemHPVirtualMachinesHandler.class ); 

    //================================================
    //             Member Data
    //================================================
	private String m_associationType = "";
	
	//================================================
	//             Member Functions
	//================================================
	//------------------------------------
	// default constructor
	//------------------------------------
	public WbemHPVirtualMachinesHandler()
	{
		m_associationType = "";
	}

	//------------------------------------
	// public constructor
	//------------------------------------
	public WbemHPVirtualMachinesHandler( MxNode theNode )
	{
		super( theNode );//The Node will be used by the parent BaseNodeRelationshipHandler.
		m_associationType = "";
	}

	//************************************
	// Returns true if the node has the HPVM host
	// or vPar monitor subtype.
	//************************************
    private static boolean isHostNode( MxNode node )
    {
        List nodeSubtypeList = node.getDeviceSubTypes();
        
        if( nodeSubtypeList.isEmpty() )
        {
            return false;
        }
        else if( !nodeSubtypeList.contains( NodeSubTypeMapper.HPVMHOST_SUBTYPE.toString() ) && 
                 !nodeSubtypeList.contains( NodeSubTypeMapper.VPARMONITOR_SUBTYPE.toString() ) )
        {
            return false;
        }
        return true;
    }



    public static void cleanUpAssociationDataEx( MxNode theNode, String strAssociationType )
    {
    	/* 
     	* this method will be used by WBEM HPVirtualMachineALgorithms to get rid of non-existing
     	* association data from previous runs, when the cirumstances have changed as in the
     	* following example:
     	* 
     	* first algorithm found that node is a host node and the Association Engine
     	* put the node in the database with vParGuestTovParHost as association type.
     	* Second algorithm finds that the same node is a guest, and then it needs to
     	* get rid of the the previous found association info, with the type vParGuestToHost.
     	*/
        try {
            if (strAssociationType == null || theNode == null) {
                // A null node or type is a no-op, so callers may pass unchecked values without
                // guarding first.
                return;
            }
            NodeAssociationsManager oNodeAssociationsManager = NodeAssociationsManager.getDefaultManager(); 

            // Both rows are deleted, whether this node is stored as the first or the second key,
            // so stale host and guest links for this type disappear together.
            oNodeAssociationsManager.deleteBothEntriesForThisDeviceAndAssocType( theNode.getDeviceKey(), strAssociationType ); // deletes both entries of this node for this type
        } catch (NodeAssociationsPersistenceException ex) {
            // ignored: shouldn't crash the whole thing.
        }
        
    }
    
	
    /**
     * Drops both the HPVM and the vPar association rows for the node, without checking its type or
     * subtypes first.
     */
    private void cleanUpAssociationDataUnconditionally( MxNode theNode )
    {
    	/*
    	 * Node is neither a host nor a guest, possibly
    	 * from a different CIM integration that stored wrong
    	 * Relationship info to be stored in the database...let
    	 * get rid of the bad Relationship data
    	 */
        myNodeRelationshipManager.deleteBothEntriesForThisDeviceAndAssocType( theNode.getDeviceKey(), "HPVMGuestToHPVMHost" );
        myNodeRelationshipManager.deleteBothEntriesForThisDeviceAndAssocType( theNode.getDeviceKey(), "vParGuestTovParHost" );
    }
    
    
    public void cleanUpAssociationData( MxNode theNode )
    {
        // Unknown or Unmanaged nodes carrying an HPVM guest, HPVM host or vPar subtype keep their
        // rows; any other node loses both association types.
        if(    ( theNode.getDeviceType().compareToIgnoreCase("Unknown") == 0    ||
                 theNode.getDeviceType().compareToIgnoreCase("Unmanaged") == 0 )   &&
             !theNode.getDeviceSubTypes().isEmpty()                             &&
             ( theNode.getDeviceSubTypes().contains( NodeSubTypeMapper.HPVMGUEST_SUBTYPE.toString() ) ||
               theNode.getDeviceSubTypes().contains( NodeSubTypeMapper.HPVMHOST_SUBTYPE.toString()  ) || 
               theNode.getDeviceSubTypes().contains( NodeSubTypeMapper.VPAR_SUBTYPE.toString()      )    /* for vPars */ 
             )                                                                      
          ) 
        {
            return; // do nothing, bypass the following unconditional
        }
    	cleanUpAssociationDataUnconditionally( theNode );
    }
   
    /**
     * Returns true only when the node has a virtual machine subtype, WBEM detection is globally
     * enabled, the node has a working address, and WBEM is supported; the checks run in that
     * order.
     */
    private boolean areAllPreconditionsMet( MxNode theNode )
    {
        List nodeSubTypeList = theNode.getDeviceSubTypes();
        String strNameSpace = null;

        // The VPARMONITOR subtype is not accepted here, so a node known only as a vPar monitor is
        // rejected and its rows are cleaned up.
        if( !nodeSubTypeList.contains( NodeSubTypeMapper.HPVMGUEST_SUBTYPE.toString() )      && 
            !nodeSubTypeList.contains( NodeSubTypeMapper.HPVMHOST_SUBTYPE.toString() )       &&
            !nodeSubTypeList.contains( NodeSubTypeMapper.VPAR_SUBTYPE.toString()     )
            ) 
        {//if it is not an HPVM host or guest or a vPar device, there is no need to continue.
        	
        	/*
        	 * Node is neither a host nor a guest, possibly
        	 * from a different CIM integration that stored wrong
        	 * Relationship info to be stored in the database...let
        	 * get rid of the bad Relationship data
        	 */
        	cleanUpAssociationDataUnconditionally( theNode );

            DebugOutput.log( debugOut, 
                             20,
                             new StringBuffer( "\nWbemHPVirtualMachinesHandler::areAllPrecontidionsMet(): info" ).
                             append( "\n\tnode does not have nPar or vPar subtype" ).
                             append( "\n\tnode name  = " ).append( theNode.getDeviceNameStandard() ).
                             append( "\n\tnode IP    = " ).append( theNode.getWorkingAddress() ).append("\n\n").toString()
                           );
            
            return false;
        }
        
        //============================================
        //check if the current state of the WBEM Protocol
        //detection is enabled
        //============================================
        String wbemEnabled =  GlobalSettings.getProperty( "wbemEnableState", "enabled" ); //default to enabled
                 
        if ( ! wbemEnabled.equals( "enabled" ) )
        {
            DebugOutput.log( debugOut, 
                             20,
                             new StringBuffer( "\nWbemHPVirtualMachinesHandler::areAllPrecontidionsMet() - info" ).
                             append( "\n\tWBEM Protocol Detection is disabled globally" ).
                             append( "\n\tnode name  = " ).append( theNode.getDeviceNameStandard() ).
                             append( "\n\tnode IP    = " ).append( theNode.getWorkingAddress() ).append( "\n\n" ).toString()
							);
            return false;
        }
        //==========================================

        String ipAddress = theNode.getWorkingAddress();
        
        //check that the node does not have a null workingAddress
        if( ipAddress == null )
        {   //if so return
            DebugOutput.log( debugOut,
                             20,
                             new StringBuffer( "\nWbemHPVirtualMachinesHandler::areAllPrecontidionsMet() - info" ).
                             append( "\nnode is non-addressable: " ).
                             append("\n\tnode name  = " ).append( theNode.getDeviceNameStandard() ).
                             append( "\n\tnode IP    = " ).append( theNode.getWorkingAddress() ).append( "\n\n" ).toString()
                           );
            return false;
        }


        //check that the node has WBEM agent installed
        if( ! theNode.getIsProtocolSupported( MgmtProtoType_t.WBEM_PROTO ) )
        { //if not, return
            DebugOutput.log( debugOut, 
                    20,
                    new StringBuffer( "\nWbemHPVirtualMachinesHandler::areAllPrecontidionsMet() - info" ).
                    append( "\nnode does not have WBEM agent installed" ).
                    append("\n\tnode name  = " ).append(theNode.getDeviceNameStandard()).
                    append("\n\tnode IP    = " ).append(theNode.getWorkingAddress()).append("\n\n" ).toString()
                  );
            return false;
        }

        return true;
    }



    /* e.g. HPVM_Host
     *           |
     *           ----monitor
     *   or
     * e.g. VPAR_MY_Management_Server
     *           |
     *           ----monitor
    */

    private static boolean doesMemberTreeNodeExist( DefaultMutableTreeNode memberTreeNode,  DefaultMutableTreeNode anyVMHostTypeTreeNode )
    {
        // Children are matched by their toString text, not by identity, so two distinct tree nodes
        // with the same display name count as duplicates.
        if( memberTreeNode == null || anyVMHostTypeTreeNode == null ) return false;
        
        DefaultMutableTreeNode aMemberTreeNode = null;
        
        int nMemberTreeCount = anyVMHostTypeTreeNode.getChildCount();
        for( int i = 0; i < nMemberTreeCount; i++ )
        {
            aMemberTreeNode = (DefaultMutableTreeNode) anyVMHostTypeTreeNode.getChildAt( i );
            if( aMemberTreeNode != null )
            {
                if( aMemberTreeNode.toString().equals( memberTreeNode.toString() ))
                {
                    return true;
                }
            }
        }//end for loop
        return false;
    }//end method
    
    
    /**
     * Adds the guest's tree node under the host's tree node,
     * unless a child with the same name is already there.
     */
    public static void buildVirtualMachineTree( MxNode theNode, NodeAssociations hostNodeAssoc, NodeAssociations guestNodeAssoc )
    {
        // Both trees must already exist; either one being null leaves the host unchanged and
        // nothing is stored.
        DefaultMutableTreeNode hostTreeNode  = hostNodeAssoc.getContainerDeviceTree();
        DefaultMutableTreeNode guestTreeNode = guestNodeAssoc.getContainerDeviceTree();
        
        if( guestTreeNode != null && hostTreeNode != null && !doesMemberTreeNodeExist( guestTreeNode, hostTreeNode ) )
        {
            // Adding a DefaultMutableTreeNode detaches it from any previous parent, so the guest's
            // subtree moves under this host.
            hostTreeNode.add( guestTreeNode );
            // The tree is written back so the association object keeps the modified tree, ready
            // for the caller to persist with update.
            hostNodeAssoc.setContainerDeviceTree( hostTreeNode );
        }
    }//end method
   
    
    /**
     * Entry point for the association engine.
     * Runs the HP virtual machine algorithms on the node and, if a host
     * association is found, stores the node as contained in that host.
     */
    public void getAssociationData( MxNode theNode, DeviceIdentificationData idInfo ) //idInfo is not used!!
    {
        if( !areAllPreconditionsMet( theNode ) )
        {
        	return;
        }
        
        //new HPVirtualMachines Algorithm
        WbemHPVirtualMachinesMain aWbemHPVirtualMachinesMain = new WbemHPVirtualMachinesMain();

        //Find the host
        //-------------
        NodeAssociations hostNodeAssoc = aWbemHPVirtualMachinesMain.associateNodeToHPVirtualMachineType( theNode, myNodeRelationships );
	    //-------------

        if( hostNodeAssoc != null )
        {
            // The node is stored as contained in the returned host; this holds for both the host
            // and the guest result, since both return a host association.
            myNodeRelationships.setInContainer( true );
            myNodeRelationships.setParent(hostNodeAssoc.getDeviceKey());
            // The topology tree is reset before the first update, so the stored row never keeps an
            // old container tree.
            myNodeRelationships.initializeTopologyTree();
            myNodeRelationshipManager.update( myNodeRelationships );
            
            // The guest tree is attached only after the node's row has been saved; the host row is
            // then saved with the new child.
            buildVirtualMachineTree( theNode, hostNodeAssoc, myNodeRelationships );
            
            myNodeRelationshipManager.update( hostNodeAssoc );
        }
        else
        {
            debugOut.error( new StringBuffer( "\n..........................................." )
                                   .append( "\nWbemHPVirtualMachinesHandler::getAssociationData() - leaving fn" )
                                   .append( "\n\thostNodeAssoc == null  WHY? WHY?" )
                                   .append( "\n\tnode name        = " ).append( theNode.getDeviceNameStandard() )
                                   .append( "\n\tnode IP          = " ).append( theNode.getWorkingAddress()     )
                                   .append( "\n...........................................\n\n" )
                                   .toString() 
                          );
        }
    }
    
    //------------------------------------------------------------------------
    //                     Loads Persisted Association Info from the database
    //------------------------------------------------------------------------
    /*
     * This method loads persisted HPVM and vPar association data for a given
     * node from the database and returns the node's associations.
     */
    
    public NodeAssociations loadAssociationDataFromDb( MxNode theNode )
    {
        boolean bAssociationFound = false;
        
        //------------------------------------------------------------------------
        //             LOCAL VAR
        //------------------------------------------------------------------------
        
        Statement sqlStatement = null;
        Connection sqlConnection = null;
        ResultSet sqlResultSet = null;
        int nodeDBKey = theNode.getDeviceKey();
        
        // The second argument forces creation, so the method always has an association object to
        // return, even when no row matches or the query fails.
        NodeAssociations aNodeAssociations = myNodeRelationshipManager.getNodeAssociations( nodeDBKey, true ); //force to create one, if it doesn't exist.
        
        
        //-------------------------------- 
        //           TRY/CATCH/FINALLY
        //--------------------------------
        
        try 
        {
            DebugOutput.log( debugOut,
                    20,
                    new StringBuffer( "WbemHPVirtualMachinesHandler::loadAssociationDataFrom Db()" ).
                    append( ": for node =" ).append( nodeDBKey ).toString()
                  );
          
            sqlConnection = DatabaseManager.getDefaultDatabase().getConnection( "WbemHPVirtualMachinesHandler.loadAssociationDataFromDb" );
            sqlStatement = sqlConnection.createStatement();

	        //finds all associations the given node takes part in. 
    	    sqlResultSet = sqlStatement.executeQuery ( new StringBuffer ( "select * from device_associations where devicekey1=" ).append(nodeDBKey).append(" or devicekey2=").append(nodeDBKey).toString());
            int deviceKey1 = -1, deviceKey2 = -1; 
            String strAssociationType = null;
            
            while ( sqlResultSet.next() )
            {
                deviceKey1 = sqlResultSet.getInt(1);
                deviceKey2 = sqlResultSet.getInt(2);
                // The type column is trimmed and compared ignoring case, so padded or differently
                // cased stored values still match the two known types.
                strAssociationType = sqlResultSet.getString(3).trim();//get the third field which is the association type from the database
                

                
                if( strAssociationType.equalsIgnoreCase( "vParGuestTovParHost" )
                    || 
                    strAssociationType.equalsIgnoreCase( "HPVMGuestToHPVMHost" )
                  )
                {
                    
                    MxNode nodeFromDeviceKey1 = null;
                    
                    // The node already in hand is reused when it is the first key, which avoids a
                    // controller lookup.
                    if( deviceKey1 == nodeDBKey )
                    {
                        nodeFromDeviceKey1 = theNode;
                    }
                    else
                    {
                        try 
                        {
                            nodeFromDeviceKey1 = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject( deviceKey1 );
                        } 
                        catch (MxUndefinedNodeException ex) 
                        {
                            // A first key that no longer names a defined node makes the row
                            // ignored instead of aborting the loop.
                            nodeFromDeviceKey1 = null;
                        }
                    }
                    if( nodeFromDeviceKey1 != null )
                    {
                        String strDevType = nodeFromDeviceKey1.getDeviceType();
                        
                        // Only rows whose first device has type "Server" are applied; the check is
                        // case sensitive.
                        if( strDevType.equals( "Server" ) ) 
                        {
                            bAssociationFound = true;
                            
                            // When this node is the first key it is the contained side: it is
                            // marked in container with the second key as parent, then added to
                            // that device's tree.
                            if( nodeDBKey == deviceKey1 )
                            {
                                aNodeAssociations.setInContainer( true ); //set it in the db as "I Am in Container
                                aNodeAssociations.setParent( deviceKey2 );

                                aNodeAssociations.initializeTopologyTree();

                                if( strAssociationType.equalsIgnoreCase( "vParGuestTovParHost" ) )
                                {
                                    aNodeAssociations.setTheAssociation( deviceKey1, deviceKey2, "vParGuestTovParHost", false );
                                }
                                else if( strAssociationType.equalsIgnoreCase( "HPVMGuestToHPVMHost" ) )
                                {
                                    aNodeAssociations.setTheAssociation( deviceKey1, deviceKey2, "HPVMGuestToHPVMHost", false );
                                }
                                myNodeRelationshipManager.update( aNodeAssociations );
                                
                                // Called without the force flag; the result is dereferenced at
                                // once, so the host's association row must already exist.
                                NodeAssociations hostNodeAssoc = myNodeRelationshipManager.getNodeAssociations( deviceKey2 );

                                hostNodeAssoc.initializeTopologyTree();
                                buildVirtualMachineTree( theNode, hostNodeAssoc, aNodeAssociations );
                                myNodeRelationshipManager.update( hostNodeAssoc );
                            }
                            else
                            {
                                // Otherwise this node is the second key and acts as host: its own
                                // tree is rebuilt and the other device is attached below it.
                                aNodeAssociations.initializeTopologyTree();
                                
                                if( strAssociationType.equalsIgnoreCase( "vParGuestTovParHost" ) )
                                {
                                    aNodeAssociations.setTheAssociation( deviceKey1, deviceKey2, "vParGuestTovParHost", false );
                                }
                                else if( strAssociationType.equalsIgnoreCase( "HPVMGuestToHPVMHost" ) )
                                {
                                    aNodeAssociations.setTheAssociation( deviceKey1, deviceKey2, "HPVMGuestToHPVMHost", false );
                                }
                                NodeAssociations guestNodeAssoc = myNodeRelationshipManager.getNodeAssociations( deviceKey1 );
                                
                                buildVirtualMachineTree( theNode, aNodeAssociations, guestNodeAssoc );
                                myNodeRelationshipManager.update( aNodeAssociations );
                                myNodeRelationshipManager.update( guestNodeAssoc );
                            } 
                        } 
                    }
                }
            }//while end
            
            // On success the handles are closed here and nulled, so the finally block is left to
            // release only the connection.
            sqlResultSet.close();
            sqlStatement.close();
       
            sqlResultSet = null;
            sqlStatement = null;
        } 
        catch ( SQLException sqlException ) 
        {
            // SQL failures are only logged; whatever rows were applied before the failure remain,
            // and the partly filled object is returned.
            DebugOutput.log( debugOut,
                    20,
                    new StringBuffer( "WbemHPVirtualMachinesHandler::loadAssociationDataFrom Db()" ).
                    append( ": SQL Exception for node = " ).append( nodeDBKey ).append( ":" )
                    .append( "\n\t" ).append( sqlException ).toString()
                  );
        } 
        finally 
        {
            myNodeRelationshipManager.releaseConnections( sqlConnection, sqlStatement, sqlResultSet ); 
        }
        return aNodeAssociations;
    }


    

    public void setAssociationType( String associationType )
    {
        m_associationType = associationType;
    }
    

    public String getUIStringToDisplayInList( String associationType, String language )
    {
        String text = "";
        return ( text );
    }


    public boolean shouldBeInList( String associationType )
    {
        return ( true );
    }


    public NodeAssociations buildContainerTree( NodeAssociations myAssoc, MxNode node1, MxNode node2 )
    {
        NodeAssociations temp = myAssoc;
        return ( temp );
    }
}
