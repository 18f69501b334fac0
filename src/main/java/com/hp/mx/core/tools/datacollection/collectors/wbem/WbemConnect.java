package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorException;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;

import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMNameSpace;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.client.CIMClient;

/**
 *  Used by information source collectors
 *  to connect to remote systems using WBEM protocol.
 */
public class WbemConnect implements WbemConstants {
    
    /**
     * local vars set from GUI
     */
    private int m_localPort;
    private boolean m_isSSLPort;
    private String m_localManagedSystem;
    
    /**
     * external objects and variables used
     */
    private CIMClient m_cimclient;

    private String m_nameSpace;
    private String m_user;
    private String m_passwd;
    private CIMNameSpace m_clientNameSpace;

    public static DebugSubsystem dbg   = DcGlobals.detDbug;
    /**
     * Default Const
     */
    public WbemConnect() {

    	
		m_cimclient     = null; // external objects and variables used
		m_clientNameSpace = null;
		// The defaults are 5989 with SSL, so connectSystem() tries https unless setPort was called
		// first.
		m_localPort = 5989;
		m_isSSLPort = true;
		m_localManagedSystem = null;
		m_nameSpace = null;
		m_user = null;
		m_passwd = null;
    }
    
    /**
     * Gets the port number.
     * @return int This is the port number.
     */
    public int getPort() {
        return m_localPort;
    }


    /**
     * Retrieves the copy of whether or not the current port is an SSL port.
     * @return boolean True if it is SSL port, or else false.
     */
    public boolean isSSLPort() {
        return m_isSSLPort;
    }
    
    /**
     * Sets the port number.
     * @param port This is port number.
     * @param isSSLPort True if the port is an SSL port.
     */
    public void setPort(int port, boolean isSSLPort) {
    	// This only records the values; a new port takes effect on the next connectSystem().
    	m_isSSLPort = isSSLPort;
        m_localPort = port;
        dbg.finest("WbemConnect.setPort()--  Local Port {0} Set", new Object[]{ new Integer(port) });
    }

    /**
	 * gets user name.
	 * @return String Returns the user name.
	 */
	public String getUser() {
		return m_user;
	}

    /**
     * sets the user name
     * @param nuser This is user name to be used to connect to a remote machine.
     */
	public void setUser(String nuser) {
		m_user = nuser;
	}

	/**
	 * Sets the password
	 * @param pwd This is password to be used to connect to a remote machine.
	 */
	public void setPasswd(String pwd) {
		m_passwd = pwd;
	}
    
	/**
	 * gets Name of machine that is being probed.
	 * @return String This is the name of the system being to be managed. This is a sever/workstation.
	 */
	public String getManagedSystem() {
		return m_localManagedSystem;
	}

    /**
     * sets Name of machine that is being probed.
     * @param managedSystem This is name of machine that is being probed.
     */
    public void setManagedSystem(String managedSystem) {
        m_localManagedSystem = managedSystem;
        dbg.finest("WbemConnect.setManagedSystem()-- Managed System set to {0}", new Object[]{ m_localManagedSystem });
    }
    
    /**
     * Returns handle which is used for wbem queries
     */
    public CIMClient getConnectHandle() {
        return m_cimclient;
    }

    /**
     * Get the namespace for the cimconnection
     * @return namespace
     */
    public String getNamespace() {
    	return m_nameSpace;
    }
    
    /**
     * Set the namespace for the cimconnection
     * @param ns namespace
     */
    public void setNamespace( String ns ) {
    	m_nameSpace = ns;
    }    
    
    /**
     * Change the namespace for the cimconnection and reconnect if it differs
     * @param ns namespace
     * @return true if connected successfully, else false
     */
    public boolean changeNamespace( String ns ) {
    	
    	// Returns true without reconnecting when ns equals the current namespace. Once a namespace
    	// is set, ns must not be null, because equals is called on it.
    	boolean ret = true;
    	
    	dbg.finest( "entered WbemConnect.changeNamespace()" );
    	
    	if ( m_nameSpace == null ) {
    		m_nameSpace = ns;
    		// Need to connect
    		ret = connectSystem();
    	} else {
        	if ( !ns.equals( m_nameSpace ) ) {
        		m_nameSpace = ns;
        		// Need to connect
        		m_cimclient    = null; // external objects and variables used
        		m_clientNameSpace = null;
        		
        		ret = connectSystem();
        	}    		
    	}
    	
    	dbg.finest( "exited  WbemConnect.changeNamespace()-- set namespace {0}", new Object[]{ m_nameSpace });

    	return ret;
    }
    
	/**
	 * Determines the port number that should be used for WBem connection.
	 * 
	 * First, the port no of secure WBem is tried, if it is not available,
	 * then the port no of non-secure WBem is tried when it is enabled in the
	 * global settings. If both attempt fails, then
	 * the method throws @CollectorException
	 * 
	 * The port numbers used are the default port numbers for secure and 
	 * non-secure WBEM connection. The user credentials are validated for both 
	 * secure and non-secure connections
	 *   
	 */
	public void determineConnectionPort() throws CollectorException{
		
        dbg.finest( "entered WbemConnect.determineConnectionPort()" );
        
    	final String ROOT_NAMESPACE = "root/cimv2";
    	final String CIM_OPERATINGSYSTEM = "CIM_ComputerSystem";
		final int SSL_PORT = 5989;
		final int NONSSL_PORT = 5988;
		boolean connectToSSL = false;
		boolean connectToNonSSL = false;
		CIMException sslErr = null;
		CIMException nonSSLErr = null;
		String errMsg = null;
		String error = null;
		int sslPort = 0;
		int nonSSLPort = 0;
		
		// The timeout is stored as a JVM-wide system property, so it applies to every connection
		// the process opens afterwards, not just this one.
		String connectionTimeOut = GlobalSettings.getProperty(
				"WBEM_Connection_Timeout", "1000");
		//Setting connection time-out for the client
		System.setProperty("java.net.connectiontimeout", connectionTimeOut);

		//Getting secure connection using the default port no for SSL Wbem
		try {
			// A namespace set by the caller is kept for the SSL probe. The non-SSL probe below
			// always resets it to root/cimv2.
			if(m_nameSpace == null){
				m_nameSpace = ROOT_NAMESPACE;
			}
			sslPort = SSL_PORT;
			connectSystem(sslPort, true);

			// The probe fetches the CIM_ComputerSystem class definition. Success shows that the
			// port answers and that the credentials are accepted.
			CIMObjectPath objectPath = new CIMObjectPath(CIM_OPERATINGSYSTEM, m_nameSpace);
			dbg.finest(" WbemConnect.determineConnectionPort()-- CIMObjectPath created successfully"+ m_nameSpace);
			
			//Setting the timeout for the data collection from the WBEM	
			m_cimclient.setTimeout(GlobalSettings.getPropertyAsInt(
					"WBEM_Data_Collection_Timeout", 
					300000 ));
			m_cimclient.getClass(objectPath, true, true, false, null);

			connectToSSL = true;				
			
		} 
		catch (CIMException e) {
			if ("CIM_ERR_ACCESS_DENIED".equals(e.getID())) {

				error = "" + m_localManagedSystem + "";
				new CollectorException(error);
				
			} else if ("CIMCLIENT_ERR_CONNECTION_FAILED".equals(e.getID())) {

				errMsg = (String) e.getParams()[0];
				if (errMsg.indexOf("No route to host") != -1 || errMsg
						.indexOf("Connection timed out") != -1) {
					error = "WBEM collector failed on" + m_localManagedSystem + "machine might be down.";
					new CollectorException(error);
				}
			} else if ("CIMCLIENT_ERR_TIMED_OUT".equals(e.getID())) {

				errMsg = (String) e.getParams()[0];
				error = "WBEM collector failed on" + m_localManagedSystem + "machine might be down.";
				new CollectorException(error);

			} else if ("CIMCLIENT_ERR_SSL_HANDSHAKE_FAILED".equals(e.getID() )) {

				errMsg = (String) e.getParams()[0];
				error = "WBEM collector failed on" + m_localManagedSystem + "machine might be down.";
				new CollectorException(error);
				
			} else if ("CIMCLIENT_ERR_HTTP_ERROR".equals(e.getID())) {
				
				errMsg = (String) e.getParams()[0];
				
				if (errMsg.indexOf( "find trusted certificate" ) != -1) {
					error = "WBEM collector failed on" + m_localManagedSystem 
							+ "couldn't find trusted certificate";
					new CollectorException(error);
				}
			}
			// The half-built client is cleared so that neither the non-SSL attempt nor
			// getConnectHandle sees the failed SSL client.
			m_clientNameSpace = null;
			m_cimclient = null;
			connectToSSL = false;
			nonSSLErr = e;
			
			if(null == error){
				error = "WBEM collector failed on" + m_localManagedSystem;
			}
			
			dbg.error(" WbemConnect.determineConnectionPort()-- Problem in " +
					"SSL WBEM Connection: {0}", new Object[]{ error });
		}

		//Enable non-SSL connection only if the entry is there in the 
		//GlobalSettings
		if( connectToSSL){
			// On success, m_isSSLPort and m_localPort record the working port, so later calls to
			// connectSystem() reuse it.
			m_isSSLPort = true;
			dbg.finest(" WbemConnect.determineConnectionPort()-- connected to " +
					"cimserver {0} via the SSL port.", new Object[]{ m_localManagedSystem });
			m_localPort = sslPort;
			
		} 
		else if (!GlobalSettings.getProperty(
				"WBEMnonSSLEnabled", "false").trim().equalsIgnoreCase(
						"false")) {

			// There are no open connections at this point
			m_cimclient = null;
			m_clientNameSpace = null;
			// The non-SSL attempt runs only when WBEMnonSSLEnabled, after trimming, is anything
			// other than "false" in any case. A missing setting defaults to "false".
			try {

				m_nameSpace = ROOT_NAMESPACE;

				nonSSLPort = NONSSL_PORT;
				connectSystem(nonSSLPort, false);

				CIMObjectPath objectPath = new CIMObjectPath(CIM_OPERATINGSYSTEM, m_nameSpace);

				//Setting the timeout for the data collection from the WBEM
				m_cimclient.setTimeout(GlobalSettings.getPropertyAsInt(
						"WBEM_Data_Collection_Timeout",
						300000 ));	
				

				m_cimclient.getClass(objectPath, true, true, false, null);
				connectToNonSSL = true;

			}
			catch (CIMException e) {

				// In the non-SSL attempt, access denied, timeout, and an unreachable or timed-out
				// host abort at once with a CollectorException. Other errors fall through to the
				// combined failure below.
				if ("CIM_ERR_ACCESS_DENIED".equals(e.getID())) {

					error = "WBEM collector failed on" + m_localManagedSystem + "invalid user credential.";
					CollectorException collectorError = new CollectorException(error);
					throw collectorError;

				} else if ("CIMCLIENT_ERR_TIMED_OUT".equals(e.getID())) {

					errMsg = (String) e.getParams()[0];
					error = "WBEM collector failed on" + m_localManagedSystem + "machine might be down.";
					CollectorException collectorError = new CollectorException(error);
					throw collectorError;

				} else if ("CIMCLIENT_ERR_CONNECTION_FAILED".equals(e.getID())) {

					errMsg = (String) e.getParams()[0];
					if (errMsg.indexOf("No route to host") != -1 || errMsg.indexOf("Connection timed out") != -1) {
						error = "WBEM collector failed on" + m_localManagedSystem + "machine might be down.";
						CollectorException collectorError = new CollectorException(error);
						throw collectorError;
					}
				}

				// Failed to access CIMOM
				m_clientNameSpace = null;
				m_cimclient = null;
				sslErr = e;
				connectToNonSSL = false;
				
				if(null == error){
					error = "WBEM collector failed on" + m_localManagedSystem;
				}
				
				dbg.error(" WbemConnect.determineConnectionPort()-- Problem in " +
						"non SSL WBEM Connection: {0}", new Object[]{ error });
			}

			if (connectToNonSSL) {
				// Connected to NONSSL Port

				m_isSSLPort = false;
				m_localPort = nonSSLPort;

				dbg.fine(" WbemConnect.determineConnectionPort()-- connected " +
						"to cimserver {0} via the non SSL port.", new Object[]{ m_localManagedSystem });	
			}	
		} 

		// This is reached when both probes failed, or when SSL failed and non-SSL is disabled. The
		// message then points at the provider.
		if (!connectToSSL && !connectToNonSSL){

			error = "WBEM collector failed on" + m_localManagedSystem + "WBEM provider might not be installed.";
			dbg.error(" WbemConnect.determineConnectionPort()-- Problem in " +
					"WBEM Connection: {0}", new Object[]{ error });
			
			CollectorException collectorError = new CollectorException(error);
			throw collectorError;
		}

        dbg.finest( "exited  WbemConnect.determineConnectionPort()" );
        
	}//determineConnectionPort
	
	
    /**
     * Call this to init the connection to remote machine.
     * IMPORTANT: go get namespace
     * Via GUI variables and updates m_cimclient.
     * @return boolean This is true if connected successfully, else false.
     */
    public boolean connectSystem() {
		// Uses the stored port and SSL flag. Only CIMException is turned into false; any other
		// exception still propagates.
		try {
			connectSystem(m_localPort, m_isSSLPort);
		} catch (CIMException e) {
			return false;
		}
		return true;
	}    
    /**
     * Call this to init the connection to remote machine.
     * IMPORTANT: go get namespace
     * Via GUI variables and updates m_cimclient.
     */
    private void connectSystem(int port, boolean isSSLPort) throws CIMException {
        
    	dbg.finest( "entered WbemConnect.connectSystem()" );
    	
    	try {
    		String attachName;
    		// m_isSSLPort is updated before the client is built, so after a failed attempt it
    		// reflects the scheme last tried.
    		if(isSSLPort){
    			m_isSSLPort =  true;
    			attachName = "https://"+ m_localManagedSystem +":"+port;
    		} else {
    			m_isSSLPort =  false;
    			attachName = "http://" + m_localManagedSystem +":"+port;
    		}
            m_clientNameSpace = new CIMNameSpace(attachName, m_nameSpace);
            // 2 selects basic authentication
            m_cimclient = new CIMClient(m_clientNameSpace, m_user, m_passwd, 2);
            
            dbg.finest( "exited  WbemConnect.connectSystem()-- CIMClient created successfully on {0}",
                    new Object[] {attachName});
            
         //Setting the timeout for the data collection from the WBEM
            //Timing-out after 2 min
            m_cimclient.setTimeout( 120000 );

        } catch (CIMException e) {

            // Both fields are cleared before the exception is rethrown, so getConnectHandle
            // returns null rather than a half-built client.
            m_clientNameSpace = null;
            m_cimclient = null;

            dbg.warning( "exited  WbemConnect.connectSystem()-- Failed to access CIMOM: " +
					"Error={0}", new Object[]{ e.getMessage() } );
        	
        	throw e;
        }
    	

        
    }

    /**
     * Disconnect the wbem connection 
     */
    public void disconnect( ) {

    	dbg.finest( "entered WbemConnect.disconnect()" );
    	
		try {
	            // m_cimclient is null after a failed connect. The catch-all below absorbs that
	            // case as well as errors from close.
	            m_cimclient.close();        	
			
		} catch (CIMException ex) {
            dbg.warning( "exited  WbemConnect.disconnect()-- error in disconnect: {0}",
					new Object[]{ ex.getMessage() } );
		} catch ( Exception ex ) {
            // Catch anything else
		}
		
	    dbg.finest( "exited  WbemConnect.disconnect()");

    }
        
    /**
     * Intializes the configuration file for wbem connection.
     * This is to say that a separate cimclient conf files are maintained for 
     * windows as well as unix.
     */
    public void initializeConfigFile() {
    	
    	dbg.finest( "entered WbemConnect.initializeConfigFile()" );
    	
    	final String TRUST_STORE_NAME   = "hp.keystore";
    	final String CIM_PROPERTIES_NAME = "cimclient.properties";
    	
    	File collectorconfdir = null;
    	String collectorconfPath = null;

    	// These relative defaults are overwritten whenever the path lookups below succeed.
    	String cimpropertyFN = "."+File.separator+CIM_PROPERTIES_NAME;
    	
		String truststorePath = null;
		String truststoreFN = "."+File.separator+TRUST_STORE_NAME;     
        
        collectorconfdir = MxPathProperty.getExpandedPath("IDENTIFICATION");

        //Needed to support attribute collection in dev mode, windows systems.
        try {

	        		// Any exception from here on makes the catch below set both paths to
	        		// fallbacks, even if one lookup had already succeeded.
	        		collectorconfPath = collectorconfdir.getCanonicalPath();
	        		
	        		cimpropertyFN = collectorconfPath + File.separator+ "cimclient.properties";        		
	        		
	        		File cimpropertyFile = new File(cimpropertyFN);
	        	
	            if (!cimpropertyFile.exists()) {
	
	            		dbg.finest("WbemConnect.disconnect()-- Trying to Load cimclient.properties from non standard location");
	            		cimpropertyFN = "c:\\nimbus\\src\\config\\DeliverAuto\\identification" + File.separator + "cimclient.properties";
	            		
	            } 
	            
	            truststorePath = MxPathProperty.getExpandedPath(
	            		"CERTSTOR").getCanonicalPath();
	            
	            truststoreFN = truststorePath + File.separator+ TRUST_STORE_NAME;
		    
	        		File truststorefile = new File(truststoreFN); 
	        
	            if (!truststorefile.exists()) {
	
	            		dbg.finest( "WbemConnect.disconnect()-- Trying to Load trustsource from " +
								"non standard location");
	            		// The relative name resolves against the process working directory.
	            		truststoreFN = "." + File.separator + TRUST_STORE_NAME;
	            		
	            }
	            
	          } catch (Exception io) {
	
	            // If this fails, we default it here so we don't get
	            // a java.lang.null exception
	
	        		cimpropertyFN = "c:\\nimbus\\src\\config\\DeliverAuto\\identification" + File.separator + CIM_PROPERTIES_NAME;
	        		truststoreFN = "c:\\nimbus\\src\\config\\DeliverAuto\\certstor" + File.separator + TRUST_STORE_NAME;    
	            	
	        		dbg.warning("exited  WbemConnect.connectSystem()-- {0} with " +
						"cimpropertyFN={1}, truststoreFN={2}",
						 new Object[] { io.getMessage(), cimpropertyFN, truststoreFN });
	            
	        }        
  
            // Both are process-wide system properties. Call this before connecting so that the
            // client library and the SSL layer read them.
            System.setProperty("org.snia.wbem.cimom.properties", cimpropertyFN);
            System.setProperty("javax.net.ssl.trustStore", truststoreFN);
        
        dbg.finest( "exited  WbemConnect.initializeConfigFile()");
        
    }
}
