/*
 * Lists the same folders as its text-listing parent, chosen by the same -u and privilege rules,
 * but writes them as XML. formatAndOutputList copies the collection into a List and hands it to
 * the inherited XML writer with a folder binder and the output print stream. It also accepts -b,
 * which stores a character encoding in myCharEncoding.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLFolderBinder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MxFolderListXMLCLIExecutor 
extends MxFolderListCLIExecutor
{

  //-------------------------------------------------------------------------
  // Local declarations.
  //-------------------------------------------------------------------------
  private static final MxTracer
    DEBUG = new MxTracer( MxFolderListXMLCLIExecutor.class );

  /**
   * Override the superclass's method. This one writes to XML.
   *
   * @param folderList a collection of folder objects
   */
  protected void formatAndOutputList( Collection folderList )
  throws MxException
  {
    final String METHOD_NAME = "formatAndOutputList(Collection)";
    DEBUG.enter( METHOD_NAME );

    //------------------------------------------------------------------------
    // Use the folder binder.
    //------------------------------------------------------------------------
    myBinder = new MxXMLFolderBinder();

    //------------------------------------------------------------------------
    // Write the collection out to XML.
    //------------------------------------------------------------------------
    List outputList = new ArrayList();
    // The collection is copied into a List because the writer takes a List; the order follows the
    // collection's iterator.
    outputList.addAll( folderList );

    // Writes to myOutPrintStream rather than myOutPrintWriter, which the text listing uses.
    convertAndWriteObjectListToXMLFile(
      outputList, myOutPrintStream, myBinder );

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
      // Unlike the parent, the cases break and share a single trace exit at the end of the method.
      case 'u':
      {
        myUserName = optionArgumentValue;
        break;
      }
      case 'b':
      {
        // The -b value is kept in the inherited myCharEncoding field.
        myCharEncoding = optionArgumentValue;
        break;
      }
      default:
      {
        // Options other than 'u' and 'b' are invalid.
        MxInvalidOptionException e =
          new MxInvalidOptionException( ( char )option );

        DEBUG.exception( e );
        DEBUG.exit( METHOD_NAME );
        throw e;
      }
    }

    DEBUG.exit( METHOD_NAME );
  }
}
