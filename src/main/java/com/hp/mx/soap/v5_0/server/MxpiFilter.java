/*
 * Bean wrapping an array of filter operations; the public field and the accessors share one array.
 */
package com.hp.mx.soap.v5_0.server;

public class MxpiFilter {
    public MxpiFilter() {}

    public MxpiFilter(MxpiFilterOperation[] operations) {
        this.operations = operations;
    }

    public MxpiFilterOperation[] getOperations()
    {
        return operations;
    }

    public void setOperations( MxpiFilterOperation[] operations )
    {
        this.operations = operations;
    }

    /**
     * This array is null after the no-argument constructor, so readers must check it.
     */
    public MxpiFilterOperation[] operations;
}
