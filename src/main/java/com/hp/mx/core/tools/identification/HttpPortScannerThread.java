package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote;
import com.hp.mx.core.nodemanager.DeviceUrlNamesIfc;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxStringFormatter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethodBase;

// This class assumes that the details of the discovery itself has been done
// and we're filling in names or other details for a page that already exist 
public class HttpPortScannerThread implements Runnable, DeviceUrlNamesIfc
{
	private DeviceIdentificationData idStateObj; // info about all devices (global)
	private MxNode device; // this device in particular
	

	private static DebugSubsystem debugLogger = 
		new DebugSubsystem( com.hp.mx.core.tools.identification.HttpPortScannerThread.class);
		
	WebServerDiscoveryObject webServerInfo;

	// serializes url type lookup and registration between scanner threads
	private static Object lockObj = new Object();
			
	//used to capture the webserver names for the deviceobject 
	private Vector myDevicesWebServerNames; 
	
	private Hashtable myHashOfMappedTitles;
	
	private static ResourceBundle rb1 = null;

	public HttpPortScannerThread( MxNode deviceObject, DeviceIdentificationData stateObject,
		WebServerDiscoveryObject webDiscObj, Vector webServerNames)
	{
		idStateObj = stateObject;
		device = deviceObject;
		myDevicesWebServerNames = webServerNames;
		webServerInfo = webDiscObj;
	}

	protected void setMappedTitleNames(Hashtable mappedTitles)
	{
		myHashOfMappedTitles = mappedTitles;
	}
	
	
	public void run()
	{
		HttpMethodBase method = null;
		int port = 80;
		boolean storeAsWebServer = true;  //variable to identify whether the webserver has to be stored for this node
		
		String proto = "http";
	
		String host = device.getWorkingAddress();
		if (host == null)
			host = device.getDeviceLinkName();

		if(rb1 == null)
		{
			try
			{
				rb1 = ResourceBundle.getBundle( "com.hp.mx.core.tools.identification.HttpServerDiscoveryThread",
					Locale.getDefault());		
			}
			catch (MissingResourceException mre)
			{
				debugLogger.error("\nERROR in HttpServerDiscoveryThread - "
					+ "Could not get ResourceBundle compaq.Identification.HttpServerDiscoveryThread.properties\n"+mre);
			}		
		}

		if (host != null)
		{
			port = webServerInfo.getWebPort();
			String cl = webServerInfo.getClassName();
			String urlPath = webServerInfo.getDefUrl();  
			proto = webServerInfo.getProtocol();  
			
			String urlStr = proto + "://" +  host + ":" + port + "/" + urlPath;
			debugLogger.fine("WebServerDisc on {0}",urlStr);
			
			boolean haveGoodTitle = false;
			String linkDesc = null;
			String title = null;
			String oldTitle = null; 
			int response = -1;
			int tryCount = 0;
			// At most 10 requests are made, and each followed redirect uses one of them. The loop
			// ends once haveGoodTitle is set, or the method returns.
			while (!haveGoodTitle && tryCount < 10)
			{
				tryCount++; // limit to 10 tries (redirects included)
				method = MxHttpClientManager.getMethod("GET", urlStr);
				
				long reqStTime = System.currentTimeMillis();
							
				String responseBody = null;
				Header locationHeader = null;
				String httpHeaderCharset = null;
				String charset_temp = null;
				String strLc = "";
				
			  	try 
				{
					MxHttpClientManager.executeMethod( method);
					response = method.getStatusCode();
					// Get the whole response body as a String
					responseBody = method.getResponseBodyAsString();

					// Get the HTTP response header's charset
					Header hdrVal = method.getResponseHeader("Content-Type");
					if (hdrVal != null)
						strLc = hdrVal.toString().toLowerCase();
					else
						strLc = "";
					// A match at index 0 counts as absent. Only a header that names a charset lets
					// the client's reported charset be used.
					int Begin = strLc.indexOf("charset");
					if (Begin > 0)
						httpHeaderCharset = method.getResponseCharSet();
						
					// Now, get the body charset
					strLc = (responseBody == null) ? "" : responseBody.toLowerCase();
					// The head section is searched first. A meta charset there takes precedence
					// over the Content-Type header.
					Begin = strLc.indexOf("<head");
					if (Begin > 0)
						Begin = strLc.indexOf(">", Begin);
					// If no "<head" was found, Begin is -1 and the search for "</head" starts from
					// the beginning. The check below still needs Begin > 0.
					int End = strLc.indexOf("</head", Begin);
					if (Begin > 0 && End > Begin)
					{
						strLc = strLc.substring(Begin + 1, End);
						strLc = strLc.trim();

						// Offsets found in the lowercased copy are applied to the original body,
						// so the charset name keeps its original case.
						String tmpHeadChk = responseBody.substring(Begin + 1, End);
						tmpHeadChk = tmpHeadChk.trim();
						
						Begin = strLc.indexOf("charset");
						if(Begin > 0)
						   Begin = strLc.indexOf("=", Begin);
						// The value runs from "=" up to the next double quote. For example,
						// content="text/html; charset=utf-8" gives "utf-8".
						End = strLc.indexOf("\"", Begin);
						if (Begin > 0 && End > Begin)
						{
							charset_temp = new String(tmpHeadChk.substring(Begin + 1, End));
							charset_temp = charset_temp.trim();
						}
					}

					// The order is meta charset, then the header charset, then ISO-8859-1.
					if (charset_temp == null)
					{
						if (httpHeaderCharset == null)
							charset_temp = "ISO-8859-1"; // default
						else
							charset_temp = httpHeaderCharset;
					}
					
					// The raw bytes are decoded again with the chosen charset, replacing the
					// string decoded earlier. An unknown charset name falls back to ISO-8859-1.
					byte rbody[] = method.getResponseBody();
					try
					{
						if (rbody != null)
							responseBody = new String(rbody, charset_temp);
					}
					catch (UnsupportedEncodingException e)
					{
						charset_temp = "ISO-8859-1";
						responseBody = new String(rbody, charset_temp);
					}

					locationHeader = method.getResponseHeader("location");
				}
				catch (HttpException he)
				{
					debugLogger.finer("Http error connecting to \'" + urlStr + "\'");
					if(debugLogger.check(20))
						debugLogger.exception(he);
					return; // bid adieu
				}
				catch (IOException ioe)
				{
					debugLogger.finer("Unable to connect to \'" + urlStr + "\'");
					return; // bid adieu
				}
				finally
				{
					method.releaseConnection();
				}
				
				try
				{
					if (responseBody == null)
					{
						debugLogger.finer("WebServerDisc NO response on " 
							+ host + ":" + port + "/" + urlPath
							+ " Time " + (System.currentTimeMillis() - reqStTime));
						return; // bid adieu
					}
	
					debugLogger.fine("WebServerDisc response " + response 
						+ " on " + host + ":" + port + "/" + urlPath
						+ " Time " + (System.currentTimeMillis() - reqStTime));
										
					// Only when a specific defUrl is configured does a 4xx or 5xx status end
					// discovery. A failing root page still goes on to title parsing.
					if ((urlPath != null) && (urlPath.length() > 0) && (response >= 400)) 
					{
						// this specific defUrl failed
						debugLogger.warning("Specific defUrl not there " 
							+ host + ":" + port + "/" + urlPath + "; " + response);
						return; // bid adieu				
					}
									
					StringBuffer strBuf = new StringBuffer( responseBody);
	
					if(debugLogger.check(40))
						debugLogger.finest("Read web page data (" + host + ":" + port + "/"
							 + urlPath + ")\n" + strBuf);

					String replyStrLc = strBuf.toString().toLowerCase();
					int titleBegin = replyStrLc.indexOf("<title");
					// A "<title" at index 0 is treated as not found. Otherwise titleBegin points
					// at the closing ">" of the tag.
					if (titleBegin > 0)
						titleBegin = replyStrLc.indexOf(">", titleBegin);

					int titleEnd = replyStrLc.indexOf("</title", titleBegin);
				
					// We have the title in the Http message body
					if (titleBegin > 0 && titleEnd > titleBegin)
					{
						title = new String(strBuf.toString().substring(titleBegin + 1, titleEnd));
						debugLogger.finer("Found title (" + host + ":" + port 
									+ "/" + urlPath + "): " + title);
						title = title.trim();
						haveGoodTitle = true;
					}
					// let's check if the title is a known http error
					// since some servers send back Http errors as webpages
					boolean parseTitleForHttpErrors = true;
					String s = GlobalSettings.getProperty("WebServerDiscoveryNameParseErrors", "true");
					if(s.equalsIgnoreCase("false"))
						parseTitleForHttpErrors = false;
					String httpResponse = "" + response;
					// Some servers return error pages with a normal body. For example, a 404 with
					// the title "404 Not Found" is discarded. This check can be turned off by
					// setting WebServerDiscoveryNameParseErrors to false.
					if (response != 200 && parseTitleForHttpErrors && title != null && 
							title.trim().startsWith(httpResponse))
					{
						debugLogger.fine("Title is an http error - discarding: " + title);
						title = null;
						haveGoodTitle = false;
						// falls through to see if this is a redir
					}										
					// check for 301/302, new location to try
					if (response == 302 || response == 301)
					{
						if (locationHeader != null)
						{	
							String location = locationHeader.getValue();	
							if(debugLogger.check(8))
							{
								debugLogger.warning("***** GOT REDIRECT!! using port:"
									+ port + ", new location:"
									+ location + ", current title: " + title);
							}
								
							// A title from the redirecting page is kept in oldTitle. It is used
							// later if the final page gives no title.
							if (haveGoodTitle)
							{
								debugLogger.fine("Saving page title (" + host + ":" + port
									+ "/" + urlPath + "):" + title);
								oldTitle = title; // save it off
								haveGoodTitle = false;
							}
	
	
							urlStr = location;
							if (urlStr == null) break;
							
													
							int pos = urlStr.indexOf("://");
							if (pos == -1)
							{
								// no proto:// - relative location, build the full url
								StringBuffer sb = new StringBuffer(80);
								sb.append(proto);
								sb.append("://");
								sb.append(host);
								sb.append(":");
								sb.append(port);
								if(!urlStr.startsWith("/"))
									sb.append("/");
								
								sb.append(urlStr);
								urlStr = sb.toString();
							}
							else
							{
								try
								{
									// An absolute redirect replaces port, proto, host and urlPath.
									// These values later form the url type name and the stored
									// device url info.
									URL tmpRedirUrl = new URL(urlStr);
									port = tmpRedirUrl.getPort();
									proto = tmpRedirUrl.getProtocol();
									host = tmpRedirUrl.getHost();
									urlPath = tmpRedirUrl.getPath();
									if (urlPath.startsWith("/"))
										urlPath = urlPath.substring(1);
									// On ports 280 and 50000, anything after ';' in the path is
									// dropped. For example, "page;x" becomes "page".
									if ((port == 280 || port == 50000) && urlPath.indexOf(";") != -1)
										urlPath = urlPath.substring(0, urlPath.indexOf(";"));
									// getPort() returns -1 when the URL has no explicit port, so
									// the protocol default is used instead.
									if (port == -1)
									{
										port = tmpRedirUrl.getDefaultPort();
										if (port == -1 && proto.equals("http")) port = 80;  // weird situation, but..
										else if (port == -1 && proto.equals("https")) port = 443;
									}
								}
								catch (MalformedURLException e) {}
							}
							
							debugLogger.fine("Will retry with url of " + urlStr + " state " + haveGoodTitle);
							continue;
						}
						else
						{
							debugLogger.warning("No location header found.");
							return; 
						}
					}
					else
					{ // not a redirect
						// Any response that is not a redirect ends the loop, even when no title
						// was found.
						haveGoodTitle = true;
					}
					
					// The title saved before a redirect fills in when the final page has none.
					if (!haveGoodTitle || title == null || title.length() <= 0)
					{
						if (oldTitle != null && oldTitle.length() > 0)
						{
							title = oldTitle;
							haveGoodTitle = true;
						}
					}
					
					// run the configured parser for this web server, if any
					if (cl != null && cl.trim().length() > 0)
					{
						try
						{
							Class t = Class.forName(cl);
							HttpPortParserAlgorithm mpp = 
								(HttpPortParserAlgorithm)t.newInstance();
								
							// The parser's return value decides whether this web server is
							// registered for the device below. A parser that fails to load leaves
							// that decision as true.
							storeAsWebServer = mpp.startParsing(strBuf, title, device, idStateObj, host, port, proto);
						}
						catch (Throwable ex)
						{
							debugLogger.error("webserver parser load exception " 
								+ ex + " for " + cl); 
							debugLogger.exception( ex);
						}
					}
				} // end try
				catch (Exception e)
				{
					debugLogger.error( " title exception " + e);
					debugLogger.exception( e);
					// Any other failure ends the loop with no title, so the web server name or the
					// default is used.
					haveGoodTitle = true;
					title = null;
				}
			} // end while
	
			// we resolved the web server name by now.... pull run with it
			
			if (title != null && title.length() > 0)
			{
				// try uppercase
				String ucTitle = title.toUpperCase();
	
				// Titles from these management products are cut at "LOGIN". For example, "HP
				// Systems Insight Manager Login" becomes "HP Systems Insight Manager ", and the
				// trailing space is trimmed later.
				if (ucTitle.indexOf("INSIGHT MANAGER 7") == -1
					&& ucTitle.indexOf("INSIGHT MANAGER XE") == -1
					&& ucTitle.indexOf("HP SYSTEMS INSIGHT MANAGER") == -1)
				{
					linkDesc = new String(title);
				}
				else
				{
					int len = ucTitle.indexOf("LOGIN");
					if (len == -1)
						len = title.length();
					linkDesc = title.substring(0, len);
				}
			}
			// no title, try the web server name before using the default
			else // title is null
			{
				// An empty web server name falls back to the defaultWebserver resource.
				String temp = new String(webServerInfo.getWebServerName());
				if (temp != null && temp.length() > 0)
				{
					linkDesc = temp;
				}
				else
				{
					linkDesc = rb1.getString("defaultWebserver");  
				}
			}
	
			// fall back to the default description
			if (linkDesc == null)
				linkDesc = rb1.getString("defaultWebserver");
	
			// remove excess whitespace
			linkDesc = linkDesc.replace('\r', ' ');
			linkDesc = linkDesc.replace('\n', ' ');
			linkDesc = linkDesc.replace('\t', ' ');
			linkDesc = linkDesc.replace('\\', '/');							
			// Runs of spaces are collapsed to one. For example, "a   b" becomes "a b".
			linkDesc = linkDesc.replaceAll(" [ ]*", " "); // replace multiple with 1
			linkDesc = linkDesc.trim();
			// The 7 characters of "compaq " are removed.
			if (linkDesc.toLowerCase().startsWith("compaq "))
				linkDesc = linkDesc.substring(7);
	
			//-----------------------------		
			// start title map checks
			try {
				// The first mapped key found in the description, ignoring case, replaces it. When
				// a non-empty defUrl without "itassistant" is set, the replacement is the web
				// server name. Otherwise it is the mapped value.
				Enumeration enu = myHashOfMappedTitles.keys();
				String webServerTitle = null;
				boolean foundBetterTitle = false;
				int index1 = 0;
				String searchNameStr;
				while (enu.hasMoreElements()) {
					webServerTitle = (String) enu.nextElement();
					index1 = linkDesc.toLowerCase().indexOf(webServerTitle.toLowerCase());
					if (index1 != -1) {
		
							//override the title using the webserver name
							if((urlPath.length() > 0) && (urlPath.indexOf("itassistant") == -1))
							{
								linkDesc = webServerInfo.getWebServerName();
							}
							else
							{ 
							 linkDesc = (String) myHashOfMappedTitles.get(webServerTitle);
							}
		
						foundBetterTitle = true;
						break;
					}
				}
		
				// The search tries the host name, then the device name, then the working address,
				// then getDeviceName(1), and stops at the first found. The description is
				// lowercased for the search, but the searched names are not.
				if (!foundBetterTitle) {
					//check for the name of the device in the webpage title
		
					int index = -1;
		
					 searchNameStr = device.getHostName();
		
					//check for the hostname in webpage title
					if (searchNameStr != null && searchNameStr.length() > 0)
						index = linkDesc.toLowerCase().indexOf(searchNameStr);
		
		
					// the sky is falling - check for device name.....
					if (index == -1) {
						 searchNameStr = device.getDeviceName();
		
						if (searchNameStr != null && searchNameStr.length() > 0)
							index = linkDesc.toLowerCase().indexOf(searchNameStr);
		
					}
		
		
					// the sky is falling part 2 - check for ip address
					if (index == -1) {
						 searchNameStr = device.getWorkingAddress();
		
						if (searchNameStr != null && searchNameStr.length() > 0)
							index = linkDesc.toLowerCase().indexOf(searchNameStr);
		
					}
		
		
					if (index == -1) {
						searchNameStr = device.getDeviceName(1);
		
						if (searchNameStr != null && searchNameStr.length() > 0)
							index = linkDesc.toLowerCase().indexOf(searchNameStr);
		
					}
		
					String temp1 = null;//temp1 to hold part before hostname in title page
					String temp2 = null;//temp2 to hold part after hostname in title page
		
					//The webpage title contains the name of the device then extract important inform from the title
					if (index != -1) {
						debugLogger.fine("Link desc is the same as its name or ip ");
		
		
						 //get the part before the devicename
						if (index > 0) {
							// index - 1 also drops the one character just before the name, usually
							// a separator.
							temp1 = linkDesc.substring(0, index - 1);
						} else {
							temp1 = linkDesc.substring(0, 0);
						}
		
						 //get the part after the devicename
						String tempSearchNameStr=device.getHostName();
		
						// If the host name appears as is, a following " - " is cut along with it.
						// For example, "Web - myhost - Home" becomes "Web Home".
						if (linkDesc.startsWith(tempSearchNameStr + " - ", index)) {
							searchNameStr = new String(tempSearchNameStr + " - ");
						}
		
						temp2 = linkDesc.substring(index + searchNameStr.length(), linkDesc.length());
						linkDesc = temp1.concat(temp2);
		
						// A title that held only the device name falls back to the default
						// description.
						if (linkDesc.length() == 0) {
							// webpage had only device name as the title
							linkDesc = rb1.getString("defaultWebserver");
						}
		
						debugLogger.fine("The concatenated link name : " + linkDesc);
		
		
					}
		
				}
			} 
			catch (Exception ex) {
				debugLogger.exception(ex);
			}
			//------------------------------------
			linkDesc = MxStringFormatter.htmlSafe( linkDesc);		
			debugLogger.fine("Link desc is {0}",linkDesc);
			
			// let's put a port designator if we can
			// (this will be in the base name so we'll only ever
			// have one with the same name in the treelist (under
			// the name of the well known ip)
			String uniqueDefUrl = "";
			if (urlPath.length() > 0)
			{
				uniqueDefUrl = "." + urlPath;
			}
			// The name is based on port and path. For example, port 8080 with urlPath "a" gives
			// "compaq.webserver.8080.a".
			String uniqueUrlName = "compaq.webserver." + port + uniqueDefUrl;
		
			// the parser may ask not to store this webserver
			if (webServerInfo.getEnabled() && storeAsWebServer) {
				// let's give each port in the linkname some thought
				DeviceUrlType urlType = null;
				// Lookup and registration share one lock. Otherwise two threads could register the
				// same url type name.
				synchronized (lockObj)
				{
					urlType = NodeUrlTypeManager.getDefaultManager()
						.getUrlTypeByName( uniqueUrlName);
					int uniqueIdForPort = 0;
					StringBuffer sb = new StringBuffer(64);
					if (urlType != null)
					{
						// Numbered suffixes ".1", ".2" and so on are tried until an existing type
						// has the same English description or no type exists. At most 300 are
						// tried.
						while (urlType != null && uniqueIdForPort < 300)
						{
							String curDesc = urlType.getUrlDescription("en");
							if (curDesc != null && curDesc.trim().equalsIgnoreCase(linkDesc))
								break;
							// otherwise, let's make a new one
							uniqueIdForPort++;
							sb.setLength(0);
							sb.append("compaq.webserver.");
							sb.append(port);
							sb.append(uniqueDefUrl);
							sb.append(".");
							sb.append(uniqueIdForPort);
							uniqueUrlName = sb.toString();
							// code to get through loop
							urlType = NodeUrlTypeManager.getDefaultManager()
							.getUrlTypeByName( uniqueUrlName);
						}
					}
					// A name with no existing type is registered with the current description. An
					// existing type gets its display text updated to linkDesc.
					if (urlType == null)
					{
						String category = "web server";
						// create a new Url Type
						debugLogger.fine("registering url type {0}",uniqueUrlName);
						
							DeviceUrlType u = NodeUrlTypeManager.getDefaultManager().registerUrlType( uniqueUrlName
							, 
							 2, null,  null, 
							DeviceUrlBuilderRemote.class.getName(), null);
		
						u.setUrlLinkDisplay( "en", linkDesc);
						urlType = u;
					}
					else
					{
						urlType.setUrlLinkDisplay( "en", linkDesc);
					}
				}
				
				// the device might have had a webserver found on a 
				// different port previously, we want to add this one too!
				DeviceUrl ur = NodeUrlManager.getDefaultManager()
					.getDeviceUrl( device.getDeviceKey(), urlType);
				
				
				debugLogger.finer("Before add to device URL " + ur + " for name " + uniqueUrlName);
				
				if (ur == null)
				{
					String newUrlInfo;
					// The stored info is "https:port/path" for https and ":port/path" otherwise.
					// For example, port 443 and "" give "https:443/".
					if (proto.equalsIgnoreCase("https"))
						newUrlInfo = "https:"+port+"/"+urlPath;
					else
						newUrlInfo = ":"+port+"/"+urlPath;
					ur = new DeviceUrl( device.getDeviceKey(), urlType, newUrlInfo);
					
					// add the device URL directly
					try
					{
						NodeUrlManager.getDefaultManager().addDeviceUrl(ur);
					}
					catch (MxException nupe)
					{
						debugLogger.error("Error adding the node URL  " + nupe);
					}					
				}
				else
				{
					// set the info
					String newUrlInfo;
					if (proto.equalsIgnoreCase("https"))
						newUrlInfo = "https:"+port+"/"+urlPath;
					else
						newUrlInfo = ":"+port+"/"+urlPath;
					ur.setUrlInfo( newUrlInfo);
				}
			} // end if enabled
		
			//This is to remove the name of the webserver which was just discovered 
			//from the names known for the host before the webserverdiscovery
			Enumeration e = myDevicesWebServerNames.elements();
			String tmpName = null;
			while (e.hasMoreElements()) {
				tmpName = (String) e.nextElement();
				if (uniqueUrlName.equalsIgnoreCase(tmpName)) {
					// Vector.remove synchronizes on the vector itself
					myDevicesWebServerNames.remove(tmpName);
					break;
				}
	
			}
	
			debugLogger.finer("WebServerDisc done OK with " + host + ":" + port
				+ "/" + urlPath);

		  }
		
	} // end webserver discovery

	public void start()
	{
		new Thread(this).start();
	}
	
	public void stop()
	{
		// nothing to stop; run() ends on its own
	}



}
