package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 * Exception class that indicates a problem with an attempt to operate on a
 * collection member that does not exist as a member of the collection.
 *  
 * 
 */
public class MxUndefinedCollectionMemberException extends
		MxUndefinedObjectException {           
   /**
    * Constructor that accepts the name of the object that is not defined
    *
    * @param collectionName The name of the collection that is causing the error.
    * @param collectionMemberName The name of the member that is not defined.
    */

   public MxUndefinedCollectionMemberException(String collectionName, 
	 String collectionMemberName) {
      // The member name, not the collection name, is recorded as the undefined object; the
      // collection name appears only in the message.
      super(getDefaultMessage(collectionName, collectionMemberName), 
	    "UNDEFINED_COLLECTION_MEMBER_MESSAGE", "COLLECTION_OBJECT_TYPE", 
	    collectionMemberName);
   }


   /**
    * Static method that provides the default message from the exception.
    *
    * @param collectionName The name of the collection
    * @param collectionMemberName The name of the member that is not defined 
    *
    * @return The default English message that can be used when creating the
    * exception.
    */
   public static String getDefaultMessage(String collectionName, 
	 String collectionMemberName) {
      return "The name \"" + collectionMemberName + 
	 "\" does not represent a collection member in collection " + 
	 collectionName + ".";
   }
}
