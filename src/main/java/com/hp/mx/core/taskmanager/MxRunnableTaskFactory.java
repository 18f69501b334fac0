package com.hp.mx.core.taskmanager;

import com.hp.mx.core.toolmanager.MxAppLaunchTool;
import com.hp.mx.core.toolmanager.MxAutomationTool;
import com.hp.mx.core.toolmanager.MxMSACommandTool;
import com.hp.mx.core.toolmanager.MxSSACommandTool;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxWebLaunchTool;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Makes the runnable task that fits the type of a tool, or of the tool of a task.
 */
public class MxRunnableTaskFactory
{
    public static final String TRACER_NAME = "MxRunnableTaskFactory";
    private static final MxTracer DEBUG = new MxTracer(MxRunnableTaskFactory.class);

    /**
     * Only static methods are used; no instance is ever made.
     */
    private MxRunnableTaskFactory()
    {
    }

    /**
     * Returns a new runnable task for the tool, with no targets and no parameters.
     * MSA tools run on the CMS, so a CMS on Windows gets the task that checks the parameters
     * against the Windows command characters.
     *
     * @exception MxInvalidRunnableTaskException if the tool is null or of no known type
     */
    public static MxRunnableTask getInstance(MxTool tool) throws MxInvalidRunnableTaskException
    {
        final String METHOD_NAME = "getInstance(MxTool)";
        DEBUG.enter(METHOD_NAME);

        MxRunnableTask task = null;
        if (null == tool)
        {
            MxInvalidRunnableTaskException e =
                new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.NULL_TOOL_OBJECT);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        // The subclasses of MxCommandTool are tested one by one; a plain MxCommandTool has no
        // runnable task of its own.
        if (tool instanceof MxSSACommandTool)
        {
            // Type tests run in order and the first match wins. A tool type that extends another
            // of these types must be tested before it.
            task = new MxRunnableSSACommandTask((MxSSACommandTool) tool);
        }
        else if (tool instanceof MxMSACommandTool)
        {
            // Chosen by the operating system of the CMS when the task is made, since MSA tools run
            // there.
            if (MxCMS.isWindows())
                task = new MxRunnableMSAWindowsCommandTask((MxMSACommandTool) tool);
            else
                task = new MxRunnableMSACommandTask((MxMSACommandTool) tool);
        }
        else if (tool instanceof MxAppLaunchTool)
        {
            task = new MxRunnableAppLaunchCommandTask((MxAppLaunchTool) tool);
        }
        else if (tool instanceof MxWebLaunchTool)
        {
            task = new MxRunnableWebLaunchTask((MxWebLaunchTool) tool);
        }
        else if (tool instanceof MxAutomationTool)
        {
            task = new MxRunnableAutomationTask((MxAutomationTool) tool);
        }
        else
        {
            MxInvalidRunnableTaskException e =
                new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.UNRECOGNIZED_TOOL_TYPE);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
        return task;
    }

    /**
     * Returns a new runnable task for the tool of a task, carrying the task's name, owner,
     * schedule, parameters, query or collection and locale, with the task as its source task.
     * The parameters are copied, so preparing them to run leaves the task's own untouched.
     *
     * @exception MxInvalidRunnableTaskException if the task has no tool or one of no known type
     */
    public static MxRunnableTask getInstance(TaskObject taskObject) throws MxInvalidRunnableTaskException
    {
        final String METHOD_NAME = "getInstance(TaskObject)";
        DEBUG.enter(METHOD_NAME);

        // Throws before anything is copied, so no half-built task is returned. A null taskObject
        // throws NullPointerException here.
        MxRunnableTask task = getInstance(taskObject.getMxTool());

        // The runnable task takes the GUID of its source task, so both report the same id.
        task.setGUID(taskObject.getGUID());
        // Without an object name, the new task keeps the name its constructor gave it.
        if (null != taskObject.getObjectName())
            task.setName(taskObject.getName());
        task.setTaskOwner(taskObject.getTaskOwner());
        task.setSchedule(taskObject.getSchedule());
        // Null parameters are not copied, which leaves the new task with none.
        if (null != taskObject.getToolParameters())
            task.setToolParameters((TaskUserParameters) taskObject.getToolParameters().clone());
        task.setQueryId(taskObject.getQueryId());
        task.setGroupLUID(taskObject.getGroupLUID());
        task.setIsSystemDefined(taskObject.getIsSystemDefined());
        task.setTaskLocale(taskObject.getTaskLocale());
        // This is the task itself, not a copy, so changes made through getSourceTask reach it.
        task.setSourceTask(taskObject);

        DEBUG.exit(METHOD_NAME);
        return task;
    }
}
