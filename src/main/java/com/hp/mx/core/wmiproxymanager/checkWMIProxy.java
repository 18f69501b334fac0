/*
 * Registers the CMS local host as a WMI proxy in the default proxy manager, either on the port
 * read from the WMI Mapper's own configuration or unconditionally on port 5989. AddCMSWMIProxy
 * gets the install path from the registry and the service status through the native methods, so it
 * does nothing until bDLLLoaded has been set true. forceToAddWMIProxy skips the native calls and
 * records a one-time run in a global setting. getWBEMnonSSLfromProp copies a global setting into
 * the shared static flag bWBEMnonSSL.
 */
package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.database.GlobalSettings;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class checkWMIProxy 
{
    public static final String WMIMAPPERROOT = "SOFTWARE\\The Open Group\\WMI Mapper\\Settings";
    public static final String INSTALLPATH = "InstallPath";

    public static final String SERVICENAME = "Pegasus WMI Mapper";

    public static final String CURRENT_CONF = "\\cimserver_current.conf";
    public static final String PLANNED_CONF = "\\cimserver_planned.conf";

    public static final String HTTPSPORT = "httpsPort";
    public static final String HTTPPORT = "httpPort";
    public static final String ENABLEHTTPS = "enableHttpsConnection";
    public static final String ENABLEHTTP = "enableHttpConnection";

    /**
     * Possible results of getWinServiceStatus; of these, only SERVICE_RUNNING is compared anywhere
     * in this class.
     */
    public static final long SERVICE_STOPPED = 0x00000001;
    public static final long SERVICE_START_PENDING = 0x00000002;
    public static final long SERVICE_STOP_PENDING = 0x00000003;
    public static final long SERVICE_RUNNING = 0x00000004;
    public static final long SERVICE_CONTINUE_PENDING = 0x00000005;
    public static final long SERVICE_PAUSE_PENDING = 0x00000006;
    public static final long SERVICE_PAUSED = 0x00000007;

    /**
     * While false, AddCMSWMIProxy returns before making any native call, since calling a native
     * method whose library was never loaded throws UnsatisfiedLinkError.
     */
    public static boolean bDLLLoaded = false;

    public static String WBEMNONSSLENABLED = "WBEMnonSSLEnabled";
    public static boolean bWBEMnonSSL = false;

    public native String getWinReg(String keyName, String keyValueName);
    public native long getWinServiceStatus(String servicename);

    public static void AddCMSWMIProxy()
    {
        checkWMIProxy wmiInstance = new checkWMIProxy();
        int port = 0;
        
        if(!bDLLLoaded)
        {
            return;
        }
 
        // Any exception in this block, such as a missing conf file, a non-numeric port or a
        // failure in the proxy manager, falls into the empty catch, so the method returns quietly
        // with the proxy list as it was left at that point.
        try
        {
            
            String path = wmiInstance.getWinReg(checkWMIProxy.WMIMAPPERROOT, checkWMIProxy.INSTALLPATH);
            // If the registry path is missing or empty, no config is read and no proxy is added or
            // changed.
            if(path != null && path.length() > 0)
            {
                long serviceStatus = wmiInstance.getWinServiceStatus(checkWMIProxy.SERVICENAME);

                File propfile;
                // Only a status of SERVICE_RUNNING (4) reads cimserver_current.conf; every other
                // status, including stopped or pending, reads cimserver_planned.conf.
                if(serviceStatus == checkWMIProxy.SERVICE_RUNNING)
                    propfile = new File(path + checkWMIProxy.CURRENT_CONF );
                else
                    propfile = new File(path + checkWMIProxy.PLANNED_CONF );               

                // Uses the JVM system properties as defaults, so a key missing from the file is
                // looked up as a system property of the same name before counting as absent.
                Properties conf = new Properties(System.getProperties());
                conf.load(new FileInputStream(propfile));

                // HTTPS takes priority when both connections are enabled. For example,
                // enableHttpsConnection=true with httpsPort=5990 gives port 5990, and with
                // httpsPort empty or absent gives 5989.
                String value = conf.getProperty(checkWMIProxy.ENABLEHTTPS);
                if(value != null && value.equalsIgnoreCase("true"))
                {
                    String portstr = conf.getProperty(checkWMIProxy.HTTPSPORT);
                    if(portstr != null && portstr.length() > 0)
                    {
                        port = Integer.parseInt(portstr);
                    }
                    else
                        port = 5989;
                }
                else
                {
                    value = conf.getProperty(checkWMIProxy.ENABLEHTTP);
                    if(value != null && value.equalsIgnoreCase("true"))
                    {
                        String portstr = conf.getProperty(checkWMIProxy.HTTPPORT);
                        if(portstr != null && portstr.length() > 0)
                        {
                            port = Integer.parseInt(portstr);
                        }
                        else
                        {
                            port = 5988;
                        }
                    }
                    else
                    {
                        // When neither enable flag is "true" (case-insensitive), the proxy is
                        // still added, using the HTTPS default of 5989.
                        System.out.println("!!! WARNING: WMI Mapper Proxy: neither SSL nor non SSL was enable. Force to use SSL with 5989");
                        port = 5989;
                    }
                }
            }
            else
                return;

            String localhostName = DiscoverTheCMSLocalHost.getTheXeLocalHostName();

            MxNode dev = DiscoverTheCMSLocalHost.getTheXeDevice();
            String localhostIP = dev.getWorkingAddress();

            MxWMIProxy newWMI = new MxWMIProxy(localhostName,
		                                         
							 localhostIP,
                                                         port,
                                                         0);
        
            MxWMIProxyManager wmiMgr = MxWMIProxyManager.getDefaultManager();
            List wmiList = wmiMgr.listObjects();

            boolean bFound = false;
            if(wmiList != null && wmiList.size() > 0)
            {
            	Iterator itr = wmiList.iterator();
            	while(itr.hasNext())
            	{
                    MxWMIProxy wmi = (MxWMIProxy)itr.next();

                    // An existing proxy matches when its name equals the host name or its IP
                    // equals the working address, ignoring case. Only the first match is replaced
                    // through modify, and then the search stops.
                    if(localhostName.equalsIgnoreCase(wmi.getNameString()) || localhostIP.equalsIgnoreCase(wmi.getWmiProxyIP()))
                    {
                        bFound = true;
                        wmiMgr.modify(wmi, newWMI);
                        break;
                    }
                }
            }
            if(!bFound)
            {
                wmiMgr.add(newWMI);
                System.out.println("*** WMI Mapper Proxy on CMS was added to Proxy List.");
            }
            else
                System.out.println("*** WMI Mapper Proxy had not been installed on CMS.");
        }
        catch(Exception e)
        {
        }
    }

    /*
     * Adds the CMS as a WMI proxy on port 5989 without looking at the windows service.
     * Done only once, tracked by the HasAddedCMSWMIProxy setting.
     */
    public static void forceToAddWMIProxy()
    {
        try
        {            
            // The setting is written only after a successful add, so a run that finds an existing
            // match, or fails, is repeated on the next call.
            String hasAdded = GlobalSettings.getProperty("HasAddedCMSWMIProxy", "false");
            if(hasAdded.equals("true"))
                return;

            String localhostName = DiscoverTheCMSLocalHost.getTheXeLocalHostName();
            MxNode dev = DiscoverTheCMSLocalHost.getTheXeDevice();
            String localhostIP = dev.getWorkingAddress();
            MxWMIProxy newWMI = new MxWMIProxy(localhostName, localhostIP, 5989, 0);
            MxWMIProxyManager wmiMgr = MxWMIProxyManager.getDefaultManager();
            List wmiList = wmiMgr.listObjects();

            boolean bFound = false;
            if(wmiList != null && wmiList.size() > 0)
            {
            	Iterator itr = wmiList.iterator();
            	while(itr.hasNext())
            	{
                    MxWMIProxy wmi = (MxWMIProxy)itr.next();

                    String wmiHost = wmi.getNameString();
                    String wmiIP = wmi.getWmiProxyIP();
                    if(localhostName.equalsIgnoreCase(wmiHost)  
                       || localhostIP.equalsIgnoreCase(wmiIP)
                       || wmiHost.equalsIgnoreCase("localhost") 
                       || wmiIP.equalsIgnoreCase("127.0.0.1"))
                    { 
                        bFound = true;
                        break;
                    }
                }
            }

            if(!bFound)
            {
                wmiMgr.add(newWMI);
                // Written after add, so an exception thrown by add leaves the flag at "false" and
                // a later call tries again.
                GlobalSettings.setProperty("HasAddedCMSWMIProxy", "true");
                System.out.println("*** WMI Mapper Proxy on CMS was added to Proxy List.");
            }
        }
        catch(Exception e)
        {
        }
    }

    public static void getWBEMnonSSLfromProp()
    {
        // Any value other than "true", compared case-insensitively, including the "false" default
        // used when the setting is absent, clears the flag.
        String value = GlobalSettings.getProperty(checkWMIProxy.WBEMNONSSLENABLED, "false");
        
        if(value.equalsIgnoreCase("true"))
            bWBEMnonSSL = true;
        else
            bWBEMnonSSL = false;
    }
}
