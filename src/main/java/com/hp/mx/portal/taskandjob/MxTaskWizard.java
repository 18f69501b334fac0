package com.hp.mx.portal.taskandjob;

import com.hp.mx.portal.core.MxActionList;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxInstanceRepository;
import com.hp.mx.portal.ui.MxLoginBean;

import javax.servlet.http.HttpServletRequest;

/**
 * This is the TaskWizard container class for MxTaskWizardInstance instances.
 */
public class MxTaskWizard extends MxInstanceRepository {
    public static final String CREATE_TASK_HELP_ID = "manageTasks_create";
    public static final String SCHEDULE_TASK_HELP_ID = "manageTasks_scheduled";
    public static final int ITEM_TYPE_NODE = 0;
    public static final int ITEM_TYPE_QUERY = 1;
    public static final int ITEM_TYPE_COLLECTION = 2;
    public static final int ITEM_TYPE_GROUP = 3;

    private MxLoginBean myLoginBean = null;

    /**
     * Only the first login bean is kept; later calls with a different bean do not replace it or
     * re-register the wizard.
     */
    private void initialize(MxLoginBean loginBean) {
        if (myLoginBean == null) {
            myLoginBean = loginBean;

            // Put a self reference to this bean into the login bean
            myLoginBean.setTaskWizardBean(this);
        }
    }

    /**
     * Create a valid MxTaskWizardInstance timestamp
     */
    public String getNewTimeStamp(String timestamp) {
        // A timestamp is reused only if it is non-null, not already in use in the repository, and
        // parses as a long.
        boolean validTimestamp = true;

        // Make sure the provided timestamp is valid a valid MxInstanceRepository timestamp
        if (timestamp == null) {
            validTimestamp = false;
        }
        // Check if the old TaskWizard instance timestamp exists
        if (validTimestamp) {
            if (getInstance(timestamp) != null) {
                // Generate a new timestamp
                validTimestamp = false;
            }
        }
        // Check if the old TaskWizard instance timestamp is numeric
        if (validTimestamp) {
            try {
                // The parsed value is discarded; the call only checks that the timestamp is
                // numeric, such as "1700000000000".
                new Long(timestamp);
            } catch (NumberFormatException e) {
                validTimestamp = false;
            }
        }

        return ((validTimestamp == true) ? timestamp : getNewTimeStamp());
    }

    /**
     * Create a new MxTaskWizardInstance instance for an existing task and put it in the MxInstanceRepository
     *
     * @param loginBean - User information and preferences
     * @param selectionBean - The global selections
     * @param request - HttpServletRequest
     * @param timeStamp - MxTaskWizardInstance timestamp
     * @return false if there is a severe MxTool error (Object ID resolution failure)
     */
    public boolean initializeEditTask(MxLoginBean loginBean, MxObjSelections selectionBean, HttpServletRequest request, String timeStamp) {
        boolean success = true;
        initialize(loginBean);

        String taskID = request.getParameter("taskID");
        String snapOff = request.getParameter("snapoff");
        MxObjSelections globalSelection = getInstanceSelectionBean(selectionBean, snapOff);
        MxTaskWizardInstance inst = new MxTaskWizardInstance(loginBean, globalSelection, taskID, timeStamp);
        // Stored before the error check, so a failed instance still stays in the repository under
        // this timestamp.
        putInstance(inst, timeStamp);
        success = (inst.getToolError() == null);
        if (success) {
            // Save selection copy for the target page
            inst.saveSelectionsFromTask();
        }

        return success;
    }

    /**
     * Create a new MxTaskWizardInstance instance and put it in the MxInstanceRepository
     *
     * @param loginBean - User information and preferences
     * @param actionList - The action list
     * @param selectionBean - The global selections
     * @param request - HttpServletRequest
     * @param timeStamp - MxTaskWizardInstance timestamp
     * @return false if there is a severe MxTool error (Object ID resolution failure)
     */
    public boolean initializeNewTask(MxLoginBean loginBean, MxActionList actionList, MxObjSelections selectionBean, HttpServletRequest request, String timeStamp) {
        boolean success = true;
        initialize(loginBean);

        String toolGUID = request.getParameter("id");
        String snapOff = request.getParameter("snapoff");
        MxObjSelections globalSelection = getInstanceSelectionBean(selectionBean, snapOff);
        MxTaskWizardInstance inst = new MxTaskWizardInstance(loginBean, actionList, globalSelection, toolGUID, timeStamp);
        putInstance(inst, timeStamp);
        success = (inst.getToolError() == null);

        return success;
    }

    /**
     * Initialize the target selections pages using the global selections.
     */
    public void initTargetSelection(MxObjSelections selectionBean, MxLoginBean loginBean, boolean taskWizard, String timeStamp, int maxTargets, String snapOff) {
        MxTaskWizardInstance inst = null;
        MxObjSelections globalSelection = getInstanceSelectionBean(selectionBean, snapOff);

        initialize(loginBean);

        inst = (MxTaskWizardInstance) getInstance(timeStamp);
        // An unknown timestamp gets a new empty instance, so target selection works even without a
        // wizard started first.
        if (inst == null) {
            inst = new MxTaskWizardInstance(timeStamp);
            putInstance(inst, timeStamp);
        }

        // Initialize all of the selections
        inst.initTargetSelection(globalSelection, loginBean, taskWizard, maxTargets);
    }

    private MxObjSelections getInstanceSelectionBean(MxObjSelections selectionBean, String snapOff) {
        MxObjSelections globalSelection = selectionBean;
        // Snap off gives the instance its own copy of the selection list so later global changes
        // do not affect it.
        if ((snapOff != null) && (snapOff.equalsIgnoreCase("true"))) {
            // Snap off so create a new MxObjSelections bean
            globalSelection = new MxObjSelections();
            globalSelection.addObjList(selectionBean.getObjListCopy());
        }

        return globalSelection;
    }

    /**
     * Returns null when no instance exists for the timestamp.
     */
    public MxObjSelections getTaskWizardInstanceGlobalSelection(String timeStamp) {
        MxObjSelections globalSelection = null;

        MxTaskWizardInstance inst = (MxTaskWizardInstance) getInstance(timeStamp);
        if (inst != null) {
            globalSelection = inst.getSelectionBean();
        }

        return globalSelection;
    }
}
