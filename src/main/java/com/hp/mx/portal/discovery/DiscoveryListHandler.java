package com.hp.mx.portal.discovery;

import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;
import java.util.Vector;

/**
 * This class keeps the list of discovery tasks and the current selection. 
 * 
 * 
 */
public class DiscoveryListHandler {
	/**
	 * Filled lazily by the myDebug initializer through loadClass.
	 */
	static Class listHandlerClass;

	/**
	 * The local part of the debug name for this class.
	 */
	protected static final DebugSubsystem myDebug = new DebugSubsystem(listHandlerClass == null ? (listHandlerClass = loadClass("com.hp.mx.portal.discovery.DiscoveryListHandler"))
			: listHandlerClass, "AutoDiscoveryList");


	private MxLoginBean myUser = null;
	private DiscoveryTaskData mySelectedTask = null;
	private TaskClient myTaskClient = null;

	/**
	 * The initial value of the index field. 
	 */
	public static final int INDEX_NOT_SET = -1;

	
	/**
	 * The column number in the TableModel for the last run date.
	 * 
	 */
	public static final int LAST_RUN_COL_IDX = 1;

	/**
	 * The index of the selected task in the list.
	 */
	protected int myIndex = INDEX_NOT_SET;

	/**
	 * The list of the task data. 
	 */
	protected List myItems = new Vector();

	protected AutoDiscoveryResourceBundle myRB = null;


	/**
	 * Constructs a new instance given the user.
	 * 
	 */
	public DiscoveryListHandler(MxLoginBean loginBean) {
		myRB = new AutoDiscoveryResourceBundle(loginBean.getLocale());
		myUser = loginBean;
		myTaskClient = myUser.getTaskClient();
	}

	public List getAllTaskData() {
		return myItems;
	}
	public void setAllTaskData(List taskData) {
		myItems = taskData;
	}

	public boolean isTaskSelected() {
		return mySelectedTask != null;
	}

	public DiscoveryTaskData getSelectedTaskData() {
		return mySelectedTask;
	}

	public TaskObject getSelectedTaskObject() {
		return (mySelectedTask == null) ? null : mySelectedTask.getTaskObject();
	}

	public void addTask(TaskObject taskObj, boolean bStoragePlugin) {
		// Only add this task if it can't be found
		for (int i = 0; i < myItems.size(); i++) {
			DiscoveryTaskData data = (DiscoveryTaskData) myItems.get(i);
			// Tasks are matched with TaskObject.equals, so adding one that is already present is a
			// no-op.
			if (data.getTaskObject().equals(taskObj)) {
				return;
			}
		}

		// The task was not found so we add it.
		myItems.add(new DiscoveryTaskData(taskObj, myUser, bStoragePlugin));
	}
	
	public void updateTask(TaskObject taskObj) {
		DiscoveryTaskData taskData = null;
		for (int i = 0; i < myItems.size(); i++) {
			taskData = (DiscoveryTaskData) myItems.get(i);
			if (taskData.getTaskObject().equals(taskObj)) {
				taskData.updateTaskData(taskObj);
				break;
			}
		}
	}

	public void removeTask(TaskObject taskObj) {
		for (int i = 0; i < myItems.size(); i++) {
			DiscoveryTaskData taskData = (DiscoveryTaskData) myItems.get(i);
			if (taskData.getTaskObject().equals(taskObj)) {
				// The selection is cleared before the task is removed, so it never points at a
				// removed task.
				if (taskData.equals(mySelectedTask)) {
					clearSelection();
				}
				myItems.remove(taskData);
				break;
			}
		}
	}
	
	public void clear() {
		myItems.clear();
		clearSelection();
	}
	
	public void clearSelection() {
		mySelectedTask = null;
	}

	public boolean doesSelectedTaskStillExist() {
		boolean ret = true;

		if (!isTaskSelected()) {
			return ret;
		}

		try {
			// Any failure to fetch the task, of any kind, is taken to mean it no longer exists;
			// with no selection the result is true.
			myTaskClient.getTask(mySelectedTask.getTaskID());
		} catch (Throwable e) {
			ret = false;
		}

		return ret;
	}

	
	/**
	 * Select a particular row in the AutoDiscover list
	 * @param row The row to select in the table.
	 * @return boolean <code>true</code> if you make a selection otherwise <code>false</code>
	 */
	public boolean selectTask(int row) {
		boolean success = true;
		try {
			// A bad row index is caught and clears the selection; myIndex keeps its previous value
			// on failure.
			mySelectedTask = (DiscoveryTaskData) myItems.get(row);
		} catch (Throwable e) {
			mySelectedTask = null;
			success = false;
			clearSelection();
		}
		
		if (success) {
			myIndex = row;
		}		
		return success;
	}

	public boolean isSelectedTaskDisabled() {
		if (!isTaskSelected()) {
			return false;
		}

		boolean taskDisabled = mySelectedTask.getTaskObject().getSchedule().getScheduleIsDisabled();
		myDebug.finer("[DiscoveryListHandler] isSelectedTaskRunning() returning: {0}", new Boolean(taskDisabled));

		return taskDisabled;
	}

	public boolean isSelectedTaskOwnedByUser() {
		if (!isTaskSelected()) {
			return false;
		}

		boolean isTaskOwner = true;
		// Check if the user owns this task
		TaskObject taskObj = mySelectedTask.getTaskObject();
		// Throws NullPointerException if the task has no owner.
		if (!taskObj.getTaskOwner().equals(myUser.getMxUser().getNameString())) {
			isTaskOwner = false;
		}
		return isTaskOwner;
	}

	public boolean isSelectedTaskSystemDefined() {
		if (!isTaskSelected()) {
			return false;
		}

		// The result is true for a task that is not system defined, the opposite of what the
		// method name suggests; with no selection it returns false.
		boolean taskDeletable = true;
		TaskObject taskObj = mySelectedTask.getTaskObject();
		if (taskObj != null && taskObj.getIsSystemDefined()) {
			taskDeletable = false;
		}
		return taskDeletable;
	}


	public int numTasks() {
		return myItems.size();
	}
	
    static Class loadClass(String className){
        try{
            return Class.forName(className);
        }catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
