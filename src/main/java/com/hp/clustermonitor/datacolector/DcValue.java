package com.hp.clustermonitor.datacolector;

import java.io.Serializable;

/**
 * One value returned by the device for a requested oid: the full oid of the instance (for a
 * column, the column oid followed by the row index), its SNMP type and its value text.
 */
public class DcValue implements Serializable
{
    static final long serialVersionUID = 7720925176046386530L;

    /**
     * For a column, only the last arc differs between rows, e.g. ...3.1 and ...3.2 for rows 1 and
     * 2.
     */
    private String asnNumber;
    private String type;
    private String value;

    public DcValue(String asnNumber, String type, String value)
    {
        this.asnNumber = asnNumber;
        this.type = type;
        this.value = value;
    }

    /**
     * @return the oid of this instance, e.g. "1.3.6.1.4.1.232.11.2.3.1.1.3.2" for row 2
     */
    public String getAsnNumber()
    {
        return asnNumber;
    }

    /**
     * @return the value text, or null when the device returned none
     */
    public String getValue()
    {
        return value;
    }

    public String toString()
    {
        // This prints as oid[type]=value, and a null value prints as the text null.
        return new StringBuffer().append(asnNumber).append("[").append(type).append("]=")
            .append(value).toString();
    }
}
