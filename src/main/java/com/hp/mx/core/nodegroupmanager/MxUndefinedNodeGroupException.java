package com.hp.mx.core.nodegroupmanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 * MxUndefinedNodeGroupException is thrown when the name or ID provided for an operation
 * does not represent a node group in this system.
 */
public class MxUndefinedNodeGroupException extends MxUndefinedObjectException
{
    /**
     * @param nodeGroupName the name (or ID) of the node group that is not defined.
     */
    public MxUndefinedNodeGroupException(String nodeGroupName)
    {
        // The message is made by a static method because instance methods cannot run before super;
        // a null name shows as "null" in the text.
        super(getDefaultMessage(nodeGroupName), "NODE_GROUP_OBJECT_TYPE", nodeGroupName);
    }

    /**
     * @param nodeGroupName the name (or ID) of the node group that is not defined.
     * @return A default error message.
     */
    public static String getDefaultMessage(String nodeGroupName)
    {
        return ("The name \"" + nodeGroupName + "\" does not represent a node group in this system. (default)");
    }
}
