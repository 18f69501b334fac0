package com.hp.mx.core.logmanager;

/**
 * A log entry for one job run. It adds the job's details to the base entry, and the failure cause
 * is kept in the base message field.
 */
public class MxJobLog extends MxLog {

	private String myRunningToolName;
	private String[] myTargets;
	private String myExpandedCommandLine;
	private int myJobExitCode;
	private String[] myStdOut;
	private String[] myStdErr;
	private String myRunAsUser;
	private String myXDisplayValue;
	private String myFilename;
	

	/**
	 *  Constructor.   This interface provides a more general way to specify an MxJobLog.
	 *
	 *	Log Result code is set to MX_IN_PROGRESS
	 *	log action is set to MX_START
	 *	log category is set to MX_JOB
	 *	log type is set to MX_JOB
	 *
	 * @param	user - target user for the operation being logged
	 * @param typeName - target type name for the operation being logged
	 * @param runningToolName - name of the tool being run			 
	 */
	public MxJobLog(String user, String typeName, String runningToolName) {
		super(user, typeName);

		setLogResult(MxLogResult_t.MX_IN_PROGRESS);
		setLogAction(MxLogAction_t.MX_START);
		setLogCategory(MxLogCategory_t.MX_JOB);
		setLogType(MxLogType_t.MX_JOB);
		
		myRunningToolName = runningToolName;
		myTargets = null;
		myExpandedCommandLine = null;
		myStdOut = null;
		myStdErr = null;
		// -1 stands for "no exit code yet" and hides the exit-code line in getLocalizedMessage.
		myJobExitCode = -1;
		myXDisplayValue = null;
		myFilename = null;
		myRunAsUser = null;

	}


	/**
	 *	Constructor - does not require a transaction; just user name ( String) and typeName (jobID:nodename).
	 *
	 *	Log Result code is set to MX_IN_PROGRESS
	 *	log Action is set to MX_START
	 *  log level is set to MX_DETAIL
	 *	log category is set to MX_JOB
	 *	log type is set to MX_JOB
	 *
	 *	@param user - the String name of the user
	 *	@param jobID - the String of the submitted job to add to type name,
	 *  @param nodename - the String of the node that the job is being submitted to.
	 *	@param runningToolName - name of the tool being run
	 */
	public  MxJobLog(String user, String jobID, String nodename, String runningToolName) {
		// The type name is jobID and node joined by a colon; for example, job "42" on node "n1"
		// gives "42:n1".
		super(user, jobID + ":" + nodename);

		setLogResult(MxLogResult_t.MX_IN_PROGRESS);
		setLogAction(MxLogAction_t.MX_START);
		setLogLevel(MxLogLevel_t.MX_DETAIL);
		setLogCategory(MxLogCategory_t.MX_JOB);
		setLogType(MxLogType_t.MX_JOB);
		
		myRunningToolName = runningToolName;
		myTargets = null;
		myExpandedCommandLine = null;
		myStdOut = null;
		myStdErr = null;
		myJobExitCode = -1;
		myXDisplayValue = null;
		myFilename = null;
		myRunAsUser = null;
	}

	/**
	*	Method to set the name of the tool being run.
 	*
	*	@param runningToolName - name of the tool being run	
	 */
	public void setRunningToolName(String runningToolName) {
		myRunningToolName = runningToolName;
	}

	
	public String getRunningToolName() {
		return myRunningToolName;
	}

	/**
	 *	This method is intended to set a String array of targets used
	 *	by a clustered job.  Note that a single-node job will not need to set this
	 *	object.
	 */
	public void setTargets(String[] targets) {
		myTargets = targets;
	}

	public String[] getTargets() {
		return myTargets;
	}

	/**
	 *	Method to set expanded command line of the job.
	 */
	public void setExpandedCommandLine(String expandedCommandLine) {
		myExpandedCommandLine = expandedCommandLine;
	}


	public String getExpandedCommandLine() {
		return myExpandedCommandLine;
	}
	
	/**
	 *	Method to set job exit code.
	 */
	public void setJobExitCode(int jobExitCode) {
		myJobExitCode = jobExitCode;
	}

	public int getJobExitCode() {
		return myJobExitCode;
	}

	/**
	 *	Method to set stdout messages.
	 */

	public void setStdOut(String[] stdOut) {
		myStdOut = stdOut;
	}

	public String[] getStdOut() {
		return myStdOut;
	}

	/**
	 *	Method to set stderr messages.
	 */
	public void setStdErr(String[] stdErr) {
		myStdErr = stdErr;
	}

	public String[] getStdErr() {
		return myStdErr;
	}

	/**
	 *	Method to set cause of failure.
	 */
	public void setFailureCause(String failureCause) {
		// The failure cause is stored as the base message, so setMessage and setFailureCause
		// overwrite each other.
		setMessage(failureCause);
	}

	public String getFailureCause() {
		return getMessage();
	}

	/**
	 *	Method to set $DISPLAY environment variable value
	 */
	public void setXDisplayValue(String value) {
		myXDisplayValue = value;
	}

	public String getXDisplayValue() {
		return myXDisplayValue;
	}

	/**
	 *	Method to set original filename of file copied to user directory
	 */
	public void setFilename(String filename) {
		myFilename = filename;
	}

	public String getFilename() {
		return myFilename;
	}

	/**
	 *	Method to set run as user information.
	 */
	public void setRunAsUser(String runAsUser) {
		myRunAsUser = runAsUser;
	}

	public String getRunAsUser() {
		return myRunAsUser;
	}

	
	/**
	 *  override - cleanup MxJobLog object pointers
	 */

	public void clear() {
		super.clear();

		myRunningToolName = null;
		myTargets = null;
		myExpandedCommandLine = null;
		// -1 matches the constructors and is what getLocalizedMessage treats as "no exit code".
		myJobExitCode = -1;
		myStdOut = null;
		myStdErr = null;
		myXDisplayValue = null;
		myFilename = null;
		myRunAsUser = null;
		// clear() in MxLog already sets "NONE"; repeating it here keeps the failure cause at the
		// sentinel.
		setMessage("NONE");
	}
	
	/**
	 *	override - clone a MxJobLog object
	 */
	public Object clone() {
		
		MxJobLog newlog = null;
		
		
		// The superclass clone already copies every field, so these setters repeat the copy. The
		// arrays are shared, not duplicated, so changing one through either log changes both.
		newlog = (MxJobLog) super.clone();

		newlog.setRunningToolName(myRunningToolName);
		newlog.setTargets(myTargets);
		newlog.setExpandedCommandLine(myExpandedCommandLine);
		newlog.setStdOut(myStdOut);
		newlog.setStdErr(myStdErr);
		newlog.setJobExitCode(myJobExitCode);
		newlog.setXDisplayValue(myXDisplayValue);
		newlog.setFilename(myFilename);
		newlog.setRunAsUser(myRunAsUser);

		return newlog;
	}
	
	/**
	 *
	 * Get localized message describing the job details
	 *
	 * @return String - the localized job details and failure cause
	 */


	public String getLocalizedMessage() {
		// Both asserts only run when assertions are enabled; with them off, a null tool name is
		// appended as the text "null".
		assert myRunningToolName != null;
		assert myRunningToolName.length() > 0;

		MxLogBundle_t entryBundle = new MxLogBundle_t();
		MxLogMsgBundle_t bundle =  new MxLogMsgBundle_t();
		
		String TOOL_NAME = entryBundle.toLocaleMessage("Running.Tool");
		String CMD_LINE = entryBundle.toLocaleMessage("Expanded.Command.Line");
		String TARGETS = entryBundle.toLocaleMessage("Targets");
		String EXIT_CODE	= entryBundle.toLocaleMessage("Exit.Code");
		String STDOUT = entryBundle.toLocaleMessage("Stdout");
		String STDERR = entryBundle.toLocaleMessage("Stderr");
		String RUN_USER = entryBundle.toLocaleMessage("Run.As.User.UID");
		String XDISPLAY = entryBundle.toLocaleMessage("DISPLAY.value");
		String FILENAME = entryBundle.toLocaleMessage("File.copied");
		String EMPTY = entryBundle.toLocaleMessage("empty");
		String FIELD_DELIMITER   = entryBundle.toLocaleMessage("FIELD_DELIMITER");

		final String INDENTION = "    ";

		
		String tool = getRunningToolName(); 
		String[] targets = getTargets();
		String line =  getExpandedCommandLine();
		int code = getJobExitCode();
		String[] stdout = getStdOut();
		String[] stderr  = getStdErr();
		String display = getXDisplayValue();
		String filename = getFilename();
		String runAsUser = getRunAsUser(); 
		
		StringBuffer message = new StringBuffer();
		
		message.append( INDENTION + TOOL_NAME + FIELD_DELIMITER + tool + MxLog.NEWLINE);

		if ( null != line && line.length() > 0) {
			message.append( INDENTION + CMD_LINE + FIELD_DELIMITER + line + MxLog.NEWLINE);
		}
		
		// Targets get no empty-array marker: a zero-length array prints only the heading, while
		// empty stdout and stderr print the localized "empty" line.
		if ( null !=  targets ) {
      int len = targets.length;
      message.append( INDENTION + TARGETS + FIELD_DELIMITER + MxLog.NEWLINE);
      for ( int i = 0; i < len; i++ ) {
        message.append( INDENTION + INDENTION + targets[i] + MxLog.NEWLINE);
      }
    }
		
		// An exit code of -1 means none was recorded, so a job that really exits with -1 will
		// print no exit-code line.
		if ( code != -1 ) {
			 message.append( INDENTION + EXIT_CODE + FIELD_DELIMITER + code + MxLog.NEWLINE);
		}  
	  
		if ( null != stdout ) {
			int len = stdout.length;
			
			message.append( INDENTION + STDOUT + FIELD_DELIMITER + MxLog.NEWLINE);
			if ( 0 != len ) {
				for ( int i = 0; i < len; i++ ) {
					message.append( INDENTION + INDENTION + stdout[i] + MxLog.NEWLINE);
				}
			} else {
				message.append( INDENTION + INDENTION + EMPTY + MxLog.NEWLINE);
			} 
		}
	  

		if ( null != stderr ) {
			int len = stderr.length;
			
			message.append( INDENTION + STDERR + FIELD_DELIMITER + MxLog.NEWLINE);
			if ( 0 != len ) {
				for ( int i = 0; i < len; i++ ) {
					message.append( INDENTION + INDENTION + stderr[i] + MxLog.NEWLINE);
					
				}
			} else {
				message.append( INDENTION + INDENTION + EMPTY + MxLog.NEWLINE);
			}
		}

		if ( null != display && display.length() > 0) {
			message.append( INDENTION + XDISPLAY + FIELD_DELIMITER + display + MxLog.NEWLINE);
		}

		// An empty run-as user still prints its line, unlike the command line, display and
		// filename, which are skipped when empty.
		if ( null != runAsUser  ) {
			message.append( INDENTION + RUN_USER + FIELD_DELIMITER + runAsUser + MxLog.NEWLINE);
		}

		if ( null != filename &&  filename.length() > 0 ) {
			message.append( INDENTION + FILENAME + FIELD_DELIMITER +  filename + MxLog.NEWLINE);
		}

		// The failure cause is stored as the message
		String failureCause = getFailureCause();
		// "NONE" is the sentinel both constructors and clear() store for "no message", so it is
		// skipped here; otherwise the key is looked up in the message bundle and merged with the
		// context.
		if ( null != failureCause && failureCause.length() > 0 && !failureCause.equals("NONE")) {
			failureCause = bundle.toLocaleMessage(getFailureCause());
			if (failureCause.length() > 0) {
				// The context may be null when this object was built through a constructor that
				// never sets it; MessageFormat then formats with no arguments.
				String cause = toContextMessage(failureCause,getContext());
				message.append(cause);
				message.append(MxLog.NEWLINE);
			}
		}
		
		return (message.toString());
	}
}
