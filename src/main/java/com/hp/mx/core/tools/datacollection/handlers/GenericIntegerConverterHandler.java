package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.protocol.dmi.DmiResponseAttr;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;

/**
 * Handler that converts a value given in any form (SNMP number, decimal or
 * "0x" hex text, text with a trailing unit) into the decimal text of a long,
 * for writers that store it as a Long.  A value that holds no number is kept
 * as it came.
 */
public class GenericIntegerConverterHandler extends GenericIntegerHandler {

    /**
     * Converts text into the decimal text of the number it starts with.
     * @param text incoming text, e.g. "0x1F", " 512 MB", "4096"
     * @return decimal text, or the trimmed text if it holds no number
     */
    public static String convertToInteger(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        try {
            // Hex text is parsed whole after the prefix, so "0x1F" gives "31" but "0x1F MB" fails
            // and is kept trimmed.
            if (s.startsWith("0x") || s.startsWith("0X")) {
                return "" + Long.parseLong(s.substring(2), 16);
            }
            // Otherwise only a leading sign and digits are read: " 512 MB" gives "512", "+7" gives
            // "7", and a lone "-" has no digits and is kept.
            int end = 0;
            if (end < s.length() && (s.charAt(end) == '-' || s.charAt(end) == '+')) {
                end++;
            }
            int digitsStart = end;
            while (end < s.length() && Character.isDigit(s.charAt(end))) {
                end++;
            }
            if (end > digitsStart) {
                return "" + Long.parseLong(s.substring(0, end));
            }
        } catch (NumberFormatException nfe) {
            // Digit runs beyond the long range also land here and are kept as text.
            TopLevelDataCollector.dataCollectionDebug.warning(
                "DC: GenericIntegerConverterHandler cannot convert " + text);
        }
        return s;
    }

    /**
     * Parses SNMP data into the decimal text of a long.
     * @param vb incoming SNMP response VarBind object
     * @param dcObject Data Collection object that was polled
     * @return parsed data ready to write
     */
    public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind vb,
                                        DCPolledItems dcObject) {
        String indexStr = getSNMPIndex(vb, dcObject);
        String pVal;
        // Numeric SNMP types skip the text conversion and use the long counter reading.
        if (isNumericType(vb)) {
            pVal = "" + vb.getCounterValue();
        } else {
            pVal = convertToInteger(getSNMPIntegerString(vb));
        }
        PolledDataResponse thisResp = new PolledDataResponse(
                vb.getValue(), pVal, indexStr, dcObject);
        thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);
        return thisResp;
    }

    /**
     * Parses DMI data into the decimal text of a long.
     * @param dmiAttr incoming dmi response string
     * @param dcObject incoming Communication information bean
     * @return parsed data ready to write
     */
    public PolledDataResponse parseRetrievedDMIData(DmiResponseAttr dmiAttr,
                                        DCPolledItems dcObject) {
        // A null DMI value stays null, since convertToInteger returns null for null.
        PolledDataResponse thisResp = super.parseRetrievedDMIData(dmiAttr, dcObject);
        thisResp.setParsedResponseString(
            convertToInteger(thisResp.getParsedResponseString()));
        return thisResp;
    }
}
