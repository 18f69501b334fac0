/*
 * Describes a collection snapshot with its overall status, tag and collection time. It is
 * identified by a single snapshotID, which is also the field whose value is generated.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class Snapshot extends DataBean implements MxIdentifiable  {
    public int getClassID() {
        return SNAPSHOT_CLASS_ID;
    }
    public String getClassIndexId()  {return "Snapshot";}

	/**
	 * Returns a fresh one-entry list on each call. With no alternate keys, getNotNullFields
	 * therefore yields only snapshotID.
	 */
	public ArrayList getPrimaryKeys() {
        ArrayList pk = new ArrayList(1);
        pk.add("snapshotID");
        return pk;
	}
	public ArrayList getAlternateKeys() {
        return new ArrayList();
    }

	public ArrayList getNotNullFields() {
        ArrayList ret = new ArrayList();
		ret.addAll(getPrimaryKeys());
		ret.addAll(getAlternateKeys());
		return ret;
	}

    public String generatedKeyField() {
		return "snapshotID";
	}
	public boolean purgeWithNode() {
		return false;
	}

    public Long getSnapshotID() { return snapshotID; }
    public void setSnapshotID(Long snapshotID) { this.snapshotID= snapshotID; }
    public String getOverallStatus() { return overallStatus; }
    public void setOverallStatus(String overallStatus) { this.overallStatus= overallStatus; }
    public String getSnapshotTag() { return snapshotTag; }
    public void setSnapshotTag(String snapshotTag) { this.snapshotTag = snapshotTag; }
    public Long getCollectionDateTime() { return collectionDateTime; }
    public void setCollectionDateTime(Long collectionDateTime) { this.collectionDateTime = collectionDateTime; }

    /**
     * These fields are public as well as reachable through the accessors, and the setters only
     * assign, so writing a field directly has the same effect as calling its setter.
     */
    public Long snapshotID;
    public String overallStatus;
    public String snapshotTag;
    public Long collectionDateTime;
}
