package com.hp.mx.dtf.sshClient;

import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.debug.MxTracer;
import com.maverick.ssh.SshClient;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Shares the SSH connections of the tool runners: the runners that work on one host as one user
 * at the same time use one connection, each on channels of its own. A connection is opened by
 * the first runner that asks for it and closed when the last one gives it back.
 */
public class MxSshConnectionMgr {

	private static final MxTracer DEBUG = new MxTracer(MxSshConnectionMgr.class);

	private static MxSshConnectionMgr ourInstance = null;

	/**
	 * The connections, keyed by "user@host".
	 */
	private final Hashtable myConnections = new Hashtable();

	/**
	 * A connection and the number of runners using it.
	 */
	private static class SharedConnection {
		final SshClient myClient;
		/**
		 * Counts the runner that opened it.
		 */
		int myUsers = 1;

		SharedConnection(SshClient client) {
			myClient = client;
		}
	}

	/**
	 * The key of the management server is made here if it does not exist, so that no runner
	 * waits for it.
	 */
	private MxSshConnectionMgr() throws IOException {
		MxSshClientUtils.getCmsPrivateKeyFile();
	}

	/**
	 * @return The connection manager of the agent.
	 * @throws MxSshFailedException if the SSH key of the management server cannot be made.
	 */
	public static synchronized MxSshConnectionMgr getInstance() throws MxSshFailedException {
		// Made once, under the class lock.
		if (null == ourInstance) {
			try {
				ourInstance = new MxSshConnectionMgr();
			} catch (IOException e) {
				DEBUG.exception(e);
				throw new MxSshFailedException(MxGetHostName.getHostname(), e);
			}
		}
		return ourInstance;
	}

	/**
	 * Gives a connection to the host as the user, logged in, opening it if no runner has one.
	 * Each call must be matched by a call to returnSshConnection.
	 * @param hostname The host.
	 * @param user The user to log in as.
	 * @param password The password of the user, or null to log in with the key of the management
	 *        server.
	 * @return The connection.
	 * @throws MxSshFailedException if the host cannot be reached or the user is not accepted.
	 */
	public SshClient getOpenedSshConnection(String hostname, String user, String password)
		throws MxSshFailedException {
		final String METHOD_NAME = "getOpenedSshConnection(String,String,String)";
		DEBUG.enter(METHOD_NAME);
		// Each user on a host gets a connection of its own, and the host name is compared exactly
		// as given.
		String key = user + "@" + hostname;
		SshClient client = useConnection(key);
		if (null == client) {
			// Opened outside the lock so a slow login does not hold up other hosts. If two runners
			// race, the loser disconnects its extra connection below.
			SshClient newClient = MxSshClientUtils.openConnection(hostname, user, password);
			synchronized (myConnections) {
				// Another runner may have opened one meanwhile; then that one is shared.
				client = useConnection(key);
				if (null == client) {
					SharedConnection opened = new SharedConnection(newClient);
					// A disconnected entry keeps its count. If it had 2 users, the new connection
					// starts at 3 and closes only after three returns.
					SharedConnection dropped = (SharedConnection) myConnections.get(key);
					if (null != dropped) {
						opened.myUsers += dropped.myUsers;
					}
					myConnections.put(key, opened);
					client = newClient;
					// Cleared so the shared connection is not disconnected below.
					newClient = null;
				}
			}
			if (null != newClient) {
				newClient.disconnect();
			}
		}
		DEBUG.exit(METHOD_NAME);
		return client;
	}

	/**
	 * @return The open connection of the key, counted as used once more, or null.
	 */
	private SshClient useConnection(String key) {
		synchronized (myConnections) {
			SharedConnection shared = (SharedConnection) myConnections.get(key);
			if (null == shared) {
				return null;
			}
			if (!shared.myClient.isConnected()) {
				// Kept so that its users are carried over to the connection that replaces it.
				return null;
			}
			shared.myUsers++;
			return shared.myClient;
		}
	}

	/**
	 * Gives back a connection taken with getOpenedSshConnection; the last user closes it. A
	 * connection that is not held is ignored.
	 */
	public void returnSshConnection(String hostname, String user) {
		final String METHOD_NAME = "returnSshConnection(String,String)";
		DEBUG.enter(METHOD_NAME);
		String key = user + "@" + hostname;
		SshClient toClose = null;
		synchronized (myConnections) {
			SharedConnection shared = (SharedConnection) myConnections.get(key);
			if (null != shared) {
				shared.myUsers--;
				// A count of 0 removes the entry, and the disconnect happens outside the lock.
				if (shared.myUsers <= 0) {
					myConnections.remove(key);
					toClose = shared.myClient;
				}
			}
		}
		if (null != toClose) {
			DEBUG.log("Closing the connection " + key);
			toClose.disconnect();
		}
		DEBUG.exit(METHOD_NAME);
	}
} // end of MxSshConnectionMgr
