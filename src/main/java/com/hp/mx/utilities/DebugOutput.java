package com.hp.mx.utilities;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * DebugOutput.  This is the central class that manages all of the mx7 console
 * debugging.  To use it, you just need to first declare a local static
 * reference to the debug subsystem you are using:
 *
 *       static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("MyDebug"
 *                            , "This is a debugging subsystem for MyDebug");
 *
 * This will require the added lines to the import list:
 *        import com.hp.mx.utilities.DebugSubsystem;
 *        import com.hp.mx.utilities.DebugOutput;
 *
 *
 * And then just call it:
 *      if (myDebug.check(2)) {
 *          DebugOutput.log(myDebug, 2, "Here is a debug output message to level 2");
 *      }
 *
 * This will produce an entry in the debug log if the debug level is set
 * greater than or equal to the last parameter in the .check() method.
 * In general, the messages you write to the log will have a "comment character"
 * on the front, like "# " or "// " so that outputs can be mixed with results.
 * The important thing in specifying the level check and the level is to be
 * consistent.
 *
 * Only a developer can change the level:
 *
 *                  # MxDebug,true,0
 *
 * This means that MxDebug is enabled at level 0, which means that it will
 * only write its output if it is enabled, and if the DebugOutput.getDebugSubsystem(*, SOMELEVEL)
 * value = 0.
 *
 * Current debug levels and their meaning:
 *     0   Anything that is really important to output
 *     1   Unusual paths and edge cases
 *     2   More detailed debugging information
 *     4   Other debug comments.
 *    10   Debugging functions
 *    20   coding lists or tables
 *    30   All configuration details
 *    40-89   Reserved
 *    100  Debugs that are used for performance measurements, inefficiency checks etc should
 *             be set to level 100.
 */
public class DebugOutput {

   private static final boolean isDevMode = false;
   public static boolean debugEnabled = true;

   private static Hashtable ourSubSystems;
   private static Hashtable ourStartupSubSystems;
   private static Hashtable ourAlternateSubSystems;
   private static DebugProperty ourDbgProperties;
   private static DebugProperty ourAlternateProperties;
   private static Logger dbgConsole;
   private static PrintWriter writer = null;
   private static boolean isServer = false;
   private static Integer lockObj = new Integer(0);
   private static boolean isDbgInitted = false;
   private static boolean propFileAccessError = false;

   public static final String SERVER_DEBUG_PATH = "debugsettings/";
   public static final String DEBUG_SETTING_EXTENSION = ".props";

   private final static  String DEFAULT_DEBUG_FILE_NAME  = "debug_output";
   public static final  String DEFAULT_DEBUG_EXTENSION = ".dbg";
   private static String ourCurrentDebugFileName = DEFAULT_DEBUG_FILE_NAME;

   // Global debug settings
   public static final String GLOBAL_ENABLEALL_DEBUG = "GlobalEnable";
   public static final String GLOBAL_TIMESTAMP_DEBUG = "TimeStampDebugs";
   public static final String GLOBAL_FILEOUT_DEBUG = "File";
   public static final String GLOBAL_UNIQUE_FILEOUT_DEBUG = "FileUnique";

   // Global debug settings
   private static DebugSubsystem timeStampDebug = null;
   private static DebugSubsystem fileWriter = null;
   private static DebugSubsystem uniqueLogFile = null;
   protected static DebugSubsystem globalEnable = null;

   private static long lastVerifyTime = 0;
   private static final int VERIFY_LOG_SETTINGS_INTERVAL = 15000; // check once every 15 seconds

   static {

      ourSubSystems = new Hashtable();
      ourStartupSubSystems = new Hashtable();
      ourAlternateSubSystems = new Hashtable();
   }

   /**
    * Initialize the debug logging (log log file, debug settings file, globals, et al)
    * NOTE: This must be called AS SOON AS POSSIBLE AT START-UP of the ACTUAL SIM SERVER
    */
   public static synchronized void initializeServerSideDebugs(String dbgLogFileName) {

      // Initialization runs once; later calls do nothing, even with a different log name.
      if (isDbgInitted) {
         return;
      }
      isServer = true;

      // The name must be stored before setupDebugLogFile runs, because that method builds the log
      // file name from it.
      ourCurrentDebugFileName = dbgLogFileName; // Save the name of the debug log file for use by setupDebugLogFile

      String debugPropFileName = SERVER_DEBUG_PATH + dbgLogFileName + DEBUG_SETTING_EXTENSION;

      ourDbgProperties = new DebugProperty();
      ourAlternateProperties = new DebugProperty();

      // Read in the property file
      File propfile = null;
      try {
         propfile = MxPathProperty.getExpandedFilePath("CONFIG", debugPropFileName);
         ourDbgProperties.setFile(propfile);
         ourDbgProperties.load();

         File log4Jxml = MxPathProperty.getExpandedFilePath("CONFIG", SERVER_DEBUG_PATH + "log4j.xml");

         // Tell java logging to use the log file name specified
         System.setProperty("HPSIM_PROCESS_LOG_NAME", dbgLogFileName);

         // Setup log4j using this standard xml config file
         if (! dbgLogFileName.equals("DomainManager")) {
             DOMConfigurator.configure(log4Jxml.getAbsolutePath());
         }
         dbgConsole = LogManager.getLogger("HPSIM_DEBUG");
      }
      catch (SecurityException se) {
      }
       catch (Throwable exc) {
       }

      // Parse out the debug levels and put them into the subsystems
      parsePropsToDbgLevels(ourDbgProperties);

      File uipropfile = null;

      // Create the global debug settings
      fileWriter = getDebugSubsystem(GLOBAL_FILEOUT_DEBUG, "Turn on to level 0 or higher to enable writing a log file ");
      uniqueLogFile = getDebugSubsystem(GLOBAL_UNIQUE_FILEOUT_DEBUG, "Turn on to get a unique file if File is enabled");
      //Setup the debug file, if not already setup (won't know the unique name at this point)
      setupDebugLogFile();

      // This subsystem is built directly, so it is not registered, and its saved settings are
      // never applied.
      timeStampDebug = new DebugSubsystem(GLOBAL_TIMESTAMP_DEBUG, "Turn this on to 1 to include handy timestamps, level 10 shows the actual debug level that hit");
      globalEnable = getDebugSubsystem(GLOBAL_ENABLEALL_DEBUG, "Turn this on and set level to set a global level so that all subsystems will be enabled");

      // This flag must be set before the loop below. Otherwise addToProps would put each subsystem
      // back on the startup list instead of writing it to the properties.
      isDbgInitted = true;

      // We need to add any subsystems in our temp list to the property list here;
      // we couldn't do it before because the
      // properties were not loaded!
      Enumeration startupKeys = ourStartupSubSystems.keys();
      while (startupKeys.hasMoreElements()) {
         String aKey = (String) startupKeys.nextElement();
         DebugSubsystem subSystem = (DebugSubsystem)(ourStartupSubSystems.get(aKey));
         addToProps(subSystem);    // this will be re-added as it should be
      }
      ourStartupSubSystems.clear(); // no longer need this now

   }

   // Dump a summary of all enabled debugs to the debug log
   public static void dumpEnabledDebugsToLog() {

      Enumeration e = ourDbgProperties.keys();

         if ((fileWriter != null) && (fileWriter.getEnabled()) && (writer != null)) {
            try {
               writer.println("# Summary of enabled debugs");
               while (e.hasMoreElements()) {
                  // Keys come from the properties file but values come from the subsystem table,
                  // so each key is expected to have been parsed into ourSubSystems.
                  DebugSubsystem debugSubsystem = (DebugSubsystem)(ourSubSystems.get(e.nextElement()));
                  if (debugSubsystem.getEnabled()) {
                     writer.println("# Debug Subsystem: " + debugSubsystem.getName() + " Enabled at level " + debugSubsystem.getLevel());
                  }
               }
            }
            catch (Exception err) { // assume that means it closed. Like when it has too many open file handles
               writer.close();
               writer = null;
            }
         }
   }

   // Check if the debug log file needs to be created
   // set it up
   private static void setupDebugLogFile() {

      // This either opens the log when "File" is enabled and no writer exists, or closes it once
      // "File" is turned off. It is called on every logged message, so toggling the setting takes
      // effect at runtime.
      if ((fileWriter != null) && (fileWriter.getEnabled()) && (isServer) && (writer == null)) { // need to create the log writer

         File logfile = null;
         try {
            String uniqueId = "";
            if ((uniqueLogFile != null) && (uniqueLogFile.getEnabled())) { // need unique filename
               // Create date string (may be incorporated in filename)
               SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy-HH-mm-ss");
               Date currentTime = new Date();
               // With "FileUnique" enabled, a timestamp goes into the name so earlier logs are not
               // overwritten.
               uniqueId = formatter.format(currentTime);
            }

            logfile = MxPathProperty.getExpandedFilePath("LOG", ourCurrentDebugFileName + uniqueId + DEFAULT_DEBUG_EXTENSION);
            FileOutputStream fs = new FileOutputStream(logfile);
            BufferedOutputStream bo = new BufferedOutputStream(fs);
            // Auto-flush is on, so each println reaches the file without an explicit flush.
            writer = new PrintWriter(bo, true);

            // Create date string
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy-HH-mm-ss");
            Date currentTime = new Date();
            String dateString = formatter.format(currentTime);

            // Create nice header
            writer.println("#");
            writer.println("# " + logfile.getAbsolutePath() + " created " + dateString);
            writer.println("#");
            writer.println("# Brought to you courtesy of the");
            writer.println("# Systems Insight Manager");
            writer.println("# Development Team");
            writer.println("# ");

            // Put the enabled debugs in the debug log
            dumpEnabledDebugsToLog();

            writer.flush();

         }
         catch (Exception e) {
         } catch (Throwable t) {
         }
      }
      else if ((fileWriter != null) && (!fileWriter.getEnabled()) && (writer != null)) { // need to close down the log writer
         writer.flush();
         writer.close();
         writer = null;
      }
   }

   /**
    * Does nothing.
    */
   public static synchronized void initializeAppletSideDebugs() {
   }

   /**
    * Reload the debug properties if the settings file has changed
    * since it was last read.
    */
   public static void verifyLogFileState() {

      // Only the server has loaded settings. Returning here avoids touching ourDbgProperties,
      // which is unset on other sides.
      if (! onServer()) {
	     return;
	  }

      // Check if the debug settings have changed since last read
      if (! ourDbgProperties.isCurrent()) {
         // Need to reparse and save to vector
         ourDbgProperties.load();
         parsePropsToDbgLevels(ourDbgProperties);
      }
   }


   /**
    * Parse out the Properties object and load the DebugObjects
    * for later debugging
    */
   private static void parsePropsToDbgLevels(Properties p) {

      Enumeration e = p.propertyNames();

      synchronized (ourSubSystems) {

         // Loop through the enum and add each string to the vector
         while (e.hasMoreElements()) {

            // debug subsystems will start out enabled and at level 0 in the properties file
            String s = (String) e.nextElement();

            String v = p.getProperty(s);

            // Break that up into the 3 tokens
            StringTokenizer st = new StringTokenizer(v, ",");
            boolean enabled = false;
            int level = 0;
            String description = "";

            if (st.hasMoreTokens()) {
               Boolean value = new Boolean(st.nextToken());
               enabled = value.booleanValue();
            }
            if (st.hasMoreTokens()) {
               // A level that is not a number leaves the entry at level 0, and the parse goes on.
               try {
                  level = Integer.parseInt(st.nextToken());
               }
               catch (NumberFormatException nfe) {
                  level = 0;
               }

               if (st.hasMoreTokens()) {
                  description = st.nextToken();
               }
            }

            // Create the new debugobject and add it
            DebugSubsystem subSystem = new DebugSubsystem(s, description, level, enabled);

            DebugSubsystem oriSubSystem = (DebugSubsystem) ourSubSystems.get(subSystem.getName());
            // Existing objects are updated in place because callers keep references in static
            // fields. Replacing them would leave those references stale.
            if (oriSubSystem == null) {
               ourSubSystems.put(subSystem.getName(), subSystem);
            } else {
               oriSubSystem.setEnabled(subSystem.getEnabled());
               oriSubSystem.setLevel(subSystem.getLevel());
            }
         }
      }
   }
   /**
    * Tells whether the debugs were initialized on the server side.
    *
    * @return true if running on the server.
    */
   public static boolean onServer() {
      return isServer;
   }

   /**
    * This shouldn't be constructed.
    */
   private DebugOutput() {
      // This shouldn't be constructed.
   }

   public static Hashtable getSubSystems() {
      return ourSubSystems;
   }

   // Returns a formatted prop string for other levels
   private static final String getPropString(DebugLevelState lev) {
      if (lev.getDescription() == null)
         return "" + lev.getEnabledState() + "," + lev.getLevel() + "," + lev.getDescription();
      else
         return "" + lev.getEnabledState() + "," + lev.getLevel() + "," + lev.getDescription();
   }

   /**
    * Add a debug object to the property list.  This is so that we can
    * track the names and levels on our side.
    */
   public static synchronized void addToProps(DebugSubsystem subsystem) {

      try {
         // Before initialization, subsystems are only queued. They are written to the properties
         // once the file has been loaded.
         if (isDbgInitted)  {
            // On the server, adding subsystems will cause the property to be
            // appended, which preserves the comments and formatting. Not sure
            // if we can repeat that for the applet... so just set the properties.
            if (isServer && !propFileAccessError) { // servlet
               try {
                  ourDbgProperties.addProperty(subsystem.getName().toString(), getPropString(subsystem.getLevelState()));
               }
               catch (MxDefinedPropertyException dupex) {
                  // A duplicate name throws, so the existing entry is rewritten instead.
                  ourDbgProperties.modifyProperty(subsystem.getName().toString(), getPropString(subsystem.getLevelState()));
               }
            } else { // this is applet or servlet where the property file can't be modified

               // only set this if different
               DebugLevelState oldLevel = (DebugLevelState) ourDbgProperties.get(subsystem.getName().toString());
               if (!oldLevel.equals(subsystem.getLevelState()))
                  ourDbgProperties.put(subsystem.getName().toString(), getPropString(subsystem.getLevelState()));
               // ...because if set to the same value as existing, will mark file as changed, and that will cause an rewrite of the state here
            }
         }
         else {
            // Not initialized yet; keep the subsystem until the
            // properties have been loaded.
            ourStartupSubSystems.put(subsystem.getName().toString(), subsystem);
         }
      }
      catch (NullPointerException npex) {
         // This only happens when we're first starting up and the properties aren't loaded yet
         // that's ok
      }
      catch (SecurityException se) {
         // After one permission failure, later calls use the in-memory path and stop trying to
         // write the file.
         propFileAccessError = true;
      }
      catch (Exception e) {
         // We could get an MxSyncException in which case we would need to bail out
         // of this method
      }

      // The subsystem is always registered, whatever happened with the properties. This replaces
      // any existing entry with the same name.
      ourSubSystems.put(subsystem.getName(), subsystem);
   }

   /**
    * Saves the current properties to the property file that ourDbgProperties
    * was initialized with.
    */
   public static void saveProps() {
      if (! onServer()) {
         return;
      }
      try {
         ourDbgProperties.store();
      }
      catch(MxSynchronizationException mx) {
	     // Must reread the properties here to capture any
	     // sub systems that may have been added to the file
	     ourDbgProperties.load();
	     parsePropsToDbgLevels(ourDbgProperties);

      }
      catch (Exception e) {
      }
   }

   //this method is used to in the UI to list the alternate debug settings (props files))
   //use this before using any alternate debugging
   public static List getListofAlternateDebugSettings() {
      ArrayList curList = new ArrayList();
      try{
         File mxDebugFilesDir = MxPathProperty.getExpandedFilePath("CONFIG", SERVER_DEBUG_PATH);
         FilenameFilter filter = new MxPropsFilenameFilter();
         File[] xmlFiles = mxDebugFilesDir.listFiles(filter);
         //if the debug settings directory exists
         if (xmlFiles != null) {
            for (int i = 0; i < xmlFiles.length; i++) {
               String curName = xmlFiles[i].getName();
               // The extension is cut from its first occurrence, so "x.props" becomes "x".
               curName = curName.substring(0, curName.indexOf(DEBUG_SETTING_EXTENSION));
               curList.add(curName);
            }
            return curList;
         }
      }
      catch(Exception ioe){
      }
      return curList;
   }

   public static void setAlternateDebugSettingFile(String filename) {
      File uipropfile = null;
      try {
         ourAlternateProperties = new DebugProperty();

         // clear the alternate debuging objects
         ourAlternateSubSystems.clear();


         uipropfile = MxPathProperty.getExpandedFilePath("CONFIG", SERVER_DEBUG_PATH + filename + DEBUG_SETTING_EXTENSION);

         // A missing alternate settings file is created empty so that it can be loaded and saved
         // later.
         if (! uipropfile.exists()) {
            uipropfile.createNewFile();
         }
         ourAlternateProperties.setFile(uipropfile);

         ourAlternateProperties.load();

      }
      catch (SecurityException se) {
      }
       catch (Throwable exc) {
       }

      Enumeration e = ourAlternateProperties.propertyNames();

      // Loop through the enum and add each string to the vector
      while (e.hasMoreElements()) {

         // debug subsystems will start out enabled and at level 0 in the properties file
         String s = (String) e.nextElement();
         String v = ourAlternateProperties.getProperty(s);
         // Break that up into the 3 tokens
         StringTokenizer st = new StringTokenizer(v, ",");
         try {
            if (st.hasMoreTokens()) {
               Boolean value = new Boolean(st.nextToken());
               boolean enabled = value.booleanValue();
               // An entry with no level token throws here, and only that entry is skipped.
               int level = Integer.parseInt(st.nextToken());
               String description = "";
               if (st.hasMoreTokens()) {
                  description = st.nextToken();
               }

               // Create the new debugobject and add it
               DebugSubsystem subSystem = new DebugSubsystem(s, description, level, enabled);
               ourAlternateSubSystems.put(subSystem.getName(), subSystem);

            }
         }

         catch (Exception ee) {
            // do nothing, yet
         }
      }
   }

   public static Hashtable getAlternateSubSystems() {
      return ourAlternateSubSystems;
   }

   public final static DebugSubsystem getAlternateDebugSubsystem(String name,
         String description) {

      DebugSubsystem s = null;

      synchronized(ourAlternateSubSystems) {

         s = (DebugSubsystem) ourAlternateSubSystems.get(name);

         if (s == null) {
            s = new DebugSubsystem(name, description, 0, false);
            addToAlternateProps(s);
         }
      }

      // A description is filled in only when none exists. The description passed in never
      // overwrites an existing one.
      if (description != null && description.length() > 0)
         if (s.getDescription() == null || s.getDescription().length() == 0) {
            s.setDescription(description);
            saveProps();
         }

      return s;
   }


   /**
    * Add a debug object to the property list.  This is so that we can
    * track the names and levels on our side.
    */
   public static void addToAlternateProps(DebugSubsystem subsystem) {
      try {
         ourAlternateProperties.addProperty(subsystem.getName().toString(), getPropString(subsystem.getLevelState()));
      } catch (MxDefinedPropertyException dupex) {
         ourAlternateProperties.modifyProperty(subsystem.getName().toString(), getPropString(subsystem.getLevelState()));
      } catch (Exception e) {
         // We could get an MxSyncException in which case we would need to bail out   of this method
      }
   }

   /**
    * Saves the current properties to the property file that ourDbgProperties
    * was initialized with.
    */
   public static void saveAlternateProps() {
      if (!onServer()) {
         return;
      }
      try {
         ourAlternateProperties.store();
      } catch (MxSynchronizationException mx) {
         // Must reread the properties here to capture any
         // sub systems that may have been added to the file
         ourAlternateProperties.load();
         // On a synchronization conflict, the main properties are parsed into the main subsystems.
         // The alternate table is not rebuilt.
         parsePropsToDbgLevels(ourDbgProperties);
      } catch (Exception e) {
      }
   }


   /**
    * This log function can be used in MxDev Mode to print out debug messages
    * If in dev mode, all debug messages are printed out to the console
    * If in normal mode, only debug messages that are enabled are printed out to the console
    */
   public static void log(DebugSubsystem subsystem, int msgLevel, String msg) {

      // Calls made before server initialization are dropped. Without this, globalEnable and
      // timeStampDebug would still be null below.
      if (!isDbgInitted) {
         // Getting in here before initialized generally
         // means some type of a startup condition, so bail out.
         return;
      }

      // Reading the settings file again is limited to once every 15 seconds, so file edits can
      // take up to that long to apply.
      if (System.currentTimeMillis() - lastVerifyTime > VERIFY_LOG_SETTINGS_INTERVAL) {
         lastVerifyTime = System.currentTimeMillis();
         verifyLogFileState();
      }

      // A message is written if the global level or the subsystem's own level allows it.
      if (isDevMode || globalEnable.check(msgLevel) || subsystem.check(msgLevel)) {

         String timeStamp = "";
         String infoStamp = "";

         if (timeStampDebug.getEnabled()) {
            StringBuffer timeStampb = new StringBuffer();
            // The clock prefix is built only for plain console output or when a log file is open.
            // With log4j, it goes only into the file, not into the console message.
            if ((dbgConsole== null)||((fileWriter != null) && (fileWriter.getEnabled() ))) {
               Calendar tsDate = new GregorianCalendar();
               tsDate.setTime(new Date());
               int wrk = tsDate.get(Calendar.HOUR_OF_DAY);
               if (wrk < 10)
                  timeStampb.append("0");
               timeStampb.append(wrk);
               timeStampb.append(":");
               wrk = tsDate.get(Calendar.MINUTE);
               if (wrk < 10)
                  timeStampb.append("0");
               timeStampb.append(wrk);
               timeStampb.append(":");
               wrk = tsDate.get(Calendar.SECOND);
               if (wrk < 10)
                  timeStampb.append("0");
               timeStampb.append(wrk);
               timeStampb.append(" ");
               timeStamp = timeStampb.toString();
               timeStampb.setLength(0);
            }
            if (timeStampDebug.check(10)) {
               timeStampb.append("[");
               timeStampb.append(subsystem.getName());
               timeStampb.append("-");
               timeStampb.append(msgLevel);
               timeStampb.append("] ");
            }
            if (timeStampDebug.check(20)) {
               timeStampb.append("(");
               timeStampb.append(Thread.currentThread().getName());
               timeStampb.append(") ");
            }
            timeStampb.append(msg);
            infoStamp = timeStampb.toString();
         }
         // All threads share this one lock, so console and file lines from different threads do
         // not interleave, and the writer is not replaced during a write.
         synchronized (lockObj) {
            try {
               if(dbgConsole== null){
                  if (infoStamp.length() > 0)
                     System.out.print(infoStamp);
                  else
                  System.out.print(msg);
               } else{
               if (infoStamp.length() > 0)
                  dbgConsole.info(infoStamp);
               else
                  dbgConsole.info(msg);
               }
            }
            catch (Exception ex) {};

            setupDebugLogFile(); // make sure the debug file has been setup
	        boolean er = false;

            // Writer failures close and drop the writer, and the next message tries to open a new
            // one.
            if ((fileWriter != null) && (fileWriter.getEnabled() ) && (writer!=null) ) {
               try {
               if (timeStamp.length() > 0)
                  writer.print(timeStamp);
               if (infoStamp.length() > 0)
                  writer.println(infoStamp);
               else
                  writer.println(msg);
               er = writer.checkError(); // check for error
               }
               catch (Exception e) {
                  writer.close();
                  writer = null;
               }
            }
         }
      }
   }

   public final static DebugSubsystem getDebugSubsystem(String name) {
      return getDebugSubsystem(name, "");
   }

   public final static DebugSubsystem getDebugSubsystem(String name,
         String description) {

      DebugSubsystem s = null;

      synchronized(ourSubSystems) {

         // A lookup and a create under one lock give every caller the same object for a name.
         s = (DebugSubsystem) ourSubSystems.get(name);

         // This occurs when this is the first time we access the debug subsystem.
         // At this time we need to add the subsystem at level 0, mark it as not
         // enabled and add the description.
         if (s == null) {

            // Access here => not enabled (level 0, enabled false)
            s = new DebugSubsystem(name, description, 0, false);
            addToProps(s);
         }
      }

      // Giving a description later fills in an empty one and saves the file. On non-server sides,
      // saveProps does nothing.
      if (description != null && description.length() > 0)
         if (s.getDescription() == null || s.getDescription().length() == 0) {
            s.setDescription(description);
            saveProps();
         }

      return s;
   }

}
