package com.hp.mx.core.tools.database;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.Message;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseUtils;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.startup.garbageCollector;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Database clean up & system memory
 * maintenance all run from this class.
 *
 * Tasks are controlled with global settings.
 *
 * Settings:
 *     RemoveHistoricalData = true (default)
 *     OptimizeDatabase = true (default)
 *     RetainHistoricalDataTimeInDays
 *          Number of days to retain Historical Data
 *          default 90
 *     DbMaintenanceHourOfDay:
 *          Hour of day in military 24 hr format (1am)
 *          that this thread can run. Should be set
 *          to a low activity period. Default 1
 */
public class DatabaseMaintenance extends ManagementAutomatableAdapter {

    /**
     * Cached class object, filled lazily by the expression below so the class is only loaded once.
     */
    static Class databaseMaintenanceClass;

    /**
     * Loads this class by name on first use and passes it to the debug subsystem as its key.
     */
    static DebugSubsystem myDebug = new DebugSubsystem(databaseMaintenanceClass == null ? (databaseMaintenanceClass = loadClass("com.hp.mx.core.tools.database.DatabaseMaintenance")) : databaseMaintenanceClass, "For the system memory and database maintence / cleanup");

    /**
     * Message id for an explicit maintenance request, set in start(); zero until then.
     */
    private int myRequestMessage = 0;
    /**
     * Set by setEvent; when true the hour check, the ran-today note and the garbage collection are
     * skipped.
     */
    private boolean myIsForcedToRun = false;
    /**
     * Cleared in every hour other than the maintenance hour, so it only stays true within that
     * hour after a run.
     */
    private boolean myRanToday = false;

    /**
     * returns my component name
     */
    public String ComponentName() {
        return "DatabaseMaintenance";
    }

    /**
     * Maintenence to run.
     *     For DB - run ReIndexing and SQL based Historical Data
     * event trimming.
     *     For system memory - run java garbage collect
     */
    public boolean determineOutputState( boolean comingFromPath )  {
        boolean status = true;
        boolean histStatus = true;
        boolean reindexStatus = true;

        //Read in the settings
        String removeHistoricalData = GlobalSettings.getProperty("RemoveHistoricalData", "true");
        // When the setting is absent the default "true" applies.
        String optimizeDatabase = GlobalSettings.getProperty("OptimizeDatabase", "true");
        // Throws NumberFormatException if the setting is not a whole number.
        long days = Long.valueOf(GlobalSettings.getProperty("RetainHistoricalDataTimeInDays", "90")).longValue();
        int hourOfDay = GlobalSettings.getPropertyAsInt("DbMaintenanceHourOfDay", 1);

        //Is It Time To Do DB AND Sys Resource Maint?
        Calendar now;
        now = Calendar.getInstance(TimeZone.getDefault());

        if (!myIsForcedToRun) {
            // Runs on every call during the matching hour, for example every poll from 1:00 to
            // 1:59 when the hour is 1.
            if (now.get(Calendar.HOUR_OF_DAY) != hourOfDay) {
                myDebug.log(10, "Hour of day not hit, will not run  db maint");
                myRanToday = false;
                return false;
            }
        }

        // Skips the maintenance below when already done this hour.
        if (myRanToday && !(myIsForcedToRun)) {
            myDebug.log(10, "DB Maint already ran today");
            return false;
        }

        if (removeHistoricalData.equalsIgnoreCase("true")) {
            // Zero or negative days would trim everything up to now or later, so trimming is
            // skipped.
            if (days <= 0) {
                myDebug.log(10, "[RemoveHistoricalData] Invalid number of days.");
            } else {
                RemoveHistoricalData rm = new RemoveHistoricalData();
                histStatus = rm.remove(days);
                // Vacuum runs even when remove failed, and its result is not used.
                rm.vacuum();
                myDebug.log(10, "[RemoveHistoricalData] Historical data trimmed (" + days + "days)");
            }
        }

        if (optimizeDatabase.equalsIgnoreCase("true")) {
            ReIndexDatabase ri = new ReIndexDatabase();
            reindexStatus = ri.reIndex();
        }
        // The database name is joined straight into the SQL text.
        if (MxCMS.isMsSQL()) {
            myDebug.fine("trying to clear transaction log ");
            String dbName = DatabaseManager.getDefaultDatabase().getDbManagerInfo().getDbName();
            DatabaseUtils.executeUpdate("BACKUP LOG " + dbName + " with no_log");
        }

        // A forced run skips garbage collection.
        if (!(myIsForcedToRun)) {
            garbageCollector.runGcCleanup();
        }

        // if only ran reindex, status would return false, let reindex's
        // also override status
        status = reindexStatus | histStatus;

        //Mark today as completed
        myRanToday = true;

        // Calculate Output state
        return status;
    }

    /**
     * Destroy event
     */
    public void destroy() {}

    /**
    * Puts us in automation.
    *
    */
    public void start() {
        super.start();
        myRequestMessage = Message.getMessageId("compaq.runDatabaseMaintenance");
    }

    /**
    * Stops automation.
    */
    public void stop() {
        super.stop();
    }

    /**
    * Handles events from the automation system.
    * This method will be called from the automation event queue.
    *
    * Sets myIsForcedToRunFlag so we know if we need
    * to check the hour when we run
    *
    * @param theEvent The automation event.
    */
    public void setEvent( AutomationEvent theEvent ) {
        // Any other event clears the forced flag, so only the latest event decides.
        myIsForcedToRun = false;
        if (theEvent.getEventId() == myRequestMessage ) {
            myIsForcedToRun = true; // explicit maintenance request
        }
    }
    /**
     * Turns a missing class into an Error, since the named class is expected to be present.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
