package com.hp.clustermonitor.cmx.cpucmx;

import java.io.Serializable;

/**
 * One CPU of a node: its index and its utilisation over the last five minutes in percent (-1 when
 * the value could not be read).
 */
public class CpuElem implements Serializable
{
    static final long serialVersionUID = -2210541857032765174L;

    private int cpuIndex;
    /**
     * Stays -1 until setCpuUtil, and a CpuProblem built from this CPU carries -1 into its texts.
     */
    private int cpuUtil = -1;

    public CpuElem(int cpuIndex)
    {
        this.cpuIndex = cpuIndex;
    }

    public int getCpuIndex()
    {
        return cpuIndex;
    }

    public void setCpuUtil(int cpuUtil)
    {
        this.cpuUtil = cpuUtil;
    }

    public int getCpuUtil()
    {
        return cpuUtil;
    }

    public String toString()
    {
        return new StringBuffer().append("\nCpuIndex = ").append(cpuIndex)
            .append("  CpuUtilFiveMin = ").append(cpuUtil).toString();
    }
}
