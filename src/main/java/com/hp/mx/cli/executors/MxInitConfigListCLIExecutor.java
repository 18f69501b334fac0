package com.hp.mx.cli.executors;

import com.hp.mx.config.MxInitConfig;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Lists the tasks of the initial configuration with their state.
 */
public class MxInitConfigListCLIExecutor
extends MxInitConfigCLIExecutor
{

  //-------------------------------------------------------------------------
  // Local declarations.
  //-------------------------------------------------------------------------
  private static final MxTracer
    DEBUG = new MxTracer( MxInitConfigListCLIExecutor.class );
  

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
    // The builder and task list exist only after super.execute(). The task list must be attached
    // before MxInitConfig is built from the builder.
    myBuilder.setTaskList( myTaskList );
    DEBUG.log( myTaskList.toString() );


    //------------------------------------------------------------------------
    // List the tasks.
    //------------------------------------------------------------------------
    myConfig = new MxInitConfig( myBuilder );
    // Only lists the tasks and their state. Nothing is configured or removed.
    myConfig.list();

    DEBUG.exit( METHOD_NAME );
  }
}
