package com.hp.mx.soap.v5_0.server;

/**
 * A type to aggregate the target results of a command execution.
 */
public class MxpiTargetResults
{
    /**
     * Every result starts as "Pending" until a state is set.
     */
    public String targetState = "Pending";
    public String targetName;
    /**
     * Defaults to 0, the same value as success, until the real exit code is set.
     */
    public int exitCode;
    /**
     * Both output arrays stay null until set; the getters return the stored arrays themselves, not
     * copies.
     */
    public String [] standardOutput;
    public String [] standardError;

    /**
     * Get the state of the target for the command execution.
     *
     * @return The state of the target for the command execution.
     */
    public String getTargetState()
    {
        return targetState;
    }

    /**
     * Set the state of the target for the command execution.
     */
    public void setTargetState(String targetState1)
    {
        targetState = targetState1;
    }

    /**
     * Get the name of the targetName for which this is a command result.
     *
     * @return The name of the targetName for which this is a command result.
     */
    public String getTargetName()
    {
        return targetName;
    }


    /**
     * Set the name of the target the management application wishes to use for the execution of a command.
     */
    public void setTargetName(String targetName1)
    {
        targetName = targetName1;
    }

    /**
     * Get the exit status of the command on the specified target.
     * The convention is that if this is zero, the execution was successful.
     *
     * @return The exit status of the command on the specified target.
     */
    public int getExitCode()
    {
        return exitCode;
    }

    /**
     * Set the exit status of the command on the specified target.
     */
    public void setExitCode(int exitCode1)
    {
        exitCode = exitCode1;
    }

    /**
     * Get the standard output from the execution of the command on the target.
     *
     * @return The standard output from the execution of the command on the target.
     */
    public String [] getStandardOutput()
    {
        return standardOutput;
    }

    /**
     * Set the standard output from the execution of the command on the target.
     */
    public void setStandardOutput(String [] standardOutput1)
    {
        standardOutput = standardOutput1;
    }

    /**
     * Get the standard error from the execution of the command on the target.
     *
     * @return The standard error from the execution of the command on the target.
     */
    public String[] getStandardError()
    {
        return standardError;
    }


    /**
     * Set the standard error from the execution of the command on the target.
     */
    public void setStandardError(String [] stderr)
    {
        standardError = stderr;
    }

}
