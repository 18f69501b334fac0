package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.tools.actiononevents.TrapForwarder;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseUtils;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.partner.services.Service;
import com.hp.mx.partner.services.ServiceNoticeInfo;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.XeDateAndTime;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * Renders SNMP trap alerts as HTML, email and paging text and as raw key/value tables, and
 * forwards them as traps. Per-call state lives in instance fields (bundle, display object, service
 * info, email keywords), so the methods that set these must run before those that read them.
 */
public class GenericTrapNoticeHandler extends GenericNoticeHandler {
    
	// the following variables contain information to use as separator character and line terminators
        // for paging and email messages
        public static String pagingTokenLineTerminator = "\n";
        public static String pagingTokenSeparator = ",";

        public static String emailTokenSeparator = "\n";
        public static String emailTokenLineTerminator = "\n";

        protected String strServiceEnable="";
        protected String strServiceStatus="";
        protected String strServiceID="";
	protected int serviceEnable=0;
	protected ServiceNoticeInfo SNInfo=null;
	protected String strMode="";

	protected TrapDisplayObject displayObj;
        protected String globalEmailKeywords;

    /*************************************************************************
     * Function setRB
     *************************************************************************/
    private  ResourceBundle rb = null;
    /**
     * When the bundle is missing, rb keeps its previous value, which is null until a load
     * succeeds.
     */
    private void setRB(Locale locale) {
        try {
            rb = ResourceBundle.getBundle("com.hp.mx.portal.alerts.handlers.GenericTrapNoticeHandler", locale);
        } catch (MissingResourceException mre) {
            System.out.println("\nERROR In GenericTrapNoticeHandler - Could not get ResourceBundle containing translated text! \n" + mre);
        }
    }
    
	/*
		Function findTrapRecId
		- locates the internal record ID in the database based on the alert/notice ID and, if available, populates
			a TrapDisplayObject
	*/
	public int  findTrapRecId(Connection con, int nNoticeId, TrapDisplayObject tdo) {
		Statement queryStmt=null;			// SQL Query Statement

		try {
			int nRecId=-1;
			int nTrapId=-1;
			ResultSet rs;


		    // create Statement objects to query the database
			queryStmt = con.createStatement();

			// query database to get the top level record
			String queryRequest = "SELECT rec_id, trap_id from trapData WHERE notice_id = " + nNoticeId;
			rs = queryStmt.executeQuery(queryRequest);

			// from the top level record get the table keys and description
			while (rs.next()) {
				// When several rows match, each overwrites the previous one, so the last row's ids
				// are returned and left in tdo.
				nRecId = rs.getInt("rec_id");
				nTrapId = rs.getInt("trap_id");

				if(tdo!=null) {
					tdo.setTrapId(nTrapId);
					tdo.setTrapDbRec(nRecId);
				}

			}
			rs.close();
			return nRecId;
		}
		catch (SQLException e)	{
			// An SQL error returns -1 with no log entry, the same value as no matching row.
			return -1;			/// error!
		}
		catch (Exception e) {
			DebugOutput.log(TrapDisplayObject.snmpTrapDebug,5,"Find rec ID error " + e.getMessage());
			return -1;
		}
		finally {				///  release SQL objects

			if(queryStmt!=null) {
				try { queryStmt.close(); } catch(Exception ex) {};
			}
		} 
	}
    /*************************************************************************
     * Function initializeTrapDisplayObject
     *************************************************************************/
    public boolean initializeTrapDisplayObject(TrapDisplayObject displayObj, AlertObject notice, String language){
		// Becomes true only after the record is found, initDbValues succeeds and the alert type is
		// found. Every earlier return still passes through the finally block, which releases the
		// connection.
		boolean successStatus = false;
                int notice_id = -1;
                Connection con = null;
                Statement stmt = null;
		try{
			notice_id = notice.getId();
			MxNode device = notice.getDevice();
			Date dateTime = (notice.getGenerated()).getTime();
			String timeStr = "";
			timeStr = XeDateAndTime.getXeDateAndTime(dateTime);
		    String trapSource = device.getDeviceName();
			con = DatabaseManager.getDefaultDatabase().getConnection("protocol.snmp.trap.GenericTrapNoticeHandler:218");
			int rec_id = findTrapRecId(con, notice_id, displayObj);
			if (rec_id != -1) {
			    displayObj.setTrapSource(trapSource);
			    displayObj.setTrapReceived(timeStr);
		    	if(displayObj.initDbValues(con)==false) return false;
		    	
                        // Picks the first installed locale whose language matches, ignoring case,
                        // and falls back to the JVM default.
                        Locale[] allLocales = Locale.getAvailableLocales();
                        Locale def = Locale.getDefault();
                        int localPos=0;
                        for( localPos=0;localPos<allLocales.length ;localPos++) {
                                if(allLocales[localPos].getLanguage().equalsIgnoreCase(language)) {
                                    def = allLocales[localPos];
                                    break;
                                }
                        }
                        
                        AlertTypeObject alType;
                        try {
                                alType = AlertController.getDefaultController().getAlertType(notice.getType(),def);
		    			successStatus = true;	// only return success when we find the notice
                        } catch (Exception ex) {
                            /// failed to find alert type!	
			    return false;  
                        }
			displayObj.setShortTrapDescription(alType.getShortDescription());
			DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 15, "New Trap short description: " + alType.getShortDescription());
			displayObj.setTrapDescription(alType.getLongDescription());
                }
            
            }catch (SQLException e){  
		// Only SQLException is caught here, and it leaves the result false. Other exceptions
		// propagate after the finally block runs.
		e.printStackTrace();
            }				
            finally {	// cleanup and release resources
                    if(stmt!=null) {
                            try { stmt.close(); } catch(Exception ex) {};
                    }
                    if(con!=null) {
                                    try { DatabaseManager.getDefaultDatabase().releaseConnection(con); } catch(Exception ex) {};
                    }
            }   
        return successStatus;
    }

    /*
	return a string with details of the trap - in other words, with contents of the Varbinds
    */

	public String getTrapDetails(AlertObject notice, String language) {

		StringBuffer trapDetails = new StringBuffer(1024);

		// get the trap details
		TrapDisplayObject TDO = new TrapDisplayObject();
		boolean TrapObjectOk = initializeTrapDisplayObject(TDO, notice, language);

	   	// When initialization fails, the result is an empty string.
	   	if (TrapObjectOk) {

			int iTotalVarBinds = TDO.getTrapVbCount();
			// Instance objects for all varbinds sit in one flat list, so each varbind's instances
			// start after the running total of the earlier counts. With counts 2, 0 and 3, the
			// third varbind reads entries 2 to 4.
			int iInstanceTableOffset=0;

			String sVarBindDescription, sVarBindValue ;

			trapDetails.append("<br><br>\n");


			trapDetails.append ( "<table class=\"dataTable\">\n" ); 
			trapDetails.append ( "    <thead>\n" );
			trapDetails.append ( "        <tr class='captionRow'>" ); 

			trapDetails.append("            <th> " + rb.getString("VariableDescription") +"</th>\n");
			trapDetails.append("            <th width='30%'> " + rb.getString("Value")+ "</th>\n");
			trapDetails.append("        </tr>\n" );
			trapDetails.append("    </thead>\n" );
			trapDetails.append("    <tbody>\n" );
			trapDetails.append("        <tr style='display:none' class='noDataRow'>\n" );
			trapDetails.append("            <td colspan='7'> NO DATA </td>\n" );
			trapDetails.append("        </tr>\n" );

			int iNdx = 0;

			for (; iNdx < iTotalVarBinds; iNdx ++)	{
				if (iNdx % 2 == 0) {
					trapDetails.append ( "        <tr class=\"altRowColor\">\n" );
				}
				else {
					trapDetails.append ( "        <tr class>\n" );
				}

				sVarBindDescription = TDO.getTrapVbDesc(iNdx);
				sVarBindValue = TDO.getTrapVbValue(iNdx);
				boolean valueIsALink = false;
				if (sVarBindValue!= null)
				{

					// The prefix check ignores case. Only http: and https: values become links,
					// and the escaped value serves as both the href and the label.
					if(sVarBindValue.toLowerCase().startsWith("http:") ||
						sVarBindValue.toLowerCase().startsWith("https:"))  {
						valueIsALink = true;
					}
				}

				// build a row for each varbind in the trap
		
				trapDetails.append ( "            <td class=\"propertyValue\">" + sVarBindDescription + "</td>\n" );
				trapDetails.append ( "            <td class=\"propertyValue\" width='30%'>" );
				if(valueIsALink) trapDetails.append ("<a href='"+escapeHtml(sVarBindValue)+"' target='_new'>" );
				
				trapDetails.append (escapeHtml(sVarBindValue));

				if(valueIsALink) trapDetails.append ("</a>" );
				
				trapDetails.append ( "\n" );
				trapDetails.append ( "    </td>\n" );
				trapDetails.append ( "</tr>\n" );
	
				Integer IVbInstanceCount = TDO.getVbInstanceCount(iNdx);
				int iVbInstanceCount = IVbInstanceCount; 
				for (int iNdx2 = 0; iNdx2 < iVbInstanceCount ; iNdx2 ++) {
					TrapDisplayObject.TrapInstanceObject TDOIO =
									TDO.getVbInstanceObject(iNdx2+iInstanceTableOffset);
					String sVarBindInstanceDescription = TDOIO.getDescription();
					if (sVarBindInstanceDescription != null)
					{
						String sVarBindInstanceValue = TDOIO.getValue();

						//  build a row for each instance value of this varbind
						if ((iNdx+iNdx2) % 2 == 0) {
							trapDetails.append ( "        <tr class>\n" );
						}
						else {
							trapDetails.append ( "        <tr class=\"altRowColor\">\n" );
						}

						trapDetails.append ( "                <td class=\"propertyValue\">" + sVarBindInstanceDescription + "</td>\n" );
						trapDetails.append ( "                <td class=\"propertyValue\" width='30%'>" + escapeHtml(sVarBindInstanceValue) + "</td>\n" );
						trapDetails.append ( "            </tr>" );
					}

				}
				iInstanceTableOffset += iVbInstanceCount;
			}
			// iNdx now equals the varbind count, so the MIB row continues the alternation as if it
			// were one more varbind.
			if (iNdx % 2 == 0) {
				trapDetails.append ( "        <tr class=\"altRowColor\">\n" );
			}
			else {
				trapDetails.append ( "        <tr class>\n" );
			}

			trapDetails.append ( "            <td class=\"propertyValue\" colspan=2> <br>" + rb.getString("MibInformation") + "<br>"+ rb.getString("TheAssociated1"));

			trapDetails.append ( TDO.getMibFileName() );
			trapDetails.append ( " " + rb.getString("TheAssociated2") + " ");
			trapDetails.append ( TDO.getMibName() );	 
			trapDetails.append ( "            </td>\n" );
			trapDetails.append ( "        </tr>\n" );



			trapDetails.append ( "    </tbody>\n" );
			trapDetails.append ( "</table>\n" );
		
		} // end of if (TrapObjectOk)

		return  trapDetails.toString();

	} // end of getTrapDetails

	/**
	 * Replaces the five characters that are significant in HTML text and quoted attributes, and
	 * returns null for null. For example, a<b"c becomes a&lt;b&quot;c.
	 */
	private static String escapeHtml(String s) {
		if (s == null) return null;
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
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


	/*
		setup Service Info
	*/
	protected void setServiceInfo(AlertObject notice) {

		int noticeType = notice.getType();
		int noticeID = notice.getId();

		DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 15, "getHTML: noticeType = " + noticeType + " ID " + noticeID);

		serviceEnable = Service.getTrapServiceEnable(noticeType);
		// Only a value of 1 makes addTrapServiceInfo show the service section.
		if(serviceEnable ==1) {
			strServiceEnable="yes";
		}
		else {
			strServiceEnable="undefined";
		}

		SNInfo = new ServiceNoticeInfo(noticeID);
		Service.getServiceNoticeInfo(SNInfo);
		strMode = "TARGET=_blank";

		// Status 2 and any unknown value both point the event link at the undelivered page. They
		// also clear strMode, so that link opens in the same window instead of a new one.
		switch(SNInfo.ServiceStatus) {
		case 0: strServiceStatus = "In Transit"; break;
		case 1: strServiceStatus = "Delivered"; break;
		case 2: strServiceStatus = "Undelivered"; 
			SNInfo.EventURL = "XeHdr.jsp?PageName=pageServiceUndeliveredUrl";
			strMode = "";
			break;
		case 3: strServiceStatus = "Assigned"; break;
		case 4: strServiceStatus = "Closed"; break;
		case 5: strServiceStatus = "Not Under Contract"; break;
		case 6: strServiceStatus = "Informational"; break;

		default:
			strServiceStatus = "Undelivered";
			SNInfo.EventURL = "XeHdr.jsp?PageName=pageServiceUndeliveredUrl";
			strMode = "";
			break;
		}

	}


	/**
	 * Depends on setServiceInfo having run for this notice. The bundle is loaded here only when
	 * none has been loaded yet.
	 */
	protected StringBuffer addTrapServiceInfo(AlertObject notice, Locale locale) {

		StringBuffer sTrapText= new StringBuffer();
		if(rb==null) {
			setRB(locale);
		}
		
		
		sTrapText.append("<br><br>\n");
		sTrapText.append("<b>" + rb.getString("TrapDetails") +"</b>\n");
    		
		sTrapText.append(getTrapDetails(notice, locale.getLanguage()) + "");

		if(serviceEnable == 1) {	// add in the Service info

			sTrapText.append("<br><br>\n");
			sTrapText.append("<b>" + rb.getString("ServiceEventInformation") + "</b>\n");
			sTrapText.append("<table class=\"dataTable\">\n");
			sTrapText.append( "      <tbody>\n" );
			sTrapText.append( "          <tr class=\"altRowColor\">\n" );
			sTrapText.append( "               <td class=\"propertyValue\">" + rb.getString("ServiceEvent") +"</td>\n" );
			sTrapText.append( "               <td class=\"propertyValue\">" + strServiceEnable +  "</td>\n" );
			sTrapText.append( "          </tr>\n" );
			sTrapText.append( "          <tr class>\n" );
			sTrapText.append( "               <td class=\"propertyValue\">" + rb.getString("ServiceStatus") +"</td>\n" );
			sTrapText.append( "               <td class=\"propertyValue\">" + strServiceStatus +  "</td>\n" );
			sTrapText.append( "          </tr>\n" );
			sTrapText.append( "          <tr class=\"altRowColor\">\n" );
			sTrapText.append( "               <td class=\"propertyValue\">" + rb.getString("ServiceID") +"</td>\n" );
			sTrapText.append( "               <td class=\"propertyValue\">" + SNInfo.ServiceID + "</td>\n" );
			sTrapText.append( "          </tr>\n" );
			sTrapText.append( "          <tr class>\n" );
			sTrapText.append( "               <td class=\"propertyValue\">" + rb.getString("ServiceEventURL") +"</td>\n" );
			sTrapText.append( "               <td class=\"propertyValue\"><a href=\"" + SNInfo.EventURL + "\"" + strMode + ">"
				+ SNInfo.EventURL + "</a></td>" );
			sTrapText.append( "          </tr>" );
			sTrapText.append( "      </tbody>\n" );
			sTrapText.append( "</table>\n" );
		}

		return sTrapText;
	}


	
	protected void buildNoticeBase(AlertObject notice, Writer output, Locale locale, TimeZone tz, MxUser user, int msgType) throws NullPointerException{
    	super.getHTML(notice, output, locale, tz, user, msgType);
	}



	public void getHTML(AlertObject notice, Writer output, Locale locale, TimeZone tz, MxUser user, int msgType) throws NullPointerException
	{
		// Reloads the bundle on every call so a new locale takes effect, since addTrapServiceInfo
		// keeps any bundle already loaded.
		setRB(locale);
    		buildNoticeBase(notice, output, locale, tz, user, msgType);

		// get the Trap Service information
		setServiceInfo(notice);
		// setServiceInfo must run first, because this call reads serviceEnable, strServiceStatus
		// and SNInfo.
		StringBuffer sTrapText = addTrapServiceInfo(notice, locale);
			
		try {
			output.write(sTrapText.toString());
		} catch(IOException e) {
			e.printStackTrace();
			return;
		}

 		return;
	}

	
	/*
		get the email text
	*/
	protected String getEmailTrapText(AlertObject notice, String mibKeywords, Writer output, String language, MxUser user)
	{
      	String sTrapText = "\n";
		// Reads the display object and globalEmailKeywords that getEmailText stores on this
		// instance, so it must only be called after they are set.
		TrapDisplayObject displayObj=this.displayObj;
		displayObj.removeRedundantData();

                MsgTokenizer tokens = new MsgTokenizer(globalEmailKeywords, mibKeywords);
                String temp="";
		try {
			while(tokens.hasMoreTokens())  {
				temp = tokens.nextToken();
				if (temp == null) continue;
				MsgParser parsedToken = new MsgParser();
				java.lang.String s = parsedToken.parseToken(temp, notice, displayObj, language);
				if(s==null || s.length()==0) {
					continue;
				}
                 		// Every kept token, the last included, is followed by emailTokenSeparator,
                 		// and the text starts with a newline. Tokens that parse to null or empty
                 		// are dropped.
                 		sTrapText = sTrapText + s +emailTokenSeparator ;
			}
		}
        	catch (Exception ex) {
			// An exception stops parsing, but the text assembled so far is still returned.
			DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 5, "Exception parsing token " + temp + " " + ex);
			if(TrapDisplayObject.snmpTrapDebug.check(5)) { ex.printStackTrace(); }
		}

		return sTrapText;
	}

	/******************************************************************
	 *  Function getEmailText  - get the text for email messages
	 ******************************************************************/

	public void getEmailText(AlertObject notice, Writer output, String language, com.hp.mx.core.subjects.usermanager.MxUser user)
	{

       	// Kept in the field rather than a local because getEmailTrapText reads it from there.
       	displayObj = new TrapDisplayObject();
      	boolean trapObjectOK = initializeTrapDisplayObject(displayObj, notice, language);

       	globalEmailKeywords = GlobalSettings.getProperty("EmailKeywords", "");
	
	//
	//  get any MibKeywords and prepare to pass to getEmailTrapText()
	//
      	String mibKeywords = "";
	Locale[] allLocales = Locale.getAvailableLocales();
	Locale def = Locale.getDefault();
	int localPos=0;
	for( localPos=0;localPos<allLocales.length ;localPos++) {
	       if(allLocales[localPos].getLanguage().equalsIgnoreCase(language)) {
		   def = allLocales[localPos];
		   break;
               }
	}
      	try {
		AlertTypeObject alType = AlertController.getDefaultController().getAlertType(notice.getType(),def);
		mibKeywords = alType.getFormattingString();

      	} catch (Exception ex) {
      		// A failed alert-type lookup leaves only the global keywords to format the message.
      		mibKeywords = "";
      	}

      	// Nothing is written when the trap could not be initialized.
      	if(trapObjectOK) {

      		String sTrapText = getEmailTrapText(notice, mibKeywords, output, language, user);
		DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 15, "Assembled trap email message\n " + sTrapText);
      		try {
       			output.write(sTrapText);
      		} catch(IOException e) {
			e.printStackTrace();
       			return;
       		}
	}
 	return;
	}


// method that checks for mores tokens to add and continues to add them until they won't fit into the length limit (which
// must include both the token being added as well as the separator character


    /*
        return special Paging Text - note we ignore the user at this time
    */
    public void  getPagingText(AlertObject notice, Writer output, int maxLength, String language, MxUser user) {

	    String sTrapText = "";
        
	// get the user defined paging token line terminator and separator - these are stored in global attributes
	pagingTokenLineTerminator = GlobalSettings.getProperty("PagingLineTerminator", "");
        if(pagingTokenLineTerminator==null || pagingTokenLineTerminator.length()==0) {
             pagingTokenLineTerminator = "\n";
        }

	pagingTokenSeparator = GlobalSettings.getProperty("PagingLineSeparator", "");
        if(pagingTokenSeparator==null || pagingTokenSeparator.length()==0) {
          pagingTokenSeparator = ",";
        }


	// get the trap details
       	TrapDisplayObject displayObj = new TrapDisplayObject();
      	boolean trapObjectOK = initializeTrapDisplayObject(displayObj, notice, language);
        String globalPagingKeywords = GlobalSettings.getProperty("PagingKeywords", "");
        
      	String mibKeywords = "";
	Locale[] allLocales = Locale.getAvailableLocales();
	Locale def = Locale.getDefault();
	for(int localPos=0;localPos<allLocales.length ;localPos++) {
	       if(allLocales[localPos].getLanguage().equalsIgnoreCase(language)) {
		   def = allLocales[localPos];
		   break;
               }
	}
      	try {
		AlertTypeObject alType = AlertController.getDefaultController().getAlertType(notice.getType(),def);
		mibKeywords = alType.getFormattingString();
      	} catch (Exception ex) {
      		mibKeywords = "";
      	}

      	if(trapObjectOK) {
		displayObj.removeRedundantData();

                MsgTokenizer tokens = new MsgTokenizer(globalPagingKeywords, mibKeywords);
                String temp="";
		try {
			while(tokens.hasMoreTokens())  {
				temp = tokens.nextToken();
				if (temp == null) continue;
				MsgParser parsedToken = new MsgParser();
				String s = parsedToken.parseToken(temp, notice, displayObj, language);
				if(s==null || s.length()==0) {
					continue;
				}

				// if the length of the token and separator fit under the maxlength then add the token to the text	
				if( s.length() + sTrapText.length() + 1 <= maxLength) 
                 		sTrapText = sTrapText + s +pagingTokenSeparator ;
			}
	
			// Every kept token was followed by a separator, so only the final one is removed. When
			// nothing was kept, an empty string is written.
			if(sTrapText.endsWith(pagingTokenSeparator)){
				sTrapText = sTrapText.substring(0, sTrapText.length()-pagingTokenSeparator.length());
			}
		}
        	catch (Exception ex) {
			DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 5, "Exception parsing token " + temp + " " + ex);
			if(TrapDisplayObject.snmpTrapDebug.check(5)) { ex.printStackTrace(); }
		}
      	}

	try {
       			output.write(sTrapText);		// write the string to the output
	}
	catch(IOException e) {
		e.printStackTrace();
		return;
	}
	}

    
	/**************************************************************************************
	 * info needed to perform Autoforwarding, here is where we reveal our information	
	 *************************************************************************************/
	public String getSpecificTrapId(AlertObject notice) { 
		TrapDisplayObject displayObj = new TrapDisplayObject();
		// The language only picks the locale for the alert-type descriptions, which these ids do
		// not use. Returns null when initialization fails.
		boolean trapObjectOK = initializeTrapDisplayObject(displayObj, notice, "en");

		if(trapObjectOK) {
			return displayObj.getTrapSpecificId();
		}
		else { return null; }
	}

	public String getGenericTrapId(AlertObject notice) {
		TrapDisplayObject displayObj = new TrapDisplayObject();
		boolean trapObjectOK = initializeTrapDisplayObject(displayObj, notice, "en");

		if(trapObjectOK) {
			return displayObj.getTrapGenericId();
		}
		else { return null; }
	}

    public void getRaw(AlertObject notice, Hashtable raw) 
    {
		super.getRaw(notice, raw);
		TrapDisplayObject displayObj = new TrapDisplayObject();
		boolean trapObjectOK = initializeTrapDisplayObject(displayObj, notice, "en");
		if(trapObjectOK) {
			int iTotalVarBinds = displayObj.getTrapVbCount();

			raw.put("TRAP_ENT_OID",displayObj.getEnterpriseOid() );
			raw.put("TRAP_GENERIC_ID", displayObj.getTrapGenericId());
			raw.put("TRAP_SPECIFIC_ID", displayObj.getTrapSpecificId());


			int iNdx = 0;
			// The instance list is laid out as in getTrapDetails, so this offset advances by each
			// varbind's count.
			int iInstanceTableOffset=0;

			String sVarBindOid, sVarBindValue ;

			for (; iNdx < iTotalVarBinds; iNdx ++) {


				sVarBindOid = displayObj.getTrapVbOid(iNdx);
				sVarBindValue = displayObj.getTrapVbValue(iNdx);

				// Hashtable rejects null keys and values, so a pair is stored only when both the
				// OID and the value are present. Both are trimmed, and a later duplicate OID
				// replaces the earlier value.
				if(sVarBindOid!=null && sVarBindValue!= null) {

					raw.put(sVarBindOid.trim(),sVarBindValue.trim());

				}
	
				int iVbInstanceCount = displayObj.getVbInstanceCount(iNdx);
				for (int iNdx2 = 0; iNdx2 < iVbInstanceCount ; iNdx2 ++) {
					TrapDisplayObject.TrapInstanceObject TDOIO =displayObj.getVbInstanceObject(iNdx2+iInstanceTableOffset);

					sVarBindOid = TDOIO.getVarbindOid();
					if (sVarBindOid != null){
						sVarBindValue = TDOIO.getValue();

						if(sVarBindValue!=null) {
							raw.put(sVarBindOid.trim(),sVarBindValue.trim());
						}

					}

				}
				iInstanceTableOffset += iVbInstanceCount;
			}
        	} // end of if(trapObjectOK)

	return;

    }


	/*************************************************************************************
	 * info needed to perform RunCommands and launch paging script	
	 *************************************************************************************/
	public void getAppLaunchHashTable(AlertObject notice, Hashtable appData, Locale locale, MxUser theUser) {

		super.getAppLaunchHashTable(notice, appData, locale, theUser);

	} // end of function

	/*************************************************************************************
	 * delete trap and all varbinds	
	 *************************************************************************************/

	public void deleteNotices(int noticeId) {
		// Varbind rows go first because the subquery finds them through the trapData rows for this
		// notice. Deleting trapData first would leave those varbinds with nothing to match them.
		String deleteUpdate = "DELETE from trapVarbindData WHERE trap_rec_id in ( SELECT rec_id from trapData WHERE notice_id = " + noticeId + ")";
		DatabaseUtils.executeUpdate(deleteUpdate);
		deleteUpdate = 	"DELETE from trapData WHERE notice_id = " + noticeId;
		DatabaseUtils.executeUpdate(deleteUpdate);
	} 


	/*************************************************************************************
	 * 	forwardAlertAsTrap:  forward the given alert.
	 *
	 * 	@param alert  				The alert to forward.
	 * 	@param destinationList	The addresses of the destinations to forward to
	 *	@param locale The user's locale
	 *	@param user The user
	 *	@return true if the trap was queued for every destination, false otherwise
	 *************************************************************************************/
	public boolean forwardAlertAsTrap(AlertObject alert, List destinationList, Locale locale, MxUser user){
		ResultSet rs = null;
		Statement queryStmt = null;
		TrapInfo trapInfo = null;
		Connection con = null;

		try {
			// prime the Database Connection, statement and resultset
			con = DatabaseManager.getDefaultDatabase().getConnection("protocol.snmp.trap.GenericTrapNoticeHandler:218");
			queryStmt = con.createStatement();

			// query database to get the top level record
			String queryRequest = "SELECT origTrapInfo from trapData WHERE notice_id = " + alert.getAlertId().intValue();
			rs = queryStmt.executeQuery(queryRequest);

			// get the xml out of the database to build an object and then actually turn that thing into a TrapInfo object
			while (rs.next()) {
				// When several rows match, the last non-null decoded object wins. A null column
				// leaves any earlier result in place.
				byte[] xmlBytes = rs.getBytes("origTrapInfo");
				if (xmlBytes != null) {
				XMLDecoder d = new XMLDecoder(new ByteArrayInputStream(xmlBytes));
				trapInfo =(TrapInfo) d.readObject();
				d.close();
			}
	        }
		/*
		 * clean up the database resources
		 */
		rs.close();
		// Closed objects are nulled so the finally block does not close them a second time.
		rs = null;
		queryStmt.close();
		queryStmt = null;

		// if we didn't find a trap object, we need to make one -- which means we need to rebuild it from scratch.. 
		if (null == trapInfo)
		{
			// create a new trapInfo object.
			trapInfo = new TrapInfo();
			//create a new displayobject based on the alert id -- that's how it's set up
			TrapDisplayObject tdo = new TrapDisplayObject(alert);
			
			// With no stored object, the TrapInfo is rebuilt from the database values. The
			// community comes from the SnmpCommunityString setting, defaulting to "public".
			tdo.initDbValues(con);
		
			// populate our new object with what we found in tdo
			trapInfo.setTrapCommunity(GlobalSettings.getProperty("SnmpCommunityString","public"));
			trapInfo.setTrapEnterprise(tdo.getEnterpriseOid());
			trapInfo.setTrapGenericId(tdo.getTrapGenericId());
			trapInfo.setTrapSpecificId(tdo.getTrapSpecificId());
			trapInfo.setTrapVarbindCount(tdo.getTrapVbCount());
			// varbindNames and Values
			for(int i = 0; i < tdo.getTrapVbCount(); i++) {
				trapInfo.setTrapVarbindName(tdo.getTrapVbOid(i), i);
				trapInfo.setTrapVarbindValue(tdo.getTrapVbValue(i), i);
			}
		}

		// release the connection
		DatabaseManager.getDefaultDatabase().releaseConnection(con);
		// Nulled after release so the finally block does not release it again. The connection is
		// freed before any forwarding starts.
		con = null;

		/*
		 * A forwarded trap needs a usable stack address.  A missing, local or zero stack address is
		 * replaced with the alert device's address, and a stack address that belongs to this CMS
		 * is redirected so the trap does not point back at ourselves.
 		 */

		if (null != trapInfo.getTrapStackAddress() && null != trapInfo.getTrapAddress())
		{
			if (   trapInfo.getTrapStackAddress().trim().equals("0.0.0.0") 
			    || trapInfo.getTrapStackAddress().trim().equals("127.0.0.1")
			    || trapInfo.getTrapStackAddress().trim().equals("0")
			    || trapInfo.getTrapStackAddress().trim().equals("") ) 
			{
				// overwrite with a valid IP.
				trapInfo.setTrapStackAddress(alert.getDevice().getIPAddress(0));
			}

			// guard so we don't get caught in a loop
			 /*
			  * what are the ips residing on this CMS machine?
			  */
			String[] cmsips = com.hp.mx.utilities.MxGetHostName.getAllIPs();
			boolean stackAddrIsCMS = false;
			boolean trapAddrIsCMS = false;
			for(int i = 0; cmsips != null && i< cmsips.length; i++){
				/*
				 * is this one for the trap destination itself?
				 */
				 if(trapInfo.getTrapAddress().trim().equals(cmsips[i])) trapAddrIsCMS = true;
				 /*
				  * is this one for the trap stack itself?
				  */
				 if(trapInfo.getTrapStackAddress().trim().equals(cmsips[i])) stackAddrIsCMS = true;
			 }
			 
			 // A stack address that is one of this machine's IPs is redirected. It becomes the
			 // device's first IP when the trap address is also local, and the trap address
			 // otherwise.
			 if(stackAddrIsCMS){
				 // are we going to the cms after this.
				 if(trapAddrIsCMS){
					 // both point at this CMS; use the alert device's address instead
					trapInfo.setTrapStackAddress(alert.getDevice().getIPAddress(0));
				 } else {
					 // else, let the stack address match the trapaddress, so the trap points at the client and not ourselves.
					trapInfo.setTrapStackAddress(trapInfo.getTrapAddress());
				 }
			 }
		} 
		else if (null != trapInfo.getTrapAddress())  // stackaddress is invalid
		{
			// Reached when the stack address is null and the trap address is set. Any case with a
			// null trap address falls to the next branch and uses the device's first IP.
			trapInfo.setTrapStackAddress(trapInfo.getTrapAddress());
		} 
		else // both addresses were invalid
		{
			// overwrite with a valid IP.
			trapInfo.setTrapStackAddress(alert.getDevice().getIPAddress(0));
		}
		
		// The same TrapInfo has its trap address reset for each destination before it is enqueued.
		// The first failed enqueue returns false at once: later destinations are not tried, and
		// earlier ones stay queued. An empty list returns true without forwarding anything.
		ListIterator iter = destinationList.listIterator();
		while(iter.hasNext()) {
			String dest = (String) iter.next();
 
			synchronized(trapInfo){
				trapInfo.setTrapAddress(dest);
				trapInfo.notify();
			}

			if(!com.hp.mx.core.tools.actiononevents.TrapForwarder.getForwarder().enqueue(trapInfo)){ 
				return false; // once this goes to false, we are done.
			} 
			else {
				DebugOutput.log(TrapDisplayObject.snmpTrapDebug,5,"forwarded trap to "+ dest);
			}
		}
		/*
		 * if the Forwarder never held it, or tried to send it, we're true
		 */
		return true;

		
		
	} catch (SQLException e){
			// cleanup!!! most importantly, the database connection!
			try{ 
				try{ if (rs != null)  rs.close(); } catch(Exception ex) {DebugOutput.log(TrapDisplayObject.snmpTrapDebug,5, "sql error on result set close: " + ex.getMessage());} ;
				try{ if (queryStmt != null) queryStmt.close(); } catch(Exception ex) {DebugOutput.log(TrapDisplayObject.snmpTrapDebug,5, "sql error on stmt close: " + ex.getMessage());} ;
				if (null != con) { DatabaseManager.getDefaultDatabase().releaseConnection(con); con = null; }
			} catch(Exception eat) { 
				DebugOutput.log(TrapDisplayObject.snmpTrapDebug,5, "sql error on connection release: " + eat.getMessage());
			} 
			TrapDisplayObject.snmpTrapDebug.exception(e);
		 	DebugOutput.log(TrapDisplayObject.snmpTrapDebug,5,"Find rec ID sql error " + e.getMessage());
			return false;
        } catch (Exception e) {
			// cleanup!!! most importantly, the database connection!
			if (rs != null) { 
				try {
					rs.close(); 
				} catch(Exception ex) {DebugOutput.log(TrapDisplayObject.snmpTrapDebug,5, "sql error on result set close: " + ex.getMessage());};
			}
			if (queryStmt != null) { 
				try {
					queryStmt.close(); 
				} catch(Exception ex) {DebugOutput.log(TrapDisplayObject.snmpTrapDebug,5, "sql error on stmt close: " + ex.getMessage());};
			}
			try{ if (null != con) { DatabaseManager.getDefaultDatabase().releaseConnection(con); con = null; } } catch(Exception ex) {DebugOutput.log(TrapDisplayObject.snmpTrapDebug,5, "sql error on connection release: " + ex.getMessage());};
			TrapDisplayObject.snmpTrapDebug.exception(e);
        	DebugOutput.log(TrapDisplayObject.snmpTrapDebug,5,"Find rec ID error " + e.getMessage());
			return false;
        } finally {
			// cleanup!!! most importantly, the database connection!
			if (rs != null) { 
				try {rs.close(); } catch(Exception ex) {DebugOutput.log(TrapDisplayObject.snmpTrapDebug,5, "sql error on result set close: " + ex.getMessage());};
			}
			if (queryStmt != null) { 
				try {queryStmt.close(); } catch(Exception ex) {DebugOutput.log(TrapDisplayObject.snmpTrapDebug,5, "sql error on stmt close: " + ex.getMessage());} ;
			}
			try{ 
				if (null != con) DatabaseManager.getDefaultDatabase().releaseConnection(con); 
				} catch(Exception ex) {DebugOutput.log(TrapDisplayObject.snmpTrapDebug,5, "sql error on connection release: " + ex.getMessage());} ;

		 }
	}

} // end of class
