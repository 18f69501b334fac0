package com.hp.mx.utilities.rmi;

import com.hp.mx.startup.InsightXE;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

public class MxRMIUtil 
{
	/**
	 * Unused in this class.
	 */
	private final static int MILLISECONDS_PER_SECOND = 1000;
	private static int ourRMIPort;
	private static final MxTracer DEBUG = new MxTracer(MxRMIUtil.ownClass == null
		? (ownClass = class$("com.hp.mx.utilities.rmi.MxRMIUtil"))
		: MxRMIUtil.ownClass);
	
	
	static 
	{
	    try
	    {
	        MxServerProperty props = new MxServerProperty();
	        // Any failure other than an undefined property falls back to port 2367 below.
	        ourRMIPort = props.getIntProperty("MX_PORT");
	    }
	    catch (MxUndefinedPropertyException e)
	    {
	        DEBUG.log("Not able to locate default port property.");
	        // With assertions disabled this does nothing and the port stays 0.
	        assert (false);   
	    }
	    catch (Exception e)
	    {
			String port = "2367"; 
			ourRMIPort = Integer.parseInt(port);
	    }
	}
	
	public static int getPort()
	{
		return ourRMIPort;
	}
	
    /**
     * Connect to a remote service identified by serviceName on the local host.
     * @return the remoting interface
     * @param serviceName
     * @throws RemoteException
     * @throws NotBoundException
     */
	public static Remote getIfc(String serviceName) 
		throws RemoteException, NotBoundException
	{
		// 20 tries with a 3 second sleep between failed pings waits up to about a minute.
		return getIfc(serviceName,null,20);
	}
	
	/**
	 * Connect to a remote service identified by serviceName.
	 * @return the remoting interface
	 * @param serviceName
	 * @param host
	 * @param numRetries
	 * @throws RemoteException
	 * @throws NotBoundException
	 */
	public static Remote getIfc(String serviceName,
		String host, 
		int numRetries) 
		throws RemoteException, NotBoundException
	{
		final String METHOD_NAME = "getIfc(service, host, numRetries)";
		DEBUG.enter(METHOD_NAME);
		Remote r = null;
		boolean pinging = false;
		DEBUG.fine("Connecting to " + serviceName);
		
		/* Wait for the service to answer a ping before looking it up */
		for(int i=0;i<numRetries && !InsightXE.getIsShuttingDown();i++)
		{
			try {			
				DEBUG.finer("\ttry " + i + "...");
				pinging = (null == host) ? ping(serviceName) : pingHost(serviceName, host);
				if(pinging)
					break;
				Thread.sleep(3000);
			} catch (Exception ex) {
			}
		}
		
		// Now get the requested service from the given host (local host by default).
		
		try
		{
			// Returns null, not an exception, when no ping succeeded.
			if (pinging)
			{
				if (null == host)
				{
					r = getIfc(serviceName,"127.0.0.1");
				}
				else
				{
					r = getIfc(serviceName,host);
				}
			} 
			else
			{
				DEBUG.error("Error pinging RMI service " + serviceName);
			}
		}
		catch (RemoteException e)
		{
			DEBUG.exception(e);
			throw e;
		}
		catch (NotBoundException e)
		{
			DEBUG.exception(e);
			throw e;
		}
		finally
		{
			DEBUG.exit(METHOD_NAME);
		}

		return r;
	}
	
	/**
	 * Connect to a remote service identified by serviceName.
	 * @return the remoting interface
	 * @param serviceName
	 * @param host
	 * @throws RemoteException
	 * @throws NotBoundException
	 */
	private static Remote getIfc(String serviceName,String host)
		throws RemoteException, NotBoundException
	{
		final String METHOD_NAME = "getIfc(host)";
		DEBUG.enter(METHOD_NAME);
		Remote service = null;
		
        try
		{ 
			DEBUG.fine("Get RMI registry at " + host + " port " + ourRMIPort);
			Registry reg = LocateRegistry.getRegistry(host, ourRMIPort);
			service = reg.lookup(serviceName);
		} 
		catch (java.rmi.RemoteException e) 
		{
			DEBUG.log(e.toString());
			throw e;
		} 
		catch (java.rmi.NotBoundException e) 
		{
			DEBUG.log(e.toString());
			throw e;
		}
		finally
		{
			DEBUG.exit(METHOD_NAME);
		}
		
		return service;
	}

	/**
	 * Ping the rmi service identified by serviceName.  This service must
	 * implement MxRemotableServiceIfc
	 * @param serviceName
	 * @return Returns true if the service is available, false other wise.
	 */
    public static boolean ping(String serviceName)
	{
		final String METHOD_NAME = "ping(service)";
		DEBUG.enter(METHOD_NAME);
		boolean retval = false;
		try
		{
			// Always pings the local registry.
			MxRemotableServiceIfc service = (MxRemotableServiceIfc)getIfc(serviceName,"127.0.0.1");
			service.ping();
			retval = true;
		}
		catch (NotBoundException e)
		{
			DEBUG.exception(e);
			retval = false;
		}
		catch (RemoteException e)
		{
			DEBUG.exception(e);
			retval = false;
		}
		catch (Exception e)
		{
			DEBUG.exception(e);
			retval = false;
		}
			
		DEBUG.exit(METHOD_NAME);
		return retval;
	}
	
	private static boolean pingHost(String serviceName, String host)
	{
		try
		{
			((MxRemotableServiceIfc)getIfc(serviceName, host)).ping();
			return true;
		}
		catch (Exception e)
		{
			DEBUG.exception(e);
			return false;
		}
	}

	static Class ownClass; // Used to cache the Class object of this class

	static Class class$(String className) 
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
}
