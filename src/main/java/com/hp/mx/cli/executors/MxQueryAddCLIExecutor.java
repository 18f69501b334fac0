/*
 * Adds the queries and categories read from an XML file through the query client. Before execute
 * runs, assignArgumentValue takes the options: -f names the XML file and may be given once, and -x
 * accepts only "force". execute first gets the clients from the superclass, then parses the file
 * into Query and CategoryValue objects and handles them in list order. Each query receives the
 * force flag and is added under the collection named by its category. A category is added only
 * when looking up its name finds nothing.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.querymanager.CategoryValue;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLQueryBinder;

import java.util.List;

/**
 * This class represents the QueryAdd operation
 *
 */
public class MxQueryAddCLIExecutor extends MxQueryCLIExecutor
{
  /**
   * The tracer object.
   */
  private static final MxTracer DEBUG =
          new MxTracer( MxQueryAddCLIExecutor.cachedClass != null? MxQueryAddCLIExecutor.cachedClass :
                        ( MxQueryAddCLIExecutor.cachedClass = loadClass( "com.hp.mx.cli.executors.MxQueryAddCLIExecutor" )) );

  private MxXMLQueryBinder myBinder;

  /**
   * False unless "-x force" was given.
   */
  private boolean myForceFlag;

  /**
   * This method performs the <CODE>QueryAdd</CODE> operation
   *
   * @exception MxException                       on any <CODE>MXFOUNDATION</CODE> exception
   * */

  public void execute()
    throws MxException
  {
    final String METHOD_NAME = "execute()";
    DEBUG.enter( METHOD_NAME );

    // Must come first: it sets myClient and collectionClient, which the binder and the loop below
    // use.
    super.execute();

    myBinder = new MxXMLQueryBinder( myClient, collectionClient, myLocale );

    List queryList = getObjectListFromXMLFile( myBinder );
    int queryListSize = queryList.size();
    // Objects that are neither Query nor CategoryValue are skipped without notice.
    for (int i = 0; i < queryListSize; i++)
    {
      Object object = queryList.get(i);
      if (object instanceof Query)
      {
        Query query = (Query) object;
        DEBUG.log( "Setting criteria force flag to value: " + myForceFlag );
        query.setForceCriteriaValue( myForceFlag );
        DEBUG.log( "Adding query named: " + query.getName() );
        String category = query.getCategoryString();

        MxCollection parentCollection = null;
        // A query without a category string is added with a null parent collection.
        if ( category != null)
        {
          parentCollection = collectionClient.getCollection( category );
        }

        myClient.addQuery( query, parentCollection );
      }
      else if (object instanceof CategoryValue)
      {
        CategoryValue category = (CategoryValue) object;
        DEBUG.log( "Adding category named " + category.getName() );
        MxCollection collection = null;
        try
        {
          collection = collectionClient.getCollection( category.getName() );
        }
        catch(java.lang.Exception e) {}
        // a category is only added if none with this name exists
        if( collection == null )
        {
            myClient.addCategory( category, myLocale );
        }
      }
    } // end for loop
    DEBUG.exit( METHOD_NAME );
  } // end execute(...)

  /**
   * This method assigns the option to values passed by the CLI command interpreter
   *
   * @param option                 option parsed on command line
   * @param value                  the argument given with the option
   * @exception MxUnexpectedArgumentException on an unexpected argument
   * @exception MxInvalidOptionException      on an unknown option
   */
   public void assignArgumentValue( int option, String value )
    throws MxException
  {
    final String METHOD_NAME = "assignArgumentValue(int,String)";
    DEBUG.enter( METHOD_NAME );

    switch( option )
    {
      case 'f':
          // Only the first -f is accepted; a second one throws with its value.
          if( null == myXMLFileStream )
          {
            setXMLFileReader( value );
          }
          else
          {
            MxUnexpectedArgumentException e = new MxUnexpectedArgumentException( value );
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
          }
          break;
      case 'x':
          // The comparison is exact and case-sensitive, so "Force" is rejected.
          if (value.equals("force"))
          {
            myForceFlag = true;
          }
          else
          {
            MxUnexpectedArgumentException e = new MxUnexpectedArgumentException( value );
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
          }

          break;
     // Every option letter other than f and x is rejected.
     default:
        MxInvalidOptionException e = new MxInvalidOptionException( (char) option );
        DEBUG.exception( e );
        DEBUG.exit( METHOD_NAME );
        throw e;

     } // end switch(...)

    DEBUG.exit( METHOD_NAME );
  } // end assignArgumentValue(..)

  static Class loadClass( String className ) {
        try {
            return Class.forName(className);
        } catch( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
    static java.lang.Class cachedClass;
  }
