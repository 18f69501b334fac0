package com.hp.mx.cli.executors;

import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Prints the log entry given on the command line in the form in which the log manager
 * writes it to the log (mxlog -p), without logging it.
 */
public class MxLogPrintCLIExecutor extends MxLogCLIExecutor
{
    private static final MxTracer DEBUG = new MxTracer(MxLogPrintCLIExecutor.class);

    /**
     * Prints the log entry.
     */
    public void execute() throws MxException
    {
        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);

        // super.execute() is not called. The entry is only printed, never signed or sent.
        MxLog log = createLog();
        // The entry's text ends with a line separator.
        myOutPrintWriter.print(log.toString());
        // PrintWriter.print never flushes by itself, even with autoflush, so the entry is flushed
        // here.
        myOutPrintWriter.flush();

        DEBUG.exit(METHOD_NAME);
    }
}
