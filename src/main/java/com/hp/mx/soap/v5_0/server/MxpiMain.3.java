package com.hp.mx.soap.v5_0.server;
import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.alertmanager.receivers.CpqEvent;
import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxSessionClient;
import com.hp.mx.core.client.MxSessionClientImpl;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.jobmanager.MxJobManager;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.CommandToolParameters;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.MxRunnableTaskFactory;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.security.SsoProperty;
import com.hp.mx.utilities.MxFileSecurity;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.XeDateAndTime;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.osinterfaces.MxOS;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.axis.MessageContext;

public class MxpiMain
{
    /**
     * Calls the appropriate processing methods for events that contain
     * "extended data" other than simple event text.
     * @param EventNodename Name of the node that sent the event.
     * @param receivedDateAndTime Time the event was generated, in formatted form.
     * @param EventType Event type identifier.
     * @param logonToken String representing the token returned
     *  when user logged in.
     * @param longString The extended event data joined into one string.
     */
    private void
    processExtendedEventData(String longString, String EventType,
        String EventNodename, String receivedDateAndTime, String logonToken)
        throws UnsupportedEncodingException
    {
        MxpiPEUtil PEutil = new MxpiPEUtil();

        PEutil.PEprocessEvent(longString.getBytes("UTF-8"));
        
        if (EventType.equalsIgnoreCase("PVAInt1"))    // start scan event
        {
            PEutil.PEprocessPVAScanStartEvent(EventNodename, longString.getBytes("UTF-8"), receivedDateAndTime);
        }
        if (EventType.equalsIgnoreCase("PVAInt2"))    // completed scan
        {
            PEutil.PEprocessPVAScanCompletionEvent(EventNodename, longString.getBytes("UTF-8"), receivedDateAndTime);
        }
        if (EventType.equalsIgnoreCase("PVAInt5"))    // start patch install
        {
            PEutil.PEprocessPVAPatchFixStartEvent(EventNodename, longString.getBytes("UTF-8"), receivedDateAndTime);
        }
        if (EventType.equalsIgnoreCase("PVAInt6"))    // completed patch install
        {
            PEutil.PEprocessPVAPatchFixCompletionEvent(EventNodename, longString.getBytes("UTF-8"), receivedDateAndTime);
        }
        if (EventType.equalsIgnoreCase("RDPInt9"))    // license received
        {
            PEutil.PEprocessLicenseEvent(logonToken, EventNodename, longString.getBytes("UTF-8"));
        }
    }

    /**
     * Adds an event.
     *  @param logonToken String obtained from a successful logon operation.
     *  @param EventNodename String representing managed node name.
     *  @param EventType String representing the event type.
     *  @param EventSeverity String representing EventSeverity e.g. "CRITICAL"
     *  @param EventState String representing EventState e.g. "OPEN"
     *  @param EventExtendedData String[] being event description passed in as individual Strings from axis.
     *  @return Always null.
     */
    public String
    addEvent(String logonToken,
             String EventNodename,
             String EventType,
             String EventSeverity,
             String EventState,
             String[] EventExtendedData
             )
        throws Exception
    {
        addEvent(logonToken, EventNodename, EventType, EventSeverity, EventState, EventExtendedData, 0);
        return null;
    }
    
    public int[]
    addEvents(String logonToken, MxpiEvent[] events, String[][] eventExtendedData)
        throws Exception
    {
        final int INVALID_ID = -1;
        int[] ids = new int[events.length];

        validateLogonToken(logonToken);
        try
        {
            AlertController alertCtrl = AlertController.getDefaultController();

            for (int i=0; i< events.length; i++)
            {
                ids[i] = 0x0;
                AlertObject newAlert = new AlertObject();
                AlertTypeObject alertType = null;

                // Determine the alert type
                try
                {
                    if (null != events[i].getEventTypeString())
                    {
                        alertType = alertCtrl.getAlertType(events[i].getEventTypeString());
                    }
                    if (null == alertType)
                    {
                        alertType = alertCtrl.getAlertType(events[i].getEventType());
                    }
                    newAlert.setAlertTypeObj(alertType);
                    newAlert.setType(alertType.getEventTypeId());
                }
                catch (UndefinedAlertTypeException e)
                {
                    DEBUG.error("Bad alert type for:" + events[i].getDeviceName() + " " + events[i].getEventType());
                    ids[i] = INVALID_ID;
                    continue;
                }
                
                int deviceKey = getDeviceKeyForNode(events[i].getDeviceName());
                if (deviceKey == -1)
                {
                    DEBUG.error("Bad deviceKey for:" + events[i].getDeviceName() + " found: " + deviceKey);
                    ids[i] = INVALID_ID;
                    continue;
                }
                else
                {
                    newAlert.setDeviceKey(deviceKey);
                }
                
                AlertState aState = null;
                if (null != events[i].getEventStateString())
                {
                    aState = AlertState.getState(events[i].getEventStateString());
                }
                if (null == aState)
                {
                    aState = AlertState.getState(events[i].getEventState());
                }
                if (null != aState)
                {
                    newAlert.setState(aState.getEventStateId());
                }
                else
                {
                    DEBUG.error("Bad state in AddEvents for device: " + events[i].getDeviceName() + " " + events[i].getEventState());
                    ids[i] = INVALID_ID;
                    continue;
                }

                AlertSeverity aSev = null;
                if (null != events[i].getEventSeverityString())
                {
                    aSev = AlertSeverity.getSeverity(events[i].getEventSeverityString());
                }
                if (null == aSev)
                {
                    aSev = AlertSeverity.getSeverity(events[i].getEventSeverity());
                }
                if (null != aSev)
                {
                    newAlert.setSeverity(aSev);
                }
                else
                {
                    DEBUG.error("Bad severity in AddEvents for device: " + events[i].getDeviceName() + " " + events[i].getEventSeverity());
                    ids[i] = INVALID_ID;
                    continue;
                }

                if (ids[i] != INVALID_ID)
                {
                    newAlert.setAssignedTo(events[i].getAssignedTo());
                    newAlert.setComments(events[i].getComments());

                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(events[i].getEventTime());
                    newAlert.setGenerated(c);

                    ids[i] = alertCtrl.addAlert(newAlert);

                    if (eventExtendedData != null)
                    {
                        if (eventExtendedData.length > i &&
                            eventExtendedData[i] != null)
                        {
                        String[] longData = eventExtendedData[i];
                        StringBuffer sb = new StringBuffer(255);
                        for (int j = 0; j < longData.length; j++)
                        {
                            sb.append(longData[j]);
                        }

                        String receivedDateAndTime =
                            XeDateAndTime.getXeDateAndTime(
                              newAlert.getGenerated().getTime(),
                              true);

                        processExtendedEventData(sb.toString(),
                                                 alertType.getTypeIdStr(),
                                                 events[i].getDeviceName(),
                                                 receivedDateAndTime,
                                                 logonToken);
                        
                        CpqEvent.storeEventXMLData(ids[i], sb.toString());
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            DEBUG.exception(e);
            DEBUG.error("Cannot create new events in addEvents." + e.getMessage());
            throw new Exception("Cannot create new events: " + e.getMessage());
        }

        return ids;
    }
    
    private int getDeviceKeyForNode(String nodeName)
    {
        int deviceKey = -1;       // returned when no device key was found
        
        MxNode node = new MxNode();
        try
        {
            MxNodeController nodeCtrl = MxNodeController.getDefaultController();
            node = nodeCtrl.getNodeByNodeOrHostName(nodeName);
            deviceKey = node.getDeviceKey();
         }
        catch(Exception se)
        {
            DEBUG.exception(se);
        }
        return deviceKey;
    }

    /**
     * Creates a logon session entry for a user.
     *  @param username User name for user.
     *  @param password Password for user.
     *  @return String Representing the Logon Token to be validated in later calls
     *  to any MXPI API method.
     */
    public String
    logon(String username, String password)
        throws Exception
    {
        MxpiLogonSession logonSession =
            MxpiLogonSessionStore.getStore().addLogonSession(username, password);
        return logonSession.getLogonToken();
    }

    /**
     * Creates a session entry for root user. The caller must supply the
     * CMS private key.
     *  @param cmsPrivateKeyBytes CMS private key.
     *  @param username User name for user or null.
     *  @return String Representing the Logon Token to be validated in later calls
     *  to any MXPI API method.
     */
    public String
    logonAsRoot(byte[] cmsPrivateKeyBytes, String username)
        throws Exception
    {
        // Verify that the caller has the CMS private key
        if (!MxAuthenticate.isCMSPrivateKey(cmsPrivateKeyBytes))
            throw new Exception("Invalid root logon");

        if ((username == null) || (username.equals("")))
            username = "mxadmin";
        
       //Store off this logon session and return the logon token
        MxpiLogonSession logonSession =
           MxpiLogonSessionStore.getStore().addLogonSession(username, true);
        logonSession.setValidated(true);
        logonSession.setSSLMutualAuthenticationRequired(false);
        return logonSession.getLogonToken();
    }

    /**
     * Creates a session entry for root user accessed using https.
     * Requires SSL mutual authentication and that the caller is in the
     * root trust list.
     *  @param username User name for user or null.
     *  @return String Representing the Logon Token to be validated in later calls
     *  to any MXPI API method.
     */
    public String
    logonAsRootWithCertificate(String username)
        throws Exception
    {
        if ((username == null) || (username.equals("")))
            username = "mxadmin";
        
       //Store off this logon session and return the logon token
        MxpiLogonSession logonSession =
           MxpiLogonSessionStore.getStore().addLogonSession(username, true);
        
        // Indicate that SSL mutual authentication must be used
        logonSession.setSSLMutualAuthenticationRequired(true);
        String logonToken = logonSession.getLogonToken();
        
        // Validate the logon token without requiring an already validated session.
        validateLogonToken(logonToken, false);
        
        // Check that the caller is in the RootTrustList.txt file
        validateCallerInRootTrustList();
        
        logonSession.setValidated(true);
        
        // Return the logon token
        return logonToken;
    }
    
    /**
     * Validates that caller is in the list of machines trusted for root access. If so succeeds else throws
     * an exception indicating that access is forbidden.
     * @throws Exception if call not allowed for root access.
     */
    private void
    validateCallerInRootTrustList()
        throws Exception    
    {
        final String accessDeniedMessage = "Access denied: IP address is not trusted for root access.";
        
        // Get the caller IP address.
        MessageContext messageContext = MessageContext.getCurrentContext();
        assert(messageContext != null);
        String ipaddress = messageContext.getProperty("remoteaddr").toString();

        // Open the root trust list file
        File configPath = MxPathProperty.getExpandedPath("CONFIG");
        File file = new File(configPath, "RootTrustList.txt");
        FileInputStream inStream = null;
        try
        {
            inStream = new FileInputStream(file);
        }
        catch(FileNotFoundException ex)
        {
            throw new Exception(accessDeniedMessage);
        }

        // Loop over root trust list file entries comparing each entry to the caller IP address.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
        String s;
        while ((s = reader.readLine()) != null) 
        {
            if(s.equals(ipaddress)) 
            {
            // Caller is in the list
                closeStream(inStream);
                return;
            }
        }
    
        // Caller was not trusted
        closeStream(inStream);
        throw new Exception(accessDeniedMessage);
    }
    
    /**
     * Method to add the caller to the root trust-list.
     * @param logonToken An existing MXPI logon token.
     * @throws Exception on invalid logon tokens or token ID with no credential.
     */
    public void 
    addCallerToRootTrustList(String logonToken)
        throws Exception
    {
        // Validate the logon token
        validateLogonToken(logonToken);
        checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS);
        
        //Retrieve the caller's IP address from the current message context
        MessageContext msgCtx = MessageContext.getCurrentContext();

       String ipAddress = msgCtx.getProperty("remoteaddr").toString();

        // Add the caller only if it is not already in the root trust list
        try
        { 
            validateCallerInRootTrustList();
        }
        catch(Exception e)
        {
            addToRootTrustList(ipAddress);
        }
        
    }

    /**
     * Method to add a trusted SSO mapping.
     * @param logonToken An existing MXPI logon token.
     * @param appName The name of the SSO trusted target.
     * @param portNumber The port number of the SSO trusted target.
     * @throws Exception on invalid logon tokens or token ID with no credential.
     */
    public void
    addSSOProperties(String logonToken, String appName, String portNumber)
        throws Exception
    {
        // Validate the logon token
        validateLogonToken(logonToken);
        checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS);

        SsoProperty f = SsoProperty.getDefaultPropertyFile();
        if (null != appName && null != portNumber)
        {
            String portEntries = f.getProperty("NUM_ENTRIES");
            int numEntries = Integer.parseInt(portEntries);
            
            //Add property if appName is not present in this client list
            if (!f.containsValue(appName.toUpperCase()))
            {
                f.addProperty("ENTRY"+ ++numEntries, appName);
                f.addProperty(appName+"_PORT", portNumber);
                // update the number of entries
                f.modifyProperty("NUM_ENTRIES", Integer.toString(numEntries));
                f.store();
            }
        }
    }
    
    /**
     * Method to remove a trusted SSO mapping.
     * @param logonToken An existing MXPI logon token.
     * @param appName The name of the SSO trusted target.
     * @throws Exception on invalid logon tokens or token ID with no credential.
     */
    public void
    removeSSOProperties(String logonToken, String appName)
        throws Exception
    {
        // Validate the logon token
        validateLogonToken(logonToken);
        checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS);
        
        SsoProperty f = SsoProperty.getDefaultPropertyFile();
        if (null != appName)
        {
            String portEntries = f.getProperty("NUM_ENTRIES");
            int numEntries = Integer.parseInt(portEntries);

            // Loop through each appName stored.
            final Iterator keyIt = f.keySet().iterator();
            while (keyIt.hasNext()) 
            {
                String key = (String) keyIt.next();
                String value = (String) f.get(key);
                if (value.equalsIgnoreCase(appName))
                {
                    f.removeProperty(key);
                    f.removeProperty(value + "_PORT");
                    // update the number of entries
                    numEntries--;
                    f.modifyProperty("NUM_ENTRIES", Integer.toString(numEntries));     
                    f.store();
                    break;
                }
            }    
        }    
    }

    /**
     * Method to write an entry to the root trust-list.
     * @param ipAddress An IP address to add to the file to be
     * used to allow root logons using callback certificates.
     */
    private void
    addToRootTrustList(String ipAddress)
        throws Exception
    {
        File configPath = MxPathProperty.getExpandedPath("CONFIG");
        File file = new File(configPath, "RootTrustList.txt");
        if (!file.exists())
        {
            file.createNewFile();
            
            // restrict a newly created file to root only
            MxOS.chmog(file, MxFileSecurity.ROOTONLY_FILE.getFileSecurity());
        }
        
        
        try 
        { 
            // Write the address to the file
            BufferedWriter out = new BufferedWriter(new FileWriter(file));
            out.write(ipAddress);
            out.close();
        } 
        catch (IOException ioe)
        { 
            throw new Exception("Cannot add host to trust list");
        }
    }

    /**
     * Close a stream ignoring any error.
     * @param is The stream to close.
     */
    private void
    closeStream(InputStream is)
    {
        try
        {
            is.close();
        }
        catch (IOException e)
        {
        }
    }

    /**
     * Method to log off and invalidate the logon session for the specified user.
     * Removes the logon session information from the MxpiLogonSessionStore.
     */
    public void
    logoff(String logonToken)
        throws Exception
    {
        MxpiLogonSession logonSession =  validateLogonToken(logonToken);
        MxpiLogonSessionStore.getStore().removeLogonSession(logonSession);
    }

    /**
     * Method to obtain the user privilege level for the specified user.
     *  @param logonToken An existing MXPI logon token.
     *  @param username A user name
     *  @return String A String representing the privilege level for the
     *   specified user.
     * @throws Exception on invalid logon tokens or token ID with no credential.
     */
    public String getUserPrivilege(String logonToken, String username)
        throws Exception
    {
        // Validate the logon token
        MxpiLogonSession logonSession = validateLogonToken(logonToken);
        final MxUser user = logonSession.getMxUser();
        MxUser mxUser1;
        try {
            mxUser1 = MxUserController.getDefaultController().getUser(new MxObjectID(new MxUserName(username)));
        } catch (MxUndefinedUserException e) {
            throw new Exception(e.getLocalizedMessage());
        }
        MxSubjectPrivilege privilege = mxUser1.getPrivilege();
        if(privilege.hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS))
        {
            return "Full";
        }
        else if(privilege.hasPrivilege(MxSubjectPrivilege.LIMITED_RIGHTS))
        {
            return "Limited";
        }
        return "None";
    }

    /**
     * Method to determine if a user is authorized to run a tool on the list of nodes.
     * @param logonToken An existing MXPI logon token.
     * @param toolName The name of the tool.
     * @param nodes List of nodes to run the tool against.
     * @return true if the user may run the tool on the nodes.
     */
    public boolean isAuthorizedForTool(String logonToken, String toolName, String[] nodes)
        throws Exception
    {
        boolean isAuthorized = false;
        // Validate the logon token
        MxpiLogonSession logonSession = validateLogonToken(logonToken);
        final MxUser user = logonSession.getMxUser();
        MxSessionClient sessionClient;
        sessionClient = new MxSessionClientImpl();
        sessionClient.startSession(user.getName(), Locale.getDefault());
        MxNodeClient nodeClient = sessionClient.getNodeClient();
        List nodeIDs = new ArrayList();
        
        for (int i = 0; i< nodes.length; i++)
        {
            MxNode node = nodeClient.getNodeByNodeOrHostName(nodes[i],false);
            nodeIDs.add(node.getObjectID());
        }
        
        List tools = sessionClient.getToolClient().getToolsForSessionUserAndNodes(nodeIDs);
        Iterator iter = tools.iterator();
        while(iter.hasNext())
        {
            MxTool tool = (MxTool)iter.next();
            if(tool.getNameString().equals(toolName))
            {
                isAuthorized = true;
                break;
            }
        }
        endSession(sessionClient);
        return isAuthorized;
    }

    /**
     * Method to determine if a user is authorized for a scheduled task.
     * @param logonToken An existing MXPI logon token.
     * @param taskName The name of the scheduled task.
     * @return true if the user is authorized for the task.
     */
    public boolean isAuthorizedForTask(String logonToken, String taskName)
        throws Exception
    {
        MxSessionClientImpl sessionClient = null;

        try
        {
            // Validate the logon token
            final MxpiLogonSession logonSession = validateLogonToken(logonToken);
            final MxUser user = logonSession.getMxUser();
            sessionClient = new MxSessionClientImpl();
            sessionClient.startSession(user.getName(), Locale.getDefault());
            List taskList = null;

            taskList = sessionClient.getTaskClient().getScheduledTaskList();

            if (taskList == null)
            {
                endSession(sessionClient);
                return false;
            }

            boolean foundTheTask = false;
            TaskObject taskObject = null;

            for (int index = 0; index < taskList.size(); index++)
            {
                taskObject = (TaskObject) taskList.get(index);

                if (taskObject.getName().toString().equalsIgnoreCase(taskName))
                {
                    foundTheTask = true;
                    break;
                }
            }

            if (!foundTheTask)
            {
                endSession(sessionClient);
                return false;
            }

            // Previewing the task fails for unauthorized users
            MxRunnableTask runnableTask = MxRunnableTaskFactory.getInstance(taskObject);
            sessionClient.getTaskClient().previewTool(runnableTask);
        }
        catch(MxUnauthorizedUserException e)
        {
            endSession(sessionClient);
            return false;
        }
        endSession(sessionClient);
        return true;
    }

    /**
     * Method to enable/disable a task.
     * @param logonToken An existing MXPI logon token.
     * @param taskName The name of the scheduled task.
     * @param enable true = enable task, false = disable task.
     * @throws Exception
     */
    public void enableTask(String logonToken, String taskName, boolean enable)
        throws Exception
    {
        MxSessionClient sessionClient = null;

        // Validate the logon token
        final MxpiLogonSession logonSession = validateLogonToken(logonToken);
        final MxUser user = logonSession.getMxUser();
        sessionClient = new MxSessionClientImpl();
        sessionClient.startSession(user.getName(), Locale.getDefault());
        final TaskClient taskClient = sessionClient.getTaskClient();
        List taskList = taskClient.getScheduledTaskList();

        boolean foundTheTask = false;
        TaskObject taskObject = null;

        if (taskList != null)
        {
            // Loop through list looking for the selected task
            for (int index = 0; index < taskList.size(); index++)
            {
                taskObject = (TaskObject) taskList.get(index);

                if (taskObject.getName().toString().equalsIgnoreCase(taskName))
                {
                    foundTheTask = true;
                    break;
                }
            }
        }
        if (!foundTheTask)
        {
            endSession(sessionClient);
            throw new UndefinedTaskException(taskName);
        }

        ScheduleObject scheduleObject = taskObject.getSchedule();
        if (scheduleObject == null)
        {
            endSession(sessionClient);
            throw new Exception("Task is not scheduled: " + taskName );
        }
        
        scheduleObject.setScheduleIsDisabled(!enable);
        taskClient.modifyScheduledTask(taskObject);
        endSession(sessionClient);
        return;
    }

    /**
     * Method to run a tool against the list a nodes with the given list of parameters.
     * @param logonToken An existing MXPI logon token.
     * @param toolName The name of the tool to run.
     * @param nodes List of nodes to run the tool against.
     * @param parameters List of Parameters to be used when running the tool.
     * @return  Job ID created for the running job.
     * @see #runTool(String,String,String[],String[],String,String)
     */
    public String
    runTool(String logonToken, String toolName, String[] nodes, String[] parameters)
        throws Exception
    {
        return runTool(logonToken, toolName, nodes, parameters, null, null);
    }
    
    /**
     * Method to run a tool against the list a nodes with the given list of parameters.
     * @param logonToken An existing MXPI logon token.
     * @param toolName The name of the tool to run.
     * @param nodes List of nodes to run the tool against.
     * @param parameters List of Parameters to be used when running the tool.
     * @param language Two-letter lower-case ISO-639 language identifier.
     * @param country Two-letter upper-case ISO-3166 country identifier.
     * @return  Job ID created for the running job.
     * @see java.util.Locale
     */
    public String
    runTool(String logonToken, String toolName, String[] nodes,
            String[] parameters, String language, String country)
        throws Exception
    {
        // Validate the logon token
        final MxpiLogonSession logonSession = validateLogonToken(logonToken);
        final MxUser user = logonSession.getMxUser();
        
        // Convert language/country into a Locale.
        Locale locale = getLocale(language, country);
        
        // Start a session
        final MxSessionClientImpl sessionClient = new MxSessionClientImpl();
        sessionClient.startSession(user.getName(), locale);

        // Create the runnable task and obtain a job ID
        final String jobID = doRunTool(toolName, nodes, parameters, user, sessionClient);

        // End the session and return
        endSession(sessionClient);
        return jobID;
    }

    /**
     * Method to run a tool against the list a nodes with the given list of parameters
     *  and return the results.
     * @param logonToken An existing MXPI logon token.
     * @param toolName The name of the tool to run.
     * @param nodes List of nodes to run the tool against.
     * @param parameters List of Parameters to be used when running the tool.
     * @return  MxpiJobResults object containing job results.
     * @see #runTool(String,String,String[],String[],String,String)
     */
    public MxpiJobResults
    runToolAndReturnResults(String logonToken, String toolName, String[] nodes, String[] parameters)
        throws Exception
    {
        return runToolAndReturnResults(logonToken, toolName, nodes, parameters, null, null);
    }

    /**
     * Method to run a tool against the list a nodes with the given list of parameters
     *  and return the results.
     * @param logonToken An existing MXPI logon token.
     * @param toolName The name of the tool to run.
     * @param nodes List of nodes to run the tool against.
     * @param parameters List of Parameters to be used when running the tool.
     * @param language Two-letter lower-case ISO-639 language identifier.
     * @param country Two-letter upper-case ISO-3166 country identifier.
     * @return  MxpiJobResults object containing job results.
     * @see #runToolAndReturnResults(String,String,String[],String[])
     * @see #runTool(String,String,String[],String[],String,String)
     * @see java.util.Locale
     */
    public MxpiJobResults
    runToolAndReturnResults(String logonToken, String toolName, String[] nodes, String[] parameters,
                            String language, String country)
        throws Exception
    {
        // Validate the logon token
        final MxpiLogonSession logonSession = validateLogonToken(logonToken);
        final MxUser user = logonSession.getMxUser();
        
        // Convert language/country into a Locale.
        Locale locale = getLocale(language, country);
        
        // Start a session
        MxSessionClientImpl sessionClient = new MxSessionClientImpl();
        sessionClient.startSession(user.getName(), locale);
        
        // Create the runnable task and obtain a job ID
        String jobID = doRunTool(toolName, nodes, parameters, user, sessionClient);
        
        // Wait for the task to complete
        MxJobManager.getJob(jobID).waitForFinish(0L);

        // Get the job results
        MxpiJobResults jobResults = doGetJobResults(jobID, sessionClient);

        // End the session and return the job results
        endSession(sessionClient);
        return jobResults;
    }

    
    /**
     * Method to run a tool against the list a nodes with the given list of parameters
     * @param toolName The name of the tool to run.
     * @param nodes List of nodes to run the tool against.
     * @param parameters List of Parameters to be used when running the tool.
     * @param user MxUser object.
     * @param sessionClient MxSessionClient object.
     * @return String   job ID of the running job.
     */
    private String
    doRunTool(String toolName, String[] nodes, String[] parameters, final MxUser user, MxSessionClient sessionClient)
        throws Exception
    {
        MxTool tool = sessionClient.getToolClient().getTool(
                                        new MxObjectID(new MxToolName(toolName)));
        MxRunnableTask runnableTask = MxRunnableTaskFactory.getInstance(tool);
        runnableTask.setTaskOwner(user.getName().toString());

        if(null != nodes)
        {
            final MxNodeClient nodeClient = sessionClient.getNodeClient();
            for (int i = 0; i< nodes.length; i++)
            {
                MxNode node = nodeClient.getNodeByNodeOrHostName(nodes[i],false);
                runnableTask.addRawTarget(node.getObjectID());
            }
        }
        if(null != parameters)
        {
            final CommandToolParameters toolparms = new CommandToolParameters();
            for (int i = 0; i< parameters.length; i++)
            {
                toolparms.addArgumentValue(parameters[i]);
            }
            runnableTask.setToolParameters(toolparms);
        }
    
        // Run the task and get the jobID
        String jobID = runTheTask(sessionClient.getTaskClient(), sessionClient.getJobClient(), runnableTask);
        return jobID;        
    }

    /**
     *  Constructs a Locale object from the specified language and/or country.
     *  @param language Two-letter lower-case ISO-639 language identifier.
     *  @param country Two-letter upper-case ISO-3166 country identifier.
     *  @return Locale object.
     *  @see java.util.Locale
     */
    private Locale
    getLocale(String language, String country)
    {
        // Convert language/country into a Locale.
        Locale locale;
        if (language != null)
        {
            if (country != null)
                locale = new Locale(language, country);
            else
                locale = new Locale(language);
        }
        else
        {
            locale = Locale.getDefault();
        }
        return locale;
    }
}
