package com.hp.mx.dtf;

import com.hp.mx.exceptions.MxFileIOException;

import java.io.File;
import java.util.Locale;

/**
 * @exclude
 * Data agents use this to communicate with MxRunningTool.  
 */

public interface MxTargetLiaisonIfc {
    
  /**
   * The returnResults method is called when the data agent successfully completes the execution of the tool 
   * or command on a single target.
   */
  public void returnResults(int exitCode);

  /**
   * The reportFailure method is called when the data agent is unable to execute the tool 
   * or command on a single target.
   * @param e the exception thrown during the attempt
   * @param exitCode the exit code or result returned by tool's execution
   */
  public void reportFailure(Exception e, int exitCode);

  /**
   * The reportState method is called when the data agent's state changes.
   * @param targetState the new state of the agent
   */
  public void reportState(MxTargetState_t targetState);

    /**
     * The getNextFile method is called by the data agent to request the next
     * file to be transferred.
     * @param request the number of the requested file.
     * @return MxFileInfo describing the next file.
     */
	public MxFileInfo getNextFile(int request) throws MxTaskCancelledException,
		  MxFileBlockException, MxFileIOException;
	// end getNextFile()
  
  /**
   * This getOSNameStr method returns the operating system name of the host
   * that the command or tool is executed.
   * @return the osName String
   */
	public String getOSNameStr();

  /**
   * This getOSName method returns the operating system name of the host
   * that the command or tool is executed.
   * @return the osName String
   */
	public String getOSName();

  /**
   * This getLocale method returns the Locale of the host that the command or
   * tool is executed on.
   * @return the Local object
   */
	public Locale getLocale();
    
  /**
   * The getHostName method returns the host name that is associated with
   * the respective data agent.
   * @return the hostname String
   */
	public String getHostName();

  /**
   * The getOutputDir method returns the File to the output directory of the tool
   * or command execution.
   * @return the outputDir File
   */
	public File getOutputDir();

  /**
   * The getFilenamePrefix method returns the String that represents the prefix
   * of the unique filename for the output log
   * @return the filenamePrefix String
   */
	public String getFilenamePrefix();

}
