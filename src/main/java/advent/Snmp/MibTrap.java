package advent.Snmp;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A trap definition read from a TRAP-TYPE macro.
 */
public class MibTrap {
	
	public String moduleName;	// name of Mib module to which this trap belongs
	public String name;
	/**
	 * This is the trap number read after "::=".
	 */
	public int value;
	
	public SnmpOID enterprise;
	public String enterpriseString;
	public Vector variables;
	public String description;
	public String msgFormatString;
	public String ruleHandler;
	public String noticeHandler;
	public String trapEnable;
	public String reference;
	public String mapleCategory;
	public String mapleType;
	public String mapleSeverity;
	/**
	 * This is a 1-based position in variables, with 0 meaning unset. MibMacro uses it to pick the
	 * varbind for #SEVERITYMAP.
	 */
	public int severtiyVarbindPointer;
	
	public String toString(){
		return this.name;
	}

	/**
	 * Return a string representing this node in the mib tag file format
	 *  (prettyprint).
	 */
	public String toTagString() {
		StringBuffer s = new StringBuffer();

		s.append(name + " TRAP-TYPE");
		
		// The resolved numeric OID takes priority. The raw enterprise name is printed only when it
		// could not be resolved.
		if (enterprise != null)
			s.append("\n\tENTERPRISE\t" + enterprise);
		else if(enterpriseString != null)
			s.append("\n\tENTERPRISE\t" + enterpriseString);
		
		if (variables != null) {
			s.append("\n\tVARIABLES\t{ ");
			Enumeration e = variables.elements();
			while (e.hasMoreElements())
				s.append(e.nextElement() + " ");
			s.append("}");
		}
		if (description != null)
			s.append("\n\tDESCRIPTION\t" + description);
		if (reference != null)
			s.append("\n\tREFERENCE\t" + reference);

		s.append("\n\t::=\t" + value);
		return s.toString();
	}
}
