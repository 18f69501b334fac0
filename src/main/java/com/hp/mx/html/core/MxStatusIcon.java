package com.hp.mx.html.core;

import java.io.Serializable;
import java.util.Locale;

/**
 * Class MxStatusIcon.
 * 
 * Definition of severities for the purpose of generating status icons.
 */
public final class MxStatusIcon implements Comparable, Serializable {

  /**
   * This value is also the resource key for the label and part of the image file name.
   */
  private final String m_file;

  private final Integer m_severity;


  /**
   * Constructor. 
   */
  private MxStatusIcon(String file, int severity) {
    m_file = file;
    m_severity = new Integer(severity);
  }


  /**
   * Method compareTo.
   * @param o Object to compare.
   * @return <0, 0, or >0, depending on result.
   */
  public int compareTo(Object o) {
    // Any object that is not an MxStatusIcon sorts first. Because of this, the rule
    // sgn(a.compareTo(b)) == -sgn(b.compareTo(a)) does not hold for mixed types.
    if (o == null || ! (o instanceof MxStatusIcon)) {
      return -1;
    }
    else {
      MxStatusIcon that = (MxStatusIcon) o;
      // A higher severity compares greater, so CRITICAL (100) is greater than NORMAL (60).
      return m_severity.compareTo(that.m_severity);
    }
  }


  /**
   * Method getLabel.
   * @param locale Required locale for which to retrieve text.
   * @return The text label associated with a severity, for the given locale.
   */
  public String getLabel(Locale locale) {
    if (locale == null) {
      locale = Locale.getDefault();
    }
    // Uses m_file as both the key and the default, so a missing resource shows the raw name, for
    // example "critical".
    return MxHtmlUtil.getResourceString( locale, m_file, m_file );
  }


  /**
   * Returns the URL of the icon of this severity.
   */
  public String getIcon() {
    return getIcon(false);
  }

  /**
   * Returns the URL of the icon of this severity that includes a surround. 
   */
  public String getIconWithBorder() {
    return getIcon(true);
  }


  /**
   * Returns the URL of the icon of this severity, with or without surround.
   * @param bBorder The icon surround is included if this is true.
   */
  private String getIcon(boolean bBorder) {
    // 15 pixels with the surround and 13 without, for example
    // "/mxhtml/images/status_major_15.gif".
    int size = (bBorder ? 15 : 13 );
    return MxHtmlUtil.URL_BASE + "/images/status_" + m_file + "_" + size + ".gif";
  }




  // Various mapping methods for use in determining the severity of a status,
  // specific to the status concept:
  // ------------------------------------------------------------------------


  /**
   * Derives an severity status from the device status.
   * @param status Device status value.
   * @return Calculated severity.
   */
  public static MxStatusIcon mapFromNodeStatus(int status) {
    switch (status) {
      case 1 : return NORMAL;
      case 2 : return WARNING;
      case 3 : return MINOR;
      case 4 : return MAJOR;
      case 5 : return CRITICAL;
      case 0 : return UNKNOWN;
      case 9 : return DISABLED;
      case 100 : return INFORMATIONAL;
      // Code 100 and any unlisted code both map to INFORMATIONAL.
      default: return INFORMATIONAL;
    }
  }


  /**
   * Derives an severity status from the WBEM status.
   * @param status WBEM status value.
   * @return Calculated severity.
   */
  public static MxStatusIcon mapFromWBEMStatus(int status) {
    switch (status) {
      // Several WBEM codes share one severity. Unlisted codes map to INFORMATIONAL.
      case 0 : return UNKNOWN;  
      case 1 : return INFORMATIONAL;
      case 2 : return NORMAL;
      case 3 : return MINOR;
      case 4 : return MINOR;
      case 5 : return MAJOR;
      case 6 : return MAJOR;
      case 7 : return CRITICAL;

      case 8 : return INFORMATIONAL;
      case 9 : return INFORMATIONAL;
      case 10 : return DISABLED;
      case 11 : return DISABLED;
      case 12 : return UNKNOWN;
      case 13 : return CRITICAL;
      case 14 : return MAJOR;
      case 15 : return INFORMATIONAL;
      case 16 : return MAJOR;
      case 17 : return NORMAL;

      case 18 : return INFORMATIONAL;
      default: return INFORMATIONAL;
    }
  }

  
  /**
   * Derives an severity status from the alert status.
   * @param status Alert status value.
   * @return Calculated severity.
   */
  public static MxStatusIcon mapFromAlertStatus(int status) {
    // This mapping is the same as mapFromNodeStatus. Unlisted codes map to INFORMATIONAL.
    switch (status) {
      case 1 : return NORMAL;
      case 2 : return WARNING;
      case 3 : return MINOR;
      case 4 : return MAJOR;
      case 5 : return CRITICAL;
      case 0 : return UNKNOWN;
      case 9 : return DISABLED;
      case 100 : return INFORMATIONAL;
      default: return INFORMATIONAL;
    }
  }


  /**
   * List of severities in descending order.
   */
  public static final MxStatusIcon CRITICAL =      new MxStatusIcon("critical",      100);
  /**
   * The integer values set the compareTo order. Comparisons do not depend on the order in which
   * these are declared.
   */
  public static final MxStatusIcon MAJOR =         new MxStatusIcon("major",          90);
  public static final MxStatusIcon MINOR =         new MxStatusIcon("minor",          80);
  public static final MxStatusIcon WARNING =       new MxStatusIcon("warning",        70);
  public static final MxStatusIcon NORMAL =        new MxStatusIcon("normal",         60);
  public static final MxStatusIcon DISABLED =      new MxStatusIcon("disabled",       50);
  public static final MxStatusIcon UNKNOWN =       new MxStatusIcon("unknown",        40);
  /**
   * The icon and resource name is "info", not "informational".
   */
  public static final MxStatusIcon INFORMATIONAL = new MxStatusIcon("info",           30);
  public static final MxStatusIcon TRANSPARENT =   new MxStatusIcon("transparent",    20);
  public static final MxStatusIcon NONE =          new MxStatusIcon("none",           10);
}
