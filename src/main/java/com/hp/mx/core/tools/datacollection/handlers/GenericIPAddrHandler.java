package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;

/**
 * Handler for IP addresses: gives SNMP IpAddress values and 4 byte binary
 * strings in dotted decimal form ("16.1.2.3").
 */
public class GenericIPAddrHandler extends GenericDataCollectorHandler {

    /**
     * Parses SNMP data into a dotted decimal IP address.
     * @param vb incoming SNMP response VarBind object
     * @param dcObject Data Collection object that was polled
     * @return parsed data ready to write
     */
    public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind vb,
                                        DCPolledItems dcObject) {
        // A returned OID no longer than the polled OID plus its dot leaves the index empty.
        String indexStr = "";
        try {
            indexStr = vb.getOid().substring(
                dcObject.getSNMPOid().length() + 1);
        } catch (StringIndexOutOfBoundsException e) {
        }
        if (dcObject.getIndexInfo() == DCPolledItems.DC_INDEX_NONE) {
            indexStr = "";
        }

        // IpAddress type (64) comes in reversed byte order
        String pVal = vb.getIPAddrValue();
        // Only when getIPAddrValue gives null is the raw value used.
        if (pVal == null) {
            pVal = vb.getValue();
            // an octet string of 4 bytes is an address in network order
            if (vb.isBinary() && pVal != null && pVal.length() == 8) {
                try {
                    StringBuffer sb = new StringBuffer(15);
                    for (int i = 0; i < 8; i += 2) {
                        if (i > 0) {
                            sb.append('.');
                        }
                        sb.append(Integer.parseInt(pVal.substring(i, i + 2), 16));
                    }
                    pVal = sb.toString();
                } catch (NumberFormatException nfe) {
                    // Text that is not hex is kept untrimmed, as it came.
                    pVal = vb.getValue();
                }
            } else if (pVal != null) {
                pVal = pVal.trim();
            }
        }
        PolledDataResponse thisResp = new PolledDataResponse(
                vb.getValue(), pVal, indexStr, dcObject);
        thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);
        return thisResp;
    }
}
