package advent.Snmp;

import java.io.ByteArrayInputStream;

/**
 * An Integer object in the SNMP framework.
 */
public class SnmpInt extends SnmpVar {

	/**
	 * The integer value.
	 */
	protected int value = 0;

	/**
	 * The bytes, the way they came in.
	 */
	protected byte[] byteValue;

	/**
	 * Contructor that creates a new SnmpInt with a given integer value.
	 * @param i The new value.
	 */
	public SnmpInt(int i) {
		value = i;
		Type = ASNTypes.ASN_INTEGER;
	}
	
	/**
	 * Returns the ASN object as a Java integer value.
	 * @see SnmpVar#toValue
	 * @return An Integer object containing the value of this object.
	 */
	public Object toValue() { return new Integer(value); }

	/**
	 * Returns raw integer value.  Useful if dealing with the SNMP framework generically.
	 * @see SnmpVar#intValue
	 * @return The raw integer value.
	 */
	public int intValue() { return value; }

	/**
	 * String representation of this object.
	 * @return The string version of this object.
	 */
	public String toString() { return Integer.toString(value); }

	/**
	 * Return a string of the enumeration label from this object.
	 */
	public String toEnumString(SnmpOID oid) {
		String s = null;
		if (oid.node != null && oid.node.syntax != null)
			s = oid.node.syntax.getLabel(value);
		if (s == null)
			s = Integer.toString(value);
		else
			s = s + " (" + Integer.toString(value) + ")";
		return s;
	}

	/**
	 * Return a string representing this object in the mib tag file format
	 * (prettyprint).
	 * @return The string version of this object.
	 */
	public String toTagString() {
		return new String("INTEGER: " + Integer.toString(value));
	}

	/**
	 * Return a string representing this object in the mib tag file format
	 * (prettyprint).
	 * @return The string version of this object.
	 */
	public String toEnumTagString(SnmpOID oid) {
		return new String("INTEGER: " + toEnumString(oid));
	}
    
    /**
     * Bytes representation of this object.
     * @return The byte array version of this object.
     */
    public byte[] toBytes() {
    	// This is set only by decode. An SnmpInt built from an int returns null here.
    	return byteValue;
    }

	/**
	 * Return the encoding for this object.
	 * Assume max is 4 bytes.
	 * @return The byte representation of this object.
	 */
	byte[] encode() {

		int intsize = 4;
		int val = value, i;
		byte[] hdr;
		byte[] data;

		int siz = intsize;	// if val < 0, then always use fullsize
		// The mask covers the top 9 bits. A leading byte can be dropped only when those bits are
		// all zero or all one, which keeps the sign bit intact.
		int mask = 511 << (8 * (intsize - 1) - 1);
		// For example, 128 (0x80) shrinks to 2 bytes, 00 80, because a single 0x80 byte would read
		// as negative. The value 127 shrinks to 1 byte, 7F.
		while (((val & mask) == 0 || (val & mask) == mask) && siz > 1) {
			siz--;				// reduce size by 1 byte
			val <<= 8;			// move next byte to high order
		}
		if ((hdr = ASNTypes.build_header(ASNTypes.ASN_INTEGER, siz)) == null)
			return null;
		data = new byte[hdr.length + siz];
		System.arraycopy(hdr, 0, data, 0, hdr.length);
		mask = 255 << (8 * (intsize - 1));
		// The remaining bytes are emitted high-order first. Each shift brings the next byte into
		// the top position.
		for (i = hdr.length; siz-- > 0; i++) {
			data[i] = (byte) ((val & mask) >> (8 * (intsize - 1)));
			val <<= 8;
		}
		return data;
	}

	/**
	 * Extract this object from the byte stream.
	 * @param b The stream to decode from
	 * @param length The number of bytes to read.
	 * @return The success of this decoding operation.
	 * @exception SnmpException Snmp encoding error.
	 */
	boolean decode(ByteArrayInputStream b, int length)
			throws SnmpException {

		long lval = 0l;
		byte dataByte;
		int i = 0;
		int intsize = 4;
		ASNTypes.checkStream(b, length);

		// Contents longer than 4 bytes are rejected, because the value is kept in an int.
		if (length > intsize) {
			System.err.println("Parse error: integer too large");
			return false;
		}

		byteValue = 
			new byte[length];
			
		// check to see if sign bit is set.
		if (length-- > 0) {
			byteValue[i++] = (dataByte = (byte) b.read());
			if ((dataByte & ~127) > 0)
				lval = -1L;
			// The first byte is combined without masking, so its sign extension carries into lval.
			// Later bytes are masked by byteToInt.
			lval = (lval << 8) | dataByte;
		}
		while (length-- > 0) {
			byteValue[i++] = (dataByte = (byte)b.read());
			lval = (lval << 8) | ASNTypes.byteToInt(dataByte);
		}
		value = (int) lval;
		return true;
	}
}
