package com.hp.mx.core.taskmanager;

import com.hp.mx.core.daemon.MxTransaction;

/**
 * The data of a request to the scheduler to run one task now, and of its reply: the request names
 * the task and the transaction to run it in; the reply holds the id of the job started, or the
 * exception that kept the task from running.
 */
public class TaskRunMessageData
{
    private TaskObject myTaskObject;

    private MxTransaction myTransaction;

    /**
     * Stays null in a reply when the task did not run. Read getExceptionFromRun for the reason.
     */
    private String myJobIdStarted = null;

    /**
     * Null when the run started, or when nothing was set.
     */
    private Exception myExceptionFromRun = null;

    /**
     * Makes an empty reply.
     */
    public TaskRunMessageData()
    {
    }

    /**
     * Makes a request to run a task.
     *
     * @param taskObject the task to run
     * @param transaction the transaction to run it in; null runs it as the task owner
     */
    public TaskRunMessageData(TaskObject taskObject, MxTransaction transaction)
    {
        // Both are held as given. A null transaction makes the task run as its owner.
        myTaskObject = taskObject;
        myTransaction = transaction;
    }

    public TaskObject getTaskObject()
    {
        return myTaskObject;
    }

    public MxTransaction getMxTransaction()
    {
        return myTransaction;
    }

    /**
     * @return the id of the job started, or null when the task did not run
     */
    public String getJobIdStarted()
    {
        return myJobIdStarted;
    }

    public void setJobIdStarted(String jobId)
    {
        myJobIdStarted = jobId;
    }

    /**
     * @return what kept the task from running, or null
     */
    public Exception getExceptionFromRun()
    {
        return myExceptionFromRun;
    }

    public void setExceptionFromRun(Exception e)
    {
        myExceptionFromRun = e;
    }
}
