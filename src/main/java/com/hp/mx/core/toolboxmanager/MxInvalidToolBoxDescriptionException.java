package com.hp.mx.core.toolboxmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectException;

/**
 * Thrown when a toolbox description is null or too long.
 */
public class MxInvalidToolBoxDescriptionException extends MxInvalidObjectException
{
    /**
     * @param messageKey the key of the message that tells what is wrong
     */
    public MxInvalidToolBoxDescriptionException(String messageKey)
    {
        // No name belongs to a description, so an empty string is passed in its place.
        super("The toolbox description is not valid. (default)", messageKey,
              "TOOLBOX_OBJECT_TYPE", "");
    }

    /**
     * @param messageKey the key of the message that tells what is wrong
     * @param limit the limit the description broke; the message parameter after the type
     */
    public MxInvalidToolBoxDescriptionException(String messageKey, String limit)
    {
        // The limit is text and goes into the default message as given; "DESCRIPTION" and the
        // limit are the two parameters after the type.
        super("The toolbox description is longer than " + limit + " characters. (default)",
              messageKey, "TOOLBOX_OBJECT_TYPE", "", "DESCRIPTION", limit);
    }
}
