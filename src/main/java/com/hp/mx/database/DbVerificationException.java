package com.hp.mx.database;

/**
 * Thrown when the settings of a database cannot be read or are not complete, so that no
 * connection can be opened with them.
 */
public class DbVerificationException extends Exception
{
    /**
     * Carries only a message; no cause exception is kept.
     */
    public DbVerificationException(String message)
    {
        super(message);
    }
}
