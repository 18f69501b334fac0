package com.hp.mx.portal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeTrue;

import com.hp.mx.TestServer;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxOSUndefinedUserNameException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.DriverManager;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SOAP logon against a running daemon, started as the README starts each part: the set-up
 * (mxinitconfig -a), the task agent and the daemon (which waits for the agent), the operating system
 * account mxpamtest (.ci/run makes it, password Pam-Test-1) made a server user with mxuser, then the
 * servlet container (on a free loopback port) that a SOAP client logs on to.
 */
public class SoapLogonTest {

    private static final String USER = "mxpamtest";
    private static final String PASSWORD = "Pam-Test-1";
    private static final String NS = "http://server.v5_0.soap.mx.hp.com";

    private static File ourDir;
    private static Process ourAgent;
    private static Process ourDaemon;
    private static Process ourContainer;
    private static String ourEndpoint;

    @BeforeClass
    public static void start() throws Exception {
        assumeTrue("PAM's password check of another user needs root", MxOS.getCurrentUID() == 0);
        try {
            MxOS.getUID(USER);
        } catch (MxOSUndefinedUserNameException e) {
            assumeTrue("no test account " + USER + " (.ci/run makes it)", false);
        }
        Properties db = load("config/database.props");
        try {
            DriverManager.getConnection("jdbc:postgresql://" + db.getProperty("hp.Database.hostname") + ":"
                + db.getProperty("hp.Database.portNumber") + "/" + db.getProperty("hp.Database.databaseName"),
                db.getProperty("hp.Database.user"), db.getProperty("hp.Database.password")).close();
        } catch (Exception e) {
            assumeTrue("no database of config/database.props: " + e, false);
        }
        int rmiPort = Integer.parseInt(load("config/mx.properties").getProperty("MX_PORT"));
        assumeTrue("port " + rmiPort + " of the daemon is taken", !TestServer.answers(rmiPort));

        ourDir = new File("target/soap-logon-test").getAbsoluteFile();
        ourDir.mkdirs();
        assertEquals(0, run("mxinitconfig", "com.hp.mx.cli.MxCommandDispatcher", "mxinitconfig", "-a"));
        ourAgent = start("agent", "com.hp.mx.dtf.MxDTFImpl");
        // the daemon joins the RMI registry that the agent makes
        long end = System.currentTimeMillis() + 60000;
        while (!TestServer.answers(rmiPort)) {
            if (System.currentTimeMillis() > end || !ourAgent.isAlive())
                fail("the task agent did not start; see " + ourDir + "/agent.log");
            Thread.sleep(300);
        }
        ourDaemon = start("daemon", "com.hp.mx.core.daemon.MxSecureRMIImpl");
        // the command line waits for the daemon to be ready
        run("mxuser-r", "com.hp.mx.cli.MxCommandDispatcher", "mxuser", "-r", USER);
        assertEquals(0, run("mxuser-a", "com.hp.mx.cli.MxCommandDispatcher", "mxuser", "-a", USER, "-p", "full"));

        int port;
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        String xml = new String(Files.readAllBytes(Paths.get("conf/server.xml")), StandardCharsets.UTF_8)
            .replace("port=\"50003\"", "port=\"" + port + "\"");
        File config = new File(ourDir, "server.xml");
        Files.write(config.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        ourContainer = start("container", "org.apache.catalina.startup.Bootstrap", "-config", config.getPath(), "start");
        ourEndpoint = "http://127.0.0.1:" + port + "/services/v5_0/MxpiMain";
        end = System.currentTimeMillis() + 60000;
        while (true) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(ourEndpoint + "?wsdl").openConnection();
                if (c.getResponseCode() == 200)
                    break;
            } catch (Exception e) {
                // not up yet
            }
            if (System.currentTimeMillis() > end || !ourContainer.isAlive())
                fail("the servlet container did not start; see " + ourDir + "/container.log");
            Thread.sleep(300);
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        for (Process p : new Process[] { ourContainer, ourDaemon, ourAgent })
            if (p != null) {
                p.destroy();
                if (!p.waitFor(30, TimeUnit.SECONDS))
                    p.destroyForcibly();
            }
    }

    private static Properties load(String file) throws Exception {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
        }
        return p;
    }

    private static Process start(String name, String... command) throws Exception {
        String[] line = new String[command.length + 1];
        line[0] = "bin/run";
        System.arraycopy(command, 0, line, 1, command.length);
        File log = new File(ourDir, name + ".log");
        return new ProcessBuilder(line).redirectErrorStream(true).redirectOutput(log).start();
    }

    private static int run(String name, String... command) throws Exception {
        Process p = start(name, command);
        if (!p.waitFor(120, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            fail(String.join(" ", command) + " did not end; see " + ourDir + "/" + name + ".log");
        }
        return p.exitValue();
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
            call("logon", USER, "wrong");
            fail("logon with a wrong password");
        } catch (AxisFault e) {
            assertTrue(e.getFaultString(), e.getFaultString().contains("MxInvalidUserException"));
        }

        String token = (String) call("logon", USER, PASSWORD);
        assertTrue(token, token.matches("[0-9a-f]{32}"));
        assertEquals(Boolean.TRUE, call("isValidLogonToken", token));
        assertEquals("Full", call("getUserPrivilege", token, USER));
        // a session of the user with the daemon: no task is scheduled yet
        Object tasks = call("enumerateTasks", token);
        assertNotNull(tasks);
        assertArrayEquals(new String[0], (String[]) tasks);

        call("logoff", token);
        assertEquals(Boolean.FALSE, call("isValidLogonToken", token));
    }
}
