package com.hp.mx.core.automation.appletsupport.client;

import com.hp.mx.core.automation.AutomationListener;

/**
 * A listener, on the applet side, of the events that the server sends to the client.
 */
public interface NetClientListener extends AutomationListener {
}
