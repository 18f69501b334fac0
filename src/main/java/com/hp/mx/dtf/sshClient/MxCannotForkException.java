package com.hp.mx.dtf.sshClient;

import com.hp.mx.dtf.MxDTFException;

/**
 * Thrown when a child process cannot be created; errorCode must be 0 to 3, since it indexes
 * ourMessageKeys directly.
 */
public class MxCannotForkException extends MxDTFException {

	// Data members.

	/**
	 * Cannot fork because getExitCodeProcess in the JNI function failed.
	 */
	public static final int GET_EXIT_CODE_ERROR = 0;

	/**
	 * Cannot fork because the parent process received an ECHILD errno while trying to create the child process.
	 */
	public static final int PARENT_GOT_ECHILD_ERROR = 1;

	/**
	 * The call to fork failed.  Can't run the requested process.
	 */
	 public static final int FORK_FAILED_ERROR = 2;

	/**
	 * Couldn't get a new process created and running the correct command.
	 */
	 public static final int CREATE_PROCESS_ERROR = 3;

	 /**
	 * The list of error message keys indexed by the error codes.
	 */
	private static final String[] ourMessageKeys = {
		"JNI_FORK_FAILED_ON_GET_EXIT_CODE_MESSAGE",
		"JNI_FORK_FAILED_PARENT_GOT_ECHILD_MESSAGE",
		"JNI_FORK_FAILED_ON_FORK_MESSAGE",
		"JNI_FORK_FAILED_ON_CREATE_PROCESS_MESSAGE",
	};

	// Methods.

	/**
	 * Constructor.
	 *
	 * @pre Nothing.
	 * @param errorCode The code indexing a particular type of MxCannotForkException.
	 */
	public MxCannotForkException(int errorCode) {
		// An errorCode outside 0 to 3 throws ArrayIndexOutOfBoundsException here, even though
		// getDefaultMessage has a default branch. The -1 errno is never shown, because the codes
		// without errno use fixed texts.
		super(getDefaultMessage(errorCode, -1), ourMessageKeys[errorCode]);
	}

	/**
	 * Constructor.
	 *
	 * @pre Nothing.
	 * @param errorCode The code indexing a particular type of MxCannotForkException.
	 * @param errno An errno value that was gotten on a failed return from a function call.
	 */
	public MxCannotForkException(int errorCode, int errno) {
		// The errno is also passed as a string parameter for the localised message; for example
		// code 2 with errno 11 gives "fork(1) failed with errno (default): 11.".
		super(getDefaultMessage(errorCode, errno), ourMessageKeys[errorCode], String.valueOf(errno));
	}

	// Private methods.

	/**
	 * Gets the default error message string
	 *
	 * @pre Nothing.
	 * @param errorCode The code indexing a particular type of MxCannotForkException.
	 * @param errno The errno associated with this MxCannotForkException.
	 * @return The default error message.
	 */
	private static String getDefaultMessage(int errorCode, int errno) {
		String msg = "";

		// Only FORK_FAILED_ERROR and CREATE_PROCESS_ERROR include errno in the text.
		switch (errorCode) {
			case GET_EXIT_CODE_ERROR:
				msg = "GetExitCodeProcess failed. (default)";
				break;

			case PARENT_GOT_ECHILD_ERROR:
				msg = "Parent received ECHILD errno. (default)";
				break;

			case FORK_FAILED_ERROR:
				msg = new StringBuffer().append("fork(1) failed with errno (default): ").append(errno).append(".").toString();
				break;

			case CREATE_PROCESS_ERROR:
				msg = new StringBuffer().append("CreateProcess() failed with errno (default): ").append(errno).append(".").toString();
				break;	

			default:
				msg = "Error occurred during a call to fork(1).";
		}

		return msg;
	}

} // end of class MxCannotForkException
