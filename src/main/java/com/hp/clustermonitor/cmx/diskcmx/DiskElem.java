package com.hp.clustermonitor.cmx.diskcmx;

import java.io.Serializable;

/**
 * One file system of a node: its index, the description the agent gives it (for a drive, the
 * drive letter followed by the label), its size and used space in megabytes and the percentage
 * used (-1 when a value could not be read).
 */
public class DiskElem implements Serializable
{
    static final long serialVersionUID = 6614530781259012378L;

    private int diskIndex;
    private String diskDesc;
    /**
     * Size, used space and percentage stay -1 until set.
     */
    private int diskSize = -1;
    private int diskUsed = -1;
    private int percentUsed = -1;

    public DiskElem(int diskIndex)
    {
        this.diskIndex = diskIndex;
    }

    public void setDiskDesc(String diskDesc)
    {
        this.diskDesc = diskDesc;
    }

    /**
     * @return the first word of the description (e.g. "C:" of "C: Label:System"), or a single
     *         blank when the description is empty
     */
    public String getDriveLetter()
    {
        // The single blank is the marker that fillThresholds skips, so both must use the same
        // value.
        if (diskDesc == null || diskDesc.trim().length() == 0)
            return " ";
        String desc = diskDesc.trim();
        int end = 0;
        // Example: "  C: Label:System" trims to "C: Label:System" and ends before the first blank,
        // giving "C:". A description without whitespace, such as "/var", is returned whole.
        while (end < desc.length() && !Character.isWhitespace(desc.charAt(end)))
            end++;
        return desc.substring(0, end);
    }

    public void setDiskSize(int diskSize)
    {
        this.diskSize = diskSize;
    }

    public int getDiskSize()
    {
        return diskSize;
    }

    public void setDiskUsed(int diskUsed)
    {
        this.diskUsed = diskUsed;
    }

    public int getDiskUsed()
    {
        return diskUsed;
    }

    public void setPercentUsed(int percentUsed)
    {
        this.percentUsed = percentUsed;
    }

    public int getPercentUsed()
    {
        return percentUsed;
    }

    public String toString()
    {
        return new StringBuffer().append("\nDiskIndex = ").append(diskIndex)
            .append("  DiskDesc = ").append(diskDesc)
            .append("  DiskSize = ").append(diskSize)
            .append("  DiskUsed = ").append(diskUsed)
            .append("  DiskPercUsed = ").append(percentUsed).toString();
    }
}
