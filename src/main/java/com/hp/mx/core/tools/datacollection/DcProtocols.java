/*
 * Holds protocol flags for data collection and narrows them for one device in checkSet. Callers
 * set the SNMP, DMI and WBEM choices through the setters, call checkSet with a device, and then
 * read the getters to learn which protocols are left; checkSet returns a DcGlobals status code.
 * Narrowing is done with AND, so a flag turned off for one device stays off on the next call until
 * clear() or a setter turns it back on. The two DMI sub-flags say which DMI path applies, HP-UX or
 * Windows, and are set only when the host OS (MxCMS) matches the device OS.
 */
package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

public class DcProtocols {
   
   public static DebugSubsystem dbg = DcGlobals.dcDebug;
      
   
   // Protocol selection flags. They are narrowed down by checkSet()
   // to the protocols that are feasible for a given device.
   //
   private boolean getSnmpData = true;
   private boolean getDmiData = true;
   private boolean getWbemData = true;
   /**
    * These two are results, not user choices: checkSet resets both to false and sets at most one
    * of them to true when DMI survives the OS match, and no setter exists for them.
    */
   private boolean getWinDmiData = false;
   private boolean getHpuxDmiData = false;


   /**
    * Restores the defaults so the instance can be reused for another device; this is needed
    * because checkSet can only turn the three user flags off, never back on.
    */
   public void clear() {
       getSnmpData = true;
       getDmiData = true;
       getWbemData = true;
       getWinDmiData = false;
       getHpuxDmiData = false;
   }    

    
   /**
    * Overwrites the user choice; it takes effect only if called before checkSet, which reads this
    * flag and then narrows it in place.
    */
   public void setCollectSNMPDataState(boolean flag) {
       getSnmpData = flag;
   } 

   
   /**
    * Before checkSet this is the user choice; after a NO_ERROR return it is true only if SNMP was
    * chosen, the device supports it and snmp_check_state allows it.
    */
   public boolean getCollectSNMPDataState() {
       return getSnmpData;
   }


   public void setCollectDMIDataState(boolean flag) {
       getDmiData = flag;
   } 

   
   /**
    * After checkSet this also needs the host and device OS to match, on top of the user, device
    * and dmi_check_state checks.
    */
   public boolean getCollectDMIDataState() {
       return getDmiData;
   }


   public void setCollectWBEMDataState(boolean flag) {
       getWbemData = flag;
   } 

   
   /**
    * After checkSet this is true only if WBEM was chosen, the device supports it and
    * wbemEnableState allows it.
    */
   public boolean getCollectWBEMDataState() {
       return getWbemData;
   }


   /**
    * True only after checkSet kept DMI on a Windows host for a device whose OS string was classed
    * as Windows.
    */
   public boolean getWinDmiState() {
       return getWinDmiData;
   }
       

   /**
    * True only after checkSet kept DMI on an HP-UX host for a device whose OS string was classed
    * as HP-UX.
    */
   public boolean getHpuxDmiState() {
       return getHpuxDmiData;
   }


   /**
    * The steps run in a fixed order, and each can return early: no protocol chosen, none supported
    * by the device, none left after the global settings, none left after OS matching. The first
    * two returns change no flags, but the later ones leave the flags already narrowed.
    */
   public int checkSet(MxNode dev) {
      
      // Trace levels are read once per call: 20 gates the finer entry and exit traces, 15 the fine
      // flag dumps, 10 the warnings.
      boolean trFiner = dbg.check(20);
      boolean trFine = dbg.check(15);
      boolean trWarn = dbg.check(10);
      if (trFiner) dbg.finer(" ENTER  DcProtocols.checkSet({0})",
                                new Object[]{dev.getDeviceName()});
      // Verify that the user asked DC to collect data using one
      // or more of the supported protocols.
      if (!getDmiData && !getSnmpData && !getWbemData) {
         if (trWarn) dbg.warning(" EXIT   DcProtocols.checkSet({0})-- user did not specify using any protocol for DC!",
                                     new Object[]{dev.getDeviceName()});
         return DcGlobals.NO_PROTOCOL_SELECTED;
      }

      if (trFine) dbg.fine("  DcProtocols.checkSet({0})-- user protocol flags-- SNMP:{1}, DMI:{2}, WBEM:{3}",
                               new Object[]{dev.getDeviceName(), new Boolean(getSnmpData), 
                               new Boolean(getDmiData), new Boolean(getWbemData)});

      // Verify that the device supports one or more of the protocols.
      boolean snmpDev = dev.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO);
      boolean dmiDev = dev.getIsProtocolSupported(MgmtProtoType_t.DMI_PROTO);
      boolean wbemDev = dev.getIsProtocolSupported(MgmtProtoType_t.WBEM_PROTO);
      // This is checked before any flag is changed, so this return leaves the user choices as they
      // were.
      if (!snmpDev && !dmiDev && !wbemDev) {
         if (trWarn) dbg.warning(" EXIT   DcProtocols.checkSet({0})-- dev not SNMP, DMI, or WBEM enabled (NO_PROTO_SUPPORTED)!",
                                     new Object[]{dev.getDeviceName()});
         return DcGlobals.NO_PROTO_SUPPORTED;
      }

      if (trFine) dbg.fine("  DcProtocols.checkSet({0})-- dev enabled for-- SNMP:{1}, DMI:{2}, WBEM:{3}",
                               new Object[]{dev.getDeviceName(), new Boolean(snmpDev), 
                               new Boolean(dmiDev), new Boolean(wbemDev)});

      // The device supports at least one protocol. A protocol must be user
      // selected, device enabled, and globally enabled, in order to use it
      // for data collection.

      // Attempt SNMP DC.
      getSnmpData = getSnmpData && snmpDev;
      // Example: the user chose SNMP and the device supports it, but snmp_check_state reads
      // "unchecked", so the flag ends false. The comparison ignores case, and the second argument
      // passed is itself "checked", which this test accepts.
      if (getSnmpData) {
         String snmpGloballyEnabled = GlobalSettings.getProperty("snmp_check_state", "checked");
         if (!(snmpGloballyEnabled.equalsIgnoreCase("checked"))) {
            if (trWarn) dbg.warning("  DcProtocols.checkSet({0})-- SNMP has been globally disabled",
                                         new Object[]{dev.getDeviceName()});
            getSnmpData = false;
         }
      }
      // Attempt DMI DC.
      getDmiData = getDmiData && dmiDev;
      if (getDmiData) {
         String dmiGloballyEnabled = GlobalSettings.getProperty("dmi_check_state", "checked");
         if (!(dmiGloballyEnabled.equalsIgnoreCase("checked"))) {
            if (trWarn) dbg.warning("  DcProtocols.checkSet({0})-- DMI has been globally disabled",
                                        new Object[]{dev.getDeviceName()});
            getDmiData = false;
         }
      }
      // Attempt WBEM DC.
      getWbemData = getWbemData && wbemDev;
      // WBEM uses a different key and keyword: only "enabled", in any case, keeps it on.
      if (getWbemData) {
         String wbemGloballyEnabled = GlobalSettings.getProperty("wbemEnableState",
                                         "enabled");
         if (!(wbemGloballyEnabled.equalsIgnoreCase("enabled"))) {
            if (trWarn) dbg.warning("  DcProtocols.checkSet({0})-- WBEM has been globally disabled",
                                        new Object[]{dev.getDeviceName()});
            getWbemData = false;
         }
      }
      // This is computed once, here; later steps change only DMI, so it stays valid for both
      // feasibility checks below.
      boolean getNonDmiData = getSnmpData || getWbemData;
      // Example: the device supports only DMI and dmi_check_state is off, so all three flags are
      // false and this returns NO_FEASIBLE_PROTO.
      if (!getDmiData && !getNonDmiData) {
         if (trWarn) dbg.warning("  DcProtocols.checkSet({0})-- protocol(s) supported by dev matched none of the globally enabled ones (NO_FEASIBLE_PROTO)",
                                     new Object[]{dev.getDeviceName()});
         return DcGlobals.NO_FEASIBLE_PROTO;
      }  

      if (trFine) dbg.fine("  DcProtocols.checkSet({0})-- after checking global settings-- SNMP:{1}, DMI:{2}, WBEM:{3}",
                               new Object[]{dev.getDeviceName(), new Boolean(getSnmpData), 
                               new Boolean(getDmiData), new Boolean(getWbemData)});

      // Now check whether CMS OS and dev OS are the same.  Only attempt DMI DC on
      // a CMS and dev with the same OS.

      getWinDmiData = false;
      // Both sub-flags are reset on every call that gets this far, so a result from a previous
      // device does not carry over; the earlier returns skip this reset.
      getHpuxDmiData = false;
      if (getDmiData) { 

         boolean devOsHpux = false;
         boolean devOsWin = false;
         // The device OS is classed by substring, first as HP-UX (hpux, hp-ux, unix), else as
         // Windows (win, nt). For example, "Windows 2000" lowercases to "windows 2000" and matches
         // win. A string that matches neither leaves both false, so DMI is dropped on either host.
         String devOs = dev.getOSType().toLowerCase();
         if ((devOs.indexOf("hpux") >= 0) || (devOs.indexOf("hp-ux") >= 0) || (devOs.indexOf("unix") >= 0)) 
             devOsHpux = true;
         else if ((devOs.indexOf("win") >= 0) || (devOs.indexOf("nt") >= 0)) 
             devOsWin = true;

         if (trFine) dbg.fine("  DcProtocols.checkSet({0})-- devOs={1} => devOsHpux:{2}, devOsWin:{3}",
                                  new Object[]{dev.getDeviceName(), devOs,
                                               new Boolean(devOsHpux), new Boolean(devOsWin)});

         // We definitely do DMI DC if we're running on HP-UX and the device OS is HP-UX.

         if (MxCMS.isHPUX()) {
             if (devOsHpux) {
                 getHpuxDmiData = true;
                 if (trFine) dbg.fine("  DcProtocols.checkSet({0})-- getWinDmiData=false since CMS & dev OS are both HPUX",
                                          new Object[]{dev.getDeviceName()});
             }
             else {
                 // DMI is dropped; feasibility is rechecked after the OS matching below.
                 getDmiData = false;
                 if (trFine) dbg.fine("  DcProtocols.checkSet({0})-- getWinDmiData=false, getHpuxDmiData=false since CMS & dev OS differ",
                                        new Object[]{dev.getDeviceName()});
             }
         }

         // We definitely do DMI DC if we're running on Windows and the device OS is Windows.

         else if (MxCMS.isWindows()) {
             if (devOsWin) {
                 getWinDmiData = true;
                 if (trFine) dbg.fine("  DcProtocols.checkSet({0})-- getHpuxDmiData=false since CMS & dev OS are both Win",
                                          new Object[]{dev.getDeviceName()});
             }
             else {
                 // Same as the HP-UX branch.
                 getDmiData = false;
                 if (trFine) dbg.fine("  DcProtocols.checkSet({0})-- getWinDmiData=false, getHpuxDmiData=false since CMS & dev OS differ",
                                          new Object[]{dev.getDeviceName()});
             }
         }

         // If we're not running on HP-UX or Windows, we can't do DMI DC at all!

         else {
             // Any other host cannot do DMI at all.
             getDmiData = false;
             if (trFine) dbg.fine("  DcProtocols.checkSet({0})-- getWinDmiData=false, getHpuxDmiData=false since runs on unsupported OS (can't support DMI at all)",
                                      new Object[]{dev.getDeviceName()});
             // Rechecks feasibility after dropping DMI.
             if (!getNonDmiData) {
                 if (trWarn) dbg.warning("  DcProtocols.checkSet({0})-- after DMI feasibility check, no CMS feasible protocol(s) on dev (NO_FEASIBLE_PROTO)",
                                             new Object[]{dev.getDeviceName()});
                 return DcGlobals.NO_FEASIBLE_PROTO;
             }
         }
      }
      
      // Catches the HP-UX and Windows branches, where dropping DMI can leave nothing. Example: a
      // Windows host and an HP-UX device with only DMI left end here.
      if (!getDmiData && !getNonDmiData) {
         if (trWarn) dbg.warning("  DcProtocols.checkSet({0})-- after DMI feasibility check, no CMS feasible protocol(s) on dev (NO_FEASIBLE_PROTO)",
                                     new Object[]{dev.getDeviceName()});
         return DcGlobals.NO_FEASIBLE_PROTO;
      }

      if (trFine) dbg.fine("  DcProtocols.checkSet({0})-- after granularity check-- SNMP:{1}, DMI:{2} <WinDmi:{3}, HpuxDmi:{4}>, WBEM:{5}",
                               new Object[]{dev.getDeviceName(), new Boolean(getSnmpData), new Boolean(getDmiData),
                               new Boolean(getWinDmiData), new Boolean(getHpuxDmiData), new Boolean(getWbemData)});

      if (trFiner) dbg.finer(" EXIT   DcProtocols.checkSet({0})-- rtn NO_ERROR");
      // On this return at least one of SNMP, DMI or WBEM is true, and DMI being true means exactly
      // one sub-flag is true.
      return DcGlobals.NO_ERROR;
   }
   
   
   /**
    * Returns the same field as getCollectWBEMDataState.
    */
   public boolean getWbem() {
       return getWbemData;
   }

} // DcProtocols
