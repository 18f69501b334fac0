// Stand-in for the advent.Snmp SNMP and MIB library (not served by Maven Central): the base of the
// SNMP values (SnmpInt, SnmpOID, SnmpString, ...), each of which knows its BER encoding.
package advent.Snmp;

import java.io.ByteArrayInputStream;

public abstract class SnmpVar {

	/** The ASN.1/SNMP tag of the value (see ASNTypes). */
	protected byte Type;

	/** The value as a Java object (Integer, Long, String, long[], ...). */
	public abstract Object toValue();

	/** The content bytes as they were decoded; null for a value that was not decoded. */
	public abstract byte[] toBytes();

	public abstract String toString();

	/** The value in the mib tag file format (prettyprint), e.g. "INTEGER: 5". */
	public abstract String toTagString();

	/** The whole BER encoding (tag, length, contents); null when it cannot be encoded. */
	abstract byte[] encode();

	/** Reads length content bytes from the stream into this value. */
	abstract boolean decode(ByteArrayInputStream b, int length) throws SnmpException;
}
