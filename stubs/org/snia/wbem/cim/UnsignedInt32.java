// Stand-in for org.snia.wbem.cim.UnsignedInt32 of the WBEM client library (served by no registry): a CIM uint32 value.
package org.snia.wbem.cim;

/** An unsigned 32-bit CIM value (0 to 4294967295), kept in a long. */
public class UnsignedInt32 extends Number implements Comparable {

    public static final long MAX_VALUE = 0xFFFFFFFFL;

    private final long value;

    public UnsignedInt32(long value) {
        if (value < 0 || value > MAX_VALUE) {
            throw new NumberFormatException("uint32 out of range: " + value);
        }
        this.value = value;
    }

    public UnsignedInt32(String value) {
        this(Long.parseLong(value.trim()));
    }

    /** The low 32 bits; values above Integer.MAX_VALUE come back negative. */
    public int intValue() {
        return (int) value;
    }

    public long longValue() {
        return value;
    }

    public float floatValue() {
        return value;
    }

    public double doubleValue() {
        return value;
    }

    public int compareTo(Object o) {
        return Long.compare(value, ((UnsignedInt32) o).value);
    }

    public boolean equals(Object o) {
        return (o instanceof UnsignedInt32) && ((UnsignedInt32) o).value == value;
    }

    public int hashCode() {
        return Long.hashCode(value);
    }

    public String toString() {
        return Long.toString(value);
    }
}
