// Stand-in for the advent.Snmp SNMP and MIB library (not served by Maven Central): the common part
// of the unsigned 32-bit SNMP values (SnmpCounter, SnmpGauge, SnmpTimeticks).
package advent.Snmp;

import java.io.ByteArrayInputStream;

abstract class SnmpUnsignedInt extends SnmpVar {

	protected long value;

	/** The bytes, the way they came in. */
	protected byte[] byteValue;

	SnmpUnsignedInt(long value, byte type) throws SnmpException {
		if (value < 0 || value > 0xffffffffL)
			throw new SnmpException("Value out of range 0..4294967295: " + value);
		this.value = value;
		Type = type;
	}

	public Object toValue() {
		return new Long(value);
	}

	public String toString() {
		return Long.toString(value);
	}

	public byte[] toBytes() {
		return byteValue;
	}

	/** Minimal BER integer contents, with a leading zero byte when the high bit would be set. */
	byte[] encode() {
		int siz = 1;
		while (siz < 5 && (value >>> (8 * siz)) != 0)
			siz++;
		if (((value >>> (8 * (siz - 1))) & 0x80) != 0)
			siz++;
		byte[] hdr = ASNTypes.build_header(Type, siz);
		byte[] data = new byte[hdr.length + siz];
		System.arraycopy(hdr, 0, data, 0, hdr.length);
		for (int i = 0; i < siz; i++)
			data[hdr.length + i] = (byte) (value >>> (8 * (siz - 1 - i)));
		return data;
	}

	boolean decode(ByteArrayInputStream b, int length) throws SnmpException {
		ASNTypes.checkStream(b, length);
		if (length > 5 || length == 0) {
			System.err.println("Parse error: unsigned integer of " + length + " bytes");
			return false;
		}
		byteValue = new byte[length];
		b.read(byteValue, 0, length);
		long lval = 0;
		for (int i = 0; i < length; i++)
			lval = (lval << 8) | ASNTypes.byteToInt(byteValue[i]);
		if (lval > 0xffffffffL) {
			System.err.println("Parse error: unsigned integer too large");
			return false;
		}
		value = lval;
		return true;
	}
}
