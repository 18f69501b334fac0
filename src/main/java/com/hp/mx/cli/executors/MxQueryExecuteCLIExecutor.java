package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.List;

/**
 * This class executes a query and prints its result set.
 */
public class MxQueryExecuteCLIExecutor extends MxQueryCLIExecutor {

  // Define debug tracer
  private static final String TRACER_NAME = "MxQueryExecuteCLIExecutor";
  private static final MxTracer DEBUG = new MxTracer(MxQueryExecuteCLIExecutor.class);

  /**
  * Executes the named query and prints the result set.
  * @throws MxException
  */
  public void execute() throws MxException {
    final String METHOD_NAME = "execute()";
    DEBUG.enter(METHOD_NAME);

    // The superclass step runs before the query is issued, so the query always runs after whatever
    // setup the base class does.
    super.execute();

    try {
      // execute the query
      List resultList = myClient.executeQuery(myQueryName);

      // format and output the result set
      formatAndOutput(resultList);
    }
    catch (MxException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    }

    DEBUG.exit(METHOD_NAME);
  }


  // METHODS -----------------------------------------------------------------
  private void formatAndOutput(List resultList) {
    final String METHOD_NAME = "formatAndOutput(List)";
    DEBUG.enter(METHOD_NAME);
    assert(resultList != null);

    DEBUG.log("Result set size: " + resultList.size());

    // the first entry holds the column labels, the rest are the records
    List LeftColumnLabelTextList = (List)resultList.get(0);
    // Row 0 holds the labels and is never printed as a record. An empty result list fails at
    // get(0) before this loop is reached.
    for(int i=1; i < resultList.size(); i++) {
      // get the next record
      List RightColumnDataList = (List)resultList.get(i);
      // Each record is walked over its own length, and labels are looked up by the same index. A
      // record longer than the label row overruns it.
      int RightColumnDataListSize = RightColumnDataList.size();

      // get the field data for this record and print
      for(int j=0;j<RightColumnDataListSize;j++) {

        // Display each field, heading and data.
        String LeftColumnLabel = (String)LeftColumnLabelTextList.get(j);
        String RightColumnData = (String)RightColumnDataList.get(j);

        // The first field is the notice id.
        if( j == 0 ) {
          // Hardcoded for NoticeID.
          myOutPrintWriter.println("NoticeID" + ": " + RightColumnData);
        }
        else {
          myOutPrintWriter.println(LeftColumnLabel + ": " + RightColumnData);
        }
      }
      // A blank line separates consecutive records.
      myOutPrintWriter.println();
    }
    DEBUG.exit(METHOD_NAME);
  }


  public void assignArgumentValue(int option, String value) throws MxException {
    final String METHOD_NAME = "assignArgumentValue(int,String)";
    DEBUG.enter(METHOD_NAME);

    // Only option 'e' is accepted, and it sets the query name. Any other option character raises
    // MxInvalidOptionException.
    switch(option) {
       case 'e':
           setQueryName(value);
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

} // end of class MxQueryExecuteCLIExecutor
