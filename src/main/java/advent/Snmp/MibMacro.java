/*
 * Turns the token stream of a MIB module into tree nodes and trap records for the OBJECT-TYPE and
 * TRAP-TYPE macros. parseMacro picks a parser from the macro name given at construction, and each
 * parser reads keyword clauses until "::=". Helper methods each read one clause's value from the
 * same StreamTokenizer through module.getToken, so every helper must leave the stream on the last
 * token it used. OBJECT-TYPE nodes are hung under the parent found from their OID. TRAP-TYPE
 * results carry their own number and an enterprise OID looked up in module.nodeList.
 */
package advent.Snmp;

import com.hp.mx.utilities.InvalidCharCheck;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Parses the OBJECT-TYPE and TRAP-TYPE macros of a MIB module.
 */
public class MibMacro {
	public String name = null;

	/**
	 * Only the macro name is stored; parseMacro compares against it to decide whether this
	 * instance handles a given macro.
	 */
	public MibMacro(String nam, Vector toks) {
		name = nam;
	}

	/**
	 * Returns null when nam is not this instance's macro name, or when the name is neither
	 * OBJECT-TYPE nor TRAP-TYPE; otherwise returns the MibNode or MibTrap built by the matching
	 * parser.
	 */
	public Object parseMacro(String label, String nam, MibModule module, StreamTokenizer tok)
			throws MibException, IOException {

		if (!name.equals(nam))
			return null;

		if (name.equals("OBJECT-TYPE"))
			return parseObjectType(label, module, tok);

		if (name.equals("TRAP-TYPE"))
			return parseTrapType(label, module, tok);

		return null;
	}

	/**
	 * Parse a leaf definition.
	 */
	public MibNode parseObjectType(String label, MibModule module, StreamTokenizer tok)
			throws MibException, IOException {

		MibNode node = new MibNode();

		node.label = label;
		node.moduleName = module.name;
		Vector indexList = new Vector();
		Vector oid;

		String currentToken = null;

		if ((currentToken = module.getToken(tok)) == null)
			module.errorToken(MibModule.getResString("MIBMACRO_OBJECT_TYPE_UNEXPECTED_END_OF_DATA"), tok);

		// Each pass handles one clause keyword, and its branch consumes that clause's value
		// tokens. The read at the bottom then fetches the next keyword, so clauses may come in any
		// order until "::=" is reached.
		while (!currentToken.equals("::=")) {
			// we're looking for the following properties
			// SYNTAX
			// ACCESS
			// DEFVAL
			// STATUS
			// DESCRIPTION
			// REFERENCE
			// INDEX

			if (currentToken.equals("SYNTAX")) {
				// parseOTSyntax reads the whole syntax itself, so the loop only needs to fetch the
				// following keyword afterwards.
				parseOTSyntax(module, tok, node);

			} else if (currentToken.equals("ACCESS")) {
				if ((currentToken = module.getToken(tok)) == null)
					module.errorToken(MibModule.getResString("MIBMACRO_OBJECT_TYPE_UNEXPECTED_END_OF_DATA"), tok);

				// parseACCESS returns -1 for a word it does not know, and that value is reported
				// as an unrecognized access.
				node.access = parseACCESS(module, currentToken);
				if (node.access == -1)
					module.errorToken(MibModule.getResString("MIBMACRO_OBJECT_TYPE_ACCESS_UNRECOGNIZED"), tok);
			} else if (currentToken.equals("STATUS")) {
				if ((currentToken = module.getToken(tok)) == null)
					module.errorToken(MibModule.getResString("MIBMACRO_OBJECT_TYPE_UNEXPECTED_END_OF_DATA"), tok);
				node.status = currentToken;
			} else if (currentToken.equals("DESCRIPTION")) {
				if ((currentToken = module.getToken(tok)) == null)
					module.errorToken(MibModule.getResString("MIBMACRO_OBJECT_TYPE_UNEXPECTED_END_OF_DATA"), tok);

				node.description = currentToken;

				// get rid of carriage returns
				node.description = node.description.replace('\n', ' ');
				node.description = InvalidCharCheck.sqlSafeThis(node.description);
			} else if (currentToken.equals("REFERENCE")) {
				if ((currentToken = module.getToken(tok)) == null)
					module.errorToken(MibModule.getResString("MIBMACRO_OBJECT_TYPE_UNEXPECTED_END_OF_DATA"), tok);

				node.reference = currentToken;
			} else if (currentToken.equals("INDEX")) {
				// parseINDEX consumes everything from "{" to "}", so the closing brace is not seen
				// by this loop.
				node.indexNames = parseINDEX(module, tok);

			} else if (currentToken.equals("DEFVAL")) {
				String dv = parseDEFVAL(module, tok);
				node.defval = dv;
			} else {
				module.errorToken(MibModule.getResString("MIBMACRO_OBJECT_TYPE_UNEXPECTED_IN_MACRO"), tok);
			}

			if ((currentToken = module.getToken(tok)) == null)
				module.errorToken(MibModule.getResString("MIBMACRO_OBJECT_TYPE_UNEXPECTED_END_OF_DATA"), tok);
		}

		// The OID value after "::=" is read as a whole; its last element is this node's own
		// sub-identifier and the rest names the parent.
		oid = module.parseOID(tok);
		if (oid == null)
			module.errorToken(MibModule.getResString("MIBMACRO_OBJECT_TYPE_UNABLE_TO_PARSE"), tok);

		try {
			// For example, if parseOID yields [..., "3"], subid becomes 3 and the element is
			// removed on the next step, leaving the parent's OID for getNode.
			node.subid = new Long((String) oid.lastElement());
		} catch (NumberFormatException ex) {
			module.errorToken(MibModule.getResString("MIBMACRO_OBJECT_TYPE_PARSE_SUBID"), tok);
		}
		oid.removeElementAt(oid.size() - 1);

		// The parent must already be defined, either in this module or in one loaded earlier;
		// otherwise the node cannot be attached.
		node.parent = module.getNode(oid);
		if (node.parent != null) {
			int i;
			for (i = 0; i < node.parent.childList.size(); i++) {
				// A child with the same label is treated as a repeat definition. The existing node
				// keeps its data, the current module name is appended space-separated (a node from
				// module A redefined in B gets moduleName "A B"), and null is returned instead of
				// a new node.
				if (((MibNode) node.parent.childList.elementAt(i)).label.equals(label)) {
					((MibNode) node.parent.childList.elementAt(i)).moduleName = 
							((MibNode) node.parent.childList.elementAt(i)).moduleName + " " + module.name;
					return null;
				}
			}
			if (i == node.parent.childList.size()) {
				node.parent.childList.addElement(node);
			} 
			return node;
		} else {
			module.errorToken(MibModule.getResString("MIBMACRO_OBJECT_TYPE_NO_PARENT"), tok);
			return node;
		}
	}

	/**
	 * Parse a TRAP-TYPE Macro
	 */
	public MibTrap parseTrapType(String label, MibModule module, StreamTokenizer tok)
			throws MibException, IOException {

		MibTrap trap = new MibTrap();

		trap.name = label;
		trap.moduleName = module.name;
		Vector indexList = new Vector();

		String currentToken = null;

		if ((currentToken = module.getToken(tok)) == null)
			module.errorToken(MibModule.getResString("MIBMACRO_TRAP_TYPE_UNEXPECTED_END_OF_DATA"), tok);

		while (!currentToken.equals("::=")) {
			// we're looking for the following properties
			// 	VARIABLES |
			// 	DESCRIPTION |
			// 	ENTERPRISE |
			// 	REFERENCE |

			if (currentToken.equals("VARIABLES")) {
				// parseTrapVariables replaces trap.variables with a fresh list on each call, so a
				// second VARIABLES clause discards the first.
				parseTrapVariables(module, tok, trap);

			} else if (currentToken.equals("ENTERPRISE")) {
				if ((currentToken = module.getToken(tok)) == null)
					module.errorToken(MibModule.getResString("MIBMACRO_TRAP_TYPE_UNEXPECTED_END_OF_DATA"), tok);

				// The enterprise may be written bare or in braces. In the braced form, one extra
				// token after the name is read and discarded as the closing brace.
				boolean entBraced = false;
				if(currentToken.equals("{")){
					entBraced = true;
					if ((currentToken = module.getToken(tok)) == null)
						module.errorToken(MibModule.getResString("MIBMACRO_TRAP_TYPE_UNEXPECTED_END_OF_DATA"), tok);
				}
				// Names are looked up first under this module's key prefix and then under the
				// "INIT" prefix. If neither is found, and the name is not "snmp", enterprise stays
				// null and only enterpriseString records the name.
				MibNode node = (MibNode)module.nodeList.get(module.name + "::=" + currentToken);
				if(node == null)
					node = (MibNode)module.nodeList.get("INIT" + "::=" + currentToken);

				if(currentToken.equals("snmp"))
					trap.enterprise = new SnmpOID("1.2.0");
				else if (node != null)
					trap.enterprise = new SnmpOID(node.getNumberedOIDString());

				trap.enterpriseString = currentToken;
				if (entBraced && (currentToken = module.getToken(tok)) == null)
					module.errorToken(MibModule.getResString("MIBMACRO_TRAP_TYPE_UNEXPECTED_END_OF_DATA"), tok);

			} else if (currentToken.equals("DESCRIPTION")) {
				if ((currentToken = module.getToken(tok)) == null)
					module.errorToken(MibModule.getResString("MIBMACRO_TRAP_TYPE_UNEXPECTED_END_OF_DATA"), tok);
				trap.description = currentToken;

				// get rid of carriage returns in the message
				trap.description = trap.description.replace('\n', ' ');
				trap.description = InvalidCharCheck.sqlSafeThis(trap.description);
			} else if (currentToken.equals("REFERENCE")) {
				if ((currentToken = module.getToken(tok)) == null)
					module.errorToken(MibModule.getResString("MIBMACRO_TRAP_TYPE_UNEXPECTED_END_OF_DATA"), tok);
				trap.reference = currentToken;
			} else if (currentToken.equalsIgnoreCase("#MSG_FORMATTER")) {
				if ((currentToken = module.getToken(tok)) == null)
					module.errorToken(MibModule.getResString("MIBMACRO_TRAP_TYPE_MSG_FORMATTER"), tok);
				trap.msgFormatString = currentToken;
				
      		} else if (currentToken.equalsIgnoreCase("#TYPE")) {
				if ((currentToken = module.getToken(tok)) == null)
					module.errorToken(MibModule.getResString("MIBMACRO_TRAP_TYPE_TYPE"), tok);
				trap.mapleType = currentToken;
				
      		} else if (currentToken.equalsIgnoreCase("#CATEGORY")) {
				if ((currentToken = module.getToken(tok)) == null)
					module.errorToken(MibModule.getResString("MIBMACRO_TRAP_TYPE_CATEGORY"), tok);
				trap.mapleCategory = currentToken;
				
      		} else if (currentToken.equalsIgnoreCase("#SEVERITY")) {
				if ((currentToken = module.getToken(tok)) == null)
					module.errorToken(MibModule.getResString("MIBMACRO_TRAP_TYPE_SEVERITY"), tok);
				// Only these five severity words, in any letter case, are accepted; anything else
				// is reported as an invalid severity.
				if(currentToken.equalsIgnoreCase("CRITICAL") || 
					currentToken.equalsIgnoreCase("MAJOR") || 
					currentToken.equalsIgnoreCase("MINOR") || 
					currentToken.equalsIgnoreCase("WARNING") ||
					currentToken.equalsIgnoreCase("INFORMATIONAL"))
						trap.mapleSeverity = currentToken;
					else
	    				module.errorToken(MibModule.getResString("MIBMACRO_TRAP_TYPE_INVALID_SEVERITY"), tok);
				
      		} else if (currentToken.equalsIgnoreCase("#VARBINDSEVERITY")) {
				// Unlike the other clauses, a missing value here is not reported, and a
				// non-numeric value quietly sets the pointer to 0.
				if ((currentToken = module.getToken(tok)) != null)
					try{
						trap.severtiyVarbindPointer = Integer.parseInt(currentToken);
					} catch (NumberFormatException n) {
						trap.severtiyVarbindPointer = 0;
					}
						
      		} else if (currentToken.equalsIgnoreCase("#SEVERITYMAP")) {
				if ((currentToken = module.getToken(tok)) != null){
					// The pointer is 1-based into the VARIABLES list, so a value of 2 picks the
					// second variable. This clause therefore depends on VARIABLES and
					// #VARBINDSEVERITY appearing earlier in the same macro.
					String s = (String)trap.variables.get(trap.severtiyVarbindPointer - 1);
					MibNode n = module.getMibNode(s);
					if(n != null)
						parseSEVERITYMAP(module, currentToken, n);
				}
	    	} else if (currentToken.equalsIgnoreCase("#RULE_HANDLER")) {
				if ((currentToken = module.getToken(tok)) == null)
					module.errorToken(MibModule.getResString("MIBMACRO_TRAP_TYPE_TRAP_RULE"), tok);
				trap.ruleHandler = currentToken;
				
      		} else if (currentToken.equalsIgnoreCase("#NOTICE_HANDLER")) {
				if ((currentToken = module.getToken(tok)) == null)
					module.errorToken(MibModule.getResString("MIBMACRO_TRAP_TYPE_NOTICE"), tok);
				trap.noticeHandler = currentToken;
				
      		} else if (currentToken.equalsIgnoreCase("#ENABLE")) {
				if ((currentToken = module.getToken(tok)) == null)
					module.errorToken(MibModule.getResString("MIBMACRO_TRAP_TYPE_ENABLE"), tok);
				trap.trapEnable = currentToken;
			} else {
				module.errorToken(MibModule.getResString("MIBMACRO_TRAP_TYPE_MACRO"), tok);
			}
			if ((currentToken = module.getToken(tok)) == null)
				module.errorToken(MibModule.getResString("MIBMACRO_TRAP_TYPE_UNEXPECTED_END_OF_DATA"), tok);
		}

		// The token after "::=" is the trap number. new Integer parses it and it is unboxed into
		// the int field, so a non-numeric value throws NumberFormatException out of this method.
		if ((currentToken = module.getToken(tok)) == null)
			module.errorToken(MibModule.getResString("MIBMACRO_TRAP_TYPE_UNEXPECTED_END_OF_DATA"), tok);
		trap.value = new Integer(currentToken);

		return trap;
	}

	/**
	 * Read syntax line.  Ambiguity here, since rowlabel or syntax allowed, enforce by checking list of syntaxes.
	 */
	void parseOTSyntax(MibModule module, StreamTokenizer tok, MibNode node)
			throws MibException, IOException {
		Vector toks;
		String first, currentToken;
		LeafSyntax syntax;

		// read the syntax tokens
		toks = module.parseSyntax(tok);

		// The first syntax token decides the case: "SEQUENCE OF" marks a table, a name found in
		// syntaxList is a leaf type, and any other word is taken as a row type name.
		first = (String) toks.firstElement();

		if (first.equals("SEQUENCE OF")) {
			if ((currentToken = module.getToken(tok)) == null) {
				module.errorToken(MibModule.getResString("MIBMACRO_OBJECT_TYPE_UNEXPECTED_END_OF_DATA"), tok);
			}
			// The table's entry type name is the token following the syntax tokens, and it is read
			// directly here.
			node.tableSequence = currentToken;
		} else {
			syntax = (LeafSyntax) module.syntaxList.get(first);
			// first word is not a syntax, so this is a row 
			if (syntax == null) {
				node.rowName = first;
			} else {
				if (toks.size() > 1) {
					// Extra tokens, such as an enumeration or range, produce a new LeafSyntax
					// built on the named base. A bare type name reuses the registered LeafSyntax
					// object itself.
					node.syntax = new LeafSyntax("Node", toks, syntax);
				} else {
					node.syntax = syntax;
				}
			}
		}
	}

	void parseSEVERITYMAP(MibModule module, String map, MibNode n)
			throws MibException, IOException {

		int i;
		StringTokenizer subTk;
		StringTokenizer tk;
		
		// Quotes become spaces and are later trimmed away. For example,
		// "\"up=CRITICAL,down=MINOR\"" gives key "up" with 5 and key "down" with 3.
		map = map.replace('"', ' ');
		tk = new StringTokenizer(map, ",");
		while (tk.hasMoreTokens()) {
			try {
				String s;
				if ((s = tk.nextToken()) != null) {
					subTk = new StringTokenizer(s, "=");
					try { 
						String s1 = subTk.nextToken().trim();
						// A pair without "=" makes this second nextToken throw
						// NoSuchElementException, and the inner catch then skips just that pair.
						String severity = subTk.nextToken().trim();
						// CRITICAL, MAJOR, MINOR and WARNING map to 5, 4, 3 and 2. INFORMATIONAL
						// and any unrecognized word both map to 100.
						if(severity.equalsIgnoreCase("CRITICAL"))
							i = 5;
						else if (severity.equalsIgnoreCase("MAJOR"))
								i = 4;
							else if(severity.equalsIgnoreCase("MINOR"))
									i = 3;
								else if(severity.equalsIgnoreCase("WARNING"))
										i = 2;
									else if(severity.equalsIgnoreCase("INFORMATIONAL"))
											i = 100;
										else
											i = 100;

						n.syntax.setSeverityMap(s1, i);
					} catch (NoSuchElementException no) {}
				}
			}
			catch (NoSuchElementException none) {}
		}
	}
	/**
	 * Parse the ACCESS field.
	 */
	protected int parseACCESS(MibModule module, String access) {
		// Returns -1 for any word outside the four listed ones; matching is case-sensitive.
		if (access.equals("read-only"))
			return 43690;
		if (access.equals("write-only"))
			return 43690;
		if (access.equals("read-write"))
			return 43706;
		if (access.equals("not-accessible"))
			return 0;

		else
			return -1;
	}

	/**
	 * Read in a list of the items in the INDEX property.
	 */
	protected Vector parseINDEX(MibModule module, StreamTokenizer tok)
			throws IOException, MibException {
		String currentToken = null;
		StringBuffer bufferedToken;
		Vector toks = new Vector();

		if ((currentToken = module.getToken(tok)) == null)
			module.errorToken(MibModule.getResString("MIBMACRO_OBJECT_TYPE_UNEXPECTED_OID"), tok);
		// The index list must open with "{", and the first entry is read right after it.
		if (!currentToken.equals("{"))
			module.errorToken(MibModule.getResString("MIBMACRO_OBJECT_TYPE_BAD_PARSE"), tok);
		if ((currentToken = module.getToken(tok)) == null)
			module.errorToken(MibModule.getResString("MIBMACRO_OBJECT_TYPE_INDEX_UNEXPECTED"), tok);

		bufferedToken = new StringBuffer();

		while (!currentToken.equals("}")) {
			// Lone comma tokens are skipped, and commas inside a token are turned into spaces and
			// trimmed, so "ifIndex," is stored as "ifIndex".
			if (!currentToken.equals(",")) {
				currentToken = currentToken.replace(',', ' ');
				currentToken = currentToken.trim();
				toks.addElement(currentToken);
			}
			if ((currentToken = module.getToken(tok)) == null)
				module.errorToken(MibModule.getResString("MIBMACRO_OBJECT_TYPE_SEQUENCE_UNEXPECTED"), tok);
		}
		return toks;
	}

	/**
	 * Read in the defval items.
	 */
	String parseDEFVAL(MibModule module, StreamTokenizer tok) throws IOException, MibException {
		String currentToken = null;
		StringBuffer ret = new StringBuffer();

		if ((currentToken = module.getToken(tok)) == null)
			module.errorToken(MibModule.getResString("MIBMACRO_OBJECT_TYPE_DEFVAL_UNEXPECTED"), tok);
		// A braced value has its tokens joined with no separator and a trailing comma dropped from
		// each, so tokens "a," and "b" give "ab". An unbraced value is the single next token.
		if (currentToken.equals("{")) {
			if ((currentToken = module.getToken(tok)) == null)
				module.errorToken(MibModule.getResString("MIBMACRO_OBJECT_TYPE_TRAPVARS_UNEXPECTED"), tok);

			while (!currentToken.equals("}")) {
				if (currentToken.charAt(currentToken.length() - 1) == ',') {
					currentToken = currentToken.substring(0, currentToken.length() - 1);
				}
				ret.append(currentToken);
				if ((currentToken = module.getToken(tok)) == null)
					module.errorToken(MibModule.getResString("MIBMACRO_OBJECT_TYPE_TRAPVARS_UNEXPECTED"), tok);
			}
		} else	// no '{' at all, so got the default: "value"
		{
			ret.append(currentToken);
		}

		String rs = ret.toString();
		// Outer double quotes are stripped only when the text is longer than one character and
		// both starts and ends with a quote: "\"public\"" becomes public.
		if (rs.length() > 1 && rs.startsWith("\"") && rs.endsWith("\"")) {
			return rs.substring(1, rs.length() - 1);
		}
		return rs;
	}

	/**
	 * Read in the trap variables
	 */
	void parseTrapVariables(MibModule module, StreamTokenizer tok, MibTrap trap)
			throws MibException, IOException {
		String currentToken = null;

		trap.variables = new Vector();

		if ((currentToken = module.getToken(tok)) == null)
			module.errorToken(MibModule.getResString("MIBMACRO_OBJECT_TYPE_TRAPVARS_UNEXPECTED"), tok);
		if (!currentToken.equals("{"))
			module.errorToken(MibModule.getResString("MIBMACRO_OBJECT_TYPE_TRAPVARS_PARSE"), tok);
		if ((currentToken = module.getToken(tok)) == null)
			module.errorToken(MibModule.getResString("MIBMACRO_OBJECT_TYPE_TRAPVARS_UNEXPECTED"), tok);

		while (!currentToken.equals("}")) {
			// A trailing comma stuck to a name is removed here, and a comma read as its own token
			// is skipped just below, so both "a, b" and "a ,b" yield the entries a and b.
			if (currentToken.charAt(currentToken.length() - 1) == ',') // unquoted ','
			{
				currentToken = currentToken.substring(0, currentToken.length() - 1);
			}
			trap.variables.addElement(currentToken);
			if ((currentToken = module.getToken(tok)) == null)
				module.errorToken(MibModule.getResString("MIBMACRO_OBJECT_TYPE_TRAPVARS_UNEXPECTED"), tok);
			if (currentToken.equals(","))
				if ((currentToken = module.getToken(tok)) == null)
					module.errorToken(MibModule.getResString("MIBMACRO_OBJECT_TYPE_TRAPVARS_UNEXPECTED"), tok);
		}
	}
}
