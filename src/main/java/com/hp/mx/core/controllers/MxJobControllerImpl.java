/*
 * Serves MxJobControllerIfc over RMI. The constructor exports the object through
 * UnicastRemoteObject and then fetches the default MxJobController. Every job, listing, cancel and
 * listener method afterwards passes its arguments unchanged to that one controller and hands back
 * its result. Nothing is cached, checked or logged here, so each remote call costs one controller
 * call, and any exception the controller throws reaches the client as declared.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandler;
import com.hp.mx.dtf.MxInvalidTargetException;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.List;

/**
 * Remote object that delegates every call to the default MxJobController.
 */
public class MxJobControllerImpl extends UnicastRemoteObject implements MxJobControllerIfc
{
    /**
     * Assigned once in the constructor and read by every method; no method here reassigns it.
     */
    private MxJobController myController = null;

    /**
     * super() can throw only RemoteException, so MxObjectPersistenceException,
     * MxFailedAuthenticationException and NotBoundException can come only from
     * getDefaultController.
     */
    public MxJobControllerImpl() throws MxObjectPersistenceException, MxFailedAuthenticationException, NotBoundException, RemoteException
    {
        super();
        // Runs after export, so a failed lookup ends construction with the exception that the
        // controller raised.
        myController = MxJobController.getDefaultController();
    }

    public MxJob getJob(MxTransaction transaction, String jobID)
        throws MxInvalidTransactionException, MxInvalidJobIDException, RemoteException
    {
        return myController.getJob(transaction, jobID);
    }

    /**
     * Takes the same arguments and declares the same exceptions as getJob; which job data differs
     * is decided by the controller.
     */
    public MxJob getJobSmall(MxTransaction transaction, String jobID)
        throws MxInvalidTransactionException, MxInvalidJobIDException, RemoteException
    {
        return myController.getJobSmall(transaction, jobID);
    }

    public MxJobState_t getJobState(MxTransaction transaction, String jobID)
        throws MxInvalidTransactionException, MxInvalidJobIDException, RemoteException
    {
        return myController.getJobState(transaction, jobID);
    }

    public boolean isJobDone(MxTransaction transaction, String jobID)
        throws MxInvalidTransactionException, MxInvalidJobIDException, RemoteException
    {
        return myController.isJobDone(transaction, jobID);
    }

    public List getJobIDList(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException
    {
        return myController.getJobIDList(transaction);
    }

    /**
     * The Date is forwarded as given, and a null value is not checked here.
     */
    public List getJobIDListSince(MxTransaction transaction, Date sinceWhen)
        throws RemoteException, MxInvalidTransactionException
    {
        return myController.getJobIDListSince(transaction, sinceWhen);
    }

    public List getJobIDListForTask(MxTransaction transaction, MxObjectID taskID)
        throws RemoteException, MxInvalidTransactionException
    {
        return myController.getJobIDListForTask(transaction, taskID);
    }

    public List getJobIDListForUser(MxTransaction transaction, MxUserName userName)
        throws MxInvalidTransactionException, RemoteException
    {
        return myController.getJobIDListForUser(transaction, userName);
    }

    public List getTargetStatusList(MxTransaction transaction, String jobID)
        throws MxInvalidTransactionException, MxInvalidJobIDException, RemoteException
    {
        return myController.getTargetStatusList(transaction, jobID);
    }

    /**
     * Forwards both IDs, and a failure for either comes back as one of the declared exceptions
     * from the controller.
     */
    public MxTargetOutput getTargetOutput(MxTransaction transaction, String jobID, MxObjectID nodeID)
        throws MxInvalidTransactionException, MxInvalidJobIDException, MxInvalidTargetException, RemoteException
    {
        return myController.getTargetOutput(transaction, jobID, nodeID);
    }

    /**
     * The kill flag is forwarded as given, and this method adds no check of its own before the
     * controller applies it.
     */
    public void cancelJob(MxTransaction transaction, String jobID, boolean kill)
        throws MxInvalidTransactionException, MxInvalidJobIDException, MxFailedAuthenticationException, RemoteException
    {
        myController.cancelJob(transaction, jobID, kill);
    }

    /**
     * The handler is passed to the controller as received, and this object keeps no reference to
     * it.
     */
    public void setWebLaunchHandler(MxTransaction transaction, MxRemoteWebLaunchHandler handler)
        throws RemoteException, MxInvalidTransactionException
    {
        myController.setWebLaunchHandler(transaction, handler);
    }

    /**
     * Listeners are not stored here; they are passed to the controller.
     */
    public void addListener(MxRemoteEventListener listener) throws RemoteException
    {
        myController.addListener(listener);
    }

    public void removeListener(MxRemoteEventListener listener) throws RemoteException
    {
        myController.removeListener(listener);
    }
}
