package com.hp.mx.cli.executors;

import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.TaskName;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLFileProcessingException;
import com.hp.mx.utilities.xml.MxXMLTaskBinder;

import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Prints every field of one user-named task as labelled text lines, or as XML when the XML-file
 * flag is set. Label text comes from the CLI message bundle for the client locale, with built-in
 * English defaults as the fallback.
 */
public class MxTaskListDetailCLIExecutor extends MxTaskListCLIExecutor
{
  // TODO: Consolidate strings from MxTaskListCLIExecutor class here.

  // Tracer stuff for this class
  private static final String TRACER_NAME = "MxTaskListDetailCLIExecutor";
  private static final MxTracer DEBUG = new MxTracer(MxTaskListDetailCLIExecutor.class);

  // Constants for default property values
  // (in case matching entries not found in resource bundle file)

  // Constants for Task list headings
  private static final String DEFAULT_TASK_NAME_HEADING       = "TASK NAME";
  private static final String DEFAULT_TOOL_HEADING            = "TOOL";
  private static final String DEFAULT_LASTRUN_HEADING         = "LAST RUN";
  private static final String DEFAULT_SCHEDULE_HEADING        = "SCHEDULE";

  private static final String DEFAULT_NODE_EVENT_DRIVEN       = "Node/Event Driven";
  private static final String DEFAULT_PERIODIC                = "Periodic";
  private static final String DEFAULT_NEVER                   = "Never";
  private static final String DEFAULT_RUNNING                 = "Running";

  // Constants for Task detail labels
  private static final String DEFAULT_MXTASK_TASK_NAME                     = "Task Name       : ";
  private static final String DEFAULT_MXTASK_TOOL_NAME                     = "Tool Name       : ";
  private static final String DEFAULT_MXTASK_QUERY_NAME                    = "Query Name     : ";
  private static final String DEFAULT_MXTASK_OWNER                         = "Owner           : ";
  private static final String DEFAULT_MXTASK_TIMEFILTER                    = "Time Filter     : ";
  private static final String DEFAULT_MXTASK_RUNATSTARTUP                  = "Run At Startup  : ";
  private static final String DEFAULT_MXTASK_TASKENABLE                    = "Task Enable     : ";
  private static final String DEFAULT_MXTASK_LAST_RUN                      = "Last Run        : ";
  private static final String DEFAULT_MXTASK_LAST_MODIFIED                 = "Last Modified   : ";
  private static final String DEFAULT_MXTASK_SCHEDULE                      = "Schedule        : ";
  private static final String DEFAULT_MXTASK_TARGET                        = "Target          : ";
  private static final String DEFAULT_MXTASK_NEXT_RUN2                     = "Next Run        : ";
  private static final String DEFAULT_MXTASK_OUTPUT_FILE                   = "Output File     : ";
  private static final String DEFAULT_MXTASK_TOOL_PARAMETERS               = "Tool Parameters : ";
  private static final String DEFAULT_MXTASK_UNKNOWN                       = "Unknown";
  private static final String DEFAULT_MXTASK_TASK_NOT_FOUND                = "Task not found";
  private static final String DEFAULT_MXTASK_CAN_NOT_SHOW_DETAILS          = "Can not show task details";
  private static final String DEFAULT_MXTASK_NONE                          = "None";
  private static final String DEFAULT_MXTASK_ENABLED                       = "Enabled";
  private static final String DEFAULT_MXTASK_DISABLED                      = "Disabled";

  private static final String DEFAULT_MXTASK_EVENTSMEETCRITERIA            = "When new systems or events meet the list criteria";
  private static final String DEFAULT_MXTASK_EVENTSDONTMEETCRITERIA        = "When systems or events no longer meet the query criteria";
  private static final String DEFAULT_MXTASK_MANUALNOSCHEDULE              = "Manual (Not Scheduled)";
  private static final String DEFAULT_MXTASK_RUNNOW                        = "Run Now";
  private static final String DEFAULT_MXTASK_RANONCE                       = "Ran Once";
  private static final String DEFAULT_MXTASK_RUNONCE                       = "Run Once";
  private static final String DEFAULT_MXTASK_EVERY                         = "Every";
  private static final String DEFAULT_MXTASK_MINUTES                       = "Minutes";
  private static final String DEFAULT_MXTASK_HOURS                         = "Hours";
  private static final String DEFAULT_MXTASK_EVERYDAYAT                    = "Every day at";
  private static final String DEFAULT_MXTASK_DAYSAT                        = "Days at";
  private static final String DEFAULT_MXTASK_WEEKSON                       = "Weeks on";
  private static final String DEFAULT_MXTASK_AT                            = "at";
  private static final String DEFAULT_MXTASK_MONTHSONDAY                   = "Months on day";
  private static final String DEFAULT_MXTASK_NOSCHEDULESET                 = "No Schedule set";
  private static final String DEFAULT_MXTASK_SUNDAY                        = "Sunday";
  private static final String DEFAULT_MXTASK_MONDAY                        = "Monday";
  private static final String DEFAULT_MXTASK_TUESDAY                       = "Tuesday";
  private static final String DEFAULT_MXTASK_WEDNESDAY                     = "Wednesday";
  private static final String DEFAULT_MXTASK_THURSDAY                      = "Thursday";
  private static final String DEFAULT_MXTASK_FRIDAY                        = "Friday";
  private static final String DEFAULT_MXTASK_SATURDAY                      = "Saturday";


  // Constants for Date formatting
  private static final String MXTASK_DATE_TIME_FORMAT                      = "MM/dd/yy - HH:mm:ss";
  private static final String MXTASK_TIME_HHMM_FORMAT                      = "HH:mm";

  // Buffer used to build each "label + value" output line
  private static final int DFLT_OUT_BUFFER_SIZE = 300;
  /**
   * One buffer is shared by every instance of this class, and each buildOutputBuffer call
   * overwrites it. Every caller prints the buffer before building the next line, so the text of
   * one label/value pair lives only until the next call.
   */
  private static StringBuffer sbOutBuffer = new StringBuffer(DFLT_OUT_BUFFER_SIZE);

  // Instance variables for localization
  private MxResourceBean myResBean = null;
  private String smsgNodeEventDriven = null;
  private String smsgPeriodic = null;
  private String smsgNever = null;
  private String smsgRunning = null;
  private String smsgNextRun;

  // These instance variables are NOT used by 'List' user-selected output fields
  //   just by 'Detail' listing feature (where ALL Task fields are listed)
  private String smsgTaskName;
  private String smsgToolName;
  private String smsgQueryName;
  private String smsgOwner;
  private String smsgTimeFilter;
  private String smsgRunAtStartup;
  private String smsgTaskEnable;
  private String smsgLastRun;
  private String smsgLastModified;
  private String smsgSchedule;
  private String smsgTarget;
  private String smsgOutputFile;
  private String smsgUnknown;
  private String smsgTaskNotFound;
  private String smsgToolParameters;
  private String smsgNone;
  private String smsgCanNotShowTaskDetails;

  private String smsgENABLED;
  private String smsgDISABLED;

  private String smsgEVENTSMEETCRITERIA;
  private String smsgEVENTSDONTMEETCRITERIA;
  private String smsgMANUALNOSCHEDULE;
  private String smsgRUNNOW;
  private String smsgRANONCE;
  private String smsgRUNONCE;
  private String smsgEVERY;
  private String smsgMINUTES;
  private String smsgHOURS;
  private String smsgEVERYDAYAT;
  private String smsgDAYSAT;
  private String smsgWEEKSON;
  private String smsgAT;
  private String smsgMONTHSONDAY;
  private String smsgNOSCHEDULESET;
  private String smsgSUNDAY;
  private String smsgMONDAY;
  private String smsgTUESDAY;
  private String smsgWEDNESDAY;
  private String smsgTHURSDAY;
  private String smsgFRIDAY;
  private String smsgSATURDAY;

  // NOTE: myResBean must already have been created for the client-specific (runtime)
  //       locale before these values are initialized.
  private void initializeLocalizedStrings()
  {
    // Retrieve localized string constants from resource bundle
    smsgNodeEventDriven = myResBean.getString("MXTASK_NODE_EVENT_DRIVEN_LABEL", DEFAULT_NODE_EVENT_DRIVEN);
    // Each lookup falls back to the matching DEFAULT_ constant when the bundle has no entry for
    // the key, so these fields end up as the bundle text or the English default.
    smsgPeriodic        = myResBean.getString("MXTASK_PERIODIC_LABEL", DEFAULT_PERIODIC);
    smsgNever           = myResBean.getString("MXTASK_NEVER_LABEL", DEFAULT_NEVER);
    smsgRunning         = myResBean.getString("MXTASK_RUNNING_LABEL", DEFAULT_RUNNING);
    smsgNextRun         = myResBean.getString("MXTASK_NEXT_RUN2_LABEL", DEFAULT_MXTASK_NEXT_RUN2);

    // These fields needed just by 'Detail' listing (not 'List' listing)
    smsgTaskName                  = myResBean.getString("MXTASK_TASK_NAME_LABEL", DEFAULT_MXTASK_TASK_NAME);
    smsgToolName                  = myResBean.getString("MXTASK_TOOL_NAME_LABEL", DEFAULT_MXTASK_TOOL_NAME);
    smsgQueryName                 = myResBean.getString("MXTASK_QUERY_NAME_LABEL", DEFAULT_MXTASK_QUERY_NAME);
    smsgOwner                     = myResBean.getString("MXTASK_OWNER_LABEL", DEFAULT_MXTASK_OWNER);
    smsgTimeFilter                = myResBean.getString("MXTASK_TIMEFILTER_LABEL", DEFAULT_MXTASK_TIMEFILTER);
    smsgRunAtStartup              = myResBean.getString("MXTASK_RUNATSTARTUP_LABEL", DEFAULT_MXTASK_RUNATSTARTUP);
    smsgTaskEnable                = myResBean.getString("MXTASK_TASKENABLE_LABEL", DEFAULT_MXTASK_TASKENABLE);
    smsgLastRun                   = myResBean.getString("MXTASK_LAST_RUN_LABEL", DEFAULT_MXTASK_LAST_RUN);
    smsgLastModified              = myResBean.getString("MXTASK_LAST_MODIFIED_LABEL", DEFAULT_MXTASK_LAST_MODIFIED);
    smsgSchedule                  = myResBean.getString("MXTASK_SCHEDULE_LABEL", DEFAULT_MXTASK_SCHEDULE);
    smsgTarget                    = myResBean.getString("MXTASK_TARGET_LABEL", DEFAULT_MXTASK_TARGET);
    smsgOutputFile                = myResBean.getString("MXTASK_OUTPUT_FILE_LABEL", DEFAULT_MXTASK_OUTPUT_FILE);
    smsgUnknown                   = myResBean.getString("MXTASK_UNKNOWN_LABEL", DEFAULT_MXTASK_UNKNOWN);
    smsgTaskNotFound              = myResBean.getString("MXTASK_TASK_NOT_FOUND_LABEL", DEFAULT_MXTASK_TASK_NOT_FOUND);
    smsgToolParameters            = myResBean.getString("MXTASK_TOOL_PARAMETERS_LABEL", DEFAULT_MXTASK_TOOL_PARAMETERS);
    smsgNone                      = myResBean.getString("MXTASK_NONE_LABEL", DEFAULT_MXTASK_NONE);
    smsgCanNotShowTaskDetails     = myResBean.getString("MXTASK_CAN_NOT_SHOW_DETAILS_LABEL", DEFAULT_MXTASK_CAN_NOT_SHOW_DETAILS);
    smsgENABLED                   = myResBean.getString("MXTASK_ENABLED_LABEL", DEFAULT_MXTASK_ENABLED);
    smsgDISABLED                  = myResBean.getString("MXTASK_DISABLED_LABEL", DEFAULT_MXTASK_DISABLED);

    // Task schedule related ... fields
    smsgEVENTSMEETCRITERIA        = myResBean.getString("MXTASK_EVENTSMEETCRITERIA_LABEL", DEFAULT_MXTASK_EVENTSMEETCRITERIA);
    smsgEVENTSDONTMEETCRITERIA    = myResBean.getString("MXTASK_EVENTSDONTMEETCRITERIA_LABEL", DEFAULT_MXTASK_EVENTSDONTMEETCRITERIA);
    smsgMANUALNOSCHEDULE          = myResBean.getString("MXTASK_MANUALNOSCHEDULE_LABEL", DEFAULT_MXTASK_MANUALNOSCHEDULE);
    smsgRUNNOW                    = myResBean.getString("MXTASK_RUNNOW_LABEL", DEFAULT_MXTASK_RUNNOW);
    smsgRANONCE                   = myResBean.getString("MXTASK_RANONCE_LABEL", DEFAULT_MXTASK_RANONCE);
    smsgRUNONCE                   = myResBean.getString("MXTASK_RUNONCE_LABEL", DEFAULT_MXTASK_RUNONCE);
    smsgEVERY                     = myResBean.getString("MXTASK_EVERY_LABEL", DEFAULT_MXTASK_EVERY);
    smsgMINUTES                   = myResBean.getString("MXTASK_MINUTES_LABEL", DEFAULT_MXTASK_MINUTES);
    smsgHOURS                     = myResBean.getString("MXTASK_HOURS_LABEL", DEFAULT_MXTASK_HOURS);
    smsgEVERYDAYAT                = myResBean.getString("MXTASK_EVERYDAYAT_LABEL", DEFAULT_MXTASK_EVERYDAYAT);
    smsgDAYSAT                    = myResBean.getString("MXTASK_DAYSAT_LABEL", DEFAULT_MXTASK_DAYSAT);
    smsgWEEKSON                   = myResBean.getString("MXTASK_WEEKSON_LABEL", DEFAULT_MXTASK_WEEKSON);
    smsgAT                        = myResBean.getString("MXTASK_AT_LABEL", DEFAULT_MXTASK_AT);
    smsgMONTHSONDAY               = myResBean.getString("MXTASK_MONTHSONDAY_LABEL", DEFAULT_MXTASK_MONTHSONDAY);
    smsgNOSCHEDULESET             = myResBean.getString("MXTASK_NOSCHEDULESET_LABEL", DEFAULT_MXTASK_NOSCHEDULESET);
    smsgSUNDAY                    = myResBean.getString("MXTASK_SUNDAY_LABEL", DEFAULT_MXTASK_SUNDAY);
    smsgMONDAY                    = myResBean.getString("MXTASK_MONDAY_LABEL", DEFAULT_MXTASK_MONDAY);
    smsgTUESDAY                   = myResBean.getString("MXTASK_TUESDAY_LABEL", DEFAULT_MXTASK_TUESDAY);
    smsgWEDNESDAY                 = myResBean.getString("MXTASK_WEDNESDAY_LABEL", DEFAULT_MXTASK_WEDNESDAY);
    smsgTHURSDAY                  = myResBean.getString("MXTASK_THURSDAY_LABEL", DEFAULT_MXTASK_THURSDAY);
    smsgFRIDAY                    = myResBean.getString("MXTASK_FRIDAY_LABEL", DEFAULT_MXTASK_FRIDAY);
    smsgSATURDAY                  = myResBean.getString("MXTASK_SATURDAY_LABEL", DEFAULT_MXTASK_SATURDAY);

  }


  //  Method Helpers
  //================================================================================================
  /**
   * Find the user-specified task in the list of TaskObjects and print its details.
   */
  protected void formatAndOutputList(List taskList) throws MxException, RemoteException
  {
    String METHOD_NAME = "formatAndOutputList(List)";
    DEBUG.enter(METHOD_NAME);

    // First initialize localized string constants with values from localized properties file
    myResBean = new MxResourceBean(myLocale, "com.hp.mx.cli.MxCLIMsgBundle");
    // The labels must be loaded after myResBean is created for myLocale, and before any output
    // line is built. Every later label reference depends on these fields.
    initializeLocalizedStrings();

    DEBUG.log("Listing detailed information for specific task.");

    boolean bErrors = false;

    smsgTaskName.length();
    int iLength = 0;
    int iScheduleType = 0;
    int iIntervalType = 0;
    int iIntervalNumber = 0;
    int iExecutionDay = 0;
    int iQueryID = 0;
    long lLastModified = 0;

    boolean bFoundMatchingTaskname = false;
    String sTaskName = "";
    String sToolName = "";
    String sTaskOwner = "";
    String sLastRun = "";
    String sScheduleType = "";
    String sNextRun = "";
    String sNextRunHHMM = "";
    String sTarget = "";
    String sLastModified = "";
    String sTimeFilterName = "";

    TaskObject oTask = null;
    TaskName oTaskName = null;
    MxTool oMxTool = null;
    MxToolName oMxToolName = null;
    Calendar oCalendar = null;
    Date oDate = null;
    ScheduleObject oScheduleObject = null;
    // Both formatters are created fresh on every call and use the JVM's default locale and time
    // zone. For example, 14:05:09 formats as "14:05:09" in the time part and as "14:05" with the
    // HH:mm pattern.
    DateFormat oDateFormat = new SimpleDateFormat(MXTASK_DATE_TIME_FORMAT);
    DateFormat oDateFormatHHMM = new SimpleDateFormat(MXTASK_TIME_HHMM_FORMAT);
    Query oQuery = null;

    try
    {
        DEBUG.log("Searching for user-specified task in tasklist:" + sTaskName);

        // Find desired task details by looking for matching name in the list of tasks
        for (int ndx=0; ndx<taskList.size(); ++ndx)
        {
          oTask = (TaskObject)taskList.get(ndx);

          // Check to see if user-specifed taskname matches
          sTaskName = oTask.getNameString();

          // Compare using equalsIgnoreCase(sTaskName) to ensure match even if string has lowercase literals
          if (sTaskName.equalsIgnoreCase(myTaskname) == true)
          {
            // The first task in list order whose name matches ignoring case wins, so of two names
            // differing only in case, the earlier one is shown. An empty list, or a null
            // myTaskname, never matches and leads to the "task not found" message.
            bFoundMatchingTaskname = true;
            break;
          }
        }

        // When no task matched, oTask still refers to the last list element (or null for an empty
        // list). It is used only on the matched path.
        if (bFoundMatchingTaskname == true )
        {
          DEBUG.log("Found user-specified task in tasklist: " + sTaskName);

          if (myListToXMLfileFlag == true)
          {
            // Output info for this task as XML
			outputTaskObjectAsXML(oTask);
			// XML output replaces the whole text listing. Returning here skips every label line
			// and the tool-parameter printout.
			return;
          }
          else
          {
              // Get the Schedule object for this task
              DEBUG.log("Getting Task Schedule object...");
              oScheduleObject = oTask.getSchedule();

              // Print task details to screen
              buildOutputBuffer(smsgTaskName, sTaskName);
              myOutPrintWriter.println(sbOutBuffer.toString());
              DEBUG.log("Printing: " + sbOutBuffer.toString());

              oMxTool = oTask.getMxTool();
              sToolName = oMxTool.getNameString();
              buildOutputBuffer(smsgToolName, sToolName);
              myOutPrintWriter.println(sbOutBuffer.toString());
              DEBUG.log("Printing: " + sbOutBuffer.toString());

              // Node target of the task could either be: Node Group, Collection, or (Ad-Hoc) Query
              DEBUG.log("IN: formatAndOutputList() - Getting Group LUID...");
              long lGroupLUID = oTask.getGroupLUID();
              String sNodeTargetName = "";
              DEBUG.log("IN: formatAndOutputList() - Group LUID value is: " + lGroupLUID);
              // Next convert the Group LUID into specific Node Group/Collection/guery name
              DEBUG.log("IN: formatAndOutputList() - Determining Task node target type...");
              // A zero group LUID means the task has no group, collection or query recorded there.
              // The target then falls back to the task's own query id.
              if (lGroupLUID != 0)
              {
                // Task is targeted to a Node Group or Collection OR Query (can't tell till we check class_id)
                MxGUID tmpGuid = new MxGUID(lGroupLUID);
                MxObjectID groupObjectId = new MxObjectID(tmpGuid);
                // The class checks run in this order: 21 first (query), then 541 (collection),
                // then 2 (node group). A LUID that matches none of them is reported as "??".
                // Reordering the checks changes which name is shown if a LUID could satisfy more
                // than one.
                if (MxGUID.isIdentifiableClass(lGroupLUID, 21))
                {
                    // Task is targeted to a Query
                    DEBUG.log("IN: formatAndOutputList() - Task node target is: QUERY (a)");
                    // The cast keeps only the low 32 bits of the LUID and uses them as the query
                    // id. The collection and node-group branches instead pass the full LUID
                    // wrapped in an MxObjectID.
                    oQuery = myQueryClient.getQuery((int)lGroupLUID);
                    sNodeTargetName = oQuery.getName();
                    DEBUG.log("IN: formatAndOutputList() - QUERY name is: " + sNodeTargetName);
                }
                else if (MxGUID.isIdentifiableClass(lGroupLUID, 541))
                {
                    // It's a Collection
                    DEBUG.log("IN: formatAndOutputList() - Task node target is: COLLECTION");
                    MxCollection tmpCollection = myCollectionClient.getCollection(groupObjectId);
                    sNodeTargetName = tmpCollection.getName();
                    DEBUG.log("IN: formatAndOutputList() - COLLECTION name is: " + sNodeTargetName);
                }
                else if (MxGUID.isIdentifiableClass(lGroupLUID, 2))
                {
                    // It's a Node Group
                    DEBUG.log("IN: formatAndOutputList() - Task node target is: NODE GROUP");
                    MxNodeGroup tmpNodeGroup = myNodeGroupClient.getNodeGroup(groupObjectId);
                    MxNodeGroupName nodeGroupName = tmpNodeGroup.getName();
                    sNodeTargetName = nodeGroupName.toString();
                    DEBUG.log("IN: formatAndOutputList() - NODE GROUP name is: " + sNodeTargetName);
                }
                else
                {
                    // It's 'Unknown'
                    DEBUG.log("IN: formatAndOutputList() - Task node target is: UNKNOWN ??");
                    sNodeTargetName = "??";
                }

              }
              else
              {
                // Get the Query target of this (Ad-hoc) task
                iQueryID = oTask.getQueryId();
                if (iQueryID != 0)
                {
                    DEBUG.log("IN: formatAndOutputList() - Task node target is: QUERY (b)");
                    oQuery = myQueryClient.getQuery(iQueryID);
                    sNodeTargetName = oQuery.getName();
                }
                else
                {
                    // It's 'Unknown'
                    DEBUG.log("IN: formatAndOutputList() - Task node target is: UNKNOWN ?");
                    // A single "?" means neither a group LUID nor a query id was set. This keeps
                    // it distinct from the "??" shown for a non-zero LUID of an unrecognised
                    // class.
                    sNodeTargetName = "?";
                }
              }

              // TODO ... need to display GROUP target info (not Query target info)
              buildOutputBuffer(smsgQueryName, sNodeTargetName);
              myOutPrintWriter.println(sbOutBuffer.toString());
              DEBUG.log("Printing: " + sbOutBuffer.toString());

              sTaskOwner = oTask.getTaskOwner();
              buildOutputBuffer(smsgOwner, sTaskOwner);
              myOutPrintWriter.println(sbOutBuffer.toString());
              DEBUG.log("Printing: " + sbOutBuffer.toString());

              // NOTE: If there is NO time filter (for the task) then just print the
              //       time filter name label value followed by 'None'
              sTimeFilterName = oScheduleObject.getTimeFilterName();
              DEBUG.log("Printing time filter name to screen.");
              if (sTimeFilterName != null && sTimeFilterName.length() > 0)
              {
                buildOutputBuffer(smsgTimeFilter, sTimeFilterName);
                myOutPrintWriter.println(sbOutBuffer.toString());
              }
              else
              {
                // No time filter exists for this task
                DEBUG.log("NOTE: No time filter exists for specified task.");
                // Both a null and an empty time-filter name print the label followed by "None".
                // The shared buffer is not rebuilt in this branch.
                myOutPrintWriter.println(smsgTimeFilter + smsgNone);
              }
              DEBUG.log("Printing: " + sbOutBuffer.toString());

              // Let user know if task is enabled to run at startup
              DEBUG.log("Printing RunAtStartup enable/disable status to screen.");
              if (oScheduleObject.getShouldRunOnStartup() == true)
              {
                buildOutputBuffer(smsgRunAtStartup, smsgENABLED);
                myOutPrintWriter.println(sbOutBuffer.toString());
              }
              else
              {
                // Task is disabled from running at startup
                buildOutputBuffer(smsgRunAtStartup, smsgDISABLED);
                myOutPrintWriter.println(sbOutBuffer.toString());
              }
              DEBUG.log("Printing: " + sbOutBuffer.toString());

              // Let user know if task is enabled to run (in general)
              DEBUG.log("Printing Task enable/disable status to screen.");
              // The flag is inverted: a disabled schedule prints "Disabled", and every other state
              // prints "Enabled".
              if (oScheduleObject.getScheduleIsDisabled() == true)
              {
                // Task is disabled from running
                buildOutputBuffer(smsgTaskEnable, DEFAULT_MXTASK_DISABLED);
                myOutPrintWriter.println(sbOutBuffer.toString());
              }
              else
              {
                buildOutputBuffer(smsgTaskEnable, DEFAULT_MXTASK_ENABLED);
                myOutPrintWriter.println(sbOutBuffer.toString());
              }
              DEBUG.log("Printing: " + sbOutBuffer.toString());

              // Note:  Last Run is as follows
              //          Date/Time of last task run if task HAS run (i.e., if run count > 0)
              //          'Never' if none (i.e., if run count = 0)
              int iRunCount = oTask.getRunCount();
              // getLastRunTime is read only when the run count is positive. A task that has never
              // run shows the localized "Never" instead of a date.
              if (iRunCount > 0)
              {
                oCalendar = oTask.getLastRunTime();
                oDate = oCalendar.getTime();
                sLastRun = oDateFormat.format(oDate);
              }
              else
              {
                // Task has NEVER been run
                sLastRun = smsgNever;
              }
              buildOutputBuffer(smsgLastRun, sLastRun);
              myOutPrintWriter.println(sbOutBuffer.toString());
              DEBUG.log("Printing: " + sbOutBuffer.toString());

              DEBUG.log("Getting Task Schedule information...");
              iScheduleType = oScheduleObject.getScheduleType();
              iIntervalNumber = oScheduleObject.getInterval();
              iIntervalType = oScheduleObject.getIntervalType();
              iExecutionDay = oScheduleObject.getExecutionDay();
              DEBUG.log("  Actual Schedule Type is: " + iScheduleType );
              DEBUG.log("Actual Interval Number is: " + iIntervalNumber );
              DEBUG.log("  Actual Interval Type is: " + iIntervalType );
              DEBUG.log("  Actual Execution Day is: " + iExecutionDay );


              // Get 'Next Run' date to use later in building schedule
              if (iScheduleType == ScheduleObject.SCHEDULE_PERIODIC)
              {
                // Periodic task
                // Use the utility method to get the next valid execution time for the task
                oCalendar = oTask.getNextValidExecutionDate();
                // Only periodic tasks compute a next execution date. sNextRunHHMM is filled only
                // here, and only the periodic interval cases below read it. For example, a next
                // run at 14:05 gives sNextRunHHMM "14:05".
                oDate = oCalendar.getTime();
                // Set local strings use later in building String representing task schedule
                sNextRun = oDateFormat.format(oDate);
                sNextRunHHMM = oDateFormatHHMM.format(oDate);
              }
              else
              {
                // Set to suitable value so it will print correctly with label (in case it's used).
                sNextRun = smsgNodeEventDriven;
              }
              // Every non-periodic schedule type, including manual and run-now, shows the
              // node/event-driven text as its next run.
              buildOutputBuffer(smsgNextRun, sNextRun);
              myOutPrintWriter.println(sbOutBuffer.toString());
              DEBUG.log("Printing: " + sbOutBuffer.toString());


              // Print the last modified date for this task
              //  (NOTE: The stored value is a long representing number of millisecs past the 'epoch')
              try
              {
                // Last modified time value for task must be obtained
                // using the getModifiedTime accessor method
                lLastModified = oTask.getModifiedTime();
                // The stored value is milliseconds since the epoch. It is formatted in the JVM's
                // default time zone and locale with the "MM/dd/yy - HH:mm:ss" pattern.
                oDate = new Date(lLastModified);
                sLastModified = oDateFormat.format(oDate);
              }
              catch (Exception e)
              {
                // Any failure while reading or formatting the modified time is contained here. The
                // line shows "Unknown", and the rest of the listing continues.
                sLastModified = smsgUnknown;
              }
              buildOutputBuffer(smsgLastModified, sLastModified);
              myOutPrintWriter.println(sbOutBuffer.toString());
              DEBUG.log("Printing: " + sbOutBuffer.toString());

              // Determine task schedule string to display later
              switch (iScheduleType)
              {
                case ScheduleObject.SCHEDULE_NOT_SET:
                  DEBUG.log("Task Type Is: NO SCHEDULE SET");
                  // Task has no schedule set
                  sScheduleType = smsgNOSCHEDULESET;
                  break;
                case ScheduleObject.SCHEDULE_ON_QUERY_ADDITIONS:
                  DEBUG.log("Task Type Is: ADD");
                  // Task valid for this node ... if new events meet Task's query criteria
                  sScheduleType = smsgNodeEventDriven + " (" + smsgEVENTSMEETCRITERIA + ")";
                  break;
                case ScheduleObject.SCHEDULE_ON_QUERY_REMOVALS:
                  DEBUG.log("Task Type Is: REMOVE");
                  // Task valid for this node ... if new events do NOT meet Task's query criteria
                  sScheduleType = smsgNodeEventDriven + " (" + smsgEVENTSDONTMEETCRITERIA + ")";
                  break;
                case ScheduleObject.SCHEDULE_PERIODIC:
                  DEBUG.log("Task Type Is: SCHEDULE");
                  // Task is periodic (i.e., run on a scheduled basis)
                  switch (iIntervalType)
                  {
                    case ScheduleObject.INTERVAL_MINUTES:

                      DEBUG.log("Interval Type Is: MINUTES");

                      // Minutes
                      sScheduleType = smsgPeriodic + " (" + smsgEVERY + " " + iIntervalNumber + " " + smsgMINUTES + ")";
                      break;
                    case ScheduleObject.INTERVAL_HOURS:

                      DEBUG.log("Interval Type Is: HOURS");

                      // Hours
                      sScheduleType = smsgPeriodic + " (" + smsgEVERY + " " + iIntervalNumber + " " + smsgHOURS + ")";
                      // With the default strings, an hourly schedule every 2 hours prints
                      // "Periodic (Every 2 Hours)". Minutes follow the same shape with "Minutes".
                      break;
                    case ScheduleObject.INTERVAL_DAYS:

                      DEBUG.log("Interval Type Is: DAYS");

                      // Days
                      sScheduleType = smsgPeriodic + " (" +smsgEVERY + " " + iIntervalNumber + " " + smsgDAYSAT + " " + sNextRunHHMM  + ")";
                      // The day-based forms take their time of day from the next valid execution
                      // date. For example, every 3 days at 09:30 prints "Periodic (Every 3 Days at
                      // 09:30)".
                      break;
                    case ScheduleObject.INTERVAL_DAILY:

                      DEBUG.log("Interval Type Is: DAILY");

                      // Daily ... i.e., every day at specific time
                      sScheduleType = smsgPeriodic + " (" + smsgEVERYDAYAT + " " + sNextRunHHMM + ")";
                      break;
                    case ScheduleObject.INTERVAL_WEEKS:
                    {

                      DEBUG.log("Interval Type Is: WEEKLY");

                      // Weekly ... i.e., every x weeks on specific day/time
                      String sExecutionDay = null;
                      // Next convert the day of week into an alphabetic string
                      switch (iExecutionDay)
                      {
                        // iExecutionDay is matched against the java.util.Calendar day constants,
                        // Calendar.SUNDAY (1) through Calendar.SATURDAY (7). Any other value
                        // leaves sExecutionDay null.
                        case Calendar.SUNDAY:
                          sExecutionDay = smsgSUNDAY;
                          break;
                        case Calendar.MONDAY:
                          sExecutionDay = smsgMONDAY;
                          break;
                        case Calendar.TUESDAY:
                          sExecutionDay = smsgTUESDAY;
                          break;
                        case Calendar.WEDNESDAY:
                          sExecutionDay = smsgWEDNESDAY;
                          break;
                        case Calendar.THURSDAY:
                          sExecutionDay = smsgTHURSDAY;
                          break;
                        case Calendar.FRIDAY:
                          sExecutionDay = smsgFRIDAY;
                          break;
                        case Calendar.SATURDAY:
                          sExecutionDay = smsgSATURDAY;
                          break;
                        default:
                          break;
                      }
                      // With the defaults, every 2 weeks on Monday at 14:05 prints "Periodic
                      // (Every 2 Weeks on Monday at 14:05)".
                      sScheduleType = smsgPeriodic + " (" + smsgEVERY + " " + iIntervalNumber + " " + smsgWEEKSON + " " + sExecutionDay + " " + smsgAT + " " + sNextRunHHMM + ")";
                    }
                    break;
                    // For monthly schedules the execution day is printed as a plain number, not as
                    // a day name. For example, day 15 at 09:30 prints "Periodic (Every 1 Months on
                    // day 15 at 09:30)".
                    case ScheduleObject.INTERVAL_MONTHS:

                      DEBUG.log("Interval Type Is: MONTHLY");

                      // Monthly
                      sScheduleType = smsgPeriodic + " (" + smsgEVERY + " " + iIntervalNumber + " " + smsgMONTHSONDAY + " " + iExecutionDay + " " + smsgAT + " " + sNextRunHHMM + ")";
                      break;
                    case ScheduleObject.INTERVAL_ONCE:

                      DEBUG.log("Interval Type Is: Periodic (RUN AT TIME)");

                      // One time job run at later date
                      sScheduleType = smsgPeriodic + " (" + smsgRUNONCE + ")";
                      break;
                    case ScheduleObject.INTERVAL_ONCE_DONE:

                      DEBUG.log("Interval Type Is: Periodic (RAN AT TIME)");

                      // One time job run already
                      sScheduleType = smsgPeriodic + " (" + smsgRANONCE + ")";
                      break;
                    // An unlisted interval type leaves sScheduleType as the empty string, so the
                    // Schedule line shows only its label.
                    default:
                      // Intentionally blank
                      break;
                  }
                  break;
                case ScheduleObject.SCHEDULE_MANUAL:
                  DEBUG.log("Task Type Is: MANUAL");
                  // Task can only be run manually
                  sScheduleType = smsgMANUALNOSCHEDULE;
                  break;
                case ScheduleObject.SCHEDULE_RUN_NOW:
                  DEBUG.log("Task Type Is: RUN NOW");
                  // Task should be run immediately
                  sScheduleType = smsgRUNNOW;
                  break;
                // Schedule types not listed above, including any added to ScheduleObject later,
                // print as "Unknown" rather than failing.
                default:
                  // Schedule type Schedule unknown
                  DEBUG.log("Task Type Is: UNKNOWN");
                  sScheduleType = smsgUnknown;
                  break;
              }
              buildOutputBuffer(smsgSchedule, sScheduleType);
              myOutPrintWriter.println(sbOutBuffer.toString());
              DEBUG.log("Printing: " + sbOutBuffer.toString());

              oTask.getQueryId();
          }
        }
        else
        {
          DEBUG.log("Could not find user-specified task in tasklist.");

          // Specified task not found in task list (no matching Task name)
          myOutPrintWriter.println(smsgCanNotShowTaskDetails + " - " + smsgTaskNotFound);
          bErrors = true;
        }
    }
    catch (Exception e)
    {
        // If available, attach a specific locale object to localized MxException object
        if (e instanceof MxException)
        {
            ((MxException)e).setLocale(myLocale);
        }
        // Any exception from the text or XML path ends up here, including the
        // MxXMLFileProcessingException rethrown by outputTaskObjectAsXML. Lines already printed
        // stay printed. The message goes to the error writer, and tool parameters are skipped.
        DEBUG.exception(e);
        myErrPrintWriter.println(e.getLocalizedMessage());
        bErrors = true;
    }

    // Assuming no problems previously, print tool parameters to screen
    if (bErrors == false)
    {
        // Reached only when the task was found, printed as text, and no exception was raised.
        // oTask is therefore non-null here, and the localized labels have already been set. The
        // XML path returns earlier and never gets here.
        printTaskToolParamsToScreen(oTask);
    }

    DEBUG.exit(METHOD_NAME);
  }


    /**
     * Retrieves the tool parameters of a task and outputs them to the screen.
     * The secure data keys are retrieved but not displayed.
     *
     * @param oTask TaskObject
     */
    protected void printTaskToolParamsToScreen(TaskObject oTask)
    {
        String METHOD_NAME = "printTaskToolParamsToScreen()";
        DEBUG.enter(METHOD_NAME);

        String sTaskName = "";
        // Tool parameters/secure data keys for the task, as XML
        String sToolParameters = null;
        String sToolSecureDataKeys = "";

        sTaskName = oTask.getNameString();

        // Get the tool parameters for the Task
        try
        {
            DEBUG.log("Get Tool parameters for Task: "+ sTaskName);
            // A conversion failure leaves sToolParameters null. That null later selects the "None"
            // output, not an error.
            sToolParameters = XeXmlHelper.javaObjectToXml(oTask.getToolParameters());
            DEBUG.log("Got Tool parameters.");
        }
        catch (Exception e)
        {
            DEBUG.log("ERROR: Could not get Tool parameters for task: " + sTaskName);
        }


        // Get the tool parameters SECURE DATA KEYS for the Task
        try
        {
            DEBUG.log("Get Tool SecureDataKeys for Task: "+ sTaskName);
            // The secure data keys are converted but never printed. A failure here is only logged
            // and does not affect the printed parameters.
            sToolSecureDataKeys = XeXmlHelper.javaSecureObjectToXml(oTask.getToolParameters());
            DEBUG.log("Got Tool SecureDataKeys.");
        }
        catch (Exception e)
        {
            DEBUG.log("ERROR: Could not get Tool SecureDataKeys for task: " + sTaskName);
        }

        // Print Task Tool Parameters to screen
        if (sToolParameters != null)
        {
            // The label is followed by a line break, so the XML text starts on its own line below
            // the label.
            DEBUG.log("Printing task tool parameters to screen.");
            try
            {
                myOutPrintWriter.println(smsgToolParameters + "\n" + sToolParameters);
            }
            catch(Exception e)
            {
                DEBUG.log("ERROR: Could not print to screen");
            }
        }
        else
        {
            // No tool parameters exist for this task
            DEBUG.log("NOTE: No tool parameters exist for specified task.");
            // With no parameter XML, the label and "None" print on one line, with no separator
            // beyond the label's own padding.
            myOutPrintWriter.println(smsgToolParameters + smsgNone);
        }

    }


  protected void outputTaskObjectAsXML(TaskObject oTask)
		throws MxXMLFileProcessingException 
	{
		String METHOD_NAME = "outputTaskObjectAsXML()";
		DEBUG.enter(METHOD_NAME);

		boolean bErrors = false;

		DEBUG.log("Creating MxXMLTaskBinder Object");
		// The binder receives every client this executor holds, plus the current user name, so it
		// can resolve the task's query, tool, collection and node group while converting.
		MxXMLTaskBinder binder = new MxXMLTaskBinder(myTaskClient, myQueryClient,
				myToolClient, myCollectionClient, myNodeGroupClient,
				myCurrentUserName);
		// Create linked list for resource objects
		DEBUG.log("Creating LinkedList of Task objects.");
		// The conversion method takes a list of objects, so the single task is wrapped in a
		// one-element list.
		LinkedList tasklist = new LinkedList();

		// Add the Task object to the linked list
		try {
			DEBUG.log("Adding Task object to LinkedList.");
			tasklist.add(oTask);
		} catch (Exception e) {
			DEBUG.log("Could not add Task object to LinkedList.");
			bErrors = true;
		}

		if (bErrors != true) {
			try {
				DEBUG.log("Calling: convertAndWriteObjectListToXMLFile()");
				convertAndWriteObjectListToXMLFile(tasklist, myOutPrintStream,
						binder);
			} catch (MxXMLFileProcessingException e) {
				DEBUG.log("Error from: convertAndWriteObjectListToXMLFile()");
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				// Rethrown after logging, so the caller's general exception handler reports the
				// XML failure to the user.
				throw e;
			}
		}

		if (bErrors == true) {
			DEBUG.log("Errors in buildTaskXmlFile()");
		}

		DEBUG.exit(METHOD_NAME);
	}


  /**
   * Joins a label and its value with no separator, because the default labels already carry their
   * own padding and ": ". For example, "Task Enable     : " plus "Enabled" prints as "Task Enable
   * : Enabled". Both arguments must be non-null: a null value appends "null" and then throws
   * NullPointerException from length(), which formatAndOutputList's catch reports and which stops
   * the detail listing.
   */
  private void buildOutputBuffer(String sName, String sValue)
  {
    String METHOD_NAME = "buildOutputBuffer()";
    DEBUG.enter(METHOD_NAME);

    DEBUG.log("Building output buffer: sName=" + sName + " sValue=" + sValue);

    // First clear contents of string buffer from previous iteration
    sbOutBuffer.setLength(0);

    sbOutBuffer.append(sName);
    sbOutBuffer.append(sValue);

    sbOutBuffer.setLength(sName.length() + sValue.length());

    DEBUG.exit(METHOD_NAME);
  }

}
