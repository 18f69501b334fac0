package com.hp.mx.config;

import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxFileSecurity;
import com.hp.mx.utilities.MxFileUtil;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.rmi.MxRMIUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.ResourceBundle;

public class MxInitConfig {

    private static final MxTracer DEBUG =
            new MxTracer( (MxInitConfig.mxInitConfigClass == null ?
            MxInitConfig.mxInitConfigClass=loadClass("com.hp.mx.config.MxInitConfig")
            : MxInitConfig.mxInitConfigClass) );


    private MxConfigTaskList myTaskList;

    private MxConfigTaskListBuilder myBuilder;

    private MxLogger         myLogger;

    private static final DateFormat DATEFORMAT = DateFormat.
        getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT);

    public static int initState = MxUpgradeIndex.getInstance().getUpgradeIndex();

    private static ResourceBundle rb =
        ResourceBundle.getBundle("com.hp.mx.config.configText");

    static final MxInitStatus ourStatus = MxInitStatus.getInstance();

    private static Locale cmsLocale = Locale.getDefault();

    public static boolean isHPUXUpgrade = false;


    //On HP-UX an upgrade index above 0 or equal to -1 marks this run as an upgrade
    static {
        if( ((MxCMS.isHPUX()) && ((initState > 0) || (initState == MxUpgradeIndex.MX_REINSTALLATION))) ) {
            isHPUXUpgrade = true;
        }
    }

    /**
     * Default ctor: builds default object from default handler type
     */
    public MxInitConfig() {
        MxConfigTaskListBuilder builder = new MxConfigFileToTaskList();
        setBuilder(builder);
    }

    /**
     * Ctor: sets the specific builder which takes the properties file and
     * gets the tasks from it.
     * @param builder the builder.
     */
    public MxInitConfig(MxConfigTaskListBuilder builder) {
        setBuilder(builder);
    }

    /**
     * Sets the builder used by this object
     * @param builder  the builder.
     */
    public void setBuilder(MxConfigTaskListBuilder builder) {
        myBuilder = builder;
    }

    /**
     * Configures all the tasks defined in the config file.
     * Already configured tasks are updated rather than configured.
     * @throws com.hp.mx.config.MxConfigException If any exceptions occur
     */
    public void configure() throws MxConfigException {
        final String METHOD_NAME = "configure()";
        DEBUG.enter(METHOD_NAME);
        beginLog( rb.getString("configure") );
        redirectSystemOut();

        boolean pinging = true;
        // Waits up to 120 one-second rounds for the "secureRMI" ping to stop answering; the loop
        // leaves early as soon as a ping returns false, and a thrown ping is ignored and the round
        // is used up without sleeping.
        for(int i=120; i > 0; i--){
            try{
                pinging = MxRMIUtil.ping("secureRMI");
                if (pinging == false){
                    break;
                }else{
                    Thread.sleep(1000l);
                }
            }catch(Exception e){
            }
        }

        // Still answering after the whole wait means the service is running, so configuration
        // refuses to start rather than change settings under a live service.
        if (pinging==true){
            myLogger.event(rb.getString("simrunning"));
            throw new MxConfigException(rb.getString("simrunning"));
        }


        // An upgrade index of -3 or -2 stops the run before any setting is written; -1 and values
        // above 0 are treated as upgrades and 0 as a fresh install.
        if (initState==MxUpgradeIndex.MX_ILLEGAL_VERSION) {
            myLogger.event(rb.getString("illegalVersion"));
            throw new MxConfigException(rb.getString("illegalVersion"));
        }

        if (initState==MxUpgradeIndex.MX_DOWNGRADE) {
            myLogger.event(rb.getString("newerVersion"));
            throw new MxConfigException(rb.getString("newerVersion"));
        }

        GlobalSettings.setProperty("CMSLocale", cmsLocale.toString());

        // Only a fresh HP-UX install (index 0) gets the DMI check disabled; upgrades keep whatever
        // value is already stored.
        if ( (MxCMS.isHPUX()) && (initState == MxUpgradeIndex.MX_NEW_INSTALLATION) ) {
            GlobalSettings.setProperty("dmi_check_state", "disabled");
        }

        // The task list is built in beginLog, so beginLog must run before this call or myTaskList
        // is still null.
        List list = myTaskList.getConfigTasksForLevel();
        try{
            //secure an existing ELM directory so files later created there
            //as root do not land in an unsecured directory
            String elmPath = MxPathProperty.getExpandedFilePath(
                    MxPathProperty.DEFAULT_MX_ELM_DIR, "/").toString();
            File file = new File(elmPath.toString());
            if (file.exists()){
                MxFileUtil.secureFile(file, MxFileSecurity.ROOTONLY_FILE_DIR);
            }

            // With force set, the prerequisite pass is skipped entirely and every task goes
            // straight to configure or update.
            boolean forcing = myTaskList.isForce();
            boolean prereq = true;
            if (!forcing){ //check prereq
                myLogger.title(rb.getString("checkPrereq") + " (" + list.size() + "):");
                prereq = checkConfig(list);
                if (false == prereq){
                    myLogger.title(rb.getString("errComplete"));
                    myLogger.title(rb.getString("failPrereq"));
                    DEBUG.exit(METHOD_NAME);
                    throw new MxConfigException(rb.getString("prereqFail"));
                }else{
                    myLogger.title(rb.getString("prereqComplete"));
                }
            }//else we skip
            //create tasks
            myLogger.title(rb.getString("configComponent") + " (" + list.size() + "):");
            int warnCount = 0;
            int errCount  = 0;
            int taskCount = 0;
            ListIterator iter = list.listIterator();
            while(iter.hasNext()){
                MxConfigurableTask task = (MxConfigurableTask)iter.next();
                String description = task.getDescription();
                boolean isTaskOk = false;
                try{
                    taskCount++;
                    myLogger.task(description, taskCount);
                    boolean isTaskConfigured = task.isConfigured();
                    DEBUG.log(description + " is configured : " + isTaskConfigured);
                    // A task already configured is updated instead of configured again, so running
                    // configure twice does not repeat first-time setup.
                    if (isTaskConfigured){
                        myLogger.event(rb.getString("updating"));
                        isTaskOk = task.update();
                    }else {
                        isTaskOk = task.configure();
                    }
                }catch(MxConfigException e){
                    errCount++;

                    myLogger.event(rb.getString("failed"));

                    myLogger.error(rb.getString("exception")
                                    + e.getLocalizedMessage());
                    DEBUG.exception(e);
                    //stop on exception (no forward dependencies)
                    throw e;
                }
                if (isTaskOk == true){
                    myLogger.event(rb.getString("successful"));
                }else{
                    // A task returning false counts as a warning, not an error; the loop goes on
                    // and the whole run ends in an exception carrying code 122.
                    warnCount++;
                    myLogger.event(rb.getString("warning"));
                }
            }

            if (warnCount == 0 && errCount ==0){
                myLogger.title(rb.getString("tasksComplete"));
            }else{
                if (warnCount > 0){
                    myLogger.title(rb.getString("warningsComplete"));
                    throw new MxConfigException(
                       "Configuration completed with warning.",
                       rb.getString("warningsComplete"),
                       122);
                }
                if (errCount > 0){
                    myLogger.title(rb.getString("errComplete"));
                    throw new MxConfigException(rb.getString("errComplete"));
                }
            }
        }catch(MxConfigException e){
           throw e;
        }catch(Error e){
          throw e;
        }catch(RuntimeException e){
          throw e;
        }catch(Exception e){
            throw new MxConfigException(e);
        } finally {
            // During an HP-UX upgrade the closing log lines are not written here, so the footer is
            // left to whatever drives the upgrade.
            if( !isHPUXUpgrade) {
                myLogger.title(rb.getString("detailsAt") + " " +
                                myLogger.getFile().getAbsoluteFile() );
                endLog( rb.getString("configure"), myLogger, rb );
            }
            DEBUG.exit(METHOD_NAME);
        }
     }

    /**
     * Unconfigures all the tasks defined in the config file. This
     * process is inverted so it iterates over the list reverse order.
     * @exception MxConfigException If any exceptions occur
     */
    public void unconfigure() throws MxConfigException {
        final String METHOD_NAME = "unconfigure()";
        DEBUG.enter(METHOD_NAME);
        beginLog( rb.getString("unconfigure") );
        redirectSystemOut();
        List list = myTaskList.getUnconfigTasksForLevel();

        //get tasklist in reverse order
        ListIterator iter = list.listIterator(list.size());
        boolean forcing = myTaskList.isForce();
        myLogger.title(rb.getString("unconfigComponent") + " ("
                       + list.size() + "):");
        int warnCount = 0;
        int errCount  = 0;
        int taskCount = 0;
        //iterator runs backwards
        while(iter.hasPrevious()){
            taskCount++;
            MxConfigurableTask task =
                (MxConfigurableTask)iter.previous();
            String description = task.getDescription();
            myLogger.task(description, taskCount);
            try{
                // Unless forced, tasks that report themselves unconfigured are skipped and logged,
                // and they count as neither success nor warning.
                if (forcing == false){
                   if (task.isConfigured() == false){
                       myLogger.event(rb.getString("notConfigured"));
                       continue; //while loop
                   }
                }
                boolean isOk = task.unconfigure();
                if (isOk == true){
                    myLogger.event(rb.getString("successful"));
                }else{
                    warnCount++;
                    myLogger.event(rb.getString("warning"));
                }
            }catch(MxConfigException e){
                errCount++;
                myLogger.event(rb.getString("failure"));
                myLogger.error(rb.getString("exception")
                               + e.getLocalizedMessage());
                DEBUG.log("IGNORED exception:");
                DEBUG.exception(e);
                //continue with the remaining tasks
                //after an exception/error has been thrown
            }catch(Error e){
                errCount++;
                myLogger.event(rb.getString("failure"));
                myLogger.error(rb.getString("error")
                               + e.getLocalizedMessage());
                DEBUG.log("IGNORED error:");
                DEBUG.exception(e);
            }catch(RuntimeException e){
                errCount++;
                myLogger.event(rb.getString("failure"));
                myLogger.error(rb.getString("exception")
                               + e.getLocalizedMessage());
                DEBUG.log("IGNORED exception:");
                DEBUG.exception(e);
            }catch(Exception e){
                errCount++;
                myLogger.event(rb.getString("failure"));
                myLogger.error(rb.getString("exception")
                               + e.getLocalizedMessage());
                DEBUG.log("IGNORED exception:");
                DEBUG.exception(e);
            }
        }
        if (warnCount == 0 && errCount ==0){
            myLogger.title(rb.getString("tasksComplete"));
        }else{
            if (warnCount > 0){
                myLogger.title(rb.getString("warningsComplete"));
            }
            if (errCount > 0){
                myLogger.title(rb.getString("errComplete"));
            }
        }
        myLogger.title(rb.getString("detailsAt") + " " +
                                myLogger.getFile().getAbsoluteFile() );
        endLog( rb.getString("unconfigure"), myLogger, rb);
        // The stored status is reset even when some tasks failed, so afterwards the system always
        // reads as unconfigured.
        ourStatus.resetInitStatus();
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * List all the tasks. The log only returns the result of the
     * task listing.
     * @exception Throws exception thrown by the task management
     */
    public void list() throws MxConfigException {
        final String METHOD_NAME = "list()";
        DEBUG.enter(METHOD_NAME);
        beginLog( rb.getString("list") );
        redirectSystemOut();
        List list = myTaskList.getAllTasks();
        ListIterator iter = list.listIterator();

        // The status text is expected to end with an open parenthesis, which this line closes
        // after the count.
        myLogger.title(rb.getString("listStatus") + list.size() + "):");
        int errCount  = 0;
        int taskCount = 0;
        while(iter.hasNext()){
            MxConfigurableTask task = (MxConfigurableTask)iter.next();
            String description = task.getDescription();
            taskCount++;
            // Each task's prerequisite check is run and logged here as well, and a failed check
            // only counts toward errCount; listing never throws for it.
            boolean isOk = checkConfig(task, taskCount);
            if (isOk == false){
               errCount++;
            }
            if (task.isConfigured() == true){
                myLogger.event(rb.getString("statusConfigured"));
            }else {
                myLogger.event(rb.getString("statusUnconfigured"));
            }
            myLogger.info(rb.getString("listComplete") + description + "'");
        }
        if (errCount == 0){
            myLogger.title(rb.getString("tasksComplete"));
        }else if (errCount > 0){
            myLogger.title(rb.getString("errComplete"));
        }
        myLogger.title(rb.getString("detailsAt") + " " +
                                myLogger.getFile().getAbsoluteFile() );
        endLog( rb.getString("list"), myLogger, rb);
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Checks if the whole system has been fully configured or not.
     * @return true if all tasks are configured; otherwise, false.
     */
    public boolean isConfigured() {
        final String METHOD_NAME = "isConfigured()";
        DEBUG.enter(METHOD_NAME);
        boolean retVal = true;
        List list = myTaskList.getAllTasks();
        ListIterator iter = list.listIterator();
        // Stops at the first unconfigured task, so tasks after it are never queried; an empty list
        // gives true.
        while(iter.hasNext() && retVal){
           MxConfigurableTask task = (MxConfigurableTask)iter.next();
           retVal = task.isConfigured() && retVal;
        }
        DEBUG.exit(METHOD_NAME);
        return retVal;
    }

    /**
     * checks this list of tasks to configure and outputs the status.
     * @param list the list of config tasks to configure
     * @return false if the check of any task failed, otherwise,
     * true if there are only warnings or accepts.
     * @exception Errors thrown by config tasks or other methods.
     */
    private boolean checkConfig(List list) throws MxConfigException {
        final String METHOD_NAME = "checkConfig()";
        DEBUG.enter(METHOD_NAME);
        boolean isPrereqMet = true;
        ListIterator iter = list.listIterator();
        int taskCount = 0;
        while(iter.hasNext()){
            MxConfigurableTask task = (MxConfigurableTask)iter.next();
            taskCount++;
            // The task check goes first in the && so it runs for every task even after an earlier
            // failure, and every result is logged.
            isPrereqMet = checkConfig(task, taskCount) && isPrereqMet;
            //isPrereqMet stays false once set; every task is still checked
        }
        DEBUG.exit(METHOD_NAME);
        return isPrereqMet;
    }

    /**
     * Checks the prerequisites of a task and outputs the results
     * to the logger. If the check fails with an exception or error, then
     * the method returns false. Otherwise it returns true,
     * this includes a warning and an accept.
     * @param task the task to check
     * @param pos the position of the task in the log
     * @return false if the check failed, otherwise true.
     * @exception Throws whatever exception occurs from run-time errors.
    */
    private boolean checkConfig(MxConfigurableTask task, int pos)
                    throws MxConfigException{
        final String METHOD_NAME = "checkConfig(task)";
        DEBUG.enter(METHOD_NAME);
        // A false from task.checkConfig() only logs a warning and still returns true; only a
        // thrown exception or Error makes this return false.
        boolean isPrereqMet = true;
        String description = task.getDescription();
        myLogger.task(description, pos);
        try{
            boolean isPreReqMet = task.checkConfig();
            if (isPreReqMet == true){
                myLogger.event(rb.getString("reqAccept"));
            }else {
                myLogger.event(rb.getString("reqWarning"));
            }
        }catch(MxConfigException e){
            myLogger.event(rb.getString("reqFail"));
            myLogger.error(rb.getString("exception")
                           + e.getLocalizedMessage());
            DEBUG.log("IGNORED exception:");
            DEBUG.exception(e);
            //continue with the remaining tasks
            //after an exception/error has been thrown
            isPrereqMet = false;
        }catch(Error e){
            myLogger.event(rb.getString("reqFail"));
            myLogger.error(rb.getString("error")
                           + e.getLocalizedMessage());
            DEBUG.log("IGNORED error:");
            DEBUG.exception(e);
            isPrereqMet = false;
        }catch(RuntimeException e){
            myLogger.event(rb.getString("reqFail"));
            myLogger.error(rb.getString("exception")
                           + e.getLocalizedMessage());
            DEBUG.log("IGNORED exception:");
            DEBUG.exception(e);
            isPrereqMet = false;
        }catch(Exception e){
            myLogger.event(rb.getString("reqFail"));
            myLogger.error(rb.getString("exception")
                           + e.getLocalizedMessage());
            DEBUG.log("IGNORED exception:");
            DEBUG.exception(e);
            isPrereqMet = false;
        }
        myLogger.info(rb.getString("completed") + description
                      + "'");
        DEBUG.exit(METHOD_NAME);
        return isPrereqMet;
    }

    /**
     * Builds the task list and prints out the start configuration header
     * info to its logger.
     * @param type type should be a description of the action.
     */
    private void beginLog( String type ) throws MxConfigException{
        // Builds the task list anew on every operation and takes the logger from it, so myLogger
        // is valid only after this call.
        myBuilder.buildTaskList();
        myTaskList = myBuilder.getTaskList();
        myLogger = myTaskList.getLog();
        Date date = new Date (new Date().getTime());
        myLogger.info(rb.getString("beginInit"));
        myLogger.info(rb.getString("configOperation")+" "+ type);

        // This version string is what the log reports as the target; setInitDone in MxInitStatus
        // falls back to the same literal when SimInternalRevision is not set.
        final String theVer = "C.05.00.01.00";
        // Any nonzero index, including -2 and -3 which configure rejects later, is logged as an
        // upgrade from the stored version.
        if( MxUpgradeIndex.MX_NEW_INSTALLATION != initState ) {
            String configuredVer = MxUpgradeIndex.getInstance().getConfiguredVersion();
            myLogger.info(rb.getString("upgFrom")+" " + configuredVer );
            myLogger.info(rb.getString("upgTo")  + " " + theVer );
        }
        else {
            myLogger.info(rb.getString("instVer")+" " + theVer );
        }

        myLogger.info(rb.getString("configDate")+" " + DATEFORMAT.format(date));
        myLogger.info(rb.getString("configUser")+" " + System.getProperty("user.name"));
        myLogger.info(rb.getString("configHost")+" " + MxGetHostName.getHostname());
        myLogger.info(rb.getString("configLocale")+" " + cmsLocale.getDisplayName());
        DEBUG.log(myTaskList.toString());
    }

    /**
     * Prints out the end configuration tail info to the specified logger.
     * Also a textbundle can be specified for internationalized headers.
     * @param type should be a description of the action.
     * @param theLog is a logger to write the log message to.
     * @param theRB is a resourcebundle containing any other locale text
     * to use for the header message.
     */
    public void endLog(String type, MxLogger theLog, ResourceBundle theRB) {
        Date date = new Date (new Date().getTime());
        String endInfo = theRB.getString("configDate");
        endInfo = endInfo + " " + DATEFORMAT.format(date);
        theLog.info( endInfo );
        theLog.info( theRB.getString("configOperation") + " " + type );
        theLog.info( theRB.getString("endInit") );
    }

    /**
     * Appends to the task log file with autoflush on, so output from tasks appears in order with
     * the logger's own lines; on failure the old streams stay in place.
     */
    private void redirectSystemOut(){
        //Catch all System.out and System.err writes to our log file.
        try{
            File file = myLogger.getFile();
            PrintStream out = new PrintStream(
                new BufferedOutputStream(
                    new FileOutputStream(file, true)), true);
            System.setOut(out);
            System.setErr(out);
        } catch(Exception e) {
            e.printStackTrace();
            DEBUG.exception(e);
        }               
    }

    /**
     * Cached class for the tracer; filled on first use by the static initializer above.
     */
    static Class mxInitConfigClass;
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } 
        catch (ClassNotFoundException e) {
            // Turns a missing class into an Error so static initialization fails instead of
            // running with a null class.
            throw new NoClassDefFoundError(e.getMessage());
        } 
    }
}
