package com.hp.mx.portal.applet.utilities;

import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugSubsystem;

import javax.servlet.jsp.JspWriter;

/**
 * XeJspUtil
 *
 * This class is used to interact with the JSP web pages.
 */

public class XeJspUtil {

	/**
	 * Can be left unset. The archive methods other than getAppletArchiveString then behave as if
	 * files are not local.
	 */
	private UserSession pageSession; /* store the user session */

	/**
	 * get the user session
	 *
	 * @return - the user session that is associated with this particular instance of XeJspUtil.
	 */
	public UserSession getUserSession() {
        return this.pageSession;
    }

	/**
	 * set the user session
	 *
	 * @param userSession - pass to this method a user session.
	 */
	public final void setUserSession(UserSession userSession) {
        this.pageSession = userSession;
    }




    /**
	 * The JspWriter that the application will use to send information back to the web page.
	 */
	public JspWriter out; /* the output stream of the page that this util is being used in */
	/**
	 * set the output stream of the page that this util is being used in
	 *
	 * @param out - the JspWriter that the application should use to write back to the page
	 */
	public final void setOut(JspWriter out) { this.out = out; }

	/**
	 * the authenticated user for the page that this util is being used in
	 */
	private MxUser pageUser;
	/**
	 * set the authenticated user for the page that this util is being used in
	 *
	 * @param u - an authenticated MxUser
	 */
	public final void setUser(MxUser u) { this.pageUser = u; }
	/**
	 * get the authenticated user for the page that this util is being used in
	 */
	public final MxUser getUser() {return this.pageUser;}

	/**
	 * the language of the page that this util is being used in
	 */
	private  StringBuffer pageLanguage;
	/**
	 * set the language of the page that this util is being used in
	 *
	 * @param l - the language to be set
	 */
	public final void setLanguage(String l) { this.pageLanguage = new StringBuffer(l); }
	/**
	 * get the language of the page that this util is being used in
	 */
	public final String getLanguage() { return this.pageLanguage.toString();}

	/** 	the base path for the java files */
	private static String javaBasePath = "/ui";
	/**
	 * this is the archive tag that is used by the applets
	 */
	private static String javaArchives;
	/**
	 * this is the archive tag that is used by the applets in the appframe
	 */
	private static String javaArchives4Appframe;
	/** this is the version tag that is used by the applets */
	private static String javaArchiveVersions;
	/** 	whether or not the java plugin cache is used for the archives */
	private static String javaPluginCache = "disabled";
	
	/*
	 *  init applet files string from the global settings
	 */
	static {
		// These values are read once, when the class loads, so changes to the global settings
		// after that do not reach this class.
		javaArchives = GlobalSettings.getProperty("applet_archive_tag", "classes/mxclient.jar,classes/XEjgl3.1.0.jar");
		// The appframe list uses paths prefixed with "ui/", while the default list is relative to
		// the base path "/ui".
		javaArchives4Appframe = GlobalSettings.getProperty("applet_archive_tag_appframe", "ui/classes/mxclient.jar,ui/classes/XEjgl3.1.0.jar");
		javaArchiveVersions = GlobalSettings.getProperty("applet_versions_tag", "");

		javaPluginCache =  GlobalSettings.getProperty("java_plugin_cache", "disabled");
	}

	/**
	 *
	 * @return - return the applet archive string
	 */
	public String getAppletArchiveString(){
		// Unlike the other archive getters, this one does not check for a null session, so it
		// throws if setUserSession was never called.
		return pageSession.getLocalAppletFilesState() ? "" : javaArchives;
	}
	/**
	 *
	 * @return - return the archive PARAM tags, each followed by a line break
     */
	public String getAppletArchivePARAMs()
	{
		// Uses the non-appframe archive list with line breaks.
		return getAppletArchivePARAMs(false, true);
	}

	/**
	 * Return the parameter list javaArchives PARAM if the AppletFiles
	 * that require it have NOT been set to be taken from a local source.
	 *
	 * if the local flag has been set, return empty string.
	 *
	 * @param appframe - use the archive list for the appframe
	 * @param cr - add line breaks to the PARAM tags
	 * @return string of PARAM tag with javaArchive listed
         */
	public String getAppletArchivePARAMs(boolean appframe, boolean cr)
	{
		String waitingPARAMs = "";
        UserSession session = getUserSession();
		// AppletFiles are taken from a local source, so no archive PARAMs are needed.
		if ((session != null) && (session.getLocalAppletFilesState())) {
			return waitingPARAMs;
		}

		// With cr set, the result starts with a line break and each PARAM ends with one. Without
		// cr, the tags are joined with no line breaks.
		if(cr)
			waitingPARAMs = "\n";

		String archiveString = javaArchives;
		if(appframe)
			archiveString = javaArchives4Appframe;


		// With the plugin cache on, the archive list goes into cache_archive with cache_version
		// instead of an ARCHIVE PARAM. The comparison ignores case.
		if (javaPluginCache.equalsIgnoreCase("enabled")){
		  /* if enabled then add the version tag */
		  if (cr)
				waitingPARAMs += "  <PARAM NAME = \"cache_option\"   " +
							"VALUE = \"Plugin\">\n" +
						"  <PARAM NAME = \"cache_archive\"  "+
						"VALUE = \"" + archiveString + "\">\n" +
						"  <PARAM NAME = \"cache_version\"  "+
						"VALUE = \"" + javaArchiveVersions + "\">\n";
				else
				waitingPARAMs += "  <PARAM NAME = \"cache_option\"   " +
						"VALUE = \"Plugin\">" +
						"  <PARAM NAME = \"cache_archive\"  " +
						"VALUE = \"" + archiveString + "\">" +
							"  <PARAM NAME = \"cache_version\"  " +
						"VALUE = \"" + javaArchiveVersions + "\">";
		} else {
			waitingPARAMs += "  <PARAM NAME = \"ARCHIVE\"        " +
				"VALUE = \"" + archiveString + "\">";
			if(cr)
	waitingPARAMs += "\n";

		}
	   return waitingPARAMs;
	}

	/**
	 * Return jars as a string suitable for placement in an ARCHIVE=" "  clause.
	 *
	 * if the local flag has been set, return empty string
	 *
	 * @return - return the jars as a string
	 */
	public String getAppletArchiveJars()
	{
		String waitingForList = "";
	    UserSession session = getUserSession();
		// AppletFiles are taken from a local source, so no archive list is needed.
		if ((session != null) && (session.getLocalAppletFilesState())) {
			return waitingForList;
		}

		// Always the non-appframe list, whatever page this is used in.
		waitingForList = javaArchives;
		return waitingForList;
	}

	/**
	 * @return the basepath for java files
	 */
    public String getAppletBasePathString(){
        return javaBasePath;
    }

	/**
	 * this DebugSubsystem is for the JSPs
	 */
	public static DebugSubsystem jspDebug = new DebugSubsystem(XeJspUtil.class, "JSPPages");
	/**
	 * Gets the DebugSubsytem for the JSPs
	 *
	 * @return returns the DebugSubsytem for the JSPs
	 */
	public static DebugSubsystem getDebugSubsystem() {
		return jspDebug;
	}

	/**
     * this method will make sure that no word exceeds the word length of "wordLen".  It does this by
     * inserting extra white space.
     *
     * @param str - pass in a string to be processed
     * @param wordLen - this is the word length that is desired.  words longer than this will have spaces added
     * 		so that each word does not exceed the word length specified in the wordLen variable.
     * @return - returns the new processed string
     */
    public static String breakUpLongString (String str, int wordLen)
	{
		String newStr = str;

		int strLen = str.length();

		// Strings no longer than wordLen come back unchanged. A null str throws here. A wordLen of
		// 0 or less puts a space before every non-space character.
		if (strLen > wordLen)
		{
			int count = 0;

			newStr = "";

			// Worked example with wordLen 3: "abcdefg xy" becomes "abc def g xy". The counter
			// restarts at each space, so only runs of non-space characters get split.
			for (int i = 0; i < strLen; i++)
			{
				char c = str.charAt(i);

				// A space is never inserted before an existing space, so a word of exactly wordLen
				// characters that ends at a space is left whole.
				if (count >= wordLen && c != ' ')
				{
					newStr += " " ;
					count = 0;
				}

				newStr += c;

				if (c == ' ')
				{
					// Set to -1 so the increment below brings the count to 0, which means the
					// space itself never counts toward the next word's length.
					count = -1;
				}

				count++;
			}
		}

		return newStr;
	}

}
