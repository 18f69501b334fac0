package com.hp.clustermonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.hp.clustermonitor.identification.ServiceguardIdentification;
import com.hp.clustermonitor.portal.nodeResource.NodeResourceTop;
import com.hp.mx.TestServer;
import com.hp.mx.cli.MxCommandDispatcher;
import com.hp.mx.core.automation.ConstructionWrapper;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxSecureRMIImpl;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.session.SessionList;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.startup.InsightXE;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.Duration;
import java.util.Base64;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The cluster monitor as the daemon joins it: the set-up (mxinitconfig -a, then the database
 * population of the first start) fills its tables, the daemon starts its monitors from the
 * constructions of config/construction, and the association handler that the identification of a
 * device runs last records the clusters: a server that answers as a member of a Serviceguard
 * cluster (identification gives it the subtype HPSGCMember), whose CPU and disk monitors then poll
 * its CPU load and file systems over SNMP and set its CM_CPU and CM_DISK status (and take new
 * thresholds that the portal's CPU page of the node, as the account mxpamtest, saves to the
 * monitor's properties); the address of a Microsoft cluster (mxnode -a), whose
 * MSCS monitor sets its CM_MSCS status; mxnode -r refuses the device of a cluster that has members,
 * and drops its records with theirs.
 *
 * Runs the daemon in this JVM on a copy of config/ that uses the database mxclustertest (it is
 * emptied first; .ci/run makes it) and RMI port 2767. The managed nodes are snmpd processes on
 * 127.0.0.7 and 127.0.0.8 (root only), whose cluster agents a "pass" script plays from a file.
 */
public class ClusterMonitorTest
{
    static final String DB_URL = "jdbc:postgresql://127.0.0.1:5432/mxclustertest";
    static final String NODE_ADDRESS = "127.0.0.7";

    static Path work;
    static java.util.List<Process> snmpds = new java.util.ArrayList<>();
    static Process agent;
    static int webPort;
    static HttpClient browser = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

    @BeforeClass
    public static void startDaemon() throws Exception
    {
        work = Paths.get("target", "cluster-it").toAbsolutePath();
        deleteTree(work);
        Path config = work.resolve("config");
        copyTree(Paths.get("config"), config);
        // leave out what set-ups and runs in config/ wrote
        for (String written : new String[] { "init.status", ".initialization", "setup.properties",
                                             "globalsettings.props", "cms.private.key", "cms.public.key",
                                             "clustermon/CPU.props", "clustermon/Disk.props", "clustermon/MSCS.props" })
            Files.deleteIfExists(config.resolve(written));
        deleteTree(config.resolve("debugsettings"));
        replaceLine(config.resolve("database.props"), "hp.Database.databaseName=", "mxclustertest");
        replaceLine(config.resolve("mx.properties"), "MX_PORT=", "2767");

        try (Connection c = DriverManager.getConnection(DB_URL, "mx", "mx");
             Statement s = c.createStatement())
        {
            s.execute("drop owned by mx");
        }
        System.setProperty("CONFIG", config.toString());
        System.setProperty("java.security.policy", config.resolve("mx.policy").toString());

        assertEquals(0, MxCommandDispatcher.getInstance().dispatchCommand(new String[] { "mxinitconfig", "-a" }));
        // The start ends by logging to the log manager of the task agent, which it waits for (up
        // to a minute a message); the daemon has started once its environment starts up.
        Thread daemon = new Thread(() -> MxSecureRMIImpl.main(new String[0]), "daemon start");
        daemon.setDaemon(true);
        daemon.start();
        for (int i = 0; i < 1200 && InsightXE.GetMapleStartTimeDate() == null && daemon.isAlive(); i++)
            Thread.sleep(100);
        assertNotNull("the daemon has started", InsightXE.GetMapleStartTimeDate());
        // the task agent, whose log manager the daemon and the commands log to
        agent = new ProcessBuilder("bin/run", "-DCONFIG=" + config, "com.hp.mx.dtf.MxDTFImpl").redirectErrorStream(true)
            .redirectOutput(work.resolve("agent.out").toFile()).start();
    }

    @AfterClass
    public static void stopSnmpd()
    {
        if (agent != null)
            agent.destroy();
        for (Process snmpd : snmpds)
            snmpd.destroy();
    }

    @Test
    public void setUpFillsTheClusterTables() throws Exception
    {
        assertEquals("com.hp.clustermonitor.identification.ServiceguardIdentification",
                     query("select ClusterAlgorithmClassName from clusterAlgorithm where Sequence = 3"));
        assertEquals("HP Serviceguard", query("select ClusterProdId from clusterType where ClusterType = 1101"));
        assertEquals("com.hp.clustermonitor.cmx.cpucmx.CpuCmx",
                     query("select DeviceSupportClass from cmxType where CMX_Name = 'CPU'"));
        assertEquals("Cluster monitor: CPU",
                     AlertController.getDefaultController().getAlertType("compaq.clustermonitor.CPUEvent", null)
                         .getShortDescription());
        // the monitors have started: each keeps its properties in CONFIG/clustermon
        assertTrue(Files.exists(work.resolve("config/clustermon/CPU.props")));
    }

    @Test
    public void memberOfAClusterIsIdentifiedAndItsCpuMonitored() throws Exception
    {
        startSnmpd(NODE_ADDRESS, "sgnode1.dat");
        // the Serviceguard identification asks each device it checks: sgnode2, the other member
        // that the agent of sgnode1 names, is no member where no agent answers for it
        ServiceguardIdentification serviceguard = new ServiceguardIdentification();
        assertTrue(serviceguard.isThisAMember(member("sgnode1", NODE_ADDRESS)));
        assertFalse(serviceguard.isThisAMember(member("sgnode2", "127.0.0.9")));
        // a node of this name and address (mxnode -a of the name, without a name service here),
        // identified again by the task Identify Systems: identification gives it the member's
        // subtype, and the association handler records the cluster and its monitors, the disk (2)
        // and CPU (3) monitors of the member
        MxNode node = addNode("sgnode1", NODE_ADDRESS);
        // the monitors have not run yet (nothing to poll): the construction killer unloads them,
        // as it does a minute after the start, and the identification's event loads them again
        for (Object store : ConstructionWrapper.getAllConstructions().values())
            for (Object wrapper : (Vector) store)
                if (((ConstructionWrapper) wrapper).getConstructionName().matches("CpuCmx|DiskCmx")
                    && ((ConstructionWrapper) wrapper).getIsLoaded())
                    ((ConstructionWrapper) wrapper).unload();
        assertEquals(0, mx("mxtask", "-e", "Identify Systems"));
        assertEquals("2,3", waitForQuery("2,3", "select string_agg(rtrim(CMX_Type), ',' order by CMX_Type)"
                                         + " from clusterDeviceCmx where DeviceKey = " + node.getDeviceKey()));
        assertTrue(MxNodeController.getDefaultControllerNoEx().getDeviceByName("sgnode1").getDeviceSubTypes()
                   .contains("HPSGCMember"));
        MxNode cluster = MxNodeController.getDefaultControllerNoEx().getDeviceByName("sgclu");
        assertNotNull("the cluster's device", cluster);
        assertEquals("1101", query("select ClusterType from clusterInfo where ClusterDeviceKey = " + cluster.getDeviceKey()));
        assertEquals(String.valueOf(node.getDeviceKey()),
                     query("select NodeDeviceKey from clusterNodeInfo where ClusterDeviceKey = " + cluster.getDeviceKey()));

        // CPU 1 is 90% busy: at or above the warning threshold (84), below the critical one (100)
        assertEquals(DeviceStatusType.MINOR, waitForStatus(node, "CM_CPU", DeviceStatusType.MINOR));
        // the file system is 95% full: at or above the critical threshold (90)
        assertEquals(DeviceStatusType.MAJOR, waitForStatus(node, "CM_DISK", DeviceStatusType.MAJOR));

        // in the portal (mxserver -s in this daemon), the cluster monitor's resources (menu
        // Options) link the CPU page of the node, which saves the thresholds of its CPU 1 (warning
        // 95, its reset 90) to the monitor's properties: the monitor evaluates its last poll again
        assertEquals(0, mx("mxuser", "-a", TestServer.WEB_USER, "-p", "full"));
        webPort = TestServer.freePort();
        assertEquals(0, mx("mxserver", "-s", "-p", String.valueOf(webPort)));
        page("/mxportal/index.jsp");
        String resources = page("/mxportal/clustermonitor/NodeResources.jsp");
        Matcher cpuPage = Pattern.compile("href=\"(/ui/jsp/XeHdr.jsp\\?PageName=CpuCmxPropertySheet&cluster=sgclu&[^\"]*&node=sgnode1&[^\"]*)\"")
            .matcher(resources);
        assertTrue(cpuPage.find());
        // All, the nodes of the cluster, has the monitors of properties for all nodes (System too)
        assertTrue(resources, Pattern.compile("PageName=SystemCmxPropertySheet&cluster=sgclu&[^\"]*&node=All&").matcher(resources).find());
        // the resources built for one page stay as they are while another page builds its own
        UserSession session = (UserSession) SessionList.getActiveSessions().nextElement();
        NodeResourceTop first = new NodeResourceTop(session, new MxResourceBean(Locale.ENGLISH, "CmNodeResource"));
        first.getClusterNames();
        int clusters = first.getNames().size();
        new NodeResourceTop(session, new MxResourceBean(Locale.ENGLISH, "CmNodeResource")).getClusterNames();
        assertEquals(clusters, first.getNames().size());
        // the page of a Microsoft cluster, for a device that sends no such data, tells so
        assertTrue(page("/mxportal/clustermonitor/CmMSCS.jsp?ClusterName=sgnode1").contains("The cluster did not send its data."));
        assertTrue(page(cpuPage.group(1)).contains("<tr><td>1</td><td><input name=\"w1\" value=\"84\"></td>"));
        String saved = page(cpuPage.group(1), "w0=84", "wr0=69", "c0=100", "cr0=85", "w1=95", "wr1=90", "c1=100", "cr1=96", "action=save");
        assertTrue(saved, saved.contains("The properties were saved.") && saved.contains("<input name=\"w1\" value=\"95\">"));
        assertTrue(new String(Files.readAllBytes(work.resolve("config/clustermon/CPU.props")), StandardCharsets.ISO_8859_1).contains("sgnode1"));
        assertEquals(DeviceStatusType.NORMAL, waitForStatus(node, "CM_CPU", DeviceStatusType.NORMAL));
        // the pages of the monitors for all clusters answer each time with the polling interval
        for (int i = 0; i < 30; i++)
            for (String monitor : new String[] { "Cpu", "Disk" })
                assertTrue(page("/ui/jsp/XeHdr.jsp?PageName=" + monitor + "CmxPropertySheet&cluster=All&clusterAddress=&node=All&nodeAddress=")
                           .contains("<input name=\"minutes\" value=\"5\">"));

        // the device of a cluster that has members is not removed (an invalid operation); with its
        // member it is, and so are the cluster, its member and the member's monitors
        assertEquals(26, mx("mxnode", "-r", "sgclu"));
        assertEquals("1101", query("select ClusterType from clusterInfo where ClusterDeviceKey = " + cluster.getDeviceKey()));
        assertEquals(0, mx("mxnode", "-r", "sgclu", "sgnode1"));
        assertEquals(null, query("select ClusterType from clusterInfo where ClusterDeviceKey = " + cluster.getDeviceKey()));
        assertEquals(null, query("select NodeDeviceKey from clusterNodeInfo where ClusterDeviceKey = " + cluster.getDeviceKey()));
        assertEquals(null, query("select CMX_Type from clusterDeviceCmx where DeviceKey = " + node.getDeviceKey()));
    }

    @Test
    public void microsoftClusterIsIdentifiedAndMonitored() throws Exception
    {
        startSnmpd("127.0.0.8", "mscsclu.dat");
        // discovery asks its virtual device partners, the cluster identification among them,
        // whether an address is a cluster; identification then makes the device a cluster, and the
        // first one attaches the MSCS monitor
        assertEquals(0, mx("mxnode", "-a", "127.0.0.8", "-w"));
        MxNode cluster = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress("127.0.0.8");
        assertEquals("1", waitForQuery("1", "select CMX_Type from clusterDeviceCmx where DeviceKey = " + cluster.getDeviceKey()));
        assertEquals("23200", query("select ClusterType from clusterInfo where ClusterDeviceKey = " + cluster.getDeviceKey()));
        // the agent reports the cluster degraded
        assertEquals(DeviceStatusType.MINOR, waitForStatus(cluster, "CM_MSCS", DeviceStatusType.MINOR));
    }

    /**
     * A page of the portal as the user WEB_USER, in one session, within a minute (a page whose
     * beans wait for an answer that does not come fails); the form data, when given, is posted.
     */
    static String page(String path, String... form) throws Exception
    {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + webPort + path)).timeout(Duration.ofMinutes(1))
            .header("Authorization", "Basic " + Base64.getEncoder().encodeToString((TestServer.WEB_USER + ":" + TestServer.WEB_PASSWORD).getBytes(StandardCharsets.UTF_8)));
        if (form.length > 0)
            request.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(String.join("&", form)));
        HttpResponse<String> response = browser.send(request.build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(response.body(), 200, response.statusCode());
        return response.body();
    }

    /** A server of the name and address that answers SNMP. */
    static MxNode addNode(String name, String address) throws Exception
    {
        MxNode node = new MxNode();
        node.setName(new MxNodeName(name));
        node.setPrimaryIPAddress(address);
        node.addProtocolSupport(MgmtProtoType_t.SNMP_PROTO, "1.0");
        node.setDeviceType("Server");
        MxNodeController.getDefaultControllerNoEx().addNode(new MxCoreTransaction(), node);
        return node;
    }

    /** A server of the name and address, with the subtype of a Serviceguard member, not added. */
    static MxNode member(String name, String address) throws Exception
    {
        MxNode node = new MxNode();
        node.setName(new MxNodeName(name));
        node.setPrimaryIPAddress(address);
        node.addProtocolSupport(MgmtProtoType_t.SNMP_PROTO, "1.0");
        node.addDeviceSubType("HPSGCMember");
        return node;
    }

    /** Runs a command of the command line, as its main does; returns its exit code. */
    static int mx(String... command)
    {
        return MxCommandDispatcher.getInstance().dispatchCommand(command);
    }

    /** Waits up to 20 s for the query to give the value; returns the value it gives last. */
    static String waitForQuery(String expected, String sql) throws Exception
    {
        String value = query(sql);
        for (int i = 0; i < 100 && !expected.equals(value); i++)
        {
            Thread.sleep(200);
            value = query(sql);
        }
        return value;
    }

    /** Waits up to 20 s for the status of the node under the status source compaq.hmma.<source>. */
    static DeviceStatusType waitForStatus(MxNode node, String source, DeviceStatusType expected) throws Exception
    {
        DeviceStatusType status = null;
        for (int i = 0; i < 100 && status != expected; i++)
        {
            Thread.sleep(200);
            status = NodeStatusManager.getDefaultManager().getNodeStatusType(node.getDeviceKey(),
                NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource("compaq.hmma." + source));
        }
        return status;
    }

    /**
     * An snmpd on the address (port 161, so root only) that answers from the data file of this
     * package for the enterprises of the cluster agents.
     */
    static void startSnmpd(String address, String data) throws Exception
    {
        assumeTrue("snmpd binds port 161 only as root", "root".equals(System.getProperty("user.name")));
        assumeTrue("needs snmpd", new File("/usr/sbin/snmpd").canExecute());
        Path dir = work.resolve("snmpd-" + address);
        Files.createDirectories(dir);
        Path agent = dir.resolve("agent.py");
        Files.copy(ClusterMonitorTest.class.getResourceAsStream("agent.py"), agent);
        Path values = dir.resolve(data);
        Files.copy(ClusterMonitorTest.class.getResourceAsStream(data), values);
        String pass = " /usr/bin/python3 " + agent + " " + values + "\n";
        Path conf = dir.resolve("snmpd.conf");
        Files.write(conf, ("agentAddress udp:" + address + ":161\n"
                           + "rocommunity public default\n"
                           + "pass .1.3.6.1.4.1.232" + pass
                           + "pass .1.3.6.1.4.1.11.2.3.1.6" + pass).getBytes(StandardCharsets.US_ASCII));
        Path log = dir.resolve("snmpd.log");
        ProcessBuilder snmpd = new ProcessBuilder("/usr/sbin/snmpd", "-f", "-C", "-c", conf.toString(), "-Lf", log.toString());
        // snmpd keeps the output of the last pass script run in a file of its persistent
        // directory (.snmp-exec-cache) and reads it back from there: snmpds that share
        // /var/lib/snmp answer with each other's values
        snmpd.environment().put("SNMP_PERSISTENT_DIR", dir.toString());
        snmpds.add(snmpd.redirectErrorStream(true).redirectOutput(dir.resolve("snmpd.out").toFile()).start());
        for (int i = 0; i < 50 && !(Files.exists(log) && new String(Files.readAllBytes(log)).contains("NET-SNMP version")); i++)
            Thread.sleep(100);
    }

    static String query(String sql) throws Exception
    {
        try (Connection c = DriverManager.getConnection(DB_URL, "mx", "mx");
             Statement s = c.createStatement();
             ResultSet rs = s.executeQuery(sql))
        {
            String value = rs.next() ? rs.getString(1) : null;
            return value == null ? null : value.trim();
        }
    }

    static void replaceLine(Path file, String prefix, String value) throws IOException
    {
        StringBuilder sb = new StringBuilder();
        for (String line : Files.readAllLines(file))
            sb.append(line.startsWith(prefix) ? prefix + value : line).append('\n');
        Files.write(file, sb.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    static void copyTree(Path from, Path to) throws IOException
    {
        try (Stream<Path> paths = Files.walk(from))
        {
            for (Path p : (Iterable<Path>) paths::iterator)
            {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p))
                    Files.createDirectories(target);
                else
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException
    {
        if (!Files.exists(dir))
            return;
        try (Stream<Path> paths = Files.walk(dir))
        {
            paths.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
        }
    }
}
