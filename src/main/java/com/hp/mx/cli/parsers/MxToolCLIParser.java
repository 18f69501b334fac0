package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxToolAddCLIExecutor;
import com.hp.mx.cli.executors.MxToolListCLIExecutor;
import com.hp.mx.cli.executors.MxToolListTabularCLIExecutor;
import com.hp.mx.cli.executors.MxToolListXMLCLIExecutor;
import com.hp.mx.cli.executors.MxToolModifyCLIExecutor;
import com.hp.mx.cli.executors.MxToolRemoveCLIExecutor;
import com.hp.mx.cli.executors.MxToolScanCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Parses mxtool command-line arguments.
 *
 * Usage: mxtool -a -f filename
 *        mxtool -m -f filename [-i] [-x force]
 *        mxtool -r -t toolname [toolname ...] [-x force]
 *        mxtool -r -c category [category ...] [-x force]
 *        mxtool -r -f filename [-x force]
 *        mxtool -s -f filename
 *        mxtool [-l n|t] [-t toolname ... | -c category ...]
 *        mxtool -l f [-t toolname ... | -c category ...] [-b encoding]
 */
public class MxToolCLIParser extends MxCLIParser {
    public static final String COMMAND_NAME = "mxtool";

    private static final String TRACER_NAME = "MxToolCLIParser";
    private static final MxTracer DEBUG = new MxTracer(MxToolCLIParser.class);

    private static final String[] USAGE = {
        "Usage: " + COMMAND_NAME + " -a -f filename",
        "       " + COMMAND_NAME + " -m -f filename [-i] [-x force]",
        "       " + COMMAND_NAME + " -r -t toolname [toolname ...] [-x force]",
        "       " + COMMAND_NAME + " -r -c category [category ...] [-x force]",
        "       " + COMMAND_NAME + " -r -f filename [-x force]",
        "       " + COMMAND_NAME + " -s -f filename",
        "       " + COMMAND_NAME + " [-l n|t] [-t toolname ... | -c category ...]",
        "       " + COMMAND_NAME + " -l f [-t toolname ... | -c category ...] [-b encoding]"
    };

    /**
     * The leading dash makes getopt return each non-option word as the argument of option code
     * "\1", which parseNonOption handles; the ':' after it makes getopt report a missing value.
     */
    private static final String GETOPT_OPTSTRING =
        "-:" +
        "a" +   // add operation
        "m" +   // modify operation
        "r" +   // remove operation
        "s" +   // scan operation
        "l:" +  // list operation: n, t or f
        "t:" +  // tool name
        "c:" +  // tool category
        "f:" +  // XML tool file
        "x:" +  // force
        "i" +   // ignore toolboxes (modify)
        "b:";   // encoding of the XML listing

    private static final String OPERATION_OPTIONS = "a | m | r | s | l";

    public MxToolCLIParser(String[] argumentList) {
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

        // The letters here must match GETOPT_OPTSTRING. Operation letters pick the executor, and
        // all the others go to parseOptionArgument.
        switch (myLastOption) {
            case 'a':
            case 'm':
            case 'r':
            case 's':
            case 'l':
                parseOperationOption();
                break;
            case 't':
            case 'c':
            case 'f':
            case 'x':
            // -i takes no value in the option string, yet it goes through parseOptionArgument like
            // the valued options.
            case 'i':
            case 'b':
                parseOptionArgument();
                break;
            default:
                assert false;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Without an operation option the tool names are listed.
     */
    protected void processDefaultCommand() {
        final String METHOD_NAME = "processDefaultCommand()";
        DEBUG.enter(METHOD_NAME);
        myCLIExecutor = new MxToolListCLIExecutor();
        DEBUG.exit(METHOD_NAME);
    }

    protected void createOperationExecutor() throws MxException {
        final String METHOD_NAME = "createOperationExecutor()";
        DEBUG.enter(METHOD_NAME);

        // Each operation letter maps to exactly one executor. An added operation needs a case
        // here, in parseOption, in GETOPT_OPTSTRING and in OPERATION_OPTIONS.
        switch (myLastOption) {
            case 'a':
                myCLIExecutor = new MxToolAddCLIExecutor();
                break;
            case 'm':
                myCLIExecutor = new MxToolModifyCLIExecutor();
                break;
            case 'r':
                myCLIExecutor = new MxToolRemoveCLIExecutor();
                break;
            case 's':
                myCLIExecutor = new MxToolScanCLIExecutor();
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
     * Words after -t are further tool names, words after -c further categories.
     */
    protected void parseNonOption() throws MxException {
        final String METHOD_NAME = "parseNonOption()";
        DEBUG.enter(METHOD_NAME);

        final String argument = myGetOpt.getOptarg();
        // myLastOption stays 't' or 'c' across plain words. "-r -t a b c" therefore assigns a, b
        // and c all as tool names. If no executor exists yet, a word is rejected even after -t or
        // -c.
        if (null != myCLIExecutor && ('t' == myLastOption || 'c' == myLastOption)) {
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
        // The match is exact and case-sensitive. The executor created here replaces any executor
        // made before.
        if (listArgument.equals(LIST_ARGUMENT_NAMES)) {
            myCLIExecutor = new MxToolListCLIExecutor();
        } else if (listArgument.equals(LIST_ARGUMENT_TABULAR)) {
            myCLIExecutor = new MxToolListTabularCLIExecutor();
        } else if (listArgument.equals(LIST_ARGUMENT_FILE)) {
            myCLIExecutor = new MxToolListXMLCLIExecutor();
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
