package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.jobmanager.MxDefaultJobFormatter;
import com.hp.mx.html.table.MxDefaultTableSelectionModel;
import com.hp.mx.html.table.MxTableController;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import javax.swing.ListSelectionModel;

// MxTaskAndJobInstance --------------------------------------------------------
/**
 * The data of one task and job page (one browser window), kept in the MxTaskAndJob repository
 * under its time stamp: the all tasks or all jobs list with its table controller and selection,
 * and the job formatter that shows the results of the selected job. The formatter's pages find
 * the instance again by the time stamp it carries in its URLs.
 */
// -----------------------------------------------------------------------------
public class MxTaskAndJobInstance
{
   /**
    * Output for logging.
    */
   private final static DebugSubsystem
      myDebug = new DebugSubsystem(MxTaskAndJobInstance.class, "");

   /**
    * Key under which this instance is kept.
    */
   private String myTimeStamp = null;

   /**
    * The table of tasks or jobs, and its single selection.
    */
   private MxTableController myTableController = new MxTableController();
   /**
    * Shared by the table controller and both list houses, so the table and the lists agree on the
    * selected row.
    */
   private MxDefaultTableSelectionModel mySelectionModel = new MxDefaultTableSelectionModel();

   /**
    * The lists, set by initializeAllTasks() and initializeAllJobs().
    */
   private MxTaskListHouse myTaskListHouse = null;
   private MxTaskList myTaskList = null;
   private MxJobListHouse myJobListHouse = null;
   private MxJobList myJobList = null;

   /**
    * Shows the targets and output of the selected job.
    */
   private MxDefaultJobFormatter myJobFormatter = null;



   // MxTaskAndJobInstance() --------------------------------------------------
   /**
    * Make the instance for a task or job page.
    *
    * @param  timeStamp   Key under which the instance is stored.
    */
   // -------------------------------------------------------------------------
   public MxTaskAndJobInstance(String timeStamp)
   {
      myTimeStamp = timeStamp;

      // Only one task or job can be selected, since the formatter shows the results of a single
      // job.
      mySelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // Both list houses get this same controller and model, and the table must use the model they
      // select in.
      myTableController.setSelectionModel(mySelectionModel);

      myJobFormatter = new MxDefaultJobFormatter();
      // The formatter's pages carry this time stamp in their URLs to find this instance again.
      myJobFormatter.setTimeStamp(myTimeStamp);
   }



   // MxTaskAndJobInstance() --------------------------------------------------
   /**
    * Make the instance that holds the default job formatter of a user, kept under
    * MxTaskAndJob.DEFAULT_FORMATTER.
    *
    * @param  loginBean   The MxLoginBean object of the current user.
    */
   // -------------------------------------------------------------------------
   public MxTaskAndJobInstance(MxLoginBean loginBean)
   {
      // The login bean is not read. Every such instance has the same key,
      // MxTaskAndJob.DEFAULT_FORMATTER.
      this(MxTaskAndJob.DEFAULT_FORMATTER);
   }



   // initializeAllTasks() ----------------------------------------------------
   /**
    * Fill the table with the tasks the user may see, sorted by name, and select a task.
    *
    * @param  loginBean     The MxLoginBean object of the current user.
    * @param  taskToSelect  GUID of the task to select, or null for the first task.
    */
   // -------------------------------------------------------------------------
   public void initializeAllTasks(MxLoginBean loginBean, String taskToSelect)
   {
      // Name used for the enter and exit log entries.
      String METHOD_NAME = "initializeAllTasks()";
      myDebug.enter(METHOD_NAME);

      // A new house on each call replaces the task list. The job list fields keep what they held.
      myTaskListHouse = new MxTaskListHouse(loginBean.getLocale());
      myTaskList = myTaskListHouse.initialize(myTableController, mySelectionModel, loginBean, taskToSelect);
      myTaskListHouse.start();
      // The list from initialize is replaced by the one getUpdate gives after start(). Both calls
      // fill the same table and selection.
      myTaskList = myTaskListHouse.getUpdate(myTableController, mySelectionModel);

      myDebug.exit(METHOD_NAME);
   }



   // initializeAllJobs() -----------------------------------------------------
   /**
    * Fill the table with the jobs the user may see, newest first, and select a job.
    *
    * @param  loginBean     The MxLoginBean object of the current user.
    * @param  jobToSelect   ID of the job to select, or null.
    */
   // -------------------------------------------------------------------------
   public void initializeAllJobs(MxLoginBean loginBean, String jobToSelect)
   {
      String METHOD_NAME = "initializeAllJobs()";
      myDebug.enter(METHOD_NAME);

      // A new house on each call replaces the job list. The task list fields keep what they held.
      myJobListHouse = new MxJobListHouse(loginBean.getLocale());
      myJobList = myJobListHouse.initialize(myTableController, mySelectionModel, loginBean,
         MxJobData.JOB_FORMAT_FULL, null, jobToSelect);
      myJobListHouse.start();
      // The list from initialize is replaced by the one getUpdate gives after start(). Both calls
      // fill the same table and selection.
      myJobList = myJobListHouse.getUpdate(myTableController, mySelectionModel);

      myDebug.exit(METHOD_NAME);
   }



   // getTableController() ----------------------------------------------------
   /**
    * @return the controller of the tasks or jobs table, which its page's URL handler hands the
    *         table's requests to.
    */
   // -------------------------------------------------------------------------
   public MxTableController getTableController()
   {
      return myTableController;
   }



   // getTaskList() -----------------------------------------------------------
   /**
    * @return the tasks, after initializeAllTasks(), with the selected one.
    */
   // -------------------------------------------------------------------------
   public MxTaskList getTaskList()
   {
      return myTaskList;
   }



   // getJobList() ------------------------------------------------------------
   /**
    * @return the jobs, after initializeAllJobs(), with the selected one.
    */
   // -------------------------------------------------------------------------
   public MxJobList getJobList()
   {
      return myJobList;
   }



   // getJobFormatter() -------------------------------------------------------
   /**
    * @return the formatter of the results of the selected job, whose pages find it by this
    *         instance's time stamp.
    */
   // -------------------------------------------------------------------------
   public MxDefaultJobFormatter getJobFormatter()
   {
      return myJobFormatter;
   }
}
