package com.hp.mx.core.nodemanager;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.repository.MxDBOperationFailedException;
import com.hp.mx.core.repository.MxUndefinedObjectException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads and writes the status values of the nodes: one DeviceStatusType for each device
 * status source of a node, kept in the repository by NodeStatusRepositoryManager. A
 * NodeStatus read for one source holds only the value of that source, so passing it back
 * to removeDeviceStatus removes just that value. Each change works the node's overall status
 * out anew.
 */
public class NodeStatusManager
{
    /**
     * Created lazily under the class lock in getDefaultManager, so there is only ever one
     * instance.
     */
    private static NodeStatusManager ourNodeStatusManager = null;

    private static final DebugSubsystem myDebugLevel = new DebugSubsystem(NodeStatusManager.class);

    /** Repository failure codes passed to NodeStatusPersistenceException. */
    private static final int LOAD_FAILED = 0;
    private static final int ADD_FAILED = 3;
    private static final int MODIFY_FAILED = 4;
    private static final int DELETE_FAILED = 5;

    private NodeStatusRepositoryManager myRepositoryManager = null;

    /**
     * Writes the node's overall status to the devices table after each change.
     */
    private final MxNodeRepositoryManager myNodeRepositoryManager = new MxNodeRepositoryManager();

    /**
     * shared entry point for create or get of sole manager instance
     *
     * @throws NodeStatusPersistenceException if the status sources cannot be loaded
     */
    public synchronized static NodeStatusManager getDefaultManager() throws NodeStatusPersistenceException
    {
        if (null == ourNodeStatusManager)
        {
            // The status values are keyed by the status sources, so those must be loaded first.
            if (NodeStatusSourceManager.getDefaultManager() == null)
            {
                // No instance is kept after this failure, so the next call tries the status
                // sources again.
                throw new NodeStatusPersistenceException(new MxDBOperationFailedException(LOAD_FAILED), LOAD_FAILED);
            }
            ourNodeStatusManager = new NodeStatusManager();
        }
        return ourNodeStatusManager;
    }

    private NodeStatusManager()
    {
        myRepositoryManager = new NodeStatusRepositoryManager();
    }

    /**
     * Gets the value of one status source of a node.
     *
     * @param deviceKey key of the node
     * @param src the status source
     * @return a NodeStatus holding the value of that source only, or null if the node has
     *         no value for the source; the overall source has the node's overall status when
     *         no value of its own was stored.
     */
    public NodeStatus getNodeStatus(int deviceKey, DeviceStatusSource src)
        throws NodeStatusPersistenceException
    {
        try
        {
            return NodeStatusRepositoryManager.getDeviceStatusValue(new Integer(deviceKey), src);
        }
        catch (MxUndefinedObjectException e)
        {
            // The node's own overall status is a fallback only for the overall source. Any other
            // source without a stored value gives null.
            MxNode node = StatusSourcesIfc.DEVICE_STATUS_SOURCE_OVERALL.equals(src.getName())
                    ? MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(deviceKey)) : null;
            if (node == null)
            {
                return null;
            }
            // The result holds just this one source, as a value read from the repository would, so
            // removeDeviceStatus would remove only that source.
            NodeStatus overall = new NodeStatus(deviceKey);
            HashMap values = new HashMap();
            values.put(src, node.getOverallStatus());
            overall.setStatusValues(values);
            return overall;
        }
        catch (MxDBOperationFailedException e)
        {
            DebugOutput.log(myDebugLevel, 5, "Error loading status of device " + deviceKey + " " + e);
            throw new NodeStatusPersistenceException(e, LOAD_FAILED);
        }
    }

    /**
     * Gets the value of one status source of a node.
     *
     * @param nodeGUID GUID of the node
     * @param src the status source
     * @return a NodeStatus holding the value of that source only, or null if the node has
     *         no value for the source.
     * @throws MxInvalidNodeOperationException if the GUID carries no device key, so it
     *         does not name a stored node.
     */
    public NodeStatus getNodeStatus(MxGUID nodeGUID, DeviceStatusSource src)
        throws NodeStatusPersistenceException, MxInvalidNodeOperationException
    {
        int deviceKey = nodeGUID.getKey();
        // A key of zero or less is not a stored node, so the call fails here instead of querying
        // the repository.
        if (deviceKey <= 0)
        {
            throw new MxInvalidNodeOperationException(MxInvalidNodeOperationException.INVALID_NODE_GUID);
        }
        return getNodeStatus(deviceKey, src);
    }

    /**
     * Gets all status values of a node.
     *
     * @param nodeGUID GUID of the node
     * @return a NodeStatus holding every value of the node, or null if it has none.
     */
    public NodeStatus getNodeStatus(MxGUID nodeGUID)
        throws NodeStatusPersistenceException
    {
        try
        {
            return NodeStatusRepositoryManager.getAllDeviceStatusValues(nodeGUID.getKey());
        }
        catch (MxUndefinedObjectException e)
        {
            return null;
        }
        catch (MxDBOperationFailedException e)
        {
            DebugOutput.log(myDebugLevel, 5, "Error loading status of device " + nodeGUID.getKey() + " " + e);
            throw new NodeStatusPersistenceException(e, LOAD_FAILED);
        }
    }

    /**
     * Gets the status type of one status source of a node.
     *
     * @param deviceKey key of the node
     * @param src the status source
     * @return the status type, UNKNOWN when the node has no value for the source or the
     *         value cannot be read.
     */
    public DeviceStatusType getNodeStatusType(int deviceKey, DeviceStatusSource src)
    {
        DeviceStatusType statusType = null;
        try
        {
            NodeStatus nodeStatus = getNodeStatus(deviceKey, src);
            if (nodeStatus != null)
            {
                statusType = nodeStatus.getStatusValue(src);
            }
        }
        catch (NodeStatusPersistenceException e)
        {
            myDebugLevel.exception(e);
        }
        // Both a missing value and a failed read give UNKNOWN, so a caller cannot tell the two
        // apart from the result.
        if (statusType == null)
        {
            statusType = DeviceStatusType.UNKNOWN;
        }
        return statusType;
    }

    /**
     * Stores new status values of a node. Only the sources in the status are written;
     * values of other sources are left as they are.
     *
     * @param nodeStatus the status values
     */
    public void add(NodeStatus nodeStatus)
        throws NodeStatusPersistenceException
    {
        // Update writes a row that is missing and replaces one that exists, so a value that
        // is already stored does not make the add fail.
        try
        {
            // add and update run the same writes and differ only in the failure code they report.
            myRepositoryManager.update(nodeStatus);
            // The overall status is recomputed only after the values were written. If this step
            // throws, the values stay stored but the call reports ADD_FAILED.
            updateOverallStatus(nodeStatus.getDeviceKey());
        }
        catch (MxDBOperationFailedException e)
        {
            DebugOutput.log(myDebugLevel, 5, "Error adding status " + e);
            throw new NodeStatusPersistenceException(e, ADD_FAILED);
        }
    }

    /**
     * Changes status values of a node; a value of a source that is not stored yet is added.
     *
     * @param nodeStatus the status values
     */
    public void update(NodeStatus nodeStatus)
        throws NodeStatusPersistenceException
    {
        try
        {
            myRepositoryManager.update(nodeStatus);
            updateOverallStatus(nodeStatus.getDeviceKey());
        }
        catch (MxDBOperationFailedException e)
        {
            DebugOutput.log(myDebugLevel, 5, "Error updating status " + e);
            throw new NodeStatusPersistenceException(e, MODIFY_FAILED);
        }
    }

    /**
     * Removes the values of the sources held in the status.
     *
     * @param nodeStatus the status whose sources are removed from its node
     */
    public void removeDeviceStatus(NodeStatus nodeStatus)
        throws NodeStatusPersistenceException
    {
        try
        {
            // Only the sources held in nodeStatus are deleted. The overall status is then
            // recomputed from the values that remain.
            myRepositoryManager.deleteNodeStatus(nodeStatus);
            updateOverallStatus(nodeStatus.getDeviceKey());
        }
        catch (MxDBOperationFailedException e)
        {
            DebugOutput.log(myDebugLevel, 5, "Error removing status " + e);
            throw new NodeStatusPersistenceException(e, DELETE_FAILED);
        }
    }

    /**
     * Works out the overall status of a node from the values of its sources that are part of it
     * (includedInOverallStatus): the one that outranks the others (greaterThanOverall), NOSTATUS
     * without any. A changed overall status is set on the node and stored (devices.OverallStatus).
     *
     * @param deviceKey key of the node
     */
    private synchronized void updateOverallStatus(int deviceKey)
        throws MxDBOperationFailedException
    {
        // A node with no included value ends up with NOSTATUS.
        DeviceStatusType overall = DeviceStatusType.NOSTATUS;
        try
        {
            HashMap values = NodeStatusRepositoryManager.getAllDeviceStatusValues(deviceKey).getStatusValues();
            for (Iterator iter = values.keySet().iterator(); iter.hasNext();)
            {
                DeviceStatusSource src = (DeviceStatusSource) iter.next();
                DeviceStatusType value = (DeviceStatusType) values.get(src);
                // Sources not part of the overall status never affect it, however high their
                // value.
                if (src.includedInOverallStatus() && value.greaterThanOverall(overall))
                {
                    overall = value;
                }
            }
        }
        catch (MxUndefinedObjectException e)
        {
            // the node has no status values
        }
        // Synchronized on the single instance, so two changes cannot interleave the read, compare
        // and store of one node's overall status.
        try
        {
            MxNode node = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(deviceKey);
            // Stored only when it differs, so an unchanged overall status causes no write.
            if (!overall.equals(node.getOverallStatus()))
            {
                node.setOverallStatus(overall);
                myNodeRepositoryManager.modifyNodeOverallStatus(node);
            }
        }
        catch (MxUndefinedNodeException e)
        {
            // A missing node is logged and not thrown. The status values written before this call
            // stay stored.
            DebugOutput.log(myDebugLevel, 5, "Overall status not stored, no node of device " + deviceKey);
        }
    }

    /**
     * Removes every status value of a node, when the node is deleted.
     *
     * @param deviceKey key of the node
     */
    public void removeStatus(int deviceKey)
        throws NodeStatusPersistenceException
    {
        try
        {
            // The overall status is not recomputed here because the node itself is being deleted.
            NodeStatusRepositoryManager.deleteAllNodeStatus(deviceKey);
        }
        catch (MxDBOperationFailedException e)
        {
            DebugOutput.log(myDebugLevel, 5, "Error removing all status of device " + deviceKey + " " + e);
            throw new NodeStatusPersistenceException(e, DELETE_FAILED);
        }
    }
}
