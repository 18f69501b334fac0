/*
 * Prints a detailed view of each job chosen by the parent's execute, and its validate requires
 * that job IDs or task names were given. Without the h flag, each job gets a status line from
 * formatJobStatus. That line is followed by one formatTargetStatus line for each target whose node
 * can still be fetched from myNodeClient. With h set, only outputTargetStatus is called for each
 * target, with no job line and no node check. An MxException from the job client stops the
 * listing, possibly after part of it has already been printed.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Iterator;

public class MxExecListDetailCLIExecutor extends MxExecListCLIExecutor {
    //
    // Constant definitions
    //
    private static final String TRACER_NAME =
        "MxExecListDetailCLIExecutor";
    // Lazily resolved class object used to name the tracer
    static Class cachedClass;
    private static final MxTracer DEBUG =
                                                 new MxTracer(
                                                              cachedClass == null
                                                                  ? (cachedClass = loadClass(
                                                                                             "com.hp.mx.cli.executors.MxExecListDetailCLIExecutor"))
                                                                  : cachedClass);

    protected void formatAndOutputList(Collection jobIdList)
        throws MxException {
        final String METHOD_NAME = "formatAndOutputList(Collection)";
        DEBUG.enter(METHOD_NAME);
        DEBUG.log("Trying to do a detailed task listing.");
        assert (null != jobIdList);
        try{

        Iterator iter;
        for (iter = jobIdList.iterator(); iter.hasNext();) {
            String jobId = (String) iter.next();
            // For each job we then want to get the list of jobs and statuses
            // from the task controller. For each element in the list of
            // statuses get the actual status object of the thing and print
            // information accordingly.    
            if (mySuppressHeaders) {
                // In this mode the h flag means target statuses only: the job itself is never
                // fetched here.
                Collection targetStatusList = myJobClient.getTargetStatusList(jobId);
                Iterator targetIter;
                for (targetIter = targetStatusList.iterator(); targetIter
                                                                   .hasNext();) {
                    MxTargetStatus targetStatus = (MxTargetStatus) targetIter.next();
                    targetStatus.getOutput();
                    outputTargetStatus(targetStatus);
                      }
            } 
            else {
                MxJob job = myJobClient.getJob(jobId);
                String formattedJobStatus = formatJobStatus(job);
                myOutPrintWriter.println(formattedJobStatus);
                Collection targetStatusList = myJobClient.getTargetStatusList(jobId);

                // Fetched once per job and passed to formatTargetStatus for every target line of
                // that job.
                MxRunnableTask runnableTask = job.getRunnableTask(); 
                Iterator targetIter;
                for (targetIter = targetStatusList.iterator(); targetIter
                    .hasNext();) {
                    MxTargetStatus targetStatus = (MxTargetStatus) targetIter.next();
                    MxObjectID iNodeID = targetStatus.getNodeID();

                    // Retrieve the node information, but ignore the target if the
                    // node doesn't exist anymore
                    boolean iNodeDoesExist = true;
                    // Any MxException from getNode, not only a missing node, counts as a vanished
                    // node and drops that target's line; it is caught here so that it does not end
                    // the whole listing.
                    try {
                        myNodeClient.getNode(iNodeID, false);
                    } catch (MxException e) {
                        iNodeDoesExist = false;
                    }
                    
                    if( iNodeDoesExist )
                    {
                        targetStatus.getOutput();
                        String formattedTargetStatus = formatTargetStatus(targetStatus, runnableTask);
                        myOutPrintWriter.println(formattedTargetStatus);
                    }
                } // for( targetIter )
            }
        } // for( jobList )
        }
        catch(MxException e){
            // Only job-client failures reach here, because node lookups catch their own
            // MxException above.
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }

    public void validate() throws MxMissingOptionException {
        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);
        // Overrides the parent's check, so the h flag is accepted here; at least one j or i value
        // is required, which rules out execute's fallback to the since date or to all jobs.
        if (0 == myJobNames.size() && 0 == myTaskNames.size()) {
            MxMissingOptionException e = new MxMissingOptionException("i | -j");
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Same helper as in the parent; the tracer initializer above uses this class's own static
     * copy.
     */
    static Class loadClass(final String className) {

        try {

            return Class.forName(className);

        } catch (ClassNotFoundException e) {

            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
