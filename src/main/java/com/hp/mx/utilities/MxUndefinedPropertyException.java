package com.hp.mx.utilities;

/**
 * Thrown when a property is defined neither in its property file, nor as a system property, nor as a class default.
 */
public class MxUndefinedPropertyException extends MxPropertyException
{
    /**
     * @param property the property
     */
    public MxUndefinedPropertyException(String property)
    {
        // Its exit code is EXIT_CODE_UNDEFINED_OBJECT, not the file error code.
        super("Property \"" + property + "\" is not defined.", "UNDEFINED_PROPERTY_MESSAGE", property, EXIT_CODE_UNDEFINED_OBJECT);
    }
}
