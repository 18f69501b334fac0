package com.hp.mx.core.toolboxmanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

/**
 * Thrown when a toolbox is added with the name of a toolbox that already exists.
 */
public class MxDuplicateToolBoxException extends MxDuplicateObjectException
{
    /**
     * @param toolBoxName the name that is already taken
     */
    public MxDuplicateToolBoxException(String toolBoxName)
    {
        // The name is the message parameter after the object type.
        super(getDefaultMessage(toolBoxName), "TOOLBOX_OBJECT_TYPE", toolBoxName);
    }

    public static String getDefaultMessage(String toolBoxName)
    {
        // The name is quoted as given; null reads as "null".
        return "A toolbox named \"" + toolBoxName + "\" already exists in this system. (default)";
    }
}
