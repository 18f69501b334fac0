/*
 * Writes fragments of a login page's HTML to a JSP writer: localized warning blocks, and time zone
 * drop-down lists built from the platform's zone IDs. Warning text comes from the "mxglobal"
 * resource bundle in the locale given to setLocale, so setLocale must run before
 * dumpWarningBlocks. The zone methods are static and take the locale as an argument. Each zone
 * option carries its offset and daylight-saving flags as attributes, with the flags evaluated at
 * the time of rendering.
 */
package com.hp.mx.portal.ui;

import com.hp.mx.html.core.MxHtmlUtil;

import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

public class MxLoginPage
{
  public static final int MAXLENGTH_USERNAME = 128;
  public static final int MAXLENGTH_PASSWORD = 255;
  public static final int MAXLENGTH_DOMAIN = 128;

  public static final int LOGIN_PAGE_REFRESH_TIMEOUT = 600000; // 10 min
  public static final int LOGIN_PAGE_TIMER_INTERVAL = 5000;
  public static final String CURSOR_HOURGLASS = "wait";
  public static final String CURSOR_POINTER = "default";
  public static final String DOM_USERNAME = "usernameInput";
  public static final String DOM_DOMAIN = "domainInput";
  public static final String DOM_J_USERNAME = "j_username";
  public static final String DOM_PASSWORD = "passwordInput";
  public static final String DOM_J_PASSWORD = "j_password";
  public static final String DOM_LOGIN = "ID_LOGON";

  public static final String ID_IE_WARNING = "ID_IE_WARNING";
  public static final String ID_MOZILLA_WARNING = "ID_MOZILLA_WARNING";
  public static final String ID_COOKIE_WARNING = "ID_COOKIE_WARNING";
  public static final String ID_SCREEN_WARNING = "ID_SCREEN_WARNING";
  public static final String ID_ZONE_FIELD = "ID_ZONE_FIELD";
  public static final String ID_ZONE_SELECTOR = "ID_ZONE_SELECTOR";
  public static final String ID_ZONES = "ID_ZONES";

  public static final String COOKIE_ZONE = "mx-time-zone";

  public static final String CSS_SIGN_IN_WARNING = "signInWarning";

  /**
   * Stays null until setLocale is called; ResourceBundle.getBundle throws NullPointerException for
   * a null locale.
   */
  protected Locale m_locale = null;

  public MxLoginPage()
  {
  }

  public void setLocale(Locale locale)
  {
    m_locale = locale;
  }

  public void dumpWarningBlocks(JspWriter out, HttpServletRequest request) throws IOException
  {
    // getString throws MissingResourceException if any of the five keys below is absent from the
    // bundle.
    ResourceBundle authRB = ResourceBundle.getBundle("mxglobal", m_locale);

    // IE Warning
    out.println("<div id='" + ID_IE_WARNING + "' class='" + CSS_SIGN_IN_WARNING + "'>");
    out.println("<br>");
    out.println(authRB.getString("login.ie-warning"));
    out.println("</div>");

    // Mozilla Warning
    out.println("<div id='" + ID_MOZILLA_WARNING + "' class='" + CSS_SIGN_IN_WARNING + "'>");
    out.println("<br>");
    out.println(authRB.getString("login.mozilla-warning"));
    out.println("</div>");

    // Cookie Warning
    out.println("<div id='" + ID_COOKIE_WARNING + "' class='" + CSS_SIGN_IN_WARNING + "'>");
    out.println("<br>");
    out.println(authRB.getString("login.cookie-warning"));
    out.println("</div>");

    // Screen Resolution Warning
    out.println("<div id='" + ID_SCREEN_WARNING + "' class='" + CSS_SIGN_IN_WARNING + "'>");
    out.println("<br>");
    out.println(authRB.getString("login.screen-warning"));
    out.println("</div>");

    // Javascript Warning
    out.println("<noscript>");
    // Unlike the four blocks above, this one has no id and forces display:block, because browsers
    // render noscript content only when scripting is off.
    out.println("<div class='" + CSS_SIGN_IN_WARNING + "' style='display:block'>");
    out.println("<br>");
    out.println(authRB.getString("login.javascript-warning"));
    out.println("</div>");
    out.println("</noscript>");
  }

  /**
   * Zones with daylight saving get the long name for the current season, such as the daylight name
   * in summer. Other zones get their long standard name.
   */
  protected static String getZoneStr(TimeZone zone, Locale locale)
  {
    if (zone.useDaylightTime())
      return zone.getDisplayName(zone.inDaylightTime(new Date()), TimeZone.LONG, locale);
    else
      return zone.getDisplayName(locale);  
  }

  protected static void dumpZoneOption(TimeZone zone, boolean bSelected, JspWriter out, Locale locale) throws IOException
  {
    String szSelected = "";

    if (bSelected)
      szSelected = "selected";

    // The raw offset is in milliseconds and ignores daylight saving, for example -18000000 for a
    // zone five hours behind UTC.
    out.print("<option " + szSelected
            + " value='" + zone.getID() + "'"
            + " mx-offset='" + zone.getRawOffset() + "'"
            + " mx-dst='" + zone.useDaylightTime() + "'"
            + " mx-in-dst='" + zone.inDaylightTime(new Date()) + "'"
            + ">");
    // Localized zone names are entity-encoded before they go into the markup.
    out.print(MxHtmlUtil.encodeHtmlEntities(getZoneStr(zone, locale)));
    out.println("</option>");
  }

  public static void dumpTimeZoneSelector(JspWriter out, Locale locale) throws IOException
  {
    out.println("<select id='" + ID_ZONE_SELECTOR + "' size='1'>");
    // The visible list starts with only the system default zone, and that option is not marked
    // selected.
    dumpZoneOption(TimeZone.getDefault(), false, out, locale);
    out.println("</select>");
    
    out.println("<select id='" + ID_ZONES + "' style='display:none'>");

    // Display name of the default zone in the same long form that getZoneStr produces, so the
    // equality test below can find matching options.
    String szDefaultZone = TimeZone.getDefault().getDisplayName(TimeZone.getDefault().inDaylightTime(new Date()), TimeZone.LONG, locale);
    Set unique = new HashSet();
        
    String zones[] = TimeZone.getAvailableIDs();
    for (int i = 0; i < zones.length; i++)
    {
      TimeZone zone = TimeZone.getTimeZone(zones[i]);

      // America/Dawson is left out of the list
      if (!zone.getID().equals("America/Dawson"))
      {        
        String szZone = getZoneStr(zone, locale);
        // The key joins the name with both DST flags, so IDs that share a name and flags are
        // listed once, in getAvailableIDs order. Example key: "Eastern Standard Time" + "true" +
        // "false".
        String szKey = szZone + zone.useDaylightTime() + zone.inDaylightTime(new Date());

        if (!unique.contains(szKey))
        {
          unique.add(szKey);
          // Every listed zone whose display name equals the default zone's name is marked
          // selected.
          dumpZoneOption(zone, szZone.equals(szDefaultZone), out, locale);
        }
      }
    }
    out.println("</select>");
  }
  
}
