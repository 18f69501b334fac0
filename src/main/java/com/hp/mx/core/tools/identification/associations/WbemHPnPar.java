/*
 * Decides, through WBEM queries against the nPar and vPar CIM namespaces, whether a managed node
 * sits in an nPartition complex, and keeps the complex and partition names and UUID it reads in
 * instance fields for the getters. Call isNodeBelongToComplex first; until it runs, or if it
 * returns early, the getters return null or values from the last run. For a vPar guest it first
 * reads the guest's nPartition ID from the vpar namespace, then requires that ID to match the
 * PartitionID in the npar namespace. Other nodes belong as soon as a local nPartition instance and
 * its complex name are found.
 */
package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.tools.identification.IdentifyHPVirtualTypes;
import com.hp.mx.core.utilities.wbem.MxWBEMConnect;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.concurrent.atomic.AtomicBoolean;

import org.snia.wbem.cim.CIMInstance;

public class WbemHPnPar implements AnyWbemComplexAlgorithmIfc
{
	/**
	 * wbemHPnParClass is still null when this static initializer runs, so classForName loads the
	 * class and caches it in that field.
	 */
	private static DebugSubsystem debugOut = new DebugSubsystem(
		WbemHPnPar.wbemHPnParClass == null? 
		(WbemHPnPar.wbemHPnParClass = classForName("com.hp.mx.core.tools.identification.associations.WbemHPnPar")):
		WbemHPnPar.wbemHPnParClass);
	
	/**
	 * The plain name fields hold the Real values with every whitespace or disallowed character
	 * replaced by an underscore.
	 */
	private String m_strComplexName = null;
	private String m_strPartitionName = null;
	private String m_strRealComplexName = null;
	private String m_strRealPartitionName = null;
	private String m_strOrigVMonitorName = null;
	private String m_strComplexUUID = null;
	
	static Class wbemHPnParClass;
	
	public WbemHPnPar()
	{
		m_strComplexName = null;
		m_strRealComplexName = null;
		m_strComplexUUID = null;
		m_strRealPartitionName = null;
		m_strOrigVMonitorName = null;
		m_strPartitionName = null;
	}
	
	
	/**
	 * Strips '[', ']', ',' and spaces from the raw UUID property and concatenates what is left, so
	 * "[12, 34]" becomes "1234"; it returns null when the property is missing or every character
	 * is stripped, as with "[ ]".
	 */
	public static String getComplexUUID(IdentifyHPVirtualTypes idHPVirtualTypes, MxWBEMConnect mxWbemConnect, 
		CIMInstance assocCimInst)
	{
		boolean			bFirstTime 						= true;
		String			strComplexUUID				= null;
		String			strComplexUUIDRawData = null;
		
		strComplexUUIDRawData = idHPVirtualTypes.getPropertyValueViaAssoc(mxWbemConnect, assocCimInst, 
			"ContainingComplex", "root/cimv2/npar", "UUID");
		if (strComplexUUIDRawData == null)
		{
			return null;
		}
		
		for (int i=0; i<strComplexUUIDRawData.length(); i++)
		{
			try
			{
				char oneChar=strComplexUUIDRawData.charAt(i);
				if (oneChar == '[') continue;
				if (oneChar == ']') continue;
				if (oneChar == ',') continue;
				if (oneChar == ' ') continue;
				if (bFirstTime)
				{
					bFirstTime=false;
					strComplexUUID = new String(String.valueOf(oneChar));
				}
				else
				{
					strComplexUUID = strComplexUUID + String.valueOf(oneChar);
				}
			}
			catch (IndexOutOfBoundsException exc)
			{
				return null;
			}
		}
		
		return strComplexUUID;
	}
	
	/**
	 * Returns the guest's nPartition ID only when IsOnAnNPartition is "true" in any letter case,
	 * otherwise null; on that path it also sets the partition name fields.
	 */
	private String getPartitionIDFromVParGuest(MxNode node, MxWBEMConnect mxWbemConnect, 
		IdentifyHPVirtualTypes idHPVirtualTypes)
	{
		if (!idHPVirtualTypes.setupCIMNameSpace(mxWbemConnect, "root/cimv2/vpar"))
		{
			return null;
		}
		String			strNPartitionID = null;
		String			strIsOnAnNPartition = null;
		CIMInstance	assocCimInst	= null;

		assocCimInst = idHPVirtualTypes.getCIMInstance(	mxWbemConnect, 
																"root/cimv2/vpar",	//	ns
																"HPUX_VParLocalPartition", 
																true, false, true, false);
		if (assocCimInst == null)
		{
			return null;
		}
		
		strIsOnAnNPartition = idHPVirtualTypes.getPropertyValueViaAssoc(mxWbemConnect, assocCimInst, 
			"GroupComponent", "root/cimv2/vpar", "IsOnAnNPartition");
		if (strIsOnAnNPartition != null && strIsOnAnNPartition.compareToIgnoreCase("true")==0)
		{
			m_strRealPartitionName = idHPVirtualTypes.getPropertyValueViaAssoc(mxWbemConnect, assocCimInst, 
				"GroupComponent", "root/cimv2/vpar", "Name");
			if (m_strRealPartitionName == null)
			{
				return null;
			}
			// The character class is whitespace united with anything outside letters, digits, '~',
			// '_', '.' and '-', so "my par#1" becomes "my_par_1".
			m_strPartitionName = m_strRealPartitionName.replaceAll("[\\s[^a-zA-Z0-9~_.\\.\\-]]", "_");
			// Keeps the vPar-derived name, because the vPar branch of isNodeBelongToComplex later
			// overwrites m_strPartitionName from the npar namespace.
			m_strOrigVMonitorName = new String(m_strPartitionName);
				
			strNPartitionID = idHPVirtualTypes.getPropertyValueViaAssoc(mxWbemConnect, assocCimInst, 
				"GroupComponent", "root/cimv2/vpar", "NPartitionID");	
		}
		
		return strNPartitionID;
	}
	
	/**
	 * Returns true only when the node is in a complex; bCleanUpAssociation is reported through the
	 * AtomicBoolean, not through the return value.
	 */
	public boolean isNodeBelongToComplex(MxNode node, MxWBEMConnect mxWbemConnect, AtomicBoolean bCleanUpAssociation)
	{
		String			strNPartitionIDFromVParGuest = null;
		String			strAcquiredNPartitionID = null;
		CIMInstance	assocCimInst	= null;
		
		IdentifyHPVirtualTypes idHPVirtualTypes = new IdentifyHPVirtualTypes();

		
		// The caller reads the flag to clean up the node's old complex association.
		bCleanUpAssociation.set(false);
		
		//
		//		First get the N-class Partition ID if the agent is existing in a virtual partitions
		//
		if ((node.getDeviceSubTypes()).contains(NodeSubTypeMapper.VPAR_SUBTYPE.toString()))
		{
			// A vPar guest with no readable nPartition ID cannot be matched, so it is rejected
			// before any npar query.
			strNPartitionIDFromVParGuest = getPartitionIDFromVParGuest(node, mxWbemConnect, idHPVirtualTypes);				
			if (strNPartitionIDFromVParGuest == null)
			{
				return false;
			}
		}
		
		// The namespace is set again here because the vPar step may have left the connection on
		// root/cimv2/vpar.
		if (!idHPVirtualTypes.setupCIMNameSpace(mxWbemConnect, "root/cimv2/npar"))
		{
			return false;
		}
		//
		//		Run query for HP_NParLocalPartition
		//
		assocCimInst = idHPVirtualTypes.getCIMInstance(	mxWbemConnect, 
																"root/cimv2/npar",		//	ns
																"HP_NParLocalPartition", 
																true, false, true, false);
		if (assocCimInst == null)
		{
			if (idHPVirtualTypes.isCIMOMResponseValidNull())
			{
					// Cleanup is requested only when the query returned nothing and
					// isCIMOMResponseValidNull reports true; other failures leave the flag false.
					bCleanUpAssociation.set(true);
			}
			return false;
		}
		
		m_strRealComplexName = idHPVirtualTypes.getPropertyValueViaAssoc(mxWbemConnect, assocCimInst, 
			"ContainingComplex", "root/cimv2/npar", "ComplexName");
		if (m_strRealComplexName == null)
		{
			return false;
		}
		m_strComplexName = m_strRealComplexName.replaceAll("[\\s[^a-zA-Z0-9~_.\\.\\-]]", "_");
		
		// A null UUID does not affect whether the node belongs.
		m_strComplexUUID = getComplexUUID(idHPVirtualTypes, mxWbemConnect, assocCimInst);
		//
		//		For every node other than vparGuest, if we detected the npar instance on they 
		//		CIMOM: they are in the complex.
		//
		if (!(node.getDeviceSubTypes()).contains(NodeSubTypeMapper.VPAR_SUBTYPE.toString()))
		{
			return true;
		}
		
		//
		//		So this is a special case. We have to check for Partition ID and match 
		//	them with N-Class.
		//

		
		//
		//		if vpar but no npar id available.
		//
		if (strNPartitionIDFromVParGuest == null || strNPartitionIDFromVParGuest.compareToIgnoreCase("-1")==0)
		{
			// A guest ID of "-1", compared ignoring case, counts as no nPartition.
			return false;
		}
				
		m_strRealPartitionName = idHPVirtualTypes.getPropertyValueViaAssoc(mxWbemConnect, assocCimInst, 
			"ContainedPartition", "root/cimv2/npar", "PartitionName");
		if (m_strRealPartitionName == null)
		{
			return false;
		}
		m_strPartitionName = m_strRealPartitionName.replaceAll("[\\s[^a-zA-Z0-9~_.\\.\\-]]", "_");

		strAcquiredNPartitionID = idHPVirtualTypes.getPropertyValueViaAssoc(mxWbemConnect, assocCimInst, 
			"ContainedPartition", "root/cimv2/npar", "PartitionID");				
		
		// Both IDs are compared ignoring case, so a guest ID "3" matches a PartitionID "3".
		if (strAcquiredNPartitionID != null &&
			strAcquiredNPartitionID.compareToIgnoreCase(strNPartitionIDFromVParGuest)==0)
		{
			return true;				
		}

		return false;
	}
	
	public String getRealComplexName()
	{
		return m_strRealComplexName;
	}
	public String getComplexName()
	{
		return m_strComplexName;
	}
	public String getComplexUUID()
	{
		return m_strComplexUUID;
	}

	public String getRealPartitionName()
	{
		return m_strRealPartitionName;
	}
	public String getPartitionName()
	{
		return m_strPartitionName;
	}

	/**
	 * Set only by getPartitionIDFromVParGuest, so it stays null for nodes that are not vPar
	 * guests.
	 */
	public String getOriginalVirtualMonitorName()
	{
		return m_strOrigVMonitorName;
	}
	
    static Class classForName(String className)
    {
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// Turns the checked ClassNotFoundException into an Error so the static initializer can
			// call this method without a throws clause.
			throw new NoClassDefFoundError(e.getMessage());
		}
    }
 
}
