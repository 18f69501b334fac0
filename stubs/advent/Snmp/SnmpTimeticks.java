// Stand-in for the advent.Snmp SNMP and MIB library (not served by Maven Central): the SNMP
// TimeTicks value (unsigned 32 bits, in hundredths of a second).
package advent.Snmp;

public class SnmpTimeticks extends SnmpUnsignedInt {

	public SnmpTimeticks(long value) throws SnmpException {
		super(value, ASNTypes.TIMETICKS);
	}

	public String toTagString() {
		return "Timeticks: " + toString();
	}
}
