package com.hp.mx.portal.applet.querywizard.criteria;

import com.hp.mx.portal.ui.MxDateAndTime;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A time value of an event time criteria. It is one of:
 * a from-to range of times ("is between", mode 16);
 * a single time compared with a range mode (equals, greater than, ...);
 * an age in days ("is older than", mode 17, or "is newer than", mode 18).
 * Times are epoch milliseconds.
 */
public class ScheduleRange extends BaseSRDataModel
{
    private Date myFromDate;
    private Date myToDate;
    /** the time texts of a range given as free text, kept until they are read as dates */
    private String myFromText;
    private String myToText;
    /** the age in days, for modes 17 and 18 */
    private String myAgeText;

    /**
     * A range of two times.
     */
    public ScheduleRange(long fromMillis, long toMillis, int dataMode)
    {
        super(dataMode);
        myFromDate = new Date(fromMillis);
        myToDate = new Date(toMillis);
    }

    /**
     * A range of two times given as date-time texts in the default locale.
     */
    public ScheduleRange(String fromText, String toText, int dataMode)
    {
        super(dataMode);
        myFromText = fromText;
        myToText = toText;
    }

    /**
     * A single time.
     */
    public ScheduleRange(long millis, int dataMode)
    {
        super(dataMode);
        myFromDate = new Date(millis);
    }

    /**
     * An age in days (modes 17 and 18).
     */
    public ScheduleRange(String ageText, int dataMode)
    {
        super(dataMode);
        myAgeText = ageText;
    }

    /**
     * @return the start time of a range, or the single time; null if a free text could not be
     *         read as a date-time
     */
    public Date getFromDate()
    {
        // Free text is read on first use and the date is kept. A text that cannot be read leaves
        // the date null, so it is tried again on every call.
        if (myFromDate == null && myFromText != null)
        {
            myFromDate = parseDateTime(myFromText);
        }
        return myFromDate;
    }

    /**
     * @return the end time of a range; null if none or if a free text could not be read
     */
    public Date getToDate()
    {
        if (myToDate == null && myToText != null)
        {
            myToDate = parseDateTime(myToText);
        }
        return myToDate;
    }

    public void setToDate(Date toDate)
    {
        myToDate = toDate;
        // Clears the text so getToDate returns the given date instead of parsing the old text. A
        // null date then means there is no end time.
        myToText = null;
    }

    /**
     * @return the age in days of an "is older than" value
     */
    public String getLTAge()
    {
        // Both age getters return the same text. The mode, not the getter, tells older from newer.
        return myAgeText;
    }

    /**
     * @return the age in days of an "is newer than" value
     */
    public String getGTAge()
    {
        return myAgeText;
    }

    /**
     * @return the single (or start) time in epoch milliseconds as text, or the age in days
     */
    public String getDBInputText()
    {
        // The age comes first, since the age constructor sets no time.
        if (myAgeText != null)
        {
            return myAgeText;
        }
        Date from = getFromDate();
        // An unreadable text is passed on as typed, not as milliseconds.
        return from == null ? myFromText : Long.toString(from.getTime());
    }

    /**
     * @return "from-to" in epoch milliseconds for a range, the age in days for modes 17 and 18,
     *         else the time in epoch milliseconds
     */
    public String getValueString()
    {
        if (myAgeText != null)
        {
            return myAgeText;
        }
        // Only the is-between mode shows both ends. A range built with another mode shows just its
        // start.
        if (isRange())
        {
            // Example: times 1000 and 2000 give "1000-2000".
            return millisText(getFromDate(), myFromText) + "-" + millisText(getToDate(), myToText);
        }
        return millisText(getFromDate(), myFromText);
    }

    /**
     * @return the mode label and the value for a user of the given time zone and locale, the
     *         times as short date and time, e.g. "is between 1/2/06 3:04 PM - 1/3/06 3:04 PM"
     */
    public String toString(TimeZone tz, Locale loc)
    {
        StringBuffer sb = new StringBuffer(64);
        sb.append(getModeString());
        sb.append(" ");
        if (myAgeText != null)
        {
            // The age is shown as the bare number of days, with no unit.
            sb.append(myAgeText);
        }
        else
        {
            sb.append(dateText(getFromDate(), myFromText, tz, loc));
            if (isRange())
            {
                sb.append(" - ");
                sb.append(dateText(getToDate(), myToText, tz, loc));
            }
        }
        return sb.toString();
    }

    public String toString()
    {
        // Uses the zone and locale of the running JVM. Call toString(tz, loc) to show times for a
        // particular user.
        return toString(TimeZone.getDefault(), Locale.getDefault());
    }

    private static Date parseDateTime(String text)
    {
        MxDateAndTime dateTime = new MxDateAndTime();
        // Null when the text is not accepted. The callers then fall back to the text itself.
        if (dateTime.checkDateTime(text.trim()))
        {
            return new Date(dateTime.getTimeInMillis());
        }
        return null;
    }

    private static String millisText(Date date, String text)
    {
        // Falls back to the raw text, so an unreadable time is still shown as typed.
        return date == null ? text : Long.toString(date.getTime());
    }

    private static String dateText(Date date, String text, TimeZone tz, Locale loc)
    {
        if (date == null)
        {
            return text;
        }
        return new MxDateAndTime(loc, tz, date).getDateAndTimeString();
    }

    static final long serialVersionUID = 6504170224361829473L;
}
