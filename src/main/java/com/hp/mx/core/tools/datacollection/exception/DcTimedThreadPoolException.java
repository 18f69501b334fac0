package com.hp.mx.core.tools.datacollection.exception;

/**
 * Thrown by the timed thread pool of the detached collector when it is
 * given a bad size or has no free slot for a new thread.
 */
public class DcTimedThreadPoolException extends DcException {

    public DcTimedThreadPoolException(String message) {

        // The caller's message is kept, but the exit code is fixed at 200 for every instance.
        super(message, "DEFAULT_MESSAGE", 200);
    }
}
