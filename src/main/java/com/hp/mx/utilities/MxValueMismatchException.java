package com.hp.mx.utilities;

/**
 * Thrown when a property does not hold the value that an operation expects it to hold.
 */
public class MxValueMismatchException extends MxPropertyException
{
    /**
     * @param propertyAndValue the property and the expected value, as "property=value"
     */
    public MxValueMismatchException(String propertyAndValue)
    {
        // The whole "property=value" text is the one parameter, so the localized message shows
        // both.
        super("Property \"" + propertyAndValue + "\" does not match the value defined.", "VALUE_MISMATCH_MESSAGE", propertyAndValue, EXIT_CODE_INVALID_OBJECT);
    }
}
