package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

public abstract class MxListHouse {
   
  // debug
  private static final DebugSubsystem myDebug= new DebugSubsystem(MxListHouse.listHouseClass == null ? (MxListHouse.listHouseClass = loadClass("com.hp.mx.portal.taskandjob.MxListHouse")) : MxListHouse.listHouseClass, "");

  /***
   * Protected Member Variables
   ***/
  protected MxLoginBean myUser = null;
  /**
   * These fields stay null until initialize(user) runs, so subclasses must call it before update
   * or populate.
   */
  protected MxTaskAndJobTableModel myTableModel = null;
  protected TaskClient myTaskClient = null;
  protected MxJobClient myJobClient = null;
  
  //rows scheduled for removal while updating
  protected List myRowsToDelete = new Vector();
 
  //store the items which are being displayed
  protected List myItems = new Vector();

  //items to compare to myItems individually. used a work vector
  //of rows that will be combined for refreshing the table
  protected List myNewItems = new Vector();

  //resource bundle
  protected MxTaskAndJobResourceBundle myRB = null;

  /***
   * Public Methods
   ***/
  public MxListHouse(Locale locale) {
    myRB = new MxTaskAndJobResourceBundle(locale);
  }

  protected void initialize(MxLoginBean user) {

    final String METHOD_NAME = "initialize()";

    myDebug.enter(METHOD_NAME);

    myUser = user;
    myTaskClient = myUser.getTaskClient();
    myJobClient = myUser.getJobClient(); 

    // initialize the data structures needed to handle the rows
    myRowsToDelete.clear();

    myDebug.exit(METHOD_NAME);
  }

  /**
   * Returns the cell's text, or an empty string when nothing is selected. An index out of range is
   * not caught.
   */
  protected String getSelectedRowToMatch(MxTaskAndJobTableModel tableModel, 
					 int row, int column) {
    String rowMatch = "";
    try {
      rowMatch = tableModel.getValueAt(row, column).toString();
    } catch (NullPointerException e) {
      // likely cause is that nothing is selected so rowMatch remains empty
    }

    return(rowMatch);
  }

  public void start() {
   
    populateTable();
  }

  protected void update() {
    
    final String METHOD_NAME = "update()"; 
    boolean isLoggedIn = false;

    myDebug.enter(METHOD_NAME);
    // do nothing until the user is logged in
    isLoggedIn = myUser.isLoggedIn();
    // Refreshes are skipped while the user is logged out. The early return also skips the debug
    // exit call.
    if(! isLoggedIn) {
      return;
    }
 
    updateTable();

    myDebug.exit(METHOD_NAME);
  }

  // determines how to check for updates to jobs or tasks
  protected abstract void updateTable();

  // determines how to get the current jobs or tasks and populate the table with them
  protected abstract void populateTable();

static Class listHouseClass;
static Class loadClass(String className){
  try {
    return Class.forName(className);
  }
  catch (java.lang.ClassNotFoundException e) {
    throw new NoClassDefFoundError(e.getMessage());
  }
}



}
