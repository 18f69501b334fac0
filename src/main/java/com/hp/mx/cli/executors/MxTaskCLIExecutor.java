package com.hp.mx.cli.executors;

import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.client.MxNodeGroupClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.controllers.MxCollectionController;
import com.hp.mx.core.controllers.MxNodeGroupController;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;

//-----------------------------------------------------------------------------
abstract public class MxTaskCLIExecutor extends MxCoreCLIExecutor implements
        MxJobState_t.Values, MxCLIMsgBundleKeys
{
    /** Define the class name string (used for generating debug tracer) */
    private static final String TRACER_NAME = MxTaskCLIExecutor.class.getSimpleName();
    /** Debug tracer for this class */
    private static final MxTracer DEBUG = new MxTracer( MxTaskCLIExecutor.class);

    /** Constant String format for the Date, Day, Time of task creation */
    protected static final DateFormat DATE_FORMAT
            = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.LONG);

    /** Constant String format for user inputting a date. */
    protected static final DateFormat DATE_INPUT_FORMAT
            = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

    // member variables used internally
    protected TaskClient myTaskClient = null;
    /**
     * Job client obtained from the same session as the task client; it stays null until execute()
     * has run, like every client field here.
     */
    protected MxJobClient myJobClient = null;
    /**
     * Query client, used to look up the query named on the cmdline for a new task.
     */
    protected MxQueryClient myQueryClient = null;
    /**
     * Tool client, used to look up the tool named on the cmdline for a new task.
     */
    protected MxToolClient myToolClient = null;
    protected MxCollectionClient myCollectionClient = null;
    /**
     * Node group and collection clients are fetched in execute() after the query and tool clients,
     * so a failure there leaves the earlier ones already set.
     */
    protected MxNodeGroupClient myNodeGroupClient = null;

    /**
     * Controllers come from static default-controller lookups rather than from the session client,
     * so they do not depend on getSessionClient().
     */
    protected MxQueryController myQueryController = null;
    protected MxCollectionController myCollectionController = null;
    protected MxNodeGroupController myNodeGroupController = null;

    /**
     * Raw collection of task names; it starts empty per instance, unlike the static name fields
     * below.
     */
    protected Collection myTaskNames = new ArrayList();
    /** Escaped '.' used to separate the parts of a schedule string */
    protected static final String MY_ARG_SEPARATOR_CHAR = "\\x2E";

    /**
     * The flags below are instance fields and start false, while the values they guard (such as
     * myTaskname) are static and so are shared by every executor instance in the same JVM; a value
     * may still hold data from an earlier instance while its flag is false.
     */
    protected boolean myDetailedFlag;
    protected boolean myTabularFlag;
    protected boolean myListToXMLfileFlag;
    protected boolean myTasknameFlag;
    protected boolean myTaskOwnerFlag;
    protected boolean myTimeFilterNameFlag;
    protected boolean myCreateFromXMLfileFlag;
    /**
     * Static, so set by whichever instance last assigned it; read it only when myTasknameFlag is
     * true on the current instance.
     */
    protected static String myTaskname;
    // name of new valid user account must be specified for existing task
    protected static String myTaskOwner;
    // time filter name specified on cmdline
    protected static String myTimeFilterName;

    // track if output to file was specified on cmdline
    protected boolean myOutputToFileFlag;
    // filename to output task data
    protected static String myOutputFilename;

    // tracks if specified query was found
    protected boolean myQuerynameFlag;
    // name of query assigned to this task.
    protected static String myQueryname;
    // ID of the query assigned to this task.
    protected static int myQueryID;
    // tracks if specified tool was found
    protected boolean myToolnameFlag;
    // name of tool assigned to this task.
    protected static String myToolname;
    /**
     * Set when a -w schedule string was given; mySchedule holds the raw text, for example
     * "Tschedule.Iweeks.P2.Dsunday.M02:30".
     */
    protected boolean myScheduleFlag;
    // string representing valid parameters for task type & intervals
    protected static String mySchedule;
    // tracks if unknown parameter char was found in schedule parms string
    protected boolean myScheduleUnknownParameterCharError;
    // char representing the unknown parameter char that was found
    protected static String myScheduleUnknownParameterChar;
    // tracks if specified taskType was found
    protected boolean myTaskTypeFlag;
    // taskType assigned to this task (this is also in schedule)
    protected static String myTaskType;
    // tracks if unknown parameter taskType was found in schedule parms string
    protected boolean myTaskTypeUnknownError;
    // string representing the unknown parameter taskType that was found
    protected static String myTaskTypeUnknown;
    // tracks if specified scheduleInterval was found
    protected boolean myScheduleIntervalFlag;
    // scheduleInterval assigned to this task (this is also in schedule)
    protected static String myScheduleInterval;
    // tracks if unknown schedule interval was found in schedule parms string
    protected boolean myScheduleIntervalUnknownError;
    // string representing the unknown schedule interval that was found
    protected static String myScheduleIntervalUnknown;
    // tracks if specified periodic value was found
    protected boolean mySchedulePeriodicFlag;
    // string representing period length (ie: interval length)
    protected static String mySchedulePeriodic;
    // int value representing period length (ie: interval length)
    protected static int mySchedulePeriodicValue;
    // tracks if specified time of schedule was found
    protected boolean myScheduleTimeFlag;
    // string representing time info in format: hh24:mi
    protected static String myScheduleTime;
    // int for holding hour value from specified time of schedule
    protected int myScheduleTimeHourValue;
    // int for holding minute value from specified time of schedule
    protected int myScheduleTimeMinuteValue;
    // int for holding year value from specified date of schedule
    protected int myScheduleDateYearValue;
    // int for holding month value from specified date of schedule
    protected int myScheduleDateMonthValue;
    // int for holding day value from specified date of schedule
    protected int myScheduleDateDayValue;
    // tracks if specified day-of-week value was found
    protected boolean myScheduleDayDateFlag;
    // string representing day-of-week value
    protected static String myScheduleDayDate;
    // int for holding day value from datetime schedule
    protected int myScheduleDayValue;

    // flag representing the task type  ADD scheduled task
    protected boolean myTaskTypeAddFlag;
    // flag representing the task type REMOVE scheduled task
    protected boolean myTaskTypeRemoveFlag;
    // flag representing the task type MANUAL scheduled task
    protected boolean myTaskTypeManualFlag;
    // flag representing the task type SCHEDULED scheduled task
    protected boolean myTaskTypeScheduleFlag;
    // flag used to identify the interval type MINUTES for a single field
    //   specific task type
    protected boolean myScheduleIntervalMinutesFlag;
    // flag used to identify the interval type HOURS for a single field
    //   specific task type
    protected boolean myScheduleIntervalHoursFlag;
    // flag used to identify the interval type DAYS for a single field
    //   specific task type
    protected boolean myScheduleIntervalDaysFlag;
    // flag used to identify the interval type WEEKS for a single field
    //   specific task type
    protected boolean myScheduleIntervalWeeksFlag;
    // flag used to identify the interval type MONTHS for a single field
    //   specific task type
    protected boolean myScheduleIntervalMonthsFlag;
    // flag used to identify the interval type DAILY for a single field
    //   specific task type
    protected boolean myScheduleIntervalDailyFlag;
    // flag used to identify the interval type RUNONCE for a single field
    //   specific task type
    protected boolean myScheduleIntervalRunOnceFlag;

    // user-provided cmdline string to use as tool param data for task
    protected boolean myArgStringFlag;
    // flag that is true when cmdline contains task names that contain spaces
    //  (full task name invalid)
    protected boolean myTasknameAbnormalFlag = false;
    // tool param string provided on cmdline
    protected static String myArgString;

    // user-provided input filename for tool param data for task
    protected boolean myInputFilenameFlag;
    // name of external file to use as tool param data for task
    protected static String myInputFilename;

    // define option (param) letters required when scheduling a new task
    protected static final String SCHEDULE_OPTION_TYPE = "t";
    /**
     * Each schedule part starts with one of these letters and parts are split on
     * MY_ARG_SEPARATOR_CHAR, so "Tschedule.Ihours.P12" yields type "schedule", interval "hours"
     * and period "12".
     */
    protected static final String SCHEDULE_OPTION_INTERVAL = "i";
    protected static final String SCHEDULE_OPTION_PERIODIC = "p";
    /**
     * Time part is 24-hour HH:MM, for example "M18:00" gives hour 18 and minute 0.
     */
    protected static final String SCHEDULE_OPTION_TIME = "m";
    /**
     * Day part depends on the interval: a weekday name for weeks, 1-31 for months, mm/dd/yy for
     * runonce.
     */
    protected static final String SCHEDULE_OPTION_DAY = "d";
    // define string representing task's type: scheduled
    protected static final String MY_SCHEDULE_TYPE_ADD = "add";
    /**
     * Task type strings are compared against the text after the 'T' letter; add, remove and manual
     * need no further schedule parts, per the usage examples.
     */
    protected static final String MY_SCHEDULE_TYPE_REMOVE = "remove";
    protected static final String MY_SCHEDULE_TYPE_MANUAL = "manual";
    protected static final String MY_SCHEDULE_TYPE_SCHEDULE = "schedule";
    // define strings representing the task's scheduled interval (units of time)
    protected static final String MY_SCHEDULE_INTERVAL_MINUTES = "minutes";
    /**
     * Interval strings follow the 'I' letter; daily and runonce take no period, per the usage
     * examples.
     */
    protected static final String MY_SCHEDULE_INTERVAL_HOURS = "hours";
    protected static final String MY_SCHEDULE_INTERVAL_DAYS = "days";
    protected static final String MY_SCHEDULE_INTERVAL_WEEKS = "weeks";
    protected static final String MY_SCHEDULE_INTERVAL_MONTHS = "months";
    protected static final String MY_SCHEDULE_INTERVAL_DAILY = "daily";
    protected static final String MY_SCHEDULE_INTERVAL_RUNONCE = "runonce";
    // define strings representing the day for a weekly task's scheduled interval
    protected static final String MY_DAY_SUNDAY = "sunday";
    /**
     * Weekday names used only with the weeks interval, in Sunday-first order.
     */
    protected static final String MY_DAY_MONDAY = "monday";
    protected static final String MY_DAY_TUESDAY = "tuesday";
    protected static final String MY_DAY_WEDNESDAY = "wednesday";
    protected static final String MY_DAY_THURSDAY = "thursday";
    protected static final String MY_DAY_FRIDAY = "friday";
    protected static final String MY_DAY_SATURDAY = "saturday";

    // these error codes used internally for keeping track of schedule parsing errors
    protected static final int MY_ERRCODE_NO_ERROR = 0;
    /**
     * Error codes are plain ints with MY_ERRCODE_NO_ERROR as zero, so any nonzero value means a
     * parse failure; keep the values distinct if new ones are added.
     */
    protected static final int MY_ERRCODE_INVALID_OPTION = 1;

    /**
     * An argument is not valid for the option it follows.
     */
    protected static final int MY_ERRCODE_INVALID_ARGUMENT = 2;

    /**
     * An option carries a value that cannot be accepted.
     */
    protected static final int MY_ERRCODE_INVALID_OPTION_VALUE = 3;

    /**
     * A schedule part starts with an unknown letter.
     */
    protected static final int MY_ERRCODE_INVALID_SCHEDULE_OPTION_PARAMETER = 4;

    /**
     * A schedule part has a known letter but an unacceptable value.
     */
    protected static final int MY_ERRCODE_INVALID_SCHEDULE_OPTION_PARAMETER_VALUE = 5;

    /**
     * A required option is absent.
     */
    protected static final int MY_ERRCODE_MISSING_OPTION = 6;

    /**
     * An option that needs a value was given without one.
     */
    protected static final int MY_ERRCODE_MISSING_OPTION_VALUE = 7;

    /**
     * A schedule part required for the chosen type or interval is absent.
     */
    protected static final int MY_ERRCODE_MISSING_SCHEDULE_OPTION_PARAMETER = 8;

    /**
     * A schedule part is present but has no value after its letter.
     */
    protected static final int MY_ERRCODE_MISSING_SCHEDULE_OPTION_PARAMETER_VALUE = 9;
    /**
     * Flag to keep track if this executor displays it's help message.
     */
    protected boolean myUsageHelpFlag;
    /** Specific cmdline usage data to print for command help */
    protected static final String[] extendedUsageHelp = {

    "Usage for MXTASK:" , " " ,
    "  List all scheduled tasks in tabular format:" ,
    "    mxtask -lt" , " " , "  List details for specified scheduled task:" ,
    "    mxtask -ld taskname" , " " ,
    "  List parameters for specified task in XML format:" ,
    "    mxtask -lf taskname [-b encoding]" ,
    "    mxtask -lf taskname [-b encoding] > XMLoutfilename" ,
    "      where:" ,
    "        encoding= an optional option that allows the user to specify a character" ,
    "        encoding for the XML file.  The value for the character encoding must be" ,
    "        a valid character encoding string.  If no encoding is specified, the system" ,
    "        attempts to write the file in the encoding currently defined for the given" ,
    "        system.  The list of valid character encoding strings are maintained at the" ,
    "        following web site:" ,
    "          http://www.iana.org/assignments/character-sets" ,
    "        Encoding examples: UTF-8, windows-1252, Shift_JIS, etc." ,
    "      note:" ,
    "        The mxtask '-lf' command may be used to output task XML data to a specified" ,
    "        external file by using the redirection symbol '>' as shown above. The XML file" ,
    "        may be manually edited and modified, and then used as input to the mxtask -cf" ,
    "        command to create a new task.", " " ,
    "  Execute specified task:" , "    mxtask -e taskname" , " " ,
    "  Remove specified task:" , "    mxtask -r taskname" , " " ,

    "  Change task ownership:" ,
    "    mxtask -o taskname taskowner" ,
    "      where:" ,
    "        taskname=  name of valid task" ,
    "        taskowner= new owner string (e.g. \"MachineName\\User1\")" ,
    " " , "  Create new scheduled task from cmdline params:" ,
    "    mxtask -c taskname -q queryname -w scheduleInfo -t toolname [-A toolparams | -f toolparamfile] [-o taskowner] [-i timefilter]" ,

    "      where:" ,
    "        taskname=      name of new task to create" ,
    "        queryname=     name of an existing query to associate with this task" ,
    "        toolname=      name of an existing tool to associate with this task" ,
    "        toolparams=    any additional parameter data required for specified tool is" ,
    "                       specified directly on the command line as XML data.  Note that" ,
    "                       any/all double quote chars embedded within the entire tool param" ,
    "                       XML string must be preceded with backslash escape char '\\', and" ,
    "                       the entire tool param string enclosed in double quote chars." ,
    "        -or-" ,
    "        toolparamfile= any additional parameter data required for specified tool is" ,
    "                       stored in specified external XML file.  The tool param data stored" ,
    "                       within the file must be in the same exact XML format as is stored in" ,
    "                       the Systems Insight Manager database." ,
    "        taskowner=     string representing owner of task - format: MachineName/UserName" ,
    "        timefilter=    string representing name of valid time filter. Any additional time" ,
    "                       filter data can not be specified on the command line. Complete time" ,
    "                       filter data for a task can only be specified via task XML file." ,

    "        scheduleInfo=  parameterized string containing all required schedule information" ,
    "          where:" ,
    "            scheduleInfo= Ttypetask[.Iintervaltype.Pperiod.Dday|date.Mtime]" ,
    "            typetask=     add | remove | manual | schedule" ,
    "              where:" ,
    "                add=      When new systems or events meet the list criteria" ,
    "                remove=   When new systems or events no longer meet the list criteria" ,
    "                manual=   Not scheduled - must run manually" ,
    "                schedule= Task is scheduled to run at specified interval of minutes, hours, days, etc." ,
    "            intervaltype= minutes | hours | days | weeks | months | daily | runonce" ,
    "            periodic=     a numerical interval value" ,
    "            day=          (if intervaltype=weeks) sunday | monday | tuesday | wednesday | thursday | friday | saturday" ,
    "            day=          (if intervaltype=months) 1-31" ,
    "            date=         (if intervaltype=runonce) mm/dd/yy" ,
    "            time=         HH:MM (24hr time format for Hours:Minutes)" ,
    " " ,
    "  Create new scheduled task from specified Task XML file:" ,
    "    mxtask -cf XMLfilename" , "          where:" ,
    "            XMLfilename= name of external file containing task data in task XML format" ,

    " " , "          Example Task XML file format (may contain multiple <task> blocks):" ,
    " " , "            <?xml version=\"1.0\" encoding=\"UTF-8\"?>" ,
    "            <task-list>" ,
    "              <task name=\"task name here\" type=\"add|remove|manual|schedule\" owner=\"Machine\\User\" runmode=\"runnow|runatstartup\">" ,
    "                <toolname>tool name here</toolname>" ,
    "                <queryname>query name here</queryname>" ,
    "                <scheduleinfo interval=\"minutes\" periodic=\"30\" />" ,
    "            or  <scheduleinfo interval=\"hours\" periodic=\"12\" />" ,
    "            or  <scheduleinfo interval=\"days\" periodic=\"7\" time=\"1:00\" />" ,
    "            or  <scheduleinfo interval=\"weeks\" periodic=\"2\" time=\"1:00\" day=\"monday\" />" ,
    "            or  <scheduleinfo interval=\"months\" periodic=\"1\" time=\"1:00\" day=\"15\" />" ,
    "            or  <scheduleinfo interval=\"daily\" time=\"1:00\" />" ,
    "            or  <scheduleinfo interval=\"runonce\" time=\"1:00\" date=\"mm/dd/yy\" />" ,

    "                <timefilter></timefilter>" ,
    "            or  <timefilter />" ,
    "            or  <timefilter name=\"time filter name here\" />" ,
    "            or  <timefilter name=\"time filter name here\" >" ,
    "                  <mon>n,n,n</mon>" ,
    "                  <tue>n</tue>" ,
    "                  <wed>n-n</wed>" ,
    "                  <thu>n,n,nn-nn</thu>" ,
    "                  <fri>nn-nn</fri>" ,
    "                  <sat></sat>" ,
    "                  <sun>n,n,n</sun>" ,
    "                </timefilter>" ,
    "                (where n or nn represents a 24 hour time in a day: 0-23)" ,
    "                (0=12:00AM-12:59AM, 1=1:00AM-1:59AM, etc.)" ,
    "                <toolparams></toolparams>" ,
    "            or  <toolparams>" ,
    "                  Note that any XML tool parameter data stored within the task" ,
    "                  XML file here must have all greater-than and less-than characters" ,

    "                  replaced with the corresponding entity references symbols as" ,
    "                  follows: &lt and &gt." ,
    "                </toolparams>" ,
    "              </task>" ,
    "            </task-list>" ,
    " " ,
    "  Note: Any cmdline args that contain spaces must be enclosed in double quotes." ,
    " " ,
    "  Examples for creating a task with mxtask via the command line:" ,
    "    mxtask -c taskname -t toolname -q queryname -w Tadd" ,
    "    mxtask -c taskname -t toolname -q queryname -w Tadd [-f xmltoolparmfile]" ,
    "    mxtask -c taskname -t toolname -q queryname -w Tremove [-f xmltoolparmfile]" ,
    "    mxtask -c taskname -t toolname -q queryname -w Tmanual [-A \"toolparms\"]" ,
    "    mxtask -c taskname -t toolname -q queryname -w Tschedule.Iminutes.P30 [-f xmltoolparmfile]" ,
    "    mxtask -c taskname -t toolname -q queryname -w Tschedule.Ihours.P12 [-f xmltoolparmfile]" ,
    "    mxtask -c taskname -t toolname -q queryname -w Tschedule.Idays.P7.M1:00 [-f xmltoolparmfile]" ,
    "    mxtask -c taskname -t toolname -q queryname -w Tschedule.Iweeks.P2.Dsunday.M02:30 [-f xmltoolparmfile]" ,
    "    mxtask -c taskname -t toolname -q queryname -w Tschedule.Imonths.P1.D15.M18:00 [-f xmltoolparmfile]" ,
    "    mxtask -c taskname -t toolname -q queryname -w Tschedule.Idaily.M5:00 [-f xmltoolparmfile]" ,
    "    mxtask -c taskname -t toolname -q queryname -w Tschedule.Irunonce.Dmm/dd/yy.M5:00 [-f xmltoolparmfile]" ,
    "    mxtask -c \"task name\" -t \"tool name\" -q \"query name\" -w Tmanual -o \"MachineName/UserName\" [-f \"xml toolparm file\"]" ,
    "    mxtask -c taskname -t toolname -q queryname -w Tadd -i \"time filter name\"" ,
    "    mxtask -cf TaskXMLFilename"
    };

    /**
     * Must implement to satisfy MxCoreCLIExecutor.
     * <p>
     * Currently executes solely to make connections to needed remote task clients.
     *
     *@see    MxCoreCLIExecutor#execute
     */
    public void execute() throws MxException
    {
        // Execution order is: the parent's execute(), then the client lookups, then the subclass
        // work, so subclasses must call super.execute() before using any client field.
        String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);

        // Runs first so the session behind getSessionClient() is set up by the parent before any
        // client is requested from it.
        super.execute();

        try
        {
            // List of task client access objects used during task executors:

            DEBUG.log("Attempting Connection to remote Task Client.");
            // The task client is the first lookup, so if any later lookup fails, the clients
            // fetched before it remain assigned.
            myTaskClient = getSessionClient().getTaskClient();
            DEBUG.log("Attempting Connection to remote Job Client.");
            myJobClient = getSessionClient().getJobClient();
            DEBUG.log("Attempting Connection to remote Query Client.");
            myQueryClient = getSessionClient().getQueryClient();
            DEBUG.log("Attempting Connection to remote Tool Client.");
            myToolClient = getSessionClient().getToolClient();
            DEBUG.log("Attempting Connection to remote NodeGroup Client.");
            myNodeGroupClient = getSessionClient().getNodeGroupClient();
            DEBUG.log("Attempting Connection to remote Collection Client.");
            myCollectionClient = getSessionClient().getCollectionClient();

            DEBUG.log("Attempting Connection to remote Query Controller.");
            // Controllers are looked up last; an MxException here still goes through the catch
            // below.
            myQueryController = MxQueryController.getDefaultController();
            DEBUG.log("Attempting Connection to remote Collection Controller.");
            myCollectionController = MxCollectionController.getDefaultCollectionController();
            DEBUG.log("Attempting Connection to remote Node Group Controller.");
            myNodeGroupController = MxNodeGroupController.getDefaultController();

        }
        catch( MxException me)
        {
            // The failure is logged and the same exception is rethrown unchanged, so the caller
            // sees the original cause and the command stops.
            DEBUG
                    .log("*** ERROR - Could not connect to one of the remote Clients ***");
            DEBUG.exception( me);
            DEBUG.exit(METHOD_NAME);
            // Exit is traced before the rethrow so that enter and exit calls stay paired in the
            // trace on failure.
            throw me;
        }

        DEBUG.exit(METHOD_NAME);
    }

    // Class instance getters
    static Class class$(String className)
    {
        try
        {
            // Resolves a class by its fully qualified name with the caller's class loader.
            return Class.forName(className);
        }
        catch (ClassNotFoundException notFound)
        {
            // The checked lookup failure becomes an Error carrying the same message, so callers
            // need no throws clause.
            throw new NoClassDefFoundError(notFound.getMessage());
        }
    }
}
//-----------------------------------------------------------------------------
