package com.hp.mx.core.taskmanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 * Thrown when the name or id given for a task does not represent a task in this system.
 */
public class UndefinedTaskException extends MxUndefinedObjectException
{
    /**
     * @param taskName the name (or id) that names no task
     */
    public UndefinedTaskException(String taskName)
    {
        // The name goes both into the default text and, after the object type, to the superclass.
        super(getDefaultMessage(taskName), "TASK_OBJECT_TYPE", taskName);
    }

    public static String getDefaultMessage(String taskName)
    {
        // The name is quoted as given, so a null name reads as "null" in the text.
        return "The name \"" + taskName + "\" does not represent a task in this system. (default)";
    }
}
