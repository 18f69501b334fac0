package com.hp.mx.config;

import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * The MxTaskList manages a list (should be (LIFO) queue) of MxTasks
 * that make up a configuration task. 
 *
 */
public class MxConfigTaskList implements Serializable {
	
	/**
	 * Debug tracer.
	 */
	private static final MxTracer DEBUG = new MxTracer(MxConfigTaskList.class);	
	
    /** Default configure level */
    public static final int DEFAULT_CONFIG_LEVEL   = 8;
    
    /** Default unconfigure level */
    public static final int DEFAULT_UNCONFIG_LEVEL = 0;
    
    /** default logger name */
    public static final String DEFAULT_LOGGER = "InitConfig";
    
    /** Default log filename */
    public static final String DEFAULT_FILENAME = "initconfig.log";
    
    /** Default path */
    public static final File DEFAULT_PATH = MxPathProperty.getExpandedPath("LOG");
    
    /** Default file */
    public static final File DEFAULT_FILE = new File(DEFAULT_PATH, DEFAULT_FILENAME);
    
    /** logging name */
    public static final String LOGGERNAME = DEFAULT_LOGGER;
    
    /** Logging facility */
    private MxLogger myLogger = MxLogger.getLogger(LOGGERNAME);
    
    /** Level that is associated with this tasklist; defaults to -1 **/
    private int myLevel = -1;
    
    /** Forced down the stack **/
    private boolean myForce = false;
    
    /** List of task */
    private List myTasks = new ArrayList(10);
    
    /**
     * Default constructor
     **/
    public MxConfigTaskList() {
		// set the default file
    	this.myLogger.setFile(DEFAULT_FILE);
    }
    
    /**
     * Returns the logging facility
     * @return the logger associated with this task list
     **/
    public MxLogger getLog() {
    	return (this.myLogger);
    }
    
    /**
     * Returns the level 
     * @return level associated with this task list
     **/
    public int getLevel() {
    	return (this.myLevel);
    }
    
    /**
     * Set the level
     * @param level used to compare to individual tasks; default is -1,
     * where if level not set, the default config or unconfig level is used.
     **/
    public void setLevel(int level) {
    	final String METHOD_NAME = "setLevel(int)";
        DEBUG.enter(METHOD_NAME);
        this.myLevel = level;
        DEBUG.log("Level : " + this.myLevel);
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * @return Force is set, default is false
     **/
    public boolean isForce() {
    	return (this.myForce);
    }
    
    /**
     * Set the force value
     * @param force if set to true, tell all configuration Tasks to do all work.
     **/
    public void setForce(boolean force) {
    	this.myForce = force;
    }
    
    /**
     * Get the list of task to execute
     * @return returns the task list
     **/
    public List getAllTasks() {
    	return (this.myTasks);
    }
    
    /**
     * Helper method to return config tasks -- with the field <i>task.myConfigLevel</i> set to a level <i>less than</i>
     * or <i>equal to</i> the <i>MxConfigTaskList.myLevel</i> field
     * @return list of filter tasks
     **/
    public List getConfigTasksForLevel() {
    	final String METHOD_NAME = "getConfigTasksForLevel";
        DEBUG.enter(METHOD_NAME);
        
    	int level = this.myLevel;
    	// A negative level means "not set" and falls back to 8, so by default tasks with level 8
    	// or below are run.
    	if (level < 0) {
    		// use the default level
    		level = DEFAULT_CONFIG_LEVEL;
    	}
    	
    	int maxSize = this.myTasks.size();
    	// Make an ArrayList with maximum size that we can possibly return
    	ArrayList filteredTasks = new ArrayList(maxSize);
    	MxConfigurableTask task = null;
    	ListIterator iter = this.myTasks.listIterator();
    	while (iter.hasNext()) {
    		task = (MxConfigurableTask) iter.next();
    		DEBUG.log("Compare Level: " + task.getDescription());
    		int taskLevel = task.getLevel();
    		DEBUG.log("Config: " + level);
    		DEBUG.log("Task  : " + taskLevel);
    		// Config keeps tasks with level at or below the list level. Unconfig keeps tasks
    		// strictly above it, so at any one level each task falls into exactly one of the two
    		// sets.
    		if (taskLevel <= level) {
    			DEBUG.log("Keeping");
    			// filter out
    			filteredTasks.add(task);
    		} else {
    			DEBUG.log("Skipping");
    		}
    	}
    	
    	DEBUG.exit(METHOD_NAME);
    	return (filteredTasks);
    }
    
    /**
     * Helper method to return unconfig tasks -- with the field <i>task.myConfigLevel</i> set to a level <i>greater than</i>
     * the <i>MxConfigTaskList.myLevel</i> field
     * @return list of filter tasks
     **/
    public List getUnconfigTasksForLevel() {
    	final String METHOD_NAME = "getUnconfigTasksForLevel";
        DEBUG.enter(METHOD_NAME);
        
    	int level = this.myLevel;
    	// When unset, the level 0 keeps every task with a level above 0 for unconfiguring.
    	if (level < 0) {
    		// use the default level
    		level = DEFAULT_UNCONFIG_LEVEL;
    	}
    	
    	int maxSize = this.myTasks.size();
    	// Make an ArrayList with maximum size that we can possibly return
    	ArrayList filteredTasks = new ArrayList(maxSize);
    	MxConfigurableTask task = null;
    	ListIterator iter = this.myTasks.listIterator();
    	while (iter.hasNext()) {
    		task = (MxConfigurableTask) iter.next();
    		DEBUG.log("Compare Level: " + task.getDescription());
    		int taskLevel = task.getLevel();
    		DEBUG.log("Config: " + level);
    		DEBUG.log("Task  : " + taskLevel);
    		if (taskLevel > level) {
    			DEBUG.log("Keeping");
    			// filter out
    			filteredTasks.add(task);
    		} else {
    			DEBUG.log("Skipping");
    		}
    	}
    	
    	DEBUG.exit(METHOD_NAME);
    	return (filteredTasks);
    }
    
    /**
     * Helper method to set tasks.
     * @param tasks tasks to set 
     **/
    public void setTasks(List tasks) {
		final String METHOD_NAME = "setTasks(List)";
        DEBUG.enter(METHOD_NAME);
        
        // The caller's list is kept, not copied, so later changes to it show up here. It must
        // contain only MxConfigurableTask elements.
        this.myTasks = tasks;
        
        // set the reference to the logger for each task.
        ListIterator iter = this.myTasks.listIterator();
        MxConfigurableTask task = null;
        while (iter.hasNext()) {
        	task = (MxConfigurableTask) iter.next();
        	task.setLog(this.myLogger);
        }
        
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Add a task to the list -- places it at the <i>end</i> of the list.
     * @param task task to add.
     **/
    public void add(MxConfigurableTask task) {
        final String METHOD_NAME = "add(task)";
        DEBUG.enter(METHOD_NAME);
        
        // This check runs only when assertions are enabled; otherwise a null task fails at setLog.
        assert task != null;
        
        // set the logger for the task
        task.setLog(this.myLogger);
        
        // Add the task to the list (FIFO)
	   this.myTasks.add(task);
        	        
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Returns a string representation of task list.
     * @return string with the level, force flag and tasks of the task list.
     **/
    public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("\n");
		buf.append("level = ");
		buf.append(this.myLevel);
		buf.append("\n");
		buf.append("force = ");
		buf.append(this.myForce);
		buf.append("\n");
		buf.append("tasks = ");
		// The tasks are printed using each task's toString.
		buf.append(this.myTasks);
		buf.append("\n");
		return (buf.toString());
    }
}
