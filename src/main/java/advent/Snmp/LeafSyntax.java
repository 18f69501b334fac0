package advent.Snmp;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * A LeafSyntax is an object that is the MIB definition for a unique
 * leaf node. It tells the type. These attributes are derived from the "syntax"
 * clause of a MIB definition. Example:
 * <PRE>
 *  ifDescr  OBJECT-TYPE
 *          SYNTAX         OCTET STRING
 *          ACCESS         read-only
 *          STATUS         mandatory
 *          DESCRIPTION {...}
 *  ::= { interfaces 2 }
 * </PRE>
 */
public class LeafSyntax {
    public String name = null;
    public String description;
    public byte type;
    public String equivName;
    public String[] enumLabel;
    public int[] enumInt;
    public int[] enumSeverity;
    public int size = Integer.MAX_VALUE;
    public long MIN = Integer.MIN_VALUE;
    public long MAX = Integer.MAX_VALUE;

    static ResourceBundle res =
        ResourceBundle.getBundle("com.hp.mx.cli.res.MxMib");

    /**
     * Builds a syntax for a base ASN type: IpAddress gets a fixed size of 4, while Gauge, Counter
     * and TimeTicks get the unsigned 32-bit range 0..4294967295. Every other type keeps the
     * default size and MIN/MAX bounds.
     */
    public LeafSyntax(String n, byte t) {
        name = n;
        type = t;
        if (t == ASNTypes.IPADDRESS) // IpAddress
            size = 4;
        if (t == ASNTypes.GAUGE) { // Gauge
            MIN = 0;
            MAX = 0xffffffffL;
        }
        if (t == ASNTypes.COUNTER) { // Counter
            MIN = 0;
            MAX = 0xffffffffL;
        }
        if (t == ASNTypes.TIMETICKS) { // TimeTicks
            MIN = 0;
            MAX = 0xffffffffL;
        }
    }

    /**
     * Derives a syntax from tokens, inheriting from the base syntax s and then narrowing it with
     * either an enumeration or a size/range clause. The first token is always skipped, and the
     * second decides between the two forms.
     */
    public LeafSyntax(String n, Vector toks, LeafSyntax s)
    throws MibException {
        Enumeration e;
        String tok;
        // For the name "Node", the name becomes the tokens joined with trailing spaces, and a
        // token such as "0.65535" is written as "..65535".
        if (n.equals("Node")) {
            StringBuffer sb = new StringBuffer();
            for(e=toks.elements(); e.hasMoreElements();) {
                tok = (String)e.nextElement();
                if (tok.startsWith("0.")) {
                    sb.append(".." + tok.substring(2) + " ");
                } else {
                    sb.append(tok + " ");
                }
            }
            name = sb.toString();
        } else {
            name = n;
        }
        // With no base syntax, only the name is set, so type stays 0 and the bounds keep their
        // defaults.
        if (s == null) return;
		equivName = s.name;
        type = s.type;
        size = s.size;
        MIN = s.MIN;
        MAX = s.MAX;
        // The label and value arrays are shared with s, but the severities are cloned so that
        // setSeverityMap on this syntax leaves s unchanged.
        enumLabel = s.enumLabel;
        enumInt = s.enumInt;
        enumSeverity = (s.enumSeverity == null) ? null : s.enumSeverity.clone();
        if (toks.size() <= 1) return;

        e = toks.elements();
        tok = (String)e.nextElement();
        tok = (String)e.nextElement();
        // For tokens such as [INTEGER, {, up, (, 1, ), ",", down, (, 2, ), }], nextUsefulToken
        // yields up, 1, down, 2, giving labels {up, down}, values {1, 2} and severities {0, 0}.
        if (tok.equals("{")) {// enumerated
            Vector labels = new Vector(), values = new Vector();
            while( (tok = nextUsefulToken(e)) != null) {
                labels.addElement(tok);
                // A label with no value after it makes the enumeration malformed, so an exception
                // is thrown.
                if( (tok = nextUsefulToken(e)) == null) {
                  Object[] arguments = {name};
                  MessageFormat form = new MessageFormat(
                      getResString("LEADSYNTAX_MESSAGE_FORMAT_PARSE_ENUMERATED"));
                  String msg = form.format(arguments);						
                  throw new MibException(msg);
                }
                // Values go through Double, so a token such as "3.0" is stored as 3.
                values.addElement(new Integer(new Double(tok).intValue()));
            }
            enumInt = new int[values.size()];
            enumLabel = new String[labels.size()];
            enumSeverity = new int[values.size()];
            for(int i=0; i < values.size(); i++) {
                enumInt[i] = ((Integer)values.elementAt(i)).intValue();
                enumLabel[i] = (String)labels.elementAt(i);
                enumSeverity[i] = 0;
            }
            return;
        }
        if( (tok = nextUsefulToken(e)) == null) {
              Object[] arguments = {name};
              MessageFormat form = new MessageFormat(
                  getResString("LEADSYNTAX_MESSAGE_FORMAT_PARSE_SIZE"));
              String msg = form.format(arguments);			
              throw new MibException(msg);			
        }
        // The SIZE keyword is skipped, so the next number is read as the lower bound or sole size
        // in both the SIZE and plain-range forms.
        if( tok.equals("SIZE")) {
            if( (tok = nextUsefulToken(e)) == null) {
              Object[] arguments = {name};
              MessageFormat form = new MessageFormat(
                  getResString("LEADSYNTAX_MESSAGE_FORMAT_PARSE_SIZE_SIZE"));
              String msg = form.format(arguments);			
              throw new MibException(msg);			
            }
        }
        try {
            // The Double parse accepts decimal tokens. If it fails, the error is caught and MIN
            // keeps the inherited value.
            MIN = Long.parseLong(String.valueOf(new Double(tok).longValue()));
        } catch (NumberFormatException eee) {
            System.err.println("Cannot parse MIN value: " + eee);
        }
        // OCTET STRING, Opaque, IpAddress
        if( type == ASNTypes.ASN_OCTET_STR || type == ASNTypes.OPAQUE ||
		type == ASNTypes.IPADDRESS) {
             size = (int)MIN;
        }
        // A single number such as (SIZE (6)) is an exact value: MAX and size become 6 for every
        // type, and MIN is reset to Integer.MIN_VALUE.
        if( (tok = nextUsefulToken(e)) == null) {
            MAX = MIN;
            MIN = Integer.MIN_VALUE;
		    size = (int)MAX;
        } else {
            // A token such as "0.65535" loses its first two characters and is parsed as 65535.
            if (tok.startsWith("0.")) { //in rare case where range is ..65535
                tok = tok.substring(2);
            }
            try {
                // Unlike MIN, MAX is parsed directly as a long, so a decimal token fails here and
                // MAX keeps its inherited value.
                MAX = Long.parseLong(tok);
            } catch (NumberFormatException eee) {
                System.err.println("Cannot parse MAX value: " + eee);
            }
            if( type == ASNTypes.ASN_OCTET_STR || type == ASNTypes.OPAQUE ||
		type == ASNTypes.IPADDRESS) {
                    size = (int)MAX;
            }
        }
    }

    /**
     * Parses the text into the SNMP variable class that matches type. Numeric types wrap parse
     * failures in SnmpException, and types not listed here return null.
     */
    public SnmpVar createVariable(String s) throws SnmpException {
        int val;
        long timeTicks;
        long longVal;
        if (type == ASNTypes.ASN_OCTET_STR) { // OCTET STRING
            return new SnmpString(s);
        }
        if (type == ASNTypes.IPADDRESS) { // IpAddress
            return new SnmpIpAddress(s);
        }
        if (type == ASNTypes.OPAQUE) { // Opaque
            return new SnmpOpaque(s);
        }
        if (type == ASNTypes.ASN_OBJECTID) { // OBJECT IDENTIFIER
            return new SnmpOID(s);
        }
        if (type == ASNTypes.ASN_INTEGER) { // INTEGER
            try {
                // Integer parsing rejects values outside the int range, such as "4294967296", with
                // a NumberFormatException, which is rethrown as SnmpException.
                val = new Integer(s).intValue();
            } catch (NumberFormatException eee) {
				throw new SnmpException("Invalid format for : " + s);
            }
            return new SnmpInt(val);
        }
        if (type == ASNTypes.TIMETICKS) { // TimeTicks
            try {
                timeTicks = new Long(s).longValue();
            } catch (NumberFormatException eee) {
				throw new SnmpException("Invalid format for : " + s);
            }
            return new SnmpTimeticks(timeTicks);
        }
        if (type == ASNTypes.COUNTER) { // Counter
            try {
                longVal = new Long(s).longValue();
            } catch (NumberFormatException eee) {
				throw new SnmpException("Invalid format for : " + s);
            }
            return new SnmpCounter(longVal);
        }
        if (type == ASNTypes.GAUGE) { // Gauge
            try {
                longVal = new Long(s).longValue();
            } catch (NumberFormatException eee) {
				throw new SnmpException("Invalid format for : " + s);
            }
            return new SnmpGauge(longVal);
        }
        return null;
    }

    public String toString() {
        return name;
    }

    public String toTagString() {
        return description;
    }

    /**
     * Returns the label of the first enumeration entry with this value, or null when the syntax
     * has no enumeration or the value is absent.
     */
    public String getLabel(int val) {
        if (enumInt == null) return null;
        for(int i=0; i < enumInt.length; i++) {
           if (enumInt[i] == val) {
		return enumLabel[i];
           }
        }
        return null;
    }

    /**
     * Maps a label back to its value with a case-sensitive match, returning -1 when there is no
     * enumeration or no matching label.
     */
    public int getInt(String s) {
        if (enumInt == null) return -1;
        for(int i=0; i < enumInt.length; i++) {
           if (enumLabel[i].equals(s)) {
                return enumInt[i];
           }
        }
        return -1;
    }

    /**
     * Matches labels case-sensitively, while setSeverityMap matches them ignoring case.
     */
    public int getSeverityMap(String s) {
        if (enumInt == null) return -1;
        for(int i=0; i < enumInt.length; i++) {
           if (enumLabel[i].equals(s)) {
                return enumSeverity[i];
           }
        }
        return -1;
    }

    /**
     * Every label that matches ignoring case gets the severity. Nothing happens without an
     * enumeration or a match.
     */
    public void setSeverityMap(String s, int val) {
        if (enumInt == null) return;
        for(int i=0; i < enumInt.length; i++) {
	   if (enumLabel[i].equalsIgnoreCase(s)) {
		enumSeverity[i] = val;
           }
        }
    }

    /**
     * An enumeration takes priority: only listed values pass, and the range is not checked.
     * Otherwise val must lie within MIN..MAX inclusive. For a Gauge, -1 fails and any non-negative
     * int passes.
     */
    public boolean checkValue(int val) {
                if (enumInt != null) {
                        for(int i=0; i < enumInt.length; i++) {
                            if (enumInt[i] == val) {
                                return true;
                            }
                        }
                        return false;
                }
                if (val < MIN) {
                        return false;
                }
                if (val > MAX) {
                        return false;
                }
                return true;
    }

    /**
     * Only listed labels pass, matched case-sensitively. Otherwise the string length must not
     * exceed size, which defaults to Integer.MAX_VALUE, so a plain syntax accepts any length.
     */
    public boolean checkValue(String val) {
                if (enumLabel != null) {
                        for(int i=0; i < enumInt.length; i++) {
                            if (val.equals(enumLabel[i])) {
                                return true;
                            }
                        }
                        return false;
                }
                if (val.length() > size) {
                        return false;
                }
                return true;
    }

	/**
	 * Returns the next token that is not punctuation, or null at the end. This lets both parsers
	 * read labels and numbers without tracking brackets, commas, bars or dots.
	 */
	String nextUsefulToken(Enumeration e) {
		String tk;
		for(;;) {
		  if (!e.hasMoreElements()) return null;
		  tk = (String)e.nextElement();
		  if (tk.equals("{")) continue;
		  if (tk.equals("}")) continue;
		  if (tk.equals("(")) continue;
		  if (tk.equals(")")) continue;
		  if (tk.equals(",")) continue;
		  if (tk.equals("|")) continue;
		  if (tk.equals(".")) continue;
		  return tk;
		}
	}
   /**
         * resource bundle retrieval
         * @param resString is the resource id string for
         *                  which the message string from bundle will
         *                  be obtained
         * @return message string from resource bundle
     */
    protected static String getResString(String resString) {
        try {
                              return res.getString(
                                      resString);
        } catch (Exception e) {
                // A missing key yields a placeholder instead of an exception, so the callers'
                // MessageFormat and MibException still produce a message.
                return "MISSING " + resString + ":";
        }
    }
}
