/*
 * Checks and normalizes a report group name before handing it to MxObjectName. A null name is
 * rejected, surrounding whitespace is trimmed, and the length must then be between 1 and 70. The
 * first character must be able to start a Unicode identifier. Every later character must be an
 * identifier part, a space character, dash punctuation, or one of . - _ ( ). Each rejection throws
 * MxInvalidReportGroupNameException with a reason code, and character errors escape single quotes
 * using MxReportName.replaceSingleQuote.
 */
package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
* The MxReportGroupName class is responsible for validating and storing
* the name of a Report Group (within the Component) that is created by the user. 
*/

public class MxReportGroupName extends MxObjectName {

	/**	Define Debug Var */
	static private DebugSubsystem  DEBUG = DebugOutput.getDebugSubsystem("MxReportManager.class");

	/**	Max length of a ReportGroup name */
    public static final int MAXIMUM_LENGTH = 70;
        
	/**	Min length of an ReportGroup name */
    public static final int MINIMUM_LENGTH = 1;

	/**	Tracer class name constant*/
	private static final String TRACER_NAME = "MxReportGroupName";
	
	static final long serialVersionUID = 5684447163079536981L;
	
	/** Undefined Report Group name. */
	static final String UNDEFINED_NAME = "undefined";

	/**	Constructor.
	 * @param ItemNameStr String to use as the name.
	 **/
	public MxReportGroupName(final String ItemNameStr)
		throws MxInvalidReportGroupNameException
	{
		// validate runs before the base constructor, so the stored name is the trimmed string, not
		// the caller's.
		super(validate(ItemNameStr));
	}
	
	private static String validate(String ItemNameStr ) throws MxInvalidReportGroupNameException
	{
		String METHOD_NAME = "validate(String)";
		DEBUG.enter(METHOD_NAME);
		
		if (null == ItemNameStr) {
			MxInvalidReportGroupNameException e = 
				new MxInvalidReportGroupNameException(MxInvalidObjectNameException.NAME_NULL, ItemNameStr);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		
		
		//Remove leading/trailing white space
		String trimItemNameStr = ItemNameStr.trim();
		// Trimming happens before the length check, so "   " becomes empty and is rejected as too
		// short, and " Disk " is stored as "Disk".
		ItemNameStr = trimItemNameStr;
		int rnLen = ItemNameStr.length();
		
		// For a name that is too short, the exception is built with a null name and the minimum
		// length.
		if ( rnLen < MINIMUM_LENGTH ) {
			MxInvalidReportGroupNameException e = new MxInvalidReportGroupNameException(MxInvalidObjectNameException.NAME_TOO_SHORT,
			null, MINIMUM_LENGTH);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
	    } else if ( rnLen > MAXIMUM_LENGTH ) {
			MxInvalidReportGroupNameException e = new MxInvalidReportGroupNameException(MxInvalidObjectNameException.NAME_TOO_LONG,
			ItemNameStr, MAXIMUM_LENGTH);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
	    }
	    
	    char c = ItemNameStr.charAt(0);
	    // Identifier-start rules reject digits and underscore here, so "1Disk" fails as a group
	    // name even though MxReportName accepts it.
	    if (!Character.isUnicodeIdentifierStart(c)) {
	        String str = MxReportName.replaceSingleQuote(ItemNameStr);
			MxInvalidReportGroupNameException e = new MxInvalidReportGroupNameException(MxInvalidObjectNameException.NAME_INVALID_FIRST_CHAR,
			str);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		
		// The per-character loop is skipped for the reserved "undefined" name.
		if (!ItemNameStr.equals(UNDEFINED_NAME)) {
		    // The loop starts at 1 because the first character was already checked; "Disk (C:)"
		    // fails at ':', which is neither an identifier part, a space, nor dash punctuation.
		    for (int i = 1; i < rnLen; i++) {
    		    c = ItemNameStr.charAt(i);
    		    boolean isUnicode = Character.isUnicodeIdentifierPart(c);
    		    boolean isSpace = Character.isSpaceChar(c);
    		    boolean isDash = (Character.getType(c) == Character.DASH_PUNCTUATION);
    		    if(!isUnicode && 
    		       !isDash &&
    		       !isSpace &&
    		       c != '.' &&
    		       c != '-' &&
    		       c != '_' &&
    		       c != '(' &&
    		       c != ')') {
        	        String str = MxReportName.replaceSingleQuote(ItemNameStr);
    			    MxInvalidReportGroupNameException e = new MxInvalidReportGroupNameException(MxInvalidObjectNameException.NAME_INVALID_CHAR,
    			    str);
    			    DEBUG.exception(e);
    			    DEBUG.exit(METHOD_NAME);
    			    throw e;
    		    }
    		}
    	}
    	
		DEBUG.exit(METHOD_NAME);
		
		return ItemNameStr;
	}

    /**
     * Gets a reference to the undefined Report Group name. 
     * 
     * @return <code>MxReportGroupName</code>
     */
    public static MxReportGroupName getUndefinedName() {
        MxReportGroupName undefinedName = null;
        try {
            // The constant passes every check above, so the catch branch is not reached with this
            // value.
            undefinedName = new MxReportGroupName(UNDEFINED_NAME);
        } catch (MxInvalidReportGroupNameException e) {
            // this will never happen
            assert false;
        }
        return undefinedName;
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
}
