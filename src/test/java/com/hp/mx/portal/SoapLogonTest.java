package com.hp.mx.portal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.mx.TestServer;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.soap.v5_0.ejb.SoapBeanImpl;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SOAP logon against a running daemon, started as the README starts each part: the set-up
 * (mxinitconfig -a), the daemon and the task agent, the operating system account mxpamtest (.ci/run
 * makes it, password Pam-Test-1) made a server user with mxuser, then the web server in the daemon
 * (mxserver -s, on a free loopback port) that a SOAP client logs on to; mxserver -x stops it and
 * mxserver -s starts it again. The partner operations run the launchers of bin/ on the daemon's settings.
 */
public class SoapLogonTest {

    private static final String NS = "http://server.v5_0.soap.mx.hp.com";

    private static TestServer ourServer;
    private static String ourEndpoint;

    @BeforeClass
    public static void start() throws Exception {
        ourServer = new TestServer("soap-logon-test", "mxsoaptest");
        ourServer.replace("mx.properties", "MX_PORT=", "MX_SOAP_LOGON_SESSION_TIMEOUT_MINUTES=30 min\nMX_PORT=");
        ourServer.start();
        ourServer.startWeb();
        ourEndpoint = "http://127.0.0.1:" + ourServer.webPort + "/services/v5_0/MxpiMain";
    }

    @AfterClass
    public static void stop() throws Exception {
        if (ourServer != null)
            ourServer.stop();
    }

    private static Object call(String operation, Object... args) throws Exception {
        Call call = (Call) new Service().createCall();
        call.setTargetEndpointAddress(new URL(ourEndpoint));
        call.setOperationName(new QName(NS, operation));
        return call.invoke(args);
    }

    @Test
    public void logonUseAndLogoff() throws Exception {
        try {
            call("logon", TestServer.WEB_USER, "wrong");
            fail("logon with a wrong password");
        } catch (AxisFault e) {
            assertTrue(e.getFaultString(), e.getFaultString().contains("MxInvalidUserException"));
        }
        // a security event, in the list "All Failed Login Events", and its labelled entry in mx.log
        assertEquals("mxpamtest 127.0.0.1|", securityEvents("compaq.security.LoginFailedAuthentication"));
        assertTrue(ourServer.mx("mxquery", "-e", "All Failed Login Events").out.contains("NoticeID: "));
        File log = new File(ourServer.dir, "var/logs/mx.log");
        long end = System.currentTimeMillis() + 30000;
        while (!log.isFile() || !TestServer.hasLine(new String(Files.readAllBytes(log.toPath())),
                "Failure,Sign In,User,Sign-in failed (127.0.0.1)", TestServer.WEB_USER)) {
            assertTrue("no labelled sign-in in " + log, System.currentTimeMillis() < end);
            Thread.sleep(500);
        }

        String token = (String) call("logon", TestServer.WEB_USER, TestServer.WEB_PASSWORD);
        assertTrue(token, token.matches("[0-9a-f]{32}"));
        assertEquals(Boolean.TRUE, call("isValidLogonToken", token));
        assertEquals("Full", call("getUserPrivilege", token, TestServer.WEB_USER));
        // a session of the user with the daemon: no task is scheduled yet
        Object tasks = call("enumerateTasks", token);
        assertNotNull(tasks);
        assertArrayEquals(new String[0], (String[]) tasks);

        call("logoff", token);
        assertEquals(Boolean.FALSE, call("isValidLogonToken", token));

        // mxserver -x stops the web server
        assertEquals(0, ourServer.mx("mxserver", "-x").exit);
        assertFalse(TestServer.answers(ourServer.webPort));
        // started again, it serves the SOAP API as before
        assertEquals(0, ourServer.mx("mxserver", "-s", "-p", String.valueOf(ourServer.webPort)).exit);
        token = (String) call("logon", TestServer.WEB_USER, TestServer.WEB_PASSWORD);
        assertEquals(Boolean.TRUE, call("isValidLogonToken", token));
    }

    /**
     * The portal's sign-in (HTTP basic, the realm MxOsAuthenticate) checks the address of the
     * request against the user's address ranges (mxuser -m -f) and records it in its event.
     */
    @Test
    public void portalSignInFromTheUsersAddressRanges() throws Exception {
        addressRanges("<excl-ip-ranges>127.0.0.1-127.0.0.1</excl-ip-ranges>");
        assertEquals(401, ourServer.request("/mxportal/index.jsp", TestServer.WEB_USER, TestServer.WEB_PASSWORD).statusCode());
        assertEquals("mxpamtest 127.0.0.1|", securityEvents("compaq.security.LoginFromDisallowedIP"));
        addressRanges("<incl-ip-ranges>127.0.0.1-127.0.0.1</incl-ip-ranges>");
        ourServer.page("/mxportal/index.jsp");
    }

    /** Gives WEB_USER these address range elements in place of its own (mxuser -lf, then -m -f). */
    private static void addressRanges(String elements) throws Exception {
        File file = new File(ourServer.dir, "user.xml");
        TestServer.write(file, ourServer.mx("mxuser", "-lf", TestServer.WEB_USER).out
                .replaceAll("(?s)<user ([^>]*?)\\s*/?>.*</user-list>", "<user $1>" + elements + "</user></user-list>"));
        assertEquals(0, ourServer.mx("mxuser", "-m", "-f", file.getPath()).exit);
    }

    /** The user and address of the security events of this type. */
    private static String securityEvents(String type) throws Exception {
        return ourServer.stored("select userName, ipAddress from notices n join noticeType t on t.noticeType = n.NoticeType"
                + " join securityNoticesData s on s.noticeId = n.NoticeId where t.typeIdStr = '" + type + "'");
    }

    /**
     * registerTool runs bin/mxtool on a tool file, compileMIB bin/mcompile and bin/mxmib on a MIB;
     * setldStatusColumnState stores the lockdown status of a system (lockdownStatus).
     */
    @Test
    public void partnerOperations() throws Exception {
        String token = (String) call("logon", TestServer.WEB_USER, TestServer.WEB_PASSWORD);
        String tools = "<tool-list>\n";
        for (String name : new String[] {"Soap One", "Soap Two"})
            tools += "<tool name=\"" + name + "\" type=\"SSA\"><command type=\"stdout\">true</command></tool>\n";
        call("registerTool", token, "soap.xml", "-a -f", new String[] {tools + "</tool-list>"}, null, null);
        String listed = ourServer.mx("mxtool", "-l", "n").out;
        assertTrue(listed, listed.contains("Soap One\n") && listed.contains("Soap Two\n"));

        // the MIB goes to the MIB directory (mibs/), where bin/mcompile writes its cfg; one cut short does not compile
        String mib = new String(Files.readAllBytes(new File("src/test/resources/events/TEST-TRAP-MIB.cfg").toPath()));
        try {
            call("compileMIB", token, "SoapLogonTest.mib", "", "SoapLogonTest.cfg", "-a", new String[] {mib});
            try {
                call("compileMIB", token, "SoapLogonTestCut.mib", "", "SoapLogonTestCut.cfg", "-a", new String[] {mib.substring(0, mib.lastIndexOf("END"))});
                fail("a MIB cut short compiled");
            } catch (AxisFault e) {
                assertTrue(e.getFaultString(), e.getFaultString().contains("did not compile"));
            }
        } finally {
            for (String f : new String[] {"SoapLogonTest.mib", "SoapLogonTest.cfg", "SoapLogonTestCut.mib", "SoapLogonTestCut.cfg"})
                new File("mibs/" + f).delete();
        }
        assertTrue(ourServer.mx("mxmib", "-l").out.contains("SoapLogonTest.cfg"));
        assertTrue(ourServer.mx("mxmib", "-t", "SoapLogonTest.cfg").out.contains("testAlarm"));

        String node = ourServer.stored("select name from devices").split("\\|")[0];
        Object[] status = new Object[22];
        status[0] = token;
        status[1] = new String[] {node, "no such system"};
        status[2] = new String[] {"5", "5"};
        status[12] = new String[] {"3", "3"};
        assertArrayEquals(new String[] {"0", "1"}, (String[]) call("setldStatusColumnState", status));
        assertEquals("5 3|", ourServer.stored("select ldStatus, Warning from lockdownStatus"));
        String[] row = (String[]) ((Object[]) call("getldStatusColumnStateA", token, new String[] {node}))[0];
        assertEquals("0 " + node + " 5 3", row[0] + " " + row[1] + " " + row[2] + " " + row[12]);
    }

    /** A session outlives the timeout checker's pass (each minute) when the timeout setting is no number. */
    @Test
    public void sessionOutlivesTheCheckerWithAnInvalidTimeout() throws Exception {
        String token = (String) call("logon", TestServer.WEB_USER, TestServer.WEB_PASSWORD);
        Thread.sleep(61000);
        assertEquals(Boolean.TRUE, call("isValidLogonToken", token));
    }

    /** The beans of the pool save selections of one session at once: its release leaves none of them. */
    @Test
    public void beansSavingAtOnceKeepAllSelections() throws Exception {
        Thread[] savers = new Thread[8];
        for (int t = 0; t < savers.length; t++) {
            SoapBeanImpl bean = new SoapBeanImpl();
            String job = "job-" + t + "-";
            savers[t] = new Thread(() -> { for (int i = 0; i < 20000; i++) bean.saveSelections(55, job + i, new MxObjSelections()); });
            savers[t].start();
        }
        for (Thread saver : savers)
            saver.join(60000);
        new SoapBeanImpl().releaseSelections(55);
        for (int t = 0; t < savers.length; t++)
            for (int i = 0; i < 20000; i++)
                assertNull(new SoapBeanImpl().getSelections("job-" + t + "-" + i));
    }

    /** Ending a portal session releases the selections saved for the tools it launched. */
    @Test
    public void releasedSessionKeepsNoSelections() {
        SoapBeanImpl bean = new SoapBeanImpl();
        bean.saveSelections(54, "job-a", new MxObjSelections());
        bean.releaseSelections(54);
        assertNull(bean.getSelections("job-a"));
    }
}
