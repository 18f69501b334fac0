/*
 * Listens for events whose Properties payload may carry reload keys, and rebuilds the SNMP and/or
 * DMI device identification tables when those keys are present. One shared instance is created on
 * first call to the static accessor, and callers go through that accessor because the constructor
 * is protected.
 */
package com.hp.mx.core.tools.identification.systypmgr;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.tools.identification.DmiDeviceIdentifyTable;
import com.hp.mx.core.tools.identification.SnmpDeviceIdentifyTable;
import com.hp.mx.utilities.DebugSubsystem;

import java.rmi.RemoteException;
import java.util.Properties;

public class MxSTMEventListener implements MxEventListener{

    protected static MxSTMEventListener theSTMEventListener =null;
    
    public static final String MX_RELOAD_SNMP_RULES = "StmRules.Snmp.Reload";
    public static final String MX_RELOAD_DMI_RULES = "StmRules.Dmi.Reload";
    
    protected MxSTMEventListener() {
        myDebug.log(20, "created new stm event listener object");
    }
    
    public static MxSTMEventListener getDefaultSTMListener() {
        if (null == theSTMEventListener ) {
            theSTMEventListener  = new MxSTMEventListener();
        }
        return theSTMEventListener;
    }
    
    /**
     * Process events that we have registered with the event manager
     * @param e MxEvent the event we have received
     */
    public void processEvent(MxEvent e) throws RemoteException {
        e.getEventType();
        // The cast sits outside the try, so a payload that is not a Properties escapes as a
        // ClassCastException.
        Properties payload = (Properties) e.getPayload();  
       
        if (null != payload) {
            try {
                // Only the key's presence matters; its value is ignored, so even an empty string
                // triggers a reload.
                String snmpUpdateVal = payload.getProperty(MX_RELOAD_SNMP_RULES);
                if (null != snmpUpdateVal) {
                    SnmpDeviceIdentifyTable.BuildSnmpDeviceIdentifyTable();
                    myDebug.log(15,"reloaded stm rules for snmp");
                }
                
                String dmiUpdateVal = payload.getProperty(MX_RELOAD_DMI_RULES);
                // Checked independently of the SNMP key, so one event can reload both tables.
                if (null != dmiUpdateVal) {
                    DmiDeviceIdentifyTable.BuildDmiDeviceIdentifyTable();
                    myDebug.log(15,"reloaded stm rules for dmi");
                }
            } catch (Exception ex) {
                // Failures are logged, not rethrown; if the SNMP rebuild throws, the DMI check is
                // skipped.
                myDebug.exception(ex);
            }
        }
    }
    
    public static DebugSubsystem
    myDebug = new DebugSubsystem(MxSTMEventListener.class);
}
