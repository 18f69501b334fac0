/*
 * Computes a node's status as the worst status in its container topology tree, for use as a
 * dynamic status handler. getStatus loads the node's associations. With no tree it returns the
 * node's own status; otherwise getStatusForTree walks the tree recursively, reading each leaf's
 * status from its device key and finally the root's. Ranking uses greaterThanBubbleUp, and the
 * walk over any level stops once CRITICAL is reached. Both controllers are fetched once in the
 * static initializer and shared by all instances.
 */
package com.hp.mx.core.nodemanager.components;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.NodeAssociationsController;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugSubsystem;

import javax.swing.tree.DefaultMutableTreeNode;

public class MxBubbleUpHandler extends MxDefaultDynamicStatusHandler {
	static Class class$com$hp$mx$core$nodemanager$components$MxBubbleUpHandler;
	private static DebugSubsystem myDebug = new DebugSubsystem(
			(class$com$hp$mx$core$nodemanager$components$MxBubbleUpHandler == null ? (class$com$hp$mx$core$nodemanager$components$MxBubbleUpHandler = class$("com.hp.mx.core.nodemanager.components.MxBubbleUpHandler"))
					: class$com$hp$mx$core$nodemanager$components$MxBubbleUpHandler),
			"The bubble up handler debugs ");

	private static NodeAssociationsController nodeAssociationsController;
	private static MxNodeController nodeController;
	static {
		// A failure is only logged, leaving the controller that failed, and any not yet fetched,
		// null.
		try {
			if (nodeController == null)
				nodeController = MxNodeController.getDefaultController();
			if (nodeAssociationsController == null)
				nodeAssociationsController = NodeAssociationsController
						.getDefaultController();
		} catch (MxObjectPersistenceException e) {
			myDebug.log(10, new StringBuffer()
					.append("Exception in static initializer: ").append(e)
					.toString());
		}
	}

	/**
	 * Returns null for any object that is not an MxNode; a failure reading the associations is
	 * reported as CRITICAL rather than UNKNOWN.
	 */
	@Override
	public DeviceStatusType getStatus(MxTransaction transaction, MxObject object)
			{
		if (object instanceof MxNode) {
			MxNode node = (MxNode) object;
			DefaultMutableTreeNode topologyTree = null;
			try {
				NodeAssociations na = nodeAssociationsController
						.getNodeAssociations(transaction, node.getDeviceKey());
				if (na != null)
					topologyTree = na.getContainerDeviceTree();

				// With no associations or no container tree, the node's own overall status is
				// used, with UNKNOWN in place of null.
				if (topologyTree == null) {
					DeviceStatusType status = node.getOverallStatus();
					if (status == null)
						return DeviceStatusType.UNKNOWN;
					else
						return status;
				} else
					return getStatusForTree(transaction, topologyTree);
			} catch (MxException e) {
				myDebug.log(10,
						new StringBuffer().append(
								"Unable to get topologytree. Exception: ")
								.append(e).toString());
				return DeviceStatusType.CRITICAL;
			}
		}
		return null;
	}

	/**
	 * Returns UNKNOWN if the node cannot be read or its overall status is null.
	 */
	private static DeviceStatusType getStatusFromDeviceKey(
			MxTransaction transaction, Integer deviceKey) {
		DeviceStatusType retval = DeviceStatusType.UNKNOWN;
		try {
			MxNode node = nodeController.getReadOnlyNodeObject(deviceKey
					.intValue());
			DeviceStatusType status = node.getOverallStatus();
			if (status != null)
				retval = status;
		} catch (MxException gc_exception) {
			myDebug.exception(new StringBuffer()
					.append("in getStatus - error retrieving node ").append(
							deviceKey).append(" - ").append(gc_exception)
					.toString());
		}
		return retval;
	}

	/**
	 * Each tree node's user object must be an Integer device key. A child with children of its own
	 * is evaluated recursively and a leaf by reading its device. The running worst starts at
	 * UNKNOWN and is replaced only by a status that greaterThanBubbleUp ranks higher. The class
	 * lock is held for the whole walk and re-entered by each recursive call.
	 */
	private static synchronized DeviceStatusType getStatusForTree(
			MxTransaction transaction, DefaultMutableTreeNode topologyTree) {
		DeviceStatusType retval = DeviceStatusType.UNKNOWN;
		DeviceStatusType tmpStatus = DeviceStatusType.UNKNOWN;
		for (int i = 0; i < topologyTree.getChildCount(); i++) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) topologyTree
					.getChildAt(i);

			if (childNode.getChildCount() > 0)
				tmpStatus = getStatusForTree(transaction, childNode);
			else
				tmpStatus = getStatusFromDeviceKey(transaction,
						(Integer) childNode.getUserObject());

			if (tmpStatus.greaterThanBubbleUp(retval))
				retval = tmpStatus;

			// Reaching CRITICAL skips the remaining children at this level, but the root device
			// below is still read and compared.
			if (retval.equals(DeviceStatusType.CRITICAL))
				break;
		}
		// now get status of the device at the root of this tree
		tmpStatus = getStatusFromDeviceKey(transaction, (Integer) topologyTree
				.getUserObject());
		if (tmpStatus.greaterThanBubbleUp(retval))
			retval = tmpStatus;
		return retval;
	}

	/**
	 * Used only for the debug channel's class argument; a missing class becomes
	 * NoClassDefFoundError.
	 */
	static Class class$(String s) {
		Class class1;
		try {
			class1 = Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
		return class1;
	}
}
