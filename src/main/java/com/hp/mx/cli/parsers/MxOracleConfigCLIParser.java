/*
 * Parses mxoracleconfig command lines and decides whether the configuration runs interactively or
 * from options. With no options, processDefaultCommand creates an executor in interactive mode.
 * The first dash option triggers parseOperationOption, and createOperationExecutor only builds a
 * non-interactive executor. Each option's value then goes through parseOptionArgument, and bare
 * words are rejected outright. Usage lines and their placeholders are read lazily from a resource
 * bundle, and a 'MISSING' marker appears for absent keys.
 */
package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.executors.MxOracleConfigCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;

public class MxOracleConfigCLIParser extends MxCLIParser
{
    public MxOracleConfigCLIParser(String[] argumentList) 
    { 
        super(argumentList); 
    }

    protected String getResString(String resString)
    {
        // The bundle is opened on first use and kept in the instance field res, so each parser
        // loads it at most once.
        if( res == null ){
            res = new MxResourceBean(myLocale, "com.hp.mx.cli.res.MxOracleConfig");
        }
        try{
            return res.getString(resString);
        } catch (Exception me){
            return "MISSING " + resString + ":";
        }
    }

    
    /*
     * Portal user command
     */
    public static final String COMMAND_NAME = "mxoracleconfig";

    /*
     * Debugging support
     */
    private static final String TRACER_NAME = "MxOracleConfigCLIParser";
    private static final MxTracer DEBUG = new MxTracer(MxOracleConfigCLIParser.class);
    
    /*
     * mxoracleconfig operation option character
     */
    public static final char OPTION_MXORACLECONFIG_INTERACTIVE     = 'i';
    /**
     * A space marks non-interactive mode. Like 'i', it is only passed to the executor and is
     * absent from the option string, so neither can be typed as an option.
     */
    public static final char OPTION_MXORACLECONFIG_NON_INTERACTIVE = ' ';
    public static final char OPTION_MXORACLECONFIG_HOST            = 'h';
    public static final char OPTION_MXORACLECONFIG_PORT            = 'n';
    public static final char OPTION_MXORACLECONFIG_DBNAME          = 'd';
    public static final char OPTION_MXORACLECONFIG_USER            = 'u';
    public static final char OPTION_MXORACLECONFIG_PASSWORD        = 'p';
    public static final char OPTION_MXORACLECONFIG_JARFILE         = 'j';
    /**
     * f is the only letter with no ':' after it in the option string, so -f is a bare switch,
     * while h, n, d, u, p and j each need a value.
     */
    public static final char OPTION_MXORACLECONFIG_FORCEFLAG       = 'f';
    
    /**
     * Resource bean
     */
    private MxResourceBean res = null;

    
    /*
     * mxoracleconfig usage msg
     */
    private String[] USAGE = null;
    
    
    /*
     * mxoracleconfig option string
     */

    private static final String GETOPT_OPTSTRING = "-" + 
                                                ':' +
                                                OPTION_MXORACLECONFIG_HOST + ':' +
                                                OPTION_MXORACLECONFIG_PORT + ':' +
                                                OPTION_MXORACLECONFIG_DBNAME + ':' +
                                                OPTION_MXORACLECONFIG_USER + ':' +
                                                OPTION_MXORACLECONFIG_PASSWORD + ':' + 
                                                OPTION_MXORACLECONFIG_JARFILE + ':' +
                                                OPTION_MXORACLECONFIG_FORCEFLAG;


    /*
     * mxoracleconfig Operation options
     */
    private static final String OPERATION_OPTIONS = String.valueOf(OPTION_MXORACLECONFIG_HOST);

    
    
    static String getCommand()
    { return COMMAND_NAME; }

    protected String getOptionString()
    { return GETOPT_OPTSTRING; }


    public String[] getUsage(){
        // The usage lines are built on the first call and cached. Every placeholder goes through
        // getResString, so a missing key shows inline instead of aborting. -j and -f are bracketed
        // as optional, and the other five options appear as required.
        if(USAGE == null){
            USAGE = new String[] 
                   {  getResString("TXT_USAGE") + ": ",
                      "       " + COMMAND_NAME + " -" + OPTION_MXORACLECONFIG_HOST  + " " 
                                   +         getResString("TXT_HOSTNAME")
                                   + " -" + OPTION_MXORACLECONFIG_PORT  + " " 
                                   +         getResString("TXT_PORTNUMBER")
                                   + " -" + OPTION_MXORACLECONFIG_DBNAME + " " 
                                   +         getResString("TXT_DBNAME")
                                   + " -" + OPTION_MXORACLECONFIG_USER + " " 
                                   +         getResString("TXT_USERNAME")
                                   + " -" + OPTION_MXORACLECONFIG_PASSWORD + " " 
                                   +         getResString("TXT_PASSWORD")
                                   + " [ -" + OPTION_MXORACLECONFIG_JARFILE + " " 
                                   +         getResString("TXT_JARFILE") + " ]" 
                                   + " [ -" + OPTION_MXORACLECONFIG_FORCEFLAG + " ]"
                    };
        }
        return USAGE;
    }

    /**
     * Returns just "h", the host letter, as the operation option.
     */
    public String getOperationOptions()
    { return OPERATION_OPTIONS; }


    //  Handle any dash (-) options
    protected void parseOption()     
    	throws MxException
    {
        final String METHOD_NAME = "parseOption()";
        DEBUG.enter(METHOD_NAME);

        // Only the first dash option finds no executor yet. It goes through parseOperationOption
        // once, and its value is then parsed like every later option's.
        if( myCLIExecutor == null){
            parseOperationOption();
        }

        switch(myLastOption) 
        {
            case OPTION_MXORACLECONFIG_FORCEFLAG:
            case OPTION_MXORACLECONFIG_HOST:
            case OPTION_MXORACLECONFIG_PORT:
            case OPTION_MXORACLECONFIG_DBNAME:
            case OPTION_MXORACLECONFIG_JARFILE:
            case OPTION_MXORACLECONFIG_USER:
            case OPTION_MXORACLECONFIG_PASSWORD:
                
                parseOptionArgument();
                break;

            default:
                assert false;
                break;
        }

        DEBUG.exit(METHOD_NAME);
    }


    /*
     *  Without options the configuration runs interactively.
     */
    protected void processDefaultCommand()
    {
        // Reached when no options were given; 'i' selects interactive mode in the executor.
        myCLIExecutor = new MxOracleConfigCLIExecutor(OPTION_MXORACLECONFIG_INTERACTIVE);
    }
    

    
    protected void createOperationExecutor()   
    	throws MxException
    {
        final String METHOD_NAME = "createOperationExecutor()";
        DEBUG.enter(METHOD_NAME);
        // myLastOption is ignored here: whichever option started the operation, the mode is
        // non-interactive.
        myCLIExecutor = new MxOracleConfigCLIExecutor(OPTION_MXORACLECONFIG_NON_INTERACTIVE);        
        DEBUG.exit(METHOD_NAME);
    }

    
    
    protected void parseNonOption() 
    	throws MxException
    {
        // Every bare word is invalid; for example, 'mxoracleconfig extra' fails with
        // MxInvalidArgumentException carrying "extra".
        String argument = myGetOpt.getOptarg();
        throw new MxInvalidArgumentException(argument);
    }

   
    
}
