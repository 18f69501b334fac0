package com.hp.mx.dtf.sshClient;

/**
 * Constants of the SSH client side of the task agent: the files of the management server's own
 * SSH key, which it uses to log in to the managed systems.
 */
public interface MxSshClient_t {

	/**
	 * File name, in the SSHTOOLS directory, of the private key of the management server.
	 */
	public static final String CMS_PRIVATE_KEY_FILE = "mxagent_rsa";

	/**
	 * File name, in the SSHTOOLS directory, of the public key of the management server, in the
	 * OpenSSH one-line form that authorized_keys files take.
	 */
	public static final String CMS_PUBLIC_KEY_FILE = "mxagent_rsa.pub";

	/**
	 * Size in bits of the key the management server makes for itself.
	 */
	public static final int CMS_KEY_SIZE = 2048;
} // end of MxSshClient_t
