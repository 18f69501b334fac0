package com.hp.mx.cli.exceptions;

/**
 * The MxMissingCollectorException is thrown when a collector is named (to run, or to be sorted after) that is not installed.
 */
public class MxMissingCollectorException extends MxCLIException {

    /**
     * @param collectorName the name of the missing collector.
     */
    public MxMissingCollectorException(String collectorName) {
        // Used both for a collector to run and for one named as a predecessor. The message does
        // not say which case applies.
        super("The collector " + collectorName + " is missing. (default)",
              "CLI_MISSING_COLLECTOR_MESSAGE", new String[] { collectorName },
              EXIT_CODE_MISSING_COLLECTOR);
    }
}
