package com.hp.mx.core.tools.discovery.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

/**
 * The range syntax of discovery (the inclusion and exclusion ranges that IpRangeBuilder reads),
 * the addresses that are pinged, and the errors of a bad range.
 */
public class ParseIpRangesTest {

    /**
     * Ranges of two addresses, octet patterns and masks, with an exclusion taken out; the network
     * and broadcast addresses of a masked network are not pinged.
     */
    @Test
    public void rangesPatternsMasksAndExclusions() {
        // The separator is ';', yet the newline also ends an item here, so three items are read.
        ParseIpRanges ranges = new ParseIpRanges(Locale.ENGLISH);
        assertTrue(ranges.add("127.0.0.4-127.0.0.13; 10.1.1.*\n192.168.7.9/30", ';'));
        assertEquals(10 + 256 + 4, ranges.getTotalAddressCount());
        assertTrue(ranges.isInRange("10.1.1.77"));
        assertTrue(ranges.isInRange("192.168.7.11"));
        assertFalse(ranges.isInRange("127.0.0.14"));
        assertFalse(ranges.isInRange("not.an.address"));

        // Deletion reads the same syntax and takes the addresses out of the range that holds them.
        assertTrue(ranges.delete("127.0.0.5-127.0.0.6", ';'));
        // Taking out .5 and .6 leaves 8 of the first range's 10.
        assertEquals(8 + 256 + 4, ranges.getTotalAddressCount());
        assertFalse(ranges.isInRange("127.0.0.5"));

        // the ranges come one after the other, each with the mask of its network
        long total = 0;
        boolean sawClassC = false;
        for (boolean more = ranges.getFirst(); more; more = ranges.getNext()) {
            total += ranges.getAddressCount();
            if (ranges.getLowAddress().equals("10.1.1.0")) {
                sawClassC = true;
                assertEquals("10.1.1.255", ranges.getHighAddress());
                long mask = ranges.getSubnetMask();
                assertEquals(0xFFFFFF00L, mask);
                // Clearing the upper 32 bits of ~mask keeps only the host bits: ~0xFFFFFF00 gives
                // 0xFF, which is 8 one bits.
                long hostBits = ParseIpRanges.CountOneBits(~mask & 0xFFFFFFFFL);
                // The all-zero host part (network) and the all-ones host part (broadcast) are left
                // out.
                assertFalse(ParseIpRanges.isGoodToPing(ParseIpRanges.convert("10.1.1.0"), mask, hostBits));
                assertFalse(ParseIpRanges.isGoodToPing(ParseIpRanges.convert("10.1.1.255"), mask, hostBits));
                assertTrue(ParseIpRanges.isGoodToPing(ParseIpRanges.convert("10.1.1.77"), mask, hostBits));
            }
        }
        assertTrue(sawClassC);
        // The per-range counts add up to the total, so no address is counted in two ranges.
        assertEquals(ranges.getTotalAddressCount(), total);
    }

    /**
     * A one-address network (/32) can be deleted again, and a broader network over it counts the
     * address once.
     */
    @Test
    public void singleAddressNetworkIsFoundByDeleteAndOverlap() {
        ParseIpRanges ranges = new ParseIpRanges(Locale.ENGLISH);
        assertTrue(ranges.add("10.1.1.5/32", ';'));
        assertTrue(ranges.add("10.1.1.0/24", ';'));
        // A /24 over the /32 counts 256 addresses, not 257.
        assertEquals(256, ranges.getTotalAddressCount());

        // A range that spans the whole /24 also takes out the /32 inside it.
        assertTrue(ranges.delete("10.1.1.0-10.1.1.255", ';'));
        assertEquals(0, ranges.getTotalAddressCount());
        assertFalse(ranges.isInRange("10.1.1.5"));
    }

    /**
     * A bad item stops the parse with its message and the item itself; the items before it stay.
     */
    @Test
    public void badRangesAreRefusedWithTheirMessage() {
        ParseIpRanges ranges = new ParseIpRanges(Locale.ENGLISH);
        assertFalse(ranges.add("127.0.0.1; 10.0.0.9-10.0.0.2; 127.0.0.2", ';'));
        assertEquals("The start of the range is greater than its end", ranges.getErrorMessageString());
        assertEquals("10.0.0.9-10.0.0.2", ranges.getErrorRangeString());
        assertTrue(ranges.isInRange("127.0.0.1"));
        assertFalse(ranges.isInRange("127.0.0.2"));

        assertFalse(ranges.add("10.0.0.300", ';'));
        assertEquals("Invalid IP address", ranges.getErrorMessageString());
        assertFalse(ranges.add("10.0.0.0/33", ';'));
        assertEquals("Invalid subnet mask", ranges.getErrorMessageString());
        // A dotted mask whose one bits are not contiguous counts as an invalid mask, the same as a
        // prefix over 32.
        assertFalse(ranges.add("10.0.0.0/255.0.255.0", ';'));
        assertEquals("Invalid subnet mask", ranges.getErrorMessageString());
        assertFalse(ranges.add("10.0.0.1-10.0.300.1", ';'));
        assertEquals("Invalid IP address range", ranges.getErrorMessageString());
        // without file input a name is no range
        assertFalse(ranges.add("hosts.txt", ';'));
        assertEquals("Invalid IP address", ranges.getErrorMessageString());
        assertEquals(1, ranges.getTotalAddressCount());
    }
}
