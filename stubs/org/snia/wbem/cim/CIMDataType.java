// Stand-in for org.snia.wbem.cim.CIMDataType of the WBEM client library (served by no registry): the CIM type of a value or property.
package org.snia.wbem.cim;

import java.io.Serializable;

/**
 * A CIM data type, held as a type code. The codes follow the callers: 3 is uint16, 9 string,
 * 10 boolean, 29 (9 + 20) an array of strings and 41 a reference. Every scalar code has its array
 * code 20 above it.
 */
public class CIMDataType implements Serializable {

    public static final int NULL = 0;
    public static final int UINT8 = 1;
    public static final int SINT8 = 2;
    public static final int UINT16 = 3;
    public static final int SINT16 = 4;
    public static final int UINT32 = 5;
    public static final int SINT32 = 6;
    public static final int UINT64 = 7;
    public static final int SINT64 = 8;
    public static final int STRING = 9;
    public static final int BOOLEAN = 10;
    public static final int REAL32 = 11;
    public static final int REAL64 = 12;
    public static final int DATETIME = 13;
    public static final int CHAR16 = 14;
    /** An embedded instance or class, carried as a string in CIM-XML. */
    public static final int OBJECT = 15;
    public static final int ARRAY_OFFSET = 20;
    public static final int REFERENCE = 41;

    private static final String[] NAMES = {
        null, "uint8", "sint8", "uint16", "sint16", "uint32", "sint32", "uint64", "sint64",
        "string", "boolean", "real32", "real64", "datetime", "char16", "object"
    };

    private final int type;
    private final String refClassName;

    public CIMDataType(int type) {
        if (!(type >= NULL && type <= OBJECT) && !(type > ARRAY_OFFSET && type <= ARRAY_OFFSET + OBJECT)
                && type != REFERENCE) {
            throw new IllegalArgumentException("unknown CIM type code " + type);
        }
        this.type = type;
        this.refClassName = null;
    }

    /** A reference to instances of the named class. */
    public CIMDataType(String refClassName) {
        this.type = REFERENCE;
        this.refClassName = refClassName;
    }

    public int getType() {
        return type;
    }

    public String getRefClassName() {
        return refClassName;
    }

    public boolean isArrayType() {
        return type > ARRAY_OFFSET && type <= ARRAY_OFFSET + OBJECT;
    }

    public boolean isReferenceType() {
        return type == REFERENCE;
    }

    /** The scalar code of an array type, or the code itself. */
    public int getElementType() {
        return isArrayType() ? type - ARRAY_OFFSET : type;
    }

    /**
     * The type named by a CIM-XML TYPE attribute ("uint16", "string", ...), as an array type when
     * array is set; null for a name that is no CIM type.
     */
    public static CIMDataType forName(String name, boolean array) {
        if (name == null) {
            return null;
        }
        for (int i = 1; i < NAMES.length; i++) {
            if (NAMES[i].equalsIgnoreCase(name)) {
                return new CIMDataType(array ? i + ARRAY_OFFSET : i);
            }
        }
        if ("reference".equalsIgnoreCase(name)) {
            return new CIMDataType(REFERENCE);
        }
        return null;
    }

    /** The CIM name of the element type: "uint16", "string", "datetime", "reference"... */
    public String getElementTypeName() {
        if (type == REFERENCE) {
            return "reference";
        }
        int t = getElementType();
        return t == NULL ? "null" : NAMES[t];
    }

    /** The CIM name of the type, with "[]" after an array type, e.g. "datetime" or "string[]". */
    public String toString() {
        return isArrayType() ? getElementTypeName() + "[]" : getElementTypeName();
    }

    public boolean equals(Object o) {
        if (!(o instanceof CIMDataType)) {
            return false;
        }
        CIMDataType other = (CIMDataType) o;
        if (type != other.type) {
            return false;
        }
        if (refClassName == null || other.refClassName == null) {
            return true;
        }
        return refClassName.equalsIgnoreCase(other.refClassName);
    }

    public int hashCode() {
        return type;
    }
}
