package com.hp.mx.utilities;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A utility class for getting XE format date and time.
 * 
 */
public class XeDateAndTime
{

    /**
     * Gets the Xe format date for the passed time value.
     * 
     * @param theDate represents the date
     * @param tz the time zone to format in
     * @return returns the Xe format date for the passed time value.
     */
    public static String getXeDate(Date theDate, TimeZone tz)
    {
        // Locale.US keeps month names in English, so the output looks like "05-Mar-2004" whatever
        // the JVM locale is. A new formatter is made on each call because SimpleDateFormat is not
        // thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",Locale.US);

        sdf.setTimeZone(tz);
        
        return (sdf.format(theDate));
    }

    /**
     * Gets the Xe format date for the passed time value in the local zone 
     * (should probably be user zone).
     * 
     * @param theDate represents the date
     * @return returns the Xe format date for the passed time value in the local zone.
     */
    public static String getXeDate(Date theDate)
    {
        TimeZone tz = TimeZone.getDefault();
        
        return (XeDateAndTime.getXeDate(theDate,tz));
    }

    /**
     * Gets the Xe format time string for the passed time value in 
     * the local zone (should probably be user zone) excluding timezone.
     * 
     * @param theDate represents the date
     * @return returns the Xe format time for the passed time value in the local zone.
     */
    public static String getXeTime(Date theDate)
    {
        return (getXeTime(theDate,false));
    }

    /**
     * Gets the Xe format time string for the passed time value in 
     * the local zone (should probably be user zone) optionally 
     * including the timezone.
     * 
     * @param theDate represents the date
     * @return returns the Xe format time for the passed time value in the local zone.
     */
    public static String getXeTime(Date theDate, boolean showTz)
    {
        TimeZone tz = TimeZone.getDefault();
        return (XeDateAndTime.getXeTime(theDate,tz,showTz));        
    }

    /**
     * Gets the Xe format time string for the passed time value in 
     * the passed time zone optionally including the timezone.
     * 
     * @param theDate represents the date
     * @return returns the Xe format time for the passed time value in the passed zone.
     */
    public static String getXeTime(Date theDate, TimeZone tz, boolean showTz )
    {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
        sdf.setTimeZone(tz);
        
        if (showTz)
            sdf.applyPattern("HH:mm:ss z");

        String returnTime = sdf.format(theDate);
        if (showTz)
          {           
           // Zones without a short name format as "GMT+hh:mm". That suffix is cut off and replaced
           // with the zone ID, so "13:05:00 GMT+05:30" becomes "13:05:00 " followed by the ID.
           int indexPlus = returnTime.indexOf("GMT+");
           int indexMinus = returnTime.indexOf("GMT-");           

           // replace a raw GMT offset with the zone's ID
           if ((indexPlus != -1) || (indexMinus != -1))
            {
              if ( indexPlus != -1 )
                 returnTime = returnTime.substring(0,indexPlus);
              else
                 returnTime = returnTime.substring(0,indexMinus);
              // The zone ID is appended unless it equals "???"; otherwise the string keeps only
              // the time and a trailing space.
              if (!tz.getID().equalsIgnoreCase("???"))
                 returnTime = returnTime + tz.getID();
            }
         }
        return returnTime;
    }

    /**
     * Gets the Xe format combination date and time string for the passed time value in 
     * the local zone (should probably be user zone) excluding the timezone.
     * 
     * @param theDate represents the date
     * @return returns the Xe format date and time for the passed time value in the local zone.
     */
    public static String getXeDateAndTime(Date theDate)
    {
        return (XeDateAndTime.getXeDateAndTime(theDate,false));
    }
    /**
     * Gets the Xe format combination date and time string for the passed time value in 
     * the local zone (should probably be user zone) optionally including the timezone.
     * 
     * @param theDate represents the date
     * @return returns the Xe format date and time for the passed time value in the local zone.
     */
    public static String getXeDateAndTime(Date theDate, boolean showTz)
    {
        // The date and time each fetch the default zone separately, and both use the same Date.
        return (XeDateAndTime.getXeDate(theDate)+ ", " + XeDateAndTime.getXeTime(theDate,showTz));
    }

    /**
     * Gets the Xe format combination date and time string for the passed time value in 
     * the passed time zone optionally including the timezone.
     * 
     * @param theDate represents the date
     * @return returns the Xe format date and time for the passed time value in the passed zone.
     */
    public static String getXeDateAndTime(Date theDate, TimeZone tz, boolean showTz)
    {
        return (XeDateAndTime.getXeDate(theDate,tz)+ ", " + XeDateAndTime.getXeTime(theDate,tz,showTz));
    }

    /**
     * Gets a date time string for the passed time value in 
     * the local zone (should probably be user zone) without 
     * including the timezone in the Xe date format and with 
     * day of week included.
     * 
     * @param theDate represents the date
     * @return returns the Xe format date for the passed time value in the local zone.
     */
    public static String getDateAndTimeWithDay(Date theDate)
    {
    	return (XeDateAndTime.getDateAndTimeWithDay(theDate,false));
    }
    
    /**
     * Gets a date time string for the passed time value in the local zone 
     * (should probably be user zone) in the Xe date format and with 
     * day of week included.
     * 
     * @param theDate represents the date
     * @return returns the Xe format date for the passed time value in the local zone.
     */
    public static String getDateAndTimeWithDay(Date theDate, boolean showTz)
    {
        TimeZone tz = TimeZone.getDefault();
        return (XeDateAndTime.getDateAndTimeWithDay(theDate,tz,showTz));
    }

    /**
     * Gets a date time string for the passed time value and the passed time zone 
     * in the Xe date format and with day of week included.
     * 
     * @param theDate represents the date
     * @return returns the Xe format date for the passed time value in the passed zone.
     */
    public static String getDateAndTimeWithDay(Date theDate, TimeZone tz, boolean showTz )
    {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE dd-MMM-yyyy, HH:mm",Locale.US);
        sdf.setTimeZone(tz);
        
        if (showTz)
            sdf.applyPattern("EEE dd-MMM-yyyy, HH:mm z");

        String returnTime = sdf.format(theDate);
        if (showTz)
          {
           int indexPlus = returnTime.indexOf("GMT+");
           int indexMinus = returnTime.indexOf("GMT-");           

           // replace a raw GMT offset with the zone's ID
           if ((indexPlus != -1) || (indexMinus != -1))
            {
              if ( indexPlus != -1 )
                 returnTime = returnTime.substring(0,indexPlus);
              else
                 returnTime = returnTime.substring(0,indexMinus);
              // Same rule as getXeTime: the raw GMT offset is replaced by the zone ID.
              if (!tz.getID().equalsIgnoreCase("???"))
                 returnTime = returnTime + tz.getID();
            }
         }
        return returnTime;
    }
    
    /**
     * Get the passed-in WinUTC date format into current system time format.
     * 
     *@param utc represents the time in windows utc format
     *@return returns the Xe format date for the WinUTC value in current system timezone.
     *
     *WinUTC is represented by the number of 
     *hundred-nanoseconds past Jan 1, 1601.  
     *ie. calendar.set(1601,0,1,0,0,0);
     */
    public static String getXeWinUTCDateAndTime(String utc, boolean showTz)
    {
    	// The epoch is fixed in UTC so the offset is added to an absolute instant; the result is
    	// then formatted in the default zone.
    	TimeZone tz = TimeZone.getTimeZone("UTC");
    	
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeZone(tz);
    	calendar.set(1601, Calendar.JANUARY, 1, 0, 0, 0);
    	calendar.set(Calendar.MILLISECOND, 0);
    	
    	// A non-numeric string throws NumberFormatException, which propagates to the caller.
    	BigInteger hundredNanoseconds =new BigInteger(utc);
    	BigInteger hundredNano2milliFactor = new BigInteger("10000");
    	 
    	//now we get the millisencods sinceJan 1, 1601
    	BigInteger milli = hundredNanoseconds.divide(hundredNano2milliFactor);
    	
    	//split the milliseconds into chunks of Integer.MAX_VALUE
    	BigInteger remainder = milli.mod(new BigInteger(Integer.toString(Integer.MAX_VALUE)));
    	// Calendar.add takes an int, so the milliseconds are added in steps of Integer.MAX_VALUE.
    	// For example, 13,000,000,000,000 ms is 6053 full steps plus the remainder.
    	BigInteger loopNum = milli.divide(new BigInteger(Integer.toString(Integer.MAX_VALUE)));
    	
    	
    	
    	//add to milliseconds which is greator than INT_MAX_VAL
    	for (long i=0;i<loopNum.longValue();i++){
    		// This loops once per step, about six thousand times for present-day values.
    		calendar.add(Calendar.MILLISECOND, Integer.MAX_VALUE);
    	}
    	calendar.add(Calendar.MILLISECOND, remainder.intValue());
    	

        // The result is formatted in the default zone, not in UTC.
        return (XeDateAndTime.getXeDateAndTime(calendar.getTime(),showTz));
    }
    
}
