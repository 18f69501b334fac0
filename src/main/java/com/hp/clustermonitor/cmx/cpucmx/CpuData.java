package com.hp.clustermonitor.cmx.cpucmx;

import com.hp.clustermonitor.cmx.CmxData;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The CPU data of one poll of a node: the revision of the agent's CPU information and its CPUs,
 * keyed by CPU index.
 */
public class CpuData extends CmxData implements Serializable
{
    /**
     * Fixed so serialized data stays readable across compatible changes of the class.
     */
    static final long serialVersionUID = 4716281904513573628L;

    private int revMajor;
    private int revMinor;
    private Hashtable cpuTable = new Hashtable();

    public void setRevMajor(int revMajor)
    {
        this.revMajor = revMajor;
    }

    public void setRevMinor(int revMinor)
    {
        this.revMinor = revMinor;
    }

    /**
     * Adding an index twice replaces the earlier CPU.
     */
    public void addCpu(int index, CpuElem cpu)
    {
        // Keys are Integer objects. Lookups depend on Integer.equals, so getCpuAt needs a boxed
        // index of equal value, not the same object.
        cpuTable.put(new Integer(index), cpu);
    }

    /**
     * @return the CPU with this index, or null
     */
    public CpuElem getCpuAt(Integer index)
    {
        return (CpuElem) cpuTable.get(index);
    }

    public Enumeration getCpuElements()
    {
        // Hashtable order, not CPU index order.
        return cpuTable.elements();
    }

    public int getNumberofCpus()
    {
        // Counts distinct indexes, so a replaced CPU is counted once.
        return cpuTable.size();
    }

    public String toString()
    {
        return new StringBuffer().append("Time = ").append(getTimeStamp())
            .append("\nMajor Version = ").append(revMajor)
            .append("\nMinor Version = ").append(revMinor)
            .append("\nError = ").append(error)
            .append("\nCpuTable is ").append(cpuTable).toString();
    }
}
