package com.hp.mx.core.group;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 * Defines the signature for an exception that is thrown when an operation
 * that uses a group name specifies a name that does not identify an existing
 * group. 
 *
 */
public class MxUndefinedGroupException extends MxUndefinedObjectException {

    /****************************************************************************
     ****************************************************************************
     ****************************************************************************
     **
     **  Constructs a new MxUndefinedGroupException with the default message
     **
     */

public MxUndefinedGroupException(String collectionNameIn) {
		
    // The collection name is passed both inside the message and as a separate argument, for later
    // lookup.
    super( getDefaultMessage(collectionNameIn), "COLLECTION_OBJECT_TYPE", collectionNameIn);   
	
    }

    /****************************************************************************
     ****************************************************************************
     ****************************************************************************
     **
     ** Constructs a default message using the collection name passed.
     **
     */
public static String getDefaultMessage(String collectionNameIn) {
	 
        // A null name is appended as the text "null".
        return new StringBuffer().append("The name \"").append(collectionNameIn).append("\" does not exist in this system.").toString();
    }
}
