package com.hp.mx.devtool.dbinit;

import com.hp.mx.core.controllers.TaskController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.taskmanager.DuplicateTaskException;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.xml.MxXMLTaskBinder;

import java.io.File;
import java.util.List;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

/**
 * Adds the default scheduled tasks. The tasks of each release are defined in a task XML file of
 * the CONFIG directory, in the format that the task command line reads and writes (see
 * MxXMLTaskBinder), and added as system defined tasks. A task whose name is already defined is
 * left as it is.
 */
public class InitTaskInfo
{
    private static DebugSubsystem initDbDebug = new DebugSubsystem(InitTaskInfo.class, "initdb");

    /** The default tasks of the first release. */
    private static final String DEFAULT_TASKS_FILE = "defaulttasks.xml";

    /** The default tasks added in release 4.2. */
    private static final String DEFAULT_TASKS_42_FILE = "defaulttasks_42.xml";

    public static void RegisterDefaultTasks()
    {
        // Each release has its own file; running both steps adds the tasks of both files.
        registerTasks(DEFAULT_TASKS_FILE);
    }

    public static void RegisterDefaultTasks_42()
    {
        registerTasks(DEFAULT_TASKS_42_FILE);
    }

    /**
     * Reads the tasks of one file and adds them as the core user.
     */
    private static void registerTasks(String fileName)
    {
        File taskFile;
        List tasks;
        try
        {
            taskFile = MxPathProperty.getExpandedFilePath("CONFIG", fileName);
            SAXBuilder builder = new SAXBuilder();
            // do not load external DTDs or entities
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // The build reads only the task file itself; an entity or DTD that names another file
            // or URL is not fetched.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document document = builder.build(taskFile);
            tasks = new MxXMLTaskBinder().unmarshal(document);
        }
        catch (Exception e)
        {
            // Any error reading or unmarshalling drops the whole file, not just the bad task.
            initDbDebug.exception(e);
            System.out.println("Error reading the default tasks of " + fileName + " - " + e);
            return;
        }

        TaskController taskController;
        try
        {
            taskController = TaskController.getDefaultController();
        }
        catch (MxException e)
        {
            // Without a controller no task can be added, so the tasks already read are dropped.
            initDbDebug.exception(e);
            System.out.println("Error getting the task controller - " + e);
            return;
        }

        for (int i = 0; i < tasks.size(); i++)
        {
            TaskObject task = (TaskObject) tasks.get(i);
            // a default task is one of the system's own: it runs on all the nodes of its query
            task.setIsSystemDefined(true);
            try
            {
                // Each task is added in its own new transaction.
                taskController.addScheduledTask(new MxCoreTransaction(), task);
                System.out.println("Added default task " + task.getName());
            }
            catch (DuplicateTaskException e)
            {
                // An existing task of the same name is kept unchanged; running the step again only
                // reports the duplicates.
                System.out.println("Default task " + task.getName() + " already exists");
            }
            catch (MxException e)
            {
                // One task that cannot be added does not keep the others from being added.
                initDbDebug.exception(e);
                System.out.println("Error adding default task " + task.getName() + " - " + e);
            }
        }
    }
}
