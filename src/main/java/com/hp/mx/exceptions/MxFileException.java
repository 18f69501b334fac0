package com.hp.mx.exceptions;

/**
 * The MxFileException is the base class of the exceptions about files: a file that does not
 * exist, cannot be read, or failed while being read or written. Used alone it wraps the
 * IOException of a failed file operation.
 */
public class MxFileException extends MxException {

    private static final String DEFAULT_MESSAGE = "A file error occurred:";

    /**
     * Wraps the IOException of a failed file operation.
     *
     * @param e the IOException.
     */
    public MxFileException(java.io.IOException e) {
        // The IOException message goes on its own line after the fixed text. A null message shows
        // as "null", and e itself must not be null.
        super(DEFAULT_MESSAGE + LINE_SEPARATOR + e.getMessage(), "FILE_ERROR_MESSAGE", e,
              EXIT_CODE_FILE_ERROR);
    }

    /**
     * For the subclasses: a file error about a named file.
     *
     * @param defaultMessage the message used when the key is not in the resource bundle.
     * @param messageKey the key of the localized message.
     * @param fileName the name of the file; the parameter {0} of the message.
     */
    protected MxFileException(String defaultMessage, String messageKey, String fileName) {
        super(defaultMessage, messageKey, EXIT_CODE_FILE_ERROR);
        // The file name becomes parameter {0}. A subclass needing more parameters replaces the
        // whole list, as MxFileIOException does.
        setMessageParameterList(new String[] { fileName });
    }
}
