package com.hp.mx.nodesecurity;

import com.hp.mx.exceptions.MxException;

/**
 * Thrown when the lock of the node security file cannot be obtained in time because
 * another process holds it.
 */
public class MxFileLockTimeOutException extends MxException
{
    private static final String DEFAULT_MESSAGE =
        "Timed out waiting for the lock of the node security file. (default)";

    /**
     * Takes no arguments, so every lock timeout carries the same message and the timed-out exit
     * code.
     */
    public MxFileLockTimeOutException()
    {
        super(DEFAULT_MESSAGE, "NODE_SECURITY_FILE_LOCK_TIMEOUT_MESSAGE", EXIT_CODE_OPERATION_TIMED_OUT);
    }
}
