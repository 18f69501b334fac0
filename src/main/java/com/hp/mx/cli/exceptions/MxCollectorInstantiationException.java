package com.hp.mx.cli.exceptions;

/**
 * The MxCollectorInstantiationException is thrown when the class of a collector cannot be instantiated.
 */
public class MxCollectorInstantiationException extends MxCLIException {

    /**
     * @param collectorName the name of the collector.
     */
    public MxCollectorInstantiationException(String collectorName) {
        // Parameter {0} is the collector name, as in the default message.
        super("The collector " + collectorName + " cannot be instantiated. (default)",
              "CLI_COLLECTOR_INSTANTIATION_MESSAGE", new String[] { collectorName },
              EXIT_CODE_COLLECTOR_INSTANTIATION_EXCEPTION);
    }
}
