package com.hp.mx.core.protocol.dns;

import java.net.InetAddress;
import java.util.StringTokenizer;

/**
 * Address helpers that never ask the name service.
 */
public class InetXe
{
    /**
     * Tells an IP address from a host name: true for a dotted IPv4 address (four numbers
     * from 0 to 255, e.g. "10.1.2.3") or an IPv6 address literal.
     *
     * @param address the text to test; null gives false
     * @return true if the text is an IP address
     */
    public static boolean isValidIp(String address)
    {
        if (address == null) {
            return false;
        }
        String s = address.trim();
        // A ':' sends the text down the IPv6 path. The character check lets only hex digits, ':'
        // and '.' reach getByName, so it parses a literal and never looks up a name.
        if (s.indexOf(':') >= 0) {
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (Character.digit(c, 16) < 0 && c != ':' && c != '.') {
                    return false;
                }
            }
            try {
                // a text with ':' is taken as an IPv6 literal, without a lookup
                InetAddress.getByName(s);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        // Needed because the tokenizer yields no empty token at the ends. Without this, "1.2.3.4."
        // would count four numbers and pass.
        if (s.startsWith(".") || s.endsWith(".")) {
            return false;
        }
        StringTokenizer tok = new StringTokenizer(s, ".", true);
        int parts = 0;
        boolean expectNumber = true;
        while (tok.hasMoreTokens()) {
            String part = tok.nextToken();
            if (part.equals(".")) {
                // Two dots in a row, e.g. "1..2.3".
                if (expectNumber) {
                    return false;
                }
                expectNumber = true;
                continue;
            }
            // The length limit also keeps parseInt from overflowing on long digit runs.
            if (part.length() == 0 || part.length() > 3) {
                return false;
            }
            for (int i = 0; i < part.length(); i++) {
                if (!Character.isDigit(part.charAt(i))) {
                    return false;
                }
            }
            if (Integer.parseInt(part) > 255) {
                return false;
            }
            parts++;
            expectNumber = false;
        }
        return parts == 4;
    }
}
