package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectException;

/**
 * This class is used when the initialization of a DB View object is found to be invalid.
 *
 */
public class MxInvalidDBViewException extends MxInvalidObjectException
{
    /**
     * Construct a new MxInvalidDBViewException.
     *
     */
    public MxInvalidDBViewException()
    {
        // Only the type key is given; this class has no message or message key of its own.
        super("DBVIEW_OBJECT_TYPE");
    }
}
