package com.hp.slp;

import java.text.ParseException;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 *
 * This class holds the Attributes relating to a SLP service. 
 * The Attributes are either those held by the service registration, 
 * or those supplied as part of an attribute request.
 *
 * It also supports an internal <code>HashMap</code> format.
 *
 * It supports Tag lists, contained in queries etc.
 *
 * This supports RFC 2165, section 9.2
 */

public class Attributes {
	
	private static final char 	ESC 	= '\\';
	
	/**
	 * Indices into the three-element array stored per attribute: the tag as written, the raw
	 * value, and the normalized value used for matching.
	 */
	private static final int	TAG		= 0;
	private static final int	VALUE	= 1;
	private static final int	NVALUE	= 2;

	/** Keep a copy of the origin string, just to help for diagnostics */
	private String m_source;
	
	/** A map of [normalized tag, [tag, value, normalized value]] */
	private HashMap m_map;
	
	/** Offset for parsing the above attribute list */
	private int m_off;
	
	/** Maximal length needed */
	private int m_maxlen;
	
	/** The string that holds the internal <code>this</code> text repre. */
	private StringBuffer m_parseBuffer;

	/**
	 *
	 * Creates an <code>Attributes</code> by parsing the given string.
	 * <br>
	 * See RFC 2165, 9.2.2 for the format.
	 *
	 * @param attributeList The string containing the attributes.
	 * @exception ParseException <code>attributeList</code> is malformed.
	 *
	 */
	public Attributes(String attributeList)	throws ParseException{
		// Kept before parsing so error reports can still show the input if parsing throws.
		m_source = attributeList;
		try {
			parse(attributeList);
		} catch (ParseException e){
			// Logging is optional; with no logger the error is still rethrown, carrying the
			// formatted message and the original offset.
			Logger log = SlpServer.getLogger();
			String msg = formatParseError("Attribute Parse error", e);
			if ( log != null ){
				log.panic(msg, null);
			}
			throw new ParseException(msg, e.getErrorOffset());
		}
	}

	/**
	 *
	 * Parse the specified string (normally the constructor argument).
	 *
	 * @param attributeList string to parse.
	 * @exception ParseException bad formatting.
	 *
	 */
	private void parse(String attributeList) throws ParseException {
		m_map = new HashMap();
		m_off = 0;
		m_parseBuffer = new StringBuffer(attributeList);
		// Used as the initial capacity of every token buffer; the floor of 10 keeps a usable size
		// for very short inputs.
		m_maxlen = java.lang.Math.max(10, m_parseBuffer.length());
		int ch;

		// Each pass consumes one attribute, either "(tag=value)" or a bare tag, then needs a comma
		// or end of input; an empty string yields an empty map.
		for ( ;; ){
		 	int peekc;
		 	if ( (peekc = peekc()) == -1 ){
		 		break;
		 	}
		 	
		 	if ( peekc == '(' ){
				doPair();
			} else {
				doSingle();
			}

			// Anything other than a comma after an attribute is an error; on end of input the loop
			// ends through the break below.
			if ( (ch = getc()) != -1 ){
				if ( ch == ',' ){
					continue;
			 	}
			 	throw new ParseException(
			 		"Expected \",\", but found " +
					"\"" + (char)ch + "\"" +
					"[0x" + Integer.toHexString(ch) + "]",
					m_off
				);
			}
		 	
		 	break;
		}
	}

	/**
	 *
	 * Present a more comprehensible parser error message.
	 *
	 * Show the source attribute list, and where in the input 
	 * string the parse error occurred.
	 *
	 * @param preamble text prepended to error messages.
	 * @param e The exception from which the offset and reason can be derived.
	 *
	 */
	private String formatParseError(String preamble, ParseException e){
		StringBuffer sb = new StringBuffer();

		sb.append(preamble + "\n");
		sb.append(m_parseBuffer.toString() + "\n");
		
		// Remember that the first character is offset 0
		for ( int i = 0; i < e.getErrorOffset() - 1; i++ ){
			sb.append(" ");
		}
		
		sb.append("^ [offset " + e.getErrorOffset() + "] " +
			e.getMessage());
			
		return sb.toString();
	}

	/**
	 *
	 * Add an attribute to the <code>Map</code> table.
	 *
	 * @param map the map to add this attribute to.
	 * @param tag the string identifying the attribute.
	 * @param value the optional value for this tag.
	 *
	 */
	private static void putMap(HashMap map, String tag, String value){
		String[] triple = new String[3];
		
		triple[TAG]		= tag;
		triple[VALUE]	= value;
		
		// Tags without a value keep null in both value slots; matching code treats a null
		// normalized value as "no match".
		if ( value == null ){
			triple[NVALUE]	= null;
		} else {
			triple[NVALUE]	= ServiceCache.normalize(value);
		}

		// The map key is the normalized tag, so tags differing only in what normalize folds
		// replace each other and the last one parsed wins.
		tag = ServiceCache.normalize(tag);
		
		map.put(tag, triple);
	}

	/**
	 *
	 * Get the specified field from the <code>Map</code> attribute table.
	 *
	 * @param map the map to get this attribute from.
	 * @param tag the normalized string identifying the attribute.
	 * @param key The field to get {TAG,VALUE,NVALUE}.
	 * @return The relevant field (may be <code>null</code>).
	 *
	 */
	private static String getMap(HashMap map, String tag, int key){
		String[] triple = (String[])map.get(tag);

		if ( triple == null ){
			return null;
		}

		return triple[key];
	}

	/**
	 *
	 * Process a name only attribute from a string.
	 * from <code>this.m_parseBuffer</code>.
	 *
	 * @exception ParseException bad formatting.
	 *
	 */
	private void doSingle() throws ParseException {
		// Bare tags stop at a comma or a parenthesis; an empty tag such as in ",," raises a
		// ParseException.
		String tag = getString(',');

		putMap(m_map, tag, null);
	}

	/**
	 *
	 * Process a name-value pair.
	 * from <code>this.m_parseBuffer</code>.
	 *
	 * @exception ParseException bad formatting.
	 *
	 */
	private void doPair() throws ParseException {
		int ch;
		String tag;
		String val;
		
		// The caller has already peeked '(' so this getc always consumes it.
		getc();		// Discard '('

		tag = getString('=');
		
		// getString stops at '=' without consuming it, so it is read and checked here.
		if ( (ch = getc()) != '=' ){
			if ( ch == -1 ){
				throw new ParseException("doPair: Expected '=', found EOF", m_off);
			}
			throw new ParseException("doPair: Expected '=', found '" + (char) ch + "'", m_off);
		}
		
		// The value may be empty and may contain commas or '('; only ')' ends it, and escapes are
		// decoded here, before storage.
		val = getUnEscapedString(')');

		// getUnEscapedString guarantees ')' is next, so this always consumes it.
		getc();		// Discard ')'

		putMap(m_map, tag, val);
	}

	/**
	 *
	 * Add all the attributes in the supplied <code>Attributes</code>
	 * to our internals
	 *
	 * @param att Other <code>Attributes</code>.
	 *
	 */
	public void update(Attributes att){
		// Entries are keyed by normalized tag, so tags in att replace ours rather than merging
		// their values.
		m_map.putAll(att.getMap());
	}

	/**
	 *
	 * Returns the internal table of attribute triples.
	 *
	 */
	private HashMap getMap(){
		return m_map;
	}
	
	/**
	 *
	 * Return the value of the attribute identified by 
	 * <code>tag</code> (case insensitive).
	 *
	 * @param tag The attribute to return.
	 * @return the attribute value, or <code>null</code>.
	 * @exception NoSuchElementException attribute not found. 
	 *
	 */
	public String getAttribute(String tag){
		String nTag = ServiceCache.normalize(tag);
		// Absence is signalled by an exception; a null return means the tag exists with no value.
		if ( ! m_map.containsKey(nTag) ){
			throw new NoSuchElementException("Unknown tag \"" + tag + "\"");
		}
		return getMap(m_map, nTag, VALUE);
	}

	/**
	 *
	 * Return either this object's attributes or a subset thereof
	 * if <code>tagFilter</code> is supplied (typically from an 
	 * SrvRqst packet).
	 * <br>
	 * Note that this routine returns <code>null</code> if the 
	 * <code>HashMap</code> containing the results is empty.
	 * <br>
	 * RFC 2165, bottom of page 67.
	 *
	 * @param tagFilter (may be <code>null</code>).
	 * @return a <code>HashMap</code> of attributes, or <code>null</code>.
	 *
	 */
	public HashMap getTagList(String tagFilter){
		if (tagFilter == null || tagFilter.length() == 0 ){
			// With no filter the internal map itself is returned, not a copy, so callers' changes
			// affect this object.
			return m_map;
		}
		
		HashMap map = new HashMap();
		// Keys are copied to an array so the scan does not depend on the live key set while
		// building the result.
		String[] tags = (String[]) m_map.keySet().toArray(new String[0]);
		
		// The filter is normalized once and split on commas; each piece may use '*' wildcards
		// matched against the normalized keys.
		StringTokenizer t = new StringTokenizer(
			ServiceCache.normalize(tagFilter),
			","
		);
		
		while ( t.hasMoreTokens() ){
			String filter = t.nextToken();
			
			for ( int i = 0; i < tags.length; i++ ){
				// A tag matching several filter pieces is simply put again under the same key, so
				// duplicates collapse.
				if ( compare(tags[i], filter) ){
					String tag   = getMap(m_map, tags[i], TAG);
					String value = getMap(m_map, tags[i], VALUE);
					putMap(map, tag, value);
				}
			}
		}						
		
		if ( map.size() == 0 ){
			map = null;
		}
		
		return map;
	}

	/**
	 *
	 * Merge <code>oldMap</code> with <code>newMap</code>.
	 * <br>RFC 2165, Merging of attributes from multiple attribute replies 
	 * is trivial, as they are self describing, the values for the same
	 * attribute from different agents are simply concatenated together 
	 * with a comma as a separator.
	 *
	 * @return merged list of attributes.
	 *
	 */
	public HashMap merge(HashMap oldMap, HashMap newMap){
		// oldMap is changed in place and also returned.
		if ( (oldMap == null) || (newMap == null) ){
			throw new IllegalArgumentException("null arguments");
		}

		String[] newTags = (String[])newMap.keySet().toArray(new String[0]);
		
		for ( int i = 0; i < newTags.length; i++ ){
			String tag;
			String value;
			String nTag = newTags[i];
			
			tag = getMap(newMap, nTag, TAG);
			
			if ( oldMap.containsKey(nTag) ){
				// If the existing tag has no value, the new value is dropped and the tag stays
				// value-less.
				if ( (value = getMap(oldMap, nTag, VALUE)) != null ){
					String newValue = getMap(newMap, nTag, VALUE);
					// Example: old "red,blue" with new "Blue" stays unchanged if normalize folds
					// case; with new "green" it becomes "red,blue,green".
					putMap(oldMap, tag, (newValue == null) ? value : mergeValues(value, newValue));
				}
			} else {
				// Tags new to oldMap are copied over, value included, whatever it is.
				putMap(oldMap, tag, getMap(newMap, nTag, VALUE));
			}
		}
		
		return oldMap;
	}
	
	/**
	 *
	 * Merge two comma separated strings.
	 * <br>
	 * <code>newVal</code> is appended to <code>oldVal</code> unless it
	 * already equals one of its elements. The comparison is 
	 * case insensitive.
	 *
	 * @param oldVal comma separated list.
	 * @param newVal value to add.
	 * @return newly merged <code>String</code>.
	 *
	 */
	private String mergeValues(String oldVal, String newVal){
		say("Merging: \"" + oldVal + "\" with \"" + newVal + "\"");
		StringTokenizer t = new StringTokenizer(oldVal, ",");
		String normNewVal = ServiceCache.normalize(newVal);
		
		while ( t.hasMoreTokens() ){
			// Match is per token of the old list, so a new value that contains a comma is compared
			// as a whole and never matches.
			if ( normNewVal.equals(ServiceCache.normalize(t.nextToken())) ){
				return oldVal;
			}
		}
		
		return oldVal + "," + newVal;
	}

	/**
	 *
	 * This method applies the RFC2254 predicate string (see RFC 2165, 
	 * section 5) given in <code>predicate</code> to our attributes.
	 * <br>
	 * Examples of predicates:
	 * <p><code>
	 * <br>(flavor=spearmint) 			&& (flavor=wintergreen)
	 * <br>(| (flavor=cherry) 			  (flavor=grape))
	 * <br>((flavor=apple) 				&& (flavor=strawberry))
	 * <br>((flavor=*) 					&& (weirdness>=8))
	 * <br>(| (flavor=apple) 			  (flavor=cherry))
	 * <br>(| ((flavor=apple) 			    (flavor=cherry)))
	 * <br>((| (flavor=apple) 			    (flavor=cherry))(flavor=persimmon))
	 * <br>(! (flavor=apple)) 
	 * <br>((flavor=mango) 				&& (! (flavor =lemon)) 
	 * <br>(| (colour=green) 			  (colou r=red) (colour=blue))
	 * </p></code>
	 * <br>Our implementation is mainly the same as in RFC2254, except 
	 * for substrings, which RFC2254 operates in a slightly different way.
	 * <br>We here permit "*" in <code>tag=value*</code> too.
	 *
	 * @param predicate The <code>String</code> containing the query predicate.
	 * @exception ParseException bad formatting of <code>predicate</code>.
	 *
	 */
	public boolean hasAttributes(String predicate) throws ParseException {
		boolean result;

		// An empty predicate matches every attribute set; a null predicate throws
		// NullPointerException.
		if ( predicate.length() == 0 ){
			return true;
		}

		m_off = 0;
		// The whole predicate is normalized before parsing, so tags and values are compared in the
		// same normalized form as the stored keys and NVALUE entries.
		m_parseBuffer = new StringBuffer(ServiceCache.normalize(predicate));
		m_maxlen = java.lang.Math.max(10, m_parseBuffer.length());
		
		try {
			result = doFilter();
			// One complete filter must use up the entire predicate; trailing text such as a second
			// top-level filter is rejected.
			if ( getc() != -1 ){
				throw new ParseException("doFilter: Unexpected data", m_off);
			}
		} catch ( ParseException e ){
			String m = formatParseError("Badly formed predicate", e);
			Logger log = SlpServer.getLogger();
			if ( log != null ){
				log.trace(m);
			}
			// Shares m_off and m_parseBuffer with the constructor's parser, so concurrent calls on
			// one instance interfere.
			throw new ParseException(m, e.getErrorOffset());
		}

		return result;
	}
		
	/**
	 *
	 * Implements the recursive filters.
	 * <br>See rule one of RFC2254, Section 3.
	 * <pre>
	 * filter     =  "(" filtercomp ")"
	 * </pre>
	 *
	 */
	private boolean doFilter() throws ParseException {
		if ( peekc() != '(' ){
			throw new ParseException("doFilter: Missing '('", m_off);
		}
		getc();

		boolean result = doFilterComp();

		if ( peekc() != ')' ){
			throw new ParseException("doFilter: Missing ')'", m_off);
		}
		getc();

		return result;
	}

	/**
	 *
	 * Implements the first rule in RFC2254:
	 * <br>An opening parenthesis
	 * <br>A filter operator 
	 * <br>(These will be one of "&", "|", and "!")
	 * <br>One or more "filter*" elements
	 * <br>A closing parenthesis
	 * <pre>
	 * filtercomp =  and / or / not / item
	 * and        =  "&" filterlist
	 * or         =  "|" filterlist
	 * not        =  "!" filter
	 * filterlist =  1*filter
	 * </pre>
	 *
	 */
	private boolean doFilterComp() throws ParseException {
		int ch = peekc();

		switch ( ch ){
			case '&':
				boolean result;
				
				getc();

				// Every sub-filter is parsed and evaluated, with no short-circuit, so syntax
				// errors in later terms are still reported; at least one term is required.
				for ( result = doFilter(); peekc() == '('; ){
					result &= doFilter();
				}
				
				return result;

			case '|':
				
				getc();

				for ( result = doFilter(); peekc() == '('; ){
					result |= doFilter();
				}
				
				return result;

			case '!':
				getc();
				// "!" takes exactly one filter; further terms make doFilter's ')' check fail.
				return ! doFilter();

			default:
				return doItem();
		}
	}
	
	/**
	 *
	 * Implements an <code>item</code>, which is either a 
	 * <code>simple</code> or a <code>present</code> predicate.
	 * <br>See RFC2254.
	 * <pre>
	 * item       =  simple / present
	 * simple     =  attr filtertype value
	 * present    =  attr "=*"
	 * filtertype =  "=" / "~=" / ">=" / "<="
	 * attr       =  token
	 * </pre>
	 *
	 */
	private boolean doItem() throws ParseException {
		int ch;

		StringBuffer sb = new StringBuffer(m_maxlen);
		
		// The tag is everything up to the first operator character; an operator never found
		// reaches end of input and fails below.
		while ( 	((ch = peekc()) != -1) &&
			 	(	(ch != '=') &&
				 	(ch != '~') &&
				 	(ch != '>') &&
				 	(ch != '<')
		 	)	){
		 	sb.append((char)getc());
		}
		// The delimiter is consumed here, so for "~=", ">=" and "<=" the '=' is still pending for
		// doSimple.
		getc();		// Discard delimiter
		
		String tag = sb.toString();
		
		switch ( ch ){
			case -1:
				throw new ParseException("doItem: Expected another item but EOF encountered", m_off);

			case '<':
			case '>':
			case '~':
				return doSimple(tag, ch);

			case '=':
				// "tag=*" tests presence, "tag=*abc" and similar go on as wildcard matches.
				if ( peekc() == '*' ){
					return doPresent(tag);
				}
				return doSimple(tag, ch);
		}

		// Not reached: the loop only ends on end of input or one of the four cases above.
		return false;
	}

	/**
	 *
	 * Implements a <code>present</code> predicate.
	 * <br> RFC 2254
	 * <pre>
	 * present    =  attr "=*"
	 * </pre>
	 *
	 */
	private boolean doPresent(String tag) throws ParseException {
		if ( peekc() != '*' ){
			return doSubString(tag, -1);
		}

		getc();			// Got the "*"

		if ( peekc() != ')' ){
			return doSubString(tag, (int)'*');
		}
			
		// Presence only checks that the tag exists; a tag with no value still counts.
		return m_map.containsKey(tag);
	}

	/**
	 *
	 * Parse a substring. RFC2254 does not recognize this, but
	 * RFC2614 and others (bizarlely) do... At least for wildcards at the
	 * end.
	 *
	 * @param tag the tag.
	 * @param ch char already parsed (could be a "*" or -1 if not yet parsed).
	 * @exception ParseException syntax error.
	 *
	 */
	private boolean doSubString(String tag, int ch) throws ParseException {
		String nValue = getMap(m_map, tag, NVALUE);

		// Values here are not unescaped; backslash sequences are left for compare to decode
		// against the candidate.
		String value = getString(')');

		if ( ch != -1 ){
			value = (char)ch + value;
		}
		
		// Value-less or absent tags never match, after the value is read so parsing stays in step.
		if ( nValue == null ){
			return false;
		}
		
		return compare(nValue, value);		
	}

	/**
	 *
	 * Implements a <code>simple</code> predicate.
	 * <br> RFC 2254
	 * <pre>
	 * simple     =  attr filtertype value
	 * filtertype =  "=" / "~=" / ">=" / "<="
	 * </pre>
	 *
	 */
	private boolean doSimple(String tag, int first) throws ParseException {
		// For "<", ">" and "~" the following '=' is required and consumed; a '=' operator has
		// nothing more to read.
		if ( (first != '=') && (getc() != (int)'=') ){
			throw new ParseException("doSimple: bad operator, expected one of =|~=|>=|<=", m_off);
		}
		String nValue = getMap(m_map, tag, NVALUE);
		String value = getString(')');
		
		// The value is read before this check so the parse position stays correct even when the
		// result is false.
		if ( nValue == null ) {
			return false;
		}
		
		switch ( first ){
			case '=':
				return compare(nValue, value);
			
			case '<':
				// Ordering is plain String.compareTo on normalized text, so "10" sorts before "9".
				return nValue.compareTo(value) <= 0;
			
			case '>':
				return nValue.compareTo(value) >= 0;
			
			case '~':
				// "~=" is a substring test here, not a fuzzy match.
				return nValue.indexOf(value) >= 0;	
		}

		throw new ParseException("doSimple: bad operator, expected one of =|~=|>=|<=", m_off);
	}
		
	/**
	 *
	 * Compare two attributes, wild card matching is allowed.
	 *
	 * @param candidate The attribute value to use as the match base.
	 * @param pattern The attribute value to match against.
	 * [See 9.4.1]. NB. This could also be an RFC 2254 predicate.
	 * @return <code>true</code> on success.
	 *
	 */
	protected boolean compare(String candidate, String pattern) {
		int p, c, plen, clen;

		say("[c=" + candidate + ", " + pattern + "]");
		
		// Walks both strings in step; '*' hands off to a recursive suffix search, and escapes
		// consume three pattern characters against one candidate character.
		for ( p = 0, c = 0, plen = pattern.length(), clen = candidate.length(); p < plen && c < clen; p++, c++ ) {
			if (pattern.charAt(p) == '*'){
				// A trailing '*' matches any remainder, including an empty one.
				if (++p >= plen){
					return true;
				}
				// Try the rest of the pattern against every suffix, shortest first
				int i;
				for ( i = clen + 1; --i >= c; ){
					if ( compare(candidate.substring(i), pattern.substring(p)) ){
						break;
					}
				}

				return i >= c;
			} else if ( pattern.charAt(p) == ESC && p + 2 < plen ){
				say("Wild [c=" + candidate.substring(c) + ", " + pattern.substring(p) + "]");
				char x = unEscape(pattern.charAt(p + 1), pattern.charAt(p + 2));
				if (x != candidate.charAt(c)){
					say("nomatch A [" + x + "]");
					return false;
				}
				p += 2;
			} else if (pattern.charAt(p) != candidate.charAt(c)){
				say("Norm [c=" + candidate.substring(c) + ", " + pattern.substring(p) + "]");
				say("nomatch B");
				return false;
			}
		}

		say("Success so far");
		
		// Lets a trailing '*' match an empty remainder, e.g. candidate "ab" with pattern "ab*".
		if ( p < plen && pattern.charAt(p) == '*' && c >= clen ){
			p++;
		}
		
		return p == plen && c == clen;
	}
		
	/**
	 *
	 * Retrieves a text string from the current file/string position, 
	 * terminated by the given character, a parenthesis, or EOF. 
	 * The terminating character is not consumed.
	 * <br>Note that this method is only used when unescaping is not.
	 *
	 * @param termc Another terminating character (besides EOF or parentheses).
	 * @return the string.
	 * @exception ParseException Parse error, or empty string.
	 *
	 */
	private String getString(char termc) throws ParseException {
		int ch;
		
		StringBuffer sb = new StringBuffer(m_maxlen);
		
		while ( (((ch = peekc()) != -1) &&
			(ch != termc) && (ch != (int)'(') && (ch != (int)')')) ){
		 	sb.append( (char) getc() );
		}
		// Stopping on a parenthesis other than termc is an error; the bad character is consumed so
		// the reported offset points past it.
		if ( (ch != -1) && (ch != termc) ){
			getc();
			throw new ParseException("getString: Expected '" + termc + "', found '" + (char)ch + "'", m_off);
		}
		
		// Empty tokens are rejected, so "()" or "(=x)" fail here.
		if ( sb.length() == 0 ){
			getc();
			throw new ParseException("getString: No symbol", m_off);
		}

		return sb.toString();
	}
	
	/**
	 *
	 * Gets the value from the position until <code>termc</code> 
	 * is reached. Leading/trailing white space is kept.
	 * <br>
	 * It will unescape characters starting with ESC (backslash) with the 
	 * following pattern, as in RFC 2165, ANNEX A, part 1.
	 * <p>
	 *<code>
	 * <br>value = * ( unescaped_value_byte / escaped_value_byte )
	 * <br>unescaped_value_byte = ANY_OCTET - (COMMA/ESC/RIGHT_PAREN/NON_ASCII/CONTROL)
	 * <br>escaped_value_byte = ESC HEXDIG HEXDIG
	 * </code></p>
	 *
	 * @param termc This character terminates this method.
	 * @return the required <code>String</code>.
	 * @exception ParseException parse error.
	 *
	 */
	private String getUnEscapedString(char termc) throws ParseException {
		int ch;
		int ch1;
		
		StringBuffer sb = new StringBuffer(m_maxlen);

		while ( ((ch = peekc()) != -1) && (ch != termc) ){
			if ( ch != ESC ) {
				sb.append( (char) getc() );
			} else {
				getc();

				// Reads two characters after the backslash; at end of input getc returns -1, which
				// is cast to a char and decoded as is.
				char x = unEscape((char)getc(), (char)getc());
				
				sb.append( x );
			}
		}
		say("getUnEscapedString: " + sb.toString());

		// End of input before termc fails here, such as an unclosed "(tag=value".
		if ( (ch1 = peekc()) != termc ){
			getc();
			throw new ParseException("Expected '" + termc + "', found " + ((ch1 == -1) ? "EOF" : ("char[0x" + Integer.toHexString(ch1) + "]")), m_off);
		}

		return sb.toString();
	}

	/**
	 *
	 * Parses two characters into a single byte.
	 * <br>The characters are assume to be in the format: 
	 * <char><char> representing a single char (pulled from an ESC sequence).
	 * See RFC 2165 ANNEX B, part 3.4.
	 *
	 * @param c1 Most sig nibble.
	 * @param c2 Least sig nibble.
	 * @return the byte.
	 *
	 */
	private char unEscape(char c1, char c2){
		// Example: '4' and '1' give (4<<4)|1 = 0x41. A non-hex digit gives -1 from
		// Character.digit, producing a meaningless char without an error.
		return (char)( (Character.digit(c1, 16) << 4) | Character.digit(c2, 16) );
	}

	/**
	 *
	 * Return the next char in the stream.
	 *
	 * @return the char, or -1 at the end.
	 *
	 */
	private int getc(){
		if ( m_off >= m_parseBuffer.length() ){
			return -1;
		}

		return (int)m_parseBuffer.charAt(m_off++);
	}

	/**
	 *
	 * Return the next char in the stream w/o adjusting the offset.
	 *
	 * @return the char, or -1 at the end.
	 *
	 */
	private int peekc(){
		if ( m_off >= m_parseBuffer.length() ){
			return -1;
		}

		return (int)m_parseBuffer.charAt(m_off);
	}

	/**
	 *
	 * Return a string representation of the internal hashtables.
	 * <br>See RFC 2165, 9.2.3. NB. The attribute list is not escaped.
	 *
	 * @return the <code>String</code>.
	 *
	 */
	public static String toString(HashMap map){
		String s = "";
		String[] keys = (String[])map.keySet().toArray(new String[0]);

		for ( int i = 0; i < keys.length; i++ ){
			String tag   = getMap(map, keys[i], TAG);
			String value = getMap(map, keys[i], VALUE);

			say("Key=" + keys[i] + ", tag=" + tag + ", val=" + value);

			if ( i > 0 ){
				s += ",";
			}
			if ( value == null ){
				s += tag;
			} else {
				s += "(" + tag + "=" + value + ")";
			}
		}

		return s;
	}

	public String toString(){
		return toString(m_map);
	}

	private static void say(String msg){
	}
	
}
