package com.hp.mx.core.tools.datacollection.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

import com.hp.mx.TestServer;
import com.hp.mx.core.tools.datacollection.collectors.wbem.CollectionTable;
import com.hp.mx.core.tools.datacollection.collectors.wbem.DefaultWbemCollector;
import com.hp.mx.core.tools.datacollection.collectors.wbem.LinWBEMCollector;

/**
 * A data collection plug-in added as the daemon's database population adds those of its plug-in
 * folder, on a copy of config/datacol (target/plugin-test): a Linux collector plug-in merges into
 * the active collector file that the set-up copies from config/datacol, whether its type reads Wbem
 * or WBEM; a Windows one makes its own; the collectors load their mappings from the active files.
 */
public class DcPluginSupportTest {

    @Test
    public void collectorPluginsMergeIntoTheActiveFiles() throws Exception {
        File config = new File("target/plugin-test/config").getAbsoluteFile();
        new File(config, "datacol").mkdirs();
        for (String name : new String[] { "path.properties", "datacol/collector-linwbem.xml", "datacol/DC_attribute.xml" }) {
            Files.copy(new File("config", name).toPath(), new File(config, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        System.setProperty("CONFIG", config.getPath());
        DcPluginSupport.resetBaseFiles();
        DcPluginSupport plugins = new DcPluginSupport();
        for (String os : new String[] { "Wbem Linux", "WMI Windows", "WBEM Linux" }) {
            File plugin = new File(config, os.replace(' ', '-') + ".xml");
            TestServer.write(plugin, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?hp-sim version=\"5.0.0.0\"?>\n<collector>"
                    + "<info><collectortype>" + os.split(" ")[0] + "</collectortype><OS>" + os.split(" ")[1] + "</OS></info>"
                    + "<attribute><name>" + (os.startsWith("WBEM") ? "WbemCpuFamily" : "WbemCpuName") + "</name><datasource><namespace>root/cimv2</namespace>"
                    + "<classname>CIM_Processor</classname><property>Name</property></datasource></attribute></collector>\n");
            plugins.addDcDefinitions(plugin.getPath());
        }
        plugins.commit();
        for (String active : new String[] { "collector-linwbem.xml", "collector-wmi.xml" }) {
            String text = new String(Files.readAllBytes(new File(config, "datacol/active/" + active).toPath()), StandardCharsets.UTF_8);
            assertTrue(text, text.contains("<name>WbemCpuName</name>"));
        }
        String linux = new String(Files.readAllBytes(new File(config, "datacol/active/collector-linwbem.xml").toPath()), StandardCharsets.UTF_8);
        assertTrue(linux, linux.contains("<name>WbemOSName</name>"));
        assertTrue(linux, linux.contains("<name>WbemCpuFamily</name>"));
        // a cluster's collector (the default WBEM type) loaded after the Linux one gets its own mapping
        TestServer.write(new File(config, "datacol/active/collector-sgcluster.xml"), "<collector><attribute><name>WbemCpuName</name>"
                + "<datasource><namespace>root/cimv2</namespace><classname>SG_Cluster</classname><property>Name</property></datasource></attribute></collector>\n");
        new LinWBEMCollector().determinePlatform("Linux");
        new DefaultWbemCollector().determinePlatform("Cluster-SG");
        assertEquals("CIM_Processor", CollectionTable.getInstance().getCollectionAttribute("WbemCpuName", 3).getClassname());
        assertEquals("SG_Cluster", CollectionTable.getInstance().getCollectionAttribute("WbemCpuName", 6).getClassname());
    }
}
