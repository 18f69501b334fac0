package com.hp.mx.core.toolmanager;

/**
 * Thrown when a file copy pair has an empty path, or when a tool already has the most file copy
 * pairs it may have.
 */
public class MxInvalidFileCopyPairException extends MxToolException
{
    /**
     * A source or destination path is empty.
     */
    public MxInvalidFileCopyPairException()
    {
        // This form has no message parameters.
        super("The file copy pair needs both a source and a destination path. (default)",
              "FILE_COPY_PAIR_INVALID_MESSAGE");
    }

    /**
     * The tool already has the largest number of file copy pairs allowed.
     *
     * @param maximumPairs that number
     */
    public MxInvalidFileCopyPairException(int maximumPairs)
    {
        // The limit is passed as text, the one message parameter.
        super("A tool can have at most " + maximumPairs + " file copy pairs. (default)",
              "FILE_COPY_PAIR_TOO_MANY_MESSAGE", new String[] {Integer.toString(maximumPairs)});
    }
}
