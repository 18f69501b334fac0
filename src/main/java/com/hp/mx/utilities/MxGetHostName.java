/*
 * Resolves host names and IP addresses through java.net.InetAddress, for the local host or a given
 * name, and provides a command-line tool that prints the results. Most lookup methods catch
 * UnknownHostException, log it through the shared DEBUG tracer and then either fall back to a
 * default (localhost, the loopback address, or the input string) or return null, so callers must
 * handle null arrays. getHostname(String) combines getAllHostnames with a single lookup to prefer
 * a dotted name that is not an IP. isLocalhost compares getIP(String) against getAllIPs(). main
 * parses options with Getopt and resolves the chosen host once, or once a second with -r.
 */
package com.hp.mx.utilities;

import com.hp.mx.core.protocol.dns.InetXe;
import com.hp.mx.utilities.debug.MxTracer;

import gnu.getopt.Getopt;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sun.net.InetAddressCachePolicy;

public class MxGetHostName
{
    /**
     * Passed to MxManagerInitialization.initDebug, used as the program name Getopt shows in its
     * own messages, and used as the prefix of main's enter trace.
     */
    public static String TRACER_NAME = "MxGetHostName";

    /**
     * cachedClass is still null here, so loadClass runs and its result is stored there;
     * cachedClass has no initializer of its own, so static initialization does not reset that
     * value later.
     */
    private static MxTracer DEBUG = new MxTracer(
        MxGetHostName.cachedClass != null ?
        MxGetHostName.cachedClass : 
        (MxGetHostName.cachedClass = loadClass("com.hp.mx.utilities.MxGetHostName"))
        );

    /**
     * Process exit codes for main: SUCCESS for a normal run or -h, and FAILURE for a bad option or
     * a failed lookup.
     */
    private static final int SUCCESS = 0;

    private static final int FAILURE = 1;

    /**
     * Octet count of an IPv4 address; it bounds both the number of octets and the write index in
     * textToNumericFormat.
     */
    private static final int IPV4_ADDR_SIZE = 4;

    // Check if the given host resolves to one of the local IP addresses.
    public static boolean isLocalhost(String name)
    {
        if (null == name) {
            return false;
        }
        // Null only when the local host itself cannot be resolved; otherwise the array has at
        // least one entry.
        String[] localIPs = getAllIPs();
        if (null == localIPs) {
            return false;
        }
        List localIPList = Arrays.asList(localIPs);
        ArrayList localIPArray = new ArrayList(localIPList);
        String givenIP = getIP(name);
        return localIPArray.contains(givenIP);
    }

    /**
     * Returns the local host's lower-cased canonical name, or its plain host name when the
     * canonical name is "localhost". If the local host cannot be resolved, it logs the failure and
     * returns "localhost".
     */
    public static String getHostname()
    {
        String retval = null;

        try {
            InetAddress ia = InetAddress.getLocalHost();
            retval = ia.getCanonicalHostName().toLowerCase();

            // If the canonical name is just 'localhost', fall back to
            // the host name.
            if (retval.equals("localhost")) {
                retval = ia.getHostName().toLowerCase();
            }
        }
        catch (UnknownHostException e) {
            DEBUG.panic("Error getting local host name, use localhost");
            retval = "localhost";
            DEBUG.exception(e);
        }
        return retval;
    }
    
    public static String getIP()
    {
        String retval = null;

        try {
            InetAddress ia = InetAddress.getLocalHost();
            retval = ia.getHostAddress();
        }
        catch (UnknownHostException e) {
            DEBUG.panic("Error getting local host ip, use loopback");
            retval = "127.0.0.1";
            DEBUG.exception(e);
        }
        return retval;
    }    

    public static String getHostname(String hostname)
    {
        String singleNameVal=null;
        String bestMultiNameVal=null;
        String retVal = null;
        
        // Null when the name cannot be resolved; then there is no candidate from the list and the
        // single lookup decides.
        String [] allNames = getAllHostnames(hostname);
        if ((allNames!=null) && (allNames.length>0)){
           // The loop stops at the first entry that contains a dot and that InetXe.isValidIp
           // rejects; entries it accepts are skipped.
           for(int i=0; (i < allNames.length) && (bestMultiNameVal==null); i++) {
              DEBUG.finer("Checking host names returned for best name " + allNames[i]);
              if (allNames[i].indexOf(".")!=-1){
                 if (!InetXe.isValidIp(allNames[i])){
                    bestMultiNameVal = allNames[i];
                 }
              }
           }
        }
      
        try {
            InetAddress ia = InetAddress.getByName(hostname);

            // If the canonical name is just the address, use the host name
			singleNameVal = ia.getCanonicalHostName();
			if ( singleNameVal.equals(ia.getHostAddress())){
			   singleNameVal = ia.getHostName();
			}
            // Lower-cases the single lookup's result; getAllHostnames already lower-cases its
            // entries. The failure path below returns the input exactly as given.
            singleNameVal = singleNameVal.toLowerCase(); 
            
            DEBUG.finer("Have host name of {0} from {1} ", singleNameVal, hostname);
        }
        catch (UnknownHostException e) {
            DEBUG.exception(e);
            DEBUG.log("ERROR:   Unknown host name: '" + hostname +"'.");
            // The input itself becomes the single result, so the method still returns a string.
            singleNameVal = hostname;
        }
        
        retVal = singleNameVal;
        
        // If the single lookup gave an IP or a name without a ".", prefer
        // the qualified name found among all host names
        if ((bestMultiNameVal!=null) && 
            ( (InetXe.isValidIp(singleNameVal))  ||
              (retVal.indexOf(".")==-1)
            ) 
          ) {
           retVal = bestMultiNameVal; 
         }

        return retVal;
    }

    public static String getShortHostname(String hostname)
    {
        String retval = getHostname(hostname);

        if (!retval.equals(hostname)) {
            int dotPos = retval.indexOf('.');
            if (dotPos != -1) {
                retval = retval.substring(0, dotPos);
            }
        }
        return retval;
    }

    /**
     * Convert IPv4 address in its textual presentation form 
     * into its numeric binary form.
     *
     * @param ipv4AddrStr The IPv4 address in its textual form.
     * @return The IPv4 address in its binary form, or null if malformed.
     */
    static byte[] textToNumericFormat(String ipv4AddrStr) {
        byte[] v4AddrBytes = null;
        // has_digit records whether the current octet has a digit yet, octets counts the octets
        // started, and cur indexes the byte being filled. ipv4AddrStr must not be null, since
        // length() is called on it first.
        boolean has_digit = false;
        int octets = 0; 
        int cur=0;
        int sum = 0;
                
        if (0 == ipv4AddrStr.length()) {
            return null;
        }

        // create new IPv4 binary address
        v4AddrBytes = new byte[MxGetHostName.IPV4_ADDR_SIZE];

        //
        // Digits of an octet are accumulated as value * 10 + digit;
        // a '.' moves on to the next octet.
        //

        char[] v4AddrChars = ipv4AddrStr.toCharArray();

        for (int i=0; i<v4AddrChars.length; ) {

            char ch = v4AddrChars[i++];
            
            // Character.isDigit also accepts non-ASCII Unicode digits, and Character.digit
            // converts them to their values.
            if (Character.isDigit(ch)) {
                // Example: "192" builds 1, then 19, then 192 in v4AddrBytes[cur]. Masking the
                // stored byte with 0xff undoes Java's signed byte, so values from 128 to 255 keep
                // accumulating correctly; "256" fails when sum reaches 256.
                sum = 
                    (v4AddrBytes[cur] & 0xff) * 10
                    + 
                    (Character.digit(ch, 10) & 0xff);
                if (sum > 255) {
                    return null;
                }
                v4AddrBytes[cur] = (byte)(sum & 0xff);
                // The first digit of an octet starts that octet; starting a fifth octet rejects
                // the string.
                if (!has_digit) {
                    octets++;
                    if (octets > MxGetHostName.IPV4_ADDR_SIZE) {
                        return null;
                    }
                    has_digit = true;
                }
                continue;
            }                
            
            // A dot is accepted only after at least one digit, so "1..2" and ".1" fail. A dot
            // after the fourth octet also fails, so "1.2.3.4." is rejected. Each dot follows a
            // started octet and needs octets below 4, so cur never exceeds 3.
            if (ch == '.' && has_digit) {
                if (octets == MxGetHostName.IPV4_ADDR_SIZE) {
                    return null;
                }
                v4AddrBytes[++cur] = 0;
                has_digit = false;
                continue;
            }
            // Any other character, such as whitespace or a sign, rejects the string.
            return null;
        }        
        // Fewer than four octets returns null; for example, "10.1.2" and "10.1.2." both stop with
        // octets at 3.
        if (octets < MxGetHostName.IPV4_ADDR_SIZE) {
            return null;
        }       
        return v4AddrBytes;
    }

    /**
     * Parses the dotted IPv4 text with textToNumericFormat, so no forward name lookup happens,
     * then returns the lower-cased canonical name, or the host name when the canonical name is
     * only the address. On UnknownHostException it logs the failure and returns the input.
     */
    public static String getHostNameByIP(String IpAddress)
    {
        String retval = null;

        try {
            byte[] addr = textToNumericFormat(IpAddress);
            InetAddress ia = InetAddress.getByAddress(addr);
            // If the canonical name is just the address, use the host name
            retval = ia.getCanonicalHostName();
            if ( retval.equals(ia.getHostAddress())){
               retval = ia.getHostName();
            }            
            retval = retval.toLowerCase();
        }
        catch (UnknownHostException e) {
            DEBUG.exception(e);
            DEBUG.log("ERROR:   Unknown host name: '" + IpAddress +"'.");
            retval = IpAddress;
        }

        return retval;
    }

    /**
     * Returns the textual address of hostname, or the input unchanged after logging when it cannot
     * be resolved.
     */
    public static String getIP(String hostname)
    {
        String retval = null;

        try {
            InetAddress ia = null;

            // Only the first address the resolver gives is used, even when the host has several.
            ia = InetAddress.getByName(hostname);

            // Resolve the found address once more and return the
            // address of that lookup
            String ip = ia.getHostAddress();
            ia = InetAddress.getByName(ip);
            retval = ia.getHostAddress();
        }
        catch (UnknownHostException e) {
            DEBUG.exception(e);
            DEBUG.log("ERROR:   Unknown host name: '" + hostname +"'.");
            retval = hostname;
        }
        return retval;
    }


    // Return all the non-loopback IPs of the local host.
    public static String[] getAllIPs()
    {
        DEBUG.enter("queryLocalAddresses()");

        String[] retAddrs = null;
        
        try {
            InetAddress ia = InetAddress.getLocalHost();

            // First see if we can get all the ips with the canonical
            // name
            String hostname = ia.getCanonicalHostName();
            DEBUG.log("Get all local IPs for " + hostname);
            retAddrs = getAllIPs(hostname);
            // getAllIPs(String) returns null on a lookup failure; that is treated like an empty
            // result.
            DEBUG.fine("GetALL CMS IPs returned " + (retAddrs == null ? 0 : retAddrs.length) + " addresses");


            // Fall back to the local host address if none were found
            if (retAddrs == null || retAddrs.length == 0){
               DEBUG.warning("Warning, Get all local IPs for name has 0 entries, try local inet data " +
                    ia.getHostAddress());
               // This fallback is the address getLocalHost reports, unfiltered, so unlike entries
               // from getAllIPs(String) it may be a loopback address.
               retAddrs = new String[1];
               retAddrs[0] = ia.getHostAddress();
            }
        }
        catch (UnknownHostException e) {
            // retAddrs stays null only on this path, so callers such as isLocalhost get null only
            // when getLocalHost itself fails.
            DEBUG.log("Could not resolve host name to its IP addresses.");
            DEBUG.exception(e);
        }
        DEBUG.exit("queryLocalAddresses()");
        return retAddrs;
    }


    // Return all the non-loopback IPs of the given host.
    public static String[] getAllIPs(String hostname)
    {
        String[] retAddrs = null;

        try {
            // Resolves the name first, then fetches every address of its canonical name, so an
            // alias yields all addresses of the host it maps to. When reverse lookup fails, the
            // canonical name is the address text, which gives just that address.
            InetAddress ia = InetAddress.getByName(hostname);

            InetAddress allAddrInfo[] =
                InetAddress.getAllByName(ia.getCanonicalHostName());

            // Get rid of loop backs...
            int len = 0;
            for (int i = 0; i < allAddrInfo.length; i++) {
                if (!allAddrInfo[i].isLoopbackAddress()) {
                    len++;
                }
            }
            retAddrs = new String[len];
            int pos = 0;
            for (int i = 0; i < allAddrInfo.length; i++) {
                if (!allAddrInfo[i].isLoopbackAddress()) {
                    DEBUG.finer("getAllIps for host name, adding IP {0} ",allAddrInfo[i].getHostAddress());
                    retAddrs[pos] = allAddrInfo[i].getHostAddress();
                    pos++;
                }
            }
        }
        catch (UnknownHostException e) {
            // retAddrs stays null, so callers get null, not an empty array, on a lookup failure.
            DEBUG.log("Could not resolve host name to its IP addresses.");
            DEBUG.exception(e);
        }
        return retAddrs;
    }
    // Return all the host names of the local host.
    public static String[] getAllHostnames()
    {
        // Stays null when the local host cannot be resolved, or when getAllHostnames(String) fails
        // for its canonical name.
        String[] retAddrs = null;
        try {
            InetAddress ia = InetAddress.getLocalHost();
            retAddrs = getAllHostnames(ia.getCanonicalHostName());
        }
        catch (UnknownHostException e) {
            DEBUG.log("Could not resolve host name to its IP addresses.");
            DEBUG.exception(e);
        }
        return retAddrs;
    }

    // Return the canonical names of all addresses of the given host.
    public static String[] getAllHostnames(String hostname)
    {
       String[] retAddrs = null;
        try {
            // Uses the same forward expansion as getAllIPs(String), but keeps loopback entries and
            // reverse-resolves each address. Entries whose reverse lookup fails are address texts,
            // and repeated names are not removed.
            InetAddress ia = InetAddress.getByName(hostname);            
            InetAddress allAddrInfo[] =
                InetAddress.getAllByName(ia.getCanonicalHostName());
            int len = allAddrInfo.length;
            retAddrs = new String[len];

            for (int i = 0; i < len; i++) {
                retAddrs[i] = allAddrInfo[i].getCanonicalHostName().toLowerCase();
            }
        }
        catch (UnknownHostException e) {
            DEBUG.log("Could not resolve host name to its IP addresses.");
            DEBUG.exception(e);
        }
        return retAddrs;
    }


    // Given a list of ips (or hostnames), returns the canonical name of the
    // first entry that can be resolved, or null if none can.
    public static String getHostname(String[] ips)
    {
        final String METHOD_NAME = "getHostname";
        DEBUG.enter(METHOD_NAME);
        String retval = null;
        // ips must not be null; an empty array, or one with no resolvable entry, returns null.
        for (int i = 0; i < ips.length; i++) {
            try {
                // Only getByName can throw here. An entry that resolves but has no reverse name
                // still ends the loop, and its address text becomes the result.
                InetAddress ia = InetAddress.getByName(ips[i]);
                retval = ia.getCanonicalHostName().toLowerCase();
                // Positive lookup, we are done
                break;
            }
            // Entries that cannot be resolved are skipped
            catch (UnknownHostException e) {
                continue;
            }
        }
        DEBUG.exit(METHOD_NAME);
        return retval;
    }


    /**
     * main also accepts -r (repeat) and -v (verbose); they are described at their cases below.
     */
    public static void printUsage()
    {
        System.out.println("USAGE: mxgethostname [-h] [-k] [-i] [-n <hostname>]");
        System.out.println("       Print the resolved name of the local or named host.");
        System.out.println("       Use the -k option to resolve local host same as keystore does.");
        System.out.println("       Use the -i option to print the IP address.");
        System.out.println("       Use the -n option to print information for a given host.");
        System.out.println("       The -h option prints this help message.");
    }

    public static void main(String[] args)
    {
        int result = SUCCESS;
               
        MxManagerInitialization.initDebug(TRACER_NAME);
        DEBUG.enter(TRACER_NAME + ".main()");

        boolean ipFlag = false;
        boolean verboseFlag = false;
        String hostname = null;
        boolean repeat = false;

        // Parse the command line arguments
        Getopt parser = new Getopt(TRACER_NAME, args, "hrkivn:");
        int getopt;
        // In "hrkivn:" only n takes an argument. Options apply in order, so whichever of -k and -n
        // comes last sets hostname. Getopt returns '?' for an unknown option or a missing -n
        // argument, which prints usage and exits with FAILURE.
        while ((getopt = parser.getopt()) != -1) {
            switch (getopt) {
            case 'i':
                ipFlag = true;
                break;
            case 'k':
                // Sets hostname to the name getHostname() computes, so the lookup below goes
                // through the by-name branch instead of getLocalHost.
                hostname= MxGetHostName.getHostname();
                break;
            case 'n':
                hostname = parser.getOptarg();
                break;
            case 'r':
                repeat = true;
                System.out.println("Press Ctrl-C to stop");
                break;
            case 'v':
                // Verbose output, including the DNS cache policies
                verboseFlag = true;
                break;          
            case 'h':
                printUsage();
                System.exit(SUCCESS);
                break;
            case '?':
                printUsage();
                System.exit(FAILURE);
                break;
            default:
                System.out.println("ERROR:   Unrecognized option: '"
                                   + getopt +"'.");
                printUsage();
                System.exit(FAILURE);
            }
        }

        // InetAddressCachePolicy is an internal sun.net class; get() and getNegative() report how
        // long successful and failed lookups are cached.
        if (verboseFlag){
           // Print out the policies we are running with
           System.out.println("Current ttl policy cache time is (-1 = cache forever) " +
                              InetAddressCachePolicy.get()
                             );
           System.out.println("Current neg policy cache time is (-1 = cache forever) " +
                              InetAddressCachePolicy.getNegative()
                             );

        }
        
        // Runs once, or with -r repeats with a one-second pause between rounds and ignores
        // interrupts. In the repeat case the loop ends only when the process is stopped, so the
        // final exit call is not reached.
        do {
           if (repeat){
              try {
                  Thread.sleep(1000); 
              } catch (InterruptedException ex) {}
           }

           try {
               InetAddress ia = null;
               // With neither -n nor -k, the local host is used directly and the re-resolution by
               // address below is skipped.
               if (hostname == null) {
                   ia = InetAddress.getLocalHost();
               }
               else {            
                   ia = InetAddress.getByName(hostname);
                   if (verboseFlag){
                       System.out.println("For lookup given passed in param, have name " + ia.getHostName());                      
                       InetAddress arr[] = InetAddress.getAllByName(hostname);                      
                       boolean ok = false;
                       if (arr!=null){
                          for(int i=0; (i < arr.length) && (!ok); i++) {
                              System.out.println("For lookup given passed in param, have name " + 
                                                 arr[i].getHostName() + " Address= " + arr[i].getHostAddress());
                              // getByAddress makes no query; getCanonicalHostName then
                              // reverse-resolves each listed address.
                              System.out.println("Lookup byAddr  " + arr[i].getHostAddress() + " name " + 
                                                 InetAddress.getByAddress(arr[i].getAddress()).getCanonicalHostName()
                                                );
                          }
                       }
                       String [] allHostNames = getAllHostnames(hostname);
                       if (allHostNames!=null) {                       
                           for(int i=0; (i < allHostNames.length) && (!ok); i++) {
                                System.out.println("From all host names have  " + allHostNames[i]);                           
                           }
                       }
                   }
                      
                   String ip = ia.getHostAddress();
                   if (verboseFlag){
                       System.out.println("Got IP for that of " + ip + " will try lookup now with that ");                             
                       InetAddress arr[] = InetAddress.getAllByName(ip);                      
                       boolean ok = false;
                       if (arr!=null){
                          for(int i=0; (i < arr.length) && (!ok); i++) {
                              System.out.println(" have name " + arr[i].getHostName() + " Address= " + arr[i].getHostAddress());                           
                          }
                       }
                       
                   }
                   // The first address's text is resolved again, as getIP(String) does, and the
                   // printed names come from that result.
                   ia = InetAddress.getByName(ip);
               }

               // ia may come from an address text, so getHostName does a reverse lookup and prints
               // the address when none is found.
               System.out.println("Host name: " + ia.getHostName());
               System.out.println("DNS Name: " + ia.getCanonicalHostName());

               if (ipFlag) {
                   // getAllIPs returns null when the name cannot be resolved; that is treated
                   // like an empty result.
                   String ip[] = getAllIPs(ia.getHostName());
                   if (ip == null) {
                       ip = new String[0];
                   }
                   for (int pos = 0; pos < ip.length; pos++) {
                       System.out.println("IP Address: " + ip[pos]);
                   }
                   // When no non-loopback IPs are found by name, only ia's own address is printed.
                   if (ip.length == 0) {
                       System.out.println("Could not get ips by name, only have " + ia.getHostAddress());
                   }
               }
           }
           catch (UnknownHostException e) {
               DEBUG.exception(e);
               // With -r, the failure is reported again in each failing round and result stays
               // FAILURE.
               System.err.println("ERROR:   Unknown host name: '" + hostname +"'.");
               result = FAILURE;
           }
        } while (repeat);
        
        
        DEBUG.exit("MxGetHostName.main()");
        System.exit(result);
    }
    /**
     * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError, so
     * static field initializers can call it without handling a checked exception.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Filled while DEBUG is initialized; since it has no initializer, that value is kept.
     */
    static Class cachedClass;
    
}
