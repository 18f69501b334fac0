package com.hp.slp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the directory agent for each test (it binds port 427, so the tests need root) and talks
 * to it over loopback with the program's own client classes. Each test stops the agent well
 * before its first DAAdvert heartbeat (5 s after the start), so the agent sends nothing to the
 * multicast group. The tests are skipped when 127.0.0.1:427 cannot be bound before the first one
 * (an agent is already running, or not root).
 */
public class SlpServerTest
{
    private static final String LOOPBACK = "127.0.0.1";

    // Settings the agent and its clients read: TCP listener on loopback only, no multicast TTL
    // beyond this host, client replies awaited 1 s
    private static final String[] SETTINGS = {
        "net.slp.interfaces", LOOPBACK,
        "net.slp.multicastTTL", "0",
        "net.slp.tcp_so_timeout", "1",
    };

    private static IOException s_busy;

    private SlpServer m_agent;

    @BeforeClass
    public static void pointAtLoopback()
    {
        // The properties are set before any agent or client is made, so that they read them.
        for( int i = 0; i < SETTINGS.length; i += 2 )
            System.setProperty( SETTINGS[ i ], SETTINGS[ i + 1 ] );

        // Checked once, before any test starts an agent, so that a stop that does not free the
        // port fails the next test instead of skipping it
        try
        {
            // The socket is opened and closed at once only to check that the port can be bound.
            new ServerSocket( SlpServer.PORT, 1, InetAddress.getByName( LOOPBACK ) ).close();
        }
        catch( IOException e )
        {
            s_busy = e;
        }
    }

    @AfterClass
    public static void clearSettings()
    {
        // Clearing the properties keeps them from reaching tests of other classes run in the same
        // JVM.
        for( int i = 0; i < SETTINGS.length; i += 2 )
            System.clearProperty( SETTINGS[ i ] );
    }

    @Before
    public void startAgent() throws IOException
    {
        // When s_busy is null the assumption holds and the test runs.
        assumeNoException( "port 427 not free on " + LOOPBACK, s_busy );
        m_agent = SlpServer.createInstance();
    }

    @After
    public void stopAgent() throws InterruptedException
    {
        // This is null when the assumption skipped the test before the agent was made.
        if( m_agent != null )
        {
            m_agent.stopServer();
            // the UDP listener lets go of port 427 on its next receive timeout
            if( m_agent.mcpThread != null )
                m_agent.mcpThread.join( 5000 );
        }
    }

    /**
     * A SrvReg over UDP is acknowledged; a SrvRqst with a predicate then finds the entry and an
     * AttrRqst returns its attributes.
     */
    @Test
    public void registeredServiceIsFoundWithItsAttributes() throws Exception
    {
        String url = "service:printer:lpr://127.0.0.1/queue";
        UdpHandler h = new UdpHandler( false );
        try
        {
            // The predicate (ppm>=10) below matches the ppm of 12 registered here.
            assertEquals( 0, register( h, url, "service:printer", "DEFAULT", "(ppm=12),color" ) );

            Packet p = request();
            p.composeServiceRequest( 0, "", "service:printer", "DEFAULT", "(ppm>=10)", "" );
            Packet reply = exchange( h, p );
            assertEquals( 0, reply.getInt( Packet.ERRORCODE ) );
            assertEquals( 1, reply.getInt( Packet.URLCOUNT ) );
            assertEquals( url, reply.getString( Packet.URL ) );

            p = request();
            p.composeAttributeRequest( url, "DEFAULT", "", "" );
            Attributes attr = new Attributes( exchange( h, p ).getString( Packet.ATTRIBUTES ) );
            assertEquals( "12", attr.getAttribute( "ppm" ) );
            // "color" is a keyword with no value, so it has no value to return.
            assertNull( attr.getAttribute( "color" ) );
        }
        finally
        {
            h.close();
        }
    }

    /** Probe -ip 127.0.0.1 lists the agent's own directory-agent entry. */
    @Test
    public void probeListsTheAgent()
    {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Output is flushed on every write so the buffer holds all of Probe's output. System.out
        // is restored even when Probe throws.
        System.setOut( new PrintStream( buf, true ) );
        try
        {
            Probe.main( new String[] { "-ip", LOOPBACK, "-service", "service:directory-agent" } );
        }
        finally
        {
            System.setOut( out );
        }
        String listed = buf.toString();
        assertTrue( listed, listed.contains( "<Service url=\"service:directory-agent://" ) );
        assertTrue( listed, listed.contains( "type=\"service:directory-agent\"" ) );
    }

    /** CheckSLP's service and attribute requests to the agent's address list a registered entry. */
    @Test
    public void checkSlpListsARegisteredService() throws Exception
    {
        String url = "service:wbem:https://127.0.0.1:5989";
        TcpHandler h = new TcpHandler();
        assertEquals( 0, register( h, url, "service:wbem", "DEFAULT", "(InteropSchemaNamespace=interop)" ) );
        // The registration stays in the agent after its connection closes, so CheckSLP finds it.
        h.close();

        ArrayList list = new CheckSLP().probe( LOOPBACK );
        assertEquals( 1, list.size() );
        Service s = (Service)list.get( 0 );
        assertEquals( url, s.getURL() );
        assertEquals( "interop", s.getAttributes().getAttribute( "InteropSchemaNamespace" ) );
    }

    /** A TCP service reply bigger than one 1400-byte packet lists every registered entry. */
    @Test
    public void largeTcpServiceReplyListsEveryEntry() throws Exception
    {
        TcpHandler h = new TcpHandler();
        try
        {
            // Each URL entry is 6 bytes of framing plus a URL of 23 or 24 bytes. 60 entries make
            // about 1,790 bytes, more than 1400.
            for( int i = 0; i < 60; i++ )
                assertEquals( 0, register( h, "service:x://127.0.0.1/" + i, "service:x", "DEFAULT", "a" ) );
            Packet p = request();
            p.composeServiceRequest( 0, "", "service:x", "DEFAULT", "", "" );
            assertEquals( 60, exchange( h, p ).getInt( Packet.URLCOUNT ) );
        }
        finally
        {
            h.close();
        }
    }

    /** Registrations in a scope the agent does not serve, or with a bad attribute list, are refused. */
    @Test
    public void badRegistrationsComeBackWithTheirErrorCodes() throws Exception
    {
        TcpHandler h = new TcpHandler();
        try
        {
            assertEquals( SlpServer.SCOPE_NOT_SUPPORTED,
                          register( h, "service:x://127.0.0.1", "service:x", "elsewhere", "a" ) );
            assertEquals( SlpServer.PARSE_ERROR,
                          register( h, "service:x://127.0.0.1", "service:x", "DEFAULT", "(a=1" ) );
        }
        finally
        {
            h.close();
        }
    }

    /** Sends a fresh SrvReg and returns the error code of the agent's SrvAck. */
    private static int register( DatacommHandler h, String url, String type, String scope, String attributes )
        throws Exception
    {
        Packet p = request();
        // The registration's lifetime is 300 s, longer than any test runs.
        p.composeRegistration( Packet.F_FLAG, url, 300, type, scope, attributes );
        Packet ack = exchange( h, p );
        // Function id 5 is SrvAck.
        assertEquals( 5, ack.getInt( Packet.FUNCID ) );

        // A SrvAck holds only its error code, after the header and the language tag; parseBytes
        // does not read it (ERRORCODE keeps the 0 that receive() puts there)
        byte[] b = ack.getRawBuffer();
        // The SLPv2 header is 14 bytes, with the language tag's length in bytes 12 and 13. With
        // the tag "en", the error code is in bytes 16 and 17.
        return Packet.parseInt( b, 14 + Packet.parseInt( b, 12, 2 ), 2 );
    }

    private static Packet request()
    {
        Packet p = new Packet();
        p.put( Packet.PEERIP, LOOPBACK );
        return p;
    }

    private static Packet exchange( DatacommHandler h, Packet p ) throws Exception
    {
        h.send( p );
        Packet reply = h.receive();
        // The reply's fields are read only after parseBytes() has run.
        reply.parseBytes();
        return reply;
    }
}
