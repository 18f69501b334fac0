package com.hp.mx.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.mx.cli.utilities.MxCLIServiceFacade;
import com.hp.mx.core.client.MxReportClient;
import com.hp.mx.core.reportmanager.MxReport;
import com.hp.mx.core.tools.reporting.format.formatIfc;

/**
 * Reports against the daemon and the task agent started as their mains are (bin/run, after the
 * set-up mxinitconfig -a), with a settings folder of their own (target/report-test: a free RMI
 * port, the database mxreporttest that .ci/run makes; skipped without it). The first start of the
 * daemon loads the report manager's categories, items and system reports (config/reports).
 */
public class MxReportCommandTest {

    private static final String DATABASE = "mxreporttest";
    private static final long WAIT_MS = 120000;

    private static File ourDir;
    private static File ourConfig;
    private static Process ourDaemon;
    private static Process ourAgent;

    @BeforeClass
    public static void startServer() throws Exception {
        try (Connection c = database(); Statement s = c.createStatement()) {
            s.execute("drop schema public cascade");
            s.execute("create schema public");
        } catch (SQLException e) {
            Assume.assumeNoException("no database " + DATABASE + " (.ci/run makes it)", e);
        }
        ourDir = new File("target/report-test").getAbsoluteFile();
        if (ourDir.exists()) {
            try (Stream<Path> paths = Files.walk(ourDir.toPath())) {
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        ourConfig = new File(ourDir, "config");
        copy(new File("config").toPath(), ourConfig.toPath());
        copy(new File("var").toPath(), new File(ourDir, "var").toPath());
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        replace("mx.properties", "MX_PORT=2367", "MX_PORT=" + port);
        replace("database.props", "hp.Database.databaseName=mx", "hp.Database.databaseName=" + DATABASE);
        write(new File(ourConfig, "path.properties"), "MX_BASE_ETC_DIR=" + ourDir + "\nMX_BASE_OPT_DIR="
                + new File("").getAbsolutePath() + "\nMX_BASE_VAR_DIR=" + ourDir + "/var\n");
        // no trap (UDP 162) or WBEM indication (50004) receivers: other tests and servers take them
        write(new File(ourConfig, "construction/events.list"), "TrapHandler\n");

        String[] setup = mx("mxinitconfig", "-a");
        assertEquals(setup[1], "0", setup[0]);
        ourDaemon = start("daemon", "com.hp.mx.core.daemon.MxSecureRMIImpl");
        long end = System.currentTimeMillis() + WAIT_MS;
        File out = new File(ourDir, "daemon.out");
        while (!new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).contains("be sure mxdtf is running")) {
            assertTrue("the daemon did not start: see " + out, ourDaemon.isAlive() && System.currentTimeMillis() < end);
            Thread.sleep(500);
        }
        ourAgent = start("agent", "com.hp.mx.dtf.MxDTFImpl");
        while (!"0".equals(mx("mxtoolbox")[0])) {
            assertTrue("the daemon did not answer: see " + ourDir, ourDaemon.isAlive() && System.currentTimeMillis() < end);
            Thread.sleep(1000);
        }
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        for (Process p : new Process[] {ourAgent, ourDaemon}) {
            if (p != null) {
                p.destroy();
                if (!p.waitFor(30, TimeUnit.SECONDS)) {
                    p.destroyForcibly().waitFor();
                }
            }
        }
    }

    /**
     * mxreport -a adds a report from the command line and the reports of a report file to the
     * report list, each with the query it names; mxreport without options prints its usage.
     */
    @Test
    public void reportsAddedFromCommandLineAndFile() throws Exception {
        String[] added = mx("mxreport", "-a", "Line Report", "-q", "All Systems", "-v", "0", "-i", "1,5");
        assertEquals(added[1], "0", added[0]);
        assertTrue(added[1], added[1].matches("(?s).*test add report is = [1-9]\\d*\n.*"));
        File file = new File(ourDir, "reports.xml");
        write(file, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<report-list>\n"
                + "  <report name=\"File Report\"><query-name>All Servers</query-name>"
                + "<viewoption>1</viewoption><itemlist>2,3</itemlist></report>\n</report-list>\n");
        added = mx("mxreport", "-a", "-f", file.getPath());
        assertEquals(added[1], "0", added[0]);

        String[] bare = mx("mxreport");
        assertEquals(bare[1], "1", bare[0]);
        assertTrue(bare[1], bare[1].contains("A required option is missing: u | f.\nUsage: mxreport -a reportname"));

        // QId: the key of the query's object ID, the lower half of its LUID
        assertEquals("Line Report 0 1,5 All Systems|File Report 1 2,3 All Servers|",
                stored("select r.rName, r.ViewOption, r.ItemList, q.Name from Reports r, hpmxQuery q"
                        + " where r.QId = q.LUID % 4294967296 order by r.rId"));
    }

    /**
     * A report that the portal's client adds runs on the nodes of its query: the CSV output has
     * the columns of its items and a line for the server's own node, which the set-up adds.
     */
    @Test
    public void reportRunsOnNodesOfItsQuery() throws Exception {
        System.setProperty("CONFIG", ourConfig.getPath());
        MxReportClient reports = new MxCLIServiceFacade().fetchSessionClient().getReportClient();
        assertTrue(reports.getReportList(Locale.US).contains("Inventory - Servers"));
        MxReport report = new MxReport();
        report.setName("Node Names");
        report.setReportName("Node Names");
        report.setDisplayName("Node Names");
        report.setGroupName("User-defined reports");
        report.setQueryName("All Systems");
        report.setItemList("1,2");
        reports.addReport(report);

        File csv = new File(ourDir, "nodes.csv");
        reports.runReport(reports.getReportByName("Node Names"), formatIfc.CSVFORMAT, TimeZone.getDefault(),
                csv.getPath());
        String text = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("Query name All Systems"));
        assertTrue(text, text.contains("\"System Name\",\"System Type\"\n\"" + stored("select Name from devices").replace("|", "") + "\","));
    }

    // ------------------------------------------------------------------ helpers

    /** Output and exit code of a command of the command line run with this test's settings. */
    private static String[] mx(String... command) throws Exception {
        List<String> args = new ArrayList<String>();
        args.add("bin/run");
        args.add("-DCONFIG=" + ourConfig);
        args.add("com.hp.mx.cli.MxCommandDispatcher");
        for (String c : command) {
            args.add(c);
        }
        Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
        p.getOutputStream().close();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue("no end of " + args, p.waitFor(120, TimeUnit.SECONDS));
        return new String[] {String.valueOf(p.exitValue()), out};
    }

    private static Connection database() throws SQLException {
        return DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/" + DATABASE, "mx", "mx");
    }

    /** The rows of a query, their columns joined by blanks, each row ended by "|". */
    private static String stored(String query) throws SQLException {
        StringBuilder rows = new StringBuilder();
        try (Connection c = database(); Statement s = c.createStatement(); ResultSet r = s.executeQuery(query)) {
            int columns = r.getMetaData().getColumnCount();
            while (r.next()) {
                for (int i = 1; i <= columns; i++) {
                    rows.append(i > 1 ? " " : "").append(r.getString(i));
                }
                rows.append('|');
            }
        }
        return rows.toString();
    }

    private static Process start(String name, String mainClass) throws IOException {
        return new ProcessBuilder("bin/run", "-DCONFIG=" + ourConfig, mainClass).redirectErrorStream(true)
                .redirectOutput(new File(ourDir, name + ".out")).start();
    }

    private static void replace(String settingsFile, String from, String to) throws IOException {
        File file = new File(ourConfig, settingsFile);
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        if (!text.contains(from + "\n")) {
            fail(settingsFile + " has no " + from);
        }
        write(file, text.replace(from + "\n", to + "\n"));
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target);
                }
            }
        }
    }

    private static void write(File file, String text) throws IOException {
        try (Writer out = new FileWriter(file)) {
            out.write(text);
        }
    }
}
