/*
 * Renders a task-result notice as an HTML table, tab-aligned e-mail text or a short paging string.
 * Each renderer first lets the parent handler write its own output, then appends a per-device
 * breakdown read from the noticeDetails table. getHTML and getEmailText build a header, call
 * getOverallCount for a succeeded/failed tally, then call getAssociatedTaskInformation for one
 * line per detail record. Both queries join noticeDetails to notices and devices and order by
 * device name, so rows for one device arrive together. msgType picks the markup, and each text is
 * built in a StringBuffer and written to the Writer in one call.
 */
package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseUtils;
import com.hp.mx.security.SsoManager;
import com.hp.mx.security.SsoSteSupport;

import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * Every override calls the matching GenericTaskNoticeHandler method first, so the tool display
 * handler's output for the related job comes before the details added here.
 */
public class GenericTaskDetailsNoticeHandler extends GenericTaskNoticeHandler 
{
	public GenericTaskDetailsNoticeHandler() 
	{
		
	}

	/**	This method renders the alert as HTML into the currentOutput stream */
	public void getHTML(AlertObject notice, Writer output, Locale locale, TimeZone tz, MxUser user, int msgType)
	throws NullPointerException
	{

		// Stays null if the bundle lookup fails; getAssociatedTaskInformation checks for null
		// before translating status codes.
		ResourceBundle rbTranslatedText = null;
		
		// Runs before anything is buffered, so the parent's and tool handler's output lands above
		// the table in the Writer.
		super.getHTML(notice,output,locale,tz,user,msgType);

		StringBuffer sTaskText = new StringBuffer(2000);
		
		try
		{
			rbTranslatedText = ResourceBundle.getBundle ("www.ui.jsp.resources.TaskDetails",locale);
		}
		catch (java.util.MissingResourceException mre)
		{
			myDebug.error("\nERROR IN generic task event Show event - Could not get ResourceBundle containing translated text! \n" +
						  mre );
		}

		String title = "Task Details";
		AlertTypeObject theAlertType = null;
		
		try
		{
		    // If the alert type lookup throws, the method returns at once, and only what super
		    // already wrote reaches the Writer.
		    theAlertType = AlertController.getDefaultController().getAlertType(notice.getType(),locale);
		}
		catch (Exception ex)
		{
			return;
		}

		sTaskText.append("<br><br>\n");
		sTaskText.append("<b>" + theAlertType.getShortDescription() + "</b>\n");
		sTaskText.append("<br><br>\n");
		sTaskText.append("<table class=\"dataTable\">\n");
		sTaskText.append("      <thead>\n");
		sTaskText.append("          <tr class='captionRow'>");
		
		sTaskText.append("              <th> " + rbTranslatedText.getString("DeviceTitle") + "</th>\n");
		sTaskText.append("              <th> " + rbTranslatedText.getString("SeverityTitle") + "</th>\n");
		sTaskText.append("              <th> " + rbTranslatedText.getString("DetailsTitle") + "</th>\n");		
		sTaskText.append("          </tr>\n");
		
		sTaskText.append("      </thead>\n");
		sTaskText.append("      <tbody>\n");
		
		sTaskText.append("           <tr class=\"altRowColor\">\n");
		// The first body row spans all three columns and holds the "N Succeeded, M Failed" summary
		// that getOverallCount appends.
		sTaskText.append("               <td class=\"propertyValue\" colspan=3>");
		getOverallCount(notice,sTaskText,rbTranslatedText,msgType);
		sTaskText.append("               </td>\n");
		sTaskText.append("           </tr>\n");

		// Adds one table row per detail record, or a NothingRan row when the query returns
		// nothing.
		getAssociatedTaskInformation(notice.getId(),sTaskText,rbTranslatedText,locale,msgType);
		
		sTaskText.append("          <tr style='display:none' class='noDataRow'>\n");
		sTaskText.append("              <td colspan='3'> NO DATA </td>\n");
		sTaskText.append("          </tr>\n");
		
		sTaskText.append("      </tbody>\n");
		sTaskText.append("</table>\n");  

		
		try
		{
			// The whole table goes out in one write; an IOException is logged and not rethrown.
			output.write(sTaskText.toString());
		}
		catch (java.io.IOException e)
		{
		    myDebug.exception(e);
		}
	}


	/**
	 * Escapes the five HTML-significant characters; "a<b & 'c'" becomes "a&lt;b &amp;
	 * &#39;c&#39;". Returns null for null input, so callers concatenating the result get the text
	 * "null".
	 */
	private static String escapeHtml(String s)
	{
		if (s == null)
			return null;
		// Sixteen spare chars of capacity absorb a few entity expansions before the buffer has to
		// grow.
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Reads the detail rows for noticeId and writes device, severity and details for each row
	 * whose device still exists and is not deleted. Columns come back as device key, status (used
	 * as a severity number), resourceId (used as a status code) and the right-trimmed details.
	 * HTML formats get table rows; MSG_STD_EMAIL gets tab-padded text.
	 */
	public void getAssociatedTaskInformation(int noticeId,StringBuffer sTaskText,ResourceBundle rbTranslatedText,Locale locale,int msgType)
	{
		
		Connection connection = null;
		ResultSet resultSet = null;
		Statement statement = null;
		int devKey = 0;
		int sev = 0;
		String statStr2 = null;
		String statCodeStr = null;
		// Set for any fetched row, even one later skipped for a missing or deleted device, so
		// NothingRan appears only when the query returns zero rows.
		boolean hadOne = false;
		boolean altBkground = false;

		try
		{

			connection = DatabaseManager.getDefaultDatabase().getConnection("genericTaskDetails");
			statement = connection.createStatement();
			// noticeId is matched against noticeDetails.noticeid, and the device comes from the
			// notice linked through jobNoticeId.
			resultSet = statement.executeQuery("select notices.devicekey, status, resourceId, RTRIM(details) from noticeDetails, devices, notices where notices.devicekey=devices.devicekey and notices.noticeId=jobNoticeId and noticeDetails.noticeid=" + noticeId + " order by devices.name");
		
			// Starts at -1, so the first row, for any non-negative key, counts as a change of
			// device.
			int prevDeviceKey = -1;
			
			while (resultSet.next()) 
			{
				hadOne = true;
				devKey = resultSet.getInt(1);
				sev = resultSet.getInt(2);
				statCodeStr = resultSet.getString(3);
				statStr2 = resultSet.getString(4);

		    	// Rows whose device is unknown or deleted produce no output and do not toggle the
		    	// row colour.
		    	MxNode curDevice = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(devKey));
				
				if (curDevice != null)
				{
					if (!curDevice.isDeviceDeleted())
					{
						AlertSeverity sevObj = AlertSeverity.getSeverity(sev);
					
						// Toggled before it is tested, so rendered rows alternate plain,
						// altRowColor, plain; for example, rows 1, 2 and 3 get "<tr class>",
						// altRowColor, "<tr class>".
						altBkground = !altBkground;
					
						// Alt color row
						if (msgType == HTML_MSG_BROWSER_LINKS || msgType == HTML_MSG_EMAIL_LINKS)
						{
							if (altBkground == false)
								sTaskText.append("      <tr class=\"altRowColor\">\n");
							else
								sTaskText.append("      <tr class>\n");
						}
						else
						{
							sTaskText.append("\n");
						}
						
						// Because rows are ordered by device name, one device's rows form a run.
						// Only its first row shows the name; later rows get a blank cell in HTML
						// or repeat the name in text.
						if (prevDeviceKey != devKey)
						{
							// Change of device/node
							String devLink = "";
							// Browser links try, in order, an SSO URL wrapping the https address,
							// a plain https link, an http link on port 2301, and finally the
							// XeHdr.jsp device URLs page for devKey.
							if (msgType == HTML_MSG_BROWSER_LINKS)
							{
								if (curDevice.getSsoSupport() == 1)
								{
									String sslLink = new String("https://" + curDevice.getDeviceLinkName()+SsoSteSupport.mapSslPort(2301));
									devLink = SsoManager.createXePageSsoUrl(sslLink, curDevice.getDeviceKey());
								}
								else if (curDevice.getSslEnabled() == true)
								{
									devLink = new String("https://" + curDevice.getDeviceLinkName() + SsoSteSupport.mapSslPort(2301));	
								}
								else if (curDevice.getIsProtocolSupported(MgmtProtoType_t.HTTP_PROTO))
								{
									devLink = new String("http://" + curDevice.getDeviceLinkName()+":2301");	
								}
								else
								{
									devLink = new String("XeHdr.jsp?PageName=pageDeviceUrls&devId=" + devKey);	
								}
							
								sTaskText.append("      	<td class=\"propertyValue\" nowrap><a href=\"" + escapeHtml(devLink) +
											  "\">" + escapeHtml(curDevice.getDeviceName()) +
											  "</a></td>\n");
							}
							else if (msgType == HTML_MSG_EMAIL_LINKS)
							{
								// E-mail links offer only https, or http on port 2301, with no SSO
								// wrapping and no relative page link.
								if (curDevice.getSslEnabled() == true)
								{
									devLink = new String("https://" + curDevice.getDeviceLinkName() + SsoSteSupport.mapSslPort(2301));	
								}
								else
								{
									devLink = new String("http://" + curDevice.getDeviceLinkName()+":2301");	
								}
							
								sTaskText.append("      	<td class=\"propertyValue\" nowrap><a href=\"" + escapeHtml(devLink) +
											  "\">" + escapeHtml(curDevice.getDeviceName()) +
											  "</a></td>\n");
							}
							// Email, Paging
							else
							{
						    	// Padded with the same getEmailTabs(…, 3) call used for the
						    	// DeviceTitle header in getEmailText, so names line up under that
						    	// heading.
						    	sTaskText.append(curDevice.getDeviceName().trim());
							    sTaskText.append(getEmailTabs(curDevice.getDeviceName(),3));
							}
							prevDeviceKey = devKey;
						}
						else if (msgType == HTML_MSG_EMAIL_LINKS || msgType == HTML_MSG_BROWSER_LINKS)
						{
							// Same device/node (TABLE FORMAT FOR HTML ONLY)
							sTaskText.append("      	<td class=\"propertyValue\" nowrap>&nbsp;</td>\n");
						}
						else
						{
							// Same device/node (TABULAR FORMAT FOR EMAIL)
						    sTaskText.append(curDevice.getDeviceName().trim());
						    sTaskText.append(getEmailTabs(curDevice.getDeviceName(),3));
						}
					
						String imageLoc = "";
						// Browser output adds an icon whose file name uses the raw severity
						// number, so severity 5 gives /ui/img/c1/st5.gif; e-mail-link output gets
						// the text alone.
						if (sevObj != null)
						{
							if (msgType == MSG_STD_EMAIL)
							{
								sTaskText.append(sevObj.getNoticeSeverityStr(locale).trim());
							    sTaskText.append(getEmailTabs(sevObj.getNoticeSeverityStr(locale),2));
							}
							else
							{
								if (msgType == HTML_MSG_BROWSER_LINKS)
								{
									imageLoc = "<img src='/ui/img/c1/st" + sev + ".gif' align='absmiddle'>";
								}
								sTaskText.append("      	<td class=\"propertyValue\">" +
											  imageLoc + "&nbsp;" + sevObj.getNoticeSeverityStr(locale) +
											  "</td>\n");
							}
						}
						else
						{
							// An unknown severity still fills its slot, an empty cell or tab
							// padding, so the details column stays aligned.
							if (msgType != MSG_STD_EMAIL)
							{
								sTaskText.append("<td class=\"propertyValue\">&nbsp;</td>\n");
							}
							else
							{
							    sTaskText.append(getEmailTabs("",2));
							}
						}
					
						if (msgType != MSG_STD_EMAIL)
						{
							sTaskText.append("<td class=\"propertyValue\">");
						}
						
						// Blank codes write nothing. Otherwise the trimmed code is looked up as a
						// bundle key: a missing key yields "Error " plus the code, and a null
						// bundle leaves the raw code.
						if (statCodeStr != null)
						{
							if (statCodeStr.trim().length() > 0)
							{
								String statusDisplayStr = statCodeStr;
									
								// in some cases the translated text will not be available in this app
								if (rbTranslatedText != null)
								{
									try
									{
										statusDisplayStr = rbTranslatedText.getString(statCodeStr.trim());
									}
									catch (java.util.MissingResourceException mre)
									{
										statusDisplayStr = null;
									}
								}
									
								if (statusDisplayStr != null)
									sTaskText.append(statusDisplayStr);
								else
									sTaskText.append("Error " + statCodeStr);
							}
						}
									
						// Details follow the status text with no separator, HTML-escaped for every
						// format but MSG_STD_EMAIL.
						if (statStr2 != null)
							sTaskText.append(msgType != MSG_STD_EMAIL ? escapeHtml(statStr2) : statStr2);
							
						if (msgType != MSG_STD_EMAIL)
						{
							sTaskText.append("</td></tr>\n");
						}

					}
				}
			}
				
			if (hadOne == false)
			{
				if (msgType != MSG_STD_EMAIL)
				{
					sTaskText.append("        <tr class>\n");
					sTaskText.append("            <td class=\"propertyValue\">" + rbTranslatedText.getString("NothingRan") + "</td>\n");
					sTaskText.append("        </tr>\n");
				}
				else
				{
					sTaskText.append(rbTranslatedText.getString("NothingRan"));
				}
			}
			
			// Closed and nulled here so the finally block does not close them a second time.
			resultSet.close();
			resultSet = null;
			statement.close();
			statement = null;
			
		}
		catch(SQLException sqle)
		{
		}
		catch (Exception ex)
		{
			// Rows appended before the exception stay in sTaskText.
			myDebug.error("Got exception "+ex);
			myDebug.exception(ex);
		}
		finally
		{
			// Cleanup connection info
			try
			{
				if (resultSet != null)
				{
					resultSet.close();
				}
				if (statement != null)
				{
					statement.close();
				}
			}
			catch(SQLException sqle) 
		    {
			}
				
			try
			{
				if (connection != null)
				{
					// The connection is handed back with releaseConnection instead of being closed
					// directly.
					DatabaseManager.getDefaultDatabase().releaseConnection(connection);
				}
			}
			catch(SQLException sqle) 
	    	{
	    	}
		}
		
	}
	
	
	
	/**
	 * Counts devices, not rows: only the first row of each device run is judged, by its status.
	 * For rows (A, OK), (A, failed), (B, failed) this gives 1 Succeeded, 1 Failed. Unlike
	 * getAssociatedTaskInformation, it does not filter out unknown or deleted devices.
	 */
	public void getOverallCount(AlertObject notice,StringBuffer sTaskText,ResourceBundle rbTranslatedText, int msgType)
	{
		
		Connection connection = null;
		ResultSet resultSet = null;
		Statement statement = null;
		int devKey = 0;
		int sev = 0;
		int noErrorCnt = 0;
		int errorCnt = 0;
		
		try
		{

			connection = DatabaseManager.getDefaultDatabase().getConnection("genericTaskresultsov");
			statement = connection.createStatement();
			resultSet = statement.executeQuery("select notices.devicekey, status  from noticeDetails, devices, notices where notices.devicekey=devices.devicekey and notices.noticeId=jobNoticeId and noticeDetails.noticeid=" + notice.getId() + " order by devices.name");
		
			int prevDeviceKey = -1;

			while (resultSet.next()) 
			{
				devKey = resultSet.getInt(1);
				sev = resultSet.getInt(2);
			    
				// Same device - Do nothing
				if (devKey != prevDeviceKey)
				{
					prevDeviceKey = devKey;
					// A status equal to AlertSeverity.OK's notice severity counts as success; any
					// other value counts as failure.
					if (sev == AlertSeverity.OK.getNoticeSeverity())
					{
						noErrorCnt++;
					}
					else
					{
						errorCnt++;
					}
				}
			}
				
			resultSet.close();
			resultSet = null;
			statement.close();
			statement = null;
			
		}
		catch(SQLException sqle)
		{
		}
		catch (Exception ex)
		{
			myDebug.error("Got exception "+ex);
			myDebug.exception(ex);
		}
		finally
		{
			// Cleanup connection info
			try
			{
				if (resultSet != null)
				{
					resultSet.close();
				}
				if (statement != null)
				{
					statement.close();
				}
			}
			catch(SQLException sqle) 
		    {
			}
				
			try
			{
				if (connection != null)
				{
					DatabaseManager.getDefaultDatabase().releaseConnection(connection);
				}
			}
			catch(SQLException sqle) 
	    	{
	    	}
		}
		
		// Appended after the finally block, so a failed query still yields "0 Succeeded, 0
		// Failed"; these words are fixed English, not from the bundle.
		sTaskText.append(noErrorCnt);
		sTaskText.append(" Succeeded, ");
		sTaskText.append(errorCnt);
		sTaskText.append(" Failed");
		
	}
	
    /** This method renders the notice as plain text for e-mail into the Writer
	*/
    public void getEmailText(AlertObject notice, Writer output, String language, MxUser user)
    {
		// The parent writes straight to output before anything is buffered, so its text comes
		// first.
		super.getEmailText(notice,output,language,user);

		ResourceBundle rbTranslatedText = null;
		
		StringBuffer sTaskText = new StringBuffer(8000);
		
		// The bundle and alert type are looked up in the JVM default locale.
		Locale locale = Locale.getDefault();
		
		try
		{
			rbTranslatedText = ResourceBundle.getBundle ("www.ui.jsp.resources.TaskDetails",locale);
		}
		catch (java.util.MissingResourceException mre)
		{
			myDebug.error("\nERROR IN generic task event Show event - Could not get ResourceBundle containing translated text! \n" +
						  mre );
		}

		String title = "Task Details";
		AlertTypeObject alertType = null;
		
		try
		{
		    alertType = AlertController.getDefaultController().getAlertType(notice.getType(),locale);
		}
		catch (Exception ex)
		{
			return;
		}

		sTaskText.append("\n");
		sTaskText.append(alertType.getShortDescription());
		sTaskText.append("\n");
		
		// Gives the summary line below the short description, before the column headers.
		getOverallCount(notice,sTaskText,rbTranslatedText,3);

		sTaskText.append("\n\n");

		// Each header is padded with the same getEmailTabs widths as the matching column in
		// getAssociatedTaskInformation, so data lines up under the titles.
		String c1hdr = rbTranslatedText.getString("DeviceTitle");
		sTaskText.append(c1hdr);
		sTaskText.append(getEmailTabs(c1hdr,3));
		
		String c2hdr = rbTranslatedText.getString("SeverityTitle");
		sTaskText.append(c2hdr);
		sTaskText.append(getEmailTabs(c2hdr,2));
		
		String c3hdr = rbTranslatedText.getString("DetailsTitle");
		sTaskText.append(c3hdr);
		sTaskText.append("\n");

		// Underline each column header
		for (int i=0; i<c1hdr.length(); ++i)
			sTaskText.append("-");
		sTaskText.append(getEmailTabs(c1hdr,3));
			
		for (int i=0; i<c2hdr.length(); ++i)
			sTaskText.append("-");
		sTaskText.append(getEmailTabs(c2hdr,2));
			
		for (int i=0; i<c3hdr.length(); ++i)
			sTaskText.append("-");
		
		// Passes 3 as msgType, the same value as the getOverallCount call above.
		getAssociatedTaskInformation(notice.getId(),sTaskText,rbTranslatedText,locale,3);
								
		
		try
		{
			output.write(sTaskText.toString());
		}
		catch (java.io.IOException e)
		{
		    myDebug.exception(e);
		}
		
    }

    /** This method renders the notice as plain text for paging into the Writer
	*/
    public void getPagingText(AlertObject notice, Writer output,int maxLength,String language, MxUser user)
    {
		// this method should return text that can be used for paging.  
	
		ResourceBundle rbTranslatedText = null;
		Locale locale = Locale.getDefault();
		StringBuffer sTaskText = new StringBuffer(400);
			
		// The buffer opens with a comma, which separates this text from whatever super writes.
		sTaskText.append(",");
			
		// super writes directly to output, so its text goes out before this buffer, which is
		// written at the end.
		super.getPagingText(notice,output,maxLength,language,user);
			
		String sv = notice.getSeverity().getNoticeSeverityStr(locale) + ",";
			
		if (sv.length() != 0)
		{
			// The severity is dropped if it alone exceeds maxLength; for example, "Major," (6
			// chars) fits a maxLength of 10. The count appended later is not checked against
			// maxLength.
			if (sv.length() <= maxLength)	// If there is room for this much text
			{
				sTaskText.append(sv);
			}
		}
		
		try
		{
			rbTranslatedText = ResourceBundle.getBundle ("www.ui.jsp.resources.TaskDetails",locale);
		}
		catch (java.util.MissingResourceException mre)
		{
			myDebug.warning("\nERROR IN gen task pager event - Could not get ResourceBundle containing translated text! \n" +
			mre );
			myDebug.exception(mre);
		}
			
		// The result reads like ",Major,2 Succeeded, 0 Failed".
		getOverallCount(notice,sTaskText,rbTranslatedText,4);
		
		try
		{
		    output.write(sTaskText.toString());
		}
		catch (java.io.IOException e)
		{
			myDebug.exception(e);
		}
		
    }

    /**
     * Adds nothing to the parent's raw values.
     */
    public void getRaw(AlertObject notice, Hashtable raw)
    {
	super.getRaw(notice,raw);
    }

    /** This method deletes the notice and its rows in the noticeDetails table.
	*/
    public void deleteNotices(int noticeId)
    {
		// The parent delete runs first, then the detail rows for the same id are removed; a
		// failure here is logged and does not undo the parent delete.
		super.deleteNotices(noticeId);
			
		try
		{
			// Execute the DELETE SQL command to delete the rows which store
			// device info for the specified noticeId.
			   
			DatabaseUtils.executeUpdate("delete from noticeDetails where noticeid=" + noticeId);
		}
		catch (Exception ex)
		{
			myDebug.error("Error deleting additional event info for GC on "+noticeId);
			myDebug.exception(ex);
		}

    }
	


}
