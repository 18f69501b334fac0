package com.hp.mx.core.taskmanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * Thrown when the repository fails on the tasks as a whole, such as while loading them.
 */
public class TaskPersistenceException extends MxObjectPersistenceException
{
    /**
     * @param persistentDataException the repository failure
     * @param errorCode the operation that failed, one of the MxObjectPersistenceException codes
     */
    public TaskPersistenceException(MxPersistentDataException persistentDataException,
                                    int errorCode)
    {
        // No task name is given, since the failure is not tied to one task.
        super(persistentDataException, errorCode, "TASK_OBJECT_TYPE");
    }
}
