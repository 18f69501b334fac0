package com.hp.mx.core.querymanager;

import com.hp.mx.core.client.MxSessionClient;
import com.hp.mx.portal.ui.MxLoginBean;

/**
 * Utility class to remove the sub to the
 * events that the view is waiting for. 
 *
 */

class RemoveListenerThread  implements Runnable
{
	MxLoginBean loginBean;
	ViewContext theListener;
	
	RemoveListenerThread(MxLoginBean loginBean, 
			 			 ViewContext i_listener)
	{
		this.loginBean = loginBean;
		this.theListener = i_listener;
	}
	
	public void run()
	{
	    // Any missing piece makes the run a no-op rather than throwing on the worker thread.
	    if (loginBean == null || theListener == null) return;
        MxSessionClient sessionClient = loginBean.getMxSessionManager();
		// A login without a session client has nothing to unsubscribe from.
		if (sessionClient == null) return;
		sessionClient.removeListener(theListener);
	}
	


}
