/*
 * Holds the state of one portal login: the user, the client address, the locale and time zone, a
 * table of session variables, queued automation responses and the logout status. The constructor
 * picks a random id that SessionList does not already hold, sets the last-touched time and seeds a
 * "colorDepth" variable. addResponse queues events and getResponses drains them. touched,
 * outOfDate and shouldBeFlushed decide when the session has expired and when it can be dropped
 * after logout. logOutUser and setLogOutState move the session in and out of the logged-out state,
 * dropping or rebuilding the variable table.
 */
package com.hp.mx.portal.session;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.protocol.dns.InetAddressXe;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.utilities.BusyFlag;
import com.hp.mx.core.utilities.TimerEvent;
import com.hp.mx.core.utilities.TimerListener;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.XERand;

import java.net.InetAddress;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public class UserSession implements TimerListener {

    // MxUser
    MxUser theLoggedInUser = null;
    Object netsupporter;
    BusyFlag lock;
    boolean loggedOut;

    MxLoginBean myLoginBean = null;

    private byte[] clientRC4Key = null;
    private byte[] serverRC4Key = null;
    private int sessionId;
    long lastTouched;
/**
 * Minutes; outOfDate uses this limit for anonymous sessions.
 */
public static int MAX_LOGIN_SCREEN_TIME = 30; //minutes

/**
 * Minutes of idle time that outOfDate allows a non-anonymous session.
 */
public static int MAX_SESSION_TIMEOUT = 60;
	String lastToken;
	InetAddressXe userLocation = null;
	/**
	 * One zero-size vector shared by every session and returned by getResponses when nothing is
	 * queued, so callers must not add to it.
	 */
	private static final Vector	empty = new Vector(0);
	Vector responses = new	Vector(1);
	boolean localAppletFilesState;
	
/**
 * Events in this vector are fired again on every timerTriggered call.
 */
Vector pumpMessages;
//Hashtable of Session variables
Hashtable data;

String language;
long timeLoggedOut = 0;
long timePluginRequested = 0;
long cookieCreated;
Date dateLoggedInAt = null;

/**
 * Codes stored in logOutState. setLogOutState treats only SESSION_NOT_LOGGED_OUT as logged in, and
 * every other code marks the session logged out.
 */
public static int SESSION_NOT_LOGGED_OUT = 0;
public static int SESSION_LOGGED_OUT = 1;
public static int SESSION_USER_DELETED_GO2LOGOUT = 2;
public static int SESSION_USER_DELETED = 3;
public static int SESSION_USER_ACCESS_LEVEL_CHANGED_GO2LOGOUT = 4;
public static int SESSION_USER_ACCESS_LEVEL_CHANGED = 5;

int	logOutState = SESSION_NOT_LOGGED_OUT;


boolean anonymousSession;
Locale sessionLocale;
TimeZone sessionTz;
int editingQuery = 0;
int editingTask = 0;

private static final DebugSubsystem myDebug = new DebugSubsystem(UserSession.class);


/**
 * Draws random ints until SessionList has no session with that id, fetching the list again on each
 * pass.
 */
private int getNextSessionId() {
	int nextSess = -1;
	SessionList theList;
	do	{
			nextSess = XERand.getNextRandInt();
			theList = SessionList.getSessionList();
			} while (theList.getSession(nextSess) != null);
	return nextSess;
	}

public UserSession(MxUser user, InetAddress userLoc, MxLoginBean loginBean) {
	super();
	lock = new BusyFlag();
	pumpMessages = new Vector(1,1);
	anonymousSession = false;
	localAppletFilesState = false;


	data = new Hashtable(5);

	theLoggedInUser = user;
	
	myLoginBean = loginBean;
	
	userLocation = getXEUserLoc(userLoc);

	lastToken = "";
	setSessionId(getNextSessionId());
	cookieCreated = 0;
	loggedOut = false;
	anonymousSession = false;
	touched();
	sessionTz = TimeZone.getDefault();
	sessionLocale = Locale.getDefault();
	attachSessionVariable("colorDepth",new Integer(256));
	//do this last
	dateLoggedInAt = new Date();	
}

private InetAddressXe getXEUserLoc(InetAddress userLoc) {
	InetAddressXe XEAddr = null;
	if (userLoc != null) {
		XEAddr = new InetAddressXe(userLoc.getHostAddress());
	}
	return XEAddr;
}
public Date getLoggedInAtDate() {
	return dateLoggedInAt;
}

/**
 * After logOutUser, data is null, so this and the other variable methods throw
 * NullPointerException until setLogOutState(SESSION_NOT_LOGGED_OUT) builds a new table; Hashtable
 * also rejects null keys and values.
 */
public void attachSessionVariable(String key, Object data) {
	this.data.put(key,data);
}
public Object retrieveSessionVariable(String key) {
	return data.get(key);
	
}
public void removeSessionVariable(String key) {
	data.remove(key);
}
/**
 * Wraps the BusyFlag, and each lock call needs a matching unlock.
 */
public void lock() {
	lock.getBusyFlag();
}
public void unlock() {
	lock.freeBusyFlag();
}
public synchronized void addResponse(NetAutomationEvent nae) {
	// Events that arrive after logout are dropped without notice.
	if (loggedOut) {
		return;
	}else {
		responses.addElement(nae);
		}
	}
public synchronized Vector getResponses() {
	if (responses.size() == 0) {
		return empty;
	}else {
		// Hands the queued vector to the caller and starts a fresh one, so each response is
		// returned once. After two addResponse calls, the first getResponses returns both and the
		// next returns the shared empty vector.
		Vector returnVect = responses;
		responses = new Vector(1);
		return returnVect;
	}
	
}
public Object getNetsupport() {
	return netsupporter;
}
public void setNetsupport(Object ns1) {
	netsupporter = ns1;
}
public void setLanguage(String language) {
	java.util.Locale locale = java.util.Locale.US;
	// "ja_JP" gives "ja" with Locale.JAPAN.
	if (language.startsWith("ja")) {
		this.language	= "ja";
		locale = java.util.Locale.JAPAN;
	} else {
		// en, ID, fr, en_shared_md, etc all default to en_US
		this.language	= "en";
	}
	setSessionsLocale(locale);
}
public String getLanguage() {
	return language;
}

public void setLocalAppletFilesState(boolean state) {
	localAppletFilesState = state;
}
public boolean getLocalAppletFilesState() {
	return localAppletFilesState;
}

private boolean checkToken(String token) {
	if (lastToken.equals(token)) {
		 return true;
	} else {
		return false;
		}

}
private String getToken() {
	return lastToken;
}


public	int	getId() {
	return getSessionId();
}
public InetAddressXe getLocation() {
	return userLocation;
}
public void setSessionsTimeZone(TimeZone tz) {
	sessionTz	= tz;
	if (myLoginBean != null ) {
		myLoginBean.setTimeZone(tz);
	}
}
public TimeZone getSessionsTimeZone() {
	return sessionTz;
}
public void setSessionsLocale(Locale lc) {
	sessionLocale = lc;
	if (myLoginBean != null ) { 
	}
}
public Locale getSessionsLocale() {
	return sessionLocale;
}
public	void touched() {
	// After logout lastTouched stays frozen, so the session ages toward expiry.
	if (!loggedOut) {
		lastTouched = System.currentTimeMillis();
	}
	// At debug level 50 this prints the stack of every caller.
	if (myDebug.check(50)) {
		myDebug.finest("Session object was touched - trace is ");
		Thread.dumpStack();
	}
}
public long getLastTouched() {
	return lastTouched;
}
public void setPluginBeingRequested() {
	timePluginRequested = System.currentTimeMillis();
}
/**
 * With a non-anonymous session the limit is 3,600,000 ms. A plugin request made 2 minutes ago adds
 * 120,000 ms, for 3,720,000 ms since lastTouched. A request 6 or more minutes old adds nothing.
 */
public boolean outOfDate() {
	long now = System.currentTimeMillis();
	long diffAllowed = 0;
	if (!isAnonymousSession()) {
		diffAllowed += (MAX_SESSION_TIMEOUT * 60 * 1000);
	} else {
		diffAllowed += (MAX_LOGIN_SCREEN_TIME * 60 * 1000);
		}
	//if plugin requested, more time is given
	if (timePluginRequested != 0 ) {
		// only while the request is less than six minutes old
		if (now - timePluginRequested < (6 * 60 * 1000)) {
			diffAllowed += (now - timePluginRequested);
			}
		}
	if ((now > (lastTouched + diffAllowed))
		) {
		return true;
	} else {
		if (timeLoggedOut != 0) {
			// Ten seconds after logout the session counts as out of date, even if it was touched
			// recently.
			long test = timeLoggedOut + (10L * 1000); //ten seconds
			if (now > test) {
			return true;
			}
		}
	}
	return false;
}
/**
 * Only logged-out sessions qualify. Anonymous ones qualify at once, and others only after
 * 86,400,000 ms.
 */
public boolean shouldBeFlushed() {
	if (timeLoggedOut != 0) {
		if (isAnonymousSession()) {	
			return true;
		} else {
			long now = System.currentTimeMillis();
			long test = timeLoggedOut + (24 * 60 * 60 * 1000); //one day
			if (now > test) {
						return true;
			}
		}
	}
	return false;
}
public MxUser getUser() {
	return theLoggedInUser;
}
public void setUser(MxUser theUser) {
	theLoggedInUser = theUser;
}

public	int	getInterval() {
	return(1 * 60);
}
public synchronized void timerTriggered(TimerEvent event) {
	// Messages are not removed, so each one fires again on every trigger.
	Enumeration e = pumpMessages.elements();
	while (e.hasMoreElements()) {
		AutomationEvent naer = (AutomationEvent) e.nextElement();
		InterconnectEngine.maEngine.fireEvent(naer);
		
	}
}
public void logOutUser() {
	loggedOut = true;
	logOutState = SESSION_LOGGED_OUT;
	timeLoggedOut = System.currentTimeMillis();
	// Drops all session variables, and the variable methods fail from here on.
	data = null;
}

public void setLogOutState(int los) {
	// Logging back in clears the logout time and starts an empty variable table, so earlier
	// variables are not brought back.
	if (los == SESSION_NOT_LOGGED_OUT) {
		loggedOut = false;
		timeLoggedOut = 0;
		if (data == null) {
			data = new Hashtable(5);
		}
	} else {
		loggedOut = true;
		// Keeps the first logout time, so a later code such as SESSION_USER_DELETED does not
		// restart the ten-second and one-day windows.
		if (timeLoggedOut == 0) {
			timeLoggedOut = System.currentTimeMillis();
		}
	}

	logOutState = los;
	
}

/**
 * Returns only the flag; getLogOutStateDetails gives the code.
 */
public boolean getLogOutState() {
	return loggedOut;
}
public int getLogOutStateDetails() {
	return logOutState;
}
public boolean isAnonymousSession() {
	return anonymousSession;
}
public String toString() {
	return "ID: "+getId() + " State "+ getLogOutStateDetails();
}
/**
 * Accesses the sessionId field in the class.
 */
public int getSessionId() {
	return sessionId;
}
/**
 * Sets the sessionId field in the class.
 */
public void setSessionId(int sessionId) {
	this.sessionId = sessionId;
}
}
