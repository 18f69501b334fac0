/*
 * Prints a list of folders as text. -u sets a user name. execute() then picks the source: that
 * user's folders; all folders when no user is given and the current user has FULL_RIGHTS; or
 * otherwise the caller's own folders. The chosen collection goes to formatAndOutputList, which
 * prints one toString() per line. Subclasses override that method to change the output format,
 * while the selection logic stays here.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Iterator;

public class MxFolderListCLIExecutor 
extends MxFolderCLIExecutor
implements MxCLIMsgBundleKeys
{

  //-------------------------------------------------------------------------
  // Local declarations.
  //-------------------------------------------------------------------------
  private static final MxTracer
    DEBUG = new MxTracer( MxFolderListCLIExecutor.class );
    
  //-------------------------------------------------------------------------
  // Assignable Tokens
  //-------------------------------------------------------------------------
  /**
   * Name of the user to view.
   */
  protected String myUserName;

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

    // Sets myClient, which every branch below uses.
    super.execute();

    try
    {
      Collection folderList = null;
      // -u takes precedence over the privilege check, so a full-rights user who passes -u sees
      // only that user's folders.
      if ( myUserName != null )
      {
        DEBUG.log( "List the folders for the user named: " 
                          + myUserName + "." );
        folderList = myClient.getFolderList( myUserName );
      }
      else
      {
        // myCurrentUser comes from the inherited setup; only an exact FULL_RIGHTS privilege lists
        // every folder.
        if ( myCurrentUser.getPrivilege().equals( 
                  MxSubjectPrivilege.FULL_RIGHTS ) )
        {
          DEBUG.log( "List all of the folders." );
          folderList = myClient.getFolderListForAll();
        }
        else
        {
          // No -u and not full rights: only the caller's own folders are listed.
          folderList = myClient.getFolderList();
        }
      }
      // The size is traced before formatting; this line assumes the client returned a non-null
      // collection.
      DEBUG.log( "The folder list contains " + folderList.size() 
                        + " objects." );

      // Dispatches to the runtime class, so the XML subclass writes XML here instead of text.
      formatAndOutputList( folderList );
    }
    catch ( MxException e )
    {
      // Client failures are traced and rethrown, ending the command without output.
      DEBUG.exception( e );
      DEBUG.exit( METHOD_NAME );
      throw e;
    }

    DEBUG.exit( METHOD_NAME );
  }

  //-------------------------------------------------------------------------
  // Class API
  //-------------------------------------------------------------------------
  /**
   * Formats the list and writes it to the output writer. 
   *
   * @param folderList the folders to output
   * @throws MxException on all errors
   */
  protected void formatAndOutputList( Collection folderList )
  throws MxException
  {
    final String METHOD_NAME = "formatAndOutputList(Collection)";
    DEBUG.enter( METHOD_NAME );

    Iterator iter = folderList.iterator();
    while ( iter.hasNext() )
    {
      // One line per folder in the collection's iteration order; an empty collection prints
      // nothing.
      myOutPrintWriter.println( iter.next().toString() );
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
      // A repeated -u simply replaces the earlier name; the last value wins.
      case 'u':
      {
        myUserName = optionArgumentValue;
        DEBUG.exit( METHOD_NAME );
        return;
      }
      // Any other option letter is rejected as invalid.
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
