package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

/**
 * Exception class that indicates a problem with an attempt to add a collection
 * member.
 * 
 * 
 */
public class MxCollectionMemberAddException extends
		MxInvalidOperationException {
	/**
	 * These codes index both message arrays, so the two arrays must stay in this order.
	 */
	public static final int DUPLICATE_COLLECTION_MEMBER_ERROR = 0;

	public static final int COLLECTION_ADD_LOOPING_ERROR = 1;

	public static final int COLLECTION_MEMBER_NO_FULLPATH_ERROR = 2;

	private static final String[] DEFAULT_MESSAGE_LIST = {
			"The member is already in the parent collection.",
			"The collection to be added exists as one ancestor collection.",
			"The member object has no full parent path information." };

	private static final String[] MESSAGE_KEY_LIST = {
			"COLLECTION_DUPLICATE_MEMBER_MESSAGE",
			"COLLECTION_ADD_LOOPING_ERROR", "COLLECTION_MEMBER_NOFULLPATH_ERROR" };

	/**
	 * Constructor that accepts an error code as a paremeter.
	 * 
	 * @param errorCode
	 *            The error code associated with the exception, it is one of the
	 *            constants defined in this class.
	 */

	public MxCollectionMemberAddException(int errorCode) {
		// A code outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		super(DEFAULT_MESSAGE_LIST[errorCode], MESSAGE_KEY_LIST[errorCode]);
	}
}
