package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * This class represents an operation that lists the names of the query criteria, one per
 * line in alphabetical order.
 */
public class MxQueryCriteriaListCLIExecutor extends MxQueryCLIExecutor
{
  /**
   * The tracer object.
   */
  private static final MxTracer DEBUG =
          new MxTracer( MxQueryCriteriaListCLIExecutor.cachedClass != null? MxQueryCriteriaListCLIExecutor.cachedClass :
                        ( MxQueryCriteriaListCLIExecutor.cachedClass = loadClass( "com.hp.mx.cli.executors.MxQueryCriteriaListCLIExecutor" )) );

  /**
   * This method performs the criteria list operation as invoked
   * via command line interface.
   *
   * @exception MxException                       on any <CODE>MXFOUNDATION</CODE> exception
   */
  public void execute()
    throws MxException
  {
    final String METHOD_NAME = "execute()";
    DEBUG.enter( METHOD_NAME );

    // myClient is read only after the common behavior of the base has run.
    super.execute();

    try
    {
      CriteriaDataObjectFactory factory = myClient.getCriteriaFactory();
      // The TreeSet sorts the names in String order, which is case-sensitive with capitals first,
      // and drops duplicates. A null name would throw NullPointerException.
      Collection criteriaNames = new TreeSet( factory.getCriteriaNameList() );

      DEBUG.log( "The criteria list contains " + criteriaNames.size() + " criteria." );
      Iterator iter = criteriaNames.iterator();
      while( iter.hasNext() )
      {
        // Every name must be a String, or this cast throws ClassCastException.
        myOutPrintWriter.println( (String) iter.next() );
      }
    }
    catch( MxException e )
    {
      DEBUG.exception( e );
      DEBUG.exit( METHOD_NAME );
      throw e;
    }

    DEBUG.exit( METHOD_NAME );
  } // end execute()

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

    // Every option is rejected whatever its value.
    MxInvalidOptionException e = new MxInvalidOptionException( (char) option );
    DEBUG.exception( e );
    DEBUG.exit( METHOD_NAME );
    throw e;
  } // end assignArgumentValue(...)

  /**
   * The class is found by name. A missing class is rethrown as NoClassDefFoundError, an Error
   * rather than a checked exception.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  /**
   * Holds the class once the DEBUG initializer has loaded it, so the lookup happens once.
   */
  static java.lang.Class cachedClass;
}
