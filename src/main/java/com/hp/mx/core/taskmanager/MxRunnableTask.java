package com.hp.mx.core.taskmanager;

import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxParameter;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of every task the task manager runs: a task object bound to one tool, with the targets it
 * runs on, the alerts it runs for, the job id it runs under and the transaction it runs in.
 * <p>
 * The raw targets are the node and node group ids the caller gave; the targets are the node ids
 * they resolve to, with the matching node objects in the target objects list. clearTargetLists
 * drops what was resolved and keeps the raw targets and the alert list, so a task can be resolved
 * again for a rerun. Subclasses expand the tool strings for one kind of tool.
 */
public abstract class MxRunnableTask extends TaskObject implements Serializable
{
    /**
     * Fixed so that tasks serialized before a compatible change still deserialize. Change it only
     * when the serialized form breaks.
     */
    public static final String TRACER_NAME = "MxRunnableTask";
    private static final MxTracer DEBUG = new MxTracer(MxRunnableTask.class);

    static final long serialVersionUID = -2706364181431207152L;

    /** Node and node group ids given by the caller, or found by the task query or collection. */
    private List myRawTargets = new ArrayList();

    /** MxNode and MxNodeGroup objects read for the raw targets. */
    private List myRawTargetObjects = new ArrayList();

    /** Node ids the task runs on, after the groups were expanded. */
    private List myTargets = new ArrayList();

    /** MxNode objects the task runs on, in step with myTargets. */
    private List myTargetObjects = new ArrayList();

    /** Integer ids of the alerts (events) the task runs for. */
    private List myAlertList = new ArrayList();

    private String myJobID;

    private String myXDisplay;

    private MxTransaction myTransaction;

    /** The persisted task this runnable task was made from, or the task itself for a run now. */
    private TaskObject mySourceTask;

    /**
     * Protected because runnable tasks are made as subclasses, which MxRunnableTaskFactory picks
     * from the tool type.
     */
    protected MxRunnableTask(MxTool runTool)
    {
        super();
        setMxTool(runTool);
    }

    /**
     * Expands the tool strings with the values of the facade, ready to run.
     */
    public abstract void expandStrings(MxParamStringFacade facade)
        throws MxInvalidRunnableTaskException;

    /**
     * Expands the tool strings for showing them, without running the tool.
     */
    public abstract void previewStrings(MxParamStringFacade facade)
        throws MxInvalidRunnableTaskException;

    /**
     * Checks that the task has a valid tool and an owner to run as.
     *
     * @param isPreview true when the task is only previewed; subclasses relax their checks then
     */
    public void validate(boolean isPreview) throws MxInvalidRunnableTaskException, MxInvalidToolException
    {
        final String METHOD_NAME = "validate(boolean)";
        DEBUG.enter(METHOD_NAME);

        // The tool is checked before the owner, so a task missing both fails with
        // NULL_TOOL_OBJECT. isPreview is not read here; only subclasses act on it.
        MxTool tool = getMxTool();
        if (null == tool)
        {
            MxInvalidRunnableTaskException e =
                new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.NULL_TOOL_OBJECT);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        if (null == getTaskOwner())
        {
            MxInvalidRunnableTaskException e =
                new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.NULL_TOOL_USER_FIELD);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // The tool's own checks run last, and only once the task has both a tool and an owner.
        tool.validate();

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Throws when the task has no node to run on.
     */
    protected void validateHasTargets() throws MxInvalidRunnableTaskException
    {
        final String METHOD_NAME = "validateHasTargets()";
        DEBUG.enter(METHOD_NAME);

        // Checks the resolved node ids, not the raw targets. It fails until the targets are
        // resolved, and again after clearTargetLists.
        if (myTargets.isEmpty())
        {
            MxInvalidRunnableTaskException e =
                new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.EMPTY_TARGET_LIST);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Throws when a parameter that the tool marks required has no value in the task parameters.
     */
    protected void validateRequiredParameters() throws MxInvalidRunnableTaskException
    {
        final String METHOD_NAME = "validateRequiredParameters()";
        DEBUG.enter(METHOD_NAME);

        MxTool tool = getMxTool();
        if (null == tool)
        {
            MxInvalidRunnableTaskException e =
                new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.NULL_TOOL_OBJECT);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // Only the first missing required parameter, in the tool's order, is reported.
        MxParameter[] parameters = tool.getParameters();
        TaskUserParameters params = getToolParameters();
        for (int i = 0; i < parameters.length; i++)
        {
            if (!parameters[i].isRequired())
                continue;

            String value = null;
            // Only CommandToolParameters hold argument values. With other or null parameters the
            // value stays null, so any required parameter fails.
            if (params instanceof CommandToolParameters)
            {
                value = ((CommandToolParameters) params).getArgumentValue(parameters[i].getIndex());
            }
            // A value of only blanks counts as missing: "  " fails like null.
            if (null == value || 0 == value.trim().length())
            {
                MxInvalidRunnableTaskException e = new MxInvalidRunnableTaskException(
                    MxInvalidRunnableTaskException.MISSING_REQUIRED_ARGUMENT,
                    new String[] {tool.getNameString(), parameters[i].getPrompt()});
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * The name of the tool this task runs.
     */
    public MxToolName getToolName()
    {
        MxTool tool = getMxTool();
        // Null when no tool is set, which toString prints as "null".
        return (null == tool) ? null : tool.getName();
    }

    /**
     * The user the tool runs as on the targets: the tool's executed-by user when the tool names
     * one, otherwise the owner of the task.
     */
    public String getExecuteAsUser()
    {
        MxTool tool = getMxTool();
        if (null != tool)
        {
            String executedBy = tool.getExecutedBy();
            // A blank executed-by user, such as "  ", falls back to the owner, which may itself be
            // null.
            if (null != executedBy && 0 != executedBy.trim().length())
                return executedBy;
        }
        return getTaskOwner();
    }

    public String getJobID()
    {
        return myJobID;
    }

    public void setJobID(String jobID)
    {
        myJobID = jobID;
    }

    /**
     * The X display that x-window command tools open on, or null.
     */
    public String getXDisplay()
    {
        return myXDisplay;
    }

    public void setXDisplay(String display)
    {
        myXDisplay = display;
    }

    public MxTransaction getTransaction()
    {
        return myTransaction;
    }

    public void setTransaction(MxTransaction transaction)
    {
        myTransaction = transaction;
    }

    public TaskObject getSourceTask()
    {
        return mySourceTask;
    }

    public void setSourceTask(TaskObject sourceTask)
    {
        mySourceTask = sourceTask;
    }

    ////////////////////////////////////////////////////////////////////////
    //  targets
    ////////////////////////////////////////////////////////////////////////

    /**
     * Adds a node or node group id to run on; the id is resolved when the task is run.
     */
    public void addRawTarget(MxObjectID targetID)
    {
        // Duplicates are kept, so an id added twice is resolved twice.
        myRawTargets.add(targetID);
    }

    /**
     * The node and node group ids given to run on.
     */
    public List getRawTargets()
    {
        // This is the list itself, not a copy, so changes made through it change the task. The
        // same holds for the other list getters.
        return myRawTargets;
    }

    /**
     * Adds the node or node group object read for a raw target.
     */
    public void addRawTargetObject(MxObject target)
    {
        myRawTargetObjects.add(target);
    }

    public List getRawTargetObjects()
    {
        return myRawTargetObjects;
    }

    /**
     * Adds a resolved node id to run on.
     */
    public void addTarget(MxObjectID nodeID)
    {
        myTargets.add(nodeID);
    }

    /**
     * The node ids the task runs on.
     */
    public List getTargets()
    {
        return myTargets;
    }

    /**
     * Adds the node object of a resolved target.
     */
    public void addTargetObject(MxNode node)
    {
        // Add in the same order as addTarget, so that index i of both lists names the same node.
        myTargetObjects.add(node);
    }

    /**
     * The MxNode objects the task runs on.
     */
    public List getTargetObjects()
    {
        return myTargetObjects;
    }

    /**
     * Drops the resolved targets and the objects read for the raw targets. The raw targets and the
     * alert list stay, so the task resolves to the same nodes when it is run again.
     */
    public void clearTargetLists()
    {
        // myRawTargets is kept, so resolving again starts from the caller's ids.
        myRawTargetObjects.clear();
        myTargets.clear();
        myTargetObjects.clear();
    }

    ////////////////////////////////////////////////////////////////////////
    //  alerts
    ////////////////////////////////////////////////////////////////////////

    public void addAlertId(Integer alertID)
    {
        myAlertList.add(alertID);
    }

    /**
     * The Integer ids of the alerts the task runs for.
     */
    public List getAlertList()
    {
        return myAlertList;
    }

    public void setAlertList(List alertList)
    {
        // Null becomes an empty list, so addAlertId and clearAlertList never meet null. Any other
        // list is held as given, so later changes to it show here.
        myAlertList = (null == alertList) ? new ArrayList() : alertList;
    }

    public void clearAlertList()
    {
        myAlertList.clear();
    }

    public String toString()
    {
        final String TOOL_LABEL = "\nTool:          ";
        final String OWNER_LABEL = "\nOwner:         ";
        final String RUN_AS_LABEL = "\nRun as:        ";
        final String JOB_ID_LABEL = "\nJob ID:        ";
        final String TARGETS_LABEL = "\nTargets:       ";
        final String ALERTS_LABEL = "\nAlerts:        ";

        StringBuffer s = new StringBuffer();
        s.append(getClass().getName());
        s.append(TOOL_LABEL).append(getToolName());
        s.append(OWNER_LABEL).append(getTaskOwner());
        s.append(RUN_AS_LABEL).append(getExecuteAsUser());
        s.append(JOB_ID_LABEL).append(myJobID);
        s.append(TARGETS_LABEL);
        // Names come from the node objects, so only resolved targets are listed. Every entry must
        // be an MxNode or the cast throws.
        for (int i = 0; i < myTargetObjects.size(); i++)
        {
            if (i > 0) s.append(", ");
            s.append(((MxNode) myTargetObjects.get(i)).getNameString());
        }
        s.append(ALERTS_LABEL).append(myAlertList);
        return s.toString();
    }
}
