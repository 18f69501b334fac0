package com.hp.mx.portal.session;

import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.protocol.dns.InetAddressXe;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.utilities.TimerEvent;
import com.hp.mx.core.utilities.TimerListener;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.alerts.handlers.SecurityLoggingNoticeHandler;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.IntervalTimer;
import com.hp.mx.utilities.XEInfo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SessionList implements TimerListener, MxEventListener, MxEventType_t.Values
{
	// hashtable of all loged in sessions
	static private Hashtable allSessions = null;
	static private SessionList sessionList = null;

	private static DebugSubsystem myDebug = new DebugSubsystem(SessionList.class, "Session list from im7");	
	private static Vector listeners = new Vector();
	
	public static int LOGOUT_SESSION_EXPIRED = 0;
	public static int LOGOUT_USER_DELETED = 1;
	public static int LOGOUT_USER_ACCESS_LEVEL_CHANGE = 2;

	// Static initializer (runs only once)
	static
	{
		// create new sessionlist
		allSessions = new Hashtable();
		sessionList = new SessionList();
		
		// add our self to the list of objects to get timer events
		IntervalTimer.addTimerListener(sessionList);
		
		// only set up for change events on the server not on the client
		if ( XEInfo.isOnServer() )
		{
			// set up to get Event call backs.
			try
			{
				MxUserController.getDefaultController().addListener(sessionList);
			}
			catch (MxException e)
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * Constructor does nothing but is kept private.
	 */
	private SessionList()
	{
	}
	
	public static Enumeration enumSessionList()
	{
		return getAllSessions().elements();		
	}
	
	public static Enumeration getActiveSessions()
	{
		Enumeration list = getAllSessions().elements();
		
		// Compile an enumeration of valid sessions
		Vector activeSessions = new Vector(5,5);
		while(list.hasMoreElements())
		{
			UserSession session = (UserSession) list.nextElement();
			// Sessions that are logged out or have no user are left out; the result is a snapshot.
			if ( !session.getLogOutState() && session.getUser() != null)
			{
				activeSessions.addElement(session);				
			}
		}

		return activeSessions.elements();		
	}
	
	// Called on user events; logs out all sessions of a removed user.
	public void processEvent(MxEvent e)
	{
		MxEventType_t eType = e.getEventType();
		MxUser user = (MxUser)e.getPayload();
		
		if(null != user)
		{
			// Only removal events log sessions out; other event types are ignored.
			if(eType.equals(MxEventType_t.Values.OBJECT_REMOVED_EVENT))
			{
				killUserSessions(user);
			}
		}		
	}
	
	public static void addSession(UserSession session)
	{
		// add a session to the session table

		getAllSessions().put(new Integer(session.getId()), session);
		fireEvent(new SessionListEvent(session,70));
	}
	
	/**
	 * Unlike addSession and logOutSession, removal fires no event.
	 */
	public static void removeSession(UserSession session)
	{
		// remove a session from the session table
		getAllSessions().remove(new Integer(session.getId()));
	}

	public static synchronized void logOutSession(UserSession session, int reasonForLogout)
	{
		// mark this session as logged out. 
		if ( !session.getLogOutState() )
		{
			myDebug.log(10,"Logged out session: " + session.getId());
		
			if ( !session.isAnonymousSession() )
			{
				MxUser user = session.getUser(); 
				InetAddressXe location = session.getLocation();
			
				// Only sessions with a user and a known location produce a logout notice.
				if (user != null && location != null )
				{
					String userName = user.getNameString();
					String hostAddress = location.getHostAddress();
					String hostName = location.getHostName();
					SecurityLoggingNoticeHandler.addNewSecurityNotice("compaq.security.Logout", userName, hostAddress, hostName);
				}
			}	
	
			// Mark as logged out
			if ( reasonForLogout == LOGOUT_USER_DELETED )
				session.setLogOutState(UserSession.SESSION_USER_DELETED_GO2LOGOUT);
			else if ( reasonForLogout == LOGOUT_SESSION_EXPIRED )
				session.setLogOutState(UserSession.SESSION_LOGGED_OUT);
			else if ( reasonForLogout == LOGOUT_USER_ACCESS_LEVEL_CHANGE )
				session.setLogOutState(UserSession.SESSION_USER_ACCESS_LEVEL_CHANGED_GO2LOGOUT);

			// Fire and event to indicated that this session was logged out. 
			fireEvent(new SessionListEvent(session,72));
		}
	}
	
	public static UserSession getSession(int id)
	{
		return (UserSession) getAllSessions().get(new Integer(id));	
	}

	public static synchronized void killUserSessions(MxUser user)
	{
		// go thru and kill all sessions that take care of this user
		Enumeration list = getAllSessions().elements();
		while(list.hasMoreElements())
		{
			UserSession session = (UserSession) list.nextElement();
			// Users are matched by reference, so only sessions holding this exact MxUser object
			// are logged out.
			if(session.getUser() == user)
			{
				// mark as logged out
				myDebug.log(10,"session has being removed (delete user) " + session.getId());
				logOutSession(session, LOGOUT_USER_DELETED);
			}
		}
	}

	//interface TimerListener
	public int getInterval()
	{
		// go off every thirty seconds
		return 30;
	}

	/**
	 * This locks the SessionList instance, not the class monitor held by logOutSession and
	 * killUserSessions.
	 */
	public synchronized void timerTriggered(final TimerEvent event)
	{
		Enumeration list = getAllSessions().elements();
		Vector outOfDate = new Vector(5,5);
		Vector realOldSessions = new Vector (5,5);
		while(list.hasMoreElements())
		{
			UserSession session = (UserSession) list.nextElement();
			
			// session timed out and is not yet logged out
			if(session.outOfDate() && !session.getLogOutState() )
			{
				// mark as logged out
				if (myDebug.check(10))
					myDebug.log(10,"session has been quiet too long, cancelling " + session.getId());
				outOfDate.addElement(session);
			}
			
			// this session hasn't been used in a long time; collected but not removed
			if(session.shouldBeFlushed())
			{
				realOldSessions.addElement(session);				
			}
		}

		// Sessions are collected first and handled afterwards, so the table is not changed while
		// it is being walked.
		Enumeration oodList = outOfDate.elements();
		while(oodList.hasMoreElements())
		{
			UserSession session = (UserSession) oodList.nextElement();
			// log out the session and remove it from the sessionList.
			logOutSession(session,LOGOUT_SESSION_EXPIRED);
			removeSession(session);
		}
	}

	/**
	 * Adds <code>SessionListListener</code> to session list events
	 * 
	 * @param l <code>SessionListListener</code> interface class.
	 */
	public void addSessionListListener (SessionListListener l) 
	{
		listeners.addElement(l);
	}

	/**
	 * Removes <code>SessionListListener</code> from session list events
	 * 
	 * @param l <code>SessionListListener</code> interface class.
	 */
	public void removeSessionListListener (SessionListListener l) 
	{
		listeners.removeElement (l);
	}

	public static void fireEvent (SessionListEvent event)
	{
		SessionListListener listener = null;	
		try
		{
			// A copy is walked so listeners can register or unregister during delivery; one
			// failing listener does not stop the rest.
			Vector lists = (Vector)listeners.clone();
			//send it out to all listener that are signed up 
			Enumeration e = lists.elements();
			while (e.hasMoreElements ())
			{
				listener = (SessionListListener)e.nextElement ();
				try
				{
					listener.eventOccurred (event); 
				}
				catch (Exception ex)
				{				 	
					System.out.println("Exception on send delete session event: " + ex + " listener " + listener);
				}
			}
		}
		catch (Exception ex)
		{				 	
			System.out.println("Exception on send delete session message " + ex + " listener " + listener);
		}
	}

	public static SessionList getSessionList ( )
	{
		return sessionList;		
	}
	
	public static Hashtable getAllSessions()
	{
		return allSessions;	
	}
}
