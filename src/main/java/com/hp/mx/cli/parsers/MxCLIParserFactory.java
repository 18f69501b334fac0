/*
 * Picks the parser for a command line by comparing the first argument with the name each parser
 * class reports through its static getCommand(), then builds the matching parser from the whole
 * argument array. The comparison is exact and case-sensitive, since it uses String.equals, and the
 * first match in the chain wins. For example, "mxfolder" matches MxFolderCLIParser.getCommand(),
 * which returns its COMMAND_NAME. A name that no parser reports is traced and thrown as
 * MxInvalidCommandDispatchException.
 */
package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidCommandDispatchException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Gives the parser of a command line. The command name is the first argument, and each
 * parser names the command it parses (its COMMAND_NAME).
 */
public final class MxCLIParserFactory {

    private static final MxTracer DEBUG = new MxTracer(MxCLIParserFactory.class);

    /**
     * The private constructor means no instances can be made, so callers go through the static
     * getParser only.
     */
    private MxCLIParserFactory() {
    }

    /**
     * Returns the parser of the command named by args[0], made with the whole argument list.
     *
     * @param args the command name followed by its options and arguments
     * @return the parser of the command
     * @throws MxInvalidCommandDispatchException no parser parses the named command
     */
    public static MxCLIParser getParser(String[] args)
        throws MxInvalidCommandDispatchException {
        final String METHOD_NAME = "getParser(String[])";
        DEBUG.enter(METHOD_NAME);

        // args must hold at least one element: an empty array throws
        // ArrayIndexOutOfBoundsException here, and a null first element throws
        // NullPointerException at the first equals call.
        String command = args[0];
        MxCLIParser parser = null;
        // A new command needs its own branch in this chain, and its getCommand() must return a
        // name that no earlier branch already matches, or that earlier branch would take it.
        if (command.equals(MxAgentConfigCLIParser.getCommand())) {
            // The parser gets the whole array, command name included, not just the options after
            // it.
            parser = new MxAgentConfigCLIParser(args);
        }
        else if (command.equals(MxAuthCLIParser.getCommand())) {
            parser = new MxAuthCLIParser(args);
        }
        else if (command.equals(MxExecCLIParser.getCommand())) {
            parser = new MxExecCLIParser(args);
        }
        else if (command.equals(MxFolderCLIParser.getCommand())) {
            parser = new MxFolderCLIParser(args);
        }
        else if (command.equals(MxGetDBInfoCLIParser.getCommand())) {
            parser = new MxGetDBInfoCLIParser(args);
        }
        else if (command.equals(MxInitConfigCLIParser.getCommand())) {
            parser = new MxInitConfigCLIParser(args);
        }
        else if (command.equals(MxLogCLIParser.getCommand())) {
            parser = new MxLogCLIParser(args);
        }
        else if (command.equals(MxMibCLIParser.getCommand())) {
            parser = new MxMibCLIParser(args);
        }
        else if (command.equals(MxNodeCLIParser.getCommand())) {
            parser = new MxNodeCLIParser(args);
        }
        else if (command.equals(MxNodeGroupCLIParser.getCommand())) {
            parser = new MxNodeGroupCLIParser(args);
        }
        else if (command.equals(MxNodeSecurityCLIParser.getCommand())) {
            parser = new MxNodeSecurityCLIParser(args);
        }
        else if (command.equals(MxOracleConfigCLIParser.getCommand())) {
            parser = new MxOracleConfigCLIParser(args);
        }
        else if (command.equals(MxPasswordCLIParser.getCommand())) {
            parser = new MxPasswordCLIParser(args);
        }
        else if (command.equals(MxQueryCLIParser.getCommand())) {
            parser = new MxQueryCLIParser(args);
        }
        else if (command.equals(MxReportCLIParser.getCommand())) {
            parser = new MxReportCLIParser(args);
        }
        else if (command.equals(MxSTMCLIParser.getCommand())) {
            parser = new MxSTMCLIParser(args);
        }
        else if (command.equals(MxServerCLIParser.getCommand())) {
            parser = new MxServerCLIParser(args);
        }
        else if (command.equals(MxTaskCLIParser.getCommand())) {
            parser = new MxTaskCLIParser(args);
        }
        else if (command.equals(MxToolCLIParser.getCommand())) {
            parser = new MxToolCLIParser(args);
        }
        else if (command.equals(MxToolBoxCLIParser.getCommand())) {
            parser = new MxToolBoxCLIParser(args);
        }
        else if (command.equals(MxUserCLIParser.getCommand())) {
            parser = new MxUserCLIParser(args);
        }
        else if (command.equals(MxWbemSubCLIParser.getCommand())) {
            parser = new MxWbemSubCLIParser(args);
        }
        else {
            // The exception carries the unmatched command word so the caller can report which
            // command it did not recognise.
            MxInvalidCommandDispatchException e = new MxInvalidCommandDispatchException(command);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // parser cannot be null here, because every path that finds no match throws before this
        // point.
        DEBUG.log("Parser for " + command + ": " + parser.getClass().getName());
        DEBUG.exit(METHOD_NAME);
        return parser;
    }
}
