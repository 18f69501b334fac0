package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxServerStartCLIExecutor;
import com.hp.mx.cli.executors.MxServerStopCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

public class MxServerCLIParser extends MxCLIParser {

  //
  // Static Fields
  //

  /**
   * Command to be parsed
   */
  public static final String COMMAND_NAME = "mxserver";

  
  /**
   * Tracer Name
   */
  private static final String TRACER_NAME = "MxServerCLIParser";


  /**
   * Tracer
   */
  private static final MxTracer DEBUG = new MxTracer(MxServerCLIParser.class);

  /**
   * This usage text is fixed English and is not localized, unlike the mxstm parser.
   */
  private static final String[] USAGE = {
    "Usage: ",
    "       mxserver -x",
    "       mxserver -s [ -p <value> ]"
  };
    

  //
  // Static Fields
  //
  private static final String GETOPT_OPTSTRING =
    "-" + String.valueOf(':') + String.valueOf('x') +
    String.valueOf('s') +
    String.valueOf('p') + ":";

  private static final String OPERATION_OPTIONS = 
                                            String.valueOf('x') + " | " +
                                            String.valueOf('s');

	//
  // Constructors
  //

  /**
   * Initialize object with arguments
   * @param argumentList Argument list for CLI
   */
  public MxServerCLIParser (String[] argumentList) {
    super(argumentList);
  }


  //
  // Methods
  // 

  /**
   * Returns command being parsed.
   */
  static String getCommand() {
    return COMMAND_NAME;
  }


  /**
   * Returns String of valid options for this command.
   */
  protected String getOptionString() {
    return GETOPT_OPTSTRING;
  }


  /**
   * Returns String array describing command syntax
   */
  public String[] getUsage() { 
    return USAGE;
  } 


  /**
   * Return string with available operation options 
   */
  public String getOperationOptions() {
    return OPERATION_OPTIONS;
  } 


  /**
   * Parse each option and its associated argument 
   */
  protected void parseOption() throws MxException {
    final String METHOD_NAME = "parseOption()";
    DEBUG.enter(METHOD_NAME);
    
    // Only 'x', 's' and 'p' pass getopt, so the default branch should be unreachable.
    switch ( myLastOption ) {
    case 'x':
    case 's':
      parseOperationOption();
      break;
    case 'p':
      parseOptionArgument();
      break;
    default:
      assert(false);
      break;
    }
    
    DEBUG.exit(METHOD_NAME);
  } // END PROCEDURE parseOption


  /**
   * Initializes the parser with the default executor.
   */
  protected void processDefaultCommand() {

    final String METHOD_NAME = "processDefaultCommand";
    DEBUG.enter(METHOD_NAME);
    
    // With no operation option, mxserver starts the server, the same as -s.
    myCLIExecutor = new MxServerStartCLIExecutor();
    
    DEBUG.exit(METHOD_NAME);
  }


  /**
   * Create the executor for the specified operation.
   */
  protected void createOperationExecutor() throws MxException {

    final String METHOD_NAME = "createOperationExecutor";
    DEBUG.enter(METHOD_NAME);
    
    // Only the operation options 'x' and 's' lead here; 'p' is an argument option and never
    // selects an executor.
    switch ( myLastOption ) {
    case 's':
      createStartExecutor();      
      break;
      
    case 'x':
      createStopExecutor();
      break;
      
    default:
      assert ( false );
      break;
    }
    
    DEBUG.exit( METHOD_NAME );
  }


  /**
   * Handle any non-option (values without a leading hyphen) found in the command
   * line.
   */
  protected void parseNonOption() throws MxUnexpectedArgumentException,
                                         MxException {
    final String METHOD_NAME = "parseNonOption";
    DEBUG.enter(METHOD_NAME);

    String argument = myGetOpt.getOptarg();

    // A bare value is accepted only after -s or -x and is handed to the executor already created
    // for that option; this relies on myCLIExecutor being non-null at that point.
    if (myLastOption == 's') {
      
      // Assign the value to the executor
      myCLIExecutor.assignArgumentValue( 's', argument );
    }           
    else if (myLastOption == 'x') { 
      
      // Assign the value to the executor        
      myCLIExecutor.assignArgumentValue( 'x', argument ); 
    }
    else {      
      // Invalid non-option, throw an exception
      DEBUG.log("Invalid non-option found: \"" + argument + "\"");
      // The exit trace is written before throwing so the enter and exit records stay paired on the
      // error path.
      MxUnexpectedArgumentException e = new MxUnexpectedArgumentException(argument);
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;      
    }
    DEBUG.exit(METHOD_NAME);
  }


  /**
   * Create a start executor.
   */
  private void createStartExecutor() {
 
    final String METHOD_NAME = "createStartExecutor()";
    DEBUG.enter(METHOD_NAME);


    myCLIExecutor = new MxServerStartCLIExecutor();


    DEBUG.exit(METHOD_NAME);
  }


  /**
   * Create a stop executor.
   */
  private void createStopExecutor() {
    
    final String METHOD_NAME = "createStopExecutor()";
    DEBUG.enter(METHOD_NAME);


    myCLIExecutor = new MxServerStopCLIExecutor();


    DEBUG.exit(METHOD_NAME);
  }
} // END CLASS MxServerCLIParser
