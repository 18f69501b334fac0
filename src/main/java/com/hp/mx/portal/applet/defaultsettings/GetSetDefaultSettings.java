package com.hp.mx.portal.applet.defaultsettings;

import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.portal.session.UserSession;

/**
 * This automation component looks up a global setting value.
 * A DefaultSettingsObject holding the key and the default data is expected to be the
 * parameter set for the incoming NetAutomationEventRequest. The looked up value is stored
 * in that object, which is then sent back with a NetAutomationEventReply.
 */
public class GetSetDefaultSettings extends ManagementAutomatableAdapter
{
	
	/**
	 * The event that caused this component to execute.
	 */
	transient NetAutomationEventRequest event;

        DefaultSettingsObject SettingsObj;

	
	/**
	 * The name of this AtomicAutomationComponent
	 */
	public String ComponentName()
	{
		return new String("GetSetDefaultSettings");
	}
	
	/**
	 * Set the request event for this Automation Component
	 */
	public void setEvent(NetAutomationEventRequest nae)
	{
		event = nae;	
         	// The cast happens here, so a parameter set of the wrong type fails in setEvent rather
         	// than in determineOutputState.
         	SettingsObj  = (DefaultSettingsObject) nae.getParameterSet();
		
	} //end setEvent method
  	  
	public void destroy()
	{
		// do nothing
	} //end destroy method	

	
	public boolean determineOutputState(boolean comingFromPath)
	{
	        String language;	
		try
		  {
			UserSession session = event.getSession();
                        language = session.getLanguage();
		  }
        	catch(Exception e)
        	{
            		language = "en";
       		 }
		
		String strKey = SettingsObj.getKey();
		// The incoming data serves as the fallback passed to GlobalSettings.getProperty. The value
		// found then overwrites it in the same object.
		String strData = SettingsObj.getData();
		
		String defaultValue = null;
		defaultValue = GlobalSettings.getProperty(strKey, strData);
		
		SettingsObj.setData(defaultValue);
        	try
		{
			// The reply carries the same SettingsObj instance that arrived as the request's
			// parameter set.
			NetAutomationEvent nae = new NetAutomationEventReply(this,
                                                           "compaq.ui.DefaultSettings.DefaultSettingsResponse",
                                                            this.SettingsObj,
                                                            this.event,
                                                            null);
			
             
			InterconnectEngine.maEngine.fireEvent(nae);

			System.out.println("Firing settings event from GetSetGlobalSettings.determineOutputState()");
        	}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
			System.out.println("failure inside of GetSetGlobalSettings");
		}

        	// Returns true even when firing the reply failed.
        	return true;
	} //end determineOutputState method
}
