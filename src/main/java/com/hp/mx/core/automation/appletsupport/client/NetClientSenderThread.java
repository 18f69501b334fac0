/*
 * Runs a background loop that sends queued NetAutomationEvents to the server and polls it for
 * replies. Each cycle sends one HTTP POST carrying GuaranteeSender's pending packets as a
 * serialized Vector, then hands each packet in the serialized Vector reply to GuaranteeSender.
 * Producers call putItem, which appends under eventSynObj and wakes the thread. The thread waits
 * in mywaiter, swaps out the event vector, and calls sendRequests, which runs sendPacket and then
 * readPackets on the same connection. The wait length follows retryCount and preferredWaitTime, so
 * recent traffic gives short waits and idle time falls back to POLL_WAIT. Repeated connection or
 * stream failures use up connectionLostRetry and call notifyDisconnect, which ends the loop.
 */
package com.hp.mx.core.automation.appletsupport.client;

import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.appletsupport.GuaranteeSender;
import com.hp.mx.core.automation.appletsupport.NetSupportPacket;
import com.hp.mx.utilities.DebugSubsystem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Runnable that sends events from the applet to the server and reads
 * the packets the server returns.
 */
public  class NetClientSenderThread implements Runnable
{
	/**
	 * Caches this class in ownClass on first use; classForName turns a ClassNotFoundException into
	 * NoClassDefFoundError.
	 */
	public static  final DebugSubsystem myDebug=new DebugSubsystem(NetClientSenderThread.ownClass!=null?NetClientSenderThread.ownClass:(NetClientSenderThread.ownClass=NetClientSenderThread.classForName("com.hp.mx.core.automation.appletsupport.client.NetClientSenderThread")), "For the server to applet communications" );
	/**
	 * putItem and shutdown call wakeup on this static rather than on this, so it must refer to the
	 * running instance.
	 */
	public	static NetClientSenderThread sender;
	static Vector listeners=new Vector();
	/*package*/	static Vector empty=new Vector(0);
	/*package*/	Vector events=new Vector(10);
	/*package*/	String urlHost;
	
	/*package*/	boolean wokenup=false;
	/*package*/	int retryCount=0;
	/*package*/	boolean areShutdown=false;
	/*package*/	URL serverURL=null;
	
	/**
	 * Guards appending to and swapping out events; waiting and notifying use the monitor of this
	 * instead.
	 */
	Object eventSynObj=new Integer(1);
	String cookie=null;
	
	/**
	 * Wait used by mywaiter once retryCount has counted down to zero.
	 */
	public static int POLL_WAIT=5000;
	public static int DEFAULT_WAIT=250;
	/**
	 * Value retryCount is set to after events are sent; also the value connectionLostRetry is
	 * reset to after a successful send.
	 */
	public static int MAX_RETRY_COUNT=5;
	/**
	 * Decremented on each failed send or read; at zero notifyDisconnect is called.
	 */
	private int connectionLostRetry=5;
	/**
	 * One-shot override that the next timed wait in mywaiter consumes and resets to DEFAULT_WAIT.
	 */
	private static long preferredWaitTime=DEFAULT_WAIT;
	private boolean shuttingDown=false;
	
	/**
	 * Counts corrupted reply streams; reset to 5 after a good read.
	 */
	private int readRetryCount=5;
	
	public NetClientSenderThread( String urlHost )
	{
		this.urlHost=urlHost;
		try
		{
			serverURL=new URL(urlHost);
		}
		catch(Exception e)
		{
			System.out.println("NetClientSenderThread: Bad URL"+e);
			// Returns without starting the thread, so serverURL stays null and nothing is ever
			// sent.
			return;
		}
		new Thread(this,"NetClientSenderThread").start();
	}
	
	public void shutdown()
	{
		// Set first so readPackets stops handling reply packets while the final flush runs.
		shuttingDown=true;
		myDebug.log(10,"Shutdown ncs ");
		if(events.size()>0)
		{
			Vector requests=null;
			
			synchronized(eventSynObj)
			{
				requests=events;
				events=new Vector(10);
			}
			// Sends the remaining events on the caller's thread before areShutdown blocks further
			// input.
			sendRequests(requests);
			NetClientSenderThread.sender.wakeup();
		}
		areShutdown=true;
		this.wakeup();
	}
	
	public void finalize() throws Throwable
	{
		super.finalize();
		myDebug.log(10,"NCS has been finilazed");
	}
	
	public void putItem(NetAutomationEvent ae)
	{
		myDebug.log(15,"Item being added to send queue "+System.currentTimeMillis());
		// Events arriving after shutdown are dropped.
		if(areShutdown)
		{
			System.out.println("Shutdown prevented event ");
			return;
		}
		try
		{
			synchronized(eventSynObj)
			{
				events.addElement(ae);
			}
			NetClientSenderThread.sender.wakeup();
		}
		catch(Exception ex)
		{
			System.out.println("NetClientSenderThread.putItem. ERROR Wakeup interconnect engine "+ex);
		}
	}
	
	/**
	 * Waits for queued events or until the current poll interval elapses,
	 * then lowers the retry count.
	 */
	private void mywaiter()
	{
		try
		{
			// If events are already queued, the wait is skipped entirely.
			if( events.size()<=0 )
			{
				if( retryCount>0 )
				{
					long tw=0;

					// Example after a send (retryCount 5, preferredWaitTime 250): waits of 250,
					// 450, 650, 850 and 1050 ms as retryCount falls to 0, then 5000 ms per poll; a
					// notify ends any wait early.
					if( retryCount==MAX_RETRY_COUNT )
					{
						tw=preferredWaitTime;
						preferredWaitTime=DEFAULT_WAIT;
					}
					else
					{
						if( preferredWaitTime!=DEFAULT_WAIT)
						{
							tw=preferredWaitTime;
							preferredWaitTime=DEFAULT_WAIT;
						}
						else
						{
							// Example: retryCount 3 gives 250+(5-3)*200 = 650 ms.
							tw=DEFAULT_WAIT + (MAX_RETRY_COUNT-retryCount)*200;
						}
					}
					if( myDebug.check(50) )
						myDebug.log(50,"Going to wait " +tw+" ms at " +System.currentTimeMillis());
					// Legal only because the caller, waitAndProcessEvent, is synchronized and
					// holds this monitor.
					this.wait( tw );
				}
				else
				{
					if(myDebug.check(50))
						myDebug.log(50,"Going to wait " +5000+" ms at " +System.currentTimeMillis());

					this.wait(POLL_WAIT);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		if(myDebug.check(50))
			myDebug.log(50,"done waiting " +System.currentTimeMillis());
		retryCount--; // no negative values
		if( retryCount<0 ) retryCount=0;
	}
	
	/**
	 * Runs one send cycle per call, holding the monitor of this throughout, including the network
	 * round trip.
	 */
	private synchronized void waitAndProcessEvent()
	{
		myDebug.log(10,"waiting on process events ");

		mywaiter();

		if(areShutdown) return; // Check if we were woken up for shutdown
		
		if( events.size()==0 )
		{
			// Polls with no events so the server can still deliver its pending packets.
			sendRequests(empty);
		}
		else
		{
			Vector requests=null;
			
			synchronized(eventSynObj)
			{
				requests=events;
				events=new Vector(10);
			}
			sendRequests(requests);
			
			// Restarts the short-wait countdown so replies are picked up quickly.
			retryCount=MAX_RETRY_COUNT;
		}
	}

	
	public void start(){ }
	public void stop(){	}
	
	/**
	 * Sends the events that are received from the system.
	 */
	public void run()
	{
		while( !areShutdown )
		{
			try
			{
				// With no applets registered, sleeps and does not contact the server.
				if(NetEventHandlerClient.getAppletCount()==0)
				{
					try
					{
						Thread.sleep(1000);
					}
					catch(InterruptedException ex){}
					continue;
				}

				this.waitAndProcessEvent();
			}
			catch(Throwable te)
			{
				System.out.println("Exception in NCS "+te);
			}
		}
		myDebug.log(2,"NetClientSenderThread: must have been shutdown, user logged off or browsed away");
	}

	public void setMaxRetry()
	{
		retryCount=MAX_RETRY_COUNT;
	}
	
	/**
	 * The wokenup flag collapses repeated wakeups into one notifyAll until sendRequests clears it.
	 */
	synchronized public void wakeup()
	{
		if( !wokenup )
		{
			wokenup=true;
			notifyAll();
		}
	}
	
	private void sendRequests(Vector requests)
	{
		// Cleared before sending, so events queued during this send can wake the next wait.
		wokenup=false;
		try
		{
			// get pending receives and create packet to send with it.
			HttpURLConnection connection=sendPacket(requests, 10, serverURL);
			
			//Now let's read packets from the incoming one.
			readPackets(connection);
		}
		catch(Throwable e)
		{
			// Errors are logged and swallowed; retry counts are updated inside sendPacket and
			// readPackets.
			System.out.println("Error NCS sendRequest "+e);
			e.printStackTrace();
			return;
		}
	}
	
	/**
	 * Sends the packet to the web server.
	 */
	@SuppressWarnings("unchecked")
	private HttpURLConnection sendPacket(final Vector requests, int retryCount, URL url) throws SecurityException, IOException, Throwable
	{
		myDebug.log(20,"Going to send..."+requests.size());
		Vector waitingToGo=GuaranteeSender.sender.getWaitingToGo();
		NetSupportPacket ns;
		
		// The new packet is appended to GuaranteeSender's waiting list, and the whole list is
		// written, so packets already pending go out again with it.
		if( requests!=null && requests.size()>0 ) ns=GuaranteeSender.sender.sendingPacket(requests);
		else ns=GuaranteeSender.sender.buildEmpty();
		waitingToGo.addElement(ns);
		
		HttpURLConnection connection=null;
		BufferedInputStream bis=null;
		OutputStream bout=null;
		ObjectOutputStream objOut=null;
		
		while(this.connectionLostRetry > 0){
		try{
			// Send the packet.
			
			connection=(HttpURLConnection)serverURL.openConnection();
			// A binary POST with caching off, so every poll reaches the server.
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-type","application/octet-stream");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			
			bout = connection.getOutputStream();
			objOut=new ObjectOutputStream(bout);
			
			
				
			/** Write the packets waiting to go */
			objOut.writeObject(waitingToGo);
			objOut.flush();
			
			// A successful write restores the full connection retry budget.
			this.connectionLostRetry=MAX_RETRY_COUNT;
			return connection;

		}
		catch(SecurityException e)
		{
			System.out.println("Security exception: "+e);
			this.connectionLostRetry--;
			System.out.println("NetClientSenderThread, lost connection :"+e+" retrying "+(MAX_RETRY_COUNT-this.connectionLostRetry));
			if(this.connectionLostRetry<=0)notifyDisconnect();
			if(!areShutdown)
			{
				// SecurityException and IOException are rethrown, after decrementing
				// connectionLostRetry, unless areShutdown is set.
				throw e;
			}
		}
		
		catch( java.io.NotSerializableException nse)
		{
			System.out.println("The object being written is not serializable "
						+ nse );
			nse.printStackTrace();
			throw nse;
		}
		
		catch(IOException e)
		{
			this.connectionLostRetry--;
			System.out.println("NetClientSenderThread, lost connection :"+e+" retrying "+(MAX_RETRY_COUNT-this.connectionLostRetry));
			if(this.connectionLostRetry<=0)notifyDisconnect();
			if(!areShutdown) throw e;
		}
		catch(Throwable e)
		{
			System.out.println("NCRT:"+e);
			e.printStackTrace();
			throw e;
		}
		finally
		{
			// Closes the request body before the reply is read; the connection stays open for
			// readPackets.
			try
			{
				if(objOut!=null) objOut.close();
				objOut=null;
				if(bout!=null) bout.close();
				bout=null;
			}
			catch(Throwable ex)
			{
				System.out.println("Could not close output "+ex);
			}
		}	
		}
		return connection;
	}
	
	/**
	 * Reads what packets have come in from the web server.
	 */
	@SuppressWarnings("unchecked")
	private void readPackets(HttpURLConnection connection) throws SecurityException, IOException, java.lang.ClassNotFoundException, Throwable
	{
		myDebug.log(20,"Going to read ");

		InputStream inStream = null;
		BufferedInputStream bis = null;
		ObjectInputStream objIn=null;
		Object object=null;
		try
		{
			inStream=connection.getInputStream();
			bis=new BufferedInputStream(inStream,16384);
			objIn=new ObjectInputStream(bis);
			
			long st=System.currentTimeMillis();
			object=objIn.readObject();
			long et=System.currentTimeMillis();
			myDebug.log(15,"It took "+(et-st)+" ms to read object stream ");
				
			// The reply must be a serialized Vector of NetSupportPacket; anything else raises
			// ClassCastException, which the Throwable handler rethrows.
			Vector packets=(Vector)object;
			
			Vector waiting=new Vector(1);
			
			Enumeration e=packets.elements();
			
			while(e.hasMoreElements())
			{
				// Once shutdown has begun, the remaining reply packets are left unprocessed.
				if(shuttingDown)
				{
					System.out.println("Note: got read during shutdown ");
					break;
				}
				NetSupportPacket o=(NetSupportPacket)e.nextElement();
				if(o.getPacketType() == 2)
				{
					// Example: a type-2 packet sets retryCount 1 and preferredWaitTime 50, so the
					// next mywaiter wait is 50 ms, after which retryCount falls to 0.
					retryCount=1;
					preferredWaitTime=50;
				}
					
				// Any packets GuaranteeSender returns are collected to go out on the next cycle.
				Vector v=GuaranteeSender.sender.receivedPacket( o, 0, null, true);
				 
				for(int i=0;i<v.size();i++)
				{
					waiting.addElement(v.elementAt(i));
					retryCount=1;
					preferredWaitTime=50;
				}
			}
			if( waiting.size()>0 )
			{
				// Installs the collected packets as the waiting list and wakes the loop to send
				// them.
				GuaranteeSender.sender.setWaitingToGo(waiting);
				NetClientSenderThread.sender.wakeup();
			}

			myDebug.log(20,"after sending packets:"+waiting.size());
			this.readRetryCount=5;
		}
		catch( java.io.NotSerializableException nse)
		{
			System.out.println("The object being read is not serializable "
						+ nse );
			nse.printStackTrace();		
		}
		catch(StreamCorruptedException sce)
		{
			System.out.println("ERROR: Not getting a Serialized object     from the stream.\n" + sce);
			System.out.println(sce.getLocalizedMessage());
			sce.printStackTrace();
			this.connectionLostRetry--;
			this.readRetryCount--;
			
			// With readRetryCount starting at 5, five corrupted replies without a good read
			// between them disconnect.
			if(this.connectionLostRetry<=0 || this.readRetryCount <= 0){ //if there is a streamCorrupted exception X
																						 //times it needs to stop the connection
				notifyDisconnect();
				System.out.println("Unrecoverable Error: Error Reading Serialized Object.  Disconnecting from Server.");
			}
			
			if(areShutdown)
			{
				return; 
			}
			throw sce;
		}
		catch(IOException e)
		{
			System.out.println("ERROR reading packet "+e);
			if(myDebug.check(5))
			{
				myDebug.log(5,"NCS: Can not access URL "+e);
			}
			this.connectionLostRetry--;
			if(this.connectionLostRetry<=0)notifyDisconnect();
			if(areShutdown) return;
			throw e;
		}
		catch(SecurityException e)
		{
			if(myDebug.check(5))
			{
						myDebug.log(5,"Security exception "+e);
			}
			throw e;
		}
		catch(Throwable e)
		{
			System.out.println("NCRT:"+e);
			throw e;
		}
		finally
		{
			// Closes the streams and the connection for every outcome, including exceptions.
			if(objIn!=null) objIn.close(); objIn=null;
			if(bis!=null) bis.close(); bis=null;
			if(inStream!=null) inStream.close(); inStream=null;
			if(connection!=null) {connection.disconnect();connection=null;}
		}
	}
	
	/**
	 * Sets areShutdown so run exits, shuts GuaranteeSender down, and notifies each listener on the
	 * calling thread with a fixed command string.
	 */
	private void notifyDisconnect()
	{
		this.areShutdown=true;
		GuaranteeSender.sender.shutdown();
		ActionEvent ae=new ActionEvent(this,1,"Insightdisconnect");
		Enumeration en=listeners.elements();
		while(en.hasMoreElements())
		{
			ActionListener lis=(ActionListener)en.nextElement();
			lis.actionPerformed(ae);
		}
	}
	/**
	 * Listeners are held statically and shared by all instances.
	 */
	public static void addDisconnectListener(ActionListener l)
	{
		listeners.addElement(l);
	}
	public static void removeDisconnectListener(ActionListener l)
	{
		listeners.removeElement(l);
	}
	
	/**
	 * Clamps to 50..1500 ms; for example 3000 becomes 1500 and 10 becomes 50.
	 */
	public static void setPreferredWaitTime(long tMsec)
	{
		preferredWaitTime=tMsec;
		if(preferredWaitTime>1500) preferredWaitTime=1500;
		if(preferredWaitTime<50) preferredWaitTime=50;
	}

	static Class classForName(final String className) {
    try {
      return Class.forName(className);
    }
    catch(final ClassNotFoundException cnfe)	{
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }
	/**
	 * Cached class used to build myDebug.
	 */
	static Class ownClass;
}
