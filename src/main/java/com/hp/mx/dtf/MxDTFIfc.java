package com.hp.mx.dtf;

import com.hp.mx.core.daemon.MxDaemonDebugIfc;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.taskmanager.MxDTFJobIfc;
import com.hp.mx.core.taskmanager.MxRunnableCommandTask;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.dtf.sshClient.MxSshFailedException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.rmi.MxRemotableServiceIfc;

import java.io.IOException;
import java.rmi.RemoteException;

/**
 * Remote contract of the mxdtf daemon. In MxDTFImpl, the host key calls and serverRegister check
 * the signed time and sig before doing anything else; the remaining calls take no credentials of
 * their own.
 */
public interface MxDTFIfc extends MxRemotableServiceIfc {

	public static final String SERVICE_NAME = "MX_DTFServer";

	/**
	 * 2 * 60 * 1000 = 120000 milliseconds.
	 */
	public static final long MAXIMUM_TIME_DIFFERENCE = 2L * 60L * 1000L; //2 minutes

	/**
	 * Lower-case tokens naming when a host key gets added to known hosts: always, on first use, or
	 * never.
	 */
	public static final String SSH_ADD_KNOWNHOSTS_ALWAYS = "always";
	public static final String SSH_ADD_KNOWNHOSTS_FIRST = "firstuse";
	public static final String SSH_ADD_KNOWNHOSTS_NEVER = "never";

	/**
	 * 15 * 60 * 1000 = 900000 milliseconds.
	 */
	public static final long MX_DTF_PASSWORDEXPIRETIME = 15L * 60L * 1000L; //15 minutes
	
	/**
	 * Starts up the given runnable command task on the DTF server.
	 * 
	 * @param runnableTool
	 * @param dtfJob
	 * @param dateTime
	 * @param sig
	 * @throws RemoteException
	 * @throws MxInvalidTargetException
	 * @throws MxFailedAuthenticationException
	 */
	public abstract void runATool(MxRunnableCommandTask runnableTool, MxDTFJobIfc dtfJob, long dateTime, byte[] sig)
			throws RemoteException, MxInvalidTargetException, MxFailedAuthenticationException;

	/**
	 * Sends a cancel signal to the running command.
	 * 
	 * @param jobID
	 * @param dateTime
	 * @param sig
	 * @throws MxInvalidJobIDException
	 * @throws MxFailedAuthenticationException
	 * @throws RemoteException
	 */
	public abstract void cancelJob(String jobID, long dateTime, byte[] sig) throws MxInvalidJobIDException,
			MxFailedAuthenticationException, RemoteException;

	/**
	 * Sends a kill signal to the given job.
	 * 
	 * @param jobID
	 * @param dateTime
	 * @param sig
	 * @throws MxInvalidJobIDException
	 * @throws MxFailedAuthenticationException
	 * @throws RemoteException
	 */
	public abstract void killJob(String jobID, long dateTime, byte[] sig) throws MxInvalidJobIDException,
			MxFailedAuthenticationException, RemoteException;

	public abstract boolean hasPermission() throws RemoteException;
	
	public abstract MxDaemonDebugIfc getDebugIfc() throws RemoteException;
	
	public abstract String getServerIdString(String serverName) throws RemoteException;
	
	public String encodePW(String clearPw) throws RemoteException;
	
	public String getPW(String key) throws RemoteException;
	
	public String getPWEx(String key) throws RemoteException;
	
	public void removePW(String key) throws RemoteException;
	
	/**
	 * MxDTFImpl verifies sig over node and then time before registering, and returns the SSH
	 * client's result unchanged.
	 */
	public boolean serverRegister(String node, String user, String password, boolean bHostAuthentication,long time, byte[] sig)throws RemoteException, MxFailedAuthenticationException, MxSshFailedException, IOException, MxInvalidObjectNameException;

	public void addHostKey(String hostname, String hostkey,long time, byte[] sig) throws RemoteException, MxSshFailedException, IOException, MxFailedAuthenticationException;

	public void removeHostKey(String hostname,long time, byte[] sig) throws IOException, RemoteException, MxFailedAuthenticationException;

	/**
	 * Only the time is covered by sig, since the call carries no other argument.
	 */
	public String listHostKey(long time, byte[] sig) throws RemoteException, MxFailedAuthenticationException;

	public void refreshSshProperty() throws RemoteException;
	
}
