/*
 * Turns job and target states into localized status labels, optionally preceded by an
 * alert-severity icon image and wrapped in html tags. The labels come from the resource bundle
 * loaded in the constructor; if the bundle cannot be found, the exception is ignored and myRB
 * stays null. getJobStatus and getTargetStatus build the text in this order: optional opening tag,
 * image, label, then closing tag.
 */
package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.dtf.MxTargetState_t;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MxStatus
{
	private ResourceBundle myRB = null;
	private Locale myLocale = null;
	/**
	 * This flag only has an effect when images are requested; a plain label is never wrapped.
	 */
	private boolean myUseHtmlTags = true;
	
	public MxStatus(Locale locale)
	{
		myLocale = locale;
		try
		{
			myRB = ResourceBundle.getBundle("com.hp.mx.portal.res.MxStatus", myLocale);
		}
		catch (MissingResourceException mre) { }
	}
	
	public void surroundInHtmlTags(boolean useHTML)
	{
		myUseHtmlTags = useHTML;
	}
	
	/**
	 * A null state gives an empty string. For example, COMPLETE with images and tags enabled gives
	 * "<html><img src='ICON'>&nbsp;" followed by the COMPLETE label and "</html>".
	 */
	public String getJobStatus(MxJobState_t state, boolean useImages)
	{
		StringBuffer status = new StringBuffer(100);
		if (state != null)
		{
			if (useImages)
			{
				if (myUseHtmlTags)
					status.append("<html>");
				
				addJobStatusImage(state, status);
			}
			
			addJobStatusString(state, status);
			
			// The closing tag is written under the same condition as the opening tag, so the pair
			// always matches.
			if (useImages && myUseHtmlTags)
				status.append("</html>");
		}
		
		return status.toString();
	}

	public String getTargetStatus(MxTargetState_t state, boolean useImages)
	{
		StringBuffer status = new StringBuffer(100);
		if (state != null)
		{
			if (useImages)
			{
				if (myUseHtmlTags)
					status.append("<html>");
				
				addTargetStatusImage(state, status);
			}
			
			addTargetStatusString(state, status);

			if (useImages && myUseHtmlTags)
				status.append("</html>");
		}
		
		return status.toString();
	}

	/**
	 * PENDING and SKIPPED map to UNKNOWN; COPYING, RUNNING and COMPLETE map to NORMAL; FAILED maps
	 * to CRITICAL, KILLED to MAJOR and CANCELLED to MINOR. A state that matches none of these
	 * leaves the src attribute empty.
	 */
	private void addTargetStatusImage(MxTargetState_t state, StringBuffer status)
	{
		status.append("<img src='");
		if (MxTargetState_t.PENDING.equals(state))
			status.append(AlertSeverity.UNKNOWN.getIconWithBorder());
		else if (MxTargetState_t.COPYING.equals(state))
			status.append(AlertSeverity.NORMAL.getIconWithBorder());
		else if (MxTargetState_t.RUNNING.equals(state))
			status.append(AlertSeverity.NORMAL.getIconWithBorder());
		else if (MxTargetState_t.COMPLETE.equals(state))
			status.append(AlertSeverity.NORMAL.getIconWithBorder());
		else if (MxTargetState_t.FAILED.equals(state))
			status.append(AlertSeverity.CRITICAL.getIconWithBorder());
		else if (MxTargetState_t.KILLED.equals(state))
			status.append(AlertSeverity.MAJOR.getIconWithBorder());
		else if (MxTargetState_t.CANCELLED.equals(state))
			status.append(AlertSeverity.MINOR.getIconWithBorder());
		else if (MxTargetState_t.SKIPPED.equals(state))
			status.append(AlertSeverity.UNKNOWN.getIconWithBorder());
		// Closes the attribute and the tag, then adds a non-breaking space to separate the icon
		// from the label.
		status.append("'>&nbsp;");
	}
	
	/**
	 * A state that matches none of the branches adds no label.
	 */
	private void addTargetStatusString(MxTargetState_t state, StringBuffer status)
	{
		if (MxTargetState_t.PENDING.equals(state))
			status.append(myRB.getString("TARGET_STATUS_PENDING_LABEL"));
		else if (MxTargetState_t.COPYING.equals(state))
			status.append(myRB.getString("TARGET_STATUS_COPYING_LABEL"));
		else if (MxTargetState_t.RUNNING.equals(state))
			status.append(myRB.getString("TARGET_STATUS_RUNNING_LABEL"));
		else if (MxTargetState_t.COMPLETE.equals(state))
			status.append(myRB.getString("TARGET_STATUS_COMPLETE_LABEL"));
		else if (MxTargetState_t.FAILED.equals(state))
			status.append(myRB.getString("TARGET_STATUS_FAILED_LABEL"));
		else if (MxTargetState_t.KILLED.equals(state))
			status.append(myRB.getString("TARGET_STATUS_KILLED_LABEL"));
		else if (MxTargetState_t.CANCELLED.equals(state))
			status.append(myRB.getString("TARGET_STATUS_CANCELLED_LABEL"));
		else if (MxTargetState_t.SKIPPED.equals(state))
			status.append(myRB.getString("TARGET_STATUS_SKIPPED_LABEL"));
	}
	
	/**
	 * CANCELLED maps to MINOR; COMPLETE, LAUNCHED and RUNNING map to NORMAL; FAILED maps to
	 * CRITICAL, PENDING to UNKNOWN and SOME_FAILURES to MAJOR.
	 */
	private void addJobStatusImage(MxJobState_t state, StringBuffer status)
	{
		status.append("<img src='");
		if (MxJobState_t.Values.CANCELLED.equals(state))
			status.append(AlertSeverity.MINOR.getIconWithBorder());
		else if (MxJobState_t.Values.COMPLETE.equals(state))
			status.append(AlertSeverity.NORMAL.getIconWithBorder());
		else if (MxJobState_t.Values.FAILED.equals(state))
			status.append(AlertSeverity.CRITICAL.getIconWithBorder());
		else if (MxJobState_t.Values.LAUNCHED.equals(state))
			status.append(AlertSeverity.NORMAL.getIconWithBorder());
		else if (MxJobState_t.Values.PENDING.equals(state))
			status.append(AlertSeverity.UNKNOWN.getIconWithBorder());
		else if (MxJobState_t.Values.RUNNING.equals(state))
			status.append(AlertSeverity.NORMAL.getIconWithBorder());
		else if (MxJobState_t.Values.SOME_FAILURES.equals(state))
			status.append(AlertSeverity.MAJOR.getIconWithBorder());
		status.append("'>&nbsp;");
	}

	/**
	 * Uses the same order of state checks as the image helper; a state that matches none of them
	 * adds no text.
	 */
	private void addJobStatusString(MxJobState_t state, StringBuffer status)
	{
		if (MxJobState_t.Values.CANCELLED.equals(state))
			status.append(myRB.getString("JOB_STATUS_CANCELLED_LABEL"));
		else if (MxJobState_t.Values.COMPLETE.equals(state))
			status.append(myRB.getString("JOB_STATUS_COMPLETE_LABEL"));
		else if (MxJobState_t.Values.FAILED.equals(state))
			status.append(myRB.getString("JOB_STATUS_FAILED_LABEL"));
		else if (MxJobState_t.Values.LAUNCHED.equals(state))
			status.append(myRB.getString("JOB_STATUS_LAUNCHED_LABEL"));
		else if (MxJobState_t.Values.PENDING.equals(state))
			status.append(myRB.getString("JOB_STATUS_PENDING_LABEL"));
		else if (MxJobState_t.Values.RUNNING.equals(state))
			status.append(myRB.getString("JOB_STATUS_RUNNING_LABEL"));
		else if (MxJobState_t.Values.SOME_FAILURES.equals(state))
			status.append(myRB.getString("JOB_STATUS_SOME_FAILURES_LABEL"));
	}

}
