/*
 * Captures, at construction, the command-line details of a runnable command task for the SSH
 * client: job ID, command lines, creating user, target node names, shell, X display and logging
 * flags. Most values are copied into final fields then. getRunAsUser always reads the live task,
 * and getCmdLine reads it for app-launch tasks when given a host. The command type decides
 * launch-only mode. SSA and app-launch subclasses add a file count and an environment map.
 */
package com.hp.mx.dtf.sshClient;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxInvalidRunnableTaskException;
import com.hp.mx.core.taskmanager.MxMissingRequiredArgException;
import com.hp.mx.core.taskmanager.MxRunnableAppLaunchCommandTask;
import com.hp.mx.core.taskmanager.MxRunnableCommandTask;
import com.hp.mx.core.taskmanager.MxRunnableSSACommandTask;
import com.hp.mx.core.toolmanager.MxCommandTool;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Wrapper class for RunnableTask command line information.
 */

public class MxTaskDefinition implements Serializable {

    static final long serialVersionUID = -4258408080813590028L;
    private final String myJobID;
    private final String myCmdLine;
    private final String myLogCmdline;
    private final String myUserName;
    private final String myTargets;
    private final String myToolName;
    private final String myXDisplayVar;
    /**
     * True only when the tool's command type is "restart" or "launch".
     */
    private final boolean myLaunchOnly;
    private final String myCommandType;
    private final String myShell;
    /**
     * Non-zero only for SSA command tasks, and 0 for every other task type.
     */
    private final int myNumFiles;
    private final boolean mySaveOutputToLog;
    private final boolean myAppLaunchTool;
    private final MxRunnableCommandTask myRunnableTask;
    /**
     * Stays null unless the task is an app-launch task.
     */
    private final Map myEnvVarMap;
    /**
     * Kept next to myAppLaunchTool, which is derived from this same type string.
     */
    private String myToolType;
    private List myToolEnv;
    
    /**
     * Throws ClassCastException if the task's tool is not an MxCommandTool.
     */
    public MxTaskDefinition(String jobID,
                            MxRunnableCommandTask runnableTask)
        throws MxMissingRequiredArgException, MxInvalidRunnableTaskException {

        myJobID = jobID;
        myRunnableTask = runnableTask;
        myToolName = runnableTask.getToolName().toString();
        myUserName = runnableTask.getCreatedBy();

        MxCommandTool tool = (MxCommandTool)runnableTask.getMxTool();
        myShell = tool.getExecutedShell();
        mySaveOutputToLog = tool.getSaveOutputToLog();
        myXDisplayVar = runnableTask.getXDisplay();
        myToolEnv= tool.getEnvVars();
        myToolType=tool.getToolType();
        // Exact, case-sensitive match, so "AppLaunch" leaves the flag false.
        if (tool.getToolType().equals("APPLAUNCH")){
        	myAppLaunchTool = true;
        }else{
        	myAppLaunchTool = false;
        }
        String commandType = tool.getCommandType();
        myCommandType = commandType;
        // "x-window", "stdout", "unknown" and any unlisted type all give false, and only "restart"
        // and "launch" give true.
        if (commandType.equals("x-window")) {
            myLaunchOnly = false;
        } else if (commandType.equals("restart")) {
            myLaunchOnly = true;
        } else if (commandType.equals("stdout")) {
            myLaunchOnly = false;
        } else if (commandType.equals("launch")) {
            myLaunchOnly = true;
        } else if (commandType.equals("unknown")) {
            myLaunchOnly = false;
        }else {
            myLaunchOnly = false;
        }

        myCmdLine = runnableTask.getCommandLine();
        myLogCmdline = runnableTask.getLogCommandLine();

        // Joins node network names with single spaces, so nodes alpha and beta give "alpha beta"
        // and an empty list gives "".
        StringBuffer tmpTargets = new StringBuffer();
        List tmpTargetList = runnableTask.getTargetObjects();
        if ( tmpTargetList.size() > 0 ) {
            boolean addSeparator = false;
            Iterator iter = tmpTargetList.iterator();
            while ( iter.hasNext() ) {
                MxNode node = (MxNode) iter.next();
                String target = node.getNetworkName();
                if (addSeparator) {
                    tmpTargets.append(" ");
                } else {
                    addSeparator = true;
                }
                tmpTargets.append(target);
            }

        }
        myTargets = tmpTargets.toString();

        // SSA tasks report how many files they carry.
        if ( runnableTask instanceof MxRunnableSSACommandTask ) {
            myNumFiles = ((MxRunnableSSACommandTask) runnableTask).getNumFiles();
        } else {
            myNumFiles = 0;
        }
        
        // App-launch tasks supply per-device environment variables.
        if ( runnableTask instanceof MxRunnableAppLaunchCommandTask ) {
            myEnvVarMap = ((MxRunnableAppLaunchCommandTask) runnableTask).getDeviceEnvironmentalVariableMap();
        } else {
            myEnvVarMap = null;
        }
    }

    public String getTaskID() {
        return this.myJobID;
    }

    /**
     * For an app-launch task with a non-null host, the line is rebuilt from the live task for that
     * host. Otherwise the line captured at construction is returned.
     */
    public String getCmdLine(String hostName) {
    	// app-launch tasks build their command line per host
    	if(hostName!= null && myRunnableTask instanceof MxRunnableAppLaunchCommandTask){
    		MxRunnableAppLaunchCommandTask appLTask = (MxRunnableAppLaunchCommandTask)myRunnableTask;
    		return appLTask.getCommandLine(hostName);
    	}else{
    	    return this.myCmdLine;
    	}
    }

    /**
     * hostName is ignored, and the same captured log line is returned for every host.
     */
    public String getLogCmdline(String hostName) {
        return this.myLogCmdline;
    }

    /**
     * Read from the task on each call rather than captured.
     */
    public String getRunAsUser() {
        return this.myRunnableTask.getExecuteAsUser();
    }

    public String getUserName() {
        return this.myUserName;
    }

    public String getTargets() {
        return this.myTargets;
    }
    
    public Map getEnvironmentalVariableMap(){
    	return this.myEnvVarMap;
    }

    public String getToolName() {
        return this.myToolName;
    }

    public boolean isAppLaunchTool(){
    	return this.myAppLaunchTool;
    }
    
    public String getXDisplayVar() {
        return this.myXDisplayVar;
    }

    public String getShell() {
        return this.myShell;
    }

    public boolean getSaveOutputToLog() {
        return this.mySaveOutputToLog;
    }

    public int getNumFiles() {
        return this.myNumFiles;
    }

    public boolean isLaunchOnly() {
        return this.myLaunchOnly;
    }



    /**
     * Fields are concatenated with no separators, so job "J1" and command "ls" begin the result as
     * "J1ls".
     */
    public String toString() {
        String result = new StringBuffer().append(this.myJobID)
            .append(this.myCmdLine).append(this.myUserName)
            .append(this.myTargets).append(this.myToolName)
            .append(this.myXDisplayVar).append(this.myShell)
            .append(this.myNumFiles)
            .toString();

        return result;
    }
    
     public String getToolType() {
        return myToolType;
    }

}
