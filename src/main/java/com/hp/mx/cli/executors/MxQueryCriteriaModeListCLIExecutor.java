package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionValueException;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.OperationMode;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;

/**
 * This class represents an operation that lists the operation modes of a query criteria,
 * one per line in the order in which they are offered.
 */
public class MxQueryCriteriaModeListCLIExecutor extends MxQueryCLIExecutor
{
  /**
   * The tracer object.
   */
  private static final MxTracer DEBUG =
          new MxTracer( MxQueryCriteriaModeListCLIExecutor.cachedClass != null? MxQueryCriteriaModeListCLIExecutor.cachedClass :
                        ( MxQueryCriteriaModeListCLIExecutor.cachedClass = loadClass( "com.hp.mx.cli.executors.MxQueryCriteriaModeListCLIExecutor" )) );

  /**
   * This method performs the criteria mode list operation as invoked
   * via command line interface.
   *
   * @exception MxException                       on any <CODE>MXFOUNDATION</CODE> exception
   */
  public void execute()
    throws MxException
  {
    final String METHOD_NAME = "execute()";
    DEBUG.enter( METHOD_NAME );

    super.execute();

    try
    {
      CriteriaDataObjectFactory factory = myClient.getCriteriaFactory();
      // A null result means the server has no criteria with this name.
      CriteriaDataObject criteria = factory.getObject( myQueryName );
      // An unknown criteria name is an invalid argument of the command line.
      if( null == criteria )
      {
        // The unknown name itself is reported, so the user sees what was typed.
        MxInvalidArgumentException e = new MxInvalidArgumentException( myQueryName );
        DEBUG.exception( e );
        DEBUG.exit( METHOD_NAME );
        throw e;
      }

      // The server fills in the criteria's operation modes and value selection for the locale.
      criteria = myClient.setCriteriaValueSelectionTree( criteria, myLocale );
      // The modes are read from the criteria the server returned, not the one fetched above. They
      // are printed in the order sortNamesByWeight gives.
      Iterator iter = OperationMode.sortNamesByWeight( criteria.getOperationModeMap() ).iterator();
      while( iter.hasNext() )
      {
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
   * The criteria name is required.
   *
   * @exception MxMissingOptionValueException no criteria name was given
   */
  public void validate()
    throws MxException
  {
    final String METHOD_NAME = "validate()";
    DEBUG.enter( METHOD_NAME );

    // Without -l no criteria name is set, and execute() would look up a null name.
    if( null == myQueryName )
    {
      // The message names the list option together with the argument it needs.
      MxMissingOptionValueException e =
        new MxMissingOptionValueException( "l " + LIST_ARGUMENT_CRITERIA_MODE );
      DEBUG.exception( e );
      DEBUG.exit( METHOD_NAME );
      throw e;
    }

    DEBUG.exit( METHOD_NAME );
  } // end validate()

  /**
   * The name given after the list option is the criteria name; a second name is rejected.
   *
   * @param option                 option parsed on command line
   * @param value                  the argument given with the option
   * @exception MxException        the option is not the list option, or a second name was given
   */
  public void assignArgumentValue( int option, String value )
    throws MxException
  {
    final String METHOD_NAME = "assignArgumentValue(int,String)";
    DEBUG.enter( METHOD_NAME );

    switch( option )
    {
      case 'l':
        // The criteria name comes only with -l. Every other option is rejected below.
        setQueryName( value );
        break;

      default:
        MxInvalidOptionException e = new MxInvalidOptionException( (char) option );
        DEBUG.exception( e );
        DEBUG.exit( METHOD_NAME );
        throw e;
    }

    DEBUG.exit( METHOD_NAME );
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
