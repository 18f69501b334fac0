package com.hp.mx.portal.session;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * An automatable component that takes the browser's locale and time zone
 * from the request data and applies them to the requesting user session.
 */
public class UserSessionClientInfoComp extends ManagementAutomatableAdapter {

public static 	DebugSubsystem		userSessionDebug = new DebugSubsystem(UserSessionClientInfoComp.class, "UserSession");

NetAutomationEventRequest sourceEvent;
public void start() {
	super.start();

	}
public void stop() {
	super.stop();
	}

/**
 * The cast fails with ClassCastException unless the event is a NetAutomationEventRequest.
 */
public void setOrigEvent(AutomationEvent ev) {
	sourceEvent = (NetAutomationEventRequest) ev;
}

public String ComponentName() {return new String("UserSessionClientComp");}

	/**
	 * Reads the browser's locale and time zone from the event data and
	 * stores them in the session.
	 * @return always true
	 */
	public boolean determineOutputState(boolean comingFromPath) {
			boolean rVal = true;
			UserSession session = null;
		try {
			session = sourceEvent.getSession();
			if (session != null) {
				Vector v = ((Vector) sourceEvent.getData());
				Locale	browsersLocale = (Locale) v.elementAt(0);
				TimeZone browsersTZ = (TimeZone) v.elementAt(1);
			DebugOutput.log(userSessionDebug,10, "Got Browser Locale of "+browsersLocale+" and timezone of "+browsersTZ);
				session.setSessionsLocale(browsersLocale);
				session.setSessionsTimeZone(browsersTZ);
			}
			
		} catch 	(Exception ex) {
			System.out.println("Get tz exception "+ex);
		}	
		return true; 
	}
@Override
	public void destroy() {
	}
}
