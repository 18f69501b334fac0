package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * Base class for all collection persistence exception classes.
 * 
 * 
 */
public class MxCollectionPersistenceException extends
		MxObjectPersistenceException {

	/**
	 * Constructor that accepts a parent persistent data exception that was
	 * thrown during an operation and the name of the collection
	 * that the operation was performed on.
	 * 
	 * @param persistentDataException
	 *            The persistent data exception associated with one of the
	 *            operation's underlying problems.
	 * 
	 * @param errorCode
	 *            The error code that describes the operation that was being
	 *            performed. This can be set to one of the error codes found in
	 *            the parent class.
	 * 
	 * @param collName
	 *            The name of the collection that the operation was being performed on.
	 */
	public MxCollectionPersistenceException(
			MxPersistentDataException persistentDataException, int errorCode,
			String collName) {
		// Tags the failure with the collection object type and the collection name, so the message
		// can identify what failed.
		super(persistentDataException, errorCode, "COLLECTION_OBJECT_TYPE",
				collName);
	}

	/**
	 * Use this form when no collection name is known; the wrapped data exception and error code
	 * are still kept.
	 */
	public MxCollectionPersistenceException(
			MxPersistentDataException persistentDataException, int errorCode) {
		super(persistentDataException, errorCode, "COLLECTION_OBJECT_TYPE");
	}
}
