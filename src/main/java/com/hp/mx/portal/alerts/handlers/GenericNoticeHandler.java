package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.tools.actiononevents.TrapForwarder;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.html.core.MxStatusIcon;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * <p>In response to an outside notice, this handler implements generating e-mail, paging, and forwarding specified by user
 * preferences in regards to a notice.</p>
 */
public class GenericNoticeHandler implements NoticeHandlerInterface {

    /**
     * <p>Cached class object of this class, resolved lazily for the debug subsystem.</p>
     */
    static Class genericNoticeHandlerClass;

    /**
     * <p>The debug subsystem for this class.</p>
     */
    protected static DebugSubsystem myDebug =
            new DebugSubsystem(genericNoticeHandlerClass == null
                               ? (genericNoticeHandlerClass =
                                          classForName("com.hp.mx.portal.alerts.handlers.GenericNoticeHandler"))
                               : genericNoticeHandlerClass, "NoticeHandler");
    /**
     * Label for the event description.
     */
    public static String NOTICE_EVENT_DESCR="EVENT DESCRIPTION:";
    /**
     * Label for the short event description.
     */
    public static String NOTICE_EVENT_SHORT_DESCR="EVENT:";
    /**
     * Label for the event identification.
     */
    public static String NOTICE_EVENT_ID="EVENT IDENTIFICATION:";
    /**
     * Label for the event details.
     */
    public static String NOTICE_EVENT_DETAILS="EVENT DETAILS:";
     /**
     * status source for device overall status
     */
    public static DeviceStatusSource StatusSourceOverall = NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource("compaq.hmma.OverallStatus");

    /**
     * - Output HTML with browser link for status links
     */
    public static final int HTML_MSG_BROWSER_LINKS = 1;
    /**
     * - Output HTML with appended URL for status links
     */
   public static final int HTML_MSG_EMAIL_LINKS = 2;
    /**
     * - Standard text email message
     */
   public static final int MSG_STD_EMAIL = 3;
    /**
     * - Standard size pager message
     */
   public static final int MSG_STD_PAGER = 4;
   private String trapEventText = "";

   private ResourceBundle rb = null;

   /**
    * - For parsing paging messages will place a ","
    * between tokens if there are more tokens
    */
   public static final String PAGER_DELIM = ",";

  /**
   * Used when processing a notice CopyOnSend request to reference TaskClient object
   */
  protected TaskClient myTaskClient = null;


  /**
   * Fills a hashtable used in launching a handler task with all relevant information.
   * @param notice Notice that will be used to fill hashtable
   * @param appData Empty Hashtable to be filled with launch data
   * @param locale Locale of the notice
   * @param theUser MxUser object for mapping addresses to user objects
   */
  public void getAppLaunchHashTable(AlertObject notice, Hashtable appData, Locale locale,MxUser theUser) {
    //get e-mail plain text
    StringWriter  writer= new StringWriter();
    // The plain-text body uses only the language part of the locale; the country part is ignored.
    getEmailText(notice,writer,locale.getLanguage(),theUser);
    appData.put("NOTICEPLAINTEXT", writer.toString());
    appData.put("NOTICESTATE", ""+notice.getState());
    appData.put("NOTICECOMMENTS", ""+notice.getComments());
    appData.put("NOTICEASSIGNEDTO", ""+notice.getAssignedTo());
    appData.put("NOTICESEVERITY",""+ notice.getSeverity().getNoticeSeverity());
    appData.put("NOTICESEVERITYSTR",notice.getSeverity().toString());
    appData.put("NOTICERAWDATA", getNoticeRawData(notice));

    appData.put("DEVICENAME",notice.getDevice().getDeviceName());
    appData.put("DEVICEIPADDRESSCOUNT", ""+notice.getDevice().getIPAddressCount());
    // Indexed keys run from 0 to count-1, so a reader needs the COUNT entry to know how many
    // address keys exist.
    for(int i=0; i < notice.getDevice().getIPAddressCount(); i++)
    {
      appData.put("DEVICEIPADDRESS" + i, notice.getDevice().getIPAddress(i));
    }
    appData.put("DEVICEIPXADDRESSCOUNT", ""+notice.getDevice().getIPXAddressCount());
    for(int i=0; i < notice.getDevice().getIPXAddressCount(); i++)
    {
      appData.put("DEVICEIPXADDRESS" + i, notice.getDevice().getIPXAddress(i));
    }


    List macAddrs=MxNodeController.getDefaultControllerNoEx().getMACAddresses(notice.getDevice());
    appData.put("DEVICEMACADDRESSCOUNT", ""+macAddrs.size());
    Iterator iter = macAddrs.iterator();
    // MAC addresses are numbered in the order the controller's list returns them.
    int i=0;

    while(iter.hasNext())
    {
      appData.put("DEVICEMACADDRESS" + i, iter.next());
      i++;
    }
  }


  /**
   * Name of the device where the notice originated.
   * @param notice Notice getting device name of
   * @return Name of the device that originated the notice
   */
  public String getSource(AlertObject notice, String language) {
    return notice.getDevice().getDeviceName();
  }


  /**
   * Object of the node where the notice originated.
   * @param notice Notice getting object of originating device of
   * @return the object of the device that originated the notice
   */
  public MxNode getAssociatedDevice(AlertObject notice) {
    return notice.getDevice();
  }

  /**
  * Generates a string of spaces to get into the correct column
  */
  public String getEmailTabs(String text, int maxTabs) {
    // Returns padding that moves text to the column that starts at maxTabs * 8 characters,
    // counting each "tab" as eight spaces. Example: maxTabs 4 and a 10-character text give tabCnt
    // 2 and spcCnt 6, so 22 spaces and the next value starts at 32. Null or empty text gives
    // maxTabs * 8 spaces. Surrounding blanks are not counted, because the text is trimmed first.
    int txtLen = 0;
    if (text != null) {
      txtLen = text.trim().length();
    }

    // Calculate the number of tabs and single spaces remaining from text till the desired column
    int tabCnt = maxTabs-1-(txtLen/8);
    // spcCnt is always between 1 and 8, so even text that fills a whole 8-character block gets a
    // full block of spaces rather than none.
    int spcCnt = 8-(txtLen % 8);

    // check for given string is longer than column space
    if (tabCnt < 1) {

      // need atleast 1 space to seperate longer text from the next value
      if (spcCnt == 0) {
        spcCnt = 1;
      }

      // should not have any tabs at this point
      tabCnt = 0;
    }


    // Create an use stringbuffer for fast string appending
    StringBuffer tabStr = new StringBuffer(36);

    // Concatinate the tabs and spaces into one string
    for (int c2=0; c2 < tabCnt; c2++) {
      tabStr.append("        ");
    }

    for (int c2=0; c2 < spcCnt; c2++) {
      tabStr.append(" ");
    }

    return tabStr.toString();

  } // end getEmailTabs


  /**
   * Escapes the five HTML-significant characters. A null input is returned as null, and
   * StringBuffer.append then writes it as "null".
   */
  private static String escapeHtml(String text) {
      if (text == null) {
          return null;
      }
      StringBuffer sb = new StringBuffer(text.length() + 16);
      for (int c = 0; c < text.length(); c++) {
          char ch = text.charAt(c);
          switch (ch) {
              case '&': sb.append("&amp;"); break;
              case '<': sb.append("&lt;"); break;
              case '>': sb.append("&gt;"); break;
              case '"': sb.append("&quot;"); break;
              case '\'': sb.append("&#39;"); break;
              default: sb.append(ch);
          }
      }
      return sb.toString();
  }

  private void setRB(Locale locale) {
      try  {
          rb = ResourceBundle.getBundle("com.hp.mx.portal.alerts.handlers.GenericNoticeHandler", locale);
      } catch (MissingResourceException mre)  {
          System.out.println("\nERROR In GenericNoticeHandler - Could not get ResourceBundle containing translated text! \n" + mre);
      }
  }

  /**
   * Writes the HTML for a web page body representing a notice. No HTML header is applied.
   * @param notice AlertObject to get the body for
   * @param output Writer object the HTML will be written to
   * @param locale Locale to get notice's text for
   * @param tz TimeZone that time values should be converted from the in DB GMT timezone
   * @param user MxUser object receiving the HTML output.
   * @param msgType type of message to create this should be either NoticeHandler.HTML_MSG_BROWSER_LINKS or
   *        NoticeHandler.HTML_MSG_EMAIL_LINKS.
   * @throws NullPointerException when locale or tz is null
   */
  public void getHTML(AlertObject notice, Writer output, Locale locale, TimeZone tz, MxUser user, int msgType)
          throws NullPointerException {

      // The resource bundle must be loaded before any rb.getString call below. If loading fails,
      // rb keeps whatever it held before, which is null on first use of this instance.
      setRB(locale);

      final String eventSeverity = notice.getSeverity().getNoticeSeverityStr(locale);
      final int eventSeverityOrd = notice.getSeverity().getNoticeSeverity();

      final String eventSource = getSource(notice, locale.getLanguage());

      // Get associated device info
      MxNode assocDevObj = getAssociatedDevice(notice);
      String associatedDevice = assocDevObj.getDeviceName();

      String description;
      NodeStatus overallStatus = null;

      // If the node status cannot be read, the method returns without writing anything to output.
      try {
         overallStatus = NodeStatusManager.getDefaultManager().getNodeStatus(assocDevObj.getDeviceKey(), StatusSourceOverall);

          AlertTypeObject alType = null;
          try {
              alType = AlertController.getDefaultController().getAlertType(notice.getType(), locale);
              description = alType.getLongDescription();
          }
          catch (Exception ex) {
              // When the alert type cannot be resolved for any reason, the numeric type is shown
              // as the description.
              description = "" + notice.getType();
          }

      } catch(NodeStatusPersistenceException nspe) {
          return;
      }
      // This assumes the overall status source is present in the node's status map. A missing
      // entry makes overallStatusType null, and the next line then fails.
      final DeviceStatusType overallStatusType = (DeviceStatusType)overallStatus.getStatusValues().get(StatusSourceOverall);
      final String associatedDeviceStatus = overallStatusType.getLabel(locale);
      final int associatedDeviceStatusOrd = overallStatusType.getStatusValue();

      final String receivedDateAndTime = new MxDateAndTime(locale,tz,notice.getGenerated().getTime()).getDateTimeStringSIMFormatWithSeconds();


      // Retrieve user info
      final String assignedTo = notice.getAssignedTo();
      final String comments = notice.getComments();

      // Event state
      String clearedStatus = AlertState.ACTIVE.getAlertStateStr(locale);

      // Any state other than CLEARED or INPROGRESS is displayed as ACTIVE.
      if (notice.getState() == AlertState.CLEARED.getEventStateId()) {
          clearedStatus = AlertState.CLEARED.getAlertStateStr(locale);
      } else if (notice.getState() == AlertState.INPROGRESS.getEventStateId()) {
          clearedStatus = AlertState.INPROGRESS.getAlertStateStr(locale);
      }

      final StringBuffer sEventText = new StringBuffer();

      sEventText.append("<b>" + rb.getString("EventIdentificationandDetails") + "</b>\n");
      //section 1
      sEventText.append("<br><br>\n");
      sEventText.append("<table class=\"dataTable\">\n");
      sEventText.append("     <tbody>\n");
      sEventText.append("         <tr class=\"altRowColor\">\n");
      sEventText.append("             <th class=\"propertyName\">" + rb.getString("EventSeverity") + "</th>\n");

      if (msgType == HTML_MSG_BROWSER_LINKS) {
          notice.getSeverity();

          MxStatusIcon statusIcon = MxStatusIcon.mapFromAlertStatus(eventSeverityOrd);
          sEventText.append("         <td class=\"propertyValue\"><img src=\"" + statusIcon.getIcon() + "\" border=0 align=\"absmiddle\" >\n");
      } else {
          sEventText.append("         <td class=\"propertyValue\">\n");
      }

      sEventText.append("&nbsp;" + eventSeverity + "</td>\n");
      sEventText.append("        </tr>\n");
      sEventText.append("        <tr class>\n");
      sEventText.append("             <th class=\"propertyName\">" + rb.getString("ClearedStatus") + "</th>\n");
      sEventText.append("             <td class=\"propertyValue\">" + clearedStatus + "</td>\n");
      sEventText.append("        </tr>\n");
      sEventText.append("        <tr class=\"altRowColor\">\n");
      sEventText.append("             <th class=\"propertyName\">" + rb.getString("EventSource") + "</th>\n");
      // Values that come from devices or users are HTML-escaped before they are placed into the
      // table cells.
      sEventText.append("             <td class=\"propertyValue\">" + escapeHtml(eventSource) + "</td>\n");
      sEventText.append("        </tr>");
      sEventText.append("        <tr class>\n");
      sEventText.append("             <th class=\"propertyName\">" + rb.getString("AssociatedDevice") + "</th>\n");
      sEventText.append("             <td class=\"propertyValue\">" + escapeHtml(associatedDevice) + "</td>\n");
      sEventText.append("         </tr>\n");
      sEventText.append("        <tr class=\"altRowColor\">\n");
      sEventText.append("             <th class=\"propertyName\">" + rb.getString("AssociatedDeviceStatus") + "</th>\n");

      if (msgType == HTML_MSG_BROWSER_LINKS) {
          MxStatusIcon statusIcon = MxStatusIcon.mapFromNodeStatus(associatedDeviceStatusOrd);
          sEventText.append("         <td class=\"propertyValue\"><img src=\"" + statusIcon.getIcon() + "\" border=0 alt=\"\">\n");
      } else {
          sEventText.append("         <td class=\"propertyValue\">\n");
      }
      sEventText.append("                &nbsp;" + associatedDeviceStatus + "</td>\n");
      sEventText.append("        </tr>\n");
      sEventText.append("         <tr class>\n");
      sEventText.append("             <th class=\"propertyName\">" + rb.getString("Received") + "</th>\n");
      sEventText.append("             <td class=\"propertyValue\">" + receivedDateAndTime + "</td>\n");
      sEventText.append("         </tr>\n");
      sEventText.append("         <tr class=\"altRowColor\">\n");
      sEventText.append("             <th class=\"propertyName\">" + rb.getString("Description") + "</th>\n");
      sEventText.append("             <td class=\"propertyValue\">" + escapeHtml(description) + "</td>\n");
      sEventText.append("         </tr>\n");
      sEventText.append("         <tr class>\n");
      sEventText.append("             <th class=\"propertyName\">" + rb.getString("Assignee") + "</th>\n");
      sEventText.append("             <td class=\"propertyValue\">\n");

      // An empty cell gets a non-breaking space so the table row still renders at full height.
      if ((assignedTo == null) || (assignedTo.length() == 0)) {
          sEventText.append("&nbsp;");
      } else {
          sEventText.append(escapeHtml(assignedTo));
      }

      sEventText.append("             </td>\n");
      sEventText.append("        </tr>\n");
      sEventText.append("         <tr class=\"altRowColor\">\n");
      sEventText.append("             <th class=\"propertyName\">" + rb.getString("Comments") + "</th>\n");
      sEventText.append("             <td class=\"propertyValue\">\n");

      if ((comments == null) || (comments.length() == 0)) {
          sEventText.append("&nbsp;");
      } else {
          sEventText.append(escapeHtml(comments));
      }

      sEventText.append("             </td>\n");
      sEventText.append("         </tr>\n");
      sEventText.append("     </tbody>\n");
      sEventText.append("</table>\n");
    try
    {
        output.write(sEventText.toString());
    }
    catch(IOException e)
    {
        // Write failures are only printed, not rethrown. A caller cannot tell that the output is
        // incomplete.
        e.printStackTrace();
    } //end catch
  } //end getHTML



  /**
   * sets the protected String representing the trap event text from an outside source
   * @param txt text describing the event
   */
  public void setTrapEventText(String txt)
  {
    trapEventText = txt;
  }

  /**
   * This method will tokenize a notices paging text
   * @param notice Notice object used to tokenize paging info from
   * @param maxLength maximum length of paging tokens
   * @param language string containing the language (i.e, "en", "fr", etc) that the paging text is in
   * @return StringBuffer containing the text for a paging message
   */
  protected StringBuffer tokenizePagerEvent(AlertObject notice, int maxLength, String language, MxUser user)
   {
    // keyword list configured for paging messages
     String globalPagingKeywords = GlobalSettings.getProperty("PagingKeywords", "");

    // used for parsing out the special tags contained in paging text
    MsgTokenizer tokens = new MsgTokenizer(globalPagingKeywords, null);


    String temp;
    MsgParser parsedToken;
    StringBuffer pgrText = new StringBuffer(1024);

    while (tokens.hasMoreTokens())
    {
      String s;
      temp = tokens.nextToken();

      if (temp == null)
      { continue;}

      parsedToken = new MsgParser();
      s = parsedToken.parseToken(temp, notice, null, language);

      if (s == null)
      { continue;}

      // The length is checked before appending, so the result can exceed maxLength by one token
      // and its delimiter. Once the limit is passed, nothing more is appended.
      if ((s.length() != 0) && (pgrText.length() <= maxLength) )
      { pgrText.append(s);}

      // A delimiter is added only after a non-empty token that was still under the limit, and only
      // when more tokens follow.
      if ( (s.length() != 0) && (pgrText.length() <= maxLength)
           && tokens.hasMoreTokens())
      { pgrText.append(PAGER_DELIM);}
    }
     return pgrText;
   } //end tokenizePagerEvent()



  /**
   * Writes the paging text of a notice.
   * @param notice Notice object that the method will get paging text for
   * @param output Writer that will receive the paging text
   * @param maxLength maximum length of the paging message
   * @param language string containing the language (i.e "en", "fr", etc) that the paging text is in
   */
  public void getPagingText(AlertObject notice, Writer output, int maxLength, String language, MxUser user )
  {
     StringBuffer pgrText = tokenizePagerEvent(notice, maxLength, language, user);

     // Any write failure is silently ignored.
     try {
       output.write( pgrText.toString() );
     }
     catch (Exception ex) {}
    } //end getPagingText()



  /**
   * Gets the contents of a notice as a name value pair hashtable.
   * @param notice AlertObject to generate the Hashtable out of
   * @param raw Hashtable to put name/value pairs into
   */
  public void getRaw(AlertObject notice, Hashtable raw)
  {
    final MxDateAndTime timeFormatter = new MxDateAndTime();
    // Hashtable rejects null values with a NullPointerException. Every put that is not guarded
    // below therefore requires that getter to return non-null.
    raw.put("NOTICE_ID",notice.getAlertId());
    raw.put("NOTICE_STATE",new Integer(notice.getState()));
    raw.put("NOTICE_TYPE",new Integer(notice.getType()));
    raw.put("NOTICE_TYPE_STR",notice.getAlertTypeObj());
    raw.put("NOTICE_SEVERITY",notice.getSeverity().getNoticeSeverityId());
    Calendar timeObject = notice.getGenerated();

    // Optional entries are left out entirely when their source is null or empty, so readers of the
    // table must treat a missing key as "not set".
    if (timeObject != null)
    {raw.put("GENERATED", timeFormatter.getDateTimeStringSIMFormatWithSeconds(timeObject.getTime()));}

    timeObject = notice.getClearedTime();

    if (timeObject != null)
    {raw.put("FIXED", timeFormatter.getDateTimeStringSIMFormatWithSeconds(timeObject.getTime()));}

    timeObject = notice.getCompleted();


    if (timeObject != null)
    {raw.put("COMPLETED", timeFormatter.getDateTimeStringSIMFormatWithSeconds(timeObject.getTime()));}

    if ((notice.getAssignedTo() != null) && (notice.getAssignedTo().length() > 0))
    { raw.put("ASSIGNED_TO", notice.getAssignedTo());}

    if ((notice.getComments() != null) && (notice.getComments().length() > 0))
    { raw.put("COMMENTS", notice.getComments());}

    MxNode d = notice.getDevice();

    if (d != null)
    {
      raw.put("DEVICE", d.getNetworkName());
      raw.put("DEVICE_KEY", new Integer(d.getGUID().getKey()));
    }
  }

   // getRaw


  /**
   * This method returns a string-representation of this Notice for storage.
   * @param notice Notice object to build the raw data string for
   */
  public String getNoticeRawData(AlertObject notice)
  {
    String hashKey;
    final Hashtable h = new Hashtable();
    getRaw(notice, h);

    final StringBuffer sb = new StringBuffer();
    Object o = null;
    Enumeration e = h.keys();

    // Hashtable enumeration order is not insertion order, so the order of the pairs can differ
    // from the order used in getRaw. Keys and values are not escaped, so a "|" or "=" inside a
    // comment ends up in the stored string as is.
    while (e.hasMoreElements()) {
      hashKey = (String) e.nextElement();
      o = h.get(hashKey);

      // The first pair is preceded by a double quote and later pairs are separated by "|", for
      // example "NOTICE_ID=5|NOTICE_STATE=1. An empty table gives an empty string, with no quote
      // at all.
      if (sb.length() > 0) {
        sb.append("|");
      } else {
        sb.append("\"");
      }

      sb.append(hashKey);
      sb.append("=");
      sb.append(o.toString());
    }

    return sb.toString();
  }




  /**
   * Returns the specific trap id for the alert; the generic handler has none.
   * @param notice AlertObject to get specific trap ID for
   */
  public String getSpecificTrapId(AlertObject notice)
  {
    return null;
  }


  /**
   * Returns the generic trap id for the alert; the generic handler has none.
   * @param notice AlertObject to get generic trap ID for
   */
  public String getGenericTrapId(AlertObject notice)
  {
    return null;
  }

  /**
   * <p>Answers whether an alert can be removed.  Alerts should not be removed if they are in an InProgress state.</p>
   * @param notice Alert to check for removal eligibility
   * @return True if the alert can be removed
   */
  public boolean canAlertBeRemoved(AlertObject notice) {
    // In-progress alerts are kept; every other state may be removed.
    if (notice.getState() == AlertState.INPROGRESS.getEventStateId()) {
        return false;
    }

    return true;
  }

  /**
   * <p>The default handler does nothing</p>
   */
  public void deleteNotices(int noticeId) {}

  /**
   * <p>The default handler does nothing</p>
   */
  public void insertAlertExtraData(AlertObject alert) {}

  /**
   * <p>The default handler does nothing</p>
   */
  public void loadAlertExtraData(AlertObject alert) {}

  /**
   * <p>The default handler does nothing</p>
   */
  public void modifyAlertExtraData(AlertObject alert) {}

  /**
   * This sends out the trap. This creates a trap Info object
   * from information contained within the AlertObject.  After the trap generation
   * the trap information is then pushed into TrapForwarder for threading
   *
   * @param alert AlertObject to forward a trap on
   * @param destinationList List of addresses that the trap will go to
   * @param locale Locale that the notice is in
   * @param user MxUser used when generating the trap text
   * @return True if forwarding was successful
   */
  public boolean forwardAlertAsTrap(AlertObject alert, List destinationList, Locale locale, MxUser user)
  {
    try {

        TrapInfo trapInfo = new TrapInfo();

        String ovSeverity = "";
        // Severity is mapped to the receiver's severity words. Any severity not listed here is
        // sent as "Unknown".
        if (AlertSeverity.CRITICAL.getNoticeSeverity() == alert.getSeverity().getNoticeSeverity()) {
          ovSeverity = "Critical";
        } else if (AlertSeverity.MAJOR.getNoticeSeverity() == alert.getSeverity().getNoticeSeverity()) {
          ovSeverity = "Major";
        } else if (AlertSeverity.MINOR.getNoticeSeverity() == alert.getSeverity().getNoticeSeverity()) {
          ovSeverity = "Minor";
        } else if (AlertSeverity.OK.getNoticeSeverity() == alert.getSeverity().getNoticeSeverity()) {
          ovSeverity = "Normal";
        } else {
          ovSeverity = "Unknown";
        }

        // Get the handler specific data to be sent along
        StringWriter ovStr = new StringWriter();
        // The trap text comes from the handler class of the alert's own type, not necessarily this
        // class, so subclasses control the forwarded text.
        alert.getAlertTypeObj().getHandlerClass().getEmailText(alert, ovStr, locale.getLanguage(), user);
        String ovData = ovStr.toString();

        String ovSource = alert.getDevice().getDeviceName();

        // Set the OV trap values
        trapInfo.setTrapCommunity( GlobalSettings.getProperty("SnmpCommunityString", "public") );
        trapInfo.setTrapEnterprise("1.3.6.1.4.1.11.2.17.1");   // Openview enterprise
        trapInfo.setTrapGenericId("6");                        // 6=Enterprise-specific
        trapInfo.setTrapSpecificId("58916872");                // Openview eventId for a forwarded event

        // The OV trap varbinds
        trapInfo.setTrapVarbindCount(4);
        trapInfo.setTrapVarbindName("1.3.6.1.4.1.11.2.17.2.1.0", 0);
        trapInfo.setTrapVarbindType("ASN_INTEGER", 0);
        trapInfo.setTrapVarbindValue("14", 0);
        trapInfo.setTrapVarbindName("1.3.6.1.4.1.11.2.17.2.2.0", 1);
        trapInfo.setTrapVarbindType("ASN_OCTETSTRING", 1);
        trapInfo.setTrapVarbindValue(ovSource, 1);
        trapInfo.setTrapVarbindName("1.3.6.1.4.1.11.2.17.2.4.0", 2);
        trapInfo.setTrapVarbindType("ASN_OCTETSTRING", 2);
        trapInfo.setTrapVarbindValue(ovData, 2);
        trapInfo.setTrapVarbindName("1.3.6.1.4.1.11.2.17.2.5.0", 3);
        trapInfo.setTrapVarbindType("ASN_OCTETSTRING", 3);
        trapInfo.setTrapVarbindValue(ovSeverity, 3);

        trapInfo.setTrapTime(Long.toString(System.currentTimeMillis()));

        // No sending address set for this trap, so use the alert device's address
        if (trapInfo.getTrapStackAddress() == null) {
            trapInfo.setTrapStackAddress(alert.getDevice().getIPAddress(0));
        }

        // Invalid stack address set to any address so OV will match it to agent
        if (trapInfo.getTrapStackAddress() == null) {
            trapInfo.setTrapStackAddress("0.0.0.0");
        } else if (trapInfo.getTrapStackAddress().equals("0.0.0.0") ||
                    trapInfo.getTrapStackAddress().equals("127.0.0.1") ||
                    trapInfo.getTrapStackAddress().equals("") ) {
            trapInfo.setTrapStackAddress(alert.getDevice().getIPAddress(0));
        }

        // Forward the trap
        String dest;
        // The same TrapInfo object is enqueued once per destination, and only its target address
        // changes between iterations.
        final ListIterator iter = destinationList.listIterator();

         while(iter.hasNext()) {
          dest = (String)iter.next();
          synchronized(trapInfo) {
              trapInfo.setTrapAddress(dest);
              trapInfo.notify();
          }
          // Forwarding stops at the first destination the forwarder refuses. Later destinations
          // are not attempted and the method returns false.
          if (TrapForwarder.getForwarder().enqueue(trapInfo) == false) {
              return false;
          }
          DebugOutput.log(myDebug,5,"forwarded trap to " + dest);
        }
    } catch (Exception e) {
        myDebug.exception (e);
        DebugOutput.log(myDebug,5,"forward trap failed: " + e);
        return false;
     }
     return true;
 }


  /**
   * This method will tokenize a notices email text
   * @param notice Notice object used to tokenize email info from
   * @param language string containing the language (i.e, "en", "fr", etc) that the email text is in
   * @return StringBuffer containing the text for an email message
   */
   protected StringBuffer tokenizeEmailEvent(AlertObject notice, String language, MxUser user)
  {
    // keyword list configured for email messages
     String globalEmailKeywords = GlobalSettings.getProperty("EmailKeywords", "need email keywords");

    // used for parsing out the special tags contained in event text
     MsgTokenizer tokens = new MsgTokenizer(globalEmailKeywords, null);

    String temp;
    MsgParser parsedToken;
    StringBuffer emailText = new StringBuffer(1024); //start with large storage system will free up whats not being used at end

    while (tokens.hasMoreTokens())
    {
      String s;
      temp = tokens.nextToken();

      if (temp == null)
      { continue;}

      parsedToken = new MsgParser();
      s = parsedToken.parseToken(temp, notice, null, language);

      // Null or empty parser results are skipped, so they produce no blank lines. Every kept item
      // ends with a newline.
      if (s == null || s.length()==0)
      {
          continue;
      }

      emailText.append(s );
      emailText.append("\n"); //put new line at end of each parsed item
    }
    return emailText;
  } //end tokenizeEmailEvent()



  /**
   * Writes the email text of a notice.
   *
   * @param notice Notice to get the email text for
   * @param output Writer that will receive the email text
   */
  public void getEmailText(AlertObject notice, Writer output, String language, MxUser user)
  {
    StringBuffer tempString = tokenizeEmailEvent(notice, language, user);

    try
    {
      output.write(tempString.toString());
    }
    catch (Exception ex)
    {
      System.out.println("in GenericNoticeHandler - error outputing email string");
      ex.printStackTrace();
    }
  }


  /**
   * Set the TaskClient Object to enable copy on Send
   * @param theTaskClient TaskClient object for mapping user back to object
   */
  public void setTaskClient(TaskClient theTaskClient)
  {
    myTaskClient = theTaskClient;
  }


/**
   * <p>No-fuss wrapper for Class.forName(String).</p>
   *
   * @param className name of the class to get
   *
   * @return the named class
   *
   * @throws NoClassDefFoundError to hide a ClassNotFoundException
   */
  static Class classForName(String className) {

      try {
          // Wrapping the checked ClassNotFoundException in an error lets this be called from a
          // static field initializer.
          return Class.forName(className);
      } catch(ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }
} // end class
