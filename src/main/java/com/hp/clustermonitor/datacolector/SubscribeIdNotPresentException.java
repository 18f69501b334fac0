package com.hp.clustermonitor.datacolector;

/**
 * Thrown by the data collector when no polling subscription has the given subscription id.
 */
public class SubscribeIdNotPresentException extends Exception
{
    static final long serialVersionUID = -6127405963388271539L;

    /**
     * The message is fixed, and the id that was looked up is not part of it.
     */
    public SubscribeIdNotPresentException()
    {
        super("Subscription id not present");
    }
}
