package com.hp.mx.core.taskmanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

/**
 * Thrown when a task is added or renamed with the name of a task that already exists.
 */
public class DuplicateTaskException extends MxDuplicateObjectException
{
    /**
     * @param taskName the name that is already taken
     */
    public DuplicateTaskException(String taskName)
    {
        // The name goes into the English text and, on its own, to the superclass under the task
        // object type key.
        super(getDefaultMessage(taskName), "TASK_OBJECT_TYPE", taskName);
    }

    public static String getDefaultMessage(String taskName)
    {
        return "A task named \"" + taskName + "\" already exists in this system. (default)";
    }
}
