/*
 * Formats a port speed stored as decimal text into a locale-dependent string with
 * PortSpeedFormatter, giving an empty string for null or empty keys.
 */
package com.hp.mx.core.tools.reporting.handler.storage;

import com.hp.mx.core.tools.reporting.handler.mappingIfc;
import com.hp.mx.utilities.PortSpeedFormatter;

import java.util.Locale;

public class PortSpeedHandler implements mappingIfc
{

  public String mapping(String colName, String key, String mapTableName,
			Locale locale)
  {
    return "";
  }

  public String getDisplayName(String colName, Locale locale, String defaultDispName)
  {
    return defaultDispName != null?defaultDispName:"";
  }


  public String mapping(String colName, String key, Locale locale)
  {
    if (key == null || key.equals(""))
      return "";
    else
    {
      long portSpeed = 0;
      PortSpeedFormatter psf = new PortSpeedFormatter(locale);
      // Negative values are passed to the formatter as they are; non-numeric keys throw
      // NumberFormatException.
      portSpeed = new Long(key).longValue();
      return psf.format(portSpeed);
    }
  }
}
