/*
 * Declares the job operations that RMI clients call: reading a job by ID in two forms, its state,
 * or whether it is done; listing job IDs overall, since a date, for a task or for a user; reading
 * the statuses and per-node output of a job's targets; cancelling a job; and setting a web launch
 * handler. Jobs are named by String IDs, tasks and nodes by MxObjectID, and users by MxUserName.
 * MxJobControllerImpl implements each method by forwarding it.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandler;
import com.hp.mx.dtf.MxInvalidTargetException;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

/**
 * Remote interface of the job controller: the jobs that the tasks have run, their states, the
 * statuses and output of their targets; cancels jobs.
 *
 * @see MxJobControllerImpl
 * @see MxJobController
 */
public interface MxJobControllerIfc extends MxControllerIfc
{
	public MxJob getJob(MxTransaction transaction, String jobID) throws MxInvalidTransactionException, MxInvalidJobIDException, RemoteException;

	public MxJob getJobSmall(MxTransaction transaction, String jobID) throws MxInvalidTransactionException, MxInvalidJobIDException, RemoteException;

	/**
	 * The methods that take a job ID declare MxInvalidJobIDException, and the list methods, which
	 * take none, do not.
	 */
	public MxJobState_t getJobState(MxTransaction transaction, String jobID) throws MxInvalidTransactionException, MxInvalidJobIDException, RemoteException;

	public boolean isJobDone(MxTransaction transaction, String jobID) throws MxInvalidTransactionException, MxInvalidJobIDException, RemoteException;

	public List getJobIDList(MxTransaction transaction) throws RemoteException, MxInvalidTransactionException;

	public List getJobIDListSince(MxTransaction transaction, Date sinceWhen) throws RemoteException, MxInvalidTransactionException;

	public List getJobIDListForTask(MxTransaction transaction, MxObjectID taskID) throws RemoteException, MxInvalidTransactionException;

	public List getJobIDListForUser(MxTransaction transaction, MxUserName userName) throws MxInvalidTransactionException, RemoteException;

	public List getTargetStatusList(MxTransaction transaction, String jobID) throws MxInvalidTransactionException, MxInvalidJobIDException, RemoteException;

	/**
	 * Needs both the job ID and the node, and can also fail with MxInvalidTargetException.
	 */
	public MxTargetOutput getTargetOutput(MxTransaction transaction, String jobID, MxObjectID nodeID) throws MxInvalidTransactionException, MxInvalidJobIDException, MxInvalidTargetException, RemoteException;

	/**
	 * This is the only method here that declares MxFailedAuthenticationException, and what kill
	 * changes is decided by the controller.
	 */
	public void cancelJob(MxTransaction transaction, String jobID, boolean kill) throws MxInvalidTransactionException, MxInvalidJobIDException, MxFailedAuthenticationException, RemoteException;

	public void setWebLaunchHandler(MxTransaction transaction, MxRemoteWebLaunchHandler handler) throws RemoteException, MxInvalidTransactionException;
}
