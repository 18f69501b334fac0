/*
 * Drives the portal's settings pages over HTTP against one TestServer that every test shares:
 * startServer starts it once and stopServer stops it. Each test posts form fields through
 * server.page, then checks the HTML it gets back, rows read with server.stored and the output of
 * command-line tools run with server.mx. The helpers option, select and userGuid pull values out
 * of returned HTML, so a later request can name a list option, pick a table row or edit the user
 * the page loaded. Data a test adds stays in the shared database for the tests that run after it.
 */
package com.hp.mx.portal;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.hp.mx.TestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The settings pages of the portal (/mxportal/settings) as a logged-on user uses them, on a server
 * of the test's own (TestServer: database mxsettingstest, which .ci/run makes): what a page adds is
 * in the database and the command line shows it.
 */
public class SettingsPagesTest {

    private static final String USERS = "/mxportal/settings/UserStart.jsp";
    private static final String AUTHORIZATIONS = "/mxportal/settings/AuthStart.jsp";
    /**
     * The directory prefix that the remaining pages' file names are appended to.
     */
    private static final String SETTINGS = "/mxportal/settings/";

    /**
     * Shared by all tests; it stays null if the TestServer constructor throws, which is why
     * stopServer checks it.
     */
    private static TestServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TestServer("settings-test", "mxsettingstest");
        server.start();
        // The web server must be up before any page request, including the index page fetched once
        // on the next line.
        server.startWeb();
        server.page("/mxportal/index.jsp");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // @AfterClass runs even when startServer failed, so a null server must be skipped rather
        // than stopped.
        if (server != null) {
            server.stop();
        }
    }

    /** A form value, URL-encoded. */
    private static String encode(String value) {
        // Form values go into the query unencoded unless passed through here; for example
        // "queryID=10;queryName=All Systems" becomes "queryID%3D10%3BqueryName%3DAll+Systems".
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** The global settings file of the server. */
    private static String globalSettings() throws Exception {
        // Reads the whole props file as UTF-8 text, so callers can only test for substrings such
        // as "showFtw=false".
        return new String(Files.readAllBytes(new File(server.config, "globalsettings.props").toPath()), StandardCharsets.UTF_8);
    }

    /** The value of the option of a list that shows this text. */
    private static String option(String html, String text) {
        // The text is quoted so that characters like '.' match literally, and spaces are allowed
        // before '>' and after the text. Only values made of word characters match, and the first
        // matching option wins, e.g. <option value="a1b2">CMS</option> gives a1b2.
        Matcher m = Pattern.compile("<option value=['\"](\\w+)['\"] *>" + Pattern.quote(text) + " *<").matcher(html);
        assertTrue("no option " + text, m.find());
        return m.group(1);
    }

    /** Selects the row of a settings page's table that shows this text, as the table's script does. */
    private static void select(String page, String table, String html, String text) throws Exception {
        // Counts the "rowselector='yes'" markers before the cell holding the text. With three
        // markers before it, split gives four pieces, and 4 - 2 = 2, the zero-based index of the
        // third row. If the text is absent, indexOf is -1 and substring throws.
        int row = html.substring(0, html.indexOf(">" + text + "</td>")).split("rowselector='yes'").length - 2;
        // The selection is kept by the server for the page, so the next action=load, edit or
        // delete on the same page acts on this row.
        server.page(page + "?table=" + table + "&MxTableSelect=true&rowBegin=" + row + "&selected=true");
    }

    /** The GUID of the user that the form of a page edits. */
    private static String userGuid(String html) {
        // The hidden UserGUID field exists only after action=load, and an edit must post it back.
        Matcher m = Pattern.compile("name=\"UserGUID\" value=\"(\\w+)\"").matcher(html);
        assertTrue(html, m.find());
        return m.group(1);
    }

    @Test
    public void userAddedInThePageAndTheNameTakenAgain() throws Exception {
        // The same fields are posted twice; the second post tests the duplicate name.
        String[] user = {"action=add", "name=daemon", "fullname=Daemon+User", "privilege=limited", "copy_auth_src=none"};
        String html = server.page(USERS, user);
        assertTrue(html, html.contains("<td>daemon</td><td>Limited</td><td>No</td><td>Daemon User</td>"));
        // stored joins a row's columns with a space and ends each row with '|', so one matching
        // row reads "Daemon User|".
        assertTrue(server.stored("select FullName from hpmxUser where PersistedName = 'daemon'").equals("Daemon User|"));
        assertTrue(TestServer.hasLine(server.mx("mxuser", "-lt").out, "daemon", "limited"));

        html = server.page(USERS, user);
        assertTrue(html, html.contains("<p class=\"message\">The user could not be added: the name is taken already."));
        // The rejected second add must leave exactly one row for the name.
        assertTrue(server.stored("select count(*) from hpmxUser where PersistedName = 'daemon'").equals("1|"));

        // Selection, load and edit must come in this order: load fills the form from the selected
        // row, and edit needs the GUID from that form.
        select(USERS, "users", html, "daemon");
        html = server.page(USERS, "action=load");
        assertTrue(html, html.contains("<input name=\"fullname\" value=\"Daemon User\">"));
        html = server.page(USERS, "action=edit", "UserGUID=" + userGuid(html), "name=daemon", "fullname=Daemon+Edited", "privilege=full");
        assertTrue(html, html.contains("<td>daemon</td><td>Full</td><td>No</td><td>Daemon Edited</td>"));
        assertTrue(TestServer.hasLine(server.mx("mxuser", "-lt").out, "daemon", "full"));
    }

    @Test
    public void authorizationAddedInThePage() throws Exception {
        String html = server.page(AUTHORIZATIONS);
        // The lists' option values are database IDs, read from the page rather than assumed.
        String user = option(html, TestServer.WEB_USER);
        String toolbox = option(html, "Monitor Tools");
        String group = option(html, "CMS");
        html = server.page(AUTHORIZATIONS, "action=add", "available_users=" + user, "copy_auth_opt=new",
                "available_toolboxes=" + toolbox, "availableNodesOrGroups=" + group);
        assertTrue(html, html.contains("<td>" + TestServer.WEB_USER + "</td><td>Monitor Tools</td><td><b>CMS</b></td>"));
        // An authorization and its node-group part share a LUID, so the join finds the one pair
        // made by this add.
        assertTrue(server.stored("select count(*) from hpmxAuthorization a join hpmxNodeGroupAuthorization g using (LUID)"
                + " where a.UserID = '" + user + "' and a.ToolBoxID = '" + toolbox + "' and g.NodeGroupID = '" + group + "'").equals("1|"));
        assertTrue(TestServer.hasLine(server.mx("mxauth", "-l", "t").out, TestServer.WEB_USER, "Monitor Tools", "CMS"));
    }

    @Test
    public void toolboxAddedInThePage() throws Exception {
        String html = server.page(SETTINGS + "ToolboxStart.jsp");
        // This option's value may hold characters other than word characters, which option() would
        // not match; it is therefore matched here and encoded when posted.
        Matcher tools = Pattern.compile("<option value=\"([^\"]*)\">Local Tools</option>").matcher(html);
        assertTrue(html, tools.find());
        html = server.page(SETTINGS + "ToolboxStart.jsp", "action=add", "name=Lab+Tools", "enabled=on",
                "description=For+the+lab", "toolsAddList=" + encode(tools.group(1)));
        assertTrue(html, html.contains(">Lab Tools</td><td style='vertical-align:top'>Yes</td><td>Data Collection<br>Hardware Status Polling<br>"));
        assertTrue(TestServer.hasLine(server.mx("mxtoolbox", "-l", "t").out, "Lab Tools", "true", "For the lab"));

        select(SETTINGS + "ToolboxStart.jsp", "toolboxes", html, "Lab Tools");
        html = server.page(SETTINGS + "ToolboxStart.jsp", "action=load");
        assertTrue(html, html.contains("<input name=\"description\" value=\"For the lab\">"));
        // enabled is left out, so the checkbox posts nothing and the toolbox becomes disabled,
        // which the "false" on the next line checks.
        server.page(SETTINGS + "ToolboxStart.jsp", "action=edit", "name=Lab+Tools", "description=Edited", "toolsAddList=" + encode(tools.group(1)));
        assertTrue(TestServer.hasLine(server.mx("mxtoolbox", "-l", "t").out, "Lab Tools", "false", "Edited"));

        // its row selected, then Delete: the toolbox is gone and its tools no longer name it
        String tool = "Data Collection";
        // Before the delete, the tool's full listing names the toolbox as its own.
        assertTrue(server.mx("mxtool", "-l", "f", "-t", tool).out.contains("toolbox-name=\"Lab Tools\""));
        // A fresh page is fetched because the row markers are counted on the current table, not on
        // the edit response.
        select(SETTINGS + "ToolboxStart.jsp", "toolboxes", server.page(SETTINGS + "ToolboxStart.jsp"), "Lab Tools");
        server.page(SETTINGS + "ToolboxStart.jsp", "action=delete");
        assertTrue(!server.mx("mxtoolbox").out.contains("Lab Tools"));
        assertTrue(!server.mx("mxtool", "-l", "f", "-t", tool).out.contains("Lab Tools"));
    }

    @Test
    public void systemGroupAddedInThePage() throws Exception {
        // Only the first row's name is kept.
        String node = server.stored("select name from devices").split("\\|")[0];
        String html = server.page(SETTINGS + "GroupStart.jsp", "action=add", "name=lab", "description=The+lab",
                "copy_group_opt=new", "nodeAddList=" + encode(node));
        assertTrue(html, html.contains(">lab</td><td>" + node + "</td><td style='vertical-align:top'>The lab</td>"));
        // The boolean column reads as t, so "lab t|" means one member row whose node is set.
        assertTrue(server.stored("select g.PersistedName, o.NodeID is not null from hpmxNodeGroup g join hpmxNodeGroupObjects o"
                + " on o.NodeGroupLUID = g.LUID where g.PersistedName = 'lab'").equals("lab t|"));

        select(SETTINGS + "GroupStart.jsp", "groups", html, "lab");
        html = server.page(SETTINGS + "GroupStart.jsp", "action=load");
        assertTrue(html, html.contains("<input name=\"nodeAddList\" value=\"" + node + "\">"));
        // An empty nodeAddList removes all members, leaving an empty cell and no member rows.
        html = server.page(SETTINGS + "GroupStart.jsp", "action=edit", "name=lab", "description=Edited", "nodeAddList=");
        assertTrue(html, html.contains(">lab</td><td></td><td style='vertical-align:top'>Edited</td>"));
        assertTrue(server.stored("select count(*) from hpmxNodeGroupObjects o join hpmxNodeGroup g on o.NodeGroupLUID = g.LUID"
                + " where g.PersistedName = 'lab'").equals("0|"));
    }

    @Test
    public void systemProtocolSettingsSavedInThePage() throws Exception {
        // Splitting on space or '|' turns "17 host|" into ["17", "host"]; with more rows, indexes
        // 0 and 1 still hold the first row's values.
        String[] node = server.stored("select devicekey, name from devices").split("[ |]");
        String html = server.page(SETTINGS + "DeviceProtocolSettings.jsp", "devKey=" + node[0], "snmpEnabledState=on",
                "snmpUseValsOrDefaults=custom", "snmpTimeOut=7", "snmpRetries=3", "snmpReadCommString=labread",
                "snmpWriteCommString=labwrite");
        assertTrue(html, html.contains("<input name=\"snmpTimeOut\" value=\"7\""));
        assertTrue(TestServer.hasLine(server.mx("mxnodesecurity", "-l").out, node[1], "snmp", "labread", "labwrite"));
    }

    @Test
    public void systemProtocolSettingsWithATimeOutNotANumberSaveTheRest() throws Exception {
        String[] node = server.stored("select devicekey, name from devices").split("[ |]");
        // Timeouts "5s" and retries "x" are not numbers; the community strings must still be
        // saved.
        server.page(SETTINGS + "DeviceProtocolSettings.jsp", "devKey=" + node[0], "icmpEnabledState=on", "icmpUseValsOrDefaults=custom",
                "icmpTimeOut=5s", "icmpRetries=2", "snmpEnabledState=on", "snmpUseValsOrDefaults=custom", "snmpTimeOut=5s",
                "snmpRetries=x", "snmpReadCommString=otherread", "snmpWriteCommString=otherwrite");
        assertTrue(TestServer.hasLine(server.mx("mxnodesecurity", "-l").out, node[1], "snmp", "otherread", "otherwrite"));
    }

    @Test
    public void homePageChosenInThePage() throws Exception {
        String list = "queryID=10;queryName=All Systems;queryType=DeviceViews;defaultView=tableview";
        String html = server.page(SETTINGS + "HomePage.jsp", "hpStartPage=favorite", "listChoice=" + encode(list), "showDyk=on");
        assertTrue(html, html.contains("MxPortalActionStart(\"STARTUP_PAGE\""));
        html = server.page(SETTINGS + "HomePage.jsp");
        // showFta was not posted, so its box renders unchecked, with no checked attribute before
        // '>'.
        assertTrue(html, html.contains("value=\"favorite\" checked") && html.contains("name=\"showFta\" >"));
        assertTrue(html, html.contains("<option selected value='" + list + "'>"));
    }

    @Test
    public void firstTimeWizardFinished() throws Exception {
        String wizard = SETTINGS + "FirstTimeWizard.jsp";
        server.page(wizard);
        // WEB_USER already exists, yet the failure shows only at finish, and nothing is saved.
        server.page(wizard, "action=adduser", "name=" + TestServer.WEB_USER, "privilege=none", "copy_auth_src=none");
        String html = server.page(wizard, "action=finish");
        assertTrue(html, html.contains("<p class=\"message\">The user could not be added.<br>") && html.contains("already exists")
                && !html.contains("The settings are saved."));

        // Reopening the wizard starts a new round of user additions.
        server.page(wizard);
        server.page(wizard, "action=adduser", "name=sys", "privilege=none", "copy_auth_src=none");
        html = server.page(wizard, "action=adduser", "name=bin", "privilege=limited", "copy_auth_src=none");
        select(wizard, "ftwusers", html, "bin");
        html = server.page(wizard, "action=edituser", "UserGUID=" + userGuid(server.page(wizard, "action=load")), "name=bin",
                "fullname=Bin+User", "privilege=limited");
        assertTrue(html, html.contains("<td>bin</td><td>Limited</td><td>No</td><td>Bin User</td>"));
        select(wizard, "ftwusers", html, "sys");
        html = server.page(wizard, "action=delete");
        assertTrue(html, html.contains(">bin</td>") && !html.contains(">sys</td>"));
        // The '@' is already written as %40, because this value does not go through encode.
        html = server.page(wizard, "action=finish", "emailHostName=mail.example.com",
                "emailFromAddress=mx%40example.com", "doNotLaunch=on");
        assertTrue(html, html.contains("The settings are saved."));
        assertTrue(TestServer.hasLine(server.mx("mxuser", "-lt").out, "bin", "limited"));
        // Only one row comes back, so the deleted user sys was never stored and bin carries its
        // edited full name.
        assertTrue(server.stored("select FullName from hpmxUser where PersistedName in ('bin', 'sys')").equals("Bin User|"));
        String settings = globalSettings();
        // doNotLaunch=on is what writes showFtw=false.
        assertTrue(settings, settings.contains("EmailHostName=mail.example.com") && settings.contains("showFtw=false"));
    }

    @Test
    public void eventSettingsSavedInThePage() throws Exception {
        String html = server.page(SETTINGS + "ConfigNotificationSettings.jsp");
        assertTrue(html, html.contains("name=\"acceptKnownEvents\" checked"));
        // acceptKnownMajor is left out, so its stored state becomes NOT and its box renders
        // unchecked.
        html = server.page(SETTINGS + "ConfigNotificationSettings.jsp", "acceptKnownEvents=on", "acceptKnownCritical=on",
                "acceptUnknownEvents=on", "acceptIPRange=" + encode("10.0.0.*"), "discardIPRange=10.0.0.5");
        assertTrue(html, html.contains("name=\"acceptKnownMajor\" >"));
        String settings = globalSettings();
        assertTrue(settings, settings.contains("accept_unknown_check_state=checked") && settings.contains("severity_major_check_state=NOT")
                && settings.contains("accept_range_string=10.0.0.*"));
    }

    @Test
    public void statusChangeEventsSetInThePage() throws Exception {
        // Only the clear box is posted, so status-change events end up disabled while clearing is
        // enabled.
        String html = server.page(SETTINGS + "StatusChangeSettings.jsp", "postSent=yes", "statClearEnabledState=on");
        assertTrue(html, html.contains("name=\"statChangeEnabledState\" >"));
        String settings = globalSettings();
        assertTrue(settings, settings.contains("SendStatusChangeEvents=disabled") && settings.contains("ClearStatusChangeEvents=enabled"));
    }

    @Test
    public void snmpTrapChangedInThePage() throws Exception {
        // mxmib registers a MIB of the MIB directory (mibs/)
        File cfg = new File("mibs/SettingsPagesTest.cfg");
        // The MIB file must be in mibs/ for mxmib -a to find it by name, and it is deleted in the
        // finally block whatever mxmib returns.
        Files.copy(new File("src/test/resources/events/TEST-TRAP-MIB.cfg").toPath(), cfg.toPath(), StandardCopyOption.REPLACE_EXISTING);
        TestServer.Result mib;
        // a text of the traps stored without a value leaves the others readable
        try (Connection c = server.connect(); Statement s = c.createStatement()) {
            // A trap text row whose value is null; the page must still read the other texts.
            s.executeUpdate("insert into stringResource values (-58, 'trap', 'labAlarm', 'trapDesc')");
            s.executeUpdate("insert into stringTableLarge values (-58, 'en', null)");
        }
        try {
            mib = server.mx("mxmib", "-a", cfg.getName());
        } finally {
            cfg.delete();
        }
        // The Result's toString serves as the message when mxmib fails.
        assertTrue(mib.toString(), mib.exit == 0);
        String html = server.page(SETTINGS + "EditSnmpTrap.jsp");
        assertTrue(html, html.contains("<input name=\"trapType\" value=\"Test alarm\">"));
        // The severity is posted as 5, and the page must show it selected as Critical.
        html = server.page(SETTINGS + "EditSnmpTrap.jsp", "action=save", "trapType=Lab+alarm", "trapDescription=An+alarm+of+the+lab.",
                "trapCategory=Unassigned", "trapSeverity=5");
        assertTrue(html, html.contains("<option value=\"5\" selected>Critical</option>"));
        // The stored row for testAlarm must read "1 N|".
        assertTrue(server.stored("select t.trap_severity_id, x.enabled_flag from trapItems t join trapItemsEx x using (trap_id)"
                + " where t.trap_name = 'testAlarm'").equals("1 N|"));
        assertTrue(server.stored("select l.largevalue from stringTableLarge l join stringResource r using (id)"
                + " where r.subclass = 'testAlarm' and r.resourcename = 'trapType'").equals("Lab alarm|"));
    }

    @Test
    public void systemTypeRuleAddedInThePage() throws Exception {
        // devType=9 is expected back as the rule's productType.
        String html = server.page(SETTINGS + "SysTypMgr.jsp", "action=add", "devName=Lab+Switch", "devType=9", "devSubType=1",
                "sysOIDRule=3", "sysOID=1.3.6.1.4.1.99999.1", "oidRule=5", "rulePriority=1");
        assertTrue(html, html.contains("Lab Switch</div>"));
        assertTrue(server.stored("select productType from stm_rules_snmp where productModel = 'Lab Switch'").equals("9|"));
        assertTrue(TestServer.hasLine(server.mx("mxstm", "-l").out, "Lab Switch"));
    }
}
