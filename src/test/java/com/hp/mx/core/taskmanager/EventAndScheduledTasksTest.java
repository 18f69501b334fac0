package com.hp.mx.core.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.mx.TestServer;
import com.hp.mx.core.tools.actiononevents.ActionOnEventsTaskParameters;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Comparator;
import java.util.Properties;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Event tasks and scheduled tasks, made with the command line (bin/run
 * com.hp.mx.cli.MxCommandDispatcher mxtask -c ...) and run by the task scheduler of the daemon
 * (bin/run com.hp.mx.core.daemon.MxSecureRMIImpl after mxinitconfig -a, with the task agent
 * bin/run com.hp.mx.dtf.MxDTFImpl). An event task (schedule Tadd on an event query) runs its tool
 * on the events that joined its query since the scheduler's last tick; the events here are WBEM
 * indications posted to the daemon's indication listener. The settings are those of config/ with
 * this test's folders (target/tasks-test), a free RMI and indication port (plain HTTP), the
 * database mxactionstest (.ci/run makes it), the SMTP server 127.0.0.1, a scheduler tick of
 * 5 seconds instead of 60 and no trap receiver; skipped when the database does not answer.
 */
public class EventAndScheduledTasksTest {

    private static TestServer ourServer;
    private static int ourIndicationPort;

    @BeforeClass
    public static void startServer() throws Exception {
        ourServer = new TestServer("tasks-test", "mxactionstest");
        // the traces of earlier runs would hold back e-mail
        try (Stream<Path> paths = Files.walk(new File(ourServer.config, "debugsettings").toPath())) {
            paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (IOException e) {
            // none
        }
        ourIndicationPort = TestServer.freePort();
        // A 5-second tick makes the 15-second wait in createEventTask three ticks.
        ourServer.replace("construction/TaskScheduler.xml", "timer=\"60\"", "timer=\"5\"");
        // no trap receiver: UDP 162 is for EventsDaemonTest and other servers
        ourServer.replace("construction/events.list", "TrapReceiver\n", "");
        File template = new File(ourServer.config, "globalsettings.tpl");
        // Appended to the template the server builds its global settings from. The listener port
        // is a free one and uses plain HTTP.
        TestServer.write(template, new String(Files.readAllBytes(template.toPath()), StandardCharsets.UTF_8)
                + "WBEM_Indications_Listener_Port=" + ourIndicationPort
                + "\nWBEMnonSSLEnabled=true\nEmailHostName=127.0.0.1\nEmailFromAddress=mx@localhost\n");
        ourServer.start();
        // Waits up to 2 minutes for the listener, and fails at once if the daemon has died.
        long end = System.currentTimeMillis() + 120000;
        while (!TestServer.answers(ourIndicationPort)) {
            assertTrue("the indication listener did not answer", ourServer.isAlive() && System.currentTimeMillis() < end);
            Thread.sleep(1000);
        }
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        ourServer.stop();
    }

    /**
     * An event task of the tool Action on Events that sends e-mail: an event that arrives after
     * it was made is mailed, through the SMTP server of the global settings (EmailHostName), to
     * the address of its parameters, with the event's node and type in the subject and the fields
     * of EmailKeywords in the text.
     */
    @Test
    public void eventTaskMailsNewEvent() throws Exception {
        ServerSocket smtp;
        try {
            smtp = new ServerSocket();
            // Lets a port still held by an earlier run's closed socket be bound again.
            smtp.setReuseAddress(true);
            // Bound before the task is made, so the server's mail has somewhere to go.
            smtp.bind(new InetSocketAddress("127.0.0.1", 25));
        } catch (IOException e) {
            Assume.assumeNoException("port 25 (SMTP) cannot be bound: needs root, and a free port", e);
            return;
        }
        try {
            ActionOnEventsTaskParameters mail = new ActionOnEventsTaskParameters();
            mail.setSendMail(true);
            mail.setMailTo("operator@localhost");
            mail.setMailSubject("from the event task");
            File params = new File(ourServer.dir, "mail.xml");
            TestServer.write(params, mail.writeXeXmlDataString());
            createEventTask("Mail Events", "Action on Events", params);

            assertEquals(200, postIndication("Fan 1 failed"));
            // The accept fails after 60 s instead of hanging the test.
            smtp.setSoTimeout(60000);
            String message = TestServer.receiveMail(smtp);
            assertTrue(message, message.contains("RCPT TO:<operator@localhost>"));
            // The subject is the event's node, then its description, then the subject of the
            // parameters.
            assertTrue(message, message.contains("Subject: " + cmsNodeName() + ": Fan 1 failed: from the event task"));
            assertTrue(message, message.contains("Description: Fan 1 failed"));
        } finally {
            smtp.close();
            // Removed even on failure, so events of later tests send no mail.
            ourServer.mx("mxtask", "-r", "Mail Events");
        }
    }

    /**
     * An event task of the tool Delete Events deletes each event that joins its query; the events
     * that were there when it was made stay.
     */
    @Test
    public void eventTaskDeletesNewEvent() throws Exception {
        // Counted before the task exists. Events older than the task stay, and any with an id
        // above last came in after it.
        int before = notices();
        int last = lastNoticeId();
        createEventTask("Delete New Events", "Delete Events", null);
        assertEquals(200, postIndication("Fan 2 failed"));
        waitForJob("Delete New Events");
        // Deletion can lag the job's completion, so the count is polled for up to 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (notices() != before) {
            assertTrue("the new event was not deleted", System.currentTimeMillis() < end);
            Thread.sleep(500);
        }
        assertEquals(0, queryInt("select count(*) from notices where noticeId > " + last));
        ourServer.mx("mxtask", "-r", "Delete New Events");
    }

    /**
     * A task with a schedule (every minute) runs when its time comes: its tool, a command of the
     * server (MSA), writes a file, and the task lists the time of the run.
     */
    @Test
    public void scheduledTaskRunsWhenDue() throws Exception {
        File stamp = new File(ourServer.dir, "stamp.txt");
        File tools = new File(ourServer.dir, "stamp-tool.xml");
        // &gt;&gt; is the escaped >>, so each run appends a line to the stamp file on the server's
        // own node.
        TestServer.write(tools, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tool-list>\n"
                + "  <tool name=\"Stamp\" type=\"MSA\" tool-group=\"Test Tools\">\n"
                + "    <description>Writes the time into a file</description>\n"
                + "    <toolbox toolbox-name=\"All Tools\"/>\n"
                + "    <command type=\"stdout\" msa-manager-node=\"" + cmsNodeName() + "\">date &gt;&gt; " + stamp
                + "</command>\n  </tool>\n</tool-list>\n");
        assertEquals(0, ourServer.mx("mxtool", "-a", "-f", tools.getPath()).exit);
        TestServer.Result created = ourServer.mx("mxtask", "-c", "Stamp Every Minute", "-t", "Stamp", "-q", "All Systems", "-w",
                "Tschedule.Iminutes.P1");
        assertTrue(created.toString(), created.out.contains("Task has been created"));

        // 90 s covers the one-minute period plus scheduler ticks.
        long end = System.currentTimeMillis() + 90000;
        while (!stamp.exists()) {
            assertTrue("the scheduled task did not run in 90 s", System.currentTimeMillis() < end);
            Thread.sleep(1000);
        }
        String tasks = ourServer.mx("mxtask", "-lt").out;
        // The last-run column shows a date and time once the task has run.
        assertTrue(tasks, tasks.matches("(?s).*Stamp Every Minute +Stamp +\\d\\d/\\d\\d/\\d\\d - \\d\\d:\\d\\d:\\d\\d +Periodic.*"));
        ourServer.mx("mxtask", "-r", "Stamp Every Minute");
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Makes a task run on the events that join the query All Events, and waits three ticks of the
     * scheduler, which takes the events there now as those it has seen.
     */
    private static void createEventTask(String name, String tool, File params) throws Exception {
        TestServer.Result created = params == null
                ? ourServer.mx("mxtask", "-c", name, "-t", tool, "-q", "All Events", "-w", "Tadd")
                : ourServer.mx("mxtask", "-c", name, "-t", tool, "-q", "All Events", "-w", "Tadd", "-f", params.getPath());
        assertTrue(created.toString(), created.out.contains("Task has been created"));
        // "Never" is the last run: the task has not run yet.
        assertTrue(ourServer.mx("mxtask", "-lt").out.matches("(?s).*" + name + " +" + tool + " +Never +Node/Event Driven\n.*"));
        // Three 5-second ticks. An event posted sooner could be taken as already seen and never
        // acted on.
        Thread.sleep(15000);
    }

    private static void waitForJob(String task) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        String jobs;
        // The job list shows Complete once the task's run has finished.
        while (!(jobs = ourServer.mx("mxexec", "-l", "t", "-i", task).out).contains("Complete")) {
            assertTrue("no job of " + task + ":\n" + jobs, System.currentTimeMillis() < end);
            Thread.sleep(1000);
        }
    }

    /** POSTs a CIM-XML indication of the server's own node to the daemon's indication listener. */
    private static int postIndication(String description) throws Exception {
        return TestServer.postIndication(ourIndicationPort, cmsNodeName(), description);
    }

    private static int notices() throws SQLException {
        return queryInt("select count(*) from notices");
    }

    private static int lastNoticeId() throws SQLException {
        // Coalesce gives 0 on an empty table instead of null.
        return queryInt("select coalesce(max(noticeId), 0) from notices");
    }

    private static int queryInt(String sql) throws SQLException {
        try (Connection c = ourServer.connect(); Statement s = c.createStatement(); ResultSet r = s.executeQuery(sql)) {
            // A count or max query always returns exactly one row.
            r.next();
            return r.getInt(1);
        }
    }

    /** The name of the server's own node, whose key the daemon keeps in the global settings. */
    private static String cmsNodeName() throws Exception {
        Properties settings = new Properties();
        try (java.io.InputStream in = Files.newInputStream(new File(ourServer.config, "globalsettings.props").toPath())) {
            settings.load(in);
        }
        try (Connection c = ourServer.connect(); PreparedStatement s = c.prepareStatement("select name from devices where deviceKey = ?")) {
            // Trimmed because parseInt rejects surrounding spaces.
            s.setInt(1, Integer.parseInt(settings.getProperty("CMSDeviceKey").trim()));
            try (ResultSet r = s.executeQuery()) {
                assertTrue("no node of the server", r.next());
                // Trimmed so it matches the node name in the mail subject and the tool's command.
                return r.getString(1).trim();
            }
        }
    }
}
