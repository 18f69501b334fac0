package com.hp.mx.portal.core;

import com.hp.mx.core.authorizationmanager.MxAuthorizationManager;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.nodemanager.components.DeviceListUrlGenerator;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxWebLaunchTool;
import com.hp.mx.portal.applet.view.tableview.UrlObject;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class MxDrillDown {
    // constants
    private static int MATCHES_NEITHER = 0;

    private static int MATCHES_TYPE = 1;

    private static int MATCHES_TYPE_AND_SUBTYPE = 2;

    private static final DebugSubsystem myDebug =
        new DebugSubsystem(MxDrillDown.class, "This debug is for drill downs");

    public static String DEVICE_NAME_DRILL_DOWN = "DrillDownType-DeviceName";

    public static String CONTAINER_DRILL_DOWN = "DrillDownType-Container";

    public static String HW_STATUS_DRILL_DOWN = "DrillDownType-HW-Status";

    public static String SW_STATUS_DRILL_DOWN = "DrillDownType-SW-Status";

    public static String PF_STATUS_DRILL_DOWN = "DrillDownType-PF-Status";

    public static String MP_STATUS_DRILL_DOWN = "DrillDownType-MP-Status";

    public static String CS_STATUS_DRILL_DOWN = "DrillDownType-CS-Status";

    public static String VMM_STATUS_DRILL_DOWN = "DrillDownType-VMM-Status";

    public static String VPM_STATUS_DRILL_DOWN = "DrillDownType-VPM-Status";

    // data
    private MxTool m_theDrillDownTool = null;

    private String m_theDrillDownURL = null;

    private String m_urlTitle = null;
    
    private MxLoginBean m_loginBean = null;

    private boolean m_launchInSeparateWindow = false;

    private boolean m_canUseSystemPage = false;
    
    
    public MxDrillDown() {
    }
    
    public MxDrillDown(MxLoginBean loginBean, int deviceId,
            String szDrillDownType) {
        searchForDrillDownTool(loginBean, deviceId, szDrillDownType);
    }

    public MxDrillDown(MxLoginBean loginBean, int deviceId, int drillDownDeviceId,
            String szDrillDownType) {
        searchForDrillDownTool(loginBean, deviceId, drillDownDeviceId, szDrillDownType);
    }
    
    /**
     * The selection is replaced rather than extended, so only this device remains selected.
     */
    public void setSelection(MxLoginBean loginBean, int deviceId) {
        loginBean.getSelectionBean().clear();
        loginBean.getSelectionBean().addNodeByKey(deviceId);
    }

    /*
     * Return true if the drilldown was found.
     */
    public boolean drillDownToolFound() {
        // This is true only when a tool won the search, not when only a fallback URL was found.
        if (m_theDrillDownTool == null) {
            return false;
        }

        return true;
    }

    /*
     * Return true if the System Page tool is among the tools available
     * to the session user for the selected node.
     */
    public boolean canUseSystemPage() {
        return m_canUseSystemPage;
    }
    /*
     * Check if current user is authorized to use node
     * Return true if the node is authorized for current user
     */
    public boolean isNodeAuthorized(MxLoginBean loginBean, int deviceId) {
        // Any failure, including a missing node, counts as not authorized rather than propagating.
        try {
            //check if the user is authorized for node
            MxNodeClient nodeClient = loginBean.getNodeClient();
            MxNode selectedNode = nodeClient.getNodeByKey(deviceId, false);
            MxAuthorizationManager authMgr = MxAuthorizationManager.getDefaultManager();
            if (!authMgr.isUserAuthorizedForNode(loginBean.getMxUser(), selectedNode)) {
                return false;
            }
        } catch (Throwable e) {
            myDebug.warning("Node is not valid " + e.getLocalizedMessage());
            myDebug.exception(e);
            return false;
        }
        return true;
    }

    /*
     * Return true if there no tool but only the URL.
     */
    public boolean urlOnlyToolFound() {
        if (m_theDrillDownTool == null && m_theDrillDownURL != null) {
            return true;
        }

        return false;
    }

    /*
     * Return true if one should launch the page in a separate window.
     */
    public boolean launchInSeparateWindow() {
        return m_launchInSeparateWindow;
    }

    /*
     * Get the drilldown tool.
     */
    public MxTool getTheDrillDownTool() {
        return m_theDrillDownTool;
    }

    /*
     * Get the title of the drilldown URL.
     */
    public String getUrlTitle() {
    	return m_urlTitle;
    }
    
    /*
     * Get the drilldown tool name internationalized.
     */
    public String getTheDrillDownToolName(Locale locale) {
        if (m_theDrillDownTool != null) {
            MxTool_i18n i18nTool = new MxTool_i18n(m_theDrillDownTool, locale);
            return i18nTool.getName().toString();
        }

        return null;
    }

    /*
     * Return the URL of the drilldown option.
     */
    public String getTheDrillDownURL() {
        return m_theDrillDownURL;
    }

    /**
     * @param loginBean the MxLoginBean reference.
     * @param GUID the GUID of the device.
     * @return the device key, or -1 if it could not be determined.
     */
    public int getDeviceKeyForGUID(MxLoginBean loginBean, String GUID) {
        
        // -1 is returned when the GUID cannot be parsed or no node is found, because every error
        // is caught and logged.
        int deviceKey = -1;
        MxNode node = null;
        MxObjectID oObjID;
        MxNodeClient nodeCtrlr = loginBean.getNodeClient();
        MxGUID oGUID;

        try {
            oGUID = new MxGUID(GUID);
            oObjID = new MxObjectID(oGUID);
            node = nodeCtrlr.getNode(oObjID, false);
            deviceKey = node.getDeviceKey();
        } catch (Throwable e)  {
            myDebug.error("getDeviceKeyForGUID error " + e);
        }

        return deviceKey;
    }
 
    /**
     * This method searches for a drilldown tool.
     *
     * @param loginBean the MxLoginBean reference.
     * @param deviceId the deviceId of the device you wish to drill down on.
     * @param memberDeviceId the member device key, or -1 if it should be resolved.
     * @param szDrillDownType the type of drill down.
     * @return true if a drill down was found.
     */
    public boolean searchForDrillDownTool(MxLoginBean loginBean,
            int deviceId, int memberDeviceId, String szDrillDownType) {
        // variables for the ClientAttribute names
        String szDeviceTypeAttrName = null;

        String szDeviceSubTypeAttrName = null;

        String szDeviceTypeWeightAttrName = null;

        String szDeviceSubTypeWeightAttrName = null;

        MxNodeClient nodeClient = null;

        MxToolClient toolClient = null;

        MxNode deviceSelected = null;

        MxTool currentTool;

        MxTool theDrillDownTool = new MxTool();

        int theDrillDownToolMatchType = MATCHES_NEITHER;

        int theDrillDownToolWeight = 0;

        String toolDeviceType;

        Integer deviceTypeWeight;

        String toolDeviceSubType;

        Integer deviceSubTypeWeight;

        boolean bToolFound = false;

        List toolsAll = null;

        // Earlier results are cleared first, so a failed search never leaves a stale tool or URL
        // from a previous call. The title and the System Page flag are not cleared here.
        clearDrillDownSettings();

        m_loginBean = loginBean;
        toolClient = m_loginBean.getToolClient();

        if (m_loginBean.isLoggedIn() == false) {
            return false;
        } 
        nodeClient = m_loginBean.getNodeClient();

        if (nodeClient == null) {
            return false;
        }

        try {
            deviceSelected = nodeClient.getNodeByKey(deviceId, false);
        } catch (Throwable e) {
            myDebug.error("MxDrillDown.getDrillDownURL - unable to get the MxNode : " +
                e);
        }

        // If the node lookup failed, the search ends here and returns false with the settings
        // cleared.
        if (szDrillDownType == null || deviceSelected == null) {
            return false;
        }

        //lets get the attributes used for weighting.
        szDeviceTypeAttrName = szDrillDownType + "-DeviceType";
        szDeviceSubTypeAttrName = szDrillDownType + "-DeviceSubType";
        szDeviceTypeWeightAttrName = szDrillDownType + "-DeviceTypeWeight";
        szDeviceSubTypeWeightAttrName = szDrillDownType +
            "-DeviceSubTypeWeight";

        try {

            // The tool list is requested for this single node only.
            Vector nodeCollection = new Vector(1);
            nodeCollection.add(deviceSelected.getObjectID());
            toolsAll = toolClient.getToolsForSessionUserAndNodes(nodeCollection);
            
            MxToolClient myToolClient = loginBean.getToolClient();
            MxToolName toolName = new MxToolName("System Page");
            MxObjectID myObjectID = new MxObjectID(toolName);
            MxTool myTool = myToolClient.getTool(myObjectID);
            
            /*
             * Determine whether System Page is included into list of all tools for node.
             */
            if (toolsAll.contains(myTool)) {
                m_canUseSystemPage = true;
            } else {
                m_canUseSystemPage = false;
            }
        } catch (Throwable e) {
            myDebug.error(
                "MxDrillDown.getDrillDownURL - unable to get a list of tools : " +
                e);
            // If the tool list cannot be obtained, the search fails without trying the device-list
            // URL fallback.
            return false;
        }

        Iterator iter = toolsAll.iterator();

        while (iter.hasNext()) {
            currentTool = (MxTool) iter.next();
            //Lets look for the correct tool by checking if this type has been set up for drill downs.
            if (currentTool.getClientAttribute(szDrillDownType) == null) {
                continue;
            }

            toolDeviceType = null;
            //Now lets look to see if this tool has been set up for the drilldown for the deviceType
            toolDeviceType = currentTool.getClientAttribute(szDeviceTypeAttrName);

            // The device type matches ignoring case, and the value "all" matches every device.
            if ((toolDeviceType != null) &&
                    (toolDeviceType.equalsIgnoreCase(deviceSelected.getDeviceType()) ||
                    toolDeviceType.equalsIgnoreCase("all"))) {
                // The weight attribute must be a decimal integer. A missing or non-numeric weight
                // counts as zero, so the type match alone cannot select this tool.
                try {
                    deviceTypeWeight = new Integer(currentTool.getClientAttribute(szDeviceTypeWeightAttrName));
                } catch (NumberFormatException e) {
                    myDebug.warning("MxDrillDown - invalid device type weight for tool " + e);
                    deviceTypeWeight = new Integer(0);
                }

                if (((deviceTypeWeight.intValue() > 0) &&
                        (theDrillDownToolMatchType <= MATCHES_TYPE)) &&
                        (deviceTypeWeight.intValue() > theDrillDownToolWeight)) {
                    if (bToolFound == false) {
                        bToolFound = true;
                    }

                    theDrillDownTool = currentTool;
                    theDrillDownToolMatchType = MATCHES_TYPE;
                    theDrillDownToolWeight = deviceTypeWeight.intValue();
                }

                toolDeviceSubType = null;
                //Now check the sub type
                toolDeviceSubType = currentTool.getClientAttribute(szDeviceSubTypeAttrName);

                // Subtypes are compared case-sensitively against the node's subtype list, while
                // "all" is compared ignoring case.
                if ((toolDeviceSubType != null) &&
                    (deviceSelected.getDeviceSubTypes().contains(
                        toolDeviceSubType) ||
                    toolDeviceSubType.equalsIgnoreCase("all"))) {
                    // The subtype branch is reached only when the tool's device type also matched.
                    // A tool with a matching subtype but no matching type is never chosen.
                    try {
                        deviceSubTypeWeight = new Integer(currentTool.getClientAttribute(szDeviceSubTypeWeightAttrName));
                    } catch (NumberFormatException e) {
                        myDebug.warning("MxDrillDown - invalid device subtype weight for tool " + e);
                        deviceSubTypeWeight = new Integer(0);
                    }

                    if (deviceSubTypeWeight.intValue() > 0) {
                        // The first subtype match discards the type-match weight, so any positive
                        // subtype weight beats any type weight. For example, a type weight of 90
                        // loses to a subtype weight of 1.
                        if (theDrillDownToolMatchType <
                                MATCHES_TYPE_AND_SUBTYPE) {
                            //reset the theDrillDownToolWeight value, because matches on sub type 
                            //weighs the highest
                            theDrillDownToolWeight = 0;
                        }

                        if (deviceSubTypeWeight.intValue() > theDrillDownToolWeight) {
                            if (bToolFound == false) {
                                bToolFound = true;
                            }

                            theDrillDownTool = currentTool;
                            theDrillDownToolWeight = deviceSubTypeWeight.intValue();
                            theDrillDownToolMatchType = MATCHES_TYPE_AND_SUBTYPE;
                        }
                    }
                }
            }
        }

        if (bToolFound == true) {
            setTheDrillDownTool(theDrillDownTool, deviceSelected, memberDeviceId);
        } else { // if we don't find a tool lets check for special URL devices
            UrlObject uo = null;
            uo = checkForDeviceListUrlTool(deviceSelected, szDrillDownType);

            if ((uo != null) && (uo.url != null)) {
                // display mode 2 opens a new window
                setLaunchInSeparateWindow((uo.displayMode == UrlObject.SEPARATE_BROWSER) ? true : false);
                setTheDrillDownURL(uo.url);
                setUrlTitle(uo.urlTitle);
                return true;
            }
        }
        return bToolFound;
    }

    /**
     * This picks a status URL generator by drill-down type, ignoring case. Unknown types fall
     * through to the generic device status URL. It returns null when the generator leaves the URL
     * unset.
     */
    private UrlObject checkForDeviceListUrlTool(MxNode node,
        String szDrillDownType) {
        DeviceListUrlGenerator deviceUrlGenerator = new DeviceListUrlGenerator();

        boolean bIsHttpEnabled = DeviceListUrlGenerator.getIsHttpEnabled(node);

        boolean bUseSecureLinks = DeviceListUrlGenerator.getUseSecureLinks(node);

        UrlObject uo = new UrlObject();
        MxUser user = m_loginBean.getMxUser();
        //check for special drilldown
        if (szDrillDownType.equalsIgnoreCase(SW_STATUS_DRILL_DOWN)) {
            DeviceListUrlGenerator.getSoftwareStatusUrl(node, bIsHttpEnabled,
                bUseSecureLinks, uo, user);
        } else if (szDrillDownType.equalsIgnoreCase(PF_STATUS_DRILL_DOWN)) {
            deviceUrlGenerator.getPerfStatusUrl(node, bIsHttpEnabled, bUseSecureLinks,
                    uo, user);
        } else if (szDrillDownType.equalsIgnoreCase(VPM_STATUS_DRILL_DOWN)) {
            deviceUrlGenerator.getLockdownStatusUrl(node, bIsHttpEnabled,
                bUseSecureLinks, uo, user);
        } else if (szDrillDownType.equalsIgnoreCase(VMM_STATUS_DRILL_DOWN)) {
            deviceUrlGenerator.getVmmStatusUrl(node, uo, user);
        } else if (szDrillDownType.equalsIgnoreCase(MP_STATUS_DRILL_DOWN)) {
            deviceUrlGenerator.getMPStatusURL(node, uo);
        } else {
            deviceUrlGenerator.getDeviceStatusUrl(node, bIsHttpEnabled,
                bUseSecureLinks, uo);
        }
        if (uo.url != null) {
            return uo;
        }

        return null;
    }

    /**
     * This method searches for a drilldown tool.
     *
     * @param loginBean the MxLoginBean reference.
     * @param szDeviceGUID the GUID of the device you wish to drill down on.
     * @param szDrillDownType the type of drill down.
     * @return true if a drill down was found.
     */
    public boolean searchForDrillDownTool(MxLoginBean loginBean,
            String szDeviceGUID, String szDrillDownType) {

        // An unknown or unparsable GUID yields -1, which ends the search before any settings are
        // cleared.
        int deviceId = getDeviceKeyForGUID(loginBean, szDeviceGUID);
        if (deviceId == -1) {
            return false;
        }

        // -1 asks for the member device to be resolved from the container associations.
        return searchForDrillDownTool(loginBean, deviceId, -1, szDrillDownType);
    }
    
    /**
     * This method searches for a drilldown tool.
     *
     * @param loginBean the MxLoginBean reference.
     * @param szDeviceId the deviceId of the device you wish to drill down on.
     * @param szDrillDownType the type of drill down.
     * @return true if a drill down was found.
     */
    public boolean searchForDrillDownTool(MxLoginBean loginBean,
            int szDeviceId, String szDrillDownType) {

        return searchForDrillDownTool(loginBean, szDeviceId, -1, szDrillDownType);
    }

    public String getDrillDownURL(MxLoginBean loginBean, int szDeviceId, int nSystemPageDevKey, String szDrillDownType) {
        //check if current user is authorized for the Node
        if (isNodeAuthorized(loginBean, szDeviceId)) {
        
            // nSystemPageDevKey is passed on as the member device key
            searchForDrillDownTool(loginBean, szDeviceId, nSystemPageDevKey, szDrillDownType);

            // This may be a tool launch URL or a device-list fallback URL. It is null when neither
            // was found.
            return getTheDrillDownURL();
        }
        return null;
    }
        

    public String getDrillDownURL(MxLoginBean loginBean, int szDeviceId, String szDrillDownType) {
        //check if current user is authorized for the Node
        if (isNodeAuthorized(loginBean, szDeviceId)) {
            
            searchForDrillDownTool(loginBean, szDeviceId, szDrillDownType);
	
            return getTheDrillDownURL();
        }
        return null;
    }

    /**
     * This method set the MxTool object reference for the drill down.
     *
     * @param tool the MxTool object reference.
     */
    private void setTheDrillDownTool(MxTool tool) {
        m_theDrillDownTool = tool;
    }
  
    private void setUrlTitle(String urlTitle) {
    	m_urlTitle = urlTitle;
    }

    private void setTheDrillDownTool(MxTool tool, MxNode deviceSelected, int memberDeviceId) {
        if (tool == null) {
            clearDrillDownSettings();

            return;
        }

        m_theDrillDownTool = tool;

        // The cast requires the winning tool to be an MxWebLaunchTool. Any other tool type throws
        // ClassCastException to the caller.
        MxRunnableWebLaunchTask runnableTask = new MxRunnableWebLaunchTask((MxWebLaunchTool) m_theDrillDownTool);

        // Container tools flagged with ResolveToMember launch against a member device instead of
        // the container itself.
        if (m_theDrillDownTool != null
	        && m_theDrillDownTool.getClientAttribute("DrillDownType-Container-ResolveToMember") 
	    != null
           ) {
            deviceSelected = getActualDrillDownDevice(deviceSelected, memberDeviceId);
        }

        // If member resolution returned null because there was no node client, this line throws a
        // NullPointerException.
        runnableTask.addRawTarget(new MxObjectID(deviceSelected.getGUID()));
        runnableTask = m_loginBean.getMxWebLauncher().runWebLaunchTask(runnableTask);

        try {
            // Errors while building the URL are logged only. The tool stays set while the URL
            // remains null, so callers can see a tool with no URL.
            String drillDownURL = runnableTask.getMainURL(2);
            setTheDrillDownURL(drillDownURL);

            // Any "target-frame" attribute, whatever its value, forces a separate window.
            if (m_theDrillDownTool.getClientAttribute("target-frame") != null) {
                setLaunchInSeparateWindow(true);
            } else {
                setLaunchInSeparateWindow(false);
            }
        } catch (Throwable e) {
            myDebug.error("Unable to get the tool launch URL " + e);
        }
    }

    /**
     * This method set the URL for the drill down.  Used for special drill downs. 
     * @param URL the URL to be excuted for this drilldown.
     */
    private void setTheDrillDownURL(String URL) {
        m_theDrillDownURL = URL;
    }

    private void setLaunchInSeparateWindow(boolean b) {
        m_launchInSeparateWindow = b;
    }

    private void clearDrillDownSettings() {
        setLaunchInSeparateWindow(false);
        setTheDrillDownTool(null);
        setTheDrillDownURL(null);
    }

    private MxNode getActualDrillDownDevice(MxNode deviceSelected, int memberDeviceId) {
        MxNode drillDownMxNode = deviceSelected;

        MxNodeClient nodeClient = m_loginBean.getNodeClient();

        if (nodeClient == null) {
            return null;
        }

	// A caller-supplied member is used only for an HPUX member of a Tru-cluster, or for any member
	// of a Serviceguard cluster or Complex. Otherwise, or if the lookup throws, the container
	// itself is kept.
	if (memberDeviceId != -1) {
	    // member device is provided directly by the caller of the method
	    try {
		MxNode tempNode = nodeClient.getNodeByKey(memberDeviceId,false);

                if ( (deviceSelected.getDeviceSubType().compareToIgnoreCase("HP Tru-cluster")==0) &&
                        tempNode.getOSType().compareToIgnoreCase("HPUX")==0) 
                {
                    return tempNode;
                }
                
                if ( (deviceSelected.getDeviceSubType().compareToIgnoreCase("HP Serviceguard")==0) ||
                        (deviceSelected.getDeviceType().compareToIgnoreCase("Complex")==0))
                {
                    return tempNode;
                }

	    } catch (Throwable ex) {
		myDebug.error("MxDrillDown::getActualDrillDownDevie exception: " + ex);
	    }

        } else {

            // Get member device from the container associations
            drillDownMxNode = getMemberNode(deviceSelected);
        }

        return drillDownMxNode;
    }


    /**
     * This returns the container itself when it is neither a Tru-cluster, a Serviceguard cluster
     * nor a Complex. The subtype and type are compared ignoring case.
     */
    private MxNode getMemberNode(MxNode deviceSelected) {
        
        MxNode memberMxNode = deviceSelected;

        if (deviceSelected.getDeviceSubType().compareToIgnoreCase("HP Tru-cluster")==0) {
            // Tru-cluster
            memberMxNode = getAMemberNode(deviceSelected, 6, "HPUX");

        } else if (deviceSelected.getDeviceSubType().compareToIgnoreCase("HP Serviceguard")==0) {
            // Serviceguard cluster
            memberMxNode = getAMemberNode(deviceSelected, 6, null);

        } else if (deviceSelected.getDeviceType().compareToIgnoreCase("Complex")==0) {
            // Complex cluster
            memberMxNode = getAMemberNode(deviceSelected, NodeTypeMapper.COMPLEX_TYPE.getOrdinal(), null);
            
        }
        return memberMxNode; 
    }

    /**
     * This method return any cluster/complex member or the original  node (deviceSelected), if a member is not found.
     *
     * @param deviceSelected,  the MxNode object reference for the device on which drill down is launched.
     * @param nNodeType, the type of the container for the deviceSelected, i.e. cluster or complex.
     * @param strOSType, if it is not NULL, the returned node OSType should match the one passes by value. 
     * @return MxNode returned is any container member or the original node (deviceSelected), if a member 
     *          is not found or it does not match passed by value strOSType.
     */
    private MxNode getAMemberNode(MxNode deviceSelected, int nNodeType, String strOSType) {
        MxNode memberMxNode = null;
        
        String strAssociationType = null;
        // Node type 6 is treated as a cluster here, and the Complex ordinal as a complex. The
        // association type is computed but not passed to the lookup below.
        if (nNodeType == 6) {
            strAssociationType = "NodeToCluster";
        } else if (nNodeType == NodeTypeMapper.COMPLEX_TYPE.getOrdinal()) {
            strAssociationType = "NodeToComplex";
        }
        
        try {
            NodeAssociationsManager nodeAssManager = NodeAssociationsManager.getDefaultManager();
            // Members are listed by the container's device key, and only the first one is tried.
            Vector vMemberList = nodeAssManager.getAllDevsInContainer(deviceSelected.getDeviceKey());

            // An empty container falls back to the container node itself.
            if (vMemberList.size() == 0) {
                return deviceSelected;
            }

            // deviceKey's of the members 
            int nMemberDeviceKey = ((Integer)vMemberList.elementAt(0)).intValue();
            memberMxNode = MxNodeController.getDefaultControllerNoEx().getNodeByKey(nMemberDeviceKey);

            if (memberMxNode != null) {
                // When an OS type is required, a first member with a different OS type means the
                // container is returned. Other members are not searched.
                if ((strOSType == null) || (memberMxNode.getOSType().compareToIgnoreCase(strOSType)==0)) {
                    return memberMxNode;

                } else {
                    // members OSType does not match the passed by value value.
                    return deviceSelected;
                }
            } else {
                // member node not found
                return deviceSelected;
            }
            
        } catch (NodeAssociationsPersistenceException ex) { 
            myDebug.error("\n>>>> MxNode::getAMemberNode() - NodeAssociationsPersistenceException occured: " +  ex);
            return deviceSelected;

        } catch (MxUndefinedNodeException ex) {
            myDebug.error("\n>>>> MxNode::getAMemberNode() - MxUndefinedNodeException occured: " +  ex);
            return deviceSelected;
        }
    }

}
