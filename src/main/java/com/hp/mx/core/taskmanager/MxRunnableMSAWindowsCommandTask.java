/*
 * Gives the Windows MSA command task its own parameter check. validateParameters replaces the
 * inherited one, so when the inherited validate calls it, values are scanned against a different
 * character set. The rest of validation and expansion stays as inherited.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.core.toolmanager.MxInvalidParameterException;
import com.hp.mx.core.toolmanager.MxMSACommandTool;
import com.hp.mx.core.toolmanager.MxParameter;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;

/**
 * An MxRunnableTask for MSA command tools that checks the parameter
 * values against the Windows set of bad command characters.
 */
public class MxRunnableMSAWindowsCommandTask extends MxRunnableMSACommandTask implements Serializable
{
//////////////////////////////////////////////////////////////////////////////////
//
//  static member data
//
//////////////////////////////////////////////////////////////////////////////////

    //  tracer data

    public static final String TRACER_NAME = "MxRunnableMSAWindowsCommandTask";
    private static final MxTracer DEBUG = new MxTracer(MxRunnableMSAWindowsCommandTask.class);

/////////////////////////////////////////////////////////////////////////////////
//
//  instance member data
//
/////////////////////////////////////////////////////////////////////////////////

    static final long serialVersionUID = -6003864998878558666L;

////////////////////////////////////////////////////////////////////////////////
//
//  constructor section
//
////////////////////////////////////////////////////////////////////////////////

    public MxRunnableMSAWindowsCommandTask(MxMSACommandTool runTool)
    {
       super(runTool);
    }

//////////////////////////////////////////////////////////////////////////////
//
//  implementation
//
//////////////////////////////////////////////////////////////////////////////

    protected void validateParameters() throws MxInvalidRunnableTaskException
    {
        String METHOD_NAME = "validateParameters()";
        DEBUG.enter(METHOD_NAME);

        //  The parameter array

        MxParameter[] parameters = getMxTool().getParameters();

        //  Get the parameter values from the CommandToolParameter object

        TaskUserParameters params = getToolParameters();

        // Only CommandToolParameters holders are scanned; any other kind skips the check and only
        // logs a note.
        if(params instanceof CommandToolParameters)
        {
            CommandToolParameters cmdParams = (CommandToolParameters)params;
            for(int j = 0; j < parameters.length; j++)
            {
                // Arguments are 1-based: parameter index j reads argument j+1, and a null value is
                // not checked.
                String paramValue = cmdParams.getArgumentValue(j+1);
                if(null != paramValue)
                {
                    //  Look for bad characters

                    for(int i = 0; i < paramValue.length(); i++)
                    {
                        char paramChar = paramValue.charAt(i);
                        // This set differs from the inherited one: it adds the caret and carriage
                        // return and drops the backtick, semicolon, opening parenthesis and hash.
                        // For example "a;b" passes here, but "a^b" is rejected at index 1.
                        if("&^|<>\r\n".indexOf(paramChar) != -1)
                        {
                            // The cause chain matches the inherited check, so callers see the same
                            // INVALID_PARAMETER task exception for either task type.
                            MxInvalidParameterException ep = new MxInvalidParameterException(MxInvalidParameterException.INVALID_CHARACTER);
                            MxInvalidRunnableTaskException e = new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.INVALID_PARAMETER, ep);
                            DEBUG.exception(e);
                            DEBUG.exit(METHOD_NAME);
                            throw e;
                        }
                    }
                }
            }
        }
        else    //  No command tool parameter object
        {
            DEBUG.log("Note: Tool param validation skipped since this tool is not using the CommandToolParameter object");
        }

        DEBUG.exit(METHOD_NAME);
    }
}
