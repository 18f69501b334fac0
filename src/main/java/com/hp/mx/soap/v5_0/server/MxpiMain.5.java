package com.hp.mx.soap.v5_0.server;

import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxSessionClient;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogSessionClient;
import com.hp.mx.core.logmanager.MxLogSessionClientImpl;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxInvalidNodeOperationException;
import com.hp.mx.core.nodemanager.MxInvalidOsRevisionException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.objectmodel.MxNameValuePair;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.portal.lm.lmBean;
import com.hp.mx.portaljob.MxPortalJobData;
import com.hp.mx.portaljob.MxPortalJobManager;
import com.hp.mx.soap.v5_0.server.extendedAttribute.DataExtractor;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import java.security.Signature;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.axis.MessageContext;
import org.apache.catalina.util.HexUtils;

public class MxpiMain {
    
    // Hashset for get/set hw/sw attributes of a node
    private HashSet hwAttributesSet = null;
    
    /**
     *  Returns the results from the specified job.
     *  @param jobID String specifying the job
     *  @param sessionClient MxSessionClient to target
     *  @return Job results
     */
    private MxpiJobResults doGetJobResults(String jobID, MxSessionClient sessionClient) throws Exception {

        MxJobClient jobClient = sessionClient.getJobClient();
        MxJobState_t jobState = jobClient.getJobState(jobID);
        // The job state is read once before the targets; the same snapshot decides below whether
        // per-target output is fetched.
        MxpiJobResults jobResults = new MxpiJobResults(jobState.toString());
        // Get target status list.
        Collection targetStatusList = jobClient.getTargetStatusList(jobID);
        DEBUG.log("Got the statuses for " + targetStatusList.size() + " targets.");
            
        // Initialize node client
        MxNodeClient nodeClient = sessionClient.getNodeClient();
        
        Iterator iter = targetStatusList.iterator();
        // The array is sized from the status list, so each status fills exactly one slot in
        // iteration order.
        MxpiTargetResults[] targetResultsArray = new MxpiTargetResults[targetStatusList.size()];
        MxpiTargetResults targetResults;
        int targetNum = 0;
        while (iter.hasNext()) {
            // Get data for one target.
            MxTargetStatus targetStatus = (MxTargetStatus) iter.next();
            targetResults = new MxpiTargetResults();
            // Use the name in the object ID if present; otherwise look the node up to get its name.
            MxObjectID targetObjectID = targetStatus.getNodeID();
            // If the object ID carries no name, the node is looked up to get one, which costs an
            // extra node-client call per target.
            if (targetObjectID.getObjectName() != null) {
                targetResults.setTargetName(targetObjectID.getObjectName().toString());
            } else {
                targetResults.setTargetName(nodeClient.getNode(targetObjectID, false).getNameString());
            }
            // Get state.
            targetResults.setTargetState(targetStatus.getState().toString());
            // If the job has reached a terminal state, fill in standard output, standard error and exit code.
            if (jobState.isTerminal()) {
                MxTargetOutput targetOutput = jobClient.getTargetOutput(jobID, targetStatus.getNodeID());
                // getTargetOutput() can return null; in case it does, leave the output fields unset.
                if (targetOutput != null) {
                    targetResults.setStandardOutput(targetOutput.getStdOut());
                    targetResults.setStandardError(targetOutput.getStdErr());
                    targetResults.setExitCode(targetOutput.getExitCode());
                }
            }

            // Add the just-completed target to list of targetResults.
            targetResultsArray[targetNum++] = targetResults;
        }

        // Add the array of targetResults to the job results.
        jobResults.setTargetResults(targetResultsArray);

        // Return the completed job results.
        return jobResults;
    }

    // ********************************************************************
    //   MxLogSession client
    // ********************************************************************

    /**
     * Adds an audit log entry. 
     * @param action name of an MxLogAction_t constant
     * @param username String containing username; if null or empty, logged in username is used.
     */
    public void addAuditLogEntry(String logonToken, String action, String username, String message)
            throws Exception {
        MxUser user = validateLogonToken(logonToken).getMxUser();
        // The caller needs full rights to add an audit entry, and may log it under another user's
        // name by passing username.
        checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS);
        String userNameForLog = username;
        if (username == null || username.equals("")) {
            userNameForLog = user.getNameString();
        }
        // The action is resolved by reflection as a public static field of MxLogAction_t; an
        // unknown name throws NoSuchFieldException to the caller.
        MxLog log = new MxLog(userNameForLog,
                ((MxLogAction_t) MxLogAction_t.class.getField(action).get(null)),
                MxLogType_t.MX_APPLICATION, message);
        MxLogSessionClient logger = new MxLogSessionClientImpl(false, 3);
        logger.addLogEntry(log);
        // The logging thread is finished right after the single entry, so each call uses its own
        // logger.
        logger.finishLogThread();
    }
   

    // ********************************************************************
    //   Job
    // ********************************************************************
    /**
     * Returns target list data related to the specified job.
     * @param logonToken logonToken for session
     * @param jobID String specifying the job
     * @return target list data
     */
    public String getTargetFormatData(String logonToken, String jobID) throws Exception {
        final String METHOD_NAME = "getTargetFormatData(String,String)";
        DEBUG.enter(METHOD_NAME);
        // A null job ID returns null without checking the logon token.
        if (jobID == null) {
            DEBUG.exit(METHOD_NAME);
            return null;
        }
        String data = null;
        try {
            validateLogonToken(logonToken);
            MxPortalJobData jobData = MxPortalJobManager.getJobData(jobID);
            // A job with no stored portal data gives null rather than an error.
            if (jobData != null) {
                data = jobData.getTargetList();
            }
        } catch (Exception e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            // Exceptions are logged and rethrown so the debug exit trace is written on both paths.
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
        return data;
    }

    /**
     * Returns true if this is a valid session URL, and if this is the first time it has been successfully called with this logon token.
     * @return true if this is a valid session URL
     * @throws throws an exception if the logon token is invalid
     */
    public boolean isValidURL(String logonToken, String url) throws Exception {
        // Don't allow the validation more than once for a given session.
        MxpiLogonSession logonSession = validateLogonToken(logonToken, false);
        // A session can pass this check only once: after one successful verification every later
        // call returns false, even with a correctly signed URL.
        if (logonSession.getValidated())
            return false;
        
        // Find the signature in the URL.
        String sigPrefix = "&_sig=";
        // lastIndexOf is used so that an earlier "&_sig=" inside the signed part cannot be taken
        // as the signature; a URL without the marker is rejected before any verification is tried.
        int sigPrefixIndex = url.lastIndexOf(sigPrefix);
        if (sigPrefixIndex < 0) {
            return false;   // no signature in the URL
        }
        String sigString = url.substring(sigPrefixIndex + sigPrefix.length());
        int sigEndIndex = sigString.indexOf("&");   // find the end of the signature string
        if (sigEndIndex >= 0) {
            sigString = sigString.substring(0, sigEndIndex);
        }
        
        // Verify the signature.
        Signature sig = MxAuthenticate.getVerifyCMS();
        try {
            // The signed data is every byte of the URL before the last "&_sig=", so parameters
            // after the signature are not covered by it; the signature value itself ends at the
            // next '&' or at the end of the URL.
            sig.update(url.getBytes(), 0, sigPrefixIndex);  // only sign the stuff that comes before the sig
            if (!sig.verify(HexUtils.convert(sigString))) {
                return false;
            }
        } catch (SignatureException e) {
            // A malformed or unverifiable signature is reported as an invalid URL rather than as
            // an exception to the caller.
            return false;
        }
        
        // Done.
        logonSession.setValidated(true);
        return true;
    }

    // ********************************************************************
    //   NODE
    // ********************************************************************
    /**
     * Build a MxpiEZNode from a MxNode object 
     * @param mxnode MxNode
     * @param extendedAttributes true if extended attributes are to be retrieved
     * @param extendedAttributeNames String[] containing names of extended attribute names to retrieve. If null or empty, all extended attributes are retrieved.
     * @param dataExtractor The DataExtractor to use; a new one is created if null
     * @param faultList List containing any faults encountered
     * 
     * @return MxpiEZNode
     */
    private static MxpiEZNode createMxpiEZNode(MxNode mxnode,
            boolean extendedAttributes, String[] extendedAttributeNames, DataExtractor dataExtractor,
            List faultList) {
        MxpiEZNode eznode = new MxpiEZNode();
        eznode.setName(mxnode.getNameString());
        eznode.setHostname(mxnode.getHostName());
        eznode.setGuid(mxnode.getGUID().toString());
        // Get and build MxpiAttributes 
        ArrayList attributeList = new ArrayList();
        MxNameValuePair[] attrs = mxnode.getXMLHWAttributes();
        for (int i = 0; i < attrs.length; i++) {
            attributeList.add(new MxpiAttribute(attrs[i].getName(), attrs[i].getValue()));
        }
        attrs = mxnode.getXMLSWAttributes();
        for (int i = 0; i < attrs.length; i++) {
            attributeList.add(new MxpiAttribute(attrs[i].getName(), attrs[i].getValue()));
        }
        if (extendedAttributes) {
            try {
                ArrayList extendedAttributeNameList = new ArrayList();
                if (extendedAttributeNames == null || extendedAttributeNames.length == 0) {
                }
                else {
                    for (int index = 0; index < extendedAttributeNames.length; index++) {
                        extendedAttributeNameList.add(extendedAttributeNames[index]);
                    }
                }
                
                //If caller asks for *all* extended attributes, just ask for all of them
                boolean callerAskedForAllExtendedAttributes = extendedAttributeNameList.size() == 0;
                setSpecialAttributes(mxnode, extendedAttributeNameList, attributeList, callerAskedForAllExtendedAttributes);
                // This branch is reached only when specific names were asked for and all of them
                // were special status or slot attributes, so the DataExtractor is not called.
                if (!callerAskedForAllExtendedAttributes && extendedAttributeNameList.size() == 0) {
                    // Only requested extended attributes were the "special" node status attributes
                } else {
                    // When all attributes were requested, an empty array is passed to extractData
                    // to mean "all"; otherwise only the names setSpecialAttributes left over are
                    // passed.
                    extendedAttributeNames = new String[0];
                    if (extendedAttributeNameList.size() != 0) {
                        extendedAttributeNames = (String[]) extendedAttributeNameList.toArray(extendedAttributeNames);
                    }
                    if (dataExtractor == null) {
                        dataExtractor = new DataExtractor();
                    }
                    dataExtractor.extractData(mxnode.getKey(), attributeList,
                            extendedAttributeNames);
                }
            }
            catch (Exception e) {
                faultList.add(e.getClass().getName() + ": node = "
                        + mxnode.getName());
            }
        }
        MxpiAttribute[] mxpiAttrs = new MxpiAttribute[0];
        mxpiAttrs = (MxpiAttribute[]) attributeList.toArray(mxpiAttrs);
        eznode.setAttributes(mxpiAttrs);
        return eznode;
    }
    
    /*
     * Appends to 'attributeList' the node status and slot attributes
     * requested, and removes each appended name from
     * 'extendedAttributeNameList'.
     * 
     * @param mxnode A MxNode object
     * 
     * @param extendedAttributeNameList names of extended attributes to
     * retrieve.
     * 
     * @param attributeList list of MxpiAttribute's
     * 
     * @param callerAskedForAllExtendedAttributes true to append all of them
     */ 
    private static void setSpecialAttributes(MxNode mxnode,
            ArrayList extendedAttributeNameList, ArrayList attributeList, boolean callerAskedForAllExtendedAttributes)
        throws NodeStatusPersistenceException, MxInvalidNodeOperationException {

        // The following is for Node Status information that we want to reflect in our
        // extended attributes -- not in standard node attributes.
    	   
        NodeStatusSourceManager nodeStatusSourceManager = NodeStatusSourceManager.getDefaultManager();
        NodeStatusManager nodeStatusManager = NodeStatusManager.getDefaultManager();
        NodeStatus nodeStatus = nodeStatusManager.getNodeStatus(mxnode.getGUID());
    
        String nodeStatusAttributeName = "HPSIM.Node.Status";
        // The overall node status is published under a fixed name, but its value comes from the
        // "compaq.hmma.OverallStatus" source, so the name the caller uses differs from the source
        // name.
        if (callerAskedForAllExtendedAttributes || extendedAttributeNameList.contains(nodeStatusAttributeName)) {

            // Special handling for the overall node status
            DeviceStatusSource deviceStatusSource = nodeStatusSourceManager
                    .getDeviceStatusSource("compaq.hmma.OverallStatus");
            DeviceStatusType deviceStatusType = nodeStatus.getStatusValue(deviceStatusSource);
            // A name is removed from the request list only when a value was found, so a status
            // with no value stays in the list and is passed on to the DataExtractor.
            if (deviceStatusType != null) {
                int nodeStatusValue = deviceStatusType.getStatusValue();
                attributeList.add(new MxpiAttribute(nodeStatusAttributeName, Integer.toString(nodeStatusValue)));
                extendedAttributeNameList.remove(nodeStatusAttributeName);
            }
        }

        List allNodeStatusSources = nodeStatusSourceManager.getAllDeviceStatusSources();
        // Each status source is exposed under its own source name; when all attributes are
        // requested, every source that has a value for this node is added.
        for (Iterator i = allNodeStatusSources.iterator(); i.hasNext();) {
            DeviceStatusSource deviceStatusSource = (DeviceStatusSource) i.next();

            String attributeName = deviceStatusSource.getName();
            if (!callerAskedForAllExtendedAttributes && !extendedAttributeNameList.contains(attributeName))
                continue;

            DeviceStatusType deviceStatusType = nodeStatus.getStatusValue(deviceStatusSource);
            if (deviceStatusType != null) {
                int nodeStatusValue = deviceStatusType.getStatusValue();
                attributeList.add(new MxpiAttribute(attributeName, Integer.toString(nodeStatusValue)));
                extendedAttributeNameList.remove(attributeName);
            }
        }

        String slotNumberAttributeName = "HPSIM.Node.SlotNumber";
        String numSlotsUsedAttributeName = "HPSIM.Node.NumSlotsUsed";
        String numSlotsUsedXDirAttributeName = "HPSIM.Node.NumSlotsUsedXDir";
        String numSlotsUsedYDirAttributeName = "HPSIM.Node.NumSlotsUsedYDir";
        if (callerAskedForAllExtendedAttributes
                || extendedAttributeNameList.contains(slotNumberAttributeName)
                || extendedAttributeNameList.contains(numSlotsUsedAttributeName)
                || extendedAttributeNameList.contains(numSlotsUsedXDirAttributeName)
                || extendedAttributeNameList.contains(numSlotsUsedYDirAttributeName)) {
            NodeAssociations na = null;

            // A persistence failure while reading associations is treated like having no
            // associations, so no slot attributes are added and the slot names stay in the request
            // list.
            try {
                na = NodeAssociationsManager.getDefaultManager().getNodeAssociations(mxnode.getKey());
            } catch (NodeAssociationsPersistenceException e) {
            }
            if (na != null) {
                if (callerAskedForAllExtendedAttributes
                        || extendedAttributeNameList.contains(slotNumberAttributeName)) {
                    int slotNumber = na.getSlotNumber();
                    attributeList.add(new MxpiAttribute(slotNumberAttributeName, Integer.toString(slotNumber)));
                    extendedAttributeNameList.remove(slotNumberAttributeName);
                }
                if (callerAskedForAllExtendedAttributes
                        || extendedAttributeNameList.contains(numSlotsUsedAttributeName)) {
                    int numSlotsUsed = na.getNumBladeSlotsUsed();
                    attributeList.add(new MxpiAttribute(numSlotsUsedAttributeName, Integer.toString(numSlotsUsed)));
                    extendedAttributeNameList.remove(numSlotsUsedAttributeName);
                }
                if (callerAskedForAllExtendedAttributes
                        || extendedAttributeNameList.contains(numSlotsUsedXDirAttributeName)) {
                    int numSlotsUsedXDir = na.getNumBladeSlotsUsedXDir();
                    attributeList.add(new MxpiAttribute(numSlotsUsedXDirAttributeName, Integer.toString(numSlotsUsedXDir)));
                    extendedAttributeNameList.remove(numSlotsUsedXDirAttributeName);
                }
                if (callerAskedForAllExtendedAttributes
                        || extendedAttributeNameList.contains(numSlotsUsedYDirAttributeName)) {
                    int numSlotsUsedYDir = na.getNumBladeSlotsUsedYDir();
                    attributeList.add(new MxpiAttribute(numSlotsUsedYDirAttributeName, Integer.toString(numSlotsUsedYDir)));
                    extendedAttributeNameList.remove(numSlotsUsedYDirAttributeName);
                }
            }
        }

        // Note: the names remaining in extendedAttributeNameList have not been
        // special-cased and are left for DataExtractor.extractData().
    }

    /**
     * Merge the information in a MxpiEZNode into a MxNode
     */
    private void mergeMxpiEZNodeIntoMxNode(MxNode mxnode, MxpiEZNode eznode)
            throws MxInvalidNodeNameException, MxInvalidOsRevisionException {
        mxnode.setName(new MxNodeName(eznode.getName()));
        mxnode.setHostName(eznode.getHostname());
        // The set of hardware attribute names is built once, from the first node merged through
        // this instance, and reused for every later node; the DeviceSubType names are always
        // counted as hardware.
        if (hwAttributesSet == null){
        	hwAttributesSet = new HashSet();
        	MxNameValuePair[] hwattrs = mxnode.getXMLHWAttributes();
        	for (int i = 0; i < hwattrs.length; i++) {
        		hwAttributesSet.add(hwattrs[i].getName());
            }
            hwAttributesSet.add("DeviceSubType");
            hwAttributesSet.add("DeviceSubType0");
            hwAttributesSet.add("DeviceSubType1");
            hwAttributesSet.add("DeviceSubType2");
            hwAttributesSet.add("DeviceSubType3");
            hwAttributesSet.add("DeviceSubType4");
            hwAttributesSet.add("DeviceSubType5");
            hwAttributesSet.add("DeviceSubType6");
            hwAttributesSet.add("DeviceSubType7");
        }
        // Attributes whose names are in the hardware set go to the hardware attributes and every
        // other name is written as a software attribute.
        for (int j = 0; j < eznode.getAttributes().length; j++) {
            if (hwAttributesSet.contains(eznode.getAttributes()[j].getName())) {
            	mxnode.setHWAttribute(eznode.getAttributes()[j].getName(),
                        eznode.getAttributes()[j].getValue());
        	}
            else {
            	mxnode.setSWAttribute(eznode.getAttributes()[j].getName(), eznode
                        .getAttributes()[j].getValue());
            }
        }
    }

    /**
     * Verify a logon token, if it is invalid an exception is thrown. If this
     * logon token uses SSL client certificate authentication, the user was
     * required to connect via an HTTPS URL that required client authentication.
     * If we're using SSL, when this session was validated, the user must have
     * used the HTTPS URL that required client authentication; otherwise we
     * cannot let the session be used.
     * 
     * @throws throws
     *             throws an exception if the logon token is invalid or we
     *             haven't yet had a successful call to isValidURL()
     */
    private static MxpiLogonSession validateLogonToken(String logonToken) throws Exception {
        return validateLogonToken(logonToken, true);
    }

    /**
     * Verify a logon token, if it is invalid an exception is thrown. If this
     * logon token uses SSL client certificate authentication, the user was
     * required to connect via an HTTPS URL that required client authentication.
     * If we're using SSL, when this session was validated, the user must have
     * used the HTTPS URL that required client authentication; otherwise we
     * cannot let the session be used.
     * 
     * @param checkValidLogonSession
     *            If true, this logon token is only usable after this session
     *            has been validated via isValidURL()
     * @throws throws
     *             throws an exception if the logon token is invalid or we
     *             haven't yet had a successful call to isValidURL()
     */
    private static MxpiLogonSession validateLogonToken(String logonToken, boolean checkValidLogonSession)
            throws Exception {
        // Look up valid logon session.
        MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
        if (logonSession == null) {
            throw new Exception("Invalid or expired logon token");
        }
        // If the session hasn't been yet validated, throw an exception.
        if (checkValidLogonSession && !logonSession.getValidated()) {
            throw new Exception("Logon session has not yet been validated via isValidURL()");
        }
        // If the session requires SSL mutual authentication, make sure the request came
        // in on the mutual-authentication port; if not, the session may NOT be used.
        if (logonSession.getSSLMutualAuthenticationRequired()) {
            final String httpsPrefix = "https://"; //$NON-NLS-1$
            boolean usedMutualAuthentication = false;
            // Get the SSO port number from our server's configuration properties.
            MxServerProperty properties = new MxServerProperty();
            // Get the transport URL string from the SOAP message context.
            MessageContext messageContext = MessageContext.getCurrentContext();
            String transportURL = messageContext.getStrProp(MessageContext.TRANS_URL);
            // Continue only if the URL started with "https://", otherwise we don't have SSL to begin with.
            if (transportURL.toLowerCase().startsWith(httpsPrefix)) {
                // Create a tokenizer on the portion of the URL after "https://".
                StringTokenizer tokenizer = new StringTokenizer(transportURL.substring(httpsPrefix.length()), ":/"); //$NON-NLS-1$
                // Skip the host name token.
                if (tokenizer.hasMoreTokens()) {
                    tokenizer.nextToken();
                }
                // Get the port number.
                if (tokenizer.hasMoreTokens()) {
                    String port = tokenizer.nextToken();
                    if (port.equals(properties.getProperty("MX_SOAP_SSO_PORT"))) { //$NON-NLS-1$
                        usedMutualAuthentication = true;
                    }
                }
            }
            else {
                // A session that requires mutual authentication can never be used over plain HTTP;
                // this fails instead of falling back.
                throw new Exception("Internal error: SOAP port must be configured for SSL"); //$NON-NLS-1$
            }
            if (usedMutualAuthentication) {
                // The SSL session is mutually-authenticated, so we can continue to use the session.
            }
            else {
                // Don't allow the use of a mutually-authenticated session via a regular SSL port.
                throw new Exception("SSL with client authentication is required: Use port " + properties.getProperty("MX_SOAP_SSO_PORT")); //$NON-NLS-1$ //$NON-NLS-2$ 
            }
        }
        // Extend the logon session's expiration.
        logonSession.extendExpirationTime();
        // Done.
        return logonSession;
    }
    
    /**
     * Utility function to quietly end a session.
     * @param sessionClient MxSessionClient to end
     */
    private void endSession(MxSessionClient sessionClient) {
        // Any failure while ending the session is swallowed, so this is safe to call during
        // cleanup; a null client is ignored.
        if (sessionClient != null) {
            try {
                sessionClient.endSession();
            } catch (Throwable t) {
                //Ignore
            }
        }
    }
//*************************************************
// License Manager stuff below
//*************************************************
    public String [] lmVersion(String logonToken) throws Exception {
    	validateLogonToken(logonToken);
    	checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
    			"Error 17, Mxpi lmVersion has insufficient privileges for operation\r\n");

    	String[] ret = new String[2];
    	lmBean lm = new lmBean();

        // The token was already validated above, so an invalid or null token fails there first.
        if (logonToken == null) {
        	 ret[0]=Integer.toString(17);
        	throw new Exception(ret[0]);
        }
    	
        return (lm.lmGetVersion());    	
    }
    
    public String [] lmRegisterProduct(String logonToken,String sPcode, String sPver,String sPname,String sPversion) throws Exception {
    	validateLogonToken(logonToken);
    	checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
		"Error 17, Mxpi lmRegisterProduct insufficient privileges for operation\r\n");

    	String[] ret = new String[2];
    	 int retcode;
        lmBean lm = new lmBean();

        if (logonToken == null) {
        	 ret[0]=Integer.toString(17);
        	throw new Exception(ret[0]);
        }
        
        retcode = lm.sRegisterProduct(sPcode,sPver,sPname,sPversion);
        
        // Only the first element carries the return code as text; the second stays null.
        ret[0] = Integer.toString(retcode);
        return ret ;
        
    }

    public String [] lmRegisterProductA(String logonToken, String sPcode, String sPver,String sPname,String sPversion,String sKeyDisp) throws Exception {
      	validateLogonToken(logonToken);
    	checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE, 
    	    "Error 17, Mxpi lmRegisterProductA insufficient privileges for operation\r\n");

    	String[] ret = new String[2];
        int retcode;
        lmBean lm = new lmBean();
        
        if (logonToken == null) {
        	 ret[0]=Integer.toString(17);
        	throw new Exception(ret[0]);
        }

    
        retcode = lm.sRegisterProductA(sPcode,sPver,sPname,sPversion,sKeyDisp);
        
        ret[0] = Integer.toString(retcode);
        return ret ;
        
    }
    
    public String[] lmAddKey(String logonToken, String sPcode, String sVcode,String sKey) throws Exception {
    	validateLogonToken(logonToken);
    	checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
    			"Error 17, Mxpi lmAddKey insufficient privileges for operation\r\n");

    	String[] ret = new String[2];
    	lmBean lm = new lmBean();
    	int retcode;
    
        if (logonToken == null) {
        	 ret[0]=Integer.toString(17);
        	throw new Exception(ret[0]);
        }

        retcode = lm.sAddKeySimple(sPcode,sVcode,sKey);
        // A return code of 19 is reported as 5.
        if (19 == retcode){
        	retcode = 5;
        }
        ret[0] = Integer.toString(retcode);
        
        return ret;
    }


    public String[] lmLicenseNode(String logonToken, String sNodeName, 
            String sNodeGUID, String sPcode, String sPver, String sPname, 
            String sPversion, String sUseSeats, String sKeyDisp, String sLock,
            String sAcceptKeyType) throws Exception {
    	validateLogonToken(logonToken);
    	checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
    			"Error 17, Mxpi lmLicenseNode insufficient privileges for operation\r\n");

    	String[] ret = new String[2];
    	lmBean lm = new lmBean();
    	int retcode;
        
        if (logonToken == null) {
        	 ret[0]=Integer.toString(17);
        	throw new Exception(ret[0]);
        }
            
        retcode = lm.sLicenseNode(sNodeName, sNodeGUID, sPcode, sPver, 
                sPname, sPversion, sUseSeats, sKeyDisp, sLock, sAcceptKeyType);
        
        ret[0] = Integer.toString(retcode);
        
        return ret;        
    }
    
    public String[] lmLicenseNodebySN(String logonToken, String sNodeName, 
            String sNodeGUID, String sPcode, String sPver, String sPname, 
            String sPversion, String sUseSeats, String sKeyDisp, String sLock,
            String sAcceptKeyType) throws Exception {
    	validateLogonToken(logonToken);
    	checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
    			"Error 17, Mxpi lmLicenseNodebySN insufficient privileges for operation\r\n");

    	String[] ret = new String[2];
    	lmBean lm = new lmBean();
    	int retcode;
    
        if (logonToken == null) {
        	 ret[0]=Integer.toString(17);
            throw new Exception(ret[0]);
        }
        retcode = lm.sLicenseNodebySN(sNodeName, sNodeGUID, sPcode, sPver, 
                sPname, sPversion, sUseSeats, sKeyDisp, sLock, sAcceptKeyType);
        
        ret[0] = Integer.toString(retcode);
        
        return ret;        
    }
    
}
