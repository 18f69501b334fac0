package com.hp.mx.core.tools;

import static com.hp.mx.TestServer.hasLine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.mx.TestServer;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.tools.diskthresh.DiskThresholdDataModel;
import com.hp.mx.core.tools.groupconfiguration.GCTaskModel;
import com.hp.mx.core.tools.protocolsettings.ProtocolSettingsConfigObject;
import com.hp.mx.core.tools.systemattributes.SnoozeTaskModel;
import com.hp.mx.core.tools.systemattributes.SystemAttributesTaskModel;
import com.sun.net.httpserver.HttpServer;
import org.snia.wbem.cim.CIMNameSpace;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.cim.CIMXml;
import org.snia.wbem.client.CIMClient;
import org.snia.wbem.server.CIMXMLServer;
import org.w3c.dom.Element;

/**
 * The jobs that find the nodes and keep them current, through the daemon and task agent started as
 * their mains are (bin/run) after the set-up (mxinitconfig -a), and the command line: discovery and
 * identification (mxnode -a, with a system type rule of mxstm), the indication subscriptions on a
 * node (mxwbemsub), and the daemon's own tasks run by hand (mxtask -e): Automatic Discovery of an
 * address range, Data Collection and Hardware Status Polling.
 * <p>
 * They run with a settings folder of their own (target/nodejobs-test: a free RMI port, the
 * database mxnodejobstest that .ci/run makes and the test empties; without the event receivers,
 * which other tests cover). The managed nodes are on loopback: Debian's SNMP agent on 127.0.0.2
 * (started here, root only: read community public, location "mx test rack"), the CIM-XML stand-in
 * on 127.0.0.3:5988 with the classes of a Linux node (cimnode.xml), a management processor's web
 * server on 127.0.0.15:80 (a listener of one test), and nothing on 127.0.0.9 and the range
 * 127.0.0.4-127.0.0.5.
 */
public class NodeJobsDaemonTest {

    private static final String DATABASE = "mxnodejobstest";
    private static final String SNMP_NODE = "127.0.0.2";
    private static final String WBEM_NODE = "127.0.0.3";
    private static final String SILENT_NODE = "127.0.0.9";
    private static final String SSH_NODE = "127.0.0.70";
    private static final String ILO_NODE = "127.0.0.12";
    private static final String MP_NODE = "127.0.0.15";
    private static final String RANGE_FIRST = "127.0.0.4";
    private static final String RANGE_LAST = "127.0.0.5";
    private static final String CIM_USER = "mxcim";
    private static final String CIM_PASSWORD = "mxcim-pw";

    private static TestServer ourServer;
    private static Process snmpd;
    private static Process iloSnmpd;
    private static CIMXMLServer cimServer;
    private static int lastExit;

    @BeforeClass
    public static void startDaemon() throws Exception {
        Assume.assumeTrue("snmpd binds port 161 only as root", "root".equals(System.getProperty("user.name")));
        Assume.assumeTrue("needs snmpd (.ci/run installs it)", new File("/usr/sbin/snmpd").canExecute());
        // the settings of config/ with this test's folders, RMI port and database, and no event receivers
        ourServer = new TestServer("nodejobs-test", DATABASE);
        Path lists = new File(ourServer.config, "construction/list.list").toPath();
        List<String> kept = new ArrayList<String>(Files.readAllLines(lists));
        assertTrue(kept.remove("events events.list"));
        Files.write(lists, kept);
        // the SSH servers of the nodes answer on the port of .ci/sshd
        Files.write(new File(ourServer.config, "mx.properties").toPath(), "MX_SSH_PORT=2222\n".getBytes(), StandardOpenOption.APPEND);
        // the database maintenance looks at the hour every 2 seconds, and runs only in the hour that a test sets
        ourServer.replace("construction/DatabaseMaintenance.xml", "timer=\"3600\"", "timer=\"2\"");
        ourServer.setUp();
        setSetting("DbMaintenanceHourOfDay", "-1");
        // an address that does not answer costs one second a protocol; the CIM server of the
        // nodes answers plain HTTP
        setSetting("NetworkTimeout", "1");
        setSetting("NetworkRetries", "0");
        setSetting("WBEMnonSSLEnabled", "true");

        File snmpdConf = new File(ourServer.dir, "snmpd.conf");
        TestServer.write(snmpdConf, "agentAddress udp:" + SNMP_NODE + ":161\nrocommunity public 127.0.0.0/8\n"
                + "sysLocation mx test rack\nsysContact mx-test@localhost\n"
                // the HP MIBs of an HP server: its MIB status array and serial number, its management URL
                + iloMibs(1) + "override .1.3.6.1.4.1.232.2.2.2.1.0 octet_str \"MXTEST-SN2\"\n"
                + "override .1.3.6.1.4.1.11.2.36.1.1.1.1.0 octet_str \"http://" + SNMP_NODE + ":2381/\"\n");
        File snmpdLog = new File(ourServer.dir, "snmpd.log");
        snmpd = new ProcessBuilder("/usr/sbin/snmpd", "-f", "-C", "-c", snmpdConf.getPath(), "-Lf", snmpdLog.getPath())
                .redirectErrorStream(true).redirectOutput(new File(ourServer.dir, "snmpd.out")).start();
        // the server's Integrated Lights-Out board as a node of its own (location 2)
        File iloConf = new File(ourServer.dir, "ilo-snmpd.conf");
        TestServer.write(iloConf, "agentAddress udp:" + ILO_NODE + ":161\nrocommunity public 127.0.0.0/8\n" + iloMibs(2));
        ProcessBuilder ilo = new ProcessBuilder("/usr/sbin/snmpd", "-f", "-C", "-c", iloConf.getPath(), "-Lf", "/dev/null");
        // a persistent folder of its own: snmpd writes snmpd.conf there, which is the other's configuration here
        File iloData = new File(ourServer.dir, "ilo-snmp");
        iloData.mkdirs();
        ilo.environment().put("SNMP_PERSISTENT_DIR", iloData.getPath());
        iloSnmpd = ilo.start();
        cimServer = new CIMXMLServer(InetAddress.getByName(WBEM_NODE), 5988);
        cimServer.setCredentials(CIM_USER, CIM_PASSWORD);
        try (InputStream in = NodeJobsDaemonTest.class.getResourceAsStream("cimnode.xml")) {
            load(cimServer, "root/cimv2", CIMXml.parse(in));
        }
        cimServer.start();

        ourServer.startDaemon();
        // the WBEM credential that identification tries on every node
        String out = mx("mxnodesecurity", "-a", "-p", "wbem", "-c", CIM_USER + ":" + CIM_PASSWORD);
        assertEquals(out, 0, lastExit);
    }

    @AfterClass
    public static void stopDaemon() throws Exception {
        if (ourServer != null) {
            ourServer.stop();
        }
        for (Process p : new Process[] { snmpd, iloSnmpd }) {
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
     * A system type rule that mxstm -a adds is used by the next mxnode -a: the rule for the agent's
     * sysObjectID and its sysLocation goes before the rule for the sysObjectID alone; mxstm -r
     * takes it back.
     */
    @Test
    public void systemTypeRuleOfMxstmIsUsedAtOnce() throws Exception {
        String out = mx("mxstm", "-a", "-n", "Test rack agent", "-p", "snmp", "-x", "sysoid=1.3.6.1.4.1.8072.3.2.10",
                "-x", "sysoid_rule=3", "-x", "oid=1.3.6.1.2.1.1.6.0", "-x", "oid_val=mx test rack", "-x", "oid_rule=3",
                "-x", "type=Switch", "-x", "priority=1");
        assertEquals(out, 0, lastExit);
        try {
            // a rule given without its flags is the user's (kept by the set-up's import) and overrides
            assertEquals("Y Y|", ourServer.stored("select modified_by_user_flag, override_flag from stm_rules_snmp"
                    + " where productModel = 'Test rack agent'"));
            readd(SNMP_NODE);
            String details = mx("mxnode", "-ld", SNMP_NODE);
            assertTrue(details, hasLine(details, "Device type:", "Switch"));
            assertTrue(details, hasLine(details, "Model:", "Test rack agent"));
        } finally {
            mx("mxstm", "-r", "-n", "Test rack agent");
        }
    }

    /** mxnodesecurity -a -c user:password keeps a password with a colon whole (-l shows SNMP's). */
    @Test
    public void credentialPasswordWithAColon() throws Exception {
        String out = mx("mxnodesecurity", "-a", "-p", "snmp", "-n", SILENT_NODE, "-c", "mxuser:pa:ss");
        assertEquals(out, 0, lastExit);
        try {
            out = mx("mxnodesecurity", "-l", "-p", "snmp", "-n", SILENT_NODE);
            assertTrue(out, hasLine(out, SILENT_NODE, "snmp", "mxuser", "pa:ss"));
        } finally {
            mx("mxnodesecurity", "-r", "-p", "snmp", "-n", SILENT_NODE);
        }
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
        assertTrue(details, hasLine(details, "OS name:", "LINUX"));
        assertTrue(details, hasLine(details, "OS revision:", "6.1"));
        assertTrue(details, hasLine(details, "OS revision text:", "Debian GNU/Linux 12"));
    }

    /**
     * mxwbemsub -a makes the indication subscription of this server (its filter for a Linux node,
     * handler and subscription, named after the local host) on the CIM server of a node
     * identified over WBEM; -l lists it, -m to this server again keeps one, -r removes it.
     */
    @Test
    public void indicationSubscriptionOnTheNode() throws Exception {
        readd(WBEM_NODE);
        String out = mx("mxwbemsub", "-a", "-n", WBEM_NODE);
        assertTrue(out, out.contains("Indication subscription successfully created."));
        assertEquals(1, subscriptions());
        String cms = InetAddress.getLocalHost().getCanonicalHostName();
        String list = mx("mxwbemsub", "-l", "-n", WBEM_NODE);
        assertTrue(list, list.contains("Filter Name: HPSIM_" + cms.replaceAll("^([^0-9][^.]*)\\..*", "$1") + "_0\n"
                + "Query: SELECT * FROM HP_AlertIndication"));
        out = mx("mxwbemsub", "-m", "127.0.0.1", "-n", WBEM_NODE);
        assertEquals(out, 0, lastExit);
        assertEquals(1, subscriptions());
        mx("mxwbemsub", "-r", "-n", WBEM_NODE);
        assertEquals(0, subscriptions());
    }

    /**
     * With two filters for a Linux node, mxwbemsub -a makes two subscriptions that share one
     * handler; -r removes both.
     */
    @Test
    public void removingSubscriptionsThatShareAHandler() throws Exception {
        Path filters = new File(ourServer.config, "indications/indicationFilters.props").toPath();
        byte[] shipped = Files.readAllBytes(filters);
        Files.write(filters, "LINUX=SELECT * FROM HP_AlertIndication,SELECT * FROM CIM_AlertIndication\n".getBytes());
        try {
            readd(WBEM_NODE);
            mx("mxwbemsub", "-a", "-n", WBEM_NODE);
            assertEquals(2, subscriptions());
            mx("mxwbemsub", "-r", "-n", WBEM_NODE);
            assertEquals(0, subscriptions());
        } finally {
            Files.write(filters, shipped);
        }
    }

    /**
     * The identifiers of HP agents and of SSH: the ProLiant identifier stores the serial number and
     * the NetServer identifier the management URL that the HP MIBs of the SNMP node give; the SSH
     * identifier gives the node of .ci/sshd's server (127.0.0.70:2222) the SSH protocol.
     */
    @Test
    public void hpAgentAndSshIdentifiers() throws Exception {
        readd(SNMP_NODE);
        String node = " join devices d on d.deviceKey = x.deviceKey where d.name = '" + SNMP_NODE + "'";
        assertEquals("MXTEST-SN2|", ourServer.stored("select x.SerialNumber from DB_DeviceInfoEx x" + node));
        assertTrue(ourServer.stored("select x.UrlInfo from deviceUrls x" + node).startsWith("http://" + SNMP_NODE + ":2381/|"));
        // each link of the node is stored once
        assertEquals("", ourServer.stored("select x.UrlName from deviceUrls x" + node + " group by x.UrlName having count(*) > 1"));
        readd(SSH_NODE);
        String details = mx("mxnode", "-ld", SSH_NODE);
        assertTrue(details, hasLine(details, "Protocols:", "SSH:SSH-2.0-OpenSSH"));
    }

    /**
     * The association handlers of config/identification/noderelationships: the server whose HP MIBs
     * name an Integrated Lights-Out board at location 1 is associated with the node of that board's
     * serial number (NonBladeServerHandler).
     */
    @Test
    public void serverAssociatedWithItsLightsOut() throws Exception {
        readd(ILO_NODE);
        readd(SNMP_NODE);
        assertEquals("MgmtProcToServer_Ilo|", ourServer.stored("select a.AssociationTypeNumber from device_associations a"
                + " join devices s on s.deviceKey = a.deviceKey1 join devices m on m.deviceKey = a.deviceKey2"
                + " where s.name = '" + SNMP_NODE + "' and m.name = '" + ILO_NODE + "'"));
    }

    /**
     * The HTTP port scan of identification (webserverlist.props): the node whose web server on port
     * 80 (a listener of the test) answers with the pages of an Integrated Lights-Out board becomes a
     * MgmtProc of its product name, whose link keeps its URL type when identified again; Hardware
     * Status Polling stores the status of its status page (xmldata?item=Status) as its HTTP status,
     * which becomes UNKNOWN once the HTTP check is turned off (http_check_state).
     */
    @Test
    public void managementProcessorFoundAndPolledOverHttp() throws Exception {
        HttpServer board = HttpServer.create(new InetSocketAddress(MP_NODE, 80), 0);
        board.createContext("/", e -> {
            byte[] page = (e.getRequestURI().getQuery() == null ? "<html><head><title>Integrated Lights-Out 2</title></head></html>"
                : "<RIMP><MP><ST>4</ST><PN>Integrated Lights-Out 2 (iLO 2)</PN></MP></RIMP>").getBytes();
            e.sendResponseHeaders(200, page.length);
            e.getResponseBody().write(page);
            e.close();
        });
        board.start();
        try {
            readd(MP_NODE);
            // identified again, the board keeps the URL type of its link (found by its description)
            readd(MP_NODE);
            assertEquals("1|", ourServer.stored("select count(*) from deviceUrlTypes where UrlName like 'compaq.hmmd.MANAGEMENTPROCESSOR.%'"));
            String details = mx("mxnode", "-ld", MP_NODE);
            assertTrue(details, hasLine(details, "Device type:", "MgmtProc"));
            assertTrue(details, hasLine(details, "Model:", "Integrated Lights-Out 2 (iLO 2)"));
            assertEquals(mx("mxtask", "-e", "Hardware Status Polling"), 0, lastExit);
            String httpStatus = "select v.statusValue from deviceStatusValue v join deviceStatusSources s"
                + " on s.StatusSourceId = v.statusSourceId where v.deviceKey = " + nodeKey(MP_NODE)
                + " and s.StatusSourceName = 'compaq.hmma.HTTPStatus'";
            await(httpStatus, "4|");
            // with the HTTP check turned off, the stored status becomes UNKNOWN
            setSetting("http_check_state", "unchecked");
            assertEquals(mx("mxtask", "-e", "Hardware Status Polling"), 0, lastExit);
            await(httpStatus, "0|");
        } finally {
            setSetting("http_check_state", "checked");
            board.stop(0);
        }
    }

    /**
     * The node whose web server on port 8222 (a listener of the test on 127.0.0.16) answers with
     * a page titled with VMware, as a VMware host's management interface does, becomes a Server of
     * subtype VMHost (VMMWebServerParser of webserverlist.props).
     */
    @Test
    public void vmwareHostFoundOverHttp() throws Exception {
        String vmHost = "127.0.0.16";
        HttpServer mui = HttpServer.create(new InetSocketAddress(vmHost, 8222), 0);
        mui.createContext("/", e -> {
            byte[] page = "<html><head><title>VMware Management Interface</title></head></html>".getBytes();
            e.sendResponseHeaders(200, page.length);
            e.getResponseBody().write(page);
            e.close();
        });
        mui.start();
        try {
            readd(vmHost);
            assertEquals("Server VMHost|", ourServer.stored("select productTypeStr, productSubType from devices where name = '" + vmHost + "'"));
        } finally {
            mui.stop(0);
        }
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
     * answer; mxexec lists its job.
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
        String jobs;
        while (!hasLine(jobs = mx("mxexec", "-l", "t", "-i", "Automatic Discovery"), "Automatic Discovery", "Complete")) {
            assertTrue("the job is not listed as complete: " + jobs, System.currentTimeMillis() < end);
            Thread.sleep(1000);
        }
        jobs = mx("mxexec", "-l", "d", "-i", "Automatic Discovery");
        assertTrue(jobs, hasLine(jobs, "Job State", "Complete"));
    }

    /**
     * The Data Collection task stores the system information that the node's agent gives, and the
     * detached WBEM collector (lbin/mxinventory) stores the CIM server's network adapter and
     * operating system in the node's snapshot tables; a node without a management protocol gets
     * the text of its result.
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
        // the server's own node answers no management protocol here: its result says so
        String results = mx("mxexec", "-l", "d", "-i", "Data Collection");
        assertTrue(results, hasLine(results, "Data collection failed: the system has no management protocol"));
    }

    /**
     * An HP-UX port (HPUX_EthernetPort) whose DeviceID matches no stored adapter row of the node
     * gets a row of its own; the node's other adapter keeps its row.
     */
    @Test
    public void dataCollectionKeepsAnHpuxPortApart() throws Exception {
        readd(WBEM_NODE);
        cimServer.addClass("root/cimv2", CIMXml.parseClass(CIMXml.parse("<CLASS NAME=\"HPUX_EthernetPort\" SUPERCLASS=\"CIM_NetworkAdapter\"/>")));
        CIMObjectPath lan1 = cimServer.addInstance("root/cimv2", CIMXml.parseInstance(CIMXml.parse("<INSTANCE CLASSNAME=\"HPUX_EthernetPort\">"
                + "<PROPERTY NAME=\"SystemCreationClassName\" TYPE=\"string\"><VALUE>CIM_ComputerSystem</VALUE></PROPERTY>"
                + "<PROPERTY NAME=\"SystemName\" TYPE=\"string\"><VALUE>cimnode</VALUE></PROPERTY>"
                + "<PROPERTY NAME=\"DeviceID\" TYPE=\"string\"><VALUE>lan1</VALUE></PROPERTY>"
                + "<PROPERTY NAME=\"PermanentAddress\" TYPE=\"string\"><VALUE>02:00:7F:00:00:31</VALUE></PROPERTY></INSTANCE>")));
        CIMClient client = new CIMClient(new CIMNameSpace("http://" + WBEM_NODE + ":5988/cimom", "root/cimv2"), CIM_USER, CIM_PASSWORD);
        try {
            mx("mxtask", "-e", "Data Collection");
            await("select t.deviceID, t.permanentAddress from CIM_NetworkAdapter t join devices d on d.deviceKey = t.nodeID"
                    + " where d.name = '" + WBEM_NODE + "' and t.snapshotID = -1 order by 1",
                    "eth0 02:00:7F:00:00:03|lan1 02:00:7F:00:00:31|");
        } finally {
            client.deleteInstance(lan1);
            client.close();
        }
    }

    /**
     * The Hardware Status Polling task sets the SNMP status of the node; the node's overall status,
     * worked out of its status sources, is stored.
     */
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
        assertEquals("overall NORMAL", "1|", ourServer.stored("select OverallStatus from devices where name = '" + SNMP_NODE + "'"));
    }

    /**
     * The upkeep that the daemon's start runs (the constructions of core.list), after a restart:
     * JobCleanup removes an automation task result older than the jobs' age (30 days),
     * DataCollectionRetry gives up the data collection of a node pending for two days (state 4 and
     * the event hp.task.dataCollection.retryTimeout), CheckDisabledNodeStates removes the disabled
     * status of a node that can be polled; DatabaseMaintenance removes, in the hour of
     * DbMaintenanceHourOfDay, a snapshot older than 90 days. A System Protocol Settings task made
     * from the file of its model (mxtask -c -f) keeps its settings and its credential, stored under
     * its unique id, which its removal removes.
     */
    @Test
    public void daemonStartTidiesUp() throws Exception {
        readd(SNMP_NODE);
        String node = nodeKey(SNMP_NODE);
        ProtocolSettingsConfigObject protocols = new ProtocolSettingsConfigObject();
        protocols.setIcmpTimeout("7");
        File settings = new File(ourServer.dir, "protocol-settings.xml");
        TestServer.write(settings, protocols.writeXeXmlDataString());
        assertEquals(mx("mxtask", "-c", "Kept protocol settings", "-t", "System Protocol Settings", "-q", "All Systems", "-w", "Tmanual",
            "-f", settings.getPath()), 0, lastExit);
        ourServer.stop();
        try (Connection c = ourServer.connect(); Statement s = c.createStatement()) {
            s.execute("insert into hpmxAutomationTaskResults (jobID, timeStamp) values ('old job', now() - interval '40 days')");
            s.execute("insert into DC_DeviceDCState (DeviceKey, LastDCTimeStarted, collectionState, DCFlags)"
                + " values (" + node + ", now() - interval '2 days', 3, 0)");
            s.execute("insert into deviceStatusValue select " + node + ", StatusSourceId, 9 from deviceStatusSources"
                + " where StatusSourceName = 'hp.nodedisabled'");
            s.execute("insert into Snapshot (snapshotID, collectionDateTime) values (4242, 0)");
        }
        ourServer.startDaemon();
        String task = mx("mxtask", "-lf", "Kept protocol settings");
        String id = "Protocol_Settings_Task_" + ourServer.stored("select taskKey from tasks where name = 'Kept protocol settings'").replace("|", "");
        assertTrue(task, task.contains("\"icmpTimeout\" type=\"string\"&gt;7&lt;") && task.contains(id + "&lt;"));
        assertTrue(hasLine(mx("mxnodesecurity", "-l"), id + " ", "snmp"));
        assertEquals(mx("mxtask", "-r", "Kept protocol settings"), 0, lastExit);
        assertFalse(hasLine(mx("mxnodesecurity", "-l"), id + " "));
        String left = "select (select count(*) from hpmxAutomationTaskResults where jobID = 'old job'),"
            + " (select collectionState from DC_DeviceDCState where DeviceKey = " + node + "),"
            + " (select count(*) from notices n join noticeType t on t.noticeType = n.noticeType where n.deviceKey = " + node
            + " and t.typeIdStr = 'hp.task.dataCollection.retryTimeout'),"
            + " (select count(*) from deviceStatusValue where deviceKey = " + node + " and statusValue = 9),"
            + " (select count(*) from Snapshot where snapshotID = 4242)";
        long end = System.currentTimeMillis() + 60000;
        int hour = -1;
        try {
            while (!ourServer.stored(left).equals("0 4 1 0 0|")) {
                assertTrue("not tidied up in 60 s: " + ourServer.stored(left), System.currentTimeMillis() < end);
                if (hour != LocalTime.now().getHour()) {
                    hour = LocalTime.now().getHour();
                    setSetting("DbMaintenanceHourOfDay", String.valueOf(hour));
                }
                Thread.sleep(1000);
            }
        } finally {
            setSetting("DbMaintenanceHourOfDay", "-1");
        }
    }

    /**
     * The tools that change a node's settings (var/tools/configtools.xml, systemtools.xml), each a
     * task (mxtask -cf, mxtask -e) on the SNMP node and the WBEM node (a query of their addresses):
     * Set and Remove Disk Thresholds post to the SNMP node's web agent (a listener of the test on
     * port 2301) and write the texts of their results, the WBEM node (no web agent) getting those of
     * its failure; Replicate Agent Settings keeps the node's result (no HTTP agent) in
     * GC_TaskResults, whose text its event's page shows; System Protocol Settings sets its ping
     * timeout; Software Version Status Polling its software status (no version control agent:
     * SW_NOVCA); then Set System Properties (its model read from serialized config data) its
     * location, and Suspend or Resume Monitoring
     * suspends it for a minute (status disabled), after which Set Disk Thresholds, that can set neither node, still gives each its result.
     */
    @Test
    public void toolsChangeTheNode() throws Exception {
        readd(SNMP_NODE);
        readd(WBEM_NODE);
        String node = nodeKey(SNMP_NODE);
        List<String> posts = Collections.synchronizedList(new ArrayList<String>());
        HttpServer agent = HttpServer.create(new InetSocketAddress(SNMP_NODE, 2301), 0);
        agent.createContext("/webagent/blank.tpl", e -> {
            posts.add(new String(e.getRequestBody().readAllBytes()));
            e.sendResponseHeaders(200, -1);
            e.close();
        });
        agent.start();
        try {
            File query = new File(ourServer.dir, "node-query.xml");
            TestServer.write(query, "<query-list><query name=\"SNMP node\" type=\"DeviceViews\" category-name=\"SysByType\">"
                + "<criteria name=\"CriteriaByIPAddress\"><value operator=\"equals\">" + SNMP_NODE + "</value>"
                + "<value operator=\"equals\">" + WBEM_NODE + "</value></criteria></query></query-list>");
            assertEquals(mx("mxquery", "-a", "-f", query.getPath()), 0, lastExit);
            DiskThresholdDataModel thresholds = new DiskThresholdDataModel();
            thresholds.setCritical(95);
            thresholds.setWarning(80);
            GCTaskModel agentSettings = new GCTaskModel();
            agentSettings.setConfiguration("webagent", "<settings/>");
            ProtocolSettingsConfigObject protocols = new ProtocolSettingsConfigObject();
            protocols.setIcmpEnable(true);
            protocols.setIcmpTimeout("7");
            protocols.setIcmpRetries("3");
            SystemAttributesTaskModel configured = new SystemAttributesTaskModel();
            configured.setLocation("Rack 7");
            configured.setToBeConfigured(SystemAttributesTaskModel.IDX_LOCATION, true);
            ByteArrayOutputStream configData = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(configData)) {
                out.writeObject(configured);
            }
            SystemAttributesTaskModel properties = new SystemAttributesTaskModel();
            properties.setConfiguration(configData.toByteArray());
            SnoozeTaskModel suspend = new SnoozeTaskModel();
            suspend.setSuspendState(1);
            createTasks("Set Disk Thresholds", thresholds, "Remove Disk Thresholds", null, "Replicate Agent Settings", agentSettings,
                "System Protocol Settings", protocols, "Software Version Status Polling", null, "Set System Properties", properties,
                "Suspend or Resume Monitoring", suspend);
            for (String task : new String[] {"Set Disk Thresholds", "Remove Disk Thresholds", "Replicate Agent Settings",
                    "System Protocol Settings", "Software Version Status Polling"}) {
                assertEquals(mx("mxtask", "-e", task), 0, lastExit);
            }
            await("select (select statusStringId from GC_TaskResults where DeviceKey = " + node + "),"
                + " (select icmpTimeout from devicesnmpsettings where DeviceKey = " + node + "),"
                + " (select statusValue from deviceStatusValue v join deviceStatusSources s on s.StatusSourceId = v.statusSourceId"
                + " where v.deviceKey = " + node + " and s.StatusSourceName = 'compaq.hmma.swStatus'),"
                + " (select count(*) from notices n join noticeType t on t.noticeType = n.noticeType"
                + " where t.typeIdStr like 'compaq.task.%DiskThresh' and n.state = 1)", "GCStatus.HttpDisabled 7 12 2|");
            // the task's event page (portal): the result's text in the tool's job formatter and the event's table
            ourServer.startWeb();
            assertEquals(mx("mxauth", "-a", "-u", TestServer.WEB_USER, "-R", "All Tools", "-g", "All Managed Systems"), 0, lastExit);
            ourServer.page("/mxportal/index.jsp");
            String event = ourServer.page("/ui/jsp/EventDetails.jsp?noticeId=" + ourServer.stored("select max(noticeId) from notices n"
                + " join noticeType t on t.noticeType = n.noticeType where t.typeIdStr = 'compaq.task.groupOperation'").replace("|", ""));
            assertTrue(event, event.contains("<td class=\"mxtable-content\">HTTP is disabled on the system.</td>")
                && event.contains("<td>HTTP is disabled on the system.</td></tr>"));
            assertTrue(posts.toString(), posts.contains("DISKSPACE=1&INDEX=-1&CRITICAL=95&WARNING=80&CRITICAL_RESET=0"
                + "&WARNING_RESET=0&INTERVAL=0&STATUS=RAcA"));
            assertTrue(posts.toString(), posts.contains("DISKSPACE=1&INDEX=-1&STATUS=QOHG"));
            String set = mx("mxexec", "-l", "d", "-i", "Set Disk Thresholds");
            assertTrue(set, hasLine(set, "The disk thresholds were set."));
        } finally {
            agent.stop(0);
        }
        // one at a time: each changes the node
        assertEquals(mx("mxtask", "-e", "Set System Properties"), 0, lastExit);
        await("select location from db_deviceinfo where DeviceKey = " + node, "Rack 7|");
        assertEquals(mx("mxtask", "-e", "Suspend or Resume Monitoring"), 0, lastExit);
        await("select (select snoozeTimeMin from deviceExtendedAttributes where DeviceKey = " + node + "),"
            + " (select v.statusValue from deviceStatusValue v join deviceStatusSources s on s.StatusSourceId = v.statusSourceId"
            + " where v.deviceKey = " + node + " and s.StatusSourceName = 'hp.nodedisabled')", "1 9|");
        // neither node can be set now: each still gets its result
        assertEquals(mx("mxtask", "-e", "Set Disk Thresholds"), 0, lastExit);
        await("select count(*) from hpmxTargetStatus s join hpmxJob j on j.jobId = s.jobId where j.toolName = 'Set Disk Thresholds'", "4|");
    }

    // ------------------------------------------------------------------ helpers

    /** A new node of the address: removed first, so that it is discovered and identified anew. */
    private static void readd(String address) throws Exception {
        mx("mxnode", "-r", address);
        String out = mx("mxnode", "-a", address, "-w");
        assertEquals(out, 0, lastExit);
    }

    /** The device key of a node. */
    private static String nodeKey(String name) throws Exception {
        return ourServer.stored("select deviceKey from devices where name = '" + name + "'").replace("|", "");
    }

    /** Waits up to 60 s until a query gives these rows (TestServer.stored). */
    private static void await(String query, String rows) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!ourServer.stored(query).equals(rows)) {
            assertTrue("not " + rows + " in 60 s: " + query + ": " + ourServer.stored(query), System.currentTimeMillis() < end);
            Thread.sleep(500);
        }
    }

    /**
     * Makes a task of each tool, with its parameters (a task model, or none), on the query "SNMP
     * node" (mxtask -cf); the task has the tool's name.
     */
    private static void createTasks(Object... toolsAndParameters) throws Exception {
        StringBuilder tasks = new StringBuilder("<task-list>");
        for (int i = 0; i < toolsAndParameters.length; i += 2) {
            TaskUserParameters parameters = (TaskUserParameters) toolsAndParameters[i + 1];
            tasks.append("<task name=\"").append(toolsAndParameters[i]).append("\" type=\"manual\"><toolname>")
                .append(toolsAndParameters[i]).append("</toolname><queryname>SNMP node</queryname><scheduleinfo/><toolparams>")
                .append(parameters == null ? "" : parameters.writeXeXmlDataString().replace("&", "&amp;").replace("<", "&lt;"))
                .append("</toolparams></task>");
        }
        File file = new File(ourServer.dir, "tasks.xml");
        TestServer.write(file, tasks.append("</task-list>").toString());
        assertEquals(mx("mxtask", "-cf", file.getPath()), 0, lastExit);
    }

    /**
     * The snmpd lines of the HP MIBs of a server's Integrated Lights-Out board at this location (1:
     * in the server, above 1: the board itself): the MIB status array with the board's MIB (9), its
     * location, serial number and model.
     */
    private static String iloMibs(int location) {
        return "override .1.3.6.1.4.1.232.11.2.10.1.0 octet_str \"01000000" + "0".repeat(64) + "01000000\"\n"
                + "override .1.3.6.1.4.1.232.9.2.2.10.0 integer " + location + "\n"
                + "override .1.3.6.1.4.1.232.9.2.2.15.0 octet_str \"MXTEST-ILO\"\noverride .1.3.6.1.4.1.232.9.2.2.21.0 integer 5\n";
    }

    /** The value of the node's SNMP status source (compaq.hmma.SNMPStatus), or null. */
    private static Integer snmpStatus(String nodeName) throws Exception {
        try (Connection c = ourServer.connect();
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
        try (Connection c = ourServer.connect();
             PreparedStatement s = c.prepareStatement("select t." + column + " from " + table + " t"
                 + " join devices d on d.deviceKey = t.nodeID where d.name = ? and t.snapshotID = -1")) {
            s.setString(1, nodeName);
            try (ResultSet r = s.executeQuery()) {
                return r.next() ? r.getString(1) : null;
            }
        }
    }

    /** The number of indication subscriptions on the node's CIM server. */
    private static int subscriptions() throws Exception {
        CIMClient client = new CIMClient(new CIMNameSpace("http://" + WBEM_NODE + ":5988/cimom", "root/cimv2"),
                CIM_USER, CIM_PASSWORD);
        try {
            return Collections.list(client.enumerateInstanceNames(new CIMObjectPath("CIM_IndicationSubscription"))).size();
        } finally {
            client.close();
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
        File file = new File(ourServer.config, "globalsettings.props");
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            settings.load(in);
        }
        settings.setProperty(name, value);
        try (OutputStream out = new FileOutputStream(file)) {
            settings.store(out, null);
        }
    }

    /** Runs a command of the command line with this test's settings: its output and error output. */
    private static String mx(String... command) throws Exception {
        TestServer.Result result = ourServer.mx(command);
        lastExit = result.exit;
        return result.out + result.err;
    }
}
