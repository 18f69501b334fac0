package com.hp.mx.cli.executors;

import com.hp.mx.exceptions.MxException;
import com.hp.mx.gui.MxAgentConfigGui;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Opens the GUI instead of acting on the parsed options. Options assigned through the shared
 * parser are not passed to it.
 */
public class MxAgentConfigGUICLIExecutor extends MxAgentConfigCLIExecutor
{
 
  private static final MxTracer DEBUG =
    new MxTracer(MxAgentConfigGUICLIExecutor.class);

  
  public MxAgentConfigGUICLIExecutor() {
    super();
  }

  
  /**
   * The method that executes a command.  This method is called after the 
   * ArgumentValues, ArgumentValueList, and ArgumentValuePairs have been
   * assigned.
   * 
   * @exception MxException If there are problems during execution.
   */
  public void execute() throws MxException {
    
    final String METHOD_NAME =
      "execute()";
    DEBUG.enter(METHOD_NAME);
    
    super.execute();

    String[] args = {""};
    // A single empty-string argument is passed. Nothing is read back from the GUI.
    MxAgentConfigGui.main(args);
    
    DEBUG.exit(METHOD_NAME);
  }
}
