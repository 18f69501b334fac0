/*
 * Ensures that a container node (a cluster, virtual machine host or complex) has a management path
 * (MRO) reaching it through the same MAO as one of its member nodes, and adds one when missing.
 * updateContainerNodeMROs first maps the container type to an MRO profile, a WBEM namespace and a
 * WBEM class, then takes the member's MAO from the member's own management paths.
 * isMRODefinedAlready searches the container's MROs for one on that MAO's IP with the same
 * profile. If there is none, the member's MRO supplies credentials, and addMROToContainerNode
 * builds a new MRO whose CS path points at the first instance of the container's WBEM class, then
 * stores it through MpoController. Each controller call runs in its own new MxCoreTransaction.
 */
package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.controllers.MpoController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.wmiproxymanager.CIMOMMAO;
import com.hp.mx.core.wmiproxymanager.CIMOMMRO;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMObjectPath;

public class WbemMroForContainers 
{
    /**
     * Debug channel keyed by this class; the class object is resolved once through classForName
     * and cached in thisClass.
     */
    private static DebugSubsystem debugOut =
	        new DebugSubsystem(WbemMroForContainers.thisClass == null ? (thisClass =
	            classForName("com.hp.mx.core.tools.identification.associations.WbemMroForContainers")) : WbemMroForContainers.thisClass);

    // not used 
    private WbemMroForContainers()
    {
        m_containerMxNode = null;
        m_memberMxNode    = null;
        m_strContainerType = null;
    }
    
    /**
     * All three arguments must be non-null for updateContainerNodeMROs to act; otherwise it
     * returns null. The type string is matched there ignoring case.
     */
    public WbemMroForContainers(MxNode containerNode, MxNode memberNode,
                                    String strContainerType)
    {
        m_containerMxNode = containerNode;
        m_memberMxNode    = memberNode;
        m_strContainerType = strContainerType;        
    }
    
    /**
     * Returns the first container MRO whose MAO IP equals the member MAO's IP, ignoring case, and
     * whose profile list contains strContainerMROType. Returns null when the lookup throws
     * MxException, when the container has no MROs, when a null entry is met, or when nothing
     * matches.
     */
    private CIMOMMRO isMRODefinedAlready(CIMOMMAO memberCIMOMMAO,
                                         String strContainerMROType)
    {
        CIMOMMRO oneMRO = null;
        CIMOMMAO oneMAO = null;
        List containerMROList = null;
        String strContainerMAO_IP = null;
        String strMemberMAO_IP = null;
		
        try
        {
            containerMROList =
                MpoController.getDefaultController().getListofManagementPathsManaging(new MxCoreTransaction(),
                                                                                            m_containerMxNode.getGUID());        
        } catch(MxException e)
        {
			debugOut.error("\nWbemMroForContainers::isMRODefinedAlready - MxException"
					 			+ "\n\tCIMOMMAO IP    = " + memberCIMOMMAO.getIPAddress()
    				     		+ "\n\tMRO profile    = " + strContainerMROType +"\n \n");
            return null;
        }

        if(containerMROList == null || containerMROList.size() == 0)
		{
			DebugOutput.log(debugOut, 20, "\n**********************************************" 
							+ "\nWbemMroForContainers::isMRODefinedAlready - info" +  "\nNo MRO is defined on container (must add):"
					    	+ "\n\tcontainer = " + m_containerMxNode.getDeviceNameStandard()
					    	+ "\n\tMRO profile = " + strContainerMROType
					    	+ "\n\tmember    = " + m_memberMxNode.getDeviceNameStandard() 
					    			+ " (" + m_memberMxNode.getWorkingAddress() +")"  + "\n");       
			return null;
        }

        boolean bIsMROAlreadyDefined = false;
        strMemberMAO_IP = memberCIMOMMAO.getIPAddress();
        Iterator mroIterator = containerMROList.iterator();
        
		DebugOutput.log(debugOut, 20, "\n? ? ? ? ? ? ? ? ? ? ? ? ? ? ? ? ? ? ? ? ? ? ? ? ? ?"
						+ "\nWbemMroForContainers::isMRODefinedAlready - info" 
						+ "\nSearching for an MRO with MAO's (member) IP defined for the container:"
				    	+ "\n\tcontainer = " + m_containerMxNode.getDeviceNameStandard()
				    	+ "\n\tcontainer profile = " + strContainerMROType
				    	+ "\n\tlooking for MAO (member's MAO) IP = " + strMemberMAO_IP +"\n");       
    	
        while(mroIterator.hasNext())
        {
            oneMRO = (CIMOMMRO) mroIterator.next();
            // A null entry ends the search at once with null, even if later entries would match,
            // and the caller then goes on to add a new MRO.
            if(oneMRO == null)
                return null;
            
            oneMAO = (CIMOMMAO) oneMRO.getMao();
            strContainerMAO_IP = oneMAO.getIPAddress();
            // Both tests must hold. An MRO on the same MAO but with profile "Cluster-MSCS" does
            // not satisfy a search for "Cluster-SG", so the loop moves on.
            if((strContainerMAO_IP.compareToIgnoreCase(strMemberMAO_IP) == 0) &&
                ((oneMRO.getProfileList()).contains(strContainerMROType)))
            {
    			DebugOutput.log(debugOut, 20, "\n**********************************************" 
			   			+ "\nWbemMroForContainers::isMRODefinedAlready - info" 
    				    	+ "\nFOUND the MAO IP that we are looking for (no need to add new one):"
				    	+ "\n\tcontainer = " + m_containerMxNode.getDeviceNameStandard()
				    	+ "\n\tcontainer profile = " + strContainerMROType
				    	+ "\n\tmember    = " + m_memberMxNode.getDeviceNameStandard()
				    			+ " (" + m_memberMxNode.getWorkingAddress() +")"
				    	+ "\n\tcontainer MAO IP = member MAO IP = " + strMemberMAO_IP + "\n");       
                bIsMROAlreadyDefined = true;
                break;
            } else
                {
                	DebugOutput.log(debugOut, 20, "\nWbemMroForContainers::isMRODefinedAlready - info"
                						+ "\n\t...got other's member MRO's MAO IP = " + strContainerMAO_IP
                						+ "\n\t  - keep looking for MAO IP = " + strMemberMAO_IP
                						+ "\n\t  - with member MRO's profile = " + strContainerMROType);
                }
        }
        
        if(!bIsMROAlreadyDefined)
        {
        	// oneMRO still holds the last element examined, so it is cleared to make a failed
        	// search return null.
        	oneMRO = null;
			DebugOutput.log(debugOut, 20, "\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~"
						+ "\nWbemMroForContainers::isMRODefinedAlready - info" 
						+ "\nDid not find an MRO with member's MAO IP on the container (must add):"
				    	+ "\n\tcontainer = " + m_containerMxNode.getDeviceNameStandard()
				    	+ "\n\tmember    = " + m_memberMxNode.getDeviceNameStandard() 
				    	+ "\n\tmember's MAO = " + strMemberMAO_IP + "\n");       

        }
        return oneMRO;
    }
    
    /**
     * Returns the MAO of the first member MRO whose namespace is exactly "root/cimv2" or, ignoring
     * case, "root/cimv2/vpar". Unlike getMemberCIMOMMRO it does not accept "root/cimv2/hpvm", so a
     * member reachable only there yields null and updateContainerNodeMROs stops.
     */
    private CIMOMMAO getMemberCIMOMMAO()
    {
        CIMOMMRO oneMRO = null;
        List memberMROList = null;

        try
        {
            memberMROList =  
            	MpoController.getDefaultController().getListofManagementPathsManaging(new MxCoreTransaction(),
                                                                                            m_memberMxNode.getGUID());
        } catch(MxException e)
        {
			debugOut.error("\nWbemMroFrContainers::getMemberCIMOMMAO() - MxException"
				    		+ "\n\tmember node = " + m_memberMxNode.getDeviceNameStandard()
				    		+ "\n\tmember IP   = " + m_memberMxNode.getWorkingAddress()
				    		+ "\n\tmember GUID = " + m_memberMxNode.getGUID() +"\n \n");
           return null;
        }
        
        if(memberMROList == null || memberMROList.size() == 0)
        {
			DebugOutput.log(debugOut, 20, "\nWbemMroFrContainers::getMemberCIMOMMAO() - error"
			    				+ "\nNo MRO is found for:" 
					    		+ "\n\tmember node = " + m_memberMxNode.getDeviceNameStandard()
					    		+ "\n\tmember IP   = " + m_memberMxNode.getWorkingAddress()
					    		+ "\n\tmember GUID = " + m_memberMxNode.getGUID() +"\n \n");
			return null;
        }
	        
        Iterator mroIterator = memberMROList.iterator();
        while(mroIterator.hasNext())
        {
            oneMRO = (CIMOMMRO) mroIterator.next();
            // The "root/cimv2" test is case-sensitive while the vpar test ignores case, so a
            // namespace spelled "ROOT/cimv2" matches neither check.
            if(oneMRO.getNameSpace().equals("root/cimv2")) 
                return (CIMOMMAO) oneMRO.getMao();
            if(oneMRO.getNameSpace().compareToIgnoreCase("root/cimv2/vpar")== 0 )
                return (CIMOMMAO) oneMRO.getMao();
        }
        return null;
    }
    
    /**
     * Same lookup as getMemberCIMOMMAO, but it returns the MRO itself and also accepts
     * "root/cimv2/hpvm"; when several qualify, list order decides which one is returned.
     */
    private CIMOMMRO getMemberCIMOMMRO()
    {
        CIMOMMRO oneMRO = null;
        List memberMROList = null;

        try
        {
            memberMROList =  
            MpoController.getDefaultController().getListofManagementPathsManaging(new MxCoreTransaction(),
                                                                                            m_memberMxNode.getGUID());
        } catch(MxException e)
        {
			debugOut.error("\nWbemMroFrContainers::getMemberCIMOMMRO() - MxException"
					    	+ "\n\tmember node = " + m_memberMxNode.getDeviceNameStandard()
					    	+ "\n\tmember IP   = " + m_memberMxNode.getWorkingAddress()
					    	+ "\n\tmember GUID = " + m_memberMxNode.getGUID() +"\n \n");
           return null;
        }
        
        if(memberMROList == null || memberMROList.size() == 0)
        {
			DebugOutput.log(debugOut, 20, "\nWbemMroFrContainers::getMemberCIMOMMRO() - error"
					        + "\nNo MRO is found for:" 
					    	+ "\n\tmember node = " + m_memberMxNode.getDeviceNameStandard()
					    	+ "\n\tmember IP   = " + m_memberMxNode.getWorkingAddress()
					    	+ "\n\tmember GUID = " + m_memberMxNode.getGUID() +"\n \n");
			return null;
        }
        
        Iterator mroIterator = memberMROList.iterator();
        while(mroIterator.hasNext())
        {
            oneMRO = (CIMOMMRO) mroIterator.next();
            if(oneMRO.getNameSpace().equals("root/cimv2")) 
                return oneMRO;
            if(oneMRO.getNameSpace().compareToIgnoreCase("root/cimv2/vpar")== 0 )
                return oneMRO;
            if(oneMRO.getNameSpace().compareToIgnoreCase("root/cimv2/hpvm")== 0 )
                return oneMRO;
        }
        
        return null;
    }
    
    /**
     * Builds a container MRO that reuses the member's MAO and the member MRO's user name and
     * password, stores it, and returns it. Returns null if strWbemClass has no instance in
     * strNameSpace, in which case addMpo is never reached, or if addMpo throws MxException.
     */
    private CIMOMMRO addMROToContainerNode(CIMOMMAO  memberCIMOMMAO,
		    							   CIMOMMRO  memberCIMOMMRO,
		    							   String    strNameSpace,
		    							   String    strWbemClass,
		    							   String    strContainerMROProfileType,
		    							   QueryRemoteWBEMNode aQueryRemoteWBEMNode)
    {
        // The credential is keyed by the member's device name and the "wbem" type, and it carries
        // the member MRO's user name and password.
        MxCredential mroMxCredential = new MxCredential(m_memberMxNode.getDeviceNameStandard(), "wbem", 
                                                            	memberCIMOMMRO.getNodeCredential().getUsername(),
                												memberCIMOMMRO.getNodeCredential().getPassword());
        
        CIMOMMRO newCIMOMMRO = new CIMOMMRO();
        // The MRO is attached to the container through its LUID, while its access goes through the
        // member's MAO.
        newCIMOMMRO.setNodeLUID(m_containerMxNode.getLUID());
        newCIMOMMRO.setNodeCredential(mroMxCredential);
        newCIMOMMRO.setManagingType(CIMOMMRO.MPO_MANAGE_TYPE_MANAGING);
        newCIMOMMRO.setMao(memberCIMOMMAO);
        newCIMOMMRO.setNameSpace(strNameSpace);
        newCIMOMMRO.addProfile(strContainerMROProfileType);

        // The query object is pointed at strNameSpace before the instance lookup below, for
        // example "root/MSCluster" for an MSCS container, so this call must come first.
        aQueryRemoteWBEMNode.changeWBEMNameSpace(strNameSpace);
        Enumeration    enumWbemContainerClass = aQueryRemoteWBEMNode.getCIMInstance(strWbemClass);
        if(enumWbemContainerClass == null || (!enumWbemContainerClass.hasMoreElements()))
        {
			debugOut.error("\nWbemMroForContainers::addMROToContainerNode - error:"
		    				+ "\n\t\tDoes not have " + strWbemClass  + " WBEM class"
		    				+ "\n\tNamespace = " + strNameSpace + "\n\n");
            return null;
        }

        // Only the first instance is used. Its class name, the client handle's namespace and its
        // key/value pairs form the object path whose string form becomes the MRO's CS path.
        CIMInstance    currentCIMInstance = (CIMInstance) enumWbemContainerClass.nextElement();
        CIMObjectPath aCIMObjectPathKey =
            				new CIMObjectPath(currentCIMInstance.getClassName(),  
                    			aQueryRemoteWBEMNode.getCIMClientHandle().getNameSpace().getNameSpace());
        aCIMObjectPathKey.setKeys(currentCIMInstance.getKeyValuePairs());
        newCIMOMMRO.setCimCSPath(aCIMObjectPathKey.toString());

        try
        {
            MpoController.getDefaultController().addMpo(new MxCoreTransaction(), newCIMOMMRO);
        } catch(MxException e)
        {
			debugOut.error("\nWbemMroFrContainers::addMROToContainerNode() - MxException"
					    	+ "\n\tCIMOMMAO IP   = " + memberCIMOMMAO.getIPAddress() +"\n \n");
            return null;
        }

    	DebugOutput.log(debugOut, 20, "++++++++++++++++++++++++++++++++++++++++++++++++++++++"
					    + "\nWbemMroForContainers::addMROToContainerNode - info:" 
				    	+ "\nAdded MRO to Container:"
				    	+ "\n\tcontainer = " + m_containerMxNode.getDeviceNameStandard()
				    	+ "\n\tmember    = " + m_memberMxNode.getDeviceNameStandard()
				    	+ "\n\tNameSpace = " + strNameSpace
				    	+ "\n\tMRO profile = " + strContainerMROProfileType
				    	+ "\n\tuser = " + memberCIMOMMRO.getNodeCredential().getUsername()
				    	+ "\n\tCSPath = " + aCIMObjectPathKey.toString()
				    	+ "\n\tmember's MAO IP = " + memberCIMOMMAO.getIPAddress() + "\n");

        return newCIMOMMRO;
    }
    
	/**
	 * Returns an existing matching container MRO if there is one, otherwise a newly added one.
	 * Returns null when a node or the type is missing, when the query object has no namespace,
	 * when the type is unknown, when the member has no suitable MAO, or when the add fails.
	 */
	public CIMOMMRO updateContainerNodeMROs(QueryRemoteWBEMNode aQueryRemoteWBEMNode)

    {
		boolean bIsMROAlreadyDefined = false;
		CIMOMMRO  oneMRO = null;
		String strContainerMROProfileType = null;
		// Serviceguard and Tru-cluster keep this default namespace; the other four recognized
		// types override it.
		String strNameSpace = "root/cimv2"; //default namespace
		String strWbemClass = null;
		
		if(m_containerMxNode == null || m_memberMxNode == null || m_strContainerType == null
				|| aQueryRemoteWBEMNode.getWBEMNameSpace() == null)
		    return null;
	    
	    // Each type is compared ignoring case. For example, "mscs" maps to profile "Cluster-MSCS"
	    // in "root/MSCluster" with class "MSCluster_Cluster", and "HP Serviceguard" maps to
	    // "Cluster-SG" with "HP_SGCluster" in the default namespace.
	    if(m_strContainerType.compareToIgnoreCase("MSCS")  == 0 )
	    {
	        strContainerMROProfileType = "Cluster-MSCS";
	        strNameSpace = "root/MSCluster";
	        strWbemClass = "MSCluster_Cluster";
	    } else
	    {
            if(m_strContainerType.compareToIgnoreCase("HP Serviceguard")  == 0)
            {   
                strContainerMROProfileType = "Cluster-SG";
                strWbemClass               = "HP_SGCluster";
            } else
            {
                if(m_strContainerType.compareToIgnoreCase("HP Tru-cluster")  == 0)
                {   
                    strContainerMROProfileType = "Cluster-Tru64";
                    strWbemClass               = "HP_TCRCluster";
                } else
                {
                	if(m_strContainerType.compareToIgnoreCase(NodeSubTypeMapper.VPARMONITOR_SUBTYPE.toString())== 0 )
                	{
                		strContainerMROProfileType = "Virtual Machine-vPar";
                		strNameSpace = "root/cimv2/vpar";
                		strWbemClass = "HPUX_VParMonitor";
                	} else 
                	{
                		if(m_strContainerType.compareToIgnoreCase(NodeSubTypeMapper.HPVMHOST_SUBTYPE.toString())== 0 )
                    	{
                    		strContainerMROProfileType = "Virtual Machine-HPVM";
                    		strNameSpace = "root/cimv2/hpvm";
                    		strWbemClass = "HPVM_Host";
                    	} 
                		else
                		{
                			if(m_strContainerType.compareToIgnoreCase("Complex")  == 0 )
                            {   
                				strContainerMROProfileType = "Complex";
                				strNameSpace = "root/cimv2/npar";
                				strWbemClass = "HP_NParComplex";
                            }
                			else
                			{
                				// An unrecognized type is reported on standard output rather than
                				// through debugOut, and the update ends with null.
                				System.out.println( "\n\n***** WbemMroForContainers::updateContainerNodeMROs() - returns null:"
                						+ "\nReason is container type = " + m_strContainerType + " does not match"
                						+ "\n\tmember = " + m_memberMxNode.getDeviceNameStandard()
        					    		+ "\n\tcontainer = " + m_containerMxNode.getDeviceNameStandard());
                				return null;
                			}
                		}
                	}
                }
            }
	    }
	    
	    // The member's MAO serves both as the key for the duplicate search and as the MAO of any
	    // new MRO.
	    CIMOMMAO  memberCIMOMMAO = getMemberCIMOMMAO();
	    if(memberCIMOMMAO == null)
	    {
			DebugOutput.log(debugOut, 20, "\n\n***** WbemMroForContainers::updateContainerNodeMROs() - returns null:"
					+ "\nReason is memberCIMOMMAO = null"
	        		+ "\n\tmember = " + m_memberMxNode.getDeviceNameStandard()
					+ "\n\tcontainer = " + m_containerMxNode.getDeviceNameStandard()
					+ "\n\tcontainer type = " + m_strContainerType);
	    	
	    	return null;
	    }

	    // Returning an existing match stops repeated runs from adding a second MRO with the same
	    // MAO and profile.
	    oneMRO = isMRODefinedAlready(memberCIMOMMAO,
	            			   	     strContainerMROProfileType);
	    if( oneMRO != null )
	        return oneMRO;
	    
	    // Used here only for its credentials. Its namespace may differ from the container's, for
	    // example "root/cimv2" for a member of an MSCS container in "root/MSCluster".
	    CIMOMMRO  memberCIMOMMRO = getMemberCIMOMMRO();
	    
	
	    return addMROToContainerNode(memberCIMOMMAO,
	            					 memberCIMOMMRO,
	            					 strNameSpace,
	            					 strWbemClass,
	            					 strContainerMROProfileType,
	            					 aQueryRemoteWBEMNode);
    }
    
    
    //////////////////////////////
    //
    // Member data
    //
    //////////////////////////////
	private MxNode m_containerMxNode = null;
	private MxNode m_memberMxNode    = null;
    /**
     * Matched in updateContainerNodeMROs against six recognized type names; any other value makes
     * the update return null.
     */
    private String m_strContainerType  = null;
    
	static Class thisClass;
	
	
    /**
     * Loads a class by name and rethrows ClassNotFoundException as NoClassDefFoundError, so it can
     * run inside the static initializer of debugOut.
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
