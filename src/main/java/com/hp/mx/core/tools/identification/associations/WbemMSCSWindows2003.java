/*
 * Classifies a managed node as a Windows 2003 MSCS cluster, a member of one, or neither, using the
 * "MSCluster_ClusterToNode" association references read through the node's WBEM query object.
 * isNodeThisClusterType copies those references into a Vector so they can be walked twice. The
 * first pass reads the Antecedent of the first reference as the cluster name and matches it
 * against the node's device name. The second pass matches the Dependent of every reference as a
 * member name. The cluster name is kept in a field for getClusterName, so that getter reflects the
 * latest classification call that reached the cluster check.
 */
package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Vector;

import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;

public class WbemMSCSWindows2003 
    implements AnyWbemClusterAlgorithmIfc 
{
    /**
     * Debug channel keyed by this class; the class object is resolved once through classForName
     * and then cached in thisClass.
     */
    private static DebugSubsystem debugOut =
	        new DebugSubsystem(WbemMSCSWindows2003.thisClass == null ? (thisClass =
	            classForName("com.hp.mx.core.tools.identification.associations.WbemMSCSWindows2003")) : WbemMSCSWindows2003.thisClass);
	
    public WbemMSCSWindows2003()
    {	
        m_strClusterName   = null;
        m_strClusterStatus = null;
        m_vectorCIMInstance = null;
    }

	// --------------------------------------------------
    // ------ private helper methods ------------------
	// --------------------------------------------------
	private void copyEnumerationOfCIMInstance(Enumeration enumSrc)
	{
		if(enumSrc == null)
			return;

		m_vectorCIMInstance = new Vector();
	    while(enumSrc.hasMoreElements())
	        m_vectorCIMInstance.add(enumSrc.nextElement());
	}
	
	private Enumeration getEnumerationOfCIMInstance()
	{
		if(m_vectorCIMInstance != null && m_vectorCIMInstance.size() > 0)
			return m_vectorCIMInstance.elements();
		
		return null;		
	}

    /**
     * Takes the text between the last double quote before the final character and the final
     * character itself, so a value whose text ends in Name="NODE1" yields NODE1. An absent value
     * gives null, and the NullPointerException catch turns a null property into null too.
     */
    private String findClusterOrMemberName(CIMInstance aCIMInstance,
	        			                   String strPropertyName)
	{
	    CIMProperty aCIMProperty = aCIMInstance.getProperty(strPropertyName);
	    
    	try
    	{
            CIMValue aCIMValue = aCIMProperty.getValue();
    	    if(aCIMValue != null && aCIMValue.getValue() != null)
    	    {   
    	        String strCIMValue = aCIMValue.toString(); 
    	        int nStrLen   = strCIMValue.length();
    	        int nBeginIdx = strCIMValue.lastIndexOf('"', nStrLen - 2);
    	        // When no earlier quote exists, the whole text is returned unchanged; an empty
    	        // string gives lastIndexOf(..., -2) = -1 and passes through the same way.
    	        if(nBeginIdx > -1 && nBeginIdx+1 < nStrLen)
    	            strCIMValue = strCIMValue.substring(nBeginIdx+1, nStrLen-1);
    	        return strCIMValue;
    	   } else
                return null;
    	}
    	catch(NullPointerException nex)
    	{   	    
    	    return null;
    	}
	}
    
    // only the first association is checked for the cluster name
    private boolean isThisClusterNode(MxNode node, Enumeration enumCIMInstance)
    {
        if(enumCIMInstance.hasMoreElements())
        {   
            CIMInstance aCIMInstance = (CIMInstance) enumCIMInstance.nextElement();
            // The name is stored in the field before the match test, so it is kept even when the
            // node turns out not to be the cluster.
            m_strClusterName = findClusterOrMemberName(aCIMInstance,
	            									   "Antecedent");
            
            String strNodeDNSName  = node.getDeviceNameStandard();
            strNodeDNSName  = strNodeDNSName.toLowerCase();
            String strClusterName = m_strClusterName.toLowerCase();
            // Case-insensitive substring test: a device name "clus1.lab" contains the cluster name
            // "CLUS1" and counts as the cluster.
            if(strNodeDNSName.indexOf(strClusterName) != -1)
                return true;
        }
       	
	    return false;
    }

    private boolean isThisMemberNode(MxNode node, Enumeration enumCIMInstance)
    {
        // Any reference whose Dependent name occurs, ignoring case, inside the node's device name
        // makes the node a member; the first reference is included because the caller passes a
        // fresh enumeration.
        while(enumCIMInstance.hasMoreElements())
        {   
            CIMInstance aCIMInstance = (CIMInstance) enumCIMInstance.nextElement();
            String strMemberName = findClusterOrMemberName(aCIMInstance,
										            	   "Dependent");
            
            String strNodeDNSName  = node.getDeviceNameStandard();
            strNodeDNSName  = strNodeDNSName.toLowerCase();
            strMemberName = strMemberName.toLowerCase();
            if(strNodeDNSName.indexOf(strMemberName) != -1)
                return true;
        }
	    return false;
    }
    
 
	// --------------------------------------------------
    // ------ Interface methods  ------------------
	// --------------------------------------------------
    public int isNodeThisClusterType(MxNode node, QueryRemoteWBEMNode aQueryRemoteWBEMNode)
    {
        // Returns 0 for neither, 1 for the cluster itself and 2 for a member; the cluster test
        // runs first, so a node matching both is reported as 1.
        Enumeration enumAssociation = aQueryRemoteWBEMNode.getAssociationReferences("MSCluster_ClusterToNode");
        if(enumAssociation == null)
            return 0;
        
        copyEnumerationOfCIMInstance(enumAssociation);
        
        // This returns null when the copy is empty, and then the node is neither kind.
        enumAssociation = getEnumerationOfCIMInstance();
        if(enumAssociation == null)
            return 0;
	    if(isThisClusterNode(node, enumAssociation))
		{
		    System.out.println("(Windows2003 Cluster Node) - cluster = " + node.getDeviceNameStandard() +
		            			"  IP = " + node.getIPAddress(0));
		    return 1; // cluster node
		}

        // A new enumeration is required because isThisClusterNode already consumed the first
        // element of the previous one.
        enumAssociation = getEnumerationOfCIMInstance();
		if(isThisMemberNode(node, enumAssociation))
		{
		    System.out.println("(Windows2003 Cluster Member) - member = " + node.getDeviceNameStandard() +
		            			"  IP = " + node.getIPAddress(0) + " to cluster = " + m_strClusterName);
		    return 2; // cluster member
		}
        
        return 0;
    }

    public String getClusterName()
    {
        return m_strClusterName;
    }
    
    public String getClusterType()
    {
        return "MSCS";
    }
    
    public String getClusterStatus()
    {
        return m_strClusterStatus;
    }

    //////////////////////////////
    //
    // Member data
    //
    //////////////////////////////
	private String m_strClusterName;
	private String m_strClusterStatus;
	/**
	 * Snapshot of the latest association references, which lets getEnumerationOfCIMInstance hand
	 * out repeated enumerations over the same elements.
	 */
	private Vector m_vectorCIMInstance;
	
	static Class thisClass;

    /**
     * Loads a class by name and rethrows ClassNotFoundException as NoClassDefFoundError, so it can
     * be used inside a static initializer.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
