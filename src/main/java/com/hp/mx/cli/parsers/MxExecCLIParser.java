package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxExecCancelCLIExecutor;
import com.hp.mx.cli.executors.MxExecListCLIExecutor;
import com.hp.mx.cli.executors.MxExecListDetailCLIExecutor;
import com.hp.mx.cli.executors.MxExecListTabularCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Parses mxexec command-line arguments: the jobs that tasks ran, listed or cancelled.
 *
 * Usage: mxexec -c -j jobid [jobid ...] [-k]
 *        mxexec [-l n|t] [-j jobid ... | -i taskname ... | -d date]
 *        mxexec -l d [-h] -j jobid ... | -i taskname ...
 */
public class MxExecCLIParser extends MxCLIParser {
    public static final String COMMAND_NAME = "mxexec";

    private static final String TRACER_NAME = "MxExecCLIParser";
    private static final MxTracer DEBUG = new MxTracer(MxExecCLIParser.class);

    private static final String[] USAGE = {
        "Usage: " + COMMAND_NAME + " -c -j jobid [jobid ...] [-k]",
        "       " + COMMAND_NAME + " [-l n|t] [-j jobid ... | -i taskname ... | -d date]",
        "       " + COMMAND_NAME + " -l d [-h] -j jobid ... | -i taskname ..."
    };

    /**
     * The leading dash makes getopt return each non-option word as the argument of option code
     * "\1", which parseNonOption handles; c, h and k take no value.
     */
    private static final String GETOPT_OPTSTRING =
        "-:" +
        "c" +   // cancel operation
        "l:" +  // list operation: n, t or d
        "j:" +  // job ID
        "i:" +  // task name
        "d:" +  // jobs since this date
        "h" +   // suppress the job headers of the detailed listing
        "k";    // kill the job's processes when cancelling

    /**
     * Must list the same letters that parseOption hands to parseOperationOption.
     */
    private static final String OPERATION_OPTIONS = "c | l";

    public MxExecCLIParser(String[] argumentList) {
        super(argumentList);
    }

    static String getCommand() {
        return COMMAND_NAME;
    }

    protected String getOptionString() {
        return GETOPT_OPTSTRING;
    }

    public String[] getUsage() {
        return USAGE;
    }

    public String getOperationOptions() {
        return OPERATION_OPTIONS;
    }

    protected void parseOption() throws MxException {
        final String METHOD_NAME = "parseOption()";
        DEBUG.enter(METHOD_NAME);

        // Each letter here must also appear in GETOPT_OPTSTRING. With assertions disabled, the JVM
        // default, an unlisted letter matches no case and nothing is done.
        switch (myLastOption) {
            case 'c':
            case 'l':
                parseOperationOption();
                break;
            case 'j':
            case 'i':
            case 'd':
            case 'h':
            case 'k':
                parseOptionArgument();
                break;
            default:
                assert false;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Without an operation option the job IDs are listed.
     */
    protected void processDefaultCommand() {
        final String METHOD_NAME = "processDefaultCommand()";
        DEBUG.enter(METHOD_NAME);
        // This is the same executor that -l with the names form makes.
        myCLIExecutor = new MxExecListCLIExecutor();
        DEBUG.exit(METHOD_NAME);
    }

    protected void createOperationExecutor() throws MxException {
        final String METHOD_NAME = "createOperationExecutor()";
        DEBUG.enter(METHOD_NAME);

        // Only c and l reach here, the two letters that parseOption treats as operations.
        switch (myLastOption) {
            case 'c':
                myCLIExecutor = new MxExecCancelCLIExecutor();
                break;
            case 'l':
                createListExecutor();
                break;
            default:
                assert false;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Words after -j are further job IDs, words after -i further task names.
     */
    protected void parseNonOption() throws MxException {
        final String METHOD_NAME = "parseNonOption()";
        DEBUG.enter(METHOD_NAME);

        final String argument = myGetOpt.getOptarg();
        // A bare word is taken only once an executor exists and only after -j or -i. It is passed
        // on as one more value of that option, so in "-j 12 13" the 13 goes to the executor as a
        // -j value just like 12. A word after any other option, such as a second date after -d, is
        // rejected.
        if (null != myCLIExecutor && ('j' == myLastOption || 'i' == myLastOption)) {
            myCLIExecutor.assignArgumentValue(myLastOption, argument);
        } else {
            DEBUG.log("Invalid non-option found: \"" + argument + '"');
            final MxUnexpectedArgumentException e = new MxUnexpectedArgumentException(argument);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }

    private void createListExecutor() throws MxInvalidArgumentException {
        final String METHOD_NAME = "createListExecutor()";
        DEBUG.enter(METHOD_NAME);

        final String listArgument = myGetOpt.getOptarg();
        // Forms are matched exactly and case-sensitively, and only the three below are accepted.
        if (listArgument.equals(LIST_ARGUMENT_NAMES)) {
            myCLIExecutor = new MxExecListCLIExecutor();
        } else if (listArgument.equals(LIST_ARGUMENT_TABULAR)) {
            myCLIExecutor = new MxExecListTabularCLIExecutor();
        } else if (listArgument.equals(LIST_ARGUMENT_DETAILED)) {
            myCLIExecutor = new MxExecListDetailCLIExecutor();
        } else {
            DEBUG.log("Unrecognized -l option argument: \"" + listArgument + '"');
            final MxInvalidArgumentException e = new MxInvalidArgumentException(listArgument);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }
}
