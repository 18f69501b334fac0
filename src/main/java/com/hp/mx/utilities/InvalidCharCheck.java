package com.hp.mx.utilities;

import java.util.StringTokenizer;

/**
 * Holds the set of characters refused in user input, and the rules for escaping them into stored
 * or HTML text and back.
 */
public class InvalidCharCheck {

	final static String STR_BACKSLASH = "" + '\\';
	final static char CHAR_BACKSLASH = '\\';
	
	// Parallel arrays: each invalid character with its replacement in convert and its HTML form in htmlChars.
	final static char[] invalidChars = {'<', '>', '"', '&', '\'', '_', '#', '+', '|', '%', ';', '/', STR_BACKSLASH.charAt(0)};	
	/**
	 * Must stay index-aligned with invalidChars; only '<', '>', '"', '&' and the apostrophe map to
	 * something other than themselves, so the other entries are pass-throughs.
	 */
	final static String[] convert = { "&lt;", "&gt;", "&quot;", "&amp;", "''", "_", "#", "+", "|", "%", ";", "/", STR_BACKSLASH};	
    final static String[] htmlChars= {"&lt;", "&gt;", "&quot;", "&amp;", "&acute;", "_", "#", "+", "|", "%", ";", "/", STR_BACKSLASH};

    // checks a single string for invalid characters. Returns true if ok.
	public static boolean checkString(String st) {				
		// Returns false on the first listed character found; an empty string returns true, and a
		// null string throws NullPointerException.
		for (int i=0; i< invalidChars.length; i++) {
			if ( st.indexOf(invalidChars[i]) >= 0 )   // search for it anywhere in string
			  return false;
			
			// Any character this test could match was already caught by the indexOf test above, so
			// it never changes the result.
			if ( st.length() > 0 && st.charAt(0) == invalidChars[i] )		
				return false;
		} 
				
		return true;		
	}

	// checks a string for the '!' character. Returns true if ok.
	public static boolean checkStringToo(String st) {
		// The loop below repeats the same test once per invalid character, so the answer depends
		// only on whether '!' occurs anywhere in the string.
		final char c = '!';
				
		for (int i=0; i< invalidChars.length; i++) {
			if ( st.indexOf(c) >= 0 )   // search for it anywhere in string
			  return false;
		} 
				
		return true;
	}

	/**
	 * Concatenates the HTML forms with no separator, e.g. "&lt;&gt;&quot;..." for display on a
	 * page.
	 */
	public static String getInvalidCharsHtmlReady() {
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<htmlChars.length; i++) {
			sb.append(htmlChars[i]);
		}	
		return sb.toString();
	}

	public static String getInvalidCharsNonHtml() {
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<invalidChars.length; i++) {
			sb.append(invalidChars[i]);
		}	
		return sb.toString();
	}
	//  Get the characters in a comma list format.
	public static String getInvalidCharsNonHtmlCommaList() {
		StringBuffer sb = new StringBuffer();
		int len = invalidChars.length;
		for (int i=0; i<len; i++) {
			sb.append(invalidChars[i]);
			if (i != len-1) {
				sb.append(",  ");
			}
		}
		
		return sb.toString();
	}

	/**
	 * Encodes each listed character through convert, e.g. "a<b'" becomes "a&lt;b''"; every other
	 * character is copied unchanged.
	 */
	public static String transformIn(String st) {
		StringBuffer work = new StringBuffer();

		for (int j=0; j<st.length(); j++) {			
			boolean replaceFlag=false;
			char cStr = st.charAt(j);
			for (int i=0; i< invalidChars.length; i++) {
				char c = invalidChars[i];
				if (c == cStr) {
					replaceFlag=true;				
					String replace = convert[i];
					work.append(replace);
					break;
				}
			}
			if (!replaceFlag) { // no invalid chars
				work.append(cStr);
			}
		}
		return work.toString();
	}

	
	/**
	 * Reverses transformIn one replacement at a time, in array order; "&amp;" is handled fourth,
	 * so "&amp;lt;" decodes to "&lt;" rather than "<", and a doubled apostrophe becomes a single
	 * one.
	 */
	public static String transformOut(String st) {
		StringBuffer work = new StringBuffer();
		int loc=0;
		int start=0;
		String s;
		
		String transformedStr = st;
		for (int i=0; i< invalidChars.length; i++) {
			boolean transformedFlag = false;
			char c = invalidChars[i];
			String replace = convert[i];
			start=0;
			
			loc = 0;
			while (loc != -1) {			
				// The search resumes after the last match so replacements that were already
				// appended are not scanned again.
				loc = transformedStr.indexOf(replace,start);
				if (loc != -1) {
					transformedFlag = true;
					s = transformedStr.substring(start,loc);
					work.append(s);
					work.append(c);
					start = loc + replace.length();					
				}
			}
			if (transformedFlag) {
				transformedFlag = false;
				// Copies the unmatched tail, e.g. "x&lt;yz" yields "x" + '<' + "yz".
				if (start < transformedStr.length()) {
					work.append(transformedStr.substring(start));
				}
				transformedStr = work.toString();
				work.setLength(0);
			}
		}
		
		return transformedStr;
	}
	
	/**
	 * Same as transformIn, but an apostrophe becomes "&acute;" instead of a doubled apostrophe.
	 */
	public static String transformHTML(String st) {
		StringBuffer work = new StringBuffer();

		for (int j=0; j<st.length(); j++) {			
			boolean replaceFlag=false;
			char cStr = st.charAt(j);
			for (int i=0; i< invalidChars.length; i++) {
				char c = invalidChars[i];
				if (c == cStr) {
					replaceFlag=true;				
					String replace = htmlChars[i];
					work.append(replace);
					break;
				}
			}
			if (!replaceFlag) { // no invalid chars
				work.append(cStr);
			}
		}
		return work.toString();
	}
	


	/**
	 * Take a String and examine if it needs to be sql safe-ed for database
	 * insertions.  If not, the String is returned untouched.  Otherwise, it is
	 * returned with all the appropriate sql (e.g. apostrophes and backslashes)
	 * escaped with the proper escaping character (per dbtype).
	 * Also, trim it to maxLen length string
	 * NOTE: this method is only safe for Strings.  Do not send in numeric values
	 * @param    s String to be checked.
	 * @param	 maxLen length after processing done.
	 * @return   String value for display.
	 */

	public static String sqlSafeThis(String s, int maxLen) {
		  // Truncation happens after escaping; an apostrophe pair cut in half is dropped whole, e.g.
		  // "ab'" with maxLen 3 is escaped to "ab''" and returned as "ab".
		  String retS = sqlSafeThis(s);
			try {
					if (retS != null && retS.length() > maxLen) {
						retS = retS.substring(0, maxLen);
						int n = 0;
						while (n < retS.length() && retS.charAt(retS.length() - 1 - n) == '\'') n++;
						if (n % 2 == 1) retS = retS.substring(0, retS.length() - 1);
					}
				} catch (StringIndexOutOfBoundsException ex) {
				}
		return 	retS;
	}


	/**
	 * Take a String and examine if it needs to be sql safe-ed for database
	 * insertions.  If not, the String is returned untouched.  Otherwise, it is
	 * returned with all the appropriate sql (e.g. apostrophes and backslashes)
	 * escaped with the proper escaping character (per dbtype).
	 * NOTE: this method is only safe for Strings.  Do not send in numeric values
	 * @param    s String to be checked.
	 * @return   String value for display.
	 */

	  public static String sqlSafeThis(String s) {
	    // On PostgreSQL both apostrophes and backslashes are doubled; on any other database only
	    // apostrophes are.
	    if (s == null) return s;

	    String tokStr;
	    boolean isPostGres = false;
	    isPostGres = MxCMS.isPostgreSQL();
	    if ( isPostGres ) {
	       tokStr = "'" + STR_BACKSLASH;  // We're only interested in Apostrophes and Backslashes
	       if ( s.indexOf("'") == -1 && s.indexOf(STR_BACKSLASH) == -1 )
	    	 return s;
	    } else {
	       tokStr = "'";   // We're only interested in Apostrophes
	       if ( s.indexOf("'") == -1 )
	        return s;
	    }

	    // The delimiters are returned as their own tokens, so each apostrophe or backslash arrives
	    // as a separate one-character token.
	    StringTokenizer sTok = new StringTokenizer (s, tokStr, true);
	    int nNumberOfTokens = sTok.countTokens();

	    String tokenStr;

	    if (nNumberOfTokens > 0) {

	      StringBuffer wrkStr = new StringBuffer (s.length() + 2);

	      // A quote that is already paired in the input is written once here and once more as the
	      // token itself, so "''" stays "''" rather than becoming four quotes, while a lone "'"
	      // becomes "''".
	      boolean quoteFlag = false;     // Used to know when we could first save an apostrophe
	      boolean backSlashFlag = false; // Used to know when we could first save a backslash (postgres only)

	      for (int i=0; i < nNumberOfTokens; i++) {
	        tokenStr = sTok.nextToken();

	        // Handle an apostrophe
	        if (tokenStr.equals("'")) {
	          if (backSlashFlag) {
	            backSlashFlag = false;              // a single backslash precedes this apostrophe
	            wrkStr.append(STR_BACKSLASH);          // save its second copy first
	          }
	          if (quoteFlag == false) {
	            quoteFlag = true;
	            wrkStr.append(tokenStr);  // save this apostrophe (it is the starting apostrophe)
	            continue;
	          }
	          quoteFlag = false;
	        }
	        if (quoteFlag) {
	          quoteFlag = false;              // found another apostrophe, so get ready to write both
	          wrkStr.append("'");          // save the first apostrophe
	        }

	        if ( isPostGres ) {
	           if ( tokenStr.equals(STR_BACKSLASH) ) {
	              if ( backSlashFlag == false ) {
	                 backSlashFlag = true;
	                 wrkStr.append(tokenStr);   // save this backslash (it is the starting backslash)
	                 continue;
	              }
	              backSlashFlag = false;
           }
	        }
	        if (backSlashFlag) {
	           backSlashFlag = false;              // found another backslash, so get ready to write both
	           wrkStr.append(STR_BACKSLASH);          // save the first backslash
	        }

	        wrkStr.append(tokenStr);  // save this token

	      } //end for each token

	      // A string ending in a single unpaired apostrophe or backslash gets its second copy
	      // here.
	      if (quoteFlag) wrkStr.append("'");      // this has to be the trailing leftover apostrophe
	      if (backSlashFlag) wrkStr.append("\\");  // still must check for a trailing leftover backslash

	      return wrkStr.toString();   // return the new string

	    } //end if atleast 1 token found

	    return s;  // we shouldn't get to this statement
	  } //end sqlSafeThis

	  /**
	   * return a Sql string replacing all occurences of a single backslash with two backslashes
	   * @param    s String to be checked.
	   * @return   String value replaced
	   */
	  public static String bsEscape(String s){
	    StringBuffer escape = new StringBuffer();
	    int bs = s.indexOf("\\");
	    if (bs >= 0){
	      int restOfString = bs + 1;
	      escape.append(s.substring(0,restOfString));
	      escape.append('\\');
	      if (s.length() > restOfString){
	        char nextChar = s.charAt(restOfString);
	        if (nextChar == '\\')restOfString++;
	        if (s.length() > restOfString){
	          escape.append(bsEscape(s.substring(restOfString)));
	        }
	      }
	    } else{
	      escape.append(s);
	    }
	    return escape.toString();
	  }
}
