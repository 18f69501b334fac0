package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;

/**
 * Handler for MAC addresses: gives 6 byte binary SNMP values in the
 * "00:A0:C9:12:34:56" form.
 */
public class GenericMacAddrHandler extends GenericDataCollectorHandler {

    /**
     * Parses SNMP data into a colon separated MAC address.
     * @param vb incoming SNMP response VarBind object
     * @param dcObject Data Collection object that was polled
     * @return parsed data ready to write
     */
    public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind vb,
                                        DCPolledItems dcObject) {
        // The index is taken as in GenericIntegerHandler.getSNMPIndex, which this class does not
        // extend.
        String indexStr = "";
        try {
            indexStr = vb.getOid().substring(
                dcObject.getSNMPOid().length() + 1);
        } catch (StringIndexOutOfBoundsException e) {
        }
        if (dcObject.getIndexInfo() == DCPolledItems.DC_INDEX_NONE) {
            indexStr = "";
        }

        String pVal = vb.getMACAddrValue();
        if (pVal == null) {
            // not a 6 byte address: keep the value as it came
            pVal = vb.getValue();
            if (pVal != null) {
                // Only the parsed string is trimmed; the response keeps the raw value as it came.
                pVal = pVal.trim();
            }
        }
        PolledDataResponse thisResp = new PolledDataResponse(
                vb.getValue(), pVal, indexStr, dcObject);
        thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);
        return thisResp;
    }
}
