// Stand-in for the advent.Snmp SNMP and MIB library (not served by Maven Central): the SNMP OCTET
// STRING value. Text is taken and given one character a byte (ISO-8859-1).
package advent.Snmp;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

public class SnmpString extends SnmpVar {

	protected byte[] value;

	public SnmpString(String s) {
		this(s.getBytes(StandardCharsets.ISO_8859_1));
	}

	SnmpString(byte[] value) {
		this.value = value;
		Type = ASNTypes.ASN_OCTET_STR;
	}

	public Object toValue() {
		return toString();
	}

	public byte[] toBytes() {
		return value;
	}

	public String toString() {
		return new String(value, StandardCharsets.ISO_8859_1);
	}

	public String toTagString() {
		return "STRING: " + toString();
	}

	byte[] encode() {
		byte[] hdr = ASNTypes.build_header(Type, value.length);
		byte[] data = new byte[hdr.length + value.length];
		System.arraycopy(hdr, 0, data, 0, hdr.length);
		System.arraycopy(value, 0, data, hdr.length, value.length);
		return data;
	}

	boolean decode(ByteArrayInputStream b, int length) throws SnmpException {
		ASNTypes.checkStream(b, length);
		value = new byte[length];
		b.read(value, 0, length);
		return true;
	}
}
