package com.hp.mx.core.objectmodel;

import com.hp.mx.exceptions.MxException;

import java.util.MissingResourceException;

/**
 * The base class of the exceptions about one object of the object model. Besides the message
 * key it carries the key of the object's type (for example "USER_OBJECT_TYPE") and, where
 * known, the name of the object. These are the parameters of the localized message: {0} is the
 * object type, looked up in the exception resource bundle by its key, {1} the object name and
 * {2} onwards the further parameters of the subclass (for example a size limit).
 */
public abstract class MxObjectException extends MxException {

    /**
     * The key of the type of the object in error.
     */
    private String myObjectTypeKey;

    /**
     * Constructs the exception without an object name.
     *
     * @param defaultMessage the message used when the key is not in the resource bundle.
     * @param messageKey the key of the localized message.
     * @param objectTypeKey the key of the type of the object in error.
     * @param exitCode the exit code for a client of this API.
     */
    protected MxObjectException(String defaultMessage, String messageKey,
            String objectTypeKey, int exitCode) {
        super(defaultMessage, messageKey, exitCode);
        myObjectTypeKey = objectTypeKey;
        // Without a name, the list holds only {0}, the type key.
        setMessageParameterList(new String[] { objectTypeKey });
    }

    /**
     * Constructs the exception for a named object.
     *
     * @param defaultMessage the message used when the key is not in the resource bundle.
     * @param messageKey the key of the localized message.
     * @param objectTypeKey the key of the type of the object in error.
     * @param objectName the name of the object in error.
     * @param exitCode the exit code for a client of this API.
     */
    protected MxObjectException(String defaultMessage, String messageKey,
            String objectTypeKey, String objectName, int exitCode) {
        super(defaultMessage, messageKey, exitCode);
        myObjectTypeKey = objectTypeKey;
        // objectName goes in as given, even when it is null.
        setMessageParameterList(new String[] { objectTypeKey, objectName });
    }

    /**
     * Constructs the exception for a named object whose name broke a size limit.
     *
     * @param defaultMessage the message used when the key is not in the resource bundle.
     * @param messageKey the key of the localized message.
     * @param objectTypeKey the key of the type of the object in error.
     * @param objectName the name of the object in error.
     * @param sizeLimit the limit that the name broke.
     * @param exitCode the exit code for a client of this API.
     */
    protected MxObjectException(String defaultMessage, String messageKey,
            String objectTypeKey, String objectName, int sizeLimit, int exitCode) {
        super(defaultMessage, messageKey, exitCode);
        myObjectTypeKey = objectTypeKey;
        // The limit becomes parameter {2} as a decimal string, so 256 gives "256".
        setMessageParameterList(new String[] { objectTypeKey, objectName,
                Integer.toString(sizeLimit) });
    }

    /**
     * Constructs the exception for a named object, with further message parameters.
     *
     * @param defaultMessage the message used when the key is not in the resource bundle.
     * @param messageKey the key of the localized message.
     * @param objectTypeKey the key of the type of the object in error.
     * @param objectName the name of the object in error.
     * @param moreParameters the parameters {2}, {3}, ... of the message.
     * @param exitCode the exit code for a client of this API.
     */
    protected MxObjectException(String defaultMessage, String messageKey,
            String objectTypeKey, String objectName, String[] moreParameters, int exitCode) {
        super(defaultMessage, messageKey, exitCode);
        myObjectTypeKey = objectTypeKey;
        // There are two fixed places plus the extras: two more parameters give an array of four,
        // filling {2} and {3}. A null moreParameters throws NullPointerException here.
        String[] parameters = new String[2 + moreParameters.length];
        parameters[0] = objectTypeKey;
        parameters[1] = objectName;
        System.arraycopy(moreParameters, 0, parameters, 2, moreParameters.length);
        setMessageParameterList(parameters);
    }

    /**
     * Constructs the exception that wraps the exception which caused it.
     *
     * @param defaultMessage the message used when the key is not in the resource bundle.
     * @param messageKey the key of the localized message.
     * @param throwable the cause.
     * @param objectTypeKey the key of the type of the object in error.
     * @param objectName the name of the object in error, or null.
     * @param exitCode the exit code for a client of this API.
     */
    protected MxObjectException(String defaultMessage, String messageKey, Throwable throwable,
            String objectTypeKey, String objectName, int exitCode) {
        super(defaultMessage, messageKey, throwable, exitCode);
        myObjectTypeKey = objectTypeKey;
        // A null name is left out rather than stored, so the list then has a single element.
        if (objectName == null) {
            setMessageParameterList(new String[] { objectTypeKey });
        } else {
            setMessageParameterList(new String[] { objectTypeKey, objectName });
        }
    }

    /**
     * Localizes the object type before the message is built.
     *
     * @return the localized message.
     */
    public String getLocalizedMessage() {
        String[] parameters = getMessageParameterList();
        // With no parameters or no type key there is nothing to localize, and the message is built
        // from the list as stored.
        if (parameters != null && parameters.length > 0 && myObjectTypeKey != null) {
            // The stored list is copied so that the type key in it is not overwritten.
            String[] localized = parameters.clone();
            try {
                // A type key that is missing from the bundle shows as the key itself instead of
                // failing the message.
                localized[0] = getResourceBundle().getString(myObjectTypeKey);
            } catch (MissingResourceException e) {
                localized[0] = myObjectTypeKey;
            }
            // The localized list is in place only while the superclass builds the message. The
            // finally restores the keys, so later calls and getMessageParameterList still see the
            // type key, even when building the message throws.
            setMessageParameterList(localized);
            try {
                return super.getLocalizedMessage();
            } finally {
                setMessageParameterList(parameters);
            }
        }
        return super.getLocalizedMessage();
    }
}
