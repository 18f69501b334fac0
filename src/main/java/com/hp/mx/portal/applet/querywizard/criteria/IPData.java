package com.hp.mx.portal.applet.querywizard.criteria;

import java.util.StringTokenizer;

/**
 * An IP address value of an IP address criteria: a single dotted address ("10.1.2.3") or a
 * range of two addresses joined by '-' ("10.1.2.3-10.1.2.200"). The addresses are compared as
 * numbers, in the form of the IPAddressNumber column.
 */
public class IPData extends BaseSRDataModel
{
    private String myText;
    private String myFromAddress;
    private String myToAddress;

    /**
     * @param text one address, or two addresses joined by '-'; the mode starts as "equals"
     */
    public IPData(String text)
    {
        // The mode id starts fixed at 10. Whether from and to differ depends only on the text.
        super(10);
        // trim throws NullPointerException, so the text must not be null.
        myText = text.trim();
        // Only the first dash splits. "a-b-c" gives from "a" and to "b-c", and toIPNumber later
        // rejects "b-c".
        int dash = myText.indexOf('-');
        if (dash >= 0)
        {
            myFromAddress = myText.substring(0, dash).trim();
            myToAddress = myText.substring(dash + 1).trim();
        }
        else
        {
            // A single address is its own range, so the from and to numbers are equal.
            myFromAddress = myText;
            myToAddress = myText;
        }
    }

    /**
     * @return the number of the (first) address
     */
    public long getIPNumber()
    {
        return toIPNumber(myFromAddress);
    }

    public long getFromIPNumber()
    {
        return toIPNumber(myFromAddress);
    }

    public long getToIPNumber()
    {
        return toIPNumber(myToAddress);
    }

    public String getValueString()
    {
        return myText;
    }

    /**
     * Converts a dotted IPv4 address to its number, a.b.c.d giving a*2^24 + b*2^16 + c*2^8 + d.
     * @throws NumberFormatException when the text is not four dot-separated numbers
     */
    static long toIPNumber(String address)
    {
        StringTokenizer tokens = new StringTokenizer(address, ".");
        // StringTokenizer skips empty tokens, so "1..2.3" has only three tokens and is rejected.
        if (tokens.countTokens() != 4)
        {
            throw new NumberFormatException("Not an IP address: " + address);
        }
        long number = 0;
        for (int i = 0; i < 4; i++)
        {
            long part = Long.parseLong(tokens.nextToken().trim());
            if (part < 0 || part > 255)
            {
                throw new NumberFormatException("Not an IP address: " + address);
            }
            number = (number << 8) + part;
        }
        return number;
    }

    static final long serialVersionUID = -2305915530119288367L;
}
