package com.hp.mx.exceptions;

import com.hp.mx.portal.res.MxResourceBean;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The MxException is the base class for all MX checked exceptions. (Only runtime
 * exceptions extends directly from java.lang.RuntimeException.)
 */

public abstract class MxException extends Exception
    implements MxMsgBundleKeys, MxExitCodes {


    /**
     * The platform line separator, placed between this message and the cause's message.
     */
    public final static String LINE_SEPARATOR =
        System.getProperty("line.separator");
    private static final String OUR_RESOURCE_BUNDLE_NAME =
        "com.hp.mx.exceptions.resources.messages";

    /**
     * Not serialized. After deserialization it is null and is reloaded on first lookup.
     */
    private transient ResourceBundle myResourceBundle;
    private Locale myLocale = Locale.getDefault();
    private String myMessageKey = "DEFAULT_MESSAGE";
    private String[] myMessageParameterList;
    private int myExitCode;
    private Throwable myThrowable;


    /**
     * Create an MX Exception.
     * Type: Creation
     * @param defaultMessage a string with the default message
     * @param messageKey a string with message key to be used to search the resource
     * bundle for the localized version of the message
     * @param exitCode an int with the exitcode that the client of this API should
     * exit with.
     */
    public MxException(String defaultMessage,
                          String messageKey,
                          int exitCode) {
        super(defaultMessage);
        myMessageKey = messageKey;
        myExitCode = exitCode;
    }

    /**
     * Create an MX Exception.
     * Type: Creation
     * @param defaultMessage a string with the default message
     * @param messageKey a string with message key to be used to search the resource
     * bundle for the localized version of the message
     * @param throwable an Exception object which caused this
     * @param exitCode an int with the exitcode that the client of this API should
     * exit with.
     */
    public MxException(String defaultMessage,
                          String messageKey,
                          Throwable throwable,
                          int exitCode) {
        // The cause is kept only here and is not passed to the superclass, so getCause() returns
        // null and getException() must be used. A cause that is an MxException with its own cause
        // is dropped, so only one level is appended to the message.
        this(defaultMessage, messageKey, exitCode);
        myThrowable = throwable;
        // Don't keep a chained MX Exception that itself wraps another throwable
        if (throwable instanceof MxException) {
            MxException e = (MxException)throwable;
            if (e.myThrowable != null) {
                myThrowable = null;
            }
        }
    }

    /**
     * Get the error message by looking up a the localized error message
     * associated with the exception and the current locale.
     * Type: Access
     * @return a string containing the localized error message.
     */
    public String getLocalizedMessage() {
        // Looks up the key for myLocale. With parameters, MessageFormat fills them in, e.g. "Node
        // {0} failed" with ["n1"] gives "Node n1 failed". A missing bundle or key falls back to
        // the default message without parameters. A non-empty cause message is then added on a new
        // line.
        String msgText;
        try {
            ResourceBundle resourceBundle = getResourceBundle();
		// A bundle value that is not a String throws ClassCastException, which is not caught.
		msgText = (String) resourceBundle.getObject(myMessageKey);
		if ( myMessageParameterList != null ) {
		    MessageFormat msgFormat = new MessageFormat(msgText);
		    msgText = msgFormat.format(myMessageParameterList);
		}
        } catch (MissingResourceException e) {
            msgText = getMessage();
        }
        
        if (myThrowable != null) {
            String msg = myThrowable.getLocalizedMessage();
            if (msg != null && msg.length() != 0) {
                msgText = msgText + MxException.LINE_SEPARATOR;
                msgText = msgText + msg;
            }
        }
        return msgText;
    }

    /**
     * Returns the exit code for this exception
     * Type: Access
     * @return an int with the specific exit code for this error
     */
    public int getExitCode() {
        return myExitCode;
    }

    /**
     * Return the message key for this exception.
     * Type: Access
     * @return String with the error message key.
     */
    public String getMessageKey () {
        return myMessageKey;
    }

    /**
     * returns the error message parameter list.
     * Type: Access
     * @return a String array with the parameter list associated with this error.
     * If no parameter list exists, it will return null.
     */
    public String[] getMessageParameterList() {
        return myMessageParameterList;
    }

    /**
     * Set the message parameter list.
     * Type: Modification
     * @param parameterList a String array with the information to be passed in when
     * the message is substituted.
     */
    public void setMessageParameterList(String[] parameterList) {
        myMessageParameterList = parameterList;
    }

    /**
     * Set message locale
     * @param locale the <code>Locale</code>
     */
    public void setLocale(Locale locale) {
        // A null locale means the default locale. Any change clears the cached bundle, so the next
        // lookup loads the bundle for the new locale.
        if ( !myLocale.equals(locale) ) {
            myResourceBundle = null;
            if ( locale != null ) {
                myLocale = locale;
            } else {
                myLocale = Locale.getDefault();
            }
        }
    }

    /**
     * Get message locale
     * @return Locale the <code>Locale</code>
     */
    public Locale getLocale() {
        return myLocale;
    }

    /**
     * extract the information of the associated exception
     * Type: Access
     * @return the associated throwable exception or null if none exists
     */
    public Throwable getException () {
        return myThrowable;
    }

    /**
     * Returns the resource bundle associated with MxResources.
     * Type: Access
     */
    protected ResourceBundle getResourceBundle()
        throws MissingResourceException {
        // Loaded lazily and cached per instance until the locale changes.
        if (myResourceBundle == null) {
            myResourceBundle =
                new MxResourceBean(myLocale, OUR_RESOURCE_BUNDLE_NAME)
                    .getBundle();
        }

        return myResourceBundle;
    }
}
