package com.hp.mx.cli.exceptions;

/**
 * The MxCollectorsCircularDependencyException is thrown when the collectors cannot be ordered because they must run after each other in a circle.
 */
public class MxCollectorsCircularDependencyException extends MxCLIException {

    public MxCollectorsCircularDependencyException() {
        // No message parameters, so the collectors that form the circle are not named.
        super("The collectors depend on each other in a circle. (default)",
              "CLI_COLLECTORS_CIRCULAR_DEPENDENCY_MESSAGE",
              EXIT_CODE_COLLECTORS_CIRCULAR_DEPENDENCY);
    }
}
