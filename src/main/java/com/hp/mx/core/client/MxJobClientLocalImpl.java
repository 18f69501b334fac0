/*
 * Gives code running in the server's process the job operations of the session. Each method asks
 * the session for a local transaction, passes it first to the job controller along with its own
 * arguments, and returns the controller's answer unchanged. The session and the controller are
 * fixed at construction and shared by every call. Where the controller call can throw
 * RemoteException, that exception is traced and replaced by the unchecked
 * MxSessionClosedException, while the declared checked exceptions pass through as they are. A
 * plain web launch handler is wrapped in an RMI proxy before it reaches the controller.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxJobController;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandler;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandlerProxy;
import com.hp.mx.core.taskmanager.MxWebLaunchHandler;
import com.hp.mx.dtf.MxInvalidTargetException;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

/**
 * Job client for a session that runs in the server's process: every call goes to the default
 * job controller under a new local transaction. A job that cannot be reached is reported as
 * MxSessionClosedException.
 */
public class MxJobClientLocalImpl extends MxClientLocalImpl implements MxJobClient {

    /**
     * One tracer serves the whole class. Every method brackets its work with enter and exit calls
     * under its own METHOD_NAME string, and logs any caught RemoteException through exception.
     */
    private static final MxTracer DEBUG = new MxTracer(MxJobClientLocalImpl.class);

    /**
     * Every job call is delegated to this controller. The constructor sets it once and also hands
     * the same object to the superclass constructor.
     */
    protected MxJobController myController;

    /**
     * Supplies a transaction for each call. A new one is requested on every call; no transaction
     * is kept in a field.
     */
    protected MxSessionClientImpl mySession;

    /**
     * The controller goes to the superclass first, then both references are stored. Neither
     * argument is checked here, so a null session shows up only as a NullPointerException on the
     * first job call.
     */
    public MxJobClientLocalImpl(MxSessionClientImpl sessionManager, MxJobController jobController) {
        super(jobController);
        final String METHOD_NAME = "MxJobClientLocalImpl(MxSessionClientImpl,MxJobController)";
        DEBUG.enter(METHOD_NAME);
        mySession = sessionManager;
        myController = jobController;
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Fetches one job by ID. Because DEBUG.exit sits in the finally block, it runs on a normal
     * return, on the translated RemoteException and on any declared checked exception alike.
     */
    public MxJob getJob(String jobID)
        throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException {
        final String METHOD_NAME = "getJob(String)";
        DEBUG.enter(METHOD_NAME);
        MxJob result;
        try {
            // The transaction is fetched while the arguments are evaluated, so it is requested
            // before the controller is entered, and inside the try.
            result = myController.getJob(mySession.nextLocalTransaction(), jobID);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            // The new exception carries the SESSION_CLOSED message from its no-argument
            // constructor; the RemoteException itself reaches only the tracer.
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return result;
    }

    /**
     * Follows the same pattern as getJob. The difference lies entirely in which controller method
     * is called.
     */
    public MxJob getJobSmall(String jobID)
        throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException {
        final String METHOD_NAME = "getJobSmall(String)";
        DEBUG.enter(METHOD_NAME);
        MxJob result;
        try {
            result = myController.getJobSmall(mySession.nextLocalTransaction(), jobID);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return result;
    }

    /**
     * Returns the state straight from the controller with nothing cached here, so two calls can
     * give different values.
     */
    public MxJobState_t getJobState(String jobID)
        throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException {
        final String METHOD_NAME = "getJobState(String)";
        DEBUG.enter(METHOD_NAME);
        MxJobState_t result;
        try {
            result = myController.getJobState(mySession.nextLocalTransaction(), jobID);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return result;
    }

    /**
     * Each call costs one transaction and one controller call, so a loop that waits on this pays
     * that price on every check.
     */
    public boolean isJobDone(String jobID)
        throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException {
        final String METHOD_NAME = "isJobDone(String)";
        DEBUG.enter(METHOD_NAME);
        boolean result;
        try {
            result = myController.isJobDone(mySession.nextLocalTransaction(), jobID);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return result;
    }

    /**
     * Unlike the methods above, this one needs no try block: it declares no RemoteException, so
     * the controller call cannot throw one either. Any failure reaches the caller as the
     * controller throws it, and in that case DEBUG.exit is skipped.
     */
    public List getJobIDList()
        throws MxFailedAuthenticationException, MxInvalidTransactionException {
        final String METHOD_NAME = "getJobIDList()";
        DEBUG.enter(METHOD_NAME);
        List result;
        result = myController.getJobIDList(mySession.nextLocalTransaction());
        DEBUG.exit(METHOD_NAME);
        return result;
    }

    /**
     * Passes sinceWhen through unchanged; the controller decides how a null date is treated.
     */
    public List getJobIDListSince(Date sinceWhen)
        throws MxFailedAuthenticationException, MxInvalidTransactionException {
        final String METHOD_NAME = "getJobIDListSince(Date)";
        DEBUG.enter(METHOD_NAME);
        List result;
        result = myController.getJobIDListSince(mySession.nextLocalTransaction(), sinceWhen);
        DEBUG.exit(METHOD_NAME);
        return result;
    }

    /**
     * Like getJobIDList, this method has no RemoteException handling and no finally, so DEBUG.exit
     * runs only on a normal return.
     */
    public List getJobIDListForTask(MxObjectID taskID)
        throws MxFailedAuthenticationException, MxInvalidTransactionException {
        final String METHOD_NAME = "getJobIDListForTask(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        List result;
        result = myController.getJobIDListForTask(mySession.nextLocalTransaction(), taskID);
        DEBUG.exit(METHOD_NAME);
        return result;
    }

    /**
     * Unlike the other list methods, this controller call can throw RemoteException, which is
     * translated exactly as in getJob.
     */
    public List getJobIDListForUser(MxUserName userName)
        throws MxFailedAuthenticationException, MxInvalidTransactionException {
        final String METHOD_NAME = "getJobIDListForUser(MxUserName)";
        DEBUG.enter(METHOD_NAME);
        List result;
        try {
            result = myController.getJobIDListForUser(mySession.nextLocalTransaction(), userName);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return result;
    }

    /**
     * Returns a raw List; the signature does not fix its element type, so callers must cast each
     * element.
     */
    public List getTargetStatusList(String jobID)
        throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException {
        final String METHOD_NAME = "getTargetStatusList(String)";
        DEBUG.enter(METHOD_NAME);
        List result;
        try {
            result = myController.getTargetStatusList(mySession.nextLocalTransaction(), jobID);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return result;
    }

    /**
     * This is the only method here that also declares MxInvalidTargetException, which goes with
     * the extra nodeID argument.
     */
    public MxTargetOutput getTargetOutput(String jobID, MxObjectID nodeID)
        throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException, MxInvalidTargetException {
        final String METHOD_NAME = "getTargetOutput(String,MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        MxTargetOutput result;
        try {
            result = myController.getTargetOutput(mySession.nextLocalTransaction(), jobID, nodeID);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return result;
    }

    /**
     * Passes kill through unchanged; the controller decides what it does. Nothing is returned, so
     * success shows only as the absence of an exception.
     */
    public void cancelJob(String jobID, boolean kill)
        throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException {
        final String METHOD_NAME = "cancelJob(String,boolean)";
        DEBUG.enter(METHOD_NAME);
        try {
            myController.cancelJob(mySession.nextLocalTransaction(), jobID, kill);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
    }

    /**
     * Wraps a plain handler in an RMI proxy, then registers the proxy through the other overload.
     */
    public void setWebLaunchHandler(MxWebLaunchHandler handler)
        throws MxFailedAuthenticationException, MxInvalidTransactionException {
        final String METHOD_NAME = "setWebLaunchHandler(MxWebLaunchHandler)";
        DEBUG.enter(METHOD_NAME);
        MxRemoteWebLaunchHandler proxy;
        try {
            // The server calls the handler back through RMI, so it is exported first.
            proxy = new MxRemoteWebLaunchHandlerProxy(handler);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            // This method has no finally block, so the exit trace is written by hand before the
            // throw.
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        // proxy is declared as MxRemoteWebLaunchHandler, so this call resolves at compile time to
        // the overload below, not back to this method. If that call throws, the exit trace on the
        // next line is skipped.
        setWebLaunchHandler(proxy);
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Registers an already remote handler directly with the controller. No RemoteException is
     * caught because this method declares none.
     */
    public void setWebLaunchHandler(MxRemoteWebLaunchHandler handler)
        throws MxFailedAuthenticationException, MxInvalidTransactionException {
        final String METHOD_NAME = "setWebLaunchHandler(MxRemoteWebLaunchHandler)";
        DEBUG.enter(METHOD_NAME);
        myController.setWebLaunchHandler(mySession.nextLocalTransaction(), handler);
        DEBUG.exit(METHOD_NAME);
    }
}
