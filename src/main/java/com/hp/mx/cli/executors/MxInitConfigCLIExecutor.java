package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.config.MxConfigFileToTaskList;
import com.hp.mx.config.MxConfigTaskList;
import com.hp.mx.config.MxInitConfig;
import com.hp.mx.config.MxLogger;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;

/**
 * Base class for the initial configuration commands (mxinitconfig). It holds the options
 * given on the command line and, in execute(), makes the task list builder and the task
 * list that the subclasses hand to MxInitConfig: the task level given with -a, force (-F),
 * the log file (-O), the task file (-f), and how much of the log is shown (-q, -v).
 */
public abstract class MxInitConfigCLIExecutor
extends MxCLIExecutor
{

  //-------------------------------------------------------------------------
  // Local declarations.
  //-------------------------------------------------------------------------
  private static final MxTracer
    DEBUG = new MxTracer( MxInitConfigCLIExecutor.class );

  /**
   * Builds the task list from the task file; made by execute().
   */
  MxConfigFileToTaskList myBuilder;

  /**
   * The task list with the options applied; made by execute().
   */
  MxConfigTaskList myTaskList;

  /**
   * The initial configuration that the subclass runs.
   */
  MxInitConfig myConfig;

  /** the task level given with -a, or null */
  private Integer myLevel;

  /** true when -F was given */
  private boolean myForce;

  /** true when -q was given */
  private boolean myQuiet;

  /** true when -v was given */
  private boolean myVerbose;

  /** the log file given with -O, or null */
  private String myLogFileName;

  /** the task file given with -f, or null */
  private String myTaskFileName;

  //-------------------------------------------------------------------------
  // Concrete CLI Executor API implementation
  //-------------------------------------------------------------------------
  /**
   * Makes the builder and the task list with the options given.
   * @see MxCLIExecutor#execute
   */
  public void execute() throws MxException
  {
    final String METHOD_NAME = "execute()";
    DEBUG.enter( METHOD_NAME );

    // A fresh builder and task list are made on every call. Subclasses must call super.execute()
    // before using myBuilder or myTaskList.
    myBuilder = new MxConfigFileToTaskList();
    if ( null != myTaskFileName )
    {
      myBuilder.setFile( translateFileName( myTaskFileName ) );
    }

    myTaskList = new MxConfigTaskList();
    // Without -a the task list keeps its own default level.
    if ( null != myLevel )
    {
      myTaskList.setLevel( myLevel.intValue() );
    }
    // Force is always set, so a missing -F sets it to false.
    myTaskList.setForce( myForce );
    if ( null != myLogFileName )
    {
      myTaskList.getLog().setFile( new File( translateFileName( myLogFileName ) ) );
    }
    // Only the titles reach standard output, unless -q turns them off or -v shows everything.
    if ( myQuiet )
    {
      // -q is tested first, so it wins when both -q and -v are given.
      myTaskList.getLog().setStdOutLevel( MxLogger.MxLevel.OFF );
    }
    else if ( myVerbose )
    {
      myTaskList.getLog().setStdOutLevel( MxLogger.MxLevel.ALL );
    }

    DEBUG.exit( METHOD_NAME );
  }

  /**
   * @see MxCLIExecutor#assignArgumentValue
   */
  public void assignArgumentValue( int option, String value ) throws MxException
  {
    final String METHOD_NAME = "assignArgumentValue(int,String)";
    DEBUG.enter( METHOD_NAME );

    switch ( option )
    {
      case 'a':
        // The level is optional: "-a" alone keeps the default level.
        if ( null != value )
        {
          try
          {
            // Any int, including a negative one, is accepted. Text that is not a number, or is out
            // of int range, becomes an invalid argument.
            myLevel = Integer.valueOf( value );
          }
          catch ( NumberFormatException ex )
          {
            // The NumberFormatException is replaced. Only the offending value reaches the caller.
            MxInvalidArgumentException e = new MxInvalidArgumentException( value );
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
          }
        }
        break;
      case 'F':
        // Boolean.valueOf yields true only for "true" in any case. A null value or any other text
        // leaves the flag false.
        myForce = Boolean.valueOf( value ).booleanValue();
        break;
      case 'q':
        myQuiet = Boolean.valueOf( value ).booleanValue();
        break;
      case 'v':
        myVerbose = Boolean.valueOf( value ).booleanValue();
        break;
      case 'O':
        // A repeated -O or -f keeps the last value given.
        myLogFileName = value;
        break;
      case 'f':
        myTaskFileName = value;
        break;
      default:
        // Every option not listed above is rejected, including ones that other mxinitconfig
        // operations may accept.
        MxInvalidOptionException e = new MxInvalidOptionException( (char) option );
        DEBUG.exception( e );
        DEBUG.exit( METHOD_NAME );
        throw e;
    }

    DEBUG.exit( METHOD_NAME );
  }
}
