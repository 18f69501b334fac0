package com.hp.mx.core.taskmanager;

import java.io.Serializable;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * A named set of hours of the week in which scheduled tasks may run.
 * <p>
 * The filter holds one mask for each day of the week, indexed 0 for Monday to 6 for Sunday, as
 * the repository stores them. Bit n of a mask (value 1 &lt;&lt; n) is set when the hour from n:00 to
 * n:59 is allowed. The masks are kept in GMT, the time of the scheduler; the masks of another time
 * zone are worked out on request.
 */
public class TimeFilter implements Serializable, Cloneable
{
    static final long serialVersionUID = 2349183307845592817L;

    public static final int DAYS_PER_WEEK = 7;

    public static final int HOURS_PER_DAY = 24;

    /** Every hour of a day allowed. */
    public static final int ALL_HOURS_MASK = (1 << HOURS_PER_DAY) - 1;

    private static final TimeZone GMT = TimeZone.getTimeZone("GMT");

    private String myName = "";

    /** Localized name for display; empty when the name itself is shown. */
    private String myDisplayName = "";

    private int[] myDayMasks = new int[DAYS_PER_WEEK];

    private boolean myDeletable = true;

    public TimeFilter()
    {
    }

    public String getName()
    {
        return myName;
    }

    public void setName(String name)
    {
        myName = name;
    }

    /**
     * @return the localized name when one was set, otherwise the name
     */
    public String getDisplayName()
    {
        return (null == myDisplayName || 0 == myDisplayName.length()) ? myName : myDisplayName;
    }

    public void setDisplayName(String displayName)
    {
        myDisplayName = displayName;
    }

    /**
     * @return false for the filters that come with the system and must be kept
     */
    public boolean isDeletable()
    {
        return myDeletable;
    }

    public void setDeletable(boolean deletable)
    {
        myDeletable = deletable;
    }

    /**
     * @param dayIndex 0 for Monday to 6 for Sunday
     * @return the GMT hour mask of the day
     */
    public int getTimeMaskForDayOfWeek(int dayIndex)
    {
        // An index outside 0 to 6 throws ArrayIndexOutOfBoundsException.
        return myDayMasks[dayIndex];
    }

    /**
     * @param dayIndex 0 for Monday to 6 for Sunday
     * @param mask the GMT hour mask of the day; bits above hour 23 are dropped
     */
    public void setTimeMaskForDayOfWeek(int dayIndex, int mask)
    {
        // Keeps bits 0 to 23 only, so every stored mask fits ALL_HOURS_MASK.
        myDayMasks[dayIndex] = mask & ALL_HOURS_MASK;
    }

    /**
     * Returns the hour mask of a day of the week as seen in a time zone: bit n is set when the
     * hour starting at n:00 of that day in the zone falls in an allowed GMT hour. The offset of
     * the zone in the current week is used.
     *
     * @param calendarDayOfWeek Calendar.SUNDAY to Calendar.SATURDAY
     * @param zone the time zone of the result
     */
    public int getTimeMaskForDayOfWeek(int calendarDayOfWeek, TimeZone zone)
    {
        Calendar local = Calendar.getInstance(zone);
        // The day is moved within the current week, so the zone offset of that week applies;
        // minutes and smaller fields are zeroed so each hour is tested at n:00.
        local.set(Calendar.DAY_OF_WEEK, calendarDayOfWeek);
        local.set(Calendar.MINUTE, 0);
        local.set(Calendar.SECOND, 0);
        local.set(Calendar.MILLISECOND, 0);

        int mask = 0;
        for (int hour = 0; hour < HOURS_PER_DAY; hour++)
        {
            local.set(Calendar.HOUR_OF_DAY, hour);
            // The local hour may fall on the GMT day before or after, so a bit can come from the
            // mask of a neighbouring day.
            if (isValidDate(local))
            {
                mask |= (1 << hour);
            }
        }
        return mask;
    }

    /**
     * @return true if the time falls in an allowed hour
     */
    public boolean isValidDate(Calendar time)
    {
        Calendar gmt = Calendar.getInstance(GMT);
        // Only the instant counts; the zone of the given calendar is ignored.
        gmt.setTimeInMillis(time.getTimeInMillis());
        int dayIndex = dayIndex(gmt.get(Calendar.DAY_OF_WEEK));
        int hour = gmt.get(Calendar.HOUR_OF_DAY);
        return 0 != (myDayMasks[dayIndex] & (1 << hour));
    }

    /**
     * Takes the masks and the deletable flag of another filter, keeping this name.
     */
    void copyTimesFrom(TimeFilter other)
    {
        for (int i = 0; i < DAYS_PER_WEEK; i++)
        {
            myDayMasks[i] = other.myDayMasks[i];
        }
        myDeletable = other.myDeletable;
    }

    /**
     * Calendar.MONDAY gives 0 and Calendar.SUNDAY gives 6.
     */
    private static int dayIndex(int calendarDayOfWeek)
    {
        // Calendar numbers Sunday 1 to Saturday 7, so Monday gives (2 + 5) % 7 = 0, Sunday (1 + 5)
        // % 7 = 6 and Saturday (7 + 5) % 7 = 5.
        return (calendarDayOfWeek + 5) % DAYS_PER_WEEK;
    }

    public Object clone()
    {
        try
        {
            TimeFilter copy = (TimeFilter) super.clone();
            // super.clone shares the array; without this copy, setting a mask on the clone would
            // change this filter too.
            copy.myDayMasks = myDayMasks.clone();
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError(e.getMessage());
        }
    }
}
