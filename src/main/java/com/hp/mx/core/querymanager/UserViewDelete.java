package com.hp.mx.core.querymanager;

import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;

/**
 * This class does the cleanup and removal of any created views
 * that are associated to a certain user.
 * 
 */
class UserViewDelete implements MxEventListener, MxEventType_t.Values
{
	// Event handler. All EventListeners must implement this method
	public void processEvent( MxEvent event )
	{
		MxEventType_t eType  = event.getEventType();
	    // The payload is cast to MxUser for every event type, so a payload of any other type
	    // throws ClassCastException before the type check.
	    MxUser        user   = (MxUser)event.getPayload();
		
		if ( null == user )
		{
			return;
		}
		
		if ( eType.equals(OBJECT_REMOVED_EVENT) )
		{
			MxUser deletingUser = null;
			try
			{
				// The deleting user is looked up through the removed user's modifiedBy name.
				MxUserName uName = new MxUserName(user.getModifiedBy());
				MxObjectID uID = new MxObjectID(uName);
				deletingUser = MxUserController.getDefaultController().getUser(uID);
			}
			catch( MxException mxex )
			{
				mxex.printStackTrace();
				// If that lookup fails, the views are still removed with a null deleting user.
				deletingUser = null;
			}
			
			View.userRemoved(user,deletingUser);
		}
	}
}
