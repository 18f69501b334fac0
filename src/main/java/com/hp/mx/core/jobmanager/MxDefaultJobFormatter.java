/*
 * Renders a job's results in one of three forms: HTML for the portal pages, aligned plain text for
 * a command-line report, or one truncated line for a pager. Every entry point first loads the job
 * through getJobInformation. That step stores in shared fields the tool, the runnable task, an
 * optional tool resource bundle for translating output lines, the per-target file-copy count and
 * the target status array. The HTML path then builds the target table and tab models once per job
 * and writes iframes that point at portal pages. The public selection and dump methods
 * (selectTarget, selectTab, setPageNum, dumpSelectedOutput and the paging writers) then read those
 * same fields to show one target's stdout, stderr or copied files. Because this state lives in
 * instance fields, a job must be loaded before any selection or dump method runs, and a target
 * must be selected before its output is shown.
 */
package com.hp.mx.core.jobmanager;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.controllers.MxJobController;
import com.hp.mx.core.controllers.MxToolController;
import com.hp.mx.core.controllers.TaskController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.taskmanager.MxRunnableAppLaunchCommandTask;
import com.hp.mx.core.taskmanager.MxRunnableAutomationTask;
import com.hp.mx.core.taskmanager.MxRunnableMSACommandTask;
import com.hp.mx.core.taskmanager.MxRunnableSSACommandTask;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.MxRunnableTaskFactory;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.toolmanager.MxFileCopyPair;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.table.MxDefaultTableSelectionModel;
import com.hp.mx.html.table.MxTableController;
import com.hp.mx.html.table.MxTableSortingModel;
import com.hp.mx.html.table.MxTableView2;
import com.hp.mx.portal.taskandjob.MxJobList;
import com.hp.mx.portal.taskandjob.MxTargetTableEntry;
import com.hp.mx.portal.taskandjob.MxTaskAndJobResourceBundle;
import com.hp.mx.portal.taskandjob.MxTaskAndJobTableModel;
import com.hp.mx.portal.taskandjob.MxTaskAndJobTabsModel;
import com.hp.mx.portal.taskandjob.MxTaskInstanceResultInfo;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;
import com.hp.mx.utilities.MxGetHostName;

import java.io.Writer;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

public class MxDefaultJobFormatter extends MxBaseJobFormatter {
	
    private static final DebugSubsystem myDebug = new DebugSubsystem(MxDefaultJobFormatter.class);
    
    /**
     * Output selectors understood by getOutputLength(int); any other value gives a length of zero.
     */
    public static final int STDOUT = 0;
    public static final int STDERR = 1;
    
    public static final int MAX_LINES_PER_PAGE = 500;
    /**
     * TEXTAREA_COLUMNS is the fixed wrap width used by the HTML print layouts. TEXTAREA_NOWRAP is
     * a sentinel width that makes printDisplayString write a line without splitting it.
     */
    public static final int TEXTAREA_ROWS = 24;
    public static final int TEXTAREA_COLUMNS = 80;
    public static final int TEXTAREA_NOWRAP = -1;

    /**
     * Size of the counting array in getTaskSummary, one slot per STATE_ index below; these indexes
     * must stay below this value.
     */
    private static final int NUM_TARGET_STATES = 8;

    /**
     * Slot indexes into the getTaskSummary counting array. The display methods read the slots in
     * this order: failed, killed, cancelled, complete, running, copying, pending, skipped.
     */
    private static final int STATE_FAILED = 0;
    private static final int STATE_KILLED = 1;
    private static final int STATE_CANCELLED = 2;
    private static final int STATE_COMPLETE = 3;
    private static final int STATE_RUNNING = 4;
    private static final int STATE_COPYING = 5;
    private static final int STATE_PENDING = 6;
    private static final int STATE_SKIPPED = 7;

    /**
     * True until the table and tab models are built for the current job. getJobInformation sets it
     * back to true when a job with a different ID arrives, which also clears the selected target
     * and its output lines.
     */
    private boolean myFirstTime = true;
    /**
     * When false, dumpSSAJobFormat wraps its iframes in a fixed-height div; when true they are
     * written bare.
     */
    private boolean myReplace = false;
    /**
     * Null until the first initialize or getFormattedText call. While it is null, that call also
     * creates the target table entry with the current locale, and initialize also creates the
     * resource bundle, so later calls reuse those objects.
     */
    private MxUser myUser = null;
    private Locale myLocale = null;
    private TimeZone myTimeZone = null;
    // 1: browser links, 2/3: CLI text, 4: pager text
    private int myMsgType = 1;
    

    private MxJobController myJobController = null;
    private MxToolController myToolController = null;

    private TaskController myTaskController = null;

    private MxJob myJob = null;
    /**
     * Status of each target of the loaded job, read in getJobInformation. Many methods index it or
     * read its length directly, so it must be loaded before they run.
     */
    private MxTargetStatus[] myTargets = null;

    /**
     * Target whose output the tabs show. selectTarget and setMSASelect set it, and loading a
     * different job clears it.
     */
    private MxTargetStatus mySelectedTarget = null;
    /**
     * Table row of the selected target after populateJobTargetsTable, or -1 when no row's host
     * name matched.
     */
    private int myIndexToSelect = 0;

    /**
     * Runnable form of the job's task. Its concrete class picks the HTML layout, the header flag
     * and whether file copies are counted.
     */
    private MxRunnableTask myRunnableTask = null;

    /**
     * Created on the first job load with the locale and time zone current at that moment, then
     * re-initialized for each later job; it supplies execution node, exit code, ID and status.
     */
    private MxTaskInstanceResultInfo myJobInfo = null;

    private MxTool myTool = null;

    /**
     * Reused formatter for one target at a time. Each formatTargetTableLine call loads a target
     * into it, and getName, getStatus, getExitCode and getFileCopyCount then return that target's
     * values, so a read must follow the matching format call.
     */
    private MxTargetTableEntry myTargetTableEntry = null;

    /**
     * Number of files each target should receive. It is set only for SSA command tasks and is 0
     * for every other task type, which hides all files-copied output.
     */
    private int myJobTargetFileCopyCount = 0;

    /**
     * Tool-supplied bundle. Any output line that is a key in it is replaced by the bundle's text
     * before display.
     */
    private ResourceBundle myResBundle = null;
    private MxTableController myJobTargetTableController = null;

    /**
     * Table model, built once per job by buildTable. Its column list must match the row lists
     * produced by formatTargetTableLine with the same files-copied flag.
     */
    private MxTaskAndJobTableModel myJobTargetsTableModel = null;
    private MxDefaultTableSelectionModel myJobTargetsSelectionModel = null;
    private MxTableView2 myJobTargetTableView = null;

    /**
     * myDisplayHeader and myDisplayFilesCopied are set by initialize (and, for files copied, by
     * getFormattedText). They decide the table columns, the extra tab and the hdr and files URL
     * flags.
     */
    private boolean myDisplayHeader = false;
    private boolean myDisplayFilesCopied = false;
    /**
     * Tab model. The constructor gives an empty one, and buildTabs replaces it with the STDOUT,
     * optional FILESCOPIED and STDERR tabs.
     */
    private MxTaskAndJobTabsModel myJobTargetsTabsModel = null;

    /**
     * Output lines of the selected target, filled by selectTarget or setMSASelect. Null means
     * none, and getOutputLength treats null as zero lines.
     */
    private String[] myStdoutList = null;
    private String[] myStderrList = null;
    /**
     * Row counters for printing. Each is set to the line count and then raised by one for every
     * extra row a wrapped line produced.
     */
    private int myPrintStdoutRowCount = 0;
    private int myPrintStderrRowCount = 0;
    /**
     * Zero-based page of the selected output tab, used by dumpSelectedOutput and the paging
     * writers.
     */
    private int myPageNum = 0;

    private AlertSeverity myAlertSeverity;
    private MxTaskAndJobResourceBundle myRB = null;

    /**
     * Width that text labels are padded to, as returned by MxJobList.dumpSelectedJobResultInfo. A
     * label gets myMaxLength minus its length in spaces, so with width 14 the label Status (6
     * characters) gets 8 spaces and all colons line up.
     */
    private int myMaxLength = 0;
    
    /**
     * Token appended to every portal URL this class builds; null until setTimeStamp is called.
     */
    private String myTimeStamp = null;

    /**
     * Sets up a single-selection model and a table view inside the table controller, then looks up
     * the job, tool and task controllers. A failed lookup is only logged, which leaves that
     * controller null for the later calls that use it.
     */
    public MxDefaultJobFormatter() {
    	super();
    	
        myJobTargetsSelectionModel = new MxDefaultTableSelectionModel();
        myJobTargetsSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        myJobTargetTableController = new MxTableController();

        // set table models
        myJobTargetTableController.setSelectionModel(myJobTargetsSelectionModel);

        // set table view
        myJobTargetTableView = new MxTableView2();
        myJobTargetTableView.setId("ID_MY_TABLE");
        myJobTargetTableView.setOnSelectionChange("mySelectionChanged");
        // Until setTimeStamp runs, the table handler URL carries no timestamp.
        myJobTargetTableView.setUrlHandler("/mxportal/taskandjob/jobTargetsTable.jsp");
        myJobTargetTableController.setTableView(myJobTargetTableView);

        myJobTargetsTabsModel = new MxTaskAndJobTabsModel();

        // A failure in any one lookup skips the lookups after it, since all three share this try
        // block.
        try {
        	myJobController = MxJobController.getDefaultController();
        	myToolController = MxToolController.getDefaultController();
        	myTaskController = TaskController.getDefaultController();
        } catch (Throwable e) {
            myDebug.exception(e);
        }
    }

    /**
     * Stores the token that generated URLs carry and repoints the table view handler at a URL that
     * includes it. Call this before buildTabs runs (on the first initialize for a job), because
     * the tab URLs copy the token only once. A null token is appended as the text null by
     * StringBuffer.
     */
    public void setTimeStamp(String timeStamp) {
        myTimeStamp = timeStamp;
        myJobTargetTableView.setUrlHandler(new StringBuffer().append("/mxportal/taskandjob/jobTargetsTable.jsp?taskAndJobTimeStamp=").append(myTimeStamp).toString());
    }
    
    public MxTaskAndJobResourceBundle getRB() {
        return myRB;
    }

    public MxTaskAndJobTabsModel getMxTabs() {
        return myJobTargetsTabsModel;
    }

    public void setReplace(boolean replace) {
        myReplace = replace;
    }

    public MxTableController getJobTargetTableController() {
        return myJobTargetTableController;
    }

    public MxTableView2 getJobTargetTableView() {
        return myJobTargetTableView;
    }

    public int getIndexToSelect() {
        return myIndexToSelect;
    }

    /**
     * Returns an empty string until a job has been loaded.
     */
    public String getJobID() {
        String jobID = "";
        
        if(myJob != null) {
            jobID = myJob.getJobID();
        }

        return jobID;
    }

    /**
     * Only the field is replaced. selectTarget and populateJobTargetsTable use this new model,
     * while the table controller keeps the model it was given in the constructor.
     */
    public void setJobTargetsSelectionModel(MxDefaultTableSelectionModel selectionModel) {
        myJobTargetsSelectionModel = selectionModel;
    }

    public AbstractTableModel getJobTargetsTableModel() {
        return myJobTargetsTableModel;
    }

    public MxTaskAndJobTabsModel getJobTargetsTabsModel() {
        return myJobTargetsTabsModel;
    }

    /**
     * Zero before a job is loaded or when loading the target array failed.
     */
    public int getNumTargets() {
        return (myTargets == null) ? 0 : myTargets.length;
    }

    /**
     * Reads the tool's std-output-width client attribute as the wrap width. An attribute of 100
     * wraps at 100 characters, while an absent or non-numeric value gives TEXTAREA_NOWRAP, so
     * lines print whole. myTool must already be loaded.
     */
    private int getOutputWidthForTool() {
        int columnCount = TEXTAREA_NOWRAP;
        String columns = myTool.getClientAttribute("std-output-width");
        if (columns != null) {
            try {
                columnCount = Integer.parseInt(columns);
            } catch(NumberFormatException e) {
                columnCount = TEXTAREA_NOWRAP;
            }
        }
        return columnCount;
    }

    public int getFileCopyCount() {
        return myJobTargetFileCopyCount;
    }

    /**
     * Resets the count, then asks the task for its file count only when it is an SSA command task.
     * For any other task type, or when the call throws, the count stays 0.
     */
    private int getJobFileCopyCount() {
        myJobTargetFileCopyCount = 0;

        if (myRunnableTask instanceof MxRunnableSSACommandTask) {
            try {
                myJobTargetFileCopyCount = ((MxRunnableSSACommandTask)myRunnableTask).getNumFiles();
            } catch(Throwable e) {
                myDebug.error("myRunnableTask.getNumFiles() failed: "+e);
            }
        }

        return myJobTargetFileCopyCount;
    }

    /**
     * Value for whichever target was last passed to formatTargetTableLine, normally the one chosen
     * by selectTarget.
     */
    public String getSelectedTargetFileCopyCount() {
        return myTargetTableEntry.getFileCopyCount();
    }

    /**
     * Host name from MxGetHostName, written as the source side of every file-copy line; a new
     * lookup object is made on each call.
     */
    private String getCMSHostname() {
        MxGetHostName getHostName = new MxGetHostName();
        String hostName = getHostName.getHostname();

        return hostName;
    }

    public void setPageNum(int pageNum) {
        myPageNum = pageNum;
    }

    /**
     * Writes the 1-based page number and the page total, such as Page 3 of 5 when myPageNum is 2.
     * It writes a lone non-breaking space when getMaxPages returns 0, which happens for one page
     * or less and for the files-copied tab.
     */
    public void dumpTargetOutputPagingNumbers(JspWriter out) {
        int maxPages = getMaxPages();

        try {
            if(maxPages == 0) {
                out.print("&nbsp;");
            } else {
                out.print("<b>");

                out.print(myRB.getString("PAGE"));
                out.print(" ");
                out.print(myPageNum + 1);
                out.print(" ");
                out.print(myRB.getString("OF"));
                out.print(" ");
                out.print(maxPages);
                out.print("</b>&nbsp;");
            }
        } catch (Throwable e) {
            myDebug.error("out.println(dumpTargetOutputPagingButtons) failed: "+e);
            myDebug.exception(e);
        }
    }

    /**
     * Counts pages for the selected tab by ceiling division of its line count by
     * MAX_LINES_PER_PAGE. For example, 1201 lines give 2 full pages plus a remainder, so 3 pages.
     * A count of 1 is reported as 0, so a single page shows no paging at all.
     */
    private int getMaxPages() {
        int maxPages = 0;
        int length = 0;

        // Only the STDOUT and STDERR tabs, in any letter case, are paged; any other tab returns 0
        // below.
        String selectionID = myJobTargetsTabsModel.getMxTagSelectionId();

        if (selectionID.equalsIgnoreCase("STDOUT")) {
            length = getOutputLength(STDOUT);
        } else {
            if(selectionID.equalsIgnoreCase("STDERR")) {
                length = getOutputLength(STDERR);
            } else {
                return 0;
            }
        }

        maxPages = length / MAX_LINES_PER_PAGE;
        if((length % MAX_LINES_PER_PAGE) > 0) {
            maxPages++;
        }

        if(maxPages <= 1) {
            return 0;
        }

        return maxPages;
    }

    /**
     * Writes first, previous, next and last buttons as inline scripts, each reloading
     * targetResults.jsp on the current tab with a new pageNum. With fewer than two pages it writes
     * only a space.
     */
    public void dumpTargetOutputPagingButtons(JspWriter out) {
        int maxPages = getMaxPages();

        if(maxPages <= 1) {
            try {
                out.print("&nbsp;");
            } catch (Throwable e) { 
                myDebug.exception(e);
            }
            return;
        }

        // Shared base of all four button URLs: tab, timestamp and, when set, the hdr and files
        // flags, so the reloaded page rebuilds the same tabs.
        StringBuffer urlBuf = new StringBuffer(100);

        urlBuf.append("/mxportal");
        urlBuf.append("/taskandjob/targetResults.jsp?tab=");
        urlBuf.append(getSelectedTab());
        urlBuf.append("&taskAndJobTimeStamp=");
        urlBuf.append(myTimeStamp);

        if(getDisplayHeader() == true) {
            urlBuf.append("&hdr=1");
        }

        if(getDisplayFilesCopied() == true) {
            urlBuf.append("&files=1");
        }

        try {
            out.println("<table border='0' cellpadding='0' cellspacing='0'>");
            out.println("<tr>");
            out.println("<td>");
            out.println("<script language='javascript' type='text/javascript'>");
            out.print("document.write(ourButtonManager.makeMxButton('firstBtn', '");
            out.print(myRB.getString("FIRST_BUTTON"));
            out.print("', 'document.location.replace(\"");
            out.print(urlBuf.toString());
            // The first-page button always targets page 0.
            out.println("&pageNum=0\")'));");
            out.println("ourButtonManager.initButtonById('firstBtn');");
            out.println("</script>");
            out.println("</td>");

            out.println("<td>");
            out.println("<script language='javascript' type='text/javascript'>");
            out.print("document.write(ourButtonManager.makeMxButton('prevBtn', '");
            out.print(myRB.getString("PREV_BUTTON"));
            out.print("', 'document.location.replace(\"");
            out.print(urlBuf.toString());
            out.print("&pageNum=");
            // On page 0 this value is -1, which is why the first and previous buttons are disabled
            // just below in that case.
            out.print(myPageNum - 1);
            out.println("\")'));");
            out.println("ourButtonManager.initButtonById('prevBtn');");
		
            if(myPageNum == 0) {
                out.println("ourButtonManager.disableButtonById('firstBtn');");
                out.println("ourButtonManager.disableButtonById('prevBtn');");
            }
            out.println("</script>");
            out.println("</td>");

            out.println("<td>");
            out.println("<script language='javascript' type='text/javascript'>");
            out.print("document.write(ourButtonManager.makeMxButton('nextBtn', '");
            out.print(myRB.getString("NEXT_BUTTON"));
            out.print("', 'document.location.replace(\"");
            out.print(urlBuf.toString());
            out.print("&pageNum=");
            out.print(myPageNum + 1);
            out.println("\")'));");
            out.println("ourButtonManager.initButtonById('nextBtn');");
            out.println("</script>");
            out.println("</td>");

            out.println("<td>");
            out.println("<script language='javascript' type='text/javascript'>");
            out.print("document.write(ourButtonManager.makeMxButton('lastBtn', '");
            out.print(myRB.getString("LAST_BUTTON"));
            out.print("', 'document.location.replace(\"");
            out.print(urlBuf.toString());
            out.print("&pageNum=");
            // The last page index is maxPages - 1; with 3 pages the last button requests page 2.
            out.print(maxPages - 1);
            out.println("\")'));");
            out.println("ourButtonManager.initButtonById('lastBtn');");

            // On the last page, next would request maxPages, so next and last are disabled.
            if(myPageNum == maxPages - 1) {
                out.println("ourButtonManager.disableButtonById('nextBtn');");
                out.println("ourButtonManager.disableButtonById('lastBtn');");
            }

            out.println("</script>");
            out.println("</td>");

            out.println("</tr>");
            out.println("</table>");
        } catch (Throwable e) { 
            myDebug.exception(e);
        }
    }

    /**
     * The type msa prints the single-node layout. Any other type prints the per-target layout,
     * where single means only the selected target and anything else means every target.
     */
    public void dumpSelectedPrintOutput(JspWriter out, String type) {
        if(type.equalsIgnoreCase("msa")) {
            dumpMSAPrintOutput(out);
        } else {
            dumpSSAPrintOutput(out, type);
        }
    }

    /**
     * Text counterpart of dumpSelectedPrintOutput, with the same meaning for type.
     */
    private void dumpSelectedCLIOutput(Writer out,  String type) {
        if(type.equalsIgnoreCase("msa")) {
            dumpMSACLIOutput(out);
        } else {
            dumpSSACLIOutput(out,  type);
        }
    }
    
    public boolean isTaskMSA() {
    	return (myRunnableTask instanceof MxRunnableMSACommandTask);
    }

    /**
     * Writes the plain-text report for SSA-style jobs. The layout is a summary line, then for each
     * target its name, status and exit code, the copied files when there are any, its stdout and
     * stderr lines and its exception text. Labels are padded to myMaxLength, so getFormattedText
     * must set that width before this runs.
     */
    private void dumpSSACLIOutput(Writer out, String type) {
        MxTargetStatus[] targetStatus = null;

        // The single type needs a prior selectTarget, since it wraps mySelectedTarget in a
        // one-element array.
        if(type.equalsIgnoreCase("single")) {
            targetStatus = new MxTargetStatus[1];
            targetStatus[0] = mySelectedTarget;
        } else {
            targetStatus = myTargets;
        }

        MxTargetStatus targetStatusEntry = null;
        MxTargetOutput targetOutput = null;
        String[] stdout = null;
        String[] stderr = null;
        String str = null;

        try {
            out.write("\n");

            // Summary line of counts per state, from getTaskSummary in the form chosen by
            // myMsgType (3 on this path, so spread over three indented lines).
            str = myRB.getString("SUMMARY_STATUS");
            out.write(str);
            addCLISpaces(out, myMaxLength - str.length());
            out.write(": ");
            out.write(getTaskSummary());
            out.write("\n");

            for(int j = 0; j < targetStatus.length; j++) {
                stdout = null;
                stderr = null;

                targetStatusEntry = targetStatus[j];
                targetOutput = targetStatusEntry.getOutput();

                // Loads this target into the shared table entry so that the getName, getStatus and
                // getExitCode calls below return its values.
                myTargetTableEntry.formatTargetTableLine(targetStatusEntry, myDisplayFilesCopied, myJobTargetFileCopyCount);

                if(targetOutput != null) {
                    stdout = targetOutput.getStdOut();
                    stderr = targetOutput.getStdErr();
                }

                out.write("\n");

                str = myRB.getString("SYSTEM_NAME");
                out.write(str);
                addCLISpaces(out, myMaxLength - str.length());
                out.write(": ");
                out.write(myTargetTableEntry.getName());
                out.write("\n");

                str = myRB.getString("STATUS");
                out.write(str);
                addCLISpaces(out, myMaxLength - str.length());
                out.write(": ");
                out.write(myTargetTableEntry.getStatus());
                out.write("\n");

                str = myRB.getString("EXIT_CODE_LOWER");
                out.write(str);
                addCLISpaces(out, myMaxLength - str.length());
                out.write(": ");
                out.write(myTargetTableEntry.getExitCode());
                out.write("\n");

                // The file section appears only when the count is above 0, and getJobFileCopyCount
                // sets a nonzero count only for SSA command tasks, which is what makes the cast
                // below hold.
                if(myJobTargetFileCopyCount > 0) {
                    str = myRB.getString("FILES_COPIED_LOWER");
                    out.write(str);
                    addCLISpaces(out, myMaxLength - str.length());
                    out.write(": ");
                    // Copied versus expected files, for example 3/5 when three of five files
                    // reached this target.
                    out.write(Integer.toString(targetStatusEntry.getFileCount()));
                    out.write("/");
                    out.write(Integer.toString(myJobTargetFileCopyCount));

                    out.write("\n\n");

                    MxRunnableSSACommandTask ssaTool = (MxRunnableSSACommandTask)myRunnableTask;

                    MxFileCopyPair[] files = ssaTool.getExpandedFiles();

                    // Each file pair is printed as this host's name and source path, then the
                    // target's name and destination path.
                    for(int k=0; k < files.length; k++) {
                        str = myRB.getString("SOURCE");
                        out.write(str);
                        addCLISpaces(out, myMaxLength - str.length());
                        out.write(": ");
                        out.write(getCMSHostname());
                        out.write(":");
                        out.write(files[k].getSourcePath());
                        out.write("\n");

                        str = myRB.getString("DESTINATION");
                        out.write(str);
                        addCLISpaces(out, myMaxLength - str.length());
                        out.write(": ");
                        out.write(myTargetTableEntry.getName());
                        out.write(":");
                        out.write(files[k].getDestinationPath());
                        out.write("\n\n");
                    }

                    out.write("\n\n");
                }

                str = myRB.getString("STDOUT");
                out.write(str);
                addCLISpaces(out, myMaxLength - str.length());
                out.write(": ");
                // Zero lines, including null output, prints NONE on the label line; otherwise a
                // blank line separates the label from the output.
                int length = getOutputLength(stdout);
                if(length == 0) {
                    out.write(myRB.getString("NONE"));
                    out.write("\n");
                } else {
                    out.write("\n\n");
                    dumpStdStrings(stdout, out);
                }

                str = myRB.getString("STDERR");
                out.write(str);
                addCLISpaces(out, myMaxLength - str.length());
                out.write(": ");
                length = getOutputLength(stderr);
                if(length == 0) {
                    out.write(myRB.getString("NONE"));
                    out.write("\n");
                } else {
                    out.write("\n\n");
                    dumpStdStrings(stderr, out);
                }

                // Exception text follows stderr as plain text, because out is a plain Writer and
                // html is false.
                dumpExceptionInformation(out, targetStatusEntry, false);
            }
        } catch(Throwable e) {
            myDebug.error("out.write(cliOutput) failed: "+e);
            myDebug.exception(e);
        }
    }

    /**
     * HTML print counterpart of dumpSSAPrintOutput's text form, writing one ruled block per
     * target. Names, hosts and paths pass through InvalidCharCheck.transformHTML before output,
     * and output lines are wrapped at TEXTAREA_COLUMNS.
     */
    private void dumpSSAPrintOutput(JspWriter out, String type) {
        MxTargetStatus[] targetStatus = null;

        if(type.equalsIgnoreCase("single")) {
            targetStatus = new MxTargetStatus[1];
            targetStatus[0] = mySelectedTarget;
        } else {
            targetStatus = myTargets;
        }

        MxTargetStatus targetStatusEntry = null;
        MxTargetOutput targetOutput = null;
        String[] stdout = null;
        String[] stderr = null;
        String str = null;

        for(int j = 0; j < targetStatus.length; j++) {
            stdout = null;
            stderr = null;

            targetStatusEntry = targetStatus[j];
            targetOutput = targetStatusEntry.getOutput();

            // This runs outside the try block, so a failure here ends the whole loop instead of
            // only this target's block.
            myTargetTableEntry.formatTargetTableLine(targetStatusEntry, myDisplayFilesCopied, myJobTargetFileCopyCount);

            if(targetOutput != null) {
                stdout = targetOutput.getStdOut();
                stderr = targetOutput.getStdErr();
            }

            try {
                out.println("<hr>");
                out.println("<table cellpadding='1' cellspacing='0' border='0'>");
                out.println("<tr>");
                out.println("<td style='width:175'>&nbsp;&nbsp;&nbsp;"+myRB.getString("SYSTEM_NAME")+":&nbsp;</td>");
                out.println("<td><b>"+InvalidCharCheck.transformHTML(myTargetTableEntry.getName())+"</b></td>");
                out.println("</tr>");
                out.println("<tr>");
                out.println("<td>&nbsp;&nbsp;&nbsp;"+myRB.getString("STATUS")+":&nbsp;</td>");
                out.println("<td>"+myTargetTableEntry.getStatus()+"</td>");
                out.println("</tr>");
                out.println("<tr>");
                out.println("<td>&nbsp;&nbsp;&nbsp;"+myRB.getString("EXIT_CODE_LOWER")+":</td>");
                out.println("<td>"+myTargetTableEntry.getExitCode()+"</td>");
                out.println("</tr>");

                if(myJobTargetFileCopyCount > 0) {
                    out.println("<tr>");
                    out.println("<td>&nbsp;&nbsp;&nbsp;<b>"+myRB.getString("FILES_COPIED_LOWER")+":</b></td>");
                    out.println("<td>"+targetStatusEntry.getFileCount()+"/"+myJobTargetFileCopyCount+"</td>");
                    out.println("</tr>");
                    out.println("<tr>");
                    out.println("<td><font size='1'>&nbsp;</font></td>");
                    out.println("</tr>");

                    MxRunnableSSACommandTask ssaTool = (MxRunnableSSACommandTask)myRunnableTask;

                    MxFileCopyPair[] files = ssaTool.getExpandedFiles();

                    for(int k=0; k < files.length; k++) {
                        out.println("<tr>");
                        out.println("<td>&nbsp;&nbsp;&nbsp;"+myRB.getString("SOURCE")+":</td>");
                        out.println("<td>"+InvalidCharCheck.transformHTML(getCMSHostname()+":"+files[k].getSourcePath())+"</td>");
                        out.println("</tr>");
                        out.println("<tr>");
                        out.println("<td>&nbsp;&nbsp;&nbsp;"+myRB.getString("DESTINATION")+":</td>");
                        out.println("<td>"+InvalidCharCheck.transformHTML(myTargetTableEntry.getName()+":"+files[k].getDestinationPath())+"</td>");
                        out.println("</tr>");
                        out.println("<tr>");
                        out.println("<td><font size='1'>&nbsp;</font></td>");
                        out.println("</tr>");
                    }

                    out.println("<tr>");
                    out.println("<td><font size='1'>&nbsp;</font></td>");
                    out.println("</tr>");
                }

                out.println("<tr>");
                out.println("<td valign='top' style='width:175'>&nbsp;&nbsp;&nbsp;<b>"+myRB.getString("STDOUT")+":</b></td>");
                out.println("<td>");
                // The length found here is also used after the table closes, to decide whether a
                // pre block of stdout lines follows.
                int length = getOutputLength(stdout);
                if(length == 0) {
                    out.println(myRB.getString("NONE"));
                }

                out.println("</td>");
                out.println("</tr>");
                out.println("</table>");

                if (length > 0) {
                    out.println("<pre>");
                    // Each line is mapped through the tool bundle, has its tabs expanded and is
                    // wrapped at 80 columns, the same steps dumpStdStrings takes for JspWriter
                    // output.
                    for(int i=0; i < stdout.length; i++) {
                        str = stdout[i];
                        str = getAnyResourceMapping(str);
                        str = replaceTabsWithSpaces(str);
						printDisplayString(out, str, TEXTAREA_COLUMNS);
                    }
                    out.println("</pre>");
                }

                out.println("<table border='0' cellpadding='1' cellspacing='0'>");
                out.println("<tr>");
                out.println("<td valign='top' style='width:175'>&nbsp;&nbsp;&nbsp;<b>"+myRB.getString("STDERR")+":</b></td>");
                out.println("<td>");

                // Exception text goes into the stderr cell first. NONE is printed only when there
                // is neither exception text nor stderr output.
                boolean dumped = dumpExceptionInformation(out, targetStatusEntry, true);

                length = getOutputLength(stderr);
                if(length == 0 && !dumped) {
                    out.println(myRB.getString("NONE"));
                }

                out.println("</td>");
                out.println("</tr>");
                out.println("</table>");

                if (length > 0) {
                    out.println("<pre>");
                    for(int i=0; i < stderr.length; i++) {
                        str = stderr[i];
                        str = getAnyResourceMapping(str);
                        str = replaceTabsWithSpaces(str);
						printDisplayString(out, str, TEXTAREA_COLUMNS);
                    }
                    out.println("</pre>");
                }
            } catch(Throwable e) {
                myDebug.error("out.println() failed: "+e);
                myDebug.exception(e);
            }
        }
    }

    /**
     * Writes length spaces. A zero or negative length writes nothing, so a label longer than
     * myMaxLength gets no padding and its colon shifts right.
     */
    private void addCLISpaces(Writer out, int length) {
        try {
            for(int i= 0; i < length; i++) {
                out.write(" ");
            }
        } catch(Throwable e) {
            myDebug.error("out.write() failed: "+e);
            myDebug.exception(e);
        }
    }

    /**
     * Same padding into a buffer, used by displayFullLinksSummary to indent its continuation
     * lines.
     */
    private void addCLISpaces(StringBuffer summary, int length) {
        for(int i= 0; i < length; i++) {
            summary.append(" ");
        }
    }

    /**
     * Text report for MSA tasks. Output comes from the first target only, while the execution node
     * and exit code come from myJobInfo, so at least one target must exist.
     */
    private void dumpMSACLIOutput(Writer out) {
        MxTargetStatus targetStatus = myTargets[0];
        MxTargetOutput targetOutput = targetStatus.getOutput();
        String[] stdout = null;
        String[] stderr = null;
        String str = null;

        if(targetOutput != null) {
            stdout = targetOutput.getStdOut();
            stderr = targetOutput.getStdErr();
        }

        try {
            str = myRB.getString("TOOL_RAN_ON");
            out.write(str);
            addCLISpaces(out, myMaxLength - str.length());
            out.write(": ");
            out.write(myJobInfo.getExecutionNode());
            out.write("\n");

            str = myRB.getString("EXIT_CODE_LOWER");
            out.write(str);
            addCLISpaces(out, myMaxLength - str.length());
            out.write(": ");
            out.write(myJobInfo.getExitCode());
            out.write("\n");

            str = myRB.getString("STDOUT");
            out.write(str);
            addCLISpaces(out, myMaxLength - str.length());
            out.write(": ");

            int length = getOutputLength(stdout);
            if(length == 0) {
                out.write(myRB.getString("NONE"));
                out.write("\n");
            } else {
                out.write("\n\n");
                dumpStdStrings(stdout, out);
            }

            str = myRB.getString("STDERR");
            out.write(str);
            addCLISpaces(out, myMaxLength - str.length());
            out.write(": ");

            length = getOutputLength(stderr);
            if(length == 0) {
                out.write(myRB.getString("NONE"));
                out.write("\n");
            } else {
                out.write("\n\n");
                dumpStdStrings(stderr, out);
            }

            dumpExceptionInformation(out, targetStatus, false);

        } catch(Throwable e) {
            myDebug.error("out.println() failed: "+e);
            myDebug.exception(e);
        }
    }

    /**
     * HTML print form of the MSA report, with the same data sources as dumpMSACLIOutput. Because
     * out is declared as a JspWriter here, the dumpStdStrings calls resolve to the JspWriter
     * overload, which adds pre tags and escapes each line.
     */
    private void dumpMSAPrintOutput(JspWriter out) {
        MxTargetStatus targetStatus = myTargets[0];
        MxTargetOutput targetOutput = targetStatus.getOutput();
        String[] stdout = null;
        String[] stderr = null;
        String str = null;

        if(targetOutput != null) {
            stdout = targetOutput.getStdOut();
            stderr = targetOutput.getStdErr();
        }

        try {
            out.println("<hr>");
            out.println("<table cellpadding='1' cellspacing='0' border='0'>");
            out.println("<tr>");
            out.println("<td style='width:175'>&nbsp;&nbsp;&nbsp;"+myRB.getString("TOOL_RAN_ON")+":&nbsp;</td>");
            out.println("<td><b>"+InvalidCharCheck.transformHTML(myJobInfo.getExecutionNode())+"</b></td>");
            out.println("</tr>");
            out.println("<tr>");
            out.println("<td>&nbsp;&nbsp;&nbsp;"+myRB.getString("EXIT_CODE_LOWER")+":&nbsp;</td>");
            out.println("<td>"+myJobInfo.getExitCode()+"</td>");
            out.println("</tr>");

            out.println("<tr>");
            out.println("<td valign='top'>&nbsp;&nbsp;&nbsp;<b>"+myRB.getString("STDOUT")+":</b></td>");
            out.println("<td>");
            int length = getOutputLength(stdout);
            if(length == 0) {
                out.println(myRB.getString("NONE"));
            }
            out.println("</td>");
            out.println("</tr>");
            out.println("</table>");

            if (length > 0) {
                dumpStdStrings(stdout, out);
            }

            out.println("<table border='0' cellpadding='1' cellspacing='0'>");
            out.println("<tr>");
            out.println("<td valign='top' style='width:175'>&nbsp;&nbsp;&nbsp;<b>"+myRB.getString("STDERR")+":</b></td>");
            out.println("<td>");
            // Exception text sits in the stderr cell ahead of any stderr lines; NONE is shown only
            // when both are absent.
            boolean dumped = dumpExceptionInformation(out, targetStatus, true);

            length = getOutputLength(stderr);
            if(length == 0 && dumped == false) {
                out.println(myRB.getString("NONE"));
            }
            out.println("</td>");
            out.println("</tr>");
            out.println("</table>");

            if (length > 0) {
                dumpStdStrings(stderr, out);
            }
        } catch(Throwable e) {
            myDebug.error("out.println() failed: "+e);
            myDebug.exception(e);
        }
    }

    /**
     * Chosen by overload resolution when the static type of out is JspWriter. It wraps the lines
     * in a pre block and escapes every row at the fixed 80-column width.
     */
    private void dumpStdStrings(String[] strs, JspWriter out) {
        String str = null;

        try {
            out.println("<pre>");
            for(int i=0; i < strs.length; i++) {
                str = strs[i];
                str = getAnyResourceMapping(str);
                str = replaceTabsWithSpaces(str);
				printDisplayString(out, str, TEXTAREA_COLUMNS);
            }
            out.println("</pre>");
        } catch(Throwable e) {
            myDebug.error("out.println() failed: "+e);
            myDebug.exception(e);
        }
    }

    /**
     * Chosen when out is a plain Writer. There are no pre tags and no escaping, and the wrap width
     * comes from the tool's std-output-width attribute.
     */
    private void dumpStdStrings(String[] strs, Writer out) {
        String str = null;

        try {
            for(int i=0; i < strs.length; i++) {
                str = strs[i];
                str = getAnyResourceMapping(str);
                str = replaceTabsWithSpaces(str);
				printDisplayString(out, str, getOutputWidthForTool());
            }
        } catch(Throwable e) {
            myDebug.error("out.println() failed: "+e);
            myDebug.exception(e);
        }
    }

    /**
     * Writes the body of the selected tab for the selected target. FILESCOPIED lists copied pairs,
     * STDOUT writes one page of stdout lines, and any other tab writes exception text followed by
     * one page of stderr lines. selectTarget and setPageNum must run first.
     */
    public void dumpSelectedOutput(JspWriter out) {
        final String METHOD_NAME = "dumpSelectedOutput()";
        myDebug.enter(METHOD_NAME);

        int index;
        String displayString = "";
        int length = 0;
        // With myPageNum 1 this covers indexes 500 up to 999; a page past the end writes nothing.
        int startLine = myPageNum * MAX_LINES_PER_PAGE;
        int stopLine = (myPageNum + 1) * MAX_LINES_PER_PAGE;

        String selectionID = myJobTargetsTabsModel.getMxTagSelectionId();

        // Lists source and destination pairs, up to the number of files this target has received.
        // For example, 5 sources and a file count of 3 print the first three pairs. This tab is
        // not paged.
        if (selectionID.equals("FILESCOPIED")) {
            try {
                String[] src = myJob.getFileCopySources();
                String[] dest = myJob.getFileCopyDestinations();

                int currentCopyFileCount = mySelectedTarget.getFileCount();
                for (index = 0; (index < src.length) && (index < currentCopyFileCount); index++) {
                    out.println(myRB.getString("SOURCE") + "     : " + InvalidCharCheck.transformHTML(getCMSHostname() + ": " + src[index]));
                    out.println(myRB.getString("DESTINATION") + ": " + InvalidCharCheck.transformHTML(mySelectedTarget.getHostname() + ": " + dest[index]));
                }
            } catch(Throwable e) {
                myDebug.error("dumpSelectedOutput(FILESCOPIED) failed: "+e);
                myDebug.exception(e);
            }
        } else if(selectionID.equals("STDOUT")) {
            try {
                length = getOutputLength(STDOUT);
                // The row count starts at the total line count and grows by one for every extra
                // row a wrapped line produced.
                setPrintStdoutRowCount(length);
                for (index = startLine; (index < length) && (index < stopLine); index++) {
                    displayString = myStdoutList[index];
                    displayString = getAnyResourceMapping(displayString);
                    displayString = replaceTabsWithSpaces(displayString);
                    incPrintStdoutRowCount(printDisplayString(out, displayString, getOutputWidthForTool()));
                }
            } catch(Throwable e) {
                myDebug.error("dumpSelectedOutput(STDOUT) failed: "+e);
                myDebug.exception(e);
            }
        } else {
            // Display the Exception information...
            dumpExceptionInformation(out, mySelectedTarget, false);

            // Every tab other than FILESCOPIED and STDOUT lands here. The exception text written
            // just above repeats on every stderr page and is escaped, because out is a JspWriter.
            try {
                length = getOutputLength(STDERR);
                setPrintStderrRowCount(length);
                for (index = startLine; (index < length) && (index < stopLine); index++) {
                    displayString = myStderrList[index];
                    displayString = getAnyResourceMapping(displayString);
                    displayString = replaceTabsWithSpaces(displayString);
                    incPrintStderrRowCount(printDisplayString(out, displayString, getOutputWidthForTool()));
                }
            } catch(Throwable e) {
                myDebug.error("dumpSelectedOutput(STDERR) failed: "+e);
                myDebug.exception(e);
            }
        }

        myDebug.exit(METHOD_NAME);
    }

    /**
     * Writes a target's exception text and reports whether any was written. Empty or null text
     * writes nothing and returns false. The text is escaped when html is set or out is a
     * JspWriter, and it ends with a br tag in HTML or a newline otherwise. A write failure is
     * logged and the method returns the flag as it stood.
     */
    private boolean dumpExceptionInformation(Writer out, MxTargetStatus target, boolean html) {
        boolean dumped = false;
        try {
            String exText = target.getExceptionText();
            if((exText != null) && !exText.equals("")) {
                if(html == true || out instanceof JspWriter) {
                    exText = InvalidCharCheck.transformHTML(exText);
                }
                out.write(exText);
                if(html == true) {
                    out.write("<br>");
                } else {
                    out.write("\n");
                }
                dumped = true;
            }
        } catch (Throwable e) {
            myDebug.exception(e);
        }

        return dumped;
    }

    /**
     * Line count of the selected target's stdout or stderr field, chosen by the STDOUT or STDERR
     * selector.
     */
    private int getOutputLength(int outputType) {
        int length = 0;

        switch (outputType) {
        case STDOUT:
            length = getOutputLength(myStdoutList);
            break;
        case STDERR:
            length = getOutputLength(myStderrList);
            break;
        default:
            break;
        }

        return length;
    }

    /**
     * Null output counts as zero lines, so callers can test for missing and empty output with one
     * check.
     */
    private int getOutputLength(String[] output) {
        return (output == null) ? 0 : output.length;
    }

    /**
     * Writes one output line, escaped, splitting it into rows of columnWidth characters unless the
     * width is TEXTAREA_NOWRAP. Leading and trailing spaces are trimmed from each remainder, so
     * wrapped rows do not start with blanks. It returns the number of extra rows: a 200-character
     * line at width 80 prints 80, 80 and 40 characters and returns 2.
     */
    private int printDisplayString(JspWriter out, String line, int columnWidth) {
        int rowInc = 0;
        String thisLine = "";
        String tempLine = "";
		InvalidCharCheck invalidBuster = new InvalidCharCheck();

        try {

            if (( columnWidth != TEXTAREA_NOWRAP ) &&
                ( line.length() > columnWidth) ) {
                while (line.length() > columnWidth) {
                    thisLine = line.substring(0, columnWidth);
                    tempLine = line.substring(columnWidth, line.length()).trim();
                    line = tempLine;
                    rowInc++;
                    out.println(InvalidCharCheck.transformHTML(thisLine));
                }
                out.println(InvalidCharCheck.transformHTML(line));
            } else {
                out.println(InvalidCharCheck.transformHTML(line));
            }

        } catch (Throwable e) {
            myDebug.error("out.println() failed: "+e);
            myDebug.exception(e);
        }

        return rowInc;
    }

    /**
     * Plain-text form of the wrapping above, with the same splitting and trimming but no escaping;
     * it ends each row with a newline and returns the extra-row count.
     */
    private int printDisplayString(Writer out, String line, int columnWidth) {
        int rowInc = 0;
        String thisLine = "";
        String tempLine = "";

		try {

			if (( columnWidth != TEXTAREA_NOWRAP ) &&
				( line.length() > columnWidth) ) {
				while (line.length() > columnWidth) {
					thisLine = line.substring(0, columnWidth);
					tempLine = line.substring(columnWidth, line.length()).trim();
					line = tempLine;
					rowInc++;
					out.write(thisLine);
					out.write("\n");
				}
				out.write(line);
				out.write("\n");
			} else {
				out.write(line);
				out.write("\n");
			}

		} catch (Throwable e) {
			myDebug.error("out.write() failed: " + e);
			myDebug.exception(e);
		}

        return rowInc;
    }

    /**
     * Replaces each tab with four spaces regardless of its column, so a then tab then b becomes a,
     * four spaces, b. The loop builds a new string by concatenating one character at a time.
     */
    private String replaceTabsWithSpaces(String displayString) {
        char thisChar;
        String newString = "";
        int length = displayString.length();

        for(int i=0; i < length; i++) {
            thisChar = displayString.charAt(i);
            if(thisChar == '\t') {
                newString = newString + "    ";
            } else {
                newString = newString + thisChar;
            }
        }

        return newString;
    }

    /**
     * Uses the whole output line as a bundle key and returns the bundle's text when found. With no
     * bundle loaded, or with a key the bundle lacks, the exception is swallowed and the line comes
     * back unchanged.
     */
    private String getAnyResourceMapping(String displayString) {
        String newString = null;

        try {
            newString = myResBundle.getString(displayString);
            if(newString != null) {
                displayString = newString;
            }
        } catch (Exception ex) {
        }

        return displayString;
    }

    private void setPrintStdoutRowCount(int rowCount) {
        myPrintStdoutRowCount = rowCount;
    }

    private void setPrintStderrRowCount(int rowCount) {
        myPrintStderrRowCount = rowCount;
    }

    private void incPrintStdoutRowCount(int incCount) {
        myPrintStdoutRowCount += incCount;
    }

    private void incPrintStderrRowCount(int incCount) {
        myPrintStderrRowCount += incCount;
    }

    /**
     * Builds the target table columns: name, status, exit code, files copied (only when shown),
     * stdout and stderr. It then attaches the model with sorting and sorts ascending on the name
     * column. formatTargetTableLine receives the same files-copied flag, so its rows match these
     * columns.
     */
    private void buildTable() {
        List cols = new Vector();

        cols.add(myRB.getString("TARGET_NAME"));
        cols.add(myRB.getString("STATUS"));
        cols.add(myRB.getString("EXIT_CODE"));
        if(myDisplayFilesCopied == true) {
            cols.add(myRB.getString("FILES_COPIED"));
        }
        cols.add(myRB.getString("STDOUT"));
        cols.add(myRB.getString("STDERR"));

        myJobTargetsTableModel = new MxTaskAndJobTableModel(cols);

        myJobTargetTableController.setTableModelWithSorting(myJobTargetsTableModel);
        MxTableSortingModel sortingModel = myJobTargetTableController.getSortingModelOrNull();
        sortingModel.sortTable(0, true);
    }

    /**
     * Builds the STDOUT tab, then the FILESCOPIED tab when file copies are shown, then the STDERR
     * tab. Each tab URL carries the timestamp current at this call and the hdr and files flags.
     * Replacing the model drops any earlier tab selection, so STDOUT is selected again.
     */
    private void buildTabs() {
        List tabs = new Vector();
        String url = null;
        MxDefaultTag tag = null;

        url = new StringBuffer()
        	.append("/mxportal/taskandjob/targetResults.jsp?tab=STDOUT&taskAndJobTimeStamp=")
        	.append(myTimeStamp).toString();

        if(myDisplayHeader == true) {
            url = new StringBuffer().append(url).append("&hdr=1").toString();
        }
        if(myDisplayFilesCopied == true) {
            url = new StringBuffer().append(url).append("&files=1").toString();
        }

        tag = new MxDefaultTag("STDOUT", myRB.getString("STDOUT"), url);
        tabs.add(tag);

        if(myDisplayFilesCopied == true) {

            url = new StringBuffer()
                .append("/mxportal/taskandjob/targetResults.jsp?tab=FILESCOPIED&files=1&taskAndJobTimeStamp=")
                .append(myTimeStamp).toString();

            if(myDisplayHeader == true) {
                url = new StringBuffer().append(url).append("&hdr=1").toString();
            }

            tag = new MxDefaultTag("FILESCOPIED", myRB.getString("FILES_COPIED"), url);
            tabs.add(tag);
        }

        url = new StringBuffer().append("/mxportal/taskandjob/targetResults.jsp?tab=STDERR&taskAndJobTimeStamp=").append(myTimeStamp).toString();
        if(myDisplayHeader == true) {
            url = new StringBuffer().append(url).append("&hdr=1").toString();
        }
        if(myDisplayFilesCopied == true) {
            url = new StringBuffer().append(url).append("&files=1").toString();
        }

        tag = new MxDefaultTag("STDERR", myRB.getString("STDERR"), url);
        tabs.add(tag);

        myJobTargetsTabsModel = new MxTaskAndJobTabsModel(tabs);

        myJobTargetsTabsModel.setMxTagSelectionId("STDOUT");
    }

    /**
     * Returns an empty string when the table entry is missing or fails, for example before any
     * initialize or getFormattedText call.
     */
    public String getSelectedTargetName() {
        String selectedTargetName = "";

        try {
            selectedTargetName = myTargetTableEntry.getName();
        } catch(Throwable e) {
            myDebug.exception(e);
        }

        return selectedTargetName;
    }

    /**
     * Both getters return values from the last formatTargetTableLine call, so selectTarget must
     * run first for them to describe the selected target.
     */
    public String getSelectedTargetExitCode() {
        return myTargetTableEntry.getExitCode();
    }

    public String getSelectedTargetStatus() {
        return myTargetTableEntry.getStatus();
    }

    /**
     * Refills the table with one row per target and finds the row whose host name matches the
     * selected target, ignoring case; when several rows match, the last one wins. That row is
     * selected, or row 0 when nothing matched or no target was selected. A failure while adding
     * rows is logged, and the selection step still runs.
     */
    private void populateJobTargetsTable() {
        final String METHOD_NAME = "populateJobTargetsTable()";
        myDebug.enter(METHOD_NAME);
        int i;
        myIndexToSelect = -1;

        myJobTargetsTableModel.clearData();

        // Status images appear only in the browser form (message type 1); every other type gets
        // text-only cells.
        if(!(myMsgType == 1)) {
            myTargetTableEntry.showImages(false);
        } else {
            myTargetTableEntry.showImages(true);
        }

        try {
            for (i = 0; i < myTargets.length; i++) {
                MxTargetStatus targetStatus = myTargets[i];
                List tableLine = myTargetTableEntry.formatTargetTableLine(targetStatus, myDisplayFilesCopied, myJobTargetFileCopyCount);
                myJobTargetsTableModel.addRow(tableLine);
                
                if ((mySelectedTarget != null) &&
                    (targetStatus.getHostname().equalsIgnoreCase(mySelectedTarget.getHostname()))) {
                    myIndexToSelect = i;
                }
            }

            myJobTargetsTableModel.fireTableDataChanged();

        } catch (Throwable e) {
            myDebug.error("failed to populate Job Targets MxTable: "+e);
            myDebug.exception(e);
        }

        if(myIndexToSelect != -1) {
            myJobTargetsSelectionModel.setSelectedIndex(myIndexToSelect, true);
        } else {
            myJobTargetsSelectionModel.setSelectedIndexShim(0, true);
        }

        myDebug.exit(METHOD_NAME);
    }

    /**
     * The table and tabs are built only on the first pass for a job, so they keep the flags,
     * locale and timestamp of that pass. The rows are rebuilt on every call so they show current
     * target states.
     */
    private void setTableAndTabModels() {
        final String METHOD_NAME = "setTableAndTabModels()";
        myDebug.enter(METHOD_NAME);

        if (myFirstTime == true) {
            buildTable();
            buildTabs();
            myFirstTime = false;
        }

        populateJobTargetsTable();

        myDebug.exit(METHOD_NAME);
    }

    /**
     * Selects a tab by its ID (STDOUT, FILESCOPIED or STDERR). A failure is logged and the
     * previous selection stays.
     */
    public void selectTab(String tab) {
        try {
            myJobTargetsTabsModel.setMxTagSelectionId(tab);
        } catch (Throwable e) { 
            myDebug.error("myJobTargetsTabsModel.setMxTagSelectionId() failed: "+e);
            myDebug.exception(e);
        }
    }

    /**
     * Returns an empty string when the tab model cannot be read.
     */
    public String getSelectedTab() {
        String selectedTab = "";

        try {
            selectedTab = myJobTargetsTabsModel.getMxTagSelectionId();
        } catch (Throwable e) { 
            myDebug.exception(e);
        }
        
        return selectedTab;
    }

    /**
     * Resolves the job's tool through its task in the default locale. If the task lookup fails or
     * finds nothing, the job's stored tool name is used to build an object ID and fetch the tool
     * directly. It returns null when both routes fail.
     */
    private MxTool getMxToolFromJob() {
        TaskObject taskObj = null;
        MxTool tool = null;
        
        try {
            taskObj = myTaskController.getTask(myJob.getTaskID(), Locale.getDefault());
        } catch (Throwable e) {
            myDebug.exception(e);
        }
        
        if(taskObj == null) {
            try {
                String toolName = myJob.getToolName();
                MxToolName mxToolName = new MxToolName(toolName);
                MxObjectID mxToolID = new MxObjectID(mxToolName);
                tool = myToolController.getTool(mxToolID);
            } catch (Throwable e) {
                myDebug.exception(e);
            }
        } else {
            tool = taskObj.getMxTool();
        }
        
        return tool;
        
    }
    
    /**
     * Loads a job into the shared fields in a fixed order. The order is: reset the per-job state
     * when the job ID changes, then refresh the result info, then resolve the tool and runnable
     * task and the tool bundle, then count the file copies, and last read the target statuses.
     * Each step's failure is logged and later steps still run, so some fields can keep values from
     * the previous job.
     */
    private void getJobInformation(MxJob theJob) {
        final String METHOD_NAME = "getJobInformation()";
        myDebug.enter(METHOD_NAME);

        // Job IDs are compared ignoring case. The first job ever loaded also counts as new,
        // because myFirstTime starts out true.
        if ((myJob != null) && (!myJob.getJobID().equalsIgnoreCase(theJob.getJobID()))) {
            myFirstTime = true;
        }

        myJob = theJob;
        
        if(myFirstTime == true) {
            mySelectedTarget = null;
            myStderrList = null;
            myStdoutList = null;
        }
        
        // The result info is created only once, so a locale or time zone passed in a later call
        // does not change it.
        if(myJobInfo == null) {
            myJobInfo = new MxTaskInstanceResultInfo(myLocale, myTimeZone);    
        }
        
        myJobInfo.initTaskInstanceResultInfo(myJob);

        try {
        	
        	//get the mxTool from job, just in case the task has been deleted.  if that's the case, use
        	//the toolname from the job to get the tool.
        	myTool = getMxToolFromJob();
            // A task kept by the job is used as is; otherwise a fresh one is made from the tool,
            // so a null tool throws and jumps to the outer catch.
            myRunnableTask = myJob.getRunnableTask();

            if (myRunnableTask == null) {
                myRunnableTask = MxRunnableTaskFactory.getInstance(myTool);
            }

            // The bundle is replaced only when the tool names one and loading it succeeds;
            // otherwise the field keeps what it held.
            String resFileName = myTool.getClientAttribute("resourceFile");
            if (resFileName != null) {
                try {
                    myResBundle = ResourceBundle.getBundle(resFileName, myLocale);
                } catch (Throwable e) {
                    myDebug.log(1, "get resource file failed: "+resFileName);
                    myDebug.exception(e);
                }
            }

        } catch (Throwable e) {
            myDebug.log(1, "MxRunnableTaskFactory() failed: "+e);
            myDebug.exception(e);
        }

        // Must run after myRunnableTask is set, since the count depends on the task's class.
        getJobFileCopyCount();

        try {
            // The target array is stored as the job returns it, and the methods of this class only
            // read from it.
            myTargets = myJob.getTargetStatusArrayReadOnly();
        } catch(Throwable e) {
            myDebug.error("MxJob.getTargetStatusArray() failed: "+e);
            myDebug.exception(e);
        }

        myDebug.exit(METHOD_NAME);
    }

   /**
    * Prepares the formatter for the HTML path and returns false for a null job. On the first call
    * it creates the table entry and bundle for this locale. It then loads the job, derives the
    * header and files-copied flags from the task class and builds and fills the table and tabs.
    * The message type, locale and time zone are stored even when the job is null.
    */
   private boolean initialize(MxJob theJob, Locale locale, TimeZone tz, MxUser user, int msgType) {

        myMsgType = msgType;


        myLocale = locale;
        myTimeZone = tz;

        if(theJob == null) {
            return false;
        }

        if(myUser == null) {
            myUser = user;
            myTargetTableEntry = new MxTargetTableEntry(myLocale);
            myRB = new MxTaskAndJobResourceBundle(myLocale);
        }

        getJobInformation(theJob);

        // The header is shown for SSA command, automation and app-launch tasks, the same classes
        // that receive the SSA iframe layout.
        myDisplayHeader = (myRunnableTask instanceof MxRunnableSSACommandTask) ||
        				  (myRunnableTask instanceof MxRunnableAutomationTask) ||
        				  (myRunnableTask instanceof MxRunnableAppLaunchCommandTask);

        // The files-copied column and tab need an SSA command task that really copies files; a
        // count of 0 hides them.
        myDisplayFilesCopied = ((myRunnableTask instanceof MxRunnableSSACommandTask) &&
                                (myJobTargetFileCopyCount > 0));

        setTableAndTabModels();

        return true;
    }

    /**
     * Fetches the job by ID in a transaction for the given user and returns false when the job
     * cannot be found or fetched. msgType must be numeric, because Integer.parseInt throws
     * NumberFormatException for any other text.
     */
    public boolean initialize(String jobID, Locale locale, TimeZone tz, MxUser user, String msgType) {

        MxJob theJob = null;

        try {
            theJob = myJobController.getJob(new MxCoreTransaction(user.getObjectID()), jobID);
        } catch (Throwable e) {
            myDebug.error("failed to get theJob : "+e);
        }

        if(theJob == null) {
            return false;
        }

        return initialize(theJob, locale, tz, user, Integer.parseInt(msgType));
    }

	/**
	 * Initializes the formatter, then writes the layout for the task's class. SSA, app-launch and
	 * automation tasks share the multi-target iframe layout, MSA tasks get a single-node header
	 * with one results frame, web-launch tasks get a frame showing the job's status URL, and any
	 * other class gets a translated notice.
	 */
	private void dumpHTMLJobResults(MxJob theJob, Writer out, Locale locale, TimeZone tz, MxUser user, int msgType) {
		final String METHOD_NAME = "dumpHTMLJobResults()";
		myDebug.enter(METHOD_NAME);

		if(initialize(theJob, locale, tz, user, msgType) == false) {
		    return ;
		}

		if (myRunnableTask instanceof MxRunnableSSACommandTask) {
		    dumpSSAJobFormat(out);

		} else if (myRunnableTask instanceof MxRunnableMSACommandTask) {
		    dumpMSAJobFormat(out);

		} else if (myRunnableTask instanceof MxRunnableAppLaunchCommandTask) {
		    dumpAppLaunchJobFormat(out);
		
		} else if (myRunnableTask instanceof MxRunnableAutomationTask) {
            dumpAutomationJobFormat(out);
		    
        } else if (myRunnableTask instanceof MxRunnableWebLaunchTask) {
            dumpWebLaunchJobFormat(out);

        } else {
		    try {
		        out.write(myRB.getString("UNKNOWN_TOOL_TYPE"));
		    } catch (Throwable e) {
		        myDebug.error("out.write() failed: "+e);
		        myDebug.exception(e);
		    }
		}

		myDebug.exit(METHOD_NAME);
	}
	
	/**
	 * Returns the job's status URL, or the blank portal page when that URL is null or empty.
	 */
	private String getWLAStatusURL() {
	    String url = "/mxportal/home/MxBlank.html";
	    
	    String statusURL = myJob.getStatusURL();
	    
	    if ((statusURL == null) || (statusURL.equals(""))) {
	    } else {
	        url = statusURL;
	    }
	    
	    return url;
	}

    /**
     * Writes one 750-high iframe showing the web-launch job's own status page.
     */
    private void dumpWebLaunchJobFormat(Writer out) {
        final String METHOD_NAME = "dumpWebLaunchJobFormat()";
        myDebug.enter(METHOD_NAME);
        
        StringBuffer html = new StringBuffer(200);
        
        html.append("<br>");
        
        html.append("<iframe id='results' name='results' style='position:relative; visibility:visible; width:100%; height:750' ");
        html.append("scrolling='no' marginwidth='0' frameborder='0' src='");
        html.append(getWLAStatusURL());
        html.append("'>");

        html.append("</iframe>");
        
        try {
            out.write(html.toString());
        } catch (Throwable e) {
            myDebug.error("out.write() failed: "+e);
            myDebug.exception(e);
        }
        
        myDebug.exit(METHOD_NAME);
    }
    
    private void dumpAutomationJobFormat(Writer out) {
        dumpSSAJobFormat(out);
    }

    private void dumpAppLaunchJobFormat(Writer out) {
        dumpSSAJobFormat(out);
    }

    /**
     * Selects the first target for an MSA job and copies its output lines when it has any; with no
     * output, the line fields keep their current values. Row 0 is selected either way, and
     * myTargets must already be loaded.
     */
    public void setMSASelect() {
        if (myTargets.length != 0) {
            mySelectedTarget = myTargets[0];
            MxTargetOutput output = mySelectedTarget.getOutput();
            if (output != null) {
                myStderrList = output.getStdErr();
                myStdoutList = output.getStdOut();
            }
        }
        myJobTargetsSelectionModel.setSelectedIndexShim(0, true);
    }

    /**
     * Writes the MSA header (execution node and exit code) and an iframe holding the results page
     * for the first target. It selects STDERR instead of STDOUT when stdout is empty but stderr or
     * exception text exists. The frame URL carries the tab, flags, job ID, message type and
     * timestamp, so the framed page can reload the same job.
     */
    private void dumpMSAJobFormat(Writer out) {
        StringBuffer html = new StringBuffer(500);
        StringBuffer url = new StringBuffer(200);

        // Select STDOUT Tab; Always here for MSA
        selectTab("STDOUT");

        setMSASelect();
        if(checkForStdErrTabSelect() == true) {
            selectTab("STDERR");
        }

        html.append("<table cellpadding='0' cellspacing='1' border='0' style='width:100%'>");
        html.append("<tr>");
        html.append("<td style='width:15%' nowrap><b>");
        html.append(myRB.getString("TOOL_RAN_ON"));
        html.append(":&nbsp;</b></td>");
        html.append("<td style='width:35%' nowrap>");
        html.append(InvalidCharCheck.transformHTML(myJobInfo.getExecutionNode()));
        html.append("</td>");
        html.append("<td style='width:15%' nowrap><b>&nbsp;");
        html.append(myRB.getString("EXIT_CODE_LOWER"));
        html.append(":&nbsp;</b></td>");
        html.append("<td style='width:35%' nowrap>");
        html.append(myJobInfo.getExitCode());
        html.append("</td>");
        html.append("</tr>");
        html.append("</table>");

        url.append("/mxportal");
        // With no targets there is nothing to show, so the frame gets the blank page.
        if(mySelectedTarget == null) {
            url.append("/home/MxBlank.html");
        } else {
            url.append("/taskandjob/targetResults.jsp");
            url.append("?tab=");
            url.append(getSelectedTab());

            if(getDisplayHeader() == true) {
                url.append("&hdr=1");
            }
            if(getDisplayFilesCopied() == true) {
                url.append("&files=1");
            }

            url.append("&jobID=");
            url.append(myJob.getJobID());
            url.append("&msgType=");
            url.append(myMsgType);
            url.append("&taskAndJobTimeStamp=");
            url.append(myTimeStamp);
        }

        html.append("<iframe id='table' name='table' style='position:relative; visibility:visible; width:100%; height:600' ");
        html.append("scrolling='no' marginwidth='0' frameborder='0' src='");
        html.append(url.toString());
        html.append("'>");

        html.append("</iframe>");

        try {
            out.write(html.toString());
        } catch (Throwable e) {
            myDebug.error("myWriter.write() failed: "+e);
            myDebug.exception(e);
        }
    }

    /**
     * Writes five iframes for multi-target jobs. They are the target table page, which starts 0
     * high and carries job ID, message type and timestamp, a 600-high results frame starting
     * blank, and three hidden frames.
     */
    private void dumpSSAJobFormat(Writer out) {
        StringBuffer html = new StringBuffer(500);
        StringBuffer url = new StringBuffer(200);

        url.append("/mxportal");
        url.append("/taskandjob/jobTargetsTable.jsp?jobID=");
        url.append(myJob.getJobID());
        url.append("&msgType=");
        url.append(myMsgType);
        url.append("&taskAndJobTimeStamp=");
        url.append(myTimeStamp);

        // With myReplace false, the frames are wrapped in a fixed 950-high div.
        if (myReplace == false) {
            html.append("<div style='width:100%; height:950'>");
        }

        html.append("<iframe id='table' name='table' style='position:relative; visibility:visible; width:100%; height:0' \n");
        html.append("scrolling='no' marginwidth='0' frameborder='0' src='");
        html.append(url.toString());
        html.append("'>\n");

        html.append("</iframe>\n");

        html.append("<iframe id='targetResults' name='targetResults' style='position:relative; visibility:visible; width:100%; height:600' \n");
        html.append("scrolling='no' marginwidth='0' frameborder='0' src='");
        html.append("/mxportal");
        html.append("/home/MxBlank.html");
        html.append("'>\n");

        html.append("</iframe>\n");

        html.append("<iframe id='selectTarget' name='selectTarget' style='position:relative; visibility:hidden; width:0; height:0' \n");
        html.append("scrolling='no' marginwidth='0' frameborder='0' src='");
        html.append("/mxportal");
        html.append("/home/MxBlank.html'>\n");

        html.append("</iframe>\n");

        html.append("<iframe id='printReport' name='printReport' style='position:relative; visibility:hidden; width:0; height:0' \n");
        html.append("scrolling='no' marginwidth='0' frameborder='0' src='");
        html.append("/mxportal");
        html.append("/home/MxBlank.html'>\n");

        html.append("</iframe>\n");

        html.append("<iframe id='DPI' name='DPI' style='position:relative; visibility:hidden; width:0; height:0' \n");
        html.append("scrolling='no' marginwidth='0' frameborder='0' src='");
        html.append("/mxportal");
        html.append("/taskandjob/DPI.html'>\n");
        html.append("</iframe>");


        if (myReplace == false) {
            html.append("</div>");
        }

        try {
            out.write(html.toString());
        } catch (Throwable e) {
            myDebug.error("myWriter.write(dumpSSAJobFormat) failed: "+e);
            myDebug.exception(e);
        }
    }

    /**
     * Marks the row whose host name equals targetName (matching is case-sensitive; with duplicates
     * the last match stays selected) and then loads that target. When nothing matches, the
     * previous selection is kept and loaded again.
     */
    public void selectTarget(String targetName) {
        if ((myTargets != null) && (myTargets.length != 0)) {
            for (int i = 0; i < myTargets.length; i++) {
                if (myTargets[i].getHostname().equals(targetName)) {
                    myJobTargetsSelectionModel.setSelectedIndex(i, true);
                }
            }
            selectTarget();
        }
    }

    /**
     * Loads the selected row's target and its output into the shared fields, formats it into the
     * table entry and picks the opening tab. It returns true only when all of this succeeds. With
     * no selection model, the first target is used.
     */
    public boolean selectTarget() {
        final String METHOD_NAME = "selectTarget()";
        myDebug.enter(METHOD_NAME);

        mySelectedTarget = null;
        boolean success = false;

        if ((myTargets != null) && (myTargets.length != 0)) {
            // Output lines are cleared before the lookup, so a failed selection leaves no stale
            // output from the last target.
            myStderrList = null;
            myStdoutList = null;
            try {
                if (myJobTargetsSelectionModel == null) {
                    mySelectedTarget = myTargets[0];
                } else {
                    int[] indices = myJobTargetsSelectionModel.getSelectedIndices();
                    // An index of -1 means no row is selected, which leaves mySelectedTarget null.
                    // The getOutput call below then throws, and the catch makes the method return
                    // false.
                    if (indices[0] != -1) {
                        mySelectedTarget = myTargets[indices[0]];
                    }
                }
                myTargetTableEntry.formatTargetTableLine(mySelectedTarget, myDisplayFilesCopied, myJobTargetFileCopyCount);

                // STDOUT is the default tab, and checkForStdErrTabSelect switches to STDERR when
                // that is more useful.
                selectTab ("STDOUT");
                MxTargetOutput output = mySelectedTarget.getOutput();
                if (output != null) {
                    myStdoutList = output.getStdOut();
                    myStderrList = output.getStdErr();

                    if(checkForStdErrTabSelect() == true) {
                        selectTab("STDERR");
                    }
                }
                success = true;
            } catch (Throwable e) {
                myDebug.error("selectTarget() failed: "+e);
                myDebug.exception(e);
            }
        }

        myDebug.exit(METHOD_NAME);
        return success;
    }

    /**
     * True when stdout is empty or null while stderr has lines, or when the selected target has
     * non-empty exception text. For example, no stdout and 3 stderr lines give true, while 2
     * stdout lines and no exception text give false.
     */
    private boolean checkForStdErrTabSelect() {
        boolean ret = false;

        if (((myStdoutList == null) || (myStdoutList.length == 0)) &&
            (myStderrList != null && myStderrList.length > 0)){
            ret = true;
        } else {
            if((mySelectedTarget != null) && (mySelectedTarget.getExceptionText() != null) &&
               !mySelectedTarget.getExceptionText().equals("")) {
                ret = true;
            }
        }

        return ret;
    }

    public boolean getDisplayFilesCopied() {
        return myDisplayFilesCopied;
    }

    public boolean getDisplayHeader() {
        return myDisplayHeader;
    }

    /**
     * Counts targets per state. A state outside the eight listed is counted in no slot. The counts
     * are then rendered for the current message type: 1 gives HTML with icons, 2 or 3 gives text,
     * 4 gives pager text, and any other value returns null. For example, two complete targets and
     * one failed target give slot 0 = 1 and slot 3 = 2.
     */
    public String getTaskSummary() {
        int[] states = new int[NUM_TARGET_STATES];
        int i;
        String summary = null;

        for (i = 0; i < myTargets.length; i++) {
            MxTargetState_t tState = myTargets[i].getState();

            if (MxTargetState_t.FAILED.equals(tState)) {
                states[STATE_FAILED]++;
            } else if (MxTargetState_t.KILLED.equals(tState)) {
                states[STATE_KILLED]++;
            } else if (MxTargetState_t.CANCELLED.equals(tState)) {
                states[STATE_CANCELLED]++;
            } else if (MxTargetState_t.COMPLETE.equals(tState)) {
                states[STATE_COMPLETE]++;
            } else if (MxTargetState_t.RUNNING.equals(tState)) {
                states[STATE_RUNNING]++;
            } else if (MxTargetState_t.COPYING.equals(tState)) {
                states[STATE_COPYING]++;
            } else if (MxTargetState_t.PENDING.equals(tState)) {
                states[STATE_PENDING]++;
            } else if (MxTargetState_t.SKIPPED.equals(tState)) {
                states[STATE_SKIPPED]++;
            }
        }

        if(myMsgType == 1) {
            summary = displayBrowserLinksSummary(states);

        } else  if ((myMsgType == 2) || (myMsgType == 3)) {
            summary = displayFullLinksSummary(states);

        } else  if (myMsgType == 4) {
            summary = displayPagerSummary(states);
        }

        return summary;
    }

    /**
     * One icon, count and translated label per state, separated by non-breaking spaces. Complete,
     * running and copying share the normal icon, and pending and skipped share the unknown icon.
     */
    private String displayBrowserLinksSummary(int[] states) {
        StringBuffer summary = new StringBuffer(500);

        summary.append("<img src='");
        summary.append(AlertSeverity.CRITICAL.getIcon());
        summary.append("'>&nbsp;");
        summary.append(states[STATE_FAILED]);
        summary.append("&nbsp;");
        summary.append(myRB.getString("STATUS_FAILED"));

        summary.append("&nbsp;");
        summary.append("<img src='");
        summary.append(AlertSeverity.MAJOR.getIcon());
        summary.append("'>&nbsp;");
        summary.append(states[STATE_KILLED]);
        summary.append("&nbsp;");
        summary.append(myRB.getString("STATUS_KILLED"));

        summary.append("&nbsp;");
        summary.append("<img src='");
        summary.append(AlertSeverity.MINOR.getIcon());
        summary.append("'>&nbsp;");
        summary.append(states[STATE_CANCELLED]);
        summary.append("&nbsp;");
        summary.append(myRB.getString("STATUS_CANCELLED"));

        summary.append("&nbsp;");
        summary.append("<img src='");
        summary.append(AlertSeverity.NORMAL.getIcon());
        summary.append("'>&nbsp;");
        summary.append(states[STATE_COMPLETE]);
        summary.append("&nbsp;");
        summary.append(myRB.getString("STATUS_COMPLETE"));

        summary.append("&nbsp;");
        summary.append("<img src='");
        summary.append(AlertSeverity.NORMAL.getIcon());
        summary.append("'>&nbsp;");
        summary.append(states[STATE_RUNNING]);
        summary.append("&nbsp;");
        summary.append(myRB.getString("STATUS_RUNNING"));

        summary.append("&nbsp;");
        summary.append("<img src='");
        summary.append(AlertSeverity.NORMAL.getIcon());
        summary.append("'>&nbsp;");
        summary.append(states[STATE_COPYING]);
        summary.append("&nbsp;");
        summary.append(myRB.getString("STATUS_COPYING"));

        summary.append("&nbsp;");
        summary.append("<img src='");
        summary.append(AlertSeverity.UNKNOWN.getIcon());
        summary.append("'>&nbsp;");
        summary.append(states[STATE_PENDING]);
        summary.append("&nbsp;");
        summary.append(myRB.getString("STATUS_PENDING"));

        summary.append("&nbsp;");
        summary.append("<img src='");
        summary.append(AlertSeverity.UNKNOWN.getIcon());
        summary.append("'>&nbsp;");
        summary.append(states[STATE_SKIPPED]);
        summary.append("&nbsp;");
        summary.append(myRB.getString("STATUS_SKIPPED"));

        summary.append("&nbsp;");

        return summary.toString();
    }

    /**
     * Text summary with counts separated by two spaces. For message type 3 it breaks after
     * cancelled and after copying, indenting each new line by myMaxLength + 2 spaces so it starts
     * under the value after the label and its colon and space. With width 14 that indent is 16
     * spaces.
     */
    private String displayFullLinksSummary(int[] states) {
        StringBuffer summary = new StringBuffer(200);

        summary.append(states[STATE_FAILED]);
        summary.append(" ");
        summary.append(myRB.getString("STATUS_FAILED"));
        summary.append("  ");
        summary.append(states[STATE_KILLED]);
        summary.append(" ");
        summary.append(myRB.getString("STATUS_KILLED"));
        summary.append("  ");
        summary.append(states[STATE_CANCELLED]);
        summary.append(" ");
        summary.append(myRB.getString("STATUS_CANCELLED"));
        summary.append("  ");

        if(myMsgType == 3) {
            summary.append("\n");
            addCLISpaces(summary, myMaxLength + 2);
        }

        summary.append(states[STATE_COMPLETE]);
        summary.append(" ");
        summary.append(myRB.getString("STATUS_COMPLETE"));
        summary.append("  ");
        summary.append(states[STATE_RUNNING]);
        summary.append(" ");
        summary.append(myRB.getString("STATUS_RUNNING"));
        summary.append("  ");
        summary.append(states[STATE_COPYING]);
        summary.append(" ");
        summary.append(myRB.getString("STATUS_COPYING"));
        summary.append("  ");

        if(myMsgType == 3) {
            summary.append("\n");
            addCLISpaces(summary, myMaxLength + 2);
        }

        summary.append(states[STATE_PENDING]);
        summary.append(" ");
        summary.append(myRB.getString("STATUS_PENDING"));
        summary.append("  ");
        summary.append(states[STATE_SKIPPED]);
        summary.append(" ");
        summary.append(myRB.getString("STATUS_SKIPPED"));

        return summary.toString();
    }

    /**
     * Single-line form with counts separated by one space, for pager messages that getPagingText
     * may truncate.
     */
    private String displayPagerSummary(int[] states) {
        StringBuffer summary = new StringBuffer(200);

        summary.append(states[STATE_FAILED]);
        summary.append(" ");
        summary.append(myRB.getString("STATUS_FAILED"));
        summary.append(" ");
        summary.append(states[STATE_KILLED]);
        summary.append(" ");
        summary.append(myRB.getString("STATUS_KILLED"));
        summary.append(" ");
        summary.append(states[STATE_CANCELLED]);
        summary.append(" ");
        summary.append(myRB.getString("STATUS_CANCELLED"));
        summary.append(" ");

        summary.append(states[STATE_COMPLETE]);
        summary.append(" ");
        summary.append(myRB.getString("STATUS_COMPLETE"));
        summary.append(" ");
        summary.append(states[STATE_RUNNING]);
        summary.append(" ");
        summary.append(myRB.getString("STATUS_RUNNING"));
        summary.append(" ");
        summary.append(states[STATE_COPYING]);
        summary.append(" ");
        summary.append(myRB.getString("STATUS_COPYING"));
        summary.append(" ");

        summary.append(states[STATE_PENDING]);
        summary.append(" ");
        summary.append(myRB.getString("STATUS_PENDING"));
        summary.append(" ");
        summary.append(states[STATE_SKIPPED]);
        summary.append(" ");
        summary.append(myRB.getString("STATUS_SKIPPED"));

        return summary.toString();
    }

    /**
     * Writes the base class's HTML, then this class's results layout to the same writer.
     */
    public void getHTML(MxJob theJob, Writer out, Locale locale, TimeZone tz, MxUser user, int msgType) {
        final String METHOD_NAME = "getHTML()";
        myDebug.enter(METHOD_NAME);

        super.getHTML(theJob, out, locale, tz, user, msgType);
        dumpHTMLJobResults(theJob, out, locale, tz, user, msgType);
        myDebug.exit(METHOD_NAME);
     }

    /**
     * Writes the plain-text report. It sets message type 3, makes the table entry text-only on
     * first use and loads the job. MxJobList then writes the job header and returns the label
     * width stored in myMaxLength. The MSA or multi-target body follows, padded to that width.
     */
    public void getFormattedText(MxJob theJob, Writer out, Locale locale, TimeZone tz, MxUser user) {
        final String METHOD_NAME = "getFormattedText()";
        myDebug.enter(METHOD_NAME);

        // The bundle is rebuilt with this call's locale before the base class writes, even when
        // the job turns out to be null.
        myRB = new MxTaskAndJobResourceBundle(locale);
        super.getFormattedText(theJob, out, locale, tz, user);
        
        if(theJob == null) {
            return ;
        }
        
        myMsgType = 3;
        myLocale = locale;
        myTimeZone = tz;

        if(myUser == null) {
            myTargetTableEntry = new MxTargetTableEntry(myLocale);
            myTargetTableEntry.showImages(false);
            myUser = user;
        }

        getJobInformation(theJob);

        // In text form, any SSA command task is treated as showing copied files; the file list
        // itself still appears only when the count is above 0.
        myDisplayFilesCopied = (myRunnableTask instanceof MxRunnableSSACommandTask);

        MxJobList jobList = new MxJobList(myLocale, myTimeZone, theJob, getJobParentTask(theJob));
        String type = "multi";
        
        if(isTaskMSA() == true) {
            type = "msa";
        }
        myMaxLength = jobList.dumpSelectedJobResultInfo(out, type);

        dumpSelectedCLIOutput(out, type);
        myDebug.exit(METHOD_NAME);
    }

    /**
     * Returns the job's parent task in the default locale, or null for a null job, a failed lookup
     * or a deleted task.
     */
    private TaskObject getJobParentTask(MxJob job) {

        TaskObject taskObj = null;

        if(job != null) {
            try {
                taskObj = myTaskController.getTask(job.getTaskID(), Locale.getDefault());
            } catch (Throwable e) {
                myDebug.exception(e);
            }
        }
        return taskObj;
    }

    /**
     * Builds a one-line pager message with the job ID, the task name (or a deleted notice), the
     * job status and the state summary, then cuts it to maxLength characters. For example, a
     * 120-character line with maxLength 80 keeps its first 80 characters.
     */
    public void getPagingText(MxJob theJob, Writer out, int maxLength, Locale locale, TimeZone tz, MxUser user) {
        final String METHOD_NAME = "getPagingText()";
        myDebug.enter(METHOD_NAME);

        myRB = new MxTaskAndJobResourceBundle(locale);

        super.getPagingText(theJob, out, maxLength, locale, tz, user);


        if(theJob == null) {
            return ;
        }

        myUser = user;
        myLocale = locale;
        myTimeZone = tz;
        myMsgType = 4;


        getJobInformation(theJob);

        // Images are turned off and the info is re-initialized, so the status text comes out
        // without image markup.
        myJobInfo.setUseImages(false);
        myJobInfo.initTaskInstanceResultInfo(theJob);
        StringBuffer buffer = new StringBuffer(200);

        buffer.append(myRB.getString("ID"));
        buffer.append(":");
        buffer.append(myJobInfo.getID());
        buffer.append(" ");
        buffer.append(myRB.getString("TASK"));
        buffer.append(":");

        TaskObject obj = getJobParentTask(theJob);

        if(obj == null) {
            buffer.append(myRB.getString("TASK_DELETED"));
        } else {
            buffer.append(obj.getNameString());
        }

        buffer.append(" ");
        buffer.append("STATUS");
        buffer.append(":");
        buffer.append(myJobInfo.getStatus());
        buffer.append(" ");
        buffer.append(myRB.getString("SUMMARY"));
        buffer.append(":");

        buffer.append(getTaskSummary());

        String output = null;

        if(maxLength < buffer.length()) {
            output = buffer.substring(0, maxLength);
        } else {
            output = buffer.toString();
        }

        try {
            out.write(output);
        } catch (Throwable e) {
            myDebug.error("out.write() failed: "+e);
            myDebug.exception(e);
        }

        myDebug.exit(METHOD_NAME);
    }
}
