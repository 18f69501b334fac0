package com.hp.mx.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.mx.TestServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The portal's pages of systems and events, as a logged-on user reaches them (TestServer: the
 * set-up, the daemon, the agent and mxserver -s on settings of target/monitor-test, the database
 * mxmonitortest that .ci/run makes): the overview, the navigation tree, the lists and what their
 * buttons do to the selected rows, on a server with two nodes (its own and 127.0.0.61) and events
 * of WBEM indications posted to the daemon's listener (plain HTTP, a free port; no trap receiver).
 */
public class MonitorPagesTest {

    private static final String NODE = "127.0.0.61";
    private static TestServer ourServer;
    private static int ourIndicationPort;

    @BeforeClass
    public static void startServer() throws Exception {
        ourServer = new TestServer("monitor-test", "mxmonitortest");
        ourServer.replace("construction/events.list", "TrapReceiver\n", "");
        ourIndicationPort = TestServer.freePort();
        File template = new File(ourServer.config, "globalsettings.tpl");
        TestServer.write(template, new String(Files.readAllBytes(template.toPath()), StandardCharsets.UTF_8)
                + "WBEM_Indications_Listener_Port=" + ourIndicationPort + "\nWBEMnonSSLEnabled=true\n");
        ourServer.start();
        ourServer.startWeb();
        assertEquals(0, ourServer.mx("mxauth", "-a", "-u", TestServer.WEB_USER, "-R", "All Tools", "-g", "All Managed Systems").exit);
        assertEquals(0, ourServer.mx("mxnode", "-a", NODE, "-w").exit);
        ourServer.page("/mxportal/index.jsp");
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        if (ourServer != null) {
            ourServer.stop();
        }
    }

    /** Posts an indication of the node and waits for its event; returns the event's id. */
    private static int event(String node, String description) throws Exception {
        int last = count("select coalesce(max(noticeId), 0) from notices");
        assertEquals(200, TestServer.postIndication(ourIndicationPort, node, description));
        long end = System.currentTimeMillis() + 60000;
        while (count("select coalesce(max(noticeId), 0) from notices") == last) {
            assertTrue("no event of " + description, System.currentTimeMillis() < end);
            Thread.sleep(500);
        }
        return count("select max(noticeId) from notices");
    }

    private static int count(String query) throws Exception {
        return Integer.parseInt(ourServer.stored(query).replace("|", ""));
    }

    /** A list page (XeHdr.jsp of the list's kind) of the query of this name. */
    private static String list(String pageName, String query) throws Exception {
        return ourServer.page("/ui/jsp/XeHdr.jsp?PageName=" + pageName + "&viewid="
                + count("select luid % 4294967296 from hpmxquery where name = '" + query + "'"));
    }

    /** Selects the row of the list whose text holds this, as a click on its check box does; returns the table's requests' page. */
    private static String select(String list, String rowText) throws Exception {
        Matcher timeStamp = Pattern.compile("systemListTimeStamp = '(\\d+)'").matcher(list);
        assertTrue(list, timeStamp.find());
        String actions = "/ui/jsp/MxTableViewActions.jsp?systemListTimeStamp=" + timeStamp.group(1);
        String[] rows = list.substring(list.indexOf("<tbody>")).split("<input type='CHECKBOX' rowselector='yes'>");
        int row = 1;
        while (!rows[row].contains(rowText)) {
            row++;
        }
        ourServer.page(actions + "&table=ID_SYSTEM_LIST_TABLE&MxTableSelect=true&rowBegin=" + (row - 1) + "&selected=true");
        return actions;
    }

    /** The overview counts the events that are not cleared; a count opens the list of its events. */
    @Test
    public void overviewCountsEvents() throws Exception {
        event(NODE, "Fan 1 failed");
        int active = count("select count(*) from notices where state <> 3");
        String overview = ourServer.page("/mxportal/monitor/overview.jsp");
        assertTrue(overview, overview.contains("'All events');\" TITLE='Show All events'>" + active + "</a>"));
        assertTrue(overview, overview.contains("'All systems');\" TITLE='Show All systems'>"));

        String location = ourServer.request("/mxportal/monitor/overview.jsp?listType=EventViews&code=56&status=-1&listName=All%20events",
                TestServer.WEB_USER, TestServer.WEB_PASSWORD).headers().firstValue("Location").get();
        String list = ourServer.page(location.substring(location.indexOf("/ui/")));
        assertTrue(list, list.contains("doEventTypeDrillDown('" + count("select max(noticeId) from notices") + "')"));
    }

    /** The navigation tree links the overview and the lists; a list's branch opens on its systems. */
    @Test
    public void treeOpensListOnItsSystems() throws Exception {
        String tree = ourServer.page("/mxportal/monitor/MxMonitorTree.jsp");
        assertTrue(tree, tree.contains("/mxportal/monitor/overview.jsp"));
        Matcher allSystems = Pattern.compile("MXLOADONDEMAND='true' id='(QUERY-[-0-9]+)'>\\s*<span[^>]*><img[^>]*'All Systems'").matcher(tree);
        assertTrue(tree, allSystems.find());
        String branch = ourServer.page("/mxportal/monitor/MxMonitorTree.jsp?tree=NAV_COLLECTION_TREE&MxTreeLoadOnDemand=true&id="
                + allSystems.group(1) + "&expanded=true&branchDepth=3");
        assertTrue(branch, branch.contains("&#34;" + NODE + "&#34;"));
    }

    /** Delete on the events list removes the selected event from the database, and only it. */
    @Test
    public void deleteRemovesSelectedEvent() throws Exception {
        int kept = event(NODE, "Disk 1 failed");
        int deleted = event(NODE, "Disk 2 failed");
        String actions = select(list("viewContentsEvents", "All Events"), "doEventTypeDrillDown('" + deleted + "')");
        assertTrue(ourServer.page(actions + "&action=deleteEvents").contains("parent.location.reload()"));
        assertEquals(0, count("select count(*) from notices where noticeId = " + deleted));
        assertEquals(1, count("select count(*) from notices where noticeId = " + kept));
    }

    /** Assign, comment and clear change the selected event. */
    @Test
    public void eventActionsChangeSelectedEvent() throws Exception {
        int id = event(NODE, "Fan 3 failed");
        String actions = select(list("viewContentsEvents", "All Events"), "doEventTypeDrillDown('" + id + "')");
        ourServer.page(actions + "&action=assignEvents&assignTo=alice");
        ourServer.page(actions + "&action=addComment&comment=fan%20replaced");
        ourServer.page(actions + "&action=clearEvents");
        assertEquals("alice fan replaced 3|", ourServer.stored("select assignedTo, comments, state from notices where noticeId = " + id));
    }

    /** Delete on the systems list deletes the selected system. */
    @Test
    public void deleteRemovesSelectedSystem() throws Exception {
        assertEquals(0, ourServer.mx("mxnode", "-a", "127.0.0.62", "-w").exit);
        String actions = select(list("viewContentsDevices", "All Systems"), "title=\"127.0.0.62\"");
        ourServer.page(actions + "&action=deleteSystems");
        assertEquals(0, count("select count(*) from devices where name = '127.0.0.62'"));
        assertEquals(1, count("select count(*) from devices where name = '" + NODE + "'"));
    }
}
