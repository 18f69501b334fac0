package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Turns one keyword of an e-mail or paging keyword list (see MsgTokenizer) into the text for a
 * notice. The keywords, matched ignoring case and surrounding blanks (a leading '!', which marks
 * a MIB list that replaces the global one, is ignored too), are:
 * <ul>
 * <li>Severity, State, Source, IPAddress, Type, Description, Received, AssignedTo, Comments:
 *     that field of the notice, as "label: value";</li>
 * <li>for traps only: TrapName, Enterprise, Varbinds (every varbind as "description: value",
 *     one a line), Vb&lt;n&gt; (varbind n, counted from 1) and the MIB name of any varbind of
 *     the trap (that varbind).</li>
 * </ul>
 * Any other token is literal text and is returned as it is. An empty token, or a field without
 * a value, gives an empty string.
 */
public class MsgParser
{
  /**
   * The labels are those of the notice pages.
   */
  private static final String LABEL_BUNDLE = "com.hp.mx.portal.alerts.handlers.GenericNoticeHandler";

  private static final String LABEL_SEPARATOR = ": ";

  /**
   * Replaced by loadLabels on each parseToken call and read by labeled, so it holds the labels of
   * the last call's language.
   */
  private ResourceBundle rb = null;

  public MsgParser()
  {
  }

  /**
   * Get the text for one keyword.
   * @param token the keyword (or literal text)
   * @param notice the notice the text is about
   * @param displayObj the decoded trap of the notice, or null if the notice is no trap
   * @param language language of the text ("en", "fr", ...)
   * @return the text; empty if there is none
   */
  public String parseToken(String token, AlertObject notice, TrapDisplayObject displayObj, String language)
  {
    // A null token gives "", not the text "null".
    if (token == null)
      return "";

    String key = token.trim();
    // The '!' is only dropped for matching. For example, "!" alone gives an empty key and so "".
    if (key.startsWith("!"))
      key = key.substring(1).trim();
    if (key.length() == 0)
      return "";

    // Only a language is used, with no country. An empty language falls back to the JVM default
    // locale.
    Locale locale = (language == null || language.length() == 0) ? Locale.getDefault() : new Locale(language);
    // If the bundle is missing, rb becomes null and labeled uses the default English labels.
    loadLabels(locale);

    try
    {
      // The notice keywords are tried before the trap keywords. A varbind whose MIB name equals
      // one of them, such as "Type", can then only be reached as Vb<n>.
      if (key.equalsIgnoreCase("Severity"))
        return labeled("EventSeverity", "Severity", notice.getSeverity().getNoticeSeverityStr(locale));

      if (key.equalsIgnoreCase("State"))
      {
        AlertState state = AlertState.getState(notice.getState());
        return labeled("ClearedStatus", "State", (state == null) ? "" : state.getAlertStateStr(locale));
      }

      if (key.equalsIgnoreCase("Source"))
      {
        MxNode device = notice.getDevice();
        return labeled("EventSource", "Source", (device == null) ? "" : device.getDeviceName());
      }

      if (key.equalsIgnoreCase("IPAddress"))
      {
        MxNode device = notice.getDevice();
        // Only the first IP address of the device is used.
        String address = (device == null || device.getIPAddressCount() == 0) ? "" : device.getIPAddress(0);
        return labeled("IPAddress", "IP Address", address);
      }

      if (key.equalsIgnoreCase("Type"))
      {
        AlertTypeObject alType = notice.getAlertTypeObj();
        // Without a type object the numeric type is shown instead of a description.
        return labeled("EventType", "Event Type", (alType == null) ? "" + notice.getType() : alType.getShortDescription());
      }

      if (key.equalsIgnoreCase("Description"))
      {
        String description = null;
        if (displayObj != null)
        {
          description = displayObj.getTrapDescription();
        }
        else
        {
          AlertTypeObject alType = notice.getAlertTypeObj();
          description = (alType == null) ? "" : alType.getLongDescription();
        }
        return labeled("Description", "Description", description);
      }

      if (key.equalsIgnoreCase("Received"))
      {
        String received = "";
        if (notice.getGenerated() != null)
          received = new MxDateAndTime(locale, notice.getGenerated().getTime()).getDateTimeStringSIMFormatWithSeconds();
        return labeled("Received", "Received", received);
      }

      if (key.equalsIgnoreCase("AssignedTo"))
        return labeled("Assignee", "Assigned To", notice.getAssignedTo());

      if (key.equalsIgnoreCase("Comments"))
        return labeled("Comments", "Comments", notice.getComments());

      // A key that is not a trap keyword falls through to the literal return. That return uses the
      // trimmed token, with any '!' kept, so "!Down" gives "!Down". Literal tokens do not touch
      // the notice.
      if (displayObj != null)
      {
        String trapText = parseTrapToken(key, displayObj);
        if (trapText != null)
          return trapText;
      }
    }
    catch (Exception ex)
    {
      // A field that cannot be read gives no text; the other keywords still go through.
      DebugOutput.log(GenericNoticeHandler.myDebug, 5, "MsgParser: cannot parse " + key + ": " + ex);
      // Any failure here, a null notice included, makes this keyword give "".
      return "";
    }

    // not a keyword: literal text
    return token.trim();
  }

  /**
   * @return the text for a trap keyword, or null if the key is no trap keyword
   */
  protected String parseTrapToken(String key, TrapDisplayObject displayObj)
  {
    if (key.equalsIgnoreCase("TrapName"))
      return displayObj.getTrapName();

    if (key.equalsIgnoreCase("Enterprise"))
      return displayObj.getEnterpriseOid();

    // Read only after TrapName and Enterprise, which do not need the varbind count.
    int count = displayObj.getTrapVbCount();

    if (key.equalsIgnoreCase("Varbinds"))
    {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < count; i++)
      {
        String vb = getVarbind(displayObj, i);
        // Empty varbinds are skipped, so the joined text has no blank lines.
        if (vb.length() == 0)
          continue;
        if (sb.length() > 0)
          sb.append("\n");
        sb.append(vb);
      }
      return sb.toString();
    }

    // Requires more than "Vb". "Vb3" gives varbind index 2. "Vb0", or a number beyond the count,
    // gives "" without a MIB name lookup. "VbX" fails to parse and goes on to the name lookup.
    if (key.length() > 2 && key.substring(0, 2).equalsIgnoreCase("Vb"))
    {
      try
      {
        int n = Integer.parseInt(key.substring(2));
        if (n >= 1 && n <= count)
          return getVarbind(displayObj, n - 1);
        return "";
      }
      catch (NumberFormatException e)
      {
        // not Vb<n>: may still be a MIB name below
      }
    }

    for (int i = 0; i < count; i++)
    {
      // The first varbind whose MIB name matches wins. A null name never matches.
      if (key.equalsIgnoreCase(displayObj.getTrapVbName(i)))
        return getVarbind(displayObj, i);
    }

    // null, as opposed to "", tells parseToken that the key is literal text.
    return null;
  }

  /**
   * @return varbind i (from 0) as "description: value"; empty if it has neither
   */
  private static String getVarbind(TrapDisplayObject displayObj, int i)
  {
    String desc = "";
    String value = "";
    try
    {
      desc = displayObj.getTrapVbDesc(i).trim();
      value = displayObj.getTrapVbValue(i).trim();
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      // the tables hold fewer entries than the count (redundant data removed)
    }
    // A value without a description is returned bare. For example, description "Temp" with value
    // "40" gives "Temp: 40". A description without a value gives "", so no label is left without a
    // value.
    if (desc.length() == 0)
      return value;
    if (value.length() == 0)
      return "";
    return desc + LABEL_SEPARATOR + value;
  }

  private void loadLabels(Locale locale)
  {
    try
    {
      rb = ResourceBundle.getBundle(LABEL_BUNDLE, locale);
    }
    catch (MissingResourceException e)
    {
      rb = null;
    }
  }

  /**
   * @return "label: value", or "" if there is no value
   */
  private String labeled(String labelKey, String defaultLabel, String value)
  {
    // Returns "" for a blank value, so no label is shown without a value.
    if (value == null || value.trim().length() == 0)
      return "";
    String label = defaultLabel;
    if (rb != null)
    {
      try
      {
        label = rb.getString(labelKey);
      }
      catch (MissingResourceException e)
      {
        label = defaultLabel;
      }
    }
    return label + LABEL_SEPARATOR + value.trim();
  }
}
