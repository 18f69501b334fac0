package com.hp.mx.core.tools.comparison;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxManagerInitialization;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Generates a snapshot difference report on its own thread; callers poll isDone and
 * getReportStatus while it runs.
 */
public class MxDiffReport extends Thread {

    private MxDiffReportParams differenceReportParameters;

    private boolean myIsComplete = false;           /// if report generation is not complete (false).

    private String myReportStatus = null;

    private static final String OUR_RESOURCE_BUNDLE_NAME = "com.hp.mx.core.tools.comparison.resources.messages";
    private ResourceBundle myResourceBundle = null;

    private int mySessionID = 0;
    private long myReportTime = 0;
    public static DebugSubsystem SnapReports = DebugOutput.getDebugSubsystem("SnapshotReport");

    public static MxDiffReport getDiffReport() {
        return new MxDiffReport();
    }

    /**
     * Behaves the same as setSessionID and stores the value as the session ID.
     */
    public void setIsUsed(int sessionID) {
        mySessionID = sessionID;
    }

    public void setSessionID(int sessionID) {
        mySessionID = sessionID;
    }

    public void setDiffReportParam(MxDiffReportParams parms) {
        // A null value is only logged with a stack trace and is still stored, so run needs a
        // non-null value set before start.
        if (parms == null) {
            RuntimeException re = new RuntimeException("null parameter for MxDiffReportParams");
            re.printStackTrace(System.err);
        }
        differenceReportParameters = parms;
    }

    public void setReportStatus(String sText) {
        // A null status is logged and then stored as it is.
        if (sText == null) {
            RuntimeException re = new RuntimeException("null parameter for String");
            re.printStackTrace(System.err);
        }

        myReportStatus = sText;
    }

    public String getReportStatus() {

        return myReportStatus;
    }

    public long getReportTime() {
        return myReportTime;
    }

    public boolean isDone() {
        return myIsComplete;
    }

    public void setIsDone(boolean isDone) {
        myIsComplete = isDone;
    }

    /**
     * Parameters must be set before the thread starts, because the locale, filter, OS type and
     * snapshots are all read from them here.
     */
    public void run() {
        myIsComplete = false;
        myReportStatus = "DIFF_ENGINE_START";
        List compareDataList = new ArrayList();
        
        // A failure in any phase, comparison or formatting, sets a DIFF_ error status and marks the
        // report complete in the catch blocks below.
        try {
        // Loads the bundle before any work, since the output engine takes it as an argument.
        getResourceBundle();
        
        DebugOutput.log(SnapReports, 15, "MxDiffReport/run starts \n");
        // for each table of the selected categories
        //     get sql to retrieve the data
        //     do comparison for the table .. put the results in a data structure
        
        List categories = differenceReportParameters.getFilter();

          List tablesForCompare = MxDiffCategory.getCompareFields(differenceReportParameters.getOSType(), categories);
          DebugOutput.log(SnapReports, 15, "MxDiffReport/run create queries for each table,compare \n");

          // for each table 
          Iterator i = tablesForCompare.iterator();

          // Produces one DataForCompare per table, holding one query per snapshot in snapshot
          // order, and compares it before moving to the next table.
          while(i.hasNext()) {
        	  MxDataField tableData = (MxDataField)i.next();

            // build the select 
        	String tableName = tableData.getTable();
  
            List sqlQueries = buildQueries(tableName);

            DataForCompare compareData = new DataForCompare(sqlQueries, tableName);
            // a list of sql, and the tablename, used to get the columns required
           new BaselineCompare().compare (compareData);
           compareDataList.add(compareData);

          }

        DebugOutput.log(SnapReports, 15, "MxDiffReport/run format output \n");
        myReportStatus = "Formatting Report ";

          String[] args = new String[0];

          MxDiffReportOutputEngine droe = new MxDiffReportOutputEngine(differenceReportParameters, myResourceBundle,mySessionID, compareDataList);
          droe.run(args);
          
          // The report time is recorded only when formatting succeeds.
          myReportTime = System.currentTimeMillis();
          myReportStatus = "DIFF_COMELETED";
          myIsComplete = true;
        } catch (IOException e) {
          e.printStackTrace(System.out);
          myIsComplete = true;
          myReportStatus = "DIFF_IOEXCEPTION";
          DebugOutput.log(SnapReports, 15, "MxDiffReport/run exception =" + e.getMessage() + "\n");
        } catch (Exception e) {
          e.printStackTrace(System.out);
          myIsComplete = true;
          myReportStatus = "DIFF_EXCEPTION";
          DebugOutput.log(SnapReports, 15, "MxDiffReport/run exception =" + e.getMessage() + "\n");
        }
      }


    /**
     * Method which generates the query strings needed for the compare
     *
     * @param sTablename tablename from which information is retrieved
     *
     * @param snapshot snapshot information from which we need to construct the sql query.
     *
     */
    private String generateQuery(String sTablename, MxNodeSnapshot snapshot) {
        // These checks only print a trace, and execution continues past them.
        if (sTablename == null) {
            RuntimeException re = new RuntimeException("sTablename is null");
            re.printStackTrace(System.err);
        }

        if (sTablename.length() == 0) {
            RuntimeException re = new RuntimeException("sTablename is emptyss");
            re.printStackTrace(System.err);
        }

        if (snapshot == null) {
            RuntimeException re = new RuntimeException("snapshot is null");
            re.printStackTrace(System.err);
        }

        String sSQL = "";
        String sortByField = FieldParser.getUniqueFields(sTablename);
        String nodeIDField = FieldParser.getNodeIDFieldName(sTablename);

        // For table T with node ID field N, node 1 and snapshot -1, this builds "select * from T
        // where (N=1 and SnapshotID=-1) order by U", where U is the unique field list.
        sSQL = "select * from " + sTablename + " where ";

        // add a part for nodeid and the snapshot id
        sSQL += "(" + nodeIDField + "=" + snapshot.getNodeID()  + " and SnapshotID=" + snapshot.getSnapshotID() + ")";

        // The order by clause is left out when the table has no unique fields.
        if (sortByField.length() > 0) {
            sSQL += " order by " + sortByField;
        }

        return sSQL;
    }

    private void getResourceBundle() {
        // The bundle is loaded once per instance, using the locale from the parameters at the
        // first run.
        if (myResourceBundle == null) {
            myResourceBundle = ResourceBundle.getBundle(OUR_RESOURCE_BUNDLE_NAME, differenceReportParameters.getLocale());
        }
    }

    public static void removeReports(int sessionID) {
        // Non-positive session IDs have no report directory to remove.
        if (sessionID <= 0) {
            return;
        }
        String reportPath = MxDiffReportOutputEngine.getOutputPath(sessionID);

        //	delete reports and directory of the report
        try {
            File reportDir = new File(reportPath);

            if (reportDir.exists() == true) {
                // Files are deleted first because File.delete removes only an empty directory.
                File[] reportFiles = reportDir.listFiles();

                for (int i = 0; i < reportFiles.length; i++) {
                    reportFiles[i].delete();
                }
            }

            // If the directory does not exist, delete just returns false.
            reportDir.delete();
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }

    public static void main(String[] args) {
        MxManagerInitialization.initDebug("com.hp.mx.core.tools.comparison.MxDiffReport.class");
        MxDiffReportParams drp = new MxDiffReportParams();
        Vector vFilter = new Vector();
        vFilter.addElement("All");
        drp.setFilter(vFilter); 
        drp.setOutputType(10);
        drp.setOSType("HPUX");

        Vector vSnapshots = new Vector();
        vSnapshots.addElement( new MxNodeSnapshot( 1, -1, "rana", "I don't know"));
        vSnapshots.addElement(new MxNodeSnapshot( 3, -1, "muxp83", "I don't now either"));

        drp.setSnapshots(vSnapshots);

        MxDiffReport dr = MxDiffReport.getDiffReport();
        dr.setDiffReportParam(drp);
        dr.setSessionID(8983931);
        // join blocks until the report thread finishes.
        dr.start();
        try {
            dr.join();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
      /** Builds a set of queries for the table snapshot pairs based on the set criteria
        * @param tableName to build query against
        * @return List of string sql queries for that table
 */
    private List buildQueries(String tableName) {

    	// The query list follows the snapshot list's order, one query per snapshot.
    	List snapshots = differenceReportParameters.getSnapshots();	      	
    	List sqlQueries = new ArrayList();

    	Iterator i = snapshots.iterator();

    	while(i.hasNext()) {
    		MxNodeSnapshot snapShot = (MxNodeSnapshot)i.next();

    		String sSQL = generateQuery(tableName, snapShot);
    		sqlQueries.add(sSQL);
    	}
    	 
    	return sqlQueries;

      }

}
