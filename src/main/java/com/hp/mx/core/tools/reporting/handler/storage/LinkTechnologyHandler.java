/*
 * Maps a numeric link-technology code from a report column to a localized label: the key is parsed
 * as a short, FCPort turns it into a resource key, and the StorageRelatedDevicePages bundle for
 * the caller's locale supplies the text.
 */
package com.hp.mx.core.tools.reporting.handler.storage;

import com.hp.mx.core.persistence.util.storage.FCPort;
import com.hp.mx.core.tools.reporting.handler.mappingIfc;
import com.hp.mx.portal.res.MxResourceBean;

import java.util.Locale;

public class LinkTechnologyHandler implements mappingIfc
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
    if(key == null || key.equals(""))
      return "";
    else
    {
      // A new resource bean is built and initialised on every call, so no bundle state is kept
      // between cells.
      MxResourceBean resourceBean = new MxResourceBean();
	   resourceBean.init(locale, "StorageRelatedDevicePages");
	   // Keys that are not decimal numbers within -32768..32767 throw NumberFormatException.
	   Short linkTechnology = new Short(key);
	   return resourceBean.getString(FCPort.getTypeResourceKey(linkTechnology));
    }
  }

}
