package com.hp.mx.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.mx.TestServer;
import com.hp.mx.cli.utilities.MxCLIServiceFacade;
import com.hp.mx.core.client.MxReportClient;
import com.hp.mx.core.client.MxSessionClientImpl;
import com.hp.mx.core.controllers.MxReportControllerIfc;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.reportmanager.MxDuplicateCategoryException;
import com.hp.mx.core.tools.reporting.format.formatIfc;
import com.hp.mx.core.tools.reporting.source.dbSQLSource;

/**
 * Reports against the daemon and the task agent started as their mains are (bin/run, after the
 * set-up mxinitconfig -a), with a settings folder of their own (target/report-test: a free RMI
 * port, the database mxreporttest that .ci/run makes; skipped without it). The first start of the
 * daemon loads the report manager's categories, items and system reports (config/reports).
 */
public class MxReportCommandTest {

    private static TestServer ourServer;

    @BeforeClass
    public static void startServer() throws Exception {
        ourServer = new TestServer("report-test", "mxreporttest");
        // no trap (UDP 162) or WBEM indication (50004) receivers: other tests and servers take them
        TestServer.write(new File(ourServer.config, "construction/events.list"), "TrapHandler\n");
        ourServer.start();
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        ourServer.stop();
    }

    /**
     * mxreport -a adds a report from the command line and the reports of a report file to the
     * report list, each with the query it names; mxreport without options prints its usage.
     */
    @Test
    public void reportsAddedFromCommandLineAndFile() throws Exception {
        TestServer.Result added = ourServer.mx("mxreport", "-a", "Line Report", "-q", "All Systems", "-v", "0", "-i", "1,5");
        assertEquals(added.toString(), 0, added.exit);
        assertTrue(added.toString(), (added.out + added.err).matches("(?s).*test add report is = [1-9]\\d*\n.*"));
        File file = new File(ourServer.dir, "reports.xml");
        TestServer.write(file, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<report-list>\n"
                + "  <report name=\"File Report\"><query-name>All Servers</query-name>"
                + "<viewoption>1</viewoption><itemlist>2,3</itemlist></report>\n</report-list>\n");
        added = ourServer.mx("mxreport", "-a", "-f", file.getPath());
        assertEquals(added.toString(), 0, added.exit);

        TestServer.Result bare = ourServer.mx("mxreport");
        assertEquals(bare.toString(), 1, bare.exit);
        assertTrue(bare.toString(), (bare.out + bare.err).contains("A required option is missing: u | f.\nUsage: mxreport -a reportname"));

        // the report manager's list, which the report client lists and runs; QueryName: the GUID
        // of the query, its LUID in the lower half
        assertEquals("Line Report 0 1,5 All Systems|File Report 1 2,3 All Servers|",
                ourServer.stored("select r.Name, r.ViewOption, r.ItemList, q.Name from hpmxReport r, hpmxQuery q"
                        + " where right(r.QueryName, 16) = lpad(to_hex(q.LUID), 16, '0') and r.Name like '% Report'"
                        + " order by r.ReportId"));
    }

    /** mxreport -a refuses a report whose name is taken, with the report error's exit code. */
    @Test
    public void reportOfATakenNameIsRefused() throws Exception {
        assertEquals(0, ourServer.mx("mxreport", "-a", "Twice Added", "-q", "All Systems", "-v", "0", "-i", "1").exit);
        TestServer.Result again = ourServer.mx("mxreport", "-a", "Twice Added", "-q", "All Systems", "-v", "0", "-i", "1");
        assertEquals(again.toString(), 99, again.exit);
        assertTrue(again.toString(), (again.out + again.err).contains("Report name already exists."));
    }

    /**
     * A report that mxreport -a adds runs, through the report client as the portal runs it, on
     * the nodes of its query: the CSV output has the columns of its items and a line for the
     * server's own node, which the set-up adds.
     */
    @Test
    public void reportAddedByCommandLineRuns() throws Exception {
        TestServer.Result added = ourServer.mx("mxreport", "-a", "Node Names", "-q", "All Systems", "-v", "0", "-i", "1,2");
        assertEquals(added.toString(), 0, added.exit);
        System.setProperty("CONFIG", ourServer.config.getPath());
        MxReportClient reports = new MxCLIServiceFacade().fetchSessionClient().getReportClient();
        assertTrue(reports.getReportList(Locale.US).containsAll(Arrays.asList("Inventory - Servers", "Node Names")));

        File csv = new File(ourServer.dir, "nodes.csv");
        reports.runReport(reports.getReportByName("Node Names"), formatIfc.CSVFORMAT, TimeZone.getDefault(),
                csv.getPath());
        String text = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("Query name All Systems"));
        assertTrue(text, text.contains("\"System Name\",\"System Type\"\n\"" + ourServer.stored("select Name from devices").replace("|", "") + "\","));
    }

    /**
     * A report whose query holds no system (the set-up node is no client) says so in its output.
     */
    @Test
    public void reportOfAnEmptyQuerySaysNoData() throws Exception {
        assertEquals(0, ourServer.mx("mxreport", "-a", "Client Names", "-q", "All Clients", "-v", "0", "-i", "1,2").exit);
        System.setProperty("CONFIG", ourServer.config.getPath());
        MxReportClient reports = new MxCLIServiceFacade().fetchSessionClient().getReportClient();

        File csv = new File(ourServer.dir, "clients.csv");
        reports.runReport(reports.getReportByName("Client Names"), formatIfc.CSVFORMAT, TimeZone.getDefault(),
                csv.getPath());
        String text = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("Query name All Clients"));
        assertTrue(text, text.contains("No data."));
    }

    /** A report that the report client modifies is audited (var/logs/mx.log) as modified. */
    @Test
    public void modifiedReportIsAuditedAsModified() throws Exception {
        assertEquals(0, ourServer.mx("mxreport", "-a", "Changed Report", "-q", "All Systems", "-v", "0", "-i", "1").exit);
        System.setProperty("CONFIG", ourServer.config.getPath());
        MxReportClient reports = new MxCLIServiceFacade().fetchSessionClient().getReportClient();
        reports.modify(reports.getReportByName("Changed Report"));
        File log = new File(ourServer.dir, "var/logs/mx.log");
        String text = "";
        for (int i = 0; i < 30 && !TestServer.hasLine(text, "Success,Modify,Report,Changed Report"); i++) {
            Thread.sleep(1000);
            text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        }
        assertTrue(log + ": " + text.substring(Math.max(0, text.length() - 500)), TestServer.hasLine(text, "Success,Modify,Report,Changed Report"));
    }

    /**
     * The report controller's addCategoryList (of its remote interface, which the client does not
     * use) throws the error of a category that it could not add, here one of a taken name.
     */
    @Test(expected = MxDuplicateCategoryException.class)
    public void categoryListOfATakenNameIsRefused() throws Exception {
        System.setProperty("CONFIG", ourServer.config.getPath());
        MxReportClient reports = new MxCLIServiceFacade().fetchSessionClient().getReportClient();
        Field controller = reports.getClass().getDeclaredField("myController");
        Field session = reports.getClass().getDeclaredField("mySession");
        Method next = MxSessionClientImpl.class.getDeclaredMethod("nextTransaction");
        controller.setAccessible(true);
        session.setAccessible(true);
        next.setAccessible(true);
        ((MxReportControllerIfc) controller.get(reports)).addCategoryList(
                (MxTransaction) next.invoke(session.get(reports)), Arrays.asList(reports.getCategoryByName("Processors")));
    }

    /** A report source on the server's own node is not empty, and its row is still there to read. */
    @Test
    public void sourceWithARowIsNotEmpty() throws Exception {
        System.setProperty("CONFIG", ourServer.config.getPath());
        dbSQLSource source = new dbSQLSource();
        source.open("select Name from devices");
        assertFalse(source.isEmpty());
        assertTrue(source.hasNext());
        source.close();
    }
}
