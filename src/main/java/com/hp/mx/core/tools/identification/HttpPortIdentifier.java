package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.MxPathProperty;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Looks for the web servers of the list webserverlist.props (identification folder) on a node: an
 * HttpPortScannerThread for each enabled port, which keeps the web server's link and runs the
 * entry's parser on its page. The web server links of the node whose web server no longer
 * answers are removed.
 */
public class HttpPortIdentifier extends BaseIdentifier
{
	/** The entries of the list (WebServerDiscoveryObject), read once. */
	private static final List webServers = new ArrayList();

	/**
	 * A read failure is only logged and leaves the list empty; identifyNode then starts no scanner
	 * and removes every compaq.webserver. link of the node.
	 */
	static
	{
		try
		{
			FileInputStream fis = new FileInputStream(MxPathProperty.getExpandedFilePath("IDENTIFICATION", "webserverlist.props"));
			Properties ports = new Properties();
			ports.load(fis);
			fis.close();
			Enumeration e = ports.propertyNames();
			while (e.hasMoreElements())
			{
				String port = (String) e.nextElement();
				webServers.add(new WebServerDiscoveryObject(port, ports.getProperty(port), null));
			}
		}
		catch (Exception ex)
		{
			myDebug.error("Problem loading the web server list " + ex);
		}
	}

	public void identifyNode(MxNode deviceObject, DeviceIdentificationData stateObject)
	{
		// the web servers known for the node; each scanner removes the one it finds
		Vector webServerNames = new Vector();
		Iterator urls = NodeUrlManager.getDefaultManager().getAllUrlsForANode(deviceObject.getDeviceKey()).iterator();
		while (urls.hasNext())
		{
			String name = ((DeviceUrl) urls.next()).getUrlName();
			// Only links with this prefix can be removed below; other links of the node are left
			// alone.
			if (name.startsWith("compaq.webserver."))
				webServerNames.add(name);
		}

		List threads = new ArrayList();
		Iterator iter = webServers.iterator();
		while (iter.hasNext())
		{
			WebServerDiscoveryObject webServer = (WebServerDiscoveryObject) iter.next();
			if (webServer.getEnabled())
			{
				// The one Vector is shared by all scanner threads, and its methods are
				// synchronized.
				HttpPortScannerThread scanner = new HttpPortScannerThread(deviceObject, stateObject, webServer, webServerNames);
				scanner.setMappedTitleNames(new Hashtable());
				Thread t = new Thread(scanner);
				t.start();
				threads.add(t);
			}
		}
		try
		{
			// Every scanner must finish before the removal below, or a link could be removed
			// before its scanner takes it out of the Vector.
			for (Iterator t = threads.iterator(); t.hasNext();)
				((Thread) t.next()).join();
		}
		catch (InterruptedException ie)
		{
			// An interrupt skips the removal, so no link is dropped while scanners may still run.
			return;
		}

		Iterator gone = webServerNames.iterator();
		while (gone.hasNext())
		{
			try
			{
				// The names left were found by no scanner. A failure is logged and the remaining
				// names are still removed.
				NodeUrlManager.getDefaultManager().removeDeviceUrl(deviceObject.getDeviceKey(),
					NodeUrlTypeManager.getDefaultManager().getUrlTypeByName((String) gone.next()));
			}
			catch (MxException ex)
			{
				myDebug.exception(ex);
			}
		}
	}
}
