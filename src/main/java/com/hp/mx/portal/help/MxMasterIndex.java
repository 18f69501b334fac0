package com.hp.mx.portal.help;

import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.portal.core.MxTool_i18n;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/*=============================================================
 * Title:         MxMasterIndex
 *
 * Description:   This class writes the index of the tools' help pages into each
 *                language folder of the Master Help, and then has the Master Help
 *                built again for that language (see MxCreateMasterHelp).
 *
 *=============================================================
 */
public class MxMasterIndex {

	/**
	 * Name of the index file written into each language folder.
	 */
	public static final String INDEX_FILE_NAME = "toolindex.html";

	/**
	 * The tools that have a help page ("help-url" client attribute).
	 */
	private List tools = new Vector();

	/**
	 * Debug subsystem.
	 */
	private static final DebugSubsystem myDebug = new DebugSubsystem(MxMasterIndex.class);

	/**
	 * Empty constuctor.
	 */
	public MxMasterIndex() {
		// Empty constuctor.
	}

	/**
	 * Keeps the tools of the list that have a help page.
	 *
	 * @param	toolList	List of MxTool.
	 */
	public void initialize( List toolList ) {

		String METHOD_NAME	= "initialize()";
		myDebug.enter( METHOD_NAME );

		// Cleared first, so a second call replaces the tools rather than adding to them.
		tools.clear();
		if ( toolList != null ) {
			for ( Iterator iter = toolList.iterator(); iter.hasNext(); ) {
				MxTool tool = (MxTool) iter.next();
				String szUrl = tool.getClientAttribute( "help-url" );
				// A blank help url counts as none, and such a tool gets no index entry.
				if ( szUrl != null && szUrl.trim().length() > 0 ) {
					tools.add( tool );
				}
			}
		}
		myDebug.log( 10, tools.size() + " tools with help" );

		myDebug.exit( METHOD_NAME );
	}

	/**
	 * Writes the index file into each language folder of the Master Help
	 * (WEBAPP/mxhelp/mxportal/&lt;language&gt;) and builds the Master Help for it.
	 * A language whose index cannot be written is logged and skipped.
	 */
	public void createMasterIndexFiles() {

		String METHOD_NAME	= "createMasterIndexFiles()";
		myDebug.enter( METHOD_NAME );

		File helpRoot = MxPathProperty.getExpandedFilePath( "WEBAPP", "mxhelp" + File.separator + "mxportal" );
		// listFiles returns null when the folder is missing or unreadable. Then no language is
		// handled.
		File[] dirs = helpRoot.listFiles();
		if ( dirs != null ) {
			for ( int i = 0; i < dirs.length; i++ ) {
				String szLang = dirs[i].getName();
				// only the language folders: "en", "ja", "zh_CN"...
				if ( !dirs[i].isDirectory() || !szLang.matches( "[a-z]{2}(_[A-Z]{2})?" ) ) {
					continue;
				}
				try {
					// If writing the index fails, the Master Help is not built for this language
					// either.
					writeIndexFile( new File( dirs[i], INDEX_FILE_NAME ), toLocale( szLang ) );

					MxCreateMasterHelp masterHelp = new MxCreateMasterHelp();
					masterHelp.initialize( szLang );
					masterHelp.createMergedHtml();
				}
				catch ( Throwable e ) {
					// Any failure, errors included, ends only this language. The loop goes on with
					// the next folder.
					myDebug.log( 10, "Failing in " + METHOD_NAME + " for " + szLang + " with this exception: " + e );
				}
			}
		}

		myDebug.exit( METHOD_NAME );
	}

	/**
	 * Writes the index: one link a tool, to its help page, sorted by the tool names of the language.
	 */
	private void writeIndexFile( File file, final Locale locale ) throws IOException {

		List entries = new Vector();
		for ( Iterator iter = tools.iterator(); iter.hasNext(); ) {
			// Names and urls are taken in the folder's language, so each index is sorted by its
			// own tool names.
			MxTool_i18n tool = new MxTool_i18n( (MxTool) iter.next(), locale );
			entries.add( new String[] { tool.getName(), tool.getHelpUrl() } );
		}
		Collections.sort( entries, new Comparator() {
			public int compare( Object o1, Object o2 ) {
				// Case is ignored, so "abc" and "ABC" sort next to each other.
				return ( (String[]) o1 )[0].compareToIgnoreCase( ( (String[]) o2 )[0] );
			}
		} );

		// Written as UTF-8 to match the charset declared in the meta tag below.
		Writer out = new OutputStreamWriter( new FileOutputStream( file ), "UTF-8" );
		try {
			out.write( "<html>\n<head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'></head>\n<body>\n<ul>\n" );
			for ( Iterator iter = entries.iterator(); iter.hasNext(); ) {
				String[] entry = (String[]) iter.next();
				// The url goes into a single-quoted attribute, so it is encoded as well as the
				// name.
				out.write( "<li><a href='" + MxHtmlUtil.encodeHtmlEntities( entry[1] ) + "'>"
						   + MxHtmlUtil.encodeHtmlEntities( entry[0] ) + "</a></li>\n" );
			}
			out.write( "</ul>\n</body>\n</html>\n" );
		}
		finally {
			// Closing in finally frees the file even when a write fails. The exception still
			// reaches the catch in createMasterIndexFiles.
			out.close();
		}
	}

	/**
	 * @return the locale of a language folder name such as "zh_CN"
	 */
	private static Locale toLocale( String szLang ) {
		int i = szLang.indexOf( '_' );
		if ( i < 0 ) {
			return new Locale( szLang );
		}
		// Example: "zh_CN" gives language "zh" and country "CN".
		return new Locale( szLang.substring( 0, i ), szLang.substring( i + 1 ) );
	}
}
