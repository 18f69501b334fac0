package com.hp.mx.cli.exceptions;

/**
 * The MxCollectorIllegalAccessException is thrown when the class of a collector cannot be accessed.
 */
public class MxCollectorIllegalAccessException extends MxCLIException {

    /**
     * @param collectorName the name of the collector.
     */
    public MxCollectorIllegalAccessException(String collectorName) {
        // The collector name fills parameter {0} of the localized message and also appears in the
        // default message.
        super("The collector " + collectorName + " cannot be accessed. (default)",
              "CLI_COLLECTOR_ILLEGAL_ACCESS_MESSAGE", new String[] { collectorName },
              EXIT_CODE_COLLECTOR_ILLEGAL_ACCESS);
    }
}
