/*
 * Parses the arguments of the mxpassword command. Each option letter from getopt goes to
 * parseOption: the operation letters g, a, m, r, l, c, n and e go to the inherited operation
 * handling, and the rest go to the inherited argument handling. createOperationExecutor then maps
 * the chosen operation letter to one password executor, kept in the shared myCLIExecutor field.
 * With no operation, processDefaultCommand falls back to the list executor, and any bare word is
 * rejected. The usage text is built from the resource bundle the first time it is asked for.
 */
package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.executors.MxPasswordAddCLIExecutor;
import com.hp.mx.cli.executors.MxPasswordCreateCLIExecutor;
import com.hp.mx.cli.executors.MxPasswordEncryptCLIExecutor;
import com.hp.mx.cli.executors.MxPasswordGUICLIExecutor;
import com.hp.mx.cli.executors.MxPasswordListCLIExecutor;
import com.hp.mx.cli.executors.MxPasswordModifyCLIExecutor;
import com.hp.mx.cli.executors.MxPasswordNewCertCLIExecutor;
import com.hp.mx.cli.executors.MxPasswordRemoveCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;

public class MxPasswordCLIParser extends MxCLIParser
{
	public static final String COMMAND_NAME = "mxpassword";
	
	static private final String TRACER_NAME = "MxPasswordCLIParser";
	static private final MxTracer DEBUG = new MxTracer(MxPasswordCLIParser.class);
       private MxResourceBean myResBean         = null;

	/**
	 * Static and filled on the first getUsage call, so the text built for that caller's locale is
	 * shared by every later instance.
	 */
	private static String[] USAGE = null;
	private void initializeUsage()
	{
            // Each label falls back to its given default when the bundle lacks it. With the
            // fallbacks, KEY_LABEL is "  <key>" and KEY_VAL is "  <key>=<value>", so the -a line
            // reads "mxpassword -a ( ( -x  <key>=<value> )* | -f  <filespec> )".
            MxResourceBean myResBean = new MxResourceBean( myLocale, "com.hp.mx.cli.MxCLIMsgBundle" );
            String KEY_LABEL = " " + myResBean.getString ("MXPASSWORD_USAGE_KEY_LABEL", " <key>" );
            String VAL_LABEL = myResBean.getString ("MXPASSWORD_USAGE_VAL_LABEL", "<value>");
            String KEY_VAL = KEY_LABEL+ "=" + VAL_LABEL;
            
            // FILESPEC and PREVDIR end with the ")" that closes the "(" opened before -f and -u in
            // the usage lines below.
            String FILESPEC = " "+ myResBean.getString("MXPASSWORD_USAGE_FILESPEC_LABEL"," <filespec>") +" )";
            String PREVDIR = " "+ myResBean.getString("MXPASSWORD_USAGE_PREVDIR_LABEL"," <previous directory>") +" )";
             
            USAGE =
                new String[] { 
                    myResBean.getString("MXPASSWORD_USAGE_USAGE_LABEL","Usage:") ,
		"       mxpassword -g",
		"       mxpassword -a ( ( -x"+KEY_VAL+" )* | -" + ADD_USE_EXTERN_CFG_OPTION + FILESPEC,
		"       mxpassword -m ( -x"+KEY_VAL+" )*",
		"       mxpassword -r ( -x"+KEY_LABEL+" )*",
		"       mxpassword[ -l [ -x"+KEY_LABEL+" ]* ]",
		"       mxpassword -c",
		"       mxpassword -n",
		"       mxpassword -n ( -u"+ PREVDIR  };
	}
	
	public MxPasswordCLIParser( String [] argumentList )
	{
		super( argumentList );
	}
	
	static String getCommand()
	{
		return COMMAND_NAME;
	}
	
	protected String getOptionString()
	{
		return ( GETOPT_OPTSTRING );
	}

	public String [] getUsage()
	{
		if ( USAGE == null )
			{
			initializeUsage();
			}
		return USAGE;
	}
	
	public String getOperationOptions()
	{
		return OPERATION_OPTIONS;
	}
	
	protected void parseOption()
		throws MxException
	{
		final String METHOD_NAME = "parseOption()";
		DEBUG.enter( METHOD_NAME );
		
		// myLastOption holds the letter getopt just returned; a letter not listed here only
		// reaches the default branch, where the assert fires when assertions are enabled.
		switch( myLastOption )
		{
			case ADD_OPTION:
			case CREATE_OPTION:
			case ENCRYPT_OPTION:
			case GUI_OPTION:
			case LIST_OPTION:
			case MODIFY_OPTION:
			case NEW_CERT_OPTION:
			case REMOVE_OPTION:
				parseOperationOption();
				break;
		
		// These letters carry a value (each is followed by a colon in GETOPT_OPTSTRING), so they
		// go to parseOptionArgument instead of starting an operation.
		case ADD_USE_EXTERN_CFG_OPTION:
		case 'k':
		case PREV_DIR_OPTION:
		case myOPTION_USERNAME:
		case myOPTION_PASSWORD:
		case KEY_OPTION:
				parseOptionArgument();
				break;
			
			default:
				//	We should not get here.
				assert false;
				break;
		}

		DEBUG.exit( METHOD_NAME );
	}
	
	protected void processDefaultCommand()
	{
		//	Default to -l (list).
		createListExecutor();
	}
	
	protected void createOperationExecutor()
		throws MxException
	{
		final String METHOD_NAME = "createOperationExecutor()";
		DEBUG.enter( METHOD_NAME );
		
		switch( myLastOption )
		{
			case ADD_OPTION:
				createAddExecutor();
				break;
				
			case CREATE_OPTION:
				createCreateExecutor();
				break;
				
			case ENCRYPT_OPTION:
				createEncryptExecutor();
				break;
				
			case MODIFY_OPTION:
				createModifyExecutor();
				break;
				
			case REMOVE_OPTION:
				createRemoveExecutor();
				break;
				
			case LIST_OPTION:
				createListExecutor();
				break;
			case NEW_CERT_OPTION:
				createNewCertExecutor();
				break;
			case GUI_OPTION:
				createGUIExecutor();
				break;
			//	Should never get anything but the above.
			default:
				assert false;
				break;
		}
		
		DEBUG.exit( METHOD_NAME );
	}
	
	protected void parseNonOption()
		throws MxException
	{
		// The option string starts with '-', so getopt hands back bare words in order, with the
		// word as optarg; mxpassword accepts none, so any such word fails with an
		// MxInvalidArgumentException naming it.
		String value = myGetOpt.getOptarg();
		throw new MxInvalidArgumentException( value );
	}
	

	private void createAddExecutor()
		throws MxException
	{
		myCLIExecutor = new MxPasswordAddCLIExecutor();
	}
	
	private void createModifyExecutor()
		throws MxException
	{
		myCLIExecutor = new MxPasswordModifyCLIExecutor();
	}
	
	private void createRemoveExecutor()
	{
		myCLIExecutor = new MxPasswordRemoveCLIExecutor();
	}
	
	private void createListExecutor()
	{
		myCLIExecutor = new MxPasswordListCLIExecutor();
	}
	
	private void createCreateExecutor()
	{
		myCLIExecutor = new MxPasswordCreateCLIExecutor();
	}
	
	private void createEncryptExecutor()
		throws MxException
	{
		myCLIExecutor = new MxPasswordEncryptCLIExecutor();
			// 'e' takes a value in GETOPT_OPTSTRING, so that value is read now and stored on the
			// new encrypt executor under the same letter.
			String argument = myGetOpt.getOptarg();
			myCLIExecutor.assignArgumentValue( myLastOption, argument );
	}
	
	private void createNewCertExecutor()
	{
		myCLIExecutor = new MxPasswordNewCertCLIExecutor();
	}
	private void createGUIExecutor()
	{
		myCLIExecutor = new MxPasswordGUICLIExecutor();
	}
		
	private final static char	ADD_OPTION					= 'a';
	private final static char	CREATE_OPTION				= 'c';
	private final static char	ENCRYPT_OPTION				= 'e';
	private final static char	ADD_USE_EXTERN_CFG_OPTION	= 'f';
	private final static char	MODIFY_OPTION				= 'm';
	private final static char	REMOVE_OPTION				= 'r';
	private final static char	LIST_OPTION					= 'l';
	private final static char	NEW_CERT_OPTION			= 'n';
	private final static char	GUI_OPTION					= 'g';
	private final static char	KEY_OPTION					= 'x';
	private final static char	PREV_DIR_OPTION				= 'u';
	public final static char	myOPTION_USERNAME			= 'y';
	public final static char	myOPTION_PASSWORD			= 'w';

	/**
	 * In getopt syntax a letter followed by ':' needs a value (y, w, k, e, u, f, x); g, a, m, r,
	 * l, c and n stand alone.
	 */
	private static final String GETOPT_OPTSTRING = "-:gamrly:w:k:cne:u:f:x:";
	
	/**
	 * Evaluates to "g | a | m | r | c | n | l | e", since appending a char adds the letter itself.
	 */
	private static final String OPERATION_OPTIONS =
		new StringBuffer()
			.append( GUI_OPTION )
			.append( " | " )
                        .append( ADD_OPTION )
                        .append( " | " )
			.append( MODIFY_OPTION )
			.append( " | " )
			.append( REMOVE_OPTION )
			.append( " | " )
			.append( CREATE_OPTION )
			.append( " | " )
			.append( NEW_CERT_OPTION ) 
			.append( " | " )
			.append( LIST_OPTION )
			.append( " | " )
			.append( ENCRYPT_OPTION )
			.toString();
}
