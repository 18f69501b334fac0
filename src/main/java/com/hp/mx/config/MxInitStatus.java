package com.hp.mx.config;

import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.version.MxVersion;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

/**
 * Singleton class to set and check overall whole system configuration.
 */
public class MxInitStatus  {

    private static final MxTracer DEBUG =
            new MxTracer((MxInitStatus.mxInitStatusClass == null ?
            MxInitStatus.mxInitStatusClass=loadClass("com.hp.mx.config.MxInitStatus")
            : MxInitStatus.mxInitStatusClass) );


    /** The upper range of the percent completed code */
    public static final int MAX_VALUE = 100;

    /** The lowest range of the percent completed code */
    public static final int MIN_VALUE = 0;

    /**
     * Out-of-range code alongside 0..100.
     */
    public static final int INIT_ERR = 999;

    private static MxInitStatusProperty ourProp = new MxInitStatusProperty();

    private static int ourPercentComplete = 0;

    private static String initTimeStamp;

    /**
     * Formats a full weekday, day, month name, year, 12-hour time, AM/PM and zone, for example
     * "Mon, 05 March 2012 03:07:09 PM UTC".
     */
    private static final SimpleDateFormat DATEFORMAT =
            new SimpleDateFormat("EEE, dd MMMMM yyyy hh:mm:ss aaa z");

    private static MxInitStatus singleton;

    /**
     * Writes to the same default log file as the config task list, through the logger named
     * "InitConfig".
     */
    private MxLogger myLogger = MxLogger.getLogger("InitConfig");

    private static ResourceBundle rb =
        ResourceBundle.getBundle("com.hp.mx.config.configText");

    /** Private ctor because this is a singleton */
    private MxInitStatus() {
        myLogger.setFile(MxConfigTaskList.DEFAULT_FILE);
    }

    /** Singleton accessor
    * @return the instance of this singleton for the configuration.
    */
    public static MxInitStatus getInstance() {
        // Lazy creation without synchronization; two threads calling this at the same time could
        // each build an instance.
        if(null == singleton){
            singleton = new MxInitStatus();
        }
        return singleton;
    }

    /**
     * Sets the percent complete value
     * @param percentComplete  the percent complete value
     */
    public void setPercentComplete(final int percentComplete)  {
        // Negative values are stored as 0, but values above MAX_VALUE are not capped.
        if(percentComplete <0){
            ourPercentComplete = 0;
        }else{
            ourPercentComplete = percentComplete;
        }

        Date date = new Date (new Date().getTime());

        DEBUG.log( "STATUS: Percent Complete = " + ourPercentComplete +
                    " @ " + DATEFORMAT.format(date) );
        updatePropertyFile();
        // Uses the raw argument, so a negative value is never echoed to the log even though 0 is
        // stored.
        if (  (MxInitConfig.isHPUXUpgrade) && (percentComplete > 0)  ){
            myLogger.event(rb.getString("percentCompleted")+ " " + percentComplete + "%");
        }
        MxOS.updateStatus(ourPercentComplete);
    }

    /**
     * Sets the heartbeat parameter
     */
    public void setInitHeartbeat()  {
        Date date = new Date (new Date().getTime());
        initTimeStamp = DATEFORMAT.format(date);
        ourProp.setProperty("MX_INIT_TIMESTAMP", initTimeStamp);
    }

    /**
     * Updates the property file to match the local status of
     * the properties.
     */
    private void updatePropertyFile(){
        String complete = Integer.toString(ourPercentComplete);
        ourProp.setProperty("MX_INIT_PERCENT_COMPLETE", complete);
    }

    /**
     * Returns the current percent of the completed configuration.
     * This does an intermediate read to determine the percent complete.
     * Otherwise, the local status is returned if a failure occurs.
     * @return The percent complete value.
     */
    public int getPercentComplete() {
        int percentComplete = 0;
        try{
            // The property file wins over the in-memory value and refreshes it; if the read fails,
            // the last value set in this process is returned.
            percentComplete = ourProp.getIntProperty("MX_INIT_PERCENT_COMPLETE");
            ourPercentComplete = percentComplete;
        }catch(Exception e){
            DEBUG.log("Ignoring this exception:");
            DEBUG.exception(e);
            percentComplete = ourPercentComplete;
        }
        return percentComplete;
    }

    /**
     * Resets the percent complete to zero.
     */
    public void resetPercentComplete(){
        setPercentComplete(MIN_VALUE);
    }

    /**
     * Set method for completed status parameter
     * @param isCompleted  the completed parameter
     */
    public void setInitCompleted(boolean isCompleted)  {
        ourProp.setProperty("MX_IS_INIT_COMPLETED",
                            Boolean.toString(isCompleted));
    }

    /**
     * Retrieves whether the initialization is done or not.
     * @return a boolean on if complete
     */
    public boolean isInitCompleted() {
        boolean isCompleted = false;
        try{
            String isCompleteStr = ourProp.getProperty("MX_IS_INIT_COMPLETED");
            // A missing or non-"true" value reads as false, since Boolean.valueOf accepts null.
            isCompleted = Boolean.valueOf(isCompleteStr).booleanValue();
        }catch(Exception e){
            //this should not be reachable
            DEBUG.log("Can't get here:");
            DEBUG.exception(e);
            assert false;
        }
        return isCompleted;
    }

    /**
     * Sets the full version that this system is configured with.
     * @param version the version information as a string.
     */
    public void setConfiguredVersion(String version){
        ourProp.setProperty("MX_CONFIGURED_VERSION", version);
    }

    /**
     * retrieves the full version that this system is configured with.
     * @return the version information as a string.
     */
    public String getConfiguredVersion(){
        return ourProp.getProperty("MX_CONFIGURED_VERSION");
    }

    /**
     * Resets the property file values to unconfigured and
     * sets the percent complete to 0.
     */
    public void resetInitStatus(){
        setInitCompleted(false);
        setPercentComplete(MIN_VALUE);
        setConfiguredVersion("Unknown");
    }

    /**
     * Sets and update the values of the init status property file
     */
    public void setInitDone()   {
        // Sets the percent first and then the completed flag, so a reader can see 100 percent
        // before completion is marked.
        setPercentComplete(MAX_VALUE);
        setInitCompleted(true);
        setConfiguredVersion(MxVersion.getProperty("SimInternalRevision",
                "C.05.00.01.00"));
    }

   static Class mxInitStatusClass;
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
