package com.hp.mx.core.tools.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.mx.TestServer;

import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.persistence.databean.CIM_NetworkAdapter;
import com.hp.mx.core.persistence.databean.CIM_PhysicalMemory;
import com.hp.mx.core.persistence.databean.CIM_Processor;
import com.hp.mx.core.persistence.databean.DataBean;
import com.hp.mx.core.tools.datacollection.DcCoordinator;
import com.hp.mx.core.tools.datacollection.collectors.wbem.InsertCIMData;
import com.hp.mx.core.tools.datacollection.collectors.wbem.InsertCIM_NetworkAdapter;
import com.hp.mx.core.tools.datacollection.collectors.wbem.InsertCIM_PhysicalMemory;
import com.hp.mx.core.tools.datacollection.collectors.wbem.InsertCIM_Processor;
import com.hp.mx.utilities.MxPathProperty;

/**
 * The report data conversion that data collection runs after collecting a node
 * (MxRDataConversion, driven by config/datacol/ReportCategories.xml and RpDataMap.xml): from a
 * node's row and the processor, memory and network adapter that WBEM data collection stores for it,
 * it fills the report columns of the node's current snapshot. The repository is made by the set-up
 * (mxinitconfig -a, run as its main is) in the database mxrpdatatest that .ci/run makes (skipped
 * without it), with a settings folder of its own (target/rpdata-test).
 */
public class ReportDataConversionTest {

    private static final String DATABASE = "mxrpdatatest";
    private static final String URL = "jdbc:postgresql://127.0.0.1:5432/" + DATABASE;

    @BeforeClass
    public static void setUp() throws Exception {
        TestServer server = new TestServer("rpdata-test", DATABASE);
        server.setUp();
        System.setProperty("CONFIG", server.config.getPath());
    }

    /**
     * Node 42, a server in major status, with a processor, a DIMM and a network adapter collected
     * into the current snapshot: the conversion, run as DcCoordinator runs it, writes the node's
     * report system row and the text of the codes, the slot and the plain MAC address.
     */
    @Test
    public void collectedDataGivesTheReportColumns() throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "mx", "mx");
             PreparedStatement p = c.prepareStatement(
                     "insert into devices (DeviceKey, Name, OverallStatus, ProductType) values (?, ?, ?, ?)")) {
            p.setInt(1, 42);
            p.setString(2, "node42");
            p.setInt(3, DeviceStatusType.MAJOR_INT_VAL);
            p.setInt(4, NodeTypeMapper.getDefaultMapper().getByLabel("Server").getOrdinal());
            p.executeUpdate();
        }
        store(InsertCIM_Processor.current, new CIM_Processor(), "CIM_Processor", 42,
                "DeviceID", "CPU0", "CPUStatus", "1");
        store(InsertCIM_PhysicalMemory.current, new CIM_PhysicalMemory(), "CIM_PhysicalMemory", 42,
                "Tag", "Board.3", "MemoryType", "20", "FormFactor", "8");
        store(InsertCIM_NetworkAdapter.current, new CIM_NetworkAdapter(), "CIM_NetworkAdapter", 42,
                "DeviceID", "eth0", "PermanentAddress", "00:11:22:33:44:55");

        MxNode node = new MxNode();
        node.setGUID(new MxGUID(42, 1));
        new MxRDataConversion(node, DcCoordinator.SNAPSHOT_ID_CURRENT).Start();

        assertEquals("MAJOR|Server", row("select r_OverallStatus, r_ProductType from CIM_ComputerSystem"));
        assertEquals("CPU Enabled", row("select r_CPUStatus from CIM_Processor"));
        assertEquals("DDR|DIMM|3", row("select r_MemoryType, r_MemoryTech, r_Slot from CIM_PhysicalMemory"));
        assertEquals("001122334455", row("select r_MacAddress from CIM_NetworkAdapter"));
    }

    /**
     * A user report of the version 4.2 list (Reports), which the report upgrade of the set-up
     * writes to mxreports_42_50.xml, reads back from it with the quote, ampersand and angle
     * brackets of its name and of its query's name.
     */
    @Test
    public void userReportOfAMarkedNameReadsBack() throws Exception {
        String name = "Tom & Jerry's \"<b>\" report";
        try (Connection c = DriverManager.getConnection(URL, "mx", "mx");
             PreparedStatement v = c.prepareStatement("insert into views (ViewId, ViewName) values (4242, 'Q & <A>')");
             PreparedStatement r = c.prepareStatement(
                     "insert into Reports (rId, rName, QId, ItemList, ViewOption) values (4242, ?, 4242, '', 0)")) {
            v.executeUpdate();
            r.setString(1, name);
            r.executeUpdate();
        }
        assertTrue(new get42UserReports().getUserReports());
        Element report = new SAXBuilder().build(MxPathProperty.getExpandedFilePath("REPORTS_XML",
                "mxreports_42_50.xml")).getRootElement().getChild("report");
        assertEquals(name, report.getAttributeValue("reportName"));
        assertEquals("Q & <A>", report.getChildText("query"));
    }

    /** Stores a bean of a node's current snapshot as the WBEM collector does. */
    public static void store(InsertCIMData writer, DataBean bean, String cimClass, long node, String... values) {
        bean.populateBean("NodeID", String.valueOf(node));
        bean.populateBean("SnapshotID", "-1");
        bean.populateBean("SystemCreationClassName", "CIM_ComputerSystem");
        bean.populateBean("SystemName", "node" + node);
        bean.populateBean("CreationClassName", cimClass);
        for (int i = 0; i < values.length; i += 2) {
            bean.populateBean(values[i], values[i + 1]);
        }
        int check = writer.insertOrUpdateDataBean(bean, cimClass);
        assertEquals(writer.DB_WRITE_SUCCESS, writer.storeInDB(check, bean, cimClass));
    }

    /** The rows of node 42's current snapshot that sql selects, columns joined by | and rows by ;. */
    private static String row(String sql) throws SQLException {
        StringBuilder b = new StringBuilder();
        try (Connection c = DriverManager.getConnection(URL, "mx", "mx");
             PreparedStatement p = c.prepareStatement(sql.replaceFirst("( from \\w+)", "$1 where nodeID = ? and snapshotID = ?"))) {
            p.setLong(1, 42);
            p.setLong(2, -1);
            try (ResultSet r = p.executeQuery()) {
                while (r.next()) {
                    if (b.length() > 0) {
                        b.append(';');
                    }
                    for (int i = 1; i <= r.getMetaData().getColumnCount(); i++) {
                        b.append(i > 1 ? "|" : "").append(r.getString(i));
                    }
                }
            }
        }
        return b.toString();
    }
}
