package com.hp.mx.core.automation.appletsupport.client;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.Message;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.automation.appletsupport.GuaranteeSender;
import com.hp.mx.core.utilities.Runnable2;
import com.hp.mx.core.utilities.Semaphore;
import com.hp.mx.core.utilities.SynchronizedInt;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Client-side event handler that forwards net automation event requests
 * to the server through the NetClientSenderThread.
 */
public class NetEventHandlerClient implements AutomationListener
{
	public static  DebugSubsystem myDebug=new DebugSubsystem(NetEventHandlerClient.ownClass!=null?NetEventHandlerClient.ownClass:(NetEventHandlerClient.ownClass=NetEventHandlerClient.classForName("com.hp.mx.core.automation.appletsupport.client.NetEventHandlerClient")), "For the server to applet communications" );
	private static SynchronizedInt		appletCount = new SynchronizedInt(0);
	private static Semaphore				loaderLock = new Semaphore(0,1); // guards setup and teardown of the shared client state
	private static boolean					clientLogout=false;
	
	private static NetEventHandlerClient NetHandler=null;
	
	/**
	 * Constructor:  Will set up initial state and other necessary data structures.
	 *  will also start the NetClientSenderThread.
	 */
	public NetEventHandlerClient(final String urlSend, final String urlReceive)
	{
		try	{
			if(loaderLock.waitForSingleObject()==0){  // block across all loaders, for interference management
				// Only the first instance per JVM builds the shared state and registers as
				// forwarder; later instances do nothing.
				if(NetHandler == null){ // don't allow two initialization of NetHandler from same JVM
					myDebug.log(10,"* init neteventclient  *");
					NetHandler=this;
					clientLogout=false;

					// Create the GuaranteeSender.
					GuaranteeSender.sender=new GuaranteeSender();

					// Initialize an Interconnect engine
				
					if( InterconnectEngine.maEngine==null)
						InterconnectEngine.initialize();
						
					//  Create a Message object
					Message.init();

					//  Create a sender
					if(NetClientSenderThread.sender == null){
						NetClientSenderThread.sender =  new NetClientSenderThread(urlSend);
					}

					//  Create a ClientClassLoader object
					if(NetClientClassLoader.loader == null){
						NetClientClassLoader.loader = new NetClientClassLoader();
					}
				
					// Registered last, so eventOccurred only runs once the sender exists.
					InterconnectEngine.maEngine.addEventForwarder(this);
				}
			}
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}
		finally{
			loaderLock.releaseSemaphore(1);
		}
	}
	/**
	 * @see Object#finalize
	 * @throws Throwable
	 */
	protected void finalize() throws Throwable
	{
		super.finalize();
	}
	
	/**
	 * An event was posted.  Requests are queued on the sender thread.
	 * 
	 * @param ev The event received.
	 */
	public void eventOccurred(AutomationEvent ev)
	{
		// Only request events are forwarded; everything else is ignored.
		if(ev instanceof NetAutomationEventRequest)
			NetClientSenderThread.sender.putItem((NetAutomationEvent)ev);

	}
	
	/**
	 * This method will destroy the ClientInterconnect and other necessary things
	 */
	public void destroy(){
		int waitCount = 0;
		try	{
			if(loaderLock.waitForSingleObject() == 0){
				myDebug.log(10,"* destroy neteventclient  *");

				// Teardown only runs when no applet is registered; otherwise the shared state is
				// kept.
				if(appletCount.curValue() == 0){
					//Remove Client data stuff - this will allow Client to be restarted on relogon.
					InterconnectEngine.maEngine.shutdown();
					// The sender shutdown flushes queued events through GuaranteeSender, so
					// GuaranteeSender is cleared only afterwards.
					NetClientSenderThread.sender.shutdown();
					InterconnectEngine.maEngine.removeEventForwarder(this);
					// Clearing the statics lets the next constructor reinitialize everything on
					// relogon.
					NetClientSenderThread.sender = null;
					NetClientClassLoader.loader=null;
					Message.destroy();
					Runnable2.shutDown();
					InterconnectEngine.maEngine.destroy();
					GuaranteeSender.sender=null;
	
					NetHandler=null;
				}
			}
		}
		catch(Throwable t){
		}
		finally{
			loaderLock.releaseSemaphore(1); // let others come in
		}
	}
	
	public static int getAppletCount(){
		return appletCount.curValue();
	}
	
	public static void setClientLogout(){
		clientLogout=true;
	}
	public static boolean isClientLogout(){
		return clientLogout;
	}
	
	public void setupApplet()
	{
		// A nonzero count lets the sender's run loop start polling.
		appletCount.increment();
		// shorten the next poll wait
		NetClientSenderThread.sender.setMaxRetry();

	}
	
	public void cleanupApplet()
	{
		appletCount.decrement();
	}
	
	public static NetEventHandlerClient getClient(){
		return NetHandler;
	}
	
	static Class classForName(final String className) {
    try {
      return Class.forName(className);
    }
    catch(final ClassNotFoundException cnfe)	{
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }
	static Class ownClass;
}
