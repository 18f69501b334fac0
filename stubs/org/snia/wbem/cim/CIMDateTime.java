// Stand-in for org.snia.wbem.cim.CIMDateTime of the WBEM client library (served by no registry): a CIM datetime value.
package org.snia.wbem.cim;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A CIM datetime in its text form: a time stamp "yyyymmddhhmmss.mmmmmmsutc" (sutc: sign and the
 * offset from UTC in minutes) or an interval "ddddddddhhmmss.mmmmmm:000".
 */
public class CIMDateTime implements Serializable {

    private final String text;

    /** The time stamp of the calendar's instant in the calendar's own time zone. */
    public CIMDateTime(Calendar when) {
        int offsetMinutes = (when.get(Calendar.ZONE_OFFSET) + when.get(Calendar.DST_OFFSET)) / 60000;
        this.text = String.format("%04d%02d%02d%02d%02d%02d.%06d%c%03d",
                when.get(Calendar.YEAR), when.get(Calendar.MONTH) + 1, when.get(Calendar.DAY_OF_MONTH),
                when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE), when.get(Calendar.SECOND),
                when.get(Calendar.MILLISECOND) * 1000, offsetMinutes < 0 ? '-' : '+', Math.abs(offsetMinutes));
    }

    /** Takes the 25-character CIM text form; throws IllegalArgumentException for any other text. */
    public CIMDateTime(String text) {
        String t = text == null ? "" : text.trim();
        if (t.length() != 25 || t.charAt(14) != '.'
                || "+-:".indexOf(t.charAt(21)) < 0) {
            throw new IllegalArgumentException("not a CIM datetime: " + text);
        }
        for (int i = 0; i < 25; i++) {
            char c = t.charAt(i);
            if (i != 14 && i != 21 && !Character.isDigit(c) && c != '*') {
                throw new IllegalArgumentException("not a CIM datetime: " + text);
            }
        }
        this.text = t;
    }

    public boolean equals(Object o) {
        return (o instanceof CIMDateTime) && ((CIMDateTime) o).text.equals(text);
    }

    public int hashCode() {
        return text.hashCode();
    }

    public String toString() {
        return text;
    }
}
