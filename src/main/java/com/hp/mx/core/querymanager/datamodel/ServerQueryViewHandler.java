package com.hp.mx.core.querymanager.datamodel;

import java.util.Vector;

/**
 * Takes the rows of a view query on the server: the query builder asks it for the query to run,
 * then hands it each row read, framed by preProcess and endProcess.
 */
public interface ServerQueryViewHandler
{
    /**
     * Called before the query runs.
     */
    void preProcess();

    /**
     * @return the SQL statement to run; an empty string when there is no query
     */
    String getQueryStatement();

    /**
     * Called for each row read; the first element is the row key.
     */
    void processData(Vector update);

    /**
     * Called after the last row, or when the query failed or was empty.
     * @param opStatus the status of the query operation
     */
    void endProcess(int opStatus);
}
