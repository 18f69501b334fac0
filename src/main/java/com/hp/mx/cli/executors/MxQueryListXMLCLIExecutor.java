/*
 * Writes queries, categories or both as XML, reusing the query selection and id sorting of its
 * parent's execute. Two flags, both true at first, decide what formatAndOutputList combines:
 * category objects fetched from the client go first, then the queries handed in, and the list is
 * written through an XML binder to the output stream. The 'l' option names a query and drops
 * categories, while the 'x' option's first value picks "query" or "cat" and any later 'x' values
 * are taken as query names.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLQueryBinder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MxQueryListXMLCLIExecutor extends MxQueryListCLIExecutor {
  /**
  * Debugging support
  */
  private static final MxTracer DEBUG = new MxTracer(MxQueryListXMLCLIExecutor.class);

  // Variables
  private MxXMLQueryBinder myBinder = null;
  /**
   * Set once the first 'x' value has picked an object type, after which 'x' values are treated as
   * query names.
   */
  private boolean myListObjectSpecified = false;
  private boolean myListQueries = true;
  private boolean myListCategories = true;

  protected void formatAndOutputList(Collection queryList)
    throws MxException {

    final String METHOD_NAME = "formatAndOutputList(Collection)";
    DEBUG.enter(METHOD_NAME);

    // A new binder is built on each call from the client, collection client and locale current at
    // that moment.
    myBinder = new MxXMLQueryBinder(myClient, collectionClient, myLocale);

    List outputList = new ArrayList(); // combined list of query objects
                                       // and category objects

    if (myListCategories) {
      List categoryList = myClient.getCategoryObjectList();
      outputList.addAll(categoryList);
    }

    if (myListQueries) {
      outputList.addAll(queryList);
    }

    // Categories sit ahead of queries in this list, so the XML lists them first.
    convertAndWriteObjectListToXMLFile(outputList, myOutPrintStream, myBinder);

    DEBUG.exit(METHOD_NAME);
  }

  public void assignArgumentValue(int option, String value) throws MxException {

    final String METHOD_NAME = "assignArgumentValue(int,String)";
    DEBUG.enter(METHOD_NAME);

    try {
      switch(option) {
        case 'b':
          myCharEncoding = value;
          break;

        case 'l':
          addQueryName(value);
	  // Naming a query restricts the output to queries by turning categories off.
	  myListCategories = false;
          break;

        case 'x':
          // Passing the option through lets the rejection exception report the option character.
          setExtendedArguments(option, value); // uses int = option to throw MxUnexpectedOptionException
          break;

        default:
          MxInvalidOptionException e = new MxInvalidOptionException((char)option);
          throw e;
      }
    }
    catch (MxException ex) {
      DEBUG.exception(ex);
      throw ex;
    }
    finally {
      DEBUG.exit(METHOD_NAME);
    }
  }

  public boolean listCategories() {
    return myListCategories;
  }

  public boolean listQueries() {
    return myListQueries;
  }

  private void setExtendedArguments(int option, String value) throws MxException {
    final String METHOD_NAME = "setExtendedArguments(int,String)";
    DEBUG.enter(METHOD_NAME);

    try {
      // With -x query -x A -x B, the first value sets the mode and A and B become names; with -x
      // cat -x A, the second value throws MxUnexpectedOptionException because queries are off.
      if (myListObjectSpecified) {
        if (!myListQueries) {
          MxUnexpectedOptionException e = new MxUnexpectedOptionException((char)option);
          throw e;
        }

        addQueryName(value);
      }
      else {
        // Choosing one object type turns the other flag off; any value other than "query" or "cat"
        // throws MxInvalidArgumentException.
        if (value.equals("query")) {
          myListCategories = false;
          myListObjectSpecified = true;
        }
        else if (value.equals("cat")) {
          myListQueries = false;
          myListObjectSpecified = true;
        }
        else {
          MxInvalidArgumentException e = new MxInvalidArgumentException(value);
          throw e;
        }
      }
    }
    catch (MxException e) {
      DEBUG.exception(e);
      throw e;
    }
    finally {
      DEBUG.exit(METHOD_NAME);
    }
  }

} // end of class MxQueryListXMLCLIExecutor
