// Stand-in for the advent.Snmp SNMP and MIB library (not served by Maven Central): the SNMP
// IpAddress value (four bytes, written a.b.c.d).
package advent.Snmp;

import java.io.ByteArrayInputStream;
import java.util.StringTokenizer;

public class SnmpIpAddress extends SnmpVar {

	protected byte[] value = new byte[4];

	/** Takes a dotted address, a.b.c.d. */
	public SnmpIpAddress(String s) throws SnmpException {
		Type = ASNTypes.IPADDRESS;
		StringTokenizer st = new StringTokenizer(s.trim(), ".");
		if (st.countTokens() != 4)
			throw new SnmpException("Invalid IP address: " + s);
		for (int i = 0; i < 4; i++) {
			int part;
			try {
				part = Integer.parseInt(st.nextToken());
			} catch (NumberFormatException e) {
				throw new SnmpException("Invalid IP address: " + s);
			}
			if (part < 0 || part > 255)
				throw new SnmpException("Invalid IP address: " + s);
			value[i] = (byte) part;
		}
	}

	public Object toValue() {
		return toString();
	}

	public byte[] toBytes() {
		return value;
	}

	public String toString() {
		return ASNTypes.byteToInt(value[0]) + "." + ASNTypes.byteToInt(value[1]) + "."
				+ ASNTypes.byteToInt(value[2]) + "." + ASNTypes.byteToInt(value[3]);
	}

	public String toTagString() {
		return "IpAddress: " + toString();
	}

	byte[] encode() {
		byte[] hdr = ASNTypes.build_header(Type, 4);
		byte[] data = new byte[hdr.length + 4];
		System.arraycopy(hdr, 0, data, 0, hdr.length);
		System.arraycopy(value, 0, data, hdr.length, 4);
		return data;
	}

	boolean decode(ByteArrayInputStream b, int length) throws SnmpException {
		ASNTypes.checkStream(b, length);
		if (length != 4) {
			System.err.println("Parse error: IpAddress of " + length + " bytes");
			return false;
		}
		b.read(value, 0, 4);
		return true;
	}
}
