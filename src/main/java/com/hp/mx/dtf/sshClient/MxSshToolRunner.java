/*
 * Runs one task definition on one remote node over SSH for MxSshClientImpl and reports its
 * progress to the target liaison. run() borrows a pooled connection from MxSshConnectionMgr and
 * copies the task's files by SFTP. runCommandByScript then writes the command and its environment
 * into a local script, copies it to the node and executes it there. redirectIO streams the
 * session's stdout and stderr into local out and err files, and executeSshCommand waits on them
 * before reading the exit code. Each run ends in returnResults or reportFailure on the liaison,
 * taskComplete on the parent and the return of the connection, while killTask sets a flag that run
 * and executeSshCommand check at fixed points.
 */
package com.hp.mx.dtf.sshClient;

import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.dtf.MxFileInfo;
import com.hp.mx.dtf.MxTargetLiaisonIfc;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxTargetLocale;
import com.hp.mx.utilities.debug.MxTracer;
import com.maverick.sftp.SftpStatusException;
import com.maverick.ssh.ChannelOpenException;
import com.maverick.ssh.SshClient;
import com.maverick.ssh.SshException;
import com.maverick.ssh.SshIOException;
import com.maverick.ssh.SshSession;
import com.sshtools.sftp.SftpClient;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.security.Signature;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class MxSshToolRunner extends MxToolRunner
{
	
	/**
	 * Tracer for this class; its Class object comes from cachedClass, which loadClassByName fills
	 * during static initialization.
	 */
	private static final MxTracer DEBUG = new MxTracer(MxSshToolRunner.cachedClass != null ? MxSshToolRunner.cachedClass : (MxSshToolRunner.cachedClass = loadClassByName("com.hp.mx.dtf.sshClient.MxSshToolRunner")));
    private MxTaskDefinition	myTaskDefinition;
    private String              myTaskUserName;
    private String              myTaskToolName;
    private MxTargetLiaisonIfc	myTargetLiaison;
    /**
     * Remote exit code; -1 until executeSshCommand returns one. It is passed as is to both
     * returnResults and reportFailure, so a failure before any command ran reports -1.
     */
    private int					myExitCode;
   
    /**
     * Lifecycle state. Only PENDING, COPYING and RUNNING are pushed through reportState; the end
     * states are only stored before results or a failure are reported.
     */
    private MxTargetState_t		myState;
    private int					myPID;
    /**
     * Set only by killTask and never cleared, so the next kill checkpoint reached in run ends the
     * task as KILLED.
     */
    private boolean				myKillRequested;
    private MxSshClientImpl     myParent;
    /**
     * Starts as the constructor's host, which is also the host the connection is borrowed for; the
     * app-launch loop in run overwrites it with each target name before running that target's
     * script.
     */
    private String				myNodeHostname;
	/**
	 * OS family from the liaison; when null or empty, the first script run discovers it over the
	 * connection and caches it here, so later runs skip discovery.
	 */
	private String              myNodeOS;
    /**
     * OS detail passed with myNodeOS to MxTargetLocale; for a discovered LINUX name it holds the
     * text after that prefix.
     */
    private String              myNodeOSNameStr;
    /**
     * Directory for the out and err files, created by redirectIO if missing; myOutputFilePrefix
     * starts both file names.
     */
    private File                myOutputDir;
    private String              myOutputFilePrefix;
    private Signature           mySigner;
    private boolean             mySaveOutputToLog;
    /**
     * Per-target environment variables, set only in the app-launch loop of run; otherwise null,
     * and the scripts then add no extra variables.
     */
    private Map                 myEnvVarMap;
    private SshClient 			mySshClient; 
    /**
     * Created lazily by runCommandByScript for script copies, reused across targets and quit when
     * run completes.
     */
    private SftpClient			mySftpClient;    
    /**
     * Pool the connection is borrowed from and returned to; stays null if getInstance fails in the
     * constructor, because that failure is only traced.
     */
    private MxSshConnectionMgr	mySshConnMgr;
    /** The host of the shared connection this runner holds, null when it holds none. */
    private String              myConnectedHostname;
    /**
     * Pumps the session's stdout into the local out file; executeSshCommand waits on its state and
     * killTask closes it.
     */
    private MxReaderWriterConnector myStdOutConnector;
    private MxReaderWriterConnector myStdErrConnector;
    /** The session that runs the command, which a kill signals. */
    private SshSession          myCommandSession;
    /**
     * When true, the remote script is removed after a run that was not killed, and the local
     * script is deleted after every run that does not throw.
     */
    private static boolean DELETE_TMPFILES = true;
    /**
     * Holds this class once loaded, so the DEBUG initializer loads it by name only while it is
     * still null.
     */
    static Class cachedClass;
    
    /**
     * Copies the task and liaison data needed later into fields and announces PENDING; no network
     * work happens here.
     */
    MxSshToolRunner(String nodeHostname, MxTaskDefinition task, MxTargetLiaisonIfc liaison, MxSshClientImpl server)
    {
        super(task.getTaskID());
        final String METHOD_NAME = "MxSshToolRunner()";
        DEBUG.enter(METHOD_NAME);
        myNodeHostname = nodeHostname;
        myTaskDefinition = task;
        myTargetLiaison = liaison;
		myParent = server;
		myNodeOSNameStr = "";
		myNodeOS = liaison.getOSName();
        myNodeOSNameStr = liaison.getOSNameStr();
        myOutputDir = myTargetLiaison.getOutputDir();
        myOutputFilePrefix = myTargetLiaison.getFilenamePrefix();
        myTaskUserName = myTaskDefinition.getUserName();
        myTaskToolName = myTaskDefinition.getToolName();
        mySaveOutputToLog = task.getSaveOutputToLog();
        myExitCode = -1;
        myPID = 0;
        myKillRequested = false;
        mySigner = null;
        try {
			mySshConnMgr = MxSshConnectionMgr.getInstance();
		} catch (MxSshFailedException e) {
			DEBUG.exception(e);			
		}
        // The liaison sees PENDING as soon as the runner exists, before run is called.
        myState = MxTargetState_t.PENDING;
        reportState();
        DEBUG.exit(METHOD_NAME);
    }
    
    MxTaskDefinition getTaskDefinition()
    {
        return myTaskDefinition;
    }
    
    MxTargetLiaisonIfc getTargetLiaison()
    {
        return myTargetLiaison;
    }
    
    /**
     * Task lifecycle: PENDING (set in the constructor), then COPYING when there are files, then
     * RUNNING, then COMPLETE, FAILED or KILLED. myKillRequested is checked before connecting,
     * after connecting, after copying and after running, so a kill takes effect at the next
     * checkpoint. Every failure path calls reportFailure, which also notifies
     * myParent.taskComplete and gives the pooled connection back, as the COMPLETE path does.
     */
    public void run()
    {
        final String METHOD_NAME = "run()";
        byte sig[]=null;
        DEBUG.enter(METHOD_NAME);
		// The run-as user selects which pooled connection is borrowed; returnConnection asks the
		// task for the same user again when giving it back.
		String thisUser = myTaskDefinition.getRunAsUser();
        int authenticationState = 2;
  		try 
    	{
    	    // A kill that arrived before run started ends the task without touching the network;
    	    // myConnectedHostname is still null, so the returnConnection inside reportFailure does
    	    // nothing.
    	    if (myKillRequested) 
            {
            	myState = MxTargetState_t.KILLED;
                DEBUG.finest("The state of the task "+getTaskID()+" is now KILLED.");
                reportFailure(new MxKilledBySignalException(MxKilledBySignalException.KILLED_BY_REQUEST_ERROR));
                DEBUG.exit("run");
                return;
            }
            // Borrows an open connection for this host and user. The host is recorded only after
            // the call succeeds, so a failed borrow leaves nothing for returnConnection to give
            // back.
            mySshClient = mySshConnMgr.getOpenedSshConnection(myNodeHostname,thisUser,null);
            myConnectedHostname = myNodeHostname;
    	}
        catch ( MxSshFailedException e )
        {
            Exception errEx = e;
            // A kill during the connection attempt turns the connection error into a KILLED report
            // carrying a kill exception instead of the SSH failure.
            if ( myKillRequested )
            {
            	myState = MxTargetState_t.KILLED;
            	errEx = new MxKilledBySignalException(MxKilledBySignalException.KILLED_BY_REQUEST_ERROR);
                DEBUG.finest("The state of the task "+getTaskID()+" is now KILLED.");
            }
            else
            {
            	myState = MxTargetState_t.FAILED;
            }
            DEBUG.log("Got an Exception connecting to SSH server.");
            DEBUG.exception(e);
            reportFailure(errEx);
            DEBUG.exit(METHOD_NAME);
            return;
        }
		
        // Second checkpoint: a kill that arrived while connecting is reported here, and this time
        // reportFailure gives the borrowed connection back.
        if ( myKillRequested )
        {
        	myState = MxTargetState_t.KILLED;
            DEBUG.finest("The state of the task "+getTaskID()+" is now KILLED.");
            reportFailure(new MxKilledBySignalException(MxKilledBySignalException.KILLED_BY_REQUEST_ERROR));
            DEBUG.exit("run");
            return;
        }
       
        // With zero files, COPYING is never reported and no SFTP session is opened.
        int numFiles = myTaskDefinition.getNumFiles();
        // Copy Files
        try 
    	{
            if ( numFiles > 0 )
            {
                // A dedicated SFTP client on the borrowed connection serves the copy loop and is
                // quit once every file is copied; it is separate from mySftpClient.
                SftpClient sftp = new SftpClient(mySshClient);
                myState = MxTargetState_t.COPYING;
                reportState();
                for ( int i = 0; i < numFiles; i++ )
                {
                    DEBUG.log("Requesting file #" + i);
                    // Files are requested from the liaison by index 0 to numFiles-1 in order, and
                    // each is copied with its mode before the next is requested, so one failure
                    // stops the rest.
                    MxFileInfo fileInfo = myTargetLiaison.getNextFile(i);
                    DEBUG.log("Source for file is " + fileInfo.getFileSource() + " and size is " + fileInfo.getSize());
                    DEBUG.log("Destination for file is " + fileInfo.getFileDest() + " and size is " + fileInfo.getSize());
                    MxSshClientUtils.copyFileEx(fileInfo.getFileSource(),fileInfo.getFileDest(),fileInfo.getMode(),sftp);
                    DEBUG.log("File " + i + " completed");
                }
                sftp.quit();
            }
    	}
        catch(SftpStatusException e)
    	{
            // if we are here, then there was a connection problem
        	myState = MxTargetState_t.FAILED;
        	DEBUG.log("Got an sftpstatusException  when copying files.");
    		// The library exception is wrapped with the host name so the liaison receives an
    		// MxSshFailedException; the two library exception types below are handled the same
    		// way.
    		MxSshFailedException ex = new MxSshFailedException(myNodeHostname,e);
            reportFailure(ex);
            DEBUG.exit(METHOD_NAME);
            return;
    	}
        catch(SshException e)
    	{
            // if we are here, then there was a connection problem
        	myState = MxTargetState_t.FAILED;
        	DEBUG.log("Got an sftpstatusException  when copying files.");
    		MxSshFailedException ex = new MxSshFailedException(myNodeHostname,e);
            reportFailure(ex);
            DEBUG.exit(METHOD_NAME);
            return;
    	}
        catch(ChannelOpenException e)
    	{
            // if we are here, then there was a connection problem
        	myState = MxTargetState_t.FAILED;
        	DEBUG.log("Got an sftpstatusException  when copying files.");
    		MxSshFailedException ex = new MxSshFailedException(myNodeHostname,e);
            reportFailure(ex);
            DEBUG.exit(METHOD_NAME);
            return;
    	}
        catch ( Exception e )
        {
            // Any other error while copying, for example from the liaison or a local file, is
            // reported unwrapped.
            myState = MxTargetState_t.FAILED;
            DEBUG.log("Got an Exception copying files.");
            DEBUG.exception(e);
            reportFailure(e);
            DEBUG.exit(METHOD_NAME);
            return;
        }
       
        // RUNNING is reported before this checkpoint, so a task killed during copying shows
        // RUNNING just before its KILLED failure.
        myState = MxTargetState_t.RUNNING;
        reportState();
       
        if ( myKillRequested )
        {
        	myState = MxTargetState_t.KILLED;
            DEBUG.log("The state of the task "+getTaskID()+" is now KILLED.");
            reportFailure(new MxKilledBySignalException(MxKilledBySignalException.KILLED_BY_REQUEST_ERROR));
            DEBUG.exit("run");
            return;
        }

        // A null or empty command skips execution entirely; the task still completes and
        // returnResults receives the initial exit code -1.
        String cmd = myTaskDefinition.getCmdLine(myNodeHostname);
        if ( null != cmd && cmd.length() > 0 )
        {
            DEBUG.finest("Command : " + cmd);
			try
			{
                // App-launch tools run the script once per key of the environment map; each key is
                // a target name and its value is that target's variable map. Every iteration uses
                // the single connection borrowed for the original host.
                if (myTaskDefinition.isAppLaunchTool())
                {
                	Map targetMap = myTaskDefinition.getEnvironmentalVariableMap();
                	Collection mapList = targetMap.keySet();
                	Iterator mapIter = mapList.iterator();
                	
                	DEBUG.finest("The app launch node list size is:" + mapList.size());
                	while(mapIter.hasNext())
                	{
                    	String curTarget = (String)mapIter.next(); 
                    	myNodeHostname = curTarget;
                    
                    	// each target gets its own environment variable map
                    	myEnvVarMap = (Map)targetMap.get(curTarget);
                    	cmd = myTaskDefinition.getCmdLine(curTarget);
                    	// The loop stops at the first exception, so later targets do not run;
                    	// after a full loop myExitCode holds the last target's exit code.
                    	runCommandByScript();
                	}

                }
                else
                {
					runCommandByScript();
				}

			} 
			catch (MxCannotForkException e) 
			{
                myState = MxTargetState_t.FAILED;
        		DEBUG.log("The state of the task "+getTaskID()+" is now FAILED.");
           		reportFailure(e);
	            DEBUG.exception(e);
				DEBUG.exit("run");
				return;
			} catch (MxExecFailedException e) 
			{
                myState = MxTargetState_t.FAILED;
        		DEBUG.log("The state of the task "+getTaskID()+" is now FAILED.");
	            DEBUG.exception(e);
				reportFailure(e);
				DEBUG.exit("run");
				return;	
			} catch (MxKilledBySignalException e) 
			{
				// An MxKilledBySignalException counts as KILLED only when this runner's kill flag
				// is set; otherwise the task is FAILED.
				if(myKillRequested){
	                myState = MxTargetState_t.KILLED;
          	      DEBUG.log("The state of the task "+getTaskID()+" is now KILLED.");
	                DEBUG.exception(e);
	            	reportFailure(e);
				}else {
	                myState = MxTargetState_t.FAILED;
          	      DEBUG.log("The state of the task "+getTaskID()+" is now FAILED.");
	                DEBUG.exception(e);
	            	reportFailure(e);
              	}
                DEBUG.exit("run");
				return;	
			} catch (MxUndefinedUserException e) 
			{
                myState = MxTargetState_t.FAILED;
        		DEBUG.log("The state of the task "+getTaskID()+" is now FAILED.");
	            DEBUG.exception(e);
				reportFailure(e);
				DEBUG.exit("run");
				return;	
			}catch (IOException e) 
			{
                myState = MxTargetState_t.FAILED;
        		DEBUG.log("The state of the task "+getTaskID()+" is now FAILED.");
	            DEBUG.exception(e);
				reportFailure(e);
				DEBUG.exit("run");
				return;	
			}catch (MxSshFailedException e) 
			{
                myState = MxTargetState_t.FAILED;
        		DEBUG.log("The state of the task "+getTaskID()+" is now FAILED.");
	            DEBUG.exception(e);
				reportFailure(e);
				DEBUG.exit("run");
				return;	
			}
    	} 
        
        // Final checkpoint: a kill that arrived after the command ended still turns the result
        // into KILLED, and no results are returned.
        if ( myKillRequested )
        {
        	myState = MxTargetState_t.KILLED;
            DEBUG.log("The state of the task "+getTaskID()+" is now KILLED.");
            reportFailure(new MxKilledBySignalException(MxKilledBySignalException.KILLED_BY_REQUEST_ERROR));
            DEBUG.exit("run");
            return;
        }
        // Success path: results go to the liaison, then the parent learns the task ended, then the
        // script SFTP client is quit and the connection returned.
        myState = MxTargetState_t.COMPLETE;
        DEBUG.log("The state of the task "+getTaskID()+" is now COMPLETE.");
        myTargetLiaison.returnResults(myExitCode);
        myParent.taskComplete(this);
		try
		{
			// Quit errors are ignored because the task result has already been delivered.
			if(mySftpClient != null) mySftpClient.quit();
		} 
		catch (Exception e) 
		{
		}
		mySftpClient = null;
		returnConnection();
		DEBUG.exit("run");
    }
    
    public void finalize() throws Throwable
    {
        super.finalize();
        if ( null != mySshClient && mySshClient.isConnected() )
        {
             
        }
    }
    
    
    /**
     * Sets the kill flag that run() and executeSshCommand poll. If a connection exists, the running
     * command gets the KILL signal, the pooled connection is returned immediately and any output
     * connectors are closed. Launch-only tasks
     * still get the flag set but nothing else is torn down.
     */
    void killTask()
    {
        final String METHOD_NAME = "killTask()";
        DEBUG.enter(METHOD_NAME);
        // The flag is set first so run's checkpoints and executeSshCommand's wait loop see it even
        // when the teardown below does nothing.
        myKillRequested = true;
        if ( !myTaskDefinition.isLaunchOnly() )
        {
            if(mySshClient != null)
            {
				// the command ends on the node too, before its connection goes
				if (myCommandSession != null)
				{
					try
					{
						// A failed signal is only traced, so the connection is still returned and
						// the connectors closed.
						myCommandSession.signal("KILL");
					}
					catch (SshException e)
					{
						DEBUG.exception(e);
					}
				}
				// Returning here as well as in run is harmless because returnConnection gives the
				// connection back only once.
				returnConnection();
				// the connectors only exist once the output has been redirected
				if (myStdOutConnector != null)
					myStdOutConnector.close();
				if (myStdErrConnector != null)
					myStdErrConnector.close();
            }
        }
        else
            DEBUG.log("Can't kill launch only task");
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Sends the failure and the current exit code to the liaison, gives the connection back, then
     * tells the parent the task ended; every non-success exit of run goes through here.
     */
    private void reportFailure(Exception e)
    {
        final String METHOD_NAME = "reportFailure()";
        DEBUG.enter(METHOD_NAME);
    	myTargetLiaison.reportFailure(e, myExitCode);
		DEBUG.fine("Report Target failed {0}", myTargetLiaison.getHostName());
		returnConnection();
		myParent.taskComplete(this);
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Gives back the shared connection that this runner holds, once.
     */
    private synchronized void returnConnection()
    {
        // The method is synchronized and clears the host after returning, so when killTask and run
        // both call it the pool sees a single return.
        if (null != myConnectedHostname)
        {
            mySshConnMgr.returnSshConnection(myConnectedHostname, myTaskDefinition.getRunAsUser());
            myConnectedHostname = null;
        }
    }

    /**
     * Pushes myState to the liaison; called for PENDING, COPYING and RUNNING.
     */
    private void reportState()
    {
        final String METHOD_NAME = "reportState()";
        DEBUG.enter(METHOD_NAME);
        
        DEBUG.fine("The state of the task {0} is now: {1} for {2}", getTaskID(), myState.toString(),myTargetLiaison.getHostName());
        DEBUG.fine("Getting ready to contact target liaison");
 		myTargetLiaison.reportState(myState);
 		DEBUG.log("contacted.");
        
        DEBUG.exit(METHOD_NAME);
    }
    
   
    private MxSshClientIfc getSshClientIfc()
    {
        return MxSshClientImpl.getInstance();
    }
    
    /*
     * Writes the command into a local script, copies it to the target
     * and executes it there over ssh
     */
	private void runCommandByScript() throws IOException, MxCannotForkException, MxKilledBySignalException, MxExecFailedException, MxSshFailedException, MxUndefinedUserException
	{
        final String METHOD_NAME = "runCommandByScript()";
        DEBUG.enter(METHOD_NAME);
		// Becomes true for Embedded and MGMTPROC nodes, where the command line is run directly and
		// no script is copied or removed.
		boolean bSkipsftp = false;
		try 
		{
			// The temp file ends in .bat for every OS and is created under the expanded WORKDIR
			// path; its name is reused as the remote file name.
			File cmdScriptFile = File.createTempFile("Acmd", ".bat", MxPathProperty.getExpandedPath("WORKDIR"));
			DEBUG.log("Creating execution script " + cmdScriptFile.getCanonicalPath());
			// Auto-flushing stream; writeUxScript and writeWinScript close it, so nothing may be
			// written to it after they return.
			PrintStream cmdScriptPrintStream = new PrintStream(new BufferedOutputStream(new FileOutputStream(cmdScriptFile)),true);
			String destDir;
			String dest;
			String rm;
            /* 
             * OS release: data from register
             */
			if(null==myNodeOS || myNodeOS.equals(""))
			{
				DEBUG.log("Node OS was null.  Identifying.");
				// Example of the split below: a discovered "LINUXabc" becomes myNodeOS "LINUX"
				// with myNodeOSNameStr "abc"; other names are kept whole.
				myNodeOS = MxSshClientUtils.discoverOSName(myNodeHostname, mySshClient);
                if (myNodeOS.matches("LINUX.*")) 
                {
                	myNodeOSNameStr = myNodeOS.substring("LINUX".length());
                	myNodeOS = "LINUX";
                }
			}
			
			// UNIX-like nodes get the script in /tmp, for example /tmp/Acmd123.bat, and the
			// command run is that path.
			if (myNodeOS.equals("HPUX") || myNodeOS.equals("LINUX"))
			{
				writeUxScript(cmdScriptPrintStream);	
				destDir = "/tmp/";
				dest = destDir + cmdScriptFile.getName();
				rm = "rm -f ";		 	
			}
			else if (myNodeOS.equals("WINNT"))
			{
				writeWinScript(cmdScriptPrintStream);	
				// The node's temporary directory is read from its "set" output; when none is found
				// the script goes to /cygdrive/c/temp/.
				String tmpDir = DiscoverTmpDir(myNodeHostname, mySshClient);
				if(tmpDir == null)
				    destDir = "/cygdrive/c/temp/";
				else
				    destDir = tmpDir + "/";
				dest = destDir + cmdScriptFile.getName();
				rm = "del ";		
			}
			else if (myNodeOS.equals("Embedded") || myNodeOS.matches("MGMTPROC.*"))
			{
				// No script here: dest becomes the task's own command line, which is executed
				// directly after the optional password substitution below.
				rm = "";
				destDir = "";
				String origDest = myTaskDefinition.getCmdLine(myNodeHostname);
				dest = origDest;
				bSkipsftp = true;
				// Only Embedded and MGMTPROC_1_0 get password substitution; other MGMTPROC names
				// run the command line unchanged.
				if (myNodeOS.equals("Embedded") || myNodeOS.equals("MGMTPROC_1_0"))
				{
					DEBUG.log("Input Command Line:" + origDest);
					if(origDest.indexOf("pswd=") >= 0)
					{
						//find out the pwd string
						int start = origDest.indexOf("pswd=") + "pswd=\"".length();
						// Example: for origDest run pswd="xyz" -v, start lands on x just past
						// pswd=", end is the index of the closing quote, and the substring is xyz.
						// With no closing quote the command fails with MxExecFailedException.
						int end = origDest.indexOf("\"", start + 1 );
						if(end < 0)
						{
							String[] context = {myNodeOS};
							MxExecFailedException e = new MxExecFailedException(0);
							DEBUG.log("Error for Cmd (" + myNodeOS + ")");
							throw e;		
						}
						String password = origDest.substring(start,end);
						DEBUG.log("Found encoded password.");
						MxSshClientImpl mxpw = MxSshClientImpl.getInstance();		
						String decodedPswd = "";
						// The quoted value is replaced by what MxSshClientImpl.getPW returns for
						// it; the text before and after, including both quotes, is kept, so
						// pswd="xyz" becomes pswd="<result>".
						decodedPswd = mxpw.getPW(password);
						StringBuffer temp = new StringBuffer(32);
						temp.append(origDest.substring(0,start));
						temp.append(decodedPswd);
						temp.append(origDest.substring(end,origDest.length()));
						dest = temp.toString();
						DEBUG.log("Output Command Line built with decoded password.");
					}
				}
			}
			
			else
			{
				// Any other OS name ends the run with EXEC_UNSUPPORTED_OS and the name as context.
				String[] context = {myNodeOS};
				MxExecFailedException e = new MxExecFailedException(MxExecFailedException.EXEC_UNSUPPORTED_OS,context);
				DEBUG.log("Error for OS (" + myNodeOS + ")"); 
				throw e;	
			}
			
			//copy the scripts
			if(bSkipsftp == false)
			{
				//Copy it over, if it is a script
				String source = cmdScriptFile.getCanonicalPath();
				DEBUG.log("Copying from " + source + " to " + dest);
				// Created once and reused, so all app-launch iterations share one SFTP client.
				if(null == mySftpClient)
					mySftpClient = new SftpClient(mySshClient);
				// Windows passes false and the UNIX branches pass true as copyTextFile's fourth
				// argument; both the directory and the full destination path are given.
				if (myNodeOS.equals("WINNT"))
				{
					MxSshClientUtils.copyTextFile(source,destDir,dest,false,mySftpClient);
				}
				else
				{
					MxSshClientUtils.copyTextFile(source,destDir,dest,true,mySftpClient);
				}				
			}
			SshSession session = mySshClient.openSessionChannel();
	        // redirectIO must come before executeSshCommand because the wait loop there reads the
	        // connectors set here.
	        redirectIO(session);
			// For script runs dest is the remote script path, so executing it runs the script; for
			// Embedded nodes it is the command line itself.
			myExitCode = executeSshCommand(session, dest);
			// After a kill the remote script and the session are left alone; killTask has already
			// returned the connection.
			if ( !myKillRequested )
			{
				// remove the script and close the session
				if (DELETE_TMPFILES && bSkipsftp == false)
				{
					String removeCmd = rm + dest;
					if(mySftpClient != null)
					{
						// Removes the remote script by its full path through the same SFTP client
						// that copied it.
						mySftpClient.rm(dest,true,false);		
					}
					else
					{
						DEBUG.log("Removing execution script from the managed system with the following command: " + removeCmd);
						//Should be always false. 
						session = mySshClient.openSessionChannel();
						session.executeCommand(removeCmd);
					}
				}
                // Closes the command session if the server has not already done so.
                if ( !session.isClosed() )
				{
					DEBUG.log("Session was still open.  closing...");
					session.close();	
				}
			}			
			if (DELETE_TMPFILES)
			{
				// The local script is deleted even after a kill, but this step is not reached when
				// an exception is thrown above.
				cmdScriptFile.delete();	
			}			
		}
		catch (MxExecFailedException e)
        {
			// Own exceptions pass through unchanged; the SFTP and SSH library exceptions below are
			// wrapped with the host name, and an IOException, such as from creating the temp file,
			// propagates unwrapped.
			DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        catch (MxSshFailedException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        catch (SftpStatusException e)
    	{
    		DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSshFailedException(myNodeHostname,e);
    	}
        catch (SshException e)
    	{
    		DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSshFailedException(myNodeHostname,e);
    	}        
    	catch (ChannelOpenException e)
    	{
    		DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSshFailedException(myNodeHostname,e);
    	}
        DEBUG.exit(METHOD_NAME);
	}
	

    private void runCommand() throws IOException, MxCannotForkException, MxKilledBySignalException, MxExecFailedException, MxSshFailedException, MxUndefinedUserException
    {
        final String METHOD_NAME = "runCommand()";
        DEBUG.enter(METHOD_NAME);
        try
    	{
            /* 
             * OS release
             */
			if(null==myNodeOS || myNodeOS.equals(""))
			{
				DEBUG.log("Node OS was null.  Identifying.");
				myNodeOS = MxSshClientUtils.discoverOSName(myNodeHostname, mySshClient);
                if (myNodeOS.matches("LINUX.*")) 
                {
                	myNodeOSNameStr = myNodeOS.substring("LINUX".length());
                	myNodeOS = "LINUX";
                }
			}
			
			SshSession session = mySshClient.openSessionChannel();
			String cmdLine;
	        redirectIO(session);
			// Execute the command
        	if (myNodeOS.equals("HPUX") || (myNodeOS.equals("LINUX")))
        	{
        		cmdLine = uxCommandString();
        	}
        	else if (myNodeOS.equals("WINNT"))
        	{
        		cmdLine = winCommandString();
        	}
        	else
        	{
        		String[] context = {myNodeOS};
        		MxExecFailedException e = new MxExecFailedException(MxExecFailedException.EXEC_UNSUPPORTED_OS,context);
        		DEBUG.log("Error for OS (" + myNodeOS + ")");
        		throw e;
        	}
        	
			myExitCode = executeSshCommand(session, cmdLine);
			// close the session - shouldn't be necessary, but just in case...
            if ( !session.isClosed() )
			{
				DEBUG.log("Session was still open.  closing...");
				session.close();
			}
    	}
	    catch (MxExecFailedException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
    	catch (SshException e)
    	{
    		DEBUG.exit(METHOD_NAME);
    		throw new MxSshFailedException(myNodeHostname,e);
    	}
    	catch (ChannelOpenException e)
    	{
    		DEBUG.exit(METHOD_NAME);
    		throw new MxSshFailedException(myNodeHostname,e);
    	}
    	catch(Exception e)
    	{
    		DEBUG.log("Bad things, man. Baaaad things.");
    		throw new MxSshFailedException("Hit exception when run command. ExceptionName:"+e.getClass().getName()+","+e.getMessage());
    	}
    	DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Writes a shell script encoded as EUC-JP: a #! line for the task's shell (default /bin/sh),
     * exported LANG, DISPLAY and MX_* variables, any per-target variables, PATH extended with the
     * product bin directory, and finally the command line. Each variable line is one
     * buildUxEnvVarScriptLine result, for example MX_TOOL="t"; export MX_TOOL. Any exception stops
     * writing and is traced; the stream is closed either way.
     */
    public void writeUxScript(PrintStream script)
    {
        final String METHOD_NAME = "writeUxScript()";
        DEBUG.enter(METHOD_NAME);
		String shell = myTaskDefinition.getShell();
        if(null == shell)
        {
            shell = "/bin/sh";
        }
	    try
	    {
			String s = "#!"+shell+"\n";
	        byte[] b = s.getBytes("EUC_JP");	        
		    DEBUG.finest( s );
	        //Output the shell part
			script.write(b,0,b.length);
			
			// Output the runtime environment part							
			String targetLang = null;
	    	// LANG comes from the liaison's locale mapped for this OS; a null mapping yields
	    	// LANG=;export LANG.
	    	targetLang = MxTargetLocale.getMxLANG( myTargetLiaison.getLocale(), myNodeOS, myNodeOSNameStr );			
			//target Lang variable
	    	String line = buildUxEnvVarScriptLine("LANG", targetLang);
			line = line + "\n";
			DEBUG.finest( line );
			b = line.getBytes("EUC_JP");			
			script.write(b,0,b.length);
		
			// DISPLAY variable
			line = buildUxEnvVarScriptLine("DISPLAY",myTaskDefinition.getXDisplayVar());
			line = line + "\n";
			DEBUG.finest( line );
			b = line.getBytes("EUC_JP");			
			script.write(b,0,b.length);
			       		
    	    line = buildUxEnvVarScriptLine("MX_CMS", myParent.getCmsHostname());
			line = line + "\n";
			DEBUG.finest( line );
			b = line.getBytes("EUC_JP");
			script.write(b,0,b.length);
			
			// MX_REPOSITORY gets the same CMS host name as MX_CMS.
			line =  buildUxEnvVarScriptLine("MX_REPOSITORY", myParent.getCmsHostname());
			line = line + "\n";
			DEBUG.finest( line );
			b = line.getBytes("EUC_JP");
			script.write(b,0,b.length);
			
			line = buildUxEnvVarScriptLine("MX_TARGETS", myTaskDefinition.getTargets());
			line = line + "\n";
			DEBUG.finest( line );
			b = line.getBytes("EUC_JP");
			script.write(b,0,b.length);
			
			line = buildUxEnvVarScriptLine("MX_TASKID", myTaskDefinition.getTaskID());
			line = line + "\n";
			DEBUG.finest( line );
			b = line.getBytes("EUC_JP");
			script.write(b,0,b.length);
			
			line = buildUxEnvVarScriptLine("MX_TOOL", myTaskDefinition.getToolName());
			line = line + "\n";
			DEBUG.finest( line );
			b = line.getBytes("EUC_JP");
			script.write(b,0,b.length);
			
			line = buildUxEnvVarScriptLine("MX_USER", myTaskDefinition.getUserName());
			line = line + "\n";
			DEBUG.finest( line );
			b = line.getBytes("EUC_JP");
			script.write(b,0,b.length);
			
			// Per-target variables follow the fixed ones, so a map entry such as DISPLAY is
			// assigned again and its later value wins when the script runs.
			if ( null != myEnvVarMap )
		    {
		        Iterator iter = myEnvVarMap.keySet().iterator();
			    while ( iter.hasNext() )
			    {			
			        String name = iter.next().toString();
			        String value = (String) myEnvVarMap.get(name);
			        line = buildUxEnvVarScriptLine(name,value);
			        	
					line = line + "\n";
					DEBUG.finest( line );
					b = line.getBytes("EUC_JP");
					script.write(b,0,b.length);
			    }
		    }
			DEBUG.finest( "build path variable" );
			// The expanded base directory plus /bin is appended; inside the double quotes the
			// shell expands $PATH when the script runs, giving PATH="$PATH:<base>/bin"; export
			// PATH.
			String newpath = MxPathProperty.getExpandedPath(MxPathProperty.DEFAULT_MX_BASE_OPT_DIR).toString() + "/bin";
			line = buildUxEnvVarScriptLine("PATH", "$PATH:"+newpath);
			line = line + "\n";
			DEBUG.finest( line );
			b = line.getBytes("EUC_JP");
			script.write(b,0,b.length);
			
			// Finally, output the task itself
			line = myTaskDefinition.getCmdLine(myNodeHostname) + "\n";
			// The command line is the last line, so it runs with every variable above already
			// exported.
			DEBUG.finest(line);
			b = line.getBytes("EUC_JP");
			script.write(b,0,b.length);
	    }
	    catch ( Exception e ){
	    	DEBUG.exception(e);
	    }
		
		// Closing here flushes the file before runCommandByScript copies it.
		script.close();
		
		
		DEBUG.exit(METHOD_NAME);
	
	}

    public void writeWinScript(PrintStream script)
    {
        final String METHOD_NAME = "writeWinScript()";
        DEBUG.enter(METHOD_NAME);
	    try
	    {
	    	// Output the runtime environment part
        	String line = buildWinEnvVarScriptLine("DISPLAY",myTaskDefinition.getXDisplayVar()) + "\r\n";
			byte[] b = line.getBytes("MS932");
			script.write(b,0,b.length);
			
    	    line = buildWinEnvVarScriptLine("MX_CMS", myParent.getCmsHostname()) + "\r\n";
			b = line.getBytes("MS932");
			script.write(b,0,b.length);
			
			line = buildWinEnvVarScriptLine("MX_REPOSITORY", myParent.getCmsHostname()) + "\r\n";
	        b = line.getBytes("MS932");
			script.write(b,0,b.length);			

			line = buildWinEnvVarScriptLine("MX_TARGETS", myTaskDefinition.getTargets()) + "\r\n";
	        b = line.getBytes("MS932");
			script.write(b,0,b.length);
			
			line = buildWinEnvVarScriptLine("MX_TASKID", myTaskDefinition.getTaskID()) + "\r\n";
	        b = line.getBytes("MS932");
			script.write(b,0,b.length);
			
			line = buildWinEnvVarScriptLine("MX_TOOL", myTaskDefinition.getToolName()) + "\r\n";
	        b = line.getBytes("MS932");
			script.write(b,0,b.length);

			line = buildWinEnvVarScriptLine("MX_USER", myTaskDefinition.getUserName()) + "\r\n";
	        b = line.getBytes("MS932");
			script.write(b,0,b.length);

			if ( null != myEnvVarMap )
		    {
		        Iterator iter = myEnvVarMap.keySet().iterator();
			    while ( iter.hasNext() )
			    {			
			        String name = iter.next().toString();
			        String value = (String) myEnvVarMap.get(name);
			        line = buildWinEnvVarScriptLine(name,value);
					line = line + "\r\n";
					b = line.getBytes("MS932");
					script.write(b,0,b.length);
			    }
		    }
			
			String codePage = null;
	    	codePage = MxTargetLocale.getMxTargetCodePage( myTargetLiaison.getLocale(), myNodeOS, myNodeOSNameStr );
	    	// The chcp output goes to %temp%\codepage.txt, keeping it out of the stdout that
	    	// redirectIO captures into the out file.
	    	line = "@chcp "+codePage+">%temp%\\codepage.txt"+"\r\n";
			b = line.getBytes("MS932");
			script.write(b,0,b.length);
				    
			// Finally, output the task itself with DOS line endings
			line = "@cmd /c \"" + myTaskDefinition.getCmdLine(myNodeHostname) + "\"" + "\r\n";		
			b = line.getBytes("MS932");
			script.write(b,0,b.length);
	    }
	    catch ( Exception e ){
	    }
		
		script.close();
		
		
		DEBUG.exit(METHOD_NAME);
	}
	
	/**
	 * Builds a single %COMSPEC% /c "..." line that chains set commands with &, switches the code
	 * page and runs the task, for passing straight to executeCommand instead of a script. Among
	 * the set commands only MX_TARGETS is quoted, and no per-target variables are included.
	 */
	public String winCommandString()
    {
        final String METHOD_NAME = "winCommandString()";
        DEBUG.enter(METHOD_NAME);
		String commandString;
	    commandString = "%COMSPEC% /c \"";
	    
		String codePage = null;
	    codePage = MxTargetLocale.getMxTargetCodePage( myTargetLiaison.getLocale(), myNodeOS, myNodeOSNameStr );
		
	    commandString += "set DISPLAY=" + myTaskDefinition.getXDisplayVar();
	    commandString += " & set MX_CMS=" + myParent.getCmsHostname();
	    commandString += " & set MX_REPOSITORY=" + myParent.getCmsHostname();
	    commandString += " & set MX_TARGETS=\"" + myTaskDefinition.getTargets()+"\"";
	    commandString += " & set MX_TASKID=" + myTaskDefinition.getTaskID();
	    commandString += " & set MX_TOOL=" + myTaskDefinition.getToolName();
	    commandString += " & set MX_USER=" + myTaskDefinition.getUserName();   
		commandString += " & chcp " + codePage;
	    commandString += " & " + myTaskDefinition.getCmdLine(myNodeHostname) + "\"";
		DEBUG.exit(METHOD_NAME);
	    return commandString;
	}
	
	/**
	 * Builds one command string: the task's shell (default "/bin/sh " with a trailing space), then
	 * export statements joined by semicolons, LANG only when the locale mapping is non-null, and
	 * the command line last.
	 */
	public String uxCommandString()
    {
        final String METHOD_NAME = "uxCommandString()";
        DEBUG.enter(METHOD_NAME);
		String commandString;
		String shell = myTaskDefinition.getShell();
        if(null == shell)
        {
            shell = "/bin/sh ";
        }
        commandString = shell;
		String targetLang = null;
		targetLang = MxTargetLocale.getMxLANG( myTargetLiaison.getLocale(), myNodeOS, myNodeOSNameStr );
	    commandString += "export DISPLAY=\"" + myTaskDefinition.getXDisplayVar() + "\"";
	    commandString += ";export MX_CMS=\"" + myParent.getCmsHostname()+"\"";
	    commandString += ";export MX_REPOSITORY=\"" + myParent.getCmsHostname()+"\"";
	    commandString += ";export MX_TARGETS=\"" + myTaskDefinition.getTargets()+"\"";
	    commandString += ";export MX_TASKID=\"" + myTaskDefinition.getTaskID()+"\"";
	    commandString += ";export MX_TOOL=\"" + myTaskDefinition.getToolName()+"\"";
	    commandString += ";export MX_USER=\"" + myTaskDefinition.getUserName()+"\"";
		if ( null != targetLang )
		    commandString += ";export LANG=\"" + targetLang + "\"";
	    commandString += ";" + myTaskDefinition.getCmdLine(myNodeHostname);
	    	
		DEBUG.exit(METHOD_NAME);
	    return commandString;
	}
	
    /**
     * Opens out and err files under myOutputDir in append mode as UTF-8, decoding the remote
     * streams with the target's encoding. If the directory cannot be created, the method throws
     * MxSshFailedException without creating connectors.
     */
    private void redirectIO(SshSession session) throws MxSshFailedException
    {
        final String METHOD_NAME = "redirectIO()";
        DEBUG.enter(METHOD_NAME);
		try
		{
			String encoding = MxTargetLocale.getMxTargetCharacterMapEncoding( myTargetLiaison.getLocale(), myNodeOS, myNodeOSNameStr );
            // Make sure that the output directory exists
            if ( !myOutputDir.exists() )
            {
                DEBUG.log("Creating output directory " + myOutputDir.getAbsolutePath());
                // mkdir creates only the last path level; the isDirectory check also accepts a
                // directory that exists even though this mkdir call failed.
                if ( !myOutputDir.mkdir() && !myOutputDir.isDirectory() )
                {
                    DEBUG.log("Error creating directory " + myOutputDir.getAbsolutePath());
                    throw new MxSshFailedException("Error creating directory " + myOutputDir.getAbsolutePath());
                }
            }
			DEBUG.log("Redirecting stdio...");
			// redirect session stdout/stderr to java PrintStreams
			BufferedReader in = new BufferedReader(new InputStreamReader(session.getInputStream(), encoding));
            // File names are the liaison prefix plus "out" or "err", so prefix t1_ gives t1_out
            // and t1_err; append mode lets each app-launch target add to the same files.
            File stdOut = new File(myOutputDir, myOutputFilePrefix + "out");
            PrintStream out = new PrintStream(new FileOutputStream(stdOut, true), true,"UTF-8");
			// Kept in a field so executeSshCommand can wait on it and killTask can close it; each
			// call replaces the previous connector.
			myStdOutConnector = new MxReaderWriterConnector(in, out);
			DEBUG.log("done.");
			BufferedReader err = new BufferedReader(new InputStreamReader(session.getStderrInputStream(), encoding));
            File stdErr = new File(myOutputDir, myOutputFilePrefix + "err");
            PrintStream errOut = new PrintStream(new FileOutputStream(stdErr, true), true,"UTF-8");
			myStdErrConnector = new MxReaderWriterConnector(err, errOut);
			DEBUG.log("done.");
		}
		catch(SshIOException e)
		{
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSshFailedException("SshIOException:"+e.getMessage());
		}
		catch(UnsupportedEncodingException e)
		{
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSshFailedException("UnsupportedEncodingException:"+e.getMessage());
		}
		catch(MxSshFailedException e)
		{
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		catch(Exception e)
		{
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSshFailedException("Ssh redirect io hit Exception:"+e.getClass().getName()+","+e.getMessage());
		}
		DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Runs cmd on the session, then blocks until the stdout connector's state value is 3 and reads
     * the exit code. Library errors and interruption become MxExecFailedException, and
     * MxKilledBySignalException is thrown whenever the kill flag is seen.
     */
    private int executeSshCommand(SshSession session, String cmd) throws MxExecFailedException, MxKilledBySignalException
    {
        final String METHOD_NAME = "executeSshCommand()";
        DEBUG.enter(METHOD_NAME);
        int exitCode = -1;
        // Published before the command starts so killTask can signal this session.
        myCommandSession = session;
        try
        {
            DEBUG.log("About to execute command.");
	        boolean success = session.executeCommand(cmd);
	        // A kill seen right after executeCommand closes the session at once and skips the exit
	        // code.
	        if ( myKillRequested )
	        {
	            DEBUG.log("Command was killed.");
	            session.close();
	            throw new MxKilledBySignalException(MxKilledBySignalException.KILLED_BY_REQUEST_ERROR);
	        }
	        // A false result from executeCommand is reported as SSH_FAILED_ACCEPT_COMMAND.
	        if ( !success )
	        {
	            // Command execution failed
	            DEBUG.log("ERROR:  Command execution failed.");
	            MxExecFailedException ex = new MxExecFailedException(MxExecFailedException.SSH_FAILED_ACCEPT_COMMAND);
	            throw ex;
	        }
	
	        // wait until stdout has been fully read before asking for the exit code
	        while ( !myKillRequested )
	        {
	            // Each wait lasts at most 30 seconds, so the loop rechecks the kill flag at least
	            // that often while the command runs.
	            myStdOutConnector.getState().waitForState(3, 30000L);
	            if (myStdOutConnector.getState().getValue() == 3)
	            {
	                // Example: a remote exit code 2 is returned as 2; only when the session still
	                // reports Integer.MIN_VALUE does the method wait up to 30 more seconds on the
	                // stderr connector and ask once more.
	                exitCode = session.exitCode();
	                // The exit value may have to reveal itself
	                if ( exitCode == Integer.MIN_VALUE )
	                {
	                    myStdErrConnector.getState().waitForState(3, 30000L);
	                    exitCode = session.exitCode();
	                }
                    // no exit code reported; treat as success
                    if(exitCode == Integer.MIN_VALUE){
                    	exitCode = 0;
                    }
			        DEBUG.finer("Command executed with return code=" + exitCode);
			        break;
	            }
				
	        }
	        // Leaving the loop through the flag rather than through break means the kill came
	        // while waiting.
	        if ( myKillRequested )
	            throw new MxKilledBySignalException(MxKilledBySignalException.KILLED_BY_REQUEST_ERROR);
		}
        catch (SshException e)
        {
            // Library errors become SSH_ERROR with the library message as context.
            DEBUG.exception(e);
            MxExecFailedException ex = new MxExecFailedException(MxExecFailedException.SSH_ERROR, new String[]{e.getMessage()});
            throw ex;
        }
		catch(InterruptedException e)
		{
			DEBUG.exception(e);
            // An interrupted wait is reported as COMMAND_EXECUTION_INTERRUPTED.
            MxExecFailedException ex = new MxExecFailedException(MxExecFailedException.COMMAND_EXECUTION_INTERRUPTED);
            throw ex;
	 	}

        DEBUG.exit(METHOD_NAME);
        return exitCode;
    }
    
    /**
     * A value containing a newline has each newline replaced by | and is wrapped in double quotes,
     * so a<newline>b becomes "a|b" with the quotes; other values, and null, are returned
     * unchanged.
     */
    private String substChars(String value)
    {
        if ( null != value && value.indexOf('\n') != -1 )
            value = "\"" + value.replace('\n', '|') + "\"";
        return value;
    }
    
    public String buildWinEnvVarScriptLine(String name, String value)
    {
        StringBuffer buffer = new StringBuffer("@set ");
        buffer.append(name);
        buffer.append("="); 
		buffer.append(substChars(value));
		return buffer.toString();
    }
    
    /**
     * Builds a shell assignment followed by an export, using a value already wrapped in double
     * quotes as is. Examples: ("A","v") gives A="v"; export A, a value "v" with its quotes gives
     * A="v";export A, and null or empty gives A=;export A. Newlines are not substituted here.
     */
    public String buildUxEnvVarScriptLine(String name, String value)
    {
        StringBuffer buffer = new StringBuffer(name);
		if (value != null && value.length() > 0) {
			
			if ( value.charAt(0) == '"' &&
				 value.charAt(value.length() - 1) == '"') {
				buffer.append("=");	 	
				
			} else {
				buffer.append("=\""); 
			}

			buffer.append(value); 

			if ( value.charAt(0) == '"' &&
				 value.charAt(value.length() - 1) == '"') {
									
				buffer.append(";"); 
			} else {
				buffer.append("\"; "); 
			}

		} else {
			buffer.append("=;");
		}

		buffer.append("export ");                     
		buffer.append(name);     
 
		return buffer.toString();
    }
    
	/**
	 * Runs "set" on the node and returns the value of the first line whose lower-cased text starts
	 * with temp or tmp, so TEMP=C:\x gives C:\x. Returns null when the command is not accepted or
	 * no line matches; session open errors become MxSshFailedException with the host.
	 */
	private String DiscoverTmpDir(String NodeHostname, SshClient ssh) throws MxSshFailedException
	{
		String retVal = null;
		boolean success = false;
		SshSession session = null;

		DEBUG.enter("DiscoverTmpDir");
		try 
		{
			
			session = ssh.openSessionChannel();
			success = session.executeCommand("set");
		} 
		catch (ChannelOpenException e) 
		{
			MxSshFailedException ex = new MxSshFailedException(NodeHostname,e);
			throw ex;
		} 
		catch (SshException e) 
		{
			MxSshFailedException ex = new MxSshFailedException(NodeHostname,e);
			throw ex;
		}
        if (success)
		{
        	BufferedReader rd;
			try 
			{
				// The output is decoded with the platform default charset, not the target locale
				// encoding.
				rd = new BufferedReader(new InputStreamReader(session.getInputStream()));
	        	
	        	String tmpStr = null;
	        	while((tmpStr = rd.readLine()) != null)
	        	{
	        		// Lines such as TMPDIR=... also match; a matching line without '=' is returned
	        		// whole, because indexOf gives -1 and the substring starts at 0.
	        		if(tmpStr.toLowerCase().matches("temp.*") || tmpStr.toLowerCase().matches("tmp.*"))
	        		{
	        			//get the dir name
	        			retVal = tmpStr.substring(tmpStr.indexOf("=")+1, tmpStr.length());
	        			break;
	        		}
	        	}
			} 
			catch (IOException e) 
			{
				// A read error is only traced; whatever was found so far, null if nothing, is
				// returned.
				DEBUG.exception(e);
			}
        	
				
            if ( retVal != null )
                DEBUG.finest("got String:"+retVal);
        }
        else
        {
            // Command execution failed
            DEBUG.log("ERROR:  Command execution failed.");
        }
        // The session is closed whether or not the command was accepted.
        if ( !session.isClosed() )
		{
			session.close();
		}
        DEBUG.exit("DiscoverTmpDir return with:"+retVal);
        return retVal;			
	}

	/**
	 * Loads a class by name for the DEBUG initializer, turning ClassNotFoundException into
	 * NoClassDefFoundError so the failure surfaces from static initialization.
	 */
	static Class loadClassByName(String className){
	  			try{
	  				return Class.forName(className);
	  			}
	  			catch(ClassNotFoundException e){
	  				throw new java.lang.NoClassDefFoundError(e.getMessage());
        	   }
	  		}

}
