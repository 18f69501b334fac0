package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlBuilderPreferredUrl;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.protocol.snmp.SnmpHelperMethods;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * <P>
 * NetServerSnmpIdentifier classifies a device as a netserver based on SNMP
 * information.
 * </P>
 */
public class NetServerSnmpIdentifier extends BaseIdentifier
{
	// This identidifes all the netserver mibs if present.
	
	private static DebugSubsystem debugLogger = new DebugSubsystem(
		(NetServerSnmpIdentifier.netServerSnmpIdentifierClass == null 
		? (NetServerSnmpIdentifier.netServerSnmpIdentifierClass = classForName("com.hp.mx.core.tools.identification.NetServerSnmpIdentifier"))
		: NetServerSnmpIdentifier.netServerSnmpIdentifierClass));
   /**
    * Maps product id strings to model names; it stays empty when the file cannot be loaded, and
    * then no device passes the model-id check in identifyNode.
    */
   private static final Hashtable otherProductIds = new Hashtable();
   
   // loads the known netserver product ids from the otherPrdIds.dat properties file
   static
   {
      try
      {
         debugLogger.fine("Loading OtherProductIds props file");
         File propfile = MxPathProperty.getExpandedFilePath("IDENTIFICATION", "otherPrdIds.dat");
         // The stream is never closed, including when load throws.
         FileInputStream fis = new FileInputStream(propfile);
         Properties productIds = new Properties();
         productIds.load(fis);
         Enumeration e = productIds.propertyNames();
         while (e.hasMoreElements())
         {
            String tempPrdId = (String) e.nextElement();
            // Keys and values are copied as strings, so lookups have to use the decimal text of
            // the id, as identifyNode does.
            otherProductIds.put(tempPrdId, productIds.getProperty(tempPrdId.toString()));
         }
      }
      catch (Exception ioe)
      {
         debugLogger.error("Problem loading in the netserver product ids " + ioe);
         myDebug.exception(ioe);
      }
   }

   public void identifyNode(MxNode deviceObject, DeviceIdentificationData stateObject)
   {
      int hpNetServerModelId = -1;
      String hpNetServerModelName = "";
      String deviceTypeStr = null;
      dbgIdStr = "ID#" + myThreadIdentifier + " " + deviceObject.getDeviceName();
      SnmpRequest snmpReq = new SnmpRequest(deviceObject);
      debugLogger.log(10, "IN The NETSERVER IDENTIFICATION...." + dbgIdStr);
      // If the global setting is missing it defaults to "checked", so SNMP identification runs
      // unless it is switched off explicitly.
      String snmpEnabled = GlobalSettings.getProperty("snmp_check_state", "checked");
      if(!snmpEnabled.equals("checked")){
        debugLogger.fine("netserver SNMP Device Identification skipped (SNMP DISABLED GLOBALLY) on " + dbgIdStr);
        return;
    }
      // Check if the working address is null .. if it is, then we need to return here..
    String workingAddress = deviceObject.getWorkingAddress();
    if (workingAddress == null)
      {
        debugLogger.fine("NETSERVER IDentification : Working Address is null for device : " + dbgIdStr);
        return;
        
      }
      // check if the snmp port is enabled..
      if (!deviceObject.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO))
      {
         debugLogger.fine("SNMP netserver Device Identification skiped snmp not detected on " + dbgIdStr);
         return;
      }
      // The request is shared by every MIB read below, so it is cleared before its first use.
      snmpReq.clearSnmpReqInfo();
      // get NetServer Model Id
      hpNetServerModelId = SnmpHelperMethods.getIntValueFromMib("1.3.6.1.4.1.11.2.23.7.3.1.0", deviceObject, snmpReq, false);
      // only known netserver model ids are identified
      if (hpNetServerModelId >= 0 && otherProductIds.get(new Integer(hpNetServerModelId).toString()) != null )
      {
         // Only ids that are non-negative and listed in the product id table reach this block; any
         // other id skips the type, model and OS data, but the URL and serial number steps below
         // still run.
         if (myDebug.check(10))
         {
            StringBuffer tempBuf = new StringBuffer();
            tempBuf.append("HP Netserver Model Id : ");
            tempBuf.append(hpNetServerModelId);
            myDebug.log(10 , tempBuf.toString());
         }
         // model ids 0..32 are desktops, the rest servers
         if (hpNetServerModelId >= 0 && hpNetServerModelId <= 32)
            {
               deviceTypeStr = "Desktop";
            }
            else {
               deviceTypeStr = "Server";
            }    
            //Model Name
            hpNetServerModelName = SnmpHelperMethods.getStringValueFromMib("1.3.6.1.4.1.11.2.23.7.3.17.0", deviceObject, snmpReq, false);
            if(debugLogger.check(20))
            {
               StringBuffer tempBuf = new StringBuffer();
               tempBuf.append("HP Netserver Model Name : ");
               tempBuf.append(hpNetServerModelName);
               debugLogger.finer(tempBuf.toString());
            }
            
            int confLevel = 0;
            // A model name from the device wins over the one in the table; both give confidence
            // 50.
            if(hpNetServerModelName != null && hpNetServerModelName.length() >0)
            {
              // Set the model name and set the confidence level for the id to be 50
              confLevel = DeviceIdentificationData.ID_CONFIDENCE_HIGH;
            } else {
                String tmp = (String)otherProductIds.get(new Integer(hpNetServerModelId).toString());
                if(tmp != null) {
                    // Set the confidence level for the id to be 50 and get the model name from the table
                    hpNetServerModelName = tmp;
                    confLevel =  DeviceIdentificationData.ID_CONFIDENCE_HIGH;
                } else {
                    // Set the model name to blank with a lower confidence level
                    hpNetServerModelName = "";
                    confLevel = DeviceIdentificationData.ID_CONFIDENCE_MEDIUM;
                }
            }
            stateObject.addIdStateInfo(deviceTypeStr,null,hpNetServerModelName,confLevel);
            // Os Information
            getNetserverOsDataFromMibs(deviceObject, stateObject, snmpReq);
      }
      // Check if the hp netserver grabs a Management Url Eg Upnp url.
      getAndSetPreferredDefaultUrl(deviceObject, snmpReq);
      // Trying to get the serial number off the device and bind it to the serial number column ..
      getNetserverSerialNumberFromMibs(deviceObject, stateObject, snmpReq);
      
   }

   /**
    * Get the OS name and version from the netserver OS mibs.
    * Grab only those mibs that check out ok from the snmp get.
    * @param deviceObject
    * @param stateObject
    * @param snmpReq
    */
   private void getNetserverOsDataFromMibs(MxNode deviceObject, DeviceIdentificationData stateObject, SnmpRequest snmpReq)
   {
      // run a snmp get of these mibs and get the values
      snmpReq.setAsn1Numbers("1.3.6.1.4.1.11.2.23.7.3.9.0[1],1.3.6.1.4.1.11.2.23.7.3.10.0[2]");
      // The bracketed numbers in the OID list are the ids that getSimpleStringVal later looks up,
      // 1 for the OS name and 2 for the version.
      snmpReq.SnmpGet();
      SnmpResponse curResp = snmpReq.getResponseVarbinds();
      
      // Interpret the response
      String osName = getSimpleStringVal(curResp, 1);
      if (osName != null)
         {
            stateObject.setOSName(osName);
            // Matching is a case-insensitive substring test, and the first match wins; "novel"
            // also matches "Novell".
            String osNameLc = osName.toLowerCase();
            if ( osNameLc.indexOf("windows") != -1)
               {
                  stateObject.setOSVendor("Microsoft");
                  stateObject.setOSType("WINNT");
               }
               else if (osNameLc.indexOf("linux") != -1) {
                  stateObject.setOSType("LINUX");
               }
               else if ( osNameLc.indexOf("novel") != -1) {
                  stateObject.setOSVendor("Novel");
                  stateObject.setOSType("IPX");
               }
         }
         // When the version string matches, it overwrites the vendor and type set from the name,
         // so the version has the final say.
         String osVend = getSimpleStringVal(curResp, 2);
         if(osVend != null)
            {
               osVend = osVend.trim();
               stateObject.setOSVersion(osVend);
               String osVendLc = osVend.toLowerCase();
               if(osVendLc.indexOf("windows") != -1)
                  {
                     stateObject.setOSVendor("Microsoft");
                     stateObject.setOSType("WINNT");
                  }
                  else if (osVendLc.indexOf("red") != -1) {
                     stateObject.setOSVendor("RedHat");
                     stateObject.setOSType("LINUX");
                  }
                  else if (osVendLc.indexOf("debian") != -1) {
                     stateObject.setOSVendor("Debian");
                     stateObject.setOSType("LINUX");
                  }
                  else if (osVendLc.indexOf("novel") != -1) {
                     stateObject.setOSVendor("Novel");
                     stateObject.setOSType("NOVEL");
                  }
                  
            }   
         
   }
  
   /**
    * Capture the device serial number by using the netserver snmp serial number MIB.
    * Make sure the serial number is not blank or empty.
    * @param deviceObject
    * @param stateObject
    * @param snmpReq
    */
   private void getNetserverSerialNumberFromMibs(MxNode deviceObject, DeviceIdentificationData stateObject, SnmpRequest snmpReq)
   {
      // run a snmp get on the serial number mib
      // see if we get a valid Serial number
      snmpReq.setAsn1Numbers("1.3.6.1.4.1.11.2.36.1.1.2.9.0[1]");
      snmpReq.SnmpGet();
      SnmpResponse curResp = snmpReq.getResponseVarbinds();
      
      // Interpret the response
      String serNum = getSimpleStringVal(curResp, 1);
      // A blank serial number is never written, so any serial number already on the state object
      // is kept.
      if (serNum != null && serNum.length() > 0)
            stateObject.setSerialNumber(serNum);
   }
   
   /**
    * Method to capture the managment urls of HP Device.
    * 
    * @param device
    * @param snmpReq
    */
   private void getAndSetPreferredDefaultUrl(MxNode device, SnmpRequest snmpReq)
   {
      try
      {
         // A non-empty value adds the preferred URL; an empty or null value removes any existing
         // one, so the link tracks what the device reports now.
         String hpHttpMgDefaultUrl = SnmpHelperMethods.getStringValueFromMib("1.3.6.1.4.1.11.2.36.1.1.1.1.0", device, snmpReq, false);
         debugLogger.fine("hpHttpMgDefaultUrl " + hpHttpMgDefaultUrl);
         DeviceUrlType urlType = null;
         String uniqueUrlName = "hp.preferredUrl";
         String linkDesc = "Preferred Management URL";
         DeviceUrlType u = null;
         if(hpHttpMgDefaultUrl != null && hpHttpMgDefaultUrl.length() > 0)
         {
            try
            {
               // only validates the url, a malformed one is logged and still used
               URL defUrl = new URL(hpHttpMgDefaultUrl);
            }
            catch(MalformedURLException mex)
            {
               debugLogger.error("hpHttpMgDefaultUrl url is incorrect " + hpHttpMgDefaultUrl + mex);
            }
            // Get the url type by its preferred name.
            urlType = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(uniqueUrlName);
            StringBuffer urlBuf = new StringBuffer(64);
            if(urlType == null)
            {
               debugLogger.fine("registering url type " + uniqueUrlName);
               // The URL type is registered once, on first need, and later calls find it by its
               // unique name.
               DeviceUrlType ut = NodeUrlTypeManager.getDefaultManager().registerUrlType(uniqueUrlName, 2, null, null, DeviceUrlBuilderPreferredUrl.class.getName(), null);
               // set the url link display for the new url so that it can show up in the ids in the ui
               urlType = ut;
               ut.setUrlLinkDisplay("en", linkDesc);
               debugLogger.fine("Registering a new url type for net server mgt link ");
            }
            
            // check if device url for the same object already exists for this node
            DeviceUrl ur = NodeUrlManager.getDefaultManager().getDeviceUrl(device.getDeviceKey(), urlType);
            debugLogger.fine("Before add to device URL " + ur + " for name " + hpHttpMgDefaultUrl);
            // An existing URL for this device and type is kept as it is, even when the device now
            // reports a different address.
            if(ur == null)
            {
               // only add it when it does not exist yet
               ur = new DeviceUrl(device.getDeviceKey(), urlType, hpHttpMgDefaultUrl);
               NodeUrlManager.getDefaultManager().addDeviceUrl(ur);
            }
         }
         else
         {
            // get the Unique name of the default managment Url and check if it eixst. If ynot carry on. If it does exist
            // delete the device url that is active ot the value.
            urlType = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(uniqueUrlName);
            if(urlType != null)
            {
               DeviceUrl ur = NodeUrlManager.getDefaultManager().getDeviceUrl(device.getDeviceKey(), urlType);
               if(ur != null)
               {
                  NodeUrlManager.getDefaultManager().removeDeviceUrl(ur);
               }
            }
         }
      }
      catch(Exception e)
      {
         // Any failure here is only logged, so identifyNode still goes on to read the serial
         // number.
         debugLogger.exception(e);
      }
      
   }
   /**
    * Returns the string value from the varbind.
    * @param curResp
    * @param pos
    * @return the non-empty value, or null
    */
   private String getSimpleStringVal(SnmpResponse curResp, int pos)
   {
      // pos is the bracketed id given in setAsn1Numbers, not a position in the list.
      SnmpResponseVarBind vb = curResp.findById(pos);
      if (vb == null)
      {
         if(debugLogger.check(10))
            debugLogger.fine("SNMP ID " + dbgIdStr + " no simple string at " + pos);
         return null;
      }
      else if (vb.isError())
      {
         if(debugLogger.check(10))
            debugLogger.fine("SNMP ID " + dbgIdStr + " no simple string at " + pos);
      }
      else if(vb.getValue() != null && vb.getValue().length() > 0)
         return vb.getValue();
      // Error varbinds and empty values both give null, so callers only need to check for null.
      return null;
   }   
    /**
     * Resolves a class by its name.
     */
    static Class classForName(String className)
    {
       try
       {
          return Class.forName(className);
       }
       catch (ClassNotFoundException e)
       {
          throw new NoClassDefFoundError(e.getMessage());
       }
    }

      static Class netServerSnmpIdentifierClass;
}
