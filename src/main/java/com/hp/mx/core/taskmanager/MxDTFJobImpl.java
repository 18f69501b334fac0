package com.hp.mx.core.taskmanager;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobManager;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.dtf.MxDTFIfc;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.security.Signature;
import java.security.SignatureException;

/**
 * Runs a command task as a job on the DTF. The job is exported, so that the DTF, which runs the
 * tool in its own process, can send it the status of the tool; each status is taken into the job
 * and published to the job manager as a task or target status event.
 * <p>
 * Every call to the DTF is signed when authentication is enabled: runATool over the text of the
 * task and the time of the call, cancelJob and killJob over the job id and the time.
 */
public class MxDTFJobImpl extends UnicastRemoteObject
    implements MxDTFJobIfc, MxEventType_t.Values
{
    private static final String TRACER_NAME = "MxDTFJobImpl";
    private static final MxTracer DEBUG = new MxTracer(MxDTFJobImpl.class);

    static final long serialVersionUID = -1722716853471262201L;

    private final MxJob myJob;
    private final MxDTFIfc myDTF;
    private final MxRemoteEventListener myJobEventListener;

    /**
     * Exporting happens in the UnicastRemoteObject constructor, so this can throw RemoteException.
     */
    public MxDTFJobImpl(MxRunnableCommandTask runnableTask, MxDTFIfc dtf)
        throws RemoteException
    {
        // super() exports this object for remote calls. The shown code hands the reference to the
        // DTF only in execute, so no event arrives before the fields below are set.
        super();
        final String METHOD_NAME = "MxDTFJobImpl(MxRunnableCommandTask,MxDTFIfc)";
        DEBUG.enter(METHOD_NAME);

        // Asserts run only with -ea enabled; without them, a null dtf fails only on the first DTF
        // call.
        assert null != runnableTask;
        assert null != dtf;

        myJob = new MxJob(runnableTask);
        myDTF = dtf;
        // Fetched once here; every event of this job goes to this listener.
        myJobEventListener = MxJobManager.getEventListener();

        DEBUG.exit(METHOD_NAME);
    }

    public void setJobID(String jobID)
    {
        myJob.setJobID(jobID);
    }

    public String getJobID()
    {
        return myJob.getJobID();
    }

    public MxJob getJob()
    {
        return myJob;
    }

    public MxTargetStatus getTargetStatus(String hostname)
        throws com.hp.mx.dtf.MxInvalidTargetException
    {
        return myJob.getTargetStatus(hostname);
    }

    public MxTargetStatus getTargetStatus(MxObjectID nodeID)
        throws com.hp.mx.dtf.MxInvalidTargetException
    {
        return myJob.getTargetStatus(nodeID);
    }

    public MxTargetStatus[] listTargetStatuses()
    {
        return myJob.getTargetStatusArray();
    }

    /**
     * The DTF runs only so many tools at once; the job may start when it has room.
     */
    public boolean hasPermission() throws RemoteException
    {
        return myDTF.hasPermission();
    }

    /**
     * Hands the task to the DTF, which runs it on the targets and reports back through
     * processEvent.
     */
    public void execute()
        throws MxFailedWebLaunchException, MxFailedAuthenticationException,
               com.hp.mx.dtf.MxInvalidTargetException, RemoteException
    {
        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);

        MxRunnableCommandTask runnableTask = (MxRunnableCommandTask) myJob.getRunnableTask();
        // The same time value is signed and sent, so the DTF can check the signature over the task
        // text and that exact time.
        long now = System.currentTimeMillis();
        byte[] sig = sign(runnableTask.toString(), now);

        myDTF.runATool(runnableTask, this, now, sig);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Asks the DTF to cancel the job, or to kill its running commands when force is true.
     */
    public void cancel(boolean force)
        throws MxInvalidJobIDException, MxFailedAuthenticationException, RemoteException
    {
        final String METHOD_NAME = "cancel(boolean)";
        DEBUG.enter(METHOD_NAME);

        String jobID = myJob.getJobID();
        long now = System.currentTimeMillis();
        // kill and cancel sign the same bytes: the job id then the time. With authentication
        // enabled, a job id that was never set makes sign throw NullPointerException.
        byte[] sig = sign(jobID, now);
        if (force)
        {
            myDTF.killJob(jobID, now, sig);
        }
        else
        {
            myDTF.cancelJob(jobID, now, sig);
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Takes a status event of the running tool: a task status carries the DTF copy of the job, a
     * target status the status of one target. The event is passed on with this job as its source.
     */
    public void processEvent(MxEvent event) throws RemoteException
    {
        final String METHOD_NAME = "processEvent(MxEvent)";
        DEBUG.enter(METHOD_NAME);

        MxEvent jobEvent = null;
        if (TASK_STATUS_EVENT.equals(event.getEventType()))
        {
            // The DTF copy updates the local job, and the event carries the local job, not the
            // copy. A payload of another type throws ClassCastException back to the DTF.
            myJob.updateStatus((MxJob) event.getPayload());
            jobEvent = new MxEvent(this, TASK_STATUS_EVENT, myJob);
        }
        else if (TARGET_STATUS_EVENT.equals(event.getEventType()))
        {
            MxTargetStatus status = (MxTargetStatus) event.getPayload();
            // The status is stored before the event goes out, so a listener reading the job
            // already sees it.
            myJob.addTargetStatus(status);
            jobEvent = new MxEvent(this, TARGET_STATUS_EVENT, status);
        }
        else
        {
            // Other event types change nothing and are not passed on.
            DEBUG.log("Ignoring event " + event.getEventType());
        }

        if (null != jobEvent)
        {
            // The event has this job as its source, not the DTF that sent it.
            myJobEventListener.processEvent(jobEvent);
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Signs the text followed by the time, or returns null when authentication is disabled.
     */
    public static byte[] sign(String text, long time) throws MxFailedAuthenticationException
    {
        // A null signature is what callers send to the DTF when authentication is disabled.
        if (!MxAuthenticate.isAuthenticationEnabled())
        {
            return null;
        }
        try
        {
            Signature signer = MxAuthenticate.getSignCMS();
            // The text then the time are signed with no separator, in the platform default
            // encoding, and the verifier must feed the same bytes. For example, "job7" and 1000
            // sign the bytes of "job71000".
            signer.update(text.getBytes());
            signer.update(String.valueOf(time).getBytes());
            return signer.sign();
        }
        catch (SignatureException e)
        {
            DEBUG.exception(e);
            // Only SignatureException becomes a failed authentication, naming "mxdtf" as the
            // target; runtime exceptions pass through unchanged.
            throw new MxFailedAuthenticationException("FAILED_AUTHENTICATION_TO_TARGET_MESSAGE",
                                                      new String[] {"mxdtf", e.getMessage()});
        }
    }
}
