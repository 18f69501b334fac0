package com.hp.mx.core.tools.datacollection.exception;

import com.hp.mx.exceptions.MxExitCodes;
import com.hp.mx.exceptions.MxMsgBundleKeys;

/**
 * Base class for data collection errors. Message handling is delegated to an
 * internal DcException.
 */
public abstract class DcError extends Error implements MxMsgBundleKeys, MxExitCodes {

    /**
     * DcException is abstract, so this private subclass exists only to carry the message key,
     * parameters and exit code for the enclosing Error. The exit code is always 200.
     */
    private class InternalException extends DcException {

        private InternalException(String a_defaultMessage, String a_message_key) {

            super(a_defaultMessage, a_message_key, 200);
        }

        private InternalException(String a_defaultMessage, String a_message_key, Throwable t) {

            super(a_defaultMessage, a_message_key, t, 200);
        }

    }

    /**
     * Created in every constructor and never replaced, so the accessors below never see null.
     */
    private final InternalException myException;

    /**
     * Constructor for a DcError.
     *
     * @param a_defaultMessage the text for the default message.
     * @param a_message_key    the message key
     */
    public DcError(final String a_defaultMessage, final String a_message_key) {

        // The Error's own message is the default text; the localized form comes only from
        // myException.
        super(a_defaultMessage);
        myException = new InternalException(a_defaultMessage, a_message_key);
    }

    /**
     * Constructor for a DcError that wraps another Throwable.
     *
     * @param a_defaultMessage the text for the default message.
     * @param a_message_key    the message key
     * @param t                the Throwable that is wrapped
     */
    public DcError(final String a_defaultMessage, final String a_message_key, final Throwable t) {

        super(a_defaultMessage);
        // The wrapped Throwable goes only to the internal exception, so it affects
        // getLocalizedMessage but is not set as this Error's cause.
        myException = new InternalException(a_defaultMessage, a_message_key, t);
    }

    /**
     * Generates and returns a locale-specific message.
     *
     * @return the message for this instance
     */
    public String getLocalizedMessage() {
        // Overrides Throwable so that logs and printStackTrace show the bundle text, not the
        // default message.
        return myException.getLocalizedMessage();
    }

    public int getExitCode() {
        return myException.getExitCode();
    }

    public String getMessageKey() {
        return myException.getMessageKey();
    }

    public String[] getMessageParameterList() {
        return myException.getMessageParameterList();
    }

    /**
     * The parameters fill the {0}-style placeholders of the bundle message. They are stored on the
     * internal exception, so the getter returns the same array.
     */
    public void setMessageParameterList(String[] a_messageParameterList) {
        myException.setMessageParameterList(a_messageParameterList);
    }
}
