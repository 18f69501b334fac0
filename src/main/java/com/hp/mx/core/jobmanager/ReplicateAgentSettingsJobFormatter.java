package com.hp.mx.core.jobmanager;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.controllers.MxAuthController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.core.MxDrillDown;
import com.hp.mx.security.SsoManager;
import com.hp.mx.security.SsoSteSupport;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.io.Writer;
import java.sql.SQLException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

/*
 * Job formatter for the Replicate Agent Settings task.
 *
 * Message types: 1 and 2 are HTML output, 3 is formatted text, 4 is paging text.
 */
public class ReplicateAgentSettingsJobFormatter extends MxBaseJobFormatter {

	//////////////////////////////////////////////////////////////////////////
	//
	// Attributes
	//
	//////////////////////////////////////////////////////////////////////////

	private static final DebugSubsystem myDebug = new DebugSubsystem(ReplicateAgentSettingsJobFormatter.class, "Debug setting for the Replicate Agent Settings Results formatter" );

	//////////////////////////////////////////////////////////////////////////
	//
	// Public Overrides
	//
	//////////////////////////////////////////////////////////////////////////

	public void getHTML(MxJob theJob, Writer output, Locale locale, TimeZone tz, MxUser user, int msgType) {
		// The base class writes the common job header first; the task results are appended after
		// it to the same writer.
		super.getHTML(theJob,output,locale,tz,user,msgType);
		// Get the target information.
		this.displayTaskResults(theJob,output,locale,tz,user,msgType);

	}

	public void getFormattedText(MxJob theJob, Writer output, Locale locale, TimeZone tz, MxUser user) {
		super.getFormattedText(theJob,output,locale,tz,user);
		// Type 3 selects the plain-text, tab-aligned layout.
		this.displayTaskResults(theJob,output,locale,tz,user,3);

	}

	public void getPagingText(MxJob theJob, Writer output, int maxLength, Locale locale, TimeZone tz, MxUser user) {
		super.getPagingText(theJob,output,maxLength,locale,tz,user);
		// Type 4 selects paging text; maxLength is not passed on, so the results are not truncated
		// here.
		this.displayTaskResults(theJob,output,locale,tz,user,4);
	}


	//////////////////////////////////////////////////////////////////////////
	//
	// Private routines.
	//
	//////////////////////////////////////////////////////////////////////////

	/*
	 * Build the summary and per-target results for this job and write them out.
	 */
	private void displayTaskResults( MxJob theJob, Writer output, Locale locale, TimeZone tz, MxUser locateUser, int htmlType )
	{
		ResourceBundle rbTranslatedText = null;
        try
        {
			// Establish the resource bundle for translation.
			rbTranslatedText = ResourceBundle.getBundle( "com.hp.mx.portal.res.ReplicateAgentSettings", locale );
        }
        catch (MissingResourceException mre)
        {
			myDebug.error( "\n[ReplicateAgentSettingsJobFormatter] Error initializing resourc bundle\n"+mre );
        }
        // All output is buffered and written in one call, so an exception part way through
        // building leaves the writer untouched.
        StringBuffer sbHtml = new StringBuffer( 4000 );
        if( htmlType == 1 || htmlType == 2 )
        {
			//make stylesheet header
			generateStyleSheet(sbHtml);
			sbHtml.append("<BR>");
        }

		sbHtml.append("\n");

		// Check if we need to build the javascript to handle the workspace
		// links for the portal.
        if( htmlType == 1 )
        {
		    sbHtml.append("<script src=\"/mxportal/js/MxPortalApi.js\" language=\"JavaScript\" type=\"text/javascript\"></script>\n");
		}

		// Display the summary report with pass/fail counts.
		displayTaskResultSummary( theJob, locateUser, sbHtml, rbTranslatedText, htmlType );

		// Display the results for each target in this task.
		displayTaskTargetResults( theJob, locateUser, sbHtml, rbTranslatedText, locale, htmlType );

		// Now write everything out.
		try
        {
              // A write failure is logged and swallowed; callers get no signal that output is
              // incomplete.
              output.write( sbHtml.toString() );
        }
        catch (IOException e)
        {
              myDebug.log(2, "[ReplicateAgentSettingsJobFormatter] ! Error writing buffer in getHTML()");
              myDebug.exception( e );
        }
	}

	/*
	 * Generate a summary of how many targets succeeded and how many failed.
	 */
	private void displayTaskResultSummary( MxJob theJob, MxUser locateUser, StringBuffer sbHtml, ResourceBundle rbTranslatedText, int htmlType )
	{
		int noErrorCnt = 0;
		int errorCnt = 0;

		// Connection to HP Systems Insight Manager database.
		java.sql.Connection c = null;

		// SQL statement result set.
		java.sql.ResultSet rs = null;

		// SQL statement used to query the database.
		java.sql.PreparedStatement f = null;
		try
		{
			// Connect to the database and get the results for this job.
			c = DatabaseManager.getDefaultDatabase().getConnection("gctaskresultsov");
			f = c.prepareStatement(
				"select GC_TaskResults.deviceKey, severity from GC_TaskResults,devices where " +
				"GC_TaskResults.devicekey=devices.devicekey and " +
				"JobID=? " +
				"order by devices.deviceKey");
			// The job ID is bound as a string, so the JobID column is compared as text.
			f.setString( 1, String.valueOf(theJob.getJobID()) );
			rs = f.executeQuery();
			int prevDeviceKey = -1;
			while ( rs.next() )
			{
				int curDevKey = rs.getInt( 1 );
				int curSev = rs.getInt( 2 );
				MxNode curDevice = MxNodeController.getDefaultControllerNoEx().getNodeByKey( new Integer(curDevKey) );
				// Count each device only once.
				if( (curDevKey!=prevDeviceKey) && userAuthorizedForNode(locateUser,curDevice) )
				{
					// prevDeviceKey advances only for authorized devices, so an unauthorized
					// device's later rows are each re-checked rather than skipped.
					prevDeviceKey = curDevKey;
					// Any severity other than OK counts as a failure, including warnings or
					// unknown values.
					if( curSev != AlertSeverity.OK.getNoticeSeverity() )
						errorCnt++;
					else
						noErrorCnt++;
				}


			}
			rs.close();
			rs = null;
			f.close();
			f = null;
		}
		catch( java.sql.SQLException sqle )
		{
		}
		catch( Exception ex )
		{
			myDebug.error("[ReplicateAgentSettingsJobFormatter] displayTaskResultSummary() got exception... "+ex );
			myDebug.exception(ex);
		}
		finally
		{
			try
			{  if( rs!=null ) rs.close();
			   if( f!=null ) f.close();
			} catch( SQLException sqle ) {}

			try
			{
				// Release the database connection back to the connection pool.
				if( c!=null )
					DatabaseManager.getDefaultDatabase().releaseConnection( c );

			} catch( SQLException sqle ) {}
		}
		if( htmlType==1 || htmlType==2 )
		    sbHtml.append("<b>");
		// If the resource bundle failed to load, rbTranslatedText is null here and this throws a
		// NullPointerException out of the formatter.
		sbHtml.append( rbTranslatedText.getString("GcEventTable.label.successes") + ": "+noErrorCnt+"; "+rbTranslatedText.getString("GcEventTable.label.failures")+": "+errorCnt );
		if( htmlType==1 || htmlType==2 )
   		    sbHtml.append("</b>");
		sbHtml.append("\n");
	}

	private void displayTableHeaders( int htmlType, ResourceBundle rbTranslatedText, StringBuffer sbHtml )
	{
		// Now we build the top portion of the HTML table.
		if( htmlType == 1 || htmlType == 2 )
		{
			sbHtml.append("<div style=\"width:100%; height:400; overflow:auto;\">\n");
			sbHtml.append("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n");

			// Show table column headers.
			sbHtml.append("<tr class=\"mxtable-sel-0\" valign=\"top\">\n");
			sbHtml.append("    <td class=\"mxtable-header\">"+rbTranslatedText.getString("GCEventTitle.colHeading.system")+"</td>\n");
			sbHtml.append("    <td class=\"mxtable-header\">"+rbTranslatedText.getString("GCEventTitle.colHeading.result")+"</td>\n");
			sbHtml.append("    <td class=\"mxtable-header\">"+rbTranslatedText.getString("GCEventTitle.colHeading.webAgent")+"</td>\n");
			sbHtml.append("    <td class=\"mxtable-header-last\">"+rbTranslatedText.getString("GCEventTitle.colHeading.details")+"</td>\n");
			sbHtml.append("</tr>\n");
		}
		else if( htmlType == 3 )
		{
			// make column headers; col sizes match maximum possible size of that type
			String c1hdr = rbTranslatedText.getString("GCEventTitle.colHeading.system");
			sbHtml.append(c1hdr);
			// The tab counts per column (3, 2, 4) must match those used for the data cells in
			// displaySystemLink, displayStatusIcon and displayHmmoName so text columns line up.
			sbHtml.append(getEmailTabs(c1hdr,3));

			String c2hdr = rbTranslatedText.getString("GCEventTitle.colHeading.result");
			sbHtml.append(c2hdr);
			sbHtml.append(getEmailTabs(c2hdr,2));

			String c3hdr = rbTranslatedText.getString("GCEventTitle.colHeading.webAgent");
			sbHtml.append(c3hdr);
			sbHtml.append(getEmailTabs(c3hdr,4));

			String c4hdr = rbTranslatedText.getString("GCEventTitle.colHeading.details");
			sbHtml.append(c4hdr);
			sbHtml.append("\n");

			// make dashes
			for(int i=0; i < c1hdr.length(); i++) sbHtml.append("-");
			sbHtml.append(getEmailTabs(c1hdr,3));
			for(int i=0; i < c2hdr.length(); i++) sbHtml.append("-");
			sbHtml.append(getEmailTabs(c2hdr,2));
			for(int i=0; i < c3hdr.length(); i++) sbHtml.append("-");
			sbHtml.append(getEmailTabs(c3hdr,4));
			for(int i=0; i < c4hdr.length(); i++) sbHtml.append("-");
			sbHtml.append("\n");
		}
	}

	/*
	 * Walk through the task results table and display the results for
	 * each target of this job.
	 */
	private void displayTaskTargetResults( MxJob theJob, MxUser locateUser, StringBuffer sbHtml, ResourceBundle rbTranslatedText, Locale locale, int htmlType )
	{
		// Connection to HP Systems Insight Manager database.
		java.sql.Connection c = null;
		// SQL statement result set.
		java.sql.ResultSet rs = null;

		// SQL statement used to query the database.
		java.sql.PreparedStatement f = null;

        // Signal whether or not we processed any records.
		boolean atLeastOne = false;

		try
		{
			// Connect to the database and get the results for this job.
			c = DatabaseManager.getDefaultDatabase().getConnection("gcTaskResults");
			f = c.prepareStatement(
				"select GC_TaskResults.deviceKey, RTRIM(hmmoId), severity, RTRIM(statusStringId),RTRIM(otherText)"+
				" from GC_TaskResults,devices where "+
				"GC_TaskResults.devicekey=devices.devicekey and " +
				"JobID=? " +
				"order by devices.name, GC_TaskResults.timeStamp, hmmoId");
			f.setString( 1, String.valueOf(theJob.getJobID()) );
			rs = f.executeQuery();
			// prevDeviceKey is never reassigned in this loop, so it stays -1 and every row is
			// treated as a new device, getting its own name cell and its own row tags.
			int prevDeviceKey = -1, targetCount = 0;
			while ( rs.next() )
			{
                atLeastOne = true;
				targetCount++;
				// Headers are emitted lazily on the first result row, so an empty result set shows
				// only the no-devices message and no empty table.
				if( targetCount == 1 ) {
					displayTableHeaders( htmlType,  rbTranslatedText,  sbHtml );
				}

 				// Get the device key, severity, and status string id.
                int devKey = rs.getInt( "deviceKey" );
                String hmmoId = rs.getString(2);
  				int sev = rs.getInt( 3 );
				String primaryStatus = rs.getString( 4 );
				String secondaryStatus = rs.getString(5);

				// The vector created here is discarded at once and has no effect.
				new Vector();

				// Get the device and make sure it is still valid.
				MxNode curDevice = MxNodeController.getDefaultControllerNoEx().getNodeByKey( new Integer(devKey) );
				// Rows for deleted devices, unknown keys or devices the user may not see are
				// dropped, but they still count toward targetCount and atLeastOne, so the headers
				// and closing tags are written even if every row is filtered.
				if( curDevice==null || curDevice.isDeviceDeleted() || !userAuthorizedForNode(locateUser,curDevice)) {
					continue;
				}

				myDebug.log(10,"[ReplicateAgentSettingsJobFormatter] populateTaskResultsTable(): " +
					"Adding results for " + curDevice.getDeviceName() );

 				// Now populate the table.
				if( ( htmlType == 1 || htmlType == 2 ) && prevDeviceKey!=devKey) {
					sbHtml.append("<tr class=\"mxtable-sel-0\" valign=\"top\">\n");
				} else if( htmlType != 3 ) {
					continue;
				}

				displaySystemLink( curDevice, prevDeviceKey, htmlType, sbHtml, rbTranslatedText );
				displayStatusIcon( sbHtml, htmlType, sev, locale );
				displayHmmoName( hmmoId, htmlType, sbHtml, locale, rbTranslatedText );
				displayTaskTargetDetails( htmlType, primaryStatus, secondaryStatus, rbTranslatedText, sbHtml );

				if( (htmlType==1 || htmlType==2) && prevDeviceKey!=devKey) {
					sbHtml.append("</tr>\n");
				}


			}
			rs.close();
			rs = null;
			f.close();
			f = null;

            if( atLeastOne ) {
			    if( htmlType == 1 || htmlType == 2 )
			    {
					sbHtml.append("</table>\n");
					sbHtml.append("</div>\n");
				}
			}
			else {
				if( htmlType == 1 || htmlType == 2 )
				{
					sbHtml.append("<BR><BR>");
				}
				sbHtml.append("\n");
				sbHtml.append(rbTranslatedText.getString("GCNoDevicesCfg"));
			}

		}
		catch( java.sql.SQLException sqle )
		{
			myDebug.exception( sqle );
		}
		catch( Exception ex ) {
			myDebug.error( "[GroupConfigResultsBean]" +
				"populateTaskResultsTable() got an exception..." + ex );
			myDebug.exception( ex );
		}
		finally
		{
			try
			{
					if( rs!=null ) rs.close();
					if( f!=null ) f.close();
			} catch( SQLException sqle ) {}

			try
			{
				// Release the database connection back to the connection pool.
				if( c!=null )
					DatabaseManager.getDefaultDatabase().releaseConnection( c );
			} catch( SQLException sqle ) {}
		}
	}

	/*
	 *  Check whether the user is authorized for the node behind the given device.
	 */
	private boolean userAuthorizedForNode( MxUser locateUser, MxNode candidateDevice ) {
		boolean retVal = false;

		MxNode candidateNode = getMxNodeFromDevice( candidateDevice );
		if( candidateNode != null ) {
			// locateUser must be non-null; it is dereferenced before any authorization check.
			MxCoreTransaction transaction = new MxCoreTransaction(locateUser.getObjectID());

			try {
				// Authorization is signalled by the absence of an exception; any MxException means
				// the user is treated as not authorized.
				MxAuthController.getDefaultController().isUserAuthorizedForNode( transaction, locateUser, candidateNode );
				retVal = true;
			}
			catch( MxException ex ) {
			// Do nothing, assume that user is not authorized for this system.
			}
		}
		return retVal;
	}

	private MxNode getMxNodeFromDevice( MxNode candidateDevice ) {
		final String METHOD_NAME = "[ReplicateAgentSettingsJobFormatter] getMxNodeFromDevice()";
		myDebug.enter(METHOD_NAME);

		// Make sure there is a reference.
		MxNode candidateNode = null;
		if( candidateDevice != null ) {
		    myDebug.log( 10, METHOD_NAME + ": candidateDevice = " + candidateDevice.getDeviceName() );
			try {
				// The device is re-resolved as a node through its GUID; any failure is logged and
				// yields null, which userAuthorizedForNode treats as not authorized.
				candidateNode = MxNodeController.getDefaultController().getNode( new MxObjectID(candidateDevice.getGUID()) );
			}
			catch(MxObjectPersistenceException ex1) {
				myDebug.log( 2,  METHOD_NAME + ": Exception converting device to node: " + candidateDevice.getDeviceName() );
				myDebug.exception(ex1);
			}
			catch(MxUndefinedNodeException ex1) {
				myDebug.log( 2,  METHOD_NAME + ": Exception converting device to node: " + candidateDevice.getDeviceName() );
				myDebug.exception(ex1);
			}
			catch(Exception ex1) {
				myDebug.log( 2,  METHOD_NAME + ": General Exception converting device to node: " + candidateDevice.getDeviceName() );
				myDebug.exception(ex1);
			}
		}
		myDebug.exit(METHOD_NAME);
		return candidateNode;
	}

	private void displaySystemLink( MxNode curDevice, int prevDeviceKey, int htmlType, StringBuffer sbHtml, ResourceBundle rbTranslatedText )
	{
		// Make sure we have a valid device pointer
		if( curDevice==null )
		{
				myDebug.error("displaySystemLink() received a NULL pointer");
				return;
		}

		int devKey = curDevice.getDeviceKey();

		// Only display the device name if it is not the same as the previous device.
		if( prevDeviceKey != devKey )
		{
			String targetLink = "target=\"MY_GC_TARGET\"";
			String devLink = "";

			if( htmlType == 1 )
			{
				// SSO support level 1 uses an XE page SSO link.
				if( curDevice.getSsoSupport() == 1 )
				{
					String sslLink = new String( "https://" + curDevice.getDeviceLinkName() + SsoSteSupport.mapSslPort(2301) );
					devLink = SsoManager.createXePageSsoUrl( sslLink, curDevice.getDeviceKey() );
				}
				else if( curDevice.getSslEnabled() )
					devLink = new String("https://" + curDevice.getDeviceLinkName() + SsoSteSupport.mapSslPort(2301) );
				else if( curDevice.getIsProtocolSupported( MgmtProtoType_t.HTTP_PROTO ) )
					devLink = new String("http://" + curDevice.getDeviceLinkName() + ":2301");
				else
				{
					// Build the drilldown link to HP SIM drill down page.
					StringBuffer myHref = new StringBuffer( "javascript:MxPortalWorkspaceCreateUrl('");

					// normal portal link
					myHref.append(escapeJavaScript(curDevice.getDeviceName()));
					myHref.append("', '");
					myHref.append("/mxportal");
					myHref.append("/drilldown/MxDrillDown.jsp?deviceId=");
					myHref.append(devKey);
					myHref.append("&drillDownType=");
					myHref.append(MxDrillDown.DEVICE_NAME_DRILL_DOWN);
					myHref.append("');");

					devLink =  myHref.toString();

					// This link uses the workspace we have to clear target.
					targetLink = "";
				}

				// Now build the appropriate system link.
				buildSystemLink( curDevice, sbHtml, rbTranslatedText, targetLink, devLink );
			}
			else if( htmlType == 2 )
			{
				// Type 2 never uses SSO or the workspace drilldown, since the page lacks the
				// portal script; it always falls back to HTTP on port 2301.
				if( curDevice.getSslEnabled() )
					devLink = new String("https://" + curDevice.getDeviceLinkName() + SsoSteSupport.mapSslPort(2301) );
				else
					devLink = new String("http://" + curDevice.getDeviceLinkName() + ":2301");

				// Now build the appropriate system link.
				buildSystemLink( curDevice, sbHtml, rbTranslatedText, targetLink, devLink );
			}
			else
			{
				sbHtml.append( curDevice.getDeviceName().trim() );
				sbHtml.append(getEmailTabs(curDevice.getDeviceName(),3));
			}

			// This only changes the local copy; the caller's prevDeviceKey is not updated by this
			// assignment.
			prevDeviceKey = devKey;

		}
		else
		{
				if( htmlType == 2 || htmlType == 1 )
				{
						sbHtml.append("    <td class=\"mxtable-content\">&nbsp;</td>\n");
				}
				else
				{
					sbHtml.append( curDevice.getDeviceName().trim() );
					sbHtml.append(getEmailTabs(curDevice.getDeviceName(),3));
				}
		}
	}

	private void displayStatusIcon( StringBuffer sbHtml, int htmlType, int sev, Locale locale )
	{
		  // Get the severity object associated with the SEV.
		AlertSeverity sevObj = AlertSeverity.getSeverity(sev);

		  // Now display the SEV as well.
		  if( htmlType == 3 )
		  {
				sbHtml.append( sevObj.getNoticeSeverityStr().trim() );
				sbHtml.append(getEmailTabs(sevObj.getNoticeSeverityStr(),2));
		  }
		  else if( htmlType == 1 )
		  {
				sbHtml.append("    <td class=\"mxtable-content\" style='text-align:center'><span title=\""+sevObj.getNoticeSeverityStr(locale)+"\">");
				sbHtml.append("<img src='"+sevObj.getIcon()+"' align='absmiddle'>");
				sbHtml.append("</span></td>\n");
		  }
		  else
		  {
				sbHtml.append("    <td class=\"mxtable-content\" style='text-align:center'>"+sevObj.getNoticeSeverityStr().trim()+"</td>\n");
		  }
	}

	private void displayHmmoName( String hmmoId, int htmlType, StringBuffer sbHtml, Locale locale, ResourceBundle rbTranslatedText )
	{
        // Check if we have a HMMO name or NOT????
        if( hmmoId != null && hmmoId.length()>0 )
        {
			// Retrieve the proper HMMO name from the node URL manager.
			DeviceUrlType dut = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName( "compaq.hmmo." + hmmoId );
			String friendlyHmmoDisplayName = hmmoId;
			if( dut != null )
				friendlyHmmoDisplayName = dut.getUrlDescription( locale.getLanguage() );

 			// If the friendly name is NULL, report that there are no agents.
 			if( friendlyHmmoDisplayName == null )
 			{
 				if( htmlType == 3 )
				{
					sbHtml.append( rbTranslatedText.getString("GCSourceError.NoAgents") );
					sbHtml.append(getEmailTabs(rbTranslatedText.getString("GCSourceError.NoAgents"),4));
				}
				else
				{
  	 		        // This HTML branch opens an extra cell that is left unclosed, and the
  	 		        // following details cell is nested inside it.
  	 		        sbHtml.append("<td>"+rbTranslatedText.getString("GCSourceError.NoAgents")+"</td><td>");
 				}
 			}
			else
			{
				if( htmlType == 3 )
				{
					sbHtml.append( friendlyHmmoDisplayName );
					sbHtml.append(getEmailTabs(friendlyHmmoDisplayName,4));
				}
				else
				{
					sbHtml.append("    <td class=\"mxtable-content\">"+escapeHtml(friendlyHmmoDisplayName)+"</td>\n");
				}
			}
 		}
 		else
        {
				// Set the HMMO ID to an empty string.
				if( htmlType == 3 )
				{
					sbHtml.append(getEmailTabs("",4));
				}
				else
				{
					sbHtml.append("    <td class=\"mxtable-content\">&nbsp;</td>\n");
				}
		}
	}

	private void displayTaskTargetDetails( int htmlType, String primaryStatus, String secondaryStatus, ResourceBundle rbTranslatedText, StringBuffer sbHtml )
	{
			// The fully translated detail information is built here.
			StringBuffer detailInfo = new StringBuffer();

			// Check to see if we have a primary status string.
			if( primaryStatus != null && primaryStatus.trim().length()> 0 )
			{
				String statusDisplayStr = primaryStatus;
				// A null bundle skips translation and shows the raw status string as is.
				if( rbTranslatedText != null )
				{
					try
					{
						// The primary status is a resource key; a missing key falls back to
						// "Error" followed by the raw key.
						statusDisplayStr = rbTranslatedText.getString(primaryStatus.trim());
					}
					catch( MissingResourceException mre )
					{
						statusDisplayStr = null;
					}
				}

				if( statusDisplayStr != null )
				{
					detailInfo.append( statusDisplayStr );
				}
				else
				{
					/* TODO: translate */
					if( htmlType == 2 || htmlType == 1 )
						detailInfo.append( "Error " + escapeHtml(primaryStatus) );
					else
						detailInfo.append( "Error " + primaryStatus );
				}
			}

			// Add the secondary status string to the detail information,
			// if there is one.
			if( secondaryStatus != null )
			{
				if( htmlType == 2 || htmlType == 1 )
					detailInfo.append( escapeHtml(secondaryStatus) );
				else
					detailInfo.append( secondaryStatus );
			}

			// Now populate the detail table cell.
			if( htmlType == 2 || htmlType == 1 )
			{
					sbHtml.append("    <td class=\"mxtable-content\">" + detailInfo.toString() + "</td>\n");
			}
			else
			{
					sbHtml.append( detailInfo.toString() + "\n" );
			}
	}


	private void buildSystemLink( MxNode curDevice, StringBuffer sbHtml, ResourceBundle rbTranslatedText, String targetLink, String devLink )
	{
		// Now build the appropriate system link.
		sbHtml.append( "    <td class=\"mxtable-content\">" );
		sbHtml.append( "<a href=\"" );

		// The link is HTML-escaped after being built, so the javascript: drilldown link is escaped
		// twice: first for JavaScript in escapeJavaScript, then for the attribute here.
		sbHtml.append( escapeHtml(devLink) );

		sbHtml.append( "\" " );
		sbHtml.append( "title=\"" );
		sbHtml.append( rbTranslatedText.getString("GcEventTable.deviceCol.system.tooltip") );
		sbHtml.append( "\" " );
		sbHtml.append( targetLink );
		sbHtml.append( ">" );
		sbHtml.append( escapeHtml(curDevice.getDeviceName()) );
		sbHtml.append( "</a></td>\n" );
	}

	private static String escapeHtml( String s )
	{
		// Null is passed through unchanged; callers concatenate the result, so a null input prints
		// as "null" in the output.
		if( s == null )
			return s;
		StringBuffer sb = new StringBuffer( s.length() + 16 );
		for( int i = 0; i < s.length(); i++ )
		{
			char ch = s.charAt(i);
			switch( ch )
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				// Single quotes are escaped too because several cells and attributes in this
				// formatter use single-quoted attribute values.
				case '\'': sb.append("&#39;"); break;
				default: sb.append(ch);
			}
		}
		return sb.toString();
	}

	private static String escapeJavaScript( String s )
	{
		// Null yields an empty string here, unlike escapeHtml which returns null; the result is
		// always concatenated into the href so a null must not reach it.
		if( s == null )
			return "";
		StringBuffer sb = new StringBuffer( s.length() + 16 );
		for( int i = 0; i < s.length(); i++ )
		{
			char ch = s.charAt(i);
			if( Character.isLetterOrDigit(ch) || ch == ' ' || ch == '.' || ch == '-' || ch == '_' )
			{
				sb.append(ch);
			}
			else
			{
				String hex = Integer.toHexString(ch);
				sb.append("\\u");
				for( int j = hex.length(); j < 4; j++ )
					sb.append('0');
				sb.append(hex);
			}
		}
		return sb.toString();
	}
}
