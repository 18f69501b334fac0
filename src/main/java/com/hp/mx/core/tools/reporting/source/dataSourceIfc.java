/*
 * Contract a report generator uses to read tabular data. In dbSQLSource the order is: set the view
 * name, open a query, initialize to read column metadata, loop hasNext with nextLine or
 * getFieldValue for each row, then close. The two constants identify SQL and CSV input for
 * dataSourceFactory.
 */
package com.hp.mx.core.tools.reporting.source;

import com.hp.mx.core.tools.reporting.MxReportException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.table.TableModel;

public interface dataSourceIfc
{
  public static final int SQLINPUT = 0;
  public static final int CSVINPUT = 1;

  public boolean isEmpty() throws MxReportException;

  /**
   * In dbSQLSource this advances the cursor, so it is called once before reading each row,
   * including the first.
   */
  public boolean hasNext() throws MxReportException;

  public List categoryHeader(Locale myLocale) throws MxReportException;

   public String getFieldValue(String fieldName, Locale myLocale) throws MxReportException;

  public List nextLine(Locale myLocale) throws MxReportException;

  public TableModel getWholeTable(Locale myLocale) throws MxReportException;

  public void setPosition(ArrayList pos);

  public boolean setSort(String fieldName, String sort);

  public void open(String statement) throws SQLException;

  /**
   * Variant that binds devKey as the query's first parameter.
   */
  public void open(String temp, int devKey) throws SQLException;

  public void initialize() throws SQLException;

  public void setViewName(String dbView);

  public void close() throws MxReportException;
}
