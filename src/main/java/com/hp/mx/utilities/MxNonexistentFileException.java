package com.hp.mx.utilities;

import com.hp.mx.exceptions.MxException;

/**
 * Thrown when a file that must exist cannot be found or opened.
 */
public class MxNonexistentFileException extends MxException
{
    private static final String DEFAULT_MESSAGE = "The file \"{0}\" does not exist. (default)";

    /**
     * @param fileName the path of the missing file
     */
    public MxNonexistentFileException(String fileName)
    {
        // MessageFormat fills {0} for the English text. The same name becomes the parameter of the
        // localized message.
        super(java.text.MessageFormat.format(DEFAULT_MESSAGE, new Object[] { fileName }),
              "NONEXISTENT_FILE_MESSAGE", EXIT_CODE_FILE_ERROR);
        setMessageParameterList(new String[] { fileName });
    }
}
