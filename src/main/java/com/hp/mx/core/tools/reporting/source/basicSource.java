/*
 * Abstract base for report data sources that picks an output formatter by numeric format type and
 * gives default row and header methods that return null. getFormater returns an HTML, CSV or XML
 * formatter for the three known constants. For any other type it defers to plugInFormat, which
 * subclasses can override to add formats and which returns null here.
 */
package com.hp.mx.core.tools.reporting.source;

import com.hp.mx.core.tools.reporting.MxReportException;
import com.hp.mx.core.tools.reporting.format.csvFormat;
import com.hp.mx.core.tools.reporting.format.formatIfc;
import com.hp.mx.core.tools.reporting.format.htmlFormat;
import com.hp.mx.core.tools.reporting.format.xmlFormat;

import java.io.Writer;
import java.util.List;
import java.util.Locale;

public abstract class basicSource  implements dataSourceIfc
{
  protected Writer output = null;

  public formatIfc getFormater(int formatType)
  {
    // 4 = HTML, 2 = CSV, 1 = XML
    if (formatType == formatIfc.HTMLFORMAT)
	 return new htmlFormat();
    else if (formatType == formatIfc.CSVFORMAT)
      return new csvFormat();
    else if (formatType == formatIfc.XMLFORMAT)
	 return new xmlFormat();
    else return plugInFormat(formatType);
  }
  /**
   * dbSQLSource overrides this to build a row from the current result-set position.
   */
  public List nextLine(Locale mylocal) throws MxReportException
  {
    return null;
  }
  public List categoryHeader()
  {
    List list = null;
    return null;
  }
  public formatIfc plugInFormat(int formatType)
  {
    return null;
  }
}
