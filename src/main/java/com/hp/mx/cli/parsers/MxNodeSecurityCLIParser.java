/*
 * Parses mxnodesecurity command lines into one of three executors: add, remove or list. The
 * operation letters a, r and l go through parseOperationOption and then createOperationExecutor.
 * The value options c, f, p, n, y and w are handed to parseOptionArgument. There is no default
 * operation and no bare word is accepted, so processDefaultCommand and parseNonOption both end in
 * a missing-option error. Usage text comes from a locale-specific resource bundle and is built on
 * the first getUsage call.
 */
package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxNodeSecurityAddCLIExecutor;
import com.hp.mx.cli.executors.MxNodeSecurityListCLIExecutor;
import com.hp.mx.cli.executors.MxNodeSecurityRemoveCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;

public class MxNodeSecurityCLIParser extends MxCLIParser
{
    /*
     * Portal user command
     */
    public static final String COMMAND_NAME = "mxnodesecurity";

    /*
     * Debugging support
     */
    private static final String TRACER_NAME = "MxNodeSecurityCLIParser";
    private static final MxTracer DEBUG = new MxTracer(MxNodeSecurityCLIParser.class);
    
    /*
     * mxnodesecurity usage msg
     */
    private String[] USAGE = null;

    /**
     * These letters are named constants so the option string and the parseOption switch share one
     * value. Both take arguments but do not appear in the usage lines.
     */
    public static final char myOPTION_USERNAME = 'y';
    public static final char myOPTION_PASSWORD = 'w';

    /**
     * The expression starts with the String "-", so each char is appended as text rather than
     * added as a number, giving "-:arly:w:p:n:c:f:". In it a, r and l take no argument and every
     * other letter requires one.
     */
    private static final String GETOPT_OPTSTRING = "-" + 
                                                   ':' + 
                                                   'a' + 'r' + 'l' +
                                                   myOPTION_USERNAME + ":" +
                                                   myOPTION_PASSWORD + ":" +
                                                   'p' + ":" +
                                                   'n' + ":" +
                                                   'c' + ":" +
                                                   'f' + ":" ;

    /*
     * mxnodesecurity Operation options
     */
    private static final String OPERATION_OPTIONS = "a | r | l";

    private void initializeUsage()
    {
        // Uses the inherited myLocale, so the usage wording follows the parser's locale.
        MxResourceBean myResBean = new MxResourceBean(myLocale,"com.hp.mx.cli.MxCLIMsgBundle");

        // The first entry is the translated heading. Each following entry builds one command form,
        // and the protocol, username, password, node name and filespec placeholders are each
        // looked up in the bundle.
        String[] tempUsage = {
			myResBean.getString("MXNODESECURITY_USAGE"),
			
			"       " + COMMAND_NAME + " -" + 'a' + " -" + 'p' + " " + myResBean.getString("MXNODESECURITY_PROTOCOL") + " -" + 'c' + " " +  myResBean.getString("MXNODESECURITY_USERNAME") + ":" + myResBean.getString("MXNODESECURITY_PASSWORD") + " [-" + 'n' + " " + myResBean.getString("MXNODESECURITY_NODENAME") + "]",
			"       " + COMMAND_NAME + " -" + 'a' + " -" + 'f' + " " + myResBean.getString("MXNODESECURITY_FILESPEC"),
			"       " + COMMAND_NAME + " -" + 'r' + " -" + 'p' + " " + myResBean.getString("MXNODESECURITY_PROTOCOL") + " [-" + 'n' + " " + myResBean.getString("MXNODESECURITY_NODENAME") + "]",
			"       " + COMMAND_NAME + " -" + 'r' + " -" + 'f' + " " + myResBean.getString("MXNODESECURITY_FILESPEC"),
			"       " + COMMAND_NAME + " -" + 'l' + " [-" + 'p' + " " + myResBean.getString("MXNODESECURITY_PROTOCOL") + "] [-" + 'n' + " " + myResBean.getString("MXNODESECURITY_NODENAME") + "]"
        };
	
       this.USAGE = tempUsage;
    }
    
    public MxNodeSecurityCLIParser(String[] argumentList)
    { super(argumentList); }

    static String getCommand()
    { return COMMAND_NAME; }

    protected String getOptionString()
    { return GETOPT_OPTSTRING; }


    public String[] getUsage(){
        // The usage lines are built lazily and cached in the instance field, so the bundle is read
        // once per parser and only when usage is requested.
        if(USAGE == null){
            initializeUsage();
        }
        return USAGE;
    }

    public String getOperationOptions()
    { return OPERATION_OPTIONS; }

    protected void parseOption()
    	throws MxException
    {
        final String METHOD_NAME = "parseOption()";
        DEBUG.enter(METHOD_NAME);

        // The username and password constants can serve as case labels because they are
        // compile-time char constants.
        switch(myLastOption)
        {
            case 'a':
            case 'r':
            case 'l':
                parseOperationOption();
                break;

            case 'c':
            case 'f':
            case 'p':
            case 'n':
            case myOPTION_USERNAME:
            case myOPTION_PASSWORD:
                parseOptionArgument();
                break;

            default:
                assert false;
                break;
        }

        DEBUG.exit(METHOD_NAME);
    }

    // 
    //  No default command. An operation option is required
    //  
    protected void processDefaultCommand()
    	throws MxException
    {
        final String METHOD_NAME = "processDefaultCommand()";
        DEBUG.enter(METHOD_NAME);

        // Running the command without a, r or l fails here, and the error names 'a | r | l' as the
        // expected options.
        MxException e = new MxMissingOptionException(getOperationOptions());
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw e;
    }

    protected void createOperationExecutor()
    	throws MxException
    {
        final String METHOD_NAME = "createOperationExecutor()";
        DEBUG.enter(METHOD_NAME);

        switch(myLastOption)
        {
            case 'a':
                createAddExecutor();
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

    // Non-option arguments are never valid for this command
    protected void parseNonOption()
    	throws MxException
    {
        final String METHOD_NAME = "parseNonOption()";
        DEBUG.enter(METHOD_NAME);

        String argument = myGetOpt.getOptarg();

        // The unexpected-argument exception raised inside the try is an MxException, so the catch
        // below replaces it. Callers therefore get MxMissingOptionException for any bare word, and
        // only the debug log keeps the offending text.
        try
        {
            DEBUG.log("Invalid non-option found: \"" + argument + "\"");
            MxException e = new MxUnexpectedArgumentException(argument);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;

        } catch(MxException mxE) {
            MxException e = new MxMissingOptionException(getOperationOptions());
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

    }

    //
    //  Create MxNodeSecurityAddCLIExecutor
    //  
    private void createAddExecutor() 
    {
        final String METHOD_NAME = "createAddExecutor()";
        DEBUG.enter(METHOD_NAME);

        myCLIExecutor = new MxNodeSecurityAddCLIExecutor();

        DEBUG.exit(METHOD_NAME);
    }


    //
    //  Create MxNodeSecurityRemoveCLIExecutor
    //  
    private void createRemoveExecutor() 
    {
        final String METHOD_NAME = "createRemoveExecutor()";
        DEBUG.enter(METHOD_NAME);

        myCLIExecutor = new MxNodeSecurityRemoveCLIExecutor();

        DEBUG.exit(METHOD_NAME);
    }

    //
    //  Create MxNodeSecurityListCLIExecutor
    //  
    private void createListExecutor() 
	throws MxInvalidArgumentException
    {
        final String METHOD_NAME = "createListExecutor()";
        DEBUG.enter(METHOD_NAME);

        // Listing has a single form here; -l takes no argument and nothing is read from optarg.
        myCLIExecutor = new MxNodeSecurityListCLIExecutor();

        DEBUG.exit(METHOD_NAME);
    }
}
