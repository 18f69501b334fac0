package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.subjects.usermanager.MxUser;

import java.io.Writer;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** This interface will include all common method types for all
	notices handler.					
	All other specific notice handler should implement this
	interface or at least extend one of notice handler
	which implement this interface.

*/
public interface NoticeHandlerInterface 

{
   /** Render html code to display the event.
   */
   public void  getHTML(AlertObject alert, Writer output, Locale loc, TimeZone timeZone, MxUser user, int msgType) ;
	
   /** Render email message text for email notification.
   */
   public void  getEmailText(AlertObject alert, Writer output, String locale, MxUser user) ;
    
   /** Render paging message text for paging notification.
   */
   public void  getPagingText(AlertObject alert, Writer output, int pageLen, String locale, MxUser user);
   
   /** Render Raw description for the alert.
   */
   public void getRaw(AlertObject alert, Hashtable raw);
   
   /** Get the generic value for the event.
   */
   public String getGenericTrapId(AlertObject alert);
   
   /** Get the specific value for the event.
   */
   public String getSpecificTrapId(AlertObject alert);
    
   /** Check if this alert can be removed.
   */
   public boolean canAlertBeRemoved(AlertObject alert); 
   
   /** Remove the alert from the alert representation.
   Remove also all other extra data information. 
   	
   */
   public void deleteNotices(int alertId); 
	
   /** Insert the alert information into the database.
   */   
   public void insertAlertExtraData(AlertObject alert);
   
   
   /** Report the customized handler to load the extra customized
   	info when the event is loaded from the database. 
  */
   public void loadAlertExtraData(AlertObject alert);
   
   /** Modify the alert information to the database.
   */   
  public void modifyAlertExtraData(AlertObject alert) ;

   /** Send the current alert using trap to the trap list specified
   	in the forwardList
   */
   public boolean forwardAlertAsTrap (AlertObject alert, List trapList, Locale loc, MxUser user);

   /** Load all alert information for the event application launch hashtable.
   */   
    public void  getAppLaunchHashTable(AlertObject alert, Hashtable h, Locale locale, MxUser user);

    /** Set the client in the notice handler.
    * TaskClient is a member of : com.hp.mx.core.client  
    **/
    public void setTaskClient(TaskClient client);
}
