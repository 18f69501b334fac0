/*
 * Answers one user-preference request carried by an automation event: setOrigEvent stores the
 * request, then determineOutputState reads or writes one named preference of the session's user
 * and always fires a reply event holding a UserPropertyModel. Request mode 2 writes the value and
 * persists the user through the default MxUserController, and every other mode reads it. The
 * controller is fetched on first use and kept for later calls.
 */
package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class UserPropertiesComponent extends ManagementAutomatableAdapter 
{
	public static DebugSubsystem userSessionDebug = new DebugSubsystem(UserPropertiesComponent.userPropertiesComponentClass == null?( userPropertiesComponentClass = loadClass("com.hp.mx.core.subjects.usermanager.UserPropertiesComponent")): UserPropertiesComponent.userPropertiesComponentClass , "UserSession");
	NetAutomationEventRequest			sourceEvent;
	private MxUserController		myUserController = null;
	static Class userPropertiesComponentClass;

	public void start()
	{
		super.start();
	}
	public void stop()
	{
		super.stop();
	}

	/**
	 * Must be called before determineOutputState, which reads this event; the cast throws
	 * ClassCastException for any event that is not a NetAutomationEventRequest.
	 */
	public void setOrigEvent(AutomationEvent ev)
	{
		sourceEvent = (NetAutomationEventRequest) ev;
	}
	
	public String ComponentName()
	{
		return new String("UserPropertiesComponent");
	}
	
	public boolean determineOutputState( boolean comingFromPath)
	{
		// Starts true and is only ever set to true, so every path returns true.
		boolean                     rVal = true;
		UserSession                 session = null;
		UserPropertyModel			responseModel = new UserPropertyModel();
		
		try 
		{
			session = sourceEvent.getSession();
			if ( session != null)
			{
				MxUser			sessionUser = session.getUser();
				if( myUserController == null)
				{
					myUserController = MxUserController.getDefaultController();
				}
				
				// The user is looked up again by the session user's object ID, so the preference
				// is read from and written to the controller's copy of the user.
				MxUser 					propUser = myUserController.getUser( sessionUser.getObjectID() );

				//Determine whether we are fetching or setting the prop
				UserPropertyModel propData = (UserPropertyModel) sourceEvent.getData();
				int propMode = propData.getRequestMode();
				// Mode 2 means set; any other mode value, such as 1, falls through to the get
				// branch.
				if ( propMode == 2)
				{
					//Set user prop
					String propName = propData.getPropName();
					String propVal = propData.getPropValue();

					responseModel.setPropName( propName);
					responseModel.setPropVal( propVal);
					// An MxException from the update is printed inside updatePropAndUser and does
					// not reach this method, so error code 0 follows it.
					updatePropAndUser( propUser, propName, propVal);
					responseModel.setErrorCode( 0);
				}
				else
				{
					//Get user prop
					String propName = propData.getPropName();
					String propVal = propUser.getUserPreference( propName);

					// A missing preference leaves name and value unset in the reply and reports
					// error code 1.
					if ( propVal == null)
					{
						responseModel.setErrorCode( 1);
					}
					else
					{
						responseModel.setPropName( propName);
						responseModel.setPropVal( propVal);
						responseModel.setErrorCode( 0);
					}
				}
			}
		}
		catch (Exception ex)
		{
			System.out.println( "Get user prop exception " + ex);
			ex.printStackTrace();
			rVal = true;
		}
		finally
		{
			// send back model with result
			NetAutomationEvent nae = new NetAutomationEventReply(
			this,
			"compaq.ui.UserPreferences.reply",
			responseModel,
			sourceEvent,
			null);                              // no post event info
			// Runs from finally, so a reply is sent even with no session or after a caught
			// exception; with no session the model holds only its defaults.
			InterconnectEngine.maEngine.fireEvent(nae);
			DebugOutput.log(userSessionDebug, 15, "Sending prop resp " + responseModel.getPropName());
		}

		return rVal;
	}

	public void destroy()
	{
	}
	
	/**
	 * Changes the preference on the user object, then persists the whole user with modifyUser in a
	 * transaction keyed by the user's object ID. myUserController must already be set, which
	 * determineOutputState does before calling here.
	 */
	private void updatePropAndUser( MxUser user, String propName, String propVal)
	{
		try
		{
			MxUserName	    uName = user.getName ();
			userSessionDebug.log(15, "update user pref " + uName);
			userSessionDebug.log(15, "update user pref name " + propName + " val=" + propVal);
			user.updateUserPreference( propName, propVal);
			
			MxCoreTransaction theTransaction = new MxCoreTransaction( user.getObjectID());
			myUserController.modifyUser( theTransaction, user);
		}
		catch( MxException e)
		{
			e.printStackTrace();
		}
	}

	static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
