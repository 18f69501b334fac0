package com.hp.mx.core.toolmanager.filter;

import com.hp.mx.utilities.simenum.MxBasicEnum;

import java.io.InvalidObjectException;

/**
 * <dl>
 * <dt><b>NAME</b></dt><dd>MxFilterType_t - a declared enumerated type
 * for the types of acceptable filtering</dd>
 *
 * <dt><b>DESCRIPTION</b></dt><dd>
 * This enumerated type defines the acceptable string filter types
 * by the intended data type being filtered.  Typical filters are
 * <code>os</code>, <code>hardware</code> and <code>protocol</code>.
 * </dd>
 * </dl>
 */
public class MxFilterType_t extends MxBasicEnum {
    // Declare the class global variable
    private static Class ourClass = null;

    static {
	try {
	    ourClass = Class.forName("com.hp.mx.core.toolmanager.filter.MxFilterType_t");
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
    /**
     * Filter on operating system descriptions.
     */
    public static final MxFilterType_t FILTER_OS = new MxFilterType_t("os");
    /**
     * Filter on hardware configuration descriptions.
     */
    public static final MxFilterType_t FILTER_HARDWARE = new MxFilterType_t("hardware");
    /**
     * Filter on management protocols.
     */
    public static final MxFilterType_t FILTER_PROTOCOL = new MxFilterType_t("protocol");
    /**
     * Filter on attributes other than operating system, hardware or protocols.
     */
    public static final MxFilterType_t FILTER_OTHER = new MxFilterType_t("other");
    // Invalid must always be last on this list!
    /**
     * Marks an unknown or unacceptable filter type.
     */
    public static final MxFilterType_t FILTER_INVALID = new MxFilterType_t("invalid");

    /**
     * The ordinal follows declaration order, so reordering the constants changes stored values.
     */
    public int asInt() { return getOrdinal(); }

    public static MxFilterType_t getByValue( int value ) {
	try {
	    return (MxFilterType_t) MxBasicEnum.getByClassAndOrdinal(ourClass, value);
	}
	catch ( RuntimeException re) {
	    // Out-of-range or otherwise failed lookups map to FILTER_INVALID rather than throwing.
	    return FILTER_INVALID;
	}
    }

    /**
     * Resolves a deserialized instance to the declared constant with the
     * same ordinal.
     */
    protected Object readResolve() throws InvalidObjectException
    {
	// Maps a deserialized copy back to the declared constant so identity comparisons keep working.
	return getByValue(asInt());
    }

    public static MxFilterType_t getByLabel(String label) {
        MxFilterType_t filterType = FILTER_INVALID;

        // Identity comparison works because every constant's label is interned in the constructor;
        // a null label throws NullPointerException.
        label = label.intern();
        if (label == FILTER_OS.toString())
            filterType = FILTER_OS;
        else if (label == FILTER_HARDWARE.toString())
            filterType = FILTER_HARDWARE;
        else if (label == FILTER_PROTOCOL.toString())
            filterType = FILTER_PROTOCOL;
        else if (label == FILTER_OTHER.toString())
            filterType = FILTER_OTHER;

        // Unknown labels, including "invalid", yield FILTER_INVALID.
        return filterType;
    }

    // The constructor is private so that only the enums that we declare can
    // be created.
    private MxFilterType_t(String
			   label) { super(label.intern()); }
    
    static Class class$(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
