package com.hp.mx.portal.taskandjob;

import com.hp.mx.portal.ui.MxInstanceRepository;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

// MxTaskAndJob ----------------------------------------------------------------
/**
 * The MxTaskAndJob class is the instance dictionary for Task And Job.
 *
 */
// -----------------------------------------------------------------------------
public class MxTaskAndJob extends MxInstanceRepository
{
   /**
    * Output for logging.
    */
   private final static DebugSubsystem
      myDebug = new DebugSubsystem(MxTaskAndJob.class, "");



   /**
    * All Tasks help id.
    */
   private static final String ALL_TASKS_HELP_ID =
      "manageTasks_allScheduledTaskPage";



   /**
    * All Jobs help id.
    */
   private static final String ALL_JOBS_HELP_ID =
      "manageTasks_scheduled_viewResults";



   /**
    * Repository key of the shared formatter instance. It is kept separate from the timestamp keys
    * used for the task and job pages.
    */
   public static final String DEFAULT_FORMATTER = "defaultFormatter";



   /**
    * Collection of error, warning, and status messages.
    */
   private MxTaskAndJobMessages myMessages = new MxTaskAndJobMessages();



   // getAllTasksHelpID() -----------------------------------------------------
   /**
    * This method retrieves the help ID for this MX class.
    * @return A String representing the online help ID for the MX class.
    */
   // -------------------------------------------------------------------------
   public String getAllTasksHelpID()
   {
      return ALL_TASKS_HELP_ID;
   }



   // getAllJobsHelpID() ------------------------------------------------------
   /**
    * This method retrieves the help ID for this MX class.
    * @return A String representing the online help ID for the MX class.
    */
   // -------------------------------------------------------------------------
   public String getAllJobsHelpID()
   {
      return ALL_JOBS_HELP_ID;
   }



   // getMessages() -----------------------------------------------------------
   /**
    * Retrieve the collection of error, warning, and status messages.
    *
    * @return the collection of messages.
    */
   // -------------------------------------------------------------------------
   public MxTaskAndJobMessages getMessages()
   {
      return myMessages;
   }



   // initializeAllTasks() ----------------------------------------------------
   /**
    * Initialize the data for All Tasks and places it into the repository.
    *
    * @param  loginBean         The MxLoginBean object of the current user.
    * @param  taskToSelect      Selects this task on the tasks page.
    * @param  timeStamp         Key under which the instance is stored.
    *
    * @return The instantiated MxTaskAndJobInstance.
    */
   // -------------------------------------------------------------------------
   public MxTaskAndJobInstance initializeAllTasks(MxLoginBean loginBean, String taskToSelect, String timeStamp)
   {
      String METHOD_NAME = "initializeAllTasks()";
      myDebug.enter(METHOD_NAME);

      MxTaskAndJobInstance inst =
         new MxTaskAndJobInstance(timeStamp);
      // The instance is populated before it is stored, so anything reading it from the repository
      // sees complete data.
      inst.initializeAllTasks(loginBean, taskToSelect);
      // Stored under timeStamp; callers retrieve it later with the same value.
      putInstance(inst, timeStamp);

      myDebug.exit(METHOD_NAME);
      return inst;
   }



   // initializeAllJobs() ----------------------------------------------------
   /**
    * Initialize the data for All Jobs and places it into the repository.
    *
    * @param  loginBean         The MxLoginBean object of the current user.
    * @param  jobToSelect       Selects this job on the Jobs page.
    * @param  timeStamp         Key under which the instance is stored.
    *
    * @return The instantiated MxTaskAndJobInstance.
    */
   // -------------------------------------------------------------------------
   public MxTaskAndJobInstance initializeAllJobs(MxLoginBean loginBean, String jobToSelect, String timeStamp)
   {
      String METHOD_NAME = "initializeAllJobs()";
      myDebug.enter(METHOD_NAME);

      MxTaskAndJobInstance inst =
         new MxTaskAndJobInstance(timeStamp);
      inst.initializeAllJobs(loginBean, jobToSelect);
      putInstance(inst, timeStamp);

      myDebug.exit(METHOD_NAME);
      return inst;
   }



   // initializeDefaultFormatter() --------------------------------------------
   /**
    * Returns the default formatter instance, creating it and placing it into
    * the repository if it does not exist yet.
    *
    * @param  loginBean     The MxLoginBean object of the current user.
    *
    * @return The MxTaskAndJobInstance.
    */
   // -------------------------------------------------------------------------
   public MxTaskAndJobInstance initializeDefaultFormatter(
      MxLoginBean loginBean)
   {
      String METHOD_NAME = "initializeDefaultFormatter()";
      myDebug.enter(METHOD_NAME);

      // The formatter is created once and then reused. On later calls the passed loginBean is
      // ignored and the first caller's bean stays in use.
      MxTaskAndJobInstance inst = (MxTaskAndJobInstance)getInstance(DEFAULT_FORMATTER);

      if (inst == null)
      {
         inst = new MxTaskAndJobInstance(loginBean);
         putInstance(inst, DEFAULT_FORMATTER);
      }

      myDebug.exit(METHOD_NAME);
      return inst;
   }
}
