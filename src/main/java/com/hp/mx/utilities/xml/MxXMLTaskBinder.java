package com.hp.mx.utilities.xml;

import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.client.MxNodeGroupClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.controllers.MxCollectionController;
import com.hp.mx.core.controllers.MxNodeGroupController;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.controllers.MxToolController;
import com.hp.mx.core.controllers.TaskController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.taskmanager.TimeFilter;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Binds scheduled tasks to and from the "task-list" XML document. Each task becomes a <task>
 * element with toolname, queryname, scheduleinfo, timefilter and toolparams children. Reading an
 * element back always returns a TaskObject; one that failed to convert carries an "XX" prefix and
 * error code in its name.
 */
public class MxXMLTaskBinder extends MxXMLObjectBinder {
	private static final String TRACER_NAME = "MxXMLTaskBinder";

	/**
	 * Class instance creating tracer to create logs in correct naming format.
	 */
	private static final MxTracer DEBUG = new MxTracer(MxXMLTaskBinder.class);
	
	/**
	 * String indicating time format of MxTask timestamps
	 */
	private static final String MXTASK_TIME_HHMM_FORMAT = "HH:mm";
	
	/**
	 * String indicating date format of MxTask timestamps
	 */
	private static final String MXTASK_TIME_MMDDYY_FORMAT = "M/d/yy";

	static final String DTD_FILE_NAME = "tasklist.dtd";

	//XML tags
	static final String ROOT_ELEMENT_TAG = "task-list";
	static final String TASK_ELEMENT_NAME = "task";
	static final String TOOLNAME_ELEMENT_NAME = "toolname";
	static final String QUERYNAME_ELEMENT_NAME = "queryname";
	static final String SCHEDULEINFO_ELEMENT_NAME = "scheduleinfo";
	static final String TOOLPARAMS_ELEMENT_NAME = "toolparams";

	//Task attribute names
	static final String ATTRIBUTE_NAME = "name";
	static final String TYPE_ATTRIBUTE_NAME = "type";
	static final String OWNER_ATTRIBUTE_NAME = "owner";

	//Attribute containing timefilter name
	static final String ELEMENT_TIMEFILTER = "timefilter";
	
	/**
	 * Only "runatstartup" is written out. "runnow" is recognized only on read.
	 */
	static final String ATTRIBUTE_RUNMODE = "runmode";
	static final String ATTRIBUTE_VALUE_RUNNOW = "runnow";
	static final String ATTRIBUTE_VALUE_RUNATSTARTUP = "runatstartup";	

	//Day of week element names
	static final String ELEMENT_MONDAY = "mon";
	static final String ELEMENT_TUESDAY = "tue";
	static final String ELEMENT_WEDNESDAY = "wed";
	static final String ELEMENT_THURSDAY = "thu";
	static final String ELEMENT_FRIDAY = "fri";
	static final String ELEMENT_SATURDAY = "sat";
	static final String ELEMENT_SUNDAY = "sun";

	//"Enabled" state attribute
	static final String STATE_ATTRIBUTE_NAME = "state";
	/**
	 * Written only for enabled schedules. On read, a missing state means disabled.
	 */
	static final String ATTRIBUTE_VALUE_ENABLED = "enabled";

	//Attributes containing the scheduling info
	static final String INTERVAL_ATTRIBUTE_NAME = "interval";
	static final String PERIODIC_ATTRIBUTE_NAME = "periodic";
	static final String TIME_ATTRIBUTE_NAME = "time";
	static final String DAY_ATTRIBUTE_NAME = "day";
	static final String DATE_ATTRIBUTE_NAME = "date";

	//Constants to indicate type of collection this query refers to
	static final int COLLECTION_TYPE_UNKNOWN = 0;
	/**
	 * Set by the target lookups. A node-group target can be exported, but on read it is rejected
	 * with error code 3, as is an unknown target.
	 */
	static final int COLLECTION_TYPE_QUERY = 1;
	static final int COLLECTION_TYPE_COLLECTION = 2;
	static final int COLLECTION_TYPE_NODEGROUP= 3;

	/**
	 * Each service has a client field and a controller field. Every lookup uses the client when it
	 * is non-null and otherwise the controller. The constructor used decides which of the pair is
	 * filled.
	 */
	protected MxQueryClient myQueryClient = null;
	protected MxQueryController myQueryController = null;
	protected MxToolClient myToolClient;
	protected MxToolController myToolController;
	protected TaskClient myTaskClient;
	protected TaskController myTaskController;
	protected MxCollectionClient myCollectionClient = null;
	protected MxCollectionController myCollectionController = null;
	protected MxNodeGroupClient myNodeGroupClient = null;
	protected MxNodeGroupController myNodeGroupController = null;
	/**
	 * Owner assigned on read when the XML has no owner attribute.
	 */
	protected String sCurrentUserName = "";

	/**
	 * Constructor for environment in which an M&MA client is available.
	 *
	 * <hr>
	 *
	 * @param taskClient
	 * @param queryClient
	 * @param toolClient
	 * @param collClient
	 * @param ngClient
	 * @param CurrentUserName
	 */
	public MxXMLTaskBinder(TaskClient taskClient, 
            MxQueryClient queryClient, 
            MxToolClient toolClient,
            MxCollectionClient collClient,
            MxNodeGroupClient ngClient, 
            String CurrentUserName) {
		// The controllers stay null in this mode. A null client passed here therefore sends its
		// lookups to a null controller.
		super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
		myTaskClient = taskClient;
		myQueryClient = queryClient;
		myToolClient = toolClient;
		myCollectionClient = collClient;
		myNodeGroupClient = ngClient;
		sCurrentUserName = CurrentUserName;
	}

	/**
	 * Constructor for environment in which an M&MA client is not available.
	 */
	public MxXMLTaskBinder() {
		// Only controllers are used here, and every client field stays null. A persistence failure
		// goes to DEBUG.panic, and the controllers after the failing one stay null.
		super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
		try {
		    myTaskController = TaskController.getDefaultController();
		    myQueryController = MxQueryController.getDefaultController();
		    myToolController = MxToolController.getDefaultController();
		    myCollectionController = MxCollectionController.getDefaultCollectionController();
		    myNodeGroupController = MxNodeGroupController.getDefaultController();			
		} catch (MxObjectPersistenceException ex) {
			DEBUG.panic(ex);
		}
		// Owner given to imported tasks that have no owner attribute.
		sCurrentUserName = "mxadmin";
	}

	/**
	 * Converts a task object to its XML element.
	 * <hr>
	 * 
	 * @param object
	 * 
	 * @return JDOM element describing the task
	 */
	protected Element createObjectElement(Object object) {
		final String METHOD_NAME = "createObjectElement(Object)";
		DEBUG.enter(METHOD_NAME);
		DEBUG.log("Converting a Scheduled Task object to XML format...");

		boolean bErrors = false;
		boolean bFoundTimeFilter = false;

		//Create variables to be used in scheduling frequency calculations
		int iQueryID = 0;
		int iTaskType = 0;
		int iIntervalType = 0;
		int iIntervalNumber = 0;
		int iExecutionDay = 0;
		int iMatch = 0;
		int iHoursBitMask = 0;

		int iCollectionType = COLLECTION_TYPE_UNKNOWN;

		String sTaskName = "";
		String sTaskOwner = "";
		String sTimeFilterName = "";
		String sNextTimeFilterName = "";
		String sTimeFilterSubElement = "";
		String sToolName = "";
		String sQueryName = "";
		String sTaskType = "";
		String sIntervalType = "";
		String sPeriodic = "";
		String sExecutionDay = "";
		String sExecutionDate = "";
		String sNextRunHHMM = "";
		String sNextRunMMDDYY = "";

		String sToolParameters = null;
		String sToolSecureDataKeys = "";

		Query oQuery = null;
		MxTool oMxTool = null;
		MxToolName oMxToolName = null;
		ScheduleObject oScheduleObject = null;
		Calendar oCalendar = null;
		Date oDate = null;
		List TimeFilterList = null;
		TimeFilter oTimeFilter = null;

		// These patterns match what unmarshalObject parses: the time is split at the colon and the
		// date at the slashes. For example, 14:05 on the 7th of March in a year ending 24 gives
		// "14:05" and "3/7/24". SimpleDateFormat instances are not thread-safe, and these are
		// local to the call.
		java.text.DateFormat oDateFormatHHMM = new java.text.SimpleDateFormat(MXTASK_TIME_HHMM_FORMAT);
		java.text.DateFormat oDateFormatMMDDYY = new java.text.SimpleDateFormat(MXTASK_TIME_MMDDYY_FORMAT);
		// Time filter masks and both formatted times use the JVM default time zone, so the same
		// task can export differently on hosts with different zone settings.
		java.util.TimeZone tz = java.util.TimeZone.getDefault();

		DEBUG.log("Creating a Task object.");
		// Only TaskObject is accepted; any other argument throws ClassCastException here.
		TaskObject oTask = (TaskObject)object;

		DEBUG.log("Adding <" + TASK_ELEMENT_NAME + "> element.");
		Element TaskElement = new Element(TASK_ELEMENT_NAME);

		sTaskName = oTask.getNameString();
		DEBUG.log("Adding task '" + ATTRIBUTE_NAME + "=' attribute: " + sTaskName);
		TaskElement.setAttribute(ATTRIBUTE_NAME, sTaskName);

		DEBUG.log("Adding <" + TOOLNAME_ELEMENT_NAME + "> element.");
		Element ToolnameElement = new Element(TOOLNAME_ELEMENT_NAME);
		TaskElement.addContent(ToolnameElement);

		oMxTool = oTask.getMxTool();
		sToolName = oMxTool.getNameString();
		DEBUG.log("Adding <" + TOOLNAME_ELEMENT_NAME + "> content: " + sToolName);
		ToolnameElement.addContent(sToolName);

		DEBUG.log("Adding <" + QUERYNAME_ELEMENT_NAME + "> element.");
		Element QuerynameElement = new Element(QUERYNAME_ELEMENT_NAME);
		TaskElement.addContent(QuerynameElement);

		try {
			long lGroupLUID = oTask.getGroupLUID();
			// A group LUID of 0 means the target is known only by query id. This also covers
			// discover tasks imported by unmarshalObject, which keep a LUID of 0.
			if (lGroupLUID == 0) {
				DEBUG.log("Attempting to get associated Query object.");

				iQueryID = oTask.getQueryId();

				if (myQueryClient != null) {
					oQuery = myQueryClient.getQuery(iQueryID);
				} else {
					oQuery = myQueryController.getQuery(new MxCoreTransaction(), iQueryID);
				}
				DEBUG.log("Got Query object.");
				sQueryName = oQuery.getName();
			} else {
				// This object id is used only for the collection and node-group lookups. Queries
				// are fetched by numeric id.
				MxGUID tmpGuid = new MxGUID(lGroupLUID);
				MxObjectID groupObjectId = new MxObjectID(tmpGuid);

				//Class ids: 21 = query, 541 = collection, 2 = node group
				if (MxGUID.isIdentifiableClass(lGroupLUID, 21)) {
					DEBUG.log("Attempting to get specified Query object...");

					if (myQueryClient != null) {
						oQuery = myQueryClient.getQuery((int)lGroupLUID);
					} else {
						oQuery = myQueryController.getQuery(new MxCoreTransaction(), (int)lGroupLUID);
					}

					sQueryName = oQuery.getName();
					DEBUG.log("QUERY name is: " + sQueryName);
					iCollectionType = COLLECTION_TYPE_QUERY;
				}  else if (MxGUID.isIdentifiableClass(lGroupLUID, 541)) {
					DEBUG.log("Attempting to get specified Collection object...");

					MxCollection tmpCollection = null;

					if (myCollectionClient != null) {
						tmpCollection = myCollectionClient.getCollection(groupObjectId);
					} else {
						tmpCollection = myCollectionController.getCollection(
								new MxCoreTransaction(), groupObjectId);
					} 
					sQueryName = tmpCollection.getName();
					DEBUG.log("COLLECTION name is: " + sQueryName);
					iCollectionType = COLLECTION_TYPE_QUERY;
				} else if (MxGUID.isIdentifiableClass(lGroupLUID, 2)) {
					DEBUG.log("Attempting to get specified Node Group object...");

					MxNodeGroup tmpNodeGroup = null;
					if (myNodeGroupClient != null) {
						tmpNodeGroup = myNodeGroupClient.getNodeGroup(groupObjectId);
					} else {
						tmpNodeGroup = myNodeGroupController.getNodeGroup(
								new MxCoreTransaction(), groupObjectId);
					}
					MxNodeGroupName 	nodeGroupName = tmpNodeGroup.getName();
					sQueryName = nodeGroupName.toString();
					DEBUG.log("NODE GROUP name is: " + sQueryName);
					iCollectionType = COLLECTION_TYPE_NODEGROUP;
				} else {
					DEBUG.log("Task node target is: UNKNOWN");
					// "??" is written for a target whose class is none of the three. On read it is
					// looked up by that literal name.
					sQueryName = "??";
				}
			}
			DEBUG.log("Got node target name: " + sQueryName);

		} catch (Exception e) {
			// On any lookup failure the queryname element is left empty, and the task is still
			// written.
			DEBUG.error("ERROR: Could not get node target object.");
			bErrors = true;
		}

		DEBUG.log("Adding <" + QUERYNAME_ELEMENT_NAME + "> content: " + sQueryName);
		QuerynameElement.addContent(sQueryName);

		DEBUG.log("Adding <" + SCHEDULEINFO_ELEMENT_NAME + "> element.");
		Element ScheduleInfoElement = new Element(SCHEDULEINFO_ELEMENT_NAME);
		TaskElement.addContent(ScheduleInfoElement);

		DEBUG.log("Attempting to get associated Schedule object.");

		try {
			oScheduleObject = oTask.getSchedule();

			iTaskType = oScheduleObject.getScheduleType();
			iIntervalNumber = oScheduleObject.getInterval();
			iIntervalType = oScheduleObject.getIntervalType();
			iExecutionDay = oScheduleObject.getExecutionDay();

			DEBUG.log("Got Schedule object.");
		} catch (Exception e) {
			DEBUG.error("ERROR: Could not get Schedule object.");
			bErrors = true;
		}

		// A schedule type outside these four leaves type="" and skips every interval attribute. On
		// read, such a task gets schedule type 0.
		switch (iTaskType) {
		case ScheduleObject.SCHEDULE_ON_QUERY_ADDITIONS:
			sTaskType = "add";
			break;
		case ScheduleObject.SCHEDULE_ON_QUERY_REMOVALS:
			sTaskType = "remove";
			break;
		case ScheduleObject.SCHEDULE_MANUAL:
			sTaskType = "manual";
			break;
		case ScheduleObject.SCHEDULE_PERIODIC:
			sTaskType = "schedule";
			break;
	
		default:
			break;
		}

		DEBUG.log("Schedule object says Task Type= " + sTaskType);

		DEBUG.log("Adding <" + SCHEDULEINFO_ELEMENT_NAME + "> '" + TYPE_ATTRIBUTE_NAME + "=' attribute: " + sTaskType);
		// The type is an attribute of <task>, not of <scheduleinfo>.
		TaskElement.setAttribute(TYPE_ATTRIBUTE_NAME, sTaskType);

		DEBUG.log("Adding <" + TASK_ELEMENT_NAME + "> '" + OWNER_ATTRIBUTE_NAME + "=' attribute: " + sTaskOwner);
		sTaskOwner = oTask.getTaskOwner();
		TaskElement.setAttribute(OWNER_ATTRIBUTE_NAME, sTaskOwner);
		
		if (oScheduleObject.getShouldRunOnStartup()) {
			DEBUG.log("Adding <" + TASK_ELEMENT_NAME + "> '" + ATTRIBUTE_RUNMODE + "=' attribute: " + ATTRIBUTE_VALUE_RUNATSTARTUP);
			// Only run-at-startup is exported; a pending run-now is not.
			TaskElement.setAttribute(ATTRIBUTE_RUNMODE, ATTRIBUTE_VALUE_RUNATSTARTUP);
		}
		
		boolean bScheduleIsDisabled = oScheduleObject.getScheduleIsDisabled();
		if(bScheduleIsDisabled == false) {
			DEBUG.log("Adding <" + TASK_ELEMENT_NAME + "> '" + STATE_ATTRIBUTE_NAME + "=" + ATTRIBUTE_VALUE_ENABLED + "' attribute.");
			TaskElement.setAttribute(STATE_ATTRIBUTE_NAME, ATTRIBUTE_VALUE_ENABLED);
		}

		//Check if this task is a "schedule" type
		if (sTaskType.matches("schedule")) {
			switch (iIntervalType) {
			case ScheduleObject.INTERVAL_MINUTES:
				sIntervalType = "minutes";
				break;
			case ScheduleObject.INTERVAL_HOURS:
				sIntervalType = "hours";
				break;
			case ScheduleObject.INTERVAL_DAYS:
				sIntervalType = "days";
				break;
			case ScheduleObject.INTERVAL_DAILY:
				sIntervalType = "daily";
				break;
			case ScheduleObject.INTERVAL_WEEKS:
				sIntervalType = "weeks";
				break;
			case ScheduleObject.INTERVAL_MONTHS:
				sIntervalType = "months";
				break;
			case ScheduleObject.INTERVAL_ONCE:
				sIntervalType = "runonce";
				break;

			case ScheduleObject.INTERVAL_ONCE_DONE:
				sIntervalType = "ranonce";
				break;

			default:
				break;
			}

			//For schedule type task, also add the interval type.
			DEBUG.log("Determined Interval Type attribute= " + sIntervalType);
			DEBUG.log("Adding <" + SCHEDULEINFO_ELEMENT_NAME + "> '" + INTERVAL_ATTRIBUTE_NAME + "=' attribute: " + sIntervalType);
			ScheduleInfoElement.setAttribute(INTERVAL_ATTRIBUTE_NAME, sIntervalType);

			//Check if this is a run-every interval scheduled task
			if (sIntervalType.matches("minutes") ||
					sIntervalType.matches("hours")   ||
					sIntervalType.matches("days")    ||
					sIntervalType.matches("weeks")   ||
					sIntervalType.matches("months")) {
				String sIntervalNumber = "" + iIntervalNumber;

				DEBUG.log("Determined Periodic attribute= " + iIntervalNumber);
				DEBUG.log("Adding <" + SCHEDULEINFO_ELEMENT_NAME + "> '" + PERIODIC_ATTRIBUTE_NAME + "=' attribute: " + sIntervalNumber);
				ScheduleInfoElement.setAttribute(PERIODIC_ATTRIBUTE_NAME, sIntervalNumber);
			}

			//Check if this scheduled task needs a time attribute
			if (sIntervalType.matches("days")    ||
					sIntervalType.matches("weeks")   ||
					sIntervalType.matches("months")  ||
					sIntervalType.matches("daily")   ||
					sIntervalType.matches("runonce") ||
					sIntervalType.matches("ranonce")) {
				DEBUG.log("Creating Calendar object.");
				oCalendar = oTask.getNextValidExecutionDate();
				oDate = oCalendar.getTime();

				sNextRunHHMM = oDateFormatHHMM.format(oDate);

				DEBUG.log("Determined Time attribute= " + sNextRunHHMM);
				DEBUG.log("Adding <" + SCHEDULEINFO_ELEMENT_NAME + "> '" + TIME_ATTRIBUTE_NAME + "=' attribute: " + sNextRunHHMM);
				ScheduleInfoElement.setAttribute(TIME_ATTRIBUTE_NAME, sNextRunHHMM);
			}


			// For "weeks" the day is written as a Calendar day-of-week name. For "months" the
			// switch result is overwritten with the day-of-month number, e.g. day="15".
			if (sIntervalType.matches("weeks") ||
					sIntervalType.matches("months")) {
				//Get the name of the day of the week, if this is a weekly scheduled task.
				switch (iExecutionDay) {
				case Calendar.SUNDAY:
					sExecutionDay = "sunday";
					break;
				case Calendar.MONDAY:
					sExecutionDay = "monday";
					break;
				case Calendar.TUESDAY:
					sExecutionDay = "tuesday";
					break;
				case Calendar.WEDNESDAY:
					sExecutionDay = "wednesday";
					break;
				case Calendar.THURSDAY:
					sExecutionDay = "thursday";
					break;
				case Calendar.FRIDAY:
					sExecutionDay = "friday";
					break;
				case Calendar.SATURDAY:
					sExecutionDay = "saturday";
					break;

				default:
					break;
				}

				if (sIntervalType.matches("months")) {
					//Otherwise the execution day is an integer indicating day of the month
					//between 1 and 31
					sExecutionDay = "" + iExecutionDay;
				}

				DEBUG.log("Determined execution day attribute= " + sExecutionDay);
				DEBUG.log("Adding <" + SCHEDULEINFO_ELEMENT_NAME + "> '" + DAY_ATTRIBUTE_NAME + "=' attribute: " + sExecutionDay);
				ScheduleInfoElement.setAttribute(DAY_ATTRIBUTE_NAME, sExecutionDay);
			}

			//Check if this is a one-time (scheduled or executed) task.
			//In this case a date attribute is needed.
			if (sIntervalType.matches("runonce") ||
					sIntervalType.matches("ranonce")) {
				DEBUG.log("Creating Calendar object.");
				oCalendar = oTask.getNextValidExecutionDate();
				oDate = oCalendar.getTime();

				sNextRunMMDDYY = oDateFormatMMDDYY.format(oDate);

				DEBUG.log("Determined Date attribute= " + sNextRunMMDDYY);
				DEBUG.log("Adding <" + SCHEDULEINFO_ELEMENT_NAME + "> '" + DATE_ATTRIBUTE_NAME + "=' attribute: " + sNextRunMMDDYY);
				ScheduleInfoElement.setAttribute(DATE_ATTRIBUTE_NAME, sNextRunMMDDYY);
			}		
		}

		DEBUG.log("Adding <" + ELEMENT_TIMEFILTER + "> element to XML.");

		Element TimeFilterElement = new Element(ELEMENT_TIMEFILTER);
		TaskElement.addContent(TimeFilterElement);

		sTimeFilterName = oScheduleObject.getTimeFilterName();

		// An empty name gives an empty <timefilter/> element with no day children.
		if (sTimeFilterName.length() > 0) {
			DEBUG.log("Adding: <" + ELEMENT_TIMEFILTER + "> " + ATTRIBUTE_NAME + "=" + "\"" + sTimeFilterName + "\"");
			TimeFilterElement.setAttribute(ATTRIBUTE_NAME, sTimeFilterName);

			DEBUG.log("Getting Time Filter List from CMS.");

			try {
				if (myTaskClient != null) {
					TimeFilterList = myTaskClient.getTimeFilterList();
				} else {
					TimeFilterList = myTaskController.getTimeFilterList(new MxCoreTransaction());
				}

				DEBUG.log("Got Time Filter List.");

				DEBUG.log("Searching for specified Time Filter: \"" + sTimeFilterName + "\"");

				for (Iterator iter = TimeFilterList.iterator(); iter.hasNext();) {
					// The name match is exact and case-sensitive, and the loop does not stop at a
					// match. An exception from one entry is caught here, so the search goes on
					// with the next.
					try {
						oTimeFilter = (TimeFilter)iter.next();
						sNextTimeFilterName = oTimeFilter.getName();					

						//Check for particular Time Filter
						iMatch = sTimeFilterName.compareTo(sNextTimeFilterName);

						if (iMatch == 0) {
							bFoundTimeFilter = true;
							DEBUG.log("Found Matching Time Filter in CMS: \"" + sNextTimeFilterName + "\"");

							DEBUG.log("Getting Time Filter Data Mask for each day of the week...");

							//Get the time data bit mask for this day of the week
							iHoursBitMask = oTimeFilter.getTimeMaskForDayOfWeek(java.util.Calendar.MONDAY, tz);
							DEBUG.log("iHoursBitMask for Monday= " + iHoursBitMask);

							//Convert the bit mask for this day of the week to a human readable string
							sTimeFilterSubElement = convertHoursBitMaskToString(iHoursBitMask, null);
							DEBUG.log("sTimeFilterSubElement for Monday= \"" + sTimeFilterSubElement + "\"");

							//Add time data for "Monday"
							Element MonElement = new Element(ELEMENT_MONDAY);
							TimeFilterElement.addContent(MonElement);
							MonElement.addContent(sTimeFilterSubElement);


							//Get the time data bit mask for this day of the week
							iHoursBitMask = oTimeFilter.getTimeMaskForDayOfWeek(java.util.Calendar.TUESDAY, tz);
							DEBUG.log("iHoursBitMask for Tuesday= " + iHoursBitMask);

							//Convert the bit mask for this day of the week to a human readable string
							sTimeFilterSubElement = convertHoursBitMaskToString(iHoursBitMask, null);
							DEBUG.log("sTimeFilterSubElement for Tuesday= \"" + sTimeFilterSubElement + "\"");

							//Add time data for "Tuesday"
							Element TueElement = new Element(ELEMENT_TUESDAY);
							TimeFilterElement.addContent(TueElement);
							TueElement.addContent(sTimeFilterSubElement);


							//Get the time data bit mask for this day of the week
							iHoursBitMask = oTimeFilter.getTimeMaskForDayOfWeek(java.util.Calendar.WEDNESDAY, tz);
							DEBUG.log("iHoursBitMask for Wednesday= " + iHoursBitMask);

							//Convert the bit mask for this day of the week to a human readable string
							sTimeFilterSubElement = convertHoursBitMaskToString(iHoursBitMask, null);
							DEBUG.log("sTimeFilterSubElement for Wednesday= \"" + sTimeFilterSubElement + "\"");

							//Add time data for "Wednesday"
							Element WedElement = new Element(ELEMENT_WEDNESDAY);
							TimeFilterElement.addContent(WedElement);
							WedElement.addContent(sTimeFilterSubElement);


							//Get the time data bit mask for this day of the week
							iHoursBitMask = oTimeFilter.getTimeMaskForDayOfWeek(java.util.Calendar.THURSDAY, tz);
							DEBUG.log("iHoursBitMask for Thursday= " + iHoursBitMask);

							//Convert the bit mask for this day of the week to a human readable string
							sTimeFilterSubElement = convertHoursBitMaskToString(iHoursBitMask, null);
							DEBUG.log("sTimeFilterSubElement for Thursday= \"" + sTimeFilterSubElement + "\"");

							//Add time data for "Thursday"
							Element ThuElement = new Element(ELEMENT_THURSDAY);
							TimeFilterElement.addContent(ThuElement);
							ThuElement.addContent(sTimeFilterSubElement);


							//Get the time data bit mask for this day of the week
							iHoursBitMask = oTimeFilter.getTimeMaskForDayOfWeek(java.util.Calendar.FRIDAY, tz);
							DEBUG.log("iHoursBitMask for Friday= " + iHoursBitMask);

							//Convert the bit mask for this day of the week to a human readable string
							sTimeFilterSubElement = convertHoursBitMaskToString(iHoursBitMask, null);
							DEBUG.log("sTimeFilterSubElement for Friday= \"" + sTimeFilterSubElement + "\"");

							//Add time data for "Friday"
							Element FriElement = new Element(ELEMENT_FRIDAY);
							TimeFilterElement.addContent(FriElement);
							FriElement.addContent(sTimeFilterSubElement);


							//Get the time data bit mask for this day of the week
							iHoursBitMask = oTimeFilter.getTimeMaskForDayOfWeek(java.util.Calendar.SATURDAY, tz);							
							DEBUG.log("iHoursBitMask for Saturday= " + iHoursBitMask);

							//Convert the bit mask for this day of the week to a human readable string
							sTimeFilterSubElement = convertHoursBitMaskToString(iHoursBitMask, null);
							DEBUG.log("sTimeFilterSubElement for Saturday= \"" + sTimeFilterSubElement + "\"");

							//Add time data for "Saturday"
							Element SatElement = new Element(ELEMENT_SATURDAY);
							TimeFilterElement.addContent(SatElement);
							SatElement.addContent(sTimeFilterSubElement);


							//Get the time data bit mask for this day of the week
							iHoursBitMask = oTimeFilter.getTimeMaskForDayOfWeek(java.util.Calendar.SUNDAY, tz);
							DEBUG.log("iHoursBitMask for Sunday= " + iHoursBitMask);

							//Convert the bit mask for this day of the week to a human readable string
							sTimeFilterSubElement = convertHoursBitMaskToString(iHoursBitMask, null);
							DEBUG.log("sTimeFilterSubElement for Sunday= \"" + sTimeFilterSubElement + "\"");

							//Add time data for "Sunday"
							Element SunElement = new Element(ELEMENT_SUNDAY);
							TimeFilterElement.addContent(SunElement);
							SunElement.addContent(sTimeFilterSubElement);
						}
					} catch (Exception e) {
						DEBUG.error("Error - Can not create Time Filter object.");
						DEBUG.exception(e);
					}
				}

				// A filter name not found in the list keeps its name attribute but gets no day
				// children.
				if (!bFoundTimeFilter) {
					DEBUG.warning("Warning - Could not find specified Time Filter in CMS: \"" + sTimeFilterName + "\"");
				}
			} catch (Exception e) {
				DEBUG.error("Error - Can not get Time Filter List.");
				DEBUG.exception(e);
			}
		}

		DEBUG.log("Adding <" + TOOLPARAMS_ELEMENT_NAME + "> element.");
		//Add the ToolParams for this task, if any
		Element ToolParamsElement = new Element(TOOLPARAMS_ELEMENT_NAME);
		TaskElement.addContent(ToolParamsElement);

		try {
			DEBUG.log("Get Tool parameters for Task: " + sTaskName);

			//Get Tool parameters
			sToolParameters = XeXmlHelper.javaObjectToXml(oTask.getToolParameters());
			DEBUG.log("Got Tool parameters.");

			//Add Task Tool parameters
			DEBUG.log("Adding <" + TOOLPARAMS_ELEMENT_NAME + "> content.");
			ToolParamsElement.addContent(sToolParameters);
		} catch(Exception e) {
			//No tool params assigned to this task
			DEBUG.error("No Tool parameters assigned to this task: " + sTaskName);
		}

		if (bErrors) {
			DEBUG.error("ERRORS were generated in the task binder!");
		}

		DEBUG.exit(METHOD_NAME);
		return(TaskElement);
	}

	/**
	 * Converts a task XML element to a task object.
	 * <hr>
	 * 
	 * @param objectElement
	 * @return the task object; its name is prefixed with "XX" and an error code if errors occurred
	 * @throws MxException
	 */
	protected Object unmarshalObject(Element objectElement) throws MxException {
		// The stages run in order: number parsing, tool lookup, target lookup, schedule building,
		// parameter conversion, then field assignment. Each stage runs only if no earlier one set
		// bErrors. All task fields are set in the last stage, so a task that fails earlier comes
		// back with only its marked name.
		final String METHOD_NAME = "unmarshalObject(Element)";
		DEBUG.enter(METHOD_NAME);

		DEBUG.log("Converting a Scheduled Task in XML format to a Task object...");

		boolean bErrors = false;

		int iIndexColon = 0;
		int iTaskType = 0;
		int iScheduleIntervalType = 0;
		int iSchedulePeriodic = 0;
		int iScheduleDay = 0;
		int iScheduleTimeHour = 0;
		int iScheduleTimeMinute = 0;
		int iScheduleDateMonth = 0;
		int iScheduleDateDay = 0;
		int iScheduleDateYear = 0;
		int iQueryID = 0;
		int iCollectionType = COLLECTION_TYPE_UNKNOWN;
		int iTaskState = 0;

		String sTaskName = "";
		String sTaskType = "";
		String sTaskOwner = "";
		String sRunMode = "";
		String sTimeFilterName = "";
		String sToolName = "";
		String sQueryName = "";
		String sToolParams = "";
		String sScheduleIntervalType = "";
		String sSchedulePeriodic = "";
		String sScheduleTime = "";
		String sScheduleTimeHour = "";
		String sScheduleTimeMinute = "";
		String sScheduleDay = "";
		String sScheduleDate = "";
		String sTmpString = "";
		String sTaskState = "";
		// Error code meanings. "1" covers parse, tool lookup, schedule and parameter conversion
		// failures. "2" is a "runonce" task missing its date or time. "3" is a target that
		// resolves to neither a query nor a collection.
		String sErrorCode = "1";

		Query oQuery = null;
		TaskObject oTask = null;
		MxTool oTool = null;
		ScheduleObject oSchedule = null;
		Calendar oCalendar = null;
		Object oRawUserParams = null;
		TaskUserParameters oTaskUserParams = null;

		Integer nInt = new Integer(0);

		long lGroupLUID = 0;

		DEBUG.log("Creating a Task object.");
		oTask = new TaskObject();

		//Get name of this task
		sTaskName = objectElement.getAttributeValue(ATTRIBUTE_NAME);
		DEBUG.log("Extracted Task Name: " + sTaskName);

		//Get Task type
		sTaskType = objectElement.getAttributeValue(TYPE_ATTRIBUTE_NAME);
		DEBUG.log("Extracted Task Type: " + sTaskType);

		//Get Task owner
		sTaskOwner = objectElement.getAttributeValue(OWNER_ATTRIBUTE_NAME);
		if(sTaskOwner != null) {
			DEBUG.log("Extracted Task Owner: " + sTaskOwner);
		}
		else {
			DEBUG.log("Note: Task Owner not specified in the XML");
		}

		//Get run mode for this task
		sRunMode = objectElement.getAttributeValue(ATTRIBUTE_RUNMODE);
		if(sRunMode != null) {
			DEBUG.log("Extracted Run Mode: " + sRunMode);
		}
		else {
			DEBUG.log("Note: Run Mode not specified in the XML");
		}

		//Get state of this task
		sTaskState = objectElement.getAttributeValue(STATE_ATTRIBUTE_NAME);
		// Only the value "enabled", case ignored, gives an enabled schedule. A missing, empty or
		// other value disables it.
		if(sTaskState == null) {
			DEBUG.log("Task State not specified in the XML - Default state is DISABLED");
			iTaskState = 0;
		}
		else {
			if(sTaskState.length() > 0) {
				DEBUG.log("Extracted Task State: " + sTaskState);
				if(sTaskState.compareToIgnoreCase(ATTRIBUTE_VALUE_ENABLED) == 0) {
					iTaskState = 1;
				} else {
					iTaskState = 0;
				}
			} else {
				iTaskState = 0;
			}
		}

		//Check if time filter is specified
		DEBUG.log("Checking if a time filter specified: ");
		Element elementTimeFilter = objectElement.getChild(ELEMENT_TIMEFILTER);
		if (elementTimeFilter != null) {
			//Get name of time filter for this task
			sTimeFilterName = elementTimeFilter.getAttributeValue(ATTRIBUTE_NAME);

			if (sTimeFilterName != null) {
				DEBUG.log("Extracted Time Filter Name: " + sTimeFilterName);
			}
		}

		//Get tool name for this task
		Element toolNameElement = objectElement.getChild(TOOLNAME_ELEMENT_NAME);
		// The toolname, queryname, scheduleinfo and toolparams children are required. getChild
		// returns null for a missing child, and the next call throws NullPointerException outside
		// any error handling.
		sToolName = toolNameElement.getText();
		DEBUG.log("Extracted Tool Name: " + sToolName);

		//Get query name for this task
		Element queryNameElement = objectElement.getChild(QUERYNAME_ELEMENT_NAME);
		sQueryName = queryNameElement.getText();
		DEBUG.log("Extracted Query Name: " + sQueryName);

		//Get scheduling information
		Element scheduleElement = objectElement.getChild(SCHEDULEINFO_ELEMENT_NAME);
		sScheduleIntervalType = scheduleElement.getAttributeValue(INTERVAL_ATTRIBUTE_NAME);
		DEBUG.log("Extracted Schedule Interval: " + sScheduleIntervalType);

		sSchedulePeriodic = scheduleElement.getAttributeValue(PERIODIC_ATTRIBUTE_NAME);
		DEBUG.log("Extracted Schedule Periodic: " + sSchedulePeriodic);

		sScheduleDay = scheduleElement.getAttributeValue(DAY_ATTRIBUTE_NAME);
		DEBUG.log("Extracted Schedule Day: " + sScheduleDay);

		sScheduleDate = scheduleElement.getAttributeValue(DATE_ATTRIBUTE_NAME);
		DEBUG.log("Extracted Schedule Date: " + sScheduleDate);

		sScheduleTime = scheduleElement.getAttributeValue(TIME_ATTRIBUTE_NAME);
		DEBUG.log("Extracted Schedule Time: " + sScheduleTime);

		//Get tool params string for this task
		Element toolParamsElement = objectElement.getChild(TOOLPARAMS_ELEMENT_NAME);
		sToolParams = toolParamsElement.getText();
		DEBUG.log("Extracted Tool Params: " + sToolParams);

		// An absent or empty periodic attribute leaves the interval at 0.
		if (sSchedulePeriodic != null && sSchedulePeriodic.length() != 0) {
			try {
				iSchedulePeriodic = Integer.parseInt(sSchedulePeriodic);
			} catch (Exception e) {
				DEBUG.log("ERROR: Could not convert Periodic string to Integer.");
				bErrors = true;
			}
		}

		if (!bErrors) {
			if (sScheduleDay != null && sScheduleDay.length() != 0) {
				// Day names are matched ignoring case and are read only for "weeks". For "months"
				// the day is a number, e.g. "15". Other interval types ignore the day attribute.
				if (sScheduleIntervalType.equalsIgnoreCase("weeks")) {
					DEBUG.log("Schedule Interval Type= weeks");
					if (sScheduleDay.equalsIgnoreCase("sunday")) {
						iScheduleDay = Calendar.SUNDAY;
					} else if (sScheduleDay.equalsIgnoreCase("monday")) {
						iScheduleDay = Calendar.MONDAY;
					} else if (sScheduleDay.equalsIgnoreCase("tuesday")) {
						iScheduleDay = Calendar.TUESDAY;
					} else if (sScheduleDay.equalsIgnoreCase("wednesday")) {
						iScheduleDay = Calendar.WEDNESDAY;
					} else if (sScheduleDay.equalsIgnoreCase("thursday")) {
						iScheduleDay = Calendar.THURSDAY;
					} else if (sScheduleDay.equalsIgnoreCase("friday")) {
						iScheduleDay = Calendar.FRIDAY;
					} else if (sScheduleDay.equalsIgnoreCase("saturday")) {
						iScheduleDay = Calendar.SATURDAY;
					} else {
						DEBUG.log("ERROR: Day string value is not 'sunday', 'monday', etc.");
						bErrors = true;
					}
				} else if (sScheduleIntervalType.equalsIgnoreCase("months")) {
					DEBUG.log("Schedule Interval Type= months");
					try {
						iScheduleDay = Integer.parseInt(sScheduleDay);
					} catch (Exception e) {
						DEBUG.log("ERROR: Could not convert Day string to integer.");
						bErrors = true;
					}
				}
			}

			if (!bErrors) {
				if (sScheduleTime != null && sScheduleTime.length() != 0) {
					//Get values from time string
					iIndexColon = sScheduleTime.indexOf(':');

					try {
						sTmpString = sScheduleTime.substring(0, iIndexColon);
						iScheduleTimeHour = Integer.parseInt(sTmpString);
					} catch (Exception e) {
						DEBUG.log("ERROR: Could not convert Hour string to integer.");
						bErrors = true;
					}

					try {
						sTmpString = sScheduleTime.substring(iIndexColon + 1);
						iScheduleTimeMinute = Integer.parseInt(sTmpString);
					} catch (Exception e) {
						DEBUG.log("ERROR: Could not convert Minute string to integer.");
						bErrors = true;
					}
				}

				//Get values from date string
				if (!bErrors && sScheduleDate != null && sScheduleDate.length() != 0) {
					DEBUG.log("Extracting Date Values from: " + "\"" + sScheduleDate + "\"");
					int iLength = 0;
					int iIndexOf1stSlash = 0;
					int iIndexOf2ndSlash = 0;
					String sTmp = "";

					// The date must have two slashes, as "M/d/yy" writes it. "3/7/24" gives month
					// index 2, day 7 and year 2024. A year below 2000 gets 2000 added, so
					// two-digit years map to 2000 through 2099.
					iIndexOf1stSlash = sScheduleDate.indexOf('/', 0);
					iIndexOf2ndSlash = sScheduleDate.indexOf('/', iIndexOf1stSlash + 1);
					iLength = sScheduleDate.length();

					sTmp = sScheduleDate.substring(0, iIndexOf1stSlash);
					try {
						iScheduleDateMonth = Integer.parseInt(sTmp);
						DEBUG.log("Month Value = " + iScheduleDateMonth);

						//Adjust to 0-based numbering of Java Calendar
						iScheduleDateMonth = iScheduleDateMonth - 1;
					} catch (Exception e) {
						DEBUG.log("ERROR: Could not convert Month string to integer.");
						bErrors = true;
					}

					sTmp = sScheduleDate.substring(iIndexOf1stSlash + 1, iIndexOf2ndSlash);
					try {
						iScheduleDateDay = Integer.parseInt(sTmp);
						DEBUG.log("  Day Value = " + iScheduleDateDay);
					} catch (Exception e) {
						DEBUG.log("ERROR: Could not convert Day string to integer.");
						bErrors = true;
					}

					sTmp = sScheduleDate.substring(iIndexOf2ndSlash + 1, iLength);
					try {
						iScheduleDateYear = Integer.parseInt(sTmp);
						if (iScheduleDateYear < 2000) { iScheduleDateYear = iScheduleDateYear + 2000; }
						DEBUG.log(" Year Value = " + iScheduleDateYear);
					} catch (Exception e) {
						DEBUG.log("ERROR: Could not convert Year string to integer.");
						bErrors = true;
					}
				}

				if (!bErrors) {
					//Now get a Tool object using the value obtained from the XML
					DEBUG.log("Attempting to get Tool via remote Tool client: " + sToolName);
					try {
						if (myToolClient != null) {
							oTool = myToolClient.getTool(
									new MxObjectID(new MxToolName(sToolName)));
						} else {
							oTool = myToolController.getTool(new MxObjectID(new MxToolName(sToolName)));
						}						
						DEBUG.log("Got Tool Object");
					} catch (Throwable e) {
						DEBUG.log("ERROR: Could not get Tool object - ToolName= " + sToolName);
						bErrors = true;
					}
				}

				if (!bErrors) {
				    //If this task is the built-in discover tool, then do not look for Query, Collection
				    // or NodeGroup objects. 
				    String toolId = oTool.getClientAttribute("tool-id");
				    if((toolId != null) &&
				       (toolId.equals("DISCOVER_SYSTEMS")))
				    {
				    }
				    else
				    {
					//Check to see which type of CMS entity to search for:
					//1) Query
					//2) Collection
					//3) NodeGroup

					// Check for QUERY first
					try {
						// The lookup order is query, then collection, then node group. A name that
						// resolves as more than one kind is taken as the first. A lookup that
						// throws is treated as "not this kind" and is not an error.
						DEBUG.log("Attempting to get specified Query object: " + sQueryName);

						Query myQuery = null;
						if (myQueryClient != null) {
							myQuery = myQueryClient.getQuery(sQueryName);
						} else {
							myQuery = myQueryController.getQuery(new MxCoreTransaction(), sQueryName);
						}						
						lGroupLUID =myQuery.getLUID();				
						iCollectionType = COLLECTION_TYPE_QUERY;
						DEBUG.log("Got specified Query object: " + sQueryName);
					} catch (Exception e) {
						DEBUG.log("It appears \"" + sQueryName + "\" is not a Query!");
					}

					if(iCollectionType == COLLECTION_TYPE_UNKNOWN) {
						//Then check for COLLECTION
						try {
							DEBUG.log("Attempting to get specified Collection object: " + sQueryName);

							MxCollection myCollection = null;
							if (myCollectionClient != null) {
								myCollection = myCollectionClient.getCollection(sQueryName);			
							} else {
								myCollection = myCollectionController.getCollection(
										new MxCoreTransaction(), sQueryName);
							}	
							lGroupLUID =myCollection.getLUID();				
							iCollectionType = COLLECTION_TYPE_COLLECTION ;
							DEBUG.log("Got specified Collection object: " + sQueryName);			
						} catch (Exception e) {
							DEBUG.log("It appears \"" + sQueryName + "\" is not a Collection!");
						}
					}	

					if(iCollectionType == COLLECTION_TYPE_UNKNOWN) {
						//Then check for NodeGroup
						try {
							DEBUG.log("Attempting to get specified NodeGroup object: " + sQueryName);

							MxNodeGroup myNodeGroup = null;
							List lNodeGroupList = null;
							
							if(myNodeGroupClient != null) {
								lNodeGroupList = myNodeGroupClient.getNodeGroups();								
							} else {
								lNodeGroupList = myNodeGroupController.getNodeGroups(new MxCoreTransaction());								
							}

							// matches treats sQueryName as a regular expression. The loop does not
							// stop at a hit, so the last matching group is kept. A node-group
							// result is then rejected below with code 3.
							for (Iterator iter = lNodeGroupList.iterator(); iter.hasNext();) {
								myNodeGroup = (MxNodeGroup)iter.next();	
								String sNodeGroupName = myNodeGroup.getNameString();
								if(sNodeGroupName.matches(sQueryName)) {
									lGroupLUID =myNodeGroup.getLUID();				
									iCollectionType = COLLECTION_TYPE_NODEGROUP;
									DEBUG.log("Got specified NodeGroup object: " + sQueryName);
								}
							}
						} catch (Exception e) {
							DEBUG.log("It appears \"" + sQueryName + "\" is not a NodeGroup");
						}
					}			

					if(iCollectionType == COLLECTION_TYPE_UNKNOWN ||
							iCollectionType == COLLECTION_TYPE_NODEGROUP) {
						//Can't handle task on collection type other than query, collection
						bErrors = true;
						sErrorCode = "3";
					}

				    }
				 	
					// This stage also runs for the discover tool, whose target lookups were
					// skipped.
					if(!bErrors)  {
						//Convert Type value for use in the ScheduleObject
						if (sTaskType.equalsIgnoreCase("add")) {
							iTaskType = ScheduleObject.SCHEDULE_ON_QUERY_ADDITIONS;
						} else if (sTaskType.equalsIgnoreCase("remove")) {
							iTaskType = ScheduleObject.SCHEDULE_ON_QUERY_REMOVALS;
						} else if (sTaskType.equalsIgnoreCase("manual")) {
							iTaskType = ScheduleObject.SCHEDULE_MANUAL;
						} else if (sTaskType.equalsIgnoreCase("schedule")) {
							iTaskType = ScheduleObject.SCHEDULE_PERIODIC;

							//Convert Schedule Interval Type value for use in the ScheduleObject
							if (sScheduleIntervalType.equalsIgnoreCase("minutes")) {
								iScheduleIntervalType = ScheduleObject.INTERVAL_MINUTES;
							} else if (sScheduleIntervalType.equalsIgnoreCase("hours")) {
								iScheduleIntervalType = ScheduleObject.INTERVAL_HOURS;
							} else if (sScheduleIntervalType.equalsIgnoreCase("days")) {
								iScheduleIntervalType = ScheduleObject.INTERVAL_DAYS;
							} else if (sScheduleIntervalType.equalsIgnoreCase("weeks")) {
								iScheduleIntervalType = ScheduleObject.INTERVAL_WEEKS;
							} else if (sScheduleIntervalType.equalsIgnoreCase("months")) {
								iScheduleIntervalType = ScheduleObject.INTERVAL_MONTHS;
							} else if (sScheduleIntervalType.equalsIgnoreCase("daily")) {
								iScheduleIntervalType = ScheduleObject.INTERVAL_DAILY;
							} else if (sScheduleIntervalType.equalsIgnoreCase("runonce")) {
								iScheduleIntervalType = ScheduleObject.INTERVAL_ONCE;
							} else if (sScheduleIntervalType.equalsIgnoreCase("ranonce")) {
								iScheduleIntervalType = ScheduleObject.INTERVAL_ONCE_DONE;
							}

							DEBUG.log("iTaskType= " + iTaskType);
							DEBUG.log("iScheduleIntervalType= " + iScheduleIntervalType);
						}

						// Only "runonce" requires both date and time. A "ranonce" task without
						// them is built from the cleared Calendar's epoch defaults.
						if (sScheduleIntervalType != null &&
								sScheduleIntervalType.equalsIgnoreCase("runonce")) {
							if (sScheduleDate == null ||
									sScheduleTime == null) {
								DEBUG.log("ERROR: Interval type of 'runonce' requires Date and Time values");
								bErrors = true;
								sErrorCode = "2";
							}
						}

						if	(!bErrors) {
							try {
								//Now create a Schedule object, and initialize the members
								oSchedule = new ScheduleObject();
								oSchedule.setScheduleType(iTaskType);
								// Run-on-startup is reset here and turned on only later, from the
								// runmode attribute.
								oSchedule.setShouldRunOnStartup(false);
								if (iTaskState == 1) {
									DEBUG.log("Setting Task state to: ENABLED");
									oSchedule.setScheduleIsDisabled(false);
								} else {
									DEBUG.log("Setting Task state to: DISABLED");
									oSchedule.setScheduleIsDisabled(true);
								}

								//Get a Calendar instance with all fields cleared
								oCalendar = Calendar.getInstance();
								// After clear, every field not set below takes its epoch default.
								// For days, daily and weeks, only the time of day carries meaning;
								// for months, the day of month does too. Manual, add and remove
								// tasks never pass this Calendar to the schedule.
								oCalendar.clear();
							} catch (Exception e) {
								DEBUG.log("ERROR: Could not get Schedule or Calendar object.");
								bErrors = true;
							}

							if (!bErrors) {
								//Check the Type to determine what to initialize
								switch (iTaskType) {
								case ScheduleObject.SCHEDULE_PERIODIC:
									oSchedule.setIntervalType(iScheduleIntervalType);

									DEBUG.log("Setting Interval Type - " + iScheduleIntervalType);

									switch (iScheduleIntervalType) {
									case ScheduleObject.INTERVAL_MINUTES:
										DEBUG.log("Detected Interval Type is: Minutes");										
										oSchedule.setInterval(iSchedulePeriodic);
										break;

									case ScheduleObject.INTERVAL_HOURS:
										DEBUG.log("Detected Interval Type is: Hours");
										oSchedule.setInterval(iSchedulePeriodic);
										break;

									case ScheduleObject.INTERVAL_DAYS:
										DEBUG.log("Detected Interval Type is: Days");
										oSchedule.setInterval(iSchedulePeriodic);
										oCalendar.set(Calendar.HOUR_OF_DAY, iScheduleTimeHour);
										oCalendar.set(Calendar.MINUTE, iScheduleTimeMinute);
										oCalendar.set(Calendar.SECOND, 0);
										oSchedule.setTimeShouldRunAt(oCalendar);
										break;

									case ScheduleObject.INTERVAL_DAILY:
										DEBUG.log("Detected Interval Type is: Daily");
										oCalendar.set(Calendar.HOUR_OF_DAY, iScheduleTimeHour);
										oCalendar.set(Calendar.MINUTE, iScheduleTimeMinute);
										oCalendar.set(Calendar.SECOND, 0);
										// Daily always runs with interval 1, whatever the periodic
										// attribute says.
										oSchedule.setInterval(1);
										oSchedule.setTimeShouldRunAt(oCalendar);
										break;

									case ScheduleObject.INTERVAL_WEEKS:
										DEBUG.log("Detected Interval Type is: Weekly");
										oSchedule.setInterval(iSchedulePeriodic);
										oSchedule.setExecutionDay(iScheduleDay);
										oCalendar.set(Calendar.HOUR_OF_DAY, iScheduleTimeHour);
										if (iScheduleTimeHour <= 12) {
											oCalendar.set(Calendar.AM_PM, 0);
										} else {
											oCalendar.set(Calendar.AM_PM, 1);
										}
										oCalendar.set(Calendar.MINUTE, iScheduleTimeMinute);
										oCalendar.set(Calendar.SECOND, 0);
										oSchedule.setTimeShouldRunAt(oCalendar);
										break;

									case ScheduleObject.INTERVAL_MONTHS:
										DEBUG.log("Detected Interval Type is: Months");
										oSchedule.setInterval(iSchedulePeriodic);
										oCalendar.set(Calendar.HOUR_OF_DAY, iScheduleTimeHour);
										oCalendar.set(Calendar.MINUTE, iScheduleTimeMinute);
										oCalendar.set(Calendar.SECOND, 0);
										// The day of month is set in the cleared Calendar and also
										// stored as the execution day.
										oCalendar.set(Calendar.DATE, iScheduleDay);
										oSchedule.setExecutionDay(iScheduleDay);
										oSchedule.setTimeShouldRunAt(oCalendar);
										break;

									case ScheduleObject.INTERVAL_ONCE:
										DEBUG.log("Detected Interval Type is: Runonce");
										oSchedule.setInterval(iSchedulePeriodic);
										oCalendar.set(Calendar.HOUR_OF_DAY, iScheduleTimeHour);
										oCalendar.set(Calendar.MINUTE, iScheduleTimeMinute);
										oCalendar.set(Calendar.SECOND, 0);
										oCalendar.set(Calendar.YEAR, iScheduleDateYear);
										oCalendar.set(Calendar.MONTH, iScheduleDateMonth);
										oCalendar.set(Calendar.DAY_OF_MONTH, iScheduleDateDay);
										// One-time schedules use the time-and-date setter because
										// the full date matters. The repeating types above pass
										// only a time of day.
										oSchedule.setTimeAndDateShouldRunAt(oCalendar);
										break;

									case ScheduleObject.INTERVAL_ONCE_DONE:
										DEBUG.log("Detected Interval Type is: Ranonce");
										oSchedule.setInterval(iSchedulePeriodic);
										oCalendar.set(Calendar.HOUR_OF_DAY, iScheduleTimeHour);
										oCalendar.set(Calendar.MINUTE, iScheduleTimeMinute);
										oCalendar.set(Calendar.SECOND, 0);
										oCalendar.set(Calendar.YEAR, iScheduleDateYear);
										oCalendar.set(Calendar.MONTH, iScheduleDateMonth);
										oCalendar.set(Calendar.DAY_OF_MONTH, iScheduleDateDay);
										oSchedule.setTimeAndDateShouldRunAt(oCalendar);							
										break;	
									default:
										break;
									}
									break;

								default:
									break;
								}

								if (sToolParams != null && sToolParams.length() != 0) {
									DEBUG.log("Attempting to Convert Tool param string to TaskUserParameter object.");

									try {
										DEBUG.log("Attempting to init RawUserParams object.");
										//Try to create a Tool parameter object of the correct type from the XML string
										oRawUserParams = XeXmlHelper.XmlTojavaObject(sToolParams);
										DEBUG.log("Checking if RawUserParams instanceof TaskUserParameters?");			
										if (oRawUserParams instanceof TaskUserParameters) {
											DEBUG.log("Attempting to init TaskUserParams object.");
											oTaskUserParams = (TaskUserParameters)oRawUserParams;
										} else {
											DEBUG.log("ERROR: Could not create TaskUserParameter Object.");
											bErrors = true;									
										}
									} catch (Exception e) {
										DEBUG.log("ERROR: Could not create TaskUserParameter Object.");
										bErrors = true;									
									}
								}

								if (!bErrors) {
									try {
										//The task object has been initialized with the information obtained from
										//the XML. Set the value of the task members.
										DEBUG.log("Initializing task object now.");

										DEBUG.log("Setting Task name - " + sTaskName);
										oTask.setName(sTaskName);

										DEBUG.log("Setting Task Query object ID.");
										oTask.setGroupLUID(lGroupLUID);

										DEBUG.log("Setting Task Schedule object.");
										oTask.setSchedule(oSchedule);

										DEBUG.log("Setting Task Tool object.");
										oTask.setMxTool(oTool);

										if (sToolParams != null && sToolParams.length() != 0) {
											DEBUG.log("Setting Task Tool Parameters object.");
											oTask.setToolParameters(oTaskUserParams);
										} else {
											DEBUG.log("Setting Task Tool Parameters to null.");
											oTask.setToolParameters(null);
										}

										if (sTaskOwner != null) {
											DEBUG.log("Setting Task Owner as specified - " + sTaskOwner);
											oTask.setTaskOwner(sTaskOwner);											
										} else {
											DEBUG.log("Setting Task Owner as current user: " + sCurrentUserName);
											oTask.setTaskOwner(sCurrentUserName);
										}

										if (sTimeFilterName != null) {
											DEBUG.log("Setting Time Filter as specified - " + sTimeFilterName);
											oSchedule.setTimeFilterName(sTimeFilterName);
											oSchedule.setIsTimeFilterEnabled(true);
										}

										// Both run modes are compared ignoring case, and other
										// values are ignored. "runnow" asks the schedule to
										// execute immediately and is never written back out.
										if (sRunMode != null) {
											if(sRunMode.equalsIgnoreCase(ATTRIBUTE_VALUE_RUNATSTARTUP)) {
												DEBUG.log("Setting the task schedule RunOnStartup flag to TRUE");
												oSchedule.setShouldRunOnStartup(true);									
											}

											//If the runmode attribute is present and
											//specified to be "runnow" - then launch now!
											if(sRunMode.equalsIgnoreCase(ATTRIBUTE_VALUE_RUNNOW)) {
												DEBUG.log("Setting the task schedule RunNow flag to TRUE");
												oSchedule.setExecuteNow(true);
											}
										}

										DEBUG.log("A Task object has been initialized and added to the Task List.");
									} catch (Exception e) {
										DEBUG.log("ERROR: Could not Create a Task object (" + sTaskName + "): " + e);
										e.printStackTrace();
										bErrors = true;
									}
								}
							}
						}
					}
				}
			}
		}

		if(bErrors) {
			//If errors occurred while processing the task XML
			//then mark this task object as being bad.
			//Task is so marked by preceding the task name
			//with "XX" followed by the error code.

			DEBUG.log("ERRORS were generated in this module! (" + "MxXMLTaskBinder.java" + ")");
			// A failed task keeps its place in the result but is renamed. For example, error code
			// "2" on a task named "Backup" gives "XX2Backup". A null name gives "XX2null".
			String sModifiedTaskName = "XX" + sErrorCode + sTaskName;
			oTask.setName(sModifiedTaskName);
		}

		DEBUG.exit(METHOD_NAME);
		return oTask;
	}

	//Convert the hours bit mask extracted from a Time Filter into a human readable time string.
	public static String convertHoursBitMaskToString(int iHoursBitMask, String sDayFlag) {
		// Bit i of the mask, for i from 0 to 23, means hour i is on, and higher bits are ignored.
		// Example: 769 = 1 + 256 + 512 gives "0,8,9". With sDayFlag "tue" it gives
		// "<tue>0,8,9</tue>". A mask of 0 gives "", or "<tue></tue>" with a flag.
		String sReturnString = new String();
		StringBuffer sb = new StringBuffer();
		int iHoursBitMaskArray[] = new int[24];
		String sHoursBitMaskArray[] = new String[24];
		boolean bDayFlag = false;

		sReturnString = "";

		//A null or empty "sDayFlag" argument indicates that the hours are NOT enclosed
		//in the day of the week start and end flags.
		//Non-null or non-empty "sDayFlag" argument indicates that the hours are enclosed in
		//day of the week start and end flags.
		if (sDayFlag != null && sDayFlag.length() > 0) {
			bDayFlag = true;
		}

		//These arrays are to be used for decoding the "hours" bit mask
		iHoursBitMaskArray[0] = 1;
		sHoursBitMaskArray[0] = "0";

		//The human readable hour representations are in 24-hour format
		for (int i = 1; i < 24; i++) {
			// Doubling builds the weights 1, 2, 4 up to 8388608, one per hour from 0 to 23.
			iHoursBitMaskArray[i] = 2 * iHoursBitMaskArray[i - 1];
			sHoursBitMaskArray[i] = "" + i;
		}

		//Decode the "hours" bit mask - test each bit
		//If a bit indicates a time "on", then append this time in string form to the sb StringBuffer
		//   Sample values in a non-empty mask would be: ",8,9"  or ",0,1,2,3,4,5,6,7"
		for (int i = 0; i < 24; i++) {
			// Each weight is a single positive bit, so a nonzero AND means that hour is set, even
			// when the mask itself is negative.
			if ((iHoursBitMaskArray[i] & iHoursBitMask) > 0) {
				sb.append(",");
				sb.append(sHoursBitMaskArray[i]);
			}
		}

		//If the resulting StringBuffer object is not "empty"
		if (sb.length() > 0) {
			//If the first character appended is a comma, then strip it off from the return string.
			if (sb.charAt(0) == ',') {
				// Every hour is appended after a comma, so the first comma is dropped.
				sReturnString = sb.substring(1);
			} else {
				sReturnString = sb.toString();
			}
		}

		//If this function was called with the day of week flag specified, then the data must be bracketed:
		//
		//     Example return string (for Tuesday): "<tue>0,1,2,8,9,20,21,22,23</tue>"
		if (bDayFlag) {
			//Clear existing string			
			sb.delete(0, sb.length());

			//Add the day flag		
			sb.append("<" + sDayFlag + ">");

			//Add the previously generated hours data
			sb.append(sReturnString);

			//Add the closing day flag			
			sb.append("</" + sDayFlag + ">");

			//Create a new return string with the day flags and the time data.
			sReturnString = sb.toString();
		}

		return sReturnString;
	}
}
