package com.hp.mx.core.tools.comparison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.mx.TestServer;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.persistence.databean.CIM_NetworkAdapter;
import com.hp.mx.core.persistence.databean.CIM_Processor;
import com.hp.mx.core.tools.datacollection.DcCoordinator;
import com.hp.mx.core.tools.datacollection.collectors.wbem.InsertCIM_NetworkAdapter;
import com.hp.mx.core.tools.datacollection.collectors.wbem.InsertCIM_Processor;
import com.hp.mx.core.tools.reporting.MxRDataConversion;
import com.hp.mx.core.tools.reporting.ReportDataConversionTest;

/**
 * The snapshot comparison (MxDiffReport, run as its main is: nodes 1 and 3, current snapshots, all
 * categories of HP-UX) on the views of the report categories that the first start of the daemon
 * makes (config/reports/mxcategoryitem.xml). The daemon runs on settings of its own
 * (target/compare-test, the database mxcomparetest that .ci/run makes; skipped without it); the
 * server's node 1 and an added node 3 get a processor and network adapters as WBEM data collection
 * stores them, converted for reports as data collection does.
 */
public class SnapshotComparisonTest {

    private static TestServer ourServer;

    @BeforeClass
    public static void startServer() throws Exception {
        ourServer = new TestServer("compare-test", "mxcomparetest");
        TestServer.write(new File(ourServer.config, "construction/events.list"), "TrapHandler\n");
        ourServer.start();
        System.setProperty("CONFIG", ourServer.config.getPath());
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        ourServer.stop();
    }

    /**
     * The report lists, by category, each field of the baseline (node 1) that differs in the
     * other snapshot (node 3) and the records that only the other has.
     */
    @Test
    public void comparesTwoNodesCollectedData() throws Exception {
        for (String address : new String[] { "127.0.0.41", "127.0.0.42" }) {
            TestServer.Result added = ourServer.mx("mxnode", "-a", address, "-w");
            assertEquals(added.toString(), 0, added.exit);
        }
        String node3 = ourServer.stored("select Name from devices where DeviceKey = 3").replace("|", "");
        for (long node : new long[] { 1, 3 }) {
            ReportDataConversionTest.store(InsertCIM_Processor.current, new CIM_Processor(), "CIM_Processor", node,
                    "DeviceID", "CPU0", "Name", "Xeon", "CurrentClockSpeed", node == 1 ? "2400" : "3000", "CPUStatus", "1");
            ReportDataConversionTest.store(InsertCIM_NetworkAdapter.current, new CIM_NetworkAdapter(), "CIM_NetworkAdapter", node,
                    "DeviceID", "eth0", "PermanentAddress", "00:11:22:33:44:5" + node);
            if (node == 3) {
                ReportDataConversionTest.store(InsertCIM_NetworkAdapter.current, new CIM_NetworkAdapter(), "CIM_NetworkAdapter", node,
                        "DeviceID", "eth1", "PermanentAddress", "00:11:22:33:44:77");
            }
            MxNode converted = new MxNode();
            converted.setGUID(new MxGUID((int) node, 1));
            new MxRDataConversion(converted, DcCoordinator.SNAPSHOT_ID_CURRENT).Start();
        }

        File report = new File("hpwebadmin/webapps/ROOT/mxportal/reports/8983931/report.txt");
        report.delete();
        Process p = new ProcessBuilder("bin/run", "-DCONFIG=" + ourServer.config, "com.hp.mx.core.tools.comparison.MxDiffReport")
                .redirectErrorStream(true).redirectOutput(new File(ourServer.dir, "compare.out")).start();
        assertTrue(p.waitFor(300, TimeUnit.SECONDS));
        String text = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
        String server = ourServer.stored("select Name from devices where DeviceKey = 1").replace("|", "");
        assertTrue(text, text.contains("\n   CPU - Xeon\n   Baseline        devicename                      " + server
                + "\n   Baseline        cpuspeed                        2400\n   S1              devicename                      "
                + node3 + "\n   S1              cpuspeed                        3000\n"));
        assertTrue(text, text.contains("\n   NetworkInterface - eth0\n   Baseline        devicename                      " + server
                + "\n   Baseline        macaddress                      001122334451\n"));
        assertTrue(text, text.contains("\n   Extra records\n   S1              devicekey:3 \n                   devicename:"
                + node3 + "\n                   description:eth1\n                   macaddress:001122334477\n"));
        assertTrue(text, text.contains("\n   Software Products\n   No data was collected for this category.\n"));
    }

    /** A comparison that fails (here: of no snapshot) leaves the report done, with an error status. */
    @Test
    public void failedComparisonIsDone() {
        MxDiffReportParams params = new MxDiffReportParams();
        params.setFilter(Arrays.asList("All"));
        params.setOSType("HPUX");
        params.setSnapshots(new ArrayList());
        MxDiffReport report = new MxDiffReport();
        report.setDiffReportParam(params);
        report.run();
        assertTrue(report.isDone());
        assertEquals("DIFF_EXCEPTION", report.getReportStatus());
    }

    /** The result of MxDBWrapper.sqlExecute can be read after it has released the connection. */
    @Test
    public void sqlExecuteResultIsReadable() throws Exception {
        ResultSet rs = new MxDBWrapper().sqlExecute("select Name from devices where DeviceKey = 1");
        assertTrue(rs.next());
        assertEquals(ourServer.stored("select Name from devices where DeviceKey = 1").replace("|", ""), rs.getString(1));
    }
}
