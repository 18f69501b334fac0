/*
 * Removes stored queries by name through myClient. The names come either from -r options or, when
 * -f names an XML file, from the Query objects parsed out of that file. assignArgumentValue
 * collects option values and validate checks that a name or a file was given. execute first runs
 * the parent's execute, then removes each name in myQueryNameList in list order. When a file is
 * present, its names replace any list built from -r options.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLQueryBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MxQueryRemoveCLIExecutor extends MxQueryCLIExecutor
{
  private static final MxTracer DEBUG = new MxTracer(MxQueryRemoveCLIExecutor.class);

  public void execute() throws MxException
  {
    String METHOD_NAME = "execute()";
    DEBUG.enter(METHOD_NAME);

    // Runs the parent's execute before any parsing or removal; myClient, collectionClient and
    // myLocale, which are used below, are not assigned in this class.
    super.execute();

    try
    {
      //-----------------------------------
      // Parse XML file and generate the
      // query list (if file was passed in)
      //-----------------------------------
      if (myXMLFileStream != null)
      {
        List queryList = null;
        Query query    = null;
        String queryName = null;

        MxXMLQueryBinder binder = new MxXMLQueryBinder(myClient, collectionClient, myLocale);
        queryList = getObjectListFromXMLFile(binder);

        // A fresh list replaces whatever -r options put in myQueryNameList, so in file mode only
        // names found in the file are removed.
        myQueryNameList = new ArrayList();

        int queryListSize = queryList.size();
        for (int i = 0; i < queryListSize; i++)
        {
          Object object = queryList.get(i);
          // Entries that are not Query objects are skipped without error, so a file containing
          // only other objects leaves the list empty and removes nothing.
          if (object instanceof Query)
          {
            query = (Query)queryList.get(i);
            queryName = query.getName();

            // -----------------------------------
            // Add query name to removal list
            // -----------------------------------
            DEBUG.log("To the remove list, adding query name: " + queryName);
            myQueryNameList.add(queryName);
          }
        }
      }

      //-----------------------------------
      // Remove query(ies)
      //-----------------------------------
      Iterator iter = myQueryNameList.iterator();
      // Names are removed one by one in list order; if removeQuery throws for one name, the
      // remaining names are not attempted and names already removed stay removed.
      while ( iter.hasNext() )
      {
          String queryName = (String)iter.next();
          DEBUG.log("Removing query name: " + queryName);
          myClient.removeQuery(queryName, myLocale);
      }
    }
    catch (MxException e)
    {
      // Logs the failure and closes the trace before rethrowing, so each enter has a matching exit
      // even on error.
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    }

    DEBUG.exit(METHOD_NAME);
  }

  public void validate() throws MxException
  {
    String METHOD_NAME = "validate()";
    DEBUG.enter(METHOD_NAME);

    // Without any -r name, a file is required, for example no options at all raises
    // MxMissingOptionException for 'f'; with names such as "-r a", the file stream is instead
    // passed to checkVariableSet with false for option 'f'.
    if (myQueryNameList == null || myQueryNameList.isEmpty())
    {
        if (myXMLFileStream == null)
        {
          MxMissingOptionException e = new MxMissingOptionException('f');

          DEBUG.exception(e);
          DEBUG.exit(METHOD_NAME);
          throw e;
        }
    }
    else
    {
      checkVariableSet(myXMLFileStream, false, 'f');
    }
    
    DEBUG.exit(METHOD_NAME);
  }

  public void assignArgumentValue(int option, String value) throws MxException
  {
    String METHOD_NAME = "assignArgumentValue(int,String)";
    DEBUG.enter(METHOD_NAME);

    switch ((char)option)
    {
      // Each -r value goes through addQueryName, so repeated -r options each contribute a name.
      case 'r':
        addQueryName(value);
        break;
      case 'f':
        // Only the first -f is accepted; a second -f raises MxUnexpectedArgumentException carrying
        // the second value.
        if (null == myXMLFileStream)
        {
          // Set the XML Input file name
          setXMLFileReader(value);
        }
        else
        {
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
  }
}
