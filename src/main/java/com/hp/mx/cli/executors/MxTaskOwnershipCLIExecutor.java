package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxInvalidSyntaxException;
import com.hp.mx.cli.exceptions.MxMissingOptionValueException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.taskmanager.TaskName;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.List;

/**
 * <P>The MxTaskOwnershipCLIExecutor switches the ownership of a task
 * to another user.</P>
 *
 * <P>This CLI Executor handles the <CODE>-o</CODE> option.
 * This class implements the
 * method <CODE>assignArgumentValue()</CODE>, which is used to set the task name/task owner
 * properties.</P>
 */
public class
MxTaskOwnershipCLIExecutor
   extends
      MxTaskCLIExecutor
{
   //----------------------------------------------------------------------------
   // CLASS VARIABLES

   /**
    * Class name.
    */
   private static final String
      TRACER_NAME = "MxTaskOwnershipCLIExecutor";

   /**
    * Debug utility.
    */
   private static final MxTracer
      DEBUG = new MxTracer(MxTaskOwnershipCLIExecutor.class);

	/**
	 * Default label for "Changing task owner..." for i18n
	 */
	private static final String
	   DEFAULT_MXTASK_CHANGE_TASK_OWNER = "Changing task owner";

	/**
	 * Default label for "Could not change task owner" for i18n
	 */
	private static final String
	   DEFAULT_MXTASK_COULD_NOT_CHANGE_TASK_OWNER = "Could not change task owner";

	/**
	 * Default label for "Task owner has been changed" for i18n
	 */
	private static final String
	   DEFAULT_MXTASK_TASK_OWNER_HAS_BEEN_CHANGED = "Task owner has been changed";

	/**
	 * Default label for "Task not found" for i18n
	 */
	private static final String
	   DEFAULT_MXTASK_TASK_NOT_FOUND = "Task not found";

	/**
	 * Default label for "Invalid transaction" for i18n
	 */
	private static final String
	   DEFAULT_MXTASK_INVALID_TRANSACTION = "Invalid transaction";

	/**
	 * Default label for "Undefined task" for i18n
	 */
	private static final String
	   DEFAULT_MXTASK_UNDEFINED_TASK = "Undefined task";

	/**
	 * Default label for "Failed authentication" for i18n
	 */
	private static final String
	   DEFAULT_MXTASK_FAILED_AUTHENTICATION = "Failed authentication";

	/**
	 * Default label for "Exception failure" for i18n
	 */
	private static final String
	   DEFAULT_MXTASK_EXCEPTION_FAILURE = "Exception Failure";

   //----------------------------------------------------------------------------
   // INSTANCE VARIABLES

	/**
    * Resource bundle for i18n support.
    */
   private MxResourceBean
      myResBean = null;

   /**
    * Properly localized string label for 
    *  "Changing task owner...".
    */
   private String
      smsgChangeTaskOwner = null;

   /**
    * Localized "Could not change task owner" label, used as the prefix of every failure message.
    */
   private String
      smsgCouldNotChangeTaskOwner = null;

   /**
    * Localized success message, printed once the modified task has been stored.
    */
   private String
      smsgTaskOwnerHasBeenChanged = null;

   /**
    * Localized suffix used when no task name matches.
    */
   private String
      smsgTaskNotFound = null;

   /**
    * Localized suffix used for an invalid transaction.
    */
   private String
      smsgInvalidTransaction = null;

   /**
    * Localized suffix used when the task is undefined.
    */
   private String
      smsgUndefinedTask = null;

   /**
    * Localized "Failed authentication" label.
    */
   private String
      smsgFailedAuthentication = null;

   /**
    * Localized suffix used when fetching the task list fails with an MxException.
    */
   private String
      smsgExceptionFailure = null;

   /**
    * Internal object id for the current task.
    */
   private MxObjectID
      myObjectID;

   /**
    * Internal object name for the current task.
    */
   private MxObjectName
      myObjectName;

   // =========================================================================
   // HANDLE I18N - initializeLocalizedStrings()
   // =========================================================================
   /**
    * Localize all strings used in this class.
    */
   private void
   initializeLocalizedStrings()
   {
   	// CHANGE_TASK_OWNER
   	smsgChangeTaskOwner =
   		myResBean.getString(
   			"MXTASK_CHANGE_TASK_OWNER_LABEL",
   			DEFAULT_MXTASK_CHANGE_TASK_OWNER);
   	
   	// COULD_NOT_CHANGE_TASK_OWNER
   	smsgCouldNotChangeTaskOwner =
   		myResBean.getString(
   			"MXTASK_COULD_NOT_CHANGE_TASK_OWNER_LABEL",
   			DEFAULT_MXTASK_COULD_NOT_CHANGE_TASK_OWNER);

   	// TASK_OWNER_HAS_BEEN_CHANGED
   	smsgTaskOwnerHasBeenChanged =
   		myResBean.getString(
   			"MXTASK_TASK_OWNER_HAS_BEEN_CHANGED_LABEL",
   			DEFAULT_MXTASK_TASK_OWNER_HAS_BEEN_CHANGED);
   	
   	// TASK_NOT_FOUND
   	smsgTaskNotFound =
   		myResBean.getString(
   			"MXTASK_TASK_NOT_FOUND_LABEL",
   			DEFAULT_MXTASK_TASK_NOT_FOUND);
   	
   	// INVALID_TRANSACTION
   	smsgInvalidTransaction =
   		myResBean.getString(
   			"MXTASK_INVALID_TRANSACTION_LABEL",
   			DEFAULT_MXTASK_INVALID_TRANSACTION);
   	
   	// UNDEFINED_TASK
   	smsgUndefinedTask =
   		myResBean.getString(
   			"MXTASK_UNDEFINED_TASK_LABEL",
   			DEFAULT_MXTASK_UNDEFINED_TASK);
   	
   	// FAILED_AUTHENTICATION
   	smsgFailedAuthentication =
   		myResBean.getString(
   			"MXTASK_FAILED_AUTHENTICATION_LABEL",
   			DEFAULT_MXTASK_FAILED_AUTHENTICATION);
   	
   	// EXCEPTION_FAILURE
   	smsgExceptionFailure =
   		myResBean.getString(
   			"MXTASK_EXCEPTION_FAILURE_LABEL",
   			DEFAULT_MXTASK_EXCEPTION_FAILURE);
   	
   } // End method("initializeLocalizedStrings()")

   //----------------------------------------------------------------------------
   // INSTANCE METHODS

	/**
	 * <P>Executes operations dictated by the command line arguments.</P>
	 *
	 * <P>Looks up the named task and sets its owner to the newly
	 * provided task owner username.</P>
	 *
	 * @throw MxException For any needed reason.
	 * @return No return value or value object.
	 */
	public void
	execute()
		throws
			MxException
	{
		final String
			METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);

		DEBUG.log("Attempting to change task owner for: " + myTaskname);

		// Properly initialize resource bundle
		// for internationalization support
		myResBean =
			new MxResourceBean(
				myLocale,
				"com.hp.mx.cli.MxCLIMsgBundle");

      // Localize all String constants that are used in this class
      initializeLocalizedStrings();

		// Run the superclass's execute() first
		super.execute();

		String
			sTaskName = "";
		String
			sTaskOwner = "";
		StringBuffer sbFailureMessage = new StringBuffer();

		boolean
			bFoundMatchingTaskname = false;

		TaskObject
			oTaskObject = null;

		TaskName
			oTaskName = null;

		try
		{
			DEBUG.log("Getting all scheduled tasks from remote task client.");
			List taskList = myTaskClient.getScheduledTaskList();

			DEBUG.log(
				"Searching for user-specified task in tasklist:"
					+ sTaskName);

			// Names are compared without regard to case, and the first match stops the search, so
			// oTaskObject keeps that task for use below.
			for (int ndx = 0; ndx < taskList.size(); ndx++)
			{
				oTaskObject = (TaskObject) taskList.get(ndx);
				oTaskName = oTaskObject.getName();
				sTaskName = oTaskName.toString();

				if (sTaskName.equalsIgnoreCase(myTaskname) == true)
				{
					bFoundMatchingTaskname = true;
					break;
				}
			}

			// When nothing matches, oTaskObject refers to the last task examined, so it is used
			// only under this flag.
			if (bFoundMatchingTaskname == true)
			{
				DEBUG.log("Found user-specified task in tasklist: " + sTaskName);

				sTaskOwner = oTaskObject.getTaskOwner();

				DEBUG.log(
					"Changing task owner from "
						+ sTaskOwner
						+ " to "
						+ myTaskOwner);

				try
				{
					// The owner is changed on the local copy first; modifyScheduledTask() then
					// sends the whole task back to be stored.
					oTaskObject.setTaskOwner(myTaskOwner);

					myTaskClient.modifyScheduledTask(oTaskObject);

					DEBUG.log(smsgTaskOwnerHasBeenChanged);
					myOutPrintWriter.println(smsgTaskOwnerHasBeenChanged);
				} // End try (modify scheduled task)

				catch (MxInvalidTransactionException e)
				{
					DEBUG.log(smsgInvalidTransaction);
					
					sbFailureMessage.append(smsgCouldNotChangeTaskOwner);
					sbFailureMessage.append(" - ");
					sbFailureMessage.append(smsgInvalidTransaction);

					myOutPrintWriter.println(sbFailureMessage.toString());

					DEBUG.exception(e);
					DEBUG.exit(METHOD_NAME);
					throw e;
				}
				catch (MxObjectPersistenceException e)
				{
					DEBUG.log(smsgCouldNotChangeTaskOwner);
					
					myOutPrintWriter.println(smsgCouldNotChangeTaskOwner);

					DEBUG.exception(e);
					DEBUG.exit(METHOD_NAME);
					throw e;
				}
				catch (UndefinedTaskException e)
				{
					DEBUG.log(smsgUndefinedTask);
					
					sbFailureMessage.append(smsgCouldNotChangeTaskOwner);
					sbFailureMessage.append(" - ");
					sbFailureMessage.append(smsgUndefinedTask);

					myOutPrintWriter.println(sbFailureMessage.toString());

					DEBUG.exception(e);
					DEBUG.exit(METHOD_NAME);
					throw e;
				}
				catch (Exception e)
				{
					DEBUG.log(smsgCouldNotChangeTaskOwner);
					
					myOutPrintWriter.println(smsgCouldNotChangeTaskOwner);
				} // End catch (Exception e)
			} // End if (bFoundMatchingTaskname == true)

			else
			{
				// A missing task is reported but does not raise an exception.
				DEBUG.log(smsgCouldNotChangeTaskOwner + " - " + smsgTaskNotFound);

				sbFailureMessage.append(smsgCouldNotChangeTaskOwner);
				sbFailureMessage.append(" - ");
				sbFailureMessage.append(smsgTaskNotFound);

				myOutPrintWriter.println(sbFailureMessage.toString());
			} // End else (bFoundMatchingTaskname == false)
		} // End try (get scheduled task list)

		catch (MxException e)
		{
			DEBUG.log(smsgCouldNotChangeTaskOwner);
			
			// The buffer is cleared before building this message, since an inner handler may
			// already have appended text to it.
			sbFailureMessage.setLength(0);
			sbFailureMessage.append(smsgCouldNotChangeTaskOwner);
			sbFailureMessage.append(" - ");
			sbFailureMessage.append(smsgExceptionFailure);

			myOutPrintWriter.println(sbFailureMessage.toString());
			
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			// Rethrown after the message is printed, so the caller sees both the text and the
			// exception.
			throw e;
		}
		DEBUG.exit(METHOD_NAME);
	} // End method("execute()")

   /**
    * <P>Checks to see if all necessary arguments have been provided.</P>
    *
    * <P>For -o, the taskName and newOwner need to be specified.</P>
    *
    * <P>If any of the necessary flags have not been found
    * then a MxInvalidSyntaxException is thrown.</P>
    *
    * <P>Method checks for myTasknameFlag is true and
    * myTaskOwnerFlag is true.</P>
    *
    * @throw MxException Generic exception thrown if
    * any necessary required values not found.
    * @return No return value or value object.
    */
   public void
   validate()
      throws
         MxException
   {
      final String
         METHOD_NAME = "validate()";
      DEBUG.enter(METHOD_NAME);

      // The task name is checked before the owner, so a command missing both reports the missing
      // task name.
      if (myTasknameFlag == false)
      {
         MxInvalidSyntaxException
            e = new MxMissingOptionValueException("Taskname");

         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);

         throw e;
      } // End if (myTasknameFlag != true)

      if (myTaskOwnerFlag == false)
      {
         MxInvalidSyntaxException
            e = new MxMissingOptionValueException("TaskOwner");

         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);

         throw e;
      } // End if (myTaskOwnerFlag != true)

      DEBUG.exit(METHOD_NAME);
   } // End method("validate()")

	/**
	 * <P>Saves the appropriate value for a particular option (character)
	 * into a class member
		 * via the CLI Executor for later use in executing the requested
		 * operation.</P>
		 *
		 * <P>Sets the name of a task or the new owner of a task, depending on
		 * whether taskName or newOwner values have not been set yet.</P>
		 *
		 * <P>Throws a MxInvalidOptionException for any other option.</P>
		 *
		 * @param argumentOption An int which refers to the character specifying
		 * an attribute name.
		 * @param argumentValue A String containing the actual datum which
		 * will serve as the value for that particular attribute.
		 * @throw MxException A generic MX exception.
		 * @return No return value or value object.
		 */
	public void
	assignArgumentValue(int argumentOption, String argumentValue)
		throws
			MxException
	{
		final String
		METHOD_NAME = "assignArgumentValue(int,String)";
		DEBUG.enter(METHOD_NAME);

		switch (argumentOption)
		{
			// First -o value is the task name,
			// the next one is the new owner name.
			case 'o':
				// Both values arrive through -o: the first sets the task name, and every later one
				// sets the new owner, a third -o replacing the second.
				if (myTasknameFlag == false)
				{
					DEBUG.log("-o option detected - Saving Taskname.");

					myTaskname = argumentValue;
					myTasknameFlag = true;
				} else
				{
					DEBUG.log("-o option detected - Saving NewOwner.");

					myTaskOwner = argumentValue;
					myTaskOwnerFlag = true;
				}
				DEBUG.exit(METHOD_NAME);
				return;

			default :
				// The option code is cast back to a char so the exception names the option letter
				// that was given.
				MxInvalidOptionException
					e = new MxInvalidOptionException((char) argumentOption);
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;

			} // End switch (argumentOption)
		} // End method("assignArgumentValue(int,String)")

} // End class "MxTaskOwnershipCLIExecutor"
