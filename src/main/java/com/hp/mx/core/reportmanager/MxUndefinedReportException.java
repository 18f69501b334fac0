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
public class MxUndefinedReportException extends MxUndefinedObjectException {

	/**
	 * Construct a MxUndefinedReportException
	 * @param name String theName of the report object that was not found
	 */
	public MxUndefinedReportException (final String name) {
		// Passes the message text, a fixed object-type tag and the missing name, so handlers can
		// tell this from other undefined-object failures without parsing the message.
		super (getDefaultMessage(name), "REPORT_OBJECT_TYPE", name);
	}

	/**
	 *  Gets the default message text for this exception.
	 * @param name String  name of the report
	 * @return String
	 */
	public static  String getDefaultMessage (final String name)
	{
		//TODO: retrieve the response from the resource bundle.
		return new StringBuffer().append("The name \"").append(name).append("\" does not represent a report in this system.").toString();		
	}
	
}
