package com.hp.mx.core.taskmanager;

import com.hp.mx.exceptions.MxException;

/**
 * Thrown when a task that takes its targets from a query or collection is run and the query
 * finds no target, so no job is made.
 */
public class EmptyQueryResultsException extends MxException
{
    /**
     * The query of the task found no target.
     */
    public static final int NO_QUERY_RESULTS = 0;

    private static final String[] DEFAULT_MESSAGE_LIST = {
        "The query of the task found no targets, so the task was not run. (default)"
    };

    private static final String[] MESSAGE_KEY_LIST = {
        "TASK_EMPTY_QUERY_RESULTS_MESSAGE"
    };

    /**
     * @param errorCode one of the codes above
     */
    public EmptyQueryResultsException(int errorCode)
    {
        // NO_QUERY_RESULTS (0) is the only valid code; any other throws
        // ArrayIndexOutOfBoundsException. The exit code marks a task manager error.
        super(DEFAULT_MESSAGE_LIST[errorCode], MESSAGE_KEY_LIST[errorCode],
              EXIT_CODE_TASK_MANAGER_ERROR);
    }
}
