package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.protocol.dmi.DmiRequest;
import com.hp.mx.core.protocol.dmi.DmiResponse;
import com.hp.mx.core.protocol.dmi.DmiResponseAttr;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.simenum.MxEnum;

public class CpqMifDmiIdentifier extends BaseIdentifier {
	
	 /**
	  * Instance logger for this class. The class is loaded by name on first use and cached in the
	  * static field declared below.
	  */
	 DebugSubsystem debugLogger = new DebugSubsystem(cpqMifDmiIdentifierClass == null ? (cpqMifDmiIdentifierClass = loadClass("com.hp.mx.core.tools.identification.CpqMifDmiIdentifier")) : cpqMifDmiIdentifierClass);

	 static Class cpqMifDmiIdentifierClass;
	
	/** {@inheritDoc} */
	@Override
	public void identifyNode(MxNode deviceObject,DeviceIdentificationData stateObject)
	{
		String modelName = "";
		String deviceTypeStr = null;
		
		// Built before any early return so every log line below can name the thread and device.
		dbgIdStr = "ID#" + myThreadIdentifier + " "+ deviceObject.getDeviceName();
		
		// DMI identification is only tried when the CMS runs on Windows; elsewhere the node is
		// left untouched.
		if (false == MxCMS.isWindows()) {
			debugLogger.warning("non-windows dmi cms " );
			return;
		}
		
		// A missing setting counts as "checked", so DMI stays on unless it is turned off globally.
		String dmiEnabled = GlobalSettings.getProperty("dmi_check_state", "checked");
		if(!dmiEnabled.equals("checked")){
			debugLogger.fine( "DMI Device Identification skiped (DMI DISABLED GLOBALLY) on " + dbgIdStr);
			return;
		}
		
		// A node needs at least one IP address and a working address before any request is sent.
		if(0 != deviceObject.getIPAddressCount() && null != deviceObject.getWorkingAddress() ) {
			
			if(!deviceObject.getIsProtocolSupported( MgmtProtoType_t.DMI_PROTO)) {
				debugLogger.fine("DMI Device Identification skiped dmi not detected on "+ dbgIdStr);
				return;
			}

		    
			debugLogger.finer( "CPQ DMI Device Identification starting for " + dbgIdStr);
			
			DmiRequest dmiReq = new DmiRequest();
			// The request goes over DCE RPC on TCP to the working address, and enum values come
			// back as strings.
			dmiReq.setNetAddress(deviceObject.getWorkingAddress());
			dmiReq.setRpcType("dce");
			dmiReq.setTransportType("ncacn_ip_tcp");
			dmiReq.setUseEnumStrings(true);
			
			DmiResponse dmiRespObj = null;
			try
			{
				// Falls back to desktop (2) when nothing in the replies points to another type.
				int productType = 2; // assume desktop
				String productName = ""; // get the human readable name;
				boolean productTypeFound = false;
				
				// If the connect fails we return at once. The finally block still closes the
				// request.
				boolean dmiInstrumented = dmiReq.connect();
				
				if (!dmiInstrumented )
				{					
					 debugLogger.warning( "Cpq DMI Identification: Failed to connect.");
					 return;
				}
				else {
	
					// first, ask the instrumentation for the Manufacturer, the version and the productname
					// (we're not yet looking for the OS stuff)
					
					dmiReq.clearRequest();
	                // The reply is read in the order the attributes are added here: Manufacturer,
	                // then Version, then Product. Reordering these lines changes which value each
	                // getNext() returns.
	                dmiReq.addDmiAttribute("Compaq PC Systems MIF","DMTF|ComponentID","","Manufacturer",false);	                
	                dmiReq.addDmiAttribute("Compaq PC Systems MIF","DMTF|ComponentID","","Version",false);
	                dmiReq.addDmiAttribute("Compaq PC Systems MIF","DMTF|ComponentID","","Product",false);
	                
					dmiReq.Send();
	                dmiRespObj = dmiReq.parseResponseData();
	                
	                String sProductName = null;
	                String sVersion = null;
	                String sProduct = null;
                    DmiResponseAttr dmiRespAttr;
	                // Reset to desktop before it is worked out from the product name below.
	                productType = 2; // start w desktop.
	                
	                if (dmiRespObj != null && !dmiRespObj.getIsError() && dmiRespObj.getFirst() != null) {

	                	// the first item *should* be the manufacturer; anything that is a table is skipped
                       dmiRespAttr = dmiRespObj.getFirst();
	                   if ( dmiRespAttr != null && !dmiRespAttr.getIsTable()) { //it's not a table of values
	                	   sProductName = dmiRespAttr.getValue();
	                	   // Any non-empty manufacturer marks the device as Compaq/HP, even when
	                	   // the name does not start with "Compaq".
	                	   if (sProductName != null && sProductName.length() > 0) {
	                		   
	                		   // if we got here, we can safely say that this is an HP product. 
	                		   stateObject.setIsCompaqAndHpDevice(true);
	                		   
	                		   // Product type and model name are only worked out for a "Compaq"
	                		   // manufacturer. For any other vendor productTypeFound stays false
	                		   // unless the enclosure check below sets it.
	                		   if (sProductName.startsWith("Compaq")) {
	                			   
	                			   // next, get the version. If it matches Deskpro run with that
	                			   
	               				dmiRespAttr = dmiRespObj.getNext();
	               				if ( dmiRespAttr != null && !dmiRespAttr.getIsTable()) { //it's not a table of values
	               					sVersion = dmiRespAttr.getValue();
	               					if (null != sVersion ) {
	               						// A version string containing "Deskpro" becomes the model
	               						// name. In that case the Product attribute is never read.
	               						if (-1 != sVersion.indexOf("Deskpro")) {
	               							productName = sVersion;
	               							productTypeFound = true;
	               						}
	               						else {
	               							// get the product name:
	               							dmiRespAttr = dmiRespObj.getNext();
	               	               			if ( dmiRespAttr != null && !dmiRespAttr.getIsTable()) { //it's not a table of values
	               	               				sProduct = dmiRespAttr.getValue();
	               	               				if (null != sProduct) {
	               	               					// a very short product string is only used as the name if it mentions iPaq
	               	               					
	               	               					if (5>= sProduct.length() && -1 == sProduct.indexOf("iPaq"))
	               	               						productName = "Compaq client";
	               	               					else
	               	               						productName = sProduct;
	               	               					productTypeFound = true;
	               	               				}
	               	               			}
	               						}
	               					}
	               				}
	               				
	               				
	               				// sProduct is reused to hold the upper-cased model name used for
	               				// the keyword matching below.
	               				sProduct = productName.toUpperCase();
	               				
	               				// Checks run in order and the first match wins. "PROLIANT SERVER
	               				// WORKSTATION" gives 1, not 3. These numbers are passed to
	               				// NodeTypeMapper.getByOrdinal further down.
	               				if (-1 != sProduct.indexOf("SERVER") || -1 != sProduct.indexOf("PROLIANT")){
	               					productType = 1;
	               				} 
	               				else if (-1 != sProduct.indexOf("DESKTOP")) {
	               					productType = 2;
	               				}
	               				else if (-1 != sProduct.indexOf("LAPTOP") || -1 != sProduct.indexOf("NOTEBOOK") || -1 != sProduct.indexOf("PORTABLE")){
	               					productType = 4;
	               				}
	               				else if (-1 != sProduct.indexOf("WORKSTATION")){
	               					productType = 3;
	               				}
	                		   }
	                	   }
	                   }
	                }
	                
	                
	                // ask for the form factor; a portable enclosure makes this a portable whatever was found above.
	                
	                dmiReq.clearRequest();
	                // This check runs for every device, not only Compaq ones. A portable enclosure
	                // overrides the type found above and alone is enough to mark the type as
	                // found.
	                dmiReq.addDmiAttribute("*","DMTF|System Enclosure|*","","1",false);
	                dmiReq.Send();
	                dmiRespObj = dmiReq.parseResponseData();                
	                String sFormFactor = null;

	                if (dmiRespObj != null && !dmiRespObj.getIsError() && dmiRespObj.getFirst() != null) {              	
	                	dmiRespAttr = dmiRespObj.getFirst();
	                	if ( dmiRespAttr != null && !dmiRespAttr.getIsTable()) { //it's not a table of values
	                		sFormFactor = dmiRespAttr.getValue();
	                		if (null != sFormFactor && (sFormFactor.equalsIgnoreCase("portable") || sFormFactor.equalsIgnoreCase("laptop") || sFormFactor.equalsIgnoreCase("notebook")) ) {
	                			// A model name that is already set is kept; "Laptop" is used only
	                			// when none was found.
	                			if (0 == productName.length())
	                				productName = "Laptop";
	                			productType = 4;
	                			productTypeFound = true;
	                			debugLogger.finer( "Cpq DMI Identification :  "+ dbgIdStr + " is actually a PORTABLE because its formfactor returned " + sFormFactor);
	                		}
	                	}
	                }
	                
	                // ok, if we've found the device type by now, tell the deviceObject about that info: 
	                if (true == productTypeFound) {

	                	// now, make a new request and figure out some of the OS data the DMI instrumentation may provide:
		                               
	                    dmiReq.clearRequest();
	                    // These four attributes are read back positionally below: name, version,
	                    // description, serial number. Keep this order in sync with the getNext()
	                    // calls.
	                    dmiReq.addDmiAttribute("Compaq PC Systems MIF","DMTF|Operating System|*","","Operating System Name",false);
	                    dmiReq.addDmiAttribute("Compaq PC Systems MIF","DMTF|Operating System|","","Operating System Version",false);
	                    dmiReq.addDmiAttribute("Compaq PC Systems MIF","DMTF|Operating System|*","","Operating System Description",false);
	                    dmiReq.addDmiAttribute("Compaq PC Systems MIF","DMTF|ComponentID","","Serial Number",false);
	                    
	                                      
						dmiReq.Send();
		                dmiRespObj = dmiReq.parseResponseData();                
		                
		                if (dmiRespObj != null && !dmiRespObj.getIsError() && dmiRespObj.getFirst() != null) {              	
		                	// we'll operate on the assumption that we get the items in the order that
		                	// they were plugged in, ie, OS Name first, then OS Version, then OS Desc
		                	// then Serial Number.  If that's not true, this will not work.
		                	dmiRespAttr = dmiRespObj.getFirst();
		                	if ( dmiRespAttr != null && !dmiRespAttr.getIsTable()) { //it's not a table of values
		                		String osName = dmiRespAttr.getValue();

		                		if ( null != osName && 0 < osName.length()) { 
		                			 // set the OS name, but only if we haven't set it alread
		                			if (null == stateObject.getOSName() || stateObject.getOSName().length() == 0) {
		                				stateObject.setOSName(osName);
		                				String osNameLc = osName.toLowerCase();
		                				// Matching is by substring, case-insensitive, and the
		                				// first match wins. "hp" and "compaq" set only the vendor
		                				// and leave the OS type as it was.
		                				if (-1 != osNameLc.indexOf("windows")) {
		                					stateObject.setOSVendor("Microsoft");
		                					stateObject.setOSType("WINNT");
		                				}
		                				else if (-1 != osNameLc.indexOf("red")) {
			                				stateObject.setOSVendor("RedHat");
			                				stateObject.setOSType("LINUX");
		                				}
		                				else if (-1 != osNameLc.indexOf("debian")) {
			                				stateObject.setOSVendor("Debian");
			                				stateObject.setOSType("LINUX");
		                				}
		                				else if (-1 != osNameLc.indexOf("novel")) {
			                				stateObject.setOSVendor("Novel");
			                				stateObject.setOSType("NOVEL");
		                				}
		                				else if (-1 != osNameLc.indexOf("tru64")) {
			                				stateObject.setOSVendor("HP");
			                				stateObject.setOSType("Tru64");
		                				}
		                				else if (-1 != osNameLc.indexOf("hp")) {
			                				stateObject.setOSVendor("HP");
		                				}
		                				else if (-1 != osNameLc.indexOf("compaq")) {
			                				stateObject.setOSVendor("HP");
		                				}
		                			}
		                		}
		                	}
		                	
		                	// OS Version
		                	dmiRespAttr = dmiRespObj.getNext();
		                	if ( dmiRespAttr != null && !dmiRespAttr.getIsTable()) { //it's not a table of values
		                		String osVer = dmiRespAttr.getValue();

		                		if ( null != osVer && 0 < osVer.length()) { 
		                			 // set the OS version, but only if we haven't set it alread
		                			if (null == stateObject.getOSVersion() || stateObject.getOSVersion().length() == 0) {
		                				stateObject.setOSVersion(osVer);
		                			}
		                		}
		                	}
		                	
		                	// OS Description
		                	dmiRespAttr = dmiRespObj.getNext();
		                	if ( dmiRespAttr != null && !dmiRespAttr.getIsTable()) { //it's not a table of values
		                		String osDesc = dmiRespAttr.getValue();

		                		if ( null != osDesc && 0 < osDesc.length()) { 
		                			 // set the OS description, but only if we haven't set it alread
		                			if (null == stateObject.getOSDescription() || stateObject.getOSDescription().length() == 0) {
		                				stateObject.setOSDescription(osDesc);
		                			}
		                		}
		                	}

		                	// Serial Number
		                	dmiRespAttr = dmiRespObj.getNext();
		                	if ( dmiRespAttr != null && !dmiRespAttr.getIsTable()) { //it's not a table of values
		                		String serNum= dmiRespAttr.getValue();

		                		if ( null != serNum && 0 < serNum.length()) { 
		                			 // set the serial number, but only if we haven't set it alread
		                			if (null == stateObject.getSerialNumber() || stateObject.getSerialNumber().length() == 0) {
		                				stateObject.setSerialNumber(serNum);
		                			}
		                		}
		                	}


		                } // end if we have data to operate on
		                
	                	
		                debugLogger.finer( "CPQ  DMI Identification on " + dbgIdStr + " is " + productName);
		         
	                            
	               	// The product type ordinal (1 to 4) is turned into the node type name that is
	               	// recorded with high confidence.
	               	MxEnum curEnum = NodeTypeMapper.getDefaultMapper().getByOrdinal(productType);	
	               	String productTypeStr = curEnum.toString();
	           		stateObject.addIdStateInfo(productTypeStr, null, productName, DeviceIdentificationData.ID_CONFIDENCE_HIGH);
		         
	                }
	            	
					else {
						debugLogger.fine("CPQ  DMI Identification on " + dbgIdStr + " did not work");
					}
				}				
				} catch (Exception ex)
	        {
					// Any failure during the exchange is logged and ends identification. The
					// finally block still closes the request.
					debugLogger.error("EXCEPTION in DMI Device Identification, get data  "+ ex);
	                return;
	        }
			finally
			{
				// Runs on every path after the request was built, including the early return when
				// the connect fails.
				dmiReq.close();
			}  
		}
		else
		{
			debugLogger.fine("DMI Device Identification skiped no IP address for "+ dbgIdStr);
		}
		
	}
	 // Loads a class by name, turning a missing class into a NoClassDefFoundError.
	 static Class loadClass(String className ) {
		   try {
		      return Class.forName(className);
	   }
	   catch (ClassNotFoundException e) {
	      throw new NoClassDefFoundError(e.getMessage());
	   }
	}//end_loadClass

}
