/*
 * Builds the concrete command lines and per-device environment variables used to launch an
 * application tool against alert targets. expandStrings turns the tool's command and parameter
 * template into one default command line plus one line per target host, and getCommandLine later
 * looks these up by host name. previewStrings first checks the required parameters and then builds
 * only the default line. buildEnvironmentalVariableMap walks the task's alert list and, for each
 * alert's device, collects tool-defined variables, addresses, associations and alert details into
 * a map keyed by the device's network name, which getDeviceEnvironmentalVariableMap returns. As a
 * side effect it also sets the execution node to the CMS node.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.DeviceAssociationObject;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.toolmanager.MxAppLaunchTool;
import com.hp.mx.core.toolmanager.MxEnvironmentVariable;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.CharArrayWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MxRunnableAppLaunchCommandTask extends MxRunnableCommandTask {
    //
    // Public Constants
    //
    public static final String ENV_VAR_NOTICE_LABEL          = "NOTICELABEL";
    public static final String ENV_VAR_NOTICE_STATE          = "NOTICESTATE";
    public static final String ENV_VAR_NOTICE_PLAIN_TEXT     = "NOTICEPLAINTEXT";
    public static final String ENV_VAR_NOTICE_RAW_DATA       = "NOTICERAWDATA";
    public static final String ENV_VAR_NOTICE_SEVERITY       = "NOTICESEVERITY";
    public static final String ENV_VAR_NOTICE_SEVERITY_STRING = "NOTICESEVERITYSTR";
    public static final String ENV_VAR_DEVICE_NAME           = "DEVICENAME";
    public static final String ENV_VAR_IP_ADDRESS_COUNT      = "DEVICEIPADDRESSCOUNT";
    /**
     * The IP, MAC, related-device, relationship and MP names are prefixes:
     * buildEnvironmentalVariableMap appends each entry's zero-based index written in binary, so
     * the third IP address is named DEVICEIPADDRESS10. The COUNT names hold the plain decimal
     * total.
     */
    public static final String ENV_VAR_IP_ADDRESS            = "DEVICEIPADDRESS";
    public static final String ENV_VAR_IPX_ADDRESS_COUNT     = "DEVICEIPXADDRESSCOUNT";
    public static final String ENV_VAR_IPX_ADDRESS           = "DEVICEIPXADDRESS";
    public static final String ENV_VAR_MAC_ADDRESS_COUNT     = "DEVICEMACADDRESSCOUNT";
    public static final String ENV_VAR_MAC_ADDRESS           = "DEVICEMACADDRESS";
    public static final String ENV_VAR_GENERIC_TRAP_ID       = "GENERICTRAPID";
    public static final String ENV_VAR_SPECIFIC_TRAP_ID      = "SPECIFICTRAPID";
    public static final String ENV_VAR_RELATED_DEVICE_COUNT      = "RELATEDDEVICECOUNT";
    public static final String ENV_VAR_RELATED_DEVICE_NAME      = "RELATEDDEVICENAME";
    public static final String ENV_VAR_RELATED_DEVICE_IP      = "RELATEDDEVICEIP";
    public static final String ENV_VAR_RELATIONSHIP      = "RELATIONSHIP";
    public static final String ENV_VAR_MP_NAME      = "MPNAME";
    public static final String ENV_VAR_MP_IP      = "MPIP";
    
    public static final String ENV_VAR_PATH                = "PATH";
    public static final String ENV_VAR_SYSTEM_ROOT       = "SystemRoot";
    public static final String ENV_VAR_WIN_DIR           = "Windir";
    public static final String ENV_VAR_COMPUTER_NAME           = "COMPUTERNAME";
    public static final String ENV_VAR_HOST_NAME         = "SYSTEMHOSTNAME";

    /**
     * Separates the key=value pairs inside the quoted NOTICERAWDATA value.
     */
    public static final String NOTICE_RAW_DATA_DELIMITER = "|";

    /**
     * Maps each target host name to its own expanded command line. expandStrings fills it and
     * getCommandLine reads it; it is never cleared, so a later expansion only overwrites the hosts
     * it sees again.
     */
    private HashMap      nodeCmdLines              = new HashMap();

    /**
     * The class is resolved by name once and cached in appLaunchTaskClass, which is still null
     * when this initializer runs; loadClass turns a missing class into NoClassDefFoundError.
     */
    private static final DebugSubsystem myDebug = new DebugSubsystem((MxRunnableAppLaunchCommandTask.appLaunchTaskClass==null)?(MxRunnableAppLaunchCommandTask.appLaunchTaskClass=loadClass("com.hp.mx.core.taskmanager.MxRunnableAppLaunchCommandTask")):MxRunnableAppLaunchCommandTask.appLaunchTaskClass);

    static final long serialVersionUID = -6003864998878558271L;
    
    /**
     * Maps a host network name to a map of variable name to value. It stays null until
     * buildEnvironmentalVariableMap completes, and a failed build leaves the previous value in
     * place.
     */
    private Map myDeviceEnvVarMap;
    /**
     * The node the command runs on; buildEnvironmentalVariableMap overwrites it with the CMS node
     * when that lookup succeeds.
     */
    private MxNode myExecutionNode;
    
    static Class appLaunchTaskClass;

    public MxRunnableAppLaunchCommandTask(MxAppLaunchTool runTool) {
        super(runTool);

        final String METHOD_NAME = "MxRunnableAppLaunchCommandTask(MxAppLaunchTool)";
        myDebug.enter(METHOD_NAME);

        myDebug.exit(METHOD_NAME);
    } // end constructor



    public void setExecutionNode(MxNode node) {
        myExecutionNode = node;
    }

    public MxNode getExecutionNode() {
        return myExecutionNode;
    }

    public void validate(boolean isPreview) throws MxInvalidRunnableTaskException, MxInvalidToolException {
        final String METHOD_NAME = "validate()";

        myDebug.enter(METHOD_NAME);
        // Base-class checks run first, so their exception surfaces before the tool lookup is
        // attempted.
        super.validate(isPreview);

		// Called to force the MxInvalidToolException check.
		getMxTool();

        myDebug.exit(METHOD_NAME);
        return;
    } // end validate


    /**
     * Returns the per-host line stored by expandStrings. When the host has no entry, for example
     * before expansion or for a host that was not a target, it falls back to the default line
     * built for target 0 or by previewStrings.
     */
    public String getCommandLine(String hostName) {
        String cmdLine = (String)nodeCmdLines.get(hostName);
        myDebug.finer("Get Commandline for {0} ", hostName);
        if (cmdLine == null) {
            cmdLine = myExpandedCommandLine;
        }
        return (cmdLine);
    }

    /**
     * This method expands the tool's parameters into the command line, once for the first
     * target and once per target host; the per-host command lines are stored in "nodeCmdLines".
     */
    public void expandStrings(MxParamStringFacade facade) throws MxInvalidRunnableTaskException {
        final String METHOD_NAME = "expandStrings()";

        myDebug.enter(METHOD_NAME);

        // The cast relies on the constructor having been given an MxAppLaunchTool.
        MxAppLaunchTool     tool    = (MxAppLaunchTool) getMxTool();
        MxParameterizedString paramString = null;

        String command    = tool.getCommandLine();
        // A tool with no command line is rejected before any expansion, and the exit trace is
        // written before throwing.
        if (null == command) {
            MxInvalidRunnableTaskException e = new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.INVALID_COMMAND_LINE);
            myDebug.exception(e);
            myDebug.exit(METHOD_NAME);
            throw e;
        }

        String parameters = tool.getAppParameters();
        StringBuffer commandBuffer = new StringBuffer(command);

        // Append the command parameters.
        if ((parameters != null) && (parameters.length() > 0)) {
            // A single space separates the command and the expanded parameters; with null or empty
            // parameters the line is the bare command.
            commandBuffer.append(" ");
            try {
                paramString = new MxParameterizedString();
                paramString.setString(parameters);
                // Index 0 expands the parameters against the first target. The result becomes both
                // the default command line and the logged command line.
                commandBuffer.append(paramString.getExpandedValue(facade, 0));
            }
            catch (MxInvalidParamStringException e) {
                MxInvalidRunnableTaskException e1 = new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.INVALID_PARAMETERIZED_STRING, e);
                myDebug.exception(e1);
                myDebug.exit(METHOD_NAME);
                throw e1;
            }
        }

        String cmdLine = null;
        myExpandedCommandLine = commandBuffer.toString();
        myExpandedLogCommandLine = commandBuffer.toString();

        facade.getTargetCount();
        // Each target gets a fresh buffer and parameter string and repeats the expansion with its
        // own index. With zero targets only the default line is set. A failure on any target
        // aborts the call, and nodeCmdLines keeps the hosts already processed.
        for (int curTarget = 0; curTarget < facade.getTargetCount(); curTarget++) {
            commandBuffer = new StringBuffer(command);
            if ((parameters != null) && (parameters.length() > 0)) {
                commandBuffer.append(" ");
                try {
                    paramString = new MxParameterizedString();
                    paramString.setString(parameters);
                    commandBuffer.append(paramString.getExpandedValue(facade, curTarget));
                }
                catch (MxInvalidParamStringException e) {
                    MxInvalidRunnableTaskException e1 = new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.INVALID_PARAMETERIZED_STRING, e);
                    myDebug.exception(e1);
                    myDebug.exit(METHOD_NAME);
                    throw e1;
                }
            }
            cmdLine = commandBuffer.toString();
            myDebug.finer("cur target name {0} built cmd line ", facade.getHostname(curTarget));
            // If two targets share a host name they share one entry, and the later target's line
            // replaces the earlier one.
            nodeCmdLines.put(facade.getHostname(curTarget), cmdLine);
        }



        myDebug.fine("The command line is: {0}", myExpandedCommandLine);

        myDebug.exit(METHOD_NAME);
    }


    /**
     * Like expandStrings, but first validates the required parameters and builds only
     * the single preview command line.
     */
    public void previewStrings(MxParamStringFacade facade) throws MxInvalidRunnableTaskException {
        final String METHOD_NAME = "previewStrings(MxParamStringFacade)";

        myDebug.enter(METHOD_NAME);

        MxAppLaunchTool     tool    = null;
        MxParameterizedString paramString = null;

        try {

            // The required-parameter check comes first. Its exception, and the ones thrown below,
            // all pass through the outer catch, where they are logged and rethrown unchanged.
            validateRequiredParameters();

            tool = (MxAppLaunchTool) getMxTool();

            String command    = tool.getCommandLine();
            if (null == command) {
                MxInvalidRunnableTaskException e = new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.INVALID_COMMAND_LINE);
                myDebug.exception(e);
                myDebug.exit(METHOD_NAME);
                throw e;
            }

            StringBuffer commandBuffer = new StringBuffer(command);
            String parameters = tool.getAppParameters();

            // Append the command parameters.
            if ((parameters != null) && (parameters.length() > 0)) {
                commandBuffer.append(" ");
                try {
                    paramString = new MxParameterizedString();
                    paramString.setString(parameters);
                    // This uses the expansion without a target index and leaves nodeCmdLines
                    // untouched, so getCommandLine returns this preview line for every host not
                    // already stored.
                    commandBuffer.append(paramString.getExpandedValue(facade));
                }
                catch (MxInvalidParamStringException e) {
                    MxInvalidRunnableTaskException e1 = new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.INVALID_PARAMETERIZED_STRING, e);
                    myDebug.exception(e1);
                    myDebug.exit(METHOD_NAME);
                    throw e1;
                }
            }

            myExpandedCommandLine = commandBuffer.toString();
        }
        catch (MxInvalidRunnableTaskException e) {
            myDebug.exception(e);
            myDebug.exit(METHOD_NAME);
            throw e;
        }

       myDebug.exit(METHOD_NAME);
    }

    public void buildEnvironmentalVariableMap() throws MxInvalidRunnableTaskException
    {
        final String METHOD_NAME = "buildEnvironmentalVariableMap()";

        myDebug.enter(METHOD_NAME);
        
        // The CMS device is resolved first so that the execution node can be set to it before any
        // alert is read.
        MxNode cmsDev = com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost.getTheXeDevice();
        StringBuffer logMsg = new StringBuffer();

        try {
			MxNodeController controller = MxNodeController.getDefaultController();
			// Any failure here, including a null CMS device, is swallowed. The assert only fires
			// when assertions are enabled; otherwise the previous execution node is kept.
			myExecutionNode = controller.getNode(new MxObjectID(cmsDev.getGUID()));
        }
        catch (Exception e) {
            // execution host is always the CMS!!
            assert false;
        }
       
        // Built locally and published to myDeviceEnvVarMap only after every alert succeeds, so
        // callers never see a half-built map.
        Map deviceMap = new HashMap();

        try
        {
            AlertController alertController = AlertController.getDefaultController();
            
            MxNodeController nodeController = MxNodeController.getDefaultController();

            List alertIDList = getAlertList();

            int alertIDListSize = alertIDList.size();
            
            logMsg = new StringBuffer("The alert list size is: ");
            
            logMsg.append(alertIDListSize );
            myDebug.fine(logMsg.toString());

            // One variable map is built per alert, and an empty alert list yields an empty map.
            // Two alerts on the same device produce the same host-name key, so the later alert's
            // map replaces the earlier one.
            for (int i=0; i < alertIDListSize; i++)
            {
                Map envVarMap = new HashMap();
                
                    MxAppLaunchTool tool = (MxAppLaunchTool)getMxTool();
                    
                    List userVariableList = tool.getEnvVars();
                    int userVariableListSize = userVariableList.size();
                    // Tool-defined variables go in first, so a built-in variable added below with
                    // the same name, such as DEVICENAME, replaces the tool's value.
                    for (int j=0; j < userVariableListSize; j++)
                    {
                        MxEnvironmentVariable userVariable =
                            (MxEnvironmentVariable) userVariableList.get(j);
                        String name = userVariable.getName();
                        String value = userVariable.getValue();
                        
                        envVarMap.put(name, value);
                    }
                    
                    Integer alertID = (Integer) alertIDList.get(i);
                    AlertObject alert  = alertController.getAlert(alertID);
                    MxNode device = alert.getDevice();
                    String deviceName = device.getDeviceName();
                    envVarMap.put(ENV_VAR_DEVICE_NAME, deviceName);
                    envVarMap.put(ENV_VAR_HOST_NAME, device.getNetworkName()); 
                    
                    Iterator iter = device.getIPAddressList().iterator();
                    if (iter.hasNext())
                    {
                        // The count is the decimal size, while each address name uses a binary
                        // index: four addresses give a count of 4 and the suffixes 0, 1, 10 and
                        // 11.
                        envVarMap.put(ENV_VAR_IP_ADDRESS_COUNT, Integer.toString(device.getIPAddressList().size()));
                        
                        int j = 0;
                        while (iter.hasNext())
                        {
                            String curIp = (String)iter.next();
                            StringBuffer variableBuffer = new StringBuffer(ENV_VAR_IP_ADDRESS);
                            variableBuffer.append (Integer.toBinaryString(j));
                            String variableName = variableBuffer.toString();
                            envVarMap.put(variableName, curIp);
                            j++;
                        }
                        
                    }
                    else
                    {
                        // Note that in this case we need to add an IP Count just in case
                        // one the script refers to the count, but doesn't round trip
                        // an individual IP address since there aren't any.
                        envVarMap.put(ENV_VAR_IP_ADDRESS_COUNT, "0");
                    }

                    // The device's MAC addresses come from the node controller.
                    List macAddressList = MxNodeController.getDefaultControllerNoEx().getMACAddresses(device);
                    // Unlike the IP count, the MAC count is always set, including 0 for an empty
                    // list.
                    envVarMap.put(ENV_VAR_MAC_ADDRESS_COUNT, Integer.toString(macAddressList.size()));
                    
                    iter = macAddressList.iterator();
                    for (int j = 0; iter.hasNext(); j++) {
                       
                        StringBuffer variableBuffer = new StringBuffer(ENV_VAR_MAC_ADDRESS);
                        variableBuffer.append (Integer.toBinaryString(j));
                        String variableName = variableBuffer.toString();
                        
                        envVarMap.put(variableName, iter.next());
                    }

                    NodeAssociationsManager nam = NodeAssociationsManager.getDefaultManager();
                    NodeAssociations na = nam.getNodeAssociations(device.getDeviceKey());
                    // A device with no association record gets no RELATEDDEVICECOUNT at all; a
                    // record with no associations gets 0.
                    if (na != null)
                    {
                        iter = na.getAssociations().iterator();
                        if (iter.hasNext())
                        {
                            envVarMap.put(ENV_VAR_RELATED_DEVICE_COUNT, Integer.toString(na.getAssociations().size()));
                            
                            int j = 0;
                            while (iter.hasNext())
                            {
                                DeviceAssociationObject dao = (DeviceAssociationObject)iter.next();
                                int relatedNodeKey = dao.getAssociatedDeviceKey();
                                MxNode theRelatedNode = null;
                				try {
									theRelatedNode = com.hp.mx.core.controllers.MxNodeController.getDefaultControllerNoEx().getNodeByKey(relatedNodeKey);
                				} 
                				catch (MxUndefinedNodeException ex1) 
                				{
                					myDebug.exception(ex1);
                					// A related key that no longer resolves fails the whole build.
                					// The exception thrown here is caught by the outer catch and
                					// wrapped again.
                					MxInvalidRunnableTaskException ex = 
                						new MxInvalidRunnableTaskException(
                							MxInvalidRunnableTaskException.FAILED_ENVIRONMENTAL_VARIABLE_BUILD, ex1
                						);
                						
                					throw ex;
                				}
                				
                                StringBuffer variableBuffer = new StringBuffer(ENV_VAR_RELATED_DEVICE_NAME);
                                variableBuffer.append (Integer.toBinaryString(j));
                                String variableName = variableBuffer.toString();
                                envVarMap.put(variableName, theRelatedNode.getName());

                                
                                variableBuffer = new StringBuffer(ENV_VAR_RELATED_DEVICE_IP);
                                variableBuffer.append ((Integer.toBinaryString(j)));
                                variableName = variableBuffer.toString();
                                // Only the related node's first IP address is exported.
                                envVarMap.put(variableName, theRelatedNode.getIPAddress(0));

                                
                                variableBuffer = new StringBuffer(ENV_VAR_RELATIONSHIP);
                                variableBuffer.append ((Integer.toBinaryString(j)));
                                variableName = variableBuffer.toString();
                                envVarMap.put(variableName, dao.getAssociationType());

                                // Add MPNAME and MPIP when there is an MP-to-server association.
                                    boolean hasMP = nam.hasMPToServerAssociation(na);
                                    // hasMP depends only on the device's association record, not
                                    // on the current association. So either every index gets
                                    // MPNAME and MPIP from its related node, or none does.
                                    if (hasMP)
                                    {
                                        variableBuffer = new StringBuffer(ENV_VAR_MP_NAME);
                                        variableBuffer.append ((Integer.toBinaryString(j)));
                                        variableName = variableBuffer.toString();
                                        envVarMap.put(variableName, theRelatedNode.getName());

                                        variableBuffer = new StringBuffer(ENV_VAR_MP_IP);
                                        variableBuffer.append ((Integer.toBinaryString(j)));
                                        variableName = variableBuffer.toString();
                                        envVarMap.put(variableName, theRelatedNode.getIPAddress(0));
                                    }
                                j++;
                            }
                        }
                        else
                        {
                            envVarMap.put(ENV_VAR_RELATED_DEVICE_COUNT, "0");
                        }
                    }

                    /* Set environmental variables for known handler types. */
                    AlertTypeObject alertType = alert.getAlertTypeObj();
                    
                    // NOTICE_LABEL is equivalent to the AlertTypeObject's short description.
                    envVarMap.put(ENV_VAR_NOTICE_LABEL, alertType.getShortDescription());

                    // The state of the notice.
                    int alertState =  alert.getState();
                    // The numeric alert state is passed through as its decimal string.
                    envVarMap.put(ENV_VAR_NOTICE_STATE, Integer.toString(alertState));
                    
                    // NOTICE_PLAIN_TEXT is the handler's e-mail text, rendered for the admin user
                    // in the default locale's language.
                    MxUserName adminUserName = new MxUserName("mxadmin");
                    // The e-mail text is always rendered as this fixed administrator user and in
                    // the default locale's language, whoever runs the task.
                    MxUser adminUser = (MxUser) MxUserManager.getDefaultManager().readObject(adminUserName);
                    CharArrayWriter writer = new CharArrayWriter();
                    alertType.getHandlerClass().getEmailText(alert, writer, Locale.getDefault().getLanguage(), adminUser);
                    String plainText = writer.toString();
                    envVarMap.put(ENV_VAR_NOTICE_PLAIN_TEXT, plainText);

                    // Alert severity as a number and as a string.
                    AlertSeverity alertSeverity = alert.getSeverity();
                    envVarMap.put(ENV_VAR_NOTICE_SEVERITY, Integer.toString(alertSeverity.getNoticeSeverity()));
                    envVarMap.put(ENV_VAR_NOTICE_SEVERITY_STRING, alertSeverity.getNoticeSeverityStr());
                    
                    // Pipe-delimited key=value pairs of the handler's raw data, enclosed in
                    // double quotes. Only set when there is raw data.
                    Hashtable rawData = new Hashtable();
                    alertType.getHandlerClass().getRaw(alert, rawData);
                    StringBuffer sb = new StringBuffer();
                    Object rawValue = null;
                    
                    Enumeration e = rawData.keys();
                    while (e.hasMoreElements()) {
                        String hashKey = (String) e.nextElement();
                        rawValue = rawData.get(hashKey);
                        // An empty buffer marks the first pair, which gets the opening quote
                        // instead of a delimiter.
                        if (sb.length() > 0) {
                            sb.append(NOTICE_RAW_DATA_DELIMITER);
                        } else {
                            // initialize with a single double quote
                            sb.append("\"");
                        }
                        sb.append(hashKey);
                        sb.append("=");
                        sb.append(rawValue.toString());
                    }
                    // Hashtable key order is unspecified, so the pair order can vary. With pairs
                    // a=1 and b=2 the value is a=1|b=2 wrapped in double quotes; with no pairs the
                    // variable is not set.
                    if (sb.length() > 0) {
                        sb.append("\"");
                        envVarMap.put(ENV_VAR_NOTICE_RAW_DATA, sb.toString());
                    }
                    
                    // GENERICTRAPID and SPECIFICTRAPID are only set when the handler returns them.
                    String genericTrapId = null;
                    String specificTrapId = null;
                    // Each trap ID is set only when the handler returns a non-null value, so a
                    // script cannot rely on these variables being present.
                    genericTrapId = alertType.getHandlerClass().getGenericTrapId(alert);                    
                    if (genericTrapId != null) {
                        envVarMap.put(ENV_VAR_GENERIC_TRAP_ID,genericTrapId);
                    }                        
                    specificTrapId = alertType.getHandlerClass().getSpecificTrapId(alert);                    
                    if (specificTrapId != null) {
                        envVarMap.put(ENV_VAR_SPECIFIC_TRAP_ID,specificTrapId);
                    }                        
                    
            	// Keyed by the device's host name.
                deviceMap.put(device.getNetworkName(), envVarMap);
            }
        } // end of try (Main)
        catch (Exception e) 
		{
			// Every failure in the loop, including the one thrown for an unresolved related node,
			// is wrapped in a new FAILED_ENVIRONMENTAL_VARIABLE_BUILD exception.
			myDebug.exception(e);
			
			MxInvalidRunnableTaskException ex = 
				new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.FAILED_ENVIRONMENTAL_VARIABLE_BUILD, e);
						
			throw ex; 
		} 
		finally
        {
            // The exit trace is written here on both success and failure, before the map is
            // published and its size is logged below.
            myDebug.exit(METHOD_NAME);
        }
        
        myDeviceEnvVarMap= deviceMap;
        
        logMsg = new StringBuffer("The environmental variable map size is: ");
        
        logMsg.append(myDeviceEnvVarMap.size());
        myDebug.fine(logMsg.toString());
    }	
	
	
    /**
     * Returns the published map itself rather than a copy; it is null before the first successful
     * build.
     */
    public Map getDeviceEnvironmentalVariableMap()
	{
		return myDeviceEnvVarMap;
	}
	
    /**
     * Converts a missing class into NoClassDefFoundError, so a failed lookup aborts the static
     * initializer that needs it.
     */
    static Class loadClass( java.lang.String className ) 
	{
		try
		{
			return Class.forName(className);
		}
		catch( ClassNotFoundException ex ) 
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
