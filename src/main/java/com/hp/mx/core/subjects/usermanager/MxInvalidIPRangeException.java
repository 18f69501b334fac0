package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxExitCodes;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Unchecked exception thrown when the list of IP address ranges that a user may log in
 * from holds a range or an address that cannot be parsed (MxIPRangeList). Like an
 * MxException, it names its localized message by a key of the MX exception resource
 * bundle, with the range or address as its parameter.
 */
public class MxInvalidIPRangeException extends RuntimeException implements MxExitCodes {

    /** A range has more than two dash separated addresses. */
    public static final int INVALID_RANGE = 0;

    /** An address of a range is not a valid IP address. */
    public static final int INVALID_ADDRESS = 1;

    /**
     * Both arrays are indexed by INVALID_RANGE and INVALID_ADDRESS, so their entries must stay in
     * that order. Any other code throws ArrayIndexOutOfBoundsException from the constructor.
     */
    private static final String[] DEFAULT_MESSAGE_LIST =
    {
        "The IP address range \"{0}\" is not valid. (default)",
        "The IP address \"{0}\" is not valid. (default)"
    };

    private static final String[] MESSAGE_KEY_LIST =
    {
        "USER_INVALID_IP_RANGE_MESSAGE",
        "USER_INVALID_IP_ADDRESS_MESSAGE"
    };

    /** MxException is abstract: this subclass only carries the message for the exception. */
    private static class Message extends MxException {
        private Message(String defaultMessage, String messageKey, int exitCode) {
            super(defaultMessage, messageKey, exitCode);
        }
    }

    /**
     * This holds the key, the parameter and the locale, because a RuntimeException cannot also
     * extend MxException. It is never thrown itself.
     */
    private final Message myMessage;

    /**
     * @param errorCode INVALID_RANGE or INVALID_ADDRESS
     * @param value the range or address that is not valid
     */
    public MxInvalidIPRangeException(int errorCode, String value) {
        // The value is substituted as a MessageFormat parameter. For example, code 1 with
        // "10.0.0.x" gives: The IP address "10.0.0.x" is not valid. (default)
        super(MessageFormat.format(DEFAULT_MESSAGE_LIST[errorCode], new Object[] { value }));
        // getMessage() is the formatted English text set by the super call just above, so it must
        // run after that call.
        myMessage = new Message(getMessage(), MESSAGE_KEY_LIST[errorCode], EXIT_CODE_INVALID_OBJECT);
        myMessage.setMessageParameterList(new String[] { value });
    }

    /** @return the message in the locale set, or the English default */
    public String getLocalizedMessage() {
        return myMessage.getLocalizedMessage();
    }

    /** Sets the locale of the localized message. */
    public void setLocale(Locale locale) {
        myMessage.setLocale(locale);
    }
}
