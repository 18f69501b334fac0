/*
 * Implements a job-listing command. assignArgumentValue turns each parsed option into state on the
 * inherited fields: job IDs, task names, a since date and the header flag. validate rejects the
 * header flag. execute turns that state into one collection of job IDs and hands it to
 * formatAndOutputList, which in this class prints each ID in base form, one per line. Subclasses
 * override formatAndOutputList and validate for richer output, and execute only reads the fields,
 * so every option must be assigned before it runs.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidDateSyntaxException;
import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxRemoteException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.core.jobmanager.MxJobIDUtil;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.TaskName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.Collection;
import java.util.Iterator;

public class MxExecListCLIExecutor extends MxExecCLIExecutor {
     //
    // Constant definitions
    //
    private static final String TRACER_NAME = "MxExecListCLIExecutor";
    // Lazily resolved class object used to name the tracer
    static Class cachedClass;
    /**
     * The tracer is named by this class's own Class object, resolved through loadClass when the
     * class initializes; a failed lookup surfaces as NoClassDefFoundError rather than a checked
     * exception.
     */
    private static final MxTracer DEBUG = new MxTracer(
                                                          cachedClass == null ?
                                                    (cachedClass = loadClass("com.hp.mx.cli.executors.MxExecListCLIExecutor"))
                                                          : cachedClass);

    public MxExecListCLIExecutor() {
    }
    
    public void execute() throws MxException {
        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);
        super.execute();
        
        try {
            // Only one source of job IDs is used: IDs given with the j option come first, then
            // task names from i, then the d date, and with none of these every job is listed.
            if (myJobNames.size() > 0) {
                Iterator iter;
                for (iter = myJobNames.iterator(); iter.hasNext();) {
                    DEBUG.log("Getting the list of job IDs from the user.");
                    String jobID = (String) iter.next();
                    DEBUG.log("Checking jobID " + jobID + " with the job manager");
                    // The returned job is discarded; an MxException or RemoteException raised for
                    // any one ID ends execute before formatAndOutputList prints anything.
                    myJobClient.getJob(jobID);
                }
            } // if now is for the tasks....
            else if (myTaskNames.size() > 0) {
                Iterator iter;
                for (iter = myTaskNames.iterator(); iter.hasNext();) {
                    DEBUG.log("Getting the list of task IDs from the user.");
                    String taskNameString = (String) iter.next();
                    TaskName taskName = new TaskName(taskNameString);
                    Collection jobIDs = myJobClient.getJobIDListForTask(
                        new MxObjectID(taskName));
                    DEBUG.log("For taskID " + taskNameString + " got " 
                              + jobIDs.size());
                    // myJobNames is empty in this branch, so it ends up holding only the IDs of
                    // the named tasks; for example, two tasks with 3 and 2 jobs give 5 IDs.
                    myJobNames.addAll(jobIDs);
                }
            } else if (myJobsSince != null) {
                DEBUG.log("Fetching the list of jobs IDs since " + myJobsSince);
                // Here the collection is replaced rather than filled, so formatAndOutputList
                // receives whatever collection the job client returns.
                myJobNames = myJobClient.getJobIDListSince(myJobsSince);
            } else {
                DEBUG.log("Fetching the list of job IDs from the task controller.");
                myJobNames = myJobClient.getJobIDList(); // gets all listed by
                // default
            }
            formatAndOutputList(myJobNames);
        } catch (MxException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        } catch (RemoteException e) {
            // The RMI exception is swapped for MxRemoteException, so remote failures leave execute
            // as the CLI's own exception type; the tracer records the new exception, not the
            // original.
            MxRemoteException e1 = new MxRemoteException();    
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }
        DEBUG.exit(METHOD_NAME);
    }

    protected void formatAndOutputList(Collection jobIdList) 
        throws MxException, RemoteException 
    {
        final String METHOD_NAME = "formatAndOutputList(Collection)";
        DEBUG.enter(METHOD_NAME);
        assert (null != jobIdList);
        // This method as it stands does the least of any. Subclasses
        // can and should go further... :)
        DEBUG.log("Trying to do a simple job listing.");
        Iterator iter;
        for(iter = jobIdList.iterator();iter.hasNext();) {
            // IDs are held in full form (the j option stores getFullJobID output) and are only
            // shortened to the base form for display.
            String jobID = MxJobIDUtil.getBaseJobID((String) iter.next());
            myOutPrintWriter.println(jobID);
        }

        DEBUG.exit(METHOD_NAME);
    }
    
    public void validate() throws MxException 
    {
        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);
        // The -h flag (suppress headers) really doesn't make
        // much sense. Since we're not doing any formatted 
        // output, headers are meaningless.
        if(mySuppressHeaders) {
            // Setting h through assignArgumentValue always succeeds; it is this check that makes
            // it an error for the plain and tabular listings, while a subclass that overrides
            // validate can accept it.
            MxUnexpectedOptionException e = 
                new MxUnexpectedOptionException('h');
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }

    public void assignArgumentValue(int option, String value) 
        throws MxException {
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);
        switch (option) {
        case 'd' : 
            try {
               // A date that DATE_INPUT_FORMAT cannot parse is wrapped in
               // MxInvalidDateSyntaxException; a second d option overwrites the first, while i and
               // j values accumulate.
               myJobsSince = 
                    MxExecCLIExecutor.DATE_INPUT_FORMAT.parse(value);
            } catch (ParseException e) {
                DEBUG.exception(e);
                MxException mxe = new MxInvalidDateSyntaxException(e);
                DEBUG.exit(METHOD_NAME);
                throw mxe;
            }
            break;

        case 'h' : 
            mySuppressHeaders = true;
            break;

        case 'i' : 
            myTaskNames.add(value);
            break;
 
        case 'j' : 
            // Stored in full form, the same form formatAndOutputList later reduces with
            // getBaseJobID.
            myJobNames.add(MxJobIDUtil.getFullJobID(value));
            break;
        default:
            // Any other option letter is rejected; the int is cast to char so the exception
            // carries the letter itself.
            MxInvalidOptionException e = new MxInvalidOptionException((char) option);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        } // switch( option )
        
        DEBUG.exit(METHOD_NAME);
    } // assignArgumentValue( int, String )

    /**
     * Converts the checked ClassNotFoundException into an error so that this method can be called
     * from a static field initializer.
     */
    static Class loadClass(final String className) 
    {
        
        try {
            
            return Class.forName(className);
            
        } catch (ClassNotFoundException e) {
            
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
