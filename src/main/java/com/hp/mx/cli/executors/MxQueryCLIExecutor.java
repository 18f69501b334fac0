package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Locale;
import java.util.TreeSet;

/**
 * This class represents a base class for the generic CLI executors for more specific
 * query based operations.
 *
 * @see MxQueryAddCLIExecutor
 *
 * */
public abstract class MxQueryCLIExecutor extends MxCoreCLIExecutor
{
  /**
   * The tracer name.
   */
  private static final String TRACER_NAME = "MxQueryCLIExecutor";

  /**
   * The tracer object.
   */
  private static final MxTracer DEBUG =
          new MxTracer( MxQueryCLIExecutor.cachedClass != null? MxQueryCLIExecutor.cachedClass :
                        ( MxQueryCLIExecutor.cachedClass = loadClass( "com.hp.mx.cli.executors.MxQueryCLIExecutor" )) );

  String myQueryName;
  Collection myQueryNameList;
  MxQueryClient myClient;
  MxCollectionClient collectionClient;
  /**
   * Stays the JVM default locale unless a subclass or caller replaces it before execute.
   */
  Locale myLocale = Locale.getDefault();

  /** Obtains the query and collection clients from the session client. */

  public void execute()
    throws MxException
  {
    final String METHOD_NAME = "execute()";
    DEBUG.enter( METHOD_NAME );

    // The base execute runs before the clients are fetched from the session.
    super.execute();
    try
    {
      // Both clients come from the same session client. Subclasses rely on them being set after
      // this call.
      myClient = getSessionClient().getQueryClient();
      collectionClient = getSessionClient().getCollectionClient();
    }
    catch( MxException e )
    {
      // The exception is traced and rethrown unchanged.
      DEBUG.exception( e );
      DEBUG.exit( METHOD_NAME );
      throw e;
    } // end catch(...)
    DEBUG.exit( METHOD_NAME );
  } // end execute()

  /**
   * This method is called to set the name of the object specified on the command line
   * @param name       the name of the query or restriction criteria object on which the operation is to be performed
   * @see #getQueryName
   */
  void setQueryName( String name )
    throws MxUnexpectedArgumentException
  {
    final String METHOD_NAME = "setQueryName(String)";
    DEBUG.enter( METHOD_NAME );
    // The name can be set only once. A second call throws with the new name and keeps the first.
    if( null == myQueryName )
    {
      myQueryName = name;
      DEBUG.exit( METHOD_NAME );
      return;
    }
    MxUnexpectedArgumentException e = new MxUnexpectedArgumentException( name );
    DEBUG.exception( e );
    DEBUG.exit( METHOD_NAME );
    throw e;
  } // end setQueryName(...)

  /**
   * This method is called to get the name of the object on which operation is to be performed
   * @return      name of the query or restriction criteria object
   * @see #setQueryName
   */

  public String getQueryName()
  {
    return myQueryName;
  } // end getQueryName()

  /**
   * This method adds a name to the query name list in case of an operation involving
   * multiple queries
    *
   * @param name         a name of the query object
   * @see #getQueryNameList
   */

	public void addQueryName(String name )
	{
    final String METHOD_NAME = "addQueryName(String)";
    DEBUG.enter( METHOD_NAME );

    // Created on first use, so getQueryNameList returns null until a name is added. Because it is
    // a TreeSet, duplicates are dropped and names iterate in sorted order.
    if( null == myQueryNameList )
    {
      myQueryNameList = new TreeSet();
    }

    myQueryNameList.add( name );

    DEBUG.exit( METHOD_NAME );
	}  // end addQueryName(...)

  /**
   * This method is called to get the names of the queries added with addQueryName.
   *
   * @return      java collection object that contains a list of names of the query objects
   * @see #addQueryName
   */

  public Collection getQueryNameList()
  {
    return myQueryNameList;
  } // end getQueryNameList()

  static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
    static java.lang.Class cachedClass;
  }
