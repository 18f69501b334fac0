package com.hp.mx.core.tools.polling;

import com.hp.mx.core.nodemanager.MxNode;

/**
 * Status polling plugin contract. Plugins are created by HardwareStatusPolling through
 * reflection, so a public no-argument constructor is required; initializePlugIn is called once
 * after creation and startPolling once for each device polled.
 */
public interface HardwareStatusPollingIfc
{
	/**
	 * One-time setup; its state is shared by every later startPolling call on the same instance.
	 */
	public void initializePlugIn();

	/**
	 * Polls one device and records its status; the caller waits for the method to return.
	 */
	public void startPolling(MxNode device, HardwareStatusPollingTaskModel theDataModel);
}
