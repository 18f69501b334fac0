package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Finds the device that sent a rack trap and passes it to the common infrastructure handler;
 * returns 0 when no device is found.
 */
public class RackTrapRuleHandler extends GenericTrapRuleHandler
{  

    // Use this to debug this protocol
    public static DebugSubsystem snmpTrapDebug;

    static {
        snmpTrapDebug = new DebugSubsystem(RackTrapRuleHandler.class, "SNMPTraps");
    }

/**
* getRUID: 
*/
    public static String getRUID(TrapInfo trap)
    {
        // this gets the serial number of the rack.
        String rackSerial=""; //The rack serial number
        for (int i=0; i < trap.getTrapVarbindCount(); i++) {
                    String varbindName = trap.getTrapVarbindName(i);
                    if (varbindName.startsWith("1.3.6.1.4.1.232.22.2.2.1.1.3")) {
                       rackSerial = trap.getTrapVarbindValue(i);
                       break;
                    }
        }
        return rackSerial;
    }

/**
* filterTrap: Find source device in database based on UID and run common handler
*/
    public int filterTrap(TrapInfo trap, AlertSeverity severity_id, boolean bService,
                    TrapProcessor   trapProc, 
                    TrapProcessor.TrapDbData dbData, 
                    TrapForwarding trapForwarding)
    {    
        MxNode sourceDev = null;
        int retval =0;
        String rackSerial = null;

        rackSerial = getRUID(trap);

        // We need to make sure that everything is in place before we attempt to run the common infrastructure
        // For now we assume that the infrastructure was already discovered with the trap

        // try to find device in database by the RUID if we couldn't find rackserial then we try by IP address
        if (rackSerial != null) {
           try { sourceDev = MxNodeController.getDefaultControllerNoEx().getNodeByAgentUUID("Rack_"+rackSerial); } 
           catch (MxUndefinedNodeException ex) { }
        }
        if (sourceDev == null) {
            // couldn't find device in database just by RUID, now check by IP address
            // look up the device in the database
           try { sourceDev = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(trap.getTrapStackAddress());   }
           catch (MxUndefinedNodeException ex) {}
        }
        if (sourceDev != null) {
           if (snmpTrapDebug.check(40)) DebugOutput.log (snmpTrapDebug, 40,"in RackTrapRuleHandler - rackSerial: "+rackSerial+" sourceDev: "+sourceDev.getDeviceName()); 
           CommonInfrastructureTrapRuleHandler commonHandler = new CommonInfrastructureTrapRuleHandler();
           retval =  commonHandler.filterTrap(trap,severity_id, bService, trapProc, dbData, trapForwarding, sourceDev);
        }
        return retval;
    }
}
