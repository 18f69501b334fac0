package com.hp.mx.soap.v5_0.server;

import com.hp.mx.core.toolmanager.filter.MxFilterOperator_t;
import com.hp.mx.core.toolmanager.filter.MxInvalidFilterException;
import com.hp.mx.core.toolmanager.filter.MxNameValueOperator;

/**
 * Represents a filter operator that requires that the specified field contains
 * the specified value.
 */
public class MxpiFilterOperationContains extends MxpiFilterOperation {
    /**
     * Default constructor for serialization
     */
    public MxpiFilterOperationContains() {
    }

    /**
     * Constructor taking a name and a value for the name.value
     * @param name attribute/field name
     * @param value attribute/value value
     */
    public MxpiFilterOperationContains( String name, String value ) {
        super( name, value );
    }

    /**
     * Builds a contains test from the inherited name and value.
     */
    MxNameValueOperator getOperator() throws MxInvalidFilterException {
        return new MxNameValueOperator( name, MxFilterOperator_t.OPERATOR_CONTAINS, value );
    }
}
