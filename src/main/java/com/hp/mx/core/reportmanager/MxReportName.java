/*
 * Checks and normalizes a report name before handing it to MxObjectName. The rules match those for
 * group names, with two differences: the maximum length is 150, and the first character only needs
 * to be a Unicode identifier part. validate is public and static, so callers can check a string
 * without building a name. The file also provides replaceSingleQuote, which both name classes use
 * to escape quotes in error messages.
 */
package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
* The MxReportName class is responsible for validating and storing
* the name of a Report (within the Component) that is created by the user. 
*/

public class MxReportName extends MxObjectName {

	/**	Define Debug Var */
	static private DebugSubsystem  DEBUG = DebugOutput.getDebugSubsystem("MxReportManager.class");

	/**	Max length of a Report name */
    public static final int MAXIMUM_LENGTH = 150;
        
	/**	Min length of a Report name */
    public static final int MINIMUM_LENGTH = 1;

	/**	Tracer class name constant*/
	private static final String TRACER_NAME = "MxReportName";
	
	static final long serialVersionUID = 5684447163079536981L;
	
	/** Undefined report name. */
	static final String UNDEFINED_NAME = "undefined";

    /**	Constructor.
     * @param ReportNameStr String to use as the name.
     **/
    public MxReportName( final String ReportNameStr )
            throws MxInvalidReportNameException {
        // The static validate runs first, so the base class always receives the trimmed, checked
        // string.
        super( validate( ReportNameStr ) );
    }

    public static String validate(String ReportNameStr) 
		throws MxInvalidReportNameException {
		
		String METHOD_NAME = "validate(String)";
		DEBUG.enter(METHOD_NAME);
		
		if (null == ReportNameStr) {
			MxInvalidReportNameException e = 
				new MxInvalidReportNameException(MxInvalidObjectNameException.NAME_NULL, ReportNameStr);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		
		//Remove leading/trailing white space
		String trimReportNameStr = ReportNameStr.trim();
		// After trimming, " Q1 " becomes "Q1" with length 2; an all-blank string becomes length 0
		// and is rejected as too short.
		ReportNameStr = trimReportNameStr;
		int rnLen = ReportNameStr.length();
		
		if ( rnLen < MINIMUM_LENGTH ) {
			MxInvalidReportNameException e = new MxInvalidReportNameException(MxInvalidObjectNameException.NAME_TOO_SHORT,
			null, MINIMUM_LENGTH);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
	    } else if ( rnLen > MAXIMUM_LENGTH ) {
			MxInvalidReportNameException e = new MxInvalidReportNameException(MxInvalidObjectNameException.NAME_TOO_LONG,
			ReportNameStr, MAXIMUM_LENGTH);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
	    }
	    
	    char c = ReportNameStr.charAt(0);
	    // Identifier-part rules accept digits and underscore as the first character, so "1st
	    // Report" passes here.
	    if (!Character.isUnicodeIdentifierPart(c)) {
	        String str = replaceSingleQuote(ReportNameStr);
			MxInvalidReportNameException e = new MxInvalidReportNameException(MxInvalidObjectNameException.NAME_INVALID_FIRST_CHAR,
			str);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		
		// The reserved "undefined" name skips the per-character checks.
		if (!ReportNameStr.equals(UNDEFINED_NAME)) {
		    for (int i = 1; i < rnLen; i++) {
    		    c = ReportNameStr.charAt(i);
    		    boolean isUnicode = Character.isUnicodeIdentifierPart(c);
    		    boolean isSpace = Character.isSpaceChar(c);
    		    boolean isDash = (Character.getType(c) == Character.DASH_PUNCTUATION);
    		    // A character is rejected only if it matches none of the allowed classes; for
    		    // example, "Disk/Usage" fails at '/'.
    		    if(!isUnicode && 
    		       !isDash && 
    		       !isSpace && 
    		       c != '.' &&
    		       c != '-' &&
    		       c != '_' &&
    		       c != '(' &&
    		       c != ')') {
        	        String str = replaceSingleQuote(ReportNameStr);
    			    MxInvalidReportNameException e = new MxInvalidReportNameException(MxInvalidObjectNameException.NAME_INVALID_CHAR,
    			    str);
    			    DEBUG.exception(e);
    			    DEBUG.exit(METHOD_NAME);
    			    throw e;
    		    }
		    }
		}
		DEBUG.exit(METHOD_NAME);
		
		return ReportNameStr;
	}

    // Handle single quote (') properly
    public static String replaceSingleQuote(String reportName) {
        // The buffer starts with the constant and is emptied straight away, so building begins
        // from an empty string.
        StringBuffer buf = new StringBuffer(UNDEFINED_NAME);
        buf = buf.delete(0, buf.length());
        for (int i = 0; i < reportName.length(); i++) {
	        char c = reportName.charAt(i);
	        // Each single quote becomes a backslash followed by the quote, so "Disk's" becomes
	        // "Disk\'s"; the argument must not be null.
	        if (c == '\'') {
	            buf.append("\\'");
	        } else {
	            buf.append(c);
	        }
	    }
	    return buf.toString();
    }
    
    /**
     * Gets a reference to the undefined report name. 
     * 
     * @return <code>MxReportName</code>
     */
    public static MxReportName getUndefinedName() {
        MxReportName undefinedName = null;
        try {
            // "undefined" satisfies every check, so the catch branch is not reached with this
            // constant.
            undefinedName = new MxReportName(UNDEFINED_NAME);
        } catch (MxInvalidReportNameException e) {
            // this will never happen
            assert false;
        }
        return undefinedName;
    }

    /**
     * A missing class is reported as NoClassDefFoundError.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
}
