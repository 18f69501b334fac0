/*
 * Finds the device a trap came from and hands the trap to CommonInfrastructureTrapRuleHandler with
 * that device, returning its result, or 0 when no device is found. Each varbind whose name starts
 * with 1.3.6.1.4.1.232.22.2.3.1.1.1.7 is looked up through NodeAssociationsManager as a device
 * key. When that gives no node, the node owning the trap's stack address is used.
 */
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

public class PwrSupplyTrapRuleHandler extends GenericTrapRuleHandler {
    public static DebugSubsystem snmpTrapDebug = new DebugSubsystem(
            PwrSupplyTrapRuleHandler.class, "SNMPTraps");

    public PwrSupplyTrapRuleHandler() {
    }

    public int filterTrap(TrapInfo trap, AlertSeverity severity_id,
            boolean bService, TrapProcessor trapProc,
            TrapProcessor.TrapDbData dbData, TrapForwarding trapForwarding) {

        MxNode sourceDev = null;
        int retval = 0;
        
        String enclSerial = null;
        // There is no break, so each matching varbind is looked up in turn, and a later match
        // replaces the device found for an earlier one, even with null.
        for (int i = 0; i < trap.getTrapVarbindCount(); i++) {
            String varbindName = trap.getTrapVarbindName(i);

            if (varbindName.startsWith("1.3.6.1.4.1.232.22.2.3.1.1.1.7")) {
                enclSerial = trap.getTrapVarbindValue(i);
                if (enclSerial != null) {
                    NodeAssociationsManager myNodeAssociationsManager = null;
                    try {
                        myNodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
                        int theEnclDeviceKey = myNodeAssociationsManager.getAssociatedDeviceKey(enclSerial,
                                                       14);
                        sourceDev = MxNodeController.getDefaultControllerNoEx()
                                        .getNodeByKey(new Integer(theEnclDeviceKey));
                    } catch (NodeAssociationsPersistenceException nape) {
                        DebugOutput.log(snmpTrapDebug,
                                25,
                                "NodeAssociationsPersistenceException in "
                                        + "bladetraprulehandler " + nape);
                    }
                }
            }
        }
        // This logs the value of the last matching varbind, or null when none matched.
        if (snmpTrapDebug.check(25)) {
            DebugOutput.log(snmpTrapDebug, 25,
                    "in PwrSupplyTrapRuleHandler enclSerial: " + enclSerial);
        }
        
        // The stack address is tried whenever the varbind lookups gave no node, including when no
        // varbind matched.
        if (sourceDev == null) {
            try {
               sourceDev =
                MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(
                        trap.getTrapStackAddress());
            } catch (MxUndefinedNodeException ex) {
                // do nothing...
            }
        }
        // The common handler gets the resolved node, and its return value becomes this method's
        // result.
        if (sourceDev != null) {
            CommonInfrastructureTrapRuleHandler commonHandler = new CommonInfrastructureTrapRuleHandler();
            retval = commonHandler.filterTrap(trap, severity_id, bService,
                trapProc, dbData, trapForwarding, sourceDev);
        }

        return retval;
    }
}
