package com.hp.mx.core.protocol.icmp;

import com.hp.mx.utilities.DebugSubsystem;

/**
 * Class uses the native MxPing library to execute an ICMP Ping.
 *
 * @see com.hp.mx.core.discovery.MxIpAddrEntry
 */
public class IcmpEcho {

    private static boolean bLibraryFlag=false;
    private boolean bOutState=false;
    private static int prevDbgLevel=0;
    private String device;
    private int retryCount;
    private int timeout ;

    public static DebugSubsystem icmpDebugs
        = new DebugSubsystem(IcmpEcho.class, "ICMPDll");

    static {
        try {
            // If library fails to load, use this indicator to reflect such.
            System.loadLibrary( "MxPing" );
            // Records the load result once per class load; every later XmitEcho checks it before
            // any native call.
            bLibraryFlag = true;
        }
        catch( UnsatisfiedLinkError e ) {
            bLibraryFlag = false;
            icmpDebugs.log (1, "ERROR Loading ICMP DLL " + e);
        }
    }

    /**
     * Constructor that defines both retry count and timeout.
     *
     * @param deviceStr IP Address of device to ping.
     *
     * @param nRetryCount Number of times to attempt to ping the device.
     * @param nTimeOut Timeout passed to the native ping.
     */
    public IcmpEcho( String deviceStr, int nRetryCount, int nTimeOut )
    {
        device     = deviceStr;
        timeout    = nTimeOut;
        retryCount = nRetryCount;
    } // IcmpEcho

    /**
     * The call that actually causes the device to be pinged.
     *
     * @return <i>true if device responds</i>.
     */
    public boolean XmitEcho() {
        int nStatus = 0;

        // If library fails load, return false.
        bOutState = false; // initialize

        // A null device is refused before any native call and logs a stack trace at debug level 1.
        if (device == null) {
            icmpDebugs.log (5,"Attempted a ping a null device, this should not have been called ");
            if (icmpDebugs.check (1)) {
                Thread.dumpStack();
            }
            return(false);

        }

        // With the library missing, XmitEcho always returns false without trying a ping.
        if(bLibraryFlag) {
            try {
                // Check trace flag
                if (icmpDebugs.getEnabled()) {
                    // prevDbgLevel only tracks the debug level here; setDebug is never called in
                    // this class.
                    if (icmpDebugs.getLevel() != prevDbgLevel) {
                        prevDbgLevel = icmpDebugs.getLevel();
                    }

                } else {
                    if (prevDbgLevel != 0) {
                        prevDbgLevel = 0;
                    }
                }

                nStatus = sendPing( device, retryCount, timeout);
                // Only a native status of 0 counts as a reply; any other status leaves the result
                // false.
                if( nStatus == 0 ) bOutState = true;
            }
            catch( UnsatisfiedLinkError e ) {
                // A link failure at call time turns off all later ping attempts from this class.
                bLibraryFlag = false;
                bOutState = false;
                icmpDebugs.log (1, "ERROR Loading ICMP DLL " + e);
            }
        }

        return bOutState;
    } // XmitEcho

    public native int sendPing( String deviceStr, int nRetryCount, int nTimeOut );
    public native int setDebug (int dbglvl);

} // Class IcmpEcho
