/*
 * Fetches and saves the system polling properties through the automation engine, blocking the
 * calling thread until the reply arrives. retrieveData fires a GET request and save fires a SET
 * request, both on the event name built from cmxName, and each then waits on this object while
 * bWait is true. eventOccurred runs on the delivering thread, writes the outcome into the
 * inherited pData, dSavedP and bSaveError fields, then clears bWait and calls notifyAll to release
 * the waiter. Callers read pData after retrieveData and check the int returned by save.
 */
package com.hp.clustermonitor.portal.nodeResource;

import com.hp.clustermonitor.cmx.properties.CmxPropertyRequest;
import com.hp.clustermonitor.portal.PropertyData;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;

import java.util.GregorianCalendar;
import java.util.Vector;

public class SystemPolling extends Thresholds {

    /**
     * True while a request is outstanding; it is set before firing, so a reply that lands before
     * the wait begins leaves it false and the wait loop is skipped instead of blocking forever.
     */
    protected boolean bWait;

    /**
     * Constructor for SystemPolling.
     */
    public SystemPolling() {
        super();
        // "System" becomes the suffix of the event name that both requests are fired on.
        cmxName = "System";
        init(cmxName);
    }

    /**
     * Requests the system polling properties and waits for the reply.
     *
     * @param session
     *            User Session.
     * @param rb
     *            Mx Resource Bean.
     * @param clusterName
     *            Cluster Name.
     * @param clusterAddress
     *            Address of the cluster.
     * @param nodeName
     *            Node Name.
     * @param nodeAddress
     *            Node address.
     *
     * @return always null
     */
    public Vector retrieveData(UserSession session, MxResourceBean rb,
            String clusterName, String clusterAddress, String nodeName,
            String nodeAddress) {
        this.session = session;
        this.rb = rb;
        this.bWait = true;
        // Only a device-deleted reply to a get request sets this back to true.
        bDevDelOnRet = false; // we haven't been notified of this.
        // A GET request with "All" in each of the four scope strings, stamped with the current
        // time.
        CmxPropertyRequest req = new CmxPropertyRequest(
                CmxPropertyRequest.GET, true, false, "All",
                "All", "All", "All",
                new GregorianCalendar());
        NetAutomationEventRequest naer = new NetAutomationEventRequest(this,
                "compaq.clustermonitor.cmx.properties." + cmxName, req);
        fireEvent(naer);
        // If the wait throws, the failure is only logged and the method returns even though no
        // reply has been processed.
        try {
            synchronized (this) {
                while (bWait) {
                    this.wait();
                }
            }
        } catch (Exception e) {
            DebugOutput.log(deviceDebug, 10,
                    "System Polling.getClusterNames: Wait Failed");
        }
        // Nothing is returned; the fetched values are left in pData and dSavedP by eventOccurred.
        return null;
    }

    /**
     * Event Occurred
     *
     * @param ae
     *            Automation Event.
     */
    public void eventOccurred(AutomationEvent ae) {
        DebugOutput
                .log(deviceDebug, 0,
                        "System Polling.eventOccurred :  WOW**** reply from property server !!");
        NetAutomationEvent event = (NetAutomationEvent) ae;
        CmxPropertyRequest properties = (CmxPropertyRequest) event
                .getParameterSet();
        // A deleted device ends the exchange early: a reply to an apply maps to
        // NoSaveDeviceDeleted, a reply to a get maps to NoSaveDeviceDeletedOnLoad and also sets
        // bDevDelOnRet.
        if (properties.isDeviceDeleted()) {
            if (properties.isApplyResponse()) { // make distinction about get
                // or apply..
                bSaveError = NoSaveDeviceDeleted;
            } else {
                bSaveError = NoSaveDeviceDeletedOnLoad;
                bDevDelOnRet = true;
            }
            synchronized (this) {
                bWait = false;
                this.notifyAll();
            }
            return;
        }
        // Reply to save: on success the saved date is refreshed only when polling is set, and
        // pData is left unchanged.
        if (properties.isApplyResponse()) {
            if (properties.getSaveStatus() == CmxPropertyRequest.SAVE_FAILED) {
                bSaveError = NoSaveUnableToSaveProperties;
            } else {
                if (properties.isPollingSet()) {
                    // Obtain the new date:
                    dSavedP = properties.getRawDate();
                }
            }
            synchronized (this) {
                bWait = false;
                this.notifyAll();
            }
            return;
        }

        // else it is a regular response

        DebugOutput
                .log(deviceDebug, 5,
                        "SystemPolling.eventOccourred :  Returned properties : \n"
                                + properties);

        // Regular get reply: pData becomes null when no polling is set, so readers of pData must
        // allow for null.
        if (!properties.isPollingSet()) {
            pData = null;
            DebugOutput
                    .log(deviceDebug, 5,
                            "SystemPolling.eventOccourred :  Returned properties : \n"
                                    + properties);
        } else {
            pData = properties.getPollingData();
            // Obtain the new date:
            dSavedP = properties.getRawDate();
        }
        // Each reply path ends this way, clearing bWait under the lock and waking every waiter.
        synchronized (this) {
            bWait = false;
            this.notifyAll();
        }
    }

    /**
     * Save the information.
     *
     * @return int
     */
    public int save() {
        bWait = true;
        // Reset so an error recorded by an earlier save is not reported again.
        bSaveError = NoSaveError;
        // Returns before any request is fired or any wait begins when there is nothing to save.
        if (pSaveData == null)
            return NoSaveNoDataSent;

        GregorianCalendar currentDate = new GregorianCalendar();

        PropertyData newProperties = new PropertyData(pSaveData, null);

        CmxPropertyRequest req = new CmxPropertyRequest(
                CmxPropertyRequest.SET, true, false, "All",
                "All", "All", "All",
                currentDate);
        req.setPropertyData(newProperties);
        NetAutomationEventRequest naer = new NetAutomationEventRequest(this,
                "compaq.clustermonitor.cmx.properties." + cmxName, req);
        fireEvent(naer);
        try {
            synchronized (this) {
                while (bWait) {
                    this.wait();
                }
            }
        } catch (Exception e) {
            DebugOutput.log(deviceDebug, 10,
                    "DiskThresholds.getClusterNames: Wait Failed");
        }

        // Stays NoSaveError unless eventOccurred recorded a deleted device or SAVE_FAILED while
        // this call waited.
        return bSaveError;
    }

}
