/*
 * Removes the folders listed in an XML file. validate() requires -f. execute() runs the parent
 * setup to obtain myClient, parses the file with a folder binder, and passes the whole list to
 * removeFolder in one call. Unlike adding, a failure is not handled per folder: any MxException is
 * traced and rethrown, ending the command.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLFolderBinder;

import java.util.List;
import java.util.Locale;

public class MxFolderRemoveCLIExecutor
extends MxFolderCLIExecutor
{

  //-------------------------------------------------------------------------
  // Local declarations.
  //-------------------------------------------------------------------------
  private static final MxTracer
    DEBUG = new MxTracer( MxFolderRemoveCLIExecutor.class );
  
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

    // Fills myClient, used by removeFolder below.
    super.execute();

    try
    {
      myBinder = new MxXMLFolderBinder();
      // The binder reads the file given by -f into a list of folder objects.
      List folderList = getObjectListFromXMLFile( myBinder );

      // The entire list goes in one request under the JVM default locale, not myLocale.
      myClient.removeFolder( folderList, Locale.getDefault() );
    }
    catch ( MxException e )
    {
      DEBUG.exception( e );
      DEBUG.exit( METHOD_NAME );
      throw e;
    }

    DEBUG.exit( METHOD_NAME );
  }

  /** 
   * Check if an XML file was provided. 
   * @see MxCLIExecutor#validate
   */
  public void validate() throws MxException
  {
    final String METHOD_NAME = "validate()";
    DEBUG.enter( METHOD_NAME );

    // Without a -f value the command cannot run and is rejected as missing option 'f'.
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
        // Only the first -f is taken; a second value is reported as an unexpected argument.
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
      default:
      {
        // Every option other than 'f' is rejected, with the option shown as a character.
        MxInvalidOptionException e =
          new MxInvalidOptionException( ( char )option );

        DEBUG.exception( e );
        DEBUG.exit( METHOD_NAME );
        throw e;
      }
    }
  }
}
