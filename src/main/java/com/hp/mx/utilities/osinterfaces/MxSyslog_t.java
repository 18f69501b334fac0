package com.hp.mx.utilities.osinterfaces;

import com.hp.mx.utilities.simenum.MxBasicEnum;

// Message types for MxOS.syslog: each type knows its level for the Unix syslog
// and its event type for the Windows event logger.
public class MxSyslog_t extends MxBasicEnum
{
	/** Unix syslog priority */
	private int mySysLogLevel;
	/** Windows event logger event type */
	private int myEventLoggerLevel;

	/**
	 * The constructor is private, so the four constants below are the only values. MxBasicEnum
	 * numbers them in declaration order: LOG_CRIT 0, LOG_ERR 1, LOG_WARNING 2, LOG_INFO 3.
	 */
	private MxSyslog_t(String key, int sysLogLevel, int eventLoggerLevel)
	{
		super(key);
		mySysLogLevel = sysLogLevel;
		myEventLoggerLevel = eventLoggerLevel;
	}

	/** The priority of this message type for the Unix syslog. */
	public int getSysLogLevel()
	{
		return mySysLogLevel;
	}

	/** The event type of this message type for the Windows event logger. */
	public int getEventLoggerLevel()
	{
		return myEventLoggerLevel;
	}

	// syslog priorities: LOG_CRIT 2, LOG_ERR 3, LOG_WARNING 4, LOG_INFO 6;
	// event types: error 1, warning 2, information 4.
	public static final MxSyslog_t LOG_CRIT =
		new MxSyslog_t("LOG_CRIT", 2, 1);

	/**
	 * LOG_ERR shares event type 1 with LOG_CRIT, so the Windows event log shows both as errors.
	 */
	public static final MxSyslog_t LOG_ERR =
		new MxSyslog_t("LOG_ERR", 3, 1);

	public static final MxSyslog_t LOG_WARNING =
		new MxSyslog_t("LOG_WARNING", 4, 2);

	public static final MxSyslog_t LOG_INFO =
		new MxSyslog_t("LOG_INFO", 6, 4);
} // end class MxSyslog_t
