package com.hp.mx.soap.v5_0.server;

import com.hp.mx.core.toolmanager.filter.MxInvalidFilterException;
import com.hp.mx.core.toolmanager.filter.MxNameValueOperator;

/**
 * Utility classes which represents a filter operation. These are the operations that are built
 * into the filter schema, and are converted to MxNameValueOperators when actually creating
 * an MxFilter
 */
public abstract class MxpiFilterOperation extends MxpiAttribute
{
    /**
     * Default constructor for serialization
     */
    public MxpiFilterOperation()
    {
    }

    /**
     * Constructor taking a name and a value for the name,value
     * @param name name of the attribute/field
     * @param value value of the attribute/field
     */
    public MxpiFilterOperation( String name, String value )
    {
        super( name, value );
    }

    /**
     * Implemented in subclasses for the appropriate operator
     * @return a namevalue operator
     * @throws MxInvalidFilterException the name attributes is invalid
     */
    abstract MxNameValueOperator getOperator() throws MxInvalidFilterException;
}
