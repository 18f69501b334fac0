package com.hp.mx.core.taskmanager;

import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.dtf.MxTargetStatus;

import java.rmi.RemoteException;

/**
 * Remote interface of the job that runs an automation task. The task component that does the
 * work reports back through it the state of the job and of each target.
 */
public interface MxAutomationJobIfc extends MxJobIfc
{
    /**
     * Takes the status of the job from the given copy and tells the job listeners.
     */
    public void updateJobStatus(MxJob job) throws RemoteException;

    /**
     * Adds or replaces the status of one target and tells the job listeners.
     */
    public void updateTargetStatus(MxTargetStatus target) throws RemoteException;
}
