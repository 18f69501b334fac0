// Stand-in for the advent.Snmp SNMP and MIB library (not served by Maven Central): reads the SMI
// text of one MIB module (its imports, OBJECT IDENTIFIER assignments, types, and OBJECT-TYPE and
// TRAP-TYPE macros) into the MIB tree.
package advent.Snmp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * A MIB module read from its file. Its nodes hang in one MIB tree shared by all modules; the
 * module keeps the names it can use: nodeList maps "MODULE::=label" (its own nodes and the ones
 * it imports from modules already loaded) and "INIT::=label" (the nodes that the SMI itself
 * defines, iso to enterprises) to the nodes, and syntaxList maps type names to their
 * LeafSyntax. The TRAP-TYPE definitions are in trapList.
 */
public class MibModule {

	/** The prefix of the nodeList keys of the nodes that the SMI defines. */
	static final String INIT = "INIT";

	/** The top of the MIB tree that all modules share: a node with no label and no number. */
	static final MibNode root = new MibNode();

	static {
		MibNode iso = addNode(root, "iso", 1, INIT);
		addNode(root, "ccitt", 0, INIT);
		addNode(root, "joint-iso-ccitt", 2, INIT);
		MibNode internet = addNode(addNode(addNode(iso, "org", 3, INIT), "dod", 6, INIT),
				"internet", 1, INIT);
		addNode(internet, "directory", 1, INIT);
		addNode(addNode(internet, "mgmt", 2, INIT), "mib-2", 1, INIT);
		addNode(internet, "experimental", 3, INIT);
		addNode(addNode(internet, "private", 4, INIT), "enterprises", 1, INIT);
	}

	static ResourceBundle res = null;

	/** The module name, from "NAME DEFINITIONS ::= BEGIN". */
	public String name;
	/** The file the module was read from. */
	private String fileName;
	public Hashtable nodeList = new Hashtable();
	public Hashtable syntaxList = new Hashtable();
	/** The MibTraps of the module's TRAP-TYPE macros, in the order of the text. */
	public Vector trapList = new Vector();

	/** The macros that "label NAME ..." is offered to: OBJECT-TYPE and TRAP-TYPE. */
	private Vector macroList = new Vector();
	private SnmpAPI api;
	private boolean debug;

	/**
	 * Reads the MIB module in the file mib (or mib + ".mib" when there is no file mib). The
	 * imports are looked up in the modules already loaded for api, which this module joins; api
	 * may be null.
	 */
	public MibModule(String mib, SnmpAPI api, boolean debug) throws MibException, IOException {
		this.api = api;
		this.debug = debug;
		File file = new File(mib);
		if (!file.isFile() && new File(mib + ".mib").isFile())
			file = new File(mib + ".mib");
		if (!file.isFile())
			throw new FileNotFoundException("No MIB file " + mib);
		fileName = file.getPath();

		addInitNodes(root);
		addSyntax(new LeafSyntax("INTEGER", ASNTypes.ASN_INTEGER));
		addSyntax(new LeafSyntax("OCTET STRING", ASNTypes.ASN_OCTET_STR));
		addSyntax(new LeafSyntax("OBJECT IDENTIFIER", ASNTypes.ASN_OBJECTID));
		addSyntax(new LeafSyntax("NULL", (byte) 5));
		addSyntax(new LeafSyntax("IpAddress", ASNTypes.IPADDRESS));
		addSyntax(new LeafSyntax("NetworkAddress", ASNTypes.IPADDRESS));
		addSyntax(new LeafSyntax("Counter", ASNTypes.COUNTER));
		addSyntax(new LeafSyntax("Gauge", ASNTypes.GAUGE));
		addSyntax(new LeafSyntax("TimeTicks", ASNTypes.TIMETICKS));
		addSyntax(new LeafSyntax("Opaque", ASNTypes.OPAQUE));
		macroList.addElement(new MibMacro("OBJECT-TYPE", null));
		macroList.addElement(new MibMacro("TRAP-TYPE", null));

		Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.ISO_8859_1);
		try {
			synchronized (root) {
				parseModule(new MibTokenizer(in));
			}
		} finally {
			in.close();
		}
		if (api != null)
			api.addModule(this);
		if (debug)
			System.out.println("MibModule: loaded " + name + " from " + fileName + ": "
					+ nodeList.size() + " names, " + syntaxList.size() + " syntaxes, "
					+ trapList.size() + " traps");
	}

	/**
	 * Returns the next token as a string: a word, the text of a quoted string, or a single
	 * character; null at the end of the text.
	 */
	String getToken(StreamTokenizer tok) throws IOException {
		int t = tok.nextToken();
		switch (t) {
		case StreamTokenizer.TT_EOF:
			return null;
		case StreamTokenizer.TT_WORD:
		case '"':
			return tok.sval;
		case StreamTokenizer.TT_NUMBER:
			if (tok.nval == (long) tok.nval)
				return Long.toString((long) tok.nval);
			return Double.toString(tok.nval);
		default:
			return String.valueOf((char) t);
		}
	}

	/** Reports an error in the text at the tokenizer's line: always throws. */
	void errorToken(String msg, StreamTokenizer tok) throws MibException {
		throw new MibException(msg + " " + fileName + ", line " + tok.lineno()
				+ (name != null ? " (module " + name + ")" : ""));
	}

	/**
	 * The message of the resource id from the MIB messages bundle, or "MISSING id:" when the
	 * bundle or the id is not there.
	 */
	protected static String getResString(String resString) {
		try {
			if (res == null)
				res = ResourceBundle.getBundle("com.hp.mx.cli.res.MxMib");
			return res.getString(resString);
		} catch (Exception e) {
			return "MISSING " + resString + ":";
		}
	}

	/**
	 * Reads an OID value, "{ parent 3 }" or "{ iso org(3) dod(6) 1 }", and returns its parts as
	 * strings: the first is a label or a number, the others are numbers. The nodes that the value
	 * passes through on the way to its last number are made when missing (named ones with their
	 * name, bare numbers with the number as label). Null when no "{" comes.
	 */
	Vector parseOID(StreamTokenizer tok) throws IOException, MibException {
		String t = getToken(tok);
		if (t == null || !t.equals("{"))
			return null;
		Vector parts = new Vector();
		Vector labels = new Vector();
		while ((t = getToken(tok)) != null && !t.equals("}")) {
			if (t.equals(","))
				continue;
			String label = null;
			String number = t;
			if (!Character.isDigit(t.charAt(0))) {
				label = t;
				number = null;
				String open = getToken(tok);
				if ("(".equals(open)) {
					number = getToken(tok);
					if (!")".equals(getToken(tok)))
						errorToken("Cannot parse the OID value", tok);
				} else {
					tok.pushBack();
				}
			}
			if (parts.size() > 0 && number == null)
				errorToken("Cannot parse the OID value", tok);
			parts.addElement(parts.size() == 0 && label != null ? label : number);
			labels.addElement(label != null ? label : number);
			if (parts.size() == 1 && label != null && number != null && getNode(parts) == null) {
				// a top arc given as name(number) that is not known yet
				addNode(root, label, parseSubid(number, tok), name);
			}
		}
		if (t == null)
			errorToken("Unexpected end of the MIB text", tok);
		if (parts.size() == 0)
			errorToken("Cannot parse the OID value", tok);

		// make the nodes between the first part and the last one
		Vector path = new Vector();
		path.addElement(parts.elementAt(0));
		MibNode node = getNode(path);
		for (int i = 1; node != null && i < parts.size() - 1; i++) {
			long id = parseSubid((String) parts.elementAt(i), tok);
			MibNode child = node.getChild(id);
			if (child == null)
				child = addNode(node, (String) labels.elementAt(i), id, name);
			node = child;
		}
		return parts;
	}

	/**
	 * Reads the tokens of a syntax: its type ("INTEGER", "OCTET STRING", "OBJECT IDENTIFIER",
	 * a type name, or "SEQUENCE OF" alone, whose row type is left to be read) and then the
	 * bracketed ranges, sizes or enumerations that follow it, each token an element.
	 */
	Vector parseSyntax(StreamTokenizer tok) throws IOException, MibException {
		Vector toks = new Vector();
		String t = getToken(tok);
		if (t == null)
			errorToken("Unexpected end of the MIB text", tok);
		if (t.equals("OCTET") || t.equals("OBJECT") || t.equals("SEQUENCE")) {
			String second = getToken(tok);
			if (t.equals("OCTET") && "STRING".equals(second))
				t = "OCTET STRING";
			else if (t.equals("OBJECT") && "IDENTIFIER".equals(second))
				t = "OBJECT IDENTIFIER";
			else if (t.equals("SEQUENCE") && "OF".equals(second)) {
				toks.addElement("SEQUENCE OF");
				return toks;
			} else
				tok.pushBack();
		}
		toks.addElement(t);
		while ((t = getToken(tok)) != null && (t.equals("(") || t.equals("{"))) {
			int depth = 0;
			do {
				if (t.equals("(") || t.equals("{"))
					depth++;
				else if (t.equals(")") || t.equals("}"))
					depth--;
				toks.addElement(t);
			} while (depth > 0 && (t = getToken(tok)) != null);
			if (t == null)
				errorToken("Unexpected end of the MIB text", tok);
		}
		if (t != null)
			tok.pushBack();
		return toks;
	}

	/**
	 * The node named by the first element (a label this module knows, or the number of a top
	 * arc) and reached from it through the other elements (numbers, or labels of children). When
	 * the tree ends before the elements do, the deepest node reached; null when the first
	 * element is not known.
	 */
	public MibNode getNode(Vector oid) {
		if (oid == null || oid.size() == 0)
			return null;
		String first = (String) oid.elementAt(0);
		MibNode node;
		if (Character.isDigit(first.charAt(0))) {
			try {
				node = root.getChild(Long.parseLong(first));
			} catch (NumberFormatException e) {
				return null;
			}
		} else {
			node = getMibNode(first);
		}
		if (node == null)
			return null;
		for (int i = 1; i < oid.size(); i++) {
			String part = (String) oid.elementAt(i);
			MibNode child;
			if (Character.isDigit(part.charAt(0))) {
				try {
					child = node.getChild(Long.parseLong(part));
				} catch (NumberFormatException e) {
					child = null;
				}
			} else {
				child = node.getChild(part);
			}
			if (child == null)
				break;
			node = child;
		}
		return node;
	}

	/**
	 * The node of that OID, or the leaf (a node with a syntax) that the OID is an instance of;
	 * null otherwise.
	 */
	public MibNode getNode(long[] oid) {
		MibNode node = getNearestNode(oid);
		if (node == null)
			return null;
		if (node.getOID().length == oid.length || node.syntax != null)
			return node;
		return null;
	}

	/** The deepest node whose OID begins the OID given; null when not even the top arc is known. */
	public MibNode getNearestNode(long[] oid) {
		if (oid == null)
			return null;
		MibNode node = root;
		for (int i = 0; i < oid.length; i++) {
			MibNode child = node.getChild(oid[i]);
			if (child == null)
				break;
			node = child;
		}
		return node == root ? null : node;
	}

	/** The node this module knows by that label (its own, an imported one, or one of the SMI). */
	public MibNode getMibNode(String label) {
		MibNode node = (MibNode) nodeList.get(name + "::=" + label);
		if (node == null)
			node = (MibNode) nodeList.get(INIT + "::=" + label);
		return node;
	}

	/*------------------------------ reading -------------------------------*/

	private void parseModule(StreamTokenizer tok) throws IOException, MibException {
		name = getToken(tok);
		if (name == null)
			errorToken("Unexpected end of the MIB text", tok);
		String t = getToken(tok);
		if (!"DEFINITIONS".equals(t))
			errorToken("\"DEFINITIONS\" expected after the module name", tok);
		while ((t = getToken(tok)) != null && !t.equals("::="))
			; // IMPLICIT TAGS, EXPLICIT TAGS
		if (!"BEGIN".equals(getToken(tok)))
			errorToken("\"BEGIN\" expected", tok);

		for (;;) {
			t = getToken(tok);
			if (t == null)
				errorToken("Unexpected end of the MIB text", tok);
			if (t.equals("END"))
				return;
			if (t.equals("IMPORTS")) {
				parseImports(tok);
				continue;
			}
			if (t.equals("EXPORTS")) {
				while ((t = getToken(tok)) != null && !t.equals(";"))
					;
				continue;
			}
			if (t.equals(",") || t.equals(";"))
				continue;
			String label = t;
			String what = getToken(tok);
			if (what == null)
				errorToken("Unexpected end of the MIB text", tok);
			if (what.equals("::=")) {
				parseTypeAssignment(label, tok);
			} else if (what.equals("MACRO")) {
				parseMacroDefinition(label, tok);
			} else if (what.equals("OBJECT") && "IDENTIFIER".equals(getToken(tok))) {
				if (!"::=".equals(getToken(tok)))
					errorToken("\"::=\" expected", tok);
				defineNode(label, parseOID(tok), tok);
			} else if (what.equals("OBJECT")) {
				errorToken("Cannot parse the OID value", tok);
			} else {
				parseMacroUse(label, what, tok);
			}
		}
	}

	/** "a, b FROM MOD-A c FROM MOD-B ;" */
	private void parseImports(StreamTokenizer tok) throws IOException, MibException {
		Vector symbols = new Vector();
		String t;
		while ((t = getToken(tok)) != null && !t.equals(";")) {
			if (t.equals(","))
				continue;
			if (t.equals("FROM")) {
				String from = getToken(tok);
				if (from == null)
					break;
				for (int i = 0; i < symbols.size(); i++)
					importSymbol((String) symbols.elementAt(i), from);
				symbols.removeAllElements();
				continue;
			}
			symbols.addElement(t);
		}
		if (t == null)
			errorToken("Unexpected end of the MIB text", tok);
	}

	/**
	 * Makes an imported name known in this module: from the module of that name when it is
	 * loaded for the api, else (for a node) from the tree, where a module loaded before may have
	 * put it. Names that are neither (macros, the SMI's own types) are left as they are.
	 */
	private void importSymbol(String symbol, String from) {
		MibModule module = api != null ? api.getModule(from) : null;
		MibNode node = null;
		if (module != null) {
			node = module.getMibNode(symbol);
			LeafSyntax syntax = (LeafSyntax) module.syntaxList.get(symbol);
			if (syntax != null && !syntaxList.containsKey(symbol))
				syntaxList.put(symbol, syntax);
		}
		if (node == null)
			node = findNode(root, symbol, from);
		if (node != null)
			nodeList.put(name + "::=" + symbol, node);
		else if (debug && module == null && !syntaxList.containsKey(symbol))
			System.out.println("MibModule " + name + ": " + symbol + " from " + from
					+ " is not loaded");
	}

	/** "label ::= type": a textual convention or a type; SEQUENCE and CHOICE types are skipped. */
	private void parseTypeAssignment(String label, StreamTokenizer tok)
			throws IOException, MibException {
		String t = getToken(tok);
		if (t == null)
			errorToken("Unexpected end of the MIB text", tok);
		int application = -1;
		if (t.equals("TEXTUAL-CONVENTION")) {
			while ((t = getToken(tok)) != null && !t.equals("SYNTAX"))
				;
			if (t == null)
				errorToken("Unexpected end of the MIB text", tok);
		} else if (t.equals("[")) {
			// [APPLICATION n] IMPLICIT type: one of the SMI's application types
			String tag = getToken(tok);
			String number = getToken(tok);
			if (!"]".equals(getToken(tok)))
				errorToken("Cannot parse the type", tok);
			if ("APPLICATION".equals(tag))
				application = (int) parseSubid(number, tok);
			t = getToken(tok);
			if (!"IMPLICIT".equals(t) && !"EXPLICIT".equals(t))
				tok.pushBack();
		} else if (t.equals("CHOICE")) {
			skipGroup(tok);
			return;
		} else {
			tok.pushBack();
		}
		Vector toks = parseSyntax(tok);
		String first = (String) toks.firstElement();
		if (first.equals("SEQUENCE OF")) {
			getToken(tok);
			return;
		}
		if (application >= 0) {
			addSyntax(new LeafSyntax(label, (byte) (0x40 | application)));
			return;
		}
		LeafSyntax base = (LeafSyntax) syntaxList.get(first);
		if (base != null)
			syntaxList.put(label, new LeafSyntax(label, toks, base));
		else if (debug && !first.equals("SEQUENCE"))
			System.out.println("MibModule " + name + ": type " + label + " of unknown type " + first);
	}

	/** "NAME MACRO ::= BEGIN ... END": the macro becomes one that this module reads. */
	private void parseMacroDefinition(String label, StreamTokenizer tok)
			throws IOException, MibException {
		Vector toks = new Vector();
		String t;
		while ((t = getToken(tok)) != null && !t.equals("END"))
			toks.addElement(t);
		if (t == null)
			errorToken("Unexpected end of the MIB text", tok);
		for (int i = 0; i < macroList.size(); i++)
			if (((MibMacro) macroList.elementAt(i)).name.equals(label))
				return;
		macroList.addElement(new MibMacro(label, toks));
	}

	/**
	 * "label NAME ... ::= value": OBJECT-TYPE and TRAP-TYPE go to their MibMacro; any other
	 * macro (MODULE-IDENTITY, OBJECT-IDENTITY, NOTIFICATION-TYPE, ...) is read up to its value,
	 * which, when it is an OID, names a node.
	 */
	private void parseMacroUse(String label, String macroName, StreamTokenizer tok)
			throws IOException, MibException {
		for (int i = 0; i < macroList.size(); i++) {
			MibMacro macro = (MibMacro) macroList.elementAt(i);
			if (!macro.name.equals(macroName))
				continue;
			Object result = macro.parseMacro(label, macroName, this, tok);
			if (result instanceof MibNode) {
				nodeList.put(name + "::=" + label, result);
			} else if (result instanceof MibTrap) {
				trapList.addElement(result);
			} else if (result == null && macroName.equals("OBJECT-TYPE")) {
				// defined before by another module: MibMacro added this module to its name
				MibNode known = findNode(root, label, name);
				if (known != null)
					nodeList.put(name + "::=" + label, known);
			}
			return;
		}
		String t;
		while ((t = getToken(tok)) != null && !t.equals("::="))
			;
		if (t == null)
			errorToken("Unexpected end of the MIB text", tok);
		t = getToken(tok);
		if ("{".equals(t)) {
			tok.pushBack();
			defineNode(label, parseOID(tok), tok);
		}
	}

	/** Hangs the node label, whose OID parts are given, in the tree and names it here. */
	private void defineNode(String label, Vector oid, StreamTokenizer tok) throws MibException {
		if (oid == null)
			errorToken("Cannot parse the OID value", tok);
		if (oid.size() < 2)
			errorToken("Cannot parse the OID value", tok);
		long subid = parseSubid((String) oid.lastElement(), tok);
		Vector parentPath = new Vector(oid);
		parentPath.removeElementAt(parentPath.size() - 1);
		MibNode parent = getNode(parentPath);
		if (parent == null)
			errorToken("No parent node known for" + " " + label, tok);
		MibNode node = parent.getChild(label);
		if (node == null) {
			node = parent.getChild(subid);
			if (node != null && node.label.equals(Long.toString(subid)))
				node.label = label; // a node made for a bare number gets its name
			else
				node = null;
		}
		if (node == null)
			node = addNode(parent, label, subid, name);
		else if (!definedBy(node, name))
			node.moduleName = node.moduleName + " " + name;
		nodeList.put(name + "::=" + label, node);
	}

	/** Reads tokens up to the end of the bracketed group that starts with the next token. */
	private void skipGroup(StreamTokenizer tok) throws IOException, MibException {
		int depth = 0;
		String t;
		while ((t = getToken(tok)) != null) {
			if (t.equals("{") || t.equals("("))
				depth++;
			else if (t.equals("}") || t.equals(")"))
				depth--;
			if (depth <= 0)
				return;
		}
		errorToken("Unexpected end of the MIB text", tok);
	}

	private long parseSubid(String number, StreamTokenizer tok) throws MibException {
		try {
			long id = Long.parseLong(number);
			if (id >= 0)
				return id;
		} catch (NumberFormatException e) {
			// reported below
		}
		errorToken("Cannot parse the OID value" + " " + number, tok);
		return -1;
	}

	private void addSyntax(LeafSyntax syntax) {
		syntaxList.put(syntax.name, syntax);
	}

	/** Names the SMI's nodes (the ones of module INIT, all at the top of the tree) here. */
	private void addInitNodes(MibNode node) {
		for (int i = 0; i < node.childList.size(); i++) {
			MibNode child = (MibNode) node.childList.elementAt(i);
			if (definedBy(child, INIT)) {
				nodeList.put(INIT + "::=" + child.label, child);
				addInitNodes(child);
			}
		}
	}

	/** Whether the module is one of those that define the node. */
	private static boolean definedBy(MibNode node, String module) {
		return (" " + node.moduleName + " ").contains(" " + module + " ");
	}

	private static MibNode addNode(MibNode parent, String label, long subid, String module) {
		MibNode node = new MibNode();
		node.label = label;
		node.subid = subid;
		node.moduleName = module;
		node.parent = parent;
		parent.childList.addElement(node);
		return node;
	}

	/** A node labelled so below node, preferring one defined by the module given. */
	private static MibNode findNode(MibNode node, String label, String module) {
		MibNode any = null;
		Vector todo = new Vector();
		todo.addElement(node);
		while (!todo.isEmpty()) {
			MibNode n = (MibNode) todo.remove(todo.size() - 1);
			for (Enumeration e = n.childList.elements(); e.hasMoreElements();) {
				MibNode child = (MibNode) e.nextElement();
				if (label.equals(child.label)) {
					if (definedBy(child, module))
						return child;
					if (any == null)
						any = child;
				}
				todo.addElement(child);
			}
		}
		return any;
	}
}
