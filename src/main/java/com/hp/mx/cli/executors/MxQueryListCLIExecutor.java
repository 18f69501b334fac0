/*
 * Prints the queries known to the client, one name per line, in ascending query id order. A name
 * list filled through the 'l' option selects specific queries; without one, every query the client
 * reports is taken except dynamic ones. The chosen queries are keyed by id in a TreeMap and the
 * sorted values go to formatAndOutputList, which subclasses override to change the output format
 * while reusing the selection and sorting in execute.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * This is the base class for the query list CLI Executors; it prints the query names.
 */
public class MxQueryListCLIExecutor extends MxQueryCLIExecutor
                                    implements MxCLIMsgBundleKeys {

  //  ---------------- Debug Related Variables -----------------------
  private static final MxTracer DEBUG = new MxTracer(MxQueryListCLIExecutor.class);

  public void execute() throws MxException {
    final String METHOD_NAME = "execute()";
    DEBUG.enter(METHOD_NAME);

    super.execute();

    try {
      Collection queryList = new ArrayList();

      // A null name list means no query was named, so the full list is fetched; otherwise each
      // name is looked up on its own.
      if (myQueryNameList != null) {
        DEBUG.log("Trying to get some specified queries from the controller.");
        Iterator iter = myQueryNameList.iterator();
        while (iter.hasNext()) {
          String queryStr = (String)iter.next();
          Query query = myClient.getQuery(queryStr);
          // One unknown or dynamic name aborts the whole listing with UndefinedQueryException, and
          // nothing is printed because output only happens after selection ends.
          if (query == null || query.isDynamic()) {
            UndefinedQueryException e = new UndefinedQueryException(queryStr);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
          }
          else {
            DEBUG.log("Got the query named " + query.getName() + " from the controller.");
            queryList.add(query);
          }
        }
      }
      else {
        DEBUG.log("Trying to get the list of queries from the controller");
        Collection tmpQueryList = myClient.getQueryList();

        // do not include dynamic queries..
        Iterator iter = tmpQueryList.iterator();
        while (iter.hasNext()) {
          Query query = (Query)iter.next();
          if (!query.isDynamic())
            queryList.add(query);
        }
      }

      DEBUG.log("The query list contains " + queryList.size() + " objects.");

      // sort the list by query id
      TreeMap sortedList = new TreeMap();
      Iterator iter = queryList.iterator();
      while (iter.hasNext()) {
        Query query = (Query)iter.next();
        // Keying by id means queries sharing an id keep only the last one put, so naming the same
        // query twice with -l A -l A prints A once.
        Integer queryKey = new Integer(query.getQueryId());
        sortedList.put(queryKey, query);
      }

      // The TreeMap yields values in ascending id order, so queries fetched with ids 7, 2, 15 are
      // passed on as 2, 7, 15.
      formatAndOutputList(sortedList.values());
    }
    catch (MxException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    }

    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Receives queries already filtered and sorted by execute and prints only their names.
   */
  protected void formatAndOutputList(Collection queryList)
    throws MxException {

    final String METHOD_NAME = "formatAndOutputList(Collection)";
    DEBUG.enter(METHOD_NAME);

    Iterator iter = queryList.iterator();
    while (iter.hasNext()) {
      Query query = (Query)iter.next();
      String queryName = query.getName();
      myOutPrintWriter.println(queryName);
    }

    DEBUG.exit(METHOD_NAME);
  }

  public void assignArgumentValue(int option, String value) throws MxException {
    final String METHOD_NAME = "assignArgumentValue(int,String)";
    DEBUG.enter(METHOD_NAME);

    switch (option) {

      // The 'l' option may repeat, and each value adds one more name to select.
      case 'l':
          addQueryName(value);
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

}
