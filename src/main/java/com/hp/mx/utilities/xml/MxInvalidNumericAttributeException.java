package com.hp.mx.utilities.xml;

import com.hp.mx.exceptions.MxException;

import java.text.MessageFormat;

/**
 * Reports an XML attribute that should hold a number and does not; the last argument given to
 * super is always 2, as for MxXMLFileProcessingException.
 */
public class MxInvalidNumericAttributeException extends MxException {

    /**
     * Constant indicating that the value does not parse as a number.
     */
    static final int NOT_A_NUMBER = 0;

    /**
     * Constant indicating that the value is a number outside the range allowed.
     */
    static final int OUT_OF_RANGE = 1;

    /**
     * Constant indicating that the value has more digits than allowed.
     */
    static final int TOO_LONG = 2;

    /**
     * Defines the keys for the non-local error messages, indexed by error code.<br>
     */
    private static final String[] MESSAGE_KEY_LIST = { "XML_NOT_A_NUMBER_ATTRIBUTE_MESSAGE",
            "XML_OUT_OF_RANGE_ATTRIBUTE_MESSAGE", "XML_TOO_LONG_ATTRIBUTE_MESSAGE" };

    /**
     * Defines the non-local error messages, indexed by error code.<br>
     * String patterns are meant to be held in MessageFormat objects: {0} is the attribute and
     * {1} its value.
     */
    private static final String[] NONLOCAL_MESSAGE_LIST = {
            "The \"{0}\" attribute value \"{1}\" is not a valid number. (default)",
            "The \"{0}\" attribute value \"{1}\" is out of range. (default)",
            "The \"{0}\" attribute value \"{1}\" is too long. (default)" };

    /**
     * @param errorCode
     *            One of the constant error codes defined above for this class.
     * @param attribute
     *            The name of the attribute
     * @param value
     *            The value it holds
     */
    public MxInvalidNumericAttributeException(int errorCode, String attribute, String value) {
        // errorCode indexes both arrays, so anything outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException. For example, TOO_LONG, "port", "123456" gives: The
        // "port" attribute value "123456" is too long. (default). The attribute and value are
        // arguments, not pattern text, so quotes in them are shown as they are.
        super(MessageFormat.format(NONLOCAL_MESSAGE_LIST[errorCode], new Object[] { attribute, value }),
              MESSAGE_KEY_LIST[errorCode], 2);
        // The parameters follow the pattern order: {0} is the attribute and {1} the value.
        setMessageParameterList(new String[] { attribute, value });
    }
}
