package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

/**
 * Exception class that indicates an invalid addition, modification or
 * deletion operation attempted on a collection.
 * 
 */
public class MxInvalidCollectionOperationException extends
		MxInvalidOperationException {
	/**
	 * Codes 0 to 3 index both message arrays in the same order; add new codes to both arrays
	 * together.
	 */
	public static final int INVALID_ADD_OPERATION = 0;

	public static final int INVALID_MODIFICATION_OPERATION = 1;

	public static final int INVALID_DELETION_OPERATION = 2;
	
	public static final int INVALID_DELETION_USED_IN_OTHER_OBJ = 3;

	private static final String[] DEFAULT_MESSAGE_LIST = {
			"An invalid addition operation was attempted to a collection.",
			"An invalid modification operation was attempted to a collection.",
			"An invalid deletion operation was attempted to a collection.",
			"The collection cannot be deleted; it is used by a task, an authorization, the system status panel or the home page. " };

	private static final String[] MESSAGE_KEY_LIST = {
			"COLLECTION_INVALID_ADDITION_OPERATION_MESSAGE",
			"COLLECTION_INVALID_MODIFICATION_OPERATION_MESSAGE",
			"COLLECTION_INVALID_DELETION_OPERATION_MESSAGE",
			"COLLECTION_INVALID_DELETION_USED_IN_OTHER_OBJ_MESSAGE"};

	/**
	 * Constructor that accepts an error code as a paremeter.
	 * 
	 * @param errorCode
	 *            The error code associated with the exception, it is one of the
	 *            constants defined in this class.
	 */

	public MxInvalidCollectionOperationException(int errorCode) {
		// Codes outside 0 to 3 throw ArrayIndexOutOfBoundsException in place of this exception.
		super(DEFAULT_MESSAGE_LIST[errorCode], MESSAGE_KEY_LIST[errorCode]);
	}
}
