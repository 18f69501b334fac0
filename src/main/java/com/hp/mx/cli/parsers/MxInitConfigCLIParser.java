package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxNoOperationException;
import com.hp.mx.cli.executors.MxInitConfigAddCLIExecutor;
import com.hp.mx.cli.executors.MxInitConfigListCLIExecutor;
import com.hp.mx.cli.executors.MxInitConfigRemoveCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Parses command line arguments and options for the mxinitconfig command line utility.
 */
public class MxInitConfigCLIParser extends MxCLIParser {

    /**
     * The name of the command line program,
     * e.g. "mxinitconfig".
     */
    public static final String COMMAND_NAME = "mxinitconfig";

    /**
     * The class name used for the MxTracer object to use for debugging.
     */
    private static final MxTracer DEBUG = new MxTracer((MxInitConfigCLIParser.cachedClass == null) ?
        (MxInitConfigCLIParser.cachedClass = classForName("com.hp.mx.cli.parsers.MxInitConfigCLIParser")) :
        MxInitConfigCLIParser.cachedClass
    );

    /**
     * Fixed English text; unlike mxgetdbinfo, this command does not localize its usage.
     */
    private static final String[] USAGE = {
        "Usage: ",
        "       mxinitconfig   -a [-q] [-v] [-O <filespec>] [-F]",
        "       mxinitconfig   -r [-q] [-v] [-O <filespec>]",
        "       mxinitconfig [ -l [-q] [-v] [-O <filespec>] ]"
    };
    /**
     * This string is used as the option string argument in the GetOpt object.<BR>
     * &nbsp;&nbsp;&nbsp;&nbsp;First character "-":   Turn on nonOption argument handling.<BR>
     * &nbsp;&nbsp;&nbsp;&nbsp;Second character ':':  Turn off default error messages.<BR>
     * &nbsp;&nbsp;&nbsp;&nbsp;One of the lowercase characters used to select the various operations.<BR>
     * &nbsp;&nbsp;&nbsp;&nbsp;The remaining characters in the string are option flags <B>without</B> arguments.<BR>
     * &nbsp;&nbsp;&nbsp;&nbsp;Option flags letters followed by a single colon (':') require an argument.<BR>
     * &nbsp;&nbsp;&nbsp;&nbsp;Option flags letters followed by two colons ('::') have an optional argument.<BR>
     */
    private static final String GETOPT_OPTSTRING = "-:a::rlFqvO:f:";

    /**
     * String to represent the options for the operation.
     * This string is a "|" delimited list of options for a valid operation.
     */
    private static final String OPERATION_OPTIONS =
        String.valueOf('a')
            + " | "
            + String.valueOf('r')
            + " | "
            + String.valueOf('l');

    /**
     * Constructor
     *
     * @param argumentList the list of arguments to the mxinitconfig command line utility
     */
    public MxInitConfigCLIParser(String[] argumentList) {
        super(argumentList);
    }

    static String getCommand() {
        return COMMAND_NAME;
    }

    /**
     * This method returns the option string to be used in the GetOpt
     * instance.
     *
     * @return the value specified by GETOPT_OPTSTRING
     */
    protected String getOptionString() {
        return MxInitConfigCLIParser.GETOPT_OPTSTRING;
    }

    /**
     * Returns the usage of this command.
     */
    public String[] getUsage() {
        return USAGE;
    }

    /**
     * Returns a string to be displayed for the operation options as part of the usage information.
     *
     * @return The options for the operation as a string.
     */
    public String getOperationOptions() {
        return OPERATION_OPTIONS;
    }

    /**
     * Handles the parsing of an option flag.
     */
    protected void parseOption() throws MxException {
        final String METHOD_NAME = "parseOption()";
        DEBUG.enter(METHOD_NAME);

        // Identify which option was specified and parse it.
        switch (myLastOption) {

            // a: "Operation" option with an optional argument
            case 'a':
                // The operation must be parsed first so an executor exists before the optional
                // argument of -a is assigned to it.
                parseOperationOption();
                parseOptionArgument();
                break;

            // l, r: "Operation" options
            case 'l':
            case 'r':
                parseOperationOption();
                break;

            // L, O, f: Other options with arguments
            case 'L':
            case 'O':
            case 'f':
                // These options attach values to an executor, so an operation option must appear
                // earlier on the command line; e.g. "-O out -a" fails here.
                if (null == myCLIExecutor) {
                    throw new MxNoOperationException();
                }
                parseOptionArgument();
                break;

            // Boolean flags store the string "true" on the executor instead of taking an argument.
            case 'v':
            case 'q':
                if (null == myCLIExecutor) {
                    throw new MxNoOperationException();
                }
                myCLIExecutor.assignArgumentValue(
                    myLastOption, Boolean.toString(true)
                );
                break;
            case 'F':
                if (null == myCLIExecutor) {
                    throw new MxNoOperationException();
                }
                myCLIExecutor.assignArgumentValue(
                    myLastOption, Boolean.toString(true)
                );
                break;

            // Reached for 'L', which has a case above but is absent from GETOPT_OPTSTRING, never;
            // other letters arrive only if the switch and option string diverge.
            default:
                // Error! should not be here.
                assert (false);
                break;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Creates the list executor when no operation is specified.
     */
    protected void processDefaultCommand() {
        // With no options the command lists, the same as an explicit -l.
        createListExecutor();
    }

    /**
     * Create the appropriate CLIExecutor subclass based on the command operation specified.
     */
    protected void createOperationExecutor() throws MxException {
        final String METHOD_NAME = "createOperationExecutor()";
        DEBUG.enter(METHOD_NAME);

        switch (myLastOption) {
            case 'a':
                createAddExecutor();
                break;

            case 'r':
                createRemoveExecutor();
                break;

            case 'l':
                createListExecutor();
                break;

            default:
                // Error! should not be here.
                assert (false);
                break;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Bare arguments are never valid for mxinitconfig and are reported back with their text.
     */
    protected void parseNonOption() throws MxException {
        String argument = myGetOpt.getOptarg();

        // because there are no additional argument options, this is an invalid argument
        throw new MxInvalidArgumentException(argument);
    }

    /**
     * Creates and initializes the add initconfig executor object.
     */
    private void createAddExecutor() {
        myCLIExecutor = new MxInitConfigAddCLIExecutor();
    }

    /**
     * Creates and initializes the remove initconfig executor object.
     */
    private void createRemoveExecutor() {
        myCLIExecutor = new MxInitConfigRemoveCLIExecutor();
    }

    /**
     * Creates and initializes the list initconfig executor object.
     */
    private void createListExecutor() {
        myCLIExecutor = new MxInitConfigListCLIExecutor();
    }

    static Class cachedClass;

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
// end class MxInitConfigCLIParser
