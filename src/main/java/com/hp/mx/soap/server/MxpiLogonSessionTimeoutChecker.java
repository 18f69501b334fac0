package com.hp.mx.soap.server;

import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Background thread of the logon session store: once a minute it removes the sessions whose
 * expiration time has passed.
 */
public class MxpiLogonSessionTimeoutChecker extends Thread
{
	private static final DebugSubsystem DEBUG = new DebugSubsystem( MxpiLogonSessionTimeoutChecker.class, "Timeout Checker" );
	
	private Map map;
	
	
	public MxpiLogonSessionTimeoutChecker( Map m )
	{
		this.map = m;
		// the store lives as long as the server, the checker must not keep it alive
		setDaemon( true );
	}
	
	
	public void run()
	{
		ArrayList expired = new ArrayList();
		while ( true )
		{
			try
			{
				// An interrupt does not stop the thread; it is logged and the check runs early.
				Thread.sleep( 60 * 1000L ); // check every minute
			}
			catch ( Throwable t )
			{
				DEBUG.exception( t );
			}
			try
			{
				expired.clear();
				// collect first, the map may not change while its values are iterated
				synchronized ( this.map )
				{
					Iterator iter = this.map.values().iterator();
					while ( iter.hasNext() )
					{
						MxpiLogonSession logonSession = (MxpiLogonSession) iter.next();
						// A session expires at exactly its expiration time, not only after it.
						if ( logonSession.getExpirationTime() <= System.currentTimeMillis() )
						{
							expired.add( logonSession );
						}
					}
				}
				Iterator iter = expired.iterator();
				while ( iter.hasNext() )
				{
					MxpiLogonSession logonSession = (MxpiLogonSession) iter.next();
					if ( DEBUG.check( 40 ) )
					{
						DEBUG.finest( "SOAP logon session expired: " + logonSession.getUsername() );
					}
					// Removal goes through the store, outside the lock on the map.
					MxpiLogonSessionStore.getStore().removeLogonSession( logonSession );
				}
			}
			catch ( Throwable t )
			{
				DEBUG.exception( t );
			}
		}
	}
}
