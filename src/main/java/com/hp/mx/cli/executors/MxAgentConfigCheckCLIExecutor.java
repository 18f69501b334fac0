/*
 * Tests whether the admin user can authenticate on each host in myHostRecords, or on localhost
 * when there are none. It calls MxAgentConfig.checkAuthentication once per node and prints a
 * user@host line marked success or failed. After every node is tried, it throws
 * MxNonFatalErrorsException(221) if any check failed. Only -u is required, because no password is
 * passed to the check.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxNonFatalErrorsException;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.config.MxAgentConfig;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Iterator;

public class MxAgentConfigCheckCLIExecutor extends MxAgentConfigCLIExecutor
                                                implements MxCLIMsgBundleKeys {

  private static final String TRACER_NAME =
    "MxAgentConfigCheckCLIExecutor";
  private static final MxTracer DEBUG =
    new MxTracer(MxAgentConfigCheckCLIExecutor.class);
  
  public void validate() throws MxException {
    final String METHOD_NAME = "validate(validate)"; 
    DEBUG.enter(METHOD_NAME);
    
    super.validate();

    DEBUG.exit(METHOD_NAME);
  }

  public void execute() throws MxException {
    final String METHOD_NAME =
      "execute()";
    DEBUG.enter(METHOD_NAME);
    
    super.execute();

    MxAgentConfig config = new MxAgentConfig();

    // method checkAuthentication can only check one node at a time. if no
    // list is specified the default is localhost.

    String[] hostList = {"localhost"};
    if ( ( myHostRecords != null ) &&
                                    ( myHostRecords.size() != 0 ) )
    {
      ArrayList tmp = new ArrayList();
      Iterator iter = myHostRecords.iterator();
      while (iter.hasNext())
        tmp.add(((String[])iter.next())[0]);
      hostList = (String[]) tmp.toArray(new String[0]);
    }

    // This check runs after super.execute, which only traces, so a missing -u is reported before
    // any node is contacted.
    if (null == myAdminUser)
    {
      MxMissingOptionException e = 
        new MxMissingOptionException('u');
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;    // admin username is needed
    }
    // Tests authentication on one node at a time.
    boolean allSuccess  = true;
    Iterator iter=myHostRecords.iterator();
    if (iter.hasNext())
    {
      do{
        String[] nodeRec = (String[])iter.next();
        String username = myAdminUser;
        // Field 1 of a record, when present and non-empty, replaces the -u user for that check.
        if (nodeRec.length >1 && nodeRec[1] != null && nodeRec[1].length() != 0)
          username = nodeRec[1];
        else
          username = myAdminUser;
        boolean result = config.checkAuthentication(nodeRec[0],username);
        // The printed prefix always uses myAdminUser, even when a record supplied its own user
        // name.
        if (result)
          myOutPrintWriter.println(myAdminUser+"@"+MxGetHostName.getHostname(nodeRec[0]) + 
              ": " + "success");
        else {
          myOutPrintWriter.println(myAdminUser+"@"+MxGetHostName.getHostname(nodeRec[0]) + 
              ": " + "failed");
          // A failed node only clears the flag; the loop still checks the rest.
          allSuccess = false;
        } 
      } while (iter.hasNext());
    }else{
      // No records from -n or -f: checks only localhost with the -u user.
      boolean result = config.checkAuthentication("localhost",myAdminUser);
      if (result)
        myOutPrintWriter.println(myAdminUser+"@"+MxGetHostName.getHostname("localhost") +
            ": " + "success");
      else {
        myOutPrintWriter.println(myAdminUser+"@"+MxGetHostName.getHostname("localhost") +
            ": " + "failed");
        allSuccess = false;
      }
    }
    
    // Exit is traced before the exception, so it is logged on both outcomes.
    DEBUG.exit(METHOD_NAME);
    if (!allSuccess)
    {
      MxNonFatalErrorsException e = 
          new MxNonFatalErrorsException(221);
        throw e;
    }
  }
}
