/*
 * Prints the chosen jobs as a table with localized headings and columns for task name, job ID,
 * user, tool name and status, in that order. A first pass fetches each job and stores the five
 * column values in parallel lists that share one index per job. It also widens each column's
 * maximum width, which starts at the heading's length. A second pass, run only if at least one job
 * was fetched, writes the header and then one row per job. Every column but the last is padded
 * with spaces to its width plus one. Jobs that cannot be found either abort the listing or are
 * reported on the error writer, depending on myJobFlag.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobIDUtil;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class MxExecListTabularCLIExecutor extends MxExecListCLIExecutor {
    //
    // Constant definitions
    //
    private static final String TRACER_NAME =
        "MxExecListTabularCLIExecutor";
    // Lazily resolved class object used to name the tracer
    static Class cachedClass;
    private static final MxTracer DEBUG =
                                                 new MxTracer(
                                                              cachedClass == null
                                                                  ? (cachedClass = loadClass(
                                                                                             "com.hp.mx.cli.executors.MxExecListTabularCLIExecutor"))
                                                                  : cachedClass);

    //
    // Instance Variables
    //

    private MxResourceBean myResBean = null;
    
    
    /**
     * Default heading texts, used when the resource bundle has no entry for the matching MXEXEC_
     * key.
     */
    private static final String JOB_ID_HEADING = "JOBID";
    private static final String TASK_NAME_HEADING = "TASK_NAME";
    private static final String USER_NAME_HEADING = "USER";
    private static final String TOOL_NAME_HEADING = "TOOL NAME";
    private static final String STATUS_HEADING = "STATUS";

    protected void formatAndOutputList(Collection jobIdCollection)
        throws MxException, RemoteException {
        final String METHOD_NAME = "formatAndOutputList(Collection)";
        DEBUG.enter(METHOD_NAME);

        //
        // Retrieve a resource bundle for locale dependence
        //
        myResBean = new MxResourceBean(myLocale,
                                       "com.hp.mx.cli.MxCLIMsgBundle");

        DEBUG.log("Trying to do a tabular job listing.");
        assert (null != jobIdCollection);

        // The bundle is rebuilt for myLocale on every call, and each getString falls back to the
        // given default; the lengths of the resulting headings seed the column widths below.
        String taskNameHeading = myResBean.getString(
                "MXEXEC_TASK_NAME_HEADING", TASK_NAME_HEADING);
        
        String jobIDHeading = myResBean.getString(
                "MXEXEC_JOB_ID_HEADING", JOB_ID_HEADING);
        
        String userNameHeading = myResBean.getString(
                "MXEXEC_USER_NAME_HEADING", USER_NAME_HEADING);

        String toolNameHeading = myResBean.getString(
                "MXEXEC_TOOL_NAME_HEADING", TOOL_NAME_HEADING);
        
        String statusHeading = myResBean.getString(
                "MXEXEC_STATUS_HEADING", STATUS_HEADING);
        
        // Shown in the task column when a job's task ID has no object name.
        String myTaskNoneLabel = myResBean.getString(
                "MXEXEC_NONE_LABEL", "<none>");
        
        
        // Each width starts at its heading length, so a column is never narrower than its heading;
        // a STATUS column stays 6 wide even if every status is shorter.
        int maxJobIDWidth  = jobIDHeading.length( );
        int maxTaskNameWidth = taskNameHeading.length( );
        int maxUserNameWidth = userNameHeading.length( );
        int maxToolNameWidth = toolNameHeading.length( );
        int maxStatusWidth = statusHeading.length( );

        // Parallel lists: the print loop reads entry i from each of them for the same job, so they
        // must stay the same length.
        List jobIdList = new ArrayList();
        List taskNameList = new ArrayList();
        List userNameList = new ArrayList();
        List toolNameList = new ArrayList();
        List statusList = new ArrayList();
        
        // Reused for the header and then for every row, with setLength(0) clearing it before each
        // line.
        StringBuffer outBuffer   = new StringBuffer( );

        Iterator iter;
        
        for (iter = jobIdCollection.iterator(); iter.hasNext();) {
            String jobID = (String) iter.next();
            // Measured on the ID as held and before the job is fetched, so an ID that turns out
            // missing still widens the column; rows print the base ID from getBaseJobID.
            maxJobIDWidth = Math.max( maxJobIDWidth, jobID.length( ));
            try {
                    MxJob job = myJobClient.getJob(jobID);
                    // Recorded only after getJob returns, so a job that cannot be found adds no
                    // row.
                    jobIdList.add( jobID );
                    String taskName = myTaskNoneLabel;
                    MxObjectName name = job.getTaskID( ).getObjectName( );
                    if ( name != null )
                    {
                        taskName = name.toString( );
                    }
                    
                    taskNameList.add(taskName);
                    maxTaskNameWidth = Math.max(maxTaskNameWidth,
                            taskName.length( ));                    

                    String statusString = job.getState().toString();
                    statusList.add(statusString);
                    maxStatusWidth = Math.max(maxStatusWidth, statusString.length());

                    String toolNameString = job.getToolName( ).toString( );
                    toolNameList.add(toolNameString);
                    maxToolNameWidth = Math.max(maxToolNameWidth, toolNameString.length( ));                    

                    String userNameString = job.getTaskRunBy();
                    userNameList.add(userNameString);
                    maxUserNameWidth = Math.max(maxUserNameWidth, userNameString.length( ));

            }
            catch( MxInvalidJobIDException e )
            {
                // With myJobFlag set, a missing job aborts the whole table before anything is
                // printed, since output only starts after this loop; otherwise a fixed English
                // line goes to the error writer and the remaining jobs are still listed.
                if ( myJobFlag )
                {
                    DEBUG.exit( METHOD_NAME );
                    throw e;
                }
                else
                {
                    myErrPrintWriter.println("Missing job " + jobID);
                    DEBUG.log("Information for job ID " + jobID + 
                            " was not found.");
                }
            }
        }
        //
        // Fill in the output buffer with the appropriate data
        //
        if ((jobIdList.size()) > 0) {
                // With no job fetched nothing is printed, not even the header. The pad array must
                // cover the widest padded column plus its separating space, and status is left out
                // because that last column is never padded; with widths 20 (task), 9 (job ID), 6
                // (user) and 9 (tool), the array holds 21 spaces.
                int maxCharPadArrayLength = Math.max(maxJobIDWidth, maxUserNameWidth);
                maxCharPadArrayLength = Math.max(maxCharPadArrayLength, maxToolNameWidth);
                maxCharPadArrayLength = Math.max(maxCharPadArrayLength, maxTaskNameWidth);
                char[] maxCharPadArray = new char[maxCharPadArrayLength + 1];
                for (int i = 0; i < maxCharPadArray.length; i++) {
                    maxCharPadArray[i] = ' ';
                }
                outBuffer.setLength( 0 );

                // here is where we will make the tabular output
                // lets start by making the header:
                int padSize;
                outBuffer.append( taskNameHeading );
                // Pad equals column width minus text length plus one; the 9-character TASK_NAME
                // heading in a 20-wide column gets 12 spaces, so the next column starts at offset
                // 21.
                padSize = maxTaskNameWidth - taskNameHeading.length( ) + 1;
                outBuffer.append( maxCharPadArray, 0, padSize );

                outBuffer.append( jobIDHeading );
                padSize = maxJobIDWidth - jobIDHeading.length( ) + 1;
                outBuffer.append( maxCharPadArray, 0, padSize );

                outBuffer.append(userNameHeading);
                padSize = maxUserNameWidth - userNameHeading.length( ) + 1;
                outBuffer.append( maxCharPadArray, 0, padSize );

                outBuffer.append(toolNameHeading);
                padSize = maxToolNameWidth - toolNameHeading.length( ) + 1;
                outBuffer.append( maxCharPadArray, 0, padSize );


                // The status heading ends the line with no padding, matching the unpadded status
                // value in each row.
                outBuffer.append(statusHeading);

                myOutPrintWriter.println( outBuffer.toString( ));
            
                int taskListSize = jobIdList.size();
                for (int i = 0; i < taskListSize; i++) {
                        // Rows follow the order in which jobs were fetched, which is the iteration
                        // order of jobIdCollection minus the skipped jobs.
                        String jobId = MxJobIDUtil.getBaseJobID((String) jobIdList.get(i));
                        String taskName = (String) taskNameList.get(i);
                        String userName = (String) userNameList.get(i);
                        String toolName = (String) toolNameList.get(i);
                        String status = (String) statusList.get(i);
                        outBuffer.setLength( 0 );
                        // Add the taskName
                        outBuffer.append( taskName );
                        // Add on the padding needed for alignment
                        padSize = maxTaskNameWidth - taskName.length( ) + 1;
                        outBuffer.append( maxCharPadArray, 0, padSize );
                        // Add the job id
                        outBuffer.append(jobId);
                        // Add on padding needed for alignment
                        padSize = maxJobIDWidth - jobId.length( ) + 1;
                        outBuffer.append( maxCharPadArray, 0, padSize );
                        // Add the user name
                        outBuffer.append(userName);
                        // Add on the padding needed for alignment
                        padSize = maxUserNameWidth - userName.length( ) + 1;
                        outBuffer.append( maxCharPadArray, 0, padSize );                     
                        
                        // Add the tool name
                        outBuffer.append(toolName);
                        // Add on the padding needed for alignment
                        padSize = maxToolNameWidth - toolName.length( ) + 1;
                        outBuffer.append( maxCharPadArray, 0, padSize );                     

                        // Add the status
                        outBuffer.append(status);
                       
                        myOutPrintWriter.println( outBuffer.toString( ));
        
                }
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Converts ClassNotFoundException into NoClassDefFoundError so the static tracer initializer
     * can call it without handling a checked exception.
     */
    static Class loadClass(final String className) {

        try {

            return Class.forName(className);

        } catch (ClassNotFoundException e) {

            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
