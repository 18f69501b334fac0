/*
 * Holds one node's record within a snapshot: the tag, description, collection time, detailed
 * information, status, return code, data-available flag and filter captured for that node. It is
 * keyed by a composite Id made of a snapshot ID and a node ID. The bean's snapshot and node
 * accessors read and write through the one Id object it holds, so its equality, hashing and
 * toString depend only on those two values. The key-list methods give the persistence layer
 * freshly built lists of the two key field names, and those names are also the not-null fields.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.io.Serializable;
import java.util.ArrayList;

public class NodeSnapshot extends DataBean implements MxIdentifiable, Serializable {

    /**
     * Composite key. Two Ids are equal when both IDs match, and a null ID matches only null.
     */
    public static class Id implements Serializable {
        public Id() {}
        /**
         * The first argument sets the snapshot part and the second sets the node part.
         */
        public Id(Long snapshotPKID, Long SnapPKID) {
            snapshotID = snapshotPKID;
            nodeID = SnapPKID;
        }

        public Long getNodeID() { return nodeID; }
        public Long getSnapshotID() { return snapshotID; }
        public boolean equals(Object o) {
            if (o instanceof Id) {
                Id that = (Id) o;
                return (this.getSnapshotID() == null ? that.getSnapshotID() == null : this.getSnapshotID().equals(that.getSnapshotID()))
                    && (this.getNodeID() == null ? that.getNodeID() == null : this.getNodeID().equals(that.getNodeID()));
            } else {
                return false;
            }
        }
        /**
         * Adds the snapshot hash to thirteen times the node hash, and an absent part adds nothing.
         * Snapshot 5 with node 2 gives 5 + 2*13 = 31, while snapshot 2 with node 5 gives 2 + 5*13
         * = 67, so the two parts are not interchangeable.
         */
        public int hashCode() {
            int hash = 0;
            if (getSnapshotID() != null) {
                hash += getSnapshotID().hashCode();
            }
            if (getNodeID() != null) {
                hash += getNodeID().hashCode() * 13;
            }
            return hash;
        }
        public Long nodeID;
        public Long snapshotID;
    }


    public int getClassID() {
        return NODESNAPSHOT_CLASS_ID;
    }
    public String getClassIndexId()  {return "NodeSnapshot";}

	/**
	 * Builds a new list on each call, so changing a returned list does not affect later calls. The
	 * order is node, then snapshot.
	 */
	public ArrayList getPrimaryKeys() {
        ArrayList pk = new ArrayList(2);
        pk.add("nodeID");
        pk.add("snapshotID");
        return pk;
	}
	public ArrayList getAlternateKeys() {
        return new ArrayList();
    }

	/**
	 * Lists the primary keys, then the alternate keys. With no alternate keys, this is just nodeID
	 * and snapshotID.
	 */
	public ArrayList getNotNullFields() {
        ArrayList ret = new ArrayList();
		ret.addAll(getPrimaryKeys());
		ret.addAll(getAlternateKeys());
		return ret;
	}

    public String generatedKeyField() {
		return "id";
	}
	public boolean purgeWithNode() {
		return false;
	}

    /**
     * Replaces the held key object, so later setSnapshotID and setNodeID calls write into the
     * instance passed here.
     */
    public void setId(Id pk) {
        this.id = pk;
    }

    public Id getId() {
        return id;
    }

    /**
     * These four accessors dereference id, so they need a non-null key object. The field
     * initializer provides one, and it stays unless setId(null) is called.
     */
    public Long getSnapshotID() { return id.snapshotID; }
    public void setSnapshotID(Long snapshotID) { id.snapshotID = snapshotID; }
    public Long getNodeID() { return id.nodeID; }
    public void setNodeID(Long nodeID) { id.nodeID = nodeID; }
	public String getTag() { return tag; }
	public void setTag(String tag) { this.tag = tag; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public Long getCollectionDateTime() { return collectionDateTime; }
    public void setCollectionDateTime(Long collectionDateTime) { this.collectionDateTime = collectionDateTime; }

    public String getDetailedInformation() { return detailedInformation; }
    public void setDetailedInformation(String detailedInformation) { this.detailedInformation = detailedInformation; }

    public Short getReturnCode() { return returnCode; }
    public void setReturnCode(Short returnCode) { this.returnCode = returnCode; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public Integer getDataAvailable() { return dataAvailable; }
    public void setDataAvailable(Integer dataAvailable) { this.dataAvailable = dataAvailable; }
    public Long getFilterID() { return filterID; }
    public void setFilterID(Long filterID) { this.filterID = filterID; }

	/**
	 * Compares only the two key IDs, so beans that share a node and snapshot are equal even if
	 * their tags or statuses differ. The hash below uses the same formula as Id's, so equal beans
	 * hash alike.
	 */
	public boolean equals(Object o) {
        if (o instanceof NodeSnapshot) {
            NodeSnapshot that = (NodeSnapshot)o;
            return (this.getSnapshotID() == null ? that.getSnapshotID() == null : this.getSnapshotID().equals(that.getSnapshotID()))
                && (this.getNodeID() == null ? that.getNodeID() == null : this.getNodeID().equals(that.getNodeID()));
        } else {
            return false;
        }
    }
	public int hashCode() {
        int hash = 0;
		if (getSnapshotID() != null) {
            hash += getSnapshotID().hashCode();
        }
		if (getNodeID() != null) {
            hash += getNodeID().hashCode() * 13;
        }
        return hash;
    }

    /**
     * Prints the node before the snapshot: node 2 in snapshot 5 becomes "NodeSnapshot: 2 5".
     */
    public String toString() {
        return new StringBuffer().append("NodeSnapshot: ").append(id.getNodeID())
            .append(" ").append(id.getSnapshotID()).toString();
    }

    /**
     * Created up front so the delegating key accessors work on a new bean before setId is ever
     * called.
     */
    private Id id = new Id();
    public String tag;
    public String description;
    public Long collectionDateTime;
    public String detailedInformation;
    public Short returnCode;
    public String status;
    public Integer dataAvailable;
    public Long filterID;
}
