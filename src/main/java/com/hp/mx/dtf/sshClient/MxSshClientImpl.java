package com.hp.mx.dtf.sshClient;

import com.hp.mx.dtf.MxDTFIfc;
import com.hp.mx.dtf.MxTargetLiaisonIfc;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.debug.MxTracer;
import com.maverick.ssh.SshClient;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The SSH client side of the task agent. Each target of a job gets a tool runner on a thread of
 * its own: tools that run on the management server itself (MSA and application launch tools
 * whose execution node is this server) get an MxLocalToolRunner, every other target an
 * MxSshToolRunner that runs the command over SSH. The runners of a job are kept until they
 * complete, so that the job can be killed.
 * <p>
 * The agent also keeps passwords that tools pass in their command lines: a password is kept under
 * a random key for MxDTFIfc.MX_DTF_PASSWORDEXPIRETIME, and the key goes in the command line.
 */
public class MxSshClientImpl implements MxSshClientIfc {

	private static final MxTracer DEBUG = new MxTracer(MxSshClientImpl.class);

	private static MxSshClientImpl ourInstance = null;

	/** Prefix of the keys of the kept passwords. */
	private static final String PASSWORD_KEY_PREFIX = "MXPW";

	/** Random bytes in a password key. */
	private static final int PASSWORD_KEY_BYTES = 16;

	/**
	 * The runners of each job that have not completed: job id to List of MxToolRunner.
	 */
	private final Hashtable myRunners = new Hashtable();

	/**
	 * The kept passwords: key to KeptPassword.
	 */
	private final Hashtable myPasswords = new Hashtable();

	private final SecureRandom myRandom = new SecureRandom();

	private final String myCmsHostname;

	/**
	 * A password and the time it expires.
	 */
	private static class KeptPassword {
		final String myPassword;
		long myExpiry;

		KeptPassword(String password) {
			myPassword = password;
			myExpiry = System.currentTimeMillis() + MxDTFIfc.MX_DTF_PASSWORDEXPIRETIME;
		}
	}

	private MxSshClientImpl() {
		myCmsHostname = MxGetHostName.getHostname();
	}

	/**
	 * @return The SSH client of the agent.
	 */
	public static synchronized MxSshClientImpl getInstance() {
		if (null == ourInstance) {
			ourInstance = new MxSshClientImpl();
		}
		return ourInstance;
	}

	/**
	 * @return The name of the management server, which the tools get in MX_CMS.
	 */
	String getCmsHostname() {
		return myCmsHostname;
	}

	/**
	 * @return The environment of the agent, one "name=value" line each, which local tools run
	 *         with.
	 */
	String getEnv() {
		StringBuffer env = new StringBuffer();
		for (Iterator iter = System.getenv().entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			if (env.length() > 0) {
				env.append('\n');
			}
			env.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return env.toString();
	}

	// ------------------------------------------------------------------ jobs

	public void startJob(String hostname, MxTargetLiaisonIfc liaison, MxTaskDefinition taskDef) {
		final String METHOD_NAME = "startJob(String,MxTargetLiaisonIfc,MxTaskDefinition)";
		DEBUG.enter(METHOD_NAME);

		MxToolRunner runner;
		boolean localTool = "MSA".equalsIgnoreCase(taskDef.getToolType()) || taskDef.isAppLaunchTool();
		if (localTool && isManagementServer(hostname)) {
			runner = new MxLocalToolRunner(hostname, taskDef, liaison, this);
		} else {
			runner = new MxSshToolRunner(hostname, taskDef, liaison, this);
		}

		synchronized (myRunners) {
			List runners = (List) myRunners.get(taskDef.getTaskID());
			if (null == runners) {
				runners = new ArrayList();
				myRunners.put(taskDef.getTaskID(), runners);
			}
			runners.add(runner);
		}
		DEBUG.log("Starting job " + taskDef.getTaskID() + " on " + hostname);
		new Thread(runner, "MxToolRunner " + taskDef.getTaskID() + " " + hostname).start();

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * @return true if the host is this management server.
	 */
	private boolean isManagementServer(String hostname) {
		return myCmsHostname.equalsIgnoreCase(hostname) || MxGetHostName.isLocalhost(hostname);
	}

	public void killJob(String jobID) throws MxInvalidJobIDException {
		final String METHOD_NAME = "killJob(String)";
		DEBUG.enter(METHOD_NAME);
		List runners;
		synchronized (myRunners) {
			List running = (List) myRunners.get(jobID);
			if (null == running) {
				DEBUG.exit(METHOD_NAME);
				throw new MxInvalidJobIDException(jobID);
			}
			runners = new ArrayList(running);
		}
		// The runners remove themselves through taskComplete, so the copy is walked.
		for (Iterator iter = runners.iterator(); iter.hasNext();) {
			((MxToolRunner) iter.next()).killTask();
		}
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Called by a runner when its target is done, whatever the outcome.
	 */
	void taskComplete(MxToolRunner runner) {
		final String METHOD_NAME = "taskComplete(MxToolRunner)";
		DEBUG.enter(METHOD_NAME);
		synchronized (myRunners) {
			List runners = (List) myRunners.get(runner.getTaskID());
			if (null != runners) {
				runners.remove(runner);
				if (runners.isEmpty()) {
					myRunners.remove(runner.getTaskID());
				}
			}
		}
		DEBUG.exit(METHOD_NAME);
	}

	// ------------------------------------------------------------------ passwords

	public String encodePW(String clearPw) {
		byte[] bytes = new byte[PASSWORD_KEY_BYTES];
		myRandom.nextBytes(bytes);
		StringBuffer key = new StringBuffer(PASSWORD_KEY_PREFIX);
		for (int i = 0; i < bytes.length; i++) {
			key.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16));
			key.append(Character.forDigit(bytes[i] & 0xf, 16));
		}
		synchronized (myPasswords) {
			removeExpiredPasswords();
			myPasswords.put(key.toString(), new KeptPassword(clearPw));
		}
		return key.toString();
	}

	public String getPW(String key) {
		synchronized (myPasswords) {
			removeExpiredPasswords();
			KeptPassword kept = (KeptPassword) myPasswords.get(key);
			return (null == kept) ? null : kept.myPassword;
		}
	}

	public String getPWEx(String key) {
		synchronized (myPasswords) {
			removeExpiredPasswords();
			KeptPassword kept = (KeptPassword) myPasswords.get(key);
			if (null == kept) {
				return null;
			}
			kept.myExpiry = System.currentTimeMillis() + MxDTFIfc.MX_DTF_PASSWORDEXPIRETIME;
			return kept.myPassword;
		}
	}

	public void removePW(String key) {
		synchronized (myPasswords) {
			if (null == key) {
				myPasswords.clear();
			} else {
				myPasswords.remove(key);
			}
		}
	}

	/**
	 * Must be called holding the lock of myPasswords.
	 */
	private void removeExpiredPasswords() {
		long now = System.currentTimeMillis();
		for (Iterator iter = myPasswords.values().iterator(); iter.hasNext();) {
			if (((KeptPassword) iter.next()).myExpiry < now) {
				iter.remove();
			}
		}
	}

	// ------------------------------------------------------------------ managed systems

	public String getServerIdString(String serverName) {
		return MxSshClientUtils.readServerIdString(serverName);
	}

	public boolean serverRegister(String node, String user, String password, boolean bHostAuthentication)
		throws MxSshFailedException, IOException {
		final String METHOD_NAME = "serverRegister(String,String,String,boolean)";
		DEBUG.enter(METHOD_NAME);
		String command = MxSshClientUtils.getRegisterCommand(bHostAuthentication);
		SshClient ssh = MxSshClientUtils.openConnection(node, user, password);
		boolean registered;
		try {
			registered = (null != MxSshClientUtils.runCommand(node, ssh, command));
		} finally {
			ssh.disconnect();
		}
		DEBUG.log("Registration with " + user + "@" + node + ": " + registered);
		DEBUG.exit(METHOD_NAME);
		return registered;
	}

	public void addHostKey(String hostname, String hostkey) throws MxSshFailedException, IOException {
		MxSshClientUtils.addHostKey(hostname, hostkey);
	}

	public void removeHostKey(String hostname) throws IOException {
		MxSshClientUtils.removeHostKey(hostname);
	}

	public String listHostKey() {
		return MxSshClientUtils.listHostKey();
	}

	public void reReadMxProperty() {
		MxSshKnownHostsKeyVerification.reReadMxProperty();
	}
} // end of MxSshClientImpl
