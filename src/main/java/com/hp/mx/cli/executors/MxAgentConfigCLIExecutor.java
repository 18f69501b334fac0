package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxRemoteException;
import com.hp.mx.cli.scanners.MxGenericCLIScanner;
import com.hp.mx.dtf.MxDTFIfc;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.rmi.MxRMIUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Shared option parsing for the agent-config commands, which fills the credentials, the host-based
 * flag and the list of host records.
 */
public abstract class MxAgentConfigCLIExecutor extends MxCLIExecutor {

  private static final String TRACER_NAME =
    "MxAgentConfigCLIExecutor";
  private static final MxTracer DEBUG =
    new MxTracer(MxAgentConfigCLIExecutor.class);

  public final String NodeList_File_Header = "MXAGENTCONFIG_NODELIST_FILE";
  
  public final String NodeList_File_Field_Seperator  = ",";

  protected String myPassword;

  protected boolean myHostbased = false;

  protected String myAdminUser;

  /**
   * Each entry is a String[] whose element 0 is the host name and whose optional elements 1 and 2
   * are the user and password. Subclasses always read element 0.
   */
  protected ArrayList myHostRecords = new ArrayList();

  protected MxGenericCLIScanner myRecordScanner = new MxGenericCLIScanner();
  
  public MxAgentConfigCLIExecutor() {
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
    
    
    
    DEBUG.exit(METHOD_NAME);
  }


  /**
   * Assign a value returned by the lexical analyzer to its associated
   * argument.  This method is called after initialize and before
   * execute.
   * 
   * @param option Integer value read as an option.
   * @param value String value of the associated optionterminated by
   *   a space or an equal sign.
   * @exception MxException
   */
  public void assignArgumentValue(int option, String value)
    throws MxException {
    
    final String METHOD_NAME =
      "assignArgumentValue(int,String)";
    DEBUG.enter(METHOD_NAME);

    DEBUG.log("Value  = " + value);
    DEBUG.log("Option = " + option);
    switch (option) {
      case 'f' :
        setFileReader(value);
        // The first line decides the format. A header line means comma-separated node records, and
        // any other first line means an old-style password file.
        Collection fileLines = myFileReader.readObjects(myRecordScanner);
        // handle agent file to add records into myHostRecords
        Iterator iter = fileLines.iterator();
        if ( iter.hasNext())
        {
          String tmpPassword = (String)iter.next();
          if ( tmpPassword.trim().equalsIgnoreCase(NodeList_File_Header) ) // new password file format
          {
            while (iter.hasNext())
            {
              String line=(String) iter.next();
              // Fields are trimmed, so "host1 , admin , pw" becomes {"host1","admin","pw"}. A line
              // with no comma gives a single-element record.
              String[] myRecord = line.split(NodeList_File_Field_Seperator);
              for (int i=0;i<myRecord.length;i++ )
              {
                myRecord[i]=myRecord[i].trim();
              }
              myHostRecords.add(myRecord);
            }
          }
          else  // old password file format
          {
            while (iter.hasNext())
            {
              // In the old format only the last line is kept as the password, and a one-line file
              // uses that line.
              tmpPassword = (String)iter.next(); // final one is used
            }
            myPassword = tmpPassword;
          }
        }
        break;
      case 'n' :
        // Resolve the supplied node name; a name that cannot be resolved
        // is rejected as an invalid argument.
        String myNodeName=null;
        try {
          myNodeName = null;
          // Resolution only validates the name. The record stores the value as typed, not the
          // canonical name.
          InetAddress addr = InetAddress.getByName(value);
          myNodeName=addr.getCanonicalHostName();
        } catch (UnknownHostException e) {
          // reported below as an invalid argument
        }
        if (myNodeName == null)
        {
          MxInvalidArgumentException e = 
            new MxInvalidArgumentException(value);
          DEBUG.exception(e);
          DEBUG.exit(METHOD_NAME);
          throw e;    // invalid node exception
        
        } else {
          // Empty user and password fields make the executors fall back to the global -u and -p
          // values.
          String[] myRecord={value,"",""};
          myHostRecords.add(myRecord);
        }
        
        break;
      case 'o' : // type option; only host is supported.
        // Any value other than "host", in any letter case, is accepted and leaves host-based mode
        // off.
        if (value.toLowerCase().equals("host"))
        {
          myHostbased=true;
        }
        break;
      case 'p' :
        myPassword = value;
        break;
      case 's' : // DTF password server interface using rmi
        MxDTFIfc myPasswdServer = null;
        try {
          myPasswdServer = (MxDTFIfc)
              MxRMIUtil.getIfc("MX_DTFServer", null, 20);
          myPassword = myPasswdServer.getPW(value);
        } catch (Exception e) {
          DEBUG.log("mxagent rmi server not available");
          DEBUG.exception(e);
          MxRemoteException me = new MxRemoteException();
          throw me;
        }
        break;
      case 'u' :
        myAdminUser = value;
        break;
      default:
        MxInvalidOptionException e = 
          new MxInvalidOptionException((char) option);
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw e;        
    }
    DEBUG.exit(METHOD_NAME);
  }
}
