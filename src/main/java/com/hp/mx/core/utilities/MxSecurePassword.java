/*
 * Command-line tool that looks up the remote interface bound as "MX_DTFServer" over RMI. By flag
 * it prints an encoded password (-e), prints a stored one (-d), or removes one (-r, passing null
 * for "all").
 */
package com.hp.mx.core.utilities;

import com.hp.mx.dtf.MxDTFIfc;
import com.hp.mx.utilities.rmi.MxRMIUtil;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;

public class MxSecurePassword {
  public static void main (String args[]) {
    String outString = null;
    // Bind the remote server
    MxDTFIfc myPasswdServer = null; 
    try {
      myPasswdServer = (MxDTFIfc)MxRMIUtil.getIfc("MX_DTFServer",null,20);
    }
    catch (NotBoundException nb) {
      return;
    }
    catch (RemoteException re) {
      return;
    }
    
    // The server lookup runs before the argument check. Too few arguments, a failed lookup or a
    // RemoteException all exit silently.
    if (args.length < 2) {
      return;
    }

    try {
      if (args[0].equals("-e")) {
        outString = myPasswdServer.encodePW(args[1]);
      }
      else if (args[0].equals("-d")) {
        outString = myPasswdServer.getPW(args[1]);
      }
      else if (args[0].equals("-r")) {
        if (args[1].equals("all")) {
          myPasswdServer.removePW(null);
        }
	  	  else {
          myPasswdServer.removePW(args[1]);
	      }  
      }
    } 
    catch(RemoteException re) {
      return;
    }
    
    // Only -e and -d set outString. Any other flag, or a null result, prints nothing, and no
    // newline follows the output.
    if (outString != null) {
      System.out.print(outString);
    }
  }
}
