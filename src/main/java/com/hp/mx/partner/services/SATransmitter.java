/*
 * Builds an XML event message from the stored SAEventObject and hands it to an HttpSender running
 * on a new thread, so determineOutputState returns without waiting for the POST or its reply.
 * setServiceEvent must be called first. The message is the service XML header, the event header,
 * the event's own XML and the event tail, in that order.
 */
package com.hp.mx.partner.services;

import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
*	This class implements the ManagementAutomatableAdapter.
*	It is responsible for sending an HTTP POST transaction. 
 */

public class SATransmitter extends ManagementAutomatableAdapter
{

  	public static DebugSubsystem Services = new DebugSubsystem(SATransmitter.class, "Services"); 

	/**
	*	returns the component name.
	*/
	public String ComponentName()
	{
		return new String ("Service Transmitter");
	}

	private SAEventObject		serviceEvent;
	public boolean determineOutputState (boolean comingFromPath)
	{
		// A cancelled task returns false and nothing is sent.
		if (!comingFromPath)
		{
			//
			//	The task could have been canceled - check for this. 
			//
			DebugOutput.log(Services, 15, "SATransmitter:Service Notification task was cancelled..");
			return false;
		}


		try 
		{

			String	Str = serviceEvent.getProviderURL();
			DebugOutput.log(Services, 15, "SATransmitter:URL="+Str + ",Provider=" + serviceEvent.getProviderName());
			// An empty provider URL skips the transmission, but true is still returned.
			if(Str.length() > 0 ){
				String	XMLStr = Service.XMLHEADER;
				XMLStr += Service.EVENTHEADER;
				XMLStr += serviceEvent.XMLString();
				XMLStr += Service.EVENTTAIL;
				DebugOutput.log(Services, 15, "\nSATransmitter:XML="+XMLStr);
				// the sender posts on its own thread and fires the status update itself
				HttpSender	_Sender = new  HttpSender(Str);
				// Both the XML and the event must be set before the thread starts, because run
				// reads them on that thread.
				_Sender.setXMLStr(XMLStr);
				_Sender.SetEvent(serviceEvent);
				Thread	SenderThr = new Thread(_Sender, "SATransmitter");
				SenderThr.start();
			}
		}catch(Exception e){
		}
		// Any exception raised while building the message or starting the sender is discarded, so
		// true is returned either way.
		return true;
	}


	public void destroy() 
	{
	}

	public void start() 
	{
		super.start();
	}

	public void stop()
	{
		super.stop();
	}

	public void setServiceEvent(SAEventObject	sEvent)
	{
		serviceEvent = sEvent;
	}

	/**
	 * Copies the event's fields into the status object, with the event URL supplied by the caller
	 * rather than chosen from the status value.
	 */
	public void SetupServiceEvent(ServStatusObject	Serv, int DBStatus, int nStatus, long SeqNum, String EventURL)
	{
		Serv.setEventDateTime( serviceEvent.getEventDataTime());
		Serv.setSystemName(serviceEvent.getDeviceName());
		Serv.setNoticeID(serviceEvent.getNoticeID()); 
		Serv.setServiceID( serviceEvent.getServiceID());
		Serv.setServiceStatus( nStatus);
		Serv.setEventURL( EventURL);
		Serv.setServiceEnable( serviceEvent.getServiceEnable());
		Serv.setProviderName( serviceEvent.getProviderName()); 
		Serv.setProviderURL( serviceEvent.getProviderURL()); 
		Serv.setSeqNumber( SeqNum);
		Serv.setServiceDBStatus(DBStatus);
	}


    static Class class$(String className)
    {
        try
        {
            return Class.forName(className);
        } catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class class$com$hp$mx$partner$services$SATransmitter;
}
