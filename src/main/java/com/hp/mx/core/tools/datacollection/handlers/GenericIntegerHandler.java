package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.protocol.dmi.DmiResponseAttr;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;

/**
 * Handler for numeric values: SNMP integers (sent as hex text) become their
 * decimal text, so the writers below can parse the parsed response string
 * as a number.
 */
public class GenericIntegerHandler extends GenericDataCollectorHandler {

    /** ASN.1 type codes of the SNMP values that carry a number */
    public static final int ASN_INTEGER = 2;
    public static final int ASN_COUNTER = 65;
    public static final int ASN_GAUGE = 66;
    public static final int ASN_TIMETICKS = 67;

    /**
     * Tells whether an SNMP value carries a number.
     * @param vb incoming SNMP response VarBind object
     * @return true for INTEGER, Counter, Gauge and TimeTicks values
     */
    public static boolean isNumericType(SnmpResponseVarBind vb) {
        int t = vb.getIntType();
        return (t == ASN_INTEGER || t == ASN_COUNTER ||
                t == ASN_GAUGE || t == ASN_TIMETICKS);
    }

    /**
     * Gets the index of a response: the part of the returned OID after the
     * polled OID and its dot; empty for scalar items.
     * @param vb incoming SNMP response VarBind object
     * @param dcObject Data Collection object that was polled
     * @return index string
     */
    protected String getSNMPIndex(SnmpResponseVarBind vb, DCPolledItems dcObject) {
        String indexStr = "";
        try {
            // The length plus one skips the dot after the polled OID; the prefix itself is not
            // checked. A returned OID no longer than the polled OID throws here, which gives an
            // empty index.
            indexStr = vb.getOid().substring(
                dcObject.getSNMPOid().length() + 1);
        } catch (StringIndexOutOfBoundsException e) {
            indexStr = "";
        }
        // Items polled without an index always get an empty index, even when the returned OID has
        // a suffix.
        if (dcObject.getIndexInfo() == DCPolledItems.DC_INDEX_NONE) {
            indexStr = "";
        }
        return indexStr;
    }

    /**
     * Gets the decimal text of an SNMP value: numeric types are read from
     * their hex form; other values are decoded (binary) and trimmed.
     * @param vb incoming SNMP response VarBind object
     * @return decimal text of a number, or the text of the value
     */
    protected String getSNMPIntegerString(SnmpResponseVarBind vb) {
        if (isNumericType(vb)) {
            // INTEGER is read as an int, while Counter, Gauge and TimeTicks go through
            // getCounterValue; the concatenation turns either into decimal text.
            return "" + (vb.getIntType() == ASN_INTEGER ? vb.getIntValue()
                    : vb.getCounterValue());
        }
        String pVal = vb.isBinary() ? vb.getBinValue() : vb.getValue();
        // A missing value becomes an empty string rather than null.
        if (pVal == null) {
            return "";
        }
        return pVal.trim();
    }

    /**
     * Parses SNMP data into the decimal text of the integer value.
     * @param vb incoming SNMP response VarBind object
     * @param dcObject Data Collection object that was polled
     * @return parsed data ready to write
     */
    public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind vb,
                                        DCPolledItems dcObject) {
        String indexStr = getSNMPIndex(vb, dcObject);
        String pVal = getSNMPIntegerString(vb);
        // The check skips building the message when level 20 debugging is off.
        if (TopLevelDataCollector.dataCollectionDebug.check(20)) {
            TopLevelDataCollector.dataCollectionDebug.fine(
                "DC: GenericIntegerHandler " + vb.getOid() + " raw " +
                vb.getValue() + " parsed " + pVal);
        }
        PolledDataResponse thisResp = new PolledDataResponse(
                vb.getValue(), pVal, indexStr, dcObject);
        thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);
        return thisResp;
    }

    /**
     * Parses DMI data; DMI integers arrive as decimal text, which is only
     * trimmed here.
     * @param dmiAttr incoming dmi response string
     * @param dcObject incoming Communication information bean
     * @return parsed data ready to write
     */
    public PolledDataResponse parseRetrievedDMIData(DmiResponseAttr dmiAttr,
                                        DCPolledItems dcObject) {
        PolledDataResponse thisResp = super.parseRetrievedDMIData(dmiAttr, dcObject);
        String val = thisResp.getParsedResponseString();
        // A null parsed string is passed on unchanged.
        if (val != null) {
            thisResp.setParsedResponseString(val.trim());
        }
        return thisResp;
    }
}
