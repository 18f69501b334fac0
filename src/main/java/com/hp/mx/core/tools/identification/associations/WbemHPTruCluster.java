/*
 * Classifies a managed node against an HP TruCluster by reading the node's WBEM alias-of-cluster
 * association references. isNodeThisClusterType caches those references in a vector so they can be
 * walked more than once, then runs three tests in order: a non-default alias matching the node's
 * name or first IP scores 100, a match with the cluster name from the DEFAULTALIAS entry scores 1
 * and records cluster status, and anything else scores 2 as a member. The cluster name and status
 * fields are side effects of these tests, so the getters report values only after a classification
 * call.
 */
package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Vector;

import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;

public class WbemHPTruCluster implements AnyWbemClusterAlgorithmIfc
{
	//
	// members of WbemHPTruCluster()
	//
	private static DebugSubsystem debugOut = new DebugSubsystem(WbemHPTruCluster.class);
	/**
	 * Taken from the ClusterName of the DEFAULTALIAS entry; once set it stays set on this
	 * instance, which lets isThisClusterNode skip its remote scan.
	 */
	private String m_strClusterName = null;
	private String m_strClusterStatus = null;
	/**
	 * Holds the cached association instances; each getEnumerationOfCIMInstance call returns a
	 * fresh enumeration over them, because a consumed Enumeration cannot be rewound.
	 */
	private Vector m_vectorCIMInstance = null;

	public WbemHPTruCluster() {
		m_strClusterName = null;
		m_strClusterStatus = null;
		m_vectorCIMInstance = null;
	}

	/**
	 * A null source leaves any earlier vector in place; otherwise the vector is replaced, not
	 * appended to.
	 */
	private void copyEnumerationOfCIMInstance(Enumeration enumSrc) {
		if (enumSrc == null) return;
		m_vectorCIMInstance = new Vector();
		while (enumSrc.hasMoreElements()) {
			m_vectorCIMInstance.add(enumSrc.nextElement());
		}
	}

	/**
	 * Returns null for a missing or empty cache, so callers must null-check.
	 */
	private Enumeration getEnumerationOfCIMInstance() {
		if (m_vectorCIMInstance != null && m_vectorCIMInstance.size() > 0)
			return(m_vectorCIMInstance.elements());
		return(null);
	}

	/**
	 * For each association the Dependent reference is resolved to its alias instance. A
	 * DEFAULTALIAS entry only records the cluster name and the scan continues; any other alias
	 * whose Name equals the node's standard device name or first IP, ignoring case, yields true. A
	 * null property or a CIMException ends the scan with false.
	 */
	private boolean isThisNonDefaultClusterAlias(MxNode node, Enumeration enumCIMInstance, QueryRemoteWBEMNode aQueryRemoteWBEMNode) {
		CIMInstance aCIMInstance = null;
		CIMProperty aCIMProperty = null;
		CIMObjectPath aCIMObjectPath = null;
		while (enumCIMInstance.hasMoreElements()) { // HP_TCRAliasOfCluster:Alias
			aCIMInstance = (CIMInstance) enumCIMInstance.nextElement();
			aCIMProperty = aCIMInstance.getProperty("Dependent");
			try {
				CIMValue aCIMValue = aCIMProperty.getValue();
				aCIMObjectPath = (CIMObjectPath) aCIMValue.getValue(); //"HP_TCRAlias.Name="<alias>",ClusterName="<cluster_name>"
				// The reference is pointed at the query node's namespace before getInstance
				// resolves it.
				aCIMObjectPath.setNameSpace(aQueryRemoteWBEMNode.getWBEMNameSpace());
				aCIMInstance = aQueryRemoteWBEMNode.getCIMClientHandle().getInstance(aCIMObjectPath, false, false, false, null);

				// a collection of type HP_TCRAliasOfCluster:Alias:ClusterName
				aCIMProperty = aCIMInstance.getProperty("Name"); // look for name=DEFAULTALIAS
				aCIMValue = aCIMProperty.getValue();
				if (aCIMValue.toString().compareToIgnoreCase("DEFAULTALIAS") == 0) { // no further processing - get cluster name
					aCIMProperty = aCIMInstance.getProperty("ClusterName"); // ClusterName=<cluster-name>
					aCIMValue = aCIMProperty.getValue();
					m_strClusterName = aCIMValue.toString();
				}
				else { // detect alias presence
					String strNameValue = aCIMValue.toString(); // Name=<alias-name>
					if (strNameValue.compareToIgnoreCase(node.getDeviceNameStandard()) == 0
						|| strNameValue.compareToIgnoreCase(node.getIPAddress(0)) == 0) {
						return(true);
					}
				}
			}
			catch (NullPointerException nex) {return false;}
			catch (CIMException cimex) {return false;}
		}
		return false;
	}

	private boolean isThisClusterNode(MxNode node, Enumeration enumCIMInstance, QueryRemoteWBEMNode aQueryRemoteWBEMNode) {
		CIMInstance aCIMInstance = null;
		CIMProperty aCIMProperty = null;
		// The name is usually already set by the alias scan run just before. The first two checks
		// ignore case, but the containment check does not: for cluster "clu1", device name
		// "clu1-a" matches and "CLU1-a" does not.
		if (m_strClusterName != null) { // if set by previous global query
			if (m_strClusterName.compareToIgnoreCase(node.getDeviceNameStandard()) == 0
				|| m_strClusterName.compareToIgnoreCase(node.getIPAddress(0)) == 0
				// the node's device name contains the cluster name
				|| node.getDeviceNameStandard().indexOf(m_strClusterName) > -1) {
				return(true);
			}
		}
		else {
			CIMObjectPath aCIMObjectPath = null;
			while (enumCIMInstance.hasMoreElements()) { // HP_TCRAliasOfCluster:Alias
				aCIMInstance = (CIMInstance) enumCIMInstance.nextElement();
				aCIMProperty = aCIMInstance.getProperty("Dependent");
				try {
					CIMValue aCIMValue = aCIMProperty.getValue();
					aCIMObjectPath = (CIMObjectPath) aCIMValue.getValue(); //"HP_TCRAlias.Name="<alias>",ClusterName="<cluster_name>"
					aCIMObjectPath.setNameSpace(aQueryRemoteWBEMNode.getWBEMNameSpace());
					aCIMInstance = aQueryRemoteWBEMNode.getCIMClientHandle().getInstance(aCIMObjectPath, false, false, false, null);

					// a collection of instances of type HP_TCRAliasOfCluster:Alias:ClusterName
					aCIMProperty = aCIMInstance.getProperty("Name"); // Name=<alias-name>
					aCIMValue = aCIMProperty.getValue();
					if (aCIMValue.toString().compareToIgnoreCase("DEFAULTALIAS") == 0) { // no further processing - get cluster name
						aCIMProperty = aCIMInstance.getProperty("ClusterName"); // ClusterName=<cluster-name>
						aCIMValue = aCIMProperty.getValue();
						m_strClusterName = aCIMValue.toString();
						if (m_strClusterName.compareToIgnoreCase(node.getDeviceNameStandard()) == 0
							|| m_strClusterName.compareToIgnoreCase(node.getIPAddress(0)) == 0) {
							return(true);
						}
						else {
							// the node's device name contains the cluster name
							if (node.getDeviceNameStandard().indexOf(m_strClusterName) > -1) {
								return true;
							}
						}
						// Only the first DEFAULTALIAS entry decides; later entries are never
						// examined.
						return false; // we found the cluster object
					}
				}
				catch (NullPointerException nex) {return false;}
				catch (CIMException cimex) {return false;}
			}
		}
		return false;
	}

	/**
	 * Reads Status from the first HP_TCRCluster instance only; if there is none, the status stays
	 * null.
	 */
	private void determineClusterStatus(QueryRemoteWBEMNode aQueryRemoteWBEMNode) {
		Enumeration enumCIMInstance = aQueryRemoteWBEMNode.getCIMInstance("HP_TCRCluster");
		if (enumCIMInstance == null || !enumCIMInstance.hasMoreElements()) return;
		CIMInstance aCIMInstance = (CIMInstance) enumCIMInstance.nextElement(); // should be 1 cluster
		if (aCIMInstance == null) return;
		CIMProperty aCIMProperty = aCIMInstance.getProperty("Status");
		m_strClusterStatus = aCIMProperty.getValue().toString();
	}

	/**
	 * Always true, so any node that reaches the third test is scored as a member.
	 */
	private boolean isThisMemberNode() { // by necessity
		return(true);
	}

	// *************** (AnyWbemClusterAlgorithmIfc) ******************
	public int isNodeThisClusterType(MxNode node, QueryRemoteWBEMNode aQueryRemoteWBEMNode) {
		System.out.println("Attempting to associate to HP TruCluster via WBEM: node = "+node.getDeviceNameStandard());
		// Scores: 0 means no TruCluster data or no cached references, 100 a non-default alias, 1
		// the cluster itself, 2 a member.
		Enumeration enumAssociation = aQueryRemoteWBEMNode.getAssociationReferences("HP_TCRAliasOfCluster");
		if (enumAssociation == null) return(0);
		copyEnumerationOfCIMInstance(enumAssociation);
		// ordering is important - we have to cache the enumeration

		enumAssociation = getEnumerationOfCIMInstance();
		if (enumAssociation == null) return(0);
		if (isThisNonDefaultClusterAlias(node, enumAssociation, aQueryRemoteWBEMNode)) {
			System.out.println("(HP TruCluster NON-DEFAULT Cluster Alias) node = "+node.getDeviceNameStandard()+" IP = "+node.getWorkingAddress());
			return(100);
		}

		// The alias scan consumed the previous enumeration, so a fresh one over the cache is
		// needed.
		enumAssociation = getEnumerationOfCIMInstance();
		if (isThisClusterNode(node, enumAssociation, aQueryRemoteWBEMNode)) {
			System.out.println("(HP TruCluster Cluster Node) - cluster = "+node.getDeviceNameStandard()+" IP = "+node.getWorkingAddress());
			determineClusterStatus(aQueryRemoteWBEMNode);
			return(1);
		}

		enumAssociation = getEnumerationOfCIMInstance();
		if (isThisMemberNode()) {
			System.out.println("(HP TruCluster Member) - member = "+node.getDeviceNameStandard()+" IP = "+node.getWorkingAddress());
			return(2);
		}
		return(0);
	}

	/**
	 * Null until a DEFAULTALIAS entry has been read by one of the scans.
	 */
	public String getClusterName() {
		return(m_strClusterName);
	}

	public String getClusterType() {
		return("HP Tru-cluster");
	}

	/**
	 * Null unless the node scored 1 and the cluster instance was found.
	 */
	public String getClusterStatus() {
		return(m_strClusterStatus);
	}

}
