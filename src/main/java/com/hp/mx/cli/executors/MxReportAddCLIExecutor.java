/*
 * Adds reports through ReportAPIs. A single report can be built from command-line options (-a
 * name, -q query, -v view option, -i item list), or reports can come from the ReportConfigObj
 * entries of an XML file given with -f. execute runs the parent's execute, which obtains
 * myQueryClient, then takes the command-line path when a report name was set and the file path
 * otherwise. Both paths look up the named query to fill in its query id before addReport. The rObj
 * field is shared: the command-line path fills the instance created with this executor, while the
 * file path reassigns it to each parsed object in turn.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.core.tools.reporting.ReportAPIs;
import com.hp.mx.core.tools.reporting.ReportConfigObj;
import com.hp.mx.core.tools.reporting.ReportUtil;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLReportBinder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class MxReportAddCLIExecutor extends MxReportCLIExecutor
{
    private static final MxTracer DEBUG = new MxTracer(MxReportAddCLIExecutor.class);

    ReportAPIs rAPI = ReportAPIs.instance();

    ReportUtil rUtil = ReportUtil.instance();

    /**
     * Filled in place by the command-line path; the file path overwrites this reference with each
     * parsed object, so after a file run it holds the last report added.
     */
    ReportConfigObj rObj = new ReportConfigObj();

    public void execute() throws MxException
    {

       String METHOD_NAME = "execute()";
       DEBUG.enter(METHOD_NAME);

       // Must run first: MxReportCLIExecutor.execute assigns myQueryClient, which both add paths
       // use for the query id lookup.
       super.execute();

       // -----------------------------------
       // execute from the command line
       // -----------------------------------
       if (myReportName != null)
       {
          addReportFromCommandLine();
       }
       else // execute from the XML file
       {
          addReportFromXMLFile();
       }

       DEBUG.exit(METHOD_NAME);
    }

    /**
     * add report from the command line
     *
     * @throws MxException
     */
    private void addReportFromCommandLine() throws MxException
    {
        // tracing
        DEBUG.log("mxReportAddCLIExecutor:addReportFromCommandLine" + " name=" + myReportName + " query=" + myReportQueryName
                + " vOption=" + myReportViewOption + " iList=" + myReportItemList);

        // rId is printed only after addReport returns, because any exception leaves the method
        // before the println.
        int rId = 0;
        try
        {
           rObj.setReportName(myReportName);
           rObj.setQueryName(myReportQueryName);
           // The query is looked up by the name given with -q, and its id is stored alongside the
           // name on the report.
           rObj.setQueryId(myQueryClient.getQuery(myReportQueryName).getQueryId());
           // The view option arrives as text and is parsed here, for example "2" becomes 2; text
           // such as "x" throws NumberFormatException, which the general catch below wraps in a
           // RuntimeException.
           rObj.setViewOption(Integer.parseInt(myReportViewOption));

           List rList = rUtil.stringToList(myReportItemList);

           rObj.setItemList(rList);
           rId = rAPI.addReport(rObj);

        }
        catch(MxException e)
        {
           // MxException is caught ahead of the general catch so it is rethrown unchanged instead
           // of being wrapped.
           throw e;
        }
        catch(Exception e)
        {
           // Any other failure, including a bad number for -v, is wrapped in an unchecked
           // RuntimeException with the original as its cause.
           throw new RuntimeException(e);
        }

        // tracing
        myOutPrintWriter.println("MxReportAddCliExecutor test add report is = " + rId);
    }

    /**
     * add report from the file
     *
     * @throws MxException
     */
    private void addReportFromXMLFile() throws MxException
    {

     String METHOD_NAME = "addReportFromXMLFile()";
     DEBUG.enter(METHOD_NAME);

     int rId = 0;

     // -----------------------------------
     // Parse XML file and generate the
     // report objects
     // -----------------------------------
     MxXMLReportBinder binder = new MxXMLReportBinder();

     Collection reportObjects = getObjectListFromXMLFile(binder);

     // -----------------------------------
     // Create the Reports
     // -----------------------------------
     for ( Iterator iter = reportObjects.iterator(); iter.hasNext(); )
     {
        // Every element of the parsed collection is cast to ReportConfigObj; an element of another
        // type would throw ClassCastException and stop the loop.
        rObj = (ReportConfigObj)iter.next();
        // The query id is filled in from the query name read from the file, not from any -q
        // option.
        rObj.setQueryId(myQueryClient.getQuery(rObj.getQueryName()).getQueryId());
        // Reports are added in collection order; a failure stops the loop, and reports already
        // added are not undone.
        rId = rAPI.addReport(rObj);
        DEBUG.log("MxReportAddCliExecutor addReportFromXMLFile rid = " + rId
                                           + " reportName = " + rObj.getReportName());
     }
     DEBUG.exit(METHOD_NAME);
    }

    public void validate() throws MxException
    {
        String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);

        // -----------------------------------
        // report name means we're acting
        // from the command line
        // -----------------------------------
        if (myReportName != null)
        {
            // In command-line mode the file stream is checked with false for option 'f'.
            checkVariableSet(myXMLFileStream, false, 'f');
        }
        // -----------------------------------
        // no report name means we otherwise
        // have to have some options
        // -----------------------------------
        else
        {
           if (myXMLFileStream == null)
           {
              // Neither a report name nor a file was given, so the missing-option error lists both
              // "u | f".
              MxMissingOptionException e = new MxMissingOptionException("u | f");
              DEBUG.exception(e);
              DEBUG.exit(METHOD_NAME);
              throw e;
           }
           else
           {
              // In file mode the -v, -i and -q values are each checked with false, since the file
              // supplies those settings.
              checkVariableSet(myReportViewOption, false, 'v');
              checkVariableSet(myReportItemList, false, 'i');
              checkVariableSet(myReportQueryName, false, 'q');
           }
        }

        DEBUG.exit(METHOD_NAME);
    }

    public void assignArgumentValue(int option, String value) throws MxException
    {
        String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        DEBUG.log("MxReportCLIParse:parseNonOption" + " option=" + option + "  value = " + value);
        DEBUG.log("MxReportCLIParse:parseNonOption" + " ADD =a " + " FILE=f" + " MODIFY=m "
                 + " DESCRIPTION=d" + " PRIVILEGE=p");

        // Maps the option letter to its setter: f for the XML file, a for report name, v for view
        // option, i for item list and q for query name; any other letter raises
        // MxInvalidOptionException.
        switch ((char)option)
        {
         case 'f': // -f = xml file name
         {
          setXMLFileReader(value);
          break;
         }
         case 'a':
         {
             setReportName(value);
             break;
         }
         case 'v':
         {
             setReportViewOption(value);
             break;
         }
         case 'i':
         {
             setReportItemList(value);
             break;
         }
         case 'q':
         {
             setReportQueryName(value);
             break;
         }
         default:
            DEBUG.log("MxReportCLIParse:parseNonOption" + " default option");
          MxInvalidOptionException e = new MxInvalidOptionException((char)option);
          DEBUG.exception(e);
          DEBUG.exit(METHOD_NAME);
          throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }
}
