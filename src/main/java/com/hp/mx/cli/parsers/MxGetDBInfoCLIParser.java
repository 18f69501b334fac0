package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.executors.MxGetDBInfoCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Parses command line arguments and options for the mxgetdbinfo CLI utility.
 */
public class MxGetDBInfoCLIParser extends MxCLIParser {

    /**
     * The resource bundle object
     */
    private MxResourceBean res = null;

    /**
     * The name of the command line program.
     */
    public static final String COMMAND_NAME = "mxgetdbinfo";

    /**
     * The class name for the MxTracer object to use for log messages.
     */
    private static final String TRACER_NAME = "MxGetDBInfoCLIParser";
    /**
     * The tracer is keyed by the Class object, resolved once through classForName and cached in
     * cachedClass; a failed lookup surfaces as NoClassDefFoundError during class initialization.
     */
    private static final MxTracer DEBUG = new MxTracer((MxGetDBInfoCLIParser.cachedClass == null) ?
        (MxGetDBInfoCLIParser.cachedClass = classForName("com.hp.mx.cli.parsers.MxGetDBInfoCLIParser")) :
        MxGetDBInfoCLIParser.cachedClass
    );

    /**
     * The CLI option flag for retrieving all database values.
     */
    public static final char OPTION_MXGETDBINFO_ALL_VALS = 'a';

    /**
     * The CLI option flag for retrieving the database host
     */
    public static final char OPTION_MXGETDBINFO_HOST = 'h';

    /**
     * The CLI option flag for retrieving the database port
     */
    public static final char OPTION_MXGETDBINFO_PORT = 'p';

    /**
     * The CLI option flag for retrieving the database name
     */
    public static final char OPTION_MXGETDBINFO_DBNAME = 'd';

    /**
     * The CLI option flag for retrieving the database user name
     */
    public static final char OPTION_MXGETDBINFO_USER = 'u';

    /**
     * The CLI option flag for retrieving the database type
     */
    public static final char OPTION_MXGETDBINFO_DBTYPE = 't';

    /**
     * The CLI option flag for retrieving the database data directory
     */
    public static final char OPTION_MXGETDBINFO_DB_DATA_DIR = 'r';

    /**
     * The CLI option flag for retrieving the database bin directory
     */
    public static final char OPTION_MXGETDBINFO_DB_BIN_DIR = 'b';

    /**
     * Built lazily by getUsage rather than at class load, because the first line needs the
     * resource bundle and therefore myLocale from the instance.
     */
    private String[] USAGE = null;

    /**
     * This string is used as the option string argument in the GetOpt object.
     * </BR>&nbsp;&nbsp;&nbsp;&nbsp;First character of "-":  Turn on nonOption argument handling.
     * </BR>&nbsp;&nbsp;&nbsp;&nbsp;Second character of ":":  Turn off default error messages.
     * </BR>&nbsp;&nbsp;&nbsp;&nbsp;<B>NOTE</B>: the ":" suppresses printing some error messages. Retain the leading ":" to make getopt return ':' when a
     * </BR>&nbsp;&nbsp;&nbsp;&nbsp;required argument is missing (otherwise getopt returns '?').
     * </BR>&nbsp;&nbsp;&nbsp;&nbsp;The remaining lowercase characters select the various operations and take no arguments.
     */
    private static final String GETOPT_OPTSTRING = "-:ahpdutrb";

    /**
     * String to represent the options for the operation.
     */
    private static final String OPERATION_OPTIONS =
        OPTION_MXGETDBINFO_ALL_VALS + " | "
            + OPTION_MXGETDBINFO_HOST + " | "
            + OPTION_MXGETDBINFO_PORT + " | "
            + OPTION_MXGETDBINFO_DBNAME + " | "
            + OPTION_MXGETDBINFO_USER + " | "
            + OPTION_MXGETDBINFO_DBTYPE + " | "
            + OPTION_MXGETDBINFO_DB_DATA_DIR + " | "
            + OPTION_MXGETDBINFO_DB_BIN_DIR;

    /**
     * Constructor
     *
     * @param argumentList the list of arguments to the mxgetdbinfo command line utility
     */
    public MxGetDBInfoCLIParser(String[] argumentList) {
        super(argumentList);
    }

    /**
     * Return the mxgetdbinfo command name.
     */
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
        return GETOPT_OPTSTRING;
    }

    /**
     * Returns the usage lines, building them on the first call only; later calls return the same
     * array even if the platform check would now differ.
     */
    public String[] getUsage() {
        if (USAGE == null) {
            // The -r and -b options appear in the usage text only on HP-UX, although the option
            // string and parseOption accept them on every platform.
            if (MxCMS.isHPUX()) {
                USAGE = new String[]
                {
                    getResString("TXT_USAGE") + ": ",
                    "       mxgetdbinfo [ -a | -h | -p | -d | -u | -t | -r | -b ]"};
            } else {
                USAGE = new String[]
                {
                    getResString("TXT_USAGE") + ": ",
                    "       mxgetdbinfo [ -a | -h | -p | -d | -u | -t ]"};
            }
        }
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

            // a, h, p, d, u, t, r, b: "Operation" options
            case OPTION_MXGETDBINFO_ALL_VALS:
            case OPTION_MXGETDBINFO_HOST:
            case OPTION_MXGETDBINFO_PORT:
            case OPTION_MXGETDBINFO_DBNAME:
            case OPTION_MXGETDBINFO_USER:
            case OPTION_MXGETDBINFO_DBTYPE:
            case OPTION_MXGETDBINFO_DB_DATA_DIR:
            case OPTION_MXGETDBINFO_DB_BIN_DIR:
                parseOperationOption();
                break;

            // Unreachable while the cases match GETOPT_OPTSTRING; with assertions disabled an
            // unknown option falls through silently and no executor is created here.
            default:
                // Error! should not be here.
                assert (false);
                break;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * This method processes the default case of no options being specified.
     * In the case of the "mxgetdbinfo" command, no options means show all values.
     */
    protected void processDefaultCommand() {
        // Create an instance of the executor for this command to do the actual processing
        myCLIExecutor = new MxGetDBInfoCLIExecutor(OPTION_MXGETDBINFO_ALL_VALS);
    }

    /**
     * Create the appropriate CLIExecutor subclass based on the command operation specified.
     */
    protected void createOperationExecutor() throws MxException {
        final String METHOD_NAME = "createOperationExecutor()";
        DEBUG.enter(METHOD_NAME);
        //Create the appropriate CLIExecutor subclass based on the command operation specified.
        myCLIExecutor = new MxGetDBInfoCLIExecutor(myLastOption);
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Any bare argument is rejected, since mxgetdbinfo takes only flags; the leading "-" in the
     * option string is what routes such arguments here.
     */
    protected void parseNonOption() throws MxException {
        String argument = myGetOpt.getOptarg();

        // because there are no additional argument options, this is an invalid argument
        throw new MxInvalidArgumentException(argument);
    }

    /**
     * Looks up and returns a string in the resource bundle based on the given key
     *
     * @param key The identifier for the string to be returned
     * @return the localized string, based on the current locale
     */
    protected String getResString(String key) {
        // The bundle is created on first use so that myLocale, set by the base class, is available
        // by then.
        if (res == null) {
            res = new MxResourceBean(myLocale, "com.hp.mx.cli.res.MxGetDBInfo");
        }

        try {
            return res.getString(key);
        } catch (Exception e) {
            // A missing key or bundle failure yields a visible placeholder instead of an
            // exception, so usage output still prints, e.g. "MISSING TXT_USAGE:".
            return "MISSING " + key + ":";
        }
    }

    /**
     * Filled in on the first tracer construction; package-private and shared by the class's static
     * initializer.
     */
    static Class cachedClass;
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
// end class MxGetDBInfoCLIParser
