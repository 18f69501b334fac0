package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxUserAddCLIExecutor;
import com.hp.mx.cli.executors.MxUserGroupListCLIExecutor;
import com.hp.mx.cli.executors.MxUserGroupListDetailCLIExecutor;
import com.hp.mx.cli.executors.MxUserGroupListTabularCLIExecutor;
import com.hp.mx.cli.executors.MxUserGroupListXMLCLIExecutor;
import com.hp.mx.cli.executors.MxUserListCLIExecutor;
import com.hp.mx.cli.executors.MxUserListDetailCLIExecutor;
import com.hp.mx.cli.executors.MxUserListTabularCLIExecutor;
import com.hp.mx.cli.executors.MxUserListXMLCLIExecutor;
import com.hp.mx.cli.executors.MxUserModifyCLIExecutor;
import com.hp.mx.cli.executors.MxUserRemoveCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Parses mxuser command-line arguments.
 *
 * Usage: mxuser -a username [-d description] [-p +|-T | full | limited | none ] [-C authorization_source_user]
 *        mxuser -a -g usergroupname [-d description] [-p +|-T | full | limited | none ] [-C authorization_source_user]
 *        mxuser -a -f filename
 *        mxuser -a -gf -f filename
 *        mxuser -m username [-d description] [-p +|-T | full | limited | none ]
 *        mxuser -m -g usergroupname [-d description] [-p +|-T | full | limited | none ]
 *        mxuser -m -gf -f filename
 *        mxuser -m -f filename
 *        mxuser -r username
 *        mxuser -r -g usergroupname
 *        mxuser -r -f filename
 *        mxuser -r -gf -f filename
 *        mxuser [-l d|f|n|t] [username...]
 *        mxuser [-l dg|fg|ng|tg] [usergroupname...]
 *        mxuser -l f -b encoding [username...]
 *
 */
public class MxUserCLIParser extends MxCLIParser {
    public static final String COMMAND_NAME = "mxuser";
    
    private static final String TRACER_NAME = "MxUserCLIParser";
    private static final MxTracer DEBUG = new MxTracer(MxUserCLIParser.class);
    
    /**
     * Returned as is by getUsage. Unlike the mxwbemsub usage, this text is fixed and not taken
     * from a resource bundle.
     */
    private static final String[] USAGE ={
        "Usage: " + COMMAND_NAME + " -a username [-d description] [-p +|-T | full | limited | none ] [-C authorization_source_user]",
        "Usage: " + COMMAND_NAME + " -a -g usergroupname [-d description] [-p +|-T | full | limited | none ] [-C authorization_source_user]",
        "       " + COMMAND_NAME + " -a -f filename",
        "       " + COMMAND_NAME + " -a -gf -f filename",
        "       " + COMMAND_NAME + " -m username [-d description] [-p +|-T | full | limited | none ]",
        "       " + COMMAND_NAME + " -m -g usergroupname [-d description] [-p +|-T | full | limited | none ]",
        "       " + COMMAND_NAME + " -m -gf -f filename",
        "       " + COMMAND_NAME + " -m -f filename",
        "       " + COMMAND_NAME + " -r username",
        "       " + COMMAND_NAME + " -r -g usergroupname",
        "       " + COMMAND_NAME + " -r -f filename",
        "       " + COMMAND_NAME + " -r -gf -f filename",
        "       " + COMMAND_NAME + " [-l d|f|n|t] [username...]",
        "       " + COMMAND_NAME + " [-l dg|fg|ng|tg] [usergroupname...]",
        "       " + COMMAND_NAME + " -l f -b encoding [username...]"
    };
    
    /**
     * The leading dash makes getopt return each non-option word as the argument of option code
     * "\1", which parseNonOption handles. Letters followed by ':' take a value. The letters a, m
     * and r take none, so a user name after them arrives as a non-option.
     */
    private static final String GETOPT_OPTSTRING = 
        "-:" +  // The string begins with a dash (-)
        // to indicate that non-options will be
        // parsed as if they were arguments to
        // an option having character code="\1"
        // Description options...
        "a" + // mxuser add operation
        "m" + // mxuser modify operation
        "r" + // mxuser remove operation
        "g:" + // User group
        "f:" + // filename
        "p:" + // default palette
        "l:" + // list operation: (dg, fg, ng, tg, d, f, n, t)
        "d:" + // description
        "b:" + // Specify encoding when using list f
        "C:"; // Specify Authorizaton Source User
        
    /**
     * Returned by getOperationOptions to name the letters that choose an operation.
     */
    private static final String OPERATION_OPTIONS = "a | m | r | l";
    
    /**
    * Creates an MxUserCLIParser object with the specified
    * arguments.
    *
    * @see com.hp.mx.cli.executors.MxUserAddCLIExecutor
    * @see com.hp.mx.cli.executors.MxUserModifyCLIExecutor
    * @see com.hp.mx.cli.executors.MxUserRemoveCLIExecutor
    * @see com.hp.mx.cli.executors.MxUserListCLIExecutor
    * @see com.hp.mx.cli.executors.MxUserListDetailCLIExecutor
    * @see com.hp.mx.cli.executors.MxUserListXMLCLIExecutor
    * @see com.hp.mx.cli.executors.MxUserListTabularCLIExecutor
    * @see com.hp.mx.cli.executors.MxUserGroupListCLIExecutor
    * @see com.hp.mx.cli.executors.MxUserGroupListDetailCLIExecutor
    * @see com.hp.mx.cli.executors.MxUserGroupListXMLCLIExecutor
    * @see com.hp.mx.cli.executors.MxUserGroupListTabularCLIExecutor
    *
    *
    * @param argumentList The list of arguments to parse
    */
    public MxUserCLIParser(String[] argumentList) {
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
     * Parses the MxOption and the associated argument if there is an associated argument
     * for this particular Option.
     *
     */
    protected void parseOption() throws MxException {
        final String METHOD_NAME = "parseOption()";
        DEBUG.enter(METHOD_NAME);
        
        // Operation letters pick the executor, and the other letters carry a value for it. Any
        // other letter trips the assertion only when assertions are enabled; otherwise it is
        // silently skipped.
        switch(myLastOption) {
            case 'a': // Operations
            case 'm':
            case 'r':
            case 'l':
                parseOperationOption();
                break;
            case 'g':
            case 'f':
            case 'd':
            case 'p':
            case 'b':
            case 'C':
            case 'u':
                parseOptionArgument();
                break;
            default:
                assert false;
        }
        
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * A default command is executed when no command was found.
     *
     */
    protected void processDefaultCommand() {
        final String METHOD_NAME = "processDefaultCommand()";
        DEBUG.enter(METHOD_NAME);
        
        // With no operation option given, the command acts like "-l n". Any names on the line are
        // then added to this plain user-list executor by parseNonOption.
        myCLIExecutor = new MxUserListCLIExecutor();
        
        DEBUG.exit(METHOD_NAME);
    }
    
    protected void createOperationExecutor() throws MxException {
        final String METHOD_NAME = "createOperationExecutor()";
        DEBUG.enter(METHOD_NAME);
        
        // myLastOption is the operation letter just read, and each letter maps to exactly one
        // executor kind.
        switch(myLastOption) {
            case 'a':    // Add user
                createAddExecutor();
                break;
            case 'm':    // Modify user
                createModifyExecutor();
                break;
            case 'r':    // Remove user
                createRemoveExecutor();
                break;
            case 'l':    // List user
                createListExecutor();
                break;
            default:
                assert false;
        }
        DEBUG.exit(METHOD_NAME);
    }
    
    
    protected void parseNonOption() throws MxException {
        final String METHOD_NAME = "parseNonOption()";
        DEBUG.enter(METHOD_NAME);
        
        // Non-option found
        final String argument = myGetOpt.getOptarg();
        // Non-option that can be passed to the executor objects
        // directly.
        if (myLastOption == 'a') { // User name for add
            // A name after -a, -m or -r is passed to the executor under that same letter. This
            // relies on myLastOption still holding the operation letter and on an executor already
            // having been created for it.
            myCLIExecutor.assignArgumentValue('a', argument);
        } else if (myLastOption == 'm') { // User name for change
            myCLIExecutor.assignArgumentValue('m', argument);
        } else if (myLastOption == 'r') { // User name for removal
            myCLIExecutor.assignArgumentValue('r', argument);
        } else if (myCLIExecutor instanceof MxUserListCLIExecutor) {
            ((MxUserListCLIExecutor)myCLIExecutor).addUserName(argument);
        } else if (myCLIExecutor instanceof MxUserGroupListCLIExecutor) {
            ((MxUserGroupListCLIExecutor)myCLIExecutor).addUserName(argument);
        } else {
            // Invalid non-option
            DEBUG.log("Invalid non-option found: \"" + argument + '"');
            // A word that fits neither an operation nor a list executor is rejected rather than
            // ignored.
            final MxUnexpectedArgumentException e = new MxUnexpectedArgumentException(argument);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        
    }
    
    /**
    * Creates an executor for the add operation.
    *
    * @see com.hp.mx.cli.executors.MxUserAddCLIExecutor
    *
    */
    private void createAddExecutor() throws MxException {
        final String METHOD_NAME = "createAddExecutor()";
        DEBUG.enter(METHOD_NAME);
        
        // Each operation option replaces any executor made before it, so with several operation
        // letters the last one wins.
        myCLIExecutor = new MxUserAddCLIExecutor();
        
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
    * Create an executor for the modify operation.
    *
    * @see com.hp.mx.cli.executors.MxUserModifyCLIExecutor
    *
    */
    private void createModifyExecutor() throws MxException {
        final String METHOD_NAME = "createModifyExecutor()";
        DEBUG.enter(METHOD_NAME);
        
        myCLIExecutor = new MxUserModifyCLIExecutor();
        
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Create an executor for the remove operation.
     *
     * @see com.hp.mx.cli.executors.MxUserRemoveCLIExecutor
     *
     */
    private void createRemoveExecutor() throws MxException {
        final String METHOD_NAME = "createRemoveExecutor()";
        DEBUG.enter(METHOD_NAME);
        
        myCLIExecutor = new MxUserRemoveCLIExecutor();
        
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
    * Create an executor for the list operation.
    *
    * @see com.hp.mx.cli.executors.MxUserListCLIExecutor
    * @see com.hp.mx.cli.executors.MxUserListDetailCLIExecutor
    * @see com.hp.mx.cli.executors.MxUserListXMLCLIExecutor
    * @see com.hp.mx.cli.executors.MxUserListTabularCLIExecutor
    * @see com.hp.mx.cli.executors.MxUserGroupListCLIExecutor
    * @see com.hp.mx.cli.executors.MxUserGroupListDetailCLIExecutor
    * @see com.hp.mx.cli.executors.MxUserGroupListXMLCLIExecutor
    * @see com.hp.mx.cli.executors.MxUserGroupListTabularCLIExecutor
    *
    */
    private void createListExecutor() throws MxException {
        final String METHOD_NAME = "createListExecutor()";
        DEBUG.enter(METHOD_NAME);
        
        final String listArgument = myGetOpt.getOptarg();
        // The match is exact and case-sensitive. For example "-l tg" selects the group tabular
        // listing, while "-l TG" or "-l g" falls through to the invalid-argument error.
        if (listArgument.equals("ng")) {
            myCLIExecutor = new MxUserGroupListCLIExecutor();
        } else if (listArgument.equals("dg")) {
            myCLIExecutor = new MxUserGroupListDetailCLIExecutor();
        } else if (listArgument.equals("fg")) {
            myCLIExecutor = new MxUserGroupListXMLCLIExecutor();
        } else if (listArgument.equals("tg")) {
            myCLIExecutor = new MxUserGroupListTabularCLIExecutor();
        } else if (listArgument.equals("n")) {
            myCLIExecutor = new MxUserListCLIExecutor();
        } else if (listArgument.equals("d")) {
            myCLIExecutor = new MxUserListDetailCLIExecutor();
        } else if (listArgument.equals("f")) {
            myCLIExecutor = new MxUserListXMLCLIExecutor();
        } else if (listArgument.equals("t")) {
            myCLIExecutor = new MxUserListTabularCLIExecutor();
        } else {
            DEBUG.log("Unrecognized -" + 'l' + " option argument: \"" + listArgument + '"');
            // myCLIExecutor is not replaced on this path, so the exception is the only sign the -l
            // value was bad.
            final MxInvalidArgumentException e = new MxInvalidArgumentException(listArgument);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        
        DEBUG.exit(METHOD_NAME);
    }
}
