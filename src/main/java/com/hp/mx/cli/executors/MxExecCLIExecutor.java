/*
 * Shared base for the mx-exec command-line executors. execute() builds the localized resource
 * bean, runs the base execution and fetches the task, job, query and node clients from the session
 * client for subclasses to use. The format methods turn an MxJob or a per-node MxTargetStatus into
 * labelled multi-line text. Each label is looked up in the resource bundle with an English
 * default, and formatJobStatus hands elapsed times to formatDeltaTime. outputTargetStatus instead
 * prints a node's raw output to the inherited output and error writers. Every formatter reads
 * myResBean, so execute() must run before any of them.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobIDUtil;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.core.taskmanager.MxRunnableSSACommandTask;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.toolmanager.MxFileCopyPair;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.debug.MxTracer;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

abstract public class MxExecCLIExecutor
                extends MxCoreCLIExecutor
                implements MxJobState_t.Values, MxCLIMsgBundleKeys
{
    private static final String TRACER_NAME = "MxExecCLIExecutor"; 

    /**
     * Tracer keyed by this class. The Class is resolved once through classForName and kept in
     * cachedClass, so a missing class surfaces as NoClassDefFoundError during class
     * initialization.
     */
    private static final MxTracer DEBUG = new MxTracer(MxExecCLIExecutor.cachedClass == null ? 
MxExecCLIExecutor.cachedClass = classForName("com.hp.mx.cli.executors.MxExecCLIExecutor") 
: MxExecCLIExecutor.cachedClass);

    /**
     * Resource bean used to look up the CLI strings.
     * 
     * Be sure to initialize this in an "execute()" method.
     */
    private MxResourceBean myResBean = null;    
    
    /**
     * Shared output format for job start and end times, with FULL date style and LONG time style.
     * It uses the JVM default locale at class-load time, not myLocale.
     */
    protected static final DateFormat DATE_FORMAT =
                                DateFormat.getDateTimeInstance(
                                        DateFormat.FULL,
                                        DateFormat.LONG);
    /**
     * Compact SHORT date and SHORT time format; it is protected for subclasses, since no method
     * here uses it.
     */
    protected static final DateFormat DATE_INPUT_FORMAT =
                                DateFormat.getDateTimeInstance(
                                        DateFormat.SHORT,
                                        DateFormat.SHORT);
    /**
     * Platform line separator, placed after the label lines in the formatted text.
     */
    private static final String LINE_SEPARATOR =
                        System.getProperty("line.separator");
    /**
     * Default English labels, used when the resource bundle has no entry for the matching MXEXEC_
     * key. Each is padded to 19 characters so values start in one column: "Job ID" plus spaces and
     * ": " is as long as "Execute As User  : ".
     */
    private static final String JOB_ID_LABEL = "Job ID           : ";
    private static final String TASK_NAME_LABEL = "Task Name        : ";
    private static final String JOB_STATE_LABEL = "Job State        : ";
    private static final String USER_NAME_LABEL = "User Name        : ";
    private static final String RUNAS_USER_LABEL = "Execute As User  : ";
    private static final String TOOL_NAME_LABEL = "Tool Name        : ";
    private static final String START_TIME_LABEL= "Start Time       : ";
    private static final String END_TIME_LABEL = "End Time         : ";
    private static final String ELAPSED_TIME_LABEL = "Elapsed Time     : ";
    private static final String NODE_LABEL = "Node             : ";
    private static final String STATUS_LABEL = "Status           : ";
    private static final String EXIT_CODE_LABEL = "Exit Code        : ";
    private static final String STDOUT_LABEL = "STDOUT           : ";
    private static final String STDERR_LABEL = "STDERR           : ";
    private static final String EXCEPTION_LABEL = "EXCEPTION        : ";
    private static final String EXCEPTION_CLASS_LABEL = "EXCEPTION CLASS  : ";
    private static final String NO_STDOUT_LABEL = " <No output> ";
    /**
     * Unit labels start with a space because each follows a number directly, so 3 plus " seconds"
     * reads "3 seconds".
     */
    private static final String HOUR_LABEL = " hour";
    private static final String HOURS_LABEL = " hours";
    private static final String MINUTE_LABEL = " minute";
    private static final String MINUTES_LABEL = " minutes";
    private static final String SECOND_LABEL = " second";
    private static final String SECONDS_LABEL = " seconds";
    private static final String MILLISECOND_LABEL = " millisecond";
    private static final String MILLISECONDS_LABEL = " milliseconds";
    private static final String FILES_COPIED_LABEL = "Files copied     : ";
    private static final String SOURCE_FILE_LABEL = "Source           : ";
    private static final String DEST_FILE_LABEL = "Destination      : ";
    
    /**
     * Shown as the task name when a job's task has no object name; it is protected so subclasses
     * can print the same placeholder.
     */
    protected static final String NONE_LABEL = "<none>";
    
    // Data members
    protected TaskClient myTaskClient;
    protected MxJobClient myJobClient;
    protected MxNodeClient myNodeClient;
    /**
     * Job IDs collected from the command line. MxExecCancelCLIExecutor adds one full job ID per -j
     * option and cancels them in insertion order.
     */
    protected Collection myJobNames = new ArrayList();
    protected MxQueryClient myQueryClient;
    protected Collection myTaskNames = new ArrayList();
    protected boolean myJobFlag;
    protected boolean mySuppressHeaders;
    protected Date myJobsSince;
    /**
     * Runs the base execution and then obtains the necessary clients
     * from the session client.
     */
    public void execute() 
                    throws MxException
    {
        String METHOD_NAME = "execute()";

        DEBUG.enter("execute()");

        // Created on every call with the base-class locale. All three format methods read it, so
        // none may run before execute().
        myResBean = new MxResourceBean(myLocale, "com.hp.mx.cli.MxCLIMsgBundle");

        super.execute();
        try 
        {
            // The four clients are fetched only after the base execution has run. If one lookup
            // throws, the exception is traced and rethrown unchanged, and the clients after it
            // keep their earlier values.
            myTaskClient = getSessionClient().getTaskClient();
            myJobClient = getSessionClient().getJobClient();
            myQueryClient = getSessionClient().getQueryClient();
            myNodeClient = getSessionClient().getNodeClient();
        }
        catch (MxException e) 
        {
            DEBUG.exception(e);

            DEBUG.exit("execute()");
            throw e;
        }
        
        DEBUG.exit("execute()");
    }

    /**
     * Builds the job summary: task, base job ID, tool, state, submitting user, execute-as user and
     * start time, plus end time and elapsed time for a terminal job. A non-terminal job's text
     * ends with a separator after the start time; a terminal one ends with the elapsed time and no
     * separator.
     */
    protected String formatJobStatus(MxJob job)
    {
        String METHOD_NAME = "formatTaskStatus(MxJob)";

        DEBUG.enter("formatTaskStatus(MxJob)");

        String taskNameLabel =
            myResBean.getString("MXEXEC_TASK_NAME_LABEL", TASK_NAME_LABEL);

        String jobIDLabel = 
            myResBean.getString("MXEXEC_JOB_ID_LABEL", JOB_ID_LABEL);

        String jobStateLabel =
            myResBean.getString("MXEXEC_JOB_STATE_LABEL", JOB_STATE_LABEL);

        String userNameLabel =
            myResBean.getString("MXEXEC_USER_NAME_LABEL", USER_NAME_LABEL);

        String runAsUserLabel =
            myResBean.getString("MXEXEC_RUNAS_USER_LABEL", RUNAS_USER_LABEL);

        String toolNameLabel =
            myResBean.getString("MXEXEC_TOOL_NAME_LABEL", TOOL_NAME_LABEL);

        String startTimeLabel = 
            myResBean.getString("MXEXEC_START_TIME_LABEL", START_TIME_LABEL);

        String endTimeLabel = 
            myResBean.getString("MXEXEC_END_TIME_LABEL", END_TIME_LABEL);

        String elapsedTimeLabel = 
            myResBean.getString("MXEXEC_ELAPSED_TIME_LABEL", ELAPSED_TIME_LABEL);

        String myTaskNoneLabel =
            myResBean.getString("MXEXEC_NONE_LABEL", NONE_LABEL);

        String userName = null;
        String runAsUser = null;
        StringBuffer outBuffer = new StringBuffer();
        String state = null;
        String toolName = null;
        String taskName = myTaskNoneLabel;

        // A task without an object name is shown with the localized none label; getTaskID() itself
        // must not be null.
        MxObjectName name = job.getTaskID().getObjectName();
        if (name != null)
        {
            taskName = name.toString();
        }
        
        String jobID = job.getJobID();
        state = job.getState().toString();
        toolName = job.getToolName().toString();
        userName = job.getTaskRunBy();
        runAsUser  = job.getExecuteAsUser( );
          
        outBuffer.append(taskNameLabel);
        outBuffer.append(taskName);
        outBuffer.append(LINE_SEPARATOR);
       
        outBuffer.append(jobIDLabel);
        // Prints the ID as reduced by MxJobIDUtil.getBaseJobID, not the stored ID as is.
        outBuffer.append(MxJobIDUtil.getBaseJobID(jobID));
        outBuffer.append(LINE_SEPARATOR);
        
        outBuffer.append(toolNameLabel);
        outBuffer.append(toolName);
        outBuffer.append(LINE_SEPARATOR);
        
        outBuffer.append(jobStateLabel);
        outBuffer.append(state);
        outBuffer.append(LINE_SEPARATOR);
        
        outBuffer.append(userNameLabel);
        outBuffer.append(userName);
        outBuffer.append(LINE_SEPARATOR);

        outBuffer.append(runAsUserLabel);
        outBuffer.append(runAsUser);
        outBuffer.append(LINE_SEPARATOR);
        
        // Both times are treated as epoch milliseconds. The end time is formatted here but printed
        // only for terminal states.
        Date start = new Date(job.getStartTime());
        Date end = new Date(job.getEndTime());

        String startString = DATE_FORMAT.format(start);
        String endString = DATE_FORMAT.format(end);

        outBuffer.append(startTimeLabel);
        outBuffer.append(startString);
        outBuffer.append(LINE_SEPARATOR);

        if(job.getState().isTerminal())
        {
            outBuffer.append(endTimeLabel);
            outBuffer.append(endString);
            outBuffer.append(LINE_SEPARATOR);

            // Elapsed milliseconds: start 1000 and end 91000 give 90000, which formatDeltaTime
            // renders as "1 minute 30 seconds" with the default labels.
            long elapsedTime = job.getEndTime() - job.getStartTime();
            String formattedDeltaTime = formatDeltaTime(elapsedTime);

            outBuffer.append(elapsedTimeLabel);
            outBuffer.append(formattedDeltaTime);
        }
    
        String outString = outBuffer.toString();

        DEBUG.exit("formatTaskStatus(MxJob)");  
        return outString;
    }
    /**
     * Returns the formatted target status output.
     */
    protected String formatTargetStatus(MxTargetStatus targetStatus, 
                                        MxRunnableTask runnableTool)
                    throws MxException
    {
        String METHOD_NAME = "formatTargetStatus(MxTargetStatus)";

        DEBUG.enter("formatTargetStatus(MxTargetStatus)");

        // Per-node report. Node, status and exit code always appear, followed by a file copy list
        // for SSA command tasks that expect files and stdout and stderr when the node returned
        // output. The exception class and text close the report for a failed node. Labels are
        // looked up on every call.
        String nodeLabel =
            myResBean.getString("MXEXEC_NODE_LABEL", NODE_LABEL);

        String statusLabel =
            myResBean.getString("MXEXEC_STATUS_LABEL", STATUS_LABEL);

        String exitCodeLabel =
            myResBean.getString("MXEXEC_EXIT_CODE_LABEL", EXIT_CODE_LABEL);

        String filesCopiedLabel =
            myResBean.getString("MXEXEC_FILES_COPIED_LABEL", FILES_COPIED_LABEL);

        String sourceFileLabel =
            myResBean.getString("MXEXEC_SOURCE_FILE_LABEL", SOURCE_FILE_LABEL);

        String destFileLabel =
            myResBean.getString("MXEXEC_DEST_FILE_LABEL", DEST_FILE_LABEL);
        
        String stdoutLabel =
            myResBean.getString("MXEXEC_STDOUT_LABEL", STDOUT_LABEL);

        String noOutputLabel =
            myResBean.getString("MXEXEC_NO_STDOUT_LABEL", NO_STDOUT_LABEL);
        
        String stderrLabel =
            myResBean.getString("MXEXEC_STDERR_LABEL", STDERR_LABEL);

        String exceptionLabel =
            myResBean.getString("MXEXEC_EXCEPTION_LABEL", EXCEPTION_LABEL);

        String exceptionClassLabel = 
            myResBean.getString("MXEXEC_EXCEPT_CLASS_LABEL", EXCEPTION_CLASS_LABEL);


        StringBuffer outBuffer = new StringBuffer();
        String nodeName = targetStatus.getHostname();
        MxTargetState_t nodeState = targetStatus.getState();
        int exitCode = targetStatus.getExitCode();

        DEBUG.log("Got target node: " + nodeName);
        

        outBuffer.append(nodeLabel);
        outBuffer.append(nodeName);
        outBuffer.append(LINE_SEPARATOR);

        outBuffer.append(statusLabel);
        outBuffer.append(nodeState.toString());
        outBuffer.append(LINE_SEPARATOR);

        outBuffer.append(exitCodeLabel);
        outBuffer.append(exitCode);
        outBuffer.append(LINE_SEPARATOR);


        // Only SSA command tasks carry file copies; any other task type, including a null task,
        // skips this block.
        if (runnableTool instanceof MxRunnableSSACommandTask)
        {
            MxRunnableSSACommandTask runnableCommandTool = 
             (MxRunnableSSACommandTask)runnableTool;

            int possibleFileCount = runnableCommandTool.getNumFiles();
            int actualFileCount = targetStatus.getFileCount(); 

            // Shows copied over expected files, so 2 of 3 gives "2/3". With no expected files,
            // neither the count nor the file list is printed.
            if(possibleFileCount > 0)
            {
                outBuffer.append(filesCopiedLabel);
                outBuffer.append(actualFileCount);
                outBuffer.append("/");
                outBuffer.append(possibleFileCount);
                outBuffer.append(LINE_SEPARATOR);

                // Output the "File View" for the file copy if possible

                String cmsName = MxGetHostName.getHostname();
                // Each expanded pair becomes two lines. The source is prefixed by the host name
                // from MxGetHostName and the destination by the target node name, as in
                // "host:/src/a" and "node1:/dst/a".
                MxFileCopyPair[] pairList = runnableCommandTool.getExpandedFiles();

                for(int i=0; i<pairList.length; i++)
                {
                    outBuffer.append(sourceFileLabel);
                    outBuffer.append(cmsName);
                    outBuffer.append(":");
                    outBuffer.append(pairList[i].getSourcePath());
                    outBuffer.append(LINE_SEPARATOR);

                    outBuffer.append(destFileLabel);
                    outBuffer.append(nodeName);
                    outBuffer.append(":");
                    outBuffer.append(pairList[i].getDestinationPath());
                    outBuffer.append(LINE_SEPARATOR);
                }
            }
        }


        // A node without output gets no STDOUT or STDERR section at all.
        MxTargetOutput out = targetStatus.getOutput();
        if (out != null)
        {
            String[] stdOut = out.getStdOut();
            // Null and empty stdout both print the label, a line break and the no-output label.
            // Otherwise each output line goes on its own line under the label, and either way one
            // separator follows.
            if(null == stdOut || 0 == stdOut.length)
            {

                outBuffer.append(stdoutLabel);
                outBuffer.append(LINE_SEPARATOR);        
                outBuffer.append(noOutputLabel);
            }
            else
            {
                outBuffer.append(stdoutLabel);
                for (int j=0; j<stdOut.length; j++)
                {
                    outBuffer.append(LINE_SEPARATOR);
                    outBuffer.append(stdOut[j]);
                }
            }
            outBuffer.append(LINE_SEPARATOR);

            String[] stdErr = out.getStdErr();
            // STDERR appears only when there are error lines, and it ends with its own separator.
            if(stdErr != null && stdErr.length > 0)
            {
                outBuffer.append(stderrLabel);

                for(int j=0; j<stdErr.length; j++)
                {
                    outBuffer.append(LINE_SEPARATOR);
                    outBuffer.append(stdErr[j]);
                }
                outBuffer.append(LINE_SEPARATOR);
            }
        }

        // Exception details are added only for FAILED nodes and only when both class and text are
        // present. The message is the last thing appended, with no trailing separator.
        if(nodeState.equals(MxTargetState_t.FAILED))
        {
            String message = targetStatus.getExceptionText();
            String exClass = targetStatus.getExceptionClass();
            if(exClass != null && message != null)
            {
                outBuffer.append(exceptionClassLabel);
                outBuffer.append(LINE_SEPARATOR);
                outBuffer.append(exClass);
                outBuffer.append(LINE_SEPARATOR);

                outBuffer.append(exceptionLabel);
                outBuffer.append(LINE_SEPARATOR);
                outBuffer.append(message);
            }
        }

        String outString = outBuffer.toString();

        DEBUG.exit("formatTargetStatus(MxTargetStatus)");  
        return outString;
    }
    /**
     * Renders milliseconds as hours, minutes, seconds and milliseconds, keeping only non-zero
     * units and using the singular label for a count of one. With the default labels, 3723500
     * gives 1 hour, 2 minutes, 3 seconds and 500 milliseconds left over, joined by single spaces.
     * Negative input trips the assertion when assertions are enabled.
     */
    protected String formatDeltaTime(long deltaTime)
    {
        String METHOD_NAME = "formatDeltaTime(long)";

        DEBUG.enter("formatDeltaTime(long)");

        assert deltaTime >=0;
        DEBUG.log("Delta time = " + deltaTime + " milliseconds.");

        // Unit sizes in milliseconds. Integer division by each gives the whole units, and
        // subtracting them leaves the remainder for the next smaller unit.
        final int MILLIS_IN_A_SECOND = 1000; 
        final int MILLIS_IN_A_MINUTE = 60000;
        final int MILLIS_IN_AN_HOUR = 3600000;

        String hourLabel =
            myResBean.getString("MXEXEC_HOUR_LABEL", HOUR_LABEL);

        String hoursLabel =
            myResBean.getString("MXEXEC_HOURS_LABEL", HOURS_LABEL);

        String minuteLabel =
            myResBean.getString("MXEXEC_MINUTE_LABEL", MINUTE_LABEL);

        String minutesLabel =
            myResBean.getString("MXEXEC_MINUTES_LABEL", MINUTES_LABEL);

        String secondLabel =
            myResBean.getString("MXEXEC_SECOND_LABEL", SECOND_LABEL);

        String secondsLabel =
            myResBean.getString("MXEXEC_SECONDS_LABEL", SECONDS_LABEL);

        String millisecondLabel =
            myResBean.getString("MXEXEC_MILLISECOND_LABEL", MILLISECOND_LABEL);

        String millisecondsLabel =
            myResBean.getString("MXEXEC_MILLISECONDS_LABEL", MILLISECONDS_LABEL);

        StringBuffer timeBuffer = new StringBuffer();
        boolean lessThanASecond = false;

        //We're really only interested in time units of an hour, a minute or second
        //if they actually occur.  So, we'll intentionally divide by an integral
        //number   
        if ( deltaTime <= MILLIS_IN_A_SECOND)
            lessThanASecond = true;
        else
        {
            // Whole hours: 3723500 / 3600000 = 1, leaving 123500 after the subtraction below.
            long hours =  deltaTime / MILLIS_IN_AN_HOUR;
            if (hours > 0)
            {
                timeBuffer.append(hours);
                if (hours == 1)
                    timeBuffer.append(hourLabel);
                else
                    timeBuffer.append(hoursLabel);

                deltaTime -= hours * MILLIS_IN_AN_HOUR;
            }

            // Whole minutes of what is left: 123500 / 60000 = 2, leaving 3500.
            long minutes = deltaTime / MILLIS_IN_A_MINUTE;
            if (minutes > 0)
            {
                if (hours > 0)
                {
                    //Need a space separator between hours and minutes
                    timeBuffer.append(" ");
                }

                timeBuffer.append(minutes);
                if (minutes == 1)
                    timeBuffer.append(minuteLabel);
                else
                    timeBuffer.append(minutesLabel);

                deltaTime -= minutes * MILLIS_IN_A_MINUTE;
            }

            // Whole seconds: 3500 / 1000 = 3, leaving 500 for the millisecond part.
            long seconds = deltaTime / MILLIS_IN_A_SECOND;
            if (seconds > 0)
            {
                if (hours > 0 || minutes > 0)
                {
                    //Need a space separator between seconds and (hours or minutes)
                    timeBuffer.append(" ");
                }

                timeBuffer.append(seconds);
                if (seconds == 1)
                    timeBuffer.append(secondLabel);
                else
                    timeBuffer.append(secondsLabel);

                deltaTime -= seconds * MILLIS_IN_A_SECOND;
            }
        }

        //Include milliseconds if any remain or if the time is under a second
        if (deltaTime > 0 || lessThanASecond)
        {
            //Need a space to separate milliseconds from other units
            timeBuffer.append(" ");

            // Here deltaTime is the leftover below one second, or the whole input when the input
            // was one second or less.
            timeBuffer.append(deltaTime);
            if (deltaTime == 1)
                timeBuffer.append(millisecondLabel);
            else
                timeBuffer.append(millisecondsLabel);
        }

        DEBUG.exit("formatDeltaTime(long)");
        return new String(timeBuffer);
    }
    /**
     * Will output the standard out and standard error from a given
     * target status.
     */
    protected void outputTargetStatus( MxTargetStatus targetStatus )
    {
        String METHOD_NAME = "outputTargetStatus(MxTargetStatus)";
        DEBUG.enter("outputTargetStatus(MxTargetStatus)");

        // Writes raw lines with no labels, stdout lines to myOutPrintWriter and stderr lines to
        // myErrPrintWriter. A missing output or a null array writes nothing.
        MxTargetOutput out = targetStatus.getOutput();
        if ( out != null )
        {
            String [] stdOut = out.getStdOut();
            if ( stdOut != null )
            {
                for ( int j = 0; j < stdOut.length; j++ )
                {
                    myOutPrintWriter.println(stdOut[j]);
                }
            }
            
            String [] stdErr = out.getStdErr();
            if ( stdErr != null )
            {
                for ( int j = 0; j < stdErr.length; j++ )
                {
                    myErrPrintWriter.println(stdErr[j]);
                }
            }
        }

        MxTargetState_t nodeState = targetStatus.getState();
        // For a failed node, the exception class and then its text go to the error writer on
        // separate lines, only if both are present.
        if( nodeState.equals(MxTargetState_t.FAILED) )
        {
            String message = targetStatus.getExceptionText();
            String exClass = targetStatus.getExceptionClass();
            if( exClass != null && message != null )
            {
                myErrPrintWriter.println( exClass );
                myErrPrintWriter.println( message );
            }
        }
    
        DEBUG.exit("outputTargetStatus(MxTargetStatus)");
    }
    
    /**
     * Filled on first use by the DEBUG initializer; it is declared without an initializer, so that
     * assignment is not reset later in class initialization.
     */
    static Class cachedClass;

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so the method can be
     * called from a static field initializer.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        } catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
