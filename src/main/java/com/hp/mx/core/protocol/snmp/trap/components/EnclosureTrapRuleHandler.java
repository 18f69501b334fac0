package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Resolves the enclosure a trap came from and hands the trap to the common infrastructure handler;
 * returns 0 when no source device can be found.
 */
public class EnclosureTrapRuleHandler extends GenericTrapRuleHandler {
    public static DebugSubsystem snmpTrapDebug = new DebugSubsystem(
            EnclosureTrapRuleHandler.class, "SNMPTraps");

    public EnclosureTrapRuleHandler() {
    }

    public int filterTrap(TrapInfo trap, AlertSeverity severity_id,
            boolean bService, TrapProcessor trapProc,
            TrapProcessor.TrapDbData dbData, TrapForwarding trapForwarding) {

        MxNode sourceDev = null;
        int retval = 0;
        
        String enclSerial = null;
        // Here we get the serial number from the trap. If we don't get the
        // serial number, we use the stack address to determine what object
        // the trap came from.
        
        // Iterate over the trap objects looking for an enclosure serial number. The first one
        // we find wins.
        for (int i = 0; i < trap.getTrapVarbindCount(); i++) {
            String varbindName = trap.getTrapVarbindName(i);

            // A prefix match also accepts indexed instances of this column; only the first
            // matching varbind is used.
            if (varbindName.startsWith("1.3.6.1.4.1.232.22.2.3.1.1.1.7")) {
                enclSerial = trap.getTrapVarbindValue(i);
                break;
            }           
        }    
        // Find the enclosure using the serial number
        if (enclSerial != null) {
            NodeAssociationsManager myNodeAssociationsManager = null;
            try {
                myNodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
                // The value 14 is passed as the second argument of the association lookup; the
                // same value is used by the other enclosure handlers here.
                int theEnclDeviceKey = myNodeAssociationsManager.getAssociatedDeviceKey(enclSerial,
                                           14);
                // getNodeByKey may return null when the serial number has no association, which
                // lets control fall through to the stack address lookup below.
                sourceDev = MxNodeController.getDefaultControllerNoEx()
                                .getNodeByKey(new Integer(theEnclDeviceKey));
            } catch (NodeAssociationsPersistenceException nape) {
                DebugOutput.log(snmpTrapDebug,
                        25,
                        "NodeAssociationsPersistenceException in "
                                + "bladetraprulehandler " + nape);
            }
        }
        
        // If we didn't have serial num or some other reason for not finding enclosure with sn,
        // try finding with stack address. 
        if (sourceDev == null) {
            // The stack address is the fallback whenever the serial number is missing, the
            // persistence lookup fails, or no node matches the key.
            try {
               sourceDev =
                MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(
                        trap.getTrapStackAddress());
            } catch (MxUndefinedNodeException ex) {
                // do nothing...
            }
        }
        // When neither lookup finds a node, the common handler is never called and retval stays 0.
        if (sourceDev != null) {
            CommonInfrastructureTrapRuleHandler commonHandler = new CommonInfrastructureTrapRuleHandler();
            retval = commonHandler.filterTrap(trap, severity_id, bService,
                trapProc, dbData, trapForwarding, sourceDev);
        }

        return retval;
    }
}
