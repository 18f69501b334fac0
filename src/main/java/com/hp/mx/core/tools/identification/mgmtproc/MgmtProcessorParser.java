package com.hp.mx.core.tools.identification.mgmtproc;

import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxOsNames_t;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlPersistenceException;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.tools.identification.DeviceIdentificationData;
import com.hp.mx.core.tools.identification.HttpPortParserAlgorithm;
import com.hp.mx.core.tools.identification.IdentificationComponent;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Recognizes a management processor from its HTTP page title, registers a per-port URL type for
 * it, and when possible reads its XML identification page. Instances keep per-call state in
 * fields, so one instance serves one device at a time.
 */
public class MgmtProcessorParser implements HttpPortParserAlgorithm {

	private String xmlData;
	private ByteArrayInputStream xmlStream;
	private Element rootElement;

	public static DebugSubsystem mgmtProcIdentificationDebug =	new DebugSubsystem(MgmtProcessorParser.class, "Management processor parsing ");

	public static DebugSubsystem iLoSimulationDebug = new DebugSubsystem("iLoSimulationOnIIS","specifically iLo management processor debugs");



	private String valueFWRI = null;
	private String valueHWRI = null;

	private String valueSN = null;
	private String valueSSO = null;
	private String valueCIMOM = null;
	private String valueSBSN = null;
	private String valueMpStatus = null;
	private String valueDUrl = null;
	private DeviceIdentificationData idInfo;

	private String productName = null;

	/**
	 * startParsing - this method starts the parsing and stores into the device
	 * POST CONDITION - if the page belongs to a management processor, its url has been
	 * added to the node and the identification data has been updated
	 * @return boolean - false if the page was identified as a management processor - true otherwise
	 * @param StringBuffer - the contents of the http request
	 * @param String - the title of the page
	 * @param MxNode - the node this is for.
	 * @param DeviceIdentificationData - idInfo object to be updated with results
	 * @param String - the host (for building requests for other data)
	 * @param int - the port (for building requests for other data)
	 * @param String - the protocal (for building requests for other data)
	 */
	public boolean startParsing(StringBuffer strBuf, String title, MxNode device,
			DeviceIdentificationData idInfo, String host, int port, String proto) {

		String productType = null;
		if (mgmtProcIdentificationDebug.check(50)) {
			DebugOutput.log(mgmtProcIdentificationDebug,
				50, "Contents of http get : " + strBuf.toString());
		}

		this.idInfo = idInfo;
		productName = null;
		valueFWRI = null;
		valueHWRI = null;
		valueSSO = null;
		valueCIMOM = null;
		valueDUrl = null;
		// The page is lowercased once, so every marker below is searched in lowercase and the
		// match is case-insensitive.
		String stringToBeParsed = strBuf.toString().toLowerCase();

		//confirm it is an management processor - confirmed by having "REMOTE INSIGHT" in the TITLE tag
		int index1 = stringToBeParsed.indexOf("<title>");
		if (index1!=-1) {
			boolean isiLoDevice = false;
			boolean isiaDevice = false;
			// The markers are tried in order: "remote insight", then the two spellings of
			// lights-out, then the e-Class administrator. Only the lights-out spellings set
			// isiLoDevice, and only the administrator sets isiaDevice, so a Remote Insight page
			// leaves both false.
			int index2 = stringToBeParsed.indexOf("remote insight");
			if (index2 == -1) {
				index2 = stringToBeParsed.indexOf("integrated lights-out");
                if(index2 == -1) {
                    index2 = stringToBeParsed.indexOf("integrated lights out");
                }

                if (index2 != -1){
                    isiLoDevice = true;
                }
                else {

                    index2 = stringToBeParsed.indexOf("e-class integrated administrator");
                    if(index2 != -1) {
                        isiaDevice = true;
                    }
                }
			}
			if (index2!=-1) {
				//store an attribute if it was a compaq or hp device
				idInfo.setIsCompaqAndHpDevice(true);
				//find the end of the title - the product text must lie before it
				int index3 = stringToBeParsed.indexOf("</title>");
				if (index3!=-1) {
					// A marker counts only between the first "<title>" and the first "</title>".
					// Because index2 is the first occurrence in the whole page, a marker that
					// appears earlier in the body than in the title fails this test.
					if ((index1<index2)&&(index2<index3)) {
						String urlTypeName = "compaq.hmmd.MANAGEMENTPROCESSOR";
						// Port 80 keeps the bare type name. Any other port gets a suffix, for
						// example 8443 gives "compaq.hmmd.MANAGEMENTPROCESSOR.8443".
						if (port!=80) {
							urlTypeName = "compaq.hmmd.MANAGEMENTPROCESSOR."+port;
						}
						productType = "MgmtProc";
                        idInfo.setOSName(MxOsNames_t.HT_OS_NAME_STRING_MGMTPROC.toString());
                        idInfo.setOSType(MxOsNames_t.HT_OS_NAME_STRING_MGMTPROC.toString());
                        idInfo.setOSDescription("");
                        idInfo.setOSVersion("");
                        idInfo.setOSVendor("HP");

                        DeviceUrlType urlType = NodeUrlTypeManager.getDefaultManager().
        						getUrlTypeByName(urlTypeName);
                        // Register the url type if not registered (e.g. 2 management processor in the box).
                        int uniqueIdForPort = 0;
                        StringBuffer sb = new StringBuffer(64);
                        String linkDesc = null;
                        if (isiLoDevice){
                            linkDesc = "HP Integrated Lights-Out";
                        }
                        else if(isiaDevice) {
                            linkDesc = "HP ProLiant BL e-Class Integrated Administrator";
                        }
                        else {
                            linkDesc = "HP Remote Insight";
                        }

                        // This always carries the port, even for 80. It only becomes the
                        // registered name when no type with that name exists, which differs from
                        // urlTypeName on port 80.
                        String uniqueUrlName = "compaq.hmmd.MANAGEMENTPROCESSOR."+port;



                        if(urlType != null) {
                            // Probes names ".port.1", ".port.2", and so on until it finds a type
                            // whose English description matches this device kind, or a free name.
                            // At 300 it stops, and urlType is still non-null, so the last type
                            // probed is reused instead of a new one being registered.
                            while(urlType != null && uniqueIdForPort < 300) {
                                String curDesc = urlType.getUrlDescription("en");
                                if(curDesc != null) {

                                    if(curDesc.trim().equalsIgnoreCase(linkDesc)) {
                                        break;
                                    }
                                }
                                uniqueIdForPort++;
                                sb.setLength(0);
                                sb.append("compaq.hmmd.MANAGEMENTPROCESSOR");
                                sb.append(".");
                                sb.append(port);
                                sb.append(".");
                                sb.append(uniqueIdForPort);
                                uniqueUrlName = sb.toString();
                                urlType = NodeUrlTypeManager.getDefaultManager().
                                    getUrlTypeByName(uniqueUrlName);


                            }


                        }
                        // Reached with null only when the probed name is free. A fresh type is
                        // then registered under that name with linkDesc as its English display
                        // text.
                        if(urlType == null) {
                            String category = "web server";
                            DebugOutput.log(IdentificationComponent.identificationDebug, 5, "registering url type " + uniqueUrlName);
                            DeviceUrlType u = NodeUrlTypeManager.getDefaultManager().
                                registerUrlType(
                                    uniqueUrlName,    //The Urlname
        							2,                            //the type client
        							null,                       //icon id
        							null,                    //default menu item
        							DeviceUrlBuilderRemote.class.getName(),
        							null);
                            u.setUrlLinkDisplay("en", linkDesc);
                            urlType = u;
                        }

                        //remove any previous URLs we may have already
						List durls = NodeUrlManager.getDefaultManager().getAllUrlsForANode(device.getDeviceKey());
						Iterator iter = durls.iterator();
						while(iter.hasNext() == true) {
							DeviceUrl dUrl = (DeviceUrl)iter.next();
							String curUrlName = dUrl.getUrlType().getUrlName();
							// Drops every management-processor URL on the node except those named
							// exactly urlTypeName. A failed removal is only logged, so stale
							// entries can survive.
							if(curUrlName.startsWith("compaq.hmmd.MANAGEMENTPROCESSOR") == true && curUrlName.equals(urlTypeName) == false) {
								try {
									NodeUrlManager.getDefaultManager().removeDeviceUrl(device.getDeviceKey(), dUrl.getUrlType());
								}
								catch(MxException ex) {
									DebugOutput.log(mgmtProcIdentificationDebug, 1,"Error removing mgmt proc url " +ex);
								}
							}
						}

						DeviceUrl ur = null;
						// For https the protocol is kept in the stored URL. Otherwise only
						// ":port/" is stored, for example ":80/".
						if (proto.toLowerCase().startsWith("https")) {
							ur = new DeviceUrl( device.getDeviceKey(), urlType, proto + ":" + port + "/");
						}
						else {
							ur = new DeviceUrl( device.getDeviceKey(), urlType, ":" + port + "/");
						}

						try {
							NodeUrlManager.getDefaultManager().addDeviceUrl(ur);
						}
						catch(NodeUrlPersistenceException nupe) {
							DebugOutput.log(mgmtProcIdentificationDebug, 15,"Error adding the url " + nupe);
						}

                        // The e-Class administrator is not asked for XML data. Its confidence
                        // below therefore stays at 5.
                        if (!isiaDevice){
                            String urlName = (proto.toLowerCase().startsWith("https") ? "https://" : "http://") + host + ":" + port + "/xmldata?item=All";
                            if(iLoSimulationDebug.getEnabled()) {
                                urlName = "http://" + host + ":" + port + "/xmldata.asp?item=All";
                            }
    						// A failed request gives null, which clears xmlData, so parsing is
    						// skipped. A non-null reply that fails to parse leaves rootElement
    						// null.
    						setXmlData(sendTheRequest(urlName));
    						if (xmlData != null) {
    							parseMgmtProcIdentificationDataFromXml(device);
    							storeTheInformation(device);
    						}
    						else {
                                // In simulation mode the ".asp" page is tried first, then this
                                // plain page as a fallback.
                                if(iLoSimulationDebug.getEnabled() == true) {

                                    //try the non asp page for simulation purposes
                                    urlName = "http://" + host + ":" + port + "/xmldata?item=All";
                                    setXmlData(sendTheRequest(urlName));
                                    if (xmlData != null) {
            							parseMgmtProcIdentificationDataFromXml(device);
            							storeTheInformation(device);
            						}
                                    else {
        						        DebugOutput.log(mgmtProcIdentificationDebug, 15,"It is a MGMT PROC but does not support 2nd HTTP identification");
                                    }

                                }
                                else {
						            DebugOutput.log(mgmtProcIdentificationDebug, 15,"It is a MGMT PROC but does not support HTTP identification");
                                }
    						}
                        }
                        // Confidence is 50 only when the XML gave a product name, otherwise 5.
                        int confLevel = DeviceIdentificationData.ID_CONFIDENCE_LOW;
                        if(productName != null) {
                            confLevel = DeviceIdentificationData.ID_CONFIDENCE_HIGH;
                        }
                        idInfo.addIdStateInfo(productType, null, productName, confLevel);

					    // False means "identified as a management processor", the opposite of what
					    // callers might expect.
					    return false;
					} else {
						DebugOutput.log(mgmtProcIdentificationDebug, 15,"Remote Insight is in the page but not in the TITLE tag");
					}
				}
			} else {
				DebugOutput.log(mgmtProcIdentificationDebug, 15,"There is a TITLE tag but no REMOTE INSIGHT");
			}
		} else {
			DebugOutput.log(mgmtProcIdentificationDebug, 15,"There is no TITLE tag");
		}

		return true;
	}

	/**
	 * storeTheInformation - stores the values gathered from the management processor on the device.
	 * PRE Condition - the object has been completely filled - and is ready.
	 */
	public void storeTheInformation(MxNode device) {

		if (mgmtProcIdentificationDebug.check(30)){
			DebugOutput.log(mgmtProcIdentificationDebug, 30,"******************************************************************");
			DebugOutput.log(mgmtProcIdentificationDebug, 30,"SBSN : " + this.valueSBSN);
			DebugOutput.log(mgmtProcIdentificationDebug, 30,"PN : " + this.productName);
			DebugOutput.log(mgmtProcIdentificationDebug, 30,"SN : " + this.valueSN);
			DebugOutput.log(mgmtProcIdentificationDebug, 30,"FWRI : " + this.valueFWRI);
			DebugOutput.log(mgmtProcIdentificationDebug, 30,"HWRI : " + this.valueHWRI);
			DebugOutput.log(mgmtProcIdentificationDebug, 30,"SSO : " + this.valueSSO);
			DebugOutput.log(mgmtProcIdentificationDebug, 30,"CIMOM : " + this.valueCIMOM);
			DebugOutput.log(mgmtProcIdentificationDebug, 30,"DU : " + this.valueDUrl);
			DebugOutput.log(mgmtProcIdentificationDebug, 30,"******************************************************************");
		}

		// Only "1" sets the attribute and only "0" removes it. Any other value, or a missing one,
		// leaves the attribute as it was.
		if ((valueCIMOM!=null)&&(valueCIMOM.equals("1")))
		{
			device.setClientAttribute("compaq.cimom.supported", "true");
		}
		else if ((valueCIMOM!=null)&&(valueCIMOM.equals("0")))
		{
			device.removeSWAttribute("compaq.cimom.supported");
		}

		if (valueSSO!=null) {
			device.setSsoSupport(valueSSO);
		}

		if (valueFWRI!=null) {
			device.setClientAttribute("compaq.device.firmwareRevision",valueFWRI);
		}
		if (valueHWRI!=null) {
			device.setClientAttribute("compaq.device.hardwareRevision",valueHWRI);
		}

		// The remote console link is added only if the "compaq.hmmd.REMOTECONSOLE" type already
		// exists. It is never registered here.
		if (valueDUrl != null) {
			DeviceUrlType durltype = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName("compaq.hmmd.REMOTECONSOLE");
			if (durltype != null) {
				DeviceUrl rmc = new DeviceUrl(device.getDeviceKey(), durltype, valueDUrl);
				try {
					NodeUrlManager.getDefaultManager().addDeviceUrl(rmc);
				}
				catch(MxException ex) {
					DebugOutput.log(mgmtProcIdentificationDebug, 1,"Error adding mgmt proc url " +ex);
				}
			}
		}
	}

	/**
	 * parseMgmtProcIdentificationDataFromXml - fills in the Java object with the data
	 * from the XML http request.
	 * PRE Condition - the object has been instantiated
	 * POST Condition the object is filled with data
	 */
	public void parseMgmtProcIdentificationDataFromXml(MxNode device){
		try
		{
			Element mpTag = null;
			// rootElement is null if no XML was ever parsed. The resulting exception is caught
			// below and only logged.
			mpTag = rootElement.getChild("MP");  // Management Processor Tag
			if (mpTag!=null)
			{
				// getChildText gives null for a missing child, so an absent tag clears the earlier
				// value. The RC tag is read only when it exists, so valueDUrl otherwise keeps its
				// old value.
				productName = 	mpTag.getChildText("PN");
				valueFWRI = 	mpTag.getChildText("FWRI");
				valueHWRI = 	mpTag.getChildText("HWRI");
				valueSSO = 		mpTag.getChildText("SSO");
				valueCIMOM = 	mpTag.getChildText("CIMOM");

			}

			Element rcTag = null;
			rcTag = rootElement.getChild("RC");  // Remote Console Tag
			if (rcTag != null)
			{
				valueDUrl = rcTag.getChildText("DU");
			}
		}
		catch (Exception ex)
		{
			DebugOutput.log(mgmtProcIdentificationDebug, 5,"ERROR parsing XML " + ex);
			mgmtProcIdentificationDebug.exception(ex);
			DebugOutput.log(mgmtProcIdentificationDebug, 10, this.xmlData);
		}
	}

	/**
	 * setXmlData - This method is used to pass in the XML Document
	 *
	 * @param xmlData - Xml String
	 */
	public void setXmlData(String xmlData)
	{
		// The raw string is stored even when parsing below fails. The trim and cut operate only on
		// the local copy.
		this.xmlData = xmlData;
		this.rootElement = null;
		String dataNodeValue = null;
		String temp = null;
		try {
			if (xmlData!=null) {
				xmlData = xmlData.trim();
				// Anything before the XML declaration, such as stray leading text, is dropped
				// before parsing.
				int pos = xmlData.indexOf("<?xml");
				if(pos != -1) {
					temp = xmlData.substring(pos);
				}
				else {
					temp = xmlData;
				}
				if(temp != null) {
					// getBytes uses the platform default charset, not the "utf-8" asked for in the
					// request.
					this.xmlStream = new ByteArrayInputStream(temp.getBytes());
					SAXBuilder saxBuilder = new SAXBuilder();
					// the document comes from the network, so external entities are not resolved
					saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
					saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					Document doc = saxBuilder.build(this.xmlStream);
					this.rootElement = doc.getRootElement();
				}
			}
		}
		catch (Exception ex)
		{
			DebugOutput.log(mgmtProcIdentificationDebug, 5,"ERROR parsing XML " + ex);
			mgmtProcIdentificationDebug.exception(ex);
			DebugOutput.log(mgmtProcIdentificationDebug, 10, temp);
		}
	}

	/**
	 * getXmlData - This method is used to return the XML
	 *
	 * @return - String representation of the XML
	 */
	public String getXmlData()
	{
			return this.xmlData;
	}

	/**
	 * getXmlRootElement - This method is used to return the XML
	 *
	 * @return - Root Element of the XML
	 */
	public Element getXmlRootElement()
	{
			return this.rootElement;
	}

	/**
	 * sendTheRequest - sends the request
	 * @return String - null if failed - contents if worked
	 * @param String - the url
	 */
	public String sendTheRequest(String urlName){
		int response = -1;

		HttpClient client = com.hp.mx.httpclient.MxHttpClientManager.getHttpClient();
		HttpMethod method = null;

    	method = new GetMethod(urlName);
    	// Redirects are handled by hand below, and only one hop is followed.
    	method.setFollowRedirects(false);
    	method.setStrictMode(false);

    	String responseBody = null;
		try
		{
			// 1st We need to make the message 'NoCookie'
			Header newHeader = new Header("Compaq-WBEM-Flags","NoCookie");
            method.addRequestHeader(newHeader);

            newHeader = new Header("accept","application/xml");
            method.addRequestHeader(newHeader);

            newHeader = new Header("Accept-Charset","utf-8");
            method.addRequestHeader(newHeader);

            newHeader = new Header("Connection","close");
            method.addRequestHeader(newHeader);

            client.executeMethod(method);

            response = method.getStatusCode();

		} catch (HttpException e) {
			DebugOutput.log(mgmtProcIdentificationDebug, 6,"Mgmt Proc HTTP identification HTTP exception on " + urlName +
						" exception " + e);
			method.releaseConnection();
			return null;
		} catch (Exception e) {
			DebugOutput.log(mgmtProcIdentificationDebug, 6,"Mgmt Proc HTTP identification exception on " + urlName +
						" exception " + e);
			method.releaseConnection();
			return null;
		}

		// Only one redirect is followed. A second redirect status falls through to the status
		// check below and is treated as an error.
		if (response==HttpStatus.SC_MOVED_PERMANENTLY || // redirect
			response==HttpStatus.SC_MOVED_TEMPORARILY || // redirect
			response==HttpStatus.SC_SEE_OTHER || // redirect
			response==HttpStatus.SC_TEMPORARY_REDIRECT)   // redirect
		{
	  		Header locationHeader = method.getResponseHeader("location");
	  		if (locationHeader == null)
	  		{
			  	DebugOutput.log(mgmtProcIdentificationDebug, 6,"Redirect failed, no location header found.");
				method.releaseConnection();
	  			return null;
	  		}

 		 	String location = locationHeader.getValue();

 		 	method.releaseConnection();

	    	// The redirect target gets the same headers again but keeps the library default for
	    	// following redirects.
	    	method = new GetMethod(location);

			Header newHeader = new Header("Compaq-WBEM-Flags","NoCookie");
            method.addRequestHeader(newHeader);

            newHeader = new Header("accept","application/xml");
            method.addRequestHeader(newHeader);

            newHeader = new Header("Accept-Charset","utf-8");
            method.addRequestHeader(newHeader);

            newHeader = new Header("Connection","close");
            method.addRequestHeader(newHeader);

	    	try
	    	{
	            client.executeMethod(method);
	        }
			catch (Exception e)
			{
			    DebugOutput.log(mgmtProcIdentificationDebug, 6,"Mgmt Proc HTTP identification exception on " + location +
						" exception " + e);
				method.releaseConnection();
			    return null;
			}

		  	response = method.getStatusCode();
		}

        // In simulation mode any status is accepted and its body is returned.
        if ((response != HttpStatus.SC_OK) &&
            (!iLoSimulationDebug.getEnabled())) {
	    	DebugOutput.log(mgmtProcIdentificationDebug, 15,"Mgmt Proc not responding / HTTP Error " + response);
  			method.releaseConnection();
            return null;
        } else {
        	try {
			    StringBuffer strBuf = new StringBuffer(method.getResponseBodyAsString());
				if (mgmtProcIdentificationDebug.check(25))
				{
					DebugOutput.log(mgmtProcIdentificationDebug, 30,"GOT REPLY TO HTTP mgmt Proc identification REQUEST " + urlName + " \n" + strBuf.toString());
					DebugOutput.log(mgmtProcIdentificationDebug, 25,"Replay Header Details... \n");
				}
				return strBuf.toString();
			} catch (Exception ee) {
				DebugOutput.log(mgmtProcIdentificationDebug, 20," Error getting data from response " + ee);
				return null;
			} finally {
				// The connection is released after the body has been turned into a String, on
				// every path.
				method.releaseConnection();
			}
	    }
	}
}
