package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 * Exception to be thrown when a category name does not represent a valid
 * category in the system.
 * 
 */
 
public class MxUndefinedCategoryException extends MxUndefinedObjectException {
	
	/**
	 * Creates an instance of MxUndefinedCategoryException with the name passed in.
	 *
	 * @param name the name of the category that could not be found.
	 */
	
	public MxUndefinedCategoryException(String name) {
		// The message embeds the name as given. A null name appears as the text "null".
		super(getDefaultMessage(name), "CATEGORY_OBJECT_TYPE", name);
	}
	
	/**
	 * Overrides toString to always return an empty string, so logs that print the exception show
	 * no text.
	 */
	public java.lang.String toString() {
		StringBuffer sb = new StringBuffer();
		return sb.toString();
	}
	
	public static String getDefaultMessage(String name) {
		return "The name \"" + name + "\" does not represent a category in this system.";
	}
}
