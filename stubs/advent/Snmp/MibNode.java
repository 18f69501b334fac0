// Stand-in for the advent.Snmp SNMP and MIB library (not served by Maven Central): one node of the
// MIB tree (an OBJECT IDENTIFIER assignment or an OBJECT-TYPE), with what the MIB text says of it.
package advent.Snmp;

import java.util.Vector;

public class MibNode {

	public String label;
	/** The modules that define the node, separated by spaces. */
	public String moduleName;
	/** This node's own sub-identifier, the last number of its OID. */
	public long subid;
	public MibNode parent;
	public Vector childList = new Vector();

	/** The leaf syntax; null for a node that is not a leaf (a table, a row, a branch). */
	public LeafSyntax syntax;
	/** For a table: the row type named by "SEQUENCE OF". */
	public String tableSequence;
	/** For a row: its type, whose SEQUENCE lists the columns. */
	public String rowName;
	public Vector indexNames;
	public int access;
	public String status;
	public String description;
	public String reference;
	public String defval;

	/** The OID numbers from the top of the tree down to this node. */
	public long[] getOID() {
		int depth = 0;
		for (MibNode n = this; n.parent != null; n = n.parent)
			depth++;
		long[] oid = new long[depth];
		MibNode n = this;
		for (int i = depth - 1; i >= 0; i--, n = n.parent)
			oid[i] = n.subid;
		return oid;
	}

	/** The OID numbers as strings, in a new Vector that the caller may change. */
	public Vector getOIDVector() {
		long[] oid = getOID();
		Vector v = new Vector(oid.length + 4);
		for (int i = 0; i < oid.length; i++)
			v.addElement(Long.toString(oid[i]));
		return v;
	}

	/** The OID in labels, e.g. ".iso.org.dod.internet.mgmt.mib-2.system.sysDescr". */
	public String getOIDString() {
		if (parent == null)
			return "";
		return parent.getOIDString() + "." + label;
	}

	/** The OID in numbers, e.g. ".1.3.6.1.2.1.1.1". */
	public String getNumberedOIDString() {
		if (parent == null)
			return "";
		return parent.getNumberedOIDString() + "." + subid;
	}

	/** The child with the given sub-identifier, or null. */
	MibNode getChild(long id) {
		for (int i = 0; i < childList.size(); i++)
			if (((MibNode) childList.elementAt(i)).subid == id)
				return (MibNode) childList.elementAt(i);
		return null;
	}

	/** The child with the given label, or null. */
	MibNode getChild(String childLabel) {
		for (int i = 0; i < childList.size(); i++)
			if (((MibNode) childList.elementAt(i)).label.equals(childLabel))
				return (MibNode) childList.elementAt(i);
		return null;
	}

	public String toString() {
		return label;
	}
}
