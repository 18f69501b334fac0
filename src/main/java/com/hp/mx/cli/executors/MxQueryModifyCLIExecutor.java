/*
 * Reads objects from the XML file given with the 'f' option and sends each Query among them to the
 * client to be modified under the current locale. The 'f' option must be assigned before execute
 * runs, and only once. execute builds a binder, gets the bound object list and walks it in order.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLQueryBinder;

import java.util.List;

/**
 * This class modifies the queries read from an XML file.
 */
public class MxQueryModifyCLIExecutor extends MxQueryCLIExecutor {

  // Variables
  private MxXMLQueryBinder myBinder = null;

  // Define debug tracer
  private static final MxTracer DEBUG = new MxTracer(MxQueryModifyCLIExecutor.class);

  /**
  * Reads the objects from the XML file and modifies each query among them.
  */
  public void execute() throws MxException {
    final String METHOD_NAME = "execute()";
    DEBUG.enter(METHOD_NAME);

    super.execute();
    myBinder = new MxXMLQueryBinder(myClient, collectionClient, myLocale);

    // Read the objects from the XML file
    List queryList = getObjectListFromXMLFile(myBinder);

    int queryListSize = queryList.size();
    for (int i=0; i<queryListSize; ++i) {
      Object object = queryList.get(i);
      // The bound list may hold objects other than queries; these are skipped without notice.
      if (object instanceof Query) {
        Query query = (Query)queryList.get(i);
        DEBUG.log("Modifying query named: " + query.getName());
        // Calls go out in list order, so an exception from one modification leaves the loop and
        // queries after it are never sent.
        myClient.modifyQuery(query, myLocale);
      }
    }

    DEBUG.exit(METHOD_NAME);
  }

  public void assignArgumentValue(int option, String value) throws MxException {
    final String METHOD_NAME = "assignArgumentValue(int,String)";
    DEBUG.enter(METHOD_NAME);

    switch(option) {
      case 'f':
        // Only the first 'f' value opens a file; a second one throws MxUnexpectedArgumentException
        // naming the rejected value.
        if(null == myXMLFileStream) {
          setXMLFileReader(value);
        }
        else{
          MxUnexpectedArgumentException e = new MxUnexpectedArgumentException(value);
          DEBUG.exception(e);
          DEBUG.exit(METHOD_NAME);
          throw e;
        }
        break;

      default:
        MxInvalidOptionException e = new MxInvalidOptionException((char)option);
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw e;
    }

    DEBUG.exit(METHOD_NAME);
    return;
  }

} // end of class MxQueryModifyCLIExecutor
