package com.hp.mx.dtf.sshClient;

import com.hp.mx.dtf.MxDTFException;

import java.text.MessageFormat;

/**
 * Thrown when the jni call to exec (from fork) fails in the jni jvm library for unix machines, and when
 * jni call to createprocess( ) fails in case of Windows platform.
 */
public class MxExecFailedException extends MxDTFException {

	// Data members.

	/**
	 * Failed to accept the command for execution
	 */
	public static final int SSH_FAILED_ACCEPT_COMMAND = 0;
	/**
	 * The command execution was interrupted.
	 */
	public static final int COMMAND_EXECUTION_INTERRUPTED = 1;
	/**
	 * Error occurred when trying to execute the command
	 */
	public static final int SSH_ERROR = 2;
	/**
	 * Available OS not supported
	 */
	public static final int EXEC_UNSUPPORTED_OS = 3;
	/**
	 * Exception thrown when there is a failure in the jni call to exec/createprocess.
	 */
	public static final int EXEC_COMMAND_ERROR = 4;

	/**
	 * The order must match the error code constants 0 to 4, since each code indexes this array.
	 */
	private static final String[] ourMessageKeys = {
		"SSH_FAILED_ACCEPT_COMMAND",
		"COMMAND_EXECUTION_INTERRUPTED",
		"SSH_ERROR_MESSAGE_KEY",
		"EXEC_UNSUPPORTED_OS_MESSAGE",
		"JNI_EXEC_COMMAND_ERROR_MESSAGE",
	};

	// Methods.

	/**
	 * Constructor.

	 * @pre Nothing.
	 * @param errorCode The index of the error message w.r.t to the list specified in this class.
	 *
	 */
	public MxExecFailedException(int errorCode) {
		// With null parameters, codes whose templates use {0} leave the placeholder unreplaced in
		// the text.
		super(getDefaultMessage(errorCode, null), ourMessageKeys[errorCode]);
	}
	/**
	 * Constructor.

	 * @pre Nothing.
	 * @param errorCode The index of the error message w.r.t to the list specified in this class.
	 * @param parameters The array of string parameters taken in by the error message.
	 */
	public MxExecFailedException(int errorCode, String[] parameters) {
		// Unlike the fork and signal exceptions, the parameters go only into the default text;
		// they are not passed on with the message key.
		super(getDefaultMessage(errorCode, parameters), ourMessageKeys[errorCode]);
	}

	// Private methods.

	/**
	 * Gets the default error message string
	 *
	 * @param errorCode The index in the ourMessageKeys array indicating this exception.
	 * @param parameters The exception parameters for substitution into the message.
	 *
	 * @pre Nothing.
	 * @ensure Nothing.
	 * @return The default error message.
	 */
	private static String getDefaultMessage(int errorCode, String[] parameters) {
		String msgTemplate = "";

		switch (errorCode) {
			case SSH_FAILED_ACCEPT_COMMAND:
				msgTemplate = "Ssh Failed to accept the command for execution.";
				break;

			case COMMAND_EXECUTION_INTERRUPTED:
				msgTemplate = "Ssh Command execution was interrupted";
				break;	

			case SSH_ERROR:
				msgTemplate = "Ssh Error happened when trying to execute the command. Reason: {0}";
				break;	

			case EXEC_UNSUPPORTED_OS:
				msgTemplate = "Unsupported OS {0}";
				break;	

			case EXEC_COMMAND_ERROR:
				// The template expects three parameters: {0} the shell, {1} the command, {2} the
				// errno. Missing ones stay as literal placeholders.
				msgTemplate = new StringBuffer().append("Exec failed with shell set to ").append("{0}").append(" and the command:\n").append("{1}").append("\n").append("errno = ").append("{2}").append(" (default).").toString();
				break;	

			default:
				msgTemplate = "An error occurred trying to execute the ssh command. (default)";
		}

		// A single quote in a template would be read as MessageFormat quoting; none of the current
		// templates contain one.
		MessageFormat msgFormat = new MessageFormat(msgTemplate);

		// Passing null here formats the template with no substitution.
		String msg = msgFormat.format(parameters);

		return msg;
	}

} // end of class MxExecFailedException
