package com.hp.mx.core.tools.swmaintenance;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.querymanager.criteria.SWComponentObject;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.security.SteManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Vector;

import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;

/**
 * Builds the XML requests of the software deployment (the inventory request to a version control
 * agent and the version sort request to a version control repository) and posts them to a node.
 *
 * A request is posted to the node's web agent under the name of the service ("vcagent" or
 * "vcrepository"): through the secure task execution proxy on port 2381 when the node supports
 * it, else as plain http on port 2301.
 */
public class SWMgrXMLHelper
{
	private static DebugSubsystem swDeploymentDebug = new DebugSubsystem(SWMgrXMLHelper.class);

	private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	/** the access level the requests are made with, through the secure task execution proxy */
	private static final int SWD_ACCESS_LEVEL = 4;

	/**
	 * The answer to a posted request: the HTTP status and the body.
	 */
	public static class HTTPResponseData
	{
		private int opStatus;
		private String respString;

		public HTTPResponseData(int opStatus, String respString)
		{
			this.opStatus = opStatus;
			// A missing body is stored as "", so getRespLen and getRespString also work for an
			// answer with no body.
			this.respString = (respString == null) ? "" : respString;
		}

		/** @return the HTTP status code of the answer */
		public int getOpStatus()
		{
			return opStatus;
		}

		/** @return the length of the body, 0 when there is none */
		public int getRespLen()
		{
			return respString.length();
		}

		public String getRespString()
		{
			return respString;
		}
	}

	public SWMgrXMLHelper()
	{
	}

	/**
	 * The request for the software inventory of a version control agent; the agent answers with
	 * an installedSoftware element that holds the inventory status.
	 * @param requester the name the request is made under
	 */
	public static String getInventoryRequest(String requester)
	{
		StringBuffer sb = new StringBuffer(200);
		sb.append(XML_HEADER);
		sb.append("<vcRequest type=\"getInventory\" requester=\"").append(escape(requester)).append("\">");
		sb.append("<installedSoftware/>");
		sb.append("</vcRequest>");
		return sb.toString();
	}

	/**
	 * The request that asks a repository to sort the versions of each component. Every component
	 * is sent as an sw_key element (key name, division key and OS key, a missing value written as
	 * "null") with one version element per version; the repository answers with the same elements,
	 * the versions of each sw_key in order, oldest first.
	 * @param swObjects the SWComponentObject items to sort
	 * @param sortOrder the order asked for; 1 is oldest first
	 */
	public static String getSWSortRequest(Enumeration swObjects, int sortOrder)
	{
		StringBuffer sb = new StringBuffer(4096);
		sb.append(XML_HEADER);
		sb.append("<vcRequest type=\"sortVersions\" order=\"").append(sortOrder).append("\">");
		while (swObjects.hasMoreElements())
		{
			SWComponentObject swObj = (SWComponentObject) swObjects.nextElement();
			// String.valueOf is what writes a missing key as "null"; escape on its own would write
			// an empty attribute.
			sb.append("<sw_key name=\"").append(escape(String.valueOf(swObj.getKeyName())));
			sb.append("\" division=\"").append(escape(String.valueOf(swObj.getDivisionKey())));
			sb.append("\" operating_system=\"").append(escape(String.valueOf(swObj.getOsKey())));
			sb.append("\">");
			Vector versions = swObj.getVersions();
			for (int i = 0; i < versions.size(); i++)
			{
				// Every element of getVersions must be a WeightedVersion, or the cast throws.
				SWComponentObject.WeightedVersion wVer = (SWComponentObject.WeightedVersion) versions.get(i);
				sb.append("<version value=\"").append(escape(wVer.getVersion())).append("\"/>");
			}
			sb.append("</sw_key>");
		}
		sb.append("</vcRequest>");
		return sb.toString();
	}

	/**
	 * Posts the request to the service on the node as the user.
	 * @param method the HTTP method, "POST"
	 * @param device the node to post to
	 * @param service the service name, "vcagent" or "vcrepository"
	 * @param request the XML request
	 * @param user the user the request is made for
	 * @return the answer, or null when the request could not be sent
	 */
	public HTTPResponseData newPostSWDRequest(String method, MxNode device, String service, String request, MxUser user)
	{
		if (device == null)
		{
			DebugOutput.log(swDeploymentDebug, 5, "SWMgrXMLHelper - no node to send the " + service + " request to");
			return null;
		}

		// A node is reached through the proxy only when getSteSupport is greater than 0. Zero or a
		// negative value means plain http.
		boolean useSte = (device.getSteSupport() > 0);
		String url;
		if (useSte)
			url = "https://" + device.getDeviceLinkName() + ":2381/" + service;
		else
			url = "http://" + device.getDeviceLinkName() + ":2301/" + service;

		PostMethod reqMethod = null;
		try
		{
			// The method must be one for which MxHttpClientManager returns a PostMethod. Any other
			// type throws ClassCastException, which the catch below turns into null; reqMethod is
			// then still null, so nothing is released.
			reqMethod = (PostMethod) MxHttpClientManager.getMethod(method, url);
			if (reqMethod == null)
			{
				DebugOutput.log(swDeploymentDebug, 5, "SWMgrXMLHelper - unsupported method " + method);
				return null;
			}
			reqMethod.setRequestHeader("Compaq-WBEM-Flags", "NoCookie");
			// The body is encoded as UTF-8 to match the encoding that XML_HEADER declares.
			reqMethod.setRequestEntity(new StringRequestEntity(request, "text/xml", "UTF-8"));

			DebugOutput.log(swDeploymentDebug, 30, "SWMgrXMLHelper - posting to " + url + ": " + request);
			if (useSte)
				SteManager.executeMethod(reqMethod, user, SWD_ACCESS_LEVEL);
			else
				MxHttpClientManager.executeMethod(reqMethod);

			int status = reqMethod.getStatusCode();
			String body = null;
			// The body is read only for a status from 1 to 299. Otherwise the answer carries just
			// the status; for example, 404 gives getOpStatus 404 and getRespLen 0.
			if ((status > 0) && (status < 300))
				body = reqMethod.getResponseBodyAsString();
			DebugOutput.log(swDeploymentDebug, 30, "SWMgrXMLHelper - " + url + " answered " + status);
			return new HTTPResponseData(status, body);
		}
		catch (Exception e)
		{
			DebugOutput.log(swDeploymentDebug, 5, "SWMgrXMLHelper - error posting to " + url + ": " + e);
			return null;
		}
		finally
		{
			// The connection is released on every path once the method exists, including when
			// executing it throws.
			if (reqMethod != null)
				reqMethod.releaseConnection();
		}
	}

	/**
	 * Escapes a value for an XML attribute.
	 */
	private static String escape(String value)
	{
		// A null value becomes an empty attribute value.
		if (value == null)
			return "";
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				// Each character is replaced once, so an "&amp;" already in the value becomes
				// "&amp;amp;". Callers must pass raw text, not text that is already escaped.
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
