package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 * Exception to be thrown when a item name does not represent a valid
 * category item in the system.
 * 
 */
 
public class MxUndefinedItemException extends MxUndefinedObjectException {
	
	/**
	 * Creates an instance of MxUndefinedItemException with the name passed in.
	 *
	 * @param name the name of the category item that could not be found.
	 */
	
	public MxUndefinedItemException(String name) {
		super(getDefaultMessage(name), "ITEM_OBJECT_TYPE", name);
	}
	
	/**
	 * Despite the parameter name, the message treats the value as an item id.
	 */
	public static String getDefaultMessage(String name) {
		return "The item id \"" + name + "\" does not represent a category item in this system.";
	}
}
