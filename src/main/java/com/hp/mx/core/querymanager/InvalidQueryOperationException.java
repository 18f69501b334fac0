package com.hp.mx.core.querymanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

/**
 * Thrown when an operation on a query is not allowed or could not be carried out.
 */
public class InvalidQueryOperationException extends MxInvalidOperationException
{
    /**
     * The query cannot be modified or deleted as asked.
     */
    public static final int INVALID_QUERY_OPERATION = 0;

    private static final String[] DEFAULT_MESSAGE_LIST = {
        "The operation on the query is not allowed. (default)"
    };

    /**
     * Index i of this array pairs with index i of DEFAULT_MESSAGE_LIST. A new code needs an entry
     * in both arrays.
     */
    private static final String[] MESSAGE_KEY_LIST = {
        "QUERY_INVALID_OPERATION_MESSAGE"
    };

    /**
     * Any index other than 0 throws ArrayIndexOutOfBoundsException from this constructor.
     */
    public InvalidQueryOperationException(int messageIndex)
    {
        super(DEFAULT_MESSAGE_LIST[messageIndex], MESSAGE_KEY_LIST[messageIndex]);
    }

    /**
     * @param queryName the query (or the cause text) the operation failed on; it becomes the
     *        message parameter.
     */
    public InvalidQueryOperationException(String queryName)
    {
        // For the name Disks the default message is: The operation on the query "Disks" is not
        // allowed. (default)
        super("The operation on the query \"" + queryName + "\" is not allowed. (default)",
              "QUERY_INVALID_NAMED_OPERATION_MESSAGE");
        // The name becomes message parameter 0, so the localized text under the key can show it.
        setMessageParameterList(new String[] { queryName });
    }
}
