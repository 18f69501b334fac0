package com.hp.mx.cli.executors;

import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogSessionClient;
import com.hp.mx.core.logmanager.MxLogSessionClientImpl;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Writes the log entry given on the command line to the log of the management server
 * (mxlog -l): the entry, signed with the CMS key as in a session of the command line, is sent to
 * the log manager over RMI before the command ends.
 */
public class MxLogEnqueueCLIExecutor extends MxLogCLIExecutor
{
    private static final MxTracer DEBUG = new MxTracer(MxLogEnqueueCLIExecutor.class);

    /**
     * Sends the log entry to the log manager.
     */
    public void execute() throws MxException
    {
        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);

        // the session of the command reads the CMS keys that the entry is signed with
        super.execute();
        // The entry is built only after the session of the command is set up.
        MxLog log = createLog();

        // No log thread: the entry is sent on this thread, so it is sent before the command ends.
        MxLogSessionClient logger =
            new MxLogSessionClientImpl(false, MxLogSessionClientImpl.DEFAULT_RETRY_NUM);
        // The client retries the send up to DEFAULT_RETRY_NUM times.
        logger.addLogEntry(log);
        // Called after the entry is added, so the client is finished before the command returns.
        logger.finishLogThread();

        DEBUG.exit(METHOD_NAME);
    }
}
