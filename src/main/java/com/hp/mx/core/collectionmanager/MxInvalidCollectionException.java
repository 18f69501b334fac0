package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectException;

/**
 * Exception class that indicates a problem with an attempt to operate
 * on an object as a collection when it is not a collection.
 * 
 * 
 */
public class MxInvalidCollectionException extends MxInvalidObjectException {   
   private static final String DEFAULT_MESSAGE =
      "The colleciton specified is not valid.";

   private static final String MESSAGE_KEY = 
      "INVALID_COLLECTION_MESSAGE";

   /**
    * Constructor that accepts the name of the object that the operation
    * is being performed on as a parameter.
    *
    * @param collectionName The name of the object that is causing the error.
    */

   public MxInvalidCollectionException(String collectionName) {
      // Reports the collection name as the object name, with the collection object type.
      super(DEFAULT_MESSAGE, MESSAGE_KEY, "COLLECTION_OBJECT_TYPE", 
	    collectionName);
   }
}
