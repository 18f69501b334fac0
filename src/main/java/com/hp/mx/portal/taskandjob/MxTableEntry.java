package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;

import java.text.DateFormat;
import java.util.Date;

// ------------------------------------------------------------------------
/**
 * The MxTableEntry class holds column information for the table entries
 * in the task and job tables.
 *
 */
// ------------------------------------------------------------------------
public class MxTableEntry
{
   /**
    * The current user's login bean.
    *
    *
    */
   protected MxLoginBean myLoginBean = null;

   /**
    * Container for user-defined localization data.
    *
    *
    */
   protected MxTaskAndJobResourceBundle myRB = null;
   /**
    * An instance of the job client.
    *
    *
    */
   protected MxJobClient myJobClient = null;
   /**
    * MxDateAndTime object.
    *
    *
    */
   protected MxDateAndTime myDateAndTime = null;



   /**
    * Constructor.
    *
    *
    * @param loginBean
    */
   public MxTableEntry(MxLoginBean loginBean)
   {
      // loginBean must not be null; it supplies the job client, locale and time zone.
      myLoginBean = loginBean;
      myJobClient = myLoginBean.getJobClient();
      myDateAndTime = new MxDateAndTime(myLoginBean.getLocale(), myLoginBean.getTimeZone());
      myRB = new MxTaskAndJobResourceBundle(myLoginBean.getLocale());
   }



   /**
    * This method creates a unique sorting tag: a hidden anchor built from
    * prominentColumnData (or columnData if null) and uniqueID, followed by
    * columnData.
    *
    *
    * @param columnData
    * @param uniqueID
    * @param prominentColumnData
    * @return String - an HTML string with the hidden sorting anchor and
    *           @code{columnData}.
    */
   protected String getUniqueSortingTag(
      String columnData,
      String uniqueID,
      String prominentColumnData)
   {
      StringBuffer buf = new StringBuffer(100);
      buf.append("<html>");
      buf.append("<a href='");
      // The hidden anchor holds the sort key, and uniqueID keeps equal values distinct. For
      // example, columnData "Done", uniqueID "42" and a null prominent value give "<html><a
      // href='Done42'></a>Done</html>".
      buf.append(((prominentColumnData == null) ? columnData : prominentColumnData));
      buf.append(uniqueID);
      buf.append("'>");
      buf.append("</a>");
      buf.append(columnData);
      buf.append("</html>");

      return buf.toString();
   }



   /**
    * This method formats the passed date and time to the user's specified
    * date and time preference.
    *
    * @param date   Date to format.
    *
    * @return String representation of date and time.
    */
   protected String buildDateTimeString(Date date)
   {
      StringBuffer str = new StringBuffer(100);
      // Short date and short time joined by " - ".
      str.append(myDateAndTime.getFormattedDateString(date, DateFormat.SHORT));
      str.append(" - ");
      str.append(myDateAndTime.getFormattedTimeString(date, DateFormat.SHORT, false));
      return str.toString();
   }



   /**
    * This method queries the Job Client to determine if a job is running.
    *
    * @param jobID  MxJobId as String.
    *
    * @return boolean whether the given job is running.
    */
   protected boolean isJobRunning(String jobID)
   {
      boolean running = false;

      try
      {
         // An unknown job ID counts as not running, silently. Any other failure is printed and
         // also counts as not running.
         running = !myJobClient.isJobDone(jobID);
      }
      catch (MxInvalidJobIDException ex)
      {
      }
      catch (Throwable e)
      {
         System.out.println("myJobClient.getJobState() failed: " + e);
      }

      return running;
   }
}
