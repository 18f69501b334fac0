package com.hp.mx.utilities;

/**
 * Names of the properties of log.properties (see MxLogProperty, which holds their defaults).
 */
public interface MxLogPropertyIfc
{
    /** Property name for the base name of the log file. */
    public static final String MX_LOG_FILENAME = "MX_LOG_FILENAME";

    /** Property name for the extension of the log file. */
    public static final String MX_LOG_FILEEXT = "MX_LOG_FILEEXT";

    /** Property name for the extension of the rolled over log file. */
    public static final String MX_LOG_ROLLFILEEXT = "MX_LOG_ROLLFILEEXT";

    /** Property name for the size at which the log file rolls over. */
    public static final String MX_LOG_FILESIZE = "MX_LOG_FILESIZE";

    /** Property name for the length of the queue of log entries. */
    public static final String MX_LOG_QUEUESIZE = "MX_LOG_QUEUESIZE";
}
