package com.hp.mx.utilities.debug.log4j;

import com.hp.mx.utilities.MxPathProperty;

import java.io.File;

public class DailyRollingFileAppender extends org.apache.log4j.DailyRollingFileAppender
{
	public DailyRollingFileAppender()
	{
		super();
	}

	public void setFile(String filename)
	{
		String fileNameToUse = filename;
		String hpSimProcLogName = System.getProperty("HPSIM_PROCESS_LOG_NAME");
		if (hpSimProcLogName != null)
		{
			// A process log name is set, so derive the log4j file name from it
			fileNameToUse = hpSimProcLogName + "_log4j" + ".log";
		}
		// The bare name is resolved against the LOG path property, so log4j always receives an
		// absolute path, e.g. "x" becomes "<LOG dir>/x_log4j.log" when the process log name is
		// "x".
		File fullPathFile = MxPathProperty.getExpandedFilePath("LOG",
			fileNameToUse);
		super.setFile(fullPathFile.getAbsolutePath());
	}
}
