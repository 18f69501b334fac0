package com.hp.mx.core.taskmanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * Thrown when the repository fails to add, read, change or delete a named task.
 */
public class MxTaskPersistenceException extends MxObjectPersistenceException
{
    /**
     * @param persistentDataException the repository failure
     * @param errorCode the operation that failed, one of the MxObjectPersistenceException codes
     * @param taskName the task (name or id) the operation was on
     */
    public MxTaskPersistenceException(MxPersistentDataException persistentDataException,
                                      int errorCode, String taskName)
    {
        // Every task failure reports the same object type; taskName tells which task it was.
        super(persistentDataException, errorCode, "TASK_OBJECT_TYPE", taskName);
    }
}
