package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxToolBoxAddCLIExecutor;
import com.hp.mx.cli.executors.MxToolBoxListCLIExecutor;
import com.hp.mx.cli.executors.MxToolBoxListTabularCLIExecutor;
import com.hp.mx.cli.executors.MxToolBoxListXMLCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Parses mxtoolbox command-line arguments.
 *
 * Usage: mxtoolbox -a toolboxname [-d description] [-e t|f]
 *        mxtoolbox -a -f filename
 *        mxtoolbox [-l n|t]
 *        mxtoolbox -l f [-b encoding]
 */
public class MxToolBoxCLIParser extends MxCLIParser {
    public static final String COMMAND_NAME = "mxtoolbox";

    private static final String TRACER_NAME = "MxToolBoxCLIParser";
    private static final MxTracer DEBUG = new MxTracer(MxToolBoxCLIParser.class);

    private static final String[] USAGE = {
        "Usage: " + COMMAND_NAME + " -a toolboxname [-d description] [-e t|f]",
        "       " + COMMAND_NAME + " -a -f filename",
        "       " + COMMAND_NAME + " [-l n|t]",
        "       " + COMMAND_NAME + " -l f [-b encoding]"
    };

    /**
     * The leading dash makes getopt return each non-option word as the argument of option code
     * "\1"; -a takes no value, so the toolbox name after it arrives as a non-option.
     */
    private static final String GETOPT_OPTSTRING =
        "-:" +
        "a" +   // add operation
        "l:" +  // list operation: n, t or f
        "d:" +  // description
        "e:" +  // enablement: t or f
        "f:" +  // XML toolbox file
        "b:";   // encoding of the XML listing

    private static final String OPERATION_OPTIONS = "a | l";

    public MxToolBoxCLIParser(String[] argumentList) {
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

        // Every letter of GETOPT_OPTSTRING must have a case here: -a and -l choose the operation,
        // the others carry values. The default branch is reached only for a letter missing from
        // this switch, and it is caught only when assertions are enabled.
        switch (myLastOption) {
            case 'a':
            case 'l':
                parseOperationOption();
                break;
            case 'd':
            case 'e':
            case 'f':
            case 'b':
                parseOptionArgument();
                break;
            default:
                assert false;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Without an operation option the toolbox names are listed.
     */
    protected void processDefaultCommand() {
        final String METHOD_NAME = "processDefaultCommand()";
        DEBUG.enter(METHOD_NAME);
        // Running the command with no operation does the same as -l n.
        myCLIExecutor = new MxToolBoxListCLIExecutor();
        DEBUG.exit(METHOD_NAME);
    }

    protected void createOperationExecutor() throws MxException {
        final String METHOD_NAME = "createOperationExecutor()";
        DEBUG.enter(METHOD_NAME);

        // myLastOption holds the operation letter that parseOption passed to parseOperationOption,
        // so only 'a' and 'l' can occur here.
        switch (myLastOption) {
            case 'a':
                myCLIExecutor = new MxToolBoxAddCLIExecutor();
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
     * Only the toolbox name right after -a may stand without an option letter.
     */
    protected void parseNonOption() throws MxException {
        final String METHOD_NAME = "parseNonOption()";
        DEBUG.enter(METHOD_NAME);

        final String argument = myGetOpt.getOptarg();
        // A word is accepted only while -a is the most recent option. In "-a -d text name", "name"
        // follows -d and is rejected, so the toolbox name must come straight after -a. It relies
        // on -a having already set myCLIExecutor.
        if ('a' == myLastOption) {
            myCLIExecutor.assignArgumentValue('a', argument);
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
        // The match is exact and case-sensitive: n, t or f. Any other value, such as "N", is
        // rejected with the value in the exception.
        if (listArgument.equals(LIST_ARGUMENT_NAMES)) {
            myCLIExecutor = new MxToolBoxListCLIExecutor();
        } else if (listArgument.equals(LIST_ARGUMENT_TABULAR)) {
            myCLIExecutor = new MxToolBoxListTabularCLIExecutor();
        } else if (listArgument.equals(LIST_ARGUMENT_FILE)) {
            myCLIExecutor = new MxToolBoxListXMLCLIExecutor();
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
