/*
 * Holds one cluster's display name, short name, address and type profile, plus a list of CmxList
 * entries, one for each added node. The constructors derive the short name from the display name.
 */
package com.hp.clustermonitor.portal.nodeResource;

import com.hp.clustermonitor.mam.mammanager.profiles.ClusterTypeProfile;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

public class NodeList {

    private String szClusterName = new String();        // Short Name of this cluster
    private String szDisplayName = new String();        // Display name of this cluster
    private String szIP = new String();                 // IP address of this cluster
    private ClusterTypeProfile clustypeprof;          // Type profile of this cluster
    
    private Vector vNodes = new Vector();               // Collection of CmxList
                                                 
    
    /**
     * Shared static debug channel for the "CmUIMon" subsystem.
     */
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIMon");
                         
    /**
      *  Constructor
     **/
    public NodeList ( String clusterName, String IP, String RealName )
    {
        // After the display name is parsed, the short name is replaced by RealName.
        this(clusterName, "" );
        szClusterName = RealName;
    }
    
    public NodeList ( String clusterName )
    {
        this( clusterName, "" );
    }
    
    public NodeList ( String clusterName, String IP )
    {
        szDisplayName = clusterName;
        szIP = IP;
        
        // Extract the name: the part before " (" if present
        int x = szDisplayName.indexOf('(');
        // The short name stops two characters before the '('. Example: "alpha (primary)" has '('
        // at index 6, giving "alpha". With no '(' or a leading '(', the whole name is kept.
        if ( x > 0 )
            szClusterName = szDisplayName.substring( 0, x -1 );
        else
            szClusterName = szDisplayName;
    }
    
    public String getDisplayName()
    {
        return szDisplayName;
    }

    public String getClusterName()
    {
        return szClusterName;
    }

    public void setClusterIP( String IP )
    {
        szIP = IP;
    }
    
    public String getClusterIP()
    {
        return szIP;
    }
    
    public void setClusterName( String name )
    {
        szClusterName = name;
    }
    
    /**
      *  Returns the CmxList entries for the nodes of this cluster.
    **/
    
    public Vector getNodes()
    {
        // Returns the live Vector, so changes made by callers alter this cluster's node list.
        return vNodes;
    }               
    
    public Object getNode( int i )
    {
        return vNodes.get(i);
    }               
    
    /**
     * Each call appends a new CmxList, even when a node with the same name is already present.
     */
    public void addNode( String name, String IP,  String dName  )
    {
        CmxList list = new CmxList( name, IP, dName );
        vNodes.addElement( list );
    }
    
    public void addNode( String name, String dName )
    {
        // The node's address starts out empty.
        addNode( name, "", dName );
    }
    
    public void setType(ClusterTypeProfile x)
    {
    	clustypeprof = x;
    }
    
    /**
     * Null until setType is called.
     */
    public ClusterTypeProfile getType()
    {
    	return clustypeprof;
    }
}
