package com.hp.mx.cli.exceptions;

/**
 * The MxInvalidScheduleOptionParameterValueException is thrown for a parameter of the schedule option whose value is not valid.
 */
public class MxInvalidScheduleOptionParameterValueException extends MxInvalidSyntaxException {

    /**
     * @param parameter the schedule parameter with its value.
     */
    public MxInvalidScheduleOptionParameterValueException(String parameter) {
        // Parameter {0} carries the parameter together with its value, which is the only part of
        // the bad input that the message shows.
        super("Invalid value of the schedule option parameter: " + parameter + ". (default)",
              "CLI_INVALID_SCHEDULE_PARAMETER_VALUE_MESSAGE", parameter);
    }
}
