package com.hp.mx.nodesecurity;

import com.hp.mx.exceptions.MxException;

/**
 * Thrown when the node security file, or its lock file, cannot be created or written.
 */
public class MxFileCreateException extends MxException
{
    private static final String DEFAULT_MESSAGE =
        "The node security file could not be created. (default)";

    /**
     * @param cause the I/O failure
     */
    public MxFileCreateException(Exception cause)
    {
        // Every instance carries the same message, key and file error exit code; only the cause
        // differs.
        super(DEFAULT_MESSAGE, "NODE_SECURITY_FILE_CREATE_MESSAGE", cause, EXIT_CODE_FILE_ERROR);
    }
}
