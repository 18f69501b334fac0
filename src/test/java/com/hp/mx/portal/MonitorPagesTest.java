package com.hp.mx.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.mx.TestServer;
import com.hp.mx.core.utilities.resourcestring.ResourceStringObj;
import com.hp.mx.utilities.xml.MxXMLResourceStringBinder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.util.Arrays;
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
        // a partner's view of lists: an action of the menu path plug-ins
        TestServer.write(new File(ourServer.dir, "var/actions/partner.xml"), "<action-list><action id='PARTNER_VIEW' name='Partner'>"
                + "<url>http://127.0.0.1:1/partner</url><attribute name='menu-path'>plug-ins</attribute></action></action-list>");
        ourServer.start();
        ourServer.startWeb();
        assertEquals(0, ourServer.mx("mxauth", "-a", "-u", TestServer.WEB_USER, "-R", "All Tools", "-g", "All Managed Systems").exit);
        assertEquals(0, ourServer.mx("mxnode", "-a", NODE, "-w").exit);
        ourServer.page("/mxportal/index.jsp");
        // the left panel shows the tree at log-on, which makes the user's private collections
        ourServer.page("/mxportal/monitor/MxMonitorTree.jsp");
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
        return eventAfter(last, description);
    }

    /** Waits for an event after this one; returns its id. */
    private static int eventAfter(int last, String what) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (count("select coalesce(max(noticeId), 0) from notices") == last) {
            assertTrue("no event of " + what, System.currentTimeMillis() < end);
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

    /** The page that a page (a post with this form data, when given) sends the browser to. */
    private static String opened(String path, String... form) throws Exception {
        HttpResponse<String> response = ourServer.request(path, TestServer.WEB_USER, TestServer.WEB_PASSWORD, form);
        assertEquals(response.body(), 302, response.statusCode());
        String location = response.headers().firstValue("Location").get();
        return ourServer.page(location.substring(location.indexOf("/", "http://".length())));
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

        String list = opened("/mxportal/monitor/overview.jsp?listType=EventViews&code=56&status=-1&listName=All%20events");
        assertTrue(list, list.contains("doEventTypeDrillDown('" + count("select max(noticeId) from notices") + "')"));
        // each event's type by its label: the description of the indication that registered it
        assertTrue(list, list.contains("title='Fan 1 failed'>Fan 1 failed</a>"));
    }

    /** After status polling the overview counts the node's system by its overall status. */
    @Test
    public void overviewCountsSystemsByStatus() throws Exception {
        assertEquals(0, ourServer.mx("mxtask", "-e", "Hardware Status Polling").exit);
        long end = System.currentTimeMillis() + 60000;
        while (count("select count(*) from devices where name = '" + NODE + "' and overallStatus = 1") == 0) {
            assertTrue("no overall status of " + NODE + " in 60 s", System.currentTimeMillis() < end);
            Thread.sleep(1000);
        }
        int normal = count("select count(*) from devices where overallStatus = 1");
        String overview = ourServer.page("/mxportal/monitor/overview.jsp");
        assertTrue(overview, overview.contains("TITLE='Show Normal systems'>" + normal + "</a>"));
    }

    /**
     * The navigation tree links the overview and the lists; a list's branch opens on its systems;
     * the tree views of a collection and of a list and the list of clusters open.
     */
    @Test
    public void treeOpensListOnItsSystems() throws Exception {
        String tree = ourServer.page("/mxportal/monitor/MxMonitorTree.jsp");
        assertTrue(tree, tree.contains("/mxportal/monitor/overview.jsp"));
        assertTrue(tree.contains("/mxportal/images/shortcut.gif") && ourServer.page("/mxportal/images/shortcut.gif").startsWith("GIF89a"));
        Matcher byType = Pattern.compile("&#34;Systems by Type&#34;, &#34;/ui/jsp/XeHdr.jsp\\?PageName=viewContentsCollectionTree\\S*?collectionLUID=(\\d+)").matcher(tree);
        assertTrue(tree, byType.find());
        String collectionTree = ourServer.page("/ui/jsp/XeHdr.jsp?PageName=viewContentsCollectionTree&collectionLUID=" + byType.group(1));
        assertTrue(collectionTree, collectionTree.contains(">All Systems</a>") && collectionTree.contains("\", \"" + NODE + "\", \"\");'>" + NODE + "</a>"));
        assertTrue(list("viewContentsListTree", "All Systems").contains("'>" + NODE + "</a>"));
        assertTrue(list("viewContentsClusters", "All Clusters").contains("Cluster Name"));
        Matcher allSystems = Pattern.compile("MXLOADONDEMAND='true' id='(QUERY-[-0-9]+)'>\\s*<span[^>]*><img[^>]*'All Systems'").matcher(tree);
        assertTrue(tree, allSystems.find());
        String branch = ourServer.page("/mxportal/monitor/MxMonitorTree.jsp?tree=NAV_COLLECTION_TREE&MxTreeLoadOnDemand=true&id="
                + allSystems.group(1) + "&expanded=true&branchDepth=3");
        assertTrue(branch, branch.contains("&#34;" + NODE + "&#34;"));
    }

    /**
     * An event that an agent posts over HTTP (/HTTPEvent/<event>: a performance agent's PPAEvent of
     * the node) is an event of the node, whose page shows what its display handler reads of its XML.
     */
    @Test
    public void eventPostedOverHttpShown() throws Exception {
        int last = count("select coalesce(max(noticeId), 0) from notices");
        assertEquals(200, ourServer.request("/HTTPEvent/PPAEvent", TestServer.WEB_USER, TestServer.WEB_PASSWORD, "<event><source_ip>"
                + NODE + "</source_ip><severity>4</severity><subsystem name='Processors'/><explanation>95% busy</explanation></event>").statusCode());
        String page = ourServer.page("/ui/jsp/EventDetails.jsp?noticeId=" + eventAfter(last, "the post"));
        assertTrue(page, page.contains("<b>HP Performance Event Details</b>") && page.contains("&nbsp;Processors") && page.contains("95% busy"));
        // a lockdown event: the node's lockdown status, its severity counted as the alerts' (4 is 5)
        assertEquals(200, ourServer.request("/HTTPEvent/WEEvent", TestServer.WEB_USER, TestServer.WEB_PASSWORD, "<event><source_ip>"
                + NODE + "</source_ip><severity>4</severity></event>").statusCode());
        String lockdown = "select count(*) from lockdownStatus l join devices d on d.deviceKey = l.deviceKey where ldStatus = 5 and name = '" + NODE + "'";
        for (long end = System.currentTimeMillis() + 30000; count(lockdown) == 0; Thread.sleep(500)) {
            assertTrue("no lockdown status of the post", System.currentTimeMillis() < end);
        }
    }

    /** A lockdown event with an empty certificate element still gives the node its lockdown status (3 is 4). */
    @Test
    public void lockdownEventWithEmptyCertificate() throws Exception {
        assertEquals(200, ourServer.request("/HTTPEvent/WEEvent", TestServer.WEB_USER, TestServer.WEB_PASSWORD, "<event><source_ip>"
                + NODE + "</source_ip><severity>3</severity><certificate/></event>").statusCode());
        String lockdown = "select count(*) from lockdownStatus l join devices d on d.deviceKey = l.deviceKey where ldStatus = 4 and name = '" + NODE + "'";
        for (long end = System.currentTimeMillis() + 30000; count(lockdown) == 0; Thread.sleep(500)) {
            assertTrue("no lockdown status of the post", System.currentTimeMillis() < end);
        }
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

    /** A search by name finds a system by part of its name; an unknown name finds nothing. */
    @Test
    public void searchFindsSystemByPartOfName() throws Exception {
        String found = opened("/mxportal/search/MxSystemSearch.jsp?type=name&search=0.0.61");
        assertTrue(found, found.contains("title=\"" + NODE + "\""));
        String none = opened("/mxportal/search/MxSystemSearch.jsp?type=name&search=nosuchsystem");
        assertFalse(none, none.contains("rowselector"));
        // the attribute search (names, addresses, OS, model, type: deviceTypesEnum) finds it too
        String byAttribute = opened("/mxportal/search/MxSystemSearch.jsp?type=attrs&search=0.0.61");
        assertTrue(byAttribute, byAttribute.contains("title=\"" + NODE + "\""));
    }

    /**
     * An advanced search saved in the user's private collection is a list there, which shows what
     * it finds; a search of events finds them by severity.
     */
    @Test
    public void advancedSearchSavedAsList() throws Exception {
        Matcher privateLists = Pattern.compile("collectionID=(\\w+);collectionName=Private").matcher(
                ourServer.page("/mxportal/search/MxSearch.jsp?type=systems"));
        assertTrue(privateLists.find());
        String unnamed = ourServer.page("/mxportal/search/MxSearch.jsp?type=systems", "crit0=CriteriaByName", "comp0=contains", "val0=0.0.61",
                "incl0=none", "action=save", "name=", "selectedCollection=" + privateLists.group(1));
        assertTrue(unnamed, unnamed.contains("<p class='errorText'>The query name is empty.</p>"));
        String list = opened("/mxportal/search/MxSearch.jsp?type=systems", "crit0=CriteriaByName", "comp0=contains", "val0=0.0.61",
                "incl0=none", "action=save", "name=Sixty-one", "selectedCollection=" + privateLists.group(1));
        assertTrue(list, list.contains("title=\"" + NODE + "\""));
        assertEquals(1, count("select count(*) from collectionMembers m join collections c on c.luid = m.collectionLUID"
                + " join hpmxquery q on m.memberObjectId like '%' || lpad(to_hex(q.luid), 16, '0')"
                + " where q.name = 'Sixty-one' and c.name like 'SYSPRIVATE--%'"));

        int id = event(NODE, "Fan 4 failed");
        String events = opened("/mxportal/search/MxSearch.jsp?type=events", "crit0=CriteriaByEventSeverity", "comp0=is",
                "val0=Critical", "incl0=none", "action=run");
        assertTrue(events, events.contains("doEventTypeDrillDown('" + id + "')"));
    }

    /** An event search by one time, given without a comparison, finds the events of that time only. */
    @Test
    public void eventSearchByOneTime() throws Exception {
        int id = event(NODE, "Fan 5 failed");
        String events = opened("/mxportal/search/MxSearch.jsp?type=events", "crit0=CriteriaByEventTime", "comp0=none",
                "val0=" + URLEncoder.encode("1/2/20, 3:04 PM", "UTF-8"), "incl0=none", "action=run");
        assertFalse(events, events.contains("doEventTypeDrillDown('" + id + "')"));
    }

    /** A list of a system name and a part of a name, a criterion of another kind between them, shows the systems of either. */
    @Test
    public void listShowsEitherName() throws Exception {
        assertEquals(0, ourServer.mx("mxnode", "-a", "127.0.0.63", "-w").exit);
        File queries = new File(ourServer.dir, "eithername.xml");
        TestServer.write(queries, "<query-list><query name=\"Either name\" type=\"DeviceViews\" category-name=\"DevicesByType\">"
                + "<criteria name=\"CriteriaByName\" sense=\"INCLUDE\"><value>" + NODE + "</value></criteria>"
                + "<criteria name=\"CriteriaByTrustStatus\" sense=\"EXCLUDE\"><value>trusted</value></criteria>"
                + "<criteria name=\"CriteriaByNameComparison\" sense=\"INCLUDE\"><value operator=\"contains\">0.0.63</value></criteria>"
                + "</query></query-list>");
        assertEquals(0, ourServer.mx("mxquery", "-a", "-f", queries.getPath()).exit);
        String list = list("viewContentsDevices", "Either name");
        assertTrue(list, list.contains("title=\"" + NODE + "\"") && list.contains("title=\"127.0.0.63\""));
    }

    /** A list of the events not at a given time (one long past), or from that time on, shows a new event. */
    @Test
    public void eventTimeNotEqualsKeepsLaterEvents() throws Exception {
        File queries = new File(ourServer.dir, "nottime.xml");
        TestServer.write(queries, "<query-list><query name=\"Not at one\" type=\"EventViews\" category-name=\"EventsBySeverity\">"
                + "<criteria name=\"CriteriaByEventTime\" sense=\"INCLUDE\"><value operator=\"ne\">1000</value></criteria></query>"
                + "<query name=\"From one\" type=\"EventViews\" category-name=\"EventsBySeverity\">" // a range without its upper bound
                + "<criteria name=\"CriteriaByEventTime\" sense=\"INCLUDE\"><value>1000-</value></criteria></query></query-list>");
        assertEquals(0, ourServer.mx("mxquery", "-a", "-f", queries.getPath()).exit);
        int id = event(NODE, "Fan 6 failed");
        String list = list("viewContentsEvents", "Not at one");
        assertTrue(list, list.contains("doEventTypeDrillDown('" + id + "')"));
        list = list("viewContentsEvents", "From one");
        assertTrue(list, list.contains("doEventTypeDrillDown('" + id + "')"));
    }

    /** The search of an automatic event handling task is kept as its hidden query, whose list shows the events it finds. */
    @Test
    public void eventHandlingSearchKept() throws Exception {
        int id = event(NODE, "Fan 5 failed");
        String events = opened("/mxportal/search/MxSearch.jsp?type=actiononevents", "crit0=CriteriaByEventSeverity", "comp0=is",
                "val0=Critical", "incl0=none", "inframe=events", "action=run");
        assertTrue(events, events.contains("doEventTypeDrillDown('" + id + "')"));
        assertEquals(1, count("select count(*) from hpmxquery where name like 'AUTOEVTHNDLR_%'"));
    }

    /** The value of an attribute of the element (its first) that holds the text, in a page. */
    private static String attribute(String page, String text, String name) {
        Matcher value = Pattern.compile(name + "='([^']*)'[^>]*" + Pattern.quote(text)).matcher(page);
        assertTrue(text + " in\n" + page, value.find());
        return value.group(1);
    }

    /** A collection is made in the user's private collection with a list of another, renamed without members, and deleted. */
    @Test
    public void collectionMadeEditedDeleted() throws Exception {
        String collections = ourServer.page("/mxportal/monitor/MxCustomize.jsp");
        // the tree table's scripts that the page links are served and define what its buttons and answers call
        Matcher link = Pattern.compile("src=\"(/mxhtml/js/\\w*[tT]reeTable\\w*\\.\\w+)\"").matcher(collections);
        String scripts = "";
        while (link.find()) scripts += ourServer.page(link.group(1));
        for (String name : new String[] {"MxTreeTableExpandAll", "MxTreeTableCollapseAll", "TreeTableManager"})
            assertTrue(name, collections.contains(name) && scripts.contains("function " + name + "("));
        assertTrue(scripts, scripts.contains("var ourTreeTableManager = "));
        String parent = attribute(collections, "collName='Private'", "collID");
        String source = "collectionID=" + attribute(collections, "collName='Systems by Type'", "collID") + ";collectionName=Systems by Type";
        String form = ourServer.page("/mxportal/monitor/MxCustomize.jsp?page=new&source=" + URLEncoder.encode(source, "UTF-8"));
        String allSystems = attribute(form, ">All Systems</option>", "value");
        String made = ourServer.page("/mxportal/monitor/MxCustomize.jsp", "command=addnewcoll", "colName=Mine",
                "parentCol=" + URLEncoder.encode("collectionID=" + parent + ";collectionName=Private", "UTF-8"),
                "selectedOption=" + URLEncoder.encode(allSystems, "UTF-8"));
        String mine = attribute(made, "collName='Mine'", "collID");
        assertEquals("QUERY|", ourServer.stored("select objectType from collectionMembers m join collections c on c.luid = m.collectionLUID where c.name = 'Mine'"));

        ourServer.page("/mxportal/monitor/MxCustomize.jsp", "command=editcoll", "colId=" + mine, "oldColName=Mine", "newColName=Ours");
        assertEquals("Ours|", ourServer.stored("select c.name from collections c left join collectionMembers m on c.luid = m.collectionLUID"
                + " where c.name in ('Mine', 'Ours') and m.collectionLUID is null"));

        ourServer.page("/mxportal/monitor/MxCustomize.jsp?command=delcol&selColId=" + mine);
        assertEquals(0, count("select count(*) from collections where name in ('Mine', 'Ours')"));
    }

    /** A list shown in a partner's view goes to the partner's URL with the list and a signed logon token. */
    @Test
    public void partnerViewGetsSignedLink() throws Exception {
        HttpResponse<String> response = ourServer.request("/mxportal/monitor/LaunchPartnerURL.jsp?groupName=All%20Systems&groupID=00ff"
                + "&whichView=PARTNER_VIEW", TestServer.WEB_USER, TestServer.WEB_PASSWORD);
        String location = response.headers().firstValue("Location").orElse(response.body());
        assertTrue(location, location.matches("http://127\\.0\\.0\\.1:1/partner\\?groupName=All\\+Systems&groupID=00ff&soapLogonToken=\\w+&_sig=\\w+"));
    }

    /** A resource string is written with the notice type that the database holds for its name. */
    @Test
    public void resourceStringGetsItsNoticeType() throws Exception {
        System.setProperty("CONFIG", ourServer.config.getPath());
        ResourceStringObj string = new ResourceStringObj();
        string.setResourceName("compaq.clustermonitor.CPUEvent");
        String written = new MxXMLResourceStringBinder().marshal(Arrays.asList(string)).getRootElement()
                .getChild("resourcestring").getChildText("resourceName");
        assertEquals(ourServer.stored("select noticeType from noticeType where typeIdStr = 'compaq.clustermonitor.CPUEvent'"), written + "|");
    }
}
