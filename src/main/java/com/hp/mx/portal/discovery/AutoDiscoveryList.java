/*
 * Backs the discovery task list page: initialize gathers the tool, task and job clients, reads
 * whether the storage connector is installed and marks discovery as configured. initializeAllTasks
 * creates the task list manager that tracks the selected task, and most methods then delegate to
 * it, so initializeAllTasks must have run before them. Whether the selected task is running is
 * worked out through the job client by searching its jobs for one that is pending or running.
 */
package com.hp.mx.portal.discovery;

import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.html.table.MxDefaultTableSelectionModel;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;

import javax.servlet.jsp.JspWriter;

public class AutoDiscoveryList extends MxBean
{
    protected static final DebugSubsystem myDebug = new DebugSubsystem(ownClass());

    public final int MAX_DISCOVERY_NAME_LENGTH = 64;

    public static final String MODE_DELETE = "delete";
    public static final String MODE_TOGGLE_ENABLE = "toggleEnable";
    public static final String MODE_TOGGLE_RUN = "toggleRun";
    public static final String MODE_REFRESH = "refresh";

    private MxToolClient myToolClient = null;
    private TaskClient myTaskClient = null;
    private MxJobClient myJobClient = null;

    /**
     * Stays null until initializeAllTasks runs; the delegating methods dereference it without a
     * check.
     */
    private AutoDiscoveryTaskListMgr myTaskListManager = null;

    private boolean hasStoragePlugin = false;

    public void initialize(MxLoginBean loginBean)
    {
        initialize(loginBean, "Discovery");

        if (myTaskClient == null)
            myTaskClient = loginBean.getTaskClient();
        if (myToolClient == null)
            myToolClient = loginBean.getToolClient();
        if (myJobClient == null)
            myJobClient = loginBean.getJobClient();


        // Only the exact, case-sensitive value true marks the storage connector as installed; this
        // flag is handed to the task list manager when it is built.
        hasStoragePlugin = GlobalSettings.getProperty("StorageEssentialsConnectorInstalled", "").equals("true");

        // Runs on every initialize but writes the setting only while it is not yet yes.
        setFirstVisit();
    }

    public MxObjectID getTaskID()
    {
        return myTaskListManager.getSelectedTaskObject().getObjectID();
    }

    public String getTaskName()
    {
        return myTaskListManager.getSelectedTaskObject().getName().toString();
    }

    public boolean isDefaultDiscoveryTask()
    {

        return myTaskListManager.getSelectedTaskObject().getIsSystemDefined();
    }

    public boolean runTaskNow()
    {

        // On failure the localized run error is queued for display and logged; the manager's
        // result is returned unchanged.
        boolean success = myTaskListManager.runTaskNow();
        if (!success)
        {
            addErrorMessage(getResourceString("auto.list.error.run"));
            myDebug.error("[AutoDiscoveryList] Failed to run task");
        }
        return success;
    }

    public boolean deleteDiscoveryTask()
    {
        return myTaskListManager.deleteTask();
    }

    public boolean enableDisableDiscoveryTask(JspWriter out)
    {
        // The manager returns a blank string on success, and otherwise a resource key whose text
        // is both shown in a script alert and queued as an error.
        String msg = myTaskListManager.enableDisableTask();
        if (!(msg.trim().equals("")))
        {
            alert(out, getResourceString(msg));
            addErrorMessage(getResourceString(msg));
            return false;
        }
        return true;
    }

    public boolean alert(JspWriter out, String message)
    {
        try
        {
            // Writes an inline script into the page output; returns false when that write throws
            // and true otherwise.
            out.print("<script>alert('" + message + "');</script>");
            return true;
        }
        catch (Exception e)
        {
            return false;
        }

    }

    public void setFirstVisit()
    {
        // Mark discovery as configured once the page has been visited
        if (!(GlobalSettings.getProperty("discoveryConfigured", "")).equals("yes"))
            GlobalSettings.setProperty("discoveryConfigured", "yes");

    }

    // this will be called the first time but never again
    public AutoDiscoveryTaskListMgr initializeAllTasks()
    {
        final String METHOD_NAME = "AutoDiscoveryList::initializeAllTasks()";

        myDebug.enter(METHOD_NAME);

        // The manager is built and loaded only once; later calls return the same instance, so the
        // storage flag read at initialize stays fixed in it.
        if (myTaskListManager == null)
        {
            myTaskListManager = new AutoDiscoveryTaskListMgr(hasStoragePlugin);
            myTaskListManager.initializeAllTasks(myLoginBean);
        }

        myDebug.exit(METHOD_NAME);
        return myTaskListManager;
    }

    public AutoDiscoveryTaskListMgr getMyTaskListManager()
    {
        return myTaskListManager;
    }


    public MxDefaultTableSelectionModel getMyTasksSelectionModel()
    {
        return myTaskListManager.getMyTasksSelectionModel();

    }

    public void refreshNow()
    {
        myTaskListManager.refreshData();
    }

    public boolean isTaskRunning()
    {
        // Running means some job of the selected task is pending or running; a failed lookup
        // yields null and so reads as not running.
        boolean taskIsRunning = (getCurrentDiscoveryJobId() != null);
        myDebug.finer("[AutoDiscoveryList] isTaskRunning() returning: {0}", new Boolean(taskIsRunning));
        return taskIsRunning;
    }

    public boolean isTaskDisabled()
    {
        return myTaskListManager.isSelectedTaskDisabled();
    }

    private String getCurrentDiscoveryJobId()
    {
        List jobs = null;
        String jobIdStr = null;

        // finding all jobs for this task
        try
        {
            // A failure here is logged and leaves jobs null, so the method returns null.
            jobs = myJobClient.getJobIDListForTask(myTaskListManager.getSelectedTaskObject().getObjectID());
        }
        catch (Throwable e)
        {
            myDebug.fine("[AutoDiscoveryList] getCurrentDiscoveryJobId(): getJobIDListForTask() FAILED! {0}",
                         e.toString());
            myDebug.exception(e);
        }

        // going through all the jobs and keeping the last one that is cancelable
        if (jobs != null)
        {
            // Every job is checked and the last cancelable one in list order wins, e.g. jobs A
            // finished, B running, C pending give C.
            for (int i = 0; i < jobs.size(); i++)
                if (isJobCancelable(jobs.get(i).toString()))
                    jobIdStr = jobs.get(i).toString();

            return jobIdStr;
        }
        else
            return jobIdStr;
    }

    // since we have jobIDstr, we can find whether job is running, pending, or finished.
    public boolean isJobCancelable(String jobID)
    {
        boolean cancelable = false;

        try
        {
            // A failure reading the state is logged and treated as not cancelable.
            MxJobState_t tState = myJobClient.getJobState(jobID);

            // we only care about those jobs that are able to get canceled
            // 1) RUNNING; and 2) PENDING
            if (MxJobState_t.Values.PENDING.equals(tState) || MxJobState_t.Values.RUNNING.equals(tState))
                cancelable = true;
        }
        catch (Throwable e)
        {
            myDebug.fine("[AutoDiscoveryList] getCurrentDiscoveryJobId(): myJobClient.getJobState() FAILED! {0}",
                         e.toString());
            myDebug.exception(e);
        }

        return cancelable;
    }


    public boolean isStoragePluginInstalled()
    {
        return hasStoragePlugin;
    }

    /**
     * Same cache as in the settings class: myDebug's initializer runs first and fills ownClass,
     * which the later declaration does not reset.
     */
    static Class ownClass()
    {
        return ownClass != null ? ownClass : (ownClass = loadClass("com.hp.mx.portal.discovery.AutoDiscoveryList"));
    }

    /**
     * Loads the class with the given fully qualified name. A ClassNotFoundException is
     * translated into a NoClassDefFoundError.
     *
     * @param className fully qualified class name
     * @return Class
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static Class ownClass;
}
