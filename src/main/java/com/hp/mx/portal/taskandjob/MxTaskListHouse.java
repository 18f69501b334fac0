package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.taskmanager.ScheduleTypesIfc;
import com.hp.mx.core.taskmanager.TaskFilter;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.html.table.MxDefaultTableSelectionModel;
import com.hp.mx.html.table.MxTableController;
import com.hp.mx.html.table.MxTableSortingModel;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class MxTaskListHouse extends MxListHouse
{
  private static final DebugSubsystem myDebug = new DebugSubsystem(MxTaskListHouse.class, "");

  private MxTaskList myTaskList = null;

  private MxObjectID myTaskToSelect = null;

  public MxTaskListHouse(Locale locale)
  {
    super(locale);
    final String METHOD_NAME = "MxTaskListHouse()";
    myDebug.enter(METHOD_NAME);

    List cols = new Vector();
    cols.add(myRB.getString("NAME"));
    cols.add(myRB.getString("TOOL"));
    cols.add(myRB.getString("LAST_RUN"));
    cols.add(myRB.getString("SCHEDULE"));

    myTableModel = new MxTaskAndJobTableModel(cols);

    myDebug.exit(METHOD_NAME);
  }

  /**
   * 
   * Fetches the tasks available to the current user and keeps only those
   * whose tool is visible.
   * @return List  - a List of TaskObject objects
   */
  private List getTasks()
  {
    final String METHOD_NAME = "getTasks()";
    myDebug.enter(METHOD_NAME);
    List tasks = new Vector();
    try
    {
      // Holders of the task modification privilege see every scheduled task; others get only their
      // own tasks of the listed schedule types.
      if (myUser.getMxUser().hasPrivilege(MxSubjectPrivilege.TASK_MODIFICATION_PRIVILEGE))
      {
        tasks = myTaskClient.getScheduledTaskList();
      }
      else
      {
        // restrict to the user's own tasks of these schedule types
        TaskFilter tf = new TaskFilter();
        tf.setFilteredUser(myUser.getMxUser());
        tf.addScheduleType(ScheduleTypesIfc.SCHEDULE_ON_QUERY_ADDITIONS);
        tf.addScheduleType(ScheduleTypesIfc.SCHEDULE_ON_QUERY_REMOVALS);
        tf.addScheduleType(ScheduleTypesIfc.SCHEDULE_PERIODIC);
        tf.addScheduleType(ScheduleTypesIfc.SCHEDULE_MANUAL);
        tasks = myTaskClient.getTaskList(tf);
      }
    }
    catch (Throwable e)
    {
      System.out.println("myTaskClient.getTaskList() failed " + e);
      e.printStackTrace();
    }

    // filter out tasks which do not have visibility
    List filteredTasks = new Vector();
    for (int i = 0; i < tasks.size(); i++)
    {
      TaskObject taskObj = (TaskObject) tasks.get(i);
      // Tasks whose tool is not visible are dropped from both the full and the filtered lists.
      if (taskObj.getMxTool().getVisible())
      {
        filteredTasks.add(taskObj);
      }
    }

    myDebug.exit(METHOD_NAME);
    return filteredTasks;
  }

  public void selectTask(MxObjectID taskID) {
    // The index in myItems is passed to myTaskList, which relies on both lists holding tasks in
    // the same order, as populateTable sets them up.
    for (int i=0; i<myItems.size(); i++)
       {
         TaskObject taskObj = (TaskObject) myItems.get(i);
         if (taskObj.getObjectID().equals(taskID))
         {
           myTaskList.selectTask(i);
           break;
         }
         
       }
    
  }
  
  protected void updateTable()
  {
    final String METHOD_NAME = "updateTable()";
    myDebug.enter(METHOD_NAME);

    myNewItems = getTasks();

    // Removal runs before addition and both compare against myItems, so the old list must still be
    // in place until updateAndAdd swaps it.
    updateAndRemove();
    updateAndAdd();

    myDebug.exit(METHOD_NAME);
  }

  private void updateAndRemove()
  {
    final String METHOD_NAME = "updateAndRemove()";
    myDebug.enter(METHOD_NAME);

    boolean rowUpdated = false;
    int i = 0;
    int j = 0;
    for (i = 0; i < myItems.size(); i++)
    {
      rowUpdated = false;
      TaskObject taskObj_M = (TaskObject) myItems.get(i);
      for (j = 0; j < myNewItems.size(); j++)
      {
        TaskObject taskObj_N = (TaskObject) myNewItems.get(j);
        // Rows are matched by name ignoring case, not by object ID, so two tasks whose names
        // differ only in case are treated as one row.
        if (taskObj_M.getNameString().equalsIgnoreCase(taskObj_N.getNameString()))
        {
          myTaskList.updateTask(taskObj_N);
          rowUpdated = true;
          break;
        }
      }
      if (!rowUpdated)
      {
        // Stale rows are collected first and removed after the scan, so myItems is not changed
        // while it is being iterated.
        myRowsToDelete.add(taskObj_M);
      }
    }
    for (i = 0; i < myRowsToDelete.size(); i++)
    {
      TaskObject taskObj = (TaskObject) myRowsToDelete.get(i);
      myTaskList.removeTask(taskObj);
    }
    myRowsToDelete.clear();

    myDebug.exit(METHOD_NAME);
  }

  private void updateAndAdd()
  {
    final String METHOD_NAME = "updateAndAdd()";
    myDebug.enter(METHOD_NAME);

    boolean rowFound = false;
    int i = 0;
    int j = 0;
    for (i = 0; i < myNewItems.size(); i++)
    {
      rowFound = false;
      TaskObject taskObj_N = (TaskObject) myNewItems.get(i);
      for (j = 0; j < myItems.size(); j++)
      {
        TaskObject taskObj_M = (TaskObject) myItems.get(j);
        if (taskObj_N.getNameString().equalsIgnoreCase(taskObj_M.getNameString()))
        {
          rowFound = true;
          break;
        }
      }
      if (!rowFound)
      {
        myTaskList.addTask(taskObj_N);
      }
    }

    // After both passes the fetched list becomes the current list; myNewItems is reset so the next
    // refresh starts empty.
    myItems = myNewItems;
    myNewItems = new Vector();

    myDebug.exit(METHOD_NAME);
  }

  /** 
   * <B>Purpose:</B> 
   * Makes the initial call to the backend to get the task data.
   * 
   * <B>Arguments:</B><BR>
   * void
   * 
   * <B>Return:</B><BR>
   * void
   */
  protected void populateTable()
  {
    final String METHOD_NAME = "populateTable()";
    myDebug.enter(METHOD_NAME);

    // The list is cleared before the fetch, so an empty or failed fetch leaves an empty table.
    myTaskList.clear();

    myItems = getTasks();

    myNewItems = new Vector();

    int numTasks = myItems.size();
    for (int i = 0; i < numTasks; i++)
    {
      myTaskList.addTask((TaskObject) myItems.get(i));
    }

    myDebug.exit(METHOD_NAME);
  }

  /**
   * 
   * This properly populates the supplied 
   * tableModel with the supplied tasks.  Also it attempts to
   * determine which row to select based on a supplied rowMatch  String.  If
   * found,  it will return the row to select. 
   * @param tasks
   * @param tableModel
   * @param rowMatch - String of the name of the row which to return
   * @return row - the index of the row whose name matches rowMatch
 */
  private int populateNewTableModel(List tasks, MxTaskAndJobTableModel tableModel, String rowMatch )
  {
    // Returns -1 when no row matches; if several match, the last one wins.
    int row = -1;
    //clear the old model
    tableModel.clearData();

    for (int i=0; i<tasks.size(); i++) 
    {
      MxTaskData taskData = (MxTaskData) tasks.get(i);
      List tableRow = taskData.getTaskTableEntry();
      // When a task ID is pending, rowMatch is ignored entirely, even if the ID matches no row;
      // the returned row is then -1 and getUpdate falls back to row 0.
      if (myTaskToSelect != null)
      {
        if (myTaskToSelect.equals(taskData.getTaskID()))
          row = i;
      }
      else if (tableRow.get(0).toString().equals(rowMatch))
      {
        row = i;
      }
      tableModel.addRow(tableRow);
    }
    tableModel.fireTableDataChanged();
    return row;
  }
  
  /**
   * <B>Purpose:</B>
   * Populates the arguments with the current task data.
   *
   * <B>Arguments:</B><BR>
   *
   * @param tableController
   * @param selectionModel
   *
   *<B>Return:</B><BR>
   * MxTaskList - a reference to the MxTaskList
   *
   * <B>Description:</B>
   * Recache the data.  When getUpdate is being called, a highlighted row will be a selected row and vise versa
   */
  public MxTaskList getUpdate(MxTableController tableController, MxDefaultTableSelectionModel selectionModel) 
  {
      final String METHOD_NAME = "getUpdate()";
      myDebug.enter(METHOD_NAME);

      int[] indices = selectionModel.getSelectedIndices();
      int row = (indices.length > 0) ? indices[0] : -1;
      
      int column = 0; //arbitrarily selecting column 0 for any selected row
      String rowMatch = ""; //no row to match
      MxTableSortingModel sort = tableController.getSortingModelOrNull();
      
      int sortColumn = sort.getTableSortCol();
      boolean sortUp = sort.getTableSortUp();
      
      // The selected row's text is read before the model is rebuilt, because clearing and
      // refilling the model changes which data sits at that index.
      rowMatch = getSelectedRowToMatch(myTableModel, row, column);
      
      row = populateNewTableModel(myTaskList.getAllTaskData(), myTableModel, rowMatch);
      
      // Rows are added in task-list order, so the saved sort is reapplied after the rebuild to
      // restore the column and direction the user had.
      sort.sortTable(sortColumn, sortUp);
      
      if (row != -1)
        {
        myTaskToSelect = null;
          selectionModel.setSelectedIndex(row, true);
          myTaskList.selectTask(row);
        }
        else
        {
        // fall back to selecting the first row
        selectionModel.setSelectedIndexShim(0, true);
        // select the task at the newly selected index
        int[] index = selectionModel.getSelectedIndices();
        myTaskList.selectTask(index[0]);
        }

      myDebug.exit(METHOD_NAME);
      return myTaskList;
  }

  public int getTotalNumTasks()
  {
    int num = 0;
    // Before the first populateTable, myItems may be null, so the count is fetched directly.
    if (myItems != null)
    {
      num = myItems.size();
    }
    else
    {
      num = getTasks().size();
    }
    return num;
  }

  /**
   *
   * <B>Purpose:</B>
   * Default initialization.
   * 
   * <B>Arguments:</B><BR>
   * @param tableController       a reference to the MxTableController
   * @param selectionModel        a reference to the MxDefaultTableSelectionModel
   * @param user                  a reference to the MxLoginBean
   * @param taskToSelect          GUID of the task to select, or null
   *
   * 
   * <B>Return:</B>
   * @return MxTaskList - a reference to the MxTaskList
   *
   * <B>Description:</B>
   * <BR>Sets the sorting on the Name column.
   * <BR>Populates fields, sets up sorting when initializing.
   */
  public MxTaskList initialize(MxTableController tableController, MxDefaultTableSelectionModel selectionModel,
      MxLoginBean user, String taskToSelect) 
  {
      final String METHOD_NAME = "initialize()";
      myDebug.enter(METHOD_NAME);
      
      super.initialize(user);
      
      // Any ID from an earlier initialize is dropped; a non-null string is parsed into a GUID for
      // matching in populateNewTableModel.
      myTaskToSelect = null;
      if (taskToSelect != null)
      {
        myTaskToSelect = new MxObjectID(new MxGUID(taskToSelect));
      }
      // A new MxTaskList replaces the old one on every initialize, so references returned earlier
      // no longer follow updates.
      myTaskList = new MxTaskList(myUser);
      
      selectionModel.setAllIndicesSelected(false);
      tableController.setTableModelWithSorting(myTableModel);
      
      MxTableSortingModel sortingModel = tableController.getSortingModelOrNull();
      // Column 0 is the name column, sorted ascending as the starting view.
      sortingModel.sortTable(0, true); //0 is the column index, true means sort up
      
      myDebug.exit(METHOD_NAME);
      return myTaskList;
  }
}
