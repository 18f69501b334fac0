package com.hp.mx.dtf;

import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogLevel_t;
import com.hp.mx.core.logmanager.MxLogSessionClient;
import com.hp.mx.core.logmanager.MxLogSessionClientImpl;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.taskmanager.MxDTFJobIfc;
import com.hp.mx.core.taskmanager.MxRunnableCommandTask;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.authenticate.MxAuthenticator;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * @blurb Secure collection of remote method which handle interaction between 
 * the management server and the data transport facility agent.
 *
 * @description DTF interface methods support DTF agent calls such as run a 
 * tool or cancel and kill a job. When a call is received, it is authenticated 
 * (if authentication is enabled) before being passed through for further 
 * processing.
 */
public class MxDTF {

    private final static String DTF_DEBUG_FILENAME = "DTFServer";

    /**
     * This is the default and lower limit for the number of tasks the DTF 
     * will actively run simultaneously.
     */
    private final static int DEFAULT_MAXIMUM_NUMBER_RUNNING_TASKS = 10;
    /**
     * This defines the absolute limit for the derived maximum number of 
     * running tasks
     */
    private final static int ABSOLUTE_MAXIMUM_NUMBER_RUNNING_TASKS = 500;
    /**
     * This is the maximum number of tasks the  DTF will actively run 
     * simultaneously.
     */
    private final static int MAXIMUM_NUMBER_RUNNING_TASKS;
    /**
     * The property default of 8 is raised to the floor of 10. Any value is clamped to the range
     * 10..500, so 800 becomes 500 and 3 becomes 10. The table is sized from this value, so it must
     * be assigned before ourRunningTools.
     */
    static
    {
        int tempRunningTasks = DEFAULT_MAXIMUM_NUMBER_RUNNING_TASKS;
    		tempRunningTasks = GlobalSettings.getPropertyAsInt
    						 ("MX_DTF_MAX_NUM_RUNNING_JOBS", 
    						 8);
  	    if (tempRunningTasks < DEFAULT_MAXIMUM_NUMBER_RUNNING_TASKS)//10
	    {
	        tempRunningTasks = DEFAULT_MAXIMUM_NUMBER_RUNNING_TASKS;
	    }
	    else if (tempRunningTasks >ABSOLUTE_MAXIMUM_NUMBER_RUNNING_TASKS)//500
	    {
	        tempRunningTasks = ABSOLUTE_MAXIMUM_NUMBER_RUNNING_TASKS;
	    }
    		MAXIMUM_NUMBER_RUNNING_TASKS = tempRunningTasks;
        ourRunningTools = new Hashtable(MAXIMUM_NUMBER_RUNNING_TASKS);
     
    }
    
    public static final String TRACER_NAME = "MxDTF";                                                            
    static MxTracer DEBUG = new MxTracer(MxDTF.class);

    /**
     * Hashtable of running tool objects keyed by their MxDTFJobIfc JobID.
     */
    private static Hashtable ourRunningTools;

    private MxAuthenticator myAgentReportInAuthenticator;
    private MxAuthenticator myAgentRegisterAuthenticator;
    private MxAuthenticator myAgentUnregisterAuthenticator;
    private MxAuthenticator myRunAToolAuthenticator;
    private MxAuthenticator myCancelJobAuthenticator;
    private MxAuthenticator myKillJobAuthenticator;

    private static MxDTF ourDTF = null;
    private static MxServerProperty ourMxProps = new MxServerProperty();
    private static MxLogSessionClient ourLogSession = null;

    private final static int EXIT_CODE_FAILED = 1;

    /**
     * Private constructor enforces the MxDTF as a singleton.
     */
    private MxDTF()
    {
        // Create the authenticators.
        myAgentReportInAuthenticator = new
                MxAuthenticator( "agentReportIn" );

        myAgentRegisterAuthenticator = new
                MxAuthenticator( "agentRegister" );

        myAgentUnregisterAuthenticator = new
                MxAuthenticator( "agentUnregister" );

        myRunAToolAuthenticator = new MxAuthenticator(
                "runATool" );

        myCancelJobAuthenticator = new MxAuthenticator(
                "cancelJob" );

        myKillJobAuthenticator = new MxAuthenticator(
                "killJob" );
    }


    /**
     * Access method which enforces the singleton pattern.
     * @return MxDTF the DTFServer object.
     */
    public static synchronized MxDTF getInstance()
    {
        // Synchronized so concurrent first calls create only one instance.
        final String METHOD_NAME = "getInstance()";
        DEBUG.enter(METHOD_NAME );

        if (null == ourDTF)
        {
            ourDTF = new MxDTF();
        }

        DEBUG.exit(METHOD_NAME );        
        return ourDTF;
    }


    /**
     *
     * Runs a tool. The runnable command task is wrapped in a MxRunningTool, 
     * which is kept in the running tools table while it runs.
     * 
     * @param rtool a runnable tool.
     * @param dtfTask the DTF job for this running command task.
     * @param runTime epoch time when the call to remote runATool was made.
     * @param sig signature of the call.
     * @throws RemoteException
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTargetException
     */
    public void runATool(MxRunnableCommandTask rtool, MxDTFJobIfc dtfTask,
                         long runTime, byte[] sig )
        throws RemoteException,
               MxFailedAuthenticationException,
               MxInvalidTargetException
    {
        final String METHOD_NAME =
            "runATool(MxRunnableCommandTask,MxDTFTaskIfc,dateTime,sig)";
        DEBUG.enter(METHOD_NAME );

        // now is taken before verification. The replay check compares the caller's runTime against
        // this value.
        long now = System.currentTimeMillis();
        // Request authentication only if enabled.
        if (MxAuthenticate.isAuthenticationEnabled())
        {
            try
            {
                DEBUG.log("Authenticate the call." );

                MxAuthenticator.Verifier verifier =
                    myRunAToolAuthenticator.newVerifier();

                // The signature is checked over rtool.toString() bytes followed by runTime. The
                // caller must sign the same bytes in the same order.
                verifier.update(rtool.toString().getBytes() );
                verifier.update(String.valueOf(runTime).getBytes() );
                verifier.checkForReplayAttack( runTime, now );
                verifier.checkSig(sig, MxAuthenticate.getVerifyCMS() );

                DEBUG.log("Call is authentic." );
            }
            catch (MxFailedAuthenticationException e)
            {
                DEBUG.exception(e );
                DEBUG.exit(METHOD_NAME);                
                throw e;
            }
        }

        // Create a running tool to wrap around the command...
        MxRunningTool runningTool = new MxRunningTool( rtool, dtfTask, this );

        // ...add the running tool object to the table (this persists the   
        // object while it is running)...
        ourRunningTools.put( rtool.getJobID(), runningTool );

        // ...and call the run method on the running tool object.
        runningTool.start();

        DEBUG.exit(METHOD_NAME);
    }  // runATool

    /**
     * Indicate whether or not the DTF server will accept a /new/ connection, 
     * i.e. whether fewer than the maximum number of tasks are running.
     * @return true indicates that the DTF server will accept a new connection 
     *          and thus the management server may schedule a new command task; 
     *          false indicates that the DTF server will not accept a new 
     *          connection and thus the management server may not schedule a 
     *          new command task.
     * @throws RemoteException
     */
    public boolean hasPermission() throws RemoteException
    {
        boolean gotPermission = false;
        // This only counts tools that are running now and reserves no slot. Several callers that
        // each get true can push the count past the limit.
        if (ourRunningTools.size() < MAXIMUM_NUMBER_RUNNING_TASKS)
        {
            gotPermission = true;
        }
        return gotPermission;
    }

    
   /**
    * Method implementing the cancelJob() interface method.
    *
    * @param taskID the identifier of the job to cancel.
    * @param runTime epoch time when the call to remote cancelJob was made.
    * @param sig signature of the call.
    * @throws MxInvalidJobIDException
    * @throws MxFailedAuthenticationException
    * @throws RemoteException
    */
   public void cancelJob( String taskID, long runTime, byte[] sig )
       throws MxInvalidJobIDException,
              MxFailedAuthenticationException,
              RemoteException
   {
       final String METHOD_NAME = "cancelJob(String)";
       DEBUG.enter(METHOD_NAME );

       long now = System.currentTimeMillis();
       // Request authentication only if enabled.
       if (MxAuthenticate.isAuthenticationEnabled())
       {
           try
           {
               DEBUG.log("Authenticate the call." );

               MxAuthenticator.Verifier verifier =
                   myCancelJobAuthenticator.newVerifier();

               // For cancel and kill, the signed bytes are the taskID followed by runTime.
               verifier.update(taskID.getBytes() );
               verifier.update(String.valueOf(runTime).getBytes() );
               verifier.checkForReplayAttack( runTime, now );
               verifier.checkSig(sig, MxAuthenticate.getVerifyCMS() );

               DEBUG.log("Call is authentic." );
           }
           catch (MxFailedAuthenticationException e)
           {
               DEBUG.exception(e );
               DEBUG.exit(METHOD_NAME);
               throw e;
           }
       }

       // An unknown or already finished id returns quietly. No MxInvalidJobIDException is thrown
       // here.
       MxRunningTool rt = (MxRunningTool) ourRunningTools.get( taskID );

       if (null == rt)
       {
           DEBUG.log("Attempted to cancel a task that did not exist or is already complete." );
           DEBUG.exit(METHOD_NAME);
           return;
       }

       // Cancel leaves the table entry in place. Removal happens only through completeTask.
       rt.cancel();

       DEBUG.exit(METHOD_NAME);
   } // cancelJob

   /**
    * Method implementing the killJob() interface method.
    *
    * @param taskID the identifier of the job to kill.
    * @param runTime epoch time when the call to remote killJob was made.
    * @param sig signature of the call.
    * @throws MxInvalidJobIDException
    * @throws MxFailedAuthenticationException
    * @throws RemoteException
    */
   public void killJob( String taskID, long runTime, byte[] sig )
       throws MxInvalidJobIDException,
              MxFailedAuthenticationException,
              RemoteException
   {
       final String METHOD_NAME = "killJob(String)";
       DEBUG.enter(METHOD_NAME );

       long now = System.currentTimeMillis();
       // Request authentication only if enabled.
       if (MxAuthenticate.isAuthenticationEnabled())
       {
           try
           {
               DEBUG.log("Authenticate the call." );

               MxAuthenticator.Verifier verifier =
                   myKillJobAuthenticator.newVerifier();

               verifier.update(taskID.getBytes() );
               verifier.update(String.valueOf(runTime).getBytes() );
               verifier.checkForReplayAttack( runTime, now );
               verifier.checkSig(sig, MxAuthenticate.getVerifyCMS() );

               DEBUG.log("Call is authentic." );
           }
           catch (MxFailedAuthenticationException e)
           {
               DEBUG.exception(e );
               DEBUG.exit(METHOD_NAME);
               throw e;
           }
       }

       MxRunningTool rt = (MxRunningTool) ourRunningTools.get( taskID );

       if (null == rt)
       {
           DEBUG.log("Attempted to kill a task that did not exist or is already complete." );
           DEBUG.exit(METHOD_NAME);
           return;
       }

       rt.kill();

       DEBUG.exit(METHOD_NAME);
   } // killJob

    /**
     * Called when the running command is complete.
     * Removes the completed task from the running tools table.
     * @param jobID identifier for the job that is just completed.
     */
    public void completeTask(String jobID)
    {
        final String METHOD_NAME = "taskComplete(String)";
        DEBUG.enter(METHOD_NAME );

        // An id that is absent is only logged. Repeated completion calls have no further effect.
        if (ourRunningTools.containsKey(jobID))
        {
            DEBUG.log("Removing running tool with ID: " + jobID);
            ourRunningTools.remove(jobID);
        }
        else
        {
            DEBUG.log("The running tool table did not contain key: " 
                      + jobID);
        }

        DEBUG.log("The running tools table size is now: " 
                  + ourRunningTools.size() );
        DEBUG.exit(METHOD_NAME);

    } // completeTask

    /**
     * Log entry to the MX Log session.
     * @param level the log level
     * @param messageCode the message code of the log entry
     * @param nodeName the name of the MX node
     */
    private void logIt( MxLogLevel_t level, int messageCode,
                        String nodeName )
    {
        final String METHOD_NAME = "logIt(MxLogLevel_t,int,String)";
        DEBUG.enter(METHOD_NAME );

        // false reuses the cached session rather than creating a new one.
        MxLogSessionClient logger = MxDTF.getLogSession(false);

        if (null != logger)
        {
            MxLog logObj = new MxLog( "root", 
				      MxLogAction_t.MX_START,
                                      MxLogType_t.MX_NODE, nodeName );

            logObj.setLogLevel( level );
            logObj.setMessageCode( messageCode );

            logger.addLogEntry( logObj );
        }
        else
        {
            DEBUG.log("Can't get a reference to the log manager." );
        }

        DEBUG.exit(METHOD_NAME);
    } // logIt

    /**
     * Get the log session object for logging to the manager of record.
     * @param again Boolean, if true create a new log session, else only 
     *        create one if it does not exist.
     * @return MxLogSessionClient a log session object.
     */
    static synchronized MxLogSessionClient getLogSession( boolean again )
    {
        final String METHOD_NAME = "getLogSession(boolean)";
        DEBUG.enter(METHOD_NAME );

        // true discards the cached session so that a new client is created below.
        if (again)
        {
            ourLogSession = null;
        }

        if (null == ourLogSession)
        {
            ourLogSession = new MxLogSessionClientImpl();
        }

        DEBUG.exit(METHOD_NAME);
        return ourLogSession;
    }

} // MxDTF
