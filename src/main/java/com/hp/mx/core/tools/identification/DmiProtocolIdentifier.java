/*
 * Decides whether a node answers DMI and records the outcome by adding or removing DMI protocol
 * support on the node, then saving the node through the default node controller. identifyNode
 * returns early, leaving the node untouched, when the global "dmi_check_state" setting is not
 * "checked" or the node has no usable address. The probe depends on the CMS platform. An HP-UX CMS
 * registers with the node through DmiCall and asks for a general information table. A Windows CMS
 * sends one DCE RPC DmiRequest and checks the parsed response. A non-blank OS type that does not
 * fit the CMS platform clears DMI support without probing, and on any other platform nothing is
 * changed.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.dmi.DmiRequest;
import com.hp.mx.core.protocol.dmi.DmiResponse;
import com.hp.mx.core.tools.datacollection.collectors.CollectorException;
import com.hp.mx.core.tools.datacollection.collectors.dmi.UXDMIConstants;
import com.hp.mx.core.tools.datacollection.collectors.dmi.platformux.DmiCall;
import com.hp.mx.core.tools.datacollection.collectors.dmi.platformux.DmiTable;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

/**
 * Detects whether a node supports the DMI protocol and records the result on the node.
 */ 
public class DmiProtocolIdentifier extends BaseIdentifier implements UXDMIConstants {

    /**
     * Static, so every instance writes through this one debug subsystem.
     */
    private static DebugSubsystem debugLogger = new DebugSubsystem(DmiProtocolIdentifier.class);

    /**
     * Each path that probes ends with exactly one modifyNode call so the changed protocol set is
     * stored. A failure there is only logged, so the node in memory can then differ from the
     * stored one.
     */
    public void identifyNode(MxNode deviceObject, DeviceIdentificationData stateObject) {
        String modelName = ("");
        String deviceTypeStr = null;
        
        // Log tag reused by every message below; it is stored in a field, not a local.
        dbgIdStr = ("ID#" + myThreadIdentifier + " " + deviceObject.getDeviceName());

       
        String dmiEnabled;
        
        // The comparison is exact and case-sensitive, so any value but "checked" skips the probe.
        // A missing setting defaults to "checked", so DMI is probed unless it is switched off.
        dmiEnabled = GlobalSettings.getProperty("dmi_check_state", "checked");

        if (!dmiEnabled.equals("checked")) {
            debugLogger.fine("DMI Device Identification skiped (DMI DISABLED GLOBALLY) on " + dbgIdStr);
            return;
        }

        // Both checks are needed because every probe below connects to getWorkingAddress.
        if (deviceObject.getIPAddressCount() == 0 || (deviceObject.getWorkingAddress() == null)) {
            debugLogger.fine("DMI Device Identification skiped no IP address for " + dbgIdStr);
            return;
        }
        else debugLogger.fine("DMI Protocol detection Identification starting for " + dbgIdStr);

        // The OS-type test only excludes when the type is non-null and non-blank, so an unknown OS
        // still gets probed. For example, "LINUX" seen from a Windows CMS clears DMI support here.
        // "WINNT" or "" falls through to the HP-UX test and then to the Windows branch.
        if ((MxCMS.isWindows()) && (stateObject.getOSType() != null && !stateObject.getOSType().trim().equals("")) && !stateObject.getOSType().startsWith("WIN")) {
            deviceObject.removeProtocolSupport(MgmtProtoType_t.DMI_PROTO);

            try {
                // Persists the removal with a fresh transaction before returning.
                MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), deviceObject, false);
            } catch (MxException ex) {
                debugLogger.exception(ex);
            }

            debugLogger.warning("Found non-windows system from windows CMS, will not continue with DMI ");
            return;
        }
        else if (MxCMS.isHPUX())
        {
            debugLogger.warning("hpux dmi cms ");
            // non-HP-UX targets are not checked from an HP-UX CMS
            if ((stateObject.getOSType() != null && !stateObject.getOSType().trim().equals("")) && !stateObject.getOSType().startsWith("HPUX")) {
                deviceObject.removeProtocolSupport(MgmtProtoType_t.DMI_PROTO);

                try {
                    MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), deviceObject, false);
                } catch (MxException ex) {
                    debugLogger.exception(ex);
                }
                return;
            }
            
            // probe UX DMI with a registration and a general information query
            boolean retval;
            // Registration must succeed before getInformation is used, and unregisterDmi is only
            // reached on that successful path.
            DmiCall dmi = new DmiCall();

            try
            {
                // Any exception during registration is treated the same as a refused registration:
                // support is removed.
                retval = dmi.registerDmi(deviceObject.getWorkingAddress());
            }
            catch (Exception ex)
            {
                debugLogger.error("UX DMI Call resulted in an Exception during connect "+dbgIdStr);
                retval = false;
            }

            if (retval)
            {
                DmiTable csTable= null;

                try
                {
                    
                    // A CollectorException leaves csTable null, which the next test handles as DMI
                    // not available.
                    csTable =dmi.getInformation ("HP-UX Standard Groups Definition", "General Information");
                }
                catch (CollectorException ex)
                {
                    debugLogger.error ("Exception in UX DMI Call during General Information Collection "+ dbgIdStr);
                }

                if (csTable != null)
                {
                                // Only a non-null general information table marks the node as DMI
                                // capable, recorded with version "2.0".
                                deviceObject.addProtocolSupport(MgmtProtoType_t.DMI_PROTO, "2.0");

                    try
                    {
                        MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), deviceObject, false);
                        
                    } catch (MxException ex) {
                        debugLogger.exception(ex);
                    
                    }

                    debugLogger.fine("DMI is available on HPUX CMS ");
                }
                else
                {
                    deviceObject.removeProtocolSupport(MgmtProtoType_t.DMI_PROTO);

                    try
                    {
                        MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), deviceObject, false);
                        
                    } catch (MxException ex) {
                        debugLogger.exception(ex);
                    
                    }
                    
                    debugLogger.fine("DMI is not available on HPUX CMS ");
                
                }
                // Unregistering happens after the node is saved, inside the registered branch
                // only.
                dmi.unregisterDmi();
            }
            else
            {
                deviceObject.removeProtocolSupport(MgmtProtoType_t.DMI_PROTO);


                try
                {
                    MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), deviceObject, false);
                } catch (MxException ex){
                    debugLogger.exception(ex);
                }

                debugLogger.fine("DMI is not available on HPUX CMS ");
            }
            return;
        }
        else if (MxCMS.isWindows()) {
            debugLogger.fine("windows dmi cms ");
        
            
            // Builds a single attribute request over DCE RPC on TCP. The node counts as
            // instrumented only if this one request gets a non-error answer that holds at least
            // one attribute.
            DmiRequest dmiReq = new DmiRequest();
            dmiReq.setNetAddress(deviceObject.getWorkingAddress());
            dmiReq.setRpcType("dce");
            dmiReq.setTransportType("ncacn_ip_tcp");
            dmiReq.setUseEnumStrings(true);
            dmiReq.addDmiAttribute("*", "DMTF|ComponentID|*","DMTF|Processor|*","2", false);
            
            DmiResponse dmiRespObj = null;
            
            // set it up to fail...
            boolean dmiInstrumented = false;
            try {
                if (null != dmiReq) {
                    // The result of connect decides whether a request is sent at all; a refused
                    // connection goes straight to removing support.
                    dmiInstrumented = dmiReq.connect();
                    if (!dmiInstrumented) {
                        debugLogger.warning("DMI Identification: Failed to connect.");
                    }
                } else {
                    debugLogger.warning("DMI Identification: Probable database error as object is null.");
                }
                if (dmiInstrumented) {
                    // send the request and parse the response data
                    try {
                        
                        dmiReq.Send();
                        
                        dmiRespObj = dmiReq.parseResponseData();
                        
                        
                       
                    } catch (Exception e) {
                        // Any exception from Send or parseResponseData is treated as no response
                        // rather than ending the probe.
                        dmiRespObj = null;
                    }
                    if (dmiRespObj == null) {
                        dmiInstrumented = false;
                    } else if (dmiRespObj.getIsError() || (dmiRespObj.getFirst() == null)) {
                        dmiInstrumented = false;
                    } else {
                        dmiInstrumented = true;
                    }
                }
                
                // Both outcomes are written to the node, so a node that once had DMI loses it when
                // the probe fails.
                if (!dmiInstrumented) 
                {
                    deviceObject.removeProtocolSupport(MgmtProtoType_t.DMI_PROTO);

                    try {
                        MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), deviceObject, false);
                    } catch (MxException ex) {
                        debugLogger.exception(ex);
                    }
                    debugLogger.fine("Device does NOT supports windows DMI  " + dbgIdStr);
                } else {
                    deviceObject.addProtocolSupport(MgmtProtoType_t.DMI_PROTO, "2.0");

                    try {
                        MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), deviceObject, false);
                    } catch (MxException ex) {
                        debugLogger.exception(ex);
                    }
                    debugLogger.fine("Device supports windows DMI  " + dbgIdStr);
                }
            } catch (Exception ex) {
                // Exceptions from connect or from the save steps end the probe with only a log
                // entry.
                debugLogger.error("EXCEPTION in DMI Device protocol detection   " + ex);
            } finally {
                // Runs on every path, including a failed connect, so the request's connection is
                // always closed.
                dmiReq.close();
            }
        } else {
            // neither a Windows nor an HP-UX CMS
            debugLogger.fine("non windows dmi/non hpux cms ");
        }
        
    }
}
