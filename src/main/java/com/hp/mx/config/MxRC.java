package com.hp.mx.config;

import com.hp.mx.utilities.MxFileSecurity;
import com.hp.mx.utilities.MxFileUtil;
import com.hp.mx.utilities.MxManagerInitialization;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.simenum.MxBasicEnum;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Stack;

/**
 * Start/Stop HP Systems Insight Manager Daemons.
 *
 */
public abstract class MxRC {
    
    /**  
     * The name of the tracer object associated with this class.  
     */
    public static final String TRACER_NAME = "MxRC";
    
    /**
     * Debug tracer.
     */
    private static final MxTracer DEBUG = new MxTracer(MxRC.class);

    /**
     * inittab File location.
     */
    public static final File INITTABFILE = new File("/etc/inittab");

    /**
     * Character used to indicate a comment in the inittab file.
     */
    public static final String INITTAB_COMMENT_SYMBOL = "#";

    /**
     * Protocol restart option.
     */
    public static final String RESTART = "restart";

    /**
     * Protocol start option.
     */
    public static final String START = "start";

    /**
     * Protocol stop option.
     */
    public static final String STOP = "stop";

    /**
     * list of Server Daemons.
     */
    public static final String [] SERVERDAEMONS =
    {
        "mxdomainmgr",
        "mxdtf",
    };

    /**
     * list of All Daemons
     */
    public static final String [] ALLDAEMONS =
    {
        "mxdomainmgr",
        "mxdtf",
    };


    /**
     * list of Deprecated Daemons
     */
    public static final String [] DEPRECATEDDAEMONS =
    {
        "mxrmi",
        "mxlogmgr",
        "mxagent",
    };

    /**
     * Server connector daemons.
     */
    public static final ProcessType SERVER = new ProcessType("server",SERVERDAEMONS);

    /**
     * All daemons.
     */
    public static final ProcessType ALL = new ProcessType("all",ALLDAEMONS);

    /**
     * Conditionally obsolete daemons.
     */
    public static final ProcessType OLD = new ProcessType("old",DEPRECATEDDAEMONS);

    /**
     * custom process list.
     */
    public static final ProcessType CUSTOM = new ProcessType("custom");

    /**
     * Daemon process type.
     */
    public static class ProcessType extends MxBasicEnum 
    {
        /**
         * Constructor.
         */
        private ProcessType (String localName)
        {
            super(localName);
        }

        /**
         * Constructor.
         */
        private ProcessType(String name, String[] daemons){
            super(name);
            // The array is kept by reference, not copied, so later changes to the caller's array
            // show through getDaemonNames.
            myDaemonNames = daemons;
        }

        public String[] getDaemonNames(){
            return myDaemonNames;
        }

        /**
         * SERVER, ALL, OLD and CUSTOM are shared static instances, so a name list set here is seen
         * by every later user of that instance.
         */
        public void setDaemonNames(String [] daemons){
            myDaemonNames = daemons;
        }

        private String [] myDaemonNames;
    }

    /**
     * Function to remove daemon entries from the inittab file.
     *
     * @param daemonNames daemon names to be removed
     * @exception SecurityException
     */
    private static void removeDaemonsFromInittab(ArrayList daemonNames)
                 throws SecurityException
    {
        DEBUG.enter("removeDaemonFromInittab");

        if (!INITTABFILE.isFile())
        {
            DEBUG.exit("removeDaemonFromInittab");
            return;
        }

        // All inittab reads and rewrites lock on this one File object, which only orders threads
        // in this JVM, not other processes.
        synchronized (INITTABFILE)
        {
            Collection grepResult =
                 MxFileUtil.findLinesWith(INITTABFILE,
                             (String[])daemonNames.toArray(new String[0]));

            // only grep entries that are not commented out
            for (Iterator iter=grepResult.iterator();iter.hasNext();)
            {
                String line = (String)iter.next();

                // A line whose first non-blank character is the comment symbol is kept, so
                // commented-out entries survive the rewrite.
                if (line.trim().startsWith(INITTAB_COMMENT_SYMBOL))
                    iter.remove();
            }

            // The number of entries to remove
            int rmCount = grepResult.size();
            DEBUG.log("Number of entries to remove = " + rmCount);
            if (rmCount < 1)
            {
                DEBUG.exit("removeDaemonFromInittab");
                return;
            }

            DEBUG.log("Removing daemons from " +
                      INITTABFILE.getAbsolutePath());

            // read in the entire inittab file contents
            ArrayList inittabArray = new ArrayList();
            BufferedReader orig = null;
            try
            {
                orig = new BufferedReader(new FileReader(INITTABFILE));

                for (String line = orig.readLine();line != null; line = orig.readLine())
                {
                    DEBUG.log("entry: " + line);
                    inittabArray.add(line);
                }
            }
            catch (IOException e)
            {
                DEBUG.exit("removeDaemonFromInittab");
                throw new SecurityException("Insufficient access for " +
                "the operation on file " + e.getMessage() + ".");

            }
            finally 
            {
                try
                {
                    if (null != orig)
                        orig.close();
                }
                catch (IOException e){ }
            }

            // remove the entries from the copy of inittab file
            for (Iterator rmGrep=grepResult.iterator();rmGrep.hasNext();)
            {
                String rmEntry = (String)rmGrep.next();
                DEBUG.log("Removing entry: " + rmEntry);
                // Each matching line is removed once per grep hit, by string equality, so two
                // identical live lines are both dropped only if both were found.
                inittabArray.remove(rmEntry);
            }

            PrintWriter mod = null;
            try
            {
                // Backup existing inittab file
                File backup = new File(INITTABFILE.getAbsolutePath() + ".bak");

                // The current file is renamed to inittab.bak before the new one is written; the
                // rename result is not checked.
                INITTABFILE.renameTo(backup);
                // The file is secured by name after the rename and before FileWriter recreates it
                // with the filtered lines.
                MxFileUtil.secureFile(INITTABFILE, MxFileSecurity.ROOTONLY_FILE);
                mod = new PrintWriter(new BufferedWriter(
                             new FileWriter(INITTABFILE)));
                // Overwrite the inittab file with the results
                for (ListIterator listIter = inittabArray.listIterator();listIter.hasNext();)
                {
                    String writeLine = (String)listIter.next();
                    DEBUG.log("Writing line: " + writeLine);
                    mod.println(writeLine);
                }
                if (mod.checkError())
                    throw new IOException(INITTABFILE.getAbsolutePath());
            }
            catch (IOException e)
            {
                DEBUG.exit("removeDaemonFromInittab");
                throw new SecurityException("Insufficient access for " +
                "the operation on file " + e.getMessage() + ".");
            }
            finally 
            {    
                if (null != mod)
                    mod.close();

            }
        }
        DEBUG.exit("removeDaemonFromInittab");
    }

    /**
     * Get list of available cms IDs.
     *
     * @param identifier string the identifier
     * @return list of available IDs
     */
    private static Stack getAvailableInittabIDs(String identifier)
    {
        DEBUG.enter("getAvailableInittabIDs");
        Stack availableIDs = new Stack();
        // IDs run 1 to 9 with 1 on top, so pop hands out the lowest free ID first.
        for (int i=9;i>0;i--)
        {
            availableIDs.push(String.valueOf(i));
        }

        DEBUG.log("Starting number of available inittab IDs = " +
                   availableIDs.size());

        // Get the list of already used cms IDs
        String[] idArr = new String[] {identifier};
        Collection grepResult =
               MxFileUtil.findLinesWith(INITTABFILE, idArr);
        String usedID;
        for (Iterator iter=grepResult.iterator();iter.hasNext();)
        {
            String line = (String)iter.next();
            line = line.trim();

            if (!line.startsWith(identifier))
            {
                iter.remove();
                continue;
            }

            // remove IDs that are already used in inittab
            String[] token1 = line.split(":",2);
            // For an entry "cms3:23456:respawn:/path" with identifier "cms", the text before the
            // first colon is "cms3" and the used ID is "3".
            usedID = token1[0].substring(identifier.length());
            DEBUG.log("Used ID = " + usedID);
            // IDs above 9 or non-numeric suffixes are not in the stack, so removing them has no
            // effect.
            availableIDs.removeElement(usedID);
        }

        DEBUG.exit("getAvailableInittabIDs");
        return availableIDs;
    }

    /**
     * Filter a list of daemon names for which the entries already exist
     * in inittab.
     *
     * @param identifier cms identifier
     * @param daemonNames a list of daemon names to filter
     * @return A copied list of daemons to filter for duplicates
     */
    private static Collection filterDuplicateInittabEntries(String identifier, ArrayList daemonNames)
    {
        DEBUG.enter("filterDuplicateInittabEntries");
        // copy the old array to avoid side effects- maybe
        ArrayList addDaemons = (ArrayList) daemonNames.clone();

        Collection grepResult =
               MxFileUtil.findLinesWith(INITTABFILE, identifier);
        // only grep entries that start with the identifier
        for (Iterator grepIter=grepResult.iterator();grepIter.hasNext();)
        {
            String entry = (String) grepIter.next();

            entry = entry.trim();
            if (!entry.startsWith(identifier))
                grepIter.remove();
        }

        if (grepResult.size() < 1)
        {
            DEBUG.log("No entries found in inittab.");
            DEBUG.exit("filterDuplicateInittabEntries");
            return addDaemons;
        }

        // filter out all the duplicates
        nextDaemon:
        for (Iterator filter = addDaemons.iterator();filter.hasNext();) 
        {
             String daemonName = (String) filter.next();

             for (Iterator grep = grepResult.iterator();grep.hasNext();)
             {
                 String entry = (String) grep.next();
                 // A daemon counts as present when a cms line ends with its name, so any entry
                 // whose path merely ends in the same text also matches.
                 if (entry.endsWith(daemonName))
                 {
                     // daemon already in inittab, move on to the next daemon
                     DEBUG.log("Already in inittab: " + daemonName);
                     filter.remove();
                     continue nextDaemon;
                 }
             }
        }

        DEBUG.exit("filterDuplicateInittabEntries");
        return addDaemons;
    }
    /**
     * Function to add a daemon entry to the inittab file.
     *
     * @param daemonNames list of daemons to be added
     * @exception SecurityException
     */
    private static void addDaemonsToInittab(ArrayList daemonNames)
                 throws SecurityException
    {
        // Every entry added here starts with this identifier, which is how later runs find their
        // own lines and their used IDs.
        final String INITTAB_MXIDENTIFIER = "cms";
        final File LBIN_DIR =
               MxPathProperty.getExpandedPath("LBIN");

        DEBUG.enter("addDaemonToInittab");

        if (!INITTABFILE.isFile())
        {
            DEBUG.exit("addDaemonToInittab");
            return;
        }

        synchronized (INITTABFILE)
        {
            // eliminate all the daemons already in inittab
            Collection filteredDaemonNames =
                       filterDuplicateInittabEntries(INITTAB_MXIDENTIFIER, daemonNames);

            // The number of daemons to add
            int requiredSize = filteredDaemonNames.size();
            DEBUG.log("Number of required inittab IDs  = " + requiredSize );
            if (requiredSize <= 0)     // nothing to add
            {
                DEBUG.exit("addDaemonToInittab");
                return;
            }

            // Collect all the available IDs
            Stack availableIDs =
                       getAvailableInittabIDs(INITTAB_MXIDENTIFIER);

            // Checking to see if there are availabelIDs
            int availableSize = availableIDs.size();
            DEBUG.log("Number of available inittab IDs = " + availableSize );
            if (availableSize < requiredSize)
            {
                // With assertions off, execution continues; more daemons than free IDs makes pop
                // throw EmptyStackException below.
                assert false;
            }

            DEBUG.log("Adding daemons to " + INITTABFILE.getAbsolutePath());
            // add the getFilteredDaemonNames to the MX configured daemon names
            Iterator iter = filteredDaemonNames.iterator();
            PrintWriter out = null;
            try
            {
                // The file is opened in append mode, so existing lines are kept and new entries go
                // at the end.
                out = new PrintWriter(new BufferedWriter(
                             new FileWriter(INITTABFILE, true)));
                while (iter.hasNext()) 
                {
                    String name = (String) iter.next();

                    File daemon = new File(LBIN_DIR, name);
                    // A daemon without an executable file in LBIN is skipped and takes no ID.
                    if (!daemon.isFile())
                    {
                        // if the daemon doesn't exist, then skip
                        continue;
                    }

                    // pop the cms ID
                    String id = (String) availableIDs.pop();
                    // With ID 2 and daemon mxdtf this writes "cms2:23456:respawn:<LBIN>/mxdtf",
                    // run levels 2 to 6 with respawn.
                    String entry = INITTAB_MXIDENTIFIER + id + ":23456:respawn:" +
                       daemon.getAbsolutePath();

                    DEBUG.log("Adding entry: " + entry);
                    out.println(entry);
                }
                if (out.checkError())
                    throw new IOException(INITTABFILE.getAbsolutePath());
            } 
            catch (IOException e)
            {
                throw new SecurityException("Insufficient access for " +
                                  "the operation on file " + e.getMessage() + ".");
             }
             finally 
             {
                  try 
                  {
                      // If the FileWriter failed, out is null; the resulting exception is
                      // swallowed here.
                      out.flush();
                      out.close();
                  }
                  catch (Exception e) 
                  {
                  }
             }
        }
        DEBUG.exit("addDaemonToInittab");
    }

    /**
     * Retrieve daemon names based on the setup.properties and param
     * passed in.
     *
     * @param processType the process type, or null to use setup.properties
     * @return List daemons to be added
     */
    private static ArrayList retrieveDaemonNames(ProcessType processType){

        // process types
        ArrayList processes = new ArrayList();
        // A null type means setup.properties decides, and only the server flag adds daemons;
        // otherwise the list is empty.
        if(null == processType){
            // read in the setup.properties
            MxSetupProperty setupProp = new MxSetupProperty();

            // checks if either is 'true'
            boolean isServerSetup = setupProp.isTrue(MxSetupProperty.SERVER_SETUP);
            // The agent setup flag is read but its result is not used.
            setupProp.isTrue(MxSetupProperty.AGENT_SETUP);

            // add the server and all process types if isServerSetup is true
            if(isServerSetup){
                List serverList =
                    Arrays.asList(SERVER.getDaemonNames());
                processes.addAll(serverList);

            }

        } else {

            // retrieve the daemons
            String [] daemonNames = processType.getDaemonNames();
            List daemonList = Arrays.asList(daemonNames);
            processes.addAll(daemonList);
        }
        return processes;
    }

    /**
     * Performs the actual Daemon Action.
     *
     * @param protocol action (start | stop)
     * @param daemonNames daemons to act on
     */
    private static void execAction(String protocol, Collection daemonNames)
    {                 
        String command = "/sbin/init q";
        String serviceName;
        String os = System.getProperty("os.name").toLowerCase();
        Runtime rt = Runtime.getRuntime();

        // On Windows only mxdomainmgr is acted on, through the named service; every other name is
        // ignored.
        if(os.matches(".*window.*")){
            command = "net " + protocol;

            Iterator iter = daemonNames.iterator();
            while(iter.hasNext()){

                try {
                    serviceName = (String) iter.next();

                    if(serviceName.equalsIgnoreCase("mxdomainmgr")){
                        String execString = command + " \"" +
                               "HP Systems Insight Manager" + "\"";
                         Process process = rt.exec(execString);
                         process.waitFor();
                    }
                } catch (IOException e) {
                } catch (InterruptedException e) {
                }
           }
           return;
        } else {
            try {
                // Elsewhere init is told to reread inittab, which starts or stops daemons from the
                // entries just changed; restart is not passed through here.
                String execString = command;
                Process process = rt.exec(execString);
                process.waitFor();

                // A one second pause follows so init can act before the caller goes on.
                sleep(1000);
           } catch (IOException e){
           } catch (InterruptedException e){
           }
        }
    }

    /**
     * Performs the Action of daemon based on the passed in option.
     *
     * @param option Either start or stop
     * @param processType server, all, old, custom
     */
    public static void daemonAction(String option, ProcessType processType)
    {
        DEBUG.enter("daemonAction");

        ArrayList daemonNames = retrieveDaemonNames(processType);

        // Only start and stop change inittab; any other option still reaches execAction when
        // assertions are off.
        if(option.equalsIgnoreCase("start")){

            addDaemonsToInittab(daemonNames);

        } else if (option.equalsIgnoreCase("stop")){

            removeDaemonsFromInittab(daemonNames);

        } else {
            assert false;
        }

        // execute start or stop
        execAction(option, daemonNames);

        DEBUG.exit("daemonAction");
    }


    /**
     * Performs the Action of daemon based on the passed in option.
     *
     * @param option Either start or stop
     * @param daemonNames daemons to be turned on or off
     */
    public static void daemonAction(String option, ArrayList daemonNames)
    {
        DEBUG.enter("daemonAction");

        if(option.equalsIgnoreCase("start")){

            addDaemonsToInittab(daemonNames);

        } else if (option.equalsIgnoreCase("stop")){

            removeDaemonsFromInittab(daemonNames);

        } else {
            assert false;
        }

        // execute start or stop
        execAction(option, daemonNames);

        DEBUG.exit("daemonAction");
    }

    /**
     * Sleep.
     *
     * @param ms milliseconds to sleep
     */
    public static synchronized void sleep(long ms)
    {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e){
        }
    }
    /**
     * Entry method to allow standalone operation from shell/command prompt.
     *
     * @param args command line arguments
     */
    public static void main(String[] args) {
        try 
        {
            final String USAGE =
              "hpsim (start | stop | restart | start_msg | stop_msg) " +
              " [ " + SERVER + " | " + ALL + "]";

            DEBUG.enter("main");

        // Check for the normal command line argument
            int argc = args.length;
            // With no arguments the process exits with status 1 before debugging is initialized.
            if (argc <= 0) 
            {
                System.err.println("ERROR:   " +
                       "Incorrect number of arguments");
                System.err.println(USAGE);
                DEBUG.exit("main");
                System.exit(1);
            }

        // initialize properties and debugging
            MxManagerInitialization.initDebug("hpsim");

            // processType
            ProcessType processType = null;

            // filters daemonname into ALL and/or SERVER
            if(argc > 1){
                String value = args[1];

                if(value.equalsIgnoreCase(SERVER.toString())){
                    processType = MxRC.SERVER;
                } else if (value.equalsIgnoreCase(ALL.toString())){
                    processType = MxRC.ALL;
                } else if (value.equalsIgnoreCase(OLD.toString())){
                    processType = MxRC.OLD;
                } else {
                    // custom string of daemons
                    processType = MxRC.CUSTOM;
                    // Every argument after the option becomes a daemon name for the shared CUSTOM
                    // type.
                    String [] daemons = new String[(argc - 1)];
                    System.arraycopy(args, 1, daemons, 0, argc - 1);
                    DEBUG.log("custom string of daemons: " + daemons);
                    processType.setDaemonNames(daemons);
                }

            }

            final String option = args[0];
            if (option.equalsIgnoreCase("start") || 
                option.equalsIgnoreCase("stop") )
            {
                daemonAction(option, processType);
            } else if (option.equalsIgnoreCase("restart")) {
                // Stop runs before start so entries are removed and then added again with fresh
                // IDs.
                daemonAction("stop", processType);
                daemonAction("start", processType);
            } else if (option.equalsIgnoreCase("start_msg")) {
                System.out.println("Starting HP Systems Insight Manager daemons");
                DEBUG.exit("main");
                System.exit(0);
            } else if (option.equalsIgnoreCase("stop_msg")) {
                System.out.println("Stopping HP Systems Insight Manager daemons");
                DEBUG.exit("main");
                System.exit(0);
            } else {
                System.err.println("ERROR:   Invalid option requested: " +
                                 option);
                System.err.println(USAGE);
                DEBUG.log("Invalid option: " + option);
                DEBUG.exit("main");
                System.exit(1);
            }
    
        } 
        catch (SecurityException e)
        {
            System.err.println("ERROR:   " + e.getMessage());
            System.err.println("         "+
                   "Only administrator can run this command.");
            DEBUG.exception(e);
            DEBUG.exit("main");
            System.exit(1);
        }
        catch (Exception e) 
        {
            System.err.println("ERROR:   Unexpected Exception: " + e.getMessage());
            System.err.println("         Only administrator can run this command.");
            DEBUG.exception(e);
            DEBUG.exit("main");
            System.exit(1);
        }
        catch (Throwable e) 
        {
            System.err.println("ERROR:   Unexpected Exception: " + e.getMessage());
            System.err.println("         Only administrator can run this command.");
            DEBUG.log(e.getMessage());
            DEBUG.exit("main");
            System.exit(1);
        }
        DEBUG.exit("main");
    }

       /**
     * Retrieve the named class.
     *
     * @param className
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

   }
