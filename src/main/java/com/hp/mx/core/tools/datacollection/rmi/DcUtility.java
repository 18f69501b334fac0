/*
 * Launches and tracks two detached data-collection child processes, the mxinventory program run
 * with "-WBEM" or "-DMI" and a start timestamp, and fetches a session manager interface from them
 * over RMI. startDcJVMs records a fresh millisecond timestamp per resource name, launches the
 * process and keeps it in static state. getSessionMgrIfcRMI then looks up "DetachedRO" + name +
 * that timestamp, so it only finds the process started with the current timestamp. When a lookup
 * fails, tryToRedo restarts the process until that name has two failed restarts. All state is held
 * in static fields shared by every caller.
 */
package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.detached.DetachedDataCollectionProcessIfc;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxSyslog_t;
import com.hp.mx.utilities.rmi.MxRMIUtil;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.security.Signature;
import java.security.SignatureException;

public class DcUtility 
{

	/**
	 * cache a private reference to the authentication flag
	 */
	private static boolean ourAuthenticationEnabledFlag;

	private static MxServerProperty ourMxProps = new MxServerProperty();
	
	public static DebugSubsystem dbg = DcGlobals.roDebug;

	public static final String DAEMON_NAME = "mxdomainmgr";

	private static boolean DMIrestart = true;
	private static boolean WBEMrestart = true;

	/**
	 * Failed-restart counts per resource; incremented only when startDcJVMs returns false and
	 * never reset here, so after two failures tryToRedo stops trying.
	 */
	public static int WBEMrestartcnt = 0;
	public static int DMIrestartcnt = 0;
	
	/**
	 * Handles of the running children: replaced on each successful start, destroyed by shutdown,
	 * and dropped without stopping the process by clear.
	 */
	private static Process WBEMprocess = null;;
	private static Process DMIprocess = null;;
	
	/**
	 * Start times in milliseconds, passed to the child on its command line and appended to the RMI
	 * name; a lookup succeeds only when these match what the running child bound.
	 */
	private static long timeStampDMI = 0;;
	private static long timeStampWBEM = 0;;
	
	private static final long MILLISECONDS_PER_SECOND = 1000;
	
		public static int count = 0;
	
	/**
	 * get a session manager interface from secure RMI server.
	 *  The object name looked up depends on the resource object
	 *  (-DMI or -WBEM) and the timestamp its process was started with.
	 *  
	 * 	@param userName String
	 * 	@param RoName String
	 *	@uses MxRMIUtil getIfc
	 *
	 *	@return DcSessionManagerIfc
	 *
	 *
	 */
	public static DcSessionManagerIfc
	getSessionMgrIfcRMI(String userName, String RoName)
 		throws RemoteException, MxFailedAuthenticationException, NotBoundException, UnknownHostException
	{
			   
		String METHOD_NAME = "getSessionMgrIfcRMI(String)";
	    dbg.enter(METHOD_NAME);		
	    
	    String RoNameExt = null;
	    // The suffix is read once here, before any restart; the retry path below rebuilds the name
	    // from the updated timestamp.
	    if (RoName.equals("-WBEM")) {
	    	RoNameExt = Long.toString(timeStampWBEM);
	    }
	    if (RoName.equals("-DMI")) {
	    	RoNameExt = Long.toString(timeStampDMI);
	    }
	  
		DcSessionManagerIfc sessionMgrRemoteIfc = null;
        boolean retry = true;
                
        while (retry == true) {
           	retry = false;

           	try {
           	
		      // Waiting one second before each lookup gives a just-started child time to bind its
		      // name.
		      int waitPeriod = 1000;
	          try {Thread.sleep(waitPeriod); } catch (InterruptedException e) {}
           	
           	
		      String serverName = "DetachedRO";
		      
		      // For example, "-WBEM" with timestamp 1000 gives the name "DetachedRO-WBEM1000".
		      serverName += RoName;
		      serverName += RoNameExt;

			  dbg.log(20,"Asking for secure RMI object " + serverName);
			  DetachedDataCollectionProcessIfc detachedIfc = 
			       (DetachedDataCollectionProcessIfc) MxRMIUtil.getIfc(serverName);
			  
			  if (detachedIfc == null) {
			  	// Restarts the child process, then waits 60 seconds for it to bind before a single
			  	// second lookup under the name for the new timestamp; a second null is not checked
			  	// here.
			  	tryToRedo(RoName);
			  	if (RoName.equals("-WBEM")) {
			  		serverName = "DetachedRO" + RoName + timeStampWBEM;
			  	} else if (RoName.equals("-DMI")) {
			  		serverName = "DetachedRO" + RoName + timeStampDMI;
			  	}
			       dbg.exit(METHOD_NAME);
			       MxOS.syslog(MxSyslog_t.LOG_ERR, DAEMON_NAME + "(error): Received an remote exception doing lookup to RMI registry.");
			       try {Thread.sleep(waitPeriod * 60); } catch (InterruptedException e) {}
			       detachedIfc = 
				       (DetachedDataCollectionProcessIfc) MxRMIUtil.getIfc(serverName);
			  	
			  }
			  dbg.log(20,"Got it!");

		      // When authentication is off, this one-byte zero array is sent as the digest.
		      byte[] digest = new byte[1];
		      // The same timestamp is both signed and sent, so the server can check the signature
		      // over the user name and this time.
		      long timeStamp = System.currentTimeMillis();
	
		      if (true == getAuthenticationFlag()) {
		          // the request (userName, timeStamp) is signed
		          String resourceTypeName = "Domain Manager";
		          // The resource name only appears in the failure message context if signing
		          // fails.
		          digest = signTheThang(resourceTypeName, userName, timeStamp);
		      }
	
		      dbg.log(10,"digest " + digest);
		      sessionMgrRemoteIfc = detachedIfc.getSessionMgrIfcRMI(userName, timeStamp, digest);
	
		      dbg.log(10,"Authenticated with Secure RMI server.  Retrieved Session Manager Inteface. Yahoo!!");    
			  dbg.log(10, userName + "," + timeStamp + "," + digest);    
			  retry = false;
		    } catch (MxFailedAuthenticationException e) {
		         dbg.exception(e);
			     dbg.exit(METHOD_NAME);
			     throw e;
		    } catch (MxUndefinedPropertyException e) {
		         dbg.exception(e);
			     dbg.exit(METHOD_NAME);
			     throw e;
		    } catch (RemoteException e) {
		    	// A restart is attempted before rethrowing, so a later call can find the new
		    	// process under its new name.
		    	tryToRedo(RoName);
		        dbg.exception(e);
			    dbg.exit(METHOD_NAME);
			    MxOS.syslog(MxSyslog_t.LOG_ERR, DAEMON_NAME + "(error): Received an remote exception doing lookup to RMI registry.");
			    throw e;
		    } catch (NotBoundException e) {
		    	tryToRedo(RoName);
		        dbg.exception(e);
			    dbg.exit(METHOD_NAME);
			    MxOS.syslog(MxSyslog_t.LOG_ERR, DAEMON_NAME + "(error): Received an remote exception while doing lookup to RMI registry.");
			    throw e;
		    } catch (ClassCastException e) {
		    	dbg.exception(e);
			    dbg.exit(METHOD_NAME);
			    throw new RemoteException();
		    } catch (Exception e) {
		    	throw new RemoteException();
		    }

	     }

	    dbg.log(10,"sessionMgrRemoteIfc: " + sessionMgrRemoteIfc);		
	    dbg.exit(METHOD_NAME);
	    return sessionMgrRemoteIfc;
	}
	
	public static boolean
	tryToRedo(String RoName) 
	{
	    boolean ret = false;
    	dbg.log(10,"tryTOReDo: " + RoName);    

    	// Once a name has failed to start twice, for example WBEMrestartcnt at 2, no further start
    	// is attempted and false is returned.
    	if (RoName.equals("-DMI") && (DMIrestartcnt > 1)) {
    		return ret;
    	}
     	if (RoName.equals("-WBEM") && (WBEMrestartcnt > 1)) {
     		return ret;
    	}

    	
	    // Names other than "-WBEM" and "-DMI" start nothing and return true.
	    if (RoName.equals("-WBEM")) {  
	    	// startDcJVMs stores the new process in the static field itself; the argument passed
	    	// here does not receive it.
	    	boolean started = startDcJVMs(WBEMprocess, RoName);
	    	if (started == false) {
	    		WBEMrestartcnt++;
		    	dbg.log(10,"tryTOReDo: WBEM started false");    
	    		return ret;
	    	}
	    } else if (RoName.equals("-DMI")) {
	    	boolean started = startDcJVMs(DMIprocess, RoName);
	    	if (started == false) {
	    		DMIrestartcnt++;
		    	dbg.log(10,"tryTOReDo: DMI started false");    
	    		return ret;
	    	}
	    }

	    ret = true;
	    return ret;
	}
	
	public static boolean
	startAllDcJVMs()
	{	    

 	    String osName = System.getProperty("os.name");
		String browser = "cmd.exe";
	    boolean status = true;
	    
	    	// WBEM is started on every OS, DMI only where os.name equals "HP-UX"; there the
	    	// returned status is the DMI result, replacing the WBEM one.
	    	status = startDcJVMs(WBEMprocess, "-WBEM");
	    	
		    if ("Linux".equals(osName)) {
			    dbg.log(10,"Linux");    
		
		    } else if (osName.startsWith("Windows")) {
			    dbg.log(10,"Windows");    
		
		    } else if ("HP-UX".equals(osName)) {
			    dbg.log(10,"HP-UX");    
					
	    	    status = startDcJVMs(DMIprocess, "-DMI");   

		    }


	    return status;

	    
	}
	public static void
	shutdown() 
	{	    

  		// Asks each child to terminate; the fields keep their references.
  		if (DMIprocess != null) DMIprocess.destroy();
		if (WBEMprocess != null) WBEMprocess.destroy();
	    
	}
	
		
	public static boolean
	startDcJVMs(Process process, String roName)
	{
		
		String METHOD_NAME = "startJvm()";
	    dbg.enter(METHOD_NAME);		
	
	    Runtime rt = Runtime.getRuntime();
	    String cmd = null;
	    String collTimeS = null;
	 
		// The timestamp changes before launch, so it is updated even when exec fails, and later
		// lookups use the new value.
		if (roName.equals("-WBEM")) {
			timeStampWBEM = System.currentTimeMillis();
			collTimeS = Long.toString(timeStampWBEM);
		    dbg.log(10,"WBEM time================="+timeStampWBEM);
		} else if (roName.equals("-DMI")) {
			timeStampDMI = System.currentTimeMillis();
			collTimeS = Long.toString(timeStampDMI);
		    dbg.log(10,"DMI time========================="+timeStampDMI);
		}
	
	   	// The program is mxinventory in the expanded LBIN directory.
	   	File x = MxPathProperty.getExpandedPath("LBIN");
	    File path = new File(x, "mxinventory");
        dbg.log(10,"path"+path.getAbsolutePath());
	    // This joined string is used only for the log line.
	    cmd = path.getAbsolutePath() +" " + roName +" "+ collTimeS;
	    
		try {
		    // The path and arguments are passed as separate elements, so a path containing
		    // spaces stays one argument.
		    process = rt.exec(new String[] {path.getAbsolutePath(), roName, String.valueOf(collTimeS)});
		    // remember the started process so shutdown() can stop it, and stop the one it replaces
		    if (roName.equals("-WBEM")) {
		        // The previous child of the same name is destroyed only after the new one has
		        // launched, so a failed launch leaves it running.
		        if (WBEMprocess != null) WBEMprocess.destroy();
		        WBEMprocess = process;
		    } else if (roName.equals("-DMI")) {
		        if (DMIprocess != null) DMIprocess.destroy();
		        DMIprocess = process;
		    }
            dbg.log(10,"startJVM " + cmd);		    
		
		} catch (IOException e) {
			// On failure false is returned and the stored process fields are left unchanged.
			dbg.exception(e);
		    dbg.exit(METHOD_NAME);
			return false;
	    } catch (Exception e) {
    		dbg.exception(e);
	    	dbg.exit(METHOD_NAME);
		    return false;		    	
	    } 

	    dbg.exit(METHOD_NAME);
    
	    return true;

	}
	
	/**
	* Retrieve whether or not authentication is enabled.
	*/
	public static boolean
	getAuthenticationFlag() {
		String METHOD_NAME = "getAuthenticationFlag()";
	    dbg.enter(METHOD_NAME);		

		// Retrieve the flag that determines if this system is enabled
		String authflag = ourMxProps.getProperty("MX_AUTH_ENABLED_CLI");
		
		// If the flag is not set, default to false.
		if (null == authflag) {
		    dbg.log(10, "Property flag does not exist, set it to false");
		    ourAuthenticationEnabledFlag = false;
            
		} else if (authflag.equalsIgnoreCase("on") || authflag.equalsIgnoreCase("true")) {
		    dbg.log(10, "Flag is on set it to true");
			ourAuthenticationEnabledFlag = true;
		} else if (authflag.equalsIgnoreCase("off") || authflag.equalsIgnoreCase("false")) {
		    dbg.log(10, "Flag is off set it to false");
			ourAuthenticationEnabledFlag = false;
		} else {
		    dbg.log(10, "Flag is set to something else");
			ourAuthenticationEnabledFlag = false;
		}
		
	    dbg.exit(METHOD_NAME);		
		return ourAuthenticationEnabledFlag;
	}
	
	public static void
	clear(String roName) {
		// Forgets the handle without destroying it, so neither shutdown nor the next start will
		// stop that process.
		if (roName.equals("-WBEM")) {
		    WBEMprocess = null;
		} else if (roName.equals("-DMI")) {
		    DMIprocess = null;
		}
	}

	/**
	 * Feeds the user name bytes, then the decimal timestamp bytes, both in the platform default
	 * charset with no separator, so user "admin" at time 42 signs the bytes of "admin42"; the
	 * verifier must feed the same bytes in the same order.
	 */
	private static byte[]
	signTheThang(String who, String userName, long timeStamp)
	    throws MxFailedAuthenticationException
	{
		String METHOD_NAME = "signTheThang(String,String,long)";
	    dbg.enter(METHOD_NAME);		

		byte[] digest = null;
		// The signer is expected to be non-null; the assert checks this only when assertions are
		// enabled.
		Signature signer = MxAuthenticate.getSignCMS();
		
		dbg.log(10,"signer: " + signer);
		assert signer != null;
		
		try {
			assert userName != null;
			
			signer.update(userName.getBytes()); 
			String stringValueOfTimeStamp = String.valueOf(timeStamp);
			
			dbg.log(10,"stringValueOfTimeStamp: " + stringValueOfTimeStamp);
			
			signer.update(stringValueOfTimeStamp.getBytes());
			dbg.log(10,"Updated with timestamp and user");    
			
			digest = signer.sign();
			dbg.log(10,"Sign the signature");    
			
		} catch (SignatureException e) {
		    dbg.exception(e);
			// The resource name and the signature error text become the message arguments.
			String[] messageContext = { who, e.getMessage() };
			
			MxFailedAuthenticationException x = new MxFailedAuthenticationException("FAILED_AUTHENTICATION_TO_TARGET_MESSAGE", messageContext);
		    dbg.exit(METHOD_NAME);
			throw x;
		}

	    dbg.exit(METHOD_NAME);		

		return digest;
	}
	
	/**
	 * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, keeping
	 * its message.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
