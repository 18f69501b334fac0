package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.protocol.dns.InetXe;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 * This class takes a list of IPv4 address ranges and determines if a
 * particular IP address is contained within these ranges.
 */
public class MxIPRangeList implements Serializable
{

    private static final String TRACER_NAME = "MxIPRangeList";

    static Class mxIPRangeListClass;

    private static final MxTracer DEBUG = new MxTracer(mxIPRangeListClass == null ?
                                                       mxIPRangeListClass = classForName("com.hp.mx.core.subjects.usermanager.MxIPRangeList") :
                                                       mxIPRangeListClass);

    static final long serialVersionUID = 2023811633880904281L;

    public static final String RANGE_SEPARATOR = ";";
    public static final String ADDR_SEPARATOR  = "-";
    public static final String NULL_ADDRESS    = "0.0.0.0";
    private List myIPRanges;

    private  String myRangeStr;


    /**
     * Combines two range strings, into a single list separated by RANGE_SEPARATOR
     * @param range1
     * @param range2
     * @return <code>String</code> or null if both are invalid
     */
    public static String addRanges(String range1, String range2)
    {
        boolean range1Valid = false;
        boolean range2Valid = false;
        String totalRange = null;

        if ((null != range1) && (range1.length() > 0 ) ) {
            range1Valid = true;
        }
        if ((null != range2 ) && (range2.length() > 0 ) ) {
            range2Valid = true;
        }

        if ( range1Valid && range2Valid ) {
            totalRange = range1 + RANGE_SEPARATOR + range2;
        } else if ( range1Valid ) {
            totalRange = range1;
        } else if ( range2Valid ) {
            totalRange = range2;
        }

        return totalRange;
    }



    /**
     * Parsing is deferred to validate or contains, so a malformed string is only reported on first
     * use.
     */
    public MxIPRangeList(String rangeStr)
    {
        final String METHOD_NAME = "MxIPRangeList(String)";
        DEBUG.enter(METHOD_NAME);

        // Only enforced when assertions are on; otherwise a null argument fails on the trim call
        // with NullPointerException.
        assert(null != rangeStr);

        rangeStr = rangeStr.trim();

        // Line breaks act as range separators; runs of separators collapse into one.
        myRangeStr = rangeStr.replaceAll("\\r\\n", RANGE_SEPARATOR);
        // Two-character line breaks are replaced before single ones so that each becomes one
        // separator, not two.
        myRangeStr = myRangeStr.replaceAll("\\n\\r", RANGE_SEPARATOR);
        myRangeStr = myRangeStr.replaceAll("\\r", RANGE_SEPARATOR);
        myRangeStr = myRangeStr.replaceAll("\\n", RANGE_SEPARATOR);
        // Collapsing repeated separators avoids empty entries between them. A leading or trailing
        // separator can still give an empty entry, and that entry fails address validation when
        // the list is parsed.
        myRangeStr = myRangeStr.replaceAll(";+", RANGE_SEPARATOR);


        DEBUG.exit(METHOD_NAME);
    }


    private void parseRangeStr()
    {
        final String METHOD_NAME = "parseRangeStr()";
        DEBUG.enter(METHOD_NAME);

        String[] ranges = myRangeStr.split(RANGE_SEPARATOR);

        List rangeList = new ArrayList(ranges.length);
        byte[] addr1;
        byte[] addr2;
        String range;
        String addrs[];
        try {
            for (int i=0; i < ranges.length; i++) {
                range = ranges[i].trim();
                addrs = range.split(ADDR_SEPARATOR);
                switch(addrs.length) {
                    case 1: // single address
                        addr1 = convertAddress(addrs[0].trim());
                        rangeList.add(new IPRange(addr1, null));
                        break;
                    case 2:
                        addr1 = convertAddress(addrs[0].trim());
                        addr2 = convertAddress(addrs[1].trim());
                        rangeList.add(new IPRange(addr1,addr2));
                        break;
                    default:
                        // Three or more dash-separated parts are rejected as one invalid range.
                        MxInvalidIPRangeException e = new MxInvalidIPRangeException(MxInvalidIPRangeException.INVALID_RANGE, range);
                        DEBUG.exception(e);
                        throw e;
                }
            }

            // Sort the array in increasing order of range starting address.  Then run through the list each time
            // checking to see if the range that follows is nested within the current range, and either removing
            // it, or increasing the range to include it.
            Collections.sort(rangeList);
            ListIterator iter = rangeList.listIterator();
            // There is always at least one entry here, because split of a non-empty string gives
            // at least one element, so next() cannot fail.
            IPRange curr = (IPRange) iter.next();

            while (iter.hasNext()) {
                IPRange next = (IPRange)iter.next();
                // if the current range already contains the following then we don't need it.
                if (curr.contains(next)) {
                    // We don't need this entry...
                    iter.remove();
                }
                // if the current range overlaps the following range, then we make the current range
                // by combining the two ranges, increasing the range if necessary, but from the
                // lower bound of the current to the higher bound of the challenger
                else if (curr.overlaps(next))
                {
                    // Increase the range of the current value to include the next
                    curr.setLargerUpperBound(next);
                    // Remove the next
                    iter.remove();
                }
                else {
                    // Neither of the above cases, so set the current value to be the next entry encountered.
                    curr = next;
                }
            }

        }
        catch (MxInvalidIPRangeException e) {
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // Assigned only after a full successful parse, so a failure leaves the field null and the
        // next call parses again.
        myIPRanges = rangeList;
        DEBUG.exit(METHOD_NAME);
    }




    /**
     * Method to convert the IP address string to the appropriate byte array between 0 and 255
     * NULL_ADDRESS is accepted as well as valid IP addresses.
     *
     */
    static byte[] convertAddress (String addrStr)
    {
        final String METHOD_NAME="convertAddress(String)";
        DEBUG.enter(METHOD_NAME);
        InetAddress inetAddr = null;
        try {
            // Only literal addresses are passed to getByName, so no host name lookup is made.
            if ((InetXe.isValidIp(addrStr)) || (NULL_ADDRESS.equals(addrStr))) {
                inetAddr = InetAddress.getByName(addrStr);
            }
            else {
                MxInvalidIPRangeException e = new MxInvalidIPRangeException(MxInvalidIPRangeException.INVALID_ADDRESS, addrStr);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }

        } catch (UnknownHostException ex) {
            DEBUG.exception(ex);
            MxInvalidIPRangeException e = new MxInvalidIPRangeException(MxInvalidIPRangeException.INVALID_ADDRESS, addrStr);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
        return inetAddr.getAddress();
    }



    /**
     * Checks to see if the provided IP address is contained within the IP ranges specified on this object.
     * @param addr
     * @return <code>boolean</code>
     */
    public boolean contains(InetAddress addr)
    {
        final String METHOD_NAME = "contains(InetAddress)";
        DEBUG.enter(METHOD_NAME);

        // An empty range string means no restriction: every address matches.
        if (myRangeStr.length() == 0) {
            return true;
        }
        try {
            validate(); // == parse the list if we haven't already.
        }
        catch (MxInvalidIPRangeException e) {
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // Expects a 4-byte IPv4 address; an IPv6 address would break the range comparisons.
        IPRange trial = new IPRange(addr.getAddress(), null);
        ListIterator iter = myIPRanges.listIterator();
        IPRange range;
        while (iter.hasNext()) {
            range = (IPRange) iter.next();
            if (range.contains(trial)) {
                DEBUG.exit(METHOD_NAME);
                return true;
            }
        }
        DEBUG.exit(METHOD_NAME);

        return false;
    }



    /**
     * Makes sure the range string has been parsed and is in an appropriate format.
     */
    public void validate()
    {
        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);
        if (myRangeStr.length() == 0) {
            return;
        }

        // Double-checked lock so that concurrent first callers parse only once. myIPRanges is not
        // volatile, so this relies on the parse completing before its result is published.
        if (null == myIPRanges) {
            synchronized (this) {
                if (null == myIPRanges) {
                    try {
                        parseRangeStr();
                    }
                    catch (MxInvalidIPRangeException e) {
                        DEBUG.exit(METHOD_NAME);
                        throw e;
                    }

                }
            }
        }
        DEBUG.exit(METHOD_NAME);
    }


    /**
     * Returns the unparsed range string, trimmed and with line breaks turned into range separators.
     * @return <code>String</code>
     */
    public String toString()
    {
        return myRangeStr;
    }



    private static class IPRange implements Comparable, Serializable
    {
        private static final int MASK = 0xFF;

        private byte[] myUpperBound;
        private byte[] myLowerBound;

        IPRange(byte[] bound1, byte[] bound2)
        {
            final String METHOD_NAME = "IPRange(byte[], byte[])";
            DEBUG.enter(METHOD_NAME);
            assert((bound1 != null) && (bound1.length == 4));
            assert((null == bound2) || (bound2.length == 4));
            if (null == bound2) {
                // A single address is stored as a range whose lower and upper bounds share one
                // array.
                myLowerBound=myUpperBound = bound1;
                DEBUG.exit(METHOD_NAME);
                return;
            }

            long diff = difference(bound1, bound2);
            if (diff > 0) { // bound 1 is greater than bound 2
                myLowerBound = bound2;
                myUpperBound = bound1;
            }
            else if (diff < 0) { // bound1 is smaller than bound2
                myLowerBound = bound1;
                myUpperBound = bound2;
            }
            else { // bounds are the same
                myLowerBound = bound1;
                myUpperBound = bound1;
            }
            DEBUG.exit(METHOD_NAME);
        }

        public String toString()
        {
            StringBuffer buf = new StringBuffer(32);
            int value;
            for (int i=0; i < myLowerBound.length; i++) {
                value = myLowerBound[i];
                // clear the sign bit.
                value &=MASK;
                buf.append(value);
                if (i < myLowerBound.length-1) {
                    buf.append('.');
                }
            }

            buf.append(MxIPRangeList.ADDR_SEPARATOR);

            for (int i=0; i < myUpperBound.length; i++) {
                value = myUpperBound[i];
                // clear the sign bit.
                value &=MASK;
                buf.append(value);
                if (i < myUpperBound.length-1) {
                    buf.append('.');
                }
            }


            return buf.toString();
        }


        static long difference(byte[] addr1, byte[] addr2)
        {
            long result = 0;
            for (int i=0; i < 4; i++) {
                result*=256;
                int temp1 = addr1[i];
                int temp2 = addr2[i];
                temp1 &= MASK;
                temp2 &= MASK;
                result+= (temp1 - temp2);
            }
            return result;
        }


        public int compareTo(Object obj)
        {
            IPRange other = (IPRange) obj;
            long diff = difference(myLowerBound, other.myLowerBound);
            // Greater than
            int result = 0;
            if (diff > 0) {
                result = 1;
            }
            // Less than
            else if (diff < 0) {
                result = -1;
            }

            return result;
        }



        boolean contains(IPRange other)
        {
            // true if the other lower bound is not below our lower bound
            // and the other upper bound is not above our upper bound
            return (
                    (difference(myLowerBound, other.myLowerBound) <= 0) &&
                    (difference(myUpperBound, other.myUpperBound) >= 0)
                   );
        }


        boolean overlaps(IPRange other)
        {
            // if the other lower bound is less than or equal to our current upper bound
            // then the two overlap.  No need to check for less than our lower bound
            // since this will have been addressed prior to this point.
            return (difference(myUpperBound, other.myLowerBound) >= 0);
        }


        /**
         * Mutates this range in place, so it must only be called on ranges owned by this list.
         */
        void setLargerUpperBound(IPRange other)
        {
            // If the other upper bound is greater than our upper bound, then we set
            // our upper bound to the other upper bound.
            if (difference(other.myUpperBound, myUpperBound) > 0) {
                myUpperBound = other.myUpperBound;
            }
        }
    }

    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        }
        catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
