package com.hp.mx.cli.executors;

import com.hp.mx.config.MxAgentConfig;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;

/**
 * Unregisters from each host record. A -F option hides the per-host error detail but does not
 * change what is attempted.
 */
public class MxAgentConfigRemoveCLIExecutor extends MxAgentConfigCLIExecutor {

  /**
   * Tracer facility name.
   */
  private static final String TRACER_NAME =
    "MxAgentConfigRemoveCLIExecutor";

  /**
   * Debug Tracer.
   */
  private static final MxTracer DEBUG =
    new MxTracer(MxAgentConfigRemoveCLIExecutor.class);

  protected boolean myForceRemove=false;
  /**
   * Get the value of ForceRemove Value
   * @return value of ForceRemove.
   */
  public boolean getForce() {
    return myForceRemove;
  }

  /**
   * Set the value of ForceRemove.
   *
   * @param force  Value to assign to ForceRemove.
   */
  public void setForce(boolean force) {
    myForceRemove = force;
  }

  /**
   * Assign a value returned by the lexical analyzer to its associated
   * argument.  This method is called after initialize and before
   * execute.
   *
   * @param option
   *            Integer value read as an option.
   * @param value
   *            String value of the associated option terminated by a
   *            space or an equal sign.
   *
   * @exception MxException
   *                Error during assignment.
   */
  public void assignArgumentValue(int option, String value)
    throws MxException {

    final String METHOD_NAME =
      "assignArgumentValue()";
    DEBUG.enter(METHOD_NAME);
    DEBUG.log("option = " + String.valueOf(option) );
    DEBUG.log("value  = " + value);

    switch (option) {

      case 'F' :
        setForce(true);
        break;
      default :
        super.assignArgumentValue(option, value);
        break;
    }
    DEBUG.exit(METHOD_NAME);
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

    MxAgentConfig config = new MxAgentConfig();
    String hostname ="";
    // get a list of hosts to remove and repeatly call remove for each
    // entry.  if force is not set also display the error message; other
    // failures do not stop unregistering of the remaining nodes.
    Iterator hostList = myHostRecords.iterator();
  
    // With no host records nothing is removed and nothing is printed.
    while (hostList.hasNext() )
    {
      hostname = ((String[])hostList.next())[0];
      try {
        config.remove(hostname);
        myOutPrintWriter.println("Successfully unregistered from " +
            MxGetHostName.getHostname(hostname) );
      } catch (MxException e) {
        // An MxException stops the whole run, so later hosts are not tried. Other exceptions are
        // reported and the loop goes on.
        throw e;  // throw to calling method.
      } catch (Exception e) {
        myErrPrintWriter.println("Failed to unregister from : " +
            MxGetHostName.getHostname(hostname) );
        if (! myForceRemove) // show error if force remove is not set.
          myErrPrintWriter.println("ERROR:   " + e.getLocalizedMessage());
      }
    }
    
    DEBUG.exit(METHOD_NAME);   
  }
}
