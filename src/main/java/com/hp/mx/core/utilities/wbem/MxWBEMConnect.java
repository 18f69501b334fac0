/*
 * Holds the settings for one WBEM connection to a managed system (host, port, protocol, namespace,
 * credentials, proxy, timeout) and turns them into CIM client sessions that probe class names,
 * enumerate instances, switch namespaces and check user authorization. Most operations go through
 * the private createCIMClient, which builds a fresh CIMClient from the current fields and stores
 * it in m_cimclient. Later calls such as changeNamespace and disconnect then act on that stored
 * handle. CIM errors from connection attempts are mapped to MxWBEMException codes, mostly with
 * localized text from the wbem resource bundle. initializeWBEMConfigFile sets JVM-wide properties
 * for the CIM client configuration and the SSL stores, so it has to run before connections are
 * made for those settings to apply. The authorization path walks from the interop namespace to the
 * object manager, then to its device namespaces, and tries a CIM_ComputerSystem query in each.
 */
package com.hp.mx.core.utilities.wbem;

import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxKeystore;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.wbemutil.CIMUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;

import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMNameSpace;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.client.CIMClient;

public class MxWBEMConnect implements MxWBEMConstants_t, java.lang.Cloneable
{
    /**
     * Localized message bundle; most MxWBEMException messages thrown here are built from its
     * WBEM_CONNECTION_FAILED text followed by a text keyed by the CIM error ID.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.hp.mx.core.utilities.wbem.wbem");
 	/**
 	 * Debug channel shared by all instances. The class object is looked up through classForName
 	 * the first time and cached in mxWBEMConnectClass; if the class cannot be found, class
 	 * initialization fails with NoClassDefFoundError.
 	 */
 	public static DebugSubsystem  DEBUG = new DebugSubsystem(MxWBEMConnect.mxWBEMConnectClass == null ? (MxWBEMConnect.mxWBEMConnectClass= classForName("com.hp.mx.core.utilities.wbem.MxWBEMConnect")): MxWBEMConnect.mxWBEMConnectClass,"WBEM/WMI debugs ");
    private int         m_port;
    private String      m_protocol;
    private String      m_localHostOrIP;
    private CIMClient   m_cimclient;
    private String      m_nameSpace;
    private String      m_user;
    private String      m_passwd;
    private String      m_proxyHostOrIP;
    /**
     * When true, createCIMClient passes the namespace through getNameSpaceWithProxy along with the
     * host and proxy; when false, the namespace is sent unchanged.
     */
    private boolean     m_isTrueProxy;
    /**
     * Object path of the last class-name or instance query; cleared together with m_cimclient
     * whenever a connection attempt fails or disconnect closes the client.
     */
    private CIMObjectPath m_cimObjPath;
    private boolean       m_nonSSLEnabledFlag;
    private MxWBEMUtils    m_wbemUtils;
    /**
     * Timeout in seconds; createCIMClient multiplies it by 1000 before handing it to the client,
     * so the default 60 becomes 60000.
     */
    private int         m_wbemTimeout;
    /**
     * Threshold for toolTrace: a message prints only if its level is at or below this value.
     */
    private int DEBUG_VERBOSITY_LEVEL = 5; //the default level where this is set
    /**
     * Switch for toolTrace output to standard out; off by default and turned on through
     * enableToolTracing.
     */
    private boolean DEBUG_TO_STD_OUT = false;

    /**
     * Starts with the SSL protocol on port 5989 and a 60 second timeout. Host, namespace and
     * credentials stay null, so createCIMClient and the private getInstances reject the object
     * until all of them are set.
     */
    public MxWBEMConnect()
    {
        m_port = 5989;
        m_protocol = SSL_PROTOCOL;
        m_localHostOrIP = null;
        m_cimclient = null;
        m_cimObjPath = null;
        m_nameSpace = null;
        m_user = null;
        m_passwd = null;
        m_proxyHostOrIP = null;
        m_nonSSLEnabledFlag = false;
        m_isTrueProxy = false;
        m_wbemUtils = new MxWBEMUtils();
        m_wbemTimeout = 60;

    }

    /**
     * Points the CIM client library and the JVM's SSL layer at files found under the
     * IDENTIFICATION and CERTSTOR paths. These are process-wide system properties, so the call
     * affects every connection in the JVM. It is synchronized, so two callers cannot interleave
     * their property writes.
     */
    public static synchronized void initializeWBEMConfigFile()
    {
        final String METHOD_NAME = "MxWBEMUtils:initializeWBEMConfigFile()";
        DEBUG.enter(METHOD_NAME);
        DEBUG.log(5, "  MxWBEMConnect: initializeWBEMConfigFile(), configure the wbem properties");
        File collectorconfdir = null;
        String collectorconfPath = null;
        // Relative fallback names; both are replaced by absolute paths inside the try once the
        // configured directories resolve.
        String cimpropertyFN = "."+File.separator+"cimclient.properties";
        String truststorePath = null;
        String truststoreFN = "."+File.separator+"hp.keystore";

        // locate the configuration directory holding the cimclient properties
        collectorconfdir =  MxPathProperty.getExpandedPath("IDENTIFICATION");
        try {
        	// check if exists
             collectorconfPath = collectorconfdir.getCanonicalPath();
        	 cimpropertyFN = collectorconfPath + File.separator + "cimclient.properties";
             File cimpropertyFile = new File(cimpropertyFN);
             if ( !cimpropertyFile.exists() ) {
                  DEBUG.panic("???????-----> cimclient.properties doesn't exist in the configuration directory; check with your administrator");
             }
            truststorePath = MxPathProperty.getExpandedPath("CERTSTOR").getCanonicalPath();
            truststoreFN =truststorePath + File.separator + "hp.keystore";
            File  truststorefile = new File(truststoreFN);
            if  (!truststorefile.exists() )  {
                DEBUG.panic("???????-----> hp.keystore doesn't exist in the configuration directory; check with your administrator");
            }
                // set system properties
            System.setProperty("org.snia.wbem.cimom.properties", cimpropertyFN);
            System.setProperty("javax.net.ssl.trustStore", truststoreFN);
    		// The same keystore file serves as both trust store and key store, and the
    		// keyStorePassword set below is read from the default MxKeystore.
    		System.setProperty("javax.net.ssl.keyStore",truststoreFN );
            // set key store password
            String ksPass = new String(MxKeystore.getDefaultKeyStore().getKeystorePassword());
            System.setProperty("javax.net.ssl.keyStorePassword", ksPass);
        }catch (Exception io) {
        	DEBUG.panic( "???????-----> caught an exception="+io.getMessage()
        			+" loading cimclient property and trust store file.");
        }
        // Runs after the try block, so the connection timeout property is set even when the file
        // setup failed; the WBEM_Connection_Timeout global setting falls back to "1000" when
        // absent.
        String connectionTimeOut =  GlobalSettings.getProperty("WBEM_Connection_Timeout", "1000");
        System.setProperty("java.net.connectiontimeout", connectionTimeOut);
        DEBUG.exit(METHOD_NAME);
    }
    public int getPort()
    {
        return m_port;
    }


    /**
     * Sets protocol and port as a pair, and the host URL built in createCIMClient uses both. A
     * null protocol later makes isSSLPort throw NullPointerException and createCIMClient reject
     * the settings; port 0 is rejected there as well.
     */
    public void setPort(int port, String protoStr)
    {
        m_protocol = protoStr;
        m_port = port;
    }

    /**
     * Returns the proxy trimmed, or null when none is set; clone copies the proxy through this
     * getter.
     */
    public String getProxy()
    {
        if (null != m_proxyHostOrIP)
            m_proxyHostOrIP = m_proxyHostOrIP.trim();
        return m_proxyHostOrIP;
    }

    /**
     * Stores the proxy with surrounding whitespace removed; null clears it.
     */
    public void setProxy(String proxyIP)
    {
        if (null != proxyIP)
            m_proxyHostOrIP = proxyIP.trim();
        else
            m_proxyHostOrIP = proxyIP;
    }

    /**
     * Compares against SSL_PROTOCOL with equals, so the check is case sensitive and throws
     * NullPointerException if the protocol was set to null.
     */
    public boolean isSSLPort()
    {
        if (m_protocol.equals(SSL_PROTOCOL)){
            return true;
        }else{
            return false;
        }
    }

    public String getProtocol()
    {
        return m_protocol;
    }

    public void setProtocol(String nprotocol)
    {
        m_protocol = nprotocol;
    }
    public String getUser()
    {
        return m_user;
    }

    public void setUser(String nuser)
    {
        m_user = nuser;
    }

    public String getPasswd()
    {
        return m_passwd;
    }

    public void setPasswd(String pwd)
    {
        m_passwd = pwd;
    }

    public String getManagedSystem()
    {
        return m_localHostOrIP;
    }

    /**
     * Trims the host name or address before storing it; a null argument throws
     * NullPointerException.
     */
    public void setManagedSystem(String managedSystem)
    {
        m_localHostOrIP = managedSystem.trim();
        DEBUG.finer("MxWBEMConnect: Managed System set to : "+ m_localHostOrIP);
    }

    public boolean isNonSSLEnabled()
    {
        return m_nonSSLEnabledFlag;
    }

    public void setNonSSLEnabledFlag(boolean nonSSLFlag)
    {
        m_nonSSLEnabledFlag = nonSSLFlag;
    }


    /**
     * Returns the client from the last successful createCIMClient or checkAuthorization, or from
     * setConnectHandle, and null after a failed attempt or a completed disconnect.
     */
    public CIMClient getConnectHandle()
    {
        return m_cimclient;
    }

    public CIMObjectPath getCIMObjectPath()
    {
        return m_cimObjPath;
    }

    public void setConnectHandle(CIMClient cc)
    {
        m_cimclient = cc;
    }

    public String getNamespace()
    {
        return m_nameSpace;
    }

    /**
     * The namespace is also rewritten by getInstances, changeNamespace and a successful
     * checkClassNames, so a value set here lasts only until one of those runs.
     */
    public void setNamespace(String ns)
    {
        m_nameSpace = ns;
    }

    public boolean getIsTrueProxy()
    {
        return m_isTrueProxy;
    }


    /**
     * Read by createCIMClient when choosing the namespace, so it must be set before the client is
     * created to take effect.
     */
    public void setIsTrueProxy(boolean isTrueProxy)
    {
        m_isTrueProxy = isTrueProxy;
    }


    public int getTimeout()
    {
        return m_wbemTimeout;
    }

    /**
     * Value in seconds. It applies to clients created afterwards, where createCIMClient multiplies
     * it by 1000; checkAuthorization ignores it and uses a fixed 60 seconds.
     */
    public void setTimeout(int timeout_in_second)
    {
        m_wbemTimeout = timeout_in_second;
    }

    /**
     * Reports whether at least one instance of className exists in nameSpace. getInstances returns
     * either null or an enumeration that already has an element, so the nextElement call here does
     * not run past the end. CIM and mapped errors become false instead of propagating. As side
     * effects, m_nameSpace becomes nameSpace, and any failure clears m_cimclient. timeOut is
     * handed to the client unchanged, except that 0 means 60000.
     */
    public boolean checkInstance(String nameSpace, String className, int timeOut )
    {
        final String METHOD_NAME = "MxWBEMConnect:checkCIMCSInstance()";
        DEBUG.enter(METHOD_NAME);
        Enumeration ciminsts = null;
        boolean ret = false;
        CIMInstance cimInst = null;
        try {
            ciminsts = getInstances(nameSpace, className, timeOut);
            if (null != ciminsts) {
                // Only the first instance is examined; the rest of the enumeration is not read.
                cimInst = (CIMInstance)ciminsts.nextElement();
                if ( cimInst != null) {
                    DEBUG.fine("   Enumerating ns="+nameSpace+" classname="+className+" instances successfully for "+
                           m_localHostOrIP+" for user="+ m_user +" on port="+ m_port);
                    ret = true;
                } else {
                    DEBUG.fine("   Enumerating ns="+nameSpace+" classname="+className+" instances doesn't have instance for "+
                            m_localHostOrIP+" for user="+ m_user +" on port="+ m_port);
                    ret = false;
                }
            } else {
                DEBUG.fine("   Enumerating ns="+nameSpace+" classname="+className+" instances returns null for "+m_localHostOrIP+" for user="+
                        m_user +" on port="+ Integer.toString(m_port));
                ret = false;
            }
        } catch (CIMException e) {
            DEBUG.fine(" Enumerating ns="+nameSpace+" classname="+className+" instances throws a CIMException="+e.getID()+" on "+m_localHostOrIP);
            ret = false;
         } catch (MxWBEMException e) {
            DEBUG.finer(" Enumerating ns="+nameSpace+" classname="+className+" instances throws a MxWBEMException="+e.getLocalizedMessage()+
                        " on "+m_localHostOrIP);
            ret = false;
         }
        DEBUG.exit(METHOD_NAME);
        return ret;
    }
// Clone this object

   public Object clone () {
        // Builds the copy field by field through the constructor instead of super.clone. The copy
        // shares this object's CIMClient handle and object path, so disconnect on either one
        // closes the client the other still holds. The copy gets its own MxWBEMUtils, and its
        // tool-tracing settings return to the defaults (off, level 5).
        MxWBEMConnect copy= new MxWBEMConnect();
         copy.m_port  =  getPort();
        copy.m_protocol = getProtocol();
        copy.m_localHostOrIP = getManagedSystem();
        copy.m_cimclient  =    getConnectHandle();
        copy.m_cimObjPath = getCIMObjectPath();
        copy.m_nameSpace = getNamespace() ;
        copy.m_user = getUser();
        copy.m_passwd = getPasswd();
        copy.m_proxyHostOrIP = getProxy() ;
        copy.m_nonSSLEnabledFlag = m_nonSSLEnabledFlag;
        copy.m_isTrueProxy =  getIsTrueProxy();
        copy.m_wbemUtils =  new MxWBEMUtils();
        copy.m_wbemTimeout = m_wbemTimeout;
        return copy;
    }

    /**
     * Opens a new client for nameSpace and lists the class names directly beneath className, or
     * the top-level classes when className is null. It returns true when the first name returned
     * is non-null, and only then records nameSpace in m_nameSpace. CIM errors clear the client and
     * object path and are rethrown as MxWBEMException with a code chosen from the error ID. The
     * null-field check in createCIMClient throws its own MxWBEMException straight through.
     */
    public boolean checkClassNames(String nameSpace, String className)
                            throws MxWBEMException
    {
        final String METHOD_NAME = "MxWBEMConnect:checkClassNames(String)";
        DEBUG.enter(METHOD_NAME);
        String errMsg=null;
        String error=null;
        try {
            createCIMClient(m_localHostOrIP, m_port, m_protocol, nameSpace, m_user, m_passwd, m_proxyHostOrIP);

            DEBUG.fine("   MxWBEMConnect:checkClassNames: created CIMClient for ns="+nameSpace+
                   "class name="+className+" timeout="+ m_cimclient.getTimeout() +
                " for "+m_localHostOrIP+" on ns="+nameSpace+" for user="+m_user);
            if (m_isTrueProxy) {
                    DEBUG.fine("    user="+m_user+" port="+ Integer.toString(m_port)+" proxy="+m_proxyHostOrIP+" is a WMIMapper proxy");
            } else {
                    DEBUG.fine("    user="+m_user+" port="+ Integer.toString(m_port)+" proxy="+m_proxyHostOrIP+" is not a WMIMapper proxy");
            }
            DEBUG.fine(" m_cimclient.namespace returns="+ m_cimclient.getNameSpace().getNameSpace());

            if (null == className) {
                m_cimObjPath = new CIMObjectPath();
            } else {
                m_cimObjPath = new CIMObjectPath(className);
            }
            // deep=false limits the result to immediate subclasses; only the first entry is needed
            // to show that the namespace answers.
            Enumeration classNames = m_cimclient.enumerateClassNames(m_cimObjPath, false/*deep*/);
            if (classNames.hasMoreElements()){
                CIMObjectPath objectPath = (CIMObjectPath)classNames.nextElement();
                if (null != objectPath) {
                        DEBUG.fine("   MxWBEMConnect:checkClassNames(): Enumerating class names successfully for "+
                               m_localHostOrIP+" on ns="+nameSpace+" for user="+m_user+" for proxy="+m_proxyHostOrIP);
                        m_nameSpace = nameSpace;
                } else {
                        DEBUG.fine("   MxWBEMConnect:checkClassNames(): Enumerating class names failed for " +
                                m_localHostOrIP+" on ns="+nameSpace+" for user="+m_user);
                }
                return (null != objectPath);
            } else {
                DEBUG.fine("   Enumerating class names failed for "+m_localHostOrIP+" on ns="+nameSpace+" for user="+m_user);
                return false;
            }
        } catch (CIMException e) {
             // Clearing the handle here means a later changeNamespace sees no client and builds a
             // new one instead of repointing this session.
             String errID = e.getID();
             m_cimObjPath = null;
             m_cimclient = null;
             DEBUG.fine("   MxWBEMConnect:checkClassNames():Enumerating class names got an exception "+errID+" on dev="+
                m_localHostOrIP  +" on ns="+nameSpace+" for user="+m_user+" on port="+Integer.toString(m_port));
                 if(errID.equals("CIM_ERR_INVALID_NAMESPACE")){
                 error = res.getString("WBEM_CONNECTION_FAILED")+" "+m_localHostOrIP
                                        + res.getString("CIM_ERR_INVALID_NAMESPACE");
                 int errCode = CIMCLIENT_ERR_INVALID_NAMESPACE;
                 MxWBEMException collectore= new  MxWBEMException( error,errCode);
                 throw collectore;
             } else if(errID.equals("CIM_ERR_ACCESS_DENIED")) {
                 error = res.getString("WBEM_CONNECTION_FAILED")+" "+ m_localHostOrIP +
                                         res.getString("CIM_ERR_ACCESS_DENIED");
                 MxWBEMException collectore= new  MxWBEMException( error, CIM_ERR_ACCESS_DENIED);
                 throw collectore;
             } else if(errID.equals("CIMCLIENT_ERR_CONNECTION_FAILED")) {
                 // The first exception parameter is read as text and lowered so the substring
                 // tests ignore case. No route, timed out and refused all map to
                 // CIMCLIENT_ERR_TIMED_OUT, and anything else to CIMCLIENT_ERR_CONNECTION_FAILED.
                 // Example: "Connection refused: connect" becomes "connection refused: connect"
                 // and selects the timed-out code.
                 errMsg = ((String)e.getParams()[0]).toLowerCase();
                 int errCode;
                 if ((errMsg.indexOf("no route to host")!=-1) || (errMsg.indexOf("connection timed out")!=-1)
                                            ||(errMsg.indexOf("connection refused")!=-1)) {
                    error = res.getString("WBEM_CONNECTION_FAILED")+" "+ m_localHostOrIP +
                                           res.getString("CIMCLIENT_ERR_TIMED_OUT");
                     errCode = CIMCLIENT_ERR_TIMED_OUT;
                 } else {
                    error = res.getString("WBEM_CONNECTION_FAILED")+" "+ m_localHostOrIP +
                                            res.getString("CIMCLIENT_ERR_CONNECTION_FAILED");
                     errCode = CIMCLIENT_ERR_CONNECTION_FAILED;
                 }

                 MxWBEMException collectore= new  MxWBEMException( error, errCode);
                 throw collectore;
             } else if (errID.equals("CIMCLIENT_ERR_TIMED_OUT")) {
                 errMsg = ((String)e.getParams()[0]).toLowerCase();
                 error = res.getString("WBEM_CONNECTION_FAILED")+" "+ m_localHostOrIP +
                                       res.getString("CIMCLIENT_ERR_TIMED_OUT");

                 MxWBEMException collectore= new  MxWBEMException( error, CIMCLIENT_ERR_TIMED_OUT);
                 throw collectore;
             } else if (errID.equals("CIMCLIENT_ERR_SSL_HANDSHAKE_FAILED")) {
                 errMsg = ((String)e.getParams()[0]).toLowerCase();
                 error = res.getString("WBEM_CONNECTION_FAILED")+" "+ m_localHostOrIP +
                                         res.getString("CIMCLIENT_ERR_TIMED_OUT");
                 MxWBEMException collectore= new  MxWBEMException( error, CIMCLIENT_ERR_SSL_HANDSHAKE_FAILED);
                 throw collectore;
             } else if (errID.equals("CIMCLIENT_ERR_HTTP_ERROR")) {
                 errMsg = ((String)e.getParams()[0]).toLowerCase();
                 // Certificate trust problems, recognised by either phrase in the lowered message,
                 // get the no-certificate code and bundle text. Any other HTTP error is passed on
                 // with the exception's first parameter as its message.
                 if ((errMsg.indexOf("find trusted certificate") == -1) &&
                     (errMsg.indexOf("no trusted certificate found") == -1)) {
                     MxWBEMException collectore= new  MxWBEMException(
                     (String)e.getParams()[0] , CIMCLIENT_ERR_HTTP_ERROR);
                     throw collectore;
                 } else {
                                        error = res.getString("WBEM_CONNECTION_FAILED")+" "+ m_localHostOrIP +
                                             res.getString("CIMCLIENT_NO_CERTIFICATE_ERROR");
                     MxWBEMException collectore= new  MxWBEMException( error, CIMCLIENT_NO_CERTIFICATE_ERROR);
                     throw collectore;
                 }

            } else {
                // Unrecognised IDs keep the exception's first parameter as the message and are
                // tagged CIMCLIENT_ERR_OTHERS; that parameter must be a String here.
                error = (String)e.getParams()[0];
                MxWBEMException collectore= new  MxWBEMException( error, CIMCLIENT_ERR_OTHERS);
                throw collectore;
                }
            }
    }

    /**
     * Checks if the user is authorized in at least one of the device schema
     * namespaces under the Interop schema namespace.
     *
     * @exception  CIMException thrown if an authorization exception occurs.
     */
    public boolean checkAuthorization() throws CIMException {
        // Works on its own client built from protocol, host, port and m_nameSpace. That client
        // uses a fixed 60 second timeout instead of m_wbemTimeout and skips the proxy handling of
        // createCIMClient. A class-name probe first checks that the server accepts the
        // credentials: access denied returns false, other CIM errors are rethrown, and any other
        // failure becomes CIMCLIENT_ERR_CONNECTION_FAILED. This client is stored in m_cimclient
        // only when authorization succeeds.
        final String METHOD_NAME = "MxWBEMConnect:checkAuthorization()";
        String sTarget = m_localHostOrIP+" under ns="+m_nameSpace+" for user="+m_user;

        String errMsg="";
        DEBUG.fine("   MxWBEMConnect:checkAuthorization(): checking authorization in device namespaces for " + sTarget );
        String traceMsg= "   Checking authorization in device namespaces for " + sTarget;
        toolTrace( traceMsg,0);

        String url = m_protocol + "://" + m_localHostOrIP + ":" + m_port ;
        CIMNameSpace cNameSpace = new CIMNameSpace(url, m_nameSpace);

        CIMClient cimClient = null;
        boolean isAuthorized;
        try {
            traceMsg = "Trying to connect to CIMOM at: " + sTarget;
            toolTrace(traceMsg,3);
            cimClient = new CIMClient(cNameSpace, m_user, m_passwd, 2);
            //set the timeout for the CIMClient
            cimClient.setTimeout(60*1000);
            // The returned enumeration is ignored; the call only has to complete without an
            // exception.
            cimClient.enumerateClassNames(new CIMObjectPath(CIM_COMPUTERSYSTEM), false);
            traceMsg = "  SUCCESS\n";
            toolTrace(traceMsg,3);
            // Gives the variable a definite value. The block below overwrites it unless
            // getAuthorizedNamespaces throws a CIMException other than CIM_ERR_NOT_SUPPORTED; in
            // that case it stays false and the method returns false.
            isAuthorized = false;
        } catch (CIMException ce) {
            String errIDStr = ce.getID();
            if (errIDStr.equals("CIM_ERR_ACCESS_DENIED")) {
                DEBUG.fine( "   MxWBEMConnect:checkAuthorization(): " +
                "CIMException.CIM_ERR_ACCESS_DENIED, Authorization check failed for " + sTarget);

                traceMsg = "  FAILED to connect: CIMException.CIM_ERR_ACCESS_DENIED\n";
                toolTrace(traceMsg,0);
                return false;
            } else {
                errMsg = "MxWBEMConnect:checkAuthorization(): " +
                "CIMException connecting in Authorization check for " +
                    sTarget +": "+errIDStr;
                DEBUG.fine(errMsg);
                traceMsg = "  FAILED to connect: " + errMsg;
                toolTrace(traceMsg,3);
                throw ce;
            }
        } catch (Exception e) {
            errMsg = "MxWBEMConnect:checkAuthorization(): " +
            "CIMException connecting in Authorization check for " +
                    sTarget;
            DEBUG.fine(errMsg + e.toString());
            traceMsg = "  FAILED to connect: " + errMsg;
            toolTrace(traceMsg,3);
            toolTrace(e.toString(),9);
            throw new CIMException("CIMCLIENT_ERR_CONNECTION_FAILED",errMsg + e.toString());
        }//end catch
        try {
            try {
                String[] authNameSpaces = getAuthorizedNamespaces( cimClient );
                DEBUG.fine("    ---->authNameSpaces length="+authNameSpaces.length);
                // Authorized when any device namespace, or the interop fallback, accepted the
                // CIM_ComputerSystem query; an empty array means none did.
                isAuthorized = (authNameSpaces.length > 0) ? true : false;
                DEBUG.fine("    ---->isAuthorized="+isAuthorized);
            }
            catch(CIMException ce) {
                // When the namespace walk is not supported, CIMUtil.isAuthorized is asked on the
                // same client; anything it throws falls to the outer catch.
                if(ce.getID().equals("CIM_ERR_NOT_SUPPORTED")) {
                        DEBUG.fine(  "Exception trying to get authorized namespaces: " +
                                   ce.getLocalizedMessage() + "; trying alternate method." );

                        // try the other method
                        isAuthorized = CIMUtil.isAuthorized ( cimClient );
                }
            }

            if(isAuthorized) {
                errMsg = " Authorization Check Succeeded for: " + sTarget;
                DEBUG.fine("MxWBEMConnect:checkAuthorization()" + errMsg);
                traceMsg = errMsg;
                toolTrace(traceMsg,3);

                // The stored client may now point at the last device namespace that isAuthorized
                // switched it to, not at m_nameSpace.
                m_cimclient = cimClient;
                return true;
            }
            else {
                errMsg = " Successfully connected to CIMOM but failed " +
                    "Authorization  Check for all Device Namespaces under interop schema "+
                    "namespace for: " + sTarget;
                DEBUG.fine("MxWBEMConnect:checkAuthorization()" + errMsg);
                traceMsg = errMsg;
                toolTrace(traceMsg,3);
                return false;
            }
        } catch (Exception e){
            // Anything escaping the namespace walk is rethrown as CIM_ERR_FAILED carrying the
            // original exception text. This includes non-CIM exceptions from
            // getAuthorizedNamespaces or CIMUtil.
            errMsg =  "  Unexpected Exception while checking authorization on "+
                sTarget+". ";

            toolTrace(errMsg,3);
            traceMsg = e.toString();
            toolTrace(traceMsg,9);
            throw new CIMException("CIM_ERR_FAILED",
             "MxWBEMConnect:checkAuthorization()" + errMsg + e.toString() );
        }
    }//end method checkAuthorization()

    /**
     * Retrieves all of the namespaces that the CIM client is authorized for.
     *
     * @param  cimClient - CIMClient object
     *
     * @exception  CIMException thrown if an authorization exception occurs.
     *
     * @return array of authorized namespaces (empty array if none found)
     */
    public String[] getAuthorizedNamespaces( CIMClient cimClient)
    throws Exception{
        // The result starts as an empty array, which callers get when no namespace qualifies or
        // the child list is null. Each device namespace is tested with isAuthorized. Namespaces
        // that deny access or fail are left out, and CIM_ERR_INVALID_CLASS failures are counted.
        // When every child failed that way, m_nameSpace itself is tested instead. Example:
        // children A and B both throw CIM_ERR_INVALID_CLASS (count 2 of 2), so the result is
        // [m_nameSpace] if that namespace is authorized.
        String[] saAuthNameSpaces = new String[0];
        ArrayList alAuthNameSpaces = null;
        try {
            String[] device_namespaces = null;
            int numNoClassDefined_ChildNameSpaces = 0;
            try {
                // Failures here are traced and rethrown unchanged, so the caller sees the original
                // exception.
                device_namespaces = getChildNameSpaces(cimClient, m_nameSpace);
            } catch (Exception e){
                DEBUG.finer("????> unexpected exception thrown after getChildNameSpaces");
            	toolTrace("  Unexpected exception thrown after getChildNameSpaces.",3);
                toolTrace(e.toString(),9);
                throw e;
            }
            // return empty array if no device namespaces could be determined
            if ( device_namespaces == null ) {
                DEBUG.fine("    ---> device_namespaces is null");
                toolTrace("    Error: device_namespaces returned as null list" ,5);
                return saAuthNameSpaces;
            }

            if(DEBUG_TO_STD_OUT) {
                //print out all the namespaces found
                toolTrace("\n  Found the following device namespaces:",3);
                for(int i=0; i<device_namespaces.length; i++)
                    toolTrace("   " + device_namespaces[i],3);
                toolTrace("\n",3);
            }
            alAuthNameSpaces = new ArrayList();
            //check if the caller of this API have access to each of these namespaces
            for(int i=0; i<device_namespaces.length; i++) {
                try {
                    // Each successful check leaves cimClient switched to that namespace. The next
                    // call still reads protocol, host and port from it, and those stay the same.
                    if(isAuthorized( cimClient, device_namespaces[i])) {
                        alAuthNameSpaces.add(device_namespaces[i]);
                    }
                } catch (CIMException ce) {
                    if( ce.getID().equals("CIM_ERR_INVALID_CLASS")){
                        // Only missing-class errors count toward the fallback; any other exception
                        // just excludes that namespace.
                        numNoClassDefined_ChildNameSpaces++;
                    }
                } catch (Exception e) {
				}
            }

            // no child namespace defines the class: fall back to the interop namespace itself
            if (device_namespaces != null && device_namespaces.length > 0 && device_namespaces.length == numNoClassDefined_ChildNameSpaces) {
                // The count can match the array length only when every child threw
                // CIM_ERR_INVALID_CLASS; an empty child array never reaches here because of the
                // length test.
                if( isAuthorized (cimClient, m_nameSpace)) {
                    alAuthNameSpaces.add(m_nameSpace);
                    DEBUG.fine("   ====> namespace="+m_nameSpace+" is added to alAuthNameSpaces");
                }
            }
            if ((alAuthNameSpaces!=null) && (alAuthNameSpaces.size()>0)) {
                saAuthNameSpaces = new String[alAuthNameSpaces.size()];
                        // toArray fills the pre-sized array in list order, so the result keeps the
                        // order returned by getChildNameSpaces.
                        saAuthNameSpaces = (String[]) alAuthNameSpaces.toArray(saAuthNameSpaces);
                DEBUG.fine("   ====> saAuthNameSpaces size="+ saAuthNameSpaces.length);
            }
        } catch(Exception e) {
            toolTrace("\n  Exception encountered while trying to authorize namespaces.",5);
            toolTrace(e.toString(),9);
            throw e;
        }
        return saAuthNameSpaces;

    }//end method getAuthorizedNamespaces(CIMClient)

    /**
     * Checks whether the client can enumerate CIM_ComputerSystem in the given
     * device namespace. The client's original namespace is restored only when
     * the check fails.
     *
     * @param cimClient -- CIMClient object
     * @param sDeviceNameSpace -- device namespace to check
     * @return true if authorized, false if access is denied
     *
     * @exception  CIMException thrown for CIM errors other than access denied.
     */
    public boolean isAuthorized(CIMClient cimClient, String sDeviceNameSpace)
    throws CIMException, Exception {
        // Builds a namespace with the same protocol, host and port as the client's current one but
        // naming sDeviceNameSpace, and switches the client to it. On success the client is left on
        // the new namespace. On any exception the original namespace is restored before the method
        // returns false or rethrows.
        CIMNameSpace originalNameSpace = cimClient.getNameSpace();
        String protocol = originalNameSpace.getProtocol();
        String host = originalNameSpace.getHost();
        int port = originalNameSpace.getPortNumber();
        CIMNameSpace cNameSpace = new CIMNameSpace(protocol + "://" + host + ":" + port, sDeviceNameSpace);
        cimClient.setNameSpace(cNameSpace);
        try {
            CIMObjectPath opath = new CIMObjectPath(CIM_COMPUTERSYSTEM);
            // Only the Name property is requested and the returned instances are not read; the
            // call serves to test whether access is granted.
            String[] propertyList = new String[1];
            propertyList[0] = NAME_PROPERTY;
            toolTrace("\nChecking Authorization in namespace: " + cNameSpace.toString(),5);
            cimClient.enumerateInstances(opath, false, false, false, false, propertyList);
            toolTrace("  SUCCESS",5);
            return true;
        } catch (CIMException ce) {
            cimClient.setNameSpace(originalNameSpace);
            if (ce.getID().equals("CIM_ERR_ACCESS_DENIED")) {
                toolTrace("  FAILURE: CIMException.CIM_ERR_ACCESS_DENIED",5);
                return false;
            }
            toolTrace("  CIMException retrieving instance of CIM_ComputerSystem.",5);
            toolTrace(ce.toString(),9);
            throw ce;
        } catch (Exception e) {
            cimClient.setNameSpace(originalNameSpace);
            toolTrace("  Exception retrieving instance of CIM_ComputerSystem.",5);
            toolTrace(e.toString(),9);
            throw e;
        }
    }//end method isAuthorized(CIMClient, String)

    /**
     * Collects the child namespaces contained under the interop schema namespace.
     *
     * @param cimClient -- CIMClient object
     * @param interopNamespace -- interop namespace
     * @return array of child (device) schema namespaces
     *
     * @exception  Exception thrown if a namespace exception occurs.
     */
    public String[] getChildNameSpaces(CIMClient cimClient,
                String interopNamespace)  throws Exception {
        // Starts null and is returned as null when object managers exist but the names found are
        // neither child namespaces nor exactly one name equal to the interop namespace.
        String[] saChildNameSpaces = null;
        // Recreates the helper if it is missing, since getStringProperty is needed below.
        if(m_wbemUtils == null) {
            m_wbemUtils = new MxWBEMUtils();
        }
        String namespace = "";
        ArrayList alAllNameSpaces= new ArrayList();;
        try {
            //get the CIM_ObjectManager corresponding to the interop namespace
            Enumeration eObjectManager = cimClient.enumerateInstanceNames(
                    new CIMObjectPath("CIM_ObjectManager", interopNamespace));

            // No object manager gives an empty array rather than null; getAuthorizedNamespaces
            // then has no namespaces to check.
            if( !eObjectManager.hasMoreElements() ){
               //no CIM_ObjectManager instance found, return a zero length array
                saChildNameSpaces = new String[0];
                return saChildNameSpaces;
            }
            DEBUG.fine(" ===========> CIM_ObjectManager has instancesNames for NS="
                    +interopNamespace );
            int cnt = 0;
            ArrayList  vNS= new  ArrayList();
            // Each object manager is followed through the CIM_NAMESPACEINMANAGER association to
            // its CIM_NAMESPACE instances. A failure for one manager or one namespace is logged
            // and skipped, so the rest are still collected.
            while( eObjectManager.hasMoreElements()){
                try{
                CIMObjectPath pObjectManager= (CIMObjectPath)eObjectManager.nextElement();

            	//now get the device namespace(s) from the interop schema namespace
                Enumeration  eNamespace = CIMUtil.associatorNames(cimClient,
                        pObjectManager, CIM_NAMESPACEINMANAGER, CIM_NAMESPACE, null, null);
                if ( !eNamespace.hasMoreElements() ) {
                    namespace = "Error: No associator Namespaces found in " +  pObjectManager;
                    DEBUG.error(namespace);
                    toolTrace(namespace,10);
                    continue;
                }else{
                    DEBUG.error( "  =======> has associator Namespaces found in " + pObjectManager );
                    CIMObjectPath pNamespace=null;
                    CIMInstance oNamespace=null;
                    String sName=null;
                    while(eNamespace.hasMoreElements()){
                        try{
                            pNamespace= (CIMObjectPath)eNamespace.nextElement();
                            oNamespace = cimClient.getInstance(pNamespace,false, false, false, null );
                            sName = m_wbemUtils.getStringProperty(oNamespace, NAME_PROPERTY);
                            // Every Name goes into alAllNameSpaces. Only names different from
                            // interopNamespace go into vNS and raise cnt, which keeps cnt equal to
                            // vNS.size().
                            alAllNameSpaces.add(sName);
                            DEBUG.fine("    ---> The value for the Name property="+sName+" for associator namespace="
                                    +pNamespace.getNameSpace());
                            if(!sName.equals(interopNamespace)){
                                DEBUG.fine("    ---> sName="+ sName +" is not the same as interopNamespace="
                                        + interopNamespace + " added to the vNS");
                                vNS.add(sName);
                                cnt++;
                            }
                        }catch (Exception e){
                            DEBUG.fine(" -- caught an exception in getInstance for ns="+pNamespace+" ;continue");
                            continue;
                        }
                    }
                }
                }catch(Exception e){
                    DEBUG.fine(" -- caught an exception in associatenames on CIM_ObjectManager;continue");
                    continue;
                }

            }
            // Handle special case of no child namespaces found: only the interop namespace itself
            if(cnt==0 && alAllNameSpaces.size()==1 &&
                    ((String)alAllNameSpaces.get(0)).equals(interopNamespace)){
                // Reached when the only name found is the interop namespace itself, so the caller
                // then checks that namespace directly. Example: names [interop] give [interop],
                // names [interop, X] give [X], and names [interop, interop] fall through and
                // return null.
                saChildNameSpaces= new String[1];
                saChildNameSpaces[0]= (String)alAllNameSpaces.get(0);
            }else if(cnt > 0){
                saChildNameSpaces= new String[cnt];
                saChildNameSpaces = (String [])vNS.toArray(saChildNameSpaces);
            }
        } catch( Exception e){
            // Failures of the initial object manager lookup end up here and are rethrown;
            // per-manager failures were already absorbed in the loop.
            DEBUG.error("Exception in MxWBEMConnect.getAllChildNamespaces() with namespace: "
                  +cimClient.getNameSpace()+"; throw the exception");
            throw e;
        }
        DEBUG.fine("   <===========> saChildNameSpaces has size="
                + (saChildNameSpaces == null ? 0 : saChildNameSpaces.length));
        return saChildNameSpaces;
    }//end method getChildNameSpaces(CIMClient)

    /**
     * Records nameSpace as the current namespace before delegating, so m_nameSpace changes even
     * when the lookup fails. Errors are logged with the host URL and rethrown unchanged. Returns
     * null when the class has no instances.
     */
    public Enumeration getInstances(String nameSpace,
                                    String className,
                    int timeOut)
        throws CIMException, MxWBEMException
    {
        final String METHOD_NAME = "MxWBEMConnect:getInstances(ns)";
        DEBUG.enter(METHOD_NAME);
        Enumeration ciminsts = null;
        m_nameSpace = nameSpace;
        try {
            ciminsts = getInstances(className, timeOut);
            DEBUG.finer(" getInstances returns enumeration of CIMInstance successfully");
            DEBUG.exit(METHOD_NAME);
            return ciminsts;
        } catch (CIMException e) {
            DEBUG.fine("   getInstances() returns a CIMerror = "+
                e.getMessage() +" "+ m_wbemUtils.getHostURL(m_localHostOrIP,
                        m_port, m_protocol, m_proxyHostOrIP)+" for user = "+m_user +" on port="+
                            Integer.toString(m_port));
            throw e;
        } catch (MxWBEMException e) {
            DEBUG.fine("   getInstances() returns a MxWBEM exception = "+
                e.getMessage() +" "+ m_wbemUtils.getHostURL(m_localHostOrIP,
                                m_port, m_protocol, m_proxyHostOrIP)+" for user = "+m_user +" on port="+
                                    Integer.toString(m_port));
            throw e;
        }

    }

    /**
     * Switches the connection to ns and returns whether that worked. A case-insensitive match with
     * the current m_nameSpace returns true without touching the client. With no client, a new one
     * is created for ns; otherwise the existing client is repointed at a namespace built by
     * getNameSpaceWithProxy on the host URL. On failure the client and object path are cleared,
     * false is returned, and m_nameSpace is left unchanged. ns must be non-null when a namespace
     * is already set.
     */
    public boolean changeNamespace(String ns)
    {
        final String METHOD_NAME = "MxWBEMConnect:changeNamespace(ns)";
        DEBUG.enter(METHOD_NAME);

        String existingNS = "";
        String newNS = null;

        if (m_nameSpace != null ) {
             DEBUG.fine("   ======> Changing namespace from existing NS="+m_nameSpace+
                        " new NS="+ns);
            if (ns.equalsIgnoreCase(m_nameSpace)) {
                DEBUG.finer(" ======>same namespace occurred, no need to change ns="+ns);
                DEBUG.exit(METHOD_NAME);
                return true;
            }
        }
        try {
            if (null == m_cimclient) { // not existing cimclient
                createCIMClient(m_localHostOrIP, m_port,
                            m_protocol, ns,
                        m_user, m_passwd, m_proxyHostOrIP);
            } else {
                existingNS = m_cimclient.getNameSpace().getNameSpace();
                newNS = m_wbemUtils.getNameSpaceWithProxy(m_localHostOrIP, ns,
                                      m_proxyHostOrIP);
                String attachName = m_wbemUtils.getHostURL(m_localHostOrIP, m_port,
                                      m_protocol, m_proxyHostOrIP);
                CIMNameSpace cimNS = new CIMNameSpace(attachName, newNS);
                m_cimclient.setNameSpace(cimNS);
            }
            // Recorded only after the switch succeeded, so the early same-namespace test compares
            // against a namespace that was actually reached.
            m_nameSpace = ns;
        } catch (CIMException e) {
            m_cimclient = null;
            m_cimObjPath = null;
            return false;
        } catch (MxWBEMException e) {
            m_cimclient = null;
            m_cimObjPath = null;
            return false;
        }
        // Reached only on success, when m_cimclient is non-null, so reading its namespace here
        // does not fail on null.
        DEBUG.fine("MxWBEMConnect:changeNamespace" +" ns="+ns+" to newNS="+newNS
                    +" existing cimclient NS= "+existingNS+" new cimclient ns="
                    +m_cimclient.getNameSpace().getNameSpace()+ " for host="
                    +m_localHostOrIP);
        DEBUG.exit(METHOD_NAME);
        return true;
    }

    /**
     * Closes and forgets the current client; with no client it only logs. If close throws, the
     * exception is logged and the handle and object path stay set.
     */
    public void disconnect()
    {
        final String METHOD_NAME = "MxWBEMConnect:disconnect()";
        DEBUG.enter(METHOD_NAME);
        DEBUG.fine( "MxWBEMConnect:disconnecting device="+ m_localHostOrIP);
        try {
            if (null != m_cimclient) {
                m_cimclient.close();
                m_cimclient = null;
                m_cimObjPath = null;
            }
        }catch (CIMException ex) {
            DEBUG.exception(ex);
            DEBUG.finest("MxWBEMConnect:disconnect"+
                                " device="+m_localHostOrIP + " errot:"+ ex.toString());
        }

        DEBUG.fine("  cimclient for device="+m_localHostOrIP+" is closed");
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Rejects any null field or a zero port with MxWBEMException WBEM_REQUIRED_FIELD_NULL before a
     * connection is tried. It then builds the host URL from host, port, protocol and proxy through
     * getHostURL, and rewrites the namespace with getNameSpaceWithProxy only for a true proxy.
     * Finally it replaces m_cimclient with a new client that uses m_wbemTimeout seconds.
     */
    private void createCIMClient(String localHostOrIP, int port, String protocol,
                                 String nameSpace, String user, String passwd,
                                 String proxyIP)
            throws CIMException, MxWBEMException
    {
        final String METHOD_NAME = "MxWBEMConnect:createCIMClient(localIP, port...)";
        DEBUG.enter(METHOD_NAME);
        String hostURL;
        CIMNameSpace clientNameSpace=null;

        if (null == localHostOrIP || 0 == port || null == protocol ||
            null ==  nameSpace ||  null == user || null == passwd) {
            String errStr = res.getString("WBEM_REQUIRED_FIELD_NULL");
            MxWBEMException wbemexcept = new MxWBEMException(errStr, WBEM_REQUIRED_FIELD_NULL);
            throw wbemexcept;
        }

                hostURL = m_wbemUtils.getHostURL(localHostOrIP, port, protocol,
                                               proxyIP);
                String modifiedNS;
        if(m_isTrueProxy) {
            modifiedNS = m_wbemUtils.getNameSpaceWithProxy(localHostOrIP, nameSpace,
                                                   proxyIP);
        } else {
            modifiedNS = nameSpace;
        }
        try {
            clientNameSpace = new CIMNameSpace(hostURL,modifiedNS);
            // If the CIMClient constructor throws, m_cimclient keeps its previous value.
            m_cimclient = new CIMClient(clientNameSpace, user, passwd, 2);
                        // Converts seconds for the client; for example, 60 gives 60000.
                        m_cimclient.setTimeout(m_wbemTimeout*1000);
            DEBUG.fine( "   CIMClient created - hostURL="+hostURL+" for NS="
                    +modifiedNS+" on port="+Integer.toString(m_port)+" on timeout="+
                    m_cimclient.getTimeout()+
                    " user="+user);
        } catch(CIMException e) {
            DEBUG.fine("CIMClient Failed to access CIMOM"
                        +" hostURL="+hostURL
                        +" on port="+Integer.toString(m_port)
                        +" Error= "+e.toString());
            throw e;
        }
    }
    /**
     * Checks the fields, opens a fresh client on m_nameSpace and enumerates className with deep
     * inheritance and all properties. An enumeration is returned only if it already holds an
     * element. An empty result clears the client and path and returns null, which checkInstance
     * treats as no instance. CIM errors clear the client and are mapped as in checkClassNames,
     * except that unrecognised IDs are rethrown as the original CIMException.
     */
    private Enumeration getInstances(String className, int timeOut)
        throws CIMException, MxWBEMException
    {
        final String METHOD_NAME = "private MxWBEMConnect:getInstances(className, timeOut)";
        DEBUG.enter(METHOD_NAME);
        String errMsg=null;
        String error=null;
        String realNS = null;
        Enumeration enumInsts = null;
        try {
            if (null == m_localHostOrIP || 0 == m_port || null == m_protocol ||
                null ==  m_nameSpace ||  null == m_user || null == m_passwd) {
                String errStr = res.getString("WBEM_REQUIRED_FIELD_NULL");
                MxWBEMException wbemexcept = new MxWBEMException(errStr, WBEM_REQUIRED_FIELD_NULL);
                throw wbemexcept;
            }

            createCIMClient(m_localHostOrIP, m_port, m_protocol, m_nameSpace,
                        m_user, m_passwd, m_proxyHostOrIP);
            // The timeout argument replaces the one createCIMClient derived from m_wbemTimeout and
            // is passed to setTimeout unchanged. 0 selects 60000, the same value that the default
            // 60 second m_wbemTimeout produces.
            if (timeOut == 0) {
                m_cimclient.setTimeout(60000);
            } else {
                m_cimclient.setTimeout(timeOut);
            }
            // Uses the client's actual namespace, which may be the proxy-rewritten form, so the
            // object path carries the same namespace the client was created with.
            realNS = m_cimclient.getNameSpace().getNameSpace();
            m_cimObjPath = new CIMObjectPath(className, realNS);
            DEBUG.log(15, "cimobjectpath = "+m_cimObjPath.toString());
            enumInsts = m_cimclient.enumerateInstances(m_cimObjPath, true,          /* DeepInheritance      */
                                                                       false,                                /* LocalOnly            */
                                                                       false,                                        /* IncludeQualifiers    */
                                                                       false,                        /* IncludeClassOrigin   */
                                                                        null);                                 /* PropertyList         */
            if (enumInsts.hasMoreElements()) {
                return enumInsts;
            } else {
                DEBUG.fine( "   no instance on EnumerateInstances for"+
                        m_wbemUtils.getHostURL(m_localHostOrIP, m_port, m_protocol, m_proxyHostOrIP)
                        +" for nameSpace="+realNS+" user="+m_user+" on port="+
                        Integer.toString(m_port));
                m_cimObjPath = null;
                m_cimclient = null;
                return null;
            }
        } catch (CIMException e) {
            String errID = e.getID();
            m_cimObjPath = null;
            m_cimclient = null;
            if(errID.equals("CIM_ERR_ACCESS_DENIED")) {
                error = res.getString("WBEM_CONNECTION_FAILED")+" "+ m_localHostOrIP +
                               res.getString("CIM_ERR_ACCESS_DENIED");
                MxWBEMException collectore= new  MxWBEMException( error, CIM_ERR_ACCESS_DENIED);
                throw collectore;
            } else if(errID.equals("CIMCLIENT_ERR_CONNECTION_FAILED")) {
                errMsg = ((String)e.getParams()[0]).toLowerCase();
                int errCode;
                if ((errMsg.indexOf("no route to host")!=-1) || (errMsg.indexOf("connection timed out")!=-1)
                                            ||(errMsg.indexOf("connection refused")!=-1)) {
                    error = res.getString("WBEM_CONNECTION_FAILED")+" "+ m_localHostOrIP +
                                            res.getString("CIMCLIENT_ERR_TIMED_OUT");
                    errCode = CIMCLIENT_ERR_TIMED_OUT;
                } else {
                    error = res.getString("WBEM_CONNECTION_FAILED")+" "+ m_localHostOrIP +
                                             res.getString("CIMCLIENT_ERR_CONNECTION_FAILED");
                    errCode = CIMCLIENT_ERR_CONNECTION_FAILED;
                }

                MxWBEMException collectore= new  MxWBEMException( error, errCode);
                throw collectore;
            } else if (errID.equals("CIMCLIENT_ERR_TIMED_OUT")) {
                errMsg = ((String)e.getParams()[0]).toLowerCase();
                error = res.getString("WBEM_CONNECTION_FAILED")+" "+ m_localHostOrIP +
                                       res.getString("CIMCLIENT_ERR_TIMED_OUT");

                MxWBEMException collectore= new  MxWBEMException( error, CIMCLIENT_ERR_TIMED_OUT);
                throw collectore;
            } else if (errID.equals("CIMCLIENT_ERR_SSL_HANDSHAKE_FAILED")) {
                errMsg = ((String)e.getParams()[0]).toLowerCase();
                error = res.getString("WBEM_CONNECTION_FAILED")+" "+ m_localHostOrIP +
                                      res.getString("CIMCLIENT_ERR_TIMED_OUT");
                MxWBEMException collectore= new  MxWBEMException( error, CIMCLIENT_ERR_SSL_HANDSHAKE_FAILED);
                throw collectore;
            } else if (errID.equals("CIMCLIENT_ERR_HTTP_ERROR")) {
                errMsg = ((String)e.getParams()[0]).toLowerCase();
                if ((errMsg.indexOf("find trusted certificate") == -1) &&
                    (errMsg.indexOf("no trusted certificate found") == -1)) {
                    MxWBEMException collectore= new  MxWBEMException(
                                (String)e.getParams()[0] , CIMCLIENT_ERR_HTTP_ERROR);
                    throw collectore;
                } else {
                    error = res.getString("WBEM_CONNECTION_FAILED")+" "+ m_localHostOrIP +
                                            res.getString("CIMCLIENT_NO_CERTIFICATE_ERROR");
                    MxWBEMException collectore= new  MxWBEMException( error, CIMCLIENT_NO_CERTIFICATE_ERROR);
                    throw collectore;
                }
            } else {
                throw e;
            }
        }
    }

    /**
     * Use this method to enable and disable messages to Standard Output.
     * It lets the caller set the verbosity threshold of these messages.
     * The higher this verbosity_level, the greater the likelihood of messages being printed.
     *
     * All the messages to Standard Output are printouts used in conjunction with the
     * WBEM Tool.  These messages are used to provide more verbose information
     * to the user of the tool.  This is intended to help the user understand what is
     * going on and to assist in debugging of the tool.
     *
     * @param enableOutput boolean that is
     *             true to enable tracing of these messages
     *             false to disable tracing of these messages
     * @param verbosity_level determines how many of these messages are traced to standard out.
     *             0- only the most critical messages.
     *             (5) - default threshold level for these messages.
     *             10 - will trace all the messages.
     */
    public void enableToolTracing(boolean enableOutput, int verbosity_level) {
        // Both settings belong to this instance only; clone gives the copy the defaults again
        // (off, level 5).
        DEBUG_TO_STD_OUT = enableOutput;
        DEBUG_VERBOSITY_LEVEL = verbosity_level;
    }

    /**
     * Example with the default threshold 5 and output enabled: levels 0 and 3 print, levels 9 and
     * 10 do not. Nothing prints while DEBUG_TO_STD_OUT is false.
     */
    private void toolTrace(String msg, int verbosity_level ) {
        if(verbosity_level <= DEBUG_VERBOSITY_LEVEL && DEBUG_TO_STD_OUT  ) {
            System.out.println(msg);
        }
    }


    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, which is unchecked and can therefore
     * be thrown from the static DEBUG initializer.
     */
    static Class classForName(String className) {
		try {return Class.forName(className);}
		catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
	}
    /**
     * Cache for the class object. It has no initializer of its own, so the value the DEBUG
     * initializer stores in it is kept.
     */
    static Class mxWBEMConnectClass;
}
