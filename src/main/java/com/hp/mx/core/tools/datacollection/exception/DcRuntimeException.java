package com.hp.mx.core.tools.datacollection.exception;

import com.hp.mx.exceptions.MxExitCodes;
import com.hp.mx.exceptions.MxMsgBundleKeys;

public abstract class DcRuntimeException extends RuntimeException implements MxMsgBundleKeys, MxExitCodes {

    /**
     * Same delegation as DcError. DcException is abstract, and here too the exit code is fixed at
     * 200.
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
     * Always set in the constructors. All message data lives here rather than in the
     * RuntimeException.
     */
    private final InternalException myException;

    /**
     * Constructor for a DcRuntimeException.
     *
     * @param a_defaultMessage the text for the default message.
     * @param a_message_key    the message key
     */
    public DcRuntimeException(final String a_defaultMessage, final String a_message_key) {

        super(a_defaultMessage);
        myException = new InternalException(a_defaultMessage, a_message_key);
    }

    /**
     * Constructor for a DcRuntimeException that wraps another Throwable.
     *
     * @param a_defaultMessage the text for the default message.
     * @param a_message_key    the message key
     * @param t                the Throwable that is wrapped
     */
    public DcRuntimeException(final String a_defaultMessage, final String a_message_key, final Throwable t) {

        super(a_defaultMessage);
        // The wrapped Throwable is not passed to super, so getCause() does not return it.
        myException = new InternalException(a_defaultMessage, a_message_key, t);
    }

    /**
     * Generates and returns a locale-specific message.
     *
     * @return the message for this instance
     */
    public String getLocalizedMessage() {
        // Replaces Throwable's default so callers see the bundle message plus any wrapped message.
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

    public void setMessageParameterList(String[] a_messageParameterList) {
        myException.setMessageParameterList(a_messageParameterList);
    }

}
