package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.html.table.MxDefaultTableSelectionModel;
import com.hp.mx.html.table.MxTableController;
import com.hp.mx.html.table.MxTableSortingModel;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Keeps the list of job IDs shown in the portal in step with the server, and remembers which row
 * should stay selected across refreshes.
 */
public class MxJobListHouse extends MxListHouse {

  // debug
  private static final DebugSubsystem myDebug= new DebugSubsystem(MxJobListHouse.jobListHouseClass == null ? (MxJobListHouse.jobListHouseClass = loadClass("com.hp.mx.portal.taskandjob.MxJobListHouse")) : MxJobListHouse.jobListHouseClass, "");
  private MxJobList myJobList = null;
  private MxTaskData myTaskData = null;

  

  private int myJobFormat = MxJobData.JOB_FORMAT_BASIC;

  private String myJobToSelect = null;
  
  /***
   * Public Methods
   ***/
  public MxJobListHouse(Locale locale) {
    super(locale);
  }

  public int getJobFormat() { return(myJobFormat); }
 
  /**
   * Uses the task's job IDs when task data is set; otherwise it uses all jobs for users with task
   * modification privilege, or only the user's own jobs. Action-on-events jobs are always dropped.
   */
  private List getJobIDs()
  {
    List jobIDs = null;

    if(myTaskData != null) {
      myTaskData.refreshTaskData();      
      jobIDs = myTaskData.getJobIDList();
    }

    if(jobIDs == null) {
      try {
        if(myUser.getMxUser().hasPrivilege(MxSubjectPrivilege.TASK_MODIFICATION_PRIVILEGE) ) {
          jobIDs = myJobClient.getJobIDList();
        } else {
          jobIDs = myJobClient.getJobIDListForUser(myUser.getMxUser().getName());
        }
      } catch (Throwable e) {
        // on failure, use an empty list rather than null
        jobIDs = new Vector();
      }  
    }

    jobIDs = removeAOEJobs(jobIDs);
    
    return(jobIDs);
  }
 
  /******
   * if the given job is not an AOE job, it will be in the
   * new Vector jobIDs outputed from this method,
   * otherwise, it will not.
   ******/
  private List removeAOEJobs(List jobIDs) {
    // Each ID needs its own fetch, and any ID that cannot be fetched is dropped along with the
    // action-on-events jobs.
    List newJobIDs = new Vector();
    for(int i=0; i<jobIDs.size(); i++) {
      String id = (String) jobIDs.get(i);
      MxJob job = null;
      try {
        job = myJobClient.getJobSmall(id);
        if(! job.getToolName().equals("Action on Events")) {
          newJobIDs.add(id);
        }
      } catch (Throwable e) {
      }          
    }
    return newJobIDs;
  }

  /**
   * updateTable
   *
   * Called by MxListHouse.update()
   *
   * Updates the list of jobs for the portal display for the user who is
   * logged in.  Gets the current job IDs, updates or removes the jobs
   * already in the list and adds the new ones.
   */
  protected void updateTable() {
    final String METHOD_NAME = "updateTable()";
    myDebug.enter(METHOD_NAME);

    myNewItems = getJobIDs();

    // update and remove the known jobs first, then add the new ones
    updateAndRemove();
    // This runs after updateAndRemove because both compare against myItems, and updateAndAdd then
    // replaces it with the new list.
    updateAndAdd();

    myDebug.exit(METHOD_NAME);
  }

  /**
   * updateAndRemove
   *
   * Called by updateTable()
   *
   * Updates those rows which are already in the table, and delete
   * those that no longer exist in the system.
   */
  private void updateAndRemove() {
    final String METHOD_NAME = "updateAndRemove()";
    myDebug.enter(METHOD_NAME);

    // whether the row currently being compared was found and updated
    boolean rowUpdated = false;
  
    //counter indexes
    int i = 0, j = 0;

    // 
    // first, see if older rows in the table are in the newer 
    // list, if so, update those jobs.
    // Otherwise, push onto the stack of items to delete.
    //
    for ( i=0; i < myItems.size(); i++ ) {
      rowUpdated = false;
  
      String jobID_M = myItems.get(i).toString();
  
      // cycle through the new rows and see if the one we're
      // checking for is there.  If it is there, update it and
      // stop searching.
      for( j=0; j < myNewItems.size(); j++ ) {

        String jobID_N = myNewItems.get(j).toString();  

        // IDs are compared without regard to case here and in updateAndAdd.
        if( jobID_M.equalsIgnoreCase(jobID_N) ) {
          
          // the row was found, so update it
          myJobList.updateJob(jobID_N);
          rowUpdated = true;
          break;
        }
      }

      // if the item wasn't found, put it on the vector
      // of rows to delete
      if(!rowUpdated) {
        // Removal is deferred until the scan is over so the job list does not change during the
        // scan.
        myRowsToDelete.add(jobID_M);
      }
    }

    // delete the items that have been scheduled to be 
    // deleted
    for ( i = 0; i < myRowsToDelete.size(); i++ ) {      
      myJobList.removeJob(myRowsToDelete.get(i).toString());
    }

    // now that the rows have been deleted, clear out the 
    // vector that contains the list of row that have to be
    // deleted.
    myRowsToDelete.clear();

    myDebug.exit(METHOD_NAME);
  }

  /**
   * updateAndAdd
   *
   * Called by updateTable() 
   *
   * Adds those rows which are not yet in the table, then makes the
   * new list of rows the current one.
   */
  private void updateAndAdd() {

    final String METHOD_NAME = "updateAndAdd()";
  
    myDebug.enter(METHOD_NAME);

    boolean rowFound = false;
    int i = 0;
    int j = 0;

    // add in those rows which weren't already known,
    // since they are new jobs.
    for( i = 0; i < myNewItems.size(); i++ ) {

      // first set the variable indicating that this
      // row hasn't been found.
      rowFound = false;

      String jobID_N= myNewItems.get(i).toString();  

      // cycle through internal list of rows  and see 
      // if the new one exists in the internal list of rows.  
      // If it is not there, add it to the table.  If it is there,
      // ignore it since we've already updated it.
      for( j = 0; j < myItems.size(); j++ ) {

        String jobID_M = myItems.get(j).toString();
        if ( jobID_N.equalsIgnoreCase(jobID_M) ) {
          rowFound = true;
          break;
        }
      }

      // if the row wasn't found, add this row
      if(!rowFound) {
        myJobList.addJob(jobID_N);
      }
    }

    // the new list becomes the current list of items
    myItems = myNewItems;
    myNewItems = new Vector();

    myDebug.exit(METHOD_NAME);
  }

  protected void populateTable() {
    
    final String METHOD_NAME = "populateTable()";
    myDebug.enter(METHOD_NAME);

    // start from an empty job list
    myJobList.clear();

    myNewItems = new Vector();
 
    int numJobs = myItems.size();
    for(int i = 0; i < numJobs; i++) {
      myJobList.addJob(myItems.get(i).toString());
    }

    myDebug.exit(METHOD_NAME);
  }
 
  /**
   * Refills the model and returns the index of the row to select, or -1. A pending myJobToSelect
   * takes priority over matching the previously selected cell. If several rows match, the last one
   * wins.
   */
  private int populateNewTableModel(List jobsData, MxTaskAndJobTableModel tableModel, 
				    String rowMatch, int column) {
    int row = -1;
    tableModel.clearData();
  
    for(int i=0; i<jobsData.size(); i++) {
      MxJobData jobData = (MxJobData) jobsData.get(i);      
      List tableRow = jobData.getJobTableEntry();
 
      if(myJobToSelect != null) {
        if(myJobToSelect.equals(jobData.getJobID())) {
	  row = i;
        }
      } else {
        // Empty rows come from jobs that could not be fetched and are skipped for matching.
        if(tableRow.size() > 0) {
          if(tableRow.get(column).toString().equals(rowMatch)) {
  	    row=i;
          }
        }
      }

      tableModel.addRow(tableRow);
    }

    tableModel.fireTableDataChanged();

    return(row);
  }

  public MxJobList getUpdate(MxTableController tableController,
			     MxDefaultTableSelectionModel selectionModel) {
    final String METHOD_NAME = "getUpdate()";
    myDebug.enter(METHOD_NAME);

    int[] indices = selectionModel.getSelectedIndices();
    int row = (indices.length > 0) ? indices[0] : -1;
    // The ID column is at index 2 in the basic layout (end time, status, ID) and at index 0 in the
    // full layout.
    int column = (myJobFormat == MxJobData.JOB_FORMAT_BASIC) ? 2 : 0;
    String rowMatch = "";
 
    // Assumes initialize has installed a sorting model, or this line throws.
    MxTableSortingModel sort = tableController.getSortingModelOrNull();
    int sortColumn = sort.getTableSortCol();
    boolean sortUp = sort.getTableSortUp();
    
    // temporary rendition of rows being updated
    List jobData = null;

      // get internal table model for specified use
      rowMatch = getSelectedRowToMatch(myTableModel, row, column);
  
      // get the most recent refresh
      jobData = myJobList.getAllJobData();
      
      row = populateNewTableModel(jobData, myTableModel, rowMatch, column);
      //work the table sorting into the tablecontroller
      
      sort.sortTable(sortColumn, sortUp);
      
      if(row != -1) {
        // Once the requested job is found it is selected only this once, and later refreshes fall
        // back to matching by ID.
        myJobToSelect = null;
        selectionModel.setSelectedIndex(row, true);
        myJobList.selectJob(row);
      } else {
	// No match clears the selection in both the table model and the job list.
	selectionModel.setAllIndicesSelected(false);
        myJobList.clearSelection();
      }

    myDebug.exit(METHOD_NAME);
      
    return(myJobList);
    }
 
  public int getTotalNumJobs() {
    int num = 0;

    if(myItems != null) {
      num = myItems.size();
    } else {
      // Before initialize, this asks the server for the list, so the call can be slow.
      num = getJobIDs().size();
    }
    return(num);
  }

  // initializes the job list, the table columns and the table sorting
  public MxJobList initialize(MxTableController tableController, 
			      MxDefaultTableSelectionModel selectionModel,
			      MxLoginBean user, int jobFormat, MxTaskData taskData,
			      String jobToSelect) {
    final String METHOD_NAME = "initialize()";
    myDebug.enter(METHOD_NAME);

    super.initialize(user);
    myJobToSelect = null;
    myJobFormat = jobFormat;    
    myJobList = new MxJobList(myJobFormat, myUser);

    // add and select the requested job, if any
    if(jobToSelect != null) {
      myJobToSelect = jobToSelect;

      // The requested job is added first, so it is at index 0.
      myJobList.addJob(myJobToSelect);
      myJobList.selectJob(0);
    }

    selectionModel.setAllIndicesSelected(false);

    List cols = new Vector();
    if(myJobFormat == MxJobData.JOB_FORMAT_BASIC) {
      cols.add(myRB.getString("END_TIME"));      
      cols.add(myRB.getString("STATUS"));
      cols.add(myRB.getString("ID"));
    } else {
      cols.add(myRB.getString("ID"));
      cols.add(myRB.getString("LAUNCHING_TASK"));
      cols.add(myRB.getString("STATUS"));
      cols.add(myRB.getString("RUN_BY"));
      cols.add(myRB.getString("START_TIME"));
      cols.add(myRB.getString("END_TIME"));
    }

    myTableModel = new MxTaskAndJobTableModel(cols);

    myTaskData = taskData;
    myItems = getJobIDs();
       
    tableController.setTableModelWithSorting(myTableModel);

    // sort the table on the ID column
    MxTableSortingModel sortingModel = tableController.getSortingModelOrNull();
    if(myJobFormat == MxJobData.JOB_FORMAT_BASIC) {
      // Sorts on the ID column for each layout, in the direction given by false.
      sortingModel.sortTable(2, false);
    } else {
      sortingModel.sortTable(0, false);
    }

    myDebug.exit(METHOD_NAME);
    return(myJobList);
  }

  public MxTaskData getTaskData() { return(myTaskData); }

static Class jobListHouseClass;
static Class loadClass(String className){
  try {
    return Class.forName(className);
  }
  catch (java.lang.ClassNotFoundException e) {
    throw new NoClassDefFoundError(e.getMessage());
  }
}


}
