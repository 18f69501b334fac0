package com.hp.mx.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.mx.TestServer;
import com.hp.mx.soap.v5_0.server.MxpiNodeRelationship;

import java.io.File;
import java.net.URL;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The system page, the event page and the settings of the lists, as a logged-on user opens and
 * posts them: a server (set-up, daemon, agent, mxserver -s) with a second node, added by address,
 * whose user may run all tools on all managed systems, and a web tool of System Information; the
 * pages' HTML and the database are read.
 */
public class SystemPageTest {

    private static TestServer server;
    private static String nodeGuid;
    private static String nodeKey;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TestServer("systempage-test", "mxsystempagetest");
        server.start();
        server.startWeb();
        assertEquals(0, server.mx("mxauth", "-a", "-u", TestServer.WEB_USER, "-R", "All Tools", "-g", "All Managed Systems").exit);
        // the nodes of this test, and those that a partner relates (related)
        assertEquals(0, server.mx("mxnode", "-a", "127.0.0.66", "127.0.0.62", "127.0.0.63", "127.0.0.64", "127.0.0.65", "-w").exit);
        String[] node = server.stored("select mxguid, devicekey from devices where name = '127.0.0.66'").split("[ |]");
        nodeGuid = node[0];
        nodeKey = node[1];
        // a web tool of the system page's "More information" (the tools of System Information)
        File tools = new File(server.dir, "agent-tool.xml");
        TestServer.write(tools, "<tool-list><tool name=\"Agent Page\" type=\"WEB\" tool-group=\"System Information\">"
                + "<toolbox toolbox-name=\"All Tools\"/><url main=\"http://%n:8080/agent\"/></tool></tool-list>");
        assertEquals(0, server.mx("mxtool", "-a", "-f", tools.getPath()).exit);
        server.page("/mxportal/index.jsp");
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        server.stop();
    }

    /** The drill-down on a node opens its system page: its data in groups, and the tabs. */
    @Test
    public void drillDownShowsSystemPage() throws Exception {
        HttpResponse<String> drillDown = server.request("/mxportal/drilldown/MxDrillDown.jsp?deviceGUID=" + nodeGuid
                + "&drillDownType=DrillDownType-DeviceName&globalselection=true", TestServer.WEB_USER, TestServer.WEB_PASSWORD);
        String location = drillDown.headers().firstValue("Location").orElse(drillDown.body());
        assertTrue(location, location.endsWith("/mxportal/DevicePage/devicepage.jsp?nodeId=" + nodeGuid));
        String page = server.page(location.substring(location.indexOf("/mxportal")));
        assertTrue(page, page.contains("<th class='propertyName'>IP address</th><td class='propertyValue'>127.0.0.66</td>"));
        assertTrue(page, page.contains("<div class='tabOn'>Identity</div>") && page.contains("Tools &#38; Links</a>"));
        assertTrue(page, page.contains("SuspendResume.jsp?devId=" + nodeKey));
    }

    /** The lockdown status drill-down on a node opens its lockdown column page in the same window. */
    @Test
    public void lockdownDrillDownStaysInThePortal() throws Exception {
        HttpResponse<String> drillDown = server.request("/mxportal/drilldown/MxDrillDown.jsp?deviceGUID=" + nodeGuid
                + "&drillDownType=DrillDownType-VPM-Status", TestServer.WEB_USER, TestServer.WEB_PASSWORD);
        String location = drillDown.headers().firstValue("Location").orElse("");
        assertTrue(drillDown.body(), location.contains("/mxportal/VPM/column/vpmColMain.jsp?devID=" + nodeKey + "&pvmState=100&devName="));
    }

    /** A tool of the system page's "More information" is launched on the node. */
    @Test
    public void moreInformationLaunchesTool() throws Exception {
        String page = server.page("/mxportal/DevicePage/devicepage.jsp?nodeId=" + nodeGuid);
        int link = page.indexOf("/DevicePage/LaunchLinks.jsp?toolGUID=");
        assertTrue(page, link > 0);
        HttpResponse<String> launch = server.request("/mxportal" + page.substring(link, page.indexOf('"', link)),
                TestServer.WEB_USER, TestServer.WEB_PASSWORD);
        assertEquals("http://127.0.0.66:8080/agent", launch.headers().firstValue("Location").orElse(launch.body()));
    }

    /**
     * The cluster monitor's page of a Microsoft cluster shows the data its monitor read: the cluster
     * is an snmpd (root only) whose cluster agent the test data of ClusterMonitorTest plays (the page
     * waits for the monitor's answer, hence the time limit).
     */
    @Test(timeout = 180000)
    public void clusterPageShowsMonitorData() throws Exception {
        Assume.assumeTrue("snmpd binds port 161 as root", new File("/usr/sbin/snmpd").canExecute() && "root".equals(System.getProperty("user.name")));
        File agent = new File(server.dir, "agent.py");
        File data = new File(server.dir, "mscsclu.dat");
        TestServer.write(agent, new String(getClass().getResourceAsStream("/com/hp/clustermonitor/agent.py").readAllBytes(), StandardCharsets.UTF_8));
        TestServer.write(data, new String(getClass().getResourceAsStream("/com/hp/clustermonitor/mscsclu.dat").readAllBytes(),
                StandardCharsets.UTF_8).replace("127.0.0.8", "127.0.0.68"));
        File conf = new File(server.dir, "snmpd.conf");
        TestServer.write(conf, "agentAddress udp:127.0.0.68:161\nrocommunity public default\npass .1.3.6.1.4.1.232 /usr/bin/python3 "
                + agent + " " + data + "\n");
        Process snmpd = new ProcessBuilder("/usr/sbin/snmpd", "-f", "-C", "-c", conf.getPath(), "-Lf", "/dev/null").start();
        try {
            Thread.sleep(2000);
            assertEquals(0, server.mx("mxnode", "-a", "127.0.0.68", "-w").exit);
            String page = server.page("/mxportal/clustermonitor/CmMSCS.jsp?ClusterName=127.0.0.68");
            assertTrue(page, page.contains("<div class='tabOn'>Cluster</div>") && page.contains(">mscsclu</td>"));
            assertTrue(page, page.contains("status_minor_13.gif' width=\"11\" height=\"11\"> Degraded</td>"));
            // a search of clusters by name lists it
            HttpResponse<String> search = server.request("/mxportal/search/MxSearch.jsp?type=clusters", TestServer.WEB_USER, TestServer.WEB_PASSWORD,
                    "crit0=CriteriaByClusterName", "comp0=is", "val0=127.0.0.68", "incl0=none", "action=run");
            String list = server.page(search.headers().firstValue("Location").orElse("").replaceFirst("^http://[^/]*", ""));
            assertTrue(list, list.contains("title=\"127.0.0.68\""));
        } finally {
            snmpd.destroy();
        }
    }

    /** Saved properties reach the node; a value longer than 255 characters is refused. */
    @Test
    public void propertiesSaved() throws Exception {
        String form = "devId=" + nodeKey + "&displayName=127.0.0.66&productModel=DL380&hwDescription=&osDescription="
                + "&osVersion=&serialNumber=&location=Room+12&assetNumber=&systemType=Server&osType=LINUX&systemSubtype0=None"
                + "&systemSubtype1=&systemSubtype2=&systemSubtype3=&systemSubtype4=&systemSubtype5=&systemSubtype6=&systemSubtype7=&contact=";
        String tooLong = server.page("/mxportal/DevicePage/SystemProperties.jsp", form + "x".repeat(256));
        assertTrue(tooLong, tooLong.contains("Contact: longer than 255 characters"));
        assertEquals("|", server.stored("select location from db_deviceinfo where devicekey = " + nodeKey));
        String saved = server.page("/mxportal/DevicePage/SystemProperties.jsp", form + "Ann");
        assertTrue(saved, saved.contains("The properties were saved."));
        assertEquals("Room 12 Ann|", server.stored("select location, contact from db_deviceinfo where devicekey = " + nodeKey));
        assertEquals("Server DL380|", server.stored("select producttypestr, productname from devices where devicekey = " + nodeKey));
    }

    /**
     * A group of the system page whose condition does not hold is left out: the contact information
     * of the server's own node (the first), given a location, before a data collection.
     */
    @Test
    public void groupLeftOutByItsCondition() throws Exception {
        String[] node = server.stored("select mxguid, devicekey, name from devices order by devicekey limit 1").split("[ |]");
        server.page("/mxportal/DevicePage/SystemProperties.jsp", "devId=" + node[1] + "&displayName=" + node[2] + "&productModel=&hwDescription="
                + "&osDescription=&osVersion=&serialNumber=&location=Room+9&assetNumber=&systemType=Unmanaged&osType=&systemSubtype0=None"
                + "&systemSubtype1=&systemSubtype2=&systemSubtype3=&systemSubtype4=&systemSubtype5=&systemSubtype6=&systemSubtype7=&contact=");
        String page = server.page("/mxportal/DevicePage/devicepage.jsp?nodeId=" + node[0]);
        assertTrue(page, page.contains("Identification<") && !page.contains("Contact Information"));
    }

    /** Suspending the monitoring for a time sets the node's snooze time. */
    @Test
    public void monitoringSuspended() throws Exception {
        String page = server.page("/mxportal/DevicePage/SuspendResume.jsp", "devId=" + nodeKey, "rbSnooze=sometimes", "snoozeTime=30");
        assertTrue(page, page.contains("Monitoring: Suspended until"));
        assertEquals("30|", server.stored("select snoozetimemin from deviceextendedattributes where devicekey = " + nodeKey));
    }

    /** The banner's collections and a list's columns are saved and read back by their pages. */
    @Test
    public void listSettingsSaved() throws Exception {
        long servers = Long.parseLong(server.stored("select luid from hpmxquery where name = 'All Servers'").replace("|", ""));
        String banner = server.page("/mxportal/custom/BannerSettings.jsp", "firstStatus=checked", "firstStatusType=1",
                "firstStatusList=collectionID%3D" + servers + "%3BcollectionName%3DAll+Servers", "firstStatusLabel=Servers",
                "secondStatusType=1", "secondStatusLabel=", "alarmType=1", "alarmLabel=");
        assertTrue(banner, banner.contains("<option selected value='collectionID=" + servers + ";collectionName=All Servers'>"));
        assertTrue(banner, banner.contains("name=\"firstStatusLabel\" value=\"Servers\""));
        // the banner (its hidden frame) shows the label and the count of the list's systems by hardware status
        assertTrue(server.page("/mxportal/index.jsp").contains("<iframe id=\"ID_MXBANNER_IFRAME\" src=\"/mxportal/home/MxBannerStatus.jsp\""));
        String normal = server.stored("select count(*) from devices where overallStatus = 1 and productTypeStr = 'Server'").replace("|", "");
        String status = server.page("/mxportal/home/MxBannerStatus.jsp");
        assertTrue(status, status.contains("<tr><td>Servers</td>") && status.contains("status_normal_13.gif\"> " + normal + "</td>"));
        // the query id of a list is the key of its GUID, the low half of its LUID
        long viewId = servers & 0xffffffffL;
        HttpResponse<String> saved = server.request("/mxportal/custom/CustomColumns.jsp", TestServer.WEB_USER, TestServer.WEB_PASSWORD,
                "viewid=" + viewId, "colsToShow=devices.Name", "colsToShow=devices.overallStatus", "sortColumn=devices.Name",
                "sortOrder=descending");
        assertTrue(saved.headers().firstValue("Location").orElse("").contains("XeHdr.jsp?PageName=viewContentsDevices&viewid=" + viewId));
        String columns = server.page("/mxportal/custom/CustomColumns.jsp?viewid=" + viewId);
        assertTrue(columns, columns.contains("<select name=\"colsToShow\" size=\"10\" multiple><option value=devices.Name>"));
        assertTrue(columns, columns.contains("value=\"descending\" checked"));
    }

    /**
     * A partner (SOAP API: setNodeRelationships, setNodeStatus) relates two nodes, typed on their
     * properties pages, and sets the status of the first.
     */
    private static void related(String node1, String type1, String subtype1, String node2, String type2, String relationship,
            int status) throws Exception {
        for (String[] node : new String[][] { { node1, type1, subtype1 }, { node2, type2, "None" } }) {
            server.page("/mxportal/DevicePage/SystemProperties.jsp", "devId=" + server.stored("select devicekey from devices where name = '"
                    + node[0] + "'").replace("|", "") + "&displayName=" + node[0] + "&productModel=&hwDescription=&osDescription=&osVersion="
                    + "&serialNumber=&location=&assetNumber=&systemType=" + node[1] + "&osType=&systemSubtype0=" + node[2] + "&systemSubtype1="
                    + "&systemSubtype2=&systemSubtype3=&systemSubtype4=&systemSubtype5=&systemSubtype6=&systemSubtype7=&contact=");
        }
        MxpiNodeRelationship related = new MxpiNodeRelationship();
        related.setNodeName1(node1);
        related.setNodeName2(node2);
        related.setRelationship(relationship);
        String token = (String) soap("logon", TestServer.WEB_USER, TestServer.WEB_PASSWORD);
        soap("setNodeRelationships", token, new MxpiNodeRelationship[] { related });
        soap("setNodeStatus", token, node1, "compaq.hmma.DMIStatus", Boolean.TRUE, Integer.valueOf(status));
    }

    private static Object soap(String operation, Object... args) throws Exception {
        Call call = (Call) new Service().createCall();
        QName type = new QName("http://server.v5_0.soap.mx.hp.com", "MxpiNodeRelationship");
        call.registerTypeMapping(MxpiNodeRelationship.class, type, new BeanSerializerFactory(MxpiNodeRelationship.class, type),
                new BeanDeserializerFactory(MxpiNodeRelationship.class, type));
        call.setTargetEndpointAddress(new URL("http://127.0.0.1:" + server.webPort + "/services/v5_0/MxpiMain"));
        call.setOperationName(new QName("http://server.v5_0.soap.mx.hp.com", operation));
        return call.invoke(args);
    }

    /** A cluster's status in the list's tree is the worst of its members' (config/status: bubble-up): a critical member. */
    @Test
    public void clusterTakesWorstStatusOfItsMembers() throws Exception {
        related("127.0.0.64", "Server", "None", "127.0.0.65", "Cluster", "NodeToCluster", 5);
        String tree = server.page("/ui/jsp/XeHdr.jsp?PageName=viewContentsListTree&viewid="
                + server.stored("select luid % 4294967296 from hpmxquery where name = 'All Systems'").replace("|", ""));
        assertTrue(tree, tree.matches("(?s).*MXOVERALLSTATUSVALUE='5'[^>]*'127\\.0\\.0\\.65'.*"));
        String list = server.page("/ui/jsp/XeHdr.jsp?PageName=viewContentsDevices&viewid="
                + server.stored("select luid % 4294967296 from hpmxquery where name = 'All Systems'").replace("|", ""));
        assertTrue(list, list.contains("title=\"127.0.0.64\"") && list.contains("title=\"127.0.0.65\""));
    }

    /** Status polling gives a virtual machine host's status to its guest (config/polling: associated devices). */
    @Test
    public void guestTakesStatusOfItsHost() throws Exception {
        related("127.0.0.63", "Server", "VMHost", "127.0.0.62", "Unmanaged", "VMGuestToHost", 4);
        assertEquals(0, server.mx("mxtask", "-e", "Hardware Status Polling").exit);
        long end = System.currentTimeMillis() + 60000;
        while (!server.stored("select overallStatus from devices where name = '127.0.0.62'").equals("4|")) {
            assertTrue("the guest has not its host's status in 60 s", System.currentTimeMillis() < end);
            Thread.sleep(1000);
        }
    }

    /**
     * The page of a deployment server's event (SOAP addEvent) shows the values of its XML as text;
     * a ".br" of the patch details is a line break.
     */
    @Test
    public void deploymentEventShowsItsValuesAsText() throws Exception {
        String token = (String) soap("logon", TestServer.WEB_USER, TestServer.WEB_PASSWORD);
        soap("addEvent", token, "127.0.0.63", "RDPInt9", "INFORMATIONAL", "ACTIVE",
                new String[] { "<event><sysShortDescription>Licence of R&amp;D &lt;lab&gt; systems</sysShortDescription>"
                        + "<sysPVMPatchDetails>Fixes the bridge.brReboot</sysPVMPatchDetails></event>" });
        String noticeId = server.stored("select max(n.noticeId) from notices n join noticeType t on t.noticeType = n.noticeType"
                + " where t.typeIdStr = 'RDPInt9'").replace("|", "");
        String page = server.page("/ui/jsp/EventDetails.jsp?noticeId=" + noticeId);
        assertTrue(page, page.contains("<td class=\"propertyValue\">Licence of R&#38;D &#60;lab&#62; systems</td>"));
        assertTrue(page, page.contains(">Fixes the bridge<br>Reboot</td>"));
    }

    /** The page of an event shows the HTML of its type's handler; the system links page it may link. */
    @Test
    public void eventPageShowsHandlerHtml() throws Exception {
        String noticeId = server.stored("select noticeid from notices where devicekey = " + nodeKey).split("\\|")[0];
        String page = server.page("/ui/jsp/EventDetails.jsp?noticeId=" + noticeId);
        assertTrue(page, page.contains("<td class=\"propertyValue\">127.0.0.66</td>"));
        assertTrue(page, page.contains("<b>Discovered device details</b>"));
        String links = server.page("/ui/jsp/XeHdr.jsp?PageName=pageDeviceUrls&devId=" + nodeKey);
        assertTrue(links, links.contains("System management: 127.0.0.66"));
    }
}
