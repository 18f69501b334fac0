package com.hp.mx.visualtoolbuilder;

import java.util.Vector;

/**
 * The tool description that a tool builder panel gathers from the user, from which
 * SIMDataInterface.createToolObject makes the tool.
 */
public interface ToolPanel
{
	/**
	 * @return one of the tool types of SIMDataInterface.getToolTypes()
	 */
	public String getToolType();

	public String getToolName();

	/**
	 * @return the tool group, or "" for none
	 */
	public String getToolCategory();

	public String getDescription();

	public String getComment();

	public int getMaxTargets();

	/**
	 * @return true if the user named the account the tool runs as
	 */
	public boolean isExecuteUserSpecified();

	/**
	 * The account the tool runs as; it is the user's choice only when isExecuteUserSpecified is
	 * true.
	 */
	public String getExecuteAsUser();

	/**
	 * @return the command line of a command tool, or the main URL of a web launch tool
	 */
	public String getCommandLine();

	/**
	 * @return one of SIMDataInterface.getCommandToolTypes()
	 */
	public String getCommandToolType();

	/**
	 * @return true if the command output is saved to the log
	 */
	public boolean getLogOutput();

	/**
	 * @return the parameters, each a Vector of the Integer index, the String prompt and the
	 *         Boolean required flag
	 */
	public Vector getToolParameters();

	/**
	 * @return the file copy pairs, each a Vector of the source path and the destination path
	 */
	public Vector getFileCopyPairs();

	/**
	 * @return the node filters, each a Vector of the attribute name, the operator label and the
	 *         value
	 */
	public Vector getNodeFilterTriplets();
}
