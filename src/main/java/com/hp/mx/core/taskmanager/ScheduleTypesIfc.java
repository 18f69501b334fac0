package com.hp.mx.core.taskmanager;

/**
 * The schedule types of a task, as held by ScheduleObject.getScheduleType().
 */
public interface ScheduleTypesIfc
{
    /** No schedule has been chosen. */
    public static final int SCHEDULE_NOT_SET = 0;

    /** Runs when new devices or events meet the query criteria. */
    public static final int SCHEDULE_ON_QUERY_ADDITIONS = 1;

    /** Runs when devices or events no longer meet the query criteria. */
    public static final int SCHEDULE_ON_QUERY_REMOVALS = 2;

    /** Runs now, once. */
    public static final int SCHEDULE_RUN_NOW = 3;

    /** Runs at times set by the interval type (ScheduleIntervals). */
    public static final int SCHEDULE_PERIODIC = 4;

    /** Runs only when started by hand. */
    public static final int SCHEDULE_MANUAL = 5;
}
