// Stand-in for the advent.Snmp SNMP and MIB library (not served by Maven Central): the SNMP Gauge
// value (unsigned 32 bits).
package advent.Snmp;

public class SnmpGauge extends SnmpUnsignedInt {

	public SnmpGauge(long value) throws SnmpException {
		super(value, ASNTypes.GAUGE);
	}

	public String toTagString() {
		return "Gauge: " + toString();
	}
}
