package com.hp.mx.exceptions;

/**
 * The MxFileNotFoundException is thrown when a file does not exist or cannot be opened.
 */
public class MxFileNotFoundException extends MxFileException {

    /**
     * Constructs the exception.
     *
     * @param fileName the name of the file that was not found.
     */
    public MxFileNotFoundException(String fileName) {
        // The name is put into the default text as is, so a null name shows as "null".
        super("The file \"" + fileName + "\" was not found. (default)",
              "FILE_NOT_FOUND_MESSAGE", fileName);
    }
}
