package com.hp.slp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;

/** UdpHandler is a class that manages the sending and receiving of
    UDP datagram packets.  It extends DatacommHandler and
    contains a run() implementation that will listen for incoming UDP and
    multicast packet requests.
    <P>
    This implementation uses the <code>java.net.DatagramSocket</code> class for
    non-multicast UDP and java.net.MulticastSocket for multicast requests.

    @see com.hp.slp.DatacommHandler
    @see com.hp.slp.Packet
 */
public class UdpHandler extends DatacommHandler {
    private MulticastSocket m_msocket = null;
    private DatagramSocket m_dsocket = null;
    private InetAddress m_group = null;

    /** Constructs a client's UdpHandler, either multicast or non-multicast,
	which is a socket client.
	@param multicast true if multicast service requested
	@exception IOException thrown when a socket problem occurs
     */
    public UdpHandler(boolean multicast)
	throws IOException {
	// The protocol name passed to the superclass is "MCP" for multicast and "UDP" otherwise.
	super(multicast ? "MCP" : "UDP");
	try {
	    if (multicast) {
		m_group = InetAddress.getByName(getMulticast());
		m_msocket = new MulticastSocket(getUdpPort());
		m_msocket.joinGroup(m_group);
		// The TTL defaults to 255 when the property is unset; a non-numeric value throws
		// NumberFormatException, which the IOException handler below does not catch.
		String ttl = System.getProperty("net.slp.multicastTTL");
		if (ttl == null)
		    ttl = "255";
		m_msocket.setTimeToLive(Integer.parseInt(ttl));
	    } else {
		m_dsocket = new DatagramSocket(getUdpPort());
	    }
	} catch (IOException e) {
	    throw
		new IOException("UdpHandler failed, " + e.toString());
	}
    }

    /** Constructs a server's UdpHandler, which is a multicast socket server that
	is a datagram server for the common SLP port 427.
	@param server server running
	@param pool thread pool to use
	@param log   logger for critical messages
	@exception IOException thrown when a socket problem occurs
     */
    public UdpHandler(Object server, ThreadPool pool, Logger log)
	throws IOException {
	super("MCP", server, pool, log);
	try {
	    m_group = InetAddress.getByName(getMulticast());
	    // The server always binds the well-known SLP port 427, not the configured UDP port.
	    m_msocket = new MulticastSocket(427);
	    m_msocket.joinGroup(m_group);
	    String ttl = System.getProperty("net.slp.multicastTTL");
	    if (ttl == null)
		ttl = "255";
	    m_msocket.setTimeToLive(Integer.parseInt(ttl));
	} catch (IOException e) {
	    m_log.panic("Cannot start",e);
	    throw
		new IOException("UdpHandler failed, "+e.toString());
	}
    }

    /** Returns the port the underlying DatagramSocket is bound to.
	@return port number
     */
    public int getLocalPort() {
	// Exactly one of the two sockets is non-null, depending on which constructor built the
	// handler.
	DatagramSocket socket = (m_dsocket != null ) ? m_dsocket : m_msocket;
	return socket.getLocalPort();
    }

    /** Server method for handling incoming packets
     */
    public void run() {
	// Only works as a server
	if (!isServer())
	    return;

	Packet pac = null;

	while (isServerAlive()) {
	    // Get the next packet
	    try {
		pac = receive();
	    } catch (java.net.SocketTimeoutException ioe) {
		// A timeout only means no packet arrived within the UDP timeout; looping again re-checks
		// isServerAlive so shutdown is noticed.
		continue;
	    } catch (Exception e) {
		m_log.panic("Receiving packet",e);
		continue;
	    }
	    // If there are too many packets being queued, drop it
	    if (m_pool.getJobCount() >= m_pool.getJobQueueSize()-5) {
		((SlpServer)m_server).tally(0,1);
		((SlpServer)m_server).tally(5,1);
		m_log.logDrop(pac.toHexString(),
			      "Job Queue too full [max="+m_pool.getJobQueueSize()+
			      ",now="+m_pool.getJobCount()+"]");
		continue;
	    }
	    // Place a new job onto the thread pool for this server
	    queuePacket(pac, this);
	}
	// Only the multicast socket is released here, because the server constructor never creates the
	// datagram socket.
	try {
	    if (m_group != null)
		m_msocket.leaveGroup(m_group);
	    m_msocket.close();
	} catch (IOException e) { }
	m_log.trace("UdpHandler: shutdown");
    }

    /** Send a packet to a destination via the UDP socket.
     */
    public void send(Packet packet)
	throws IOException {
	byte[] buf = packet.getRawBuffer();
	int port = packet.getInt("PEERPORT");

	DatagramPacket p;
	int flags = packet.getInt("FLAGS");

	// Special case for multicast UA/DA/SA to distinguish
	if (m_msocket != null) {
	    // Flag bit 8192 marks a multicast request; a mismatch is only logged, and the packet is
	    // still sent on the socket this handler owns.
	    if (!Packet.bitset(flags,8192))
		if (m_log != null) m_log.panic("Using multicast "+
					       "socket for unicast", null);
	    // Multicast sends go to the joined group address, so PEERIP is ignored.
	    p = new DatagramPacket(buf,buf.length,m_group,port);
	    m_msocket.send(p);
	} else {
	    if (Packet.bitset(flags,8192)) // multicast
		if (m_log != null) m_log.panic("Using unicast "+
					       "socket for multicast", null);
	    String peerIp = packet.getString("PEERIP");
	    InetAddress addr = InetAddress.getByName(peerIp);
	    p = new DatagramPacket(buf,buf.length,addr,port);
	    m_dsocket.send(p);
	}
	if (m_log != null) m_log.logTraffic(packet,false);
    }

    /** Receive a packet from the socket.  It blocks for the next one
	to arrive.
	@return Packet received
	@exception IOException thrown when a socket problem occurs
     */
    public Packet receive()
	throws IOException, SocketTimeoutException {
	// Received datagrams are truncated to 1400 bytes; anything longer than that is cut off
	// silently by DatagramSocket.receive.
	byte[] buf = new byte[1400];
	DatagramPacket pac = new DatagramPacket(buf, buf.length);
	DatagramSocket socket = (m_dsocket != null ) ? m_dsocket : m_msocket;
	// A timeout of zero or less leaves the socket's existing timeout in place, which blocks
	// indefinitely by default.
	if(getUdpTimeout()>0)
	    socket.setSoTimeout(getUdpTimeout());
	socket.receive(pac);
	return convertToPacket(pac);
    }

    public void close() {
	// Only works as a client
	if (isServer())
	    return;
	if (m_dsocket != null)
	    m_dsocket.close();
	try {
	    if (m_group != null)
		m_msocket.leaveGroup(m_group);
	} catch (IOException e) { }
	if (m_msocket != null)
	    m_msocket.close();
    }

    /** Converts a java.net.DatagramPacket object into an SLP Packet.
	@param pac java.net.DatagramPacket to convert
	@return com.hp.slp.Packet representation of the DatagramPacket
     */
    private Packet convertToPacket(DatagramPacket pac) {
	Packet p = new Packet();
	// Only the received length is kept, not the whole 1400-byte buffer.
	p.setRawBuffer(pac.getData(),pac.getLength());
	InetSocketAddress addr = (InetSocketAddress)pac.getSocketAddress();
	InetAddress ipAddr = addr.getAddress();
	p.put("PEERIP",ipAddr.getHostAddress());
	p.put("PEERPORT",new Integer(addr.getPort()));
	// The canonical host name lookup may perform a reverse DNS query for every received packet.
	p.put("PEERNAME",ipAddr.getCanonicalHostName());
	p.put("ERRORCODE",new Integer(0));
	p.put("PROTOCOL",new String(getProtocol()));
	return p;
    }
}
