/*
 * Cancels mx-exec jobs named on the command line. assignArgumentValue stores each -j value as a
 * full job ID, sets the kill flag for -k and rejects any other option, and validate fails unless
 * at least one -j was given. execute runs the shared setup that supplies the job client, then
 * cancels the jobs one by one in the order given with the same kill flag. The first failure stops
 * the loop, leaving the remaining jobs uncancelled.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.core.jobmanager.MxJobIDUtil;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;

public class MxExecCancelCLIExecutor extends MxExecCLIExecutor
{
    private static final String TRACER_NAME = "MxExecCancelCLIExecutor";

    /**
     * Tracer keyed by this class. The cachedClass and classForName declared here hide the
     * base-class ones, so this class's own Class object is cached.
     */
    private static final MxTracer DEBUG = new MxTracer(MxExecCancelCLIExecutor.cachedClass == null ? 
MxExecCancelCLIExecutor.cachedClass = classForName("com.hp.mx.cli.executors.MxExecCancelCLIExecutor") 
: MxExecCancelCLIExecutor.cachedClass);

    // Data Members  
    private boolean m_killFlag;
    
    public void execute()
                    throws MxException
    {
        String METHOD_NAME = "execute()";

        DEBUG.enter("execute()");

        // Must run first, since it obtains the job client used by cancelTask.
        super.execute();

        DEBUG.log("Received cancel option.");
        Iterator iter = myJobNames.iterator();
        while (iter.hasNext()) 
        {
            String jobId = (String) iter.next();
            DEBUG.log("In execute, try to cancel job " + jobId);
            cancelTask(jobId);
        }

        DEBUG.exit("execute()");
    }

    private void cancelTask(String jobID)
                    throws MxException
    {
        String METHOD_NAME = "cancelTask(String)";
        DEBUG.enter("cancelTask(String)");

        assert(null != jobID);

        DEBUG.log("Task id: " + jobID);

        try
        {
            // The kill flag is the same for every job. Errors are traced and rethrown, which ends
            // execute's loop.
            myJobClient.cancelJob(jobID, m_killFlag);
        }
        catch (MxException e)
        {
            DEBUG.exception(e);

            DEBUG.exit("cancelTask(String)");
            throw e;
        }

        DEBUG.exit("cancelTask(String)");
    }

    public void validate() 
                    throws MxMissingOptionException
    {
        String METHOD_NAME = "validate()";
        DEBUG.enter("validate()");

        // With no -j given, the error reports option 'j' as missing.
        if( 0 == myJobNames.size() )
        {
            MxMissingOptionException e =
                new MxMissingOptionException(String.valueOf('j'));
            DEBUG.exception(e);
            DEBUG.exit("validate()");
            throw e;
        }
        DEBUG.exit("validate()");
    }
    
        
    public void assignArgumentValue(int option, String value)
                    throws MxException
    {
        String METHOD_NAME = "assignArgumentValue(int,String)";

        DEBUG.enter("assignArgumentValue(int,String)");

        switch (option)
        {
            case 'j':
                // IDs are stored in the full form from MxJobIDUtil.getFullJobID before they reach
                // the job client.
                myJobNames.add(MxJobIDUtil.getFullJobID(value));
                break;
            case 'k':    
                // -k takes no value; any value passed is ignored.
                m_killFlag = true;
                break;

            default:
                MxInvalidOptionException e =
                                new MxInvalidOptionException((char)option);

                DEBUG.exception(e);

                DEBUG.exit("assignArgumentValue(int,String)");
                throw e;
        }

        DEBUG.exit("assignArgumentValue(int,String)");
    }

    static Class cachedClass;

    /**
     * Same wrapper as the base class: ClassNotFoundException becomes NoClassDefFoundError for use
     * in the static initializer.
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
