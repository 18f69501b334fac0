/*
 * Renders SNMP trap notices as HTML, email text, pager text and a raw key/value table. For an
 * enclosure or rack device, it also adds the names of the devices that device contains.
 * getDeviceString walks the device's container tree from NodeAssociationsManager and joins the
 * child device names; getHTML and getEmailText place that list alongside the trap details built by
 * the inherited trap-handling methods. The email, paging and raw methods each fill a
 * TrapDisplayObject from the notice first: email and raw output depend on that succeeding, while
 * paging always writes its text, possibly empty. Translated titles come from the static rb bundle,
 * which setRB reloads on each HTML or email call, and getHTML records its device in dev for a
 * later getSource call.
 */
package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;

import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.swing.tree.DefaultMutableTreeNode;

public class ContainerTrapNoticeHandler extends GenericTrapNoticeHandler
{
    private static final String pagingTokenLineTerminator = "\n"; // delimits token elements for pager message
    private static final String pagingTokenSeparator = ",";       // separates token elements for pager message
    private static final String emailTokenSeparator = "\n";       // separates token elements for email message
    private static final String emailTokenLineTerminator = "\n";  // delimits token elements for email message
    /**
     * Static, so every instance shares the bundle most recently loaded by setRB; the HTML and
     * email methods reload it with their own locale before reading titles.
     */
    private static ResourceBundle rb = null;
    /**
     * Device from the most recent getHTML call on this instance; getSource reads it, so getSource
     * depends on getHTML having run first.
     */
    private MxNode dev = null;


    /**
     * Loads this class's translated text for the locale into rb. If the bundle is missing, the
     * error is printed and rb keeps whatever it held before, so later getString calls read that
     * earlier value.
     */
    private void setRB(Locale locale)
    {
        try
        {
            rb = ResourceBundle.getBundle("com.hp.mx.portal.alerts.handlers.ContainerTrapNoticeHandler", locale);
        }
        catch (MissingResourceException mre)
        {
            System.out.println("\nERROR In ContainerTrapNoticeHandler - Could not get ResourceBundle containing translated text! \n" + mre);
        }
    }

    /**
     * Builds a "; "-separated list of the device names directly under the container tree's root,
     * e.g. children keyed to srv1 and srv2 give "srv1; srv2". Returns "" when the tree cannot be
     * loaded (the persistence error is only logged) or has no children.
     */
    private String getDeviceString(MxNode dev)
    {
        String devString = "";
        DefaultMutableTreeNode tree = null;
        try
        {
            NodeAssociationsManager myNodeAssociationsManager =
                NodeAssociationsManager.getDefaultManager();

            NodeAssociations myNodeAssociations =
                myNodeAssociationsManager.getNodeAssociations(dev.getDeviceKey());

            tree = myNodeAssociations.getContainerDeviceTree();
        }
        catch(NodeAssociationsPersistenceException nape)
        {
            DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 25, "NodeAssociationsPersistenceException in containertrapnoticehandler " + nape);
        }

        if(tree != null)
        {
            for(Enumeration e = tree.children(); e.hasMoreElements();)
            {
                DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode)e.nextElement();
                // Each child node's user object is the contained device's key, which is resolved
                // to its node to get the name.
                Integer devKey = (Integer)tmpNode.getUserObject();
                MxNode tmpDev =  MxNodeController.getDefaultControllerNoEx().getNodeByKey(devKey);
                devString = devString + tmpDev.getDeviceName();
                // The separator is added only while more children follow, so the list never ends
                // with "; ".
                if(e.hasMoreElements())
                    devString += "; ";
            }
            return devString;
        }
        return devString;
    }

    /**
     * Replaces the five HTML-special characters with entities so device names cannot change the
     * markup, e.g. "A&B" becomes "A&amp;B". A null input gives "".
     */
    private static String escapeHtml(String text)
    {
        if(text == null)
            return "";
        StringBuffer sb = new StringBuffer(text.length());
        for(int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch(c)
            {
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                case '&':  sb.append("&amp;");  break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&#39;");  break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }

    public String getSource(AlertObject notice, String lang)
    {
          // returns the name of the device last passed to getHTML()
          return dev.getDeviceName();
    }


    /**
     * Writes the HTML view: the inherited base section first, then, for an Enclosure or Rack, a
     * table of contained device names, then the trap service content. When dev is null or of
     * another type, the container table is left out.
     */
    public void getHTML(AlertObject notice,
                        Writer output,
                        Locale locale,
                        TimeZone tz,
                        MxUser user,
                        int msgType,
                        MxNode dev)
                 throws NullPointerException
    {
          String devString = "";
          String sectionTitle = "";
          StringBuffer sTrapText = new StringBuffer();
          StringBuffer sTrapContentText;
          this.dev = dev;

          // Instantiate the ResourceBundle
          setRB(locale);

          // Create basic details section
          super.buildNoticeBase(notice, output, locale, tz, user, msgType);

          // If we were given an enclosure or rack, add that information
          if(dev != null && (dev.getDeviceType().equals("Enclosure")
            || dev.getDeviceType().equals("Rack")))
          {
              // The outer test already limits dev to Enclosure or Rack, so one title is always
              // picked here: servers for an enclosure, enclosures for a rack.
              if(dev.getDeviceType().equals("Enclosure"))
                 sectionTitle = rb.getString("ServersInEncl");
              else if(dev.getDeviceType().equals("Rack"))
                 sectionTitle = rb.getString("EnclInRack");

              devString = getDeviceString( dev );
              sTrapText.append("<br><br>\n");
              sTrapText.append("<b>" + sectionTitle + "</b>\n");
              sTrapText.append("<br><br>\n");
              sTrapText.append("<table class=\"dataTable\">\n");
              sTrapText.append("       <tbody>\n");
              sTrapText.append("           <tr class=\"altRowColor\">\n");
              sTrapText.append("               <td class=\"propertyValue\">" + escapeHtml(devString) + "</td>\n");
              sTrapText.append("           </tr>\n");
              sTrapText.append("       </tbody>\n");
              sTrapText.append("</table>\n");
          }

          // set servicelevel information into TrapDisplayObject
          setServiceInfo(notice);

          // Get Trap varbind info
          sTrapContentText = addTrapServiceInfo(notice, locale);

          // The container table, when present, precedes the trap content in the single write
          // below.
          sTrapText.append(sTrapContentText);

          // Output trap info
          try
          {
              // This method writes nothing to output until here; on an IOException the stack trace
              // is printed and the text is dropped.
              output.write(sTrapText.toString());
          }
          catch (java.io.IOException e)
          {
              e.printStackTrace();
          }
    }

    /**
     * Writes the email body: the trap text from getEmailTrapText, then a line naming the contained
     * devices for an Enclosure or Rack. Unlike getHTML, the titles use the JVM default locale
     * rather than language, and nothing is written if the trap data cannot be initialized.
     */
    public void getEmailText(AlertObject notice,
                             Writer output,
                             String language,
                             MxUser user,
                             MxNode dev)
    {
        String sTrapText;
        String devString  ="";
        String sectionTitle = "";

        setRB(Locale.getDefault());

        // Replaces the inherited displayObj field with a fresh object for this notice; it is not a
        // local variable, unlike in getPagingText.
        displayObj = new TrapDisplayObject();
        //Initialize displayObj with MIB Service Level information
        boolean trapObjectOK = initializeTrapDisplayObject(displayObj, notice, language);

        if(dev != null )
        {
            if(dev.getDeviceType().equals("Enclosure"))
            {
                // Title and list form one line, e.g. "<title> srv1; srv2" plus a newline. For
                // other device types devString stays empty, so only a newline follows the trap
                // text.
                sectionTitle = rb.getString("ServersInEncl") + " ";
                devString = sectionTitle + getDeviceString( dev ) + "\n";
            }
            else if(dev.getDeviceType().equals("Rack"))
            {
                sectionTitle = rb.getString("EnclInRack") + " ";
                devString = sectionTitle + getDeviceString( dev ) + "\n";
            }
        }

        globalEmailKeywords = GlobalSettings.getProperty("EmailKeywords", "");
        String mibKeywords = "";
        // Get AlertTypeObject as deployed to ensure accurate formatting string.
        Locale[] allLocales = Locale.getAvailableLocales();
        Locale def = Locale.getDefault();
        int localPos = 0;
        // Picks the first available JVM locale whose language code matches language ignoring case,
        // e.g. "DE" matches a "de" locale; if none matches, def stays the default locale. This
        // locale only selects the alert type's formatting string.
        for (localPos=0;localPos<allLocales.length;localPos++)
        {
            if (allLocales[localPos].getLanguage().equalsIgnoreCase(language))
            {
                def = allLocales[localPos];
                break;
            }
        }
        try
        {
            // Any failure here, including a null alert type, leaves mibKeywords empty, so the
            // email is still built from the global keywords.
            AlertTypeObject alType = AlertController.getDefaultController().getAlertType(notice.getType(), def);
            mibKeywords = alType.getFormattingString();
        }
        catch (Exception ex)
        {
            // There was an issue with retrieving this for some reason, so punt
            mibKeywords = "";
        }
        if(trapObjectOK)
        {
            sTrapText = getEmailTrapText(notice, mibKeywords, output, language, user);

            // Add dev info
            sTrapText += ("\n" + devString);
            DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 15, "Assembled trap email message\n " + sTrapText);
            try
            {
                 output.write(sTrapText);
            }
            catch (java.io.IOException e)
            {
                 e.printStackTrace();
            }
        }
    }

    /**
     * Writes a comma-separated pager message of at most maxLength characters. Tokens come from the
     * PagingKeywords global setting together with the alert type's formatting string, and each is
     * parsed against the notice and trap data. A token that would overflow is skipped rather than
     * ending the message.
     */
    public void getPagingText(AlertObject notice, String operationName, Writer output, int maxLength, String language, MxUser user)
    {
          String sTrapText = "";
          //Initialize displayObj with MIB Service Level information
          TrapDisplayObject displayObj = new TrapDisplayObject();
          boolean trapObjectOK = initializeTrapDisplayObject(displayObj, notice, language);
          String globalPagingKeywords = GlobalSettings.getProperty("PagingKeywords", "");
          String mibKeywords = "";

        // Get AlertTypeObject as deployed to ensure accurate formatting string.
        Locale[] allLocales = Locale.getAvailableLocales();
        Locale def = Locale.getDefault();
        int localPos = 0;
        // Same locale search as in getEmailText: the first available locale with a matching
        // language code, else the default.
        for (localPos=0;localPos<allLocales.length;localPos++)
        {
            if (allLocales[localPos].getLanguage().equalsIgnoreCase(language))
            {
                def = allLocales[localPos];
                break;
            }
        }
        try
        {
            AlertTypeObject alType = AlertController.getDefaultController().getAlertType(notice.getType(), def);
            mibKeywords = alType.getFormattingString();
        }
        catch (Exception ex)
        {
            // There was an issue with retrieving this for some reason, so punt
            mibKeywords = "";
        }

          if(trapObjectOK)
          {
              displayObj.removeRedundantData();
              // Send BOTH the global paging keywords list AND the mibkeywords to the tokenizer
              MsgTokenizer tokens = new MsgTokenizer(globalPagingKeywords, mibKeywords);
              String temp = "";
              try
              {
                  while(tokens.hasMoreTokens())
                  {
                      temp = tokens.nextToken();
                      if(temp != null)
                     {
                         MsgParser parsedToken = new MsgParser();
                         String s = parsedToken.parseToken(temp, notice, displayObj, language);

                         // Only append tokens that still fit within maxLength
                         if(s == null || s.length() == 0 || (s.length()+sTrapText.length()+1) > (maxLength))
                            continue;
                         // The +1 in the check above reserves room for this comma. With maxLength
                         // 20 and 9 characters so far, a 10-character token gives 20 and is kept,
                         // while an 11-character one gives 21 and is skipped; a later, shorter
                         // token can still fit. Null or empty parse results are skipped as well.
                         sTrapText += (s + pagingTokenSeparator);
                     }
                 }
                 // remove the unnecessary final comma from display text
                 if(sTrapText.endsWith(","))
                     sTrapText = sTrapText.substring(0, sTrapText.length()-1);
              }
              catch (Exception ex)
              {
                  // If parsing throws, the text gathered so far is still written below, but
                  // without the trailing-comma trim; the stack trace prints only when the level 5
                  // debug check passes.
                  DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 5, "Exception parsing token " + temp + " " + ex);
                  if(TrapDisplayObject.snmpTrapDebug.check(5))
                  {
                      ex.printStackTrace();
                  }
              }
          }
          try
          {
              // Runs even when trapObjectOK is false, in which case an empty string is written.
              output.write(sTrapText);
          }
          catch (java.io.IOException e)
          {
              e.printStackTrace();
          }
    }

/*
        Puts the notice data and the trap varbinds into the raw table
*/
    public void getRaw(AlertObject notice, Hashtable raw, MxNode dev)
    {
        // Notice fields go in under fixed keys; the device is added only when given, since a
        // Hashtable rejects null values.
        raw.put ("NOTICE_ID", notice.getAlertId());
        raw.put ("NOTICE_STATE", new Integer(notice.getState()));
        raw.put ("NOTICE_TYPE", new Integer(notice.getType()));
        raw.put ("GENERATED", notice.getGenerated());
        if(dev != null)
            raw.put ("DEVICE", dev);

        TrapDisplayObject displayObj = new TrapDisplayObject();
        // Trap data is always read with "en" here, whatever language a caller uses elsewhere.
        boolean trapObjectOK = initializeTrapDisplayObject(displayObj, notice, "en");
        if(trapObjectOK)
        {
            // get all of the varBind data and load up the tag hashtable
            int iTotalVarBinds      = displayObj.getTrapVbCount();
            raw.put("TRAP_ENT_OID", displayObj.getEnterpriseOid());
            String sVarBindOid   = "";
            String sVarBindValue = "";
            int iInstanceTableOffset = 0;
            for(int iNdx=0; iNdx < iTotalVarBinds; iNdx++)
            {
                sVarBindOid = displayObj.getTrapVbOid(iNdx);
                sVarBindValue   = displayObj.getTrapVbValue(iNdx);
                // Trimmed varbind OIDs become keys. A varbind lacking its OID or value is left out
                // of the table, but its instance entries are still read.
                if(sVarBindOid!=null && sVarBindValue!=null)
                    raw.put (sVarBindOid.trim(), sVarBindValue.trim());
                // Check to see if this varbind is supported by an instance table
                int iVbInstanceCount = displayObj.getVbInstanceCount(iNdx);
                for(int iNdx2 = 0; iNdx2 < iVbInstanceCount; iNdx2++)
                {
                    // Instance objects for all varbinds sit in one flat sequence, so
                    // iInstanceTableOffset counts those already consumed: if varbind 0 has 2
                    // instances and varbind 1 has 3, varbind 1 reads positions 2 to 4.
                    TrapDisplayObject.TrapInstanceObject TDOIO = displayObj.getVbInstanceObject(iNdx2 + iInstanceTableOffset);
                    sVarBindOid = TDOIO.getVarbindOid();
                    if(sVarBindOid!=null)
                    {
                        sVarBindValue = TDOIO.getValue();
                        if(sVarBindValue!=null)
                            raw.put (sVarBindOid.trim(), sVarBindValue.trim());
                    }
                }
                iInstanceTableOffset += iVbInstanceCount;
            }
        }
    }
}
