package com.hp.mx.core.tools.datacollection.collectors;

/**
 * Thrown by a Collector (and its helpers) when a collector cannot be
 * created, connected or driven.
 */
public class CollectorException extends Exception
{
    /**
     * @param message description of the failure
     */
    public CollectorException( String message )
    {
        super( message );
    }

    /**
     * @param cause the exception that made the collector fail
     */
    public CollectorException( Throwable cause )
    {
        // The detail message becomes the cause's toString, or null when the cause is null.
        super( cause );
    }

    /**
     * @param message description of the failure
     * @param cause the exception that made the collector fail
     */
    public CollectorException( String message, Throwable cause )
    {
        super( message, cause );
    }
}
