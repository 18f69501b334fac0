/*
 * Lists the query categories as a plain-text table with name, type and owner columns. execute
 * loads the localized headings into static fields, gets the clients from the superclass and
 * fetches the category objects. formatAndOutputList sorts them by type text, then name, and prints
 * them through tabularize, which pads each column to its widest entry. The heading fields are
 * static, so they are shared by all instances and overwritten on every execute. This class takes
 * no command-line options.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.querymanager.CategoryValue;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * This class represents an operation that lists the query categories
 *
 */
public class MxQueryCategoryListCLIExecutor extends MxQueryCLIExecutor implements MxCLIMsgBundleKeys
{
  /**
   * The tracer object.
   */
  private static final MxTracer DEBUG =
          new MxTracer( MxQueryCategoryListCLIExecutor.cachedClass != null? MxQueryCategoryListCLIExecutor.cachedClass :
                        ( MxQueryCategoryListCLIExecutor.cachedClass = loadClass( "com.hp.mx.cli.executors.MxQueryCategoryListCLIExecutor" )) );

  private MxResourceBean myResBean = null;

    private static final String DEFAULT_NAME_HEADING = "NAME";
    private static final String DEFAULT_ACCESS_HEADING= "ACCESS";
    private static final String DEFAULT_TYPE_HEADING  = "TYPE";
    private static final String DEFAULT_OWNER_HEADING = "OWNER";
    private static final String DEFAULT_PUBLIC_LABEL   = "public";
    private static final String DEFAULT_PERSONAL_LABEL = "personal";

    /**
     * Set only by initializeLocalizedStrings and read by formatAndOutputList, so they must be
     * loaded first.
     */
    private static String NAME_HEADER;
    private static String TYPE_HEADER;
    private static String ACCESS_HEADER;
    private static String OWNER_HEADER;
    private static String PUBLIC_LABEL;
    private static String PERSONAL_LABEL;

    private void initializeLocalizedStrings()
    {
        String nameHeader = null;
        String typeHeader = null;
        String accessHeader = null;
        String ownerHeader = null;
        String publicLabel = null;
        String personalLabel = null;

      // If any lookup throws, all six values fall back to the defaults, including those already
      // looked up; finally then publishes whichever set was chosen.
      try
      {
        nameHeader      = myResBean.getString( "MXQUERY_NAME_HEADING", DEFAULT_NAME_HEADING );
        typeHeader      = myResBean.getString( "MXQUERY_TYPE_HEADING", DEFAULT_TYPE_HEADING );
        accessHeader    = myResBean.getString( "MXQUERY_ACCESS_HEADING", DEFAULT_ACCESS_HEADING );
        ownerHeader     = myResBean.getString( "MXQUERY_OWNER_HEADING", DEFAULT_OWNER_HEADING );
        publicLabel     = myResBean.getString( "MXQUERY_PUBLIC_LABEL", DEFAULT_PUBLIC_LABEL );
        personalLabel   = myResBean.getString( "MXQUERY_PERSONAL_LABEL", DEFAULT_PERSONAL_LABEL );
      }
      catch( final Throwable e )
      {
        nameHeader      = DEFAULT_NAME_HEADING;
        typeHeader      = DEFAULT_TYPE_HEADING;
        accessHeader    = DEFAULT_ACCESS_HEADING;
        ownerHeader     = DEFAULT_OWNER_HEADING;
        publicLabel     = DEFAULT_PUBLIC_LABEL;
        personalLabel   = DEFAULT_PERSONAL_LABEL;
      }
      finally
      {
        NAME_HEADER         = nameHeader;
        TYPE_HEADER         = typeHeader;
        ACCESS_HEADER       = accessHeader;
        OWNER_HEADER        = ownerHeader;
        PUBLIC_LABEL        = publicLabel;
        PERSONAL_LABEL      = personalLabel;
      }
    } //  initializeLocalizedStrings(...)

  /**
   * This method performs the category list operation as invoked
   * via command line interface.
   *
   * @exception MxException                       on any <CODE>MXFOUNDATION</CODE> exception
   *
   * */
   public void execute()
    throws MxException
  {
    final String METHOD_NAME = "execute()";
    DEBUG.enter( METHOD_NAME );

    // The bean and headings are set up before super.execute, so they are ready whatever the client
    // lookup does afterwards.
    myResBean = new MxResourceBean( myLocale, "com.hp.mx.cli.MxCLIMsgBundle" );
    initializeLocalizedStrings();

    super.execute();

    try
    {
      Collection categoryList = myClient.getCategoryObjectList();

      DEBUG.log( "The category list contains " + categoryList.size() + " categories.");
      formatAndOutputList( categoryList );
    } // ---- end try( MxException )
    catch( MxException e )
    {
      DEBUG.exception( e );
      DEBUG.exit( METHOD_NAME );
      throw e;
    }

    DEBUG.exit( METHOD_NAME );
  } // end execute()

    protected void formatAndOutputList( Collection categoryList )
    throws MxException
    {
        final String METHOD_NAME = "formatAndOutputList(Collection)";
        DEBUG.enter( METHOD_NAME );

        // The incoming collection is replaced by the sorted one; the client's own order is not
        // used.
        categoryList = prepareCategoryList( categoryList );

        // Headings and the fields added to each row must keep the same order: name, type, owner.
        List columnHeaderList = new ArrayList();
        columnHeaderList.add( NAME_HEADER );
        columnHeaderList.add( TYPE_HEADER );
        columnHeaderList.add( OWNER_HEADER );

        List dataTable = new ArrayList();

        Iterator iter = categoryList.iterator();
        while( iter.hasNext() )
        {
            List dataRow = new ArrayList();
            CategoryValue category = (CategoryValue) iter.next();
            dataRow.add( category.getName() );
            // Stored as the object; tabularize calls toString on every field.
            dataRow.add( category.getType() );
            dataRow.add( category.getUserName() );
            dataTable.add( dataRow );
        }

        String outString = tabularize( columnHeaderList, dataTable );

        myOutPrintWriter.println( outString );

        DEBUG.exit( METHOD_NAME );

    } // end formatAndOutputList(...)

/**
   * This operation takes no options; any option passed by the CLI
   * command interpreter is rejected.
   *
   * @param option                 option parsed on command line
   * @param value                  the argument given with the option
   * @exception MxInvalidOptionException always
   */

  public void assignArgumentValue( int option, String value )
    throws MxException
  {
    final String METHOD_NAME = "assignArgumentValue(int,String)";
    DEBUG.enter( METHOD_NAME );

    MxInvalidOptionException e = new MxInvalidOptionException( (char) option );
    DEBUG.exception( e );
    DEBUG.exit( METHOD_NAME );
    throw e;

  } // end assignArgumentValue(...)

   /**
    * Orders categories by type text followed by name. Keys join type, name and a running count
    * with a separator, so every category keeps its own entry.
    */
   private Collection prepareCategoryList( Collection categoryList )
   {
       // The '\0' separator sorts below any other character, so type "A" sorts before type "AB".
       // Entries with the same type and name are ordered by the count's digits compared as text.
       TreeMap sortedList = new TreeMap();

       Iterator iter = categoryList.iterator();
       while( iter.hasNext() )
       {
            CategoryValue category = (CategoryValue) iter.next();
            String typeName = category.getType().toString();
            String catName = category.getName();
            String key = new StringBuffer().append( typeName ).append( '\0' ).append( catName )
                .append( '\0' ).append( sortedList.size() ).toString();
            sortedList.put( key, category );
       }

       // values() returns the categories in ascending key order.
       return sortedList.values();
   }

   /**
    * Each column's width is the longer of its heading and its longest field. Every cell is
    * followed by width minus its length plus one spaces, so columns are always at least one space
    * apart. For example, heading "NAME" with names "Q1" and "Reports" gives width 7: four spaces
    * follow "NAME" and six follow "Q1".
    */
   private String tabularize( List columnHeadingList, List dataTable )
   {
       StringBuffer outBuffer = new StringBuffer();
       String lineSeparator = System.getProperty("line.separator");

       int paddingListSize = columnHeadingList.size();
       List paddingList = new ArrayList( paddingListSize );

       for( int i = 0; i < paddingListSize; i++ )
       {
           String heading = (String) columnHeadingList.get( i );
           Integer padValue = new Integer( heading.length() );
           paddingList.add( padValue );
       }

       // Only data rows raise this value; with no rows it stays 0.
       int maxCharPadArrayLength = 0;

       int dataTableSize = dataTable.size();
       for (int i = 0; i < dataTableSize; i++ )
       {
           List dataRow = (List) dataTable.get( i );
           for (int j = 0; j < paddingListSize; j++)
           {
               String dataField = dataRow.get(j).toString();
               Integer padValue = (Integer) paddingList.get(j);
               if( dataField.length() > padValue.intValue() )
               {
                   padValue = new Integer( dataField.length() );
                   paddingList.set( j, padValue );
               }
               maxCharPadArrayLength = Math.max( maxCharPadArrayLength, padValue.intValue() );
           }
       }

       // One more than the widest column, so even the largest pad fits (width+1, for an empty
       // field); with no rows, each heading pad is exactly 1.
       char[] maxCharPadArray = new char[maxCharPadArrayLength+1];
       for (int i = 0; i < maxCharPadArray.length; i++)
       {
           maxCharPadArray[i] = ' ';
       }

       // The heading line has no line separator before it.
       for(int i = 0; i < paddingListSize; i++ )
       {
           String heading = (String) columnHeadingList.get( i );
           outBuffer.append( heading );

           Integer padValue = (Integer) paddingList.get( i );
           int padSize = padValue.intValue() - heading.length() + 1;
           outBuffer.append( maxCharPadArray, 0, padSize );
       }

       for( int i = 0; i < dataTable.size(); i++ )
       {
           // A separator goes before each data row, so the text has no trailing newline; println
           // adds one.
           outBuffer.append( lineSeparator );

           List dataRow = (List) dataTable.get( i );
           for (int j = 0; j < paddingListSize; j++)
           {
               String dataField = dataRow.get(j).toString();
               outBuffer.append( dataField );

               Integer padValue = (Integer) paddingList.get(j);
               int padSize = padValue.intValue() - dataField.length() + 1;
               outBuffer.append( maxCharPadArray, 0, padSize );
           }
       }

       String outString = outBuffer.toString();

       return outString;
   } // end tabularize(...)

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  static java.lang.Class cachedClass;
}
