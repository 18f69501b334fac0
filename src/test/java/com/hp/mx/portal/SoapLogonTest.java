package com.hp.mx.portal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.mx.TestServer;

import java.net.URL;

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
 * (mxserver -s, on a free loopback port) that a SOAP client logs on to; mxserver -x stops it.
 */
public class SoapLogonTest {

    private static final String NS = "http://server.v5_0.soap.mx.hp.com";

    private static TestServer ourServer;
    private static String ourEndpoint;

    @BeforeClass
    public static void start() throws Exception {
        ourServer = new TestServer("soap-logon-test", "mxsoaptest");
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
    }
}
