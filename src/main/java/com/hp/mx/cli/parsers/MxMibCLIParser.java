package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.executors.MxMibCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Parses command line arguments and options for the mxmib command line utility.
 */
public class MxMibCLIParser extends MxCLIParser {

    /**
     * The name of the command line program.
     */
    public static final String COMMAND_NAME = "mxmib";

    /**
     * The class name for the MxTracer object to use.
     */
    private static final String TRACER_NAME = "MxMibCLIParser";
    private static final MxTracer DEBUG = new MxTracer((MxMibCLIParser.cachedClass == null) ?
        (MxMibCLIParser.cachedClass = classForName("com.hp.mx.cli.parsers.MxMibCLIParser")) :
        MxMibCLIParser.cachedClass
    );

    /**
     * usage - A simple usage summary of this command
     */
    private static final String[] USAGE =
    {
        "Usage: ",
        "       mxmib -a <mymib.cfg>",
        "       mxmib -f <cfglist.list>",
        "       mxmib -l",
        "       mxmib -t <mymib.mib>",
        "       mxmib -d <mymib.mib>"
    };

    /**
     * This string is used as the option string argument in the GetOpt object.
     * </BR>&nbsp;&nbsp;&nbsp;&nbsp;First character of "-":  Turn on nonOption argument handling.
     * </BR>&nbsp;&nbsp;&nbsp;&nbsp;Second character of ":":  Turn off default error messages.
     * </BR>&nbsp;&nbsp;&nbsp;&nbsp;<B>NOTE</B>: the ":" suppresses printing some error messages. Retain the leading ":" to make getopt return ':' when a
     * </BR>&nbsp;&nbsp;&nbsp;&nbsp;required argument is missing (otherwise getopt returns '?').
     * </BR>&nbsp;&nbsp;&nbsp;&nbsp;Option flags letters without a colon take no argument.
     * </BR>&nbsp;&nbsp;&nbsp;&nbsp;Option flags letters followed by a single colon (':') require an argument.
     */
    private static final String GETOPT_OPTSTRING = "-:a:C:n:g:Ilrf:d:t:f:x:";

    /**
     * String to represent the operation options.
     */
    private static final String OPERATION_OPTIONS =
        'a' + " | " +
        'C' + " | " +
        'n' + " | " +
        'g' + " | " +
        'I' + " | " +
        'l' + " | " +
        'f' + " | " +
        'r' + " | " +
        'd' + " | " +
        't';

    /**
     * Creates a new parser with the given argument list.
     * @param argumentList The argument list passed in from the command line.
     */
    public MxMibCLIParser(String[] argumentList) {
        super(argumentList);
    }

    static String getCommand() { return COMMAND_NAME; }

    /**
     * This method returns the option string to be used in the GetOpt
     * instance.
     *
     * @return The value specified by GETOPT_OPTSTRING.
     */
    protected String getOptionString() { return GETOPT_OPTSTRING; }

    /**
     * Returns the usage of this command.
     * @return the usage of this command.
     */
    public String[] getUsage() { return USAGE; }

    /**
     * Returns a string to be displayed for the operation options as part of the usage information.
     *
     * @return The options for the operation as a string.
     */
    public String getOperationOptions() { return OPERATION_OPTIONS; }

    /**
     * Handles the parsing of an option flag.
     */
    protected void parseOption() throws MxException {
        final String METHOD_NAME = "parseOption()";
        DEBUG.enter(METHOD_NAME);

        // Identify which option was specified and parse it.
        switch(myLastOption)
        {
            // Operations with a required argument: the executor is created before the argument is
            // stored on it.
            case 'a':
            case 'C':
            case 'g':
            case 'f':
            case 't':
            {
                parseOperationOption();
                parseOptionArgument();
                break;
            }

            case 'I':
            case 'l':
            case 'r':
            {
                parseOperationOption();
                break;
            }

            // -n and -x only supply an argument, so an operation option must precede them for an
            // executor to exist.
            case 'n':
            case 'x':
            {
                parseOptionArgument();
                break;
            }

            // Handled the same as the cases above, kept as its own case.
            case 'd':
            {
                parseOperationOption();
                parseOptionArgument();
                break;
            }

            default:
            {
                // Error! should not be here.
                assert(false);
                break;
            }
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * This method processes the default case of no options being specified.  In the
     * case of the "mxmib" command, no options means the list operation.
     */
    protected void processDefaultCommand() {
        //Create an instance of the executor for this command to do the actual processing
        myCLIExecutor = new MxMibCLIExecutor('l');
    }

    /**
     * Create the appropriate CLIExecutor subclass based on the
     * command operation specified.
     */
    protected void createOperationExecutor()
        throws MxException {
        final String METHOD_NAME = "createOperationExecutor()";
        DEBUG.enter(METHOD_NAME);

        // Every operation shares one executor class, which is given the option letter to choose
        // the behaviour.
        switch(myLastOption) {
            case 'a':
            case 'd':
            case 'f':
            case 'l':
            case 'C':
            case 'g':
            case 'n':
            case 't':
            case 'r':
            case 'I': {
                MxMibCLIExecutor();
                break;
            }
            default: {
                // Error! should not be here.
                assert(false);
                break;
            }
        }

        DEBUG.exit(METHOD_NAME);
    }

    protected void parseNonOption() throws MxException {
        // We don't allow nonoption arguments, so throw an exception.
        String argument = myGetOpt.getOptarg();

        // because there are no additional argument options, this is an invalid argument
        throw new MxInvalidArgumentException(argument);
    }

    /**
     * Despite its name this is a method that creates the executor for myLastOption, not a
     * constructor call.
     */
    private void MxMibCLIExecutor()
        throws MxException {
        myCLIExecutor = new MxMibCLIExecutor(myLastOption);
    }

    static Class cachedClass;
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
// end class MxMibCLIParser
