package com.hp.mx.core.tools.datacollection;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class DcGlobals
{
   static public  DebugSubsystem    dcPerf                = null;
   static public  DebugSubsystem    dcDebug               = null;
   static public  DebugSubsystem    roDebug               = null;
   static public  DebugSubsystem    detDbug               = null;
   static public  DebugSubsystem    stgDbug               = null;

   static {
      // The debug subsystems are looked up once, when the class loads. DcAid reads dcDebug into
      // its own static field at its own class load.
      dcPerf                = DebugOutput.getDebugSubsystem("DcPerformance");
      dcDebug              = DebugOutput.getDebugSubsystem("DcCoordinator");
      roDebug                = DebugOutput.getDebugSubsystem("DcROManager");
      detDbug                = DebugOutput.getDebugSubsystem("DcDetached");
      stgDbug                = DebugOutput.getDebugSubsystem("DcStorage");
   }

   // nomenclatures DCPolledItems have which distinguishes what kind
   // of data.. anything else is detached
   public static final String  DETACHED_TOPCAT = "Detached DC Supplement";


   // error codes for DCPolledItems processing
   public static final int  NO_ERROR = 0;                                                           // 0
   /**
    * Codes 0 to 3 are collection results for polled items. DcAid.appendUserStg skips code 3 along
    * with DEVICE_NO_SNMP.
    */
   public static final int  TIME_OUT_OR_STOPPED = 1;                                               // 1
   public static final int  NO_PROTO_SUPPORTED = 2;  // no protocol supported                      // 2
   public static final int  ERROR_GENERAL = 3;  // general errors                                        //3
   // update error codes (MX facing)
   public static final int  DEVICE_DELETED = 4;                                                     // 4
   public static final int  DEVICE_INACCESSIBLE = 5;                                                // 5
   /**
    * The protocol-specific codes follow a pattern: 16, 26 and 36 end in 6 like this code, and 17,
    * 27 and 37 end in 7 like SNMP_DATA_ERROR.
    */
   public static final int  DEVICE_NO_SNMP = 6;                                                     // 6
   public static final int  SNMP_DATA_ERROR = 7;                                                     // 7
   // update messages non-collection errors
   public static final int  ERROR_SNMP_WINDMI_CONNECT = 1;
   public static final int  ERROR_WBEM_CONNECT = 2;
   public static final int  ERROR_HPUXDMI_CONNECT = 4;

   // error codes for DCProtocolItem processing
   public static final int  NO_FEASIBLE_PROTO = 8;        // extends DC_XXX error msgs
   public static final int  NO_PROTOCOL_SELECTED = 9;   // extends DC_XXX error msgs
   public static final int  STORAGE_DC_SUSPENDED = 10;

   // error codes for DcProtocolItems processing (MX-facing)
   public static final int  DEVICE_NO_DMI = 16;      // extends previous MX-facing errors
   public static final int  DEVICE_NO_WMI = 26;      // extends previous MX-facing errors
   public static final int  DEVICE_NO_WBEM = 36;      // extends previous MX-facing errors

   // error codes for dcProtocolItem -generated updates
   public static final int  DMI_DATA_ERROR = 17;     // extends previous MX-facing errors
   public static final int  WMI_DATA_ERROR = 27;     // extends previous MX-facing errors
   public static final int  WBEM_DATA_ERROR = 37;     // extends previous MX-facing errors
   // error codes for dcProtocolItem -generated messages
   public static final int  WBEM_PERSISTENCE_ERROR = 38;     // extends previous MX-facing errors
   public static final int  WBEM_ACCESS_DENIED = 39;

   /*
       DC_DETACHED_xx.. communication between detached handler and protocolItems
   */
   public static final int DETACHED_DC_WBEM = 1;
   public static final int DETACHED_DC_HPUXDMI = 2;

   /*
       DC_PROTOCOL_xx.. communication between detached handler and protocolItems
   */
   // these are our DC protocols not protocol item names
   public static final int DC_PROTOCOL_SNMP = 1;
   public static final int DC_PROTOCOL_WINDMI = 2;
   public static final int DC_PROTOCOL_HPUXDMI = 3;
   public static final int DC_PROTOCOL_WMI = 4;
   public static final int DC_PROTOCOL_HPUXWBEM = 5;
   public static final int DC_PROTOCOL_LINUXWBEM = 6;
   public static final int DC_PROTOCOL_NSKWBEM = 7;
   public static final int DC_PROTOCOL_WBEM = 8;            // generic

   public static final String[] MAOTYPE_WBEM_KEYWORDS = // SLP string attributes for discrimination
   {
       "WBEM",
       "WMI",
   };

   public static final String[] STORAGE_CIMOM_PROFILES = // SLP string attributes for discrimination
   {
       "Array",
       "FC HBA",
       "Storage Library",
       "Switch",
   };


    // estimated attribute count for the various data collection transports..
    // these are used as performance hints for preallocation associated collections..
   static public final int ROUGH_ATTR_COUNT_HPUXDMI = 350;
   static public final int ROUGH_ATTR_COUNT_HPUXWBEM = 300;
   static public final int ROUGH_ATTR_COUNT_LINUXWBEM = 350;
   static public final int ROUGH_ATTR_COUNT_NSKWBEM = 750;
   static public final int ROUGH_ATTR_COUNT_WMI = 200;
   static public final int ROUGH_ATTR_COUNT_DEFWBEM = 200;
   static public final int ROUGH_ATTR_COUNT_NPAR = 100;
   static public final int ROUGH_ATTR_COUNT_VPAR = 50;
   static public final int ROUGH_ATTR_COUNT_MANY = 300;
   static public final int ROUGH_ATTR_COUNT_AVG = 150;
   static public final int ROUGH_ATTR_COUNT_FEW = 50;

   // estimated historical attribute count for the various data collection transports..
   // historical being the avg unique collected attribs.. most in a long time
   static public final int ROUGH_HIST_ATTR_COUNT_HPUXDMI = 350;
   static public final int ROUGH_HIST_ATTR_COUNT_HPUXWBEM = 300;
   static public final int ROUGH_HIST_ATTR_COUNT_LINUXWBEM = 250;
   static public final int ROUGH_HIST_ATTR_COUNT_NSKWBEM = 200;
   static public final int ROUGH_HIST_ATTR_COUNT_WMI = 150;
   static public final int ROUGH_HIST_ATTR_COUNT_DEFWBEM = 200;
   static public final int ROUGH_HIST_ATTR_COUNT_NPAR = 50;
   static public final int ROUGH_HIST_ATTR_COUNT_VPAR = 50;
   static public final int ROUGH_HIST_ATTR_COUNT_MANY = 300;
   static public final int ROUGH_HIST_ATTR_COUNT_AVG = 150;
   static public final int ROUGH_HIST_ATTR_COUNT_FEW = 50;


    // maximums for arrays
   static public final int MAX_PREFERRED_PROTOCOL_COUNT = 5; // max for the array of profile-protocols
   static public final int MAX_PROFILE_COUNT = 8; // max profile to be configured for any device


    // maximums for hashes
   static public final int MAX_TOPCAT_COUNT = 15; // freq used for mallocing the hashes
   static public final int MAX_CAT_COUNT = 50; // freq used for mallocing the hashes
   static public final int MAX_ATTR_COUNT = 500; // inflated.. to be safe
   static public final int MAX_SET_COUNT = 12;
   static public final int MAX_ATTR_POLLID_COUNT = 400; // inflated
   static public final int MAX_SET_POLLID_COUNT = 10;

   // preferredProtocols strings
   static public final String PREFERRED_PROTOCOL_SNMP_INTERFACES = "snmpInterfaces";
   static public final String PREFERRED_PROTOCOL_SNMP_PROLIANT = "snmpProliant";
   static public final String PREFERRED_PROTOCOL_SNMP = "snmp";
   static public final String PREFERRED_PROTOCOL_WINDMI = "windmi";
   static public final String PREFERRED_PROTOCOL_HPUXWBEM = "hpuxwbem";
   static public final String PREFERRED_PROTOCOL_HPUXDMI = "hpuxdmi";


  // used for overriding the profile specified by CCM for DMA DC
   static public final String OVERRIDING_PROFILE_HPUXDMI = "HP-UX-DMI";

}
