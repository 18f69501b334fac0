/*
 * Holds a report category group name that is trimmed and checked before the MxObjectName base
 * class ever sees it. The constructor sends the raw string through the static validate, which
 * either throws MxInvalidCategoryGroupNameException with a reason code or returns the trimmed text
 * for the base class to store. getUndefinedName builds the one reserved name through the same
 * constructor.
 */
package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * This class represent the name of report category group.
 */
public class MxCategoryGroupName extends MxObjectName{
    
    static Class categoryGroupNameClass;
    
    private static final String TRACER_NAME = "MxCategoryGroupName";
    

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
     * Reserved placeholder name; validate skips the per-character loop when the trimmed input
     * equals it exactly.
     */
    final static String UNDEFINED_NAME = "undefined";
    
    /**
    * Create an  MxCategoryGroupName Object.
    * @param ItemNameStr
    * @throws MxInvalidCategoryGroupNameException
    *             Invalid Category Group Name
    */
    public MxCategoryGroupName(String ItemNameStr)
    	throws MxInvalidCategoryGroupNameException {
        // validate runs inside the super call, so the base object is only ever built from a
        // trimmed string that passed every check.
        super(validate(ItemNameStr));
    }
   

    private static String validate(String ItemNameStr) throws MxInvalidCategoryGroupNameException {
        
        final String METHOD_NAME = "validate(String)";
        DEBUG.enter(METHOD_NAME);
        if (null == ItemNameStr) {
            MxInvalidCategoryGroupNameException e = 
                new MxInvalidCategoryGroupNameException(MxInvalidObjectNameException.NAME_NULL,
                    ItemNameStr);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        int rnLen;
        // Trimming happens before every length and character test, so "  Sales (EU)  " is measured
        // as "Sales (EU)", 10 characters, and that trimmed form is what gets stored.
        ItemNameStr = ItemNameStr.trim();
        rnLen = ItemNameStr.length();

        // check name length
        if (rnLen < MINIMUM_LENGTH) {
            // An empty or all-blank input reaches here with length 0; this exception carries null
            // in place of the name.
            MxInvalidCategoryGroupNameException e = 
                new MxInvalidCategoryGroupNameException(MxInvalidObjectNameException.NAME_TOO_SHORT,
                    null, MINIMUM_LENGTH);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        
        // Length is counted in UTF-16 chars after trimming, so 70 passes and 71 is rejected.
        if (rnLen > MAXIMUM_LENGTH) {
            MxInvalidCategoryGroupNameException e = 
                new MxInvalidCategoryGroupNameException(MxInvalidObjectNameException.NAME_TOO_LONG,
                     ItemNameStr,MAXIMUM_LENGTH);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // The first character must be a Unicode identifier part, which admits letters, digits and
        // the underscore but not a space or most punctuation, so "(EU) Sales" fails here while
        // "9x" passes.
        if  (!Character.isUnicodeIdentifierPart(ItemNameStr.charAt(0))) {
            String str = MxReportName.replaceSingleQuote(ItemNameStr);
            MxInvalidCategoryGroupNameException e = 
                    new MxInvalidCategoryGroupNameException(MxInvalidObjectNameException.NAME_INVALID_FIRST_CHAR,
                            str);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
        }
        
        if (!ItemNameStr.equals(UNDEFINED_NAME)) {
        
        // Starts at index 1 because the first character already had the stricter test; later
        // characters may also be space characters, dash punctuation, or one of . - _ ( ), so "a/b"
        // is rejected at index 1.
        for (int i = 1; i < rnLen; i++) {
            char c = ItemNameStr.charAt(i);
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
                    String str = MxReportName.replaceSingleQuote(ItemNameStr);
                MxInvalidCategoryGroupNameException e = 
                    new MxInvalidCategoryGroupNameException(MxInvalidObjectNameException.NAME_INVALID_CHAR,
                        str);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
        }
        }
        
        DEBUG.exit(METHOD_NAME);
        // Callers receive the trimmed text, not the argument as passed in.
        return ItemNameStr;
    }
    
    
    public static MxCategoryGroupName getUndefinedName() {
        MxCategoryGroupName undefinedName = null;
        try {
            // "undefined" passes the length and first-character checks and skips the character
            // loop, so this catch is not expected to run.
            undefinedName = new MxCategoryGroupName(UNDEFINED_NAME);
        } catch (MxInvalidCategoryGroupNameException e) {
            assert false;
        }
        return undefinedName;
    }
    
    /**
     * Debug support
     */
    private static DebugSubsystem DEBUG =
        DebugOutput.getDebugSubsystem("MxCategoryManager.class");
    static Class classForName(String className) {
        try {
            // Turns a missing class into NoClassDefFoundError, an Error, so callers need not
            // declare a checked exception.
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
