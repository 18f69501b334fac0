package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;

/**
 * NetServerSWStatusEnumHandler
 *
 * Specialty class for the software status of network servers: the enum text
 * of the generic enum handler is given without its "(n)" value, so
 * "running (2)" is written as "running".
 */
public class NetServerSWStatusEnumHandler extends GenericEnumHandler {

    /**
     * Maps the enum text of the software status to its name alone.
     */
    public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind vb, DCPolledItems dcObject) {
        PolledDataResponse pResp = super.parseRetrievedSNMPData(vb, dcObject);
        String text = pResp.getParsedResponseString();
        // Only a trailing "(...)" after some text is cut; a bare number such as "5", or text that
        // starts with "(", is left as is.
        if (text != null && text.endsWith(")")) {
            int k = text.lastIndexOf('(');
            if (k > 0) {
                pResp.setParsedResponseString(text.substring(0, k).trim());
            }
        }
        return pResp;
    }
}
