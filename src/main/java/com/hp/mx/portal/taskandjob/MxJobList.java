/*
 * Keeps a list of job entries (held in the inherited myItems) and tracks one selected job. It
 * writes that job's result details either as HTML tables to a JSP page or as aligned label/value
 * text to a command-line writer. Selecting a job, through selectJob or the single-job constructor,
 * refreshes it and fills two helper objects, a task-instance result info and a task result info.
 * Every dump method reads those two objects, so a dump should follow a selection. Jobs are added,
 * refreshed or removed by ID, with most ID matching done case-insensitively. The output layout is
 * fixed by the format given to the constructor.
 */
package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobIDUtil;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.taskmanager.MxRunnableAppLaunchCommandTask;
import com.hp.mx.core.taskmanager.MxRunnableAutomationTask;
import com.hp.mx.core.taskmanager.MxRunnableMSACommandTask;
import com.hp.mx.core.taskmanager.MxRunnableSSACommandTask;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.MxRunnableTaskFactory;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.InvalidCharCheck;

import java.io.Writer;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

/**
 * Class for information about a list of jobs.
 */
public class MxJobList extends MxList
{
	//----------------------------------------------------------------------------
	// Private variables.

	private int	myJobFormat = MxJobData.JOB_FORMAT_BASIC;
	/**
	 * Null when built through the single-job constructor; addJob passes it to each new MxJobData.
	 */
	private MxLoginBean	myLoginBean = null;
	private Locale	myLocale = null;
	private TimeZone	myTimeZone = null;
	/**
	 * Used only by addJob, to expand an ID to its full form before building and matching entries.
	 */
	private MxJobIDUtil	myJobIDUtil = new MxJobIDUtil ();
	/**
	 * Set only by the login-bean constructor; the single-job constructor leaves this and
	 * myTaskClient null.
	 */
	private MxJobClient	myJobClient = null;
	private TaskClient	myTaskClient = null;
	/**
	 * Null means nothing is selected. myIndex holds this entry's position only after a successful
	 * selectJob or the single-job constructor.
	 */
	private MxJobData		mySelectedJob = null;
	/**
	 * Rebuilt from the selected job on every selection and update; the dump methods read status,
	 * ID, times and run-by from it.
	 */
	private MxTaskInstanceResultInfo	mySelectedJobResultInfo = null;
	/**
	 * Rebuilt together with mySelectedJobResultInfo from the parent task and job; supplies task
	 * name, tool, owner, target and command to the dumps.
	 */
	private MxTaskResultInfo			mySelectedTaskResultInfo = null;


	//----------------------------------------------------------------------------
	// Public methods.

	// The constructor.
	public MxJobList (int jobFormat, MxLoginBean loginBean)
	{
		// The base class receives the login bean's locale, the same one stored in myLocale below.
		super (loginBean.getLocale ());

		myLoginBean = loginBean;
		myLocale = myLoginBean.getLocale ();
		myTimeZone = myLoginBean.getTimeZone ();
		myJobFormat = jobFormat;

		// Both clients come from the login session and are used later for job existence checks and
		// parent task lookups.
		myJobClient = myLoginBean.getJobClient ();
		myTaskClient = myLoginBean.getTaskClient ();
		// The instance result info needs only locale and time zone, while the task result info is
		// given the whole login bean.
		mySelectedJobResultInfo = new MxTaskInstanceResultInfo (myLocale, myTimeZone);
		mySelectedTaskResultInfo = new MxTaskResultInfo (myLoginBean);

		// CLI format
		if (myJobFormat == MxJobData.JOB_FORMAT_CLI)
		{
			// CLI output is plain text, so images are turned off for the instance result info.
			mySelectedJobResultInfo.setUseImages (false);
		}
	}

	// The constructor.
	// Used to construct a temporary job class which represents a single job in CLI format.
	public MxJobList (Locale locale, TimeZone timezone, MxJob job, TaskObject parentTask)
	{
		super (locale);

		myLocale = locale;
		myTimeZone = timezone;
		// This form always uses CLI layout, whatever locale or job is passed in.
		myJobFormat = MxJobData.JOB_FORMAT_CLI;

		mySelectedJobResultInfo = new MxTaskInstanceResultInfo (myLocale, myTimeZone);
		mySelectedJobResultInfo.setUseImages (false);
		mySelectedTaskResultInfo = new MxTaskResultInfo (myLocale, myTimeZone);

		// The list holds exactly one entry, selected at index 0. Unlike selectJob, the job is not
		// refreshed, and the parent task comes from the caller rather than a lookup.
		MxJobData	jobData = new MxJobData (job);
		myItems.add (jobData);
		mySelectedJob = jobData;
		myIndex = 0;
		mySelectedJobResultInfo.initTaskInstanceResultInfo (job);
		mySelectedTaskResultInfo.initTaskResultInfo (parentTask, job);
	}

	// Tests whether the selected job still exists.
	public boolean doesSelectedJobStillExist ()
	{
		// Defaults to true, so having no selection counts as the job still existing.
		boolean	ret = true;

		if (mySelectedJob == null)
		{
			return ret;
		}

		try
		{
			// The returned state is discarded; the call only probes whether the job ID is still
			// known.
			myJobClient.getJobState (mySelectedJob.getJobID ());
		}
		catch (MxInvalidJobIDException ex)
		{
			// Only an invalid-ID exception marks the job as gone.
			ret = false;
		}
		catch (Throwable e)
		{
			// Any other failure is logged and the method still answers true.
			System.out.println ("myJobClient.getJob() failed: " + e);
			e.printStackTrace ();
		}

		return ret;
	}

	// Gets the job format.
	public int getJobFormat ()
	{
		return myJobFormat;
	}

	// Sets all the job data in this object.
	public void setAllJobData (List jobData)
	{
		// Replaces the list reference itself. mySelectedJob and myIndex are not reset, so they can
		// refer to an entry that is not in the new list.
		myItems = jobData;
	}

	// Gets all the job data in this object.
	public List getAllJobData ()
	{
		// Returns the live list, so changes made by the caller affect this object.
		return myItems;
	}

	// Removes the job data for the selected job.
	public void removeSelectedJob ()
	{
		try
		{
			// Removes whatever entry sits at myIndex. mySelectedJob stays set, and any failure
			// (for example an index past the end) is ignored.
			myItems.remove (myIndex);
		}
		catch (Throwable e) {}
	}

	// Tests whether the selected job is running.
	public boolean isSelectedJobRunning ()
	{
		boolean	running = false;
		if (mySelectedJob != null)
		{
			// Reads the cached job state without refreshing it, so the answer reflects the last
			// update. A pending job counts as running.
			MxJobState_t	tState = mySelectedJob.getJob ().getState ();
			if (MxJobState_t.Values.PENDING.equals (tState) || MxJobState_t.Values.RUNNING.equals (tState))
			{
				running = true;
			}
		}

		return running;
	}

	// Tests whether a job is selected.
	public boolean isJobSelected ()
	{
		return (mySelectedJob != null);
	}

	// Clears the selection.
	public void clearSelection ()
	{
		mySelectedJob = null;
	}

	// Gets the selected job data.
	public MxJobData getSelectedJobData ()
	{
		return mySelectedJob;
	}

	// Gets the selected job object.
	public MxJob getSelectedJobObject ()
	{
		MxJob job = null;

		if (mySelectedJob != null)
		{
			job = mySelectedJob.getJob ();
		}

		return job;
	}

	// Selects the indicated job (based on index).
	public boolean selectJob (int row)
	{
		boolean success = true;

		try
		{
			// The entry is refreshed before use. Any failure in the lookup or the refresh falls
			// into the catch below.
			mySelectedJob = (MxJobData)myItems.get (row);
			mySelectedJob.updateJob ();
		}
		catch (Throwable e)
		{
			// For example, row 5 in a three-entry list throws, leaves no selection and returns
			// false. myIndex keeps its earlier value.
			mySelectedJob = null;
			success = false;
			clearSelection ();
		}

		if (success)
		{
			// The result infos are rebuilt only on success. mySelectedJob is already set at this
			// point, which getSelectedJobParentTask needs for its lookup.
			myIndex = row;
			mySelectedJobResultInfo.initTaskInstanceResultInfo (mySelectedJob.getJob ());
			mySelectedTaskResultInfo.initTaskResultInfo (getSelectedJobParentTask (), mySelectedJob.getJob ());
		}

		return success;
	}

	// Gets the parent task of the selected job.
	public TaskObject getSelectedJobParentTask ()
	{
		TaskObject	taskObj = null;

		if (mySelectedJob != null)
		{
			try
			{
				// Looks up the task by the job's task ID. Any failure, and a lookup that finds
				// nothing, leaves null.
				taskObj = myTaskClient.getTask (mySelectedJob.getJob ().getTaskID ());
			}
			catch (Throwable e) {}
		}

		return taskObj;
	}

	// Gets the type of parent task of the selected job.
	// Returns one of the following:
	//	0:	invalid task type
	//	1:	MSA command task
	//	2:	SSA command task
	//	3:	application launch command task
	//	4:	automation task
	//	5:	web launch task
	public int getSelectedJobParentTaskType ()
	{
		TaskObject	taskObj = getSelectedJobParentTask ();
		MxRunnableTask	task = null;
		// Stays the unknown type when there is no parent task, when the factory fails, or when the
		// task matches none of the checks below.
		int	taskType = MxTaskWizardInstance.TOOL_TYPE_UNKNOWN;

		if (taskObj == null)
		{
			return taskType;
		}

		try
		{
			task = MxRunnableTaskFactory.getInstance (taskObj);
			// The checks run in order and the first matching class decides the type.
			if (task instanceof MxRunnableSSACommandTask)
			{
				taskType = MxTaskWizardInstance.TOOL_TYPE_SSA;
			}
			else if (task instanceof MxRunnableMSACommandTask)
			{
				taskType = MxTaskWizardInstance.TOOL_TYPE_MSA;
			}
			else if (task instanceof MxRunnableAppLaunchCommandTask)
			{
				taskType = MxTaskWizardInstance.TOOL_TYPE_APPLAUNCH;
			}
			else if (task instanceof MxRunnableAutomationTask)
			{
				taskType = MxTaskWizardInstance.TOOL_TYPE_AUTOMATION;
			}
			else if (task instanceof MxRunnableWebLaunchTask)
			{
				taskType = MxTaskWizardInstance.TOOL_TYPE_WEBLAUNCH;
			}
		}
		catch (Throwable e)
		{
			System.out.println ("MxRunnableTaskFactory.getInstance() failed: " + e);
			e.printStackTrace ();
		}

		return taskType;
	}

	// Dumps the result information for the selected job to the JSP page.
	// Do not use for CLI.
	public void dumpSelectedJobResultInfo (JspWriter out)
	{
		// Only basic, full and print formats write anything; CLI or any other value writes
		// nothing.
		switch (myJobFormat)
		{
			case MxJobData.JOB_FORMAT_BASIC:		// basic
				dumpBasicJobResultInfo (out);
				break;
			case MxJobData.JOB_FORMAT_FULL:		// full
				dumpFullJobResultInfo (out);
				break;
			case MxJobData.JOB_FORMAT_PRINT:		// print
				dumpPrintJobResultInfo (out);
				break;
		}
	}

	// Dumps the result information for the selected job to out and returns the
	// label width used (CLI only).
	// Do not use for basic.
	public int dumpSelectedJobResultInfo (Writer out, String type)
	{
		int	maxLength = 0;

		// Only the CLI format writes. For every other format nothing is written and 0 is returned.
		switch (myJobFormat)
		{
			case MxJobData.JOB_FORMAT_CLI:		// CLI
				maxLength = dumpCLIJobResultInfo (out, type);
				break;
		}

		return maxLength;
	}

	//----------------------------------------------------------------------------
	// Private CLI methods.

	// Adds length spaces to out.
	private void addCLISpaces (Writer out, int length)
	{
		try
		{
			// A length of zero or less writes nothing.
			for (int i = 0; i < length; ++i)
			{
				out.write (" ");
			}
		}
		catch (Throwable e)
		{
			System.out.println ("out.write() failed: " + e);
			e.printStackTrace ();
		}
	}

	// Dumps a job result info label.
	private void dumpCLILabel (Writer out, String label, int maxLength)
	{
		try
		{
			out.write (label);
			// Pads the label out to maxLength so that the colons line up. For example, with
			// maxLength 10 the label "ID" is followed by 8 spaces and then ": ".
			addCLISpaces (out, maxLength - label.length ());
			out.write (": ");
		}
		catch (Throwable e)
		{
			System.out.println ("out.write() failed: " + e);
			e.printStackTrace ();
		}
	}

	// Dumps the results on the selected job to out.
	private int dumpCLIJobResultInfo (Writer out, String type)
	{
		List strings = buildCLIStringList (type);
		// The +1 leaves at least one space before the colon on the longest label. For example, if
		// the longest label is 10 characters, maxLength is 11.
		int maxLength = getLongestCLIString (strings) + 1;

		int	i = 0;
		try
		{
			// Writes only the first eleven labels, paired with values in the same order
			// buildCLIStringList adds them. The extra type-dependent labels still count toward the
			// width. The width is returned so the caller can align further lines.
			dumpCLILabel (out, (String)strings.get (i++), maxLength);
			out.write (mySelectedTaskResultInfo.getTaskName ());
			out.write ("\n");

			dumpCLILabel (out, (String)strings.get (i++), maxLength);
			out.write (mySelectedJobResultInfo.getID ());
			out.write ("\n");

			dumpCLILabel (out, (String)strings.get (i++), maxLength);
			out.write (mySelectedTaskResultInfo.getToolName ());
			out.write ("\n");

			dumpCLILabel (out, (String)strings.get (i++), maxLength);
			out.write (mySelectedJobResultInfo.getStatus ());
			out.write ("\n");

			dumpCLILabel (out, (String)strings.get (i++), maxLength);
			out.write (mySelectedTaskResultInfo.getOwner ());
			out.write ("\n");

			dumpCLILabel (out, (String)strings.get (i++), maxLength);
			out.write (mySelectedJobResultInfo.getRunBy ());
			out.write ("\n");

			dumpCLILabel (out, (String)strings.get (i++), maxLength);
			out.write (mySelectedJobResultInfo.getStartTime ());
			out.write ("\n");

			dumpCLILabel (out, (String)strings.get (i++), maxLength);
			out.write (mySelectedJobResultInfo.getEndTime ());
			out.write ("\n");

			dumpCLILabel (out, (String)strings.get (i++), maxLength);
			out.write (mySelectedJobResultInfo.getDuration ());
			out.write ("\n");

			dumpCLILabel (out, (String)strings.get (i++), maxLength);
			out.write (mySelectedTaskResultInfo.getTargetName ());
			out.write ("\n");

			dumpCLILabel (out, (String)strings.get (i++), maxLength);
			out.write (mySelectedTaskResultInfo.getCommand ());
			out.write ("\n");
		}
		catch (Throwable e)
		{
			System.out.println ("out.write() failed: " + e);
			e.printStackTrace ();
		}

		return maxLength;
	}

	// Gets the length of the longest string in strings.
	private int getLongestCLIString (List strings)
	{
		// An empty list gives 0.
		int	length = 0;

		for (int i = 0; i < strings.size (); ++i)
		{
			int	len = ((String)strings.get (i)).length ();
			if (len > length)
			{
				length = len;
			}
		}

		return length;
	}

	// Builds a list of strings in the order we're going to print them to the screen.
	private List buildCLIStringList (String type)
	{
		// The first eleven entries must stay in the order dumpCLIJobResultInfo writes its values.
		// Reordering them would pair labels with the wrong values.
		List strings = new Vector ();

		strings.add (myRB.getString ("TASK_NAME"));
		strings.add (myRB.getString ("ID"));
		strings.add (myRB.getString ("TOOL"));
		strings.add (myRB.getString ("STATUS"));
		strings.add (myRB.getString ("OWNER"));
		strings.add (myRB.getString ("RUN_BY_LOWER"));
		strings.add (myRB.getString ("START_TIME_LOWER"));
		strings.add (myRB.getString ("END_TIME_LOWER"));
		strings.add (myRB.getString ("DURATION"));
		strings.add (myRB.getString ("TARGET"));
		strings.add (myRB.getString ("COMMAND"));

		// Matching ignores case. Any other type gets the longer set: "msa" yields 17 labels and
		// any other type yields 22.
		if (type.equalsIgnoreCase ("msa"))
		{
			strings.add (myRB.getString ("TOOL_RAN_ON"));
			strings.add (myRB.getString ("EXIT_CODE_LOWER"));
		}
		else
		{
			strings.add (myRB.getString ("SYSTEM_NAME"));
			strings.add (myRB.getString ("STATUS"));
			strings.add (myRB.getString ("EXIT_CODE_LOWER"));
			strings.add (myRB.getString ("SUMMARY_STATUS"));
			strings.add (myRB.getString ("FILES_COPIED_LOWER"));
			strings.add (myRB.getString ("SOURCE"));
			strings.add (myRB.getString ("DESTINATION"));
		}

		strings.add (myRB.getString ("STDOUT"));
		strings.add (myRB.getString ("STDERR"));
		strings.add (myRB.getString ("EXCEPTION_CLASS"));
		strings.add (myRB.getString ("EXCEPTION"));

		return strings;
	}

	//----------------------------------------------------------------------------
	// Private print methods.

	// Dumps the results for the selected job in a print friendly format.
	private void dumpPrintJobResultInfo (JspWriter out)
	{
		// 3000 is only the initial capacity; the buffer grows as needed.
		StringBuffer buf = new StringBuffer (3000);

		buf.append ("<table border='0' cellpadding='1' cellspacing='0' width='700'>");
		buf.append ("<tr>");
		buf.append ("<td align='right'>");
		// The link calls the browser's print function on the page.
		buf.append ("<a href='javascript:print()'>");
		buf.append (myRB.getString ("PRINT"));
		buf.append ("</a>");
		buf.append ("</td>");
		buf.append ("</tr>");
		buf.append ("<tr>");
		buf.append ("<td>&nbsp;&nbsp;");
		buf.append ("<font class='mx-subheader-nosep'>");
		buf.append (myRB.getString ("ID"));
		buf.append (":&nbsp;");
		buf.append (mySelectedJobResultInfo.getID ());
		buf.append ("</font>");
		buf.append ("</td>");
		buf.append ("</tr>");
		buf.append ("</table>");
		buf.append ("<br>");
		buf.append ("<table border='0' cellpadding='1' cellspacing='0'>");
		buf.append ("<tr>");
		buf.append ("<td style='width:15%' nowrap>");
		buf.append (myRB.getString ("STATUS"));
		buf.append (":&nbsp;</td>");
		buf.append ("<td style='width:35%' nowrap>");
		buf.append (mySelectedJobResultInfo.getStatus ());
		buf.append ("</td>");
		buf.append ("<td style='width:15%' nowrap>&nbsp;");
		buf.append (myRB.getString ("START_TIME_LOWER"));
		buf.append (":&nbsp;</td>");
		buf.append ("<td style='width:35%' nowrap>");
		buf.append (mySelectedJobResultInfo.getStartTime ());
		buf.append ("</td>");
		buf.append ("</tr>");
		buf.append ("<tr>");
		buf.append ("<td nowrap>");
		buf.append (myRB.getString ("TASK_NAME"));
		buf.append (":&nbsp;</td>");
		buf.append ("<td nowrap>");
		buf.append (mySelectedTaskResultInfo.getTaskName ());
		buf.append ("</td>");
		buf.append ("<td nowrap>&nbsp;");
		buf.append (myRB.getString ("END_TIME_LOWER"));
		buf.append (":&nbsp;</td>");
		buf.append ("<td nowrap>");
		buf.append (mySelectedJobResultInfo.getEndTime ());
		buf.append ("</td>");
		buf.append ("</tr>");
		buf.append ("<tr>");
		buf.append ("<td nowrap>");
		buf.append (myRB.getString ("TOOL"));
		buf.append (":&nbsp;</td>");
		buf.append ("<td nowrap>");
		buf.append (mySelectedTaskResultInfo.getToolName ());
		buf.append ("</td>");
		buf.append ("<td nowrap>&nbsp;");
		buf.append (myRB.getString ("DURATION"));
		buf.append (":&nbsp;</td>");
		buf.append ("<td nowrap>");
		buf.append (mySelectedJobResultInfo.getDuration ());
		buf.append ("</td>");
		buf.append ("</tr>");
		buf.append ("<tr>");
		buf.append ("<td nowrap>");
		buf.append (myRB.getString ("OWNER"));
		buf.append (":&nbsp;</td>");
		buf.append ("<td nowrap>");
		// Owner and run-by are passed through HTML entity encoding and the command through
		// transformHTML. The other values are appended as returned.
		buf.append (MxHtmlUtil.encodeHtmlEntities (mySelectedTaskResultInfo.getOwner ()));
		buf.append ("</td>");
		buf.append ("<td nowrap>&nbsp;");
		buf.append (myRB.getString ("TARGET"));
		buf.append (":&nbsp;</td>");
		buf.append ("<td nowrap>");
		// The print layout always uses the non-link form of the target.
		buf.append (mySelectedTaskResultInfo.getNonLinkTarget ());
		buf.append ("</td>");
		buf.append ("</tr>");
		buf.append ("<tr>");
		buf.append ("<td nowrap>");
		buf.append (myRB.getString ("RUN_BY_LOWER"));
		buf.append (":&nbsp;</td>");
		buf.append ("<td nowrap>");
		buf.append (MxHtmlUtil.encodeHtmlEntities (mySelectedJobResultInfo.getRunBy ()));
		buf.append ("</td>");
		buf.append ("</tr>");
		buf.append ("<tr>");
		buf.append ("<td nowrap>");
		buf.append (myRB.getString ("COMMAND"));
		buf.append (":&nbsp;</td>");
		buf.append ("<td colspan='3'>");
		buf.append (InvalidCharCheck.transformHTML (mySelectedTaskResultInfo.getCommand ()));
		buf.append ("</td>");
		buf.append ("</tr>");
		buf.append ("</table>");

		try
		{
			out.println (buf.toString ());
		}
		catch (Throwable e)
		{
			System.out.println ("out.println() failed: " + e);
			e.printStackTrace ();
		}
	}

	//----------------------------------------------------------------------------
	// Private full methods.

	// Dumps the job results info for a full format.
	private void dumpFullJobResultInfo (JspWriter out)
	{
		// Writing nothing when there is no selection matters because the target choice below
		// dereferences mySelectedJob.
		if (mySelectedJob == null)
		{
			return;
		}

		StringBuffer buf = new StringBuffer (3000);
		InvalidCharCheck	encoder = new InvalidCharCheck ();

		buf.append ("<table border='0' cellpadding='1' cellspacing='0' style='width:100%'>");
		buf.append ("<tr>");
		buf.append ("<td style='width:15%' nowrap><b>");
		buf.append (myRB.getString ("STATUS"));
		buf.append (":&nbsp;</b></td>");
		buf.append ("<td style='width:35%' nowrap>");
		buf.append (mySelectedJobResultInfo.getStatus ());
		buf.append ("</td>");
		buf.append ("<td style='width:15%' nowrap><b>&nbsp;");
		buf.append (myRB.getString ("TARGET"));
		buf.append (":&nbsp;</b></td>");
		buf.append ("<td style='width:35%' nowrap>");
		// Rendering triggers a parent task lookup through getSelectedJobParentTaskType, and
		// through it the task client, on each call.
		int	toolType = getSelectedJobParentTaskType ();
		if (toolType == MxTaskWizardInstance.TOOL_TYPE_MSA ||			// MSA command task
			toolType == MxTaskWizardInstance.TOOL_TYPE_APPLAUNCH ||			// application launch command task
			mySelectedJob.getJob ().getTargetStatusArray ().length == 0)
		{
			// Target format 1 for MSA and application launch tasks, and for jobs without target status
			buf.append (mySelectedTaskResultInfo.getTarget (1));
		}
		else
		{
			buf.append (mySelectedTaskResultInfo.getTarget (2));
		}
		buf.append ("</td>");
		buf.append ("</tr>");
		buf.append ("<tr>");
		buf.append ("<td nowrap><b>");
		buf.append (myRB.getString ("ID"));
		buf.append (":&nbsp;</b></td>");
		buf.append ("<td nowrap>");
		buf.append (mySelectedJobResultInfo.getID ());
		buf.append ("</td>");
		buf.append ("<td nowrap><b>&nbsp;");
		buf.append (myRB.getString ("EXECUTE_AS_LOWER"));
		buf.append (":&nbsp;</b></td>");
		buf.append ("<td nowrap>");
		buf.append (MxHtmlUtil.encodeHtmlEntities (mySelectedJobResultInfo.getExecuteAs ()));
		buf.append ("</td>");
		buf.append ("</tr>");
		buf.append ("<tr>");
		buf.append ("<td nowrap><b>");
		buf.append (myRB.getString ("TASK_NAME"));
		buf.append (":&nbsp;</b></td>");
		buf.append ("<td nowrap>");
		// The full layout shows the task name as a link, unlike the print and CLI layouts.
		buf.append (mySelectedTaskResultInfo.getTaskNameLink ());
		buf.append ("</td>");
		buf.append ("<td nowrap><b>&nbsp;");
		buf.append (myRB.getString ("START_TIME_LOWER"));
		buf.append (":&nbsp;</b></td>");
		buf.append ("<td nowrap>");
		buf.append (mySelectedJobResultInfo.getStartTime ());
		buf.append ("</td>");
		buf.append ("</tr>");
		buf.append ("<tr>");
		buf.append ("<td nowrap><b>");
		buf.append (myRB.getString ("TOOL"));
		buf.append (":&nbsp;</b></td>");
		buf.append ("<td nowrap>");
		buf.append (mySelectedTaskResultInfo.getToolName ());
		buf.append ("</td>");
		buf.append ("<td nowrap><b>&nbsp;");
		buf.append (myRB.getString ("END_TIME_LOWER"));
		buf.append (":&nbsp;</b></td>");
		buf.append ("<td nowrap>");
		buf.append (mySelectedJobResultInfo.getEndTime ());
		buf.append ("</td>");
		buf.append ("</tr>");
		buf.append ("<tr>");
		buf.append ("<td nowrap><b>");
		buf.append (myRB.getString ("OWNER"));
		buf.append (":&nbsp;</b></td>");
		buf.append ("<td nowrap>");
		buf.append (MxHtmlUtil.encodeHtmlEntities (mySelectedTaskResultInfo.getOwner ()));
		buf.append ("</td>");
		buf.append ("<td nowrap><b>&nbsp;");
		buf.append (myRB.getString ("DURATION"));
		buf.append (":&nbsp;</b></td>");
		buf.append ("<td nowrap>");
		buf.append (mySelectedJobResultInfo.getDuration ());
		buf.append ("</td>");
		buf.append ("</tr>");
		buf.append ("<tr>");
		buf.append ("<td nowrap><b>");
		buf.append (myRB.getString ("COMMAND"));
		buf.append (":&nbsp;</b></td>");
		buf.append ("<td colspan='3'>");
		// Here transformHTML is called through an instance; the print and basic layouts call it
		// statically.
		buf.append (encoder.transformHTML (mySelectedTaskResultInfo.getCommand ()));
		buf.append ("</td>");
		buf.append ("</tr>");
		buf.append ("</table>");

		try
		{
			out.println (buf.toString ());
		}
		catch (Throwable e)
		{
			System.out.println ("out.println() failed: " + e);
			e.printStackTrace ();
		}
	}

	//----------------------------------------------------------------------------
	// Private basic methods.

	// Dumps the job results info for a basic format.
	private void dumpBasicJobResultInfo (JspWriter out)
	{
		// Unlike the full layout, this does not check for a selection before reading the result
		// infos.
		StringBuffer buf = new StringBuffer (3000);

		buf.append ("<table border='0' cellpadding='1' cellspacing='0' style='width:100%'>");
		buf.append ("<tr>");
		buf.append ("<td style='width:15%' nowrap><b>");
		buf.append (myRB.getString ("STATUS"));
		buf.append (":&nbsp;</b></td>");
		buf.append ("<td style='width:35%' nowrap>");
		buf.append (mySelectedJobResultInfo.getStatus ());
		buf.append ("</td>");
		buf.append ("<td style='width:15%' nowrap><b>&nbsp;");
		buf.append (myRB.getString ("START_TIME_LOWER"));
		buf.append (":&nbsp;</b></td>");
		buf.append ("<td style='width:35%' nowrap>");
		buf.append (mySelectedJobResultInfo.getStartTime ());
		buf.append ("</td>");
		buf.append ("</tr>");
		buf.append ("<tr>");
		buf.append ("<td nowrap><b>");
		buf.append (myRB.getString ("ID"));
		buf.append (":&nbsp;</b></td>");
		buf.append ("<td nowrap>");
		buf.append (mySelectedJobResultInfo.getID ());
		buf.append ("</td>");
		buf.append ("<td nowrap><b>&nbsp;");
		buf.append (myRB.getString ("END_TIME_LOWER"));
		buf.append (":&nbsp;</b></td>");
		buf.append ("<td nowrap>");
		buf.append (mySelectedJobResultInfo.getEndTime ());
		buf.append ("</td>");
		buf.append ("</tr>");
		buf.append ("<tr>");
		buf.append ("<td nowrap><b>");
		buf.append (myRB.getString ("EXECUTE_AS_LOWER"));
		buf.append (":&nbsp;</b></td>");
		buf.append ("<td nowrap>");
		buf.append (MxHtmlUtil.encodeHtmlEntities (mySelectedJobResultInfo.getExecuteAs ()));
		buf.append ("</td>");
		buf.append ("<td nowrap><b>&nbsp;");
		buf.append (myRB.getString ("DURATION"));
		buf.append (":&nbsp;</b></td>");
		buf.append ("<td nowrap>");
		buf.append (mySelectedJobResultInfo.getDuration ());
		buf.append ("</td>");
		buf.append ("</tr>");
		// The command row is left out when the command equals the localized not-applicable text.
		if (!mySelectedTaskResultInfo.getCommand ().equals (myRB.getString ("NOT_APPLICABLE")))
		{
			buf.append ("<tr>");
			buf.append ("<td nowrap><b>");
			buf.append (myRB.getString ("COMMAND"));
			buf.append (":&nbsp;</b></td>");
			buf.append ("<td colspan='3'>");
			buf.append (InvalidCharCheck.transformHTML (mySelectedTaskResultInfo.getCommand ()));
			buf.append ("</td>");
			buf.append ("</tr>");
		}
		buf.append ("</table>");

		try
		{
			// A write failure here is ignored silently, whereas the other dump methods log it.
			out.println (buf.toString ());
		}
		catch (Throwable e) {}
	}

	//----------------------------------------------------------------------------
	// Add, remove and update job methods.

	// Adds a job to myItems based on the specified jobID.
	// If the job already exists in myItems, this method does nothing.
	public void addJob (String jobID)
	{
		// The ID is expanded to its full form for constructing MxJobData and for the duplicate
		// check below.
		String	realJobID = myJobIDUtil.getFullJobID (jobID);
		// The entry is built before the duplicate scan, so a failure while building it means
		// nothing is added.
		MxJobData	jobData = null;

		try
		{
			jobData = new MxJobData (myJobFormat, realJobID, myLoginBean);
			for (int i = 0; i < myItems.size (); ++i)
			{
				MxJobData	data = (MxJobData)myItems.get (i);
				// Compared against the expanded ID, ignoring case. An existing match leaves the
				// list unchanged.
				if (data.getJobID ().equalsIgnoreCase (realJobID))
				{
					return;
				}
			}

			// New jobs go to the end of the list and are not selected.
			myItems.add (jobData);
		}
		catch (Throwable e) {}
	}

	// Updates the currently selected job.
	public MxJobData updateSelectedJob ()
	{
		if (mySelectedJob == null)
		{
			return null;
		}

		try
		{
			// A refresh failure is ignored, and the result infos are rebuilt from whatever the
			// entry holds.
			mySelectedJob.updateJobData ();
		}
		catch (Throwable e) {}

		mySelectedJobResultInfo.initTaskInstanceResultInfo (mySelectedJob.getJob ());
		mySelectedTaskResultInfo.initTaskResultInfo (getSelectedJobParentTask (), mySelectedJob.getJob ());

		return mySelectedJob;
	}

	// Adds or updates a job to myItems based on the specified jobID.
	public MxJobData updateJob (String jobID)
	{
		// jobID is matched as given; only addJob expands it to the full form.
		MxJobData	jobData = null;

		// Check whether the job is already in the current list of jobs
		for (int i = 0; i < myItems.size (); ++i)
		{
			jobData = (MxJobData)myItems.get (i);
			if (jobData.getJobID ().equalsIgnoreCase (jobID))
			{
				break;
			}
			else
			{
				// Reset so that when no entry matches, the loop ends with jobData null.
				jobData = null;
			}
		}

		// New job
		if (jobData == null)
		{
			addJob (jobID);
			// Returns null for a new job even when addJob added it, so callers cannot get the new
			// entry from this return value.
			return jobData;
		}

		// Update an existing job
		try
		{
			// Refresh failures are ignored and the existing entry is still returned.
			jobData.updateJobData ();
		}
		catch (Throwable e) {}

		// The result infos are rebuilt only when the updated entry is the selected one, compared
		// here with exact case.
		if (isJobSelected () && jobData.getJobID ().equals (mySelectedJob.getJobID ()))
		{
			mySelectedJobResultInfo.initTaskInstanceResultInfo (jobData.getJob ());
			mySelectedTaskResultInfo.initTaskResultInfo (getSelectedJobParentTask (), mySelectedJob.getJob ());
		}

		return jobData;
	}

	// Removes the job with the specified jobID from myItems.
	public void removeJob (String jobID)
	{
		// Only the first matching entry is removed. The selection and myIndex are not touched,
		// even if the removed entry was selected.
		for (int i = 0; i < myItems.size (); ++i)
		{
			MxJobData	jobData = (MxJobData)myItems.get (i);
			if (jobData.getJobID ().equalsIgnoreCase (jobID))
			{
				myItems.remove (i);
				return;
			}
		}
	}

	//----------------------------------------------------------------------------
	// Other methods.

	// Removes all jobs and clears the selection.
	public void clear()
	{
		// Empties the list in place, so any reference obtained from getAllJobData sees the change.
		myItems.clear();
		clearSelection();
	}
	
	// Returns the number of jobs for whom information is saved.
	public int numJobs ()
	{
		return myItems.size ();
	}
}
