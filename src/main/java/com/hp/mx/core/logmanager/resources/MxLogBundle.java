package com.hp.mx.core.logmanager.resources;

import java.util.ListResourceBundle;

/**
 * The names used in log entries, in English: the names of the log enumerations (by their
 * toString(), see MxLogAction_t, MxLogCategory_t, MxLogLevel_t, MxLogResult_t and MxLogType_t)
 * and the labels of the job log fields. The names go between the commas of an entry's header,
 * so none may hold a comma.
 */
public class MxLogBundle extends ListResourceBundle
{
    /**
     * Keys are the toString() names of the log enumerations, so renaming a constant needs its key
     * renamed here too. MX_TASK, MX_JOB and MX_APPLICATION appear once and serve both the category
     * and the type. A key missing from this table prints as the key itself through
     * MxLogBundle_t.toLocaleMessage. The job field labels are looked up by the same method, so
     * their keys must match the callers' strings exactly.
     */
    private static final Object[][] CONTENTS =
    {
        // MxLogAction_t
        { "MX_ACTION_NONE", "None" },
        { "MX_ADD", "Add" },
        { "MX_MODIFY", "Modify" },
        { "MX_DELETE", "Delete" },
        { "MX_LIST", "List" },
        { "MX_RUN", "Run" },
        { "MX_START", "Start" },
        { "MX_DONE", "Done" },
        { "MX_DISABLE", "Disable" },
        { "MX_FILES_COPIED", "Files Copied" },
        { "MX_LOGIN", "Sign In" },
        { "MX_LOGOUT", "Sign Out" },
        // MxLogCategory_t (MX_TASK, MX_JOB and MX_APPLICATION are also types)
        { "MX_CONFIGURATION", "Configuration" },
        { "MX_SESSION", "Session" },
        { "MX_START_COUNT", "Start Count" },
        { "MX_END_COUNT", "End Count" },
        // MxLogLevel_t
        { "MX_SUMMARY", "Summary" },
        { "MX_DETAIL", "Detail" },
        { "MX_VERBOSE", "Verbose" },
        { "MX_NOTE", "Note" },
        { "MX_WARNING", "Warning" },
        { "MX_ERROR", "Error" },
        // MxLogResult_t
        { "MX_RESULT_NONE", "None" },
        { "MX_SUCCESS", "Success" },
        { "MX_FAILURE", "Failure" },
        { "MX_IN_PROGRESS", "In Progress" },
        { "MX_CANCELED", "Canceled" },
        { "MX_KILLED", "Killed" },
        // MxLogType_t
        { "MX_NONE", "None" },
        { "MX_USER", "User" },
        { "MX_TOOL", "Tool" },
        { "MX_TASK", "Task" },
        { "MX_JOB", "Job" },
        { "MX_NODE", "System" },
        { "MX_NODE_GROUP", "System Group" },
        { "MX_TOOLBOX", "Toolbox" },
        { "MX_EXEC", "Execution" },
        { "MX_REPOSITORY", "Repository" },
        { "MX_CMS", "Central Management Server" },
        { "MX_AGENT", "Agent" },
        { "MX_TYPE_NONE", "None" },
        { "MX_GUI", "User Interface" },
        { "MX_APPLICATION", "Application" },
        { "MX_AUTH", "Authorization" },
        { "MX_TIME_FILTER", "Time Filter" },
        { "MX_QUERY", "Query" },
        { "MX_CATEGORY", "Category" },
        { "MX_DISCOVERY", "Discovery" },
        { "MX_WMI_PROXY", "WMI Proxy" },
        { "MX_ALERT", "Event" },
        { "MX_FOLDER", "Folder" },
        { "MX_REPORT", "Report" },
        { "MX_REPORT_CATEGORY", "Report Category" },
        { "MX_REPORT_ITEM", "Report Item" },
        { "MX_MPO", "Management Path" },
        { "MX_COLLECTION", "Collection" },
        { "MX_OBJECT", "Object" },
        // The labels of the job log fields
        { "Running.Tool", "Running tool" },
        { "Expanded.Command.Line", "Expanded command line" },
        { "Targets", "Targets" },
        { "Exit.Code", "Exit code" },
        { "Stdout", "Standard output" },
        { "Stderr", "Standard error" },
        { "Run.As.User.UID", "Run as user (UID)" },
        { "DISPLAY.value", "DISPLAY value" },
        { "File.copied", "File copied" },
        { "empty", "(empty)" },
        { "FIELD_DELIMITER", ": " }
    };

    /**
     * Returns the shared array itself; callers must not change its entries.
     */
    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}
