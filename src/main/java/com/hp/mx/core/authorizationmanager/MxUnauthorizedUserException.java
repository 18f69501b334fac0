package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;

import java.text.MessageFormat;

/**
 * Thrown when a user asks for an operation on a node or with a tool that no
 * authorization of that user allows.
 */
public class MxUnauthorizedUserException extends MxException
{
    private static final String DEFAULT_MESSAGE =
        "The user \"{0}\" is not authorized to perform this operation. (default)";

    /**
     * @param userName the name of the user that is not authorized.
     */
    public MxUnauthorizedUserException(MxUserName userName)
    {
        // String.valueOf makes a null user read "null" instead of failing; the same text goes into
        // the message and into the message parameters kept with the key.
        super(MessageFormat.format(DEFAULT_MESSAGE, new Object[] { String.valueOf(userName) }),
              "UNAUTHORIZED_USER_MESSAGE", EXIT_CODE_UNAUTHORIZED_USER_ERROR);
        setMessageParameterList(new String[] { String.valueOf(userName) });
    }
}
