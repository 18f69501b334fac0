package com.hp.mx.core.tools.actiononevents;

import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.taskmanager.AutomationTaskStatus;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * Drains one output stream of a paging.exe process so it cannot fill and stall the process. Lines
 * from the error stream also update task results.
 */
class PagerStatusLogger extends Thread
{
	protected static final DebugSubsystem myDebug =
		new DebugSubsystem(PagerStatusLogger.statusLoggerClass == null ?
			(PagerStatusLogger.statusLoggerClass = loadClass("com.hp.mx.core.tools.actiononevents.PagerStatusLogger")) :
			PagerStatusLogger.statusLoggerClass);
	
    InputStream istream;
    boolean isCerr;
    
    PagerStatusLogger(InputStream istream, boolean isCerr)
    {
        this.istream = istream;
        this.isCerr = isCerr;
    }
    
    public void run()
    {
        try
        {
            InputStreamReader isr = new InputStreamReader(istream);
            BufferedReader br = new BufferedReader(isr);
            String line=null;
            // Reads until the process closes the stream, so this thread ends with the process.
            while ( (line = br.readLine ()) != null)
            {
            	// update page job status on task manager db
            	if ( isCerr )
            	{
            		try
            		{
            			updateStatus(line);
            		}
            		catch (NumberFormatException e)
            		{
            			// not a status line; it is still logged below
            		}
            	}
            	myDebug.log(15,
            			"paging.exe: "+line);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    // dedicated to update paging results to TM db
	private synchronized void updateStatus(String statusLine)
	{
		String jobId = "";			// pointer to execution instance
		String noticeId = "";
		String messageId = "";		// pid of sent message
		String phone = "";			// pager phone
		String pin = "";			// user details
		String status = "";			// update status as: failed or succeeded=complete
		StringBuffer details = new StringBuffer(64);
			
		// break into the expected 6 tokens
		StringTokenizer st = new StringTokenizer(statusLine,"|");
		if ( st.hasMoreElements() )
			jobId = (String)st.nextElement();
		if ( st.hasMoreElements() )
			noticeId = (String)st.nextElement();
		if ( st.hasMoreElements() )
			messageId = (String)st.nextElement();
		if ( st.hasMoreElements() )
			phone = (String)st.nextElement();
		if ( st.hasMoreElements() )
			pin = (String)st.nextElement();
		if ( st.hasMoreElements() )
			status = (String)st.nextElement();

		// re-create result for update on db
		AutomationTaskStatus atr = new AutomationTaskStatus();
		// No stored result for this job and notice means a new record is written; otherwise the
		// details are appended to the existing one.
		if ( null == atr.readTaskResults(jobId, Integer.parseInt(noticeId), AutomationTaskStatus.SUB_TYPE_ACTION_ON_EVENTS_PAGE) )
		{
			atr.setJobID(jobId);
			atr.setNoticeID(Integer.parseInt(noticeId));
			atr.setSubTypeID(AutomationTaskStatus.SUB_TYPE_ACTION_ON_EVENTS_PAGE);
			// Any status other than exactly "SUCCEEDED" is recorded as FAILED.
			if ( status.equals("SUCCEEDED") )
				atr.setStatus(MxJobState_t.Values.COMPLETE.getValue());
			else
				atr.setStatus(MxJobState_t.Values.FAILED.getValue());
			// tailor the details indication of messages and destinations
			details.append(messageId);
			// Details for one page are stored as messageId$phone$pin.
			details.append("$");
			details.append(phone);
			details.append("$");
			details.append(pin);
			atr.setDetails(details.toString());
			// write a new entry
			atr.writeTaskResults();
		}
		else
		{
			atr.setJobID(jobId);
			atr.setNoticeID(Integer.parseInt(noticeId));
			atr.setSubTypeID(AutomationTaskStatus.SUB_TYPE_ACTION_ON_EVENTS_PAGE);
			if ( status.equals("SUCCEEDED") )
				atr.setStatus(MxJobState_t.Values.COMPLETE.getValue());
			else
				atr.setStatus(MxJobState_t.Values.FAILED.getValue());
			details.append(atr.getDetails());
			// tailor the details indication of messages and destinations
			// seperate multiple by hex. 7c (|)
			details.append("|");
			details.append(messageId);
			details.append("$");
			details.append(phone);
			details.append("$");
			details.append(pin);
			atr.setDetails(details.toString());
			// update an existing one
			atr.updateTaskResults(jobId, Integer.parseInt(noticeId), 1);
		}
	}
	static Class statusLoggerClass;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
