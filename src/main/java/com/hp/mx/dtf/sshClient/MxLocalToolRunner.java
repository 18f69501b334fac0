/*
 * Runs one task's command line as a child process on the local machine and reports the outcome to
 * the task's target liaison and to the parent client. run writes the command into a temporary
 * script, launches it through cmd /c or sh -c with an environment built by writeEnvString, and has
 * redirectIO pipe the child's stdout and stderr into appended files in the liaison's output
 * directory. For MSA tools the script runs once; for app-launch tools it runs once per
 * environment-variable map, each map feeding extra variables through myEnvVarMap. The state moves
 * from PENDING to RUNNING and then to COMPLETE, FAILED or KILLED. killTask sets a flag and
 * destroys the current child, and run checks that flag at fixed points.
 */
package com.hp.mx.dtf.sshClient;

import com.hp.mx.dtf.MxTargetLiaisonIfc;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxTargetLocale;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * <br><b>Title:</b> MxLocalToolRunner<br>
 * <b>Description:</b> Runs a tool asynchronously whose job is to start/supervise a 
 * RA tool on the Mx DTF local target<br>
 */

public class MxLocalToolRunner extends MxToolRunner {

    private static final MxTracer DEBUG = new MxTracer(MxLocalToolRunner.class);

    /**
     * Supplies the command line, shell, tool type, per-run environment maps and the values for the
     * MX_ variables.
     */
    private MxTaskDefinition myTaskDefinition;

    /**
     * Receives state reports, results and failures, and supplies the output directory, file-name
     * prefix and locale.
     */
    private MxTargetLiaisonIfc myTargetLiaison;

    /**
     * Exit value of the most recent child process; stays 0 if no process ran.
     */
    private int myExitCode;

    /**
     * Lifecycle state; signed and sent to the liaison by reportState.
     */
    private MxTargetState_t myState;

    /**
     * Non-null only between exec and the end of waitFor; killTask destroys this process when it is
     * set.
     */
    private Process myCurrentChildProcess;

    /**
     * Set by killTask and checked before launch, after the MSA run and after each run in the
     * app-launch loop, so a kill stops the remaining runs.
     */
    private boolean myKillRequested;

    /**
     * Supplies the client-side environment text and the CMS hostname, and is told through
     * taskComplete when the task ends.
     */
    private MxSshClientImpl myParent;

    /**
     * OS tag passed, with the OS name string, to every MxTargetLocale lookup.
     */
    private String myNodeOS;

    /**
     * The MACHTYPE value from the parent environment, or else a string built from the Java os
     * properties.
     */
    private String myNodeOSNameStr;

    private String myNodeHostname;

    private File myOutputDir;

    /**
     * Output files are named this prefix plus "out" and "err".
     */
    private String myOutputFilePrefix;

    /**
     * Null unless authentication is enabled; reportState signs only when this is set.
     */
    private Signature mySigner;

    /**
     * The map for the current app-launch run; writeEnvString adds its entries, and while it is
     * null no extra entries are added.
     */
    private Map myEnvVarMap;
    
    /**
     * Created anew by redirectIO for each launch; killTask closes both connectors.
     */
    private MxReaderWriterConnector myStdOutConnector;

    private MxReaderWriterConnector myStdErrConnector;

    /**
     * Constructor
     * @param nodeHostname String
     * @param task MxTaskDefinition
     * @param liaison MxTargetLiaisonIfc
     * @param ssh MxSshClientImpl
     */
    MxLocalToolRunner(String nodeHostname, MxTaskDefinition task,
            MxTargetLiaisonIfc liaison, MxSshClientImpl ssh) {

        super(task.getTaskID());
        
        final String METHOD_NAME = "MxSshToolRunner()";
        DEBUG.enter(METHOD_NAME);

        myTaskDefinition = task;
        myTargetLiaison = liaison;
        myParent = ssh;
        myNodeHostname = nodeHostname;

        if (MxCMS.isHPUX()) {
            myNodeOS = "HPUX";
        } else if (MxCMS.isLinux()) {
            myNodeOS = "LINUX";
        } else if (MxCMS.isWindows()) {
            myNodeOS = "WINNT";
        } else {
            myNodeOS = "UNKNOWN";
        }

        // determine OS version strings, and the OS name
        myNodeOSNameStr = myGetOSNameString();
        myOutputDir = liaison.getOutputDir();
        myOutputFilePrefix = liaison.getFilenamePrefix();

        myExitCode = 0;
        myCurrentChildProcess = null;
        myKillRequested = false;
        mySigner = null;

        myState = MxTargetState_t.PENDING;

        // The signer is fetched only when authentication is on; otherwise reportState sends state
        // without signing.
        if (MxAuthenticate.isAuthenticationEnabled()) {
            mySigner = MxAuthenticate.getSignCMS();
        }

        assert mySigner != null;

        // The liaison hears PENDING from the constructor, before run starts.
        reportState();

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * getTaskDefinition
     * @return MxTaskDefinition
     */
    MxTaskDefinition getTaskDefinition() {
        return myTaskDefinition;
    }

    /**
     * getTargetLiaison
     * @return MxTargetLiaisonIfc
     */
    MxTargetLiaisonIfc getTargetLiaison() {
        return myTargetLiaison;
    }

    /**
     * Runs the tool and blocks till it completes.
     * @see java.lang.Runnable#run()
     */
    public void run() {
        final String METHOD_NAME = "MxLocalToolRunner.run()";
        DEBUG.enter(METHOD_NAME);
        // A kill that arrives before run starts reports KILLED without writing a script;
        // reportFailure also calls taskComplete on the parent.
        if (myKillRequested) {
            myState = MxTargetState_t.KILLED;
            DEBUG.log("The state of the task " + getTaskID() + " is now KILLED.");
            reportFailure(new MxAgentTaskKilledException());
            DEBUG.exit(METHOD_NAME);
            return;
        }
        myState = MxTargetState_t.RUNNING;

        reportState();

        // A null or empty command skips everything below and goes straight to COMPLETE with exit
        // code 0.
        String cmd = myTaskDefinition.getCmdLine(myNodeHostname);
        String[] cmdArr = null;
        File cmdScriptFile = null;
        String codePage = null;
        String encoding = null;

        // The code page is needed only for the chcp line of the Windows script.
        if (MxCMS.isWindows()) {
            codePage = MxTargetLocale.getMxTargetCodePage(myTargetLiaison.getLocale(),
                    myNodeOS, myNodeOSNameStr);
            DEBUG.finest("Code Page is :" + codePage);
        }

        if (null != cmd && cmd.length() > 0) {
            DEBUG.log("Command : " + cmd);

            // write environment variable string using newline as separator, then
            // split string into multiple strings
            String[] env = writeEnvString(myParent.getEnv()).split("\\n");

            // The same encoding is used to write the script and to decode the child's output in
            // redirectIO.
            encoding = MxTargetLocale.getMxTargetCharacterMapEncoding(
                    myTargetLiaison.getLocale(), myNodeOS, myNodeOSNameStr);

            DEBUG.finest("encoding String is:" + encoding);
            try {
                cmdScriptFile = null;
                // The ".bat" suffix is used on every platform; on other systems the launch line
                // runs chmod u+x before the script runs.
                cmdScriptFile = File.createTempFile("Acmd", ".bat", MxPathProperty
                        .getExpandedPath("WORKDIR"));
                DEBUG.log("Creating execution script "
                        + cmdScriptFile.getCanonicalPath());

                if (MxCMS.isWindows()) {
                    PrintStream pp = new PrintStream(new BufferedOutputStream(
                            new FileOutputStream(cmdScriptFile)), true, encoding);

                    pp.println("@echo off");
                    // chcp switches the console to the target code page; its own message is
                    // redirected to codepage.txt so it stays out of the tool's stdout.
                    pp.println("@chcp " + codePage + ">"
                            + System.getProperty("java.io.tmpdir") + "codepage.txt");
                    // The leading @ keeps cmd from echoing the command line.
                    pp.println("@" + cmd);
                    pp.close();

                } else {
                    PrintStream pp = new PrintStream(new BufferedOutputStream(
                            new FileOutputStream(cmdScriptFile)), true, encoding);

                    // With no shell given, the script's interpreter line defaults to /bin/sh.
                    String shell = myTaskDefinition.getShell();
                    if (null == shell) {
                        shell = "/bin/sh";
                    }

                    String s = "#!" + shell + "\n";
                    // println adds a second newline, so a blank line follows the interpreter line.
                    pp.println(s);
                    pp.println(cmd); 
                    pp.close(); 
                }
            } catch (Exception e) {
               
                // Any failure while creating or writing the script marks the task FAILED and
                // reports it; nothing is launched.
                DEBUG.exception(e);
                myState = MxTargetState_t.FAILED;
                reportFailure(e);
                DEBUG.exit(METHOD_NAME);
                return;
            }
            DEBUG.finest("Script file created");
            try {
                // The tool type is compared without regard to case, so "msa" and "MSA" both take
                // this branch.
                if (myTaskDefinition.getToolType().equalsIgnoreCase("MSA")) {

                    if (!MxCMS.isWindows()) {
                        // The launch runs chmod and then the script in one shell, so the script's
                        // own interpreter line takes effect; for example, /tmp/Acmd1.bat becomes
                        // "chmod u+x /tmp/Acmd1.bat ; /tmp/Acmd1.bat;".
                        String newCmd[] = {"sh", "-c",
                                "chmod u+x " + cmdScriptFile.getCanonicalPath() + " ; "
                                        + cmdScriptFile.getCanonicalPath() + ";"};
                        cmdArr = newCmd;

                        String tmpString = "";
                        for (int i = 0; i < cmdArr.length; i++) {
                            tmpString += cmdArr[i] + " ";
                        }
                        DEBUG.finest("msa command line is:" + tmpString);
                        env = writeEnvString(myParent.getEnv()).split("\\n");
                        // launch app
                        Process session = Runtime.getRuntime().exec(cmdArr, env);
                        // The process is recorded before the streams are redirected and waited on,
                        // so killTask can destroy it during the wait.
                        myCurrentChildProcess = session;
                        // manage redirects
                        redirectIO(session, encoding);
                        // wait for completion
                        session.waitFor();

                        myExitCode = session.exitValue();
                        // Clearing the field makes a later killTask only log that the child
                        // already finished.
                        myCurrentChildProcess = null;
                    } else {
                        // The path is quoted so that cmd /c accepts paths that contain spaces.
                        String newCmd[] = {"cmd", "/c",
                                "\"" + cmdScriptFile.getAbsolutePath() + "\""};

                        cmdArr = newCmd;
                        // launch app
                        Process session = Runtime.getRuntime().exec(cmdArr, env);

                        myCurrentChildProcess = session;
                        // manage redirects
                        redirectIO(session, encoding);
                        // wait for completion
                        session.waitFor();

                        myExitCode = session.exitValue();
                        myCurrentChildProcess = null;
                    }
                    // A kill during waitFor destroys the child so waitFor returns; this check then
                    // reports KILLED instead of COMPLETE.
                    if (myKillRequested) {
                        myState = MxTargetState_t.KILLED;
                        DEBUG.log("The state of the task " + getTaskID()
                                + " is now KILLED.");
                        reportFailure(new MxAgentTaskKilledException());
                        DEBUG.exit(METHOD_NAME);
                        return;
                    }
                } else if (myTaskDefinition.isAppLaunchTool()) {
                    // Each value of this map is cast to a Map and drives one run; an empty map
                    // launches nothing and the task completes with exit code 0.
                    Map targetMap = myTaskDefinition.getEnvironmentalVariableMap();
                    Collection mapList = targetMap.values();
                    Process session;
                    String tmpString;
                    
                    if (MxCMS.isWindows()) {

                        // The command array is built once and reused for every run, since every
                        // run executes the same script.
                        String newCmd[] = {"cmd", "/c",
                                "\"" + cmdScriptFile.getCanonicalPath() + "\""};
                        cmdArr = newCmd;
                    } else {
                        String newCmd[] = {"sh", "-c",
                                "chmod u+x " + cmdScriptFile.getCanonicalPath() + " ; "
                                        + cmdScriptFile.getCanonicalPath() + ";"};

                        cmdArr = newCmd;
                    }

                    tmpString = "";
                    for (int i = 0; i < cmdArr.length; i++) {
                        tmpString += cmdArr[i] + " ";
                    }
                    DEBUG.finest("custom command line is:" + tmpString);
                    // run the tool once per environment variable map
                    for (Iterator mapIter = mapList.iterator();  mapIter.hasNext();) {
                        // Must be set before writeEnvString so that this run's variables are added
                        // to its environment.
                        myEnvVarMap = (Map) mapIter.next();
                        
                        env = writeEnvString(myParent.getEnv()).split("\\n");
                        // launch app
                        session = Runtime.getRuntime().exec(cmdArr, env);
                        myCurrentChildProcess = session;
                        // manage redirects
                        redirectIO(session, encoding);
                        // wait for completion
                        session.waitFor();

                        // Each run overwrites the exit code, so returnResults gets only the last
                        // run's value; a non-zero exit does not stop the loop.
                        myExitCode = session.exitValue();
                        myCurrentChildProcess = null;
                        
                        if (myKillRequested) {
                            myState = MxTargetState_t.KILLED;
                            DEBUG.log("The state of the task " + getTaskID()
                                    + " is now KILLED.");
                            reportFailure(new MxAgentTaskKilledException());
                            DEBUG.exit(METHOD_NAME);
                            return; 
                        }
                    }

                } else { 
                	// With assertions enabled an AssertionError leaves run; otherwise nothing is
                	// launched and the task completes with exit code 0.
                	assert false; 
                }
                
            } catch (InterruptedException ie) {
                // An interrupt while waiting for the child is reported to the liaison as a kill.
                myState = MxTargetState_t.KILLED;
                DEBUG.log("The state of the task " + getTaskID()
                        + " is now FAILED.");
                DEBUG.exception(ie);
                reportFailure(new MxAgentTaskKilledException());
                DEBUG.exit(METHOD_NAME);
                return;
            } catch (java.io.IOException e) {
                // An IOException from exec or from resolving the script path marks the task
                // FAILED.
                myState = MxTargetState_t.FAILED;
                DEBUG.log("The state of the task " + getTaskID()
                        + " is now FAILED.");
                DEBUG.exception(e);
                reportFailure(e);
                DEBUG.exit(METHOD_NAME);
                return;
            }
            // The script is deleted only after the launch steps finish without an early return.
            if (cmdScriptFile != null) {
                DEBUG.finest("delete script file");
                cmdScriptFile.delete();
            }

        }

        // COMPLETE is not sent through reportState; the liaison learns of it from returnResults.
        myState = MxTargetState_t.COMPLETE;
        DEBUG.log("The state of the task " + getTaskID()
                + " is now COMPLETE.");
        myTargetLiaison.returnResults(myExitCode);
        myParent.taskComplete(this);
        
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * finalize
     * @throws Throwable
     */
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Kills this tool.
     */
    void killTask() {
        final String METHOD_NAME = "killTask()";
        DEBUG.enter(METHOD_NAME);
        // The flag is set before destroy, so the check in run that follows waitFor sees it.
        myKillRequested = true;
        if (myCurrentChildProcess != null) {
            // Destroying the child makes the pending waitFor in run return.
            myCurrentChildProcess.destroy();
            
            // Closing the connectors ends their copying threads.
            myStdOutConnector.close();
            myStdErrConnector.close();
    
            myCurrentChildProcess = null;
        } else {
            DEBUG.log("The child process already finished");
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Reports failure to the target liaison
     * @param e Exception
     */
    private void reportFailure(Exception e) {
        final String METHOD_NAME = "reportFailure()";
        DEBUG.enter(METHOD_NAME);
        // Passes the last exit code, which is 0 if no child ran.
        myTargetLiaison.reportFailure(e, myExitCode);
        myParent.taskComplete(this);
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Reports state to the target liaison
     */
    private void reportState() {
        final String METHOD_NAME = "reportState()";
        DEBUG.enter(METHOD_NAME);
        byte[] sig = null;

        if (mySigner != null) {
            try {
                // The signer is fetched again on each call and signs the task ID bytes followed by
                // the state name bytes.
                mySigner = MxAuthenticate.getSignCMS();
                mySigner.update(getTaskID().getBytes());
                mySigner.update((myState.toString()).getBytes());
                sig = mySigner.sign();
            } catch (SignatureException x) {
                DEBUG.log("Got a SignatureException when signing failure information.");
                DEBUG.exception(x);
                DEBUG.exit(METHOD_NAME);
            }
        }

        DEBUG.log("The state of the task " + getTaskID() + " is now: "
                + myState.toString());
        DEBUG.log("Getting ready to contact target liaison");

        myTargetLiaison.reportState(myState);
        DEBUG.log("contacted.");

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Builds the environment variable string for the tool process, one
     * "name=value" entry per line.
     * @param wholeEnv String
     * @return String
     */
    public String writeEnvString(String wholeEnv) {
        final String METHOD_NAME = "writeEnvString()";
        DEBUG.enter(METHOD_NAME);

        String s;

        // Entries are written in this order: DISPLAY, MX_CMS, MX_REPOSITORY, MX_TARGETS,
        // MX_TASKID, MX_TOOL and MX_USER, then the current map, then PATH or the client
        // environment, then LANG and DTFLANG.
        s = buildEnvVar("DISPLAY", myTaskDefinition.getXDisplayVar()) + "\n";
        String retString = s;

        s = buildEnvVar("MX_CMS", myParent.getCmsHostname()) + "\n";

        retString += s;
        // MX_REPOSITORY gets the same CMS hostname as MX_CMS.
        s = buildEnvVar("MX_REPOSITORY", myParent.getCmsHostname()) + "\n";
        retString += s;
        s = buildEnvVar("MX_TARGETS", myTaskDefinition.getTargets()) + "\n";
        retString += s;
        s = buildEnvVar("MX_TASKID", myTaskDefinition.getTaskID()) + "\n";
        retString += s;
        s = buildEnvVar("MX_TOOL", myTaskDefinition.getToolName()) + "\n";
        retString += s;
        s = buildEnvVar("MX_USER", myTaskDefinition.getUserName()) + "\n";
        retString += s;

        if (myEnvVarMap != null) {
            Iterator iter = myEnvVarMap.keySet().iterator();
            while(iter.hasNext()) {
                String name = iter.next().toString();
                // Map values must be Strings; a null value becomes "name=null", because
                // buildEnvVar appends the null as text.
                String value = (String)myEnvVarMap.get(name);
                s = buildEnvVar(name, value);
                s = s + "\n";
                retString += s;
            }
        }

        // Without a client environment, only PATH is added, and only when the mx.path system
        // property is set; otherwise the client text is appended as it is, already
        // newline-separated.
        if (wholeEnv == null)
        {
            // only set the PATH, if one is configured
            if (System.getProperty("mx.path") != null) {
                s = buildEnvVar("PATH", System.getProperty("mx.path")) + "\n";
            } else {
                s = "";
            }

            retString += s;
        } else {
            // we use the client side environment variable
            retString += wholeEnv + "\n";
        }

        String targetLang = "";

        // LANG and DTFLANG both get this single locale lookup.
        targetLang = MxTargetLocale.getMxLANG(myTargetLiaison.getLocale(), myNodeOS,
                myNodeOSNameStr);

        s = buildEnvVar("LANG", targetLang) + "\n";
        retString += s + "\n";

        s = buildEnvVar("DTFLANG", targetLang) + "\n";
        retString += s + "\n";

        DEBUG.log("envString is:\n" + retString);

        DEBUG.exit(METHOD_NAME);

        return (retString);
    }

    /**
     * This method is responsible for setting up the standard out and err
     * streams.
     * 
     * @param session the process that will be run
     * @param encoding the character map encoding to use.
     */
    public void redirectIO(Process session, String encoding) {
        final String METHOD_NAME = "redirectIO()";
        DEBUG.enter(METHOD_NAME);
        try {
            // mkdir creates only the last directory level; if that fails and no directory exists,
            // no connectors are made and the child's output is not copied.
            if (!myOutputDir.exists()) {
                DEBUG.log("Creating output directory "
                        + myOutputDir.getAbsolutePath());
                if (!myOutputDir.mkdir() && !myOutputDir.isDirectory()) {
                    DEBUG.log("Error creating directory "
                            + myOutputDir.getAbsolutePath());
                    DEBUG.exit(METHOD_NAME);
                    return;
                }
            }
            DEBUG.log("Redirecting stdio...");
            // Child output is decoded with the target encoding and re-encoded as UTF-8 in the
            // output files.
            BufferedReader in = new BufferedReader(new InputStreamReader(session
                    .getInputStream(), encoding));

            File stdOut = new File(myOutputDir, myOutputFilePrefix + "out");

            // Opened in append mode with autoflush, so each copied line reaches the file at once
            // and earlier runs' output is kept.
            PrintStream out = new PrintStream(new FileOutputStream(stdOut, true),
                    true,  "UTF-8" );

            // The connector starts its copying thread as soon as it is constructed.
            myStdOutConnector = new MxReaderWriterConnector(in, out);            
            DEBUG.log("done.");

            BufferedReader err = new BufferedReader(new InputStreamReader(
                    session.getErrorStream(), encoding));

            File stdErr = new File(myOutputDir, myOutputFilePrefix + "err");

            PrintStream errOut = new PrintStream(new FileOutputStream(stdErr, true),
                    true,  "UTF-8" );
            
            myStdErrConnector = new MxReaderWriterConnector(err, errOut);
            DEBUG.log("done.");

        } catch (Exception e) {
            // Any failure here is only logged and the launch goes on; the stderr connector may not
            // have been created.
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            return;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Replaces newlines in a string with '|' and quotes the result
     * @param value String
     * @return String
     */
    private String substChars(String value) {
        // Only values that contain a newline change; for example, "a\nb" becomes "\"a|b\"", while
        // "ab" and null are returned as they are.
        if (value != null && value.indexOf('\n') != -1) {
            value = "\"" + value.replace('\n', '|') + "\"";
        }
        return value;
    }

    /**
     * Helper method to build record for text file.
     * 
     * @param name
     *          The name of the environment variable
     * @param value
     *          The value of the environment variable
     * @return The string of the environment variable "name=value" 
     */
    public String buildEnvVar(String name, String value) {
    	// For example, ("MX_TOOL", "t1") gives "MX_TOOL=t1", and a null value gives
    	// "MX_TOOL=null".
    	StringBuffer buffer = new StringBuffer();
    	buffer.append(name);
        buffer.append("=");
        buffer.append(substChars(value));
        return buffer.toString();
    }
    
    /**
     * This method is used to build a shell script line to set a Unix env var.
     * @param name
     * @param value
     * @return The line of the contents of a shell script for setting the given environment variable 
     */
    public String buildUxEnvVarScriptLine(String name, String value) {
    	// For example, ("PATH", "/bin") gives PATH="/bin"; export PATH.
    	StringBuffer buffer = new StringBuffer(name);
    	buffer.append("=\"");
    	buffer.append(value);
    	buffer.append("\"; ");
    	buffer.append("export ");
    	buffer.append(name);
    	return buffer.toString();
    }
      
    /**
     * Returns the OS name string, taken from MACHTYPE if set.
     * @return String
     */
    private String myGetOSNameString() {
        // The first MACHTYPE= entry in the parent environment overrides the string built from the
        // Java os properties.
        String envString[] = myParent.getEnv().split("\\n");
        String retStr = System.getProperty("os.name") + "-"
                + System.getProperty("os.arch") + "-"
                + System.getProperty("os.version");

        DEBUG.finest("OS STRING from Java:" + retStr);
        for (int i = 0; i < envString.length; i++) {
            if (envString[i].startsWith("MACHTYPE=")) {
                // Keeps everything after the first '=': "MACHTYPE=x86_64-pc-linux-gnu" gives
                // "x86_64-pc-linux-gnu".
                retStr = envString[i].substring(envString[i].indexOf("=") + 1,
                        envString[i].length());
                break;
            }
        }
        DEBUG.finest("GetOSNameString:" + retStr);
        return retStr;
    }
}
