package com.hp.mx.dtf.sshClient;

import com.hp.mx.dtf.MxTargetLiaisonIfc;

import java.io.IOException;

/**
 * The SSH client side of the task agent: runs the commands of the tasks on the targets, keeps the
 * host keys of the managed systems and the passwords handed to tools, and registers the
 * management server with the managed systems.
 */
public interface MxSshClientIfc {

	/**
	 * Starts the command of a task on one target, on a thread of its own. The state and the
	 * results of the target go to the liaison.
	 * @param hostname The network name of the target.
	 * @param liaison The liaison of the target.
	 * @param taskDef What to run.
	 */
	public void startJob(String hostname, MxTargetLiaisonIfc liaison, MxTaskDefinition taskDef);

	/**
	 * Kills the commands of a job on all its targets.
	 * @param jobID The job.
	 * @throws MxInvalidJobIDException if no command of the job is running.
	 */
	public void killJob(String jobID) throws MxInvalidJobIDException;

	/**
	 * @param serverName A managed system.
	 * @return The identification line of its SSH server, or null if it has none.
	 */
	public String getServerIdString(String serverName);

	/**
	 * Keeps a password for a while and returns the key it is kept under, which can go in a
	 * command line instead of the password.
	 * @param clearPw The password.
	 * @return The key of the password.
	 */
	public String encodePW(String clearPw);

	/**
	 * @param key A key from encodePW.
	 * @return The password kept under the key, or null if it has expired or was removed.
	 */
	public String getPW(String key);

	/**
	 * Like getPW, and keeps the password for another expiry time.
	 * @param key A key from encodePW.
	 * @return The password kept under the key, or null if it has expired or was removed.
	 */
	public String getPWEx(String key);

	/**
	 * Removes the password kept under the key, or every password when the key is null.
	 * @param key A key from encodePW, or null.
	 */
	public void removePW(String key);

	/**
	 * Registers the management server with a user of a managed system, logging in with the
	 * user's password: the management server's key is added to the keys the user accepts, or with
	 * host based authentication the management server is added to the hosts the user trusts.
	 * @return true if the registration succeeded.
	 * @throws MxSshFailedException if the system cannot be reached over SSH.
	 * @throws IOException if the key of the management server cannot be read or made.
	 */
	public boolean serverRegister(String node, String user, String password, boolean bHostAuthentication)
		throws MxSshFailedException, IOException;

	/**
	 * Accepts the host key for the host.
	 * @param hostname The host.
	 * @param hostkey The key, in the OpenSSH or SECSH form.
	 * @throws MxSshFailedException if the key cannot be accepted.
	 * @throws IOException if the key cannot be read or the known hosts cannot be saved.
	 */
	public void addHostKey(String hostname, String hostkey) throws MxSshFailedException, IOException;

	/**
	 * Forgets the host keys of the host.
	 * @throws IOException if the known hosts cannot be saved.
	 */
	public void removeHostKey(String hostname) throws IOException;

	/**
	 * @return The known host keys, one "host keytype key" line each.
	 */
	public String listHostKey();

	/**
	 * Reads again the server properties that drive the SSH client.
	 */
	public void reReadMxProperty();
} // end of MxSshClientIfc
