/*
 * Holds one cabinet record in nullable public fields with accessors. It reports, as field-name
 * strings, its primary key, generated key, alternate key and not-null set. No constructor is
 * declared, so the implicit no-argument one leaves every field null until set.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class HP_NParCabinet extends DataBean implements MxIdentifiable
{

   public int getClassID() { return HP_NPARCABINET_CLASS_ID;} 
   public String getClassIndexId() { return "HP_NParCabinet";}
      
   /**
    * Returns a fresh list on each call in the order nodeID, snapshotID, NParCabinet_LUID. The last
    * entry must match generatedKeyField and the field name.
    */
   public ArrayList getPrimaryKeys()
   {
      ArrayList pk = new ArrayList(3);
      pk.add("nodeID");
      pk.add("snapshotID");
      pk.add("NParCabinet_LUID");
      return pk;
   }

   public String generatedKeyField()
   {
      return "NParCabinet_LUID";
   }

   /**
    * cabinetType is the only alternate key. Being an Integer, it stays null until set, even though
    * it is listed as not-null.
    */
   public ArrayList getAlternateKeys()
   {
      ArrayList ak = new ArrayList(1);
      ak.add("cabinetType");
      return ak;
   }
   
   /**
    * Appends alternate keys before primary keys, giving cabinetType, nodeID, snapshotID,
    * NParCabinet_LUID. A new list is built each time.
    */
   public ArrayList getNotNullFields()
   { 
      ArrayList ret = new ArrayList();
      ret.addAll(getAlternateKeys());
      ret.addAll(getPrimaryKeys());
      return ret;
   }

   public Long NParCabinet_LUID;
   public Long nodeID;
   public Long snapshotID;
   public Integer cabinetType;
   public String label;
   public String serviceProcessorLocation;
   public String serviceProcessorStatus;
   /**
    * Typed as String although named as a count, so its setter stores any text and no numeric check
    * is made.
    */
   public String serviceProcessorCount;


  /**
   * Method getNParCabinet_LUID
   */
  public Long getNParCabinet_LUID() {

    return NParCabinet_LUID;
  }

  /**
   * Method setNParCabinet_LUID
   * @param Long
   */
  public void setNParCabinet_LUID(Long NParCabinet_LUID) {

    this.NParCabinet_LUID =  NParCabinet_LUID;
  }
  
	public Long getNodeID() {

		return nodeID;
	}

  public void setNodeID(Long nodeID) {

    this.nodeID =  nodeID;
  }

  public Long getSnapshotID() {

    return snapshotID;
  }

  public void setSnapshotID(Long snapshotID) {

    this.snapshotID =  snapshotID;
  }

  public Integer getCabinetType() {

    return cabinetType;
  }

  public void setCabinetType(Integer cabinetType) {

    this.cabinetType =  cabinetType;
  }

  public String getLabel() {

    return label;
  }

  public void setLabel(String label) {

    this.label =  label;
  }


	/**
	 * Method getServiceProcessorLocation
	 */
	public String getServiceProcessorLocation() {

		return serviceProcessorLocation;
	}

	/**
	 * Method setServiceProcessorLocation
	 * @param String
	 */
	public void setServiceProcessorLocation(String serviceProcessorLocation) {

		this.serviceProcessorLocation =  serviceProcessorLocation;
	}


	/**
	 * Method getServiceProcessorStatus
	 */
	public String getServiceProcessorStatus() {

		return serviceProcessorStatus;
	}

	/**
	 * Method setServiceProcessorStatus
	 * @param String
	 */
	public void setServiceProcessorStatus(String serviceProcessorStatus) {

		this.serviceProcessorStatus =  serviceProcessorStatus;
	}


	/**
	 * Method getServiceProcessorCount
	 */
	public String getServiceProcessorCount() {

		return serviceProcessorCount;
	}

	/**
	 * Method setServiceProcessorCount
	 * @param String
	 */
	public void setServiceProcessorCount(String serviceProcessorCount) {

		this.serviceProcessorCount =  serviceProcessorCount;
	}

}
