package com.hp.mx.dtf.sshClient;

import com.hp.mx.dtf.MxDTFException;

/**
 * An object of this class should be thrown when
 * the job ID cannot be resolved to an actual job.
 */
public class MxInvalidJobIDException extends MxDTFException {

	// Data members.

	/**
	 * The default message string for the AGENT_INVALID_JOB_ID_MESSAGE key.
	 */
	static final String DEFAULT_MESSAGE = "Received an invalid job ID.  That job is not running on this node.  Invalid ID = ";

  	// Methods.

	/**
	 * Constructor.
	 */
	public MxInvalidJobIDException(String invalidID) {
		// The ID appears only in the default text; the key is sent without it as a parameter.
		super(getDefaultMessage(invalidID), "AGENT_INVALID_JOB_ID_MESSAGE");
	}
	
	// Private methods.

		/**
		 * Gets the default error message string.
		 *
		 * @return The default error message.
		 */
		private static String getDefaultMessage(String invalidID) {

			StringBuffer msgBuffer = new StringBuffer(DEFAULT_MESSAGE);

			// A null invalidID is appended as the text "null".
			msgBuffer.append(invalidID);
			
			msgBuffer.append(". (default)");
			
			return msgBuffer.toString();
		}
} // end of public class MxInvalidJobIDException
