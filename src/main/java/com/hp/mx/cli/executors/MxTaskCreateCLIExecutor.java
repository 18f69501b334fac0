package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxCLIException;
import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxInvalidScheduleOptionParameterException;
import com.hp.mx.cli.exceptions.MxInvalidScheduleOptionParameterValueException;
import com.hp.mx.cli.exceptions.MxInvalidSyntaxException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionValueException;
import com.hp.mx.cli.exceptions.MxMissingScheduleOptionParameterException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.TaskName;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.taskmanager.TimeFilter;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLTaskBinder;
import com.hp.mx.utilities.xml.MxXMLTaskTimeFilterBinder;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * The MxTaskCreateCLIExecutor class provides CLI access to Task Management via
 * two different methods:
 * 
 * 1) Command line Interface (CLI) Option/Value(s) from command shell or script.
 * 2) XML file data read from input file (similar to import).
 * 
 * For Option 1 - several required and optional command line options/values
 * are used to build or create a TaskObject and a ScheduleObject.
 * 
 * For Option 2 - input (XML object list) is read from file, similiar to import.
 */
public class MxTaskCreateCLIExecutor extends MxTaskCLIExecutor {


    /**
     * Constants to use for creating Debug Tracer
     */
    private static final String TRACER_NAME = "MxTaskCreateCLIExecutor"; //$NON-NLS-1$
    private static final MxTracer DEBUG =
    new MxTracer( MxTaskCreateCLIExecutor.class );


    /**
     * resource keys and default (English) values
     */
    private static final String DEFAULT_CREATING_TASK_NOW_LABEL =
        "Creating task now"; //$NON-NLS-1$
    /**
     * Fallback texts, passed with their resource keys in initializeLocalizedStrings().
     */
    private static final String DEFAULT_MXTASK_TASK_HAS_BEEN_CREATED =
        "Task has been created"; //$NON-NLS-1$
    private static final String DEFAULT_MXTASK_COULD_NOT_CREATE_TASK =
        "Could not create Task"; //$NON-NLS-1$
    private static final String DEFAULT_MXTASK_QUERY_NAME_MAY_BE_INVALID =
        "Query name may be invalid"; //$NON-NLS-1$
    private static final String DEFAULT_MXTASK_TOOL_NAME_MAY_BE_INVALID =
        "Tool name may be invalid"; //$NON-NLS-1$
    private static final String DEFAULT_RUNNING_TASK_NOW =
        "Running task now"; //$NON-NLS-1$


    /**
     * instance variables
     */
    private MxResourceBean myResBean = null;  

    /**
     * localized strings
     */
    private String smsgCreatingTaskNow = null;
    /**
     * These stay null until execute() loads them, so the create methods must only run after that.
     */
    private String smsgTaskHasBeenCreated = null;
    private String smsgCouldNotCreateTask = null;
    private String smsgQueryNameMayBeInvalid = null;
    private String smsgToolNameMayBeInvalid = null;
    private String smsgRunningTaskNow = null;

    /**
     * Task object data
     */
    private MxTool myTool = null;
    private TaskUserParameters myTaskUserParameters = null;
    /**
     * Holds the ID from the most recent addScheduledTask() call. It is used to fetch the stored
     * task again for the owner update.
     */
    private MxObjectID myTaskID = null;

    /**
     * option character requesting extended usage help
     */
    public static final char OPTION_HELP = 'h';

    /**
     * Type of target node grouping found for the -q option value.
     */
    static final int  COLLECTION_TYPE_UNKNOWN    = 0; // we must find collection
    /**
     * Codes for what the -q name resolved to. UNKNOWN and NODEGROUP both stop task creation.
     */
    static final int  COLLECTION_TYPE_QUERY      = 1;
    static final int  COLLECTION_TYPE_COLLECTION = 2;
    static final int  COLLECTION_TYPE_NODEGROUP  = 3; // not allowed for task


    /**
     * Set to 1 by assignArgumentValue() when the -cf input file could not
     * be opened.
     */
    int iFileNotFoundErrFlag = 0;


    /**
     * initializeLocalizedStrings()
     * initializes all of the localized strings from resource file
     *
     * @param  none
     * @return void
     */
    private void initializeLocalizedStrings() {
        // get localized message strings from resource bundle
        smsgCreatingTaskNow =
            myResBean.getString( "MXTASK_CREATING_TASK_NOW_LABEL",      //$NON-NLS-1$
                DEFAULT_CREATING_TASK_NOW_LABEL );
        smsgTaskHasBeenCreated =
            myResBean.getString( "MXTASK_TASK_HAS_BEEN_CREATED_LABEL",  //$NON-NLS-1$
                DEFAULT_MXTASK_TASK_HAS_BEEN_CREATED );
        smsgCouldNotCreateTask =
            myResBean.getString( "MXTASK_COULD_NOT_CREATE_TASK_LABEL",  //$NON-NLS-1$
                DEFAULT_MXTASK_COULD_NOT_CREATE_TASK );
        smsgQueryNameMayBeInvalid =
            myResBean.getString( "MXTASK_QUERY_NAME_MAY_BE_INVALID_LABEL",  //$NON-NLS-1$
                DEFAULT_MXTASK_QUERY_NAME_MAY_BE_INVALID );
        smsgToolNameMayBeInvalid =
            myResBean.getString( "MXTASK_TOOL_NAME_MAY_BE_INVALID_LABEL",  //$NON-NLS-1$
                DEFAULT_MXTASK_TOOL_NAME_MAY_BE_INVALID );
        smsgRunningTaskNow =
            myResBean.getString( "MXTASK_RUNNING_TASK_NOW_LABEL",  //$NON-NLS-1$
                DEFAULT_RUNNING_TASK_NOW );                
    }


    /**
     * execute() performs all post-command-instantiation operations on
     * creating a specific Task object.  For task creating operation, we
     * allow for both the cmdline options processing + XML data from file as well.
     * 
     * @param  none
     * @return none
     */
    public void execute() throws MxException {

        final String METHOD_NAME = "execute()"; //$NON-NLS-1$
        DEBUG.enter( METHOD_NAME );


        // dump debug trace messages
        DEBUG.log( "Attempting to Create specified task: " + //$NON-NLS-1$
            myTaskname);


        // get the messages resource bundle
        myResBean = new MxResourceBean( myLocale,
            "com.hp.mx.cli.MxCLIMsgBundle" ); //$NON-NLS-1$

        // The bundle must exist before this call. All localized strings must be loaded before any
        // create path runs, since those paths print the smsg fields directly.
        initializeLocalizedStrings();

        super.execute();

        // check if Extended-Usage-Help - if requested, give it
        if ( myUsageHelpFlag == true )
        {
            // With -h only the usage text is printed. No file check or task creation follows,
            // whatever other options were given.
            DEBUG.log("Create task object providing support for '-h' option."); //$NON-NLS-1$
            DEBUG.log("Extended usage help requested via '-h' ... " + //$NON-NLS-1$
                "dumping usage now."); //$NON-NLS-1$
            printExtendedUsageHelp();  
        }
        // check if Input filename data found
        else if ( iFileNotFoundErrFlag == 1 )
        {
            // print error for invalid input filename
            myErrPrintWriter.println( "Error - Could not find file: " + //$NON-NLS-1$
                myInputFilename );
        }
        // check if we're importing Task data from XML file
        else if ( myCreateFromXMLfileFlag == true )
        {
            // XML mode comes after the file-not-found check but ahead of the command-line path. If
            // -cf is combined with -q, -t and -w, tasks are still created only from the file.
            DEBUG.log("Calling: createTaskFromXMLfile()"); //$NON-NLS-1$
            // create Task from data in XML input file (like import)
            createTaskFromXMLfile();
        }
        else
        {
            DEBUG.log("Calling: createTaskFromCmdlineArgs()"); //$NON-NLS-1$
            // create Task from cmdline args
            createTaskFromCmdlineArgs();
        }

        // exit execute method
        DEBUG.exit( METHOD_NAME );

    }


    /**
     * createTaskFromCmdlineArgs() performs all post-command-instantiation
     * operations on creating a specific task object.<br>
     * 
     * createTaskFromCmdlineArgs() uses remote Query, Tool and Task clients.
     * 
     * @param  none
     * @return none
     */
    private void createTaskFromCmdlineArgs() throws MxException {

        final String METHOD_NAME = "createTaskFromCmdlineArgs()"; //$NON-NLS-1$
        DEBUG.enter( METHOD_NAME );


        boolean bErrors = false;
        int iCollectionType = COLLECTION_TYPE_UNKNOWN; // we must find collection
        long lGroupLUID = 0;

        StringBuffer sbMsgBuffer = new StringBuffer();
        Object oRawUserParams = null;
        TaskUserParameters oTaskUserParams = null;
        TaskObject oTask                = null;
        ScheduleObject oSchedule        = null;
        Calendar       oCalendar        = null;
        Query          oQuery           = null;

        int iTaskType     = getTaskType();
        int iIntervalType = getIntervalType();


        // preformat message when creating a new task
        sbMsgBuffer.setLength(0);
        sbMsgBuffer.append( smsgCreatingTaskNow ).
                    append(": \"").
                    append( myTaskname ).
                    append("\""); //$NON-NLS-1$ //$NON-NLS-2$
        // The "creating" line is printed before any lookup, so it appears even when the task later
        // fails.
        myOutPrintWriter.println( sbMsgBuffer.toString() );


        // first, figure out if user specified link to a Query or to
        // a CollectionType object

        // first, let's see if specified object is a query
        try
        {
            DEBUG.log("Attempting to get specified Query object: " + //$NON-NLS-1$
                myQueryname);

            Query myQuery = null;
            // Each lookup prefers the client interface and falls back to the controller, with a
            // fresh MxCoreTransaction, when no client is set.
            if ( myQueryClient != null )
            {
                myQuery = myQueryClient.getQuery( myQueryname );
            }
            else // assume we can get a controller interface
            {
                myQuery = myQueryController.getQuery( new MxCoreTransaction(),
                    myQueryname );
            }
            // Any exception in this lookup, including a null result dereferenced here, is caught
            // below and only means "not a query", so the next kind is tried. The order query,
            // collection, node group decides which object wins when the same name exists as more
            // than one kind.
            lGroupLUID = myQuery.getLUID();
            iCollectionType = COLLECTION_TYPE_QUERY;

            DEBUG.log("Got specified Query object: " + //$NON-NLS-1$
                myQueryname +
                ", Group LUID= " + //$NON-NLS-1$ 
                lGroupLUID);
        }
        catch ( Exception e )
        {
            DEBUG.log("It appears \"" + //$NON-NLS-1$
                myQueryname +
                "\" is not a Query!"); //$NON-NLS-1$
        }
        
        // second, let's see if specified object is a collection
        if ( iCollectionType ==  COLLECTION_TYPE_UNKNOWN )
        {
            try
            {
                DEBUG.log("Attempting to get specified Collection object: " + //$NON-NLS-1$
                    myQueryname);
                MxCollection myCollection = null;
                if ( myCollectionClient != null )
                {
                    myCollection = myCollectionClient.getCollection( myQueryname );
                }
                else // assume we can get a controller interface
                {
                    myCollection = myCollectionController.getCollection( new MxCoreTransaction(),
                        myQueryname );
                }
                lGroupLUID = myCollection.getLUID();
                iCollectionType = COLLECTION_TYPE_COLLECTION;

                DEBUG.log("Got specified Collection object: " + //$NON-NLS-1$
                    myQueryname +
                    ", Group LUID= " + //$NON-NLS-1$ 
                    lGroupLUID);
            }
            catch ( Exception e )
            {
                DEBUG.log("It appears \"" + //$NON-NLS-1$
                    myQueryname +
                    "\" is not a Collection!"); //$NON-NLS-1$
            }
        }

        // third, let's see if specified object is a NodeGroup
        if ( iCollectionType ==  COLLECTION_TYPE_UNKNOWN )
        {
            try
            {
                DEBUG.log("Attempting to get specified NodeGroup object: " + //$NON-NLS-1$
                    myQueryname);
                MxNodeGroup myNodeGroup = null;
                List lNodeGroupList = null;
                if ( myNodeGroupClient != null )
                {
                    lNodeGroupList = myNodeGroupClient.getNodeGroups();
                }
                else // assume we can get a controller interface
                {
                    lNodeGroupList = myNodeGroupController.getNodeGroups( new MxCoreTransaction() );
                }
                Iterator iter = lNodeGroupList.iterator();
                
                String sNodeGroupName = "";
                while (iter.hasNext())
                {
                    myNodeGroup = (MxNodeGroup) iter.next();
                    sNodeGroupName = myNodeGroup.getNameString();
                    // String.matches treats myQueryname as a regular expression that must match
                    // the whole node group name. The loop does not stop at a hit, so if several
                    // groups match, the LUID of the last one is kept.
                    if ( sNodeGroupName.matches(myQueryname) )
                    {
                        lGroupLUID = myNodeGroup.getLUID();
                        iCollectionType = COLLECTION_TYPE_NODEGROUP;
                        DEBUG.log("Got specified NodeGroup object: " + //$NON-NLS-1$
                            myQueryname +
                            ", Group LUID= " + //$NON-NLS-1$ 
                            lGroupLUID);
                    }
                }  // end of while
            }
            catch ( Exception e )
            {
                DEBUG.log("It appears \"" + //$NON-NLS-1$
                    myQueryname +
                    "\" is not a NodeGroup"); //$NON-NLS-1$
            }
        }
    

        // unknown target or a NodeGroup target - both are errors
        if ( (iCollectionType == COLLECTION_TYPE_UNKNOWN) ||
             (iCollectionType == COLLECTION_TYPE_NODEGROUP) )
        {
            // A node group is resolved only to report a specific error, because a task target must
            // be a query or a collection. The distinct message is raised at the end of this
            // method.
            bErrors = true;
        }


        // check if no collection type filter found/we have an error
        if ( bErrors == false )
        {
            // get the selected Tool object via Tool Client
            DEBUG.log("Attempting to get Tool via remote Tool client: " + //$NON-NLS-1$
                myToolname );
            try
            {
                // Throwable is caught, so any failure to resolve the tool ends in the "tool name
                // may be invalid" message and no task.
                myTool = myToolClient.getTool( new MxObjectID(new MxToolName(myToolname)) );
            }
            catch ( Throwable e )
            {
                DEBUG.log("ERROR: Could not get Tool - ToolName=" + //$NON-NLS-1$
                    myToolname);

                myOutPrintWriter.println( smsgToolNameMayBeInvalid +
                    " - \"" +  //$NON-NLS-1$
                    myToolname +
                    "\"" );  //$NON-NLS-1$
                bErrors = true;
            }


            // check if no Tool found/we have an error
            if ( bErrors == false )
            {
                // Create the ScheduleObject now!
                oSchedule = new ScheduleObject();
                // The schedule is created enabled and is not run on startup.
                oSchedule.setScheduleType( iTaskType );
                oSchedule.setShouldRunOnStartup( false );
                oSchedule.setScheduleIsDisabled( false );

                // check if Time filter name was set, and set it, if so 
                if ( myTimeFilterNameFlag == true )
                {
                    oSchedule.setTimeFilterName( myTimeFilterName );
                    // Naming a time filter with -i also enables it on the schedule. Without -i no
                    // filter is set.
                    oSchedule.setIsTimeFilterEnabled( true );
                }

                // get a 'plain vanilla' Calendar object instance for setting Time values as needed
                oCalendar = Calendar.getInstance();
                // After clear() every Calendar field is unset. Fields not set below take their
                // defaults when the time is computed, so the date part is January 1, 1970 unless a
                // case sets it.
                oCalendar.clear(); // clear all fields

                // NOTE - Schedule Type= 4 - TaskTypeSchedule type constant
                switch ( iTaskType )
                {
                    // Only the periodic type fills in interval and timing. Add, remove and manual
                    // tasks keep just the type, the enable flags and the optional time filter. An
                    // interval type with no case here leaves interval and time unset.
                    case ScheduleObject.SCHEDULE_PERIODIC:
                        oSchedule.setIntervalType( iIntervalType );
                        switch ( iIntervalType )
                        {
                            // IntervalMinutes type constant = 1
                            case ScheduleObject.INTERVAL_MINUTES: 
                                oSchedule.setInterval( mySchedulePeriodicValue );
                                break;

                            // IntervalHours type constant = 2 
                            case ScheduleObject.INTERVAL_HOURS:
                                oSchedule.setInterval( mySchedulePeriodicValue );
                                break;

                            // IntervalDays type constant = 3 
                            case ScheduleObject.INTERVAL_DAYS:
                                oSchedule.setInterval( mySchedulePeriodicValue );
                                oCalendar.set( Calendar.HOUR_OF_DAY, myScheduleTimeHourValue );
                                oCalendar.set( Calendar.MINUTE, myScheduleTimeMinuteValue );
                                // reset seconds to zero
                                oCalendar.set( Calendar.SECOND, 0 );
                                oSchedule.setTimeShouldRunAt( oCalendar );
                                break;

                            // Daily type constant = 4 
                            case ScheduleObject.INTERVAL_DAILY:
                                oCalendar.set( Calendar.HOUR_OF_DAY, myScheduleTimeHourValue );
                                oCalendar.set( Calendar.MINUTE, myScheduleTimeMinuteValue );
                                // reset seconds to zero
                                oCalendar.set( Calendar.SECOND, 0 );
                                // Daily has no period sub-argument, so its interval is fixed at 1.
                                oSchedule.setInterval( 1 );
                                oSchedule.setTimeShouldRunAt( oCalendar );
                                break;

                            // Weekly type constant = 5 
                            case ScheduleObject.INTERVAL_WEEKS:
                                oSchedule.setInterval( mySchedulePeriodicValue );
                                // The execution day is the Calendar weekday constant set by
                                // validate().
                                oSchedule.setExecutionDay( myScheduleDayValue );
                                oCalendar.set( Calendar.HOUR_OF_DAY, myScheduleTimeHourValue );
                                if ( myScheduleTimeHourValue <= 12 )
                                    oCalendar.set( Calendar.AM_PM, Calendar.AM );
                                else
                                    oCalendar.set( Calendar.AM_PM, Calendar.PM );
                                oCalendar.set( Calendar.MINUTE, myScheduleTimeMinuteValue );
                                // reset seconds to zero
                                oCalendar.set( Calendar.SECOND, 0 );
                                oSchedule.setTimeShouldRunAt( oCalendar );
                                break;

                            // Monthly type constant = 6 
                            case ScheduleObject.INTERVAL_MONTHS:
                                oSchedule.setInterval( mySchedulePeriodicValue );
                                oCalendar.set( Calendar.HOUR_OF_DAY, myScheduleTimeHourValue );
                                oCalendar.set( Calendar.MINUTE, myScheduleTimeMinuteValue );
                                // reset seconds to zero
                                oCalendar.set( Calendar.SECOND, 0 );
                                oCalendar.set( Calendar.DATE, myScheduleDayValue );
                                oSchedule.setExecutionDay( myScheduleDayValue );
                                oSchedule.setTimeShouldRunAt( oCalendar );
                                break;

                            // IntervalRunOnce type constant = 7 
                            case ScheduleObject.INTERVAL_ONCE:
                                oCalendar.set( Calendar.YEAR, myScheduleDateYearValue );
                                // The month was already converted to 0-11 in validate(), so "07"
                                // arrives here as 6.
                                oCalendar.set( Calendar.MONTH, myScheduleDateMonthValue );
                                oCalendar.set( Calendar.DATE, myScheduleDateDayValue );
                                oCalendar.set( Calendar.HOUR_OF_DAY, myScheduleTimeHourValue );
                                oCalendar.set( Calendar.MINUTE, myScheduleTimeMinuteValue );
                                // reset seconds to zero
                                oCalendar.set( Calendar.SECOND, 0 );
                                // Run-once uses interval 0 and the date-and-time setter, since it
                                // is the only case that carries a full year, month and day.
                                oSchedule.setInterval( 0 );
                                oSchedule.setTimeAndDateShouldRunAt( oCalendar );
                                break;

                        } // end of inner switch - for setting schedule object
                        break;

                    default:
                        break; // do nothing at this point

                } // end of OUTER switch statement - for TaskType variable


                // Tool parameters may come from an XML file (-f) and/or
                // an XML string on the cmdline (-A); both are parsed into
                // a TaskUserParameters object

                // check if tool params were specified in an XML-File
                StringBuffer sbFileBuffer = null;
                // The -f file is read whole into memory, one character at a time. FileReader
                // decodes it with the platform default charset.
                if ( myInputFilenameFlag == true )
                {
                    DEBUG.log("Tool Params specified on cmdline via -f option - Input file= " + //$NON-NLS-1$
                        myInputFilename);

                    // first, try and open the input file
                    try
                    {
                        int iChar = 0;
                        sbFileBuffer = new StringBuffer();
                        DEBUG.log("Opening file for input." ); //$NON-NLS-1$
                        Reader myFileReader = new FileReader( myInputFilename );

                        // now read all file contents into stringbuffer object for parsing into javaobject later
                        DEBUG.log("Reading file contents." + myInputFilename ); //$NON-NLS-1$
                        do
                        {
                            iChar = myFileReader.read();
                            if ( iChar != -1 ) { // NOTE: -1 means EOF was reached
                                sbFileBuffer.append( (char)iChar );
                            }
                        } while ( iChar != -1 ); // NOTE: -1 means EOF was reached
                        // close input XML file
                        DEBUG.log("Closing file..." ); //$NON-NLS-1$
                        myFileReader.close();
                    }
                    catch ( FileNotFoundException e )
                    {
                        DEBUG.log("ERROR: File (" + myInputFilename + ") not found." ); //$NON-NLS-1$ //$NON-NLS-2$
                        bErrors = true;
                    }
                    catch ( Exception e )
                    {
                        DEBUG.log("ERROR: Could not read input file." ); //$NON-NLS-1$
                        bErrors = true;
                    }

                    // Parsing happens only when the file was read. A read or parse failure, or XML
                    // that is not a TaskUserParameters object, marks an error and no task is
                    // created.
                    if ( bErrors == false )
                    {
                        DEBUG.log("Creating TaskUserParameter Object from XML data..."); //$NON-NLS-1$
                        try
                        {
                            oRawUserParams = XeXmlHelper.XmlTojavaObject(  sbFileBuffer.toString()  );
                            if ( oRawUserParams instanceof TaskUserParameters )
                            {
                                oTaskUserParams = (TaskUserParameters) oRawUserParams;
                            }
                            else
                            {
                                DEBUG.log("ERROR: Could not create TaskUserParameter Object." ); //$NON-NLS-1$
                                bErrors = true;
                            }
                        }
                        catch (Exception e)
                        {
                            DEBUG.log("ERROR: Could not create RawUserParams Object." ); //$NON-NLS-1$
                            bErrors = true;
                        }
                    }
                }

                // if Tool Arguments specified directly on cmdline, create these now
                if ( myArgStringFlag == true )
                {
                    DEBUG.log("Tool Params specified directly on cmdline via -A option."); //$NON-NLS-1$
                    DEBUG.log("Attempting to Convert Tool param string to TaskUserParameter object."); //$NON-NLS-1$
                    try {

                        // parse into a raw object first, then check its type
                        DEBUG.log("Attempting to init RawUserParams object."); //$NON-NLS-1$
                        oRawUserParams =
                        XeXmlHelper.XmlTojavaObject( myArgString );
                        DEBUG.log("Checking if RawUserParams instanceof TaskUserParameters?"); //$NON-NLS-1$
                        if ( oRawUserParams instanceof TaskUserParameters )
                        {
                            DEBUG.log("Attempting to init TaskUserParams object."); //$NON-NLS-1$
                            oTaskUserParams =
                            (TaskUserParameters) oRawUserParams;
                        }
                        else
                        {
                            DEBUG.log("ERROR: Could not create TaskUserParameter Object."); //$NON-NLS-1$
                            bErrors = true;
                        }
                    }
                    catch( Exception e )
                    {
                        DEBUG.log("ERROR: Could not create TaskUserParameter Object."); //$NON-NLS-1$
                        bErrors = true;
                    }
                }


                // check if no Tool Params found/we have an error
                if ( bErrors == false )
                {
                    // We appear to have a valid TaskObject Collection + ScheduleObject + Schedule + Tool Params 
                    // Now, Create the TaskObject
                    try
                    {
                        DEBUG.log("Creating task object now."); //$NON-NLS-1$
                        oTask = new TaskObject();

                        DEBUG.log("Initializing task object data."); //$NON-NLS-1$

                        // set the task name now
                        DEBUG.log("Setting Task name."); //$NON-NLS-1$
                        oTask.setName( myTaskname ); // set task name now

                        DEBUG.log("Setting Task Collection type object ID - lGroupLUID."); //$NON-NLS-1$
                        oTask.setGroupLUID( lGroupLUID );

                        DEBUG.log("Setting Task Schedule object."); //$NON-NLS-1$
                        oTask.setSchedule( oSchedule );

                        DEBUG.log("Setting Task Tool object."); //$NON-NLS-1$
                        oTask.setMxTool( myTool );

                        // no -f or -A option: no tool parameters
                        if ( (myInputFilenameFlag == false) &&
                             (myArgStringFlag == false) )
                        {
                            DEBUG.log("Setting Task Tool Parameters to null."); //$NON-NLS-1$
                            oTask.setToolParameters( null );
                        }
                        else
                        {
                            // tool parameters set in either 'A' or 'f' option
                            DEBUG.log("Setting Task Tool Parameters object."); //$NON-NLS-1$
                            oTask.setToolParameters( oTaskUserParams );
                        }
            
                        // set task owner name now; it is set again after the task is added
                        DEBUG.log("Setting Task current user name: " + //$NON-NLS-1$
                            myCurrentUserName);
                        oTask.setTaskOwner( myCurrentUserName );
           
                        // add it via remote Task Client Interface
                        DEBUG.log("Creating a new scheduled task via Task Client: " + //$NON-NLS-1$
                            myTaskname);
                        // myTaskID keeps the ID returned by the add. That ID is then used to fetch
                        // the stored task for the owner update.
                        myTaskID = myTaskClient.addScheduledTask(oTask);
                        DEBUG.log("Success - New scheduled task has been created: " + //$NON-NLS-1$
                            myTaskname);
                        // if user specified Task Owner, set it now
                        if ( myTaskOwnerFlag == true )
                        {
                            DEBUG.log("Modifying task object now - Setting Task Owner to: " + //$NON-NLS-1$
                                myTaskOwner);
                            // The owner change is made on the stored copy fetched by ID, not on
                            // the local object, and is then written back with
                            // modifyScheduledTask(). With -o the final owner is myTaskOwner;
                            // otherwise it is the current user.
                            oTask = myTaskClient.getTask( myTaskID );
                            oTask.setTaskOwner( myTaskOwner );
                            myTaskClient.modifyScheduledTask(oTask);
                        }
                        else // set Task Owner to current user!!!
                        {
                            DEBUG.log("Modifying task object now - Setting Task Owner to: " + //$NON-NLS-1$
                                myCurrentUserName);
                            oTask = myTaskClient.getTask( myTaskID );
                            oTask.setTaskOwner( myCurrentUserName );
                            myTaskClient.modifyScheduledTask(oTask);
                        }
                    }
                    catch ( Exception e )
                    {
                        // Any failure while creating or updating the task is reported as a
                        // creation failure.
                        DEBUG.log("ERROR: Could not Create/Add task (" + //$NON-NLS-1$
                            myTaskname +
                            "): " + //$NON-NLS-1$
                            e);
                        e.printStackTrace();
                        bErrors = true;
                    }

                } // end of else block for Tool Params Object creation handled 

            } // end of else block for Tool found handled 

        } // end of else block for Filter type found/no error block handled



        // Success is reported once, after the whole chain. Any error leads to an MxCLIException
        // with code 1 instead of a return.
        if ( bErrors == false )
        {
            DEBUG.log("Success - New scheduled task has been created: " + //$NON-NLS-1$
                myTaskname);
            myOutPrintWriter.println( smsgTaskHasBeenCreated +
                " - \"" + //$NON-NLS-1$
                myTaskname +
                "\""); //$NON-NLS-1$
            // exit the method
            DEBUG.exit( METHOD_NAME );
        }
        else
        {
            // if Collection Type= COLLECTION_TYPE_NODEGROUP
            // let user know that we're not allowing that as an option to -q
            String s;
            // A node group target gets its own message. All other failures report the task name.
            if ( iCollectionType == COLLECTION_TYPE_NODEGROUP )
            {               
                s = "Could not create Task." + //$NON-NLS-1$ 
                    "\n" + //$NON-NLS-1$
                    "Target node grouping type of 'NodeGroup' is not allowed for '-q' option."; //$NON-NLS-1$
                DEBUG.log(s);
                throw new MxCLIException( s, s, 1 );
            }
            else
            {
                s = smsgCouldNotCreateTask +
                    " - \"" + //$NON-NLS-1$
                    myTaskname +
                    "\""; //$NON-NLS-1$
                DEBUG.log(s);
                throw new MxCLIException( s, s, 1 );
            }
        }

    }


    /**
     * createTaskFromXMLfile() is called from execute() and then
     * performs all post-command-instantiation operations on creating
     * task objects from XML data found in input file.<br> Also
     * checks if TimeFilter must be created or modified before creating
     * the Task object(s).<br>
     * 
     * NOTE - we pass the XMLfilename in via cmdline...
     * 
     * @param  none
     * @return none
     */
    private void createTaskFromXMLfile() throws MxException {

        final String METHOD_NAME = "createTaskFromXMLfileData()"; //$NON-NLS-1$
        DEBUG.enter( METHOD_NAME );


        TaskObject    oTask        = null;

        boolean       bExecuteNowFlag = false;
        ScheduleObject oSchedule   = null;
        TimeFilter     oTimeFilter = null;
        String         sTimeFilterName = "";
        boolean        bMustCreateOrModifyTimeFilter = false;

        // set error data string
        String sErrData = ""; //$NON-NLS-1$

        // create a list to hold all the existing system Task name(s)
        List listTaskNames = new ArrayList();

        // Get system Task list via Task Client
        try
        {
            TaskName oTaskName = null;
            String   sNextTaskName = ""; //$NON-NLS-1$

            DEBUG.log("Getting system Task list via remote Task Client." ); //$NON-NLS-1$

            // Existing task names are collected once, before any file processing. They are used
            // below to refuse tasks whose names already exist.
            List listTaskObjects = myTaskClient.getScheduledTaskList();
            TaskObject oTaskObject = null;

            Iterator iter = listTaskObjects.iterator();
 
            DEBUG.log("Collecting and storing Tasknames to local List..." ); //$NON-NLS-1$
            while (iter.hasNext())
            {
                // get next system task object
                DEBUG.log("Getting next system Task object..." ); //$NON-NLS-1$
                oTaskObject = (TaskObject) iter.next();

                // get and store next system taskname
                DEBUG.log("Getting next system Taskname..." ); //$NON-NLS-1$
                oTaskName = oTaskObject.getName();
                sNextTaskName = oTaskName.toString();
                listTaskNames.add( sNextTaskName );

                DEBUG.log("Next system Taskname stored is: " + //$NON-NLS-1$
                    sNextTaskName );
            }
        }
        catch (MxException e)
        {
            DEBUG.log("ERROR - Could not get scheduled Task list via Task client." ); //$NON-NLS-1$
            // throw exception back up to caller
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            // If the task list cannot be fetched, the method stops before any time filter or task
            // from the file is touched.
            throw e;
        }


        
        // create MxXMLTaskTimeFilterBinder Object for reading TimeFilter(s) from XML 
        DEBUG.log("Creating MxXMLTaskTimeFilterBinder Object" ); //$NON-NLS-1$
        MxXMLTaskTimeFilterBinder TaskTimeFilterBinder =
            new MxXMLTaskTimeFilterBinder( myCurrentUserName );


        // create timefilter object list from XML object list 
        DEBUG.log("Calling: getObjectListFromXMLFile(TaskTimeFilterBinder)" ); //$NON-NLS-1$
        // The file is read twice: first with the time filter binder, then with the task binder.
        // This way the time filters are created or updated before any task from the same file is
        // added.
        List taskTimeFilterObjectList =
            getObjectListFromXMLFile( TaskTimeFilterBinder );
        DEBUG.log("Returned: getObjectListFromXMLFile()" ); //$NON-NLS-1$


        // iterate through list of TimeFilter objects from XML 
        // create/modify each TimeFilter according to flagset in name prefix
        Iterator iter = taskTimeFilterObjectList.iterator();
        while (iter.hasNext())
        {
            bMustCreateOrModifyTimeFilter = false;

            try
            {
                // get next timefilter from list
                oTimeFilter = (TimeFilter) iter.next();
  
                // "x1x" prefixed name - flag that the TimeFilter must be created or modified
                sTimeFilterName = oTimeFilter.getName();
                // A filter is written only if its name starts with "x1x". The prefix is removed
                // before the filter is stored, so "x1xNight" becomes "Night". A name shorter than
                // three characters throws here; the outer catch reports it and the loop goes on to
                // the next filter.
                if ( (sTimeFilterName.charAt(0) == 'x') &&
                     (sTimeFilterName.charAt(1) == '1') &&
                     (sTimeFilterName.charAt(2) == 'x') )
                {
                    bMustCreateOrModifyTimeFilter = true;
                    // now re-set name to original value
                    String s = sTimeFilterName.substring(3);
                    sTimeFilterName = s;
                    oTimeFilter.setName( sTimeFilterName );
                }

                if( bMustCreateOrModifyTimeFilter == true )
                {
                    // first, try and create or 2nd, modify timefilter
                    try
                    {
                        DEBUG.log("Attempting to Create new Time Filter: " + //$NON-NLS-1$
                            sTimeFilterName);
                        // Create is tried first, and any failure falls back to modify. If modify
                        // also fails, the filter is reported and skipped, and the run continues.
                        myTaskClient.addTimeFilter( oTimeFilter );
                        myOutPrintWriter.println("Time Filter (\"" + //$NON-NLS-1$
                            sTimeFilterName + //$NON-NLS-1$
                            "\") has been created." ); //$NON-NLS-1$
                    }
                    catch ( Exception e)
                    {
                        // create didn't work... try and modify timefilter...
                        try
                        {
                            DEBUG.log("Could not Create new Time Filter: " + //$NON-NLS-1$
                                sTimeFilterName);
                            DEBUG.log("Attempting to Modify existing Time Filter: " + //$NON-NLS-1$
                                sTimeFilterName);
                            myTaskClient.modifyTimeFilter( oTimeFilter );
                            myOutPrintWriter.println("Time Filter (\"" + //$NON-NLS-1$
                                sTimeFilterName + //$NON-NLS-1$
                                "\") has been updated." ); //$NON-NLS-1$
                        }
                        catch ( Exception e2)
                        {
                            // modify didn't work either... dump error and go onto next timefilter
                            DEBUG.log("ERROR: Could not Add or Modify Time Filter: " + //$NON-NLS-1$
                                sTimeFilterName);
                            myOutPrintWriter.println( "ERROR: Could not Add or Modify Time Filter: " + //$NON-NLS-1$
                                " - \"" + //$NON-NLS-1$
                                sTimeFilterName +
                                "\""); //$NON-NLS-1$
                        }
                    }

                } // end of if(bMustCreateOrModifyTimeFilter == true) block end
                else
                {
                    DEBUG.log("NOT Creating new Time Filter - No timefilter data found in XML."); //$NON-NLS-1$
                    // no data for creating new timefilter - so do nothing
                }

            }
            catch ( Exception e )
            {
                DEBUG.log("ERROR: Could not Create/Add Time Filter: " + //$NON-NLS-1$
                    sTimeFilterName );
                myOutPrintWriter.println( "ERROR: Could not Create/Add Time Filter: " + //$NON-NLS-1$
                    " - \"" + //$NON-NLS-1$
                    sTimeFilterName +
                    "\""); //$NON-NLS-1$
                e.printStackTrace();
            }

        } // end of WHILE loop for processing Time Filter object(s)



        // reopen the input XML file before reading it with the task binder
        try
        {
            // The first binder pass used the reader opened in assignArgumentValue(). It is opened
            // again so the task binder reads the file from the start.
            setXMLFileReader( myInputFilename );
        }
        catch (Exception e)
        {
            DEBUG.log("Error from setXMLFileReader() - Could not find file: " + //$NON-NLS-1$
                myInputFilename);
            myErrPrintWriter.println( "Error - Could not find file: " + //$NON-NLS-1$
                myInputFilename );
            DEBUG.exception(e);
            DEBUG.exit( METHOD_NAME );
        }


        // create MxXMLTaskBinder Object
        DEBUG.log("Creating MxXMLTaskBinder Object" ); //$NON-NLS-1$
        // The task binder receives the clients and the current user name. It reports per-task
        // problems by prefixing the task name rather than by throwing.
        MxXMLTaskBinder TaskBinder = new MxXMLTaskBinder( myTaskClient,
                                                          myQueryClient,
                                                          myToolClient,
                                                          myCollectionClient,
                                                          myNodeGroupClient,
                                                          myCurrentUserName );

        // create task object list from XML object list 
        DEBUG.log("Calling: getObjectListFromXMLFile(TaskBinder)" ); //$NON-NLS-1$
        List taskObjectList = getObjectListFromXMLFile( TaskBinder );
        DEBUG.log("Returned: getObjectListFromXMLFile()" ); //$NON-NLS-1$


        // iterate through list of Task objects and create/add + modify each Task
        String sTaskName = ""; //$NON-NLS-1$
        String sTaskOwner = ""; //$NON-NLS-1$
        boolean bErrorsFromXmlBinder = false;
        boolean bMatchingTasknameFound = false;

        Iterator iter1 = taskObjectList.iterator();
        while (iter1.hasNext())
        {
            try
            {
                oTask = (TaskObject) iter1.next();

                sTaskName =  oTask.getNameString();

                // reset error flag back before trying to verify task data read in
                bErrorsFromXmlBinder = false;

                // the binder marks invalid tasks by prefixing the name with "XX" + an error digit
                if ( (sTaskName.length() > 2) &&
                     (sTaskName.charAt(0) == 'X') &&
                     (sTaskName.charAt(1) == 'X') )
                {
                    // missing XML data
                    if ( sTaskName.charAt(2) == '1' )
                    {
                        String s = "ERROR: Invalid or missing data detected in XML: " +  //$NON-NLS-1$
                            sTaskName.substring(3);
                        DEBUG.log( s );
                        myOutPrintWriter.println( s );
                        sErrData = "Missing XML data"; //$NON-NLS-1$
                    }

                    // task XML is missing Date and/or Time attribute
                    if ( sTaskName.charAt(2) == '2' )
                    {
                        String s = "ERROR: Task XML is missing Date and/or Time attribute: " +  //$NON-NLS-1$
                            sTaskName.substring(3);
                        DEBUG.log( s );
                        myOutPrintWriter.println( s );
                        sErrData = "Missing XML Date or Time data"; //$NON-NLS-1$
                    }

                    // grouping type of NodeGroup is not allowed for queryname attribute
                    if ( sTaskName.charAt(2) == '3' )
                    {
                        String s = "ERROR: Target node grouping type of 'NodeGroup' is not allowed for queryname attribute: " +  //$NON-NLS-1$
                            sTaskName.substring(3);
                        DEBUG.log( s );
                        myOutPrintWriter.println( s );
                        sErrData = "Grouping type of 'NodeGroup' is not allowed for queryname attribute"; //$NON-NLS-1$
                    }

                    // after printing specific alert number, print generic fail message  
                    sTaskName = sTaskName.substring(3);
                    DEBUG.log("Could not Create/Add task - \"" + //$NON-NLS-1$
                        sTaskName +
                        "\"");  //$NON-NLS-1$
                    myOutPrintWriter.println( smsgCouldNotCreateTask +
                        " - \"" + //$NON-NLS-1$
                        sTaskName +
                        "\"" ); //$NON-NLS-1$

                    // set error flag TRUE for Task XML read errors
                    bErrorsFromXmlBinder = true;

                } // end of checking first invalid char OUTER if block


                // check for identical existing Task
                int iTaskNamesSize = listTaskNames.size();
                bMatchingTasknameFound = false;
                // Check if Task being created already exists!!!
                DEBUG.log("Checking if Task we're trying to create, already exists?" ); //$NON-NLS-1$
                // The match is exact and case-sensitive. It is made only against names that
                // existed before this run started.
                for ( int iNdx = 0; iNdx < iTaskNamesSize; iNdx++ )
                {
                    String sNextTaskName = listTaskNames.get(iNdx).toString();
                    DEBUG.log("Checking next Taskname: \"" + sNextTaskName + "\"" ); //$NON-NLS-1$ //$NON-NLS-2$
                    if ( sTaskName.equals( sNextTaskName ) )
                    {
                        DEBUG.log("Could not create Task - \"" + //$NON-NLS-1$
                            sTaskName +
                            "\" - It already exists." ); //$NON-NLS-1$
                        myOutPrintWriter.println( "Could not create Task - \"" + //$NON-NLS-1$
                            sTaskName +
                            "\" - It already exists." ); //$NON-NLS-1$
                        // set flag
                        bMatchingTasknameFound = true;
                        // matching value found - no need to keep searching
                        break;
                    }
                } // end of for loop - searching for matching taskname


                // if errors found with the task data as read in from XML - abort
                if ( (bErrorsFromXmlBinder == true) || 
                      (bMatchingTasknameFound == true) )
                {
                    // Throwing here ends the loop, so once one task is invalid or already exists,
                    // no later task in the file is attempted. sErrData carries the binder error
                    // text; for a duplicate name with no binder error it is empty.
                    MxMissingOptionException e = new MxMissingOptionException( sErrData );
                    throw e;
                }


                // addScheduledTask() is called first, then modifyScheduledTask() to set the Task owner

                // remember and clear the executeNow value before adding the task
                oSchedule = oTask.getSchedule();
                // The execute-now setting is saved and cleared before the add. It is acted on
                // through manuallyRunTask() only after the task has been added and its owner set.
                bExecuteNowFlag = oSchedule.getExecuteNow();

                oSchedule.setExecuteNow( false );

                // get task owner value set during input XML binding
                sTaskOwner = oTask.getTaskOwner();


                // now attempt to Actually Create Task via Task Client Interface
                DEBUG.log("Creating task object now - Task Name= " + //$NON-NLS-1$
                    sTaskName);

                myTaskID = myTaskClient.addScheduledTask(oTask);

                // modify task object now - to set the Task owner
                DEBUG.log("Modifying task object now - Setting Task Owner to: " + //$NON-NLS-1$
                    sTaskOwner);

                // The owner read from the XML is applied to the stored copy fetched by the new ID.
                // The later run uses that copy's object ID.
                oTask = myTaskClient.getTask( myTaskID );
                oTask.setTaskOwner( sTaskOwner ); // Task Owner as specified in input XML
                myTaskClient.modifyScheduledTask(oTask);
 
                DEBUG.log("Success - New scheduled task (" + //$NON-NLS-1$
                    sTaskName +
                    ") has been created." ); //$NON-NLS-1$
                myOutPrintWriter.println( smsgTaskHasBeenCreated +
                    " - \"" + //$NON-NLS-1$
                    sTaskName +
                    "\"" ); //$NON-NLS-1$

                // check if this Task is set to Run Now -if so, Run It!!!
                DEBUG.log("Checking if this Task was specified to Run Now." ); //$NON-NLS-1$
                if ( bExecuteNowFlag == true ) {
                    StringBuffer sbMsgBuffer = new StringBuffer();
                    // preformat message when running the new task
                    DEBUG.log("Attempting to Run Task Now!" ); //$NON-NLS-1$
                    sbMsgBuffer.setLength(0);
                    sbMsgBuffer.append( smsgRunningTaskNow ).
                                append(": \"").   //$NON-NLS-1$
                                append( sTaskName ).
                                append("\""); //$NON-NLS-1$
                    myOutPrintWriter.println( sbMsgBuffer.toString() );
                    // okay - run it NOW!
                    myTaskClient.manuallyRunTask( oTask.getObjectID() );
                    DEBUG.log("Task has been started." ); //$NON-NLS-1$
                }
            }
            catch (MxException e)
            {
                DEBUG.log("ERROR: Could not Create/Add task" ); //$NON-NLS-1$
                myOutPrintWriter.println( smsgCouldNotCreateTask );
                e.printStackTrace();
                // Any MxException for one task prints the generic failure and is rethrown, so the
                // remaining tasks in the file are not processed.
                throw e;
            }

        } // end of task loop 


        DEBUG.exit( METHOD_NAME );

    }

 
    /**
     * getTaskType() parses and checks to see if task option parameters were
     * in fact specified on cmdline, and returns constant value representing
     * the specific Task type found/specified.
     * 
     * @param   none
     * @return  int - constant value representing specific Task type found
     */
    private int getTaskType() {

        final String METHOD_NAME = "getTaskType()"; //$NON-NLS-1$
        DEBUG.enter( METHOD_NAME );


        // Returns 0 when no type flag is set. Otherwise the first set flag wins, in the order add,
        // remove, manual, scheduled.
        int    iTaskType   = 0;


        if ( myTaskTypeAddFlag == true )                 {
            iTaskType = ScheduleObject.SCHEDULE_ON_QUERY_ADDITIONS; // type constant= Add
        }
        else if ( myTaskTypeRemoveFlag == true )         {
            iTaskType = ScheduleObject.SCHEDULE_ON_QUERY_REMOVALS; // type constant= Remove
        }
        else if ( myTaskTypeManualFlag == true )         {
            iTaskType = ScheduleObject.SCHEDULE_MANUAL; // type constant= manual
        }
        else if ( myTaskTypeScheduleFlag == true )       {
            iTaskType = ScheduleObject.SCHEDULE_PERIODIC; // type constant= Schedule
        }


        // exit the method
        DEBUG.exit( METHOD_NAME );

        return iTaskType;

    }


    /**
     * getIntervalType() parses and checks to see if Interval type option
     * parameters were in fact specified on cmdline, and returns constant 
     * value representing the specific Interval type found/specified.
     * 
     * @param   none
     * @return  int - constant value representing specific Task Interval type found
     */
    private int getIntervalType() {

        final String METHOD_NAME = "getIntervalType()"; //$NON-NLS-1$
        DEBUG.enter( METHOD_NAME );


        // Returns 0 when no interval flag is set. If several are set, e.g. by two interval
        // sub-arguments in one -w value, the first in the order minutes, hours, days, weeks,
        // months, daily, run-once wins.
        int iIntervalType = 0;

        if ( myScheduleIntervalMinutesFlag == true )     {
            iIntervalType = ScheduleObject.INTERVAL_MINUTES; // type constant= Interval Minutes
        }
        else if ( myScheduleIntervalHoursFlag == true )  {
            iIntervalType = ScheduleObject.INTERVAL_HOURS; // type constant= Interval Hours
        }
        else if ( myScheduleIntervalDaysFlag == true )   {
            iIntervalType = ScheduleObject.INTERVAL_DAYS; // type constant= Interval Days
        }
        else if ( myScheduleIntervalWeeksFlag == true )  {
            iIntervalType = ScheduleObject.INTERVAL_WEEKS; // type constant= Interval Weeks
        }
        else if ( myScheduleIntervalMonthsFlag == true ) {
            iIntervalType = ScheduleObject.INTERVAL_MONTHS; // type constant= Interval Months
        }
        else if ( myScheduleIntervalDailyFlag == true )  {
            iIntervalType = ScheduleObject.INTERVAL_DAILY; // type constant= Interval Daily
        }
        else if ( myScheduleIntervalRunOnceFlag == true )  {
            iIntervalType = ScheduleObject.INTERVAL_ONCE; // type constant= Interval RunOnce
        }


        // exit the method
        DEBUG.exit( METHOD_NAME );
        return iIntervalType;

    }


    /**
     * validate() performs and enforces required input value(s) on creating
     * a specific task object, namely: Taskname, Queryname, Toolname and
     * Task type values, and checks the schedule option parameters.
     * We're just not allowing this to go anywhere unless all the required
     * initial input values were specified on command line....<br>
     * NOTE: the schedule day/time/date values are parsed and set here as well.
     * 
     * @param  none
     * @return none
     *
     * @throws MxInvalidOptionException;      exception data= option char
     * @throws MxUnexpectedOptionException;   no uknown option - invalid char
     * @throws MxInvalidScheduleOptionParameterException;   no uknown option - invalid char
     * @throws MxInvalidScheduleOptionParameterValueException;   no uknown option param char value
     * @throws MxMissingOptionException;      exception data= option char
     * @throws MxMissingOptionValueException; exception data= option char
     * @throws MxMissingScheduleOptionParameterException;   exception data= illegal option param char
     */
    public void validate() throws MxException {

        final String METHOD_NAME = "validate()"; //$NON-NLS-1$
        DEBUG.enter( METHOD_NAME );


        int    iCmdlineError  = 0;
        String sErrData       = ""; //$NON-NLS-1$


        // check if we're in usage-help mode + 
        // merely return (i.e. no futher validation required)
        if ( myUsageHelpFlag == true )
        {
            // In help mode no validation is done, so a -h run never fails here on missing options.
            DEBUG.log("Extended usage help requested - No further validation performed."); //$NON-NLS-1$
            // exit the method
            DEBUG.exit( METHOD_NAME );
            return;
        }


        // a taskname value of -q/-t/-w means the taskname is missing
        if ( myTasknameAbnormalFlag == true )
        {
            // A task name that was really another option counts as absent, so the missing-option
            // checks below report -c.
            myTasknameFlag = false;
        }


        // perform a detailed validation on all of the cmdline parsing results
        // this just throws exception(s) if invalid combos/specification found

        // first, check for invalid schedule parameter char(s) found during cmdline parsing
        if ( myScheduleUnknownParameterCharError == true )
        {
            // These checks run in a fixed order, and each later one runs only while iCmdlineError
            // is still 0. An unknown sub-argument prefix is therefore reported ahead of an unknown
            // type or interval value.
            iCmdlineError = 4; // throw an exception
            sErrData = myScheduleUnknownParameterChar;
        }


        // second, check for invalid schedule option values
        if ( (iCmdlineError == 0) && (myTaskTypeUnknownError == true) ) 
        {
            iCmdlineError = 5; // throw an exception
            sErrData = myTaskTypeUnknown;
        }
        if ( (iCmdlineError == 0) && (myScheduleIntervalUnknownError == true) )
        {
            iCmdlineError = 5; // throw an exception
            sErrData = myScheduleIntervalUnknown;
        }


        // third, check the required options and the schedule option parameters
        if ( iCmdlineError == 0 )
        {
            // The command-line path is validated only when all four of -c, -q, -t and -w were
            // given. Otherwise the else-if chain below decides. XML mode with a file name passes
            // without further checks. In any other case the first missing option in the order c,
            // q, t, w is reported.
            if ( (myTasknameFlag == true) && (myQuerynameFlag == true) &&
                 (myToolnameFlag == true) && (myTaskTypeFlag  == true) )
            {
                if ( iCmdlineError == 0 )
                {
               
                    // first, check that an 'i' option was found for Interval type value
                    if ( iCmdlineError == 0 ) {
                        // The interval sub-argument is required only for the scheduled task type.
                        // The add, remove and manual types need none.
                        if ( (myScheduleIntervalFlag  == false) && ( myTaskTypeScheduleFlag == true ) ) 
                        {
                                // no 'i' option parameter was specified
                                iCmdlineError = 9; sErrData = ".I<minutes|hours|days|weeks|months|daily|runonce>"; //$NON-NLS-1$
                        }

                    }

                    // Inside this block the checks do not stop at the first failure. Each later
                    // failing check overwrites iCmdlineError and sErrData, so the last failure
                    // found is the one reported. For example, an unparsable period followed by a
                    // missing time reports the missing time.
                    if ( iCmdlineError == 0 ) {
                        // Now we can check Schedule Option Parameters
                        // check for nessesary Periodic option parameter
                        if ( (myScheduleIntervalMinutesFlag == true)  | 
                             (myScheduleIntervalHoursFlag   == true)  | 
                             (myScheduleIntervalDaysFlag    == true)  |
                             (myScheduleIntervalWeeksFlag   == true)  |
                             (myScheduleIntervalMonthsFlag  == true) )
                        {
                            // The minutes, hours, days, weeks and months intervals need a numeric
                            // period. Daily and run-once do not, because
                            // createTaskFromCmdlineArgs() fixes their interval at 1 and 0.
                            if ( mySchedulePeriodicFlag == true )
                            {
                                Integer oIntValue = new Integer(0);
                                try
                                {
                                    // The period text left after its prefix must parse as an int.
                                    // A failure is reported as an invalid value that echoes the
                                    // text, e.g. ".P<abc>".
                                    mySchedulePeriodicValue = Integer.parseInt( mySchedulePeriodic );
                                }
                                catch ( Exception e) // number conversion exception
                                {
                                    iCmdlineError = 5; sErrData = ".P<" + mySchedulePeriodic + ">"; //$NON-NLS-1$ //$NON-NLS-2$
                                }
                            }
                            else
                            {
                                // NO 'p' option parameter was specified
                                iCmdlineError = 9; sErrData = ".P<number>"; //$NON-NLS-1$
                            }
                        }

                        // check for nessesary time/date option parameter
                        if ( (myScheduleIntervalDaysFlag    == true)  |
                             (myScheduleIntervalWeeksFlag   == true)  |
                             (myScheduleIntervalMonthsFlag  == true)  |
                             (myScheduleIntervalDailyFlag   == true)  |
                             (myScheduleIntervalRunOnceFlag == true) ) {
                            // Every interval except minutes and hours needs a time of day. The
                            // flag is already false if assignArgumentValue() could not parse the
                            // hour, so a malformed time is reported the same way as an absent one.
                            if ( myScheduleTimeFlag == false )
                            {
                                // no 'm' option parameter was specified
                                iCmdlineError = 9; sErrData = ".M<HH:MM>"; //$NON-NLS-1$
                            }
                        }

                        // check for nessesary day option parameter
                        if ( (myScheduleIntervalWeeksFlag   == true)  |
                             (myScheduleIntervalMonthsFlag  == true)  |
                             (myScheduleIntervalRunOnceFlag == true) )
                        {
                            // Weeks, months and run-once need the day sub-argument. Its expected
                            // form differs by interval (weekday name, day of month, or
                            // mm/dd/yyyy), and the error hint matches the interval chosen.
                            if ( myScheduleDayDateFlag == false )
                            {
                                // no 'd' option parameter was specified

                                if ( myScheduleIntervalWeeksFlag == true )
                                {
                                    iCmdlineError = 9; sErrData = ".D<sunday|monday|tuesday|wednesday|thursday|friday|saturday>"; //$NON-NLS-1$
                                }
                                 
                                if ( myScheduleIntervalMonthsFlag == true )
                                {
                                    iCmdlineError = 9; sErrData = ".D<1-31>"; //$NON-NLS-1$
                                }
                                 
                                if ( myScheduleIntervalRunOnceFlag == true )
                                {
                                    iCmdlineError = 9; sErrData = ".D<mm/dd/yyyy>"; //$NON-NLS-1$
                                }
                            }
                            else // also check for valid 'D' option parameter values
                            {

                                // compare against weekday names
                                if ( myScheduleIntervalWeeksFlag == true )
                                {
                                    // compareTo is an exact, case-sensitive comparison, and a
                                    // result of 0 means equal. The value compared here was
                                    // lowercased in assignArgumentValue().
                                    int iSunday   = myScheduleDayDate.compareTo( MY_DAY_SUNDAY   );
                                    int iMonday   = myScheduleDayDate.compareTo( MY_DAY_MONDAY   );
                                    int iTuesday  = myScheduleDayDate.compareTo( MY_DAY_TUESDAY  );
                                    int iWednesday= myScheduleDayDate.compareTo( MY_DAY_WEDNESDAY);
                                    int iThursday = myScheduleDayDate.compareTo( MY_DAY_THURSDAY );
                                    int iFriday   = myScheduleDayDate.compareTo( MY_DAY_FRIDAY   );
                                    int iSaturday = myScheduleDayDate.compareTo( MY_DAY_SATURDAY );

                                    // check to see if we have a not FOUND weekday name 
                                    if ( ((iSunday   == 0) | (iMonday   == 0) |
                                          (iTuesday  == 0) | (iWednesday== 0) |
                                          (iThursday == 0) | (iFriday   == 0) |
                                          (iSaturday == 0)) == false )
                                    {
                                        iCmdlineError = 5; sErrData = ".D<" + myScheduleDayDate + ">"; //$NON-NLS-1$ //$NON-NLS-2$
                                    }
                                    else // okay, we've found a valid weekday...
                                    {
                                        // The weekday is stored as the Calendar constant, SUNDAY
                                        // (1) through SATURDAY (7), and is later passed to
                                        // setExecutionDay().
                                        if ( iSunday == 0 )
                                        {
                                            myScheduleDayValue = Calendar.SUNDAY;
                                        }
                                        else if ( iMonday == 0 )
                                        {
                                            myScheduleDayValue = Calendar.MONDAY;
                                        }
                                        else if ( iTuesday == 0 )
                                        {
                                            myScheduleDayValue = Calendar.TUESDAY;
                                        }
                                        else if ( iWednesday == 0 )
                                        {
                                            myScheduleDayValue = Calendar.WEDNESDAY;
                                        }
                                        else if ( iThursday == 0 )
                                        {
                                            myScheduleDayValue = Calendar.THURSDAY;
                                        }
                                        else if ( iFriday == 0 )
                                        {
                                            myScheduleDayValue = Calendar.FRIDAY;
                                        }
                                        else if ( iSaturday == 0 )
                                        {
                                            myScheduleDayValue = Calendar.SATURDAY;
                                        }
                                    }

                                } // end of myScheduleIntervalWeeksFlag == true checks

                                if ( myScheduleIntervalMonthsFlag == true )
                                {
                                    Integer oIntValue = new Integer(0);
                                    try
                                    {
                                        // For monthly schedules the day sub-argument is a plain
                                        // integer day of month. The same value is later used as
                                        // Calendar.DATE and as the execution day.
                                        myScheduleDayValue = Integer.parseInt( myScheduleDayDate );
                                    }
                                    catch ( Exception ex) // number conversion exception
                                    {
                                        iCmdlineError = 5; sErrData = ".D<" + myScheduleDayDate + ">"; //$NON-NLS-1$ //$NON-NLS-2$
                                    }
                                }

                                // date is parsed as month/day/year
                                if ( myScheduleIntervalRunOnceFlag == true )
                                {
                                    int iIndexOf1stSlash;
                                    int iIndexOf2ndSlash;
                                    int iLength;
                                    String sTmp;

                                    DEBUG.log("Parsing/Extracting Date Values from: \"" + //$NON-NLS-1$
                                        myScheduleDayDate +
                                        "\""); //$NON-NLS-1$
                                    Integer oIntValue = new Integer(0);

                                    // The date is read as month/day/year, split at the first two
                                    // slashes. For "07/04/25" the slashes are at 2 and 5 and the
                                    // length is 8. That gives month 7 (stored as 6 for Calendar),
                                    // day 4 and year 25. A missing slash makes indexOf return -1,
                                    // so a substring call throws and the date is reported as an
                                    // invalid value.
                                    iIndexOf1stSlash = myScheduleDayDate.indexOf( '/', 0 );
                                    iIndexOf2ndSlash = myScheduleDayDate.indexOf( '/', (iIndexOf1stSlash + 1) );
                                    iLength          = myScheduleDayDate.length();


                                    DEBUG.log("iIndexOf1stSlash = " + iIndexOf1stSlash); //$NON-NLS-1$
                                    DEBUG.log("iIndexOf2ndSlash = " + iIndexOf2ndSlash); //$NON-NLS-1$
                                    DEBUG.log("         iLength = " + iLength); //$NON-NLS-1$
           
                                    // month value
                                    try
                                    {
                                        sTmp = myScheduleDayDate.substring( 0, iIndexOf1stSlash );
                                        myScheduleDateMonthValue = Integer.parseInt( sTmp );
                                        DEBUG.log("Month Value = " + myScheduleDateMonthValue); //$NON-NLS-1$
                                        // calendar month range is from 0-11
                                        myScheduleDateMonthValue--;
                                    }
                                    catch ( Exception ex) // number conversion exception
                                    {
                                        iCmdlineError = 5; sErrData = ".D<" + myScheduleDayDate + ">"; //$NON-NLS-1$ //$NON-NLS-2$
                                    }
                                 
                                    // day value
                                    try
                                    {
                                        sTmp = myScheduleDayDate.substring( (iIndexOf1stSlash + 1), iIndexOf2ndSlash );
                                        myScheduleDateDayValue = Integer.parseInt( sTmp );
                                        DEBUG.log("  Day Value = " + myScheduleDateDayValue); //$NON-NLS-1$
                                    }
                                    catch ( Exception ex) // number conversion exception
                                    {
                                        iCmdlineError = 5; sErrData = ".D<" + myScheduleDayDate + ">"; //$NON-NLS-1$ //$NON-NLS-2$
                                    }

                                    // year value
                                    try
                                    {
                                        sTmp = myScheduleDayDate.substring( (iIndexOf2ndSlash + 1), iLength );
                                        myScheduleDateYearValue = Integer.parseInt( sTmp );

                                        // A year below 2000 is taken as an offset from 2000, so
                                        // "25" becomes 2025. A year of 2000 or more is kept as
                                        // given.
                                        if ( myScheduleDateYearValue < 2000 )
                                            myScheduleDateYearValue = (myScheduleDateYearValue + 2000);

                                        DEBUG.log(" Year Value = " + myScheduleDateYearValue); //$NON-NLS-1$
                                    }
                                    catch ( Exception ex) // number conversion exception
                                    {
                                        iCmdlineError = 5; sErrData = ".D<" + myScheduleDayDate + ">"; //$NON-NLS-1$ //$NON-NLS-2$
                                    }

                                }
                             
                            } // end of d option missing/found
                        } // end of d option required

                    } // end of schedule option parameter checks

                }


            } // end of c + q + t + w options found cmdline validation check 


            // check for missing required args
            else if ( myCreateFromXMLfileFlag == true )
            {
                // specified c option with correct subflag, but missing required xml file name
                if ( myInputFilenameFlag == false )
                {
                    // XML mode without a file name reports the missing -cf file name as a missing
                    // option value.
                    iCmdlineError = 7; 
                    sErrData = "cf XMLfilename"; //$NON-NLS-1$
                }
            }
            else if ( myTasknameFlag == false )
            {
                // Missing -c and -q are reported as a missing option value (code 7). Missing -t
                // and -w below are reported as a missing option (code 6).
                iCmdlineError = 7;
                sErrData = String.valueOf( 'c' );
            }
            else if ( myQuerynameFlag == false )
            {
                iCmdlineError = 7;
                sErrData = String.valueOf( 'q' );
            }
            else if ( myToolnameFlag == false )
            {
                iCmdlineError = 6;
                sErrData = String.valueOf( 't' );
            }
            else //  myTaskTypeFlag == false
            {
                // This branch is reached only when -c, -q and -t were all given, so the one
                // missing is -w.
                iCmdlineError = 6;
                sErrData = String.valueOf( 'w' );
            }

        }


        DEBUG.log("       myScheduleDayValue= " + myScheduleDayValue); //$NON-NLS-1$
        DEBUG.log("  myScheduleTimeHourValue= " + myScheduleTimeHourValue); //$NON-NLS-1$
        DEBUG.log("myScheduleTimeMinuteValue= " + myScheduleTimeMinuteValue); //$NON-NLS-1$



        DEBUG.log("Checking for any errors detected during validation phase."); //$NON-NLS-1$
        // Each error code maps to one exception type. Code 0 returns normally, and a code without
        // a case raises MxUnexpectedOptionException with empty data.
        switch ( iCmdlineError )
        {
            case 0:
                DEBUG.log("No errors detected during validation phase."); //$NON-NLS-1$
                // exit the method
                DEBUG.exit( METHOD_NAME );
                return;

            case 1: // invalid option
                MxInvalidOptionException e1 = new MxInvalidOptionException( sErrData );
                DEBUG.exception( e1 );
                DEBUG.exit( METHOD_NAME );
                throw e1;

            case 2: // invalid argument
                MxInvalidSyntaxException e5 = new MxInvalidArgumentException( sErrData );
                DEBUG.exception( e5 );
                DEBUG.exit( METHOD_NAME );
                throw e5;

            case 3: // mutually exclusive options attempted on same Load/Create operation 
                MxInvalidOptionException e2 = new MxInvalidOptionException( sErrData );
                DEBUG.exception( e2 );
                DEBUG.exit( METHOD_NAME );
                throw e2;

            case 4: // invalid schedule option parameter character
                MxInvalidSyntaxException e6 = new MxInvalidScheduleOptionParameterException( sErrData );
                DEBUG.exception( e6 );
                DEBUG.exit( METHOD_NAME );
                throw e6;

            case 5: // invalid schedule option parameter value
                MxInvalidSyntaxException e8 = new MxInvalidScheduleOptionParameterValueException( sErrData );
                DEBUG.exception( e8 );
                DEBUG.exit( METHOD_NAME );
                throw e8;

            case 6: // missing a required option for create operation... 
                MxMissingOptionException e3 = new MxMissingOptionException( sErrData );
                DEBUG.exception( e3 );
                DEBUG.exit( METHOD_NAME );
                throw e3;

            case 7: // missing a required argument value for an option 
                MxMissingOptionValueException e4 = new MxMissingOptionValueException( sErrData );
                DEBUG.exception( e4 );
                DEBUG.exit( METHOD_NAME );
                throw e4;

            case 8: // missing a required schedule option parameter character value... 
                MxInvalidSyntaxException e7 = new MxMissingScheduleOptionParameterException( sErrData );
                DEBUG.exception( e7 );
                DEBUG.exit( METHOD_NAME );
                throw e7;

            case 9: // missing a required schedule option parameter character... 
                MxInvalidSyntaxException e9 = new MxMissingScheduleOptionParameterException( sErrData );
                DEBUG.exception( e9 );
                DEBUG.exit( METHOD_NAME );
                throw e9;

            default: // unknown error state
                MxUnexpectedOptionException e10 = new MxUnexpectedOptionException( "" ); //$NON-NLS-1$
                DEBUG.exception( e10 );
                DEBUG.exit( METHOD_NAME );
                throw e10; 
        }


    }


    /**
     * assignArgumentValue() stores the value of a single cmdline option
     * and sets the matching flags, to be checked later by the validate()
     * method.
     *
     * @param  option;
     * @param  value
     * @return void
     *
     * @throws MxInvalidOptionException; for invalid cmdline option
     */
    public void assignArgumentValue( int option, String value ) throws MxException {

        final String METHOD_NAME = "assignArgumentValue(int,String)"; //$NON-NLS-1$
        DEBUG.enter( METHOD_NAME );


        // assign the argument
        switch (option)
        {
            // The -A text is stored unparsed. It is converted to TaskUserParameters only when the
            // task is built.
            case 'A':
                // NOTE - the value is checked later, when the task is created
                myArgString = value;
                myArgStringFlag = true;
                DEBUG.log("Tool Arguments extracted off cmdline: " + //$NON-NLS-1$
                    myArgString);
                break;

            case 'c':
                // A -c value of exactly "f" switches on XML-file mode instead of naming a task, so
                // a task called "f" cannot be created from the command line. The file name must
                // arrive as a later -c value, after this switch has been set.
                if ( value.equals("f") == true ) //$NON-NLS-1$
                {
                    // -cf: create tasks from an XML file
                    myCreateFromXMLfileFlag = true;
                    DEBUG.log("Create Task from XML file (-cf) specified on cmdline."); //$NON-NLS-1$
                }
                // after -cf, the value is the XML file name
                else if ( myCreateFromXMLfileFlag == true )
                {
                    // Once XML mode is on, the next -c value is the file name. It shares
                    // myInputFilename and myInputFilenameFlag with the -f option.
                    myInputFilename = translateFileName( value );
                    myInputFilenameFlag = true;

                    DEBUG.log("XML Filename extracted off cmdline: " + //$NON-NLS-1$
                        myInputFilename);

                    try
                    {
                        // attempt to open input XML file
                        DEBUG.log("Calling: setXMLFileReader()"); //$NON-NLS-1$
                        // The reader is opened here, during argument parsing, so a missing file is
                        // detected before execute() runs. The failure is not thrown:
                        // iFileNotFoundErrFlag is set instead, and execute() prints the error and
                        // creates nothing.
                        setXMLFileReader( myInputFilename );
                    }
                    catch (Exception e)
                    {
                        DEBUG.log("Error from setXMLFileReader() - Could not find file: " + //$NON-NLS-1$
                            myInputFilename);
                        iFileNotFoundErrFlag = 1;
                        DEBUG.exception(e);
                        DEBUG.exit( METHOD_NAME );
                    }
                }
                // -q/-t/-w given as the taskname value means the taskname is missing
                else if ( (value.equals("-q") == true) || //$NON-NLS-1$
                          (value.equals("-t") == true) || //$NON-NLS-1$
                          (value.equals("-w") == true) )  //$NON-NLS-1$
                {
                    myTasknameAbnormalFlag = true;
                }
                else
                {
                    myTaskname = value;
                    myTasknameFlag = true;
                    DEBUG.log("Taskname extracted off cmdline: " + //$NON-NLS-1$
                        myTaskname);
                }
                break;


            case 'q':
                myQueryname = value;
                myQuerynameFlag = true;
                DEBUG.log("Queryname extracted off cmdline: " + //$NON-NLS-1$
                    myQueryname);
                break;

            case 't':
                myToolname = value;
                myToolnameFlag = true;
                DEBUG.log("Toolname extracted off cmdline: " + //$NON-NLS-1$
                    myToolname);
                break;

            case 'w': // schedule option
                // first convert argument value to lower case
                mySchedule = value.toLowerCase();
                DEBUG.log("Schedule option extracted off cmdline: " + //$NON-NLS-1$
                    mySchedule);
           
                // turn 'taskschedule' flags off to start...
                myTaskTypeFlag               = false;
                myTaskTypeAddFlag            = false;
                myTaskTypeRemoveFlag         = false;
                myTaskTypeManualFlag         = false;
                myTaskTypeScheduleFlag       = false;
                myScheduleIntervalFlag       = false;
                myScheduleIntervalMinutesFlag= false;
                myScheduleIntervalHoursFlag  = false;
                myScheduleIntervalDaysFlag   = false;
                myScheduleIntervalWeeksFlag  = false;
                myScheduleIntervalMonthsFlag = false;
                myScheduleIntervalDailyFlag  = false;
                myScheduleIntervalRunOnceFlag= false;
                mySchedulePeriodicFlag       = false;
                myScheduleTimeFlag           = false;
                myScheduleDayDateFlag        = false;

                myTaskTypeUnknownError       = false;
                myScheduleIntervalUnknownError = false;


                // NOTE - sub-arguments are delimited by period '.'
                //      - each starts with a single lowercase sub-option char
                String[] saScheduleArgs = new String[5];

                // The lowercased schedule value is split on MY_ARG_SEPARATOR_CHAR into
                // sub-arguments. Each sub-argument is led by a one-character prefix that selects
                // type, interval, period, time or day. Because mySchedule was lowercased just
                // above, every sub-argument, including a day name or a date, reaches the checks
                // below in lowercase.
                saScheduleArgs = (MxTaskCLIExecutor.mySchedule).split(MY_ARG_SEPARATOR_CHAR);


                // Exactly five slots are visited, whatever the split produced. With fewer pieces,
                // reading past the end of the array throws, and the catch below swallows it for
                // that slot. Sub-arguments beyond the fifth are ignored without any message. A
                // repeated prefix overwrites the earlier value, so the last one in the string
                // wins.
                for ( int iNdx = 0; iNdx < 5; iNdx++ )
                {

                    try
                    {
                        if ( saScheduleArgs[ iNdx ] != null )
                        {

                            // check first for subparam string starting with t
                            if ( saScheduleArgs[iNdx].startsWith(SCHEDULE_OPTION_TYPE) == true )
                            {
                                // get the substring (entire string minus first char)
                                myTaskType = saScheduleArgs[iNdx].substring( 1 );

                                // Type values are compared ignoring case.
                                if ( myTaskType.equalsIgnoreCase(MY_SCHEDULE_TYPE_ADD) == true)
                                {
                                    myTaskTypeFlag    = true;
                                    myTaskTypeAddFlag = true;
                                }
                                else if ( myTaskType.equalsIgnoreCase(MY_SCHEDULE_TYPE_REMOVE) == true)
                                {
                                    myTaskTypeFlag       = true;
                                    myTaskTypeRemoveFlag = true;
                                }
                                else if ( myTaskType.equalsIgnoreCase(MY_SCHEDULE_TYPE_MANUAL) == true)
                                {
                                    myTaskTypeFlag       = true;
                                    myTaskTypeManualFlag = true;
                                }
                                else if ( myTaskType.equalsIgnoreCase(MY_SCHEDULE_TYPE_SCHEDULE) == true)
                                {
                                    myTaskTypeFlag       = true;
                                    myTaskTypeScheduleFlag = true;
                                }
                                else {
                                    myTaskTypeUnknownError = true;
                                    myTaskTypeUnknown = myTaskType;
                                }
                            }

                            // check for subparam string starting with i
                            else if ( saScheduleArgs[iNdx].startsWith(SCHEDULE_OPTION_INTERVAL) == true )
                            {
                                // get the substring (entire string minus first char)
                                myScheduleInterval = saScheduleArgs[iNdx].substring( 1 );

                                if ( myScheduleInterval.equalsIgnoreCase(MY_SCHEDULE_INTERVAL_MINUTES) == true )
                                {
                                    myScheduleIntervalFlag        = true;
                                    myScheduleIntervalMinutesFlag = true;
                                }
                                else if ( myScheduleInterval.equalsIgnoreCase(MY_SCHEDULE_INTERVAL_HOURS) == true)
                                {
                                    myScheduleIntervalFlag      = true;
                                    myScheduleIntervalHoursFlag = true;
                                }
                                else if ( myScheduleInterval.equalsIgnoreCase(MY_SCHEDULE_INTERVAL_DAYS) == true)
                                {
                                    myScheduleIntervalFlag       = true;
                                    myScheduleIntervalDaysFlag   = true;
                                }
                                else if ( myScheduleInterval.equalsIgnoreCase(MY_SCHEDULE_INTERVAL_WEEKS) == true)
                                {
                                    myScheduleIntervalFlag       = true;
                                    myScheduleIntervalWeeksFlag  = true;
                                }
                                else if ( myScheduleInterval.equalsIgnoreCase(MY_SCHEDULE_INTERVAL_MONTHS) == true)
                                {
                                    myScheduleIntervalFlag   = true;
                                    myScheduleIntervalMonthsFlag = true;
                                }
                                else if ( myScheduleInterval.equalsIgnoreCase(MY_SCHEDULE_INTERVAL_DAILY) == true)
                                {
                                    myScheduleIntervalFlag      = true;
                                    myScheduleIntervalDailyFlag = true;
                                }
                                else if ( myScheduleInterval.equalsIgnoreCase(MY_SCHEDULE_INTERVAL_RUNONCE) == true)
                                {
                                    myScheduleIntervalFlag        = true;
                                    myScheduleIntervalRunOnceFlag = true;
                                }
                                else {
                                    myScheduleIntervalUnknownError = true;
                                    myScheduleIntervalUnknown = myScheduleInterval;
                                }
                            }

                            // check for subparam string starting with p
                            else if ( saScheduleArgs[iNdx].startsWith(SCHEDULE_OPTION_PERIODIC) == true )
                            {
                                // get the substring (entire string minus first char)
                                mySchedulePeriodic = saScheduleArgs[iNdx].substring( 1 );
                                // The period text is kept raw; validate() parses it as a number.
                                mySchedulePeriodicFlag = true;
                            }

                            // check for subparam string starting with m
                            else if ( saScheduleArgs[iNdx].startsWith(SCHEDULE_OPTION_TIME) == true )
                            {
                                // get the substring (entire string minus first char)
                                myScheduleTime = saScheduleArgs[iNdx].substring( 1 );
                                myScheduleTimeFlag = true;

                                Integer oIntValue = new Integer(0);
                                String sTmpString;

                                // The time is split at the first colon, so "08:30" gives hour 8
                                // and minute 30. With no colon, indexOf returns -1, the hour
                                // substring throws and the time flag drops to false, so validate()
                                // later reports the time sub-argument as missing. The minute
                                // branch then parses the whole text, so "8" still gives minute 8.
                                int iIndexColon = myScheduleTime.indexOf( ':' );
                                try
                                {
                                    sTmpString = myScheduleTime.substring( 0, iIndexColon );
                                    myScheduleTimeHourValue = Integer.parseInt( sTmpString );
                                }
                                catch (Exception e)
                                {
                                    DEBUG.log("ERROR: Could not convert Hour value to integer." ); //$NON-NLS-1$
                                    myScheduleTimeFlag = false;
                                }

                                try
                                {
                                    sTmpString = myScheduleTime.substring( (iIndexColon + 1) );
                                    myScheduleTimeMinuteValue = Integer.parseInt( sTmpString );
                                }
                                catch (Exception e)
                                {
                                    DEBUG.log("ERROR: Could not convert Minute value to integer." ); //$NON-NLS-1$
                                    myScheduleTimeFlag = false;
                                }
                            }

                            else if ( saScheduleArgs[iNdx].startsWith(SCHEDULE_OPTION_DAY) == true )
                            {
                                // get the substring (entire string minus first char)
                                myScheduleDayDate = saScheduleArgs[iNdx].substring( 1 );
                                // The day or date text is kept raw; validate() interprets it
                                // according to the interval type.
                                myScheduleDayDateFlag = true;
                            }
                            else {
                                myScheduleUnknownParameterCharError = true;
                                // Only the first character of the unrecognized sub-argument is
                                // kept. validate() reports it before any other check.
                                myScheduleUnknownParameterChar = saScheduleArgs[iNdx].substring( 0, 1 );
                            }

                        } // end of if block to check for null schedule parameter
                    } // end of try block

                    catch ( Exception e )
                    {
                        // ignored - e.g. fewer than 5 schedule sub-arguments
                    }

                } // end of for loop for processing 1-5 schedule option parameter values
                break;


            // -f names the tool parameter file for a command-line create. The XML file name from
            // -cf is stored in the same fields.
            case 'f':
                myInputFilename = translateFileName( value );
                myInputFilenameFlag = true;
                DEBUG.log("Input Filename extracted off cmdline: " + //$NON-NLS-1$
                    myInputFilename);
                break;


            case 'h':
                myUsageHelpFlag = true;
                DEBUG.log("Extended usage help requested."); //$NON-NLS-1$
                break;

            // The owner given with -o is applied after the task is added. Without it the current
            // user becomes the owner.
            case 'o':
                myTaskOwner = value;
                myTaskOwnerFlag = true;
                DEBUG.log("Task Owner extracted off cmdline: " + //$NON-NLS-1$
                    myTaskOwner);
                break;

            // The top-level -i option names a time filter. It is unrelated to the interval
            // sub-argument inside the -w value.
            case 'i':
                myTimeFilterName = value;
                myTimeFilterNameFlag = true;
                DEBUG.log("Time Filter Name extracted off cmdline: " + //$NON-NLS-1$
                    myTimeFilterName);
                break;

            default:
                DEBUG.log("ERROR: Found invalid option on cmdline."); //$NON-NLS-1$
                // Any other option character is rejected at once, and the exception carries that
                // character.
                MxInvalidOptionException e = new MxInvalidOptionException( (char)option );
                DEBUG.exception( e );
                DEBUG.exit( METHOD_NAME );
                throw e;
        
        } // end of switch statement


        DEBUG.exit( METHOD_NAME );

    }


    /**
     * printExtendedUsageHelp() provides extended/verbose help on the usage
     * of this utility.
     * 
     * @param  none
     * @return void
     */
    protected void printExtendedUsageHelp()  {

        final String METHOD_NAME = "printExtendedUsageHelp()"; //$NON-NLS-1$
        DEBUG.enter( METHOD_NAME );


        // Prints each line of the shared help text array in order.
        int messageLength = MxTaskCLIExecutor.extendedUsageHelp.length;
        for ( int i=0; i<messageLength; i++ )
            myOutPrintWriter.println(  MxTaskCLIExecutor.extendedUsageHelp[i] );


        // exit the method
        DEBUG.exit( METHOD_NAME );

    }



    //////////////////////////////////////////////////////
    ////////////////  Debugging Method(s)  ///////////////
    //////////////////////////////////////////////////////


    /**
     * dumpDebugInfo prints the task Create data stored
     * in instance variable(s) to the output print writer.
     * 
     * @param  none
     * @return void
     */
    protected void dumpDebugInfo() {

        // Writes to the normal output writer, not the debug tracer, so any call shows up in the
        // user's output. The task and interval types shown are recomputed from the current flags.
        myOutPrintWriter.println("                myScheduleFlag= " + myScheduleFlag );
        myOutPrintWriter.println("                    mySchedule= " + (MxTaskCLIExecutor.mySchedule) );
        myOutPrintWriter.println("");
        myOutPrintWriter.println("                myTasknameFlag= " + myTasknameFlag );
        myOutPrintWriter.println("                    myTaskname= " + (MxTaskCLIExecutor.myTaskname) );
        myOutPrintWriter.println("");
        myOutPrintWriter.println("               myQuerynameFlag= " + myQuerynameFlag );
        myOutPrintWriter.println("                   myQueryname= " + (MxTaskCLIExecutor.myQueryname) );
        myOutPrintWriter.println("");
        myOutPrintWriter.println("                myToolnameFlag= " + myToolnameFlag );
        myOutPrintWriter.println("                    myToolname= " + (MxTaskCLIExecutor.myToolname) );
        myOutPrintWriter.println("");
        myOutPrintWriter.println("               myArgStringFlag= " + myArgStringFlag );
        myOutPrintWriter.println("                   myArgString= " + (MxTaskCLIExecutor.myArgString) );
        myOutPrintWriter.println("");
        myOutPrintWriter.println("           myInputFilenameFlag= " + myInputFilenameFlag );
        myOutPrintWriter.println("               myInputFilename= " + (MxTaskCLIExecutor.myInputFilename) );
        myOutPrintWriter.println(""); 


        myOutPrintWriter.println("                myTaskTypeFlag= " + myTaskTypeFlag );
        myOutPrintWriter.println("                    myTaskType= " + (MxTaskCLIExecutor.myTaskType) );
        myOutPrintWriter.println("");
         

        myOutPrintWriter.println("           myInputFilenameFlag= " + myInputFilenameFlag );
        myOutPrintWriter.println("       myCreateFromXMLfileFlag= " + myCreateFromXMLfileFlag );
        myOutPrintWriter.println("               myInputFilename= " + (MxTaskCLIExecutor.myInputFilename) );
        myOutPrintWriter.println("");
               
        myOutPrintWriter.println("             myTaskTypeAddFlag= " + myTaskTypeAddFlag );
        myOutPrintWriter.println("          myTaskTypeRemoveFlag= " + myTaskTypeRemoveFlag );
        myOutPrintWriter.println("          myTaskTypeManualFlag= " + myTaskTypeManualFlag );
        myOutPrintWriter.println("        myTaskTypeScheduleFlag= " + myTaskTypeScheduleFlag );
        myOutPrintWriter.println("        myTaskTypeUnknownError= " + myTaskTypeUnknownError );
        myOutPrintWriter.println("");
        myOutPrintWriter.println("        myScheduleIntervalFlag= " + myScheduleIntervalFlag );
        myOutPrintWriter.println("            myScheduleInterval= " + (MxTaskCLIExecutor.myScheduleInterval) );
        myOutPrintWriter.println("");
        myOutPrintWriter.println(" myScheduleIntervalMinutesFlag= " + myScheduleIntervalMinutesFlag );
        myOutPrintWriter.println("   myScheduleIntervalHoursFlag= " + myScheduleIntervalHoursFlag );
        myOutPrintWriter.println("    myScheduleIntervalDaysFlag= " + myScheduleIntervalDaysFlag );
        myOutPrintWriter.println("   myScheduleIntervalWeeksFlag= " + myScheduleIntervalWeeksFlag );
        myOutPrintWriter.println("  myScheduleIntervalMonthsFlag= " + myScheduleIntervalMonthsFlag );
        myOutPrintWriter.println("   myScheduleIntervalDailyFlag= " + myScheduleIntervalDailyFlag );
        myOutPrintWriter.println("myScheduleIntervalUnknownError= " + myScheduleIntervalUnknownError );
        myOutPrintWriter.println("");
        myOutPrintWriter.println("        mySchedulePeriodicFlag= " + mySchedulePeriodicFlag );
        myOutPrintWriter.println("            mySchedulePeriodic= " + (MxTaskCLIExecutor.mySchedulePeriodic) );
        myOutPrintWriter.println("");
        myOutPrintWriter.println("            myScheduleTimeFlag= " + myScheduleTimeFlag );
        myOutPrintWriter.println("                myScheduleTime= " + myScheduleTime );
        myOutPrintWriter.println("");
        myOutPrintWriter.println("         myScheduleDayDateFlag= " + myScheduleDayDateFlag );
        myOutPrintWriter.println("                 myScheduleDayDate= " + myScheduleDayDate );

        myOutPrintWriter.println("");
        myOutPrintWriter.println("                    Task Type= " + getTaskType() );
        myOutPrintWriter.println("                Interval Type= " + getIntervalType() );
        myOutPrintWriter.println("                     Periodic= " + mySchedulePeriodicValue );
        myOutPrintWriter.println("                    Day Value= " + myScheduleDayValue );

        myOutPrintWriter.println("-----------------------------------------------------");
        myOutPrintWriter.println("    Task Type= " + getTaskType() );
        myOutPrintWriter.println("Interval Type= " + getIntervalType() );
        myOutPrintWriter.println("     Periodic= " + mySchedulePeriodicValue );
        myOutPrintWriter.println("    Day Value= " + myScheduleDayValue );
        myOutPrintWriter.println("   Hour Value= " + myScheduleTimeHourValue );
        myOutPrintWriter.println(" Minute Value= " + myScheduleTimeMinuteValue );

        myOutPrintWriter.println("   Query Name= " + MxTaskCLIExecutor.myQueryname );
        myOutPrintWriter.println("     Query ID= " + MxTaskCLIExecutor.myQueryID );
        myOutPrintWriter.println("    Tool Name= " + MxTaskCLIExecutor.myToolname );
        myOutPrintWriter.println("    User Name= " + myCurrentUserName );

    }


} // end of public class definition
