package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

/**
 * Exception class that indicates a problem with a delete member operation.
 * 
 * 
 */
public class MxCollectionMemberDeleteException extends
		MxInvalidOperationException {
	/**
	 * These codes are array indexes into both lists below, which must stay aligned with them.
	 */
	public static final int COLLECTION_DELETE_MEMBER_MESSAGE = 0;

	public static final int MEMBER_ONLY_ONE_PARENT_ERROR = 1;

	public static final int MEMBER_MORE_THAN_ONE_PARENTS_ERROR = 2;

	private static final String[] DEFAULT_MESSAGE_LIST = {
			"The selected collection can not be deleted; it contains members.",
			"The collection cannot be removed; it must be deleted.",
			"The selected collection cannot be deleted; it is included in more than one parent collection.." };

	private static final String[] MESSAGE_KEY_LIST = {
			"COLLECTION_DELETE_MEMBER_ERROR", "MEMBER_ONLY_ONE_PARENT_ERROR",
			"MEMBER_MORE_THAN_ONE_PARENTS_ERROR" };

	/**
	 * Constructor that accepts an error code as a paremeter.
	 * 
	 * @param errorCode
	 *            The error code associated with the exception, it is one of the
	 *            constants defined in this class.
	 */

	public MxCollectionMemberDeleteException(int errorCode) {
		// Only codes 0 to 2 are valid; any other code throws ArrayIndexOutOfBoundsException.
		super(DEFAULT_MESSAGE_LIST[errorCode], MESSAGE_KEY_LIST[errorCode]);
	}
}
