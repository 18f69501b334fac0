/*
 * Holds one cluster record in nullable public fields with plain accessors. It reports its
 * persistence keys as strings that name the fields below. A field rename must therefore be matched
 * in those strings.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class HP_Cluster extends DataBean implements MxIdentifiable
{

   public int getClassID(){ return HP_CLUSTER_CLASS_ID;}
	public String getClassIndexId(){ return "HP_Cluster";}

	/**
	 * Names the generated key field. It is also the last primary key entry, so both strings must
	 * stay equal to the field name.
	 */
	public String generatedKeyField(){return "HPCluster_LUID";}

	/**
	 * Builds a new list on each call, so a caller that changes it affects nothing else. The order
	 * is nodeID, snapshotID, HPCluster_LUID.
	 */
	public ArrayList getPrimaryKeys(){
		ArrayList pk = new ArrayList(3);
		pk.add("nodeID");
		pk.add("snapshotID");
		pk.add("HPCluster_LUID");
		return pk;
	}

	public ArrayList getAlternateKeys(){
		// With no alternate keys, getNotNullFields ends up holding only the three primary keys.
		return new ArrayList();
	}

	/**
	 * Appends alternate keys first, then primary keys. Here that gives nodeID, snapshotID,
	 * HPCluster_LUID.
	 */
	public ArrayList getNotNullFields(){
		ArrayList ret = new ArrayList();
		ret.addAll(getAlternateKeys());
		ret.addAll(getPrimaryKeys());
		return   ret;
	}


	public Long HPCluster_LUID;
	public Long nodeID;
	public Long snapshotID;
   /**
    * The fields are public, so code can set them without the setters. Each field is a wrapper type
    * and is null until assigned.
    */
   public Long membershipIncarnation;
   public String name;
   public String interconnect;
   public String dc_types;

	//Empty Constructor
	public HP_Cluster(){}

  /**
   * Method getHPCluster_LUID
   */
  public Long getHPCluster_LUID() {

    return HPCluster_LUID;
  }

  /**
   * Method setHPCluster_LUID
   * @param Long
   */
  public void setHPCluster_LUID(Long cluster_LUID) {

    HPCluster_LUID =  cluster_LUID;
  }

	/**
	 * Method getNodeID
	 */
	public Long getNodeID() {

		return nodeID;
	}

	/**
	 * Method setNodeID
	 * @param Long
	 */
	public void setNodeID(Long nodeID) {

		this.nodeID =  nodeID;
	}

	/**
	 * Method getSnapshotID
	 */
	public Long getSnapshotID() {

		return snapshotID;
	}

	/**
	 * Method setSnapshotID
	 * @param Long
	 */
	public void setSnapshotID(Long snapshotID) {

		this.snapshotID =  snapshotID;
	}


	/**
	 * Method getName
	 */
	public String getName() {

		return name;
	}

	/**
	 * Method setName
	 * @param String
	 */
	public void setName(String name) {

		this.name =  name;
	}


	/**
	 * Method getMembershipIncarnation
	 */
	public Long getMembershipIncarnation() {

		return membershipIncarnation;
	}

	/**
	 * Method setMembershipIncarnation
	 * @param Long
	 */
	public void setMembershipIncarnation(Long membershipIncarnation) {

		this.membershipIncarnation =  membershipIncarnation;
	}


	/**
	 * Method getDc_types
	 */
	public String getDc_types() {

		return dc_types;
	}

	/**
	 * Method setDc_types
	 * @param String
	 */
	public void setDc_types(String dc_types) {

		this.dc_types =  dc_types;
	}


	/**
	 * Method getInterconnect
	 */
	public String getInterconnect() {

		return interconnect;
	}

	/**
	 * Method setInterconnect
	 * @param String
	 */
	public void setInterconnect(String interconnect) {

		this.interconnect =  interconnect;
	}




}
