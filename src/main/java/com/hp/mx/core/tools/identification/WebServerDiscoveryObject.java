/*
 * Holds one web server entry, built from a port string and a comma-separated property string, and
 * exposes its values through getters. The constructor picks the format by token count. Fewer than
 * three tokens are read as name and enabled flag. Otherwise the tokens are read in order as name,
 * default URL, enabled, set-HTTP flag, class name and protocol. Any trailing token that is absent
 * leaves its field default, and equals treats two entries as the same when the port and the
 * default URL match.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.utilities.DebugSubsystem;

import java.util.StringTokenizer;

class WebServerDiscoveryObject {
    String webServerName = "Web Server: Default Home Page";
    int webPort = 80;
    boolean enabled = false; // whether or not we want to use this.
    boolean shouldSetHttpFlag = false;
    String defUrl = null;
    String className = null;
    String protocol = "http";
    DebugSubsystem myDebug = new DebugSubsystem(WebServerDiscoveryObject.class);

    public WebServerDiscoveryObject(String port, String prop, String className) {
	this.className=className;
	try {
	    // A port that is not a number, or a null port, falls back to 80; for example "abc" gives
	    // 80.
	    webPort = Integer.parseInt(port);
	} catch (NumberFormatException nfe) {
	    webPort = 80;
	}
	// parse the properties now.
	StringTokenizer myTokenizer = new StringTokenizer(prop,",");
	myDebug.fine("The PROPERTIES ARE " + prop);
        // For example, "Web Server: Default Homepage,true" has two tokens and takes the short
        // format.
        if (myTokenizer.countTokens() < 3) {
	    //assume this is 1.0 properties
	    // properties format "Web Server: Default Homepage","true"
	    if (myTokenizer.hasMoreTokens()) {
		try {
		    webServerName =myTokenizer.nextToken();
		} catch (Exception e) {
		}
	    }
	    // The short format carries no URL, so it stores "" here.
	    defUrl="";
	    if (myTokenizer.hasMoreTokens()) {
		try {
		    // Tokens are not trimmed, so only "true" in any case enables the entry; " true" or
		    // "yes" gives false.
		    Boolean value = Boolean.valueOf(myTokenizer.nextToken());
		    enabled = value.booleanValue();
		} catch (Exception e) {
		    myDebug.exception(e);
		}
	    }
	    // The short format always turns the HTTP flag on.
	    shouldSetHttpFlag=true;
	    myDebug.finer("Setup as 1.0 - > port "+port+" Desc "+ webServerName+ " Ena "+enabled);
	} else {
	    
	    //properties format "Web Server: Default Homepage","Default url",enabled,setHttpFlag,className,protocol
	    if (myTokenizer.hasMoreTokens()) {
		try {
		    webServerName =myTokenizer.nextToken();
		} catch (Exception e) {
		}
	    }
	    
	    if (myTokenizer.hasMoreTokens()) {
		try {
		    // Only this token is trimmed.
		    defUrl = myTokenizer.nextToken().trim();
		} catch (Exception e) {
		    myDebug.exception(e);
		}
	    }
	    if (myTokenizer.hasMoreTokens()) {
		try {
		    Boolean value = Boolean.valueOf(myTokenizer.nextToken());
		    enabled = value.booleanValue();
		} catch (Exception e) {
		    myDebug.exception(e);
		}
	    }
	    if (myTokenizer.hasMoreTokens()) {
		try {
		    Boolean value = Boolean.valueOf(myTokenizer.nextToken());
		    shouldSetHttpFlag=value.booleanValue();
		} catch (Exception e) {
		    myDebug.exception(e);
		}
	    }
	    if (myTokenizer.hasMoreTokens()) {
		try {
                    // This overrides the class name passed to the constructor, but only when a
                    // fifth token exists.
                    this.className= String.valueOf(myTokenizer.nextToken());
		    myDebug.finer("Class used for identifying "+webPort+" is "+this.className);
		} catch (Exception e) {
		    myDebug.exception(e);
		}
	    }
	    if (myTokenizer.hasMoreTokens()) {
		try {
                    String proto =String.valueOf(myTokenizer.nextToken());
		    // Only "https", in any case, selects https; "ftp" or " https" with a space falls to
		    // http.
		    if (proto.equalsIgnoreCase("https")) {
			protocol="https";
		    } else {
			protocol="http";
		    }
		    myDebug.finer("Protocol for "+webPort+" is "+protocol);
		} catch (Exception e) {
		    myDebug.exception(e);
		}
	    }
	    myDebug.finer(" IN THE ELSE PART");
	}
    }

    public int getWebPort() {
	return webPort;
    }

    public String getDefUrl() {
	// The result is "" instead of null.
	if (defUrl == null) {
	    return "";
	} else {
	    return defUrl;
	}
    }

    public boolean getEnabled() {
	return enabled;
    }

    public boolean getShouldSetHttp() {
	return this.shouldSetHttpFlag;
    }

    public String getWebServerName() {
	return this.webServerName;
    }
    
     public String  getClassName() {
	return this.className;
    }

    public String getProtocol() {
	return this.protocol;
    }
    
    public boolean equals(Object other) {
	// Name, flags, class and protocol are ignored, so port 80 with "/A" equals port 80 with "/a".
	if  ( ((WebServerDiscoveryObject)other).webPort==this.webPort &&
	      ((WebServerDiscoveryObject)other).getDefUrl().equalsIgnoreCase(this.getDefUrl())) {
	   return true;
	}else {
	    return false;
	}
    }
    
}
