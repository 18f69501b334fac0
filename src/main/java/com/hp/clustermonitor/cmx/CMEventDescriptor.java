package com.hp.clustermonitor.cmx;

import java.io.Serializable;
import java.util.Vector;

/**
 * Describes a cluster monitor event raised by a status change: the key of its text format in the
 * resource bundle of the CMX and the parameters that fill the format.
 */
public class CMEventDescriptor implements Serializable
{
    static final long serialVersionUID = 1262539468830114853L;

    private String formatLabel;
    private Vector parameters;

    /**
     * The vector is kept as passed, not copied, so later changes by the caller show in this
     * descriptor.
     */
    public CMEventDescriptor(String formatLabel, Vector parameters)
    {
        this.formatLabel = formatLabel;
        this.parameters = parameters;
    }
}
