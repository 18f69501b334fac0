/*
 * Reports JVM heap figures through its debug channel each time the shared IntervalTimer fires, and
 * can force a collection. The constructor reads an interval setting and registers the instance as
 * a timer listener. From then on, timerTriggered logs free and total memory and calls the GC when
 * debug level 50 is on. runGcCleanup logs the same figures once, without collecting.
 */
package com.hp.mx.startup;

import com.hp.mx.core.utilities.TimerEvent;
import com.hp.mx.core.utilities.TimerListener;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.IntervalTimer;
import com.hp.mx.utilities.MxCMS;

import java.text.NumberFormat;

/**
 * Logs JVM memory usage on each timer tick and runs the GC
 * when the debug level is 50.
 */
public class garbageCollector implements TimerListener
{
	static DebugSubsystem myDebug = new DebugSubsystem(garbageCollector.class, "tracks memory usage for the JVM when set to level 10 ");
	private int myGcInterval = 20;

	public garbageCollector()
	{
		int defInt = 20;
		// The default depends on the OS: 30 on Windows, 40 on HP-UX, 20 elsewhere.
		if(MxCMS.isWindows()){
			defInt = 30;	
		}else if(MxCMS.isHPUX()){
			defInt = 40;	
		}
		// A GcIntervalSec global setting overrides the OS default.
		myGcInterval = GlobalSettings.getPropertyAsInt("GcIntervalSec", defInt);
		myDebug.log(10, "Interval for memcheck Thread (GcIntervalSec) is "+myGcInterval);
		IntervalTimer.addTimerListener(this);
	}
	
	
	public int getInterval()
	{
		return myGcInterval;
	}
	
	
	/**
	 * @see com.hp.mx.core.utilities.TimerListener#timerTriggered(TimerEvent)
	 */
	public void timerTriggered(TimerEvent e) {
		Runtime runtime = Runtime.getRuntime();		
		NumberFormat nf = NumberFormat.getInstance();
		// The value logged as "in use" is the JVM's total heap size, shown in KB.
		long curMemInUse = (runtime.totalMemory()); 
		long freeMem = runtime.freeMemory();
		myDebug.log(10, "free mem = " + nf.format(freeMem / 1024) +
		" KB in use= " + nf.format(curMemInUse / 1024) + " KB");

		if(myDebug.check(50)){
			myDebug.fine("Running GC since level is 50");
			runtime.gc();			
		}			
	}
	
	
	public static void runGcCleanup()
	{
		Runtime runtime = Runtime.getRuntime();
		long curMemInUse;
		int cnt = 0;

		curMemInUse = runtime.totalMemory();

		long freeMem = runtime.freeMemory();			

		NumberFormat nf = NumberFormat.getInstance();
		myDebug.log(10, "cleanup: free mem = " + nf.format(freeMem / 1024) +
		" KB in use= " + nf.format(curMemInUse / 1024) + " KB");

	}

	}
