package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorIgnoreIPList;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class wraps the DmiWrapper native library for one host at a time. Call setNode(), then
 * dmispRegister(), then the list methods, then dmispUnregister(). Every list call needs a handle
 * that is not DMISP_UNSET, or it throws DmispConnectionException.
 */
public class Dmisp {		
	
	DmiProperties myProps = null;
	private static final int DMISP_UNSET = 0;
	private static Object synchronizer = new Object();
	private CollectorIgnoreIPList myIgnoreIPList;
	boolean propertiesAvailable = false;
	/**
	 * A worker thread writes this field and the registering thread reads it after join().
	 * DMISP_UNSET (0) means there is no connection.
	 */
	private Integer newDmiHandle = new Integer(DMISP_UNSET);
	private int dmispHandle; //this is the uxdmi connection Id
  	private String hostname         = null;
  	private Component[] components;
	private Hashtable dmiTableList;
  	private boolean loggingChecked = false;
  	private boolean debuggingChecked = false;
  	
  	private static String libName = "DmiWrapper";
  	private static String fullLibraryName = System. mapLibraryName(libName);
  	private static boolean librariesLoaded = false;
  	  	
  	private static final String MSG_MISSING_LIBRARY =
    	"Could not load the shared library: " + fullLibraryName +
   		".  The environment variable SHLIB_PATH must be properly set to " +
   		"include it.";
  	private static final String MSG_MISSING_NATIVE_METHOD =
    	"Could not access the method from the shared library: " + fullLibraryName +
   		".  The environment variable SHLIB_PATH must " +
   		"point to a valid shared library.";
  	
  	public static DebugSubsystem dbg = DcGlobals.detDbug;

  	  	  	
  	public Dmisp() {	
  		loggingChecked = false;  		  		
  		resetDmispHandle();
  		myIgnoreIPList = CollectorIgnoreIPList.getInstance(); 
  		dmiTableList = new Hashtable();
  		try{
  			 myProps = new DmiProperties();
  			 propertiesAvailable = true;
  		}catch (IOException e){
  			propertiesAvailable = false;
  		}//catch
  	}//Dmisp() ctor
  	  	

  	
	/**
	 * A Method to set the host name for the DMI call
	 *
	 * @param hostname - the node of interest for this collector.  It is defined
	 *                   in Mx.
	 */
	public void setNode(String hostname) {
		dbg.finest("entered Dmisp.setNode()");
		/**
		 * If the hostname passed in is different from the current hostname,
		 * then this needs to indicate that this dmi call needs to use a new
		 * connection.  This is because the file names changed with each node
		 * during debugging and logging were implemented.
		 */
		if (null != this.hostname && !this.hostname.equals(hostname)) {
			dbg.finer(" Dmisp.setNode() -- The node is being changed from {0} to {1}, resetting Dmisp information", new Object[] {this.hostname, hostname});
			debuggingChecked = false;
			loggingChecked = false;
			resetDmispHandle();
			components = null;
			dmiTableList = null;
		}//if
		
		this.hostname = hostname;
		dbg.finer(" Dmisp.setNode() -- hostname set to {0}", new Object[] {hostname});
		dbg.finest("exited  Dmisp.setNode()");		
	}//setNode()


  	/**
   	 * This method obtains the dmi version
   	 */
	public String getDmispVersion()
    	throws DmispConnectionException, DmispMissingLibraryException,
		DmispInvalidNodeException, DmispMemoryException, DmispException {

		dbg.finest("entered Dmisp.getDmispVersion()");
      	String version = null;

      	//Load the shared library if necessary.  If this has not been called, the JVM
      	//will throw an UnsatisfiedError exception.
      	loadDmispLibraries();

 		try{ 
 			if (dmispHandle == DMISP_UNSET) {
				dbg.warning("exited Dmisp.getDmispVersion() -- Attempted with unset dmispHandle!");
      			throw new DmispConnectionException();
		  	}//if
 			// Every native call holds the one static synchronizer, so calls from all instances run
 			// one at a time into the native library.
 			synchronized (synchronizer){
				version = dmispNativeVersion(dmispHandle);
			}//synchronized
		  	dbg.finer(" Dmisp.getDmispVersion() -- DMI version: {0}", new Object[] {version});

		} catch (UnsatisfiedLinkError err) {
        		dbg.warning("exited Dmisp.getDmispVersion() -- Missing method dmispNativeVersion in native library!");
        		throw new DmispMissingLibraryException("Method: dmispNativeVersion(): " +
          			MSG_MISSING_NATIVE_METHOD);
      	}//catch
 		dbg.finest("exited  Dmisp.getDmispVersion()");
 		return version;
 	}//getDmispVersion()


	/**
	* This unregisters the DMI connection.
	*/
  	public void dmispUnregister()
      throws DmispConnectionException, DmispMissingLibraryException,
           DmispInvalidNodeException, DmispMemoryException, DmispException {

		dbg.finest("entered Dmisp.dmispUnregister()");
		
		// Unregister is idempotent. A second call does nothing while no handle is held.
		if (dmispHandle == DMISP_UNSET) {
  			dbg.warning("exited Dmisp.dmispUnregister() -- The Dmisp Handle is set to 0.  The connection has already been closed.");
  			return;
  		}//if
  		
  		// A host on the ignore list is treated as a hung connection. The handle is dropped without
  		// any native call, so the next operation fails with DmispConnectionException until a
  		// register succeeds.
  		if(myIgnoreIPList.checkIPAddress(hostname)){
  			resetDmispHandle(); //if it needs to be reregistered later
  			dbg.warning("exited Dmisp.dmispUnregister() -- The IP addr for {0} is already in the ignore (bad DMI connection that is hung) list", new Object[] {hostname});
  			return;
  		}//if

  		//Load the shared library.  If this has not been called, the JVM
      	//will throw an UnsatisfiedError exception.
      	loadDmispLibraries();

      	try {
      		dbg.finer(" Dmisp.dmispUnregister() -- Using handle to unregister {0} for hostname {1}", new Object[] {new Long(dmispHandle), hostname});
		  	synchronized (synchronizer){
	      		//Run as a separate thread so that the unregister will time-it out
	      		//if the DMI agent is down and the unregister is incapable of unregistering
	      		Runnable workerRun = new Runnable()
	        		{ public void run()
				    {
       				 try {
       				 	// This mirrors the register worker. The hostname stays on the ignore list
       				 	// only if the native unregister never returns.
       				 	myIgnoreIPList.addIPAddress(hostname);
          				dmispNativeUnregister(dmispHandle);
          				myIgnoreIPList.removeIPAddress(hostname);
          					  				
            		} catch(Exception dce) {
           				myIgnoreIPList.removeIPAddress(hostname);
        			}//catch
      			}};

     			//create a thread to kick things off
    			Thread workerThread = 
    				new Thread(workerRun, "UXDMIUnregisterThread:" + hostname);
        		
	    		workerThread.start();
    
    			try{
    				//wait for the main worker's thread to complete
    	    		workerThread.join(GlobalSettings.getPropertyAsInt("UXDMI_Unregister_Timeout", 40000));			
	    			if(workerThread.isAlive()){
	    				//the unregister timed out -- give up on it
	    				dbg.warning(" Dmisp.dmispUnregister() -- Unable to unregister a dmisp connection for {0}", new Object[] {hostname});
	    				workerThread.interrupt();            		
	    			}//if
	    		}catch(InterruptedException ie){/*do nothing*/}			    	
		  	}//synchronized
		  	myIgnoreIPList.dumpContents();
		  	//turn off logging and debugging -- this is only required after an unregister
      		//However, it doesn't cost much if it's turned off more than once.  This needs to
		  	//happen after unregister which needs it
      		dbg.finer(" Dmisp.dmispUnregister() -- Terminating logging for {0}", new Object[] {hostname});
      		// Native logging and debugging are shut off only after the unregister worker is done
      		// or abandoned, because the unregister call itself still writes to them.
      		terminateLogging();
      		terminateDebugging();
		  	dbg.finest(" Dmisp.dmispUnregister() -- Turned off logging and debugging for {0}", new Object[] {hostname});
  		} //end try
    
    	catch (UnsatisfiedLinkError err) {
    		dbg.warning("exited Dmisp.dmispUnregister() -- Missing method dmispNativeUnregister in native library");
    		throw new DmispMissingLibraryException("Method: dmispNativeUnregister(): " + MSG_MISSING_NATIVE_METHOD);
    		
    	} finally {
  			// This runs on every exit from the try, including the missing-library case. After an
  			// unregister attempt the handle is always DMISP_UNSET, and the next call must register
  			// again.
  			resetDmispHandle();
    	}//finally
		
	    dbg.finest("exited Dmisp.dmispUnregister()");
            
 	}//dmispUnregister()


	/**
 	 *  Check if DMI is installed and if so register. May not actually register
 	 *  if already registered.
 	 */
   	public void dmispRegister()
		throws DmispConnectionException, DmispMissingLibraryException,
      	DmispInvalidNodeException, DmispMemoryException, DmispException {

		dbg.finest("entered Dmisp.dmispRegister() for {0}", new Object[]{hostname});  	
		String debugPath = null;

		if(myIgnoreIPList.checkIPAddress(hostname)){
  			resetDmispHandle();  //if it needs to be reregistered later
			dbg.warning("exited Dmisp.dmispRegister() -- The IP addr for {0} is already in the ignore (bad DMI connection that is hung) list", new Object[] {hostname});
  			return;
  		}//if
  		
      	//Load the shared library.  If this has not been called, the JVM
      	//will throw an UnsatisfiedError exception.
      	loadDmispLibraries();

	    if(!propertiesAvailable){
    		dbg.fine(" Dmisp.dmispRegister() -- Could not load the properties file to check for debug for {0}", new Object[]{hostname}); 
    	}
    	//turn on debugging backend
    	//this only needs to be called once per session
    	if(!debuggingChecked && propertiesAvailable){
    		try{
    			
    			debugPath = myProps.getProperty("DEBUG_NATIVE_DIR");
    			if(debugPath!= null && !debugPath.trim().equals("")){
    				File debugDir = new File (debugPath);
    				// canWrite() is false both for a path that does not exist and for one without
    				// write permission. In either case native debugging stays off.
    				if(debugPath!= null && debugDir.canWrite() == false){
    					dbg.fine(" Dmisp.dmispRegister() -- native debugging for {0} is turned off due to non-existent directory {1}", new Object[]{hostname, debugDir} );	    				
    				}else{
	    				//the file name is based on the hostname
	    				debugPath = debugPath + DmiProperties.getSep() + hostname;
				        dbg.finest(" Dmisp.dmispRegister() -- native debugging for {0} is turned on with debugPath={1}", new Object[]{hostname, debugPath});	    				
	    				initializeDebugging(debugPath);
	    			}    				
    				
    			}else{
    				dbg.fine(" Dmisp.dmispRegister() -- Native Debugging not on for {0}", new Object[] {hostname});
    			}//else
    			//set debuggingChecked so that the debugging isn't turned on each time
				debuggingChecked = true;
      		} catch (UnsatisfiedLinkError err) {
				dbg.warning("exited Dmisp.dmispRegister() -- Missing method initializeDebugging in native library for {0}", new Object[] {hostname});
				throw new DmispMissingLibraryException("Method: initializeDebugging(): " + MSG_MISSING_NATIVE_METHOD);
      		}//catch
    	}else{
    		dbg.finest(" Dmisp.dmispRegister() -- Debugging has already been checked for {0}", new Object[] {hostname});
    	}//else
    	
    	//turn on logging backend - this should only be
    	//called once per session -- this is still within the scope of each unique hostname
    	if(!loggingChecked  && propertiesAvailable) {
    	    try{
	    		String logPath = null;
	  			logPath = myProps.getProperty("LOG_NATIVE_DIR");
				if(logPath != null && !logPath.trim().equals("")){	    				
	    			File logDir = new File (logPath);
    				if(logPath != null && logDir.canWrite() == false){
    					dbg.fine(" Dmisp.dmispRegister() -- native logging for {0} is turned off due to non-existent directory {1}", new Object[]{hostname, logDir} );	    				
    				}else{
    					//the file name is based on the hostname
    					logPath = logPath + DmiProperties.getSep() + hostname;
    					dbg.finest(" Dmisp.dmispRegister() -- native logging for {0} is turned on with debugPath={1}", new Object[]{hostname, logPath});	    				
	    				initializeLogging(logPath);
    				}    				
    			}else{	    				
    				dbg.fine(" Dmisp.dmispRegister() -- Native logging not on for {0}", new Object[] {hostname});
    			}//else
	      		//set the loggingChecked flag so that the logging isn't redone
				//each time around
	  			loggingChecked = true;
      		} catch (UnsatisfiedLinkError err) {
				dbg.warning("exited Dmisp.dmispRegister() -- Missing method initializeLogging in native library for {0}", new Object[] {hostname});
				throw new DmispMissingLibraryException("Method: initializeLogging(): " + MSG_MISSING_NATIVE_METHOD);
      		}//catch
    	}else{
    		dbg.finest(" Dmisp.dmispRegister() -- Logging has already been checked for {0}", new Object[] {hostname});
    	}//else
    	
      	//This is the register operation which obtains the connection
		try{
      		dbg.finest(" Dmisp.dmispRegister() -- Before registering, handle={0} for {1}", new Object[] {new Long(dmispHandle), hostname});
      		// The register worker and the join both run while holding the class-wide synchronizer.
      		// A hung agent therefore blocks every Dmisp instance for up to the register timeout,
      		// which defaults to 40000 ms.
      		synchronized (synchronizer){
				//this is dependent upon the ignore IPList getting its IP address info in a timely manner. If it isn't
        		//then we will timeout on the threads below -- that's OK, but may delay the collection for that
        		//component until the IP gets into the ignore list
        		resetDmispHandle();
				
		  		//Run as a separate thread so that the register will time-it out
	      		//if the DMI agent is down and the register is incapable of registering
	      		Runnable workerRun = new Runnable()
	        		{ public void run()
				    {
       				 try {
       				 	// The hostname sits in the ignore list while the native register call
       				 	// runs. If the call hangs, the entry stays, so later register and
       				 	// unregister calls for this host return at once instead of blocking again.
       				 	myIgnoreIPList.addIPAddress(hostname);
							//This gets the connection id
          					newDmiHandle = new Integer(dmispNativeRegister(hostname));
          					// The hostname is taken off the ignore list only when the native call
          					// returns, normally or with an exception. A call that never returns
          					// leaves the hostname listed.
          					myIgnoreIPList.removeIPAddress(hostname);
          					  				
            		} catch(Exception dce) {
            			// On failure this worker resets newDmiHandle to DMISP_UNSET. The code
            			// after the join then sees a finished thread and copies DMISP_UNSET into
            			// dmispHandle, so the failure check below throws DmispConnectionException.
            			resetDmispHandle();
           				myIgnoreIPList.removeIPAddress(hostname);
        			}//catch
      			}};

     			//create a thread to kick things off
    			Thread workerThread = 
    				new Thread(workerRun, "UXDMIRegisterThread:" + hostname);
        		
	    		workerThread.start();
    
    			try{
    				//wait for the main worker's thread to complete
    	    		workerThread.join(GlobalSettings.getPropertyAsInt("UXDMI_Register_Timeout", 40000));			
	    			if(workerThread.isAlive()){
		            					
	    				workerThread.interrupt();
	    				//keep the handle at 0
	    				dmispHandle = DMISP_UNSET;
	    			}else if(newDmiHandle != null){
	    				//update the dmispHandle if this is still good -- equal
	    				//to the uxdmi connectionId
		    			dmispHandle = newDmiHandle.intValue(); //uxdmi connection Id is assigned here 
	    			}else{
	    				dmispHandle = DMISP_UNSET;
	    			}//else
	    		}catch(InterruptedException ie){
	    			dmispHandle = DMISP_UNSET;
	    		}//catch			    	
      		}//synchronized
      		myIgnoreIPList.dumpContents();
      		dbg.finest(" Dmisp.dmispRegister() -- The Dmisp handle is set to {0} for {1}", new Object[] {new Long(dmispHandle), hostname});

				// Every way of failing above ends with the handle at DMISP_UNSET: timeout,
				// interrupt, native exception or a zero handle. All of them come out here as the
				// one DmispConnectionException.
				if (dmispHandle == DMISP_UNSET) {
	  			dbg.warning("exited Dmisp.dmispRegister() -- unable to obtain a dmisp connection for {0}", new Object[] {hostname});
      			throw new DmispConnectionException();
      		}//if
      			
    	} catch (UnsatisfiedLinkError err) {
      			dbg.warning("exited Dmisp.dmispRegister() -- Missing method dmispNativeRegister in native library  for {0}", new Object[] {hostname});
      			throw new DmispMissingLibraryException("Method: dmispNativeRegister(): " +
        		MSG_MISSING_NATIVE_METHOD);
    	}//catch

	    dbg.finest("exited  Dmisp.dmispRegister() for {0}", new Object[] {hostname});  	
  	}//dmispRegister()


	/**
   	 * This gets a component by name
   	 */
  	public Component listComponentByName(String componentName) 
  		throws DmispConnectionException, DmispMissingLibraryException,
			DmispInvalidNodeException, DmispMemoryException, DmispException {
		
		dbg.finest("entered Dmisp.listComponentByName()");
		Component component = null;
		
	  	//Load the shared library if necessary.  If this has not been called, the JVM
      	//will throw an UnsatisfiedError exception.	
	  	loadDmispLibraries();
	  	
	  	try {
	    	if (dmispHandle == DMISP_UNSET) {
				dbg.warning("exited Dmisp.listComponentByName() -- Attempted with unset dmispHandle!");
	      		throw new DmispConnectionException();
		  	}//if
		  	
		  	synchronized (synchronizer){
		  		component = dmispNativeListComponentByName(dmispHandle, componentName);
		  	}//synchronized
		  	if(component == null){
			  	dbg.fine(" Dmisp.listComponentByName() -- The component {0} was not listed", new Object[] {componentName});
		  	}else{
		  		dbg.finer(" Dmisp.listComponentByName() -- Found component {0}, id={1}", new Object[]{component.getName(), new Integer(component.getId())}); 
		  	}//else
		  	
	  	} catch (UnsatisfiedLinkError err) {
    		dbg.warning("exited Dmisp.dmispRegister() -- Missing method dmispNativeListComponents in native library");
    		throw new DmispMissingLibraryException("Method: dmispNativeListComponentByName(): " + MSG_MISSING_NATIVE_METHOD);
	  	}//catch
	  	
 		dbg.finest("exited  Dmisp.listComponentByName()");
	  	return component;		
  	}//listComponentByName()
  	

	/**
   	 * This listGroupByName gets a group by name for a component
   	 */
  	public Group listGroupByName(Component component, String groupName) 
  		throws DmispConnectionException, DmispMissingLibraryException,
 			DmispInvalidNodeException, DmispMemoryException, DmispException {   
 		
 		dbg.finest("entered Dmisp.listGroupByName()");
 		Group group = null;
 				 		
	  	//Load the shared library if necessary.  If this has not been called, the JVM
      	//will throw an UnsatisfiedError exception.		
	  	loadDmispLibraries();
	  	
	  		  	  	
	  	// Null arguments are rejected before the handle check. A null component or group name
	  	// gives DmispMemoryException, not DmispConnectionException.
	  	if (component == null){
	  		dbg.warning("exited Dmisp.listGroupByName() -- Attempted to list group for null component");
			throw new DmispMemoryException("The search component was null");
	  	}//if
	  	if(groupName == null){
	  		dbg.warning("exited Dmisp.listGroupByName() -- A null groupName was given for component {0} ", new Object[] {component.getName()});
	  		throw new DmispMemoryException("The groupName was null");
	  	}
	  	
	  	
	  	try {
	    	if (dmispHandle == DMISP_UNSET) {
				dbg.warning("exited Dmisp.listGroupByName() -- Attempted with unset dmispHandle");
	      		throw new DmispConnectionException();
		  	}//if
		  	
		  	synchronized (synchronizer){
		  		group = dmispNativeListGroupByName(dmispHandle, component.getId(), groupName);
		  	}//synchronized
		  	if(group == null){
			  	dbg.warning("exited Dmisp.listGroupByName() -- The group {0} was not found for the component {1}", new Object[] {groupName, component.getName()});
			  	return null;
		  	}//if
		  		
	  	} catch (UnsatisfiedLinkError err) {
	  		dbg.warning("exited Dmisp.listGroupByName() -- Missing method dmispNativeListGroupByName in native library");
	  		throw new DmispMissingLibraryException("Method: dmispNativeListGroupByName(): " + MSG_MISSING_NATIVE_METHOD);
	  		
	  	}//catch
	  	
	  	dbg.finest("exited  Dmisp.listGroupByName()");
  		return group;       
   	}//listGroupByName() 	
  	
	/**
   	 * This method lists the attributes for a component group.  It is primarily
   	 * used where we need to get the attributes only for one group.
   	 *
   	 */   
   	public Attribute[] listAttributes(int componentId, int groupId)    	    	   			      	 				 				
  		throws DmispConnectionException, DmispMissingLibraryException,
			DmispInvalidNodeException, DmispMemoryException, DmispException {   
 		
 		dbg.finest("entered Dmisp.listAttributes()");
 		Attribute[] attributes = null;
 		
 		//Load the shared library if necessary.  If this has not been called, the JVM
      	//will throw an UnsatisfiedError exception.
      	loadDmispLibraries();
		
		try {
		    if (dmispHandle == DMISP_UNSET) {
				dbg.warning("exited Dmisp.listAttributes() -- Attempted with unset dmispHandle");
	    	  	throw new DmispConnectionException();
		  	}//if
	    	synchronized (synchronizer){
				attributes = dmispNativeListAttributes(dmispHandle, componentId, groupId);
		  	}//synchronized
		  	if(attributes == null){
			  	dbg.warning("exited Dmisp.listAttributes() -- No attributes found for (compId, groupID): {0}, {1}", new Object[] {new Integer(componentId), new Integer(groupId)});
			  	return null;
		  	}//if
		  	
		  	// The attribute dump is built only when the debug check passes, so the string work is
		  	// skipped at lower log levels.
		  	if(dbg.check(40)){
				StringBuffer sb = new StringBuffer();
				for(int i=0; i<attributes.length; i++){
					sb.append(attributes[i].toString());
					sb.append(", ");
				}
				dbg.finest(" Dmisp.listAttributes() -- The attributes are: {0}", new Object[] {sb});
			
		  	}
		} catch (UnsatisfiedLinkError err) {
    		dbg.warning("exited Dmisp.listAttributes() -- Missing method dmispNativeListAttributes in native library");
    		throw new DmispMissingLibraryException("Method: dmispNativeListAttributes(): " +
          	MSG_MISSING_NATIVE_METHOD);
		}
		
 		dbg.finest("exited  Dmisp.listAttributes()");
	  	return attributes;       
   	}//listAttributes() 	
  
  
 	/**
   	 * This method lists the the components found on this machine.  The information
   	 * is put into component objects that also records the attributes.
   	 */    
   	public Component[] listComponents() 
    	throws DmispConnectionException, DmispMissingLibraryException,
           DmispInvalidNodeException, DmispMemoryException, DmispException {

		dbg.finest("entered Dmisp.listComponents()");
		boolean complete = false;
		Group[] groups = null;
		Attribute[] attributes = null;
    
		//always return the previously set component information to save time and
    	//attempts to reset the component information
    	if(components != null){
    		dbg.finest("exited Dmisp.listComponents() -- returning non-null cached components");
			return components;
    	}//if	
    	
	  	//Load the shared library if necessary.  If this has not been called, the JVM
      	//will throw an UnsatisfiedError exception.
      	loadDmispLibraries();
      	
		try {
	    	if (dmispHandle == DMISP_UNSET) {
				dbg.warning("exited Dmisp.listComponents() -- Attempted with unset dmispHandle");
	      		throw new DmispConnectionException();
		  	}//if

		  	synchronized (synchronizer){
				components = dmispNativeListComponents(dmispHandle);
		  	}//synchronized
		  	// When no components are found, nothing is cached, because components stays null, so
		  	// the next call asks the native code again.
		  	if(components == null){
			  	dbg.warning("exited Dmisp.listComponents() -- No components were found for {0}", new Object[] {hostname});
			  	return null;
		  	}//if

		  	StringBuffer sb = new StringBuffer();

		  	for(int i=0; i<components.length; i++){
				synchronized (synchronizer){
			  		groups = dmispNativeListGroups(dmispHandle, components[i].getId());
		  		}//synchronized
			  	components[i].setGroups(groups);
			  	
			  	sb.append(" component "); 
			  	sb.append(components[i].getName());
			  	sb.append(" -- ");
			  	Group[] compGroup = components[i].getGroups();
			  	if(compGroup != null){
				  	for(int j=0; j<compGroup.length; j++){
				  		synchronized (synchronizer){
							// Attributes are fetched once for each group and stored on the Group
							// objects, so the cached tree holds the whole component, group and
							// attribute set.
							attributes = dmispNativeListAttributes(dmispHandle, components[i].getId(), groups[j].getId());
				  		}//synchronized
					  	
					  	sb.append("\n   group ");
					  	sb.append(groups[j].getName());
					  	sb.append(" -- ");			  	                    
					  	groups[j].setAttributes(attributes);			  	
					  	Attribute[] attrList = groups[j].getAttributes();
					  	if(attrList != null){
						  	sb.append("\n     attributes -- ");			    
						  	for(int k=0; k<attrList.length;k++){
						  		sb.append("\n       ");
						  		sb.append(attrList[k]);					  	
							  }//for k				
					  	}else{
					  		sb.append(" No attributes found!\n");
					  	}//else				  	
					}//for j
				}else{
			  		sb.append(" No groups found!\n");
			  	}//else			  	
		  	}//for i
		  	dbg.finest(" Dmisp.listComponents() -- In Java: The components are:\n{0}", new Object[] {sb});
		  	complete = true;
		  	
		  	
	  	} catch (UnsatisfiedLinkError err) {
			dbg.warning("exited Dmisp.listComponents() -- Missing method dmispNativeListAttributes in native library");
			throw new DmispMissingLibraryException("Method: dmispNativeListAttributes(): " +
		  	MSG_MISSING_NATIVE_METHOD);
	  	} finally {
	  		//do not keep a partially filled component list
	  		if(!complete){
	  			components = null;
	  		}//if
	  	}//finally
	  	
	  	
		dbg.finest("exited  Dmisp.listComponents()");
	  	return components;       
  	}//listComponents()
  
  
  	/**
   	 * Method used to obtain a single value from a DMI attribute.
   	 */ 
   	public AttrValue listSingleAttrValue(String componentName, 
										   								String groupName,
      											             	String attributeName) 
    	throws DmispConnectionException, DmispMissingLibraryException,
           DmispInvalidNodeException, DmispMemoryException,
					 DmispSecurityException, DmispException { 

		dbg.finest("entered Dmisp.listSingleAttrValue()");
		AttrValue value = null;
		    
	  	//Load the shared library if necessary.  If this has not been called, the JVM
	  	//will throw an UnsatisfiedError exception.
	  	loadDmispLibraries();
	  	
	  	
		try {
	    	if (dmispHandle == DMISP_UNSET) {
				dbg.warning("exited Dmisp.listSingleAttrValue() -- Attempted with unset dmispHandle");
	      		throw new DmispConnectionException();
		  	}//if	

		  	synchronized (synchronizer){
				value = dmispNativeListSingleAttrValue(dmispHandle, componentName, groupName, attributeName);
		  	}
		  
		  	if(value == null){
			  	dbg.warning("exited Dmisp.listSingleAttrValue() -- No value found for attribute {0}", new Object[] {attributeName});
			  	return null;
		  	}//if
		  	
		  	dbg.finest(" Dmisp.listSingleAttrValue() -- value of attribute {0} is {1}", new Object[] {attributeName, value.getValue()});

	  	} catch (UnsatisfiedLinkError err) {
			dbg.warning("exited Dmisp.listComponents() -- Missing method dmispNativeListSingleAttrValue in native library");
			throw new DmispMissingLibraryException("Method: dmispNativeListAttrValue(): " +
			MSG_MISSING_NATIVE_METHOD);
	  	}//catch

		dbg.finest("exited  Dmisp.listSingleAttrValue()");
			 	
	  	return value;
	}//listSingleAttrValue()
  	    
   
  	/**
   	 * This method lists a table of values for all keys.  This can't be done until
   	 * attributes are gathered and their valuies gathered.
   	 *
   	 * @param component the component of interest for this table
   	 * @param group - the group of interest for this table -- e.g. processor info,
   	 *                memory
   	 * @param attrList[] - the attributes and their key indicator for this
   	 *                     component and group - this is used to determine
   	 *                     if an attribute is a key attribute
   	 */
  	public DmiTable listDmiTableForGroup(Component component, 
  						    							   Group group, 
    						  							 int[] attrList) 
    	throws DmispConnectionException, DmispMissingLibraryException,
           DmispInvalidNodeException, DmispMemoryException,
	   				 DmispSecurityException, DmispException {    					  
  	  	  	
	  	dbg.finest("entered Dmisp.listDmiTableForGroup()");		
	  	DmiTable table = null;
		    
	  	String key = makeComponentGroupKey(component.getName(), group.getName());
	  	  	
	  	//make the dmiTable if necessary
	  	if(null == dmiTableList){
	  		dmiTableList = new Hashtable();
	  	}//if

	  	//check the cache and return if it is found
	  	//this does not refresh the table's value -- the cache is emptied by cleanup()
	  	if(dmiTableList.containsKey(key)){
	  		table = (DmiTable) dmiTableList.get(key);
	  		dbg.finest(" Dmisp.listDmiTableForGroup() -- Using cached information for tabl {0}", new Object[] {table});
	  	}else{
		  	
		  	dbg.finest(" Dmisp.listDmiTableForGroup() -- Calling Native Code to obtain DMI table for component {0}, group {1}", new Object[] {new Integer(component.getId()), new Integer(group.getId())});
		  	  	
			// A null key list becomes an empty array, so the native code always gets an array.
			// Each entry of attrList matches one group attribute by position: 1 marks a key
			// attribute and 0 marks a non-key attribute.
			if(attrList == null){
				attrList = new int[0];
			}//if
		
		    if (dmispHandle == DMISP_UNSET) {
				dbg.warning("exited Dmisp.listDmiTableForGroup() -- Attempted with unset dmispHandle");
		      	throw new DmispConnectionException();
			}//if
			try{
			  	synchronized (synchronizer){
			  		//gets the DMI table based on the key provided in attrList
					table = dmispNativeListDmiTableForGroup(dmispHandle, component.getId(), group.getId(), attrList);
			  	}//synchronized	
			}catch(Exception ex){
		      dbg.error("exited Dmisp.listDmiTableForGroup() -- Exception: {0}", new Object[] {ex.getMessage()});
			}	
	
	  		//set the values of the table and save for reuse next time
	  		if(null != table){
			  	table.setComponentName(component.getName());
			  	table.setGroupName(group.getName());
			  	dmiTableList.put(key, table);
		  	}//if
	    }//else - we are using a table that is already cached
  
	    dbg.finest("exited  Dmisp.listDmiTableForGroup()");
	  	return table;       
  	}//listDmiTableForGroup()


	/**
	 * A Method to clean up the table list so that we don't keep on adding forever
	 */
	public void cleanup(){
		dbg.finest("entered Dmisp.cleanup()");
		if(dmiTableList != null){
			dbg.finest(" Dmisp.cleanup() -- deleting the data in the dmiTableList");
			Enumeration keys = dmiTableList.keys();
			while(keys.hasMoreElements()){
				String key = (String)keys.nextElement();
				dbg.finest(" Dmisp.cleanup() -- clearing table {0}", new Object[] {key});
				DmiTable table = (DmiTable) dmiTableList.get(key);
				// Each table is cleared as well as removed, so any caller still holding a table
				// from listDmiTableForGroup() will find it empty.
				table.clear();
				table = null;
				dmiTableList.remove(key);	
			}//while	
		}//if
		dmiTableList = null;				    		
		
		dbg.finest("exited  Dmisp.cleanup()");
		return;
	}//cleanup


//Calls to c code
	//the logging file is made up of the hostname. This open it up.
	//It should be done before register is called
	native void initializeLogging(String logPath);

	//This closes the logging file.
	native void terminateLogging();

	//for debugging
	native void initializeDebugging(String debugPath);
	
	//stops debugging augmentation
	native void terminateDebugging();

  	//register the dmi call
  	//returns a handle that is needed for all future calls
  	//UNSET is returned if the call doesn't succeed
  	native int dmispNativeRegister(String hostname)
    	throws DmispConnectionException, DmispMissingLibraryException,
           DmispInvalidNodeException, DmispMemoryException, DmispException;

  	//unregister the dmi call
  	native void dmispNativeUnregister(int handle)
    	throws DmispConnectionException, DmispMissingLibraryException,
           DmispInvalidNodeException, DmispMemoryException, DmispException;

  	//calls the dmi agent to return the version
  	native String dmispNativeVersion(int handle)
    	throws DmispConnectionException, DmispMissingLibraryException,
           DmispInvalidNodeException, DmispMemoryException, DmispException;

  	//returns a list of components in a Component object
  	native Component[] dmispNativeListComponents(int handle)
    	throws DmispConnectionException, DmispMissingLibraryException,
           DmispInvalidNodeException, DmispMemoryException, DmispException;

  	//get a single component by name
  	native Component dmispNativeListComponentByName(int handle, String componentName)
    	throws DmispConnectionException, DmispMissingLibraryException,
           DmispInvalidNodeException, DmispMemoryException;

  	//returns an array of groups for a given component
  	//Note: a group may or may not have attributes
  	native Group[] dmispNativeListGroups(int handle, int componentId)
    	throws DmispConnectionException, DmispMissingLibraryException,
           DmispInvalidNodeException, DmispMemoryException, DmispException;

	//get a single group by name
	native Group dmispNativeListGroupByName(int handle, int componentId, String groupName)
	throws DmispConnectionException, DmispMissingLibraryException,
		DmispInvalidNodeException, DmispMemoryException, DmispException;
		
		
  	//returns an array of attributes for a group with a component. 
  	//Take the groupId and look for the attributes for this component
  	native Attribute[] dmispNativeListAttributes(int handle, int componentId, int groupId)
    	throws DmispConnectionException, DmispMissingLibraryException,
           DmispInvalidNodeException, DmispMemoryException, DmispException;

   	/**
    * Returns an AttrValue object which has a single value
    *
    * You must supply the component name, group name, and attribute name to this method for
    * it to succeed.
    *
    * @param handle -- the dmisp connection handle
   	* @param componentName -- the component name
   	* @param groupName -- the group name
   	* @param attributeName -- the attribute name
   	*
   	* @return an AttrValue object - which contains getValue() to get the attribute's value,
   	*         or null if no value was found
   	*/
  	native AttrValue dmispNativeListSingleAttrValue(int handle, String componentName, String groupName, String attributeName)
    	throws DmispConnectionException, DmispMissingLibraryException,
           DmispInvalidNodeException, DmispMemoryException,
					 DmispSecurityException, DmispException;
  
  	//returns a dmi table from a give component and group.
	//attrList[] - all the group attributes. index the position and 1 indicates key, 0 indicates not key.
  	native DmiTable dmispNativeListDmiTableForGroup(int handle, 
							    																int componentId, 
													    											int groupId,
																    						int[] attrList)
    	throws DmispConnectionException, DmispMissingLibraryException,
           DmispInvalidNodeException, DmispMemoryException,
					 DmispSecurityException, DmispException;
  
  /**
   * This method is used to make sure that all the dmi shared libraries are loaded.
   */
  private void loadDmispLibraries()
      throws DmispMissingLibraryException {   

  	dbg.finest("entered Dmisp.loadDmispLibraries()");  	

  	// librariesLoaded is static and shared by all instances, so the native library is loaded at
  	// most once per class loader. A failed load leaves the flag false, and the load is tried again
  	// on the next call.
  	if (librariesLoaded) {
    	dbg.finest("exited  Dmisp.loadDmispLibraries() -- Library {0} loaded", new Object[] {libName});
    	return;
    }

    //The JVM throws a LinkError if this fails. The JVM throws an Unsatisfied exception
  	//if the native method for the library cannot be found
    try {
      System.loadLibrary(libName);
    } catch (UnsatisfiedLinkError err) {
        dbg.warning("exited  Dmisp.loadDmispLibraries() -- Failed to load library {0}", new Object[] {libName});          
      	// UnsatisfiedLinkError from the loader is turned into the checked
      	// DmispMissingLibraryException, so callers handle a missing library the same way as a
      	// missing native method.
      	throw new DmispMissingLibraryException(MSG_MISSING_LIBRARY);
    }//catch

    librariesLoaded = true;    
    
    dbg.finest("exited  Dmisp.loadDmispLibraries() -- Library {0} loaded", new Object[] {libName});
    
  }//loadDmispLibraries()
  
  
  /**
   * a method to reset the dmispHandle and newDmiHandle
   */
  private void resetDmispHandle(){
  	
    //reset the flag to indicate that this host doesn't have DMI
    newDmiHandle = new Integer(DMISP_UNSET);
    dmispHandle = DMISP_UNSET;
  		
  	dbg.finer(" Dmisp.resetDmispHandle() -- Unset the dmispHandle for {0}", new Object[] {hostname});
  	
  } // resetDmispHandle

  

	/**
 	* This method is used to create the unique key for each component
 	* and group -- this is the way that each dmiTable can be stored
 	*/
	private String makeComponentGroupKey(String componentName, String groupName){
		return new StringBuffer().append(componentName)
							 					 .append(":")
							 					 .append(groupName)
							 					 .toString();
	}//makeComponentGroupKey
  
}//class Dmisp
