package com.hp.mx.core.client;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandler;
import com.hp.mx.core.taskmanager.MxWebLaunchHandler;
import com.hp.mx.dtf.MxInvalidTargetException;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.util.Date;
import java.util.List;

/**
 * The client interface for the mx.core job controller. Implementations are MxJobClientImpl,
 * which calls the controller of the server, and MxJobClientLocalImpl, which calls the controller
 * of the same process.
 *
 * @see com.hp.mx.core.client.MxJobClientImpl
 * @see com.hp.mx.core.client.MxJobClientLocalImpl
 */
public interface MxJobClient extends MxClient {

    /**
     * Returns a job with the output of its targets.
     */
    public MxJob getJob(String jobID)
        throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException;

    /**
     * Returns a job without the output of its targets.
     */
    public MxJob getJobSmall(String jobID)
        throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException;

    /**
     * Returns the state of a job.
     */
    public MxJobState_t getJobState(String jobID)
        throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException;

    /**
     * Tells whether a job has ended.
     */
    public boolean isJobDone(String jobID)
        throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException;

    /**
     * Returns the IDs of all the jobs.
     */
    public List getJobIDList()
        throws MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * Returns the IDs of the jobs that have ended since the given date.
     */
    public List getJobIDListSince(Date sinceWhen)
        throws MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * Returns the IDs of the jobs of a task.
     */
    public List getJobIDListForTask(MxObjectID taskID)
        throws MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * Returns the IDs of the jobs that a user has run.
     */
    public List getJobIDListForUser(MxUserName userName)
        throws MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * Returns the MxTargetStatus objects of the targets of a job.
     */
    public List getTargetStatusList(String jobID)
        throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException;

    /**
     * Returns the output of one target of a job.
     */
    public MxTargetOutput getTargetOutput(String jobID, MxObjectID nodeID)
        throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException, MxInvalidTargetException;

    /**
     * Cancels a job; with kill, the job is ended at once.
     */
    public void cancelJob(String jobID, boolean kill)
        throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException;

    /**
     * Sets the handler that launches the web-launch jobs of this session on the client.
     */
    public void setWebLaunchHandler(MxWebLaunchHandler handler)
        throws MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * Sets the remote handler that launches the web-launch jobs of this session on the client.
     */
    public void setWebLaunchHandler(MxRemoteWebLaunchHandler handler)
        throws MxFailedAuthenticationException, MxInvalidTransactionException;
}
