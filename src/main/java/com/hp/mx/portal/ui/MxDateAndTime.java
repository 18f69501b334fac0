package com.hp.mx.portal.ui;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MxDateAndTime
{

	private static final String DOW_FORMAT = "EEE";
	private static final String DOW_JP_FORMAT = "(EEE)";

	private static final String TIME_AMPM_FORMAT = "h:mm";

	private static final String TIME_NO_AMPM_FORMAT = "H:mm";

	private static final String TIME_AMPM_FORMAT_SECS = "h:mm:ss";

	private static final String TIME_NO_AMPM_FORMAT_SECS = "H:mm:ss";

	private static final int DATE_INDEX = 0;
	private static final int TIME_INDEX = 1;
	private static final int AMPM_INDEX = 2;

	private static final int MAX_NUM_INDEX_FIELDS = 3;

	public static final int DATE_TIME_FULL_FORMAT = SimpleDateFormat.FULL;
	public static final int DATE_TIME_LONG_FORMAT = SimpleDateFormat.LONG;
	public static final int DATE_TIME_MEDIUM_FORMAT = SimpleDateFormat.MEDIUM;
	public static final int DATE_TIME_SHORT_FORMAT = SimpleDateFormat.SHORT;

	private Locale myLocale = null;
	private TimeZone myTimeZone = null;
	private Date myDate = null;
	// used to hold result from the last check operation
	private Date myCheckDate = null;

	private String myDateString = null;
	private String myTimeString = null;
	private String myTimeZoneString = null;

	private boolean myUseAMPM = false;
	private boolean myIsAM = true;

	private String myAMPMFormat = TIME_AMPM_FORMAT;
	private String myNoAMPMFormat = TIME_NO_AMPM_FORMAT;

	// default to the system locale, today's date and time and the system time zone
	public MxDateAndTime()
	{
		this(Locale.getDefault(), TimeZone.getDefault(), new Date());
	}

	// default to today's date and time and the system time zone
	public MxDateAndTime(Locale locale)
	{
		this(locale, TimeZone.getDefault(), new Date());
	}

	// default to today's date and time
	public MxDateAndTime(Locale locale, TimeZone tz)
	{
		this(locale, tz, new Date());
	}

	// default to the system time zone
	public MxDateAndTime(Locale locale, long date)
	{
		this(locale, TimeZone.getDefault(), new Date(date));
	}

	public MxDateAndTime(Locale locale, TimeZone tz, long date)
	{
		this(locale, tz, new Date(date));
	}

	// default to the system time zone
	public MxDateAndTime(Locale locale, Date date)
	{
		this(locale, TimeZone.getDefault(), date);
	}

	public MxDateAndTime(Locale locale, TimeZone tz, Date date)
	{
		myLocale = locale;
		myTimeZone = tz;
		myDate = date;

		initDateFormat();
	}

	public synchronized void setDate(Date date)
	{
		myDate = date;
		initDateFormat();
	}

	public synchronized void setDate(long date)
	{
		myDate = new Date(date);
		initDateFormat();
	}

	// returns a date like 3/2/2006
	public synchronized String getDateString()
	{
		return myDateString;
	}

	// returns the time (without a AM or PM) like 11:10
	public synchronized String getTimeString()
	{
		return myTimeString;
	}

	// true if DateFormat.SHORT returns time with local use a AM & PM
	public synchronized boolean getUseAMPM()
	{
		return myUseAMPM;
	}

	// true if the date is before 12 noon
	public synchronized boolean getIsTimeAM()
	{
		return myIsAM;
	}

	// can return negative values 
	public synchronized long getTimeInMillis()
	{
		// Dates before 1970 give negative values.
		Calendar cal = Calendar.getInstance(myLocale);
		cal.setTime(myDate);
		return cal.getTimeInMillis();
	}

	// returns current date -- this is a reference to the date so it
	// can be modified
	public synchronized Date getDate()
	{
		// Changing the returned object does not refresh the cached date, time or zone strings;
		// setDate does that.
		return myDate;
	}

	// This method will return true if the passed in date and time are 
	// valid for this locale.
	// If success, internal state will be updated except for the time zone
	// It expects the argument to be in the following format ... two or three strings seperated by one space:
	// date string (formatted using DateFormat.SHORT for this locale)
	// time string (formatted using DateFormat.SHORT for this locale)
	// optionally AM or PM string
	public synchronized boolean checkDateTime(String fullDateTimeString)
	{
		if (fullDateTimeString == null)
		{
			return false;
		}

		String dateString = null;
		String timeString = null;
		String ampm = null;

		// Splitting on one space means double spaces produce empty tokens. With four or more
		// tokens the AM/PM token is not read.
		String[] timeDate = fullDateTimeString.split(" ");
		dateString = timeDate[0];
		timeString = timeDate.length > 1 ? timeDate[1] : null;

		if (timeDate.length == 3)
		{
			ampm = timeDate[2];
		}

		// A string with no space leaves the time null, so the three-argument check fails.
		return checkDateTime(dateString, timeString, ampm);
	}

	// This method will return true if the passed in date and time are 
	// valid for this locale
	// If success, internal state will be updated except for the time zone
	// todo check to see if the date & time is in the past
	public synchronized boolean checkDateTime(String dateString, String timeString, String ampm)
	{
		boolean success = false;

		StringBuffer fullDataTimeString = new StringBuffer();

		// Both the date and the time must be present. Otherwise false is returned and no state
		// changes.
		if (dateString != null && timeString != null)
		{
			fullDataTimeString.append(dateString);
			fullDataTimeString.append(" ");
			fullDataTimeString.append(timeString);
			if (ampm != null)
			{
				fullDataTimeString.append(" ");
				fullDataTimeString.append(ampm);
			}

			DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT, myLocale);
			Date newDate = null;
			// Strict parsing rejects out-of-range values such as 2/30 instead of rolling them into
			// the next month.
			dateFormat.setLenient(false);

			if (myTimeZone != null)
			{
				dateFormat.setTimeZone(myTimeZone);
			}

			try
			{
				newDate = dateFormat.parse(fullDataTimeString.toString());

				success = true;
			}
			catch (Throwable t)
			{
				// empty this is a failure 
			}

			// State changes only on a successful parse. The cached strings are then rebuilt, while
			// the time zone is left as it was.
			if (success)
			{
				myDate = newDate;
				myCheckDate = newDate;

				initDateFormat();
			}
		}

		return success;
	}

	// This method will return true if the passed in date is valid for this locale
	// If success, the check date will be updated.
	public synchronized boolean checkDate(String dateString)
	{
		boolean success = false;

		if (dateString != null)
		{
			// No time zone is set on this formatter, so the parsed date is midnight in the default
			// zone.
			DateFormat dateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT, myLocale);
			Date newDate = null;
			dateFormat.setLenient(false);

			try
			{
				newDate = dateFormat.parse(dateString);

				success = true;
			}
			catch (Throwable t)
			{
				// empty, this is a failure case
			}

			if (success)
			{
				// don't do this until we have checked the date and time
				myCheckDate = newDate;
			}
		}

		return success;
	}

	// will return the date last set by a succesful call of checkDate
	// or checkTime
	public synchronized Date getCheckDate()
	{
		return myCheckDate;
	}

	public synchronized boolean checkTime(String timeString)
	{
		boolean success = false;

		if (timeString != null)
		{
			// The parsed date carries only a time of day on the formatter's base date, not a full
			// date.
			DateFormat dateFormat = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT, myLocale);
			Date newDate = null;
			dateFormat.setLenient(false);

			if (myTimeZone != null)
			{
				dateFormat.setTimeZone(myTimeZone);
			}

			try
			{
				newDate = dateFormat.parse(timeString);

				success = true;
			}
			catch (Throwable t)
			{
				// empty, this is a failure case
			}

			if (success)
			{
				// don't do this until we have also called checkDate
				myCheckDate = newDate;
			}
		}

		return success;
	}

	/**
	 * The AM/PM text is joined to the time with one space before the whole string is parsed as a
	 * locale SHORT time.
	 */
	public synchronized boolean checkTime(String timeString, String ampm)
	{
		boolean success = false;

		StringBuffer fullDataTimeString = new StringBuffer();

		if (timeString != null)
		{
			fullDataTimeString.append(timeString);
			if (ampm != null)
			{
				fullDataTimeString.append(" ");
				fullDataTimeString.append(ampm);
			}

			DateFormat dateFormat = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT, myLocale);
			Date newDate = null;
			dateFormat.setLenient(false);

			if (myTimeZone != null)
			{
				dateFormat.setTimeZone(myTimeZone);
			}

			try
			{
				newDate = dateFormat.parse(fullDataTimeString.toString());

				success = true;
			}
			catch (Throwable t)
			{
				// empty this is a failure 
			}

			if (success)
			{
				// don't do this until we have also called checkDate
				myCheckDate = newDate;
			}
		}

		return success;
	}

	public synchronized String getCurrentDateTimeFormatString(int dateTimeStyle)
	{
		// This formats the current time, not myDate, using the given DateFormat style for both
		// date and time.
		DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(dateTimeStyle, dateTimeStyle, myLocale);
		String fullFormat = null;
		Date todaysDate = new Date();

		if (myTimeZone != null)
		{
			dateFormat.setTimeZone(myTimeZone);
		}

		try
		{
			fullFormat = dateFormat.format(todaysDate);
		}
		catch (Throwable t)
		{
			System.out.println("failed to parse date: " + todaysDate.toString());
			t.getStackTrace();
		}

		return fullFormat;
	}

	// this function returns the current date time in the SIM required format
	// It may not be the current date time set in this object, since this object can
	// be used to represent the date time in another locale
	public synchronized String getCurrentDateTimeStringSIMFormat(TimeZone zone)
	{
		return getDateTimeStringSIMFormat(new Date(), zone);
	}

	/**
	 * Get date time SIM format for current date, time and TimeZone.
	 * 
	 * This method is an alternative to the format returned by {@link #getCurrentDateTimeStringSIMFormat()}
	 * 
	 * @param zone the TimeZone requested
	 * 
	 * @return Date Time in requested TimeZone.
	 */
	public synchronized String getCurrentDateTimeStringSIMFormatWithSeconds(TimeZone zone)
	{
		// Seconds are switched on only for this one call and switched off again before returning.
		setFormat(true);
		String ret = getDateTimeStringSIMFormat(new Date(), zone);
		setFormat(false);
		return ret;
	}

	public synchronized String getCurrentDateTimeStringSIMFormat()
	{
		return getDateTimeStringSIMFormat(new Date(), myTimeZone);
	}

	public synchronized String getCurrentDateTimeStringSIMFormatWithSeconds()
	{
		setFormat(true);
		String ret = getDateTimeStringSIMFormat(new Date(), myTimeZone);
		setFormat(false);
		return ret;

	}

	// switches the time patterns used by the SIM format between minutes and seconds precision
    private void setFormat(boolean showSeconds)
    {
        if (showSeconds)
        {
            myAMPMFormat = TIME_AMPM_FORMAT_SECS;
            myNoAMPMFormat = TIME_NO_AMPM_FORMAT_SECS;
        }
        else
        {
            myAMPMFormat = TIME_AMPM_FORMAT;
            myNoAMPMFormat = TIME_NO_AMPM_FORMAT;
        }
    }
	
	// this function returns the date time in the SIM required format
	// this function was created how to support an MxDateAndTime representing date time in a
	// different locale than what is needed
	public synchronized String getDateTimeStringSIMFormat()
	{
		return getDateTimeStringSIMFormat(myDate, myTimeZone);
	}
	
    /**
     * Convenience method returns the date time in the SIM required format with seconds displayed.
     *
     * @return Date Time string in SIM required format with added seconds.
     */
    public synchronized String getDateTimeStringSIMFormatWithSeconds()
    {
		setFormat(true);
		String ret = getDateTimeStringSIMFormat(myDate, myTimeZone);
		setFormat(false);
		return ret;
    }


	// this function returns the date time in the SIM required format
	// this function was created to support an MxDateAndTime representing date time in a
	// different locale than what is needed
	public synchronized String getDateTimeStringSIMFormat(TimeZone timeZone)
	{
		return getDateTimeStringSIMFormat(myDate, timeZone);
	}
	
    /**
     * Convenience method returns the date time in the SIM required format with seconds displayed.
     *
     * @return Date Time string in SIM required format with added seconds.
     */
    public synchronized String getDateTimeStringSIMFormatWithSeconds(TimeZone timeZone)
    {
		setFormat(true); 
		String ret = getDateTimeStringSIMFormat(myDate, timeZone);
		setFormat(false);
		return ret;
    }

	// this function returns the date time in the SIM required format
	// this function was created to support an MxDateAndTime representing date time in a
	// different locale than what is needed
    public synchronized String getDateTimeStringSIMFormat(Date date)
    {
        return getDateTimeStringSIMFormat(date, myTimeZone);
    }

    /**
     * Convenience method returns the date time in the SIM required format with seconds displayed.
     * 
     * @param date 
     * @return Date Time string in SIM required format with added seconds.
     */
    public synchronized String getDateTimeStringSIMFormatWithSeconds(Date date)
    {
    	setFormat(true);
    	String ret = getDateTimeStringSIMFormat(date, myTimeZone);
    	setFormat(false);
    	return ret;
    }

	private boolean showDOWFirst()
	{
		boolean showFirst = true;

		// Locale.equals needs an exact match, so a locale such as ja_JP with a variant falls
		// through to the default ordering.
		if (myLocale.equals(Locale.CHINA) || myLocale.equals(Locale.CHINESE) || myLocale.equals(Locale.SIMPLIFIED_CHINESE)
				|| myLocale.equals(Locale.TRADITIONAL_CHINESE) || myLocale.equals(Locale.JAPAN) || myLocale.equals(Locale.JAPANESE)
				|| myLocale.equals(Locale.KOREA) || myLocale.equals(Locale.KOREAN) || myLocale.equals(Locale.PRC) || myLocale.equals(Locale.TAIWAN))
		{
			showFirst = false;
		}

		return showFirst;
	}

	private boolean isLocaleJP()
	{
		boolean jp = false;

		// Japanese locales wrap the day of week in parentheses.
		if (myLocale.equals(Locale.JAPAN) || myLocale.equals(Locale.JAPANESE))
		{
			jp = true;
		}

		return jp;
	}

    /**
     * Convenience method returns the date time in the SIM required format with seconds displayed.
     * 
     * @param date the date
     * @param timeZone the TimeZone requested
     * @return Date Time string in SIM required format with added seconds.
     */
    public synchronized String getDateTimeStringSIMFormatWithSeconds(Date date, TimeZone timeZone)
    {
    	setFormat(true);
    	String ret = getDateTimeStringSIMFormat(date, timeZone);
    	setFormat(false);
    	return ret;
    }

	// this function returns the date time in the SIM required format
	// this function was created to support an MxDateAndTime representing date time in a
	// different locale than what is needed
	public synchronized String getDateTimeStringSIMFormat(Date date, TimeZone timeZone)
	{
		// This helper object is used only to learn whether the locale's SHORT time format uses an
		// AM/PM marker. Its own date and zone do not matter here.
		MxDateAndTime dat = new MxDateAndTime(myLocale);

		StringBuffer buf = new StringBuffer(50);

		// The day-of-week field goes before the date for most locales. For the locales listed in
		// showDOWFirst it goes after the date instead.
		boolean showFirst = showDOWFirst();
		boolean isJP = isLocaleJP();

		if (showFirst)
		{
			if (isJP)
			{
				buf.append(DOW_JP_FORMAT);
			}
			else
			{
				buf.append(DOW_FORMAT);
			}
			buf.append(", ");
		}

		SimpleDateFormat localizedFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT, myLocale);
		StringBuffer dateFormat = new StringBuffer(localizedFormat.toPattern());

		// widen the year field by two characters so the full year is shown
		int loc=dateFormat.indexOf("y");
		// Widen the year field by two letters so the full year is shown. For example, "M/d/yy"
		// becomes "M/d/yyyy". This relies on the locale's short date pattern containing a 'y'.
		dateFormat.insert(loc,"yy");

		buf.append(dateFormat.toString());
		buf.append(", ");

		if (!showFirst)
		{
			if (isJP)
			{
				buf.append(DOW_JP_FORMAT);
			}
			else
			{
				buf.append(DOW_FORMAT);
			}
			buf.append(", ");
		}

		// The pattern ends as "h:mm a z" or "H:mm z", or with ":ss" added when setFormat(true) is
		// in effect.
		if (dat.getUseAMPM())
		{
			buf.append(myAMPMFormat);
			buf.append(" ");
			buf.append("a");
		}
		else
		{
			buf.append(myNoAMPMFormat);
		}

		buf.append(" ");
		// time zone name
		buf.append("z");

		DateFormat format = new SimpleDateFormat(buf.toString(), myLocale);

		String fullFormat = null;

		// An explicit zone argument wins over this object's zone. With neither set, the formatter
		// keeps the default zone.
		if (timeZone != null)
		{
			format.setTimeZone(timeZone);
		}
		else if (myTimeZone != null)
		{
			format.setTimeZone(myTimeZone);
		}

		try
		{
			fullFormat = format.format(date);
		}
		catch (Throwable t)
		{
			System.out.println("failed to parse date: " + date.toString());
			t.getStackTrace();
		}

		return fullFormat;
	}

	public synchronized String getDateAndTimeFormatString(int dateTimeStyle)
	{
		// Unlike the method above, this formats myDate.
		DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(dateTimeStyle, dateTimeStyle, myLocale);
		String fullFormat = null;

		if (myTimeZone != null)
		{
			dateFormat.setTimeZone(myTimeZone);
		}

		try
		{
			fullFormat = dateFormat.format(myDate);
		}
		catch (Throwable t)
		{
			System.out.println("failed to parse date: " + myDate.toString());
			t.getStackTrace();
		}

		return fullFormat;
	}

	/**
	 * Rebuilds the cached date, time, AM/PM and zone strings from myDate, myTimeZone and myLocale.
	 * Every setter calls it, so those strings always track the current fields.
	 */
	private void initDateFormat()
	{
		DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT, myLocale);
		String fullFormat = null;

		if (myTimeZone != null)
		{
			dateFormat.setTimeZone(myTimeZone);
		}

		try
		{
			fullFormat = dateFormat.format(myDate);
		}
		catch (Throwable t)
		{
			System.out.println("failed to parse date: " + myDate.toString());
			t.getStackTrace();
		}

		if (fullFormat != null)
		{
			// The short date-time string is split on single spaces. For example, "3/2/06 11:10 AM"
			// gives 3 fields, which means the locale uses AM/PM, while "02.03.06 11:10" gives 2.
			// At least two fields are expected here.
			String[] dateTimeAMPMStrings = fullFormat.split(" ");

			int numDateTimeAMPMFormatFields = dateTimeAMPMStrings.length;

			myDateString = dateTimeAMPMStrings[DATE_INDEX];
			myTimeString = dateTimeAMPMStrings[TIME_INDEX];

			// see if we have am & PM content
			if (numDateTimeAMPMFormatFields == MAX_NUM_INDEX_FIELDS)
			{
				myUseAMPM = true;
				
			}
			else
			{
				myUseAMPM = false;
			}

			// The calendar uses myTimeZone when set, so myIsAM follows the same hour as the time
			// string.
			Calendar cal = Calendar.getInstance(myTimeZone != null ? myTimeZone : TimeZone.getDefault(), myLocale);
			cal.setTime(myDate);

			int hour = cal.get(Calendar.HOUR_OF_DAY);

			// Hours 0 to 11 count as AM and 12 to 23 as PM.
			if (hour < 12)
			{
				myIsAM = true;
			}
			else
			{
				myIsAM = false;
			}

			// the full format ends with the time zone part of the string
			fullFormat = getDateAndTimeFormatString(SimpleDateFormat.FULL);

			dateTimeAMPMStrings = fullFormat.split(" ");
			int numTimeZoneFields = dateTimeAMPMStrings.length;

			TimeZone zone = myTimeZone != null ? myTimeZone : TimeZone.getDefault();
			String longZoneName = zone.getDisplayName(zone.inDaylightTime(myDate), TimeZone.LONG, myLocale);
			myTimeZoneString = fullFormat.endsWith(longZoneName) ? longZoneName : dateTimeAMPMStrings[numTimeZoneFields - 1];
		}
	}

	public synchronized TimeZone getTimeZone()
	{
		return myTimeZone;
	}

	public synchronized void setTimeZone(TimeZone timeZone)
	{
		myTimeZone = timeZone;
		initDateFormat();
	}

	public synchronized String getTimeZoneString()
	{
		return myTimeZoneString;
	}

	public synchronized Locale getLocale()
	{
		return myLocale;
	}

	public synchronized void setLocale(Locale locale)
	{
		myLocale = locale;
		initDateFormat();
	}

	/**
	 * 
	 * @return A string representing the date and time passed in using the current set timeZone an locale
	 */
	public synchronized String getDateAndTimeString()
	{
		DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT, myLocale);
		if (myTimeZone != null)
		{
			dateFormat.setTimeZone(myTimeZone);
		}
		// The output matches what initDateFormat splits into the date and time strings.
		return dateFormat.format(myDate);
	}

	public synchronized String getFormattedDateString(Date date, int formatLevel)
	{
		DateFormat dateFormat = SimpleDateFormat.getDateInstance(formatLevel, myLocale);
		if (myTimeZone != null)
		{
			dateFormat.setTimeZone(myTimeZone);
		}
		return dateFormat.format(date);
	}

	/**
	 * Present the time of the specified date in the specified format. Specifying DateFormat.SHORT includes the hour and minute, but not day, month
	 * or year information.
	 * 
	 * @param date
	 *            the date
	 * @param formatLevel
	 *            the format level
	 * @param forceUseMilitaryTime
	 *            true to drop everything after the first space, such as the AM/PM marker
	 * 
	 * @return The time string in the specified format
	 */
	public synchronized String getFormattedTimeString(Date date, int formatLevel, boolean forceUseMilitaryTime)
	{
		DateFormat dateFormat = SimpleDateFormat.getTimeInstance(formatLevel, myLocale);
		if (myTimeZone != null)
		{
			dateFormat.setTimeZone(myTimeZone);
		}
		String timeString = dateFormat.format(date);
		String timeElements[] = timeString.split(" ");
		// The marker is dropped only when there is more than one token, so 24-hour output is
		// returned unchanged.
		if (timeElements.length > 1 && forceUseMilitaryTime)
		{
			timeString = timeElements[0];
		}
		return timeString;
	}

	/**
	 * Present the time of the specified date in the specified format, in this object's timezone. Specifying DateFormat.SHORT includes the hour and
	 * minute, but not day, month or year information.
	 * 
	 * @param date
	 *            the date
	 * @param formatLevel
	 *            the format level
	 * @param forceUseMilitaryTime
	 *            true to drop everything after the first space, such as the AM/PM marker
	 * 
	 * @return The time string in the specified format with the timezone appended
	 */
	public synchronized String getFormattedTimeStringWithTimeZone(Date date, int formatLevel, boolean forceUseMilitaryTime)
	{
		StringBuffer timeString = new StringBuffer();
		timeString.append(getFormattedTimeString(date, formatLevel, forceUseMilitaryTime));
		timeString.append(" ");
		// A short zone name matching the date's season is appended.
		// myTimeZone must be set here.
		timeString.append(myTimeZone.getDisplayName(myTimeZone.inDaylightTime(date), TimeZone.SHORT, myLocale));
		return timeString.toString();
	}
} // end of class MxDateAndTime
