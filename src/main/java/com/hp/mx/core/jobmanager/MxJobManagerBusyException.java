package com.hp.mx.core.jobmanager;

/**
 * Thrown when the job manager cannot take another job now.
 */
public class MxJobManagerBusyException extends MxJobManagerException
{
    public MxJobManagerBusyException()
    {
        // No message parameters are set; the key alone selects the text.
        super("The job manager is busy and cannot start the job now. Try again later. (default)",
              "JOB_MANAGER_BUSY_MESSAGE");
    }
}
