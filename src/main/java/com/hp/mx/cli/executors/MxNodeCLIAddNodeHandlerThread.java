/*
 * Wraps one discovery request for a single node as a Runnable: the node, discovery client and wait
 * flag are fixed at construction and passed to discoverASystem when run executes.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.core.client.DiscoveryClient;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.utilities.debug.MxTracer;

public class MxNodeCLIAddNodeHandlerThread implements Runnable
{
    protected MxNode myNode;

    protected boolean myWaitFlag = false;

    protected DiscoveryClient myDiscoveryClient;

    private static final String TRACER_NAME = "MxNodeCLIAddNodeHandlerThread";

    private static final MxTracer DEBUG = new MxTracer(MxNodeCLIAddNodeHandlerThread.class);

    /**
     * @param node the node to add or modify
     * @param dc the discovery client
     * @param waitIt the wait flag passed to discovery
     */
    public MxNodeCLIAddNodeHandlerThread(MxNode node, DiscoveryClient dc, boolean waitIt)
    {
        myNode = node;
        myDiscoveryClient = dc;
        myWaitFlag = waitIt;
    }

    public void run()
    {
        final String METHOD_NAME = "Thread run() in MxNode CLI";
        DEBUG.enter(METHOD_NAME);

        try
        {
            DEBUG.log("In Thread: Calling discoverASystem() to add or modify Node.");
            // The second and third arguments are fixed; a failure is logged without its details
            // and swallowed, so whoever runs this sees it end normally.
            myDiscoveryClient.discoverASystem(myNode,
            true,
            "cli",
            myWaitFlag);
        }
        catch (Exception discEx)
        {
            DEBUG.log("In Thread: *** EXCEPTION from discoverASystem()");
        }

        DEBUG.exit(METHOD_NAME);
    }
    /**
     * Loads a class by name, reporting a missing class as NoClassDefFoundError.
     */
    static Class class$(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
