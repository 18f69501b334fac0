/*
 * Holds a report category name that is trimmed and checked before it is handed to the MxObjectName
 * base class. The static validate either throws MxInvalidCategoryNameException with a reason code
 * or returns the trimmed string, and the constructor stores that result. getUndefinedName produces
 * the reserved placeholder through the same path.
 */
package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * This class represent the name of report category.
 */
public class MxCategoryName extends MxObjectName{
    
    static Class categoryNameClass;
    
    private static final String TRACER_NAME = "MxCategoryName";
    

    /**
     * Maximum length of Name
     * @see String#length()
     */
    public static final int MAXIMUM_LENGTH = 70 ;
    
    /**
     * Minimum length of Name
     * @see String#length()
     */
    public static final int MINIMUM_LENGTH = 1 ;

    /**
    * Version ID
    */
    final static long serialVersionUID = 5684447163079536981L;
    
    /**
     * Reserved placeholder; an input equal to it after trimming skips the per-character loop in
     * validate.
     */
    final static String UNDEFINED_NAME = "undefined";
    
    /**
    * Create an  MxCategoryName Object.
    * @param CategoryNameStr
    * @throws MxInvalidCategoryNameException
    *             Invalid Category Name
    */
    public MxCategoryName(String CategoryNameStr)
    	throws MxInvalidCategoryNameException {
        // Validation runs inside the super call, so no MxCategoryName exists with an untrimmed or
        // rejected string.
        super(validate(CategoryNameStr));
    }
   

    /**
     * Public, so other code can check or trim a candidate name without constructing an object; the
     * return value is the trimmed form.
     */
    public static String validate(String CategoryNameStr) throws MxInvalidCategoryNameException {
        
        final String METHOD_NAME = "validate(String)";
        DEBUG.enter(METHOD_NAME);
        if (null == CategoryNameStr) {
            MxInvalidCategoryNameException e = 
                new MxInvalidCategoryNameException(MxInvalidObjectNameException.NAME_NULL,
                        CategoryNameStr);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        int rnLen;
        // Trimming comes first: "  Budget-2  " becomes "Budget-2", length 8, and every later check
        // sees only that.
        CategoryNameStr = CategoryNameStr.trim();
        rnLen = CategoryNameStr.length();

        // check name length
        if (rnLen < MINIMUM_LENGTH) {
            // Blank or empty input ends up with length 0 here; the exception is built with null
            // rather than the name.
            MxInvalidCategoryNameException e = 
                new MxInvalidCategoryNameException(MxInvalidObjectNameException.NAME_TOO_SHORT,
                    null, MINIMUM_LENGTH);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        
        // Counts UTF-16 chars of the trimmed text: a 70-char name is accepted, a 71-char name
        // throws NAME_TOO_LONG.
        if (rnLen > MAXIMUM_LENGTH) {
            MxInvalidCategoryNameException e = 
                new MxInvalidCategoryNameException(MxInvalidObjectNameException.NAME_TOO_LONG,
                        CategoryNameStr,MAXIMUM_LENGTH);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // The leading character must be a Unicode identifier part (letters, digits, underscore),
        // so "-Budget" fails here even though a dash is allowed later.
        if  (!Character.isUnicodeIdentifierPart(CategoryNameStr.charAt(0))) {
            String str = MxReportName.replaceSingleQuote(CategoryNameStr);
            MxInvalidCategoryNameException e = 
                    new MxInvalidCategoryNameException(MxInvalidObjectNameException.NAME_INVALID_FIRST_CHAR,
                            str);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
        }
        
        if (!CategoryNameStr.equals(UNDEFINED_NAME)) {
        
        // From index 1 onward, space characters, dash punctuation and the characters . - _ ( ) are
        // also accepted; "Budget/2" throws at the slash.
        for (int i = 1; i < rnLen; i++) {
            char c = CategoryNameStr.charAt(i);
            boolean isUnicode = Character.isUnicodeIdentifierPart(c);
            boolean isSpace = Character.isSpaceChar(c);
            boolean isDash = (Character.getType(c) == Character.DASH_PUNCTUATION);
            if (!(isUnicode || 
                    isDash || 
                    isSpace ||
                    c=='.' ||
                    c=='-' ||
                    c=='_' ||
                    c=='(' ||
                    c==')' )){
                String str = MxReportName.replaceSingleQuote(CategoryNameStr);
                MxInvalidCategoryNameException e = 
                    new MxInvalidCategoryNameException(MxInvalidObjectNameException.NAME_INVALID_CHAR,
                        str);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
        }
        }
        
        DEBUG.exit(METHOD_NAME);
        // Returns the trimmed string, which the constructor passes to the base class.
        return CategoryNameStr;
    }
    
    
    public static MxCategoryName getUndefinedName() {
        MxCategoryName undefinedName = null;
        try {
            // The reserved name satisfies every rule in validate, so the exception branch is not
            // expected.
            undefinedName = new MxCategoryName(UNDEFINED_NAME);
        } catch (MxInvalidCategoryNameException e) {
            assert false;
        }
        return undefinedName;
    }
    
    /**
     * Debug support
     */
    private static DebugSubsystem DEBUG =
        DebugOutput.getDebugSubsystem("MxReportManager.class");
    static Class classForName(String className) {
        try {
            // A ClassNotFoundException is rethrown as NoClassDefFoundError, carrying over only its
            // message.
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
