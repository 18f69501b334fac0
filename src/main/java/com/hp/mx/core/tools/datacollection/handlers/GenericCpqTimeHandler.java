/*
 * Converts an SNMP date/time value, delivered as a hex string, into a readable date string,
 * falling back to the raw value whenever the length or any field does not fit.
 * parseRetrievedSNMPData derives the index suffix from the OID as the base handler does. It then
 * decodes year, month, day, hour, minute and second from fixed hex offsets, checks the date
 * ranges, and formats the result through GregorianCalendar and SimpleDateFormat. The returned
 * response carries both the raw and the converted text.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class GenericCpqTimeHandler extends GenericDataCollectorHandler {

    /**
     * Parses an SNMP date/time value given as a hex string
     * (2 bytes year, then month, day, hour, minute, second).
     * @param vb incoming SNMP response VarBind object
     * @param dcObject Data Collection object that was polled
     * @return parsed data ready to write
     */
    public PolledDataResponse parseRetrievedSNMPData(
        SnmpResponseVarBind vb, DCPolledItems dcObject) {

        String indexStr = "";
        try {
            // The index is the OID text after the polled base OID and its separating dot, so base
            // "1.3.6" and returned "1.3.6.4.2" give "4.2"; if the returned OID is no longer than
            // the base, substring throws and the index stays empty.
            indexStr = vb.getOid().substring(
                dcObject.getSNMPOid().length() + 1);
        } catch (StringIndexOutOfBoundsException e) {
        } catch (Exception ex) {
            TopLevelDataCollector.dataCollectionDebug.error(
                "Exception on parse SNMP index: " + ex);
        }
        // Items flagged as non-indexed discard any suffix found above.
        if (dcObject.getIndexInfo() == DCPolledItems.DC_INDEX_NONE) {
            indexStr = "";
        }
            
        // Filled only when debug level 5 is on, and read only by the level-20 message after a
        // successful conversion.
        StringBuffer timeDbgStr = new StringBuffer(128);
        String timeStr = "";
        // check the length - if not 7 or 8, its not the correct format
        if (vb.getValLength() != 7 && vb.getValLength() != 8) {
            // A length other than 7 or 8 skips decoding entirely and passes the value through
            // unchanged.
            timeStr = vb.getValue();
            if (TopLevelDataCollector.dataCollectionDebug.check(10)) {
                TopLevelDataCollector.dataCollectionDebug.warning(
                    "Could not parse a date/time " +
                        timeStr + "  len " +
                        vb.getValLength() + " OID " +
                        dcObject.getSNMPOid());
            }
        }
        else {
	        try {
	            String tmpStr = vb.getValue();
	            String parseStr = tmpStr.substring(0,4);
	            // The year takes the first four hex characters, e.g. "07D5" = 2005; every later
	            // field takes two, and only the first 14 characters are read, so anything after
	            // them is ignored.
	            int year = Integer.parseInt(parseStr, 16);
	            parseStr = tmpStr.substring(4, 6);
	            int month = Integer.parseInt(parseStr, 16);
	            parseStr = tmpStr.substring(6, 8);
	            int day = Integer.parseInt(parseStr, 16);
	            if (TopLevelDataCollector.dataCollectionDebug.check(5)) {
	                timeDbgStr.append(month);
	                timeDbgStr.append("/");
	                timeDbgStr.append(day);
	                timeDbgStr.append("/");
	                timeDbgStr.append(year);
	            }
	            parseStr = tmpStr.substring(8, 10);
	            int hour = Integer.parseInt(parseStr, 16);
	            parseStr = tmpStr.substring(10, 12);
	            int min = Integer.parseInt(parseStr, 16);
	            parseStr = tmpStr.substring(12, 14);
	            int sec = Integer.parseInt(parseStr, 16);
	            if (TopLevelDataCollector.dataCollectionDebug.check(5)) {
	                timeDbgStr.append(" ");
	                timeDbgStr.append(hour);
	                timeDbgStr.append(":");
	                timeDbgStr.append(min);
	                timeDbgStr.append(":");
	                timeDbgStr.append(sec);
	            }
	            // Hour, minute and second are not range-checked here, so the calendar's default
	            // lenient mode rolls, for example, hour 25 into the next day.
	            if ((year == 0 && month == 0 && day == 0) ||
	                year < 1970 || year > 3000 || month < 1 || month > 12 ||
	                day < 1 || day > 31) {
	               timeStr = vb.getValue();
	            }
	            else {
	                // Calendar months are zero-based, hence month - 1.
	                GregorianCalendar gc = new GregorianCalendar(
	                    year, month - 1, day, hour, min, sec);
	                Date d1 = gc.getTime();
	                // Gives a 12-hour form such as "Mar 5, 2005 02:07:09 PM" in the default locale
	                // and time zone.
	                SimpleDateFormat sdf =
	                    new SimpleDateFormat("MMM d, yyyy hh:mm:ss aaa");
	                StringBuffer sb = new StringBuffer (25);
	                sb = sdf.format(d1, sb,
	                    new java.text.FieldPosition(0));
	                timeStr = sb.toString();
	                if (TopLevelDataCollector.dataCollectionDebug.check(20)) {
	                    TopLevelDataCollector.dataCollectionDebug.fine(
	                        "Got time info " + timeDbgStr +
	                        " Convert is " + timeStr);
	                }
	            }
	        } catch (Exception ex) {
	            // Non-hex text or a value shorter than 14 characters lands here and keeps the raw
	            // value.
	            TopLevelDataCollector.dataCollectionDebug.error(
	                "DC:CTH: Exception " + ex + " srcstr is " +
	                vb.getValue());
	            timeStr = vb.getValue();
	        }
        }
    
        PolledDataResponse thisResp =
            new PolledDataResponse(
                    vb.getValue(), timeStr, indexStr,
                    dcObject);
        thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);
        return thisResp;
    }
}
