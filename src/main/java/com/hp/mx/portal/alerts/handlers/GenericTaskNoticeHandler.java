package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.controllers.MxJobController;
import com.hp.mx.core.controllers.MxToolController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.jobmanager.MxBaseJobFormatter;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;

import java.io.Writer;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

/** This is the handler for the GenericTaskNotice alert.  Used for Alerts related in 
    some way to Tasks.  The output is delegated to the display handler of the 
    tool that ran the related job. */
public class GenericTaskNoticeHandler extends GenericNoticeHandler {

	/**
	 * Returns null when the job cannot be loaded; every Throwable is caught and logged, so
	 * rendering continues without job output.
	 */
	private static MxJob getJobFromNotice(AlertObject notice, MxUser user) {
		MxJob job = null;
		try {
			String jobId = notice.getRelatedJobId();
			MxCoreTransaction coreTransaction = new MxCoreTransaction(
					user.getObjectID());
			// The lookup runs in a transaction tied to the requesting user.
			job = MxJobController.getDefaultController().getJob(
					coreTransaction, jobId);
		} catch (Throwable e) {
			myDebug.error("Error retrieving job from notice: " + e);
			myDebug.exception(e);
		}
		return job;
	}
	
	/**
	 * Loads the tool's display handler by class name through reflection; the class needs a public
	 * no-argument constructor and must extend MxBaseJobFormatter. A null job raises
	 * NullPointerException here, which is caught and gives a null handler.
	 */
	private static MxBaseJobFormatter getHandlerFromJob(MxJob job, MxUser user) {
		MxBaseJobFormatter handler = null;
		
		try{
			String toolName = job.getToolName();
			MxToolName mxToolName = new MxToolName(toolName);
			MxObjectID objId = new MxObjectID(mxToolName);
			MxCoreTransaction coreTransaction = new MxCoreTransaction(user.getObjectID());
			MxTool tool = MxToolController.getDefaultController().getTool(coreTransaction, objId);
			Class c = Class.forName(tool.getDisplayHandler());
			handler = (MxBaseJobFormatter) c.newInstance();
		}
		catch (Throwable e){
			myDebug.warning("Exception retrieving handler from job: " + e);
			myDebug.exception(e);
		}
		
		return handler;
	}
	
	
    /** This method renders the alert as HTML into the currentOutput stream */
    public void getHTML(AlertObject notice, Writer output, Locale locale, 
						TimeZone tz, MxUser user, int msgType)
		throws NullPointerException
    {
		super.getHTML(notice,output,locale,tz,user,msgType);
		
		MxJob job = getJobFromNotice(notice,user);
		MxBaseJobFormatter handler = getHandlerFromJob(job,user);
		
		// With no handler the notice shows only the base class output.
		if(handler != null){
			handler.getHTML(job, output, locale, tz, user, msgType);
		}
    }
	
    /** This method renders the notice as plain text for e-mail into the Writer
	*/
    public void getEmailText(AlertObject notice, Writer output, String language, MxUser user)
    {
		super.getEmailText(notice,output,language,user);
		
		MxJob job = getJobFromNotice(notice,user);
		MxBaseJobFormatter handler = getHandlerFromJob(job,user);
		
		if (handler != null) {
			// language is treated as a bare language code; any country part is not parsed out.
			Locale locale = new Locale(language); 
			// The time zone is passed as null for e-mail text.
			handler.getFormattedText(job, output, locale, null, user);
		}
		
    }
    
    /** This method renders the notice as plain text for paging into the Writer
	*/
    public void getPagingText(AlertObject notice, Writer output,int maxLength,String language, MxUser user)
    {
		// this method should return text that can be used for paging.  
		super.getPagingText(notice,output,maxLength,language,user);
		
		MxJob job = getJobFromNotice(notice,user);
		MxBaseJobFormatter handler = getHandlerFromJob(job,user);
		
		if (handler != null) {
			Locale locale = new Locale(language);
			handler.getPagingText(job, output, maxLength, locale, null, user);
		}		
    }

    public void getRaw(AlertObject notice, Hashtable raw)
    {
		super.getRaw(notice,raw);
    }

    /** This method deletes the specified notice via the base handler.
	*/
    public void deleteNotices(int noticeId)
    {
		super.deleteNotices(noticeId);
    }

}
