package com.hp.mx.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.mx.TestServer;

/**
 * The command line's tool, task, job, toolbox and folder commands as a user runs them
 * (bin/run com.hp.mx.cli.MxCommandDispatcher ...), against the daemon and the task agent started
 * as their mains are (bin/run com.hp.mx.core.daemon.MxSecureRMIImpl, bin/run
 * com.hp.mx.dtf.MxDTFImpl) after the set-up (mxinitconfig -a). They run with a settings folder of
 * their own (target/cli-test: a free RMI port, the database mxclitest that .ci/run makes) and run
 * tools on this machine through the OpenSSH server that .ci/sshd starts on 127.0.0.1:2222 (user
 * mxtest, password mxtest); they are skipped when the database or that server does not answer.
 */
public class MxCommandLineJobsTest {

    private static final String SSH_HOST = "127.0.0.1";
    private static final int SSH_PORT = 2222;
    private static TestServer ourServer;

    @BeforeClass
    public static void startServer() throws Exception {
        Assume.assumeTrue("no SSH server on " + SSH_HOST + ":" + SSH_PORT + " (.ci/sshd starts it)",
                TestServer.answers(SSH_PORT));
        ourServer = new TestServer("cli-test", "mxclitest");
        ourServer.replace("mx.properties", "MX_PORT=" + ourServer.port + "\n",
                "MX_PORT=" + ourServer.port + "\nMX_SSH_PORT=" + SSH_PORT + "\n");
        ourServer.start();
        // the node's user accepts the agent's key (it logs in once with the password)
        TestServer.Result agent = mx("mxagentconfig", "-a", "-n", SSH_HOST, "-u", "mxtest", "-p", "mxtest");
        assertEquals(agent.toString(), 0, agent.exit);
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        ourServer.stop();
    }

    /**
     * mxtool -a adds the tools of a tool file; mxtool lists them by name, in a table, and as tool
     * XML that keeps what the file said (run-as user, description, toolbox, command).
     */
    @Test
    public void toolAddedFromFileIsListed() throws Exception {
        File file = toolFile("list.xml", "Listed Tool", "uname -s");
        TestServer.Result added = mx("mxtool", "-a", "-f", file.getPath());
        assertEquals(added.toString(), 0, added.exit);
        assertTrue(added.out, added.out.contains("Tool \"Listed Tool\" was added."));
        assertTrue(added.out, added.out.contains("1 tool(s) added."));

        assertTrue(mx("mxtool").out.contains("Listed Tool\n"));
        String table = mx("mxtool", "-l", "t").out;
        assertTrue(table, table.matches("(?s)CATEGORY +TOOL NAME +TYPE +DESCRIPTION\n.*"
                + "Test Tools +Listed Tool +SSA +Runs a command on each node\n.*"));
        String xml = mx("mxtool", "-l", "f", "-t", "Listed Tool").out;
        assertTrue(xml, xml.contains("name=\"Listed Tool\""));
        assertTrue(xml, xml.contains("execute-as-user=\"mxtest\""));
        assertTrue(xml, xml.contains("<description>Runs a command on each node</description>"));
        assertTrue(xml, xml.contains("<toolbox toolbox-name=\"All Tools\" />"));
        assertTrue(xml, xml.contains(">uname -s</command>"));
    }

    /**
     * A tool whose name is taken is not added (and the others of its file are); a tool that is
     * not defined cannot be listed; a command missing its operation's option prints its usage and
     * exits with 1.
     */
    @Test
    public void duplicateUndefinedToolAndMissingOption() throws Exception {
        assertEquals(0, mx("mxtool", "-a", "-f", toolFile("dup.xml", "Twice", "true").getPath()).exit);
        TestServer.Result again = mx("mxtool", "-a", "-f", toolFile("dup.xml", "Twice", "true").getPath());
        assertTrue(again.err, again.err.contains(
                "Tool \"Twice\" was not added because a tool with this name already exists."));
        assertTrue(again.out, again.out.contains("0 tool(s) added."));

        TestServer.Result undefined = mx("mxtool", "-l", "n", "-t", "No Such Tool");
        assertTrue(undefined.toString(), undefined.exit > 1);
        assertTrue(undefined.err, undefined.err.contains("No Such Tool"));

        TestServer.Result missing = mx("mxtool", "-a");
        assertEquals(missing.toString(), 1, missing.exit);
        assertTrue(missing.err, missing.err.contains("A required option is missing: f."));
        assertTrue(missing.err, missing.err.contains("Usage: mxtool -a -f filename"));

        missing = mx("mxexec", "-c");
        assertEquals(missing.toString(), 1, missing.exit);
        assertTrue(missing.err, missing.err.contains("Usage: mxexec -c -j jobid"));
    }

    /**
     * mxtask -c makes a task of a tool and a query, mxtask -e runs it: the job goes to the task
     * agent, which runs the command on the node over SSH as the tool's user; mxexec lists the job
     * and its output; mxtask -r removes the task.
     */
    @Test
    public void taskRunsCommandOnNodeThroughAgent() throws Exception {
        assertEquals(0, mx("mxtool", "-a", "-f",
                toolFile("echo.xml", "Echo Tool", "echo hello from $(id -un); echo warned >&2").getPath()).exit);
        TestServer.Result created = mx("mxtask", "-c", "Echo Task", "-t", "Echo Tool", "-q", "All Systems", "-w", "Tmanual");
        assertTrue(created.toString(), created.out.contains("Task has been created - \"Echo Task\""));
        assertTrue(mx("mxtask", "-lt").out.contains("Echo Task"));
        assertEquals("stored for the next start of the daemon", 1, storedTasks("Echo Task"));

        TestServer.Result run = mx("mxtask", "-e", "Echo Task");
        assertEquals(run.toString(), 0, run.exit);
        assertTrue(run.out, run.out.contains("Task has run"));

        long end = System.currentTimeMillis() + 60000;
        String jobs;
        while (!(jobs = mx("mxexec", "-l", "t", "-i", "Echo Task").out).contains("Complete")) {
            assertTrue("the job did not complete:\n" + jobs, System.currentTimeMillis() < end);
            Thread.sleep(1000);
        }
        assertTrue(jobs, jobs.matches("(?s)TASK_NAME +JOBID +USER +TOOL NAME +STATUS\nEcho Task +\\d+ +root +Echo Tool +Complete\n"));

        String detail = mx("mxexec", "-l", "d", "-i", "Echo Task").out;
        assertTrue(detail, detail.contains("Execute As User  : mxtest"));
        assertTrue(detail, detail.contains("Status           : Complete"));
        assertTrue(detail, detail.contains("Exit Code        : 0"));
        assertTrue(detail, detail.contains("STDOUT           : \nhello from mxtest\n"));
        assertTrue(detail, detail.contains("STDERR           : \nwarned\n"));

        TestServer.Result removed = mx("mxtask", "-r", "Echo Task");
        assertTrue(removed.toString(), removed.out.contains("Task has been removed"));
        assertFalse(mx("mxtask", "-lt").out.contains("Echo Task"));
        assertEquals(0, storedTasks("Echo Task"));
    }

    /**
     * mxexec -c -j job -k on a running job marks it cancelled and its node killed, and ends the
     * command on the node.
     */
    @Test
    public void killedJobEndsTheCommandOnTheNode() throws Exception {
        String command = "sleep 2971";
        assertEquals(0, mx("mxtool", "-a", "-f", toolFile("sleep.xml", "Sleep Tool", command).getPath()).exit);
        assertEquals(0, mx("mxtask", "-c", "Sleep Task", "-t", "Sleep Tool", "-q", "All Systems", "-w", "Tmanual").exit);
        assertEquals(0, mx("mxtask", "-e", "Sleep Task").exit);
        try {
            long end = System.currentTimeMillis() + 60000;
            while (commands(command) == 0) {
                assertTrue("the command did not start on the node", System.currentTimeMillis() < end);
                Thread.sleep(500);
            }
            String jobs = mx("mxexec", "-l", "t", "-i", "Sleep Task").out;
            String job = jobs.replaceAll("(?s).*\nSleep Task +(\\d+) .*", "$1");
            TestServer.Result killed = mx("mxexec", "-c", "-j", job, "-k");
            assertEquals(killed.toString(), 0, killed.exit);
            end = System.currentTimeMillis() + 30000;
            while (commands(command) > 0) {
                assertTrue("the command still runs on the node", System.currentTimeMillis() < end);
                Thread.sleep(500);
            }
            String detail = mx("mxexec", "-l", "d", "-j", job).out;
            assertTrue(detail, detail.contains("Job State        : Cancelled"));
            assertTrue(detail, detail.contains("Status           : Killed"));
        } finally {
            ProcessHandle.allProcesses().filter(p -> isCommand(p, command)).forEach(ProcessHandle::destroy);
        }
    }

    /**
     * A tool's attributes (its file's product-name) and toolboxes are stored with it: mxtool lists
     * them after a restart of the daemon.
     */
    @Test
    public void toolAttributeKeptOverDaemonRestart() throws Exception {
        assertEquals(0, mx("mxtool", "-a", "-f", toolFile("kept.xml", "Kept Tool", "true").getPath()).exit);
        ourServer.stop();
        ourServer.startDaemon();
        String xml = mx("mxtool", "-l", "f", "-t", "Kept Tool").out;
        assertTrue(xml, xml.contains("<attribute name=\"product-name\">mx test</attribute>"));
        assertTrue(xml, xml.contains("<toolbox toolbox-name=\"All Tools\" />"));
    }

    /** mxtoolbox -a adds a toolbox from the command line and from a toolbox file; both are listed. */
    @Test
    public void toolboxesAddedAndListed() throws Exception {
        TestServer.Result added = mx("mxtoolbox", "-a", "Line Box", "-d", "made on the command line", "-e", "f");
        assertEquals(added.toString(), 0, added.exit);
        File file = new File(ourServer.dir, "toolboxes.xml");
        TestServer.write(file, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<toolbox-list>\n"
                + "  <toolbox name=\"File Box\"><enabled value=\"true\"/><description>read from a file</description></toolbox>\n"
                + "</toolbox-list>\n");
        added = mx("mxtoolbox", "-a", "-f", file.getPath());
        assertEquals(added.toString(), 0, added.exit);

        String table = mx("mxtoolbox", "-l", "t").out;
        assertTrue(table, table.matches("(?s)NAME +ENABLED\\? DESCRIPTION\n.*Line Box +false +made on the command line\n.*"));
        assertTrue(table, table.matches("(?s).*File Box +true +read from a file\n.*"));
        assertTrue(mx("mxtoolbox").out.contains("Line Box\n"));
    }

    /**
     * mxfolder -a adds a folder of queries to a user's favorites (made when mxuser -a added the
     * user), mxfolder lists it, mxfolder -r removes it.
     */
    @Test
    public void folderAddedListedAndRemoved() throws Exception {
        TestServer.Result user = mx("mxuser", "-a", "mxtest", "-p", "full");
        assertEquals(user.toString(), 0, user.exit);
        File file = new File(ourServer.dir, "folders.xml");
        TestServer.write(file, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<folder-list>\n"
                + "  <folder name=\"Test Folder\" owner=\"mxtest\">\n"
                + "    <query-name>All Systems</query-name>\n    <query-name>All Servers</query-name>\n"
                + "  </folder>\n</folder-list>\n");
        TestServer.Result added = mx("mxfolder", "-a", "-f", file.getPath());
        assertEquals(added.toString(), 0, added.exit);
        assertEquals("", added.err);

        assertTrue(mx("mxfolder").out.contains("Test Folder\n"));
        String xml = mx("mxfolder", "-l", "f", "-u", "mxtest").out;
        assertTrue(xml, xml.contains("<folder name=\"Test Folder\" owner=\"mxtest\">"));
        assertTrue(xml, xml.contains("<query-name>All Servers</query-name>"));

        TestServer.Result removed = mx("mxfolder", "-r", "-f", file.getPath());
        assertEquals(removed.toString(), 0, removed.exit);
        assertFalse(mx("mxfolder", "-l", "f", "-u", "mxtest").out.contains("Test Folder"));
    }

    /**
     * A task of the tool Clear Events (var/tools/eventtools.xml), run by hand on the query All
     * Events, clears the events (the discovered-system event of the server's node among them).
     */
    @Test
    public void clearEventsTaskClearsTheEvents() throws Exception {
        String active = "select count(*) from notices where state <> 3";
        assertFalse(ourServer.stored(active).equals("0|"));
        assertEquals(0, mx("mxtask", "-c", "Clear Task", "-t", "Clear Events", "-q", "All Events", "-w", "Tmanual").exit);
        assertEquals(0, mx("mxtask", "-e", "Clear Task").exit);
        long end = System.currentTimeMillis() + 60000;
        while (!ourServer.stored(active).equals("0|")) {
            assertTrue("events not cleared: " + ourServer.stored(active), System.currentTimeMillis() < end);
            Thread.sleep(500);
        }
    }

    /**
     * The set-up's own tasks (config/initconfig.properties): mxinitconfig -a checked the kernel
     * parameters (no lbin/checkkernelparams here, so not checked); mxinitconfig -l lists the
     * clean-up of the job output (at mxinitconfig -r) and, at level 9 (mxinitconfig -a9 only), the
     * local host of the task agent.
     */
    @Test
    public void setUpTasksAreListed() throws Exception {
        String log = new String(Files.readAllBytes(new File(ourServer.dir, "var/logs/initconfig.log").toPath()));
        assertTrue(log, log.contains("The kernel parameters are not checked on this system."));
        TestServer.Result list = mx("mxinitconfig", "-l");
        assertEquals(list.toString(), 0, list.exit);
        assertTrue(list.out, list.out.contains("1. Check the kernel parameters\n"));
        assertTrue(list.out, list.out.contains("7. Clean up the job output\n"));
        assertTrue(list.out, list.out.contains("8. Configure the local task agent\n"));
    }

    /** A query of a memory range with a lower bound and no upper bound ("512-") is added as at least 512. */
    @Test
    public void memoryRangeWithoutUpperBound() throws Exception {
        File file = new File(ourServer.dir, "memory.xml");
        TestServer.write(file, "<query-list><query name=\"Big Memory\" type=\"DeviceViews\" category-name=\"SysByType\">"
                + "<criteria name=\"CriteriaByMemoryRange\" sense=\"INCLUDE\"><value>512-</value></criteria></query></query-list>");
        TestServer.Result added = mx("mxquery", "-a", "-f", file.getPath());
        assertEquals(added.toString(), 0, added.exit);
        String xml = mx("mxquery", "-l", "f", "-x", "query", "Big Memory").out;
        assertTrue(xml, xml.contains(">512</value>") && xml.contains("operator=\"ge\""));
        assertEquals(0, mx("mxquery", "-e", "Big Memory").exit);
    }

    // ------------------------------------------------------------------ helpers

    /** Runs a command of the command line with this test's settings. */
    private static TestServer.Result mx(String... command) throws Exception {
        return ourServer.mx(command);
    }

    /** The number of tasks of the name in the repository. */
    private static int storedTasks(String name) throws SQLException {
        try (Connection c = ourServer.connect();
             PreparedStatement s = c.prepareStatement("select count(*) from tasks where name = ?")) {
            s.setString(1, name);
            try (ResultSet r = s.executeQuery()) {
                r.next();
                return r.getInt(1);
            }
        }
    }

    /** The number of processes of this machine (the node) that run the command. */
    private static long commands(String command) {
        return ProcessHandle.allProcesses().filter(p -> isCommand(p, command)).count();
    }

    private static boolean isCommand(ProcessHandle p, String command) {
        return p.info().commandLine().map(line -> line.endsWith(command)).orElse(false);
    }

    /**
     * A tool file with one command tool of the test tools, run as mxtest, in the toolbox All Tools,
     * with the attribute product-name.
     */
    private static File toolFile(String fileName, String toolName, String command) throws IOException {
        File file = new File(ourServer.dir, fileName);
        TestServer.write(file, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tool-list>\n"
                + "  <tool name=\"" + toolName + "\" type=\"SSA\" execute-as-user=\"mxtest\" tool-group=\"Test Tools\">\n"
                + "    <description>Runs a command on each node</description>\n"
                + "    <toolbox toolbox-name=\"All Tools\"/>\n"
                + "    <command type=\"stdout\">" + command.replace("&", "&amp;").replace(">", "&gt;") + "</command>\n"
                + "    <attribute name=\"product-name\">mx test</attribute>\n"
                + "  </tool>\n</tool-list>\n");
        return file;
    }
}
