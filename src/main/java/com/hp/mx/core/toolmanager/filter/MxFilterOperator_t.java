package com.hp.mx.core.toolmanager.filter;

import com.hp.mx.utilities.simenum.MxBasicEnum;

import java.io.InvalidObjectException;

/**
 * <dl>
 * <dt><b>NAME</b></dt><dd>MxFilterOperator_t - a declared enumerated type
 * of acceptable filter operators</dd>
 *
 * <dt><b>DESCRIPTION</b></dt><dd>
 * This enumerated type defines the acceptable string filter operators.
 * Typical filters are <code>eq</code> (equal) and <code>ge</code>
 * (greater than or equal).
 * </dd>
 * </dl>
 */
public class MxFilterOperator_t extends MxBasicEnum {
    // Declare the class global variable
    private static Class ourClass = null;

    static {
	try {
	    ourClass = Class.forName("com.hp.mx.core.toolmanager.filter.MxFilterOperator_t");
	    // The ordinal map is built before the constants below are created; this order is kept
	    // unchanged.
	    MxBasicEnum.createOrdinalMap(ourClass);
	}
	catch (ClassNotFoundException cnf) {
	    // If the lookup fails, ourClass stays null and later ordinal lookups fail.
	    assert false;		// Bad news is we'll have NullPointExceptions
	}
    }

    // Declare one instance for each enumeration.
    public static final MxFilterOperator_t OPERATOR_LT = new MxFilterOperator_t("lt");
    public static final MxFilterOperator_t OPERATOR_EQ = new MxFilterOperator_t("eq");
    public static final MxFilterOperator_t OPERATOR_GE = new MxFilterOperator_t("ge");
    public static final MxFilterOperator_t OPERATOR_INCLUDES = new MxFilterOperator_t("in");
    public static final MxFilterOperator_t OPERATOR_CONTAINS = new MxFilterOperator_t("ct");
    public static final MxFilterOperator_t OPERATOR_NEQ = new MxFilterOperator_t("neq");
    /**
     * Declaration order fixes each ordinal, so reordering changes the values that asInt returns
     * and getByValue accepts.
     */
    public static final MxFilterOperator_t OPERATOR_NOT_CONTAINS = new MxFilterOperator_t("nct");
    // Invalid must always be last on this list!
    public static final MxFilterOperator_t OPERATOR_INVALID = new MxFilterOperator_t("invalid");

    public int asInt() { return getOrdinal(); }

    public static MxFilterOperator_t getByValue( int value ) {
	try {
	    return (MxFilterOperator_t) MxBasicEnum.getByClassAndOrdinal(ourClass, value);
	}
	catch ( RuntimeException re) {
	    // Any failed ordinal lookup maps to OPERATOR_INVALID instead of throwing.
	    return OPERATOR_INVALID;
	}
    }

    /**
     * Resolves a deserialized instance to the declared constant with the
     * same ordinal.
     */
    protected Object readResolve() throws InvalidObjectException
    {
	// Returning the declared constant keeps identity comparisons like operator == OPERATOR_EQ
	// valid after deserialization.
	return getByValue(asInt());
    }

    public static MxFilterOperator_t getByLabel(String label) {
        MxFilterOperator_t filterType = OPERATOR_INVALID;

        // Interning lets the labels be compared by identity, since the constructor interns every
        // label; a null label throws NullPointerException.
        label = label.intern();
        if (label == OPERATOR_LT.toString())
            filterType = OPERATOR_LT;
        else if (label == OPERATOR_EQ.toString())
            filterType = OPERATOR_EQ;
        else if (label == OPERATOR_GE.toString())
            filterType = OPERATOR_GE;
        else if (label == OPERATOR_CONTAINS.toString())
            filterType = OPERATOR_CONTAINS;
        else if (label == OPERATOR_NEQ.toString())
            filterType = OPERATOR_NEQ;
        else if (label == OPERATOR_NOT_CONTAINS.toString())
            filterType = OPERATOR_NOT_CONTAINS;
        else if (label == OPERATOR_INCLUDES.toString())
            filterType = OPERATOR_INCLUDES;

        // Unrecognized labels, including "invalid" itself, yield OPERATOR_INVALID.
        return filterType;
    }

    // The constructor is private so that only the enums that we declare can
    // be created.
    private MxFilterOperator_t(String label) { super(label.intern()); }
    
    static Class class$(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
