package com.hp.mx.core.tools.datacollection;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 *  This class serves as munger for transforming from one date/time format to another.
 *  All methods are public static.
 *
 */
public final class DCDateTimeHelper
{
    //CIM DateTime format: yyyyMMddHHmmss.SSS+Offset
    //+/- Offset is difference in Minutes
    //Unknown DateTime values are replaced by "*"
    private static final String CIM_DATETIME_FORMAT = "yyyyMMddHHmmss.SSS'***'Z";
    private static final String HPUX_TIMESTAMP_FORMAT = "yyyyMMddHHmm.ss";
    private static DebugSubsystem dcDebug=DebugOutput.getDebugSubsystem("DeviceDataCollection");

    /**
    * Method O7ToEpochTime.  
    * Convert YYYYMMDDHHMMSS to Epoch time (in milliseconds since
    * January 1, 1970).  Numbers are hex (base 16). 
    * Earliest time is January 1, 1970.
    * @param rawData a String of YYYYMMDDHHMMSS represented in hex characters 
    * @return epochTime a long in milliseconds
    */
    static public long O7ToEpochTime(String rawData)
    {
        // 0 is returned for input that is too short, unparsable or out of range, so callers cannot
        // tell a failure from the epoch itself.
        long epochTime = 0;
        if( rawData.length() >= 14 ) {
        	try {
        		String tmpStr = rawData;
        		String parseStr = tmpStr.substring(0,4);
        		// Each field is two hex digits, and the year is four; for example "07D4" is year
        		// 2004 and "0C" is month 12.
        		int year = Integer.parseInt(parseStr, 16);
        		parseStr = tmpStr.substring(4,6);
        		int month = Integer.parseInt(parseStr, 16);
        		parseStr = tmpStr.substring(6,8);
        		int day = Integer.parseInt(parseStr, 16);
        		parseStr = tmpStr.substring(8,10);
        		int hour = Integer.parseInt(parseStr, 16);
        		parseStr = tmpStr.substring(10,12);
        		int min = Integer.parseInt(parseStr, 16);
        		parseStr = tmpStr.substring(12,14);
        		int sec = Integer.parseInt(parseStr, 16);

        		// Only year, month and day are range-checked. Hour, minute and second go to a
        		// lenient GregorianCalendar, so an hour of 0x18 (24) rolls over into the next day.
        		if( ((year==0) && (month==0) && (day==0)) ||
        		        (year < 1970) || (year > 3000) || 
        		        (month < 1) || (month > 12) ||
        		        (day < 1) || (day > 31) ) {
        		    epochTime = 0;
        		} else {
        		    GregorianCalendar gc = 
        		        new GregorianCalendar(year, month-1, day, 
        		                hour, min, sec);
        		    Date aDate = gc.getTime();
        		    epochTime = aDate.getTime();
        		}
        	} catch(Exception ex) {
        		// A parse failure is only logged at level 4 and the method returns 0.
        		String msg = "DC: DCDateTimeHelper.O7ToEpochTime"+
        		"  Unable to parse "+rawData;
        		DebugOutput.log( dcDebug, 4, msg+" : "+ex);
        	}
        }
        return epochTime;
    }

 
    /**
    * Method O6ToEpochTime.  
    * Convert YYMMDDHHMMSS to Epoch time ( in milliseconds 
    * since January 1, 1970).  Numbers are hex (base 16); the year is 
    * counted from 1900. 
    * Earliest possible time is January 1, 1970.
    * @param rawData a String of YYMMDDHHMMSS represented in hex characters 
    * @return epochTime a long in milliseconds
    */
    static public long O6ToEpochTime(String rawData)
    {
        // 0 is returned for input that is too short, unparsable or out of range.
        long epochTime = 0;
        if( rawData.length() >= 12 ) {
        	try {
        		String tmpStr = rawData;
        	
                    String parseStr = tmpStr.substring(0,2);
        		int year = Integer.parseInt(parseStr, 16);
        		// With two hex digits the year spans 1900 to 2155 (0xFF). A year of 0x46 (70)
        		// gives 1970, the earliest value that passes the check below.
        		year += 1900;
        		parseStr = tmpStr.substring(2,4);
        		int month = Integer.parseInt(parseStr, 16);
        		parseStr = tmpStr.substring(4,6);
        		int day = Integer.parseInt(parseStr, 16);
        		parseStr = tmpStr.substring(6,8);
        		int hour = Integer.parseInt(parseStr, 16);
        		parseStr = tmpStr.substring(8,10);
        		int min = Integer.parseInt(parseStr, 16);
        		parseStr = tmpStr.substring(10,12);
        		int sec = Integer.parseInt(parseStr, 16);
        	
        		if( ((year==0) && (month==0) && (day==0)) || 
        		        (year < 1970) || (year > 3000) ||
                            (month < 1) || (month > 12) ||
        		        (day < 1) || (day > 31) ) {
        		    epochTime = 0;
        		} else {
        		    // The time is taken in the local time zone; unchecked hour, minute and second
        		    // values roll over leniently.
        		    GregorianCalendar gc= new GregorianCalendar(year, 
        		            month-1, day, hour, min, sec);
        			Date aDate = gc.getTime();
        			epochTime = aDate.getTime();
        		}
        	} catch(Exception ex) {
        		String msg = "DC: DCDateTimeHelper.O6ToEpochTime"+
        		"  Unable to parse "+rawData;
        		DebugOutput.log( dcDebug, 4, msg+" : "+ex);
        	}
        }
        return epochTime;
    }

 
    /**
    * Method MDYToEpochTime.  Convert MM/DD/YYYY to Epoch time 
    * (in milliseconds since January 1, 1970), using the local time zone.
    * @param rawData a String of MM/DD/YYYY 
    * @return epochTime a long in milliseconds
    */
    static public long MDYToEpochTime(String rawData)
    {
        long epochTime = 0;
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");	
        // With strict parsing, a value such as 13/40/2004 throws and the method returns 0 instead
        // of rolling over.
        formatter.setLenient(false);
        try {
            Date aDate = formatter.parse(rawData);
            epochTime = aDate.getTime();
        } catch(Exception e) {
            String msg = "DC: DCDateTimeHelper.MDYToEpochTime"+
            "  Unable to parse "+rawData;		
            DebugOutput.log( dcDebug, 4, msg+" : "+e);
        }
        return epochTime;
    }


    /**
    * Method CIMdatetimeToEpochTime.  
    * Convert CIM datetime YYYYMMDDHHMMSS.MMMMMMSUTC to Epoch time 
    * (in milliseconds since January 1, 1970).  Numbers are decimal.
    * The S in SUTC is the plus or minus sign. The UTC is the number 
    * of minutes from GMT.
    * @param rawData a String of YYYYMMDDHHMMSS.MMMMMMSUTC in ASCII 
    * @return epochTime a long in milliseconds
    */
    static public long CIMdatetimeToEpochTime(String rawData)
    {
        long epochTime = 0;
        //YYYYMMDDHHMMSS.MMMMMM+|-UUU
        try {
            // Unknown CIM fields are written as "*". They become zeros here, so a fully unknown
            // value parses as year 0 rather than failing.
            String timeStr = rawData.replace('*', '0');
            int year = Integer.parseInt(timeStr.substring(0,4));
            int month = Integer.parseInt(timeStr.substring(4,6))-1;
            int day = Integer.parseInt(timeStr.substring(6,8));
            int hour = Integer.parseInt(timeStr.substring(8,10));
            int min = Integer.parseInt(timeStr.substring(10,12));
            int sec = Integer.parseInt(timeStr.substring(12,14));
            // Only the first three of the six fraction digits (15-17) are used, which gives
            // milliseconds.
            int ms = Integer.parseInt(timeStr.substring(15,18));
            int start = 21;
            // The sign sits at index 21. A '-' is kept for parseInt to read, while a '+' is
            // skipped. Example: "-300" gives -300*60*1000 = -18000000 ms.
            if(timeStr.charAt(21)=='+') start = 22;
            int off = Integer.parseInt(timeStr.substring(start,25))*60*1000;
            //Return the GMT time;
      
            GregorianCalendar gc= new GregorianCalendar(year,
                    month,day,hour,min,sec);
            gc.set(Calendar.MILLISECOND,ms);
            // Setting ZONE_OFFSET, and DST_OFFSET to 0, makes the calendar read the fields in the
            // offset carried by the string, not the local zone.
            gc.set(Calendar.ZONE_OFFSET,off);
            gc.set(Calendar.DST_OFFSET,0);
            epochTime = gc.getTimeInMillis();
        } catch (Exception e) {
            String msg = 
                "DC: DCDateTimeHelper.CIMdatetimeToEpochTime" +
                "  Unable to parse " + rawData;
            DebugOutput.log( dcDebug, 4, msg+" : "+e);
        }
        return epochTime;
    }

    /**
    * Method HPUXTimestampToEpochTime.  
    * Convert HP-UX timestamp (YYYYMMDDHHMM.SS) to Epoch 
    * time (in milliseconds since January 1, 1970), using the local time zone.
    * @param rawData a String of YYYYMMDDHHMM.SS
    * @return epochTime a long in milliseconds
    */
    static public long HPUXTimestampToEpochTime(String rawData)
    {
        long epochTime = 0;
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe. With
        // strict parsing, malformed fields throw and 0 is returned.
        SimpleDateFormat formatter = 
           new SimpleDateFormat(HPUX_TIMESTAMP_FORMAT);	
        formatter.setLenient(false);
        try {
            Date aDate = formatter.parse(rawData);
            epochTime = aDate.getTime();
        } catch(Exception e) {
            String msg = "DC: DCDateTimeHelper.HPUXTimestampToEpochTime"+
            "  Unable to parse "+rawData;		
            DebugOutput.log( dcDebug, 4, msg+" : "+e);
        }
        return epochTime;
    }

    /**
    * Method HPUXTimestrToEpochTime. Convert HP-UX Timestring (seconds since
    * January 1, 1970) to Epoch time (in milliseconds since January 1, 1970).
    * @param rawData a String of epoch seconds
    * @return epochTime a long in milliseconds
    */
    static public long HPUXTimestrToEpochTime(String rawData)
    {
        long epochTime = 0;
        try {
            Long l = new Long(rawData);
            // Seconds become milliseconds, for example "1000000000" gives 1000000000000.
            Date aDate = new Date(l.longValue()*1000l);
            epochTime = aDate.getTime();
        } catch(Exception e) {
            String msg = "DC: DCDateTimeHelper.HPUXTimestrToEpochTime"+
                "  Unable to parse "+rawData;		
            DebugOutput.log( dcDebug, 4, msg+" : "+e);
        }
        return epochTime;
    }

 
    /**
    * Method ElapsedSecondsToEpochTime.  
    * Convert an elapsed time to Epoch time (in milliseconds since 
    * January 1, 1970) by subtracting it from the current time.  
    * @param rawData a long in milliseconds
    * @return epochTime a long in milliseconds
    */
    static public long ElapsedSecondsToEpochTime(long rawData)
    {
        Date now = new Date();
        // The argument is subtracted as milliseconds from the current clock, so two calls return
        // different results.
        long then = now.getTime() - rawData;
        Date aDate = new Date(then);
        return aDate.getTime();
    }


    /**
    * Method DMIDateToEpochTime.  Convert a DMI date, which uses the CIM 
    * datetime layout, to Epoch time (in milliseconds since January 1, 1970).
    * @param rawData a String of YYYYMMDD..GMT
    * @return epochTime a long in milliseconds
    */
    static public long DMIDateToEpochTime(String rawData)
    {
        return CIMdatetimeToEpochTime(rawData);
    }     


    /**
    * Method EpochTimeToCIMdatetime.  
    * Converts Epoch time (in milliseconds since January 1, 1970) to a CIM
    * datetime string for the same time in the local time zone.
    * @param rawData a long millisecond since January 1, 1970
    * @return CIMdatetime a string representing YYYYMMDDHHMMSS.MMMMMMSUUU .
    */
    static public String EpochTimeToCIMdatetime(long rawData)
    {
        // This placeholder of unknown fields is returned when formatting fails.
        String CIMdatetime= new String("**************.******+000");
        Date aDate = new Date(rawData);
        SimpleDateFormat formatter = new SimpleDateFormat(CIM_DATETIME_FORMAT);	
        formatter.setLenient(false);
        try {
            // The formatter yields "yyyyMMddHHmmss.SSS***+hhmm". The sign is at 21, hours at 22-23
            // and minutes at 24-25.
            String tmpStr = formatter.format(aDate);
            //Should be ...xxx+hhmm; the "+hhmm" offset has to be converted 
            //to minutes i.e."+xxx"
            String hours = tmpStr.substring(22, 24);
            String minutes = tmpStr.substring(24, 26);
            int totalMinutes = Integer.parseInt(hours, 10) * 60;
            totalMinutes += Integer.parseInt(minutes, 10);
            NumberFormat n = new DecimalFormat("000");
            // The sign is kept and the offset is rewritten as three-digit minutes. Example:
            // "+0530" becomes 5*60+30 = 330, giving "+330".
            CIMdatetime = tmpStr.substring(0, 22) + n.format(totalMinutes);
        } catch(Exception e) {
            String msg = "DC: DCDateTimeHelper.EpochTimeToCIMdatetime"+
            "  Unable to parse "+rawData;		
            DebugOutput.log( dcDebug, 4, msg+" : "+e);
        }
        return CIMdatetime;
    }

    /**
    * Method TimezoneFromCIMdatetime.  Reads CIM datetime from a string in the form: 
    * YYYYMMDDHHMMSS.MMMMMMSUTC to return UTC in short form
    * The S in SUTC is the plus or minus sign. The UTC is the number 
    * of minutes from GMT.  
    * If no UTC is returned then 0 is returned
    * @param rawData a String of YYYYMMDDHHMMSS.MMMMMMSUTC in ASCII 
    * @return UTC a short 
    */
    static public short TimezoneFromCIMdatetime(String rawData)
    {
        // 0 is returned when the character at 21 is neither '+' nor '-', or when parsing fails.
        short offset = 0;
        //YYYYMMDDHHMMSS.MMMMMM+|-UUU
        //"*" is put in place of unknown value
        try 
        {
            StringBuffer tmpStr = new StringBuffer(rawData.replace('*', '0'));
            tmpStr = tmpStr.replace(18, 21, "***");
            if(tmpStr.charAt(21)=='+') offset = Short.parseShort(tmpStr.substring(22, 25));
            // The '-' is included in the substring so that parseShort yields a negative offset,
            // for example "-300" gives -300.
            if(tmpStr.charAt(21)=='-') offset = Short.parseShort(tmpStr.substring(21, 25));
        } catch(Exception e) {
            String msg = "DC: DCDateTimeHelper.TimezoneFromCIMdatetime"+
            "  Unable to parse "+rawData;		
            DebugOutput.log( dcDebug, 4, msg+" : "+e);
        }
        return offset;
    }

}
