package com.hp.mx.dtf.sshClient;

import com.hp.mx.dtf.MxDTFException;

/**
 * Thrown when an SSH connection, file copy or command on a managed system fails.
 */
public class MxSshFailedException extends MxDTFException {

	/**
	 * Constructor.
	 * @param hostname The host the SSH operation was for.
	 * @param e The exception that made it fail.
	 */
	public MxSshFailedException(String hostname, Exception e) {
		super(getDefaultMessage(hostname, e), "SSH_FAILED_MESSAGE", hostname, e);
	}

	/**
	 * Constructor.
	 * @param reason What failed.
	 */
	public MxSshFailedException(String reason) {
		super("The SSH operation failed: " + reason + " (default)", "SSH_FAILED_MESSAGE", reason);
	}

	/**
	 * Gets the default error message string.
	 */
	private static String getDefaultMessage(String hostname, Exception e) {
		StringBuffer msgBuffer = new StringBuffer("The SSH operation on ");
		msgBuffer.append(hostname);
		msgBuffer.append(" failed");
		// The cause and its message are optional. Without them the text is, for example, "The SSH
		// operation on node1 failed (default)".
		if (null != e && null != e.getMessage()) {
			msgBuffer.append(": ");
			msgBuffer.append(e.getMessage());
		}
		msgBuffer.append(" (default)");
		return msgBuffer.toString();
	}
} // end of public class MxSshFailedException
