/*
 * Static helpers that create, modify, copy, delete, enable or disable, and list scheduled tasks
 * bound to the "Action on Events" tool, working through the TaskClient, MxToolClient,
 * MxQueryClient and MxJobClient passed in by the caller. Methods that change a task report the
 * outcome as an error-code string, empty on success, after logging the exception, while the
 * listing and lookup methods rethrow instead. Tasks built or edited by create and modify get a
 * SCHEDULE_ON_QUERY_ADDITIONS schedule whose time filter is enabled only for a non-blank filter
 * name. Copy reads the original, reuses its query or rebuilds a hidden one, then delegates to
 * createActionOnEventsTask and removes the rebuilt query if creation fails. The only state shared
 * between calls is the debug logger and its cached Class.
 */
package com.hp.mx.portal.actiononevents;

import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.taskmanager.AutomationTaskStatus;
import com.hp.mx.core.taskmanager.DuplicateTaskException;
import com.hp.mx.core.taskmanager.InvalidTaskNameException;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.ScheduleTypesIfc;
import com.hp.mx.core.taskmanager.TaskFilter;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.core.toolmanager.MxInvalidToolNameException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.core.tools.actiononevents.ActionOnEventsTaskParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Vector;

public class ActionOnEventsClient {

    /**
     * The logger is keyed by this class, looked up by name through classForName and cached in
     * actionOnEventsClientClass; that field is declared without an initializer, so the value
     * stored here during static initialization is not overwritten later.
     */
    protected static final DebugSubsystem myDebug = new DebugSubsystem(
            (ActionOnEventsClient.actionOnEventsClientClass == null ? (ActionOnEventsClient.actionOnEventsClientClass = classForName("com.hp.mx.portal.actiononevents.ActionOnEventsClient"))
                    : ActionOnEventsClient.actionOnEventsClientClass));
    /**
     * Used both to fetch the tool when creating a task and to pick this tool's tasks out of the
     * task list by exact string equality, so it must match the registered tool name character for
     * character.
     */
    public static final String ACTION_ON_EVENTS_TOOL_NAME = "Action on Events";

	/**
	 * Modifies the task/schedule.
	 * 
	 * @param tc -
	 *            TaskClient
	 * @param taskObjectId -
	 *            Task object ID.
	 * @param taskName -
	 *            Task name.
	 * @param queryId -
	 *            Query ID.
	 * @param timeFilter -
	 *            Schedule time filter
	 * @param taskOwner -
	 *            User name of the task owner.
	 * @param creatorUser -
	 *            MxUser object of the creating/modifying user
	 * @return error code, or an empty string on success
	 */
	public static String modifyActionOnEventsTask(TaskClient tc,
			MxObjectID taskObjectId, String taskName, String queryId,
            String timeFilter, String taskOwner, MxUser creatorUser,
            ActionOnEventsTaskParameters taskParams) {

		// Stays null only if getTask throws, and in that case the method has already returned
		// ERR_READ_TASK without changing anything.
		TaskObject task = null;

		try {
            task = tc.getTask(taskObjectId);
		} catch (Throwable t) {
			myDebug.exception(t);
            myDebug.log(5, ":modifyActionOnEventsTask:" + t);
			return "ERR_READ_TASK";
		};

		// Failures here are logged and returned as an error, and the task is not saved.
		try {
			task.setName(taskName);
			// queryId must hold a decimal integer; NumberFormatException is reported by the catch
			// below.
			task.setQueryId(Integer.parseInt(queryId));
            // The parameters object is attached as given; later changes the caller makes to it
            // before the save below are included.
            task.setToolParameters(taskParams);
			task.setTaskOwner(taskOwner);
		} catch (Throwable t) {
			myDebug.exception(t);
            myDebug.log(5, ":modifyActionOnEventsTask:" + t);
			return "ERR_SAVE_TASK";
		};

		// The existing schedule is edited in place and set back on the task, so schedule fields
		// not touched here keep their stored values.
		ScheduleObject sched = task.getSchedule();

        myDebug.log(15, ":modifyActionOnEventsTask: timeFilter=" + timeFilter);
		// Only a blank name disables the filter: "" and "   " both trim to empty and take the else
		// branch. A null timeFilter throws here, outside any catch, so it reaches the caller.
		if (0 != timeFilter.trim().compareTo("")) {
			// The name is stored untrimmed, so " Nightly " is saved with its spaces even though
			// the blank test used the trimmed form.
			sched.setTimeFilterName(timeFilter);
			sched.setIsTimeFilterEnabled(true);
            myDebug.log(15, ":modifyActionOnEventsTask: timeFilter enabled");

		} else {
			// Clearing the name as well as the flag drops any filter left from an earlier save of
			// this task.
			sched.setTimeFilterName("");
			sched.setIsTimeFilterEnabled(false);
            myDebug.log(15, ":modifyActionOnEventsTask: timeFilter disabled");
		};

		// Whatever schedule type the task had before, saving through this method always makes it
		// run on query additions.
		sched.setScheduleType(ScheduleTypesIfc.SCHEDULE_ON_QUERY_ADDITIONS);
        task.setSchedule(sched);

		try {
			// Known failures map to specific codes; any other Exception falls through to the last
			// catch and is reported as ERR_UNDEFINED_TASK, and a persistence failure is reported
			// as ERR_SAVE_TASK.
			tc.modifyScheduledTask(task);
		} catch (MxFailedAuthenticationException e) {
			myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
			return "ERR_AUTH_FAILED";
		} catch (MxInvalidTransactionException e) {
			myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
			return "ERR_INVALID_TRANSACTION";
		} catch (MxUndefinedUserException e) {
			myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
			return "ERR_UNDEFINED_USER";
		} catch (UndefinedTaskException e) {
			myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
			return "ERR_UNDEFINED_TASK";
		} catch (MxUndefinedToolException e) {
			myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
			return "ERR_UNDEFINED_TOOL";
		} catch (MxObjectPersistenceException e) {
			myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
			return "ERR_SAVE_TASK";
		} catch (Exception e) {
			myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
			return "ERR_UNDEFINED_TASK";
		};

		// The empty string means success; callers such as copyActionOnEventsTask test for it with
		// trim().equals("").
		return "";

	};

	/**
	 * Deletes a scheduled task.
	 * 
	 * @param tc -
	 *            TaskClient
	 * @param qc -
	 *            QueryClient
	 * @param taskObjectId -
	 *            Task object ID
	 * @param locale -
	 *            User locale
	 * @param creatorUser -
	 *            MxUser object of the creating/modifying user
	 * @return error code, or an empty string on success
	 */
	public static String deleteActionOnEventsTask(TaskClient tc,
			MxQueryClient qc, MxObjectID taskObjectId, Locale locale,
			MxUser creatorUser) {

		TaskObject task = null;

		try {
			// The task is fetched first so that a missing or unreadable ID is reported as
			// ERR_READ_TASK rather than as a delete failure.
			task = tc.getTask(taskObjectId);
		} catch (Throwable t) {
			myDebug.exception(t);
            myDebug.log(5, ":modifyActionOnEventsTask:" + t);
			return "ERR_READ_TASK";
		};

		try {
			// Deletes by the ID read back from the fetched task rather than the caller's argument.
			tc.deleteTask(task.getObjectID());
		} catch (MxInvalidTransactionException e) {
			myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
			return "ERR_INVALID_TRANSACTION";
		} catch (MxFailedAuthenticationException e) {
			myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
			return "ERR_AUTH_FAILED";
		} catch (UndefinedTaskException e) {
			myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
			return "ERR_UNDEFINED_TASK";
		} catch (MxObjectPersistenceException e) {
			myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
			return "ERR_DELETE_TASK";
		} catch (MxInvalidJobIDException e) {
			myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
			return "ERR_DELETE_TASK";
		};

		return "";
	};

	/**
	 * Copies a scheduled task.
	 * 
	 * @param tc -
	 *            TaskClient
	 * @param qc -
	 *            QueryClient
	 * @param taskObjectId -
	 *            Task object ID
	 * @param newTaskName -
	 *            The new task name.
	 * @param locale -
	 *            User locale
	 * @param creatorUser -
	 *            MxUser object of the creating/modifying user
	 * @return error code, or an empty string on success
	 */
	public static String copyActionOnEventsTask(TaskClient tc,
			MxToolClient toolClient, MxQueryClient qc, MxObjectID taskObjectId,
			String newTaskName, Locale locale, MxUser creatorUser) {

		TaskObject task = null;
		Query q = null;

		try {
			task = tc.getTask(taskObjectId);
		} catch (Throwable t) {
			myDebug.exception(t);
            myDebug.log(5, ":modifyActionOnEventsTask:" + t);
			return "ERR_READ_TASK";
		};

		// Only the filter name is carried over; createActionOnEventsTask enables the copy's filter
		// exactly when this name is non-blank.
		String timeFilter = task.getSchedule().getTimeFilterName();
        int qid;
        ActionOnEventsTaskParameters taskParams = null;

        try {
            // Writing the parameters to XML and reading them back yields a separate parameters
            // object for the new task, so the copy does not share the original's instance; the
            // cast requires the XML to describe ActionOnEventsTaskParameters.
            taskParams = (ActionOnEventsTaskParameters) XeXmlHelper.XmlTojavaObject(task.getToolParameters().writeXeXmlDataString());
        } catch (XeXmlException e) {
            myDebug.exception(e);
            return "ERR_READ_TASK";
        }
		// If the query of the copied task is hidden, create a new query from
		// its criteria; otherwise reuse the existing query.
		try {
			q = qc.getQuery(task.getQueryId());
			if (q.isHidden()) {
				// For a hidden query, a new query is built from its criteria list and the copy is
				// pointed at that new query's ID.
				qid = ActionOnEventsUIBean.createQuery(qc, locale, q
						.getCriteriaList(), null);
            } else {
				qid = q.getQueryId();
            }
		} catch (Throwable t) {
			// Any failure reading or recreating the query stops the copy before a task is created.
			myDebug.exception(t);
			return "ERR_SAVE_QUERY";
		};

		String status = "";

        // The numeric query ID is passed as a string and parsed back into an int inside
        // createActionOnEventsTask.
        status = createActionOnEventsTask(tc, toolClient, newTaskName, Integer.toString(qid), timeFilter,
                creatorUser, taskParams);

		// query cleanup if task creation failed.
		if (!status.trim().equals("") && q.isHidden()) {
			try {
				// A failed removal is only logged, and the creation error code is still what the
				// caller receives.
				qc.removeQuery(qid, locale);
			} catch (Exception e) {
                myDebug.log(5, ":copyActionOnEventsTask: Can't delete query when " + "task creation failed. Exception = " + e);
			};
		};

		return status;
	}

	/**
	 * Flips the schedule's disabled flag on each call, so two calls in a row restore the original
	 * state; it returns codes like modifyActionOnEventsTask.
	 */
	public static String enableDisableActionOnEventsTask(TaskClient tc,
			MxObjectID taskObjectId, MxUser creatorUser) {

		TaskObject task = null;
		try {
			task = tc.getTask(taskObjectId);
		} catch (Throwable t) {
			myDebug.exception(t);
            myDebug.log(5, ":modifyActionOnEventsTask:" + t);
			return "ERR_READ_TASK";
		};

		// The schedule's other settings, including its type and time filter, are left unchanged
		// and saved back as they are.
		ScheduleObject s = task.getSchedule();
		if (s.getScheduleIsDisabled())
			s.setScheduleIsDisabled(false);
		else
			s.setScheduleIsDisabled(true);

		task.setSchedule(s);

		try {
			// Uses the same exception-to-code mapping as modifyActionOnEventsTask.
			tc.modifyScheduledTask(task);
		} catch (MxFailedAuthenticationException e) {
			myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
			return "ERR_AUTH_FAILED";
		} catch (MxInvalidTransactionException e) {
			myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
			return "ERR_INVALID_TRANSACTION";
		} catch (MxUndefinedUserException e) {
			myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
			return "ERR_UNDEFINED_USER";
		} catch (UndefinedTaskException e) {
			myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
			return "ERR_UNDEFINED_TASK";
		} catch (MxUndefinedToolException e) {
			myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
			return "ERR_UNDEFINED_TOOL";
		} catch (MxObjectPersistenceException e) {
			myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
			return "ERR_SAVE_TASK";
		} catch (Exception e) {
			myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
			return "ERR_UNDEFINED_TASK";
		};
		return "";
	}

	/**
	 * Returns false both for a disabled schedule and for a task that could not be read, so a false
	 * result alone does not show which case occurred.
	 */
	public static boolean isTaskEnabled(TaskClient tc, MxObjectID taskObjectId,
			MxUser creatorUser) {

		TaskObject task = null;

		try {
			task = tc.getTask(taskObjectId);
		} catch (Throwable t) {
			myDebug.exception(t);
            myDebug.log(5, ":modifyActionOnEventsTask:" + t);
			return false;
		};

		ScheduleObject s = task.getSchedule();
		if (s.getScheduleIsDisabled())
			return false;
		return true;
	}

	/**
	 * Creates a new Action on Events task with its schedule.
	 * 
	 * @param tc -
	 *            TaskClient
	 * @param toolClient -
	 *            ToolClient
	 * @param taskName -
	 *            Task name.
	 * @param queryId -
	 *            Query ID.
	 * @param timeFilter -
	 *            Schedule time filter
	 * @param creatorUser -
	 *            MxUser object of the creating user
	 * @return error code, or an empty string on success
	 */
	public static String createActionOnEventsTask(TaskClient tc,
            MxToolClient toolClient, String taskName, String queryId, String timeFilter, MxUser creatorUser, ActionOnEventsTaskParameters taskParams) {

		// Failures not caught by the inner handlers, such as a non-numeric queryId in parseInt,
		// are reported by the outer catch as ERR_SAVE_TASK.
		try {
            TaskObject task = new TaskObject();

            // The owner is always the creating user's name; the copy path passes its user here, so
            // the copy is owned by whoever copied it.
            task.setTaskOwner(creatorUser.getNameString());

            try {
                // An invalid name ends the method with ERR_TASK_NAME before the tool is looked up
                // or anything is saved.
                task.setName(taskName);
            } catch (InvalidTaskNameException e) {
                myDebug.exception(e);
                myDebug.log(5, ":modifyActionOnEventsTask:" + e);
                return "ERR_TASK_NAME";
            }

            task.setIsSystemDefined(false);
			task.setQueryId(Integer.parseInt(queryId));
            task.setToolParameters(taskParams);

            MxObjectName aoneName = null;
            try {
                // The tool is addressed by its fixed name, turned into an object ID, and then
                // fetched from the tool client.
                aoneName = new MxToolName(ACTION_ON_EVENTS_TOOL_NAME);
            } catch (MxInvalidToolNameException e) {
                myDebug.exception(e);
                myDebug.log(5, ":modifyActionOnEventsTask:" + e);
                return "ERR_INVALID_TOOL_NAME";
            }
            MxObjectID aoneID = new MxObjectID(aoneName);

            MxTool aoneTool = null;
            try {
                // A missing tool here returns ERR_UNDEFINED_TOOL_NAME, which is a different code
                // from the ERR_UNDEFINED_TOOL returned when addScheduledTask rejects the tool.
                aoneTool = toolClient.getTool(aoneID);
            } catch (MxUndefinedToolException e) {
                myDebug.exception(e);
                myDebug.log(5, ":modifyActionOnEventsTask:" + e);
                return "ERR_UNDEFINED_TOOL_NAME";
            }
			task.setMxTool(aoneTool);

			ScheduleObject sched = new ScheduleObject();

            // This uses the same blank test as modify, but on a fresh ScheduleObject the name is
            // left unset when the filter is disabled.
            if (0 != timeFilter.trim().compareTo("")) {
                sched.setTimeFilterName(timeFilter);
                sched.setIsTimeFilterEnabled(true);
            } else {
                sched.setIsTimeFilterEnabled(false);
            }


			sched.setScheduleType(ScheduleTypesIfc.SCHEDULE_ON_QUERY_ADDITIONS);
			task.setSchedule(sched);

			try {
				// A task with a duplicate name is rejected here and reported as
				// ERR_DUPLICATE_TASK, after all the fields above have been set.
				tc.addScheduledTask(task);
			} catch (MxInvalidTransactionException e) {
				myDebug.exception(e);
                myDebug.log(5, ":modifyActionOnEventsTask:" + e);
				return "ERR_INVALID_TRANSACTION";
			} catch (MxUndefinedUserException e) {
				myDebug.exception(e);
                myDebug.log(5, ":modifyActionOnEventsTask:" + e);
				return "ERR_UNDEFINED_USER";
			} catch (MxUndefinedToolException e) {
				myDebug.exception(e);
                myDebug.log(5, ":modifyActionOnEventsTask:" + e);
				return "ERR_UNDEFINED_TOOL";
			} catch (DuplicateTaskException e) {
				myDebug.exception(e);
                myDebug.log(5, ":modifyActionOnEventsTask:" + e);
				return "ERR_DUPLICATE_TASK";
			} catch (MxObjectPersistenceException e) {
				myDebug.exception(e);
                myDebug.log(5, ":modifyActionOnEventsTask:" + e);
				return "ERR_SAVE_SCHED";
			}

		} catch (Exception e) {
			myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
			return "ERR_SAVE_TASK";
		};
		return "";

	}

	/*
	 * Gets a list of all Action On Events tasks.
	 * 
	 * @param tc -
	 *            TaskClient
	 * @param creatorUser -
	 *            MxUser object of the creating user
	 * @return List of tasks
	 */
	public static List getActionOnEventsTaskList(TaskClient tc,
			MxUser creatorUser) throws MxInvalidToolNameException,
			MxObjectPersistenceException, MxFailedAuthenticationException,
			MxInvalidTransactionException, NotBoundException, RemoteException {

		// Start with a empty task list
		List taskList = new Vector();

		// An invalid tool name is logged and rethrown rather than turned into a code, unlike the
		// methods above.
		MxToolName aoneToolName = null;
		try {
			aoneToolName = new MxToolName(ActionOnEventsClient.ACTION_ON_EVENTS_TOOL_NAME);
		} catch (MxInvalidToolNameException e) {
			myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
			throw e;
		}

		// The server-side filter narrows the list by schedule type only; the match on this tool is
		// done client-side by comparing name strings.
		TaskFilter tfilter = new TaskFilter();
		tfilter.addScheduleType(ScheduleTypesIfc.SCHEDULE_ON_QUERY_ADDITIONS);
		try {
			ListIterator li = tc.getTaskList(tfilter).listIterator();
			while (li.hasNext()) {
				TaskObject task = (TaskObject) li.next();
				if (task.getMxTool().getName().toString().equals(
						aoneToolName.toString())) {
					// The cast assumes every task of this tool stores
					// ActionOnEventsTaskParameters; tasks with isForwardWbem set are left out, and
					// tasks with null parameters are logged and skipped.
					ActionOnEventsTaskParameters taskParams = (ActionOnEventsTaskParameters) task.getToolParameters();
					if (taskParams != null) {
                        if (!taskParams.isForwardWbem()) {
						    taskList.add(task);

                        }
					} else {
						myDebug.log(5, "Found an Action on Events task without parameters. Not adding to list for UI.");
                    }
				}
			}
		} catch (MxInvalidTransactionException e) {
			myDebug.exception(e);
            myDebug.log(5, ":getActionOnEventsTaskList:" + e);
			throw e;
		}

		// Sort the task list
		Collections.sort(taskList);

		// The list is sorted by TaskObject's natural ordering before it is returned.
		return taskList;
	}

	/*
	 * Gets a specific task by Object ID
	 * 
	 * @param tc -
	 *            TaskClient
	 * @param taskObjectId -
	 *            MxObjectID
	 * @return task object
	 */
	public static TaskObject getActionOnEventsTaskByObjectID(TaskClient tc,
			MxObjectID taskObjectId) throws MxObjectPersistenceException,
			MxFailedAuthenticationException, NotBoundException, RemoteException,
			InvalidTaskNameException, UndefinedTaskException,
			MxInvalidTransactionException {

		// Only UndefinedTaskException and MxInvalidTransactionException are logged before being
		// rethrown; the other declared exceptions propagate without logging.
		TaskObject task = null;

		try {
            task = tc.getTask(taskObjectId);
		} catch (UndefinedTaskException e) {
			myDebug.log(5, ":modifyActionOnEventsTask:" + e);
			throw e;
		} catch (MxInvalidTransactionException e) {
			myDebug.log(5, ":modifyActionOnEventsTask:" + e);
			throw e;
		}

		return task;
	}

	/*
	 * Gets a list of all jobs for a specific task
	 * 
	 * @param tc -
	 *            TaskClient
	 * @param jc -
	 *            JobClient
	 * @param creatorUser -
	 *            MxUser object of the creating user
	 * @param taskObjectId -
	 *            MxObjectID
	 * @return List of jobs
	 */
	public static List getJobsList(TaskClient tc, MxJobClient jc,
			MxUser creatorUser, MxObjectID taskObjectId)
			throws MxInvalidToolNameException, MxObjectPersistenceException,
			MxFailedAuthenticationException, NotBoundException, RemoteException,
			InvalidTaskNameException, UndefinedTaskException,
			MxInvalidJobIDException, MxInvalidTransactionException {

		// Start with a empty jobList
		List jobsList = new Vector();

		TaskObject task = null;

		try {
            // The task is resolved first so that its stored object ID is used to ask the job
            // client for job IDs.
            task = getActionOnEventsTaskByObjectID(tc, taskObjectId);

			// process string List convert to jobs
			ListIterator iter = jc.getJobIDListForTask(task.getObjectID())
					.listIterator();
			while (iter.hasNext()) {
				// The cast requires the job-ID list to hold String IDs; each ID is resolved to an
				// MxJob, keeping the order the job client returned.
				String jobID = (String) iter.next();

				MxJob job = jc.getJob(jobID);
				jobsList.add(job);
			}
		} catch (InvalidTaskNameException e) {
			throw e;
		} catch (NotBoundException e) {
			throw e;
		} catch (MxFailedAuthenticationException e) {
			throw e;
		} catch (MxObjectPersistenceException e) {
			throw e;
		} catch (UndefinedTaskException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (MxInvalidJobIDException e) {
			throw e;
		} catch (MxInvalidTransactionException e) {
			throw e;
		}

		return jobsList;
	}

	/*
	 * Get list of job results
	 * 
	 * @param creatorUser - MxUser object of the creating user
	 * 
	 * @param jobID - Job identifier
	 * 
	 * @return List of results
	 */
	public static List getJobResultsList(MxUser creatorUser, String jobID) {
		// A transaction is constructed for the user's object ID before the results are read; the
		// instance itself is not kept.
		new MxCoreTransaction(creatorUser.getObjectID());

		List jobResultsList = new Vector();
		AutomationTaskStatus as = new AutomationTaskStatus();
		// The Vector created above is replaced by the list that readTaskResults returns.
		jobResultsList = as.readTaskResults(jobID);

		return jobResultsList;
	}

    /**
     * Holds the Class used to key the logger and is filled on first use in the myDebug
     * initializer.
     */
    static Class actionOnEventsClientClass;

    /**
     * A missing class is rethrown as NoClassDefFoundError, an Error, so the checked exception need
     * not be declared in the static initializer.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
