package com.hp.mx.utilities;

import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxExitCodes;
import com.hp.mx.exceptions.MxMsgBundleKeys;

import java.util.Locale;

/**
 * Base of the unchecked exceptions of property files.  Like an MxException, each names its
 * localized message by a key of the MX exception resource bundle, with the property as its
 * parameter, and falls back to its English default message.
 */
public abstract class MxPropertyException extends RuntimeException
    implements MxMsgBundleKeys, MxExitCodes
{
    /** MxException is abstract: this subclass only carries the message for the exception. */
    private static class Message extends MxException
    {
        /**
         * Private: only the constructor below makes one.
         */
        private Message(String defaultMessage, String messageKey, int exitCode)
        {
            super(defaultMessage, messageKey, exitCode);
        }
    }

    private final Message myMessage;

    /**
     * @param defaultMessage the English message, with the parameter filled in
     * @param messageKey the key of the localized message, whose {0} is the parameter
     * @param parameter the property (or property and value) the exception is about
     * @param exitCode the exit code a command should exit with
     */
    protected MxPropertyException(String defaultMessage, String messageKey, String parameter, int exitCode)
    {
        // getMessage gives this English text. getLocalizedMessage is answered by the MxException
        // below.
        super(defaultMessage);
        // A RuntimeException cannot extend MxException, so the key, parameter and exit code live
        // in this object and are forwarded to it.
        myMessage = new Message(defaultMessage, messageKey, exitCode);
        myMessage.setMessageParameterList(new String[] { parameter });
    }

    /** @return the message in the locale set, or the English default */
    public String getLocalizedMessage()
    {
        // Overridden so that code printing the exception through getLocalizedMessage gets the
        // bundle's text.
        return myMessage.getLocalizedMessage();
    }

    /** Sets the locale of the localized message. */
    public void setLocale(Locale locale)
    {
        myMessage.setLocale(locale);
    }

    public int getExitCode()
    {
        return myMessage.getExitCode();
    }
}
