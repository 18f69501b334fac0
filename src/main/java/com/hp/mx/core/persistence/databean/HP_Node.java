/*
 * Holds a record with a name, a member name and a member ID, keyed by nodeID, snapshotID and its
 * generated HPNode_LUID, with memberID as the alternate key. Each field is public and has a getter
 * and setter.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class HP_Node extends DataBean implements MxIdentifiable {

	public Long HPNode_LUID;
	public Long nodeID;
	public Long snapshotID;
	/**
	 * name and memberName share one declaration but are separate fields with separate accessors.
	 */
	public String name, memberName;
	public Integer memberID;

	// MxIdentifiable Methods
	public int getClassID() {
		return HP_NODE_CLASS_ID;
	}

	public String getClassIndexId() {
		return "HP_Cluster";
	}

	public String generatedKeyField() {
		return "HPNode_LUID";
	}

	@Override
	public ArrayList getPrimaryKeys() {
		ArrayList pk = new ArrayList(3);
		pk.add("nodeID");
		pk.add("snapshotID");
		pk.add("HPNode_LUID");
		return pk;
	}
	public ArrayList getAlternateKeys() {
		ArrayList ak = new ArrayList(1);
		ak.add("memberID");
		return ak;
	}
	/**
	 * Unlike the other beans here, this one puts the alternate key first, giving memberID, nodeID,
	 * snapshotID, HPNode_LUID.
	 */
	public ArrayList getNotNullFields() {
		ArrayList ret = new ArrayList();
		ret.addAll(getAlternateKeys());
		ret.addAll(getPrimaryKeys());
		return ret;
	}

	// DataBean Methods
	public Long getHPNode_LUID() {
		return HPNode_LUID;
	}

	public void setHPNode_LUID(Long node_LUID) {
		this.HPNode_LUID = node_LUID;
	}

	public Long getNodeID() {
		return nodeID;
	}

	public void setNodeID(Long nodeID) {
		this.nodeID = nodeID;
	}

	public Long getSnapshotID() {
		return snapshotID;
	}

	public void setSnapshotID(Long snapshotID) {
		this.snapshotID = snapshotID;
	}

	public Integer getMemberID() {
		return memberID;
	}

	public void setMemberID(Integer memberID) {
		this.memberID = memberID;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
