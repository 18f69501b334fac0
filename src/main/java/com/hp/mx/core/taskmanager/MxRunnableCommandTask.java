/*
 * Holds the state of one command-tool run and turns the tool's parameterized command line into
 * concrete text. A caller first runs expandStrings, or previewStrings for a preview, with a facade
 * that supplies parameter values. These store the results in two fields, which getCommandLine and
 * getLogCommandLine return, and which make those getters throw while still null. validate chains
 * to the base checks, then to validateParameters (which a subclass can override with another
 * character set), and checks targets only outside preview.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.core.toolmanager.MxCommandTool;
import com.hp.mx.core.toolmanager.MxInvalidParameterException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxParameter;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;

/**
 * A runnable task for command tools.  It holds a copy of the MxTool's
 * command line with the parameter values expanded into it, using
 * MxParameterizedString to plug the parameters into the String value.
 */
public class MxRunnableCommandTask extends MxRunnableTask implements Serializable
{
//////////////////////////////////////////////////////////////////////////////////
//
//  static member data
//
//////////////////////////////////////////////////////////////////////////////////

    //  tracer data

    public static final String TRACER_NAME = "MxRunnableCommandTask";
    /**
     * Shared by every instance; each method pairs enter with an exit call on every path, including
     * just before each throw.
     */
    private static final MxTracer DEBUG = new MxTracer(MxRunnableCommandTask.class);

/////////////////////////////////////////////////////////////////////////////////
//
//  instance member data
//
/////////////////////////////////////////////////////////////////////////////////

    static final long serialVersionUID = 6634278792963012465L;

    //  Command line that has had all of its parameters expanded.  Should be set after
    //  expandstrings() is called

    protected String myExpandedCommandLine;
    /**
     * Log form of the command line, filled only by expandStrings from getExpandedLogValue;
     * previewStrings leaves it alone, so after a preview only it is still null or keeps an earlier
     * expansion.
     */
    protected String myExpandedLogCommandLine;

////////////////////////////////////////////////////////////////////////////////
//
//  constructor section
//
////////////////////////////////////////////////////////////////////////////////

    public MxRunnableCommandTask(MxCommandTool runTool)
    {
        super(runTool);
    }

/////////////////////////////////////////////////////////////////////////////
//
//  public methods
//
/////////////////////////////////////////////////////////////////////////////

    public String getCommandLine() throws MxInvalidRunnableTaskException
    {
        String METHOD_NAME = "getCommandLine()";
        DEBUG.enter(METHOD_NAME);

        //  This value is only correct after expandstrings() is called
    
        if(null == myExpandedCommandLine)
        {
            // Null means neither expandStrings nor previewStrings has run yet; a tool with no
            // command line still gets "" rather than null, so only the unexpanded state throws
            // here.
            MxInvalidRunnableTaskException e = new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.INVALID_COMMAND_LINE);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
        return myExpandedCommandLine;
    }

    public String getLogCommandLine() throws MxInvalidRunnableTaskException
    {
        String METHOD_NAME = "getLogCommandLine()";
        DEBUG.enter(METHOD_NAME);

        //  This value is only correct after expandstrings() is called

        if(null == myExpandedLogCommandLine)
        {
            // Same rule as getCommandLine, except that previewStrings never sets this field, so a
            // task that was only previewed lands here.
            MxInvalidRunnableTaskException e = new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.INVALID_COMMAND_LINE);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
        return myExpandedLogCommandLine;
    }

    /**
     *  True when the output of the command is kept, that is when the tool saves it to the log.
     */
    public boolean getCaptureOutput()
    {
        return ((MxCommandTool)getMxTool()).getSaveOutputToLog();
    }

    public void validate(boolean isPreview) throws MxInvalidRunnableTaskException, MxInvalidToolException
    {
        String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);

        // Order matters: base checks run first, and validateParameters is dispatched dynamically,
        // so a subclass override replaces the character scan used here.
        super.validate(isPreview);
        validateParameters();

        //  Ignore this when in preview mode

        if(!isPreview)
            validateHasTargets();

        DEBUG.exit(METHOD_NAME);
    }

    public String toString()
    {
        String METHOD_NAME = "toString()";
        DEBUG.enter(METHOD_NAME);

        final String COMMAND_LINE_LABEL = "\nCommand Line:  ";

        StringBuffer buffer = new StringBuffer();

        buffer.append(super.toString());
        try
        {
            //  command line

            buffer.append(COMMAND_LINE_LABEL);
            // The label is appended before the lookup, so an unexpanded task shows the label
            // followed by the exception's message; toString itself does not throw in that case.
            String commandLine = getCommandLine();
            buffer.append(commandLine);
        }
        catch(MxInvalidRunnableTaskException e)
        {
            buffer.append(e.getMessage());
        }

        DEBUG.exit(METHOD_NAME);
        return buffer.toString();
    }

    public void expandStrings(MxParamStringFacade facade) throws MxInvalidRunnableTaskException
    {
        String METHOD_NAME = "expandStrings(MxParamStringFacade)";
        DEBUG.enter(METHOD_NAME);

        MxCommandTool tool = null;
        MxParameterizedString paramString = null;

        try
        {
            // Required parameters are checked before any expansion, so a missing value fails here
            // and neither expanded field is changed.
            validateRequiredParameters();
    
            tool = (MxCommandTool)getMxTool();
            // A tool without a command line gets empty strings in both fields, so the getters
            // return "" instead of throwing.
            if(null != tool.getCommandLine())
            {
                paramString = new MxParameterizedString();
                paramString.setString(tool.getCommandLine());

                myExpandedCommandLine = paramString.getExpandedValue(facade);
                // Both values come from one MxParameterizedString parsed once; if this second
                // expansion throws, the main line is already updated while the log line keeps its
                // previous value.
                myExpandedLogCommandLine = paramString.getExpandedLogValue(facade);
            }
            else
            {
                myExpandedCommandLine = "";
                myExpandedLogCommandLine = "";
            }
        }
        catch(MxInvalidRunnableTaskException e )
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        catch(MxInvalidParamStringException e)
        {
            // Parameterized-string failures are rewrapped as INVALID_PARAMETERIZED_STRING with the
            // original as cause, so callers only handle MxInvalidRunnableTaskException.
            MxInvalidRunnableTaskException e1 = new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.INVALID_PARAMETERIZED_STRING,e);
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }

        DEBUG.exit(METHOD_NAME);
    }

    public void previewStrings(MxParamStringFacade facade) throws MxInvalidRunnableTaskException
    {
        String METHOD_NAME = "previewStrings(MxParamStringFacade)";
        DEBUG.enter(METHOD_NAME);

        MxCommandTool tool = null;
        MxParameterizedString paramString = null;

        try
        {
            validateRequiredParameters();
    
            tool = (MxCommandTool)getMxTool();
            if(null != tool.getCommandLine())
            {
                paramString = new MxParameterizedString();
                paramString.setString(tool.getCommandLine());
                // Uses previewExpandedValue and sets only the main command line; no log line is
                // produced in preview.
                myExpandedCommandLine = paramString.previewExpandedValue(facade);
            }
            else
            {
                myExpandedCommandLine = "";
            }
        }
        catch(MxInvalidRunnableTaskException e )
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        catch(MxInvalidParamStringException e)
        {
            MxInvalidRunnableTaskException e1 = new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.INVALID_PARAMETERIZED_STRING,e);
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }

        DEBUG.exit(METHOD_NAME);
    }

//////////////////////////////////////////////////////////////////////////////
//
//  Implementation details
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

        // Only values held in CommandToolParameters are scanned; any other parameter holder skips
        // the check and just logs a note.
        if(params instanceof CommandToolParameters)
        {
            CommandToolParameters cmdParams = (CommandToolParameters)params;
            for(int j = 0; j < parameters.length; j++)
            {
                // Argument values are numbered from 1, so parameter j of the tool's array maps to
                // argument j+1; with three parameters, arguments 1, 2 and 3 are read, and a null
                // value is skipped.
                String paramValue = cmdParams.getArgumentValue(j+1);
                if(null != paramValue)
                {
                    //  Look for bad characters

                    for(int i = 0; i < paramValue.length(); i++)
                    {
                        char paramChar = paramValue.charAt(i);
                        // A value is rejected as soon as any one of its characters is in this set,
                        // e.g. "a;b" fails at index 1; the INVALID_CHARACTER parameter exception
                        // becomes the cause of an INVALID_PARAMETER task exception.
                        if("`;&|(#><\n".indexOf(paramChar) != -1)
                        {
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
