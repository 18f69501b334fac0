/*
 * Reads report rows from the default database. open runs a query, either plain or prepared with
 * one integer device key, and keeps the connection, statement and result set in fields. initialize
 * builds the header list from the result metadata, prefixing each column with the view name.
 * hasNext, nextLine and getFieldValue then read the current row as trimmed strings, and close
 * releases everything. Each step reads fields an earlier one filled, so calls go setViewName,
 * open, initialize, the row loop, then close.
 */
package com.hp.mx.core.tools.reporting.source;

import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.tools.reporting.MxReportException;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.swing.table.TableModel;

public class dbSQLSource extends basicSource
{
   public static DebugSubsystem DEBUG = new DebugSubsystem(dbSQLSource.class);

   /**
    * Cursor over the current query result; hasNext moves it and the read methods use its current
    * row.
    */
   private ResultSet myResultSet=null;
   private Connection myCon=null;
   /**
    * open(String) fills myStmt and open(String, int) fills myPstmt; close handles whichever is
    * set.
    */
   private Statement myStmt=null;
   private PreparedStatement myPstmt=null;
   /**
    * View-qualified column names built by initialize and returned unchanged by categoryHeader.
    */
   private List colNameList=null;
   private Hashtable myColToHandler=null;
   private Hashtable hColToTblCol=null;
   private Hashtable hColToObject=null;
   /**
    * Set by initialize; nextLine reads this many columns, so before initialize it returns empty
    * rows.
    */
   private int     nColCount=0;
   private MxResourceBean res = null;
   private String viewName = null;
   /**
    * Used for null or empty database strings, so rows never contain null.
    */
   public static final String BLANK = "";
   private Hashtable hViewColToHandler = null;

   public dbSQLSource()
   {
   }

   public void setHViewColToHandler( Hashtable handler )
   {
      hViewColToHandler = handler;
   }

   public Hashtable getHViewColToHandler()
   {
      return hViewColToHandler;
   }

   public boolean isEmpty() throws MxReportException
   {

      boolean bRet = false;
     try
     {
      // True only when the result has no row; the cursor does not move, so no row is consumed.
      bRet = myResultSet.getRow() == 0 && !myResultSet.isBeforeFirst() && !myResultSet.isAfterLast();
     }
     catch (SQLException e)
     {
       // SQL errors become MxReportException code 0 here, in hasNext and in close, while field and
       // row reads use code 2.
       MxReportException re = new MxReportException(0);
       throw re;
     }
     return bRet;
   }

   public boolean hasNext() throws MxReportException
   {

      boolean bRet = false;
     try
     {
      // Each call moves one row forward, so calling hasNext twice skips a row.
      bRet = myResultSet.next();
     }
     catch (SQLException e)
     {
       MxReportException re = new MxReportException(0);
       throw re;
     }
     return bRet;
   }

   public List categoryHeader(Locale myLocale)
   {
      return colNameList;
   }

   public String getFieldValue(String fieldName, Locale myLocale) throws MxReportException
   {
      String str=null;
      try
      {
        // Looks up by column label; an unknown name raises SQLException, which is reported as code
        // 2.
        str=myResultSet.getString(fieldName);
        // Whitespace-only values trim to an empty string, which matches BLANK.
        if(str!=null && str.length()>0)
          str=str.trim();
        else
	     str=BLANK;
      }
      catch (SQLException e)
      {
         DEBUG.error("getFieldValue: SQLException" +e.getMessage());
         throw new MxReportException(2);
      }
      return str;
   }

   public List nextLine(Locale mylocale) throws MxReportException
   {
     List list=null;
      try
      {
        // JDBC columns are numbered from 1 and the list from 0, hence i-1; a row of " a " and null
        // becomes ["a", ""].
        list=new ArrayList(nColCount);
        String  str;
        for(int i=1; i<=nColCount; i++)
        {
	       str=myResultSet.getString(i);
     		if(str!=null && str.length()>0)
	          str=str.trim();
     		else
		     str = BLANK;
           list.add(i-1,str);
        }
      }
      catch (SQLException e)
      {
         // Any failure is logged and the method returns null instead of a partial row.
         DEBUG.error("nextLine: SQLException"+e.getMessage());
         MxReportException re=new MxReportException(2);
         list=null;
      }
      catch (Exception e)
      {  DEBUG.error("nextLine: Exception"+e.getMessage());
         MxReportException re=new MxReportException(2);
         list=null;
      }
      return list;
   }

   public TableModel getWholeTable(Locale myLocale) throws MxReportException
   {
     TableModel model=null;
     ArrayList tblList=null;
     try
     {
      tblList=new ArrayList();
      // next advances before each nextLine call, so rows the cursor has already passed through
      // hasNext are not collected.
      while(myResultSet.next())
      {
	     List list=nextLine(myLocale);
        tblList.add(list);
      }
     }
     catch (SQLException e)
     {
        MxReportException re=new MxReportException(2);
        throw re;
     }
     catch (Exception e)
     {
        MxReportException re=new MxReportException(2);
        throw re;
     }
     return model;
   }

  public void setPosition(ArrayList position)
  {
     return;
  }

   public boolean setSort(String fieldName, String sort)
   {
      return false;
   }

   public void open(String query) throws SQLException
   {
      String METHOD_NAME = "open(String)";
      DEBUG.enter(METHOD_NAME);
      try
      {
        // The connection is borrowed from the default database and handed back in close through
        // releaseConnection, so close must follow every successful open.
        myCon = DatabaseManager.getDefaultDatabase().getConnection("dbSQLSource.open:200");
        myStmt = myCon.createStatement();
        // If MxObjectPersistenceException is thrown, it is passed on to the caller as an
        // SQLException.
        myResultSet = MxQueryController.getDefaultController().runQueryWithResults(myStmt, query);
      }
      catch (MxObjectPersistenceException ex)
      {
         DEBUG.error("open: MxObjectPersistenceException" +ex.getMessage());
         DEBUG.exit(METHOD_NAME);
         // initCause keeps the persistence exception reachable through getCause.
         SQLException se = new SQLException(ex.getMessage());
         se.initCause(ex);
         throw se;
      }
      catch (SQLException e)
      {
         DEBUG.error("open: SQLException" +e.getMessage());
         DEBUG.exit(METHOD_NAME);
         throw (e);
      }
      DEBUG.exit(METHOD_NAME);
      return;
   }

   public void initialize() throws SQLException
   {
      String METHOD_NAME = "dbSQLSource.initialize()";
      DEBUG.enter(METHOD_NAME);
      ResultSetMetaData rsMetaData=null;
      // Needs the result set from open; metadata columns are numbered from 1.
      rsMetaData=myResultSet.getMetaData() ;
      nColCount=rsMetaData.getColumnCount();
      colNameList=new ArrayList(nColCount);
      for(int i=0;i<nColCount;i++)
      {
	      // For viewName "V" and column "NAME" the entry is "V.NAME"; a null viewName makes the
	      // StringBuffer constructor throw NullPointerException, so setViewName must run first.
	      StringBuffer tmp = new StringBuffer(viewName);
	      tmp.append(".");
         String col=rsMetaData.getColumnName(i+1);
	      tmp.append(col);
	      String viewCol = tmp.toString( );
         colNameList.add(i,viewCol);
      }
      DEBUG.exit(METHOD_NAME);
   }

   public void open(String query, int devKey) throws SQLException
   {
      String METHOD_NAME = "open(String, int)";
      DEBUG.enter(METHOD_NAME);
      try
      {
        myCon =   DatabaseManager.getDefaultDatabase().getConnection("dbSQLSource.open:257");
        myPstmt = myCon.prepareStatement(query);
	     DEBUG.fine("open: devikey=" + devKey);
        // Parameter index 1 is bound, so the query's first placeholder takes the device key.
        myPstmt.setInt(1, devKey);
        myResultSet = MxQueryController.getDefaultController().runQueryWithResults(myPstmt);
      }
      catch (MxObjectPersistenceException ex)
      {
         DEBUG.error("open: MxObjectPersistenceException" +ex.getMessage());
         DEBUG.exit(METHOD_NAME);
         SQLException se = new SQLException(ex.getMessage());
         se.initCause(ex);
         throw se;
      }
	   catch (SQLException e)
      {
         DEBUG.error("open: SQLException" +e.getMessage());
         DEBUG.exit(METHOD_NAME);
         throw (e);
      }
      DEBUG.exit(METHOD_NAME);
      return;
   }

   public void close() throws MxReportException
   {
      try
      {
        // The result set, then the plain statement, then the prepared statement are closed, and
        // each field is nulled so a second close skips it.
        if (myResultSet != null)
        {
     		myResultSet.close();
     		myResultSet = null;
        }
        if (myStmt != null)
        {
     		myStmt.close();
     		myStmt = null;
        }
        if (myPstmt != null)
        {
     		myPstmt.clearParameters();
     		myPstmt.close();
     		myPstmt = null;
        }
      }
      catch(SQLException e)
      {
        MxReportException re=new MxReportException(0);
        throw re;
      }
      finally
      {
	      // The connection is released even when closing a statement failed, and errors from
	      // releasing it are ignored.
	      try
	      {
           if (myCon != null)
           {
              DatabaseManager.getDefaultDatabase().releaseConnection(myCon);
              myCon = null;
           }
	      }
	      catch (SQLException ex)
	      {
	      }
      }
   }

   public void setResourceBundle(Locale locale, String name)
   {
      // The bean is made only once, so later calls with another locale or bundle name keep the
      // first one.
      if(res==null) //created only once
      	  res = new MxResourceBean(locale, name);
   }

   public void setViewName(String dbView)
   {
      viewName = dbView;
   }

   public void setHColToObject(Hashtable hTbl)
   {
      hColToObject = hTbl;
   }

}
