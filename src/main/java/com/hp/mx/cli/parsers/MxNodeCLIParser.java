package com.hp.mx.cli.parsers;

import com.hp.mx.cli.executors.MxNodeCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Parses the command line arguments and options for the MXNODE CLI app
 */
public class MxNodeCLIParser extends MxCLIParser {

    /**
     * The name of the command line program.
     */
    public static final String COMMAND_NAME = "mxnode";

    /**
     * The class name for the MxTracer object to use for debugging.
     */
    private static final String TRACER_NAME = "MxNodeCLIParser";
    private static final MxTracer DEBUG = new MxTracer((MxNodeCLIParser.cachedClass == null) ?
        (MxNodeCLIParser.cachedClass = classForName("com.hp.mx.cli.parsers.MxNodeCLIParser")) :
        MxNodeCLIParser.cachedClass
    );

    /**
     * usage - A simple usage summary of this command
     */
    private static final String[] USAGE =
    {
        "Usage:    mxnode -a nodes [-w]",
        "          mxnode -a -f filename [-w]",
        "          mxnode -a -m -f filename [-w]",
        "          mxnode -m [-p] -f filename [-w]",
        "          mxnode -r nodes",
        "          mxnode -r -f filename",
        "          mxnode -ln [nodes]",
        "          mxnode -ld [nodes]",
        "          mxnode -lt [nodes]",
        "          mxnode -lf [nodes][-b encoding]",
        "          mxnode -lmpo",
        "          nodes = [nodename|hostname|ipaddress]...",
        "          a     = add node",
        "          m     = modify node (only option that allows add/modify/remove of MPOs via XML)",
        "          r     = remove node",
        "          f     = file (followed by file pathname)",
        "          l     = list",
        "          ln    = list nodes by name",
        "          ld    = list details of a node",
        "          lt    = list all node data in tabular format",
        "          lmpo  = list all nodes with associated MPOs",
        "          p     = prune (forces removal of any omitted MPOs in XML)",
        "          b     = specify encoding of input XML",
        "          w     = wait for add/modify/remove operation to complete\n"
    };


    /**
     * This string is used as the option string argument in the GetOpt object.<BR>
     * &nbsp;&nbsp;&nbsp;&nbsp;First character "-":   Turn on nonOption argument handling.<BR>
     * &nbsp;&nbsp;&nbsp;&nbsp;Second character ":":  Turn off default error messages.<BR>
     * &nbsp;&nbsp;&nbsp;&nbsp;The lowercase characters without a colon are option flags <B>without</B> arguments.<BR>
     * &nbsp;&nbsp;&nbsp;&nbsp;Option flags letters followed by a single colon (':') have a mandatory argument.<BR>
     */
    private static final String GETOPT_OPTSTRING = "-:amirwpl:f:b:z";

    /**
     * String to represent the options for the operation.
     */
    private static final String OPERATION_OPTIONS =
        'a' + " | " +
        'm' + " | " +
        'i' + " | " +
        'r' + " | " +
        'w' + " | " +
        'p' + " | " +
        'l' + " | " +
        'z';

    /**
     * Constructor
     *
     * @param argumentList The list of arguments from the command line.
     */
    public MxNodeCLIParser(String[] argumentList) {
        super(argumentList);
    }

    static String getCommand() { return COMMAND_NAME; }

    /**
     * This method returns the option string to be used in the GetOpt
     * instance.
     *
     * @return The value specified by GETOPT_OPTSTRING
     */
    protected String getOptionString() { return GETOPT_OPTSTRING; }

    /**
     * Returns the usage string array.
     * @return The usage string array.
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
     * @throws MxException If a parsing error occurs.
     */
    protected void parseOption()
        throws MxException {
        final String METHOD_NAME = "parseOption()";
        DEBUG.log(METHOD_NAME);

        // Every option, operation or not, goes into a single executor created by the first option
        // seen, so option order on the command line does not matter here.
        if (null == myCLIExecutor) {
            createOperationExecutor();
            // Only this path passes the working directory; executors made by processDefaultCommand
            // or parseNonOption do not receive it.
            myCLIExecutor.setCurrentWorkingDirectory(myCurrentWorkingDirectory);
        }
        // Safe only because createOperationExecutor and parseNonOption both create
        // MxNodeCLIExecutor.
        MxNodeCLIExecutor executor = (MxNodeCLIExecutor)myCLIExecutor;

        // Identify which option was specified and parse it.
        switch(myLastOption)
        {
            case 'a':
            case 'i':
            case 'm':
            case 'p':
            case 'r':
            case 'w':
            case 'z':
            {
                // Flags are recorded as booleans on the executor; combinations such as -a with -r
                // are not checked here.
                executor.assignArgumentValue(myLastOption, true);
                break;
            }

            case 'b':
            case 'f':
            case 'l':
            {
                // For -l the argument is the list mode letter, e.g. "-ln" gives argument "n".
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
     * This method processes the default case of no options being specified.  In general
     * the default functionality for the "mxnode" command is to list node names.
     *
     * @throws MxException If a programming error such as an invalid
     *   command line option, occurs.
     */
    protected void processDefaultCommand()
        throws MxException {
        final String METHOD_NAME = "processDefaultCommand()";
        DEBUG.enter(METHOD_NAME);

        //Create an instance of the executor for this command to do the actual processing
        DEBUG.log("Creating the MxNodeCLIExecutor object");
        myCLIExecutor = new MxNodeCLIExecutor();

        // The default command lists nodes by name ("-ln").
        myCLIExecutor.assignArgumentValue('l', "n");
        DEBUG.exit(METHOD_NAME);
    }


    /**
     * Create the appropriate MxNodeCLIExecutor subclass based on the
     * command operation specified.
     * @throws MxException If a programming error such as an invalid
     *   command line option, occurs.
     */
    protected void createOperationExecutor()
        throws MxException {
        final String METHOD_NAME = "createOperationExecutor()";
        DEBUG.enter(METHOD_NAME);

        myCLIExecutor = new MxNodeCLIExecutor();

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Handles the parsing of a nonoption (a bare argument, not an argument to
     * an option).
     *
     * @throws MxException If a programming error such as an invalid
     *   command line option, occurs.
     */
    protected void parseNonOption()
        throws MxException
    {
        final String METHOD_NAME = "parseNonOption()";
        DEBUG.enter(METHOD_NAME);

        // Set the node value
        String argument = myGetOpt.getOptarg();

        // If the executor object has not yet been created then we assume we have a node list command
        if (null == myCLIExecutor) {
            myCLIExecutor = new MxNodeCLIExecutor();
        }

        MxNodeCLIExecutor executor = (MxNodeCLIExecutor)myCLIExecutor;
        executor.assignArgumentValue(argument);

        DEBUG.exit(METHOD_NAME);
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
// end class MxNodeCLIParser
