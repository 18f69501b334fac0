// Stand-in for the advent.Snmp SNMP and MIB library (not served by Maven Central): the ASN.1/SNMP
// tags and the BER helpers that the SNMP value classes encode and decode with.
package advent.Snmp;

import java.io.ByteArrayInputStream;

public class ASNTypes {

	public static final byte ASN_INTEGER = 2;
	public static final byte ASN_OCTET_STR = 4;
	public static final byte ASN_OBJECTID = 6;
	public static final byte IPADDRESS = 64;
	public static final byte COUNTER = 65;
	public static final byte GAUGE = 66;
	public static final byte TIMETICKS = 67;
	public static final byte OPAQUE = 68;

	/**
	 * The BER tag and length octets for contents of the given length (short form below 128,
	 * long form above); null for a negative length.
	 */
	static byte[] build_header(byte type, int length) {
		if (length < 0)
			return null;
		if (length < 128)
			return new byte[] { type, (byte) length };
		int n = 0;
		for (int l = length; l != 0; l >>>= 8)
			n++;
		byte[] hdr = new byte[2 + n];
		hdr[0] = type;
		hdr[1] = (byte) (0x80 | n);
		for (int i = 0; i < n; i++)
			hdr[2 + i] = (byte) (length >>> (8 * (n - 1 - i)));
		return hdr;
	}

	/** Throws when the stream holds fewer than length bytes. */
	static void checkStream(ByteArrayInputStream b, int length) throws SnmpException {
		if (length < 0 || b.available() < length)
			throw new SnmpException("Parse error: " + length + " bytes wanted, "
					+ b.available() + " left");
	}

	/** The byte as an unsigned value, 0..255. */
	static int byteToInt(byte b) {
		return b & 0xff;
	}
}
