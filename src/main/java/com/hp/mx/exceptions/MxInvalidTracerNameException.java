package com.hp.mx.exceptions;

/**
 * The MxInvalidTracerNameException is thrown when no tracer of the given name exists.
 */
public class MxInvalidTracerNameException extends MxException {

    /**
     * Constructs the exception.
     *
     * @param defaultMessage the message, which names the tracer.
     */
    public MxInvalidTracerNameException(String defaultMessage) {
        // No message parameters are set, so the tracer name reaches the user only through the
        // default message.
        super(defaultMessage, "INVALID_TRACER_NAME_MESSAGE", EXIT_CODE_MXDEBUG_ERROR);
    }
}
