package com.hp.mx.core.utilities.wbem;

import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class is used for formatting IP address format for CIMXML calls.
 *
 */
public class MxWMIIP
{
     public static DebugSubsystem DEBUG = new DebugSubsystem(MxWMIIP.class, "WBEM/WMI debugs ");

    /*
     * Globals and Private Constants
     */
    private static final String UNINITIALIZED_IP_ADDRESS = "undefined";

    private static final String OCTET_SEPARATOR = ".";

    private static final int MINIMUM_OCTET_VALUE = 0;

    private static final int MAXIMUM_OCTET_VALUE = 255;

    private static final int IPV4_OCTET_COUNT = 4;


    /*
     * this method reformats an IPV4 address for a WMI call
     */
    public static String getWMIIPFormat(String ipAddress)
    {
         final String METHOD_NAME = "MxWMIIP:getWMIIPFormat()";
         DEBUG.enter(METHOD_NAME);

         // Null or empty input skips tokenizing and returns this empty string.
         String strRet = "";

         boolean bIPFormat = true;
         List list = new ArrayList();

         if (null != ipAddress && ipAddress.length() > 0)
         {
            // break str IP address into octet and check if each octet is between valid range
            StringTokenizer st = new StringTokenizer(ipAddress, OCTET_SEPARATOR);
            // StringTokenizer drops empty tokens, so "1..2.3.4" counts four tokens and passes as
            // IPv4.
            int tokens = st.countTokens();
            if (IPV4_OCTET_COUNT > tokens || IPV4_OCTET_COUNT < tokens)
                bIPFormat = false;

            while(st.hasMoreTokens())
            {
                String currentToken = st.nextToken();
                try
                {
                    // Non-numeric text throws here; "-1" parses but fails the range check.
                    int octetAsInt = Integer.parseInt(currentToken);
                    if (octetAsInt < MINIMUM_OCTET_VALUE ||  octetAsInt > MAXIMUM_OCTET_VALUE)
                        bIPFormat = false;

                }
                catch (NumberFormatException e)
                {
                    bIPFormat = false;
                }
                // Tokens are kept even when validation fails, so non-IPv4 input still comes back
                // in slash form.
                list.add(currentToken);
            }
         }

         int count = list.size();
         for(int i=0;i<count;i++)
         {
              // bIPFormat is settled before this loop, so either every token gets the underscore
              // or none does.
              if (bIPFormat)
                  strRet += "_";

              strRet += (String)list.get(i) + "/";
         }
         DEBUG.finer(" modified IP address=" + strRet);
         DEBUG.exit(METHOD_NAME);
         return strRet;
    }


}
