/*
 * Deletes tools named with -t, listed in an XML file given with -f, or belonging to categories
 * given with -c. assignArgumentValue collects the options and validate checks how they combine.
 * execute then fetches a task client, fills myToolNames through createToolNameList and runs remove
 * over that list. Unless -x force was given, remove deletes a tool only when no task returned for
 * it blocks the delete; otherwise it prints the blocking tasks or a run-now warning. Each result
 * is printed, followed by a count of tools removed.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.TaskFilter;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.toolmanager.MxInvalidToolNameException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.core.tools.actiononevents.ActionOnEventsTaskParameters;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
* MxToolRemoveCLIExecutor removes a tool from the MXP.
* This class also enables deletion of tools selectively based on their category.
**/
public class MxToolRemoveCLIExecutor extends MxToolCLIExecutor
{
	public static final String TRACER_NAME = "MxToolRemoveCLIExecutor";
	/**
	 * Tracer used for the enter, exit, exception and log calls in every method of this class.
	 */
	private static final MxTracer DEBUG = new MxTracer(MxToolRemoveCLIExecutor.class);

	/**
	 * Set in execute before remove runs, and used only there to list the tasks of a tool, so it is
	 * null until execute has fetched it.
	 */
	protected TaskClient myTaskClient;
	/**
	 * Becomes true only through "-x force". When true, remove skips the task check and passes the
	 * flag on to deleteTool.
	 */
	private boolean myForceFlag;

	// ----------------------------------------------------------------------------
  	/**
	Builds the list of tool names and removes them
	**/
	public void execute () throws MxException
	{
		final String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);
		super.execute();

		try
		{
			// If fetching the task client fails, the exception is traced and rethrown, so no name
			// list is built and nothing is deleted.
			myTaskClient = getSessionClient().getTaskClient();
		} catch (MxException e)
		{
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}

		// The name list must be complete before remove iterates it; names from XML or categories
		// are added to any names already collected by -t.
		createToolNameList();
		remove ();

		DEBUG.exit(METHOD_NAME);
	}

	// ----------------------------------------------------------------------------
	/**
	Remove the names that are stored in the namelist
	**/
	private void remove () throws MxException
	{
		final String METHOD_NAME = "remove()";
		DEBUG.enter(METHOD_NAME);

		// Counts only tools actually deleted; tools kept because tasks block them are not counted.
		// It is printed with message 13 at the end, or early when a tool is undefined.
		int toolsRemoved = 0;
		// Declared outside the loop so the MxUndefinedToolException handler can still name the
		// tool that failed.
		MxToolName toolName = null;
		for (Iterator iter = myToolNames.iterator() ; iter.hasNext() ;)
		{
			try
			{
				toolName = (MxToolName)iter.next();
				// Stays empty for a null entry in the list, so such an entry prints an empty line
				// and deletes nothing.
				String message = "";
				if (toolName != null)
				{
					// Fetched first so the tool can go into the task filter; an unknown name
					// throws MxUndefinedToolException, which the handler below reports.
					MxTool tool = myToolClient.getTool(new MxObjectID(toolName));
					if (!myForceFlag) {
	
						// The filter holds both this tool and the Action on Events tool, so the
						// returned list can include event tasks that launch this tool.
						TaskFilter filt = new TaskFilter();
						MxTool aoneTool = null;
						MxToolName aoneToolName = null;
						try {
							aoneToolName = new MxToolName("Action on Events");
							aoneTool = myToolClient.getTool(new MxObjectID(aoneToolName));
						} catch(MxUndefinedToolException ex) {
							DEBUG.exception(ex); 
							DEBUG.exit(METHOD_NAME);
							throw ex;
						} catch(MxInvalidToolNameException ex) { 
							DEBUG.exception(ex); 
							DEBUG.exit(METHOD_NAME);
							throw ex;
						} catch(MxInvalidTransactionException ex) {}
						  catch(MxFailedAuthenticationException ex) {
						}
						filt.addToolToFilter(tool);
						filt.addToolToFilter(aoneTool);
						// Collects the tasks that block deletion. Every returned task of another
						// tool counts. An Action on Events task counts only if it launches an app
						// and its launch tool equals this name. Example: removing "X" with one own
						// task and one event task launching "Y" gives a list of size 1.
						List tasksForThisTool = new ArrayList();
						List listOfTasks = myTaskClient.getTaskList(filt);
						for(int j=0; j<listOfTasks.size(); j++)
						{
							TaskObject task = (TaskObject) listOfTasks.get(j);
	        				if(task.getMxTool().getName().toString().equals(aoneToolName.toString()))
							{
								ActionOnEventsTaskParameters taskParams = (ActionOnEventsTaskParameters) task.getToolParameters();
								if(taskParams != null)
								{
									if(taskParams.isLaunchApp() && toolName.toString().equals(taskParams.getAppLaunchTool())){
										tasksForThisTool.add(task);
									}
								}
								else
								{
								
// An event task without parameters is logged and not counted, so it never blocks the delete.
DEBUG.error("Found an Action on Events task without parameters. Not adding to list for UI.");								
								}
							}							
							else
							{
								tasksForThisTool.add(task);
							}
						}
						// No blocking task was found: the tool is deleted without the force flag,
						// counted, and confirmed with message 12.
						if (tasksForThisTool.size() < 1) {
							myToolClient.deleteTool(new MxObjectID(toolName));
							toolsRemoved++;
							message = getLocalizedMessage(12, toolName.toString());
						}
						else {
							// IF there are any Running tasks, ask the user to Delete the task before removing the tool
							boolean runNowTasksCreated = false;
							// Stops at the first blocking task whose schedule is run-now; one such
							// task is enough to choose the run-now messages.
							for (int k=0; k<tasksForThisTool.size(); k++) {
								TaskObject task = (TaskObject) tasksForThisTool.get(k);
								// schedule type 3 is a run-now schedule
								if (task.getSchedule().getScheduleType() == ScheduleObject.SCHEDULE_RUN_NOW) {
									runNowTasksCreated = true;
									break;
								}
							}
							StringBuffer sb = new StringBuffer();
							// Without run-now tasks, message 17 is followed by each blocking
							// task's name on its own line. Otherwise messages 18, 19 and 20 are
							// printed without task names. In both cases the tool is kept and
							// toolsRemoved is unchanged.
							if (!runNowTasksCreated) {
								sb.append(getLocalizedMessage(17, toolName.toString()));
								sb.append("\n");
								for (int k=0; k<tasksForThisTool.size(); k++) {
									TaskObject task = (TaskObject) tasksForThisTool.get(k);
									sb.append(task.getNameString());
									sb.append("\n");
								}							

							} else {
								sb.append(getLocalizedMessage(18, toolName.toString()));
								sb.append("\n");
								sb.append(getLocalizedMessage(19,null));
								sb.append("\n");
								sb.append(getLocalizedMessage(20,null));
								sb.append("\n");
							}
							message = sb.toString();
						}
					}
					else {
						// The forced path deletes without looking at tasks and counts the tool the
						// same way as an unforced delete.
						myToolClient.deleteTool(new MxObjectID(toolName), myForceFlag);
						toolsRemoved++;
						message = getLocalizedMessage(12, toolName.toString());
					}
				}
				// Printed once for each name, whichever branch set the message.
				myOutPrintWriter.println(message);
				DEBUG.log(message);
			}
			catch (MxObjectPersistenceException ex)
			{
			}
			catch (MxUndefinedToolException ex)
			{
				DEBUG.exception(ex);
				// For an undefined tool, message 14 goes to the error writer and the count so far
				// to the output writer. The rethrow then ends the loop, so later names are not
				// processed.
				String message = getLocalizedMessage(14, toolName.toString());
				myErrPrintWriter.println(message);
				message = getLocalizedMessage(13, new Integer(toolsRemoved));
				myOutPrintWriter.println(message);

				throw ex;
			}
			catch (MxException e)
			{
				// Any other MxException also ends the loop, but without printing the count.
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
			}
		}

		// Reached only when every name was handled without a rethrown exception; with an empty
		// list it prints a count of 0.
		String message = getLocalizedMessage (13, new Integer(toolsRemoved));
		myOutPrintWriter.println(message);
		DEBUG.log(message);
		DEBUG.exit(METHOD_NAME);
	}

	// ----------------------------------------------------------------------------
	/**
	Validates if arguments are present and valid
	**/
	public void validate() throws MxMissingOptionException,
								  MxUnexpectedOptionException
	{
		final String METHOD_NAME = "validate()";
		DEBUG.enter(METHOD_NAME);

		// -t cannot be combined with -c, which throws MxUnexpectedOptionException for 'c'. Each of
		// -t and -c is also checked against -f. At least one of t, c or f must be present.
		// Example: "-t X -c Cat" fails on 'c'.
		if(myToolNames.size()>0)
		{
			//t | c | f
			checkVariableSet(myXMLFileStream, false, 'f');
			if(myCategories.size()>0)
			{
				MxUnexpectedOptionException e =
				new MxUnexpectedOptionException('c');
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
			}
		}
		else if(myCategories.size()>0)
		{
			//c | f
			checkVariableSet(myXMLFileStream, false, 'f');
		}
		if(0 == myToolNames.size() && 0 == myCategories.size() && null == myXMLFileStream)
		{
			MxMissingOptionException e =
			new MxMissingOptionException("t | c | f");
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		DEBUG.exit(METHOD_NAME);
	}

	// ----------------------------------------------------------------------------
	/**
	Assigns argument values
	**/
	public void assignArgumentValue(int option, String value) throws MxException
	{
		final String METHOD_NAME = "assignArgumentValue(int,String)";
		DEBUG.enter(METHOD_NAME);

		// The option arrives as a character code. -t and -c may repeat and accumulate. -x accepts
		// only the value "force", and any other value throws MxUnexpectedArgumentException. An
		// unknown option throws MxInvalidOptionException with the code cast back to char.
		switch(option)
		{
			case 't':
				addToolName(value);
				break;

			case 'c':
				addCategory(value);
				break;

			case 'x':
				if(value.equals("force"))
					myForceFlag = true;
				else
				{
					MxUnexpectedArgumentException e = new MxUnexpectedArgumentException(value);
					DEBUG.exception(e);
					DEBUG.exit(METHOD_NAME);
					throw e;
				}
				break;
				
			case 'f':
				setXMLFileReader(value);
				break;

			default:
				MxInvalidOptionException e =
				new MxInvalidOptionException((char)option);
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
		}
		DEBUG.exit(METHOD_NAME);
	}

	// ----------------------------------------------------------------------------
	/**
	Creates namelist from the arguments provided
	**/
	private void createToolNameList() throws MxException
	{
		final String METHOD_NAME = "createToolNameList()";
		DEBUG.enter(METHOD_NAME);
		// The XML file takes precedence: when it is given, only the names of the tools returned
		// from it are added and categories are not read. Otherwise each category's member tool
		// names are fetched and appended in turn.
		if(myXMLFileStream != null)
		{
			Collection toolList = updateToolsFromXMLFile();
			Iterator toolIter = toolList.iterator();
			while ( toolIter.hasNext() )
			{
				MxTool tool = (MxTool)toolIter.next();
				MxToolName toolName = tool.getName();
  				myToolNames.add(toolName);
			}
		}
		else
		{
			if(myCategories.size() != 0)
			{
				for(Iterator iter=myCategories.iterator(); iter.hasNext();)
				{
					String categoryName= (String)iter.next();

					DEBUG.log("Getting list of tools based on category: " + categoryName);
					Collection toolsInCategory = myToolClient.getToolGroupMemberToolNames(categoryName);
					myToolNames.addAll(toolsInCategory);
				}
			}
		}
		DEBUG.exit(METHOD_NAME);
	}
}
