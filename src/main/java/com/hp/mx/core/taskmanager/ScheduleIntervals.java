package com.hp.mx.core.taskmanager;

/**
 * The interval types of a periodic schedule, as held by ScheduleObject.getIntervalType(); the
 * interval itself counts the units named here.
 */
public interface ScheduleIntervals
{
    /** Every interval minutes. */
    public static final int INTERVAL_MINUTES = 1;

    /** Every interval hours. */
    public static final int INTERVAL_HOURS = 2;

    /** Every interval days, at the run-at time. */
    public static final int INTERVAL_DAYS = 3;

    /** Every day at the run-at time. */
    public static final int INTERVAL_DAILY = 4;

    /** Every interval weeks, on the weekday and at the time of the run-at time. */
    public static final int INTERVAL_WEEKS = 5;

    /** Every interval months, on the day of month and at the time of the run-at time. */
    public static final int INTERVAL_MONTHS = 6;

    /** Once, at the run-at date and time. */
    public static final int INTERVAL_ONCE = 7;

    /** A run-once schedule that has already run. */
    public static final int INTERVAL_ONCE_DONE = 8;
}
