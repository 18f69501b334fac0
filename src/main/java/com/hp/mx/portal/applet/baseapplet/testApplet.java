/*
 * Applet that marks itself initialized and asks the hosting page's JavaScript window to call
 * showLogonScreen.
 */
package com.hp.mx.portal.applet.baseapplet;

import java.applet.Applet;

import netscape.javascript.JSObject;

public class testApplet extends Applet {
  boolean myInit = false;

  public void init() {
    myInit = true;
     JSObject jso = JSObject.getWindow(this);
	    jso.call("showLogonScreen", null);
    
  }
  public boolean isInit() {
	return myInit;
  }
}
