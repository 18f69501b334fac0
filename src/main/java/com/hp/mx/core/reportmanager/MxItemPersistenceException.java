/*
 * Wraps a repository persistence failure for an item and passes the cause and error code to the
 * parent exception, tagged with the fixed object type "ITEM_OBJECT_TYPE". One constructor also
 * carries a proxy name.
 */
package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 This exception indicates a problem persisting an item object 
in the Model Repository.
 */

public class MxItemPersistenceException extends MxObjectPersistenceException {
	
	public MxItemPersistenceException(MxPersistentDataException persistentDataException, int errorCode, String wmiProxyName) {
		super(persistentDataException, errorCode, "ITEM_OBJECT_TYPE", wmiProxyName);
	}

	public MxItemPersistenceException(MxPersistentDataException persistentDataException, int errorCode) {
		super(persistentDataException, errorCode, "ITEM_OBJECT_TYPE");
		
	}

}
