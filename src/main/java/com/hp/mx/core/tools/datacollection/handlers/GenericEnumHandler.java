package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.protocol.snmp.MibVariable;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;

/**
 * Handler for enumerated SNMP values: the integer is looked up in the MIB
 * enumerations of the polled variable and given as "text (n)", e.g.
 * "CPU_Pentium (11)"; a value with no enumeration is given as its decimal
 * text alone.
 */
public class GenericEnumHandler extends GenericIntegerHandler {

    /**
     * Gives the enumeration text of a value as "text (n)", or the decimal
     * text of the value when the MIB has no enumeration for it.
     * @param snmpOid OID of the polled MIB variable
     * @param enumVal integer value
     * @return enumeration text
     */
    public static String getEnumString(String snmpOid, int enumVal) {
        String enumText = null;
        // Any failure of the MIB lookup is logged and treated as no enumeration, so polling
        // carries on with the bare number.
        try {
            MibVariable mibVar = MibVariable.getObjectInfoByOid(snmpOid);
            if (mibVar != null) {
                enumText = mibVar.getEnumMapping(enumVal);
            }
        } catch (Exception e) {
            TopLevelDataCollector.dataCollectionDebug.error(
                "DC: GenericEnumHandler enum lookup failed for " + snmpOid +
                " value " + enumVal + ": " + e);
            enumText = null;
        }
        // An empty mapping counts as none: value 11 with no mapping gives "11", with mapping
        // "CPU_Pentium" it gives "CPU_Pentium (11)".
        if (enumText == null || enumText.length() == 0) {
            return "" + enumVal;
        }
        return enumText + " (" + enumVal + ")";
    }

    /**
     * Parses an SNMP enumeration into its text.
     * @param vb incoming SNMP response VarBind object
     * @param dcObject Data Collection object that was polled
     * @return parsed data ready to write
     */
    public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind vb,
                                        DCPolledItems dcObject) {
        String indexStr = getSNMPIndex(vb, dcObject);
        String pVal;
        if (isNumericType(vb)) {
            // The enumeration is looked up by the polled OID, not the returned one, so every table
            // row uses the enumeration of its column.
            pVal = getEnumString(dcObject.getSNMPOid(), vb.getIntValue());
        } else {
            pVal = getSNMPIntegerString(vb);
        }
        // The debug text is only built when check(20) passes.
        if (TopLevelDataCollector.dataCollectionDebug.check(20)) {
            TopLevelDataCollector.dataCollectionDebug.fine(
                "DC: GenericEnumHandler " + vb.getOid() + " raw " +
                vb.getValue() + " parsed " + pVal);
        }
        PolledDataResponse thisResp = new PolledDataResponse(
                vb.getValue(), pVal, indexStr, dcObject);
        thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);
        return thisResp;
    }
}
