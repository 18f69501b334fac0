// Stand-in for the advent.Snmp SNMP and MIB library (not served by Maven Central): the SNMP Counter
// value (unsigned 32 bits).
package advent.Snmp;

public class SnmpCounter extends SnmpUnsignedInt {

	public SnmpCounter(long value) throws SnmpException {
		super(value, ASNTypes.COUNTER);
	}

	public String toTagString() {
		return "Counter: " + toString();
	}
}
