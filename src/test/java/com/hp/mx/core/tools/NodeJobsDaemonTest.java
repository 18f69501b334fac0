package com.hp.mx.core.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snia.wbem.cim.CIMXml;
import org.snia.wbem.server.CIMXMLServer;
import org.w3c.dom.Element;

/**
 * The jobs that find the nodes and keep them current, through the daemon and task agent started as
 * their mains are (bin/run) after the set-up (mxinitconfig -a), and the command line: discovery and
 * identification (mxnode -a), and the daemon's own tasks run by hand (mxtask -e): Automatic
 * Discovery of an address range, Data Collection and Hardware Status Polling.
 * <p>
 * They run with a settings folder of their own (target/nodejobs-test: a free RMI port, the
 * database mxnodejobstest that .ci/run makes and the test empties; without the event receivers,
 * which other tests cover). The managed nodes are on loopback: Debian's SNMP agent on 127.0.0.2
 * (started here, root only: read community public, location "mx test rack"), the CIM-XML stand-in
 * on 127.0.0.3:5988 with the classes of a Linux node (cimnode.xml), and nothing on 127.0.0.9 and
 * the range 127.0.0.4-127.0.0.5.
 */
public class NodeJobsDaemonTest {

    private static final String DATABASE = "mxnodejobstest";
    private static final String SNMP_NODE = "127.0.0.2";
    private static final String WBEM_NODE = "127.0.0.3";
    private static final String SILENT_NODE = "127.0.0.9";
    private static final String RANGE_FIRST = "127.0.0.4";
    private static final String RANGE_LAST = "127.0.0.5";
    private static final String CIM_USER = "mxcim";
    private static final String CIM_PASSWORD = "mxcim-pw";
    private static final long WAIT_MS = 120000;

    private static File ourDir;
    private static File ourConfig;
    private static Process snmpd;
    private static Process agent;
    private static Process daemon;
    private static CIMXMLServer cimServer;
    private static int lastExit;

    @BeforeClass
    public static void startDaemon() throws Exception {
        Assume.assumeTrue("snmpd binds port 161 only as root", "root".equals(System.getProperty("user.name")));
        Assume.assumeTrue("needs snmpd (.ci/run installs it)", new File("/usr/sbin/snmpd").canExecute());
        // an empty database, as a new installation has
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/" + DATABASE, "mx", "mx");
             Statement s = c.createStatement()) {
            s.execute("drop owned by mx");
        } catch (SQLException e) {
            Assume.assumeNoException("no database " + DATABASE + " (.ci/run makes it)", e);
        }

        // the settings of config/ (without what set-ups and runs wrote there) with this test's
        // folders, RMI port and database
        ourDir = new File("target/nodejobs-test").getAbsoluteFile();
        if (ourDir.exists()) {
            try (Stream<Path> paths = Files.walk(ourDir.toPath())) {
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        ourConfig = new File(ourDir, "config");
        copy(new File("config").toPath(), ourConfig.toPath());
        copy(new File("var").toPath(), new File(ourDir, "var").toPath());
        for (String written : new String[] { ".initialization", "cms.private.key", "cms.public.key",
                "setup.properties", "globalsettings.props", "init.status", "datacol/DCPluginFiles.xml" }) {
            new File(ourConfig, written).delete();
        }
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        replace("mx.properties", "MX_PORT=2367", "MX_PORT=" + port);
        replace("database.props", "hp.Database.databaseName=mx", "hp.Database.databaseName=" + DATABASE);
        Path lists = new File(ourConfig, "construction/list.list").toPath();
        List<String> kept = new ArrayList<String>(Files.readAllLines(lists));
        assertTrue(kept.remove("events events.list"));
        Files.write(lists, kept);
        write(new File(ourConfig, "path.properties"), "MX_BASE_ETC_DIR=" + ourDir + "\nMX_BASE_OPT_DIR="
                + new File("").getAbsolutePath() + "\nMX_BASE_VAR_DIR=" + ourDir + "/var\n");

        String out = mx("mxinitconfig", "-a");
        assertEquals(out, 0, lastExit);
        // an address that does not answer costs one second a protocol; the CIM server of the
        // nodes answers plain HTTP
        setSetting("NetworkTimeout", "1");
        setSetting("NetworkRetries", "0");
        setSetting("WBEMnonSSLEnabled", "true");

        File snmpdConf = new File(ourDir, "snmpd.conf");
        write(snmpdConf, "agentAddress udp:" + SNMP_NODE + ":161\nrocommunity public 127.0.0.0/8\n"
                + "sysLocation mx test rack\nsysContact mx-test@localhost\n");
        File snmpdLog = new File(ourDir, "snmpd.log");
        snmpd = new ProcessBuilder("/usr/sbin/snmpd", "-f", "-C", "-c", snmpdConf.getPath(), "-Lf", snmpdLog.getPath())
                .redirectErrorStream(true).redirectOutput(new File(ourDir, "snmpd.out")).start();
        cimServer = new CIMXMLServer(InetAddress.getByName(WBEM_NODE), 5988);
        cimServer.setCredentials(CIM_USER, CIM_PASSWORD);
        try (InputStream in = NodeJobsDaemonTest.class.getResourceAsStream("cimnode.xml")) {
            load(cimServer, "root/cimv2", CIMXml.parse(in));
        }
        cimServer.start();

        daemon = start("daemon", "com.hp.mx.core.daemon.MxSecureRMIImpl");
        waitForLine(daemon, new File(ourDir, "daemon.out"), "be sure mxdtf is running");
        agent = start("agent", "com.hp.mx.dtf.MxDTFImpl");
        long end = System.currentTimeMillis() + WAIT_MS;
        while (!(out = mx("mxuser", "-lt")).contains("root")) {
            assertTrue("the daemon did not answer: see " + ourDir + "\n" + out,
                    daemon.isAlive() && System.currentTimeMillis() < end);
            Thread.sleep(1000);
        }
        // the WBEM credential that identification tries on every node
        out = mx("mxnodesecurity", "-a", "-p", "wbem", "-c", CIM_USER + ":" + CIM_PASSWORD);
        assertEquals(out, 0, lastExit);
    }

    @AfterClass
    public static void stopDaemon() throws Exception {
        for (Process p : new Process[] { agent, daemon, snmpd }) {
            if (p != null) {
                p.destroy();
                if (!p.waitFor(30, TimeUnit.SECONDS)) {
                    p.destroyForcibly().waitFor();
                }
            }
        }
        if (cimServer != null) {
            cimServer.stop();
        }
    }

    /**
     * mxnode -a adds a node of the address; identified over SNMP, the node of the Linux agent gets
     * the system type, model and OS of the system type rule for its sysObjectID, and the SNMP
     * protocol.
     */
    @Test
    public void discoveryAndIdentificationOverSnmp() throws Exception {
        readd(SNMP_NODE);
        assertTrue(hasLine(mx("mxnode", "-ln"), SNMP_NODE));
        String details = mx("mxnode", "-ld", SNMP_NODE);
        assertTrue(details, hasLine(details, "IP addresses:", SNMP_NODE));
        assertTrue(details, hasLine(details, "discovery.source:", "cli"));
        assertTrue(details, hasLine(details, "Protocols:", "SNMP"));
        assertTrue(details, hasLine(details, "Device type:", "Server"));
        assertTrue(details, hasLine(details, "Model:", "Linux system (Net-SNMP agent)"));
        assertTrue(details, hasLine(details, "OS name:", "Linux"));
    }

    /**
     * Identified over WBEM, the node of the CIM server (and no SNMP agent) gets the system type and
     * the OS that its CIM_ComputerSystem and CIM_OperatingSystem give.
     */
    @Test
    public void identificationOverWbem() throws Exception {
        readd(WBEM_NODE);
        String details = mx("mxnode", "-ld", WBEM_NODE);
        assertFalse(details, hasLine(details, "Protocols:", "SNMP"));
        assertTrue(details, hasLine(details, "Device type:", "Server"));
        assertTrue(details, hasLine(details, "OS name:", "Linux"));
        assertTrue(details, hasLine(details, "OS revision:", "6.1"));
        assertTrue(details, hasLine(details, "OS revision text:", "Debian GNU/Linux 12"));
    }

    /** A node that answers no protocol is added, unmanaged and without an OS. */
    @Test
    public void unreachableNodeStaysUnmanaged() throws Exception {
        readd(SILENT_NODE);
        String details = mx("mxnode", "-ld", SILENT_NODE);
        assertTrue(details, hasLine(details, "Device type:", "Unmanaged"));
        assertFalse(details, hasLine(details, "Protocols:", "SNMP"));
        assertFalse(details, hasLine(details, "Protocols:", "WBEM"));
        assertFalse(details, hasLine(details, "OS name:", "Linux"));
    }

    /**
     * The Automatic Discovery task pings the addresses of the inclusion range and adds those that
     * answer.
     */
    @Test
    public void automaticDiscoveryOfARange() throws Exception {
        setSetting("discoveryConfigured", "yes");
        setSetting("inclusion_range_string", RANGE_FIRST + "-" + RANGE_LAST);
        String out = mx("mxtask", "-e", "Automatic Discovery");
        assertEquals(out, 0, lastExit);
        long end = System.currentTimeMillis() + 60000;
        String nodes;
        while (!hasLine(nodes = mx("mxnode", "-ln"), RANGE_FIRST) || !hasLine(nodes, RANGE_LAST)) {
            assertTrue("no nodes of the range in 60 s: " + nodes, System.currentTimeMillis() < end);
            Thread.sleep(1000);
        }
    }

    /**
     * The Data Collection task stores the system information that the node's agent gives, and the
     * detached WBEM collector (lbin/mxinventory) stores the CIM server's network adapter and
     * operating system in the node's snapshot tables.
     */
    @Test
    public void dataCollectionStoresTheSystemInformation() throws Exception {
        readd(SNMP_NODE);
        readd(WBEM_NODE);
        assertFalse(hasLine(mx("mxnode", "-ld", SNMP_NODE), "Location:", "mx test rack"));
        String out = mx("mxtask", "-e", "Data Collection");
        assertEquals(out, 0, lastExit);
        long end = System.currentTimeMillis() + 60000;
        String details;
        while (!hasLine(details = mx("mxnode", "-ld", SNMP_NODE), "Location:", "mx test rack")) {
            assertTrue("no data collected in 60 s: " + details, System.currentTimeMillis() < end);
            Thread.sleep(1000);
        }
        assertTrue(details, hasLine(details, "System description:", "Linux"));
        end = System.currentTimeMillis() + 60000;
        while (snapshotValue(WBEM_NODE, "CIM_NetworkAdapter", "permanentAddress") == null) {
            assertTrue("no WBEM data collected in 60 s", System.currentTimeMillis() < end);
            Thread.sleep(1000);
        }
        assertEquals("02:00:7F:00:00:03", snapshotValue(WBEM_NODE, "CIM_NetworkAdapter", "permanentAddress"));
        assertEquals("Debian GNU/Linux 12", snapshotValue(WBEM_NODE, "CIM_OperatingSystem", "caption"));
    }

    /** The Hardware Status Polling task sets the SNMP status of the node. */
    @Test
    public void statusPollingSetsTheSnmpStatus() throws Exception {
        readd(SNMP_NODE);
        assertNull(snmpStatus(SNMP_NODE));
        String out = mx("mxtask", "-e", "Hardware Status Polling");
        assertEquals(out, 0, lastExit);
        long end = System.currentTimeMillis() + 60000;
        Integer status;
        while ((status = snmpStatus(SNMP_NODE)) == null) {
            assertTrue("no SNMP status in 60 s", System.currentTimeMillis() < end);
            Thread.sleep(1000);
        }
        assertEquals("NORMAL", 1, status.intValue());
    }

    // ------------------------------------------------------------------ helpers

    /** A new node of the address: removed first, so that it is discovered and identified anew. */
    private static void readd(String address) throws Exception {
        mx("mxnode", "-r", address);
        String out = mx("mxnode", "-a", address, "-w");
        assertEquals(out, 0, lastExit);
    }

    /** The value of the node's SNMP status source (compaq.hmma.SNMPStatus), or null. */
    private static Integer snmpStatus(String nodeName) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/" + DATABASE, "mx", "mx");
             PreparedStatement s = c.prepareStatement("select v.statusValue from deviceStatusValue v"
                 + " join devices d on d.deviceKey = v.deviceKey"
                 + " join deviceStatusSources s on s.StatusSourceId = v.statusSourceId"
                 + " where d.name = ? and s.StatusSourceName = ?")) {
            s.setString(1, nodeName);
            s.setString(2, "compaq.hmma.SNMPStatus");
            try (ResultSet r = s.executeQuery()) {
                return r.next() ? Integer.valueOf(r.getInt(1)) : null;
            }
        }
    }

    /** A column of the node's current snapshot row in a table of the collected data, or null. */
    private static String snapshotValue(String nodeName, String table, String column) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/" + DATABASE, "mx", "mx");
             PreparedStatement s = c.prepareStatement("select t." + column + " from " + table + " t"
                 + " join devices d on d.deviceKey = t.nodeID where d.name = ? and t.snapshotID = -1")) {
            s.setString(1, nodeName);
            try (ResultSet r = s.executeQuery()) {
                return r.next() ? r.getString(1) : null;
            }
        }
    }

    /** Loads the CLASS and INSTANCE elements of a CIM-XML document into the server. */
    private static void load(CIMXMLServer server, String namespace, Element e) throws Exception {
        if (e.getNodeName().equals("CLASS")) {
            server.addClass(namespace, CIMXml.parseClass(e));
        } else if (e.getNodeName().equals("INSTANCE")) {
            server.addInstance(namespace, CIMXml.parseInstance(e));
        } else {
            for (Object child : CIMXml.children(e, null)) {
                load(server, namespace, (Element) child);
            }
        }
    }

    /** Sets a global setting (the daemon reads the file again at each lookup). */
    private static void setSetting(String name, String value) throws Exception {
        File file = new File(ourConfig, "globalsettings.props");
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            settings.load(in);
        }
        settings.setProperty(name, value);
        try (OutputStream out = new FileOutputStream(file)) {
            settings.store(out, null);
        }
    }

    /** Whether a line of the output holds all the words, in this order. */
    private static boolean hasLine(String out, String... words) {
        for (String line : out.split("\n")) {
            int at = 0;
            for (String word : words) {
                at = line.indexOf(word, at);
                if (at < 0) {
                    break;
                }
                at += word.length();
            }
            if (at >= 0) {
                return true;
            }
        }
        return false;
    }

    /** Runs a command of the command line with this test's settings: its output and error output. */
    private static String mx(String... command) throws Exception {
        List<String> args = new ArrayList<String>();
        args.add("bin/run");
        args.add("-DCONFIG=" + ourConfig);
        args.add("com.hp.mx.cli.MxCommandDispatcher");
        for (String c : command) {
            args.add(c);
        }
        Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
        p.getOutputStream().close();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue("no end of " + args, p.waitFor(300, TimeUnit.SECONDS));
        lastExit = p.exitValue();
        return out;
    }

    private static Process start(String name, String mainClass) throws IOException {
        return new ProcessBuilder("bin/run", "-DCONFIG=" + ourConfig, mainClass).redirectErrorStream(true)
                .redirectOutput(new File(ourDir, name + ".out")).start();
    }

    private static void waitForLine(Process p, File out, String line) throws Exception {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (!new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).contains(line)) {
            if (!p.isAlive() || System.currentTimeMillis() > end) {
                fail("no \"" + line + "\" from the daemon: see " + out);
            }
            Thread.sleep(500);
        }
    }

    private static void replace(String settingsFile, String from, String to) throws IOException {
        File file = new File(ourConfig, settingsFile);
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(settingsFile + " has no " + from, text.contains(from + "\n"));
        write(file, text.replace(from + "\n", to + "\n"));
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target);
                }
            }
        }
    }

    private static void write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
