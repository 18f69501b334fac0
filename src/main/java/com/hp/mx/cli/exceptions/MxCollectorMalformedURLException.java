package com.hp.mx.cli.exceptions;

/**
 * The MxCollectorMalformedURLException is thrown when the jar URL of a collector is malformed.
 */
public class MxCollectorMalformedURLException extends MxCLIException {

    /**
     * @param collectorName the name of the collector.
     * @param url the malformed URL.
     */
    public MxCollectorMalformedURLException(String collectorName, String url) {
        // The parameter order is {0} for the collector name and {1} for the URL, even though the
        // default message names the URL first.
        super("The URL " + url + " of the collector " + collectorName + " is malformed. (default)",
              "CLI_COLLECTOR_MALFORMED_URL_MESSAGE", new String[] { collectorName, url },
              EXIT_CODE_COLLECTOR_MALFORMED_URL);
    }
}
