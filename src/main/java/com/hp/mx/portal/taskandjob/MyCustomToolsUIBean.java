package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.taskmanager.ScheduleTypesIfc;
import com.hp.mx.core.taskmanager.TaskFilter;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.core.toolmanager.MxAppLaunchTool;
import com.hp.mx.core.toolmanager.MxDuplicateToolException;
import com.hp.mx.core.toolmanager.MxEnvironmentVariable;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxInvalidToolNameException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.core.tools.actiononevents.ActionOnEventsTaskParameters;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletRequest;

public class MyCustomToolsUIBean extends MxBean {
    
    private MxResourceBean myResBundle = null;
    private MxLoginBean myUser;
    private Locale myLocale = null;
    private boolean isTimeToReinitTableModel = true;
    private static final DebugSubsystem myDebug =
            new DebugSubsystem(
            MyCustomToolsUIBean.class,
            "Debug setting for the Application Launch custom tool");
    
    private String toolName = "";   
    private String description = "";
    private String comments = "";
    private String command = "";
    private String parameters = "";
    /*
     *Column names for the table holding the environment variables
     *1. Env variable
     *2. value
     */
    private MyCustomEnvVarsTableModel envVarTableModel = null;
    
    private MxAppLaunchTool mat;
    private MxToolClient myToolClient = null;
    private TaskClient myTaskClient = null;
    private MyCustomToolsTableModel myToolsTableModel = null;
    private boolean firstTime = true;
    private String envVariable = "";
    private String envValue = "";
    private boolean dataValid = false;
  
    /**
     * Gets the application launch tools which are defined for this
     * xGET console.
     * @return the list of application launch tools for this console
     */
    public List getAppLaunchToolList() {
        List appToolList = null;
        try {
            appToolList = myToolClient.getToolsForSessionUserByType(
                    "APPLAUNCH");
        } 
          catch (MxFailedAuthenticationException ex) {
            addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
            dataValid = false;
     }
      catch (MxInvalidTransactionException ex) {
         addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
         dataValid = false;
      }
         
        return appToolList;
    }
    
    /**
     * Gets a new row for the table holding the application launch tools 
     * id and populates it with the application launch parameters.
     * @param malt - the application launch tool to be added
     */
    public void addToolToTableModel(MxAppLaunchTool malt) {
        // A null model is created here with its column headers before the row is added.
        if (myToolsTableModel == null) {
            myToolsTableModel = new MyCustomToolsTableModel();
            setColumnNames();
        }
        List tableInfo = new ArrayList();
            
        tableInfo.add(malt.getName());
        
        tableInfo.add(malt.getDescription());
        tableInfo.add(malt.getCommandLine());
        tableInfo.add(malt.getAppParameters());
       
        myToolsTableModel.addRow(tableInfo);
        myToolsTableModel.fireTableDataChanged();
        dataValid = true;       
    }
    
    /**
     * Deletes the rows with the given indices from the table model holding
     * the application launch tools.
     * @param arl - Array List containing the indices of the rows to delete
     */
    public void deleteToolFromTableModel(ArrayList arl) {       
        // Rows are deleted from the highest index down, so each deletion leaves the indices still
        // pending unchanged. For example, [3, 1] deletes row 3 first and then row 1; in ascending
        // order, deleting row 1 first would shift the old row 3 to index 2.
        Collections.sort(arl);
        Collections.reverse(arl);
        
        Iterator i = arl.iterator();
        while(i.hasNext()) {
            Integer item = (Integer)i.next();
            myDebug.log(10, "Deleting row number: " + item);                      
            myToolsTableModel.deleteRow(item);
        }   
        myToolsTableModel.fireTableDataChanged();
    }       
       
    
    /**
     * Loads up the table model holding the application launch tools with all 
     * of the tools defined for this tools client.
     */   
    
    public void populateMyCustomToolsTable() {
        List appLaunchTools = getAppLaunchToolList();
        // When the list is null, for example after an authentication failure, the previous table
        // model is kept unchanged.
        if (appLaunchTools != null) {
            List tableInfo = null;
            // The model is replaced rather than cleared. setColumnNames must come after this line
            // because it writes into the new model.
            myToolsTableModel = new MyCustomToolsTableModel();
            setColumnNames();
            try {
                myDebug.log(10,
                            appLaunchTools.size() +
                            " application_launch tools");
                for (int i = 0; i < appLaunchTools.size(); i++) {
                    tableInfo = new ArrayList();
                    MxAppLaunchTool malt = (MxAppLaunchTool)
                                                   appLaunchTools.get(i);
                    // Set the data values for this row in the table
                    //1. Tool Name
                    //2. Description
                    //3. Command
                    //4. parameters
 
                    tableInfo.add(malt.getName());
                    tableInfo.add(malt.getDescription());
                    tableInfo.add(malt.getCommandLine());
                    tableInfo.add(malt.getAppParameters());
                   
                    myDebug.log(10, 
                                "Tool_NAME_" + malt.getName());
                                                                                                          
                    myToolsTableModel.addRow(tableInfo);
                    
                }            
                
                
                
                // Now that we've loaded up the table, force it to refresh
                myToolsTableModel.fireTableDataChanged();
                dataValid = true;                                        
            } 
            catch (Throwable e) {
        System.out.println("failed to populate applaunch tools table: " + e);
        e.printStackTrace();
            }

        } 
        else {
        myDebug.log(10,
                    "No application launch tools are registered in the system");
            
        } 
    }


    /**
     * Initialzies the object with MXLoginBean and the bean holding the
     * application resources This also queries the Tool Server
     * to retrieve all the Application launch tools defined for this tool
     * client and sets up the table holding all the application launch tools.
     *
     * @param loginBean - the xGET login bean
     * @param resBean - the resource bean
     */
    public void initialize(MxLoginBean loginBean, MxResourceBean resBean) {
        super.initialize(loginBean, resBean);  
        myDebug.log(10,
        "Initializing MyCustomToolsUIBean!");
        myUser = loginBean;
        myLocale = loginBean.getLocale();
        myResBundle = resBean;
        // The environment variable model is created first, because later calls such as
        // clearAllInputFields and getEnvVars use it.
        getMyCustomEnvVarsTableModel();
        // Clients already set are kept; they are taken from the login bean only on the first call.
        if (null == myToolClient) {
        myToolClient = myUser.getToolClient();
        }
        if (null == myTaskClient) {
            myTaskClient = myUser.getTaskClient();
        }
        // Needs the tool client set above, since getAppLaunchToolList queries it.
        populateMyCustomToolsTable();
       
    }
    
    /**
     * Returns the table holding application launch tool entries
     * @return the table model of application launch tools
     */
    public  MyCustomToolsTableModel getMyToolsTableModel() {
        return myToolsTableModel;
    }
    
    /**
     * Sets the columns for the application launch tools table model
     */
    public void setColumnNames() {
        // Clearing first lets this be called again without duplicating the column headers. The
        // four columns match the order of row values: name, description, command, parameters.
        myToolsTableModel.getCols().clear();
        myToolsTableModel.addCol(myResBundle.getString("myCustomTools.new.param1"));
        myToolsTableModel.addCol(myResBundle.getString("myCustomTools.new.param9"));
        myToolsTableModel.addCol(myResBundle.getString("myCustomTools.new.param10"));
        myToolsTableModel.addCol(myResBundle.getString("myCustomTools.new.param5"));
      
    }
    
    public void setMyCustomEnvVarsTableModelColumnNames() {
        // Two columns, name then value, match the row layout used by createNewCustomEnvVar and
        // getEnvVars.
        envVarTableModel.getCols().clear();
        envVarTableModel.addCol(myResBundle.getString("myCustomTools.new.param1"));
        envVarTableModel.addCol(myResBundle.getString("myCustomTools.new.param8"));
    }
  
    /**
     * Returns the Table Model holding the list of custom environment variables
     * @return the Table Model
     */
    public MyCustomEnvVarsTableModel getMyCustomEnvVarsTableModel() {
        // The model is created lazily once and then reused across calls.
        if (envVarTableModel == null) {
            envVarTableModel = new MyCustomEnvVarsTableModel();
            setMyCustomEnvVarsTableModelColumnNames();
        } 
        myDebug.log(10,
            "Table Model size " + envVarTableModel.getRowCount());
        return envVarTableModel;
    }
      
    /**
     * Indicates whether this pages is shown for the first time or not. 
     *
     * @return - true if this page is shown for the first time otherwise false
     */
    public boolean isFirstTime() {
        // Returns true only on the first call on this bean; every later call returns false.
        boolean b = firstTime;
        firstTime = false;
        return b;
    }
    
  
    
    /**
     * Creates a new application launch tool.
     * @param request - the HTTPServlet request object
     */
    public void createNewTool(ServletRequest request) {
        // Nothing is created when the command is empty; updateValuesFromUI has already added the
        // error message.
        if (updateValuesFromUI(request)) {
            try {
                mat = new MxAppLaunchTool();
                mat.setName(toolName);
                mat.setDescription(description);
                mat.setComment_(comments);
                // These client attributes place the tool under the custom commands menu with sort
                // key "100". updateTool sets the same values again.
                mat.addClientAttribute(
                        "menu-path",
                        "@CUSTOM_COMMANDS");
                mat.addClientAttribute(
                        "menu-sort-key", "100");
            
                mat.setEnvVars(getEnvVars());
            
                mat.setCommandLine(command);
                mat.setAppParameters(parameters);
                mat.setRevision("1.0");
                mat.setToolGroup("Application Launch Tool");
                mat.setSchedulable(true);
                // The row is added only after the server accepts the tool, so a rejected tool
                // never shows up in the table.
                myToolClient.addTool(mat);            
                // Add this tool to our list of available tools
                addToolToTableModel(mat);
                // This also empties the environment variable table, so the next new tool starts
                // with no variables.
                clearAllInputFields();
                dataValid = true;
            } 
            catch (MxFailedAuthenticationException ex) {
                addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
                dataValid = false;
            } catch (MxInvalidTransactionException ex) {
                addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
                dataValid = false;
            } catch (MxObjectPersistenceException ex) {
                addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
                dataValid = false;
            } catch (MxUndefinedUserException ex) {
                addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
                dataValid = false;
            } catch (MxUndefinedToolBoxException ex) {
                addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
                dataValid = false;
            } catch (MxDuplicateToolException ex) {
                addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
                dataValid = false;
            } catch (MxInvalidToolException ex) {
                addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
                dataValid = false;
            } catch (MxInvalidToolNameException ex) {
                addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
                dataValid = false;
            } catch (MxInvalidGroupNameException ex) {
                addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
                dataValid = false;
            } 
        }
    }

     /** 
     * Deletes an application launch tool provided an array of indices of 
     * tools that are to be deleted from the table model holding the list
     * of custom tools
     * @param selectedRow the indices of the tools in the table model
     */
    public  void deleteTool( int []  selectedRow ) {
        // A tool is deleted only when no task refers to it. Otherwise an HTML error message lists
        // the blocking tasks or explains the "run now" case, and that row stays in the table.
        try {
            dataValid = true;
            // Row indices are only collected here. The table rows are removed after the loop, so
            // every selectedRow value still points at the row it had when the loop started.
            ArrayList deletedTools = new ArrayList();
            myDebug.log(10, 
                "Selected Rows length "+  selectedRow.length);
            for ( int i = 0; i < selectedRow.length; i++ ) {              
                TaskFilter filt = new TaskFilter();                
                // Column 0 holds the tool name, as placed there by populateMyCustomToolsTable and
                // addToolToTableModel.
                MxToolName toolName = (MxToolName) myToolsTableModel.getValueAt(selectedRow[i],0);
                myDebug.log(10, 
                    "Deleted Tool Name whose id needs to be retrieved " +
                    toolName + 
                    " row : " + i); 
                if (toolName != null) {                                             
                    MxTool tool = myToolClient.getTool(new MxObjectID(toolName));
                    MxObjectID toolId = tool.getObjectID();
                    
                    MxTool aoneTool = null;                    
                    MxToolName aoneToolName = null; 
                    try {                        
                        // The "Action on Events" tool is looked up so that tasks launching this
                        // tool through an event action are found along with tasks that run it
                        // directly.
                        aoneToolName = new MxToolName("Action on Events");
                        aoneTool = myToolClient.getTool(new MxObjectID(aoneToolName));  

                    } catch (MxUndefinedToolException ex1) {
                        myDebug.log(10,
                            "No such tool exists" + ex1);
                    } catch (MxInvalidToolNameException ex2) {
                         myDebug.log(10,
                             "Invalid Tool Name Exception" + ex2);   
                    } catch (MxInvalidTransactionException ex1) {
                                                
                    } catch (MxFailedAuthenticationException ex1) {
                                               
                    }
                                    
                    // The filter names both tools, so the task list can hold tasks of either tool.
                    filt.addToolToFilter(tool);
                    filt.addToolToFilter(aoneTool);                    
                    List tasksForThisTool = new ArrayList();	    	
                    List listOfTasks = myTaskClient.getTaskList(filt); 
                                    
                    
                    for(int j = 0; j < listOfTasks.size(); j++) {                    
                        TaskObject task = (TaskObject)listOfTasks.get(j);
                        // An Action on Events task blocks the deletion only if it launches an
                        // application and its configured launch tool matches this tool's name.
                        // Every other task returned by the filter belongs to this tool and always
                        // blocks.
                        if (task.getMxTool().getName().toString().equals
                              (aoneToolName.toString())) {                        
                            ActionOnEventsTaskParameters taskParams 
                                = (ActionOnEventsTaskParameters)
                                    task.getToolParameters();
                            
                            if (taskParams != null) {
                                if (taskParams.isLaunchApp() ) {                                
                                    try {                                        
                                        if (toolName.toString().
                                               equals(taskParams.getAppLaunchTool())) {
                                            tasksForThisTool.add(task);
                                        }                            
                                    } catch (Exception e) {
                                        myDebug.log(
                                            10, 
                                            "Exception "+ e);
                                    }
                                }
                            }
                            else {
                                myDebug.log(
                                        5,
                                        "Found an Action on Events task " +
                                        "without parameters. Not " +
                                        "adding to list for UI.");
                            } 
                        }                    
                        else {
                            tasksForThisTool.add(task);
                        }
                    }

                  
                                    
                   
                    
                    // No blocking task remains, so the tool is removed on the server and its row
                    // is queued for removal from the table.
                    if (tasksForThisTool.size() < 1) {                  
                        myToolClient.deleteTool(toolId);
                        deletedTools.add(new Integer(selectedRow[i]));
                        myDebug.log(10, 
                            "Tool id for " + toolName + 
                            " is " + 
                            toolId.toString());                                                                      
                    }                    
                    else {                        
                        boolean runNowTasksCreated = false;  
                        // schedule type 3 marks a "run now" task
                        for (int k = 0; k < tasksForThisTool.size(); k++) {                        
                            TaskObject task = (TaskObject)tasksForThisTool.get(k);
                            if (task.getSchedule().getScheduleType() == ScheduleTypesIfc.SCHEDULE_RUN_NOW) {
                                runNowTasksCreated = true;                                
                                break;
                            } 
                        }
                        StringBuffer sb = new StringBuffer();
                                               
                        // Without a "run now" task, the message lists each blocking task by name,
                        // one per item.
                        if (!runNowTasksCreated) {
                            sb.append(htmlSafe(
                                getResourceString
                            ("myCustomToolsError.errorMsg3")));
                            sb.append(" '");
                            sb.append(htmlSafe(toolName.toString()));
                            sb.append("' ");    
                            sb.append(htmlSafe(
                            getResourceString("myCustomToolsError.errorMsg4")));                       
                            sb.append("<BR>");                       
                            for (int k = 0; k < tasksForThisTool.size(); k++) {                        
                                TaskObject task = (TaskObject)tasksForThisTool.get(k);                            
                                sb.append("<LI>");
                                sb.append(htmlSafe(task.getNameString())); 
                                sb.append("<BR>");
                            }                      
                            sb.append("<BR>");  
                        }
                        else {                            
                            sb.append(htmlSafe(
                                getResourceString("myCustomToolsError.errorMsg3")));
                            sb.append(" '");
                            sb.append(htmlSafe(toolName.toString()));
                            sb.append("' ");    
                            sb.append(htmlSafe(
                            getResourceString("myCustomToolsError.errorMsg5")));
                            sb.append("<BR>");                      
                            sb.append(htmlSafe(
                            getResourceString("myCustomToolsError.errorMsg6")));                       
                            sb.append("<BR>");    
                            sb.append(htmlSafe(
                                getResourceString("myCustomToolsError.errorMsg7"))); 
                            sb.append("<BR>");  
                        }
                        myDebug.log(10, 
                            "ERROR MESSAGE : \n" + sb.toString());
                        // The message is already assembled from htmlSafe parts with literal HTML
                        // tags added, so it is not escaped again as a whole.
                        addErrorMessage(sb.toString());                        
                        dataValid = false;                         
                    } 
                }               
            }     
            // Runs even when some tools were kept, so the rows of the tools that were deleted
            // disappear while the blocked ones remain.
            deleteToolFromTableModel(deletedTools);
        }
        catch (MxFailedAuthenticationException ex) {
            addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
            dataValid = false;
        } catch (MxInvalidTransactionException ex) {
            addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
            dataValid = false;
        } catch (MxObjectPersistenceException ex) {
            addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
            dataValid = false;
        } catch (MxUndefinedToolException ex) {
            addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
            dataValid = false;
        } 
    }
    
    /**
     * Gets the tool name for the provided tool id.  Returns null if there is 
     * no tool with the provided tool id.
     * @param toolId
     * @return - the MxTool name.  Null if there is no such tool
     */
    public String getToolNameFromId(MxObjectID toolId) {
        try {
            // Each of the three lookup failures is reported as a null result rather than as an
            // exception.
            MxAppLaunchTool tool =
                    (MxAppLaunchTool) myToolClient.getTool(toolId);
            return tool.getName().toString();

        } catch (MxUndefinedToolException ex) {
           return null;
        } catch (MxInvalidTransactionException ex) {
            return null;
        } catch (MxFailedAuthenticationException ex) {
            return null;
        } 
    }
    

    /**
     * This will fill in all the information for the provided tool id into
     * the input fields so more information can be added for that tool.
     *
     * @param toolGUID - the GUID of the tool that is to be modified.
     */
    public void editTool(String toolGUID) {
        myDebug.log(10,"In the editTool method");
        try {
            myDebug.log(10,
                        "GUID for the tool " + toolGUID);
            // The GUID string is wrapped into an object ID. The cast assumes the tool is an
            // application launch tool.
            MxAppLaunchTool tool =
            (MxAppLaunchTool) myToolClient.getTool(
                new MxObjectID(new MxGUID(toolGUID)));
           
           setToolName(
               tool.getName().toString());
           
          
            setDescription(tool.getDescription());
            setCommand(tool.getCommandLine());
            setComments(tool.getComment_());
            setParameters(tool.getAppParameters());
            myDebug.log(10,
                        "ENV VARS from the tool " + 
                        tool.getEnvVars().size());
            // Replaces the rows of the environment variable table with the tool's variables.
            setEnvVars(tool.getEnvVars());
            dataValid = true;
        } catch (MxUndefinedToolException ex) {
            addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
            dataValid = false;
        } catch (MxInvalidTransactionException ex) {
            addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
            dataValid = false;
        } catch (MxFailedAuthenticationException ex) {
            addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
            dataValid = false;
        }     

    }
    /**
     * Updates the attributes of the provided tool id using the passed in
     * attributes listed in the input field.
     *
     * @param request - the ServletRequest
     * @param toolGUID - the GUID of the tool to update
     * @return true if the tool no longer exists
     */
    public boolean updateTool(ServletRequest request, String toolGUID) {
        boolean bToolDeleted = false;
        if (updateValuesFromUI(request)) {            
            try {
                 myDebug.log(10,"Updating TOOL GUID for the tool " + toolGUID);
            MxAppLaunchTool mat = (MxAppLaunchTool)
                myToolClient.getTool(new MxObjectID(new MxGUID(toolGUID)));
            myDebug.log(10,"Original tool name " + mat.getName().toString());
            // The name and the other fields are set from the raw values.
            mat.setName(toolName);
            myDebug.log(10,"Modified tool name " + mat.getName().toString());
            myDebug.log(10,"TOol name from the page " + toolName);
                mat.setDescription(description);
                mat.setComment_(comments);
                mat.addClientAttribute(
                        "menu-path", "@CUSTOM_COMMANDS");
                mat.addClientAttribute(
                        "menu-sort-key", "100");
                mat.setEnvVars(getEnvVars());
                myDebug.log(10,"Size of the modified envVars : " + mat.getEnvVars().size());
                mat.setCommandLine(command);
                mat.setAppParameters(parameters);
                mat.setToolGroup("Application Launch Tool");
                mat.setSchedulable(true);  
                
                // After a successful modify, the whole tools table is rebuilt from the server
                // rather than patched row by row.
                myToolClient.modifyTool(mat, true, true);
                myDebug.log(10,"Modified tool name 2 " + mat.getName().toString());
                populateMyCustomToolsTable();
                clearAllInputFields();
                dataValid = true;                
            } catch (MxFailedAuthenticationException ex) {
                addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
                dataValid = false;
            } catch (MxInvalidTransactionException ex) {
                addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
                dataValid = false;
            } catch (MxObjectPersistenceException ex) {
                addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
                dataValid = false;
            } catch (MxInvalidToolException ex) {
                addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
                dataValid = false;
            } catch (MxUndefinedToolException ex) {
                // A missing tool at this point means it was removed after editing began. This is
                // the only path that makes the method return true.
                StringBuffer sb = new StringBuffer();
                sb.append(getToolName());
                sb.append(" ");
                sb.append(myResBundle.getString("myCustomToolsError.ToolDeleted"));
                addErrorMessage(htmlSafe(sb.toString()));                
                bToolDeleted = true;
                dataValid = false;
            } catch (MxUndefinedUserException ex) {
                addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
                dataValid = false;
            } catch (MxUndefinedToolBoxException ex) {
                addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
                dataValid = false;
            } catch (MxInvalidToolNameException ex) {
                addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
                dataValid = false;
            } catch (MxInvalidGroupNameException ex) {
                addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
                dataValid = false;
            }            
        }
        // True only when the tool was not found on the server. All other failures return false and
        // leave an error message.
        return bToolDeleted;
    }
    
    /**
     * Clears all of the input field entries for new custom tool input
     *
     */
    public void clearAllInputFields() {
        setToolName("");
        setComments("");
        setCommand("");
        setDescription("");       
        setParameters("");      
        setEnvVariable("");
        setEnvValue("");
        envVarTableModel.clearData();
        envVarTableModel.fireTableDataChanged();
    }
    
    
   
    
    /**
     * A flag indicating whether the table model for the list of application
     * launch tools needs to be re-initialized or not.
     *
     */
    
    public boolean isTimeToReinitTableModel() {
        return isTimeToReinitTableModel;
    } 
  
    /**
     * Sets the flag indicating whether the table needs to be re-initialized
     * or not
     *
     * @param value - indicates whether the table needs to be re-initialized
     */
    public void setIsTimeToReinitTableModel(boolean value) {
        isTimeToReinitTableModel = value;
    }
    
   
    /**
     * Updates tool values from the fields in the UI
     * @param request - the HTTP servlet request
     * @return whether all the inputs are valid or not
     */
    public boolean updateValuesFromUI(ServletRequest request) {
        
        boolean returnValue = true;
 
        // Grab parameters from UI
        setToolName(request.getParameter("toolName").trim());
        setComments(request.getParameter("comments"));
        setCommand(request.getParameter("command").trim());
        setDescription( request.getParameter("description"));       
        setParameters(request.getParameter("parameters"));    
        
        // The check runs on the htmlSafe form of the trimmed command. An empty or all-blank
        // command fails the whole input.
        if ((getCommand() == null) || (getCommand().length() <= 0)) {
            returnValue = false;
            addErrorMessage(htmlSafe(myResBundle.getString(
                    "myCustomToolsError.errorMsg2")));
            dataValid = false;
        }       
                 
        return returnValue;
    }    

    /**
     * Retrieves the tool id of the application launch tool selected by the
     * user in the table.  The selected record is indicated by the rowId
     * which indicates the index in the table.
     *
     * @param rowId - indicates the index of record selected
     * @return - the id of the tool
     */
    public MxObjectID getToolId(int rowId) {
        try {
            myDebug.log(10," In the getTOolId method");
            MxObjectID toolId = null;
            myDebug.log(10," After instantiating the mxobjectid");
            // Column 0 of the tools table holds the tool name.
            MxToolName toolName =
                    (MxToolName)myToolsTableModel.getValueAt(rowId,0);
                    myDebug.log(10,"Tool Name whose id needs to be retrieved " + toolName);            
            // A null name means the row has no tool, and it is reported with the tool-deleted
            // message. The method then returns null.
            if (toolName != null) {                                             
                MxTool tool = myToolClient.getTool(new MxObjectID(toolName));
                toolId = tool.getObjectID();
                myDebug.log(10, 
                        "Tool id for " + toolName + 
                        " is " + 
                        toolId.toString());                                                                      
                dataValid = true;
            }
            else {
                addErrorMessage(htmlSafe(myResBundle.
                    getString("myCustomToolsError.ToolDeleted"))); 
                dataValid = false;
            }
            // The result is null on every path except a successful lookup.
            return toolId;
        } catch (MxFailedAuthenticationException ex) {
            addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
            dataValid = false;
            return null;
        } catch (MxInvalidTransactionException ex) {
            addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
            dataValid = false;
            return null;
        } catch (MxUndefinedToolException ex) {
            addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
            dataValid = false;
            return null;
        }      
        
    }
   
    
    /**
     * Creates a new Environment Variable
     * The fields used to input the environment variable and its value
     * are retrieved to create the new Environment variable.
     *
     */
    public void createNewCustomEnvVar() {
        // The raw input fields are used here, not the htmlSafe getters, so the table holds the
        // values as typed.
        MxEnvironmentVariable mev = new MxEnvironmentVariable();
        mev.setName(envVariable);
        mev.setValue(envValue);
        
        myDebug.log(10, 
            "ENV Variable to create " + mev.getName());
        myDebug.log(10, 
            "ENV Value to create " + mev.getValue());
        myDebug.log(10, 
            "\n\nENVIRONMENT VARIABLE " + 
            mev.getName() + " and " + 
            mev.getValue());  
                                
        List tableInfo = new ArrayList();        
            
        tableInfo.add(mev.getName());
        tableInfo.add(mev.getValue());
        
        envVarTableModel.addRow(tableInfo);
        envVarTableModel.fireTableDataChanged();
        dataValid = true;       
        // The input fields are cleared so the next variable starts empty.
        setEnvVariable("");
        setEnvValue("");
         
    }   
    
    /**
     * Populates the table with the custom environment variables defined
     *
     * @param envVarsList - the list of custom environment variable defined
     */   
    public void setEnvVars(List envVarsList) {
        populateMyCustomEnvVarsTable(envVarsList);
    }   
    
    /**
     * Creates a list of the environment variables filled in the table model
     * @return the list of environment variables
     */
    public List getEnvVars() {
        
        List mevList = new ArrayList();
        // An absent or empty table gives an empty list, never null.
        if ((envVarTableModel != null ) && 
            (envVarTableModel.getRowCount() > 0 )) {
            myDebug.log(
                10, 
                "Class Name for envar in table model " + 
                envVarTableModel.getRows().get(0).getClass());        
            
            List rowData = new ArrayList();
            for (int i = 0; i < envVarTableModel.getRowCount(); i++) {
                MxEnvironmentVariable mev = new MxEnvironmentVariable();
                // Column 0 is read as the name and column 1 as the value; both are cast to String.
                mev.setName((String)envVarTableModel.getValueAt(i,0));
                mev.setValue((String)envVarTableModel.getValueAt(i,1));
                mevList.add(mev);
                myDebug.log(
                    10, 
                    " EV values in getEnvVar : " + 
                    mev.getName() + 
                    " & " + 
                    mev.getValue());     
            }
            return mevList;
        } 
        else {
            return mevList;
        }
       
    }
    
    /**
      * Populates the table model with the custom environment variables
      * defined by the user
      *
      * @param envVarsList - list of custom environment variables defined
      */
     public void populateMyCustomEnvVarsTable(List envVarsList) {
         // A null list leaves the current rows in place. An empty list clears the table.
         if (envVarsList != null) {
             List evTableInfo = null;
             if (envVarTableModel != null) {
                 envVarTableModel.clearData();
             }
             for (int i = 0; i < envVarsList.size(); i++) { 
                 evTableInfo = new ArrayList();
                 MxEnvironmentVariable mev = 
                         (MxEnvironmentVariable)envVarsList.get(i);
                
                 // Set the data values for this row in the table
                 evTableInfo.add(mev.getName());
                 evTableInfo.add(mev.getValue());
                 
                 myDebug.log(10, 
                             "Adding ev : (" +                              
                              mev.getName() +
                              "," +
                              mev.getValue() +
                              ") to the tablemodel");    
                                                                                                          
                 envVarTableModel.addRow(evTableInfo);
             }     
             
             // Now that we've loaded up the table, force it to refresh
             envVarTableModel.fireTableDataChanged();
             dataValid = true;                                        
         } 
         else {
             myDebug.log(
                     10,
                     "No custom environment variables are registered for tool ");
         } 
     }

    /** 
     * Deletes a custom environment variable provided an array of indices of 
     * environment variables that are to be deleted from the table model 
     * holding the list of custom environment variables
     *
     * @param selectedRow the indices of the environment variables in the
     * table model
     */
    public  void deleteCustomEnvVar( int []  selectedRow ) {
        dataValid = true;
        ArrayList deletedEnvVars = new ArrayList();
        myDebug.log(10, "DELETING CUSTOM ENVARS");
        myDebug.log(10,
             "Selected Rows length "+  selectedRow.length);
        for ( int i = 0; i < selectedRow.length; i++ ) {              
            myDebug.log(10, "Deleted Env Var Name " + 
            (String)getMyCustomEnvVarsTableModel().
                                     getValueAt(selectedRow[i],0)+ 
                                    " row : " + i); 
            // Indices are collected first, then removed together in descending order.
            deletedEnvVars.add(new Integer(selectedRow[i]));
        }
        deleteEnvVarsFromTableModel(deletedEnvVars);
    }   
    
    /**
     * Deletes the specified environment variables from the table model
     *
     * @param arl - Array List containing the indices of the row entries that 
     * need
     * to be deleted from the model
     */
    public void deleteEnvVarsFromTableModel(ArrayList arl) {        
        // Sorted in descending order for the same reason as the tools table: removing a later row
        // never shifts an earlier one still waiting to be removed.
        Collections.sort(arl);
        Collections.reverse(arl);        
        Iterator i = arl.iterator();
        while(i.hasNext()) {
            Integer item = (Integer)i.next();
            myDebug.log(10, "Deleting row number: " + item);                      
            envVarTableModel.deleteRow(item);
        }   
        envVarTableModel.fireTableDataChanged();  
    }        
    
    /**
     * Obtains the current time
     *
     * @return string representation of the current time
     */
    public String getCurrentTime() {
        MxDateAndTime currentTime = new MxDateAndTime();
        return currentTime.getTimeString();
    }        
 
    /**
     * Indicates if the combination of values from the inputs are valid or not
     */
    public boolean isDataValid() { 
        return dataValid;
    }
    
    /**
     * Sets the value for whether the input provided is valid or not
     *
     * @param value - indicates whether the input is valid or not
     */
    public void setDataValid(boolean value) {
        dataValid = value;
    }    
    /**
     * Returns the application launch tool name 
     * @return the tool name
     */
    public String getToolName() {
        // The getters return the htmlSafe form for display, and the setters store the raw value.
        return htmlSafe(toolName);
    }
    
    /**
     * Sets the application launch tool name 
     * @param toolName
     */
    public void setToolName(String toolName) {
        this.toolName = toolName;
    }
    
    /**
     * Returns the description of the tool     
     * @return the description
     */
    public String getDescription() {
        return htmlSafe(description);
    }
    
    /**
     * Sets the description of the tool     
     * @param description
     */
    public void setDescription(String description) {
        this.description = description;
    }
    
    /**
     * Returns the comments entered by the user     
     * @return the comments
     */
    public String getComments() {
        return htmlSafe(comments);
    }
    
    /**
     * Sets the comments entered by the user     
     * @param comments
     */
    public void setComments(String comments) {
        this.comments = comments;
    }
    
    /**
     * Returns the command of the tool     
     * @return the command
     */
    public String getCommand() {
        return htmlSafe(command);
    }
    
    /**
     * Sets the command of the tool     
     * @param command
     */
    public void setCommand(String command) {
        this.command = command;
    }
    
    /**
     * Returns the parameters of the tool     
     * @return the parameters
     */
    public String getParameters() {
        return htmlSafe(parameters);
    }
    
    /**
     * Sets the parameters of the tool     
     * @param parameters
     */
    public void setParameters(String parameters) {
        this.parameters = parameters;
    }
    
   
    
    /**
     * Returns the environment variable entered by the user     
     * @return the environment variable
     */
    public String getEnvVariable() {
        // Both getters trim and then escape the stored value. The stored value itself is left
        // untouched.
        return htmlSafe(envVariable.trim());
    }
    
    /**
     * Sets the environment variable entered by the user     
     * @param envVariable
     */
    public void setEnvVariable(String envVariable) {
        this.envVariable = envVariable;
    }
    
    /**
     * Returns the environment value entered by the user in the environment
     * variable value field
     * @return the environment value
     */
    public String getEnvValue() {
        return htmlSafe(envValue.trim());
    }
    
    /**
     * Sets the environment value entered by the user in the environment
     * variable value field     
     * @param envValue
     */
    public void setEnvValue(String envValue) {
        this.envValue = envValue;
    }
    
    /**
     * Returns the total number of rows in the table model
     * holding the application launch tools
     * @return the number of rows in the table model
     */
    public int getRowCount() { 
        // This is zero before any table has been built.
        if (myToolsTableModel == null) {
            return 0;
        }
        else {
            return myToolsTableModel.getRowCount();
        } 
    }
  
    /**
     * Returns the total number of rows in the table model
     * holding the custom environment variables
     * @return the number of rows in the table model
     */
    public int getEnvVarsRowCount() {
        if (envVarTableModel == null) {
            return 0;
        }
        else { 
             return envVarTableModel.getRowCount();
        }
    }
}
