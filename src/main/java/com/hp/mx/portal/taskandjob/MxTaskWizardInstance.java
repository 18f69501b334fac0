package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.authorizationmanager.MxAuthorizationManager;
import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.client.MxGroupClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.client.MxUserClient;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.CommandToolParameters;
import com.hp.mx.core.taskmanager.InvalidTaskNameException;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.MxRunnableTaskFactory;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.taskmanager.ScheduleIntervals;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.ScheduleTypesIfc;
import com.hp.mx.core.taskmanager.TaskName;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.taskmanager.TimeFilter;
import com.hp.mx.core.toolmanager.MxAppLaunchTool;
import com.hp.mx.core.toolmanager.MxAutomationTool;
import com.hp.mx.core.toolmanager.MxCommandTool;
import com.hp.mx.core.toolmanager.MxMSACommandTool;
import com.hp.mx.core.toolmanager.MxParameter;
import com.hp.mx.core.toolmanager.MxSSACommandTool;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.core.toolmanager.MxWebLaunchTool;
import com.hp.mx.core.toolmanager.filter.MxFilterFailureException;
import com.hp.mx.core.toolmanager.filter.MxNodeToolFilter;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.table.MxDefaultTableSelectionModel;
import com.hp.mx.html.table.MxTableController;
import com.hp.mx.html.table.MxTableSortingModel;
import com.hp.mx.html.table.MxTableView2;
import com.hp.mx.html.tree.MxDefaultTreeExpansionModel;
import com.hp.mx.html.tree.MxTreeController;
import com.hp.mx.html.tree.MxTreeSelectionModel;
import com.hp.mx.html.tree.MxTreeView;
import com.hp.mx.portal.core.MxAction;
import com.hp.mx.portal.core.MxActionList;
import com.hp.mx.portal.core.MxCollectionEnumerator;
import com.hp.mx.portal.core.MxCollectionSelectionBoxListener;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjList;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.core.MxTool_i18n;
import com.hp.mx.portal.discovery.AutoDiscoveryUiMessages;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.utilities.MxCollectionUIUtil;
import com.hp.mx.utilities.DebugSubsystem;

import java.rmi.NotBoundException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 *    provides all of the utility support for the create task wizard.
 */
public class MxTaskWizardInstance
{
    private static final DebugSubsystem myDebug = new DebugSubsystem(MxTaskWizardInstance.class, "");

    // Constants indicating a type of selection from the global selection that has occured
    public static final int NO_SELECTION = 0;
    public static final int QUERY_SELECTION = 1;
    public static final int NODE_SELECTION = 2;
    public static final int COLLECTION_SELECTION = 3;
    public static final int MIXED_SELECTION = 4;

    // Constants indicating a type of tool that have been selected.
    public static final int TOOL_TYPE_UNKNOWN = 0;
    public static final int TOOL_TYPE_MSA = 1;
    public static final int TOOL_TYPE_SSA = 2;
    public static final int TOOL_TYPE_APPLAUNCH = 3;
    public static final int TOOL_TYPE_AUTOMATION = 4;
    public static final int TOOL_TYPE_WEBLAUNCH = 5;

    // Column width for Node Bucket Table
    public static final int OP_SYS_COLUMNWIDTH = 30; // width in characters

    // Max size of tool name which will be prepended to 'Targets' for default list name.
    // This is to ensure the name will fit into the db.
    public static final int NEW_TASK_MAX_TOOL_NAME = 60;

    // The length of hostnames to display to the user. This is arbitrary number to prevent long
    // DNS names from distorting the layout. A tool-tip for the full hostname will be provided.
    public static final int HOSTNAME_MAX_DISPLAY_LENGTH = 63;

    // The maximum size for the string displayed for nodes.
    public static final int NODE_STRING_MAX_LENGTH = 4;

    // used by myMaxNumTargets
    public static final int NO_MAX_TARGETS = -1;

    // Defines returned from saveTask/executeTask
    public static final int NO_SAVE_ERROR = 0;
    public static final int LIST_SAVE_ERROR = 1;
    public static final int NODE_SAVE_ERROR = 2;
    public static final int TIME_FILTER_SAVE_ERROR = 3;
    public static final int TOOL_SAVE_ERROR = 4;
    public static final int GENERIC_ERROR = 5;
    public static final int AUTHORIZATION_ERROR = 6;
    public static final int X_WINDOW_LOC_ERROR = 7;

    // Constants for the window width.
    public static final int MINIMUM_SCREEN_WIDTH = 800;
    public static final int MINIMUM_SCREEN_HEIGHT = 600;

    // Defines the dialog box width and height.
    public static final int NODE_LIST_POPUP_WIDTH = 325;
    public static final int NODE_LIST_POPUP_HEIGHT = 310;

    // Defines for the new learn for tree selection screen.
    public static final int TREE_SELECTION_CHUNK_SIZE = 4;
    public static final int TREE_SELECTION_INDEX_START = 8;

    // Defines to tell this class which resolve node feature you want
    private static final int RESOLVE_NODE_TO_CONTAINER = 1;
    private static final int RESOLVE_NODE_TO_MEMBER = 2;

    // List type and selection type attributes
    private static final String TOOL_ATTR_SYSTEM_SELECT_TEXT = "select-system-text";
    private static final String TOOL_ATTR_SYSTEM_VERIFY_TEXT = "verify-system-text";
    private static final String TOOL_ATTR_EVENT_SELECT_TEXT = "select-event-text";
    private static final String TOOL_ATTR_EVENT_VERIFY_TEXT = "verify-event-text";
    // Member Variables
    private MxTool myTool = null; // The tool to execute upon successful wizard completion

    //In general you use myToolGUID if a tool is provided to you,
    //However there are times, the tool provided to you in the constructor
    //is not definative in that case you will use myTool Later held to change
    //in the intialization to represent the true tool.
    private MxObjectID myToolGUID = null; //This variable is the GUID to the tool to use.
    private String myToolHelpID = null; //The help ID attrib that correponds to this tool.
    private String myToolHelpURL = null; //If the helpID cannot be found in the mx help files
    //then this should be used for the help URL.
    private String myTargetVerifierClassName = null; // Contains the fully qualified class name for the
    // tool target verification interface implementation,
    // if one exists
    private boolean myToolTargetsEvents = false;
    private MxObjSelections mySelections = null; //Based off loginBean version, holds selected items
    private boolean myIsEditing = false; // True if we're editing a task, false otherwise.
    private boolean myResolveToMemberNode = false; // True if the current tool's targets can be resolved to the
    // first member node in the drill down heirarchy, false otherwise.
    private boolean myResolveToContainerNode = false; // True if the current tool's targets can be resolved to the
    // first container node in the drill down heirarchy, false otherwise.
    private Object myToolTargetValidationObj = null; // Generally, an MxActionList instance for web launch tools, or null
                                                     // for other tool types.  The myTargetValidationClassName instance
                                                     // could be created to handle any type of object, however.
    private TaskUserParameters myTaskUserParameters = null;
    private MxTool_i18n myTool_i18n = null; //Based off myTool, this is the localized version of the tool
    private String myToolError = null; //This is the error message held if there is some error with the
    // tool specified.
    private boolean myToolIsSchedulable = false; //boolean value held to specify if the tool can be scheduled.
    private boolean myIsFirstTime = true; //initialized when the bean is created, after when called it sets itself to false.
    private String myToolListType = ""; // This is either undefined(""), "systemLists" or "eventLists",
                                        // which indicates whether the tool requests that system lists
                                        // or event lists be displayed on the target selection page
    private String myToolSelectionType = ""; // This will be undefined ("") or will take on one of the following
                                             // values:
                                             // "list" - the tool only accepts a list
                                             // "individual" - the tool only accepts individual targets or an event
                                             // list if the tool targets events
                                             // "collection" - the tool only accepts groups
                                             // "list collection" - the tool accepts lists and groups in any order
                                             // "collection list" - the tool accepts lists and groups in any order
                                             // presense of this value overrides the selection allowed
                                             // when an individual collection (group) is resolved to nodes
    private MxCommandTool myCommandTool = null; //If the tool is an MxCommandTool then this is a cast for
    //the object to access those methods available.
    private List myCustomParamPages = null; // contains the CPPs for this tool
    private MxParameter[] myParameterList = null; // Contains the parameters for this tool.
    private MxGroupClient myGroupClient = null; //The group client to access the groups in the system.
    private MxCollectionClient myCollectionClient = null; // The collection client for manipulating groups.
    private TaskClient myTaskClient = null; // The client used to run and scheudle tasks
    private MxToolClient myToolClient = null; // The client used to get tools
    private MxNodeClient myNodeClient = null; // The client for pulling nodes.
    private MxUserClient myUserClient = null; // The client for pulling users.
    private MxQueryClient myQueryClient = null; // The client used to access the query manager.
    private MxAuthorizationManager myAuthManager = null; // The object used to test for authorization to
                                                         // execute a particular tool.
    private NodeTypeMapper myMapper = NodeTypeMapper.getDefaultMapper(); // Used to get the descriptive text for hardware type.
    private MxLoginBean myLoginBean = null; //This holds the login bean object for this user.
    private String myJobID = null; // the Identifier to the Job to be used in getting the results
    private MxObjectID myTaskID = null; // used to hold the id of a task that was either edited, created, or run.
    private String myTaskName = null; // if the task id is available then this will be pulled, else
                                      // it is generated.
    private TaskObject myEditTaskObject = null; // This is the task object being edited.
    private boolean myUseToolNodes = false; // Whether to use myToolSelection list or myWizardSelection list.
    private MxObjSelections myWizardSelections = new MxObjSelections(); // Stores the wizard nodes on the Target Selection page.
    private MxObjSelections myToolSelections = new MxObjSelections(); // Stores the tool nodes on the Target Selection page.
    private String mySelectedNodes = ""; // Stores the currently selected nodes.
    private MxActionList myActionList = null; //This holds the current web launch action list
    private boolean myAcceptsTargets = true; // Whether or not this tool accepts target selections
    private int myMaxNumTargets = -1; // How many target systems this tool accepts
    private String myDefaultTarget = null; // the tool's related default target
    private MxCollectionEnumerator myCollectionEnumerator = null;
    private MxCollectionSelectionBoxListener myCollectionListener = null;
    private MxTreeBuilder myTreeBuilder = null;

    // Member variables for the tables holding nodes.
    private MxTaskAndJobTableModel myNodeBucketTableModel = null;
    private MxTableController myNodeBucketTableController = null;
    private MxTableView2 myNodeBucketTableView = null;
    private MxDefaultTableSelectionModel myNodeBucketSelectionModel = null;

    // Member variables for the tree selection of targets.
    private MxTreeController myTreeViewController = null;
    private MxTreeView myTreeView = null;
    private MxTreeSelectionModel myTreeViewSelectionModel = null;
    private MxDefaultTreeExpansionModel myTreeViewExpansionModel = null;

    // Object for storage of messages to display during errors.
    private MxTaskAndJobMessages myMessages = new MxTaskAndJobMessages();
    private MxTaskAndJobResourceBundle myRB = null;

    // These are for listening, we probably should not let
    // them change, since they apply to the whole wizard,
    // but just in case they do.

    private int myScreenWidth = MINIMUM_SCREEN_WIDTH;
    private int myScreenHeight = MINIMUM_SCREEN_HEIGHT;

    // The variable indicating if the message saying something was deleted, should be displayed.
    private boolean myShowEditTaskMessage = false;

    // The time stamp which is used as the session key to identify multiple wizards and
    // multiple browser windows using the same wizards.
    private String myTimeStamp = null;

    private MxSystemListCreator mySystemListCreator = null;
    private MxListToSystemNames myListToSystemNames = null;
    private MxCollectionCreator myCollectionCreator = null;
    private MxCollectionExpander myCollectionExpander = null; // Used in editing tasks, when a user
    // wishes to expand a tools group to selection individulas
    // on the target selection page.

    // This will utilize the login collection
    private MxCollectionUIUtil myCollUIUtil = null;

    // This holds the list of nodes that aren't valid for the current tool
    // it holds strings representing the indices from the myNodeBucketTableModel that are
    // not valid targets for a given tool.
    private List myInvalidTargets = new Vector();

    //boolean used to indicate if the user does not have authorization to execute the current tool or
    //if the targets seleted do not have tools that can be executed against them.
    //the default value is true, the validity of which is tested in checkNodeAuth() and checkToolAuth().
    private boolean myNodeAuth = true;
    private Collection myNodes = new Vector();
    private boolean myToolAuth = true;

    /********
     * CONSTRUCTOR AND INITIALIZATION
     ********/
    public MxTaskWizardInstance(MxLoginBean loginBean, MxActionList actionList, MxObjSelections selectionList, String toolGUID, String timeStamp)
    {

        // The time stamp is stored first because initializeClients() builds it into the table and
        // tree handler URLs.
        this(timeStamp);
        initializeClients(loginBean);
        myActionList = actionList; //Need to lookup the action in the list of actions
        mySelections = selectionList;
        myToolGUID = new MxObjectID(new MxGUID(toolGUID));

        try {
            myTool = myToolClient.getTool(myToolGUID);
        }        // The error handling here will get a little nasty.
        catch (MxUndefinedToolException ex) {
            // This is the simple case version first in case it gets fixed

            // We need to get the name from the action
            MxAction action = myActionList.getById(toolGUID);
            myToolError = buildMissingToolError(action == null ? null : action.getTitleForWorkspace(myLoginBean));
        } catch (Exception e) {
            // generic except catch for non-toolclient exceptions
            myToolError = e.getLocalizedMessage();
        }

        // no reason to do this other stuff if there is an error here.
        if (myToolError != null)
            return;

        initializeInstance();

        // only do this for schedulable tools
        if (myToolIsSchedulable)
            buildUniqueTaskName();
    }

    // This is only called when editing a task.
    public MxTaskWizardInstance(MxLoginBean loginBean, MxObjSelections selectionList, String taskID, String timeStamp)
    {
        this(timeStamp);
        initializeClients(loginBean);
        myIsEditing = true;
        mySelections = selectionList;

        try {
            myEditTaskObject = myTaskClient.getTask(new MxObjectID(new MxGUID(taskID)));
        } catch (Exception e) {
            // generic except catch for non-toolclient exceptions
            myToolError = e.getLocalizedMessage();
        }

        // No reason to do the other stuff if there was an error
        if (myToolError != null)
            return;

        // Get the tool from the Task object
        myTool = myEditTaskObject.getMxTool();
        // The tool comes from the stored task. The lookup below only checks that the tool still
        // exists, and the stored tool object is kept.
        myToolGUID = myTool.getObjectID(); //This will be used later on.

        // just call the getTool to see if it exist or not
        try {
            myToolClient.getTool(myToolGUID);
        }        catch (MxUndefinedToolException ex) {
            // The simple version again
            myToolError = buildMissingToolError(myTool.getNameString());
        } catch (Exception e) {
            // generic except catch for non-toolclient exceptions
            myToolError = e.getLocalizedMessage();
        }

        // no reason to do the other stuff if there was an error
        if (myToolError != null)
            return;

        initializeInstance();

        // Get the tool parameters.
        myTaskUserParameters = myEditTaskObject.getToolParameters();

        // Get the existing task name.
        myTaskName = myEditTaskObject.getNameString();
    }

    protected MxTaskWizardInstance(String timeStamp)
    {
        myTimeStamp = timeStamp;
    }

    public synchronized MxTaskAndJobMessages getMessages()
    {
        return myMessages;
    }

    public synchronized void initTargetSelection(MxObjSelections selections, MxLoginBean loginBean, boolean taskWizard, int maxTargets)
    {
        if (mySelections == null)
            mySelections = selections;
        initializeClients(loginBean);

        // We must reset the tool related values when not taskWizard, since the tool could change from
        // launch to launch if not done from the wizard.
        if (!taskWizard) {
            myTool = null;
            myToolTargetsEvents = false;
            myMaxNumTargets = maxTargets;
            myDefaultTarget = null;
        }

        // Selection types: 1 = node, 3 = query, 5 = collection.
        // Remove all collections and queries when the tool limits the number of targets.
        if (myMaxNumTargets != NO_MAX_TARGETS) {
            mySelections.clearByType(3);
            mySelections.clearByType(5);
        }

        if (taskWizard) {
            // This will go through the selections and if the tool only accepts a certain type of
            // selection, say "list", "individual", or "collection", it will remove all other types
            // of selections.  In the case of "collection", nodes, events, and lists (including
            // event lists) will be removed.  In the case of "list", nodes, events, and collections
            // (including groups made up of more than one list) will be removed.  When the tool
            // does not indicate a preference, all accessor objects will be left in the list and
            // the user will be allowed to select any combination.

            if (!myToolSelectionType.equals("")) {
                if (myToolSelectionType.equalsIgnoreCase("list")) {
                    mySelections.clearByType(1);
                    mySelections.clearByType(4);
                    mySelections.clearByType(5);
                    if (myToolTargetsEvents)
                        mySelections.clearByType(3);
                }

                if (myToolSelectionType.equalsIgnoreCase("individual")) {
                    mySelections.clearByType(3);
                    mySelections.clearByType(4);
                    mySelections.clearByType(5);
                }

                if (myToolSelectionType.equalsIgnoreCase("collection")) {
                    mySelections.clearByType(1);
                    mySelections.clearByType(3);
                    mySelections.clearByType(4);
                }

                if (myToolSelectionType.equalsIgnoreCase("list collection") || myToolSelectionType.equalsIgnoreCase("collection list")) {
                    mySelections.clearByType(1);
                    mySelections.clearByType(4);
                }
            } // end of if tool has selection type restrictions

            // The wizard keeps its own copy of the filtered selection. restoreGlobalSelection()
            // later copies it back into the global selection.
            myWizardSelections.clearEverything();
            myWizardSelections.addObjList(mySelections.getObjList());

            // until we can add better support for plugging in UI for collection and query selection
            // for the user, we will have to let the system do it for them.
            if (isToolTargetLocked())
                myNodeBucketSelectionModel.setSelectionMode(101010);
        }
    }

    public synchronized String getTimeStamp()
    {
        return myTimeStamp;
    }

    // This method is used to initialize the clients and values on the first call, after that
    // since the clients and values will be the same, it does nothing.  For the "first time"
    // values, we create a new object with each "site".
    private void initializeClients(MxLoginBean loginBean)
    {

        // Clients and UI models are built once, from the first login bean passed in. Later calls
        // with another bean change nothing.
        if (myLoginBean == null) {
            myLoginBean = loginBean;
            myGroupClient = myLoginBean.getGroupClient();
            myCollectionClient = myLoginBean.getCollectionClient();
            myToolClient = myLoginBean.getToolClient();
            myTaskClient = myLoginBean.getTaskClient();
            myNodeClient = myLoginBean.getNodeClient();
            myUserClient = myLoginBean.getUserClient();
            myQueryClient = myLoginBean.getQueryClient();

            // If the default manager cannot be obtained, myAuthManager stays null.
            try {
                myAuthManager = MxAuthorizationManager.getDefaultManager();
            } catch (MxException e) {
            }

            myCollUIUtil = new MxCollectionUIUtil(myLoginBean);
            mySystemListCreator = new MxSystemListCreator(myLoginBean);
            myListToSystemNames = new MxListToSystemNames(myLoginBean);
            myCollectionCreator = new MxCollectionCreator(myLoginBean);
            myCollectionExpander = new MxCollectionExpander(myLoginBean);
            myRB = new MxTaskAndJobResourceBundle(myLoginBean.getLocale());

            // Initialize table model and stuff for the node bucket table.
            List cols = new Vector();
            cols.add(myRB.getString("NAME"));
            cols.add(myRB.getString("OS"));
            cols.add(myRB.getString("TYPE"));
            cols.add(myRB.getString("LAUNCH_OK"));

            myNodeBucketTableModel = new MxTaskAndJobTableModel(cols);

            // Initialize the selection model.
            myNodeBucketSelectionModel = new MxDefaultTableSelectionModel();
            // The bucket table starts in mode 2. initTargetSelection() can switch it for tools
            // whose targets are locked.
            myNodeBucketSelectionModel.setSelectionMode(2);

            myNodeBucketTableController = new MxTableController();
            // FIXME. - if we can remove setSortingTable
            myNodeBucketTableController.setTableModelWithSorting(myNodeBucketTableModel);

            // make sure we set the selection model.
            myNodeBucketTableController.setSelectionModel(myNodeBucketSelectionModel);

            // Set the Default sorting order.
            // get the sorting model
            MxTableSortingModel sort = myNodeBucketTableController.getSortingModelOrNull();
            // The table starts sorted on column 3 (zero-based, LAUNCH_OK) with the flag set to
            // true.
            sort.sortTable(3, true);

            myNodeBucketTableView = new MxTableView2();

            // FIXME - may not need to set this.
            myNodeBucketTableView.setId("ID_MY_TABLE");
            // The time stamp in each handler URL sends requests back to this wizard instance.
            myNodeBucketTableView.setUrlHandler("/mxportal/taskandjob/targetSelectionNodeBucket.jsp?timeStamp=" + myTimeStamp);
            myNodeBucketTableView.setOnSelectionChange("mySelectionChanged");

            myNodeBucketTableController.setTableView(myNodeBucketTableView);

            myTreeBuilder = new MxTreeBuilder(myLoginBean);

            // setup the tree for the selection.
            myTreeView = new MxTreeView();

            // FIXME may be what we want to leave it.
            myTreeView.setId("ID_MY_TREE");

            myTreeView.setUrlHandler("/mxportal/taskandjob/displayGroupContents.jsp?timeStamp=" + myTimeStamp);
            myTreeView.setOnChange("myOnSelectionChange");

            myTreeViewController = new MxTreeController();
            // Set the locale. ,This is done so that I18N items will be set properly.
            myTreeViewController.setLocale(myLoginBean.getLocale());

            // set the tree view.
            myTreeViewController.setTreeView(myTreeView);

            // create a new default expansion model
            myTreeViewExpansionModel = new MxDefaultTreeExpansionModel();
            // set the default expansion model.
            myTreeViewController.setExpansionModel(myTreeViewExpansionModel);

            // crate a new default selection model
            myTreeViewSelectionModel = new MxTreeSelectionModel();
            myTreeViewSelectionModel.setExtendedSelectionMode("complex_multi_select");
            // set the default selection model.
            myTreeViewController.setSelectionModel(myTreeViewSelectionModel);
        }

    }

    private void initializeInstance()
    {
        myTool_i18n = new MxTool_i18n(myTool, myLoginBean.getLocale());

        myCustomParamPages = getToolCPPs();

        myMaxNumTargets = getToolMaxNumTargets();
        myAcceptsTargets = myTool.getAcceptsTargets();
        myDefaultTarget = myTool.getDefaultTarget();
        myToolIsSchedulable = myTool.isSchedulable();
        myToolListType = getToolListType();
        myToolSelectionType = getToolSelectionType();
        myToolHelpID = myTool.getClientAttribute("helpID");

        // The help URL is used, when we cannot find a help ID and the help url is not null
        // this prevents us from needing a ton of links in the help/help_id.properties file
        // otherwise we'd need each tool to at least have one link in it that we use.
        myToolHelpURL = myTool.getClientAttribute("help-url");

        myTargetVerifierClassName = myTool.getClientAttribute("tool-target-validation-class");
        // Only the presence of these attributes matters. Their values are never read.
        myResolveToMemberNode = myTool.getClientAttribute("DrillDownType-Container-ResolveToMember") != null;
        myResolveToContainerNode = myTool.getClientAttribute("DrillDownType-Container-ResolveToContainer") != null;
        myToolTargetsEvents = doesToolTargetEvents();

        switch (getToolType()) {
            case TOOL_TYPE_MSA:
            case TOOL_TYPE_SSA:
            case TOOL_TYPE_APPLAUNCH:
                // when we get here we are sure to have a command tool, however
                // we want to make sure this isnt an x-window
                myCommandTool = (MxCommandTool) myTool;

                // X-window command tools are never schedulable, and neither are web launch tools
                // below.
                if (isXwindow())
                    myToolIsSchedulable = false;
                break;
            case TOOL_TYPE_WEBLAUNCH:
                // do this for now.
                myToolIsSchedulable = false;
                break;
        }

        myParameterList = myTool.getParameters();
    }

    /********
     * PUBLIC INTERFACE*
     ********/
    public synchronized String getToolError()
    {
        return myToolError;
    }

    public synchronized MxTaskAndJobResourceBundle getRB()
    {
        return myRB;
    }

    private String buildMissingToolError(String toolName)
    {
        String METHOD_NAME = "buildMissingToolError()";
        myDebug.enter(METHOD_NAME);

        StringBuffer buf = new StringBuffer(200);
        buf.append("<table border='0' cellspacing='0' cellpadding='0' style='width:100%'>");
        buf.append("<tr>");
        buf.append("<td>");
        buf.append("<font color='red'><b>");
        if (toolName == null)
            buf.append(myRB.getString("TOOL_ERROR_3"));
        else {
            buf.append(myRB.getString("TOOL_ERROR_1"));
            buf.append(" '");
            buf.append(toolName);
            buf.append("' ");
            buf.append(myRB.getString("TOOL_ERROR_2"));
        }
        buf.append("</b></font>");
        buf.append("</td>");
        buf.append("</tr>");
        buf.append("</table>");

        myDebug.exit(METHOD_NAME);
        return buf.toString();
    }

    // Collects the custom param pages from the tool's "custom-page-N" client attributes,
    // starting at 1 and stopping at the first missing one.
    private List getToolCPPs()
    {
        String METHOD_NAME = "getToolCPPs()";
        myDebug.enter(METHOD_NAME);

        List cpps = new Vector();
        String attr = null;
        int i = 1;
        String cpp = "custom-page-" + i++;

        // Pages are read from "custom-page-1" upward and stop at the first missing number, so a
        // gap hides every page after it.
        while ((attr = myTool.getClientAttribute(cpp)) != null) {
            cpps.add(attr);

            //This is added to increment to the next CPP
            cpp = "custom-page-" + i++;
        }
        myDebug.exit(METHOD_NAME);
        return cpps;
    }

    // get the tool id
    public synchronized String getToolID()
    {
        String METHOD_NAME = "getToolID()";
        myDebug.enter(METHOD_NAME);

        String tool_id = myTool.getClientAttribute("tool-id");

        myDebug.exit(METHOD_NAME);

        return tool_id;
    }

    private int getToolMaxNumTargets()
    {
        // either -1 (use all selections) or positive integer
        int maxTargets = myTool.getMaxTargets();

        // Change 0 to -1.
        if (maxTargets == 0)
            maxTargets = -1;
        return maxTargets;
    }

    private String getToolListType()
    {
        String type = myTool.getClientAttribute("listType");

        if (type != null)  // instead of checking for "key(s) NOT FOUND", we will "punt"
                          // here and assume major problems if the values do not match
        {
            // Unknown values are ignored with any letter case and become "" (no preference), so
            // later code sees only "", "systemLists" or "eventLists".
            if (!type.equalsIgnoreCase("systemLists") && !type.equalsIgnoreCase("eventLists"))
                type = "";
        } else
            type = "";

        return type;
    }

    private String getToolSelectionType()
    {
        String type = myTool.getClientAttribute("selectionType");

        if (type != null && !type.equals(""))  // instead of checking for "key(s) NOT FOUND", we will "punt"
                          // here and assume major problems if the values do not match
        {
            // Any value not in the allowed set becomes "", which means no restriction.
            if (!type.equalsIgnoreCase("list") && !type.equalsIgnoreCase("individual") && !type.equalsIgnoreCase("collection") && !type.equalsIgnoreCase("list collection")
                        && !type.equalsIgnoreCase("collection list"))
                type = "";
        } else
            type = "";

        return type;
    }

    private boolean doesToolTargetEvents()
    {
        boolean targetsEvents = false;

        if (myTool == null)
            return targetsEvents;

        String attr = myTool.getClientAttribute("targets-are-events");

        if (attr != null && attr.equalsIgnoreCase("true"))
            targetsEvents = true;

        return targetsEvents;
    }

    // A method to determine and return a type of tool the user has selected.
    public synchronized int getToolType()
    {
        if (myTool == null)
            return TOOL_TYPE_UNKNOWN;

        if (myTool instanceof MxMSACommandTool)
            return TOOL_TYPE_MSA;
        else if (myTool instanceof MxSSACommandTool)
            return TOOL_TYPE_SSA;
        else if (myTool instanceof MxAppLaunchTool)
            return TOOL_TYPE_APPLAUNCH;
        else if (myTool instanceof MxAutomationTool)
            return TOOL_TYPE_AUTOMATION;
        else if (myTool instanceof MxWebLaunchTool)
            return TOOL_TYPE_WEBLAUNCH;
        else
            return TOOL_TYPE_UNKNOWN;

    }

    public synchronized boolean isXwindow()
    {
        if (myCommandTool == null)
            return false;

        return "x-window".equals(myCommandTool.getCommandType());
    }

    // This function will build the unique name for the task.
    private void buildUniqueTaskName()
    {
        String METHOD_NAME = "buildUniqueTaskName()";
        myDebug.enter(METHOD_NAME);

        int num = 1; //This value is appended to the toolname in order to get a unique number.
        TaskName taskName = null;
        boolean uniqueFound = false;
        String toolName = null; // The temp variable to move the current tools name

        // get the tools name
        toolName = myTool_i18n.getName();

        // The tool name is cut to 60 characters so that the name plus the counter stays short
        // enough to store.
        if (toolName.length() > NEW_TASK_MAX_TOOL_NAME)
            toolName = toolName.substring(0, NEW_TASK_MAX_TOOL_NAME);

        // The loop ends only when looking up the candidate task throws, which is taken to mean the
        // name is unused. If the tool name makes an invalid task name, the localized "Task" word
        // is used in its place and the same number is tried again.
        while (!uniqueFound) {
            // IF we generate an invalid name (due to some bad character in the tool name)
            // then we will put in the word "Task"
            try {
                taskName = new TaskName(toolName + " " + num);
            } catch (InvalidTaskNameException e) {
                // set the toolname to be a default of Task
                toolName = myRB.getString("TASK");
                continue;
            }

            //get the object id, for the task name
            MxObjectID objID = new MxObjectID(taskName);

            try {
                //Try to retrieve this task by its existing objectID
                myTaskClient.getTask(objID);
                //if it succeeds, its not a unique name, so we'll try again with a new number
                num++;
            }            // if it fails, that means that we found a unique name
            catch (Exception e) {
                uniqueFound = true;
            }
        }

        myTaskName = taskName.toString();
        myDebug.exit(METHOD_NAME);
    }

    /**
     * This function will create a new selection from the GUI tree of groups and individuals.
     */
    public synchronized void saveSelectedItemsToGlobalSelection()
    {
        // Get the selected paths from the tree.
        TreePath[] selectedPaths = myTreeViewSelectionModel.getSelectionPaths();

        // clear everything because we are creating a brand new selection.
        mySelections.clearEverything();

        // go through them and transfer each selection
        for (int i = 0; i < selectedPaths.length; i++) {
            TreePath path = selectedPaths[i];
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) path.getLastPathComponent();
            MxTag memberTag = (MxDefaultTag) treeNode.getUserObject();
            MxCollectionMember member = (MxCollectionMember) memberTag.getAttrObject("collectionObject");

            if (member.getObjectType().equals("COLLECTION")) {
                // add in the collection id.
                mySelections.addCollection((MxCollection) myCollUIUtil.getMemberObject(member.getMemberObjectID()));
            }

            if (member.getObjectType().equals("QUERY")) {
                // add in the query id.
                mySelections.addQuery(((Query) myCollUIUtil.getMemberObject(member.getMemberObjectID())).getQueryId());
            }

            if (member.getObjectType().equals("NODE")) {
                MxObjectID oID = member.getObjectID();
                // A node member without a usable object id falls back to its member object id. A
                // node with neither is skipped.
                if(oID == null || oID.getGUID() == null)
                	oID = member.getMemberObjectID();
                // Only add the node if we have a usable id for it.
                if((oID != null) && (oID.getGUID() != null))
                	mySelections.addByGuid(myLoginBean, oID.toString());
                	}
				}
    }

    // Called to setup the info correctly for use.
    public synchronized int saveSelectedNodes()
    {
        // We need to clear out the updated queries and collections
        saveListSelections(mySelections.getByType(MxObj.TYPE_QUERY));
        saveCollectionSelections(mySelections.getByType(MxObj.TYPE_COLLECTION));
        saveNodeSelections(mySelections.getNodes());

        // Now mySelections holds the current collections and the my Wizard holds the update queries
        // so just do a reload, it will save the queries before it pulls over the info.
        restoreGlobalSelection();

        MxNodeString nodeStr = new MxNodeString(myLoginBean, myScreenWidth, myScreenHeight);
        nodeStr.setSafeQuotes(true);

        // The selected node text is built from the refreshed wizard list and is capped by
        // NODE_STRING_MAX_LENGTH.
        mySelectedNodes = nodeStr.buildTargetList(myWizardSelections.getObjList(), NODE_STRING_MAX_LENGTH, null);

        return NO_SAVE_ERROR;
    }

    // Build a popup URL string
    private String buildPopupString(MxObjectID oID, String name)
    {
        // Calculate the center for the popup
        int top = (myScreenHeight - NODE_LIST_POPUP_HEIGHT) / 2;
        int left = (myScreenWidth - NODE_LIST_POPUP_WIDTH) / 2;

        StringBuffer url = new StringBuffer(100);
        StringBuffer func = new StringBuffer(200);
        StringBuffer text = new StringBuffer(300);

        url.append("/mxportal");
        url.append("/taskandjob/queryListSystemNames.jsp?queryID=");
        url.append(oID);

        // This just takes pieces and builds an event handler for the href
        func.append("window.open(\"");
        func.append(url);
        func.append("\", \"systemNames\", \"top=");
        func.append(top);
        func.append(",left=");
        func.append(left);
        func.append(",width=");
        func.append(NODE_LIST_POPUP_WIDTH);
        func.append(",height=");
        func.append(NODE_LIST_POPUP_HEIGHT);
        func.append("\", true);");

        text.append("<a href='javascript:void(0)' onClick='");
        text.append(func);
        text.append("'>");
        text.append(MxHtmlUtil.encodeHtmlEntities(name));
        text.append("</a>");

        return text.toString();
    }

    // This function builds a referenced pop-up to display the nodes in the group
    private String buildGroupPopupInfo(Object group)
    {
        MxObjectID oID = null;
        String groupName = null;

        if (group instanceof Query) {
            Query q = (Query) group;

            groupName = q.getDisplayName(myLoginBean.getLocale());

            oID = q.getObjectID();

            // Nothing to do here else we get an endless loop
            if (myToolTargetsEvents && q.getQueryType().equalsIgnoreCase("EventViews"))
                return MxHtmlUtil.encodeHtmlEntities(groupName);
        } else if (group instanceof MxCollection) {
            groupName = ((MxCollection) group).getDisplayName(myLoginBean.getLocale());
            oID = ((MxCollection) group).getObjectID();
        } else {
            return null;
        }

        return buildPopupString(oID, groupName);
    }

    //This function is called from the saveSelectedNodes() and will
    //go through the queries and save the information.
    private void saveListSelections(MxObjList objList)
    {
        for (int i = 0; i < objList.size(); i++) {
            int listID = 0;

            try {
                // A guid that is not a number gives id 0, and the query lookup then fails, so the
                // list is removed.
                listID = Integer.parseInt(objList.get(i).getGuid());
            } catch (Exception e) {
                // Just set to zero, since the query fails
                // this is a fail safe mechanism.
            }

            // Get the query to see if it exists
            if (getQuery(listID) != null) {
                MxObj o = myWizardSelections.addQuery(listID);
                o.initQueryName(myLoginBean);
            } else {
                // if we can't find it then remove it, by removing the wizard
                // it will get removed when we restore the global selection.
                myWizardSelections.removeQuery(listID);
            }
        }
    }

    // If a collection has changed, then swap out, else remove.
    private void saveCollectionSelections(MxObjList objList)
    {
        for (int i = 0; i < objList.size(); i++) {
            MxObj obj = objList.get(i);

            // always create the new one, don't swap this around or it
            // breaks the selections.
            MxCollection oldCol = obj.getMxCollection();
            MxCollection newCol = getCollection(oldCol.getObjectID());

            if (newCol != null) {
                myWizardSelections.addCollection(newCol);
            } else {
                // If the node doesn't exist, remove it
                // by removing the wizard, it'll be removed
                // when I restore the global selections.
                myWizardSelections.removeCollection(oldCol);
            }
        }
    }

    // If a node has changed, then update, else remove.
    private void saveNodeSelections(MxObjList objList)
    {
        for (int i = 0; i < objList.size(); i++) {
            MxObj obj = objList.get(i);

            // always create the new one, don't swap this around or it
            // breaks the selections.
            MxNode oldNode = obj.getMxNode();
            MxNode newNode = getNode(oldNode.getObjectID());

            if (newNode != null) {
                myWizardSelections.addNode(newNode);
            } else {
                // If the node doesn't exist, remove it
                // by removing the wizard, it'll be removed
                // when I restore the global selections.
                myWizardSelections.removeNode(oldNode);
            }
        }
    }

    /** Returns true if the tool being executed by the wizard will have to be run on a
     * target node.
     */
    public synchronized boolean toolAcceptsTargets()
    {
        return myAcceptsTargets;
    }

    /** Returns the number of nodes that are selected */
    public synchronized int getNumNodesSelected()
    {

        MxObjList nodes = getNodeListToUse();
        // A null list counts as no nodes selected.
        return (nodes == null) ? 0 : nodes.size();
    }

    /** Returns the help URL, available from the Tool client attributes.
     */
    public synchronized String getToolHelpURL()
    {
        return myToolHelpURL;
    }

    /** Returns the passed in Help ID, available from the Tool client attributes.
     * Infact the attribute is called "helpID"
     */
    public synchronized String getToolHelpID()
    {
        // A missing or empty help ID falls back to the general create task help topic. The
        // fallback is also stored in the field.
        if (myToolHelpID == null || myToolHelpID.equals("")) {
            myToolHelpID = "manageTasks_create";
        }

        return myToolHelpID;
    }

    /** Gets the localized name of the tool being used. */
    public synchronized String getToolName()
    {
        return myTool_i18n.getName();
    }

    /** Gets the description of the tool being used. */
    public synchronized String getToolDescription()
    {
        return cleanString(myTool_i18n.getDescription());
    }

    // Gets rid of carriage return, newline, and tab characters.
    private String cleanString(String text)
    {
        // Carriage returns, newlines and tabs are dropped so the description fits on one line in
        // the page.
        StringBuffer newText = new StringBuffer(text.length());
        char ch;

        for (int i = 0; i < text.length(); i++) {
            ch = text.charAt(i);
            if (ch != '\n' && ch != '\r' && ch != '\t')
                newText.append(ch);
        }

        return newText.toString();
    }

    /** Gets the target events flag. */
    public synchronized boolean getToolTargetsEvents()
    {
        return myToolTargetsEvents;
    }

    /** Tells if the tool is schedulable.
     */
    public synchronized boolean isToolSchedulable()
    {
        return myToolIsSchedulable;
    }

    /** Returns the array for the CPPs pages needed.
     */
    public synchronized void dumpTaskWizardPageArray(JspWriter out)
    {
        int index = 0;
        StringBuffer buf = new StringBuffer(300);
        int targetSelectionPageIndex = 0;

        // code will only perform index validation if there is at least one CPP to display
        if (myCustomParamPages.size() > 0) {
            String value = myTool.getClientAttribute("targetSelectionPageIndex");

            // code will default to this index if value of "targetSelectionPageIndex" cannot be obtained
            // from the client attributes
            if (value != null) {
                try {
                    // The attribute counts from 1 and the script array counts from 0, so a value
                    // of "2" puts target selection in slot 1.
                    targetSelectionPageIndex = Integer.parseInt(value) - 1;
                }                // code will default to this index if value of "targetSelectionPageIndex"
                // cannot be successfully converted to an integer
                catch (NumberFormatException e) {
                }
            }

            // code must perfrom simple integer range validation
            int arrayBoundary = myCustomParamPages.size();

            if (myAcceptsTargets)
                arrayBoundary++;

            // code defaults to start of array if "targetSelectionPageIndex" does not fall within
            // our range of permitted values
            if ((targetSelectionPageIndex < 0) || (targetSelectionPageIndex > (arrayBoundary - 1)))
                targetSelectionPageIndex = 0;
        }

        if (myAcceptsTargets) {
            buf.append("taskWizardPages[");
            buf.append(targetSelectionPageIndex); //The target selection jsp should be first.
            buf.append("] = '");
            buf.append("/mxportal");
            buf.append("/taskandjob/targetSelection.jsp';");

            // add in the allowed filters for launch
            if (!myToolListType.equals("")) {
                buf.append("saveWizardParameter('listType', '");
                buf.append(myToolListType);
                buf.append("');");
            }

            // add in the allowed selection types
            if (!myToolSelectionType.equals("")) {
                buf.append("saveWizardParameter('selectionType', '");
                buf.append(myToolSelectionType);
                buf.append("');");
            }
        } else {
            // clear out everything if the tool does not target systems, this is
            // to avoid situations where we open up a browser and this had something in it
            if (getToolType() == TOOL_TYPE_WEBLAUNCH) {
                myWizardSelections.clear();
                myToolSelections.clear();
                mySelections.clear();
            }

            mySelectedNodes = "";
            // A value of -1 can never equal a slot index, so the page loop below never reserves a
            // slot for target selection.
            targetSelectionPageIndex = -1; // this will exclude the target selection page from being added
        }

        // add in the default targets only if we're calling the create task wizard from
        // the tool bar, otherwise, the idea of default targets does not make sense because
        // someone has initiated an action on an existing group of selections.
        if (!myIsEditing)
            saveToolsDefaultTargets();

        // Each custom parameter page takes the next free slot, stepping over the slot reserved for
        // target selection. For example, with two custom pages, targets accepted and a target page
        // index of 1, the pages land in slots 0 and 2, and target selection keeps slot 1.
        int j = 0;
        while (j < myCustomParamPages.size()) {
            if (index == targetSelectionPageIndex)
                index++; // this increments the index so that the custom parameter pages do not take up the same slot as target selection

            buf.append("taskWizardPages[");
            buf.append(index++);
            buf.append("] = '");
            buf.append("/mxportal");
            buf.append(myCustomParamPages.get(j++));
            buf.append("';");
        }

        // If target selection was asked for right after the last custom page, its slot equals the
        // running index here, so the index is moved past it. Otherwise the default parameters
        // page, the confirmation page or the schedule page would overwrite it.
        if (myAcceptsTargets && (index == targetSelectionPageIndex))
            index++; // this increments the index so that the target selection selection does not take up the same slot as the last custom parameter page

        // The default parameters page is shown only when there are no custom pages, because
        // getParameterLen() reports 0 whenever custom pages exist. An X-window tool always gets
        // this page, even with no parameters.
        if ((myCustomParamPages.size() == 0) && ((getParameterLen() > 0) || isXwindow())) {
            buf.append("taskWizardPages[");
            buf.append(index++);
            buf.append("] = '");
            buf.append("/mxportal");
            buf.append("/taskandjob/defaultParameters.jsp';");
        }

        // Add the confirmation page
        if (!isXwindow() && (myCustomParamPages.size() == 0) && (getParameterLen() == 0)
                    && ((myTool instanceof MxMSACommandTool) || (myTool instanceof MxSSACommandTool)))
        {
            buf.append("taskWizardPages[");
            buf.append(index++);
            buf.append("] = '");
            buf.append("/mxportal");
            buf.append("/taskandjob/toolConfirmation.jsp';");
        }

        //If the tool is schedulable, then display the scheduling options page.
        if (myToolIsSchedulable)
        {
            buf.append("taskWizardPages[");
            buf.append(index++);
            buf.append("] = '");
            buf.append("/mxportal");
            buf.append("/taskandjob/scheduleTask.jsp';");
        }

        // That's weird ... the tool didn't ask for anything so let's execute it right now.
        if (index == 0) {
            buf.append("taskWizardPages[");
            buf.append(index++);
            buf.append("] = '");
            buf.append("/mxportal");
            buf.append("/taskandjob/executeTask.jsp';");
        }

        try {
            out.println(buf.toString());
        } catch (Exception e) // although it should never really throw this exception, we must catch it
        {
        }
    }

    /** This method handles adding in the default targets.
     */
    private void saveToolsDefaultTargets()
    {
        // if we currently have any selections do not add the default targets.
        if (mySelections.getObjList().size() > 0)
            return;

        // Need to add default targets to mySelections
        if (myDefaultTarget.equals("")) {
            if (myAcceptsTargets)
                return;

            myDefaultTarget = "CMS";
        }

        // In case the xml file error wants more than 1 default node remove what's there.
        mySelections.clear();

        if (myDefaultTarget.equalsIgnoreCase("CMS")) {
            if (myLoginBean.getCmsNode() != null)
                mySelections.addNode(myLoginBean.getCmsNode());
        } else if (myDefaultTarget.equalsIgnoreCase("ALL")) {
            // Default to ALL Systems
            mySelections.addQuery(getQuery("All Systems").getQueryId());
        } else {
            try {
                // go assume it is a hostname or nodename.
                mySelections.addNode(myNodeClient.getNodeByNodeOrHostName(myDefaultTarget, false));
            } catch (Exception e) {
            }
        }
    }

    /** Returns the array for the required parameter strings needed.
     */
    public synchronized int getParameterLen()
    {
        int numParams = 0;

        // if we have custom param pages then we will not look at the
        // various params from the tool.
        if (myCustomParamPages.size() == 0)
            numParams = myParameterList.length;

        return numParams;
    }

    //Returns the current oid given a TaskObject
    private MxObjectID getCurrentOID(TaskObject tObj)
    {
        int qID = tObj.getQueryId();
        MxObjectID oID = null;

        // A query id of 0 means the task points to a group by LUID. Otherwise the query id is
        // turned into an object id and cleared on the task, so the task then refers to the group
        // through its LUID.
        if (qID == 0) {
            oID = new MxObjectID(new MxGUID(tObj.getGroupLUID()));
        } else {
            try {
                oID = myQueryClient.getQuery(qID).getObjectID();
                tObj.setQueryId(0);
            } catch (Exception e) {
            }
        }

        return oID;
    }

    // This method will see if the current group is hidden
    private boolean isGroupHidden(MxObjectID oID)
    {
        boolean hidden = false;

        // Both checks can run. If the id is also a task wizard query, the second result replaces
        // the first.
        if (myCollectionExpander.setCollection(oID))
            hidden = myCollectionExpander.isToolsCollection();

        if (myListToSystemNames.setQueryOID(oID))
            hidden = myListToSystemNames.isTaskWizardQuery();

        return hidden;
    }

    // This method will populate the Global Selection with the current task's list members.
    public synchronized void saveSelectionsFromTask()
    {
        //Boolean values for holding the results of setCollection() and if the collection
        //contains internally created lists.
        boolean isCollection = false;
        boolean isHidden = false;

        //Get the current OID of the Task object regardless of Lise or collection.
        MxObjectID oid = getCurrentOID(myEditTaskObject);

        //See if we have a collection.
        isCollection = myCollectionExpander.setCollection(oid);

        //If we have a collection see if its UTH. Only display the error message if the creator of
        // the task is not the one editing the task. If it is UTH, but the creator he will see the
        // hidden lists. This has to be done here, given Collection Expansion occurs in two locations
        // i.e. displayGroup() and here.
        if (isCollection) {
            isHidden = myCollectionExpander.isToolsCollection();
        }

        // Set the show message accordingly, don't set this to false in the case where the task owner is the
        // login user, in the case where it was made false by the collection thing.
        if (isHidden && !myEditTaskObject.getTaskOwner().equals(myLoginBean.getMxUser().getNameString()))
            myShowEditTaskMessage = true;

        List nodeNames = null;

        //If we don't have a collection then we have a query with a query key value.
        // check to see that this query is actually hidden, if not continue on.
        // just make sure the user is not a creator of the query then don't display the message.
        // we'll check the system count as well, and if it is different then we'll display the
        // no systems message.
        if (!isCollection) {
            myListToSystemNames.setQueryOID(oid);
            isHidden = myListToSystemNames.isTaskWizardQuery();

            //If it is a Tools lists, then go ahead and pull the data.
            if (isHidden) {
                nodeNames = myListToSystemNames.executeQuery();

                // compare the sizes to see if the size of the list changed.
                if (((myListToSystemNames.getNumOfSystemsActuallyInList() != myListToSystemNames.getNumOfSystemsExecutedInList())))
                    myShowEditTaskMessage = true;
            }
            // Not a tools list just be sure to display the message if the owner is not the one
            // editing the job.
            else {
                if (!myEditTaskObject.getTaskOwner().equals(myLoginBean.getMxUser().getNameString()))
                    myShowEditTaskMessage = true;
            }
        }

        // Clear the global selections and add in the task target selection.
        mySelections.clear();

        //At this point the collection has to be resolved.
        if (isCollection) {
            if (isHidden) {
                mySelections.addObjList(myCollectionExpander.getCollectionMembersObjList());
            } else // Its not, just add the collection in.
                mySelections.addCollection(myCollectionExpander.getCollection());
        } // List and hidden so we need to run the nodes.
 else {
            if (isHidden) {
                // Hidden lists are opened back into their nodes by name. Names that no longer
                // resolve are skipped, and the method returns before the query is added.
                for (int i = 0; i < nodeNames.size(); i++) {
                    try {
                        mySelections.addNode(myNodeClient.getNodeByNodeOrHostName((String) nodeNames.get(i), false));
                    } catch (Exception e) {
                    }
                }
                return;
            }
            // handle as query id
            mySelections.addQuery(myListToSystemNames.getQueryID());
        }
    }

    /** Will return a true if the tool has added custom parameter pages, false if not.
     */
    public synchronized boolean toolHasCPPs()
    {
        return myCustomParamPages.size() > 0;
    }

    public synchronized void setScreenWidth(int screenWidth)
    {
        // Sizes at or below the minimum are raised to 800x600, so popup positions never go
        // negative.
        if (screenWidth <= MINIMUM_SCREEN_WIDTH) {
            screenWidth = MINIMUM_SCREEN_WIDTH;
        }

        myScreenWidth = screenWidth;
    }

    public synchronized void setScreenHeight(int screenHeight)
    {
        if (screenHeight <= MINIMUM_SCREEN_HEIGHT) {
            screenHeight = MINIMUM_SCREEN_HEIGHT;
        }

        myScreenHeight = screenHeight;
    }

    /** Used to restore the current global selection used by the wizard, in
     * case the wizard is invoked again for another task.
     */
    public synchronized void restoreGlobalSelection()
    {
        mySelections.clear();
        mySelections.addObjList(myWizardSelections.getObjList());

        // Clear out the tool based selections, the next operation on this page will
        // be from the if we've just had a remove.
        myToolSelections.clear();
        myUseToolNodes = false;
    }

    /** Returns the maximum number of targets selectable by the user.
     */
    public synchronized int getMaxTargets()
    {
        return myMaxNumTargets;
    }

    /** Returns any instance data related to decisions made by the user.
         */
    public synchronized TaskUserParameters getTaskUserParameters()
    {
        return myTaskUserParameters;
    }

    /** Sets any instance data related to decisions made by the user.
     */
    public synchronized void setTaskUserParameters(TaskUserParameters params)
    {
        myTaskUserParameters = params;
    }

    /** Gets any instance data related to tool target verification.  If the tool's
     *  target verifier is an instance of MxToolTargetVerifier, this will be the object
     *  passed in validateTargetNode().
     */
    public synchronized Object getToolTargetValidationObject()
    {
        return myToolTargetValidationObj;
    }

    /** Sets any instance data related to tool target verification.  If the tool's
     *  target verifier is an instance of MxToolTargetVerifier, this will be the object
     *  passed in validateTargetNode().
     */
    public synchronized void setToolTargetValidationObject(Object obj)
    {
        myToolTargetValidationObj = obj;
    }

    /** A method to clear the edit task message.
     */
    public synchronized void clearEditTaskMessage()
    {
        myShowEditTaskMessage = false;
    }

    /** A method to clear the wizard nodes upon user selection.
      */
    public synchronized void clearWizardSelections()
    {
        myToolSelections.clear();
        myWizardSelections.clear();
    }

    /** A method which returns a boolean value telling whether or not a list is selected.
     */
    public synchronized boolean isListSelected()
    {
        // if any of the nodes are a list return true.
        MxObjList oList = getNodeListToUse().getFiltered(MxObj.TYPE_QUERY);

        return (oList.size() > 0);
    }

    /** This method will get the currently selected List. The assumption here is that
     * there is only one list, this is used for the Advance Filter case, where clicking on
     * the advance filter button means you only want one list to be filtered for the target
     * selection code.
     *  NOTE. -- This is a query or EventView.
     */
    public synchronized String getSelectedListID()
    {
        MxObjList oList = getNodeListToUse().getFiltered(MxObj.TYPE_QUERY);
        // "0" is returned when no list is selected.
        String id = "0";

        // pull the first ID
        if (oList.size() > 0)
            id = oList.get(0).getGuid();

        return id;
    }

    // Same as below but have to include this so it is I18N based.
    public synchronized MxObjectID getSelectedQuery()
    {
        return getSelectedQueryID();
    }

    /** This method will get the currently selected query.
     */
    public synchronized MxObjectID getSelectedQueryID()
    {
        MxObjList query = getNodeListToUse().getFiltered(MxObj.TYPE_QUERY);

        if (query.size() == 0)
            return null;

        Query q = null;
        MxObjectID id = null;

        // pull the first ID
        try {
            q = myQueryClient.getQuery(Integer.parseInt(query.get(0).getGuid()));
            id = q.getObjectID();
        } catch (Exception e) {
        }

        return id;
    }

    // This method will get the id of the currently selected collection.
    public synchronized MxObjectID getSelectedMxCollectionID()
    {
        MxObjList collection = getNodeListToUse().getFiltered(MxObj.TYPE_COLLECTION);

        if (collection.size() == 0)
            return null;

        MxObjectID id = null;

        // pull the first ID
        try {
            id = collection.get(0).getMxCollection().getObjectID();
        } catch (Exception e) {
        }

        return id;
    }

    // Used to determine what was selected from the task selection page.
    public synchronized int getSelectionType()
    {
        MxObjList oList = getNodeListToUse();
        MxObjList query = oList.getFiltered(MxObj.TYPE_QUERY);
        MxObjList nodes = oList.getFiltered(MxObj.TYPE_NODE);
        MxObjList collection = oList.getFiltered(MxObj.TYPE_COLLECTION);

        // One list alone, or one group alone, counts as a single selection. Any number of nodes
        // alone is a node selection, and every other mix, including two lists, is a mixed
        // selection.
        if ((query.size() == 0) && (nodes.size() == 0) && (collection.size() == 0))
            return NO_SELECTION;
        else if ((query.size() == 1) && (nodes.size() == 0) && (collection.size() == 0))
            return QUERY_SELECTION;
        else if ((query.size() == 0) && (nodes.size() > 0) && (collection.size() == 0))
            return NODE_SELECTION;
        else if ((query.size() == 0) && (nodes.size() == 0) && (collection.size() == 1))
            return COLLECTION_SELECTION;
        else
            return MIXED_SELECTION;
    }

    // Used to determine if this is the callers first time calling this method
    public synchronized boolean isFirstTime()
    {
        boolean firstTime = myIsFirstTime;

        // Only the first call returns true.
        myIsFirstTime = false;

        return firstTime;
    }

    // Gets the selected nodes string for display on the target selection page.
    public synchronized String getSelectedNodesString()
    {
        return mySelectedNodes;
    }

    /** returns whether or not this tool allows for selecting tool target systems.
     */
    public synchronized boolean isToolTargetLocked()
    {
        boolean locked = false;
        String lock = null;

        if (myTool != null) {
            lock = myTool.getClientAttribute("lockTargetSelection");

            if (lock != null) {
                if (lock.equalsIgnoreCase("true"))
                    locked = true;
            }
        }

        return locked;
    }

    /** This is the high-level method that will dump the selection bucket from the select targets page. */
    public synchronized void displayBucket(JspWriter out)
    {
        // and display a table as well
        if (myWizardSelections.getObjList().size() > 0)
            displayNodeBucket(out);
        else
            displayEmptyBucket(out);
    }

    /** This method will check to see if the current user has execute
     *  rights for the selected tool, in the chosen select state.
     */
    public synchronized boolean checkToolAuth()
    {
        myToolAuth = true;

        if (myTool == null)
            return myToolAuth;

        try {
            // A failed authorization lookup counts as not authorized.
            myToolAuth = myAuthManager.isUserAuthorizedForTool(myTool, myLoginBean.getMxUser());
        } catch (MxException e) {
            myToolAuth = false;
        }

        return myToolAuth;
    }

    /** This method will check to see if the tool is applicable to the current
     * node selection. The server registry for instance is a system only tool
     * and shouldn't be allowed to be launched from list selection.
     */
    public synchronized boolean checkNodeAuth()
    {
        // The result is reset on every call. With no valid nodes recorded, the tool is allowed.
        myNodeAuth = true;

        // if we don't have a selected tool, then I don't understand why this page was reached
        if (myTool == null)
            return myNodeAuth;

        List tools = null;

        // Get the tools the current user may run against the nodes valid for the selected tool.
        if (myNodes.size() > 0) {
            try {
                tools = myToolClient.getToolsForSessionUserAndNodes(myNodes);

                // if the tool was not in the list, then we have a problem.
                if (!tools.contains(myTool))
                    myNodeAuth = false;
            } catch (MxException e) {
                myNodeAuth = false;
            }
        }

        return myNodeAuth;
    }

    // This is the method which handles displaying an empty bucket.
    private void displayEmptyBucket(JspWriter out)
    {
        StringBuffer buf = new StringBuffer(200);

        buf.append("<br>");
        buf.append("<table border='0' cellspacing='0' cellpadding='0' style='width:50%'>");
        buf.append("<tr>");
        buf.append("<td nowrap align='center'>");
        buf.append("<font class='note'><i><b>");
        buf.append(myRB.getString("NO_TARGETS"));
        buf.append("</font></b></i>");
        buf.append("</td>");
        buf.append("</tr>");
        buf.append("</table>");

        try {
            out.println(buf.toString());
        } catch (Exception e) // although it should never really throw this exception, we must catch it
        {
        }
    }

    // This is the method which displays the node bucket table which is presented with the options for the system.
    private void displayNodeBucket(JspWriter out)
    {
        // The failure reasons must be computed before the loop. getNodeToolFailures() can swap
        // nodes for their containers and call saveSelectedNodes(), which changes
        // myWizardSelections before objList is read.
        List failureReasons = getNodeToolFailures();
        int numQueries = 0;
        MxObjList objList = myWizardSelections.getObjList();
        int numSelections = objList.size();
        myNodeBucketTableModel.clearData();
        List remove = new Vector();
        int row = 0; // the next row of the bucket table

        // myNodes is rebuilt on every display and keeps only the nodes that passed for this tool.
        // checkNodeAuth() reads it afterwards.
        myNodes = new Vector();

        String toolLaunchOK = "";

        myInvalidTargets.clear();

        for (int i = 0; i < numSelections; i++) {
            boolean addInvalidCount = false;

            List nodeInfo = new Vector(4);
            StringBuffer temp = null;
            MxObj obj = objList.get(i);

            if (obj.getType() == MxObj.TYPE_NODE) {
                MxNode n = getNode(obj.getMxNode().getObjectID());

                // A node that no longer exists gets no row and is collected for removal. Removal
                // waits until after the loop so objList does not change while it is read.
                if (n == null) {
                    remove.add(obj);

                    continue;
                }

                nodeInfo.add(getNodeHostName(obj));
                nodeInfo.add(getNodeOSName(obj));
                nodeInfo.add(getNodeHWType(obj));

                // Determines what to display in the launch ok column.
                // just base this off the current tool.
                toolLaunchOK = getNodeOkForTool(obj, row, failureReasons);

                // Only keep track of nodes that work with the tool for the remove on the next save action
                if (toolLaunchOK.equalsIgnoreCase(myRB.getString("YES")))
                    myNodes.add(obj.getMxNode().getObjectID());

                nodeInfo.add(toolLaunchOK);
            }

            else if (obj.getType() == MxObj.TYPE_QUERY) {
                // Query selections store the numeric query id as their guid, so the id is parsed
                // back out here.
                int listID = Integer.parseInt(obj.getGuid());
                Query q = getQuery(listID);

                if (q == null) {
                    remove.add(obj);
                    continue;
                }

                numQueries++;

                temp = new StringBuffer(100);
                temp.append("<html><b>");
                temp.append(buildGroupPopupInfo(q));
                temp.append("</b></html>");

                nodeInfo.add(temp);
                nodeInfo.add("");
                nodeInfo.add("");

                /*
                 * In future PR's, we may have to filter out all lists if we find that more than one list was selected.
                 * Will not do that for now, but will indicate that more than one list was selected. This is an invalid case.
                 */
                if (myMaxNumTargets != NO_MAX_TARGETS) {
                    addInvalidCount = true;
                    nodeInfo.add(buildExceedsMaxTargetsError());
                } else if (!myToolSelectionType.equals("") && myToolSelectionType.indexOf("list") == -1) {
                    addInvalidCount = true;

                    temp = new StringBuffer(100);
                    temp.append("<html><font color='red'>");
                    temp.append(myRB.getString("NO_INVALID_TARGET"));
                    temp.append("</font></html>");

                    nodeInfo.add(temp);
                } else if (myToolTargetsEvents && numQueries > 1) {
                    addInvalidCount = true;

                    temp = new StringBuffer(100);
                    temp.append("<html><font color='red'>");
                    temp.append(myRB.getString("NO_ONLY_ONE_LIST"));
                    temp.append("</font></html>");

                    nodeInfo.add(temp);
                } else
                    nodeInfo.add(myRB.getString("YES"));

            }

            else if (obj.getType() == MxObj.TYPE_COLLECTION) {
                // Is this ever the case... i.e. would we ever do this... didn't we just do this
                MxCollection c = getCollection(obj.getMxCollection().getObjectID());

                if (c == null) {
                    remove.add(obj);

                    continue;
                }

                temp = new StringBuffer(100);
                temp.append("<html><b>");
                temp.append(buildGroupPopupInfo(obj.getMxCollection()));
                temp.append("</b></html>");

                nodeInfo.add(temp);
                nodeInfo.add("");
                nodeInfo.add("");

                /*
                 * In future PR's, we may have to filter out all lists if we find that more than one list was selected.
                 * Will not do that for now, but will indicate that more than one list was selected. This is an invalid case.
                 */
                if (myMaxNumTargets != NO_MAX_TARGETS) {
                    addInvalidCount = true;
                    nodeInfo.add(buildExceedsMaxTargetsError());
                } else if ((!myToolSelectionType.equals("") && myToolSelectionType.indexOf("collection") == -1) || myToolTargetsEvents) {
                    addInvalidCount = true;

                    temp = new StringBuffer(100);
                    temp.append("<html><font color='red'>");
                    temp.append(myRB.getString("NO_INVALID_TARGET"));
                    temp.append("</font></html>");

                    nodeInfo.add(temp);
                } else
                    nodeInfo.add(myRB.getString("YES"));
            }

            myNodeBucketTableModel.addRow(nodeInfo);

            if (addInvalidCount) {
                // Indices are stored as strings, and removeInvalidTargets() parses them back into
                // bucket row numbers. A node row can already have been added by getNodeOkForTool,
                // so the list can hold an index more than once.
                myInvalidTargets.add("" + row);
            }
            row++;
        }

        // This is how we get the data to display.
        myNodeBucketTableModel.fireTableDataChanged();

        // If we need to remove them, then lets do this now.
        for (int i = 0; i < remove.size(); i++) {
            // remove from the SELECTED and the WIZARD list, just to make sure it doesn't keep coming back
            myWizardSelections.remove((MxObj) remove.get(i));
        }

        // update the oSelection.
        restoreGlobalSelection();

        StringBuffer url = new StringBuffer(300);
        StringBuffer iframe = new StringBuffer(400);

        // Add in the session
        url.append("/mxportal");
        url.append("/taskandjob/targetSelectionNodeBucket.jsp?");
        url.append("timeStamp=");
        url.append(myTimeStamp);

        // now dump the iframe to the page
        iframe.append("<iframe id='nodeBucket' name='nodeBucket' style='width:100%; position:relative; visibility:visible' ");
        iframe.append("scrolling='auto' marginwidth='0' frameborder='0' src='");
        iframe.append(url.toString());
        iframe.append("'></iframe>");

        try {
            out.println(iframe.toString());
        } catch (Exception e) // although it should never really throw this exception, we must catch it
        {
        }
    }

    // This method is called to determine the number of invalid targets that were added
    // to a selection.
    public synchronized int getNumInvalidTargets()
    {
        return myInvalidTargets.size();
    }

    // Try to get the node's container.
    private MxNode getContainerNode(MxNode nodeToResolve)
    {
        MxNode containerNode = null;

        // Without a required device subtype there is nothing to match against, so no container is
        // looked up.
        String strRequiredDeviceSubType = myTool.getClientAttribute("DrillDownType-DeviceName-DeviceSubType");

        if (strRequiredDeviceSubType == null) {
            return null;
        }

        // Get the association type we want to match
        String strAssociationType = myTool.getClientAttribute("DrillDownType-DeviceName-DeviceType");

        // See if we're looking for a node container
        // ...we only do clusters for now.
        if (strAssociationType.compareToIgnoreCase("Cluster") == 0) {
            strAssociationType = "NodeToCluster";

            try {
                NodeAssociationsManager oNodeAssociationsManager = NodeAssociationsManager.getDefaultManager();

                // Find the container node
                int nContainerDeviceKey = oNodeAssociationsManager.getAssociatedDeviceKey(nodeToResolve.getDeviceKey(), strAssociationType);

                // A device key of 0 means the node has no associated cluster.
                if (nContainerDeviceKey == 0) {
                    return null;
                }

                containerNode = myNodeClient.getNodeByKey(nContainerDeviceKey, false);

                // Check the sub device type
                String strContainerNodeSubType = containerNode.getDeviceSubType();

                // A container is used only when its subtype matches the tool's required subtype,
                // ignoring case.
                if (strContainerNodeSubType.compareToIgnoreCase(strRequiredDeviceSubType) == 0) {
                    // woohoo thats the one we want
                    return containerNode;
                }

                return null;
            } catch (NodeAssociationsPersistenceException ex) {
                // not an association type of node to node -> ignore
                return null;
            } catch (MxUndefinedNodeException ex) {
                // This could occur if the user has access to a container node, but not the member node

                // not an association type of node to node -> ignore
                return null;
            } catch (Exception e) {
                // This could happen for several reasons not the least of which is a bad device key
                return null;
            }
        }

        return null;
    }

    // Try to get the member the node represents a container of.
    private MxNode getMemberNode(MxNode nodeToResolve)
    {
        MxNode memberNode = null;

        String strRequiredDeviceSubType = myTool.getClientAttribute("DrillDownType-DeviceName-DeviceSubType");

        if (strRequiredDeviceSubType == null) {
            return null;
        }

        // First check the current node to make sure it is the right type
        String strNodeToResolve = nodeToResolve.getDeviceSubType();

        // Member resolution runs only from a node that already has the required subtype, so
        // ordinary nodes pass through unchanged.
        if (strNodeToResolve.compareToIgnoreCase(strRequiredDeviceSubType) != 0) {
            return null;
        }

        try {
            NodeAssociationsManager oNodeAssociationsManager = NodeAssociationsManager.getDefaultManager();

            // Find the first contained node
            Vector vMemberList = oNodeAssociationsManager.getAllDevsInContainer(nodeToResolve.getDeviceKey());

            if (vMemberList.size() == 0) {
                return null;
            }

            // Get the first member of the container
            int nMemberDeviceKey = ((Integer) vMemberList.elementAt(0)).intValue();

            memberNode = myNodeClient.getNodeByKey(nMemberDeviceKey, false);

            if (memberNode != null) {
                return memberNode;
            }

            return null;
        } catch (NodeAssociationsPersistenceException ex) {
            // not an association type of node to node -> ignore
            return null;
        } catch (MxUndefinedNodeException ex) {
            // This could occur if the user has access to a container node, but not the member node

            // not an association type of node to node -> ignore
            return null;
        } catch (Exception e) {
            // This could happen for several reasons not the least of which is a bad device key
            return null;
        }
    }

    // Returns the first node that should be used for target calculation.
    private MxNode getTheResolveNode(MxNode nodeToResolve, int nResolvedDirection)
    {
        MxNode resolvedNode = null;

        if (nResolvedDirection == RESOLVE_NODE_TO_CONTAINER)
            resolvedNode = getContainerNode(nodeToResolve);
        else if (nResolvedDirection == RESOLVE_NODE_TO_MEMBER)
            resolvedNode = getMemberNode(nodeToResolve);

        return resolvedNode;
    }

    // This is used to make sure the mxobjlist no longer has a node (like a test node) in it.
    private void updateListsToHaveResolvedNode(MxNode resolvedNode, int nIndex)
    {
        try {
            List selectionList = mySelections.getObjList().toList();

            // Replacing by index assumes the global and wizard lists hold the same items in the
            // same order. An index outside either list throws, and the exception is swallowed
            // without a message.
            selectionList.set(nIndex, new MxObj(resolvedNode));

            List wizardList = myWizardSelections.getObjList().toList();

            wizardList.set(nIndex, new MxObj(resolvedNode));
        } catch (Exception ex) {
        }
    }

    private Query getQuery(int id)
    {
        Query q = null;

        try {
            q = myQueryClient.getQuery(id);
        } catch (Exception e) {
        }

        return q;
    }

    private Query getQuery(String name)
    {
        Query q = null;

        try {
            q = myQueryClient.getQuery(name);
        } catch (Exception e) {
        }

        return q;
    }

    private MxCollection getCollection(MxObjectID guid)
    {
        MxCollection c = null;

        try {
            c = myCollectionClient.getCollection(guid);
        } catch (Exception e) {
        }

        return c;
    }

    private MxNode getNode(MxObjectID guid)
    {
        MxNode n = null;

        try {
            n = myNodeClient.getNode(guid, false);
        } catch (Exception e) {
        }

        return n;
    }

    private List getNodeToolFailures()
    {
        List reasons = null;

        if (myTool != null) {
            Collection nodes = new Vector();
            MxObj node;

            //Need to go through and matchup the nodes to the failure reasons.
            for (int i = 0; i < myWizardSelections.getObjList().size(); i++) {
                node = myWizardSelections.getObjList().get(i);

                MxNode resolvedNode = null;

                if (node.getType() == MxObj.TYPE_NODE) {
                    // Nodes are resolved to containers only when the tool asks for containers and
                    // not for members. If both attributes are set, neither direction is used here.
                    if (myResolveToContainerNode && !myResolveToMemberNode) {
                        // Resolve to Container Node

                        resolvedNode = getTheResolveNode(node.getMxNode(), RESOLVE_NODE_TO_CONTAINER);
                    }

                    if (resolvedNode != null) {
                        // If the node parent is this we want to replace the new node with this

                        nodes.add(resolvedNode);

                        // Make sure the selection list has the container instead of node on it.
                        updateListsToHaveResolvedNode(resolvedNode, i);
                    } else {
                        nodes.add(node.getMxNode());
                    }
                }

            }

            // Saving here writes the container replacements back through the global selection, so
            // the bucket and the hidden group use the containers.
            if (myResolveToContainerNode && !myResolveToMemberNode) {
                // this will physically resolve the container node to the selection
                saveSelectedNodes();
            }

            // The filter is given one tool, so every reason it returns belongs to that tool, and
            // the reasons are then matched to nodes by node id.
            MxNodeToolFilter toolFilter = new MxNodeToolFilter(nodes);
            Collection tools = new Vector();

            tools.add(myTool);
            reasons = toolFilter.getFailureReasons(tools);

            return reasons;
        }

        return reasons;
    }

    private String getNodeHostName(MxObj node)
    {
        String hostName = node.getMxNode().getObjectID().getObjectName().toString();
        if (hostName == null) {
            hostName = "";
	    }

        return hostName;
    }

    // Provides access for other jsp pages.
    public synchronized MxObjList getMxObjNodeList()
    {
        return getNodeListToUse();
    }

    private String getNodeOSName(MxObj node)
    {
        String osName = "";

        try {
            osName = node.getMxNode().getOSNameStr();

            // OS names are cut to 30 characters so they fit the bucket column.
            if (osName.length() > OP_SYS_COLUMNWIDTH) {
                osName = osName.substring(0, OP_SYS_COLUMNWIDTH);
            }
        } catch (Exception e) {
        }

        return osName;
    }

    // Returns the localized hardware type of the node
    // for the user in the bucket.
    private String getNodeHWType(MxObj node)
    {
        String hwType = "";

        try {
            hwType = node.getMxNode().getDeviceType();
            hwType = myMapper.getLocalizedDisplayString(hwType, myLoginBean.getLocale());
        } catch (Exception e) {
        }

        return hwType;
    }

    // Builds the exceeds max targets error.
    private String buildExceedsMaxTargetsError()
    {
        StringBuffer buf = new StringBuffer(100);

        buf.append(myRB.getString("NO"));
        buf.append(", ");
        buf.append(myRB.getString("MAX_NODES_1"));
        buf.append(" {0,number,integer} ");
        buf.append(myRB.getString("MAX_NODES_2"));

        // The message pattern is built from two localized pieces around a number placeholder, so
        // the limit is formatted for the user's locale.
        MessageFormat form = new MessageFormat(buf.toString(), myLoginBean.getLocale());

        Object[] args = {
            new Integer(myMaxNumTargets)
        };
        buf = new StringBuffer(100);
        buf.append("<html><font color='red'>");
        buf.append(form.format(args));
        buf.append("</font></html>");

        return buf.toString();
    }

    // This is a helper method used to build the error message when
    // there are invalid targets.
    public synchronized String buildInvalidTargetsError()
    {
        StringBuffer buf = new StringBuffer(100);

        buf.append(myRB.getString("INVALID_TARGETS_1"));
        buf.append(" {0,number,integer} ");
        buf.append(myRB.getString("INVALID_TARGETS_2"));

        MessageFormat form = new MessageFormat(buf.toString(), myLoginBean.getLocale());
        // The count is the size of the invalid list, which can include an index more than once.
        Object[] args = {
            new Integer(myInvalidTargets.size())
        };

        return form.format(args);
    }

    // This is the methods which is called if the user selects to remove all invalid targets
    // from the selection bucket.
    public synchronized void removeInvalidTargets()
    {
        // Go through the invalid targets and select them, then remove the selected nodes.
        myNodeBucketSelectionModel.setAllIndicesSelected(false);

        for (int i = 0; i < myInvalidTargets.size(); i++) {
            int index = Integer.parseInt((String) myInvalidTargets.get(i));

            myNodeBucketSelectionModel.setSelectedIndex(index, true);
        }

        // Remove the selected nodes
        removeSelectedNodes();
        saveSelectedNodes();
    }

    // Determines if a node has a problem with a tool use.
    // If the index is more than the max number of targets allowed, then we will have to return the
    // exceeds max targets error.
    // Otherwise return the string yes or the failure message
    private String getNodeOkForTool(MxObj node, int index, List failureReasons)
    {
        // The row index counts from 0, so index + 1 is the position of the node in the bucket.
        // With a maximum of 2, the rows at indices 2 and above are marked as over the limit before
        // any filter check runs.
        if ((myMaxNumTargets != NO_MAX_TARGETS) && ((index + 1) > myMaxNumTargets)) {
            myInvalidTargets.add("" + index);

            // Return the error message for exceeds max targets.
            return buildExceedsMaxTargetsError();
        }

        // Pull in the display text for yes
        String nodeOk = myRB.getString("YES");
        StringBuffer nodeReason = new StringBuffer(100);

        // Get the ID from the node.
        MxObjectID nodeID = node.getMxNode().getObjectID();

        if (failureReasons != null) {
            for (int i = 0; i < failureReasons.size(); i++) {
                MxFilterFailureException ex = (MxFilterFailureException) failureReasons.get(i);

                ex.setLocale(myLoginBean.getLocale());

                // See if we need to compare this node.
                if (ex.getNodeID().equals(nodeID)) {
                    myInvalidTargets.add("" + index);

                    nodeReason.append("<html><font color='red'>");
                    nodeReason.append(myRB.getString("NO"));
                    nodeReason.append(", ");
                    nodeReason.append(ex.getLocalizedMessage());
                    nodeReason.append("</font></html>");

                    // Set the node reason and break out.
                    nodeOk = nodeReason.toString();

                    break;
                }
            }
        }

        // Now check to see if we have an additional verification until this node can be considered "ok"
        if (nodeOk.equalsIgnoreCase(myRB.getString("YES")) && (myTargetVerifierClassName != null)) {
            try {
                Class targetVerifierClass = Class.forName(myTargetVerifierClassName);
                Object o = null;

                o = targetVerifierClass.newInstance();

                // A class that is found but does not implement MxToolTargetVerifier is skipped
                // without a message, and the node stays "ok".
                if (o instanceof MxToolTargetVerifier) {
                    MxToolTargetVerifier targetVerifier = (MxToolTargetVerifier) o;

                    // A non-null status means the node is rejected, and the status text is shown
                    // as the reason.
                    String szNodeStatus = targetVerifier.validateTargetNode(myLoginBean.getLocale(), getToolID(), node.getName(), getToolTargetValidationObject());

                    if (szNodeStatus != null) {
                        myInvalidTargets.add("" + index);

                        nodeReason.append("<html><font color='red'>");
                        nodeReason.append(myRB.getString("NO"));
                        nodeReason.append(", ");
                        nodeReason.append(szNodeStatus);
                        nodeReason.append("</font></html>");

                        nodeOk = nodeReason.toString();
                    }
                }
            } catch (ClassNotFoundException e) {
                myDebug.panic("Unable to find the target validation class named " + myTargetVerifierClassName + " for the tool named " + getToolName());
            } catch (InstantiationException e) {
                myDebug.panic("Unable to instantiate class " + myTargetVerifierClassName + " for the tool named " + getToolName());
                myDebug.panic(e);
            } catch (IllegalAccessException e) {
                myDebug.panic("IllegalAccessException when instantiating class " + myTargetVerifierClassName + " for the tool named " + getToolName());
                myDebug.panic(e);
            }
        }

        return nodeOk;
    }

    // This method depending on myUseToolNodes will return the tool's node list or the wizard's node list.
    private MxObjList getNodeListToUse()
    {
        if (myUseToolNodes)
            return myToolSelections.getObjList();

        return myWizardSelections.getObjList();
    }

    /** The method for actually displaying the edit message if required.
         */
    public synchronized void dumpEditTaskMessage(JspWriter out)
    {
        // return, to prevent the message from being displayed.
        if (!myShowEditTaskMessage)
            return;

        StringBuffer buf = new StringBuffer(300);

        //Set the table up to fill the row, so that the title is beside the message column.
        buf.append("<table celpadding='0' celspacing='0' border='0' style='width:500'>");
        buf.append("<tr>");
        //The width is set to 10% as we want the title to eat up the entire row if needed.
        buf.append("<td style='width:10%' align='right' valign='top'>");
        buf.append("<font class='noteSmall'><i><b>");
        buf.append(myRB.getString("TF_TZ_MSG_0"));
        buf.append("</b></i></font>");
        buf.append("</td>");
        buf.append("<td>");
        buf.append("<font class='noteSmall'><i><b>");

        if (myEditTaskObject.getIsSystemDefined())
            buf.append(myRB.getString("EDIT_HPSIM_TASK_NOTE"));
        else
            buf.append(myRB.getString("EDIT_USER_TASK_NOTE"));

        buf.append("</b></i></font>");
        buf.append("</td>");
        buf.append("</tr>");
        buf.append("</table>");

        try {
            // Only system defined tasks get the other note.
            out.println(buf);
        } catch (Exception e) {
        }
    }

    /** returns a true or false based on whether or not we've got a max number of targets
         * set, in which case we've got restrictions.
         */
    public synchronized boolean getToolHasRestrictions()
    {
        boolean restrictions = false;

        if (myMaxNumTargets != NO_MAX_TARGETS) {
            restrictions = true;
        }

        return restrictions;
    }

    public synchronized void dumpCollectionList(JspWriter out, String listType)
    {
        String METHOD_NAME = "dumpCollectionList()";
        myDebug.enter(METHOD_NAME);

        // need to setup the listener prior to enum

        myCollectionListener = new MxCollectionSelectionBoxListener(myLoginBean, out);

        // A list type can hold both words, and then both enumerations write to the same output.
        if (listType.indexOf("systemLists") != -1) {
            myCollectionEnumerator = new MxCollectionEnumerator(myLoginBean, MxCollectionConstants_t.SYSLISTS_COLLECTION);
            myCollectionEnumerator.enumerate(myCollectionListener);
        }

        if (listType.indexOf("eventLists") != -1) {
            myCollectionEnumerator = new MxCollectionEnumerator(myLoginBean, MxCollectionConstants_t.EVLISTS_COLLECTION);
            myCollectionEnumerator.enumerate(myCollectionListener);
        }

        myDebug.exit(METHOD_NAME);
    }

    /** This is a method which will be used to get the tree model builder.
     */
    public synchronized MxTreeBuilder getTreeBuilder()
    {
        return myTreeBuilder;
    }

    /** This is a simple method which will allow for the unwrapping of the table.
     */
    public synchronized MxTableView2 getNodeBucketTableView()
    {
        return myNodeBucketTableView;
    }

    /** This is a simple method which will allow for the unwrapping of the table.
     * FIXME - should probably be called in the table getter.
     */
    public synchronized MxTableController getNodeBucketTableController()
    {
        return myNodeBucketTableController;
    }

    /** This is a simple method which will allow for the unwrapping of the table.
     * FIXME - should probably be called in the table getter.
     */
    public synchronized MxDefaultTableSelectionModel getNodeBucketTableSelectionModel()
    {
        return myNodeBucketSelectionModel;
    }

    /** This is a simple method which will allow for the unwrapping of the table.
     * FIXME. - should probably be called via the controller getter.
     */
    public synchronized MxTreeView getTreeView()
    {
        return myTreeView;
    }

    /** This is a simple method which will allow for the unwrapping of the table.
     */
    public synchronized MxTreeController getTreeViewController()
    {
        return myTreeViewController;
    }

    /** This is a simple method which will allow for the unwrapping of the table.
     * FIXME. -- get via the controller.
     */
    public synchronized MxTreeSelectionModel getTreeViewSelections()
    {
        return myTreeViewSelectionModel;
    }

    /** Will return the list of required params if any.
     *  Will return True or False based on whether there are required parameters or not.
     */
    public synchronized boolean dumpReqParamString(JspWriter out)
    {
        int length = getParameterLen();
        StringBuffer buf = new StringBuffer(200);
        boolean reqFields = false;

        buf.append("var aParam = new Array();");
        buf.append("aParam = [");

        // This writes one 1 or 0 per parameter into a script array, for example "aParam = [1,0];"
        // when only the first parameter is required.
        for (int i = 0; i < length; i++) {
            if (getReqField(i)) {
                reqFields = true;
                buf.append("1");
            } else {
                buf.append("0");
            }

            // The comma is left off after the last element so the array literal is valid.
            if (i != (length - 1)) {
                buf.append(",");
            }
        }

        buf.append("];");

        try {
            out.println(buf.toString());
        } catch (Exception e) // although it should never really throw this exception, we must catch it
        {
        }

        return reqFields;
    }

    /** Returns whether that field at the given index is a required field or not.
     */
    public synchronized boolean getReqField(int index)
    {
        return myParameterList[index].getRequired();
    }

    /** Tool Specific functions.
     */
    public synchronized String getToolComment()
    	{
    	return myTool_i18n.getComment();
    	}
      
  	public synchronized String getToolTargetSystemSelectString()
  		{ // code first attempts to obtain custom text from tool's client attributes
  		String text = null;
  		
      if (myTool != null)
      	text = myTool.getClientAttribute (TOOL_ATTR_SYSTEM_SELECT_TEXT);
      
      if (text == null && myRB != null)
      	text = myRB.getString("TARGET_SELECT");
      
      return(text);
      }
      
    public synchronized String getToolTargetSystemVerifyString()
    	{ // code first attempts to obtain custom text from tool's client attributes
  		String text = null;
  		
      if (myTool != null)
      	text = myTool.getClientAttribute (TOOL_ATTR_SYSTEM_VERIFY_TEXT);
      
      if (text == null && myRB != null)
      	text = myRB.getString("TARGET_VERIFY");
      
      return(text);
      }

		public synchronized String getToolTargetEventSelectString()
			{ // code first attempts to obtain custom text from tool's client attributes
  		String text = null;
  		
      if (myTool != null)
      	text = myTool.getClientAttribute (TOOL_ATTR_EVENT_SELECT_TEXT);
      
      if (text == null && myRB != null)
      	text = myRB.getString("TARGET_SELECT_0");
      
      return(text);
      }
      
    public synchronized String getToolTargetEventVerifyString()
    	{ // code first attempts to obtain custom text from tool's client attributes
  		String text = null;
  		
      if (myTool != null)
      	text = myTool.getClientAttribute (TOOL_ATTR_EVENT_VERIFY_TEXT);
      
      if (text == null && myRB != null)
      	text = myRB.getString("TARGET_VERIFY_0");
      
      return(text);
      }
      
    public synchronized String getToolBehavior()
    	{
    	String toolTypeString    = "";
    	String commandTypeString = "";
    	String commandType       = (myCommandTool == null) ? "" : myCommandTool.getCommandType();
    	
    	if (myTool instanceof MxMSACommandTool)
    		toolTypeString = myRB.getString("EXE_ON_SINGLE");
    		
    	if (myTool instanceof MxSSACommandTool)
    		toolTypeString = myRB.getString("EXE_ON_MULTI");
    		
    	if (myTool instanceof MxWebLaunchTool)
    		toolTypeString = myRB.getString("LAUNCH_ONLY");
    	
    	if ("x-window".equals(commandType))
    		commandTypeString = myRB.getString("IS_X_WINDOW");
    		
    	if ("stdout".equals(commandType))
    		commandTypeString = myRB.getString("IS_STDOUTPUTS");
    		
    	if ("restart".equals(commandType))
    		commandTypeString = myRB.getString("IS_RESTART");
    		
    	if ("launch".equals(commandType))
    		commandTypeString = myRB.getString("LAUNCH_ONLY");
    		
    	StringBuffer buf = new StringBuffer(200);
    	
    	buf.append(myRB.getString("TOOL_WILL"));
    	buf.append(" ");
    	buf.append(toolTypeString);
    	
    	// The command type part is added only for command tools. A web launch tool ends after the
    	// tool type text.
    	if (!commandType.equals(""))
    		{
    		buf.append(" ");
    		buf.append(myRB.getString("IT_WILL"));
    		buf.append(" ");
    		buf.append(commandTypeString);
    		}
    		
    	return(buf.toString());
    	}
    	
    // Tells what the execute method is.
    public synchronized String getExecutionNode()
    	{
    	MxMSACommandTool msaTool = (MxMSACommandTool)myTool;
    	String exeNode = msaTool.getMsaManagerNode();
    	
    	// Change it to be CMS
    	if (exeNode.equalsIgnoreCase("CMS"))
    		exeNode = myRB.getString("CMS");
    		
    	return exeNode;
    	}
    	
  	public synchronized boolean haveStdout()
  		{
  		boolean stdout = false;
  		
  		if (myCommandTool != null)
  			stdout = "stdout".equals(myCommandTool.getCommandType());
  			
  		return stdout;
  		}
  		
  	public synchronized String getStdout()
  		{
  		String endText = myRB.getString("STDOUT_TEXT_1");
  		String endText2 = null;
  		
  		StringBuffer msg = new StringBuffer(300);
  		
  		// The ending text depends on whether the command tool saves its output to the log.
  		if (myCommandTool.getSaveOutputToLog())
  			{
  			endText2 = myRB.getString("STDOUT_TEXT_2");
  			msg.append(myRB.getString("STDOUT_TEXT_3"));
  			msg.append(" ");
  			msg.append(endText);
  			msg.append(" ");
  			msg.append(endText2);	
  			}
  		else
  			{
  			msg.append(myRB.getString("STDOUT_TEXT_4"));
  			msg.append(" ");
  			msg.append(endText);
  			}
  			
  		return(msg.toString());
  		}
  		
  	// Returns the command line string of the tool.
  	public synchronized String getToolCommand()
  	{
  		String command = myRB.getString("NOT_APPLICABLE");
  		
  		if (myTool != null)
  		{
  			// Tools can hide their command line by setting "show-cmdline" to "false".
  			String attr = myTool.getClientAttribute("show-cmdline");
  			if ((attr != null) && attr.equalsIgnoreCase("false"))
  				return command;
  		}

  		if (myCommandTool != null)
  			command = myCommandTool.getCommandLine();
  		else
  		{
  			command = ((MxWebLaunchTool)myTool).getMainURL();
  		}
  		return command;
  	}
  		
  	/** Tool Parameters specific functions.
     */
    public synchronized String getPrompt(int index)
    {
        return myTool_i18n.getPrompt(index);
    }

    /** Returns the index value from the tools paramater at a given index.
     */
    public synchronized int getIndex(int index)
    {
        return myParameterList[index].getIndex();
    }

    /** Functions for list selection on targetSelection.jsf.
     */
    public synchronized String getListName()
    {
        MxObjectID oid = null;
        Query q = null;
        String name = "";

        try {
            oid = getSelectedQueryID();
            q = getQuery(oid.getKey());
            name = q.getDisplayName(myLoginBean.getLocale());
        } catch (Exception e) {
        }

        return name;
    }

    /** The following set of methods are designed to pull information from the wizard/tool nodes to display to the user.
     * This method call is made from the targetSelection.jsf page.
     */
    public synchronized String getNodeHostName(int i)
    {
        String hostName = null;

        try {
            hostName = getNodeListToUse().get(i).getMxNode().getObjectID().getObjectName().toString();
        } catch (Exception e) {
        }

        if (hostName == null) {
            hostName = "";
        }

        return hostName;
    }

    public synchronized int getListID()
    {
        int key = 0;

        try {
            key = getSelectedQueryID().getKey();
        } catch (Exception e) {
        }

        return key;
    }

    // Returns true if the tool has required parameters false otherwise.
    public synchronized boolean toolHasRequiredParams()
    {
        int len = getParameterLen();
        boolean hasReqParam = false;

        for (int i = 0; i < len; i++)
            if (getReqField(i))
                hasReqParam = true;

        return hasReqParam;
    }

    // this returns the uniquesly generated task name for a given tools name.
    public synchronized String getUniqueTaskName()
    {
        return myTaskName;
    }

    /** Writes a select box of the users, with the task owner (or the given user) selected,
     *  when editing a task that may have its owner changed; otherwise writes a blank.
     */
    public synchronized void dumpUserSelectBox(JspWriter out, String userToSelect)
    {
        /* If we aren't editing, then there is no reason to display who owns it
        * since by default we will own it ...
        * Or if this is an HPSIM task or one that is run as someone else then just display the text.
         */
        if (!myIsEditing || !myLoginBean.getMxUser().hasPrivilege(MxSubjectPrivilege.SUBJECT_MODIFICATION_PRIVILEGE) || myEditTaskObject.getIsSystemDefined()) {
            try {
                out.println("&nbsp;");
            } catch (Exception e)
            {
            }
            
            return;
        }

        List users = null;

        try {
            users = myUserClient.getUsers(false);
        } catch (Exception e) {
        }
        
        String taskOwner = "";

        // If the value to select is null, then we need to pull the current task owner.
        if (userToSelect == null) {
            taskOwner = myEditTaskObject.getTaskOwner();
        }
        // we have something to select ...
 else {
            MxUser user = null;

            try {
                // Just convert the string into an MxObjectId so we can look it up
                user = myUserClient.getUser(new MxObjectID(new MxGUID(userToSelect)));

                // Set the new task owner
                taskOwner = user.getNameString();
            } catch (Exception e) {
            }
        }

        // setup the users, if possible
        if (users != null) {
            // setup the select
            StringBuffer buf = new StringBuffer(300);

            buf.append("<b>");
            buf.append(myRB.getString("TASK_OWNER"));
            buf.append(":</b>&nbsp;");

            buf.append("<select id='owner'>");

            // Go through and build the select.
            for (int i = 0; i < users.size(); i++) {
                MxUser user = (MxUser) users.get(i);
                String userName = user.getNameString();

                buf.append("<option ");

                // Select this user if it is the same as taskOwner
                if (taskOwner.equals(userName))
                    buf.append("selected ");

                buf.append("value='");

                buf.append(user.getObjectID());

                buf.append("'>");

                // makes sure the & and things show up right.
                buf.append(MxHtmlUtil.encodeHtmlEntities(userName));

                buf.append("</option>");
            }

            buf.append("</select>");

            // print out the results
            try {
                out.println(buf.toString());
            } catch (Exception e) {
            }

            return;
        }
    }

    /** This method is simply called prior to the scheduleTask.jsf page being called.
         * It pulls the values from the request and checks the matching checkboxes.
         */
    public synchronized void dumpCheckBoxSelections(HttpServletRequest request, JspWriter out)
    {
        StringBuffer buf = new StringBuffer(300);

        buf.append("var checkbox = null;");

        // run on startup empty or non-null
        if (request.getParameter("runOnStartup") != null) {
            buf.append("checkbox = document.getElementById('runOnStartup');");
            buf.append("checkbox.checked = true;");
        }

        // Run now
        if (request.getParameter("runNow") != null) {
            buf.append("checkbox = document.getElementById('runNow');");
            buf.append("checkbox.checked = true;");
        }

        // disable task
        if (request.getParameter("disableTask") != null) {
            buf.append("checkbox = document.getElementById('disableTask');");
            buf.append("checkbox.checked = true;");
        }

        try {
            out.println(buf.toString());
        } catch (Exception e) // although it should never really throw this exception, we must catch it
        {
        }
    }

    /** This method is simply called prior to the scheduleTask.jsf page being called.
     * It pulls the schedule type from the request and sets the radiobutton
     * to the correct mode.
     */
    public synchronized void dumpSelectedScheduleTypeRadioButton(HttpServletRequest request, JspWriter out)
    {
        String scheduleType = request.getParameter("scheduleType");
        StringBuffer buf = new StringBuffer(300);

        buf.append("var radio = null;");

        // A missing type is treated as "once". Any value not listed selects the manual button.
        if ((scheduleType == null) || scheduleType.equalsIgnoreCase("once")) {
            buf.append("radio = document.getElementById('runOnceBtn');");
        } else if (scheduleType.equalsIgnoreCase("periodical")) {
            buf.append("radio = document.getElementById('runPeriodicallyBtn');");
        } else if (scheduleType.equalsIgnoreCase("meetCriteria")) {
            buf.append("radio = document.getElementById('meetCriteriaBtn');");
        } else if (scheduleType.equalsIgnoreCase("notMeetCriteria")) {
            buf.append("radio = document.getElementById('notMeetCriteriaBtn');");
        } else {
            // FIXME - this will need to change if we add more types in the future
            buf.append("radio = document.getElementById('manualBtn');");
        }
        
        // In case we can not get the radio button just select the first one, by default
        buf.append("if (radio == null)");
        buf.append("{");
        buf.append("radio = document.getElementById('runOnceBtn');");
        buf.append("}");

        // Always click it.
        buf.append("radio.click();");

        try {
            out.println(buf.toString());
        } catch (Exception e) // although it should never really throw this exception, we must catch it
        {
        }

        dumpScheduleTypeDetails(scheduleType, request, out);
    }

    // Escapes a request value so it can be placed inside a quoted script string.
    private static String toScriptString(String value)
    {
        // Request values are escaped before going into script strings. Quotes and backslashes
        // cannot end the string, and angle brackets become \x3C and \x3E so the text cannot close
        // the script tag.
        if (value == null)
            return null;

        StringBuffer escaped = new StringBuffer(value.length() + 16);

        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);

            switch (ch) {
                case '\\':
                    escaped.append("\\\\");
                    break;
                case '\'':
                    escaped.append("\\'");
                    break;
                case '"':
                    escaped.append("\\\"");
                    break;
                case '<':
                    escaped.append("\\x3C");
                    break;
                case '>':
                    escaped.append("\\x3E");
                    break;
                case '\n':
                    escaped.append("\\n");
                    break;
                case '\r':
                    escaped.append("\\r");
                    break;
                default:
                    escaped.append(ch);
                    break;
            }
        }

        return escaped.toString();
    }

    /** This is a helper method used to just claen up the above methods code and make it more
         * readable, the purpose it to restore the values of the inputs on the last schedule type
         * for the task.
         */
    private void dumpScheduleTypeDetails(String scheduleType, HttpServletRequest request, JspWriter out)
    {
        String amPm = null;
        StringBuffer buf = new StringBuffer(600);

        // just return, not sure if we can end up with nothing here, (prior dump code
        // seems to indicate so)
        if (scheduleType == null)
            return;

        // Lets do this for each type.
        buf.append("var element = null;");

        // ------PERIODICAL DETAILS -----------
        if (scheduleType.equalsIgnoreCase("periodical")) {
            // Interval, required: Need to set this interval regardless of interval type
            String interval = request.getParameter("interval");
            buf.append("element = document.getElementById('interval');");
            buf.append("element.value = ");
            // A missing interval writes a bare null into the script rather than a quoted string.
            buf.append(interval == null ? null : "'" + toScriptString(interval) + "'");
            buf.append(";");

            // intervalType must be present and numeric for a periodical schedule, or parseInt
            // throws.
            int intervalType = Integer.parseInt(request.getParameter("intervalType"));
            buf.append("element = document.getElementById('intervalType');");
            buf.append("element.value = ");
            buf.append(intervalType);
            buf.append(";");

            // We will just do this all the time, to avoid
            // having problems.
            buf.append("displayMorePeriodical();");

            // These request type codes (3 weekly, 2 daily, 4 monthly) differ from the codes that
            // saveTaskPeriodicalSchedule() checks.
            switch (intervalType) {
                // Weekly interval
                case 3:
                    buf.append("element = document.getElementById('DOW');");
                    buf.append("element.value = '");
                    buf.append(toScriptString(request.getParameter("intervalDOW")));
                    buf.append("';");

                    buf.append("element = document.getElementById('timeWeeks');");
                    buf.append("element.value = '");
                    buf.append(toScriptString(request.getParameter("intervalTime")));
                    buf.append("';");

                    amPm = request.getParameter("intervalAM");
                    if (amPm != null) {
                        buf.append("radio = document.getElementById('ampmWeeks');");
                        buf.append("if (radio != null)");
                        buf.append("{");
                        if (amPm.equalsIgnoreCase("AM")) {
                            buf.append("radio.value = 'AM'");
                        } else
                            buf.append("radio.value = 'PM'");

                        buf.append("}");
                    }
                    break;
                // Daily interval
                case 2:
                    buf.append("element = document.getElementById('timeDays');");
                    buf.append("element.value = '");
                    buf.append(toScriptString(request.getParameter("intervalTime")));
                    buf.append("';");

                    amPm = request.getParameter("intervalAM");
                    if (amPm != null) {
                        buf.append("radio = document.getElementById('ampmDays');");
                        buf.append("if (radio != null)");
                        buf.append("{");
                        if (amPm.equalsIgnoreCase("AM")) {
                            buf.append("radio.value = 'AM'");
                        } else
                            buf.append("radio.value = 'PM'");

                        buf.append("}");
                    }
                    break;
                // Monthly interval
                case 4:
                    buf.append("element = document.getElementById('DOM');");
                    buf.append("element.value = '");
                    buf.append(toScriptString(request.getParameter("intervalDOM")));
                    buf.append("';");

                    buf.append("element = document.getElementById('timeMonths');");
                    buf.append("element.value = '");
                    buf.append(toScriptString(request.getParameter("intervalTime")));
                    buf.append("';");

                    amPm = request.getParameter("intervalAM");
                    if (amPm != null) {
                        buf.append("radio = document.getElementById('ampmMonths');");
                        buf.append("if (radio != null)");
                        buf.append("{");
                        if (amPm.equalsIgnoreCase("AM")) {
                            buf.append("radio.value = 'AM'");
                        } else
                            buf.append("radio.value = 'PM'");

                        buf.append("}");
                    }
                    break;
            }

            // Deal with the custom values
            String runUntilDate = request.getParameter("runUntilDate");
            if (runUntilDate != null) {
                // Select the check box
                buf.append("checkbox = document.getElementById('runUntil');");
                buf.append("checkbox.checked = true;");

                //runUntillDate Required
                buf.append("element = document.getElementById('runUntilDate');");
                buf.append("element.value = '");
                buf.append(toScriptString(runUntilDate));
                buf.append("';");

                //runUntillTime Required
                buf.append("element = document.getElementById('runUntilTime');");
                buf.append("element.value = '");
                buf.append(toScriptString(request.getParameter("runUntilTime")));
                buf.append("';");

                // runUntillAM Required
                amPm = request.getParameter("runUntilAM");
                if (amPm != null) {
                    buf.append("radio = document.getElementById('ampmRunUntil');");
                    buf.append("if (radio != null)");
                    buf.append("{");
                    if (amPm.equalsIgnoreCase("AM")) {
                        buf.append("radio.value = 'AM'");
                    } else
                        buf.append("radio.value = 'PM'");

                    buf.append("}");
                }
            }

            // maxRuns
            String maxRuns = request.getParameter("maxRuns");
            if (maxRuns != null) {
                // Select the check box
                buf.append("checkbox = document.getElementById('maxRun');");
                buf.append("checkbox.checked = true;");

                buf.append("element = document.getElementById('maxRunValue');");
                buf.append("element.value = '");
                buf.append(toScriptString(maxRuns));
                buf.append("';");
            }

        }
 else if (scheduleType.equalsIgnoreCase("once")) {
            // Dump the date required
            buf.append("element = document.getElementById('runOnceDate');");
            buf.append("element.value = '");
            buf.append(toScriptString(request.getParameter("intervalDate")));
            buf.append("';");

            // dump the time required
            buf.append("element = document.getElementById('runOnceTime');");
            buf.append("element.value = '");
            buf.append(toScriptString(request.getParameter("intervalTime")));
            buf.append("';");

            // dump theampm required
            amPm = request.getParameter("intervalAM");
            if (amPm != null) {
                buf.append("radio = document.getElementById('ampmRunOnce');");
                buf.append("if (radio != null)");
                buf.append("{");
                if (amPm.equalsIgnoreCase("AM")) {
                    buf.append("radio.value = 'AM'");
                } else
                    buf.append("radio.value = 'PM'");

                buf.append("}");
            }
        }
        // These are just here incase we add things to them.
 else if (scheduleType.equalsIgnoreCase("meetCriteria") || scheduleType.equalsIgnoreCase("notMeetCriteria")) {
        } // No real need yet, since they have nothing in them.

        try {
            out.println(buf.toString());
        } catch (Exception e) {
        }
    }

    /** This is the Handler for running a tool onces and for previewing the tool.
         * @param scheduleParams MxTaskScheduleParams -- task scheduling parameters
         * @return A return of...<br>
         * 0 - Success <br>
         * 1 - A selected list or group has been deleted and removed from the selection <br>
         * 2 - A selected node is no longer valid and has been removed from the selection <br>
         * 3 - The selected time filter could not be found <br>
         * 4 - The tool has been deleted <br>
         * 5 - General Error, parse through the messages to display appropriate results. <br>
         */
    public synchronized int executeTask(MxTaskScheduleParams scheduleParams)
    {
        MxRunnableTask runTask = null;
        int toolType = getToolType();
        myToolError = null;
        // Validation runs first, so a deleted tool, time filter, group, list or node is reported
        // before any task is built. Those checks can also remove the bad item from the selections.
        int error = isTaskReadyForSave(scheduleParams);

        if (error != NO_SAVE_ERROR)
            return error;

        // get the task
        try {
            runTask = MxRunnableTaskFactory.getInstance(myTool);
        } catch (Exception e) {
            // some random problem.
            myMessages.setMessageType(AutoDiscoveryUiMessages.MSG_TYPE_ERROR);
            myMessages.setMessage(e.getLocalizedMessage());
            return GENERIC_ERROR;
        }

        // If we dont currently have some task parameters then let's create some for this class
        if (myTaskUserParameters == null) {
            switch (toolType) {
                case TOOL_TYPE_MSA:
                case TOOL_TYPE_SSA:
                case TOOL_TYPE_APPLAUNCH:
                case TOOL_TYPE_WEBLAUNCH:
                    myTaskUserParameters = new CommandToolParameters();
                    break;
            }

        }

        runTask.setXDisplay(scheduleParams.getXWindowLoc());

        // Save out any mxParameters to the runnableTask.
        saveMxParameterArgs(scheduleParams);

        runTask.setToolParameters(myTaskUserParameters);

        int selectionType = getSelectionType();
        MxObjectID oID = null;
        boolean rawTargets = false; // true if we need to remove the hidden group

        // Vaidate the selection type
        switch (selectionType) {
            // With no selection, myToolError is set and oID stays null, so the method returns
            // GENERIC_ERROR below.
            case NO_SELECTION:
                myMessages.setMessageType(AutoDiscoveryUiMessages.MSG_TYPE_ERROR);
                myMessages.setMessage(myRB.getString("NO_AUTH_ERROR_4"));
                myToolError = myMessages.getMessage();
                break;

            case QUERY_SELECTION:
                oID = getSelectedQueryID();
                break;

            case NODE_SELECTION:
                // A set of plain nodes is turned into a hidden list so its node ids can be read
                // back. rawTargets marks that this temporary group must be deleted afterwards.
                rawTargets = true;
                oID = createHiddenQuery(null);
                break;

            case COLLECTION_SELECTION:
                oID = getSelectedMxCollectionID();
                break;

            case MIXED_SELECTION:
                rawTargets = true;
                oID = createHiddenCollection(null);
                break;
        }

        if (oID == null)
            return GENERIC_ERROR;

        Set nodes = null;
        try {
            nodes = myGroupClient.getNodeIDs(oID); //< the ids of the nodes in the group
            // An empty group stops the run with an error, and a temporary group is deleted first
            // so it does not stay behind.
            if(nodes.size() == 0)
            {
            	myMessages.setMessageType(AutoDiscoveryUiMessages.MSG_TYPE_ERROR);
                
            	// if there are targets that are events then we need to return an error that the event lists are empty
            	myMessages.setMessage(myToolTargetsEvents ? myRB.getString("NO_EVENTS_IN_LIST_ERROR_2")
                            : myRB.getString("NO_NODES_IN_LIST_ERROR_2"));
                
                myToolError = myMessages.getMessage();
                if(rawTargets)deleteHiddenGroup(oID);
                return GENERIC_ERROR;
            }
        } catch (Exception e) {
        }

        /* since assigning a raw target can cause setGroupLuid to not be assigned if the group contains multiple non-contained events
         * we need to make sure that we do not assign raw targets if targets are events and rawTargets == true
         */

        if (rawTargets && !myToolTargetsEvents) {
            deleteHiddenGroup(oID);
            if (nodes != null) {
                Iterator iter = nodes.iterator();
                while (iter.hasNext()) {
                    runTask.addRawTarget((MxObjectID) iter.next());
                }
            }
        } else {
            runTask.setGroupLUID(oID.getGUID().getLUID());
        }

        // handle this
        if (runTask.getCreatedBy() == null)
            runTask.setCreatedBy(myLoginBean.getUser());

        // if this a web launch tool, then:
        // 1 - just save the task away.
        // 2 - do not prepare it.
        // doesn't matter if it is an hpsim tool or anything else, we can't preview the tool.
        if (toolType == TOOL_TYPE_WEBLAUNCH) {
            // get the Mx Action now, and set the runnable task.
            MxAction mact = myActionList.getById(myToolGUID.toString());

            mact.setRunnableWebLaunchTask(myLoginBean, (MxRunnableWebLaunchTask) runTask);

            return NO_SAVE_ERROR;
        }

        // prepare it
        try {
            // The preview must succeed before the run, so authorization and tool errors surface
            // before a job is started.
            myTaskClient.previewTool(runTask);
        } catch (Exception e) {
            myMessages.setMessageType(AutoDiscoveryUiMessages.MSG_TYPE_ERROR);
            myMessages.setMessage(e.getLocalizedMessage());
            myToolError = e.getLocalizedMessage();

            return GENERIC_ERROR;
        }

        // try to run it
        try {
            // Get the job id from the run.
            myJobID = myTaskClient.runTool(runTask);
        } catch (NotBoundException ex) {
            // NotBoundException means the task service could not be reached, so a fixed localized
            // message is shown instead of the exception text.
            myMessages.setMessageType(AutoDiscoveryUiMessages.MSG_TYPE_ERROR);
            myMessages.setMessage(myRB.getString("NO_RMI_ERROR"));
            myToolError = myRB.getString("NO_RMI_ERROR");
            return GENERIC_ERROR;
        } catch (Exception e) {
            myMessages.setMessageType(AutoDiscoveryUiMessages.MSG_TYPE_ERROR);
            myMessages.setMessage(e.getLocalizedMessage());
            myToolError = e.getLocalizedMessage();

            return GENERIC_ERROR;
        }

        return NO_SAVE_ERROR;
    }

    // This will optionally resolve the nodes to the attached nodes of interest. (i.e. chassis to host).
    private MxObjList resolveNodes(MxObjList objList)
    {
        // For now we are only going to resolve it to the first member of the container
        if (myResolveToMemberNode && !myResolveToContainerNode) {
            for (int i = 0; i < objList.size(); i++) {
                MxNode node = objList.get(i).getMxNode();
                if (node != null) {
                    node = getTheResolveNode(node, RESOLVE_NODE_TO_MEMBER);
                    if (node != null)
                        objList.toList().set(i, new MxObj(node));
                }
            }
            return objList;
        }
        return objList;
    }

    // This is a simple helper method to lock up multiple code segments
    private void removeItemCompletely(MxObj obj)
    {
        if (obj.getType() == MxObj.TYPE_COLLECTION) {
            MxCollection c = obj.getMxCollection();

            mySelections.removeCollection(c);
            myWizardSelections.removeCollection(c);
            myToolSelections.removeCollection(c);
        }
 // Remove the query or whatever it is
 else if (obj.getType() == MxObj.TYPE_QUERY) {
            int i = Integer.parseInt(obj.getGuid());

            mySelections.removeQuery(i);
            myWizardSelections.removeQuery(i);
            myToolSelections.removeQuery(i);
        }
 // Remove the orignal doesn't matter what type of node it is
 else if (obj.getType() == MxObj.TYPE_NODE) {
            MxNode node = obj.getMxNode();

            mySelections.removeNodeAndEvents(node);
            myWizardSelections.removeNodeAndEvents(node);
            myToolSelections.removeNodeAndEvents(node);
        }

    }

    // returns NO_SAVE_ERROR if the task seems to be good.
    private int isTaskReadyForSave(MxTaskScheduleParams scheduleParams)
    {
        // The message type is set before any check, so every error message added below is shown
        // with type 3.
        StringBuffer msg = new StringBuffer(300);

        // Set the message type
        myMessages.setMessageType(AutoDiscoveryUiMessages.MSG_TYPE_ERROR);

        // check to see if the tool to be saved still exists.
        if (!toolStillExists(myToolGUID)) {
            msg.append(myRB.getString("TOOL_DELETE_1"));
            msg.append(" '");
            msg.append(myTool.getNameString());
            msg.append("' ");
            msg.append(myRB.getString("TOOL_DELETE_2"));

            myMessages.setMessage(msg.toString());
            return TOOL_SAVE_ERROR;
        }

        // Check to see that the time filter still exist.
        String filterName = scheduleParams.getFilterName();

        if (filterName != null) {
            List timeFilters = null;
            TimeFilter filter = null;
            boolean found = false;

            try {
                timeFilters = myTaskClient.getTimeFilterList();
            } catch (Exception e) {
                // this shoudln't happen, but we should probably try to obscure this
                // message from the user, somehow and just give them what they've selected
                // FIXME - Missing time filter error, should probably be a pop-up?
                msg.append(myRB.getString("TF_ERROR_1"));
                msg.append(" '");
                msg.append(filterName);
                msg.append("' ");
                msg.append(myRB.getString("TF_ERROR_2"));

                myMessages.setMessage(msg.toString());

                return TIME_FILTER_SAVE_ERROR;
            }

            // Search for the filter
            for (int i = 0; i < timeFilters.size(); i++) {
                filter = (TimeFilter) timeFilters.get(i);

                if (filter.getName().equalsIgnoreCase(filterName))
                    found = true;
            }

            // if we couldn't find the time filter thats a major problem
            if (!found) {
                // FIXME - Missing time filter error, should probably be a pop-up?
                msg.append(myRB.getString("TF_ERROR_1"));
                msg.append(" '");
                msg.append(filterName);
                msg.append("' ");
                msg.append(myRB.getString("TF_ERROR_2"));

                myMessages.setMessage(msg.toString());

                return TIME_FILTER_SAVE_ERROR;
            }
        }

        // Check to see the collection still exists ...
        MxObjList objList = getNodeListToUse().getFiltered(MxObj.TYPE_COLLECTION);
        MxObj obj = null;

        // Only the first missing group is removed and reported. The method returns before checking
        // the rest, so a later save reports the next one.
        for (int i = 0; i < objList.size(); i++) {
            obj = objList.get(i);

            MxCollection collection = obj.getMxCollection();
            MxObjectID oID = collection.getObjectID();

            try {
                myCollectionClient.getCollection(oID);
            }            // remove it and tell the user we had and issue
            catch (Exception e) {
                removeItemCompletely(obj);

                // update the UI
                msg.append(myRB.getString("ERROR_LIST_3"));
                msg.append(" '");
                msg.append(collection.getDisplayName(myLoginBean.getLocale()));
                msg.append("' ");
                msg.append(myRB.getString("ERROR_LIST_4"));

                myMessages.setMessage(msg.toString());

                return LIST_SAVE_ERROR;
            }
        }

        // now for lists
        objList = getNodeListToUse().getFiltered(MxObj.TYPE_QUERY);

        for (int i = 0; i < objList.size(); i++) {
            obj = objList.get(i);

            // List entries keep the numeric query id as their guid.
            int id = Integer.parseInt(obj.getGuid());

            try {
                myQueryClient.getQuery(id);
            }            // get rid of it.
            catch (Exception e) {
                removeItemCompletely(obj);

                // update the UI
                msg.append(myRB.getString("ERROR_LIST_3"));
                msg.append(" '");
                msg.append(obj.getName());
                msg.append("' ");
                msg.append(myRB.getString("ERROR_LIST_4"));

                myMessages.setMessage(msg.toString());

                return LIST_SAVE_ERROR;
            }
        }

        // now for any nodes
        objList = getNodeListToUse().getFiltered(MxObj.TYPE_NODE);

        boolean error = false;

        // get the nodes?
        List nodeNames = null;

        try {
            nodeNames = myNodeClient.getNodeNamesForSessionUser();
        } catch (Exception e) {
        }

        // Go through the array list and remove those items.
        for (int i = 0; i < objList.size(); i++) {
            obj = objList.get(i);

            MxNode node = obj.getMxNode();
            MxNodeName name = node.getName();

            try {
                if (!myNodeClient.isDefinedNodeName(name)) {
                    error = true;
                    myMessages.setMessage(myRB.getString("ERROR_NODE_1"));
                }
                // If there is a problem with the nodes that we got above
                // then we shouldn't be able to run the node.
                else if (!nodeNames.contains(name)) {
                    error = true;
                    myMessages.setMessage(myRB.getString("NO_AUTH_ERROR_4"));
                }
            } catch (Exception e) {
                error = true;
            }

            // error is not reset between nodes, so the first bad node ends the loop and is the
            // only one removed.
            if (error) {
                removeItemCompletely(obj);
                return NODE_SAVE_ERROR;
            }
        }

        return NO_SAVE_ERROR;
    }

    // What this does it goes through the strings given and assigns them to the runnable task args.
    // NOTE this has the assumption that the string has the same number of args as the tool itself.
    private void saveMxParameterArgs(MxTaskScheduleParams scheduleParams)
    {
        // If user isn't using any args, just return, we can't do anything with this.
        String[] args = scheduleParams.getMxParameterStrings();

        if (args != null) {
            switch (getToolType()) {
                case TOOL_TYPE_MSA:
                case TOOL_TYPE_SSA:
                case TOOL_TYPE_APPLAUNCH:
                case TOOL_TYPE_WEBLAUNCH:
                    // This cast relies on myTaskUserParameters already holding
                    // CommandToolParameters for these tool types.
                    CommandToolParameters toolParams = (CommandToolParameters) myTaskUserParameters;

                    List argList = new Vector();

                    for (int i = 0; i < args.length; i++) {
                        argList.add(args[i]);
                    }

                    // Just set the prepared values
                    toolParams.setArgumentValues(argList);

                    // Save the private arg info
                    for (int i = 0; i < myParameterList.length; i++) {
                        // The positions of private parameters are saved so the task can treat
                        // those arguments apart from the rest.
                        if (myParameterList[i].getPrivate())
                            toolParams.addPrivateArgPosition(new Integer(i));
                    }
                    break;
            }
        }
    }

    // This just checks to see if indeed the tool still exists or not.
    private boolean toolStillExists(MxObjectID toolGUID)
    {
        boolean toolFound = false;

        try {
            myToolClient.getTool(toolGUID);
            toolFound = true;
        } catch (Exception e) {
        }

        return toolFound;
    }

    // For web launch, we will need to get this info for displaying the scrit to launch the
    // web task.
    public synchronized String getWebLaunchScriptToLaunch()
    {
        // get the Mx Action now
        MxAction mact = myActionList.getById(myToolGUID.toString());

        return mact.getScriptToLaunch();
    }

    // return the job id
    public synchronized String getNewJobID()
    {
        // if we are supposed to be here, but the id is null
        // just return the empty string, it'll make the underlying things think better
        String jobID = "";

        // return a valid job id
        if (myJobID != null) {
            jobID = myJobID;
            // The job id is handed out once. Later calls return "" until a new run sets it.
            myJobID = null;
        }

        return jobID;
    }

    public synchronized String getNewTaskID()
    {
        // if we are supposed to be here, but the id is null
        // just return the empty string, it'll make the underlying things think better
        String taskID = "";

        // return a valid task id
        if (myTaskID != null) {
            try {
                taskID = myTaskID.toString();
            }
            // something's wrong
            catch (Exception e) {
            }

            // The task id is handed out once, like the job id.
            myTaskID = null;
        }

        return taskID;
    }

    /*
     * TODO For sequential removal add a index won't change when you delete from it,
     * allowing decrementing to speed up process.
     */

    public synchronized void removeSelectedSystems(List nodes)
    {
        for (int i = 0; i < nodes.size(); i++) {
            Object o = nodes.get(i);

            if (o instanceof String)
                removeSelectedSystem((String) o);
            else if (o instanceof MxObjectID)
                removeSelectedSystem((MxObjectID) o);
        }

    }


    public synchronized void removeSelectedSystem(String nodeName)
    {
        // Single removals work on a copy in myToolSelections so the wizard list stays as it was.
        // That copy is made on the first removal only.
        checkToolNodes();


        try {
            MxNode node = myNodeClient.getNodeByNodeOrHostName(nodeName, false);
            MxObj obj = new MxObj(node);

            // Right just remove the mx object from the list of selections.
            myToolSelections.getObjList().remove(obj);
        } catch (Exception e) {
        }

        updateSelectedNodesUI();
    }

    public synchronized void removeSelectedSystem(MxObjectID nodeID)
    {
        checkToolNodes();

        try {
            MxNode node = myNodeClient.getNode(nodeID, false);
            MxObj obj = new MxObj(node);

            // Right just remove the mx object from the list of selections.
            myToolSelections.getObjList().remove(obj);
        } catch (Exception e) {
        }

        updateSelectedNodesUI();
    }

    /**
     *  Removes all the currently selected nodes and updates the mySelections and myWizardSelection objects.
     *  NOTE. this doesn't remove EventViews not of Interests. We can only remove
     *  nodes of interests so the mechanism to delete a single selcted node
     *  is used to differentiate the two types of nodes.
     */
    public synchronized void removeSelectedNodes()
    {
        // Instead of attempting to remove everything in the wizard list, this method will
        // search through each item in the selection bucket.  If the item is selected
        // in the selection bucket, it is removed from the selection bucket.  The index
        // is used to show which items are selected.
        // This method should remove selections for all items, nodes, lists (either queries
        // or collections).
        MxObj mxObj;
        MxNode mxNode;
        MxCollection c;
        // The loop reads a copy so removals do not shift the indices that are checked against the
        // bucket selection.
        MxObjList mxList = myWizardSelections.getObjListCopy();
        int listID;
        try {
            for (int i = 0; i < mxList.size(); i++) {
                if (myNodeBucketSelectionModel.isSelectedIndex(i)) {
                    // Remove the node
                    mxObj = mxList.get(i);

                    switch (mxObj.getType()) {
                        // Removing a node also removes its events from the wizard and global
                        // selections.
                        case MxObj.TYPE_NODE:
                            // Right just remove the mx object from the list of selections, we may need to
                            // give feedback to the user about this if it isn't already in the list. TBD.
                            mxNode = mxObj.getMxNode();
                            myWizardSelections.removeNodeAndEvents(mxNode);
                            mySelections.removeNodeAndEvents(mxNode);

                            break;

                        case MxObj.TYPE_QUERY:
                            // remove, if possible, the selected query.
                            listID = Integer.parseInt(mxObj.getGuid());
                            myWizardSelections.removeQuery(listID);
                            mySelections.removeQuery(listID);
                            break;

                        case MxObj.TYPE_COLLECTION:
                            c = mxObj.getMxCollection();
                            myWizardSelections.removeCollection(c);
                            mySelections.removeCollection(c);
                            break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    // this method checks if an empty task can still run.
    private boolean checkForValidEmptyGroup(MxObjectID oID, int scheduleType)
    {
        // run it to see if we have nodes for it.
        Set nodes = null;

        try {
            nodes = myGroupClient.getNodeKeys(oID); //< know this is just a list of node keys
        } catch (Exception e) {
            return false;
        }

        // This is a valid case we don't even check for it
        if (nodes.size() > 0)
            return true; // Have at least one properly, just return true.

        // An empty group is only allowed for schedule types 1 and 2.
        if ((scheduleType != ScheduleTypesIfc.SCHEDULE_ON_QUERY_ADDITIONS) && (scheduleType != ScheduleTypesIfc.SCHEDULE_ON_QUERY_REMOVALS))
            return false;

        return true;
    }

    /** This is the handler for saving a task for running at a later date
     * <br>Return values:<br>
     * 0 - Success <br>
     * 1 - A selected list or group has been deleted and removed from the selection <br>
     * 2 - A selected node is no longer valid and has been removed from the selection <br>
     * 3 - The selected time filter could not be found <br>
     * 4 - The tool has been deleted <br>
     * 5 - Failed to create, reason should give you the details. <br>
     * 6 - The task could not be authorized <br>
     */
    public synchronized int saveTask(MxTaskScheduleParams scheduleParams)
    {
        int error = isTaskReadyForSave(scheduleParams);

        if (error != NO_SAVE_ERROR)
            return error;

        // If we dont' currently have a task parameters then create a new one.
        if (myTaskUserParameters == null)
            myTaskUserParameters = new CommandToolParameters();

        // Save out any mxParameters to the runnableTask.
        saveMxParameterArgs(scheduleParams);

        ScheduleObject schedule = createScheduleInfo(scheduleParams);

        // A new task names its hidden group after the task. An edited task first builds a "temp"
        // group just to validate and authorize, then deletes it and rebuilds the group under the
        // task name.
        if (!myIsEditing) {
            // Get the selection type and check it make SURE the person really selected something
            int selectionType = getSelectionType();
            MxObjectID oID = null;
            boolean hidden = false;

            // Vaidate the selection type
            switch (selectionType) {
                case QUERY_SELECTION:
                    oID = getSelectedQueryID();
                    break;

                case NODE_SELECTION:
                    // create a hidden query and set the returned values
                    oID = createHiddenQuery(scheduleParams.getTaskName());
                    hidden = true;
                    break;

                case COLLECTION_SELECTION:
                    oID = getSelectedMxCollectionID();
                    break;

                case MIXED_SELECTION:
                    // create a hidden collection and set the returned values
                    oID = createHiddenCollection(scheduleParams.getTaskName());
                    hidden = true;
                    break;

                case NO_SELECTION:
                    myMessages.setMessageType(AutoDiscoveryUiMessages.MSG_TYPE_ERROR);
                    myMessages.setMessage(myRB.getString("NO_AUTH_ERROR_4"));
                    break;
            }

            // if we don't have a list save out the do it
            if (oID == null)
                return GENERIC_ERROR;

            // if we aren't dealing with a hidden query, check for empty group, otherwise skip
            if ((selectionType != NODE_SELECTION) && !checkForValidEmptyGroup(oID, scheduleParams.getScheduleType())) {
                // delete the hidden list since there is no reason to keep it
                if (hidden)
                    deleteHiddenGroup(oID);

                // Right, just display an error, not sure if we should divert to the no nodes in list of
                // nodes jsp or not, but it would make some since, we could make another jsp that
                // posts back to a hidden field, that if set will disbale the launch button and allow for
                // another try.
                myMessages.setMessageType(AutoDiscoveryUiMessages.MSG_TYPE_ERROR);

                if (myToolTargetsEvents) {
                	if(scheduleParams.getRunNow())
                		myMessages.setMessage(myRB.getString("NO_EVENTS_IN_LIST_ERROR_2"));
                	else
                		myMessages.setMessage(myRB.getString("NO_EVENTS_IN_LIST_ERROR"));
                } else {
                	if(scheduleParams.getRunNow())
                		myMessages.setMessage(myRB.getString("NO_NODES_IN_LIST_ERROR_2"));
                	else
                		myMessages.setMessage(myRB.getString("NO_NODES_IN_LIST_ERROR"));
                }

                return GENERIC_ERROR;
            }

            // Create the task
            TaskObject taskObj = createTask(null, scheduleParams, oID.getGUID().getLUID(), schedule);

            if (taskObj == null) {
                // something went wrong, just blow out
                if (hidden)
                    deleteHiddenGroup(oID);

                return GENERIC_ERROR;
            }

            if (!authorizeTask(taskObj, scheduleParams.getNewOwner())) {
                // something went wrong, just blow out
                if (hidden)
                    deleteHiddenGroup(oID);

                return AUTHORIZATION_ERROR;
            }

            // if this wasn't successful, we blow out, and delete the hidden query
            if (!storeTask(taskObj)) {
                if (hidden)
                    deleteHiddenGroup(oID);

                return GENERIC_ERROR;
            }
        } // We are editing a task
 else {
            /*
             * FIXME!!! myTool should probably be set to the new tool if we are editing
             * a task some how this is affecting the UI and needs to be fixed.
             */

            // Get the previous value of the OID
            MxObjectID previousOID = getCurrentOID(myEditTaskObject);

            // Get the selection type and check it make SURE the person really selected something
            int selectionType = getSelectionType();
            MxObjectID oID = null;
            boolean hidden = false;

            // Vaidate the selection type
            switch (selectionType) {
                case QUERY_SELECTION:
                    oID = getSelectedQueryID();
                    break;

                case NODE_SELECTION:
                    // create a hidden query and set the returned values
                    oID = createHiddenQuery("temp");
                    hidden = true;
                    break;

                case COLLECTION_SELECTION:
                    oID = getSelectedMxCollectionID();
                    break;

                case MIXED_SELECTION:
                    // create a hidden collection and set the returned values
                    oID = createHiddenCollection("temp");
                    hidden = true;
                    break;

                case NO_SELECTION:
                    myMessages.setMessageType(AutoDiscoveryUiMessages.MSG_TYPE_ERROR);
                    myMessages.setMessage(myRB.getString("NO_AUTH_ERROR_4"));
                    break;
            }

            // if we dont' have a list save out the do it
            if (oID == null)
                return GENERIC_ERROR;

            // if we aren't dealing with a hidden query, check for empty group, otherwise skip
            if ((selectionType != NODE_SELECTION) && !checkForValidEmptyGroup(oID, scheduleParams.getScheduleType())) {
                // delete the hidden list since there is no reason to keep it
                if (hidden)
                    deleteHiddenGroup(oID);

                // Right, just display an error, not sure if we should divert to the no nodes in list of
                // nodes jsp or not, but it would make some since, we could make another jsp that
                // posts back to a hidden field, that if set will disbale the launch button and allow for
                // another try.
                myMessages.setMessageType(AutoDiscoveryUiMessages.MSG_TYPE_ERROR);
                myMessages.setMessage(myRB.getString(scheduleParams.getRunNow() ? "NO_NODES_IN_LIST_ERROR_2" : "NO_NODES_IN_LIST_ERROR"));

                return GENERIC_ERROR;
            }

            // Create the task
            TaskObject taskObj = createTask(myEditTaskObject, scheduleParams, oID.getGUID().getLUID(), schedule);

            // if the task was blown out return GENERIC ERROR
            if (taskObj == null) {
                // something went wrong, just blow out
                if (hidden)
                    deleteHiddenGroup(oID);

                return GENERIC_ERROR;
            }

            // if we aren't authorized to change something ...
            boolean authorized = authorizeTask(taskObj, scheduleParams.getNewOwner());

            if (!authorized) {
                // something went wrong, just blow out
                if (hidden)
                    deleteHiddenGroup(oID);

                return AUTHORIZATION_ERROR;
            }

            /* Since we aren't running this hidden group if we get here, we must get rid of it, and
             * recreate it again when we save it out again.
             * NOTE. It is possible for both down below and above to delete a group, but if the earlier
             * code (i.e. the initial creation of the hidden group above) is called we must block out
             * this delete, thats what the if(hidden()) is for.
             */
            if (hidden)
                deleteHiddenGroup(oID);

            // recreate the new set of things, they should always be the same as what we did before
            // so we don't have worry about things like authorization.
            switch (selectionType) {
                case QUERY_SELECTION:
                    oID = getSelectedQueryID();
                    break;

                case NODE_SELECTION:
                    // create a hidden query and set the returned values
                    oID = createHiddenQuery(scheduleParams.getTaskName());
                    break;

                case COLLECTION_SELECTION:
                    oID = getSelectedMxCollectionID();
                    break;

                case MIXED_SELECTION:
                    // create a hidden collection and set the returned values
                    oID = createHiddenCollection(scheduleParams.getTaskName());
                    break;

                default:
                    // we return nothing something seriously died here
                    break;
            }

            // recreate the task since we removed the groupLUID
            taskObj = createTask(myEditTaskObject, scheduleParams, oID.getGUID().getLUID(), schedule);

            // if this wasn't successful, we blow out, and delete the hidden query
            if (!storeTask(taskObj)) {
                // delete the recreated hidden group.
                if (hidden)
                    deleteHiddenGroup(oID);

                return GENERIC_ERROR;
            }

            // if the previous group was hidden get rid of it
            if (isGroupHidden(previousOID))
                deleteHiddenGroup(previousOID);
        }

        // Should try to run it now, if the checkbox is selected to do so.
        if (scheduleParams.getRunNow()) {
            boolean deleteTask = true; // true if the task should be deleted after a run.

            try {
                // Get the job id from the run.
                myJobID = myTaskClient.manuallyRunTask(myTaskID);

                deleteTask = false; // we ran it.
            } catch (AssertionError ae) {
                myMessages.setMessageType(AutoDiscoveryUiMessages.MSG_TYPE_ERROR);
                myMessages.setMessage(myRB.getString("NO_RMI_ERROR"));

                error = GENERIC_ERROR;
            } catch (Exception e) {
                myMessages.setMessageType(AutoDiscoveryUiMessages.MSG_TYPE_ERROR);
                myMessages.setMessage(e.getLocalizedMessage());

                error = GENERIC_ERROR;
            }

            if (deleteTask && !myIsEditing) {
                // we couldn't run the task, so we shouldn't leave it in the db, on a new task.
                try {
                    myTaskClient.deleteTask(myTaskID);
                } catch (Exception e) {
                }
            }

        }

        // error is still NO_SAVE_ERROR unless the immediate run failed. A task saved but not run
        // reports GENERIC_ERROR.
        return error;
    }


    private ScheduleObject createScheduleInfo(MxTaskScheduleParams scheduleParams)
    {

        ScheduleObject theSchedule = null; // The scheduleObject to be attached to the task.

        // An edited task reuses its existing schedule object, so any fields not set below keep
        // their earlier values.
        if (myIsEditing)
            theSchedule = myEditTaskObject.getSchedule();
        else
            theSchedule = new ScheduleObject();

        // Just set the schedule type
        theSchedule.setScheduleType(scheduleParams.getScheduleType());
        theSchedule.setShouldRunOnStartup(scheduleParams.getStartWithCMS());
        theSchedule.setScheduleIsDisabled(scheduleParams.getTaskDisabled());

        // Only schedule type 4, the periodical schedule, carries interval details. Other types
        // store just the type, the startup flag and the disabled flag.
        switch (scheduleParams.getScheduleType()) {
            // periodical schedule
            case ScheduleTypesIfc.SCHEDULE_PERIODIC:
                saveTaskPeriodicalSchedule(theSchedule, scheduleParams);
                break;
        }

        // Set the filter information in
        if (scheduleParams.getFilterName() != null) {
            theSchedule.setTimeFilterName(scheduleParams.getFilterName());
            theSchedule.setIsTimeFilterEnabled(true);
        } else {
            theSchedule.setIsTimeFilterEnabled(false);
        }

        return theSchedule;
    }

    private MxObjectID createHiddenQuery(String name)
    {
        // Without a name, the current time in milliseconds makes a unique base name, for example
        // "A" followed by the epoch milliseconds.
        String ourName = name == null ? "A" + String.valueOf(System.currentTimeMillis()) : name;

        MxObjList oList = resolveNodes(getNodeListToUse().getFiltered(MxObj.TYPE_NODE));

        return createListOID(oList, ourName);
    }

    private MxObjectID createHiddenCollection(String name)
    {
        String ourName = name == null ? "A" + String.valueOf(System.currentTimeMillis()) : name;

        MxObjList objList = resolveNodes(getNodeListToUse());
        MxObjectID oID = null; //The return oid

        StringBuffer qName = new StringBuffer(100);

        //Size the name
        if (ourName.length() > NEW_TASK_MAX_TOOL_NAME)
            qName.append(ourName.substring(0, NEW_TASK_MAX_TOOL_NAME));
        else
            qName.append(ourName);

        qName.append(" ");
        qName.append(myRB.getString("TARGETS"));

        String queryName = qName.toString();

        // If we are editing a task, the new query name can be anything,
        // as long as it isn't the old name.
        // Anything old will be deleted.
        if (myIsEditing)
            queryName = getNewCollectionNameForEdit(queryName);
        else
            queryName = getNewCollectionName(queryName);

        try {
            // NOTE the setting of resolve node to true, if we ever support nested events, we'll want
            // that. since this is hidden we don't care either, so I'll ignore this
            oID = myCollectionCreator.createCollection(queryName, objList, true, false);
        } catch (Exception e) {
        }

        return oID;
    }


    private MxObjectID createListOID(MxObjList objList, String taskName)
    {
        StringBuffer qName = new StringBuffer(100);

        //Size the name
        if (taskName.length() > NEW_TASK_MAX_TOOL_NAME)
            qName.append(taskName.substring(0, NEW_TASK_MAX_TOOL_NAME));
        else
            qName.append(taskName);

        qName.append(" ");
        qName.append(myRB.getString("TARGETS"));

        String queryName = qName.toString();

        // If we are editing a task, the new query name can be anything,
        // as long as it isn't the old name.
        // Anything old will be deleted.
        if (myIsEditing)
            queryName = getNewQueryNameForEdit(queryName);
        else
            queryName = getNewQueryName(queryName);

        return mySystemListCreator.saveSystemsToListOID(queryName, objList);
    }


    // This creates a task, note if one is being edited this really will throw away the tool guid
    private TaskObject createTask(TaskObject oldTaskObj, MxTaskScheduleParams params, long groupLUID, ScheduleObject theSchedule)
    {
        // An edited task is changed in place, so the caller's myEditTaskObject holds the new name,
        // group and schedule even if later steps fail.
        TaskObject taskObj = oldTaskObj;

        // if the olf task object is null then create a new one, else use the one passed in.
        if (taskObj == null)
            taskObj = new TaskObject();

        try {
            // Set the task name, if we are editing a task, thats the same name as before
            taskObj.setName(params.getTaskName());

            // set the group, with the luid
            taskObj.setGroupLUID(groupLUID);

            // Add the schedule Object
            taskObj.setSchedule(theSchedule);

            // set the task parameters
            taskObj.setToolParameters(myTaskUserParameters);

            // if this is not a system defined tool, then we can set this value.
            if (!taskObj.getIsSystemDefined()) {
                // if no owner has been assigned, then it should be set to the logged in user
                String newOwner = params.getNewOwner();

                if (newOwner == null)
                    newOwner = myLoginBean.getMxUser().getNameString();

                // Finally set the valid task owner
                taskObj.setTaskOwner(newOwner);

                // Also set the creator if there is none yet
                if (taskObj.getCreatedBy() == null)
                    taskObj.setCreatedBy(newOwner);
            }

            // Set the tool here, this isn't what we really want, but fine for now.
            if (oldTaskObj == null)
                taskObj.setMxTool(myTool);
        }

        // we've got a problem with the task name and thats all
        // that is acceptable in the name field ...
        catch (InvalidTaskNameException e) {
            // set the locale (since we are in am obscure util and don't have access to it)
            e.setLocale(myLoginBean.getLocale());

            // ouput the error message
            myMessages.setMessageType(AutoDiscoveryUiMessages.MSG_TYPE_ERROR);
            myMessages.setMessage(e.getLocalizedMessage());

            // If we got here we must blow off the taskobject
            taskObj = null;
        }

        return taskObj;
    }

    // Returns true if the user is authorized to create the task.
    // Previews the task for the given user, or for the session user when user is null.
    protected boolean authorizeTask(TaskObject taskObj, String user)
    {
        boolean success = true;
        MxRunnableTask runnable = null;

        // if the task object is system defined always return true
        if (taskObj.getIsSystemDefined())
            return true;

        try {
            runnable = MxRunnableTaskFactory.getInstance(taskObj);
        }
        // no reason to continue on
        catch (Exception e) {
            success = false;
        }

        // the runnable task exists continue on
        if (success) {
            try {
                // if the new user is null, then just use previewTool.
                if (user == null) {
                    myTaskClient.previewTool(runnable);
                }
                // otherwise, we need to preview it for that user.
                else {
                    MxUserName userName = new MxUserName(user);
                    myTaskClient.previewToolForUser(runnable, userName);
                }
            }
            // Set the message and apply the error.
            catch (Exception e) {
                myMessages.setMessageType(AutoDiscoveryUiMessages.MSG_TYPE_ERROR);
                myMessages.setMessage(e.getLocalizedMessage());
                myToolError = e.getLocalizedMessage();
                success = false;
            }

        }

        return success;
    }

    // Try to store the task into the task manager.
    private boolean storeTask(TaskObject taskObj)
    {
        boolean success = true;

        try {
            // When editing, the existing object id is kept and the task is modified in place. A
            // new task gets its id from the task manager.
            if (myIsEditing) {
                // Store off the object ID for use
                myTaskID = taskObj.getObjectID();

                // Just modify the scheduled task
                myTaskClient.modifyScheduledTask(taskObj);
            }
            // NOT editing, add it in
            else {
                myTaskID = myTaskClient.addScheduledTask(taskObj);
            }
        } catch (Exception e) {
            myMessages.setMessageType(AutoDiscoveryUiMessages.MSG_TYPE_ERROR);
            myMessages.setMessage(e.getLocalizedMessage());

            success = false;
        }

        return success;
    }

    // This method will handle the deletion of a hidden group.
    private void deleteHiddenGroup(MxObjectID oID)
    {
        boolean done = true;

        // The id is tried as a query first. If getting or removing the query throws, the id is
        // then tried as a collection.
        try {
            Query q = myQueryClient.getQuery(oID);

            if (q != null) {
                // delete it go ahead and delete the query
                myQueryClient.removeQuery(oID.getKey(), myLoginBean.getLocale());
            }
        } catch (Exception e) {
            done = false;

            // didn't work, try deleting a collection.
        }

        // ahh got away with not doing the collection thing
        if (done)
            return;

        try {
            MxCollection c = myCollectionClient.getCollection(oID);

            if (c != null) {
                myCollectionCreator.deleteCollection(oID);
            }
        } catch (Exception e) {
        }
    }

    // This method handles the storage of the selected periodical parameters into the schedule object.
    private void saveTaskPeriodicalSchedule(ScheduleObject theSchedule, MxTaskScheduleParams scheduleParams)
    {
        Calendar cal = null;

        // This just sets the interval type
        theSchedule.setIntervalType(scheduleParams.getIntervalType());

        // If its is run once just set it tot hat.
        if (scheduleParams.getIsRunOnce()) {
            cal = scheduleParams.getIntervalTime();

            if (cal != null)
                theSchedule.setTimeAndDateShouldRunAt(cal);
        }
        // Only do this if it isn't run on once
        else {
            // set the interval of to be run at
            theSchedule.setInterval(scheduleParams.getInterval());

            // Weekly case
            if (scheduleParams.getIntervalType() == ScheduleIntervals.INTERVAL_WEEKS) {
                // Interval types 5 and 6 are the weekly and monthly cases, which need a day of the
                // week or a day of the month. Type 7 needs a full date and time, and the others
                // need only a time of day.
                theSchedule.setExecutionDay(scheduleParams.getIntervalDOW());
            }
            // Monthly case
            else if (scheduleParams.getIntervalType() == ScheduleIntervals.INTERVAL_MONTHS) {
                theSchedule.setExecutionDay(scheduleParams.getIntervalDOM());
            }

            // Get the time to run at
            cal = scheduleParams.getIntervalTime();

            // set it if it exists
            if (cal != null) {
                // the yearly case needs the date as well
                if (scheduleParams.getIntervalType() == 7)
                    theSchedule.setTimeAndDateShouldRunAt(cal);
                else
                    theSchedule.setTimeShouldRunAt(cal);
            }

            // if we should stop at a given date, then set it in
            if (scheduleParams.getUseRunUntilDateTime()) {
                // FIXME - need to apply the filter here, and check for oveerlapping
                // filters ....
                // just set the date
                theSchedule.setWhenToStop(scheduleParams.getRunUntilDateTime());
            } else {
                // Make sure this is set to a known date, one that is fairly small
                // so no problems
                Calendar c = Calendar.getInstance();

                // With no end date, the stop time is set to the epoch (time 0) rather than left
                // unset.
                c.setTimeInMillis(0);
                theSchedule.setWhenToStop(c);
            }

            // if we have a maxRunCount
            if (scheduleParams.getUseMaxRunCount()) {
                // FIXME - we probably need to check last run count, so we don't have
                // issues ....
                theSchedule.setMaxRunCount(scheduleParams.getMaxRunCount());
            } else {
                // FIXME - be smart here make sure we don't already have lastRunCount, just add one or something
                // less then or equal to that, or remove the last run element instead
                theSchedule.setMaxRunCount(0);
            }
        }
    }

    // Privates for Edit to be used in creating new queries BUSINESS LOGIC.
    private String getNewQueryNameForEdit(String queryName)
    {
        Query q = null;

        try {
            q = myQueryClient.getQuery(queryName);
        } catch (Exception e) {
        }

        // A query by this name exists, delete it
        if (q != null) {
            try {
                myQueryClient.removeQuery(q.getQueryId(), myLoginBean.getLocale());
            } catch (Exception e) {
            }
        }

        return queryName;
    }

    private String getNewCollectionNameForEdit(String name)
    {
        MxCollection c = null;

        try {
            c = myCollectionClient.getCollection(name);
        } catch (Exception e) {
        }

        if (c != null) {
            try {
                myCollectionCreator.deleteCollection(c.getObjectID());
            } catch (Exception e) {
            }
        }

        return name;
    }

    private String getNewQueryName(String queryName)
    {
        boolean uniqueFound = false;
        int i = 1;
        String nameToTry = queryName;

        // Try to get names until one is not used.
        Query q = null;

        // Each try adds an increasing number to the original base name, for example "X Targets",
        // "X Targets 1", "X Targets 2". A lookup that throws is taken to mean the name is free.
        while (!uniqueFound) {
            try {
                // Apply some business logic to ensure indeed we don't already have a query with this name.
                q = myQueryClient.getQuery(nameToTry);

                if (q == null) {
                    uniqueFound = true;
                } else {
                    // Set the name to the base of the query we're trying
                    nameToTry = queryName + " " + i++;
                }
            }            // this is common and does indeed mean we have a unique query name.
            catch (Exception e) {
                uniqueFound = true;
            }
        }

        return nameToTry;
    }

    // Gets a new collection name
    private String getNewCollectionName(String name)
    {
        boolean uniqueFound = false;
        int i = 1;
        String nameToTry = name;
        MxCollection c = null;

        // Try to get names until one is not used.
        while (!uniqueFound) {
            try {
                // Apply some business logic to ensure indeed we don't already have a collection with this name.
                c = myCollectionClient.getCollection(nameToTry);

                if (c == null) {
                    uniqueFound = true;
                } else {
                    // Set the name to the base of the collection we're trying
                    nameToTry = name + " " + i++;
                }
            }            // this could also mean we might have a problem, but since we don't have access
            // to the server no big deal.
            catch (Exception e) {
                uniqueFound = true;
            }
        }

        return nameToTry;
    }

    /** Private method for checking and seeing if we should add anything to the tool
     * nodes or not.
     */
    private void checkToolNodes()
    {
        // The copy is made once. After that, getNodeListToUse() reads the tool list until
        // restoreGlobalSelection() resets the flag.
        if (!myUseToolNodes) {
            // load up the tool selections just copy the wizard selections
            myToolSelections.addObjList(myWizardSelections.getObjList());

            myUseToolNodes = true;
        }

    }

    /** Private method for updating the selected nodes dumping method.
     */
    private void updateSelectedNodesUI()
    {
        MxObjList obj = getNodeListToUse();

        // if we haven't got anything update to no targets
        if (obj.size() == 0) {
            mySelectedNodes = myRB.getString("NO_TARGETS");
        } else {
            // Update the nodes, otherwise it won't show up.
            MxNodeString nodeStr = new MxNodeString(myLoginBean, myScreenWidth, myScreenHeight);

            nodeStr.setSafeQuotes(true);

            mySelectedNodes = nodeStr.buildTargetList(getNodeListToUse(), NODE_STRING_MAX_LENGTH, null);
        }

    }

    public synchronized MxObjSelections getSelectionBean()
    {
        return mySelections;
    }

}
