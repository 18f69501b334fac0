/*
 * Parses the arguments of the mxreport command, whose only operation is add. -a builds a report
 * add executor in the shared myCLIExecutor field, and the options q, v, i and f go to the
 * inherited argument handling. A bare word that follows -a becomes the report name. Running the
 * command with no operation builds the add executor and validates it at once.
 */
package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxReportAddCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

public class MxReportCLIParser extends MxCLIParser
{
	public static final String COMMAND_NAME = "mxreport";
	
	static private final String TRACER_NAME = "MxReportCLIParser";
	static private final MxTracer DEBUG = new MxTracer(MxReportCLIParser.class);

	private static final String [] USAGE =
		new String []{
				"Usage: " + COMMAND_NAME + " -a reportname [-q queryname] [-v viewoption] [-i itemlist]",
				"       " + COMMAND_NAME + " -a -f filename"                                   };
    
	public MxReportCLIParser( String [] argumentList )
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
		
		// Only 'a' starts an operation here; q, v, i and f carry values.
		switch( myLastOption )
		{
			case ADD_OPTION:
				parseOperationOption();
				break;
		 
			case ITEM_LIST_OPTION:
			case QUERY_OPTION:
			case VIEW_OPTION:
			case FILE_OPTION:
				parseOptionArgument();
				break;
			
			default:
				//	We should not get here.
				assert false;
				break;
		}
                  
		DEBUG.exit( METHOD_NAME );
	}

	/**
	 * Running mxreport with no operation option builds the add executor, which then asks for its
	 * options.
	 */
	protected void processDefaultCommand()
		throws MxException
	{
		final String METHOD_NAME = "processDefaultCommand()";
		DEBUG.enter( METHOD_NAME );
		
		myCLIExecutor = new MxReportAddCLIExecutor();
		validate();
		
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
				
			default:
				//	Should never get anything but the above.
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
		
		String argument = myGetOpt.getOptarg();
		
		DEBUG.log("MxReportCLIParse:parseNonOption mylastoption=" + myLastOption + "  myCLIExecutor = " + myCLIExecutor);
		// A bare word is accepted only while the last option seen is -a, as in "mxreport -a
		// reportname"; it is stored under the 'a' letter as the report name.
		if (myLastOption == ADD_OPTION)                    
		{
			// A new add executor is built here and replaces any already held, so only values
			// assigned to it from this point on are kept.
			myCLIExecutor = new MxReportAddCLIExecutor();
                      	myCLIExecutor.assignArgumentValue(ADD_OPTION, argument);
		}
		else
		{
			// Any other bare word fails with an MxUnexpectedArgumentException naming it.
			DEBUG.log( "Invalid non-option found: \"" + argument + "\"" );
			MxUnexpectedArgumentException e = new MxUnexpectedArgumentException( argument );
			
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw e;
		}
	}
	private void createAddExecutor()
		throws MxException
	{
		final String METHOD_NAME = "createAddExecutor()";
		DEBUG.enter( METHOD_NAME );
		
		myCLIExecutor = new MxReportAddCLIExecutor();
		
		DEBUG.exit( METHOD_NAME );
	}

	private final static char ADD_OPTION		= 'a';
	private final static char MODIFY_OPTION		= 'm';
	private final static char FILE_OPTION		= 'f';
	private final static char REMOVE_OPTION		= 'r';
	private final static char LIST_OPTION		= 'l';
	private final static char QUERY_OPTION		= 'q';
	private final static char VIEW_OPTION		= 'v';
	private final static char ITEM_LIST_OPTION	= 'i';

	/**
	 * Letter a stands alone; f, q, v and i each take a value.
	 */
	private static final String GETOPT_OPTSTRING = "-:af:q:v:i:";
			
	/**
	 * Evaluates to "a | m | r | l", since appending a char adds the letter itself.
	 */
	private static final String OPERATION_OPTIONS =
		new StringBuffer()
			.append( ADD_OPTION )
			.append( " | " )
			.append( MODIFY_OPTION )
			.append( " | " )
			.append( REMOVE_OPTION )
			.append( " | " )
			.append( LIST_OPTION )
			.toString();
}
