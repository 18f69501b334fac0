package com.hp.mx.core.toolboxmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectException;

/**
 * Thrown when a toolbox object given for an operation is not a valid toolbox.
 */
public class MxInvalidToolBoxException extends MxInvalidObjectException
{
    public MxInvalidToolBoxException()
    {
        // Only the object type is passed: no name, text or key.
        super("TOOLBOX_OBJECT_TYPE");
    }
}
