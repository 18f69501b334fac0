/*
 * Turns an mxfolder command line into the executor that adds, removes or lists folders. Option
 * letters a, r and l are operation options: parseOption passes them to parseOperationOption, and
 * createOperationExecutor then picks the executor by the letter. For l, the option's value (n or
 * f) picks plain names or the XML listing. The values of f, u and b go through
 * parseOptionArgument. With no operation option, processDefaultCommand supplies the names listing,
 * and any bare word is rejected.
 */
package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxFolderAddCLIExecutor;
import com.hp.mx.cli.executors.MxFolderListCLIExecutor;
import com.hp.mx.cli.executors.MxFolderListXMLCLIExecutor;
import com.hp.mx.cli.executors.MxFolderRemoveCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Parses mxfolder command-line arguments.
 *
 * Usage: mxfolder -a -f filename
 *        mxfolder -r -f filename
 *        mxfolder [-l n] [-u username]
 *        mxfolder -l f [-u username] [-b encoding]
 */
public class MxFolderCLIParser extends MxCLIParser {
    /**
     * getCommand returns this name, and MxCLIParserFactory compares it with the first command-line
     * word to choose this parser.
     */
    public static final String COMMAND_NAME = "mxfolder";

    private static final String TRACER_NAME = "MxFolderCLIParser";
    private static final MxTracer DEBUG = new MxTracer(MxFolderCLIParser.class);

    /**
     * getUsage returns these lines. Each line after the first is indented to sit under the text
     * that follows "Usage: ".
     */
    private static final String[] USAGE = {
        "Usage: " + COMMAND_NAME + " -a -f filename",
        "       " + COMMAND_NAME + " -r -f filename",
        "       " + COMMAND_NAME + " [-l n] [-u username]",
        "       " + COMMAND_NAME + " -l f [-u username] [-b encoding]"
    };

    /**
     * The leading dash makes getopt return each non-option word as the argument of option code
     * "\1", which parseNonOption rejects.
     */
    private static final String GETOPT_OPTSTRING =
        "-:" +
        "a" +   // add operation
        "r" +   // remove operation
        "l:" +  // list operation: n or f
        "f:" +  // XML folder file
        "u:" +  // user whose folders are listed
        "b:";   // encoding of the XML listing

    /**
     * Names the three letters that createOperationExecutor turns into executors.
     */
    private static final String OPERATION_OPTIONS = "a | r | l";

    public MxFolderCLIParser(String[] argumentList) {
        super(argumentList);
    }

    /**
     * This method is static and package-private so that the factory can test the command name
     * before any parser exists.
     */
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

        // Each letter in GETOPT_OPTSTRING needs a case here. A letter added there but not here
        // reaches assert false, which stops the run only when assertions are enabled.
        switch (myLastOption) {
            case 'a':
            case 'r':
            case 'l':
                parseOperationOption();
                break;
            case 'f':
            case 'u':
            case 'b':
                parseOptionArgument();
                break;
            default:
                assert false;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Without an operation option the folders are listed.
     */
    protected void processDefaultCommand() {
        final String METHOD_NAME = "processDefaultCommand()";
        DEBUG.enter(METHOD_NAME);
        // This is the same executor that "-l n" chooses, so leaving out -l lists folder names.
        myCLIExecutor = new MxFolderListCLIExecutor();
        DEBUG.exit(METHOD_NAME);
    }

    protected void createOperationExecutor() throws MxException {
        final String METHOD_NAME = "createOperationExecutor()";
        DEBUG.enter(METHOD_NAME);

        // myLastOption still holds the operation letter that parseOption received.
        switch (myLastOption) {
            case 'a':
                myCLIExecutor = new MxFolderAddCLIExecutor();
                break;
            case 'r':
                myCLIExecutor = new MxFolderRemoveCLIExecutor();
                break;
            case 'l':
                // -l alone is not enough to pick an executor, because its value decides which
                // listing to use.
                createListExecutor();
                break;
            default:
                assert false;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Every value follows its option letter, so a bare word is rejected.
     */
    protected void parseNonOption() throws MxUnexpectedArgumentException {
        final String METHOD_NAME = "parseNonOption()";
        DEBUG.enter(METHOD_NAME);

        // Because GETOPT_OPTSTRING starts with "-", getopt hands back the bare word as the option
        // argument, so it can be quoted in the error.
        final String argument = myGetOpt.getOptarg();
        DEBUG.log("Invalid non-option found: \"" + argument + '"');
        final MxUnexpectedArgumentException e = new MxUnexpectedArgumentException(argument);
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw e;
    }

    private void createListExecutor() throws MxInvalidArgumentException {
        final String METHOD_NAME = "createListExecutor()";
        DEBUG.enter(METHOD_NAME);

        // The -l value must equal LIST_ARGUMENT_NAMES or LIST_ARGUMENT_FILE. Any other value is
        // traced and thrown as MxInvalidArgumentException carrying that value, and no executor is
        // set.
        final String listArgument = myGetOpt.getOptarg();
        if (listArgument.equals(LIST_ARGUMENT_NAMES)) {
            myCLIExecutor = new MxFolderListCLIExecutor();
        } else if (listArgument.equals(LIST_ARGUMENT_FILE)) {
            myCLIExecutor = new MxFolderListXMLCLIExecutor();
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
