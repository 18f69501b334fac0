package com.hp.mx.core.nodegroupmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectException;

/**
 * This exception is thrown when a node group given for a create or modify call is not
 * valid (it has no name).
 */
public class MxInvalidNodeGroupException extends MxInvalidObjectException
{
    public MxInvalidNodeGroupException()
    {
        // Carries only the object type, because the group it reports may have no name.
        super("NODE_GROUP_OBJECT_TYPE");
    }
}
