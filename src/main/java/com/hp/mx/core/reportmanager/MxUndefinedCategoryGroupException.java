package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 * Exception to be thrown when a category name does not represent a valid
 * category group in the system.
 * 
 */
 
public class MxUndefinedCategoryGroupException extends MxUndefinedObjectException {
	
	/**
	 * Creates an instance of MxUndefinedCategoryGroupException with the name passed in.
	 *
	 * @param name the name of the category group that could not be found.
	 */
	
	public MxUndefinedCategoryGroupException(String name) {
		super(getDefaultMessage(name), "CATEGORYGROUP_OBJECT_TYPE", name);
	}
	
	/**
	 * The message text says "report data item", not "category group".
	 */
	public static String getDefaultMessage(String name) {
		return "The name \"" + name + "\" does not represent a report data item in this system.";
	}
}
