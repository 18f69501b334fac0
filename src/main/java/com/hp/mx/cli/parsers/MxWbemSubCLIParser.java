/*
 * Turns mxwbemsub arguments into one of four executors, for list, add, delete and move. Option
 * letters come in one at a time through parseOption: an operation letter (a, m, r, l) runs both
 * operation and argument handling, and createOperationExecutor then picks the executor for that
 * letter. Later non-option words go to that executor, keyed by whichever option letter came last.
 * Usage text is built from the locale's resource bundle on the first getUsage call and kept. With
 * no operation letter at all, parsing ends in a missing-option error.
 */
package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxWbemSubAddCLIExecutor;
import com.hp.mx.cli.executors.MxWbemSubDeleteCLIExecutor;
import com.hp.mx.cli.executors.MxWbemSubListCLIExecutor;
import com.hp.mx.cli.executors.MxWbemSubMoveCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Parses mxwbemsub command-line arguments.
 */
public class MxWbemSubCLIParser extends MxCLIParser {
    /**
     * Also returned by getCommand.
     */
    public static final String COMMAND_NAME = "mxwbemsub";
    
    private static final String TRACER_NAME = "MxWbemSubCLIParser";
    private static final MxTracer DEBUG = new MxTracer(MxWbemSubCLIParser.class);
    // Built lazily by getUsage(), since the text comes from the locale's resource bundle
    private String[] USAGE = null;
    
    /**
     * A single colon after a letter marks a required argument and a double colon an optional one.
     * So -a, -r and -l may carry a destination, while -m, -n and -f each need a value.
     */
    private static final String GETOPT_OPTSTRING =
        "-:" +  // The string begins with a dash (-)
        // to indicate that non-options will be
        // parsed as if they were arguments to
        // an option having character code="\1"
        // Description options...
        "m:n:" +
        "m:f:" +
        "a::n:"+
        "r::n:"+
        "l::n:" +
        "a::f:"+
        "r::f:"+
        "l::f:";
    /**
     * Text placed in the missing-option error from processDefaultCommand.
     */
    private static final String OPERATION_OPTIONS = "a | m | r | l";
    
    /**
    * Creates an MxWbemSubCLIParser object with the specified
    * arguments.
    *
    * @see com.hp.mx.cli.executors.MxWbemSubListCLIExecutor
    * @see com.hp.mx.cli.executors.MxWbemSubAddCLIExecutor
    * @see com.hp.mx.cli.executors.MxWbemSubDeleteCLIExecutor
    * @see com.hp.mx.cli.executors.MxWbemSubMoveCLIExecutor
    *
    *
    * @param argumentList The list of arguments to parse
    */
    public MxWbemSubCLIParser(String[] argumentList) {
        super(argumentList);
    }
    
    static String getCommand() {
        return COMMAND_NAME;
    }
    
    protected String getOptionString() {
        return GETOPT_OPTSTRING;
    }
    
    /**
     * Create the help usage for the verb we are called with (CLI resource string values).
     */
    private void initializeUsage() {
    
        // Strings follow myLocale as it stands at the first getUsage call, because the built array
        // is cached afterwards.
        MxResourceBean myResBean = new MxResourceBean (myLocale, "com.hp.mx.cli.MxCLIMsgBundle");
        
        // Usage 1
        String usage1 = myResBean.getString("MXWBEMSUB_USAGE_USAGE");
        
        // Usage 2-4 (-a, -r and -l)
        StringBuffer buf = new StringBuffer();
        // Despite the variable name, this is the destination label shown in the optional bracket
        // of the -a, -r and -l lines.
        String source = myResBean.getString("MXWBEMSUB_USAGE_DESTINATION");
        String nodeNames = myResBean.getString("MXWBEMSUB_USAGE_NODENAMES");
        String fileSpec = myResBean.getString("MXWBEMSUB_USAGE_FILESPEC");
        
        buf.append("       mxwbemsub -a [")
        .append(source).append("] ")
        .append("( (-").append('n').append(" <")
        .append(nodeNames).append(">) | (-")
        .append('f').append(" <")
        .append(fileSpec).append(">) )");
        
        String usage2 = buf.toString();
        // Emptying the buffer after each toString lets one StringBuffer build the next line;
        // without it the lines would run together.
        buf.replace(0,buf.length(),"");
        buf.append("       mxwbemsub -r [")
        .append(source).append("] ")
        .append("( (-").append('n').append(" <")
        .append(nodeNames).append(">) | (-")
        .append('f').append(" <")
        .append(fileSpec).append(">) )");
        
        String usage3 = buf.toString();
        buf.replace(0,buf.length(),"");
        buf.append("       mxwbemsub -l [")
        .append(source).append("] ")
        .append("( (-").append('n').append(" <")
        .append(nodeNames).append(">) | (-")
        .append('f').append(" <")
        .append(fileSpec).append(">) )");
        
        String usage4 = buf.toString();
        buf.replace(0,buf.length(),"");
        // The -m line differs from the others: an optional current destination, then a required
        // new destination, then the same node-or-file choice.
        buf.append("       mxwbemsub -m [")
        .append(myResBean.getString("MXWBEMSUB_USAGE_CUR_DESTINATION")).append("] ")
        .append("<").append(myResBean.getString("MXWBEMSUB_USAGE_NEW_DESTINATION")).append("> ")
        .append("( (-").append('n').append(" <")
        .append(nodeNames).append(">) | (-")
        .append('f').append(" <")
        .append(fileSpec).append(">) )");
        
        String usage5 = buf.toString();
        
        USAGE = new String[] {
            usage1,
            usage2,
            usage3,
            usage4,
            usage5,
        };
    }
    
    public String[] getUsage() {
        // Builds the five lines once; later calls return the same array.
        if (USAGE == null)
            initializeUsage();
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
        
        switch(myLastOption) {
        
            case 'a': // Operations
            case 'm':
            case 'r':
            case 'l':
                // Both steps run for an operation letter, operation handling first, so the letter
                // and any destination given with it are handled together.
                parseOperationOption();
                parseOptionArgument();
                break;
            case 'f':
            case 'n':
                parseOptionArgument();
                break;
            default:
                // An unlisted letter stops here only when assertions are enabled; otherwise it
                // passes with no effect.
                assert false;
        }
        
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * A default command is executed when no command was found.
     *
     */
    protected void processDefaultCommand() throws MxException {
        final String METHOD_NAME = "processDefaultCommand()";
        DEBUG.enter(METHOD_NAME);
        
        // No fallback operation exists here, so an invocation without -a, -m, -r or -l always
        // fails, naming those four choices.
        final MxMissingOptionException e1 = new MxMissingOptionException(getOperationOptions());
        DEBUG.exception(e1);
        DEBUG.exit(METHOD_NAME);
        throw e1;
    }
    
    protected void createOperationExecutor() throws MxException {
        final String METHOD_NAME = "createOperationExecutor()";
        DEBUG.enter(METHOD_NAME);
        
        // Note the mapping: -m builds the move executor and -r the delete executor.
        switch(myLastOption) {
            case 'a':
                createAddExecutor();
                break;
            case 'm':
                createMoveExecutor();
                break;
            case 'r':
                createDeleteExecutor();
                break;
            case 'l':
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
        // Each non-option is assigned to the current executor under the letter of the option seen
        // last, so a word following -n is assigned as an 'n' value.
        if (myLastOption == 'n') { // Node names
            myCLIExecutor.assignArgumentValue('n', argument);
        } else if (myLastOption == 'f') { // File spec
            myCLIExecutor.assignArgumentValue('f', argument);
        } else if (myLastOption == 'm') { // Destination for modify
            myCLIExecutor.assignArgumentValue('m', argument);
        } else if (myLastOption == 'r') { // Destination for remove
            myCLIExecutor.assignArgumentValue('r', argument);
        } else if (myLastOption == 'a') { // Destination for add
            myCLIExecutor.assignArgumentValue('a', argument);
        } else if (myLastOption == 'l') { // Destination for list
            myCLIExecutor.assignArgumentValue('l', argument);
        } else {
            // Invalid non-option
            DEBUG.log("Invalid non-option found: \"" + argument + '"');
            // Reached only when the last option letter is none of the six above.
            final MxUnexpectedArgumentException e = new MxUnexpectedArgumentException(argument);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
    }
    
    private void createListExecutor() throws MxException {
        final String METHOD_NAME = "createListExecutor()";
        DEBUG.enter(METHOD_NAME);
        
        // Each create method replaces myCLIExecutor, so the executor always matches the most
        // recent operation letter parsed.
        myCLIExecutor = new MxWbemSubListCLIExecutor();
        
        DEBUG.exit(METHOD_NAME);
    }
    
    private void createAddExecutor() throws MxException {
        final String METHOD_NAME = "createAddExecutor()";
        DEBUG.enter(METHOD_NAME);
        
        myCLIExecutor = new MxWbemSubAddCLIExecutor();
        
        DEBUG.exit(METHOD_NAME);
    }
    
    private void createDeleteExecutor() throws MxException {
        final String METHOD_NAME = "createDeleteExecutor()";
        DEBUG.enter(METHOD_NAME);
        
        myCLIExecutor = new MxWbemSubDeleteCLIExecutor();
        
        DEBUG.exit(METHOD_NAME);
    }
    
    private void createMoveExecutor() throws MxException {
        final String METHOD_NAME = "createMoveExecutor()";
        DEBUG.enter(METHOD_NAME);
        
        // The -m operation maps to this move executor.
        myCLIExecutor = new MxWbemSubMoveCLIExecutor();
        
        DEBUG.exit(METHOD_NAME);
    }
}
