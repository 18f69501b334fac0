package com.hp.mx.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.mx.TestServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The portal's pages of tasks and jobs, discovery and automatic event handling, as a user of the
 * web server in the daemon (mxserver -s) goes through them: the task wizard runs a command tool on
 * two nodes of the SSH server of .ci/sshd (127.0.0.1 and 127.0.0.70, port 2222, user mxtest) and
 * the results page shows each node's output; a system added by hand is stored; the discovery task
 * run from its list adds the nodes of its range; an event handling task made in its page mails a
 * new event (an indication of the server's node) to an SMTP listener of the test on 127.0.0.75.
 * The server (TestServer: set-up, daemon, agent) runs with the database mxtaskpagestest (.ci/run
 * makes it), a scheduler tick of 5 s and no trap receiver; skipped without the SSH server, or, as
 * TestServer.startWeb, without root or the account mxpamtest.
 */
public class TaskPagesTest {

    private static final String SECOND_NODE = "127.0.0.70";
    private static final String SMTP_HOST = "127.0.0.75";
    private static final String RANGE_FIRST = "127.0.0.71";
    private static final String RANGE_LAST = "127.0.0.72";
    private static TestServer ourServer;
    private static int ourIndicationPort;

    @BeforeClass
    public static void startServer() throws Exception {
        Assume.assumeTrue("no SSH server on 127.0.0.1 and " + SECOND_NODE + ", port 2222 (.ci/sshd starts it)",
                sshAnswers("127.0.0.1") && sshAnswers(SECOND_NODE));
        ourServer = new TestServer("taskpages-test", "mxtaskpagestest");
        ourServer.replace("mx.properties", "MX_PORT=" + ourServer.port + "\n", "MX_PORT=" + ourServer.port + "\nMX_SSH_PORT=2222\n");
        ourServer.replace("construction/TaskScheduler.xml", "timer=\"60\"", "timer=\"5\"");
        ourServer.replace("construction/events.list", "TrapReceiver\n", "");
        ourIndicationPort = TestServer.freePort();
        File template = new File(ourServer.config, "globalsettings.tpl");
        TestServer.write(template, new String(Files.readAllBytes(template.toPath()), "UTF-8")
                + "WBEM_Indications_Listener_Port=" + ourIndicationPort + "\nWBEMnonSSLEnabled=true\nEmailHostName=" + SMTP_HOST
                + "\nEmailFromAddress=mx@localhost\ninclusion_range_string=" + RANGE_FIRST + "-" + RANGE_LAST + "\n");
        ourServer.start();
        ourServer.startWeb();
        // the web user may run the tools on every node; the node's user accepts the agent's key
        assertEquals(0, ourServer.mx("mxauth", "-a", "-u", TestServer.WEB_USER, "-R", "All Tools", "-g", "All Managed Systems").exit);
        assertEquals(0, ourServer.mx("mxagentconfig", "-a", "-n", "127.0.0.1", "-u", "mxtest", "-p", "mxtest").exit);
        ourServer.page("/mxportal/index.jsp");
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        if (ourServer != null) {
            ourServer.stop();
        }
    }

    /**
     * Adding a system by hand without an address is refused with the page's message; with an
     * address the system is discovered and stored.
     */
    @Test
    public void systemAddedByHandIsStored() throws Exception {
        String refused = ourServer.page("/mxportal/settings/manualDiscoveryAdd.jsp", "ipOrName=ip", "sysIp=", "action=add");
        assertTrue(refused, refused.contains("Enter the name or the IP address of the system."));
        addByHand(SECOND_NODE);
        // the editor of a hosts file filled with the server's systems, in the order of its first choice
        String editor = ourServer.page("/mxportal/settings/manualDiscoveryHost.jsp?details=1&newTemplate=1");
        String hosts = ourServer.upload("/mxportal/settings/manualDiscoveryHost.jsp?details=1&newOrEdit=new&loadNow=1&loadFromCMS=1",
                "upload", "", "", "cmsSort=" + find(editor, "<select name=\"cmsSort\"><option value=\"(\\w+)\""));
        assertTrue(hosts, hosts.contains("# Sorted by:\tName") && hosts.contains("\n" + SECOND_NODE + "    "));
    }

    /** Added by its address, the system is the address's even when the name field holds a name. */
    @Test
    public void systemAddedByAddressIgnoresTheNameField() throws Exception {
        String added = ourServer.page("/mxportal/settings/manualDiscoveryAdd.jsp", "ipOrName=ip", "sysName=elsewhere",
                "sysIp=127.0.0.73", "action=add");
        assertTrue(added, added.contains("The system 127.0.0.73 is being added."));
        waitForNode("127.0.0.73");
    }

    /**
     * The wizard of a command tool (its pages target selection, confirmation, schedule, then
     * executeTask.jsp) on two systems selected in its tree saves a task and runs it: the job's
     * targets table shows each node complete, and the results page each node's output.
     */
    @Test
    public void commandToolRunsThroughTheWizardOnTwoNodes() throws Exception {
        addByHand(SECOND_NODE);
        File tools = new File(ourServer.dir, "where.xml");
        TestServer.write(tools, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tool-list>\n"
                + "  <tool name=\"Where\" type=\"SSA\" execute-as-user=\"mxtest\" tool-group=\"Test Tools\">\n"
                + "    <description>Tells where it runs</description>\n    <toolbox toolbox-name=\"All Tools\"/>\n"
                + "    <command type=\"stdout\">echo $(id -un) on $SSH_CONNECTION</command>\n  </tool>\n</tool-list>\n");
        assertEquals(0, ourServer.mx("mxtool", "-a", "-f", tools.getPath()).exit);
        String wizard = ourServer.page("/mxportal/taskandjob/taskWizard.jsp?id=" + guid("hpmxtool", "Where"));
        assertTrue(wizard, wizard.contains("taskWizardPages[0] = '/mxportal/taskandjob/targetSelection.jsp';"
                + "taskWizardPages[1] = '/mxportal/taskandjob/toolConfirmation.jsp';"
                + "taskWizardPages[2] = '/mxportal/taskandjob/scheduleTask.jsp';"));
        String timeStamp = find(wizard, "var timeStamp = '(\\d+)';");
        String none = ourServer.page("/mxportal/taskandjob/executeTask.jsp", "timeStamp=" + timeStamp, "taskName=Where+Never",
                "scheduleType=manual", "runNow=on");
        assertTrue(none, none.contains("No target systems that you are authorized for are selected."));

        // the systems of a list, by its number (the key of its GUID) and by its GUID
        String allSystems = guid("hpmxquery", "All Systems");
        for (String list : new String[] {String.valueOf(Long.parseLong(allSystems.substring(24), 16)), allSystems}) {
            String names = ourServer.page("/mxportal/taskandjob/queryListSystemNames.jsp?queryID=" + list);
            assertTrue(names, names.contains("<td nowrap>vm</td>") && names.contains("<td nowrap>" + SECOND_NODE + "</td>"));
        }
        ourServer.page("/mxportal/taskandjob/targetSelection.jsp?timeStamp=" + timeStamp);
        String tree = ourServer.page("/mxportal/taskandjob/displayGroupContents.jsp?timeStamp=" + timeStamp);
        for (String node : new String[] {"vm", SECOND_NODE}) {
            ourServer.page("/mxportal/taskandjob/displayGroupContents.jsp", "timeStamp=" + timeStamp, "tree=ID_MY_TREE",
                    "MxTreeSelection=1", "selected=true", "id=" + find(tree, "selectionShim\\d+\\('(A\\d+)'\\)\"><img[^>]*>&nbsp;</span>"
                    + "(?:<img id='Device_Status_[^>]*>&nbsp;)?<img src='/mxhtml/images/button_tree_transparent.gif'>(?:&nbsp;)*" + Pattern.quote(node) + "<"));
        }
        ourServer.page("/mxportal/taskandjob/targetSelection.jsp", "timeStamp=" + timeStamp, "action=select");
        String bucket = ourServer.page("/mxportal/taskandjob/targetSelectionNodeBucket.jsp?timeStamp=" + timeStamp);
        assertTrue(bucket, bucket.contains("<td>vm</td>") && bucket.contains("<td>" + SECOND_NODE + "</td>"));
        ourServer.page("/mxportal/taskandjob/targetSelection.jsp", "timeStamp=" + timeStamp, "action=next");
        String confirmation = ourServer.page("/mxportal/taskandjob/toolConfirmation.jsp?timeStamp=" + timeStamp);
        assertTrue(confirmation, confirmation.contains("echo $(id -un) on $SSH_CONNECTION"));

        String done = ourServer.page("/mxportal/taskandjob/executeTask.jsp", "timeStamp=" + timeStamp, "taskName=Where+Now",
                "scheduleType=manual", "runNow=on");
        assertTrue(done, done.contains("The task Where Now is saved."));
        assertEquals(1, Integer.parseInt(ourServer.stored("select count(*) from tasks where name = 'Where Now'").replace("|", "")));
        String table = "/mxportal/taskandjob/jobTargetsTable.jsp?taskAndJobTimeStamp=defaultFormatter";
        String job = table + "&msgType=1&jobID=" + find(done, "<span id=\"jobID\">([^<]+)</span>");
        for (long end = System.currentTimeMillis() + 60000; ourServer.page(job).contains("http-equiv=\"refresh\""); ) {
            assertTrue("the job did not end", System.currentTimeMillis() < end);
            Thread.sleep(1000);
        }
        // the targets in the order of their names, each selected in turn, with its output
        String[] servers = {SECOND_NODE, "127.0.0.1"};
        for (int row = 0; row < 2; row++) {
            ourServer.page(table + "&table=ID_MY_TABLE&MxTableSelect=1&selected=true&rowBegin=" + row + "&rowEnd=" + row);
            String output = ourServer.page("/mxportal/taskandjob/targetResults.jsp?select=1&hdr=1&taskAndJobTimeStamp=defaultFormatter");
            assertTrue(output, output.contains("Complete") && output.contains("<td><b>Exit code:</b></td><td>0</td>"));
            assertTrue(output, output.matches("(?s).*<pre id=\"output\">mxtest on \\S+ \\d+ " + Pattern.quote(servers[row]) + " 2222\n</pre>.*"));
        }
    }

    /** The discovery task selected in its list and run adds the addresses of its range that answer. */
    @Test
    public void discoveryTaskRunFromItsListAddsNodes() throws Exception {
        String list = ourServer.page("/mxportal/settings/AutoDiscoveryList.jsp");
        assertTrue(list, list.contains("Automatic Discovery"));
        ourServer.page("/mxportal/settings/AutoDiscoveryList.jsp?table=ID_MY_DISCOVERY_LIST&MxTableSelect=1&selected=true&rowBegin=0&rowEnd=0");
        String run = ourServer.page("/mxportal/settings/AutoDiscoveryList.jsp", "mode=toggleRun");
        assertTrue(run, run.contains("Automatic Discovery") && !run.contains("<font color=\"red\">"));
        waitForNode(RANGE_FIRST);
        waitForNode(RANGE_LAST);
        // the list of the same session shows the time of the run once its job ends
        for (long end = System.currentTimeMillis() + 60000; !ourServer.page("/mxportal/settings/AutoDiscoveryList.jsp", "mode=refresh")
                .matches("(?s).*</a>\\d+/\\d+/\\d+ - [^<]*</td>.*"); Thread.sleep(1000)) {
            assertTrue("the list shows no run of the task", System.currentTimeMillis() < end);
        }
        // a template as its editor's help shows one, a comment line and then a range a line, is saved as typed
        String template = "#-- the lab\r\n" + RANGE_FIRST + "-" + RANGE_LAST + "\r\n10.9.8.*\r\n";
        ourServer.page("/mxportal/settings/AutoDiscoveryTemplates.jsp", "action=new");
        String saved = ourServer.upload("/mxportal/settings/AutoDiscoveryTemplates.jsp?details=1&newOrEdit=new", "upload", "", "",
                "fileName=lab", "fileContents=" + template);
        assertTrue(saved, saved.contains("parent.location.href=\"AutoDiscoveryTemplates.jsp\""));
        assertEquals(template, new String(Files.readAllBytes(new File(ourServer.config, "discovery/templates/lab").toPath()), "UTF-8"));
    }

    /**
     * A task made in the event handling page, mailing the new events of All Events, is listed and
     * mails an event that arrives after it.
     */
    @Test
    public void eventTaskMadeInThePageMailsNewEvent() throws Exception {
        ServerSocket smtp = new ServerSocket();
        try {
            smtp.setReuseAddress(true);
            smtp.bind(new InetSocketAddress(SMTP_HOST, 25));
        } catch (IOException e) {
            smtp.close();
            Assume.assumeNoException("port 25 (SMTP) of " + SMTP_HOST + " cannot be bound", e);
        }
        try {
            // a query's number is the key of its GUID, the lower half of its LUID
            String allEvents = ourServer.stored("select luid % 4294967296 from hpmxquery where name = 'All Events'").replace("|", "");
            String saved = ourServer.page("/mxportal/actiononevents/actionOnEventsTask.jsp", "taskName=Mail+Events",
                    "queryId=" + allEvents, "sendMail=on", "sendMail=off", "mailTo=operator%40localhost",
                    "mailSubject=from+the+page", "action=save");
            assertTrue(saved, saved.contains("The task Mail Events is saved."));
            String tasks = ourServer.page("/mxportal/actiononevents/manageActionOnEvents.jsp");
            assertTrue(tasks, tasks.contains("<div title='Mail Events'>Mail Events</div>"));
            // the scheduler takes the events there now as seen
            Thread.sleep(15000);
            assertEquals(200, TestServer.postIndication(ourIndicationPort, "vm", "Fan 7 failed"));
            smtp.setSoTimeout(60000);
            String message = TestServer.receiveMail(smtp);
            assertTrue(message, message.contains("RCPT TO:<operator@localhost>"));
            assertTrue(message, message.contains("Subject: vm: Fan 7 failed: from the page"));
        } finally {
            smtp.close();
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Adds a system by its address in the page, unless it is there, and waits until it is stored. */
    private static void addByHand(String address) throws Exception {
        if (devices(address) == 0) {
            String added = ourServer.page("/mxportal/settings/manualDiscoveryAdd.jsp", "ipOrName=ip", "sysIp=" + address, "action=add");
            assertTrue(added, added.contains("The system " + address + " is being added."));
        }
        waitForNode(address);
    }

    /** Waits for a system to be stored; discovery stores one about 60 s after it starts. */
    private static void waitForNode(String name) throws Exception {
        for (long end = System.currentTimeMillis() + 120000; devices(name) == 0; Thread.sleep(1000)) {
            assertTrue("no node " + name + " in 120 s", System.currentTimeMillis() < end);
        }
    }

    private static int devices(String name) throws Exception {
        return Integer.parseInt(ourServer.stored("select count(*) from devices where name = '" + name + "'").replace("|", ""));
    }

    /** The GUID of an object of a table: this server's MX_MAC_ADDRESS and the object's LUID, in hex. */
    private static String guid(String table, String name) throws Exception {
        Properties mx = new Properties();
        try (InputStream in = Files.newInputStream(new File(ourServer.config, "mx.properties").toPath())) {
            mx.load(in);
        }
        long luid = Long.parseLong(ourServer.stored("select luid from " + table + " where name = '" + name + "'").replace("|", ""));
        return mx.getProperty("MX_MAC_ADDRESS").trim() + String.format("%016x", luid);
    }

    private static String find(String html, String regex) {
        Matcher m = Pattern.compile(regex).matcher(html);
        assertTrue(regex + " not in:\n" + html, m.find());
        return m.group(1);
    }

    private static boolean sshAnswers(String host) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, 2222), 2000);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
