package com.hp.mx.core.objectmodel;

import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * The base class of the exceptions that a manager throws when an object could not be loaded,
 * read, listed, added, modified or deleted in the repository. It wraps the repository's
 * exception; the error code tells which operation failed.
 */
public class MxObjectPersistenceException extends MxObjectException {

    /** Loading the objects from the repository when the manager starts failed. */
    public static final int INITIALIZE_ERROR = 0;

    /** Reading an object failed. */
    public static final int READ_ERROR = 1;

    /** Listing the objects failed. */
    public static final int LIST_ERROR = 2;

    /** Adding an object failed. */
    public static final int ADD_ERROR = 3;

    /** Modifying an object failed. */
    public static final int MODIFY_ERROR = 4;

    /** Deleting an object failed. */
    public static final int DELETE_ERROR = 5;

    /**
     * Used only when the error code is outside 0 to 5.
     */
    private static final String DEFAULT_MESSAGE =
        "A repository operation on a {0} failed. (default)";

    /**
     * Indexed by error code, so the order must follow the constants from INITIALIZE_ERROR to
     * DELETE_ERROR. {0} is the type text and {1} is the object name; the load and list patterns
     * leave out the name.
     */
    private static final String[] DEFAULT_MESSAGE_LIST = {
        "The {0} objects could not be loaded from the repository. (default)",
        "The {0} {1} could not be read from the repository. (default)",
        "The {0} objects could not be listed from the repository. (default)",
        "The {0} {1} could not be added to the repository. (default)",
        "The {0} {1} could not be modified in the repository. (default)",
        "The {0} {1} could not be deleted from the repository. (default)"
    };

    /**
     * Indexed by error code in the same order as the constants and DEFAULT_MESSAGE_LIST.
     */
    private static final String[] MESSAGE_KEY_LIST = {
        "PERSISTENCE_INITIALIZE_MESSAGE",
        "PERSISTENCE_READ_MESSAGE",
        "PERSISTENCE_LIST_MESSAGE",
        "PERSISTENCE_ADD_MESSAGE",
        "PERSISTENCE_MODIFY_MESSAGE",
        "PERSISTENCE_DELETE_MESSAGE"
    };

    /**
     * Constructs the exception for a named object.
     *
     * @param persistentDataException the exception of the repository.
     * @param errorCode the operation that failed, one of the constants above.
     * @param objectTypeKey the key of the type of the object.
     * @param objectName the name of the object.
     */
    public MxObjectPersistenceException(MxPersistentDataException persistentDataException,
            int errorCode, String objectTypeKey, String objectName) {
        super(getDefaultMessage(errorCode, objectTypeKey, objectName), getMessageKey(errorCode),
              persistentDataException, objectTypeKey, objectName, EXIT_CODE_REPOSITORY_ERROR);
    }

    /**
     * Constructs the exception when no single object is concerned.
     *
     * @param persistentDataException the exception of the repository.
     * @param errorCode the operation that failed, one of the constants above.
     * @param objectTypeKey the key of the type of the objects.
     */
    public MxObjectPersistenceException(MxPersistentDataException persistentDataException,
            int errorCode, String objectTypeKey) {
        // An empty name keeps {1} empty if a fallback pattern uses it, rather than printing
        // "null".
        super(getDefaultMessage(errorCode, objectTypeKey, ""), getMessageKey(errorCode),
              persistentDataException, objectTypeKey, null, EXIT_CODE_REPOSITORY_ERROR);
    }

    private static String getDefaultMessage(int errorCode, String objectTypeKey,
            String objectName) {
        String pattern;
        // An unknown code falls back to the generic pattern instead of throwing
        // ArrayIndexOutOfBoundsException.
        if (errorCode >= 0 && errorCode < DEFAULT_MESSAGE_LIST.length) {
            pattern = DEFAULT_MESSAGE_LIST[errorCode];
        } else {
            pattern = DEFAULT_MESSAGE;
        }
        // MessageFormat treats single quotes as escapes, so an apostrophe added to a pattern must
        // be doubled.
        return java.text.MessageFormat.format(pattern,
            new Object[] { toTypeText(objectTypeKey), objectName });
    }

    /**
     * Makes the English text of an object type key, for the default message: for example
     * "NODE_GROUP_OBJECT_TYPE" gives "node group".
     */
    private static String toTypeText(String objectTypeKey) {
        // A null type key throws NullPointerException here, while the exception is being
        // constructed.
        String text = objectTypeKey;
        if (text.endsWith("_OBJECT_TYPE")) {
            text = text.substring(0, text.length() - "_OBJECT_TYPE".length());
        }
        // The fixed locale keeps lowercasing independent of the default locale. A key without the
        // suffix, such as "USER_GROUP", gives "user group".
        return text.replace('_', ' ').toLowerCase(java.util.Locale.ENGLISH);
    }

    private static String getMessageKey(int errorCode) {
        if (errorCode >= 0 && errorCode < MESSAGE_KEY_LIST.length) {
            return MESSAGE_KEY_LIST[errorCode];
        }
        // Key used for any code outside 0 to 5.
        return "PERSISTENCE_DEFAULT_MESSAGE";
    }
}
