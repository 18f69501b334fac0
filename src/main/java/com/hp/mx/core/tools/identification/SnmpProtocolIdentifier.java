/*
 * Finds out whether a node answers SNMP by trying community strings in turn, then records the
 * result on the node. identifyNode builds the candidate list from the default system monitor
 * communities plus the node's stored community. It sends one GET for sysUpTime and sysName per
 * candidate and stops at the first candidate that is not judged a timeout. On success it saves
 * that community, adds SNMP support with version "1.0" and persists the node; when every candidate
 * fails it removes SNMP support and persists that instead. Nothing happens when the global
 * snmp_check_state setting is not "checked" or the node has no working address.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;
import java.util.List;

public class SnmpProtocolIdentifier extends BaseIdentifier
{
    private static DebugSubsystem debugLogger = new DebugSubsystem(
        (SnmpProtocolIdentifier.ownClass == null ?
            SnmpProtocolIdentifier.ownClass =
            classForName("com.hp.mx.core.tools.identification.SnmpProtocolIdentifier") :
            SnmpProtocolIdentifier.ownClass));

    // cached class object for the logger
    static Class ownClass;

    public void identifyNode(MxNode idDevObject, DeviceIdentificationData stateObject)
    {
        MxNode deviceObject;
        boolean validResp = false;

        // The parameter is already typed MxNode, so this test is false only for null, in which
        // case the method does nothing.
        if (idDevObject instanceof MxNode)
        {
            deviceObject = idDevObject;

            dbgIdStr = "ID#" + myThreadIdentifier + " " + deviceObject.getDeviceName();

            SnmpRequest snmpReq = new SnmpRequest();

            // A missing setting defaults to "checked", so detection is skipped only when the
            // setting holds some other value.
            String snmpEnabled = GlobalSettings
                .getProperty("snmp_check_state",
                    "checked");
            if (!snmpEnabled.equals("checked"))
            {
                debugLogger.fine("SNMP Protocol Detection skipped (SNMP DISABLED GLOBALLY) on " + dbgIdStr);
                return;
            }

            if (deviceObject.getWorkingAddress() == null)
            {
                debugLogger.fine("SNMP Protocol Detection skiped no address for " + dbgIdStr);
                return;
            }

            String curDeviceCommunity;
            curDeviceCommunity = MxNodeSecurityHandler.getSnmpMonitorCommunityString(deviceObject);

            List allCommunityNames = SnmpRequest.getDefaultSystemMonitorCommunityList();

            if (curDeviceCommunity != null && curDeviceCommunity.length() > 0)
            {
                // The list is reordered in place. With defaults [a, b] and stored community c, a
                // node already known to support SNMP tries [c, a, b], while one not yet known
                // tries [a, b, c]. In the first case an existing copy of c is moved rather than
                // duplicated, and in the second it is left where it is.
                if (deviceObject.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO))
                {
                    if (allCommunityNames.contains(curDeviceCommunity))
                        allCommunityNames.remove(curDeviceCommunity);
                    allCommunityNames.add(0, curDeviceCommunity);
                }
                else
                {
                    if (!allCommunityNames.contains(curDeviceCommunity))
                        allCommunityNames.add(curDeviceCommunity);
                }
            }

            snmpReq = new SnmpRequest();

            debugLogger.fine("Starting SNMP Protocol Detection on " + dbgIdStr);

            String curComm;
            Iterator iter = allCommunityNames.iterator();
            SnmpResponse curResp;
            boolean bSnmpGlitch = false;

            // Address, timeout, retries and OIDs are set once; only the community changes from one
            // pass of the loop to the next.
            snmpReq.setDeviceAddress(deviceObject.getWorkingAddress());
            snmpReq.setTimeout("" + deviceObject.getSnmpTimeOut());
            snmpReq.setNumberOfRetries("" + deviceObject.getSnmpRetry());
            // The bracketed suffix tags each varbind with the id that findById(1) and findById(2)
            // read back below.
            snmpReq.setAsn1Numbers("1.3.6.1.2.1.1.3.0[1],1.3.6.1.2.1.1.5.0[2]"); //sysUptime, sysName
            SnmpResponseVarBind vb;

            while (iter.hasNext())
            {
                curComm = (String) iter.next();

                if (debugLogger.check(10))
                {
                    debugLogger.fine("Device " + dbgIdStr + " try with next SNMP community");
                }

                snmpReq.setCommunityName(curComm);
                snmpReq.SnmpGet();

                curResp = snmpReq.getResponseVarbinds();
                // Reset for each community so a timeout seen with an earlier community does not
                // carry over.
                bSnmpGlitch = false;

                //system uptime: a timeout means this community did not work
                vb = curResp.findById(1);

                // Only a timed-out sysUpTime marks the community as failing; a missing varbind or
                // another error code leaves it accepted.
                if (null != vb)
                {
                    if (vb.getErrorCode() == SnmpResponseVarBind.REQUEST_TIMED_OUT_ERROR)
                        bSnmpGlitch = true;
                }

                //get system name.
                vb = curResp.findById(2);
                if (null != vb)
                {
                    // A sysName reply that did not time out clears the flag again. The community
                    // therefore counts as working if either varbind avoided a timeout, or if
                    // neither varbind came back at all.
                    if (vb.getErrorCode() != SnmpResponseVarBind.REQUEST_TIMED_OUT_ERROR)
                    {
                        //set device name from the sysName response
                        try
                        {
                            deviceObject.setDeviceName(1, vb.getValue());
                        }
                        catch (MxInvalidObjectNameException ex2)
                        {
                            // an invalid name is ignored
                        }
                        bSnmpGlitch = false;
                    }
                }
                if (!bSnmpGlitch)
                {
                    if (debugLogger.check(10))
                    {
                        debugLogger.fine("Device " + dbgIdStr + " works with an SNMP community");
                    }
                    //save this community string for future use.
                    MxNodeSecurityHandler.setSnmpMonitorCommunityString(deviceObject,
                        curComm);
                    // The defaults mask bits are cleared only when the working community differs
                    // from the system default community.
                    if (!SnmpRequest.getDefaultSystemMonitorCommunity().equals(curComm))
                    {
                        deviceObject.setDefaultsMask(false, 1);
                        deviceObject.setDefaultsMask(false, 2);
                        deviceObject.setDefaultsMask(false, 8);
                        deviceObject.setDefaultsMask(false, 4);
                    }

                    //adds support for SNMP protocol with version 1.0
                    deviceObject.addProtocolSupport(MgmtProtoType_t.SNMP_PROTO, "1.0");
                    try
                    {
                        // A failure to persist is only logged; the community still counts as found
                        // and the loop ends.
                        MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), deviceObject, false);
                    }
                    catch (MxException ex1)
                    {
                        myDebug.exception(ex1);
                    }
                    validResp = true;
                    // The first working community wins, so later candidates are never tried.
                    break;
                }
            }
            if (!validResp)
            {
                debugLogger.warning(
                    "System " + dbgIdStr + "  did not respond to SNMP ");
                // Removing support makes SnmpSTMIdentifier skip this node, since it checks
                // getIsProtocolSupported for SNMP before doing anything.
                deviceObject.removeProtocolSupport(MgmtProtoType_t.SNMP_PROTO);
                try
                {
                    MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), deviceObject, false);
                }
                catch (MxException ex1)
                {
                    myDebug.exception(ex1);
                }
            }
        }
    }

    static Class classForName(String className)
    {

        try
        {

            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());

        }
    }

}
