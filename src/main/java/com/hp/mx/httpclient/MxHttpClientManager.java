/*
 * Hands out Apache Commons HttpClient instances and GET/POST methods configured from
 * GlobalSettings, and runs methods after a one-time SSL and logging setup. Clients take their
 * timeout in milliseconds and either share one static multi-threaded connection pool or get their
 * own manager, depending on a debug subsystem switch. executeMethod calls setup() first when the
 * static initialized flag is still false, then runs the method on a fresh default-timeout client.
 */
package com.hp.mx.httpclient;

import com.hp.mx.database.GlobalSettings;
import com.hp.mx.security.provider.TrustAllProvider;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;
import com.sun.net.ssl.internal.ssl.Provider;

import java.io.IOException;
import java.security.Security;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.log4j.PropertyConfigurator;

public class MxHttpClientManager {
    /**
     * Single pool shared by every client built while the multi-threaded switch is on; its per-host
     * cap is set once in the static block.
     */
    private static MultiThreadedHttpConnectionManager connectionMgr = null;
    private static DebugSubsystem use_multi = null;
	private static DebugSubsystem DEBUG = null;
	private static boolean initialized = false;

    static {
    	// Falls back to 5 connections per host when the property is absent.
    	int max_conn = GlobalSettings.getPropertyAsInt("http_client_max_conn_per_host", 5);
        connectionMgr = new MultiThreadedHttpConnectionManager();
        connectionMgr.setMaxConnectionsPerHost(max_conn);
        DEBUG = new DebugSubsystem( MxHttpClientManager.class, "SSL(Client)" );
        use_multi = DebugOutput.getDebugSubsystem("http_conn_mgr_multi", "Enable to use multi threaded connection mgr in http client");
    }
    
    /*
     * Method to get a HttpClient instance with default request timeout
     */
    public static HttpClient getHttpClient() {
    	// The property is in seconds, defaulting to 15, so the client gets 15000 ms.
    	int timeoutSetting = GlobalSettings.getPropertyAsInt("http_request_timeout", 15);
    	return getHttpClient(timeoutSetting * 1000);
    }

    /*
     * Method to get a HttpClient instance with a specified connection and socket timeout
     */
    public static HttpClient getHttpClient(int timeout) {
		final String METHOD_NAME = "getHttpClient(int)";
		DEBUG.enter( METHOD_NAME );
        
        HttpClient client = null;
        // When the subsystem check passes, the client draws from the shared pool; otherwise the
        // no-arg constructor is used and the pool is not touched.
        if (use_multi.check(1)) {
        	client = new HttpClient(connectionMgr);
        } else {
        	client = new HttpClient();
        }
        // The same millisecond value bounds both connecting and waiting on the socket.
        client.setConnectionTimeout(timeout);
        client.setTimeout(timeout);
        
		DEBUG.exit( METHOD_NAME );
        return client;
    }
    
    /*
     * Method to create a HttpMethodBase instance
     */
    public static HttpMethodBase getMethod(String method, String url) {
		final String METHOD_NAME = "getMethod(String,String)";
		DEBUG.enter( METHOD_NAME );

    	Object o = null;
    	// Matching is exact and case-sensitive: "get" or "PUT" leaves o null, so null is returned,
    	// and a null method name throws NullPointerException.
    	if (method.equals("GET")) {
            o = new GetMethod(url);
        } else if (method.equals("POST")) {
        	o = new PostMethod(url);
        }

    	// Redirects are not followed automatically, so a 3xx response reaches the caller.
    	if (o != null) {
    		((HttpMethodBase) o).setFollowRedirects(false);
    		((HttpMethodBase) o).setStrictMode(false);	
    	}

		DEBUG.exit( METHOD_NAME );
    	return (HttpMethodBase) o;
    }
    
    /*
     * Method to invoke a HttpMethodBase instance with default http client
     */
    public static void executeMethod(HttpMethodBase meth)
    					throws HttpException, IOException {
		final String METHOD_NAME = "executeMethod(HttpMethodBase)";
		DEBUG.enter( METHOD_NAME );

		// setup the ssl client once
        if (!initialized) {
            setup();
        }

    	// A new client is built on each call, using the default timeout from getHttpClient().
    	getHttpClient().executeMethod(meth);

		DEBUG.exit( METHOD_NAME );
    }
    
    /**
     * Package-level access to the shared pool.
     */
    static HttpConnectionManager getDefaultConnectionManager() {
    	return connectionMgr;
    }

    /**
     * Thread safe ssl client setup routine
     */
    public static synchronized void setup() {
    	final String METHOD_NAME = "setup()";
    	DEBUG.enter( METHOD_NAME );

    	// Re-checked under the lock because executeMethod reads the flag unsynchronized; two
    	// threads that both saw false still run the body only once.
    	if (initialized) return;

        //
        // Set up the prop file for log4j
        //
        String logProp = MxPathProperty.getExpandedFilePath( "CONFIG", "log4j.props" ).getAbsolutePath();
        PropertyConfigurator.configure(logProp); 

        // addProvider appends the JSSE provider after those already registered.
        Security.addProvider ( new Provider () );
        
        //
        // This property is a '|'-separated list of the packages that contain
        //   the protocol handlers to be used for URLs.
        //
        System.setProperty
         ( 
           "java.protocol.handler.pkgs",
           "com.sun.net.ssl.internal.www.protocol|org.apache.naming.resources"
         );      
        
        // An empty default leaves javax.net.debug untouched unless ssldebug holds a non-empty
        // value.
        String sslDebug = GlobalSettings.getProperty("ssldebug", "");
        if (sslDebug != null && sslDebug.length() > 0) {
        	System.setProperty("javax.net.debug", sslDebug);
        }
        
        //
        // Add in our TrustAll security provider.
        //
        java.security.Security.addProvider(TrustAllProvider.getDefaultProvider());
        // Set last, so an exception in any earlier step leaves the flag false and the next call
        // repeats the whole setup.
        initialized = true;
    	DEBUG.exit( METHOD_NAME );
       
    }
}
