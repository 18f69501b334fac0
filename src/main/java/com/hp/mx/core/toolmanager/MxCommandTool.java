package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p/> MxCommandTool models the Command Tool type. It specifies the following characteristics that are unique to a command
 * tool:<p/>
 * 
 * <ul>
 * <p/>
 * <li> CommandLine - a string containing the actual command (or CMS objects path) to be executed on the agent(s) for this
 * tool.
 * <br />
 * <br />
 * Default: null
 * <p/>
 * <li> CommandType - a string which indicates the commandline types supported. This is an open-ended design; current types
 * are defined here, but more types may be added later.
 * <p/>
 * Current Tool types:
 * <ul>
 * <li> x-window - command is generating a new xwindow session
 * <li> restart - the agent doesn't want to wait for the output, and just wants to restart.
 * <li> stdout - will execute the CommandLine and post stdout and stderr (this is the default type)
 * <li> launch - this command must be launched in a newly created process group so that it can persist past the agent.
 * </ul>
 * <p/>
 * <li> ExecutedShell - a string which indicates the shell in which the CommandLine is to be executed.
 * <br />
 * <br />
 * <p/>
 * <li> SaveOutputToLog - a boolean which indicates whether or not command output is to be saved.
 * <br />
 * <br />
 * Default: false
 * <p/>
 * <li> EnvVars - a list of environment variables that need to appear in the instrumented node environment for execution of
 * this tool command.
 * <br />
 * <br />
 * Default: null
 * <p/>
 * 
 * </ul>
 * 
 * <p/> Public methods:
 * <ul>
 * <li>MxCommandTool() - default constructor
 * <li>MxCommandTool(MxToolName toolName, MxObjectID ownerID) - initializing constructor
 * <li>setCommandLine(String commandLine) -set the commandline to be used for this tool
 * <li>getCommandLine() - returns current commandline for this tool
 * <li>setCommandType(String type) -set the commandline type to be used for this tool.  The meaning of this type is defined in MxCommandTool.java.
 * <li>getCommandType() - returns current commandtype for this tool.  The meaning of this type is defined in MxCommandTool.java.
 * <li>setExecutedShell(String shell) - currently ignores its argument.
 * <li>getExecutedShell() - returns the current shell type intended for the execution of the command line for this tool.
 * <li>setSaveOutputToLog(boolean logOutput) - Set the logOutput boolean to indicate whether or not to save command output to disk.
 * <li>getSaveOutputToLog() - Get the logOutput boolean
 * <li>setEnvVars(List envVars) - set the list of environment variables to pass to executing environment for this tool.
 * <li>getEnvVars() - get the list of environment variables to pass to executing environment for this tool.
 * <li>setEnvVarsArray(MxEnvironmentVariable[] envVarArray) - set the list of environment variables to pass to executing environment for this tool.
 * <li>getEnvVarsArray() - get the list of environment variables to pass to executing environment for this tool.
 * <li>isEquivalent(MxObject aMxObject) - returns true if aMxObject is equivalent MxCommandTool.
 * <li>clone() - makes a copy of this MxCommandTool
 * <li>toString() - returns a string representation of the MxCommandTool.
 * <li>validate() - performs state checking of this MxCommandTool.
 * <li>getCategoryName() - returns the mapped category name that is used when persisting this MxCommandTool.
 * <li>getPersistentAttrs() - returns an array of strings, that specify the names of the attributes of MxCommandTool to be saved when it is persisted.
 * </ul>
 * 
 * @see MxTool
 * @see MxAssignedToolBox
 * @see MxToolName
 * @see com.hp.mx.core.objectmodel.MxObject
 */
public class MxCommandTool extends MxTool {
    private static final String TRACER_NAME = "MxCommandTool";

    /**
     * Each subclass declares its own tracer, so trace output names the class that actually ran the
     * method.
     */
    private static final MxTracer DEBUG = new MxTracer(MxCommandTool.class);

    /**
     * This array tells which attributes are persisted for MxCommandTool. <BR>
     * Add new persistent attributes here.
     */
    private static final String[] PERSISTENT_ATTRIBUTES = {"CommandLine", "ExecutedShell", "SaveOutputToLog", "CommandType", "EnvVarsArray"};

    static final long serialVersionUID = -7503552564185102679L;

    /**
     * This constant defines the category name for Command tools. This name is mapped to an actual name in the persistence/dba code.
     */
    private static final String CATEGORY_NAME = "hpmxCommandTool";

    /**
     * Defines the valid command types
     */
    public static final String XWINDOW_COMMAND_TYPE = "x-window";

    public static final String RESTART_COMMAND_TYPE = "restart";

    public static final String STDOUT_COMMAND_TYPE = "stdout";

    public static final String LAUNCH_COMMAND_TYPE = "launch";

    public static final String UNKNOWN_COMMAND_TYPE = "unknown";

    /**
     * Command-types are system executable commands.
     */
    private String myCommandLine;

    /**
     * Any string is accepted as the command type. When none is set, this field keeps the "stdout"
     * default.
     */
    private String myType = STDOUT_COMMAND_TYPE;

    /**
     * Shell in which command to be executed.
     */
    private String myExecutedShell;

    /**
     * Record whether output is logged or not.
     */
    private boolean myLogOutput = false;

    /**
     * list of environment variables specified for execution of this command tool.
     */
    private List myEnvVars;

    /**
     * Default MxCommandTool constructor.
     */
    public MxCommandTool() {
        super(null, null);
    }

    /**
     * Initializing MxCommandTool constructor
     * 
     * @param toolName
     *            tool's MxToolName
     * @param ownerID
     *            the object (User or root (null if root)) that owns this tool.
     */
    public MxCommandTool(MxToolName toolName, MxObjectID ownerID) {
        super(toolName, ownerID);
    }

    /**
     * setCommandLine - Set the command-line portion of the tool to perform functions on an instrumented node. Commandline validity
     * is not checked here; leading and trailing whitespace is trimmed.
     * 
     * @param commandLine
     *            string to used for the command line execution of this tool.
     */
    public void setCommandLine(String commandLine) {
        // A null argument throws NullPointerException here, so a null command line can only come
        // from a fresh object.
        myCommandLine = commandLine.trim();
    }

    /**
     * getCommandLine - return the string commandline registered for this command tool.
     * 
     * @return string command line to be used for the execution of this command tool.
     */
    public String getCommandLine() {
        return myCommandLine;
    }

    /**
     * isCommandLineEmpty - This command tests whether the command line is null or consists only of whitespace or has non-whitespace
     * content.
     * 
     * @return boolean true if command line is null, empty, or consists of only whitespace, otherwise false.
     */
    public boolean isCommandLineEmpty() {
        final String METHOD_NAME = "isCommandLineEmpty()";
        DEBUG.enter(METHOD_NAME);
        boolean commandLineEmpty = true;
        if (null != myCommandLine) {
            // The trim here guards against values that never went through setCommandLine. For
            // example "  " counts as empty.
            String trimmedCommand = myCommandLine.trim();
            if (0 != trimmedCommand.length()) {
                commandLineEmpty = false;
            }
        }
        DEBUG.exit(METHOD_NAME);
        return commandLineEmpty;

    }

    /**
     * setCommandType - Set the command type portion of the tool to determine how the command is executed on an instrumented node.
     * Command type validity is not checked by this method. The interpretation of the command type string is defined in
     * MxCommandTool.java.
     *
     * @param type - command type string defined in MxCommandTool.java
     */
    public void setCommandType(String type) {
        // Null or unknown types are stored unchecked, and validate() does not check the type
        // either.
        myType = type;
    }

    /**
     * getCommandType - Get the command type string prescribed for determining how a commandline is executed on an instrumented node.
     *
     * @return command type string as defined in MxCommandTool.java
     */
    public String getCommandType() {
        return myType;
    }

    /**
     * setExecutedShell - intended to set the shell type to be used for execution of the commandline.
     * <p>
     * This implementation is stubbed and ignores its argument.
     * </p>
     * 
     * @param exeShell
     *            shell in which the command is to be executed.
     * @throws MxInvalidShellException
     *             declared for callers; not thrown by this implementation.
     */
    public void setExecutedShell(String exeShell) throws MxInvalidShellException {
    }

    /**
     * getExecutedShell - returns the shell in which the commandline is to be executed.
     * 
     * @return the current shell type intended for the execution of the command line for this tool.
     */
    public String getExecutedShell() {
        // Since setExecutedShell stores nothing, this getter keeps returning null, so toString
        // prints "<null>" for the shell.
        return myExecutedShell;
    }

    /**
     * Set the logOutput boolean to indicate whether or not to save command output to disk.
     * 
     * @param logOutput
     *            boolean indicating if this command output should be saved to disk or not.
     */
    public void setSaveOutputToLog(boolean logOutput) {
        myLogOutput = logOutput;
    }

    /**
     * Get the logOutput boolean
     * 
     * @return boolean indicating if this commandtools output is to be saved to disk or not.
     */
    public boolean getSaveOutputToLog() {
        return myLogOutput;
    }

    /**
     * set the list of environment variables to pass to executing environment for this tool.
     * 
     * @param envVars
     *            list of environment variables to pass to executing environment for this tool.
     */
    public void setEnvVars(List envVars) {
        if ((null != envVars) && (envVars.size() > 0)) {
            // Only the first element is type-checked, and only when assertions are enabled. Mixed
            // lists surface later as an ArrayStoreException in getEnvVarsArray.
            assert (envVars.get(0) instanceof MxEnvironmentVariable);
        }
        myEnvVars = envVars;
    }

    /**
     * get the list of environment variables to pass to executing environment for this tool.
     * 
     * @return list of environment variables to pass to executing environment for this tool.
     */
    public List getEnvVars() {
        if (null == myEnvVars) {
            // The list is created lazily as a fixed-size empty list, so calling add on the
            // returned list throws UnsupportedOperationException.
            myEnvVars = Arrays.asList(new MxEnvironmentVariable[0]);
        }
        return myEnvVars;
    }

    /**
     * set the list of environment variables to pass to executing environment for this tool from array.
     * 
     * @param envVarArray
     *            array of environment variables
     */
    public void setEnvVarsArray(MxEnvironmentVariable[] envVarArray) {
        // Arrays.asList makes the list a view of the caller's array, so later changes to that
        // array show through. A null array throws NullPointerException.
        myEnvVars = Arrays.asList(envVarArray);
    }

    /**
     * get the list of environment variables to pass to executing environment for this tool as an array.
     * 
     * @return array of environment variables
     */
    public MxEnvironmentVariable[] getEnvVarsArray() {
        MxEnvironmentVariable[] result = null;
        if (null == myEnvVars) {
            result = new MxEnvironmentVariable[0];
        } else {
            // toArray with a typed zero-length array yields the MxEnvironmentVariable[] type that
            // the cast needs.
            result = (MxEnvironmentVariable[])myEnvVars.toArray(new MxEnvironmentVariable[0]);
        }
        return result;
    }

    /**
     * This method tests if this command line tool is equivalent to the argument MxCommandTool.
     * 
     * @param obj
     *            MxObject argument object
     * @return equivalency status
     */
    public boolean isEquivalent(MxObject obj) {
        final String METHOD_NAME = "isEquivalent(MxObject)";
        DEBUG.enter(METHOD_NAME);
        boolean results = false;
        if (this == obj) {
            return true;
        }
        // Non-command tools, or null, are not equivalent. Command type is not compared, so tools
        // that differ only in type count as equivalent.
        if (!(obj instanceof MxCommandTool)) {
            DEBUG.exit(METHOD_NAME);
            return false;
        }
        MxCommandTool tool = (MxCommandTool)obj;
        // Check attributes unique to MxCommandTool
        if (super.isEquivalent(tool) && (myLogOutput == tool.myLogOutput) && (((null == myEnvVars) && (null == tool.myEnvVars)) || ((null != myEnvVars) && (null != tool.myEnvVars) && (myEnvVars.equals(tool.myEnvVars)))) && (((null == myCommandLine) && (null == tool.myCommandLine)) || ((null != myCommandLine) && (null != tool.myCommandLine) && (myCommandLine.equals(tool.myCommandLine)))) && (((null == myExecutedShell) && (null == tool.myExecutedShell)) || ((null != myExecutedShell) && (null != tool.myExecutedShell) && (myExecutedShell.equals(tool.myExecutedShell))))) {
            results = true;
        } else {
            DEBUG.log("Equivalence test failed!");
        }
        DEBUG.exit(METHOD_NAME);
        return results;
    }

    /**
     * Makes a copy of this command line tool.
     * 
     * @return MxCommandTool copy
     */
    public Object clone() {
        final String METHOD_NAME = "clone()";
        DEBUG.enter(METHOD_NAME);
        // Fields come over only through super.clone, so the copy's environment list is the same
        // list object as the original's.
        Object copy = super.clone();
        // *** Clone over MxCommandTool attributes here as they become
        // necessary.
        DEBUG.exit(METHOD_NAME);
        return copy;
    }

    /**
     * toString - provides a string representation of this MxCommandTool instance
     * 
     * @return String representation of MxCommandTool
     */
    public String toString() {
        final String METHOD_NAME = "toString()";
        DEBUG.enter(METHOD_NAME);
        final String nullString = "<null>";
        final String emptyString = "<empty>";

        StringBuffer toolBuffer = new StringBuffer(super.toString());

        /* Print commandLine */
        toolBuffer.append("Command:\t");
        if (null == getCommandLine()) {
            toolBuffer.append(nullString);
        } else if (0 == getCommandLine().length()) {
            toolBuffer.append(emptyString);
        } else {
            toolBuffer.append(getCommandLine());
        }
        /* Print Shell */
        toolBuffer.append("Shell:\t");
        if (null == getExecutedShell()) {
            toolBuffer.append(nullString);
        } else if (0 == getExecutedShell().length()) {
            toolBuffer.append(emptyString);
        } else {
            toolBuffer.append(getExecutedShell());
        }

        /* Print Command Type */
        toolBuffer.append("Command Type:\t");
        if (null == getCommandType()) {
            toolBuffer.append(nullString);
        } else if (0 == getCommandType().length()) {
            toolBuffer.append(emptyString);
        } else {
            toolBuffer.append(getCommandType());
        }

        /* Print LogOutput flag */
        toolBuffer.append("Log Output:\t");
        toolBuffer.append(myLogOutput);

        // Print EnvVars
        toolBuffer.append("EnvVars:\t");
        MxEnvironmentVariable[] temp = getEnvVarsArray();
        if ((null != temp) && (0 != temp.length)) {
            // Entries are joined with ';'. The name and value are appended with nothing between
            // them, for example "PATH/bin".
            for (int i = 0; i < temp.length; i++) {
                if (i > 0) {
                    toolBuffer.append(';');
                }
                String name = (temp[i]).getName();
                assert (name != null) && (name.length() > 0);
                toolBuffer.append(name);
                String value = (temp[i]).getValue();
                // A null value prints nothing after the name, while an empty value prints
                // "<empty>".
                if (null != value) {
                    if (0 != value.length()) {
                        toolBuffer.append(value);
                    } else {
                        toolBuffer.append(emptyString);
                    }
                }
            }
        } else {
            // An empty list prints "<null>", the same as a null list.
            toolBuffer.append(nullString);
        }

        DEBUG.exit(METHOD_NAME);
        return toolBuffer.toString();
    }

    /**
     * MxCommandTool validate checks state of this MxObject, warn by throwing an MxInvalidToolException if object is in an invalid
     * state.
     * 
     * @throws MxInvalidToolException
     *             on definable invalid state of this MxObjectID
     */
    public void validate() throws MxInvalidToolException {
        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);
        super.validate();

        /* Validate the environment variables array. */
        MxEnvironmentVariable[] temp = getEnvVarsArray();
        if ((null != temp) && (temp.length > 0)) {
            // The set catches duplicate names. The comparison is case-sensitive, so "Path" and
            // "PATH" are both allowed.
            Set nameSet = new HashSet();
            for (int i = 0; i < temp.length; i++) {
                String name = (temp[i]).getName();
                if ((name == null) || ((name != null) && (name.length() == 0))) {
                    // Code 11 marks a missing or empty variable name.
                    MxInvalidToolException e = new MxInvalidToolException(MxInvalidToolException.INVALID_ENVIRONMENT_VARIABLE);
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                } else if (nameSet.contains(name)) {
                    // Code 12 marks a variable name that appears more than once.
                    MxInvalidToolException e = new MxInvalidToolException(MxInvalidToolException.DUPLICATE_ENVIRONMENT_VARIABLE);
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                } else {
                    nameSet.add(name);
                }
            }
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * This method returns an array of strings containing the names of JavaBean properties that will be persisted when an MxCategory
     * requests all properties (@see getProperties method).
     * 
     * @return String[] - array of JavaBean property names.
     */
    public String[] getPersistentAttrs() {
        return PERSISTENT_ATTRIBUTES;
    }

    /**
     * This method returns the category name for MxCommandTool. See MxCategory for usage.
     * 
     * @return category name for MxCommandTool
     */
    public String getCategoryName() {
        return CATEGORY_NAME;
    }

}
