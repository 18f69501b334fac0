/*
 * Builds the format object for a report type code and gives each new format the Writer that the
 * factory holds. getFormater maps the formatIfc codes for HTML, CSV, XML and JSP to a new instance
 * on every call, and throws MxReportException(28) for any other code, including PDFFORMAT and
 * PRINTFORMAT. The remaining members only store and return the type, the writer and a file name.
 */
package com.hp.mx.core.tools.reporting.format;

import com.hp.mx.core.tools.reporting.MxReportException;

import java.io.PrintWriter;
import java.io.Writer;

import javax.servlet.jsp.JspWriter;

public class formatFactory
{
  private int formatType;
  private Writer output = null;
  private String fileName;
  private PrintWriter myPrintWriter = null;
  private JspWriter   myJspWriter = null;

  public formatFactory() {
  }

  /**
   * This writer goes to every format that getFormater creates later; setOutput replaces it only
   * for formats created after that call.
   */
  public formatFactory(Writer w) {
    output = w;
  }

  public basicFormat getFormater(int fType) throws MxReportException
  {
    if (fType == formatIfc.HTMLFORMAT)
      return new htmlFormat(output);
    else if (fType == formatIfc.CSVFORMAT)
      return new csvFormat(output);
    else if (fType == formatIfc.XMLFORMAT)
      return new xmlFormat(output);
    else if (fType == formatIfc.JSPFORMAT)
      return new jspFormat(output);
    else {
      MxReportException e = new MxReportException(28);
      throw e;
    }
  }

  /**
   * @return formatIfc, always null
   */

  public formatIfc plugInFormat(int fType)
  {
    return null;
  }

  /**
   * Setter for formatType
   */

  public void setFormatType(int fType)
  {
    formatType = fType;
  }

  /**
   * Getter for formatType
   */

  public int getFormatType()
  {
    return formatType;
  }

  /**
   * set output Writer
   */

  public void setOutput(Writer w)
  {
    output = w;
  }

  /**
   * Getter for output Writer
   */

  public Writer getOutput()
  {
    return output;
  }

  /**
   * Setter for fileName
   */

  public void setFileName(String fn)
  {
    fileName = fn;
  }

  /**
   * Getter for fileName
   */

  public String getFileName()
  {
    return fileName;
  }

}
