package com.hp.mx.core.tools.datacollection.collectors;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Base for DMI collectors: a DMI collector first connects (registers) to
 * the DMI service provider of the target node and then performs the
 * collection described by the Collector interface.
 */
public abstract class DMICollector implements Collector, CollectorConstants
{
    /**
     * Shares DcGlobals.detDbug with the other collector classes, so they all log through one
     * subsystem.
     */
    public static DebugSubsystem dbg = DcGlobals.detDbug;

    /**
     * Connect to the DMI service provider of the target node.
     * @return true if the connection was made
     * @throws CollectorException if the node cannot be reached
     */
    public abstract boolean connect() throws CollectorException;
}
