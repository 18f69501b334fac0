package com.hp.mx.core.nodemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import net.sf.hibernate.Session;

import com.hp.mx.TestServer;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.persistence.dataaccess.DataAccessException;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_ComputerSystem;
import com.hp.mx.core.persistence.databean.CIM_NetworkAdapter;
import com.hp.mx.core.persistence.databean.CIM_PhysicalPackage;
import com.hp.mx.core.persistence.databean.CIM_Product;
import com.hp.mx.core.persistence.databean.DataBean;
import com.hp.mx.core.persistence.util.storage.BeanFinder;
import com.hp.mx.core.tools.datacollection.collectors.wbem.InsertCIMData;
import com.hp.mx.core.tools.datacollection.collectors.wbem.InsertCIM_NetworkAdapter;
import com.hp.mx.core.utilities.Semaphore;
import com.hp.mx.database.DatabaseManager;

/**
 * The node snapshot data through Hibernate (DataOperations, the beans' mappings and
 * config/snapshotschema.sql): what WBEM data collection writes for a node's network adapter is read
 * back by the node manager as the node's MAC address. The repository is made by the set-up
 * (mxinitconfig -a, run as its main is) in the database mxhibernatetest that .ci/run makes
 * (skipped without it), with a settings folder of its own (target/snapshot-test).
 */
public class SnapshotDataTest {

    private static final String DATABASE = "mxhibernatetest";

    @BeforeClass
    public static void setUp() throws Exception {
        TestServer server = new TestServer("snapshot-test", DATABASE);
        server.setUp();
        System.setProperty("CONFIG", server.config.getPath());
    }

    /**
     * A network adapter that WBEM data collection stores for a node (current snapshot, -1) is
     * inserted, then updated when collected again under the same keys, and the node's MAC
     * addresses are read from it.
     */
    @Test
    public void collectedNetworkAdapterGivesTheMacAddress() throws Exception {
        MxNode node = new MxNode();
        node.setGUID(new MxGUID(42, 1));
        InsertCIMData writer = InsertCIM_NetworkAdapter.current;
        assertEquals(writer.INSERT_BEAN, store(writer, "00:11:22:33:44:55"));
        assertEquals(writer.UPDATE_BEAN, store(writer, "00:11:22:33:44:66"));
        assertEquals(Arrays.asList("00:11:22:33:44:66"), new MxNodeRepositoryManager().getMACAddresses(node));
    }

    /**
     * The links between beans (their Set fields) are stored: a system, its physical package and
     * the package's product, linked by the beans' own add methods (addProduct links both sides),
     * come back through the storage code's finder (BeanFinder, as the device page reads them) with
     * both sides of the links.
     */
    @Test
    public void linkedBeansComeBackLinked() throws Exception {
        CIM_ComputerSystem cs = system(43);
        CIM_PhysicalPackage pp = physicalPackage(43);
        CIM_Product product = new CIM_Product();
        product.setNodeID(43L);
        product.setSnapshotID(-1L);
        product.setName("product43");
        pp.addProduct(product);
        cs.addPhysicalPackage(pp);
        DataOperations dop = new DataOperations(true);
        try {
            dop.insert(product);
            dop.insert(pp);
            dop.insert(cs);
        } finally {
            dop.close();
        }
        BeanFinder finder = new BeanFinder();
        try {
            CIM_ComputerSystem read = finder.getComputerSystemById(43, "node43");
            assertEquals(1, read.getPhysicalPackages().size());
            CIM_PhysicalPackage readPackage = (CIM_PhysicalPackage) read.getPhysicalPackages().iterator().next();
            assertEquals("package43", readPackage.getTag());
            assertEquals(Collections.singleton(read), readPackage.getComputerSystems());
            assertEquals(1, readPackage.getProducts().size());
            CIM_Product readProduct = (CIM_Product) readPackage.getProducts().iterator().next();
            assertEquals("product43", readProduct.getName());
            assertEquals(Collections.singleton(readPackage), readProduct.getPhysicalPackages());
        } finally {
            finder.close();
        }
    }

    /** A system updated by its keys with a package in its set gets the package linked to it. */
    @Test
    public void updateAddsTheSetOfTheBean() throws Exception {
        CIM_PhysicalPackage pp = physicalPackage(44);
        DataOperations dop = new DataOperations(true);
        try {
            dop.insert(pp);
            dop.insert(system(44));
        } finally {
            dop.close();
        }
        CIM_ComputerSystem cs = system(44);
        cs.addPhysicalPackage(pp);
        new DataOperations().update(cs);
        BeanFinder finder = new BeanFinder();
        try {
            assertEquals(1, finder.getComputerSystemById(44, "node44").getPhysicalPackages().size());
        } finally {
            finder.close();
        }
    }

    /** An update that fails (its bean still belongs to another open session) leaves the next read releasing its session. */
    @Test
    public void failedUpdateKeepsReleasingSessions() throws Exception {
        new DataOperations().insert(system(45));
        DataOperations reader = new DataOperations(true);
        DataOperations dop = new DataOperations();
        try {
            dop.update((DataBean) reader.read(system(45)).iterator().next());
            fail();
        } catch (DataAccessException e) {
        } finally {
            reader.close();
        }
        Session s = dop.getSession();
        dop.read(system(45));
        assertFalse(s.isOpen());
    }

    /** insertOrUpdate of a system with the keys of a stored one merges into that row. */
    @Test
    public void insertOrUpdateMergesIntoTheStoredRow() throws Exception {
        new DataOperations().insert(system(46));
        new DataOperations().insertOrUpdate(system(46));
        assertEquals(1, new DataOperations().read(system(46)).size());
    }

    /** Asking for a column's length inside a transaction leaves the transaction to its commit. */
    @Test
    public void maxLengthInsideATransactionKeepsIt() throws Exception {
        DataOperations dop = new DataOperations();
        dop.beginTransaction();
        dop.insert(system(47));
        dop.getMaxLengthOfAttribute(CIM_ComputerSystem.class, "name");
        dop.commitTransaction();
        assertEquals(1, new DataOperations().read(system(47)).size());
    }

    /** A new connection forced past the pool of DataOperations' connections keeps the pool's count. */
    @Test
    public void forcedConnectionKeepsThePoolCount() throws Exception {
        DatabaseManager dbm = DatabaseManager.getDefaultDatabase();
        Connection held = dbm.getConnection("held");
        Semaphore pool = dbm.getDbManagerInfo().getDbCounter();
        int locks = pool.getCurrentLocks();
        dbm.releaseConnection(dbm.getConnection("forced", true));
        assertEquals(locks, pool.getCurrentLocks());
        dbm.releaseConnection(held);
    }

    /** Run from a jar, DataOperations maps the data bean classes of that jar. */
    @Test
    public void beanClassesComeFromTheJar() throws Exception {
        File jar = File.createTempFile("beans", ".jar");
        jar.deleteOnExit();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            for (Class c : new Class[] {DataOperations.class, CIM_Product.class}) {
                String name = c.getName().replace('.', '/') + ".class";
                out.putNextEntry(new JarEntry(name));
                Files.copy(Paths.get("target/classes", name), out);
            }
        }
        List<URL> urls = new ArrayList<>(List.of(jar.toURI().toURL()));
        for (String path : System.getProperty("java.class.path").split(File.pathSeparator))
            urls.add(new File(path).toURI().toURL());
        Class ops = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())
                .loadClass(DataOperations.class.getName());
        Map classes = (Map) ops.getMethod("getSessionClasses").invoke(null);
        assertEquals(Collections.singleton(CIM_Product.class.getName()), classes.keySet());
    }

    private static CIM_ComputerSystem system(long node) {
        CIM_ComputerSystem cs = new CIM_ComputerSystem();
        cs.setNodeID(node);
        cs.setSnapshotID(-1L);
        cs.setName("node" + node);
        return cs;
    }

    private static CIM_PhysicalPackage physicalPackage(long node) {
        CIM_PhysicalPackage pp = new CIM_PhysicalPackage();
        pp.setNodeID(node);
        pp.setSnapshotID(-1L);
        pp.setTag("package" + node);
        return pp;
    }

    /** Stores an adapter of node 42 as the WBEM collector does: the write check, then the write. */
    private static int store(InsertCIMData writer, String mac) {
        CIM_NetworkAdapter adapter = new CIM_NetworkAdapter();
        adapter.populateBean("NodeID", "42");
        adapter.populateBean("SnapshotID", "-1");
        adapter.populateBean("SystemCreationClassName", "CIM_ComputerSystem");
        adapter.populateBean("SystemName", "node42");
        adapter.populateBean("CreationClassName", "CIM_EthernetPort");
        adapter.populateBean("DeviceID", "eth0");
        adapter.populateBean("PermanentAddress", mac);
        int check = writer.insertOrUpdateDataBean(adapter, "CIM_NetworkAdapter");
        assertEquals(writer.DB_WRITE_SUCCESS, writer.storeInDB(check, adapter, "CIM_NetworkAdapter"));
        return check;
    }
}
