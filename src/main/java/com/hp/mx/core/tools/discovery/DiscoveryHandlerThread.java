/*
 * Resolves one discovery request into managed nodes, and is meant to run on its own thread. The
 * caller sets the request data and the event that triggered it, then run() reads the requested
 * node's addresses. When there are addresses, each non-null one is resolved through
 * DiscoverySystemResolver. Each newly resolved node is then either handed to identification by
 * firing an ID-request event, or merged and saved directly through forceAddNode. When there are no
 * addresses, an existing node is looked up by name, then agent UUID, then object ID, and is added,
 * renamed or modified. A done reply is fired when the request asks to wait for the add, except in
 * the address path after an identification request went out.
 */
package com.hp.mx.core.tools.discovery;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.GenericReplyEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxInvalidNodeOperationException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeIsNotLockedException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.tools.identification.DeviceIdentificationEventData;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;
import java.util.List;

/**
 * Both setters should be called before run(); without the request data run() only logs and
 * returns, while a null event is passed on unchanged into identification data and replies.
 */
public class DiscoveryHandlerThread implements Runnable {

    /**
     * Supplies the node to discover, the discovery source, and the flags that choose
     * identification and the done reply.
     */
    private DiscoveryEventData myDiscoveryRequest;
    /**
     * The triggering event; it is carried into identification data and is the request that the
     * done reply answers.
     */
    private AutomationEvent myDiscoveryEvent;

    /**
     * Shared by all instances; levels 5, 10 and 15 are used below, and the level-15 messages built
     * in the loop are guarded by check() first.
     */
    private static DebugSubsystem discoveryDebug = new DebugSubsystem(DiscoveryHandlerThread.class);

    public DiscoveryHandlerThread() {
    }

    public void setDiscoveryEventData(DiscoveryEventData discoveryRequest) {
        this.myDiscoveryRequest = discoveryRequest;
    }

    public void setDiscoveryEvent(AutomationEvent discoveryEvent) {
        this.myDiscoveryEvent = discoveryEvent;
    }

    /**
     * Every Throwable is caught at the bottom and only logged, so a failure before the reply step
     * ends the thread without a done reply to the waiting caller.
     */
    public void run() {
        try {
            discoveryDebug.log(10, "running a discovery thread");
            if (this.myDiscoveryRequest == null) {
                discoveryDebug.log(10, "discovery thread no given an event ");
                return;
            }

            MxNode resolvedDevice = null;
            MxNode requestedNodeInformation = this.myDiscoveryRequest.getNodeToDiscover();
            // Checked only when assertions are enabled; otherwise a null node fails on the next
            // line and lands in the Throwable handler.
            assert (null != requestedNodeInformation);
            String addressToUse = null;
            boolean isIPAddress = true;
            Iterator iter = null;

            // IPX addresses take priority: if that list has any entry, only IPX addresses are
            // tried and isIPAddress is false. For example, a node with two IPX and three IP
            // addresses gets two resolver passes, both marked non-IP.
            if (requestedNodeInformation.getIPXAddressList() != null && requestedNodeInformation.getIPXAddressList().size() > 0) {
                isIPAddress = false;
                List allIpxs = requestedNodeInformation.getIPXAddressList();
                if (allIpxs != null) {
                    iter = allIpxs.iterator();
                }
            } else {
                isIPAddress = true;
                List allIps = requestedNodeInformation.getIPAddressList();
                if (allIps != null) {
                    iter = allIps.iterator();
                }
            }

            // A null or empty chosen list goes to the identity lookup branch below; a list holding
            // only null entries comes here and resolves nothing.
            if (iter != null && iter.hasNext()) {
                MxNode lastResolvedDevice = null;
                // Set once any identification event is fired; if so, the direct done reply after
                // the loop is skipped.
                boolean idRequestSent = false;
                while (iter.hasNext()) {
                    // Elements are cast to String; null entries are skipped without a resolver
                    // pass.
                    String curIp = (String) iter.next();
                    if (curIp != null) {
                        addressToUse = curIp;
                    } else {
                        continue;
                    }

                    if (discoveryDebug.check(15)) {
                        discoveryDebug.log(
                            15,
                            new StringBuffer().append("Process Discover request for node named: ").append(
                                requestedNodeInformation.getNetworkName()).append(" address ").append(addressToUse).toString());
                    }
                    // A fresh resolver per address; startNodeResolving returns the node that
                    // address maps to, or null.
                    DiscoverySystemResolver resolver = new DiscoverySystemResolver(requestedNodeInformation, addressToUse, isIPAddress);
                    resolvedDevice = resolver.startNodeResolving();
                    // Nulls are logged and skipped. The repeat check compares by reference with
                    // only the previous result. For example, addresses resolving to X, X, Y handle
                    // X and Y once each, but X, Y, X handle X twice.
                    if (resolvedDevice == null) {
                        discoveryDebug.log(5, "resolved device was Null!!");
                    } else if (lastResolvedDevice == resolvedDevice) {
                        discoveryDebug.log(5, "resolved device same as last, must have source with multiple IPs");
                    } else {
                        lastResolvedDevice = resolvedDevice;
                        // A never-poll or undeployed node is woken by setting its snooze time to 0
                        // and saving it, but only if it has at least one IP address. Node-manager
                        // exceptions from that save are dropped and processing continues.
                        if (resolvedDevice.getSnoozeTime() == MxNode.SNOOZE_NEVER_POLL
                                || resolvedDevice.getSnoozeTime() == MxNode.SNOOZE_UNDEPLOYED) {
                            if (resolvedDevice.getIPAddressCount() > 0) {
                                resolvedDevice.setSnoozeTime(0);
                                try {
                                    MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), resolvedDevice, false);
                                } catch (MxNodeIsNotLockedException ex1) {
                                } catch (MxObjectPersistenceException ex1) {
                                } catch (MxUndefinedNodeException ex1) {
                                } catch (MxInvalidNodeOperationException ex1) {
                                } catch (MxDuplicateNodeException ex1) {
                                } catch (MxInvalidTransactionException e) {
                                }
                            }
                        }
                        // The source is attached only to pending nodes with no "discovery.source"
                        // software attribute; the check reads a software attribute while the write
                        // sets a client attribute.
                        if (this.myDiscoveryRequest.getDiscoverySource() != null) {
                            if (resolvedDevice.isDevicePending() && resolvedDevice.getSWAttribute("discovery.source") == null) {
                                resolvedDevice.setClientAttribute("discovery.source", this.myDiscoveryRequest.getDiscoverySource());
                            }
                        }
                        if (this.myDiscoveryRequest.getShouldRunId()) {
                            discoveryDebug.log(
                                15,
                                new StringBuffer().append("Going to run identification now...").append(addressToUse).toString());

                            // Identification gets the resolved node, the original requested node,
                            // the request and its event, and is started by firing an event, so
                            // this thread does not add or save the node in that case.
                            DeviceIdentificationEventData idData = new DeviceIdentificationEventData(resolvedDevice,
                                    requestedNodeInformation, this.myDiscoveryRequest, this.myDiscoveryEvent);

                            GenericEvent identifyEvent = new GenericEvent(this,
                                DiscoveryController.AUTOMATION_EVENT_FOR_DISCOVERY_ID_REQUEST, idData);
                            InterconnectEngine.getDefaultEngine().fireEvent(identifyEvent);
                            idRequestSent = true;
                        } else {
                            // Without identification, the requested data is merged into the
                            // resolved node and the node is added or saved here.
                            forceAddNode(resolvedDevice, requestedNodeInformation);
                        } // end if (should run identification first)
                    } // else resolved device is good
                } // end while(iter)
                // The reply carries a null payload and answers myDiscoveryEvent.
                if (!idRequestSent && this.myDiscoveryRequest.getWaitForAdd()) {
                    AutomationEvent discResp = new GenericReplyEvent(this, "core.discover.node.done",
                            this.myDiscoveryEvent, null);
                    InterconnectEngine.getDefaultEngine().fireEvent(discResp);
                }
            } else {
                discoveryDebug.log(5, "Error: No addresses to add in discovery?");

                // Look for an existing node by name first, then by agent UUID,
                // then by object ID.
                resolvedDevice = MxNodeController.getDefaultControllerNoEx().getDeviceByName(
                    requestedNodeInformation.getNameString());
                boolean rename = false;
                // rename marks a match found by agent UUID or object ID rather than by name. The
                // UUID lookup runs only for a non-empty UUID, and MxUndefinedNodeException just
                // leaves resolvedDevice null.
                if (resolvedDevice == null && requestedNodeInformation.getAgentUUID().length() > 0) {
                    try {
                        resolvedDevice = MxNodeController.getDefaultControllerNoEx().getNodeByAgentUUID(
                            requestedNodeInformation.getAgentUUID());
                        rename = true;
                    } catch (MxUndefinedNodeException ex) {
                        // no big deal
                    }
                }
                // The object ID lookup is tried only when the object ID and its GUID are both
                // present.
                if (resolvedDevice == null && requestedNodeInformation.getObjectID() != null
                        && requestedNodeInformation.getObjectID().getGUID() != null) {
                    try {
                        resolvedDevice = MxNodeController.getDefaultControllerNoEx().getNode(requestedNodeInformation.getObjectID());
                        rename = true;
                    } catch (MxUndefinedNodeException ex2) {
                        // no big deal
                    }
                }

                // No match: the requested node itself goes through forceAddNode, with null as the
                // merge source.
                if (resolvedDevice == null) {
                    forceAddNode(requestedNodeInformation, null);
                } else if (rename) {
                    // The stored data is merged into the requested node, which then takes the
                    // stored node's GUID before renameNode receives both nodes.
                    requestedNodeInformation.mergeNodeData(resolvedDevice, false);
                    requestedNodeInformation.setGUID(resolvedDevice.getGUID());
                    MxNodeController.getDefaultControllerNoEx().renameNode(new MxCoreTransaction(), resolvedDevice,
                        requestedNodeInformation);
                } else {
                    // Unlike the loop path, exceptions from renameNode or modifyNode here are not
                    // caught locally; they reach the Throwable handler and skip the done reply.
                    requestedNodeInformation.mergeNodeData(resolvedDevice, false);
                    MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), requestedNodeInformation, false);
                }
                // In this branch the reply is sent whenever waitForAdd is set, since no
                // identification is started here.
                if (this.myDiscoveryRequest.getWaitForAdd()) {
                    AutomationEvent discResp = new GenericReplyEvent(this, "core.discover.node.done",
                            this.myDiscoveryEvent, null);
                    InterconnectEngine.getDefaultEngine().fireEvent(discResp);
                }
            }
        } catch (Throwable e) {
            discoveryDebug.exception(e);
        }
    }

    /**
     * Merges the requested data into resolvedNode (second argument true), then adds or modifies
     * it. Node-manager exceptions are caught and dropped, so run() is never told of a failed add
     * or save.
     */
    private void forceAddNode(MxNode resolvedNode, MxNode requestedNodeInformation) {
        resolvedNode.mergeNodeData(requestedNodeInformation, true);

        // A pending node is added even if it is already stored; only a stored, non-pending node is
        // modified.
        if (resolvedNode.isDevicePending() || !resolvedNode.isDeviceInDB()) {
            discoveryDebug.log(
                10,
                new StringBuffer().append(" manual discovery - no ID specified, need to add ").append(
                    resolvedNode).toString());
            try {
                MxNodeController.getDefaultControllerNoEx().addNode(new MxCoreTransaction(), resolvedNode);
            } catch (MxInvalidIPAddressException ex) {
            } catch (MxInvalidNodeNameException ex) {
            } catch (MxDuplicateNodeException ex) {
            } catch (MxObjectPersistenceException ex) {
            } catch (MxInvalidTransactionException e) {
            }
        } else {
            try {
                MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), resolvedNode, false);
            } catch (MxNodeIsNotLockedException ex1) {
            } catch (MxObjectPersistenceException ex1) {
            } catch (MxUndefinedNodeException ex1) {
            } catch (MxInvalidNodeOperationException ex1) {
            } catch (MxDuplicateNodeException ex1) {
            } catch (MxInvalidTransactionException e) {
            }
        }
    }
}
