/*
 * Maps a comma-separated list of operational status codes to localized labels, joined again with
 * commas; each code goes through the parent's single-value mapping, so the lookup rules stay in
 * OperationalStatusHandler.
 */
package com.hp.mx.core.tools.reporting.handler.storage;

import java.util.Locale;

public class MultiOperationalStatusHandler extends OperationalStatusHandler
{
  private String multiMapping(String[] statusValues, Locale locale)
  {
    StringBuffer sb = new StringBuffer();
    String val = null;
    if (statusValues == null)
      return sb.toString();

    for (int i = 0; i < statusValues.length; i++)
    {

      //each value is mapped by the parent's single-status mapping
      val = super.mapping(null, statusValues[i], locale);
      //insert ","
      if (sb.length() > 0)
        sb.append(",");
      sb.append(val);
    }
    return sb.toString();
  }

  public String mapping(String colName, String key, Locale locale)
  {
    if (key == null || key.equals(""))
      return "";
      
     // For key "2,6" the result is the label for 2, a comma, then the label for 6; an empty entry
     // as in "2,,6" maps to an empty label, and a space after a comma reaches the parent's integer
     // parse and throws.
     String[] statusValues = key.split(",");
     return multiMapping(statusValues, locale);
   } 

}
