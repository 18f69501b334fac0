/*
 * Holds one NIS server-service row as public wrapper fields, each with a plain getter and setter.
 * The key methods name nodeID, snapshotID and the generated NISServerService_LUID as the primary
 * key, and four strings as the alternate key. getNotNullFields returns both lists joined, built
 * fresh on each call.
 */
package com.hp.mx.core.persistence.databean;

import java.util.ArrayList;

/**
 * This is the DataBean class for the HPUX_NISServerService table.
 */
public class HPUX_NISServerService extends DataBean implements
		com.hp.mx.core.objectmodel.MxIdentifiable {

	/**
	 * Identifier named by generatedKeyField and listed third in the primary key. Its capitalised
	 * name carries into the accessor names.
	 */
	public Long NISServerService_LUID;
	public Long nodeID;
	public Long snapshotID;
	public String name;
	public String systemCreationClassName;
	public String systemName;
	public String creationClassName;
	/**
	 * Short wrappers, so unset values stay null and need a null check before unboxing.
	 */
	public Short serverWaitFlag;
	public String caption;
	public String description;
	public Short serverType;

	/**
	 * Assigns nothing, so every field starts null.
	 */
	public HPUX_NISServerService() {
		super();
	}

	/* Fields Class ID */
	/**
	 * Class ID
	 */
	public int getClassID() {
		// Constant inherited through DataBean or MxIdentifiable, since this class does not declare
		// it.
		return HPUX_NISSERVERSERVICE_CLASS_ID;
	}

	/**
	 * Class Index ID
	 */
	public java.lang.String getClassIndexId() {
		return "HPUX_NISServerService";
	}

	public java.util.ArrayList getPrimaryKeys() {
		ArrayList pk = new ArrayList(3);
		pk.add("nodeID");
		pk.add("snapshotID");
		pk.add("NISServerService_LUID");
		return pk;
	}

	public java.util.ArrayList getAlternateKeys() {
		// The four alternate-key names all refer to String fields.
		ArrayList ak = new ArrayList(4);
		ak.add("name");
		ak.add("systemCreationClassName");
		ak.add("systemName");
		ak.add("creationClassName");
		return ak;
	}

	public java.util.ArrayList getNotNullFields() {
		ArrayList ret = new ArrayList();
		// Primary keys, then alternate keys, without de-duplication: 3 + 4 = 7 names, from nodeID
		// to creationClassName.
		ret.addAll(getPrimaryKeys());
		ret.addAll(getAlternateKeys());
		return ret;
	}

	public String generatedKeyField() {
		// Must match the field NISServerService_LUID and the third primary-key entry.
		return "NISServerService_LUID";
	}

	/* Getters and Setters */
	public java.lang.Long getNISServerService_LUID() {
		return this.NISServerService_LUID;
	}

	public void setNISServerService_LUID(java.lang.Long NISServerService_LUID) {
		this.NISServerService_LUID = NISServerService_LUID;
	}

	public java.lang.Long getNodeID() {
		return this.nodeID;
	}

	public void setNodeID(java.lang.Long nodeID) {
		this.nodeID = nodeID;
	}

	public java.lang.Long getSnapshotID() {
		return this.snapshotID;
	}

	public void setSnapshotID(java.lang.Long snapshotID) {
		this.snapshotID = snapshotID;
	}

	public java.lang.String getName() {
		return this.name;
	}

	public void setName(java.lang.String name) {
		this.name = name;
	}

	public java.lang.String getSystemCreationClassName() {
		return this.systemCreationClassName;
	}

	public void setSystemCreationClassName(
			java.lang.String systemCreationClassName) {
		this.systemCreationClassName = systemCreationClassName;
	}

	public java.lang.String getSystemName() {
		return this.systemName;
	}

	public void setSystemName(java.lang.String systemName) {
		this.systemName = systemName;
	}

	public java.lang.String getCreationClassName() {
		return this.creationClassName;
	}

	public void setCreationClassName(java.lang.String creationClassName) {
		this.creationClassName = creationClassName;
	}

	public java.lang.Short getServerWaitFlag() {
		return this.serverWaitFlag;
	}

	public void setServerWaitFlag(java.lang.Short serverWaitFlag) {
		this.serverWaitFlag = serverWaitFlag;
	}

	public java.lang.String getCaption() {
		return this.caption;
	}

	public void setCaption(java.lang.String caption) {
		this.caption = caption;
	}

	public java.lang.String getDescription() {
		return this.description;
	}

	public void setDescription(java.lang.String description) {
		this.description = description;
	}

	public java.lang.Short getServerType() {
		return this.serverType;
	}

	public void setServerType(java.lang.Short serverType) {
		this.serverType = serverType;
	}

}
