package com.hp.mx.portal.discovery;

import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.MxRunnableTaskFactory;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.html.table.MxDefaultTableSelectionModel;
import com.hp.mx.html.table.MxTableController;
import com.hp.mx.html.table.MxTableView2;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;
import java.util.Timer;

/**
 * Class to manage the tasks that perform discovery jobs.
 */
public class AutoDiscoveryTaskListMgr {

   //------------------------------------------------------------------------------
   // class instance variables
   //------------------------------------------------------------------------------

      private static final DebugSubsystem myDebug =
         new DebugSubsystem(AutoDiscoveryTaskListMgr
         .class);
         
         
         /**
          * NO_EXPLICIT, CANCEL and CANCEL_KILL are not referenced in this class.
          */
         public static final int NO_EXPLICIT = 0;
         public static final int CANCEL = 1;
         public static final int CANCEL_KILL = 2;
         
         /**
          * These are durations in milliseconds.
          */
         public final static int ONE_EIGHTH_SECOND = 125;
         public final static int ONE_QUARTER_SECOND = 250;
         public final static int ONE_HALF_SECOND = 500;
         public final static int ONE_SECOND = 1000;
         public final static int ONE_MINUTE = 60000;
         
         public final static int REFRESH_TIMER_INTERVAL = 10000; // 10 seconds
        public final static int TIMEOUT_TIMER_INTERVAL = 60000; // 60 seconds
        
         private static final int NEW_TASK_BUTTON_INDEX = 0;
    private static final int EDIT_TASK_BUTTON_INDEX = 1;
    private static final int ENABLE_TASK_BUTTON_INDEX = 2;
    private static final int DELETE_TASK_BUTTON_INDEX = 3;
    private static final int RUN_NOW_TASK_BUTTON_INDEX = 4;
    private static final int NUM_ALL_TASKS_BUTTONS = 5;

   //------------------------------------------------------------------------------
   // instance variables
   //------------------------------------------------------------------------------

           
    private MxLoginBean myLoginBean = null; // The MxLoginBean of the user

    // The TaskClient we use to access the tasks
    private TaskClient myTaskClient = null;

    // The TasksTableController, SelectionModel and TableView we use to display
    // the function list.
    private MxTableController myTasksTableController = null;

    private MxDefaultTableSelectionModel myTasksSelectionModel = null;

    private MxTableView2 myTasksTableView = null;

    // The Timer responsible for refreshing the data at a routine interval
    private Timer myRefreshTimer = null;

    // The Timer responsible for checking for timeout and performing the
    // timeout, if necessary.
    private Timer myTimeoutTimer = null;

    // The last time this user's data was refreshed, as returned by
    // System.currentTimeMillis().
    private long myLastRefreshTime = 0;

    // Whether there's been recent activity from this user (read: have we 
    // performed a JSP since the last Timeout event?)
    private boolean myRecentActivity = false;
    
    /**
     * This is never set to true in this class, so getJobRefreshError always returns false.
     */
    private boolean myJobRefreshError = false;

    // The MxTaskListHouses housing the list of all applicable tasks.  The 
    // House takes responsibility for ensuring that task information is 
    // correct, manages the underlying task information and provides DiscoveryTaskLists
    // at the user's request.
    private AutoDiscoveryTaskListHouse myTaskListHouse = null;

    // This represents the list of Discovery Tasks.
    private DiscoveryListHandler myTaskList = null;

    // UI Messages that are to be displayed to the user, along with the
    // appropriate severity.
    private AutoDiscoveryUiMessages myMessages = new AutoDiscoveryUiMessages();

    // Whether the task list is inaccurate due to a change in the tasks under the
    // provider.
    private boolean myTaskRefreshError = false;

    // Whether an error message should be displayed because a re-initialization has
    // been performed.
    private boolean myDisplayErrorMessage = false;

    // Object to synchronize on.
    private Object mySyncObject = new Object();

    // The ResourceBundle to use.
    private AutoDiscoveryResourceBundle myRB = null;
    
    private boolean hasStoragePlugin;
    
   //------------------------------------------------------------------------------
   // class constructor methods
   //------------------------------------------------------------------------------

      // The constructor.  
   public AutoDiscoveryTaskListMgr(
      final MxLoginBean loginBean) {
      myLoginBean = loginBean;
   }  // AutoDiscoveryTaskListMgr constructor

   /**
    * This constructor builds the single-row table, the view and the controller. The login bean is
    * attached later through initializeAllTasks.
    */
   public AutoDiscoveryTaskListMgr(
      final boolean bStoragePlugin) {
      
      hasStoragePlugin = bStoragePlugin;
      
      myTasksSelectionModel = new MxDefaultTableSelectionModel();
        // Selection mode 0: one row at a time.
        myTasksSelectionModel.setSelectionMode(0);
                
        myTasksTableView = new MxTableView2();
        myTasksTableView.setId("ID_MY_DISCOVERY_LIST");
        myTasksTableView.setOnSelectionChange("mySelectionChanged");
        myTasksTableView.setUrlHandler("/mxportal/settings/AutoDiscoveryList.jsp");

        myTasksTableController = new MxTableController();
        myTasksTableController.setSelectionModel(myTasksSelectionModel);
        myTasksTableController.setTableView(myTasksTableView);   
   }  // AutoDiscoveryTaskListMgr constructor
   //------------------------------------------------------------------------------
   // class instance methods
   //------------------------------------------------------------------------------

   /**
    * Method initializeAllTasks 
    *
    * Called with the login bean; grabs the task data and stores it in the
    * class level structures.
    */
   public void initializeAllTasks( final MxLoginBean loginBean) {
      final String METHOD_NAME = "AutoDiscoveryTaskListMgr::initializeAllTasks()";
      myDebug.enter(METHOD_NAME);

      // Clear any error information.
      killTimers();
      clearRefreshError();

      // Set up the login-dependent members on first use.
      initialize(loginBean);
      
      // The house is initialized and started, and the view list is taken from it, under the same
      // lock the timer refresh uses. A concurrent refresh therefore never sees a house that is
      // partly initialized.
      synchronized(mySyncObject) {
         myTaskListHouse.initialize(myTasksTableController, myTasksSelectionModel, 
           myLoginBean);
         myTaskListHouse.start();
         myTaskList = 
           myTaskListHouse.getUpdate(myTasksTableController, 
           myTasksSelectionModel);
      }

      // Initialize or reset the timers.
      checkTimers();
      
      myDebug.exit(METHOD_NAME);
   } // initializeAllTasks()

   /** 
   ** Kill all Timers.  This will shut down this session's refresh and timeout
   ** timers.
   **/
   private void killTimers() {
      if (myRefreshTimer != null) {
         myRefreshTimer.cancel();
         myRefreshTimer = null;
      }
      if (myTimeoutTimer != null) {
         myTimeoutTimer.cancel();
         myTimeoutTimer = null;
      }
   }  // killTimers()

   /** 
   ** Clears the refresh error condition.  Signifies that since the original
   ** task list population, no one has changed or possibly deleted a task that
   ** exists in the task list that this manager furnishes.
   **/
   public void clearRefreshError() {
      myTaskRefreshError = false;
      myDisplayErrorMessage = false;
   }  // clearRefreshError
   
   
   /**
   ** Method initialize 
   **/
   private void initialize( final MxLoginBean loginBean) {
      String METHOD_NAME = "AutoDiscoveryTaskListMgr::initialize()";
      myDebug.enter(METHOD_NAME);
      
      // A later call with a different login bean is ignored. The members stay bound to the first
      // login bean passed here.
      if (myTaskListHouse == null) {
         myLoginBean = loginBean;

         myRB = new AutoDiscoveryResourceBundle(myLoginBean.getLocale());

         // Instantiate the MxTaskListHouse, which we use to distribute the 
         // task information to the user;
         // the House actually manages tasks.
         myTaskListHouse = 
           new AutoDiscoveryTaskListHouse(myLoginBean.getLocale(), hasStoragePlugin);
         
         // Get the TaskClient, which we use for a
         // majority of task operations.
         myTaskClient = myLoginBean.getTaskClient();
      }
      myDebug.exit(METHOD_NAME);            
   } // initialize

   /** 
   ** Checks the state of the various timers associated with the task list.
   ** Records recent activity and starts the timers if they aren't running.
   **/
   public void checkTimers() {
      // This shows recent activity from this user.
      myRecentActivity = true;

      // Only the refresh timer is tested. killTimers always nulls both timers together, so both
      // are recreated together by initTimers.
      if (myRefreshTimer == null) {
         initTimers();
      }
   }  // checkTimers()


   /** 
   ** Method initTimers 
   **/
   private void initTimers() {
      // Register for both the refresh timer and the idle checker.
      // The former checks for updates of task status every so often, while the
      // latter timer checks that the user isn't idle and kills the timers if
      // that's the case.
      if (myRefreshTimer == null) {
         myRefreshTimer = new Timer();
         // Both timers wait one full interval before the first run. The refresh runs every 10 s
         // and the idle check every 60 s, so several refreshes happen within one idle window.
         myRefreshTimer.schedule(
           new DiscoveryRefreshTimer(this), REFRESH_TIMER_INTERVAL, 
           REFRESH_TIMER_INTERVAL);
      }
      if (myTimeoutTimer == null) {
         myTimeoutTimer = new Timer();
         myTimeoutTimer.schedule(
           new DiscoveryIdleCheckTimer(this), TIMEOUT_TIMER_INTERVAL, 
           TIMEOUT_TIMER_INTERVAL);
      }
   } // initTimers

   /** 
   **  Method checkIdle.
   ** 
   ** Checks for recent activity from this user.
   **/
   protected void checkIdle() {
      // Check for idleness and kill this session's timers if this is a timeout
      // and we haven't had recent activity.
      final String METHOD_NAME = "AutoDiscoveryTaskListMgr::checkIdle";
      myDebug.enter(METHOD_NAME);

      // Every 60 seconds this clears the activity flag set by checkTimers. Only when a full
      // interval passes with no checkTimers call are both timers cancelled. The next checkTimers
      // call then starts them again, because myRefreshTimer is null.
      if (myRecentActivity) {
         // We've had activity since the last time we checked.
         myRecentActivity = false;
      }
      else {
         // Kill the timers... it's time to clean up.
         killTimers();
      }
      myDebug.exit(METHOD_NAME);
   }  // checkIdle()

   /** 
   ** Method refreshData.  
   ** 
   ** Performs the refresh.  This is called from the timer that 
   ** triggers at roughly REFRESH_TIMER_INTERVAL to update the list and 
   ** selection.
   **/
   protected void refreshData() {
      final String METHOD_NAME = "AutoDiscoveryTaskListMgr::refreshData()";
         myDebug.enter(METHOD_NAME);
         
      // Timer ticks keep arriving after logout until the idle check kills the timers, so a missing
      // or logged-out login bean ends the refresh here without touching the task house.
      if ((myLoginBean == null) || (!myLoginBean.isLoggedIn()))
      {
         myDebug.exit(METHOD_NAME);
         return;
      }
      // Skip a refresh that falls within a third of the refresh interval of the previous one, here
      // 10000/3 = 3333 ms. This keeps a queued or overlapping timer tick from rebuilding the list
      // twice in a row. myLastRefreshTime starts at 0, so the first refresh always runs.
      if ( ( System.currentTimeMillis() - myLastRefreshTime ) <= ( REFRESH_TIMER_INTERVAL/3 ) ) {
         String msg = "AutoDiscoveryTaskListMgr::refreshTasksInfo() - Discovery task refresh bypassed, chasing tail!";
         myDebug.log(15,msg);
         myDebug.exit(METHOD_NAME);         
         return;
      }

      // Refresh all the information for the selected task
      synchronized(mySyncObject) {
         refreshTasksInfo();

         myTaskListHouse.update();
         myTaskList = myTaskListHouse.getUpdate(myTasksTableController, 
           myTasksSelectionModel);
      }
      // The timestamp is taken only after a completed refresh, so an early return does not push
      // back the next allowed refresh.
      myLastRefreshTime = System.currentTimeMillis();
      myDebug.exit(METHOD_NAME); 
   }  // refreshData()


   /**
   * Method refreshTasksInfo 
   */
   private void refreshTasksInfo() {
      final String METHOD_NAME = "refreshTasksInfo";
      myDebug.enter(METHOD_NAME);

      // If there is a selected task and that task has been deleted...
      if (
      !myTaskRefreshError && 
      myTaskList.isTaskSelected() && 
      !myTaskList.doesSelectedTaskStillExist()) {
         // Add a message stating as such.
         String taskName = myTaskList.getSelectedTaskObject().getNameString();
         // Message type 3: error.
         myMessages.setMessageType(AutoDiscoveryUiMessages.MSG_TYPE_ERROR);
         StringBuffer msg = 
         new StringBuffer(myRB.getString("auto.list.error.taskDeleted"));
         msg.append(": ");
         msg.append(taskName);
         myMessages.setMessage(msg.toString());
         myTaskRefreshError = true;
         // The selection is cleared before a neighbouring row is chosen. The list is then rebuilt
         // from the house, so the new selection and button states apply to tasks that still exist.
         myTaskList.clearSelection();

         // Select the previous task to show people the correct buttons.
         selectPreviousTableRow(myTasksSelectionModel);
         myTaskListHouse.update();
         myTaskList = 
         myTaskListHouse.getUpdate(
         myTasksTableController, myTasksSelectionModel);

      }
      myDebug.exit(METHOD_NAME);
   } // refreshTasksInfo

   
   public void selectPreviousTableRow(
      MxDefaultTableSelectionModel tableModel) {
      
      // Select the previous row in the table.
      int[] indicesShim = tableModel.getSelectedIndicesShim();
      
      // Row choice: selected row 3 gives row 2. Selected row 0 gives -1, which becomes 1. No
      // selection gives 0. The result is not checked against the row count.
      int indexShim = 0;
      
      if (indicesShim.length > 0) {
         indexShim = indicesShim[0] - 1;
      }
      if (indexShim < 0)
         indexShim = 1;
         
      tableModel.setSelectedIndexShim(indexShim, true);
   } // selectPreviousTableRow
     
        public boolean getJobRefreshError() {
      return myJobRefreshError;
    }

    public AutoDiscoveryUiMessages getMessages() {
      return myMessages;
    }
    public void setMessages(AutoDiscoveryUiMessages messages) {
      myMessages = messages;
    }

    public int getNumTasks() {
      return myTaskList.numTasks();
    }

    public int getTotalNumTasks() {
      return myTaskListHouse.getTotalNumTasks();
    }


    /**
      * Method getTasksTableController 
      *
      */
    public MxTableController getTasksTableController() {
        return myTasksTableController;
    }

    public MxTableView2 getTasksTableView() {
        return myTasksTableView;
    }
    /**
      * Method getRB 
      */
    public AutoDiscoveryResourceBundle getRB() {
        return myRB;
    }



   /**
    * The array is indexed by the *_BUTTON_INDEX constants and has NUM_ALL_TASKS_BUTTONS entries.
    * With no task selected, every entry stays false.
    */
   public boolean[] getButtonStateForSelectedTask() {
      boolean[] mySelectedTaskButtonStates = new boolean[NUM_ALL_TASKS_BUTTONS];

      boolean enable = false;

      // First set all the buttons to be unavailable.
      for (int i = 0; i < NUM_ALL_TASKS_BUTTONS; i++) {
         mySelectedTaskButtonStates[i] = false;
      }

      if (myTaskList.isTaskSelected()) {
         // Make the New Task button available.
         mySelectedTaskButtonStates[NEW_TASK_BUTTON_INDEX] = true;

         // Make the Run Now button available.
         mySelectedTaskButtonStates[RUN_NOW_TASK_BUTTON_INDEX] = true;

         // Make the Enable/Disable button available.
         mySelectedTaskButtonStates[ENABLE_TASK_BUTTON_INDEX] = true;

         // Make the Edit button available if the user is the owner of this task.
         // or if the user has entitlement to modify tasks (and therefore is a superuser
         // and can modify this task).
         enable = 
         (myTaskList.isSelectedTaskOwnedByUser()) ||
         myLoginBean.getMxUser().
           hasPrivilege(MxSubjectPrivilege.TASK_MODIFICATION_PRIVILEGE); 
         
         mySelectedTaskButtonStates[EDIT_TASK_BUTTON_INDEX] = enable;

         // Make the Delete button available if the task is not system defined.
           enable = !myTaskList.isSelectedTaskSystemDefined();
         mySelectedTaskButtonStates[DELETE_TASK_BUTTON_INDEX] = enable;

      }
      return mySelectedTaskButtonStates;
   }  // getButtonStateForSelectedTask


    /** 
    ** Method selectTask 
    **/
   public synchronized boolean selectTask(
      final String taskID) {
         
      boolean success = false;
      // The string is parsed into a GUID before the search, so an ID that is not well formed fails
      // here and never reaches the loop. The first matching task is selected.
      MxObjectID taskToSelect = new MxObjectID(new MxGUID(taskID));
      List tasks = myTaskList.getAllTaskData();
        for (int i = 0; i < tasks.size(); i++) {
            DiscoveryTaskData data = (DiscoveryTaskData)tasks.get(i);
         if (taskToSelect.equals(data.getTaskID())) {
            myTaskList.selectTask(i);
            success = true;
            break;
         }
      }
      return success;
   } // selectTask


   /** 
   ** Method selectTask.
   ** 
   ** Selects the task from the list.  Called when the user has selected an
   ** entry in the list.
   ** If the list is empty or nothing is selected, returns false.
   **/
   public boolean selectTask() {
      final String METHOD_NAME = "AutoDiscoveryTaskListMgr::selectTask()";
      myDebug.enter(METHOD_NAME);
      boolean success = false;

      synchronized (mySyncObject) {
      
         // With an empty list, the stale selection is cleared so that the button states fall back
         // to all disabled.
         if (myTaskList.numTasks() > 0) {

            int[] indices = myTasksSelectionModel.getSelectedIndices();
            if (indices.length > 0) {

               myTaskList.selectTask(indices[0]);
               success = true;
            }
         }
         else {
            myTaskList.clearSelection();
         }
      }
      myDebug.exit(METHOD_NAME);
      return success;
   }  // selectTask()


   /** 
   ** Method getTaskRefreshError.
   ** 
   ** Returns the TaskRefreshError. If a selected task was found to have been
   ** deleted during a refresh, this returns true.  Until clearRefreshError
   ** is called, this method will continue to return true.
   **/
   public boolean getTaskRefreshError() {
      return myTaskRefreshError;
   }  // getTaskRefreshError()


   /** 
   ** Method getDisplayError.
   ** 
   ** Returns the display error flag.
   **/
   public boolean getDisplayError() {
      return myDisplayErrorMessage;
   }  // getDisplayError()




    /** 
    ** see if the authenticated user can run the given task - uses the preview tool function.
    ** this is called when the user is running the task manually. It returns true if the task
    ** mgr flow does not throw any exceptions. A null user string means the server's
    ** current user is used to preview the task; otherwise the named user is checked.
    ** @param taskObj the task object being run
    ** @param user the name of the user to check (or null if using the server)
    ** @return boolean if the task manager flow did not throw an exception then 
    **               return true
    **/
    private boolean authorizeTask(final TaskObject taskObj, String user) {
    
        boolean success = true;        
        MxRunnableTask runnable = null;
        
        // System-defined tasks skip the preview check entirely and are always allowed to run.
        if ( taskObj.getIsSystemDefined() ) {
            return true;
        }
        
        // Any failure, either building the runnable or previewing it, counts as not authorized.
        // The cause is not kept.
        try {
            runnable = MxRunnableTaskFactory.getInstance(taskObj);
        } catch (Throwable e) {
            success = false;
        }

        if (success) {
            try {
                if (user == null) {
                    myTaskClient.previewTool(runnable);                        
                } else {
                    final MxUserName  userName = new MxUserName(user);
                    myTaskClient.previewToolForUser(runnable, userName );                    
                }                                

            } catch (Throwable e) {                
                success = false;
            }
        }

        return success;
    } // authorizeTask
   
   
   /** 
   ** Method runTaskNow.
   **
   ** Called when the run task now button is pressed
   **/
   public boolean runTaskNow() {
      final String METHOD_NAME = "AutoDiscoveryTaskListMgr::runTaskNow()";
      myDebug.enter(METHOD_NAME);

      boolean success = false;

        TaskObject taskObj = myTaskList.getSelectedTaskObject();
        
        // The method returns here before reaching myDebug.exit, so the exit is not logged on this
        // path.
        if (! authorizeTask(taskObj, null)) {
            myMessages.setMessageType(AutoDiscoveryUiMessages.MSG_TYPE_ERROR);
            myMessages.setMessage(myRB.getString("NO_AUTH_ERROR_1"));
            return success;
        }
        
      try {
         myTaskClient.manuallyRunTask(
           myTaskList.getSelectedTaskData().getTaskID());

         success = true;
      }
      catch (Throwable e) {
                 System.out.println("myTaskController.manuallyRunTask() failed: " + e);
                  e.printStackTrace();
        myMessages.setMessageType(AutoDiscoveryUiMessages.MSG_TYPE_ERROR);

         myMessages.setMessage(e.getLocalizedMessage());
      }

      // If the task was successfully run, update the task list to show the new
      // queue position and number of entities.
      if (success) {
         synchronized(mySyncObject) {
            myTaskListHouse.update();
            myTaskList = myTaskListHouse.getUpdate(myTasksTableController, 
              myTasksSelectionModel);
         }
      }

      myDebug.exit(METHOD_NAME);
      return success;
   }  // runTaskNow()

   /** 
   ** Method deleteTask()
   **/
   public boolean deleteTask() {
      final String METHOD_NAME = "deleteTask()";
      myDebug.enter(METHOD_NAME);
   
      boolean success = false;
   
      // The ID is read before the system-defined check, so with no task selected this line fails
      // first.
      MxObjectID taskID = myTaskList.getSelectedTaskObject().getObjectID();

      if (getSelectedTaskObject().getIsSystemDefined() == false) {
      
         try {
            myTaskClient.deleteTask(taskID);
            success = true;
         }
         catch (UndefinedTaskException ex) {
                  // The task no longer exists. Swallow it. Any other exception
                  // means that we had actual failure
         }
         catch (Throwable e) {
            myMessages.setMessageType(AutoDiscoveryUiMessages.MSG_TYPE_ERROR);
            myMessages.setMessage(myRB.getString("auto.list.error.cannotDeleteTask"));
         }
      }
   
      // If the task was successfully deleted, update the task list to show things have changed.
      if (success) {
         synchronized(mySyncObject) {
            myTaskList.clearSelection();
            // When the last task has been deleted, the house is re-initialized and restarted
            // rather than updated. In that case the list comes from initialize instead of
            // getUpdate.
            if (myTaskListHouse.getTotalNumTasks() == 0) {
               myTaskList = myTaskListHouse.initialize(myTasksTableController,
                 myTasksSelectionModel, myLoginBean);
               myTaskListHouse.start();   
            } 
            else {
               // A neighbouring row is selected before update so that the rebuilt list carries a
               // valid selection.
               selectPreviousTableRow();
               myTaskListHouse.update();
               myTaskList = myTaskListHouse.getUpdate(myTasksTableController, 
               myTasksSelectionModel);
            }
         }
      }
         
      myDebug.exit(METHOD_NAME);
      
      return success;
    } // deleteTask()
    
        /**
         * The schedule's disabled flag is flipped and the task is saved back. The method returns a
         * resource key on failure or "" on success, and the caller must look the key up. The list
         * update here runs without mySyncObject held.
         */
        public String enableDisableTask() {
      String result = "";

      try {
         TaskObject task = myTaskList.getSelectedTaskObject();
         ScheduleObject s = task.getSchedule();

         if (s.getScheduleIsDisabled()) {
            s.setScheduleIsDisabled(false);
         }
         else {
            s.setScheduleIsDisabled(true);
         }
         task.setSchedule(s);

                          myTaskClient.modifyScheduledTask(task);
         // Update the task list to show things have changed.
         myTaskListHouse.update();
         myTaskList = myTaskListHouse.getUpdate(myTasksTableController, 
           myTasksSelectionModel);
      }
      catch (UndefinedTaskException ex) {
         myDebug.exception(ex);
         myDebug.error(
           "[AutoDiscoveryList] enableDisableDiscoveryTask: {0}" + ex);
         result = "auto.list.error.undefinedTask";
      }
      catch (MxUndefinedUserException ex) {
         myDebug.exception(ex);
         myDebug.error(
           "[AutoDiscoveryList] enableDisableDiscoveryTask: {0}" + ex);
         result = "auto.list.error.undefinedUser";
      }
      catch (MxFailedAuthenticationException ex) {
         myDebug.exception(ex);
         myDebug.error(
           "[AutoDiscoveryList] enableDisableDiscoveryTask: {0}" + ex);
         result = "auto.list.error.failedAuth";
      }
      catch (MxUndefinedToolException ex) {
         myDebug.exception(ex);
         myDebug.error(
           "[AutoDiscoveryList] enableDisableDiscoveryTask: {0}" + ex);
         result = "auto.list.error.undefinedTool";
      }
      catch (MxObjectPersistenceException ex) {
         myDebug.exception(ex);
         myDebug.error(
           "[AutoDiscoveryList] enableDisableDiscoveryTask: {0}" + ex);
         result = "auto.list.error.objectPersistence";
      } 
      catch (MxInvalidTransactionException ex) {
         myDebug.exception(ex);
         myDebug.error(
           "[AutoDiscoveryList] enableDisableDiscoveryTask: {0}" + ex);
         result = "auto.list.error.isDefault.failedTransaction.2";  
         
      }      
      catch (Exception ex) {
         myDebug.exception(ex);
         myDebug.error(
           "[AutoDiscoveryList] enableDisableDiscoveryTask: {0}" + ex);
         result = "auto.list.error.undefinedTask";
      }

      return result;
   } // enableDisableTask()


   /**
    * This has the same rule as the public selectPreviousTableRow, but it works on this manager's
    * own selection model.
    */
   private void selectPreviousTableRow() {
      // Select the previous row in the table.
      int[] indicesShim = myTasksSelectionModel.getSelectedIndicesShim();
      int indexShim = 0;
      if (indicesShim.length > 0) {
         indexShim = indicesShim[0] - 1;
      }
      if (indexShim < 0)
         indexShim = 1;
         
      myTasksSelectionModel.setSelectedIndexShim(indexShim, true);
   } // selectPreviousTableRow()
   
   
    public boolean isSelectedTaskDisabled() {
      boolean taskIsDisabled = 
      myTaskList.getSelectedTaskObject().getSchedule().getScheduleIsDisabled();

      // Callers must make sure a task is selected. With no selection this chain fails, unlike
      // getSelectedTaskName, which returns "".
      myDebug.finer("[AutoDiscoveryTaskListMgr] isSelectedTaskDisabled() returning: {0}", new Boolean(taskIsDisabled));
      return taskIsDisabled;
   }

   public String getSelectedTaskName() {
         // With no selection, the name and ID getters return "" instead of null.
         TaskObject taskObj = myTaskList.getSelectedTaskObject();
         return (
         taskObj == null
         ? ""
         : taskObj.getNameString());
      }

      public String getSelectedTaskID() {
         TaskObject taskObj = myTaskList.getSelectedTaskObject();
         return (
         taskObj == null
         ? ""
         : taskObj.getObjectID().toString());
      }

      protected TaskObject getSelectedTaskObject() {
         return myTaskList.getSelectedTaskObject();
      }

        public MxDefaultTableSelectionModel getMyTasksSelectionModel() {
         return myTasksSelectionModel;
    }

         
}
