package com.hp.mx.core.nodegroupmanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

/**
 * MxDuplicateNodeGroupException is thrown whenever an attempt is made to add a node group
 * whose name is already defined for this system.
 */
public class MxDuplicateNodeGroupException extends MxDuplicateObjectException
{
    /**
     * @param nodeGroupName the name of the node group that is already defined.
     */
    public MxDuplicateNodeGroupException(String nodeGroupName)
    {
        // The object type string must stay equal to the node group manager's
        // NODE_GROUP_OBJECT_TYPE, which its other exceptions use.
        super(getDefaultMessage(nodeGroupName), "NODE_GROUP_OBJECT_TYPE", nodeGroupName);
    }

    /**
     * @param nodeGroupName the name of the node group that is already defined.
     * @return A default error message.
     */
    public static String getDefaultMessage(String nodeGroupName)
    {
        // A null name prints as the word null inside the quotes.
        return ("A node group named \"" + nodeGroupName + "\" already exists in this system. (default)");
    }
}
