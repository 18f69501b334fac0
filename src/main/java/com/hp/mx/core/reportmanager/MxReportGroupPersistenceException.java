package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * The erorr seen if something goes wrong with the persistence layer
 * while processing a report group object.  This can be caused by locking, lack of resources
 * or a problem with the persistence database that corrupted the data.
 * @see com.hp.mx.core.repository.MxPersistentDataException
 */
public class MxReportGroupPersistenceException extends MxObjectPersistenceException {
	
	/**
	 * Creates an instance of MxReportGroupPersistenceException.
	 */

	public MxReportGroupPersistenceException(MxPersistentDataException persistentDataException, int errorCode, String name) {
		super(persistentDataException, errorCode, "REPORTGROUP_OBJECT_TYPE", name);
	}
	
	/**
	 * Creates an instance of MxReportGroupPersistenceException.
	 */

	public MxReportGroupPersistenceException(MxPersistentDataException persistentDataException, int errorCode) {
		super(persistentDataException, errorCode, "REPORTGROUP_OBJECT_TYPE");
	}
}
