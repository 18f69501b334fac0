package com.hp.mx.cli;

import static com.hp.mx.TestServer.hasLine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSecureRMIIfc;
import com.hp.mx.core.daemon.MxSessionManagerIfc;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.mx.TestServer;

/**
 * The domain manager daemon as the README starts it (bin/run com.hp.mx.cli.MxCommandDispatcher
 * mxinitconfig -a, then bin/run com.hp.mx.core.daemon.MxSecureRMIImpl with the task agent
 * bin/run com.hp.mx.dtf.MxDTFImpl, whose log manager the daemon logs to), and its command line
 * run as a user runs it (bin/run com.hp.mx.cli.MxCommandDispatcher &lt;command&gt; ...). Runs with
 * the settings of config/ and the PostgreSQL database of config/database.props (.ci/run makes it).
 */
public class DaemonCommandLineTest {

    private static final String NODE = "127.0.0.7";
    private static final String NODE2 = "127.0.0.6";
    private static final String SUFFIX = Long.toString(System.currentTimeMillis() % 1000000);
    private static final String USER = "cliuser" + SUFFIX;
    private static final String GROUP = "cligroup" + SUFFIX;
    private static final String QUERY = "cliquery" + SUFFIX;

    private static Process agent;
    private static Process daemon;
    private static int lastExit;
    private static String initConfigLevelOut;

    @BeforeClass
    public static void startDaemon() throws Exception {
        initConfigLevelOut = mx("mxinitconfig", "-a8", "-f",
            file("tasks.properties", "com.hp.mx.config.MxConfigTask_CheckKernelParams = 9\n"));
        String out = mx("mxinitconfig", "-a");
        assertEquals(out, 0, lastExit);
        agent = new ProcessBuilder("bin/run", "com.hp.mx.dtf.MxDTFImpl")
            .redirectErrorStream(true).redirectOutput(new File("target/cli-agent.log")).start();
        // the daemon joins the RMI registry that the agent makes on MX_PORT
        long end = System.currentTimeMillis() + 120000;
        while (!TestServer.answers(2367)) {
            assertTrue("no RMI registry of the agent", agent.isAlive() && System.currentTimeMillis() < end);
            Thread.sleep(500);
        }
        daemon = new ProcessBuilder("bin/run", "com.hp.mx.core.daemon.MxSecureRMIImpl")
            .redirectErrorStream(true).redirectOutput(new File("target/cli-daemon.log")).start();
        // a command waits for the daemon to bind its service and to finish its set-up
        out = mx("mxuser", "-lt");
        assertTrue("the daemon exited: see target/cli-daemon.log", daemon.isAlive());
        assertEquals(out, 0, lastExit);
    }

    @AfterClass
    public static void stopDaemon() throws Exception {
        for (Process p : new Process[] { daemon, agent }) {
            if (p != null) {
                p.destroy();
                if (!p.waitFor(30, TimeUnit.SECONDS)) {
                    p.destroyForcibly().waitFor();
                }
            }
        }
    }

    /**
     * A user, two nodes added at once (each discovered on a thread of its own), a node group holding the node, the user's authorization on the group, a query
     * added from a file, the lists that show them, and their removal (a node group goes with its
     * last authorization).
     */
    @Test
    public void usersNodesGroupsAndAuthorizations() throws Exception {
        assertEquals(0, exit("mxuser", "-a", USER, "-d", "Test user", "-p", "limited"));
        String out = mx("mxuser", "-lt");
        assertTrue(out, hasLine(out, USER, "limited", "Test user"));

        out = mx("mxnode", "-a", NODE, NODE2, "-w");
        assertEquals(out, 0, lastExit);
        out = mx("mxnode", "-ln");
        assertTrue(out, hasLine(out, NODE) && hasLine(out, NODE2));
        // a query of the systems in a rack and in a cluster, each named by a system that is
        // neither, is added with forced values (placeholders) and finds no system
        String notContainers = file("notcontainers.xml", "<query-list><query name=\"" + QUERY + "\" type=\"DeviceViews\""
            + " category-name=\"SysByType\"><criteria name=\"CriteriaByRack\" sense=\"INCLUDE\"><value>" + NODE + "</value>"
            + "</criteria><criteria name=\"CriteriaByClusterAssocComp\" sense=\"INCLUDE\"><value>" + NODE + "</value>"
            + "</criteria></query></query-list>");
        assertEquals(0, exit("mxquery", "-a", "-f", notContainers, "-x", "force"));
        out = mx("mxquery", "-e", QUERY);
        assertEquals(out, 0, lastExit);
        assertFalse(out, out.contains("DeviceName: "));
        assertEquals(0, exit("mxquery", "-r", QUERY));
        // a query lists the nodes that the user running it (root) is authorized for: the set-up
        // authorizes root on "All Managed Systems", which holds every node
        out = mx("mxquery", "-e", "All Systems");
        assertTrue(out, hasLine(out, "DeviceName: " + NODE));

        assertEquals(0, exit("mxngroup", "-a", "-g", GROUP, "-d", "Test group", "-n", NODE));
        out = mx("mxngroup", "-l", "d", "-g", GROUP);
        assertTrue(out, hasLine(out, "Member nodes:", NODE));

        assertEquals(0, exit("mxauth", "-a", "-u", USER, "-R", "Monitor Tools", "-g", GROUP));
        out = mx("mxauth", "-l", "t");
        assertTrue(out, hasLine(out, USER, "Monitor Tools", GROUP));

        // a group keeps its other authorizations when one goes
        assertEquals(0, exit("mxauth", "-a", "-u", "root", "-R", "Monitor Tools", "-g", GROUP));
        assertEquals(0, exit("mxauth", "-r", "-u", "root", "-R", "Monitor Tools", "-g", GROUP));
        assertTrue(hasLine(mx("mxngroup", "-l", "n"), GROUP));

        out = mx("mxquery", "-l", "n");
        assertTrue(out, hasLine(out, "All Systems"));
        String queries = file("queries.xml", "<query-list><query name=\"" + QUERY + "\" type=\"DeviceViews\""
            + " category-name=\"SysByType\"><criteria name=\"CriteriaAllDevice\" sense=\"INCLUDE\"/>"
            + "</query></query-list>");
        assertEquals(0, exit("mxquery", "-a", "-f", queries));
        out = mx("mxquery", "-l", "f", "-x", "query", QUERY);
        assertTrue(out, out.contains("<criteria name=\"CriteriaAllDevice\" sense=\"INCLUDE\""));
        assertEquals(0, exit("mxquery", "-r", QUERY));
        assertFalse(hasLine(mx("mxquery", "-l", "n"), QUERY));

        // the group goes with the last authorization on it
        assertEquals(0, exit("mxauth", "-r", "-u", USER, "-R", "Monitor Tools", "-g", GROUP));
        assertFalse(hasLine(mx("mxauth", "-l", "t"), USER));
        assertFalse(hasLine(mx("mxngroup", "-l", "n"), GROUP));
        assertEquals(0, exit("mxnode", "-r", NODE, NODE2));
        assertEquals(0, exit("mxuser", "-r", USER));
        assertFalse(hasLine(mx("mxnode", "-ln"), NODE));
        assertFalse(hasLine(mx("mxuser", "-lt"), USER));
    }

    /**
     * What a list in XML writes (-lf), the commands read back (-f, checked against the DTDs of
     * dtd/): a node modified with a new Location, a node group and an authorization on it removed
     * and added again, a user modified, a user group, and a toolbox from a list of roles.
     */
    @Test
    public void xmlFilesOfTheListsAreRead() throws Exception {
        String node = "127.0.0.10";
        String user = "xmluser" + SUFFIX;
        String group = "xmlgroup" + SUFFIX;
        assertEquals(0, exit("mxnode", "-a", node, "-w"));
        assertEquals(0, exit("mxuser", "-a", user, "-d", "Before", "-p", "limited"));
        assertEquals(0, exit("mxngroup", "-a", "-g", group, "-n", node));

        String nodes = mx("mxnode", "-lf", node).replace("<managementpath-list",
            "<sw-attribute name=\"Location\">rack " + SUFFIX + "</sw-attribute><managementpath-list");
        assertEquals(0, exit("mxnode", "-m", "-f", file("nodes.xml", nodes)));
        assertTrue(hasLine(mx("mxnode", "-ld", node), "Location:", "rack " + SUFFIX));

        String groups = file("groups.xml", mx("mxngroup", "-l", "f", "-g", group));
        String auths = file("auths.xml", "<auth-list><node-group-authorization user-name=\"" + user
            + "\" toolbox-name=\"Monitor Tools\" node-group-name=\"" + group + "\"/></auth-list>");
        assertEquals(0, exit("mxauth", "-a", "-f", auths));
        assertTrue(hasLine(mx("mxauth", "-l", "t"), user, "Monitor Tools", group));
        assertEquals(0, exit("mxauth", "-r", "-f", auths));
        assertFalse(hasLine(mx("mxngroup", "-l", "n"), group));
        assertEquals(0, exit("mxngroup", "-a", "-f", groups));
        assertTrue(hasLine(mx("mxngroup", "-l", "d", "-g", group), "Member nodes:", node));

        String users = mx("mxuser", "-lf", user).replace("Before", "After");
        assertEquals(0, exit("mxuser", "-m", "-f", file("users.xml", users)));
        assertTrue(hasLine(mx("mxuser", "-lt"), user, "limited", "After"));
        assertEquals(0, exit("mxuser", "-a", "-gf", "-f", file("usergroups.xml",
            "<usergroup-list><user name=\"" + group + "\" config-rights=\"limited\"/></usergroup-list>")));
        assertTrue(hasLine(mx("mxuser", "-l", "ng"), group));
        assertEquals(0, exit("mxtoolbox", "-a", "-f", file("roles.xml", "<role-list><role name=\"Role "
            + SUFFIX + "\"><enabled value=\"true\"/><description>a role</description></role></role-list>")));
        assertTrue(hasLine(mx("mxtoolbox", "-l", "t"), "Role " + SUFFIX, "true", "a role"));
    }

    /** mxlog -l writes its entry, signed as the log manager wants it, to the log (var/logs/mx.log). */
    @Test
    public void logEntryReachesTheLog() throws Exception {
        String message = "an entry of mxlog " + SUFFIX;
        assertEquals(0, exit("mxlog", "-l", "-r", "MX_SUCCESS", "-a", "MX_ADD", "-m", message));
        File log = new File("var/logs/mx.log");
        long end = System.currentTimeMillis() + 30000;
        while (!log.isFile() || !new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains(message)) {
            assertTrue("no \"" + message + "\" in " + log, System.currentTimeMillis() < end);
            Thread.sleep(500);
        }
    }

    /**
     * mxpassword -a adds a key to the password store and -r -x key (the usage's form) removes it;
     * a key that exists already, or no longer, is refused with its message.
     */
    @Test
    public void passwordKeyAddedAndRemoved() throws Exception {
        String key = "clikey" + SUFFIX;
        assertEquals(0, exit("mxpassword", "-a", "-x", key + "=secret"));
        String out = mx("mxpassword", "-a", "-x", key + "=other");
        assertEquals(out, 5, lastExit);
        assertTrue(out, out.contains("Password Key " + key + " is already defined."));
        assertTrue(hasLine(mx("mxpassword", "-l"), key, "secret"));
        assertEquals(0, exit("mxpassword", "-r", "-x", key));
        assertFalse(hasLine(mx("mxpassword", "-l"), key));
        out = mx("mxpassword", "-r", "-x", key);
        assertEquals(out, 3, lastExit);
        assertTrue(out, out.contains("Password Key " + key + " is not defined."));
    }

    /**
     * What the commands refuse, with the exit codes of their exceptions: a user or node group that
     * exists already (5), an undefined user, query or node (3), and options they cannot parse (1, with
     * the usage).
     */
    @Test
    public void refusedRequests() throws Exception {
        String out = mx("mxuser", "-a", "root");
        assertEquals(out, 5, lastExit);
        assertTrue(out, out.contains("already exists"));

        out = mx("mxngroup", "-a", "-g", "CMS");
        assertEquals(out, 5, lastExit);

        assertEquals(0, exit("mxuser", "-a", "-g", "cliusergroup" + SUFFIX));
        out = mx("mxuser", "-a", "-g", "cliusergroup" + SUFFIX);
        assertEquals(out, 5, lastExit);

        out = mx("mxauth", "-a", "-u", "nosuchuser" + SUFFIX, "-R", "All Tools", "-g", "CMS");
        assertEquals(out, 3, lastExit);
        assertTrue(out, out.contains("does not represent a user"));

        out = mx("mxquery", "-r", "No Such Query");
        assertEquals(out, 3, lastExit);
        assertTrue(out, out.contains("The name \"No Such Query\" does not represent a query in this system."));

        out = mx("mxngroup", "-a", "-g", GROUP, "-n", "nosuchnode" + SUFFIX);
        assertEquals(out, 3, lastExit);
        assertFalse(hasLine(mx("mxngroup", "-l", "n"), GROUP));

        out = mx("mxuser", "-a");
        assertEquals(out, 1, lastExit);
        assertTrue(out, out.contains("Usage: mxuser"));

        out = mx("mxnode", "-Z");
        assertEquals(out, 1, lastExit);
        assertTrue(out, out.contains("Invalid option"));
    }

    /**
     * The daemon hands out a session only to a request signed with the CMS key of the set-up: an
     * unsigned request, one with a wrong signature and one signed an hour ago are refused, a signed
     * one is served; its session manager hands out no server controller without a transaction.
     */
    @Test
    public void sessionRequestsMustBeSigned() throws Exception {
        MxSecureRMIIfc secure = (MxSecureRMIIfc) LocateRegistry.getRegistry("127.0.0.1", 2367).lookup("secureRMI");
        long now = System.currentTimeMillis();
        try {
            secure.getSessionMgrIfc("root", now, null, Locale.ENGLISH);
            fail("an unsigned request got a session");
        } catch (MxFailedAuthenticationException expected) {
        }
        try {
            secure.getSessionMgrIfc("root", now, sign("root", now - 1), Locale.ENGLISH);
            fail("a request with a wrong signature got a session");
        } catch (MxFailedAuthenticationException expected) {
        }
        long hourAgo = now - 60 * 60 * 1000L;
        try {
            secure.getSessionMgrIfc("root", hourAgo, sign("root", hourAgo), Locale.ENGLISH);
            fail("a request signed an hour ago got a session");
        } catch (MxFailedAuthenticationException expected) {
        }
        MxSessionManagerIfc manager = secure.getSessionMgrIfc("root", now, sign("root", now), Locale.ENGLISH);
        try {
            manager.getServerControllerIfc(null);
            fail("a server controller without a transaction");
        } catch (MxInvalidTransactionException expected) {
        }
    }

    /**
     * mxinitconfig -a (run before the daemon starts) leaves out a task of the task file whose
     * level, written "= 9", is above the level given.
     */
    @Test
    public void initConfigTaskLevelWithSpaces() throws Exception {
        assertTrue(initConfigLevelOut, initConfigLevelOut.contains("Configuring the components (0):"));
    }

    /** The second main of the command line runs the same commands. */
    @Test
    public void auxiliaryDispatcherRunsCommands() throws Exception {
        String out = run("com.hp.mx.cli.MxAuxillaryDispatcher", "mxuser", "-lt");
        assertEquals(out, 0, lastExit);
        assertTrue(out, hasLine(out, "root", "full"));
        assertTrue(hasLine(run("com.hp.mx.cli.MxAuxillaryDispatcher", "mxgetdbinfo"), "DatabaseName=mx"));
    }

    /** Signs as the command line does: the user name, then the time, with the CMS private key. */
    private static byte[] sign(String user, long time) throws Exception {
        PrivateKey key;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream("config/cms.private.key"))) {
            key = (PrivateKey) in.readObject();
        }
        Signature signature = Signature.getInstance("DSA");
        signature.initSign(key);
        signature.update(user.getBytes());
        signature.update(String.valueOf(time).getBytes());
        return signature.sign();
    }

    /** Writes a file of the test (target/cli-&lt;name&gt;); its path. */
    private static String file(String name, String text) throws Exception {
        File file = new File("target/cli-" + name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    private static int exit(String... command) throws Exception {
        String out = mx(command);
        if (lastExit != 0) {
            System.out.println(String.join(" ", command) + ": " + out);
        }
        return lastExit;
    }

    /** Runs a command of the command line; its output and error output, and its exit code. */
    private static String mx(String... command) throws Exception {
        return run("com.hp.mx.cli.MxCommandDispatcher", command);
    }

    /** Runs a main of the command line with these arguments; its output and error output, and its exit code. */
    private static String run(String main, String... command) throws Exception {
        List<String> args = new ArrayList<String>();
        args.add("bin/run");
        args.add(main);
        for (String c : command) {
            args.add(c);
        }
        Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
        p.getOutputStream().close();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue("no end of " + args, p.waitFor(300, TimeUnit.SECONDS));
        lastExit = p.exitValue();
        return out;
    }
}
