/*
 * Turns a column value holding a byte count as decimal text into a locale-formatted size string
 * through ByteFormatter; the four-argument mapping returns an empty string and getDisplayName
 * passes the default through.
 */
package com.hp.mx.core.tools.reporting.handler.storage;

import com.hp.mx.core.tools.reporting.handler.mappingIfc;
import com.hp.mx.utilities.ByteFormatter;

import java.util.Locale;

public class ByteSizeHandler implements mappingIfc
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
      // A key that is not a decimal long throws NumberFormatException to the caller, and negative
      // counts show as blank.
      long bytes = new Long(key).longValue();
      if (bytes < 0)
        return "";
      ByteFormatter bf = new ByteFormatter(locale);
      return bf.format(bytes);
    }
  }
}
