package com.hp.mx.portal.discovery;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.TaskFilter;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.html.table.MxDefaultTableSelectionModel;
import com.hp.mx.html.table.MxTableController;
import com.hp.mx.html.table.MxTableSortingModel;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Maintains the list of automated discovery tasks.
 * Creates the table model.
 * Provides methods to access the list of discovery tasks.
 */
public class AutoDiscoveryTaskListHouse extends DiscoveryListHouse {
    
    /** My Debugger Instance. */
    private static final DebugSubsystem myDebug =
                new DebugSubsystem(AutoDiscoveryTaskListHouse.class, "");
    /** The list of tasks displayed in the table. */
    private DiscoveryListHandler myTaskList = null;
    
    /** Is there a storage plugin installed? */
    private boolean hasStoragePlugin = false;


    /**
    * Public constructor
    * @param locale Locale - locale of this user
    * @param bStoragePlugin boolean - is there a storage plugin installed
    */
    public AutoDiscoveryTaskListHouse(Locale locale, boolean bStoragePlugin) {
        super(locale);
        hasStoragePlugin = bStoragePlugin;
        
        final String METHOD_NAME = "AutoDiscoveryTaskListHouse() Constructor";            
        myDebug.enter(METHOD_NAME);
        
        List cols = new Vector();
        cols.add(myRB.getString("auto.col.name"));
        cols.add(myRB.getString("auto.col.lastRun"));
        // The storage status column exists only with the plugin installed. addTask gets the same
        // flag, so each row has as many cells as there are columns.
        if (hasStoragePlugin) {
            cols.add(myRB.getString("auto.col.status.storage"));
        }
        cols.add(myRB.getString("auto.col.schedule"));
        myTableModel = new DiscoveryTableModel(cols);
        
        myDebug.exit(METHOD_NAME);
    }


    /**
    * Retrieves the list of all Automated Discovery Tasks.
    * @return List - of tasks
    */
     private List getTasks() {
        
        final String METHOD_NAME = "AutoDiscoveryTaskListHouse::getTasks()";
        myDebug.enter(METHOD_NAME);
        
        List tasks = new Vector();
        
        try {
            // Create filter to get all task with Automatic Discovery tool
            TaskFilter filt = new TaskFilter();
            MxObjectID discToolObjId = new MxObjectID(new MxToolName("System Automatic Discovery"));
            MxTool discoveryTool = myToolClient.getTool(discToolObjId);
            
            filt.addToolToFilter(discoveryTool);
            // Get the system list
            List taskWithDiscovery = myTaskClient.getTaskList(filt);

            Iterator iter = taskWithDiscovery.iterator();
            while (iter.hasNext()) {
                TaskObject task = (TaskObject)iter.next();    
                tasks.add(task);
                // tasks.size()-1 is the index of the task just added; for the first task it is 0.
                myDebug.finest("[AutoDiscoveryList] Added Discovery Task [" + (tasks.size()-1) + "] = " + task.getDisplayName());
            }

        } catch (Throwable e) {
            // Any failure, including an Error, is logged and swallowed, so callers get an empty or
            // partial list instead of an exception. updateTable will then treat every existing row
            // as removed.
            myDebug.error("[AutoDiscoveryList] refreshTasks() - myTaskClient.getTaskList() failed: {0}", new String[] { e.toString() });
            myDebug.exception(e);
        }
        
        myDebug.exit(METHOD_NAME);
        return tasks;
    }
    
    
    /**
    * Sets the index of the selected task
    * @param taskID MxObjectID - id of the task to be selected
    */
    public void selectTask(MxObjectID taskID){
        for (int i = 0; i < myItems.size(); i++){
            TaskObject taskObj = (TaskObject)myItems.get(i);
            // Selection uses object ID, unlike the refresh logic, which matches by name. The index
            // is the task's position in myItems.
            if (taskObj.getObjectID().equals(taskID)){
                myTaskList.selectTask(i);
                break;
            }
        }
    }
    
    
    /**
    * Updates the table
    * If tasks have been deleted or added, it updates the table
    */
    protected void updateTable() {
        final String METHOD_NAME = "AutoDiscoveryTaskListHouse::updateTable()";
        myDebug.enter(METHOD_NAME);
        
        // Get the tasks to display
        myNewItems = getTasks();
        
        // See if we need to remove any rows
        updateAndRemove();
        // See if we need to add any new rows
        updateAndAdd();
        
        myDebug.exit(METHOD_NAME);     
    }
    
    
    /**
    * Checks if there are any tasks to delete
    */
    private void updateAndRemove(){        
        final String METHOD_NAME = "AutoDiscoveryTaskListHouse::updateAndRemove()";
        myDebug.enter(METHOD_NAME);

        boolean rowUpdated = false;
        int i=0, j=0;
        
        // Step through the tasks
        for (i=0; i < myItems.size(); i++){
            rowUpdated = false;
            TaskObject taskObj_M = (TaskObject)myItems.get(i);
            for (j=0; j < myNewItems.size(); j++){
                TaskObject taskObj_N = (TaskObject)myNewItems.get(j);
                // If the task name matches, update the row
                if (taskObj_M.getNameString().equalsIgnoreCase(taskObj_N.getNameString())){
                    myTaskList.updateTask(taskObj_N);
                    rowUpdated = true;
                    break;
                }
            }
            
            // If the row didn't find a match, then the row has been removed
            if (!rowUpdated){
                // Rows are collected first and removed after the scan, so myItems is not changed
                // while it is being walked.
                myRowsToDelete.add(taskObj_M);
            }
        }
        
        // Delete rows no longer in the task list
        for (i=0; i<myRowsToDelete.size(); i++){
            TaskObject taskObj = (TaskObject)myRowsToDelete.get(i);
            myTaskList.removeTask(taskObj);
        }
        // The pending-delete list is shared state and must be empty before the next refresh.
        myRowsToDelete.clear();
        
        myDebug.exit(METHOD_NAME);
    }
    
    
    /**
    * Checks if any new tasks were added
    */
    private void updateAndAdd(){
        final String METHOD_NAME = "AutoDiscoveryTaskListHouse::updateAndAdd()";
        myDebug.enter(METHOD_NAME);

        boolean rowFound = false;
        int i=0, j=0;

        // Step through the tasks
        for (i=0; i < myNewItems.size(); i++){
            rowFound = false;
            TaskObject taskObj_N = (TaskObject)myNewItems.get(i);
            
            // See if the row existed in the old list 
            for (j=0; j < myItems.size(); j++){
                TaskObject taskObj_M = (TaskObject)myItems.get(j);
                if (taskObj_N.getNameString().equalsIgnoreCase(taskObj_M.getNameString())){
                    rowFound = true;
                    break;
                }
            }
            
            // If the row didn't match, it is a new row, add it
            if (!rowFound){                
                myTaskList.addTask(taskObj_N, hasStoragePlugin);
            }
        }
        // Now, copy the new task list to the current list
        myItems = myNewItems;
        // A fresh list keeps myNewItems from pointing at the same object as myItems.
        myNewItems = new Vector();
        
        myDebug.exit(METHOD_NAME);     
    }
    

    /**
    * Retrieves a list of all Automated Discovery tasks and populates the table with task data
    */
    protected void populateTable(){
        final String METHOD_NAME = "AutoDiscoveryTaskListHouse::populateTable()";
        myDebug.enter(METHOD_NAME);
        
        myTaskList.clear();
        // myItems is refilled from a fresh fetch and myNewItems is reset, so the next updateTable
        // starts from a clean comparison.
        myItems = getTasks();
        myNewItems = new Vector();
        
        // populate the table model
        int numTasks = myItems.size();                
        for (int i=0; i<numTasks; i++) {            
            myTaskList.addTask((TaskObject)myItems.get(i), hasStoragePlugin);
        }
        
        myDebug.exit(METHOD_NAME);
    }
    
    
    /** 
    * Populates the table model with the list of tasks.
    * @param tasks List - a list of task data
    * @return int - current row to be selected
    */
    private static int populateNewTableModel(List tasks, DiscoveryTableModel tableModel, String rowMatch) {
        // -1 means no row matched rowMatch, and the caller then falls back to selecting the first
        // row.
        int row = -1;      
        tableModel.clearData();                   

        for (int i=0; i<tasks.size(); i++) {
            DiscoveryTaskData taskData = (DiscoveryTaskData)tasks.get(i);
            List tableRow = taskData.getTaskTableEntry();
            // The first column holds the task name, so a selection is matched by its displayed
            // name. If several rows share that name, the last one wins.
            if (tableRow.get(0).toString().equals(rowMatch)){
                row = i;
            }
            tableModel.addRow(tableRow);
        }
        tableModel.fireTableDataChanged();
        return row;
    }
    
    
    /**
    * Retrieves the latest information for each row in the table
    * and updates the table.
    * Note: this method does not create a new Selection Model, just updates the current one
    * @param tableController MxTableController - controller for the table
    * @param selectionModel MxDefaultTableSelectionModel - selection model for the table
    * @return DiscoveryListHandler - list of all tasks
    */
    public DiscoveryListHandler getUpdate(MxTableController tableController, MxDefaultTableSelectionModel selectionModel) {
        final String METHOD_NAME = "AutoDiscoveryTaskListHouse::getUpdate()";
        myDebug.enter(METHOD_NAME);
        
        int[] indices = selectionModel.getSelectedIndices();
        // Only the first selected index is kept; -1 means nothing was selected.
        int row = (indices.length>0) ? indices[0] : -1;
        
        int column = 0;
        String rowMatch = "";
        MxTableSortingModel sort = tableController.getSortingModelOrNull();
        int sortColumn = sort.getTableSortCol();
        boolean sortUp = sort.getTableSortUp();        
        
        // Get the row to match
        rowMatch = getSelectedRowToMatch(myTableModel, row, column);
        
        // Populate the table model with new values but not a new selection model
        row = populateNewTableModel(myTaskList.getAllTaskData(), myTableModel, rowMatch);
        // The sort column and direction were read before the model was refilled, so the user's
        // previous ordering is applied again to the fresh rows.
        sort.sortTable(sortColumn,sortUp);

        // Set the selection model.  If nothing was selected, select the first entry.
        if (row != -1){
            selectionModel.setSelectedIndex(row, true);
            myTaskList.selectTask(row);
        } else {
            // With no match, row 0 is selected. The selected index is then read back and passed to
            // the task list, so the two selections stay in step.
            selectionModel.setSelectedIndexShim(0, true);
            int[] index = selectionModel.getSelectedIndices();
            // This assumes the shim call left at least one index selected; an empty array here
            // would throw.
            myTaskList.selectTask(index[0]);
        }
        
        myDebug.exit(METHOD_NAME);
        return myTaskList;
    }


    /**
    * Gets the number of tasks to display
    * @return int - number of tasks
    */
    public int getTotalNumTasks() {
        int num = 0;
        // Before the first populate, myItems is null, so the list is fetched just for the count
        // and not stored.
        if (myItems != null) {
            num = myItems.size();
        } else {    
            num = getTasks().size();
        }
        return num;
    }


    /**
    * Performs the initialization of this component
    * @param tableController MxTableController - Controller for the table
    * @param selectionModel MxDefaultTableSelectionModel - Selection model for the table
    * @param user MxLoginBean - current user
    * @return DiscoveryListHandler - list of all tasks
    */
    public DiscoveryListHandler initialize(MxTableController tableController, MxDefaultTableSelectionModel selectionModel, MxLoginBean user){
        final String METHOD_NAME = "AutoDiscoveryTaskListHouse::initialize()";
        myDebug.enter(METHOD_NAME);
        
        super.initialize(user);
        // myTaskList is created here. selectTask, populateTable, updateTable and getUpdate all use
        // it, so they need initialize to have run first.
        myTaskList = new DiscoveryListHandler(myUser);
        
        // Clear any selection and attach the table model
        selectionModel.setAllIndicesSelected(false);        
        tableController.setTableModelWithSorting(myTableModel);
        
        // Start with an initially sorted version by the name
        MxTableSortingModel sortingModel = tableController.getSortingModelOrNull();        
        // Column 0 is the task name column, sorted ascending.
        sortingModel.sortTable(0,true);
        
        myDebug.exit(METHOD_NAME);
        return myTaskList;
    }
    
}
