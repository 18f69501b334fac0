package com.hp.mx.core.client;

import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.jobmanager.MxJobManagerBusyException;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.DuplicateTaskException;
import com.hp.mx.core.taskmanager.DuplicateTimeFilterException;
import com.hp.mx.core.taskmanager.EmptyQueryResultsException;
import com.hp.mx.core.taskmanager.MxFailedWebLaunchException;
import com.hp.mx.core.taskmanager.MxInvalidRunnableTaskException;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.TaskFilter;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.TimeFilter;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.core.taskmanager.UndefinedTimeFilterException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.MxUndefinedPropertyException;

import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.util.List;

/**
 * Client interface for task execution.
 */
public interface TaskClient extends MxClient {

    /**
     * Runs the task per the specified {@link MxRunnableTask Runnable Task}
     * @param runnableTask the runnableTask to run
     */
    String runTool(MxRunnableTask runnableTask)
      throws MxFailedAuthenticationException, MxInvalidTransactionException,
      MxInvalidNodeNameException,MxInvalidToolException, MxUndefinedToolException,
      MxUndefinedNodeException, MxInvalidRunnableTaskException,MxJobManagerBusyException,
      MxFailedWebLaunchException, MxInvalidUserException,MxUndefinedNodeGroupException,
      MxUnauthorizedUserException, MxUndefinedUserException, MxUndefinedPropertyException,
      UnknownHostException,NotBoundException,MxObjectPersistenceException,EmptyQueryResultsException,MxDuplicateNodeException;
      

    /**
     * Runs a preview of the task per the specified {@link MxRunnableTask
     * Runnable Task}
     */
    MxRunnableTask previewTool(MxRunnableTask runnableTask)
      throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedPropertyException,
      MxInvalidNodeNameException, MxInvalidToolException, MxUndefinedToolException,
      MxUndefinedNodeException, MxInvalidRunnableTaskException, MxInvalidUserException,
      MxUndefinedNodeGroupException, MxUnauthorizedUserException, MxUndefinedUserException,
      UnknownHostException,EmptyQueryResultsException,MxDuplicateNodeException;


    /**
     * Runs a preview of the task for the specified user an dper the specified
     * {@link MxRunnableTask Runnable Task}
     */
    MxRunnableTask previewToolForUser(MxRunnableTask runnableTask, MxUserName username)
      throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedPropertyException,
      MxInvalidNodeNameException, MxInvalidToolException, MxUndefinedToolException,
      MxUndefinedNodeException, MxInvalidRunnableTaskException, MxInvalidUserException,
      MxUndefinedNodeGroupException, MxUnauthorizedUserException, MxUndefinedUserException,
      UnknownHostException,EmptyQueryResultsException,MxDuplicateNodeException;
      

    /**
     * Returns the task with the specified object identifier if one exists.
     */
    TaskObject getTask(MxObjectID objectID)
      throws MxInvalidTransactionException, MxFailedAuthenticationException, UndefinedTaskException;

    /**
     * Runs the scheduled task with the specified object identifier.
     */
    public String manuallyRunTask(MxObjectID id)
      throws MxInvalidTransactionException, UndefinedTaskException,
      MxFailedAuthenticationException,EmptyQueryResultsException,MxInvalidRunnableTaskException,
      MxUndefinedToolException,MxObjectPersistenceException;


    /**
     * Adds the specified task to the scheduler and returns the new object
     * identifier assigned by the system.
     */
    MxObjectID addScheduledTask(TaskObject task)
      throws MxInvalidTransactionException, MxFailedAuthenticationException, MxUndefinedUserException,
      MxUndefinedToolException, DuplicateTaskException, UndefinedQueryException, MxObjectPersistenceException,
      MxUndefinedCollectionException, MxUndefinedNodeGroupException, MxUnauthorizedUserException;


    /**
     * Deletes the specified scheduled task.
     */
    public void deleteTask(MxObjectID objectID) throws MxInvalidTransactionException,
       UndefinedTaskException, MxFailedAuthenticationException, MxObjectPersistenceException,MxInvalidJobIDException;


    /**
     * Modifies the specified scheduled task.
     */
    void modifyScheduledTask(TaskObject task)
      throws MxInvalidTransactionException, MxObjectPersistenceException,
      MxUndefinedToolException, MxFailedAuthenticationException, MxUndefinedUserException,
      UndefinedTaskException, UndefinedQueryException, DuplicateTaskException,
      MxUndefinedCollectionException, MxUndefinedNodeGroupException;

      /**
       * Returns a list of MxRunnableTasks for all the tasks in the repository.
       * @return a list of MxRunnableTasks for all the tasks.
       */
      public  List getTaskList()
          throws MxInvalidTransactionException, MxFailedAuthenticationException;

      /**
       * Returns a list of MxRunnableTasks for the all the tasks per the specified filter
       * in the repository.
       * @return a list of MxRunnableTasks for all the tasks based upon the filter.
       */
      public  List getTaskList(TaskFilter filter)
          throws MxInvalidTransactionException, MxFailedAuthenticationException ;


        /**
         * Returns a list of TaskObjects for all the scheduled tasks in the repository.
         * @return a list of TaskObjects for all the scheduled tasks.
         */
        public  List getScheduledTaskList()
            throws MxInvalidTransactionException, MxFailedAuthenticationException;

    /**
     * Returns the list of defined time filters. MxInvalidTransactionException is listed twice in
     * the throws clause, which Java allows with no effect.
     */
    List getTimeFilterList()
        throws MxInvalidTransactionException, MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * Updates an existing time filter. Throws UndefinedTimeFilterException when no matching filter
     * exists to modify.
     */
    void modifyTimeFilter(TimeFilter timeFilter)
        throws MxInvalidTransactionException, MxObjectPersistenceException,
        UndefinedTimeFilterException, MxFailedAuthenticationException;

    /**
     * Adds a new time filter. Throws DuplicateTimeFilterException when a matching filter is
     * already defined.
     */
    void addTimeFilter(TimeFilter timeFilter)
        throws MxInvalidTransactionException, DuplicateTimeFilterException, MxObjectPersistenceException,
        MxFailedAuthenticationException;

    /**
     * Deletes a time filter identified by name rather than by object ID, unlike the task methods.
     * Throws UndefinedTimeFilterException when the name is not defined.
     */
    void deleteTimeFilter(String timeFilterName)
        throws MxInvalidTransactionException, UndefinedTimeFilterException,
        MxObjectPersistenceException, MxFailedAuthenticationException;
}
