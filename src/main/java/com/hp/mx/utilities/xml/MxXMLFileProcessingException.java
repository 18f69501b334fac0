package com.hp.mx.utilities.xml;

import com.hp.mx.exceptions.MxException;

import java.text.MessageFormat;

/**
 * Reports failures while reading, validating or writing XML files; the last argument given to
 * super is always 2.
 */
public class MxXMLFileProcessingException extends MxException {

    /**
     * Defines the default message format if the message key fails, or if this error is used
     * to communicate most other errors with the XML file.<br>
     */
    private static final String DEFAULT_MESSAGE = "While processing an XML file, the following error occurred:";

    public MxXMLFileProcessingException(Exception e) {
        // The message key for this constructor is fixed, and the English default adds the
        // underlying exception's message on its own line.
        super(getDefaultMessage(e), "XML_FILE_ERROR_MESSAGE", e, 2);
    }

    /**
     * Constant indicating that the attribute that should exist does not.
     */
    static final int MISSING_ATTRIBUTE = 0;

    /**
     * Constant indicating that a particular element is invalid for a particular context.
     */
    static final int INVALID_ELEMENT = 1;

    /**
     * Defines the keys for the non-local error messages that may occur.<br>
     */
    private static final String[] MESSAGE_KEY_LIST = { "XML_MISSING_ATTRIBUTE_MESSAGE",
            "XML_INVALID_ELEMENT_MESSAGE" };

    /**
     * Defines the non-local error messages that may occur.<br>
     * String patterns are meant to be held in MessageFormat objects.
     */
    private static final String[] NONLOCAL_MESSAGE_LIST = { "The \"{0}\" attribute is required. (default)",
            "The \"{0}\" element is invalid in this context. (default)" };

    /**
     * Creates an XMLFileFormatException with a message that describes the underlying problem.<br>
     * The message key is taken from the MESSAGE_KEY_LIST array and the name is set as the message parameter.
     * 
     * @param errorCode
     *            One of the constant error codes defined above for this class.
     * @param element
     *            The name of the element that has potential issues
     */
    public MxXMLFileProcessingException(int errorCode, String element) {
        // errorCode picks entries from both arrays by index, so it must be MISSING_ATTRIBUTE (0)
        // or INVALID_ELEMENT (1); any other value throws ArrayIndexOutOfBoundsException.
        super(getDefaultMessage(errorCode, element), MESSAGE_KEY_LIST[errorCode], 2);

        // The element name is also stored as the first message parameter, so a localized message
        // can fill in its {0}.
        setMessageParameterList(new String[] { element });
    }

    /**
     * Retrieves a message associated with this exception from the underlying XML parsing
     * implementation.<br>
     * This method is used below to help set the message for the exception.
     * 
     * @param e
     *            The exception thrown by the XML parsing code
     * @return An appropriate message identifying the problem
     */
    public static String getMessage(Exception e) {
        // This can return null when the wrapped exception has no message.
        return e.getMessage();
    }

    /**
     * Retrieves a complete <b>English</b> warning message based on the exception thrown.
     * 
     * @param e
     *            The exception thrown by the XML parsing code
     * @return Message in English describing the exception.<br>
     */
    private static String getDefaultMessage(Exception e) {
        // LINE_SEPARATOR comes from MxException; a null message from the cause shows up as the
        // text "null".
        return new StringBuffer().append(DEFAULT_MESSAGE).append(LINE_SEPARATOR).append(getMessage(e)).toString();
    }

    /**
     * Produces a default message, then fills the element name into the message, if it is given.
     * 
     * @param errorCode
     *            One of the constant error codes defined above for this class
     * @param element
     *            The name of the element that created the situation
     */
    private static String getDefaultMessage(int errorCode, String element) {
        // The two message arrays must stay in step with MESSAGE_KEY_LIST and the error-code
        // constants.
        String msgText = NONLOCAL_MESSAGE_LIST[errorCode];

        // With a null element the pattern is returned as it is, with {0} still in the text.
        if (element != null) {
            // "format" the message according to the element given
            MessageFormat msgFormat = new MessageFormat(msgText);
            // For example, INVALID_ELEMENT with "tool" gives: The "tool" element is invalid in
            // this context. (default)
            msgText = msgFormat.format(new String[] { element });
        }

        return msgText;
    }
}
