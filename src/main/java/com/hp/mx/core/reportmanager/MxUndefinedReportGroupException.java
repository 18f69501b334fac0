package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 * <b>A class exception</b><P>
 * <b>An internal class of report management library.</b><p>
 * <dl><dd><b>Intended Audience:</b>
 * 	<ul>Internal Programmers only
 *	</ul></dd></dl><p>
 * <dl><dd><b>Functionality Description:</b><br>
 * <p>This exception is thrown when MX try to retrieve an artifact from the core 
 * that does not exist. It provides contains the name and object type that does not exist.<dl> </dl></dd>
 */
public class MxUndefinedReportGroupException extends MxUndefinedObjectException {

	/**
	 * Construct a MxUndefinedReportGroupException
	 * @param name String theName of the reportgroup object that was not found
	 */
	public MxUndefinedReportGroupException (final String name) {
		// Same pattern as for reports, but the type tag marks a report group, so callers can tell
		// the two missing-object cases apart.
		super (getDefaultMessage(name), "REPORTGROUP_OBJECT_TYPE", name);
	}

	/**
	 *  Gets the default message text for this exception.
	 * @param name String  name of the report group
	 * @return String
	 */
	public static  String getDefaultMessage (final String name)
	{
		//TODO: retrieve the response from the resource bundle.
		return new StringBuffer().append("The report group name \"").append(name).append("\" does not represent a report data item in this system.").toString();		
	}
	
}
