package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxTaskCreateCLIExecutor;
import com.hp.mx.cli.executors.MxTaskListDetailCLIExecutor;
import com.hp.mx.cli.executors.MxTaskListTabularCLIExecutor;
import com.hp.mx.cli.executors.MxTaskOwnershipCLIExecutor;
import com.hp.mx.cli.executors.MxTaskRemoveCLIExecutor;
import com.hp.mx.cli.executors.MxTaskRunCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Parses mxtask command-line arguments. Each operation option takes its task name as its value;
 * the executors read the options (mxtask -c ... -h prints the full help of task creation).
 *
 * Usage: mxtask -lt
 *        mxtask -ld taskname
 *        mxtask -lf taskname [-b encoding]
 *        mxtask -e taskname
 *        mxtask -r taskname
 *        mxtask -o taskname taskowner
 *        mxtask -c taskname -q queryname -w scheduleInfo -t toolname [-A toolparams | -f toolparamfile] [-o taskowner] [-i timefilter]
 *        mxtask -cf XMLfilename
 */
public class MxTaskCLIParser extends MxCLIParser {
    public static final String COMMAND_NAME = "mxtask";

    private static final String TRACER_NAME = "MxTaskCLIParser";
    private static final MxTracer DEBUG = new MxTracer(MxTaskCLIParser.class);

    private static final String[] USAGE = {
        "Usage: " + COMMAND_NAME + " -lt",
        "       " + COMMAND_NAME + " -ld taskname",
        "       " + COMMAND_NAME + " -lf taskname [-b encoding]",
        "       " + COMMAND_NAME + " -e taskname",
        "       " + COMMAND_NAME + " -r taskname",
        "       " + COMMAND_NAME + " -o taskname taskowner",
        "       " + COMMAND_NAME + " -c taskname -q queryname -w scheduleInfo -t toolname"
            + " [-A toolparams | -f toolparamfile] [-o taskowner] [-i timefilter]",
        "       " + COMMAND_NAME + " -cf XMLfilename",
        "       " + COMMAND_NAME + " -c taskname -h"
    };

    /**
     * The leading dash makes getopt return each non-option word as the argument of option code
     * "\1", which parseNonOption handles; every letter but h takes a value.
     */
    private static final String GETOPT_OPTSTRING =
        "-:" +
        "l:" +  // list operation: t, d or f
        "e:" +  // run (execute) operation: task name
        "r:" +  // remove operation: task name
        "o:" +  // ownership operation: task name; with -c: task owner
        "c:" +  // create operation: task name, or f for a task XML file
        "q:" +  // query name
        "w:" +  // schedule
        "t:" +  // tool name
        "A:" +  // tool parameters
        "f:" +  // tool parameter file; with -e: output file
        "i:" +  // time filter name
        "b:" +  // encoding of the XML listing
        "h";    // help of task creation

    /**
     * Must list the letters that parseOption sends through parseOperationOption. o is among them,
     * although it is an operation only when no other operation came first.
     */
    private static final String OPERATION_OPTIONS = "l | e | r | o | c";

    public MxTaskCLIParser(String[] argumentList) {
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

    /**
     * An operation option makes its executor and hands it the option's own value (the task
     * name, or the list form); -o is the ownership operation only when no operation came first.
     */
    protected void parseOption() throws MxException {
        final String METHOD_NAME = "parseOption()";
        DEBUG.enter(METHOD_NAME);

        switch (myLastOption) {
            case 'o':
                // Once an executor exists, as in "-c t1 ... -o owner1", -o is the task owner and
                // goes to that executor. With none, as in "-o t1 owner1", the case falls through
                // and becomes the ownership operation. The case order must keep -o directly above
                // l for this fall-through.
                if (null != myCLIExecutor) {
                    parseOptionArgument();
                    break;
                }
                // no operation yet: change the task's owner
            case 'l':
            case 'e':
            case 'r':
            case 'c':
                // The operation is taken before its own value is passed on. That value is the task
                // name after -e, -r, -o or -c, or the list form, such as t in -lt.
                parseOperationOption();
                parseOptionArgument();
                break;
            case 'q':
            case 'w':
            case 't':
            case 'A':
            case 'f':
            case 'i':
            case 'b':
            // -h takes no value, yet it is passed on through parseOptionArgument like the others.
            case 'h':
                parseOptionArgument();
                break;
            default:
                assert false;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Without an operation option the tasks are listed in tabular form.
     */
    protected void processDefaultCommand() {
        final String METHOD_NAME = "processDefaultCommand()";
        DEBUG.enter(METHOD_NAME);
        // This is the same executor that -lt makes.
        myCLIExecutor = new MxTaskListTabularCLIExecutor();
        DEBUG.exit(METHOD_NAME);
    }

    protected void createOperationExecutor() throws MxException {
        final String METHOD_NAME = "createOperationExecutor()";
        DEBUG.enter(METHOD_NAME);

        switch (myLastOption) {
            case 'l':
                createListExecutor();
                break;
            case 'e':
                myCLIExecutor = new MxTaskRunCLIExecutor();
                break;
            case 'r':
                myCLIExecutor = new MxTaskRemoveCLIExecutor();
                break;
            case 'o':
                myCLIExecutor = new MxTaskOwnershipCLIExecutor();
                break;
            case 'c':
                myCLIExecutor = new MxTaskCreateCLIExecutor();
                break;
            default:
                assert false;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * The task name after -ld or -lf, the new owner after -o taskname, and the XML file after
     * -cf are words of their own.
     */
    protected void parseNonOption() throws MxException {
        final String METHOD_NAME = "parseNonOption()";
        DEBUG.enter(METHOD_NAME);

        final String argument = myGetOpt.getOptarg();
        // A bare word is accepted only after -l, -o or -c once an executor exists. In "-ld t1",
        // getopt gives d as the value of -l and t1 arrives here. In "-cf file.xml", f is the value
        // of -c and file.xml arrives here. In "-o t1 owner1", owner1 arrives here. A word after
        // any other option is rejected.
        if (null != myCLIExecutor
            && ('l' == myLastOption || 'o' == myLastOption || 'c' == myLastOption)) {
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
        // The detailed and file forms make the same executor; parseOption then passes the form on
        // with parseOptionArgument. LIST_ARGUMENT_NAMES is not accepted here, so it is rejected
        // like any unknown value.
        if (listArgument.equals(LIST_ARGUMENT_TABULAR)) {
            myCLIExecutor = new MxTaskListTabularCLIExecutor();
        } else if (listArgument.equals(LIST_ARGUMENT_DETAILED)
                   || listArgument.equals(LIST_ARGUMENT_FILE)) {
            myCLIExecutor = new MxTaskListDetailCLIExecutor();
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
