package com.hp.mx.utilities;

/**
 * Thrown when a property that is to be added is already defined in its property file.
 */
public class MxDefinedPropertyException extends MxPropertyException
{
    /**
     * @param property the property
     */
    public MxDefinedPropertyException(String property)
    {
        // The message key and property let the message be localized; the exit code marks a
        // duplicate.
        super("Property \"" + property + "\" is already defined.", "DEFINED_PROPERTY_MESSAGE", property, EXIT_CODE_DUPLICATE_OBJECT);
    }
}
