package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * The erorr seen if something goes wrong with the persistence layer
 * while processing a report object.  This can be caused by locking, lack of resources
 * or a problem with the persistence database that corrupted the data.
 * @see com.hp.mx.core.repository.MxPersistentDataException
 */
public class MxReportPersistenceException extends MxObjectPersistenceException {
	
	/**
	 * Creates an instance of MxReportPersistenceException.
	 */

	public MxReportPersistenceException(MxPersistentDataException persistentDataException, int errorCode, String reportName) {
		super(persistentDataException, errorCode, "REPORT_OBJECT_TYPE", reportName);
	}
	
	/**
	 * Creates an instance of MxReportPersistenceException.
	 */

	public MxReportPersistenceException(MxPersistentDataException persistentDataException, int errorCode) {
		super(persistentDataException, errorCode, "REPORT_OBJECT_TYPE");
	}
}
