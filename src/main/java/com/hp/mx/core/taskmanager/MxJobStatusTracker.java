package com.hp.mx.core.taskmanager;

import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.dtf.MxTargetStatus;

/**
 * Follows a job while its tool runs on the targets: gives the state of the job and of each
 * target, and lets the job be cancelled or killed.
 */
public interface MxJobStatusTracker
{
    /**
     * @return a copy of the job, with its current state
     */
    public MxJob getJob();

    /**
     * @return the statuses of all targets of the job
     */
    public MxTargetStatus[] listTargetStatuses();

    /**
     * @return the status of the target with the given host name
     * @throws com.hp.mx.dtf.MxInvalidTargetException if the job has no such target
     */
    public MxTargetStatus getTargetStatus(String hostname)
        throws com.hp.mx.dtf.MxInvalidTargetException;

    /**
     * Stops the targets that have not started; the running ones finish.
     */
    public void cancel();

    /**
     * Cancels the job and kills the commands that are running.
     */
    public void kill();
}
