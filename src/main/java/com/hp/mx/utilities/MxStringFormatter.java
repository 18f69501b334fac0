package com.hp.mx.utilities;

/**
 * Formats strings for output.
 */
public class MxStringFormatter
{
    // All methods are static.
    private MxStringFormatter()
    {
    }

    /**
     * Escapes the characters that have a meaning in HTML text and in double quoted attribute
     * values: &amp; &lt; &gt; and the double quote.  The single quote is left as it is.
     *
     * @return the escaped string, or "" for null
     */
    public static String htmlSafe(String s)
    {
        if (s == null)
            return "";
        // The +16 leaves room for a few escapes before the buffer grows. For example, "a<b"
        // becomes "a&lt;b".
        StringBuffer sb = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            // '&' is escaped in the same pass as the others, so text that is already escaped is
            // escaped again: "&lt;" becomes "&amp;lt;".
            case '&': sb.append("&amp;");  break;
            case '<': sb.append("&lt;");   break;
            case '>': sb.append("&gt;");   break;
            case '"': sb.append("&quot;"); break;
            default:  sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Escapes the characters that have a meaning in XML: &amp; &lt; &gt; and both quotes.
     *
     * @return the escaped string, or "" for null
     */
    public static String xmlSafe(String s)
    {
        if (s == null)
            return "";
        StringBuffer sb = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '&':  sb.append("&amp;");  break;
            case '<':  sb.append("&lt;");   break;
            case '>':  sb.append("&gt;");   break;
            case '"':  sb.append("&quot;"); break;
            // Unlike htmlSafe, the single quote is escaped too, so the result fits in either kind
            // of quoted attribute.
            case '\'': sb.append("&apos;"); break;
            default:   sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Removes carriage returns and spaces, as typed into a multi line field; the line feeds stay,
     * so that the lines stay apart.
     *
     * @return the string without them, or null for null
     */
    public static String stripCarReturnAndSpace(String s)
    {
        // null stays null here, unlike the "" that the two escapers return.
        if (s == null)
            return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Tabs and other whitespace stay, so "a b\r\nc" becomes "ab\nc".
            if (c != '\r' && c != ' ')
                sb.append(c);
        }
        return sb.toString();
    }
}
