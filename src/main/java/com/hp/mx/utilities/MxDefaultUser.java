package com.hp.mx.utilities;

import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Gives the default users that the user manager creates when it starts (such as the default
 * full rights user, MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME), for work that the CMS does
 * on its own behalf.
 */
public class MxDefaultUser
{
    private static final MxTracer DEBUG = new MxTracer(MxDefaultUser.class);

    // All methods are static.
    private MxDefaultUser()
    {
    }

    /**
     * Reads a default user from the user manager.
     *
     * @param userName the name of the user
     * @return the user
     * @throws IllegalStateException if the user manager cannot be reached or has no user of
     *         that name
     */
    public static MxUser getDefaultUser(String userName)
    {
        final String METHOD_NAME = "getDefaultUser()";
        DEBUG.enter(METHOD_NAME);
        try {
            // Any exception, a failed cast included, becomes the IllegalStateException below.
            MxUser user = (MxUser) MxUserManager.getDefaultManager().readObject(new MxUserName(userName));
            DEBUG.exit(METHOD_NAME);
            return user;
        } catch (Exception e) {
            DEBUG.exception(e);
            // Exit is traced on this path too, so every enter is paired with an exit.
            DEBUG.exit(METHOD_NAME);
            // Only the text of the cause is kept; the exception is not chained, so its stack trace
            // appears only in the trace above.
            throw new IllegalStateException("Cannot read the default user " + userName + ": " + e);
        }
    }
}
