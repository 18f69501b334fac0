// Stand-in for the advent.Snmp SNMP and MIB library (not served by Maven Central): an error in the
// text of a MIB module.
package advent.Snmp;

public class MibException extends Exception {

	public MibException(String message) {
		super(message);
	}
}
