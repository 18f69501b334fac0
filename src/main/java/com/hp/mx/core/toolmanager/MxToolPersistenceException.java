package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * Thrown when the repository fails to load, add, change or delete tools.
 */
public class MxToolPersistenceException extends MxObjectPersistenceException
{
    /**
     * Errors about a named tool.
     */
    public MxToolPersistenceException(MxPersistentDataException persistentDataException,
                                      int errorCode, String toolName)
    {
        // The tool name goes along with the type so the error can name the tool.
        super(persistentDataException, errorCode, "TOOL_OBJECT_TYPE", toolName);
    }

    /**
     * Errors about the tools as a whole, with no tool name.
     */
    public MxToolPersistenceException(MxPersistentDataException persistentDataException,
                                      int errorCode)
    {
        // For errors about all tools, so only the type goes with the code and repository error.
        super(persistentDataException, errorCode, "TOOL_OBJECT_TYPE");
    }
}
