package com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler;

import com.hp.mx.core.protocol.snmp.mibmgr.MibLogFile;
import com.hp.mx.core.protocol.snmp.mibmgr.db.DbSql;
import com.hp.mx.utilities.MxPathProperty;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The MIB files of the MIB directory (MIBS path property): for each *.mib file, the module
 * it defines. moduleMap gives, for a module name in upper case, the index of its MibFile in
 * mibList. It also tells which MIBs are registered in the database (the mibFiles table).
 */
public class MibFiles
{
	/** the directory of the MIB files */
	public static String m_dirPath = null;

	/** module name (upper case) to the Integer index of its MibFile in mibList */
	public static Hashtable moduleMap = new Hashtable();

	/** the MibFiles of the directory */
	public static Vector mibList = new Vector();

	/** the file names of the registered MIBs, as markAllInstalledMibs found them */
	private static Vector installedMibs = new Vector();

	/** the file opened by openFile */
	protected BufferedReader m_openFile = null;

	protected boolean m_debug;
	protected MibLogFile m_log;

	/**
	 * Reads the module names of the MIB files of the MIB directory.
	 * @param debug true to print what is found
	 * @param log the log to write to, or null
	 */
	public MibFiles(boolean debug, MibLogFile log)
	{
		m_debug = debug;
		m_log = log;
		scanDirectory();
	}

	private void log(String entry)
	{
		if (m_debug)
			System.out.println(entry);
		if (m_log != null)
			m_log.writeLogEntry(entry);
	}

	private synchronized void scanDirectory()
	{
		// getExpandedPath is called before taking the class lock, so the lookup of the path does
		// not hold up the static methods.
		File dir = MxPathProperty.getExpandedPath("MIBS");
		// The fields filled here are static and shared by all instances, so the instance lock
		// alone would not guard them. The class lock is also the one markAllInstalledMibs holds,
		// so a rescan and a marking never interleave.
		synchronized (MibFiles.class)
		{
			m_dirPath = dir.getPath();
			// The old contents are dropped first, so a missing directory leaves both collections
			// empty rather than stale.
			moduleMap.clear();
			mibList.removeAllElements();
			String[] names = dir.list();
			// list() returns null when the path is not a directory or cannot be read.
			if (names == null)
			{
				log("No MIB directory " + m_dirPath);
				return;
			}
			for (int i = 0; i < names.length; i++)
			{
				// The extension is matched ignoring case, so FOO.MIB counts as well as foo.mib.
				if (!names[i].toLowerCase().endsWith(".mib"))
					continue;
				String module = readModuleName(new File(dir, names[i]));
				if (module == null)
				{
					log("No module definition in " + names[i]);
					continue;
				}
				// Module names differing only in case are one module. The first file found keeps
				// it, and the order of list() is not specified, so with duplicates either file may
				// win.
				String key = module.toUpperCase();
				if (moduleMap.containsKey(key))
				{
					log("Module " + module + " of " + names[i] + " is already defined by "
					    + ((MibFile) mibList.elementAt(((Integer) moduleMap.get(key)).intValue())).fileName);
					continue;
				}
				mibList.addElement(new MibFile(names[i], module));
				// The index is the position just added. It stays valid only while mibList is
				// appended to and never reordered or shrunk outside a full rescan.
				moduleMap.put(key, new Integer(mibList.size() - 1));
			}
		}
	}

	/** the name before "DEFINITIONS ::= BEGIN", outside comments; null if there is none */
	static String readModuleName(File file)
	{
		BufferedReader in = null;
		// ISO-8859-1 maps every byte to a character, so no byte in the file can raise a decoding
		// error.
		try
		{
			in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "ISO-8859-1"));
			String line;
			String previousWord = null;
			while ((line = in.readLine()) != null)
			{
				// Everything after the first "--" on the line is dropped, including any text after
				// a closing "--".
				int comment = line.indexOf("--");
				if (comment >= 0)
					line = line.substring(0, comment);
				StringTokenizer tok = new StringTokenizer(line);
				while (tok.hasMoreTokens())
				{
					String word = tok.nextToken();
					// previousWord carries over line breaks, so a name on one line and DEFINITIONS
					// on the next still match. The token must be exactly DEFINITIONS, so "FOO-MIB
					// DEFINITIONS::= BEGIN" with no space before "::=" is not found.
					if (word.equals("DEFINITIONS") && previousWord != null)
						return previousWord;
					previousWord = word;
				}
			}
		}
		catch (IOException e)
		{
			// an unreadable file defines no module
		}
		finally
		{
			// A failure to close is ignored. The result is already decided.
			try { if (in != null) in.close(); } catch (IOException e) { }
		}
		return null;
	}

	/**
	 * Opens a file for reading through m_openFile, closing the one opened before. A file
	 * that cannot be opened reads as empty, and is logged.
	 */
	protected void openFile(String path)
	{
		try
		{
			// Only one file is open at a time. The previous one is closed before it is replaced,
			// and a failure to close it is ignored.
			if (m_openFile != null)
				m_openFile.close();
		}
		catch (IOException e) { }
		try
		{
			m_openFile = new BufferedReader(new InputStreamReader(new FileInputStream(path), "ISO-8859-1"));
		}
		catch (IOException e)
		{
			log("Cannot open " + path + ": " + e.getMessage());
			// Callers get an empty reader instead of null, so their first readLine returns end of
			// file.
			m_openFile = new BufferedReader(new StringReader(""));
		}
	}

	/**
	 * Finds the registered MIBs in the database and marks their MibFiles.
	 */
	public static synchronized void markAllInstalledMibs()
	{
		Vector registered = new DbSql().performVectorStrQuery("sqlMibFiles_allMibFiles", null, "mib_file");
		// A null result counts as no registered MIBs, so getInstalledMibCount returns 0 rather
		// than failing.
		installedMibs = (registered == null) ? new Vector() : registered;
		for (int i = 0; i < mibList.size(); i++)
		{
			MibFile mib = (MibFile) mibList.elementAt(i);
			// The flag is reset first, so a MIB no longer in the table loses its mark.
			mib.installed = false;
			// File names are compared ignoring case.
			for (int j = 0; j < installedMibs.size(); j++)
				if (mib.fileName.equalsIgnoreCase((String) installedMibs.elementAt(j)))
					mib.installed = true;
		}
	}

	/**
	 * @return the number of registered MIBs found by markAllInstalledMibs
	 */
	public static synchronized int getInstalledMibCount()
	{
		return installedMibs.size();
	}

	/**
	 * @return the file name of the index-th registered MIB
	 */
	public static synchronized String getInstalledMib(int index)
	{
		// The index must be from 0 to getInstalledMibCount() - 1. Otherwise elementAt throws
		// ArrayIndexOutOfBoundsException.
		return (String) installedMibs.elementAt(index);
	}
}
