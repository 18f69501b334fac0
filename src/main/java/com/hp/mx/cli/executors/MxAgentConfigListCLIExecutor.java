package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxCLIException;
import com.hp.mx.config.MxAgentConfig;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.PrintWriter;

/**
 * Lists the agent hosts known to the local machine, each with its resolved name.
 */
public class MxAgentConfigListCLIExecutor extends MxAgentConfigCLIExecutor {
  
  private static final String TRACER_NAME =
    "MxAgentConfigListCLIExecutor";
  private static final MxTracer DEBUG =
    new MxTracer(MxAgentConfigListCLIExecutor.class);

  /**
   * This field hides any inherited writer of the same name, so formatAndOutputList prints through
   * this one, and it has to be assigned before execute runs.
   */
  protected PrintWriter myOutPrintWriter;
  


  public MxAgentConfigListCLIExecutor() {
    super();
    myOutPrintWriter = new PrintWriter(System.out, true);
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

    try {
      MxAgentConfig config = new MxAgentConfig();
      // do get data of agents from local machine.
      DEBUG.log("Get agent data.");
      String[] agentHosts = config.listAgents();
      formatAndOutputList(agentHosts);
    } catch (java.lang.SecurityException e) {
      // A SecurityException from listing is turned into a CLI error that says administrative
      // rights are required.
      throw new MxCLIException(
                               "Must be administrative user to run this command.",
                               e.getLocalizedMessage(),221);
    }
    
    DEBUG.exit(METHOD_NAME);
  }

  // format and output the list of servers.
  protected void formatAndOutputList(String[] hosts) throws MxException
  // Each entry is printed together with its resolved host name.
  {
    final String METHOD_NAME =
      "formatAndOutputList(List)";
    
    DEBUG.enter(METHOD_NAME);
			
    // An empty array prints nothing, with no "none found" message.
    int len = hosts.length;
    DEBUG.log("Number of nodes to list = " + len);
    for (int i = 0; i < len;i++ )
      myOutPrintWriter.println(hosts[i] + " : " + MxGetHostName.getHostname(hosts[i] ) );
    
    DEBUG.exit(METHOD_NAME);
  }
}
