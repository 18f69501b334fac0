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
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class handles associations of a node and a complex in the database.
 * 
 */
public class WbemHPComplexHandler extends BaseNodeRelationshipHandler {

    /**
     * object to log messages to.
     */
    private static DebugSubsystem debugOut = new DebugSubsystem( WbemHPComplexHandler.class );

    private String m_associationType = "";

    /**
     * Constructor.
     */
    public WbemHPComplexHandler() {
        super( );
    }

    /**
     * Constructor.
     */
    public WbemHPComplexHandler( MxNode aNode ) {
        super( aNode );
    }

    /**
     * This method deletes all association table entries and container tree entries associated with this device in the
     * MX database.
     */
    private void cleanUpAssociationDataUnconditionally( MxNode theNode ) {
        try {
            NodeAssociationsManager oNodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
            oNodeAssociationsManager.deleteBothEntriesForThisDeviceAndAssocType(
                    theNode.getDeviceKey(), "NodeToComplex" );
        } catch ( NodeAssociationsPersistenceException ex ) {
            DebugOutput.log( debugOut, 20, new StringBuffer(
                    "\nWbemHPComplexHandler::cleanUpAssociationDataUnconditionally() - NodeAssociationsPersistenceException\n\tnode name  = " )
                    .append( theNode.getDeviceNameStandard() ).append( "\n\tnode IP    = " ).append(
                            theNode.getWorkingAddress() ).append( "\n\n" ).toString() );
        }
    } // end cleanUpAssociationDataUnconditionally

    /**
     * This method deletes all association table entries and container tree entries associated with this device in the
     * MX database.
     */
    public void cleanUpAssociationData( MxNode theNode ) {
        cleanUpAssociationDataUnconditionally( theNode );
    } // end cleanUpAssociationData

    /**
     * This method ensures that all preconditions for creating an association to a complex object with this node have
     * been met. The preconditions are that the Node should be nPar or vPar. and WBEM protocol should be installed on
     * the node.
     */
    private boolean areAllPreconditionsMet( MxNode theNode ) {
        List nodeSubTypeList = theNode.getDeviceSubTypes();
        String strNameSpace = null;

        // precondition 1: node should be vPar or nPar
        if( !nodeSubTypeList.contains( NodeSubTypeMapper.NPAR_SUBTYPE.toString() )
                && !nodeSubTypeList.contains( NodeSubTypeMapper.VPAR_SUBTYPE.toString() ) ) {
            // Only this precondition clears stored NodeToComplex rows; the later failures leave
            // any existing association in place, so a node that loses its nPar or vPar subtype is
            // cleaned up but one that merely loses WBEM is not.
            cleanUpAssociationDataUnconditionally( theNode );
            DebugOutput.log( debugOut, 20, new StringBuffer(
                    "\nWbemHPComplexHandler::areAllPrecontidionsMet(): info\n\tnode does not have nPar or vPar subtype\n\tnode name  = " )
                    .append( theNode.getDeviceNameStandard() ).append( "\n\tnode IP    = " ).append(
                            theNode.getWorkingAddress() ).append( "\n\n" ).toString() );
            return false;
        }

        // precondition 2: WBEM Protocol should not be disabled globally.
        String wbemEnabled = GlobalSettings.getProperty( "wbemEnableState", "enabled" );
        if( !wbemEnabled.equals( "enabled" ) ) {
            DebugOutput.log( debugOut, 20, new StringBuffer(
                    "\nWbemHPComplexHandler::areAllPrecontidionsMet() - info\n\tWBEM Protocol Detection is disabled globally\n\tnode name  = " )
                    .append( theNode.getDeviceNameStandard() ).append( "\n\tnode IP    = " ).append(
                            theNode.getWorkingAddress() ).append( "\n\n" ).toString() );
            return false;
        }

        // precondition 3: node must be addressable
        String ipAddress = theNode.getWorkingAddress();
        if( ipAddress == null ) {
            DebugOutput.log( debugOut, 20, new StringBuffer(
                    "\nWbemHPComplexHandler::areAllPrecontidionsMet() - info\nnode is non-addressable: \n\tnode name  = " )
                    .append( theNode.getDeviceNameStandard() ).append( "\n\tnode IP    = " ).append(
                            theNode.getWorkingAddress() ).append( "\n\n" ).toString() );
            return false;
        }

        // precondition 4: node has WBEM protocol installed
        if( !theNode.getIsProtocolSupported( MgmtProtoType_t.WBEM_PROTO ) ) {
            DebugOutput.log( debugOut, 20, new StringBuffer(
                    "\nWbemHPComplexHandler::areAllPrecontidionsMet() - info\nnode does not have WBEM agent installed\n\tnode name  = " )
                    .append( theNode.getDeviceNameStandard() ).append( "\n\tnode IP    = " ).append(
                            theNode.getWorkingAddress() ).append( "\n\n" ).toString() );

            return false;
        }

        return true;
    } // end areAllPrecondiotnsMet

    private boolean doesMemberTreeNodeExist( DefaultMutableTreeNode newMemberTreeNode,
            DefaultMutableTreeNode originalComplexTreeNode ) {

        if( ( newMemberTreeNode == null ) || ( originalComplexTreeNode == null ) ) {
            return false;
        }

        int nMemberTreeCount = originalComplexTreeNode.getChildCount();
        for( int i = 0; i < nMemberTreeCount; i++ ) {
            DefaultMutableTreeNode aMemberTreeNode = ( DefaultMutableTreeNode )originalComplexTreeNode
                    .getChildAt( i );
            if( aMemberTreeNode != null ) {
                // Children are matched by their display string, not by identity, so a rebuilt
                // member tree with the same label counts as already present and is not added
                // twice.
                if( aMemberTreeNode.toString().equals( newMemberTreeNode.toString() ) ) {
                    // base node member already exists in complex tree
                    // therefore do NOT add it a second time.
                    return true;
                }
            }
        }
        return false;
    } // end doesMemberTreeNodeExists

    /**
     * This method from memberNodeAssoc takes the member tree node and adds it to complexNodeAssoc
     */
    private void buildComplexTree( MxNode theNode, NodeAssociations complexNodeAssoc,
            NodeAssociations memberNodeAssoc ) {

        // get Member tree node assoc
        DefaultMutableTreeNode complexTreeNode = complexNodeAssoc.getContainerDeviceTree();
        DefaultMutableTreeNode memberTreeNode = memberNodeAssoc.getContainerDeviceTree();
        // add member tree to complex
        if( ( memberTreeNode != null ) && ( complexTreeNode != null ) ) {
            if( doesMemberTreeNodeExist( memberTreeNode, complexTreeNode ) == false ) {
                // Adding moves the member tree under the complex; a DefaultMutableTreeNode has one
                // parent, so it is detached from any earlier parent.
                complexTreeNode.add( memberTreeNode );
                complexNodeAssoc.setContainerDeviceTree( complexTreeNode );
            }
        }
    }

    /**
     * This method takes information about the node passed and determines whether an association should exist for this
     * node and a complex.
     */
    public void getAssociationData( MxNode theNode, DeviceIdentificationData idInfo ) {

        AtomicBoolean bCleanUpAssociation = new AtomicBoolean();
        //
        // FOR TEST ONLY
        //
        if( theNode.getDeviceNameStandard().indexOf( "colt21c" ) > -1 ) {
            bCleanUpAssociation.set( false ); // set to false for production check in!
        }

        if( !areAllPreconditionsMet( theNode ) )
            return;

        WbemHPComplexMain aWbemHPComplexMain = new WbemHPComplexMain();
        NodeAssociations complexNodeAssoc = null;

        // The complex algorithms set the flag when the node's old association is to be cleaned up.
        complexNodeAssoc = aWbemHPComplexMain.associateNodeToHPComplex( theNode, bCleanUpAssociation );
        // theNode is a member of complexNodeAssoc
        if( complexNodeAssoc != null
                && ( !theNode.getDeviceSubTypes().contains( NodeSubTypeMapper.VPAR_SUBTYPE.toString() ) ) ) {

            // create db entry for theNode'to complexNodeAssoc relationship
            // make sure the parent node is NOT already a complex
            if( theNode.getDeviceType().compareToIgnoreCase( "Complex" ) != 0 ) {
                myNodeRelationships.setTheAssociation( theNode.getDeviceKey(), complexNodeAssoc.getDeviceKey(),
                        "NodeToComplex", false );
            }

            if( !theNode.getDeviceSubTypes().contains( NodeSubTypeMapper.VPAR_SUBTYPE.toString() ) ) {
                // create container tree
                myNodeRelationships.setInContainer( true );
                myNodeRelationships.setParent( complexNodeAssoc.getDeviceKey() );
                // Parent and in-container flag must be set before the tree is initialized, so the
                // tree is built under the complex key.
                myNodeRelationships.initializeTopologyTree();
                myNodeRelationshipManager.update( myNodeRelationships );
                // The member is cached first, then attached to the complex tree, then the complex
                // is cached, so both cache entries carry the updated trees.
                buildComplexTree( theNode, complexNodeAssoc, myNodeRelationships );
                myNodeRelationshipManager.update( complexNodeAssoc );
            }
        } else {
            // remove this association if it was discovered to be invalid.

            if( bCleanUpAssociation.get() ) {
                cleanUpAssociationDataUnconditionally( theNode );
            }
        }

    }

    /**
     * This method loads the node-to-complex associations of the node passed from the database and rebuilds the
     * container trees.
     */
    public NodeAssociations loadAssociationDataFromDb( MxNode theNode ) {

        boolean bAssociationFound = false;
        Statement sqlStatement = null;
        Connection sqlConnection = null;
        ResultSet sqlResultSet = null;
        int nodeDBKey = theNode.getDeviceKey();
        NodeAssociations aNodeAssociations = myNodeRelationshipManager.getNodeAssociations( nodeDBKey, true );

        try // get a connection
        {
            // load the initial container tree manually
            // query the database for any node to node association
            DebugOutput.log( debugOut, 20, new StringBuffer(
                    "WbemHPComplexHandler::loadAssociationDataFrom Db(): for node =" ).append( nodeDBKey )
                    .toString() );
            sqlConnection = DatabaseManager.getDefaultDatabase().getConnection(
                    "WbemHPComplexHandler.loadAssociationDataFromDb" );
            sqlStatement = sqlConnection.createStatement();

            // Matches rows where the node is on either side, so the same query serves when the
            // node is a member (key 1) and when it is the complex (key 2).
            String sqlQuery = new StringBuffer( "select * from device_associations where devicekey1=" ).append(
                    nodeDBKey ).append( " or devicekey2=" ).append( nodeDBKey ).toString();

            sqlResultSet = sqlStatement.executeQuery( sqlQuery );

            int nDeviceKey1 = -1;
            int nDeviceKey2 = -1;
            String strAssociationType = null;

            while( sqlResultSet.next() ) {
                nDeviceKey1 = sqlResultSet.getInt( 1 );
                nDeviceKey2 = sqlResultSet.getInt( 2 );
                // Column 3 is assumed to be non-null; a null association type would throw
                // NullPointerException, which is not caught here.
                strAssociationType = sqlResultSet.getString( 3 ).trim();
                if( strAssociationType.equalsIgnoreCase( "NodeToComplex" ) ) {
                    // get nodeFromDeviceKey1
                    MxNode nodeFromDeviceKey1 = null;
                    // Avoids a controller lookup when the member is the node being loaded; an
                    // undefined node is skipped rather than aborting the loop.
                    if( nDeviceKey1 == nodeDBKey ) {
                        nodeFromDeviceKey1 = theNode;
                    } else {
                        try {
                            nodeFromDeviceKey1 = MxNodeController.getDefaultControllerNoEx()
                                    .getReadOnlyNodeObject( nDeviceKey1 );
                        } catch( MxUndefinedNodeException ex ) {
                            nodeFromDeviceKey1 = null;
                        }
                    }
                    if( nodeFromDeviceKey1 != null ) {
                        // Rows count only when the key-1 side is of type Server; other member
                        // types are ignored.
                        if( nodeFromDeviceKey1.getDeviceType().equals( "Server" ) ) {
                            bAssociationFound = true;
                            // Node is the member: it becomes contained in the complex at key 2,
                            // and its tree is attached under the complex tree.
                            if( nodeDBKey == nDeviceKey1 ) {
                                aNodeAssociations.setInContainer( true );
                                aNodeAssociations.setParent( nDeviceKey2 );
                                aNodeAssociations.initializeTopologyTree();
                                aNodeAssociations.setTheAssociation( nDeviceKey1, nDeviceKey2,
                                        "NodeToComplex", false );
                                NodeAssociations complexNodeAssoc = myNodeRelationshipManager
                                        .getNodeAssociations( nDeviceKey2 );
                                // at node case: get the existing cached member node and add it to the newly created
                                // complex node tree.
                                buildComplexTree( theNode, complexNodeAssoc, aNodeAssociations );

                                // now update the member and complex node association tree (not the association table)
                                myNodeRelationshipManager.update( aNodeAssociations );
                                myNodeRelationshipManager.update( complexNodeAssoc );
                            } else {
                                // this node is the complex; the member is device key 1
                                aNodeAssociations.initializeTopologyTree();
                                aNodeAssociations.setTheAssociation( nDeviceKey1, nDeviceKey2,
                                        "NodeToComplex", false );

                                // at complex now add the existing member node to the complex tree
                                NodeAssociations nParNodeAssoc = myNodeRelationshipManager
                                        .getNodeAssociations( nDeviceKey1 );
                                buildComplexTree( theNode, aNodeAssociations, nParNodeAssoc );

                                // now update both the complex and the member node cache
                                myNodeRelationshipManager.update( aNodeAssociations );
                                myNodeRelationshipManager.update( nParNodeAssoc );
                            } // end addeding nPAR member node

                        } // end Server
                    } // end not null
                } // end assocType
            } // end while GetNext

            // free resources
            sqlResultSet.close();
            sqlStatement.close();
            sqlResultSet = null;
            sqlStatement = null;
        } catch( SQLException sqlException ) {
            DebugOutput.log( debugOut, 20, new StringBuffer(
                    "WbemHPComplexHandler::loadAssociationDataFrom Db(): SQL Exception for node = " )
                    .append( nodeDBKey ).append( ":\n\t" ).append( sqlException ).toString() );
        } finally {
            // Called on every path, including after an SQLException, with whatever was left open;
            // on success the result set and statement are already closed and set to null, so only
            // the connection is passed.
            myNodeRelationshipManager.releaseConnections( sqlConnection, sqlStatement, sqlResultSet );
        }
        // Returned even when no row matched or a query failed, in which case it holds only what
        // the manager supplied.
        return aNodeAssociations;
    }

    public void setAssociationType( String strAssociationType ) {
        m_associationType = strAssociationType;
    }

    /**
     * Returns a UI string to display in the list.
     * 
     * @return an empty string
     */
    public String getUIStringToDisplayInList( String associationType, String language ) {
        return "";
    }

    public boolean shouldBeInList( String associationType ) {
        return true;
    }

    public com.hp.mx.core.nodemanager.NodeAssociations buildContainerTree(
            com.hp.mx.core.nodemanager.NodeAssociations myAssoc, com.hp.mx.core.nodemanager.MxNode myNode,
            com.hp.mx.core.nodemanager.MxNode associatedNode ) {

        // Returns the given associations unchanged; trees for this type are built in
        // getAssociationData and loadAssociationDataFromDb instead.
        return myAssoc;

    }
} // end class
