package com.hp.mx.core.jobmanager;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.MxFailedWebLaunchException;
import com.hp.mx.core.taskmanager.MxJobIfc;
import com.hp.mx.dtf.MxInvalidTargetException;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;

/**
 * The job interface of a job that has completed, such as one read back from the repository. It
 * answers from the job record; there is nothing left to run or to cancel.
 */
public class MxCompletedJobImpl implements MxJobIfc, Serializable
{
    private static final MxTracer DEBUG = new MxTracer(MxCompletedJobImpl.class);

    /**
     * Fixed because the class is Serializable; changing it makes stored forms unreadable.
     */
    static final long serialVersionUID = -5300129744380137393L;

    private final MxJob myJob;

    public MxCompletedJobImpl(MxJob job)
    {
        // Checked only when assertions are on; otherwise a null job fails with a
        // NullPointerException on the first call that reads it.
        assert null != job;
        myJob = job;
    }

    /**
     * The job has run already, so nothing is started.
     */
    public void execute() throws MxFailedWebLaunchException, MxFailedAuthenticationException,
                                 MxInvalidTargetException
    {
        // Returns normally and only traces; none of the declared exceptions is thrown here.
        DEBUG.log("Job " + myJob.getJobID() + " is complete; nothing to execute.");
    }

    /**
     * The job has ended already, so there is nothing to cancel.
     */
    public void cancel(boolean force) throws MxInvalidJobIDException, MxFailedAuthenticationException
    {
        DEBUG.log("Job " + myJob.getJobID() + " is complete; nothing to cancel.");
    }

    public boolean hasPermission()
    {
        // Always true: a completed job grants every permission check.
        return true;
    }

    public String getJobID()
    {
        return myJob.getJobID();
    }

    public void setJobID(String jobID)
    {
        // Changes the id in the wrapped job record itself.
        myJob.setJobID(jobID);
    }

    public MxJob getJob()
    {
        return myJob;
    }

    public MxTargetStatus[] listTargetStatuses()
    {
        return myJob.getTargetStatusArray();
    }

    public MxTargetStatus getTargetStatus(String hostname) throws MxInvalidTargetException
    {
        return myJob.getTargetStatus(hostname);
    }

    public MxTargetStatus getTargetStatus(MxObjectID nodeID) throws MxInvalidTargetException
    {
        return myJob.getTargetStatus(nodeID);
    }
}
