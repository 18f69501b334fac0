/*
 * Registers hosts through MxAgentConfig.add, after the base class has filled myHostRecords,
 * myAdminUser, myPassword and myHostbased from the parsed options. execute first requires both -p
 * and -u, then walks the host records, letting each record override the user name and password. It
 * prints a localized success or failure line per host and keeps going past failures. Once every
 * host has been tried, it throws MxNonFatalErrorsException if any add failed. With no records, it
 * registers localhost alone.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxNonFatalErrorsException;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.config.MxAgentConfig;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;

public class MxAgentConfigAddCLIExecutor extends MxAgentConfigCLIExecutor
    implements MxCLIMsgBundleKeys
 {

  private MxResourceBean myResBean = null;

  private static final String TRACER_NAME =
    "MxAgentConfigAddCLIExecutor";
  private static final MxTracer DEBUG =
    new MxTracer(MxAgentConfigAddCLIExecutor.class);

  public void validate() throws MxException {
    final String METHOD_NAME =
      "validate(validate)";

    DEBUG.enter(METHOD_NAME);
    super.validate();
    DEBUG.exit(METHOD_NAME);
  }
  
  public void execute() throws MxException {
    final String METHOD_NAME =
      "execute()";
    DEBUG.enter(METHOD_NAME);

   
    // Built per call from myLocale; every message printed below is looked up here.
    myResBean = new MxResourceBean( myLocale, "com.hp.mx.cli.MxCLIMsgBundle");
    
    super.execute();

    // These defaults apply unchanged only when no host records exist.
    boolean allsuccess = true;
    String username = myAdminUser;
    String password = myPassword;
    String hostname = "localhost";
    MxAgentConfig config = new MxAgentConfig();

    // password and admin user are required.
    if (null == myPassword)
    {
      MxMissingOptionException e =
        new MxMissingOptionException('p');
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    }
    // The password is checked first, so if both are missing, 'p' is reported.
    if (null == myAdminUser)
    {
      MxMissingOptionException e = 
        new MxMissingOptionException('u');
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    }

    // Records from -n are {name,"",""}, and -f records are split lines, so only field 0 is sure to
    // exist.
    Iterator iter = myHostRecords.iterator();
    if (iter.hasNext())
    {
      do {
        String[] myRecord=(String[])iter.next();
        hostname = myRecord[0];
        // Blank or absent fields fall back to the -u and -p values; e.g. "web1,,secret" gives user
        // myAdminUser and password "secret".
        if (myRecord.length >1 && myRecord[1] != null && myRecord[1].length() != 0)
          username = myRecord[1];
        else
          username = myAdminUser;
        if (myRecord.length >2 && myRecord[2] != null && myRecord[2].length() != 0)
          password = myRecord[2];
        else
          password = myPassword;
        // Any exception is caught per host, so one failure does not stop the remaining hosts.
        try {
          config.add(hostname,username,password,myHostbased);
          myOutPrintWriter.println(myResBean.getString("MXAGENTCONFIG_SUCCESS") + ": "
              +MxGetHostName.getHostname(hostname));
        } catch (Exception e) {
          // Setting the locale makes getLocalizedMessage below use the CLI locale.
          if (e instanceof MxException)
            ((MxException)e).setLocale(myLocale);
          myOutPrintWriter.println(myResBean.getString("MXAGENTCONFIG_FAILED")+ ": "+
              MxGetHostName.getHostname(hostname));
          myOutPrintWriter.println(myResBean.getString("MXAGENTCONFIG_ERROR")+ ": "+
              e.getLocalizedMessage());
          allsuccess = false;
        } 
      } while (iter.hasNext());
    } else {
      
      // No -n or -f records: registers localhost with the -u and -p values.
      try {
        config.add(hostname,username,password,myHostbased);
        myOutPrintWriter.println(myResBean.getString("MXAGENTCONFIG_SUCCESS") + ": "
            +MxGetHostName.getHostname(hostname));
      } catch (Exception e) {
        if (e instanceof MxException)
          ((MxException)e).setLocale(myLocale);
        myOutPrintWriter.println(myResBean.getString("MXAGENTCONFIG_FAILED") + ": " +
            MxGetHostName.getHostname(hostname));
        myOutPrintWriter.println(myResBean.getString("MXAGENTCONFIG_ERROR") + ": "+
            e.getLocalizedMessage());
        allsuccess = false;
      } 
    }
    // Reached only after every host has been tried.
    if (!allsuccess)
    {
        MxNonFatalErrorsException e = 
          new MxNonFatalErrorsException(122);
        throw e;
    }
    DEBUG.exit(METHOD_NAME);
  }

}
