package com.hp.slp;

import java.io.IOException;

/**
 *
 * This abstract class defines the interface that handlers must implement.
 * There are two versions of a handler, one for servers, and one for clients.
 * These are subclassed specifically for TCP and UDP protocols.
 *
 */

abstract public class DatacommHandler implements Runnable {
	
	protected Object		m_server;
	protected ThreadPool	m_pool;
	protected Logger		m_log;

	private int		m_tcpTimeout = 2000;
	private int		m_udpTimeout = 2000;

	private boolean	m_isServer;
	private	String	m_protocol;

	/**
	 *
	 * This is a client handler. Client handlers simply send packets 
	 * (and receive replies).
	 *
	 * @param protocol the protocol to use (either "udp" or "tcp").
	 *
	 */
	public DatacommHandler(String protocol){
		m_server	= null;
		m_pool		= null;
		m_log		= null;
		m_isServer 	= false;
		m_protocol	= protocol;
		String s;

		// The property is in seconds and converted to milliseconds; in client handlers it also
		// sets the UDP timeout, and a non-numeric value throws NumberFormatException.
		if ( (s = System.getProperty("net.slp.tcp_so_timeout")) != null && s.trim().length() != 0 ){
			setTcpTimeout(Integer.parseInt(s.trim())*1000);
			setUdpTimeout(Integer.parseInt(s.trim())*1000);
		}
	}

	/**
	 *
	 * This is a server handler. Handlers queue these up.
	 *
	 * @param protocol the protocol to use (either "udp" or "tcp").
	 * @param server the Object that invoked this handler.
	 * @param pool the thread pool from which this handler is pulled.
	 * @param log the logger to use.
	 *
	 */
	public DatacommHandler(String protocol, Object server, ThreadPool pool, Logger log){
		m_server 	= server;
		m_pool 		= pool;
		m_log 		= log;
		m_isServer 	= true;
		m_protocol	= protocol;
		String s;

		// Server handlers take only the TCP timeout from this property; their UDP timeout stays
		// 2000 ms.
		if ( (s = System.getProperty("net.slp.tcp_so_timeout")) != null && s.trim().length() != 0 ){
			setTcpTimeout(Integer.parseInt(s.trim())*1000);
		}
	}
	
	/**
	 *
	 * If this was constructed with a server object.
	 *
	 */
	public boolean isServer(){
		return m_isServer;
	}

	/**
	 *
	 * Get protocol.
	 *
	 */
	public String getProtocol(){
		return m_protocol;
	}
		
	/**
	 *
	 * This is part of the runnable interface.
	 *
	 */
	abstract public void run();

	/**
	 *
	 * Get the UDP port to use, as set by the <code>net.slp.UdpPort</code>
	 * property. Returns 0 if the property is unset, invalid or negative.
	 *
	 */
	public int getUdpPort(){
		// 0 is returned whenever no usable port is configured, including for unset or malformed
		// values.
		String s;

		if ( (s = System.getProperty("net.slp.UdpPort")) == null ){
			return 0;
		}

		try {
			int port = Integer.parseInt(s);
			if ( port < 0 ){
				port = 0;
			}
			return port;
		} catch (Exception e){
			return 0;
		}
	}

	/**
	 *
	 * Get the TCP port to use, as set by the <code>net.slp.TcpPort</code>
	 * property. Returns 0 if the property is unset, invalid or negative.
	 *
	 */
	public int getTcpPort(){
		String s;

		if ( (s = System.getProperty("net.slp.TcpPort")) == null ){
			return 0;
		}

		try {
			int port = Integer.parseInt(s);
			if ( port < 0 ){
				port = 0;
			}
			return port;
		} catch (Exception e){
			return 0;
		}
	}

	/**
	 *
	 * Get the local port currently being listened to.
	 *
	 */
	abstract public int getLocalPort();

	/**
	 *
	 * @return a suitable multicast address (for SLP server discovery).
	 *
	 */
	public String getMulticast(){
		return "239.255.255.253";
	}
		
	/**
	 * 
	 * Get the liveliness of the server, which created this class.
	 *
	 * @exception NullPointerException: This isn't a server handler...
	 *
	 */	
	public boolean isServerAlive(){
		// Only server handlers have a server object; on a client handler m_server is null and this
		// throws NullPointerException.
		return ((SlpServer)m_server).isAlive();
	}
		
	/**
	 *
	 * Set UDP timeout. If UDP isn't answered in this time, 
	 * the packet is retransmitted.
	 *
	 * @param timeout UDP timeout in milliseconds.
	 *
	 */
	public void setUdpTimeout(int timeout){
		m_udpTimeout = timeout;
	}
	/**
	 *
	 * Get UDP timeout. If UDP isn't answered in this time, 
	 * the packet is retransmitted.
	 *
	 */
	public int getUdpTimeout(){
		return m_udpTimeout;
	}

	/**
	 *
	 * Set TCP timeout.
	 *
	 * @param timeout TCP timeout in milliseconds.
	 *
	 */
	public void setTcpTimeout(int timeout){
		m_tcpTimeout = timeout;
	}
	/**
	 *
	 * Get TCP timeout.
	 *
	 */
	public int getTcpTimeout(){
		return m_tcpTimeout;
	}

	/**
	 *
	 * This sends the SLPV2 packet in the packet to its configured destination.
	 *
	 * @param packet the packet to send.
	 *
	 */
	abstract public void send(Packet packet) throws IOException;
	
	/**
	 *
	 * This gets the next packet to arrive for this connexion. 
	 *
	 * @return the received "raw" non parsed Packet.
	 *
	 */
	abstract public Packet receive() throws IOException;

	/**
	 *
	 * Close a socket connexion.
	 *
	 */
	abstract public void close();

  	/**
	 *
	 * This queues the received packet with the worker pool.
	 *
	 * @param packet the received packet.
	 * @param source The packet source.
	 *
	 */
	public void queuePacket(Packet packet, DatacommHandler source){
		// Only valid for server handlers; m_pool is null in client handlers.
		m_pool.addJob(packet, source);
	}
}
