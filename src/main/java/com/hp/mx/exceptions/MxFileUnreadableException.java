package com.hp.mx.exceptions;

/**
 * The MxFileUnreadableException is thrown when a file exists but cannot be read.
 */
public class MxFileUnreadableException extends MxFileException {

    /**
     * Constructs the exception.
     *
     * @param fileName the name of the file (or the description of the read error).
     */
    public MxFileUnreadableException(String fileName) {
        // The parameter may be a description of the read error rather than a name, and it still
        // appears inside quotes.
        super("The file \"" + fileName + "\" cannot be read. (default)",
              "FILE_UNREADABLE_MESSAGE", fileName);
    }
}
