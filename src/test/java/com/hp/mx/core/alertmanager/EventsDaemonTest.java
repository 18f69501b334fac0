package com.hp.mx.core.alertmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.mx.TestServer;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The events of the domain manager, through the daemon as it is started
 * (bin/run com.hp.mx.core.daemon.MxSecureRMIImpl after mxinitconfig -a, with the task agent
 * bin/run com.hp.mx.dtf.MxDTFImpl) and the command line: SNMP
 * traps sent to its trap receiver (port 162) and WBEM indications posted to its indication
 * listener become alerts, named and rated from the MIBs registered with mxmib. Runs with the
 * settings of config/ (the database of database.props); needs root for port 162.
 */
public class EventsDaemonTest
{
    /**
     * the enterprise of the test MIB's traps; the trap of another enterprise, sent in the first
     * test, must find no registered MIB
     */
    private static final String ENTERPRISE = "1.3.6.1.4.1.99999";
    /**
     * relative to the working directory; mxmib is given only the file name, so a MIB is copied
     * here before it is registered
     */
    private static final File MIBS = new File("mibs");

    private static Process agent;
    private static Process daemon;
    private static Properties db = new Properties();
    private static Properties settings = new Properties();

    @BeforeClass
    public static void startDaemon() throws Exception
    {
        // skipped, not failed, when not run as root
        Assume.assumeTrue("port 162 needs root", "root".equals(System.getProperty("user.name")));
        // checked before the daemon starts: the wait below takes a bound port 162 for the trap
        // receiver, so another holder of the port would end it too early
        Assume.assumeTrue("the trap port 162 is taken", udpFree(162));
        // arguments are evaluated left to right, so run has set lastExit before it is read; the
        // command's output is the failure message
        assertEquals(run("mxinitconfig", "-a"), 0, lastExit);
        // the key store is made only when it is missing
        if (!new File("config/certstor/hp.keystore").isFile())
            assertEquals(run("mxpassword", "-n"), 0, lastExit);
        try (InputStream in = new FileInputStream("config/database.props")) {
            db.load(in);
        }
        try (InputStream in = new FileInputStream("config/globalsettings.props")) {
            settings.load(in);
        }
        // the task agent serves the log manager that the daemon and its commands log to
        agent = new ProcessBuilder("bin/run", "com.hp.mx.dtf.MxDTFImpl")
            .redirectErrorStream(true).redirectOutput(new File("target/events-agent.log")).start();
        // the daemon joins the RMI registry that the agent makes on MX_PORT
        long end = System.currentTimeMillis() + 120000;
        // polled every half second; a dead agent fails at once instead of waiting out the 120 s
        while (!TestServer.answers(2367)) {
            assertTrue("no RMI registry of the agent", agent.isAlive() && System.currentTimeMillis() < end);
            Thread.sleep(500);
        }
        daemon = new ProcessBuilder("bin/run", "com.hp.mx.core.daemon.MxSecureRMIImpl")
            .redirectErrorStream(true).redirectOutput(new File("target/events-daemon.log")).start();
        // the trap receiver and the indication listener start on the initialization event
        while (udpFree(162) || !TestServer.answers(indicationPort())) {
            assertTrue("the daemon exited", daemon.isAlive());
            // the same deadline as the agent's: 120 s covers both starts together
            assertTrue("no trap receiver or indication listener in 120 s", System.currentTimeMillis() < end);
            Thread.sleep(500);
        }
        // mkdirs does nothing if the folder is there
        MIBS.mkdirs();
    }

    @AfterClass
    public static void stopDaemon() throws Exception
    {
        // a missing file is ignored; what mxmib registered stays in the database
        new File(MIBS, "TEST-TRAP-MIB.cfg").delete();
        new File(MIBS, "TEST-BAD-MIB.cfg").delete();
        new File(MIBS, "TEST-OID-MIB.cfg").delete();
        // the daemon first, since it joins the agent's registry; each gets 30 s to end before it
        // is killed
        for (Process p : new Process[] { daemon, agent }) {
            if (p != null) {
                p.destroy();
                if (!p.waitFor(30, TimeUnit.SECONDS))
                    p.destroyForcibly().waitFor();
            }
        }
    }

    /**
     * mxmib registers a MIB of the MIB directory; a v1 and a v2c trap that it defines then become
     * alerts named after the trap (Trap.testAlarm) with the severity of its #SEVERITY; a trap no
     * registered MIB defines makes none (unknown traps are not accepted by default).
     */
    @Test
    public void trapsOfARegisteredMibBecomeNamedAlerts() throws Exception
    {
        install("TEST-TRAP-MIB.cfg");
        String out = mxmib("-a", "TEST-TRAP-MIB.cfg");
        assertEquals(out, 0, lastExit);
        assertTrue(out, out.contains("SUCCESS"));
        out = mxmib("-t", "TEST-TRAP-MIB.cfg");
        assertTrue(out, out.contains("testAlarm"));

        // alerts are counted only above this id, so those of other tests do not count; 0 on an
        // empty table
        int last = lastNoticeId();
        // sent first and a second ahead, so that an alert made of it would be among those read
        // below
        sendV1("1.3.6.1.4.1.99997", 1, "unknown");
        Thread.sleep(1000);
        sendV1(ENTERPRISE, 1, "disk full");
        sendV2c(ENTERPRISE, 1, "fan failed");

        List<String[]> alerts = waitForAlerts(last, 2);
        // a second more, then read again: a third alert (the unknown trap's, or a duplicate) fails
        // the count of 2
        Thread.sleep(1000);
        alerts = alertsAfter(last);
        assertEquals(2, alerts.size());
        for (String[] a : alerts) {
            assertEquals("Trap.testAlarm", a[0]);
            assertEquals(String.valueOf(AlertSeverity.MAJOR.getNoticeSeverity()), a[1]);
        }

        // a v2c trap OID without the ".0" before the specific id names the same trap (RFC 3584)
        last = lastNoticeId();
        // the trap OID ends in 99999.1 here, not 99999.0.1
        sendV2c(ENTERPRISE, "." + 1, "fan failed again");
        assertEquals("Trap.testAlarm", waitForAlerts(last, 1).get(0)[0]);
    }

    /** A MIB with a syntax error is refused with the reader's message, and is not registered. */
    @Test
    public void mibWithSyntaxErrorIsRefused() throws Exception
    {
        install("TEST-BAD-MIB.cfg");
        String out = mxmib("-a", "TEST-BAD-MIB.cfg");
        assertTrue(out, lastExit != 0);
        assertTrue(out, out.contains("Unexpected text in VARIABLES of TRAP-TYPE"));
        // mxmib -l runs twice: once for the message, once for the check
        assertFalse(mxmib("-l"), mxmib("-l").contains("TEST-BAD-MIB"));
    }

    /**
     * mxmib registers a variable at the OID it names over several sub-identifiers, and with the
     * severities that a trap's #SEVERITYMAP gives the values of its type (a type renamed from an
     * enumeration).
     */
    @Test
    public void mibVariableIsRegisteredAtItsOidWithItsSeverities() throws Exception
    {
        install("TEST-OID-MIB.cfg");
        String out = mxmib("-a", "TEST-OID-MIB.cfg");
        assertEquals(out, 0, lastExit);
        // the MIB's items joined to their enumeration values; the row of the value 'failed' of
        // testUnitState
        try (Connection c = connect(); ResultSet rs = c.createStatement().executeQuery(
                "select i.mib_oid, x.severity_map from mibItems i join mibEnumXrefs x on x.mib_id = i.mib_id"
                + " where i.mib_name = 'testUnitState' and x.enum_text = 'failed'")) {
            assertTrue(out, rs.next());
            // the OID over several sub-identifiers, whole
            assertEquals("1.3.6.1.4.1.99998.1.2.1", rs.getString(1));
            assertEquals(5, rs.getInt(2));
        }
    }

    /**
     * A CIM-XML indication posted to the indication listener (HTTPS) becomes an alert of the node
     * it names, of a WBEM alert type made for it, with the severity of its PerceivedSeverity.
     */
    @Test
    public void indicationBecomesAlert() throws Exception
    {
        // the settings are read again for the server's node key, which the daemon keeps in them
        String node = cmsNodeName();
        // NetworkAddresses names the server's own node, so the alert is made for a node the
        // database knows
        String indication = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\"><MESSAGE ID=\"1\" PROTOCOLVERSION=\"1.0\">"
            + "<SIMPLEEXPREQ><EXPMETHODCALL NAME=\"ExportIndication\"><EXPPARAMVALUE NAME=\"NewIndication\">"
            + "<INSTANCE CLASSNAME=\"HP_AlertIndication\">"
            + "<PROPERTY NAME=\"Description\" TYPE=\"string\"><VALUE>Fan 2 failed</VALUE></PROPERTY>"
            + "<PROPERTY NAME=\"PerceivedSeverity\" TYPE=\"uint16\"><VALUE>6</VALUE></PROPERTY>"
            + "<PROPERTY NAME=\"AlertType\" TYPE=\"uint16\"><VALUE>5</VALUE></PROPERTY>"
            + "<PROPERTY NAME=\"ProviderName\" TYPE=\"string\"><VALUE>EventsTest</VALUE></PROPERTY>"
            + "<PROPERTY.ARRAY NAME=\"NetworkAddresses\" TYPE=\"string\"><VALUE.ARRAY><VALUE>" + node
            + "</VALUE></VALUE.ARRAY></PROPERTY.ARRAY>"
            + "</INSTANCE></EXPPARAMVALUE></EXPMETHODCALL></SIMPLEEXPREQ></MESSAGE></CIM>";
        int last = lastNoticeId();
        assertEquals(200, post(indication));

        String[] alert = waitForAlerts(last, 1).get(0);
        // only the start of the type name is compared: class name, ProviderName, then the alert
        // type's text
        assertTrue(alert[0], alert[0].startsWith("wbem.HP_AlertIndication.EventsTest.Device Alert."));
        // PerceivedSeverity 6 is expected as CRITICAL
        assertEquals(String.valueOf(AlertSeverity.CRITICAL.getNoticeSeverity()), alert[1]);
    }

    /**
     * With the service on (global settings ServiceEnable and ServiceProviderURL, an HTTP listener
     * of the test as the provider), a trap of an alert type enabled for the service is posted to
     * the provider as a service event (construction ServiceTransmitter), and its delivery is
     * stored in ServiceNotices (ServiceDbUpdate: status 0, in transit).
     */
    @Test
    public void serviceEventOfATrapIsPostedToTheProvider() throws Exception
    {
        install("TEST-TRAP-MIB.cfg");
        // the exit is not checked: this test needs only the MIB registered, whichever test ran
        // first
        mxmib("-a", "TEST-TRAP-MIB.cfg");
        BlockingQueue<String> posted = new LinkedBlockingQueue<String>();
        // port 0 takes any free port, on loopback only
        HttpServer provider = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        provider.createContext("/", exchange -> {
            posted.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // the length 2 is that of "OK"
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("OK".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        provider.start();
        File global = new File("config/globalsettings.props");
        // the file is written back whole in the finally block
        byte[] kept = Files.readAllBytes(global.toPath());
        try {
            // when the file is loaded, a key appended later replaces an earlier one of the same
            // name
            Files.write(global.toPath(), ("ServiceEnable=yes\nServiceProviderURL=http://127.0.0.1:" + provider.getAddress().getPort()
                + "/\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
            // set back to 0 in the finally block, so other tests' traps are not sent to the
            // service
            serviceEnable("Trap.testAlarm", 1);
            int last = lastNoticeId();
            sendV1(ENTERPRISE, 1, "power lost");
            // null after 30 s; the message then shows "null"
            String event = posted.poll(30, TimeUnit.SECONDS);
            assertTrue(String.valueOf(event), event != null && event.contains("<ServiceEvent>"));
            // the alert first; its service notice has a NoticeID above the same baseline
            waitForAlerts(last, 1);
            long end = System.currentTimeMillis() + 30000;
            String status;
            while ((status = serviceStatus(last)) == null) {
                assertTrue("no service notice in 30 s", System.currentTimeMillis() < end);
                Thread.sleep(300);
            }
            assertEquals("0", status);
        } finally {
            Files.write(global.toPath(), kept);
            serviceEnable("Trap.testAlarm", 0);
            provider.stop(0);
        }
    }

    // ------------------------------------------------------------------ the programs

    private static int lastExit;

    /** Runs a command of the command line (bin/run com.hp.mx.cli.MxCommandDispatcher); returns its output. */
    private static String run(String... command) throws Exception
    {
        List<String> args = new ArrayList<String>();
        args.add("bin/run");
        args.add("com.hp.mx.cli.MxCommandDispatcher");
        for (String c : command)
            args.add(c);
        Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
        // standard input is closed so a command that reads it gets end of stream and does not
        // block
        p.getOutputStream().close();
        // read to the end before waitFor: a process whose output pipe fills would otherwise block
        // and never exit
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue("no end of " + args, p.waitFor(180, TimeUnit.SECONDS));
        // kept in a static field, so the commands of these tests must not run at the same time
        lastExit = p.exitValue();
        return out;
    }

    private static String mxmib(String... options) throws Exception
    {
        String[] command = new String[options.length + 1];
        command[0] = "mxmib";
        System.arraycopy(options, 0, command, 1, options.length);
        return run(command);
    }

    private static void install(String mib) throws IOException
    {
        // a missing resource gives null, and the copy then fails with NullPointerException
        try (InputStream in = EventsDaemonTest.class.getResourceAsStream("/events/" + mib)) {
            Files.copy(in, new File(MIBS, mib).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // ------------------------------------------------------------------ traps and indications

    private static void sendV1(String enterprise, int specific, String text) throws IOException
    {
        PDUv1 pdu = new PDUv1();
        pdu.setType(PDU.V1TRAP);
        pdu.setEnterprise(new OID(enterprise));
        pdu.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
        pdu.setSpecificTrap(specific);
        pdu.setAgentAddress(new IpAddress("127.0.0.1"));
        // a binding under the enterprise, e.g. 1.3.6.1.4.1.99999.1, with the trap's text
        pdu.add(new VariableBinding(new OID(enterprise + ".1"), new OctetString(text)));
        send(pdu, SnmpConstants.version1);
    }

    private static void sendV2c(String enterprise, int specific, String text) throws IOException
    {
        // e.g. enterprise 1.3.6.1.4.1.99999 and specific 1 give the trap OID 1.3.6.1.4.1.99999.0.1
        sendV2c(enterprise, ".0." + specific, text);
    }

    private static void sendV2c(String enterprise, String specificPart, String text) throws IOException
    {
        PDU pdu = new PDU();
        pdu.setType(PDU.TRAP);
        // a v2c trap's first two bindings must be sysUpTime and snmpTrapOID, in this order
        pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(4200)));
        pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, new OID(enterprise + specificPart)));
        pdu.add(new VariableBinding(new OID(enterprise + ".1"), new OctetString(text)));
        send(pdu, SnmpConstants.version2c);
    }

    private static void send(PDU pdu, int version) throws IOException
    {
        CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>(new UdpAddress("127.0.0.1/162"), new OctetString("public"));
        target.setVersion(version);
        // a transport of its own for each trap, closed even if send throws; a trap gets no
        // response
        Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
        try {
            snmp.send(pdu, target);
        } finally {
            snmp.close();
        }
    }

    private static int indicationPort()
    {
        // 50004 when the setting is absent; trimmed, since a value may carry trailing blanks
        return Integer.parseInt(settings.getProperty("WBEM_Indications_Listener_Port", "50004").trim());
    }

    /** POSTs an export request to the indication listener; its certificate is the server's own. */
    private static int post(String body) throws Exception
    {
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, new TrustManager[] { new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] c, String a) { }
            public void checkServerTrusted(X509Certificate[] c, String a) { }
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        } }, null);
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://127.0.0.1:" + indicationPort() + "/").openConnection();
        c.setSSLSocketFactory(ssl.getSocketFactory());
        c.setHostnameVerifier((h, s) -> true);
        return TestServer.exportIndication(c, body);
    }

    private static boolean udpFree(int port)
    {
        // binding on all addresses succeeds only if no one holds the port; the socket is closed at
        // once
        try (DatagramSocket s = new DatagramSocket(new InetSocketAddress(port))) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ the repository

    private static Connection connect() throws Exception
    {
        String url = db.getProperty("hp.Database.jdbcUrlPrefix") + db.getProperty("hp.Database.hostname") + ":"
            + db.getProperty("hp.Database.portNumber") + "/" + db.getProperty("hp.Database.databaseName");
        return DriverManager.getConnection(url, db.getProperty("hp.Database.user"), db.getProperty("hp.Database.password"));
    }

    private static int lastNoticeId() throws Exception
    {
        // coalesce gives 0 when the table is empty
        try (Connection c = connect(); ResultSet rs = c.createStatement().executeQuery("select coalesce(max(noticeId), 0) from notices")) {
            rs.next();
            return rs.getInt(1);
        }
    }

    /** Sets whether the traps of an alert type are sent to the service provider. */
    private static void serviceEnable(String alertType, int enable) throws Exception
    {
        // an alert type that is not there updates no row, with no error
        try (Connection c = connect(); PreparedStatement s = c.prepareStatement("update noticeType set serviceEnable = ? where typeIdStr = ?")) {
            s.setInt(1, enable);
            s.setString(2, alertType);
            s.executeUpdate();
        }
    }

    /** The delivery status of the service event of the first alert after a notice id, or null. */
    private static String serviceStatus(int noticeId) throws Exception
    {
        // only the first notice after the id is read
        try (Connection c = connect(); PreparedStatement s = c.prepareStatement(
                "select EventStatus from ServiceNotices where NoticeID > ? order by NoticeID")) {
            s.setInt(1, noticeId);
            ResultSet rs = s.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** The name of the server's own node, whose key the daemon keeps in the global settings. */
    private static String cmsNodeName() throws Exception
    {
        // loaded into the same object: keys in the file replace those read at start, others stay
        try (InputStream in = new FileInputStream("config/globalsettings.props")) {
            settings.load(in);
        }
        try (Connection c = connect(); PreparedStatement s = c.prepareStatement("select name from devices where deviceKey = ?")) {
            // a missing CMSDeviceKey fails here with NullPointerException
            s.setInt(1, Integer.parseInt(settings.getProperty("CMSDeviceKey").trim()));
            ResultSet rs = s.executeQuery();
            assertTrue("no CMS node", rs.next());
            return rs.getString(1).trim();
        }
    }

    /** The alerts after a notice id: their alert type name and severity. */
    private static List<String[]> alertsAfter(int noticeId) throws Exception
    {
        List<String[]> alerts = new ArrayList<String[]>();
        try (Connection c = connect(); PreparedStatement s = c.prepareStatement(
                "select t.typeIdStr, n.noticeSeverity from notices n join noticeType t on t.noticeType = n.noticeType"
                + " where n.noticeId > ? order by n.noticeId")) {
            s.setInt(1, noticeId);
            ResultSet rs = s.executeQuery();
            while (rs.next())
                alerts.add(new String[] { rs.getString(1).trim(), rs.getString(2) });
        }
        return alerts;
    }

    private static List<String[]> waitForAlerts(int noticeId, int count) throws Exception
    {
        // 30 s, polled every 300 ms; it returns all alerts found, which may be more than count
        long end = System.currentTimeMillis() + 30000;
        List<String[]> alerts;
        while ((alerts = alertsAfter(noticeId)).size() < count) {
            assertTrue("only " + alerts.size() + " of " + count + " alerts in 30 s", System.currentTimeMillis() < end);
            Thread.sleep(300);
        }
        return alerts;
    }
}
