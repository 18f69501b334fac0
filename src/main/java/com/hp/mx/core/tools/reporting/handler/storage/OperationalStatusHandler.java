/*
 * Maps an integer operational status code from a report column to a localized label. It looks up
 * the code's resource key in Common.operationalStatuses and reads that key from the
 * StorageRelatedDevicePages bundle for the given locale. MultiOperationalStatusHandler reuses the
 * three-argument mapping for each code in a list, so changes here alter both handlers.
 */
package com.hp.mx.core.tools.reporting.handler.storage;

import com.hp.mx.core.persistence.util.storage.Common;
import com.hp.mx.core.tools.reporting.handler.mappingIfc;
import com.hp.mx.portal.res.MxResourceBean;

import java.util.Locale;

public class OperationalStatusHandler implements mappingIfc
{

  public OperationalStatusHandler()
  {
  }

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
      MxResourceBean resourceBean = new MxResourceBean();
      resourceBean.init(locale, "StorageRelatedDevicePages");
      // A key that is not a decimal int throws NumberFormatException before any lookup.
      int operationalStatus = new Integer(key).intValue();
      return resourceBean.getString(Common.operationalStatuses.getValue(operationalStatus));
    }
  }
}
