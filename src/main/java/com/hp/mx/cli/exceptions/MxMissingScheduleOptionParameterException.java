package com.hp.mx.cli.exceptions;

/**
 * The MxMissingScheduleOptionParameterException is thrown when the schedule option lacks a parameter that its schedule type requires.
 */
public class MxMissingScheduleOptionParameterException extends MxInvalidSyntaxException {

    /**
     * @param parameter the schedule parameter that is missing.
     */
    public MxMissingScheduleOptionParameterException(String parameter) {
        // Parameter {0} names the missing schedule parameter. This is a syntax error, so it exits
        // with the syntax error code.
        super("Missing schedule option parameter: " + parameter + ". (default)",
              "CLI_MISSING_SCHEDULE_PARAMETER_MESSAGE", parameter);
    }
}
