package com.hp.mx.soap.v5_0.server;

import com.hp.mx.core.toolmanager.filter.MxFilterOperator_t;
import com.hp.mx.core.toolmanager.filter.MxInvalidFilterException;
import com.hp.mx.core.toolmanager.filter.MxNameValueOperator;

/**
 * Represents of filter operator that requires that the specified field equals
 * the specified value.
 */
public class MxpiFilterOperationEquals extends MxpiFilterOperation {
    /**
     * Default constructor for serialization
     */
    public MxpiFilterOperationEquals() {
    }

    /**
     * Constructor taking a name and a value for the name.value
     * @param name attribute/field name
     * @param value attribute/value value
     */
    public MxpiFilterOperationEquals( String name, String value ) {
        super( name, value );
    }

    /**
     * Builds an equality test from the inherited name and value.
     */
    MxNameValueOperator getOperator() throws MxInvalidFilterException {
        return new MxNameValueOperator( name, MxFilterOperator_t.OPERATOR_EQ, value );
    }
}
