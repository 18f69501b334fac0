package com.hp.mx.core.utilities.xmlserialize;

/**
 * Thrown when an object cannot be written to or read from its XML form: the XML is not well
 * formed, a property is missing or holds a value of the wrong kind, or the class named in the
 * XML cannot be made.
 */
public class XeXmlException extends Exception
{
    public XeXmlException(String message)
    {
        super(message);
    }

    public XeXmlException(String message, Throwable cause)
    {
        // The cause keeps the parser, reflection or number error in the stack trace.
        super(message, cause);
    }
}
