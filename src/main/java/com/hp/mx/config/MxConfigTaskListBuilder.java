package com.hp.mx.config;

import com.hp.mx.utilities.debug.MxTracer;

/**
 * This has a <i>is-a</i> relationship with a class that can work together with
 * the <i>MxConfigurableTask</i> to make up the task list that we desire to build.
 *
 */
public abstract class MxConfigTaskListBuilder {

	/**
	 * Debug tracer.
	 */
	private static final MxTracer DEBUG = new MxTracer(MxConfigTaskListBuilder.class);

	/** Contain the taskList that this buider wll be building **/
	protected MxConfigTaskList myTaskList;

	/**
	 * No argument constructor
	 */
	public MxConfigTaskListBuilder() {
	}
    
	/**
	 * Builds the task list.
         * @exception MxConfigException configuration exception
	 */
	public abstract void buildTaskList() throws MxConfigException;
    
    
	/**
	 * Accessor method
	 * @return The assigned task list
	 */
	public MxConfigTaskList getTaskList() {
		// The list is created lazily, so subclasses that go through this accessor never see null.
		if (null == this.myTaskList) {
			// ensure that task list is not null.
			this.myTaskList = new MxConfigTaskList();
		}

		return (this.myTaskList);
	}

	/**
	 * Assign the TaskList and makes it current
	 * @param list List to set
	 */
	public void setTaskList(MxConfigTaskList list) {
		// Passing null here makes the next getTaskList() create a fresh list.
		this.myTaskList = list;
	}
}
