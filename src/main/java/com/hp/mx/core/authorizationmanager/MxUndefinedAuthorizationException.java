package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 * MxUndefinedAuthorizationException is thrown when the ID provided for an operation
 * does not represent an authorization in this system.
 */
public class MxUndefinedAuthorizationException extends MxUndefinedObjectException
{
    /**
     * @param authorizationName the name (or ID) of the authorization that is not defined.
     */
    public MxUndefinedAuthorizationException(String authorizationName)
    {
        // getDefaultMessage is static so it can be called inside the super call, before this
        // object exists.
        super(getDefaultMessage(authorizationName), "AUTHORIZATION_OBJECT_TYPE", authorizationName);
    }

    /**
     * @param authorizationName the name (or ID) of the authorization that is not defined.
     * @return A default error message.
     */
    public static String getDefaultMessage(String authorizationName)
    {
        // A null name appears as the text "null" here.
        return ("The name \"" + authorizationName + "\" does not represent an authorization in this system. (default)");
    }
}
