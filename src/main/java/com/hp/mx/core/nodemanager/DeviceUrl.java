package com.hp.mx.core.nodemanager;

import com.hp.mx.core.controllers.MxNodeController;

import java.io.Serializable;
import java.util.Locale;

/**
 * The DeviceUrl class is used to encapsulate the information needed
 * to locate a URL for a device.
 * <P>
 * The primary function of the DeviceUrl class is to provide a method,
 * <b>String getUrl()</b>,
 * that will return the appropriate URL.
 * <p>
 * A DeviceUrl instance is associated with a
 * particular device instance in MX through its device key.
 */
 
public class DeviceUrl implements Serializable, Comparable {

    private DeviceUrlType myUrlType; 
    private String myUrlInfoString;
	private int myDeviceKey;
	
    static final long serialVersionUID = 1444188994566511829L;
    
    public DeviceUrl(int theDeviceKey, DeviceUrlType type, String urlInfo) {
		myDeviceKey = theDeviceKey;
		myUrlType = type;
		myUrlInfoString = urlInfo;
    }

    public int getDeviceKey() {
		return myDeviceKey;
    }    
    
    public void setUrlType(DeviceUrlType type) {
		myUrlType = type;
    }
    
    public DeviceUrlType getUrlType() {
		return myUrlType;
    }
    
    public void setUrlInfo(String s) {
		myUrlInfoString = s;
    }
    
    public String getUrlInfo() {
		return myUrlInfoString;
    }
    
     /**
     * Returns an URL for this instance of a node's URL type
     * related to a given device instance.  The
     * url may have SSL and SSO encoding if its supported.
     *
     * @param  ssl  true if SSL encoding is needed
     * @param  sso  true if SSO encoding is needed
     * @return the resulting URL as a String, null if the node can't
     * be located.
     */
     
    public String getUrl(boolean ssl, boolean sso) {
		// The node is looked up by key on every call, so a URL reflects the node's current state;
		// a deleted node yields null.
		MxNode theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(myDeviceKey));
		if (theDevice == null) return null;
		return myUrlType.getUrl(theDevice, myUrlInfoString, ssl, sso);
    }    
    
   /**
     * Returns an URL for this instance of a node's URL type
     * related to a given device instance, without SSL or SSO.  
     * @return the resulting URL as a String
     */
     
    public String getUrl() {
		return getUrl(false, false);
    }
     
    public String getUrlName() {
		return myUrlType.getUrlName();
    }
    
    
    public String getUrlDescription() {
		// Descriptions are chosen by language code only, so the country part of the locale is
		// ignored.
		return myUrlType.getUrlDescription(Locale.getDefault().getLanguage());
    }
    
    public String getUrlDescription(Locale locale) {
		return myUrlType.getUrlDescription(locale.getLanguage());
    }
    
    /**
     * Overridden clone method of Object class.
     * 
     * @return Object which actually is DeviceUrl object
     */    
    public Object clone() {
        DeviceUrl clonedUrl = null;
        DeviceUrlType clonedUrlType = null;
        String urlInfStr = null;
        
        		urlInfStr = myUrlInfoString;
    			clonedUrlType = myUrlType;
        clonedUrl = new DeviceUrl( myDeviceKey, clonedUrlType, urlInfStr );
        
        return clonedUrl;
    }
    
    /**
     * Overridden method of Comparable interface
     */
    public int compareTo(Object o) { 
        // Ordered by description in the default locale; a null description sorts first, and a
        // non-DeviceUrl argument throws ClassCastException.
        DeviceUrl dUrl = (DeviceUrl)o;
        
        String thisDesc = this.getUrlDescription();
        String thatDesc = dUrl.getUrlDescription();
        
        if( thisDesc == null && thatDesc == null ) {
            return 0;
        }
        if( thisDesc == null ) {
            return -1;
        }
        if( thatDesc == null ) {
            return 1;
        }
        
        // Descriptions are looked up again here, so they could differ from those checked for null
        // above.
        return (this.getUrlDescription().compareTo(dUrl.getUrlDescription()));
    }
    
	protected void setDeviceKey(int deviceKey) {
		myDeviceKey = deviceKey;
	}
    
}
