package com.hp.mx.utilities;

import java.io.File;

/**
 * Facts about the process the code runs in.
 */
public class XEInfo
{
    /** null until isOnServer has looked */
    private static Boolean ourOnServer = null;

    // All methods are static.
    private XEInfo()
    {
    }

    /**
     * Tells whether the code runs on the CMS itself rather than in a client (an applet or a
     * remote terminal): only on the CMS is the configuration directory of the product there
     * to read.
     *
     * @return true on the server
     */
    public static synchronized boolean isOnServer()
    {
        // Looked up once per process and cached. A directory that appears later is never noticed.
        if (ourOnServer == null) {
            boolean onServer;
            try {
                File config = MxPathProperty.getExpandedPath(MxPathPropertyIfc.CONFIG_EXP);
                // The directory must both exist and be readable; otherwise the process counts as a
                // client.
                onServer = config.isDirectory() && config.canRead();
            } catch (Throwable t) {
                // a client may not read files or system properties at all
                onServer = false;
            }
            ourOnServer = Boolean.valueOf(onServer);
        }
        return ourOnServer.booleanValue();
    }
}
