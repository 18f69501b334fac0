package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/** 
 Class used to represent the name of an item.  <p>
 
 An item name is a String that satisfies the following conditions. <p> 

	<ul> 
	<li> Cannot be null or empty. </li>
	<li> Cannot consist only of white space. Leading and trailing white space
	     are ignored.</li> 
	<li> Must start with a Unicode identifier start character and can contain
	     any Unicode identifier part characters plus the following punctuation
	     marks: period(.), hyphen(-), underscore(_), left and right
	     parenthesis, and spaces and dash characters.</li>
	<li> Limited to a maximum of MxItemName.MAXIMUM_LENGTH characters after 
	     removing leading and trailing white space.</li> 
	</ul>
 <p>
 This class enforces the above restrictions whenever an attempt is made to
 create an MxItemName object.  Attempting to do so can result in
 an MxInvalidItemNameException being thrown.  <p>
 */

public class MxItemName extends MxObjectName {
	private static DebugSubsystem DEBUG = DebugOutput.getDebugSubsystem("MxReportManager.class");
	// The maximum length of a item name string.
	
	public static final int MAXIMUM_LENGTH = 70;
	
	public static final int MINIMUM_LENGTH = 1;
	
	private static final String TRACER_NAME = "MxItemName";
	
	static final long serialVersionUID = 5684447163079536981L;
	
	static final String UNDEFINED_NAME = "undefined";
	
	static Class itemNameClass;
	
	/**
	 Constructs an MxItemName from the given String.  
	 
	 @param ItemNameStr the string used to create this MxItemName.
	 @throws MxInvalidItemNameException thrown if the given name does
	 not meet item name restrictions.
	 @see MxInvalidItemNameException
	 */

	public MxItemName(String ItemNameStr) throws MxInvalidItemNameException {
		// The trimmed string returned by validate, not the raw argument, becomes the stored name,
		// so " abc " and "abc" give equal names.
		super(MxItemName.validate(ItemNameStr));
		
	}
		
	// validates ItemNameStr and returns it in a trimmed (ie, after
	// removal of leading and trailing white space) form for setting into 
	// the inherited MxObjectName as a String.  <p>
	// 
	// If the given String is invalid, an MxInvalidItemNameException is thrown.
	private static String validate(String ItemNameStr) throws MxInvalidItemNameException {
			final String METHOD_NAME = "validate(String)";
			DEBUG.enter(METHOD_NAME);
	
			// A null name is rejected before trim() so that no NullPointerException escapes; code
			// 0 marks this case.
			if (null == ItemNameStr) {
				MxInvalidItemNameException e = new MxInvalidItemNameException(MxInvalidObjectNameException.NAME_NULL, ItemNameStr);
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
			}
			
			// Trimming comes before every length and character check, so limits apply to the
			// trimmed form and a blank string counts as empty.
			ItemNameStr = ItemNameStr.trim();
			int rnLen = ItemNameStr.length();
	
			// With MINIMUM_LENGTH at 1 this catches an empty or all-blank input, and it guarantees
			// charAt(0) below has a character to read.
			if (rnLen < MINIMUM_LENGTH) {
				MxInvalidItemNameException e = new MxInvalidItemNameException(MxInvalidObjectNameException.NAME_TOO_SHORT, null, MINIMUM_LENGTH);
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
			}
	
			// Length is counted in UTF-16 chars, so a name of 70 letters passes and one of 71
			// fails with code 2.
			if (rnLen > MAXIMUM_LENGTH) {
				MxInvalidItemNameException e = new MxInvalidItemNameException(MxInvalidObjectNameException.NAME_TOO_LONG, ItemNameStr, MAXIMUM_LENGTH);
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
			}
			
			// The first character must be an identifier start, so "1abc" or "(abc" fail with code
			// 3 even though digits and parentheses are allowed later.
			if (!Character.isUnicodeIdentifierStart(ItemNameStr.charAt(0))) {
				// Single quotes in the name are rewritten before it is placed in the exception.
				ItemNameStr = MxReportName.replaceSingleQuote(ItemNameStr);
				MxInvalidItemNameException e = new MxInvalidItemNameException(MxInvalidObjectNameException.NAME_INVALID_FIRST_CHAR, ItemNameStr);
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
				
			}
	
			// The loop is skipped for the literal "undefined"; its characters would pass anyway,
			// so this only saves the scan.
			if (!ItemNameStr.equals(UNDEFINED_NAME))  {			
				// The scan starts at index 1 because the first character was already checked
				// against the stricter start rule.
				for (int i = 1; i < rnLen; i++) {
					char c = ItemNameStr.charAt(i);
					boolean isUnicode = Character.isUnicodeIdentifierPart(c);
					boolean isSpace = Character.isSpaceChar(c);
					// Any Unicode dash punctuation is accepted, not just the ASCII hyphen tested
					// separately below.
					boolean isDash = (Character.getType(c) == Character.DASH_PUNCTUATION);
					if (!isUnicode && !isDash && !isSpace && (c != '.') && (c != '_') && (c != '-') && (c != '(') && (c != ')')) {
						ItemNameStr = MxReportName.replaceSingleQuote(ItemNameStr);
						MxInvalidItemNameException e = new MxInvalidItemNameException(MxInvalidObjectNameException.NAME_INVALID_CHAR, ItemNameStr);
						DEBUG.exception(e);
						DEBUG.exit(METHOD_NAME);
						throw e;
					}
				}
			}
	
			DEBUG.exit(METHOD_NAME);
			return ItemNameStr;
		}


	// Returns an undefined MxItemName.  <p>
	// 
	// An undefined MxItemName is one whose string form is "undefined".
	// Such a name is valid.  It is used to indicate that an 
	// MxItemName has not yet been set.
	
	public static MxItemName getUndefinedName() {
		// UNDEFINED_NAME passes every check, so the catch below is not expected to run; if it did
		// with assertions off, null would be returned.
		MxItemName undefinedName = null;
		try {
			undefinedName = new MxItemName(UNDEFINED_NAME);
		}
		catch (MxInvalidItemNameException e) {
			assert (false);
		}
		return(undefinedName);
	}


	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


}
