package com.hp.clustermonitor.cmx;

/**
 * Thrown when a CMX is started before its properties (polling interval, thresholds) are set.
 */
public class CmxPropertyNotSetException extends Exception
{
    /**
     * Fixed so serialized instances stay readable across compatible changes of the class.
     */
    static final long serialVersionUID = -2731004591812653117L;

    public CmxPropertyNotSetException(String message)
    {
        super(message);
    }
}
