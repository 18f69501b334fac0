package com.hp.mx.exceptions;

import java.text.MessageFormat;

/**
 * The MxFileIOException is thrown when an operation on a file fails. The error code tells which
 * operation; the file name and the error number of the operating system are given where they
 * are known.
 */
public class MxFileIOException extends MxFileException {

    /** The file could not be opened. */
    public static final int OPEN_ERROR = 0;

    /** The file could not be read. */
    public static final int READ_ERROR = 1;

    /** The mode of the file could not be changed. */
    public static final int CHMOD_ERROR = 2;

    /** The owner or group of the file could not be changed. */
    public static final int CHOWN_ERROR = 3;

    /** The file could not be closed. */
    public static final int CLOSE_ERROR = 4;

    /** The file could not be written. */
    public static final int WRITE_ERROR = 5;

    private static final String DEFAULT_MESSAGE =
        "An I/O error occurred on the file \"{0}\" (system error {1}). (default)";

    /**
     * Indexed by error code, so the order must match the constants OPEN_ERROR to WRITE_ERROR and
     * MESSAGE_KEY_LIST.
     */
    private static final String[] DEFAULT_MESSAGE_LIST = {
        "The file \"{0}\" could not be opened (system error {1}). (default)",
        "The file \"{0}\" could not be read (system error {1}). (default)",
        "The mode of the file \"{0}\" could not be changed (system error {1}). (default)",
        "The owner of the file \"{0}\" could not be changed (system error {1}). (default)",
        "The file \"{0}\" could not be closed (system error {1}). (default)",
        "The file \"{0}\" could not be written (system error {1}). (default)"
    };

    private static final String[] MESSAGE_KEY_LIST = {
        "FILE_OPEN_ERROR_MESSAGE",
        "FILE_READ_ERROR_MESSAGE",
        "FILE_CHMOD_ERROR_MESSAGE",
        "FILE_CHOWN_ERROR_MESSAGE",
        "FILE_CLOSE_ERROR_MESSAGE",
        "FILE_WRITE_ERROR_MESSAGE"
    };

    /**
     * Constructs the exception when neither the file nor a system error is known.
     *
     * @param errorCode the operation that failed, one of the constants above.
     */
    public MxFileIOException(int errorCode) {
        // With no file and no system error, READ_ERROR gives "The file "" could not be read
        // (system error 0). (default)".
        this(errorCode, 0, "");
    }

    /**
     * Constructs the exception.
     *
     * @param errorCode the operation that failed, one of the constants above.
     * @param systemErrorNumber the error number that the operating system gave, 0 if none.
     * @param fileName the name of the file.
     */
    public MxFileIOException(int errorCode, int systemErrorNumber, String fileName) {
        super(getDefaultMessage(errorCode, systemErrorNumber, fileName),
              getMessageKey(errorCode), fileName);
        // Replaces the one-entry list set by MxFileException, so {0} is the file name and {1} the
        // system error number.
        setMessageParameterList(new String[] { fileName, Integer.toString(systemErrorNumber) });
    }

    private static String getDefaultMessage(int errorCode, int systemErrorNumber,
            String fileName) {
        String pattern = DEFAULT_MESSAGE;
        // A code outside 0 to 5 falls back to the general text instead of throwing.
        if (errorCode >= 0 && errorCode < DEFAULT_MESSAGE_LIST.length) {
            pattern = DEFAULT_MESSAGE_LIST[errorCode];
        }
        // The number is formatted by Integer.toString first, so MessageFormat does not group its
        // digits: 10054 stays "10054" rather than "10,054".
        return MessageFormat.format(pattern,
            new Object[] { fileName, Integer.toString(systemErrorNumber) });
    }

    private static String getMessageKey(int errorCode) {
        if (errorCode >= 0 && errorCode < MESSAGE_KEY_LIST.length) {
            return MESSAGE_KEY_LIST[errorCode];
        }
        // Key for codes outside the list, matching the general default text.
        return "FILE_IO_ERROR_MESSAGE";
    }
}
