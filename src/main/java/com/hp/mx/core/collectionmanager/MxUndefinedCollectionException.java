package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 * Exception class that indicates that the name or ID given for an operation does
 * not represent a collection in this system.
 */
public class MxUndefinedCollectionException extends MxUndefinedObjectException {

	/**
	 * @param collectionName
	 *            The name (or ID) of the collection that is not defined.
	 */
	public MxUndefinedCollectionException(String collectionName) {
		// "COLLECTION_OBJECT_TYPE" is the object type key and the name is the undefined object. A
		// null name shows as the text "null" in the default message, since StringBuffer appends it
		// that way.
		super(getDefaultMessage(collectionName), "COLLECTION_OBJECT_TYPE",
				collectionName);
	}

	/**
	 * @param collectionName
	 *            The name (or ID) of the collection that is not defined.
	 * @return The default English message of the exception.
	 */
	public static String getDefaultMessage(String collectionName) {
		return new StringBuffer().append("The collection \"")
				.append(collectionName)
				.append("\" does not exist in this system.").toString();
	}
}
