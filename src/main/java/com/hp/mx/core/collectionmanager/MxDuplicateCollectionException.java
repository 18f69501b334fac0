package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

/**
 * Exception class that indicates a problem with an attempt to make an object
 * that has the same name as a already defined collection.
 * 
 */
public class MxDuplicateCollectionException extends MxDuplicateObjectException {
	/**
	 * Constructor that accepts the base object name as a parameter.
	 * 
	 * @param collectionName
	 *            The name of the colleciton that is causing the error.
	 */
	public MxDuplicateCollectionException(String collectionName) {
		// The collection name goes both into the message text and into the exception as the object
		// name.
		super((getDefaultMessage(collectionName)), "COLLECTION_OBJECT_TYPE",
				collectionName);
	}

	/**
	 * Static method that provides the default English message for the exception.
	 * 
	 * @param collectionName
	 *            The name of the collection that is causing the error.
	 * @return The default English message that can be used when creating the
	 *         exception.
	 */
	public static String getDefaultMessage(String collectionName) {
		// Example: "Sys" gives: The collection "Sys" already exists, or is reserved for use by HP
		// Systems Insight Manager.
		return new StringBuffer().append("The collection \"")
				.append(collectionName).append(
						"\" already exists, or is "
								+ "reserved for use by HP"
								+ " Systems Insight Manager.")
				.toString();
	}
}
