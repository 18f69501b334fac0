package com.hp.mx.core.toolmanager.filter;

import com.hp.mx.utilities.debug.MxTracer;

import java.util.Comparator;
import java.util.StringTokenizer;

/**
 * This class implements {@link java.util.Comparator} to 
 * give custom ordering to {@link java.lang.String} 
 * containing version number.
 *
 * Strings made of integers separated by a delimiter "." (period/dot)
 * are compared part by part, giving greater precedence to the
 * left-most integer in the String. Other strings are compared
 * alphabetically, ignoring case.
 * Example: "8578" or "3.4.2.0"
 *
 */
public class MxVersionComparator implements Comparator
{
   	
    private static final String TRACER_NAME = "MxVersionComparator";
	
    private static final MxTracer DEBUG =
        new MxTracer(MxVersionComparator.versionComparatorClass==null? ( MxVersionComparator.versionComparatorClass=loadClass( "com.hp.mx.core.toolmanager.filter.MxVersionComparator" ) ) : MxVersionComparator.versionComparatorClass);

    private static final char DELIMITER_CHAR = '.';
    private static final String DELIMITER_STR = ".";
    
    private static final int GREATER = 1;
    private static final int LESS = -1;
    private static final int EQUAL = 0;

 
 
    /**
     * Compares two revision strings.
     *
     * @param o1 - the first String to compare
     * @param o2 - the second String to compare
     * @return int - positive if o1 is greater than o2,
     *               negative if o2 is greater than o1, 0 if equal.
     * @throws ClassCastException if either argument is not a String
     */   
    public int compare(final Object o1, final Object o2)
    {
       	
       	String METHOD_NAME = "compare( Object, Object )";

       	DEBUG.enter( METHOD_NAME );
    	
       	int ret = 0;
		
		
		// This check also runs before the identity test, so two identical non-String objects still
		// throw. A null argument throws NullPointerException while building the message.
		if (!(o1 instanceof String) || !(o2 instanceof String))
		{
			DEBUG.exit( METHOD_NAME );
			throw new ClassCastException (
			    "Expected a String class, but got: " +
					o1.getClass().getName() + " , " + o2.getClass().getName() );
		}
		
		if (o1 == o2)
		{
			DEBUG.exit( METHOD_NAME );
			return EQUAL; // Optimized case
		}
		
		String str1 = (String)o1;
		String str2 = (String)o2;
	 
        // We want to use more sophisticated comparision of 
        // the versions which have a common form 
        // and fallback to flat string comparison.
		if (isVersionNumber(str1) && isVersionNumber(str2))
		{
			ret = compareVersion(str1,str2);
		}
		else
		{
            ret = str1.compareToIgnoreCase(str2);
		}
		
		DEBUG.exit( METHOD_NAME );
		return ret;
	}
	
	/**
     * Helper Method. Compares two strings which are 
     * numbers delimited by the character period (".").
     * Trailing zero parts do not make a version greater,
     * so 3.4.2 and 3.4.2.0 are equal.
     *
     * @param str1 - A string to compare
     * @param str2 - A string to compare
     * @return int - positive if str1 is greater than str2,
     *               negative if str2 is greater than str1, 0 if equal.
     */
     private int compareVersion(String str1, String str2)
     {
        
        String METHOD_NAME = "compareVersion( String, String )";

        DEBUG.enter( METHOD_NAME );
		
        int ret = 0;
        // The delimiter is returned as its own token, so "3.4" gives "3", ".", "4". The loop in
        // compareCommon depends on seeing these dots.
        StringTokenizer st1 = new StringTokenizer(str1, DELIMITER_STR, true);
        StringTokenizer st2 = new StringTokenizer(str2, DELIMITER_STR, true);
		
        ret = compareCommon(st1, st2);

		
        if (ret == EQUAL)
        {
            if (st1.hasMoreTokens())
            {
				// st1 has more digits remaining. See if a zero string
                   if (!(isZeroSuffix(st1)))
                   	ret = GREATER;
            }
            else if (st2.hasMoreTokens() && !(isZeroSuffix(st2)))
            {
			ret = LESS; // st2 has more nonzero digits remaining
            }
        }

        DEBUG.exit( METHOD_NAME );

       return ret;
	}
	
    /**
     * Compares the tokens of the two strings pairwise, as long as both
     * have tokens left and no difference has been found. Tokens that are
     * not integers are ignored.
     */
    private int compareCommon(StringTokenizer st1, StringTokenizer st2)
    {
        String METHOD_NAME = "compareCommon(StringTokenizer,StringTokenizer)";

        DEBUG.enter( METHOD_NAME );

        String s1 = null;
        String s2 = null;
		
        int cmp = 0;
		
        while(st1.hasMoreTokens() && st2.hasMoreTokens() && cmp == EQUAL) 
        {
            s1 = st1.nextToken();
            s2 = st2.nextToken();
            // A dot paired with a number happens when one side has an empty part, such as "3..4"
            // against "3.5.4". The number on the other side then decides, with its sign flipped
            // for st2.
            boolean strEqual1 = (s1.equals(DELIMITER_STR));
            boolean strEqual2 = (s2.equals(DELIMITER_STR));
			
            try
            {
				if( (strEqual1 == true )&& (strEqual2 == true))
                    cmp = EQUAL; // neither have a digit, considering them equal
                else if (strEqual1)
                {
                    cmp = -Integer.parseInt(s2);
                    if (st2.hasMoreTokens())
                        s2= st2.nextToken();
                }
                else if (strEqual2)
                {
                    cmp = Integer.parseInt(s1);
                    if (st1.hasMoreTokens())
                        s1= st1.nextToken();
                }
                else
                {
                    // The result is the signed difference, not -1/0/1. Huge parts can overflow,
                    // and parts longer than int range throw NumberFormatException and are skipped.
                    cmp = Integer.parseInt(s1) - Integer.parseInt(s2);
					// Each side consumes the following delimiter after a numeric pair, keeping
					// both tokenizers lined up on number tokens.
					if (st2.hasMoreTokens())
                        s2 = st2.nextToken();
                    if (st1.hasMoreTokens())
                        s1 = st1.nextToken();
                }
            }
            catch (NumberFormatException ex)
            {
                DEBUG.exception( ex );
                //s1 or s2 is not an integer.. ignoring it..
            }
        }
        DEBUG.exit( METHOD_NAME );
        return cmp;
    }

    /**
     * Scan through a tokenized string until the end of string is
     * reached or a token greater than zero is found. 
     * For e.g.
     *   If st = 0.0.0 then we should return true.
     *   If st = 0.0.0.1 then we should return false;
     *
     */
    private boolean isZeroSuffix(StringTokenizer st)
    {
        String METHOD_NAME = "isZeroSuffix(StringTokenizer)";

        DEBUG.enter( METHOD_NAME );

        String s1 = null;
        while(st.hasMoreTokens()) 
        {
            s1 = st.nextToken();
            	if (!(s1.equals(DELIMITER_STR)))
            {
            	// A part too large for an int throws NumberFormatException out of compare(). The
            	// exit trace is also skipped when a nonzero part returns early.
            	if ( Integer.parseInt(s1) > 0 )
            	{
                        return false;
            	}
            }
        }
        DEBUG.exit( METHOD_NAME );
        return true;
    }    
    
    /**
     * Is this string a integer or a valid representation of a version number
     * Valid acceptable formats but not limited to XX.XX.XX or X.X.X.X
     *
     * @param str String
     * @return boolean whether the string is version like
     */
	 public static boolean isVersionNumber(String str)
	 {
	 	String METHOD_NAME = "isVersionNumber( String )";
        DEBUG.enter( METHOD_NAME );
		 
	 	int i;
	 	int len = str.length();
	 	for ( i = 0; i < len; i++)
		 {
		 	char ch = str.charAt(i);
		 	// Unicode decimal digits of any script pass here. The empty string also passes,
		 	// because the loop never runs.
		 	if (!((Character.getType(ch) == Character.DECIMAL_DIGIT_NUMBER) || 
				  ch == DELIMITER_CHAR))
			 {
			 	break;
			 }
		 }

        DEBUG.exit( METHOD_NAME );
		 	
		 return  i == len;
		 
	 }
    
   /**
     * validateRevision
     *
     * If the string looks like a version number, check that each
     * delimited part can be parsed as an integer.
     *
     * @param str String parse the String to see if it is in the right format
     *
     * @throws NumberFormatException if the integer cannot be synatically understood
     */
    public void validateRevision(String str) throws NumberFormatException
    {
        String METHOD_NAME = "validateRevision ( String )";

        DEBUG.enter(METHOD_NAME);


        String tmpStr = "";

        try {
            // Strings that are not version-like are not checked
            if (isVersionNumber(str))
            {
                // Without returning delimiters, an empty part such as "3..4" is skipped silently.
                // So only overflowing parts fail here, for example "99999999999".
                StringTokenizer st = new StringTokenizer(str, DELIMITER_STR);
                while(st.hasMoreTokens()) {
                    tmpStr = st.nextToken();
                    Integer.parseInt(tmpStr);
                }
            }

        } catch (NumberFormatException ex)
        {
            throw ex;
        }

        DEBUG.exit(METHOD_NAME);
    }


    public boolean equals( Object object ) {
        String METHOD_NAME = "equals( Object )";
        DEBUG.enter(METHOD_NAME);
        boolean equivalent = false;
        // Class names are compared with ==, which relies on interned name strings. Any two
        // instances of this class compare equal, since it holds no state.
        if ( getClass().getName() == object.getClass().getName() ) {
            equivalent = true;
        }
        DEBUG.exit(METHOD_NAME);
        return( equivalent );

    }
	
	static Class versionComparatorClass;

    static Class loadClass(String className) {
        try {
            return Class.forName( className );
        } catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

	}
