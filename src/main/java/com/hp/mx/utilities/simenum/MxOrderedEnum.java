package com.hp.mx.utilities.simenum;

/**
 * A typed enumeration whose values can be given ordinals of their own (for example ordinals
 * that are stored, or that must start at 1). A value made without an ordinal gets the one after
 * the value made before it.
 */
public class MxOrderedEnum extends MxBasicEnum
{
    static final long serialVersionUID = -2630962322102470937L;

    /**
     * Makes a value with the given ordinal.
     *
     * @param label the label of the value.
     * @param ordinal the ordinal of the value.
     */
    protected MxOrderedEnum(String label, int ordinal)
    {
        // This throws IllegalArgumentException if the class already has a value of this ordinal.
        // To number from 1, make the first value with ordinal 1; the values made after it without
        // one get 2, 3 and so on.
        super(label, ordinal);
    }

    /**
     * Makes a value with the ordinal after that of the value made before it.
     *
     * @param label the label of the value.
     */
    protected MxOrderedEnum(String label)
    {
        // A class whose values all use this constructor is numbered 0, 1, 2 and so on.
        super(label);
    }
}
