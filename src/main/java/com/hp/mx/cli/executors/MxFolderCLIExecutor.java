/*
 * Abstract base for the folder commands. Its execute() runs the parent core setup, asks the
 * session client for a FolderClient and stores it in myClient. Subclasses call super.execute()
 * before they use myClient, and they put their XML binder in the package-visible myBinder field.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.core.client.FolderClient;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLFolderBinder;

public abstract class MxFolderCLIExecutor
extends MxCoreCLIExecutor
{

  //-------------------------------------------------------------------------
  // Local declarations.
  //-------------------------------------------------------------------------
  private static final MxTracer
    DEBUG = new MxTracer( MxFolderCLIExecutor.class );
  
  FolderClient myClient;
  MxXMLFolderBinder myBinder;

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

    // The parent setup has to finish before getSessionClient() is called.
    super.execute();

    //------------------------------------------------------------------------
    // Get the client.
    //------------------------------------------------------------------------
    try
    {
      myClient = getSessionClient().getFolderClient();
    }
    catch ( MxException e )
    {
      // The failure is traced and rethrown unchanged, so the caller sees the original exception
      // and myClient keeps its previous value.
      DEBUG.exception( e );
      DEBUG.exit( METHOD_NAME );
      throw e;
    }

    DEBUG.exit( METHOD_NAME );
  }
}
