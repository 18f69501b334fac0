package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

/**
 * Exception class that indicates that adding a member to a collection would make a
 * loop in the tree of collections: the member is the collection itself or one of
 * its ancestors.
 */
public class MxCollectionTreeLoopException extends MxInvalidOperationException {

	/**
	 * Key of the localized message. Its two parameters are set in the constructor.
	 */
	private static final String MESSAGE_KEY = "COLLECTION_TREE_LOOP_MESSAGE";

	/**
	 * @param collectionName
	 *            The name of the collection the member was to be added to.
	 * @param memberName
	 *            The name of the member collection that is also an ancestor.
	 */
	public MxCollectionTreeLoopException(String collectionName, String memberName) {
		super(getDefaultMessage(collectionName, memberName), MESSAGE_KEY);
		// The parameters go in constructor order, collection first and then member. The default
		// English text names the member first, so a localized message must not assume the English
		// word order.
		setMessageParameterList(new String[] { collectionName, memberName });
	}

	/**
	 * @return The default English message of the exception.
	 */
	public static String getDefaultMessage(String collectionName, String memberName) {
		return new StringBuffer().append("The collection \"").append(memberName)
				.append("\" cannot be a member of the collection \"")
				.append(collectionName)
				.append("\" because it contains that collection.").toString();
	}
}
