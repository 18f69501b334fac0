package com.hp.mx.core.daemon;

/**
 * Thrown when the client session of a session manager is asked for a second time: a session
 * manager hands out its client session only once.
 */
public class MxUnavailableClientSessionError extends Error {

    /**
     * Extends Error, so it is unchecked and needs no throws clause.
     */
    public MxUnavailableClientSessionError() {
        super("The client session has already been handed out.");
    }
}
