/*
 * Declares the steps that every report format provides, from beginReport through tables, lines and
 * messages to endReport, together with the constants they share. The int codes choose a format in
 * formatFactory.getFormater, and INDENT is the unit that addIndent repeats.
 */
package com.hp.mx.core.tools.reporting.format;

import java.util.List;

import javax.swing.table.TableModel;

public interface formatIfc
{
  /**
   * This is read from the JVM's line.separator property once, when the interface loads, so line
   * ends follow the platform the report runs on: \r\n on Windows and \n on most others.
   */
  public static final String CR                = System.getProperty("line.separator");
  public static final String REPORTNAME_RES_FILE       =
    "com.hp.mx.core.res.reportName";
  public static final String CATEGORYNAME_RES_FILE       =
    "com.hp.mx.core.res.categoryName";
  /**
   * These are format type codes; no code is assigned to 5 through 9, and only 0, 1, 2 and 4
   * produce a format in formatFactory.
   */
  public static final int    JSPFORMAT         = 0;
  public static final int    XMLFORMAT         = 1;
  public static final int    CSVFORMAT         = 2;
  public static final int    PDFFORMAT         = 3;
  public static final int    HTMLFORMAT        = 4;
  public static final int    PRINTFORMAT       = 10;
  public final static String INDENT            = "    ";

  public void formatTableName(String tableName);
  /**
   * list holds the column display names in output order.
   */
  public void formatColumnHeaders(List list,List oList,List aList);
  /**
   * list holds one row's values as Strings, in the same column order as the headers.
   */
  public void formatLine(List list, int lineCount, boolean bSafe);
  public void formatTable(String tableName);
  public String addIndent(int numOfIndent);
  public void addEmptyLine(int numLine);
  public void addParagraph(StringBuffer buf);
  public void beginReport();
  public void endReport();
  public void beginBody();
  public void endBody();
  public void beginTBody();
  public void endTBody();
  public void beginTable(String tableName);
  public void endTable();
  public void formatSummary(StringBuffer buf);
  public void formatHeader(StringBuffer buf);
  public void formatFootnote(StringBuffer buf);

  public void formatData(TableModel tbl);
  public void formatEmptyDeviceMsgForCategory(String cat, String msg);

  public void formatEmptyDeviceMsg(String msg);

  public void formatMessage(String msg);
  public void formatReportTitle(String label, String reportDispName);
  public void formatQueryName(String queryLabel, String queryName);
  public void formatSQLStmtLink(String sqlURL, String sqlLink, String viewOption);
  public void formatReportTime(String label, String currentTime);
  public void formatCategoryName(String catName, String devName);
  public void setColNameList(List list);
  public void setEncodingStr(String encoding);


}
