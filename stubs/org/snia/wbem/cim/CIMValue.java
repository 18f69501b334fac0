// Stand-in for org.snia.wbem.cim.CIMValue of the WBEM client library (served by no registry): a typed CIM value.
package org.snia.wbem.cim;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * A CIM value and its type. Arrays are held as a Vector; scalars as String, Boolean, Byte (sint8),
 * Short (uint8, sint16), Integer (uint16, sint32), UnsignedInt32 (uint32), Long (sint64),
 * BigInteger (uint64), Float, Double, Character, CIMDateTime, CIMObjectPath (reference) or
 * CIMInstance/CIMClass (embedded object).
 */
public class CIMValue implements Serializable {

    public static final Boolean TRUE = Boolean.TRUE;
    public static final Boolean FALSE = Boolean.FALSE;

    private final Object value;
    private final CIMDataType type;

    /** A value whose type is worked out from the Java class of the value. */
    public CIMValue(Object value) {
        this.value = asVector(value);
        this.type = typeOf(this.value);
    }

    public CIMValue(Object value, CIMDataType type) {
        this.value = asVector(value);
        this.type = type != null ? type : typeOf(this.value);
    }

    public Object getValue() {
        return value;
    }

    public CIMDataType getType() {
        return type;
    }

    private static Object asVector(Object value) {
        if (value instanceof Object[]) {
            Vector v = new Vector();
            Object[] a = (Object[]) value;
            for (int i = 0; i < a.length; i++) {
                v.add(a[i]);
            }
            return v;
        }
        if ((value instanceof Collection) && !(value instanceof Vector)) {
            return new Vector((Collection) value);
        }
        return value;
    }

    /** The CIM type of a Java value, or null for null. */
    static CIMDataType typeOf(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof List) {
            List l = (List) value;
            int elem = CIMDataType.STRING;
            for (int i = 0; i < l.size(); i++) {
                if (l.get(i) != null) {
                    CIMDataType t = typeOf(l.get(i));
                    if (t.isReferenceType()) {
                        // an array of references is no CIM type: the paths travel as strings
                        return new CIMDataType(CIMDataType.STRING + CIMDataType.ARRAY_OFFSET);
                    }
                    elem = t.getType();
                    break;
                }
            }
            return new CIMDataType(elem + CIMDataType.ARRAY_OFFSET);
        }
        if (value instanceof CIMObjectPath) {
            return new CIMDataType(((CIMObjectPath) value).getObjectName());
        }
        return new CIMDataType(scalarCode(value));
    }

    private static int scalarCode(Object v) {
        if (v instanceof String) return CIMDataType.STRING;
        if (v instanceof Boolean) return CIMDataType.BOOLEAN;
        if (v instanceof Byte) return CIMDataType.SINT8;
        if (v instanceof Short) return CIMDataType.SINT16;
        if (v instanceof Integer) return CIMDataType.SINT32;
        if (v instanceof UnsignedInt32) return CIMDataType.UINT32;
        if (v instanceof Long) return CIMDataType.SINT64;
        if (v instanceof BigInteger) return CIMDataType.UINT64;
        if (v instanceof Float) return CIMDataType.REAL32;
        if (v instanceof Double) return CIMDataType.REAL64;
        if (v instanceof Character) return CIMDataType.CHAR16;
        if (v instanceof CIMDateTime) return CIMDataType.DATETIME;
        if (v instanceof CIMInstance || v instanceof CIMClass) return CIMDataType.OBJECT;
        throw new IllegalArgumentException("no CIM type for " + v.getClass().getName());
    }

    public boolean equals(Object o) {
        if (!(o instanceof CIMValue)) {
            return false;
        }
        Object other = ((CIMValue) o).value;
        return value == null ? other == null : value.equals(other);
    }

    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    /** The value's own text; an array reads "[a, b]". */
    public String toString() {
        return String.valueOf(value);
    }
}
