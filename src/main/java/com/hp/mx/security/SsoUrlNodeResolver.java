package com.hp.mx.security;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.utilities.DebugOutput;

import java.net.MalformedURLException;
import java.net.URL;

/**
 *
 * Takes a url, extracts the target host
 * and resolves the target host to a node. 
 */
class SsoUrlNodeResolver {

	
	/**
	 * Both fields are set once in the constructor. myNode is null when resolution failed.
	 */
	private MxNode myNode = null;
	private String myUrl = null;

	/**
	 * Constructor. Sets up and performs the resolution. 
	 * 
	 * @param targetUrl URL of web application target.
	 */
	public SsoUrlNodeResolver(String targetUrl) {

		// myUrl stays the given string unless a localhost rewrite succeeds below.
		myUrl  = targetUrl;

		DebugOutput.log(SsoManager.ssoDebug, 10,
			new StringBuffer().append("[SSO] resolving target node from: ")
			.append(targetUrl).toString());

		URL u = null;
		try {
			u = new URL(targetUrl);
			myNode = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(u.getHost());
		}
		catch (MalformedURLException ex) {
			u = null;
			myNode = null;
			DebugOutput.log(SsoManager.ssoDebug, 5,
				new StringBuffer().append("[SSO] malformed target url: ")
				.append(targetUrl).toString());
		}
		catch (MxUndefinedNodeException ex) {
			myNode = null;
			DebugOutput.log(SsoManager.ssoDebug, 10,
				new StringBuffer().append("[SSO] undefined node for url: ")
				.append(targetUrl).toString());
		}
		catch (MxInvalidNodeNameException ex) {
			myNode = null;
			DebugOutput.log(SsoManager.ssoDebug, 5,
				new StringBuffer().append("[SSO] invalid node name for url: ")
				.append(targetUrl).toString());
		}
		catch (Exception ex) {
			// Just in case some other unexpected Exception gets thrown. 
			DebugOutput.log(SsoManager.ssoDebug, 1,
				new StringBuffer().append("[SSO] Unhandled exception processing url: ")
				.append(targetUrl).append(": ").append(ex.getMessage()).toString());
		}

		// If no node was found for the full host name, see if the 
		// hostname is localhost, and replace it. 
		if ((myNode == null) && (u != null)) {
			
			DebugOutput.log(SsoManager.ssoDebug, 10,
				new StringBuffer().append("[SSO] Resolving host in url: ")
				.append(targetUrl).toString());

			String hostname = u.getHost().toLowerCase();
			
			if ((hostname.equals("localhost")) ||
				(hostname.equals("127.0.0.1"))) {

				// The CMS's own device stands in for the loopback host.
				myNode = DiscoverTheCMSLocalHost.getTheXeDevice();

				DebugOutput.log(SsoManager.ssoDebug, 10,
					new StringBuffer().append("[SSO] Replacing localhost in url: ")
					.append(targetUrl).toString());

				try {
					
					// use the node's discovered name, or its network name
					String newHostName = myNode.getDiscoveredName().toString();
					if ((newHostName==null) || (newHostName.length()==0)) {
					
						newHostName = myNode.getNetworkName();
					
					}
					
					// build a new url
					URL newUrl = new URL(u.getProtocol(), newHostName, u.getPort(), u.getFile());
					myUrl = newUrl.toString();

				}
				catch (MalformedURLException ex) {
					
					DebugOutput.log(SsoManager.ssoDebug, 1,
						new StringBuffer().append("[SSO] Malformed replacement url for: ").append(targetUrl).toString());
					
				}
				catch (Exception ex) {
					// Just in case some other unexpected Exception gets thrown. 
					DebugOutput.log(SsoManager.ssoDebug, 1,
						new StringBuffer().append("[SSO] Unhandled exception replacing url: ")
						.append(targetUrl).append(": ").append(ex.getMessage()).toString());
				}

			}

		}

		return;
	}


	/**
	 * Accessor for target node. 
	 * 
	 * @return target MxNode, or null if it could not be resolved.
	 */
	public MxNode getNode() {

		return myNode;

	}


	/**
	 * Accessor for url operated on. 
	 * Or updated if it has been rewritten. 
	 * 
	 * @return Updated URL. 
	 */
	public String getUrl() {

		return myUrl;

	}


}
