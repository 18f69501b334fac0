package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;

import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;

/**
 * This class is responsible for finding MX Node that are a member of a Service Guard cluster
 */

public class WbemHPServiceGuard implements AnyWbemClusterAlgorithmIfc {

    /**
     * object to log messages to.
     */
    private static DebugSubsystem debugOut = new DebugSubsystem( WbemHPServiceGuard.class );

    private String m_strClusterName = null;
    private String m_strClusterStatus = null;

    /**
     * WbemServiceGuard Constructor.
     */
    public WbemHPServiceGuard() {
        m_strClusterName = null;
        m_strClusterStatus = null;
    }

    private String getClusterNodeNameAndStatus( Enumeration enumCIMInstance ) {
        // use the first element of the enumeration
        if( !enumCIMInstance.hasMoreElements() ) {
            return null; // no instance of the class on this node.
        }
        CIMInstance aCIMInstance = ( CIMInstance )enumCIMInstance.nextElement();
        if( aCIMInstance == null ) {
            return null; // node does NOT support this namespace.
        }
        // get the cluster name that associates a collection of cluster member nodes
        CIMProperty aCIMProperty = aCIMInstance.getProperty( "Name" );
        CIMValue aCIMValue = aCIMProperty.getValue();
        String strClusterName = aCIMValue.toString();
        // The status is recorded only when a name was read; otherwise the earlier status value is
        // kept.
        if( strClusterName != null ) {
            // get the cluster status
            aCIMProperty = aCIMInstance.getProperty( "Status" );
            m_strClusterStatus = aCIMProperty.getValue().toString();
        }
        return strClusterName;
    }

    private boolean isThisMemberNode( MxNode theNode, Enumeration enumCIMInstance,
            QueryRemoteWBEMNode aQueryRemoteWBEMNode ) {
        CIMInstance aCIMInstance = ( CIMInstance )enumCIMInstance.nextElement();
        if( aCIMInstance == null ) {
            return false;
        }
        // get the path of the member node
        CIMProperty aCIMProperty = aCIMInstance.getProperty( "SameElement" );
        try {
            // get the "SameElement" value
            CIMValue aCIMValue = aCIMProperty.getValue();
            CIMObjectPath aCIMObjectPath = ( CIMObjectPath )aCIMValue.getValue();
            // The returned reference lacks a namespace, so the one being queried is set before
            // fetching the member instance.
            aCIMObjectPath.setNameSpace( aQueryRemoteWBEMNode.getWBEMNameSpace() );
            // now get the name of the node that is a member of this namespace
            aCIMInstance = aQueryRemoteWBEMNode.getCIMClientHandle().getInstance( aCIMObjectPath, false, false,
                    false, null );
            aCIMProperty = aCIMInstance.getProperty( "Name" );
            aCIMValue = aCIMProperty.getValue();
            // extract the node name from the cim property
            String strNameValue = aCIMValue.toString();
            // Now see if this node is a member of the cluster
            if( strNameValue.compareToIgnoreCase( theNode.getDeviceNameStandard() ) != 0 ) {
                if( strNameValue.compareToIgnoreCase( theNode.getIPAddress( 0 ) ) != 0 ) {
                    // the member name might lack the domain qualification,
                    // so check whether the device name contains it
                    strNameValue = strNameValue.toLowerCase();
                    String strDeviceName = theNode.getDeviceNameStandard().toLowerCase();
                    if( strDeviceName.indexOf( strNameValue ) <= -1 ) {
                        return false;
                    }
                }
            }
        } catch( NullPointerException nex ) {
            return false;
        } catch( CIMException cimex ) {
            return false;
        }

        return true;
    }

    /**
     * Returns 0 when there is no Serviceguard class or cluster name, and 2 when a named cluster
     * instance exists; the cluster name and status fields are set as a side effect.
     */
    public int isNodeThisClusterType( MxNode theNode, QueryRemoteWBEMNode aQueryRemoteWBEMNode ) {
        Enumeration enumCIMInstance = aQueryRemoteWBEMNode.getCIMInstance( "HP_SGCluster" );
        // null means the class is not available on the node

        if( enumCIMInstance == null ) {
            return 0; // not this cluster type
        }
        // now go through the return enumeration and extract name and status
        m_strClusterName = getClusterNodeNameAndStatus( enumCIMInstance );
        if( m_strClusterName == null ) {
            return 0; // there is no name (on the wbem instance) ergo this is not a cluster
        }
        return 2; // definitely this cluster type
    }

    /**
     * Return the clustername of the theNode.
     * 
     * @return a String object that is the clustername of the associated node
     */

    public String getClusterName() {
        return m_strClusterName;
    }

    /**
     * Return the clusterType of the theNode
     * 
     * @return a String that describes the cluster type ("HP Serviceguard")
     */
    public String getClusterType() {
        return "HP Serviceguard";
    }

    /**
     * Return the ClusterStatus of the theNode This method is vendor/version specific for cluster nodes an object of the
     * subject.
     * 
     * @return a String that describes the cluster status
     */

    public String getClusterStatus() {
        return m_strClusterStatus;
    }
}
