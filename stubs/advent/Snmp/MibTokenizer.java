// Stand-in for the advent.Snmp SNMP and MIB library (not served by Maven Central): cuts the SMI
// text of a MIB module into the tokens that MibModule and MibMacro read.
package advent.Snmp;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;

/**
 * Tokens of a MIB text. A word (TT_WORD) is a name (letters, digits, '-', '_'), a number, "::=",
 * a '...'H or '...'B string, or one of the '#' clauses that MibMacro reads; a quoted string
 * (ttype '"') may run over several lines and gives its text without the quotes; any other
 * character is a token of its own. Comments ("--" to the end of the line, or to the next "--")
 * are dropped, except that a comment starting with one of those '#' clauses gives the clause
 * and then the tokens of the rest of its line. A range "a..b" gives "a" and then "0.b", the form
 * that LeafSyntax reads the upper bound in.
 */
class MibTokenizer extends StreamTokenizer {

	/** The '#' clauses of the TRAP-TYPE macro that MibMacro reads. */
	private static final String[] CLAUSES = { "#MSG_FORMATTER", "#TYPE", "#CATEGORY", "#SEVERITY",
			"#VARBINDSEVERITY", "#SEVERITYMAP", "#RULE_HANDLER", "#NOTICE_HANDLER", "#ENABLE" };

	private final Reader in;
	/** Characters given back to be read again, read from the end. */
	private final StringBuffer back = new StringBuffer();
	private int line = 1;
	private boolean pushedBack;

	MibTokenizer(Reader in) {
		super(in);
		this.in = in;
	}

	public int lineno() {
		return line;
	}

	public void pushBack() {
		pushedBack = true;
	}

	private int read() throws IOException {
		int c;
		int n = back.length();
		if (n > 0) {
			c = back.charAt(n - 1);
			back.setLength(n - 1);
		} else {
			c = in.read();
		}
		if (c == '\n')
			line++;
		return c;
	}

	/** Gives the character back, to be read again. */
	private void unread(int c) {
		if (c == -1)
			return;
		if (c == '\n')
			line--;
		back.append((char) c);
	}

	private int peek() throws IOException {
		int c = read();
		unread(c);
		return c;
	}

	private static boolean isNameChar(int c) {
		return c == '-' || c == '_' || (c != -1 && Character.isLetterOrDigit((char) c));
	}

	public int nextToken() throws IOException {
		if (pushedBack) {
			pushedBack = false;
			return ttype;
		}
		sval = null;
		int c;
		for (;;) {
			c = read();
			if (c == -1)
				return ttype = TT_EOF;
			if (Character.isWhitespace((char) c))
				continue;
			if (c == '-' && peek() == '-') {
				read();
				if (comment())
					return ttype = TT_WORD;
				continue;
			}
			break;
		}
		if (c == '"') {
			StringBuffer s = new StringBuffer();
			for (;;) {
				int d = read();
				if (d == -1)
					break;
				if (d == '"') {
					if (peek() != '"')
						break;
					read(); // "" stands for one quote
				}
				s.append((char) d);
			}
			sval = s.toString();
			return ttype = '"';
		}
		if (c == '\'') {
			StringBuffer s = new StringBuffer("'");
			int d;
			while ((d = read()) != -1 && d != '\'')
				s.append((char) d);
			s.append('\'');
			d = read();
			if (d == 'H' || d == 'h' || d == 'B' || d == 'b')
				s.append((char) d);
			else
				unread(d);
			sval = s.toString();
			return ttype = TT_WORD;
		}
		if (c == ':' && peek() == ':') {
			read();
			if (peek() == '=') {
				read();
				sval = "::=";
				return ttype = TT_WORD;
			}
			unread(':');
			return ttype = ':';
		}
		if (c == '.' && peek() == '.') {
			read();
			int d = peek();
			if (Character.isDigit((char) d) || d == '-') {
				sval = "0." + number(read());
				return ttype = TT_WORD;
			}
			sval = "..";
			return ttype = TT_WORD;
		}
		if (Character.isDigit((char) c) || (c == '-' && Character.isDigit((char) peek()))) {
			sval = number(c);
			return ttype = TT_WORD;
		}
		if (Character.isLetter((char) c) || c == '_' || c == '#') {
			StringBuffer s = new StringBuffer();
			s.append((char) c);
			for (;;) {
				int d = read();
				if (d == '-' && peek() == '-') { // a comment right after the name
					unread(d);
					break;
				}
				if (!isNameChar(d)) {
					unread(d);
					break;
				}
				s.append((char) d);
			}
			sval = s.toString();
			return ttype = TT_WORD;
		}
		return ttype = c;
	}

	/** The digits of a number starting with c ('-' or a digit). */
	private String number(int c) throws IOException {
		StringBuffer s = new StringBuffer();
		s.append((char) c);
		int d;
		while (Character.isDigit((char) (d = read())) && d != -1)
			s.append((char) d);
		unread(d);
		return s.toString();
	}

	/**
	 * Reads a comment whose "--" is read. Returns true, with sval set, when it starts with a
	 * clause of CLAUSES; the rest of its line is then given back to be read as tokens.
	 */
	private boolean comment() throws IOException {
		StringBuffer text = new StringBuffer();
		int d;
		while ((d = read()) != -1 && d != '\n') {
			if (d == '-' && peek() == '-') {
				read();
				break;
			}
			text.append((char) d);
		}
		if (d == '\n')
			unread(d);
		String s = text.toString();
		if (!s.startsWith("#"))
			return false;
		int end = 1;
		while (end < s.length() && isNameChar(s.charAt(end)))
			end++;
		String clause = s.substring(0, end);
		for (int i = 0; i < CLAUSES.length; i++) {
			if (CLAUSES[i].equalsIgnoreCase(clause)) {
				String rest = s.substring(end);
				for (int j = rest.length() - 1; j >= 0; j--)
					back.append(rest.charAt(j));
				sval = clause;
				return true;
			}
		}
		return false;
	}
}
