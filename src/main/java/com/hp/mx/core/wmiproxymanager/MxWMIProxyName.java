package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * <p>The unique and distinguished name for a WMI proxy.</p>
 * <p>Rules for valid name</p>
 * <ul>
 * <li>No spaces allowed</li>
 * <li><code>Minimum length - 1 characters </code></li> 
 * <li><code>Maximum length - 70 characters</code></li>
 * <li>All unicode letter characters are allowed </li>
 * <li>All digit characters are allowed </li>
 * <li>Unicode connecting punction characters are allowed (e.g. underscore)</li>
 * <li>Unicode dashes are allowed</li>
 * <li>Dash allowed</li>
 * <li>Dot allowed</li>
 * </ul>
 * <p>If this restriction is changed then a translation function
 * will have to be provided to convert the illegal characters
 * into 'How you want to do it' characters</p>
 * 
  */
public class MxWMIProxyName extends MxObjectName {

	static final long serialVersionUID = 5684447163079536981L;
	
	public static final int MINIMUM_LENGTH = 1;
	public static final int MAXIMUM_LENGTH = 70;
	
	// Name used for an undefined WMI Proxy:
	static final String UNDEFINED_NAME = "undefined";
	
	// Tracer:
	private static final String TRACER_NAME = "MxWMIProxyName";
	/**
	 * The Class is looked up once and kept in mxWMIProxyNameClass, which is still null during
	 * static init, so the first branch runs.
	 */
	private static final MxTracer DEBUG = new MxTracer(MxWMIProxyName.mxWMIProxyNameClass == null 
			? (MxWMIProxyName.mxWMIProxyNameClass = classForName("com.hp.mx.core.wmiproxymanager.MxWMIProxyName"))
					: MxWMIProxyName.mxWMIProxyNameClass);	

        static Class mxWMIProxyNameClass;
        
	/**
	 * @param wmiProxyNameStr the name to validate and wrap
	 * @throws MxInvalidWMIProxyNameException if the name breaks the naming rules
	 */
	public MxWMIProxyName(String wmiProxyNameStr) throws MxInvalidWMIProxyNameException {
		super(validate(wmiProxyNameStr));
	}
	
	/**
	 * @param wmiProxyNameStr the name to check
	 * @return the trimmed name
	 * @throws MxInvalidWMIProxyNameException if the name breaks the naming rules
	 */
	private static String validate(String wmiProxyNameStr) throws MxInvalidWMIProxyNameException {
		
		// Tracing:
		final String METHOD_NAME = "validate(String)";
		DEBUG.enter(METHOD_NAME);
		
		if (null == wmiProxyNameStr) {
			MxInvalidWMIProxyNameException e = new MxInvalidWMIProxyNameException(MxInvalidObjectNameException.NAME_NULL, wmiProxyNameStr);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		
		// Trimming happens before the length checks, so "  a  " is stored as "a" and an all-blank
		// string fails the minimum-length check.
		wmiProxyNameStr = wmiProxyNameStr.trim();
		
		int nameLength = wmiProxyNameStr.length();
		
		// With MINIMUM_LENGTH at 1 this only catches an empty string after trimming; the exception
		// carries null instead of the name.
		if (nameLength < MINIMUM_LENGTH) {
			MxInvalidWMIProxyNameException e = new MxInvalidWMIProxyNameException(MxInvalidObjectNameException.NAME_TOO_SHORT,
									null,
									MINIMUM_LENGTH);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		
		if (nameLength > MAXIMUM_LENGTH) {
			MxInvalidWMIProxyNameException e = new MxInvalidWMIProxyNameException(MxInvalidObjectNameException.NAME_TOO_LONG, wmiProxyNameStr,
									MAXIMUM_LENGTH);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		
		// The first character is checked on its own and must be a Unicode identifier part, so a
		// name may not start with a dot, dash, tilde or apostrophe, though these are accepted
		// later in the name.
		if (!Character.isUnicodeIdentifierPart(wmiProxyNameStr.charAt(0))) {
			MxInvalidWMIProxyNameException e = new MxInvalidWMIProxyNameException(MxInvalidObjectNameException.NAME_INVALID_FIRST_CHAR,
									wmiProxyNameStr);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		
		// The "undefined" name skips the per-character scan; it would pass the scan anyway.
		if (!wmiProxyNameStr.equals(UNDEFINED_NAME)) 
                {
		    // The loop starts at index 1 because index 0 was checked above with a stricter rule.
		    for(int i = 1; i < nameLength; i++) {
			
			char ch = wmiProxyNameStr.charAt(i);
                        
			boolean isUnicode = Character.isUnicodeIdentifierPart(ch); 
                        boolean isDash = Character.getType(ch) == Character.DASH_PUNCTUATION;

			// The ~ unicode char is accepted yet the isUnicodeIdentifierPart(char) method does not recognise it;
			if (!isUnicode && !isDash && ch!='.' && ch!='-' && ch!='~' && ch!='\'') {
				MxInvalidWMIProxyNameException e = new MxInvalidWMIProxyNameException(MxInvalidObjectNameException.NAME_INVALID_CHAR,
										wmiProxyNameStr);
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
			}
		    }
		}
					
		
		
		DEBUG.exit(METHOD_NAME);
		return wmiProxyNameStr;	
	}
	

	/**
	 * <p>Return a WMI Proxy name that is defined as 'undefined'.</p>
	 * @return the 'undefined' name
	 */
	public static MxWMIProxyName getUndefinedName() {
		
		/*
		 * Yes it's a magic value
		 * The 'undefined' name does not violate any rules
		 * But if it ever does then the production of this MO
		 * will fail in every possible JVM. 
		 */
		MxWMIProxyName undefinedName = null;
		
		try {
			undefinedName = new MxWMIProxyName(UNDEFINED_NAME);
		} catch (MxInvalidWMIProxyNameException e) {
			// If assertions are disabled and the constant ever failed validation, this method
			// would return null.
			assert(false);
		}
		
		return undefinedName;
	}//getUndefinedName()
	
	/**
	 * A missing class is rethrown as NoClassDefFoundError, so a failure inside the static
	 * initializer stops the class from loading.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}//class
