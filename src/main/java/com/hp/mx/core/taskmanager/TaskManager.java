package com.hp.mx.core.taskmanager;

import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.controllers.MxToolController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.jobmanager.MxJobManager;
import com.hp.mx.core.jobmanager.MxJobManagerBusyException;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectCache;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolManager;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.core.toolmanager.filter.MxFilterFailureException;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxServerProperty;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class TaskManager extends MxObjectManager
           implements MxEventListener
{
    /** debugging subsystem */
    private static final DebugSubsystem myDebug = new DebugSubsystem(TaskManager.class);

    private static boolean ourDebugRepositoryDisabled=false;

    private static TaskManager ourTaskManager;

    /** The task manager keeps a reference to the tool manager so that
        it can register itself as a listener for tool events */
    private static MxToolManager ourToolManager;

    private static TaskRepositoryManager myRepositoryManager;

    private static final String TASK_BUNDLE_FILE =
        "com.hp.mx.core.res.DefaultTaskNames";

    /** Minimum size of the task cache */
    private static final int INITIAL_CACHE_SIZE = 20;

    /* Since the run now task name is a combination of system time
       and this value, we must have a number that we increment whenever
       we want a new runNow task/job */
    private int myRunNowUniqueCtr = 0;


    private TaskManager()
        throws MxObjectPersistenceException
    {
        myRepositoryManager = new TaskRepositoryManager();
        // Go ahead and initialzie now so that an exception can be thrown if needed
        initialize();
    }

    protected static boolean isDebugRepositoryDisabled() {
        return ourDebugRepositoryDisabled;
    }

    /**
     * Setting the server property to exactly "1" makes the manager keep tasks in memory only. Any
     * error while reading the property leaves the flag false.
     */
    private static void initializeRepositoryFlag() {
        ourDebugRepositoryDisabled = false;
        try {
            MxServerProperty prop = new MxServerProperty();

            String disableFlag = 
                prop.getProperty("MX_DEBUG_REPOSITORY_DISABLED");
            if ((disableFlag != null) &&
                (disableFlag.equals("1"))) {
    
                ourDebugRepositoryDisabled = true;
            }
        }
        catch (Exception e) {

        }
    }

    private void initialize()
        throws MxObjectPersistenceException
    {
        final String METHOD_NAME = "TaskManager:initialize()";
        myDebug.enter(METHOD_NAME);
        try {
            initializeCache();
        }
        catch(MxObjectPersistenceException persistenceEx) {
            myDebug.exception(persistenceEx);
            myDebug.exit(METHOD_NAME);
            throw persistenceEx;
        }
        myDebug.exit(METHOD_NAME);
    }



    private void initializeCache()
        throws TaskPersistenceException
    {
        final String METHOD_NAME = "TaskManager:initializeCache()";
        myDebug.enter(METHOD_NAME);

        if (!isDebugRepositoryDisabled()) {
            // Now we want to put all stored tasks into this cache.
            List objectList;
            try {
                objectList = myRepositoryManager.loadAllTasks();

                // start with the number of stored tasks or the minimum size
                final int objectListSize = objectList.size();
                // The cache is sized to the larger of the stored task count and 20, so loading
                // never starts below the minimum size.
                final int localCacheSize = Math.max(objectListSize,
                                                    INITIAL_CACHE_SIZE);
                
                // An existing cache is kept, and the loaded tasks are added into it.
                if(null == myObjectCache) {
                    myObjectCache = new MxObjectCache(localCacheSize);
                }
                
                TaskObject aTask = null;
                for (Iterator iter = objectList.iterator(); iter.hasNext();) {
                    aTask = (TaskObject)iter.next();
        
                    myObjectCache.add(aTask);
                }
            }
            catch (MxPersistentDataException mxpde) {
                // The repository error is wrapped with code 0 and rethrown to the caller.
                TaskPersistenceException te = new TaskPersistenceException(mxpde, 0);
                myDebug.exception(te);
                myDebug.exit(METHOD_NAME);
                throw te;
            }
        }
        else {
            myObjectCache = new MxObjectCache(INITIAL_CACHE_SIZE);
        }

        myDebug.exit(METHOD_NAME);
    }

    /**
     * Lazily builds the singleton and registers it with the tool manager as a listener. If either
     * construction step fails, the exception propagates and the next call retries the build. The
     * static lock keeps two threads from both building a manager.
     */
    public synchronized static TaskManager getDefaultManager()
        throws MxObjectPersistenceException
    {
        final String METHOD_NAME = "TaskManager:getDefaultManager()";
        myDebug.enter(METHOD_NAME);
        if(null == ourTaskManager)
        {
            // The flag must be read before the constructor runs, because initialize loads the
            // repository only when the flag is off.
            initializeRepositoryFlag();

            try {
                ourTaskManager = new TaskManager();
            }
            catch (MxObjectPersistenceException mxope) {
                ourTaskManager = null;
                myDebug.exit(METHOD_NAME);
                throw mxope;
            }

            // we also need a tool manager to register the task manager
            // as a listener
            try {
                ourToolManager = MxToolManager.getDefaultManager();
            }
            catch (MxObjectPersistenceException mxope) {
                ourToolManager = null;
                ourTaskManager = null;
                myDebug.exit(METHOD_NAME);
                throw mxope;
            }
            
            ourToolManager.addListener(ourTaskManager);
        }
        myDebug.exit(METHOD_NAME);
        return ourTaskManager;
    }


    private List getAllTasksList()
    {
        return myObjectCache.listObjects();
    }


    // Task Manager API methods

    /**
    * @return a copy of all configured tasks.  Possibly filtered by the filter parameter
    * @param taskFilter the filter by which the user wants the list of tasks restricted
    * @param sessionLocale the client locale used to look up the display names of the tasks */

    public List getFilteredTaskList(TaskFilter taskFilter, Locale sessionLocale)
    {
        ArrayList filteredTasks = new ArrayList(20);

        MxResourceBean myResourceBean = new MxResourceBean (sessionLocale,
        TASK_BUNDLE_FILE);

        List allTasks = getAllTasksList();

        TaskObject curTask = null;
        for (Iterator iter = allTasks.iterator(); iter.hasNext(); )
        {
            curTask = (TaskObject)iter.next();

            if (null != taskFilter)
            {
                MxUser filterUser = taskFilter.getFilteredUser();
                // Filters by owner name, then by the tool list when it is non-empty, then by
                // schedule type. A task must pass every active filter to be kept.
                if ((null != filterUser) && (!curTask.getTaskOwner().equals(filterUser.getName().toString())))
                {
                    continue;
                }

                if (null != taskFilter.getAllFilterTools() && taskFilter.getAllFilterTools().size() > 0 )
                {
                    if (!taskFilter.getAllFilterTools().contains(curTask.getMxTool().getObjectID()))
                    {
                        continue;
                    }
                }
                if ( !taskFilter.hasScheduledType(curTask.getSchedule().getScheduleType() ) )
                {
                    continue;
                }

                if (null != taskFilter.getAllFilteredToolGroups()) {}
            }
                        
                // need a shallow copy (startDate etc wont be noticed but it doenst matter)
                curTask = (TaskObject)   curTask.clone();

            String taskName = myResourceBean.getDisplayName(curTask.getNameString());
            // When the bundle has no display name for a task, that task keeps whatever display
            // name it already had.
            if(taskName !=null) {
                curTask.setDisplayName(taskName);
            }
            filteredTasks.add(curTask);
        }

        return filteredTasks;
    }

    /** Add task to the list of configured tasks.
     * @param taskToAdd the task which is to be added.
     * @exception MxTaskPersistenceException thrown if the task cannot be added to the repository.
     * @exception DuplicateTaskException thrown if a task already exists with the same name.    */
    public void add(TaskObject taskToAdd, Locale sessionLocale)
        throws DuplicateTaskException, MxObjectPersistenceException
        {
            final String METHOD_NAME = "addNewTask(TaskObject)";
            myDebug.enter(METHOD_NAME);

            assert(null != taskToAdd);
            assert(null != taskToAdd.getSchedule());

            // run now tasks (schedule type 3) may come without a name
            if (taskToAdd.getSchedule().getScheduleType() != ScheduleTypesIfc.SCHEDULE_RUN_NOW) {
                assert(null != taskToAdd.getName());
            }

            TaskName taskName = taskToAdd.getName();

            myDebug.fine("Adding task:" + taskName);

            try {
                // Run-now tasks (schedule type 3) that come without a name get a generated one.
                // Any other task must already be named by this point.
                if ( (taskToAdd.getName() == null) && (taskToAdd.getSchedule().getScheduleType() == ScheduleTypesIfc.SCHEDULE_RUN_NOW) ) {

                    String tmpRunNowName = null;

                    try
                    {
                        int curRnId = 0;
                        synchronized (myObjectCache) {

                            // bump this counter to ensure uniqueness if
                            // scheduler is running at same time as this.
                            // Means ids are alwasy guaranteed to have increasing
                            // numeric suffix relative to other run now ids.
                            curRnId = myRunNowUniqueCtr++;
                        }

                        // Gives names such as defRunNowTaskId_1700000000000_4. A name rejected by
                        // setName is reported to the caller as a duplicate.
                        tmpRunNowName = "defRunNowTaskId_" + System.currentTimeMillis() + "_" + curRnId;
                        taskToAdd.setName(tmpRunNowName);
                        taskName = taskToAdd.getName();
                    }
                    catch (InvalidTaskNameException itnex) {
                        throw new DuplicateTaskException(tmpRunNowName);
                    }
                }

                // The duplicate check and the insert share one lock. Without it, two adds with the
                // same name could both pass the check before either one is stored.
                synchronized (myObjectCache) {
                    // check for duplicate task name relative to localized names.
                    checkForDuplicateTaskNameByLocale(taskToAdd, sessionLocale);

                    myDebug.fine("Going to add task to repository ");

                    super.add(taskToAdd);
                }

                ScheduleObject schedObj = taskToAdd.getSchedule();

                // Start schedule part
                if( ( schedObj.getScheduleType() == ScheduleTypesIfc.SCHEDULE_ON_QUERY_ADDITIONS	) || (schedObj.getScheduleType() == ScheduleTypesIfc.SCHEDULE_ON_QUERY_REMOVALS	) )
                {
                    GenericEvent taskRunEvent = new GenericEvent(this, "core.task.checkschedules", taskToAdd);
                    InterconnectEngine.getDefaultEngine().fireEvent(taskRunEvent);
                }
                myDebug.fine("Task has been added cache ");

            }
            catch (MxDuplicateObjectException mxdoe)
            {
                DuplicateTaskException dte = new DuplicateTaskException(taskName.toString());
                myDebug.exception(mxdoe);
                myDebug.exit(METHOD_NAME);
                throw dte;
            }
            catch (MxPersistentDataException mxpde)
            {
                MxTaskPersistenceException mxtpe =
                new MxTaskPersistenceException(mxpde, 3,
                taskName.toString());
                myDebug.exception(mxpde);
                myDebug.exit(METHOD_NAME);
                throw mxtpe;
            }

            myDebug.exit(METHOD_NAME);
        }

      /**
       * Throws if any other task, meaning one with a different GUID, has a name equal, ignoring
       * case, to this task's raw name or to its localized display name. Because the task's own
       * GUID is skipped, the same check also works for modify. This call fails with a
       * NullPointerException if the task's name string is null.
       */
      private void checkForDuplicateTaskNameByLocale(TaskObject taskObj, Locale clientLocale) throws DuplicateTaskException
      {
      	  // check for duplicate task by relfecting on resource name <-> display name mapping.
         MxResourceBean myResourceBean = new MxResourceBean (clientLocale,TASK_BUNDLE_FILE);
         // get all tasks and check name by locale
         List tmpList = getAllTasksList();
         Iterator iter = tmpList.iterator();
         TaskObject curTask; String curTaskName; String localizeName;
         while(iter.hasNext())
         {
             curTask = (TaskObject) iter.next();
             curTaskName = curTask.getNameString();
             localizeName = myResourceBean.getDisplayName(curTaskName);

             if ((( taskObj.getNameString().equalsIgnoreCase(localizeName) ) || (taskObj.getNameString().equalsIgnoreCase(curTaskName) )) && (!(curTask.getGUID().equals(taskObj.getGUID())) ))
             {
             	DuplicateTaskException e = new DuplicateTaskException(taskObj.getNameString());
                throw e;
             }
         }
      }


    /** Add task to the repository.
     * @param object the task which is to be added.
     */
    public void addToRepository(MxObject object) throws MxPersistentDataException
    {
        TaskObject taskToAdd = (TaskObject)object;
        if (!isDebugRepositoryDisabled()) {
            myRepositoryManager.insertTask(taskToAdd);
        }
    }

    /** Delete a task from the list of configured tasks.
     * @param taskID (MxObjectID) the ID of the task which is to be deleted.
     * @exception UndefinedTaskException thrown if the indicated task cannot be found.
     * @exception MxTaskPersistenceException thrown if the task cannot be removed from the repository.
     */
    public void delete(MxObjectID taskID)
        throws UndefinedTaskException, MxTaskPersistenceException
        {
            final String METHOD_NAME = "delete(TaskId)";
            myDebug.enter(METHOD_NAME);

            assert (null != taskID);

            myDebug.fine("Removing task: ");

            try
            {
                super.remove(taskID);
            }
            catch (MxUndefinedObjectException mxuoe)
            {
                myDebug.exception(mxuoe);
                UndefinedTaskException ute =
                new UndefinedTaskException(taskID.logString());
                myDebug.exit(METHOD_NAME);
                throw ute;
            }
            catch (MxPersistentDataException mxpde)
            {
                myDebug.exception(mxpde);
                MxTaskPersistenceException mxtpe =
                new MxTaskPersistenceException(mxpde, 5,
                taskID.logString());
                myDebug.exit(METHOD_NAME);
                throw mxtpe;
            }
            catch(MxInvalidOperationException e) {
                // This shouldn't happen.
                myDebug.exception(e);
            }
        }

    /** Remove old run now tasks when their associated job is missing. */
    public void removeOldRunNowTasks() {
        List allTasks = getAllTasksList();
        Iterator iter = allTasks.iterator();
        while (iter.hasNext()) {
            TaskObject curTask = (TaskObject)iter.next();
            ScheduleObject sched = curTask.getSchedule();
            // Deletes run-now tasks that the job manager no longer lists any job for. Failures are
            // logged and the loop moves on to the next task.
            if (sched.getScheduleType() == ScheduleTypesIfc.SCHEDULE_RUN_NOW) {
                String [] jobs = MxJobManager.listJobIDsForTask(curTask.getObjectID());
                if (jobs.length == 0) {
                    myDebug.fine("Task is run now with no job, " +
                                 "remove it {0} ",
                                 curTask.getObjectID().logString());
                    try {
                        // Deletes by GUID while iterating the list taken from the cache. This
                        // relies on listObjects returning a separate list rather than the live
                        // cache contents.
                        delete(curTask.getGUID());
                    }
                    catch (MxTaskPersistenceException ex) {
                        myDebug.exception(ex);
                    }
                    catch (UndefinedTaskException ex) {
                        myDebug.exception(ex);
                    }
                }
            }
        }

    }

    /** Delete a task from the list of configured tasks.
     * @param taskGUID (MxGUID) the GUID of the task which is to be deleted.
     * @exception UndefinedTaskException thrown if the indicated task cannot be found.
     * @exception MxTaskPersistenceException thrown if the task cannot be removed from the repository.
     */
    public void delete(MxGUID taskGUID)
        throws UndefinedTaskException, MxTaskPersistenceException
        {
            final String METHOD_NAME = "delete(MxGUID)";
            myDebug.enter(METHOD_NAME);

            assert (null != taskGUID);

            try
            {
                super.remove(taskGUID);
            }
            catch (MxUndefinedObjectException mxuoe)
            {
                myDebug.exception(mxuoe);
                UndefinedTaskException ute =
                new UndefinedTaskException(taskGUID.toString());
                myDebug.exit(METHOD_NAME);
                throw ute;
            }
            catch (MxPersistentDataException mxpde)
            {
                myDebug.exception(mxpde);
                MxTaskPersistenceException mxtpe =
                new MxTaskPersistenceException(mxpde, 5,
                taskGUID.toString());
                myDebug.exit(METHOD_NAME);
                throw mxtpe;
            }
            catch(MxInvalidOperationException e)
            {
                // This shouldn't happen.
                myDebug.exception(e);
            }
        }

    /** Remove task from repository.
     * @param object the task which is to be removed.
     */
    public void removeFromRepository(MxObject object) throws MxPersistentDataException
    {
        TaskObject taskToDelete = (TaskObject)object;

        if (!isDebugRepositoryDisabled()) {
            myRepositoryManager.removeTask(taskToDelete);
        }
    }


    /** Modify a task which is already in the list of configured tasks.
     * @param taskToModify (Task) the new version of the task parameters.  The GUID (Global Unique IDentifier) in this Task object determines which task will be modified.
     * @exception UndefinedTaskException thrown if the indicated task cannot be found.
     * @exception MxTaskPersistenceException thrown if the task cannot be written to the repository.
     */
    public void modify(TaskObject taskToModify, Locale sessionLocale, boolean isCoreTrans)
        throws UndefinedTaskException, MxObjectPersistenceException, DuplicateTaskException
        {
            final String METHOD_NAME = "modify(TaskObject)";
            myDebug.enter(METHOD_NAME);

            assert (null != taskToModify);

            TaskName oriTaskName = taskToModify.getName();
            TaskName newTaskName = null;

            String nameString;
            if (null == oriTaskName)
            {
                nameString = "<unspecified>";
            }
            else
            {
                nameString = oriTaskName.toString();
                newTaskName = new TaskName(oriTaskName);
            }

            myDebug.fine("Modifying task: " +
            taskToModify.getObjectID().logString());

            // Throws UndefinedTaskException before anything is changed if the ID is unknown.
            TaskObject currentTask = getTaskById(taskToModify.getObjectID(), sessionLocale);
            oriTaskName = currentTask.getName();

            try
            {
                // A modify request without a name keeps the stored task's name.
                if (null == taskToModify.getName()) {
                    oriTaskName = currentTask.getName();
                    nameString = oriTaskName.toString();
                    taskToModify.setName(oriTaskName);
                }

                // check for duplicate task by relfecting on resource name <-> display name mapping.
                checkForDuplicateTaskNameByLocale(taskToModify, sessionLocale);

                // The schedule event is skipped inside a core transaction. It is fired before the
                // cache and repository update, so listeners may see the old state.
                if (!isCoreTrans) {
                    ScheduleObject schedObj = taskToModify.getSchedule();

                    if(( schedObj.getScheduleType() == ScheduleTypesIfc.SCHEDULE_ON_QUERY_ADDITIONS	) || (schedObj.getScheduleType() == ScheduleTypesIfc.SCHEDULE_ON_QUERY_REMOVALS	) )
                    {
                        GenericEvent taskRunEvent = new GenericEvent(this, "core.task.checkschedules", taskToModify);
                        InterconnectEngine.getDefaultEngine().fireEvent(taskRunEvent);
                    }
                }

                super.modify(taskToModify);

                // if the name has changed
                if (null != newTaskName &&
                    !newTaskName.equals(oriTaskName)) {

                    // Just to be safe go get the one in the cache
                    // just in case the original objectId contained
                    // something different.
                    MxObjectID objectID =
                        getObjectID(taskToModify.getGUID());

                    // Mutate the original object id
                    // so that it now returns the new name.

                    objectID.setObjectName(newTaskName);
                }
            }
            catch (MxUndefinedObjectException mxoe)
            {
                UndefinedTaskException ute = new UndefinedTaskException(nameString);
                myDebug.exception(mxoe);
                myDebug.exit(METHOD_NAME);
                throw ute;
            }
            catch(MxInvalidObjectException mxoe)
            {
                // This wont happen.
                myDebug.exception(mxoe);
                myDebug.exit(METHOD_NAME);
            }
            catch (MxPersistentDataException mxpde)
            {
                MxTaskPersistenceException mxtpe =
                new MxTaskPersistenceException(mxpde, 4, nameString);
                myDebug.exception(mxpde);
                myDebug.exit(METHOD_NAME);
                throw mxtpe;
            }
            catch(MxInvalidOperationException e)
            {
                // This shouldn't happen.
                myDebug.exception(e);
            }

            myDebug.exit(METHOD_NAME);
        }

    /** Modify task which is already in the repository.
     * @param object the task which is to be modified.
     */
    public void modifyInRepository(MxObject object) throws MxPersistentDataException
    {
        TaskObject taskToModify = (TaskObject)object;
        if (!isDebugRepositoryDisabled()) {
            myRepositoryManager.updateTask(taskToModify);
        }
    }

    /** Return the requested task.
     * @param taskID (MxObjectID) the ID of the task that is to be read.
     * @exception UndefinedTaskException thrown if the indicated task cannot be found
     */
    public TaskObject getTaskById(MxObjectID taskID, Locale sessionLocale)
        throws UndefinedTaskException
        {
            final String METHOD_NAME = "getTaskById(MxObjectID)";
            myDebug.enter(METHOD_NAME);

            assert (null != taskID);

            myDebug.fine("Reading task: " + taskID.logString());
            MxResourceBean myResourceBean = new MxResourceBean (sessionLocale, TASK_BUNDLE_FILE);
            TaskObject taskObj = null;

            try
            {
                taskObj = (TaskObject) readObject(taskID);
            }
            catch (MxUndefinedObjectException mxuoe)
            {
                myDebug.exception(mxuoe);
            }

            if (null == taskObj)
            {
                UndefinedTaskException ute =
                new UndefinedTaskException(taskID.logString());
                myDebug.exception(ute);
                myDebug.exit(METHOD_NAME);
                throw ute;
            }

            String taskName = myResourceBean.getDisplayName(taskObj.getNameString());
            if(taskName !=null) {
                taskObj.setDisplayName(taskName);
            }

            myDebug.exit(METHOD_NAME);

            return taskObj;
        }


    /**
     * Runs a job for a task: waits for start permission, drops targets the tool filter rejects,
     * then registers and executes the job. Returns the job ID read before anything else runs, so
     * the same ID comes back even when the job ends up cancelled. An invalid target cancels the
     * job without throwing; web launch, authentication and remote failures mark the job FAILED and
     * are rethrown to the caller.
     */
    public String runATask(MxJobIfc taskJobToRun)
        throws MxJobManagerBusyException, MxFailedWebLaunchException, MxFailedAuthenticationException, RemoteException

    { 
        final String METHOD_NAME = "runATask(MxJobIfc)";
        myDebug.enter(METHOD_NAME);
        String jobID = taskJobToRun.getJobID();
        
        try
        {

            // Wait until the job has permission to start.
            while (!taskJobToRun.hasPermission()) {
                try {
                    Thread.sleep(50);
                }
                catch (InterruptedException ex) {
                }
            }
            myDebug.fine("Got permission to start a job.");                                                    
            try {
                int removedCnt= 0;
                String toolId = taskJobToRun.getJob().getRunnableTask().getMxTool().getClientAttribute("tool-id");
                // don't filter discovery systems as it can run against targets that appear incompatible
                if ( taskJobToRun.getJob().getRunnableTask().getTargets().size() > 0 && ((toolId == null) || (!toolId.equals("DISCOVER_SYSTEMS"))) )
                {
                // filter targets in the task that would fail before we commit to worker
                 List errors = MxToolController.getDefaultController().getFailureReasonsForToolAndNodes(new MxCoreTransaction(), taskJobToRun.getJob().getRunnableTask().getMxTool().getObjectID(), taskJobToRun.getJob().getRunnableTask().getTargets() );
                 Iterator errIter = errors.iterator();
                 while (errIter.hasNext()) {
                     MxFilterFailureException currErr = (MxFilterFailureException) errIter.next();
                     myDebug.finer("Task is running against node that would fail  {0} it will be skipped ", currErr.getNodeID().logString() );
                     // Each rejected node is removed from both the target ID list and the target
                     // object list, and only the object list removal counts toward removedCnt. A
                     // node found in the ID list but absent from the object list gets no SKIPPED
                     // status and is not counted.
                     taskJobToRun.getJob().getRunnableTask().getTargets().remove(currErr.getNodeID());
                     Iterator nodeObjIter = taskJobToRun.getJob().getRunnableTask().getTargetObjects().iterator();
                     while (nodeObjIter.hasNext() ) {
                         MxNode curNode = (MxNode)nodeObjIter.next();
                         if ( curNode.getObjectID().equals( currErr.getNodeID() ) ) {
                             // add a node status with skipped state and the failure reason.
                             MxTargetStatus failedNodeStatus = 
                                 new MxTargetStatus( jobID , curNode.getNameString(), currErr.getNodeID() );
                             failedNodeStatus.setState(MxTargetState_t.SKIPPED);
                             failedNodeStatus.setException(currErr);
                             taskJobToRun.getJob().addTargetStatus(failedNodeStatus);
                             // Removal goes through the iterator so the object list can be changed
                             // while it is walked. The break stops at the first matching node, so
                             // each filter error removes at most one node object.
                             nodeObjIter.remove();
                             removedCnt++;
                             break;
                         }
                     }
                 } // end of while for all filter errors
                     // Set only when filtering actually ran. For example, 5 targets with 2
                     // rejected leaves 3 targets and a filtered count of 2.
                     taskJobToRun.getJob().setFilteredTargetCount(removedCnt);
                } // multiple targets for non-discovery
            } 
            catch (MxObjectPersistenceException e) {} // can't access the tool, so skip all validation
            catch (MxUndefinedToolException ex) { }
            catch (MxInvalidTransactionException e) {}
            catch (RemoteException e) {}

            // Reached even when any of the tool lookup failures below occur, so in that case the
            // job runs against the unfiltered targets.
            MxJobManager.addJob(taskJobToRun);

            taskJobToRun.execute();
        }
        catch (com.hp.mx.dtf.MxInvalidTargetException mxite) {
            myDebug.exception(mxite);
            myDebug.exit(METHOD_NAME);
            taskJobToRun.getJob().setState(MxJobState_t.Values.CANCELLED);
        }
        catch (MxFailedWebLaunchException mxfwe) {
            myDebug.exception(mxfwe);
            myDebug.exit(METHOD_NAME);
            taskJobToRun.getJob().setState(MxJobState_t.Values.FAILED);
            throw mxfwe;
        } 
        catch (MxFailedAuthenticationException mxfae) {
            myDebug.exception(mxfae);
            myDebug.exit(METHOD_NAME);
            taskJobToRun.getJob().setState(MxJobState_t.Values.FAILED);
            throw mxfae;
        } 
        catch (RemoteException re) {
            myDebug.exception(re);
            myDebug.exit(METHOD_NAME);
            taskJobToRun.getJob().setState(MxJobState_t.Values.FAILED);
            throw re;
        }

        myDebug.exit(METHOD_NAME);
        return jobID;
    }

    /** This is the method in which Task Manager processes events from ToolManager
     *  and modifies Task Manager if necessary.
     *  @param event the MxEvent object informs the Task Manager something
     *    changed in the server
     */
    public void processEvent(MxEvent event)
        {
            final String METHOD_NAME = "processEvent(MxEvent)";
            myDebug.enter(METHOD_NAME);

            Object source = event.getSource();
            myDebug.fine("Task manager has event from " + source);

            // Only tool-controller events are handled. Only a tool modification does any work:
            // every task that uses that tool is pointed at the new tool object, and the change is
            // made in the local cache only.
            if (source.equals( MxToolController.class.getName() ))
            {
                myDebug.fine("Processing tool object.");
                MxEventType_t type = event.getEventType();

                if (type.equals(MxEventType_t.Values.OBJECT_ADDED_EVENT))
                {
                    myDebug.fine("Processing OBJECT_ADDED_EVENT event.");
                }
                else if (type.equals(MxEventType_t.Values.OBJECT_MODIFIED_EVENT))
                {
                    myDebug.fine("Processing OBJECT_MODIFIED_EVENT event.");
                    Object modObj = event.getPayload();

                    if (modObj instanceof MxTool)
                    {
                        // modified object is definitely a MxTool
                        MxTool aToolObj = (MxTool)modObj;
                        myDebug.fine("Processing TOOL OBJECT_MODIFIED_EVENT event.");

                        // Update every task that uses the modified tool.
                        List allTasks = getAllTasksList();
                        for (Iterator iter = allTasks.iterator(); iter.hasNext(); )
                        {
                            TaskObject curTask = (TaskObject)iter.next();
                            if (curTask.getMxTool().getObjectID().equals(aToolObj.getObjectID()))
                            {
                                curTask.setMxTool(aToolObj);
                                modifyInLocalCache(curTask, curTask.getObjectID());
                            }
                        }
                    }
                }
                else if (type.equals(MxEventType_t.Values.OBJECT_REMOVED_EVENT))
                {
                    myDebug.fine("Processing OBJECT_REMOVED_EVENT event.");
                }
            }

            myDebug.exit(METHOD_NAME);
        }
}
