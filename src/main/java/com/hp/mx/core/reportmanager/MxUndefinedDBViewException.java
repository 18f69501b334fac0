package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 * Exception to be thrown when a DBView name does not represent a valid
 * data base view in the system.
 * 
 */
 
public class MxUndefinedDBViewException extends MxUndefinedObjectException {
	
	/**
	 * Creates an instance of MxUndefinedDBViewException with the name passed in.
	 *
	 * @param name the name of the data base view that could not be found.
	 */
	
	public MxUndefinedDBViewException(String name) {
		// The type tag is "DBVIEW_OBJECT_TYPE". The name is kept both in the message and as a
		// separate field.
		super(getDefaultMessage(name), "DBVIEW_OBJECT_TYPE", name);
	}
	
	public static String getDefaultMessage(String name) {
		return "The name \"" + name + "\" does not represent a data base view in this system.";
	}
}
