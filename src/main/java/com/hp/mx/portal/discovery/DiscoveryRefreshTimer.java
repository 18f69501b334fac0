package com.hp.mx.portal.discovery;

import java.util.TimerTask;

/**
 * Timer task that makes the list of tasks refresh itself when it goes off.
 */
public class DiscoveryRefreshTimer extends TimerTask {

	private AutoDiscoveryTaskListMgr myTaskListManager = null;

	public DiscoveryRefreshTimer(AutoDiscoveryTaskListMgr discoveryTaskListMgr) {
		myTaskListManager = discoveryTaskListMgr;
	}

	/**
	 * Runs on the timer's own thread, not the request thread, so refreshData sees concurrent
	 * access.
	 */
	public void run(){

		myTaskListManager.refreshData();

	}
}
