package com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler;

import advent.Snmp.LeafSyntax;
import advent.Snmp.MibModule;
import advent.Snmp.MibNode;
import advent.Snmp.SnmpAPI;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.protocol.snmp.MibTrap;
import com.hp.mx.core.protocol.snmp.MibVariable;
import com.hp.mx.core.protocol.snmp.mibmgr.MibLogFile;
import com.hp.mx.core.protocol.snmp.mibmgr.db.DbSql;
import com.hp.mx.core.utilities.TableIndexer;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.devtool.dbinit.InitTrapInfo;
import com.hp.mx.utilities.ApiUtility;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The MIB compiler: it registers MIBs in the database, from their configuration files
 * (cfg). A cfg file is the text of a MIB module whose TRAP-TYPE macros may carry the
 * annotations that the MIB reader knows (#TYPE, #CATEGORY, #SEVERITY, #MSG_FORMATTER,
 * #NOTICE_HANDLER, #RULE_HANDLER, #ENABLE, #VARBINDSEVERITY, #SEVERITYMAP). Registering
 * one reads the MIBs it imports (found by module name among the *.mib files of the MIB
 * directory) and the file itself, then stores the file (mibFiles, mibFilesEx), its
 * variables (mibItems, mibEnumXrefs, mibIndexes), its traps (trapItems, trapItemsEx,
 * trapVarbinds), the texts of its variables and traps, and an alert type "Trap." + name
 * for each trap. A MIB registered again replaces what it had stored.
 * <p>
 * Command line (main):
 * <pre>
 *   -a file.cfg   register a configuration file
 *   -a -f list    register the configuration files named in a list file, one per line
 *   -a -I         fill the reference tables of the MIB database (syntax, access, status
 *                 and severity types)
 *   -n handler    the notice handler class of the traps registered (with -a)
 *   -d file       remove a registered MIB
 *   -l            list the registered MIBs
 *   -t file       list the traps of a registered MIB
 *   -v            print the progress
 * </pre>
 * Relative file names are taken in the MIB directory.
 */
public class MibCompilerShell
{
	private static final DebugSubsystem myDebug = new DebugSubsystem(MibCompilerShell.class, "MibCompiler");

	/** the notice handler of traps whose configuration names none */
	public static final String DEFAULT_TRAP_HANDLER = "com.hp.mx.portal.alerts.handlers.GenericTrapNoticeHandler";

	private PrintWriter out = new PrintWriter(System.out, true);
	private boolean verbose = false;
	private MibLogFile log = null;
	private String resultString = "";
	private Vector listProcessResults = new Vector();

	public MibCompilerShell()
	{
	}

	/**
	 * @param pw where the messages of the compiler go (standard output by default)
	 */
	public void setPrintWriter(PrintWriter pw)
	{
		out = (pw != null) ? pw : new PrintWriter(System.out, true);
	}

	/**
	 * @return the result of the last operation, as text
	 */
	public String getResultString()
	{
		return resultString;
	}

	/**
	 * @return one line per file of the last list processed: the file and its result
	 */
	public Vector getListProcessResults()
	{
		return listProcessResults;
	}

	/**
	 * @return the MIB directory
	 */
	public static String getMibDir()
	{
		// A MibFiles is built only while m_dirPath is still null; the path is read back from
		// m_dirPath afterwards.
		if (MibFiles.m_dirPath == null)
			new MibFiles(false, null);
		return MibFiles.m_dirPath;
	}

	private void message(String text)
	{
		out.println(text);
		out.flush();
		if (log != null)
			log.writeLogEntry(text);
		myDebug.fine(text);
	}

	/**
	 * Progress text always goes to the log, but it goes to the writer only with -v; message always
	 * does both.
	 */
	private void progress(String text)
	{
		if (verbose)
			message(text);
		else if (log != null)
			log.writeLogEntry(text);
	}

	private File inMibDir(String fileName)
	{
		File f = new File(fileName);
		// A relative name such as "x.cfg" is taken in the MIB directory; an absolute path is used
		// as given.
		return f.isAbsolute() ? f : new File(getMibDir(), fileName);
	}

	//------------------------------------------------------------------ lists

	/**
	 * @return the file names of the registered MIBs
	 */
	public Vector showMibList()
	{
		new MibFiles(false, log);
		MibFiles.markAllInstalledMibs();
		Vector mibs = new Vector();
		for (int i = 0; i < MibFiles.getInstalledMibCount(); i++)
			mibs.addElement(MibFiles.getInstalledMib(i));
		resultString = mibs.size() + " MIBs registered";
		return mibs;
	}

	/**
	 * @return the names of the traps of a registered MIB (empty if it has none)
	 */
	public Vector showTrapList(String mib)
	{
		Vector names = new Vector();
		MibTrap trap = new MibTrap();
		Vector ids = trap.getTrapIDsInMib(mib);
		if (ids != null)
			for (int i = 0; i < ids.size(); i++)
			{
				String name = trap.trapIdToTrapname((Integer) ids.elementAt(i));
				// Ids that have no trap name are left out, so the count can be lower than the
				// number of ids found.
				if (name != null)
					names.addElement(name);
			}
		resultString = names.size() + " traps in " + mib;
		return names;
	}

	//------------------------------------------------------------------ removing

	/**
	 * Removes a registered MIB: its traps (with their alert types), its variables and its file rows.
	 * @return false if the MIB is not registered
	 */
	public boolean performDelete(String mibFile)
	{
		DbSql sql = new DbSql();
		Vector p = new Vector(1);
		p.addElement(mibFile);
		int fileId = sql.performIntQuery("sqlMibFileToId", p, "mib_file_id");
		if (fileId < 0)
		{
			resultString = "MIB " + mibFile + " is not registered";
			message(resultString);
			return false;
		}
		// The traps go first, each with its alert type, then the variables, then the mibFilesEx
		// row and last the mibFiles row. Failed statements are not checked, and the remaining
		// steps still run.
		Vector traps = showTrapList(mibFile);
		for (int i = 0; i < traps.size(); i++)
			new MibTrap().deleteTrap((String) traps.elementAt(i));
		MibVariable var = new MibVariable();
		// The loop walks its own copy of the ids, not the vector getVarIDsInMib returned.
		Vector varIds = (Vector) var.getVarIDsInMib(mibFile).clone();
		for (int i = 0; i < varIds.size(); i++)
			var.deleteVar(((Integer) varIds.elementAt(i)).intValue());
		Vector id = new Vector(1);
		id.addElement(new Integer(fileId));
		sql.performQuery("sqlMibFilesEx_deleteByFileId", id, 0);
		sql.performQuery("sqlMibFiles_deleteByFileId", id, 0);
		resultString = "MIB " + mibFile + " removed: " + traps.size() + " traps, " + varIds.size() + " variables";
		message(resultString);
		return true;
	}

	//------------------------------------------------------------------ registering

	/**
	 * Registers the configuration files named in a list file.
	 * @param pFileName the list file, one configuration file name per line ('#' starts a comment)
	 * @param shell the shell that registers each file
	 * @param trapHandler the notice handler of their traps, or null for the default
	 * @return true if every file was registered
	 */
	public boolean processCfgFileList(String pFileName, MibCompilerShell shell, String trapHandler)
	{
		// This is reset at the start, so it holds only the files of this list, even if the list
		// cannot be read.
		listProcessResults = new Vector();
		File list = inMibDir(pFileName);
		BufferedReader in = null;
		boolean allOk = true;
		int count = 0;
		try
		{
			in = new BufferedReader(new InputStreamReader(new FileInputStream(list), "ISO-8859-1"));
			String line;
			while ((line = in.readLine()) != null)
			{
				// A '#' anywhere cuts off the rest of the line; lines left blank are skipped and
				// not counted.
				int comment = line.indexOf('#');
				if (comment >= 0)
					line = line.substring(0, comment);
				line = line.trim();
				if (line.length() == 0)
					continue;
				// Each file goes through the given shell, and its result string is read from that
				// shell right after.
				boolean ok = shell.importCfg(line, trapHandler);
				// A failed file does not stop the list; the remaining files are still registered.
				allOk &= ok;
				count++;
				listProcessResults.addElement(line + ": " + shell.getResultString());
			}
		}
		catch (IOException e)
		{
			resultString = "Cannot read the list " + list + ": " + e.getMessage();
			message(resultString);
			return false;
		}
		finally
		{
			try { if (in != null) in.close(); } catch (IOException e) { }
		}
		// For example, 3 files with one failure give "3 files of list.txt processed, with errors"
		// and false.
		resultString = count + " files of " + pFileName + (allOk ? " registered" : " processed, with errors");
		return allOk;
	}

	/**
	 * Registers a configuration file (a MIB module with trap annotations).
	 * @param cfg the file
	 * @param trapHandler the notice handler of its traps that name none, or null for the default
	 * @return true if it was registered
	 */
	public boolean importCfg(String cfg, String trapHandler)
	{
		File file = inMibDir(cfg);
		if (!file.isFile())
		{
			resultString = "No file " + file;
			message(resultString);
			return false;
		}
		String fileName = file.getName();
		SnmpAPI api = new SnmpAPI();
		MibModule module;
		try
		{
			// the imported MIBs first, in compile order
			ImportsFinder finder = new ImportsFinder(verbose, log);
			Vector imports;
			// For a file in the MIB directory, the finder resolves the imports from the file name.
			// For a file elsewhere, its IMPORTS clause is read here.
			if (file.getParentFile().getCanonicalFile().equals(new File(MibFiles.m_dirPath).getCanonicalFile()))
				imports = finder.getImports(fileName);
			else
				imports = importsOf(file, finder);
			for (int i = 0; i < imports.size(); i++)
			{
				String mib = (String) imports.elementAt(i);
				progress("Reading imported MIB " + mib);
				// Each import is read into the same SnmpAPI as the file, before it; their
				// MibModule objects are not kept.
				new MibModule(new File(MibFiles.m_dirPath, mib).getPath(), api, false);
			}
			progress("Reading " + file);
			module = new MibModule(file.getPath(), api, false);
		}
		catch (Exception e)
		{
			resultString = "Cannot read " + file + ": " + e.getMessage();
			message(resultString);
			myDebug.exception(e);
			return false;
		}
		finally
		{
			// The API is stopped on success and failure alike; the module read before the stop is
			// still used afterwards.
			api.stop();
		}

		try
		{
			Vector p = new Vector(1);
			p.addElement(fileName);
			// Registering a MIB again first removes all it stored, so its rows are not left twice.
			if (new DbSql().performIntQuery("sqlMibFileToId", p, "mib_file_id") >= 0)
			{
				progress("Replacing the registered MIB " + fileName);
				performDelete(fileName);
			}
			int fileId = TableIndexer.getNextIndex("mibFiles");
			Vector row = new Vector(2);
			row.addElement(new Integer(fileId));
			row.addElement(fileName);
			DbSql sql = new DbSql();
			// Only the mibFiles insert is checked; registration goes on if the later inserts fail.
			if (!sql.performQuery("sqlMibFiles_insert", row, 0))
				throw new SQLException("cannot store the MIB file " + fileName);
			row = new Vector(2);
			row.addElement(new Integer(fileId));
			row.addElement(module.name);
			sql.performQuery("sqlMibFilesEx_insert", row, 0);

			// Variables are stored before traps because the trap varbinds look up variable ids by
			// OID in mibItems.
			int vars = registerVariables(module, fileId);
			int traps = registerTraps(module, fileId, trapHandler);
			resultString = fileName + " registered (module " + module.name + "): " + vars + " variables, " + traps + " traps";
			message(resultString);
			return true;
		}
		catch (Exception e)
		{
			resultString = "Cannot register " + fileName + ": " + e.getMessage();
			message(resultString);
			myDebug.exception(e);
			return false;
		}
	}

	/** the MIBs a file outside the MIB directory imports, in compile order */
	private Vector importsOf(File file, ImportsFinder finder)
	{
		Vector all = new Vector();
		Vector direct = new Vector();
		finder.openFile(file.getPath());
		try
		{
			String line;
			boolean inImports = false;
			StringBuffer text = new StringBuffer();
			// Text after "--" is dropped and case is folded. Scanning stops at the first line
			// after IMPORTS that holds a ';'.
			while ((line = finder.m_openFile.readLine()) != null)
			{
				String upper = line.toUpperCase();
				int comment = upper.indexOf("--");
				if (comment >= 0)
					upper = upper.substring(0, comment);
				if (!inImports && upper.indexOf("IMPORTS") >= 0)
				{
					inImports = true;
					upper = upper.substring(upper.indexOf("IMPORTS") + "IMPORTS".length());
				}
				if (inImports)
				{
					text.append(' ').append(upper);
					if (upper.indexOf(';') >= 0)
						break;
				}
			}
			String imports = text.toString();
			int from = 0;
			while ((from = imports.indexOf("FROM", from)) >= 0)
			{
				from += "FROM".length();
				String rest = imports.substring(from).trim();
				int end = 0;
				while (end < rest.length() && !Character.isWhitespace(rest.charAt(end)) && rest.charAt(end) != ';' && rest.charAt(end) != ',')
					end++;
				// The word after each FROM, ending at whitespace, ';' or ',', is taken upper-cased
				// as the module name. Names not in moduleMap are skipped.
				Integer index = (Integer) MibFiles.moduleMap.get(rest.substring(0, end));
				if (index != null)
					direct.addElement(((MibFile) MibFiles.mibList.elementAt(index.intValue())).fileName);
			}
		}
		catch (IOException e)
		{
			// A read error leaves the list empty.
			message("Cannot read the imports of " + file + ": " + e.getMessage());
		}
		// Each import's own imports come before it, and no MIB appears twice. For example, if the
		// file imports B and B imports A, the result is [A, B].
		for (int i = 0; i < direct.size(); i++)
		{
			String mib = (String) direct.elementAt(i);
			Vector deeper = new ImportsFinder(verbose, log).getImports(mib);
			for (int j = 0; j < deeper.size(); j++)
				if (!all.contains(deeper.elementAt(j)))
					all.addElement(deeper.elementAt(j));
			if (!all.contains(mib))
				all.addElement(mib);
		}
		return all;
	}

	/** the base syntax name of a leaf, as the trapSyntaxTypes table writes it */
	private static String syntaxName(LeafSyntax syntax)
	{
		// Only the low byte of the type is matched. Any other value falls back to the reader's own
		// name in upper case, or "" if it has none.
		switch (syntax.type & 0xff)
		{
			case 2: return "INTEGER";
			case 4: return "OCTET STRING";
			case 5: return "NULL";
			case 6: return "OBJECT IDENTIFIER";
			case 0x40: return "IPADDRESS";
			case 0x41: return "COUNTER";
			case 0x42: return "GAUGE";
			case 0x43: return "TIMETICKS";
			case 0x44: return "OPAQUE";
			case 0x46: return "COUNTER64";
			default: return syntax.name == null ? "" : syntax.name.toUpperCase();
		}
	}

	/** the access name of an access code of the MIB reader */
	private static String accessName(int access)
	{
		// Any access code other than these two is stored as NOT-ACCESSIBLE.
		switch (access)
		{
			case 43690: return "READ-ONLY";
			case 43706: return "READ-WRITE";
			default: return "NOT-ACCESSIBLE";
		}
	}

	private static String oidOf(MibNode node)
	{
		String oid = node.getNumberedOIDString();
		// For example, ".1.3.6.1.2.1.1.1" is stored as "1.3.6.1.2.1.1.1".
		return oid.startsWith(".") ? oid.substring(1) : oid;
	}

	/** stores the OBJECT-TYPEs of the module; returns how many */
	private int registerVariables(MibModule module, int fileId)
	{
		DbSql sql = new DbSql();
		MibVariable types = new MibVariable();
		String prefix = module.name + "::=";
		Vector nodes = new Vector();
		for (Enumeration e = module.nodeList.keys(); e.hasMoreElements();)
		{
			String key = (String) e.nextElement();
			// moduleName is matched as a whole space-separated word: "A-MIB B-MIB" matches B-MIB
			// but not B-MI. A node reached through several keys is stored once.
			MibNode node = (MibNode) module.nodeList.get(key);
			// only the OBJECT-TYPEs that this module defines, not those it imports
			if (key.startsWith(prefix) && node.syntax != null && !nodes.contains(node)
			    && node.moduleName != null && (" " + node.moduleName + " ").indexOf(" " + module.name + " ") >= 0)
				nodes.addElement(node);
		}
		for (int i = 0; i < nodes.size(); i++)
		{
			MibNode node = (MibNode) nodes.elementAt(i);
			int mibId = TableIndexer.getNextIndex("mibItems");
			LeafSyntax syntax = node.syntax;
			// enumInt and enumLabel are read in step, so they must be of equal length. When
			// enumSeverity is null, every value gets 0.
			int enumCount = (syntax.enumInt == null) ? 0 : syntax.enumInt.length;
			MibNode row = node.parent;
			Vector indexNames = (row != null) ? row.indexNames : null;
			Vector p = new Vector(9);
			p.addElement(new Integer(mibId));
			p.addElement(node.label);
			p.addElement(oidOf(node));
			p.addElement(new Integer(fileId));
			p.addElement(new Integer(types.getSyntaxType(syntaxName(syntax))));
			p.addElement(new Integer(types.getAccessType(accessName(node.access))));
			p.addElement(new Integer(types.getStatusType(node.status == null ? "MANDATORY" : node.status)));
			p.addElement(new Integer(enumCount));
			p.addElement(new Integer(indexNames == null ? 0 : indexNames.size()));
			sql.performQuery("sqlMibItems_insert", p, 0);
			for (int j = 0; j < enumCount; j++)
			{
				Vector e = new Vector(5);
				e.addElement(new Integer(mibId));
				e.addElement(new Integer(j + 1));
				e.addElement(new Integer(syntax.enumInt[j]));
				e.addElement(syntax.enumLabel[j]);
				e.addElement(new Integer(syntax.enumSeverity == null ? 0 : syntax.enumSeverity[j]));
				sql.performQuery("sqlMibEnumXrefs_insert", e, 0);
			}
			if (node.description != null && node.description.trim().length() > 0)
				ApiUtility.addResourceString("mib", node.label, "mibDesc", "en", node.description.trim(), null);
			progress("  variable " + node.label + " " + oidOf(node));
		}
		// the indexes of the tables, once every variable has its id
		for (int i = 0; i < nodes.size(); i++)
		{
			MibNode node = (MibNode) nodes.elementAt(i);
			MibNode row = node.parent;
			if (row == null || row.indexNames == null)
				continue;
			// An OID that is not in mibItems gives -1 here and in the index rows.
			int mibId = idOfVariable(sql, oidOf(node));
			for (int j = 0; j < row.indexNames.size(); j++)
			{
				MibNode indexNode = module.getMibNode((String) row.indexNames.elementAt(j));
				// An index name the module cannot resolve gets no row, which leaves a gap in the
				// positions.
				if (indexNode == null)
					continue;
				Vector x = new Vector(3);
				x.addElement(new Integer(mibId));
				x.addElement(new Integer(j + 1));
				x.addElement(new Integer(idOfVariable(sql, oidOf(indexNode))));
				sql.performQuery("sqlMibIndexes_insert", x, 0);
			}
		}
		return nodes.size();
	}

	private static int idOfVariable(DbSql sql, String oid)
	{
		Vector p = new Vector(1);
		p.addElement(oid);
		return sql.performIntQuery("sqlMibItems_mibIdFromOid", p, "mib_id");
	}

	/** stores the TRAP-TYPEs of the module, each with its alert type; returns how many */
	private int registerTraps(MibModule module, int fileId, String trapHandler) throws Exception
	{
		DbSql sql = new DbSql();
		AlertController controller = AlertController.getDefaultController();
		int count = 0;
		for (int i = 0; i < module.trapList.size(); i++)
		{
			advent.Snmp.MibTrap def = (advent.Snmp.MibTrap) module.trapList.elementAt(i);
			String enterprise = (def.enterprise != null) ? def.enterprise.toString() : def.enterpriseString;
			// The enterprise OID is stored without its leading dot, and as "" when the trap has
			// none.
			if (enterprise != null && enterprise.startsWith("."))
				enterprise = enterprise.substring(1);
			// a trap of the "snmp" enterprise is one of the generic ones, 0 to 5
			boolean generic = "1.2.0".equals(enterprise) || "snmp".equals(def.enterpriseString);
			int severityId = severityIdOf(def.mapleSeverity);
			int varCount = (def.variables == null) ? 0 : def.variables.size();

			// Any trap already stored under this name is removed first, whatever MIB registered
			// it.
			new MibTrap().deleteTrap(def.name);
			int trapId = TableIndexer.getNextIndex("trapItems");
			Vector p = new Vector(8);
			p.addElement(new Integer(trapId));
			p.addElement(def.name);
			p.addElement(enterprise == null ? "" : enterprise);
			// A generic trap keeps its value as the generic number, with 0 as specific. Any other
			// trap is stored as generic 6 with its value as specific, so value 3 gives 6 and 3.
			p.addElement(new Integer(generic ? def.value : 6));
			p.addElement(new Integer(generic ? 0 : def.value));
			p.addElement(new Integer(severityId));
			p.addElement(new Integer(varCount));
			p.addElement(new Integer(def.severtiyVarbindPointer));
			if (!sql.performQuery("sqlTrapItems_insert", p, 0))
				throw new SQLException("cannot store the trap " + def.name);
			Vector ex = new Vector(3);
			ex.addElement(new Integer(trapId));
			ex.addElement(new Integer(fileId));
			// Only "false", in any case, stores N; anything else, null included, stores Y.
			ex.addElement("false".equalsIgnoreCase(def.trapEnable) ? "N" : "Y");
			sql.performQuery("sqlTrapItemsEx_insert", ex, 0);
			for (int j = 0; j < varCount; j++)
			{
				MibNode varNode = module.getMibNode((String) def.variables.elementAt(j));
				Vector v = new Vector(3);
				v.addElement(new Integer(trapId));
				v.addElement(new Integer(j + 1));
				// A varbind the module cannot resolve is stored with -1 as its variable id.
				v.addElement(new Integer(varNode == null ? -1 : idOfVariable(sql, oidOf(varNode))));
				sql.performQuery("sqlTrapVarbinds_insert", v, 0);
			}

			if (def.description != null)
				ApiUtility.addResourceString(MibTrap.TRAP_RESOURCE_CLASS, def.name, "trapDesc", "en", def.description.trim(), null);
			if (def.mapleType != null)
				ApiUtility.addResourceString(MibTrap.TRAP_RESOURCE_CLASS, def.name, "trapType", "en", def.mapleType.trim(), null);
			if (def.msgFormatString != null)
				ApiUtility.addResourceString(MibTrap.TRAP_RESOURCE_CLASS, def.name, "trapFormat", "en", def.msgFormatString.trim(), null);

			// An exception here ends the whole registration, with the earlier traps already
			// stored.
			registerAlertType(controller, def, trapHandler, severityId);
			progress("  trap " + def.name + " " + enterprise + " " + def.value);
			count++;
		}
		return count;
	}

	/** the id of trapSeverityTypes of a severity name; informational (4) for none */
	private static int severityIdOf(String severity)
	{
		if (severity == null)
			return 4;
		Vector p = new Vector(1);
		p.addElement(severity.trim().toUpperCase());
		int id = new DbSql().performIntQuery("sqlTrapSeverityTypes_idFromType", p, "severity_id");
		// A name not found in trapSeverityTypes, or an id of 0 or less, gives 4.
		return (id > 0) ? id : 4;
	}

	private void registerAlertType(AlertController controller, advent.Snmp.MibTrap def, String trapHandler, int severityId)
		throws Exception
	{
		String typeName = MibTrap.TRAP_ALERT_TYPE_PREFIX + def.name;
		AlertTypeObject alertType;
		boolean exists = true;
		try
		{
			alertType = controller.getAlertType(typeName);
		}
		catch (UndefinedAlertTypeException e)
		{
			alertType = new AlertTypeObject();
			alertType.setTypeIdStr(typeName);
			exists = false;
		}
		// The trap's own handler comes first, then a non-empty trapHandler, then
		// DEFAULT_TRAP_HANDLER.
		String handler = (def.noticeHandler != null) ? def.noticeHandler
			: (trapHandler != null && trapHandler.length() > 0) ? trapHandler : DEFAULT_TRAP_HANDLER;
		alertType.setHandlerClassName(handler);
		alertType.setRxRuleHandlerClassName(def.ruleHandler);
		if (def.mapleCategory != null)
			alertType.setAlertCategory(def.mapleCategory);
		if (def.description != null)
			alertType.setLongDescription(def.description.trim());
		alertType.setShortDescription(def.mapleType != null ? def.mapleType.trim() : def.name);
		if (def.msgFormatString != null)
			alertType.setFormattingString(def.msgFormatString.trim());
		// severityId must be 1 to 5, because it indexes this array from 1: id 1 gives severity 5
		// and id 4 gives 100.
		int[] alertSeverity = { 5, 4, 3, 100, 2 };
		alertType.setDefaultSeverity(AlertSeverity.getSeverity(alertSeverity[severityId - 1]));
		// An existing alert type is modified with the fields set above; a new one is added.
		if (exists)
			controller.modifyAlertType(alertType);
		else
			controller.addAlertType(alertType);
	}

	//------------------------------------------------------------------ reference tables

	/**
	 * Fills the reference tables of the MIB database (the rows already there are kept).
	 * @return true if it worked
	 */
	public boolean initReferenceTables()
	{
		Connection c = null;
		try
		{
			c = DatabaseManager.getDefaultDatabase().getConnection("MibCompilerShell.initReferenceTables");
			InitTrapInfo.RegisterDefaultTrapInfo(c);
			resultString = "MIB reference tables filled";
			message(resultString);
			return true;
		}
		catch (SQLException e)
		{
			resultString = "Cannot fill the MIB reference tables: " + e.getMessage();
			message(resultString);
			return false;
		}
		finally
		{
			try { if (c != null) DatabaseManager.getDefaultDatabase().releaseConnection(c); } catch (SQLException e) { }
		}
	}

	//------------------------------------------------------------------ command line

	private static void usage(PrintWriter out)
	{
		out.println("usage: MibCompilerShell [-v] [-n handler] -a file.cfg | -a -f list | -a -I");
		out.println("       MibCompilerShell -d file | -l | -t file");
		out.flush();
	}

	/**
	 * Runs the compiler on the options (see the class comment).
	 */
	public static void main(String[] args)
	{
		MibCompilerShell shell = new MibCompilerShell();
		boolean add = false;
		boolean init = false;
		String listFile = null;
		String file = null;
		String handler = null;
		String command = null;
		// -f, -n, -d and -t take the next argument, and one given last with nothing after it
		// prints the usage. A bare name is the file only after -a and only once.
		for (int i = 0; i < args.length; i++)
		{
			String a = args[i];
			if (a.equals("-v"))
				shell.verbose = true;
			else if (a.equals("-a"))
				add = true;
			else if (a.equals("-I"))
				init = true;
			else if (a.equals("-l"))
				command = a;
			else if ((a.equals("-f") || a.equals("-n") || a.equals("-d") || a.equals("-t")) && i + 1 < args.length)
			{
				String value = args[++i];
				if (a.equals("-f"))
					listFile = value;
				else if (a.equals("-n"))
					handler = value;
				else
				{
					command = a;
					file = value;
				}
			}
			else if (!a.startsWith("-") && add && file == null)
				file = a;
			else
			{
				usage(shell.out);
				return;
			}
		}
		// The log is opened after the options are read, in the MIB directory, and every entry is
		// appended to it.
		shell.log = new MibLogFile(new File(getMibDir(), "mibcompiler.log").getPath());
		// With -a, -I wins over -f, and -f wins over a single file. Otherwise the last of -d, -l
		// and -t given is the command.
		if (add && init)
			shell.initReferenceTables();
		else if (add && listFile != null)
		{
			shell.processCfgFileList(listFile, shell, handler);
			for (int i = 0; i < shell.getListProcessResults().size(); i++)
				shell.out.println(shell.getListProcessResults().elementAt(i));
			shell.out.println(shell.getResultString());
		}
		else if (add && file != null)
			shell.importCfg(file, handler);
		else if ("-d".equals(command))
			shell.performDelete(file);
		else if ("-l".equals(command))
		{
			Vector mibs = shell.showMibList();
			for (int i = 0; i < mibs.size(); i++)
				shell.out.println(mibs.elementAt(i));
		}
		else if ("-t".equals(command))
		{
			Vector traps = shell.showTrapList(file);
			for (int i = 0; i < traps.size(); i++)
				shell.out.println(traps.elementAt(i));
		}
		else
			usage(shell.out);
		shell.out.flush();
	}
}
