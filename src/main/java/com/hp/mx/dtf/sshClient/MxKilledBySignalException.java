package com.hp.mx.dtf.sshClient;

import com.hp.mx.dtf.MxDTFException;

/**
 * Thrown when an agent child process ends by kill request or by signal; errorCode must be 0 or 1,
 * since it indexes ourMessageKeys.
 */
public class MxKilledBySignalException extends MxDTFException {

	// Data members.

	/**
	 * The agent process was killed by request.
	 */
	public static final int KILLED_BY_REQUEST_ERROR = 0;

	/**
	 * The agent process was killed by a signal.
	 */
	 public static final int KILLED_BY_SIGNAL_ERROR = 1;

	 /**
	 * The list of error message keys indexed by the error codes.
	 */
	private static final String[] ourMessageKeys = {
		"JNI_KILLED_BY_REQUEST_ERROR_MESSAGE",
		"JNI_KILLED_BY_SIGNAL_ERROR_MESSAGE",
	};

	// Methods.

	/**
	 * Constructor.
	 *
	 * @pre Nothing.
	 * @param errorCode The code indexing a particular type of MxKilledBySignalException.
	 */
	public MxKilledBySignalException(int errorCode) {
		// The -1 placeholder signal is never printed, because KILLED_BY_REQUEST_ERROR uses fixed
		// text. Any code other than 0 or 1 fails on the array index.
		super(getDefaultMessage(errorCode, -1), ourMessageKeys[errorCode]);
	}

	/**
	 * Constructor.
	 *
	 * @pre Nothing.
	 * @param errorCode The code indexing a particular type of MxKilledBySignalException.
	 * @param signal The signal that killed the child process.
	 */
	public MxKilledBySignalException(int errorCode, int signal) {
		// The signal is passed as a string parameter for the localised message; for example code 1
		// with signal 9 gives "Killed by signal (default): 9.".
		super(getDefaultMessage(errorCode, signal), ourMessageKeys[errorCode], String.valueOf(signal));
	}

	// Private methods.

	/**
	 * Gets the default error message string
	 *
	 * @pre Nothing.
	 * @param errorCode The code indexing a particular type of MxKilledBySignalException.
	 * @param signal The signal that killed the child process.
	 * @return The default error message.
	 */
	private static String getDefaultMessage(int errorCode, int signal) {
		String msg = "";

		// Only KILLED_BY_SIGNAL_ERROR uses the signal number.
		switch (errorCode) {
			case KILLED_BY_REQUEST_ERROR:
				msg = "Killed by request (default).";
				break;

			case KILLED_BY_SIGNAL_ERROR:
				msg = new StringBuffer().append("Killed by signal (default): ").append(signal).append(".").toString();
				break;

			default:
				msg = "An agent process was killed. (default)";
		}

		return msg;
	}

} // end of class MxKilledBySignalException
