package com.hp.mx.core.taskmanager;

import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.XeDateAndTime;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class ScheduleObject implements Serializable, ScheduleTypesIfc,ScheduleIntervals,
				       Cloneable {
    public static DebugSubsystem ourDebug = new DebugSubsystem(
			ScheduleObject.class,
			"Debug for the task scheduling options ");
    public static final int NO_MAX_RUN_COUNT = 0;
    private int  myIntervalType = 0;
    private int  myInterval = 0;
    private int  myExecutionDay  = Calendar.MONDAY;  //should default to the current day?
    private int  myScheduleType = 0;
    private java.util.Calendar myLastBaseDateTime = null;
    private long myLastBaseDateTimeEpoc = 0; //allow for <m/d/y> fields to be set
    private java.util.Calendar myRunAtTime = null; //for format of <hh>:<mm>:<pm/am>
    private long myRunAtTimeEpoc = 0; //allow for <m/d/y> fields to be set
    private java.util.Calendar myWhenToStop = null; //run until this time and then stop scheduing
    private long myWhenToStopEpoc = 0;              //allow for <m/d/y> fields to be set
    private boolean myShouldRunOnStartup = false;
    private boolean myExecuteNow = false;
    private boolean myHasRunFlag =false;
    private boolean myIsLoaded = false;
    private boolean myHasHadChanges = false;
    private int      myMaxRunCount = NO_MAX_RUN_COUNT;
    private boolean  myIsTimeFilterEnabled = false;
    private TimeFilter myScheduleTimeFilter = null;
    private String   myTimeFilterName = new String();
    private boolean  myScheduleIsDisabled = false;
   /**
     * Default constructor for a ScheduleObject.
     */

    public ScheduleObject() {
    }

    public void setIntervalType( int period ) {
	myIntervalType = period;
	myHasHadChanges = true;
	recomputeBaseTimeDueToChange();
    }
    public int  getIntervalType() {
	return myIntervalType;
    }

    public void setInterval( int interval) {
	myInterval = interval;
	myHasHadChanges = true;
	recomputeBaseTimeDueToChange();
    }
    public int getInterval() {
	return myInterval;
    }
   /**
     * Set a new Execution day.
     * @param day The day on which commands should be executed.
     */

    public void setExecutionDay( int day ) {
	myExecutionDay = day;
	myHasHadChanges = true;
	recomputeBaseTimeDueToChange();
    }

   /**
     * Get the day on which commands should be executed.
     * @return Returns the Execution day.
     */

    public int getExecutionDay() {
	return myExecutionDay;
    }

   /**
     * Set the time that the Task was last run.
     * @param lastRunTime The time the Task was last run.
     */
    public void setBaseScheduleTime( java.util.Calendar lastRunTime ) {
	// The epoch copy is taken from the calendar as it is now. Later changes to the shared calendar
	// will not update it.
	myLastBaseDateTime = lastRunTime;
	myLastBaseDateTimeEpoc = myLastBaseDateTime.getTimeInMillis();
	myHasHadChanges = true;
    }

   /**
     * Get the time that the Task was last run.
     * @return The time the Task was last run.
     */

    public java.util.Calendar getBaseScheduleTime() {
	return myLastBaseDateTime;
    }

   /**
     * Set the time the Task should run at.
     * The Calendar passed in is copied , so the internal objects state
     * will not change if the passed in type is modifed.
     * @param runAtDate The time the Task should run at.
     */

    public void setTimeShouldRunAt( java.util.Calendar runAtDate){
	// Copies the caller's calendar and stores the same instant in a GMT calendar. If the zone says
	// DST is in effect now but the source time was not in DST, the DST savings are added to the
	// source instant.
	java.util.Calendar wrkCal = (java.util.Calendar) runAtDate.clone();
        ourDebug.fine(" settime hour in = "+wrkCal.get(Calendar.HOUR)+ 
		      " epoch is "+wrkCal.getTimeInMillis() + " tz "+ wrkCal.getTimeZone());

	myRunAtTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	myRunAtTime.setTimeInMillis(wrkCal.getTimeInMillis());
	int srcDstOff = runAtDate.getTimeZone().getDSTSavings();
	boolean srcDstFlag = runAtDate.getTimeZone().
			      inDaylightTime(runAtDate.getTime());
	int curDstOff = myRunAtTime.getTimeZone().getDSTSavings();
	boolean curDstFlag= myRunAtTime.getTimeZone().
			     inDaylightTime(myRunAtTime.getTime());
	boolean curDstEnabledFlag= myRunAtTime.getTimeZone().useDaylightTime();
	if(curDstEnabledFlag) {
	    //in saving now  but srcSetting was non-saving
	    if( ((srcDstFlag == false)) && (curDstFlag==true)) {
		//in dst now but srcSetting was non-saving
		ourDebug.fine("Adding... ");
		long adjTime = runAtDate.getTimeInMillis() + curDstOff;
		myRunAtTime.setTimeInMillis(adjTime);
	    }
	}

	myRunAtTimeEpoc = myRunAtTime.getTimeInMillis();

	if(ourDebug.check(10)) {
	    ourDebug.fine(" settime hour gmt = "+myRunAtTime.get(Calendar.HOUR)+ 
			  " epoch is "+myRunAtTimeEpoc + " tz "+ myRunAtTime.getTimeZone());
	    ourDebug.fine("src offset "+srcDstOff+" in dst flag "+srcDstFlag);
	}
        // A new run time resets the has-run flag, so a run-once schedule can fire again.
        setHasRunDeltasFlag(false);
	myHasHadChanges = true;
	recomputeBaseTimeDueToChange();

    }

   /**
     * Set the time the Task should run at.
     * The Calendar passed in is copied , so the internal objects state
     * will not change if the passed in type is modified.
     * @param runAtDate The time the Task should run at.
     */

    public void setTimeAndDateShouldRunAt( java.util.Calendar runAtDate){
	// Keeps the caller's own time zone, unlike setTimeShouldRunAt, which stores the time in GMT.
	myRunAtTime = (java.util.Calendar) runAtDate.clone();
	if(ourDebug.check(10)) {
	    int srcDstOff = myRunAtTime.getTimeZone().getDSTSavings();
	    boolean srcDstFlag = myRunAtTime.getTimeZone().
				  inDaylightTime(myRunAtTime.getTime());
	    ourDebug.fine(" settimedate hour gmt = "+myRunAtTime.get(Calendar.HOUR)+ 
			  " epoch is "+myRunAtTimeEpoc +  " tz "+ myRunAtTime.getTimeZone());
	    ourDebug.fine("src offset "+srcDstOff+" in dst flag "+srcDstFlag);
	}
	// The epoch copy is taken after the debug block, so the debug output shows the previous value.
	myRunAtTimeEpoc = myRunAtTime.getTimeInMillis();
        setHasRunDeltasFlag(false);
	myHasHadChanges = true;
	recomputeBaseTimeDueToChange();
    }

   /**
     * Get the time the Task should run at.
     * The Calendar returned is copied , so the internal objects state
     * will not change if the returned type is modified.
     * @return Returns the time the Task should run at.
     */

    public java.util.Calendar getTimeShouldRunAt() {
	// Returns null when no run time has been set.
	Calendar wrkCal = null;
	if(myRunAtTime != null) {
	    wrkCal = (java.util.Calendar) myRunAtTime.clone();
      	    if(ourDebug.check(10)) {
		ourDebug.fine(" gettime hour1 = "+wrkCal.get(Calendar.HOUR)+ 
			      " epoch is "+wrkCal.getTimeInMillis()+
			      " tz "+ wrkCal.getTimeZone());
	    }
	}
	return wrkCal;
    }
    public void setExecuteNow(boolean bVal){
	// Query-driven types 1 and 2 ignore requests to run now. getCanExecuteManually applies the
	// same rule.
	if( (myScheduleType==SCHEDULE_ON_QUERY_ADDITIONS) ||
		(myScheduleType==SCHEDULE_ON_QUERY_REMOVALS) ){
	    return;
	}
	myExecuteNow = bVal;
    }

    public void setScheduleIsDisabled(boolean disableFlag){
    	myScheduleIsDisabled = disableFlag;
    	myHasHadChanges = true;
    }
    
    public boolean getScheduleIsDisabled() {
    	return myScheduleIsDisabled;
    }
    
    public boolean getCanExecuteManually(){
	if( (myScheduleType==SCHEDULE_ON_QUERY_ADDITIONS) ||
		(myScheduleType==SCHEDULE_ON_QUERY_REMOVALS) ){
	    return false;
	}
	return true;
    }

    public boolean getExecuteNow(){ return myExecuteNow;}
   /**
     * Set the Tasks Schedule type.
     * @param scheduleType the type of Schedule.
     */
    public void setScheduleType(int  scheduleType ) {
	// Changing the type clears the has-run flag, so a one-shot of the new type can run again.
	if( myScheduleType != scheduleType) {
		//changed then reset the run flag such that the next same type
		//will run
		myHasRunFlag=false;
	}
	myScheduleType = scheduleType;
	// Types 5 and 3 never use a time filter, so it is turned off.
	if( (myScheduleType==SCHEDULE_MANUAL) ||
	    (myScheduleType==SCHEDULE_RUN_NOW) ) {
	    setIsTimeFilterEnabled(false);
	}
	// Interval type 8 marks a finished run-once schedule. Its base time is left alone.
	if(myIntervalType == INTERVAL_ONCE_DONE) {
	    myHasHadChanges = true;
	    return;
	}
	recomputeBaseTimeDueToChange();
	myHasHadChanges = true;
    }
   /**
     * Get the Tasks Schedule type.
     * @return The type of Schedule.
     */

    public int getScheduleType() {
	return myScheduleType;
    }

   /**
     * Set a boolean value indicating if the task should be run when
     * the server starts up
     * @param bVal If true the task should run at server start up
     */

    public void setShouldRunOnStartup( boolean bVal ) {
	myShouldRunOnStartup=bVal;
	myHasHadChanges = true;
    }

   /**
     * Get a boolean value indicating if the task should be run when
     * the server starts up
     * @return A boolean returned which is true if the Task should
     * run on startup.
     */

    public boolean  getShouldRunOnStartup() {
	return myShouldRunOnStartup;
    }

    public boolean   getIsManual(){
	if(getScheduleType() == SCHEDULE_MANUAL){
	    return true;
	}
	return false;
    }

    public void setIsTimeFilterEnabled(boolean b) {
	myIsTimeFilterEnabled=b;
    }
    public boolean getIsTimeFilterEnabled(){
	return myIsTimeFilterEnabled;
    }
    public void setTimeFilterName(String filterName) {
	assert filterName!=null;
	myTimeFilterName = filterName;
	// The cached filter is dropped so that passesTimeFilter and getNextValidExecutionDate look up
	// the template under the new name.
	myScheduleTimeFilter = null; //throw away the filter if we had once
	myHasHadChanges=true;
    }
    public String getTimeFilterName() {
	return myTimeFilterName;
    }

    /**
     * Once a run-once schedule (type 4, interval 7) has run, it is moved to interval type 8.
     * setScheduleType then skips recomputing the base time for it.
     */
    protected void setHasRunDeltasFlag(boolean hasRunFlag) {
	myHasRunFlag = hasRunFlag;
	//once a time based run-once schedule has run, move it to interval type 8
	if( hasRunFlag &&
	    (myIntervalType ==  INTERVAL_ONCE) &&
	     (myScheduleType == SCHEDULE_PERIODIC) ){
		myIntervalType = INTERVAL_ONCE_DONE;
	}
	myHasHadChanges = true;
    }
    public boolean getHasRunDeltasFlag() { return myHasRunFlag; }

    /*
     * Checks to see if the timeToCheck passes the schedule's time filter.
     * If the schedule does not enable the time filter, it simply returns true.
     *
     */
    protected boolean passesTimeFilter(Calendar timeToCheck) {
	// A filter that cannot be loaded lets every time pass.
	if(getIsTimeFilterEnabled()) {
	    if( myScheduleTimeFilter == null ) {
		try {
		    myScheduleTimeFilter =
			    TimeFilterManager.getDefaultManager().getTemplate(myTimeFilterName);
		} catch (Exception ex){
		    return true; //cant find filter so lets not filter
		}
	    }
	    if(myScheduleTimeFilter != null) {
		int count =0;
		return( myScheduleTimeFilter.isValidDate(timeToCheck) );
	    }
	}
	return true;
    }

    /**
     * Only does work once the schedule is loaded, so setters called while the object is being
     * built from stored data do not move the base time. The base time is clamped to now, then
     * stepped forward one interval at a time while the next run is still in the past. The last
     * past occurrence becomes the new base. If a step returns the same instant, the loop stops so
     * a zero or invalid interval cannot spin forever.
     */
    private void recomputeBaseTimeDueToChange() {
	if(!myIsLoaded) { return;}
	java.util.Calendar nextExecutionTime = null;
	java.util.Calendar lastExeTimeCal = null;
	java.util.Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	now.set(Calendar.MILLISECOND,0);
	if(myLastBaseDateTime.after(now)) {
	    myLastBaseDateTime = now;
	}
	nextExecutionTime = computeNextExecuteDate(myLastBaseDateTime,now,false);
	while(nextExecutionTime.getTimeInMillis() < now.getTimeInMillis()) {
	    lastExeTimeCal = nextExecutionTime;
	    nextExecutionTime = computeNextExecuteDate(nextExecutionTime,now,false);
	    if(nextExecutionTime.getTimeInMillis() == lastExeTimeCal.getTimeInMillis()) {
		ourDebug.error("Note the next exectution time was the same as last " +
			       "- aborting loop");
		break; //this will break us out of the while loop and keep us from not locking up
	    }
	}
	// If the first computed run is already at or after now, the base time is left unchanged.
	if(lastExeTimeCal != null ) {
	    setBaseScheduleTime(lastExeTimeCal);
	}
    }

    protected void setIsLoaded() { myIsLoaded = true; }
    /**
     * Convert the timetoRunAt in GMT to the timezone for rightNow
     *
     */
    private Calendar  convertFromGMTWhenToRunToNow(Calendar timeToRunAt, Calendar rightNow){
	int srcDstOff = timeToRunAt.getTimeZone().getDSTSavings();
	boolean srcDstFlag = timeToRunAt.getTimeZone().
			      inDaylightTime(timeToRunAt.getTime());
	if(ourDebug.check(10)) {
	    ourDebug.fine("days: compute hour = "+(timeToRunAt.get(Calendar.HOUR_OF_DAY)));
	}
	Calendar wrkCal = Calendar.getInstance();
	wrkCal.setTimeInMillis(timeToRunAt.getTimeInMillis());
	if(ourDebug.check(10)) {
	    ourDebug.fine("days: compute hour : after hour1= "+(wrkCal.get(Calendar.HOUR_OF_DAY)));
	}
	wrkCal.set(Calendar.MONTH,rightNow.get(Calendar.MONTH));
	wrkCal.set(Calendar.DAY_OF_MONTH,rightNow.get(Calendar.DAY_OF_MONTH));
	wrkCal.set(Calendar.YEAR,rightNow.get(Calendar.YEAR));
	int curDstOff = rightNow.getTimeZone().getDSTSavings();
	boolean curDstFlag= rightNow.getTimeZone().
			     inDaylightTime(rightNow.getTime());
	boolean curDstEnabledFlag= rightNow.getTimeZone().useDaylightTime();

	if(ourDebug.check(10)) {
	    ourDebug.fine("days: compute hour : after hour2= "+(wrkCal.get(Calendar.HOUR_OF_DAY)));
	    ourDebug.fine("src offset "+srcDstOff+" in dst flag "+srcDstFlag);
	    ourDebug.fine("cur offset "+curDstOff+" in dst flag "+curDstFlag
			  + " enabled " +curDstEnabledFlag);
	}
	if(curDstEnabledFlag) {
	    //in saving now  but srcSetting was non-saving
	    if( ((srcDstFlag == false)) && (curDstFlag==true)) {
		//in dst now but srcSetting was non-saving
		ourDebug.fine("Adding DST ... ");
		long adjTime = timeToRunAt.getTimeInMillis() + curDstOff;
		wrkCal.setTimeInMillis(adjTime);
	    }
	}

	Calendar wrkCal2 = Calendar.getInstance( TimeZone.getTimeZone("GMT") );

	wrkCal2.setTimeInMillis(wrkCal.getTimeInMillis());
	if(ourDebug.check(10)) {
	    ourDebug.fine("days: compute hour : after hour3= "+(wrkCal2.get(Calendar.HOUR_OF_DAY)));
	}
	return wrkCal2;
    }

    /**
     * Like the method above, but also sets the day field named by dowOrDom (DAY_OF_WEEK or
     * DAY_OF_MONTH) to dow. It returns that field as read in GMT, so a time near midnight can give
     * a neighbouring day.
     */
    private int  convertFromGMTDaoyOfWeekToRunToNow(Calendar timeToRunAt,int dow,
						    Calendar rightNow, int dowOrDom){
	int srcDstOff = timeToRunAt.getTimeZone().getDSTSavings();
	boolean srcDstFlag = timeToRunAt.getTimeZone().
			      inDaylightTime(timeToRunAt.getTime());
	if(ourDebug.check(10)) {
	    ourDebug.fine("days: day of week to run at = "+dow);
	}
	Calendar wrkCal = Calendar.getInstance();
	wrkCal.setTimeInMillis(timeToRunAt.getTimeInMillis());
	if(ourDebug.check(10)) {
	    ourDebug.fine("days: compute hour : after hour1= "+(wrkCal.get(Calendar.HOUR_OF_DAY)));
	}
	wrkCal.set(Calendar.MONTH,rightNow.get(Calendar.MONTH));
	wrkCal.set(Calendar.DAY_OF_MONTH,rightNow.get(Calendar.DAY_OF_MONTH));
	wrkCal.set(Calendar.YEAR,rightNow.get(Calendar.YEAR));
	wrkCal.set(dowOrDom,dow);
	int curDstOff = rightNow.getTimeZone().getDSTSavings();
	boolean curDstFlag= rightNow.getTimeZone().
			     inDaylightTime(rightNow.getTime());
	boolean curDstEnabledFlag= rightNow.getTimeZone().useDaylightTime();

	if(ourDebug.check(10)) {
	    ourDebug.fine("days: compute hour : after hour2= "+(wrkCal.get(Calendar.HOUR_OF_DAY)));
	    ourDebug.fine("src offset "+srcDstOff+" in dst flag "+srcDstFlag);
	    ourDebug.fine("cur offset "+curDstOff+" in dst flag "+curDstFlag
			  + " enabled " +curDstEnabledFlag);
	}
	if(curDstEnabledFlag) {
	    //in saving now  but srcSetting was non-saving
	    if( ((srcDstFlag == false)) && (curDstFlag==true)) {
		//in dst now but srcSetting was non-saving
		ourDebug.fine("Adding DST ... ");
		long adjTime = timeToRunAt.getTimeInMillis() + curDstOff;
		wrkCal.setTimeInMillis(adjTime);
	    }
	}

	Calendar wrkCal2 = Calendar.getInstance( TimeZone.getTimeZone("GMT") );
	wrkCal2.setTimeInMillis(wrkCal.getTimeInMillis());
	if(ourDebug.check(10)) {
	    ourDebug.fine("days: compute hour : after hour3= "+(wrkCal2.get(Calendar.HOUR_OF_DAY)));
	}
	return wrkCal2.get(dowOrDom);
    }
    /**
     * Returns a copy of lastExeDate moved to the next run for the current interval type. rightNow
     * has its seconds and milliseconds cleared as a side effect. When timeFilterAdj is true, the
     * day, week and month cases always advance by one interval, even if the result would already
     * be in the future.
     */
    private Calendar computeNextExecuteDate(Calendar lastExeDate,
					    Calendar rightNow, boolean timeFilterAdj){
	Calendar nextExeTime = (Calendar)lastExeDate.clone();
	if( (nextExeTime==null) || (nextExeTime.getTimeInMillis() == 0)) {
	   nextExeTime = java.util.Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	    ourDebug.fine("New task, using current time for last exe date ");
	}
	nextExeTime.set(Calendar.SECOND,0);
	nextExeTime.set(Calendar.MILLISECOND,0);
	rightNow.set(Calendar.SECOND,0);
	rightNow.set(Calendar.MILLISECOND,0);

	int exDay = myExecutionDay;
	int hr1 = 0;
	int hr2 = 0;

	try {
	    switch(myIntervalType) {
	    case INTERVAL_MINUTES: {
		hr1 = nextExeTime.get(Calendar.HOUR_OF_DAY);
		int mn1 = nextExeTime.get(Calendar.MINUTE);
		nextExeTime.add(Calendar.MINUTE, myInterval);
		hr2 = nextExeTime.get(Calendar.HOUR_OF_DAY);
		// Guards the minute step from landing at an earlier hour in the early morning. Example:
		// from 01:50 with an interval of 20, mn1+interval is 70, which is at least 60. If the
		// result hour is 1 or less, two more hours are added.
		if( (hr2 <= hr1) && ((mn1+myInterval) >= 60) && (hr1<=3 )) {
		    // if the next time goes <hour1> -> <hour2> and <hour2> <=hour1
		    // and we rolled every hour dont allow the hour to decrement
		    nextExeTime.add(Calendar.HOUR_OF_DAY, 2);
		}
		break;
	    }
	    case INTERVAL_HOURS: {
		hr1 = nextExeTime.get(Calendar.HOUR_OF_DAY);
		nextExeTime.add(Calendar.HOUR, myInterval);
		hr2 = nextExeTime.get(Calendar.HOUR_OF_DAY);
		// The same early-morning guard as the minute case, without the minute test. If adding the
		// hours leaves the hour at or below its old value while the start hour is 3 or less, two
		// hours are added.
		if( (hr2 <= hr1) && (hr1<=3 )) {
		    // if the next time goes <hour1> -> <hour2> and <hour2> <=hour1
		    // and we rolled every hour dont allow the hour to decrement
		    nextExeTime.add(Calendar.HOUR_OF_DAY, 2);
		}
		break;
	    }
	    case INTERVAL_DAYS:
		{
	      if(ourDebug.check(10)) {
		ourDebug.fine(" compute: hour = "+(getTimeShouldRunAt().get(Calendar.HOUR)));
	      }
	      if( (getTimeShouldRunAt() != null) )
	      {
		  Calendar convertedTime = convertFromGMTWhenToRunToNow(
			  getTimeShouldRunAt(),rightNow);
		  // Only the clock time is taken from the stored run-at time. It is rebuilt on today's
		  // date so that the DST adjustment reflects the current date and not the date the time
		  // was first entered.
		  nextExeTime.set(Calendar.HOUR, convertedTime.get(Calendar.HOUR));
		  nextExeTime.set(Calendar.MINUTE, convertedTime.get(Calendar.MINUTE));
		  nextExeTime.set(Calendar.AM_PM, convertedTime.get(Calendar.AM_PM));
	      }
	      // If today's slot has already passed, or a filter rejected it, the run moves ahead by
	      // myInterval days.
	      if(nextExeTime.before(rightNow) || timeFilterAdj) {
		  if(ourDebug.check(10)) {
		    ourDebug.fine("int days : add interval "+myInterval+
		      " before now = "+nextExeTime.before(rightNow));
		  }
		  nextExeTime.add(Calendar.DAY_OF_MONTH,myInterval);
	      }
	    }
	    break;
	    case INTERVAL_DAILY:
		{
		    if( (getTimeShouldRunAt() != null) )
		    {
			Calendar convertedTime = convertFromGMTWhenToRunToNow(
				getTimeShouldRunAt(),rightNow);
			nextExeTime.set(Calendar.HOUR, convertedTime.get(Calendar.HOUR));
			nextExeTime.set(Calendar.MINUTE, convertedTime.get(Calendar.MINUTE));
			nextExeTime.set(Calendar.AM_PM, convertedTime.get(Calendar.AM_PM));
		    }
		    if(nextExeTime.before(rightNow) || timeFilterAdj) {
			if(ourDebug.check(10)) {
			    ourDebug.fine("int daily : add interval "+myInterval);
			}

			// This branch always advances exactly one day; myInterval only appears in the debug
			// text.
			nextExeTime.add(Calendar.DATE, 1);
		    }
		}
	    break;
	    case INTERVAL_WEEKS:
		{
		    // Day of week is clamped to Calendar's 1..7 range (SUNDAY..SATURDAY).
		    if(exDay<=0){
			exDay =1;
		    } else if (exDay>7) {
			exDay=7;
		    }
		    if( (getTimeShouldRunAt() != null) )
		    {
			Calendar convertedTime = convertFromGMTWhenToRunToNow(
				getTimeShouldRunAt(),rightNow);
			nextExeTime.set(Calendar.HOUR, convertedTime.get(Calendar.HOUR));
			nextExeTime.set(Calendar.MINUTE, convertedTime.get(Calendar.MINUTE));
			nextExeTime.set(Calendar.AM_PM, convertedTime.get(Calendar.AM_PM));
		    }
		    exDay =  convertFromGMTDaoyOfWeekToRunToNow(getTimeShouldRunAt() ,
						exDay,rightNow,Calendar.DAY_OF_WEEK);
		    // Shifts to the target weekday inside the current week. Example: on Wednesday (4) with
		    // a target of Monday (2), the date moves back two days. The check below then adds
		    // 7*myInterval days if that is already past.
		    if(exDay != nextExeTime.get(Calendar.DAY_OF_WEEK))
		    {
			//set nextExeTime to proper day of week
			int dom = nextExeTime.get(Calendar.DAY_OF_MONTH) +
			    (exDay - nextExeTime.get(Calendar.DAY_OF_WEEK));
			nextExeTime.set(Calendar.DAY_OF_MONTH , dom );

			//now set the day of week
			nextExeTime.set(Calendar.DAY_OF_WEEK, exDay);

		    }
		    if(nextExeTime.before(rightNow) || timeFilterAdj) {
			if(ourDebug.check(10)) {
			    ourDebug.fine("int week : add interval "+myInterval);
			}

			nextExeTime.add(Calendar.DATE, 7*myInterval);
		    }

		}
	    break;
	    case INTERVAL_MONTHS: {
		// Day of month is clamped to 1..31. Months shorter than the clamped day have no exact
		// match, so the result may land on another day.
		if(exDay<=0){
		    exDay =1;
		} else if (exDay>31) {
		    exDay=31;
		}
		if( (getTimeShouldRunAt() != null) )
		{
		    Calendar convertedTime = convertFromGMTWhenToRunToNow(
			    getTimeShouldRunAt(),rightNow);
		    nextExeTime.set(Calendar.HOUR, convertedTime.get(Calendar.HOUR));
		    nextExeTime.set(Calendar.MINUTE, convertedTime.get(Calendar.MINUTE));
		    nextExeTime.set(Calendar.AM_PM, convertedTime.get(Calendar.AM_PM));
		}
		int dom = nextExeTime.get(Calendar.DAY_OF_MONTH);
		exDay =  convertFromGMTDaoyOfWeekToRunToNow(getTimeShouldRunAt() ,
					    exDay,rightNow,Calendar.DAY_OF_MONTH);
		if(dom != exDay) {
		    //move to the requested day of month

		    nextExeTime.add(Calendar.DAY_OF_MONTH,(exDay - dom) );
		    // Adding days can cross into another month. When the day number still differs, it is
		    // set directly.
		    if(nextExeTime.get(Calendar.DATE) != exDay) {
			nextExeTime.set(Calendar.DAY_OF_MONTH,exDay);
		    }
		}
		if(nextExeTime.before(rightNow) || timeFilterAdj) {
		    nextExeTime.add(Calendar.MONTH, myInterval);
		}
		//make sure the day of month is still right after adding the months
		dom = nextExeTime.get(Calendar.DAY_OF_MONTH);
		if(dom != exDay) {
		    nextExeTime.add(Calendar.DAY_OF_MONTH,(exDay - dom) );
		    if(nextExeTime.get(Calendar.DATE) != exDay) {
			nextExeTime.set(Calendar.DAY_OF_MONTH,exDay);
		    }
		}
	    }
	    break;
	    case INTERVAL_ONCE: {
		// A run-once schedule returns the stored run-at calendar itself, not a copy. Later year
		// changes made by getNextValidExecutionDate will therefore alter myRunAtTime.
		nextExeTime = myRunAtTime;
	    }
	    break;
	    default:
		break;

	    } //switch
	}
	catch( java.lang.IllegalArgumentException ie) {
	    ourDebug.exception(ie);
	}

	return nextExeTime;
    }


   /**
     * Return the next time this Task should be executed based on the last time it was run
     * and the Schedule set for the Task.
     * @return Returns the next time this Task should be run.
     */
    protected  java.util.Calendar getNextValidExecutionDate(int runCount) {
	ourDebug.fine("checking schedule ");
	// Only schedule type 4 yields a next run time; every other type returns null here, so callers
	// must handle null.
	if(getScheduleType() != SCHEDULE_PERIODIC) {
	    return null;
	}
	java.util.Calendar lastExecutionTime = myLastBaseDateTime;
	java.util.Calendar nextExecutionTime = myLastBaseDateTime;
	java.util.Calendar now = java.util.Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	now.set(Calendar.MILLISECOND,0);
	now.set(Calendar.SECOND,0);
	// A missing or zero base time is replaced by the current minute before computing, so the
	// clock-based cases always start from a real date.
	if( (myLastBaseDateTime==null)||(myLastBaseDateTime.getTimeInMillis()==0))
	{
	    ourDebug.warning("Hey got null base time again, ui? ");
	    setBaseScheduleTime((Calendar)now.clone());
	    nextExecutionTime =
		    computeNextExecuteDate(myLastBaseDateTime,now,false);
	}
	nextExecutionTime = computeNextExecuteDate(myLastBaseDateTime,now,false);


	//now check if we should filter
	if(getIsTimeFilterEnabled()) {
	    if( myScheduleTimeFilter == null ) {
		try {
		    myScheduleTimeFilter =
			    TimeFilterManager.getDefaultManager().getTemplate(myTimeFilterName);
		} catch (Exception ex){
		    ourDebug.exception(ex); //cant find filter so lets not filter
		}
	    }
	    if(myScheduleTimeFilter != null) {
		int count =0;
		// Each pass asks computeNextExecuteDate with timeFilterAdj true, which forces at least one
		// interval step for the day, week and month cases. This keeps the search moving forward
		// instead of recomputing the same rejected time.
		while(!myScheduleTimeFilter.isValidDate(nextExecutionTime)){
		    nextExecutionTime =
			    computeNextExecuteDate(nextExecutionTime,nextExecutionTime,true);
		    if(ourDebug.check(5)) {
			ourDebug.log(5,"\t  Filtering, ScheduleObject.Count "+count
				     + " next "+nextExecutionTime.getTimeInMillis());
		    }
		    // The search is capped at 1000 steps. If no time passes the filter, the year is pushed
		    // far ahead so the task is treated as never running again.
		    if(++count > 1000) {
			//hard code to far future
			nextExecutionTime.set(Calendar.YEAR,2030);
			ourDebug.log(1,"ScheduleObject.getNextValidExecutionDate: "+
				     "failed to find nextRunTime to qualify the "+
				     "time filter "+ myLastBaseDateTime);
			break;
		    }
		}
		if(ourDebug.check(10)) {
		    ourDebug.fine("ScheduleObject.getValidNextExecutionDate: Last "+
				  lastExecutionTime + " next "+ nextExecutionTime);
		}
	    } else {
		ourDebug.fine("ScheduleObject.getValidNextExecutionDate: TimeFilter is "+
			      "enabled but scheduleTimeFilter is invalid.");
	    }
	}

	//ok now we have the next execution time based on the schedule, lets
	//check if the run count and stop time
	if(getMaxRunCount() > NO_MAX_RUN_COUNT) {
	    // A max run count of NO_MAX_RUN_COUNT (0) or less means unlimited. Otherwise, once
	    // runCount reaches the limit, the same far-future year marks the task as finished. For
	    // example, with a max of 3, runCount 3 stops it.
	    if(runCount >= getMaxRunCount()) {
		ourDebug.fine("max run count exceeded - mark as never run again");
		//maxed - mark as never run again
		nextExecutionTime.set(Calendar.YEAR,2030);
	    }
	}
	// A stop time of null or 0 ms means there is no end date.
	if( (getWhenToStop() != null) && (getWhenToStop().getTimeInMillis() >0 )){
	    if(nextExecutionTime.after(getWhenToStop())){
		ourDebug.fine("Next run after when to stop - mark as never run again");
		nextExecutionTime.set(Calendar.YEAR,2030);
	    }
	}

	if(ourDebug.check(15)) {
	    String nowExe=""; 
	    String lastExe="";
	    String nextExe="";
	    String baseExe="";
	    java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("EEE dd-MMM-yyyy, HH:mm:ss.S",
									    Locale.US);
	    sdf.setTimeZone(java.util.TimeZone.getDefault());
	    sdf.applyPattern("EEE dd-MMM-yyyy, HH:mm:ss.S z");
	    nowExe = sdf.format(now.getTime());
	    if(lastExecutionTime == null) {
		lastExe="never";
	    } else {
		lastExe=sdf.format(lastExecutionTime.getTime());
	    }
	    if(nextExecutionTime == null) {
		nextExe="null";
	    } else {
		nextExe = sdf.format(nextExecutionTime.getTime());
	    }
	    baseExe = sdf.format(myLastBaseDateTime.getTime());
	    ourDebug.fine("ScheduleObject.getValidNextExecutionDate: now "+
			  nowExe + " Last " + lastExe + " next exe time " +nextExe+
			  " base "+baseExe);
	}
	return nextExecutionTime;

    }

   /**
     * returns if this Object is empty.
     * @return A boolean set to true if no schedule type is set.
     */

    public boolean isEmpty() {
	// Schedule type 0 means no schedule has been chosen.
	if(getScheduleType() == SCHEDULE_NOT_SET){
	    return true;
	}
	return false;
    }

    protected boolean getScheduleHasChanged(){
	return myHasHadChanges;
    }
    protected void setScheduleHasChanged(boolean hasHadChanged){
	myHasHadChanges = hasHadChanged;
    }

    /**
     * Calendars are copied, so the clone's schedule times are independent of this object's. The
     * cached filter and its name are shared on the normal path.
     */
    public Object clone( ) {
	ScheduleObject so;
	try {
	    so = (ScheduleObject)super.clone();
	    if(myLastBaseDateTime != null) {
	      so.myLastBaseDateTime = (Calendar)myLastBaseDateTime.clone();
	    }
	    if(myRunAtTime != null) {
	      so.myRunAtTime = (Calendar)myRunAtTime.clone();
	    }
	    if(myWhenToStop != null) {
	      so.myWhenToStop = (Calendar)myWhenToStop.clone();
	    }
	} catch (CloneNotSupportedException ex) {
	    //this would not happen
	    so = new ScheduleObject();
	    so.myExecuteNow=myExecuteNow;
	    so.myHasHadChanges = myHasHadChanges;
	    so.myHasRunFlag = myHasRunFlag;
	    so.myIsLoaded = myIsLoaded;
	    so.myIsTimeFilterEnabled = myIsTimeFilterEnabled;
	    so.myScheduleIsDisabled = myScheduleIsDisabled;
	    so.myShouldRunOnStartup= myShouldRunOnStartup;
	    so.myExecutionDay = myExecutionDay;
	    so.myInterval  = myInterval;
	    so.myIntervalType = myIntervalType;
	    so.myMaxRunCount = myMaxRunCount;
	    so.myScheduleType = myScheduleType;
	    if(myLastBaseDateTime != null) {
	      so.myLastBaseDateTime = (Calendar)myLastBaseDateTime.clone();
	    }
	    if(myRunAtTime != null) {
	      so.myRunAtTime = (Calendar)myRunAtTime.clone();
	    }
	    if(myWhenToStop != null) {
	      so.myWhenToStop = (Calendar)myWhenToStop.clone();
	    }
	    so.myLastBaseDateTimeEpoc = myLastBaseDateTimeEpoc;
	    so.myRunAtTimeEpoc = myRunAtTimeEpoc;
	    so.myWhenToStopEpoc = myWhenToStopEpoc;

	    if(myScheduleTimeFilter != null) {
		so.myScheduleTimeFilter = (TimeFilter) myScheduleTimeFilter.clone();
	    }
	    so.myTimeFilterName = new String(myTimeFilterName);
	}
	return so;
    }

    public int getMaxRunCount() {
	return myMaxRunCount;
    }


    public void setMaxRunCount(int maxRunCount ) {
	this.myMaxRunCount = maxRunCount;
    }


    public java.util.Calendar  getWhenToStop() {
	return myWhenToStop;
    }

    public void setWhenToStop(java.util.Calendar whenToStop ) {
	this.myWhenToStop = whenToStop;
	// Reads the calendar at once, so it must not be null.
	this.myWhenToStopEpoc = this.myWhenToStop.getTimeInMillis();
    }

    public String toString() {
	String startupText = "";
	if(myShouldRunOnStartup) {
	    startupText = " and on startup";
	}
	switch(getScheduleType()) {
	    case SCHEDULE_ON_QUERY_ADDITIONS :
		return " When new devices or events meet the query criteria";
	    case SCHEDULE_ON_QUERY_REMOVALS :
		return " When devices or events no longer meet the query criteria";
	    case SCHEDULE_RUN_NOW :
		return " Execute the task now"+startupText;
	    case SCHEDULE_PERIODIC : {
		SimpleDateFormat sdformat = new SimpleDateFormat();
		String []dayStrs = sdformat.getDateFormatSymbols().getShortWeekdays();
		switch(getIntervalType()) {
		    case INTERVAL_MINUTES :
			return  " Every "+ getInterval() + " minute(s)"+startupText;
		    case INTERVAL_HOURS :
			return  " Every "+ getInterval() + " hour(s)"+startupText;
		    case INTERVAL_DAYS :
			return  " Every "+ getInterval() + " day(s) at "+
			    XeDateAndTime.getXeTime(getTimeShouldRunAt().getTime(),true)
				+startupText;
		    case INTERVAL_DAILY :
			return  " Every "+ getInterval() + " day(s) at "+
			    XeDateAndTime.getXeTime(getTimeShouldRunAt().getTime(),true)+
								   startupText;
		    case INTERVAL_WEEKS :
			return  " Every "+ getInterval() + " week(s) on "+
			    dayStrs[getTimeShouldRunAt()
					.get(Calendar.DAY_OF_WEEK)]+" at "+
			    XeDateAndTime.getXeTime(getTimeShouldRunAt().getTime(),true)+startupText;
		    case INTERVAL_MONTHS : {
			int exDay = getTimeShouldRunAt().get(Calendar.DAY_OF_MONTH);
			String st ="";
			// 10 through 20 take "th", which covers 11, 12 and 13. Otherwise the last digit
			// decides: 21 becomes 21st, 22 becomes 22nd, 31 becomes 31st.
			if((exDay >=10 ) && (exDay<=20)){
			    st ="th";
			} else {
			    switch(exDay%10){
				case 1:
				    st = "st";
				    break;
				case 2:
				    st = "nd";
				    break;
				case 3:
				    st = "rd";
				    break;
				default:
				    st = "th";
				    break;
			    }
			}

			return  " Every "+ getInterval() + " month(s) on the "+exDay+st +" at "+
			    XeDateAndTime.getXeTime(getTimeShouldRunAt().getTime(),true)+startupText;
		    }
		    case INTERVAL_ONCE :
			return "Execute once on "+ XeDateAndTime.getDateAndTimeWithDay(
			    getTimeShouldRunAt().getTime(),true) +startupText;
		    default :
			return "Schedule not set";
		}//intervals switch
	    }
	    case SCHEDULE_MANUAL :
		return " Manually executed"+startupText;
	}//exe types switch
	return "Schedule not set";
    }
}
