package com.hp.slp;

import java.io.IOException;
import java.net.InetAddress;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

/**
 *
 * This handles the checking of the SLP servers. It performs a service
 * request for a particular IP address, and returns the list of services
 * offered.<br>See RFC 2608.<br>
 * Packets are as follows:
 * <p><code>
 * <br>Service Request, type=1, RFC 2165, Section 8.1, RFC 2608, SLPv2
 * <br>Service Reply, type=2, RFC 2165, Section 8.2, RFC 2608, SLPv2
 * <br>Attribute Request, type=6, RFC 2165, Section 8.9, RFC 2608, SLPv2
 * <br>Attribute Reply, type=7, RFC 2165, Section 8.10, RFC 2608, SLPv2
 * <br></code></p><br>Unicast attribute request:
 * <p><code>
 * <br>> Attribute request over TCP, RFC 2608.
 * <br>5.2.7.6 TCP Behavior, TCP should only be for large packets (bigger than 1024 bytes)
 * <br></code></p>
 *
 */

public class CheckSLP {

	private String m_scope = "default";
	private String m_lang1 = "en";
	private String m_lang2 = Locale.getDefault().toString();
	
	private String m_serviceType = "service:wbem";
	private Hashtable m_lifetimes = new Hashtable(); // URL -> Integer lifetime from the service reply

	/**
	 *
	 * Probe a specific IP to see what it advertises. An SLP
	 * could advertise more than one (SLPv2) service. It has two locales,
	 * first try using the default locale, then the systems one.
	 *
	 * @param ip the SLP server to probe.
	 * @return a list of <code>Service</code> objects.
	 *
	 */

	public ArrayList probe(String ip){
		// A null ip throws NullPointerException; an empty one returns null rather than an empty
		// list.
		if (ip.length() == 0){
			return null;
		}

		say("probe(): " + ip);
		
		ArrayList list = new ArrayList();
		TcpHandler handler = null;
		
		try {
			handler = new TcpHandler();
			
			ArrayList urls = sendServiceRequest(handler, ip);
			
			say("probe(): urlCount=" + ((urls == null) ? 0 : urls.size()));
			
			for ( int i = 0; urls != null && i < urls.size(); i++ ){
				String urlStr = (String) urls.get(i);
				String attr;
				// Attributes are asked for first in m_lang1; an empty or null reply retries once
				// with the system locale, and the locale that was used last goes into the Service.
				String lang = m_lang1;
				
				attr = sendAttributeRequest(handler, ip, urlStr, lang);

				say("probe(): " + ip + ", " + ((attr == null) ? "" : attr));
				
				// The second reply is used even if it is also empty or null.
				if ( attr == null || attr.length() == 0 ){
					lang = m_lang2;
					attr = sendAttributeRequest(handler, ip, urlStr, lang);
					say("probe(): " + ip + ", " + ((attr == null) ? "" : attr));
				}

				try {
					Integer lifetime = (Integer) m_lifetimes.get(urlStr);
					Service s = new Service(
						(lifetime == null) ? 100 : lifetime.intValue(),
						lang,
						urlStr,
						m_serviceType,
						m_scope,
						attr,
						InetAddress.getByName(ip).getHostAddress()
					); 
					list.add(s);
				} catch (ParseException e){
					handler.close();
					return null;
				}
			}
			
		} catch (IOException e){
			// Any I/O error during the requests gives null; the handler is still closed below.
			list = null;
		}

		// If the TcpHandler constructor threw, handler is null and this throws
		// NullPointerException.
		handler.close();

		return list;
	}

	public void say(String msg){
		System.err.println("Log " + msg);
	}
	
	/**
	 *
	 * Send the ServiceRequest packet.
	 *
	 * @param handler the socket handler to use.
	 * @param ip the IP to probe.
	 * @return a list of URL strings.
	 *
	 */
	
	private ArrayList sendServiceRequest(TcpHandler handler, String ip)
		throws IOException {
		
		Packet p = new Packet();
		int flags = 0;	

		// Resolve the IP to its dotted form
		
		String dotted = InetAddress.getByName(ip).getHostAddress();
		
		p.put("XID", new Integer(29));
		p.put("PEERIP", dotted);
		p.put("PEERPORT", new Integer(427));
		p.put("PROTOCOL", handler.getProtocol());
		// The service request is sent with an empty previous-responder list and an empty
		// predicate.
		p.composeServiceRequest(flags, "", m_serviceType, m_scope, "", "");

		// Send and receive the services (if any)
		
		handler.send(p);
		
		return processServiceReplies(handler);
	}

	/**
	 *
	 * Sends attribute request of a single URL.
	 *
	 * @param handler the socket handler to use.
	 * @param ip the IP to probe.
	 * @param url the URL for which attributes are asked.
	 * @param lang the locale to use.
	 * @return a string of attributes.
	 *
	 */

	private String sendAttributeRequest(TcpHandler handler, String ip, String url, String lang)
		throws IOException {
		
		say("sendAttributeRequest(): " + ip + ", " + url);
	
		Packet p = new Packet();
		int flags = 0;
		// An empty tag list asks for all attributes of the URL.
		String tagList = "";
		// Resolves host names to a literal address; an unknown host throws UnknownHostException,
		// which is an IOException handled by probe.
		String dotted = InetAddress.getByName(ip).getHostAddress();

		p.put("LANG", lang);
		p.put("XID", new Integer(29));
		p.put("PEERIP", dotted);
		p.put("PEERPORT", new Integer(427));
		p.put("PROTOCOL", handler.getProtocol());
		p.composeAttributeRequest(url, m_scope, tagList, "");

		handler.send(p);

		return processAttributeReply(handler);
	}

	/**
	 *
	 * Read in an attribute reply.
	 *
	 * @param handler the socket handler to use.
	 *
	 */

	private String processAttributeReply(TcpHandler handler)
		throws IOException {
		
		Packet reply = handler.receive();

		try {
			reply.parseBytes();		
			say("Attributes: " + reply.getString("ATTRIBUTES"));
			return reply.getString("ATTRIBUTES");
		} catch (ParseException e){
			e.printStackTrace();
			return null;
		}
	}			
		
	/**
	 *
	 * Process all the service reply packets in <code>handler</code>.
	 *
	 * @param handler the <code>DatacommHandler</code> to use.
	 * @return the list of service URLs <code>null</code> on failure.
	 *
	 */

	private ArrayList processServiceReplies(TcpHandler handler)
		throws IOException {

		Packet reply = handler.receive();

		try {
			reply.parseBytes();
			ArrayList list = new ArrayList();
			// Reply keys are "URL", "URL1", "URL2"..., the first having no numeric suffix.
			for ( int n = 0; n < reply.getInt("URLCOUNT"); n++ ){
				String suffix = (n == 0) ? "" : Integer.toString(n);
				String key = "URL" + suffix;
				list.add(reply.getString(key));
				if (reply.getString(key) != null)
					m_lifetimes.put(reply.getString(key), new Integer(reply.getInt("LIFETIME" + suffix)));
			}
			return list;
		} catch (ParseException e){
			return null;
		}
	}

}
