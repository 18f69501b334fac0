/*
 * Carries a fallback message, a bundle key, an exit code, optional MessageFormat parameters and an
 * optional wrapped Throwable. getLocalizedMessage loads the bundle for this instance's locale and
 * looks up the key. It fills in the parameters when they are set, and falls back to the
 * constructor message when the bundle or key is missing. The wrapped Throwable's own localized
 * message is then appended on a new line. The text is rebuilt on every call, so later setLocale or
 * parameter changes take effect.
 */
package com.hp.mx.core.tools.datacollection.exception;

import com.hp.mx.exceptions.MxExitCodes;
import com.hp.mx.exceptions.MxMsgBundleKeys;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class DcException extends Exception implements MxMsgBundleKeys, MxExitCodes {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static final String OUR_RESOURCE_BUNDLE_NAME = "com.hp.mx.exceptions.resources.messages";
    /**
     * Overwritten on every getResourceBundle call; transient, so it is not serialized with the
     * exception.
     */
    private transient ResourceBundle ourResourceBundle;
    private Locale myLocale = Locale.getDefault();

    private String myMessageKey = "DEFAULT_MESSAGE";
    private String myMessageParameterList[];

    private Throwable myThrowable;
    private int myExitCode;

    public DcException(final String a_defaultMessage, final String a_message_key, final int a_exit_code) {

        super(a_defaultMessage);
        myMessageKey = a_message_key;
        myExitCode = a_exit_code;
    }

    /**
     * Constructor used to wrap a Throwable.
     *
     * @param a_defaultMessage the text for the default message.
     * @param a_message_key    the message key
     * @param t                the Throwable that is wrapped
     * @param a_exit_code      the exit code for this exception
     */
    public DcException(final String a_defaultMessage, final String a_message_key,
                       final Throwable t, final int a_exit_code) {

        this(a_defaultMessage, a_message_key, a_exit_code);
        myThrowable = t;
        if (t instanceof DcException) {

            DcException e = (DcException) t;
            // A wrapped DcException that itself wraps another Throwable is not kept, so
            // getLocalizedMessage appends nothing for it.
            if (e.myThrowable != null) {
                myThrowable = null;
            } // if
        } // if
    }

    /**
     * Accessor
     */
    public String getLocalizedMessage() {

        String retval;

        try {

            ResourceBundle bundle = getResourceBundle();
            // A missing bundle or a key absent from it throws MissingResourceException, which the
            // catch below handles.
            retval = (String) bundle.getObject(myMessageKey);

            // Without parameters the bundle text is returned as is; with them, e.g. pattern "ID
            // {0} bad" and {"7"}, the result is "ID 7 bad".
            if (myMessageParameterList != null) {

                MessageFormat fmt = new MessageFormat(retval);
                retval = fmt.format(myMessageParameterList);
            } // if
        }
        catch (MissingResourceException e) {
            retval = getMessage();
        } // try-catch

        // A null or empty wrapped message adds no trailing separator.
        if (myThrowable != null) {

            String s = myThrowable.getLocalizedMessage();

            if (s != null && s.length() != 0) {

                retval = retval + LINE_SEPARATOR;
                retval = retval + s;
            } // if
        } // if

        return retval;
    }

    /**
     * Accessor
     */
    public int getExitCode() {
        return myExitCode;
    }

    /**
     * Accessor
     */
    public String getMessageKey() {
        return myMessageKey;
    }

    /**
     * Accessor
     */
    public String[] getMessageParameterList() {
        return myMessageParameterList;
    }

    /**
     * Modifier
     */
    public void setMessageParameterList(String[] a_messageParameterList) {
        myMessageParameterList = a_messageParameterList;
    }

    /**
     * Loads the message bundle for the current locale.
     */
    protected ResourceBundle getResourceBundle() throws MissingResourceException {

        // The bundle is looked up again on each call, using the current myLocale.
        ourResourceBundle = ResourceBundle.getBundle(OUR_RESOURCE_BUNDLE_NAME, myLocale);

        return ourResourceBundle;
    }

    public void setLocale(Locale a_locale) {

        // A null argument never equals the current locale, so it resets to the JVM default locale.
        if (!myLocale.equals(a_locale)) {

            if (a_locale != null) {
                myLocale = a_locale;
            }
            else {
                myLocale = Locale.getDefault();
            } // if-else
        } // if
    }

    public Locale getLocale() {
        return myLocale;
    }

}
