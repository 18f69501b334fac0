/*
 * Polls a device's management processor over HTTP and records the result as the device's HTTP node
 * status. The status source is looked up on the first call and kept in a static field that every
 * instance shares. For clusters, any stored HTTP status is removed and nothing is fetched.
 * Otherwise a URL is built from the device's management processor URL record, the XML reply is
 * fetched, and the MP/ST value becomes the new status. When polling is globally off or no status
 * could be read, an existing non-empty status is set to UNKNOWN.
 */
package com.hp.mx.core.tools.polling;

import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.tools.identification.mgmtproc.MgmtProcessorParser;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.HashMap;

import org.jdom.Element;

public class HttpPollingProtocol implements HardwareStatusPollingIfc {

	/* holds the HTTP status source reference */     
	public static DeviceStatusSource statusSrcHTTP = null;
	
    /** holds the debug subsystem. */
	public DebugSubsystem pollingDebug = new DebugSubsystem(HttpPollingProtocol.class);

	/**
	 * Called by HardwareStatusPolling.run with the device being polled. The data model is not read
	 * here. Each successful path ends in a return, so the UNKNOWN marking further down runs only
	 * when no status was stored.
	 */
	public void startPolling(MxNode device, HardwareStatusPollingTaskModel theDataModel) {
		DebugOutput.log(pollingDebug, 10, "About to run HTTP status polling");
		//check whether HTTP polling is globally enabled
		String httpGloballyEnabled = GlobalSettings.getProperty("http_check_state", "checked");  
		//get status source by name
		try {
			// Looked up only while the field is null, so later calls and other instances reuse the
			// same source object.
			if (statusSrcHTTP == null) {
				statusSrcHTTP = NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource("compaq.hmma.HTTPStatus");
			}
			//skip polling on cluster
			if (device.getDeviceType().equals("Cluster")) {
				//clean up existing status if cluster
				NodeStatus nodeStatus = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcHTTP);
				// Removing the status, rather than marking it UNKNOWN, leaves a cluster with no
				// HTTP status at all.
				if(nodeStatus != null){
					NodeStatusManager.getDefaultManager().removeDeviceStatus(nodeStatus);
				}
				return;
			}
			// The default "checked" means polling runs when the setting is absent. The comparison
			// ignores case.
			if (httpGloballyEnabled.equalsIgnoreCase("checked")){
				// set up a new empty map to hold the status information
				NodeStatus nodeStatus = new NodeStatus(device.getDeviceKey());
				HashMap statusMap = new HashMap(1);

				// The map starts empty and is filled only after a reply has been parsed, so a
				// failed fetch stores nothing from this object.
				nodeStatus.setStatusValues(statusMap);
				try{
					DebugOutput.log(pollingDebug,10,"Just before\texecuting the first\tstmt in\tthe\ttry");
					MgmtProcessorParser mpp =  new MgmtProcessorParser();
					DebugOutput.log(pollingDebug,10,"Instantiated the mgmtprocessorparser object");
					DeviceUrlType dUrl = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName("compaq.hmmd.MANAGEMENTPROCESSOR");
					DebugOutput.log(pollingDebug,10,"The durl returned a durl type");
  
					//calculate RIB url
					StringBuffer urlName = new StringBuffer();
					DeviceUrl du = NodeUrlManager.getDefaultManager().getDeviceUrlByBase(device.getDeviceKey(),dUrl);
					// Without a management processor URL record for the device, no request is sent
					// and control falls through to the UNKNOWN marking.
					if(du != null){
			            String urlInfo = du.getUrlInfo(); 
			            if (urlInfo != null && urlInfo.startsWith("http")){
			            	urlName.append(urlInfo);
			            }
			            else{
			     	        if (urlInfo.indexOf("80") == -1){               
			     	        	urlName.append("http://");
			     	        	urlName.append(device.getWorkingAddress());
			     	        	urlName.append(urlInfo);
			                }                        
			     	        else{
			     	        	urlName.append("http://");
			     	        	urlName.append(device.getWorkingAddress());
			     	        	urlName.append(":80/");
			     	        }
			            }
			     	    //might have to conditionalize around multiple RIB versions
			     	    if (MgmtProcessorParser.iLoSimulationDebug.getEnabled()){
			     	    	// With management processor simulation debug enabled, the ".asp" form
			     	    	// of the status page is requested instead.
			     	    	urlName.append("xmldata.asp?item=Status");
			     	    }
			     	    else{
			     	    	urlName.append("xmldata?item=Status");
			     	    }
					
						if (pollingDebug.check(10)) {
							DebugOutput.log(pollingDebug,10,"The HTTP url for status polling of\t" + device.getDeviceName() + " is " + urlName);
						}
			    		// A null reply skips parsing and goes to the fallback below.
			    		String xmlData = mpp.sendTheRequest(urlName.toString());
			    		if(xmlData != null){
			    			mpp.setXmlData(xmlData); 
			    			//get the xml root element
			    			Element rootElement = mpp.getXmlRootElement();
			    			Element mpNode = rootElement.getChild("MP");
			    			String status = mpNode.getChildText("ST");
			    			// A missing ST element leaves the value at 0. ST text "2" would be
			    			// looked up as getStatusTypeByVal(2).
			    			int statusValue = 0;
			    			if (status != null) {
			    				statusValue = new Integer(status).intValue();
			    			}
			    			// Clearing first leaves the HTTP source as the only entry before the
			    			// status is persisted.
			    			nodeStatus.getStatusValues().clear();
			    			nodeStatus.getStatusValues().put(statusSrcHTTP,DeviceStatusType.getStatusTypeByVal(statusValue));
			    			NodeStatusManager.getDefaultManager().update(nodeStatus);
			        		if (pollingDebug.check(10)) {
			        			DebugOutput.log(pollingDebug,10,"The status of " + device.getDeviceName() + "\tis " + DeviceStatusType.getStatusTypeByVal(statusValue));
			    			}
			        		return;
			    		}   
			    		else{
			    			//try another firmware version url if iloSimulationDebug is enabled
			    			if (MgmtProcessorParser.iLoSimulationDebug.getEnabled()){
			    	    		// The second attempt, with item=All, is made only in simulation
			    	    		// mode. It rebuilds the URL by the same rules. Here ST must be
			    	    		// present, because a missing value makes the Integer constructor
			    	    		// throw.
			    	    		urlName = new StringBuffer();
			    				du = NodeUrlManager.getDefaultManager().getDeviceUrlByBase(device.getDeviceKey(),dUrl);
			    				if(du != null){
			    		            urlInfo = du.getUrlInfo(); 
			    		            if (urlInfo != null && urlInfo.startsWith("http")){
			    		            	urlName.append(urlInfo);
			    		            }
			    		            else{
			    		     	        if (urlInfo.indexOf("80") == -1){               
			    		     	        	urlName.append("http://");
			    		     	        	urlName.append(device.getWorkingAddress());
			    		     	        	urlName.append(urlInfo);
			    		                }                        
			    		     	        else{
			    		     	        	urlName.append("http://");
			    		     	        	urlName.append(device.getWorkingAddress());
			    		     	        	urlName.append(":80/");
			    		     	        }
			    		            }
			    		     	    urlName.append("xmldata?item=All");
				    				DebugOutput.log(pollingDebug,10,"The 2nd HTTP url for getting association data for device " + device.getDeviceName() + " is " + urlName);
				    		    	xmlData = mpp.sendTheRequest(urlName.toString());
				    		    	mpp.setXmlData(xmlData);
				    		    	if(xmlData != null){
				    		    		//get the xml root element
				    		    		Element rootElement = mpp.getXmlRootElement();
				    		    		Element mpNode = rootElement.getChild("MP");
				    		    		String status = mpNode.getChildText("ST");
				    		    		Integer statusValue = new Integer(status);
				    		    		nodeStatus.getStatusValues().clear();
				    		    		nodeStatus.getStatusValues().put(statusSrcHTTP,DeviceStatusType.getStatusTypeByVal(statusValue.intValue()));
				    		    		NodeStatusManager.getDefaultManager().update(nodeStatus);
				    		        	if (pollingDebug.check(10)) {
				    		        		DebugOutput.log(pollingDebug,10,"The status of " + device.getDeviceName() + "\tis " + DeviceStatusType.getStatusTypeByVal(statusValue.intValue()));
				    		    		}
				    		        	return;
				    		    	}
			    				}
			    			}
			    		}
					}
				}
				catch(Exception e){
					// Any failure while building, fetching or parsing is logged here, and the
					// existing status is then handled below.
					DebugOutput.log(pollingDebug,10,"Exception\tin SNMP\tstatus polling through HTTP\t: " + e);
				}
				// No status is created here. Only a stored status that already has values is
				// changed to UNKNOWN and persisted.
				NodeStatus httpStatus = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcHTTP);
				//Assign unknown to an existing status that could not be refreshed
				if(httpStatus == null || httpStatus.getStatusValues().isEmpty()){
				
				}
				else{
				   httpStatus.getStatusValues().put(statusSrcHTTP,DeviceStatusType.UNKNOWN);
				   NodeStatusManager.getDefaultManager().update(httpStatus);            
				}
			}
			else{
				if (pollingDebug.check(5)){
					DebugOutput.log(pollingDebug,10,"HTTP\tis not globally\tenabled");
				}
				//Assign unknown to an existing status
				NodeStatus httpStatus = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcHTTP);
				// The disabled case uses the same rule: an absent or empty status is left
				// untouched.
				if(httpStatus == null || httpStatus.getStatusValues().isEmpty()){
					
				}
				else{
				   httpStatus.getStatusValues().put(statusSrcHTTP,DeviceStatusType.UNKNOWN);
				   NodeStatusManager.getDefaultManager().update(httpStatus);            
				}
			}
		}
		catch (NodeStatusPersistenceException nspe) {
			// Errors from the status managers are logged at level 2. Any other exception is logged
			// as an error with its stack trace, and the method returns without rethrowing.
			DebugOutput.log(pollingDebug, 2, "HTTP polling error, could not access status information " + nspe);
		}
		catch(Exception e){
			pollingDebug.error("EXCEPTION in STATUS POLLING " + e);
			pollingDebug.exception(e);
		}
	}
	
	/**
	 * Called once by the HardwareStatusPolling constructor right after the instance is created.
	 * This plugin needs no setup there.
	 */
	public void initializePlugIn() {
		
	}
}
