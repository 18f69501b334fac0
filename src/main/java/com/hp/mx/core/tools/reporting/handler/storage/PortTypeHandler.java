/*
 * Maps an integer port type code to a localized label: Common.portTypes gives the resource key for
 * the code, and the StorageRelatedDevicePages bundle for the caller's locale gives the text. It
 * follows the same steps as the operational status handler, using a different code table.
 */
package com.hp.mx.core.tools.reporting.handler.storage;

import com.hp.mx.core.persistence.util.storage.Common;
import com.hp.mx.core.tools.reporting.handler.mappingIfc;
import com.hp.mx.portal.res.MxResourceBean;

import java.util.Locale;

public class PortTypeHandler implements mappingIfc
{

  public PortTypeHandler()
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
      // Parsing uses Integer, so keys outside the int range or with surrounding spaces throw
      // NumberFormatException.
      int portType = new Integer(key).intValue();
      String portTypeResourceKey = Common.portTypes.getValue(portType);
      return resourceBean.getString(portTypeResourceKey);
    } 
  }


}
