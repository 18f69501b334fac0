package com.hp.mx.dtf.sshClient;

import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.MxServerPropertyIfc;
import com.hp.mx.utilities.debug.MxTracer;
import com.maverick.sftp.SftpStatusException;
import com.maverick.ssh.ChannelOpenException;
import com.maverick.ssh.SshClient;
import com.maverick.ssh.SshException;
import com.maverick.ssh.SshPublicKey;
import com.maverick.ssh.SshSession;
import com.sshtools.sftp.SftpClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Helpers of the SSH client side of the task agent: connecting to managed systems, copying files
 * to them, finding their operating system, keeping the known host keys, and the SSH key with which
 * the management server logs in to the systems that registered it.
 * <p>
 * The key of the management server lives in the SSHTOOLS directory and is made the first time it
 * is needed. Registering the management server with a user adds its public key to the keys the
 * user accepts (~/.ssh/authorized_keys), or with host based authentication adds the management
 * server to the hosts the user trusts (~/.shosts).
 */
public class MxSshClientUtils implements MxSshClient_t {

	private static final MxTracer DEBUG = new MxTracer(MxSshClientUtils.class);

	/** The SSH identification line starts with this. */
	private static final String SSH_ID_PREFIX = "SSH-";

	/** Lines read at most while looking for the identification line of an SSH server. */
	private static final int MAX_ID_LINES = 20;

	/** Permissions of a script copied to a Unix target: read, write and run for its owner only. */
	private static final int SCRIPT_MODE = 0700;

	private MxSshClientUtils() {
	}

	// ------------------------------------------------------------------ connections

	/**
	 * @return The port of the SSH servers of the managed systems (MX_SSH_PORT).
	 */
	static int getSshPort() {
		return new MxServerProperty().getIntProperty(MxServerPropertyIfc.MX_SSH_PORT);
	}

	/**
	 * @return The longest wait for an SSH server, in milliseconds (MX_SSH_TIMEOUT).
	 */
	static int getSshTimeout() {
		return new MxServerProperty().getIntProperty(MxServerPropertyIfc.MX_SSH_TIMEOUT);
	}

	/**
	 * Opens an SSH connection to a host as a user, checking the host key against the known hosts,
	 * and logs in with the password, or with the key of the management server when the password
	 * is null.
	 * @return The connection, logged in.
	 * @throws MxSshFailedException if the host cannot be reached or the user is not accepted.
	 */
	static SshClient openConnection(String hostname, String user, String password)
		throws MxSshFailedException {
		final String METHOD_NAME = "openConnection(String,String,String)";
		DEBUG.enter(METHOD_NAME);
		SshClient ssh = null;
		try {
			ssh = SshClient.connect(hostname, getSshPort(), user,
					MxSshKnownHostsKeyVerification.getInstance(), getSshTimeout());
			boolean authenticated;
			if (null != password) {
				authenticated = ssh.authenticatePassword(password);
			} else {
				authenticated = ssh.authenticatePublicKey(getCmsPrivateKeyFile().getAbsolutePath(), null);
			}
			if (!authenticated) {
				ssh.disconnect();
				throw new MxSshFailedException(hostname,
						new SshException("the user " + user + " was not accepted", SshException.CONNECTION_CLOSED));
			}
		} catch (SshException e) {
			if (null != ssh) {
				ssh.disconnect();
			}
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSshFailedException(hostname, e);
		} catch (IOException e) {
			if (null != ssh) {
				ssh.disconnect();
			}
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSshFailedException(hostname, e);
		}
		DEBUG.exit(METHOD_NAME);
		return ssh;
	}

	/**
	 * Reads the identification line that the SSH server of a host sends when a client connects.
	 * @return The line, such as "SSH-2.0-OpenSSH_9.2", or null when the host has no SSH server
	 *         that answers.
	 */
	static String readServerIdString(String hostname) {
		final String METHOD_NAME = "readServerIdString(String)";
		DEBUG.enter(METHOD_NAME);
		String idString = null;
		Socket socket = new Socket();
		try {
			int timeout = getSshTimeout();
			socket.connect(new InetSocketAddress(hostname, getSshPort()), timeout);
			socket.setSoTimeout(timeout);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
			// The server may send other lines before its identification.
			for (int i = 0; i < MAX_ID_LINES && null == idString; i++) {
				String line = in.readLine();
				if (null == line) {
					break;
				}
				if (line.startsWith(SSH_ID_PREFIX)) {
					idString = line.trim();
				}
			}
		} catch (IOException e) {
			DEBUG.log("No SSH server answers on " + hostname + ": " + e.getMessage());
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// nothing left to release
			}
		}
		DEBUG.exit(METHOD_NAME);
		return idString;
	}

	/**
	 * @return true if an SSH server answers on the host.
	 */
	public static boolean isSshEnabled(String hostname) {
		return null != readServerIdString(hostname);
	}

	/**
	 * @return true if the user of the node accepts the key of the management server.
	 */
	public static boolean isSshAuthenticated(String nodeName, String user) {
		final String METHOD_NAME = "isSshAuthenticated(String,String)";
		DEBUG.enter(METHOD_NAME);
		boolean authenticated = false;
		try {
			SshClient ssh = openConnection(nodeName, user, null);
			authenticated = ssh.isAuthenticated();
			ssh.disconnect();
		} catch (MxSshFailedException e) {
			DEBUG.log(user + "@" + nodeName + " is not authenticated: " + e.getMessage());
		}
		DEBUG.exit(METHOD_NAME);
		return authenticated;
	}

	/**
	 * Runs a command on a host and returns what it wrote.
	 * @return The standard output of the command, or null if it could not run or failed.
	 * @throws MxSshFailedException if the connection fails.
	 */
	static String runCommand(String hostname, SshClient ssh, String command) throws MxSshFailedException {
		final String METHOD_NAME = "runCommand(String,SshClient,String)";
		DEBUG.enter(METHOD_NAME);
		String output = null;
		SshSession session = null;
		try {
			session = ssh.openSessionChannel();
			if (session.executeCommand(command)) {
				StringBuffer text = new StringBuffer();
				InputStream in = session.getInputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					text.append(new String(buf, 0, n, "ISO-8859-1"));
				}
				int exitCode = session.exitCode();
				if (0 == exitCode || SshSession.EXITCODE_NOT_RECEIVED == exitCode) {
					output = text.toString();
				}
			}
		} catch (SshException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSshFailedException(hostname, e);
		} catch (ChannelOpenException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSshFailedException(hostname, e);
		} catch (IOException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSshFailedException(hostname, e);
		} finally {
			if (null != session && !session.isClosed()) {
				session.close();
			}
		}
		DEBUG.exit(METHOD_NAME);
		return output;
	}

	/**
	 * Finds the operating system of a host: "HPUX", "LINUX", "WINNT", or "UNKNOWN".
	 * @throws MxSshFailedException if the connection fails.
	 */
	public static String discoverOSName(String hostname, SshClient ssh) throws MxSshFailedException {
		final String METHOD_NAME = "discoverOSName(String,SshClient)";
		DEBUG.enter(METHOD_NAME);
		String osName = "UNKNOWN";
		String uname = runCommand(hostname, ssh, "uname -s");
		if (null != uname) {
			uname = uname.trim().toUpperCase();
			if (uname.startsWith("HP-UX")) {
				osName = "HPUX";
			} else if (uname.startsWith("LINUX")) {
				osName = "LINUX";
			} else if (uname.startsWith("CYGWIN") || uname.startsWith("WINDOWS")) {
				osName = "WINNT";
			}
		}
		if (osName.equals("UNKNOWN")) {
			// Windows systems without a Unix shell answer to cmd.
			String ver = runCommand(hostname, ssh, "cmd /c ver");
			if (null != ver && ver.toUpperCase().indexOf("WINDOWS") >= 0) {
				osName = "WINNT";
			}
		}
		DEBUG.log("OS of " + hostname + " is " + osName);
		DEBUG.exit(METHOD_NAME);
		return osName;
	}

	// ------------------------------------------------------------------ file copies

	/**
	 * Copies a file to the target and gives it the mode.
	 * @param source The file on the management server.
	 * @param dest The path on the target.
	 * @param mode The permission bits, such as 0755.
	 */
	public static void copyFileEx(String source, String dest, int mode, SftpClient sftp)
		throws FileNotFoundException, SftpStatusException, SshException {
		final String METHOD_NAME = "copyFileEx(String,String,int,SftpClient)";
		DEBUG.enter(METHOD_NAME);
		int slash = dest.lastIndexOf('/');
		if (slash > 0) {
			sftp.mkdirs(dest.substring(0, slash));
		}
		sftp.put(source, dest);
		sftp.chmod(mode, dest);
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Copies a script to the target.
	 * @param source The script on the management server.
	 * @param destDir The directory on the target, made if missing; empty for none.
	 * @param dest The path of the script on the target.
	 * @param executable true to let the owner run it, for Unix targets.
	 */
	public static void copyTextFile(String source, String destDir, String dest, boolean executable,
									SftpClient sftp)
		throws FileNotFoundException, SftpStatusException, SshException {
		final String METHOD_NAME = "copyTextFile(String,String,String,boolean,SftpClient)";
		DEBUG.enter(METHOD_NAME);
		if (null != destDir && destDir.length() > 0) {
			sftp.mkdirs(destDir);
		}
		sftp.put(source, dest);
		if (executable) {
			sftp.chmod(SCRIPT_MODE, dest);
		}
		DEBUG.exit(METHOD_NAME);
	}

	// ------------------------------------------------------------------ known hosts

	/**
	 * Accepts the host key for the host.
	 */
	public static void addHostKey(String hostname, String hostkey) throws MxSshFailedException, IOException {
		MxSshKnownHostsKeyVerification.getInstance().addHost(hostname, hostkey);
	}

	/**
	 * Forgets the host keys of the host.
	 */
	public static void removeHostKey(String hostname) throws IOException {
		MxSshKnownHostsKeyVerification.getInstance().removeHost(hostname, true);
	}

	/**
	 * @return The known host keys, one "host keytype key" line each.
	 */
	public static String listHostKey() {
		Hashtable allowedHosts = MxSshKnownHostsKeyVerification.getInstance().allowedHosts();
		StringBuffer list = new StringBuffer();
		synchronized (MxSshKnownHostsKeyVerification.getInstance()) {
			for (Enumeration hosts = allowedHosts.keys(); hosts.hasMoreElements();) {
				String names = (String) hosts.nextElement();
				Hashtable keys = (Hashtable) allowedHosts.get(names);
				for (Enumeration e = keys.elements(); e.hasMoreElements();) {
					SshPublicKey key = (SshPublicKey) e.nextElement();
					list.append(names).append(' ').append(key.toString()).append('\n');
				}
			}
		}
		return list.toString();
	}

	// ------------------------------------------------------------------ the management server key

	/**
	 * @return The private key file of the management server, made with its public key file when
	 *         it does not exist yet.
	 * @throws IOException if the key cannot be made.
	 */
	static synchronized File getCmsPrivateKeyFile() throws IOException {
		File privateKeyFile = MxPathProperty.getExpandedFilePath("SSHTOOLS", CMS_PRIVATE_KEY_FILE);
		if (!privateKeyFile.exists()) {
			makeCmsKey(privateKeyFile,
					MxPathProperty.getExpandedFilePath("SSHTOOLS", CMS_PUBLIC_KEY_FILE));
		}
		return privateKeyFile;
	}

	/**
	 * @return The public key of the management server, as an authorized_keys line.
	 * @throws IOException if the key cannot be read or made.
	 */
	static String getCmsPublicKey() throws IOException {
		getCmsPrivateKeyFile();
		File publicKeyFile = MxPathProperty.getExpandedFilePath("SSHTOOLS", CMS_PUBLIC_KEY_FILE);
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(publicKeyFile), "UTF-8"));
		try {
			String line = in.readLine();
			if (null == line) {
				throw new IOException("empty public key file " + publicKeyFile);
			}
			return line.trim();
		} finally {
			in.close();
		}
	}

	/**
	 * Makes an RSA key: the private key in PKCS#8 PEM form, readable by its owner only, and the
	 * public key in the OpenSSH form.
	 */
	private static void makeCmsKey(File privateKeyFile, File publicKeyFile) throws IOException {
		final String METHOD_NAME = "makeCmsKey(File,File)";
		DEBUG.enter(METHOD_NAME);
		KeyPair keyPair;
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(CMS_KEY_SIZE);
			keyPair = generator.generateKeyPair();
		} catch (NoSuchAlgorithmException e) {
			DEBUG.exit(METHOD_NAME);
			throw new IOException("cannot make an RSA key: " + e.getMessage(), e);
		}
		File dir = privateKeyFile.getAbsoluteFile().getParentFile();
		if (null != dir && !dir.isDirectory() && !dir.mkdirs()) {
			DEBUG.exit(METHOD_NAME);
			throw new IOException("cannot create " + dir);
		}

		// The file is made empty and restricted before the key goes in.
		new FileOutputStream(privateKeyFile).close();
		privateKeyFile.setReadable(false, false);
		privateKeyFile.setWritable(false, false);
		privateKeyFile.setReadable(true, true);
		privateKeyFile.setWritable(true, true);
		Writer out = new OutputStreamWriter(new FileOutputStream(privateKeyFile), "US-ASCII");
		try {
			out.write("-----BEGIN PRIVATE KEY-----\n");
			out.write(Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(keyPair.getPrivate().getEncoded()));
			out.write("\n-----END PRIVATE KEY-----\n");
		} finally {
			out.close();
		}

		out = new OutputStreamWriter(new FileOutputStream(publicKeyFile), "US-ASCII");
		try {
			out.write(new SshPublicKey(keyPair.getPublic()).toString() + " mxagent@" + MxGetHostName.getHostname() + "\n");
		} finally {
			out.close();
		}
		DEBUG.log("Made the SSH key " + privateKeyFile);
		DEBUG.exit(METHOD_NAME);
	}

	// ------------------------------------------------------------------ registration

	/**
	 * The shell commands that register the management server with the user who runs them.
	 * @param hostBased true to trust the management server host for its user, false to accept
	 *        its key.
	 */
	static String getRegisterCommand(boolean hostBased) throws IOException {
		String entry;
		String file;
		if (hostBased) {
			entry = MxGetHostName.getHostname() + " " + System.getProperty("user.name");
			file = "\"$HOME/.shosts\"";
		} else {
			entry = getCmsPublicKey();
			file = "\"$HOME/.ssh/authorized_keys\"";
		}
		return "umask 077; mkdir -p \"$HOME/.ssh\" && touch " + file
			+ " && (grep -qxF '" + entry + "' " + file + " || echo '" + entry + "' >> " + file + ")";
	}

	/**
	 * Registers the management server with a user of the management server itself, by writing
	 * the files of the user directly.
	 * @param host The name of the management server.
	 * @param user The user.
	 * @param hostBased true to trust the management server host, false to accept its key.
	 * @return true if the registration was written.
	 */
	public static boolean serverRegisterLocal(String host, String user, boolean hostBased) throws IOException {
		final String METHOD_NAME = "serverRegisterLocal(String,String,boolean)";
		DEBUG.enter(METHOD_NAME);
		File home = getHomeDirectory(user);
		if (null == home || !home.isDirectory()) {
			DEBUG.log("No home directory for " + user);
			DEBUG.exit(METHOD_NAME);
			return false;
		}
		File file;
		String entry;
		if (hostBased) {
			file = new File(home, ".shosts");
			entry = host + " " + System.getProperty("user.name");
		} else {
			File sshDir = new File(home, ".ssh");
			if (!sshDir.isDirectory() && !sshDir.mkdirs()) {
				DEBUG.log("Cannot create " + sshDir);
				DEBUG.exit(METHOD_NAME);
				return false;
			}
			file = new File(sshDir, "authorized_keys");
			entry = getCmsPublicKey();
		}
		boolean written = appendLineOnce(file, entry);
		DEBUG.exit(METHOD_NAME);
		return written;
	}

	/**
	 * Adds the line to the file unless the file has it already.
	 * @return true if the file has the line.
	 */
	private static boolean appendLineOnce(File file, String entry) {
		try {
			if (file.exists()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
				try {
					String line;
					while ((line = in.readLine()) != null) {
						if (line.trim().equals(entry)) {
							return true;
						}
					}
				} finally {
					in.close();
				}
			}
			Writer out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
			try {
				out.write(entry + "\n");
			} finally {
				out.close();
			}
			file.setReadable(false, false);
			file.setReadable(true, true);
			return true;
		} catch (IOException e) {
			DEBUG.exception(e);
			return false;
		}
	}

	/**
	 * @return The home directory of a user of the management server, or null if it is not known.
	 */
	private static File getHomeDirectory(String user) {
		if (user.equals(System.getProperty("user.name"))) {
			return new File(System.getProperty("user.home"));
		}
		if (MxCMS.isWindows()) {
			// The profiles of the users lie side by side.
			File profiles = new File(System.getProperty("user.home")).getParentFile();
			return (null == profiles) ? null : new File(profiles, user);
		}
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream("/etc/passwd"), "UTF-8"));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					// name:password:uid:gid:comment:home:shell
					String[] fields = line.split(":");
					if (fields.length >= 6 && fields[0].equals(user)) {
						return new File(fields[5]);
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			DEBUG.exception(e);
		}
		return null;
	}
} // end of MxSshClientUtils
