package com.hp.mx.core.toolboxmanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * Thrown when the repository fails to load, add, change or delete toolboxes.
 */
public class MxToolBoxPersistenceException extends MxObjectPersistenceException
{
    /**
     * Errors about a named toolbox.
     */
    public MxToolBoxPersistenceException(MxPersistentDataException persistentDataException,
                                         int errorCode, String toolBoxName)
    {
        // The toolbox name goes along with the type so the error can name the toolbox.
        super(persistentDataException, errorCode, "TOOLBOX_OBJECT_TYPE", toolBoxName);
    }

    /**
     * Errors about the toolboxes as a whole, with no toolbox name.
     */
    public MxToolBoxPersistenceException(MxPersistentDataException persistentDataException,
                                         int errorCode)
    {
        // For errors about all toolboxes, so only the type goes with the code and repository
        // error.
        super(persistentDataException, errorCode, "TOOLBOX_OBJECT_TYPE");
    }
}
