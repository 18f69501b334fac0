package com.hp.mx.core.tools.identification.systypmgr;

import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.net.URL;
import java.util.ResourceBundle;

//////////////////////////////////////////////////////////////////////////////
// STMUtil Class
// Purpose: 
//  This class contains static functions used throughout the SysTyp Mgr that don't 
//  belong in any of the specific classes used in the SysTyp Mgr.
//////////////////////////////////////////////////////////////////////////////
public class STMUtil {

    /**
     * Loaded once when the class initializes. A missing bundle fails class loading, not individual
     * lookups.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.hp.mx.portal.res.SysTypMgr");
    
    
    /**
     * add the system type manager url to a given node.
     * @param node the MxNode that holds the device in MX
     * @param urlStr the url to set for the node
     * @param urlDesc not used
     */
    public static void addUrl(MxNode node,  String urlStr, String urlDesc) {
        try {
            DeviceUrlType  urlType = null;      
            String urlTypeName =  "hp.systemTypeManager";
            String desc=  getResString("LBL_STM_URL");
            
            // A failed substitution stores the exception message, a localized error text, as
            // urlStr. The URL check below then normally rejects it, and the outer catch only logs
            // it. Any other exception leaves urlStr unchanged.
            try {
                urlStr = substituteKeywords(node,urlStr);
            }  catch (Exception ie) {
                if (ie instanceof IllegalArgumentException) {
                    urlStr = ie.getMessage();
                }
            }
            
            //
            // get the URL type
            //
            urlType  =  NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(urlTypeName);
            
            if (null != urlStr && urlStr.length() > 0) {
            
                //
                // verify that the string is really a valid URL        
                //
                new URL(urlStr);

                // The URL type is registered lazily on the first non-empty URL, so an empty URL
                // never creates it.
                if (null == urlType) {            
                    //
                    // register the system type manager url type
                    //
                    urlType = NodeUrlTypeManager.getDefaultManager().registerUrlType(
                        urlTypeName, 
                        2, 
                        null, 
                        null,  /* no base url */
                        DeviceUrlBuilderRemote.class.getName(), 
                        null);

                    urlType.setUrlLinkDisplay("en",  desc);
                    DebugOutput.log(myDebug, 5, "Registering a new url type for system type manager link ");
                }

                // Each device holds at most one URL of this type: any existing one is removed
                // before the new one is added.
                DeviceUrl ur = NodeUrlManager.getDefaultManager().getDeviceUrl(node.getDeviceKey(), urlType);                
                if (null != ur) {
                    NodeUrlManager.getDefaultManager().removeDeviceUrl(ur);
                }                                                
                ur = new DeviceUrl(node.getDeviceKey(),
                    urlType,
                    urlStr);                
                NodeUrlManager.getDefaultManager().addDeviceUrl(ur);                             
                
                DebugOutput.log(myDebug, 10, "added device URL " + urlStr);
            } else {
                // An empty or null result clears the device's existing link of this type, if any.
                if (null != urlType) {
                    DeviceUrl ur = NodeUrlManager.getDefaultManager().getDeviceUrl(node.getDeviceKey(), urlType);                
                    if (null != ur) {
                        NodeUrlManager.getDefaultManager().removeDeviceUrl(ur);
                    }                                                                    
                }
            }
        } catch (Exception e) {
            myDebug.exception(e);
        }
    }

    	//////////////////////////////////////////////////////////////////////////////
	// substituteKeywords(node, launchURL) 
	// PURPOSE: This function takes the MxNode and the signature file entry for
	//	    the device URL string and does any necessary special keyword
	//	    conversion to that string.  These conversions currently include:
	//		$ipaddress - IP address of the device
	//		$address   - IP address of the device
	//		$hostname  - hostname of the device 
	// INPUT:   The MX device node and the signature file entry for the
	//	    device URL string.
	// RETURNS: Either a string with the valid URL or throws exception
	//		containing an cause.
	//////////////////////////////////////////////////////////////////////////////
	protected static String substituteKeywords(MxNode node, String launchURL) throws java.lang.IllegalArgumentException {

	    // Only the first address and name (index 0) are used. Either may be null, which matters
	    // only if the matching keyword appears.
	    String thisIPAddress = node.getIPAddress(0);
	    String thisHostname = node.getDeviceName(0);

	    boolean badURL = false;	// We couldn't find attributes to convert into
					// url, or there is something wrong with our
					// varible names.
	    String finalURL = "";

	    if (  null == launchURL || launchURL.trim().equals("")) { 
		// There is no URL to launch for this device.  Do nothing.
		return "";
	    }

	    // Okay, we have a custom URL to define.  Scan through it and build the URL
	    // with the appropriate keywords replaced.  Make sure that
	    // this URL has a protocol.
	    try {
		String beforeStr = "";
		String afterStr  = "";
		String targetStr = "";
		String tmpStr2   = "";
		int    fIndex    = -1;

		tmpStr2 = launchURL.toLowerCase();
		if ( -1 == tmpStr2.indexOf(targetStr = "https://"))
		{
		    if ( -1 == tmpStr2.indexOf(targetStr = "http://"))
		    {
			// There is no protocol for this URL.  Define it to be http://
			launchURL = targetStr + launchURL;
		    }
		}
			
		// Next, we should test for and make appropriate replacements for
		// $ipaddress.  If $ipaddress is present, but we don't have a valid 
		// ipaddress, then throw an IllegalArgumentException.
		tmpStr2 = launchURL.toLowerCase();
		targetStr = "$ipaddress";
		fIndex = tmpStr2.indexOf(targetStr); 
		if ( -1 != fIndex ) {
		    if ( thisIPAddress == null ) {  // Throw invalid Argument Exception if the ip address does not exist...
			myDebug.log(10,"Cannot convert $ipaddress for the launch URL.");
			badURL=true;
			
			String tStr = getResString("ERR_CONVERT_IPADDRESS");
			throw new java.lang.IllegalArgumentException(tStr);
		    } else {
			// Only the first occurrence is replaced. The index comes from the lowercased copy, so
			// "$IPAddress" matches too; lowercasing keeps length here, so the index lines up with
			// launchURL.
			beforeStr = launchURL.substring(0,fIndex);
			afterStr  = launchURL.substring(fIndex+(targetStr.length()),launchURL.length());
			launchURL = beforeStr+thisIPAddress+afterStr;
		    }
		}

		// Next, we need to test for the local variable $address.  This 
		// represents the local device's ip address.  If we don't have an ip
		// address for this device at all, exit. 
		tmpStr2 = launchURL.toLowerCase();
		// This runs after $ipaddress has been replaced. "$ipaddress" contains "$address" only as a
		// suffix-free word, so it no longer matches once substituted.
		targetStr = "$address";
		fIndex = tmpStr2.indexOf(targetStr); 
		if ( -1 != fIndex ) {
		    if ( thisIPAddress == null ) {
			myDebug.log(10,"Cannot convert $address for the launch URL.");
			badURL=true;
			
			String tStr = getResString("ERR_CONVERT_ADDRESS");
			throw new java.lang.IllegalArgumentException(tStr);
		    } else {
			beforeStr = launchURL.substring(0,fIndex);
			afterStr  = launchURL.substring(fIndex+(targetStr.length()),launchURL.length());
			launchURL = beforeStr+thisIPAddress+afterStr;
		    }
		}

		// This code block is an "if" instead of an "else-if" since both
		// $address and $ipaddress may appear in the same URL.
		// 
		// In the case where $hostname is defined, and there is a translateable 
		// $hostname value, we want to substitute in the actual hostname.  
		tmpStr2 = launchURL.toLowerCase();
		targetStr = "$hostname";
		fIndex = tmpStr2.indexOf(targetStr); 

		if ( -1 != fIndex ) {
		    if ( thisHostname == null) {
		    // throw InvalidArg Exception since we couldn't find the hn...
			myDebug.log(10,"Cannot convert $hostname for the launch URL.");
			badURL=true;
			
			String tStr = getResString("ERR_CONVERT_HOSTNAME");
			throw new java.lang.IllegalArgumentException(tStr);
		    } else {
			beforeStr = launchURL.substring(0,fIndex);
			afterStr  = launchURL.substring(fIndex+(targetStr.length()),launchURL.length());
			launchURL = beforeStr+thisHostname+afterStr;
		    }
		}

	    } catch ( StringIndexOutOfBoundsException eStr ) {
		
		myDebug.log(10,"Error with launchURL defined for this product name.");
		badURL=true;
			
		String tStr = getResString("ERR_IN_URL");
		throw new java.lang.IllegalArgumentException(tStr);
	    }

	    // badURL is only set on paths that throw, so this branch always returns launchURL.
	    if (!badURL)
		finalURL = launchURL;
	    return finalURL;
	}


	//////////////////////////////////////////////////////////////////////////////
	// checkProductName Function
	// PURPOSE:	This function checks whether the custom product name is valid.
	// INPUT :	The custom product name
	// NOTE:	The name may be at most 127 characters long and may only
	//		contain letters, digits, spaces and the characters - , . : ; / _ # + ( )
	// 	RETURN: 
	//		If the argument is valid, return "";
	//		If the argument is invalid (and the reason why), return the error String.
	//////////////////////////////////////////////////////////////////////////////
	public static String checkProductName(String customProductName) {

	    // The length check comes first, so an over-long name reports the length message even if it
	    // also has bad characters. A null name throws NullPointerException.
	    if (customProductName.length() > 127) {
		return (getResString("MSG_PDCT_NAME_TOO_LONG"));
	    } 
	    
	    char pName[] = customProductName.toCharArray();
	    for ( int i=0; i < pName.length; i++ ) {
		// isSpaceChar also accepts Unicode spaces such as no-break space, not just ASCII space.
		// isLetterOrDigit accepts non-Latin letters. Example: "ProLiant DL380 (G5)" returns "".
		if (!( Character.isLetterOrDigit(pName[i]) ||
	                Character.isSpaceChar(pName[i])	||
			pName[i] == '-' ||
			pName[i] == ',' ||
			pName[i] == '.' ||
			pName[i] == ':'	||
			pName[i] == ';' ||
			pName[i] == '/' ||
			pName[i] == '_' ||
			pName[i] == '#' ||
			pName[i] == '+' ||
			pName[i] == '(' ||
			pName[i] == ')' ))
		{
		    return (getResString("MSG_PDCT_NAME_INVALID"));			
		}
	    }

	    return "";
	}

   	//////////////////////////////////////////////////////////////////////////////
	// getResString Function
	// PURPOSE:	This function returns the localized string defined by the
	//		parameter argument
	// INPUT:	A string containing the tag to the resource string.
	// OUPUT:	If the resource string is there, a localized string corresponding
	//		to that tag, otherwise just then the tag string with some
	//		additional text.
	//////////////////////////////////////////////////////////////////////////////
	protected static String getResString(String resString) {
	
	    String tempStr ;

	    try {            
		// A missing key, or any other lookup failure, yields "MISSING <key>:" instead of an
		// exception, so callers always get a non-null string.
		tempStr = res.getString(resString);
	    } catch (Exception e) {
		tempStr = "MISSING " + resString;
		tempStr += ":";
	    }
	        
	    return tempStr;
	}

    public static DebugSubsystem 
    myDebug = new DebugSubsystem(STMUtil.class);
}
