/*
 * Answers the per-task and per-target lookups used when a tool's parameter string is expanded. It
 * wraps an MxRunnableTask plus a list of target objects, and each index-based getter takes a
 * position in that list and reads one value from the node there: name, GUID, addresses, device
 * types, attributes, management URL or associated nodes. The list starts as the task's processed
 * targets; useRawTargets swaps in the raw list and reset swaps back, so the caller must choose the
 * list before indexing. Task-level getters (arguments, IDs, users, revision) read straight from
 * the wrapped task.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.core.controllers.MpoController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.wmiproxymanager.CIMOMMAO;
import com.hp.mx.core.wmiproxymanager.CIMOMMRO;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class MxParamStringFacade
        implements Cloneable
{
    private static final String TRACER_NAME = "MxParamStringFacade";
    /**
     * The tracer is built from the cached class object, and loadClass fills ownClass the first
     * time, so later reads reuse it.
     */
    private static MxTracer DEBUG = new MxTracer(null == MxParamStringFacade.ownClass ? (MxParamStringFacade.ownClass = loadClass("com.hp.mx.core.taskmanager.MxParamStringFacade")) : MxParamStringFacade.ownClass);

    private String myCMSHostname;
    private MxRunnableTask myRunnableTask;
    private boolean myUsingRawTargets;
    private List myTargets;
    /**
     * Stays null unless the three-argument constructor is used.
     */
    private MxObjectID mySessionUserID = null;

    public MxParamStringFacade(MxRunnableTask runnableTask, String hostname)
    {
        final String METHOD_NAME = "MxParamStringFacade(MxRunnableTool, String)";
        DEBUG.enter("MxParamStringFacade(MxRunnableTool, String)");

        myRunnableTask = runnableTask;
        myCMSHostname = hostname;
        myTargets = myRunnableTask.getTargetObjects();
        myUsingRawTargets = false;

        DEBUG.exit("MxParamStringFacade(MxRunnableTool, String)");
    }

    public MxParamStringFacade(MxRunnableTask runnableTool, String hostname, MxObjectID sessionUserID)
    {
        // Chaining first sets the task, hostname and target list, so only the session user is
        // added here.
        this(runnableTool, hostname);

        final String METHOD_NAME = "MxParamStringFacade(MxRunnableTool, String, MxObjectID)";
        DEBUG.enter("MxParamStringFacade(MxRunnableTool, String, MxObjectID)");

        mySessionUserID = sessionUserID;

        DEBUG.exit("MxParamStringFacade(MxRunnableTool, String, MxObjectID)");
    }

    /**
     * Leaves every field at its default, so a task or target list has to be supplied before any
     * getter that reads them.
     */
    public MxParamStringFacade()
    {
    }

    public void useRawTargets()
    {
        myUsingRawTargets = true;
        // Only the list reference changes, so indexes handed out before this call may now point at
        // different objects.
        myTargets = myRunnableTask.getRawTargetObjects();
    }

    public void reset()
    {
        myUsingRawTargets = false;
        myTargets = myRunnableTask.getTargetObjects();
    }

    protected void setTargets(List targets)
    {
        myTargets = targets;
    }

    /**
     * Only the upper bound is checked: an index at or past the end yields null, while a negative
     * index goes on to List.get.
     */
    private MxObject getTarget(int which)
    {
        if (which < myTargets.size())
        {
            return (MxObject)myTargets.get(which);
        }

        return null;
    }

    public int getTargetCount()
    {
        return myTargets.size();
    }

    public String getToolType()
    {
        MxTool curTool = myRunnableTask.getMxTool();
        return curTool.getToolType();
    }


    /**
     * Only CommandToolParameters carry numbered arguments, so any other parameter type yields
     * null.
     */
    public String getArgumentValue(int argNo)
    {
        TaskUserParameters toolParams = myRunnableTask.getToolParameters();
        if (toolParams instanceof CommandToolParameters)
        {
            CommandToolParameters cmdToolParams = (CommandToolParameters)toolParams;
            return cmdToolParams.getArgumentValue(argNo);
        }
        else
        {
            return null;
        }
    }

    public boolean isArgPrivate(int argNo)
    {
        //%0 descriptions are numbered 1-n, but Strings are stored 0-(n-1), so
        //we must subtract 1 from argNo
        argNo--;
        return myRunnableTask.getMxTool().isParamPrivate(argNo);
    }

    public String getTaskID() {
        return myRunnableTask.getJobID();
    }

    public String getRunAsUser()
    {
        return myRunnableTask.getExecuteAsUser();
    }

    public String getToolExecutedBy()
    {
        return myRunnableTask.getCreatedBy();
    }

    public String getToolRevision()
    {
        return myRunnableTask.getMxTool().getRevision();
    }

    public void setCMSHostname(String name)
    {
        myCMSHostname = name;
    }

    public String getCMSHostname()
    {
        return myCMSHostname;
    }

    /**
     * Uses the same bound as getTarget, so true here means the index getters find an object.
     */
    public boolean hasTarget(int which)
    {
        return which < myTargets.size();
    }

    public String getTargetName(int which)
    {
        String result = null;

        MxObject target = getTarget(which);
        if (target != null)
        {
            result = target.getNameString();
        }

        return result;
    }

    public String getGUID(int which)
    {
        String result = null;

        MxObject target = getTarget(which);
        if (target != null)
        {
            result = target.getGUID().toString();
        }

        return result;
    }

    public String getLinkname(int which)
    {
        // The target is cast to MxNode, so the list is expected to hold nodes, not plain MxObject
        // instances.
        MxNode target = (MxNode)getTarget(which);
        String result = null;
        if (target != null)
        {
            result = target.getNameForLink();
        }

        return result;
    }

    public String getWmiProxyIPAddress(int which)
    {
        MxNode target = (MxNode)getTarget(which);
        String result = null;
        try
        {
            if (target != null)
            {
                // A fresh transaction is used to fetch the management paths that manage this node,
                // and the loop condition stops at the first WMI_MAPPER path found.
                List managingMaos = MpoController.getDefaultController().getListofManagementPathsManaging(new MxCoreTransaction(), target.getGUID());
                for (Iterator iter = managingMaos.iterator(); iter.hasNext() && result == null;)
                {
                    CIMOMMRO mro = (CIMOMMRO)iter.next();
                    CIMOMMAO mao = (CIMOMMAO)mro.getMao();
                    if (mao.getMaoType().equals("WMI_MAPPER"))
                    {
                        result = mao.getIPAddress();
                        // The port is appended only when it is nonzero: IP A with port 5989 gives
                        // "A:5989", and port 0 gives just "A".
                        if (mao.getPortNumber() != 0)
                        {
                            result = result + ":" + mao.getPortNumber();
                        }
                    }
                }
            }
        }
        catch (MxException ex)
        {
        }
        // If the lookup throws MxException, or no WMI_MAPPER path exists, this stays null.
        return result;
    }

    public String getHostname(int which)
    {
        MxNode target = (MxNode)getTarget(which);
        String result = null;

        result = target.getNetworkName();
        return result;
    }

    /**
     * gets the hostname and workingaddress of the nodes that are associated
     * to the target at index which by the relationshipType
     *
     * @param which The index of the target node to check the associations for
     * @param relationshipType The type of relationship used in the association
     * @return String containing the relationships
     */
    public String getRelatedNodeHostNameAndIpValue(int which, String relationshipType)
    {
        MxNode target = (MxNode)getTarget(which);
        StringBuffer result =  new StringBuffer();

        // Builds "networkName|workingAddress" pairs joined by commas, so two nodes give
        // "n1|w1,n2|w2" and an empty set gives an empty string; the order follows HashSet
        // iteration.
        Set relatedNodes = getRelatedNodes(which, relationshipType);
        Iterator iter = relatedNodes.iterator();
        // isFirst puts a comma only between entries, never before the first one.
        boolean isFirst = true;
        while (iter.hasNext())
        {
            MxNode associatedDevice = (MxNode)iter.next();
            if (!isFirst)
            {
                result.append(",");
            }

            result.append(associatedDevice.getNetworkName());
            result.append("|");
            result.append(associatedDevice.getWorkingAddress());

            isFirst = false;
        }

        return result.toString();
    }
    
    /**
     * Resolves each associated device key from NodeAssociationsManager into a read-only node. Keys
     * that resolve to null or throw MxUndefinedNodeException are skipped, a persistence failure
     * yields an empty set, and the HashSet drops nodes that are equal.
     */
    public Set getRelatedNodes(int which, String relationshipType)
    {
        MxNode target = (MxNode)getTarget(which);
        HashSet relatedNodes = new java.util.HashSet();
        StringBuffer result =  new StringBuffer();
        try
        {
            NodeAssociationsManager nam = NodeAssociationsManager.getDefaultManager();
            Vector v = nam.getAssociatedDevicesUsingATNs(target.getDeviceKey(), relationshipType);
            MxNode associatedDevice = null;

            for (int i = 0; i<v.size(); i++)
            {
                Integer deviceKey = (Integer)v.get(i);
                try
                {
                    associatedDevice = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(deviceKey.intValue());
                    if (associatedDevice != null)
                    {
                        relatedNodes.add(associatedDevice);
                    }
                }
                catch(MxUndefinedNodeException ex)
                {
                    //if we get a bogus deviceKey, there is probably a problem with
                    //the NodeAssociationsManager.  We absorb it and continue.
                    associatedDevice = null;
                }
            }
        }
        catch(NodeAssociationsPersistenceException ex)
        {
            //failed to do the lookup, ignore the exception
        }
        
        return relatedNodes;
    }

    public String getIPAddress(int which)
    {
        String result = null;

        List addresses = null;
        MxNode target = (MxNode)getTarget(which);
        if (target != null)
        {
            addresses = target.getIPAddressList();
            // A null or empty address list gives null; otherwise only the first address is used.
            if ((addresses != null) && (addresses.size() > 0))
            {
                result = (String)addresses.get(0);
            }
        }

        return result;
    }

    public String getType(int which)
    {
        String result = null;

        MxNode target = (MxNode)getTarget(which);
        if (target != null)
        {
            result = target.getDeviceType();
        }

        return result;
    }

    public String getSubtype(int which)
    {
        String result = null;

        MxNode target = (MxNode)getTarget(which);
        if (target != null)
        {
            result = target.getDeviceSubType();
        }

        return result;
    }

    public String getNodeAttributeValue(int which, String attrName)
    {
        MxNode target = (MxNode)getTarget(which);
        String result = null;

        if (target != null)
        {
            // "ManagementURL" is not a stored attribute but is computed by getManagementUrl; other
            // names are looked up as a software attribute first and fall back to a hardware
            // attribute only when that is null.
            if (attrName.equals("ManagementURL"))
            {
                //special case attribute commits to a management URL
                //and get it
                result = getManagementUrl(target);
            }
            else
            {
                result = target.getSWAttribute(attrName);
                if (null == result)
                {
                    result = target.getHWAttribute(attrName);
                }
            }

        }

        return result;
    }
    
    /**
     * Resolution order: the hp.preferredUrl entry for the node, if present. Otherwise, if the node
     * has a compaq.hmmo.Proxy URL, or any URL whose lowercase name starts with "compaq.hmmo", a
     * fixed URL is built on the device link name. Otherwise null.
     */
    private String getManagementUrl(MxNode target)
    {
        String result = null;
        NodeUrlManager ourNodeUrlManager = NodeUrlManager.getDefaultManager();
        NodeUrlTypeManager ourNodeUrlTypeManager = NodeUrlTypeManager.getDefaultManager();
        DeviceUrlType urlType = ourNodeUrlTypeManager.getUrlTypeByName("hp.preferredUrl");
        // Tracks whether a preferred URL was found, since the fallback search runs only when none
        // was.
        boolean bMgmtUrlSet = false;
        
        if (urlType != null)
        {
            DeviceUrl mgmtUrl = ourNodeUrlManager.getDeviceUrl(target.getKey(), urlType);
            if ( mgmtUrl != null)
            {
                result = mgmtUrl.getUrl();
                bMgmtUrlSet = true;
            }
        }

        if ( !bMgmtUrlSet)
        {
            // if there is an ELM adapter then build the elm url. This is all that
            // we know how to build if a hp.preferedUrl is not determined.
            boolean hasElmHmmo = false;
            
            urlType = ourNodeUrlTypeManager.getUrlTypeByName("compaq.hmmo.Proxy");
            if ( urlType != null)
            {
                DeviceUrl mgmtUrl = ourNodeUrlManager.getDeviceUrl(target.getKey(), urlType);
                if ( mgmtUrl != null)
                {
                    hasElmHmmo = true;
                }
            }
            
            if ( !hasElmHmmo)
            {
                // The full scan catches hmmo URL types other than Proxy, and it stops at the first
                // match.
                List allUrls = ourNodeUrlManager.getAllUrlsForANode(target.getKey());
                Iterator i = allUrls.iterator();
                while (i.hasNext() && !hasElmHmmo)
                {
                    DeviceUrl du = (DeviceUrl)i.next();
                    if (du.getUrlName().toLowerCase().startsWith("compaq.hmmo"))
                    {
                        hasElmHmmo = true;
                    }
                }
            }
            
            if (hasElmHmmo)
            {
                //URL of fixed format, secure port when SSL is enabled
                String u = "http://" + target.getDeviceLinkName() + ":2301/";
                if ( target.getSslEnabled())
                {
                    u = "https://"+ target.getDeviceLinkName() + ":2381/";
                }
                result = u;
            }
        }
        return result;
    }

    public MxObjectID getSessionUserID()
    {
        return mySessionUserID;
    }

    /**
     * Tool property values are not looked up; this always returns null.
     * <p>
     * @param attrName The name of the tool property.
     * @return always null.
     */
    public String getToolPropertyValue(String attrName)
    {
        String result = null;

        return result;
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares the task, target list and session ID
     * objects. Reassigning a field through useRawTargets, reset or setTargets on one copy does not
     * affect the other. If cloning fails, this same instance is returned.
     */
    public Object clone()
    {
        final String METHOD_NAME = "clone()";
        DEBUG.enter("clone()");

        MxParamStringFacade copy = this;
        try
        {
            copy = (MxParamStringFacade)super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            // this should never happen, since we are cloneable and our direct superclass Object is cloneable.
            DEBUG.exception(ex);
        }

        return copy;
    }
    
    /* cached class object for the tracer */
    static Class ownClass;

    /**
     * A missing class is rethrown as NoClassDefFoundError, which surfaces during static
     * initialisation of the tracer.
     */
    static Class loadClass( String className )
    {
        try {
            return Class.forName( className );
        } catch( ClassNotFoundException e )
        {
            throw new NoClassDefFoundError( e.getMessage( ));
        }
    }

}
