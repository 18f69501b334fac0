package com.hp.mx.core.taskmanager;

import com.hp.mx.core.toolmanager.MxFileCopyPair;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxSSACommandTool;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * A specialization of the MxRunnableTask that can execute an SSA
 * version of the command line.
 */
public class MxRunnableSSACommandTask extends MxRunnableCommandTask
{
//////////////////////////////////////////////////////////////////////////////////
//
//  static member data
//
//////////////////////////////////////////////////////////////////////////////////

    //  tracer data

    public static final String TRACER_NAME = "MxRunnableSSACommandTask";
    private static final MxTracer DEBUG = new MxTracer(MxRunnableSSACommandTask.class);

/////////////////////////////////////////////////////////////////////////////////
//
//  instance member data
//
/////////////////////////////////////////////////////////////////////////////////

    static final long serialVersionUID = 7713044251626695635L;

    //  Array of fully expanded file copy pairs

    private MxFileCopyPair[] myExpandedFiles;

////////////////////////////////////////////////////////////////////////////////
//
//  constructor section
//
////////////////////////////////////////////////////////////////////////////////

    /**
     * Construct with pointer to tool
     */

    public MxRunnableSSACommandTask(MxSSACommandTool runTool)
    {
        super(runTool);
    }

//////////////////////////////////////////////////////////////////////////////
//
//  public methods
//
//////////////////////////////////////////////////////////////////////////////

    public int getNumFiles()
    {
        // Counts the tool's unexpanded pairs. Expansion maps these one to one into
        // myExpandedFiles.
        return ((MxSSACommandTool)getMxTool()).getFiles().length;
    }

    /**
     *  Return the array of expanded file copy pairs, each with its index number
     */

    public MxFileCopyPair[] getExpandedFiles() throws MxInvalidRunnableTaskException, MxInvalidToolException
    {
        // Full execution validation runs on every call. So a task with no targets, or with neither
        // a command line nor files, throws even after expansion. After that, expandStrings() or
        // previewStrings() must have run.
        String METHOD_NAME = "getExpandedFiles()";
        DEBUG.enter(METHOD_NAME);

        //  Validate the task before handing out the files

        try
        {
            validate(false);
        }
        catch(MxInvalidRunnableTaskException e)
        {
            // Rethrown unchanged; caught only to close the trace.
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        catch(MxInvalidToolException e)
        {
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        //  This value is only correct after expandstrings() is called

        if(null == myExpandedFiles)
        {
            MxInvalidRunnableTaskException e = new MxInvalidRunnableTaskException(1);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
        return myExpandedFiles;
    }

    public void validate(boolean isPreview) throws MxInvalidRunnableTaskException, MxInvalidToolException
    {
        String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);

        //  Superclass validate()

        super.validate(isPreview);

        MxSSACommandTool comTool = (MxSSACommandTool)getMxTool();
        MxFileCopyPair[] files = comTool.getFiles();

        //  If there is no command line and no files, complain
        //  Ignore this when in preview mode

        if(!isPreview && comTool.isCommandLineEmpty() && (null == files || 0 == files.length))
        {
            // Fails only when both are missing. A command line alone, or a single file pair alone,
            // is enough. Preview never fails here.
            MxInvalidRunnableTaskException e1 = new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.MISSING_COMMAND_AND_FILE_COPY_PAIR);
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }

        DEBUG.exit(METHOD_NAME);
    }

    public String toString()
    {
        String METHOD_NAME = "toString()";
        DEBUG.enter(METHOD_NAME);

        final String FILECOPYSRC_LABEL = "\nFileCopyPair Source:  ";
        final String FILECOPYDEST_LABEL = "\nFileCopyPair   Dest:  ";

        StringBuffer s = new StringBuffer();
        s.append(super.toString());

        //  Append the source files

        MxSSACommandTool tool = (MxSSACommandTool)getMxTool();
        // Lists the tool's unexpanded paths, not myExpandedFiles, so the output is the same before
        // and after expansion.
        MxFileCopyPair[] files = tool.getFiles();
        if(null != files)
        {
            for(int i = 0; i < files.length; i++)
            {
                //  Source filename

                s.append(FILECOPYSRC_LABEL);
                s.append(files[i].getSourcePath());

                //  Destination filename

                s.append(FILECOPYDEST_LABEL);
                s.append(files[i].getDestinationPath());
            }
        }

        DEBUG.exit(METHOD_NAME);
        return s.toString();
    }

    public void expandStrings(MxParamStringFacade facade) throws MxInvalidRunnableTaskException
    {
        // super.expandStrings() runs first and checks required parameters. If it throws,
        // myExpandedFiles keeps its previous value.
        String METHOD_NAME = "expandStrings(MxParamStringFacade)";
        DEBUG.enter(METHOD_NAME);

        //  Expand the commandline

        super.expandStrings(facade);

        //  Expand the files

        MxSSACommandTool tool = (MxSSACommandTool)getMxTool();
        MxFileCopyPair[] unexpandedFiles = tool.getFiles();
        // Sized from the tool. Three pairs give an array of three, with indexes 0, 1 and 2
        // matching the tool's order.
        myExpandedFiles = new MxFileCopyPair[unexpandedFiles.length];

        try
        {
            //  For each filename in the array

            for(int i = 0; i < unexpandedFiles.length; i++)
            {
                //  Scan in unexpanded data

                MxParameterizedString parmString = new MxParameterizedString();
                MxFileCopyPair expandedPair = new MxFileCopyPair();

                //  Interpolate the source file

                parmString.setString((unexpandedFiles[i]).getSourcePath());
                // One parameterized string serves both paths; setString() replaces the template
                // before each expansion.
                expandedPair.setSourcePath(parmString.getExpandedValue(facade));

                //  Interpolate the destination file

                parmString.setString(unexpandedFiles[i].getDestinationPath());
                expandedPair.setDestinationPath(parmString.getExpandedValue(facade));

                //  Set the index number for this guy

                expandedPair.setIndex(i);

                //  Put that thing on the array

                myExpandedFiles[i] = expandedPair;
            }
        }
        catch(MxInvalidParamStringException e)
        {
            // A bad template in any source or destination path aborts the whole expansion with
            // INVALID_PARAMETERIZED_STRING.
            MxInvalidRunnableTaskException ex = new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.INVALID_PARAMETERIZED_STRING,e);
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            throw ex;
        }

        DEBUG.exit(METHOD_NAME);
    }

    public void previewStrings(MxParamStringFacade facade) throws MxInvalidRunnableTaskException
    {
        // Same as expandStrings() but with preview values. getExpandedFiles() then returns these
        // previewed pairs.
        String METHOD_NAME = "previewStrings(MxParamStringFacade)";
        DEBUG.enter(METHOD_NAME);

        //  Preview the commandline

        super.previewStrings(facade);

        //  Preview the files

        MxSSACommandTool tool = (MxSSACommandTool)getMxTool();
        MxFileCopyPair[] unexpandedFiles = tool.getFiles();
        myExpandedFiles = new MxFileCopyPair[unexpandedFiles.length];

        try
        {
            //  For each filename in the array

            for(int i = 0; i < unexpandedFiles.length; i++)
            {
                //  Scan in unexpanded data

                MxParameterizedString parmString = new MxParameterizedString();
                MxFileCopyPair expandedPair = new MxFileCopyPair();

                //  Interpolate the source file

                parmString.setString((unexpandedFiles[i]).getSourcePath());
                expandedPair.setSourcePath(parmString.previewExpandedValue(facade));

                //  Interpolate the destination file

                parmString.setString(unexpandedFiles[i].getDestinationPath());
                expandedPair.setDestinationPath(parmString.previewExpandedValue(facade));

                //  Set the index number for this guy

                expandedPair.setIndex(i);

                //  Put that thing on the array

                myExpandedFiles[i] = expandedPair;
            }
        }
        catch(MxInvalidParamStringException e)
        {
            MxInvalidRunnableTaskException ex = new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.INVALID_PARAMETERIZED_STRING,e);
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            throw ex;
        }

        DEBUG.exit(METHOD_NAME);
    }
}
