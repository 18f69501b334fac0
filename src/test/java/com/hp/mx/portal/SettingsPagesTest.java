package com.hp.mx.portal;

import static org.junit.Assert.assertTrue;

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

    private static TestServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TestServer("settings-test", "mxsettingstest");
        server.start();
        server.startWeb();
        server.page("/mxportal/index.jsp");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        if (server != null) {
            server.stop();
        }
    }

    /** The value of the option of a list that shows this text. */
    private static String option(String html, String text) {
        Matcher m = Pattern.compile("<option value=['\"](\\w+)['\"] *>" + Pattern.quote(text) + " *<").matcher(html);
        assertTrue("no option " + text, m.find());
        return m.group(1);
    }

    @Test
    public void userAddedInThePageAndTheNameTakenAgain() throws Exception {
        String[] user = {"action=add", "name=daemon", "fullname=Daemon+User", "privilege=limited", "copy_auth_src=none"};
        String html = server.page(USERS, user);
        assertTrue(html, html.contains("<td>daemon</td><td>Limited</td><td>No</td><td>Daemon User</td>"));
        assertTrue(server.stored("select FullName from hpmxUser where PersistedName = 'daemon'").equals("Daemon User|"));
        assertTrue(TestServer.hasLine(server.mx("mxuser", "-lt").out, "daemon", "limited"));

        html = server.page(USERS, user);
        assertTrue(html, html.contains("<p class=\"error\">The user could not be added: the name is taken already."));
        assertTrue(server.stored("select count(*) from hpmxUser where PersistedName = 'daemon'").equals("1|"));
    }

    @Test
    public void authorizationAddedInThePage() throws Exception {
        String html = server.page(AUTHORIZATIONS);
        String user = option(html, TestServer.WEB_USER);
        String toolbox = option(html, "Monitor Tools");
        String group = option(html, "CMS");
        html = server.page(AUTHORIZATIONS, "action=add", "available_users=" + user, "copy_auth_opt=new",
                "available_toolboxes=" + toolbox, "availableNodesOrGroups=" + group);
        assertTrue(html, html.contains("<td>" + TestServer.WEB_USER + "</td><td>Monitor Tools</td><td><b>CMS</b></td>"));
        assertTrue(server.stored("select count(*) from hpmxAuthorization a join hpmxNodeGroupAuthorization g using (LUID)"
                + " where a.UserID = '" + user + "' and a.ToolBoxID = '" + toolbox + "' and g.NodeGroupID = '" + group + "'").equals("1|"));
        assertTrue(TestServer.hasLine(server.mx("mxauth", "-l", "t").out, TestServer.WEB_USER, "Monitor Tools", "CMS"));
    }
}
