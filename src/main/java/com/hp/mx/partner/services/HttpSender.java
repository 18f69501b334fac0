package com.hp.mx.partner.services;

import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
*	The HttpSender must be an implementation of java.lang.Runnable.
*	it contains a function to send a XML string to a URL
*	and fires the compaq.ServiceStatusUpdate event to update
*	the status database.
 */

public class HttpSender implements Runnable
{

	/**
	 * The target URL, used again by init for every connection attempt.
	 */
	String	m_urlStr;
	String	XMLStr = "";
	/**
	 * Stays nSERVICEINIT unless a full reply is read. The status event reports it either way, and
	 * SetupServiceEvent then picks the undelivered URL.
	 */
	int nStatus = Service.nSERVICEINIT;
	/**
	 * Must be set through SetEvent before run. The status event copies its fields from here.
	 */
	SAEventObject		serviceEvent;
	public static DebugSubsystem Services = new DebugSubsystem(HttpSender.class, "Services"); 

	private URL m_url = null;
	private URLConnection m_connect = null;
	private BufferedReader	m_reader = null;

	public HttpSender(String urlString)
	{
		m_urlStr = urlString;
	}

	/**
	   Posts an XML message to the server.
	   @param  xmlDoc   The XML document to post.
	   @throws IOException
	   */

	public void postXML(String xmlDoc) throws IOException
	{
		// Needs a connection from init. A URLConnection takes output only before it connects, so
		// every attempt needs a fresh one.
		PrintWriter pr = new PrintWriter (m_connect.getOutputStream (), true);
		pr.println(xmlDoc);
		pr.flush();
		pr.close();
		DebugOutput.log(Services, 15, "HttpSender:Post XML Message Done.\n");
	}

	/**
	   Gets the response from the server.
	   @throws IOException
	   */

	private BufferedReader getResults () throws IOException
	{

		InputStream In = m_connect.getInputStream();
		if (In != null)	m_reader = new BufferedReader (new 
                                    InputStreamReader (In));
		return m_reader;
	}

	/**
	 * openConnection does not touch the network yet. Input and output are both enabled so the XML
	 * body can be written and the reply read.
	 */
	private void init (String urlString) throws MalformedURLException, IOException {
		m_url = new URL(urlString);
		m_connect = m_url.openConnection();
		m_connect.setDoInput (true);
		m_connect.setAllowUserInteraction(false);
		m_connect.setRequestProperty("content-type", "text/xml");
		m_connect.setDoOutput (true);
	}

	public void setXMLStr(String Str)
	{
		//
		//	set the xml string.
		//
		XMLStr = Str;
	}
	/**
	*
	Open a URL connection and send the result string to a HTTP URL;
	*/
	public synchronized void run()
	{
		//
		//	Open a URL connection and send the result string to a HTTP URL;
		//
		String Ack = "";
		boolean bCon = false;
		int i;
		InputStream In = null;
		try{
		// A malformed URL fails here, before the loop, and goes straight to the outer catch
		// without retries.
		init (m_urlStr);
			// At most nServiceMsgRetries attempts, stopping at the first success. With zero
			// retries nothing is posted and the auto turn-off branch runs.
			for (i=0; (i<Service.nServiceMsgRetries) && (!bCon); i++) {
				try{
					postXML(XMLStr);
					// Asking for the input stream sends the request and waits for the reply. For
					// HTTP, an error response code throws here and counts as a failed attempt.
					In = m_connect.getInputStream();	
					bCon = true;
				}catch(IOException exc){
					DebugOutput.log(Services, 5, "HttpSender: IOException Count="+i);
					// Legal only because run is synchronized and owns this monitor. A timeout of 0
					// waits until notified.
					wait(Service.nServiceTimeout);
					// If this init throws, the exception leaves the loop and goes to the outer
					// catch.
					init (m_urlStr);
				}
			}
			if(bCon && m_connect != null ){
				//
				//	want to read the ACK message and return to 
				//	updators
				//
				if(In != null){
					// Reply lines are joined with no separator, e.g. "OK" and "42" give "OK42". A
					// read error leaves the status unchanged.
					m_reader = new BufferedReader (new 
                                  InputStreamReader (In));
					if(m_reader != null){
						String		Str = null;
	
						while( (Str = m_reader.readLine()) != null){
							Ack += Str;
						}
						nStatus = Service.nINTRANSIT;
						DebugOutput.log(Services, 15, "HttpSender:Read Service Status="+nStatus+",ACK="+Ack);
						}
				}
			} else{
				// i equals the attempts made here. Turning off sets the global ServiceEnable to
				// "no".
				if(Service.bServiceAutoTurnOff){
					GlobalSettings.setProperty("ServiceEnable","no");
					DebugOutput.log(Services, 5, "HttpSender: set ServiceEnable to NO after:"+i);
				}
 			}

		}catch (IOException e){
			DebugOutput.log(Services, 5, "HttpSender: Error:"+e.getMessage());
		}catch(Exception e2){
		}finally{
			try {
				if(m_reader != null) m_reader.close();
				// Runs on every path, failures included. SERVICENOTICEINIT makes the updater
				// insert a new row, with sequence number 0.
				ServStatusObject	ServEvent = new ServStatusObject(this);
				DebugOutput.log(Services, 15, "HttpSender:Fire compaq.ServiceStatusUpdate.\n");
				SetupServiceEvent(ServEvent, Service.SERVICENOTICEINIT, nStatus, 0);
				GenericEvent toFire = new GenericEvent(ServEvent, "compaq.ServiceStatusUpdate", ServEvent);
				InterconnectEngine.maEngine.fireEvent(toFire);
			} catch (Exception e) {}
		}
	}

	public void SetEvent(SAEventObject	sEvent)
	{
		serviceEvent = sEvent;
	}
	/**
	 * A status of nSERVICEINIT selects the undelivered event URL; any other status selects the
	 * default one.
	 */
	public void SetupServiceEvent(ServStatusObject	Serv, int DBStatus, int nStatus, long SeqNum)
	{
		Serv.setEventDateTime( serviceEvent.getEventDataTime());
		Serv.setSystemName(serviceEvent.getDeviceName());
		Serv.setNoticeID(serviceEvent.getNoticeID()); 
		Serv.setServiceID( serviceEvent.getServiceID());
		Serv.setServiceStatus( nStatus);
		if(nStatus == Service.nSERVICEINIT)
			Serv.setEventURL( Service.getUndeliveredEventURL());
		else
			Serv.setEventURL( Service.getDefaultEventURL());

		Serv.setServiceEnable( serviceEvent.getServiceEnable());
		Serv.setProviderName( serviceEvent.getProviderName()); 
		Serv.setProviderURL( serviceEvent.getProviderURL()); 
		Serv.setSeqNumber( SeqNum);
		Serv.setServiceDBStatus(DBStatus);
	}


    /**
     * Looks up a class by name and turns ClassNotFoundException into NoClassDefFoundError.
     */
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

    static Class class$com$hp$mx$partner$services$HttpSender;
}

// .....end HttpSender......//
