package com.hp.clustermonitor.portal.nodeResource;

import java.util.Vector;

/**
  *  Stores a list of CMX resources and their associated
  * internal names.  This list is generated to look similar
  * to the cluster display of the clusters resources.
  **/
public class CmxList {

    private String szNodeName = new String();         // Name of the node this list reports on
    private String szDisplayName = new String();        // Name of this node as it appears in the cluster display.
    private Vector vCMXNames = new Vector();            // Stores all of the CMX Names
    private Vector vInternalNames = new Vector();       // Stores the internal names associated with a companion list
                                                      // of CMX names...
                                                      
    private String szIP = new String();
                       
    public CmxList ( String name, String IP, String dName )
    {
        // The two name lists are filled separately and nothing here keeps them the same length;
        // index i of one is meant to pair with index i of the other, so add to both in step.
        szNodeName = name;
        szIP = IP;
        szDisplayName = dName;
        
    }
    
    public String getNodeName ()
    {
        return szNodeName;
    }
    
    public String getDisplayNodeName()
    {
        return szDisplayName;
    }
    
    public Vector getCMXNames()
    {
       // Returns the live Vector, not a copy, so callers that modify it change this list.
       return vCMXNames;
    }
    
    public Vector getInternalNames()
    {
        return vInternalNames;
    }
    
    public String getCMXName( int i )
    {
       // Throws ArrayIndexOutOfBoundsException for an index past the end; the cast fails if a
       // non-String was added through the returned Vector.
       return (String)vCMXNames.get(i);
    }
    
    public String getInternalName( int i )
    {
       return (String)vInternalNames.get(i);
    }
    
    public void addCMXName ( String name )
    {
        vCMXNames.addElement(name);
    }

    public void addInternalName ( String name )
    {
        vInternalNames.addElement( name );
    }
    
    public void setNodeIP ( String ip )
    {
        szIP = ip;
    }
    
    public String getNodeIP ()
    {
        return szIP;
    }
}
