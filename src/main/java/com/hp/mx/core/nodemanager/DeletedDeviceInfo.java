/*
 * Holds one device key and the int result code passed to the constructor; neither can change
 * afterwards, and the code is not checked against the constants below, of which DELETED_OK equals
 * 0.
 */
package com.hp.mx.core.nodemanager;

import java.io.Serializable;

public class DeletedDeviceInfo implements Serializable{
	private Integer deviceKey;
	private int deletedOk;
	
	public static final int DELETED_OK=0;
	public static final int XE_SERVER_DELATTEMPTED =1;
	public static final int OTHER_DELETE_ERROR = 5;
	public static final int NONEMPTY_CONTAINER_DELATTEMPTED = 7;
	public static final int NODE_MAO_IN_USE = 9;
	public static final int USER_NOT_AUTHORIZED = 11;

	public DeletedDeviceInfo(Integer devKey, int state) {
		deviceKey = devKey;
		deletedOk = state;
	}

	public Integer getDeletedDevKey() {
		return deviceKey;
	}
	public int getDeletedState() {
		return deletedOk;
	}
}
