package com.hp.mx.config;

import com.hp.mx.utilities.debug.MxTracer;

import java.util.ResourceBundle;

/**
 * Base class for Mx Tasks.
 *
 */
public abstract class MxConfigurableTask {
    /**
     * A tracer is created per class so debug output is attributed to this base class.
     */
    private static final MxTracer DEBUG = new MxTracer(MxConfigurableTask.class);
    
    
    /** A default value for when EVERY task needs a level value. */
    public static final int DEFAULT_LEVEL = 4;
    
    /** The minimum value for a task's level. */
    public static final int MIN_LEVEL = 1;
    
    /** The maximum value for a task's level. */
    public static final int MAX_LEVEL = 9;
    
    /** Used to keep track of task's level, should default to DEFAULT_LEVEL. */
    private int myLevel = DEFAULT_LEVEL;
    
    /** Used logging messages while the task is running a process. */
    protected MxLogger myLogger;
    
    /** Resource bundle with the configuration texts. */
    protected static ResourceBundle rb   = ResourceBundle.getBundle( "com.hp.mx.config.configText" );
    
    /**
     * Returns true/false indicating if this task is configured. <br>
     * It is up to the specific task to determine what it means to be configured as
     * the definition will be different depending on what the task does in its configure
     * step. It could mean that a specific registry setting is in place, a file exists,
     * whatever.
     * 
     * @return whether this task is already configured.
     */
    public abstract boolean isConfigured();
    
    /**
     * Returns the text that would be used to describe this Task. E.g. <i>"Update the Management Appliance Registry."</i>
     * <pre>
     * if (isConfigured()) {
     *   return ("Configure " + name);
     * } else {
     *   return ("Remove the configuration for " + name);
     * }
     * </pre>
     * Depending on the task.
     *
     * @return The description of this task.
     */
    public abstract String getDescription();
    
    /**
     * Will indicate whether the configuration for this task is valid or not.  What it
     * means to be valid will be task specific.
     * 
     * @return whether a task can be configured (valid configuration).
     * @throws MxConfigException if any error occurs in the actual checking of the configuration.
     */
    public abstract boolean checkConfig() throws MxConfigException;
    
    /**
     * Makes whatever changes, if any are needed, to the Management Appliance to
     * configure the particular component.
     * 
     * @throws MxConfigException if any error occurs in the configuration.
     * @return true if a change was made, false if it wasn't.
     */
    public abstract boolean configure() throws MxConfigException;
    
    /**
     * Updates the Management Appliance component to the current version.
     * 
     * @return true if a change was made, false if it wasn't.
     * @throws MxConfigException if any error occurs in the update process.
     */
    public abstract boolean update() throws MxConfigException;
    
    /**
     * Makes whatever changes, if any are needed, to the Management Appliance to
     * remove the configuration for the particular component.
     * 
     * @return true if a change was made, false if it wasn't.
     * @throws MxConfigException if any error occurs in the unconfiguration.
     */
    public abstract boolean unconfigure() throws MxConfigException;
    
    /**
     * This will set the logging object that this task can use to log
     * output.  NOTE: this method has package level access.
     *
     * @param log An MxLogger if this task will log configuration output, null if not.
     */
    final void setLog( MxLogger log ){
        // A null argument is ignored, so a logger set earlier is kept, and myLogger stays null
        // until some non-null logger is passed in.
        if( null != log ){
            myLogger = log;
            DEBUG.log( "Task log file set to : " + myLogger.toString() );
        }
    }
    
    /**
     * Returns the level assigned to this task.
     *
     * @return The level assigned to this task.
     */
    public final int getLevel() {
        return myLevel;
    }
    
    /**
     * Set the level of this task.  Any values lower than 
     * MIN_LEVEL are changed to that value.  Any values higher than 
     * MAX_LEVEL are changed to that value.  Any values between
     * MIN_LEVEL and MAX_LEVEL are set properly.
     *
     * @param level The level of this task.
     */
    final void setLevel( final int level ) {
        // Out-of-range values are clamped, never rejected: 0 becomes MIN_LEVEL (1), 12 becomes
        // MAX_LEVEL (9), and 5 is stored as 5.
        if(level<MIN_LEVEL){ //TODO determine if this should just do nothing if a anything lower than MIN_LEVEL is being set. 
            myLevel = MIN_LEVEL;
        }else if(level>MAX_LEVEL){ //TODO determine if this should just do nothing if a anything higher than MAX_LEVEL is being set. 
            myLevel = MAX_LEVEL;
        }else{
            myLevel = level;
        }
        // This logs the requested value, not the stored one, so a call with 12 is traced as 12
        // while getLevel() returns 9.
        DEBUG.log( "Task level set to : " + level );
    }
    
    /**
     * A method that just returns the description of this task (calls getDescription).
     *
     * @return the description of this task.
     */
    public String toString(){
        // The string form follows getDescription(), so it can change with the task's configured
        // state.
        return getDescription();
    }
}
