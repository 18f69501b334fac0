package com.hp.mx.core.group;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

/**
 * MxDuplicateGroupException.java
 *
 * Defines the signature for an exception that is thrown when an operation
 * that creates a new group specifies a name that identifies an existing
 * group. 
 *
 */

public class MxDuplicateGroupException extends MxDuplicateObjectException {

    /***************************************************************************************************
     ***************************************************************************************************
     ***************************************************************************************************
     **
     **     Constructs a new MxDuplicateGroupException with the default message and the collection name
     **	string passed.
     **		
     */

public MxDuplicateGroupException(String collectionNameStringIn) {
		
        // The collection name is passed both inside the message and as a separate argument, so the
        // name stays available apart from the English text.
        super( getDefaultMessage(collectionNameStringIn), "COLLECTION_OBJECT_TYPE", collectionNameStringIn);
		
    }

    /***************************************************************************************************
     ***************************************************************************************************
     ***************************************************************************************************
     **
     ** Builds the default message for the given collection name.
     **
     */
public static String getDefaultMessage(String collectionNameStringIn) {
	 
        // A null name is appended as the text "null"; no check is made here.
        return new StringBuffer().append("The collection \"").append(collectionNameStringIn).append("\" already exists, or is reserved for use by HP Systems Insight Manager.").toString();
    }
}
