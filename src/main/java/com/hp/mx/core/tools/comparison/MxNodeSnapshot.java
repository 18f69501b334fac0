package com.hp.mx.core.tools.comparison;

import java.io.Serializable;

/**
 * One row of the NodeSnapshot table: a collected inventory snapshot of a node. A snapshot ID of
 * -1 is the single instance snapshot. Two snapshots are equal when they name the same node and
 * the same snapshot ID; they sort by node name, then by snapshot ID.
 */
public class MxNodeSnapshot implements Serializable, Comparable {

    private long myNodeID;
    private long mySnapshotID;
    private String myNodeName;
    private String myDescription;
    private String myTag;
    private String myStatus;
    private long myCollectionDateTime;
    private int myReturnCode;
    private int myDataAvailable;

    public MxNodeSnapshot() {
    }

    public MxNodeSnapshot(long nodeID, long snapshotID, String nodeName, String description) {
        myNodeID = nodeID;
        mySnapshotID = snapshotID;
        myNodeName = nodeName;
        myDescription = description;
    }

    public long getNodeID() {
        return myNodeID;
    }

    public void setNodeID(long nodeID) {
        myNodeID = nodeID;
    }

    public long getSnapshotID() {
        return mySnapshotID;
    }

    public void setSnapshotID(long snapshotID) {
        mySnapshotID = snapshotID;
    }

    public String getNodeName() {
        return myNodeName;
    }

    public void setNodeName(String nodeName) {
        myNodeName = nodeName;
    }

    public String getDescription() {
        return myDescription;
    }

    public void setDescription(String description) {
        myDescription = description;
    }

    /**
     * The collection time in milliseconds, as stored in the CollectionDateTime column.
     */
    public long getCollectionDateTime() {
        return myCollectionDateTime;
    }

    public void setCollectionDateTime(long collectionDateTime) {
        myCollectionDateTime = collectionDateTime;
    }

    public void setTag(String tag) {
        myTag = tag;
    }

    public void setStatus(String status) {
        myStatus = status;
    }

    public void setReturnCode(int returnCode) {
        myReturnCode = returnCode;
    }

    public void setDataAvailable(int dataAvailable) {
        myDataAvailable = dataAvailable;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof MxNodeSnapshot))
            return false;
        MxNodeSnapshot other = (MxNodeSnapshot) obj;
        // Only the node ID and snapshot ID count; the name, description, tag and other fields are
        // ignored.
        return myNodeID == other.myNodeID && mySnapshotID == other.mySnapshotID;
    }

    public int hashCode() {
        // Folds each long to an int the way Long.hashCode does, so equal snapshots hash alike.
        return (int) (myNodeID ^ (myNodeID >>> 32)) * 31 + (int) (mySnapshotID ^ (mySnapshotID >>> 32));
    }

    /**
     * Orders by node name (ignoring case, a missing name first), then by snapshot ID.
     */
    public int compareTo(Object obj) {
        // This order does not agree with equals. Two snapshots with different node IDs but the
        // same name (ignoring case) and snapshot ID compare as 0, so a sorted set keeps only one
        // of them. An argument that is not a snapshot throws ClassCastException.
        MxNodeSnapshot other = (MxNodeSnapshot) obj;
        // A null name counts as empty, so it sorts before every named node.
        String name = (myNodeName == null) ? "" : myNodeName;
        String otherName = (other.myNodeName == null) ? "" : other.myNodeName;
        int result = name.compareToIgnoreCase(otherName);
        if (result != 0)
            return result;
        // Compared rather than subtracted, because the difference of two longs does not fit an int
        // result.
        if (mySnapshotID < other.mySnapshotID)
            return -1;
        if (mySnapshotID > other.mySnapshotID)
            return 1;
        return 0;
    }

    public String toString() {
        return "node " + myNodeName + " (" + myNodeID + ") snapshot " + mySnapshotID + " : " + myDescription;
    }
}
