package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxLogEnqueueCLIExecutor;
import com.hp.mx.cli.executors.MxLogPrintCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * The MxLogCLIParser class parses and validates the command line arguments for the
 * mxlog command.
 * <P><B>Format:</B> mxlog -s <sessionid>  -m <message> -a <action>
 * -v <verbosity> -n <objectid> -o <objecttype> -u <userid> -r <result>
 * <LI> sessionid  : The ID of the current session
 * <LI> message    : The log message.
 * <LI> action     : The log action.
 * <LI> verbosity  : The log verbosity.
 * <LI> objectid   : The ID of the object.
 * <LI> objecttype : The object type.
 * <LI> userid     : The ID of the user performing the action.
 * <LI> result     : The log result.
 *
 */
public class MxLogCLIParser extends MxCLIParser {

    /**
     * The name of the command line program.
     */
    public static final String COMMAND_NAME = "mxlog";
    /**
     * Class object resolved once and cached; see classForName below.
     */
    private static final MxTracer DEBUG = new MxTracer((MxLogCLIParser.cachedClass == null) ?
        (MxLogCLIParser.cachedClass = classForName("com.hp.mx.cli.parsers.MxLogCLIParser")) :
        MxLogCLIParser.cachedClass
    );

    /**
     * Both forms list the same optional arguments; only the -p or -l operation differs.
     */
    private static final String[] USAGE =
    {"Usage: mxlog -p [ -r log_result ] [ -a log_action ] [ -o log_objecttype ] [ -n log_objecttypename ] [ -u log_user ] [ -s session_id ] [ -t transaction_id ] [ -v log_verbosity ] [ -m log_message ]",
     "       mxlog -l [ -r log_result ] [ -a log_action ] [ -o log_objecttype ] [ -n log_objecttypename ] [ -u log_user ] [ -s session_id ] [ -t transaction_id ] [ -v log_verbosity ] [ -m log_message ]"};

    /**
     * This string is used as the optstring argument in the GetOpt
     * object.<P>
     * &nbsp;&nbsp;First character of '-':  Return non-option arguments as options with character code '1'.<BR>
     * &nbsp;&nbsp;Second character of ':': Turn off default error messages.<BR>
     * &nbsp;&nbsp;Option flags letters followed by a single colon (':') require an argument.<BR>
     */
    private static final String GETOPT_OPTSTRING = "-:pla:e:o:n:r:v:u:s:t:m:";

    /**
     * String to represent the operation options.
     */
    private static final String OPERATION_OPTIONS =
        'p' + " | " +
        'l';

    /**
     * MxLogCLIParser constructor.
     * @param argumentList - list of command line arguments
     */
    public MxLogCLIParser(String[] argumentList) {
        super(argumentList);
        // The tracer calls in the constructor record only entry and exit; parsing happens later.
        final String METHOD_NAME = "MxLogCLIParser()";
        DEBUG.enter(METHOD_NAME);
        DEBUG.exit(METHOD_NAME);
    }

    static String getCommand() { return COMMAND_NAME; }

    /**
     * This method returns the option string to be used in the getopt's GetOpt
     * instance.
     *
     * @return The value specified by GETOPT_OPTSTRING
     */
    protected String getOptionString() {
        return GETOPT_OPTSTRING;
    }

    /**
     * Returns the usage of this command.
     * @return The usage of this command.
     */
    public String[] getUsage() {
        return USAGE;
    }

    /**
     * Returns a string to be displayed for the operation options as part of the
     * usage information.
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
        switch(myLastOption) {
            // a, o, n, u, s, t, r, v, e, m: options with arguments
            case 'a':
            case 'o':
            case 'n':
            case 'u':
            case 's':
            case 't':
            case 'r':
            case 'v':
            case 'e':
            case 'm':
                parseOptionArgument();
                break;

            // p, l: "Operation" options
            case 'p':
            case 'l':
                parseOperationOption();
                break;

            default:
                // this is an error case
                assert(false);
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Called when no arguments are specified on the command line.
     * Returns an error since no option was specified.
     */
    protected void processDefaultCommand() throws MxException {
        final String METHOD_NAME = "processDefaultCommand";
        DEBUG.enter(METHOD_NAME);

        // Throw an exception instead of displaying the usage so
        // a descriptive error message can be displayed.
        DEBUG.log("Missing option.");
        // Built and logged before throwing so the trace shows the missing-option failure; mxlog
        // has no default operation.
        MxMissingOptionException e = new MxMissingOptionException();
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw e;
    }

    /**
     * Create the appropriate CLIExecutor subclass based on the
     * command operation specified.
     */
    protected void createOperationExecutor() throws MxException {
        final String METHOD_NAME = "createOperationExecutor()";
        DEBUG.enter(METHOD_NAME);

        // -l builds the enqueue executor and -p the print executor, which is the reverse of what
        // the letters might suggest; keep in step with the usage text.
        switch(myLastOption) {
            case 'l':
                myCLIExecutor = new MxLogEnqueueCLIExecutor();
                break;
            case 'p':
                myCLIExecutor = new MxLogPrintCLIExecutor();
                break;
            default:
                // this is an error case
                assert(false);
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Parses a nonoption.
     */
    protected void parseNonOption() throws MxException {
        final String METHOD_NAME = "parseNonOption()";
        DEBUG.enter(METHOD_NAME);

        // We don't allow nonoption arguments, so throw an exception.
        String argument = myGetOpt.getOptarg();
        DEBUG.log("Invalid non-option found: \"" + argument + "\"");
        MxUnexpectedArgumentException e = new MxUnexpectedArgumentException(argument);
        DEBUG.exception(e);

        DEBUG.exit(METHOD_NAME);
        throw e;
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
// end class MxLogCLIParser
