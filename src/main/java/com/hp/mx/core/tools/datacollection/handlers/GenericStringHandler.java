package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;

import java.io.UnsupportedEncodingException;

/**
 * For binary SNMP values, turns hex bytes into Latin-1 or Shift-JIS text when they look like one
 * of them.
 */
public class GenericStringHandler extends GenericDataCollectorHandler {
    
    /**
     * Take a hex-encoded byte string and translate it into a Java
     * String, as Latin-1 or Shift-JIS where the bytes fit.
     * @param origRespStr incoming hex-encoded byte string
     * @return translated string or original string passed in if
     * no translation is possible
     */
    public String getParsedResponseStringI18N(String origRespStr) {
        boolean latAlpha = true;
        boolean sjisValid = true;
        boolean anyKanji = false;

        String parsedStringI18N = null;
        try {
            // Assumes two hex characters per byte; an odd trailing character is ignored.
            byte[] bytes = origRespStr.getBytes();
            byte[] newBytes = new byte[bytes.length / 2];
            boolean firstH = false;
            for (int i = 0; i < newBytes.length; i++) {
                //read first two bytes
                String val = origRespStr.substring(i * 2, i * 2 + 2);
                // interpret as Hex number and represent as byte[] in Java
                int nValue = Integer.parseInt(val, 16);
                
                // write to byte[]
                newBytes[i] = (byte) nValue;
                // Latin-1 is chosen only if every byte is printable ASCII or in 0xC0-0xFF.
                if ((nValue >= 32 && nValue <= 127) ||
                    (nValue >= 0xC0 && nValue <= 0xFF)) {
                    latAlpha = (latAlpha && true);
                } else {
                    latAlpha = (latAlpha && false);
                }
                // firstH tracks whether the previous byte opened a possible two-byte Shift-JIS
                // character; the next byte is then checked as its second half.
                if (!firstH) {
                    if ((nValue > 0x7F && nValue < 0xA0) ||
                            (nValue > 0xDE && nValue < 0xFF)) {
                            // possible kanji
                       anyKanji = true;
                       firstH = true;
                    }
                    if (nValue < 0x20 || nValue > 0xFE) {
                        sjisValid = false;
                    }
                } else {
                    if (nValue > 0xA0 && nValue < 0xE0) {
                            // possible second Kanji char
                       anyKanji = true;
                    }
                    if (nValue < 0x3F || nValue > 0xFE) {
                        sjisValid = false;
                    }
                    firstH = false;
                }
            }
            // Latin-1 wins over Shift-JIS when both fit.
            if (latAlpha) {
                try {
                    parsedStringI18N = new String(newBytes, "ISO-8859-1"); // Latin alphabet
                } catch (UnsupportedEncodingException e1) {
                    parsedStringI18N = new String(newBytes);
                }
                return parsedStringI18N;
            }
            // Shift-JIS needs at least one possible kanji byte as well as all bytes passing the
            // range checks.
            if (sjisValid && anyKanji) {
                try {
                    parsedStringI18N = new String(newBytes, "SJIS"); // Kanji alphabet
                } catch (UnsupportedEncodingException e1) {
                    parsedStringI18N = new String(newBytes);
                }
                return parsedStringI18N;
            }
        } catch (Exception ex) {
            // Non-hex input lands here and comes back unchanged.
            parsedStringI18N = new String(origRespStr);
            return parsedStringI18N;
        }
        // Neither encoding fit, so the hex text itself is returned.
        return origRespStr;

    }

   
    /**
     * Root method called to parse SNMP data; default handler
     * is used if nothing better is available.
     * @param vb incoming SNMP response VarBind object
     * @param dcObject Data Collection object that was polled
     * @return parsed data ready to write
     */
    public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind vb, 
                                        DCPolledItems dcObject) {
        String indexStr = "";
        try {
            indexStr = vb.getOid().substring(
                dcObject.getSNMPOid().length() + 1);
        } catch (StringIndexOutOfBoundsException e) {
        }
        if (dcObject.getIndexInfo() == DCPolledItems.DC_INDEX_NONE) {
            indexStr = "";
        }
            
        String processedValue = vb.getValue();
        // Only binary values are decoded; text values pass through.
        if (vb.isBinary()) {
            processedValue = getParsedResponseStringI18N(vb.getValue());
        }
        PolledDataResponse thisResp = new PolledDataResponse(
                vb.getValue(), processedValue, indexStr, 
                dcObject);
        thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);
        return thisResp;
    }
}
