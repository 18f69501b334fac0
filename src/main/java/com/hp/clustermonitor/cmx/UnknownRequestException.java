package com.hp.clustermonitor.cmx;

/**
 * Thrown when a CMX is given an event or request that it does not handle.
 */
public class UnknownRequestException extends Exception
{
    /**
     * Fixed so serialized exceptions stay readable across compatible changes of the class.
     */
    static final long serialVersionUID = 4683021147512930561L;

    public UnknownRequestException(String message)
    {
        super(message);
    }
}
