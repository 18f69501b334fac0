package com.hp.slp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.StringTokenizer;

/**
 * class TcpHandler
 * 
 **/

public class TcpHandler extends DatacommHandler 
{
    /**
     * At most this many pending connections are queued by the OS before accept().
     */
    private static final int TCP_BACKLOG = 8;

    private ServerSocket m_socket = null;       // listener socket
    private OutputStream m_out = null;
    private Socket m_client = null;


    // -------------------------------------------------------------
    /**
     * Constructor for SA/DA usage
     **/
    public TcpHandler()
    {
        super("TCP");
    }

    // -------------------------------------------------------------
    /**
     * Constructor for TCP response datagrams
     **/
    public TcpHandler(TcpHandler parent, Socket client) 
            throws IOException
    {
        // A per-connection handler shares the listener's server, pool and logger but has no
        // ServerSocket of its own.
        super("TCP", parent.m_server, parent.m_pool, parent.m_log);
        m_client = client;
        m_out = client.getOutputStream();
    }
    
    // -------------------------------------------------------------
    public TcpHandler(Object server, ThreadPool pool, Logger log) 
            throws IOException
    {
        super("TCP", server, pool, log);

        // retrieve server interface paramater (if set)
        InetAddress ip = null;
        // The port is fixed; only the bind address is configurable.
        int port = 427;     // SLP service port
        // A comma-separated list where only the first entry is used; unset or blank binds all
        // interfaces.
        String s = System.getProperty("net.slp.interfaces");
        if( s != null && s.trim().length() != 0) {
            StringTokenizer t = new StringTokenizer(s.trim(), ",");
            // A name that cannot be resolved throws from here, outside the try, so it is not
            // reported through panic().
            ip = InetAddress.getByName(t.nextToken().trim());
        }

        try {
            m_log.trace("SLP Server Port: " + port);

            // open ServerSocket for SLP service port
            m_socket = new ServerSocket(port, TCP_BACKLOG, ip);

        // catch and display port in use fatals
        } catch (Exception e) {
            // Both cases are rethrown as IOException; only the message tells a busy port from
            // other bind failures.
            if( e instanceof BindException ) {
                m_log.panic("SLP Port " + port + " in use",  e);
                throw new java.io.IOException("Port " + port + " in use");
            } else {
                m_log.panic("Unexpected Exception",  e);
                throw new java.io.IOException("SLP Unexpected exception, " + e);
            }
        }
    }

    // -------------------------------------------------------------
    public int getLocalPort()
    {
        if( m_client != null ) {
            return m_client.getLocalPort();
        } else {
            return m_socket.getLocalPort();
        }
    }

    // -------------------------------------------------------------
    public void run()
    {
        // Only the listening handler accepts; per-connection handlers return at once.
        if( !isServer() ) {
            return;
        }
        Socket client = null;
        while( isServerAlive() )
        {
            try {
                // accept an incoming connection on the main SLP port
                client = m_socket.accept();
                // apply read timeout to the client connection
                client.setSoTimeout(getTcpTimeout());

                // queue reply for processing
                TcpHandler response = new TcpHandler(this, client);
                // No packet is read here; the queued child handler reads its own request.
                queuePacket(null, response);

            } catch( IOException e ) {
                // Accept failures, including the one from close() on the listener, are logged and
                // the loop re-checks isServerAlive().
                m_log.trace("TcpHandler: [accept] " + e.toString());
            }
        }

        // close the listener socket
        if( m_socket != null) {
            try {
                m_socket.close();
            } catch (IOException e) {
            }
        }
        m_log.trace("TcpHandler: shutdown");
    }

    // -------------------------------------------------------------
    public void send(Packet packet) throws IOException
    {
        // connect to the peer if not already connected
        if( m_client == null ) {
            // A handler without an accepted socket connects to the peer recorded in the packet,
            // binding the local TCP port on any address.
            m_client = new Socket( packet.getString("PEERIP"),
                                   packet.getInt("PEERPORT"), 
                                   null,
                                   getTcpPort() );
            m_out = m_client.getOutputStream();
        }

        // write out TCP reply buffer
        byte[] buf = packet.getRawBuffer();
        try {
            m_out.write(buf, 0, buf.length);
            m_out.flush();

            if( m_log != null ) {
                m_log.logTraffic(packet, false);
            }
        } catch( Exception e ) {
            throw new IOException("SLP Send failed, " + e);
        }
    }

    // -------------------------------------------------------------
    public Packet receive() throws IOException
    {
        // Non-positive timeouts leave the socket's current setting unchanged.
        if( getTcpTimeout() > 0) {
            m_client.setSoTimeout(getTcpTimeout());
        }

        // Get InputStream associated with the socket
        InputStream in = m_client.getInputStream();
        byte[] buf = receive(in);
        if( buf == null ) {
            return null;
        }

        // Convert msg to packet---anyone care?
        return convertToPacket(m_client, buf);
    }

    // -------------------------------------------------------------
    // Reads a single SLP packet from client, using SLPv2 section 9.1
    //  - Packets received using the protocol defined in this 
    //    section MAY be handled by any TCP based listener 
    //    (SLPv1 or SLPv2), as well as the handler defined in 
    //    this section.
    //
    private static byte[] receive(InputStream in) throws IOException
    {
        // read in and parse the prolog
        byte[] prolog = new byte[5];
        int ln = readPacket(in, prolog, 0,  prolog.length);

        // data closed at "end of time"
        if( ln <= 0 ) {
            // null signals the peer closed before sending any byte.
            return null;
        }

        // Bytes 2-4 of the prolog hold the total packet length.
        int buflength = Packet.parseInt(prolog, 2, 3);
        // The stated length includes the 5-byte prolog, so anything smaller is rejected; a length
        // of 50 leaves 45 bytes to read.
        if( buflength < prolog.length ) {
            throw new IOException("Invalid packet length " + buflength);
        }
        int expectedLn = buflength - prolog.length;

        // allocate buffer and copy bytes from the earlier read
        byte[] buf = new byte[ buflength ];
        System.arraycopy(prolog, 0, buf, 0, prolog.length);

        // Now we can calculate how much data we still need to read.
        ln = readPacket(in, buf, prolog.length, expectedLn);
        if( ln != expectedLn ) {
            throw new IOException("Unexpected EOF in middle of packet");
        }
        return buf;
    }

    // -------------------------------------------------------------
    private static int readPacket(InputStream in, byte[] buf, int offset, int length)
            throws IOException
    {
        int ln;                             // length of read
        int remaining = length;
        int off = offset;
        while (remaining > 0) {
            // read() may return fewer bytes than asked, so the loop keeps going until the count is
            // met or the stream ends.
            ln = in.read(buf, off, remaining);
            if( ln <= 0 )  {
                // A short count tells the caller the stream ended mid-read.
                return (length - remaining);
            }
            remaining -= ln;
            off += ln;
        }
        return length;
    }

    // -------------------------------------------------------------
    private Packet convertToPacket(Socket client, byte[] buf)
    {
        // convert stream to packet object, assembling some extra fields
        Packet p = new Packet();
        p.setRawBuffer(buf, buf.length);

        // Build up some extra packet attributes
        InetAddress addr = client.getInetAddress();
        // PEERIP and PEERPORT are what send() uses to reach the peer.
        p.put("PEERIP", addr.getHostAddress());
        p.put("PEERPORT", new Integer(client.getPort()));
        // getCanonicalHostName() may do a reverse DNS lookup, which can delay each received
        // packet.
        p.put("PEERNAME", addr.getCanonicalHostName());

        // upon success, clear any old error code
        p.put("ERRORCODE", new Integer(0));
        p.put("PROTOCOL", new String(getProtocol()));
        return p;
    }

    
    // -------------------------------------------------------------
    public void close()
    {
        if( m_client != null ) {
            try {
                m_client.setSoLinger(false, 0); 
                // Flushing before close makes sure buffered reply bytes are written.
                m_out.flush();
                m_client.close();

            } catch( IOException e ) {
                say("close :" + e);
            }
        } else if( m_socket != null ) {
            // listener: unblocks accept() in run() so the server can shut down
            try {
                // Closing the listener makes a blocked accept() throw, letting run() exit.
                m_socket.close();
            } catch( IOException e ) {
            }
        }
    }

    // -------------------------------------------------------------
    private static void say(String msg)
    {
        System.out.println("TcpHandler: " + msg);
    }

} // end class TcpHandler
