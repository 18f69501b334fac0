package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;

/**
 * Handler for counter values: SNMP counters and gauges are unsigned 32 bit
 * numbers, so they are read as a long and given as decimal text.
 */
public class GenericCounterHandler extends GenericIntegerHandler {

    /**
     * Parses SNMP data into the decimal text of the (unsigned) counter.
     * @param vb incoming SNMP response VarBind object
     * @param dcObject Data Collection object that was polled
     * @return parsed data ready to write
     */
    public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind vb,
                                        DCPolledItems dcObject) {
        String indexStr = getSNMPIndex(vb, dcObject);
        String pVal;
        // Numeric types use the long counter reading, so values past the int range keep their
        // unsigned size; other types fall back to the trimmed text.
        if (isNumericType(vb)) {
            pVal = "" + vb.getCounterValue();
        } else {
            pVal = getSNMPIntegerString(vb);
        }
        PolledDataResponse thisResp = new PolledDataResponse(
                vb.getValue(), pVal, indexStr, dcObject);
        thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);
        return thisResp;
    }
}
