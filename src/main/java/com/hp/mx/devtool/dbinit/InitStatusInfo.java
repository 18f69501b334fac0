package com.hp.mx.devtool.dbinit;

import com.hp.mx.core.nodemanager.NodeStatusSourceManager;

/**
 * Registers the device status sources in the database. The node status source manager stores
 * the built-in sources (overall, ping, SNMP, agent, DMI, WBEM, software, cluster monitor, ...)
 * when it is first created, so that is what this step triggers.
 */
public class InitStatusInfo
{
    /**
     * Creates the default node status source manager, which stores the built-in status sources
     * that the database does not hold yet, and reports how many sources are registered.
     */
    public static void registerStatusSources()
    {
        // getDefaultManager creates the manager on first use, and that creation is what stores the
        // built-in sources, so this call is the registration itself.
        NodeStatusSourceManager manager = NodeStatusSourceManager.getDefaultManager();
        // The manager is null when it could not read the status source table.
        if (null == manager)
        {
            // The failure is only printed; no exception reaches the caller.
            System.out.println("Error registering the status sources: no status source manager");
            return;
        }
        // The size is taken after creation, so it includes sources the database already held as
        // well as new ones.
        System.out.println("Status sources registered: "
                           + manager.getAllDeviceStatusSources().size());
    }
}
