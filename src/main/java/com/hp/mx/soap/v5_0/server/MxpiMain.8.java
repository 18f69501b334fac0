package com.hp.mx.soap.v5_0.server;

import com.hp.mx.core.client.MpoClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxSessionClient;
import com.hp.mx.core.client.MxSessionClientImpl;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxNodeRelationship;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidGUIDError;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.wmiproxymanager.CIMOMMAO;
import com.hp.mx.core.wmiproxymanager.ManagementAgentObject;
import com.hp.mx.core.wmiproxymanager.ManagementPathObject;
import com.hp.mx.core.wmiproxymanager.ManagementRouteObject;
import com.hp.mx.core.wmiproxymanager.MxUndefinedMpoException;
import com.hp.mx.exceptions.MxError;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.soap.v5_0.ejb.SoapBeanClient;
import com.hp.mx.utilities.MxPathProperty;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MxpiMain
{
    /**
     * gets the product version number from the corresponding Tool.
     *
     * @param logonToken  logon token returned by a successful logon.
     * @param toolName  the name of the tool from which the revision number is derived.
     * @returns a string representing the product's revision number
     * @exception Exception on any problem (objects not found)
     */
    public String getProductVersion(String logonToken, String toolName)
        throws Exception {
        MxUser user = MxpiMain.validateLogonToken(logonToken).getMxUser();

        MxSessionClient sCli = new MxSessionClientImpl();
        sCli.startSession(user.getName(), Locale.getDefault());

        MxTool mt = sCli.getToolClient().getTool(new MxObjectID(new MxToolName(toolName)));
        String revision = mt.getClientAttribute("product-version");
        endSession(sCli);

        return revision;
    }

    /**
     * gets the actual installation path for the given path alias.
     * @param pathAlias Allowable pathAlias parameters - CONFIG_PATH, LIB_PATH, JBOSS_DEPLOY_PATH, PORTAL_PATH
     */
    public String getPath(String pathAlias)
        throws Exception
    {
        String ret = "";
        if("LIB_PATH".equals(pathAlias))
        {
            ret = MxPathProperty.getExpandedPath("LIB").getAbsolutePath();
        }
        else if("CONFIG_PATH".equals(pathAlias))
        {
            ret = MxPathProperty.getExpandedPath("CONFIG").getAbsolutePath();
        }
        else if("JBOSS_DEPLOY_PATH".equals(pathAlias))
        {
            ret = MxPathProperty.getExpandedPath("JBOSS_DEPLOY").getAbsolutePath();
        }
        else if("PORTAL_PATH".equals(pathAlias))
        {
            ret = MxPathProperty.getExpandedPath("PORTAL").getAbsolutePath();
        }
        else
        {
            throw new Exception("Error finding path for getPath(" + pathAlias+")");
        }
        return ret;
    }

    public String getCMSConfigPath()
        throws Exception
    {
        return getPath("CONFIG_PATH");
    }


    /**
     * Replaces the target nodes selected for a specific job with the given nodes.
     * @param logonToken logon token returned by a successful logon.
     * @param jobID Unique job identifier.
     * @param nodes given set of the nodes to set for selection
     * @throws Exception
     */
    public void setSelectedTargets(String logonToken, String jobID, String[] nodes)
        throws Exception
    {
        MxUser user = MxpiMain.validateLogonToken(logonToken).getMxUser();

        //find the object selections associated with this job
        MxObjSelections objSelections = SoapBeanClient.getRemote().getSelections(jobID);

        if (objSelections == null)
        {
            throw new Exception("No selections object exists for job ID = " + jobID);
        }

        //clear existing node selections
        objSelections.clear();
        //setup the session for node operations
        if (nodes != null)
        {
            MxSessionClient sCli = new MxSessionClientImpl();
            sCli.startSession(user.getName(), Locale.getDefault());
            MxNodeClient nCli = sCli.getNodeClient();
            //add the nodes to the selection
            for(int index=0; index<nodes.length; index++)
            {
                MxNode mxnode = nCli.getNode(new MxObjectID(new MxNodeName(nodes[index])), false);
                objSelections.addNode(mxnode);
            }
        }
    }

    /**
     * Gets an array of MxpiNodeRelationship objects
     * @param logonToken logon token returned by a successful logon.
     * @param nodeNames representing the node names on the MX Server.
     * @param relationNames representing the relations to test for between the node names.
     * @exception Exception on any problem (objects not found)
     */
    public MxpiNodeRelationship[] getNodeRelationships(String logonToken,String[] nodeNames, String[] relationNames)
        throws Exception
    {
        MxpiMain.validateLogonToken(logonToken).getMxUser();

        NodeAssociationsManager nam = NodeAssociationsManager.getDefaultManager();
        Object[] objs = nam.getNodeRelationships(nodeNames, relationNames);
        if(objs == null) return null;

        MxpiNodeRelationship[] rels = new MxpiNodeRelationship[objs.length];

        for(int index=0;index<objs.length;index++)
            rels[index] = new MxpiNodeRelationship((MxNodeRelationship)objs[index]);

        return rels;

    }

    public void setNodeRelationships(String logonToken,MxpiNodeRelationship[] relationships)
        throws Exception
    {
        MxpiLogonSession session = MxpiMain.validateLogonToken(logonToken);
        MxUser user = session.getMxUser();

    MxpiMain.checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS);

        if(relationships == null || relationships.length == 0) return;

        MxSessionClient sCli = new MxSessionClientImpl();
        sCli.startSession(user.getName(), Locale.getDefault());
        MxNodeClient nodeClient = sCli.getNodeClient();

        NodeAssociationsManager nam = NodeAssociationsManager.getDefaultManager();
        for(int i=0;i<relationships.length;i++)
        {
            if(relationships[i].getRelationship() == null) continue;

            MxNode node1 = nodeClient.getNodeByNodeOrHostName(relationships[i].nodeName1, false);
            MxNode node2 = nodeClient.getNodeByNodeOrHostName(relationships[i].nodeName2, false);
            NodeAssociations na = nam.getNodeAssociations(node1.getDeviceKey());
            na.setTheAssociation(node1.getDeviceKey(), node2.getDeviceKey(), relationships[i].getRelationship(), false);
            nam.update(na, node1, node2, true);
        }

        sCli.endSession();
    }

    /**
         * Gets an MxpiManagementAgent object by its GUID
         * @param logonToken logon token returned by a successful logon.
         * @param maGUID GUID of the ManagementAgentObject.
         * @exception Exception on any problem (object not found).
         */
        public MxpiManagementAgent getManagementAgent(String logonToken,String maGUID)
                throws Exception{

            MxpiLogonSession session = MxpiMain.validateLogonToken(logonToken);
            MxUser user = session.getMxUser();
            if(maGUID == null)
                    throw new Exception("No MxpiManagementAgent GUID provided (null pointer).");

            MxSessionClientImpl mpisessionClient = new MxSessionClientImpl();
            mpisessionClient.startSession(user.getName(), Locale.getDefault());
            try{
                    MpoClient mpiMPOClient = mpisessionClient.getMpoClient();
                    // look up by guid
                    ManagementAgentObject mao = null;
                    try{
            ManagementPathObject tmpmao = mpiMPOClient.getMaoByLuid((new MxGUID(maGUID)).getLUID());
            if ((tmpmao == null) || (!ManagementAgentObject.class.isInstance(tmpmao)))
            {
                throw new MxUndefinedMpoException("Null MAO or object of wrong class");
            }
            else
            {
                mao = (ManagementAgentObject) tmpmao;
            }
        }
        catch(MxInvalidGUIDError err)
        {
            throw new Exception("GUID supplied for Management Agent Object is not a valid GUID, " + err.getLocalizedMessage());
        }
        catch(MxException mxe)
        {
            throw new Exception("Management Agent Object with supplied GUID was not found, " + mxe.getLocalizedMessage());
        }

        MxpiManagementAgent returnValue = null;
        returnValue = MxpiManagementAgent.convertMAOToMMA(logonToken, mao);
        return returnValue;
            }catch(MxError mxe)
            {
                    throw new Exception(mxe.getLocalizedMessage());
            }catch(MxException mxe)
            {
                    throw new Exception(mxe.getLocalizedMessage());
            }finally{
                    endSession(mpisessionClient);
                    }
    }

    public MxpiManagementAgent[] getManagementAgentsForNode(String logonToken,String nodeGUID)
            throws Exception
    {
        return getManagementAgentsForNode(logonToken, nodeGUID, false);
    }
    /**
     * gets an array of MxpiManagementAgent objects for the given node.
     * @param logonToken logon token returned by a successful logon.
     * @param nodeGUID GUID of the Node.
     * @param loadMRs whether to attach the management routes of each agent.
     * @exception Exception on any problem (objects not found).
     */
    public MxpiManagementAgent[] getManagementAgentsForNode(String logonToken,String nodeGUID,  boolean loadMRs)
            throws Exception {

        MxpiLogonSession session = MxpiMain.validateLogonToken(logonToken);
        MxUser user = session.getMxUser();
        if(nodeGUID == null)
                throw new Exception("No Node GUID provided (null pointer).");

        MxSessionClientImpl mpisessionClient = new MxSessionClientImpl();
        mpisessionClient.startSession(user.getName(), Locale.getDefault());
        try{
            MpoClient mpiMPOClient = mpisessionClient.getMpoClient();

            MxGUID nodeID = new MxGUID(nodeGUID);
            List maos = mpiMPOClient.getListofManagementPathsHosted(nodeID);
            List mmas = new ArrayList(maos.size());
            Iterator mit = maos.iterator();
            while (mit.hasNext())
            {
                ManagementPathObject mpo = (ManagementPathObject)mit.next();
                MxpiManagementAgent agent = MxpiManagementAgent.convertMAOToMMA(logonToken, (ManagementAgentObject)mpo);
                if (agent != null)
                {
                    mmas.add(agent);
                }
            }
            if (loadMRs)
            {
            HashMapOfSets guidToMRs = new HashMapOfSets();
                Iterator mroIt = mpiMPOClient.getListofManagementPathsManaged(nodeID).iterator();
                       while (mroIt.hasNext())
                       {
                               ManagementRouteObject mro = (ManagementRouteObject)mroIt.next();
                               MxpiManagementRoute mr = MxpiManagementRoute.convertMROToMMR(logonToken, mro);
                               if (mr != null)
                               {
                                       String maoGUID = mr.getAttribute("ManagementAgentGUID");

                                       guidToMRs.put(maoGUID, mr);
                               }
                       }
                       for (int i = 0; i < mmas.size(); i++)
                       {
                               MxpiManagementAgent agent = (MxpiManagementAgent)mmas.get(i);
                               Set mrs = guidToMRs.get(agent.getGuid());
                               if ((mrs != null) && (mrs.size() > 0))
                               {
                                       agent.setRoutes((MxpiManagementRoute[])mrs.toArray(new MxpiManagementRoute[mrs.size()]));
                               }
                       }
            }
            return (MxpiManagementAgent [])mmas.toArray(new MxpiManagementAgent[mmas.size()]);
        }catch(MxError mxe){
            throw new Exception(mxe.getLocalizedMessage());
        }catch(MxException mxe){
            throw new Exception(mxe.getLocalizedMessage());
        }finally{
            endSession(mpisessionClient);
        }
    }


        /**
         * Gets an MxpiManagementRoute object by its GUID
         * @param logonToken logon token returned by a successful logon.
         * @param mrGuid GUID of the ManagementRouteObject.
         * @exception Exception on any problem (object not found).
         */
        public MxpiManagementRoute getManagementRoute(String logonToken,String mrGuid)
        throws Exception{

            MxpiLogonSession session = MxpiMain.validateLogonToken(logonToken);
            MxUser user = session.getMxUser();
            if(mrGuid == null)
                    throw new Exception("No MxpiManagementRoute GUID provided (null pointer).");

            MxSessionClientImpl mpisessionClient = new MxSessionClientImpl();
            mpisessionClient.startSession(user.getName(), Locale.getDefault());
            try{
                    MpoClient mpiMPOClient = mpisessionClient.getMpoClient();
                    ManagementRouteObject mro = null;
                    try{
            ManagementPathObject tmpmro = mpiMPOClient.getMaoByLuid((new MxGUID(mrGuid)).getLUID());
            if ((tmpmro == null) || (!ManagementRouteObject.class.isInstance(tmpmro)))
            {
                throw new MxUndefinedMpoException("Null MRO or object of wrong class");
            }
            else
            {
                mro = (ManagementRouteObject) tmpmro;
            }
        }
        catch(MxInvalidGUIDError err)
        {
            throw new Exception("GUID supplied for Management Route Object is not a valid GUID, " + err.getLocalizedMessage());
        }
        catch(MxException mxe)
        {
            throw new Exception("Management Route Object with supplied GUID was not found, " + mxe.getLocalizedMessage());
        }
        MxpiManagementRoute returnValue = null;
        returnValue = MxpiManagementRoute.convertMROToMMR(logonToken, mro);
        return returnValue;
            }catch(MxError mxe)
                {
                        throw new Exception(mxe.getLocalizedMessage());
                }catch(MxException mxe)
                {
                        throw new Exception(mxe.getLocalizedMessage());
                }finally{
                        endSession(mpisessionClient);
                        }
    }

    /**
     * gets an array of MxpiManagementRoute objects for the given node.
     * @param logonToken logon token returned by a successful logon.
     * @param nodeGuid GUID of the Node.
     * @exception Exception on any problem (objects not found).
     */
        public MxpiManagementRoute[] getManagementRoutesForNode(String logonToken,
                                                                          String nodeGuid)
        throws Exception{
            MxpiLogonSession session = MxpiMain.validateLogonToken(logonToken);
            MxUser user = session.getMxUser();
            if(nodeGuid == null)
                    throw new Exception("No Node GUID provided (null pointer).");

            MxSessionClientImpl mpisessionClient = new MxSessionClientImpl();
            mpisessionClient.startSession(user.getName(), Locale.getDefault());
            try{
                    MpoClient mpiMPOClient = mpisessionClient.getMpoClient();
        List mpos = mpiMPOClient.getListofManagementPathsManaging(new MxGUID(nodeGuid));
        List mros = new ArrayList(mpos.size());
        Iterator mit = mpos.iterator();
        while (mit.hasNext())
        {
            ManagementPathObject mpo = (ManagementPathObject)mit.next();
            if (ManagementRouteObject.class.isInstance(mpo))
            {
                MxpiManagementRoute mr = MxpiManagementRoute.convertMROToMMR(logonToken, (ManagementRouteObject)mpo);
                if (mr != null)
                {
                    mros.add(mr);
                }
            }
        }
        return (MxpiManagementRoute[])mros.toArray(new MxpiManagementRoute[mros.size()]);
            }catch(MxError mxe)
                {
                        throw new Exception(mxe.getLocalizedMessage());
                }catch(MxException mxe)
                {
                        throw new Exception(mxe.getLocalizedMessage());
                }finally{
                        endSession(mpisessionClient);
                        }
    }

   /**
     * saves a new or modified MxpiManagementRoute object.
     * @param logonToken logon token returned by a successful logon.
     * @param mr Object representing a Management Route.
     * @exception Exception on any problem (objects not found).
     */
    public String setManagmentRoute(String logonToken,
                                    MxpiManagementRoute mr)
        throws Exception {

        MxpiLogonSession session = MxpiMain.validateLogonToken(logonToken);
        MxUser user = session.getMxUser();

        MxpiMain.checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS);

        if(mr == null)
            throw new Exception("No MxpiManagementRoute object provided (null pointer).");

        MxSessionClientImpl mpisessionClient = new MxSessionClientImpl();
        mpisessionClient.startSession(user.getName(), Locale.getDefault());
        try{
            MpoClient mpoClient = mpisessionClient.getMpoClient();
                ManagementRouteObject mro = MxpiManagementRoute.convertMMRToMRO(mr, mpisessionClient);
        MxGUID guid = null;
        try
        {
            if (mr.getGuid() != null)
            {
                mpoClient.modifyMpo(mro);
                guid = mro.getGUID();
            }
            else
            {
                ManagementPathObject mpo = mpoClient.addMpo(mro);
                guid = mpo.getGUID();
            }
        }
        catch(MxException mxe)
        {
            throw new Exception("Addition of MRO failed, " + mxe.getLocalizedMessage());
        }
        return (guid != null) ? guid.toString() : null;
    }catch(MxError mxe){
        throw new Exception(mxe.getLocalizedMessage());
    }catch(MxException mxe){
        throw new Exception(mxe.getLocalizedMessage());
    }finally{
        endSession(mpisessionClient);
    }
}
  /**
     * Check that the user associated with the specified logonToken has the given privilege, throw
     * an exception if not.
     */
    static void checkPrivilege(String logonToken, MxSubjectPrivilege privilege)
            throws Exception{

            MxpiMain.checkPrivilege(logonToken, privilege, null);
    }

    /**
     * Check that the user associated with the specified logonToken has the given privilege, throw
     * an exception if not.
     */
    static void checkPrivilege(String logonToken, MxSubjectPrivilege privilege, String exceptionMessage)
            throws Exception{

                    if(!MxpiMain.hasPrivilege(logonToken, privilege))
                            if(exceptionMessage == null) throw new Exception(
                                    "User does not have required privilege(s) for operation requested."
                            );
                            else throw new Exception(exceptionMessage);
    }

    /**
     * Check the privilege(s) of the user that's logged on with the specified logon token. Throws
     * an exception if the logonToken doesn't correspond to a logged-on user.
     */
    static boolean hasPrivilege(String logonToken, MxSubjectPrivilege checkPrivilege)
            throws Exception{

                    MxpiLogonSession session =
                            MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
                    if(session == null) throw new Exception(
                            "Logon session not found, cannot verify user has required privileges."
                    );
                    MxUser user = MxpiMain.getUserByName(session.getUsername());
                    if(user == null) throw new Exception(
                            "User not found, cannot verify user has required privileges."
                    );

                    return user.getPrivilege().hasPrivilege(checkPrivilege);
            }

    public void NOT_AN_API_METHOD_IGNORE__INIT_TEST(String logonToken,
                                                      int testNumber)
        throws Exception {

        MxpiLogonSession session = MxpiMain.validateLogonToken(logonToken);
        MxUser user = session.getMxUser();
        MxpiMain.checkPrivilege(logonToken, MxSubjectPrivilege.DEBUG_PRIVILEGE);

        MxSessionClientImpl mpisessionClient = new MxSessionClientImpl();
        mpisessionClient.startSession(user.getName(), Locale.getDefault());
        try{
            MpoClient mpoClient = mpisessionClient.getMpoClient();
            MxNodeClient nodeClient = mpisessionClient.getNodeClient();
            if (testNumber == 60)
            {
                MxNode cimomHost = new MxNode(new MxNodeName("__TestCimomHost__"));
                cimomHost.setHostName("127.0.0.1");
                nodeClient.addNode(cimomHost);
                cimomHost = nodeClient.getNode(new MxObjectID(new MxNodeName("__TestCimomHost__")), false);
                CIMOMMAO mao = new CIMOMMAO();
                mao.setMaoType("WBEM_CIMOM");
                mao.setIPAddress("127.0.0.1");
                mao.setPortNumber(80000);
                mao.setProtocol("https");
                mao.setVersion("1.1");
                mao.setNodeCredential(new MxCredential("127.0.0.2:80001", "WBEM", "username", "password"));
                mao.setNodeGUID(cimomHost.getGUID());
                mao.setInteropNameSpace("interop");
                List list = new ArrayList();
                list.add("Profile1");
                list.add("Profile2");
                list.add("Profile3");
                mao.setProfileList(list);
                list.clear();
                list.add("FunctionalProfile1");
                list.add("FunctionalProfile2");
                list.add("FunctionalProfile3");
                list.add("FunctionalProfile4");
                mao.setFunctionalProfileList(list);
                mpoClient.addMpo(mao);
            }
        }finally{
            endSession(mpisessionClient);
        }
    }
    public void NOT_AN_API_METHOD_IGNORE__TERM_TEST(String logonToken,
                                                      int testNumber)
        throws Exception {

        MxpiLogonSession session = MxpiMain.validateLogonToken(logonToken);
        MxUser user = session.getMxUser();
        MxpiMain.checkPrivilege(logonToken, MxSubjectPrivilege.DEBUG_PRIVILEGE);

        MxSessionClientImpl mpisessionClient = new MxSessionClientImpl();
        mpisessionClient.startSession(user.getName(), Locale.getDefault());
        try{
            MpoClient mpoClient = mpisessionClient.getMpoClient();
            MxNodeClient nodeClient = mpisessionClient.getNodeClient();
            if (testNumber == 60)
            {
                MxNode cimomHost = nodeClient.getNode(new MxObjectID(new MxNodeName("__TestCimomHost__")), false);
                mpoClient.removeAllManagementPathsForANode(cimomHost.getGUID());
                nodeClient.deleteNode(cimomHost.getObjectID());
            }
        }finally{
            endSession(mpisessionClient);
        }
    }

}
