package com.hp.clustermonitor.cmx.diskcmx;

import com.hp.clustermonitor.cmx.CmxData;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The file system data of one poll of a node: the revision of the agent's information and its
 * file systems, keyed by index.
 */
public class DiskData extends CmxData implements Serializable
{
    /**
     * Fixed so serialized data stays readable across compatible changes of the class.
     */
    static final long serialVersionUID = -1830471920654183407L;

    private int revMajor;
    private int revMinor;
    private Hashtable diskTable = new Hashtable();

    public void setRevMajor(int revMajor)
    {
        this.revMajor = revMajor;
    }

    public void setRevMinor(int revMinor)
    {
        this.revMinor = revMinor;
    }

    /**
     * Adding an index twice replaces the earlier file system.
     */
    public void addDisk(int index, DiskElem disk)
    {
        // Keys are Integer objects, so getDiskAt boxes its index for the lookup.
        diskTable.put(new Integer(index), disk);
    }

    /**
     * @return the file system with this index, or null
     */
    public DiskElem getDiskAt(int index)
    {
        return (DiskElem) diskTable.get(new Integer(index));
    }

    public Enumeration getDiskElements()
    {
        // Hashtable order, not index order.
        return diskTable.elements();
    }

    /**
     * @return the number of file systems
     */
    public int getNumberofDisks()
    {
        // Counts every file system, including those with an empty description, which
        // fillThresholds skips.
        return diskTable.size();
    }

    public String toString()
    {
        return new StringBuffer().append("Time = ").append(getTimeStamp())
            .append("\nMajor Version = ").append(revMajor)
            .append("\nMinor Version = ").append(revMinor)
            .append("\nError = ").append(error)
            .append("\nDiskTable is ").append(diskTable).toString();
    }
}
