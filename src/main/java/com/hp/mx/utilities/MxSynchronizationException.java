package com.hp.mx.utilities;

/**
 * Thrown when a file is to be written that another process changed since it was last read.
 */
public class MxSynchronizationException extends MxPropertyException
{
    /**
     * @param fileName the path of the file that changed
     */
    public MxSynchronizationException(String fileName)
    {
        // The file name fills both the English text and the {0} of the localized message.
        super("The file \"" + fileName + "\" was modified by another process.", "FILE_SYNCHRONIZATION_MESSAGE", fileName, EXIT_CODE_FILE_ERROR);
    }
}
