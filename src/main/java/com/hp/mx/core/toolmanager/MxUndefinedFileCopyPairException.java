package com.hp.mx.core.toolmanager;

/**
 * Thrown when a file copy pair to remove is not one of the tool's pairs.
 */
public class MxUndefinedFileCopyPairException extends MxToolException
{
    /**
     * @param pair the text of the pair that was not found
     */
    public MxUndefinedFileCopyPairException(String pair)
    {
        // The pair text goes into the default message unquoted, as given.
        super("The file copy pair " + pair + " is not defined for this tool. (default)",
              "FILE_COPY_PAIR_UNDEFINED_MESSAGE", new String[] {pair});
    }
}
