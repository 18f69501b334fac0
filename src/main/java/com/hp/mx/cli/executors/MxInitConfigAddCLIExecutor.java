/*
 * Runs an initial configuration. After the parent execute() runs, myTaskList is handed to
 * myBuilder and traced. A new MxInitConfig is then built from that builder and its configure() is
 * called. The task list has to be set on the builder before MxInitConfig is constructed from it.
 * Exceptions from any step propagate uncaught.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.config.MxInitConfig;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

public class MxInitConfigAddCLIExecutor
extends MxInitConfigCLIExecutor
{

  //-------------------------------------------------------------------------
  // Local declarations.
  //-------------------------------------------------------------------------
  private static final MxTracer
    DEBUG = new MxTracer( MxInitConfigAddCLIExecutor.class );
  

  //-------------------------------------------------------------------------
  // Concrete CLI Executor API implementation
  //-------------------------------------------------------------------------
  /**
   * @see MxCLIExecutor#execute
   */
  public void execute() throws MxException
  {
    final String METHOD_NAME = "execute()";
    DEBUG.enter( METHOD_NAME );

    //------------------------------------------------------------------------
    // Load the initial-configuration task with the configuration parameters.
    //------------------------------------------------------------------------
    super.execute();
    // Sets the task list before the builder is passed to MxInitConfig below.
    myBuilder.setTaskList( myTaskList );
    DEBUG.log( myTaskList.toString() );


    //------------------------------------------------------------------------
    // Run the initial configuration.
    //------------------------------------------------------------------------
    myConfig = new MxInitConfig( myBuilder );
    // Any failure here propagates and skips the trace exit call.
    myConfig.configure();

    DEBUG.exit( METHOD_NAME );
  }
}
