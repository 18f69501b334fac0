package com.hp.mx.portal.applet.view;

import com.hp.mx.portal.applet.baseapplet.WbemApplet;

/**
 * View loader applet.
 */
public class WbemViewLoader extends WbemApplet {
    /**
     * Initializes the applet. This applet has no specific initialization.
     */
    public void initialize() {
        // Nothing extra to set up beyond what the base applet does.
        return;
    }

}
