/*
 * Records security events such as logins, logouts and failed logins, and renders their details for
 * alert display. The static addNewSecurityNotice always writes a session log entry. It then reads
 * the "auditSetting" property and may call reallyLogTheNotice, which creates an alert and stores
 * the user name, IP address and device name in securityNoticesData under the new alert's id. The
 * HTML, email and paging methods first let the parent write its standard text. They then call
 * getUserData, which loads that row into the three instance fields, and append those fields only
 * for users holding the security modification privilege; getHTML gives others a no-rights message
 * instead.
 */
package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogCategory_t;
import com.hp.mx.core.logmanager.MxLogLevel_t;
import com.hp.mx.core.logmanager.MxLogResult_t;
import com.hp.mx.core.logmanager.MxLogSessionClient;
import com.hp.mx.core.logmanager.MxLogSessionClientImpl;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * SecurityLoggingNoticeHandler is the AlertHandler for log entries which deal
 * with security issues.
 */
public class SecurityLoggingNoticeHandler extends GenericNoticeHandler
{
 /***************************************************************************
 *  Statics
 ***************************************************************************/
    
  public static final String INVALID_USER="compaq.security.LoginByInvalidUser";
  /**
   * Alert type keys. LOGIN_SUCCESS and LOGOUT are treated as successes, and every other key as a
   * failure; under the "Failures" audit setting only INVALID_USER, DISSALLOWED_IP, FAILED_AUTH and
   * ACCOUNT_MODIFIED become alerts.
   */
  public static final String DISSALLOWED_IP = "compaq.security.LoginFromDisallowedIP";
  public static final String FAILED_AUTH="compaq.security.LoginFailedAuthentication";
  public static final String ACCOUNT_MODIFIED="compaq.security.UnauthorizedUserAccountModification";
  public static final String LOGIN_SUCCESS="compaq.security.SuccessfulLogin";
  public static final String LOGOUT="compaq.security.Logout";
    
  /**
   * Maximum stored lengths; reallyLogTheNotice cuts longer values to these before the insert, so a
   * 25-character address is stored as its first 20 characters.
   */
  public static final int DBLEN_USERNAME = 255;
  public static final int DBLEN_DEVICENAME = 255;
  public static final int DBLEN_IPADDRESS = 20;
    
 /***************************************************************************
 *  Instance variables
 ***************************************************************************/    
    
  private String userName;
  /**
   * Filled by getUserData and read by the rendering methods straight after it; getUserData assigns
   * them only when a row is found, otherwise they keep whatever they held before.
   */
  private String ipAddress;
  private String deviceName;  
  /**
   * Set by setRB and read only by getHTML; if loading fails it keeps its previous value, which is
   * null before the first successful load.
   */
  private ResourceBundle rb = null;

 /***************************************************************************
 *  Debug setup
 ***************************************************************************/    
    
  public static DebugSubsystem securityNoticesDebug = new DebugSubsystem(SecurityLoggingNoticeHandler.class,"SecurityNotices");
    
 /***************************************************************************
 *
 *  setRB - pre-instantiate the resource bundle with the correct locale.
 *
 ***************************************************************************/
    private void setRB(Locale locale) {
        // The bundle's base name is this class's fully qualified name; ResourceBundle falls back
        // through the locale chain, so MissingResourceException is thrown only when no matching
        // bundle exists at all, and that is just printed to standard output.
        try {
            rb = ResourceBundle.getBundle("com.hp.mx.portal.alerts.handlers.SecurityLoggingNoticeHandler", locale);
        } catch (MissingResourceException mre) {
            String msg = "\nERROR In SecurityLoggingNoticeHandler - Could not get ResourceBundle containing translated text! \n" + mre;
            System.out.println(msg);
        }
    }
    
 /***************************************************************************
 *
 * getHTML: appends additional detail data to the parent class's getHTML method
 *
 ***************************************************************************/
 public void getHTML(     AlertObject notice,
                          Writer        output,
                          Locale        locale,
                          TimeZone      tz,
			   MxUser	user,
			   int		msgType)
   throws NullPointerException
  {
      // Loaded on every call so the labels follow the locale of the current request rather than an
      // earlier one.
      setRB(locale);
      
    StringBuffer sSecurityNoticesText = new StringBuffer();
	// user is dereferenced here without a null check, so callers must pass a user; both branches
	// emit the parent's HTML before the detail table is built.
	if(user.hasPrivilege(MxSubjectPrivilege.SECURITY_MODIFICATION_PRIVILEGE))
	{
	  // Get the standard HTML data
	  super.getHTML(notice,output,locale,tz,user,msgType);

	  // Append the details of this notice
	  getUserData(notice.getId());
	  sSecurityNoticesText.append("<br><br>\n");
          sSecurityNoticesText.append("<b>" + rb.getString("SecurityEventDetails")+ "</b>\n");
	  sSecurityNoticesText.append("<br><br>\n");
	  sSecurityNoticesText.append("<table class=\"dataTable\">\n");
	  sSecurityNoticesText.append("     <tbody>\n");
	  sSecurityNoticesText.append("           <tr class=\"altRowColor\">\n");
	  sSecurityNoticesText.append("               <th class=\"propertyName\">"+rb.getString("UserName")+"</th>\n");
	  // Database values go through InvalidCharCheck.transformHTML before being placed in the
	  // cells; rows alternate between the altRowColor class and none.
	  sSecurityNoticesText.append("               <td class=\"propertyValue\">"+InvalidCharCheck.transformHTML(userName)+"</td>\n");
	  sSecurityNoticesText.append("           </tr>\n");
	  sSecurityNoticesText.append("           <tr class>\n");
	  sSecurityNoticesText.append("               <th class=\"propertyName\">"+rb.getString("IPAddress")+"</th>\n");
	  sSecurityNoticesText.append("               <td class=\"propertyValue\">"+InvalidCharCheck.transformHTML(ipAddress)+" </td>\n");
	  sSecurityNoticesText.append("           </tr>\n");
	  sSecurityNoticesText.append("           <tr class=\"altRowColor\">\n");
	  sSecurityNoticesText.append("               <th class=\"propertyName\">"+rb.getString("DeviceName")+"</th>\n");
	  sSecurityNoticesText.append("               <td class=\"propertyValue\">"+InvalidCharCheck.transformHTML(deviceName)+" </td>\n");
	  sSecurityNoticesText.append("           </tr>\n");
	  sSecurityNoticesText.append("      </tbody>\n");
	  sSecurityNoticesText.append("</table>\n");
    }
    else //staff member doesn't have access to view details of this notice
    {
        // Get the standard HTML data
        super.getHTML(notice,output,locale,tz,user,msgType);

        // Append the details of this notice
        sSecurityNoticesText.append("<br><br>\n");
        sSecurityNoticesText.append("<b>"+rb.getString("SecurityEventDetails")+"</b>\n");
        sSecurityNoticesText.append("<br><br>\n");
        sSecurityNoticesText.append("<table class=\"dataTable\">\n");
        sSecurityNoticesText.append("   <tbody>\n");
        sSecurityNoticesText.append("       <tr class=\"altRowColor\">\n");
        // A single cell built from the "User" and "NoRightsMsg" labels around the viewer's own
        // name; no stored event data is read in this branch.
        sSecurityNoticesText.append("           <td class=\"propertyValue\">"+rb.getString("User")+" <b>"+user.getNameString()+"</b> "+rb.getString("NoRightsMsg")+"</td>\n");
        sSecurityNoticesText.append("      </tr>\n");
        sSecurityNoticesText.append("   </tbody>\n");
        sSecurityNoticesText.append("</table>\n");
    }
    try
    {
      // The whole detail section is written in one call after the parent's output; an IOException
      // is printed and the method returns normally.
      output.write(sSecurityNoticesText.toString());
    }
    catch(IOException e)
    {
      e.printStackTrace();
    }
  }//end getHTML


 /***************************************************************************
 *
 * getEmailText : appends additional detail data to the parent class's emailText method
 *
 ***************************************************************************/
  public void getEmailText(AlertObject       notice,
                           Writer         output,
                           String              language,
			    MxUser	user )
  {
    
   // Get the standard email data
    super.getEmailText(notice,output,language,user);
    
    // Unlike getHTML, these labels are fixed English text; language only reaches the parent call.
    StringBuffer sSecurityNoticesText = new StringBuffer();
    // A null user matches neither branch, so no detail section is added for it.
    if(user!=null && user.hasPrivilege(MxSubjectPrivilege.SECURITY_MODIFICATION_PRIVILEGE))
    {
      // Append the details of this notice
       getUserData(notice.getId());
       sSecurityNoticesText.append("\n\nSecurity Event Details\n");
       sSecurityNoticesText.append("User Name: ");
       // StringBuffer appends a null String as the text "null", so a field that was never filled
       // shows as "User Name: null".
       sSecurityNoticesText.append(userName);
       sSecurityNoticesText.append("\nIP Address: ");
       sSecurityNoticesText.append(ipAddress);
       sSecurityNoticesText.append("\nDevice Name: ");
       sSecurityNoticesText.append(deviceName);
    }
    else if(user!=null)
    {
      sSecurityNoticesText.append("\n\nSecurity Event Details\n");
      sSecurityNoticesText.append("User ");
      sSecurityNoticesText.append(user.getNameString());
      sSecurityNoticesText.append(" does not have access rights to view the security event details.");
    }

    try
    {
      // With a null user both branches are skipped and an empty string is written, leaving only
      // the parent's text.
      output.write(sSecurityNoticesText.toString());
    }
    catch(IOException e)
    {
      e.printStackTrace();
    }
  }

//  getPagingText : appends additional detail data to the parent class's getPagingText method
  public void getPagingText(  AlertObject       notice,
			       Writer            output,
			       int               maxLength,
			       String              language,
			       MxUser      user )
  {
     // maxLength is passed only to the parent; the comma and user name added below are not counted
     // against it.
     super.getPagingText(notice,output,maxLength,language,user);

     try {
      // Privileged users get ",<userName>" after the parent text, for example "Login
      // failed,admin"; everyone else gets the parent text alone.
      if(user!=null && user.hasPrivilege(MxSubjectPrivilege.SECURITY_MODIFICATION_PRIVILEGE))
      {
	getUserData(notice.getId());
	output.write(",");
	output.write(userName);
      }
     } catch (IOException e) { e.printStackTrace(); }
  }


 /***************************************************************************
 *
 * getRaw: delegates to the parent class's getRaw method
 *
 ***************************************************************************/
  public void getRaw( AlertObject       notice, Hashtable          raw)
  {
    // Adds nothing to the parent's behaviour.
    super.getRaw(notice,raw);
  }

 /***************************************************************************
 *
 * deleteNotices: delegates to the parent class's deleteNotices method
 *
 ***************************************************************************/
  public void deleteNotices(int noticeId)
  {
    // Adds nothing to the parent's behaviour.
    super.deleteNotices(noticeId);
  }

 /***************************************************************************
 *
 * addNewSecurityNotice: Adds a new log entry for a security notice and,
 * depending on the audit setting, records it as an alert.
 *
 ***************************************************************************/
  public static void addNewSecurityNotice(String securityNoticeType,
					   String userName,
                                           String ipAddress,
                                           String deviceName)
  {
      // Debug level 30 records each call with its type, user and address.
      DebugOutput.log(securityNoticesDebug,30,"Adding new security notice "+securityNoticeType+", by user "+userName+" from "+ipAddress);
    // At debug level 100 the exception is only recorded for its stack trace, showing who called;
    // it is never thrown.
    if(securityNoticesDebug.check(100))
    {
      securityNoticesDebug.exception(new Exception("THIS EXCEPTION IS OK!! (This stack dump is DEBUG info when level=100)"));
    }
    
    String val = "";
    try {
        AlertTypeObject alType = AlertController.getDefaultController().getAlertType(securityNoticeType, Locale.getDefault());
        val = alType.getShortDescription();
    } catch (Exception ex) { val = ""; }
    // Every type except the logout key is logged as a login action, including account
    // modifications.
    MxLogAction_t logAction = MxLogAction_t.MX_LOGIN;
    if (securityNoticeType.equalsIgnoreCase("compaq.security.Logout"))
        logAction = MxLogAction_t.MX_LOGOUT;
    MxLog log = new MxLog(userName, logAction, MxLogType_t.MX_USER,val+" ("+ipAddress+")");
    
    // Success with note level for the two non-failure types; failure with warning level for all
    // others.
    if(securityNoticeType.equalsIgnoreCase(LOGIN_SUCCESS) ||
    securityNoticeType.equalsIgnoreCase(LOGOUT))
    {
        log.setLogResult(MxLogResult_t.MX_SUCCESS);
        log.setLogLevel(MxLogLevel_t.MX_NOTE);
    } else {
        log.setLogResult(MxLogResult_t.MX_FAILURE);
        log.setLogLevel(MxLogLevel_t.MX_WARNING);
    }
    log.setLogCategory(MxLogCategory_t.MX_SESSION);    
    MxLogSessionClient myLogSession = new MxLogSessionClientImpl(false, 3);
    // The session log entry is written before, and regardless of, the audit setting.
    myLogSession.addLogEntry(log);
    
    try
    {
      // See what our audit setting is, and do accordingly.
      String auditSetting = GlobalSettings.getProperty("auditSetting", "Failures");
      // The setting defaults to "Failures" and is compared case-insensitively: "All" records every
      // type, "Failures" records only the four failure types, and any other value records no
      // alert.
      DebugOutput.log(securityNoticesDebug, 30, "Security audit setting: " + auditSetting);
      if (auditSetting.equalsIgnoreCase("All")) {
          
        reallyLogTheNotice(securityNoticeType, userName, ipAddress, deviceName);
        
      } else if (auditSetting.equalsIgnoreCase("Failures")) {
          
        if (   securityNoticeType.equalsIgnoreCase(INVALID_USER)
            || securityNoticeType.equalsIgnoreCase(DISSALLOWED_IP)
            || securityNoticeType.equalsIgnoreCase(FAILED_AUTH)
            || securityNoticeType.equalsIgnoreCase(ACCOUNT_MODIFIED) ) {
            
            reallyLogTheNotice(securityNoticeType, userName, ipAddress, deviceName);
        }
      }
    }catch(Exception e) {
      // Errors while reading the setting or recording the alert are only logged at level 10, so
      // this method never throws to its caller.
      DebugOutput.log(securityNoticesDebug,10,"addNewSecurityNotice : "+e.getMessage());
    }
  }
  
 /***************************************************************************
  *
  * reallyLogTheNotice: This handles actually writing the notice out to
  *  the database.
  *
  ***************************************************************************/
  private static void reallyLogTheNotice(String securityNoticeType,
					   String userName,
                                           String ipAddress,
                                           String deviceName)
  {
      DebugOutput.log(securityNoticesDebug,30,"Really logging the security notice "+securityNoticeType+", by user "+userName+" from "+ipAddress+" /"+deviceName);
      
      // Zero means no alert exists; it stays zero when addNewAlert throws either caught exception,
      // and that skips the insert below.
      int noticeId = 0;
      try
      {
      try
      {
          // Success and logout become INFORMATIONAL alerts and all other types MAJOR, each raised
          // as ACTIVE against the device returned by DiscoverTheCMSLocalHost.getTheXeDevice().
          if(securityNoticeType.equalsIgnoreCase(LOGIN_SUCCESS) ||
             securityNoticeType.equalsIgnoreCase(LOGOUT))
          {
            noticeId =
	      AlertController
		.getDefaultController()
		  .addNewAlert(securityNoticeType,
			       AlertState.ACTIVE,
			       AlertSeverity.INFORMATIONAL,
                               DiscoverTheCMSLocalHost.getTheXeDevice());
          }
          else
          {
            noticeId =
	      AlertController
		.getDefaultController()
		  .addNewAlert(securityNoticeType,
			       AlertState.ACTIVE,
			       AlertSeverity.MAJOR,
                               DiscoverTheCMSLocalHost.getTheXeDevice());
          }
      }catch(UndefinedAlertTypeException ne) {
          securityNoticesDebug.exception(ne);
      } catch(MxException mxe) {
          securityNoticesDebug.exception(mxe);
      }

      // Also skips the insert if addNewAlert itself returns 0.
      if (noticeId!=0)
      {
          Connection c=null;
          PreparedStatement stmt=null;
          String cmd=null;
          String sqlUserName;
          String sqlIpAddress;
          String sqlDeviceName;
          try
          {
              c = DatabaseManager.getDefaultDatabase().getConnection("SecurityLoggingNoticeHandler.reallyLogTheNotice()");
              sqlUserName = userName;
              sqlIpAddress = ipAddress;
              sqlDeviceName = deviceName;

              // Truncation keeps the first DBLEN characters, so a 300-character user name is
              // stored as 255; null values pass through unchanged to setString.
              if(sqlUserName != null && sqlUserName.length() > DBLEN_USERNAME) {
                  sqlUserName = sqlUserName.substring(0,DBLEN_USERNAME);
              }

              if(sqlIpAddress != null && sqlIpAddress.length() > DBLEN_IPADDRESS) {
                  sqlIpAddress = sqlIpAddress.substring(0,DBLEN_IPADDRESS);
              }

              if(sqlDeviceName != null && sqlDeviceName.length() > DBLEN_DEVICENAME) {
                  sqlDeviceName = sqlDeviceName.substring(0,DBLEN_DEVICENAME);
              }

              // Parameters bind the detail row to the new alert through noticeId, which
              // getUserData later uses as its lookup key.
              cmd="insert into securityNoticesData\n (noticeId,userName,ipAddress,deviceName) values (?,?,?,?)";

              stmt = c.prepareStatement(cmd);
              stmt.setInt(1, noticeId);
              stmt.setString(2, sqlUserName);
              stmt.setString(3, sqlIpAddress);
              stmt.setString(4, sqlDeviceName);
              stmt.executeUpdate();
          }catch (SQLException sqle){
              // A failed insert is logged at level 10 and the alert remains without a detail row.
              DebugOutput.log(securityNoticesDebug,10," Error:"+sqle.toString());
          }finally {
              try{
                  // The statement is closed before the connection is released, and a SQLException
                  // during cleanup is discarded.
                  if (stmt!=null) {
                      stmt.close();
                  }
                  if (c!=null) {
                      DatabaseManager.getDefaultDatabase().releaseConnection(c);
                  }
              }catch (SQLException sqle) {
              }
          }
      }
      }catch(Exception e) {
          // Catches anything left over from the block above, such as a runtime error from
          // getConnection, and only logs it.
          DebugOutput.log(securityNoticesDebug,10,"reallyLogTheNotice : "+e.getMessage());
      }
  }

 /***************************************************************************
 *
 * getUserData: Gets the user data for a notice from the database
 *
 ***************************************************************************/
  private void getUserData(int noticeId)
  {
        Connection c=null;
        Statement stmt=null;
		ResultSet rs=null;
        try
        {
            c = DatabaseManager.getDefaultDatabase().getConnection("SecurityLoggingNoticeHandler.getUserData()");
            stmt = c.createStatement();
            // The int id is placed as text in quotes, so notice 42 produces where noticeId='42'.
            String cmd="select userName,ipAddress,deviceName from securityNoticesData where noticeId='"+noticeId+"'";
            rs=stmt.executeQuery(cmd);

            // Only the first matching row is read; with no match the three fields keep their
            // previous values.
            if (rs.next())
            {
                userName = rs.getString("userName");
                ipAddress = rs.getString("ipAddress");
                deviceName = rs.getString("deviceName");
            }
        }catch (SQLException sqle){
        }finally {
            // The result set and statement are closed before the connection, and the release runs
            // in its own try so a failure while closing does not skip it; every cleanup error is
            // discarded.
            try{
                if (rs!=null){
                    rs.close();
                }
                if (stmt!=null) {
                    stmt.close();
                }
            }catch (SQLException sqle) {
            }
            
            try{
                if (c!=null) {
                    DatabaseManager.getDefaultDatabase().releaseConnection(c);
                }
            }catch (SQLException sqle) {

            }
        }
    }
}//end class SecurityLoggingNoticeHandler
