package com.hp.mx.cli.executors;

import com.hp.mx.config.MxInitConfig;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Removes the initial configuration: unconfigures its tasks in reverse order.
 */
public class MxInitConfigRemoveCLIExecutor
extends MxInitConfigCLIExecutor
{

  //-------------------------------------------------------------------------
  // Local declarations.
  //-------------------------------------------------------------------------
  private static final MxTracer
    DEBUG = new MxTracer( MxInitConfigRemoveCLIExecutor.class );
  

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
    // The options reach the removal only through the task list. It must be attached to the builder
    // before MxInitConfig is built from it.
    myBuilder.setTaskList( myTaskList );
    DEBUG.log( myTaskList.toString() );


    //------------------------------------------------------------------------
    // Run the removal of the initial configuration.
    //------------------------------------------------------------------------
    myConfig = new MxInitConfig( myBuilder );
    // The force and level options set on the task list apply to this removal.
    myConfig.unconfigure();

    DEBUG.exit( METHOD_NAME );
  }
}
