package com.hp.mx.portal.discovery;

import java.util.TimerTask;

/**
 * Timer task that periodically calls the checkIdle() method of the 
 * AutoDiscoveryTaskListMgr.
 * 
 * 
 */
public class DiscoveryIdleCheckTimer extends TimerTask {
	
	/**
	 * Every run calls this manager, so it must not be null.
	 */
	private AutoDiscoveryTaskListMgr myTaskListManager = null;
   
	/**
	 * Creates the timer task for the given manager.
	 * @param discoveryTaskListMgr the manager 
	 */
   public DiscoveryIdleCheckTimer(AutoDiscoveryTaskListMgr discoveryTaskListMgr) {
       
       //save our task list mgr
       myTaskListManager = discoveryTaskListMgr;

   }
	


	/**
	 * Executes the idle check method of the Discovery manager.  This is called by the Timer object
	 * for periodic checking.
	 */
	public void run(){
		//call our idle check
		myTaskListManager.checkIdle();
	}
}
