package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.taskmanager.ScheduleIntervals;
import com.hp.mx.core.taskmanager.ScheduleTypesIfc;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.util.Calendar;
import java.util.Date;

/**
 * This class is a database of sorts for all of the task scheduling
 * information obtained from the UI.  It is used to hold
 * scheduling information while the user is using the various
 * schedule templates to select options.
 */

public class MxTaskScheduleParams {
	/**
	 * Created once in the static block at the end of the class; every setter that logs calls enter
	 * and exit on it.
	 */
	private static final DebugSubsystem myDebug;
    
    private MxLoginBean myLoginBean = null;
	
	// The MxTool and Actions making up the task
	private String[] myMxParameterStrings = null;

	// Name of task, filter...
	private String myTaskName = null;
	private String myFilterName = null;
    
	// Scheduling parameters (default is a manual schedule)
	private int myScheduleType = ScheduleTypesIfc.SCHEDULE_MANUAL;
	/**
	 * Only meaningful when myScheduleType is 4; setScheduleType resets it to false on every call.
	 */
	private boolean myIsRunOnce = false;
	private boolean myStartWithCMS = false;
	private boolean myRunNow = false;	
	private boolean myTaskDisabled = false;
	
	// The string that contains X Window Coordinate information.
	private String myXWindowLoc = null;
	
    // Interval parameters
	private int myIntervalType = ScheduleIntervals.INTERVAL_MINUTES;
	private int myInterval = 0;
    
    // Run until option
	private boolean myUseRunUntilDateTime = false;
	/**
	 * Stays null until setRunUntilDateTime succeeds; a failed call leaves the previous value and
	 * flag untouched.
	 */
	private Calendar myRunUntilDateTime = null;

    // Max Run count option
	private boolean myUseMaxRunCount = false;
	private int myMaxRunCount = 0;
    
    // Day of week/month/interval Date Time selection
    private int myIntervalDOW = 0;
    private int myIntervalDOM = 0;
    private Calendar myIntervalTime = null;
    
    // New owner name
    private String myNewOwner = null;
    
    /**
     * The login bean supplies locale, time zone and the user client, so it must not be null for
     * the date or owner setters.
     */
    public MxTaskScheduleParams(MxLoginBean loginBean) {
        super();
        myLoginBean = loginBean;
    }
    
    /**
     * Sets new owner from the GUID of the user
     * 
     * @param ownerName the id (GUID) of the user
     */
    public void setNewOwner(String ownerName) {
        MxUser user;
        // Any failure, including a malformed GUID or an unknown user, clears the owner to null
        // rather than keeping the old name.
        try {
            user = myLoginBean.getUserClient().getUser(new MxObjectID(new MxGUID(ownerName)));
            myNewOwner = user.getNameString();
        }
        catch (Throwable e) {
            myNewOwner = null;
        }
    }
    
    /**
     * @return the name of the new owner
     */
    public String getNewOwner() {
        return myNewOwner;
    }
    
	/**
	 * Sets the filter name which is used to create 
     * a dynamic filter (drill down keys for example)
	 * 
	 * @param filterName the name of the filter
	 */
	public void setFilterName(String filterName) {
        // A null filter name is stored as null; only non-null names are trimmed.
        if (filterName != null) {
            filterName = filterName.trim();
        }
        
		myFilterName = filterName;
	}
    
    /**
     * @return the filter name
     */
    public String getFilterName() {
        return myFilterName;
    }
    
    /**
	 * This method sets the runUntil date and time and checks
	 * that the Date and Time are valid.
     * 
	 * @return true if date/time valid, false otherwise
	 */
	public boolean setRunUntilDateTime(String date, 
							            String time, 
										String am) {
		final String METHOD_NAME = "setRunUntilDateTime()";
        myDebug.enter(METHOD_NAME);
		boolean success = false;
		MxDateAndTime dateAndTime = new MxDateAndTime(myLoginBean.getLocale(), myLoginBean.getTimeZone());
        
        // Spaces are removed before validation so input like "12 / 31 / 2030" reaches
        // checkDateTime as one token.
        if (date != null) {
            date = stripSpaces(date);
        }
        
        if (time != null) {
            time = stripSpaces(time);
        }
		
        success = dateAndTime.checkDateTime(date, time, am);
        
        if (success) {
    		myUseRunUntilDateTime = true;
			// The calendar takes only the locale, so it uses the default time zone, unlike the
			// two-argument setIntervalTime.
			myRunUntilDateTime = Calendar.getInstance(myLoginBean.getLocale());
			myRunUntilDateTime.setTime(dateAndTime.getDate());
        }
        
        myDebug.exit(METHOD_NAME);
		return success;
	}
    
    /**
	 * @return the run until date and time
	 */
	public Calendar getRunUntilDateTime() {
		return myRunUntilDateTime;
	}
    
    /**
     * Returns whether the user has entered a date time for
     * the 'run until date time' option
     * 
     * @return true if the option is used, false otherwise
     */
    public boolean getUseRunUntilDateTime() {
        return myUseRunUntilDateTime;
    }
    
    /**
     * Sets the day of month selected by the user
     * for the interval
     * 
     * @param dom the day of month as a string
     */
    public void setIntervalDOM(String dom) {
        if (dom != null) {
            // A non-numeric value throws NumberFormatException to the caller; null leaves the
            // previous value.
            myIntervalDOM = Integer.parseInt(dom.trim());
        }
    }
    
    /**
     * @return the day of month
     * 
     * @see #setIntervalDOM
     */
    public int getIntervalDOM() {
        return myIntervalDOM;
    }
    
    /**
     * Sets the day of week as selected by the user
     * 
     * @param dow the day of week as a string
     */
    public void setIntervalDOW(String dow) {
        if (dow != null) {
            myIntervalDOW = Integer.parseInt(dow.trim());
        }
    }
    
    /**
     * @return the day of week
     */
    public int getIntervalDOW() {
        return myIntervalDOW;
    }
    
    /**
     * @return the time as a calendar class
     */
    public Calendar getIntervalDateTime() {
        // Both names return the same field; this one exists for callers that treat the value as a
        // full date and time.
        return getIntervalTime();
    }
    
    /**
     * Sets the run interval time including date in case
     * another part of the UI (day of week/month) affects
     * the date portion of the interval
     * 
     * @param date the date as a string
     * @param time the time as a string
     * @param am the am/pm value
     * @return true if the date was valid, false otherwise
     */
    public boolean setIntervalTime(String date, String time, String am) {
		final String METHOD_NAME = "setIntervalTime(3)";
        myDebug.enter(METHOD_NAME);
		boolean success = false;
		MxDateAndTime dateAndTime = new MxDateAndTime(myLoginBean.getLocale(), myLoginBean.getTimeZone());
        
        if (date != null) {
            date = stripSpaces(date);
        }
        
        if (time != null) {
            time = stripSpaces(time);
        }
		
        success = dateAndTime.checkDateTime(date, time, am);
        
        if (success) {
			myIntervalTime = Calendar.getInstance(myLoginBean.getLocale());
			myIntervalTime.setTime(dateAndTime.getDate());
        }
        
        myDebug.exit(METHOD_NAME);
		return success;
    	
    }
    
    /**
     * A null time counts as not expired; otherwise true only when the current moment is strictly
     * after it.
     */
    public boolean isTimeExpired(Date time){
        if(time == null)
            return false;
        Date timeNow = new Date();
        return timeNow.after(time);
    }
    
    /**
     * Sets the run interval time
     * 
     * @param time the time as a string
     * @param am the am/pm value
     * @return true if the date was valid, false otherwise
     */
    public boolean setIntervalTime(String time, String am) {
		final String METHOD_NAME = "setIntervalTime(2)";
        myDebug.enter(METHOD_NAME);
		boolean success = false;
		MxDateAndTime dateAndTime = new MxDateAndTime(myLoginBean.getLocale(), myLoginBean.getTimeZone());
        
        if (time != null) {
            time = stripSpaces(time);
        }
		
        // Only a time is entered here, so the current date string from the same helper fills in
        // the date part.
        success = dateAndTime.checkDateTime(dateAndTime.getDateString(), time, am);
        
        if (success) {
            // Unlike the three-argument overload, this calendar uses the login time zone and the
            // check date rather than getDate.
            myIntervalTime = Calendar.getInstance(myLoginBean.getTimeZone(), myLoginBean.getLocale());
            myIntervalTime.setTime(dateAndTime.getCheckDate());
        }
        
        myDebug.exit(METHOD_NAME);
        return success;
    }
    
    /**
     * @return the run interval time
     */
    public Calendar getIntervalTime() {
        return myIntervalTime;
    }
    
    /**
     * Used to set the number of times the task will run
     * unless it is manually deleted or disabled
     * 
     * @param maxRuns the max runs as an entered value
     * @return true if the value is a positive number, false otherwise
     */
	public boolean setMaxRunCount(String maxRuns) {
		final String METHOD_NAME = "setMaxRunCount()";
        myDebug.enter(METHOD_NAME);
		boolean success = true;
            
        // A null value reaches parseInt and fails there, so null is reported as invalid.
        if (maxRuns != null) {
            maxRuns = stripSpaces(maxRuns);
        }
            
		try {
			myMaxRunCount = Integer.parseInt(maxRuns);
			myUseMaxRunCount = true;
        }
		catch (Throwable e) {
			success = false;
		}
        
		// Zero or negative counts are rejected, but the value and the use flag set above remain
		// stored.
		if (success && (myMaxRunCount <= 0)) {
			success = false;
		}
        
        myDebug.exit(METHOD_NAME);
		return success;
	}
    
    /**
     * @return the maxium run count if has a value
     */
	public int getMaxRunCount() {
		return myMaxRunCount;
	}
    
    /**
     * Used to determine whether the task is restricted by the max
     * run count as set in the UI
     * 
     * @return true if the option was used, false otherwise
     */
	public boolean getUseMaxRunCount() {
		return myUseMaxRunCount;
	}
    
	/**
	 * Sets the interval value for the schedule.
     * 
     * @param interval the interval value as a string
	 */
	public void setInterval(String interval) {
		final String METHOD_NAME = "setInterval()";
        myDebug.enter(METHOD_NAME);
        
        if (interval != null) {
            interval = stripSpaces(interval);
            // Non-numeric input throws NumberFormatException to the caller instead of returning
            // false.
            myInterval = Integer.parseInt(interval);
        }
        myDebug.exit(METHOD_NAME);
	}
    
    
    /**
     * Strips all spaces from a passed in string
     * 
     * @param value the value to strip spaces from
     * @return the string with spaces removed
     */
    private String stripSpaces(String value) {
        // Only the space character is removed; tabs and other whitespace stay.
        return value.replaceAll(" ", "");
    }
    
    /**
     * @return the interval value for the schedule
     */
	public int getInterval() {
		return myInterval;
	}
    
    /**
     * Sets the interval type
     * 
     * @param intervalType value as a string
     */
	public void setIntervalType(String intervalType) {
		final String METHOD_NAME = "setIntervalType()";
        myDebug.enter(METHOD_NAME);
        
        if (intervalType != null) {
            // Indices outside 0 to 5 leave the previous type unchanged. The codes skip 4, so index
            // 3 maps to 5.
            int type = Integer.parseInt(intervalType.trim());
            // Map the UI selection index to the schedule interval type
            switch (type) {
                case 0:
                    myIntervalType = ScheduleIntervals.INTERVAL_MINUTES;
                    break;
                case 1:
                    myIntervalType = ScheduleIntervals.INTERVAL_HOURS;
                    break;
                case 2:
                    myIntervalType = ScheduleIntervals.INTERVAL_DAYS;
                    break;
                case 3:
                    myIntervalType = ScheduleIntervals.INTERVAL_WEEKS;
                    break;
                case 4:
                    myIntervalType = ScheduleIntervals.INTERVAL_MONTHS;
                    break;
                case 5:
                    myIntervalType = 7;
                    break;
            }
        }
        
        myDebug.exit(METHOD_NAME);
	}
    
    /**
     * @return the interval type
     */
	public int getIntervalType() {
		return myIntervalType;
	}
	
	/**
	 * @param params The Mx parameters string array
	 */
	public void setMxParameterStrings(String[] params) {
		myMxParameterStrings = params;
	}
	
	/**
	 * @return the Mx parameters string array
	 */
	public String[] getMxParameterStrings() {
		return myMxParameterStrings;
	}
	
	/**
	 * @param name the name of the task
	 */
	public void setTaskName(String name) {
		// A null name throws NullPointerException here.
		myTaskName = name.trim();
	}
	
	/**
	 * @return the name of the task
	 */
	public String getTaskName() {
		return myTaskName;
	}
	
	/**
     * @return true if the schedule is a "RUN ONCE" 
     * task, false otherwise
	 */
	public boolean getIsRunOnce() {
		return myIsRunOnce;
	}
    
	/**
	 * Sets the schedule type for the task.  The acceptable
	 * values for this parameter are:
	 * 
     * periodical - will run at a given interval with
     * caveats
     * once - runs once on a time in the future
     * meetCriteria - runs once when the system detects
     * the data meets the criteria set on that data
     * notMeetCriteria - runs once when the system detects
     * the data does not meet the criteria set on the data
     * manual - will run when selected from the task table
	 * 
	 * @param scheduleType as a string
	 */
	public void setScheduleType(String scheduleType) {
		final String METHOD_NAME = "setScheduleType()";
        myDebug.enter(METHOD_NAME);
		// Reset first so that switching from "once" to another type clears the flag; unknown
		// strings keep the old type.
		myIsRunOnce = false;
		
		if (scheduleType != null) {
			if (scheduleType.equalsIgnoreCase("periodical")) {
				myScheduleType = ScheduleTypesIfc.SCHEDULE_PERIODIC;
			}
			else if (scheduleType.equalsIgnoreCase("once")) {
				// "once" and "periodical" share code 4; the run-once flag is the only thing that
				// tells them apart.
				myIsRunOnce = true;
				myScheduleType = ScheduleTypesIfc.SCHEDULE_PERIODIC;
			}	
            else if (scheduleType.equalsIgnoreCase("meetCriteria")) {
                myScheduleType = ScheduleTypesIfc.SCHEDULE_ON_QUERY_ADDITIONS;
            }
            else if (scheduleType.equalsIgnoreCase("notMeetCriteria")) {
                myScheduleType = ScheduleTypesIfc.SCHEDULE_ON_QUERY_REMOVALS;
            }
            else if (scheduleType.equalsIgnoreCase("manual")) {
                myScheduleType = ScheduleTypesIfc.SCHEDULE_MANUAL;
            }
            
		}
        myDebug.exit(METHOD_NAME);
	}
	
	/**
	 * @return the schedule type of the task
	 */
	public int getScheduleType() {
		return myScheduleType;
	}
	
	/**
     * Determines whether the task will automatically 
     * start with the CMS.
     * 
	 * @param start true if property set, false otherwise
	 */
	public void setStartWithCMS(boolean start) {
		myStartWithCMS = start;
	}
	
	/**
	 * @return true if the task will start when the CMS is
     * started, false otherwise
	 */
	public boolean getStartWithCMS() {
		return myStartWithCMS;
	}
	
	/**
     * Relates to a periodical task.
     * Determines whether the task will automatically
     * run when submitted.
     * 
	 * @param runNow true if task will start when submitted,
     * false otherwise
	 */
	public void setRunNow(boolean runNow) {
		myRunNow = runNow;
	}
	
	/**
	 * @return true if runNow is set, false otherwise
	 */
	public boolean getRunNow() {
		return myRunNow;
	}

    /**
     * Sets the task disabled flag which tells the
     * taskManager to not run this task
     * 
     * @param disabled true if the task is disabled, false otherwise
     */
	public void setTaskDisabled(boolean disabled) {
		myTaskDisabled = disabled;
	}
    
    /**
     * Gets the task disabled flag for the task
     * 
     * @return true if the task is disabled, false otherwise
     */
	public boolean getTaskDisabled() {
		return myTaskDisabled;
	}
	
	/**
	 * @param XWindowLoc The Mx X Window location string
	 * @return false if the string contains invalid characters, true otherwise
	 */
	public boolean setXWindowLoc(String XWindowLoc) {
        // Null is accepted as valid and leaves any earlier location in place.
        if (XWindowLoc == null) {
            return true;
        }
        
        XWindowLoc = XWindowLoc.trim();
        InvalidCharCheck charCheckObj = new InvalidCharCheck();
        
        if (!charCheckObj.checkString(XWindowLoc)) {
            return false;
        }
        
		// Stored only after the check passes, so a rejected string never replaces the previous
		// value.
		myXWindowLoc = XWindowLoc;
        return true;
	}
	
	/**
	 * @return the Mx X Window location string
	 */
	public String getXWindowLoc() {
		return myXWindowLoc;
	}
    
    static {
        myDebug  = new DebugSubsystem(MxTaskScheduleParams.class, "Task Schedule Params");
    }
}
