package com.hp.mx.utilities.xml;

import com.hp.mx.core.taskmanager.TimeFilter;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Reads the time filters of the tasks of a task XML file (see MxXMLTaskBinder): each task
 * element may hold a timefilter element with the name of a filter, and, when it defines the
 * filter, one element per day of the week (mon ... sun) with the hours it allows, such as
 * "0,1,2,8,9", in the local time zone.
 *
 * A filter that the file defines is returned with its name prefixed by "x1x", the mark that it
 * is to be created or modified; a filter that is only named is returned with its name alone.
 * Tasks without a named time filter give nothing.
 */
public class MxXMLTaskTimeFilterBinder extends MxXMLObjectBinder
{
    private static final MxTracer DEBUG = new MxTracer(MxXMLTaskTimeFilterBinder.class);

    /** Prefix marking a time filter that the file defines. */
    static final String DEFINED_PREFIX = "x1x";

    private static final TimeZone GMT = TimeZone.getTimeZone("GMT");

    /** The day elements, in the order of TimeFilter day indexes (Monday first). */
    private static final String[] DAY_ELEMENTS = {
        MxXMLTaskBinder.ELEMENT_MONDAY, MxXMLTaskBinder.ELEMENT_TUESDAY, MxXMLTaskBinder.ELEMENT_WEDNESDAY,
        MxXMLTaskBinder.ELEMENT_THURSDAY, MxXMLTaskBinder.ELEMENT_FRIDAY, MxXMLTaskBinder.ELEMENT_SATURDAY,
        MxXMLTaskBinder.ELEMENT_SUNDAY };
    /** The Calendar days of the day elements. */
    private static final int[] CALENDAR_DAYS = {
        Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY,
        Calendar.SATURDAY, Calendar.SUNDAY };

    /** The user the file is read for. */
    private final String myCurrentUserName;

    /**
     * @param currentUserName the user the file is read for
     */
    public MxXMLTaskTimeFilterBinder(String currentUserName)
    {
        super(MxXMLTaskBinder.DTD_FILE_NAME, MxXMLTaskBinder.ROOT_ELEMENT_TAG);
        myCurrentUserName = currentUserName;
    }

    /**
     * Reads the time filters of the tasks that name one, in document order.
     */
    public List unmarshal(Document document) throws MxException
    {
        final String METHOD_NAME = "unmarshal(Document)";
        DEBUG.enter(METHOD_NAME);
        DEBUG.log("Reading the time filters of the tasks for user " + myCurrentUserName);

        List tasks = document.getRootElement().getChildren();
        List filters = new ArrayList(tasks.size());
        for (int i = 0; i < tasks.size(); i++) {
            // Tasks that name no filter give null and are left out, so the list can be shorter
            // than the task list.
            TimeFilter filter = (TimeFilter) unmarshalObject((Element) tasks.get(i));
            if (filter != null)
                filters.add(filter);
        }

        DEBUG.exit(METHOD_NAME);
        return filters;
    }

    /**
     * Writes a task element that defines a time filter.
     *
     * @param object the TimeFilter
     */
    protected Element createObjectElement(Object object)
    {
        TimeFilter filter = (TimeFilter) object;
        TimeZone local = TimeZone.getDefault();

        Element taskElement = new Element(MxXMLTaskBinder.TASK_ELEMENT_NAME);
        Element filterElement = new Element(MxXMLTaskBinder.ELEMENT_TIMEFILTER);
        filterElement.setAttribute(MxXMLTaskBinder.ATTRIBUTE_NAME, filter.getName());
        for (int i = 0; i < DAY_ELEMENTS.length; i++) {
            Element dayElement = new Element(DAY_ELEMENTS[i]);
            // Each day is written in local hours, the reverse of the GMT conversion done when
            // reading.
            dayElement.setText(MxXMLTaskBinder.convertHoursBitMaskToString(
                filter.getTimeMaskForDayOfWeek(CALENDAR_DAYS[i], local), null));
            filterElement.addContent(dayElement);
        }
        taskElement.addContent(filterElement);
        return taskElement;
    }

    /**
     * Reads the time filter of a task element.
     *
     * @return the TimeFilter, or null when the task names none
     */
    protected Object unmarshalObject(Element taskElement) throws MxException
    {
        Element filterElement = taskElement.getChild(MxXMLTaskBinder.ELEMENT_TIMEFILTER);
        if (filterElement == null)
            return null;
        String name = filterElement.getAttributeValue(MxXMLTaskBinder.ATTRIBUTE_NAME);
        // An empty name is treated the same as a missing one: no filter.
        if (name == null || name.length() == 0)
            return null;

        TimeFilter filter = new TimeFilter();
        boolean defined = false;
        TimeZone local = TimeZone.getDefault();
        for (int i = 0; i < DAY_ELEMENTS.length; i++) {
            Element dayElement = filterElement.getChild(DAY_ELEMENTS[i]);
            if (dayElement == null)
                continue;
            // A day element marks the filter as defined even when it lists no hours.
            defined = true;
            // Empty items such as "1,,2" are skipped by the tokenizer, and empty text allows no
            // hours that day.
            StringTokenizer hours = new StringTokenizer(dayElement.getTextTrim(), ",");
            while (hours.hasMoreTokens()) {
                String hourString = hours.nextToken().trim();
                int hour;
                try {
                    hour = Integer.parseInt(hourString);
                } catch (NumberFormatException e) {
                    throw new MxInvalidNumericAttributeException(MxInvalidNumericAttributeException.NOT_A_NUMBER,
                                                                 DAY_ELEMENTS[i], hourString);
                }
                // Checked before conversion because a lenient Calendar would roll hour 24 into the
                // next day instead of failing.
                if (hour < 0 || hour >= TimeFilter.HOURS_PER_DAY)
                    throw new MxInvalidNumericAttributeException(MxInvalidNumericAttributeException.OUT_OF_RANGE,
                                                                 DAY_ELEMENTS[i], hourString);
                allowLocalHour(filter, CALENDAR_DAYS[i], hour, local);
            }
        }

        DEBUG.log("Time filter " + name + (defined ? " is defined" : " is named") + " by the file");
        // The prefix is added only after every day has been read; a filter with only empty day
        // elements still gets it.
        filter.setName(defined ? DEFINED_PREFIX + name : name);
        return filter;
    }

    /**
     * Allows in a filter the GMT hour that is a local hour of a day of this week.
     */
    private static void allowLocalHour(TimeFilter filter, int calendarDay, int hour, TimeZone local)
    {
        // The weekday is placed in the current week, so the zone offset used is the one in force
        // on that day of this week.
        Calendar localTime = Calendar.getInstance(local);
        localTime.set(Calendar.DAY_OF_WEEK, calendarDay);
        localTime.set(Calendar.HOUR_OF_DAY, hour);
        localTime.set(Calendar.MINUTE, 0);
        localTime.set(Calendar.SECOND, 0);
        localTime.set(Calendar.MILLISECOND, 0);

        Calendar gmt = Calendar.getInstance(GMT);
        // The GMT day can differ from the local one: at GMT+2, Monday hour 1 local is Sunday hour
        // 23 GMT, setting bit 23 of day index 6.
        gmt.setTimeInMillis(localTime.getTimeInMillis());
        // Calendar.MONDAY gives 0 and Calendar.SUNDAY gives 6, as TimeFilter counts its days
        int dayIndex = (gmt.get(Calendar.DAY_OF_WEEK) + 5) % TimeFilter.DAYS_PER_WEEK;
        // Bits are ORed in, so local hours of different days that land on the same GMT day
        // accumulate, and a repeated hour changes nothing.
        filter.setTimeMaskForDayOfWeek(dayIndex,
            filter.getTimeMaskForDayOfWeek(dayIndex) | (1 << gmt.get(Calendar.HOUR_OF_DAY)));
    }
}
