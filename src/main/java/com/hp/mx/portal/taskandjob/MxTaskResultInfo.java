/*
 * Turns one stored task, optionally paired with a running job, into localized display strings for
 * the manage jobs pages. The strings are the task name, the tool, the targets, the schedule, the
 * owner, the next run and the command. A constructor first binds the locale, time zone, resource
 * bundle, date formatter and the default query and collection controllers. initTaskResultInfo then
 * records the task and job and fetches the schedule. It calls saveToolType first, because later
 * steps read the tool, localized tool and tool type it sets, and then each save method fills one
 * cached field. Synchronized getters return the cached fields, and an initialized object can be
 * refilled by calling init again.
 */
package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.controllers.MxCollectionController;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.taskmanager.MxParamStringFacade;
import com.hp.mx.core.taskmanager.MxRunnableAppLaunchCommandTask;
import com.hp.mx.core.taskmanager.MxRunnableAutomationTask;
import com.hp.mx.core.taskmanager.MxRunnableCommandTask;
import com.hp.mx.core.taskmanager.MxRunnableMSACommandTask;
import com.hp.mx.core.taskmanager.MxRunnableSSACommandTask;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.MxRunnableTaskFactory;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.taskmanager.ScheduleIntervals;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.ScheduleTypesIfc;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.TimeFilter;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.portal.core.MxTool_i18n;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxGetHostName;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Class to hold task attributes for the manage jobs pages
 */
public class MxTaskResultInfo {

    /**
     * Used only for enter and exit tracing in saveTarget, getCommandToolCommand,
     * getWebLaunchToolCommand and saveCommand.
     */
    private final static DebugSubsystem myDebug = new DebugSubsystem(MxTaskResultInfo.class, "");

    /**
     * Selectors for getTarget. TARGET_LIST, TARGET_DEFAULT and any unlisted value all fall through
     * to the default branch and return myTargetList.
     */
    public final static int TARGET_LIST = 0; // To hold target in readable
                                             // format
    public final static int NON_LINK_TARGET_LIST = 1; // To hold node list (no
                                                      // linkable)
    public final static int TARGET_NODES_WITH_LIST_ID = 2; // To hold node list
                                                           // plus job LUID
    public final static int TARGET_DEFAULT = 3; // To decide default, no
                                                // javascript

    private MxTaskAndJobResourceBundle myRB = null;

    /**
     * Cached display strings start as "" so getters called before any init return empty text;
     * every init recomputes them.
     */
    private String myTaskName = "";
    /**
     * HTML form of the task name, either escaped text or an anchor to the task view.
     */
    private String myTaskNameLink = "";
    private String myToolName = "";
    private String myOwner = "";
    private String myCommand = "";
    private String myLastModified = "";

    /**
     * Either an HTML link to a named collection or query, or the node list built by MxNodeString.
     */
    private String myTargetList = "";
    /**
     * Read by getTarget(TARGET_NODES_WITH_LIST_ID); for a named target with a job it holds a link
     * keyed by the job ID.
     */
    private String myTargetNodes = "";
    /**
     * Not cleared at the start of saveTarget; it is overwritten only on the paths that set it.
     */
    private String myNonLinkTarget = ""; // No HRef, single string for population into
                                         // field
    private String mySchedule = "";
    private String myNextRun = "";
    /**
     * Host names taken from the job in the last saveTarget call, reused later by the public
     * getTargetName().
     */
    private List myNodes = new Vector<String>();

    /**
     * The one-argument initTaskResultInfo does not reset this, so a job set by an earlier
     * two-argument call stays in effect.
     */
    private MxJob myJobObject = null; // Holds object only when a job
    private TaskObject myTaskObject = null; // Holder for used TaskObject, may
                                            // be null
    private MxRunnableTask myRunnableTask = null; // Used to determine job tool
                                                  // type
    private MxTool myTool = null; // Tool for a task
    /**
     * Set only by saveToolType; saveTaskName and saveToolName read it.
     */
    private MxTool_i18n myTool_i18n = null; // Localized tool
    /**
     * Reset to unknown at the start of each saveToolType and set from the runnable task's class.
     */
    private int myToolType = MxTaskWizardInstance.TOOL_TYPE_UNKNOWN; // Tool type from RunnableTask (0 means unknown
                                // tool)
    private ScheduleObject myScheduleObject = null; // Schedule when

    /**
     * Null when built with the Locale and TimeZone constructor; lookups that go through it then
     * throw inside their try blocks and keep their defaults.
     */
    private MxLoginBean myUser = null; // User login
    private Locale myLocale = null; // Locale for date/times
    private TimeZone myTimeZone = null; // Time zone for dates/times

    private MxCollectionController myCollectionController = null;
    private MxQueryController myQueryController = null;

    private MxDateAndTime myDAT = null; // Translates various dates and time to a
                                        // formatted string

    private final static String AT_TIME_FORMAT_AMPM = "h:mm a z";
    /**
     * With the AM/PM pattern, 15:05 shows as "3:05 PM" plus the zone; with this one it shows as
     * "15:05" plus the zone.
     */
    private final static String AT_TIME_FORMAT_NO_AMPM = "H:mm z";

    /**
     * Takes locale and time zone from the login, then keeps the login for tool, time filter and
     * node string lookups.
     */
    public MxTaskResultInfo(MxLoginBean user) {
        this(user.getLocale(), user.getTimeZone());
        myUser = user;
    } // Constructor

    public MxTaskResultInfo(Locale locale, TimeZone timezone) {
        myLocale = locale;
        myTimeZone = timezone;

        // Bundle and date formatter are fixed per instance, so a changed user locale needs a new
        // instance.
        myRB = new MxTaskAndJobResourceBundle(myLocale);
        myDAT = new MxDateAndTime(myLocale, myTimeZone);

        // Any failure getting a controller is swallowed and leaves it null. Lookups that use it
        // later throw inside their own try blocks and yield null.
        try {
            myQueryController = MxQueryController.getDefaultController();
            myCollectionController = MxCollectionController.getDefaultCollectionController();
        } catch (Throwable thr) {
        }
    } // Constructor

    /**
     * A new formatter is built per call. Setting the time zone makes times show in the user's zone
     * rather than the JVM default.
     */
    private DateFormat createDateFormat() {

        DateFormat dateFormat = null;
        String format = AT_TIME_FORMAT_AMPM;

        if (!myDAT.getUseAMPM()) {
            format = AT_TIME_FORMAT_NO_AMPM;
        }
        dateFormat = new SimpleDateFormat(format, myLocale);
        dateFormat.setTimeZone(myTimeZone);

        return dateFormat;
    } // createDateFormat()

    /**
     * Replaces the five HTML-special characters and leaves the rest as is, so "a<b & 'c'" becomes
     * "a&lt;b &amp; &#39;c&#39;". Null comes back as null.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return (text);
        }
        StringBuffer out = new StringBuffer(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '&': out.append("&amp;"); break;
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            case '"': out.append("&quot;"); break;
            case '\'': out.append("&#39;"); break;
            default: out.append(c); break;
            }
        }
        return (out.toString());
    } // escapeHtml()

    /**
     * Escapes text for a quoted JavaScript string literal. Quotes and backslashes get a backslash,
     * and newlines become \n. Angle brackets and ampersand become hex escapes, so the text cannot
     * end a script block or open an HTML entity; "it's" becomes "it\'s". Null comes back as null.
     */
    private static String escapeJsString(String text) {
        if (text == null) {
            return (text);
        }
        StringBuffer out = new StringBuffer(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '\\': out.append("\\\\"); break;
            case '"': out.append("\\\""); break;
            case '\'': out.append("\\'"); break;
            case '<': out.append("\\x3c"); break;
            case '>': out.append("\\x3e"); break;
            case '&': out.append("\\x26"); break;
            case '\n': out.append("\\n"); break;
            case '\r': out.append("\\r"); break;
            default: out.append(c); break;
            }
        }
        return (out.toString());
    } // escapeJsString()

    private void saveLastModifiedDate() {
        // Cleared first so a date from the previous task does not remain when the new task is
        // null.
        myLastModified = "";
        if (myTaskObject == null)
            return;
        myDAT.setDate(myTaskObject.getModifiedTime());
        myLastModified = myDAT.getDateTimeStringSIMFormat();
    } // saveLastModifiedDate

    /**
     * Fills both the plain name and its HTML form. A run-now task or tool-only entry gets escaped
     * text, a visible tool's stored task gets an anchor, and an empty name falls back to the
     * localized tool name.
     */
    private void saveTaskName() {
        myTaskName = ""; // Local holder
        myTaskNameLink = ""; // Use when group task name is needed
        boolean runNow = false;

        if (myTaskObject != null) {
            try {
                // Name set from stored object
                myTaskName = myTaskObject.getDisplayName();
                // Any display name containing "defRunNowTask" is replaced by the localized tool
                // name and is never linked.
                if (myTaskName.indexOf("defRunNowTask") != -1) {
                    // Run now task we use the tool name instead
                    myTaskName = myTool_i18n.getName();
                    runNow = true;
                }
            } catch (Throwable e) {
                // If the call throws, for example because myTool_i18n is null after saveToolType
                // failed, myTaskName keeps what it held at that point.
                System.out.println("myTaskObject.getNameString() failed: " + e);
            }
        } else {
            try {
                // Need to try and use Tool name instead
                myTaskName = myTool_i18n.getName();
            } catch (Throwable e) {
                System.out.println("myTool_i18n.getName() failed: " + e);
            }
        }
        // Link rules: run-now tasks get no link, and tasks without a stored object or with a
        // hidden tool show plain text.
        if (runNow) {
            // Run Now task so never have link
            myTaskNameLink = escapeHtml(myTaskName);
        } else {
            if (myTaskObject == null || myTool.getVisible() == false) {
                // Falls back to the tool name only when the stored display name came back empty.
                if (!myTaskName.equals("")) {
                    // Just set to local holder and rather than null
                    myTaskNameLink = escapeHtml(myTaskName);
                } else {
                    // Must use tool name since NO stored task or name
                    myTaskName = myTool_i18n.getName();
                    myTaskNameLink = escapeHtml(myTaskName);
                }
            } else {
                // For object ID X the result is <a
                // href="javascript:MxPortalActionStart('VIEW_TASKS', 'select=X');">name</a>; only
                // the name is HTML-escaped.
                StringBuffer link = new StringBuffer(200);
                StringBuffer taskLink = new StringBuffer(300);

                link.append("javascript:MxPortalActionStart(\'VIEW_TASKS\', \'select=");
                link.append(myTaskObject.getObjectID().toString());
                link.append("\');");
                taskLink.append("<a href=\"");
                taskLink.append(link);
                taskLink.append("\">");
                taskLink.append(escapeHtml(myTaskName));
                taskLink.append("</a>");
                myTaskNameLink = taskLink.toString(); // Set with link
            }
        }
    } // saveTaskName()

    /**
     * Depends on myTool_i18n from saveToolType, so it must run after that call.
     */
    private void saveToolName() {
        myToolName = myTool_i18n.getName();
    } // saveToolName

    /**
     * A query ID of 0 means the task targets the group named by its group LUID, whose ID is built
     * directly. Otherwise the query's object ID is looked up, and any failure in that lookup
     * returns null.
     */
    private MxObjectID getTargetOID(TaskObject tObj) {
        int qID = tObj.getQueryId();
        MxObjectID oID = null;

        if (qID == 0) {
            oID = new MxObjectID(new MxGUID(tObj.getGroupLUID()));
        } else {
            try {
                oID = myQueryController.getQuery(new MxCoreTransaction(), qID).getObjectID();
            } catch (Throwable thr) {
            }
        }
        return (oID);
    } // getTargetOID() method

    /**
     * Returns a localized target name, or null when none can be resolved; saveTarget treats null
     * as a defined host list. For query ID 0 it first tries the collection with the group's ID,
     * then a query with that same ID. For a nonzero query ID it asks only for that query's name.
     */
    private String getTargetName(TaskObject tObj) {
        int qID = tObj.getQueryId();
        String name = null;
        MxObjectID oID = null;

        if (qID == 0) {
            oID = new MxObjectID(new MxGUID(tObj.getGroupLUID()));
        }
        if (oID != null) {
            try {
                MxCollection collection = myCollectionController.getCollection(new MxCoreTransaction(), oID);
                name = collection.getDisplayName(myLocale);
            } catch (Throwable thr) {
            }
        }
        if (name == null) {
            try {
                Query query = null;
                if (qID != 0) {
                    query = myQueryController.getQuery(new MxCoreTransaction(), qID);
                } else {
                    query = myQueryController.getQuery(new MxCoreTransaction(), oID);
                }
                name = query.getDisplayName(myLocale);
            } catch (Throwable thr) {
            }
        }
        return (name);
    } // getTargetName() method

    /**
     * Builds the three target strings. A named collection or query becomes a link, and otherwise
     * the job's hosts are rendered through MxNodeString. Must run after saveToolType because it
     * branches on myToolType.
     */
    private void saveTarget() {

        final String METHOD_NAME = "saveTarget()";
        myDebug.enter(METHOD_NAME);

        myTargetList = "";
        myTargetNodes = "";
        MxObjectID oid = null;
        String name = "";

        if (myTaskObject != null) {
            oid = getTargetOID(myTaskObject);
            // Check for collection name or query name
            name = getTargetName(myTaskObject);

            // A non-null name means the task targets a named collection or query, so the link
            // passes that object's ID to displayQueryListSystemNames.
            if (name != null) // Wasn't Defined Host List
            {
                StringBuffer buf = new StringBuffer(200);
                // Here Collection or Query Name must be defined
                // Was a link to query or collection

                // Set non link value to display
                myNonLinkTarget = name;

                // Here will focus on net effect - Not really care query or
                // Collection
                buf.append("<a href='javascript:displayQueryListSystemNames(\"");
                buf.append(oid);
                buf.append("\")'>");
                buf.append(escapeHtml(myNonLinkTarget));
                buf.append("</a>");
                // Update complete target with query name
                myTargetList = buf.toString();
            }
        }

        // Reset each call so hosts from a previous job are not reused by getTargetName().
        myNodes = new Vector<String>();

        // An empty list here means there is no task or no resolvable name. The hosts then come
        // from the job, and with no job the node list stays empty.
        if (myTargetList.equals("")) { // If myTaskObject not set then
                                       // myTargetList
            // Should not be set, (Here must be Defined Host List)
            // or is a job

            if (myJobObject != null) {
                // Web launch tools keep their targets as plain names
                if (myToolType == MxTaskWizardInstance.TOOL_TYPE_WEBLAUNCH) {
                    myNodes = getWLATargets();
                } else {
                    myNodes = getJobTargets();
                }
            }

            // The same node list is built twice: once in the default form for the link and node
            // fields, and once with plain text set for the non-link field.
            MxNodeString nodeString = new MxNodeString(myUser);
            nodeString.setSafeQuotes(false);

            myTargetList = nodeString.buildTargetList(myNodes, 2, null);

            // Update myTargetNodes to hold same target list, except for
            // "overflow"
            myTargetNodes = myTargetList;

            nodeString.setPlainText(true);
            myNonLinkTarget = nodeString.buildTargetList(myNodes, 2, null);

        } else {
            // Named target with a job: the node field links by job ID to
            // displayJobListSystemNames. Without a job, myTargetNodes stays "".
            if (myJobObject != null) {
                StringBuffer buf = new StringBuffer(300);

                // Here we are tracking job details
                myNonLinkTarget = name;

                // Add host name to string
                buf.append("<a href='javascript:displayJobListSystemNames(\"");
                buf.append(myJobObject.getJobID());
                buf.append("\")'>");
                buf.append(escapeHtml(myNonLinkTarget));
                buf.append("</a>");
                myTargetNodes = buf.toString();
            }
        }
        myDebug.exit(METHOD_NAME);
    } // saveTarget()

    /**
     * Copies the job's target names in order, keeping duplicates.
     */
    private List getWLATargets() {
        List nodes = new Vector<String>();
        String[] names = myJobObject.getTargetNames();
        for (int i = 0; i < names.length; i++)
            nodes.add(names[i]);
        return (nodes);

    }

    /**
     * One host name per target status entry, in array order, duplicates included.
     */
    private List getJobTargets() {
        List nodes = new Vector<String>();
        MxTargetStatus[] status = myJobObject.getTargetStatusArrayReadOnly();
        for (int i = 0; i < status.length; i++)
            nodes.add(status[i].getHostname());
        return (nodes);
    } // getJobTargets() method

    /**
     * Builds a localized schedule sentence from bundle keys. Unrecognized schedule or interval
     * types leave the sentence empty, but a time filter link can still be appended.
     */
    private void saveSchedule() {
        DateFormat format = null;
        StringBuffer buf = new StringBuffer(300); // Working buffer
        mySchedule = ""; // Starts out empty.

        if (myScheduleObject == null) {
            return;
        }

        // Example: periodic, interval 2, INTERVAL_HOURS gives the EVERY text, " 2 ", then the
        // HOURS text.
        switch (myScheduleObject.getScheduleType()) {
        case ScheduleTypesIfc.SCHEDULE_ON_QUERY_ADDITIONS: {
            buf.append(myRB.getString("LIST_ADD"));
            break;
        }
        case ScheduleTypesIfc.SCHEDULE_ON_QUERY_REMOVALS: {
            buf.append(myRB.getString("LIST_REMOVE"));
            break;
        }
        case ScheduleTypesIfc.SCHEDULE_PERIODIC: {
            int intervals = myScheduleObject.getInterval();
            switch (myScheduleObject.getIntervalType()) {
            case ScheduleIntervals.INTERVAL_MINUTES:
                buf.append(myRB.getString("EVERY"));
                buf.append(" ");
                buf.append(intervals);
                buf.append(" ");
                buf.append(myRB.getString("MINUTES"));
                break;
            case ScheduleIntervals.INTERVAL_HOURS:
                buf.append(myRB.getString("EVERY"));
                buf.append(" ");
                buf.append(intervals);
                buf.append(" ");
                buf.append(myRB.getString("HOURS"));
                break;
            // Day-based intervals also show the run time of day, formatted in the user's zone with
            // or without AM/PM as myDAT decides.
            case ScheduleIntervals.INTERVAL_DAYS:
            case ScheduleIntervals.INTERVAL_DAILY:
                format = createDateFormat();
                buf.append(myRB.getString("EVERY"));
                buf.append(" ");
                buf.append(intervals);
                buf.append(" ");
                buf.append(myRB.getString("DAYS_AT"));
                buf.append(" ");
                buf.append(format.format((myScheduleObject.getTimeShouldRunAt().getTime())));
                break;
            case ScheduleIntervals.INTERVAL_WEEKS:
                format = createDateFormat();
                buf.append(myRB.getString("EVERY"));
                buf.append(" ");
                buf.append(intervals);
                buf.append(" ");
                buf.append(myRB.getString("WEEKS_ON"));
                buf.append(" ");
                // getExecutionDay is read as a Calendar day-of-week constant here but as a day
                // number for monthly schedules.
                buf.append(getDOWString(myScheduleObject.getExecutionDay()));
                buf.append(" ");
                buf.append(myRB.getString("AT"));
                buf.append(" ");
                buf.append(format.format((myScheduleObject.getTimeShouldRunAt().getTime())));
                break;
            case ScheduleIntervals.INTERVAL_MONTHS:
                format = createDateFormat();
                buf.append(myRB.getString("EVERY"));
                buf.append(" ");
                buf.append(intervals);
                buf.append(" ");
                buf.append(myRB.getString("MONTHS_ON"));
                buf.append(" ");
                // must be a day of the month
                buf.append(myScheduleObject.getExecutionDay());
                buf.append(" ");
                buf.append(myRB.getString("AT"));
                buf.append(" ");
                buf.append(format.format((myScheduleObject.getTimeShouldRunAt().getTime())));
                break;
            // One-time schedules show the full date and time through myDAT instead of an interval.
            case ScheduleIntervals.INTERVAL_ONCE:
            case ScheduleIntervals.INTERVAL_ONCE_DONE:
                myDAT.setDate(myScheduleObject.getTimeShouldRunAt().getTime());
                buf.append(myRB.getString("RUN_ONCE_ON"));
                buf.append(" ");
                buf.append(myDAT.getDateTimeStringSIMFormat());
                break;
            default:
                break;
            }
            break;
        }
        case ScheduleTypesIfc.SCHEDULE_MANUAL: {
            buf.append(myRB.getString("NOT_SCHEDULED"));
            break;
        }
        default:
            break;
        }
        // Add time filter link if enabled
        if (myScheduleObject.getIsTimeFilterEnabled()) {
            String timeFilterName = this.getScheduleTimeFilterName();
            buf.append(" (");
            buf.append("<a href='javascript:displayPopupTimeFilter(\"");
            buf.append(escapeHtml(escapeJsString(timeFilterName)));
            buf.append("\")'>");
            buf.append(escapeHtml(timeFilterName));
            buf.append("</a>");
            buf.append(")");
        }

        mySchedule = buf.toString();

    } // saveScheduleString

    /**
     * Matches the schedule's filter name case-insensitively against the user's time filter list
     * and returns the first match's display name. Returns null for an empty name, no match or any
     * failed lookup.
     */
    private String getScheduleTimeFilterName() {
        String timeFilterName = myScheduleObject.getTimeFilterName();
        String timeFilterDisplayName = null;
        if (timeFilterName != null && !timeFilterName.equals("")) {
            try {
                List<TimeFilter> timeFilters = myUser.getTaskClient().getTimeFilterList();
                for (int i = 0; i < timeFilters.size(); i++) {
                    TimeFilter tf = timeFilters.get(i);
                    if (tf.getName().equalsIgnoreCase(timeFilterName)) {
                        timeFilterDisplayName = tf.getDisplayName();
                        break;
                    }
                }
            } catch (Throwable e) {
            }
        }
        return (timeFilterDisplayName);
    } // getScheduleTimeFilterName()

    /**
     * Returns "" for any value outside Calendar.SUNDAY through Calendar.SATURDAY (1 through 7).
     */
    private String getDOWString(int dayOfWeek) {
        switch (dayOfWeek) {
        case Calendar.SUNDAY:
            return (myRB.getString("SUNDAY"));
        case Calendar.MONDAY:
            return (myRB.getString("MONDAY"));
        case Calendar.TUESDAY:
            return (myRB.getString("TUESDAY"));
        case Calendar.WEDNESDAY:
            return (myRB.getString("WEDNESDAY"));
        case Calendar.THURSDAY:
            return (myRB.getString("THURSDAY"));
        case Calendar.FRIDAY:
            return (myRB.getString("FRIDAY"));
        case Calendar.SATURDAY:
            return (myRB.getString("SATURDAY"));
        default: // Should not occur
            return ("");
        }
    } // getDOWString()

    /**
     * Starts at the not-applicable text. With no task the call throws and that default stays.
     */
    private void saveOwner() {
        myOwner = myRB.getString("NOT_APPLICABLE");
        try {
            myOwner = myTaskObject.getTaskOwner();
        } catch (Throwable e) {
        }
    } // saveOwner

    /**
     * Next run rules: disabled schedules show bold disabled text. For periodic schedules,
     * one-time-done stays not applicable, one-time shows its date, and other intervals show a date
     * only while within their limits. Every other schedule type, or a missing task or schedule,
     * stays not applicable.
     */
    private void saveNextRun() {
        myNextRun = myRB.getString("NOT_APPLICABLE");

        if ((myScheduleObject == null) || (myTaskObject == null)) {
            return;
        }

        int schedType = myScheduleObject.getScheduleType();
        int schedInterval = myScheduleObject.getIntervalType();

        if (myScheduleObject.getScheduleIsDisabled()) {
            myNextRun = new StringBuffer().append("<b>").append(myRB.getString("TASK_DISABLED")).append("</b>").toString();
        } else if (schedType == ScheduleTypesIfc.SCHEDULE_PERIODIC) {
            if (schedInterval == ScheduleIntervals.INTERVAL_ONCE_DONE) {
                return; // to leave myNextRun to be Not Applicable, OKAY
            } else if (schedInterval == ScheduleIntervals.INTERVAL_ONCE) {
                myNextRun = getScheduleNextRun(myTaskObject);
            } else if (checkPeriodicLimits(myScheduleObject)) {
                myNextRun = getScheduleNextRun(myTaskObject);
            }
        }
    } // saveNextRun()

    /**
     * False once a nonzero run limit is reached (limit 5, 5 runs so far) or a positive stop time
     * has passed. Only epoch millis are compared, so the time zone chosen does not change the
     * result.
     */
    private boolean checkPeriodicLimits(ScheduleObject sched) {
        Calendar rightNowCal = Calendar.getInstance(TimeZone.getDefault());

        if ((sched.getMaxRunCount() != 0) && (sched.getMaxRunCount() <= myTaskObject.getRunCount()))
            return (false);

        if (sched.getWhenToStop() != null && sched.getWhenToStop().getTimeInMillis() > 0L
                && sched.getWhenToStop().getTimeInMillis() < rightNowCal.getTimeInMillis()) {
            return (false);
        }
        return (true);
    }

    /**
     * Compares calendar years in the user's zone. If the current year is Y, a next date in Y+3 or
     * later shows the NEVER text, and Y+2 shows the formatted date.
     */
    private String getScheduleNextRun(TaskObject aTask) {
        Calendar cal = Calendar.getInstance(myTimeZone, myLocale);
        int thisYear = cal.get(Calendar.YEAR);
        cal.setTime(aTask.getNextValidExecutionDate().getTime());
        int taskYear = cal.get(Calendar.YEAR);
        if ((taskYear - thisYear) >= 3) {
            return (myRB.getString("NEVER"));
        } else {
            myDAT.setDate(aTask.getNextValidExecutionDate().getTime());
            return (myDAT.getDateTimeStringSIMFormat());
        }
    } // getScheduleNextRun method

    /**
     * Must run before the other save steps. It resolves the tool and runnable task from the task,
     * or from the job's tool name when there is no task. myTool and myTool_i18n are not cleared
     * here, so after a failed lookup they keep the previous values.
     */
    private void saveToolType() {
        myRunnableTask = null; // Clear out any stored MxRunnableTask
        myToolType = MxTaskWizardInstance.TOOL_TYPE_UNKNOWN; // Clear out any previous tool type

        if (myTaskObject != null) {
            try {
                myRunnableTask = MxRunnableTaskFactory.getInstance(myTaskObject);
                myTool = myTaskObject.getMxTool();

                myTool_i18n = new MxTool_i18n(myTool, myLocale);
            } catch (Throwable e) {
                System.out.println("MxRunnableTaskFactory.getInstance() failed: " + e);
            }
        } else {
            // can go off job object
            try {
                // Job path: tool name to MxToolName to object ID to the user's tool client. A
                // missing job or user throws and is caught, leaving the tool type unknown.
                String toolName = myJobObject.getToolName();

                MxToolName mxToolName = new MxToolName(toolName);
                MxObjectID mxToolID = new MxObjectID(mxToolName);

                myTool = myUser.getToolClient().getTool(mxToolID);
                myTool_i18n = new MxTool_i18n(myTool, myLocale);
                // Now have tool. Need to convert to RunnableTask from class
                myRunnableTask = MxRunnableTaskFactory.getInstance(myTool);
            } catch (Throwable e) {
                System.out.println("myJobObject.getRunnableTask() failed: " + e);
            }
        }

        // Classes are tested in this order and the first match wins; no match leaves the type
        // unknown, so saveCommand shows not applicable.
        if (myRunnableTask != null) {
            if (myRunnableTask instanceof MxRunnableMSACommandTask)
                myToolType = MxTaskWizardInstance.TOOL_TYPE_MSA;
            else if (myRunnableTask instanceof MxRunnableSSACommandTask)
                myToolType = MxTaskWizardInstance.TOOL_TYPE_SSA;
            else if (myRunnableTask instanceof MxRunnableAppLaunchCommandTask)
                myToolType = MxTaskWizardInstance.TOOL_TYPE_APPLAUNCH;
            else if (myRunnableTask instanceof MxRunnableAutomationTask)
                myToolType = MxTaskWizardInstance.TOOL_TYPE_AUTOMATION;
            else if (myRunnableTask instanceof MxRunnableWebLaunchTask)
                myToolType = MxTaskWizardInstance.TOOL_TYPE_WEBLAUNCH;
        }

    } // saveToolType

    /**
     * Supplies the local host name for parameter expansion in getCommandToolCommand.
     */
    private String getCMSHostname() {
        MxGetHostName hname = new MxGetHostName();
        return (hname.getHostname());
    }

    /**
     * With a job it uses the job's stored command line. Otherwise it expands the task's parameter
     * strings against the local host name and reads the result. Null, empty or failed expansion
     * gives the not-applicable text.
     */
    private String getCommandToolCommand() {
        final String METHOD_NAME = "getCommnadToolCommand()";
        myDebug.enter(METHOD_NAME);

        String command = null;

        if (myJobObject != null) {
            command = myJobObject.getCommandLine();
        } else {
            // Reached only for the MSA, SSA and app launch types chosen in saveCommand when no job
            // is set.
            MxRunnableCommandTask task = (MxRunnableCommandTask) myRunnableTask;
            MxParamStringFacade facade = new MxParamStringFacade(myRunnableTask, getCMSHostname());
            try {
                task.expandStrings(facade);
                command = task.getCommandLine();
            } catch (Throwable t) {
            }
        }
        if (command == null || command.equals("")) {
            command = myRB.getString("NOT_APPLICABLE");
        }
        myDebug.exit(METHOD_NAME);
        return (command);
    } // getCommnadToolCommand()

    /**
     * Reached only for web launch tools; returns the job's main URL or the not-applicable text
     * when it is empty.
     */
    private String getWebLaunchToolCommand() {
        final String METHOD_NAME = "getWebLaunchToolCommand()";
        myDebug.enter(METHOD_NAME);

        String command = myJobObject.getMainURL();
        if (command == null || command.equals("")) {
            command = myRB.getString("NOT_APPLICABLE");
        }
        myDebug.exit(METHOD_NAME);
        return (command);
    } // getWebLaunchToolCommand

    private void saveCommand() {
        final String METHOD_NAME = "saveCommand()";
        myDebug.enter(METHOD_NAME);

        // Default for automation, unknown and hidden-command tools.
        myCommand = myRB.getString("NOT_APPLICABLE");

        if (myTool != null) {
            // A tool client attribute "show-cmdline" equal to "false" in any case hides the
            // command and keeps the not-applicable text.
            String attr = myTool.getClientAttribute("show-cmdline");
            if (attr != null && attr.equalsIgnoreCase("false")) {
                return;
            }
        }
        switch (myToolType) {
        case MxTaskWizardInstance.TOOL_TYPE_MSA:
        case MxTaskWizardInstance.TOOL_TYPE_SSA:
        case MxTaskWizardInstance.TOOL_TYPE_APPLAUNCH:
            myCommand = getCommandToolCommand();
            break;
        case MxTaskWizardInstance.TOOL_TYPE_WEBLAUNCH:
            myCommand = getWebLaunchToolCommand();
            break;
        default:
            break;
        }
        myDebug.exit(METHOD_NAME);
    } // saveCommand() method

    /**
     * Getters share the instance lock with init, so a reader waits for an init in progress and
     * then sees that init's full set of fields.
     */
    public synchronized TaskObject getTaskObject() {
        return (myTaskObject);
    } // getTaskObject

    /**
     * The job is stored before delegating because saveToolType, saveTarget and the command helpers
     * read myJobObject.
     */
    public synchronized void initTaskResultInfo(TaskObject taskObj, MxJob jobObj) {
        myJobObject = jobObj;
        initTaskResultInfo(taskObj);
    } // initTaskResultInfo() method

    public synchronized void initTaskResultInfo(TaskObject taskObj) {
        // Cleared first so a failed or null task does not reuse the previous schedule.
        myScheduleObject = null; // Don't hold on to stale schedule object
        myTaskObject = taskObj;
        if (myTaskObject != null) {

            try {
                myScheduleObject = myTaskObject.getSchedule();
            } catch (Throwable e) {
                System.out.println("myTaskObject.getSchedule() failed: " + e);
            }
        }

        // Runs first because it sets myTool, myTool_i18n and myToolType, which saveTaskName,
        // saveTarget, saveToolName and saveCommand read.
        saveToolType();

        saveLastModifiedDate();
        saveTaskName();
        // saveTarget sets myNodes, which the public getTargetName() reuses until the next init.
        saveTarget();
        saveToolName();
        saveSchedule();
        saveOwner();
        // Needs myScheduleObject and myTaskObject from above; it gives not applicable when either
        // is null.
        saveNextRun();
        saveCommand();
    } // initTaskResultInfo() method

    public synchronized String getLastModified() {
        return (myLastModified);
    } // getLastModified

    public synchronized String getTaskName() {
        return (myTaskName);
    } // getTaskName

    public synchronized String getTaskNameLink() {
        return (myTaskNameLink);
    } // getTaskNameLink

    public synchronized String getToolName() {
        return (myToolName);
    } // getToolName

    /**
     * Returns the non-link text or the job-linked node field for their selectors, and myTargetList
     * for any other value.
     */
    public synchronized String getTarget(int listType) {
        String ret = myTargetList;

        switch (listType) {
        case NON_LINK_TARGET_LIST:
            ret = myNonLinkTarget;
            break;
        case TARGET_NODES_WITH_LIST_ID:
            ret = myTargetNodes;
            break;
        default:
            break;
        }
        return (ret);
    } // getTarget() method

    public synchronized String getNonLinkTarget() {
        return (myNonLinkTarget);
    } // getNonLinkTarget() method

    /**
     * Resolves the collection or query name again from the current task. If none is found, it
     * builds a plain-text list from the hosts saved by the last saveTarget, passing 3 where
     * saveTarget passes 2.
     */
    public synchronized String getTargetName() {
        String target = (myTaskObject != null) ? getTargetName(myTaskObject) : null;
        if (target == null || target.equalsIgnoreCase("")) {
            MxNodeString nodeString = new MxNodeString(myUser);
            nodeString.setPlainText(true);
            target = nodeString.buildTargetList(myNodes, 3, null);
        }
        return (target);
    } // getTargetName method

    public synchronized String getSchedule() {
        return (mySchedule);
    } // getSchedule

    public synchronized String getOwner() {
        return (myOwner);
    } // getOwner

    public synchronized String getNextRun() {
        return (myNextRun);
    } // getNextRun

    public synchronized String getCommand() {
        return (myCommand);
    } // getCommand
} // MxTaskResultInfo
