package com.hp.mx.dtf.sshClient;

import com.hp.mx.dtf.MxDTFException;

/**
 * Thrown if the user aborts the task.
 */
public class MxAgentTaskKilledException extends MxDTFException {

	// Data members.

	/**
	 * The default message string for the AGENT_TASK_KILLED_MESSAGE key.
	 */
	static final String DEFAULT_MESSAGE = "The task was killed by the user.";

  	// Methods.

	/**
	 * Constructor.
	 */
	public MxAgentTaskKilledException() {
		// The key is passed with the message so a localised text can replace this English default.
		super(DEFAULT_MESSAGE, "AGENT_TASK_KILLED_MESSAGE");
	}
	
} // end of public class MxAgentTaskKilledException
