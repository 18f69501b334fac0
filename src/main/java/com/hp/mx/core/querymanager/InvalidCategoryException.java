package com.hp.mx.core.querymanager;

import com.hp.mx.exceptions.MxException;

/**
 * Thrown when the data of a query category is invalid, for example an empty name, or when the
 * category could not be created.
 */
public class InvalidCategoryException extends MxException
{
    /**
     * The category name is empty or the category could not be made.
     */
    public static final int INVALID_CATEGORY = 0;

    /**
     * Index i of this array pairs with index i of MESSAGE_KEY_LIST. A new code needs an entry in
     * both arrays.
     */
    private static final String[] DEFAULT_MESSAGE_LIST = {
        "The query category is invalid. (default)"
    };

    private static final String[] MESSAGE_KEY_LIST = {
        "QUERY_CATEGORY_INVALID_MESSAGE"
    };

    /**
     * Any index other than 0 throws ArrayIndexOutOfBoundsException from this constructor.
     */
    public InvalidCategoryException(int messageIndex)
    {
        super(DEFAULT_MESSAGE_LIST[messageIndex], MESSAGE_KEY_LIST[messageIndex],
              EXIT_CODE_INVALID_QUERY_CATEGORY_ERROR);
    }
}
