/*
 * Adds folders read from an XML file, one folder at a time. validate() requires the -f file, and
 * the inherited execute() must run first so that myClient holds a folder client. The file is then
 * parsed with a folder binder into a list of FolderValue objects, and each one is passed to
 * addFolder. A folder that fails with an undefined-query or folder error is reported on the error
 * writer and the loop moves on. Any other MxException stops the loop and propagates.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.core.foldermanager.FolderException;
import com.hp.mx.core.foldermanager.FolderValue;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLFolderBinder;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MxFolderAddCLIExecutor
extends MxFolderCLIExecutor
{

  //-------------------------------------------------------------------------
  // Local declarations.
  //-------------------------------------------------------------------------
  private static final MxTracer
    DEBUG = new MxTracer( MxFolderAddCLIExecutor.class );

  //-------------------------------------------------------------------------
  // Concrete CLI Executor API implementation
  //-------------------------------------------------------------------------
  /**
   * @see MxCLIExecutor#execute
   */
  public void execute() throws MxException
  {
    final String METHOD_NAME = "execute()";
    DEBUG.enter( METHOD_NAME );

    // Runs the parent setup, which stores the folder client in myClient; addFolder below depends
    // on it.
    super.execute();

    // The binder goes into the shared field myBinder and is what turns the XML from the -f file
    // into folder objects.
    myBinder = new MxXMLFolderBinder();

    List folderList = getObjectListFromXMLFile( myBinder );

    // Folders are added under the JVM default locale, while the error messages below are rendered
    // in myLocale; the two need not match.
    Locale locale = Locale.getDefault();
    Iterator iter = folderList.iterator();

    while ( iter.hasNext() )
    {
      // The cast assumes the binder returns FolderValue elements; any other element type throws
      // ClassCastException, which is not caught here.
      FolderValue folder = ( FolderValue )iter.next();

      //--------------------------------------------------------------------
      // Add the folder; report failures and continue with the next one.
      //--------------------------------------------------------------------
      try
      {
        // Each folder has its own try, so with three folders where the second fails, the first and
        // third are still added and one error line is printed.
        myClient.addFolder( folder, locale );
      }
      catch ( UndefinedQueryException e )
      {
        // The locale is set before getLocalizedMessage so the message text comes out in the
        // command's locale.
        e.setLocale( myLocale );
        myErrPrintWriter.println( e.getLocalizedMessage() );
      }
      catch ( FolderException e )
      {
        e.setLocale( myLocale );
        myErrPrintWriter.println( e.getLocalizedMessage() );
      }
    }

    DEBUG.exit( METHOD_NAME );
  }

  /**
   * @see MxCLIExecutor#validate
   */
  public void validate() throws MxException
  {
    final String METHOD_NAME = "validate()";
    DEBUG.enter( METHOD_NAME );

    // Without a -f value there is nothing to read, so the command is rejected as missing option
    // 'f'.
    if ( null == myXMLFileStream )
    {
      MxMissingOptionException e = new MxMissingOptionException( 'f' );
      DEBUG.exception( e );
      DEBUG.exit( METHOD_NAME );
      throw e;
    }

    DEBUG.exit( METHOD_NAME );
  }

  /**
   * @see MxCLIExecutor#assignArgumentValue
   */
  public void assignArgumentValue( int option, String optionArgumentValue )
  throws MxException
  {
    final String METHOD_NAME = "assignArgumentValue(int,String)";
    DEBUG.enter( METHOD_NAME );

    switch ( option )
    {
      case 'f':
      {
        // Only the first -f is accepted, while myXMLFileStream is still null; any later -f value
        // is reported as an unexpected argument.
        if ( null == myXMLFileStream )
        {
          setXMLFileReader( optionArgumentValue );
          DEBUG.exit( METHOD_NAME );
          return;
        }
        else
        {
          MxUnexpectedArgumentException e =
            new MxUnexpectedArgumentException( optionArgumentValue );
          DEBUG.exception( e );
          DEBUG.exit( METHOD_NAME );
          throw e;
        }
      }
      // Every option other than 'f' is rejected, and the int is cast to char so the error names
      // the option letter.
      default:
      {
        MxInvalidOptionException e =
          new MxInvalidOptionException( ( char )option );

        DEBUG.exception( e );
        DEBUG.exit( METHOD_NAME );
        throw e;
      }
    }
  }
}
