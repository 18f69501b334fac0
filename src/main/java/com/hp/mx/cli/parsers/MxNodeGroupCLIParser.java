/*
 * Parses mxngroup command lines and picks one of the node-group executors that the inherited
 * MxCLIParser steps drive. The operation letters a, m, r and l go to parseOperationOption, after
 * which createOperationExecutor puts the add, modify, remove or list executor in myCLIExecutor.
 * Value options go to parseOptionArgument. Bare words reach parseNonOption, which hands them to
 * that executor under the last -g or -n, so an operation letter must come before them. With no
 * operation letter, processDefaultCommand installs the plain group-name list executor.
 */
package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxNodeGroupAddCLIExecutor;
import com.hp.mx.cli.executors.MxNodeGroupListCLIExecutor;
import com.hp.mx.cli.executors.MxNodeGroupListDetailCLIExecutor;
import com.hp.mx.cli.executors.MxNodeGroupListMemberCLIExecutor;
import com.hp.mx.cli.executors.MxNodeGroupListXMLCLIExecutor;
import com.hp.mx.cli.executors.MxNodeGroupModifyCLIExecutor;
import com.hp.mx.cli.executors.MxNodeGroupRemoveCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

public class MxNodeGroupCLIParser extends MxCLIParser
{
    /**
     * Portal user command
     */
    public static final String COMMAND_NAME = "mxngroup";

    /**
     * Debugging support
     */
    private static final String TRACER_NAME = "MxNodeGroupCLIParser";
    private static final MxTracer DEBUG = new MxTracer(MxNodeGroupCLIParser.class);

    /**
     * mxngroup usage msg
     */
    private final static String USAGE[] = {"Usage: " + COMMAND_NAME + " -a -g groupname [-d description] [-n [member ...] ]",
                                           "       " + COMMAND_NAME + " -a -f filespec",
                                           "       " + COMMAND_NAME + " -m -g groupname [-d description] [-n [member ...] ] [-u]",
                                           "       " + COMMAND_NAME + " -m -f filespec",
                                           "       " + COMMAND_NAME + " -r -g groupname",
                                           "       " + COMMAND_NAME + " -r -f filespec",
                                           "       " + COMMAND_NAME + " [-l d|f|m|n ] [-g groupname ...]",
                                           "       " + COMMAND_NAME + " [-l d|f|m|n ] -n [member ...]",
                                           "       " + COMMAND_NAME + " -l f  [-g groupname ...] [-b encoding]",
                                           "       " + COMMAND_NAME + " -l f -n [member ...] [-b encoding]"};

    /**
     * In getopt syntax the leading '-' makes non-option words come back in order, with their text
     * in optarg, and the ':' after it makes a missing argument come back as ':' rather than '?'.
     * Here a, m, r and u take no argument; l, g, d, b and f require one; n:: makes the member
     * argument optional, which matches the '-n [member ...]' usage forms.
     */
    private static final String GETOPT_OPTSTRING = "-:amrl:ug:d:n::b:f:";

    /**
     * mxngroup Operation options
     */
    private static final String OPERATION_OPTIONS = "a | m | r | l";

    public MxNodeGroupCLIParser(String[] argumentList)
    { super(argumentList); }

    static String getCommand()
    { return COMMAND_NAME; }
    
    protected String getOptionString()
    { return GETOPT_OPTSTRING; }
    
    public String[] getUsage()
    { return USAGE; }

    public String getOperationOptions()
    { return OPERATION_OPTIONS; }

    /**
     * Sorts the letter in myLastOption: the four operation letters choose what to do, and the
     * remaining accepted letters carry values handed to parseOptionArgument. The default branch is
     * checked only by assertions.
     */
    protected void parseOption()
    	throws MxException
    {
        final String METHOD_NAME = "parseOption()";
        DEBUG.enter(METHOD_NAME);

        switch(myLastOption)
        {
            case 'a':
            case 'm':
            case 'r':
            case 'l':
                parseOperationOption();
                break;

            case 'g':
            case 'd':
            case 'n':
            case 'b':
            case 'f':
                parseOptionArgument();
                break;

            // The option string gives -u no argument, yet it still goes through
            // parseOptionArgument like the value options.
            case 'u':
                parseOptionArgument();
                break;
            
            default:
                assert false;
                break;
        }

        DEBUG.exit(METHOD_NAME);
    }

    // 
    //  Without an operation option the group names are listed
    //  
    protected void processDefaultCommand()
    {
        final String METHOD_NAME = "processDefaultCommand()";
        DEBUG.enter(METHOD_NAME);

        // This is the same executor that '-l n' selects, so 'mxngroup' alone and 'mxngroup -l n'
        // both list group names.
        myCLIExecutor = new MxNodeGroupListCLIExecutor();

        DEBUG.exit(METHOD_NAME);
        return;
    }
    
    protected void createOperationExecutor()
    	throws MxException
    {
        final String METHOD_NAME = "createOperationExecutor()";
        DEBUG.enter(METHOD_NAME);

        // myLastOption still holds the operation letter that was just parsed. For 'l',
        // createListExecutor also reads the format argument.
        switch(myLastOption)
        {
            case 'a':
                createAddExecutor();
                break;

            case 'm':
                createModifyExecutor();
                break;

            case 'r':
                createRemoveExecutor();
                break;

            case 'l':
                createListExecutor();
                break;
                
            default:
                assert false;
                break;
        }

        DEBUG.log("Created operation executor: " + myCLIExecutor.getClass().getName());
        
        DEBUG.exit(METHOD_NAME);
    }

    // It is only valid to have a non-option argument following
    // the -g and -n options
    protected void parseNonOption()
    	throws MxException
    {
        final String METHOD_NAME = "parseNonOption()";
        DEBUG.enter(METHOD_NAME);

        try{
            // getopt reports a bare word with its text as optarg. In 'mxngroup -r -g web db', the
            // word web arrives as -g's own argument through parseOptionArgument, and db arrives
            // here while the last option is still 'g', so it is assigned as another group name.
            String argument = myGetOpt.getOptarg();

            if ('g' == myLastOption)
            {
                myCLIExecutor.assignArgumentValue(myLastOption, argument);
            }
            else if ('n' == myLastOption)
            {

                myCLIExecutor.assignArgumentValue(myLastOption, argument);
            }
            else
            {
                //
                //  Only -g and -n options can be followed by non-options
                //  
                MxUnexpectedArgumentException mxE = new MxUnexpectedArgumentException(argument);
                DEBUG.exception(mxE);
                DEBUG.exit(METHOD_NAME);
                throw mxE;
            }
        } catch(NullPointerException npe) {
            MxMissingOptionException mme = new MxMissingOptionException(getOperationOptions());
            DEBUG.exception(mme);
            DEBUG.exit(METHOD_NAME);
            throw mme;
        }

        DEBUG.exit(METHOD_NAME);
    }

    //
    //  Create MxNodeGroupAddCLIExecutor
    //  
    private void createAddExecutor() {
        final String METHOD_NAME = "createAddExecutor()";
        DEBUG.enter(METHOD_NAME);
        
        myCLIExecutor = new MxNodeGroupAddCLIExecutor();

        DEBUG.exit(METHOD_NAME);
    }


    //
    //  Create MxNodeGroupModifyCLIExecutor
    //  
    private void createModifyExecutor() {
        final String METHOD_NAME = "createModifyExecutor()";
        DEBUG.enter(METHOD_NAME);
        
        myCLIExecutor = new MxNodeGroupModifyCLIExecutor();
        
        DEBUG.exit(METHOD_NAME);
    }
    

    //
    //  Create MxNodeGroupRemoveCLIExecutor
    //  
    private void createRemoveExecutor() {
        final String METHOD_NAME = "createRemoveExecutor()";
        DEBUG.enter(METHOD_NAME);
        
        myCLIExecutor = new MxNodeGroupRemoveCLIExecutor();
        
        DEBUG.exit(METHOD_NAME);
    }

    //
    //  Create the list executor chosen by the -l option argument
    //
    private void createListExecutor() throws MxInvalidArgumentException {
        final String METHOD_NAME = "createListExecutor()";
        DEBUG.enter(METHOD_NAME);

        // -l requires an argument, so optarg holds the format text, for example "d" for '-l d'.
        String listArgument = myGetOpt.getOptarg();
        DEBUG.log("List argument: " + listArgument);
        
        // Matching is on the exact text: n gives names, d gives details, f gives the XML list
        // executor (the only form the usage pairs with -b), and m gives members.
        if (listArgument.equals("n"))
        {
            myCLIExecutor = new MxNodeGroupListCLIExecutor();
        }
        else if (listArgument.equals("d"))
        {
            myCLIExecutor = new MxNodeGroupListDetailCLIExecutor();
        }
	    else if (listArgument.equals("f"))
        {
	        myCLIExecutor = new MxNodeGroupListXMLCLIExecutor();
	    }
        else if (listArgument.equals("m"))
        {
            myCLIExecutor = new MxNodeGroupListMemberCLIExecutor();
        }
	    else
        {
            // Any other text, including longer values such as "dd", is rejected with the typed
            // text attached.
            DEBUG.log("Unrecognized -l option argument: \"" + listArgument + "\"");
            MxInvalidArgumentException mxE = new MxInvalidArgumentException(listArgument);
            DEBUG.exception(mxE);
            DEBUG.exit(METHOD_NAME);
            throw mxE;
        }

        DEBUG.exit(METHOD_NAME);
    }
}
