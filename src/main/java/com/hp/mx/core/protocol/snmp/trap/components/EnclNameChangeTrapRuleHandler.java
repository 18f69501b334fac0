/*
 * Renames an enclosure node in response to a trap, after first letting EnclosureTrapRuleHandler
 * process the trap, and only when that handler returns 1. The value of varbind
 * 1.3.6.1.4.1.232.22.2.3.1.1.1.7 is resolved through NodeAssociationsManager to a device key and
 * then to the enclosure node. The new name comes from varbind 1.3.6.1.4.1.232.22.2.3.1.1.1.9. Each
 * device held in the enclosure gets its "EnclosureName" container name updated through
 * RackNameChangeTrapRuleHandler before the enclosure node itself is renamed, committed with
 * modifyNode, and the view topology is notified.
 */
package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxInvalidNodeOperationException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeIsNotLockedException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.core.querymanager.TableModelHandler;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

public class EnclNameChangeTrapRuleHandler extends GenericTrapRuleHandler {
    /**
     * Debug channel in the "SNMPTraps" category; level 40 gates the progress messages and level 25
     * the association manager failure.
     */
    public static DebugSubsystem snmpTrapDebug = new DebugSubsystem(
            EnclNameChangeTrapRuleHandler.class, "SNMPTraps");

    public EnclNameChangeTrapRuleHandler() {
    }

    /**
     * Returns exactly what EnclosureTrapRuleHandler returns. As shown in that class, this is 0
     * when no source device is found by either the .7 varbind or the stack address, so in that
     * case no rename is attempted.
     */
    public int filterTrap(TrapInfo trap, AlertSeverity severity_id,
            boolean bService, TrapProcessor trapProc,
            TrapProcessor.TrapDbData dbData, TrapForwarding trapForwarding) {
        // A fresh delegate is made on every call, and no state is kept between traps.
        EnclosureTrapRuleHandler enclHandler = new EnclosureTrapRuleHandler();
        int retval = enclHandler.filterTrap(trap, severity_id, bService,
                trapProc, dbData, trapForwarding);

        // The rename runs only after the delegate has already handled the trap with result 1; any
        // other result skips straight to the return.
        if (retval == 1) {

            if (snmpTrapDebug.check(40)) {
                DebugOutput
                        .log(
                                snmpTrapDebug,
                                40,
                                "in "
                                        + "EnclNameChangeTrapRuleHandler - changing encl names in db");
            }

            //change the enclosure with this serial num
            NodeAssociationsManager myNodeAssociationsManager = null;
            MxNode enclDev = null;
            // A failure to get the association manager is only logged at level 25, and processing
            // carries on.
            try {
                myNodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
            } catch (NodeAssociationsPersistenceException nape) {
                DebugOutput.log(snmpTrapDebug,
                        25,
                        "NodeAssociationsPersistenceException in "
                                + "enclNameChangetraprulehandler " + nape);
            }

            // The value is passed to getAssociatedDeviceKey with the same arguments
            // EnclosureTrapRuleHandler uses, so both classes resolve the same enclosure node from
            // it.
            String enclSer = RackNameChangeTrapRuleHandler.getVarbindValue(
                    trap, "1.3.6.1.4.1.232.22.2.3.1.1.1.7");
            // A missing or empty value skips the rename and only logs at level 40.
            if (enclSer != null && !enclSer.equals("")) {
                int theEnclDeviceKey = myNodeAssociationsManager
                        .getAssociatedDeviceKey(enclSer,
                                14);

                enclDev = MxNodeController.getDefaultControllerNoEx()
                        .getNodeByKey(new Integer(theEnclDeviceKey));
                // A key with no matching node gives null here, which leads to the logging branch
                // below.
                if (enclDev != null) {
                    String enclName = RackNameChangeTrapRuleHandler
                            .getVarbindValue(trap,
                                    "1.3.6.1.4.1.232.22.2.3.1.1.1.9");
                    MxNode existingNode = null;
                    // Any Throwable from the name lookup is swallowed, which leaves existingNode
                    // null so the trap's name is used as received.
                    try {
                        //if there is already a node/host w/ the name we
                        // received in the trap, then we have to use a unique
                        // name (which we do below).
                        existingNode = MxNodeController
                                .getDefaultControllerNoEx()
                                .getNodeByNodeOrHostName(enclName);
                    } catch(Throwable t) {
                    }

                    // Example: if the trap carries "EnclA" and a host named "EnclA" already exists
                    // with agent UUID U, the enclosure is named "Encl_U".
                    if (existingNode != null) {
                        // we have to use a unique name
                        enclName = "Encl_" + existingNode.getAgentUUID();
                    }

                    Vector devsInEncl = null;
                    // The vector is read as Integer device keys; a null vector skips the
                    // per-device updates but still renames the enclosure.
                    devsInEncl = myNodeAssociationsManager
                            .getAllDevsInContainer(enclDev.getDeviceKey());

                    if (devsInEncl != null) {
                        for (int i = 0; i < devsInEncl.size(); i++) {
                            Integer devKey = (Integer) devsInEncl.get(i);
                            MxNode dev = MxNodeController
                                    .getDefaultControllerNoEx().getNodeByKey(
                                            devKey);

                            // Keys with no current node are skipped, and the remaining devices are
                            // still updated.
                            if (dev != null) {
                                RackNameChangeTrapRuleHandler.updateContainerName(
                                        dev.getDeviceKey(),
                                        enclName,
                                        "EnclosureName");

                                if (snmpTrapDebug
                                        .check(40)) {
                                    DebugOutput
                                            .log(
                                                    snmpTrapDebug,
                                                    40,
                                                    "in "
                                                            + "EnclNameChangeTrapRuleHandler - updating "
                                                            + "Rack name for device "
                                                            + dev.getDeviceName());
                                }
                            }
                        }
                    }

                    // change the enclosure name...
                    try {
                        // If the name is rejected, the exception is logged and modifyNode below
                        // still runs on the node as it stands.
                        enclDev.setDeviceName(enclName);
                    } catch (MxInvalidNodeNameException ex1) {
                        snmpTrapDebug.exception(ex1);
                    }
                    // Each commit failure is only logged, the view notification still follows, and
                    // retval is unaffected.
                    try {
                        // commit the change...
                        MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), enclDev, true);
                    } catch (MxNodeIsNotLockedException ex) {
                        snmpTrapDebug.exception(ex);
                    } catch (MxObjectPersistenceException ex) {
                        snmpTrapDebug.exception(ex);
                    } catch (MxUndefinedNodeException ex) {
                        snmpTrapDebug.exception(ex);
                    } catch (MxInvalidNodeOperationException ex) {
                        snmpTrapDebug.exception(ex);
                    } catch (MxDuplicateNodeException ex) {
                        snmpTrapDebug.exception(ex);
                    } catch (MxInvalidTransactionException ex) {
                        snmpTrapDebug.exception(ex);
                    }

                    //update the view tree panel
                    TableModelHandler.notifyViewTopoHasChanged();

                } else { //couldn't find enclosure device
                    if (snmpTrapDebug.check(40)) {
                        DebugOutput
                                .log(
                                        snmpTrapDebug,
                                        40,
                                        "in "
                                                + "EnclNameChangeTrapRuleHandler - couldn't find device for encl serial num "
                                                + enclSer);
                    }
                }
            } else {// couldn't get enclosure serial num
                if (snmpTrapDebug.check(40)) {
                    DebugOutput
                            .log(
                                    snmpTrapDebug,
                                    40,
                                    "in "
                                            + "RackNameChangeTrapRuleHandler - couldn't get rackUID");
                }
            }
        }
        // The delegate's result is returned whether or not the rename succeeded.
        return retval;
    }

}
