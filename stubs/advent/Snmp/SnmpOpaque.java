// Stand-in for the advent.Snmp SNMP and MIB library (not served by Maven Central): the SNMP Opaque
// value (bytes carried as they are; a string gives its ISO-8859-1 bytes).
package advent.Snmp;

public class SnmpOpaque extends SnmpString {

	public SnmpOpaque(String s) {
		super(s);
		Type = ASNTypes.OPAQUE;
	}

	public String toTagString() {
		StringBuffer s = new StringBuffer("Opaque:");
		for (int i = 0; i < value.length; i++) {
			String hex = Integer.toHexString(ASNTypes.byteToInt(value[i])).toUpperCase();
			s.append(hex.length() == 1 ? " 0" : " ").append(hex);
		}
		return s.toString();
	}
}
