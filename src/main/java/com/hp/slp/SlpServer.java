package com.hp.slp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;


/**
 * This class provides a DA server that operates on the SLP
 * protocol defined in RFC 2608
 */

public class SlpServer
{
    // ------------------ CLASS VARIABLES ----------------------------
    private final static String     VERSION = "14-Jan-2004";

    // --- FILENAME constants ---
    public final static String      CONFIG_FILE = "config/SLP.cfg";
    public final static String      VERSION_FILE = "config/version.prp";
    public final static String      MC_ADDRESS = "239.255.255.253";

    // --- PORT constants ---
    public final static int         PORT = 427;

    // Maximum Packet size 1400 bytes
    public static final int         MAX_PACKET_SIZE = 1400;

    // --- Protocol element constants ---
    public final static int         LANGUAGE_NOT_SUPPORTED = 1;
    /**
     * These are the SLP error codes carried in replies and acks.
     */
    public final static int         PARSE_ERROR = 2;
    public final static int         INVALID_REGISTRATION = 3;
    public final static int         SCOPE_NOT_SUPPORTED = 4;
    public final static int         AUTHENTICATION_UNKNOWN = 5;
    public final static int         AUTHENTICATION_ABSENT = 6;
    public final static int         AUTHENTICATION_FAILED = 7;
    public final static int         VER_NOT_SUPPORTED = 9;
    public final static int         INTERNAL_ERROR = 10;
    public final static int         DA_BUSY_NOW = 11;
    public final static int         OPTION_NOT_UNDERSTOOD = 12;
    public final static int         INVALID_UPDATE = 13;
    public final static int         MSG_NOT_SUPPORTED = 14;
    public final static int         REFRESH_REJECTED = 15;

    // --- Counter values ----
    public final static int         ME_TOTAL = 0;
    public final static int         ME_REGS = 1;
    public final static int         ME_DEREGS = 2;
    public final static int         ME_REQUESTS = 3;
    public final static int         ME_OTHER = 4;
    public final static int         ME_BUSY = 5;
    public final static int         ME_ERRORS = 6;
    public final static int         ME_STALE = 7;
    public final static int         ME_LISTENERS = 8;
    /**
     * ME_METRICS is the number of counters and sizes m_metrics. It is not itself a counter.
     */
    public final static int         ME_METRICS = 9;


    // ------------------ INSTANCE VARIABLES ----------------------------
	// Set to true once the server has been started
    private volatile boolean        m_alive = false;


	// ------------------ CLASS VARIABLES ----------------------------

	// The single server instance
    private static SlpServer        m_server = null;

	// Lock to protect data and 'm_server' while it is being created/shutdown
    private static Object           m_lock = new Object();

    // Logger for traffic, registrations and errors
    private static Logger           m_log = null;

	// Data structure to cache URL adverts
    private static ServiceCache     m_cache = null;


	// ------------------ INSTANCE VARIABLES ----------------------------
    private long[]                  m_metrics = new long [ ME_METRICS ];

    Thread                          tcpThread = null;
    Thread                          mcpThread = null;

	private UdpHandler 				m_mcpHandler = null;
	private UdpHandler 				m_udpHandler = null;
	private TcpHandler 				m_tcpHandler = null;
	private ThreadPool 				m_pool = null;
    private Thread                  m_dog = null;

    private String[]                m_scopes;
    private Hashtable               m_clients = null;

    //  Date/Time this server was started
    private int                     m_bootTime =  0;

    // Server Address of this server
    private String                  m_localAddr;

    // IP addresses we're listening on
    private String[]                m_ipList = null;

    // Local DNS name of this server
    private String                  m_localName;

    // Attributes to include with the DAAdvert
    private String                  m_serverAttributes = "";

    // A Service object describing this DA
    private Service                 m_serverService;


	// ------------------ CLASS METHODS ----------------------------

     /**
      * Entry point; creates and starts the server instance.
      */
    public static void main( String[] args )
    {
        try
        {
            createInstance();
        }
        catch( IOException ioe )
        {
            // A startup failure is printed and main then returns.
            System.out.println( ioe );
        }
    }


	// ------------------ INSTANCE METHODS ----------------------------
    /**
     * Constructor.
     */
	private SlpServer()
	{
        // The instance is published before startServer runs, so createInstance can return it. If
        // startup fails, stopServer resets it to null.
        m_server = this;

        try
        {
            m_localAddr = InetAddress.getLocalHost().getHostAddress();
            m_ipList = getSystemIpAddresses();
            // m_localName is resolved only when the host has several addresses, matching
            // getServerAddress.
            if( m_ipList.length > 1 )
                m_localName = InetAddress.getLocalHost().getCanonicalHostName();
        }
        catch( Exception e ) { m_localAddr = "127.0.0.1"; }
	}

    public static SlpServer createInstance() throws IOException
    {
        synchronized( m_lock )
        {
            if( m_server != null )
                return m_server;

            SlpServer s = new SlpServer();
            // startServer's failure path calls stopServer, which takes m_lock again. This works
            // because Java monitors are reentrant, and createInstance then propagates the
            // IOException.
            s.startServer();

            return m_server;
        }
    }


    public static SlpServer getInstance()
    {
        synchronized( m_lock )
        {
            return m_server;
        }
    }


    public static Logger getLogger()
    {
        return m_log;
    }

    public static ServiceCache getServiceCache()
    {
        return m_cache;
    }

    /**
     * Returns the time this server was started (in seconds).
     */
    public int getBootTime()
    {
        return m_bootTime;
    }

    /**
     * Returns the name/address of this server.
     */
    public String getServerAddress()
    {
        // With more than one local address, the canonical host name is returned instead of an
        // address. m_localName is set only in that case.
        if( m_ipList.length > 1 )
            return m_localName;
        else
            return m_localAddr;
    }

    /**
     * Returns the URL for this DA (if this DA is being used).
     */
    public String getServerURL( String address )
    {
        return "service:directory-agent://" + address + ":" + PORT;
    }

    /**
     * Returns the scope of this server.
     */
    public String getScope()
    {
        // Requires at least one configured scope. For {"A","B"} the result is "A,B".
        String s = m_scopes[ 0 ];
        for( int i = 1; i < m_scopes.length; i++ )
            s = s + "," + m_scopes[ i ];

        return s;
    }

    /**
     * Returns the attributes of this server.
     */
    public String getAttributes() { return m_serverAttributes; }

    /**
     * Returns the SPI of this server.
     */
    public String getSPI()
    {
        // NYI
        return "";
    }

    public long[] getMetrics()
    {
        // Returns the live counter array, not a copy.
        return m_metrics;
    }

    /**
     * Adds the specified listener to this object's client list.
     */
    public void addServiceListener( SlpServiceListener listener )
    {
        if( listener == null )
            throw new IllegalArgumentException( "Listener is null" );

        // The table is created lazily and keyed by the listener, so adding the same listener twice
        // leaves one entry.
        if( m_clients == null )
            m_clients = new Hashtable();

        tally( ME_LISTENERS, 1 );
        m_clients.put( listener, listener );
    }

    /**
     * Removes the specified listener from this object's client list.
     */
    public void removeServiceListener( SlpServiceListener listener )
    {
        if( listener == null )
            throw new IllegalArgumentException( "Listener is null" );

        if( m_clients == null )
           return;

        tally( ME_LISTENERS, -1 );
        m_clients.remove( listener );
        // An emptied table is discarded, so getClients returns null rather than an empty table.
        if( m_clients.size() == 0 )
            m_clients = null;
    }


    /**
     * May return null when no listeners are registered.
     */
    protected Hashtable getClients() { return m_clients; }


    /**
     * Starts the SLP protocol, and waits for client
     * (multicast/unicast) packets. The TCP socket is created in a
     * separate thread.
     */
    private void startServer() throws IOException
    {
        String cn = getClass().getName();
        cn = cn.substring( cn.lastIndexOf( "." )+1 );

        m_bootTime = (int)( System.currentTimeMillis() / 1000 );

        // This must come before the Service is built, because getScope() and getAttributes() read
        // what loadConfiguration sets.
        loadConfiguration();

        // Fire up the DA!
        System.out.println( cn + ": [Port " + PORT + "] Starting: " +
                            new Date().toString() );

        m_log = new Logger();
        m_log.trace( "Server starting " + new Date().toString() );

        // The logger is created first because the cache is handed it.
        m_cache = new ServiceCache( this, m_log );

        try
        {
            // The lifetime of 10800 seconds is three hours. The DA URL uses m_localAddr, even on
            // hosts with several addresses.
            m_serverService = new Service( 10800, "en", getServerURL( m_localAddr ), "service:directory-agent",
                                            getScope(), getAttributes(), m_localAddr );
        }
        catch( ParseException e )
        {
            m_log.panic( "Cannot start, local attributes bad", e );
            stopServer();
            throw new IOException( "SLP startup failed, " + e.toString() );
        }

        // m_alive must be true before the threads start. The watchdog and processConnection loop
        // only while isAlive() holds, so setting it later would end them at once.
        m_alive = true;

        // Each connection request is processed within a separate thread
        // that is spawned off of a thread pool, so several requests can be
        // handled simultaneously.
        try
        {
            String count = System.getProperty( "net.slp.threadpool" );

            // The pool is given this instance and the method name "processPacket". Keep that
            // string in step if the method is renamed.
            m_pool = new  ThreadPool( "SlpServer Pool", Integer.parseInt( count ), "processPacket", this );

            // TCP handler
            m_tcpHandler = new TcpHandler( this, m_pool, m_log );
            tcpThread = new Thread( m_tcpHandler, "SLP TCP Thread" );
            tcpThread.start();

            // Multicast UDP handler
            m_mcpHandler = new UdpHandler( this, m_pool, m_log );
            mcpThread = new Thread( m_mcpHandler, "SLP MCP Thread" );

            // UDP handler
            m_udpHandler = new UdpHandler( false );
            mcpThread.start();

            // Fire up the WatchDog
    		startWatchDog();
        }
        catch( Exception e )
        {
            m_log.panic( "Cannot start", e );
            stopServer();
            throw new IOException( "SLP startup failed, " + e.toString() );
        }
    }


    /**
     * Stops this SLP server.
     */
    public void stopServer()
    {
        // Each part is closed only if it was created, so this also works after a startup that
        // failed partway.
        synchronized( m_lock )
        {
	        m_alive = false;

	        if( m_udpHandler != null )
	            m_udpHandler.close();

	        if( m_mcpHandler != null )
	            mcpThread.interrupt();

	        if( m_tcpHandler != null )
	        {
	            tcpThread.interrupt();
	            m_tcpHandler.close();
	        }

	        if( m_dog != null )
	            m_dog.interrupt();

	        if( m_pool != null )
	            m_pool.stopThreads();

	        if( m_cache != null )
	            m_cache.shutdown();

	        if( m_log != null )
	            m_log.shutdown();

	        // Clearing the singleton lets a later createInstance build a new server.
	        m_server = null;
        }
    }


    public boolean isAlive() { return m_alive; }

    /**
     * Returns a list of IP addresses that this system is listening on.
     */
    private String[] getSystemIpAddresses()
    {
        try
        {
            InetAddress[] ip = InetAddress.getAllByName( InetAddress.getLocalHost().getHostName() );
            String[] s = new String[ ip.length ];

            for( int i = 0; i < ip.length; i++ )
                s[ i ] = ip[ i ].getHostAddress();

            return s;
        }
        catch( Exception e )
        {
            // On failure a single "???" entry is returned, so the list is never empty.
            String[] s = new String[ 1 ];
            s[ 0 ] = "???";
            return s;
        }
    }


    /**
     * Heart-beat thread that periodically sends out a DAAdvert
     */
    private void startWatchDog()
    {
        // The heartbeat property is in seconds. The default of 10800 gives a cycle of 10,800,000
        // ms (three hours).
        final int cycle = 1000 * ( Integer.parseInt( System.getProperty( "net.slp.DAHeartBeat" ) ) );
        Runnable dog = new Runnable()
        {
            public void run()
            {
                try
                {
                    // Each DA should run the heartbeat on startup
                    Thread.sleep( 5000 );
                }
                catch( InterruptedException ie ) { }

                while( isAlive() )
                {
                    try
                    {
                       sendDAAdvert();
                       // stopServer interrupts this sleep. The loop then re-checks isAlive() and
                       // ends.
                       Thread.sleep( cycle );
                    }
                    catch( InterruptedException ie ) { }
                }
            }
        };

        m_dog = new Thread( dog, "SlpServer Dog" );
        m_dog.start();
    }


    public void loadConfiguration()
    {
        loadConfigurationFile( "SlpServer" );

        // Create the DAAttributes list for this DA. Create the
        // (firstboot), (restarts), and (version) attributes, if values can
        // be determined. Add the attributes to the DA Attributes list.
        try
        {
            // A missing or unreadable version file yields the version "Unknown".
            FileInputStream in = new FileInputStream( SlpServer.VERSION_FILE );
            Properties versionProperties = new Properties();
            versionProperties.load( in );
            in.close();
            setAttributes( versionProperties.getProperty( "VERSION" ) );
        }
        catch( IOException e )
        {
            setAttributes( "Unknown" );
        }

        String s = System.getProperty( "net.slp.useScopes" );
        if( s != null )
        {
            // Scopes are split on commas and trimmed. The built-in default is "DEFAULT".
            StringTokenizer t = new StringTokenizer( s, "," );
            m_scopes = new String[ t.countTokens() ];

            int i = 0;
            while( t.hasMoreTokens() )
            {
                m_scopes[ i ] = t.nextToken().trim();
                i++;
            }
        }
    }


    /**
     * Returns any statically defined remote DAs. This data is loaded from
     * the SLP.cfg file.
     */
    public static ArrayList getRemoteDAs()
    {
        loadConfigurationFile( "SlpServer" );
        ArrayList list = new ArrayList();

        // Maintain any remote DAs
        String s = System.getProperty( "net.slp.RemoteDAs" );
        if( s == null )
            return list;

        StringTokenizer t = new StringTokenizer( s, "," );
        while( t.hasMoreTokens() )
        {
            String next = t.nextToken().trim();
            if( next.length() > 0 )
                list.add( next );
        }

        return list;
    }


    /**
     * Saves the passed data (list of remote DAs) to the SLP.cfg file.
     */
    public static void updateRemoteDAs( ArrayList list )
    {
        // Convert the passed list to a string
        String result = "";
        for( int i = 0; ( list != null ) && ( i < list.size() ); i++ )
        {
            String s = (String) list.get( i );
            if( s != null )
            {
                if( i > 0 ) result += ", ";
                result += s;
            }
        }

        // The list is joined with ", ". getRemoteDAs splits on "," and trims, so ["a","b"]
        // round-trips as "a, b".
        System.setProperty( "net.slp.RemoteDAs", result );

        // Now write these entries to the SLP.cfg file.
        String line = "";
        try
        {
            File fin = new File( CONFIG_FILE );
            // The temp file is created in the config file's own directory, so the rename stays
            // within one directory. The original is deleted first because File.renameTo may fail
            // when the target exists.
            File fout = File.createTempFile( "slp.", ".tmp", fin.getAbsoluteFile().getParentFile() );

            BufferedReader in = new BufferedReader( new FileReader( fin ) );
            PrintWriter out = new PrintWriter( new FileOutputStream( fout ) );

            while( ( line = in.readLine() ) != null )
            {
                // Only lines beginning with the key are rewritten. If the file has no such line,
                // it gains none, but the system property set above still holds for this JVM.
                if( line.startsWith( "net.slp.RemoteDAs" ) )
                    line = "net.slp.RemoteDAs: " + result;

                out.println( line );
            }

            in.close();
            out.close();

            fin.delete();
            fout.renameTo( fin );
        }
        catch( IOException e )
        {
            // NYI
        }
    }


	/**
	 * Loads the (configuration file, SLP.cfg) parameters into System.properties.
	 * Values specified on the command line override those in the
	 * config file.
	 */
	public static void loadConfigurationFile( String cn )
    {
        String[][] defaultList =
            {
                { "net.slp.DAHeartBeat",        "10800" },
                { "net.slp.DAAttributes",       "Default-Config" },
                { "net.slp.useScopes",          "DEFAULT" },
                { "net.slp.traceDATraffic",     "true" },
                { "net.slp.traceMsg",           "true" },
                { "net.slp.traceDrop",          "true" },
                { "net.slp.traceReg",           "true" },
                { "net.slp.multicastTTL",       "255" },
                { "net.slp.interfaces",         "" },
                { "net.slp.threadpool",         "5" },
                { "net.slp.tcp_so_timeout",     "5" },
                { "net.slp.UdpPort",           	"-1" },
                { "net.slp.TcpPort",           	"-1" },
        };

        // Populate the internal defaults with the default list
        Properties p = new Properties();
        for( int i = 0; i < defaultList.length; i++ )
            p.setProperty( defaultList[ i ][ 0 ], defaultList[ i ][ 1 ] );

        try
        {
            FileInputStream in = new FileInputStream( CONFIG_FILE );
            p.load( in );
            in.close();
        }
        catch( IOException e ) { }

        // Load these parameters into System.properties
        for( Enumeration en = p.keys(); en.hasMoreElements(); )
        {
            String key = (String)en.nextElement();
            String value = p.getProperty( key );

            if( value != null )
                value = value.trim();

            // Patch to valid values; must be an integer between 1 and 20.
            if( key.equals( "net.slp.threadpool" ) )
            {
                // Any count outside 1..20, or one that is not a number, becomes "5". For example
                // "0", "25" and "abc" all give 5.
                try
                {
                    int n = Integer.parseInt( value );
                    if( ( n < 1 ) || ( n > 20 ) )
                        value = "5";
                }
                catch( Exception e )
                {
                    value = "5";
                }
            }

            // Set this property (if it's not already set)
            if( !System.getProperties().containsKey( key ) )
            {
                say( "Setting " + key + " = " + value );
                System.setProperty( key, value );
            }
        }
    }


    private void setAttributes( String version )
    {
        version = ( version == null ) ? "Unknown" : version;
        String name = getClass().getName();
        String restarts = System.getProperty( name + ".restarts" );

        // If this is the first time booting (first-boot), then initialize
        // System parameters.
        if( restarts == null )
        {
            String att = System.getProperty( "net.slp.DAAttributes" );
			// If DAAttributes is set to "Default-Config", att becomes
			// "Default-Config,(version=X)". With no value it is just "(version=X)".
			att = ( att == null ) ? "" : att.trim() + ",";

			// Must prepend the version attribute with ','
			att += "(version=" + version + ")";

            String boot = new Date( (long)getBootTime() * 1000 ).toString();
            System.setProperty( name + ".version", att );
            System.setProperty( name + ".firstboot", boot );
            System.setProperty( name + ".restarts", "0" );
        }
        else
        {
            int n = Integer.parseInt( restarts );
            System.setProperty( name + ".restarts", Integer.toString( ++n ) );
        }

        String s = System.getProperty( name + ".version" );
        s +=",(firstboot=" + System.getProperty( name + ".firstboot" ) + ")";

        if( restarts != null )
            s += ",(restarts=" + System.getProperty( name + ".restarts" )+ ")";

        m_serverAttributes = s;
    }


    private void processConnection( TcpHandler tcp )
    {
        // loops while this socket connection is open and waiting for client
        // requests.  Each request will be handled by calling
        // processPacket().
        try
        {
            while( isAlive() )
            {
                Packet p = tcp.receive();
                if( p == null )
                    break;

                processPacket( p, tcp );
            }
            tcp.close();
        }
        catch( Exception e )
        {
            trace( "processConnection failed: " + e.toString() );
        }
    }


    public void processPacket( Object job, Object cookie )
    {
        Packet packet = (Packet)job;
        // A null packet is how the pool hands over a new TCP connection. It is then served on this
        // pool thread until the peer closes it or the server stops.
        DatacommHandler handler = (DatacommHandler)cookie;

        // TCP connection; need to process this connection
        if( packet == null )
        {
            processConnection( (TcpHandler)handler );
            return;
        }

        // If multicast packet, we'll use 'm_udpHandler' to reply
        if( handler.getProtocol().equals( "MCP" ) )
            handler = m_udpHandler;

        try
        {
            // Count and parse the packet
            tally( ME_TOTAL, 1 );

            // Retrieve header values
            packet.parseBytes();
            m_log.logTraffic( packet, true );
        }
        catch( ParseException e )
        {
            tally( ME_ERRORS, 1 );
            m_log.panic( "Bad Packet format", e, packet.toHexString() );
            m_log.logDrop( packet.toHexString(), e.toString() );
            return;
        }

        // --- Now process the incoming packet as requested (by function id)
        switch( packet.getInt( "FUNCID" ) )
        {
            // Service request
            case 1 :
            {
                processServiceRequest( packet, handler );
                break;
            }

            // Service reply
            case 2 :
            {
                // The total number of packets count is already incremented
                // so there is NOT additional increment here.
                tally( ME_OTHER, 1 );
                break;
            }

            // Service registration
            case 3 :
            {
                processServiceRegistration( packet, handler );
                break;
            }

            // Service deregistration
            case 4 :
            {
                processServiceDeRegistration( packet, handler );
                break;
            }

            // Attribute request
            case 6 :
            {
                processAttrRequest( packet, handler );
                break;
            }

            // DAAdvert
            case 8 :
            {
                tally( ME_OTHER, 1 );
                break;
            }

            // Service-type request
            case 9 :
            {
                processServiceTypeRequest( packet, handler );
                break;
            }

            // Diagnostic request
            case Packet.DIAGNOSTIC :
            {
                processDiagnostic( packet, handler );
                break;
            }

            default :
            {
                tally( ME_OTHER, 1 );
                tally( ME_ERRORS, 1 );
                m_log.panic( "** Error: Unknown packet type", null, packet.toHexString() );
                m_log.logDrop( packet, "Unknown ID=" + Integer.toString( packet.getInt( "FUNCID" ) ) );
                break;
            }
        }
    }


    private void processServiceRequest( Packet packet, DatacommHandler handler )
    {
        // Compose reply, and assume it will be successful
        Packet reply = new Packet( packet, handler.getProtocol() );
        tally( ME_REQUESTS, 1 );
        String serviceType = packet.getString( "SERVICETYPE" );

        packet.getString( "SPI" );
        int flags = packet.getInt( "FLAGS" );
        String scope = packet.getString( "SCOPE" );
        packet.getString( "LANG" );
        String peer = packet.getString( "PEERIP" );
        String type = packet.getString( "SERVICETYPE" );
        String predicate = packet.getString( "PREDICATE" );
        trace( "processServiceRequest(): from " + peer + ", type=" + type );

        // Only reply if we haven't already seen this packet
        if( alreadySeen( packet ) )
        {
            m_log.logDrop( packet, "Already seen this packet" );
            return;
        }

        // Only handle non-authentication requests
        if( !packet.getString( "SPI" ).equals( "" ) )
        {
            tally( ME_ERRORS, 1 );
            m_log.panic( "*** Error: SPI specified", null, packet.toFormattedString() );

            // 8192: multicast flag
            if( Packet.bitset( flags, 8192 ) )
            {
                m_log.logDrop( packet, "AUTHENTICATION_UNKNOWN" );
                return;
            }

            reply.composeServiceReply( AUTHENTICATION_UNKNOWN, handler.getProtocol(), null );
        }
        else
        {
            // If this is a request for a DA then process here and send
            // a 'synthesized' DAAdvert back to the caller.
            // If the passed predicate does not match this DA's attributes,
            // then don't respond.
            if( serviceType.equalsIgnoreCase( "service:directory-agent" ) )
            {
                try
                {
                    if( !m_serverService.getAttributes().hasAttributes( predicate ) )
                    {
                        m_log.logDrop( packet, "Predicate mis-match" );
                        return;
                    }
                }
                catch( ParseException e )
                {
                    m_log.logDrop( packet, "Badly formed Predicate, " + e );
                    return;
                }

                // Send DAAdvert back to the caller (reuse the reply packet)
                if( Packet.bitset( flags, 8192 ) )
                    sendDAAdvert( 8192, handler, reply );
                else
                    sendDAAdvert( 0, handler, reply );

                return;
            }


            // See if this DA should reply to this packet; verify the scope
            // Lang tag is ignored
            else if( checkScope( scope ) )
            {
                try
                {
                    // Lookup the requested service
                    Service[] list = m_cache.lookupByType( serviceType, predicate );
                    // With no match, a unicast request still gets a reply with error 0 and no
                    // entries.
                    if( list == null )
                    {
                        // If this is a multicast request, and there are
                        // no answers, then do not send back a reply.
                        if( Packet.bitset( flags, 8192 ) )
                        {
                            // Drop
                            m_log.logDrop( packet, "No Services match" );
                            return;
                        }
                    }

                    reply.composeServiceReply( 0, handler.getProtocol(), list );
                }
                catch( ParseException e )
                {
                    trace( "processServiceRequest(): Invalid predicate from " +
                           peer + ", " + e.toString() );
                    reply.composeServiceReply( PARSE_ERROR, handler.getProtocol(), null );
                }
            }
            else
            {
                if( Packet.bitset( flags, 8192 ) )
                {
                    // Drop
                    m_log.logDrop( packet, "SCOPE_NOT_SUPPORTED" );
                    return;
                }

                reply.composeServiceReply( SCOPE_NOT_SUPPORTED, handler.getProtocol(), null );
            }
        }

        // Send the reply
        try
        {
            trace( "processServiceRequest(): Sending reply" );
            handler.send( reply );
        }
        catch( IOException e )
        {
            m_log.panic( "send failed", e, reply.toFormattedString() );
        }
    }


    private void processServiceRegistration( Packet packet, DatacommHandler handler )
    {
        Packet reply = new Packet( packet, handler.getProtocol() );
        tally( ME_REGS, 1 );
        int flags = packet.getInt( "FLAGS" );
        int error = verifyHeader( packet, true );
        String peer = packet.getString( "PEERIP" );
        String url = packet.getString( "URL" );
        trace( "processServiceRegistration(): from " + peer + ", url=" + url );

        if( error != 0 )
        {
            tally( ME_ERRORS, 1 );
            m_log.panic( "Reg: Invalid header=" + error, null, packet.toHexString() );

            // If this is a multicast packet, send no reply
            if( Packet.bitset( flags, 8192 ) )
            {
                // Drop packet without a reply
                m_log.logDrop( packet, "Invalid header: " + error );
                return;
            }

            // Otherwise return error ack.
            reply.composeAck( error );
        }
        else
        {
            try
            {
                Service service = new Service( packet.getInt( "LIFETIME" ),
                                                packet.getString( "LANG" ),
                                                packet.getString( "URL" ),
                                                packet.getString( "SERVICETYPE" ),
                                                packet.getString( "SCOPE" ),
                                                packet.getString( "ATTRIBUTES" ),
                                                packet.getString( "PEERIP" ) );
                // Create, or update, the service (16384: fresh registration flag)
                if( Packet.bitset( flags, 16384 ) )
                {
                    // Replace this service unconditionally
                    m_cache.add( service );
                    m_log.logRegistration( service, true );
                    reply.composeAck( 0 );
                }
                else
                {
                    // Update this service, checking for validity rejections
                    trace( "Updating service" );
                    error = m_cache.update( service );
                    if( error != 0 )
                        trace( "Error from update: " + error );
                    else
                        m_log.logRegistration( service, false );

                    reply.composeAck( error );
                }
            }
            catch( ParseException e )
            {
                reply.composeAck( PARSE_ERROR );
            }
        }

        // Send the reply
        try
        {
            trace( "processServiceRegistration(): Sending reply" );
            handler.send( reply );
        }
        catch( IOException e )
        {
            m_log.panic( "sendPacket failed", e, reply.toFormattedString() );
        }
    }


    private void processServiceDeRegistration( Packet packet, DatacommHandler handler )
    {
        Packet reply = new Packet( packet, handler.getProtocol() );
        tally( ME_DEREGS, 1 );
        trace( "processServiceDeRegistration(): entry" );

        String urlStr = packet.getString( "URL" );
        String language = packet.getString( "LANG" );
        int flags = packet.getInt( "FLAGS" );
        int error = verifyHeader( packet, true );

        if( error != 0 )
        {
            tally( ME_ERRORS, 1 );
            m_log.panic( "DeReg: Invalid header=" + error, null, null );

            // If mcast, send no reply
            if( Packet.bitset( flags, 8192 ) )
            {
                // Drop packet without a reply
                m_log.logDrop( packet, "Invalid header: " + error );
                return;
            }

            // Otherwise return error ack
            reply.composeAck( error );
        }
        else
        {
            // Deregistering an unknown URL is still acknowledged with 0.
            Service service = m_cache.lookupByURL( language, urlStr );
            if( service != null )
                m_cache.remove( service );
            reply.composeAck( 0 );
        }

        try
        {
            trace( "processServiceDeRegistration(): Sending reply" );
            handler.send( reply );
        }
        catch( IOException e )
        {
            m_log.panic( "sendPacket failed", e, reply.toFormattedString() );
        }
    }


    private void processAttrRequest( Packet packet, DatacommHandler handler )
    {
        // This field holds the attributes to return, or error value
        Packet reply = new Packet( packet, handler.getProtocol() );
        int flags = packet.getInt( "FLAGS" );
        int error = verifyHeader( packet, true );
        tally( ME_OTHER, 1 );

        // If this is the wrong scope, return SCOPE_NOT_SUPPORTED to
        // non-multicast requests. For multicast, send no reply.
        if( error != 0 )
        {
            tally( ME_ERRORS, 1 );
            m_log.panic( "AttrRqst: Invalid header=" + error, null, null );

            // If mcast, send no reply
            if( Packet.bitset( flags, 8192 ) )
            {
                // Drop packet without a reply
                m_log.logDrop( packet, "Invalid header: " + error );
                return;
            }

            reply.composeAttributeReply( error, handler.getProtocol(), "" );
        }
        else
        {
            if( alreadySeen( packet ) )
            {
                m_log.logDrop( packet, "Already seen this packet" );
                return;
            }

            String url = packet.getString( "URL" );
            String lang = packet.getString( "LANG" );

            // If the URL is not a full service URL, merge the matching
            // attributes of all cached services
            String attrStr = "";
            // A URL without "//", such as a bare service type, merges the attributes selected by
            // TAGS across every cached service, not only those of that type. A full URL returns
            // that one service's attributes, or "" if it is not cached.
            if( url.indexOf( "//" ) < 0 )
            {
                Service[] list = m_cache.lookupAll();
                String filter = packet.getString( "TAGS" );
                HashMap result = new HashMap();
                for( int i = 0; i < list.length; i++ )
                {
                    Attributes attr = list[ i ].getAttributes();
                    HashMap map = attr.getTagList( filter );
                    if( map != null )
                        attr.merge( result, map );
                }

                attrStr = Attributes.toString( result );
            }
            else
            {
                Service service = m_cache.lookupByURL( lang, url );
                if( service != null )
                    attrStr = service.getAttributeString();
            }

            reply.composeAttributeReply( 0, handler.getProtocol(), attrStr );
        }

        try
        {
            handler.send( reply );
        }
        catch( IOException e )
        {
            m_log.panic( "sendPacket failed", e, reply.toFormattedString() );
        }
    }


    /**
     * Processes a service-type request. See RFC2608#10.1
     */
    private void processServiceTypeRequest( Packet packet, DatacommHandler handler )
    {
        Packet reply = new Packet( packet, handler.getProtocol() );
        int flags = packet.getInt( "FLAGS" );
        int error = verifyHeader( packet, true );
        tally( ME_OTHER, 1 );

        if( error == 0 )
        {
            // Only reply if we haven't already seen this packet
            if( alreadySeen( packet ) )
            {
                m_log.logDrop( packet, "Already seen this packet" );
                return;
            }

            // Collect the types of all cached services
            Service[] list = m_cache.lookupAll();

            // Use a HashMap to hold all non-repeating service-type names
            HashMap map = new HashMap( 2 * list.length );
            String s;

            for( int i = 0; i < list.length; i++ )
            {
                s = list[ i ].getType();
                say( "servicetype \"" + ServiceCache.normalize( s ) + "\"" );

                // Only map the normalized key (so we don't get repeats)
                map.put( ServiceCache.normalize( s ), s );
            }

            // Create the reply from the HashMap entries
            String[] strList = (String[])map.keySet().toArray( new String[0] );
            // The type list comes from a HashMap, so its order is unspecified. Each normalized
            // type keeps the spelling of the last cached service that mapped to it.
            s = "";
            for( int i = 0; i < strList.length; i++ )
            {
                if( i > 0 )
                    s += ",";

                s += (String)map.get( strList[ i ] );
            }

            reply.composeServiceTypeReply( 0, s );
        }
        else
        {
            tally( ME_ERRORS, 1 );
            m_log.panic( "SrvType: Invalid header=" + error, null, null );

            // If multicast message, do not reply with an error (required
            // as per the RFC).
            if( Packet.bitset( flags, 8192 ) )
            {
                // Drop packet without a reply
                m_log.logDrop( packet, "Invalid header: " + error );
                return;
            }

            reply.composeServiceTypeReply( error, "" );
        }

        // Send the reply
        try
        {
            handler.send( reply );
        }
        catch( IOException e )
        {
            m_log.panic( "sendPacket failed", e, reply.toFormattedString() );
        }
    }


    /**
     *  Process and reply to a <i>Diagnostic</i> request. Code 0 returns
     *  an XML snapshot of this server; code 1 triggers a DAAdvert.
     */
    private void processDiagnostic( Packet packet, DatacommHandler handler )
    {
        Packet reply = new Packet( packet, handler.getProtocol() );
        packet.getInt( "FLAGS" );
        int error = 0;
        int code = packet.getInt( "DIAGCODE" );
        tally( ME_OTHER, 1 );

        if( code == 0 )
        {
            String payload = toString();
            // The XML snapshot can exceed MAX_PACKET_SIZE, so the reply is sized to the payload
            // plus 100 bytes.
            reply.setPacketSize( 100 + payload.length() );
            reply.composeDiagnosticReply( error, payload );
        }
        else if( code == 1 )
        {
            // Send DAAdvert after the reply
            reply.composeDiagnosticReply( error, "DAAdvert to be sent" );
        }

        // Send the reply
        try
        {
            handler.send( reply );

            // Must send DAAdvert after send reply
            if( code == 1 )
                sendDAAdvert();
        }
        catch( IOException e )
        {
            m_log.panic( "sendPacket failed", e, reply.toFormattedString() );
        }
    }


    /**
     * Sends out a multicast DAAdvert packet using the multicast handler.
     */
    public void sendDAAdvert()
    {
        sendDAAdvert( 8192, m_mcpHandler, new Packet() );
    }


    /**
     * Generate/send a DAAdvert. Use the passed handler and packet.
     */
    private void sendDAAdvert( int flags, DatacommHandler handler, Packet pac )
    {
        // Always use XID == 0 for unsolicited DAAdvert replies
        pac.put( "XID", new Integer( 0 ) );

        // Send a DAAdvert for each IP address; stop on the first failure
        try
        {
            for( int i = 0; i < m_ipList.length; i++ )
            {
                pac.composeDAAdvert( flags, this, m_ipList[ i ] );
                handler.send( pac );
            }
        }
        catch( IOException e )
        {
            m_log.panic( "sendDAAdvert failed", e, null );
        }
    }


    /**
     * Converts the passed String (which should be an IP address) into
     * a 4 byte array.
     */
    private byte[] parseIp( String ipAddress )
    {
        StringTokenizer t = new StringTokenizer( ipAddress, "." );
        byte[] b = new byte[ t.countTokens() ];

        for( int i = 0; i < b.length; i++ )
            b[ i ] = (byte)( Integer.parseInt( t.nextToken() ) & 0xFF );

        return b;
    }


    private int verifyHeader( Packet packet, boolean doScope )
    {
        String scope = packet.getString( "SCOPE" );
        packet.getString( "LANG" );

		// If scope checking is requested, then verify that the
		// incoming scope is supported. Otherwise, it's invalid.
	    if( doScope && !checkScope( scope ) )
			return SCOPE_NOT_SUPPORTED;

        // Return 0 (all languages supported)
        return 0;
    }


    /**
     * Returns whether or not the PRList in the passed buffer contains
     * a reference to this machine.
     */
    private boolean alreadySeen( Packet packet )
    {
        // See if the current IP is listed in the PreviousResponseList
        String s = packet.getString( "PRLIST" ).trim();
        StringTokenizer t = new StringTokenizer( s, "," );

        while( t.hasMoreTokens() )
        {
            String pr = t.nextToken();
            if( pr.equals( m_localAddr ) )
            	return true;
        }

        return false;
    }


    /**
     * Returns whether or not any scope in the passed scope list
     * is supported by this server.
     */
    private boolean checkScope( String scopeList )
    {
        // A match is case-insensitive and any one scope is enough. An empty list matches nothing.
        StringTokenizer t = new StringTokenizer( scopeList, "," );

        while( t.hasMoreTokens() )
        {
            String scope = t.nextToken().trim();
            for( int i = 0; i < m_scopes.length; i++ )
            {
                if( m_scopes[ i ].equalsIgnoreCase( scope ) )
                    return true;
            }
        }

        return false;
    }


    /**
     * Adds the passed increment to the given metric.
     */
    protected synchronized void tally( int metric, int increment )
    {
        // Synchronized because pool threads update the counters concurrently.
        m_metrics[ metric ] += increment;
    }


    /**
     * Returns the appropriate metric, formatted with commas.
     */
    private String getTally( int metric )
    {
        return toCommaString( m_metrics[ metric ] );
    }


    /**
     * For readability when viewing, adds commas to the numerals (for
     * readbility). It also pads the string, so that there's a gap
     * between commas.
     */
    private String toCommaString( long number )
    {
        if( Math.abs( number ) < 1000 )
            return Long.toString( number );

        // Adds a comma every three digits by recursing on the thousands. For 1234567:
        // toCommaString(1234) gives "1,234", and the remainder 567 makes "1,234,567". For 1005 the
        // remainder 5 is padded, giving "1,005". The sign is kept by the division and dropped from
        // the remainder by abs, so -1234 gives "-1,234".
        String s = toCommaString( number / 1000 );
        String r = Long.toString( Math.abs( number ) % 1000 );

        // pad lessor results with zeros
        while( r.length() < 3 )
            r = "0" + r;

        s += "," + r;
        return s;
    }


    /**
     * Sends the passed message to the trace log.
     */
    private void trace( String msg )
    {
        m_log.trace( "SlpServer: " + msg );
    }


    /**
     * Returns this DA's attributes as an XML snapshot
     */
    public String toString()
    {
        String cacheXML = "";
        ServiceCache c = getServiceCache();
        // This also works before the cache exists, reporting zero entries.
        Service[] list = (c == null) ? null : c.lookupAll();
        if( list == null )
            list = new Service[0];

        for( int i = 0; i < list.length; i++ )
        {
            Service a = list[ i ];
            cacheXML += "\n\n" + a.toString();
        }

        // Boot time is stored in whole seconds, so it is scaled back to milliseconds for Date.
        String boot = new Date( (long)getBootTime() * 1000 ).toString();

        return "<?xml version=\"1.0\"?>\n" +
            "<SlpServer>\n" +
            "   <ServerInfo\n" +
            "       version=\"" + VERSION + "\"\n" +
            "       boot_time=\"" + boot + "\"" +
            "\n       attributes=\"" + getAttributes() + "\"" +
            "\n       cacheEntries=\"" + list.length + "\"" +
            "\n       listeners=\"" + getTally( ME_LISTENERS ) + "\"" +
            "\n       total_packets=\"" + getTally( ME_TOTAL ) + "\"" +
            "\n       registrations=\"" + getTally( ME_REGS ) + "\"" +
            "\n       deregistrations=\"" + getTally( ME_DEREGS ) + "\"" +
            "\n       stale_registrations=\"" + getTally( ME_STALE ) + "\"" +
            "\n       requests=\"" + getTally( ME_REQUESTS ) + "\"" +
            "\n       other=\"" + getTally( ME_OTHER ) + "\"" +
            "\n       busy=\"" + getTally( ME_BUSY ) + "\"" +
            "\n       errors=\"" + getTally( ME_ERRORS ) + "\"" +
            "\n   />" + cacheXML +
            "\n</SlpServer>";
    }


    /**
     * Debug output hook; the message is discarded.
     */
    private static void say( String msg )
    {
    }
}
