package com.hp.mx.core.controllers;

/**
 * Thrown by a controller when a method is called with a parameter that it cannot take: a null
 * value, or an empty array, collection or map.
 */
public class MxMethodParameterError extends Error {

    /**
     * The parameter was null.
     */
    private static final int NULL_PARAMETER = 0;

    /**
     * The parameter was an empty array, collection or map.
     */
    private static final int EMPTY_PARAMETER = 1;

    /**
     * @param errorType NULL_PARAMETER or EMPTY_PARAMETER.
     * @param paramName the name of the parameter.
     * @param paramPos the position of the parameter in the method's parameter list.
     * @param methodName the method that was called.
     */
    public MxMethodParameterError(int errorType, String paramName, int paramPos,
                                  String methodName) {
        // An errorType of 0, paramName "toolBox", paramPos 1 and methodName "addToolBox" give
        // "addToolBox: parameter 1 (toolBox) is null.". Any errorType other than EMPTY_PARAMETER
        // reads as "is null.".
        super(methodName + ": parameter " + paramPos + " (" + paramName + ") "
              + ((errorType == EMPTY_PARAMETER) ? "is empty." : "is null."));
    }
}
