package com.hp.mx.core.taskmanager;

import com.hp.mx.dtf.MxDTFIfc;

/**
 * Gathers what a job needs to run a task: the runnable task, and for web-launch tasks the web
 * launch handler of the session, for command tasks the DTF that runs them on the targets.
 * MxJobFactory makes the job from it.
 */
public class MxJobServicer
{
    /**
     * Each field stays null until its setter is called. A web-launch task needs the handler and a
     * command task needs the DTF, so the other one may stay null.
     */
    private MxRunnableTask myRunnableTask;

    private MxRemoteWebLaunchHandler myWebLaunchHandler;

    private MxDTFIfc myDTF;

    public MxJobServicer()
    {
    }

    public MxRunnableTask getRunnableTask()
    {
        return myRunnableTask;
    }

    public void setRunnableTask(MxRunnableTask runnableTask)
    {
        myRunnableTask = runnableTask;
    }

    public MxRemoteWebLaunchHandler getWebLaunchHandler()
    {
        return myWebLaunchHandler;
    }

    public void setWebLaunchHandler(MxRemoteWebLaunchHandler webLaunchHandler)
    {
        myWebLaunchHandler = webLaunchHandler;
    }

    public MxDTFIfc getDTF()
    {
        return myDTF;
    }

    public void setDTF(MxDTFIfc dtf)
    {
        myDTF = dtf;
    }
}
