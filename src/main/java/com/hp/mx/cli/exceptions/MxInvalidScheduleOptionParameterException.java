package com.hp.mx.cli.exceptions;

/**
 * The MxInvalidScheduleOptionParameterException is thrown for a parameter of the schedule option that is not known.
 */
public class MxInvalidScheduleOptionParameterException extends MxInvalidSyntaxException {

    /**
     * @param parameter the schedule parameter that is not known.
     */
    public MxInvalidScheduleOptionParameterException(String parameter) {
        // The parameter is message parameter {0}. It exits with the syntax error code, for which
        // the usage is printed.
        super("Invalid schedule option parameter: " + parameter + ". (default)",
              "CLI_INVALID_SCHEDULE_PARAMETER_MESSAGE", parameter);
    }
}
