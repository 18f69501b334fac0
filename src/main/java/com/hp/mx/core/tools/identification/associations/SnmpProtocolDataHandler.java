/*
 * Keeps one SNMP request per device and reuses it for every lookup made through an instance.
 * resetSnmpRequestSettings copies the device's working address, monitor community, timeout and
 * retry count into that request. Each value lookup sets the OID on the shared request, performs a
 * get, and picks one varbind from the response. The last response and varbind are stored in fields
 * and replaced by the next lookup. Lookups return -1 or null when the varbind is missing or
 * reports an error.
 */
package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.utilities.DebugSubsystem;

public class SnmpProtocolDataHandler {
    /**
     * Response from the most recent get; each value lookup overwrites it.
     */
    private SnmpResponse curResp;
    private MxNode device;
    /**
     * Varbind taken from curResp by the most recent lookup; error checks and value reads use it.
     */
    private SnmpResponseVarBind vb;
    /**
     * Created lazily by getSnmpRequest and then reused by every later call on this instance.
     */
    public SnmpRequest snmpReq = null;
    private static final DebugSubsystem myDebugLevel = new DebugSubsystem(SnmpProtocolDataHandler.class);

    public SnmpProtocolDataHandler(MxNode device) {
        this.device = device;
    }

    /**
     * Creates the request only when the device has at least one IP address and none exists yet,
     * and clears it once on creation. With zero addresses it returns the current field value,
     * which stays null until a request has been created.
     */
    public SnmpRequest getSnmpRequest() {
        if (this.device.getIPAddressCount() > 0) {
            if (this.snmpReq != null) {
                return this.snmpReq;
            }
            this.snmpReq = new SnmpRequest(this.device);
            this.snmpReq.clearSnmpReqInfo();
            return this.snmpReq;
        }
        return this.snmpReq;
    }

    /**
     * Returns without changing the request when the device has no working address. Numeric timeout
     * and retry values are turned into strings by concatenation, so a timeout of 5 is passed as
     * "5".
     */
    public void resetSnmpRequestSettings() {
        String deviceAddress = this.device.getWorkingAddress();
        if (deviceAddress == null) {
            if (myDebugLevel.check(10)) {
                myDebugLevel.log(10, "ServerAssociationDataHandler : Working Address is null for device : " + this.device.getDeviceName());
                return;
            }
            return;
        }
        // Makes sure snmpReq exists before the setters below use it.
        getSnmpRequest();
        this.snmpReq.setDeviceAddress(deviceAddress);
        this.snmpReq.setCommunityName(MxNodeSecurityHandler.getSnmpMonitorCommunityString(this.device));
        this.snmpReq.setTimeout(this.device.getSnmpTimeOut() + "");
        this.snmpReq.setNumberOfRetries(this.device.getSnmpRetry() + "");
        this.snmpReq.clearSnmpReqInfo();
    }

    /**
     * Returns -1 both when no varbind is found and when the varbind holds an error, so a real
     * value of -1 looks the same as a failed lookup.
     */
    public int getIntValueFromMib(String OID, boolean findById) {
        int theIntValue = -1;
        getSnmpRequest();
        this.snmpReq.setAsn1Numbers(OID);
        this.snmpReq.SnmpGet();
        this.curResp = this.snmpReq.getResponseVarbinds();
        // With findById the varbind with id 1 is taken whatever its OID; otherwise the varbind
        // whose OID matches the requested string is taken.
        if (findById) {
            this.vb = this.curResp.findById(1);
        } else {
            this.vb = this.curResp.findResponse(OID);
        }
        if (this.vb != null) {
            if (myDebugLevel.check(45)) {
                myDebugLevel.log(45, " snmp helper: VB is not NULL for " + this.device.getDeviceName());
            }
            if (!this.vb.isError()) {
                theIntValue = this.vb.getIntValue();
                if (myDebugLevel.check(45)) {
                    myDebugLevel.log(18, " snmp helper: Integer Value for device " + this.device.getDeviceName() + " is " + theIntValue);
                }
            } else if (myDebugLevel.check(45)) {
                myDebugLevel.log(45, " snmp helper: VB ERROR for " + this.device.getDeviceName() + " is " + this.vb.getErrorCode());
            }
        } else if (myDebugLevel.check(45)) {
            myDebugLevel.log(45, " snmp helper: VB is NULL for " + this.device.getDeviceName());
        }
        return theIntValue;
    }

    /**
     * Follows the same steps as getIntValueFromMib, but sets the OID through setAsnNumbers and
     * returns null instead of -1 when the lookup fails.
     */
    public String getStrValueFromMib(String OID, boolean findById) {
        String theStringValue = null;
        getSnmpRequest();
        setAsnNumbers(OID);
        this.snmpReq.SnmpGet();
        this.curResp = this.snmpReq.getResponseVarbinds();
        if (findById) {
            this.vb = this.curResp.findById(1);
        } else {
            this.vb = this.curResp.findResponse(OID);
        }
        if (this.vb != null) {
            if (!this.vb.isError()) {
                // Surrounding whitespace is removed, so " abc " becomes "abc".
                theStringValue = this.vb.getValue().trim();
                if (myDebugLevel.check(45)) {
                    myDebugLevel.log(45, "THE String value returned from  " + this.device.getDeviceName() + " is " + theStringValue);
                }
            } else if (myDebugLevel.check(45)) {
                myDebugLevel.log(45, "VB ERROR : " + this.vb.getErrorCode());
            }
        } else if (myDebugLevel.check(45)) {
            myDebugLevel.log(45, "VB is null for " + this.device.getDeviceName());
        }
        return theStringValue;
    }

    public void setAsnNumbers(String asnNumber) {
        getSnmpRequest();
        this.snmpReq.setAsn1Numbers(asnNumber);
    }

    /**
     * Same as the String overload; the buffer's current content is converted once and passed on as
     * the OID text.
     */
    public void setAsnNumbers(StringBuffer asnNumbers) {
        getSnmpRequest();
        this.snmpReq.setAsn1Numbers(asnNumbers.toString());
    }
}
