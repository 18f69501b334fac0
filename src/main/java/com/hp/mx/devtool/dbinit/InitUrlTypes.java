package com.hp.mx.devtool.dbinit;

import com.hp.mx.core.nodemanager.DeviceUrlBuilderPreferredUrl;
import com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.nodemanager.StatusSourcesIfc;

/**
 * Registers the device URL types that the code looks up by name and that identification only
 * attaches URLs to (it does not register them itself). Registering a type that already exists
 * updates it, so every step can run again.
 */
public class InitUrlTypes
{
    /** The port of the web agents of a node. */
    private static final String AGENT_PORT = ":2301";

    /**
     * The 3.0 URL types: the web agent and DMI agent home pages, the management processor and
     * the management proxy of a node.
     */
    public static void registerUrlTypes()
    {
        // The web agent, DMI agent, proxy and version control agent types all use AGENT_PORT, so
        // changing it moves all four URLs.
        register("compaq.hmmo.WEBAGENT", AGENT_PORT, DeviceUrlBuilderRemote.class.getName(),
                 StatusSourcesIfc.DEVICE_STATUS_SOURCE_INSIGHTAGENT);
        register("compaq.hmmo.DMIAGENT", AGENT_PORT, DeviceUrlBuilderRemote.class.getName(),
                 StatusSourcesIfc.DEVICE_STATUS_SOURCE_DMI);
        // No port info and no status source: the preferred-URL builder gets neither.
        register("compaq.hmmd.MANAGEMENTPROCESSOR", null,
                 DeviceUrlBuilderPreferredUrl.class.getName(), null);
        register("compaq.hmmo.Proxy", AGENT_PORT, DeviceUrlBuilderRemote.class.getName(), null);
    }

    /**
     * The 3.2 URL types: the version control agent and the remote console of a management
     * processor.
     */
    public static void registerUrlTypes_32()
    {
        // The path follows the port: the URL info is ":2301/vcagent".
        register("compaq.hmmo.vcagent", AGENT_PORT + "/vcagent",
                 DeviceUrlBuilderRemote.class.getName(),
                 StatusSourcesIfc.DEVICE_STATUS_SOURCE_SOFTWARE);
        register("compaq.hmmd.REMOTECONSOLE", null,
                 DeviceUrlBuilderPreferredUrl.class.getName(), null);
    }

    /**
     * The 4.1 URL type: the management URL that a node reports for itself.
     */
    public static void registerUrlTypes_41()
    {
        register("hp.preferredUrl", null, DeviceUrlBuilderPreferredUrl.class.getName(), null);
    }

    /**
     * Registers one URL type for viewing, open to every user.
     */
    private static void register(String urlName, String urlInfo, String urlBuilder,
                                 String statusSource)
    {
        // Every type is registered as a view URL, with null for the third argument; an existing
        // name is updated instead of added.
        DeviceUrlType urlType = NodeUrlTypeManager.getDefaultManager().registerUrlType(
            urlName, DeviceUrlType.DEVICE_URL_VIEW, null, urlInfo, urlBuilder, statusSource);
        System.out.println("Registered url type " + urlType.getUrlName());
    }
}
