package com.hp.mx.dtf.sshClient;

/**
 * Runs the command of a task on one target, on a thread of its own, and reports the state and
 * the results of the target to its liaison. MxSshToolRunner runs it on a managed system over SSH,
 * MxLocalToolRunner runs it on the management server itself.
 */
public abstract class MxToolRunner implements Runnable {

	/**
	 * Final and set only by the constructor, so getTaskID gives the same job id for the whole life
	 * of the runner.
	 */
	private final String myTaskID;

	/**
	 * @param taskID The id of the job the runner works for.
	 */
	protected MxToolRunner(String taskID) {
		myTaskID = taskID;
	}

	/**
	 * @return The id of the job the runner works for.
	 */
	public String getTaskID() {
		return myTaskID;
	}

	/**
	 * Stops the command, or keeps it from starting.
	 */
	abstract void killTask();
} // end of MxToolRunner
