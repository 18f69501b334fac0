package com.hp.mx.portal.res;

import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

/**
*  Handles everything for you regarding localization.  Once initialized
*  with a locale and resource name, you can get any resource by key.
*  Similar to the base class java.util.ResourceBundle but handles 
*  getString() for a nonexisting key better.
*
*  returns the default value if there is a problem finding the value for the key
*/
public class MxResourceBean
{
	/**
	 * the language pack for the client
	 */
	protected ResourceBundle m_rb = null;


	/**
	 * the name of the bundle for this request
	 */
	protected String m_szRbName = null;


	protected String extension  = "";


	private static DebugSubsystem debugLogger = new DebugSubsystem(MxResourceBean.mxResourceBeanClass != null ? MxResourceBean.mxResourceBeanClass : (mxResourceBeanClass = classForName("com.hp.mx.portal.res.MxResourceBean")), "Used for most UI resource string retrieval");


	/**
	 * m_hashBundles is used to cache already accessed bundles.
	 * Failed lookups are cached as plain placeholder objects.
	 */
	protected static Map m_hashBundles = new Hashtable();


	/**
	 * empty constructor
	 */
	public MxResourceBean()
	{
	}


	public void reset()
	{
		m_rb = null;
	}


	/**
	 * Encapsulate call to getBundle().
	 * If we get a MissingResourceException, check to make sure we didn't accidentally
	 * get the bundle for the generic Locale.  For example, if we ask for ListsBundle_es
	 * and the base bundle is ListsBundle, and if we don't have ListsBundle_es, Java
	 * will accept the ListsBundle as being an ok match and return ListsBundle.  We don't
	 * want to use this because it will leave us without localized strings for es, so
	 * here we force it to accept only a compatible language match, falling back to the
	 * bundle for the empty Locale only if its language is compatible with the requested one.
	 * If no compatible bundle is found, we instead throw a MissingResourceException.
	 */
	protected static synchronized ResourceBundle myGetBundle(String szName, Locale locale, ClassLoader loader)
	throws MissingResourceException
	{
		// The cache key joins the bundle name and the locale, e.g. "ListsBundle_es_MX"; the class
		// loader is not part of the key, so a file-based bundle and a package bundle with the same
		// short name share one entry.
		String				szKey = ( new StringBuffer() ).append(szName).append("_").append( locale ).toString();
		Object				obj			= m_hashBundles.get( szKey );
		ResourceBundle	rb			= null;

		// A cached plain Object marks an earlier failed lookup; it leaves rb null, so this call
		// returns null rather than throwing again.
		if ( obj != null && obj instanceof ResourceBundle )
		{
			rb = (ResourceBundle) obj;
		}

		// Only a missing entry triggers a real lookup; after clearBundleCache() every bundle is
		// looked up again.
		if ( obj == null )
		{
			try {
				if (loader != null)
					rb = ResourceBundle.getBundle(szName, locale, loader);
				else
					rb = ResourceBundle.getBundle(szName, locale);
				// getBundle may fall back to the default locale's bundle, e.g. English for a
				// request in "es"; that fallback is rejected here and the base bundle for the
				// empty Locale is tried instead.
				if ( !areLocalesCompatible(locale, rb.getLocale()) )
				{
					if (loader != null)
						rb = ResourceBundle.getBundle(szName, new Locale(""), loader);
					else
						rb = ResourceBundle.getBundle(szName, new Locale(""));
				}
				// The base bundle's locale has an empty language, so it always passes this check;
				// the throw is reached only if a lookup still returns a bundle in another
				// language.
				if ( !areLocalesCompatible(locale, rb.getLocale()) )
				{
					throw new MissingResourceException((new StringBuffer()).append(szName).append(" not available for ").append(locale.toString()).toString(), szName, "");
				}
			}
			catch (MissingResourceException e)
			{
				// The failure is cached before rethrowing, so later requests for the same name and
				// locale skip the lookup and get null.
				m_hashBundles.put(szKey, new Object());
				throw e;
			}
			// A compatible bundle is cached under the requested key, not under the bundle's own
			// locale.
			m_hashBundles.put(szKey, rb);
		}

		return rb;
	}


	public static synchronized void clearBundleCache()
	{
		m_hashBundles = new Hashtable();
	}


	/**
	* Constructor that can take a filesystem-based resource filename.
	* @param		locale		the requested Locale (based on browser settings)
	* @param		szRbName		resource bundle name
	*/
	public MxResourceBean(Locale locale, String szRbName)
	{
		//
		// Is this an absolue file name?
		if ((szRbName.indexOf('/') < 0) && (szRbName.indexOf('\\') < 0 ))
			init(locale, szRbName);
		else
		{

			URL url = null;
			try {
				// A name containing a slash or backslash is treated as a file path: its directory
				// becomes the class path of a new loader and the file name becomes the bundle
				// name.
				File file = new File(szRbName).getCanonicalFile();
				url = file.getParentFile().toURL();
				URL[] urls = { url };
				ClassLoader loader = new URLClassLoader(urls);
				m_rb = myGetBundle(file.getName(), locale, loader);
			}
			catch ( Throwable e )
			{
			}
		}
	}


	/**
	* initializer
	* @param		loginBean		login bean providing the locale
	* @param		szRbName		resource bundle name
	* This method may be called many times and will only initialize
	* on the first call, unless a different bundle name is given.
	* First get Locale from the login bean, then call strict version below
	*/
	public synchronized void init(MxLoginBean loginBean, String szRbName)
	{

		init(loginBean.getLocale(), szRbName);
	}


	/**
	* Force the initalize the resource bundle with specified locale
	* @param		locale		the requested Locale
	* @param		szRbName		resource bundle name
	*/
	public synchronized void init(Locale locale, String szRbName)
	{
		// Once a bundle is loaded, calls with the same name do nothing; the original name is
		// compared, before it is qualified with the package.
		if (m_rb == null)
		{
			m_szRbName = szRbName;

			//
			// if neither a slash nor a dot exists in the string then it's not a package based
			// resource string and we assume it's in _this_ package,
			// So fully qualifiedify it.

			if ((szRbName.indexOf('/') < 0) && (szRbName.indexOf('.') < 0)) {
				// A bare name such as "ListsBundle" becomes "com.hp.mx.portal.res.ListsBundle"
				// when this class is the runtime class.
				szRbName = ( new StringBuffer() ).append( getClass().getPackage().getName() ).append(".").append( szRbName ).toString();
			}
			//
			// get the proper resource bundle for the session's Locale
			try
			{
				// A cached failure returns null without throwing, so m_rb can stay null here with
				// nothing logged.
				m_rb = myGetBundle(szRbName, locale, null);
			}
			catch (Throwable e )
			{
				MxBean.printExceptionInfo(e, getClass());
			}
		}
		//
		// Already inited

		else if ( !m_szRbName.equals( szRbName ))
		{
			debugLogger.panic("***************************************************************");
			debugLogger.panic("MxResourceBean: init() called illegally with:");
			debugLogger.panic( ( new StringBuffer() ).append( "   " ).append( szRbName ).toString() );
			debugLogger.panic("Already initialized for:");
			debugLogger.panic( ( new StringBuffer() ).append( "   " ).append( m_szRbName ).toString() );
			debugLogger.panic("***************************************************************");
			// m_rb must be cleared first or the recursive call would take this branch again.
			m_rb = null;
			init( locale, szRbName );
		}
	}


	public ResourceBundle getBundle()
	{
		return m_rb;
	}


	/**
	*
	*  Return the resource string from the proper language pack.  If
	*  the string is not found, or the resource bundle can't be opened
	*  an empty string is returned.
	*/
	public synchronized String getString( String szKey )
	{
		return getString( szKey, "" );
	}



	/**
	*
	*  Return the resource string from the proper language pack.  If
	*  the string is not found, or the resource bundle can't be opened
	*  the default value is returned.  If szDefault is null, then
	*  no error message is logged.
	*/
	public synchronized String getString( String szKey, String szDefault )
	{
		/* If we don't have a resource bundle, we've got a problem! */
		if (m_rb == null) {
			// A null default suppresses the log; getItemDisplayName and getDisplayName rely on
			// this to probe for keys quietly.
			if ( szDefault != null ) {
				debugLogger.error( ( new StringBuffer() ).append( "MxResourceBean has no resource bundle: " ).append( szKey ).toString());
			}
			return szDefault;
		}

		// The default is kept unless the lookup succeeds, so a missing key returns szDefault.
		String szOut = szDefault;
		try {
			szOut = m_rb.getString( szKey );
		}
		catch (Throwable e) {
			if ( szDefault != null ) {
				debugLogger.error( ( new StringBuffer() ).append( "MxResourceBean: " ).append( szKey ).toString());
				debugLogger.exception( e );
			}
		}
		return szOut;
	}


	/**
	*
	*  Return the resource string from the proper language pack.  If
	*  the string is well defined (e.g. both a "standard" name and ".ie" and ".mo"
	*  extensions exist) then return the appropriate string based on the
	*  browser's identity.  If the browser's identity-specific keyed
	*  string is not found or undfined then just return the default
	*  szKey value.
	*  If the resource string is not found or the resource bundle can't be opened
	*  an empty string is returned.
	*/
	public synchronized String getStringEx( String szKey )
	{
		String szOut = "";
		try
		{
			// The browser-specific key, e.g. "title.ie", is tried first, then the plain key, then
			// "". With an empty extension both lookups use the same key.
			szOut = m_rb.getString( ( new StringBuffer() ).append( szKey ).append( extension ).toString() );
		}
		catch ( Exception ex )
		{
			try
			{
				szOut = m_rb.getString( szKey );
			}
			catch ( Exception e )
			{
				szOut = "";
			}
		}
		return szOut;
	}

	/*
	 * Return the display name for a menu item id. 
	 * If the item string is found, then return its display name.
	 * If the item string is not found, then strip off the prefix for its display name.
	 */
	 public synchronized String getItemDisplayName( String szItemName ) 
	 {
		try {
			// Item names are URL-encoded to form the resource key, e.g. "My Tools.Run" becomes
			// "My+Tools.Run".
			String encodedStr = URLEncoder.encode(szItemName, "UTF-8"); // get the encoded string based on title 
			String displayStr = getString(encodedStr, null);
			// The fallback uses the raw, unencoded name.
			if (null == displayStr)
				displayStr = stripOffItemPrefix( szItemName);
			return displayStr;
		} catch ( UnsupportedEncodingException e) {
			MxBean.printExceptionInfo(e, getClass());
		}
			return szItemName;
	}

	/**
	 * strip off prefix label before "."
	 */
	private String stripOffItemPrefix(String str) {
		String bStr = str;
		int index = -1;
		// Only the text after the first dot is kept, e.g. "menu.sub.Item" gives "sub.Item"; a name
		// without a dot is returned unchanged.
		if( (index = str.indexOf(".")) != -1 ){
			bStr = str.substring(index+1);
		}
		return bStr;
	}

	/*
	 * Return the display name for a menu category/group. 
	 * If the name string is found, then return its display name.
	 * If the name string is not found, return the original name string 
	 */
	public synchronized String getDisplayName(String szName) {
		try {
			String encodedStr = URLEncoder.encode(szName, "UTF-8"); // get the encoded string based on title 
			String displayStr = getString(encodedStr, null);
			if (null == displayStr)
				displayStr = szName;
			return displayStr;
		} catch ( UnsupportedEncodingException e) {
			MxBean.printExceptionInfo(e, getClass());
		}
		return szName;
	}


	/**
	* sets the extension string for resources based on the browser.
	*/
	public synchronized void setUserAgent(HttpServletRequest request)
	{
		/*
		* get the string that identifies the browser that made this request
		*/
		String userAgent=request.getHeader("User-Agent");
		// A missing or empty User-Agent leaves the previous extension in place.
		if(userAgent!=null && userAgent.length()>0)
		{
			if( userAgent.toLowerCase().indexOf("msie") >= 0)
				setStringEx(".ie");
			else setStringEx(".mo");
		}
	}


	/**
	* sets the extension string for resources
	*/
	public synchronized void setStringEx(String stringExtension)
	{
		if (stringExtension == null)
			extension = "";
		else
			extension  = stringExtension;
	}


	/**
	*
	*  Retrieve a string, substituting arguments into it.  Positional arguments
	*  are referenced like so:   {#}, e.g. {0}, {1}, etc.
	*
	*  getPlusOne and getPlusTwo are also here for convenience.
	*/

	public synchronized String get(String szKey, Object[] args) {
		// A missing key gives an empty pattern, so the result is "". Single quotes in the resource
		// text are MessageFormat quoting and disappear unless doubled.
		return ( new MessageFormat(getString(szKey, ""))).format(args);
	}

	public synchronized String getPlusOne(String szKey, String arg1) {
		return get(szKey, new Object[] {arg1});
	}

	public synchronized String getPlusTwo(String szKey, String arg1, String arg2) {
		return get(szKey, new Object[] {arg1, arg2});
	}

	public synchronized String get(String szKey) {
		return getString(szKey);
	}

	public synchronized String get(String szKey, String szDefault) {
		return getString(szKey, szDefault);
	}


	/**
	 * Compare requested Locale vs. gotten Locale, but only compare the Language.  If
	 * either Locale has an empty-string as a Language, we consider the Locales to be compatible.
	 */
	public static boolean areLocalesCompatible(Locale requested, Locale gotten)
	{
		// An empty language on either side matches anything; this is what lets the base bundle be
		// accepted for any request.
		if ( requested.getLanguage().equals("") || gotten.getLanguage().equals("") )
			return true;
		else
			return requested.getLanguage().equals(gotten.getLanguage());
	}
	
	// Resolves a class by name, used to initialize the logger
		static Class classForName(String className)
		{
		    try
		    {
		        return Class.forName(className);
		    }
		    catch (ClassNotFoundException classnotfoundexception)
		    {
		        throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		    }
		}
		/**
		 * Filled lazily by the static logger initializer above.
		 */
		static Class mxResourceBeanClass;
}
