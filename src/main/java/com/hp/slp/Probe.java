/*
 * Discovers SLP services either by unicast TCP queries to one host or by UDP multicast with a
 * timed reply reader. In the unicast path, probe(String) sends one service request, records each
 * returned URL and its lifetime, then asks for each URL's attributes in m_lang1 and, if that
 * yields nothing, in m_lang2. In the multicast path, probe() resets shared caches and starts a
 * reader thread that fills them for CYCLE seconds while the caller waits on this object's monitor.
 * It then repeats with attribute requests whose XIDs encode the URL index. main and the static
 * harness methods run these probes and print the results or write them as an HTML report.
 */
package com.hp.slp;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

///////////////////////////////////////////////////////////////////////////
//
// Class: Probe
//
// DESCRIPTION
// This class is used to look for SLP service announcements.
//
// USAGE
// Construct an instance for the service that should be searched for,
// then call the probe() method to retreive service announcements 
// on the network.  These services will have any attributes already
// retreived.
//
///////////////////////////////////////////////////////////////////////////
public class Probe {

    /**
     * The date in this header is computed once, when the class initializes, so every report
     * written in the same JVM shows that time rather than the time of writing.
     */
    private final static String[] HTML_HEADER = {
	"<html>",
	"<head>",
	 "<title>SLP Test Results </title>",
	"<link rel=stylesheet type=\"text/css\" href=\"style.html\" >",
		"</head>",
		"<body >",
		"<center>",
	 "<table height=50 width=300 cellspacing=0 cellpadding=0 border=0 >",
	 "    <tr bgcolor=blue><td valign=middle align=center>",
	 "    <font class=subtitle>SLP Test Results</font>",
	 "    <br><font color=white>" + new Date().toString() + "</font>",
	 "</td></tr>",
	 "</table>",
	 "</center>",
    };

    /**
     * When true, say() prints its trace messages to standard error; when false, all tracing is
     * silent.
     */
    private static final boolean DEBUG = false;

    private static final boolean REMOTE_ONLY = false;

    // Number of seconds to listen for replies to our requests, in seconds
    private static final int CYCLE = 2;

    /**
     * Ordered list of distinct URLs from multicast service replies; a URL's index is the id that
     * attribute requests carry as XID id+100 and that addAttributes maps back. The reader thread
     * and the caller both use it, and probe() replaces it on every call.
     */
    private volatile ArrayList m_urlList;
    private volatile Hashtable m_lifetimes; // URL -> String of lifetime
    private volatile Hashtable m_sa_ip; // URL -> String of IP address
    private volatile Hashtable m_attrs; // URL -> String that is the attr list
    /**
     * Keys are responder IP addresses already seen, with "." as a placeholder value; used only to
     * keep m_prList free of repeats.
     */
    private volatile Hashtable m_respondants; // hash of any previous replies
    private volatile String m_prList = null;
    /**
     * Filled by processServiceReplies and read by probe(String); it is never cleared, so entries
     * from earlier unicast probes persist.
     */
    private Hashtable m_tcpLifetimes = new Hashtable(); // URL -> Integer lifetime from a direct probe

    private String m_scope = "default";
    private String m_lang1 = "en";
    /**
     * Fallback language taken from the JVM default locale, for example "en_US", used when the
     * first language returns no attributes.
     */
    private String m_lang2 = Locale.getDefault().toString();

    private String m_serviceType;

    /**
     * Set by probe() so the reader thread can notify the same monitor that probe() is waiting on.
     */
    private Probe m_probe;

    ///////////////////////////////////////////////////////////////////////////
    //
    // Creates a probe for the given service type.
    //
    ///////////////////////////////////////////////////////////////////////////
    public Probe( String serviceType )
    {
	m_serviceType = serviceType;

	// Initialize SLP implementation to read configuration file.
	SlpServer.loadConfigurationFile("Probe");

	// At this point we will load the SCOPE for this probe.  The
	// net.slp.useScopes property may hold a list of scopes, but we will
	// use just the first scope in the list for simplicity's sake.
	String scopes = System.getProperty("net.slp.useScopes");
	// For "a, b" the scope becomes "a"; if the property is set but holds no tokens (only commas),
	// m_scope keeps "default".
	if (scopes != null) {
	    StringTokenizer scopeEnum = new StringTokenizer(scopes,",");
	    if (scopeEnum.hasMoreTokens())
		m_scope = scopeEnum.nextToken().trim();
	}
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Application entry point.	One can run the probe standalone by 
    // executing this module with the command "java com.hp.slp.Probe".  It will
    // search for "service:wbem" entires.
    //
    ///////////////////////////////////////////////////////////////////////////
    public static void main(String[] argv)
    {
	String da = null;
	String service = "service:wbem";
	String ip			   = null;


	// Each recognized flag consumes the following argument as its value; unrecognized arguments
	// are ignored.
	for (int i = 0; i < argv.length; ++i) {
	    if (argv[i].equals("-service")) {

		service = argv[++i];
	    
	    } else if (argv[i].equals("-da")) {

		da = argv[++i];

	    } else if (argv[i].equals("-ip")) {

		ip = argv[++i];

	    }
	}

	// With -ip, a single unicast probe runs and its services go to standard output; otherwise the
	// HTML harness runs the multicast test and, if -da was given, the remote DA test.
	if (ip != null) {

		Probe w = new Probe( service );
		ArrayList services = w.probe( ip);

		// probe(String) returns null on an empty address, an I/O failure or a parse failure, so
		// the loop guards against null.
		for (int i = 0; services != null && i < services.size(); ++i) {
			Service s = (Service) services.get(i);
			System.out.println( s );
		}

	} else { 
		testHarness( service, da );
	}
    }


    public static void testHarness(
	    String				service,
	    String				das)
    {

	// The report is written to this file in the current working directory and is overwritten on
	// each run.
	String output_file = "SlpTestResults.html";
	System.out.println( "Running test, output in \"" + output_file + "\"");
	try {

		PrintWriter out = 
		    new PrintWriter( new FileWriter(output_file ) );
		

		for (int i = 0; i < HTML_HEADER.length; i++) {
			out.println( HTML_HEADER[i] );
		}


		System.out.println( "Starting multicast test" );
		// The local and remote sections are written in this order between the shared header and
		// the closing tags.
		localTestHarness( out, service );

		System.out.println( "Starting remote DA test" );
		remoteTestHarness( out, service, das );

		out.println( "\n<hr size=1>" );
		out.println( "<br>&nbsp;");

		// End..
		out.println( "</body>" );
		out.println( "</html>" );
		out.close();

	} catch (Exception e) {
		e.printStackTrace();
	}
    }
    
    public static void  localTestHarness(
	    PrintWriter			out, 
		String				service)
    {
	try {
		// Any exception, including an IOException from the multicast probe, is caught below and
		// written into the report as a stack trace instead of aborting the report.
		Probe w = new Probe( service );
		ArrayList services = w.probe();

		out.println( 
			"<p><b>Locally Discovered SLP Services</b> \n<ol>");

		for (int i = 0; services != null && i < services.size(); ++i) {

			Service s = (Service) services.get(i);
			// The URL is escaped because it is placed into HTML; String.valueOf turns a null URL
			// into the text "null".
			out.println( "<li> URL: " + escapeHtml( String.valueOf( s.getURL() ) ) );
			out.println( "<br> InteropSchemaNamespace: " 
				+ getNameSpace( s ) );
			out.println( "<br>&nbsp;");

		}

		out.println( "</ol>\n" );
		out.flush();


	} catch (Exception e) {
		out.println( "<pre>" );
		out.println( "=== Internal error, stack trace follows ===" );
		e.printStackTrace(out);
		out.println( "<pre>" );
		out.flush();
	}

    }

    public static void remoteTestHarness(
	    PrintWriter			out, 
	    String				service,
	    String				das)
    {

	out.print( "<p><b>Remotely Discovered SLP Services</b> ");
	// Without a DA list the section consists of this heading with "none" and nothing else.
	out.println( "[DA: " + (das == null ? "none" : das) + "]" );

	if (das == null) {
		return;
	}

	try {

		out.println( "<ol>" );

		Probe w = new Probe( service );
		// The DA list is passed through the system property that probeRemoteDAs reads, and the
		// property stays set for later code in the same JVM.
		System.setProperty("net.slp.RemoteDAs",das);
		ArrayList services = w.probeRemoteDAs();


		for (int i = 0; services != null && i < services.size(); ++i) {

			Service s = (Service) services.get(i);
			out.println( "<li> URL: " + escapeHtml( String.valueOf( s.getURL() ) ) );
			out.println( "<br> InteropSchemaNamespace: " 
				+ getNameSpace( s ) );
			out.println( "<br>&nbsp;");

		}

		out.println( "</ol>\n" );
		out.flush();


	} catch (Exception e) {
		out.println( "<pre>" );
		out.println( "=== Internal error, stack trace follows ===" );
		e.printStackTrace(out);
		out.println( "<pre>" );
		out.flush();
	}
    }

    public static String getNameSpace( Service service )
    {
	try {
		// The attribute value is escaped; the "[none]" marker below is deliberate HTML and is
		// returned unescaped.
		return escapeHtml( service.getAttributes().getAttribute("InteropSchemaNamespace") );
	} catch (NoSuchElementException e) {
		return "<font color=red class=fail>[none]</font>";	
	}
    }

    /**
     * Null input returns null. Otherwise the five HTML-special characters become entities, for
     * example a<"b" becomes a&lt;&quot;b&quot;.
     */
    private static String escapeHtml( String s )
    {
	if (s == null)
		return null;
	StringBuffer b = new StringBuffer(s.length());
	for (int i = 0; i < s.length(); ++i) {
		char c = s.charAt(i);
		switch (c) {
		    case '&': b.append("&amp;"); break;
		    case '<': b.append("&lt;"); break;
		    case '>': b.append("&gt;"); break;
		    case '"': b.append("&quot;"); break;
		    case '\'': b.append("&#39;"); break;
		    default: b.append(c); break;
		}
	}
	return b.toString();
    }
    


    ///////////////////////////////////////////////////////////////////////////
    //
    // Probe each DA listed in the net.slp.RemoteDAs property.
    //
    ///////////////////////////////////////////////////////////////////////////
    public synchronized ArrayList probeRemoteDAs()
    {
	// For a property of "a,b" this runs probe("a") and then probe("b") and concatenates their
	// services; a DA whose probe returns null contributes nothing, and a blank token trims to "",
	// which probe rejects with null.
	ArrayList services = new ArrayList();
	String das = System.getProperty("net.slp.RemoteDAs");

	say("probeRemoteDAs(): " + ( das == null ? "" : das ));

	if (das == null) {
		return services;
	}

	StringTokenizer daEnum = new StringTokenizer(das,",");

	while (daEnum.hasMoreTokens()) {
		try {

			String da = daEnum.nextToken().trim();
			ArrayList s = probe( da );

			if (s != null) {
				services.addAll( s );
			}

		} finally {
		}
	}

	return services;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Called by client to synchronously retrieve service instance for
    // the specific request service.  
    //
    ///////////////////////////////////////////////////////////////////////////
    public ArrayList probe( String ip )
    {
	// An empty address yields null rather than an empty list, which callers treat the same as a
	// failure.
	if (ip.length() == 0)
		return null;

	say("probe(): " + ip);


	ArrayList services = new ArrayList();
	TcpHandler h = null;
	try {

		// One TCP handler carries the service request and every attribute request to this host and
		// is closed once at the end.
		h = new TcpHandler();
		ArrayList urlList = sendServiceRequest( h, ip );
		say("probe(): urlCount=" + (urlList == null ? 0 : urlList.size()) );

		for (int i = 0; urlList != null && i < urlList.size(); ++i) {

			String str = (String) urlList.get(i);
			String lang = m_lang1;

			// First try in default language
			String attrStr = sendAttributeRequest( h, ip, str, lang);
			say("probe(): " + ip + ", " + (attrStr == null ? "" : attrStr));

			// It failed, so try in expanded language
			if (attrStr == null || attrStr.length() == 0) {

				lang = m_lang2;
				attrStr = sendAttributeRequest( h, ip, str, lang);
				say("probe(): " + ip + ", " + (attrStr == null ? "" : attrStr));

			} 

			try {
				// The lifetime recorded from the service reply becomes the Service timeout; a URL
				// with no recorded lifetime gets 100.
				Integer lifetime = (Integer) m_tcpLifetimes.get(str);
				int timeout = (lifetime == null) ? 100 : lifetime.intValue();
				String server_ip = InetAddress.getByName(ip).getHostAddress();
				Service s = new Service(timeout,lang,str, m_serviceType,
					m_scope, attrStr, server_ip);
				services.add( s );
			} catch (ParseException e) {
				h.close();
				return null;
			}
		}

	} catch (IOException e) {
		// Any I/O failure, including an unresolvable host name, turns the result into null.
		services = null;
	}

	h.close();
	return services;
   }

   private ArrayList sendServiceRequest(
	   TcpHandler			h,
	   String					ip)
    throws IOException
    {
	Packet req = new Packet();
	String scopes		   = "";
	String ldap_pred	   = "";
	String previous	   = "";

	// The host name is resolved here, and an UnknownHostException propagates as the IOException
	// that makes probe return null.
	String ipAddressAsDotted = InetAddress.getByName(ip).getHostAddress();

    	req.put("XID", new Integer( 29 ));
    	req.put("PEERIP",ipAddressAsDotted);
    	req.put("PEERPORT",new Integer(427));
    	req.put("PROTOCOL",h.getProtocol());

    	// Flags are 0 and the previous-responder list is empty, so a single reply is expected over
    	// TCP.
    	req.composeServiceRequest(0,previous,m_serviceType,m_scope,ldap_pred,scopes);

	// Send the request
	h.send(req);

	// Get the response
	return processServiceReplies(h);
    }



    ///////////////////////////////////////////////////////////////////////////
    //
    // Reads the service reply and collects its URLs.
    //
    ///////////////////////////////////////////////////////////////////////////
    private ArrayList processServiceReplies(
	    TcpHandler			h)
    throws IOException
    {

	ArrayList urlList;
	Packet response   = h.receive();

	try {

		response.parseBytes();

		urlList = new ArrayList();
		
		// Reply fields are numbered from the second URL onward; with URLCOUNT 3 the keys read are
		// URL/LIFETIME, URL1/LIFETIME1 and URL2/LIFETIME2. A null URL is still added to the list
		// but gets no lifetime entry.
		for (int n = 0; n < response.getInt("URLCOUNT"); ++n) {

		    String ext = (n == 0) ? "" : Integer.toString(n);
		    String name = "URL" + ext;
		    String url = response.getString(name);
		    urlList.add( url );
		    if (url != null)
			m_tcpLifetimes.put(url, new Integer(response.getInt("LIFETIME" + ext)));
		}

	} catch (ParseException e) {

		// A malformed reply yields a null list, which probe treats as no URLs found.
		urlList = null;

	}

	return urlList;
    }

    private String sendAttributeRequest(
	    TcpHandler			h,
	    String				ip,
	    String				url,
	    String				lang)
    throws IOException 
    {
	say("sendAttributeRequest(): " + ip + ", " + url);

	Packet req = new Packet();
	String tags		   = "";
	String previous	   = "";

	String ipAddressAsDotted = InetAddress.getByName(ip).getHostAddress();

	// LANG is set per call so probe can repeat the same request in the fallback language.
	req.put("LANG",lang);
    	req.put("XID", new Integer( 29 ));
    	req.put("PEERIP",ipAddressAsDotted);
    	req.put("PEERPORT",new Integer(427));
    	req.put("PROTOCOL",h.getProtocol());

    	req.composeAttributeRequest(url,m_scope,tags,previous);

	// Send the request
	h.send(req);

	// get the reply
	return processAttributeReply(h);

    }

    private String processAttributeReply(
	    TcpHandler	h) 
    	throws IOException  {

	String attributeInfo;

	Packet response = h.receive();

	try {

		response.parseBytes();
		say( "Attributes: " + response.getString("ATTRIBUTES"));

		// A parse failure returns null, which probe treats like an empty reply and retries in
		// m_lang2.
		attributeInfo		   = response.getString("ATTRIBUTES");

	} catch (ParseException e) {
		e.printStackTrace();
		attributeInfo		   = null;
	}

	return attributeInfo;
	
    }


    ///////////////////////////////////////////////////////////////////////////
    //
    // Called by client to synchronously retrieve service instances for
    // the specified service type.  This will send to the multicast
    // address only.
    //
    ///////////////////////////////////////////////////////////////////////////
    public synchronized ArrayList probe() throws IOException
    {
	// All multicast caches are replaced, so each call reports only replies gathered during this
	// call.
	m_probe = this;
	m_urlList			= new ArrayList();
	m_lifetimes			= new Hashtable();
	m_sa_ip			= new Hashtable();
	m_attrs			= new Hashtable();
	m_respondants	= new Hashtable();
	m_prList		= null;

	// First run up the receiver before we send packets
	UdpHandler h = new UdpHandler( true );
	createReader(h);
	sendServiceRequest(h,"");
	waitForNotification();
	h.close();

	//
	// Now do it all over again for any IP addresses that we have found
	// so far.
	//
	if (m_urlList.size() > 0) {
		h = new UdpHandler( false );
		createReader(h);
		for (int i = 0; i < m_urlList.size(); ++i) {
			String str = (String)m_urlList.get(i);

			sendAttributeRequest(h,i,m_lang1);

			// Repeat for second language
			sendAttributeRequest(h,i,m_lang2);

		}
		waitForNotification();
		h.close();
	}

	say("Done waiting");

	// Services are built from the caches after both rounds have ended.
	return createServiceList();
    }

    private void waitForNotification()
    {
	try {
	say("Waiting for notification...");
	// Blocks until the reader thread calls notify after its CYCLE-second loop; any exception,
	// including an interrupt, is printed and the method simply returns.
	this.wait();
} catch (Exception e) {
e.printStackTrace();
}
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Receiver of replies is called on a separate thread.
    //
    ///////////////////////////////////////////////////////////////////////////
    private void createReader(
	    final UdpHandler		h)
    {
	Runnable r = new Runnable() {
	    public void run() {
		//
		// Will loop until the timeout runs out
		//
		long timeout = System.currentTimeMillis() + CYCLE * 1000;
		try {
			while (timeout > System.currentTimeMillis())
		    		waitForReply(h);

			say("Reader notifying");
			// notify must be called while holding the monitor of the object probe() waits on.
			synchronized(m_probe) {		
				m_probe.notify();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	    }
	};

	Thread t = new Thread(r,"Probe reader");
	t.start();
    }

    /**
     * Each received packet is parsed and routed by its function id; every failure is caught and
     * only traced, so one bad packet never ends the reader loop.
     */
    private boolean waitForReply(
	    UdpHandler				h)
    {
	ArrayList urlList = new ArrayList();
	boolean	 retval = false;
	Packet reply	   = null;

	try {

		say("Waiting for reply");
		reply = h.receive();
		reply.parseBytes();

		int funcId = reply.getInt("FUNCID");
		switch (funcId) {
		    case 2:	// service reply
			addServiceReply( reply );
			break;

		    case 7:	// attribute reply
			addAttributes(reply);
			break;

		    default:
			say("Unexpected packet: " + funcId);
			break;
		}
		retval = true;

	} catch (SocketTimeoutException e) {
		say("timeout");
		retval = false;
	} catch (ParseException e) {
		say("Bad packet format, " + e.toString() );
		retval = false;
	} catch (IOException e) {
		say(e.toString());
		e.printStackTrace();
		retval = false;
	} catch (Exception e) {
		say("Unexpected Exception: " + e );
		e.printStackTrace();
		retval = false;
	} 

	return retval;
    }

    /**
     * Synchronized on the same Probe monitor as addAttributes, so cache updates from the reader
     * are serialized. The sender's address from PEERIP is recorded for every URL in the reply.
     */
    private synchronized void addServiceReply(Packet reply) 
	{

	String name;
	String urlStr;
	String lifetimeStr;
	String ext;
	int urlCount = reply.getInt("URLCOUNT");
	String sa_ip = reply.getString("PEERIP");

	for (int n = 0; n < urlCount; ++n) {
		ext = (n == 0) ? "" : Integer.toString(n);
		name = "URL" + ext;
		urlStr = reply.getString(name);
		name = "LIFETIME" + ext;
		// The lifetime is stored as text and parsed back to an int in createServiceList.
		lifetimeStr = Integer.toString(reply.getInt(name));
		addToCache(urlStr,lifetimeStr,sa_ip);
	}
	
    }

    /**
     * A URL already present is ignored and -1 is returned; otherwise it is appended and its index
     * returned. Responders are appended in order of first appearance, so replies from A, then B,
     * then A again give m_prList "A,B".
     */
    private int addToCache(String urlStr, String url_lifetime, String sa_ip)
    {
	say("  adding: " + urlStr + "," + url_lifetime);

	// If we already have this guy in our cache, return immediately
	if (m_lifetimes.get(urlStr) != null)
		return -1;

	int id = m_urlList.size();
	m_urlList.add( urlStr );
	m_lifetimes.put(urlStr, url_lifetime);
	m_sa_ip.put(urlStr, sa_ip);

	if (!m_respondants.containsKey(sa_ip)) {

		m_respondants.put(sa_ip, ".");

		if (m_prList == null) 
			m_prList = sa_ip;
		else 
			m_prList += ("," + sa_ip);
	}

	return id;
    }

    private synchronized void addAttributes(Packet reply) 
    {

	// Attribute request XIDs are the URL index offset by 100
	int id = reply.getInt("XID");
	// Subtracting 100 undoes the offset added in sendAttributeRequest, so XID 103 maps to
	// m_urlList index 3.
	id -= 100;

	try {

		// An id outside the list, such as from a packet with another XID, throws here and is
		// caught and printed below.
		String service = (String) m_urlList.get(id);
		String attr = reply.getString("ATTRIBUTES");

		// An empty reply is skipped so that it cannot replace attributes already received in the
		// other language.
		if (attr == null || attr.length() == 0)
			return;

		say("addAttributes: for " + service);
		m_attrs.put(service,attr);

	} catch (Exception e) {
		e.printStackTrace();

	}

	    
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Create a service instance list out of the currently cached values.
    //
    ///////////////////////////////////////////////////////////////////////////
    private ArrayList createServiceList()
    {
	say("createServiceList: " + m_urlList.size() + " entries");
	ArrayList list = new ArrayList();

	for (int i = 0; i < m_urlList.size(); ++i) {

		String str = (String) m_urlList.get(i);

		try {

			// Every URL in the list had its lifetime stored by addToCache at the same time, so
			// this lookup finds it.
			int timeout = 
			    Integer.parseInt(lookup( m_lifetimes, str ));

			// Missing attributes become "". The language passed is always m_lang1, even when the
			// attributes came from the m_lang2 request.
			Service s = new Service(
				timeout, m_lang1, str, m_serviceType, 
				m_scope, 
				lookup( m_attrs, str ), 
				lookup( m_sa_ip, str)
				);
							
			list.add( s );

		} catch (ParseException e) {
			e.printStackTrace();

		} 

	}

	say("createServiceList: done");

	return list;

    }

    private String lookup(
	    Hashtable				t,
	    String				str)
    {
	// Absent keys come back as "" instead of null, so callers never receive null from it.
	String v = (String) t.get(str);
	return v == null ? "" : v;

    }

    private void sendServiceRequest(
	    UdpHandler				h,
	    String				prList)
    	throws IOException
    {
	String ldap_pred	   = "";
	String previous	   = "";
	String scopes		   = "";
	int flags			   = 8192;

	// A null address makes createRequest use the fixed default peer address for the multicast
	// round.
	Packet p = createRequest(null,h);
   
	p.composeServiceRequest(flags,prList,m_serviceType,m_scope, ldap_pred, scopes);
	say("Sending service request");
	h.send(p);
    }

    /**
     * The attribute request goes to the address that answered for this URL, with XID id+100 so
     * addAttributes can find the URL again.
     */
    private void sendAttributeRequest(
	    UdpHandler				h,
	    int					id,
	    String				lang)
    	throws IOException 
    {

		String prList = "";
		String ldap_pred = "";

		String service = (String) m_urlList.get(id);
		String ip = lookup(m_sa_ip, service );

		Packet p = createRequest(ip,h);
		p.put("LANG", lang);
		p.put("XID",new Integer(id+100));

	    	p.composeAttributeRequest(service,m_scope,ldap_pred,prList);
		h.send(p);

    }

    /**
     * Builds the common request fields; the LANG set here is overwritten by callers that need
     * another language.
     */
    private Packet createRequest(
	    String				ip,
	    DatacommHandler		h)
    {
        Packet req = new Packet();
		int xid = 29;

        req.put("XID", new Integer( xid ) );
        req.put("LANG",m_lang1);

		// Without a target address, use the fixed default peer address
		if (ip == null) {
			req.put("PEERIP","203.0.113.10");
		} else {
			try {
				// If the name cannot be resolved, the raw string is used as the peer address
				// instead of failing the request.
				String ipAddressAsDotted = InetAddress.getByName(ip).getHostAddress();
				req.put("PEERIP",ipAddressAsDotted);
			} catch (UnknownHostException e) {
				req.put("PEERIP",ip);
			}
		}

        req.put("PEERPORT",new Integer(427));
        req.put("PROTOCOL",h.getProtocol());

		return req;
    }


    private void say(String s)
    {
	if (DEBUG)
		System.err.println(s);
    }

}
