/*
 * Creates report data sources: only the SQL input type yields a dbSQLSource, and other types raise
 * MxReportException with code 30.
 */
package com.hp.mx.core.tools.reporting.source;

import com.hp.mx.core.tools.reporting.MxReportException;

public class dataSourceFactory
{

  private int sourceType;

  /**
   * The branch reads the field set by setSourceType, so that setter must be called first.
   */
  public dataSourceIfc getDataSource(int sType) throws MxReportException
  {
    if (sourceType == dataSourceIfc.SQLINPUT)
	 return new dbSQLSource();
    else
    {
	 MxReportException e = new MxReportException(30);
	 throw e;
    }
  }

  public dataSourceIfc plugInSource(int sType)
  {
    return null;
  }

  public void setSourceType(int sType)
  {
    sourceType = sType;
  }
}
