package com.hp.mx.core.client;

/**
 * Thrown by the client classes when the session with the server can no longer be used: the
 * server did not answer a remote call, or the session was ended. It is unchecked, so that every
 * client method can report it without declaring it.
 */
public class MxSessionClosedException extends RuntimeException {

    /**
     * Reason used when the session was closed or a remote call on it failed.
     */
    private static final int SESSION_CLOSED = 0;

    /**
     * Reason used when the server could not be reached at all.
     */
    private static final int SERVER_UNREACHABLE = 1;

    /**
     * Indexed by the reason constants. The order must stay SESSION_CLOSED, then
     * SERVER_UNREACHABLE.
     */
    private static final String[] MESSAGES = {
        "The session with the server is closed.",
        "The server cannot be reached."
    };

    /**
     * The session was closed or a remote call on it failed.
     */
    public MxSessionClosedException() {
        this(SESSION_CLOSED);
    }

    /**
     * @param reason SESSION_CLOSED or SERVER_UNREACHABLE.
     */
    public MxSessionClosedException(int reason) {
        // Any reason other than SERVER_UNREACHABLE, including out-of-range values, gets the
        // session-closed message. The array is therefore never indexed out of bounds.
        super((reason == SERVER_UNREACHABLE) ? MESSAGES[SERVER_UNREACHABLE]
                                             : MESSAGES[SESSION_CLOSED]);
    }
}
