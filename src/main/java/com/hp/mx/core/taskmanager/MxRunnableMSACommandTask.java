package com.hp.mx.core.taskmanager;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxMSACommandTool;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;

/**
 * An MxRunnableTask for MSA command tools.
 * Adds in execution node data.
 */
public class MxRunnableMSACommandTask extends MxRunnableCommandTask implements Serializable
{
//////////////////////////////////////////////////////////////////////////////////
//
//  static member data
//
//////////////////////////////////////////////////////////////////////////////////

    //  tracer data

    public static final String TRACER_NAME = "MxRunnableMSACommandTask";
    private static final MxTracer DEBUG = new MxTracer(MxRunnableMSACommandTask.class);

////////////////////////////////////////////////////////////////////////////////
//
//  instance member data
//
////////////////////////////////////////////////////////////////////////////////

    static final long serialVersionUID = -6003864998878558271L;
    /**
     * Null until setExecutionNode() is called; validate() does not require it.
     */
    private MxNode myExecutionNode;

////////////////////////////////////////////////////////////////////////////////
//
//  constructor section
//
////////////////////////////////////////////////////////////////////////////////

    public MxRunnableMSACommandTask(MxMSACommandTool runTool)
    {
       super(runTool);
    }

//////////////////////////////////////////////////////////////////////////////
//
//  public methods
//
//////////////////////////////////////////////////////////////////////////////

    /**
     *  The node object that should be used during execution.
     */

    public void setExecutionNode(MxNode node)
    {
        myExecutionNode = node;
    }

    /**
     *  Return the node set for execution in this task
     */

    public MxNode getExecutionNode()
    {
        return myExecutionNode;
    }

    public void validate(boolean isPreview) throws MxInvalidRunnableTaskException, MxInvalidToolException
    {
        // The command task checks run first. An execution then also needs a non-empty command
        // line, while a preview accepts an empty one.
        String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);

        //  Superclass validate()

        super.validate(isPreview);

        MxMSACommandTool comTool = (MxMSACommandTool)getMxTool();

        //  If there is no command line and this is execution, complain

        if(comTool.isCommandLineEmpty() && !isPreview)
        {
            MxInvalidRunnableTaskException e1 = new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.MISSING_COMMAND_LINE);
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }

        DEBUG.exit(METHOD_NAME);
    }
}
