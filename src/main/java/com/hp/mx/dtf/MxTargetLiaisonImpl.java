package com.hp.mx.dtf;

import com.hp.mx.core.logmanager.MxJobLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogLevel_t;
import com.hp.mx.core.logmanager.MxLogResult_t;
import com.hp.mx.core.logmanager.MxLogSessionClient;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.toolmanager.MxCommandTool;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.dtf.sshClient.MxKilledBySignalException;
import com.hp.mx.exceptions.MxFileIOException;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.util.Locale;

/**
 * @exclude
 * A liaison for the running tool that communicates with data agents and calls them
 * when actions take place.
 */
public class MxTargetLiaisonImpl implements MxTargetLiaisonIfc {

  static Class mxTargetLiaisonImplClass;

  /* tracer stuff */
  private static MxTracer DEBUG = new MxTracer(mxTargetLiaisonImplClass == null
      ? (mxTargetLiaisonImplClass = classForName("com.hp.mx.dtf.MxTargetLiaisonImpl"))
      : mxTargetLiaisonImplClass);


  /**
   * The state of the current target during task execution
   */
  private MxTargetStatus myStatus;

  /**
   * The MxRunningTool that the data agent communicates with for transferring data.
   */
  private MxRunningTool myParent;
    
  /**
   * Total number of files
   */
  private final int myNumFiles;
    
  /**
   * The reader for the file currently being transferred.
   */
  private MxFileBlockReader myCurrentReader;
    
  /**
   * The size of the current file
   */
  private long myCurrentFileSize;
    
  /**
   * The number of bytes copied of the current file.
   */
  private long myBytesCopied;
    
  /**
   * The current file number
   */
  private int myFileCount;
    
  /**
   * The hostname of the associated data agent
   */
  private String myHostname;

  /**
   * The operating system name of the associated data agent
   */
  private String myOSName;

  /**
   * The operating system name of the associated data agent
   */
  private String myOSNameStr;

  /**
   * The locale of the associated data agent
   */
  private Locale myLocale;

  /**
   * The output directory of the tool's execution on the associated data agent
   */
  private File myOutputDir;

  /**
   * A way of blocking the results from getting to the task if it's been cancelled!
   */
  private boolean myCancelRequested;

  /** Log entry for this target */
  private MxJobLog myLogObject;

  /** 
   * Log session client to record information about this job. 
   */
  private MxLogSessionClient myLogger;

  /**
   * True while this target holds a ticket. The value is handed back to the parent in taskComplete
   * and then cleared, so it is released once.
   */
  private boolean targetTicketState = false;


  /**
   * Constructor for an MxTargetLiaisonIfc object.
   */
  MxTargetLiaisonImpl(String taskID, String hostname, String osName, String osNameStr, MxObjectID nodeID,
                      int numFiles, String outputDir, MxRunningTool parent) {
    final String METHOD_NAME = "MxTargetLiaisonImpl";
    DEBUG.enter(METHOD_NAME);

    myParent = parent;
    myNumFiles = numFiles;
    myCurrentReader = null;
    myBytesCopied = 0;
    myFileCount = 0;
    myHostname = hostname;
    myOSName = osName;
    myOSNameStr = osNameStr;
    myStatus = new MxTargetStatus(taskID, hostname, nodeID);
    myCancelRequested = false;
    myLogObject = null;
    myLogger = null;

    myLocale = parent.getLocale();
    // The output directory is resolved against the expanded "OUTPUT" path; outputDir is relative
    // to it.
    myOutputDir = new File(MxPathProperty.getExpandedPath("OUTPUT"), outputDir);

    DEBUG.exit(METHOD_NAME);
  }
    
  MxTargetStatus getStatus() {
    return myStatus;
  }

  MxJobLog getLogObject() {
    return myLogObject;
  }
    
  void setLogAttributes(MxJobLog logObject, MxLogSessionClient logger) {
    // Checked only when assertions are enabled. fail, returnResults and logIt all use the log
    // object without a null check.
    assert (logObject != null);
    this.myLogObject = logObject;
    this.myLogger = logger;
  }

  /**
   * Used to start up a job.  Updates state of the target if appropriate.
   */
  void startJob() {
    final String METHOD_NAME = "startTask(MxTargetConnection)";
    DEBUG.enter(METHOD_NAME);

    // The check and the state change happen under one lock, so only a target still PENDING is
    // moved on, and only once. It goes to COPYING when there are files to send, and to RUNNING
    // otherwise.
    synchronized (myStatus) {
      if (myStatus.getState().equals(MxTargetState_t.PENDING)) {
        if (myNumFiles > 0) {
          this.reportState(MxTargetState_t.COPYING);
        } else {
          this.reportState(MxTargetState_t.RUNNING);
        }
        this.logIt();
      }
    }

    DEBUG.exit(METHOD_NAME);
  }
    
  /**
   * Reports a target failure.
   */
  public void fail(Exception e) {
    final String METHOD_NAME = "fail(Exception)";
    DEBUG.enter(METHOD_NAME);

    // Cancellation is recorded as CANCELLED with detail level, not as a failure. A restart error
    // gets message code 5 instead of the exception text.
    synchronized (myStatus) {
      if (e instanceof MxTaskCancelledException) {
        myStatus.setState(MxTargetState_t.CANCELLED);
        this.myLogObject.setLogResult(MxLogResult_t.MX_CANCELED);
        this.myLogObject.setLogLevel(MxLogLevel_t.MX_DETAIL);
      } else if (e instanceof MxTaskAgentRestartException) {
        myStatus.fail(e);
        this.myLogObject.setLogResult(MxLogResult_t.MX_FAILURE);
        this.myLogObject.setLogLevel(MxLogLevel_t.MX_ERROR);
        this.myLogObject.setMessageCode(5);

      } else {
        myStatus.fail(e);
        this.myLogObject.setLogResult(MxLogResult_t.MX_FAILURE);
        this.myLogObject.setLogLevel(MxLogLevel_t.MX_ERROR);
        this.myLogObject.setMessage(e.getLocalizedMessage());
      }
    }
    this.myLogObject.setLogAction(MxLogAction_t.MX_DONE);
    this.logIt();

    DEBUG.log("Final target state = " + myStatus.getState() + " for target " + myStatus.getHostname());
    // true marks the outcome as a failure. The ticket flag is passed before it is cleared, so the
    // parent is told exactly once.
    myParent.taskComplete(true, myStatus, this.getHasTargetTicket());
    this.setHasTargetTicket(false);
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Called when the data agent successfully completes the execution of 
   * the tool or command on a single target,
   * @param exitCode the exit code or result returned by tool's execution
   */
  public void returnResults(int exitCode) {
    final String METHOD_NAME = "returnResults";
    DEBUG.enter(METHOD_NAME);

    // These return values are discarded.
    myStatus.getJobID();
    myStatus.getNodeID();
    MxTargetOutput out;

    synchronized (myStatus) {
      out = myStatus.getOutput();
      // Go ahead and set the local version of the results.
      out.setExitCode(exitCode);

      // The exit code is stored on the output and on the status under one lock, so readers never
      // see one without the other.
      myStatus.complete(exitCode);
      myStatus.setFileCount(myFileCount);
      DEBUG.log("Final target state = " + myStatus.getState() + " for target " + myStatus.getHostname());
    }

    myLogObject.setLogResult(MxLogResult_t.MX_SUCCESS);
    myLogObject.setLogLevel(MxLogLevel_t.MX_DETAIL);
    myLogObject.setLogAction(MxLogAction_t.MX_DONE);
    myLogObject.setJobExitCode(exitCode);
    this.logIt();

    MxRunnableTask thisRunnableTask = myParent.getJob().getRunnableTask();
    MxTool tool = thisRunnableTask.getMxTool();
    // Checked only when assertions are enabled; a tool of another type fails the cast below with a
    // ClassCastException.
    assert (tool.getToolType().equals("MSA") ||
            tool.getToolType().equals("SSA") ||
            tool.getToolType().equals("APPLAUNCH")) ;
    MxCommandTool cmdTool = (MxCommandTool) tool;

    // Output is written as a second, verbose log entry after the success entry.
    if (cmdTool.getSaveOutputToLog()) {
      myLogObject.setLogLevel(MxLogLevel_t.MX_VERBOSE);
      myLogObject.setStdOut(out.getStdOut());
      myLogObject.setStdErr(out.getStdErr());
      this.logIt();
    }

    myParent.taskComplete(false, myStatus, this.getHasTargetTicket());
    this.setHasTargetTicket(false);
    DEBUG.exit(METHOD_NAME);
  }
    
  /**
   * Called when the data agent is unable to execute the tool or command on a single target.
   * @param exc the exception thrown during the attempt
   * @param exitCode the exit code or result returned by tool's execution
   */
  public void reportFailure(Exception exc, int exitCode) {
    final String METHOD_NAME = "reportFailure";
    DEBUG.enter(METHOD_NAME);

    // The exit code is written outside the lock, before the state is set.
    myStatus.setExitCode(exitCode);
    // behavior differs if the target was cancelled vs. failed.
    if (exc instanceof MxTaskCancelledException) {
      synchronized (myStatus) {
        myStatus.setState(MxTargetState_t.CANCELLED);
      }
      myLogObject.setLogResult(MxLogResult_t.MX_CANCELED);
      myLogObject.setLogLevel(MxLogLevel_t.MX_DETAIL);
    } else {
      if (exc instanceof MxKilledBySignalException) {
        synchronized (myStatus) {
          MxTargetOutput out = myStatus.getOutput();
          // A killed target has its output cleared and exit code set to 0, and is recorded as
          // KILLED rather than as failed.
          out.setStdOut(new String[] {});
          out.setStdErr(new String[] {});
          out.setExitCode(0);
          myStatus.setState(MxTargetState_t.KILLED);
          myLogObject.setLogResult(MxLogResult_t.MX_KILLED);
          myLogObject.setLogLevel(MxLogLevel_t.MX_DETAIL);
        }
      } else {
        synchronized (myStatus) {
          myStatus.fail(exc);
        }
        myLogObject.setLogResult(MxLogResult_t.MX_FAILURE);
        myLogObject.setLogLevel(MxLogLevel_t.MX_ERROR);
        myLogObject.setMessage(exc.getLocalizedMessage());
      }
    }

    DEBUG.log("Final target state = " + myStatus.getState() + " for target " + myStatus.getHostname());
    myLogObject.setLogAction(MxLogAction_t.MX_DONE);
    this.logIt();
    myParent.taskComplete(true, myStatus, this.getHasTargetTicket());
    this.setHasTargetTicket(false);
    DEBUG.exit(METHOD_NAME);
  }
    
  /**
   * Called when the data agent's state changes.
   * @param targetState the new state of the agent
   */
  public void reportState(MxTargetState_t targetState) {
    final String METHOD_NAME = "reportState(MxTargetState_t)";
    DEBUG.enter(METHOD_NAME);

    synchronized (myStatus) {
      myStatus.setState(targetState);
    }
    DEBUG.log("New target state = " + myStatus.getState()
              + " for target " + myStatus.getHostname());
    myParent.notifyTargetStatusChange(myStatus);
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * This method is called by the data agent to request the next file to transfer.
   * @param which the number of the requested file.
   * @return MxFileInfo describing the next file.
   */
  public MxFileInfo getNextFile(int which)
    throws MxTaskCancelledException, MxFileBlockException, MxFileIOException {
    final String METHOD_NAME = "getNextFile";
    DEBUG.enter(METHOD_NAME);
      
    MxFileInfo temp;

    DEBUG.log("File request for file " + which);
    // A mismatch is only logged; the file asked for is served, and the counter still goes up by
    // one.
    if (which != myFileCount) {
      DEBUG.log("Received incorrect file number from agent. should not happen");
    }
      
    // Once cancel is called, every later request throws MxTaskCancelledException and drops the
    // current reader.
    if (myCancelRequested) {
      myCurrentReader = null;
      throw new MxTaskCancelledException();
    } else {
      myCurrentReader = myParent.getFileBlockReader(which);
      
      // The counter and size are updated only after the reader is obtained, so a failing lookup
      // leaves them unchanged.
      temp = myCurrentReader.getFileInfo();
      // if successful update state
      myFileCount++;
      myCurrentFileSize = temp.getSize();
      myBytesCopied = 0;
      myLogObject.setLogResult(MxLogResult_t.MX_IN_PROGRESS);
      myLogObject.setLogLevel(MxLogLevel_t.MX_VERBOSE);
      myLogObject.setLogAction(MxLogAction_t.MX_FILES_COPIED);
      myLogObject.setFilename(temp.getFilePath());
      this.logIt();
      
      DEBUG.exit(METHOD_NAME);
      return temp;
    }
  }

  public void cancel() {
    // This only sets a flag; a transfer already running is stopped at the next getNextFile call.
    myCancelRequested = true;
  }

  public void setHasTargetTicket(boolean targetTicketState) {
    this.targetTicketState = targetTicketState;
  }

  public boolean getHasTargetTicket() {
    return this.targetTicketState;
  }

  public String getOSNameStr() {
	return myOSNameStr;
  }

  public String getOSName() {
    return myOSName;
  }

  public Locale getLocale() {
    return myLocale;
  }

  public String getHostName() {
    return myHostname;
  }

  public File getOutputDir() {
	return myOutputDir;
  }

  public String getFilenamePrefix() {
    return MxTargetOutput.getFilenamePrefix(myStatus.getJobID(),
					     myStatus.getNodeID());
  }

  // sends the log object to the log session
  public void logIt() {
    final String METHOD_NAME = "logIt()";
    DEBUG.enter(METHOD_NAME);
    assert (myLogObject != null);
    // No logger was given, so a local log session is looked up. If none is found the entry is
    // silently dropped, and the lookup is tried again on the next call.
    if (null == myLogger) {
      // must be local, try to get a handle to the local log session
      myLogger = MxDTF.getLogSession(true);
    }
    if (null != myLogger) {
      myLogger.addLogEntry(myLogObject);
    }
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Loads a class by name, rethrowing a missing class as an error.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
