package com.hp.mx.core.group;

import com.hp.mx.core.objectmodel.MxInvalidObjectException;

/**
 * Defines the signature for an exception that is thrown when an object ID
 * intended to reference a specific type of object is not such an object ID.
 */
public class MxInvalidGroupException extends MxInvalidObjectException {

    // CONSTANT ****************************************************************************************************************/

    /** Default message for the exception if it is not provided by the caller */
    private static final String DEFAULT_MESSAGE = "The specified object ID is not a group object ID.";

    /** Key with which the error message to be displayed is fetched from a message resource bundle */
    private static final String DEFAULT_MESSAGE_KEY = "INVALID_GROUP_MESSAGE";

    /////////////////////////////////////////////////////////////////////////////
    // Constructors and Destructors                                            //
    /////////////////////////////////////////////////////////////////////////////
    /***************************************************************************************************
     ***************************************************************************************************
     ***************************************************************************************************
     **
     ** @param   groupObjIDStrIn  the string representation of the object ID that is not valid.
     **
     */
    public MxInvalidGroupException(String groupObjIDStrIn){

	// The message text and the resource key are sent together, so a bundle can supply the
	// localized text and the fixed text serves as the default.
	super(DEFAULT_MESSAGE, DEFAULT_MESSAGE_KEY, "GROUP_OBJECT_TYPE", groupObjIDStrIn);

    }
}
