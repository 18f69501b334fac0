package com.hp.mx.core.logmanager;

/**
 * The client side of a logging session: log entries given to it are sent to the log manager,
 * which writes them to the log file. {@link MxLogSessionClientImpl} implements it.
 */
public interface MxLogSessionClient
{
    /**
     * Sends a log entry to the log manager.
     *
     * @param newLog the log entry.
     */
    public void addLogEntry(MxLog newLog);

    /**
     * Marks the start of a log transaction: the entries up to the matching
     * {@link #endLogTransaction()} are kept together in one log file.
     */
    public void startLogTransaction();

    /**
     * Marks the end of a log transaction.
     */
    public void endLogTransaction();

    /**
     * Sends the entries still waiting and stops the background thread that sends them.
     */
    public void finishLogThread();
}
