/*
 * Renders a WWN column value through Common.formatWWN, returning an empty string for null or empty
 * keys.
 */
package com.hp.mx.core.tools.reporting.handler.storage;

import com.hp.mx.core.persistence.util.storage.Common;
import com.hp.mx.core.tools.reporting.handler.mappingIfc;

import java.util.Locale;

public class WWNHandler implements mappingIfc
{
  public String mapping(String colName, String key, String mapTableName, Locale locale)
  {
    return "";
  }

  public String getDisplayName(String colName, Locale locale, String defaultDispName)
  {
    // A null default becomes an empty string, so callers never receive null.
    return defaultDispName != null ? defaultDispName : "";
  }

  public String mapping(String colName, String key, Locale locale)
  {
    if ((key == null) || (key.equals(""))) 
      return "";
    else 
    {
      return Common.formatWWN(key);
    }
  }
}
