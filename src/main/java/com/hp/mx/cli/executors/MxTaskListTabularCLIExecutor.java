package com.hp.mx.cli.executors;

import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.TaskName;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * <P>The MxTaskListTabularCLIExecutor retrieves a list of tasks that have been
 * scheduled in the Task Manager, and displays information such as task name,
 * tool name, last times the task was run, and other scheduling information
 * regarding each task in a tabulated form.</P>
 */
public class
MxTaskListTabularCLIExecutor
   extends
      MxTaskListCLIExecutor
{

   //----------------------------------------------------------------------------
   // CLASS VARIABLES
   /**
    * Class name.
    */
   private static final String
      TRACER_NAME = "MxTaskListTabularCLIExecutor";

   /**
    * Debug utility.
    */
   private static final MxTracer
      DEBUG = new MxTracer(MxTaskListTabularCLIExecutor.class);

   /**
    * Default label for 'Task' heading for i18n.
    */
   private static final String
      DEFAULT_TASK_NAME_HEADING = "TASK NAME";

   /**
    * Default label for 'Tool' heading for i18n.
    */
   private static final String
      DEFAULT_TOOL_HEADING = "TOOL";

   /**
    * Default label for 'LastRun' heading for i18n.
    */
   private static final String
      DEFAULT_LASTRUN_HEADING = "LAST RUN";

   /**
    * Default label for 'Schedule' heading for i18n.
    */
   private static final String
      DEFAULT_SCHEDULE_HEADING = "SCHEDULE";

   /**
    * Default text for Node/Event Driven for i18n.
    */
   private static final String
      DEFAULT_NODE_EVENT_DRIVEN = "Node/Event Driven";

   /**
    * Default text for Periodic for i18n.
    */
   private static final String
      DEFAULT_PERIODIC = "Periodic";

   /**
    * Default text for Never for i18n.
    */
   private static final String
      DEFAULT_NEVER = "Never";

   /**
    * Default text for Running for i18n.
    */
   private static final String
      DEFAULT_RUNNING = "Running";

   /**
    * Default text for Not Scheduled for i18n.
    */
   private static final String
      DEFAULT_NOT_SCHEDULED = "Not Scheduled";

   /**
    * Default text for Next Run for i18n.
    */
   private static final String
      DEFAULT_NEXT_RUN = "Next Run";

   /**
    * Default date/time format 
    * for i18n: starting with "MM".
    */
   private static final String
      MXTASK_DATE_TIME_FORMAT = "MM/dd/yy - HH:mm:ss";

   /**
    * Size of the line buffer used to lay out the columns.
    */
   private static final int
      MAX_OUT_BUFFER_SIZE = 300;

   //----------------------------------------------------------------------------
   // INSTANCE VARIABLES

   /**
    * Resource bundle for i18n support.
    */
   private MxResourceBean
      myResBean = null;

   /**
    * Heading for Task name column.
    */
   private String
     sTaskHeading = null;
   
   /**
    * Heading for Tool name column.
    */
   private String
      sToolHeading = null;
   
   /**
    * Heading for LastRun column.
    */
   private String
      sLastRunHeading = null;

   /**
    * Heading for Schedule column.
    */
   private String
      sScheduleHeading = null;

   /**
    * Description of node/event driven tasks.
    */
   private String
      smsgNodeEventDriven = null;

   /**
    * Description of periodic tasks.
    */
   private String
      smsgPeriodic = null;

   /**
    * Description of tasks that have never been run.
    */
   private String
      smsgNever = null;

   /**
    * Description of tasks that are currently running.
    */
   private String
      smsgRunning = null;

   /**
    * Next run label/description.
    */
   private String
      smsgNextRun = null;
   /**
    * Label for tasks whose schedule type is "not scheduled".
    */
   private String
      smsgNotScheduled = null;

   // =========================================================================
   // HANDLE I18N - initializeLocalizedStrings()
   // =========================================================================
   /**
    * Localize all strings that are to be output to screen.
    */
   private void
   initializeLocalizedStrings()
   {
      
      // TASK_NAME_HEADING
      sTaskHeading =
         myResBean.getString(
            "MXTASK_TASK_HEADING",
            DEFAULT_TASK_NAME_HEADING);
      
      // TOOL_HEADING
      sToolHeading =
         myResBean.getString(
            "MXTASK_TOOL_HEADING",
            DEFAULT_TOOL_HEADING);

      // LASTRUN_HEADING
      sLastRunHeading =
         myResBean.getString(
            "MXTASK_LASTRUN_HEADING",
            DEFAULT_LASTRUN_HEADING);

      // SCHEDULE_HEADING
      sScheduleHeading =
         myResBean.getString(
            "MXTASK_SCHEDULE_HEADING",
            DEFAULT_SCHEDULE_HEADING);

      // NODE_EVENT_DRIVEN
      smsgNodeEventDriven =
         myResBean.getString(
            "MXTASK_NODE_EVENT_DRIVEN_LABEL",
            DEFAULT_NODE_EVENT_DRIVEN);

      // PERIODIC
      smsgPeriodic =
         myResBean.getString(
            "MXTASK_PERIODIC_LABEL",
            DEFAULT_PERIODIC);

      // NEVER
      smsgNever =
         myResBean.getString(
            "MXTASK_NEVER_LABEL",
            DEFAULT_NEVER);

      // RUNNING
      smsgRunning =
         myResBean.getString(
            "MXTASK_RUNNING_LABEL",
            DEFAULT_RUNNING);

      // NEXT_RUN
      smsgNextRun =
         myResBean.getString(
            "MXTASK_NEXT_RUN_LABEL",
            DEFAULT_NEXT_RUN);

      // NOT_SCHEDULED
      smsgNotScheduled =
         myResBean.getString(
            "MXTASK_NOT_SCHEDULED_LABEL",
            DEFAULT_NOT_SCHEDULED);

   } // End method("initializeLocalizedStrings()")

   //----------------------------------------------------------------------------
   // INSTANCE METHODS
	/**
    * <P>Formats scheduled task list into tabular form, and writes it
    * to the output stream.</P>
    *
    * @param taskList an instance of List class which contains a list
    * of TaskObjects.
    */
   protected void
   formatAndOutputList(List taskList)
      throws
         MxException,
         RemoteException
   {
      final String
         METHOD_NAME = "formatAndOutputList(List)";
	   DEBUG.enter(METHOD_NAME);

      DEBUG.log("Listing scheduled tasks in tabular format.");

      // Properly initialize resource bundle
      // for internationalization support
      myResBean =
         new MxResourceBean(myLocale, "com.hp.mx.cli.MxCLIMsgBundle");

      // Localize all String constants that are used in this class
      initializeLocalizedStrings();

      // Setup column widths
      int[] columnWidth = { 0, 0, 0, 0};

      // Each column starts as wide as its heading, so a heading is never cut off even when every
      // value in that column is shorter.
      columnWidth[0] = sTaskHeading.length();
      columnWidth[1] = sToolHeading.length();
      columnWidth[2] = sLastRunHeading.length();
      columnWidth[3] = sScheduleHeading.length();

      // These four lists are filled in step, one entry per task in iteration order, so index i in
      // each list describes the same task when the rows are printed.
      List listTaskName = new ArrayList();
      List listToolName = new ArrayList();
      List listLastRun = new ArrayList();
      List listSchedule = new ArrayList();

      StringBuffer
         sbOutBuffer = new StringBuffer(MAX_OUT_BUFFER_SIZE);
      int
         iLength = 0;

      int
         iScheduleType = 0;
      Calendar
         oCalendar = null;
      Date
         oDate = null;
      ScheduleObject
         oScheduleObject = null;
      TaskObject
         oTaskObject = null;
      TaskName
         oTaskName = null;
      MxTool
         oMxTool = null;
      MxToolName
         oMxToolName = null;

      // One formatter serves both the last-run and next-run dates, so both columns share the
      // "MM/dd/yy - HH:mm:ss" layout, always 19 characters.
      DateFormat
         oDateFormat = new SimpleDateFormat(MXTASK_DATE_TIME_FORMAT);

      StringBuffer sbSchedule = new StringBuffer();

      try
      {
         Iterator
            iter = taskList.iterator();

         DEBUG.log("Cruising through scheduled task list.");

         while (iter.hasNext() == true)
         {
            DEBUG.log("Getting next task object.");
            oTaskObject = (TaskObject) iter.next();
            oTaskName = oTaskObject.getName();

            String
               sTaskName = oTaskName.toString();
            listTaskName.add(sTaskName);

            // Widen the column to its longest task name; the tab stops below are built from these
            // maxima.
            columnWidth[0] = Math.max(columnWidth[0], sTaskName.length());
            DEBUG.log("Got next task: " + sTaskName);

            oMxTool = oTaskObject.getMxTool();

            oMxToolName = oMxTool.getName();
            String sToolName = oMxToolName.toString();
            listToolName.add(sToolName);

            columnWidth[1] = Math.max(columnWidth[1], sToolName.length());

            // Handle Last Run Column
            int iRunCount = oTaskObject.getRunCount();

            String sLastRun = null;

            // The last run time is read only when the task has run at least once; a run count of
            // zero or less shows the localized "Never" label instead of a date.
            if (iRunCount > 0)
            {
               oCalendar = oTaskObject.getLastRunTime();
               oDate = oCalendar.getTime();
               sLastRun = oDateFormat.format(oDate);

               listLastRun.add(sLastRun);
            } // End (iRunCount > 0)
            else
            {
               sLastRun = smsgNever;
               listLastRun.add(sLastRun);
            }

            // Width is taken from whichever text went into the list, date or "Never" label alike.
            columnWidth[2] = Math.max(columnWidth[2], sLastRun.length());

            String sNextRun = null;

            // Handle Schedule Column
            oScheduleObject = oTaskObject.getSchedule();
            iScheduleType = oScheduleObject.getScheduleType();

            // The schedule buffer is shared across tasks, so it is emptied here; without this each
            // row would carry the text of all earlier rows.
            sbSchedule.setLength(0);

            // Describe the schedule by its type code
            switch (iScheduleType)
            {
               // Type codes 1 and 2 both print the node/event driven label.
               case ScheduleObject.SCHEDULE_ON_QUERY_ADDITIONS:
                  sbSchedule.append(smsgNodeEventDriven);
                  break;

               case ScheduleObject.SCHEDULE_ON_QUERY_REMOVALS:
                  sbSchedule.append(smsgNodeEventDriven);
                  break;

               // Only type 4 adds a next-run date, giving text such as "Periodic - Next Run: "
               // followed by the 19-character date.
               case ScheduleObject.SCHEDULE_PERIODIC:
                  sbSchedule.append(smsgPeriodic);

                  oCalendar = oTaskObject.getNextValidExecutionDate();
                  oDate = oCalendar.getTime();
                  sNextRun = oDateFormat.format(oDate);

              	  sbSchedule.append (" - ");
                  sbSchedule.append(smsgNextRun);
                  sbSchedule.append(": ");
                  sbSchedule.append(sNextRun);
                  break;

               case ScheduleObject.SCHEDULE_MANUAL:
                  sbSchedule.append(smsgNotScheduled);
                  break;

               // Any other type code leaves the schedule text empty, and the task still gets a
               // row.
               default:break;
            } // End switch (iScheduleType)

            listSchedule.add(sbSchedule.toString());

            // Measured after the whole description is built, so the " - Next Run: " suffix counts
            // toward the column width.
            columnWidth[3] = Math.max(columnWidth[3], sbSchedule.length());
         } // End while (iter.hasNext() == true)

         // We'll reuse an initial one space stringBuffer
         for (int ndx = 0; ndx < MAX_OUT_BUFFER_SIZE; ndx++)
         {
            // The line buffer is padded with spaces once so that replace() can overwrite text at
            // fixed offsets; the gaps between columns stay as blanks.
            sbOutBuffer.append(' ');
         }

         // 0-based index where columns are separated by one space
         int [] iTabstops = { 0, 0, 0, 0 };

         iTabstops[0] = 0;
         // Each tab stop is the sum of the earlier column widths plus one separating space per
         // earlier column. Widths 9, 4, 8 and 8 give stops 0, 10, 15 and 24.
         iTabstops[1] = columnWidth[0] + 1;
         iTabstops[2] = columnWidth[0] + columnWidth[1] + 2;
         iTabstops[3] = columnWidth[0] + columnWidth[1] + columnWidth[2] + 3;

         sbOutBuffer.replace(
            iTabstops[0],
            iTabstops[0] + sTaskHeading.length(),
            sTaskHeading);
         sbOutBuffer.replace(
            iTabstops[1],
            iTabstops[1] + sToolHeading.length(),
            sToolHeading);
         sbOutBuffer.replace(
            iTabstops[2],
            iTabstops[2] + sLastRunHeading.length(),
            sLastRunHeading);
         sbOutBuffer.replace(
            iTabstops[3],
            iTabstops[3] + sScheduleHeading.length(),
            sScheduleHeading);

         // Cutting the line right after the last heading drops the trailing padding from the
         // output.
         iLength = iTabstops[3] + sScheduleHeading.length();
         sbOutBuffer.setLength(iLength);

         myOutPrintWriter.println(sbOutBuffer.toString());

         // The row count comes from the input list, which matches the size of the four column
         // lists because each task added exactly one entry to each.
         int iTaskListSize = taskList.size();

         String sTaskName = null;
         String sToolName = null;
         String sLastRun = null;
         String sSchedule = null;

         for (int i = 0; i < iTaskListSize; i++)
         {
            // The previous line was cut to its own length, so the buffer is stretched back to full
            // size before the next row is laid out.
            sbOutBuffer.setLength(MAX_OUT_BUFFER_SIZE);

            // Every position is reset to a space; otherwise characters from a longer earlier row
            // would show through in the gaps.
            for (int ndx = 0; ndx < MAX_OUT_BUFFER_SIZE; ndx++)
            {
               sbOutBuffer.setCharAt(ndx, ' ');
            }

            sTaskName = listTaskName.get(i).toString();
            sToolName = listToolName.get(i).toString();
            sLastRun = listLastRun.get(i).toString();
            sSchedule = listSchedule.get(i).toString();

            sbOutBuffer.replace(
               iTabstops[0],
               iTabstops[0] + sTaskName.length(),
               sTaskName);
            sbOutBuffer.replace(
               iTabstops[1],
               iTabstops[1] + sToolName.length(),
               sToolName);
            sbOutBuffer.replace(
               iTabstops[2],
               iTabstops[2] + sLastRun.length(),
               sLastRun);
            sbOutBuffer.replace(
               iTabstops[3],
               iTabstops[3] + sSchedule.length(),
               sSchedule);

            // As with the heading, the row ends at its last column with no trailing spaces.
            iLength = iTabstops[3] + sSchedule.length();
            sbOutBuffer.setLength(iLength);

            DEBUG.log("Printing task data for: " + sTaskName);
            myOutPrintWriter.println(sbOutBuffer.toString());
         } // for (int i = 0; i < iTaskListSize; i++)
      }
      catch (Exception e)
      {
         // Any failure, remote or from a null returned by the task object, is reported on the
         // error writer and not rethrown. A failure inside the first loop means no heading or rows
         // are printed.
         DEBUG.exception(e);
         myErrPrintWriter.println(e.getLocalizedMessage());
      }
 
      DEBUG.exit(METHOD_NAME);
   } // End method "formatAndOutputList(List)"

} // End class "MxTaskListTabularCLIExecutor"
