// Stand-in for the advent.Snmp SNMP and MIB library (not served by Maven Central): an error in
// building or reading an SNMP value.
package advent.Snmp;

public class SnmpException extends Exception {

	public SnmpException(String message) {
		super(message);
	}
}
