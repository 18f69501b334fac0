/*
 * Holds the shared base of the report formats: HTML markup and delimiter strings, report settings
 * filled in through setters, and the writer that output goes to. The Writer constructor sorts the
 * given writer into myJspWriter or myPrintWriter, and subclasses such as csvFormat then write
 * through those fields. A FileWriter is kept in myFileWriter and also wrapped in a new
 * PrintWriter. The formatting steps defined here all have empty bodies, and addIndent returns
 * null, so a subclass overrides only the steps its format needs and the rest do nothing. The
 * setters only store values, and nothing in this class reads them back.
 */
package com.hp.mx.core.tools.reporting.format;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.List;

import javax.servlet.jsp.JspWriter;
import javax.swing.table.TableModel;

public abstract class basicFormat implements formatIfc
{
  /**
   * These are public static but not final, so any code can reassign them, and every format that
   * reads them then sees the new value. DELIMITER is a comma, TRHEADER marks the caption row, and
   * TRHEADEVEN and TRHEADODD give the alternating row markup.
   */
  public static String LINEFEED =   "\n",
                       DELIMITER =   ",",
                       NULLSTR   =   "&nbsp;",
                       TBL       =   "<TABLE class='dataTable'>",
                       TBLEND    =   "</TABLE>",
                       THEAD     =   "<THEAD>",   
                       THEADEND  =   "</THEAD>",
                       TH        =   "<TH>",     
                       THTAIL    =   "</TH>",    
                       TBODY     =   "<TBODY>",    
                       TBODYEND  =   "</TBODY>",
                       TRHEADER  =   "<TR class='captionRow'>",   
                       TRHEADEVEN=   "<TR>",    
                       TRHEADODD =   "<TR class='altRowColor'>",
                       TRTAIL    =   "</TR>",    
                       TDHEAD    =   "<TD>",     
                       TDTAIL    =   "</TD>",
                       LINEBREAK =   "<br>";   
                       
  /**
   * Report settings stay null until the matching setter runs; they are package-private, so
   * subclasses in this package read them directly.
   */
  String templateId = null, templateName = null, userId = null, queryId = null,
         queryType = null, queryName = null, itemsList = null, itemListType = null,
         strViewOption = null, userPrivilege = null, sortColumns = null, sortOrders = null,
         formatType = null;
  /**
   * UTF-8 is the default until setEncodingStr replaces it; a null argument is stored as given.
   */
  String encodingStr = "UTF-8";
  /**
   * The Writer constructor sets at most one of myJspWriter and myPrintWriter, apart from the
   * FileWriter case; both stay null after the no-argument constructor, so a subclass needs a
   * writer set some other way before it writes.
   */
  protected PrintWriter myPrintWriter = null;
  protected JspWriter   myJspWriter = null;
  /**
   * This is set only for a FileWriter, alongside the PrintWriter that wraps it.
   */
  protected FileWriter  myFileWriter = null;

  public basicFormat() {}

  /**
   * A null writer falls through to the last branch and leaves both writers null, because casting
   * null does not throw.
   */
  public basicFormat(Writer w) {
    // A JspWriter is checked first. A FileWriter is also wrapped as the PrintWriter, since the
    // formats write through either myJspWriter or myPrintWriter.
    if (w instanceof JspWriter)
      myJspWriter = (JspWriter) w;
    else if (w instanceof PrintWriter)
      myPrintWriter = (PrintWriter) w;
    else if (w instanceof FileWriter) {
      myFileWriter = (FileWriter) w;
      // Wrapping keeps FileWriter output on the same PrintWriter path that the formats write
      // through.
      myPrintWriter = new PrintWriter(w);
    }
    else // any other writer is treated as a PrintWriter
      myPrintWriter = (PrintWriter) w;
  }
  /**
   * These are default no-ops: each formatIfc step does nothing until a subclass overrides it, so
   * calling them in any order has no effect here.
   */
  public void formatTableName(String tableName){}
  public void formatColumnHeaders(List list,List oList,List aList){}
  public void formatLine(List list, int lineCount, boolean bSafe){}
  public void formatTable(String tableName){}
  /**
   * This returns null rather than an empty string, so a caller that concatenates the result gets
   * the text null unless a subclass overrides the method.
   */
  public String addIndent(int numOfIndent) {
    return null;
  }
  public void addEmptyLine(int numLine) {}
  public void addParagraph(StringBuffer buf) {}
  public void beginReport(){}
  public void endReport(){}
  public void beginBody() {}
  public void endBody() {}
  public void beginTBody() {}
  public void endTBody() {}
  public void beginTable(String tableName) {}
  public void endTable() {}
  public void formatSummary(StringBuffer buf) {}
  public void formatHeader(StringBuffer buf) {}
  public void formatFootnote(StringBuffer buf) {}

  public void formatData(TableModel tbl) {}
  public void formatEmptyDeviceMsgForCategory(String cat, String msg) {}
  public void formatEmptyDeviceMsg(String msg) {}
  public void formatMessage(String msg) {}
  public void formatReportTitle(String label, String reportDispName) {}
  public void formatQueryName(String queryLabel, String queryName) {}
  public void formatSQLStmtLink(String sqlUrl, String sqlLink, String viewOption) {}
  public void formatReportTime(String label, String currentTime) {}
  public void formatCategoryName(String catName, String devName) {}
  /**
   * Each setter just stores its argument, null included.
   */
  public void setTemplateId(String id) {
    templateId = id;
  }

  public void setTemplateName(String name) {
    templateName = name;
  }

  public void setUserId(String id) {
    userId = id;
  }

  public void setQueryId(String id) {
    queryId = id;
  }

  public void setQueryName(String name) {
    queryName = name;
  }

  public void setQueryType(String type) {
    queryType = type;
  }

  public void setIemsList(String list) {
    itemsList = list;
  }

  public void setItemListType(String type) {
    itemListType = type;
  }

  public void setStrViewOption(String vOption) {
    strViewOption = vOption;
  }

  public void setUserPrivilege(String privilege) {
    userPrivilege = privilege;
  }

  public void setSortColumns(String cols) {
    sortColumns = cols;
  }

  public void setSortOrders(String order) {
    sortOrders = order;
  }

  public void setFormatType(String type) {
    formatType = type;
  }

  public void setEncodingStr(String encoding) {
    encodingStr = encoding;
  }

}
