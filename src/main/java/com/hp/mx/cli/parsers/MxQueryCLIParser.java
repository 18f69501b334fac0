/*
 * Parses the arguments of the mxquery command and builds one query executor in the shared
 * myCLIExecutor field. The operation letters a, m, r, e and l go to the inherited operation
 * handling, and createOperationExecutor then picks the executor. For e and l it also reads the
 * option's value at that point, and the -l value chooses among seven list executors. The value
 * options b, f and x go to the inherited argument handling. Bare words such as query names go to
 * the current executor, and a plain list executor is built first when none exists.
 */
package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.executors.MxQueryAddCLIExecutor;
import com.hp.mx.cli.executors.MxQueryCategoryListCLIExecutor;
import com.hp.mx.cli.executors.MxQueryCriteriaListCLIExecutor;
import com.hp.mx.cli.executors.MxQueryCriteriaModeListCLIExecutor;
import com.hp.mx.cli.executors.MxQueryCriteriaValueListCLIExecutor;
import com.hp.mx.cli.executors.MxQueryExecuteCLIExecutor;
import com.hp.mx.cli.executors.MxQueryListCLIExecutor;
import com.hp.mx.cli.executors.MxQueryListTabularCLIExecutor;
import com.hp.mx.cli.executors.MxQueryListXMLCLIExecutor;
import com.hp.mx.cli.executors.MxQueryModifyCLIExecutor;
import com.hp.mx.cli.executors.MxQueryRemoveCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

public class MxQueryCLIParser extends MxCLIParser
{
	public static final String COMMAND_NAME = "mxquery";

	static private final MxTracer DEBUG = new MxTracer( MxQueryCLIParser.class );

	/**
	 * Unlike the mxpassword text, this usage text is fixed in English and built once when the
	 * class loads.
	 */
	private final static String [] USAGE =
		new String [] {
				"Usage: " + COMMAND_NAME + " -a -f filename [-x force]",
				"       " + COMMAND_NAME + " -m -f filename",
				"       " + COMMAND_NAME + " -r queryname ...",
				"       " + COMMAND_NAME + " -r -f filename",
				"       " + COMMAND_NAME + " -e queryname",
				"       " + COMMAND_NAME + " [-l n|t] [queryname ...]",
				"       "+ COMMAND_NAME + " -l f [- b encoding] [-x query [queryname ...] ]",
				"       "+ COMMAND_NAME + " -l cat",
				"       "+ COMMAND_NAME + " -l crit",
				"       "+ COMMAND_NAME + " -l mode criterianame",
				"       "+ COMMAND_NAME + " -l val criterianame"
		};
	
	public MxQueryCLIParser( String [] argumentList )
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
		
		// Letters b, f and x carry values and go to parseOptionArgument; any other letter only
		// trips the assert when assertions are enabled.
		switch( myLastOption )
		{
			case ADD_OPTION:
			case REMOVE_OPTION:
			case MODIFY_OPTION:
			case EXECUTE_OPTION:
			case LIST_OPTION:
				parseOperationOption();
				break;
		 
			case BOTH_OPTION:
			case FILE_OPTION:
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
		final String METHOD_NAME = "processDefaultCommand()";
		DEBUG.enter( METHOD_NAME );
		
		// With no operation option at all, the command lists queries with the same executor that
		// "-l n" builds.
		myCLIExecutor = new MxQueryListCLIExecutor();
		
		DEBUG.exit( METHOD_NAME );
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
				
			case MODIFY_OPTION:
				createModifyExecutor();
				break;
				
			case REMOVE_OPTION:
				createRemoveExecutor();
				break;
				
			case EXECUTE_OPTION:
				createExecuteExecutor();
				break;
				
			case LIST_OPTION:
				createListExecutor();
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
		final String METHOD_NAME = "parseNonOption()";
		DEBUG.enter( METHOD_NAME );
		
		// The leading '-' in GETOPT_OPTSTRING makes getopt hand back bare words in order, with the
		// word as optarg.
		String argument = myGetOpt.getOptarg();
		
		//	If we have no executor:  the only valid remaining command is -l (list).
		if ( null == myCLIExecutor )
		{
			myCLIExecutor = new MxQueryListCLIExecutor();
			// myLastOption is reset to 'l' so the executor files the word as a list argument; for
			// "mxquery q1" the name q1 becomes a list argument.
			myLastOption = LIST_OPTION;
		}
		
		// When an executor already exists, such as after -r, the word goes to it tagged with the
		// current myLastOption value.
		myCLIExecutor.assignArgumentValue( myLastOption, argument );
	}
	
	private void createAddExecutor()
		throws MxException
	{
		final String METHOD_NAME = "createAddExecutor()";
		
		myCLIExecutor = new MxQueryAddCLIExecutor();
		
		DEBUG.exit( METHOD_NAME );
	}
	
	private void createModifyExecutor()
		throws MxException
	{
		final String METHOD_NAME = "createModifyExecutor()";
		DEBUG.enter( METHOD_NAME );
		
		myCLIExecutor = new MxQueryModifyCLIExecutor();
		
		DEBUG.exit( METHOD_NAME );
	}
	
	private void createRemoveExecutor()
		throws MxException
	{
		final String METHOD_NAME = "createRemoveExecutor()";
		DEBUG.enter( METHOD_NAME );
		
		myCLIExecutor = new MxQueryRemoveCLIExecutor();
		
		DEBUG.exit( METHOD_NAME );
	}
	
	private void createExecuteExecutor()
		throws MxException
	{
		final String METHOD_NAME = "createExecuteExecutor()";
		DEBUG.enter( METHOD_NAME );
		
		myCLIExecutor = new MxQueryExecuteCLIExecutor();
		// 'e' takes a value in GETOPT_OPTSTRING, so the query name given with -e is stored on the
		// new executor at once.
		String argument = myGetOpt.getOptarg();
		myCLIExecutor.assignArgumentValue( myLastOption, argument );
		
		DEBUG.exit( METHOD_NAME );
	}
	
	private void createListExecutor()
		throws MxException
	{
		final String METHOD_NAME = "createListExecutor()";
		DEBUG.enter( METHOD_NAME );
		
		// The -l value must equal one of the LIST_ARG_* strings exactly, case included; for
		// example "-l crit" builds the criteria list executor and "-l F" is rejected.
		String listArgument = myGetOpt.getOptarg();
		
		if ( listArgument.equals( LIST_ARG_NORMAL ) )
		{
			myCLIExecutor = new MxQueryListCLIExecutor();
		}
		else
		if ( listArgument.equals( LIST_ARG_XML ) )
		{
			myCLIExecutor = new MxQueryListXMLCLIExecutor();
		}
		else
		if ( listArgument.equals( LIST_ARG_TABULAR ) )
		{
			myCLIExecutor = new MxQueryListTabularCLIExecutor();
		}
		else
		if ( listArgument.equals( LIST_ARG_CATEGORIES ) ) {
			myCLIExecutor = new MxQueryCategoryListCLIExecutor();
		} else
		if ( listArgument.equals( LIST_ARG_CRITERIA ) ) {
			myCLIExecutor = new MxQueryCriteriaListCLIExecutor();
		} else
		if ( listArgument.equals( LIST_ARG_CRITERIA_MODES ) ) {
			myCLIExecutor = new MxQueryCriteriaModeListCLIExecutor();
		} else
		if ( listArgument.equals( LIST_ARG_CRITERIA_VALUES ) ) {
			myCLIExecutor = new MxQueryCriteriaValueListCLIExecutor();
		} else 
		{
			// Any other value is logged and thrown as an MxInvalidArgumentException naming it, and
			// myCLIExecutor is left unchanged.
			DEBUG.log( "Unrecognized -" + LIST_OPTION + " option argument: \"" + listArgument
				+ "\"" );
			MxInvalidArgumentException e = new MxInvalidArgumentException( listArgument );
			
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw e;
		}
		
		DEBUG.exit( METHOD_NAME );
	}
	
	private final static char ADD_OPTION			= 'a';
	private final static char EXECUTE_OPTION		= 'e';
	private final static char FILE_OPTION			= 'f';
	private final static char BOTH_OPTION			= 'b';
	private final static char MODIFY_OPTION			= 'm';
	private final static char REMOVE_OPTION			= 'r';
	private final static char KEY_OPTION			= 'x';
	
	//	List options.
	private final static char LIST_OPTION			= 'l';
	
	/**
	 * Values accepted after -l; "f" is also the FILE_OPTION letter, but here it is matched only as
	 * the -l value.
	 */
	private final static String LIST_ARG_NORMAL		= "n";
	private final static String LIST_ARG_XML		= "f";
	private final static String LIST_ARG_TABULAR	= "t";
	private final static String LIST_ARG_CATEGORIES	= "cat";
	private final static String LIST_ARG_CRITERIA	= "crit";
	private final static String LIST_ARG_CRITERIA_MODES	= "mode";
	private final static String LIST_ARG_CRITERIA_VALUES	= "val";
	
	/**
	 * Letters e, f, b, l and x take a value; a, m and r stand alone.
	 */
	private static final String GETOPT_OPTSTRING = "-:amre:f:b:l:x:";
			
	/**
	 * Evaluates to "a | m | r | e | l".
	 */
	private static final String OPERATION_OPTIONS =
		new StringBuffer()
			.append( ADD_OPTION )
			.append( " | " )
			.append( MODIFY_OPTION )
			.append( " | " )
			.append( REMOVE_OPTION )
			.append( " | " )
			.append( EXECUTE_OPTION )
			.append( " | " )
			.append( LIST_OPTION )
			.toString();
}
